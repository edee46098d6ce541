package com.bellalia.dgrouppatient.http.bean;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * Common reply envelope: resultCode 1 means success, resultMsg carries the server's message.
 * Subclasses add their own data.
 */
public class BaseResponse extends BaseModel {

	private static final long serialVersionUID = -3207623839387212851L;

	private int resultCode;
	private String resultMsg;

	public boolean isSuccess() {
		return resultCode == 1;
	}

	public int getResultCode() {
		return resultCode;
	}

	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}

	public String getResultMsg() {
		return resultMsg;
	}

	public void setResultMsg(String resultMsg) {
		this.resultMsg = resultMsg;
	}

	/**
	 * Lets the list load more by pulling up only while pages remain after the given one.
	 *
	 * @param page one-based number of the page just loaded
	 * @param total number of rows the server holds
	 * @param size rows per page
	 */
	public void doPageInfo(PullToRefreshListView listView, int page, long total, int size) {
		if ((long) page * size < total) {
			listView.setMode(PullToRefreshBase.Mode.BOTH);
		} else {
			listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		}
	}
}
