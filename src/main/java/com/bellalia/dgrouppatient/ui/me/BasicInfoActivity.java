/*
 * Shows and edits the user's profile: avatar, name, sex, birthday with derived age, area and
 * phone. init fills the screen from the Bitmap and User passed through openUI, falling back to a
 * saved avatar URL. Sex, birthday and area edits are posted to Constants.USER_UPDATE with the
 * stored access token, and only a resultCode of 1 copies the new value into user, the views and
 * MeFragment.instance. Avatar changes run gallery pick, crop, compression, upload through
 * UploadEngine7Niu and then a second profile post carrying the returned URL. Name and phone are
 * edited in other screens, and the public update methods apply an accepted value here and in
 * MeFragment.
 */
package com.bellalia.dgrouppatient.ui.me;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.baoyz.actionsheet.ActionSheet;
import com.bellalia.common.json.GJson;
import com.bellalia.common.json.ResultTemplate;
import com.bellalia.common.utils.StringUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.VolleyUtil;
import com.bellalia.dgrouppatient.Constants;
import com.bellalia.dgrouppatient.R;
import com.bellalia.dgrouppatient.db.UserSp;
import com.bellalia.dgrouppatient.entity.User;
import com.bellalia.dgrouppatient.fragments.MeFragment;
import com.bellalia.dgrouppatient.http.bean.UpdateUserProfile2Bean;
import com.bellalia.dgrouppatient.ui.account.MyQRActivity;
import com.bellalia.dgrouppatient.utils.CameraUtil;
import com.bellalia.dgrouppatient.utils.FileUtil;
import com.bellalia.dgrouppatient.utils.TimeUtils;
import com.bellalia.gallery.CustomGalleryActivity;
import com.bellalia.imsdk.ImSdk;
import com.bellalia.imsdk.net.UploadEngine7Niu;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * The activity is also an ActionSheetListener; its own onOtherButtonClick starts photo capture or
 * picking, while the sex picker uses a separate anonymous listener.
 */
public class BasicInfoActivity extends BasePatientActivity implements ActionSheet.ActionSheetListener {
    private static final String TAG = BasicInfoActivity.class.getSimpleName();
    /**
     * Intent extra keys shared by openUI and init; key_image carries a Bitmap and key_bean a
     * serializable User.
     */
    public static final String key_image = "key_image";
    public static final String key_bean = "key_bean";

    @Nullable @Bind(R.id.basicInfoActivity_avatar)
    ImageView mAvatarView;//头像
    @Nullable @Bind(R.id.basicInfoActivity_name_value)
    TextView basicInfoActivity_name_value;//姓名
    @Nullable @Bind(R.id.basicInfoActivity_sex_value)
    TextView basicInfoActivity_sex_value;  //性别
    @Nullable @Bind(R.id.birthday_edit)
    TextView birthday; //生日
    @Nullable @Bind(R.id.basicInfoActivity_age_value)
    TextView basicInfoActivity_age_value;//年龄
    @Nullable @Bind(R.id.basicInfoActivity_location_value)
    TextView basicInfoActivity_location_value;//所在地
    @Nullable @Bind(R.id.basicInfoActivity_tel_value)
    TextView basicInfoActivity_tel_value;//手机
    Bitmap image;
    /**
     * Null when the activity was started without key_bean; every update method checks for that
     * before writing fields.
     */
    User user;

    /**
     * Message id sent through mObserverUtil to MeFragment once a new avatar is accepted by the
     * server.
     */
    public static int observer_update_image = 1;
    /**
     * Most recently created instance, set in onCreate and cleared in onDestroy; the name and phone
     * editors are opened with it as their context.
     */
    public static BasicInfoActivity instance;
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_basic_info);
        ButterKnife.bind(this);
        setTheme(R.style.ActionSheetStyleiOS7);
        // Blanked before init so the age row stays empty unless a birthday is present.
        basicInfoActivity_age_value.setText("");
        instance = this;
        init();
    }

    /**
     * Must run after binding, because it writes straight into the bound views.
     */
    protected void init(){
        Intent i = getIntent();
        if (i != null) {
            Bundle b = i.getExtras();
            if (b != null) {
                image = b.getParcelable(key_image);
                user = (User) b.getSerializable(key_bean);
                Log.w(TAG, "user:" + GJson.toJsonString(user));
            }
        }
        // Avatar source order: the Bitmap from the intent, then a URL built from the user's id and
        // head picture file name, then the URL saved under key_user_avatar, which
        // setHeadPicToServer writes; an empty result shows the default drawable.
        if (image != null) {
            mAvatarView.setImageBitmap(image);
        }
        else {
            String avatarUri = null;
            if(user != null){
                String userId = user.getUserId();
                String headPicFileName = user.getHeadPicFileName();
                avatarUri = StringUtils.getAvatarUrl(userId,headPicFileName);
            }
            else{
                avatarUri = UserSp.getInstance(context).getValue("key_user_avatar", "");
            }
            Log.e(TAG, "avatarUri:" + avatarUri);
            if(avatarUri != null && avatarUri.length() > 0){
                ImageLoader.getInstance().displayImage(avatarUri,mAvatarView);
            }
            else{
                mAvatarView.setImageResource(R.drawable.avatar_normal);
            }
        }
        // Captured once here; updateBrithday reads the current date at the moment of editing
        // instead.
        c = Calendar.getInstance();
        curYear = c.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so in March it gives 2 and curMonth becomes 3.
        curMonth = c.get(Calendar.MONTH)+1;

        // Without a user only the avatar is filled; the text rows keep their layout values.
        if(user!=null){
            showMyName(user.name);
            showSex(user.sex);
            showMyAge(user.age,user.birthday);
            showMyLocation(user.area);
            showMyTel(user.telephone);
        }
    }

    protected void showMyName(String name){
        basicInfoActivity_name_value.setText(name);
    }

    /**
     * Applies a name accepted elsewhere to the view, the local user and MeFragment; no request is
     * sent from here.
     */
    public void updateMyName(String name){
        showMyName(name);
        if(user != null){
            user.name = name;
        }
        if(MeFragment.instance != null){
            MeFragment.instance.updateMyName(name);
        }
    }

    /**
     * Shows the R.array.sex entry at sex - 1, so code 1 shows the first entry and 2 the second; a
     * code of 0 or past the array's end throws inside the try and leaves the previous text.
     */
    protected void showSex(int sex) {
        String[] sexArray = context.getResources().getStringArray(R.array.sex);
        if (sexArray != null) {
            try {
                basicInfoActivity_sex_value.setText(sexArray[sex-1]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Unlike updateMyName, hands MeFragment the whole user object, which is null when the activity
     * was opened without one.
     */
    public void updateSex(int sex){
        showSex(sex);
        if(user != null){
            user.sex = sex;
        }
        if(MeFragment.instance != null){
            MeFragment.instance.updateUserBean(user);
        }
    }


    /**
     * birthday holds epoch milliseconds as decimal text, the form updateMyAge stores; the shown
     * age is computed from it against the current time and the age argument is not read. An empty
     * birthday leaves the age row blank.
     */
    protected void showMyAge(int age,String birthday){
        String ageStr = "";
        if(birthday != null && !birthday.isEmpty()){
            ageStr = StringUtils.getAgeStr(Long.parseLong(birthday), System.currentTimeMillis());
            this.birthday.setText(TimeUtils.s_long_2_str(Long.parseLong(birthday)));
        }
        if(ageStr != null){
            basicInfoActivity_age_value.setText(ageStr);
        }
    }

    /**
     * Stores the birthday text converted by TimeUtils.s_str_2_long as milliseconds text, so
     * showMyAge can parse it later; the views are not touched, since executeTask has already set
     * them.
     */
    public void updateMyAge(int age,String result){
        if(user != null){
            user.age = age;
            user.birthday = ""+ TimeUtils.s_str_2_long(result);
        }
        if(MeFragment.instance != null){
            MeFragment.instance.updateUser(user);
        }
    }

    protected void showMyTel(String tel){
        basicInfoActivity_tel_value.setText(tel);
    }

    /**
     * Local only, like updateMyName: view, user and MeFragment's phone value.
     */
    public void updateMyTel(String tel){
        showMyTel(tel);
        if(user != null){
            user.telephone = tel;
        }
        if(MeFragment.instance != null){
            MeFragment.instance.updateMyTel(tel);
        }
    }

    protected void showMyLocation(String location){
        basicInfoActivity_location_value.setText(location);
    }

    /**
     * Called from executeTask after the server accepts the area; MeFragment receives the whole
     * user.
     */
    public void updateMyLocation(String location){
        showMyLocation(location);
        if(user != null){
            user.area = location;
        }
        if(MeFragment.instance != null){
            MeFragment.instance.updateUser(user);
        }
    }


    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-activity context start this screen. The bitmap travels as
     * a Parcelable extra and the user as Serializable; either may be null, which init handles.
     */
    public static void openUI(Context context, Bitmap image, User user){
        Intent i = new Intent(context,BasicInfoActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra(key_image, image);
        i.putExtra(key_bean, user);
        context.startActivity(i);
    }

    @Nullable
    @OnClick(R.id.basicInfoActivity_back_btn)
    void onBackBtnClicked(){
        finish();
    }

    /**
     * Posts the new sex code and applies it through updateSex only when the server answers with
     * resultCode 1; the progress dialog is dismissed on every reply or error. A reply that does
     * not parse into a bean leaves the screen unchanged with no message.
     */
    protected void executeModifySexTask(final int sex){
        Log.w(TAG, "sex:" + sex);
        mDialog.show();
        RequestQueue queue = VolleyUtil.getQueue(ui);
        // Cancels requests in this queue whose tag is this activity, the tag setHeadPicToServer
        // gives its request, before adding the new one.
        queue.cancelAll(this);
        String url = Constants.USER_UPDATE;
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                mDialog.dismiss();
                Log.w(TAG, "result:" + response);
                UpdateUserProfile2Bean bean;
                bean = GJson.parseObject(response, UpdateUserProfile2Bean.class);
                if(bean != null){
                    if(bean.resultCode == 1){
                        updateSex(sex);
                        ToastUtil.showToast(context,"成功");
                    }
                    else{
                        ToastUtil.showToast(context, bean.resultMsg);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mDialog.dismiss();
                ToastUtil.showToast(context, "http failed");
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> map = new HashMap<>();
                // getParams runs when Volley builds the body, so the token is read at send time;
                // an empty string is sent if none is stored.
                map.put("access_token", UserSp.getInstance(context).getAccessToken(""));
                map.put("sex",String .valueOf(sex));
                return map;
            }
        };
        // 10 second timeout, no retries and no backoff, so a slow server yields one error callback
        // rather than a repeated POST.
        request.setRetryPolicy(new DefaultRetryPolicy(10000,0,0));
        queue.add(request);
    }


    /**
     * The sex argument does not preselect either choice; tapping a button sends the change at
     * once.
     */
    private void openSexDialog(int sex){
        ActionSheet.createBuilder(this, getSupportFragmentManager())
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles("男", "女")
                .setCancelableOnTouchOutside(true)
                .setListener(new ActionSheet.ActionSheetListener() {
                    @Override
                    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

                    }

                    @Override
                    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                        // 1 = male, 2 = female
                        if (index == 0) {
                            executeModifySexTask(1);
                        }
                        // The sheet has two buttons, so index is 0 or 1 and at most one request is
                        // sent; cancelling does not reach this method.
                        if (index == 1) {
                            executeModifySexTask(2);
                        }
                    }
                }).show();
    }

    @Nullable
    @OnClick(R.id.my_qr_layout)
    void onClickMyQr(){
        // The user is passed under the key "user" and may be null.
        Intent intent = new Intent(this, MyQRActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("user", user);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Nullable @OnClick(R.id.basicInfoActivity_name_layout)
    void onClick_basicInfoActivity_name_layout(){
        String name = null;
        if(user != null){
            name = user.name;
        }
        // Passes the static instance, which is this activity while it is alive, with the title and
        // the current name or null.
        MyModifyNameUI.openUI(instance, "修改我的姓名", name, 1);
    }

    @Nullable @OnClick(R.id.birthday_layout)
    void onClick_birthday_layout(){
        // Hands the birthday and age views plus the current birthday text to the base class's
        // picker; updateBrithday below is where this class handles a picked date.
        showBirthdayDialog(birthday, basicInfoActivity_age_value, birthday.getText().toString().trim(), this);
    }

    /**
     * The result is expected to start with the year and a '-'. "1990-05-12" edited on 2024-03-01
     * gives 33, since the birthday has not yet come that year. Text with no '-' makes
     * substring throw.
     */
    @Override
    protected void updateBrithday(View birthday, View age, String result) {
        // The year is read from the text itself, while month and day come from the milliseconds
        // TimeUtils.s_str_2_long makes of the same text.
        int mYear = Integer.parseInt(result.substring(0, result.indexOf("-")));
        Calendar now = Calendar.getInstance();
        Calendar birth = Calendar.getInstance();
        birth.setTimeInMillis(TimeUtils.s_str_2_long(result));
        int agetxt = now.get(Calendar.YEAR) - mYear;
        // Subtracts one while this year's month and day are still before the birthday; on the
        // birthday itself the full difference stands.
        if (now.get(Calendar.MONTH) < birth.get(Calendar.MONTH)
                || (now.get(Calendar.MONTH) == birth.get(Calendar.MONTH)
                && now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
            agetxt--;
        }
        // The empty area steers executeTask to send birthday and age instead of an area.
        executeTask(agetxt,result,"");
    }

    @Nullable @OnClick(R.id.basicInfoActivity_location_layout)
    void onClick_basicInfoActivity_location_layout(){
        Intent intent = new Intent(BasicInfoActivity.this,ProvinceActivity.class);
        // Request code 100 is matched in onActivityResult, which reads the chosen area from the
        // "area" extra.
        startActivityForResult(intent, 100);
    }

    @Nullable @OnClick(R.id.basicInfoActivity_sex_layout)
    void onClick_basicInfoActivity_sex_layout(){
        // Without a user the sex picker does not open at all.
        if(user != null){
            openSexDialog(user.sex);
        }
    }

    @Nullable @OnClick(R.id.basicInfoActivity_tel_layout)
    void onClick_basicInfoActivity_tel_layout(){
        // InputType.TYPE_CLASS_PHONE is handed over as the editor's input type; a null user sends
        // a null number.
        MyModifyTelUI.openUI(instance, "修改我的手机", user == null ? null : user.telephone, InputType.TYPE_CLASS_PHONE);
    }

    @Nullable @OnClick(R.id.basicInfoActivity_avatar_layout)
    void onClick_basicInfoActivity_avatar(){
        // Uses REQUEST_CODE_PICK_CROP_PHOTO, so the gallery result goes through the crop branch of
        // onActivityResult.
        CustomGalleryActivity.openUi(BasicInfoActivity.this,false,REQUEST_CODE_PICK_CROP_PHOTO);
    }

    private File mCurrentFile;
    /**
     * Output Uri chosen before the external crop or camera screen starts; it has to survive until
     * the crop result and the later server reply, which both read it.
     */
    private Uri mNewPhotoUri;
    /**
     * Request codes 1 to 3 stay apart from the 100 used for the area screen.
     */
    private static final int REQUEST_CODE_CAPTURE_CROP_PHOTO = 1;
    private static final int REQUEST_CODE_PICK_CROP_PHOTO = 2;
    private static final int REQUEST_CODE_CROP_PHOTO = 3;
    Calendar c;
    int curYear;
    int curMonth;

    /**
     * Avatar flow: gallery result with code 2, then crop with code 3, then upload. A pick or crop
     * that is not RESULT_OK returns without action.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        Log.w(TAG, "onActivityResult():requestCode:" + requestCode + ",resultCode:" + resultCode);
        if(requestCode == REQUEST_CODE_PICK_CROP_PHOTO){
            if(resultCode == RESULT_OK){
                String[] allPath = data.getStringArrayExtra("allPath");
                if (allPath == null || allPath.length == 0) {//不选择图片，则不做处理
                    return;
                }
                // Only the first selected path is used.
                String path = allPath[0];
                final Uri uri = Uri.fromFile(new File(path));

                // The crop writes into a fresh media Uri kept in mNewPhotoUri, which the crop
                // branch reads when the result arrives.
                mNewPhotoUri = CameraUtil.getOutputMediaFileUri(context, 1);
                CameraUtil.cropImage(this, uri, mNewPhotoUri,
                        REQUEST_CODE_CROP_PHOTO, 1, 1, 300, 300);
            }
        }
        else if (requestCode == REQUEST_CODE_CROP_PHOTO) {
            if (resultCode == RESULT_OK) {
                // A null mNewPhotoUri means no output was prepared, so the crop is reported as
                // failed.
                if (mNewPhotoUri != null) {
                    mCurrentFile = new File(mNewPhotoUri.getPath());
                    Log.e(TAG, "mNewPhotoUri:" + mNewPhotoUri);
                    Log.e(TAG, "mCurrentFile:" + mCurrentFile);
                    executeUploadAvatarTask(mCurrentFile);
                } else {
                    ToastUtil.showToast(context, R.string.c_crop_failed);
                }
            }
        }
        else if(requestCode == 100 && data !=null){
            String area = data.getStringExtra("area");
            // Age 0 and a null result are ignored, because a non-empty area takes the area branch
            // in executeTask.
            executeTask(0,null,area);
        }
    }


    /**
     * Sends one of two updates to the same endpoint: a non-empty area sends only the area,
     * otherwise birthday as milliseconds and age are sent. For example executeTask(0, null, area)
     * from the location screen posts access_token and area and, on resultCode 1, calls
     * updateMyLocation; the birthday path sets the birthday text, recomputes the age text from it
     * and then calls updateMyAge.
     */
    protected void executeTask(final int age, final String result,final String area){
        mDialog.show();
        RequestQueue queue = VolleyUtil.getQueue(ui);
        queue.cancelAll(this);
        StringRequest request = new StringRequest(Request.Method.POST, Constants.USER_UPDATE, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                mDialog.dismiss();
                Log.w(TAG, "result:" + response);
                UpdateUserProfile2Bean bean;
                // A null parse result ends handling once the dialog is dismissed.
                bean = GJson.parseObject(response, UpdateUserProfile2Bean.class);
                if(bean != null){
                    if(bean.resultCode == 1){
                        ToastUtil.showToast(context, "成功");
                        if (area != null && !area.isEmpty()) {
                            updateMyLocation(area);
                        } else {
                            birthday.setText(result);
                            // The age text is recomputed from the new date rather than taken from
                            // age, so it matches what showMyAge would show.
                            String ageStr = StringUtils.getAgeStr(TimeUtils.s_str_2_long(birthday.getText().toString()), System.currentTimeMillis());
                            if (ageStr != null) {
                                basicInfoActivity_age_value.setText(ageStr);
                            }
                            updateMyAge(age, result);
                        }
                    }
                    else{
                        ToastUtil.showToast(context, bean.resultMsg);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mDialog.dismiss();
                ToastUtil.showToast(context,"http failed");
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> map = new HashMap<>();
                map.put("access_token", UserSp.getInstance(context).getAccessToken(""));
                // Same test as in onResponse, so the fields sent and the success branch taken
                // always match.
                if(area != null && !area.isEmpty()){
                    map.put("area",area);
                }
                else{
                    map.put("birthday",""+ TimeUtils.s_str_2_long(result));
                    map.put("age",""+age);
                }
                return map;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(10000,0,0));
        queue.add(request);
    }

    /**
     * Does nothing, not even showing the dialog, when the cropped file is missing. Otherwise the
     * dialog stays up across compression, upload and the profile post, and is dismissed in the
     * upload failure callback or in setHeadPicToServer's callbacks.
     */
    private void executeUploadAvatarTask(File file){
        if (file.exists()) {
            mDialog.show();
            //构造上传请求
            File fileCompress;
            try {
                // The compressed file returned here, not the cropped one, is what gets uploaded.
                fileCompress = FileUtil.compressImageToFile(file.getPath(), 50);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                ToastUtil.showToast(context,R.string.upload_avatar_failed);
                return;
            }
            UploadEngine7Niu.UploadObserver7Niu listener = new UploadEngine7Niu.UploadObserver7Niu() {
                @Override
                public void onUploadSuccess(String url) {
                    // The upload only yields a URL; the profile must still be updated on the
                    // server before the avatar counts as changed.
                    setHeadPicToServer(url);
                }

                @Override
                public void onUploadFailure(String string) {
                    mDialog.dismiss();
                    ToastUtil.showToast(context, R.string.upload_avatar_failed);
                }
            };

            UploadEngine7Niu.uploadFileCommon(fileCompress.getPath(),listener,"avatar");
        }
    }

    /**
     * Posts the uploaded URL as headPicFileName. On resultCode 1 it saves the URL under
     * key_user_avatar, which init falls back to, tells ImSdk, shows the cropped image and notifies
     * MeFragment both directly and through mObserverUtil with observer_update_image.
     */
    private void setHeadPicToServer(final String url) {
        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                ResultTemplate<Object> res = JSON.parseObject(s, new TypeReference<ResultTemplate<Object>>(){});
                if (res.resultCode == 1) {
                    mDialog.dismiss();
                    UserSp.getInstance(context).setValue("key_user_avatar",url);
                    ImSdk.getInstance().changeAvatar(url);
                    // The local cropped file is displayed rather than the remote URL.
                    ImageLoader.getInstance().displayImage(mNewPhotoUri.toString(), mAvatarView);
                    ToastUtil.showToast(context, R.string.upload_avatar_success);
                    if(mNewPhotoUri != null && !mNewPhotoUri.toString().isEmpty()){
                        if(MeFragment.instance != null){
                            MeFragment.instance.updateAvatar(mNewPhotoUri.toString());
                        }
                    }
                    mObserverUtil.sendObserver(MeFragment.class, observer_update_image, mNewPhotoUri);
                } else {
                    mDialog.dismiss();
                    ToastUtil.showToast(context, R.string.upload_avatar_failed);
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                mDialog.dismiss();
                ToastUtil.showToast(context, R.string.upload_avatar_failed);
            }
        };

        StringRequest request = new StringRequest(Request.Method.POST, Constants.USER_UPDATE, listener, errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("access_token", UserSp.getInstance(context).getAccessToken(""));
                map.put("headPicFileName", url);
                return map;
            }
        };
        RequestQueue queue = VolleyUtil.getQueue(mThis);
        // 5 second timeout and no retries; with no retries the multiplier of 1 has no effect.
        request.setRetryPolicy(new DefaultRetryPolicy(5000,0,1));
        // Tagged with this activity, so a later cancelAll(this) on the same queue drops it if
        // still pending.
        request.setTag(this);
        queue.add(request);
    }

    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

    }

    /**
     * Index 0 takes a photo; every other index picks one from the gallery.
     */
    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
        Log.w(TAG, "onOtherButtonClick():index:" + index);
        if (index == 0) {
            takePhoto();
        } else {
            selectPhoto();
        }
    }

    /**
     * The output Uri is prepared before the camera starts, so the captured file can be found
     * through mNewPhotoUri.
     */
    private void takePhoto() {
        mNewPhotoUri = CameraUtil.getOutputMediaFileUri(context, 1);
        CameraUtil.captureImage(this, mNewPhotoUri, REQUEST_CODE_CAPTURE_CROP_PHOTO);
    }

    private void selectPhoto() {
        // Uses the same request code as the gallery screen, so its result is handled by the crop
        // branch.
        CameraUtil.pickImageSimple(this, REQUEST_CODE_PICK_CROP_PHOTO);
    }

    @Override
    protected void onDestroy() {
        // Cleared only while it still points here, because a newer instance's onCreate may already
        // have replaced it.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
