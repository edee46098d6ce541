/*
 * Tests what the app does with new messages while the user is logged in. Each test logs in through
 * a fresh Host, adds messages or notices to the backend store, and lets the app's polling fetch
 * them. It then reads the results from the local ChatGroupDao unread counts, the home tab's bell
 * count, the ChatAlertActivity dialog and the notice screens. Tests that expect the alert call
 * leave() first, which pauses the main screen before the reply arrives. Conversations in the
 * service tab are opened by tapConversation, which waits for the row to exist before tapping it.
 */
package com.bellalia.dgrouppatient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Instrumentation;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bellalia.dgrouppatient.ui.ChatAlertActivity;
import com.bellalia.dgrouppatient.ui.MainActivity;
import com.bellalia.dgrouppatient.ui.home.HomeNotificationActivity;
import com.bellalia.dgrouppatient.widget.DoctorSessionListViewV2;
import com.bellalia.im.activities.SystemNotificationUI;
import com.bellalia.im.db.dao.SystemNotificationDBDao;
import com.bellalia.im.db.entity.SystemNotificationDB;
import com.bellalia.im.httppolling.activities.Patient2DoctorChatActivity;
import com.bellalia.imsdk.db.dao.ChatGroupDao;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * New messages while the user is elsewhere (unread counts, the home tab's bell, the new-message alert) and the
 * notices the bell opens, against the IM server's stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class NoticesTest {

    private Host host;

    @Before
    public void setUp() throws Exception {
        host = new Host();
    }

    @After
    public void tearDown() {
        // Lets work started by the test's last step run before the host stops.
        host.run(500);
        host.stop();
    }

    /** Logs in; returns the main screen once the first poll has been stored. */
    private MainActivity logIn(String phone) {
        MainActivity main = host.logIn(phone);
        host.run(2000);
        return main;
    }

    private static String bell(Activity main) {
        TextView count = main.findViewById(R.id.tv_notification_count);
        // A hidden count reads as "", so no notices and a hidden bell look the same to the tests.
        return count.getVisibility() == View.VISIBLE ? count.getText().toString() : "";
    }

    private static int unread(String groupId) {
        // Reads the local database's count, not the server's.
        return new ChatGroupDao().queryForId(groupId).unreadCount;
    }

    /** Another screen comes in front of the main screen, as when the user opens the health articles. */
    private void leave(MainActivity main) {
        host.click(main.findViewById(R.id.more_txt));
        // Calls onPause on the main screen directly, so the app treats it as no longer in front.
        new Instrumentation().callActivityOnPause(main);
    }

    private boolean shows(Activity activity, String text) {
        return host.runUntil(() -> Host.texts(activity).contains(text));
    }

    @Test
    public void doctorsReplyWhileElsewhereIsCountedAndTheAlertOpensItsConversation() {
        MainActivity main = logIn("13800000002");
        leave(main);
        // Read before the reply is added, so the check after it can expect exactly one more.
        int before = unread("g5101");

        // A notice is only counted: the alert is for the conversations of orders.
        host.backend.store.addMessage("GROUP_002", "0", "系统将于今晚维护。");
        // GROUP_002 already holds one unread notice for this user, as the bell's "1" shows in the
        // next test; the added notice makes it 2.
        assertTrue(host.runUntil(() -> unread("GROUP_002") == 2));
        // A further second passes to show that a notice never brings up the alert.
        host.run(1000);
        assertFalse(host.current() instanceof ChatAlertActivity);

        // The reply comes from user "2002" into the order conversation g5101.
        host.backend.store.addMessage("g5101", "2002", "血糖记录我看了，继续保持。");
        host.runUntilShown(ChatAlertActivity.class);
        assertEquals(before + 1, unread("g5101"));
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The conversation's name (here the seeded doctor's, 赵医生) with the suffix 医生.
        assertNotNull(Host.find(dialog, "您与赵医生医生的订单收到一条新消息，现在去看看吧！"));

        host.click(Host.find(dialog, "查看消息"));
        Patient2DoctorChatActivity chat = host.runUntilShown(Patient2DoctorChatActivity.class);
        assertEquals("g5101", chat.getIntent().getStringExtra("intent_extra_group_id"));
        // Opening the conversation from the alert clears its unread count.
        assertEquals(0, unread("g5101"));
        assertTrue(shows(chat, "血糖记录我看了，继续保持。"));
    }

    @Test
    public void closingTheAlertLeavesTheReplyUnread() {
        MainActivity main = logIn("13800000002");
        leave(main);
        int before = unread("g5101");

        host.backend.store.addMessage("g5101", "2002", "下周记得复查糖化血红蛋白。");
        ChatAlertActivity alert = host.runUntilShown(ChatAlertActivity.class);
        host.click(Host.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "关闭"));
        // Closing finishes the alert at once, with no wait.
        assertTrue(alert.isFinishing());
        host.run(500);
        assertFalse(host.current() instanceof Patient2DoctorChatActivity);
        // The reply stays counted because nothing opened its conversation.
        assertEquals(before + 1, unread("g5101"));
    }

    @Test
    public void newNoticeShowsOnTheBellAndTheBellOpensTheNoticesReadOnly() {
        MainActivity main = logIn("13800000002");
        assertEquals("1", bell(main));

        host.backend.store.addMessage("GROUP_002", "0", "您预约的电话咨询将于明天上午十点开始。");
        // The new notice raises the bell from the seeded 1 to 2.
        assertTrue(host.runUntil(() -> "2".equals(bell(main))));
        assertFalse(ChatAlertActivity.class.isInstance(host.current()));

        host.click(main.findViewById(R.id.img_message));
        HomeNotificationActivity notices = host.runUntilShown(HomeNotificationActivity.class);
        assertTrue(shows(notices, "您预约的电话咨询将于明天上午十点开始。"));
        assertTrue(Host.texts(notices).contains("您的图文咨询订单NO5101已完成，感谢您的使用。"));
        assertTrue(Host.texts(notices).contains("通知"));
        // The notices screen shows no input box, so it is read-only.
        assertFalse(shownEditText(notices.getWindow().getDecorView()));
        // Opening the notices clears both the bell and GROUP_002's unread count.
        assertEquals("", bell(main));
        assertEquals(0, unread("GROUP_002"));
    }

    @Test
    public void withoutNoticesTheBellShowsNothingAndOpensTheEmptyList() {
        // This account has no notices, so the bell starts hidden.
        MainActivity main = logIn("13800000001");
        assertEquals("", bell(main));

        host.click(main.findViewById(R.id.img_message));
        HomeNotificationActivity notices = host.runUntilShown(HomeNotificationActivity.class);
        assertTrue(shows(notices, "暂无通知"));
    }

    @Test
    public void systemNotificationsArePolledAndTheirRowOpensTheirList() {
        MainActivity main = logIn("13800000002");
        // The first poll stores the seeded system notification m002.
        assertTrue(host.runUntil(() -> messageIds().equals(List.of("m002"))));

        tapConversation(main, "GROUP_0001");
        SystemNotificationUI ui = host.runUntilShown(SystemNotificationUI.class);
        assertTrue(shows(ui, "赵医生已通过您的好友申请。"));
        assertTrue(Host.texts(ui).contains("系统消息"));

        // The next poll fetches only what is newer than the stored notices.
        JsonObject param = new JsonObject();
        param.addProperty("name", "系统消息");
        param.addProperty("content", "您的就诊卡已绑定。");
        // A type 1 message with its name and content in param, as system notifications carry them.
        JsonObject notice = host.backend.store.addMessage("GROUP_0001", "0", 1, "您的就诊卡已绑定。", param, null);
        // queryAll(false) lists the newest first, so the new notice's id comes before m002.
        assertTrue(host.runUntil(() -> messageIds().equals(List.of(notice.get("msgId").getAsString(), "m002"))));
    }

    @Test
    public void theNoticesRowOpensTheNotices() {
        MainActivity main = logIn("13800000002");
        tapConversation(main, "GROUP_002");
        HomeNotificationActivity notices = host.runUntilShown(HomeNotificationActivity.class);
        assertTrue(shows(notices, "您的图文咨询订单NO5101已完成，感谢您的使用。"));
    }

    /** Taps the conversation's row in the service tab's list. */
    private void tapConversation(MainActivity main, String groupId) {
        host.click(main.findViewById(R.id.tab_service));
        DoctorSessionListViewV2 list = main.findViewById(R.id.doctorSessionListView);
        // Waits until the adapter has the conversation and the list has laid out rows, since
        // tapping needs a row view.
        assertTrue(host.runUntil(() -> Host.conversationPosition(list, groupId) >= 0 && list.getChildCount() > 0));
        host.tapConversation(list, groupId);
    }

    private static List<String> messageIds() {
        List<String> ids = new ArrayList<>();
        for (SystemNotificationDB db : SystemNotificationDBDao.queryAll(false)) {
            ids.add(db.messageId);
        }
        return ids;
    }

    /**
     * Depth-first search; isShown also fails when any ancestor is hidden, so an input box inside a
     * hidden container does not count.
     */
    private static boolean shownEditText(View view) {
        if (view instanceof EditText && view.isShown()) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shownEditText(((ViewGroup) view).getChildAt(i))) {
                return true;
            }
        }
        return false;
    }
}
