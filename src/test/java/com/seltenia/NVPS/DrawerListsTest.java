/*
 * Robolectric tests of the drawer's list screens: attendance, homework, class work, fee history,
 * issued books and messages, each opened from the drawer after signing in. Most of these screens
 * share one list layout, so the three text views of a row are joined with " | " and compared as
 * one string. Attendance instead reads marks from a calendar grid, and its records are added to
 * the server month by month before the screen opens.
 */
package com.seltenia.NVPS;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import java.util.Calendar;

import org.junit.Test;

/** Attendance, homework, class work, fees, issued books, messages. */
public class DrawerListsTest extends AppTest {

    /** The texts of a list screen's first row, opened from the drawer as ravi. */
    private View firstRow(int item) throws Exception {
        // Signs in again on every call, so each row comes from a newly opened screen.
        Activity screen = openFromDrawer(signIn("ravi", "ravi123"), item);
        // Asks the adapter for row 0 with no recycled view, so the row is built from scratch.
        return SchoolScreensTest.row(screen, R.id.lvNoticeList, 0, null);
    }

    private static String texts(View row) {
        // An empty view becomes an empty part of the string, as in the messages row whose middle
        // field is blank.
        return SchoolScreensTest.rowText(row, R.id.tvNoticeBoradeName) + " | " + SchoolScreensTest.rowText(row, R.id.tvSubject)
                + " | " + SchoolScreensTest.rowText(row, R.id.tvMessage);
    }

    @Test
    public void attendanceMarksThePupilsDaysOfEachMonth() throws Exception {
        Calendar now = Calendar.getInstance();
        // Gives day 1 of the following month; from January 31 this yields February 1, because the
        // day is reset before the month is added.
        Calendar after = (Calendar) now.clone();
        after.set(Calendar.DAY_OF_MONTH, 1);
        after.add(Calendar.MONTH, 1);
        // PageNo carries the month as 1 to 12, since Calendar months count from 0.
        String month = "getattendance|SchoolID=2|SessionID=5|PageNo=" + (now.get(Calendar.MONTH) + 1);
        server.add(month + "|LoginID=11|Type_=Present|Date_=" + SchoolScreensTest.date(now, 3));
        server.add(month + "|LoginID=11|Type_=Absent|Date_=" + SchoolScreensTest.date(now, 4));
        // Day 5 is absent only for another login (12), and day 6 is absent only in the next month,
        // so neither may show a mark in the current month.
        server.add(month + "|LoginID=12|Type_=Absent|Date_=" + SchoolScreensTest.date(now, 5));
        server.add("getattendance|SchoolID=2|SessionID=5|LoginID=11|Type_=Absent|PageNo=" + (after.get(Calendar.MONTH) + 1)
                + "|Date_=" + SchoolScreensTest.date(after, 6));
        CalendarView attendance = openFromDrawer(signIn("ravi", "ravi123"), R.id.nav_Attendance);
        assertEquals("Present", SchoolScreensTest.markOn(attendance, 3));
        assertEquals("Absent", SchoolScreensTest.markOn(attendance, 4));
        assertEquals("", SchoolScreensTest.markOn(attendance, 5));
        assertEquals("", SchoolScreensTest.markOn(attendance, 6));
        // After stepping to the next month, its day 6 absence appears and day 3's present mark
        // from the previous month is gone.
        attendance.findViewById(R.id.next).performClick();
        settle();
        assertEquals("Absent", SchoolScreensTest.markOn(attendance, 6));
        assertEquals("", SchoolScreensTest.markOn(attendance, 3));
    }

    @Test
    public void homeworkListsTheClasssWorkAndDownloadsItsAttachment() throws Exception {
        // The first row is a Mathematics entry with no Download link. The added Art entry is
        // expected at position 1, and tapping its link must request the file under Common.FileUrl.
        server.add("gethomework|SchoolID=2|SessionID=5|ClassID=7|Date_=2026-12-17|Subject=Art|Details=Draw a tree.|AttachmentURL=tree_sheet.pdf");
        View row = firstRow(R.id.nav_Homework);
        assertEquals("2026-12-16 | Mathematics | Exercise 4.2, questions 1 to 10.", texts(row));
        assertEquals(View.GONE, row.findViewById(R.id.tvDownload).getVisibility());
        Activity homework = openFromDrawer(signIn("ravi", "ravi123"), R.id.nav_Homework);
        SchoolScreensTest.row(homework, R.id.lvNoticeList, 1, null).findViewById(R.id.tvDownload).performClick();
        assertEquals(Common.FileUrl + "tree_sheet.pdf", SchoolScreensTest.lastDownload());
    }

    @Test
    public void classWorkListsTheClasssWork() throws Exception {
        assertEquals("2026-12-16 | English | Wrote a letter to a friend.", texts(firstRow(R.id.nav_Classwork)));
    }

    @Test
    public void feeHistoryListsThePupilsPayments() throws Exception {
        assertEquals("2026-04-10 | R-1001 | 12500", texts(firstRow(R.id.nav_FeeHistory)));
    }

    @Test
    public void issuedBooksListsThePupilsBooks() throws Exception {
        assertEquals("The Jungle Book | 2026-12-01 | 2026-12-15", texts(firstRow(R.id.nav_IssuedBook)));
    }

    @Test
    public void messagesListsWhatTheSchoolSentThePupil() throws Exception {
        // Ravi's message row has an empty middle field. Priya has no messages, so her list shows a
        // single row reading No Records.
        assertEquals("2026-12-10 |  | The PTM is on Saturday at 10 am.", texts(firstRow(R.id.nav_Sms)));
        Activity none = openFromDrawer(signIn("priya", "priya123"), R.id.nav_Sms);
        assertEquals(" | No Records. | ", texts(SchoolScreensTest.row(none, R.id.lvNoticeList, 0, null)));
    }
}
