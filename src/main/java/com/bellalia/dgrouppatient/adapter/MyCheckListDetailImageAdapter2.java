/*
 * Lists the check items of one check bill, one row each. An item's results text and image URLs
 * decide whether its row offers an add button, shows a status text, or shows the results with a
 * thumbnail grid. fillValues sets up each row; showPicture then gives that row's grid a fresh
 * GridAdapter, whose views come from the adapter-wide inflater that showPicture assigns. Tapping a
 * thumbnail opens the full image viewer. Tapping the add button or a filled row opens the add
 * screen through addClick, which passes the current checkBillId.
 */
package com.bellalia.dgrouppatient.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.bellalia.common.utils.TimeUtils;
import com.bellalia.dgrouppatient.R;
import com.bellalia.dgrouppatient.entity.MyCheckItem;
import com.bellalia.dgrouppatient.ui.me.MyCheckListDetailActivity;
import com.bellalia.dgrouppatient.ui.me.MyCheckListDetailAddActivity;
import com.bellalia.dgrouppatient.widget.NoScrollGridView;
import com.bellalia.im.adapter.BaseCustomAdapter;
import com.bellalia.projectshare.ui.PhotoViewerActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MyCheckListDetailImageAdapter2 extends BaseCustomAdapter<MyCheckItem> {
    private MyCheckListDetailActivity activity;
    /**
     * Sent as fromId when the add screen opens. An empty value hides the add button on rows with
     * no data, and setCheckBillId can change it after construction.
     */
    private String checkBillId;
    /**
     * Holds only the grid adapter created last, since showPicture replaces it for every row that
     * has images.
     */
    private GridAdapter adapter;
    /**
     * Assigned only in showPicture; GridAdapter.getView reads it.
     */
    private LayoutInflater inflater;

    public MyCheckListDetailImageAdapter2(MyCheckListDetailActivity activity, Context context, int layoutId, MyCheckItem[] data, String checkBillId) {
        super(context, layoutId, data);
        this.activity = activity;
        this.checkBillId = checkBillId;
    }

    public MyCheckListDetailImageAdapter2(MyCheckListDetailActivity activity, Context context, int layoutId, List<MyCheckItem> data, String checkBillId) {
        super(context, layoutId, data);
        this.activity = activity;
        this.checkBillId = checkBillId;
    }

    public MyCheckListDetailImageAdapter2(MyCheckListDetailActivity myCheckListDetailActivity, Context context, int myschedule_item, String checkBillId) {
        super(context, myschedule_item);
        this.activity = myCheckListDetailActivity;
        this.checkBillId = checkBillId;
    }

    public void setCheckBillId(String checkBillId) {
        this.checkBillId = checkBillId;
    }

    @Override
    protected BaseViewHolder getViewHolder() {
        return new ViewHolder();
    }

    @Override
    protected void fillValues(BaseViewHolder baseViewHolder, int i) {
        ViewHolder viewHolder = (ViewHolder) baseViewHolder;
        MyCheckItem bean = getItem(i);
        // A row counts as empty when its results text is empty and its image list is null or
        // empty. With a non-empty checkBillId such a row shows only the add button; without one it
        // shows the time label holding a fixed status text. In both cases the root is made
        // non-clickable.
        if (TextUtils.isEmpty(bean.getResults())
                && (bean.getImages() == null || bean.getImages().size() == 0)) {// 没有就是没有或者不生成
            if(!TextUtils.isEmpty(checkBillId)){
                viewHolder.image_layout.setVisibility(View.GONE);
                viewHolder.add_btn.setOnClickListener(new addClick(viewHolder, i));
                viewHolder.add_btn.setVisibility(View.VISIBLE);
                viewHolder.tv_time.setVisibility(View.INVISIBLE);
                viewHolder.root_layout.setClickable(false);
            }else {
                viewHolder.image_layout.setVisibility(View.GONE);
                viewHolder.add_btn.setVisibility(View.INVISIBLE);
                viewHolder.tv_time.setVisibility(View.VISIBLE);
                viewHolder.tv_time.setText("未生成");
                viewHolder.root_layout.setClickable(false);
            }
        } else {// 有值
            viewHolder.image_layout.setVisibility(View.VISIBLE);
            viewHolder.add_btn.setVisibility(View.INVISIBLE);
            viewHolder.tv_time.setVisibility(View.VISIBLE);

                if (!TextUtils.isEmpty(bean.getVisitingTimeStr())) {// 执行时间
                    viewHolder.tv_time.setText(bean.getVisitingTimeStr());
                } else {
                    viewHolder.tv_time
                            .setText(TimeUtils.s_long_2_str(bean.getVisitingTime()));
                }
                viewHolder.root_layout.setOnClickListener(new addClick(viewHolder, i));

        }
        viewHolder.tv_title.setText(bean.getName());// 第一个为标题，标题为结果项目名称

        // The results text has its own view, shown only when non-empty, independent of the
        // empty-row check above.
        if (!TextUtils.isEmpty(bean.getResults())) {// 有值显示
            viewHolder.tv_detail.setVisibility(View.VISIBLE);
            viewHolder.tv_detail.setText(bean.getResults());
        } else {// 没有值 不显示
            viewHolder.tv_detail.setVisibility(View.GONE);
        }
        
        // The grid is populated only when at least one image URL exists and is hidden otherwise,
        // so the early return in showPicture is a second guard.
        if(bean.getImages()!=null && bean.getImages().size()>0){
        	viewHolder.gridview.setVisibility(View.VISIBLE);
        	showPicture(viewHolder,bean.getImages());
        }else{
        	viewHolder.gridview.setVisibility(View.GONE);
        }
    }
    
    /**
     * The click handler looks up the URL by position in the same list the GridAdapter shows, so a
     * grid position is also a list index.
     */
    private void showPicture(ViewHolder holder, final List<String> picture) {
        if (picture.size() == 0) {
            return;
        }
        adapter = new GridAdapter(picture);
        holder.gridview.setAdapter(adapter);
        holder.gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                String temp = picture.get(arg2);
                Intent intent = new Intent(context,
                        PhotoViewerActivity.class);
                // The flag lets startActivity work when context is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("intent_extra_image_url", temp);
                context.startActivity(intent);
            }
        });

        holder.gridview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
                                           final int arg2, long arg3) {

                String s = picture.get(arg2);
                return false;
            }
        });

        // The inflater is set here, before notifyDataSetChanged, so that GridAdapter.getView has
        // it when the grid asks for views.
        inflater = LayoutInflater.from(context);
        adapter.notifyDataSetChanged();
    }
    /**
     * Shows one thumbnail per URL, and getCount is the size of the list. getView inflates a new
     * item_p view on every call without using convertView, then hands the URL to the shared
     * ImageLoader.
     */
    class GridAdapter extends BaseAdapter {
        ViewGroup.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        List<String> picture = new ArrayList<String>();

        public GridAdapter(List<String> picture) {
            this.picture = picture;
        }

        @Override
        public int getCount() {
            return picture.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = inflater.inflate(R.layout.item_p, null);// 加载布局
            ImageView iv = (ImageView) view.findViewById(R.id.iv_pic);
            String path = picture.get(position);
            ImageLoader.getInstance().displayImage(path, iv);
            return view;
        }
    }

    /**
     * Captures the item when constructed, so a click sends that item's name and check item id. It
     * also sends checkBillId as read at click time and a fixed order type of 4.
     */
    class addClick implements View.OnClickListener {
        private int position;
        private MyCheckItem bean;
        private ViewHolder holder;

        public addClick(ViewHolder holder, int position) {
            super();
            this.position = position;
            this.holder = holder;
            bean = getItem(position);
        }

        @Override
        public void onClick(View v) {
            if (bean != null) {
                Intent intent = new Intent(context, MyCheckListDetailAddActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("title", bean.getName());
                intent.putExtra("id", bean.getCheckItemId());

                intent.putExtra("fromId", checkBillId);//业务id
                intent.putExtra("orderType", 4);//业务类型
                context.startActivity(intent);
            }
        }
    }


    /**
     * Every field is nullable because the generated binder uses optional lookups.
     */
    public static class ViewHolder extends BaseViewHolder {
        @Nullable
        @Bind(R.id.root_layout)
        public LinearLayout root_layout;
        @Nullable
        @Bind(R.id.tv_title)
        public TextView tv_title;
        @Nullable
        @Bind(R.id.add_btn)
        public Button add_btn;
        @Nullable
        @Bind(R.id.tv_time)
        public TextView tv_time;
        @Nullable
        @Bind(R.id.image_layout)
        public LinearLayout image_layout;
        @Nullable
        @Bind(R.id.tv_detail)
        public TextView tv_detail;
        @Nullable
        @Bind(R.id.gridview)
        public NoScrollGridView gridview;
        
    }
}
