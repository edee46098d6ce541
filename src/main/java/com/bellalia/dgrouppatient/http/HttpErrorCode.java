/*
 * Holds the resultCode value, 1, that marks a successful server call.
 */
package com.bellalia.dgrouppatient.http;

public class HttpErrorCode {

	/**调用成功**/
	public static final int successed = 1;
}
