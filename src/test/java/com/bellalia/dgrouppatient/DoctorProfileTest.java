/*
 * Opens doctors' profiles and service screens as patients from the host's backend store and checks
 * the text shown, which service rows take a tap, which screen opens next, and how the store
 * changes. Most tests log in, open "my doctors" on the service tab, tap a doctor's row and wait
 * for the profile to fill in before acting. Several tests first change the store (a user's role, a
 * patient's doctors, an order's or a guide's status, a new evaluation) to send the profile down
 * another branch. The dialog and pull helpers reach dialogs and the refresh gesture, which
 * Robolectric does not drive by itself.
 */
package com.bellalia.dgrouppatient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bellalia.dgrouppatient.ui.MainActivity;
import com.bellalia.dgrouppatient.ui.doctor.ConsultServiceActivity;
import com.bellalia.dgrouppatient.ui.doctor.DoctorDetailActivity;
import com.bellalia.dgrouppatient.ui.doctor.DoctorInfoActivity;
import com.bellalia.dgrouppatient.ui.doctor.DoctorSortActivity;
import com.bellalia.dgrouppatient.ui.doctor.OutPatientTableActivity;
import com.bellalia.dgrouppatient.ui.doctor.PatientEvaluateActivity;
import com.bellalia.dgrouppatient.ui.doctor.ViewDetailActivity;
import com.bellalia.dgrouppatient.ui.me.FillInfoActivity;
import com.bellalia.dgrouppatient.ui.me.OrderInfoDetailActivity;
import com.bellalia.dgrouppatient.widget.dialog.DoctorServiceListDialog;
import com.bellalia.im.httppolling.activities.Patient2DoctorChatActivity;
import com.bellalia.imsdk.db.po.ChatGroupPo;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * A doctor's profile and services, each reached from the service tab's "my doctors" page: the profile and its
 * detail, choosing a text or phone consultation up to the order (also from a finished consultation's "continue"),
 * the weekly outpatient timetable, the patients' evaluations, and the list of my doctors; then the rules they rest
 * on (a nurse's profile, a doctor without services, an open clinic or assistant consultation, reporting to a
 * contact).
 */
@RunWith(RobolectricTestRunner.class)
public class DoctorProfileTest {

    /**
     * A new Host per test, so store edits made before opening a screen stay within that test.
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

    /** The service tab's "my doctors" page, once its list has loaded. */
    private ListView myDoctors(MainActivity main) {
        // The service tab first, then the doctor radio button, which shows the "my doctors" list.
        host.click(main.findViewById(R.id.tab_service));
        host.click(main.findViewById(R.id.radio_doctor));
        ListView list = ((PullToRefreshListView) main.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        // More than one item because position 0 is the pull header, so at least one doctor row has
        // loaded.
        assertTrue(host.runUntil(() -> list.getCount() > 1));
        return list;
    }

    /** Taps the doctor's row on "my doctors" and waits until the profile has loaded. */
    private DoctorInfoActivity openDoctor(MainActivity main, String name) {
        tapDoctor(myDoctors(main), name);
        DoctorInfoActivity info = host.runUntilShown(DoctorInfoActivity.class);
        // The doctor's name showing means the profile request has returned; the extra 500 ms lets
        // the rest (ratings, services) fill in.
        assertTrue(host.runUntil(() -> name.equals(text(info, R.id.personal_data_name))));
        host.run(500);
        return info;
    }

    /** Taps the doctor's row in a list whose first position is its pull header. */
    private void tapDoctor(ListView list, String name) {
        // Starts at 1 to skip the header; each row is built fresh through the adapter so its texts
        // can be read even if it is not drawn, and the first row with the name is tapped.
        for (int i = 1; i < list.getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (Host.texts(row).contains(name)) {
                list.performItemClick(row, i, list.getItemIdAtPosition(i));
                return;
            }
        }
        // Lists every text of the list in the failure, to show which doctors were there.
        throw new AssertionError(name + " is not on the list: " + Host.texts(list));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps the button of the dialog in front that reads the text. */
    private void tapDialog(String text) {
        // The most recently shown dialog, where the button is searched by its text.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        View button = Host.find(dialog.getWindow().getDecorView(), text);
        // On failure the message lists the dialog's texts, to show what it offered instead.
        assertNotNull(text + " not in " + Host.texts(dialog.getWindow().getDecorView()), button);
        host.click(button);
    }

    /** Drags the pull-to-refresh scroll view down from its top, as a user pulls to reload. */
    private void pullDown(PullToRefreshScrollView view) {
        // the frames a device draws end the scroll the screen started; nothing draws here
        host.run(300);
        // computeScroll is called by hand in place of those frames, so the view settles at its top
        // before the drag.
        view.getRefreshableView().computeScroll();
        long t = SystemClock.uptimeMillis();
        // Down at y 10, move to y 400 after 20 ms, up there after 40 ms: a 390 px pull down, and
        // its release should start a reload.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 20, 400, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 20, 400, 0));
        // Time for the reload request and its reply.
        host.run(300);
    }

    @Test
    public void profileShowsIntroductionRatingAndServices() {
        DoctorInfoActivity info = openDoctor(host.logIn("13800000001"), "王医生");

        List<String> shown = Host.texts(info);
        // Failure messages carry all shown texts; one evaluation yields the rating and the single
        // tag counted once.
        assertTrue(shown.toString(), shown.containsAll(List.of("医生号：D2001", "主任医师-心内科", "心血管医生集团",
                "冠心病，高血压\n冠心病、高血压", "北京协和医院，主任医师-心内科", "1条用户评价", "评分：100%",
                "在线门诊(￥20/15分钟)")));
        assertTrue(shown.toString(), shown.contains("态度很好 +1"));
        // All three service rows take taps for a doctor with services, the opposite of the nurse
        // and no-service cases below.
        assertTrue(info.findViewById(R.id.service_text_layout).isClickable());
        assertTrue(info.findViewById(R.id.service_book_layout).isClickable());
        assertTrue(info.findViewById(R.id.service_health_layout).isClickable());

        host.click(info.findViewById(R.id.introduce_lay));
        DoctorDetailActivity detail = host.runUntilShown(DoctorDetailActivity.class);
        assertTrue(Host.texts(detail).containsAll(List.of("医生详情", "王医生", "医生号：D2001",
                "从事心血管内科临床工作二十年。", "冠心病，高血压\n冠心病、高血压")));
    }

    @Test
    public void textPackGoesToTheOrderUnpaid() {
        DoctorInfoActivity info = openDoctor(host.logIn("13800000003"), "王医生");
        // Orders counted first, so exactly one new order can be checked after submitting.
        int orders = host.backend.store.orders.size();

        host.click(info.findViewById(R.id.service_text_layout));
        ConsultServiceActivity service = host.runUntilShown(ConsultServiceActivity.class);
        assertTrue(Host.texts(service).toString(), Host.texts(service).containsAll(List.of("图文咨询", "王医生", "￥30")));
        host.click(service.findViewById(R.id.buy_txt));
        FillInfoActivity fill = host.runUntilShown(FillInfoActivity.class);
        // The patient's name showing means the patient info has loaded before the description is
        // typed.
        assertTrue(host.runUntil(() -> Host.texts(fill).contains("王五")));
        ((EditText) fill.findViewById(R.id.edit_desc)).setText("心慌两周，夜里明显");
        host.click(fill.findViewById(R.id.submit_txt));

        ViewDetailActivity done = host.runUntilShown(ViewDetailActivity.class);
        assertTrue(Host.texts(done).contains("查看订单"));
        assertEquals(orders + 1, host.backend.store.orders.size());
        // The new order is found by its unique description; get() fails the test if none matches.
        JsonObject order = host.backend.store.orders.values().stream()
                .filter(o -> o.has("diseaseDesc") && "心慌两周，夜里明显".equals(o.get("diseaseDesc").getAsString())).findFirst().get();
        assertEquals("4001", order.get("packId").getAsString());
        assertEquals("1003", order.get("userId").getAsString());
        // Status 2 is the one the order detail then shows as awaiting payment.
        assertEquals(2, order.get("orderStatus").getAsInt());
        host.click(done.findViewById(R.id.check_consult));
        OrderInfoDetailActivity detail = host.runUntilShown(OrderInfoDetailActivity.class);
        assertTrue(host.runUntil(() -> Host.texts(detail).containsAll(List.of("待支付", "图文咨询", "王医生", "王五"))));
    }

    @Test
    public void serviceListOfAFinishedConsultation() {
        MainActivity main = host.logIn("13800000003");
        host.click(main.findViewById(R.id.tab_service));
        ListView conversations = main.findViewById(R.id.doctorSessionListView);
        assertTrue(host.runUntil(() -> conversations.getCount() > 0 && conversations.getChildCount() > 0));
        // Stays -1 unless the finished conversation g5201 is in the list; the last match is kept.
        int position = -1;
        for (int i = 0; i < conversations.getCount(); i++) {
            // Each list item is a ChatGroupPo, matched on its group id.
            if ("g5201".equals(((ChatGroupPo) conversations.getItemAtPosition(i)).groupId)) {
                position = i;
            }
        }
        conversations.performItemClick(conversations.getChildAt(position), position, position);
        Patient2DoctorChatActivity chat = host.runUntilShown(Patient2DoctorChatActivity.class);
        // Waits until the continue button is both visible and labelled, which shows the
        // conversation has ended.
        assertTrue(host.runUntil(() -> chat.findViewById(R.id.consultative_more).isShown()
                && "继续咨询".equals(((TextView) chat.findViewById(R.id.consultative_more)).getText().toString())));

        host.click(chat.findViewById(R.id.consultative_more));
        assertTrue(host.runUntil(() -> ShadowDialog.getLatestDialog() instanceof DoctorServiceListDialog));
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(Host.texts(sheet).toString(), Host.texts(sheet).containsAll(List.of("图文咨询", "￥30", "电话咨询", "￥50", "15分钟", "取消")));
        ListView services = sheet.findViewById(R.id.doctor_service_listview);
        // Row 0 is the text pack; the ￥30 on the sheet reaches the form as price 3000, i.e. 30 ×
        // 100.
        services.performItemClick(services.getChildAt(0), 0, 0);
        FillInfoActivity fill = host.runUntilShown(FillInfoActivity.class);
        assertEquals("text", fill.getIntent().getStringExtra("method"));
        assertEquals("4001", fill.getIntent().getStringExtra("packId"));
        assertEquals(3000, fill.getIntent().getLongExtra("price", 0));
    }

    @Test
    public void weeklyOutpatientTimetable() {
        DoctorInfoActivity info = openDoctor(host.logIn("13800000001"), "王医生");

        host.click(info.findViewById(R.id.offline_info_layout));
        OutPatientTableActivity table = host.runUntilShown(OutPatientTableActivity.class);
        // A filled Monday morning slot shows the timetable has loaded.
        assertTrue(host.runUntil(() -> text(table, R.id.monday_morning).length() > 0));
        assertEquals("专家/¥50", text(table, R.id.monday_morning));
        assertEquals("特需/¥300", text(table, R.id.wednesday_morning));
        assertEquals("普通/¥15", text(table, R.id.sunday_afternoon));
        assertEquals("", text(table, R.id.monday_afternoon));
        // The weekday, then a month-day date on a second line; the date changes daily, so only its
        // shape is checked.
        assertTrue(text(table, R.id.monday_txt).matches("周一\n\\d\\d-\\d\\d"));
        assertEquals("北京协和医院", text(table, R.id.one_hospital_group_one));
        assertEquals("北京协和医院西院", text(table, R.id.one_hospital_group_two));
        // The doctor has one hospital group, so the second group's layout is hidden.
        assertEquals(View.GONE, table.findViewById(R.id.two_hospital_group_one_layout).getVisibility());
    }

    @Test
    public void patientsEvaluationsOfADoctor() {
        DoctorInfoActivity info = openDoctor(host.logIn("13800000001"), "王医生");

        host.click(info.findViewById(R.id.patient_evaluate_more));
        PatientEvaluateActivity evaluate = host.runUntilShown(PatientEvaluateActivity.class);
        assertTrue(host.runUntil(() -> Host.texts(evaluate).contains("王**")));
        assertTrue(Host.texts(evaluate).containsAll(List.of("态度很好 +1", "专业细致 +1", "态度很好，回复及时，专业细致")));

        // A second evaluation of the same doctor by another user; one of its items matches the
        // existing tag, whose count then rises from +1 to +2.
        JsonObject added = new JsonObject();
        added.addProperty("orderId", "5004");
        added.addProperty("doctorId", "2001");
        added.addProperty("userId", "1001");
        added.add("itemIds", new Gson().toJsonTree(List.of("7101", "7104")));
        added.addProperty("createTime", System.currentTimeMillis());
        // Added straight to the store, so the screen shows it only after the pull reload.
        host.backend.store.evaluations.add(added);
        pullDown((PullToRefreshScrollView) evaluate.findViewById(R.id.refreshScrollView));
        assertTrue(host.runUntil(() -> Host.texts(evaluate).contains("态度很好 +2")));
        assertTrue(Host.texts(evaluate).containsAll(List.of("张**", "态度很好，解答清楚", "王**")));
    }

    @Test
    public void myDoctorsListsTheDoctorsOfMyOrders() {
        MainActivity main = host.logIn("13800000001");
        ListView list = myDoctors(main);

        // Header plus two doctors makes 3.
        assertEquals(3, list.getCount());
        List<String> shown = Host.texts(main);
        assertTrue(shown.toString(), shown.containsAll(List.of("王医生", "赵医生", "￥30起", "擅长：冠心病、高血压", "擅长：糖尿病")));
        DoctorInfoActivity info = openDoctor(main, "赵医生");
        assertEquals("医生号：D2002", text(info, R.id.personal_data_no));
    }

    @Test
    public void doctorSortListsMyDoctorsWithTheirJob() {
        MainActivity main = host.logIn("13800000001");
        // Launched directly instead of from a menu; launch returns an Activity, hence the cast.
        DoctorSortActivity sort = (DoctorSortActivity) host.launch(new Intent(main, DoctorSortActivity.class));
        ListView list = ((PullToRefreshListView) sort.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        // More than one child means drawn rows beyond the header.
        assertTrue(host.runUntil(() -> list.getChildCount() > 1));

        List<String> shown = Host.texts(sort);
        assertTrue(shown.toString(), shown.containsAll(List.of("王医生", "主任医师-心内科", "赵医生", "内分泌医生集团")));
        tapDoctor(list, "赵医生");
        // The profile opens with the tapped doctor's name as the friendName extra.
        assertEquals("赵医生", host.runUntilShown(DoctorInfoActivity.class).getIntent().getStringExtra("friendName"));
    }

    @Test
    public void nurseOffersNoServices() {
        // Role "2" on the doctor's user, which the profile treats as a nurse: no consult button,
        // no menu, no clickable service row.
        host.backend.store.users.get("2001").addProperty("role", "2");
        DoctorInfoActivity info = openDoctor(host.logIn("13800000001"), "王医生");

        assertEquals(View.GONE, info.findViewById(R.id.consult_txt).getVisibility());
        assertEquals(View.GONE, info.findViewById(R.id.img_right).getVisibility());
        assertFalse(info.findViewById(R.id.service_text_layout).isClickable());
        assertFalse(info.findViewById(R.id.service_book_layout).isClickable());
        assertFalse(info.findViewById(R.id.service_health_layout).isClickable());
    }

    @Test
    public void doctorWithoutServicesRatingsOrTimetable() {
        // Adds doctor 2004 to the patient's doctors so it shows on "my doctors"; that doctor has
        // no services, ratings or timetable.
        host.backend.store.doctors.get("1001").add("2004");
        DoctorInfoActivity info = openDoctor(host.logIn("13800000001"), "周医生");

        assertEquals("在线门诊(免费)", text(info, R.id.consult_txt));
        assertEquals(View.GONE, info.findViewById(R.id.patient_evaluate_layout).getVisibility());
        assertFalse(info.findViewById(R.id.service_text_layout).isClickable());
        // Taps on rows that are not clickable; after 500 ms the profile is still the current
        // screen.
        host.click(info.findViewById(R.id.service_text_layout));
        host.click(info.findViewById(R.id.service_book_layout));
        host.run(500);
        assertTrue(host.current() == info);

        host.click(info.findViewById(R.id.offline_info_layout));
        OutPatientTableActivity table = host.runUntilShown(OutPatientTableActivity.class);
        // A line break in the Monday label shows the dates were filled, so the empty slots are a
        // loaded state, not an unloaded one.
        assertTrue(host.runUntil(() -> text(table, R.id.monday_txt).contains("\n")));
        assertEquals("", text(table, R.id.monday_morning));
        assertEquals(View.GONE, table.findViewById(R.id.one_hospital_group_one_layout).getVisibility());
    }

    @Test
    public void onlineClinicOffersTheOpenConsultationInsteadOfANewOrder() {
        DoctorInfoActivity info = openDoctor(host.logIn("13800000001"), "王医生");

        // With no open consultation, the button goes to the form; the profile's ￥20 arrives as
        // price 2000, i.e. 20 × 100.
        host.click(info.findViewById(R.id.consult_txt));
        FillInfoActivity fill = host.runUntilShown(FillInfoActivity.class);
        assertEquals("在线门诊", fill.getIntent().getStringExtra("serviceName"));
        assertEquals(2000, fill.getIntent().getLongExtra("price", 0));
        // Closed so the profile is in front again for the second tap.
        fill.finish();

        // Status 3 on order 5004 makes it an open consultation with this doctor, so the same tap
        // now asks to view it and stays on the profile.
        host.backend.store.orders.get("5004").addProperty("orderStatus", 3);
        host.click(info.findViewById(R.id.consult_txt));
        host.run(500);
        assertTrue(Host.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("您正在咨询该医生，是否查看？"));
        assertTrue(host.current() == info);
    }

    @Test
    public void phonePackWaitsForTheOpenAssistantConsultation() {
        // This patient has the open assistant order, so the phone pack is blocked by a dialog.
        DoctorInfoActivity info = openDoctor(host.logIn("13800000002"), "赵医生");

        host.click(info.findViewById(R.id.service_book_layout));
        host.run(500);
        assertTrue(Host.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains("您还有未结束的导医咨询，请查看。有需要找其他医生可以结束咨询后再次下单。"));
        tapDialog("取消");
        assertTrue(host.current() == info);

        // Status 22 on the assistant's guide lifts the block, and the same tap then opens the
        // phone pack at ￥80 for 15 minutes.
        host.backend.store.guides.get("g5102").addProperty("status", 22);
        host.click(info.findViewById(R.id.service_book_layout));
        ConsultServiceActivity service = host.runUntilShown(ConsultServiceActivity.class);
        assertTrue(Host.texts(service).toString(), Host.texts(service).containsAll(List.of("电话咨询", "￥80", "15分钟")));
        host.click(service.findViewById(R.id.buy_txt));
        FillInfoActivity fill = host.runUntilShown(FillInfoActivity.class);
        // The phone pack reaches the form as method "book" with pack 4007.
        assertEquals("book", fill.getIntent().getStringExtra("method"));
        assertEquals("4007", fill.getIntent().getStringExtra("packId"));
    }

    @Test
    public void reportingToADoctorWhoIsAlreadyAContact() {
        DoctorInfoActivity info = openDoctor(host.logIn("13800000001"), "王医生");

        host.click(info.findViewById(R.id.img_right));
        // The menu is a popup; its report entry is found by its text.
        View report = Host.find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "患者报到");
        // The tap goes to the label's parent, the row that holds it.
        host.click((View) report.getParent());
        // The doctor is already the patient's contact, so reporting only shows a toast and the
        // profile stays.
        assertEquals("您已是该医生好友，您可以通过购买套餐咨询。", Host.toast());
        assertTrue(host.current() == info);
    }
}
