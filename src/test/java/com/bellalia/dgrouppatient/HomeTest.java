/*
 * Drives the patient app's home tab and the screens it opens through Robolectric, with a fresh
 * Host built in setUp and stopped in tearDown. Most tests log in, change the host's backend store
 * (documents, orders, tokens) and then act as a user would: a pull drag, a row tap or a click.
 * They then poll the UI until the change shows. Helpers find rows and banners by their visible
 * text or their position rather than by adapter data. Article and notice destinations are checked
 * through the URL last loaded into a screen's web view.
 */
package com.bellalia.dgrouppatient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.bellalia.dgrouppatient.ui.MainActivity;
import com.bellalia.dgrouppatient.ui.group.DoctorGroupSearchActivity;
import com.bellalia.dgrouppatient.ui.home.AppointmentDoctorActivity;
import com.bellalia.dgrouppatient.ui.home.DoctorGroupActivity;
import com.bellalia.dgrouppatient.ui.home.FastChatActivity;
import com.bellalia.dgrouppatient.ui.home.HealthInfoActivity;
import com.bellalia.dgrouppatient.ui.home.HealthScienceActivity;
import com.bellalia.dgrouppatient.ui.home.MyScheduleActivity;
import com.bellalia.dgrouppatient.ui.home.OutPatientActivity;
import com.bellalia.dgrouppatient.ui.home.WebActivity;
import com.bellalia.im.httppolling.activities.Patient2DoctorChatActivity;
import com.bellalia.imsdk.ImSdk;
import com.bellalia.imsdk.db.ImDbHelper;
import com.bellalia.imsdk.db.po.ChatGroupPo;
import com.bellalia.projectshare.ui.QRCodeScannerUI;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.j256.ormlite.dao.Dao;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * The home tab: its banners, next three days and health tips; the health articles it leads to; web notices.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Replaced before every test and stopped after it, so no backend store or open screen carries
     * over from one test to the next.
     */
    private Host host;

    @Before
    public void setUp() throws Exception {
        host = new Host();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /** Logs in from the start and returns the main screen, its home tab loaded. */
    private MainActivity logIn(String phone) {
        MainActivity main = host.logIn(phone);
        ListView tips = (ListView) main.findViewById(R.id.healthlistview);
        // The tips list fills only after its data arrives, so a non-empty count marks a loaded
        // home tab; the extra host.run(500) gives the rest of the tab time before tests read its
        // texts.
        host.runUntil(() -> tips.getCount() > 0);
        host.run(500);
        return main;
    }

    /** Drags a finger down (dy > 0) from the top or up (dy < 0) from the bottom of the view, as a user pulls. */
    static void drag(View view, float dy) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        // Starting 10 pixels inside the edge the finger moves away from keeps the gesture on the
        // view: dy = 400 starts at y 10 and ends at 410, while dy = -400 on a view 800 high starts
        // at 790 and ends at 390.
        float y = dy > 0 ? 10 : view.getHeight() - 10;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // All four events share down time t and advance by 20 each, with a halfway move before the
        // final one, so the view receives one continuous drag rather than a jump.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, y + dy / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, x, y + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    /** Taps the list's row that shows the text, as a user does. */
    static void tapRow(ListView list, String text) {
        // Only the rows currently laid out are searched, so a row scrolled off screen is not
        // found; callers scroll with setSelection first when the row may be far down.
        for (int i = 0; i < list.getChildCount(); i++) {
            List<String> texts = new ArrayList<>();
            View row = list.getChildAt(i);
            collect(row, texts);
            if (texts.contains(text)) {
                // Child index i counts from the first visible row, so adding
                // getFirstVisiblePosition gives the adapter position, which includes header views:
                // the third child with the first visible position at 10 is position 12.
                int position = list.getFirstVisiblePosition() + i;
                list.performItemClick(row, position, list.getItemIdAtPosition(position));
                return;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /**
     * Walks the view tree depth first and adds the text of every TextView in child order,
     * descending through nested layouts; views of any other kind add nothing.
     */
    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /**
     * Stores a shown document under its id, replacing any earlier one with that id; the tests
     * store type "1" as a banner and type "2" as a health tip, and description and content are
     * built from the title.
     */
    private void article(String id, String type, String title) {
        JsonObject d = new JsonObject();
        d.addProperty("id", id);
        d.addProperty("documentType", type);
        d.addProperty("isShow", true);
        d.addProperty("title", title);
        d.addProperty("description", title + "的简介");
        d.addProperty("copyPath", "");
        d.addProperty("content", title + "的正文");
        d.addProperty("createTime", System.currentTimeMillis());
        host.backend.store.documents.put(id, d);
    }

    /**
     * Reads the URL through Robolectric's WebView shadow, which gives null when the web view has
     * loaded nothing, as the refusal test relies on.
     */
    private static String loadedUrl(Activity screen) {
        return shadowOf((WebView) screen.findViewById(R.id.webview)).getLastLoadedUrl();
    }

    /** The url the article's web view is given, once the article's detail has come. */
    private String articleUrl() {
        HealthInfoActivity info = host.runUntilShown(HealthInfoActivity.class);
        // The web view is given its URL only after the article's detail arrives, so this polls
        // until one has been loaded.
        host.runUntil(() -> loadedUrl(info) != null);
        return loadedUrl(info);
    }

    /** The banner page the pager shows. */
    private View shownBanner(ViewPager pager) {
        // The pager lays its pages side by side and scrolls; the child whose left edge equals
        // scrollX is in view, e.g. pages at 0, 480 and 960 with scrollX 480 give the second, whose
        // first child is the banner itself.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return ((ViewGroup) pager.getChildAt(i)).getChildAt(0);
            }
        }
        throw new AssertionError("no banner shows");
    }

    @Test
    public void homePageShowsBannersScheduleAndTipsAndPullReloads() {
        MainActivity main = logIn("13800000001");
        List<String> texts = Host.texts(main);
        assertTrue(texts.toString(), texts.containsAll(List.of("今天", "高血压健康关怀 - 王医生", "明天", "电话咨询 - 王医生",
                "后天", "糖尿病随访 - 赵医生", "如何正确测量血压", "测量前静坐五分钟，袖带与心脏同高。")));
        ViewGroup dots = (ViewGroup) main.findViewById(R.id.banner_point_layout);
        assertEquals("one dot a banner; the unpublished one is none", 2, dots.getChildCount());

        // One new banner and one new tip are stored before the pull, so waiting for both the tip's
        // text and a third dot shows that both lists reloaded.
        article("301", "1", "新的横幅");
        article("302", "2", "新的科普");
        drag(main.findViewById(R.id.refreshScrollView), 400);
        assertTrue(host.runUntil(() -> Host.texts(main).contains("新的科普") && dots.getChildCount() == 3));

        host.click(shownBanner((ViewPager) main.findViewById(R.id.act_login_banner)));
        String url = articleUrl();
        // Both question marks are escaped because the URL holds two of them, and the information
        // value may be any run of digits.
        assertTrue(url, url.matches("http://.*/health/document/show\\?id=301\\?information=\\d+"));
    }

    @Test
    public void homeTapsOpenTheirScreens() {
        MainActivity main = logIn("13800000001");
        tapRow((ListView) main.findViewById(R.id.healthlistview), "每天走多少步合适");
        String url = articleUrl();
        assertTrue(url, url.contains("/health/document/show?id=202?information="));
        // Closes the article screen so the next tap reaches the main screen again.
        host.current().finish();

        tapRow((ListView) main.findViewById(R.id.calendarlistview), "电话咨询 - 王医生");
        Patient2DoctorChatActivity chat = host.runUntilShown(Patient2DoctorChatActivity.class);
        assertEquals("5002", chat.getIntent().getStringExtra(Patient2DoctorChatActivity.INTENT_EXTRA_ORDER_ID));
        chat.finish();

        // The two arrays are parallel: the view at index i must open the screen at the same index,
        // so their lengths must stay equal.
        int[] shortcuts = {R.id.layout_search, R.id.find_doctor_lay, R.id.book_doctor_lay, R.id.menzhen_ray, R.id.todaylay, R.id.img_qrcode};
        Class<?>[] screens = {DoctorGroupSearchActivity.class, DoctorGroupActivity.class, AppointmentDoctorActivity.class,
                OutPatientActivity.class, MyScheduleActivity.class, QRCodeScannerUI.class};
        for (int i = 0; i < shortcuts.length; i++) {
            host.run(300);
            host.click(main.findViewById(shortcuts[i]));
            // asSubclass narrows Class<?> to an Activity type for runUntilShown, and throws
            // ClassCastException for an entry that is not an Activity.
            Activity screen = host.runUntilShown(screens[i].asSubclass(Activity.class));
            screen.finish();
        }
    }

    @Test
    public void aScheduledChatOpensBeforeItsConversationIsOnThePhone() throws Exception {
        MainActivity main = logIn("13800000001");
        // Deletes chat group "g5002" from the logged-in user's local IM database, so the tap must
        // open the chat with no conversation stored; the screen must then not be finishing.
        ImDbHelper.getInstance(main, ImSdk.getInstance().userId).<Dao<ChatGroupPo, String>, ChatGroupPo>dao(ChatGroupPo.class).deleteById("g5002");
        tapRow((ListView) main.findViewById(R.id.calendarlistview), "电话咨询 - 王医生");
        assertFalse(host.runUntilShown(Patient2DoctorChatActivity.class).isFinishing());
    }

    @Test
    public void theMainScreenMadeAgainShowsOnePage() {
        MainActivity main = logIn("13800000001");
        // Builds a second main screen from the same intent and recreates it, as after a
        // configuration change; counting the fragments in main_content that are not hidden must
        // give exactly one.
        ActivityController<MainActivity> again = Robolectric.buildActivity(MainActivity.class, main.getIntent()).setup();
        again.recreate();
        int shown = 0;
        for (Fragment page : again.get().getSupportFragmentManager().getFragments()) {
            if (page.getId() == R.id.main_content && !page.isHidden()) {
                shown++;
            }
        }
        assertEquals(1, shown);
    }

    @Test
    public void fastChatOpensWithItsPatientChoice() {
        // Starts the screen directly, with no login, from an explicit intent.
        Activity fastChat = host.launch(new Intent(RuntimeEnvironment.getApplication(), FastChatActivity.class));
        assertTrue(Host.texts(fastChat).containsAll(List.of("快速问诊", "选择就诊人")));
    }

    @Test
    public void readHealthArticles() {
        // Stores twelve type "2" articles with ids "4010" to "4021", since "40" + (10 + i) runs
        // from 10 to 21.
        for (int i = 0; i < 12; i++) {
            article("40" + (10 + i), "2", "科普" + i);
        }
        MainActivity main = logIn("13800000001");
        host.click(main.findViewById(R.id.more_txt));
        HealthScienceActivity science = host.runUntilShown(HealthScienceActivity.class);
        ListView list = ((PullToRefreshListView) science.findViewById(R.id.refreshlistview)).getRefreshableView();
        // Header views are subtracted so only article rows are counted; the next page is expected
        // to bring the total from 15 to 18.
        assertTrue("the first page", host.runUntil(() -> list.getCount() - list.getHeaderViewsCount() == 15));

        // Selecting the last row scrolls the list to its end, so the upward drag from the bottom
        // of the view asks for the next page.
        list.setSelection(list.getCount() - 1);
        host.run(300);
        drag(science.findViewById(R.id.refreshlistview), -400);
        assertTrue("the next page joins it", host.runUntil(() -> list.getCount() - list.getHeaderViewsCount() == 18));

        // Scrolls to the end again so the row to be tapped is laid out for tapRow to find.
        list.setSelection(list.getCount() - 1);
        host.run(300);
        tapRow(list, "体检报告怎么看");
        String url = articleUrl();
        assertTrue(url, url.contains("/health/document/show?id=206?information="));
    }

    @Test
    public void articlesRefusalsAndEmptyStates() {
        MainActivity main = logIn("13800000003");
        assertTrue("no schedule in the next three days", Host.texts(main).contains("近三天没有日程"));
        // Removing document 201 after the list has drawn it leaves the row tappable, while the
        // assertions below expect the detail to come back refused with no URL loaded.
        host.backend.store.documents.remove("201");
        tapRow((ListView) main.findViewById(R.id.healthlistview), "如何正确测量血压");
        HealthInfoActivity info = host.runUntilShown(HealthInfoActivity.class);
        assertTrue(host.runUntil(() -> "文档不存在".equals(Host.toast())));
        assertNull("nothing loads", loadedUrl(info));
        info.finish();

        // With every document removed, the science screen's first load is empty, which must show
        // the empty-state text.
        host.backend.store.documents.clear();
        host.click(main.findViewById(R.id.more_txt));
        HealthScienceActivity science = host.runUntilShown(HealthScienceActivity.class);
        assertTrue(host.runUntil(() -> Host.texts(science).contains("暂无内容")));
    }

    @Test
    public void refusalsShowTheServersWord() {
        MainActivity main = logIn("13800000001");
        // The schedule row stays on screen after order 5002 is removed, so the tap must show the
        // server's message and leave the main screen current.
        host.backend.store.orders.remove("5002");
        tapRow((ListView) main.findViewById(R.id.calendarlistview), "电话咨询 - 王医生");
        assertTrue(host.runUntil(() -> "订单不存在".equals(Host.toast())));
        assertTrue("no chat opens", host.current() instanceof MainActivity);

        // Clearing all tokens makes the reload fail; the schedule drawn before the drag must still
        // be shown.
        host.backend.store.tokens.clear();
        drag(main.findViewById(R.id.refreshScrollView), 400);
        assertTrue(host.runUntil(() -> "登录已失效，请重新登录".equals(Host.toast())));
        assertTrue("the schedule shown stays", Host.texts(main).contains("电话咨询 - 王医生"));
    }

    @Test
    public void webNoticeShowsItsUrlUnderItsOriginsTitle() {
        MainActivity main = logIn("13800000001");
        String url = "http://example.org/notice/1";
        main.startActivity(new Intent(main, WebActivity.class).putExtra(ConstantsApp.GOTO_WEBACTIVITY, url)
                .putExtra(ConstantsApp.GOTO_WEBFROM, ConstantsApp.FROM_GROUP_NOTICE));
        WebActivity web = host.runUntilShown(WebActivity.class);
        assertEquals("集团通知", ((TextView) web.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(url, loadedUrl(web));
        host.click(web.findViewById(R.id.btn_back));
        assertTrue(web.isFinishing());
    }

    @Test
    public void webNoticeTitlesByOrigin() {
        MainActivity main = logIn("13800000001");
        // Origins and titles are parallel arrays; 0 matches none of the constants and must give an
        // empty title and no loaded URL.
        int[] origins = {ConstantsApp.FROM_COMPANY_NOTICE, ConstantsApp.FROM_SERVICE_ARTICEL, ConstantsApp.FROM_QRCODE_SCANNER, 0};
        String[] titles = {"公司通知", "服务和隐私", "二维码扫描页", ""};
        for (int i = 0; i < origins.length; i++) {
            main.startActivity(new Intent(main, WebActivity.class).putExtra(ConstantsApp.GOTO_WEBACTIVITY, "http://example.org/" + i)
                    .putExtra(ConstantsApp.GOTO_WEBFROM, origins[i]));
            host.run(300);
            // The screen just started is taken as current after host.run(300), and each one is
            // finished before the next origin is tried.
            WebActivity web = (WebActivity) host.current();
            assertEquals(titles[i], ((TextView) web.findViewById(R.id.tv_title)).getText().toString());
            assertEquals("an unknown origin loads nothing", origins[i] == 0 ? null : "http://example.org/" + i, loadedUrl(web));
            web.finish();
        }
    }
}
