/*
 * Static string keys and int codes shared across the app; the values within each group are
 * distinct, so they can be told apart.
 */
package com.bellalia.dgrouppatient;

public class ConstantsApp {
	public static final String GOTO_WEBACTIVITY = "WebActivity",
			GOTO_WEBFROM = "WebActivityFrom";
	public static final int FROM_GROUP_NOTICE = 1, FROM_COMPANY_NOTICE = 2,
			FROM_SERVICE_ARTICEL = 5;
	public static final int FROM_QRCODE_SCANNER = 6;

	public static final int HANDLER_GET_ORDER_DETAIL = 0;
	public static final int HANDLER_CANCEL_ORDER = 1;
}
