package com.bellalia.dgrouppatient.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.bellalia.common.utils.Observer;
import com.bellalia.dgrouppatient.BaseActivity;
import com.bellalia.dgrouppatient.R;
import com.bellalia.dgrouppatient.fragments.GroupFragment;
import com.bellalia.dgrouppatient.fragments.HomeFragment;
import com.bellalia.dgrouppatient.fragments.MeFragment;
import com.bellalia.dgrouppatient.fragments.MeServiceFragment;
import com.bellalia.dgrouppatient.ui.me.MyOrderActivity;
import com.bellalia.dgrouppatient.db.UserSp;
import com.bellalia.dgrouppatient.entity.AnyEventType;
import com.bellalia.im.db.dao.SystemNotificationDBDao;
import com.bellalia.im.db.AuthMessageDao;
import com.bellalia.im.entity.ChatMsgEntity;
import com.bellalia.im.entity.SessionClickType;
import com.bellalia.im.httppolling.activities.Patient2GuideChatActivity;
import com.bellalia.im.httppolling.core.NotificationPolling;
import com.bellalia.im.httppolling.entity.MessagePL;
import com.bellalia.im.httppolling.http.bean.NotificationPollingBean;
import com.bellalia.imsdk.db.dao.ChatGroupDao;
import com.bellalia.imsdk.db.po.ChatGroupPo;
import com.bellalia.imsdk.entity.EventPL;
import com.bellalia.imsdk.net.ImPolling;

import de.greenrobot.event.EventBus;

/**
 * The main screen: a tab bar (home, consult groups, service, me) over the selected tab's page. A link that
 * names an order (GID) opens it from the order list.
 */
public class MainActivity extends BaseActivity implements Observer {

    /** The extra that carries the id of the order or group a link opened the app for. */
    public static String GID = "gid";

    private static final int[] TAB_IDS = {R.id.tab_home, R.id.tab_consult_group, R.id.tab_service, R.id.tab_me};

    /** Asks this screen to recount the unread system notifications shown on the home page. */
    public static final int OBSERVER_UNREAD_CHANGED = 5555;

    /** The conversation that carries system notifications. */
    private static final String NOTIFICATION_GROUP_ID = "GROUP_002";

    private final Fragment[] mPages = {new HomeFragment(), new GroupFragment(), new MeServiceFragment(), new MeFragment()};

    private int mCurrentTab = -1;

    /** Whether this screen is in front (another screen covers it once it is paused). */
    private boolean mInFront;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        for (int i = 0; i < TAB_IDS.length; i++) {
            final int tab = i;
            findViewById(TAB_IDS[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(tab);
                }
            });
        }
        if (savedInstanceState != null) {
            for (int i = 0; i < mPages.length; i++) {
                Fragment restored = getSupportFragmentManager().findFragmentByTag("page" + i);
                if (restored != null) {
                    mPages[i] = restored;
                }
            }
        }
        selectTab(0);
        if (savedInstanceState == null) {
            openLinkedOrder(getIntent());
        }
        EventBus.getDefault().register(this);
        startNotificationPolling();
    }

    /** Fetches the user's system notifications (those SystemNotificationUI lists) into the local store. */
    private void startNotificationPolling() {
        NotificationPolling polling = NotificationPolling.getInstance(this);
        polling.setUserId(UserSp.getInstance(this).getUserId(""));
        polling.setGroupId(SessionClickType.groupId_auth_request_doctor);
        polling.setMessageReceiverListener(new NotificationPolling.MessageReceivable() {
            @Override
            public void receivedMessage(NotificationPollingBean bean) {
                for (MessagePL message : bean.data.msgList) {
                    SystemNotificationDBDao.insert(message);
                }
            }
        });
        polling.executeTask();
    }

    @Override
    protected void onDestroy() {
        NotificationPolling.getInstance(this).cancelTask();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        openLinkedOrder(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mInFront = true;
        sendUnreadCount();
    }

    @Override
    protected void onPause() {
        mInFront = false;
        super.onPause();
    }

    /**
     * The IM polling stored new messages: the home page's count follows; while another screen is in
     * front, a new message in an order's conversation is offered to be opened.
     */
    public void onEventMainThread(ImPolling.PolledEvent event) {
        sendUnreadCount();
        if (mInFront) {
            return;
        }
        for (String groupId : event.unreadGroupIds) {
            ChatGroupPo po = new ChatGroupDao().queryForId(groupId);
            if (po != null && po.bizType != null && po.bizType.startsWith("1_3")) {
                ChatAlertActivity.openUi(this, po);
            }
        }
    }

    /**
     * An event the IM server passed on: the doctor assistant's state of a guide order goes to its chat; a friend-apply
     * message, given by its fields, is kept among the received requests.
     */
    public void onEventMainThread(EventPL event) {
        if (event.param == null) {
            return;
        }
        if (event.param.containsKey("guideOrderId")) {
            Patient2GuideChatActivity.handleGuideStateEvent(event);
        } else if (String.valueOf(ChatMsgEntity.ChatMsgType.chatMsgTypeFriendApply).equals(event.param.get("msgType"))) {
            AuthMessageDao.handlerReceive(JSON.parseObject(JSON.toJSONString(event.param), ChatMsgEntity.class));
        }
    }

    /**
     * A screen that brought this one forward shows the tab it leads to: 99001 (find a doctor) the consult groups, 99002
     * and 99003 (an order was taken or paid) the service tab, where the order's conversation is.
     */
    public void onEventMainThread(AnyEventType event) {
        if (event.getType() == 99001) {
            selectTab(1);
        } else if (event.getType() == 99002 || event.getType() == 99003) {
            selectTab(2);
        }
    }

    private void openLinkedOrder(Intent intent) {
        String gid = intent.getStringExtra(GID);
        if (!TextUtils.isEmpty(gid)) {
            startActivity(new Intent(this, MyOrderActivity.class).putExtra("msgId", gid));
        }
    }

    /** Tells the home page how many system notifications are unread. */
    private void sendUnreadCount() {
        ChatGroupPo notifications = new ChatGroupDao().queryForId(NOTIFICATION_GROUP_ID);
        mObserverUtil.sendObserver(HomeFragment.class, HomeFragment.observer_msg_what_system_notification,
                notifications == null ? 0 : notifications.unreadCount, 0, null);
    }

    @Override
    public void onEvent(Object sender, int what, int arg1, int arg2, Object obj) {
        if (what == OBSERVER_UNREAD_CHANGED) {
            sendUnreadCount();
        }
    }

    /** Marks the tab and shows its page. */
    public void selectTab(int tab) {
        if (tab == mCurrentTab) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < TAB_IDS.length; i++) {
            findViewById(TAB_IDS[i]).setSelected(i == tab);
            if (i == tab) {
                if (mPages[i].isAdded()) {
                    transaction.show(mPages[i]);
                } else {
                    transaction.add(R.id.main_content, mPages[i], "page" + i);
                }
            } else if (mPages[i].isAdded()) {
                transaction.hide(mPages[i]);
            }
        }
        transaction.commitAllowingStateLoss();
        mCurrentTab = tab;
    }
}
