/*
 * Runs the doctor assistant's consultation screens for one phone order against the host's backend
 * store and checks both what each screen shows and what the store holds afterwards. Every test
 * gets its own Host, logs in, reaches a screen either by launching it with the chat's extras or
 * through a conversation's menu, drives it with clicks and by running the host until a condition
 * holds, then reads the order, the guide's notes or the uploaded files from the store. The chat
 * helper handles the menu popup, which can be covered by the chat's state bar and has to be opened
 * twice.
 */
package com.bellalia.dgrouppatient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.bellalia.dgrouppatient.ui.MainActivity;
import com.bellalia.dgrouppatient.ui.consultation.PatientBaseInfoActivity;
import com.bellalia.dgrouppatient.ui.doctor.DiseaseDataActivity2;
import com.bellalia.dgrouppatient.ui.doctor.DiseaseDataForGuideActivity;
import com.bellalia.dgrouppatient.ui.doctor.DoctorInfoActivity;
import com.bellalia.dgrouppatient.ui.doctor.FindDoctorActivity;
import com.bellalia.gallery.CustomGalleryActivity;
import com.bellalia.im.httppolling.activities.FollowTableChatActivity;
import com.bellalia.im.httppolling.activities.Patient2GuideChatActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * The doctor assistant's screens for a phone consultation order: picking another doctor for the order (opened with
 * the intent the assistant chat's "change doctor" sends), and the order's illness description and photos, from the
 * assistant chat's menu; and an order's medical record, from the follow-up chat's menu.
 */
@RunWith(RobolectricTestRunner.class)
public class DoctorAssistantTest {

    /**
     * A new Host per test, so store changes one test makes (a new doctor, photos, description)
     * never reach another.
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

    /** The assistant's doctor list for 李四's pending phone order 5102, as the assistant chat's "change doctor" opens it. */
    private FindDoctorActivity findDoctor() {
        // Logs in as the patient of the pending phone order; the groupId and orderId extras must
        // name that order and its guide group in the store.
        host.logIn("13800000002");
        host.launch(new Intent(RuntimeEnvironment.getApplication(), FindDoctorActivity.class)
                .putExtra("groupId", "g5102").putExtra("orderId", "5102"));
        FindDoctorActivity find = host.runUntilShown(FindDoctorActivity.class);
        // One more second after the screen shows, so the first page of doctors has loaded before
        // the list is counted.
        host.run(1000);
        return find;
    }

    private static ListView doctors(FindDoctorActivity find) {
        // The pull-to-refresh wrapper holds the real ListView, whose count and rows the tests
        // read.
        return ((PullToRefreshListView) find.findViewById(R.id.lvDoctor)).getRefreshableView();
    }

    /** Opens the conversation's chat from the service tab's list. */
    private <T extends Activity> T chat(MainActivity main, String groupId, Class<T> cls) {
        host.click(main.findViewById(R.id.tab_service));
        ListView conversations = main.findViewById(R.id.doctorSessionListView);
        // Waits for both adapter items and laid-out child views, since the tap needs a drawn row.
        assertTrue(host.runUntil(() -> conversations.getCount() > 0 && conversations.getChildCount() > 0));
        host.tapConversation(conversations, groupId);
        T chat = host.runUntilShown(cls);
        host.click(chat.findViewById(R.id.right_menu));
        // The menu is a PopupWindow, so its entry is found through the latest popup Robolectric
        // recorded; the same illness_info entry serves both chat types used here.
        View entry = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.illness_info);
        if (entry == null) {
            // the chat's state bar popped up after the menu: the menu is opened again
            host.click(chat.findViewById(R.id.right_menu));
            entry = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.illness_info);
        }
        host.click(entry);
        return chat;
    }

    /** The illness screen of 李四's phone consultation, from the menu of the assistant's chat for the order. */
    private DiseaseDataForGuideActivity illness() {
        chat(host.logIn("13800000002"), "g5102", Patient2GuideChatActivity.class);
        DiseaseDataForGuideActivity illness = host.runUntilShown(DiseaseDataForGuideActivity.class);
        // The patient's name appearing in the selector shows the order's data has loaded into the
        // screen.
        assertTrue(host.runUntil(() -> "李四".equals(((TextView) illness.findViewById(R.id.select_patient_txt)).getText().toString())));
        return illness;
    }

    private static JsonObject order(Host host, String id) {
        // Reads the store directly, so it reflects what the screen's requests changed.
        return host.backend.store.orders.get(id);
    }

    private static String notes(Host host) {
        JsonObject guide = host.backend.store.guides.get("g5102");
        // An empty string when the guide has no notes, so the callers' contains checks fail
        // instead of throwing.
        return guide.has("notes") ? guide.get("notes").toString() : "";
    }

    @Test
    public void pickAnotherDoctorForTheOrder() {
        FindDoctorActivity find = findDoctor();
        ListView list = doctors(find);
        // Only one doctor is listed before any filter is tapped.
        assertEquals(1, list.getCount());

        host.click(find.findViewById(R.id.tvJobTitle));
        // Tapping the job title filter reloads the list, which then holds three doctors.
        assertTrue(host.runUntil(() -> list.getCount() == 3));
        assertTrue(Host.texts(find).containsAll(List.of("王医生", "孙医生", "北京协和医院", "心内科,主任医师")));
        // Taps position 1, the second row, with a freshly built row view standing in for the drawn
        // one.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        DoctorInfoActivity info = host.runUntilShown(DoctorInfoActivity.class);
        assertEquals("预约医生", ((TextView) info.findViewById(R.id.consult_txt)).getText().toString());

        host.click(info.findViewById(R.id.consult_txt));
        // Booking closes both the profile and the doctor list.
        assertTrue(host.runUntil(() -> info.isFinishing() && find.isFinishing()));
        // The order now carries the picked doctor's id, and the guide's notes record the booking.
        assertEquals("2001", order(host, "5102").get("doctorId").getAsString());
        assertTrue(notes(host).contains("预约医生：王医生"));
    }

    @Test
    public void doctorFiltersAndAskingTheAssistantInstead() {
        FindDoctorActivity find = findDoctor();
        ListView list = doctors(find);

        host.click(find.findViewById(R.id.tvJobTitle));
        assertTrue(host.runUntil(() -> list.getCount() == 3));
        host.click(find.findViewById(R.id.tvHospital));
        // Each filter tap reloads the list: job title gives 3, then hospital 1, then city followed
        // by hospital again 4.
        assertTrue(host.runUntil(() -> list.getCount() == 1));
        host.click(find.findViewById(R.id.tvCity));
        host.click(find.findViewById(R.id.tvHospital));
        assertTrue(host.runUntil(() -> list.getCount() == 4));

        // Submitting without picking a doctor closes the list and writes the recommendation
        // request into the notes; the order is then expected to hold doctor 2002.
        host.click(find.findViewById(R.id.tvSubmit));
        assertTrue(host.runUntil(find::isFinishing));
        assertTrue(notes(host).contains("请医生助手帮我推荐名医"));
        assertEquals("2002", order(host, "5102").get("doctorId").getAsString());
    }

    @Test
    public void editTheIllnessDescriptionAndPhotosOfTheOrder() throws Exception {
        DiseaseDataForGuideActivity illness = illness();
        EditText desc = illness.findViewById(R.id.message_edt);
        assertEquals("想电话咨询胰岛素用法。", desc.getText().toString());

        GridView grid = illness.findViewById(R.id.gridview);
        // With no photos yet, position 0 of the grid is the add tile, and tapping it starts the
        // gallery for a result.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        // the gallery shows; the photo the user picks there comes back as its result
        Intent pick = shadowOf(illness).getNextStartedActivityForResult().intent;
        CustomGalleryActivity gallery = host.runUntilShown(CustomGalleryActivity.class);
        // The gallery is closed by hand because its result is delivered directly through
        // receiveResult with the same intent, which keeps the request code the screen expects.
        gallery.finish();
        shadowOf(illness).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("allPath", new String[] {photo()}));
        // One picked photo plus the add tile makes a count of 2.
        assertEquals(2, grid.getCount());
        // The photo is uploaded right after it is picked, before the description is submitted.
        assertTrue(host.runUntil(() -> host.backend.store.files.size() == 1));
        // Half a second more so the upload's reply is handled before submitting.
        host.run(500);

        desc.setText("注射胰岛素后仍然偏高，想问剂量。");
        host.click(illness.findViewById(R.id.report_submit_txt));
        assertTrue(host.runUntil(illness::isFinishing));
        assertEquals("更新成功", Host.toast());
        JsonObject order = order(host, "5102");
        assertEquals("注射胰岛素后仍然偏高，想问剂量。", order.get("diseaseDesc").getAsString());
        JsonArray images = order.getAsJsonArray("imgStringPath");
        assertEquals(1, images.size());
        // The order stores the uploaded file's URL, not the local path the gallery returned.
        assertTrue(images.get(0).getAsString().startsWith("http://"));
    }

    @Test
    public void illnessRefusalsEmptyDescriptionAndPhotoLimit() {
        // Eight photos, the limit the screen enforces.
        JsonArray eight = new JsonArray();
        for (int i = 0; i < 8; i++) {
            eight.add("http://127.0.0.1:8081/files/p" + i + ".png");
        }
        // Put in the store before the screen opens, so the screen loads all eight.
        order(host, "5102").add("imgStringPath", eight);
        DiseaseDataForGuideActivity illness = illness();

        GridView grid = illness.findViewById(R.id.gridview);
        // Eight photos plus the add tile makes 9; position 8 is the add tile, and tapping it only
        // shows the limit toast.
        assertTrue(host.runUntil(() -> grid.getCount() == 9));
        grid.performItemClick(grid.getAdapter().getView(8, null, grid), 8, 8);
        assertEquals("最多只能上传8张图片", Host.toast());

        ((EditText) illness.findViewById(R.id.message_edt)).setText("");
        host.click(illness.findViewById(R.id.report_submit_txt));
        assertTrue(host.runUntil(() -> "更新失败".equals(Host.toast())));
        assertTrue(!illness.isFinishing());
        assertEquals("想电话咨询胰岛素用法。", order(host, "5102").get("diseaseDesc").getAsString());
    }

    @Test
    public void medicalRecordOfAFollowUpOrder() {
        // Another account's follow-up conversation; the same menu entry here opens the order's
        // medical record.
        chat(host.logIn("13800000001"), "g5005", FollowTableChatActivity.class);
        DiseaseDataActivity2 record = host.runUntilShown(DiseaseDataActivity2.class);

        assertTrue(host.runUntil(() -> Host.texts(record).contains("父亲糖尿病出院后随访。")));
        assertTrue(Host.texts(record).toString(), Host.texts(record).stream().anyMatch(t -> t.startsWith("张大山，男，")));
        // The layout_jiwangshi section stays hidden for this order.
        assertEquals(View.GONE, record.findViewById(R.id.layout_jiwangshi).getVisibility());

        host.click(record.findViewById(R.id.layout_base_info));
        // The base info screen opens with nothing loaded, so its right button has nothing to save.
        PatientBaseInfoActivity base = host.runUntilShown(PatientBaseInfoActivity.class);
        host.click(base.findViewById(R.id.btn_right));
        assertEquals("nothing loaded to save: the screen stays", base, host.current());
    }

    /** A picture in the app's files, as the gallery returns its path. */
    private static String photo() throws Exception {
        // The app's own files directory, so the returned path is one the app can read.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "illness.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A small but real 8×8 PNG, so the picked photo has image bytes to show and upload.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }
}
