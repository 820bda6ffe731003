/*
 * Robolectric tests of the launcher and the sign-in screen. The launcher stores the chosen user
 * type in the onmouseclick_userType preferences, and when Student is already stored it goes
 * straight to Login; pressing back on Login clears the choice. Signing in stores the pupil's
 * profile and opens Dashboard, and stored credentials sign in again on the next start. With no
 * network a snackbar shows and nothing is stored.
 */
package com.seltenia.NVPS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.support.design.widget.TextInputLayout;
import android.view.KeyEvent;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The launcher, pupil and gallery sign-in, the network snackbar. */
public class SignInTest extends AppTest {

    private static SharedPreferences userType() {
        // Mode 0 is Context.MODE_PRIVATE.
        return RuntimeEnvironment.getApplication().getSharedPreferences("onmouseclick_userType", 0);
    }

    private static EditText field(Login login, int wrapper) {
        // The fields sit inside TextInputLayouts, so each EditText is reached through its wrapper.
        return ((TextInputLayout) login.findViewById(wrapper)).getEditText();
    }

    private static Login typed(String username, String password) {
        // Builds a fresh Login through setup, then types and clicks. The caller does the settling.
        return typed(Robolectric.buildActivity(Login.class).setup().get(), username, password);
    }

    private static Login typed(Login login, String username, String password) {
        field(login, R.id.usernameWrapper).setText(username);
        field(login, R.id.passwordWrapper).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
        return login;
    }

    private static void disconnect() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the shadow ConnectivityManager reports no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    @Test
    public void launcherRemembersStudentAndBackForgetsIt() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Choosing Student opens Login, and a second launcher then opens Login by itself because
        // the choice is remembered.
        main.findViewById(R.id.btnStudent).performClick();
        assertEquals(Login.class.getName(), nextScreen(main));
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(Login.class.getName(), nextScreen(again));

        Login login = Robolectric.buildActivity(Login.class).setup().get();
        // Back on Login must forget the choice, so a fresh launcher stays put and starts nothing.
        login.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("", userType().getString("UserType", ""));
        MainActivity fresh = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(nextScreen(fresh));

        // Choosing Staff opens StaffLogin and stores Staff as the user type.
        fresh.findViewById(R.id.btnStaff).performClick();
        assertEquals(StaffLogin.class.getName(), nextScreen(fresh));
        assertEquals("Staff", userType().getString("UserType", ""));
    }

    @Test
    public void goodCredentialsAreStoredAndOpenDashboard() throws Exception {
        Login login = typed("ravi", "ravi123");
        settle();
        assertEquals(Dashboard.class.getName(), nextScreen(login));
        assertEquals("Ravi Kumar", profile().getString("StudentName", ""));
        assertEquals("101", profile().getString("UserID", ""));
        // Slide file names are stored joined, each followed by a semicolon.
        assertEquals("slide1.png;slide2.png;slide3.png;", profile().getString("SlideImages", ""));

        // A new Login with stored credentials opens Dashboard without any typing.
        Login next = Robolectric.buildActivity(Login.class).setup().get();
        settle();
        assertEquals(Dashboard.class.getName(), nextScreen(next));
    }

    @Test
    public void refusedStoredCredentialsLeaveTheFormWorking() throws Exception {
        // Stored credentials the server refuses must not leave the screen stuck. No dialog stays
        // showing, no screen is started, and typing the right password still signs in.
        storeCredentials("ravi", "changed");
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        settle();
        assertNull(nextScreen(login));
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing());
        }
        typed(login, "ravi", "ravi123");
        settle();
        assertEquals(Dashboard.class.getName(), nextScreen(login));
    }

    @Test
    public void wrongPasswordAndEmptyFieldsAreRefused() throws Exception {
        Login wrong = typed("ravi", "nope");
        settle();
        assertEquals("Invalid Username & Password. Please try again!!!", ShadowToast.getTextOfLatestToast());
        // A wrong password clears both fields.
        assertEquals("", field(wrong, R.id.usernameWrapper).getText().toString());
        assertEquals("", field(wrong, R.id.passwordWrapper).getText().toString());
        assertNull(nextScreen(wrong));

        // Resets toasts so the next check sees only toasts from the empty-field attempt.
        ShadowToast.reset();
        Login empty = typed("", "ravi123");
        settle();
        // An empty username is marked Required and the attempt gets no toast and no next screen.
        assertEquals("Required", field(empty, R.id.usernameWrapper).getError().toString());
        assertNull(ShadowToast.getTextOfLatestToast());
        assertNull(nextScreen(empty));
    }

    @Test
    public void viewGallerySignsInWithTheGalleryAccount() throws Exception {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        login.findViewById(R.id.txtViewGallery).performClick();
        settle();
        assertEquals(Dashboard.class.getName(), nextScreen(login));
        // The gallery account is stored under the name School Gallery.
        assertEquals("School Gallery", profile().getString("StudentName", ""));
    }

    @Test
    public void noNetworkShowsTheSnackbarAndSendsNothing() throws Exception {
        disconnect();
        Login login = typed("ravi", "ravi123");
        settle();
        assertEquals("Sorry! Not connected to internet", text(login, R.id.snackbar_text));
        assertNull(nextScreen(login));
        // No username is stored while offline.
        assertEquals("", profile().getString("Username", ""));
    }

    @Test
    public void aConnectivityChangeReachesTheListeningScreen() throws Exception {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        disconnect();
        // The broadcast goes to the Login already running, which must react by showing the
        // snackbar.
        login.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        settle();
        assertEquals("Sorry! Not connected to internet", text(login, R.id.snackbar_text));
    }
}
