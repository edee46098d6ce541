/*
 * Response holding one ViewModel with a message, a URL, collect and top flags as strings, and a
 * boolean status.
 */
package com.bellalia.dgrouppatient.http.bean;

public class ViewResponse extends BaseResponse {


	private static final long serialVersionUID = 9025076782707596942L;

	/**
	 * ViewModel is a non-static inner class, so code creating one directly needs an enclosing
	 * ViewResponse, as in response.new ViewModel().
	 */
	public class ViewModel extends BaseModel {

		private static final long serialVersionUID = -8401676187917419896L;

		private String msg;
		private String url;
		/**
		 * 收藏状态
		 */
		private String collect;
		/**
		 * 是否置顶
		 */
		private String isTop;
		
		public String getMsg() {
			return msg;
		}

		public void setMsg(String msg) {
			this.msg = msg;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public String getCollect() {
			return collect;
		}

		public void setCollect(String collect) {
			this.collect = collect;
		}

		public String getIsTop() {
			return isTop;
		}

		public void setIsTop(String isTop) {
			this.isTop = isTop;
		}
		/**
		 * status starts true, so it reads true until setStatus(false) is called.
		 */
		private boolean status = true;
		public boolean isStatus() {
			return status;
		}

		public void setStatus(boolean status) {
			this.status = status;
		}

	}
	private ViewModel data;

	public ViewModel getData() {
		return data;
	}

	public void setData(ViewModel data) {
		this.data = data;
	}


}
