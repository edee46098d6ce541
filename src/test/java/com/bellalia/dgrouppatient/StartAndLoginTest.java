/*
 * Checks how the app starts and logs in under Robolectric, through Host and its stub backend: the
 * first run going splash, guide, login; refusals of bad input; what a login stores on the phone;
 * and how a later launch picks the main or login screen. logInScreen marks the guide as already
 * seen in the splash's preferences, so a launch leads straight to login. Tests that launch again
 * reuse what the first login stored, and clearing the backend's tokens makes that stored session
 * unknown to the server.
 */
package com.bellalia.dgrouppatient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.EditText;

import com.bellalia.dgrouppatient.db.UserDao;
import com.bellalia.dgrouppatient.db.UserSp;
import com.bellalia.dgrouppatient.db.UserTagDao;
import com.bellalia.dgrouppatient.ui.GuideActivity;
import com.bellalia.dgrouppatient.ui.MainActivity;
import com.bellalia.dgrouppatient.ui.SplashActivity;
import com.bellalia.dgrouppatient.ui.account.LoginActivity;
import com.bellalia.im.db.FriendDao;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.Backend;

/**
 * The start of the program: splash, first-run guide, log in with its refusals, and auto log in.
 */
@RunWith(RobolectricTestRunner.class)
public class StartAndLoginTest {

    private Host host;

    @Before
    public void setUp() throws Exception {
        host = new Host();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    private LoginActivity logInScreen() {
        Context app = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the flag is in place before launch reads it.
        app.getSharedPreferences(SplashActivity.SHAREDPREFERENCES_NAME, Context.MODE_PRIVATE).edit()
                .putBoolean("isFirstIn", false).commit();
        host.launch();
        return host.runUntilShown(LoginActivity.class);
    }

    /**
     * Fills both fields and taps, without waiting; callers wait for the outcome.
     */
    private void logIn(LoginActivity login, String phone, String password) {
        ((EditText) login.findViewById(R.id.phone_numer_edit)).setText(phone);
        ((EditText) login.findViewById(R.id.password_edit)).setText(password);
        host.click(login.findViewById(R.id.login_btn));
    }

    @Test
    public void firstRunShowsSplashThenGuideThenLogIn() {
        Activity splash = host.launch();
        assertTrue(splash instanceof SplashActivity);
        // The splash shows only the app's name.
        assertEquals("[医生集团患者]", Host.texts(splash).toString());

        GuideActivity guide = host.runUntilShown(GuideActivity.class);
        host.click(guide.findViewById(R.id.guide_start));
        host.runUntilShown(LoginActivity.class);

        host.launch();
        // After the guide was finished once, a second launch must end on login rather than the
        // guide.
        host.run(2500);
        assertTrue("the guide shows once", host.current() instanceof LoginActivity);
    }

    @Test
    public void logInSavesUserAndContactsThenOpensMain() {
        logIn(logInScreen(), "13800000001", "123456");
        host.runUntilShown(MainActivity.class);

        Context app = RuntimeEnvironment.getApplication();
        // getUserId returns its argument when nothing is stored, so "" means no user.
        assertEquals("1001", UserSp.getInstance(app).getUserId(""));
        // The login also synced contacts: friend 1002, doctor 2001 with its group name, and 1002's
        // tag.
        assertNotNull(FriendDao.getInstance().getFriend("1001", "1002"));
        assertEquals("心血管医生集团", FriendDao.getInstance().getFriend("1001", "2001").getGroupListName());
        assertEquals("家人", UserTagDao.getInstance().getUserTag("1002").get(0).getTagName());
    }

    @Test
    public void refusedLogInsStayOnTheScreen() {
        LoginActivity login = logInScreen();

        logIn(login, "", "123456");
        // Empty phone and empty password are refused at once, so their toasts are read without
        // waiting.
        assertEquals("请输入手机号", Host.toast());
        logIn(login, "13800000001", "");
        assertEquals("密码不能为空", Host.toast());
        logIn(login, "13800000001", "wrong-password");
        // The wrong password needs a backend round trip, hence the wait.
        assertTrue(host.runUntil(() -> "密码错误".equals(Host.toast())));
        host.run(500);
        assertTrue(host.current() instanceof LoginActivity);
        assertEquals("", UserSp.getInstance(login).getUserId(""));
    }

    @Test
    public void nextStartLogsInAutomatically() {
        logIn(logInScreen(), "13800000001", "123456");
        host.runUntilShown(MainActivity.class);
        // The phone keeps no plain password, in its settings or its user table.
        Context app = RuntimeEnvironment.getApplication();
        // Only the plain text is excluded; the stored values may hold it in another form.
        assertFalse(UserSp.getInstance(app).getPassword("").contains("123456"));
        assertFalse(UserDao.getInstance().getUserByUserId("1001").getPassword().contains("123456"));

        // With a stored login, a new launch must reach main without the login screen.
        host.launch();
        host.runUntilShown(MainActivity.class);
    }

    @Test
    public void refusedDoctorsSyncStillOpensMainOnceOnLogInAndOnTheNextStart() {
        // The refusal holds for the whole test, covering both the login and the next launch.
        host.backend.route("patient/getDoctors", request -> Backend.refuse("服务器繁忙"));
        logIn(logInScreen(), "13800000001", "123456");
        MainActivity main = host.runUntilShown(MainActivity.class);
        host.run(1000);
        // Identity checks that main stayed in front and was not opened a second time.
        assertTrue(host.current() == main);

        host.launch();
        MainActivity next = host.runUntilShown(MainActivity.class);
        host.run(1000);
        assertTrue(host.current() == next);
    }

    @Test
    public void nextStartWithoutNetworkOpensMain() {
        logIn(logInScreen(), "13800000001", "123456");
        host.runUntilShown(MainActivity.class);
        // The backend now refuses the stored token, but without a network the app cannot learn it.
        host.backend.store.tokens.clear();

        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network info stands for no connection.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        host.launch();
        host.runUntilShown(MainActivity.class);
    }

    @Test
    public void nextStartWithRefusedTokenGoesToLogIn() {
        logIn(logInScreen(), "13800000001", "123456");
        host.runUntilShown(MainActivity.class);
        host.backend.store.tokens.clear();

        host.launch();
        host.runUntilShown(LoginActivity.class);
        // With a network, the refused token sends the user back to login with the expired-session
        // toast.
        assertEquals("登录已失效，请重新登录", Host.toast());
        assertFalse(host.current() instanceof MainActivity);
    }
}
