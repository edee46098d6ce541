/*
 * Drives the patient's schedule screen under Robolectric through a shared Host that logs a phone
 * number in, advances the app, clicks views and waits for activities, backed by an in-memory
 * backend whose order store can be edited before the screen opens. Each test reaches the schedule
 * from the main screen's today row with mySchedule, then reads the two fragments behind its pager:
 * page 0 a day list, page 1 a month calendar. book copies order 5002 under a new id and moves it
 * to a chosen day at 10:00. Calendar cells are found by grid position from the weekday of the
 * month's first day, and a cell counts as marked when its typeface is bold.
 */
package com.bellalia.dgrouppatient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Typeface;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bellalia.dgrouppatient.ui.MainActivity;
import com.bellalia.dgrouppatient.ui.home.MyScheduleActivity;
import com.bellalia.im.httppolling.activities.Patient2DoctorChatActivity;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

/**
 * My schedule, from the home tab's "today": the list of days to come, page by page, and the month's calendar.
 */
@RunWith(RobolectricTestRunner.class)
public class ScheduleTest {

    private Host host;

    @Before
    public void setUp() throws Exception {
        host = new Host();
    }

    @After
    public void tearDown() {
        // JUnit runs @After methods even when a test fails, so the host is stopped after every
        // test.
        host.stop();
    }

    /** Logs in from the start and opens my schedule from the home tab. */
    private MyScheduleActivity mySchedule(String phone) {
        MainActivity main = host.logIn(phone);
        // Each run(500) lets queued work go on, here so the main screen settles before the tap and
        // below so the schedule's first load can arrive.
        host.run(500);
        host.click(main.findViewById(R.id.todaylay));
        MyScheduleActivity schedule = host.runUntilShown(MyScheduleActivity.class);
        host.run(500);
        return schedule;
    }

    /** A booked phone consultation of 王五 (who has none) with 王医生, that many days from today at 10:00. */
    private void book(String orderId, int days) {
        // deepCopy keeps the stored 5002 order unchanged while the copy's fields are overwritten.
        JsonObject order = host.backend.store.orders.get("5002").deepCopy();
        Calendar at = Calendar.getInstance();
        at.add(Calendar.DATE, days);
        // Only hour and minute are fixed; seconds and milliseconds keep the current clock's
        // values, so appointTime is 10:00 plus the current seconds.
        at.set(Calendar.HOUR_OF_DAY, 10);
        at.set(Calendar.MINUTE, 0);
        order.addProperty("orderId", orderId);
        order.addProperty("userId", "1003");
        order.addProperty("patientId", "6004");
        order.addProperty("appointTime", at.getTimeInMillis());
        host.backend.store.orders.put(orderId, order);
    }

    private static String day(int days) {
        Calendar at = Calendar.getInstance();
        // Calendar.add rolls over month and year ends, so day(1) on a month's last day gives the
        // next month's first day.
        at.add(Calendar.DATE, days);
        return new SimpleDateFormat("yyyy-MM-dd").format(at.getTime());
    }

    /** The pager's page: 0 the list, 1 the calendar. */
    private static View page(MyScheduleActivity schedule, int index) {
        // The index follows the fragment manager's list order, which relies on the list fragment
        // having been added before the calendar one.
        return schedule.getSupportFragmentManager().getFragments().get(index).getView();
    }

    /** The calendar's cell of this month's day. */
    private static TextView cell(View calendar, int dayOfMonth) {
        // The flipper's first child is taken as the grid of the month on show.
        GridView grid = (GridView) ((ViewGroup) calendar.findViewById(R.id.flipper)).getChildAt(0);
        Calendar first = Calendar.getInstance();
        first.set(Calendar.DAY_OF_MONTH, 1);
        // The index assumes the grid starts on Sunday with blank cells before the 1st: if the 1st
        // is a Wednesday (DAY_OF_WEEK 4), day 10 sits at 4 - 1 + 10 - 1 = 12.
        return (TextView) grid.getChildAt(first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY + dayOfMonth - 1);
    }

    private static boolean marked(TextView cell) {
        // A cell with no typeface counts as unmarked; the bit test also accepts BOLD_ITALIC.
        return cell.getTypeface() != null && (cell.getTypeface().getStyle() & Typeface.BOLD) != 0;
    }

    private static int today() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    @Test
    public void myScheduleListsTheDaysAndTheCalendarMarksThem() {
        MyScheduleActivity schedule = mySchedule("13800000001");
        View list = page(schedule, 0);
        // The current texts serve as the failure message; the wait ends only once both days and
        // both titles are shown.
        assertTrue(Host.texts(schedule).toString(), host.runUntil(() ->
                Host.texts(schedule).containsAll(List.of(day(0), "高血压健康关怀 - 王医生", day(1), "电话咨询 - 王医生"))));

        host.click(schedule.findViewById(R.id.radio_calendar));
        View calendar = page(schedule, 1);
        assertEquals(1, ((ViewPager) schedule.findViewById(R.id.viewPager)).getCurrentItem());
        Calendar now = Calendar.getInstance();
        // Calendar months start at 0, hence the + 1: month index 2 must read as 3月, followed by a
        // tab.
        assertEquals(now.get(Calendar.YEAR) + "年" + (now.get(Calendar.MONTH) + 1) + "月\t",
                ((TextView) calendar.findViewById(R.id.currentMonth)).getText().toString());
        assertTrue("today has something on", host.runUntil(() -> marked(cell(calendar, today()))));
        // Beneath the calendar, today's entry is shown with price, doctor and clinic.
        assertTrue(Host.texts(schedule).containsAll(List.of("高血压健康关怀 ¥199.00", "医生： 王医生", "普通门诊-北京安贞医院")));

        host.click(schedule.findViewById(R.id.radio_list));
        // Tapping the phone consultation row must open the chat for that row's order, 5002.
        HomeTest.tapRow((ListView) list.findViewById(R.id.schedule_list), "电话咨询 - 王医生");
        Patient2DoctorChatActivity chat = host.runUntilShown(Patient2DoctorChatActivity.class);
        assertEquals("5002", chat.getIntent().getStringExtra(Patient2DoctorChatActivity.INTENT_EXTRA_ORDER_ID));
    }

    @Test
    public void calendarMarksOnlyDaysWithSomethingAndShowsTheDayTapped() {
        // Booked before logging in, so the schedule's first load already sees it.
        book("5901", 0);
        MyScheduleActivity schedule = mySchedule("13800000003");
        host.click(schedule.findViewById(R.id.radio_calendar));
        View calendar = page(schedule, 1);
        // Always a different day of the same month: 1, or 2 when today is the 1st.
        int other = today() == 1 ? 2 : 1;
        assertTrue(host.runUntil(() -> marked(cell(calendar, today())) && Host.texts(schedule).contains("电话咨询 ¥50.00")));
        assertFalse(marked(cell(calendar, other)));

        GridView grid = (GridView) ((ViewGroup) calendar.findViewById(R.id.flipper)).getChildAt(0);
        TextView otherCell = cell(calendar, other);
        // The cell's own grid position is passed so the click stands for a tap on that day.
        grid.performItemClick(otherCell, grid.indexOfChild(otherCell), 0);
        assertTrue(host.runUntil(() -> calendar.findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE));
        assertFalse(Host.texts(schedule).contains("电话咨询 ¥50.00"));

        host.click(calendar.findViewById(R.id.icon_right));
        host.run(1000);
        Calendar next = Calendar.getInstance();
        next.add(Calendar.MONTH, 1);
        // The year is stripped so only the month is compared; for December, next becomes January
        // and the header must read 1月 with a tab.
        assertEquals((next.get(Calendar.MONTH) + 1) + "月\t", ((TextView) calendar.findViewById(R.id.currentMonth)).getText()
                .toString().replaceFirst("^\\d+年", ""));
    }

    @Test
    public void listEmptyThenPagedByPullingUp() {
        MyScheduleActivity schedule = mySchedule("13800000003");
        View list = page(schedule, 0);
        // This account starts with nothing booked, so the list shows its empty view.
        assertTrue(host.runUntil(() -> list.findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE));

        for (int i = 0; i < 16; i++) {
            // Ids 5910 to 5925, one booking for each of the 16 days from today.
            book("59" + (10 + i), i);
        }
        PullToRefreshScrollView refresh = (PullToRefreshScrollView) list.findViewById(R.id.refreshScrollView);
        // Pulling up reloads the list after the bookings were added.
        HomeTest.drag(refresh, -400);
        ListView rows = (ListView) list.findViewById(R.id.schedule_list);
        // The first page holds 15 of the 16 days.
        assertTrue("fifteen days a page", host.runUntil(() -> rows.getCount() == 15));
        assertEquals(View.GONE, list.findViewById(R.id.tv_empty).getVisibility());

        for (int pull = 0; pull < 2; pull++) {
            ScrollView scroll = refresh.getRefreshableView();
            // Scrolling by the content's full height brings the view to its bottom, where pulling
            // up loads the next page.
            scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
            host.run(200);
            HomeTest.drag(refresh, -400);
            assertTrue(refresh.isRefreshing());
            // The wait's result is not asserted; the count check after it decides.
            host.runUntil(() -> !refresh.isRefreshing());
            // The first pull adds the 16th day and the second adds nothing, so the count stays 16
            // without duplicates.
            assertEquals("the last day joins once", 16, rows.getCount());
        }
    }
}
