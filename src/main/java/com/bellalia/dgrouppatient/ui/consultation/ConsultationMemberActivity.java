/*
 * Lists the members of a consultation in two lists, doctors and patients, and opens a detail
 * screen for the tapped entry. onCreate reads the orderId extra in initView, shows the loading
 * dialog and issues GET_GROUP_MEMBER. doInBackground fetches the members for that order through
 * PatientAction. onSuccess splits them by role type into mGroupMemberList and mPatientMemberList
 * and hands each list to its adapter. The click listeners look up the tapped member in those same
 * lists by position, so each list and its adapter's contents must stay in the same order.
 */
package com.bellalia.dgrouppatient.ui.consultation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Toast;

import com.bellalia.common.BaseActivity;
import com.bellalia.common.http.HttpException;
import com.bellalia.common.widget.NoScrollerListView;
import com.bellalia.dgrouppatient.R;
import com.bellalia.dgrouppatient.adapter.ConsultGroupAdapter;
import com.bellalia.dgrouppatient.adapter.ConsultPatientGroupAdapter;
import com.bellalia.dgrouppatient.db.UserSp;
import com.bellalia.dgrouppatient.http.action.PatientAction;
import com.bellalia.dgrouppatient.http.bean.GroupMember;
import com.bellalia.dgrouppatient.http.bean.GroupMemberResponse;
import com.bellalia.dgrouppatient.ui.doctor.DoctorInfoActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 群组成员列表
 *
 */
public class ConsultationMemberActivity extends BaseActivity implements View.OnClickListener{

    private Button back_step_btn;
    private NoScrollerListView doctor_group_list;
    private NoScrollerListView patient_list;
    private ConsultGroupAdapter adapter;
    private ConsultPatientGroupAdapter patientAdapter;
    /**
     * Holds members with role type 3. It is null until the first successful response and is
     * rebuilt on each success.
     */
    private List<GroupMember> mGroupMemberList;
    /**
     * Holds members with role type 1 and is built in the same pass as mGroupMemberList.
     */
    private List<GroupMember> mPatientMemberList;
    private String orderId;
    private final int GET_CONSULT_MEMBER = 8001;
    /**
     * The only code that doInBackground, onSuccess and onFailure handle here.
     */
    private final int GET_GROUP_MEMBER = 5001;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.consult_doctorinfo_layout);
        initView();
        mDialog.show();
        request(GET_GROUP_MEMBER);

    }

    private void initView() {
        back_step_btn = (Button) getViewById(R.id.back_step_btn);
        back_step_btn.setOnClickListener(this);
        doctor_group_list = (NoScrollerListView) getViewById(R.id.doctor_group_list);
        patient_list = (NoScrollerListView) getViewById(R.id.patient_list);
        orderId = getIntent().getStringExtra("orderId");
        adapter = new ConsultGroupAdapter(this);
        doctor_group_list.setAdapter(adapter);
        doctor_group_list.setOnItemClickListener(new AdapterView.OnItemClickListener(){

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent(ConsultationMemberActivity.this, DoctorInfoActivity.class);
                // Passes the signed-in user's id from UserSp as the owner, with an empty string as
                // the default, and the tapped doctor's user id as the friend.
                intent.putExtra("ownerId", UserSp.getInstance(context).getUserId(""));
                intent.putExtra("friendId", mGroupMemberList.get(position).getUserId());
                startActivity(intent);
            }
        });
        patientAdapter = new ConsultPatientGroupAdapter(this);
        patient_list.setAdapter(patientAdapter);
        patient_list.setOnItemClickListener(new AdapterView.OnItemClickListener(){

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                Intent intent = new Intent(ConsultationMemberActivity.this, ConsultPatientActivity.class);
                // Forwards the member's patient id, which ConsultPatientActivity reads as its
                // patientId extra.
                intent.putExtra("patientId", mPatientMemberList.get(position).getPatientId());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_step_btn:{
                finish();
                break;
            }
        }
    }

    @Override
    public Object doInBackground(int requsetCode) throws HttpException {
        PatientAction action = new PatientAction(this);
        switch (requsetCode) {
            case GET_GROUP_MEMBER:{
                // Uses the orderId read in initView, which is null if the intent carried none.
                return action.getConsultationMember(orderId);
            }
        }
        return super.doInBackground(requsetCode);
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        switch (requestCode) {
            case GET_GROUP_MEMBER:{
                if(result != null){
                    GroupMemberResponse res = (GroupMemberResponse) result;
                    if(res.isSuccess()){
                        // Both lists are replaced on every successful response, before the data
                        // check, so an empty reply leaves them empty.
                        mGroupMemberList = new ArrayList<>();
                        mPatientMemberList = new ArrayList<>();
                        if((res.getData() != null) &&(res.getData().size()>0)){
                            for(int i=0; i<res.getData().size();i++){
                                // Role 1 goes to the patient list and role 3 to the doctor list,
                                // and any other role is dropped. For roles 3, 1, 2, 3 the doctor
                                // list gets two members and the patient list one.
                                if(res.getData().get(i).getRoleType() == 1){
                                    mPatientMemberList.add(res.getData().get(i));
                                }else if(res.getData().get(i).getRoleType() == 3){
                                    mGroupMemberList.add(res.getData().get(i));
                                }

                            }
                            // The adapters get data only when at least one member came back;
                            // notifyDataSetChanged makes both lists redraw.
                            adapter.addData(mGroupMemberList);
                            adapter.notifyDataSetChanged();
                            patientAdapter.addData(mPatientMemberList);
                            patientAdapter.notifyDataSetChanged();
                        }
                    }else{
                        // A failed response shows the server's result message as a short toast.
                        Toast.makeText(context, res.getResultMsg(), Toast.LENGTH_SHORT).show();
                    }

                }
                // Closed after the result is handled, whether or not it was usable.
                if(mDialog != null && mDialog.isShowing()){
                    mDialog.dismiss();
                }
                break;
            }
        }
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        super.onFailure(requestCode, state, result);
        switch (requestCode) {
            case GET_GROUP_MEMBER:{
                // A failed request only closes the dialog here, after the base class has handled
                // it, and both lists keep whatever they showed before.
                if(mDialog != null && mDialog.isShowing()){
                    mDialog.dismiss();
                }
                break;
            }
        }

    }
}
