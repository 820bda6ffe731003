package com.seltenia.NVPS;

import android.os.Bundle;

/** Lists the library books issued to the pupil: title, issue date, due date. */
public class IssuedBook extends ListScreen {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showList("getissuedbook", "Title", "IssueDate", "DueDate");
    }
}
