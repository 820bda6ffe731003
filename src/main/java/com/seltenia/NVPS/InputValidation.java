package com.seltenia.NVPS;

import android.widget.EditText;

public class InputValidation {
    /** An empty field is refused, with an error shown on it. */
    public static boolean hasText(EditText editText) {
        editText.setError(null);
        if (editText.getText().toString().trim().length() == 0) {
            editText.setError("Required");
            return false;
        }
        return true;
    }
}
