/*
 * Fills one two-line row a patient: the name with the relation in full-width brackets as the
 * title, and sex, age and phone, two spaces apart, as the note.
 */
package com.bellalia.dgrouppatient.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellalia.dgrouppatient.http.bean.PatientItem;

import java.util.List;

/**
 * The patients a user manages: the name and relation ("本人" for the user), then sex, age and
 * phone.
 */
public class PatientAdapter extends BaseAdapter<PatientItem> {

    public PatientAdapter(Context context, List<PatientItem> items) {
        super(context, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row = (LinearLayout) convertView;
        if (row == null) {
            row = MedicalRecordFolderAdapter.newTwoLineRow(mContext);
        }
        PatientItem item = dataSet.get(position);
        String relation = item.relation == null ? "" : "（" + item.relation + "）";
        ((TextView) row.getChildAt(0)).setText(item.userName + relation);
        StringBuilder note = new StringBuilder();
        // Sex 1 and 2 are the only values shown; any other leaves the start blank and trim then
        // drops the leading spaces: sex 0 with age "5" gives "5", sex 2 with only tel "123" gives
        // "女  123".
        note.append(item.sex == 1 ? "男" : item.sex == 2 ? "女" : "");
        if (item.ageStr != null) {
            note.append("  ").append(item.ageStr);
        }
        if (item.tel != null) {
            note.append("  ").append(item.tel);
        }
        ((TextView) row.getChildAt(1)).setText(note.toString().trim());
        return row;
    }
}
