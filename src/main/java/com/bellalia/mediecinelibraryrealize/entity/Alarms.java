/*
 * Result subtype holding a serializable list of AlarmInfo entries.
 */
package com.bellalia.mediecinelibraryrealize.entity;

import com.bellalia.medicine.entity.Result;

import java.io.Serializable;
import java.util.List;

public class Alarms extends Result implements Serializable{
	/**
	 * A fixed ID keeps deserialization stable across compatible class changes.
	 */
	private static final long serialVersionUID = -7657477345319836281L;
	public List<AlarmInfo> info_list;
}
