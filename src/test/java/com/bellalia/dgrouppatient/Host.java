package com.bellalia.dgrouppatient;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bellalia.dgrouppatient.ui.MainActivity;
import com.bellalia.dgrouppatient.ui.SplashActivity;
import com.bellalia.dgrouppatient.ui.account.LoginActivity;
import com.bellalia.common.utils.VolleyUtil;
import com.bellalia.gallery.CustomGalleryActivity;
import com.bellalia.imsdk.ImSdk;
import com.bellalia.imsdk.db.po.ChatGroupPo;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

import stubserver.Backend;

/**
 * The host's part under Robolectric: runs the backend stand-in, launches the app's start screen, starts each
 * activity the app asks for (as the system would), and lets the main looper and the app's threads run.
 */
public final class Host {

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

    /**
     * Makes this run a new process of the app: the previous run's background work stops, the singletons it
     * left (a class's static field of its own type, the request queue, the event bus, the database helper) are cleared, and
     * the application starts again.
     */
    private static void clearProcessState() throws Exception {
        ImSdk.getInstance().logout();
        VolleyUtil.getQueue(RuntimeEnvironment.getApplication()).stop();
        ImageLoader.getInstance().destroy();
        ClassLoader loader = Host.class.getClassLoader();
        Path classes = Paths.get(System.getProperty("app.classes", "target/classes"));
        try (Stream<Path> files = Files.walk(classes)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                String name = classes.relativize(file).toString();
                if (!name.endsWith(".class") || name.matches(".*/R(\\$.*)?\\.class")) {
                    continue;
                }
                Class<?> cls = Class.forName(name.replace('/', '.').replaceAll("\\.class$", ""), false, loader);
                for (Field field : cls.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    if (Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers) && field.getType() == cls) {
                        field.setAccessible(true);
                        field.set(null, null);
                    }
                }
            }
        }
        clearField(VolleyUtil.class, "sQueue");
        clearField(EventBus.class, "defaultInstance");
        // The previous run's DAOs release the database helper when they are collected: that happens now, not later
        // in this run, where it would close this run's helper.
        System.gc();
        System.runFinalization();
        clearField(OpenHelperManager.class, "helper");
        Field count = OpenHelperManager.class.getDeclaredField("instanceCount");
        count.setAccessible(true);
        count.setInt(null, 0);
        RuntimeEnvironment.getApplication().onCreate();
    }

    private static void clearField(Class<?> cls, String name) throws Exception {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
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

    /** Logs in from the start with the seed's password (the guide pages counted as seen); returns the main screen. */
    public MainActivity logIn(String phone) {
        RuntimeEnvironment.getApplication().getSharedPreferences(SplashActivity.SHAREDPREFERENCES_NAME, Context.MODE_PRIVATE)
                .edit().putBoolean("isFirstIn", false).commit();
        launch();
        LoginActivity login = runUntilShown(LoginActivity.class);
        ((EditText) login.findViewById(R.id.phone_numer_edit)).setText(phone);
        ((EditText) login.findViewById(R.id.password_edit)).setText("123456");
        click(login.findViewById(R.id.login_btn));
        return runUntilShown(MainActivity.class);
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

    /** Has the QR scanner in front read a code that holds that text, from a picture chosen from the gallery. */
    public void scanCode(String text) throws Exception {
        Activity scanner = current();
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        BufferedImage image = new BufferedImage(code.getWidth(), code.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < code.getWidth(); x++) {
            for (int y = 0; y < code.getHeight(); y++) {
                image.setRGB(x, y, code.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        File picture = new File(scanner.getCacheDir(), "code.png");
        ImageIO.write(image, "png", picture);
        ViewGroup content = (ViewGroup) ((ViewGroup) scanner.findViewById(android.R.id.content)).getChildAt(0);
        click(content.getChildAt(1));
        Activity gallery = runUntilShown(CustomGalleryActivity.class);
        gallery.finish();
        shadowOf(scanner).receiveResult(gallery.getIntent(), Activity.RESULT_OK,
                new Intent().putExtra("allPath", new String[] {picture.getPath()}));
        run(100);
    }

    /** The latest toast's text, or null. */
    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The texts the screen shows, in layout order. */
    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The texts shown under the view, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    /** The text view under the root showing exactly that text, where it and its parents up to the root are visible, or null. */
    public static TextView findShown(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = findShown(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The position of the conversation in a conversation list, or -1. */
    public static int conversationPosition(ListView list, String groupId) {
        for (int i = 0; i < list.getCount(); i++) {
            if (groupId.equals(((ChatGroupPo) list.getItemAtPosition(i)).groupId)) {
                return i;
            }
        }
        return -1;
    }

    /** Taps the conversation's row in a conversation list, scrolled into view first, as a user does. */
    public void tapConversation(ListView list, String groupId) {
        int position = conversationPosition(list, groupId);
        list.setSelection(position);
        run(100);
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, list.getItemIdAtPosition(position));
    }

    /** The root and every view under it, parents before their children. */
    public static List<View> views(View root) {
        List<View> views = new ArrayList<>();
        views.add(root);
        for (int i = 0; i < views.size(); i++) {
            if (views.get(i) instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) views.get(i);
                for (int j = 0; j < group.getChildCount(); j++) {
                    views.add(group.getChildAt(j));
                }
            }
        }
        return views;
    }

    /** Writes a small blue PNG picture to the file, as a picture the user chooses; returns the file. */
    public static File picture(File file) throws Exception {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff2e7dd7);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The view under the root whose text is that, shown or not, or null. */
    public static View find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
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
