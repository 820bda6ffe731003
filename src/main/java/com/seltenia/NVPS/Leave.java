/*
 * A leave request form on top of ListScreen. The from date, to date and reason are all validated,
 * then sent as applyleave with the profile fields. The showRows override turns the reply's first
 * row into a toast.
 */
package com.seltenia.NVPS;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

/** The pupil applies for leave; the school's answer shows in a toast. */
public class Leave extends ListScreen {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setList(R.layout.activity_leave, "Message");
        final EditText from = findViewById(R.id.etFromDate);
        final EditText to = findViewById(R.id.etToDate);
        final EditText reason = findViewById(R.id.etReason);
        findViewById(R.id.btnSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The non-short-circuit & runs all three checks, so every empty field gets its
                // "Required" error at once, not just the first.
                if (InputValidation.hasText(from) & InputValidation.hasText(to) & InputValidation.hasText(reason)) {
                    new ListHandler().execute(request("applyleave") + "~FromDate\u0152" + from.getText().toString().trim()
                            + "~ToDate\u0152" + to.getText().toString().trim() + "~Reason\u0152" + reason.getText().toString());
                }
            }
        });
    }

    @Override
    void showRows() {
        // An empty reply makes get(0) throw; ListHandler catches that and shows its error toast.
        RaiseToast(productList.get(0).getCell1());
    }
}
