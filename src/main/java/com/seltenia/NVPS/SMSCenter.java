package com.seltenia.NVPS;

import android.os.Bundle;

/** Lists the messages the school sent the pupil. */
public class SMSCenter extends ListScreen {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showList("getsms", "Date_", null, "Message");
    }
}
