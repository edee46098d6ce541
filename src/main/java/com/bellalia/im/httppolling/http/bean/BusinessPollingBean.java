/*
 * Response shape for a business polling request: resultCode and resultMsg, then a data block
 * holding a business param map, a msgGroupVO and an event wrapper. msgGroupVO carries the paging
 * fields more, ts and tms plus separate SessionMessageList groups for customers, notifications,
 * doctors, assistants and patients. event wraps an EventPL array.
 */
package com.bellalia.im.httppolling.http.bean;

import com.bellalia.im.httppolling.entity.SessionMessageList;
import com.bellalia.imsdk.entity.EventPL;

import java.io.Serializable;
import java.util.Map;

public class BusinessPollingBean implements Serializable {

	private static final long serialVersionUID = 891396288645024972L;
	
	public int resultCode;
	public String resultMsg;
	/**
	 * The field and its nested type share the name data; Java tells them apart by context, so
	 * renaming one does not require renaming the other.
	 */
	public data data;
	
	public static class data implements Serializable {
		
		private static final long serialVersionUID = -8547666955333257208L;
		public Map<String,String> business;
		public msgGroupVO msgGroupVO;
		public event event;
		
		public static class msgGroupVO implements Serializable {
			
			private static final long serialVersionUID = -7822062452785082099L;
			
			public boolean more;
			public long ts;
			public long tms;
			public SessionMessageList customerGroup;
			public SessionMessageList notificationGroup;
			
			public SessionMessageList doctorlist;// 医生
			public SessionMessageList assistantlist;// 助理
			public SessionMessageList patientlist;// 患者
		}
		
		public static class event implements Serializable {
			
			private static final long serialVersionUID = -7838908803543365416L;
			
			public EventPL[] list;
		}
	}
}
