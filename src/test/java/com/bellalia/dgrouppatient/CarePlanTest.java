/*
 * Exercises the care plan screens under Robolectric through Host, whose backend store holds the
 * orders, packs and care items that the tests read and change. Each test logs in a patient and
 * reaches a screen, either by taps or by launching it with the intent another screen builds, then
 * checks the texts shown and what reached the store. The private helpers play the system's and the
 * user's part: tapping rows, pulling to refresh, pausing and resuming a screen that comes back to
 * the front, handing results to callers, and stepping through questionnaire pages. setUp only
 * creates the Host, and tearDown stops it.
 */
package com.bellalia.dgrouppatient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.bellalia.dgrouppatient.ui.MainActivity;
import com.bellalia.dgrouppatient.ui.doctor.DoctorInfoActivity;
import com.bellalia.dgrouppatient.ui.health.HealthCareActivity;
import com.bellalia.dgrouppatient.ui.health.HealthDoctorActivity;
import com.bellalia.dgrouppatient.ui.health.PlanDoItemsActivity;
import com.bellalia.dgrouppatient.ui.health.PlanEditActivity;
import com.bellalia.dgrouppatient.ui.health.PlanExam1Activity;
import com.bellalia.dgrouppatient.ui.health.PlanExamActivity;
import com.bellalia.dgrouppatient.ui.health.PlanFeedbackActivity;
import com.bellalia.dgrouppatient.ui.health.PlanItemListActivity;
import com.bellalia.dgrouppatient.ui.health.PlanMedicineManagerActivity;
import com.bellalia.dgrouppatient.ui.health.PlanOderActivity;
import com.bellalia.dgrouppatient.ui.health.PlanReplyActivity;
import com.bellalia.dgrouppatient.ui.me.BuyActivity;
import com.bellalia.dgrouppatient.ui.me.FillInfoActivity;
import com.bellalia.dgrouppatient.ui.me.PatientListActivity;
import com.bellalia.dgrouppatient.ui.me.SelectPictureActivity;
import com.bellalia.dgrouppatient.ui.pay.TelPackagePayActivity;
import com.bellalia.dgrouppatient.widget.dialog.HealthPlanItemsDialog;
import com.bellalia.dgrouppatient.widget.dialog.HealthPlanPayDialog;
import com.bellalia.gallery.CustomGalleryActivity;
import com.bellalia.im.httppolling.activities.Patient2DoctorHealthPlanChatActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Care plans: a doctor's plans and one plan's detail and doctors, buying a plan, paying a phone consultation, and
 * carrying out my plan (order 5003): its to-do items and overview, the questionnaires, the feedback on an answer,
 * a message to the doctor and the call for help.
 *
 * The care plan chat itself is OrderChatTest's; the screens its cards open are started here with the intent the card
 * builds.
 */
@RunWith(RobolectricTestRunner.class)
public class CarePlanTest {

    private Host host;

    @Before
    public void setUp() throws Exception {
        host = new Host();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /**
     * Taps the view, waits for the screen, then runs half a second so its loads can arrive before
     * the caller reads it.
     */
    private <T extends Activity> T open(View view, Class<T> screen) {
        host.click(view);
        T shown = host.runUntilShown(screen);
        host.run(500);
        return shown;
    }

    private boolean shows(String... texts) {
        // Every given text must be among the current screen's texts, in any order; the check is
        // retried through host.runUntil.
        return host.runUntil(() -> Host.texts(host.current()).containsAll(List.of(texts)));
    }

    private boolean toastSays(String text) {
        return host.runUntil(() -> text.equals(Host.toast()));
    }

    /** The screen under the closed one comes to the front again, as the system pauses and resumes it. */
    private <T extends Activity> T backTo(Class<T> below) {
        T shown = host.runUntilShown(below);
        // Pause and then resume, in that order, so code that reloads on resume runs as it would on
        // return; the half-second run lets the reload finish.
        new Instrumentation().callActivityOnPause(shown);
        new Instrumentation().callActivityOnResume(shown);
        host.run(500);
        return shown;
    }

    /** Hands the finished screen's result to the screen that asked for it, as the system does. */
    private <T extends Activity> T returnResult(Activity finished, Class<T> caller) {
        // Only a finishing screen has a result to hand on; this catches a screen that did not
        // close.
        assertTrue(finished.isFinishing());
        T shown = host.runUntilShown(caller);
        // The finished screen's own intent serves as the request, together with the code and data
        // it set with setResult.
        shadowOf(shown).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        host.run(300);
        return shown;
    }

    private static ListView list(Activity activity, int id) {
        View view = activity.findViewById(id);
        // Pull-to-refresh screens wrap their ListView; the inner list is returned so that
        // positions and adapters are those of a plain ListView.
        return view instanceof PullToRefreshListView ? ((PullToRefreshListView) view).getRefreshableView() : (ListView) view;
    }

    /** The rows of a list, as their texts. */
    private static List<List<String>> rows(ListView list) {
        List<List<String>> rows = new ArrayList<>();
        // Skips header and footer rows and builds each row afresh from the adapter, so rows off
        // screen count too; with 1 header, 7 adapter items and 1 footer, this reads positions 1 to
        // 5.
        for (int position = list.getHeaderViewsCount(); position < list.getAdapter().getCount() - list.getFooterViewsCount(); position++) {
            rows.add(Host.texts(list.getAdapter().getView(position, null, list)));
        }
        return rows;
    }

    /** The rows the list shows on screen (as far as it has heard of its rows). */
    private static List<List<String>> shownRows(ListView list) {
        List<List<String>> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Child i stands at adapter position first visible + i; positions in the header or
            // footer ranges are left out, and only laid-out children count.
            int position = list.getFirstVisiblePosition() + i;
            if (position >= list.getHeaderViewsCount() && position < list.getCount() - list.getFooterViewsCount()) {
                rows.add(Host.texts(list.getChildAt(i)));
            }
        }
        return rows;
    }

    /** Taps the row of the list that shows the text. */
    private void tapRow(ListView list, String text) {
        // Waits until the row exists, then looks up its position again to use it.
        assertTrue(text, host.runUntil(() -> rowWith(list, text) >= 0));
        int position = rowWith(list, text);
        // The row view given to performItemClick is freshly built from the adapter, not the one on
        // screen.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
        host.run(300);
    }

    /** Taps the plan item that shows the text (an item of a plan is tapped on its own part of the row). */
    private void tapItem(ListView list, String text) {
        assertTrue(text, host.runUntil(() -> rowWith(list, text) >= 0));
        // The click goes to the row's layout_item child, so the list's item listener is not
        // involved.
        host.click(list.getAdapter().getView(rowWith(list, text), null, list).findViewById(R.id.layout_item));
    }

    private static int rowWith(ListView list, String text) {
        // The first matching row wins; unlike rows, this loop does not stop before the footers,
        // and -1 means no match.
        for (int position = list.getHeaderViewsCount(); position < list.getAdapter().getCount(); position++) {
            if (Host.texts(list.getAdapter().getView(position, null, list)).contains(text)) {
                return position;
            }
        }
        return -1;
    }

    /** Drags the pull-to-refresh view down from its top, as a user pulls to reload. */
    private void pullDown(View view) {
        long t = SystemClock.uptimeMillis();
        // Down at y 10, move to y 400, up at y 400, 20 ms apart: a 390-pixel drag from near the
        // top, which these tests rely on to start a refresh.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 20, 400, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 20, 400, 0));
        host.run(500);
    }

    /** A picture on the device, as the gallery or the picture picker hands it back. */
    private static String picture(Activity activity, String name) throws Exception {
        File file = new File(activity.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A blank 40x40 PNG in the cache directory; the screens only need a readable image
            // path.
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    /** The page of a questionnaire in front. */
    private static View page(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The front page is the child whose left edge equals the pager's scroll offset; with
            // 1080-wide pages, scrollX 1080 picks the second page.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page shows");
    }

    /** Taps the option of the question in front, and waits for the next page. */
    private void choose(ViewPager pager, String option) {
        // Counts the pages before the tap; answering adds the next page, so the wait ends once the
        // count has grown.
        int pages = pager.getAdapter().getCount();
        tapRow(page(pager).findViewById(R.id.item_listview), option);
        assertTrue(option, host.runUntil(() -> pager.getAdapter().getCount() > pages));
        host.run(300);
    }

    /** 王医生's profile, from the service tab's list of my doctors. */
    private DoctorInfoActivity doctor(MainActivity main) {
        // Goes from the service tab and its doctor list to 王医生's row; the consultation price on
        // the profile confirms it is the right doctor.
        host.click(main.findViewById(R.id.tab_service));
        host.click(main.findViewById(R.id.radio_doctor));
        tapRow(list(main, R.id.pull_refresh_list), "王医生");
        DoctorInfoActivity doctor = host.runUntilShown(DoctorInfoActivity.class);
        assertTrue(shows("在线门诊(￥20/15分钟)"));
        return doctor;
    }

    /** The plan 高血压健康关怀 of 王医生, from his profile's care plans. */
    private PlanEditActivity plan(MainActivity main) {
        HealthCareActivity plans = open(doctor(main).findViewById(R.id.service_health_layout), HealthCareActivity.class);
        tapRow(list(plans, R.id.pull_refresh_list), "高血压健康关怀");
        PlanEditActivity plan = host.runUntilShown(PlanEditActivity.class);
        // Confirms the detail belongs to the plan, then runs on so its item list can load.
        assertTrue(shows("紧急求助机会：3次", "王医生专家组 (2)"));
        host.run(500);
        return plan;
    }

    /** The to-do items of my plan of order 5003, opened as the care plan chat opens them (its items banner). */
    private PlanDoItemsActivity toDo(MainActivity main) {
        // Launched directly with orderId 5003.
        host.launch(new Intent(main, PlanDoItemsActivity.class).putExtra("orderId", "5003"));
        PlanDoItemsActivity items = host.runUntilShown(PlanDoItemsActivity.class);
        host.run(500);
        return items;
    }

    private JsonObject item(String id) {
        // Care items are kept in the store by id as Gson JsonObjects; tests change them in place
        // and read them back.
        return host.backend.store.careItems.get(id);
    }

    // ---- browse a doctor's care plans and read one ----

    @Test
    public void aDoctorsPlanShowsItsItemsDayByDayAndItsDoctors() {
        MainActivity main = host.logIn("13800000003");
        HealthCareActivity plans = open(doctor(main).findViewById(R.id.service_health_layout), HealthCareActivity.class);
        // The plans list shows each plan's price and its number of doctors.
        assertTrue(shows("健康关怀计划", "高血压健康关怀", "价格￥199 医生2位"));

        tapRow(list(plans, R.id.pull_refresh_list), "高血压健康关怀");
        PlanEditActivity plan = host.runUntilShown(PlanEditActivity.class);
        assertTrue(shows("高血压健康关怀", "￥199", "为期7天的血压管理：每日跟踪血压，指导用药和生活方式，必要时安排检查。",
                "紧急求助机会：3次", "王医生专家组 (2)", "购买"));
        // Only the first row of a day carries its day label; later rows of the same day show just
        // the name and the time.
        assertEquals(List.of(List.of("第1天", "病情跟踪", "09:00"), List.of("用药关怀", "08:00"),
                List.of("第3天", "生活方式量表", "09:00"), List.of("服药依从性调查", "20:00"), List.of("第7天", "血脂检查", "09:00")),
                rows(list(plan, R.id.refreshlistview)));
        // This patient has no running plan of this doctor, so 继续购买 is absent, unlike in
        // aRunningPlanOffersToContinueAndAnOrderNeedsTheIllness.
        assertFalse(Host.texts(plan).contains("继续购买"));

        HealthDoctorActivity doctors = open(plan.findViewById(R.id.layout_doctor), HealthDoctorActivity.class);
        assertEquals(List.of(List.of("王医生", "主任医师", "心内科", "心血管医生集团", "6人问诊", "擅长：冠心病、高血压"),
                List.of("孙医生", "主治医师", "心内科", "心血管医生集团", "0人问诊", "擅长：心律失常、高血压")),
                rows(list(doctors, R.id.pull_refresh_list)));
        tapRow(list(doctors, R.id.pull_refresh_list), "孙医生");
        DoctorInfoActivity sun = host.runUntilShown(DoctorInfoActivity.class);
        // The tapped doctor's id travels as the friendId extra.
        assertEquals("2003", sun.getIntent().getStringExtra("friendId"));
        assertTrue(shows("孙医生"));
    }

    // ---- buy a care plan ----

    @Test
    public void buyingAPlanTakesTheOrderWithTheIllnessAndItStaysUnpaid() throws Exception {
        MainActivity main = host.logIn("13800000003");
        FillInfoActivity fill = open(plan(main).findViewById(R.id.tv_submit), FillInfoActivity.class);
        assertTrue(shows("王五", "13800000003"));
        ((EditText) fill.findViewById(R.id.edit_desc)).setText("高血压半年，想请医生长期管理");
        GridView grid = fill.findViewById(R.id.gridview);
        // The first grid cell opens the gallery; the gallery is closed and its result is handed
        // over directly with one picture path.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        CustomGalleryActivity gallery = host.runUntilShown(CustomGalleryActivity.class);
        gallery.finish();
        shadowOf(host.runUntilShown(FillInfoActivity.class)).receiveResult(gallery.getIntent(), Activity.RESULT_OK,
                new Intent().putExtra("allPath", new String[] {picture(fill, "pressure.png")}));
        // One picture plus the cell for adding makes two grid items.
        assertTrue(host.runUntil(() -> grid.getAdapter().getCount() == 2));
        host.click(fill.findViewById(R.id.submit_txt));

        // The app opens the care plan chat of the new order.
        Intent chat = host.runUntilShown(Patient2DoctorHealthPlanChatActivity.class).getIntent();
        String orderId = chat.getStringExtra(Patient2DoctorHealthPlanChatActivity.INTENT_EXTRA_ORDERID);
        // The new order is found by the id the chat received, so its fields can be compared with
        // what was filled in.
        JsonObject order = host.backend.store.orders.get(orderId);
        assertEquals("王医生专家组", chat.getStringExtra(Patient2DoctorHealthPlanChatActivity.INTENT_EXTRA_GROUP_NAME));
        assertEquals(order.get("msgGroupId").getAsString(), chat.getStringExtra("intent_extra_group_id"));
        assertEquals("高血压半年，想请医生长期管理", order.get("diseaseDesc").getAsString());
        // Pack 4003 of the doctor, patient 1003 with profile 6004, orderType 4, and orderStatus 2,
        // which still holds after the failed payment below.
        assertEquals(List.of("4003", "1003", "6004", "4", "2"), List.of(order.get("packId").getAsString(),
                order.get("userId").getAsString(), order.get("patientId").getAsString(),
                order.get("orderType").getAsString(), order.get("orderStatus").getAsString()));
        // The chosen picture was sent with the order.
        assertEquals(1, order.getAsJsonArray("imgStringPath").size());

        // The chat invites to the plan; its pay popup opens the payment.
        assertTrue(host.runUntil(() -> ShadowDialog.getLatestDialog() instanceof HealthPlanPayDialog));
        host.click(Host.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "查看详情并购买"));
        assertTrue(host.runUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.save) != null));
        host.click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.save));
        BuyActivity pay = host.runUntilShown(BuyActivity.class);
        assertTrue(Host.texts(pay).containsAll(List.of("健康关怀计划", "王医生专家组", "￥199")));
        host.click(pay.findViewById(R.id.buy_txt));
        // Payment does not complete here, so the app reports it and the order keeps status 2.
        assertTrue(toastSays("支付未完成，订单尚未支付"));
        assertEquals(2, order.get("orderStatus").getAsInt());
    }

    // ---- pay a pending phone consultation ----

    @Test
    public void aPendingPhoneConsultationShowsItsBookingAndGoesToPayment() {
        MainActivity main = host.logIn("13800000001");
        JsonObject order = host.backend.store.orders.get("5006");
        // Formatted to the minute in the default time zone; its date part and 14:00 are then
        // expected on screen.
        String appointTime = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(order.get("appointTime").getAsLong()));
        // As the payment card of a chat opens it: the card's footer is the booked time.
        host.launch(new Intent(main, TelPackagePayActivity.class).putExtra("orderId", "5006").putExtra("appointTime", appointTime));
        TelPackagePayActivity tel = host.runUntilShown(TelPackagePayActivity.class);
        assertTrue(shows("电话咨询", "￥80/15分钟", "赵医生", "副主任医师-内分泌科", appointTime.split(" ")[0], "14:00"));
        assertTrue(Host.texts(tel).contains("订单将为您保留48小时，到期将会被取消。\n只有您付款成功，医生才能为您开始咨询服务。"));

        BuyActivity pay = open(tel.findViewById(R.id.save), BuyActivity.class);
        assertTrue(Host.texts(pay).containsAll(List.of("预约咨询", "赵医生", "￥80")));
        host.click(pay.findViewById(R.id.buy_txt));
        assertTrue(toastSays("支付未完成，订单尚未支付"));
        assertEquals(2, order.get("orderStatus").getAsInt());
    }

    // ---- my plan for an order ----

    @Test
    public void myPlanListsWhatIsToDoAndTheWholePlanWithEachItemsState() {
        PlanDoItemsActivity items = toDo(host.logIn("13800000001"));
        // Order 5003 has two items waiting to be filled in; the plan's other items are not in this
        // list.
        assertEquals(2, rows(list(items, R.id.pull_refresh_list)).size());
        assertTrue(rows(list(items, R.id.pull_refresh_list)).get(0).containsAll(List.of("病情跟踪", "马上填写")));
        assertTrue(rows(list(items, R.id.pull_refresh_list)).get(1).containsAll(List.of("生活方式量表", "马上填写")));

        PlanOderActivity plan = open(items.findViewById(R.id.tv_health_plan), PlanOderActivity.class);
        assertTrue(shows("高血压健康关怀", "￥199", "紧急求助机会：3次", "王医生专家组 (2)"));
        assertFalse(Host.texts(plan).contains("购买"));
        List<List<String>> rows = rows(list(plan, R.id.refreshlistview));
        // subList skips the day label: rows 0, 2 and 4 start a day, while rows 1 and 3 are
        // compared whole.
        assertEquals(List.of("用药关怀", "08:00", "查看>"), rows.get(0).subList(1, 4));
        assertEquals(List.of("病情跟踪", "09:00", "马上填写>"), rows.get(1));
        assertEquals(List.of("生活方式量表", "09:00", "马上填写>"), rows.get(2).subList(1, 4));
        // An answered item shows 医生已查看 and 危险 with 1, instead of a link to fill it in.
        assertEquals(List.of("服药依从性调查", "09:00", "医生已查看", "危险", "1"), rows.get(3));
        assertEquals(List.of("血脂检查", "09:00", "查看>"), rows.get(4).subList(1, 4));

        HealthDoctorActivity doctors = open(plan.findViewById(R.id.layout_doctor), HealthDoctorActivity.class);
        assertEquals(2, rows(list(doctors, R.id.pull_refresh_list)).size());
    }

    // ---- answer a questionnaire ----

    @Test
    public void aTrackingIsAnsweredInChatStyleAndSubmittedWithoutAMessage() {
        PlanDoItemsActivity items = toDo(host.logIn("13800000001"));
        tapRow(list(items, R.id.pull_refresh_list), "病情跟踪");
        PlanExam1Activity exam = host.runUntilShown(PlanExam1Activity.class);
        assertTrue(shows("病情跟踪", "请根据今天的情况回答", "今天早晨的血压是多少？", "偏高（140/90至160/100）"));
        ViewPager pager = exam.findViewById(R.id.viewPager);
        // Each chosen option brings in the next question's page.
        choose(pager, "偏高（140/90至160/100）");
        assertTrue(Host.texts(page(pager)).contains("今天有没有头晕、头痛？"));
        choose(pager, "很严重");
        assertTrue(Host.texts(page(pager)).containsAll(List.of("感谢您的填写", "您的情况需要医生关注，建议向医生求助。")));
        // Answers are stored as each option is chosen, before the questionnaire closes: the first
        // with its text, the second with level 3 for 很严重.
        JsonArray answers = item("9001").getAsJsonArray("answers");
        assertEquals("偏高（140/90至160/100）", answers.get(0).getAsJsonObject().get("answer").getAsString());
        assertEquals(3, answers.get(1).getAsJsonObject().get("level").getAsInt());

        // Declining to leave a message still submits: the item's status becomes 2, and the to-do
        // list drops it once that screen resumes.
        host.click(page(pager).findViewById(R.id.tv_unneed));
        assertTrue(host.runUntil(exam::isFinishing));
        assertEquals(2, item("9001").get("status").getAsInt());
        backTo(PlanDoItemsActivity.class);
        assertEquals(1, rows(list(items, R.id.pull_refresh_list)).size());
        assertTrue(rows(list(items, R.id.pull_refresh_list)).get(0).contains("生活方式量表"));
    }

    @Test
    public void aSurveyTakesOptionsAndTypedAnswersAndReportsTheSubmission() {
        // The survey of day 2 came to be answered again.
        JsonObject survey = host.backend.store.careItems.get("9004");
        // Status 1, without answers and messages, puts item 9004 back among the to-dos.
        survey.addProperty("status", 1);
        survey.remove("answers");
        survey.remove("messages");
        PlanDoItemsActivity items = toDo(host.logIn("13800000001"));
        tapRow(list(items, R.id.pull_refresh_list), "服药依从性调查");
        PlanExamActivity exam = host.runUntilShown(PlanExamActivity.class);
        assertTrue(shows("服药依从性调查", "1", "/2", "最近一周有没有漏服降压药？"));
        ViewPager pager = exam.findViewById(R.id.viewPager);
        choose(pager, "漏服1到2次");
        View typed = page(pager);
        assertTrue(Host.texts(typed).containsAll(List.of("2", "/2", "还有什么想告诉医生的？", "下一题")));
        // Next with an empty typed answer is refused; with text, on the last question, it shows
        // the bottom bar with the submit button.
        host.click(typed.findViewById(R.id.btn_next));
        assertTrue(toastSays("答案不能为空，请输入"));
        ((EditText) typed.findViewById(R.id.edit_answer)).setText("晚上常忘记吃药");
        host.click(typed.findViewById(R.id.btn_next));
        assertTrue(toastSays("已经是最后一题"));
        assertEquals(View.VISIBLE, exam.findViewById(R.id.layout_bottom).getVisibility());
        // The typed answer is already in the store before submitting.
        assertEquals("晚上常忘记吃药", survey.getAsJsonArray("answers").get(1).getAsJsonObject().get("answer").getAsString());

        host.click(exam.findViewById(R.id.btn_submit));
        assertTrue(host.runUntil(() -> ShadowDialog.getLatestDialog() instanceof HealthPlanItemsDialog));
        Dialog done = ShadowDialog.getLatestDialog();
        assertTrue(Host.texts(done.getWindow().getDecorView()).containsAll(List.of("提交成功！", "留言", "暂不需要")));
        // Submitting sets status 2 and opens a dialog; 暂不需要 then closes the survey.
        assertEquals(2, survey.get("status").getAsInt());
        host.click(Host.find(done.getWindow().getDecorView(), "暂不需要"));
        assertTrue(exam.isFinishing());
    }

    // ---- feedback, a message to the doctor, and the call for help ----

    @Test
    public void feedbackShowsAnswersAndRepliesAndTakesAMessageWithAPicture() throws Exception {
        PlanOderActivity plan = open(toDo(host.logIn("13800000001")).findViewById(R.id.tv_health_plan), PlanOderActivity.class);
        tapItem(list(plan, R.id.refreshlistview), "服药依从性调查");
        PlanFeedbackActivity feedback = host.runUntilShown(PlanFeedbackActivity.class);
        assertTrue(shows("最近一周有没有漏服降压药？", "经常漏服", "请与医生沟通", "早上经常忘记吃药",
                "您的情况需要医生关注，建议向医生求助。", "王医生", "建议把药放在牙刷旁边，早上刷牙后服用，也可以设置用药提醒。"));
        // For this item the help link is visible, unlike after the normal answer in
        // answeringTheLastToDoEmptiesTheListAndTheItemTurnsToItsFeedback.
        assertEquals(View.VISIBLE, feedback.findViewById(R.id.help_tv).getVisibility());

        PlanReplyActivity reply = open(feedback.findViewById(R.id.reply_tv), PlanReplyActivity.class);
        ((EditText) reply.findViewById(R.id.edit_desc)).setText("已经设置了提醒，这是我的血压记录");
        GridView grid = reply.findViewById(R.id.gridview);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        SelectPictureActivity picker = host.runUntilShown(SelectPictureActivity.class);
        ArrayList<String> picked = new ArrayList<>(List.of(picture(reply, "record.png")));
        // The picker's result carries the chosen paths under intent_selected_picture with from 0;
        // returnResult hands it to the reply screen.
        picker.setResult(Activity.RESULT_OK, new Intent().putExtra("intent_selected_picture", picked).putExtra("from", 0));
        picker.finish();
        returnResult(picker, PlanReplyActivity.class);
        assertTrue(host.runUntil(() -> grid.getAdapter().getCount() == 2));
        host.click(reply.findViewById(R.id.tv_submit));
        assertTrue(toastSays("上传成功"));
        assertTrue(reply.isFinishing());
        // The message just sent is the last one of item 9004, after the one it already had.
        JsonArray messages = item("9004").getAsJsonArray("messages");
        JsonObject sent = messages.get(messages.size() - 1).getAsJsonObject();
        assertEquals("已经设置了提醒，这是我的血压记录", sent.get("message").getAsString());
        assertEquals("1001", sent.get("userId").getAsString());
        assertEquals(1, sent.getAsJsonArray("images").size());

        backTo(PlanFeedbackActivity.class);
        // The resumed feedback shows the new message with the patient's name.
        assertTrue(shows("已经设置了提醒，这是我的血压记录", "张三"));
    }

    @Test
    public void askingForHelpFromTheFeedbackClosesThePlanScreensTowardsTheChat() {
        PlanDoItemsActivity items = toDo(host.logIn("13800000001"));
        PlanOderActivity plan = open(items.findViewById(R.id.tv_health_plan), PlanOderActivity.class);
        tapItem(list(plan, R.id.refreshlistview), "服药依从性调查");
        PlanFeedbackActivity feedback = host.runUntilShown(PlanFeedbackActivity.class);
        assertTrue(shows("您的情况需要医生关注，点此向医生求助"));

        host.click(feedback.findViewById(R.id.help_tv));
        // Help finishes the feedback, then the overview, each handing its result down, until the
        // to-do screen finishes with help as its result.
        returnResult(feedback, PlanOderActivity.class);
        returnResult(plan, PlanDoItemsActivity.class);
        // The chat, which asked for the to-do items, hears the call for help.
        assertTrue(items.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(items).getResultCode());
        assertEquals("help", shadowOf(items).getResultIntent().getStringExtra("help"));
    }

    // ---- medication care ----

    @Test
    public void medicationCareListsTheDrugsAndHowToTakeThem() {
        MainActivity main = host.logIn("13800000001");
        // As the medication card of the care plan chat opens it.
        host.launch(new Intent(main, PlanMedicineManagerActivity.class).putExtra("title", "用药关怀").putExtra("careItemId", "9002"));
        PlanMedicineManagerActivity care = host.runUntilShown(PlanMedicineManagerActivity.class);
        assertTrue(shows("用药关怀", "氨氯地平", "成人口服每日1次  每次1片"));
        assertEquals(View.GONE, care.findViewById(R.id.layout_empty).getVisibility());

        // The doctor took the drug off: a reload shows that there is none.
        item("9002").remove("medicines");
        pullDown(care.findViewById(R.id.refreshScrollView));
        // The empty layout becomes visible once the reload from the store arrives.
        assertTrue(host.runUntil(() -> care.findViewById(R.id.layout_empty).getVisibility() == View.VISIBLE));
        assertTrue(shows("医生还没有为您安排用药"));
        assertFalse(Host.texts(care).contains("氨氯地平"));
    }

    @Test
    public void planItemListShowsTheItemsOfOneKind() {
        MainActivity main = host.logIn("13800000001");
        // templateId 4003 and type 20 select the pack's medication items; the title and the single
        // row come from them.
        PlanItemListActivity items = (PlanItemListActivity) host.launch(new Intent(main, PlanItemListActivity.class)
                .putExtra("templateId", "4003").putExtra("type", "20"));
        assertTrue(host.runUntil(() -> "用药关怀".equals(((TextView) items.findViewById(R.id.tv_title)).getText().toString())));
        assertEquals(1, ((ListView) items.findViewById(R.id.refreshlistview)).getCount());
        assertTrue(host.runUntil(() -> Host.texts(items).contains("降压用药")));
    }

    // ---- the rules the jobs rest on ----

    @Test
    public void aRunningPlanOffersToContinueAndAnOrderNeedsTheIllness() {
        int orders = host.backend.store.orders.size();
        PlanEditActivity plan = plan(host.logIn("13800000001"));
        // 张三 has this doctor's plan running (order 5003): no plain "buy", but the order or buying again.
        assertTrue(shows("查看订单", "继续购买"));
        // The plain buy button is gone while an order of this plan runs.
        assertEquals(View.GONE, plan.findViewById(R.id.tv_submit).getVisibility());

        FillInfoActivity fill = open(plan.findViewById(R.id.btn_continue), FillInfoActivity.class);
        assertEquals("health", fill.getIntent().getStringExtra("method"));
        // The patient is picked from the list and returned as a result, which fills in the name
        // and phone.
        PatientListActivity patients = open(fill.findViewById(R.id.choose_patinent), PatientListActivity.class);
        tapRow(list(patients, R.id.refreshlistview), "张三");
        returnResult(patients, FillInfoActivity.class);
        assertTrue(shows("张三", "13800000001"));
        // Without an illness description the submit is refused; the store's order count, taken at
        // the start, stays the same, and the screen stays open.
        host.click(fill.findViewById(R.id.submit_txt));
        assertTrue(toastSays("请输入病情资料"));
        assertEquals(orders, host.backend.store.orders.size());
        assertTrue(host.current() instanceof FillInfoActivity);
    }

    @Test
    public void pullingThePlansDoctorsReloadsThemByThePlan() {
        HealthDoctorActivity doctors = open(plan(host.logIn("13800000003")).findViewById(R.id.layout_doctor), HealthDoctorActivity.class);
        ListView list = list(doctors, R.id.pull_refresh_list);
        assertEquals(2, rows(list).size());
        // Adds doctor 2002 to pack 4003 in the store; the pulled reload then shows a third row, so
        // the list is fetched by the pack.
        host.backend.store.packs.get("4003").getAsJsonArray("doctorIds").add("2002");

        pullDown(doctors.findViewById(R.id.pull_refresh_list));
        assertTrue(host.runUntil(() -> rows(list).size() == 3));
        assertTrue(rows(list).get(2).contains("赵医生"));
    }

    @Test
    public void anUnpaidPlanHasNothingToDoUntilItIsPaid() {
        // Order 5003 goes back to status 2: the to-do list is empty and the overview shows its
        // items as 未生成.
        host.backend.store.orders.get("5003").addProperty("orderStatus", 2);
        PlanDoItemsActivity items = toDo(host.logIn("13800000001"));
        ListView list = list(items, R.id.pull_refresh_list);
        assertEquals(0, rows(list).size());

        PlanOderActivity plan = open(items.findViewById(R.id.tv_health_plan), PlanOderActivity.class);
        assertTrue(shows("高血压健康关怀"));
        List<List<String>> rows = rows(list(plan, R.id.refreshlistview));
        assertEquals(List.of("用药关怀", "08:00"), rows.get(0).subList(1, 3));
        assertEquals(List.of("病情跟踪", "09:00", "未生成"), rows.get(1));
        assertEquals(List.of("服药依从性调查", "09:00", "未生成"), rows.get(3));
        // An item not yet sent opens nothing.
        tapItem(list(plan, R.id.refreshlistview), "病情跟踪");
        assertTrue(host.current() instanceof PlanOderActivity);

        plan.finish();
        // markPaid changes the order in the store; the pulled reload of the resumed to-do list
        // then shows its two items.
        host.backend.store.markPaid("5003");
        pullDown(backTo(PlanDoItemsActivity.class).findViewById(R.id.pull_refresh_list));
        assertTrue(host.runUntil(() -> rows(list).size() == 2));
    }

    @Test
    public void answeringTheLastToDoEmptiesTheListAndTheItemTurnsToItsFeedback() {
        // With 9003 already answered, only 病情跟踪 is left to do.
        item("9003").addProperty("status", 2);
        PlanDoItemsActivity items = toDo(host.logIn("13800000001"));
        // Counted from the row views on screen rather than rebuilt from the adapter.
        assertEquals(1, shownRows(list(items, R.id.pull_refresh_list)).size());
        PlanOderActivity plan = open(items.findViewById(R.id.tv_health_plan), PlanOderActivity.class);
        tapItem(list(plan, R.id.refreshlistview), "病情跟踪");
        PlanExam1Activity exam = host.runUntilShown(PlanExam1Activity.class);
        ViewPager pager = exam.findViewById(R.id.viewPager);
        assertTrue(host.runUntil(() -> Host.texts(page(pager)).contains("今天早晨的血压是多少？")));
        choose(pager, "正常（低于140/90）");
        choose(pager, "没有");
        host.click(page(pager).findViewById(R.id.tv_unneed));
        assertTrue(host.runUntil(exam::isFinishing));

        // The overview that opened the questionnaire shows it answered, and opens its feedback.
        backTo(PlanOderActivity.class);
        ListView overview = list(plan, R.id.refreshlistview);
        // Row 1 of the overview turns to 已回答 with 0 once the questionnaire is answered.
        assertTrue(host.runUntil(() -> rows(overview).get(1).equals(List.of("病情跟踪", "09:00", "已回答", "0"))));
        tapItem(overview, "病情跟踪");
        PlanFeedbackActivity feedback = host.runUntilShown(PlanFeedbackActivity.class);
        assertTrue(shows("正常（低于140/90）", "没有", "您的情况良好，请继续保持。"));
        // A normal answer leaves the help link hidden.
        assertEquals(View.GONE, feedback.findViewById(R.id.help_tv).getVisibility());

        feedback.finish();
        plan.finish();
        backTo(PlanDoItemsActivity.class);
        // With both items answered, no row remains on screen.
        assertEquals(List.of(), shownRows(list(items, R.id.pull_refresh_list)));
    }

    @Test
    public void aMessageWithoutWordsOrPicturesIsNotSent() {
        PlanOderActivity plan = open(toDo(host.logIn("13800000001")).findViewById(R.id.tv_health_plan), PlanOderActivity.class);
        tapItem(list(plan, R.id.refreshlistview), "服药依从性调查");
        PlanFeedbackActivity feedback = host.runUntilShown(PlanFeedbackActivity.class);
        PlanReplyActivity reply = open(feedback.findViewById(R.id.reply_tv), PlanReplyActivity.class);

        host.click(reply.findViewById(R.id.tv_submit));
        // An empty reply is refused: the screen stays open and item 9004 keeps its single message.
        assertTrue(toastSays("请输入留言或上传图片"));
        host.run(500);
        assertFalse(reply.isFinishing());
        assertEquals(1, item("9004").getAsJsonArray("messages").size());
    }
}
