package com.bellalia.dgrouppatient.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.bellalia.dgrouppatient.utils.CommonUitls;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * A grid of pictures, one cell a picture. An item is a picture address: a web or "drawable://"
 * address as it is, anything else a local file path.
 */
public class GridImgAdapter extends BaseAdapter<String> {

    public GridImgAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = newImageCell(mContext, 80);
        }
        ImageLoader.getInstance().displayImage(toImageUri(dataSet.get(position)), imageView,
                CommonUitls.getOptions());
        return imageView;
    }

    /** A square, cropped picture cell of the given size in dp. */
    static ImageView newImageCell(Context context, int sizeDp) {
        ImageView imageView = new ImageView(context);
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, sizeDp,
                context.getResources().getDisplayMetrics());
        imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    /** The address the image loader takes: a path without a scheme is a local file. */
    static String toImageUri(String path) {
        if (path == null || path.contains("://")) {
            return path;
        }
        return "file://" + path;
    }
}
