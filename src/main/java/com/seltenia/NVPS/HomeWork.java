/*
 * Lists the class's homework: date as heading, subject, details, with a Download where an
 * attachment URL is given.
 */
package com.seltenia.NVPS;

import android.os.Bundle;

/** Lists the class's homework. */
public class HomeWork extends ListScreen {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showList("gethomework", "Date_", "Subject", "Details", "AttachmentURL");
    }
}
