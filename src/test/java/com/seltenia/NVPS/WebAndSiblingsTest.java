/*
 * Drives the web-view screens and the sibling list under Robolectric: each test signs in, opens
 * one screen from the drawer or by intent, then checks the URL its WebView last loaded or the rows
 * it shows. WebView callbacks run only when a test calls them through the shadow.
 */
package com.seltenia.NVPS;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Staff sign-in, the school's channel, the maker's tutorial, siblings. */
public class WebAndSiblingsTest extends AppTest {

    /**
     * All screens tested here keep their WebView under the same id, so one cast serves them all.
     */
    private static WebView web(android.app.Activity screen) {
        return (WebView) screen.findViewById(R.id.webview1);
    }

    @Test
    public void schoolChannelLoadsKeepsLinksInsideAndEnqueuesDownloads() throws Exception {
        TutorialBySchool channel = openFromDrawer(signIn("ravi", "ravi123"), R.id.nav_SchoolTutorial);
        WebView view = web(channel);
        assertEquals("https://www.youtube.com/channel/CHANNEL_ID", shadowOf(view).getLastLoadedUrl());
        // Calling the client directly must leave this URL as the same view's last load, so links
        // open inside the app, and the bar stays shown until onPageFinished.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "https://www.youtube.com/watch?v=1");
        assertEquals("https://www.youtube.com/watch?v=1", shadowOf(view).getLastLoadedUrl());
        assertEquals(View.VISIBLE, channel.findViewById(R.id.progressBar2).getVisibility());
        shadowOf(view).getWebViewClient().onPageFinished(view, "https://www.youtube.com/watch?v=1");
        assertEquals(View.GONE, channel.findViewById(R.id.progressBar2).getVisibility());
        // Only the URL is asserted; the empty strings and the length of 10 play no part.
        shadowOf(view).getDownloadListener().onDownloadStart("https://example.org/notes.pdf", "", "", "application/pdf", 10);
        assertEquals("https://example.org/notes.pdf", SchoolScreensTest.lastDownload());
    }

    @Test
    public void staffLoginAndTheTutorialLoadTheirPagesFromTheServer() throws Exception {
        // Started straight from an intent, without signIn, so the staff page loads without a pupil
        // session.
        StaffLogin staff = start(new Intent(RuntimeEnvironment.getApplication(), StaffLogin.class));
        assertEquals(Common.Url + "staff/", shadowOf(web(staff)).getLastLoadedUrl());
        OnmouseclickTutorial tutorial = openFromDrawer(signIn("ravi", "ravi123"), R.id.nav_OnmouseclickTutorial);
        assertEquals(Common.Url + "tutorial/", shadowOf(web(tutorial)).getLastLoadedUrl());
    }

    @Test
    public void siblingsAreListedAndOneWithoutUserNameHasNoLogin() throws Exception {
        Siblings siblings = openFromDrawer(signIn("ravi", "ravi123"), R.id.nav_Siblings);
        View priya = SchoolScreensTest.row(siblings, R.id.tvSiblingList, 0, null);
        assertEquals("Priya Kumar", SchoolScreensTest.rowText(priya, R.id.tvStudent));
        assertEquals(View.VISIBLE, priya.findViewById(R.id.tvLogin).getVisibility());
        // Rows come back in list order, so Priya must be first and Anu second.
        View anu = SchoolScreensTest.row(siblings, R.id.tvSiblingList, 1, priya);
        assertEquals("Anu Kumar", SchoolScreensTest.rowText(anu, R.id.tvStudent));
        assertEquals(View.GONE, anu.findViewById(R.id.tvLogin).getVisibility());
    }

    @Test
    public void loginOnASiblingSwitchesToTheirAccount() throws Exception {
        Siblings siblings = openFromDrawer(signIn("ravi", "ravi123"), R.id.nav_Siblings);
        SchoolScreensTest.row(siblings, R.id.tvSiblingList, 0, null).findViewById(R.id.tvLogin).performClick();
        assertEquals("priya", profile().getString("Username", ""));
        // Each start runs the activity the previous one fired, so the switched account reaches the
        // dashboard only through Login.
        Login login = start(next(siblings));
        Dashboard dashboard = start(next(login));
        assertEquals("Priya Kumar", text(dashboard, R.id.txtStudent));
    }
}
