/*
 * Two screens share this pattern: a form, validated and submitted as one request on top of
 * ListScreen, whose reply comes back through the showRows override below. The reply's first row
 * then becomes a toast and the field is emptied, while no list rows are drawn.
 */
package com.seltenia.NVPS;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

/** The pupil sends feedback to the school; a toast confirms and the field clears. */
public class AddFeedBack extends ListScreen {
    EditText feedback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The form layout may have no lvNoticeList, so setList leaves list null; it still loads
        // the profile that request() needs.
        setList(R.layout.activity_add_feed_back, "Message");
        feedback = findViewById(R.id.etFeedback);
        findViewById(R.id.btnSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (InputValidation.hasText(feedback)) {
                    // The text is sent untrimmed. An empty reply makes productList.get(0) in
                    // showRows throw, and ListHandler turns that into its error toast.
                    new ListHandler().execute(request("addfeedback") + "~Feedback\u0152" + feedback.getText().toString());
                }
            }
        });
    }

    @Override
    void showRows() {
        RaiseToast(productList.get(0).getCell1());
        feedback.setText("");
    }
}
