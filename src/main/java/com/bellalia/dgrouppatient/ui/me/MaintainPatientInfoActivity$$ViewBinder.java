/*
 * Binds the patient-list activity's views to its fields with ButterKnife, attaches debounced click
 * handlers to three of them, and clears all eight fields on unbind. Every lookup uses
 * findOptionalView, so a missing id leaves its field null instead of throwing. The back, right and
 * add-patient handlers call methods on the activity, while the activity sets the listener for the
 * add button itself.
 */
package com.bellalia.dgrouppatient.ui.me;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bellalia.dgrouppatient.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class MaintainPatientInfoActivity$$ViewBinder<T extends MaintainPatientInfoActivity>
		implements ButterKnife.ViewBinder<T> {

	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {

		View view;

		view = finder.findOptionalView(source,
				R.id.CommonTop_Title, null);
		target.mTitleView = finder.<TextView>castView(view,
				R.id.CommonTop_Title,
				"field 'mTitleView'");
		view = finder.findOptionalView(source,
				R.id.CommonTop_Left_Btn, null);
		target.mLeftBtn = finder.<Button>castView(
				view,
				R.id.CommonTop_Left_Btn,
				"field 'mLeftBtn'");
		// The listener is attached only when the view exists, so a layout without this id gets
		// neither the field nor the handler.
		if (view != null) {
			view.setOnClickListener(new DebouncingOnClickListener() {
				@Override
				public void doClick(View p0) {
					target.onClickedBack();
				}
			});
		}
		view = finder.findOptionalView(source,
				R.id.CommonTop_Right_Btn, null);
		target.mRightBtn = finder
				.<ImageButton>castView(
						view,
						R.id.CommonTop_Right_Btn,
						"field 'mRightBtn'");
		if (view != null) {
			// The right button opens the add-patient screen through onRightBtnClicked, which the
			// activity hides in picker mode.
			view.setOnClickListener(new DebouncingOnClickListener() {
				@Override
				public void doClick(View p0) {
					target.onRightBtnClicked();
				}
			});
		}

		view = finder.findOptionalView(source, R.id.text, null);
		target.showText = finder.<TextView>castView(view, R.id.text, "field 'showText'");
		view = finder.findOptionalView(source, R.id.add, null);
		target.add = finder.<Button>castView(view, R.id.add, "field 'add'");
		view = finder.findOptionalView(source, R.id.empty_layout, null);
		// The empty-state container is kept as a plain View, so no cast is made.
		target.empty_layout = view;
		
		view = finder.findOptionalView(source, R.id.my_patient_listView, null);
		target.mListView = finder.<PullToRefreshListView>castView(view, R.id.my_patient_listView, "field 'mListView'");

		view = finder.findOptionalView(source, R.id.add_patient_tv, null);
		target.mAddPatientTv = finder.<TextView>castView(view, R.id.add_patient_tv, "field 'mAddPatientTv'");
		if (view != null) {
			// The debouncing listener drops a second tap that arrives before the first has been
			// handled, so a double tap does not open the add-patient screen twice.
			view.setOnClickListener(new DebouncingOnClickListener() {
				@Override
				public void doClick(View p0) {
					target.onAddPatientClicked();
				}
			});
		}
	}

	/**
	 * Nulls each field set in bind so the activity stops holding its views; click listeners stay
	 * on the views.
	 */
	@Override
	public void unbind(T target) {
		target.mTitleView = null;
		target.mLeftBtn = null;
		target.mRightBtn = null;
		target.showText=null;
		target.add=null;
		target.empty_layout=null;
		target.mListView =null;
		target.mAddPatientTv = null;
	}

}
