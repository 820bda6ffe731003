/*
 * Keeps the running Application in a static field for code without a Context, and sets the
 * listener that ConnectivityReceiver forwards to.
 */
package com.seltenia.NVPS;

import android.app.Application;

/**
 * The application: hands the screen that listens to the connectivity receiver.
 */
public class MyApplication extends Application {
    private static MyApplication mInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        // Until this runs, getInstance returns null.
        mInstance = this;
    }

    public static synchronized MyApplication getInstance() {
        return mInstance;
    }

    public void setConnectivityListener(ConnectivityReceiver.ConnectivityReceiverListener listener) {
        ConnectivityReceiver.connectivityReceiverListener = listener;
    }
}
