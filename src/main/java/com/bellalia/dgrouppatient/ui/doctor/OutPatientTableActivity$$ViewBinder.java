/*
 * Wires the views of OutPatientTableActivity's layout into that activity's fields through
 * ButterKnife's finder, and hooks the back button to the activity's close handler. bind looks up
 * each of 49 view ids in the given source, casts each result to the field's declared type and
 * stores it on the target. Every lookup is optional, so an id that is absent from the layout does
 * not stop binding. unbind later clears the same 49 fields so the activity stops holding those
 * view objects. bind must run before the activity touches any of these fields, which is why
 * onCreate calls ButterKnife.bind right after setContentView.
 */
package com.bellalia.dgrouppatient.ui.doctor;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bellalia.dgrouppatient.R;

/**
 * The type parameter is T extends OutPatientTableActivity, so the same binder also serves
 * subclasses. It writes the activity's package-private fields directly, which requires the binder
 * to sit in the same package as the activity.
 */
public class OutPatientTableActivity$$ViewBinder<T extends OutPatientTableActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Runs when ButterKnife.bind(this) is called in onCreate, with the activity serving as both
     * the target and the source of the lookups.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // One scratch variable is reused for every lookup. Each pair of lines finds a view by id,
        // then assigns the cast result to the matching field before the next lookup overwrites the
        // variable.
        View view;
        // findOptionalView is given null as its description, so an absent id is tolerated rather
        // than reported. The activity's fields are marked @Nullable to match.
        view = finder.findOptionalView(source, R.id.actionBar_title, null);
        // The quoted string names the target field, so a type mismatch between the layout view and
        // the declared TextView can be reported against the right member.
        target.actionBar_title = finder.castView(view, R.id.actionBar_title, "field 'actionBar_title'");
        view = finder.findOptionalView(source, R.id.modify_time_txt, null);
        target.modify_time_txt = finder.castView(view, R.id.modify_time_txt, "field 'modify_time_txt'");
        // These are the scroll area, the empty-state layout and the hospital list container.
        // initView toggles their visibility, showing the list and scroll area and hiding the
        // empty-state layout.
        view = finder.findOptionalView(source, R.id.hospital_group_scroll, null);
        target.hospital_group_scroll = finder.castView(view, R.id.hospital_group_scroll, "field 'hospital_group_scroll'");
        view = finder.findOptionalView(source, R.id.no_time_layout, null);
        target.no_time_layout = finder.castView(view, R.id.no_time_layout, "field 'no_time_layout'");
        view = finder.findOptionalView(source, R.id.hospital_group_layout, null);
        target.hospital_group_layout = finder.castView(view, R.id.hospital_group_layout, "field 'hospital_group_layout'");
        // These are the seven weekday header labels. The activity appends a formatted date under
        // each of them once a response supplies exactly seven day entries.
        view = finder.findOptionalView(source, R.id.monday_txt, null);
        target.monday_txt = finder.castView(view, R.id.monday_txt, "field 'monday_txt'");
        view = finder.findOptionalView(source, R.id.tuesday_txt, null);
        target.tuesday_txt = finder.castView(view, R.id.tuesday_txt, "field 'tuesday_txt'");
        view = finder.findOptionalView(source, R.id.wednesday_txt, null);
        target.wednesday_txt = finder.castView(view, R.id.wednesday_txt, "field 'wednesday_txt'");
        view = finder.findOptionalView(source, R.id.thursday_txt, null);
        target.thursday_txt = finder.castView(view, R.id.thursday_txt, "field 'thursday_txt'");
        view = finder.findOptionalView(source, R.id.friday_txt, null);
        target.friday_txt = finder.castView(view, R.id.friday_txt, "field 'friday_txt'");
        view = finder.findOptionalView(source, R.id.saturday_txt, null);
        target.saturday_txt = finder.castView(view, R.id.saturday_txt, "field 'saturday_txt'");
        view = finder.findOptionalView(source, R.id.sunday_txt, null);
        target.sunday_txt = finder.castView(view, R.id.sunday_txt, "field 'sunday_txt'");
        // The next 21 bindings are the timetable cells, three per weekday in the order morning,
        // afternoon, night. The activity keys them as a week digit followed by a period digit, so
        // monday_morning is "11" and sunday_night is "73".
        view = finder.findOptionalView(source, R.id.monday_morning, null);
        target.monday_morning = finder.castView(view, R.id.monday_morning, "field 'monday_morning'");
        view = finder.findOptionalView(source, R.id.monday_afternoon, null);
        target.monday_afternoon = finder.castView(view, R.id.monday_afternoon, "field 'monday_afternoon'");
        view = finder.findOptionalView(source, R.id.monday_night, null);
        target.monday_night = finder.castView(view, R.id.monday_night, "field 'monday_night'");
        view = finder.findOptionalView(source, R.id.tuesday_morning, null);
        target.tuesday_morning = finder.castView(view, R.id.tuesday_morning, "field 'tuesday_morning'");
        view = finder.findOptionalView(source, R.id.tuesday_afternoon, null);
        target.tuesday_afternoon = finder.castView(view, R.id.tuesday_afternoon, "field 'tuesday_afternoon'");
        view = finder.findOptionalView(source, R.id.tuesday_night, null);
        target.tuesday_night = finder.castView(view, R.id.tuesday_night, "field 'tuesday_night'");
        view = finder.findOptionalView(source, R.id.wednesday_morning, null);
        target.wednesday_morning = finder.castView(view, R.id.wednesday_morning, "field 'wednesday_morning'");
        view = finder.findOptionalView(source, R.id.wednesday_afternoon, null);
        target.wednesday_afternoon = finder.castView(view, R.id.wednesday_afternoon, "field 'wednesday_afternoon'");
        view = finder.findOptionalView(source, R.id.wednesday_night, null);
        target.wednesday_night = finder.castView(view, R.id.wednesday_night, "field 'wednesday_night'");
        view = finder.findOptionalView(source, R.id.thursday_morning, null);
        target.thursday_morning = finder.castView(view, R.id.thursday_morning, "field 'thursday_morning'");
        view = finder.findOptionalView(source, R.id.thursday_afternoon, null);
        target.thursday_afternoon = finder.castView(view, R.id.thursday_afternoon, "field 'thursday_afternoon'");
        view = finder.findOptionalView(source, R.id.thursday_night, null);
        target.thursday_night = finder.castView(view, R.id.thursday_night, "field 'thursday_night'");
        view = finder.findOptionalView(source, R.id.friday_morning, null);
        target.friday_morning = finder.castView(view, R.id.friday_morning, "field 'friday_morning'");
        view = finder.findOptionalView(source, R.id.friday_afternoon, null);
        target.friday_afternoon = finder.castView(view, R.id.friday_afternoon, "field 'friday_afternoon'");
        view = finder.findOptionalView(source, R.id.friday_night, null);
        target.friday_night = finder.castView(view, R.id.friday_night, "field 'friday_night'");
        view = finder.findOptionalView(source, R.id.saturday_morning, null);
        target.saturday_morning = finder.castView(view, R.id.saturday_morning, "field 'saturday_morning'");
        view = finder.findOptionalView(source, R.id.saturday_afternoon, null);
        target.saturday_afternoon = finder.castView(view, R.id.saturday_afternoon, "field 'saturday_afternoon'");
        view = finder.findOptionalView(source, R.id.saturday_night, null);
        target.saturday_night = finder.castView(view, R.id.saturday_night, "field 'saturday_night'");
        view = finder.findOptionalView(source, R.id.sunday_morning, null);
        target.sunday_morning = finder.castView(view, R.id.sunday_morning, "field 'sunday_morning'");
        view = finder.findOptionalView(source, R.id.sunday_afternoon, null);
        target.sunday_afternoon = finder.castView(view, R.id.sunday_afternoon, "field 'sunday_afternoon'");
        view = finder.findOptionalView(source, R.id.sunday_night, null);
        target.sunday_night = finder.castView(view, R.id.sunday_night, "field 'sunday_night'");
        // These are eight hospital name labels, two per row across four rows, which the activity
        // fills in list order.
        view = finder.findOptionalView(source, R.id.one_hospital_group_one, null);
        target.one_hospital_group_one = finder.castView(view, R.id.one_hospital_group_one, "field 'one_hospital_group_one'");
        view = finder.findOptionalView(source, R.id.one_hospital_group_two, null);
        target.one_hospital_group_two = finder.castView(view, R.id.one_hospital_group_two, "field 'one_hospital_group_two'");
        view = finder.findOptionalView(source, R.id.two_hospital_group_one, null);
        target.two_hospital_group_one = finder.castView(view, R.id.two_hospital_group_one, "field 'two_hospital_group_one'");
        view = finder.findOptionalView(source, R.id.two_hospital_group_two, null);
        target.two_hospital_group_two = finder.castView(view, R.id.two_hospital_group_two, "field 'two_hospital_group_two'");
        view = finder.findOptionalView(source, R.id.three_hospital_group_one, null);
        target.three_hospital_group_one = finder.castView(view, R.id.three_hospital_group_one, "field 'three_hospital_group_one'");
        view = finder.findOptionalView(source, R.id.three_hospital_group_two, null);
        target.three_hospital_group_two = finder.castView(view, R.id.three_hospital_group_two, "field 'three_hospital_group_two'");
        view = finder.findOptionalView(source, R.id.four_hospital_group_one, null);
        target.four_hospital_group_one = finder.castView(view, R.id.four_hospital_group_one, "field 'four_hospital_group_one'");
        view = finder.findOptionalView(source, R.id.four_hospital_group_two, null);
        target.four_hospital_group_two = finder.castView(view, R.id.four_hospital_group_two, "field 'four_hospital_group_two'");
        // These are the eight containers that wrap those labels. The activity hides all of them
        // and then shows only as many as there are hospitals, so a slot with no name stays out of
        // view.
        view = finder.findOptionalView(source, R.id.one_hospital_group_one_layout, null);
        target.one_hospital_group_one_layout = finder.castView(view, R.id.one_hospital_group_one_layout, "field 'one_hospital_group_one_layout'");
        view = finder.findOptionalView(source, R.id.one_hospital_group_two_layout, null);
        target.one_hospital_group_two_layout = finder.castView(view, R.id.one_hospital_group_two_layout, "field 'one_hospital_group_two_layout'");
        view = finder.findOptionalView(source, R.id.two_hospital_group_one_layout, null);
        target.two_hospital_group_one_layout = finder.castView(view, R.id.two_hospital_group_one_layout, "field 'two_hospital_group_one_layout'");
        view = finder.findOptionalView(source, R.id.two_hospital_group_two_layout, null);
        target.two_hospital_group_two_layout = finder.castView(view, R.id.two_hospital_group_two_layout, "field 'two_hospital_group_two_layout'");
        view = finder.findOptionalView(source, R.id.three_hospital_group_one_layout, null);
        target.three_hospital_group_one_layout = finder.castView(view, R.id.three_hospital_group_one_layout, "field 'three_hospital_group_one_layout'");
        view = finder.findOptionalView(source, R.id.three_hospital_group_two_layout, null);
        target.three_hospital_group_two_layout = finder.castView(view, R.id.three_hospital_group_two_layout, "field 'three_hospital_group_two_layout'");
        view = finder.findOptionalView(source, R.id.four_hospital_group_one_layout, null);
        target.four_hospital_group_one_layout = finder.castView(view, R.id.four_hospital_group_one_layout, "field 'four_hospital_group_one_layout'");
        view = finder.findOptionalView(source, R.id.four_hospital_group_two_layout, null);
        target.four_hospital_group_two_layout = finder.castView(view, R.id.four_hospital_group_two_layout, "field 'four_hospital_group_two_layout'");
        // The back button is looked up but not stored in any field; it only receives a click
        // listener.
        view = finder.findOptionalView(source, R.id.setActivity_back_btn, null);
        // The guard skips the listener when the layout has no view with this id, because
        // findOptionalView then returns null.
        if (view != null) {
            // DebouncingOnClickListener drops extra clicks that arrive before the previous one has
            // been dispatched, so a fast double tap calls the handler only once.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    // target is declared final so the anonymous listener can capture it. The call
                    // runs onBackBtnClicked, which finishes the activity.
                    target.onBackBtnClicked();
                }
            });
        }
    }

    /**
     * Sets each of the 49 bound fields back to null, mirroring bind one for one. A field added to
     * bind must also be cleared here, or the activity keeps a reference to that view.
     */
    @Override
    public void unbind(T target) {
        target.actionBar_title = null;
        target.modify_time_txt = null;
        target.hospital_group_scroll = null;
        target.no_time_layout = null;
        target.hospital_group_layout = null;
        target.monday_txt = null;
        target.tuesday_txt = null;
        target.wednesday_txt = null;
        target.thursday_txt = null;
        target.friday_txt = null;
        target.saturday_txt = null;
        target.sunday_txt = null;
        target.monday_morning = null;
        target.monday_afternoon = null;
        target.monday_night = null;
        target.tuesday_morning = null;
        target.tuesday_afternoon = null;
        target.tuesday_night = null;
        target.wednesday_morning = null;
        target.wednesday_afternoon = null;
        target.wednesday_night = null;
        target.thursday_morning = null;
        target.thursday_afternoon = null;
        target.thursday_night = null;
        target.friday_morning = null;
        target.friday_afternoon = null;
        target.friday_night = null;
        target.saturday_morning = null;
        target.saturday_afternoon = null;
        target.saturday_night = null;
        target.sunday_morning = null;
        target.sunday_afternoon = null;
        target.sunday_night = null;
        // The hospital labels and their containers are cleared last, in the same order bind
        // assigned them.
        target.one_hospital_group_one = null;
        target.one_hospital_group_two = null;
        target.two_hospital_group_one = null;
        target.two_hospital_group_two = null;
        target.three_hospital_group_one = null;
        target.three_hospital_group_two = null;
        target.four_hospital_group_one = null;
        target.four_hospital_group_two = null;
        target.one_hospital_group_one_layout = null;
        target.one_hospital_group_two_layout = null;
        target.two_hospital_group_one_layout = null;
        target.two_hospital_group_two_layout = null;
        target.three_hospital_group_one_layout = null;
        target.three_hospital_group_two_layout = null;
        target.four_hospital_group_one_layout = null;
        target.four_hospital_group_two_layout = null;
    }
}
