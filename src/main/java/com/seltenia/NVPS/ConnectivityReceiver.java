/*
 * Connectivity is checked through ConnectivityManager's active network. onReceive forwards each
 * broadcast's result to the one static listener that MyApplication.setConnectivityListener
 * installs, if any. The no-argument isConnected uses the application instance, so screens can poll
 * without a Context.
 */
package com.seltenia.NVPS;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Registered in the manifest for connectivity changes; tells the listening screen.
 */
public class ConnectivityReceiver extends BroadcastReceiver {
    /**
     * A single static slot; setting a new listener replaces the previous one.
     */
    public static ConnectivityReceiverListener connectivityReceiverListener;

    @Override
    public void onReceive(Context context, Intent arg1) {
        if (connectivityReceiverListener != null) {
            connectivityReceiverListener.onNetworkConnectionChanged(isConnected(context));
        }
    }

    public static boolean isConnected() {
        // getInstance is set only in MyApplication.onCreate, so this relies on the application
        // having started.
        return isConnected(MyApplication.getInstance());
    }

    private static boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // No active network counts as disconnected; a connecting network counts as connected.
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }

    public interface ConnectivityReceiverListener {
        void onNetworkConnectionChanged(boolean isConnected);
    }
}
