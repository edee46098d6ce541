/*
 * Robolectric UI tests that drive the patient app from login through chats, popup menus and case
 * screens, then check both the views shown and the JSON held in host.backend.store. Each test gets
 * a new Host in setUp and stops it in tearDown. The helpers chain: logIn returns MainActivity,
 * chat opens a conversation from the service tab, menu taps a popup entry, and open and
 * returnResult move between screens, handing results back by hand. Assertions poll through
 * host.runUntil so that network loads and uploads can finish first. Some tests change the store or
 * a backend route before or during the flow to reach error and read-only branches.
 */
package com.bellalia.dgrouppatient;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bellalia.common.utils.TimeUtils;
import com.bellalia.dgrouppatient.ui.MainActivity;
import com.bellalia.dgrouppatient.ui.consultation.ConsultPatientActivity;
import com.bellalia.dgrouppatient.ui.consultation.ConsultationMemberActivity;
import com.bellalia.dgrouppatient.ui.consultation.PatientAddDataActivity;
import com.bellalia.dgrouppatient.ui.consultation.PatientAddzhusuActivity;
import com.bellalia.dgrouppatient.ui.consultation.PatientBaseInfoActivity;
import com.bellalia.dgrouppatient.ui.consultation.PatientDetailNewActivity;
import com.bellalia.dgrouppatient.ui.consultation.PatientSeekIllInitActivity;
import com.bellalia.dgrouppatient.ui.doctor.DoctorInfoActivity;
import com.bellalia.dgrouppatient.ui.health.FollowEditActivity;
import com.bellalia.dgrouppatient.ui.health.FollowOrderActivity;
import com.bellalia.dgrouppatient.ui.health.FollowWebActivity;
import com.bellalia.dgrouppatient.ui.me.FillInfoActivity;
import com.bellalia.dgrouppatient.ui.me.MedicalRecordFolderActivity;
import com.bellalia.dgrouppatient.ui.me.MyOrderActivity;
import com.bellalia.dgrouppatient.ui.me.OrderInfoDetailActivity;
import com.bellalia.dgrouppatient.ui.me.PatientListActivity;
import com.bellalia.dgrouppatient.ui.me.SelectPictureActivity;
import com.bellalia.dgrouppatient.ui.doctor.VerifyActivity;
import com.bellalia.mediecinelibraryrealize.activity.AdviceActivity;
import com.bellalia.dgrouppatient.ui.patientcase.AddPatientDiseaseActivity;
import com.bellalia.dgrouppatient.ui.patientcase.PatientDiseaseDataActivity;
import com.bellalia.dgrouppatient.ui.patientcase.PatientDiseaseInfoActivity;
import com.bellalia.dgrouppatient.ui.patientcase.PatientMaterialActivity;
import com.bellalia.dgrouppatient.ui.patientcase.SelectTreatmentType;
import com.bellalia.dgrouppatient.ui.treatment.TreatmentRecordActivity;
import com.bellalia.dgrouppatient.widget.DoctorSessionListViewV2;
import com.bellalia.gallery.CustomGalleryActivity;
import com.bellalia.dgrouppatient.http.bean.OrderInfo;
import com.bellalia.im.httppolling.activities.FollowTableChatActivity;
import com.bellalia.im.httppolling.activities.Patient2DoctorChatActivity;
import com.bellalia.im.httppolling.activities.Patient2DoctorConsultationChatActivity;
import com.bellalia.projectshare.ui.PhotoViewerActivity;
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
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Follow-up plans and their forms, an order's case (viewing, editing its sections with photos, the patient's data,
 * adding a record), my case records, a consultation's members, and an order's treatment records.
 */
@RunWith(RobolectricTestRunner.class)
public class CasesTest {

    /**
     * A new Host is made before every test; tests read and change its backend's store, sometimes
     * before logging in so that the screens load the changed data.
     */
    private Host host;

    @Before
    public void setUp() throws Exception {
        // Runs before each test method, so no test sees a Host left over from another.
        host = new Host();
    }

    @After
    public void tearDown() {
        // JUnit runs @After methods even when the test fails, so the host is stopped after every
        // test.
        host.stop();
    }

    // ---- helpers ----

    /** Logs in from the start as patient 13800000001. */
    private MainActivity logIn() {
        // The case tests read this number back on the case screen, so it must match the phone
        // stored for the patient whose case is shown.
        return host.logIn("13800000001");
    }

    /** Opens the chat of the conversation from the service tab. */
    private <T extends Activity> T chat(MainActivity main, String groupId, Class<T> screen) {
        // The service tab must be selected first; the conversation list is only looked up after
        // that.
        host.click(main.findViewById(R.id.tab_service));
        DoctorSessionListViewV2 list = main.findViewById(R.id.doctorSessionListView);
        // Waits until the adapter has items and the list has laid out child rows, so there are
        // rows to tap.
        assertTrue(host.runUntil(() -> list.getCount() > 0 && list.getChildCount() > 0));
        host.tapConversation(list, groupId);
        // Returns the chat screen typed as the caller asks, because g5001, g5005 and g5007 open
        // different chat activities.
        return host.runUntilShown(screen);
    }

    /** Taps the chat's menu button, then the menu's entry. */
    private void menu(Activity chat, int button, int entry) {
        host.click(chat.findViewById(button));
        // Takes the latest popup the application shadow recorded, so the button click must show
        // the menu; if it shows none, an earlier popup would be used.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        host.click(menu.getContentView().findViewById(entry));
    }

    /** The case of an order, from the 病情资料 entry of its chat's menu. */
    private PatientDiseaseInfoActivity caseOfChat(MainActivity main) {
        // Order g5001's chat opens its menu from detail_btn; the consultation chat in other tests
        // uses right_menu instead.
        menu(chat(main, "g5001", Patient2DoctorChatActivity.class), R.id.detail_btn, R.id.illness_info);
        PatientDiseaseInfoActivity info = host.runUntilShown(PatientDiseaseInfoActivity.class);
        // Waiting for the patient name makes sure the case has loaded before callers read or tap
        // anything on it.
        assertTrue(shows(info, "张三"));
        return info;
    }

    /** From a case screen, the editor of the case's 主诉 (through 编辑病历). */
    private AddPatientDiseaseActivity complaintEditor(PatientDiseaseInfoActivity info) {
        PatientDiseaseDataActivity sections = open(info, R.id.case_edit_tv, PatientDiseaseDataActivity.class);
        ListView rows = sections.findViewById(R.id.refreshlistview);
        // The section rows load after the screen opens, so the 主诉 row is awaited before it is
        // tapped.
        assertTrue(host.runUntil(() -> Host.findShown(rows, "主诉") != null));
        tapRow(rows, "主诉");
        return host.runUntilShown(AddPatientDiseaseActivity.class);
    }

    private <T extends Activity> T open(Activity from, int id, Class<T> screen) {
        // Clicks the view with that id on the given screen, then waits for the expected screen to
        // become current.
        host.click(from.findViewById(id));
        return host.runUntilShown(screen);
    }

    /** Hands the finished screen's result to the screen that asked for it, as the system does. */
    private <T extends Activity> T returnResult(Activity finished, Class<T> caller) {
        // Waits for the caller to come back to the front before delivering the result to it.
        T shown = host.runUntilShown(caller);
        // The finished screen's own intent is passed as the request, which lets the shadow look up
        // the request code the caller used to start it; the result code and data are read from the
        // finished screen's shadow.
        shadowOf(shown).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        // Gives the caller's result handling time to start any reload before the test reads the
        // screen.
        host.run(300);
        return shown;
    }

    /**
     * Polls the activity's visible texts and returns false when it times out, so callers wrap it
     * in assertTrue.
     */
    private boolean shows(Activity activity, String text) {
        return host.runUntil(() -> Host.texts(activity).contains(text));
    }

    private boolean toastSays(String text) {
        // Calling equals on the expected text means a null latest toast simply compares as false.
        return host.runUntil(() -> text.equals(Host.toast()));
    }

    private void tapText(Activity activity, String text) {
        TextView view = Host.findShown(activity.getWindow().getDecorView(), text);
        // The failure message includes Host.describe of the screen, which helps show what was on
        // it when the text was missing.
        assertNotNull(text + " on " + Host.describe(activity), view);
        host.click(view);
    }

    private void tapInDialog(String text) {
        // Uses the latest dialog, so a dialog must already be showing; without one this throws a
        // NullPointerException.
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView view = Host.findShown(dialog.getWindow().getDecorView(), text);
        assertNotNull(text, view);
        host.click(view);
    }

    /** Taps the row of the list (or of the expandable list's children) that shows the text. */
    private void tapRow(ListView list, String text) {
        // The wait's result is ignored and the position is computed again, so a timeout ends in an
        // AssertionError that names the missing row.
        host.runUntil(() -> rowOf(list, text) >= 0);
        int position = rowOf(list, text);
        if (position < 0) {
            throw new AssertionError("no row " + text);
        }
        // The row view is built fresh from the adapter instead of taken from the list's children,
        // so rows that are not laid out can still be clicked; the item id comes from the list at
        // the same position.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getItemIdAtPosition(position));
        host.run(300);
    }

    /** The position of the list's row that shows the text, or -1. */
    private static int rowOf(ListView list, String text) {
        // Positions follow the list's adapter, which includes any header views, so they match the
        // positions performItemClick expects; a list with no adapter returns -1.
        for (int position = 0; list.getAdapter() != null && position < list.getAdapter().getCount(); position++) {
            // Builds each row's view with no convertView and searches it for a shown TextView with
            // the exact text.
            if (Host.findShown(list.getAdapter().getView(position, null, list), text) != null) {
                return position;
            }
        }
        return -1;
    }

    private static ListView list(Activity activity, int id) {
        View view = activity.findViewById(id);
        // Pull-to-refresh screens wrap their ListView, so the inner list is taken; any other view
        // is cast directly and throws if it is not a ListView.
        return view instanceof PullToRefreshListView ? ((PullToRefreshListView) view).getRefreshableView() : (ListView) view;
    }

    private JsonObject illCase(String id) {
        // Reads the case JSON straight from the backend's store by id; an unknown id gives null.
        return host.backend.store.illCases.get(id);
    }

    private String section(String caseId, String typeId, String field) {
        // Throws if the case id is unknown; the case's contents map holds one object per section
        // id.
        JsonObject contents = illCase(caseId).getAsJsonObject("contents");
        // Returns null when the section is missing, for example section("7001", "101",
        // "contentTxt") reads contents["101"]["contentTxt"] or gives null if contents has no
        // "101".
        return contents.has(typeId) ? contents.getAsJsonObject(typeId).get(field).getAsString() : null;
    }

    /** The first picture's address of the case's section, checked to name a file the stand-in keeps. */
    private String keptPicture(String caseId, String typeId) {
        JsonArray images = illCase(caseId).getAsJsonObject("contents").getAsJsonObject(typeId).getAsJsonArray("contentImages");
        // Expects exactly one picture, so this check holds only for a section that received a
        // single upload.
        assertEquals(1, images.size());
        String url = images.get(0).getAsString();
        assertTrue(url, url.startsWith("http://"));
        assertNotNull(url, host.backend.store.file(url.replaceFirst("^http://[^/]+", "")));
        return url;
    }

    /** A card message of the follow-up order's doctor in its chat. */
    private void followUpCard(String title, String... param) {
        JsonObject card = new JsonObject();
        // The content repeats the title because tapCard looks for the text title + "\n" + title.
        card.addProperty("title", title);
        card.addProperty("content", title);
        JsonObject params = new JsonObject();
        // Reads the arguments as key and value pairs, so ("bizType", "12") becomes
        // {"bizType":"12"}; an odd last argument has no value and is dropped.
        for (int i = 0; i + 1 < param.length; i += 2) {
            params.addProperty(param[i], param[i + 1]);
        }
        card.add("param", params);
        // Posts the card into group g5005 as user 2002, the same id the ordered test checks as the
        // order's doctorId; the 6 is passed through as is.
        host.backend.store.addMessage("g5005", "2002", 6, title, card, null);
    }

    /** Taps the chat's card with that title. */
    private void tapCard(Activity chat, String title) {
        // Waits for the card to be rendered before searching for it, because the chat loads its
        // messages after it opens.
        assertTrue(host.runUntil(() -> Host.findShown(chat.getWindow().getDecorView(), title + "\n" + title) != null));
        TextView card = Host.findShown(chat.getWindow().getDecorView(), title + "\n" + title);
        // The click goes to the text view's parent, not to the text itself.
        host.click((View) card.getParent());
    }

    /** Submits the follow-up form the web view shows, as its page's form does. */
    private void submitForm(String pageUrl, String answer) throws Exception {
        // Appends the answer with "&", so the page address must already contain a query; the
        // answer is URL-encoded as UTF-8, and the request goes to the address the web view loaded.
        HttpURLConnection page = (HttpURLConnection) new URL(pageUrl + "&answer=" + URLEncoder.encode(answer, "UTF-8")).openConnection();
        try (InputStream in = page.getInputStream()) {
            // The page body must contain 已提交, which confirms the backend accepted the answer.
            assertTrue(new String(in.readAllBytes(), "UTF-8").contains("已提交"));
        }
    }

    // ---- a follow-up plan template and its order; the plan of my follow-up order and its forms ----

    @Test
    public void followUpTemplateIsOrderedAndMyFollowUpPlansFormsAreFilled() throws Exception {
        MainActivity main = logIn();
        // Both cards are added before the chat opens, so its first message load already includes
        // them; bizId 4005 is the template the order should use.
        followUpCard("糖尿病随访", "bizType", "100", "bizId", "4005");
        followUpCard("随访计划", "bizType", "12");
        FollowTableChatActivity chat = chat(main, "g5005", FollowTableChatActivity.class);

        tapCard(chat, "糖尿病随访");
        FollowEditActivity template = host.runUntilShown(FollowEditActivity.class);
        assertTrue(shows(template, "出院后30天随访：血糖记录、饮食问卷与复诊提醒。"));
        // The order count is taken before submitting, so exactly one new order can be checked
        // afterwards.
        int orders = host.backend.store.orders.size();
        FillInfoActivity form = open(template, R.id.btn_submit, FillInfoActivity.class);
        PatientListActivity patients = open(form, R.id.choose_patinent, PatientListActivity.class);
        tapRow(list(patients, R.id.refreshlistview), "张大山");
        // The chosen patient only reaches the form once the patient list's result is delivered to
        // it.
        returnResult(patients, FillInfoActivity.class);
        ((EditText) form.findViewById(R.id.edit_desc)).setText("出院后血糖偏高");
        host.click(form.findViewById(R.id.submit_txt));
        // A new order leads on to VerifyActivity, and the order count is checked only after that
        // screen appears.
        host.runUntilShown(VerifyActivity.class);
        assertEquals(orders + 1, host.backend.store.orders.size());
        JsonObject ordered = null;
        // Leaves in ordered the last value the store's orders map iterates over, and the checks
        // that follow treat that as the order just made.
        for (JsonObject order : host.backend.store.orders.values()) {
            ordered = order;
        }
        // The order's packId is the card's bizId, and its doctorId is the card's sender 2002.
        assertEquals("4005", ordered.get("packId").getAsString());
        assertEquals(5, ordered.get("orderType").getAsInt());
        assertEquals("2002", ordered.get("doctorId").getAsString());
        // Finishes VerifyActivity, the form and the template so the follow-up chat is in front
        // again for the second card.
        host.current().finish();
        form.finish();
        template.finish();

        tapCard(host.runUntilShown(FollowTableChatActivity.class), "随访计划");
        FollowOrderActivity plan = host.runUntilShown(FollowOrderActivity.class);
        assertTrue(shows(plan, "第1天"));
        assertTrue(shows(plan, "血糖记录表"));
        // Before any answer the plan marks the form 未回答; this is read at once because 血糖记录表 was
        // already awaited.
        assertTrue(Host.texts(plan).contains("未回答"));
        tapText(plan, "血糖记录表");
        FollowWebActivity web = host.runUntilShown(FollowWebActivity.class);
        String url = shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl();
        // The loaded page address carries the follow-up order 5005 and plan day 1, and submitForm
        // reuses that address.
        assertTrue(url, url.contains("orderId=5005") && url.contains("day=1"));
        submitForm(url, "空腹血糖6.8");
        // The backend keeps answers under followAnswers keyed by day, so day 1's answer is stored
        // under "1".
        assertEquals("空腹血糖6.8", host.backend.store.orders.get("5005").getAsJsonObject("followAnswers").get("1").getAsString());
        web.finish();
        plan.finish();

        // The plan is reopened from the chat's right menu rather than a card, and it now reads the
        // stored answer and shows 已回答.
        menu(host.runUntilShown(FollowTableChatActivity.class), R.id.right_menu, R.id.follow_plan);
        FollowOrderActivity again = host.runUntilShown(FollowOrderActivity.class);
        assertTrue(shows(again, "已回答"));
    }

    // ---- the case of an order ----

    @Test
    public void caseOfAnOrderShowsFromItsChat() {
        PatientDiseaseInfoActivity info = caseOfChat(logIn());
        // The order number shown is the order id 5001 with NO in front.
        assertTrue(shows(info, "订单：NO5001"));
        List<String> texts = Host.texts(info);
        assertTrue(texts.toString(), texts.containsAll(List.of("北京市 东城区", "13800000001", "175cm", "70kg", "主诉：",
                "反复头晕两周，血压偏高", "现病史：", "就诊类型：", "门诊咨询", "图文咨询记录", "门诊咨询记录", "检查单", "血常规")));
        // The fixture case leaves the 诊治情况 section empty, and the screen shows no row for an empty
        // section.
        assertFalse("an empty section shows no row", texts.contains("诊治情况："));

        host.click(info.findViewById(R.id.order_ray));
        OrderInfoDetailActivity order = host.runUntilShown(OrderInfoDetailActivity.class);
        // The order row hands the order id to the order detail screen as the "orderId" extra.
        assertEquals("5001", order.getIntent().getStringExtra("orderId"));
    }

    // ---- editing a case: the complaint with a photo, the visit date, a history section; adding a record ----

    @Test
    public void caseSectionsAreEditedWithPhotosAndARecordIsAdded() throws Exception {
        PatientDiseaseInfoActivity info = caseOfChat(logIn());
        PatientDiseaseDataActivity sections = open(info, R.id.case_edit_tv, PatientDiseaseDataActivity.class);
        ListView rows = sections.findViewById(R.id.refreshlistview);
        // Waiting for the complaint's text, and not only the row label, ensures the case data has
        // filled the rows.
        assertTrue(host.runUntil(() -> Host.findShown(rows, "反复头晕两周，血压偏高") != null));

        tapRow(rows, "主诉");
        AddPatientDiseaseActivity complaint = host.runUntilShown(AddPatientDiseaseActivity.class);
        ((EditText) complaint.findViewById(R.id.edit_desc)).setText("反复头晕三周，晨起明显");
        GridView grid = complaint.findViewById(R.id.noscrollgridview);
        // Clicks the grid's first cell, which opens the gallery picker while no picture has been
        // added yet.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        CustomGalleryActivity gallery = host.runUntilShown(CustomGalleryActivity.class);
        File photo = Host.picture(new File(complaint.getCacheDir(), "head.png"));
        // The gallery's result is delivered by hand with the picked file paths under "allPath" as
        // a String array.
        shadowOf(complaint).receiveResult(gallery.getIntent(), Activity.RESULT_OK,
                new Intent().putExtra("allPath", new String[] {photo.getPath()}));
        gallery.finish();
        // After one picture is picked the grid's adapter holds two items.
        assertTrue(host.runUntil(() -> grid.getAdapter().getCount() == 2));
        host.click(complaint.findViewById(R.id.save));
        assertTrue(toastSays("保存成功！"));
        // The complaint is stored under section "101" of case 7001, and its picture is checked
        // next.
        assertEquals("反复头晕三周，晨起明显", section("7001", "101", "contentTxt"));
        keptPicture("7001", "101");
        returnResult(complaint, PatientDiseaseDataActivity.class);

        tapRow(rows, "就诊时间");
        // Confirming the date dialog without changing it saves today's date.
        tapInDialog("确定");
        // The stored visit time is the string form of the long that TimeUtils.s_str_2_long returns
        // for TimeUtils.getToday().
        assertTrue(host.runUntil(() -> section("7001", "visitTime", "contentTxt").equals(
                String.valueOf(TimeUtils.s_str_2_long(TimeUtils.getToday())))));

        tapRow(rows, "家族史");
        AddPatientDiseaseActivity family = host.runUntilShown(AddPatientDiseaseActivity.class);
        ((EditText) family.findViewById(R.id.edit_desc)).setText("母亲有高血压。");
        host.click(family.findViewById(R.id.save));
        // The family history row saves into section "104"; the save is polled because it finishes
        // asynchronously.
        assertTrue(host.runUntil(() -> "母亲有高血压。".equals(section("7001", "104", "contentTxt"))));
        returnResult(family, PatientDiseaseDataActivity.class);
        // The sections screen's back button finishes it with its result, which is then delivered
        // to the case screen so it reloads both edits.
        host.click(sections.findViewById(R.id.back));
        returnResult(sections, PatientDiseaseInfoActivity.class);
        assertTrue(shows(info, "反复头晕三周，晨起明显"));
        assertTrue(shows(info, "母亲有高血压。"));

        PatientAddDataActivity record = open(info, R.id.tv_add_record, PatientAddDataActivity.class);
        // A new record starts with the kind 复诊 until another kind is chosen.
        assertTrue(shows(record, "复诊"));
        PatientSeekIllInitActivity kinds = open(record, R.id.layout_type, PatientSeekIllInitActivity.class);
        tapRow(list(kinds, R.id.listView), "检查结果");
        returnResult(kinds, PatientAddDataActivity.class);
        assertTrue(shows(record, "检查结果"));
        ((EditText) record.findViewById(R.id.edit_desc)).setText("心电图正常");
        GridView pictures = record.findViewById(R.id.noscrollgridview);
        pictures.performItemClick(pictures.getChildAt(0), 0, 0);
        SelectPictureActivity picker = host.runUntilShown(SelectPictureActivity.class);
        ArrayList<String> picked = new ArrayList<>(List.of(Host.picture(new File(record.getCacheDir(), "ecg.png")).getPath()));
        shadowOf(record).receiveResult(picker.getIntent(), Activity.RESULT_OK,
                new Intent().putExtra("intent_selected_picture", picked).putExtra("from", 0));
        picker.finish();
        // Saving waits until the first grid item is an http address, meaning the picture has
        // finished uploading and the record stores the uploaded file's address rather than the
        // local path.
        assertTrue(host.runUntil(() -> String.valueOf(((GridView) record.findViewById(R.id.noscrollgridview)).getAdapter().getItem(0)).startsWith("http://")));
        host.click(record.findViewById(R.id.btn_right));
        assertTrue(toastSays("添加成功！"));
        JsonArray seeks = illCase("7001").getAsJsonArray("seeks");
        // The new record is the last entry of the case's seeks array.
        JsonObject seek = seeks.get(seeks.size() - 1).getAsJsonObject();
        assertEquals("检查结果", seek.get("typeName").getAsString());
        assertEquals("心电图正常", seek.get("contentTxt").getAsString());
        String url = seek.getAsJsonArray("contentImages").get(0).getAsString();
        // As in keptPicture, the picture's path after the host must name a file the store keeps.
        assertNotNull(url, host.backend.store.file(url.replaceFirst("^http://[^/]+", "")));
        returnResult(record, PatientDiseaseInfoActivity.class);
        assertTrue(shows(info, "心电图正常"));
    }

    @Test
    public void aCaseFilledFromTheCaseScreenOfAnOrderWithoutOneIsThatOrdersCase() {
        // Order 5002 is opened the same way as 5001 but has its own order number, and the
        // complaint saved here must show on its case screen.
        menu(chat(logIn(), "g5002", Patient2DoctorChatActivity.class), R.id.detail_btn, R.id.illness_info);
        PatientDiseaseInfoActivity info = host.runUntilShown(PatientDiseaseInfoActivity.class);
        assertTrue(shows(info, "订单：NO5002"));
        AddPatientDiseaseActivity complaint = complaintEditor(info);
        ((EditText) complaint.findViewById(R.id.edit_desc)).setText("夜间胸闷一周");
        host.click(complaint.findViewById(R.id.save));
        assertTrue(toastSays("保存成功！"));
        // The editor's result goes back to the sections screen, whose own result then goes back to
        // the case screen.
        PatientDiseaseDataActivity sections = returnResult(complaint, PatientDiseaseDataActivity.class);
        host.click(sections.findViewById(R.id.back));
        returnResult(sections, PatientDiseaseInfoActivity.class);
        assertTrue(shows(info, "夜间胸闷一周"));
    }

    // ---- the patient's basic data on a case ----

    @Test
    public void patientsBasicDataOnACaseIsEditedAndSaved() {
        PatientDiseaseInfoActivity info = caseOfChat(logIn());
        PatientBaseInfoActivity base = open(info, R.id.edit_tv, PatientBaseInfoActivity.class);
        assertTrue(shows(base, "工程师"));
        // The editor opens filled with the case's name, sex, height, weight and marital status.
        assertTrue(Host.texts(base).containsAll(List.of("张三", "男", "175", "70", "已婚")));
        ((EditText) base.findViewById(R.id.edit_height)).setText("176");
        ((EditText) base.findViewById(R.id.edit_weight)).setText("68");
        ((EditText) base.findViewById(R.id.edit_job)).setText("教师");
        host.click(base.findViewById(R.id.layout_marriage));
        // The marriage row shows a choice on screen, and tapping 未婚 sets the marital status.
        tapText(base, "未婚");
        host.click(base.findViewById(R.id.btn_right));
        // A save that succeeds finishes the screen, so waiting for isFinishing means the save has
        // been answered.
        assertTrue(host.runUntil(base::isFinishing));
        JsonObject c = illCase("7001");
        assertEquals("176", c.get("height").getAsString());
        assertEquals("68", c.get("weight").getAsString());
        assertEquals("教师", c.get("job").getAsString());
        // Choosing 未婚 stores isMarried as false.
        assertFalse(c.get("isMarried").getAsBoolean());
        returnResult(base, PatientDiseaseInfoActivity.class);
        // The case screen shows height with the cm unit added once it reloads.
        assertTrue(shows(info, "176cm"));
    }

    // ---- my case records by patient; the case detail screen ----

    @Test
    public void myCaseRecordsByPatientAndTheCaseDetail() {
        MainActivity main = logIn();
        // The order list opens from the me tab, so that tab is selected first.
        host.click(main.findViewById(R.id.tab_me));
        MyOrderActivity orders = open(main, R.id.me_order, MyOrderActivity.class);
        ListView orderList = list(orders, R.id.refreshlistview);
        // The list holds header views, so it waits for at least one row beyond them.
        assertTrue(host.runUntil(() -> orderList.getCount() > orderList.getHeaderViewsCount()));
        for (int position = orderList.getHeaderViewsCount(); position < orderList.getCount(); position++) {
            // Items are read with getItemAtPosition, which skips headers, and only order 5001's
            // row is clicked.
            if ("5001".equals(((OrderInfo) orderList.getItemAtPosition(position)).getOrderId())) {
                orderList.performItemClick(orderList.getAdapter().getView(position, null, orderList), position, 0);
            }
        }
        OrderInfoDetailActivity order = host.runUntilShown(OrderInfoDetailActivity.class);
        // Gives the order detail time to load before its patient row is searched.
        host.run(500);
        View patient = order.findViewById(R.id.patient_name);
        // Climbs from the patient name to the row with id item_lay, which is clicked to open the
        // patient's records.
        while (patient.getId() != R.id.item_lay) {
            patient = (View) patient.getParent();
        }
        host.click(patient);
        PatientMaterialActivity records = host.runUntilShown(PatientMaterialActivity.class);
        assertTrue(shows(records, "主诉：反复头晕两周，血压偏高"));
        // The records list both patients of this account with the complaint and doctor of each
        // case.
        assertTrue(Host.texts(records).containsAll(List.of("张三", "张大山", "医生：王医生", "主诉：口渴多饮一个月", "医生：赵医生")));

        tapRow(records.findViewById(R.id.expandablelist), "主诉：口渴多饮一个月");
        PatientDiseaseInfoActivity info = host.runUntilShown(PatientDiseaseInfoActivity.class);
        assertTrue(shows(info, "张大山"));
        // Opened from the records, the case screen hides the order row.
        assertFalse("a case from my records shows no order", info.findViewById(R.id.order_ray).isShown());
        info.finish();
        records.finish();
        order.finish();
        orders.finish();

        // The record folder opens from the main screen's me_record entry once the earlier screens
        // are finished.
        MedicalRecordFolderActivity folder = open(host.runUntilShown(MainActivity.class), R.id.me_record, MedicalRecordFolderActivity.class);
        assertTrue(shows(folder, "王医生"));
        tapRow(list(folder, R.id.pull_refresh_listview), "王医生");
        PatientDetailNewActivity detail = host.runUntilShown(PatientDetailNewActivity.class);
        // The first line of the detail starts with name and sex; the rest is not checked.
        assertTrue(host.runUntil(() -> Host.texts(detail).stream().anyMatch(t -> t.startsWith("张三，男，"))));
        // 未填写 appears for a section that has no content.
        assertTrue(Host.describe(detail), Host.texts(detail).containsAll(List.of("反复头晕两周，血压偏高", "高血压病史三年，无糖尿病。", "未填写", "图文咨询记录")));
        PatientAddzhusuActivity complaint = open(detail, R.id.layout_zhusu, PatientAddzhusuActivity.class);
        assertEquals("反复头晕两周，血压偏高", ((EditText) complaint.findViewById(R.id.edit_desc)).getText().toString());
        // Opened from the folder, the complaint screen is read-only: the text box is disabled and
        // save is hidden.
        assertFalse("the record folder only shows", complaint.findViewById(R.id.edit_desc).isEnabled());
        assertFalse(complaint.findViewById(R.id.save).isShown());
        complaint.finish();
        PatientBaseInfoActivity base = open(host.runUntilShown(PatientDetailNewActivity.class), R.id.layout_base_info, PatientBaseInfoActivity.class);
        assertTrue(shows(base, "工程师"));
        // The basic data screen opened from the folder is read-only too, with its fields disabled.
        assertFalse(base.findViewById(R.id.edit_height).isEnabled());
        base.finish();

        host.click(host.runUntilShown(PatientDetailNewActivity.class).findViewById(R.id.view_drugs));
        AdviceActivity advice = host.runUntilShown(AdviceActivity.class);
        assertTrue(shows(advice, "张三的用药建议"));
        // The drug line is found in Host.describe output rather than among the screen's texts.
        assertTrue(host.runUntil(() -> Host.describe(advice).contains("阿司匹林肠溶片  100mg×30片")));
    }

    // ---- a consultation's members and a member's profile ----

    @Test
    public void consultationMembersAndThePatientsProfile() {
        Patient2DoctorConsultationChatActivity chat = chat(logIn(), "g5007", Patient2DoctorConsultationChatActivity.class);
        // The consultation chat's menu hides its 健康管理组 entry: the members screen opens as that entry starts it.
        chat.startActivity(new Intent(chat, ConsultationMemberActivity.class).putExtra("orderId", "5007"));
        ConsultationMemberActivity members = host.runUntilShown(ConsultationMemberActivity.class);
        // The other doctor's name is read from user 2003 in the store rather than written into the
        // test.
        String other = host.backend.store.users.get("2003").get("name").getAsString();
        assertTrue(shows(members, other));
        assertTrue(Host.texts(members).containsAll(List.of("王医生", "张大山", "男")));

        // The members screen keeps patients and doctors in separate lists, and each is tapped by
        // its text.
        tapRow(members.findViewById(R.id.patient_list), "张大山");
        ConsultPatientActivity patient = host.runUntilShown(ConsultPatientActivity.class);
        assertTrue(shows(patient, "13800000011"));
        assertTrue(Host.texts(patient).containsAll(List.of("张大山", "男", "北京市 朝阳区")));
        host.click(patient.findViewById(R.id.btn_left));
        // The left button on the patient profile finishes that screen.
        assertTrue(patient.isFinishing());

        tapRow(members.findViewById(R.id.doctor_group_list), other);
        DoctorInfoActivity doctor = host.runUntilShown(DoctorInfoActivity.class);
        // Tapping a doctor opens that doctor's profile with the user id as the "friendId" extra.
        assertEquals("2003", doctor.getIntent().getStringExtra("friendId"));
    }

    // ---- treatment records of an order, with pictures and voice ----

    @Test
    public void treatmentRecordsOfAnOrderWithPictureAndVoice() throws Exception {
        // The voice bytes are checked later against the downloaded file, so any distinct content
        // works.
        byte[] voice = {1, 2, 3, 4, 5};
        // keepFile returns the file's path on the backend, and the timeLong=12 query makes the
        // record show 12s.
        String voiceUrl = "http://192.168.3.7:9000" + host.backend.store.keepFile("advice.amr", "audio/amr", voice) + "?timeLong=12";
        // The picture is a real image file from Host.picture, read back as bytes for the store to
        // keep.
        String pictureUrl = "http://192.168.3.7:9000" + host.backend.store.keepFile("xray.png", "image/png",
                Files.readAllBytes(Host.picture(new File(RuntimeEnvironment.getApplication().getCacheDir(), "xray.png")).toPath()));
        // Only the records of order 5004 get the voice and the picture.
        for (JsonObject record : host.backend.store.cureRecords) {
            if ("5004".equals(record.get("orderId").getAsString())) {
                record.getAsJsonArray("voices").add(voiceUrl);
                record.getAsJsonArray("images").add(pictureUrl);
            }
        }
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Every media source reports a 12000 ms duration, so preparing a player does not fail.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(12_000, 0));
        // Collects each created player's shadow so the test can check the data source that
        // playback used.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));

        Patient2DoctorChatActivity chat = chat(logIn(), "g5001", Patient2DoctorChatActivity.class);
        menu(chat, R.id.detail_btn, R.id.treatment_record);
        TreatmentRecordActivity records = host.runUntilShown(TreatmentRecordActivity.class);
        ListView list = list(records, R.id.pull_refresh_listview);
        // Two records are expected once header views are subtracted.
        assertTrue(host.runUntil(() -> list.getCount() - list.getHeaderViewsCount() == 2));
        List<String> texts = Host.texts(records);
        // One record is labelled as the current consultation with a (本次咨询) suffix.
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.endsWith("(本次咨询)")));
        assertTrue(texts.toString(), texts.containsAll(List.of("诊疗记录", "12s", "血常规、血脂四项。")));
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.startsWith("低盐饮食，规律监测血压，一个月后复诊。")));

        TextView length = Host.findShown(records.getWindow().getDecorView(), "12s");
        // Clicks the duration's parent view to start playback.
        host.click((View) length.getParent());
        assertTrue(host.runUntil(() -> !players.isEmpty()));
        // Tapping the voice downloads it into the download folder of external storage before
        // playing; exactly one .amr file is expected there.
        File[] downloaded = new File(Environment.getExternalStorageDirectory(), "download").listFiles((dir, name) -> name.endsWith(".amr"));
        assertEquals(1, downloaded.length);
        assertArrayEquals(voice, Files.readAllBytes(downloaded[0].toPath()));
        // The first player created plays the downloaded local file, not the remote address.
        assertEquals(DataSource.toDataSource(downloaded[0].getPath()), players.get(0).getDataSource());

        GridView grid = null;
        // Takes the last shown picture grid among the laid-out rows; other rows may hide the same
        // view.
        for (int i = 0; i < list.getChildCount(); i++) {
            View found = list.getChildAt(i).findViewById(R.id.picture);
            if (found instanceof GridView && found.isShown()) {
                grid = (GridView) found;
            }
        }
        assertNotNull(grid);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        PhotoViewerActivity viewer = host.runUntilShown(PhotoViewerActivity.class);
        // The viewer gets the stored picture address, the same one the record holds.
        assertEquals(pictureUrl, viewer.getIntent().getStringExtra("intent_extra_image_url"));
    }

    // ---- rules and branches ----

    @Test
    public void aFormCardOpensThePageTheServerLinksUnlessTheFormIsClosed() {
        MainActivity main = logIn();
        // One timestamp is used for both cards and for the expected dateTime in the page address.
        long day = System.currentTimeMillis();
        // Both cards share careItemId 77 and the current time and differ in type: this card passes
        // "2" and the next one "5".
        followUpCard("已关闭的问卷", "bizType", "8", "type", "2", "dateTime", String.valueOf(day), "careItemId", "77");
        followUpCard("饮食问卷", "bizType", "8", "type", "5", "dateTime", String.valueOf(day), "careItemId", "77");
        FollowTableChatActivity chat = chat(main, "g5005", FollowTableChatActivity.class);

        tapCard(chat, "已关闭的问卷");
        host.run(500);
        // Tapping the type "2" card leaves the chat in front and opens nothing.
        assertEquals(chat, host.current());

        tapCard(chat, "饮食问卷");
        FollowWebActivity web = host.runUntilShown(FollowWebActivity.class);
        assertTrue(host.runUntil(() -> shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl() != null));
        String url = shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl();
        // The page address carries the order, the card's type and careItemId, and the card's time
        // formatted by TimeUtils.getSimpleDate.
        assertTrue(url, url.contains("orderId=5005") && url.contains("type=5")
                && url.contains("dateTime=" + TimeUtils.getSimpleDate(day)) && url.contains("careItemId=77"));
        host.click(web.findViewById(R.id.btn_back));
        // The web screen's back button finishes it.
        assertTrue(web.isFinishing());
    }

    @Test
    public void anOrderWithoutACaseGetsOneOfTheVisitTypeChosen() {
        Patient2DoctorConsultationChatActivity chat = chat(logIn(), "g5007", Patient2DoctorConsultationChatActivity.class);
        // The case count is taken before the case screen opens, so the creation that follows can
        // be counted.
        int cases = host.backend.store.illCases.size();
        menu(chat, R.id.right_menu, R.id.illness_info);
        PatientDiseaseInfoActivity info = host.runUntilShown(PatientDiseaseInfoActivity.class);
        assertTrue(shows(info, "张大山"));
        assertTrue(shows(info, "订单：NO5007"));

        PatientDiseaseDataActivity sections = open(info, R.id.case_edit_tv, PatientDiseaseDataActivity.class);
        ListView rows = sections.findViewById(R.id.refreshlistview);
        assertTrue(host.runUntil(() -> Host.findShown(rows, "就诊类型") != null));
        // Opening the sections screen for order 5007 adds exactly one case to the store.
        assertEquals(cases + 1, host.backend.store.illCases.size());
        tapRow(rows, "就诊类型");
        SelectTreatmentType types = host.runUntilShown(SelectTreatmentType.class);
        // Choosing the consultation visit type finishes the chooser, and its result is then
        // delivered to the sections screen.
        host.click(types.findViewById(R.id.consultation_treatment_layout));
        assertTrue(host.runUntil(types::isFinishing));
        returnResult(types, PatientDiseaseDataActivity.class);
        assertTrue(host.runUntil(() -> Host.findShown(rows, "会诊咨询") != null));
        JsonObject created = null;
        // Takes the last case the store's map iterates over, and the checks below treat it as the
        // case just created.
        for (JsonObject c : host.backend.store.illCases.values()) {
            created = c;
        }
        assertEquals("6002", created.get("patientId").getAsString());
        // The new case belongs to patient 6002, and the consultation choice is stored as "3" in
        // its treateType section.
        assertEquals("3", created.getAsJsonObject("contents").getAsJsonObject("treateType").get("contentTxt").getAsString());
    }

    @Test
    public void caseEditorsKeepWhatTheCaseCannotTake() {
        AddPatientDiseaseActivity complaint = complaintEditor(caseOfChat(logIn()));
        ((EditText) complaint.findViewById(R.id.edit_desc)).setText("");
        host.click(complaint.findViewById(R.id.save));
        // An empty complaint is refused with a toast, the editor stays open, and the stored text
        // is unchanged.
        assertTrue(toastSays("主诉内容不能为空！"));
        assertFalse(complaint.isFinishing());
        assertEquals("反复头晕两周，血压偏高", section("7001", "101", "contentTxt"));
        // A save that does not reach the server says so and keeps the screen.
        host.backend.route("illcase/saveIllCaseTypeContent", request -> null);
        ((EditText) complaint.findViewById(R.id.edit_desc)).setText("夜间胸闷一周");
        host.click(complaint.findViewById(R.id.save));
        assertTrue(toastSays("网络异常，请检查网络"));
        // The network error keeps the editor open so that the text is not lost.
        assertFalse(complaint.isFinishing());
        complaint.finish();
        // The sections screen is finished too, so the case screen is in front for the next part.
        host.runUntilShown(PatientDiseaseDataActivity.class).finish();

        PatientAddDataActivity record = open(host.runUntilShown(PatientDiseaseInfoActivity.class), R.id.tv_add_record, PatientAddDataActivity.class);
        assertTrue(shows(record, "复诊"));
        host.click(record.findViewById(R.id.btn_right));
        assertTrue(toastSays("请上传病情图片或填写病情信息"));
        // Adding a record with neither text nor picture is refused, and the case keeps its single
        // fixture record.
        assertEquals(1, illCase("7001").getAsJsonArray("seeks").size());
        record.finish();

        PatientBaseInfoActivity base = open(host.runUntilShown(PatientDiseaseInfoActivity.class), R.id.edit_tv, PatientBaseInfoActivity.class);
        assertTrue(shows(base, "工程师"));
        ((EditText) base.findViewById(R.id.edit_height)).setText("1.75");
        host.click(base.findViewById(R.id.btn_right));
        // Gives the refused save time to answer, since the screen shows nothing that could be
        // awaited.
        host.run(1000);
        assertFalse("a refused save keeps the screen", base.isFinishing());
        // A decimal height is not saved, and the stored height stays "175".
        assertEquals("175", illCase("7001").get("height").getAsString());
    }

    @Test
    public void caseOfAFinishedOrderOrFromMyRecordsIsOnlyShown() {
        // The order's status is changed before logging in, so the chat and case screens load the
        // finished order.
        host.backend.store.orders.get("5001").addProperty("orderStatus", 4);
        MainActivity main = logIn();
        PatientDiseaseInfoActivity info = caseOfChat(main);
        PatientBaseInfoActivity base = open(info, R.id.edit_tv, PatientBaseInfoActivity.class);
        assertTrue(shows(base, "工程师"));
        // For this order the basic data screen is read-only, with no save button and disabled
        // fields.
        assertFalse(base.findViewById(R.id.btn_right).isShown());
        assertFalse(base.findViewById(R.id.edit_height).isEnabled());
        base.finish();
        info.finish();

        // My own picture beside my message in the chat leads to my case records.
        Patient2DoctorChatActivity chat = host.runUntilShown(Patient2DoctorChatActivity.class);
        TextView mine = Host.findShown(chat.getWindow().getDecorView(), "王医生您好，最近头晕，血压150/95，需要调药吗？");
        View row = mine;
        // Climbs from the message text until a parent contains the chat_head_iv view, which is the
        // picture shown beside this message.
        while (row.findViewById(R.id.chat_head_iv) == null) {
            row = (View) row.getParent();
        }
        host.click(row.findViewById(R.id.chat_head_iv));
        PatientMaterialActivity records = host.runUntilShown(PatientMaterialActivity.class);
        assertTrue(shows(records, "主诉：反复头晕两周，血压偏高"));
        // A case opened from my records is read-only as well, as the hidden save button below
        // shows.
        tapRow(records.findViewById(R.id.expandablelist), "主诉：反复头晕两周，血压偏高");
        PatientDiseaseInfoActivity fromRecords = host.runUntilShown(PatientDiseaseInfoActivity.class);
        assertTrue(shows(fromRecords, "张三"));
        PatientBaseInfoActivity shown = open(fromRecords, R.id.edit_tv, PatientBaseInfoActivity.class);
        assertTrue(shows(shown, "工程师"));
        assertFalse(shown.findViewById(R.id.btn_right).isShown());
    }

    @Test
    public void caseDetailOfAnOrderSavesASectionWithUploadedPictures() throws Exception {
        MainActivity main = logIn();
        // Nothing in this version opens the detail screen for an order (the record folder opens it to read only):
        // it opens through its own opener, as a caller would.
        PatientDetailNewActivity.openUI(main, "5001", null);
        // Opened for order 5001, the detail screen shows case 7001's complaint.
        PatientDetailNewActivity detail = host.runUntilShown(PatientDetailNewActivity.class);
        assertTrue(shows(detail, "反复头晕两周，血压偏高"));
        PatientAddzhusuActivity complaint = open(detail, R.id.layout_zhusu, PatientAddzhusuActivity.class);
        ((EditText) complaint.findViewById(R.id.edit_desc)).setText("头晕伴耳鸣");
        GridView grid = complaint.findViewById(R.id.noscrollgridview);
        // The first cell starts the picture picker, whose result is delivered by hand with the
        // selected paths.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        SelectPictureActivity picker = host.runUntilShown(SelectPictureActivity.class);
        ArrayList<String> picked = new ArrayList<>(List.of(Host.picture(new File(complaint.getCacheDir(), "ear.png")).getPath()));
        shadowOf(complaint).receiveResult(picker.getIntent(), Activity.RESULT_OK,
                new Intent().putExtra("intent_selected_picture", picked).putExtra("from", 0));
        picker.finish();
        // The new picture, tapped before its upload answers, shows from the phone.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        // Before the upload answers, the viewer gets the local file path that was picked.
        assertEquals(picked.get(0), host.runUntilShown(PhotoViewerActivity.class).getIntent().getStringExtra("intent_extra_image_url"));
        host.current().finish();
        // Waits until the latest dialog is closed before saving; a NullPointerException follows if
        // no dialog was ever shown.
        assertTrue(host.runUntil(() -> !ShadowDialog.getLatestDialog().isShowing()));
        host.click(complaint.findViewById(R.id.save));
        assertTrue(toastSays("保存成功！"));
        assertEquals("头晕伴耳鸣", section("7001", "101", "contentTxt"));
        // After the save, the complaint section holds exactly one uploaded picture kept by the
        // store.
        keptPicture("7001", "101");
        returnResult(complaint, PatientDetailNewActivity.class);
        // The detail screen shows the new complaint once the editor's result has reached it.
        assertTrue(shows(detail, "头晕伴耳鸣"));
    }

    @Test
    public void withoutRecordsTheTreatmentScreenSaysSo() {
        // Every cure record is removed before logging in, so the treatment screen loads an empty
        // list.
        host.backend.store.cureRecords.clear();
        Patient2DoctorChatActivity chat = chat(logIn(), "g5001", Patient2DoctorChatActivity.class);
        menu(chat, R.id.detail_btn, R.id.treatment_record);
        TreatmentRecordActivity records = host.runUntilShown(TreatmentRecordActivity.class);
        assertTrue(shows(records, "暂无咨询记录"));
    }
}
