/*
 * Lets the user edit a stored patient profile and post the changes to the server. onCreate binds
 * the views and calls initView, which fills the form from a PatientItem in extra "data" or, if
 * that is absent, a FindByCreateUserData in "data2", and records the patient id, relation and
 * avatar URL. Row taps open pickers from BasePatientActivity or the province screen, whose answer
 * returns through onActivityResult. The right title button checks the fields in order, then
 * UpdatePatient sends a Volley POST built from the current view contents; on success it raises
 * refresh flags on other screens and closes.
 */
package com.bellalia.dgrouppatient.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bellalia.common.json.GJson;
import com.bellalia.common.utils.VolleyUtil;
import com.bellalia.dgrouppatient.Constants;
import com.bellalia.dgrouppatient.R;
import com.bellalia.dgrouppatient.db.UserSp;
import com.bellalia.dgrouppatient.fragments.MeFragment;
import com.bellalia.dgrouppatient.http.bean.Feedback2Bean;
import com.bellalia.dgrouppatient.http.bean.FindByCreateUserData;
import com.bellalia.dgrouppatient.http.bean.PatientItem;
import com.bellalia.dgrouppatient.utils.TimeUtils;
import com.bellalia.dgrouppatient.utils.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.Map;

public class UpdatePatientActivity extends BasePatientActivity {
    private static final String TAG = UpdatePatientActivity.class.getSimpleName();

    @Nullable
    @Bind(R.id.CommonTop_Title)
    TextView mTitleView;
    @Nullable
    @Bind(R.id.CommonTop_Left_Btn)
    Button mLeftBtn;
    @Nullable
    @Bind(R.id.CommonTop_Right_Btn)
    Button mRightBtn;
    @Nullable
    @Bind(R.id.avatar)
    ImageView mAvatarView;// 头像
    @Nullable
    @Bind(R.id.gender_edit)
    TextView gender;// 性别
    @Nullable
    @Bind(R.id.name_edit)
    EditText name;// 姓名
    @Nullable
    @Bind(R.id.birthday_edit)
    TextView birthday;//出生日期
    @Nullable
    @Bind(R.id.birthday_layout)
    View birthday_layout;//出生日期
    @Nullable
    @Bind(R.id.age_layout)
    View age_layout;//年龄
    @Nullable
    @Bind(R.id.age_edit)
    TextView age;//年龄
    @Nullable
    @Bind(R.id.tel_edit)
    EditText tel;//电话
    @Nullable
    @Bind(R.id.relation_edit)
    TextView relation;//关系
    @Nullable
    @Bind(R.id.tv_area)
    TextView tv_area;
    @Nullable
    @Bind(R.id.relationRay)
    RelativeLayout relationRay;
    @Nullable
    @Bind(R.id.relation_arrow)
    ImageView relation_arrow;

    /**
     * Start empty, but initView copies in whatever the loaded item holds, which may be null;
     * avatarUrl is sent as topPath only when it is non-null.
     */
    private String relationStr = "";
    private String avatarUrl = "";
    private String patientId = "";


    /**
     * Points at the live activity from initView until onDestroy, so other screens can reach it
     * statically.
     */
    public static UpdatePatientActivity instance;
    /**
     * Only one of these fills the form, and item wins when both extras are present; after a
     * successful save, which one is non-null also decides which refresh flags get raised.
     */
    private PatientItem item;
    private FindByCreateUserData item2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_my_patient);
        ButterKnife.bind(this);
        this.setTheme(R.style.ActionSheetStyleiOS7);
        initView();
    }


    public void initView() {

        mTitleView.setText("修改资料");
        // The birthday text cannot be typed into; it changes only through the dialog opened from
        // birthday_layout.
        birthday.setFocusable(false);
        birthday.setEnabled(false);
        instance = this;
        if(this.getIntent().hasExtra("data")){
            item = (PatientItem) this.getIntent().getSerializableExtra("data");
        }
        if(this.getIntent().hasExtra("data2")){
            item2 = (FindByCreateUserData) this.getIntent().getSerializableExtra("data2");
        }

        if(item != null){
            // The id is concatenated into a String because it is posted as the "id" parameter.
            patientId = "" + item.id;
            name.setText(item.userName);
            // Puts the cursor after the existing name so editing continues at the end.
            name.setSelection(name.getText().length());
            showSex(gender, item.sex);
            // A birthday of 0 means unset: both birthday and age stay blank, and the birthday
            // check in onRightBtnClicked then blocks saving until one is picked.
            if(item.birthday != 0){
                birthday.setText(TimeUtils.s_long_2_str(item.birthday));
                age.setText(item.ageStr);
            }
            tel.setText(item.tel);
            tv_area.setText(item.area);
            relation.setText(item.relation);
            relationStr = item.relation;
            avatarUrl = item.topPath;
            if(avatarUrl != null && avatarUrl.length() > 0){
                ImageLoader.getInstance().displayImage(avatarUrl, mAvatarView);
            }else{
                mAvatarView.setImageResource(R.drawable.ic_default_head);
            }
            // For the relation "本人", the relation row stops reacting to taps (bind had made it
            // clickable), its arrow is hidden and the phone field is disabled, so neither value
            // can be edited.
            if(item.relation.equals("本人")){
                relationRay.setClickable(false);
                relation_arrow.setVisibility(View.INVISIBLE);
                tel.setEnabled(false);
            }
        }else if(item2 != null){
            patientId = "" + item2.getId();
            name.setText(item2.getUserName());
            name.setSelection(name.getText().length());
            showSex(gender, item2.getSex());
            if(item2.getBirthday() != 0){
                birthday.setText(TimeUtils.s_long_2_str(item2.getBirthday()));
                age.setText(item2.getAgeStr());
            }

            tel.setText(item2.getTelephone());
            tv_area.setText(item2.getArea());
            relation.setText(item2.getRelation());
            relationStr = item2.getRelation();
            avatarUrl = item2.getTopPath();
            // Same avatar rule as the item branch: a null or empty URL shows the default head
            // drawable.
            if (!TextUtils.isEmpty(avatarUrl))
                ImageLoader.getInstance().displayImage(avatarUrl, mAvatarView);
            else
                mAvatarView.setImageResource(R.drawable.ic_default_head);
            if(item2.getRelation().equals("本人")){
                relationRay.setClickable(false);
                relation_arrow.setVisibility(View.INVISIBLE);
                tel.setEnabled(false);
            }
        }
    }


    @Nullable
    @OnClick(R.id.avatar_layout)
    void onClickSetAvatar() {
        setAvatar(mAvatarView);
    }

    /**
     * Only replaces the URL that will be posted as topPath; a null argument keeps the previous
     * URL, and the ImageView is not redrawn here.
     */
    public void updateAvatar(String avatarUrl) {
        if (avatarUrl != null)
            this.avatarUrl = avatarUrl;
    }

    @Nullable
    @OnClick(R.id.CommonTop_Left_Btn)
    void onClickedBack() {
        finish();
    }

    @Nullable
    @OnClick(R.id.CommonTop_Right_Btn)
    void onRightBtnClicked() {
        // Fields are checked in the order name, gender, birthday, phone, area, relation; the first
        // empty one shows its toast and stops the save. Area is tested without trimming, so an
        // area of only spaces passes.
        if (name.getText().toString().trim().isEmpty() || name.getText() == null) {
            Toast.makeText(context, "请填写姓名", Toast.LENGTH_SHORT).show();// 姓名
        } else if (gender.getText().toString().trim().isEmpty() || name.getText() == null) {
            Toast.makeText(context, "请填写性别", Toast.LENGTH_SHORT).show();// 性别
        } else if (birthday.getText().toString().trim().isEmpty() || name.getText() == null) {
            Toast.makeText(context, "请填写出生日期", Toast.LENGTH_SHORT).show();
        } else if (tel.getText().toString().trim().isEmpty() || name.getText() == null) {
            Toast.makeText(context, "请填写手机号", Toast.LENGTH_SHORT).show();// 电话
        } else if(TextUtils.isEmpty(tv_area.getText())){
            Toast.makeText(context, "请填写所在地", Toast.LENGTH_SHORT).show();
        } else if(relation.getText().toString().trim().isEmpty() || name.getText() == null){
            Toast.makeText(context, "请填写与患者关系", Toast.LENGTH_SHORT).show();
        } else{
            UpdatePatient();

        }
    }

    @Nullable
    @OnClick(R.id.gender_layout)
    void onClickSetGender() {
        openSexDialog(gender, 1);
    }

    @Nullable
    @OnClick(R.id.birthday_layout)
    void onClickSetBirthday() {
        showBirthdayDialog(birthday, age, birthday.getText().toString().trim(), this);
    }

    @Nullable
    @OnClick(R.id.areaRay)
    void onClickAreaRay() {
        //所在地
        startActivityForResult(new Intent(this, ProvinceActivity.class), 100);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code 100 matches the one used in onClickAreaRay, and the result code is not
        // checked; any returned intent sets the area, and a missing "area" extra leaves the text
        // empty.
        if (requestCode == 100 && data != null) {
            //地址选择
            String area = data.getStringExtra("area");
            tv_area.setText(area);
        }
    }

    @Nullable
    @OnClick(R.id.relationRay)
    void onClickSetrelation() {
        showContactDialog2(relation, this);
    }


    /**
     * Sends the update as form-encoded POST parameters. Any request still queued under this
     * activity's tag is cancelled first, so repeated taps leave only the newest one.
     */
    public void UpdatePatient(){
        RequestQueue queue = VolleyUtil.getQueue(this);
        queue.cancelAll(this);
        StringRequest request = new StringRequest(Request.Method.POST, Constants.UPDATE_PATIENT,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e(TAG, "response:" + response);
                        // A response that does not parse to a bean is ignored: no toast, and the
                        // screen stays open.
                        Feedback2Bean bean = GJson.parseObject(response, Feedback2Bean.class);
                        if (bean != null) {
                            if (bean.resultCode == 1) {
                                if(MaintainPatientInfoActivity.instance != null){
                                    MaintainPatientInfoActivity.instance.getPatient();
                                }
                                // relationStr holds the relation loaded in initView, not the
                                // edited text. So with item, only a profile that was loaded as
                                // "本人" flags MeFragment; with item2, both MeFragment and
                                // FillInfoActivity are flagged whatever the relation.
                                if(item != null && relationStr.equals("本人")){
                                    MeFragment.refresh = true;
                                }else if(item2 != null){
                                    MeFragment.refresh = true;
                                    FillInfoActivity.refresh = true;
                                }
                                // The success toast is shown after finish; it still appears
                                // because finish only schedules the activity's teardown.
                                finish();
                                ToastUtil.showToast(UpdatePatientActivity.this, "修改成功");
                            } else {
                                ToastUtil.showToast(UpdatePatientActivity.this, bean.resultMsg);
                            }
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.showErrorNet(UpdatePatientActivity.this);
            }
        })
                // 在这里设置需要post的参数
                {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        // Volley calls this when it builds the body, so the values come from the
                        // views at send time, not at the moment of the tap.
                        Map<String, String> params = new HashMap<String, String>();

                        params.put("access_token", UserSp.getInstance(context)
                                .getAccessToken(""));
                        params.put("userName", name.getText().toString().trim());
                        // Gender text is mapped to a code, for example "男" gives 1 and "女" gives
                        // 2; any other text, including a blank one, gives 3.
                        int sex = 3;
                        if ("男".equals(gender.getText().toString().trim())) {
                            sex = 1;
                        } else if ("女".equals(gender.getText().toString().trim())) {
                            sex = 2;
                        }
                        params.put("sex", String.valueOf(sex));
                        // The displayed date is turned back into a number with
                        // TimeUtils.s_str_2_long, the counterpart of s_long_2_str used to show it
                        // in initView.
                        params.put("birthday", "" + TimeUtils.s_str_2_long(birthday.getText().toString().trim()));
                        params.put("telephone", tel.getText().toString().trim());
                        params.put("relation", relation.getText().toString().trim());
                        params.put("userId", UserSp.getInstance(context).getUserId(""));
                        params.put("area", tv_area.getText().toString().trim());
                        params.put("id", patientId);
                        if(avatarUrl != null){
                            params.put("topPath", avatarUrl);
                        }
                        return params;
                    }

                };
        // A 5000 ms timeout with 0 retries and a backoff multiplier of 1.0, so a timed-out update
        // is never resent and goes to onErrorResponse.
        request.setRetryPolicy(new DefaultRetryPolicy(5000, 0, 1.0f));
        // The tag is what lets queue.cancelAll(this) at the start of the next call find this
        // request.
        request.setTag(this);
        queue.add(request);
    }

    /**
     * Back behaves exactly like the left title button, simply closing without saving.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Cleared only if it still points at this activity, so destroying an older instance does
        // not wipe a newer one's reference.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
