/*
 * Shows case records as two-line rows: newTwoLineRow builds a vertical layout with a title view
 * and then a note view, and getView fills them with the doctor's name and the chief complaint.
 * PatientAdapter and PlanMedicineAdapter build their rows with the same method.
 */
package com.bellalia.dgrouppatient.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellalia.dgrouppatient.R;
import com.bellalia.dgrouppatient.http.bean.MedicalRecordDetails;

/**
 * A patient's case records, one a doctor: the doctor's name over the record's chief complaint.
 */
public class MedicalRecordFolderAdapter extends BaseAdapter<MedicalRecordDetails.PageDataEntity> {

    public MedicalRecordFolderAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row = (LinearLayout) convertView;
        if (row == null) {
            row = newTwoLineRow(mContext);
        }
        // Children are read by index, so this relies on the order newTwoLineRow adds them in:
        // title at 0, note at 1.
        MedicalRecordDetails.PageDataEntity bean = dataSet.get(position);
        ((TextView) row.getChildAt(0)).setText(bean.getDoctorName());
        ((TextView) row.getChildAt(1)).setText(bean.getMainCase());
        return row;
    }

    /** A row with a title line (child 0) over a grey one-line note (child 1). */
    static LinearLayout newTwoLineRow(Context context) {
        // Sizes are given in dp and turned into pixels by density: at density 2 the 15dp side
        // padding is 30px, the 12dp top and bottom padding 24px, and the note's 4dp gap 8px.
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        int padding = (int) (12 * density);
        row.setPadding((int) (15 * density), padding, (int) (15 * density), padding);
        TextView title = new TextView(context);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        title.setTextColor(context.getResources().getColor(R.color.text_black));
        title.setSingleLine(true);
        row.addView(title);
        TextView note = new TextView(context);
        note.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        note.setTextColor(context.getResources().getColor(R.color.text_grey));
        note.setSingleLine(true);
        note.setPadding(0, (int) (4 * density), 0, 0);
        row.addView(note);
        return row;
    }
}
