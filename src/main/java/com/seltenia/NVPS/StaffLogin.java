package com.seltenia.NVPS;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

/**
 * The school's staff sign-in page on the school server, in a WebView. Links stay inside the view,
 * and the progress bar shows while a page loads.
 */
public class StaffLogin extends Common {
    WebView webView;
    ProgressBar pbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial_by_school);

        webView = findViewById(R.id.webview1);
        pbar = findViewById(R.id.progressBar2);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                pbar.setVisibility(View.VISIBLE);
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                pbar.setVisibility(View.GONE);
            }
        });
        webView.loadUrl(pageUrl());
    }

    /** The page this screen opens. */
    String pageUrl() {
        return Url + "staff/";
    }
}
