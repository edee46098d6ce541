/*
 * Tests the drug reminder screens and their alarms against a clock that each test sets to 07:00 of
 * a fixed day. A test logs in, adds a reminder through the form, then checks the reminders the DAO
 * stores and the alarms the AlarmManager shadow holds. Ringing is driven by hand: ringNext moves
 * SystemClock to the next alarm and fires it. With appInFront called first, a ring opens
 * AlarmDialogActivity; without it, a notification is posted. runStartedService runs the ring
 * service the app started, and media players are recorded as the app creates them so a test can
 * check the sound's source and whether it plays.
 */
package com.bellalia.dgrouppatient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;

import com.bellalia.dgrouppatient.broadcast.AlarmReceiver;
import com.bellalia.dgrouppatient.db.dao.DrugRemindDao;
import com.bellalia.dgrouppatient.service.PlayMusicService;
import com.bellalia.dgrouppatient.ui.MainActivity;
import com.bellalia.dgrouppatient.ui.me.AddDurgRemindActivity;
import com.bellalia.dgrouppatient.ui.me.AlarmDialogActivity;
import com.bellalia.dgrouppatient.ui.me.DrugRemindDetailsActivity;
import com.bellalia.dgrouppatient.ui.me.DrugRemindListActivity;
import com.bellalia.dgrouppatient.ui.me.PatientListActivity;
import com.bellalia.medicine.common.utils.Alarm;
import com.bellalia.medicine.common.utils.DrugRemind;
import com.bellalia.mediecinelibraryrealize.activity.TimeDetailNotifactionActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * Drug reminders: the list under the me tab, adding and editing a reminder, its details, and the reminder
 * ringing at its time. The app's packages are instrumented, so its code reads the time from Robolectric's
 * clock: a test moves that clock and fires the alarm manager's alarms instead of waiting.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.bellalia")
public class RemindersTest {

    /**
     * In milliseconds, like the trigger times the alarm shadow reports.
     */
    private static final long HOUR = 3600_000L;
    private static final long DAY = 24 * HOUR;
    /**
     * The form's four time wheels in order; fillForm turns one wheel per time given, so a reminder
     * takes at most four times.
     */
    private static final int[] WHEELS = {R.id.numberPicker1, R.id.numberPicker2, R.id.numberPicker3, R.id.numberPicker4};

    private Host host;
    private Context app;
    /**
     * Its shadow holds the alarms that the assertions and ringNext read.
     */
    private AlarmManager alarmManager;
    /** 07:00 of the day each test starts on. */
    private long morning;
    /** The players the app creates, newest last. */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        host = new Host();
        app = RuntimeEnvironment.getApplication();
        alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Every data source reports a length of 60000 and a preparation delay of 0, so a player
        // the ring service starts goes on to play.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
        // The create listener is what fills players, in the order the app creates them.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        Calendar calendar = Calendar.getInstance();
        // Expected times are plain offsets from this start: 08:00 is morning + HOUR and 20:00 is
        // morning + 13 * HOUR.
        calendar.set(2030, Calendar.MARCH, 4, 7, 0, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        morning = calendar.getTimeInMillis();
        // The app's alarms are scheduled relative to this instant.
        SystemClock.setCurrentTimeMillis(morning);
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /** Logs in from the start as 13800000001 (张三) and opens the reminder list from the me tab. */
    private DrugRemindListActivity openReminders() {
        MainActivity main = host.logIn("13800000001");
        host.click(main.findViewById(R.id.tab_me));
        host.click(main.findViewById(R.id.me_drug_remind));
        return host.runUntilShown(DrugRemindListActivity.class);
    }

    /** Opens the form from the list and fills in the drug, the patient 张三 (picked from the patient list) and the times. */
    private AddDurgRemindActivity fillForm(DrugRemindListActivity list, String drug, String... times) {
        host.click(list.findViewById(R.id.right_menu));
        AddDurgRemindActivity form = host.runUntilShown(AddDurgRemindActivity.class);
        ((EditText) form.findViewById(R.id.drug_name)).setText(drug);
        host.click(form.findViewById(R.id.select_patient_layout));
        PatientListActivity patients = host.runUntilShown(PatientListActivity.class);
        ListView rows = ((PullToRefreshListView) patients.findViewById(R.id.refreshlistview)).getRefreshableView();
        assertTrue(host.runUntil(() -> Host.texts(patients).contains("张三")));
        // Child and position 1 pick 张三's row in the patient list.
        rows.performItemClick(rows.getChildAt(1), 1, 0);
        // The system's part: the patient list's result goes back to the form.
        shadowOf(form).receiveResult(patients.getIntent(), shadowOf(patients).getResultCode(), shadowOf(patients).getResultIntent());
        // Times fill the wheels from the first, and any wheel not named keeps its value.
        for (int i = 0; i < times.length; i++) {
            turnWheel(form, WHEELS[i], times[i]);
        }
        return form;
    }

    /** Adds a reminder for 张三 at those times (no repeat, for one day) from the list; back on the list. */
    private void addReminder(DrugRemindListActivity list, String drug, String... times) {
        host.click(fillForm(list, drug, times).findViewById(R.id.right_menu));
        host.runUntilShown(DrugRemindListActivity.class);
    }

    /** Turns a time wheel to that time (its place in the form's list of half hours), as a user's swipe does. */
    private static void turnWheel(Activity form, int wheelId, String time) {
        NumberPicker wheel = (NumberPicker) form.findViewById(wheelId);
        int old = wheel.getValue();
        // The wheel's value is the time's index in AddDurgRemindActivity.REMIND_TIME; a time
        // missing from that list gives -1.
        wheel.setValue(Arrays.asList(AddDurgRemindActivity.REMIND_TIME).indexOf(time));
        // NumberPicker.setValue does not notify listeners, so the form's change listener is called
        // by hand with the old and new values.
        shadowOf(wheel).getOnValueChangeListener().onValueChange(wheel, old, wheel.getValue());
    }

    /** Taps the row that opens an options picker, turns its wheel to that place and confirms. */
    private void pickOption(Activity form, int rowId, int option) {
        host.click(form.findViewById(rowId));
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        ((NumberPicker) find(picker.getWindow().getDecorView(), NumberPicker.class)).setValue(option);
        host.click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    private static View find(View view, Class<?> type) {
        // Searches depth first and returns the first view of that type in child order, or null.
        if (type.isInstance(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private List<DrugRemind> stored() {
        // Reminders of owner 1001, the id these tests read for the account 13800000001.
        return new ArrayList<>(DrugRemindDao.getInstance().queryByOwner("1001"));
    }

    private List<ShadowAlarmManager.ScheduledAlarm> scheduled() {
        return shadowOf(alarmManager).getScheduledAlarms();
    }

    /** The time, give or take the few seconds the app runs on between two steps of a test. */
    private static void assertAbout(long expected, long actual) {
        // Allows up to a minute after expected but nothing before it.
        assertTrue(actual + " is not about " + expected, actual >= expected && actual < expected + 60_000);
    }

    /** The system reports the app's screen in front, as it does while the user is in the app. */
    private void appInFront() {
        // The task's top and base activity are both the current screen. Tests that call this
        // before ringNext get AlarmDialogActivity; the notification test leaves it out.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = host.current().getComponentName();
        task.baseActivity = host.current().getComponentName();
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(List.of(task));
    }

    /** Moves the clock to the next alarm's time and lets the alarm manager fire it. */
    private void ringNext() {
        ShadowAlarmManager.ScheduledAlarm next = shadowOf(alarmManager).peekNextScheduledAlarm();
        // The clock is set to the trigger time before firing, so the app handles the ring at its
        // exact time and measures the next ring or snooze from there.
        SystemClock.setCurrentTimeMillis(next.getTriggerAtMs());
        shadowOf(alarmManager).fireAlarm(next);
        host.run(500);
    }

    /** The system's part when the app starts its ring service: the service runs. */
    private void runStartedService() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertNotNull(intent);
        // Builds the service fresh from the started intent and runs one start command with no
        // flags and start id 1.
        Robolectric.buildService(PlayMusicService.class, intent).create().startCommand(0, 1);
    }

    @Test
    public void addReminderFromTheMeTabSavesItAndSetsItsAlarms() {
        DrugRemindListActivity list = openReminders();
        assertTrue(Host.texts(list).contains(app.getString(R.string.no_drug_remind)));

        AddDurgRemindActivity form = fillForm(list, "阿司匹林", "08:00", "20:00");
        // Repeat period 1 is 每天 and repeat days 7 is 7天; sound item 3 is 经典铃声, which is stored as
        // drug_remind_04.
        pickOption(form, R.id.repeat_period_layout, 1);
        pickOption(form, R.id.repeat_day_layout, 7);
        host.click(form.findViewById(R.id.select_remind_sound_layout));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        host.click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(Host.texts(form).containsAll(List.of("张三", "08:00", "20:00", "每天", "7天", "经典铃声")));
        host.click(form.findViewById(R.id.right_menu));

        assertEquals("添加成功", Host.toast());
        host.runUntilShown(DrugRemindListActivity.class);
        assertTrue(Host.texts(list).contains("阿司匹林"));
        assertTrue(((CompoundButton) list.findViewById(R.id.remind)).isChecked());
        DrugRemind remind = stored().get(0);
        assertEquals(List.of("张三", 1, 7, "drug_remind_04", true),
                List.of(remind.patientName, remind.repeatPeriodIndex, remind.repeatDayIndex, remind.soundName, remind.isRemind));
        assertEquals(2, remind.alarms.size());
        // 08:00 and 20:00 against a 07:00 start lie 1 and 13 hours ahead, and the first alarm
        // repeats every DAY.
        assertEquals(List.of(morning + HOUR, morning + 13 * HOUR),
                List.of(scheduled().get(0).getTriggerAtMs(), scheduled().get(1).getTriggerAtMs()));
        assertEquals(DAY, scheduled().get(0).getIntervalMs());
    }

    @Test
    public void detailsShowTheReminderAndEditingChangesIt() {
        DrugRemindListActivity list = openReminders();
        addReminder(list, "阿司匹林", "08:00");
        ListView rows = (ListView) list.findViewById(R.id.listview);
        // Tapping the reminder's row opens its details. Editing from there returns to that same
        // details screen, which then shows the new name and time.
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        DrugRemindDetailsActivity details = host.runUntilShown(DrugRemindDetailsActivity.class);
        assertTrue(Host.texts(details).containsAll(List.of("阿司匹林", "张三", "08:00", "不重复")));

        host.click(details.findViewById(R.id.right_menu));
        AddDurgRemindActivity form = host.runUntilShown(AddDurgRemindActivity.class);
        EditText drug = (EditText) form.findViewById(R.id.drug_name);
        assertEquals("阿司匹林", drug.getText().toString());
        drug.setText("阿司匹林肠溶片");
        turnWheel(form, R.id.numberPicker1, "09:00");
        host.click(form.findViewById(R.id.right_menu));

        assertEquals("修改成功", Host.toast());
        assertSame(details, host.runUntilShown(DrugRemindDetailsActivity.class));
        assertTrue(Host.texts(details).containsAll(List.of("阿司匹林肠溶片", "09:00")));
        // The edit replaces the reminder and its alarm rather than adding one: one is stored and
        // one is scheduled, now at 09:00, which is morning + 2 * HOUR.
        assertEquals(1, stored().size());
        assertEquals(9, stored().get(0).alarms.get(0).hour);
        assertEquals(1, scheduled().size());
        assertEquals(morning + 2 * HOUR, scheduled().get(0).getTriggerAtMs());
        assertTrue(Host.texts(list).contains("阿司匹林肠溶片"));
    }

    @Test
    public void reminderRingsAtItsTimeWithItsSoundAndSnoozes() {
        addReminder(openReminders(), "阿司匹林", "08:00");
        appInFront();

        ringNext();
        AlarmDialogActivity dialog = host.runUntilShown(AlarmDialogActivity.class);
        // The dialog names the drug and the patient with the reminder's time.
        assertTrue(Host.texts(dialog).containsAll(List.of("阿司匹林", "张三  08:00 该服药了")));
        runStartedService();
        ShadowMediaPlayer player = players.get(players.size() - 1);
        // No sound was picked, so the ring plays raw/drug_remind_01.
        assertEquals(DataSource.toDataSource(app, Uri.parse("android.resource://" + app.getPackageName() + "/raw/drug_remind_01")),
                player.getDataSource());
        assertTrue(player.isReallyPlaying());
        // After the ring, the next alarm is 08:00 on the following day.
        assertEquals(morning + HOUR + DAY, shadowOf(alarmManager).peekNextScheduledAlarm().getTriggerAtMs());

        // btn_later closes the dialog and stops the sound, and the snooze alarm is set about five
        // minutes after the ring.
        host.click(dialog.findViewById(R.id.btn_later));
        assertTrue(dialog.isFinishing());
        assertFalse(player.isReallyPlaying());
        assertAbout(morning + HOUR + 5 * 60_000, shadowOf(alarmManager).peekNextScheduledAlarm().getTriggerAtMs());
        appInFront();
        ringNext();
        AlarmDialogActivity again = host.runUntilShown(AlarmDialogActivity.class);
        assertNotSame(dialog, again);

        // btn_eat stores the taken time on the alarm; it is about the snooze's ring time, since
        // the clock was moved there.
        host.click(again.findViewById(R.id.btn_eat));
        assertAbout(morning + HOUR + 5 * 60_000, stored().get(0).alarms.get(0).eat);
    }

    @Test
    public void afterARebootTheAlarmsAreSetAgain() {
        addReminder(openReminders(), "阿司匹林", "08:00");
        // Cancels every alarm by hand, as a reboot clears them; ACTION_BOOT_COMPLETED then has the
        // app schedule the stored reminder again at 08:00.
        for (ShadowAlarmManager.ScheduledAlarm alarm : scheduled()) {
            alarmManager.cancel(alarm.operation);
        }
        assertTrue(scheduled().isEmpty());

        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertTrue(host.runUntil(() -> scheduled().size() == 1));
        assertEquals(morning + HOUR, scheduled().get(0).getTriggerAtMs());
    }

    @Test
    public void formRefusesAReminderWithoutDrugOrPatient() {
        DrugRemindListActivity list = openReminders();
        host.click(list.findViewById(R.id.right_menu));
        AddDurgRemindActivity form = host.runUntilShown(AddDurgRemindActivity.class);
        // The drug name is checked first, then the patient, and neither refusal stores a reminder
        // or schedules an alarm.
        turnWheel(form, R.id.numberPicker1, "08:00");
        host.click(form.findViewById(R.id.right_menu));
        assertEquals("药品名称不能为空", Host.toast());
        ((EditText) form.findViewById(R.id.drug_name)).setText("阿司匹林");
        host.click(form.findViewById(R.id.right_menu));
        assertEquals("服药者不能为空", Host.toast());

        assertFalse(form.isFinishing());
        assertTrue(stored().isEmpty());
        assertTrue(scheduled().isEmpty());
    }

    @Test
    public void withTheAppClosedTheReminderIsANotificationThatOpensIt() throws Exception {
        addReminder(openReminders(), "阿司匹林", "08:00");

        ringNext();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(host.runUntil(() -> shadowOf(notifications).size() == 1));
        // With appInFront not called, the ring is posted as a notification whose text names the
        // patient and the drug, and whose content intent is immutable.
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("张三的用药：阿司匹林", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertTrue(shadowOf(notification.contentIntent).isImmutable());
        // ringTime is waited for rather than read at once, then checked against the 08:00 ring.
        assertTrue(host.runUntil(() -> stored().get(0).alarms.get(0).ringTime > 0));
        assertAbout(morning + HOUR, stored().get(0).alarms.get(0).ringTime);

        notification.contentIntent.send();
        TimeDetailNotifactionActivity detail = host.runUntilShown(TimeDetailNotifactionActivity.class);
        assertTrue(Host.texts(detail).containsAll(List.of("08:00", "张三的用药：阿司匹林")));
        // The first Button on that screen stores the taken time on the alarm and clears the
        // notification.
        host.click(find(detail.getWindow().getDecorView(), android.widget.Button.class));
        assertAbout(morning + HOUR, stored().get(0).alarms.get(0).eat);
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void reminderRingsOnlyNearItsTimeAndUntilItsLastDay() {
        addReminder(openReminders(), "阿司匹林", "08:00");
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        ShadowAlarmManager.ScheduledAlarm today = shadowOf(alarmManager).peekNextScheduledAlarm();
        // Fires today's alarm 30 minutes late: nothing is posted, and the next alarm moves to
        // 08:00 on the following day.
        SystemClock.setCurrentTimeMillis(morning + HOUR + 30 * 60_000);
        shadowOf(alarmManager).fireAlarm(today);
        host.run(1000);
        assertEquals(0, shadowOf(notifications).size());
        assertEquals(morning + HOUR + DAY, shadowOf(alarmManager).peekNextScheduledAlarm().getTriggerAtMs());

        // The reminder covers one day, so the next day's ring posts nothing and the scheduled
        // alarm is gone.
        ringNext();
        assertEquals(0, shadowOf(notifications).size());
        assertTrue(host.runUntil(() -> scheduled().isEmpty()));
    }

    @Test
    public void olderReceiverRingsALongReminderOnItsLaterDays() {
        DrugRemindListActivity list = openReminders();
        AddDurgRemindActivity form = fillForm(list, "阿司匹林", "08:00");
        // Repeat days option 30 keeps the reminder running on later days.
        pickOption(form, R.id.repeat_day_layout, 30);
        host.click(form.findViewById(R.id.right_menu));
        Alarm alarm = stored().get(0).alarms.get(0);

        // On the next day at 08:00, an intent built for AlarmReceiver carries the alarm in a
        // Bundle under alarm; since the reminder is still within its days, one notification is
        // posted and one alarm stays scheduled.
        SystemClock.setCurrentTimeMillis(morning + HOUR + DAY);
        Bundle bundle = new Bundle();
        bundle.putSerializable("alarm", alarm);
        app.sendBroadcast(new Intent(app, AlarmReceiver.class).putExtra("alarm", bundle));
        host.run(500);

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).size());
        assertEquals(1, scheduled().size());
    }
}
