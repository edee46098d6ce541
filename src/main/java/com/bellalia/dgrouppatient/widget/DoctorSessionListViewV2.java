package com.bellalia.dgrouppatient.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bellalia.dgrouppatient.ui.home.HomeNotificationActivity;
import com.bellalia.im.activities.SystemNotificationUI;
import com.bellalia.im.entity.SessionClickType;
import com.bellalia.im.utils.ChatActivityUtilsV2;
import com.bellalia.im.utils.ImUtils;
import com.bellalia.imsdk.db.dao.ChatGroupDao;
import com.bellalia.imsdk.db.po.ChatGroupPo;
import com.bellalia.imsdk.net.ImPolling;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * The patient's conversations with doctors (and the notices of the public accounts) as the IM
 * library stores them, the latest first. A tap opens the conversation (the system notifications'
 * and the notices' rows open their lists). The list reads the store
 * again in updateView, and by itself whenever the IM polling has stored something new while the
 * list is on screen; unless setLoadDataOnInit(false) was called, it also reads it when it first
 * comes on screen.
 */
public class DoctorSessionListViewV2 extends ListView {

    private final List<ChatGroupPo> mSessions = new ArrayList<ChatGroupPo>();

    private Context mUI;

    private PatientDoctorSessionListAdapterV2 mAdapter;

    private boolean mLoadDataOnInit = true;

    public DoctorSessionListViewV2(Context context) {
        super(context);
    }

    public DoctorSessionListViewV2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DoctorSessionListViewV2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Sets the screen the list lives in; rows and the conversations it opens use it. */
    public void setUI(Context ui) {
        mUI = ui;
        mAdapter = new PatientDoctorSessionListAdapterV2(ui, mSessions);
        setAdapter(mAdapter);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ChatGroupPo po = mSessions.get(position);
                if (SessionClickType.groupId_auth_request_doctor.equals(po.groupId)) {
                    SystemNotificationUI.openUI(mUI, po.groupId);
                } else if (SessionClickType.groupId_backlog.equals(po.groupId)) {
                    HomeNotificationActivity.openUI(mUI, po.groupId);
                } else {
                    ChatActivityUtilsV2.openUI(mUI, po);
                }
            }
        });
    }

    /** Whether the list reads the store when it first comes on screen (it does unless told not to). */
    public void setLoadDataOnInit(boolean loadDataOnInit) {
        mLoadDataOnInit = loadDataOnInit;
    }

    /** Reads the conversations from the store again and shows them. */
    public void updateView() {
        if (mAdapter == null) {
            return;
        }
        List<ChatGroupPo> sessions = new ChatGroupDao(mUI, ImUtils.getLoginUserId())
                .queryForBizType(ImUtils.getBizTypeListDoc());
        mSessions.clear();
        if (sessions != null) {
            mSessions.addAll(sessions);
        }
        mAdapter.notifyDataSetChanged();
    }

    /** The IM polling stored new conversations or messages. */
    public void onEventMainThread(ImPolling.PolledEvent event) {
        updateView();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (mLoadDataOnInit) {
            mLoadDataOnInit = false;
            updateView();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }
}
