/*
 * Drives the patient app's service tab and doctor chat screens under Robolectric against a backend
 * run by a Host object; tests edit that backend's store to set up conversations and read its
 * stored messages to check what the app sent. Each test logs in through conversations(), which
 * waits until the polled list reaches the expected size, then opens rows, finds views by text or
 * class, and asserts on both the screen and the store. Host.run and runUntil advance the app so
 * polling, look-ups and uploads can finish. setUp builds a fresh Host per test, and tearDown runs
 * it briefly before stopping it.
 */
package com.bellalia.dgrouppatient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bellalia.dgrouppatient.Constants;
import com.bellalia.dgrouppatient.db.UserSp;
import com.bellalia.dgrouppatient.ui.MainActivity;
import com.bellalia.dgrouppatient.ui.WebActivity;
import com.bellalia.dgrouppatient.widget.DoctorSessionListViewV2;
import com.bellalia.gallery.CustomGalleryActivity;
import com.bellalia.im.httppolling.activities.Patient2DoctorChatActivity;
import com.bellalia.imsdk.db.dao.ChatGroupDao;
import com.bellalia.imsdk.db.po.ChatGroupPo;
import com.bellalia.imsdk.db.po.ChatMessagePo;
import com.bellalia.imsdk.widget.ChatContentView;
import com.bellalia.projectshare.ui.FindUserUI;
import com.bellalia.projectshare.ui.QRCodeScannerUI;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * The conversation list of the service tab, opening a conversation, and chatting with a doctor, against the IM
 * server's stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ChatTest.Microphone.class)
public class ChatTest {

    /** The device's microphone: the recorder writes what it hears (an AMR header and silence) to its output file. */
    @Implements(MediaRecorder.class)
    public static class Microphone extends ShadowMediaRecorder {
        /**
         * Replaces the recorder's start so recording leaves a real file behind for the app to
         * upload.
         */
        @Implementation
        @Override
        protected void start() {
            // The parent start runs first so the shadow's own recorder state still advances as
            // usual.
            super.start();
            // Writes to the path the app set as output, so the file exists when recording stops;
            // the voice test checks that the uploaded bytes begin with this header.
            try (FileOutputStream out = new FileOutputStream(getOutputPath())) {
                out.write("#!AMR\n".getBytes());
                out.write(new byte[320]);
            } catch (IOException e) {
                // start() declares no checked exception, so a write failure is rethrown unchecked
                // and fails the test.
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Rebuilt in setUp, so no backend state carries over from one test to the next.
     */
    private Host host;

    @Before
    public void setUp() throws Exception {
        host = new Host();
    }

    @After
    public void tearDown() {
        // The rows' look-ups still under way end before the stand-in does.
        host.run(500);
        // Stopped only after the short run above, so callbacks still queued are handled first.
        host.stop();
    }

    /** Logs in and opens the service tab; returns its conversation list once polling has filled it. */
    private DoctorSessionListViewV2 conversations(String phone, int expected) {
        MainActivity main = host.logIn(phone);
        host.click(main.findViewById(R.id.tab_service));
        DoctorSessionListViewV2 list = main.findViewById(R.id.doctorSessionListView);
        // Requiring child views as well as the count means rows are laid out before row() and
        // text() read them; with zero expected there are no children, so only the count is
        // checked.
        assertTrue(host.runUntil(() -> list.getCount() == expected && (expected == 0 || list.getChildCount() > 0)));
        return list;
    }

    private List<String> groupIds(ListView list) {
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            // The adapter's items are cast to ChatGroupPo, so the order returned is the list's
            // display order.
            ids.add(((ChatGroupPo) list.getItemAtPosition(i)).groupId);
        }
        return ids;
    }

    private View row(ListView list, String groupId) {
        // Child views exist only for rows on screen, so the list is scrolled to the row first.
        int position = groupIds(list).indexOf(groupId);
        list.setSelection(position);
        // Gives the list time to lay out after the selection change before its children are read.
        host.run(100);
        // Maps the adapter position to a child index: position 6 with first visible position 4
        // gives child 2.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private static String text(View row, int id) {
        TextView view = row.findViewById(id);
        // A hidden field reads as "", which is how a hidden unread badge is asserted as empty.
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : "";
    }

    private Patient2DoctorChatActivity open(ListView list, String groupId) {
        host.tapConversation(list, groupId);
        return host.runUntilShown(Patient2DoctorChatActivity.class);
    }

    /** The view of the screen whose text is that, or null. */
    private static View find(View view, String text) {
        // Depth-first in child order; the isShown check skips hidden views that carry the same
        // text.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View find(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        // Fails with the screen's description instead of returning null, so callers can use the
        // view directly.
        assertNotNull(text + " shows on " + Host.describe(activity), view);
        return view;
    }

    /** The first view of that class on the screen. */
    private static <T extends View> T find(Activity activity, Class<T> cls) {
        // Breadth-first: the list grows while the index walks it, so the match closest to the root
        // wins.
        List<View> views = new ArrayList<>();
        views.add(activity.getWindow().getDecorView());
        for (int i = 0; i < views.size(); i++) {
            if (cls.isInstance(views.get(i))) {
                return cls.cast(views.get(i));
            }
            // Non-group views add no children; groups append theirs to be checked after the
            // current level.
            for (int j = 0; views.get(i) instanceof ViewGroup && j < ((ViewGroup) views.get(i)).getChildCount(); j++) {
                views.add(((ViewGroup) views.get(i)).getChildAt(j));
            }
        }
        throw new AssertionError(cls.getSimpleName() + " on " + Host.describe(activity));
    }

    private static List<Integer> types(ListView chat) {
        List<Integer> types = new ArrayList<>();
        for (int i = 0; i < chat.getCount(); i++) {
            // In these tests text messages arrive as type 1, pictures as 2 and voice notes as 3,
            // as the assertions below show.
            types.add(((ChatMessagePo) chat.getItemAtPosition(i)).type);
        }
        return types;
    }

    private boolean shows(Activity activity, String text) {
        return host.runUntil(() -> Host.texts(activity).contains(text));
    }

    private List<JsonObject> messages(String groupId) {
        List<JsonObject> found = new ArrayList<>();
        // Iterates under the store's lock, so this read does not overlap any writer that locks the
        // same store.
        synchronized (host.backend.store) {
            for (JsonObject msg : host.backend.store.imMessages) {
                if (groupId.equals(msg.get("groupId").getAsString())) {
                    found.add(msg);
                }
            }
        }
        return found;
    }

    private JsonObject lastMessage(String groupId) {
        List<JsonObject> found = messages(groupId);
        // Throws if the group has no stored messages, so callers must expect at least one.
        return found.get(found.size() - 1);
    }

    private void sendText(Activity chat, String text) {
        // Takes the first EditText in breadth-first order, which the chat screen's input box is
        // expected to be.
        find(chat, EditText.class).setText(text);
        host.click(find(chat, "发送"));
    }

    /** The screen under the closed one comes to the front again, as the system pauses and resumes it. */
    private void backTo(View view) {
        // The list's context is the activity under the closed chat, which is the one to resume.
        Activity below = (Activity) view.getContext();
        // Pause and then resume, in that order, as the system does when a screen above is closed;
        // the unread-count test relies on this resume.
        new Instrumentation().callActivityOnPause(below);
        new Instrumentation().callActivityOnResume(below);
        host.run(500);
    }

    private static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        // Down and up are sent as separate calls so the test can run the clock between them, and
        // that gap sets the recording length.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 1, 1, 0));
    }

    @Test
    public void serviceTabListsConversationsNewestFirstWithNamesAndUnreadCounts() {
        // Seven conversations are expected once polling has filled the list.
        DoctorSessionListViewV2 list = conversations("13800000001", 7);

        // The expected order is newest first, not the order of the group ids.
        assertEquals(List.of("g5002", "g5001", "g5003", "g5006", "g5007", "g5005", "g5004"), groupIds(list));
        View consult = row(list, "g5001");
        assertTrue(host.runUntil(() -> "王医生".equals(text(consult, R.id.im_doctor_patient_session_child_view_nick_name))));
        assertEquals("心血管医生集团 - 心内科", text(consult, R.id.tv_patient_info));
        assertEquals("图文咨询", text(consult, R.id.tv_taocan));
        assertEquals("您好，请连续三天早晚各测一次血压，把结果发给我。", text(consult, R.id.im_doctor_patient_session_child_view_content));
        assertEquals("1", text(consult, R.id.im_doctor_patient_session_child_view_unread_count));
        // The stand-in gives g5002 no name: the row asks the API for the doctor's.
        View phone = row(list, "g5002");
        assertTrue(host.runUntil(() -> "王医生".equals(text(phone, R.id.im_doctor_patient_session_child_view_nick_name))));
        assertEquals("电话咨询", text(phone, R.id.tv_taocan));
        // The phone consultation has no unread messages, so its badge is hidden and reads "".
        assertEquals("", text(phone, R.id.im_doctor_patient_session_child_view_unread_count));
    }

    @Test
    public void emptyListOffersScanAndFindDoctor() throws Exception {
        // The order is removed before login, and the list is then expected to settle at zero
        // entries.
        host.backend.store.orders.remove("5201");
        DoctorSessionListViewV2 list = conversations("13800000003", 0);
        Activity main = host.current();
        // Runs on so that a late poll would have added rows before the empty state is asserted.
        host.run(1000);
        assertEquals(0, list.getCount());
        assertTrue(list.getEmptyView().isShown());

        host.click(main.findViewById(R.id.scan_layout));
        QRCodeScannerUI scanner = host.runUntilShown(QRCodeScannerUI.class);
        // The scanner is opened with 3 under that extra key, read exactly as the code spells it.
        assertEquals(3, scanner.getIntent().getIntExtra("userTpye", 0));
        // a patient's card (MyQRActivity holds the user id) is no doctor's
        host.scanCode("1002");
        assertTrue(host.runUntil(() -> "这不是医生的二维码".equals(Host.toast())));
        // A rejected code leaves the scanner in front, so it is closed by hand before the next
        // button is tried.
        assertTrue(host.current() == scanner);
        scanner.finish();
        host.click(main.findViewById(R.id.find_layout));
        FindUserUI findDoctor = host.runUntilShown(FindUserUI.class);
        assertEquals("查找医生", ((TextView) findDoctor.findViewById(R.id.ui_find_user_title)).getText().toString());
    }

    @Test
    public void tappingConversationOpensTheChatOfItsOrder() {
        Patient2DoctorChatActivity chat = open(conversations("13800000001", 7), "g5001");

        assertEquals("王医生", ((TextView) chat.findViewById(R.id.privateChat_friendName_textView)).getText().toString());
        assertEquals("图文", ((TextView) chat.findViewById(R.id.service_type_text)).getText().toString());
        assertTrue(((TextView) chat.findViewById(R.id.order_status_textView)).getText().toString().startsWith("咨询中"));
        assertTrue(shows(chat, "您好，请连续三天早晚各测一次血压，把结果发给我。"));
    }

    @Test
    public void conversationWithoutParamsFetchesThemBeforeOpening() {
        JsonObject group = host.backend.store.imGroups.get("g5002");
        // Without the order id the synced group is stored with a null param, as the next assertion
        // checks.
        group.remove("orderId");
        DoctorSessionListViewV2 list = conversations("13800000001", 7);
        assertNull(new ChatGroupDao().queryForId("g5002").param);

        // Restored before opening, so the chat can only get its order by fetching params on tap;
        // the phone service type and the stored param prove it did.
        group.addProperty("orderId", "5002");
        Patient2DoctorChatActivity chat = open(list, "g5002");
        assertEquals("电话", ((TextView) chat.findViewById(R.id.service_type_text)).getText().toString());
        assertTrue(new ChatGroupDao().queryForId("g5002").param.contains("\"orderId\":\"5002\""));
    }

    @Test
    public void chatWithDoctorSendsTextPictureAndVoiceAndShowsReplies() throws Exception {
        DoctorSessionListViewV2 list = conversations("13800000001", 7);
        Patient2DoctorChatActivity chat = open(list, "g5001");

        sendText(chat, "这三天早晨血压140/90左右。");
        assertTrue(host.runUntil(() -> "这三天早晨血压140/90左右。".equals(lastMessage("g5001").get("content").getAsString())));
        assertTrue(shows(chat, "这三天早晨血压140/90左右。"));

        File picture = new File(chat.getCacheDir(), "bp.png");
        // A 64x48 PNG in the app's cache stands as the chosen picture.
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", picture);
        host.click(find(chat, "+"));
        host.click((View) find(chat, "图片").getParent());
        // The gallery is closed at once and its result is sent straight to the chat under the key
        // "allPath", as a one-element path array.
        host.runUntilShown(CustomGalleryActivity.class).finish();
        shadowOf(chat).receiveResult(new Intent(chat, CustomGalleryActivity.class), Activity.RESULT_OK,
                new Intent().putExtra("allPath", new String[] {picture.getAbsolutePath()}));
        assertTrue(host.runUntil(() -> lastMessage("g5001").get("type").getAsInt() == 2));
        String uri = lastMessage("g5001").getAsJsonObject("param").get("uri").getAsString();
        // Removing the scheme and host from the message's uri gives the path under which the store
        // keeps the upload.
        assertNotNull(host.backend.store.file(uri.replaceFirst("^http://[^/]+", "")));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        host.click(find(chat, "语音"));
        touch(find(chat, "按住 说话"), MotionEvent.ACTION_DOWN);
        // Holding for 2000 ms is why the sent voice note records a time of 2.
        host.run(2000);
        touch(find(chat, "松开 结束"), MotionEvent.ACTION_UP);
        assertTrue(host.runUntil(() -> lastMessage("g5001").get("type").getAsInt() == 3));
        JsonObject voice = lastMessage("g5001").getAsJsonObject("param");
        assertEquals(2, voice.get("time").getAsInt());
        // The uploaded bytes start with the header the Microphone shadow wrote.
        assertTrue(new String(host.backend.store.file(voice.get("uri").getAsString().replaceFirst("^http://[^/]+", "")).bytes)
                .startsWith("#!AMR"));
        assertTrue(shows(chat, "语音 2\""));

        host.backend.store.addMessage("g5001", "2001", "血压控制得不错，继续按时服药。");
        // Runs 5.5 s so a poll can bring the doctor's reply into the open chat.
        host.run(5500);
        assertTrue(shows(chat, "血压控制得不错，继续按时服药。"));

        host.click(chat.findViewById(R.id.privateChat_back_btn));
        // Reopening the conversation reloads its history from the start.
        ListView history = find(open(list, "g5001"), ChatContentView.class);
        // The sent text, picture and voice note keep their order, and the polled reply comes last.
        assertEquals(List.of(1, 1, 1, 2, 3, 1), types(history));
        assertEquals("王医生您好，最近头晕，血压150/95，需要调药吗？", ((ChatMessagePo) history.getItemAtPosition(0)).content);
        assertEquals("血压控制得不错，继续按时服药。", ((ChatMessagePo) history.getItemAtPosition(5)).content);
    }

    @Test
    public void aLinkInTheChatCarriesTheSessionOnlyToTheAppsOwnServer() {
        Patient2DoctorChatActivity chat = open(conversations("13800000001", 7), "g5001");
        JsonObject own = new JsonObject();
        own.addProperty("uri", Constants.API_BASE_WEB_URL + "article.html?id=1");
        host.backend.store.addMessage("g5001", "2001", ChatMessagePo.TYPE_TEXT_URI, "健康须知", own, null);
        JsonObject other = new JsonObject();
        other.addProperty("uri", "http://elsewhere.example/page?id=1");
        host.backend.store.addMessage("g5001", "2001", ChatMessagePo.TYPE_TEXT_URI, "外部文章", other, null);
        assertTrue(shows(chat, "外部文章"));

        host.click((View) find(chat, "健康须知").getParent());
        String ownUrl = host.runUntilShown(WebActivity.class).getIntent().getStringExtra("url");
        // A link to the app's own web base gets the current access token appended.
        assertTrue(ownUrl, ownUrl.contains("&access_token=" + UserSp.getInstance(chat).getAccessToken("")));
        // Closing the web screen brings the chat back, which is then waited for before the second
        // link is tapped.
        host.current().finish();
        host.click((View) find(host.runUntilShown(Patient2DoctorChatActivity.class), "外部文章").getParent());
        String otherUrl = host.runUntilShown(WebActivity.class).getIntent().getStringExtra("url");
        // A link to any other host gets only the user type, never the token.
        assertEquals("http://elsewhere.example/page?id=1&userType=1", otherUrl);
    }

    @Test
    public void replyWhileOnTheListCountsUnreadAndComesFirstUntilOpened() {
        DoctorSessionListViewV2 list = conversations("13800000001", 7);

        host.backend.store.addMessage("g5004", "2001", "复诊时请带上血压记录。");
        host.run(5500);
        // A reply that arrives while the list is open moves its conversation to the top with one
        // unread.
        assertEquals("g5004", groupIds(list).get(0));
        assertEquals("1", text(row(list, "g5004"), R.id.im_doctor_patient_session_child_view_unread_count));
        assertEquals("复诊时请带上血压记录。", text(row(list, "g5004"), R.id.im_doctor_patient_session_child_view_content));

        host.backend.store.addMessage("g5002", "2001", "明天上午十点给您打电话。");
        host.run(5500);
        // The newer reply puts g5002 ahead of g5004.
        assertEquals(List.of("g5002", "g5004"), groupIds(list).subList(0, 2));
        Patient2DoctorChatActivity chat = open(list, "g5002");
        host.click(chat.findViewById(R.id.privateChat_back_btn));
        backTo(list);
        // Opening and leaving a chat clears its unread count in the database.
        assertEquals(0, new ChatGroupDao().queryForId("g5002").unreadCount);
        assertEquals("", text(row(list, "g5002"), R.id.im_doctor_patient_session_child_view_unread_count));
        // The other conversation keeps its own unread count.
        assertEquals("1", text(row(list, "g5004"), R.id.im_doctor_patient_session_child_view_unread_count));
    }

    @Test
    public void refusedMessageShowsFailedAndIsSentAgainOnTap() {
        Patient2DoctorChatActivity chat = open(conversations("13800000001", 7), "g5001");
        // The stand-in takes the patient out of the conversation for a while.
        JsonObject group = host.backend.store.imGroups.get("g5001");
        JsonArray members = group.getAsJsonArray("userIds");
        // With no members the backend refuses the message, so the chat must show it as failed and
        // the store stays unchanged.
        group.add("userIds", new JsonArray());

        sendText(chat, "还需要做什么检查吗？");
        assertTrue(shows(chat, "发送失败，点击重发"));
        assertFalse("还需要做什么检查吗？".equals(lastMessage("g5001").get("content").getAsString()));

        // Members are restored before the failed message is tapped, so the resend is accepted and
        // the failure mark goes away.
        group.add("userIds", members);
        host.click(find(chat, "发送失败，点击重发"));
        assertTrue(host.runUntil(() -> "还需要做什么检查吗？".equals(lastMessage("g5001").get("content").getAsString())));
        assertTrue(host.runUntil(() -> !Host.texts(chat).contains("发送失败，点击重发")));
    }

    @Test
    public void tooShortVoiceNoteIsDropped() {
        Patient2DoctorChatActivity chat = open(conversations("13800000001", 7), "g5001");
        int before = messages("g5001").size();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);

        host.click(find(chat, "语音"));
        touch(find(chat, "按住 说话"), MotionEvent.ACTION_DOWN);
        // 300 ms is too short a hold: a toast is shown and nothing is sent.
        host.run(300);
        touch(find(chat, "松开 结束"), MotionEvent.ACTION_UP);
        host.run(1000);
        assertEquals("说话时间太短", Host.toast());
        assertEquals(before, messages("g5001").size());
    }
}
