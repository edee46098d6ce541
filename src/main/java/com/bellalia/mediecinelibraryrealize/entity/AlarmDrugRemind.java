/*
 * Carries the logged-in user's ID on top of the fields inherited from Alarm.
 */
package com.bellalia.mediecinelibraryrealize.entity;

import com.bellalia.medicine.common.utils.Alarm;

public class AlarmDrugRemind extends Alarm{
	public String ownerUserId;  //	登陆用户
}
