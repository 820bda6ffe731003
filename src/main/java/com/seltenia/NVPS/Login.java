/*
 * Signs a student in against the school web API and, on success, stores the returned profile in
 * the "onmouseclick_UserInfo_app" preferences and opens Dashboard. A login can start from the form
 * button, from the gallery button with fixed credentials, or automatically in onCreate when a
 * username and password are already stored. Each of these sets the Username and Password_ fields
 * and then runs LoginHandler. LoginHandler fetches the response on a background thread into
 * result, and onPostExecute parses it as XML on the UI thread, writing fields from the first table
 * into a preferences editor. The profile is committed only when a LoginID was found; otherwise the
 * form is cleared and an error toast is shown.
 */
package com.seltenia.NVPS;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.io.StringReader;
import java.net.URLEncoder;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Registers itself as the connectivity listener in onResume, so network changes reach
 * onNetworkConnectionChanged while this screen is active.
 */
public class Login extends Common  implements ConnectivityReceiver.ConnectivityReceiverListener{

    /**
     * Credentials for the next LoginHandler run; every entry point sets both before calling
     * execute, and doInBackground reads them on the worker thread.
     */
    String Username = "", Password_ = "";
    /**
     * Raw reply written by doInBackground and read by onPostExecute; clreaAllObjects sets it to
     * null after each attempt, and the next doInBackground assigns a fresh one before it is read
     * again.
     */
    StringBuilder result = new StringBuilder();
    XmlPullParser parser;
    private TextInputLayout  usernameWrapper, passwordWrapper ;
    SharedPreferences shared;
    /**
     * Created in onCreate and again in each LoginHandler's onPreExecute; onPostExecute dismisses
     * whichever dialog this field refers to at that moment.
     */
    private ProgressDialog progressDialog;
    private Button btnLogin;
    TextView txt_id = null;
    boolean isCheck=false;
    private Activity objActivity;
 private Button txtViewGallery;

    /**
     * Refreshed only in the login button handler, just before a request would be sent.
     */
    boolean isConnected=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        objActivity =this;
        IsConnected();
        new GrantPremission().GrantPremission();
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading, Please wait..."); // Setting Message
        progressDialog.setCancelable(false);
        progressDialog.show();
        // Profile store shared with other screens; NoticeBoard reads SchoolID, SessionID and
        // UserID from this same file.
        shared = getSharedPreferences("onmouseclick_UserInfo_app", Context.MODE_PRIVATE);

        // Stored data belonging to another school app is discarded
        if(!shared.getString("SchoolName", "").equals(getResources().getString(R.string.app_name)))
        {
                // commit writes the cleared state synchronously, so the reads below find no saved
                // credentials and the automatic login is skipped.
                SharedPreferences.Editor editor = shared.edit();
                editor.clear();
                editor.commit();
                shared = getSharedPreferences("onmouseclick_UserInfo_app", Context.MODE_PRIVATE);
        }
        usernameWrapper = findViewById(R.id.usernameWrapper);
        passwordWrapper = findViewById(R.id.passwordWrapper);

        txtViewGallery = findViewById(R.id.txtViewGallery);

        txtViewGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Signs in with the shared gallery account
                Username="YOUR_GALLERY_USERNAME";
                Password_="YOUR_GALLERY_PASSWORD";
                // Unlike the login button, this path runs neither the connectivity check nor the
                // form validation.
                new LoginHandler().execute("");

            }

         });





        // Dismissed within the same onCreate, so this dialog is only up while the preference check
        // and view lookups run.
        progressDialog.dismiss();
        // Saved credentials log the user in automatically; the form stays usable if they are refused
        if(!shared.getString("Username", "").isEmpty() && !shared.getString("pwd", "").isEmpty()){
            // These values come from an earlier successful login, which stores the Username and
            // pwd returned by the server rather than what was typed.
            Username=shared.getString("Username", "");
            Password_=shared.getString("pwd", "");
            new LoginHandler().execute("");
        }
        // Hides the keyboard when the password field loses focus, but only if it holds text; the
        // username listener below does the same.
        passwordWrapper.getEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (InputValidation.hasText(passwordWrapper.getEditText())) {
                        hideKeyboard(objActivity);
                    }
                }
            }
        });
        usernameWrapper.getEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    {
                        if (InputValidation.hasText(usernameWrapper.getEditText())) {
                            hideKeyboard(objActivity);
                        }
                    }
                }
            }
        });
        btnLogin = findViewById(R.id.btnLogin);
        btnLogin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Checked at click time; when offline the snack bar is shown and no request is
                // sent.
                isConnected=ConnectivityReceiver.isConnected();
                if(!isConnected){
                    showSnack(isConnected);
                    return;
                }
                hideKeyboard(objActivity);
                // Both fields must pass InputValidation.hasText, otherwise the click does nothing
                // further.
                if (checkValidation(usernameWrapper, passwordWrapper)) {
                    Username = usernameWrapper.getEditText().getText().toString();
                    Password_ = passwordWrapper.getEditText().getText().toString();
                    new LoginHandler().execute("");
                }
            }
        });
    }
    /**
     * True only when both fields pass hasText; the password check is skipped when the username
     * fails.
     */
    private boolean checkValidation(TextInputLayout username, TextInputLayout  password) {
        return InputValidation.hasText(username.getEditText()) && InputValidation.hasText(password.getEditText());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered on every resume so this activity, and not a previously resumed one, receives
        // connectivity callbacks.
        MyApplication.getInstance().setConnectivityListener(this);
    }

    /**
     * Runs one login attempt: doInBackground builds and sends the query, onPostExecute parses the
     * XML reply and either opens Dashboard or clears the form. The String argument passed to
     * execute is not read.
     */
    private class LoginHandler extends AsyncTask<String, Void, Boolean> {
        @Override
        protected Boolean doInBackground(String... params) {
            try {
                String Param = "getlogin~schoolid\u01522~GetType\u0152-10~username\u0152"+ Username.toString()+"~Password\u0152"+ Password_.toString();
                // The whole query is URL-encoded as the single Params value, so the separators and
                // any spaces or symbols in the password survive in the URL.
                String encoded_param = URLEncoder.encode(Param.toString(), "utf-8");
                encoded_param = Url + "api/app/?Params=" + encoded_param;
                CallAPI objCallAPI = new CallAPI();
                result = objCallAPI.Call(encoded_param);
                // Any exception, including a failed call, makes the task return false, and
                // onPostExecute then shows the generic error toast.
                return true;
            }
            catch (Exception ee) {
            }
            return false;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // One non-cancelable dialog per request, which blocks the screen until onPostExecute
            // dismisses it.
            progressDialog = new ProgressDialog(Login.this);
            progressDialog.setMessage("Loading, Please wait..."); // Setting Message
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
        @Override
        protected void onPostExecute(final Boolean success) {
            progressDialog.dismiss();
            if (success) {
                try {
                    // Edits accumulate here and are committed only when a LoginID is found, so a
                    // refused login leaves the stored profile unchanged.
                    SharedPreferences.Editor editor = shared.edit();
                    XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                    factory.setNamespaceAware(true);
                    parser = factory.newPullParser();
                    // The response is wrapped in three characters on each side
                    String stringmain = result.toString().substring(3, result.toString().length() - 3);
                    // For a 10-character reply the parser gets characters 3 to 6; a reply shorter
                    // than 6 characters makes substring throw, which the catch turns into the
                    // generic error toast.
                    parser.setInput(new StringReader(stringmain));
                    int eventType = parser.getEventType();
                    // Marks which result table the parser is inside: 1 for Table, 2 for Table1, 3
                    // for Table2. It changes only on start tags, so it keeps its value after a
                    // table closes.
                    int iTable = 0;
                    // Set only when a LoginID appears inside Table; this flag alone decides
                    // whether the login counts as accepted.
                    Boolean blnVlid=false;
                    // Collects every ImageURL found in Table1 as a semicolon-terminated list, so
                    // images x and y give "x;y;".
                    String SlideImages = "";
                    while (eventType != XmlPullParser.END_DOCUMENT) {
                        switch (eventType) {
                            case XmlPullParser.START_DOCUMENT:
                                break;
                            case XmlPullParser.START_TAG:
                                String tag = parser.getName();
                                if (tag.equals("Table")) {
                                    iTable = 1;
                                }
                                else if (tag.equals("Table1")) {
                                    iTable = 2;
                                }
                                else if (tag.equals("Table2")) {
                                    iTable = 3;
                                } else if (tag.equals("LoginID")&&iTable==1) {
                                    // nextText returns the element's text and leaves the parser on
                                    // its END_TAG, so the next() at the end of the loop continues
                                    // after the element.
                                    editor.putString("LoginID", parser.nextText());
                                    // Tags the store with this app's name so the check in onCreate
                                    // keeps it on the next launch.
                                    editor.putString("SchoolName", getResources().getString(R.string.app_name));
                                    blnVlid=true;
                                } else if (tag.equals("ClassID")&&iTable==1) {
                                    editor.putString("ClassID", parser.nextText());
                                }    else if (tag.equals("Username")&&iTable==1) {
                                    // The server's Username and pwd overwrite the typed ones, and
                                    // these are what the automatic login in onCreate reads next
                                    // time.
                                    editor.putString("Username", parser.nextText());
                                }
                                else if (tag.equals("pwd")&&iTable==1) {
                                    editor.putString("pwd", parser.nextText());
                                }
                                else if (tag.equals("StudentName")&&iTable==1) {
                                    editor.putString("StudentName", parser.nextText());
                                }
                                else if (tag.equals("RollNo")&&iTable==1) {
                                    editor.putString("RollNo", parser.nextText());
                                }
                                else if (tag.equals("ClassName")&&iTable==1) {
                                    editor.putString("ClassName", parser.nextText());
                                }
                                else if (tag.equals("UserID")&&iTable==1) {
                                    editor.putString("UserID", parser.nextText());
                                }
                                else if (tag.equals("SessionID")&&iTable==1) {
                                    editor.putString("SessionID", parser.nextText());
                                }
                                else if (tag.equals("SchoolID")&&iTable==1) {
                                    editor.putString("SchoolID", parser.nextText());
                                }
                                else if (tag.equals("ImageURL")&&iTable==1) {
                                    // ImageURL means the profile image only inside Table; the same
                                    // tag inside Table1 is a slide image, handled next.
                                    editor.putString("ImageURL", parser.nextText());
                                }
                                else if (tag.equals("ImageURL")&&iTable==2) {
                                    SlideImages =SlideImages+parser.nextText()+ ";";
                                }
                                else if (tag.equals("AboutSchool")&&iTable==3) {
                                    editor.putString("AboutSchool", parser.nextText());
                                }
                                else if (tag.equals("PopupAppOfferMessage")&&iTable==1) {
                                    editor.putString("PopupMessage", parser.nextText());
                                } else if (tag.equals("MobileNo")&&iTable==1) {
                                    editor.putString("MobileNo", parser.nextText());
                                }
                                break;
                            case XmlPullParser.END_TAG:
                                parser.getName();
                                break;
                        }
                        eventType = parser.next();
                    }
                    parser=null;
                    if (blnVlid==true) {
                        // SlideImages is written only together with a successful login, even when
                        // it is empty.
                        editor.putString("SlideImages", SlideImages);
                        editor.commit();
                        clreaAllObjects();
                        // This activity is not finished here; Dashboard is simply started on top
                        // of it.
                        Intent intent = new Intent(getApplicationContext(), Dashboard.class);
                        startActivity(intent);
                    } else{
                        // RaiseToast also empties both form fields, so a refused saved login
                        // leaves a blank form.
                        RaiseToast("Invalid Username & Password. Please try again!!!");
                    }
                } catch (Exception ee) {
                    Toast.makeText(getApplicationContext(), "Something went wrong!!", Toast.LENGTH_LONG).show();
                }
        } else {
            Toast.makeText(getApplicationContext(), "Something went wrong!!", Toast.LENGTH_LONG).show();
        }
        // Runs on every outcome so the reply is not kept after the attempt.
        clreaAllObjects();
        super.onPostExecute(success);
    }
}

    /**
     * Shows a long toast and empties the username and password fields; used after a refused login.
     */
    private void RaiseToast(String strMsg){
        CharSequence text = strMsg;
        int duration = Toast.LENGTH_LONG;
        Toast toast = Toast.makeText(getApplicationContext(), text, duration);
        toast.show();
        usernameWrapper.getEditText().setText("");
        passwordWrapper.getEditText().setText("");
      }

    /**
     * Drops the parser and reply references; doInBackground assigns a new result before the next
     * read.
     */
    private void clreaAllObjects() {
        parser = null;
        result = null;

    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back clears the "onmouseclick_userType" store that MainActivity uses to jump straight to
        // this screen, so the next launch shows the role choice; default Back handling then runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            SharedPreferences shared = getSharedPreferences("onmouseclick_userType", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = shared.edit();
            editor.clear();
            editor.commit();
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * Asks for external storage write permission with request code 1; on Marshmallow and later
     * only when it is not yet granted, on older versions through requestPermissions directly.
     */
    private class GrantPremission {
        /**
         * Declared with a void return type, so this is an ordinary method rather than a
         * constructor, which is why onCreate calls it explicitly after new.
         */
        public void GrantPremission(){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(objActivity,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            1);
                }
            }
            else { //building older than Marshmallow
                    ActivityCompat.requestPermissions(objActivity,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE
                            }, 1);
            }
       }
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        showSnack(isConnected);
    }
}
