/*
 * Response wrapper whose data is the inner isEvaluated type, which holds the evaluated flag as a
 * String.
 */
package com.bellalia.dgrouppatient.http.bean;

public class IsEvaluatedResponse extends BaseResponse {
	private static final long serialVersionUID = -888754544511259L;
	private isEvaluated data;
	
	public isEvaluated getData(){
		return data;
	}
	
	public void setData(isEvaluated data) {
		this.data = data;
	}

	/**
	 * A non-static inner class that shares its name with its own field. The flag stays text, so
	 * callers compare strings rather than read a boolean.
	 */
	public class isEvaluated extends BaseModel
	{
		private String isEvaluated;

		public String getIsEvaluated() {
			return isEvaluated;
		}

		public void setIsEvaluated(String isEvaluated) {
			this.isEvaluated = isEvaluated;
		}
		
		
	}
}
