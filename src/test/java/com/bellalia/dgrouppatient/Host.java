package com.bellalia.dgrouppatient;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellalia.dgrouppatient.ui.SplashActivity;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.Backend;

/**
 * The host's part under Robolectric: runs the backend stand-in, launches the app's start screen, starts each
 * activity the app asks for (as the system would), and lets the main looper and the app's threads run.
 */
public final class Host {

    /** The singletons a new app process would not have; cleared before each run. */
    private static final String[][] PROCESS_STATE = {
            {"com.bellalia.dgrouppatient.db.UserSp", "instance"},
            {"com.bellalia.dgrouppatient.db.TableVersionSp", "instance"},
            {"com.bellalia.dgrouppatient.db.UserDao", "instance"},
            {"com.bellalia.dgrouppatient.db.AllTagDao", "instance"},
            {"com.bellalia.dgrouppatient.db.UserTagDao", "instance"},
            {"com.bellalia.dgrouppatient.db.DoctorGroupSearchHistoryDao", "instance"},
            {"com.bellalia.dgrouppatient.db.SQLiteHelper", "instance"},
            {"com.bellalia.im.db.FriendDao", "instance"},
            {"com.bellalia.dgrouppatient.ui.account.LoginGetFriend", "loginGetFriend"},
            {"com.bellalia.common.utils.VolleyUtil", "sQueue"},
            {"com.bellalia.common.async.AsyncTaskManager", "instance"},
            {"com.bellalia.common.AppManager", "instance"},
            {"com.bellalia.imsdk.ImSdk", "instance"},
            {"com.j256.ormlite.android.apptools.OpenHelperManager", "helper"},
    };

    public final Backend backend;
    /** The started activities, oldest first; the one in front is the newest that is not finishing. */
    private final List<Activity> stack = new ArrayList<>();

    public Host() throws Exception {
        clearProcessState();
        Robolectric.setupContentProvider(DeviceContacts.class, ContactsContract.AUTHORITY);
        backend = new Backend().start();
    }

    public void stop() {
        backend.stop();
    }

    private static void clearProcessState() throws Exception {
        for (String[] entry : PROCESS_STATE) {
            Field field = Class.forName(entry[0]).getDeclaredField(entry[1]);
            field.setAccessible(true);
            if (Modifier.isStatic(field.getModifiers())) {
                field.set(null, null);
            }
        }
        Field count = OpenHelperManager.class.getDeclaredField("instanceCount");
        count.setAccessible(true);
        count.setInt(null, 0);
    }

    /** Launches the start screen as the launcher does. */
    public Activity launch() {
        return launch(new Intent(Intent.ACTION_MAIN).setClass(RuntimeEnvironment.getApplication(), SplashActivity.class));
    }

    public Activity launch(Intent intent) {
        Activity activity = start(intent);
        stack.add(activity);
        return activity;
    }

    @SuppressWarnings("unchecked")
    private static Activity start(Intent intent) {
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The screen in front. */
    public Activity current() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (!stack.get(i).isFinishing()) {
                return stack.get(i);
            }
        }
        return null;
    }

    /**
     * Runs the app for about that long: the main looper's clock advances in small steps, background threads
     * (network, database) get real time, and every activity the app starts is started.
     */
    public void run(long millis) {
        for (long t = 0; t < millis; t += 50) {
            step();
        }
    }

    /** Runs the app until the condition holds, for at most 20 seconds of app time; false if it never did. */
    public boolean runUntil(BooleanSupplier condition) {
        for (int i = 0; i < 400; i++) {
            if (condition.getAsBoolean()) {
                return true;
            }
            step();
        }
        return condition.getAsBoolean();
    }

    /** Runs the app until the screen in front is of that class; returns it. */
    public <T extends Activity> T runUntilShown(Class<T> cls) {
        if (!runUntil(() -> cls.isInstance(current()))) {
            throw new AssertionError("expected " + cls.getSimpleName() + " but " + describe(current()) + " shows");
        }
        return cls.cast(current());
    }

    private void step() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        try {
            Thread.sleep(5);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next != null && next.getComponent() != null) {
            launch(next);
        }
    }

    /** Taps the view as a user does: the app then runs on for a moment. */
    public void click(View view) {
        view.performClick();
        run(100);
    }

    /** The latest toast's text, or null. */
    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The texts the screen shows, in layout order. */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    public static String describe(Activity activity) {
        return activity == null ? "nothing" : activity.getClass().getSimpleName() + " " + texts(activity);
    }
}
