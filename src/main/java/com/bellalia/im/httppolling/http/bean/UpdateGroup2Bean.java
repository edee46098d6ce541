/*
 * Response shape for a group update, returning the group's gid and type.
 */
package com.bellalia.im.httppolling.http.bean;

public class UpdateGroup2Bean {
	
	public int resultCode;
	public String detailMsg;
	public String resultMsg;
	public data data;
	
	public static class data {
		public String gid;
		public int type;
	}
}
