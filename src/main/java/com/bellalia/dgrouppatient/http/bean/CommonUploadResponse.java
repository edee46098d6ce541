/*
 * Wraps an upload result whose data is a CommonUploadData holding a list of UpLoadDatas entries.
 */
package com.bellalia.dgrouppatient.http.bean;

import java.util.List;

public class CommonUploadResponse extends BaseResponse {
	private static final long serialVersionUID = -6126762696023326121L;
	
	private CommonUploadData data;
	
	public CommonUploadData getData() {
		return data;
	}

	public void setData(CommonUploadData data) {
		this.data = data;
	}

	/**
	 *  通用bean
	 *
	 */
	public class CommonUploadData extends BaseModel{
		
		/**
		 * CommonUploadData is an inner, non-static class, so each instance holds a reference to an
		 * enclosing CommonUploadResponse and cannot be created without one.
		 */
		private static final long serialVersionUID = 5577144493279217553L;
		private List<UpLoadDatas> datas;
		
		public List<UpLoadDatas> getDatas() {
			return datas;
		}
		public void setDatas(List<UpLoadDatas> datas) {
			this.datas = datas;
		}
		
	}
}
