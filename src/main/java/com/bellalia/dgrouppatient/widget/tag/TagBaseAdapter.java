/*
 * Supplies one TextView tag for each DiseaseType in the list given to setmList, labelled with the
 * type's name and a cross mark. The adapter keeps the caller's list itself and does not watch it.
 * A caller that changes the list must call notifyDataSetChanged so that a TagCloudLayout observing
 * the adapter rebuilds its tags.
 */
package com.bellalia.dgrouppatient.widget.tag;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bellalia.dgrouppatient.R;
import com.bellalia.dgrouppatient.http.bean.DiseaseType;

import java.util.List;

/**
 * The chosen disease types shown as tags in a TagCloudLayout: one tag a type, showing its name
 * with a mark that a tap takes it away.
 */
public class TagBaseAdapter extends BaseAdapter {

    private final Context mContext;

    private List<DiseaseType> mList;

    public TagBaseAdapter(Context context) {
        mContext = context;
    }

    public List<DiseaseType> getmList() {
        return mList;
    }

    /**
     * Stores the caller's list, not a copy; null gives zero tags.
     */
    public void setmList(List<DiseaseType> list) {
        mList = list;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public DiseaseType getItem(int position) {
        // A null list fails here, but getCount then reports 0, so callers that go by the count
        // never reach this.
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A passed-in view is reused as it is and only relabelled. TagCloudLayout always passes
        // null, so it gets a new view each time.
        TextView tag = (TextView) convertView;
        if (tag == null) {
            float density = mContext.getResources().getDisplayMetrics().density;
            tag = new TextView(mContext);
            tag.setGravity(Gravity.CENTER);
            tag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tag.setTextColor(mContext.getResources().getColor(R.color.action_bar_bg_color));
            tag.setBackgroundResource(R.drawable.bg_tag);
            // 10 dp of padding on the sides and 5 dp at top and bottom, converted to pixels.
            tag.setPadding((int) (10 * density), (int) (5 * density), (int) (10 * density), (int) (5 * density));
            tag.setSingleLine(true);
        }
        tag.setText(getItem(position).getName() + " ×");
        return tag;
    }
}
