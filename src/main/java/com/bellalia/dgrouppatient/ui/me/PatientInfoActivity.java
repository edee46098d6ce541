/*
 * Lets a patient report to a doctor by picking a patient, entering a message, attaching up to
 * eight pictures, and then either posting the report or handing the same data to a case-filling
 * screen. Doctor details come from intent extras in fillData and are then refreshed from the
 * server through request, doInBackground and onSuccess, which also fill in the patient when the
 * account has exactly one. Each picked picture is compressed, uploaded, and its returned URL is
 * added to both selectedPicture, which feeds the grid, and urlArray, which the submit paths join
 * into one comma-separated string. uploadList counts pending uploads so the shared progress dialog
 * closes after the last one.
 */
package com.bellalia.dgrouppatient.ui.me;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

import com.bellalia.common.BaseActivity;
import com.bellalia.common.http.AsyncHttpClient;
import com.bellalia.common.http.HttpException;
import com.bellalia.common.http.JsonHttpResponseHandler;
import com.bellalia.common.http.RequestParams;
import com.bellalia.common.json.JsonMananger;
import com.bellalia.common.utils.StringUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.dgrouppatient.Constants;
import com.bellalia.dgrouppatient.DApplication;
import com.bellalia.dgrouppatient.R;
import com.bellalia.dgrouppatient.db.UserSp;
import com.bellalia.dgrouppatient.entity.User;
import com.bellalia.dgrouppatient.http.FormFile;
import com.bellalia.dgrouppatient.http.action.PatientAction;
import com.bellalia.dgrouppatient.http.bean.CommonUploadResponse;
import com.bellalia.dgrouppatient.http.bean.DoctorBaseInfoResponse;
import com.bellalia.dgrouppatient.http.bean.FindByCreateUserData;
import com.bellalia.dgrouppatient.http.bean.FindByCreateUserResponse;
import com.bellalia.dgrouppatient.http.bean.ReportResponse;
import com.bellalia.dgrouppatient.http.bean.UpLoadDatas;
import com.bellalia.dgrouppatient.ui.doctor.DoctorInfoActivity;
import com.bellalia.dgrouppatient.ui.doctor.ViewDetailActivity;
import com.bellalia.dgrouppatient.utils.FileUtil;
import com.bellalia.dgrouppatient.widget.NoScrollGridView;
import com.bellalia.gallery.CustomGalleryActivity;
import com.bellalia.imsdk.net.UploadEngine7Niu;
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
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class PatientInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code for the picture picker; the patient list uses 1, so the two results can be told
     * apart in onActivityResult.
     */
    private static final int REQUEST_PICK = 0;
    private Button btn_left;
    private TextView tv_title;
    private RelativeLayout doctor_detail_ray;
    private ImageView doctor_avatar;
    private TextView personal_data_name;
    private TextView personal_data_no;
    private TextView personal_data_position;
    private TextView doctor_online_company;
    private TextView select_patient_txt;
    private RelativeLayout select_patient_ray;
    private TextView user_phone;
    private TextView report_submit_txt;
    private TextView fill_case_txt;
    private NoScrollGridView gridview;
    private GridAdapter adapter;
    private LayoutInflater inflater;
    private EditText message_edt;
    /**
     * Grid contents: uploaded picture URLs in upload order, followed by the ADDPIC marker whenever
     * fewer than eight pictures are held, so the marker is always the last item.
     */
    private ArrayList<String> selectedPicture = new ArrayList<String>();
    /**
     * Marker entry that the grid draws as the add-picture tile, and that the click handlers treat
     * as "open the picker" rather than as a picture.
     */
    private String ADDPIC = "add";
    private String mDoctorId;
    private final int SUBMIT_PATIENTINFO_CODE = 4000;
    private final int REQUESTCODE = 4001;
    private final int UPLOAD_PIC = 4002;
    private ArrayList<String> selectedPictureList = new ArrayList<>();
    /**
     * Local paths whose uploads have started and have not yet reported success or failure; the
     * progress dialog is dismissed only when this becomes empty.
     */
    private ArrayList<String> uploadList = new ArrayList<>();
    private DisplayImageOptions options;
    private final int GET_DOCTOR_BASEINFO_CODE = 3002;
    private List<FormFile> filesList = new ArrayList<FormFile>();
    private List<UpLoadDatas> imageFileList = new ArrayList<UpLoadDatas>();
    private String filePath;
    private String upLoadURL = "";
    private String patientId;
    private final int GET_USER = 1103;
    private CommonUploadResponse comUpLoadResponse = null;
    private Map<String, String> params;
    private FormFile[] files;
    /**
     * Uploaded URLs only, kept in the same order as the pictures in selectedPicture; because the
     * marker sits at the end, the same index refers to the same picture in both lists.
     */
    private List<String> urlArray;
    private int degree = 0;
    private String lastCureTime;
    private String description;
    private String recordNum;
    private String hospital;

    /**
     * initView must run first because fillData writes to its views and loads avatars through the
     * ImageLoader it initialises; fillData must run before the requests because
     * GET_DOCTOR_BASEINFO_CODE sends the mDoctorId that fillData sets.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.patient_report_layout);
        initView();
        fillData();
        request(GET_DOCTOR_BASEINFO_CODE);
        request(GET_USER);
    }

    /**
     * Binds the views and click listeners, configures the shared ImageLoader, seeds the grid with
     * only the add tile, and wires the grid's tap-to-add and long-press-to-delete behaviour.
     */
    private void initView() {
        urlArray = new ArrayList<String>();
        btn_left = (Button) getViewById(R.id.btn_left);
        btn_left.setOnClickListener(this);

        tv_title = (TextView) getViewById(R.id.tv_title);
        tv_title.setText("患者报到");
        doctor_detail_ray = (RelativeLayout) getViewById(R.id.doctor_detail_ray);
        doctor_detail_ray.setOnClickListener(this);
        doctor_avatar = (ImageView) getViewById(R.id.doctor_avatar);
        personal_data_name = (TextView) getViewById(R.id.personal_data_name);
        personal_data_no = (TextView) getViewById(R.id.personal_data_no);
        personal_data_position = (TextView) getViewById(R.id.personal_data_position);
        doctor_online_company = (TextView) getViewById(R.id.doctor_online_company);
        select_patient_txt = (TextView) getViewById(R.id.select_patient_txt);
        select_patient_ray = (RelativeLayout) getViewById(R.id.select_patient_ray);
        select_patient_ray.setOnClickListener(this);
        user_phone = (TextView) getViewById(R.id.user_phone);
        fill_case_txt = (TextView) getViewById(R.id.fill_case_txt);
        fill_case_txt.setOnClickListener(this);

        gridview = (NoScrollGridView) getViewById(R.id.gridview);
        message_edt = (EditText)getViewById(R.id.message_edt);
        report_submit_txt = (TextView)getViewById(R.id.report_submit_txt);
        report_submit_txt.setOnClickListener(this);
        //创建ImageLoader 配置参数
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                PatientInfoActivity.this)
                .threadPriority(3)
                .memoryCache(new WeakMemoryCache())
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .imageDownloader(
                        new BaseImageDownloader(PatientInfoActivity.this,
                                10 * 1000, 60 * 1000))
                .memoryCache(
                        new UsingFreqLimitedMemoryCache(2 * 1024 * 1024))
                .discCacheFileCount(100).build();
        //初始化ImageLoader
        ImageLoader.getInstance().init(config);
        // Display options for grid thumbnails: views are cleared before each load, images are
        // cached in memory and on disc, decoded as RGB_565 (two bytes per pixel) and faded in over
        // 300 ms.
        options = new DisplayImageOptions.Builder()
                .resetViewBeforeLoading(true).cacheOnDisc(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .cacheInMemory(true).cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new FadeInBitmapDisplayer(300)).build();

        // The grid starts with just the add tile, so getPicNum is 0 and the picker may return up
        // to eight pictures.
        selectedPicture.add(ADDPIC);
        adapter = new GridAdapter();
        gridview.setAdapter(adapter);
        inflater = LayoutInflater.from(this);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                String temp = selectedPicture.get(position);

                if (temp.equals(ADDPIC)) {
                    // The picker limit is the remaining room: with three pictures plus the add
                    // tile, getPicNum is 3, so at most 8 - 3 = 5 more may be chosen.
                    CustomGalleryActivity.openUi(mThis, true, REQUEST_PICK, 8 - getPicNum());
                }
            }
        });

        gridview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                                           int position, long id) {
                String temp = selectedPicture.get(position);
                // Only real pictures can be deleted; a long press on the add tile is consumed and
                // does nothing.
                if (!temp.equals(ADDPIC)) {
                    dialog(position);
                }
                return true;
            }
        });
    }

    /**
     * Counts real pictures by leaving the add marker out, e.g. three URLs plus the marker gives 4
     * - 1 = 3.
     */
    private int getPicNum() {
        int num = selectedPicture.size();
        if (selectedPicture.contains(ADDPIC)) {
            num--;
        }
        return num;
    }

    /**
     * Fills the doctor header according to the "from" extra: DoctorInfoActivity passes each field
     * as a separate string, QRCodeScannerUI passes a serialized User; for any other value the
     * header stays empty and mDoctorId stays null.
     */
    private void fillData() {
        String from = getIntent().getStringExtra("from");
        if("DoctorInfoActivity".equals(from)){
            String avatarUrl = getIntent().getStringExtra("doctorAvater");
            if (!TextUtils.isEmpty(avatarUrl)) {
                ImageLoader.getInstance().displayImage(avatarUrl, doctor_avatar);
            } else {
                doctor_avatar.setImageResource(R.drawable.doctor_normal);
            }
            personal_data_name.setText(getIntent().getStringExtra("doctorName"));
            personal_data_no.setText(getIntent().getStringExtra("doctorNo"));
            personal_data_position.setText(getIntent().getStringExtra("doctorDesp"));
            doctor_online_company.setText(getIntent().getStringExtra("doctorHospital"));
            mDoctorId = getIntent().getStringExtra("doctorId");
        }else if("QRCodeScannerUI".equals(from)){
            // In this path the doctor's hospital field is not set here; it is filled later by the
            // GET_DOCTOR_BASEINFO_CODE response.
            User user = (User)getIntent().getSerializableExtra("user");
            mDoctorId = user.getUserId();
            String headPicFileName = user.getHeadPicFileName();
            String avatarUrl = StringUtils.getAvatarUrl(mDoctorId, headPicFileName);
            if (!TextUtils.isEmpty(avatarUrl)) {
                ImageLoader.getInstance().displayImage(avatarUrl, doctor_avatar);
            } else {
                doctor_avatar.setImageResource(R.drawable.doctor_normal);
            }
            personal_data_name.setText(user.getName());
            personal_data_no.setText(getString(R.string.common_doctor_no, user.getDoctor()
                    .getDoctorNum()));
            personal_data_position.setText(user.getDoctor().getTitle()
                    + "-" + user.getDoctor().getDepartments());
        }
    }

    /**
     * Asks for confirmation, then removes the picture at index from both lists, which stay aligned
     * because the add marker is always after the last picture.
     */
    public void dialog(final int index) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("确认删除吗？");

        builder.setTitle("提示");

        builder.setPositiveButton("确认",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        selectedPicture.remove(index);
                        urlArray.remove(index);

                        String imageUrls = "";
                        if (urlArray != null) {
                            for (int i = 0; i < urlArray.size(); i++) {
                                imageUrls += urlArray.get(i) + ",";
                            }
                            if (!imageUrls.isEmpty()) {
                                imageUrls = imageUrls.substring(0, imageUrls.lastIndexOf(","));
                            }
                        }

                        // Deleting from a full grid brings the add tile back, e.g. eight pictures
                        // with no marker become seven pictures plus the marker.
                        if (selectedPicture.size() < 8
                                && !selectedPicture.contains(ADDPIC)) {
                            selectedPicture.add(ADDPIC);
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
        builder.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        builder.create().show();
    }

    /**
     * Opens SelectPictureActivity with the same request code as the gallery, so its result is
     * handled by the REQUEST_PICK branch.
     */
    public void selectPicture(View view) {
        Intent intent = new Intent(this, SelectPictureActivity.class);
        startActivityForResult(intent, REQUEST_PICK);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Each returned path is compressed and uploaded on its own; a cancelled pick or an
            // empty path array adds nothing.
            case REQUEST_PICK:
                if (resultCode == RESULT_OK) {
                    String[] all_path = data.getStringArrayExtra("allPath");
                    if (all_path == null || all_path.length == 0) {
                        return;
                    }
                    for (String path : all_path) {
                        uploadImage(path);
                    }
                }
                break;
            // Result from PatientListActivity; the chosen name, phone and id replace whatever was
            // auto-filled from GET_USER.
            case 1://选择患者
                if(data!=null){
                    String userName = data.getStringExtra("userName");
                    select_patient_txt.setText(userName);
                    String telephone = data.getStringExtra("telephone");
                    user_phone.setText(telephone);
                    patientId = data.getStringExtra("id");
                }
            default:
                break;
        }
    }

    private void getImagePath(String filePath) {
        try {
            String path = 	FileUtil.compressImage(filePath, 80);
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

    private Handler mHandler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    ToastUtil.showToast(PatientInfoActivity.this,
                            "图片上传失败");
                    break;
                case 1:
                    if(selectedPictureList!=null &&selectedPictureList.size()>0){
                        filePath=selectedPictureList.get(0);
                        uploadImage(filePath);
                    }
                    break;
                case 2:
                    mHandler.obtainMessage(0).sendToTarget();
                    break;
            }
        }
    };

    /**
     * Routes header taps, the report button, the doctor header and the case button; both report
     * and case buttons require a patient name, a phone number and a message before they continue.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_left:
                finish();
                break;
            case R.id.select_patient_ray:
                Intent intent = new Intent(this,PatientListActivity.class);
                startActivityForResult(intent,1);
                break;
            case R.id.report_submit_txt:
                if("".equals(select_patient_txt.getText().toString())){
                    ToastUtil.showToast(context,"请选择患者");
                    return;
                }
                if("".equals(user_phone.getText().toString())){
                    ToastUtil.showToast(context,"请输入患者手机号");
                    return;
                }
                if("".equals(message_edt.getText().toString())){
                    ToastUtil.showToast(context,"请输入留言");
                    return;
                }
                // The progress dialog stays up until submitData's success or failure callback
                // dismisses it.
                mDialog.show();
                submitData();
                break;
            case R.id.doctor_detail_ray://医生详情
                Intent doctorInfoIntent = new Intent(this,DoctorInfoActivity.class);
                // The signed-in user's id is sent as ownerId and the reported doctor as friendId;
                // the user id falls back to an empty string when none is stored.
                String userId = UserSp.getInstance(DApplication.getUniqueInstance()).getUserId("");
                doctorInfoIntent.putExtra("ownerId",userId);
                doctorInfoIntent.putExtra("friendId",mDoctorId);
                doctorInfoIntent.putExtra("fromActivity","PatientInfo");
                startActivity(doctorInfoIntent);
                break;
            // Checks the same three fields as the report button but, instead of posting, forwards
            // doctor, patient, phone, message and joined image URLs to FillCaseInfoActivity.
            case R.id.fill_case_txt://填写病例
                if("".equals(select_patient_txt.getText().toString())){
                    ToastUtil.showToast(context,"请选择患者");
                    return;
                }
                if("".equals(user_phone.getText().toString())){
                    ToastUtil.showToast(context,"请输入患者手机号");
                    return;
                }
                if("".equals(message_edt.getText().toString())){
                    ToastUtil.showToast(context,"请输入您在医生处就诊的相关信息");
                    return;
                }
                // Joins urlArray with commas and cuts the trailing one, e.g. ["a","b"] gives
                // "a,b," and then "a,b"; an empty list leaves "".
                String imageUrls = "";
                if (urlArray != null) {
                    for (int i = 0; i < urlArray.size(); i++) {
                        imageUrls += urlArray.get(i) + ",";
                    }
                    if (!imageUrls.isEmpty()) {
                        imageUrls = imageUrls.substring(0, imageUrls.lastIndexOf(","));
                    }
                }
                Intent fillIntent = new Intent(this,FillCaseInfoActivity.class);
                fillIntent.putExtra("doctorId",mDoctorId);
                fillIntent.putExtra("userPhone",user_phone.getText().toString());
                fillIntent.putExtra("patientId",patientId);
                fillIntent.putExtra("message",message_edt.getText().toString());
                fillIntent.putExtra("imageUrls",imageUrls);
                startActivity(fillIntent);
                break;
        }
    }

    /**
     * Posts the check-in to pack/checkIn/add with the access token, patient, doctor, phone,
     * message and comma-joined image URLs; on success it opens ViewDetailActivity with the id the
     * server returns as checkId.
     */
    private void submitData() {
        // Resolves to Constants.API_URL followed by "pack/checkIn/add", since no extra path
        // segments are given.
        String url = getURL("pack/checkIn/add");
        RequestParams params = new RequestParams();
        String token = UserSp.getInstance(context)
                .getAccessToken("");
        params.put("access_token",token);
        params.put("patientId",patientId);
        params.put("doctorId", mDoctorId);
        params.put("phone",user_phone.getText().toString());
        params.put("message",message_edt.getText().toString());
        String imageUrls = "";
        if (urlArray != null) {
            for (int i = 0; i < urlArray.size(); i++) {
                imageUrls += urlArray.get(i) + ",";
            }
            if (!imageUrls.isEmpty()) {
                imageUrls = imageUrls.substring(0, imageUrls.lastIndexOf(","));
            }
        }
        params.put("imageUrls",imageUrls);
        AsyncHttpClient.getInstance().post(this, url, params, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                super.onSuccess(statusCode, response);
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                // String.valueOf turns the JSON object into the text that JsonMananger parses into
                // ReportResponse.
                if (!TextUtils.isEmpty(String.valueOf(response))) {
                    ReportResponse baseResponse = JsonMananger.jsonToBean(String.valueOf(response), ReportResponse.class);
                    // A parsed response that reports failure shows the same message as a network
                    // failure, so the user cannot tell the two apart.
                    if (baseResponse.isSuccess()) {
                        ToastUtil.showToast(context, "报到成功");
                        Intent intent = new Intent(PatientInfoActivity.this,ViewDetailActivity.class);
                        intent.putExtra("checkId",baseResponse.getData());
                        intent.putExtra("from","PatientReport");
                        startActivity(intent);
                    }  else {
                        ToastUtil.showToast(context, "报到失败");
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Throwable e, JSONObject errorResponse) {
                super.onFailure(statusCode, e, errorResponse);
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                ToastUtil.showToast(context, "报到失败");
            }
        });
    }

    /**
     * Maps the request codes started in onCreate to PatientAction calls; any other code is passed
     * to the base class, and onSuccess casts each of these results to its matching response type.
     */
    @Override
    public Object doInBackground(int requsetCode) throws HttpException {
        PatientAction action = new PatientAction(this);
        Object o;
        switch (requsetCode) {
            case GET_DOCTOR_BASEINFO_CODE:
                // Uses mDoctorId as set by fillData; with an unknown "from" extra this is null.
                o = action.getDoctorBaseInfo(mDoctorId);
                break;
            case GET_USER:
                //查找患者列表
               o = action.findByCreateUser();
                break;
            default:
                o = super.doInBackground(requsetCode);
                break;
        }
        return o;
    }

    /**
     * 获取完整的URL,包括参数
     *
     * @param url
     * @param params
     * @return
     */
    protected String getUpLoadURL(String url, String... params) {
        StringBuilder urlBilder = new StringBuilder(Constants.UPLOAD_URL).append(url);
        if (params != null) {
            for (String param : params) {
                if (!urlBilder.toString().endsWith("/")) {
                    urlBilder.append("/");
                }
                urlBilder.append(param);
            }
        }
        return urlBilder.toString();
    }

    /**
     * Same joining as getUpLoadURL but based on Constants.API_URL; getURL("p", "1") gives API_URL
     * + "p/1".
     */
    protected String getURL(String url, String... params) {
        StringBuilder urlBilder = new StringBuilder(Constants.API_URL).append(url);
        if (params != null) {
            for (String param : params) {
                if (!urlBilder.toString().endsWith("/")) {
                    urlBilder.append("/");
                }
                urlBilder.append(param);
            }
        }
        return urlBilder.toString();
    }

    /**
     * Handles results of the requests from onCreate: the doctor header is overwritten with server
     * data, and the patient is filled in only when exactly one patient comes back.
     */
    @Override
    public void onSuccess(int requestCode, Object result) {
        switch (requestCode) {
            case GET_DOCTOR_BASEINFO_CODE:
                if (result != null) {
                    DoctorBaseInfoResponse res = (DoctorBaseInfoResponse) result;
                    if (res.isSuccess()) {
                        String headPicFileName = res.getData().getHeadPicFileName();
                        // The avatar URL is built from the doctor id and the stored file name; an
                        // empty result falls back to the default doctor drawable.
                        String avatarUrl = StringUtils.getAvatarUrl(mDoctorId, headPicFileName);
                        if (!TextUtils.isEmpty(avatarUrl)) {
                            ImageLoader.getInstance().displayImage(avatarUrl, doctor_avatar);
                        } else {
                            doctor_avatar.setImageResource(R.drawable.doctor_normal);
                        }
                        personal_data_name.setText(res.getData().getName());
                        personal_data_no.setText(getString(R.string.common_doctor_no, res.getData().getDoctorNum()));
                        personal_data_position.setText(res.getData().getTitle()
                                + "-" + res.getData().getDepartments());
                        doctor_online_company.setText(res.getData().getGroupName());
                    }

                }
                break;
            case GET_USER:
                //查找患者列表
                if (result != null) {
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    FindByCreateUserResponse res = (FindByCreateUserResponse) result;
                    if (res.isSuccess()) {
                        // With zero or several patients nothing is preselected, and the user must
                        // choose one from the patient list.
                        if (res.getData().size() == 1) {
                            FindByCreateUserData userData = res.getData().get(0);
                            String userName = userData.getUserName();
                            select_patient_txt.setText(userName);
                            String telephone = userData.getTelephone();
                            user_phone.setText(telephone);
                            // Concatenating with "" turns the id into the String that patientId
                            // holds.
                            patientId = userData.getId()+"";
                        }
                    }
                }
            default:
                break;
        }
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        super.onFailure(requestCode, state, result);
    }

    /**
     * Compresses at quality 50 and uploads the result; if compression throws
     * FileNotFoundException, the original path is uploaded unchanged.
     */
    private void uploadImage(String filePath) {
        try {
            filePath = FileUtil.compressImage(filePath, 50);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        mDialog.setMessage("正在上传");
        mDialog.show();
        // The path is recorded before the upload starts, so a callback that fires at once still
        // finds it in uploadList and can remove it.
        uploadList.add(filePath);
        UploadEngine7Niu.uploadPatientFile(filePath, new FileUpListener(filePath));
    }


    /**
     * Adds one uploaded URL while keeping the eight-picture cap and the marker at the end, e.g.
     * seven pictures plus marker become eight pictures with no marker; a URL arriving when eight
     * are already held is dropped and not added to urlArray either.
     */
    private void addListPic(String url) {
        selectedPicture.remove(ADDPIC);
        if (selectedPicture.size() < 8) {
            selectedPicture.add(url);
            urlArray.add(url);
        }
        if (selectedPicture.size() < 8) {
            selectedPicture.add(ADDPIC);
        }
        adapter.notifyDataSetChanged();
    }
    /**
     * One listener per upload, carrying its own local path so each callback removes only its own
     * entry from uploadList.
     */
    private class FileUpListener implements UploadEngine7Niu.UploadObserver7Niu {
        String path;

        public FileUpListener(String path) {
            this.path = path;
        }

        @Override
        public void onUploadSuccess(String url) {
            addListPic(url);
            // Removing the path by value takes out one matching entry; with three uploads started
            // the dialog is dismissed only after the third callback, whether it succeeded or
            // failed.
            uploadList.remove(path);
            if(uploadList.size()==0){
                mDialog.dismiss();
            }
        }

        @Override
        public void onUploadFailure(String msg) {
            // A failed upload adds nothing to the grid or to urlArray, so the remaining pictures
            // keep their places.
            uploadList.remove(path);
            if(uploadList.size()==0){
                mDialog.dismiss();
            }
            ToastUtil.showToast(context, "图片上传失败");
        }

    }

    /**
     * Shows selectedPicture as grid cells: the add marker becomes the add icon, and every other
     * entry is loaded as an image URL with the shared options.
     */
    class GridAdapter extends BaseAdapter {
        ViewGroup.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        @Override
        public int getCount() {
            // The count includes the add marker when present, so an empty selection still shows
            // one cell.
            return selectedPicture.size();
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
            // A new cell is inflated on each call and convertView is ignored, so each cell starts
            // from a fresh layout.
            View view = inflater.inflate(R.layout.item_p, null);
            ImageView iv = (ImageView) view.findViewById(R.id.iv_pic);
            String path = selectedPicture.get(position);
            if (!TextUtils.isEmpty(path) && path.equals(ADDPIC)) {
                iv.setImageResource(R.drawable.icon_addpic_unfocused);
            } else {
                ImageLoader.getInstance().displayImage(path, iv, options, null);
            }
            return view;
        }

    }
}
