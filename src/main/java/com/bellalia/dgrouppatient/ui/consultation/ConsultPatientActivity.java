/*
 * Shows one patient's profile read-only. onCreate builds the views, reads the patientId extra,
 * shows the loading dialog and issues request code GET_PATIENT_INFO. doInBackground answers that
 * code by fetching the patient through PatientAction. onSuccess fills the avatar, name, gender,
 * birthday, age, telephone and area from the response. onFailure hands off to the base class, and
 * both callbacks close the dialog.
 */
package com.bellalia.dgrouppatient.ui.consultation;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalia.common.BaseActivity;
import com.bellalia.common.http.HttpException;
import com.bellalia.common.utils.TimeUtils;
import com.bellalia.dgrouppatient.R;
import com.bellalia.dgrouppatient.http.action.PatientAction;
import com.bellalia.dgrouppatient.http.bean.ConsultPatientResponse;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 群组患者信息
 *
 */
public class ConsultPatientActivity extends BaseActivity implements View.OnClickListener{

    private ImageView avatar;
    private Button btn_left;
    private TextView name_edit;
    private TextView gender_edit;
    private TextView birthday_edit;
    private TextView age_edit;
    private TextView tel_edit;
    private TextView patient_personal_data_name;
    private TextView tv_area;
    private String patientId;

    /**
     * Request code shared by request, doInBackground, onSuccess and onFailure; each switch here
     * acts only on this value.
     */
    private final int GET_PATIENT_INFO = 9001;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consult_patient);
        // initView must run before request, because it stores the patientId extra that
        // doInBackground sends.
        initView();
        mDialog.show();
        request(GET_PATIENT_INFO);

    }

    private void initView() {
        avatar = (ImageView) getViewById(R.id.avatar);
        btn_left = (Button) getViewById(R.id.btn_left);
        btn_left.setOnClickListener(this);
        name_edit = (TextView) getViewById(R.id.name_edit);
        gender_edit = (TextView) getViewById(R.id.gender_edit);
        birthday_edit = (TextView) getViewById(R.id.birthday_edit);
        age_edit = (TextView) getViewById(R.id.age_edit);
        tel_edit = (TextView) getViewById(R.id.tel_edit);
        tv_area = (TextView)getViewById(R.id.tv_area);
        // Null if the launching intent carries no patientId extra; ConsultationMemberActivity puts
        // this extra on the intent when it opens this screen.
        patientId = getIntent().getStringExtra("patientId");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
        case R.id.btn_left:{
            finish();
            break;
        }
        }
    }

    @Override
    public Object doInBackground(int requsetCode) throws HttpException {
        PatientAction action = new PatientAction(this);
        switch (requsetCode) {
            case GET_PATIENT_INFO: {
                return action.getPatientInfo(patientId);
            }
        }
        // Codes other than GET_PATIENT_INFO fall through to the base class.
        return super.doInBackground(requsetCode);
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        switch (requestCode) {
            case GET_PATIENT_INFO: {
                // Dismissed first, so the dialog closes even when the result is null or
                // unsuccessful.
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                if (result != null) {
                    ConsultPatientResponse res = (ConsultPatientResponse) result;
                    // An unsuccessful response, or one without data, leaves every field as laid
                    // out and shows no message.
                    if (res.isSuccess()&& res.getData()!= null) {
                        if(!TextUtils.isEmpty(res.getData().getTopPath())){
                            ImageLoader.getInstance().displayImage(res.getData().getTopPath(), avatar);
                        }else{
                            // A null or empty picture path shows the default patient drawable
                            // instead.
                            avatar.setImageResource(R.drawable.patient__normal);
                        }
                        String sex = "";
                        // Sex code 2 shows 女 and code 1 shows 男; any other code, including 0,
                        // leaves the gender field blank.
                        if (res.getData().getSex() == 2) {
                            sex = "女";
                        } else if (res.getData().getSex() == 1) {
                            sex = "男";
                        }
                        gender_edit.setText(sex);
                        name_edit.setText(res.getData().getUserName());
                        // A birthday of 0 is treated as unset and leaves the field untouched;
                        // other values are formatted by TimeUtils.s_long_2_str.
                        if(res.getData().getBirthday() != 0L){
                            birthday_edit.setText(TimeUtils.s_long_2_str(res.getData().getBirthday()));
                        }
                        age_edit.setText(res.getData().getAgeStr());
                        tel_edit.setText(res.getData().getTelephone());
                        tv_area.setText(res.getData().getArea());
                    }
                }
            }
            break;
        }
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        // The base class handling runs before the dialog is closed.
        super.onFailure(requestCode, state, result);
        switch (requestCode) {
            case GET_PATIENT_INFO: {
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
            }
        }
    }
}
