/*
 * Robolectric tests that drive the patient app by clicks and typed text: ordering and paying an
 * online clinic visit, checking in with a doctor, and the input rules both rest on. Each test gets
 * its own Host in setUp and logs in. It then walks the screens through helpers such as open,
 * tapRow and pickPatient. Finally it checks what the screens show and the orders and check-ins
 * held in host.backend.store. Every screen is waited for with runUntilShown or runUntil before it
 * is read. Results between screens are handed over by hand with returnResult.
 */
package com.bellalia.dgrouppatient;

import android.os.Bundle;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.bellalia.dgrouppatient.wxapi.WXPayEntryActivity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bellalia.dgrouppatient.ui.MainActivity;
import com.bellalia.dgrouppatient.http.bean.OrderInfo;
import com.bellalia.dgrouppatient.ui.doctor.DoctorInfoActivity;
import com.bellalia.dgrouppatient.ui.group.DoctorGroupSearchActivity;
import com.bellalia.dgrouppatient.ui.doctor.ViewDetailActivity;
import com.bellalia.dgrouppatient.ui.me.PatientInfoActivity;
import com.bellalia.dgrouppatient.ui.me.ReportDetailActivity;
import com.bellalia.dgrouppatient.ui.me.ViewRecordActivity;
import com.bellalia.gallery.CustomGalleryActivity;
import com.bellalia.dgrouppatient.ui.me.BuyActivity;
import com.bellalia.dgrouppatient.ui.me.ClinicActivity;
import com.bellalia.dgrouppatient.ui.me.FillCaseInfoActivity;
import com.bellalia.dgrouppatient.ui.me.FillInfoActivity;
import com.bellalia.dgrouppatient.ui.me.MyOrderActivity;
import com.bellalia.dgrouppatient.ui.me.OrderInfoDetailActivity;
import com.bellalia.dgrouppatient.ui.me.PatientListActivity;
import com.bellalia.im.httppolling.activities.Patient2DoctorTreatChatActivity;
import com.bellalia.imsdk.db.dao.ChatGroupDao;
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
 * Filling in the illness and taking an order, paying it, and checking in with a doctor.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderPayTest {

    /**
     * Built anew before each test and stopped after it, so each test starts from its own Host.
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

    /**
     * Clicks the view with this id on the from screen and waits until a screen of the given class
     * is shown. It then runs host 500 more so the new screen can fill in before the caller reads
     * it.
     */
    private <T extends Activity> T open(Activity from, int id, Class<T> screen) {
        host.click(from.findViewById(id));
        T shown = host.runUntilShown(screen);
        host.run(500);
        return shown;
    }

    /**
     * Compares with equals, so the latest toast must match the whole text, not just contain it.
     */
    private boolean toastSays(String text) {
        return host.runUntil(() -> text.equals(Host.toast()));
    }

    /**
     * Reads the texts of whichever screen is current at each check, so it follows navigation that
     * happens while waiting.
     */
    private boolean shows(String text) {
        return host.runUntil(() -> Host.texts(host.current()).contains(text));
    }

    /** Hands the finished screen's result to the screen that asked for it, as the system does. */
    private <T extends Activity> T returnResult(Activity finished, Class<T> caller) {
        // The caller screen must still be on the stack; this waits until it is current again after
        // the finished screen has closed.
        T shown = host.runUntilShown(caller);
        // Robolectric uses the finished screen's starting intent to find the request code the
        // caller used, then delivers the result code and data to the caller.
        shadowOf(shown).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        host.run(300);
        return shown;
    }

    /**
     * Pull-to-refresh lists wrap a ListView, so the inner refreshable view is returned; any other
     * view must be a ListView or the cast fails.
     */
    private static ListView list(Activity activity, int id) {
        View view = activity.findViewById(id);
        return view instanceof PullToRefreshListView ? ((PullToRefreshListView) view).getRefreshableView() : (ListView) view;
    }

    /** Taps the row of the list that shows the text. */
    private void tapRow(ListView list, String text) {
        // Waits first because rows often arrive after the screen opens; the assert message is the
        // text that was sought.
        assertTrue(text, host.runUntil(() -> rowWith(list, text) >= 0));
        // Searched again because the wait only yields a boolean.
        int position = rowWith(list, text);
        // A fresh row view from the adapter stands in for the tapped view, with the adapter's own
        // item id, as a real tap passes them.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
        host.run(300);
    }

    private static int rowWith(ListView list, String text) {
        // Starts past the header views, so a header with the same text is never matched. getView
        // with no view to reuse builds each row anew, and the first matching row wins.
        for (int position = list.getHeaderViewsCount(); position < list.getAdapter().getCount(); position++) {
            if (texts(list.getAdapter().getView(position, null, list)).contains(text)) {
                return position;
            }
        }
        // -1 when no row holds the text, which is what tapRow waits to change.
        return -1;
    }

    /**
     * Collects depth first the text of each TextView in the view and in all its children. Matching
     * is on whole strings, since callers use contains on the list.
     */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** The patient picked from my patients for the form. */
    private <T extends Activity> void pickPatient(T form, int rowId, String name) {
        // form.getClass() lets returnResult wait for the same form type that opened the list.
        PatientListActivity patients = open(form, rowId, PatientListActivity.class);
        tapRow(list(patients, R.id.refreshlistview), name);
        returnResult(patients, form.getClass());
    }

    /** My doctor's profile, from the service tab's list of my doctors. */
    private DoctorInfoActivity myDoctor(MainActivity main, String name) {
        // The service tab and its doctor radio are chosen first, because the list read next
        // depends on them.
        host.click(main.findViewById(R.id.tab_service));
        host.click(main.findViewById(R.id.radio_doctor));
        tapRow(list(main, R.id.pull_refresh_list), name);
        DoctorInfoActivity doctor = host.runUntilShown(DoctorInfoActivity.class);
        // The price line proves the profile's data loaded, not just that the screen opened.
        assertTrue(shows("在线门诊(￥20/15分钟)"));
        return doctor;
    }

    /** Takes an online clinic visit with the doctor: fills in the illness, and reaches its payment screen. */
    private ClinicActivity takeOnlineVisit(DoctorInfoActivity doctor) {
        // The patient is picked before the description is typed; submit only moves on to
        // ClinicActivity once the form's checks pass.
        FillInfoActivity form = open(doctor, R.id.consult_txt, FillInfoActivity.class);
        pickPatient(form, R.id.choose_patinent, "张大山");
        ((EditText) form.findViewById(R.id.edit_desc)).setText("胸闷气短一周，活动后加重");
        host.click(form.findViewById(R.id.submit_txt));
        ClinicActivity clinic = host.runUntilShown(ClinicActivity.class);
        assertTrue(shows("￥20/15分钟"));
        return clinic;
    }

    /**
     * Returns the last value the store's orders map yields, or null when the store has no orders.
     */
    private JsonObject newestOrder() {
        JsonObject newest = null;
        for (JsonObject order : host.backend.store.orders.values()) {
            newest = order;
        }
        return newest;
    }

    /** The order's detail as my orders shows it. */
    private OrderInfoDetailActivity myOrder(MainActivity main, String orderId) {
        // Switches to the me tab first, so me_order is on screen.
        host.click(main.findViewById(R.id.tab_me));
        MyOrderActivity orders = open(main, R.id.me_order, MyOrderActivity.class);
        ListView list = list(orders, R.id.refreshlistview);
        // Waits until at least one row lies past the headers, since orders load after the screen
        // opens.
        assertTrue(host.runUntil(() -> list.getCount() > list.getHeaderViewsCount()));
        for (int position = list.getHeaderViewsCount(); position < list.getCount(); position++) {
            // Rows are matched on the OrderInfo's order id; the click passes 0 as the item id.
            if (orderId.equals(((OrderInfo) list.getItemAtPosition(position)).getOrderId())) {
                list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
                return host.runUntilShown(OrderInfoDetailActivity.class);
            }
        }
        // Fails the test when no loaded row has the id.
        throw new AssertionError("no order " + orderId);
    }

    // ---- fill in the illness, take the order, pay it ----

    @Test
    public void anOnlineVisitIsOrderedAndStaysUnpaidWhenNeitherPaymentIsMade() {
        MainActivity main = host.logIn("13800000001");
        ClinicActivity clinic = takeOnlineVisit(myDoctor(main, "王医生"));
        JsonObject order = newestOrder();
        assertEquals("胸闷气短一周，活动后加重", order.get("diseaseDesc").getAsString());
        // 6002 is the id the store holds for the picked patient 张大山.
        assertEquals("6002", order.get("patientId").getAsString());
        assertEquals(3, order.get("orderType").getAsInt());

        BuyActivity pay = open(clinic, R.id.save, BuyActivity.class);
        assertTrue(Host.texts(pay).containsAll(List.of("在线门诊", "王医生", "￥20")));
        // The first tap uses the preset payment choice; it is answered as unfinished and the
        // payment screen stays current.
        host.click(pay.findViewById(R.id.buy_txt));
        assertTrue(toastSays("支付未完成，订单尚未支付"));
        assertTrue(host.runUntil(() -> host.current() == pay));
        // zfb_ray switches to the other payment method, and the second try is answered as failed.
        host.click(pay.findViewById(R.id.zfb_ray));
        host.click(pay.findViewById(R.id.buy_txt));
        assertTrue(toastSays("支付失败，订单尚未支付"));
        // After both tries, the stored order keeps status 2, which my orders later shows as 待支付.
        assertEquals(2, order.get("orderStatus").getAsInt());

        // Closing both screens returns to main with the service tab still selected.
        pay.finish();
        clinic.finish();
        assertTrue(main.findViewById(R.id.tab_service).isSelected());
        OrderInfoDetailActivity detail = myOrder(main, order.get("orderId").getAsString());
        assertTrue(shows("待支付"));
        assertTrue(Host.texts(detail).containsAll(List.of("在线门诊", "张大山")));
    }

    @Test
    public void aPaymentReportedPaidClosesThePaymentAndOpensTheVisit() {
        MainActivity main = host.logIn("13800000001");
        ClinicActivity clinic = takeOnlineVisit(myDoctor(main, "王医生"));
        BuyActivity pay = open(clinic, R.id.save, BuyActivity.class);
        JsonObject order = newestOrder();
        pay.findViewById(R.id.buy_txt).performClick();
        // WeChat's server tells the backend of the payment while WeChat answers the app.
        assertTrue(host.runUntil(() -> order.has("payType")));
        host.backend.store.markPaid(order.get("orderId").getAsString());
        // The payment stand-in answers unpaid; this test plays WeChat reporting the payment made.
        Bundle paid = new Bundle();
        // BaseResp writes the pay command and ERR_OK into the bundle, the form in which
        // WXPayEntryActivity reads the payment answer.
        new BaseResp(ConstantsAPI.COMMAND_PAY_BY_WX, BaseResp.ErrCode.ERR_OK).toBundle(paid);
        host.launch(new Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class).putExtras(paid));
        host.runUntilShown(Patient2DoctorTreatChatActivity.class);
        // Both the payment and the clinic screen must be finishing, so going back from the visit
        // does not land on payment again.
        assertTrue(pay.isFinishing() && clinic.isFinishing());
        String orderId = order.get("orderId").getAsString();

        // Closes the visit so main is current again before my orders is opened.
        host.current().finish();
        myOrder(main, orderId);
        assertTrue(shows("已支付"));
    }

    // ---- check in with a doctor, and see the check-in ----

    /** The profile of a doctor who is not yet mine, found by searching for an illness. */
    private DoctorInfoActivity doctorFoundBySearch(MainActivity main, String illness, String name) {
        DoctorGroupSearchActivity search = open(main, R.id.layout_search, DoctorGroupSearchActivity.class);
        ((EditText) search.findViewById(R.id.search_edit)).setText(illness);
        host.click(search.findViewById(R.id.search_button));
        tapRow(list(search, R.id.expert_list), name);
        DoctorInfoActivity doctor = host.runUntilShown(DoctorInfoActivity.class);
        // Runs longer than open does before the profile's menu is used.
        host.run(1000);
        return doctor;
    }

    private PatientInfoActivity checkInScreen(DoctorInfoActivity doctor) {
        host.click(doctor.findViewById(R.id.img_right));
        // img_right opens a PopupWindow, read back as the latest one the application shadow
        // recorded.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        host.click(menu.getContentView().findViewById(R.id.rl_report));
        PatientInfoActivity report = host.runUntilShown(PatientInfoActivity.class);
        host.run(500);
        return report;
    }

    /** Adds a picture chosen from the gallery to the check-in. */
    private void addPicture(PatientInfoActivity report) throws Exception {
        GridView grid = report.findViewById(R.id.gridview);
        // Tapping the grid's first cell opens the gallery.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        CustomGalleryActivity gallery = host.runUntilShown(CustomGalleryActivity.class);
        // A real 40 by 40 PNG is written to the cache dir, so the path handed back points to a
        // readable image.
        File picked = new File(report.getCacheDir(), "report.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        gallery.finish();
        // The gallery's result is given by hand: RESULT_OK and an allPath array holding the one
        // path.
        shadowOf(host.runUntilShown(PatientInfoActivity.class)).receiveResult(gallery.getIntent(), Activity.RESULT_OK,
                new Intent().putExtra("allPath", new String[] {picked.getPath()}));
        // The grid count rising to 2 shows the one picture was taken in.
        assertTrue(host.runUntil(() -> grid.getAdapter().getCount() == 2));
    }

    @Test
    public void aCheckInWithADoctorIsSentAndItsRecordAndOrderShowIt() throws Exception {
        MainActivity main = host.logIn("13800000001");
        PatientInfoActivity report = checkInScreen(doctorFoundBySearch(main, "高血压", "孙医生"));
        // The doctor's name and number show before anything is filled in.
        assertTrue(Host.texts(report).containsAll(List.of("孙医生", "医生号：D2003")));
        pickPatient(report, R.id.select_patient_ray, "张三");
        // Picking 张三 brings the phone number onto the screen.
        assertTrue(Host.texts(report).contains("13800000001"));
        ((EditText) report.findViewById(R.id.message_edt)).setText("王医生介绍来的，想长期随访");
        addPicture(report);
        host.click(report.findViewById(R.id.report_submit_txt));
        assertTrue(toastSays("报到成功"));

        // Takes the last check-in the store yields, as newestOrder does for orders.
        JsonObject checkIn = null;
        for (JsonObject c : host.backend.store.checkIns.values()) {
            checkIn = c;
        }
        assertNotNull(checkIn);
        assertEquals("2003", checkIn.get("doctorId").getAsString());
        // 6001 is the id the store holds for the picked patient 张三.
        assertEquals("6001", checkIn.get("patientId").getAsString());
        assertEquals(1, checkIn.getAsJsonArray("imageUrls").size());

        // After a successful check-in the app moves on to ViewDetailActivity by itself.
        ViewDetailActivity done = host.runUntilShown(ViewDetailActivity.class);
        ViewRecordActivity record = open(done, R.id.check_consult, ViewRecordActivity.class);
        assertTrue(shows("王医生介绍来的，想长期随访"));
        assertTrue(Host.texts(record).containsAll(List.of("张三", "男", "13800000001")));
        // One picture was added in addPicture, so the record's grid holds exactly one.
        assertEquals(1, ((GridView) record.findViewById(R.id.noscrollgridview)).getAdapter().getCount());

        record.finish();
        done.finish();
        // The check-in also made an order, whose id is kept on the stored check-in.
        OrderInfoDetailActivity order = myOrder(main, checkIn.get("orderId").getAsString());
        assertTrue(shows("患者报道"));
        // the check-in's chat is opened once polling has brought it to the phone
        String groupId = host.backend.store.orders.get(checkIn.get("orderId").getAsString()).get("msgGroupId").getAsString();
        // tv_handle is tapped only once ChatGroupDao has a row for the order's msgGroupId.
        assertTrue(host.runUntil(() -> new ChatGroupDao().queryForId(groupId) != null));
        host.click(order.findViewById(R.id.tv_handle));
        // Waits for any new screen that has a detail_btn, without naming the chat class.
        assertTrue(host.runUntil(() -> host.current() != order && host.current().findViewById(R.id.detail_btn) != null));
        Activity chat = host.current();
        host.click(chat.findViewById(R.id.detail_btn));
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        host.click(menu.getContentView().findViewById(R.id.order_detail));
        ReportDetailActivity detail = host.runUntilShown(ReportDetailActivity.class);
        assertTrue(shows("报到完成"));
        assertTrue(Host.texts(detail).containsAll(List.of("患者报到", "孙医生", "张三", "王医生介绍来的，想长期随访")));
    }

    @Test
    public void aCheckInWithItsCaseShowsTheCaseInItsRecord() {
        MainActivity main = host.logIn("13800000001");
        PatientInfoActivity report = checkInScreen(doctorFoundBySearch(main, "高血压", "孙医生"));
        pickPatient(report, R.id.select_patient_ray, "张大山");
        ((EditText) report.findViewById(R.id.message_edt)).setText("在安贞医院看过");
        FillCaseInfoActivity caseForm = open(report, R.id.fill_case_txt, FillCaseInfoActivity.class);
        ((EditText) caseForm.findViewById(R.id.hospital_txt)).setText("北京安贞医院");
        ((EditText) caseForm.findViewById(R.id.caseno_txt)).setText("20160312");
        host.click(caseForm.findViewById(R.id.submit_txt));
        // The toast is read straight after the click, with no wait.
        assertEquals("请选择最后一次就诊时间", Host.toast());
        host.click(caseForm.findViewById(R.id.last_time_ray));
        // The date picker dialog; confirming with 确定 keeps its preset date, which the record shows
        // as today.
        Dialog dates = ShadowDialog.getLatestDialog();
        host.click(Host.find(dates.getWindow().getDecorView(), "确定"));
        host.click(caseForm.findViewById(R.id.submit_txt));
        assertEquals("请输入留言", Host.toast());
        ((EditText) caseForm.findViewById(R.id.edit_desc)).setText("冠心病稳定型心绞痛");
        host.click(caseForm.findViewById(R.id.submit_txt));
        assertTrue(toastSays("病历提交成功"));

        ViewDetailActivity done = host.runUntilShown(ViewDetailActivity.class);
        ViewRecordActivity record = open(done, R.id.check_consult, ViewRecordActivity.class);
        assertTrue(shows("冠心病稳定型心绞痛"));
        // Today in yyyy-MM-dd matches the date accepted unchanged in the picker.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        assertTrue(Host.texts(record).containsAll(List.of("张大山", "在安贞医院看过", "北京安贞医院", "20160312", today)));
    }

    // ---- the rules these jobs rest on ----

    @Test
    public void anOrderNeedsAPatientAnIllnessAndTheTreatmentWhenSeenBefore() {
        MainActivity main = host.logIn("13800000001");
        // The count taken first proves that no rejected submit made an order.
        int orders = host.backend.store.orders.size();
        FillInfoActivity form = open(myDoctor(main, "王医生"), R.id.consult_txt, FillInfoActivity.class);
        host.click(form.findViewById(R.id.submit_txt));
        // The checks run in order: patient, then illness description, then treatment when seen
        // before.
        assertEquals("请选择患者", Host.toast());

        pickPatient(form, R.id.choose_patinent, "张三");
        host.click(form.findViewById(R.id.submit_txt));
        assertEquals("请输入病情资料", Host.toast());

        ((EditText) form.findViewById(R.id.edit_desc)).setText("血压又高了");
        // experience_yes reveals edit_experience, which must then be filled in.
        host.click(form.findViewById(R.id.experience_yes));
        assertTrue(form.findViewById(R.id.edit_experience).isShown());
        host.click(form.findViewById(R.id.submit_txt));
        assertEquals("请输入诊治情况", Host.toast());
        assertEquals(orders, host.backend.store.orders.size());

        ((EditText) form.findViewById(R.id.edit_experience)).setText("社区医院加了降压药");
        host.click(form.findViewById(R.id.submit_txt));
        host.runUntilShown(ClinicActivity.class);
        assertEquals("社区医院加了降压药", newestOrder().get("seeDoctorMsg").getAsString());
        // isSee is read back from the stored order as a string and compared with "true".
        assertEquals("true", newestOrder().get("isSee").getAsString());
    }

    @Test
    public void anOrderPaidMeanwhileIsNotPaidAgain() {
        MainActivity main = host.logIn("13800000001");
        ClinicActivity clinic = takeOnlineVisit(myDoctor(main, "王医生"));
        BuyActivity pay = open(clinic, R.id.save, BuyActivity.class);
        // The order is paid in the store between opening the payment screen and tapping buy; the
        // tap is refused and the screen stays.
        host.backend.store.markPaid(newestOrder().get("orderId").getAsString());
        host.click(pay.findViewById(R.id.buy_txt));
        assertTrue(toastSays("订单不是待支付状态"));
        assertTrue(host.current() == pay);
    }

    @Test
    public void aCheckInNeedsAPatientAndAMessage() {
        MainActivity main = host.logIn("13800000001");
        PatientInfoActivity report = checkInScreen(doctorFoundBySearch(main, "高血压", "孙医生"));
        host.click(report.findViewById(R.id.report_submit_txt));
        assertEquals("请选择患者", Host.toast());
        // fill_case_txt checks for a patient too before opening the case form.
        host.click(report.findViewById(R.id.fill_case_txt));
        assertEquals("请选择患者", Host.toast());

        pickPatient(report, R.id.select_patient_ray, "张大山");
        host.click(report.findViewById(R.id.report_submit_txt));
        assertEquals("请输入留言", Host.toast());
        host.click(report.findViewById(R.id.fill_case_txt));
        // With a patient but no message, the case button asks for visit information instead.
        assertEquals("请输入您在医生处就诊的相关信息", Host.toast());
        // No rejected attempt stores a check-in, and the check-in screen stays current.
        assertTrue(host.backend.store.checkIns.isEmpty());
        assertTrue(host.current() == report);
    }
}
