/*
 * Drives the patient app end to end under Robolectric: it logs in, opens the me tab, and works
 * through orders, check bills and check bookings. Each test checks both what the screens show and
 * what arrives in the backend store (host.backend.store). Each test gets its own Host from setUp,
 * which tearDown stops. The helpers wrap Host's click, run and runUntil so that a screen is
 * reached by tapping, waiting until it is in front and then letting its loading settle. Results
 * between screens are handed over with returnResult, and list rows are read through their adapters
 * with header rows skipped. Some tests edit the store before or between steps to steer what the
 * app receives.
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
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bellalia.dgrouppatient.http.bean.OrderInfo;
import com.bellalia.dgrouppatient.ui.MainActivity;
import com.bellalia.dgrouppatient.ui.SplashActivity;
import com.bellalia.dgrouppatient.ui.home.MultiSelectHospitalActivity;
import com.bellalia.dgrouppatient.ui.me.BuyActivity;
import com.bellalia.dgrouppatient.ui.me.CheckTrainActivity;
import com.bellalia.dgrouppatient.ui.me.MyCheckListActivity;
import com.bellalia.dgrouppatient.ui.me.MyCheckListDetailActivity;
import com.bellalia.dgrouppatient.ui.me.MyCheckListDetailAddActivity;
import com.bellalia.dgrouppatient.ui.me.MyCheckListItemListActivity;
import com.bellalia.dgrouppatient.ui.me.MyCheckListRecordActivity;
import com.bellalia.dgrouppatient.ui.me.MyOrderActivity;
import com.bellalia.dgrouppatient.ui.me.OrderDetailActivity;
import com.bellalia.dgrouppatient.ui.me.OrderInfoDetailActivity;
import com.bellalia.dgrouppatient.ui.me.PatientListActivity;
import com.bellalia.dgrouppatient.ui.me.ReservateTimeActivity;
import com.bellalia.dgrouppatient.ui.me.SelectPictureActivity;
import com.bellalia.dgrouppatient.ui.me.TrainOrderDetailActivity;
import com.bellalia.dgrouppatient.ui.me.TreatDetailActivity;
import com.bellalia.dgrouppatient.widget.wheel.WheelView;
import com.bellalia.imsdk.db.dao.ChatGroupDao;
import com.google.gson.JsonElement;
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
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * My orders with an order's detail (from the list and from its chat) and evaluation, the order a link names,
 * my check bills (a result with a photo, my check items and their history), and booking a bill's checks.
 */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

    /**
     * Made anew in setUp and stopped in tearDown, so each test starts from its own Host and its
     * own store.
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

    /** Logs in from the start and opens the me tab. */
    private MainActivity logInToMe(String phone) {
        MainActivity main = host.logIn(phone);
        // The me tab holds the entries the tests tap next, such as me_order and me_checklist.
        host.click(main.findViewById(R.id.tab_me));
        return main;
    }

    /**
     * Taps the view with that id on the given screen and waits until a screen of the wanted class
     * is in front. It then runs the host 500 longer so that screen's first load can fill its views
     * before callers read them.
     */
    private <T extends Activity> T open(Activity from, int id, Class<T> screen) {
        host.click(from.findViewById(id));
        T shown = host.runUntilShown(screen);
        host.run(500);
        return shown;
    }

    /** Hands the finished screen's result to the screen that asked for it, as the system does. */
    private <T extends Activity> T returnResult(Activity finished, Class<T> caller) {
        T shown = host.runUntilShown(caller);
        // The finished screen's result code and result intent are the ones it set. Its own launch
        // intent is passed as the request intent, so Robolectric can match it to the request code
        // the caller used when it started that screen.
        shadowOf(shown).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        host.run(300);
        return shown;
    }

    private boolean toastSays(String text) {
        // Waits until the latest toast's text equals text exactly, returning false if the wait
        // ends first, which is why callers wrap it in assertTrue.
        return host.runUntil(() -> text.equals(Host.toast()));
    }

    private boolean shows(String text) {
        // Waits until some text on the current screen equals text. This is a contains over the
        // screen's texts, not a substring match, so a longer label holding text does not count.
        return host.runUntil(() -> Host.texts(host.current()).contains(text));
    }

    /** Taps the list's row of that adapter position, as a user does after scrolling to it. */
    private void tapRow(ListView list, int index) {
        // Adapter positions count the header rows and data indexes do not, so with one header,
        // index 1 becomes position 2.
        int position = index + list.getHeaderViewsCount();
        // setSelection scrolls the row into view. getChildAt holds only the visible rows, so after
        // the run lets layout happen, the row's view is found by subtracting the first visible
        // position.
        list.setSelection(position);
        host.run(100);
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        host.run(300);
    }

    private static int rows(ListView list) {
        // Counts data rows only: 20 items with one header and one footer give a getCount of 22,
        // and this returns 20.
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static ListView list(Activity activity, int id) {
        View view = activity.findViewById(id);
        // A PullToRefreshListView wraps the real ListView, and its refreshable view is the one
        // whose adapter the helpers read; any other view with that id is cast straight to
        // ListView.
        return view instanceof PullToRefreshListView ? ((PullToRefreshListView) view).getRefreshableView() : (ListView) view;
    }

    private void tapText(Activity activity, String text) {
        // Searches the screen's decor view for a shown view with that text; if none is found, the
        // failure message names the screen through Host.describe.
        View view = Host.findShown(activity.getWindow().getDecorView(), text);
        assertNotNull(text + " on " + Host.describe(activity), view);
        host.click(view);
    }

    private void tapInDialog(String text) {
        // Searches the newest dialog only, so an older dialog that is still open is not searched.
        Dialog dialog = ShadowDialog.getLatestDialog();
        View view = Host.findShown(dialog.getWindow().getDecorView(), text);
        assertNotNull(text, view);
        host.click(view);
    }

    private MyOrderActivity myOrders(MainActivity main) {
        MyOrderActivity orders = open(main, R.id.me_order, MyOrderActivity.class);
        // Returns once the orders list has at least one data row, so callers can look up rows
        // straight away.
        assertTrue(host.runUntil(() -> rows(list(orders, R.id.refreshlistview)) > 0));
        return orders;
    }

    /** Taps the order's row in my orders. */
    private void tapOrder(MyOrderActivity orders, String orderId) {
        ListView list = list(orders, R.id.refreshlistview);
        for (int i = 0; i < rows(list); i++) {
            // Rows hold OrderInfo items. The header offset is added here because getItemAtPosition
            // takes adapter positions, while tapRow takes data indexes.
            if (orderId.equals(((OrderInfo) list.getItemAtPosition(i + list.getHeaderViewsCount())).getOrderId())) {
                tapRow(list, i);
                return;
            }
        }
        // An order that is not among the loaded rows fails the test here.
        throw new AssertionError("no order " + orderId);
    }

    private JsonObject checkItem(String billId, String itemId) {
        // Reads the backend's stored copy of the bill rather than the screen, so the assertions
        // see what the app sent to the server.
        for (JsonElement item : host.backend.store.checkBills.get(billId).getAsJsonArray("checkItemList")) {
            if (itemId.equals(item.getAsJsonObject().get("id").getAsString())) {
                return item.getAsJsonObject();
            }
        }
        // Fails the test when the bill has no item with that id.
        throw new AssertionError("no check item " + itemId);
    }

    // ---- my orders, an order's detail, its evaluation; the order a link names ----

    @Test
    public void myOrdersOpenAFinishedOrderWhichTakesAnEvaluation() {
        MyOrderActivity orders = myOrders(logInToMe("13800000001"));
        // Waits until the orders list shows this row text before tapping into an order.
        assertTrue(shows("电话咨询 ￥80/15分钟"));

        // The assertions below show order 5004 as 已完成, and its detail offers 马上评价.
        tapOrder(orders, "5004");
        OrderInfoDetailActivity detail = host.runUntilShown(OrderInfoDetailActivity.class);
        assertTrue(shows("订单号：NO5004"));
        assertTrue(Host.texts(detail).containsAll(List.of("已完成", "在线门诊", "张三", "王医生")));

        assertTrue(shows("马上评价"));
        tapText(detail, "马上评价");
        // The evaluation dialog counts as ready once its 提交评价 button is found inside it.
        assertTrue(host.runUntil(() -> ShadowDialog.getLatestDialog() != null && Host.findShown(
                ShadowDialog.getLatestDialog().getWindow().getDecorView(), "提交评价") != null));
        tapInDialog("态度很好");
        tapInDialog("专业细致");
        tapInDialog("提交评价");
        assertTrue(toastSays("评价成功"));
        // The newest entry in the store's evaluations is the one just sent. The two tags tapped
        // arrive as item ids 7101 and 7103, in that order.
        JsonObject evaluation = host.backend.store.evaluations.get(host.backend.store.evaluations.size() - 1);
        assertEquals("5004", evaluation.get("orderId").getAsString());
        assertEquals("[\"7101\",\"7103\"]", evaluation.get("itemIds").toString());
        // After a successful evaluation, the detail no longer offers 马上评价.
        assertFalse(Host.texts(detail).contains("马上评价"));

        // In this chat the order entry sits under right_menu and leads to TreatDetailActivity; the
        // chat of the paid order 5001 uses detail_btn and leads to OrderDetailActivity.
        Activity order = orderDetailOfItsChat(detail, "5004", R.id.right_menu);
        assertTrue(order instanceof TreatDetailActivity);
        assertTrue(shows("订单号  NO5004"));
        assertTrue(Host.texts(order).containsAll(List.of("王医生", "张三", "血压控制不好。")));
    }

    @Test
    public void theOrderALinkNamesOpensFromTheStart() {
        logInToMe("13800000001");
        // The intent is aimed at SplashActivity by class, so the link enters the app through its
        // start screen, carrying msgId 8601 and msgType 6.
        host.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("dgrouppatient://msgId=8601&msgType=6"))
                .setClass(RuntimeEnvironment.getApplication(), SplashActivity.class));
        // The app passes through MainActivity before TrainOrderDetailActivity shows order 8601.
        host.runUntilShown(MainActivity.class);
        TrainOrderDetailActivity train = host.runUntilShown(TrainOrderDetailActivity.class);
        assertTrue(shows("T8601"));
        assertTrue(Host.texts(train).containsAll(List.of("就医直通车", "北京协和医院", "心内科", "张大山", "父亲行动不便，需要陪诊")));

        // Closing the order's screen lands on my orders, which the wait below checks.
        train.finish();
        assertTrue(host.runUntil(() -> host.current() instanceof MyOrderActivity));
    }

    /** Opens the order's chat from its detail, then the order detail of the chat's menu. */
    private Activity orderDetailOfItsChat(OrderInfoDetailActivity detail, String orderId, int menuId) {
        // the chat opens once polling has brought it to the phone
        String groupId = host.backend.store.orders.get(orderId).get("msgGroupId").getAsString();
        // The chat's group id comes from the stored order's msgGroupId; the wait ends when the
        // local ChatGroupDao has a row for that id.
        assertTrue(host.runUntil(() -> new ChatGroupDao().queryForId(groupId) != null));
        tapText(detail, "咨询详情");
        // The chat screen is whichever new screen carries the menu view; menuId differs between
        // the two kinds of chat, so callers pass it in.
        assertTrue(host.runUntil(() -> host.current() != detail && host.current().findViewById(menuId) != null));
        Activity chat = host.current();
        host.click(chat.findViewById(menuId));
        // The menu is a PopupWindow, so it is read from Robolectric's latest popup rather than
        // from the dialogs.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (menu.getContentView().findViewById(R.id.order_detail) == null) {
            // the chat's state bar popped up after the menu: the menu is opened again
            host.click(chat.findViewById(menuId));
            menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        }
        host.click(menu.getContentView().findViewById(R.id.order_detail));
        assertTrue(host.runUntil(() -> host.current() != chat));
        return host.current();
    }

    @Test
    public void aConsultationsChatOpensItsOrderWithTheDoctorsAdvice() {
        MyOrderActivity orders = myOrders(logInToMe("13800000001"));
        tapOrder(orders, "5001");
        OrderInfoDetailActivity detail = host.runUntilShown(OrderInfoDetailActivity.class);
        // Order 5001 shows as 已支付 and, unlike 5004, offers no 马上评价.
        assertTrue(shows("已支付"));
        assertFalse(Host.texts(detail).contains("马上评价"));

        Activity order = orderDetailOfItsChat(detail, "5001", R.id.detail_btn);
        assertTrue(order instanceof OrderDetailActivity);
        assertTrue(shows("订单号  NO5001"));
        // Host.describe(order) is the failure message, so a mismatch prints what the screen held.
        assertTrue(Host.describe(order), Host.texts(order).containsAll(List.of("最近头晕，血压150/95，需要调药吗？", "社区医院就诊过",
                "阿司匹林肠溶片，华北示例制药有限公司。")));
    }

    // ---- my check bills, a result with a photo, my check items and their history ----

    @Test
    public void checkBillTakesAResultWithAPhotoThatShowsInTheHistory() throws Exception {
        MyCheckListActivity bills = open(logInToMe("13800000001"), R.id.me_checklist, MyCheckListActivity.class);
        assertTrue(shows("血常规,血脂四项,尿常规"));
        // Row 1 opens bill 8502, whose items include 尿常规 (item 8523 below); row 0 opens the care
        // plan's bill 8501.
        tapRow(list(bills, R.id.pull_refresh_list), 1);
        MyCheckListDetailActivity detail = host.runUntilShown(MyCheckListDetailActivity.class);
        assertTrue(shows("各项指标正常"));

        View urine = Host.findShown(detail.getWindow().getDecorView(), "尿常规");
        // Each check item's row holds its own add_btn. The parent of the item's name label is that
        // row, so the button found belongs to 尿常规.
        host.click(((View) urine.getParent()).findViewById(R.id.add_btn));
        MyCheckListDetailAddActivity add = host.runUntilShown(MyCheckListDetailAddActivity.class);
        // Runs a while so the form is set up before its date row is tapped.
        host.run(500);
        // The date picker opens on a default day, and confirming it unchanged sets a visiting
        // time; the stored item's visitingTime is then greater than 0.
        host.click(add.findViewById(R.id.time_layout));
        tapInDialog("确定");
        ((EditText) add.findViewById(R.id.tv_result)).setText("尿蛋白阴性");
        addPhoto(add);
        host.click(add.findViewById(R.id.commit_btn));
        host.runUntilShown(MyCheckListDetailActivity.class);

        // Item 8523 of bill 8502 now holds the typed result, a visiting time and one photo in
        // imageList.
        JsonObject item = checkItem("8502", "8523");
        assertEquals("尿蛋白阴性", item.get("results").getAsString());
        assertTrue(item.get("visitingTime").getAsLong() > 0);
        assertEquals(1, item.getAsJsonArray("imageList").size());
        // The detail is closed and the same row opened again, so the bill is loaded afresh and
        // shows the new result.
        detail.finish();
        host.runUntilShown(MyCheckListActivity.class);
        tapRow(list(bills, R.id.pull_refresh_list), 1);
        host.runUntilShown(MyCheckListDetailActivity.class);
        assertTrue(shows("尿蛋白阴性"));
        host.current().finish();
        host.runUntilShown(MyCheckListActivity.class);
        // all_button lists the patient's check items. With four rows loaded, index 3 opens the
        // history that shows 尿常规 and the new result.
        MyCheckListItemListActivity kinds = open(bills, R.id.all_button, MyCheckListItemListActivity.class);
        assertTrue(shows("张三的检查项目"));
        ListView kindList = list(kinds, R.id.refreshlistview);
        assertTrue(host.runUntil(() -> rows(kindList) == 4));
        tapRow(kindList, 3);
        MyCheckListRecordActivity history = host.runUntilShown(MyCheckListRecordActivity.class);
        assertTrue(shows("尿蛋白阴性"));
        assertTrue(Host.texts(history).contains("尿常规"));
    }

    /** Adds a photo taken with the camera, as the picture picker offers it first. */
    private void addPhoto(MyCheckListDetailAddActivity add) throws Exception {
        GridView grid = add.findViewById(R.id.gridview);
        // Cell 0 of the form's grid opens the picture picker. After the photo is added the grid
        // holds two cells, so before that it held one.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        SelectPictureActivity picker = host.runUntilShown(SelectPictureActivity.class);
        host.run(300);
        // The picker's grid is found by walking its view tree, and its first cell starts the
        // camera.
        GridView pictures = findGrid(picker.getWindow().getDecorView());
        pictures.performItemClick(pictures.getChildAt(0), 0, 0);
        // The picker started the camera for a result. Its EXTRA_OUTPUT uri is where the photo is
        // expected, so the test writes a 40 by 40 PNG there itself.
        Intent camera = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File photo = new File(output.getPath());
        // Creates the output's folder first so that FileOutputStream can open the file.
        photo.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The camera's RESULT_OK goes to the picker; returnResult then waits for the form and
        // passes on the picker's own result.
        shadowOf(picker).receiveResult(camera, Activity.RESULT_OK, new Intent());
        returnResult(picker, MyCheckListDetailAddActivity.class);
        // Two cells once the photo is in.
        assertTrue(host.runUntil(() -> ((GridView) add.findViewById(R.id.gridview)).getAdapter().getCount() == 2));
    }

    private static GridView findGrid(View root) {
        // Searches depth first and returns the first GridView in child order, or null if the tree
        // has none.
        if (root instanceof GridView) {
            return (GridView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                GridView found = findGrid(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    // ---- book a bill's checks, and see the booking ----

    @Test
    public void checksOfABillAreBookedAndTheBookingShows() {
        MyCheckListActivity bills = open(logInToMe("13800000001"), R.id.me_checklist, MyCheckListActivity.class);
        assertTrue(shows("血常规,血脂四项,尿常规"));
        tapRow(list(bills, R.id.pull_refresh_list), 1);
        MyCheckListDetailActivity detail = host.runUntilShown(MyCheckListDetailActivity.class);
        // This bill offers 预约检查, whose button is VIP_btn.
        assertTrue(shows("预约检查"));

        CheckTrainActivity booking = open(detail, R.id.VIP_btn, CheckTrainActivity.class);
        // The booking form starts with the bill's check names joined by commas.
        assertTrue(Host.texts(booking).contains("血常规,血脂四项,尿常规"));
        MultiSelectHospitalActivity hospitals = open(booking, R.id.hospital_ray, MultiSelectHospitalActivity.class);
        // The store offers three hospitals. Row 0 is 北京协和医院, as the stored hospitalList shows.
        assertTrue(host.runUntil(() -> rows(list(hospitals, R.id.refreshlistview)) == 3));
        tapRow(list(hospitals, R.id.refreshlistview), 0);
        // btn_right confirms the multi-select, and returnResult carries the choice back to the
        // booking form.
        host.click(hospitals.findViewById(R.id.btn_right));
        returnResult(hospitals, CheckTrainActivity.class);
        ReservateTimeActivity time = open(booking, R.id.check_time_ray, ReservateTimeActivity.class);
        GridView days = time.findViewById(R.id.noscrollgridview);
        // Picks day cell 1; the refusal test below picks cell 0.
        days.performItemClick(days.getChildAt(1), 1, 1);
        host.click(time.findViewById(R.id.submit_txt));
        returnResult(time, CheckTrainActivity.class);
        PatientListActivity patients = open(booking, R.id.patienter_ray, PatientListActivity.class);
        assertTrue(host.runUntil(() -> rows(list(patients, R.id.refreshlistview)) == 2));
        // Patient row 0 is 张三, whose phone 13800000001 then shows on the form.
        tapRow(list(patients, R.id.refreshlistview), 0);
        returnResult(patients, CheckTrainActivity.class);
        assertTrue(Host.texts(booking).containsAll(List.of("北京协和医院", "张三", "13800000001")));
        // next_txt sends the booking and opens payment, which shows 检查单 and ￥300.
        host.click(booking.findViewById(R.id.next_txt));
        BuyActivity pay = host.runUntilShown(BuyActivity.class);
        assertTrue(Host.describe(pay), Host.texts(pay).containsAll(List.of("检查单", "￥300")));

        // Iterates over all of trainOrders, so train ends as the last entry the map yields.
        JsonObject train = null;
        for (JsonObject order : host.backend.store.trainOrders.values()) {
            train = order;
        }
        assertNotNull(train);
        assertEquals("[\"北京协和医院\"]", train.get("hospitalList").toString());
        // The store holds the check names joined by 、, while the screens join them with commas;
        // the new booking is stored with orderStatus 2.
        assertEquals("血常规、血脂四项、尿常规", train.get("checkItem").getAsString());
        assertEquals(2, train.get("orderStatus").getAsInt());
        String trainId = train.get("id").getAsString();
        // Bill 8502 now points to the booking through trainOrderId; once the bill is reopened it
        // offers 检查直通车, which opens that booking.
        assertEquals(trainId, host.backend.store.checkBills.get("8502").get("trainOrderId").getAsString());

        // Screens are closed from the top down to the bill list, and the bill's row is opened
        // again to load its new state.
        pay.finish();
        booking.finish();
        detail.finish();
        host.runUntilShown(MyCheckListActivity.class);
        tapRow(list(bills, R.id.pull_refresh_list), 1);
        MyCheckListDetailActivity booked = host.runUntilShown(MyCheckListDetailActivity.class);
        assertTrue(shows("检查直通车"));
        host.click(booked.findViewById(R.id.check_straight_layout));
        TrainOrderDetailActivity seen = host.runUntilShown(TrainOrderDetailActivity.class);
        assertTrue(shows("T" + trainId));
        assertTrue(Host.texts(seen).containsAll(List.of("检查时间", "血常规、血脂四项、尿常规", "北京协和医院")));
    }

    @Test
    public void aCarePlansCheckBillTakesItsResultsForThePlan() throws Exception {
        MyCheckListActivity bills = open(logInToMe("13800000001"), R.id.me_checklist, MyCheckListActivity.class);
        // The care plan's bill is titled with the patient's name and sits at row 0.
        assertTrue(shows("张三患者的健康关怀建议检查"));
        tapRow(list(bills, R.id.pull_refresh_list), 0);
        MyCheckListDetailActivity detail = host.runUntilShown(MyCheckListDetailActivity.class);
        assertTrue(shows("检查前请空腹8小时"));
        assertTrue(Host.texts(detail).containsAll(List.of("检查检验项", "检查时间", "血脂四项", "心电图")));
        View ecg = Host.findShown(detail.getWindow().getDecorView(), "心电图");
        // Uses the same per-row add_btn lookup as for 尿常规, here for 心电图, which is stored as item
        // 8512 of bill 8501.
        host.click(((View) ecg.getParent()).findViewById(R.id.add_btn));
        MyCheckListDetailAddActivity add = host.runUntilShown(MyCheckListDetailAddActivity.class);
        host.run(500);
        host.click(add.findViewById(R.id.time_layout));
        tapInDialog("确定");
        ((EditText) add.findViewById(R.id.tv_result)).setText("窦性心律");
        addPhoto(add);
        host.click(add.findViewById(R.id.commit_btn));
        host.runUntilShown(MyCheckListDetailActivity.class);
        JsonObject item = checkItem("8501", "8512");
        assertEquals("窦性心律", item.get("results").getAsString());
        assertEquals(1, item.getAsJsonArray("imageList").size());
    }

    // ---- the rules these jobs rest on ----

    @Test
    public void anEvaluationNeedsOneToFiveTagsAndIsTakenOnce() {
        MyOrderActivity orders = myOrders(logInToMe("13800000001"));
        tapOrder(orders, "5004");
        OrderInfoDetailActivity detail = host.runUntilShown(OrderInfoDetailActivity.class);
        assertTrue(shows("马上评价"));
        tapText(detail, "马上评价");
        assertTrue(host.runUntil(() -> ShadowDialog.getLatestDialog() != null && Host.findShown(
                ShadowDialog.getLatestDialog().getWindow().getDecorView(), "提交评价") != null));
        // Submitting with no tag picked is refused with 请选择评价, read straight from Host.toast().
        tapInDialog("提交评价");
        assertEquals("请选择评价", Host.toast());

        // Four tags are tapped first. normal_layout is then tapped to reach 回复较慢 and 解答一般: the
        // fifth tag is taken and the sixth is refused with 不能超过5个.
        for (String tag : List.of("态度很好", "回复及时", "专业细致", "解答清楚")) {
            tapInDialog(tag);
        }
        host.click(ShadowDialog.getLatestDialog().findViewById(R.id.normal_layout));
        tapInDialog("回复较慢");
        tapInDialog("解答一般");
        assertEquals("不能超过5个", Host.toast());
        tapInDialog("提交评价");
        assertTrue(toastSays("评价成功"));
        JsonObject evaluation = host.backend.store.evaluations.get(host.backend.store.evaluations.size() - 1);
        // Five ids, 7101 to 7105, were stored, so the refused sixth tag was not sent.
        assertEquals("[\"7101\",\"7102\",\"7103\",\"7104\",\"7105\"]", evaluation.get("itemIds").toString());
        // The count is kept to show that reopening the order sends no second evaluation.
        int evaluations = host.backend.store.evaluations.size();

        detail.finish();
        tapOrder(orders, "5004");
        OrderInfoDetailActivity again = host.runUntilShown(OrderInfoDetailActivity.class);
        // Waits for 咨询详情 so the reopened detail is loaded before the missing 马上评价 is checked.
        assertTrue(shows("咨询详情"));
        assertFalse(Host.texts(again).contains("马上评价"));
        assertEquals(evaluations, host.backend.store.evaluations.size());
    }

    @Test
    public void withoutOrdersOrCheckBillsTheListsSaySo() {
        // Removes every stored order of user 1003, the account 13800000003 logs into, before login
        // so that my orders comes back empty.
        host.backend.store.orders.values().removeIf(o -> "1003".equals(o.get("userId").getAsString()));
        MainActivity main = logInToMe("13800000003");
        MyOrderActivity orders = open(main, R.id.me_order, MyOrderActivity.class);
        assertTrue(shows("您当前没有订单"));
        orders.finish();

        // The main screen is looked up anew after the orders screen closes.
        MyCheckListActivity bills = open(host.runUntilShown(MainActivity.class), R.id.me_checklist, MyCheckListActivity.class);
        assertTrue(shows("您当前没有检查单"));
        // The check item list shows its empty text, while its title still names the patient, 王五.
        open(bills, R.id.all_button, MyCheckListItemListActivity.class);
        assertTrue(shows("还没有检查项目"));
        assertTrue(Host.texts(host.current()).contains("王五的检查项目"));
    }

    @Test
    public void aCheckResultNeedsAPastDayAndAPicture() {
        MyCheckListActivity bills = open(logInToMe("13800000001"), R.id.me_checklist, MyCheckListActivity.class);
        assertTrue(shows("血常规,血脂四项,尿常规"));
        tapRow(list(bills, R.id.pull_refresh_list), 1);
        MyCheckListDetailActivity detail = host.runUntilShown(MyCheckListDetailActivity.class);
        assertTrue(shows("尿常规"));
        View urine = Host.findShown(detail.getWindow().getDecorView(), "尿常规");
        host.click(((View) urine.getParent()).findViewById(R.id.add_btn));
        MyCheckListDetailAddActivity add = host.runUntilShown(MyCheckListDetailAddActivity.class);
        host.run(500);
        ((EditText) add.findViewById(R.id.tv_result)).setText("尿蛋白阴性");

        // A commit with a result typed but no time chosen is refused first, with 请选择检查时间.
        host.click(add.findViewById(R.id.commit_btn));
        assertEquals("请选择检查时间", Host.toast());

        // Wheels 1 and 2 take the month and the day. The month wheel's index is Calendar's month,
        // which starts at 0, and the day wheel's index is the day minus 1, so a tomorrow of the
        // 4th day of the third month turns them to 2 and 3.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        // The step is skipped when tomorrow falls in the next year, since only the month and day
        // wheels are turned.
        if (tomorrow.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR)) {
            host.click(add.findViewById(R.id.time_layout));
            List<WheelView> wheels = wheels(ShadowDialog.getLatestDialog().getWindow().getDecorView());
            wheels.get(1).setCurrentItem(tomorrow.get(Calendar.MONTH));
            wheels.get(2).setCurrentItem(tomorrow.get(Calendar.DAY_OF_MONTH) - 1);
            tapInDialog("确定");
            // A day after today is refused with 不能大于今天.
            assertEquals("不能大于今天", Host.toast());
        }

        // Confirming the default day passes. The commit then asks for a picture with 请上传就诊结果, and
        // the form stays in front.
        host.click(add.findViewById(R.id.time_layout));
        tapInDialog("确定");
        host.click(add.findViewById(R.id.commit_btn));
        assertEquals("请上传就诊结果", Host.toast());
        assertTrue(host.current() == add);
        // Nothing reached the store: item 8523 keeps a visitingTime of 0.
        assertEquals(0, checkItem("8502", "8523").get("visitingTime").getAsLong());
    }

    private static List<WheelView> wheels(View root) {
        // Collects every WheelView under root, depth first in child order, and does not look
        // inside a WheelView's own children.
        List<WheelView> wheels = new ArrayList<>();
        if (root instanceof WheelView) {
            wheels.add((WheelView) root);
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                wheels.addAll(wheels(((ViewGroup) root).getChildAt(i)));
            }
        }
        return wheels;
    }

    @Test
    public void aBookingNeedsAHospitalATimeAndAPatient() {
        MyCheckListActivity bills = open(logInToMe("13800000001"), R.id.me_checklist, MyCheckListActivity.class);
        assertTrue(shows("血常规,血脂四项,尿常规"));
        tapRow(list(bills, R.id.pull_refresh_list), 1);
        MyCheckListDetailActivity detail = host.runUntilShown(MyCheckListDetailActivity.class);
        assertTrue(shows("预约检查"));
        CheckTrainActivity booking = open(detail, R.id.VIP_btn, CheckTrainActivity.class);

        // Each missing field is refused in turn (hospital, then time, then patient), and each
        // refusal is read straight from Host.toast().
        host.click(booking.findViewById(R.id.next_txt));
        assertEquals("请选择医院", Host.toast());
        MultiSelectHospitalActivity hospitals = open(booking, R.id.hospital_ray, MultiSelectHospitalActivity.class);
        assertTrue(host.runUntil(() -> rows(list(hospitals, R.id.refreshlistview)) == 3));
        // Picks hospital row 2, where the booking test picks row 0.
        tapRow(list(hospitals, R.id.refreshlistview), 2);
        host.click(hospitals.findViewById(R.id.btn_right));
        returnResult(hospitals, CheckTrainActivity.class);
        host.click(booking.findViewById(R.id.next_txt));
        assertEquals("请选择就诊时间", Host.toast());

        ReservateTimeActivity time = open(booking, R.id.check_time_ray, ReservateTimeActivity.class);
        // Submitting the time screen with no day chosen shows 请选择预约时间 and leaves the screen open.
        host.click(time.findViewById(R.id.submit_txt));
        assertEquals("请选择预约时间", Host.toast());
        assertFalse(time.isFinishing());
        GridView days = time.findViewById(R.id.noscrollgridview);
        days.performItemClick(days.getChildAt(0), 0, 0);
        host.click(time.findViewById(R.id.submit_txt));
        returnResult(time, CheckTrainActivity.class);
        // Keeps the time text chosen now; the time screen is then opened again and submitted
        // without a new pick, and the form's text must not change.
        String chosen = ((TextView) booking.findViewById(R.id.check_time_txt)).getText().toString();
        ReservateTimeActivity again = open(booking, R.id.check_time_ray, ReservateTimeActivity.class);
        host.click(again.findViewById(R.id.submit_txt));
        returnResult(again, CheckTrainActivity.class);
        assertEquals("the time chosen before stays", chosen, ((TextView) booking.findViewById(R.id.check_time_txt)).getText().toString());
        host.click(booking.findViewById(R.id.next_txt));
        assertEquals("请选择患者", Host.toast());
        // The store still holds a single booking (8601 is the one in it), so no booking was sent
        // without a patient.
        assertTrue(host.backend.store.trainOrders.size() == 1);
    }

    @Test
    public void aBookingIsCancelledWithTheRefundItsTimeAllows() {
        MyOrderActivity orders = myOrders(logInToMe("13800000001"));
        tapOrder(orders, "8601");
        TrainOrderDetailActivity train = host.runUntilShown(TrainOrderDetailActivity.class);
        assertTrue(shows("取消订单"));
        // btn_service opens the cancel dialog, which states the rule for a full refund when
        // cancelling the day before. 先不取消 leaves the stored orderStatus at 3.
        host.click(train.findViewById(R.id.btn_service));
        assertTrue(host.runUntil(() -> ShadowDialog.getLatestDialog() != null && Host.findShown(
                ShadowDialog.getLatestDialog().getWindow().getDecorView(), "预约时间开始前一天，22点前取消订单，将全部退款给您") != null));
        tapInDialog("先不取消");
        assertEquals(3, host.backend.store.trainOrders.get("8601").get("orderStatus").getAsInt());

        // Moves the stored orderTime to two hours from now; the dialog then quotes a refund of
        // 100.0 instead of the full-refund rule.
        host.backend.store.trainOrders.get("8601").addProperty("orderTime", System.currentTimeMillis() + 2 * 3600 * 1000L);
        host.click(train.findViewById(R.id.btn_service));
        assertTrue(host.runUntil(() -> Host.findShown(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                "您现在取消订单，平台将会退款给您100.0元") != null));
        // Confirming sets orderStatus 5 on both the booking and its entry in orders, and hides
        // service_linear.
        tapInDialog("确定要取消");
        assertTrue(toastSays("取消订单成功"));
        assertEquals(5, host.backend.store.trainOrders.get("8601").get("orderStatus").getAsInt());
        assertEquals(5, host.backend.store.orders.get("8601").get("orderStatus").getAsInt());
        assertFalse(train.findViewById(R.id.service_linear).isShown());
    }

    @Test
    public void comingBackFromABookingReloadsMyOrdersWithoutRepeatingAny() {
        // Adds twelve copies of order 5002 with ids 5910 to 5921, each 20 + i days older than 5002
        // (5910 by 20 days, 5921 by 31), so the orders come in more than one page.
        JsonObject model = host.backend.store.orders.get("5002");
        for (int i = 0; i < 12; i++) {
            JsonObject older = model.deepCopy();
            older.addProperty("orderId", "59" + (10 + i));
            older.addProperty("createTime", model.get("createTime").getAsLong() - (20 + i) * 86400000L);
            host.backend.store.orders.put("59" + (10 + i), older);
        }
        MyOrderActivity orders = myOrders(logInToMe("13800000001"));
        ListView list = list(orders, R.id.refreshlistview);
        // The first page holds 15 rows. Pulling up from the list's end loads the rest, 20 in all,
        // which is the 8 listed orders plus the 12 copies.
        assertTrue(host.runUntil(() -> rows(list) == 15));
        list.setSelection(list.getCount() - 1);
        host.run(300);
        pullUp((PullToRefreshListView) orders.findViewById(R.id.refreshlistview));
        assertTrue(host.runUntil(() -> rows(list) == 20));

        tapOrder(orders, "8601");
        TrainOrderDetailActivity train = host.runUntilShown(TrainOrderDetailActivity.class);
        assertTrue(shows("T8601"));
        // btn_left leaves the booking's detail, and its result goes back to my orders. After the
        // run every listed order id must appear once, so no row repeats.
        host.click(train.findViewById(R.id.btn_left));
        returnResult(train, MyOrderActivity.class);
        host.run(1500);
        Set<String> listed = new HashSet<>();
        for (int i = 0; i < rows(list); i++) {
            listed.add(((OrderInfo) list.getItemAtPosition(i + list.getHeaderViewsCount())).getOrderId());
        }
        assertEquals(rows(list), listed.size());
    }

    /** Drags the list up from its end, as far as a finger does. */
    private void pullUp(PullToRefreshListView view) {
        // Starts 10 px above the view's bottom and moves 300 px up within 40 ms of event time,
        // then runs the host so the load it starts can go ahead.
        float from = view.getHeight() - 10;
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, from, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 20, from - 300, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 20, from - 300, 0));
        host.run(300);
    }
}
