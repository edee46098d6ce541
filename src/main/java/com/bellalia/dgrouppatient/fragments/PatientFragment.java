/*
 * Shows the patient's session list plus two header actions: a contacts screen and a drop-down
 * popup with scan-to-add and find-user rows. Once the view exists, the session list is found and
 * given the host activity. The popup is built on the first tap of the add button and reused on
 * later taps. Each row launches its screen and then closes the popup. The generated view binder
 * attaches the click handlers and also fills mSessionMessage_add, which the popup is anchored to.
 */
package com.bellalia.dgrouppatient.fragments;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bellalia.common.BaseFragment;
import com.bellalia.dgrouppatient.R;
import com.bellalia.dgrouppatient.ui.friend.FriendSortActivity;
import com.bellalia.dgrouppatient.widget.PatientSessionListView;
import com.bellalia.projectshare.ui.FindUserUI;
import com.bellalia.projectshare.ui.QRCodeScannerUI;

public class PatientFragment extends BaseFragment {

    private static final String TAG = PatientFragment.class.getSimpleName();
    /**
     * Stays null when the layout has no such button, because the binder looks it up as optional.
     */
    @Nullable
    @Bind(R.id.SessionMessage_add)
    ImageButton mSessionMessage_add;

    private PatientSessionListView patientSessionListView;

    @Override
    protected int getLayoutResource() {
        return R.layout.patient_frgm;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super so the layout is in place; setUI hands the list the host activity.
        patientSessionListView = (PatientSessionListView) view.findViewById(R.id.patientSessionListView);
        patientSessionListView.setUI(getActivity());
    }

    @Nullable
    @OnClick(R.id.SessionMessage_address_book)
    void onClick_SessionMessage_address_book() {
        Intent intent = new Intent(mContext, FriendSortActivity.class);
        startActivity(intent);
    }

    @Nullable
    @OnClick(R.id.SessionMessage_add)
    void onClick_SessionMessage_add(View v) {
        // Lazy build: only the first tap inflates and wires the popup, and later taps reuse the
        // same window and listeners.
        if (popWindow == null) {
            View contentView = getActivity().getLayoutInflater().inflate(R.layout.popwindow, null);
            popWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popWindow.setFocusable(true);
            // A focusable popup with a background set can be closed by an outside touch or the
            // back key.
            popWindow.setBackgroundDrawable(new BitmapDrawable());
            rlScan = (RelativeLayout) contentView.findViewById(R.id.rl_scan);
            rlFind = (RelativeLayout) contentView.findViewById(R.id.rl_find);

            TextView scan = (TextView) contentView.findViewById(R.id.scan_text);
            TextView search = (TextView) contentView.findViewById(R.id.search_text);
            scan.setText("扫描加好友");
            search.setText("查找好友");

            rlScan.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, QRCodeScannerUI.class);
                    intent.putExtra("userTpye", 1);
                    startActivity(intent);
                    // Checks both null and showing so dismiss is only called on a window that is
                    // still up.
                    if (null != popWindow && popWindow.isShowing()) {
                        popWindow.dismiss();
                    }
                }
            });
            // 找人
            rlFind.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    FindUserUI.openUI(context, "查找好友", 1);
                    if (null != popWindow && popWindow.isShowing()) {
                        popWindow.dismiss();
                    }
                }
            });
        }
        // Anchored under the add button, offset 0 pixels across and 20 down, on every tap
        // including the first.
        popWindow.showAsDropDown(mSessionMessage_add, 0, 20);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private RelativeLayout rlScan;
    private RelativeLayout rlFind;
    /**
     * Null until the first add tap, then kept and reused for the fragment's life.
     */
    protected PopupWindow popWindow;

}
