/*
 * Result subtype that reports, as a string, whether a modify or delete succeeded.
 */
package com.bellalia.mediecinelibraryrealize.entity;

import com.bellalia.medicine.entity.Result;

public class AlarmStop extends Result {
	public String is_success;  //	标识操作（修改、删除）是否成功
}
