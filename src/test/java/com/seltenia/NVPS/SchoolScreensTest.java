/*
 * Robolectric tests of the school calendar, notice board, examination list and time table screens,
 * plus helpers shared by the other test classes. row builds an adapter row, rowText reads a
 * TextView in it, markOn finds a day in a calendar grid and date formats a day of a month. The
 * download helpers settle and then read the newest request the shadow DownloadManager recorded.
 */
package com.seltenia.NVPS;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

/** School calendar, notice board, examination, time table. */
public class SchoolScreensTest extends AppTest {

    /**
     * Builds the row at position through the adapter's getView, passing recycled as the view to
     * reuse so a test can check that a reused row is reset. Pass null for a fresh row.
     */
    static View row(android.app.Activity screen, int listId, int position, View recycled) {
        AdapterView<?> list = (AdapterView<?>) screen.findViewById(listId);
        return list.getAdapter().getView(position, recycled, list);
    }

    /**
     * Throws ClassCastException if the id is not a TextView, and NullPointerException if the row
     * has no view with that id.
     */
    static String rowText(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The newest request handed to the DownloadManager, or null. */
    static ShadowDownloadManager.ShadowRequest lastRequest() {
        DownloadManager dm = (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
        // The shadow counts the requests enqueued so far, and index count − 1 is the newest. With
        // no requests the result is null.
        int count = shadowOf(dm).getRequestCount();
        return count == 0 ? null : shadowOf(shadowOf(dm).getRequest(count - 1));
    }

    /** The address of the newest download handed to the DownloadManager. */
    static String lastDownload() throws Exception {
        // Settles first so a download started by a click has reached the manager.
        settle();
        ShadowDownloadManager.ShadowRequest request = lastRequest();
        return request == null ? null : request.getUri().toString();
    }

    /** The name the newest download is saved under, in Downloads/NVPS. */
    static String lastSaved() {
        String path = lastRequest().getDestination().getPath();
        // Keeps the text after the first "/NVPS/", 6 being that marker's length. For example, a
        // path ending in /NVPS/reportCard gives reportCard.
        return path.substring(path.indexOf("/NVPS/") + 6);
    }

    /** The mark a calendar grid shows on a day of the month it shows. */
    static String markOn(android.app.Activity screen, int day) {
        AdapterView<?> grid = (AdapterView<?>) screen.findViewById(R.id.gridview);
        Adapter days = grid.getAdapter();
        // Grid items are day numbers as strings. The first cell whose item equals the day is the
        // one read.
        for (int i = 0; i < days.getCount(); i++) {
            if (days.getItem(i).equals(String.valueOf(day))) {
                return rowText(days.getView(i, null, grid), R.id.type);
            }
        }
        // A day the grid does not show fails the test instead of returning a blank.
        throw new AssertionError("no day " + day);
    }

    static String date(Calendar c, int day) {
        // Adds 1 to Calendar's 0-based month. For example, day 5 of a January 2031 calendar gives
        // 2031-01-05, and Locale.US keeps the digits ASCII.
        return String.format(Locale.US, "%04d-%02d-%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, day);
    }

    @Test
    public void calendarShowsTheMonthsEventsAndSteps() throws Exception {
        Calendar now = Calendar.getInstance();
        // Adds one exam on the 10th of the current month, with PageNo as that month's number.
        server.add("eventgetlist|SchoolID=2|SessionID=5|PageNo=" + (now.get(Calendar.MONTH) + 1) + "|Date_="
                + date(now, 10) + "|Type_=Exam|Details=Unit test");
        server.add("eventgetlist|SchoolID=2|SessionID=5|PageNo=1|Date_=2031-01-05|Type_=Holiday|Details=Winter break");
        server.add("eventgetlist|SchoolID=2|SessionID=5|PageNo=12|Date_=2030-12-31|Type_=Event|Details=Year end");
        // A record for school 3 on 30 December must not appear, because ravi's school is 2.
        server.add("eventgetlist|SchoolID=3|SessionID=5|PageNo=12|Date_=2030-12-30|Type_=Holiday|Details=Other school");
        SchoolCalendar_CalView calendar = openFromDrawer(signIn("ravi", "ravi123"), R.id.nav_SchoolCalendar);
        assertEquals("Exam", markOn(calendar, 10));

        // From 31 December, next must reach January of the following year and previous must come
        // back to December.
        calendar.month.set(2030, Calendar.DECEMBER, 31);
        calendar.findViewById(R.id.next).performClick();
        settle();
        assertEquals("January 2031", text(calendar, R.id.title));
        assertEquals("Holiday", markOn(calendar, 5));
        calendar.findViewById(R.id.previous).performClick();
        settle();
        assertEquals("December 2030", text(calendar, R.id.title));
        assertEquals("Event", markOn(calendar, 31));
        assertEquals("", markOn(calendar, 30));

        // From the last days of a month the step must not roll over into the month after.
        calendar.month.set(2031, Calendar.MARCH, 31);
        // The title is read without settling, so it must change as soon as the button is clicked.
        calendar.findViewById(R.id.previous).performClick();
        assertEquals("February 2031", text(calendar, R.id.title));
        calendar.month.set(2031, Calendar.JANUARY, 31);
        calendar.findViewById(R.id.next).performClick();
        assertEquals("February 2031", text(calendar, R.id.title));
    }

    @Test
    public void noticeBoardListsNoticesTogglesMessagesAndDownloads() throws Exception {
        NoticeBoard notices = openFromDrawer(signIn("ravi", "ravi123"), R.id.nav_NoticeBoard);
        assertEquals(2, ((AdapterView<?>) notices.findViewById(R.id.lvNoticeList)).getAdapter().getCount());
        View first = row(notices, R.id.lvNoticeList, 0, null);
        assertEquals("Sports Day", rowText(first, R.id.tvSubject));
        TextView message = (TextView) first.findViewById(R.id.tvMessage);
        message.performClick();
        // The first tap collapses the message to two lines, and the second expands it to twenty.
        assertEquals(2, message.getMaxLines());
        message.performClick();
        assertEquals(20, message.getMaxLines());
        first.findViewById(R.id.tvDownload).performClick();
        assertEquals(Common.FileUrl + "sports_day_notice.txt", lastDownload());

        // A recycled row showing a notice with no attachment keeps no Download.
        View second = row(notices, R.id.lvNoticeList, 1, first);
        assertEquals("Winter timings", rowText(second, R.id.tvSubject));
        assertEquals(View.GONE, second.findViewById(R.id.tvDownload).getVisibility());
    }

    @Test
    public void examinationListsTermsAndDownloadsTheReportCard() throws Exception {
        Examination exams = openFromDrawer(signIn("ravi", "ravi123"), R.id.nav_Examination);
        View first = row(exams, R.id.lvExaminationList, 0, null);
        assertEquals("First Term", rowText(first, R.id.tvTermName));
        assertEquals("Half Yearly", rowText(row(exams, R.id.lvExaminationList, 1, null), R.id.tvTermName));
        first.findViewById(R.id.ibDownload).performClick();
        assertEquals(Common.Url + "file/reportCard/?Params=reportcard~Schoolid\u01522~SessionID\u01525~StudentID\u0152101~termid\u01521",
                lastDownload());
        // The file is saved as reportCard under Downloads/NVPS.
        assertEquals("reportCard", lastSaved());
    }

    @Test
    public void emptyListsSayNoRecords() throws Exception {
        signIn("ravi", "ravi123");
        // Switching the stored SchoolID to 4 after sign-in points the list screens at a school
        // with no notices or terms.
        profile().edit().putString("SchoolID", "4").commit();
        Context app = RuntimeEnvironment.getApplication();
        View notice = row(start(new Intent(app, NoticeBoard.class)), R.id.lvNoticeList, 0, null);
        assertEquals("No Records.", rowText(notice, R.id.tvSubject));
        assertEquals(View.GONE, notice.findViewById(R.id.tvDownload).getVisibility());
        View term = row(start(new Intent(app, Examination.class)), R.id.lvExaminationList, 0, null);
        assertEquals("No Records.", rowText(term, R.id.tvTermName));
        // An empty list shows one placeholder row with its download control hidden.
        assertEquals(View.GONE, term.findViewById(R.id.ibDownload).getVisibility());
    }

    @Test
    public void timeTablePreviewsAndDownloadsOrSaysThereIsNone() throws Exception {
        TimeTable_Download timetable = openFromDrawer(signIn("ravi", "ravi123"), R.id.nav_TimeTableDownload);
        // Ravi's class has a time table, so the message label stays hidden and the preview loads
        // at 80 pixels wide.
        assertEquals(View.GONE, timetable.findViewById(R.id.lblMessage).getVisibility());
        assertEquals(80, DashboardTest.loadedWidth(timetable.findViewById(R.id.imgTimeTableView)));
        timetable.findViewById(R.id.btnDownloadTimeTable).performClick();
        assertEquals(Common.FileUrl + "timetable_5A.png", lastDownload());

        // Priya has no time table, so the label shows and tapping download only shows a toast.
        TimeTable_Download none = openFromDrawer(signIn("priya", "priya123"), R.id.nav_TimeTableDownload);
        assertEquals(View.VISIBLE, none.findViewById(R.id.lblMessage).getVisibility());
        none.findViewById(R.id.btnDownloadTimeTable).performClick();
        assertEquals("There is no file to download?", ShadowToast.getTextOfLatestToast());
    }
}
