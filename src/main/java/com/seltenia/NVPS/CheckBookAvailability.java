/*
 * A search form on top of ListScreen. The trimmed title is sent as searchbook and the inherited
 * showRows lists the reply, Title as heading and Available as subject, or "No Records." when
 * nothing matches.
 */
package com.seltenia.NVPS;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

/** Searches the library for books whose titles match, each with its copies available. */
public class CheckBookAvailability extends ListScreen {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setList(R.layout.activity_check_book_availability, "Title", "Available");
        final EditText title = findViewById(R.id.etBookTitle);
        findViewById(R.id.btnSearch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (InputValidation.hasText(title)) {
                    // The keyboard is hidden before the progress dialog and results appear over
                    // it.
                    hideKeyboard(CheckBookAvailability.this);
                    new ListHandler().execute(request("searchbook") + "~Title\u0152" + title.getText().toString().trim());
                }
            }
        });
    }
}
