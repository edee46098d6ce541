/*
 * Second step of a patient check-in: the patient attaches pictures in three grids and then submits
 * the check-in. Each grid is backed by a list of local file paths that ends in an "add" marker
 * tile, and each grid shows at most eight pictures. Tapping the tile opens SelectPictureActivity.
 * onActivityResult inserts the picks, then posts them as multipart files on a background thread
 * and appends the returned URLs to a comma-joined string kept for that grid. submitData posts the
 * intent's patient, doctor, phone and message together with the first grid's URL string, and opens
 * ViewDetailActivity on success.
 */
package com.bellalia.dgrouppatient.ui.me;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalia.common.BaseActivity;
import com.bellalia.common.http.AsyncHttpClient;
import com.bellalia.common.http.HttpException;
import com.bellalia.common.http.JsonHttpResponseHandler;
import com.bellalia.common.http.RequestParams;
import com.bellalia.common.json.JsonMananger;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.dgrouppatient.Constants;
import com.bellalia.dgrouppatient.R;
import com.bellalia.dgrouppatient.db.UserSp;
import com.bellalia.dgrouppatient.http.FormFile;
import com.bellalia.dgrouppatient.http.action.PatientAction;
import com.bellalia.dgrouppatient.http.bean.CommonUploadResponse;
import com.bellalia.dgrouppatient.http.bean.ReportResponse;
import com.bellalia.dgrouppatient.http.bean.UpLoadDatas;
import com.bellalia.dgrouppatient.ui.doctor.ViewDetailActivity;
import com.bellalia.dgrouppatient.utils.FileUtil;
import com.bellalia.dgrouppatient.utils.MutlUploadUtil;
import com.bellalia.dgrouppatient.widget.NoScrollGridView;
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

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/****************************************************************************
 * 标题: [拍照第二页，填写资料，上传照片]
 * 描述: [拍照第二页，填写资料，上传照片]
 *
 *****************************************************************************/
public class PatientInfoActivityStep2 extends BaseActivity implements View.OnClickListener{

    private static final String BOUNDARY = "------WebKitFormBoundarywL3jvc3wm30NCvQt";
    private static final String MULTIPART_FORM_DATA = "multipart/form-data";
    private static final String END = "\r\n";

    /**
     * Request codes that tell onActivityResult which of the three grids the picker result belongs
     * to.
     */
    private static final int REQUEST_PICK = 0;
    private static final int REQUEST_PICK2 = 1;
    private static final int REQUEST_PICK3 = 2;

    private Button btn_left;
    private TextView tv_title;
    private TextView report_submit_txt;

    /**
     * Each grid, adapter and selectedPicture list with the same suffix form one set: the adapter
     * renders that exact list instance, so edits to the list show after notifyDataSetChanged.
     */
    private NoScrollGridView gridview;
    private NoScrollGridView gridview2;
    private NoScrollGridView gridview3;
    private GridAdapter adapter;
    private GridAdapter adapter2;
    private GridAdapter adapter3;

    /**
     * Local paths of the pictures shown in the first grid, with ADDPIC last whenever fewer than
     * eight pictures are present.
     */
    private ArrayList<String> selectedPicture = new ArrayList<String>();
    private ArrayList<String> selectedPicture2 = new ArrayList<String>();
    private ArrayList<String> selectedPicture3 = new ArrayList<String>();

    private LayoutInflater inflater;
    /**
     * Marker entry placed in the picture lists for the add tile; it is matched with equals, so a
     * real path must never equal it.
     */
    private String ADDPIC = "add";

    private DisplayImageOptions options;

    private String mPatientId;
    private String mDoctorId;
    private String mPhone;
    private String mMessage;

    //8个-imageUrls
    private List<String> filesPath  = new ArrayList<String>();
    /**
     * Paths of the latest pick for grids two and three, and, below, the FormFile arrays built from
     * them for the upload thread.
     */
    private List<String> filesPath2  = new ArrayList<String>();
    private List<String> filesPath3  = new ArrayList<String>();
    private FormFile[] files;
    private FormFile[] files2;
    private FormFile[] files3;
    /**
     * Upload results per grid, replaced by each successful upload's returned list.
     */
    private List<UpLoadDatas> imageFileList  = new ArrayList<UpLoadDatas>();
    private List<UpLoadDatas> imageFileList2  = new ArrayList<UpLoadDatas>();
    private List<UpLoadDatas> imageFileList3  = new ArrayList<UpLoadDatas>();
    /**
     * Comma-terminated lists of uploaded URLs, one per grid, grown by each upload: two files give
     * "u1,u2,".
     */
    private String urlArrayList = "";
    private String urlArrayList2 = "";
    private String urlArrayList3 = "";
    /**
     * Shared by all three upload paths; each pick overwrites them before its background thread
     * starts.
     */
    private Map<String, String> params;
    private String upLoadURL = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.patient_report_step2_layout);
        // initView must run first: it creates the lists, adapters and listeners that later
        // callbacks rely on.
        initView();
        fillData();
    }

    private void initView(){
        btn_left = (Button)getViewById(R.id.btn_left);
        btn_left.setOnClickListener(this);
        tv_title = (TextView)getViewById(R.id.tv_title);
        tv_title.setText("填写资料");

        gridview = (NoScrollGridView)getViewById(R.id.gridview);
        gridview2 = (NoScrollGridView)getViewById(R.id.gridview2);
        gridview3 = (NoScrollGridView)getViewById(R.id.gridview3);

        report_submit_txt = (TextView)getViewById(R.id.report_submit_txt);
        report_submit_txt.setOnClickListener(this);

        // 配置图片缓存
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .threadPriority(Thread.NORM_PRIORITY - 2).memoryCache(new WeakMemoryCache()).denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator()).tasksProcessingOrder(QueueProcessingType.LIFO)
                .imageDownloader(new BaseImageDownloader(this, 10 * 1000, 60 * 1000))
                .memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024)) // 2 Mb.
                .discCacheFileCount(100) // 缓存的 file 数量
                .build();
        // 初始化参数
        ImageLoader.getInstance().init(config);

        // 使用DisplayImageOptions.Builder()创建DisplayImageOptions
        options = new DisplayImageOptions.Builder().resetViewBeforeLoading(true).cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY)
                .cacheInMemory(true).cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new FadeInBitmapDisplayer(300)).build();

        // Each grid starts with only the add tile, so its first tap always opens the picker.
        selectedPicture.add(ADDPIC);
        selectedPicture2.add(ADDPIC);
        selectedPicture3.add(ADDPIC);

        adapter = new GridAdapter(selectedPicture);
        gridview.setAdapter(adapter);

        adapter2 = new GridAdapter(selectedPicture2);
        gridview2.setAdapter(adapter2);

        adapter3 = new GridAdapter(selectedPicture3);
        gridview3.setAdapter(adapter3);

        inflater = LayoutInflater.from(this);

        // 为GV设置点击事件监听接口
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                // Only the add tile reacts to a tap; tapping a picture does nothing.
                final String temp = selectedPicture.get(position);
                if (temp.equals(ADDPIC)) { // 通过GV按钮添加图片
                    Intent intent = new Intent(PatientInfoActivityStep2.this, SelectPictureActivity.class);
                    // Remaining room out of eight: with only the tile the size is 1, so max is 8;
                    // with three pictures plus the tile the size is 4, so max is 5.
                    int max = 8 - selectedPicture.size() + 1;
                    intent.putExtra("intent_max_num", max);
                    startActivityForResult(intent, REQUEST_PICK);
                }
            }
        });

        // 为GV设置长按事件监听接口
        gridview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // A long press on a real picture asks for deletion; the grid number passed to
                // dialog selects which list is edited. Returning true consumes the press.
                final String temp = selectedPicture.get(position);
                if (!temp.equals(ADDPIC)) {
                    dialog(position,1);
                }
                return true;
            }
        });

        // 为GV设置点击事件监听接口
        gridview2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                final String temp = selectedPicture2.get(position);
                if (temp.equals(ADDPIC)) { // 通过GV按钮添加图片
                    Intent intent = new Intent(PatientInfoActivityStep2.this, SelectPictureActivity.class);
                    int max = 8 - selectedPicture2.size() + 1;
                    intent.putExtra("intent_max_num", max);
                    startActivityForResult(intent, REQUEST_PICK2);
                }
            }
        });

        // 为GV设置长按事件监听接口
        gridview2.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                final String temp = selectedPicture2.get(position);
                if (!temp.equals(ADDPIC)) {
                    dialog(position,2);
                }
                return true;
            }
        });

        // 为GV设置点击事件监听接口
        gridview3.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                final String temp = selectedPicture3.get(position);
                if (temp.equals(ADDPIC)) { // 通过GV按钮添加图片
                    Intent intent = new Intent(PatientInfoActivityStep2.this, SelectPictureActivity.class);
                    int max = 8 - selectedPicture3.size() + 1;
                    intent.putExtra("intent_max_num", max);
                    startActivityForResult(intent, REQUEST_PICK3);
                }
            }
        });

        // 为GV设置长按事件监听接口
        gridview3.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                final String temp = selectedPicture3.get(position);
                if (!temp.equals(ADDPIC)) {
                    dialog(position,3);
                }
                return true;
            }
        });

    }

    private void fillData(){
        // Intent extras from the first step; they are read only by submitData, where patientId,
        // doctorId and phone must be non-empty.
        mPatientId = getIntent().getStringExtra("patientId");
        mDoctorId = getIntent().getStringExtra("doctorId");
        mPhone = getIntent().getStringExtra("userPhone");
        mMessage = getIntent().getStringExtra("message");
    }

    /**
     * Asks the user to confirm, then removes entry index from the list of grid selected (1 to 3)
     * and refreshes that grid.
     */
    public void dialog(final int index , final int selected) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("确认删除吗？");
        builder.setTitle("提示");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(selected == 1) {
                    selectedPicture.remove(index);
                    // The picture's uploaded URL, at the same index, is not submitted either.
                    StringBuilder kept = new StringBuilder();
                    // Relies on URLs being stored in the same order as the pictures. split drops
                    // the trailing empty piece, so "u1,u2," gives two entries, and removing index
                    // 0 leaves "u2,".
                    String[] urls = urlArrayList.split(",");
                    for (int i = 0; i < urls.length; i++) {
                        if (i != index && !urls[i].isEmpty()) {
                            kept.append(urls[i]).append(",");
                        }
                    }
                    urlArrayList = kept.toString();
                    // Puts the add tile back once a full grid drops below eight: eight pictures
                    // with no tile become seven plus the tile.
                    if (selectedPicture.size() < 8 && !selectedPicture.contains(ADDPIC)) {
                        selectedPicture.add(ADDPIC);
                    }
                    adapter.notifyDataSetChanged();

                }else if(selected == 2){
                    selectedPicture2.remove(index);
                    if (selectedPicture2.size() < 8 && !selectedPicture2.contains(ADDPIC)) {
                        selectedPicture2.add(ADDPIC);
                    }
                    adapter2.notifyDataSetChanged();

                }else if(selected == 3){
                    selectedPicture3.remove(index);
                    if (selectedPicture3.size() < 8 && !selectedPicture3.contains(ADDPIC)) {
                        selectedPicture3.add(ADDPIC);
                    }
                    adapter3.notifyDataSetChanged();
                }
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.create().show();
    }

    /**
     * Opens the picker for the first grid without passing a max count, so the cap rests on the
     * size check in onActivityResult.
     */
    public void selectPicture(View v) {
        Intent picintent = new Intent(this, SelectPictureActivity.class);
        startActivityForResult(picintent, REQUEST_PICK);

    }

    /**
     * Picker results last returned for each grid; the matching filesPath field is pointed at the
     * same list.
     */
    private ArrayList<String> selectedPictureList = new ArrayList<String>();
    private ArrayList<String> selectedPictureList2 = new ArrayList<String>();
    private ArrayList<String> selectedPictureList3 = new ArrayList<String>();

    /**
     * Content type passed with every uploaded FormFile.
     */
    private String contentType = "application/octet-stream";

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_PICK:
                filesPath.clear();
                // A result with no data intent is ignored, leaving the grid and the URL list as
                // they were.
                if (data != null) {
                    selectedPictureList = (ArrayList<String>)data.getSerializableExtra("intent_selected_picture");
                    // Inserts before the last entry, which is the add tile when the picker was
                    // opened from the grid.
                    selectedPicture.addAll(selectedPicture.size() - 1, selectedPictureList);
                    // Drops the tile once the grid would exceed eight: three pictures plus the
                    // tile plus five picks is 9, leaving eight pictures.
                    if (selectedPicture.size() > 8) {
                        selectedPicture.remove(ADDPIC);
                    }
                    adapter.notifyDataSetChanged();

                    filesPath = selectedPictureList;

                    // mDialog comes from BaseActivity and stays up until the upload thread
                    // dismisses it, or the catch below does if preparing the upload fails.
                    mDialog.setMessage("正在上传");
                    mDialog.show();
                    try {
                        upLoadURL = getUpLoadURL("upload/CommonUploadServlet");
                        params = new HashMap<String,String>();

                        UserSp sp = UserSp.getInstance(context);
                        // The stored access token goes into the multipart form next to a fixed
                        // "path" value of "checkin".
                        String accessToken = sp.getAccessToken("");

                        params.put("access_token", accessToken);
                        params.put("path", "checkin");
                        files = new FormFile[filesPath.size()];
                        for(int i=0;i<filesPath.size();i++){
                            // A timestamp to the millisecond is passed as the first FormFile
                            // argument for every file.
                            String fileTime = new SimpleDateFormat("yyyy-MM-ddHHmmssSSS").format(new Date());
                            File file = new File(filesPath.get(i));
                            FormFile formFile=new FormFile(fileTime,file,"file",contentType);
                            files[i] = formFile;
                        }
                        // The POST runs off the main thread; the thread reads the shared
                        // upLoadURL, params and files fields.
                        new Thread(new Runnable() {

                            public void run() {
                                CommonUploadResponse comUpLoadResponse;
                                try {
                                    String uploadResult = MutlUploadUtil.post(upLoadURL, params, files);
                                    // Keeps only the text from the first "{" to the last "}", so
                                    // "x{...}\n" becomes "{...}". With no brace, substring throws
                                    // and the catch reports a failed upload.
                                    String dataSource = uploadResult.substring(uploadResult.indexOf("{"), uploadResult.lastIndexOf("}") + 1);
                                    comUpLoadResponse = JsonMananger.jsonToBean(String.valueOf(dataSource), CommonUploadResponse.class);
                                    // A null data block counts as a failure; otherwise every
                                    // returned URL is appended, comma-terminated, to this grid's
                                    // list.
                                    if (comUpLoadResponse.getData() != null) {
                                        imageFileList = comUpLoadResponse.getData().getDatas();
                                        for (int i = 0; i < imageFileList.size(); i++) {
                                            urlArrayList += imageFileList.get(i).getoUrl() + ",";
                                        }
                                        mDialog.dismiss();
                                    } else {
                                        mDialog.dismiss();
                                        ToastUtil.showToast(PatientInfoActivityStep2.this, "图片上传失败");
                                    }
                                } catch (Exception e) {
                                    mDialog.dismiss();
                                    ToastUtil.showToast(PatientInfoActivityStep2.this, "图片上传失败");
                                }
                            }
                        }).start();
                    } catch (Exception e) {
                        e.printStackTrace();
                        mDialog.dismiss();
                        ToastUtil.showToast(this, "图片上传失败");
                    }
                }
                break;
            case REQUEST_PICK2:
                filesPath2.clear();
                if (data != null) {
                    selectedPictureList2 = (ArrayList<String>)data.getSerializableExtra("intent_selected_picture");
                    selectedPicture2.addAll(selectedPicture2.size() - 1, selectedPictureList2);
                    // Same steps as the first grid, applied to grid two and its own files2 and
                    // urlArrayList2.
                    if (selectedPicture2.size() > 8) {
                        selectedPicture2.remove(ADDPIC);
                    }
                    adapter2.notifyDataSetChanged();

                    filesPath2 = selectedPictureList2;

                    mDialog.setMessage("正在上传");
                    mDialog.show();
                    try {
                        upLoadURL = getUpLoadURL("upload/CommonUploadServlet");
                        params = new HashMap<String,String>();

                        UserSp sp = UserSp.getInstance(context);
                        String accessToken = sp.getAccessToken("");

                        params.put("access_token", accessToken);
                        params.put("path", "checkin");
                        files2 = new FormFile[filesPath2.size()];

                        for(int i=0;i<filesPath2.size();i++){
                            String fileTime = new SimpleDateFormat("yyyy-MM-ddHHmmssSSS").format(new Date());
                            File file = new File(filesPath2.get(i));
                            FormFile formFile=new FormFile(fileTime,file,"file",contentType);
                            files2[i] = formFile;
                        }
                        new Thread(new Runnable() {

                            public void run() {
                                CommonUploadResponse comUpLoadResponse;
                                try {
                                    String uploadResult = MutlUploadUtil.post(upLoadURL, params, files2);
                                    String dataSource = uploadResult.substring(uploadResult.indexOf("{"), uploadResult.lastIndexOf("}") + 1);
                                    comUpLoadResponse = JsonMananger.jsonToBean(String.valueOf(dataSource), CommonUploadResponse.class);
                                    if (comUpLoadResponse.getData() != null) {
                                        imageFileList2 = comUpLoadResponse.getData().getDatas();
                                        for (int i = 0; i < imageFileList2.size(); i++) {
                                            urlArrayList2 += imageFileList2.get(i).getoUrl() + ",";
                                        }
                                        mDialog.dismiss();
                                    } else {
                                        mDialog.dismiss();
                                        ToastUtil.showToast(PatientInfoActivityStep2.this, "图片上传失败");
                                    }
                                } catch (Exception e) {
                                    mDialog.dismiss();
                                    ToastUtil.showToast(PatientInfoActivityStep2.this, "图片上传失败");
                                }
                            }
                        }).start();
                    } catch (Exception e) {
                        e.printStackTrace();
                        mDialog.dismiss();
                        ToastUtil.showToast(this, "图片上传失败");
                    }
                }
                break;
            case REQUEST_PICK3:
                filesPath3.clear();
                if (data != null) {
                    selectedPictureList3 = (ArrayList<String>)data.getSerializableExtra("intent_selected_picture");
                    selectedPicture3.addAll(selectedPicture3.size() - 1, selectedPictureList3);
                    // Same steps as the first grid, but for grid three.
                    if (selectedPicture3.size() > 8) {
                        selectedPicture3.remove(ADDPIC);
                    }
                    adapter3.notifyDataSetChanged();

                    filesPath3 = selectedPictureList3;

                    mDialog.setMessage("正在上传");
                    mDialog.show();

                    try {
                        upLoadURL = getUpLoadURL("upload/CommonUploadServlet");
                        params = new HashMap<String,String>();

                        UserSp sp = UserSp.getInstance(context);
                        String accessToken = sp.getAccessToken("");

                        params.put("access_token", accessToken);
                        params.put("path", "checkin");
                        files3 = new FormFile[filesPath3.size()];
                        for(int i=0;i<filesPath3.size();i++){
                            // Unlike the other two grids, this timestamp has no dashes and each
                            // file is first passed through FileUtil.compressImage with 50; the
                            // path it returns is what gets uploaded.
                            String fileTime = new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date());
                            String originFile = filesPath3.get(i);
                            String compressFileName = FileUtil.compressImage(originFile, 50);
                            File file = new File(compressFileName);
                            FormFile formFile=new FormFile(fileTime,file,"file",contentType);
                            files3[i] = formFile;
                        }
                        new Thread(new Runnable() {

                            public void run() {
                                CommonUploadResponse comUpLoadResponse;
                                try {
                                    String uploadResult = MutlUploadUtil.post(upLoadURL, params, files3);
                                    String dataSource = uploadResult.substring(uploadResult.indexOf("{"), uploadResult.lastIndexOf("}") + 1);
                                    comUpLoadResponse = JsonMananger.jsonToBean(String.valueOf(dataSource), CommonUploadResponse.class);
                                    if (comUpLoadResponse.getData() != null) {
                                        imageFileList3 = comUpLoadResponse.getData().getDatas();
                                        for (int i = 0; i < imageFileList3.size(); i++) {
                                            urlArrayList3 += imageFileList3.get(i).getoUrl() + ",";
                                        }
                                        mDialog.dismiss();
                                    } else {
                                        mDialog.dismiss();
                                        ToastUtil.showToast(PatientInfoActivityStep2.this, "图片上传失败");
                                    }
                                } catch (Exception e) {
                                    mDialog.dismiss();
                                    ToastUtil.showToast(PatientInfoActivityStep2.this, "图片上传失败");
                                }
                            }
                        }).start();
                    } catch (Exception e) {
                        e.printStackTrace();
                        mDialog.dismiss();
                        ToastUtil.showToast(this, "图片上传失败");
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Renders one grid cell per list entry: the add icon for the marker, otherwise the local file
     * through ImageLoader.
     */
    class GridAdapter extends BaseAdapter {
        //定义Gridview小方格长宽
        ViewGroup.LayoutParams params = new AbsListView.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);

        /**
         * The same list object the activity edits, so no copy needs to be kept in sync.
         */
        private final List<String> pictures;

        GridAdapter(List<String> pictures) {
            this.pictures = pictures;
        }

        public int getCount() {
            return pictures.size();
        }

        /**
         * Returns no item and a constant id; the click listeners read the activity's lists by
         * position instead.
         */
        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a fresh cell on every call and ignores convertView; the grids hold at most
            // nine cells each.
            View view = inflater.inflate(R.layout.item_p, null);
            ImageView iv = (ImageView) view.findViewById(R.id.iv_pic);
            String picture = pictures.get(position);
            // 设置图片
            if (!TextUtils.isEmpty(picture) && picture.equals(ADDPIC)) {
                iv.setImageResource(R.drawable.icon_addpic_unfocused);

            } else {
                ImageLoader.getInstance().displayImage("file://" + picture, iv, options, null);
            }

            return view;
        }
    }

    @Override
    public void onClick(View view) {
        // Back finishes this step; the submit text starts submitData.
        switch (view.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.report_submit_txt:
                submitData();
                break;
            default:
                break;
        }
    }

    @Override
    public Object doInBackground(int requestCode) throws HttpException {
        // Builds a PatientAction, then passes every request code to the base class.
        new PatientAction(this);
        switch (requestCode) {
            default:
                return super.doInBackground(requestCode);
        }
    }

    @Override
    public void onSuccess(int requestCode, Object result) {

    }

    private final int GET_DOCTOR_BASEINFO_CODE = 3002;

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        super.onFailure(requestCode, state, result);
    }

    /**
     * Does nothing at all unless patientId, doctorId and phone are all non-empty; message may be
     * null. Among the three URL strings, only urlArrayList goes into the form.
     */
    private void submitData(){
        if(!TextUtils.isEmpty(mPatientId) && !TextUtils.isEmpty(mDoctorId) && !TextUtils.isEmpty(mPhone)){
            mDialog.show();
            String url = getURL("pack/checkIn/add");
            RequestParams params = new RequestParams();
            UserSp sp = UserSp.getInstance(context);
            String accessToken = sp.getAccessToken("");

            params.put("access_token", accessToken);
            params.put("patientId", mPatientId);
            params.put("doctorId", mDoctorId);
            params.put("phone", mPhone);
            params.put("message", mMessage);
            String imageUrls;
            // Strips the trailing comma: "u1,u2," becomes "u1,u2", and an empty string is sent as
            // is.
            if(urlArrayList.contains(",")){
                imageUrls = urlArrayList.substring(0,urlArrayList.lastIndexOf(","));
            } else {
                imageUrls = urlArrayList;
            }
            params.put("imageUrls", imageUrls);

            AsyncHttpClient.getInstance().post(this, url, params, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, JSONObject response) {
                    super.onSuccess(statusCode, response);

                    // The progress dialog is closed before the response is examined, on both
                    // success and failure.
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }

                    if (!TextUtils.isEmpty(String.valueOf(response))) {
                        ReportResponse baseResponse = JsonMananger.jsonToBean(String.valueOf(response), ReportResponse.class);
                        // A successful report shows a toast and opens ViewDetailActivity with the
                        // response data as "checkId"; this activity stays open.
                        if(baseResponse.isSuccess()){
                            ToastUtil.showToast(context,"报到成功");
                            Intent intent = new Intent(PatientInfoActivityStep2.this, ViewDetailActivity.class);
                            intent.putExtra("checkId",baseResponse.getData());
                            startActivity(intent);
                        }else{
                            ToastUtil.showToast(context,"报到失败");
                        }
                    }
                }

                @Override
                public void onFailure(int statusCode, Throwable e, JSONObject errorResponse) {
                    super.onFailure(statusCode, e, errorResponse);

                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    ToastUtil.showToast(context,"报到失败");
                }
            });
        }
    }

    /**
     * 上传文件到的URL
     */
    protected String getUpLoadURL(String url, String... extensions) {
        StringBuilder urlBilder = new StringBuilder(Constants.UPLOAD_URL).append(url);
        if (extensions != null) {
            for (String extension : extensions) {
                if (!urlBilder.toString().endsWith("/")) {
                    urlBilder.append("/");
                }
                urlBilder.append(extension);
            }
        }
        return urlBilder.toString();
    }

    /**
     * Builds the URL the same way as getUpLoadURL, but starts from Constants.API_URL; submitData
     * uses it for the check-in endpoint.
     */
    protected String getURL(String url, String... extensions) {
        StringBuilder urlBilder = new StringBuilder(Constants.API_URL).append(url);
        if (extensions != null) {
            for (String extension : extensions) {
                if (!urlBilder.toString().endsWith("/")) {
                    urlBilder.append("/");
                }
                urlBilder.append(extension);
            }
        }
        return urlBilder.toString();
    }
}
