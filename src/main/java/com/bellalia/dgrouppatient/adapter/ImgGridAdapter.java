package com.bellalia.dgrouppatient.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bellalia.dgrouppatient.R;
import com.bellalia.dgrouppatient.utils.CommonUitls;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * The pictures picked for a quick consultation. The item "add" is the tile that adds a picture;
 * every other item is a picture's path or address.
 */
public class ImgGridAdapter extends BaseAdapter<String> {

    /** The item that stands for the add tile. */
    private static final String ADD_PICTURE = "add";

    public ImgGridAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = GridImgAdapter.newImageCell(mContext, 80);
        }
        String path = dataSet.get(position);
        if (ADD_PICTURE.equals(path)) {
            ImageLoader.getInstance().cancelDisplayTask(imageView);
            imageView.setImageResource(R.drawable.icon_addpic_unfocused);
        } else {
            ImageLoader.getInstance().displayImage(GridImgAdapter.toImageUri(path), imageView,
                    CommonUitls.getOptions());
        }
        return imageView;
    }
}
