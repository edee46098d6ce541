/*
 * Feeds an expandable list in which each group is a patient and each child is one of that
 * patient's illness records. getGroupView fills the patient header: name, age, a sex icon with a
 * matching age colour, and an empty label when the patient has no records. It also wires the add
 * area to the abstract addPatientIllness, which a subclass must implement. getChildView fills one
 * record row and checks it against the single selected record held in selectRecord, which
 * getSelectIllRecord exposes. Both view methods reuse convertView through holder objects kept in
 * the view tag.
 */
package com.bellalia.dgrouppatient.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellalia.common.utils.Logger;
import com.bellalia.common.utils.TimeUtils;
import com.bellalia.dgrouppatient.R;
import com.bellalia.dgrouppatient.http.bean.GetIllRecordListResponse.Data.PatientIllRecordList;
import com.bellalia.dgrouppatient.http.bean.GetIllRecordListResponse.Data.PatientIllRecordList.IllRecordList;

import java.util.List;

public abstract class IllRecordListAdapter extends BaseExpandableListAdapter {
    private Context context;
    private List<PatientIllRecordList> patientIllRecordList;
    /**
     * The one selected record, or null until a radio check change fires. Rows match it by
     * getIllCaseInfoId, not by object identity, so a rebuilt record object with the same id still
     * shows as checked.
     */
    private IllRecordList selectRecord;
    private LayoutInflater inflater;

    /**
     * The list is kept as given rather than copied, so the caller's later changes to it appear
     * after notifyDataSetChanged.
     */
    public IllRecordListAdapter(Context context,
                                List<PatientIllRecordList> patientIllRecordList) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.patientIllRecordList = patientIllRecordList;
    }

    /**
     * Caches the views of one child row so a recycled row skips findViewById; illRecordList holds
     * the record last bound into the row.
     */
    public class ChildHolder {
        public IllRecordList illRecordList;
        RadioButton btn_radio;
        TextView patient_tell;
        TextView main_doctor;
        TextView update_tiem;
    }

    /**
     * Caches the views of one patient header row; defaultAgeColors keeps the layout's own age
     * colour so it can be restored on a recycled row.
     */
    public class GroupHolder {
        TextView empty_textview;
        ImageView sex_img;
        TextView patient_name;
        TextView patient_age;
        ColorStateList defaultAgeColors;
        RelativeLayout addDiseaseLayout;
        View child_view;
    }

    @Override
    public int getGroupCount() {
        return patientIllRecordList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null record list and an empty one both count as 0 children, and getGroupView turns
        // that 0 into the visible empty label.
        return patientIllRecordList.get(groupPosition).getIllRecordList() != null && patientIllRecordList.get(groupPosition).getIllRecordList().size() != 0 ? patientIllRecordList
                .get(groupPosition).getIllRecordList().size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return patientIllRecordList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns null for a patient with no records instead of indexing into a null or empty
        // list.
        return patientIllRecordList.get(groupPosition).getIllRecordList() != null && patientIllRecordList.get(groupPosition).getIllRecordList().size() != 0 ? patientIllRecordList
                .get(groupPosition).getIllRecordList().get(childPosition)
                : null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * The child id is only the position inside its group, so children in different groups share
     * ids such as 0.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, so they stay stable only while the list order does not change.
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {
        GroupHolder groupHolder = null;
        if (convertView == null) {
            groupHolder = new GroupHolder();
            convertView = inflater.inflate(R.layout.ill_record_group, null);
            groupHolder.patient_name = (TextView) convertView.findViewById(R.id.patient_name);
            groupHolder.sex_img = (ImageView) convertView.findViewById(R.id.sex_img);
            groupHolder.patient_age = (TextView) convertView.findViewById(R.id.patient_age);
            // Captured right after inflation, before any sex branch tints the text, so it holds
            // the layout's own colour.
            groupHolder.defaultAgeColors = groupHolder.patient_age.getTextColors();
            groupHolder.addDiseaseLayout = (RelativeLayout) convertView.findViewById(R.id.addDiseaseLayout);
            groupHolder.empty_textview = (TextView) convertView.findViewById(R.id.empty_textview);
            convertView.setTag(groupHolder);
        } else {
            groupHolder = (GroupHolder) convertView.getTag();
        }
        final PatientIllRecordList patientIllRecord = patientIllRecordList.get(groupPosition);
        if (patientIllRecord != null) {
            groupHolder.patient_name.setText(patientIllRecord.getPatientName());
            groupHolder.patient_age.setText(patientIllRecord.getAgeStr());
            // getChildrenCount already maps a null list to 0, so the label shows for both a null
            // and an empty record list.
            if (getChildrenCount(groupPosition) == 0) {
                groupHolder.empty_textview.setVisibility(View.VISIBLE);
            } else {
                groupHolder.empty_textview.setVisibility(View.GONE);
            }
            // Sex code 1 gets the boy drawable and the age_bule colour, code 2 gets the girl
            // drawable and age_pink, and any other value hides the icon. The last branch must
            // restore defaultAgeColors, because a recycled row may still carry the blue or pink
            // tint.
            if (patientIllRecord.getSex() == 1) {
                groupHolder.sex_img.setVisibility(View.VISIBLE);
                groupHolder.sex_img.setBackgroundResource(R.drawable.boy);
                groupHolder.patient_age.setTextColor(context.getResources().getColor(
                        R.color.age_bule));
            } else if (patientIllRecord.getSex() == 2) {
                groupHolder.sex_img.setVisibility(View.VISIBLE);
                groupHolder.sex_img.setBackgroundResource(R.drawable.girl);
                groupHolder.patient_age.setTextColor(context.getResources().getColor(
                        R.color.age_pink));
            } else {
                groupHolder.sex_img.setVisibility(View.INVISIBLE);
                groupHolder.patient_age.setTextColor(groupHolder.defaultAgeColors);
            }
            // The listener is replaced on every bind so that it captures this group's patient
            // rather than the patient from an earlier use of the view.
            groupHolder.addDiseaseLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addPatientIllness(patientIllRecord);
                }
            });
        }
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        ChildHolder childHolder = null;
        Logger.d("recordtag", getChildrenCount(groupPosition) + "");
        // The returned type is not used.
        getChildType(groupPosition, childPosition);

        if (convertView == null) {
            childHolder = new ChildHolder();
            convertView = inflater.inflate(R.layout.ill_record_child, null);
            childHolder.btn_radio = (RadioButton) convertView.findViewById(R.id.btn_radio);
            childHolder.update_tiem = (TextView) convertView.findViewById(R.id.update_tiem);
            childHolder.patient_tell = (TextView) convertView.findViewById(R.id.patient_tell);
            childHolder.main_doctor = (TextView) convertView.findViewById(R.id.main_doctor);
            convertView.setTag(childHolder);
        } else {
            childHolder = (ChildHolder) convertView.getTag();
        }
        PatientIllRecordList patientIllRecord = patientIllRecordList.get(groupPosition);
        // Guards against a null list, an empty list or a null entry; childPosition is expected to
        // be below the count reported by getChildrenCount.
        if (patientIllRecord.getIllRecordList() != null
                && patientIllRecord.getIllRecordList().size() > 0
                && patientIllRecord.getIllRecordList().get(childPosition) != null) {
            final IllRecordList illRecord = patientIllRecord.getIllRecordList().get(childPosition);
            childHolder.illRecordList = illRecord;
            childHolder.patient_tell.setText("主诉：" + illRecord.getMainCase());
            // The radio is hidden, but its checked state is still set from selectRecord below.
            childHolder.btn_radio.setVisibility(View.GONE);
            // A row is checked only when its id equals the selected record's id. Otherwise it is
            // explicitly unchecked, so a recycled row does not keep the check from another record.
            if (selectRecord != null && selectRecord.getIllCaseInfoId().equals(illRecord.getIllCaseInfoId())) {
                childHolder.btn_radio.setChecked(true);
            } else {
                childHolder.btn_radio.setChecked(false);
            }
            // Any check change makes this row's record the selection and redraws the list, so that
            // every other row unchecks itself on rebind.
            childHolder.btn_radio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    selectRecord = illRecord;
                    notifyDataSetChanged();
                }
            });

            // The update time goes through TimeUtils.s_long_2_str before it is shown.
            childHolder.update_tiem.setText("最近更新时间: "
                    + TimeUtils.s_long_2_str(illRecord.getUpdateTime()));
            childHolder.main_doctor.setText("医生：" + illRecord.getDoctorName());
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Called with the group's patient when its add area is tapped.
     */
    public abstract void addPatientIllness(PatientIllRecordList patientIllRecord);

    public IllRecordList getSelectIllRecord() {
        // Null until a record has been selected.
        return selectRecord;
    }
}
