/*
 * Drives the log in screen's flows under Robolectric through Host and its backend store:
 * registering in two steps, the refusals along the way, resetting a password and logging in with
 * it, and switching the server environment. setUp marks the app as started before and launches it,
 * and each test begins from the LoginActivity that appears; tearDown stops the host. The tests
 * read the codes and users kept in the store to type verification codes and to check what was
 * saved.
 */
package com.bellalia.dgrouppatient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.bellalia.dgrouppatient.db.UserSp;
import com.bellalia.dgrouppatient.ui.MainActivity;
import com.bellalia.dgrouppatient.ui.SplashActivity;
import com.bellalia.dgrouppatient.ui.account.LoginActivity;
import com.bellalia.dgrouppatient.ui.account.PreResetPasswdActivity;
import com.bellalia.dgrouppatient.ui.account.RegisterActivity;
import com.bellalia.dgrouppatient.ui.account.RegisterStep2Activity;
import com.bellalia.dgrouppatient.ui.account.ResetPasswdActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Register, reset a forgotten password, and choose the server environment, each from the log in screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * A number the tests register; registerRefusals expects it to be free, while 13800000001 is
     * expected to be registered already.
     */
    private static final String NEW_PHONE = "13800000009";

    private Host host;
    private LoginActivity login;

    @Before
    public void setUp() throws Exception {
        host = new Host();
        // Written before launch; with isFirstIn false the launch is expected to end on
        // LoginActivity, as the runUntilShown below requires.
        RuntimeEnvironment.getApplication().getSharedPreferences(SplashActivity.SHAREDPREFERENCES_NAME, Context.MODE_PRIVATE)
                .edit().putBoolean("isFirstIn", false).commit();
        host.launch();
        login = host.runUntilShown(LoginActivity.class);
    }

    @After
    public void tearDown() {
        host.stop();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private boolean toastSays(String text) {
        // The result comes from host.runUntil, and callers assert it.
        return host.runUntil(() -> text.equals(Host.toast()));
    }

    /** RegisterActivity with a code sent to the phone; returns the code the stand-in keeps. */
    private RegisterActivity registerWithCode(String phone) {
        // Only taps send; callers check the toast, since a registered number gets a refusal
        // instead of a code.
        host.click(login.findViewById(R.id.register_account_btn));
        RegisterActivity register = host.runUntilShown(RegisterActivity.class);
        type(register, R.id.phone_numer_edit, phone);
        host.click(register.findViewById(R.id.send_again_btn));
        return register;
    }

    private RegisterStep2Activity secondStep() {
        RegisterActivity register = registerWithCode(NEW_PHONE);
        assertTrue(toastSays("验证码已发送，请注意查收"));
        // The code is read back from the store's codes map for this number, where sending put it.
        type(register, R.id.auth_code_edit, host.backend.store.codes.get(NEW_PHONE));
        host.click(register.findViewById(R.id.next_step_btn));
        return host.runUntilShown(RegisterStep2Activity.class);
    }

    private void fillSecondStep(RegisterStep2Activity step2, String password, String confirmation) {
        type(step2, R.id.name_edit, "王五");
        type(step2, R.id.password_edit, password);
        type(step2, R.id.confirm_password_edit, confirmation);
        host.click(step2.findViewById(R.id.next_step_btn));
    }

    @Test
    public void registerLogsInAndOpensMain() {
        // Equal six-character passwords pass the checks that registerRefusals shows failing.
        fillSecondStep(secondStep(), "abc123", "abc123");
        host.runUntilShown(MainActivity.class);

        // Registration also logs in: the user exists in the store, looked up with 1 as the second
        // argument, and its telephone is saved in UserSp.
        assertNotNull(host.backend.store.userByTelephone(NEW_PHONE, 1));
        assertEquals(NEW_PHONE, UserSp.getInstance(login).getTelephone(null));
    }

    @Test
    public void registerRefusals() {
        registerWithCode("13800000001");
        assertTrue(toastSays("该手机号已注册"));

        RegisterActivity register = (RegisterActivity) host.current();
        type(register, R.id.phone_numer_edit, NEW_PHONE);
        // The voice-call button also sends a code; its toast differs, and the code kept for the
        // number is used below.
        host.click(register.findViewById(R.id.get_call_code));
        assertTrue(toastSays("语音验证码已发送，请注意接听电话"));
        // A seven-digit code that does not match the kept one leaves the screen on
        // RegisterActivity.
        type(register, R.id.auth_code_edit, "0000000");
        host.click(register.findViewById(R.id.next_step_btn));
        assertTrue(toastSays("验证码错误"));
        assertTrue(host.current() instanceof RegisterActivity);

        type(register, R.id.auth_code_edit, host.backend.store.codes.get(NEW_PHONE));
        host.click(register.findViewById(R.id.next_step_btn));
        RegisterStep2Activity step2 = host.runUntilShown(RegisterStep2Activity.class);
        fillSecondStep(step2, "abc123", "abc124");
        // Mismatch is checked first; with equal passwords of five characters the length rule
        // refuses next, and neither attempt creates a user.
        assertEquals("两次输入的密码不一致", Host.toast());
        fillSecondStep(step2, "abc12", "abc12");
        assertEquals("密码长度需要大于6位小于18位", Host.toast());
        assertNull(host.backend.store.userByTelephone(NEW_PHONE, 1));
    }

    @Test
    public void resetPasswordThenLogInWithTheNewOne() {
        host.click(login.findViewById(R.id.forget_password_btn));
        PreResetPasswdActivity preReset = host.runUntilShown(PreResetPasswdActivity.class);
        type(preReset, R.id.phone_numer_edit, "13800000001");
        host.click(preReset.findViewById(R.id.send_again_btn));
        assertTrue(toastSays("验证码已发送，请注意查收"));
        type(preReset, R.id.auth_code_edit, host.backend.store.codes.get("13800000001"));
        host.click(preReset.findViewById(R.id.next_step_btn));

        ResetPasswdActivity reset = host.runUntilShown(ResetPasswdActivity.class);
        type(reset, R.id.password_edit, "newpass1");
        type(reset, R.id.confirm_password_edit, "newpass1");
        host.click(reset.findViewById(R.id.sure_btn));
        // Saving the new password is expected to close the reset screens down to the same
        // LoginActivity instance.
        assertTrue(host.runUntil(() -> host.current() == login));

        type(login, R.id.phone_numer_edit, "13800000001");
        // The old password 123456 is refused after the reset.
        type(login, R.id.password_edit, "123456");
        host.click(login.findViewById(R.id.login_btn));
        assertTrue(toastSays("密码错误"));
        type(login, R.id.password_edit, "newpass1");
        host.click(login.findViewById(R.id.login_btn));
        host.runUntilShown(MainActivity.class);
    }

    @Test
    public void serverEnvironmentIsAppliedNowAndAtNextStart() {
        // Five taps on the title open the environment chooser.
        for (int i = 0; i < 5; i++) {
            host.click(login.findViewById(R.id.tv_login_title));
        }
        host.click(button(login.getWindow().getDecorView(), "合作方环境（合作方测试用）"));
        // The choice is stored as "1" and applied to Constants' URLs at once.
        assertEquals("1", UserSp.getInstance(login).getHistory_Ip(null));
        assertEquals("http://partner.example:80/health/user/login", Constants.USER_LORGIN);

        // Changing the address by hand and relaunching checks that the stored choice wins at the
        // next start and brings the partner URL back.
        Constants.changeIp("192.168.3.7");
        host.launch();
        host.runUntilShown(LoginActivity.class);
        assertEquals("http://partner.example:80/health/user/login", Constants.USER_LORGIN);
    }

    /**
     * Depth-first search of the view tree for the first Button whose text equals the given text;
     * returns null when there is none.
     */
    private static View button(View view, String text) {
        if (view instanceof Button && text.equals(((Button) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = button(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
