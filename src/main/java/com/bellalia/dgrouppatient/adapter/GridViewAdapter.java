package com.bellalia.dgrouppatient.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellalia.dgrouppatient.R;
import com.bellalia.dgrouppatient.entity.GridViewHead;
import com.bellalia.dgrouppatient.utils.CommonUitls;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * The members of a tag as a grid: one cell a member (avatar and name), then a last cell that adds
 * members. getSize is the number of member cells, so the add cell is at getAddFriendPosition.
 */
public class GridViewAdapter extends BaseAdapter<GridViewHead> {

    private int mSize;

    public GridViewAdapter(Context context, ArrayList<GridViewHead> data, int size) {
        super(context, data);
        mSize = size;
    }

    /** The number of member cells. */
    public int getSize() {
        return mSize;
    }

    /** The position of the cell that adds members. */
    public int getAddFriendPosition() {
        return mSize;
    }

    /** Takes the member at position out of the grid and redraws it. */
    public void remove(int position) {
        dataSet.remove(position);
        mSize--;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mSize + 1;
    }

    @Override
    public GridViewHead getItem(int position) {
        return position < mSize ? dataSet.get(position) : null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout cell = (LinearLayout) convertView;
        if (cell == null) {
            cell = newCell();
        }
        ImageView avatar = (ImageView) cell.getChildAt(0);
        TextView name = (TextView) cell.getChildAt(1);
        if (position < mSize) {
            GridViewHead head = dataSet.get(position);
            ImageLoader.getInstance().displayImage(head.getPic(), avatar, CommonUitls.getHeadOptions());
            name.setText(head.getName());
        } else {
            ImageLoader.getInstance().cancelDisplayTask(avatar);
            avatar.setImageResource(R.drawable.icon_addpic_unfocused);
            name.setText("");
        }
        return cell;
    }

    /** An avatar of 50dp over a one-line name. */
    private LinearLayout newCell() {
        float density = mContext.getResources().getDisplayMetrics().density;
        LinearLayout cell = new LinearLayout(mContext);
        cell.setOrientation(LinearLayout.VERTICAL);
        cell.setGravity(Gravity.CENTER_HORIZONTAL);
        cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        int padding = (int) (5 * density);
        cell.setPadding(padding, padding, padding, padding);
        ImageView avatar = new ImageView(mContext);
        avatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
        cell.addView(avatar, new LinearLayout.LayoutParams((int) (50 * density), (int) (50 * density)));
        TextView name = new TextView(mContext);
        name.setSingleLine(true);
        name.setGravity(Gravity.CENTER);
        name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        cell.addView(name, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return cell;
    }
}
