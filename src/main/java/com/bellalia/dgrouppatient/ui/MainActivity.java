package com.bellalia.dgrouppatient.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;

import android.text.TextUtils;

import com.bellalia.common.utils.Observer;
import com.bellalia.dgrouppatient.BaseActivity;
import com.bellalia.dgrouppatient.R;
import com.bellalia.dgrouppatient.fragments.GroupFragment;
import com.bellalia.dgrouppatient.fragments.HomeFragment;
import com.bellalia.dgrouppatient.fragments.MeFragment;
import com.bellalia.dgrouppatient.fragments.MeServiceFragment;
import com.bellalia.dgrouppatient.ui.me.MyOrderActivity;
import com.bellalia.imsdk.db.dao.ChatGroupDao;
import com.bellalia.imsdk.db.po.ChatGroupPo;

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
        selectTab(0);
        openLinkedOrder(getIntent());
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
        sendUnreadCount();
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
                    transaction.add(R.id.main_content, mPages[i]);
                }
            } else if (mPages[i].isAdded()) {
                transaction.hide(mPages[i]);
            }
        }
        transaction.commitAllowingStateLoss();
        mCurrentTab = tab;
    }
}
