/*
 * Robolectric tests of the three form screens: book search, leave application and feedback. Each
 * test opens a screen from the drawer as ravi, fills EditTexts, taps search or submit and settles,
 * then reads the list, the field errors or the latest toast.
 */
package com.seltenia.NVPS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Book availability, leave, feedback. */
public class FormsTest extends AppTest {

    /**
     * Returns the field so a test can check it later, for example that feedback is cleared after
     * sending.
     */
    private static EditText type(Activity screen, int id, String text) {
        EditText field = (EditText) screen.findViewById(id);
        field.setText(text);
        return field;
    }

    /**
     * Fills all three leave fields, even with empty text, submits, and settles before returning
     * the screen for the caller to inspect.
     */
    private static Activity leave(String from, String to, String reason) throws Exception {
        Activity leave = openFromDrawer(signIn("ravi", "ravi123"), R.id.nav_Leave);
        type(leave, R.id.etFromDate, from);
        type(leave, R.id.etToDate, to);
        type(leave, R.id.etReason, reason);
        leave.findViewById(R.id.btnSubmit).performClick();
        settle();
        return leave;
    }

    @Test
    public void bookSearchListsMatchingTitlesWithCopiesAvailable() throws Exception {
        Activity books = openFromDrawer(signIn("ravi", "ravi123"), R.id.nav_CheckBookAvailability);
        type(books, R.id.etBookTitle, "jungle");
        books.findViewById(R.id.btnSearch).performClick();
        settle();
        // "jungle" matches two titles. The second has 0 copies available but is still listed.
        assertEquals(2, ((ListView) books.findViewById(R.id.lvNoticeList)).getAdapter().getCount());
        assertEquals("0", SchoolScreensTest.rowText(SchoolScreensTest.row(books, R.id.lvNoticeList, 1, null), R.id.tvSubject));
        type(books, R.id.etBookTitle, "dragons");
        books.findViewById(R.id.btnSearch).performClick();
        settle();
        // A search with no match still yields one row, and its subject reads No Records.
        assertEquals("No Records.", SchoolScreensTest.rowText(SchoolScreensTest.row(books, R.id.lvNoticeList, 0, null), R.id.tvSubject));
    }

    @Test
    public void leaveApplicationIsAnsweredWithItsDays() throws Exception {
        // Both end dates count: the 4th, 5th and 6th of January make 3 days.
        leave("2027-01-04", "2027-01-06", "Family wedding");
        assertEquals("Leave applied for 3 day(s).", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void feedbackIsSentConfirmedAndCleared() throws Exception {
        Activity feedback = openFromDrawer(signIn("ravi", "ravi123"), R.id.nav_AddFeedback);
        EditText text = type(feedback, R.id.etFeedback, "More library periods, please.");
        feedback.findViewById(R.id.btnSubmit).performClick();
        settle();
        assertEquals("Thank you for your feedback.", ShadowToast.getTextOfLatestToast());
        assertEquals("", text.getText().toString());
    }

    @Test
    public void emptyFieldsAndABackwardLeaveAreRefused() throws Exception {
        Activity books = openFromDrawer(signIn("ravi", "ravi123"), R.id.nav_CheckBookAvailability);
        books.findViewById(R.id.btnSearch).performClick();
        settle();
        assertEquals("Required", ((EditText) books.findViewById(R.id.etBookTitle)).getError().toString());
        // An empty search is stopped at the field, so the list stays empty, without even a No
        // Records row.
        assertEquals(0, ((ListView) books.findViewById(R.id.lvNoticeList)).getAdapter().getCount());

        Activity feedback = openFromDrawer(signIn("ravi", "ravi123"), R.id.nav_AddFeedback);
        feedback.findViewById(R.id.btnSubmit).performClick();
        settle();
        assertEquals("Required", ((EditText) feedback.findViewById(R.id.etFeedback)).getError().toString());

        Activity noReason = leave("2027-01-04", "2027-01-06", "");
        assertEquals("Required", ((EditText) noReason.findViewById(R.id.etReason)).getError().toString());
        // No toast appears, so a leave with no reason gets no result message, only the field
        // error.
        assertNull(ShadowToast.getTextOfLatestToast());

        // Dates given backwards (6 to 4) pass the field checks but must be refused with their own
        // message.
        leave("2027-01-06", "2027-01-04", "Trip");
        assertEquals("Leave refused: the to date is before the from date.", ShadowToast.getTextOfLatestToast());
    }
}
