/*
 * Loads each image URL in its list into the row's picture ImageView through the shared ImageLoader
 * instance. It binds rows the same way as the inline grid adapter in TreatmentRecordAdapter.
 */
package com.bellalia.dgrouppatient.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bellalia.common.adapter.CommonAdapter;
import com.bellalia.common.adapter.ViewHolder;
import com.bellalia.dgrouppatient.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class TreatmentRecordPictureAdapter extends CommonAdapter<String> {

    public TreatmentRecordPictureAdapter(Context context, List<String> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void bind(ViewHolder holder, String data) {
        ImageView imageView = (ImageView) holder.getView(R.id.picture);
        ImageLoader.getInstance().displayImage(data, imageView);
    }
}
