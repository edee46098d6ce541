/*
 * Shows a screen where the patient records the result of one check item: the date it was done, a
 * written result and up to eight pictures. onCreate reads the intent extras, sets up the image
 * grid and loads any saved values for the item by id. Picked pictures go through the picker, are
 * compressed, uploaded, and their returned URLs are added to selectedPicture, which also drives
 * the grid adapter. Submitting posts the date, the text and a comma-joined list of URLs. On
 * success it marks other screens for refresh and finishes.
 */
package com.bellalia.dgrouppatient.ui.me;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bellalia.common.BaseActivity;
import com.bellalia.common.utils.TimeUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.dgrouppatient.Constants;
import com.bellalia.dgrouppatient.R;
import com.bellalia.dgrouppatient.db.UserSp;
import com.bellalia.dgrouppatient.entity.MyCheckItem;
import com.bellalia.dgrouppatient.ui.health.PlanDoItemsActivity;
import com.bellalia.dgrouppatient.utils.FileUtil;
import com.bellalia.dgrouppatient.utils.volley.ObjectResult;
import com.bellalia.dgrouppatient.utils.volley.StringJsonObjectRequest;
import com.bellalia.dgrouppatient.widget.NoScrollGridView;
import com.bellalia.dgrouppatient.widget.dialog.TimeDialog;
import com.bellalia.im.httppolling.activities.Patient2DoctorHealthPlanChatActivity;
import com.bellalia.imsdk.net.UploadEngine7Niu;
import com.bellalia.projectshare.ui.PhotoViewerActivity;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class MyCheckListDetailAddActivity extends BaseActivity {
    private static final String TAG = MyCheckListDetailAddActivity.class.getSimpleName();

    private LayoutInflater inflater;
    private GridAdapter adapter;
    /**
     * Picture URLs or local paths in grid order. When present, the ADDPIC marker is always the
     * last entry and is shown as the "add" tile. Every method that changes this list keeps that
     * order.
     */
    private ArrayList<String> selectedPicture = new ArrayList<>();
    /**
     * Marker entry that stands for the add tile in selectedPicture. It is compared with equals,
     * never by position.
     */
    private String ADDPIC = "add";
    private static final int REQUEST_PICK = 0;
    private MyCheckItem myCheckItem;
    private DisplayImageOptions options;
    private String title = "";
    private String time = "";
    private String contentType = "application/octet-stream";
    private String results = "";

    private String id;
    private String checkUpId;
    private String fromId;
    /**
     * A value of 4 selects the upload endpoint in commit and also refreshes the health-plan
     * screens. Any other value uses the update endpoint. It stays 0 when the extra is absent.
     */
    private int orderType;

    /**
     * Filled by ButterKnife.bind in onCreate. These bindings are optional, so a view missing from
     * the layout leaves its field null.
     */
    @Nullable
    @Bind(R.id.back_btn)
    Button back_btn;

    @Nullable
    @Bind(R.id.top_txt)
    TextView top_txt;

    @Nullable
    @Bind(R.id.tv_title)
    TextView tv_title;

    @Nullable
    @Bind(R.id.time_layout)
    RelativeLayout time_layout;

    @Nullable
    @Bind(R.id.tv_time)
    TextView tv_time;

    @Nullable
    @Bind(R.id.tv_result)
    EditText tv_result;

    @Nullable
    @Bind(R.id.gridview)
    NoScrollGridView gridview;

    @Nullable
    @Bind(R.id.commit_btn)
    Button commit_btn;

    /**
     * Stays null until the user picks a date or getData loads one. onCommitBtnClicked refuses to
     * submit while it is empty.
     */
    private String visitingTime;

    /**
     * Created on the UI thread, so every message runs there. What 1 carries a compressed file path
     * to upload, what 0 reports a failure, and what 2 is passed on as a what 0 message.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    uploadImage(String.valueOf(msg.obj));
                    break;
                case 0:
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    ToastUtil.showToast(MyCheckListDetailAddActivity.this, "图片上传失败");
                    break;
                case 2:
                    mHandler.obtainMessage(0).sendToTarget();
                    break;
            }
        }

        ;
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_checklist_detail_add);
        // Binding has to come before initData, because initData writes the title into tv_title.
        ButterKnife.bind(this);
        initData();
        initView();
        getData();
    }

    private void initData() {
        if (getIntent().hasExtra("title")) {
            title = getIntent().getStringExtra("title");
            tv_title.setText(title);
        }
        if (getIntent().hasExtra("checkUpId")) {
            checkUpId = getIntent().getStringExtra("checkUpId");
        }
        if (getIntent().hasExtra("id")) {
            id = getIntent().getStringExtra("id");
        }
        if (getIntent().hasExtra("fromId")) {
            fromId = getIntent().getStringExtra("fromId");
        }
        if (getIntent().hasExtra("orderType")) {
            orderType = getIntent().getIntExtra("orderType", 0);
        }

    }

    /**
     * Also adds the ADDPIC marker before getData runs. getData depends on that, because it inserts
     * loaded URLs just before the last entry.
     */
    private void initView() {


        // Sets up the ImageLoader singleton for the whole process: MD5 disk file names, a cap of
        // 100 cached disk files, 10 s connect and 60 s read timeouts, and newest-request-first
        // loading.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .threadPriority(Thread.NORM_PRIORITY - 2)// 设置线程的优先级
                .memoryCache(new WeakMemoryCache())
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())// 将保存的文件名need来自MD5
                .tasksProcessingOrder(QueueProcessingType.LIFO)// 设置图片下载和显示的工作队列排序
                .imageDownloader(new BaseImageDownloader(this, 10 * 1000, 60 * 1000))
                .memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024))// 你可以通过自己的内存缓存实现
                .discCacheFileCount(100) // 缓存的文件数量
                .build();// 开始构建

        ImageLoader.getInstance().init(config);

        // RGB_565 uses two bytes per pixel instead of four, which halves the memory each thumbnail
        // needs. Images fade in over 300 ms.
        options = new DisplayImageOptions.Builder().resetViewBeforeLoading(true)
                .cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY)
                .cacheInMemory(true).cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new FadeInBitmapDisplayer(300))
                .build();

        selectedPicture.add(ADDPIC);

        inflater = LayoutInflater.from(this);
        adapter = new GridAdapter();
        gridview.setAdapter(adapter);

        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // The add tile opens the picker with a limit of one picture. Any other entry is a
                // URL or path that opens in the full-screen viewer.
                String temp = selectedPicture.get(arg2);
                if (temp.equals(ADDPIC)) {
                    Intent intent = new Intent(MyCheckListDetailAddActivity.this, SelectPictureActivity.class);
                    intent.putExtra("intent_max_num", 1);
                    startActivityForResult(intent, REQUEST_PICK);
                } else {
                    Intent intent = new Intent(context, PhotoViewerActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("intent_extra_image_url", temp);
                    context.startActivity(intent);
                }
            }
        });

        // 长按删除
        gridview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

 @Override
 public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
 // Long-pressing the add tile does nothing. Returning true consumes the event, so the normal item
 // click does not fire as well.
 String temp = selectedPicture.get(arg2);
 if (!temp.equals(ADDPIC)) {
 // make dialog
 dialog(arg2);
 }
 return true;
 }
 });

    }

    @Nullable
    @OnClick(R.id.back_btn)
    void onBackStepBtnClicked() {
        finish();
    }

    @Nullable
    @OnClick(R.id.time_layout)
    void onTimeBtnClicked() {
        // The dialog starts on today's date, built by getDateStr.
        TimeDialog timeDialog = new TimeDialog(this, getDateStr());
        timeDialog.setOnTimeResultListener(new TimeDialog.OnTimeResultListener() {
            @Override
            public void onTimeResult(String result) {
                Calendar c = Calendar.getInstance();
                int year = c.get(Calendar.YEAR); //获取年
                int month = c.get(Calendar.MONTH) + 1; //获取月份，0表示1月份
                int date = c.get(Calendar.DATE); //获取日

                // Reads the result as yyyy-MM-dd using fixed offsets: year from chars 0-4, month
                // from 5-7, day from 8-10. A result in any other shape makes parseInt throw.
                int mYear = Integer.parseInt(result.substring(0, 4));
                int mMonth = Integer.parseInt(result.substring(5, 7));
                int mDay = Integer.parseInt(result.substring(8, 10));
                // Rejects any date after today. It compares year first, then month, then day, and
                // each later value shows a toast and leaves the previous date in place.
                if (mYear - year > 0) {
                    ToastUtil.showToast(MyCheckListDetailAddActivity.this, "不能大于今天");
                    return;
                } else if ((mYear - year) == 0) {
                    if ((mMonth - month) > 0) {
                        ToastUtil.showToast(MyCheckListDetailAddActivity.this, "不能大于今天");
                        return;
                    } else if ((mMonth - month) == 0 && (mDay - date) > 0) {
                        ToastUtil.showToast(MyCheckListDetailAddActivity.this, "不能大于今天");
                        return;
                    }
                }
                tv_time.setText(result);
                // A fixed time of 08:00 is added to the picked day. commit turns this string into
                // a timestamp with TimeUtils.getTimeStamp.
                visitingTime = result + " 08:00";
            }
        });
        timeDialog.show();
    }

    /**
     * @return format: yyyy-MM-dd
     */
    private String getDateStr() {
        // Month is 0-based in Calendar, so 1 is added. Month and day are padded to two digits.
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        String result = calendar.get(Calendar.YEAR) + "-" + formatTime(calendar.get(Calendar.MONTH) + 1) + "-" + formatTime(calendar.get(Calendar.DAY_OF_MONTH));

        return result;
    }

    /**
     * Pads one-digit values, for example 7 becomes "07" while 12 stays "12".
     */
    private String formatTime(int t) {
        return t >= 10 ? "" + t : "0" + t;
    }

    @Nullable
    @OnClick(R.id.commit_btn)
    void onCommitBtnClicked() {
        // The text is read on every tap, so edits replace any result loaded by getData.
        results = tv_result.getText().toString();
        if(TextUtils.isEmpty(visitingTime)){
            ToastUtil.showToast(context, "请选择检查时间");
        }else if(this.selectedPicture!=null&&this.selectedPicture.size()>1){
            commit();
        }else{
            ToastUtil.showToast(context, "请上传就诊结果");
        }
    }

    private void getData() {
        mDialog.show();
        HashMap<String, String> params = new HashMap<>();
        params.put("checkItemId", id);
        params.put("access_token", UserSp.getInstance(context).getAccessToken(""));

        StringJsonObjectRequest<MyCheckItem> request;
        request = new StringJsonObjectRequest<MyCheckItem>(Constants.GETCHECKITEMDETAILBYID, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                ToastUtil.showErrorNet(context);

            }
        }, new StringJsonObjectRequest.Listener<MyCheckItem>() {
            @Override
            public void onResponse(ObjectResult<MyCheckItem> result) {
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                if (result.getResultCode() == 1) {
                    myCheckItem = result.getData();
                    if (myCheckItem != null) {

                        if (myCheckItem.getImageList() != null
                                && myCheckItem.getImageList().size() > 0) {
                            // Loaded URLs go in at size()-1, just before the add tile, so the tile
                            // stays last. With eight loaded images the list holds nine entries, so
                            // the tile is then removed.
                            selectedPicture.addAll(selectedPicture.size() - 1, myCheckItem.getImageList());
                            if(selectedPicture.size() > 8){
                                selectedPicture.remove(ADDPIC);
                            }
                            adapter.notifyDataSetChanged();
                        }

                        if(!TextUtils.isEmpty(myCheckItem.getResults())){
                            results = myCheckItem.getResults();
                            tv_result.setText(results);
                            tv_result.setSelection(tv_result.getText().toString().length());

                        }

                        // The server time is in milliseconds. Dividing by 1000 gives the seconds
                        // value used for visitingTime, which marks the date as already chosen for
                        // the commit check. The shown text prefers the server's formatted string.
                        if(myCheckItem.getVisitingTime() != 0){
                            visitingTime = TimeUtils.sk_time_long_to_chat_time_str(myCheckItem.getVisitingTime()/1000);
                            if(!TextUtils.isEmpty(myCheckItem.getVisitingTimeStr())){
                                tv_time.setText(myCheckItem.getVisitingTimeStr());
                            }else{
                                tv_time.setText(TimeUtils.s_long_2_str(myCheckItem.getVisitingTime()));
                            }

                        }
                    }
                } else {
                    ToastUtil.showToast(context, result.getResultMsg());
                }

            }
        }, MyCheckItem.class, params);
        // 5 s timeout with one retry. Volley's backoff multiplier of 1 doubles the retry's timeout
        // to 10 s.
        request.setRetryPolicy(new DefaultRetryPolicy(5 * 1000, 1, 1.0f));
        addDefaultRequest(request);
    }

    private void commit() {
        mDialog.show();
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", UserSp.getInstance(context).getAccessToken(""));
        params.put("id", id);
        params.put("fromId", fromId);
        // results comes from the text field and is normally not null. This still makes sure an
        // empty string, not null, goes into the params.
        if (results == null) {
            results = "";
        }
        params.put("results", results);
        if (!TextUtils.isEmpty(visitingTime)) {
            params.put("visitingTime", "" + TimeUtils.getTimeStamp(visitingTime));
        }
        if (this.selectedPicture != null) {
            String imageListStr = "";
            // Joins the entries that are not the add tile, then cuts the trailing comma. For
            // example ["u1","u2","add"] gives "u1,u2". With no pictures, imageList is sent empty.
            for (int i = 0; i < this.selectedPicture.size(); i++) {
                if (!this.selectedPicture.get(i).equals(ADDPIC)) {
                    imageListStr += this.selectedPicture.get(i) + ",";
                }
            }
            if (!TextUtils.isEmpty(imageListStr)) {
                imageListStr = imageListStr.substring(0, imageListStr.lastIndexOf(","));
            }
            params.put("imageList", imageListStr);

        }
        StringJsonObjectRequest<String> request = new StringJsonObjectRequest<String>(orderType == 4 ? Constants.UPLOADCHECKITEM : Constants.UPDATECHECKITEM, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                ToastUtil.showErrorNet(context);

            }
        }, new StringJsonObjectRequest.Listener<String>() {
            @Override
            public void onResponse(ObjectResult<String> result) {
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                if (result.getResultCode() == 1) {
                    // Static flags tell the detail list, and for order type 4 the chat and plan
                    // screens too, to reload when they show again.
                    MyCheckListDetailActivity.refresh = true;
                    if(orderType == 4){
                        Patient2DoctorHealthPlanChatActivity.needRefresh = true;
                        PlanDoItemsActivity.needRefresh = true;
                    }
                    finish();

                } else {
                    ToastUtil.showToast(context, result.getResultMsg());
                }
            }
        }, String.class, params);
        request.setRetryPolicy(new DefaultRetryPolicy(5 * 1000, 1, 1.0f));
        addDefaultRequest(request);
    }

    public void dialog(final int index) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("确认删除吗？");
        builder.setTitle("提示");
        builder.setPositiveButton("确认",
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        // Removing the entry at index is safe here because the long-click listener
                        // never passes the add tile's index.
                        selectedPicture.remove(index);
                        // Puts the add tile back at the end once the list drops below eight
                        // entries. For example, deleting one of eight pictures leaves seven, so
                        // the tile returns.
                        if (selectedPicture.size() < 8
                                && !selectedPicture.contains(ADDPIC)) {
                            selectedPicture.add(ADDPIC);
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
        builder.setNegativeButton("取消",
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    class GridAdapter extends BaseAdapter {

        ViewGroup.LayoutParams params = new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        @Override
        public int getCount() {
            return selectedPicture.size();
        }

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup arg2) {

            View view = inflater.inflate(R.layout.item_p, null);

            ImageView iv = (ImageView) view.findViewById(R.id.iv_pic);
            String path = selectedPicture.get(position);
            if (!TextUtils.isEmpty(path) && path.equals(ADDPIC)) {
                iv.setImageResource(R.drawable.icon_addpic_unfocused);
            } else {
                if (path.contains("http://")) {
                    ImageLoader.getInstance().displayImage(path, iv,
                            options, null);
                } else {
                    ImageLoader.getInstance().displayImage("file://" + path, iv,
                            options, null);
                }
            }
            return view;
        }

    }

    //    handle result
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // A cancelled pick returns early, so the intent is never read in that case.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_PICK:
                final List<String> selectedPictureList = (ArrayList<String>) intent.getSerializableExtra("intent_selected_picture");
                int fromTag = intent.getIntExtra("from", 0);
                // from == 1 marks a camera shot, which is compressed first at quality 80 and then
                // handed to uploadImage through the handler. Gallery picks are uploaded directly.
                // Only the first picture is used, matching the limit of one set in the picker.
                if (fromTag == 1) {    //拍摄照片回调
                    mDialog.setMessage("正在处理图片");
                    mDialog.show();
                    if (selectedPictureList != null && selectedPictureList.size() > 0) {
                        getImagePath(selectedPictureList.get(0));
                    }
                } else {  //相册
                    if (selectedPictureList != null && selectedPictureList.size() > 0) {
                        uploadImage(selectedPictureList.get(0));
                    }
                }

                break;
        }
    }

    /**
     * 压缩图片
     *
     * @param picFilePath
     */
    private void getImagePath(final String picFilePath) {
        try {
            // On success, what 1 passes the compressed path to uploadImage. If the file is
            // missing, what 0 dismisses the progress dialog and shows the failure toast.
            String path = FileUtil.compressImage(picFilePath, 80);
            Message msg = new Message();
            msg.what = 1;
            msg.obj = path;
            mHandler.sendMessage(msg);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Message msg = new Message();
            msg.what = 0;
            mHandler.sendMessage(msg);
        }
    }

    private void uploadImage(String filePath) {
        // If compression cannot find the file, filePath keeps its earlier value and the upload is
        // still tried with it.
        try {
            filePath = FileUtil.compressImage(filePath, 70);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        mDialog.setMessage("正在上传");
        mDialog.show();
        UploadEngine7Niu.uploadPatientFile(filePath, new UploadEngine7Niu.UploadObserver7Niu() {
            @Override
            public void onUploadSuccess(String url) {
                mDialog.dismiss();
                // Takes the add tile out, adds the new URL, then puts the tile back if fewer than
                // eight entries remain. This keeps the tile last and stops adding it after the
                // eighth picture.
                selectedPicture.remove(ADDPIC);
                selectedPicture.add(url);
                if (selectedPicture.size() < 8) {
                    selectedPicture.add(ADDPIC);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onUploadFailure(String msg) {
                mDialog.dismiss();
                ToastUtil.showToast(context, "图片上传失败");
            }
        });


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


}
