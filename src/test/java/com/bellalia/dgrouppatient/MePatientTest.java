/*
 * Robolectric tests that drive the patient app's me tab the way a user would, through a fresh Host
 * per test that starts the backend and resets the app. Each test logs in with a seeded phone and
 * opens an entry on the me tab. It then taps views, list rows and dialog texts, and checks both
 * what the screens show and what reached the backend's store. Screens opened for a result get no
 * automatic reply, so returnResult plays the system's part. Every wait polls through
 * Host.runUntil, so network and database work may finish later than the tap that started it.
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
import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bellalia.dgrouppatient.ui.MainActivity;
import com.bellalia.dgrouppatient.ui.consultation.PatientDetailNewActivity;
import com.bellalia.dgrouppatient.ui.me.AddPatientActivity;
import com.bellalia.dgrouppatient.ui.me.CityActivity;
import com.bellalia.dgrouppatient.ui.me.MaintainPatientInfoActivity;
import com.bellalia.dgrouppatient.ui.me.MedicalRecordFolderActivity;
import com.bellalia.dgrouppatient.ui.me.ProvinceActivity;
import com.bellalia.dgrouppatient.ui.me.UpdatePatientActivity;
import com.bellalia.dgrouppatient.widget.wheel.WheelView;
import com.bellalia.gallery.CustomGalleryActivity;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The me tab's patients (list, add, edit, delete, pick) with the area picker, and the medical record folder.
 */
@RunWith(RobolectricTestRunner.class)
public class MePatientTest {

    private Host host;

    @Before
    public void setUp() throws Exception {
        // The Host constructor clears the previous run's singletons and restarts the application,
        // so it must come before any screen is launched.
        host = new Host();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /** Logs in from the start, opens the me tab and taps the entry. */
    private <T extends Activity> T fromMe(String phone, int entry, Class<T> screen) {
        // logIn marks the guide pages as seen and types Host's fixed password, so the phone must
        // belong to a seeded account with that password.
        MainActivity main = host.logIn(phone);
        host.click(main.findViewById(R.id.tab_me));
        host.click(main.findViewById(entry));
        // Fails with an AssertionError naming the screen actually in front if the expected one
        // never appears within Host's time limit.
        return host.runUntilShown(screen);
    }

    private <T extends Activity> T open(Activity from, int id, Class<T> screen) {
        host.click(from.findViewById(id));
        return host.runUntilShown(screen);
    }

    private boolean shows(Activity activity, String text) {
        // Polls until a whole text on the screen equals the text; a partial match does not count.
        return host.runUntil(() -> Host.texts(activity).contains(text));
    }

    private boolean toastSays(String text) {
        // Only the latest toast is compared; when no toast has shown, Host.toast() gives null and
        // equals is false.
        return host.runUntil(() -> text.equals(Host.toast()));
    }

    /** The system's part when a screen opened for a result closes: its result goes to the screen that opened it. */
    private void returnResult(Activity caller, Activity finished) {
        // Polled because the screen may finish only after asynchronous work; its result is read
        // only once it is finishing.
        assertTrue(host.runUntil(finished::isFinishing));
        // The finished screen's own launch intent serves as the request, paired with the result
        // code and data it set before finishing.
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        host.run(300);
    }

    /** Taps (or long-presses) the list row that shows the text. */
    private void tapRow(ListView list, String text, boolean longPress) {
        for (int position = 0; position < list.getCount(); position++) {
            // Each row is built fresh from the adapter instead of read from the list's children,
            // so rows not laid out or scrolled away are found too.
            View row = list.getAdapter().getView(position, null, list);
            // Any TextView in the row must equal the text exactly, whether it is visible or not.
            if (Host.views(row).stream().anyMatch(v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()))) {
                if (longPress) {
                    // Calls the list's long-click listener directly, so one must be set; the
                    // position also serves as the row id.
                    list.getOnItemLongClickListener().onItemLongClick(list, row, position, position);
                } else {
                    list.performItemClick(row, position, position);
                }
                host.run(300);
                return;
            }
        }
        // Reached only when no row holds the text.
        throw new AssertionError("no row " + text);
    }

    private static ListView list(Activity activity, int id) {
        // The pull-to-refresh widget wraps the ListView that holds the app's adapter and
        // listeners.
        return ((PullToRefreshListView) activity.findViewById(id)).getRefreshableView();
    }

    /** Taps the text in the dialog in front, or in the screen when no dialog shows. */
    private void tapText(Activity activity, String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dialog counts only while it is still showing; otherwise a dismissed dialog would hide
        // the screen's texts.
        View root = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
        for (View view : Host.views(root)) {
            // isShown requires the view and every ancestor to be visible, so hidden copies of the
            // text are skipped; the first match, parents before children, is tapped.
            if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
                host.click(view);
                return;
            }
        }
        throw new AssertionError("no " + text + " to tap");
    }

    /** Opens the birthday picker, turns its year, month and day wheels and confirms. */
    private void pickBirthday(Activity form, int year, int month, int day) {
        host.click(form.findViewById(R.id.birthday_layout));
        // Wheel items count from zero: years from 1900, months and days from 1. For example,
        // 2015-06-01 becomes items 115, 5 and 0.
        int[] items = {year - 1900, month - 1, day - 1};
        int i = 0;
        // The wheels are set in view-tree order, which must be year, month, then day; a fourth
        // WheelView would run past the array.
        for (View view : Host.views(ShadowDialog.getLatestDialog().getWindow().getDecorView())) {
            if (view instanceof WheelView) {
                ((WheelView) view).setCurrentItem(items[i++]);
            }
        }
        // Still showing, the picker dialog is searched first, so its confirm button is the one
        // tapped.
        tapText(form, "确定");
    }

    /** Taps the avatar row; the gallery answers with a picture and the cropper with its square crop. */
    private void pickAvatar(Activity form, int row) throws Exception {
        // Tapping the avatar row starts the gallery; the test then answers for both the gallery
        // and the cropper.
        host.click(form.findViewById(row));
        CustomGalleryActivity gallery = host.runUntilShown(CustomGalleryActivity.class);
        File picked = Host.picture(new File(form.getCacheDir(), "picked.png"));
        // The chosen path travels under "allPath" as a one-element array, which is the form of the
        // gallery's reply.
        shadowOf(form).receiveResult(gallery.getIntent(), Activity.RESULT_OK,
                new Intent().putExtra("allPath", new String[] {picked.getPath()}));
        // Once finishing, the gallery is skipped by current(), so the form is back in front.
        gallery.finish();
        // Delivering the gallery's reply made the form start a crop screen for a result; its
        // request is read here to learn where the crop must be written.
        Intent crop = shadowOf(form).getNextStartedActivityForResult().intent;
        // Writes the crop where the form asked, at the path of its EXTRA_OUTPUT Uri.
        Host.picture(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        // The reply carries no data, so the form must read the crop from the file it named.
        shadowOf(form).receiveResult(crop, Activity.RESULT_OK, new Intent());
        host.run(1000);
    }

    private JsonObject patientNamed(String name) {
        // Searches the backend's stored patients by userName; the first match wins and null means
        // none, so tests use names that are unique.
        for (JsonObject patient : host.backend.store.patients.values()) {
            if (name.equals(patient.get("userName").getAsString())) {
                return patient;
            }
        }
        return null;
    }

    @Test
    public void patientsListAddAndEdit() throws Exception {
        MaintainPatientInfoActivity patients = fromMe("13800000001", R.id.me_patient, MaintainPatientInfoActivity.class);
        // Phone 13800000001 is the seeded account with a self record 张三 and a father 张大山.
        assertTrue(shows(patients, "张大山（父亲）"));
        // The row just after the "患者列表" heading is the account's own record, so it is listed
        // first.
        assertEquals("张三（本人）", Host.texts(patients).get(Host.texts(patients).indexOf("患者列表") + 1));

        AddPatientActivity form = open(patients, R.id.CommonTop_Right_Btn, AddPatientActivity.class);
        pickAvatar(form, R.id.avatar_layout);
        ((EditText) form.findViewById(R.id.name_edit)).setText("张小花");
        host.click(form.findViewById(R.id.gender_layout));
        tapText(form, "女");
        pickBirthday(form, 2015, 6, 1);
        ((EditText) form.findViewById(R.id.tel_edit)).setText("13800000012");
        // The area is picked on a province screen, which leads on to a city screen.
        ProvinceActivity provinces = open(form, R.id.areaRay, ProvinceActivity.class);
        assertTrue(shows(provinces, "浙江省"));
        tapRow((ListView) provinces.findViewById(R.id.refreshlistview), "浙江省", false);
        CityActivity cities = host.runUntilShown(CityActivity.class);
        assertTrue(shows(cities, "宁波市"));
        // The city screen's list has no id to find it by, so the first ListView in its view tree
        // is used.
        tapRow(Host.views(cities.getWindow().getDecorView()).stream().filter(v -> v instanceof ListView)
                .map(v -> (ListView) v).findFirst().get(), "杭州市", false);
        // Order matters: the city's reply goes to the province screen first, which then finishes
        // with the combined area for the form.
        returnResult(provinces, cities);
        returnResult(form, provinces);
        host.click(form.findViewById(R.id.relationRay));
        tapText(form, "子女");
        // The area shows as province and city joined by one space.
        assertTrue(Host.texts(form).containsAll(List.of("女", "浙江省 杭州市", "子女")));

        host.click(form.findViewById(R.id.CommonTop_Right_Btn));
        assertTrue(toastSays("添加成功"));
        JsonObject added = patientNamed("张小花");
        // "女" is stored as sex 2.
        assertEquals(2, added.get("sex").getAsInt());
        assertEquals("浙江省 杭州市", added.get("area").getAsString());
        // The new patient is filed under the logged-in account's user id.
        assertEquals("1001", added.get("userId").getAsString());
        String avatar = added.get("topPath").getAsString();
        assertTrue(avatar, avatar.startsWith("http://"));
        // The uploaded avatar is kept in the store under the path of its URL.
        assertNotNull(host.backend.store.file(Uri.parse(avatar).getPath()));
        assertTrue(shows(patients, "张小花（子女）"));

        tapRow(list(patients, R.id.my_patient_listView), "张大山（父亲）", false);
        UpdatePatientActivity edit = host.runUntilShown(UpdatePatientActivity.class);
        assertTrue(Host.texts(edit).containsAll(List.of("13800000011", "北京市 朝阳区", "父亲")));
        ((EditText) edit.findViewById(R.id.name_edit)).setText("张大川");
        ProvinceActivity area = open(edit, R.id.areaRay, ProvinceActivity.class);
        // This shortcut picks the whole city, so the stored area below is "上海市" alone.
        host.click(area.findViewById(R.id.tv_shanghai));
        returnResult(edit, area);
        host.click(edit.findViewById(R.id.CommonTop_Right_Btn));
        assertTrue(toastSays("修改成功"));
        // 6002 is the father's patient id in the seed.
        JsonObject father = host.backend.store.patients.get("6002");
        assertEquals("张大川", father.get("userName").getAsString());
        assertEquals("上海市", father.get("area").getAsString());
        assertTrue(shows(patients, "张大川（父亲）"));
    }

    @Test
    public void ownRecordKeepsRelationAndPhoneAndRenamesTheMeTab() {
        MaintainPatientInfoActivity patients = fromMe("13800000001", R.id.me_patient, MaintainPatientInfoActivity.class);
        assertTrue(shows(patients, "张三（本人）"));
        tapRow(list(patients, R.id.my_patient_listView), "张三（本人）", false);
        UpdatePatientActivity edit = host.runUntilShown(UpdatePatientActivity.class);
        // The own record locks the phone and the relation.
        assertFalse(edit.findViewById(R.id.tel_edit).isEnabled());
        assertFalse(edit.findViewById(R.id.relationRay).isClickable());
        ((EditText) edit.findViewById(R.id.name_edit)).setText("张三丰");
        host.click(edit.findViewById(R.id.CommonTop_Right_Btn));
        assertTrue(toastSays("修改成功"));
        // Renaming the own record also renames user 1001 itself.
        assertEquals("张三丰", host.backend.store.users.get("1001").get("name").getAsString());

        patients.finish();
        // current() skips finishing screens, so the main screen is in front again.
        MainActivity main = host.runUntilShown(MainActivity.class);
        // the system pauses the main screen under the others and resumes it when they close
        new Instrumentation().callActivityOnPause(main);
        new Instrumentation().callActivityOnResume(main);
        // The new name must appear on the main screen after it resumes.
        assertTrue(shows(main, "张三丰"));
    }

    @Test
    public void patientRefusalsAndDeletion() {
        MaintainPatientInfoActivity patients = fromMe("13800000001", R.id.me_patient, MaintainPatientInfoActivity.class);
        assertTrue(shows(patients, "张大山（父亲）"));
        AddPatientActivity form = open(patients, R.id.CommonTop_Right_Btn, AddPatientActivity.class);
        host.click(form.findViewById(R.id.CommonTop_Right_Btn));
        // Read at once: the click's run has already let the empty-name check show its toast.
        assertEquals("请填写姓名", Host.toast());
        ((EditText) form.findViewById(R.id.name_edit)).setText("王小二");
        host.click(form.findViewById(R.id.gender_layout));
        tapText(form, "男");
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        if (tomorrow.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR)) { // the wheels end with this year
            // Skipped when tomorrow falls in the next year, which the year wheel lacks.
            pickBirthday(form, tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH) + 1, tomorrow.get(Calendar.DATE));
            assertTrue(toastSays("出生年月不能大于今天"));
        }
        host.click(form.findViewById(R.id.CommonTop_Right_Btn));
        // Either way the form still has no birthday: the future date was refused, or was never
        // picked.
        assertEquals("请填写出生日期", Host.toast());
        pickBirthday(form, 2000, 1, 31);
        ((EditText) form.findViewById(R.id.tel_edit)).setText("1380000");
        ProvinceActivity provinces = open(form, R.id.areaRay, ProvinceActivity.class);
        host.click(provinces.findViewById(R.id.tv_beijing));
        returnResult(form, provinces);
        host.click(form.findViewById(R.id.relationRay));
        tapText(form, "朋友");
        host.click(form.findViewById(R.id.CommonTop_Right_Btn));
        assertTrue(toastSays("手机号格式不正确"));
        // A refused form sends nothing to the backend.
        assertNull(patientNamed("王小二"));

        ((EditText) form.findViewById(R.id.tel_edit)).setText("13800000013");
        host.click(form.findViewById(R.id.CommonTop_Right_Btn));
        assertTrue(toastSays("添加成功"));
        assertTrue(shows(patients, "王小二（朋友）"));

        ListView list = list(patients, R.id.my_patient_listView);
        tapRow(list, "张三（本人）", true);
        // Long-pressing one's own record must open no delete dialog.
        assertFalse("no deleting oneself", ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        tapRow(list, "张大山（父亲）", true);
        tapText(patients, "确定");
        // The backend refuses to delete a patient with business data, and the app shows why in a
        // dialog.
        assertTrue(shows(ShadowDialog.getLatestDialog(), "患者已有业务数据，不能被删除"));
        tapText(patients, "确定");
        assertNotNull(host.backend.store.patients.get("6002"));

        tapRow(list, "王小二（朋友）", true);
        tapText(patients, "确定");
        // The deletion is checked in the store first, then in the refreshed list.
        assertTrue(host.runUntil(() -> patientNamed("王小二") == null));
        assertTrue(host.runUntil(() -> !Host.texts(patients).contains("王小二（朋友）")));
    }

    private boolean shows(Dialog dialog, String text) {
        // Matches the text anywhere in the dialog's view tree, whether shown or not.
        return host.runUntil(() -> Host.views(dialog.getWindow().getDecorView()).stream()
                .anyMatch(v -> v instanceof TextView && text.contentEquals(((TextView) v).getText())));
    }

    @Test
    public void recordFolderOpensCaseAndSwitchesPatient() {
        MedicalRecordFolderActivity folder = fromMe("13800000001", R.id.me_record, MedicalRecordFolderActivity.class);
        // The folder's title uses the record holder's name, here the account's own record.
        assertTrue(shows(folder, "张三的病历夹"));
        // The doctor's name is read from the store, so the check follows whatever the seed holds.
        String doctor = host.backend.store.users.get("2001").get("name").getAsString();
        assertTrue(shows(folder, doctor));

        tapRow(list(folder, R.id.pull_refresh_listview), doctor, false);
        PatientDetailNewActivity caseScreen = host.runUntilShown(PatientDetailNewActivity.class);
        // The case opens for patient 6001, the account's own record.
        assertEquals("6001", caseScreen.getIntent().getStringExtra("patientId"));
        // Once finishing, the case screen is skipped by current(), so the folder is in front
        // again.
        caseScreen.finish();

        MaintainPatientInfoActivity picker = open(folder, R.id.switch_patient_tv, MaintainPatientInfoActivity.class);
        // Opened from the folder, the patient list serves as a picker titled "切换患者".
        assertTrue(shows(picker, "切换患者"));
        assertTrue(shows(picker, "张大山（父亲）"));
        tapRow(list(picker, R.id.my_patient_listView), "张大山（父亲）", false);
        returnResult(folder, picker);
        assertTrue(shows(folder, "张大山的病历夹"));
        String otherDoctor = host.backend.store.users.get("2002").get("name").getAsString();
        assertTrue(shows(folder, otherDoctor));
        // The other patient's cases replace the list rather than being added to it.
        assertFalse(Host.texts(folder).contains(doctor));
    }

    @Test
    public void recordFolderOfPatientWithoutCasesIsEmpty() {
        // Phone 13800000003 is seeded as 王五, a patient without cases.
        MedicalRecordFolderActivity folder = fromMe("13800000003", R.id.me_record, MedicalRecordFolderActivity.class);
        assertTrue(shows(folder, "王五的病历夹"));
        assertTrue(shows(folder, "暂无病历数据"));
    }
}
