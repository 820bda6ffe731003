package com.seltenia.NVPS;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Base of every screen: the school server's addresses and the network helpers.
 */
public class Common extends AppCompatActivity {
    /** The school server; the stand-in in stubs/ listens on this machine's port 8080. */
    public static String Url = "http://127.0.0.1:8080/";
    public static String ImgUrl = Url + "images/";
    public static String FileUrl = Url + "file/";
    /** Address of a gallery picture; "imageurl" is replaced by its ImgURL. */
    public static String ImageCenter = ImgUrl + "imageurl";
    public static final String DIR_NAME = "NVPS";

    SharedPreferences sh;
    Context context;

    public boolean IsConnected() {
        boolean isConnected = ConnectivityReceiver.isConnected();
        if (!isConnected) {
            showSnack(false);
        }
        return isConnected;
    }

    public void showSnack(boolean isConnected) {
        String message = isConnected ? "Good! Connected to Internet" : "Sorry! Not connected to internet";
        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG);
        snackbar.getView().setBackgroundColor(isConnected ? Color.rgb(46, 125, 50) : Color.RED);
        snackbar.show();
    }

    public void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
