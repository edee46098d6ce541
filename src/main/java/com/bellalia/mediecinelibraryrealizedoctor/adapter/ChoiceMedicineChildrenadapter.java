/*
 * Binds each found medicine to a row of the given layout, with its name, maker, package and a
 * check box. The children, cart and choice collections are held by reference, so every change made
 * here is seen by whoever passed them in. Ticking or unticking a box calls choose, which records
 * the state by medicine id, takes every cart entry with that id out, adds the medicine back when
 * chosen and saves the whole cart through MedicineList.
 */
package com.bellalia.mediecinelibraryrealizedoctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.bellalia.mediecinelibraryrealizedoctor.R;
import com.bellalia.mediecinelibraryrealizedoctor.entity.MedicineInfo;
import com.bellalia.mediecinelibraryrealizedoctor.entity.MedicineList;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * The medicines found by a search, each with a box that puts it into the cart or takes it out;
 * the cart is saved at once.
 */
public class ChoiceMedicineChildrenadapter extends BaseAdapter {

    private final Context mContext;
    private final int mLayoutId;
    private final List<MedicineInfo> mChildren;
    private final List<MedicineInfo> mParents;
    private final HashMap<String, Boolean> mChoice;

    public ChoiceMedicineChildrenadapter(Context context, int layoutId, List<MedicineInfo> children,
                                         List<MedicineInfo> parents, HashMap<String, Boolean> choice) {
        mContext = context;
        mLayoutId = layoutId;
        mChildren = children;
        mParents = parents;
        mChoice = choice;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view shows no rows instead of failing.
        return mChildren == null ? 0 : mChildren.size();
    }

    @Override
    public MedicineInfo getItem(int position) {
        return mChildren.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is; only a missing row is inflated.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(mLayoutId, parent, false);
        }
        final MedicineInfo medicine = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_medicine_name)).setText(medicine.title);
        ((TextView) convertView.findViewById(R.id.tv_factory)).setText(medicine.manufacturer);
        ((TextView) convertView.findViewById(R.id.tv_specification)).setText(medicine.pack_specification);
        CheckBox box = (CheckBox) convertView.findViewById(R.id.cb_choice);
        // The listener is cleared before setChecked, since a recycled row still carries the
        // listener of its previous medicine and would otherwise add that medicine to the cart or
        // take it out.
        box.setOnCheckedChangeListener(null);
        // A missing or null entry counts as unchecked.
        box.setChecked(Boolean.TRUE.equals(mChoice.get(medicine.id)));
        box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                choose(medicine, isChecked);
            }
        });
        return convertView;
    }

    private void choose(MedicineInfo medicine, boolean chosen) {
        mChoice.put(medicine.id, chosen);
        // Every entry with the same id is removed first, so ticking never duplicates; e.g. the
        // cart [A, B] becomes [A, B] again when B is ticked, and [A] when it is unticked.
        Iterator<MedicineInfo> iterator = mParents.iterator();
        while (iterator.hasNext()) {
            MedicineInfo parent = iterator.next();
            if (parent.id != null && parent.id.equals(medicine.id)) {
                iterator.remove();
            }
        }
        if (chosen) {
            mParents.add(medicine);
        }
        // The whole cart is written on every change, so the saved cart always matches the list.
        MedicineList.getMedicineList().setShoppingcard(mContext, mParents);
    }
}
