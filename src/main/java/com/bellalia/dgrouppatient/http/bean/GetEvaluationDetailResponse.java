/*
 * Response wrapper whose data is a GetEvaluationDetailModel holding two lists: the evaluation
 * statistics and the evaluations themselves.
 */
package com.bellalia.dgrouppatient.http.bean;

import java.util.List;

public class GetEvaluationDetailResponse extends BaseResponse {
	private GetEvaluationDetailModel data;
	
	public GetEvaluationDetailModel getData(){
		return data;
	}
	
	public void setData(GetEvaluationDetailModel data) {
		this.data = data;
	}


	/**
	 * A non-static inner class, so each instance is bound to an enclosing
	 * GetEvaluationDetailResponse. It cannot be built with a plain new from outside that instance.
	 */
	public class GetEvaluationDetailModel extends BaseModel
	{
		private static final long serialVersionUID = -11447775212541237L;
		private List<EvaluateStat> evaluateStatList;		//评价类型和数量
		private List<EvaluateVO> evaluateVOList;			//评价
		
		public List<EvaluateStat> getEvaluateStatList() {
			return evaluateStatList;
		}
		public void setEvaluateStatList(List<EvaluateStat> evaluateStatList) {
			this.evaluateStatList = evaluateStatList;
		}
		public List<EvaluateVO> getEvaluateVOList() {
			return evaluateVOList;
		}
		public void setEvaluateVOList(List<EvaluateVO> evaluateVOList) {
			this.evaluateVOList = evaluateVOList;
		}
	}
}
