package com.bellalia.dgrouppatient.utils;

/**
 * http请求操作中返回的常量值。
 */
public class ConstantsHttp {

	/**
	 * 手机号错误
	 */
	public static final int PHONE_CODE_ERROR =131;

	/**
	 * 验证码错误
	 */
	public static final int PONE_CODE_INVALID =132;

	/**
	 * 请求服务器出现错误(响应码为200的异常)
	 */
	public static final int SERVER_ERROR = 200;

	/**
	 * 请求服务器出现错误(响应码为500的异常)
	 */
	public static final int HTTP_SERVER_ERROR = 500;

	/**
	 * 请求参数错误
	 */
	public static final int PARAM_ERROR = 101;
	
	/**
	 * 网络未连接
	 */
	public static final int HTTP_DISCONNECTED = 0;
	
	/**
	 * 业务操作成功
	 */
	public static final int DO_SUCCESS = 1;
	
	/**
	 * 业务操作失败
	 */
	public static final int DO_FAIL = 2;
	
	/**用户已存在*/
	public static final int USER_exist = 112;
}
