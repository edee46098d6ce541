/*
 * Result subtype that carries a list of strings in set_datas.
 */
package com.bellalia.mediecinelibraryrealize.entity;

import com.bellalia.medicine.entity.Result;

import java.util.List;

public class MedicienBreedBean extends Result {
	private static final long serialVersionUID = 1L;

	public List<String> set_datas;
}
