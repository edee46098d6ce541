/*
 * Shows the doctor session list and puts a guidance page with scan and find entries in as its
 * empty view. The list is refreshed on every onResume, and the two entries open the QR scanner or
 * the find-user screen, both with user type 3.
 */
package com.bellalia.dgrouppatient.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bellalia.common.BaseFragment;
import com.bellalia.dgrouppatient.R;
import com.bellalia.dgrouppatient.widget.DoctorSessionListViewV2;
import com.bellalia.projectshare.ui.FindUserUI;
import com.bellalia.projectshare.ui.QRCodeScannerUI;

public class DoctorFragment extends BaseFragment implements View.OnClickListener{

    /**
     * Static handle to the most recently created fragment, set each time its view is created.
     */
    public static DoctorFragment instance = null;
    private static final String TAG = DoctorFragment.class.getSimpleName();

    public static final int observer_msg_unread = 1;

    DoctorSessionListViewV2 doctorSessionListView;
    private RelativeLayout rlScan;
    private RelativeLayout rlFind;

    @Override
    protected int getLayoutResource() {
        return R.layout.doctor_frgm;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        instance = this;
        init(view);

    }

    private void init(View view){

        doctorSessionListView = (DoctorSessionListViewV2) view.findViewById(R.id.doctorSessionListView);
        doctorSessionListView.setUI(getActivity());
        // Data is not loaded here; onResume's updateView call refreshes the list each time the
        // fragment comes back to the foreground.
        doctorSessionListView.setLoadDataOnInit(false);

        instance = this;
        // The guidance page is inflated with no parent and then added at full size to the list's
        // parent before being set as the empty view, so it is part of the layout when the list has
        // to show it.
        View v = LayoutInflater.from(context).inflate(R.layout.layout_guidance_page, null);
        View scan = v.findViewById(R.id.scan_layout);
        View find = v.findViewById(R.id.find_layout);
        ((ViewGroup)doctorSessionListView.getParent()).addView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        find.setOnClickListener(this);
        scan.setOnClickListener(this);
        doctorSessionListView.setEmptyView(v);

    }


    @Override
    public void onResume() {
        super.onResume();
        doctorSessionListView.updateView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.scan_layout:
                Intent intent = new Intent();
                intent.setClass(mContext, QRCodeScannerUI.class);
                // The extra key is spelled "userTpye" and the receiving screen must read that same
                // key; the value 3 matches the 3 passed to FindUserUI.openUI below.
                intent.putExtra("userTpye", 3);
                startActivity(intent);
                break;
            case R.id.find_layout:
                FindUserUI.openUI(context, "查找医生", 3);
                break;
            default:
                break;
        }
    }
}
