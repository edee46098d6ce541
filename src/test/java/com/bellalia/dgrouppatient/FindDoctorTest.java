/*
 * Drives the find-a-doctor screens through a Robolectric host that logs a user in, clicks views
 * and waits for screens, while the tests seed or change the host backend's store before or during
 * a flow. Small helpers open a main-screen control and wait for its activity, collect every row of
 * a list by building each adapter position's view, tap the first row that shows a text, and replay
 * a pull gesture as touch events. The first group of tests walks whole jobs from the main screen.
 * The second group covers the rules under them: empty results, refused taps, an empty keyword and
 * a stopped server. Each test gets a new host in setUp and stops it in tearDown.
 */
package com.bellalia.dgrouppatient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bellalia.dgrouppatient.db.DoctorGroupSearchHistoryDao;
import com.bellalia.dgrouppatient.entity.DoctorGroupSearchHistory;
import com.bellalia.dgrouppatient.ui.MainActivity;
import com.bellalia.dgrouppatient.ui.doctor.DoctorInfoActivity;
import com.bellalia.dgrouppatient.ui.group.DoctorGroupExpertList;
import com.bellalia.dgrouppatient.ui.group.DoctorGroupInfoActivity;
import com.bellalia.dgrouppatient.ui.group.DoctorGroupList;
import com.bellalia.dgrouppatient.ui.group.DoctorGroupMoreActivity;
import com.bellalia.dgrouppatient.ui.group.DoctorGroupSearchActivity;
import com.bellalia.dgrouppatient.ui.group.DoctorGroupSearchActivity2;
import com.bellalia.dgrouppatient.ui.group.MyGoodAddActivity;
import com.bellalia.dgrouppatient.ui.group.SubjectSelectActivity;
import com.bellalia.dgrouppatient.ui.home.AppointmentDoctorActivity;
import com.bellalia.dgrouppatient.ui.home.DoctorGroupActivity;
import com.bellalia.dgrouppatient.ui.home.OutPatientActivity;
import com.bellalia.dgrouppatient.widget.HorizontalListView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Finding a doctor: doctors on duty today, booking a doctor, doctor groups and their pages, search with its
 * history, and disease and department categories, each from the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class FindDoctorTest {

    /**
     * Created anew for each test and stopped after it; every helper reaches screens, the backend
     * store and waiting through it.
     */
    private Host host;
    /**
     * Set only by logIn, so open and any test that reads the main screen need logIn to have run
     * first, or they dereference null.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        host = new Host();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    private void logIn(String phone) {
        main = host.logIn(phone);
    }

    /** Taps a control of the main screen (a home shortcut, a tab) and waits for the screen it opens. */
    private <T extends Activity> T open(int id, Class<T> screen) {
        // The id must name a view laid out on the main screen at that moment; the class passed in
        // is the one runUntilShown waits for and returns typed.
        host.click(main.findViewById(id));
        return host.runUntilShown(screen);
    }

    private boolean showsSoon(String text) {
        // Every check re-reads the texts of whichever screen is in front, so the call also passes
        // when the text appears on a screen opened after the wait began.
        return host.runUntil(() -> Host.texts(host.current()).contains(text));
    }

    /** The dialog in front, once it shows the text. */
    private Dialog dialogShowing(String text) {
        // Each check needs three things of the latest dialog: that it exists, that it is showing,
        // and that its window's texts include the wanted one. An older dialog with other text
        // keeps the wait going, and the assertion fails if runUntil gives up.
        assertTrue(host.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && Host.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(text)));
        return ShadowDialog.getLatestDialog();
    }

    /** The texts of every row of the list, on screen or scrolled away. */
    private static List<String> rows(AdapterView<?> list) {
        // A new view is asked for at every position with no recycled view, so rows scrolled off
        // screen are built too; when a ListView has header views its adapter also covers the
        // headers, so their texts are included.
        List<String> texts = new ArrayList<>();
        for (int position = 0; position < list.getAdapter().getCount(); position++) {
            texts.addAll(Host.texts(list.getAdapter().getView(position, null, list)));
        }
        return texts;
    }

    /** Taps the row of the list that shows the text. */
    private void tapRow(AdapterView<?> list, String text) {
        // Only the first position whose texts include the exact string is clicked;
        // performItemClick gets the position and the adapter's item id, the same arguments a touch
        // would pass to the item listener.
        for (int position = 0; position < list.getAdapter().getCount(); position++) {
            View row = list.getAdapter().getView(position, null, list);
            if (Host.texts(row).contains(text)) {
                list.performItemClick(row, position, list.getAdapter().getItemId(position));
                // Gives the click's work time to start before the caller checks a new screen or
                // dialog.
                host.run(100);
                return;
            }
        }
        // Reached when no position matches, including when the adapter is empty.
        throw new AssertionError("no row shows " + text);
    }

    private ListView list(Activity screen, int id) {
        View view = screen.findViewById(id);
        // A pull-to-refresh wrapper is unwrapped to its inner ListView; any other view is cast
        // directly, so the id must name one of those two kinds or the cast throws.
        return view instanceof PullToRefreshListView ? ((PullToRefreshListView) view).getRefreshableView() : (ListView) view;
    }

    /** Drags the pull-to-refresh view down from its top, or up from its end, as far as a finger does. */
    private void pull(PullToRefreshBase<?> view, boolean fromEnd) {
        // A scroll view pulls only from an edge: the scroll is settled first and, for a pull from
        // the end, moved to its last position, the child's height less the viewport's, for example
        // 1200 − 800 = 400.
        if (view.getRefreshableView() instanceof ScrollView) {
            ScrollView scroll = (ScrollView) view.getRefreshableView();
            // the frames a device draws end the scroll animations the screen started; nothing draws here
            host.run(300);
            scroll.computeScroll();
            if (fromEnd) {
                scroll.scrollTo(0, scroll.getChildAt(0).getHeight() - scroll.getHeight());
            }
        }
        // The gesture starts 10 pixels inside the chosen edge and travels 300 pixels away from it:
        // in a view 800 high, a pull from the end runs from 790 up to 490, and one from the top
        // runs from 10 down to 310.
        float from = fromEnd ? view.getHeight() - 10 : 10;
        float to = fromEnd ? from - 300 : from + 300;
        // The three events share one down time, sit 20 ms apart and stay at x 20, so the view
        // reads them as one drag.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, from, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 20, to, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 20, to, 0));
        // Gives the release time to take effect before the caller checks the refresh state or the
        // loaded rows.
        host.run(300);
    }

    /**
     * Only sets the field; each test then presses the search button or sends the editor's search
     * action itself.
     */
    private void type(Activity screen, String text) {
        ((EditText) screen.findViewById(R.id.search_edit)).setText(text);
    }

    /** Gives the doctor an outpatient session today, so that the doctor is on duty whatever the day. */
    private void onDutyToday(String doctorId) {
        // DAY_OF_WEEK runs from Sunday as 1 to Saturday as 7; subtracting one and turning Sunday's
        // 0 into 7 numbers Monday 1 through Sunday 7. Wednesday, 4, becomes 3; Sunday, 1, becomes
        // 7.
        int week = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
        JsonObject slot = new JsonObject();
        slot.addProperty("week", week == 0 ? 7 : week);
        slot.addProperty("period", 1);
        slot.addProperty("clinicType", 1);
        slot.addProperty("price", 1000);
        slot.addProperty("hospital", "北京安贞医院");
        // Appends to the doctor's existing offline array in the store, so the id must already have
        // a user entry holding that array, and the call must come before the screen loads its
        // list.
        host.backend.store.users.get(doctorId).getAsJsonArray("offline").add(slot);
    }

    private List<String> savedHistory(String userId) {
        List<String> saved = new ArrayList<>();
        // Reads the phone's local history for the user id, not the server's, and keeps only each
        // entry's text in the order getAll returns.
        for (DoctorGroupSearchHistory history : DoctorGroupSearchHistoryDao.getInstance().getAll(userId)) {
            saved.add(history.getHistory());
        }
        return saved;
    }

    // ---- the jobs ----

    @Test
    public void doctorsOnDutyTodayByAreaAndDepartmentOpenTheProfile() {
        // Seeded before login, so the duty list's first load already includes doctor 2003.
        onDutyToday("2003");
        logIn("13800000001");
        OutPatientActivity duty = open(R.id.menzhen_ray, OutPatientActivity.class);
        assertTrue(showsSoon("王医生"));
        ListView doctors = list(duty, R.id.refreshlistview);
        assertTrue(rows(doctors).containsAll(List.of("孙医生", "¥20.00", "¥10.00", "擅长：心律失常、高血压")));

        host.click(duty.findViewById(R.id.select_province_linear));
        tapRow(list(duty, R.id.country_main_view), "北京市");
        tapRow(list(duty, R.id.country_more_view), "东城区");
        // Waiting for doctor 2003's row to leave shows that the area filter has taken effect
        // before the department is picked on top of it.
        assertTrue(host.runUntil(() -> !rows(doctors).contains("孙医生")));
        host.click(duty.findViewById(R.id.select_department_linear));
        tapRow(list(duty, R.id.department_main_view), "内科");
        tapRow(list(duty, R.id.department_more_view), "心内科");
        host.run(500);
        List<String> shown = Host.texts(duty);
        assertTrue(shown.contains("东城区") && shown.contains("心内科") && shown.contains("王医生"));
        // The adapter count includes the header rows, so they are subtracted; exactly one doctor
        // row must remain after both filters.
        assertEquals(1, doctors.getAdapter().getCount() - doctors.getHeaderViewsCount());

        tapRow(doctors, "王医生");
        DoctorInfoActivity profile = host.runUntilShown(DoctorInfoActivity.class);
        // The profile screen receives the tapped doctor's id in the friendId extra.
        assertEquals("2001", profile.getIntent().getStringExtra("friendId"));
    }

    @Test
    public void bookingADoctorListsBookableDoctorsAndOpensTheProfile() {
        logIn("13800000001");
        AppointmentDoctorActivity booking = open(R.id.book_doctor_lay, AppointmentDoctorActivity.class);
        assertTrue(showsSoon("王医生"));
        assertTrue(Host.texts(booking).contains("预约名医"));
        List<String> shown = rows(list(booking, R.id.refreshlistview));
        assertTrue(shown.contains("赵医生") && shown.contains("孙医生"));
        assertFalse("no outpatient sessions, not bookable", shown.contains("周医生"));
        assertTrue("the phone consultation's price", shown.contains("¥80.00"));

        tapRow(list(booking, R.id.refreshlistview), "赵医生");
        DoctorInfoActivity profile = host.runUntilShown(DoctorInfoActivity.class);
        assertEquals("2002", profile.getIntent().getStringExtra("friendId"));
    }

    @Test
    public void consultGroupTabPagesGroupsAndOpensAGroup() {
        // Ten groups with ids 601 to 610 are added before login. With the groups already in the
        // store, the assertions below expect the first page to hold 10 and a pull from the end to
        // bring the count to 13.
        String[] names = {"呼吸医生集团", "消化医生集团", "肾病医生集团", "骨科医生集团", "眼科医生集团",
                "皮肤医生集团", "儿科医生集团", "妇产医生集团", "肿瘤医生集团", "口腔医生集团"};
        for (int i = 0; i < names.length; i++) {
            JsonObject group = new JsonObject();
            group.addProperty("groupId", String.valueOf(601 + i));
            group.addProperty("groupName", names[i]);
            group.addProperty("certStatus", "N");
            group.addProperty("introduction", names[i] + "的专家团队。");
            group.add("departments", new JsonArray());
            host.backend.store.groups.put(String.valueOf(601 + i), group);
        }
        logIn("13800000001");
        host.click(main.findViewById(R.id.tab_consult_group));
        assertTrue(showsSoon("心血管疾病"));
        List<String> shown = Host.texts(main);
        assertTrue(shown.contains("内分泌疾病") && shown.contains("呼吸系统疾病") && shown.contains("更多"));
        assertTrue(shown.contains("心血管医生集团") && shown.contains("专家成员：2"));
        ListView groups = list(main, R.id.group_list);
        assertEquals(10, groups.getAdapter().getCount());

        // The tab's pull-to-refresh view wraps the list somewhere above it, so the loop climbs
        // parents until it meets one; it assumes such an ancestor exists.
        View tab = groups;
        while (!(tab instanceof PullToRefreshBase)) {
            tab = (View) tab.getParent();
        }
        pull((PullToRefreshBase<?>) tab, true);
        // The page loaded by the pull is added to the rows already shown rather than replacing
        // them.
        assertTrue(host.runUntil(() -> groups.getAdapter().getCount() == 13));
        assertTrue(rows(groups).containsAll(List.of("妇产医生集团", "口腔医生集团")));

        tapRow(groups, "内分泌医生集团");
        DoctorGroupInfoActivity info = host.runUntilShown(DoctorGroupInfoActivity.class);
        assertTrue(showsSoon("赵医生"));
        assertTrue(Host.texts(info).contains("专注糖尿病、甲状腺疾病的诊治与随访。"));
    }

    @Test
    public void searchShowsGroupsAndExpertsAndKeepsTheHistoryUntilCleared() {
        logIn("13800000001");
        // A user with no saved keyword sees the empty-history text first.
        DoctorGroupSearchActivity search = open(R.id.layout_search, DoctorGroupSearchActivity.class);
        assertTrue(Host.texts(search).contains("无历史记录"));

        type(search, "高血压");
        host.click(search.findViewById(R.id.search_button));
        assertTrue(showsSoon("推荐专家"));
        List<String> shown = Host.texts(search);
        assertTrue(shown.contains("医生集团") && shown.contains("心血管医生集团"));
        assertTrue(shown.contains("王医生") && shown.contains("孙医生") && !shown.contains("赵医生"));
        // The keyword is saved locally under user id 1001, the id these tests pair with this
        // login, as the only entry.
        assertEquals(List.of("高血压"), savedHistory("1001"));

        tapRow(list(search, R.id.expert_list), "孙医生");
        assertEquals("2003", host.runUntilShown(DoctorInfoActivity.class).getIntent().getStringExtra("friendId"));

        // Both the profile and the search screen are finished, so the next open builds a new
        // search screen that reads the saved history again.
        host.current().finish();
        search.finish();
        DoctorGroupSearchActivity again = open(R.id.layout_search, DoctorGroupSearchActivity.class);
        assertTrue(Host.texts(again).containsAll(List.of("历史记录", "高血压", "清除历史记录")));
        // Tapping a history entry runs that search again without typing.
        tapRow(list(again, R.id.history_list), "高血压");
        assertTrue(showsSoon("心血管医生集团"));

        again.finish();
        DoctorGroupSearchActivity third = open(R.id.layout_search, DoctorGroupSearchActivity.class);
        // Clearing the history empties both the screen and the phone's local store for the user.
        host.click(third.findViewById(R.id.delete_tv));
        assertTrue(showsSoon("无历史记录"));
        assertTrue(savedHistory("1001").isEmpty());
    }

    @Test
    public void diseaseCategoriesLeadToTheGroupsAndExpertsOfADisease() {
        logIn("13800000001");
        DoctorGroupActivity groups = open(R.id.find_doctor_lay, DoctorGroupActivity.class);
        assertTrue(showsSoon("心血管疾病"));
        // The first category tile opens the category screen, which loads that category's diseases.
        host.click(groups.findViewById(R.id.tag1_layout));
        MyGoodAddActivity category = host.runUntilShown(MyGoodAddActivity.class);
        assertTrue(showsSoon("冠心病"));
        assertTrue(Host.texts(category).containsAll(List.of("心血管疾病", "高血压")));

        // Picking a disease opens the second search screen, already searched with that disease.
        tapRow(list(category, R.id.officelistview), "高血压");
        DoctorGroupSearchActivity2 found = host.runUntilShown(DoctorGroupSearchActivity2.class);
        assertTrue(showsSoon("推荐专家"));
        assertTrue(Host.texts(found).containsAll(List.of("心血管医生集团", "王医生", "孙医生")));

        found.finish();
        category.finish();
        // The eighth tile opens the category screen listing top-level categories; picking one
        // opens another screen whose title is that category.
        host.click(groups.findViewById(R.id.tag8_layout));
        MyGoodAddActivity all = host.runUntilShown(MyGoodAddActivity.class);
        assertTrue(showsSoon("呼吸系统疾病"));
        tapRow(list(all, R.id.officelistview), "神经系统疾病");
        // The class of the next screen is not asserted, so the wait only needs the screen in front
        // to change.
        assertTrue(host.runUntil(() -> host.current() != all));
        assertTrue(showsSoon("脑卒中"));
        assertEquals("神经系统疾病", ((TextView) host.current().findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void departmentPickReturnsTheChosenDepartmentThroughEveryLevel() {
        logIn("13800000001");
        // Launched directly, with the name extra shown as the title.
        SubjectSelectActivity top = (SubjectSelectActivity) host.launch(new Intent(main, SubjectSelectActivity.class)
                .putExtra("name", "选择科室"));
        assertTrue(showsSoon("儿科"));
        assertTrue(Host.texts(top).containsAll(List.of("选择科室", "内科", "外科")));

        // Picking a top-level department opens a second level of the same class, so the test waits
        // for the screen in front to change and then casts it.
        tapRow(list(top, R.id.officelistview), "内科");
        assertTrue(host.runUntil(() -> host.current() != top));
        SubjectSelectActivity second = (SubjectSelectActivity) host.current();
        assertTrue(showsSoon("内分泌科"));
        tapRow(list(second, R.id.officelistview), "内分泌科");
        // Picking a leaf finishes the second level at once with RESULT_OK.
        assertTrue(second.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(second).getResultCode());

        // The second level's result is delivered by hand, with its own intent passed as the
        // request. The top level must then finish too, handing the leaf's name and id on in its
        // own result.
        shadowOf(top).receiveResult(second.getIntent(), Activity.RESULT_OK, shadowOf(second).getResultIntent());
        assertTrue(top.isFinishing());
        Intent picked = shadowOf(top).getResultIntent();
        assertEquals("内分泌科", picked.getStringExtra("depart_name"));
        assertEquals("102", picked.getStringExtra("depart_id"));
    }

    @Test
    public void groupPageShowsDepartmentsDoctorsAndTheFullIntroduction() {
        logIn("13800000001");
        host.click(main.findViewById(R.id.tab_consult_group));
        assertTrue(showsSoon("心血管医生集团"));
        tapRow(list(main, R.id.group_list), "心血管医生集团");
        DoctorGroupInfoActivity info = host.runUntilShown(DoctorGroupInfoActivity.class);
        assertTrue(showsSoon("孙医生"));
        List<String> shown = Host.texts(info);
        assertTrue(shown.containsAll(List.of("心血管医生集团", "已认证", "心内科", "全部", "王医生", "2")));
        assertFalse("a department without doctors is left out", shown.contains("心外科"));

        HorizontalListView doctors = (HorizontalListView) info.findViewById(R.id.horizontal_list);
        tapRow(doctors, "王医生");
        assertEquals("2001", host.runUntilShown(DoctorInfoActivity.class).getIntent().getStringExtra("friendId"));
        host.current().finish();

        host.click(info.findViewById(R.id.more));
        DoctorGroupExpertList department = host.runUntilShown(DoctorGroupExpertList.class);
        assertTrue(showsSoon("孙医生"));
        assertTrue(Host.texts(department).containsAll(List.of("心内科", "王医生")));
        tapRow(list(department, R.id.pull_refresh_list), "孙医生");
        assertEquals("2003", host.runUntilShown(DoctorInfoActivity.class).getIntent().getStringExtra("friendId"));
        host.current().finish();
        department.finish();

        host.click(info.findViewById(R.id.basic_info_layout));
        DoctorGroupMoreActivity more = host.runUntilShown(DoctorGroupMoreActivity.class);
        assertTrue(showsSoon("全部医生"));
        assertTrue(Host.texts(more).containsAll(List.of("心血管医生集团",
                "由多家三甲医院心内科专家组成，提供高血压、冠心病的在线咨询与长期管理。", "王医生", "孙医生")));
        tapRow(list(more, R.id.expert_list), "王医生");
        assertEquals("2001", host.runUntilShown(DoctorInfoActivity.class).getIntent().getStringExtra("friendId"));
    }

    // ---- the rules and error paths the jobs rest on ----

    @Test
    public void onDutyWithNobodyInTheAreaLeadsToTheDoctorGroups() {
        logIn("13800000001");
        OutPatientActivity duty = open(R.id.menzhen_ray, OutPatientActivity.class);
        assertTrue(showsSoon("王医生"));
        host.click(duty.findViewById(R.id.select_province_linear));
        tapRow(list(duty, R.id.country_main_view), "广东省");
        tapRow(list(duty, R.id.country_more_view), "广州市");
        // An area with no doctor on duty shows this hint, newline included, instead of rows.
        assertTrue(showsSoon("今天没有符合条件的出诊医生\n点此去医生集团看看"));
        assertFalse(Host.texts(duty).contains("王医生"));
        // The submit text is hidden while no doctor is listed.
        assertEquals(View.GONE, duty.findViewById(R.id.submit_txt).getVisibility());

        // The hint itself is clickable; it opens the doctor groups and finishes the duty screen
        // behind it.
        host.click(Host.find(duty.getWindow().getDecorView(), "今天没有符合条件的出诊医生\n点此去医生集团看看"));
        host.runUntilShown(DoctorGroupActivity.class);
        assertTrue(duty.isFinishing());
    }

    @Test
    public void onDutyDoctorInARunningClinicOrOfflineOpensNoProfile() {
        // Changed before login, so the app reads order 5004's new status on its first load.
        host.backend.store.orders.get("5004").addProperty("orderStatus", 3);
        onDutyToday("2002");
        logIn("13800000001");
        OutPatientActivity duty = open(R.id.menzhen_ray, OutPatientActivity.class);
        // Doctor 2002 appears only because onDutyToday seeded a session for today above.
        assertTrue(host.runUntil(() -> rows(list(duty, R.id.refreshlistview)).contains("赵医生")));

        tapRow(list(duty, R.id.refreshlistview), "王医生");
        Dialog running = dialogShowing("您正在咨询该医生，是否查看？");
        assertTrue(Host.texts(running.getWindow().getDecorView()).containsAll(List.of("查看", "取消")));
        // Cancel only dismisses the dialog; the duty screen stays in front.
        host.click(Host.find(running.getWindow().getDecorView(), "取消"));
        assertFalse(running.isShowing());

        tapRow(list(duty, R.id.refreshlistview), "赵医生");
        // No screen or dialog should follow, so there is nothing to wait for: the fixed run gives
        // any reaction time to appear before the screen in front and the latest dialog's showing
        // state are checked.
        host.run(1500);
        assertTrue("赵医生's online clinic is closed", host.current() == duty);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void bookingWhileTheAssistantConsultationRunsOffersItInstead() {
        // Logs in as the second test user, whose pending assistant consultation drives the dialog
        // expected below.
        logIn("13800000002");
        AppointmentDoctorActivity booking = open(R.id.book_doctor_lay, AppointmentDoctorActivity.class);
        assertTrue(showsSoon("王医生"));
        tapRow(list(booking, R.id.refreshlistview), "王医生");
        Dialog pending = dialogShowing("您还有未结束的导医咨询，请查看。有需要找其他医生可以结束咨询后再次下单。");
        assertTrue(Host.texts(pending.getWindow().getDecorView()).containsAll(List.of("查看咨询", "取消")));
        // While the dialog is up, no other screen opens over the booking screen.
        host.run(500);
        assertTrue(host.current() == booking);

        // The guide's status is changed while the dialog is up, so the next tap reads the new
        // status and opens the profile instead of the dialog.
        host.backend.store.guides.get("g5102").addProperty("status", 22);
        host.click(Host.find(pending.getWindow().getDecorView(), "取消"));
        tapRow(list(booking, R.id.refreshlistview), "王医生");
        host.runUntilShown(DoctorInfoActivity.class);
    }

    @Test
    public void searchWithoutResultsOrWithoutAKeyword() {
        logIn("13800000001");
        DoctorGroupSearchActivity search = open(R.id.layout_search, DoctorGroupSearchActivity.class);
        // Searches through the editor's search action rather than the button.
        type(search, "牙痛");
        ((EditText) search.findViewById(R.id.search_edit)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(showsSoon("没有\"牙痛\"的搜索结果"));
        // With no results, the list area is hidden and only the message shows.
        assertEquals(View.GONE, search.findViewById(R.id.list_layout).getVisibility());

        // An empty keyword starts no search and is not saved, so the history still holds only the
        // earlier keyword.
        type(search, "");
        ((EditText) search.findViewById(R.id.search_edit)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        host.run(500);
        assertEquals(List.of("牙痛"), savedHistory("1001"));
        // With the field empty, the search button reads as a cancel button, and clicking it closes
        // the screen.
        assertEquals("取消", ((TextView) search.findViewById(R.id.search_button)).getText().toString());
        host.click(search.findViewById(R.id.search_button));
        assertTrue(search.isFinishing());
    }

    @Test
    public void moreGroupsOfEitherSearchScreenListEveryGroupOfTheKeyword() {
        logIn("13800000001");
        DoctorGroupSearchActivity search = open(R.id.layout_search, DoctorGroupSearchActivity.class);
        // A keyword in every group's name, so the results have more groups than shown and the more
        // link appears.
        type(search, "集团");
        host.click(search.findViewById(R.id.search_button));
        assertTrue(showsSoon("更多"));
        host.click(Host.find(search.getWindow().getDecorView(), "更多"));
        DoctorGroupList all = host.runUntilShown(DoctorGroupList.class);
        assertTrue(showsSoon("神经医生集团"));
        assertTrue(Host.texts(all).containsAll(List.of("医生集团", "心血管医生集团", "内分泌医生集团")));
        tapRow(list(all, R.id.pull_refresh_list), "神经医生集团");
        DoctorGroupInfoActivity info = host.runUntilShown(DoctorGroupInfoActivity.class);
        assertTrue(showsSoon("周医生"));
        assertFalse("not verified", Host.texts(info).contains("已认证"));
        info.finish();
        all.finish();
        search.finish();

        // The second route reaches the other search screen through the tab's disease categories.
        host.click(main.findViewById(R.id.tab_consult_group));
        assertTrue(showsSoon("内分泌疾病"));
        host.click(Host.find(main.getWindow().getDecorView(), "内分泌疾病"));
        MyGoodAddActivity category = host.runUntilShown(MyGoodAddActivity.class);
        assertTrue(showsSoon("糖尿病"));
        tapRow(list(category, R.id.officelistview), "糖尿病");
        DoctorGroupSearchActivity2 found = host.runUntilShown(DoctorGroupSearchActivity2.class);
        assertTrue(showsSoon("内分泌医生集团"));
        // A new keyword is typed into the second search screen; its more link must carry that
        // keyword to the group list.
        type(found, "集团");
        host.click(found.findViewById(R.id.search_button));
        assertTrue(showsSoon("更多"));
        host.click(Host.find(found.getWindow().getDecorView(), "更多"));
        host.runUntilShown(DoctorGroupList.class);
        assertTrue("the list searches the same keyword", showsSoon("神经医生集团"));
    }

    @Test
    public void diseaseCategoriesReloadOnPullAndTellWhenTheServerIsAway() {
        logIn("13800000001");
        host.click(main.findViewById(R.id.tab_consult_group));
        assertTrue(showsSoon("神经系统疾病"));
        host.click(Host.find(main.getWindow().getDecorView(), "神经系统疾病"));
        MyGoodAddActivity category = host.runUntilShown(MyGoodAddActivity.class);
        assertTrue(showsSoon("头痛"));

        // A child of the open category is added to the store after the first load, so it can
        // appear only through a reload.
        JsonObject migraine = new JsonObject();
        migraine.addProperty("id", "30303");
        migraine.addProperty("name", "偏头痛");
        migraine.addProperty("parentId", "303");
        host.backend.store.diseases.put("30303", migraine);
        PullToRefreshBase<?> refresh = (PullToRefreshBase<?>) category.findViewById(R.id.refreshScrollView);
        // A pull from the top reloads the categories, and the refreshing state ends once they
        // arrive.
        pull(refresh, false);
        assertTrue(showsSoon("偏头痛"));
        assertFalse(refresh.isRefreshing());

        // With the backend stopped, the next pull fails: the screen shows the network toast, ends
        // the refreshing state and keeps the rows it already had.
        host.backend.stop();
        pull(refresh, false);
        assertTrue(host.runUntil(() -> "网络异常，请检查网络".equals(Host.toast())));
        assertFalse(refresh.isRefreshing());
        assertTrue(Host.texts(category).contains("偏头痛"));
    }
}
