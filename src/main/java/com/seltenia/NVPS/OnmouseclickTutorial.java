package com.seltenia.NVPS;

/**
 * The app maker's tutorial page, served by the school server, in the same WebView screen as the
 * staff sign-in.
 */
public class OnmouseclickTutorial extends StaffLogin {
    @Override
    String pageUrl() {
        return Url + "tutorial/";
    }
}
