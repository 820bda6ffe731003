/*
 * Robolectric tests of the signed-in home screen: the slide pager and its row of dots that follows
 * the current slide, the about text and pupil header, every drawer entry and the slide timer's
 * lifetime. Each test signs in as ravi with the inherited helper, then finds views by id and
 * checks what they show or which screen they start.
 */
package com.seltenia.NVPS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.support.design.widget.NavigationView;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The home screen and its drawer. */
public class DashboardTest extends AppTest {

    /**
     * Reads the fill colour of the i-th dot. Each dot must be an ImageView holding a
     * GradientDrawable, or the cast throws ClassCastException.
     */
    private static int dotColour(LinearLayout dots, int i) {
        return ((GradientDrawable) ((ImageView) dots.getChildAt(i)).getDrawable()).getColor().getDefaultColor();
    }

    /**
     * Reports the pixel width of the bitmap an ImageView ended up with. Other test classes in the
     * package use it to check that an image loaded, for example 64 for a slide and 40 for the
     * profile picture here.
     */
    static int loadedWidth(View image) {
        return ((BitmapDrawable) ((ImageView) image).getDrawable()).getBitmap().getWidth();
    }

    @Test
    public void showsSlidesDotsAboutTextAndHeader() throws Exception {
        Dashboard dashboard = signIn("ravi", "ravi123");
        ViewPager pager = (ViewPager) dashboard.findViewById(R.id.pager);
        LinearLayout dots = (LinearLayout) dashboard.findViewById(R.id.viewPagerCountDots);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(3, dots.getChildCount());
        // Opaque blue marks the selected dot and opaque grey marks the rest. After the pager moves
        // to slide 2, dot 2 must turn blue and dot 0 must turn grey.
        int selected = 0xFF1565C0;
        assertEquals(selected, dotColour(dots, 0));
        assertEquals(0xFFBDBDBD, dotColour(dots, 1));
        pager.setCurrentItem(2);
        assertEquals(selected, dotColour(dots, 2));
        assertEquals(0xFFBDBDBD, dotColour(dots, 0));
        assertEquals(64, loadedWidth(pager.getChildAt(0).findViewById(R.id.imageView)));

        assertEquals("NVPS is a co-educational school from nursery to class XII, with science and computer labs,"
                + " a library and playing fields.", text(dashboard, R.id.tvAboutSchool));
        assertEquals("Class : V-A,  Roll No.: 12", text(dashboard, R.id.txtClassName));
        assertEquals("Ravi Kumar", text(dashboard, R.id.txtStudent));
        assertEquals(40, loadedWidth(dashboard.findViewById(R.id.imgProfilePic)));
    }

    @Test
    public void everyDrawerItemOpensItsScreen() throws Exception {
        Dashboard dashboard = signIn("ravi", "ravi123");
        // Pairs each drawer menu id with the activity class it must start. A new drawer entry
        // needs a new pair here.
        Object[][] items = {
                {R.id.nav_SchoolCalendar, SchoolCalendar_CalView.class}, {R.id.nav_NoticeBoard, NoticeBoard.class},
                {R.id.nav_Attendance, CalendarView.class}, {R.id.nav_Homework, HomeWork.class},
                {R.id.nav_Examination, Examination.class}, {R.id.nav_FeeHistory, FeeHistory.class},
                {R.id.nav_IssuedBook, IssuedBook.class}, {R.id.nav_CheckBookAvailability, CheckBookAvailability.class},
                {R.id.nav_OnmouseclickTutorial, OnmouseclickTutorial.class}, {R.id.nav_SchoolTutorial, TutorialBySchool.class},
                {R.id.nav_Leave, Leave.class}, {R.id.nav_Classwork, class_work.class}, {R.id.nav_Sms, SMSCenter.class},
                {R.id.nav_AddFeedback, AddFeedBack.class}, {R.id.nav_PhotoGallery, PhotoGallery.class},
                {R.id.nav_TimeTableDownload, TimeTable_Download.class}, {R.id.nav_Siblings, Siblings.class}};
        // Each menu action is checked against the next started screen right after it runs, so each
        // entry is judged only by the screen it opened.
        for (Object[] item : items) {
            ((NavigationView) dashboard.findViewById(R.id.nav_view)).getMenu().performIdentifierAction((Integer) item[0], 0);
            assertEquals(((Class<?>) item[1]).getName(), nextScreen(dashboard));
        }
    }

    @Test
    public void leavingTheHomeScreenStopsItsSlideTimer() throws Exception {
        signIn("ravi", "ravi123");
        // Records the threads alive before the home screen is built, so only threads that appear
        // after this point are counted as its timer.
        List<Thread> before = new ArrayList<>(Thread.getAllStackTraces().keySet());
        ActivityController<Dashboard> home = Robolectric.buildActivity(Dashboard.class).setup();
        List<Thread> timers = new ArrayList<>();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // java.util.Timer names its threads "Timer-" followed by a number, which is how the
            // slide timer's thread is found.
            if (thread.getName().startsWith("Timer-") && !before.contains(thread)) {
                timers.add(thread);
            }
        }
        // Expects exactly one new timer thread. A second one would mean the screen started its
        // timer more than once.
        assertEquals(1, timers.size());
        home.destroy();
        // Waits up to five seconds for the thread to end after destroy. The next assertion fails
        // if the timer is still alive.
        timers.get(0).join(5000);
        assertFalse(timers.get(0).isAlive());
    }
}
