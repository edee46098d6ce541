/*
 * Wires the views of an UpdatePatientActivity to its fields and click handlers, and later drops
 * those references. bind looks up each view by resource id in source through the finder, casts it
 * to the field's type and stores it. For the two title-bar buttons and the birthday, relation,
 * avatar, gender and area rows, it also attaches a DebouncingOnClickListener that forwards the tap
 * to the matching method on the target. Every lookup is optional, so a layout without one of these
 * ids leaves that field null and registers no listener instead of failing. unbind nulls the fields
 * that bind filled, so it belongs after bind.
 */
package com.bellalia.dgrouppatient.ui.me;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bellalia.dgrouppatient.R;

/**
 * The bound is T extends UpdatePatientActivity, so one binder also serves subclasses; it writes
 * the package-visible fields and calls the package-visible handler methods directly.
 */
public class UpdatePatientActivity$$ViewBinder<T extends UpdatePatientActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup, and each step overwrites it just before its own
        // null check, so every check guards the listener of the view found on the line above it.
        View view;
        view = (View) finder.findOptionalView(source, R.id.CommonTop_Title, null);
        target.mTitleView = finder.castView(view, R.id.CommonTop_Title, "field 'mTitleView'");
        view = (View) finder.findOptionalView(source, R.id.CommonTop_Left_Btn, null);
        target.mLeftBtn = finder.castView(view, R.id.CommonTop_Left_Btn, "field 'mLeftBtn'");
        // The listener is attached only when the optional lookup found a view, which keeps a
        // missing title button from causing a NullPointerException here.
        if (view != null) {
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClickedBack();
                }
            });
        }
        view = (View) finder.findOptionalView(source, R.id.CommonTop_Right_Btn, null);
        target.mRightBtn = finder.castView(view, R.id.CommonTop_Right_Btn, "field 'mRightBtn'");
        if (view != null) {
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onRightBtnClicked();
                }
            });
        }
        view = (View) finder.findOptionalView(source, R.id.avatar, null);
        target.mAvatarView = finder.castView(view, R.id.avatar, "field 'mAvatarView'");
        view = (View) finder.findOptionalView(source, R.id.gender_edit, null);
        target.gender = finder.castView(view, R.id.gender_edit, "field 'gender'");
        view = (View) finder.findOptionalView(source, R.id.name_edit, null);
        target.name = finder.castView(view, R.id.name_edit, "field 'name'");
        view = (View) finder.findOptionalView(source, R.id.birthday_edit, null);
        target.birthday = finder.castView(view, R.id.birthday_edit, "field 'birthday'");
        // birthday_layout is stored uncast because its field is declared as a plain View; the
        // birthday dialog opens from this row, not from the disabled text field.
        view = (View) finder.findOptionalView(source, R.id.birthday_layout, null);
        target.birthday_layout = view;
        if (view != null) {
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClickSetBirthday();
                }
            });
        }
        view = (View) finder.findOptionalView(source, R.id.age_layout, null);
        target.age_layout = view;
        view = (View) finder.findOptionalView(source, R.id.age_edit, null);
        target.age = finder.castView(view, R.id.age_edit, "field 'age'");
        view = (View) finder.findOptionalView(source, R.id.tel_edit, null);
        target.tel = finder.castView(view, R.id.tel_edit, "field 'tel'");
        view = (View) finder.findOptionalView(source, R.id.relation_edit, null);
        target.relation = finder.castView(view, R.id.relation_edit, "field 'relation'");
        view = (View) finder.findOptionalView(source, R.id.tv_area, null);
        target.tv_area = finder.castView(view, R.id.tv_area, "field 'tv_area'");
        view = (View) finder.findOptionalView(source, R.id.relationRay, null);
        target.relationRay = finder.castView(view, R.id.relationRay, "field 'relationRay'");
        if (view != null) {
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClickSetrelation();
                }
            });
        }
        view = (View) finder.findOptionalView(source, R.id.relation_arrow, null);
        target.relation_arrow = finder.castView(view, R.id.relation_arrow, "field 'relation_arrow'");
        // The avatar, gender and area rows are looked up only to attach click listeners; no field
        // keeps them, so unbind has nothing to clear for them.
        view = (View) finder.findOptionalView(source, R.id.avatar_layout, null);
        if (view != null) {
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClickSetAvatar();
                }
            });
        }
        view = (View) finder.findOptionalView(source, R.id.gender_layout, null);
        if (view != null) {
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClickSetGender();
                }
            });
        }
        view = (View) finder.findOptionalView(source, R.id.areaRay, null);
        if (view != null) {
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClickAreaRay();
                }
            });
        }
    }

    /**
     * Clears all fifteen fields that bind assigned; the click listeners stay on the views
     * themselves, and only the activity's references are dropped.
     */
    @Override
    public void unbind(T target) {
        target.mTitleView = null;
        target.mLeftBtn = null;
        target.mRightBtn = null;
        target.mAvatarView = null;
        target.gender = null;
        target.name = null;
        target.birthday = null;
        target.birthday_layout = null;
        target.age_layout = null;
        target.age = null;
        target.tel = null;
        target.relation = null;
        target.tv_area = null;
        target.relationRay = null;
        target.relation_arrow = null;
    }
}
