/*
 * Connects BasicInfoActivity to its layout. bind looks up each view by resource id in source,
 * stores seven of them in the activity's package-visible fields, and attaches click listeners to
 * eight clickable rows that call the activity's handler methods. unbind reverses only the field
 * assignments. The type parameter lets the same binder serve subclasses of the activity, and every
 * lookup is optional, so a layout lacking any of these ids still binds.
 */
package com.bellalia.dgrouppatient.ui.me;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bellalia.dgrouppatient.R;

public class BasicInfoActivity$$ViewBinder<T extends BasicInfoActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The finder decides how an id is resolved against source, so the same code works for whatever
   * source object the finder supports; the single view local is reused for each id in turn.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findOptionalView(source, R.id.basicInfoActivity_avatar, null);
    // castView passes a null view through as null; the quoted text names the field in the error
    // raised when the view has an unexpected type.
    target.mAvatarView = finder.castView(view, R.id.basicInfoActivity_avatar, "field 'mAvatarView'");
    view = finder.findOptionalView(source, R.id.basicInfoActivity_name_value, null);
    target.basicInfoActivity_name_value = finder.castView(view, R.id.basicInfoActivity_name_value, "field 'basicInfoActivity_name_value'");
    view = finder.findOptionalView(source, R.id.basicInfoActivity_sex_value, null);
    target.basicInfoActivity_sex_value = finder.castView(view, R.id.basicInfoActivity_sex_value, "field 'basicInfoActivity_sex_value'");
    view = finder.findOptionalView(source, R.id.birthday_edit, null);
    // The field is named birthday while the id is birthday_edit, so a search by one name will not
    // find the other.
    target.birthday = finder.castView(view, R.id.birthday_edit, "field 'birthday'");
    view = finder.findOptionalView(source, R.id.basicInfoActivity_age_value, null);
    target.basicInfoActivity_age_value = finder.castView(view, R.id.basicInfoActivity_age_value, "field 'basicInfoActivity_age_value'");
    view = finder.findOptionalView(source, R.id.basicInfoActivity_location_value, null);
    target.basicInfoActivity_location_value = finder.castView(view, R.id.basicInfoActivity_location_value, "field 'basicInfoActivity_location_value'");
    view = finder.findOptionalView(source, R.id.basicInfoActivity_tel_value, null);
    target.basicInfoActivity_tel_value = finder.castView(view, R.id.basicInfoActivity_tel_value, "field 'basicInfoActivity_tel_value'");
    view = finder.findOptionalView(source, R.id.basicInfoActivity_back_btn, null);
    // Each listener is guarded because setOnClickListener on a missing view would throw, while a
    // missing field view is simply stored as null.
    if (view != null) {
      // DebouncingOnClickListener drops a click that arrives while an earlier click is still being
      // handled, so a double tap runs the handler only once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onBackBtnClicked();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.my_qr_layout, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClickMyQr();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.basicInfoActivity_name_layout, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick_basicInfoActivity_name_layout();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.birthday_layout, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick_birthday_layout();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.basicInfoActivity_location_layout, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick_basicInfoActivity_location_layout();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.basicInfoActivity_sex_layout, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick_basicInfoActivity_sex_layout();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.basicInfoActivity_tel_layout, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick_basicInfoActivity_tel_layout();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.basicInfoActivity_avatar_layout, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          // The avatar row calls onClick_basicInfoActivity_avatar, which lacks the _layout suffix
          // that the other row handlers carry.
          target.onClick_basicInfoActivity_avatar();
        }
      });
    }
  }

  /**
   * Releases the view references held by the activity; the click listeners stay attached to their
   * views.
   */
  @Override public void unbind(T target) {
    target.mAvatarView = null;
    target.basicInfoActivity_name_value = null;
    target.basicInfoActivity_sex_value = null;
    target.birthday = null;
    target.basicInfoActivity_age_value = null;
    target.basicInfoActivity_location_value = null;
    target.basicInfoActivity_tel_value = null;
  }
}
