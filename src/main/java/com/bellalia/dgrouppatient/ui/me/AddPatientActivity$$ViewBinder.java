/*
 * Wires AddPatientActivity to its layout: bind looks up each view id in source, stores the view in
 * the matching target field and attaches click handlers that call the target's methods, and unbind
 * clears those fields. Every lookup is optional, so an id absent from the layout leaves its field
 * null and skips its listener instead of failing. Bind must run after the layout is set, because
 * the lookups search views that already exist in source.
 */
package com.bellalia.dgrouppatient.ui.me;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bellalia.dgrouppatient.R;

/**
 * The type bound lets the same binder serve subclasses of AddPatientActivity, since it touches
 * only fields and handlers declared there.
 */
public class AddPatientActivity$$ViewBinder<T extends AddPatientActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // castView checks that the found view fits the field's declared type, and the quoted text only
    // names the field in the error raised when it does not.
    view = finder.findOptionalView(source, R.id.CommonTop_Title, null);
    target.mTitleView = finder.castView(view, R.id.CommonTop_Title, "field 'mTitleView'");
    view = finder.findOptionalView(source, R.id.CommonTop_Left_Btn, null);
    target.mLeftBtn = finder.castView(view, R.id.CommonTop_Left_Btn, "field 'mLeftBtn'");
    // The handler is attached only when the button exists; DebouncingOnClickListener drops rapid
    // repeat taps so the back action is not run twice in a burst.
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClickedBack();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.CommonTop_Right_Btn, null);
    target.mRightBtn = finder.castView(view, R.id.CommonTop_Right_Btn, "field 'mRightBtn'");
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onRightBtnClicked();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.avatar, null);
    target.mAvatarView = finder.castView(view, R.id.avatar, "field 'mAvatarView'");
    view = finder.findOptionalView(source, R.id.gender_edit, null);
    target.gender = finder.castView(view, R.id.gender_edit, "field 'gender'");
    view = finder.findOptionalView(source, R.id.name_edit, null);
    target.name = finder.castView(view, R.id.name_edit, "field 'name'");
    view = finder.findOptionalView(source, R.id.birthday_edit, null);
    target.birthday = finder.castView(view, R.id.birthday_edit, "field 'birthday'");
    view = finder.findOptionalView(source, R.id.age_edit, null);
    target.age = finder.castView(view, R.id.age_edit, "field 'age'");
    view = finder.findOptionalView(source, R.id.tel_edit, null);
    target.tel = finder.castView(view, R.id.tel_edit, "field 'tel'");
    view = finder.findOptionalView(source, R.id.relation_edit, null);
    target.relation = finder.castView(view, R.id.relation_edit, "field 'relation'");
    // relationRay is both stored in a field and made clickable, unlike the layouts further down
    // that only receive listeners.
    view = finder.findOptionalView(source, R.id.relationRay, null);
    target.relationRay = finder.castView(view, R.id.relationRay, "field 'relationRay'");
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClickRelation();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.tv_area, null);
    target.tv_area = finder.castView(view, R.id.tv_area, "field 'tv_area'");
    // avatar_layout, gender_layout, birthday_layout and areaRay get click handlers but no field,
    // so unbind has nothing to clear for them and their listeners stay attached.
    view = finder.findOptionalView(source, R.id.avatar_layout, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClickSetAvatar();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.gender_layout, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClickSetGender();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.birthday_layout, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClickSetBirthday();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.areaRay, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClickAreaRay();
        }
      });
    }
  }

  /**
   * Clears every field that bind assigned, twelve in all, so the activity stops holding views;
   * listeners set in bind are not removed.
   */
  @Override public void unbind(T target) {
    target.mTitleView = null;
    target.mLeftBtn = null;
    target.mRightBtn = null;
    target.mAvatarView = null;
    target.gender = null;
    target.name = null;
    target.birthday = null;
    target.age = null;
    target.tel = null;
    target.relation = null;
    target.relationRay = null;
    target.tv_area = null;
  }
}
