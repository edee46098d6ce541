/*
 * Binds DocumentModel entries to rows of the health_science_item layout, each showing an image, a
 * title and a description. getView inflates a row only when the list has no view to recycle, keeps
 * its three child views in a ViewHolder stored as the view's tag, and loads the picture through
 * the shared ImageLoader.
 */
package com.bellalia.dgrouppatient.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalia.dgrouppatient.R;
import com.bellalia.dgrouppatient.http.bean.DocumentModel;
import com.bellalia.dgrouppatient.utils.CommonUitls;
import com.nostra13.universalimageloader.core.ImageLoader;

public class HealthScienceAdapter extends BaseAdapter<DocumentModel> {


    private Context mContext;
    private LayoutInflater layoutInflater;
    /**
     * Overwritten on every getView call with the holder of the row being bound, so it only means
     * something during that call.
     */
    private ViewHolder holder;

    public HealthScienceAdapter(Context context) {
        super(context);
        this.mContext = context;
        layoutInflater = LayoutInflater.from(context);


    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        // Lookups by id run once per inflated row; a recycled row gets its views back from the tag
        // instead.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.health_science_item, null);

            holder = new ViewHolder();
            holder.health_img = (ImageView) convertView.findViewById(R.id.health_img);
            holder.health_title = (TextView) convertView.findViewById(R.id.health_title);
            holder.health_desp = (TextView) convertView.findViewById(R.id.health_desp);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        DocumentModel bean = dataSet.get(position);

        if(!TextUtils.isEmpty(bean.getCopyPath())){
            ImageLoader.getInstance().displayImage(dataSet.get(position).getCopyPath(), holder.health_img, CommonUitls.getDefaultOptions());
        }else {
            ImageLoader.getInstance().displayImage("drawable://" + R.drawable.online_default_img, holder.health_img);
        }
        holder.health_title.setText(bean.getTitle());
        holder.health_desp.setText(bean.getDescription());
        return convertView;
    }

    public class ViewHolder {
        ImageView health_img;
        TextView health_title;
        TextView health_desp;

    }

}
