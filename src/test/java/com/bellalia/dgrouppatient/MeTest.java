/*
 * Drives the me tab end to end under Robolectric. Each test builds a fresh Host, logs in as the
 * account with PHONE, opens the me tab and moves through settings, password change, notification
 * settings or the profile editors by clicking views. It then checks two things: what the screens
 * show, and what the backend store holds for user "1001". When a screen opened for a result
 * closes, returnResult hands its result back through the activity shadows before the opener's
 * reaction is checked.
 */
package com.bellalia.dgrouppatient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;

import com.bellalia.dgrouppatient.db.UserSp;
import com.bellalia.dgrouppatient.ui.MainActivity;
import com.bellalia.dgrouppatient.ui.SplashActivity;
import com.bellalia.dgrouppatient.ui.account.LoginActivity;
import com.bellalia.dgrouppatient.ui.me.BasicInfoActivity;
import com.bellalia.dgrouppatient.ui.me.ModifyPasswordActivity;
import com.bellalia.dgrouppatient.ui.me.MyModifyNameUI;
import com.bellalia.dgrouppatient.ui.me.MyModifyTelUI;
import com.bellalia.dgrouppatient.ui.me.NotificSettingActivity;
import com.bellalia.dgrouppatient.ui.me.NotificSettingDiyActivity;
import com.bellalia.dgrouppatient.ui.me.SettingActivity;
import com.bellalia.gallery.CustomGalleryActivity;
import com.bellalia.imsdk.ImSdk;
import com.bellalia.projectshare.ui.AboutUI;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.Backend;

/**
 * The me tab: the user's name and phone, settings with log out, password change, notification switches and
 * ringtone, and the profile (name, phone, avatar).
 */
@RunWith(RobolectricTestRunner.class)
public class MeTest {

    /**
     * The seeded account's phone, which is user "1001": profileEditRefusals checks that the
     * store's telephone for that user still equals it. logInToMe also waits for it to appear on
     * the tab.
     */
    private static final String PHONE = "13800000001";

    /**
     * A new Host per test, holding the running app and the backend whose store the assertions
     * read.
     */
    private Host host;

    @Before
    public void setUp() throws Exception {
        host = new Host();
        // Stores isFirstIn=false in the splash screen's preferences before anything starts the
        // app. commit, unlike apply, writes synchronously, so the flag is already in place at the
        // first launch.
        RuntimeEnvironment.getApplication().getSharedPreferences(SplashActivity.SHAREDPREFERENCES_NAME, Context.MODE_PRIVATE)
                .edit().putBoolean("isFirstIn", false).commit();
    }

    @After
    public void tearDown() {
        // Stops the host so that nothing from this test's app or backend carries into the next
        // test.
        host.stop();
    }

    /** Logs in from the start and opens the me tab. */
    private MainActivity logInToMe() {
        MainActivity main = host.logIn(PHONE);
        host.click(main.findViewById(R.id.tab_me));
        // Waits until the tab shows the phone, so callers start from a filled-in tab and not one
        // that is still loading.
        host.runUntil(() -> Host.texts(main).contains(PHONE));
        return main;
    }

    /**
     * Fills both fields before the click so the click sees both values; waiting for the outcome is
     * left to the caller.
     */
    private void logIn(LoginActivity login, String phone, String password) {
        type(login, R.id.phone_numer_edit, phone);
        type(login, R.id.password_edit, password);
        host.click(login.findViewById(R.id.login_btn));
    }

    /**
     * Sets the text directly, without key events; a view with that id that is not an EditText
     * fails with a ClassCastException.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private <T extends Activity> T open(Activity from, int id, Class<T> screen) {
        // Clicks the view with that id in the from screen, then returns the screen of the given
        // class once the host shows it.
        host.click(from.findViewById(id));
        return host.runUntilShown(screen);
    }

    private boolean toastSays(String text) {
        // Polls the latest toast until it equals text; calling equals on the expected text means
        // that no toast yet simply reads as false.
        return host.runUntil(() -> text.equals(Host.toast()));
    }

    private JsonObject me() {
        // The backend store's record of user "1001", read fresh on each call so that assertions
        // see what the app's requests changed.
        return host.backend.store.users.get("1001");
    }

    /** The system's part when a screen opened for a result closes: its result goes to the screen that opened it. */
    private void returnResult(Activity caller, Activity finished) {
        // Passes the finished screen's starting intent, result code and result intent to the
        // caller's result handler through its shadow. The 300 ms run lets the caller's handling
        // finish before any assertion.
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        host.run(300);
    }

    private ModifyPasswordActivity passwordScreen() {
        // Each open waits for its screen, so the password screen is only returned once settings
        // has really been shown.
        SettingActivity settings = open(logInToMe(), R.id.me_setting, SettingActivity.class);
        return open(settings, R.id.setActivity_password_modify, ModifyPasswordActivity.class);
    }

    /**
     * Overwrites all three fields on every call, so passwordChangeRefusals can reuse one screen
     * and each attempt is independent of the one before.
     */
    private void changePassword(ModifyPasswordActivity screen, String old, String next, String confirmation) {
        type(screen, R.id.modifyPwdActivity_oldPwd, old);
        type(screen, R.id.modifyPwdActivity_newPwd, next);
        type(screen, R.id.modifyPwdActivity_confirmPwd, confirmation);
        host.click(screen.findViewById(R.id.modifyPwdActivity_submit));
    }

    @Test
    public void meTabShowsTheLoggedInUser() {
        MainActivity main = logInToMe();
        host.run(2000); // the profile the server gives has come in
        // The name comes from the server's profile, not from the login, hence the wait above.
        assertTrue(Host.texts(main).containsAll(List.of("张三", PHONE)));
    }

    @Test
    public void settingsShowVersionAndLogOutGoesToLoginForGood() {
        SettingActivity settings = open(logInToMe(), R.id.me_setting, SettingActivity.class);
        assertTrue(Host.texts(settings).contains("1.0"));
        // Only proves that the about row opens AboutUI; the screen is closed at once so settings
        // is in front again.
        open(settings, R.id.setActivity_about, AboutUI.class).finish();
        // The token is captured before logging out, so the test can check that the server dropped
        // exactly this token.
        String token = UserSp.getInstance(settings).getAccessToken("");

        host.click(settings.findViewById(R.id.setActivity_logout));
        LoginActivity login = host.runUntilShown(LoginActivity.class);
        // Waits until the store no longer holds the token, which means the logout request reached
        // the backend.
        assertTrue(host.runUntil(() -> !host.backend.store.tokens.containsKey(token)));
        assertEquals("", UserSp.getInstance(settings).getAccessToken(""));
        assertNull("the IM polling has no user", ImSdk.getInstance().userId);

        // Starts the app again; the condition below requires a new LoginActivity instance, not the
        // one left from the logout.
        host.launch();
        assertTrue("the next start opens the log in screen", host.runUntil(() -> host.current() instanceof LoginActivity && host.current() != login));
    }

    @Test
    public void changedPasswordLogsIn() {
        ModifyPasswordActivity screen = passwordScreen();
        // "123456" is the seeded password, as passwordChangeRefusals confirms by finding it
        // unchanged.
        changePassword(screen, "123456", "abc12345", "abc12345");
        assertTrue(toastSays("修改密码成功"));
        assertEquals("abc12345", me().get("password").getAsString());

        // After a successful change the app returns to settings, whose logout button is used next.
        SettingActivity settings = host.runUntilShown(SettingActivity.class);
        host.click(settings.findViewById(R.id.setActivity_logout));
        logIn(host.runUntilShown(LoginActivity.class), PHONE, "abc12345");
        // Reaching the main screen with the new password is the pass condition.
        host.runUntilShown(MainActivity.class);
    }

    @Test
    public void passwordChangeRefusals() {
        ModifyPasswordActivity screen = passwordScreen();
        // Only the server knows that the old password is wrong, so this case waits. The following
        // cases are asserted straight after the click, which shows the screen rejects them before
        // sending anything.
        changePassword(screen, "654321", "abc12345", "abc12345");
        assertTrue(toastSays("旧密码输入错误"));
        // 5 characters, one below the 6 to 18 range.
        changePassword(screen, "123456", "abc12", "abc12");
        assertEquals("请输入6-18位新密码", Host.toast());
        // 19 characters (10 + 9), one above the range.
        changePassword(screen, "123456", "abcdefghij123456789", "abcdefghij123456789");
        assertEquals("请输入6-18位新密码", Host.toast());
        // The confirmation differs from the new password only in its last character.
        changePassword(screen, "123456", "abc12345", "abc12346");
        assertEquals("两次密码输入不一致", Host.toast());
        // An empty old password is tested with a valid new pair, so that only this rule can
        // trigger the toast.
        changePassword(screen, "", "abc12345", "abc12345");
        assertEquals("请输入旧密码", Host.toast());

        assertEquals("123456", me().get("password").getAsString());
        // Every refusal keeps the password screen in front.
        assertSame(screen, host.current());
    }

    @Test
    public void notificationSwitchesAndRingtone() {
        // Gives every media source a 500 ms duration and no preparation delay, so the ringtone
        // preview can be prepared and played under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        SettingActivity settings = open(logInToMe(), R.id.me_setting, SettingActivity.class);
        NotificSettingActivity screen = open(settings, R.id.setActivity_notification, NotificSettingActivity.class);
        // The first tone's label appears once the server's sound setting has been loaded.
        assertTrue(host.runUntil(() -> Host.texts(screen).contains("提示音1")));
        CompoundButton push = screen.findViewById(R.id.ispush);
        CompoundButton detail = screen.findViewById(R.id.disp_msg_detail);
        assertTrue(push.isChecked() && detail.isChecked());

        host.click(detail);
        // Turning the detail switch off is stored on the server as 2 in the user's settings
        // object.
        assertTrue(host.runUntil(() -> me().getAsJsonObject("settings").get("dispMsgDetail").getAsInt() == 2));
        host.click(push);
        assertTrue(host.runUntil(() -> me().getAsJsonObject("settings").get("ispushflag").getAsInt() == 2));

        // The tone picker opens from the notification screen, which receives its choice as an
        // activity result.
        NotificSettingDiyActivity tones = open(screen, R.id.diy_notification_layout, NotificSettingDiyActivity.class);
        host.click(tones.findViewById(R.id.music03_layout));
        tones.onBackPressed();
        // The back press must finish the picker before its result is handed over.
        assertTrue(host.runUntil(tones::isFinishing));
        returnResult(screen, tones);
        assertTrue(Host.texts(screen).contains("提示音3"));
        // The server keeps the tone's file name, while the local preference below keeps the raw
        // resource id as a string.
        assertEquals("sound_bell03.mp3", me().get("remindVoice").getAsString());
        assertEquals(String.valueOf(R.raw.sound_bell03), UserSp.getInstance(screen).getNotification_Sound(""));
    }

    @Test
    public void aServerConfigWithoutASoundShowsTheFirstTone() {
        // Replaces the remind-voice route with a config that has no sound at all.
        host.backend.route("user/getRemindVoice", request -> Backend.ok(Map.of("userConfig", Map.of())));
        SettingActivity settings = open(logInToMe(), R.id.me_setting, SettingActivity.class);
        NotificSettingActivity screen = open(settings, R.id.setActivity_notification, NotificSettingActivity.class);
        // With nothing configured, the first tone's label is shown.
        assertTrue(host.runUntil(() -> Host.texts(screen).contains("提示音1")));
    }

    @Test
    public void profileEditsShowOnTheMeTab() throws Exception {
        MainActivity main = logInToMe();
        BasicInfoActivity profile = open(main, R.id.me_info_layout, BasicInfoActivity.class);
        // The profile screen starts from the seeded name, phone and city.
        assertTrue(Host.texts(profile).containsAll(List.of("张三", PHONE, "北京市")));

        MyModifyNameUI name = open(profile, R.id.basicInfoActivity_name_layout, MyModifyNameUI.class);
        editLine(name, "张三丰");
        // Each editor closes on success; waiting for the profile to be in front again keeps the
        // next open from racing the close.
        host.runUntilShown(BasicInfoActivity.class);
        MyModifyTelUI tel = open(profile, R.id.basicInfoActivity_tel_layout, MyModifyTelUI.class);
        editLine(tel, "13800000099");
        host.runUntilShown(BasicInfoActivity.class);
        assertTrue(Host.texts(profile).containsAll(List.of("张三丰", "13800000099")));
        assertEquals("张三丰", me().get("name").getAsString());
        assertEquals("13800000099", me().get("telephone").getAsString());

        host.click(profile.findViewById(R.id.basicInfoActivity_avatar_layout));
        CustomGalleryActivity gallery = host.runUntilShown(CustomGalleryActivity.class);
        // Puts a picture file at that path, made with Host.picture, to act as the image chosen in
        // the gallery.
        File picked = Host.picture(new File(profile.getCacheDir(), "picked.png"));
        // The app reads the chosen files from the "allPath" string array; here it holds one path.
        shadowOf(profile).receiveResult(gallery.getIntent(), Activity.RESULT_OK,
                new Intent().putExtra("allPath", new String[] {picked.getPath()}));
        // Nothing else closes the gallery, so it is finished by hand after its result is
        // delivered.
        gallery.finish();
        // Handling the gallery result makes the profile start a crop for result, which is captured
        // here instead of being run.
        Intent crop = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // Writes a picture where the crop was asked to put its output, so that file exists when
        // the crop result arrives.
        Host.picture(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        // An empty result intent is enough, because the cropped image is read from the output
        // file, not from the intent.
        shadowOf(profile).receiveResult(crop, Activity.RESULT_OK, new Intent());
        assertTrue(toastSays("头像上传成功"));
        String url = me().get("headPicFileName").getAsString();
        assertTrue(url, url.startsWith("http://"));
        // The uploaded avatar's URL must point at a file the backend actually stored.
        assertNotNull(host.backend.store.file(Uri.parse(url).getPath()));

        profile.finish();
        host.runUntilShown(MainActivity.class);
        assertTrue(Host.texts(main).containsAll(List.of("张三丰", "13800000099")));
        ImageView avatar = main.findViewById(R.id.me_avatar);
        // The avatar view holds a BitmapDrawable once the new picture has loaded on the main
        // screen.
        assertTrue(host.runUntil(() -> avatar.getDrawable() instanceof BitmapDrawable));
    }

    /** Types the line into the one-line editor and confirms. */
    private void editLine(Activity editor, String text) {
        // Takes the first EditText in the order Host.views yields, since each editor screen has
        // just one line to edit.
        EditText edit = findFirst(editor.getWindow().getDecorView(), EditText.class);
        edit.setText(text);
        host.click(findButton(editor, "完成"));
    }

    @Test
    public void profileEditRefusals() {
        MainActivity main = logInToMe();
        BasicInfoActivity profile = open(main, R.id.me_info_layout, BasicInfoActivity.class);
        MyModifyNameUI name = open(profile, R.id.basicInfoActivity_name_layout, MyModifyNameUI.class);
        // Two spaces count as no name and are refused.
        editLine(name, "  ");
        assertTrue(toastSays("姓名为1-10个字"));
        // A refused editor stays open, so it is closed by hand before the next editor is opened.
        name.finish();

        MyModifyTelUI tel = open(profile, R.id.basicInfoActivity_tel_layout, MyModifyTelUI.class);
        // This phone is already registered to another account, so the server refuses it.
        editLine(tel, "13800000002");
        assertTrue(toastSays("该手机号已注册"));
        // 7 digits, refused for its format.
        editLine(tel, "1380000");
        assertTrue(toastSays("手机号格式不正确"));
        assertSame(tel, host.current());

        // None of the refused edits reached the store or the profile screen.
        assertEquals("张三", me().get("name").getAsString());
        assertEquals(PHONE, me().get("telephone").getAsString());
        assertTrue(Host.texts(profile).containsAll(List.of("张三", PHONE)));
    }

    private static Button findButton(Activity activity, String text) {
        for (View view : Host.views(activity.getWindow().getDecorView())) {
            // contentEquals compares against whatever CharSequence getText returns, spanned or
            // not.
            if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
                return (Button) view;
            }
        }
        // Failing with the button's text makes a missing button clear in the test report.
        throw new AssertionError("no button " + text);
    }

    private static <T> T findFirst(View root, Class<T> type) {
        for (View view : Host.views(root)) {
            if (type.isInstance(view)) {
                return type.cast(view);
            }
        }
        // Thrown when no view of that type exists under root.
        throw new AssertionError("no " + type.getSimpleName());
    }
}
