package com.bellalia.dgrouppatient.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bellalia.dgrouppatient.utils.CommonUitls;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * The pictures of one entry of a patient's case (illness material, a cure record, a check bill):
 * one cell a picture.
 */
public class PatientdetailNewImgAdapter extends BaseAdapter<String> {

    public PatientdetailNewImgAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = GridImgAdapter.newImageCell(mContext, 70);
        }
        ImageLoader.getInstance().displayImage(GridImgAdapter.toImageUri(dataSet.get(position)), imageView,
                CommonUitls.getOptions());
        return imageView;
    }
}
