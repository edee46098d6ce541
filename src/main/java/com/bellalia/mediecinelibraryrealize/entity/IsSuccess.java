/*
 * Result subtype whose is_success flag is a boolean, unlike the string in AlarmStop.
 */
package com.bellalia.mediecinelibraryrealize.entity;

import com.bellalia.medicine.entity.Result;

public class IsSuccess extends Result {
	public boolean is_success;
}
