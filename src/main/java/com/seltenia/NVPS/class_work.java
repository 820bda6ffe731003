/*
 * Lists the class's class work: date as heading, subject, details, with a Download where an
 * attachment URL is given.
 */
package com.seltenia.NVPS;

import android.os.Bundle;

/** Lists the class's class work. */
public class class_work extends ListScreen {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showList("getclasswork", "Date_", "Subject", "Details", "AttachmentURL");
    }
}
