/*
 * Exercises the contacts, tag, profile-settings and friend-request screens against the host
 * backend's store, which tests seed before login, read after a flow to check what the app sent, or
 * change mid-flow to force a refusal. Helpers walk from login through the service tab's patient
 * page to the contacts list, its first contact's profile and that contact's settings, and hand a
 * finished screen's result back by hand. Another user's side is played by posting straight to the
 * backend over HTTP with a token minted for that user; the app picks the change up through its own
 * polling, which the tests wait on.
 */
package com.bellalia.dgrouppatient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.bellalia.common.widget.FlowLayout1;
import com.bellalia.dgrouppatient.db.UserTagDao;
import com.bellalia.dgrouppatient.ui.MainActivity;
import com.bellalia.dgrouppatient.ui.doctor.DoctorInfoActivity;
import com.bellalia.dgrouppatient.ui.friend.ChooseContactsTagActivity;
import com.bellalia.dgrouppatient.ui.friend.FriendLabelActivity;
import com.bellalia.dgrouppatient.ui.friend.FriendLabelManageActivity;
import com.bellalia.dgrouppatient.ui.friend.FriendPersonalDataActivity;
import com.bellalia.dgrouppatient.ui.friend.FriendPersonalDataSetActivity;
import com.bellalia.dgrouppatient.ui.friend.FriendSortActivity;
import com.bellalia.dgrouppatient.ui.me.BlackListActivity;
import com.bellalia.im.activities.AuthRequestUI;
import com.bellalia.im.activities.MyAuthRequestUI;
import com.bellalia.im.activities.SendHelloActivity;
import com.bellalia.im.db.AuthMessageDao;
import com.bellalia.projectshare.ui.FindUserUI;
import com.bellalia.projectshare.ui.QRCodeScannerUI;
import com.bellalia.projectshare.ui.UserTagManagerUI;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import stubserver.Store;

/**
 * Friends and contacts, each from the friends page of the service tab: the contacts list and its search, a
 * contact's profile and settings, tags, friend requests, finding a user by number.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendsTest {

    /**
     * Created anew for each test in setUp and stopped in tearDown.
     */
    private Host host;
    /**
     * The host backend's store, taken once in setUp; tests both seed it and assert on what the app
     * wrote to it.
     */
    private Store store;

    @Before
    public void setUp() throws Exception {
        host = new Host();
        store = host.backend.store;
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /** Logs in and opens the friends page of the service tab. */
    private MainActivity friendsPage(String phone) {
        // The service tab must be shown before its patient radio button is clicked; the patient
        // page holds the address-book and add buttons the tests use next.
        MainActivity main = host.logIn(phone);
        host.click(main.findViewById(R.id.tab_service));
        host.click(main.findViewById(R.id.radio_patient));
        return main;
    }

    /** What another user's phone sends to the API, with that user's access token. */
    private void post(String path, String userId, String form) throws Exception {
        // Built from the backend's port on the loopback address; setDoOutput makes the connection
        // send a body, which turns the request into a POST.
        HttpURLConnection request = (HttpURLConnection) new URL("http://127.0.0.1:" + host.backend.port() + "/" + path).openConnection();
        request.setDoOutput(true);
        // A fresh token is minted for the given user on each call, so the backend handles the
        // request as that user's, not the logged-in one's. The form is sent as given, so callers
        // URL-encode values, as the incoming-request test does for its greeting.
        request.getOutputStream().write(("access_token=" + store.newToken(userId) + "&" + form).getBytes(StandardCharsets.UTF_8));
        // Reading the response code sends the request; any status other than 200 fails the test.
        assertEquals(200, request.getResponseCode());
    }

    private FriendSortActivity contacts(String phone) {
        MainActivity main = friendsPage(phone);
        host.click(main.findViewById(R.id.SessionMessage_address_book));
        FriendSortActivity contacts = host.runUntilShown(FriendSortActivity.class);
        // The first row is a header, so more than one row means at least one contact has loaded.
        // The wait's result is ignored, so an empty list still returns once the wait ends.
        host.runUntil(() -> rows(contacts).getCount() > 1);
        return contacts;
    }

    private FriendPersonalDataActivity profileOfFirst(FriendSortActivity contacts) {
        // Position 1 is the first contact, just after the header row.
        clickRow(rows(contacts), 1);
        return host.runUntilShown(FriendPersonalDataActivity.class);
    }

    private FriendPersonalDataSetActivity settingsOfFirst(FriendSortActivity contacts) {
        host.click(profileOfFirst(contacts).findViewById(R.id.data_set_button));
        return host.runUntilShown(FriendPersonalDataSetActivity.class);
    }

    private static void type(View field, String text) {
        ((EditText) field).setText(text);
    }

    private static ListView rows(FriendSortActivity contacts) {
        return ((PullToRefreshListView) contacts.findViewById(R.id.pull_refresh_list)).getRefreshableView();
    }

    private void clickRow(ListView list, int position) {
        // The adapter builds a fresh view for the position and getItemIdAtPosition supplies its
        // id, so the item listener gets what a touch would give; the short run lets the click's
        // effect begin.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getItemIdAtPosition(position));
        host.run(100);
    }

    private void confirm() {
        // Takes the most recent alert dialog, so it must be called right after the action that
        // shows the confirmation.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        host.run(100);
    }

    /** Hands a finished screen's result to the screen that started it for one, as the system does. */
    private void returnResult(Activity from, Activity to) {
        // A screen that has not finished has no result to hand back, so this is asserted first;
        // the finished screen's own intent is passed as the request intent.
        assertTrue(from.isFinishing());
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        host.run(300);
    }

    private static List<String> textsOf(View view) {
        List<String> texts = new ArrayList<>();
        // EditText, Button and CheckBox are TextView subclasses, so their texts count too; groups
        // are walked depth first in child order, and any other view adds nothing. It works on
        // detached views such as a built row or popup content.
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(textsOf(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    private boolean toastSays(String text) {
        return host.runUntil(() -> text.equals(Host.toast()));
    }

    private List<String> tagMembers(String owner, String tagName) {
        List<String> ids = new ArrayList<>();
        // Walks the owner's tags in the store by name. The result is null when no tag has the name
        // and an empty list when the tag exists without members; tests use the difference to tell
        // a renamed tag from an emptied one.
        for (JsonElement tag : store.tags.get(owner)) {
            if (tag.getAsJsonObject().get("tagName").getAsString().equals(tagName)) {
                tag.getAsJsonObject().getAsJsonArray("userIds").forEach(id -> ids.add(id.getAsString()));
                return ids;
            }
        }
        return null;
    }

    @Test
    public void contactsListFriendsAndTheirTagsAndSearchesByName() {
        // A second friend is added before login, so the list loads the header plus two contacts: 3
        // rows.
        store.friends.get("1001").add("1003");
        FriendSortActivity contacts = contacts("13800000001");

        assertEquals(3, rows(contacts).getCount());
        assertTrue(Host.texts(contacts).containsAll(List.of("通讯录", "李四", "王五")));

        // The list filters as the text changes, with no button; the short run gives the filter
        // time.
        type(contacts.findViewById(R.id.search_edit), "王");
        host.run(100);
        assertTrue(Host.texts(contacts).contains("王五"));
        assertFalse(Host.texts(contacts).contains("李四"));

        // Clearing the field brings every contact back.
        type(contacts.findViewById(R.id.search_edit), "");
        host.run(100);
        assertEquals(3, rows(contacts).getCount());

        host.click(contacts.findViewById(R.id.sort_button_label));
        FriendLabelActivity labels = host.runUntilShown(FriendLabelActivity.class);
        // The tag screen shows each tag with its member count in brackets.
        assertTrue(Host.texts(labels).containsAll(List.of("家人", "(1)")));
    }

    @Test
    public void profileSettingsAreSavedAndDeletingAContactEmptiesTheList() {
        FriendSortActivity contacts = contacts("13800000001");
        FriendPersonalDataActivity profile = profileOfFirst(contacts);
        // The profile shows the contact's name, phone, sex and age, tag and area.
        assertTrue(Host.texts(profile).containsAll(List.of("李四", "13800000002", "女,60", "家人", "北京市")));

        host.click(profile.findViewById(R.id.data_set_button));
        FriendPersonalDataSetActivity settings = host.runUntilShown(FriendPersonalDataSetActivity.class);
        // Three switches are flipped and the history cleared. The clear reports at once, while the
        // saved record is read only after leaving through back, when the switches' states have
        // been sent.
        host.click(settings.findViewById(R.id.join_the_blacklist));
        host.click(settings.findViewById(R.id.friend_block_message));
        host.click(settings.findViewById(R.id.friend_personal_data_set_collection));
        host.click(settings.findViewById(R.id.friend_clear_message_history_layout));
        assertEquals("删除成功", Host.toast());
        host.click(settings.findViewById(R.id.back_step_btn));
        host.runUntil(settings::isFinishing);
        // The record is kept per owner and contact; topNews, left untouched, is expected to stay
        // 1.
        JsonObject saved = store.profiles.get("1001").get("1002");
        assertEquals(2, saved.get("defriend").getAsInt());
        assertEquals(2, saved.get("messageMasking").getAsInt());
        assertEquals(2, saved.get("collection").getAsInt());
        assertEquals(1, saved.get("topNews").getAsInt());

        host.click(profile.findViewById(R.id.data_set_button));
        FriendPersonalDataSetActivity again = host.runUntilShown(FriendPersonalDataSetActivity.class);
        // Delete asks first; confirming removes the friendship from the store, and the settings
        // screen closes.
        host.click(again.findViewById(R.id.delete_btn));
        confirm();
        assertTrue(toastSays("操作成功"));
        host.runUntil(again::isFinishing);
        assertFalse(store.friends.get("1001").contains("1002"));

        // Results pass back in the order the screens were stacked, settings to profile and then
        // profile to contacts, which then reloads down to its header row.
        returnResult(again, profile);
        returnResult(profile, contacts);
        assertTrue(host.runUntil(() -> rows(contacts).getCount() == 1));
    }

    @Test
    public void theBlacklistOfTheMeTabShowsABlockedContactAndOpensItsSettings() {
        // Written into the 1001-to-1002 profile record before login, so the blacklist loads it on
        // first open.
        store.profile("1001", "1002").addProperty("defriend", 2);
        MainActivity main = friendsPage("13800000001");
        host.click(main.findViewById(R.id.tab_me));
        host.click(main.findViewById(R.id.me_blacklist));
        BlackListActivity blacklist = host.runUntilShown(BlackListActivity.class);
        ListView list = ((PullToRefreshListView) blacklist.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        assertTrue(host.runUntil(() -> Host.texts(blacklist).contains("李四")));
        // The blacklist list also starts with a header row, so one contact makes 2.
        assertEquals("the pull-down header and one contact", 2, list.getCount());

        clickRow(list, 1);
        FriendPersonalDataSetActivity settings = host.runUntilShown(FriendPersonalDataSetActivity.class);
        // Settings opened from the blacklist show the stored value as a checked box.
        assertTrue(((CheckBox) settings.findViewById(R.id.join_the_blacklist)).isChecked());
    }

    @Test
    public void taggingAContactSavesItsTagsAndShowsThemInItsSettings() {
        FriendPersonalDataSetActivity settings = settingsOfFirst(contacts("13800000001"));
        host.click(settings.findViewById(R.id.friend_personal_data_label_layout));
        UserTagManagerUI tags = host.runUntilShown(UserTagManagerUI.class);
        FlowLayout1 mine = tags.findViewById(R.id.ui_usertag_manager_flowLayout_usertag);
        assertEquals(List.of("家人"), new ArrayList<>(mine.getTagList()));

        EditText input = tags.findViewById(R.id.ui_usertag_manager_flowLayout_input_usertag);
        // The done action adds the typed tag to the contact's tags without saving; save then sends
        // the new tag together with the existing one.
        input.setText("同事");
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        host.click(tags.findViewById(R.id.ui_usertag_manager_save));
        host.runUntil(tags::isFinishing);

        assertEquals(List.of("1002"), tagMembers("1001", "同事"));
        assertEquals(List.of("1002"), tagMembers("1001", "家人"));
        // The settings screen shows the contact's tags joined by commas, in the order they were
        // added.
        assertEquals("家人,同事", ((TextView) settings.findViewById(R.id.friend_personal_data_label)).getText().toString());
    }

    @Test
    public void aTagGroupIsRenamedAndGetsTheMembersChosen() {
        // A second friend, so the chooser below has someone to add.
        store.friends.get("1001").add("1003");
        FriendSortActivity contacts = contacts("13800000001");
        host.click(contacts.findViewById(R.id.sort_button_label));
        FriendLabelActivity labels = host.runUntilShown(FriendLabelActivity.class);
        clickRow(labels.findViewById(R.id.label_members_listView), 0);
        FriendLabelManageActivity manage = host.runUntilShown(FriendLabelManageActivity.class);
        type(manage.findViewById(R.id.label_name_txt), "亲人");

        GridView members = manage.findViewById(R.id.label_members_gview);
        // The add cell follows the members, so with one member it sits at position 1; this is also
        // why the count check below subtracts one.
        members.performItemClick(null, 1, 1);
        host.run(100);
        ChooseContactsTagActivity choose = host.runUntilShown(ChooseContactsTagActivity.class);
        ListView friends = ((PullToRefreshListView) choose.findViewById(R.id.choose_contacts_listview)).getRefreshableView();
        // The chooser list starts with a header, so 3 rows are the header and two friends, and the
        // loop starts at 1.
        assertEquals(3, friends.getCount());
        for (int i = 1; i < friends.getCount(); i++) {
            View row = friends.getAdapter().getView(i, null, friends);
            if (textsOf(row).contains("王五")) {
                host.click(row.findViewById(R.id.select_avatar_img));
            }
        }
        host.click(choose.findViewById(R.id.CommonTop_Right_Btn));
        returnResult(choose, manage);
        // After the chosen friend is added the grid holds two members besides the add cell.
        assertEquals(2, members.getAdapter().getCount() - 1);

        // Saving asks for confirmation; afterwards the tag exists only under its new name, with
        // both members, and the old name finds nothing.
        host.click(manage.findViewById(R.id.detail_button));
        confirm();
        host.runUntil(manage::isFinishing);
        assertEquals(List.of("1002", "1003"), tagMembers("1001", "亲人"));
        assertEquals(null, tagMembers("1001", "家人"));
    }

    @Test
    public void scanningAFriendsCodeLeadsToTheFriendRequest() throws Exception {
        MainActivity main = friendsPage("13800000001");
        host.click(main.findViewById(R.id.SessionMessage_add));
        // The add button opens a popup window; its scan entry opens the QR scanner.
        host.click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rl_scan));
        host.runUntilShown(QRCodeScannerUI.class);
        // the user id that 王五's card (MyQRActivity) holds
        host.scanCode("1003");
        SendHelloActivity hello = host.runUntilShown(SendHelloActivity.class);
        // The greeting screen receives the scanned user's id and that user's name as extras.
        assertEquals("1003", hello.getIntent().getStringExtra("toUserId"));
        assertEquals("王五", hello.getIntent().getStringExtra("toUserName"));
    }

    @Test
    public void findAFriendByPhoneAndSendAGreetingThatShowsAmongSentRequests() throws Exception {
        MainActivity main = friendsPage("13800000001");
        host.click(main.findViewById(R.id.SessionMessage_add));
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The popup offers both scanning and finding by number.
        assertTrue(textsOf(popup).containsAll(List.of("扫描加好友", "查找好友")));
        host.click(popup.findViewById(R.id.rl_find));
        FindUserUI find = host.runUntilShown(FindUserUI.class);
        type(find.findViewById(R.id.ui_find_user_editText), "13800000003");
        host.click(find.findViewById(R.id.ui_find_user_ok));

        SendHelloActivity hello = host.runUntilShown(SendHelloActivity.class);
        type(hello.findViewById(R.id.request_edit), "我是张三");
        host.click(hello.findViewById(R.id.add_send_btn));
        assertTrue(toastSays("添加成功"));
        // The newest request is the last one in the store's list.
        JsonObject request = store.friendRequests.get(store.friendRequests.size() - 1);
        assertEquals("1001", request.get("fromUserId").getAsString());
        assertEquals("1003", request.get("toUserId").getAsString());
        assertEquals("我是张三", request.get("applyContent").getAsString());

        host.click(find.findViewById(R.id.ui_find_user_back));
        host.click(main.findViewById(R.id.SessionMessage_address_book));
        FriendSortActivity contacts = host.runUntilShown(FriendSortActivity.class);
        host.click(contacts.findViewById(R.id.sort_button_request));
        AuthRequestUI received = host.runUntilShown(AuthRequestUI.class);
        host.click(received.findViewById(R.id.authMyReqActivity_PatientReq_Num));
        MyAuthRequestUI sent = host.runUntilShown(MyAuthRequestUI.class);
        assertTrue(Host.texts(sent).containsAll(List.of("王五", "我是张三", "等待验证")));

        // 王五 agrees from his own phone; the polling passes his answer on to the sent request
        post("friends/add", "1003", "toUserId=1001");
        // queryMySend reads the requests stored on the phone; the wait ends once the first one's
        // status turns 1 after the acceptance is polled in.
        assertTrue(host.runUntil(() -> AuthMessageDao.queryMySend(1).get(0).getPresenceStatus() == 1));
        // Leaving and reopening the sent list builds it again from the updated record.
        host.click(sent.findViewById(R.id.authMyReqActivity_back_btn));
        host.click(received.findViewById(R.id.authMyReqActivity_PatientReq_Num));
        assertTrue(host.runUntil(() -> Host.texts(host.runUntilShown(MyAuthRequestUI.class)).contains("已通过")));
    }

    @Test
    public void aRequestFromAnotherPatientArrivesAndIsAccepted() throws Exception {
        MainActivity main = friendsPage("13800000001");
        // 王五 asks 张三 from his own phone; the IM polling passes the request on
        post("friends/applyAdd", "1003", "toUserId=1001&applyContent=" + URLEncoder.encode("我是王五", "UTF-8"));
        // The wait ends once the phone has stored exactly one received request.
        assertTrue(host.runUntil(() -> AuthMessageDao.queryReceive(1).size() == 1));

        host.click(main.findViewById(R.id.SessionMessage_address_book));
        host.click(host.runUntilShown(FriendSortActivity.class).findViewById(R.id.sort_button_request));
        AuthRequestUI requests = host.runUntilShown(AuthRequestUI.class);
        // Gives the request screen time to load its rows before its texts are read.
        host.run(200);
        assertTrue(Host.texts(requests).containsAll(List.of("王五", "我是王五")));
        host.click(requests.findViewById(R.id.authRequestItem_agreen_btn));
        assertTrue(host.runUntil(() -> Host.texts(requests).contains("已添加")));
        // Accepting makes the friendship two-way in the store and marks the phone's received
        // request with status 1.
        assertTrue(store.friends.get("1001").contains("1003"));
        assertTrue(store.friends.get("1003").contains("1001"));
        assertEquals(1, AuthMessageDao.queryReceive(1).get(0).getPresenceStatus());
    }

    @Test
    public void findADoctorByDoctorNumberOpensTheDoctorsPage() {
        MainActivity main = friendsPage("13800000001");
        // The service radio button shows the service page, which holds the find entry.
        host.click(main.findViewById(R.id.radio_service));
        View find = main.findViewById(R.id.find_layout);
        assertNotNull(find);
        host.click(find);
        FindUserUI search = host.runUntilShown(FindUserUI.class);
        assertEquals("请输入医生号", ((EditText) search.findViewById(R.id.ui_find_user_editText)).getHint().toString());
        // An empty number is sent and answered with the user-not-found toast, without leaving the
        // screen.
        host.click(search.findViewById(R.id.ui_find_user_ok));
        assertTrue("an empty number finds no one", toastSays("用户不存在"));
        // A D followed by the doctor's id opens that doctor's page, with the id as friendId.
        type(search.findViewById(R.id.ui_find_user_editText), "D2003");
        host.click(search.findViewById(R.id.ui_find_user_ok));
        DoctorInfoActivity doctor = host.runUntilShown(DoctorInfoActivity.class);
        assertEquals("2003", doctor.getIntent().getStringExtra("friendId"));
    }

    @Test
    public void aUserWithoutFriendsSeesEmptyContactsLabelsAndRequests() {
        MainActivity main = friendsPage("13800000003");
        host.click(main.findViewById(R.id.SessionMessage_address_book));
        FriendSortActivity contacts = host.runUntilShown(FriendSortActivity.class);
        // No contact will arrive, so there is nothing to wait for; after a fixed run only the
        // header row is left.
        host.run(1000);
        assertEquals(1, rows(contacts).getCount());

        host.click(contacts.findViewById(R.id.sort_button_label));
        FriendLabelActivity labels = host.runUntilShown(FriendLabelActivity.class);
        assertEquals(0, ((ListView) labels.findViewById(R.id.label_members_listView)).getCount());
        host.click(labels.findViewById(R.id.back_step_btn));

        host.click(contacts.findViewById(R.id.sort_button_request));
        AuthRequestUI requests = host.runUntilShown(AuthRequestUI.class);
        // The received-requests screen keeps its title even when it has no rows.
        assertEquals("好友的验证请求", ((TextView) requests.findViewById(R.id.authPatientReqActivity_opposite_title)).getText().toString());
        assertEquals(0, ((ListView) requests.findViewById(R.id.authPatientReqActivity_listView)).getCount());
    }

    @Test
    public void savedSettingsComeBackWithTheContacts() {
        store.profile("1001", "1002").addProperty("defriend", 2);
        FriendPersonalDataSetActivity settings = settingsOfFirst(contacts("13800000001"));
        // A value stored before login shows as a checked box; a switch with no stored value stays
        // unchecked.
        assertTrue(((CheckBox) settings.findViewById(R.id.join_the_blacklist)).isChecked());
        assertFalse(((CheckBox) settings.findViewById(R.id.friend_block_message)).isChecked());
    }

    @Test
    public void changesToAContactWhoIsGoneAreRefused() {
        FriendPersonalDataSetActivity settings = settingsOfFirst(contacts("13800000001"));
        // The friendship is removed after the settings screen has loaded, so the app still treats
        // the user as a contact and each change reaches the backend's refusal.
        store.friends.get("1001").remove("1002");

        host.click(settings.findViewById(R.id.delete_btn));
        confirm();
        assertTrue(toastSays("不是您的联系人"));
        // A refused delete shows its toast and leaves the screen open.
        assertFalse("a refused delete keeps the screen", settings.isFinishing());

        host.click(settings.findViewById(R.id.friend_personal_data_label_layout));
        UserTagManagerUI tags = host.runUntilShown(UserTagManagerUI.class);
        // Saving tags for a former friend is refused with its own toast, and the tag screen stays
        // open.
        host.click(tags.findViewById(R.id.ui_usertag_manager_save));
        assertTrue(toastSays("不是您的好友"));
        assertFalse(tags.isFinishing());
        host.click(tags.findViewById(R.id.ui_usertag_manager_back));

        // A flipped switch is still sent on back; the refusal shows as a toast, yet the screen
        // closes and no profile record is stored for user 1001.
        host.click(settings.findViewById(R.id.join_the_blacklist));
        host.click(settings.findViewById(R.id.back_step_btn));
        assertTrue(toastSays("不是您的联系人"));
        assertTrue(settings.isFinishing());
        assertFalse(store.profiles.containsKey("1001"));
    }

    @Test
    public void tagsAreToggledFromThePoolAndAllCanBeRemoved() {
        FriendPersonalDataSetActivity settings = settingsOfFirst(contacts("13800000001"));
        host.click(settings.findViewById(R.id.friend_personal_data_label_layout));
        UserTagManagerUI tags = host.runUntilShown(UserTagManagerUI.class);
        FlowLayout1 mine = tags.findViewById(R.id.ui_usertag_manager_flowLayout_usertag);
        FlowLayout1 pool = tags.findViewById(R.id.ui_usertag_manager_flowLayout_alltag);
        // The pool shows every tag the owner has, here only one.
        assertEquals(List.of("家人"), new ArrayList<>(pool.getTagList()));

        // A pool tag the contact already has is taken off when clicked and put back on a second
        // click; clicking it in the contact's own tags removes it too.
        host.click(pool.getChildAt(0));
        assertTrue("a tag the contact has is taken off", mine.getTagList().isEmpty());
        host.click(pool.getChildAt(0));
        assertEquals(List.of("家人"), new ArrayList<>(mine.getTagList()));
        host.click(mine.getChildAt(0));
        assertTrue(mine.getTagList().isEmpty());

        // Saving with no tags keeps the tag, with an empty member list rather than a null result.
        host.click(tags.findViewById(R.id.ui_usertag_manager_save));
        host.runUntil(tags::isFinishing);
        assertEquals(List.of(), tagMembers("1001", "家人"));
    }

    @Test
    public void aMemberTakenOutOfATagGroupLeavesItAndANamelessGroupIsRefused() {
        FriendSortActivity contacts = contacts("13800000001");
        host.click(contacts.findViewById(R.id.sort_button_label));
        FriendLabelActivity labels = host.runUntilShown(FriendLabelActivity.class);
        clickRow(labels.findViewById(R.id.label_members_listView), 0);
        FriendLabelManageActivity manage = host.runUntilShown(FriendLabelManageActivity.class);

        // An empty name is refused; the toast is read at once with no wait, so the refusal must
        // show during the click itself.
        type(manage.findViewById(R.id.label_name_txt), "");
        host.click(manage.findViewById(R.id.detail_button));
        assertEquals("标签名不能为空", Host.toast());

        GridView members = manage.findViewById(R.id.label_members_gview);
        // The long click on the only member comes first; the plain click at position 0 after it
        // removes that member.
        members.getOnItemLongClickListener().onItemLongClick(members, null, 0, 0);
        members.performItemClick(null, 0, 0);
        host.run(100);
        assertEquals("only the add cell is left", 1, members.getAdapter().getCount());
        type(manage.findViewById(R.id.label_name_txt), "家人");
        host.click(manage.findViewById(R.id.detail_button));
        confirm();
        host.runUntil(manage::isFinishing);
        // The emptied tag stays on the server with no members, and the phone's local tag store
        // holds none under that name either.
        assertEquals(List.of(), tagMembers("1001", "家人"));
        assertEquals("the phone forgets it too", List.of(), UserTagDao.getInstance().getByTagName("家人"));
    }

    @Test
    public void aGreetingToAFriendOrAnUnknownNumberIsRefused() {
        MainActivity main = friendsPage("13800000001");
        host.click(main.findViewById(R.id.SessionMessage_add));
        host.click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rl_find));
        FindUserUI find = host.runUntilShown(FindUserUI.class);
        // Reached from the friends page, the find screen asks for a phone number rather than a
        // doctor number.
        assertEquals("请输入对方手机号", ((EditText) find.findViewById(R.id.ui_find_user_editText)).getHint().toString());
        type(find.findViewById(R.id.ui_find_user_editText), "13800000099");
        host.click(find.findViewById(R.id.ui_find_user_ok));
        assertTrue(toastSays("用户不存在"));

        type(find.findViewById(R.id.ui_find_user_editText), "13800000002");
        host.click(find.findViewById(R.id.ui_find_user_ok));
        SendHelloActivity hello = host.runUntilShown(SendHelloActivity.class);
        // The count is taken before sending, so the check below shows that a refused greeting adds
        // nothing to the store.
        int requests = store.friendRequests.size();
        host.click(hello.findViewById(R.id.add_send_btn));
        assertTrue(toastSays("你们已经是好友了"));
        assertEquals(requests, store.friendRequests.size());

        host.click(find.findViewById(R.id.ui_find_user_back));
        host.click(main.findViewById(R.id.SessionMessage_address_book));
        host.click(host.runUntilShown(FriendSortActivity.class).findViewById(R.id.sort_button_request));
        host.click(host.runUntilShown(AuthRequestUI.class).findViewById(R.id.authMyReqActivity_PatientReq_Num));
        MyAuthRequestUI sent = host.runUntilShown(MyAuthRequestUI.class);
        // The sent-requests list is empty because neither refused attempt created a request.
        assertEquals("a refused request is not kept", 0, ((ListView) sent.findViewById(R.id.authMyReqActivity_listView)).getCount());
    }
}
