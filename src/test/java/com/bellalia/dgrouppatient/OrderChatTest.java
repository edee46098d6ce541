/*
 * Opens each kind of order conversation from the service tab's list and drives the chat that opens
 * against the backend's in-memory store. Tests first set up an order's JsonObject in the store,
 * then open its chat through Host.tapConversation. They click through the chat's popup, dialogs
 * and menu, and read the outcome back from that same object or from the screen that opened.
 * Changes a test makes to the object after opening, such as a session status, are picked up by the
 * app on its next request. Helpers find views by their visible text in the view tree, the latest
 * PopupWindow or the latest dialog. Waits go through runUntil because the app's requests and
 * polling run asynchronously.
 */
package com.bellalia.dgrouppatient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bellalia.dgrouppatient.ui.MainActivity;
import com.bellalia.dgrouppatient.ui.WebActivity;
import com.bellalia.dgrouppatient.ui.doctor.ConsultServiceActivity;
import com.bellalia.dgrouppatient.ui.doctor.DoctorInfoActivity;
import com.bellalia.dgrouppatient.ui.doctor.FindDoctorActivity;
import com.bellalia.dgrouppatient.ui.health.FollowOrderActivity;
import com.bellalia.dgrouppatient.ui.health.PlanExam1Activity;
import com.bellalia.dgrouppatient.ui.me.BuyActivity;
import com.bellalia.dgrouppatient.ui.me.OrderDetailActivity;
import com.bellalia.dgrouppatient.ui.patientcase.PatientMaterialActivity;
import com.bellalia.dgrouppatient.widget.DoctorSessionListViewV2;
import com.bellalia.dgrouppatient.widget.dialog.PatientEvaluateDialog;
import com.bellalia.im.httppolling.activities.FollowTableChatActivity;
import com.bellalia.im.httppolling.activities.Patient2DoctorChatActivity;
import com.bellalia.im.httppolling.activities.Patient2DoctorConsultationChatActivity;
import com.bellalia.im.httppolling.activities.Patient2DoctorHealthPlanChatActivity;
import com.bellalia.im.httppolling.activities.Patient2DoctorTreatChatActivity;
import com.bellalia.im.httppolling.activities.Patient2GuideChatActivity;
import com.bellalia.imsdk.db.po.ChatMessagePo;
import com.bellalia.imsdk.widget.ChatContentView;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The chats of each order type, opened from the service tab's conversation list, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OrderChatTest {

    private Host host;

    @Before
    public void setUp() throws Exception {
        host = new Host();
    }

    @After
    public void tearDown() {
        // Lets pending work from the last step run before the host stops.
        host.run(500);
        host.stop();
    }

    /** Logs in as patient 1001 and opens the service tab; returns its conversation list once polling has filled it. */
    private DoctorSessionListViewV2 conversations() {
        // Patient 1001 has 7 conversations in the seeded data.
        return conversations("13800000001", 7);
    }

    private DoctorSessionListViewV2 conversations(String phone, int count) {
        MainActivity main = host.logIn(phone);
        host.click(main.findViewById(R.id.tab_service));
        DoctorSessionListViewV2 list = main.findViewById(R.id.doctorSessionListView);
        // Waits for the expected number of rows in the adapter and at least one laid-out row, so
        // tapConversation finds a view to tap.
        assertTrue(host.runUntil(() -> list.getCount() == count && list.getChildCount() > 0));
        return list;
    }

    /** Taps the conversation's row and returns the chat screen it opens. */
    private <T extends Activity> T open(ListView list, String groupId, Class<T> cls) {
        host.tapConversation(list, groupId);
        return host.runUntilShown(cls);
    }

    private JsonObject order(String orderId) {
        // The store's live object for that order; tests edit it in place, and the app's next
        // request sees the edit.
        return host.backend.store.orders.get(orderId);
    }

    /** The text view showing that text inside view, or null. */
    private static TextView find(View view, String text) {
        // Needs the exact text and the view itself VISIBLE (ancestors are not checked); the first
        // match in depth-first order wins.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.getVisibility() == View.VISIBLE) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** What the popup shown last holds. */
    private static View popup() {
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(window);
        return window.getContentView();
    }

    /** The text of that view of the popup shown last, or null. */
    private static String popupText(int id) {
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Gives null while no popup is up, while it is hidden, or while it lacks the view, so
        // runUntil can poll until the popup shows that state.
        TextView view = window == null || !window.isShowing() ? null : window.getContentView().findViewById(id);
        return view == null ? null : view.getText().toString();
    }

    /** Taps the button with that text in the dialog shown last. */
    private void confirm(String button) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        host.click(find(dialog.getWindow().getDecorView(), button));
    }

    /** The online clinic order 5004 as the doctor's side left it: paid, its session in that state. */
    private JsonObject clinic(int sessionStatus) {
        // Edits order 5004 in place. The waitCount of 2 is what the queue text at the next test's
        // start reports, and a begin time of now keeps the session inside its time limits.
        JsonObject order = order("5004");
        order.addProperty("orderStatus", 3);
        order.addProperty("orderSessionStatus", sessionStatus);
        order.addProperty("waitCount", 2);
        order.addProperty("treatBeginTime", System.currentTimeMillis());
        return order;
    }

    @Test
    public void onlineClinicShowsTheQueueThenStartsWhenTheDoctorCalls() {
        // Session status 19 is the waiting-in-queue state that shows the count ahead.
        JsonObject order = clinic(19);
        Patient2DoctorTreatChatActivity chat = open(conversations(), "g5004", Patient2DoctorTreatChatActivity.class);
        assertTrue(host.runUntil(() -> "前方还有2位用户等待咨询".equals(popupText(R.id.waitCount_txt))));

        // The doctor calls the patient in.
        order.addProperty("orderSessionStatus", 20);
        host.run(61000);
        host.click(find(popup(), "开始咨询"));
        // Starting from the popup moves the session to 15 on the server.
        assertTrue(host.runUntil(() -> order.get("orderSessionStatus").getAsInt() == 15));
        // String.valueOf turns a missing popup's null into "null", so the check can keep polling
        // instead of throwing.
        assertTrue(host.runUntil(() -> String.valueOf(popupText(R.id.time_txt)).startsWith("咨询中，距离本次咨询结束还有")));
    }

    @Test
    public void leavingTheQueueCancelsTheOrderAndClosesTheChat() {
        JsonObject order = clinic(19);
        Patient2DoctorTreatChatActivity chat = open(conversations(), "g5004", Patient2DoctorTreatChatActivity.class);
        // The cancel action appears in the popup once the queued state has loaded.
        assertTrue(host.runUntil(() -> "取消咨询".equals(popupText(R.id.cancel_txt))));

        host.click(find(popup(), "取消咨询"));
        confirm("确定");
        assertTrue(host.runUntil(chat::isFinishing));
        // Confirming the cancel sets orderStatus to 5.
        assertEquals(5, order.get("orderStatus").getAsInt());
    }

    @Test
    public void callNotAnsweredWithinThreeMinutesIsCancelledBySystem() {
        JsonObject order = clinic(20);
        // The call began 240000 ms (4 × 60 × 1000) ago, past the three minutes allowed, so opening
        // the chat alone leads to the cancel.
        order.addProperty("treatBeginTime", System.currentTimeMillis() - 4 * 60 * 1000);
        open(conversations(), "g5004", Patient2DoctorTreatChatActivity.class);
        assertTrue(host.runUntil(() -> order.get("orderStatus").getAsInt() == 5));
    }

    @Test
    public void carePlanChatOpensPendingItemsAndCallsForHelpThenCancelsIt() {
        JsonObject order = order("5003");
        Patient2DoctorHealthPlanChatActivity chat = open(conversations(), "g5003", Patient2DoctorHealthPlanChatActivity.class);
        // The popup reports 2 pending care items, and confirming opens the first one, 9001.
        assertTrue(host.runUntil(() -> "2".equals(popupText(R.id.items_num))));
        confirm("开始咨询");
        PlanExam1Activity item = host.runUntilShown(PlanExam1Activity.class);
        assertEquals("9001", item.getIntent().getStringExtra("careItemId"));
        item.finish();

        host.click(chat.findViewById(R.id.right_menu));
        host.click(find(popup(), "紧急求助"));
        // The first confirm opens the help input; the message typed next is sent as the help text.
        confirm("去求助");
        ((EditText) chat.findViewById(R.id.edit_send)).setText("血压180/110，头痛");
        host.click(chat.findViewById(R.id.send));
        // A call for help shows in the store as a "calling" object with the message.
        assertTrue(host.runUntil(() -> order.has("calling")));
        assertEquals("血压180/110，头痛", order.getAsJsonObject("calling").get("helpMsg").getAsString());
        assertEquals(2, order.get("helpTimes").getAsInt());

        host.run(1000);
        host.click(chat.findViewById(R.id.right_menu));
        host.click(find(popup(), "紧急求助"));
        // With a call under way, the help menu now offers to cancel it instead.
        confirm("24小时内可以 取消求助");
        Dialog reasons = ShadowDialog.getLatestDialog();
        host.click(reasons.findViewById(1));
        confirm("确定取消");
        assertTrue(host.runUntil(() -> !order.has("calling")));
        assertEquals(3, order.get("helpTimes").getAsInt());
    }

    @Test
    public void callForHelpNeedsAMessageAndACallLeft() {
        JsonObject order = order("5003");
        Patient2DoctorHealthPlanChatActivity chat = open(conversations(), "g5003", Patient2DoctorHealthPlanChatActivity.class);
        assertTrue(host.runUntil(() -> "2".equals(popupText(R.id.items_num))));
        // Dismisses the pending-items prompt so that the menu can be reached.
        confirm("稍后再说");
        host.click(chat.findViewById(R.id.right_menu));
        host.click(find(popup(), "紧急求助"));
        confirm("去求助");
        // Sending with an empty box is refused with a toast, and the box stays open.
        host.click(chat.findViewById(R.id.send));
        assertEquals("请输入求助短信", Host.toast());
        assertTrue(chat.findViewById(R.id.edit_send).isShown());
        host.click(chat.findViewById(R.id.cancel));
        assertFalse(order.has("calling"));

        // With no calls left, the box only tells so.
        order.addProperty("helpTimes", 0);
        chat.finish();
        chat = open((DoctorSessionListViewV2) host.runUntilShown(MainActivity.class).findViewById(R.id.doctorSessionListView),
                "g5003", Patient2DoctorHealthPlanChatActivity.class);
        host.run(1000);
        host.click(chat.findViewById(R.id.right_menu));
        host.click(find(popup(), "紧急求助"));
        confirm("去求助");
        // With no calls left, no input box is offered and nothing is sent.
        assertFalse(chat.findViewById(R.id.edit_send) != null && chat.findViewById(R.id.edit_send).isShown());
        assertFalse(order.has("calling"));
    }

    @Test
    public void followUpChatShowsThePlanRunningAndItsMenuOpensThePlan() {
        FollowTableChatActivity chat = open(conversations(), "g5005", FollowTableChatActivity.class);
        // The follow-up chat's popup shows the plan as running.
        assertTrue(host.runUntil(() -> "计划进行中".equals(popupText(R.id.tips))));

        host.click(chat.findViewById(R.id.right_menu));
        host.click(find(popup(), "随访计划"));
        FollowOrderActivity plan = host.runUntilShown(FollowOrderActivity.class);
        assertEquals("5005", plan.getIntent().getStringExtra("orderid"));
        // The plan screen gets the order id and the session status 15 as extras.
        assertEquals(15, plan.getIntent().getIntExtra("sessionStatus", 0));
    }

    @Test
    public void consultationChatShowsItsStateAndItsMenuOpensTheOrder() {
        Patient2DoctorConsultationChatActivity chat = open(conversations(), "g5007", Patient2DoctorConsultationChatActivity.class);
        assertTrue(host.runUntil(() -> "会诊服务咨询中".equals(popupText(R.id.time_txt))));
        assertEquals("多学科会诊", ((TextView) chat.findViewById(R.id.title)).getText().toString());

        host.click(chat.findViewById(R.id.right_menu));
        // This chat's menu offers no consultation-doctors entry, only the order details checked
        // next.
        assertNull(find(popup(), "会诊医生"));
        host.click(find(popup(), "订单详情"));
        OrderDetailActivity detail = host.runUntilShown(OrderDetailActivity.class);
        assertEquals("5007", detail.getIntent().getStringExtra("orderId"));
    }

    @Test
    public void assistantChatWaitsThenEndsTheServiceOnRequest() {
        // The assistant's order record lives in the store's guides, keyed by its conversation.
        JsonObject guide = host.backend.store.guides.get("g5102");
        // The account 13800000002 has 4 conversations.
        DoctorSessionListViewV2 list = conversations("13800000002", 4);
        // the assistant's conversation row shows its name, as the others do
        assertTrue(host.runUntil(() -> {
            // The adapter position minus the first visible position gives the child index; an
            // off-screen row comes out null, and polling continues.
            View row = list.getChildAt(Host.conversationPosition(list, "g5102") - list.getFirstVisiblePosition());
            TextView name = row == null ? null : row.findViewById(R.id.im_doctor_patient_session_child_view_nick_name);
            return name != null && "电话咨询".equals(name.getText().toString());
        }));
        Patient2GuideChatActivity chat = open(list, "g5102", Patient2GuideChatActivity.class);
        assertTrue(host.runUntil(() -> Host.texts(chat).contains("正在为您分配导医，请耐心等待…")));

        host.click(find(chat.getWindow().getDecorView(), "取消咨询"));
        confirm("确定");
        // Cancelling sets the assistant order's status to 22 on the server, after which the chat
        // shows the ended text.
        assertTrue(host.runUntil(() -> guide.get("status").getAsInt() == 22));
        assertTrue(host.runUntil(() -> Host.texts(chat).contains("本次咨询已结束")));
        host.click(find(chat.getWindow().getDecorView(), "帮我找名医"));
        assertTrue(host.runUntil(chat::isFinishing));
        // The find-a-doctor button closes the chat and leaves the main screen on its consult group
        // tab.
        assertTrue(host.runUntilShown(MainActivity.class).findViewById(R.id.tab_consult_group).isSelected());
    }

    @Test
    public void assistantInServiceOffersWaitingOnOrAnotherDoctorWhenTheDoctorCannotBeReached() {
        JsonObject guide = host.backend.store.guides.get("g5102");
        // Status 15 puts the assistant order in service, which shows the end-service action in the
        // popup.
        guide.addProperty("status", 15);
        Patient2GuideChatActivity chat = open(conversations("13800000002", 4), "g5102", Patient2GuideChatActivity.class);
        assertTrue(host.runUntil(() -> "结束服务".equals(popupText(R.id.endService))));

        // The assistant reports that the doctor asked for does not answer.
        JsonObject state = new JsonObject();
        state.addProperty("type", "1");
        state.addProperty("guideOrderId", "5102");
        state.addProperty("doctorName", "赵");
        // An event for user 1002 of type "1" for this assistant order, carrying the doctor's name.
        host.backend.store.addEvent("1002", state);
        assertTrue(host.runUntil(() -> find(chat.getWindow().getDecorView(), "继续等待") != null));
        host.click(find(chat.getWindow().getDecorView(), "继续等待"));
        // Choosing to wait is recorded in the order's notes; String.valueOf reads a missing notes
        // field as "null".
        assertTrue(host.runUntil(() -> String.valueOf(guide.get("notes")).contains("我愿意继续等待")));
        host.click(find(chat.getWindow().getDecorView(), "换个医生"));
        FindDoctorActivity find = host.runUntilShown(FindDoctorActivity.class);
        // Asking for another doctor opens the doctor search with this order's id.
        assertEquals("5102", find.getIntent().getStringExtra("orderId"));
    }

    @Test
    public void unpaidOrderChatLeadsToPaymentOrCancelsTheOrder() {
        Patient2DoctorChatActivity chat = open(conversations(), "g5006", Patient2DoctorChatActivity.class);
        // The unpaid order's popup names its doctor and the service ordered.
        assertTrue(host.runUntil(() -> "赵医生".equals(popupText(R.id.doctorName))));
        assertEquals("电话咨询", popupText(R.id.orderName));

        host.click(find(popup(), "去支付"));
        BuyActivity buy = host.runUntilShown(BuyActivity.class);
        assertEquals("5006", buy.getIntent().getStringExtra("orderId"));
        buy.finish();
        // Leaving the payment screen without paying keeps the order at status 2.
        assertEquals(2, order("5006").get("orderStatus").getAsInt());

        host.click(find(popup(), "取消订单"));
        confirm("取消订单");
        // Confirming the cancel in the dialog moves the order to 5, followed by a success toast.
        assertTrue(host.runUntil(() -> order("5006").get("orderStatus").getAsInt() == 5));
        assertTrue(host.runUntil(() -> "取消订单成功".equals(Host.toast())));
    }

    @Test
    public void finishedOrderChatRatesTheDoctorOnce() {
        // Order 5004 unedited is in its seeded, finished state, so the popup offers rating.
        open(conversations(), "g5004", Patient2DoctorTreatChatActivity.class);
        assertTrue(host.runUntil(() -> popupText(R.id.waitCount_txt) != null && find(popup(), "马上评价") != null));

        host.click(find(popup(), "马上评价"));
        // Waits for the rating dialog itself to be the latest dialog and to be showing, not some
        // earlier dialog.
        assertTrue(host.runUntil(() -> ShadowDialog.getLatestDialog() instanceof PatientEvaluateDialog
                && ShadowDialog.getLatestDialog().isShowing()));
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        host.click(find(dialog, "态度很好"));
        host.click(find(dialog, "回复及时"));
        host.click(dialog.findViewById(R.id.commit_txt));
        assertTrue(host.runUntil(() -> "评价成功".equals(Host.toast())));
        // The newest evaluation in the store is the one just committed.
        JsonObject rating = host.backend.store.evaluations.get(host.backend.store.evaluations.size() - 1);
        assertEquals("5004", rating.get("orderId").getAsString());
        // The two chosen tags are sent as their ids.
        assertEquals("[\"7101\",\"7102\"]", rating.get("itemIds").toString());
    }

    /** A card from doctor 2001 in conversation g5001. */
    private void card(int type, String title, String url, String bizType, String bizId) {
        // A null url, bizType or bizId passed to addProperty is stored as JSON null, as the
        // article card's are.
        JsonObject card = new JsonObject();
        card.addProperty("title", title);
        card.addProperty("url", url);
        JsonObject biz = new JsonObject();
        biz.addProperty("bizType", bizType);
        biz.addProperty("bizId", bizId);
        card.add("param", biz);
        host.backend.store.addMessage("g5001", "2001", type, title, card, null);
    }

    /** The chat's row of the message with that content, scrolled into view. */
    private View row(Activity chat, String content) {
        ListView list = null;
        List<View> views = new ArrayList<>(List.of(chat.getWindow().getDecorView()));
        // Walks the window's view tree breadth-first and stops at the first ChatContentView, which
        // is used as the chat's list.
        for (int i = 0; list == null && i < views.size(); i++) {
            if (views.get(i) instanceof ChatContentView) {
                list = (ListView) views.get(i);
            }
            for (int j = 0; views.get(i) instanceof ViewGroup && j < ((ViewGroup) views.get(i)).getChildCount(); j++) {
                views.add(((ViewGroup) views.get(i)).getChildAt(j));
            }
        }
        int position = -1;
        // Without a break, the last message whose content matches is the one used.
        for (int i = 0; i < list.getCount(); i++) {
            if (content.equals(((ChatMessagePo) list.getItemAtPosition(i)).content)) {
                position = i;
            }
        }
        // Scrolls the row into view; the 100 ms run lets the list lay it out before the child is
        // read.
        list.setSelection(position);
        host.run(100);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** Taps the card (its bubble) whose title is that. */
    private void tap(Activity chat, String title) {
        View view = find(row(chat, title), title);
        // Climbs from the title text to the nearest ancestor with a click listener, which is the
        // card's bubble.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        host.click(view);
    }

    /** Taps the avatar of the chat row of the message with that content. */
    private void tapHead(Activity chat, String content) {
        host.click(row(chat, content).findViewById(R.id.chat_head_iv));
    }

    @Test
    public void tappingCardsAndPeopleInAChatOpensTheirScreens() {
        // Three cards of types 6, 10 and 17: a service, a recommended doctor, and an article with
        // a URL and no biz values.
        card(6, "电话咨询服务", null, "1", "4002");
        card(10, "推荐医生：赵医生", null, "4", "2002");
        card(17, "高血压饮食指南", "http://articles.example/diet", null, null);
        Patient2DoctorChatActivity chat = open(conversations(), "g5001", Patient2DoctorChatActivity.class);
        // Waits for the last card added to reach the chat.
        assertTrue(host.runUntil(() -> row(chat, "高血压饮食指南") != null));

        tap(chat, "电话咨询服务");
        ConsultServiceActivity consult = host.runUntilShown(ConsultServiceActivity.class);
        assertEquals("book", consult.getIntent().getStringExtra("method"));
        // The service screen books with the card sender's id, 2001.
        assertEquals("2001", consult.getIntent().getStringExtra("doctorId"));
        consult.finish();
        tap(chat, "推荐医生：赵医生");
        DoctorInfoActivity doctor = host.runUntilShown(DoctorInfoActivity.class);
        // The doctor card opens the doctor named by its bizId.
        assertEquals("2002", doctor.getIntent().getStringExtra("friendId"));
        doctor.finish();
        tap(chat, "高血压饮食指南");
        WebActivity web = host.runUntilShown(WebActivity.class);
        assertEquals("http://articles.example/diet", web.getIntent().getStringExtra("url"));
        web.finish();

        tapHead(chat, "高血压饮食指南");
        // The sender's avatar opens that doctor's information.
        assertEquals("2001", host.runUntilShown(DoctorInfoActivity.class).getIntent().getStringExtra("friendId"));
        host.current().finish();
        // The avatar of this seeded message opens the patient material screen instead.
        tapHead(chat, "王医生您好，最近头晕，血压150/95，需要调药吗？");
        host.runUntilShown(PatientMaterialActivity.class);
    }
}
