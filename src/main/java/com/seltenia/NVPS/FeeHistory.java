package com.seltenia.NVPS;

import android.os.Bundle;

/** Lists the pupil's fee payments: date, receipt number, amount. */
public class FeeHistory extends ListScreen {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showList("getfeehistory", "Date_", "ReceiptNo", "Amount");
    }
}
