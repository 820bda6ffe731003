/*
 * Shows a fixed web page in a WebView, keeps followed links inside it and hands file downloads to
 * the system DownloadManager. onCreate configures the WebView, installs the download listener and
 * the Callback client, then loads the page. Callback shows the progress bar when a link is
 * followed, hides it when any page finishes and shows a toast on load errors.
 */
package com.seltenia.NVPS;

import android.app.DownloadManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

public class TutorialBySchool extends Common {
    WebView webView;
    ProgressBar pbar;
    private ValueCallback<Uri> mUM;
    private ValueCallback<Uri[]> mUMA;


    private static final int FCR = 1;

    private static final String TAG = TutorialBySchool.class.getSimpleName();

    private String mCM;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial_by_school);

        webView = findViewById(R.id.webview1);
        pbar = findViewById(R.id.progressBar2);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // LOAD_NO_CACHE sends every load to the network instead of using cached copies.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                CookieManager cookieManager = CookieManager.getInstance();
                // Cookies the WebView holds for the download URL are copied onto the request, so a
                // download that needs the signed-in session still works. No header is added when
                // the URL has no cookies.
                final String cookie = cookieManager.getCookie(url);

                // hand the download to the system, keeping the session cookie
                DownloadManager.Request request = new DownloadManager.Request(
                        Uri.parse(url));
                request.allowScanningByMediaScanner();
                if (cookie != null) {
                    request.addRequestHeader("cookie", cookie);
                }
                // The system notification stays visible while the file downloads and after it
                // completes.
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                // Saved in the public Downloads folder under the name the server or the URL gives.
                request
                        .setDestinationInExternalPublicDir(
                                Environment.DIRECTORY_DOWNLOADS, URLUtil.guessFileName(url, contentDisposition, mimetype));
                DownloadManager dm = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
                dm.enqueue(request);
            }
        });

        // Uses a hardware layer from KitKat onward and software rendering on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
        else {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        webView.setWebViewClient(new Callback());
        webView.loadUrl("https://www.youtube.com/channel/CHANNEL_ID");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }



    /**
     * Keeps navigation inside the WebView and drives pbar. The bar is shown when a link is
     * followed and hidden when a page finishes.
     */
    public class Callback extends WebViewClient{

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Shows only a short toast; the WebView is left as it is and nothing is retried.
            Toast.makeText(getApplicationContext(), "Failed loading app!", Toast.LENGTH_SHORT).show();

        }


        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }


        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The page loaded from onCreate does not pass through here, so the bar appears only
            // when a link is followed.
            pbar.setVisibility(View.VISIBLE);
            view.loadUrl(url);
            // Returning true after loading url itself keeps every followed link in this WebView
            // rather than opening it in another app.
            return(true);
        }


        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            pbar.setVisibility(View.GONE);
        }

    }

}
