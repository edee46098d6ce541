/*
 * Collects a new patient's name, gender, birthday, phone, area and relation, then posts them to
 * the server to create the patient. Pickers for gender, birthday, relation and avatar come from
 * BasePatientActivity; the area comes back from ProvinceActivity through onActivityResult. The
 * avatar URL arrives later through updateAvatar, which the base class calls on the static instance
 * after its upload succeeds. Submitting validates the fields, shows the progress dialog and calls
 * newPatient, whose request reads the views at send time and closes the screen on success.
 */
package com.bellalia.dgrouppatient.ui.me;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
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
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.VolleyUtil;
import com.bellalia.dgrouppatient.Constants;
import com.bellalia.dgrouppatient.R;
import com.bellalia.dgrouppatient.db.UserSp;
import com.bellalia.dgrouppatient.http.bean.Feedback2Bean;
import com.bellalia.dgrouppatient.utils.TimeUtils;

import java.util.HashMap;
import java.util.Map;

public class AddPatientActivity extends BasePatientActivity {
	private static final String TAG = AddPatientActivity.class.getSimpleName();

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
    ImageView mAvatarView;
    
    @Nullable
    @Bind(R.id.gender_edit)
    TextView gender;
    
    @Nullable
    @Bind(R.id.name_edit)
    EditText name;
    
    @Nullable
    @Bind(R.id.birthday_edit)
    TextView birthday;
    
    @Nullable
    @Bind(R.id.age_edit)
    TextView age;
    
    @Nullable
    @Bind(R.id.tel_edit)
    EditText tel;
    
    @Nullable
    @Bind(R.id.relation_edit)
    TextView relation;
    
    @Nullable
    @Bind(R.id.relationRay)
    RelativeLayout relationRay;
    
    @Nullable
    @Bind(R.id.tv_area)
    TextView tv_area;

    /**
     * Server path of the uploaded avatar, sent as topPath; it stays empty when no avatar was
     * uploaded, and updateAvatar ignores null so a stored path is never cleared.
     */
    private String avatarUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_my_patient);
        // Binding must follow setContentView so the views exist, and must precede initView, which
        // writes to mTitleView.
        ButterKnife.bind(this);
        setTheme(R.style.ActionSheetStyleiOS7);
        initView();
    }

    public void initView() {
        mTitleView.setText("填写资料");
    	// Publishing this object lets the base class's upload callback hand the avatar URL back
    	// through updateAvatar.
    	instance = this;
    }

    @Nullable
    @OnClick(R.id.CommonTop_Left_Btn)
    void onClickedBack() {
    	finish();
    }

    @Nullable
    @OnClick(R.id.CommonTop_Right_Btn)
    void onRightBtnClicked() {
    	
    	// Fields are checked in order name, gender, birthday, phone, area, relation; the first
    	// empty one (after trimming) shows its prompt and returns, so one message appears per tap.
    	if(TextUtils.isEmpty(name.getText().toString().trim())||name.getText()==null){
    		Toast.makeText(context, "请填写姓名",Toast.LENGTH_SHORT).show();
    		return;
    	}
    	
    	if(TextUtils.isEmpty(gender.getText().toString().trim())||name.getText()==null){
    		Toast.makeText(context, "请填写性别",Toast.LENGTH_SHORT).show();
    		return;
    	}
    	
    	if(TextUtils.isEmpty(birthday.getText().toString().trim())||name.getText()==null){
    		Toast.makeText(context, "请填写出生日期",Toast.LENGTH_SHORT).show();
    		return;
    	}
    	
    	if(TextUtils.isEmpty(tel.getText().toString().trim())||name.getText()==null){
    		Toast.makeText(context, "请填写手机号",Toast.LENGTH_SHORT).show();
    		return;
    	}
    	
    	if(TextUtils.isEmpty(tv_area.getText())){
    		Toast.makeText(context, "请填写所在地",Toast.LENGTH_SHORT).show();
    		return;
    	}
    	
    	if(TextUtils.isEmpty(relation.getText().toString().trim())||name.getText()==null){
    		Toast.makeText(context, "请填写与患者关系",Toast.LENGTH_SHORT).show();
    		return;
    	}
    	
    	// The dialog shown here is dismissed by whichever of the response or error listeners in
    	// newPatient runs.
    	mDialog.show();
    	newPatient();
    }

    @Nullable
    @OnClick(R.id.avatar_layout)
    void onClickSetAvatar() {
        setAvatar(mAvatarView);
    }

    @Nullable
    @OnClick(R.id.gender_layout)
    void onClickSetGender() {
        openSexDialog(gender, 1);
    }
    
    @Nullable
    @OnClick(R.id.birthday_layout)
    void onClickSetBirthday() {
        // Passing the current birthday text makes the picker open on it; an empty text makes it
        // open on today's date.
        showBirthdayDialog(birthday,age,birthday.getText().toString().trim(),this);
    }
    
    @Nullable
    @OnClick(R.id.relationRay)
    void onClickRelation() {
        showContactDialog2(relation,this);
    }


    @Nullable
    @OnClick(R.id.areaRay)
    void onClickAreaRay() {
    	// Request code 100 does not overlap the codes 1 to 3 used by the base class, so both
    	// onActivityResult methods can act on their own results.
    	startActivityForResult(new Intent(this,ProvinceActivity.class), 100);
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// Calling super first lets the base class handle the gallery and crop results for the
    	// avatar; the area branch checks only the request code and a non-null intent.
    	super.onActivityResult(requestCode, resultCode, data);
    	if(requestCode == 100 && data!=null){
    		String area = data.getStringExtra("area");
    		tv_area.setText(area);
    	}
    }
    
	public void updateAvatar(String avatarUrl) {
		if(avatarUrl!=null){
			this.avatarUrl = avatarUrl;
		}
	}

	public void newPatient() {

        RequestQueue queue = VolleyUtil.getQueue(this);
        // Cancels any earlier request tagged with this activity, so repeated submits leave only
        // the newest in flight; setTag below makes this request cancellable the same way.
        queue.cancelAll(this);
        StringRequest request = new StringRequest(
                Request.Method.POST,
                Constants.CREATE_PATIENT,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        mDialog.cancel();

                        Log.e(TAG, "response:" + response);
                        Feedback2Bean bean = GJson.parseObject(response, Feedback2Bean.class);
                        if (bean != null) {
							// resultCode 1 means success: the patient list screen reloads if still
							// alive, the caller gets RESULT_OK and the screen closes; any other
							// code shows the server's message, and an unparseable body only
							// dismisses the dialog.
							if (bean.resultCode == 1) {
								if(MaintainPatientInfoActivity.instance !=null){
									MaintainPatientInfoActivity.instance.getPatient();
								}
								setResult(Activity.RESULT_OK);
                                ToastUtil.showToast(AddPatientActivity.this, "添加成功");
                                finish();

                            } else {
                                ToastUtil.showToast(AddPatientActivity.this, bean.resultMsg);

                            }
                        }
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        mDialog.cancel();

                        ToastUtil.showErrorNet(AddPatientActivity.this);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("access_token",UserSp.getInstance(AddPatientActivity.context).getAccessToken(""));
                map.put("userName", name.getText().toString().trim());

                int sex;
                // Gender text maps to the sex codes showSex uses: 男 becomes 1, 女 becomes 2, and
                // any other text becomes 3.
                if("男".equals(gender.getText().toString().trim())){
                    sex = 1;
                }else if("女".equals(gender.getText().toString().trim())){
                    sex = 2;
                }else{
                    sex = 3;
                }
                map.put("sex", sex+"");
                // The birthday text is sent as the number TimeUtils.s_str_2_long returns, not as
                // text.
                map.put("birthday", TimeUtils.s_str_2_long(birthday.getText().toString().trim())+"");
                map.put("telephone", tel.getText().toString().trim());
                map.put("relation", relation.getText().toString().trim());
                map.put("area", tv_area.getText().toString().trim());
                map.put("topPath", avatarUrl);
                return map;
            }
        };

        // Waits 5000 ms for a reply and, with zero retries, never sends the POST a second time.
        request.setRetryPolicy(new DefaultRetryPolicy(
                5000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        request.setTag(this);
        queue.add(request);
    }
    
    
    /**
     * Refers to the live screen from initView until onDestroy; callers check it for null before
     * use.
     */
    public static AddPatientActivity instance;
    
    @Override
    protected void onDestroy() {
        // Clears the field only if it still refers to this object, so destroying an older screen
        // does not erase a newer one's registration.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
