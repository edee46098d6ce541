/*
 * Binds check results to rows holding a title, the result text and an image grid, through the
 * CommonAdapter bind hook. When a result has images, the grid gets its own CommonAdapter over
 * those URLs, each loaded with ImageLoader. Tapping an image opens PhotoViewerActivity with the
 * URL passed through StringUtils.thumbnailUrl2originalUrl. Results without images hide the grid.
 */
package com.bellalia.dgrouppatient.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.bellalia.common.adapter.CommonAdapter;
import com.bellalia.common.adapter.ViewHolder;
import com.bellalia.common.utils.StringUtils;
import com.bellalia.dgrouppatient.R;
import com.bellalia.dgrouppatient.http.bean.TrainDetailResponse;
import com.bellalia.projectshare.ui.PhotoViewerActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Arrays;

public class CheckResultAdapter extends CommonAdapter<TrainDetailResponse.Result> {
    public CheckResultAdapter(Context context, int layoutId){
        super(context, layoutId);
    }

    @Override
    public void bind(ViewHolder holder, TrainDetailResponse.Result data) {
        holder.setText(R.id.title, data.getTitle());
        holder.setText(R.id.results, data.getResults());
        showPicture(holder, data);
    }

    private void showPicture(ViewHolder holder, TrainDetailResponse.Result data) {
        // A null array and an empty array both count as having no pictures.
        if (data.getImageList() == null || data.getImageList().length == 0) {
            holder.setVisibility(R.id.picture, View.GONE);
        } else {
            GridView picture = holder.getView(R.id.picture);
            picture.setVisibility(View.VISIBLE);
            // The listener and the inner adapter are set again on each bind, so a reused row acts
            // on its current result.
            picture.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Items of the inner adapter are the URL strings it was given, which makes
                    // this cast hold.
                    String imageUrl = (String) parent.getItemAtPosition(position);
                    Intent intent = new Intent(mContext, PhotoViewerActivity.class);
                    intent.putExtra("intent_extra_image_url", StringUtils.thumbnailUrl2originalUrl(imageUrl));
                    mContext.startActivity(intent);
                }
            });
            // Arrays.asList wraps the array as a fixed-size list without copying it.
            picture.setAdapter(new CommonAdapter<String>(mContext, Arrays.asList(data.getImageList()), R.layout.grid_view_item_check_result_picture) {
                @Override
                public void bind(ViewHolder holder, String data) {
                    ImageView imageView = holder.getView(R.id.picture);
                    ImageLoader.getInstance().displayImage(data, imageView);
                }
            });
        }
    }

}
