/*
 * Serializable holder for a list of drug suggestions. Each suggestion has names, a maker, a spec,
 * a total quantity, a drug with id and title, and a list of UsageList dosing entries.
 */
package com.bellalia.dgrouppatient.http.bean;

import java.io.Serializable;
import java.util.List;

public  class PatientDrugSuggestList implements Serializable {
		private static final long serialVersionUID = 1L;

		public List<Suggestist> c_patient_drug_suggest_list;
		 
		
		/**
		 * Static nested, so it can be created without an outer instance; it and Drug each declare
		 * serialVersionUID 1L.
		 */
		public static class Suggestist implements Serializable {

			private static final long serialVersionUID = 1L;
			public String pack_specification;// 规格
			public String manufacturer;// 生产厂商
			public String general_name;// 通用名
			public String trade_name;// 商品名
			public String requires_quantity;// 用药总量
			public String title;
			public Drug drug;
			public List<UsageList> c_drug_usage_list;

			public static class Drug implements Serializable {
				private static final long serialVersionUID = 1L;
				public String id;
				public String title;
			}


		}
}
