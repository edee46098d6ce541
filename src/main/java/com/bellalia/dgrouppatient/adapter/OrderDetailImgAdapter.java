package com.bellalia.dgrouppatient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bellalia.dgrouppatient.utils.CommonUitls;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * The pictures of an order (the illness pictures, a cure record's pictures): one cell a picture;
 * getItem gives the picture's address.
 */
public class OrderDetailImgAdapter extends BaseAdapter<String> {

    public OrderDetailImgAdapter(Context context, LayoutInflater inflater) {
        super(context);
        this.mInflater = inflater;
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
