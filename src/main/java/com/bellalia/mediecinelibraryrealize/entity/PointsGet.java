/*
 * Result subtype with a top-level num_dh count and a list of point entries, each carrying a goods
 * title, unit, receive flag, number and creation time.
 */
package com.bellalia.mediecinelibraryrealize.entity;

import com.bellalia.medicine.entity.Result;

import java.util.List;

public class PointsGet extends Result {
	public int num_dh;
	public List<Point> info_list;
	public class Point {
		public String num_hqjf;
		public String id;
		public Goods goods;
		public Goods$unit goods$unit;
		public boolean is_receive;
		public String number;
		/**
		 * This num_dh is a String, while the outer num_dh is an int.
		 */
		public String num_dh;
		public String created_time;
		public class Goods$unit {
			public String id;
			public String title;
		}
		public class Goods {
			public String title;
		}

	}
}
