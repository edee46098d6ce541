/*
 * Callback that receives a request's result and its FUNC_ code.
 */
package com.bellalia.dgrouppatient.mode;

public interface OnResponse {
	public void onResult(Object obj, int func);
}
