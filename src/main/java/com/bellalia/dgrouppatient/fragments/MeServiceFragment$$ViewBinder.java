/*
 * Binds a MeServiceFragment's radio group: bind looks up service_group as an optional view, so a
 * missing view leaves the field null, and unbind sets the field back to null.
 */
package com.bellalia.dgrouppatient.fragments;

import android.view.View;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import com.bellalia.dgrouppatient.R;

public class MeServiceFragment$$ViewBinder<T extends MeServiceFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findOptionalView(source, R.id.service_group, null);
        target.mRadioGroup = finder.castView(view, R.id.service_group, "field 'mRadioGroup'");
    }

    @Override
    public void unbind(T target) {
        target.mRadioGroup = null;
    }
}
