/*
 * Binds and releases the three TextView fields of PatientEvaluateAdapter.ViewHolder for
 * ButterKnife. bind finds name_tv, time_tv and evaluate_tv with optional lookups and casts each to
 * TextView, so a missing id leaves its field null, matching their @Nullable annotations. unbind
 * sets all three back to null.
 */
package com.bellalia.dgrouppatient.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bellalia.dgrouppatient.R;

public class PatientEvaluateAdapter$ViewHolder$$ViewBinder<T extends PatientEvaluateAdapter.ViewHolder>
		implements ButterKnife.ViewBinder<T> {

	/**
	 * 注入值
	 */
	public void bind(ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = (View) finder.findOptionalView(source, R.id.name_tv, null);
		target.name_tv = (TextView) finder.castView(view, R.id.name_tv,
				"field 'name_tv'");

		view = (View) finder.findOptionalView(source, R.id.time_tv, null);
		target.time_tv = (TextView) finder.castView(view, R.id.time_tv,
				"field 'time_tv'");

		view = (View) finder.findOptionalView(source, R.id.evaluate_tv, null);
		target.evaluate_tv = (TextView) finder.castView(view, R.id.evaluate_tv,
				"field 'evaluate_tv'");

	}

	/**
	 * 回收内存
	 */
	public void unbind(T target) {

		target.name_tv = null;
		target.time_tv = null;
		target.evaluate_tv = null;

	}

}
