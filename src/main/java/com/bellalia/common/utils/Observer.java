/*
 * Callback receiving a sender, event id, flags, a status value and a payload.
 */
package com.bellalia.common.utils;

public interface Observer {
	
	public void onEvent(Object sender, int eventId, int flags, int ststus, Object obj);

}
