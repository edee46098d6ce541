package com.bellalia.dgrouppatient.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bellalia.im.utils.ChatActivityUtilsV2;
import com.bellalia.im.utils.ImUtils;
import com.bellalia.imsdk.db.dao.ChatGroupDao;
import com.bellalia.imsdk.db.po.ChatGroupPo;
import com.bellalia.imsdk.net.ImPolling;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * The patient's conversations with other patients (friends) as the IM library stores them, the
 * latest first. A tap opens the conversation. The list reads the store when it comes on screen
 * and again whenever the IM polling has stored something new while it is on screen.
 */
public class PatientSessionListView extends ListView {

    /** The business type of patient-to-patient conversations. */
    private static final String[] BIZ_TYPES = {"1_1"};

    private final List<ChatGroupPo> mSessions = new ArrayList<ChatGroupPo>();

    private Context mUI;

    private PatientDoctorSessionListAdapterV2 mAdapter;

    public PatientSessionListView(Context context) {
        super(context);
    }

    public PatientSessionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PatientSessionListView(Context context, AttributeSet attrs, int defStyleAttr) {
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
                ChatActivityUtilsV2.openUI(mUI, mSessions.get(position));
            }
        });
        if (isAttachedToWindow()) {
            updateView();
        }
    }

    /** Reads the conversations from the store again and shows them. */
    private void updateView() {
        if (mAdapter == null) {
            return;
        }
        List<ChatGroupPo> sessions = new ChatGroupDao(mUI, ImUtils.getLoginUserId()).queryForBizType(BIZ_TYPES);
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
        updateView();
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }
}
