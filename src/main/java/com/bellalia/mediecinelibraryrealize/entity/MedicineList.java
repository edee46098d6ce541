/*
 * One medicine list shared across the whole process, created on first access.
 */
package com.bellalia.mediecinelibraryrealize.entity;

import com.bellalia.mediecinelibraryrealizedoctor.entity.MedicineInfo;

import java.util.ArrayList;
import java.util.List;

public class MedicineList {

	public static List<MedicineInfo> lists_children;

	/**
	 * Returns the same list until lists_children is reassigned; setting it to null makes the next
	 * call create a new empty one.
	 */
	public static List<MedicineInfo> getList() {
		
		if(lists_children == null){
			lists_children = new ArrayList<MedicineInfo>();
		}
		return lists_children;
	}
}
