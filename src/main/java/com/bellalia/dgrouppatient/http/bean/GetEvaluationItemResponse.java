/*
 * Response wrapper whose data is a GetEvaluationItemModel that splits GetEvaluationItem entries
 * into two lists, with a fixed serialVersionUID.
 */
package com.bellalia.dgrouppatient.http.bean;

import java.util.List;

public class GetEvaluationItemResponse extends BaseResponse {
	private static final long serialVersionUID = -88875444444521259L;
	private GetEvaluationItemModel data;
	
	public GetEvaluationItemModel getData(){
		return data;
	}
	
	public void setData(GetEvaluationItemModel data) {
		this.data = data;
	}

	/**
	 * An inner class rather than a static one, so creating it needs an enclosing
	 * GetEvaluationItemResponse instance. Its two lists are stored by reference and are null until
	 * set.
	 */
	public class GetEvaluationItemModel extends BaseModel
	{
		private static final long serialVersionUID = -2916885678126420237L;
		private List<GetEvaluationItem> generalItem;		//一般项目
		private List<GetEvaluationItem> goodItem;		//优质项目
		
		public List<GetEvaluationItem> getGeneralItem() {
			return generalItem;
		}
		/**
		 * The parameter name differs from the field, but the value is stored in generalItem. The
		 * same holds for goodItem below.
		 */
		public void setGeneralItem(List<GetEvaluationItem> generalIitem) {
			this.generalItem = generalIitem;
		}
		public List<GetEvaluationItem> getGoodItem() {
			return goodItem;
		}
		public void setGoodItem(List<GetEvaluationItem> goodIitem) {
			this.goodItem = goodIitem;
		}
	}
}
