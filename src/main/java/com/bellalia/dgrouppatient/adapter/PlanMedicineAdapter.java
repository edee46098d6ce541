/*
 * Lists a care plan's drugs on the shared two-line rows, the general name on top and how to take
 * it below.
 */
package com.bellalia.dgrouppatient.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellalia.dgrouppatient.http.bean.DrugResult;

/**
 * The drugs of a care plan: the drug's general name over how to take it.
 */
public class PlanMedicineAdapter extends BaseAdapter<DrugResult> {

    public PlanMedicineAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row = (LinearLayout) convertView;
        if (row == null) {
            row = MedicalRecordFolderAdapter.newTwoLineRow(mContext);
            ((TextView) row.getChildAt(1)).setSingleLine(false);
        }
        DrugResult drug = dataSet.get(position);
        ((TextView) row.getChildAt(0)).setText(drug.getGeneral_name());
        ((TextView) row.getChildAt(1)).setText(drug.getTitle());
        return row;
    }
}
