/*
 * Fetches the file name of the class's timetable, previews it as an image and offers a button to
 * download it. onCreate starts one TimeTableHandler, whose reply is scanned for URL elements. A
 * long enough value is stored in filename, reveals the download button, hides the message and
 * starts an ImageLoad into imgTimeTableView. The button's click handler reads filename and starts
 * a Download only when it holds more than five characters.
 */
package com.seltenia.NVPS;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.StringReader;
import java.net.URLEncoder;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class TimeTable_Download extends Common {
    XmlPullParser parser;
    StringBuilder result = new StringBuilder();
    Button btnDownload = null;
    TextView lblMessage;
    ImageView imgTimeTableView;
    SharedPreferences sh;
    /**
     * Empty until a URL element is parsed; afterwards it holds the last URL value read.
     */
    String filename = "";
    private Context context;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_table__download);

        btnDownload = findViewById(R.id.btnDownloadTimeTable);
        lblMessage = findViewById(R.id.lblMessage);
        imgTimeTableView = findViewById(R.id.imgTimeTableView);


        context =  this;


        sh = getSharedPreferences("onmouseclick_UserInfo_app", Context.MODE_PRIVATE);


        // Params: getTimeDwn~, then ClassSectionID taken from the stored ClassID, SessionID and
        // SchoolID, joined by '~'. Each key is followed by the same separator character, and
        // GetType is -10.
        new TimeTableHandler().execute(String.format("%sClassSectionID%s%s%sSessionID%s%s%sSchoolID%s%s%sGetType%s-10", "getTimeDwn~", (char) 338, sh.getString("ClassID", ""), "~", (char) 338, sh.getString("SessionID", ""), "~", (char) 338, sh.getString("SchoolID", ""), "~", (char) 338));

        btnDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click before the reply arrives, or after a reply with no URL element, finds
                // filename empty and shows the toast instead.
                if(filename.length()>5)
                {
                    new Download(TimeTable_Download.this,filename).execute("");
                }
                else
                {
                    Toast.makeText(getApplicationContext(), "There is no file to download?", Toast.LENGTH_LONG).show();
                }

            }
        });

    }

    private class TimeTableHandler extends AsyncTask<String, Void, Boolean> {

        private ProgressDialog progressDialog;

        @Override
        protected Boolean doInBackground(String... params) {
            try {
                String url = String.format("%s%s%s",
                        Common.Url, "api/app/?Params=", URLEncoder.encode(params[0].toString(), "utf-8"));
                result = new CallAPI().Call(url);
                return true;
            } catch (Exception ex) {
                return false;
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(TimeTable_Download.this);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Loading, Please wait...");
            progressDialog.show();

        }

        @Override
        protected void onPostExecute(Boolean success) {

            if (success == true) {
                try {
                    XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                    factory.setNamespaceAware(true);
                    parser = factory.newPullParser();
                    // the XML payload is wrapped in three characters on each side
                    parser.setInput(new StringReader(result.toString().substring(3, result.toString().length() - 3)));
                    int eventType = parser.getEventType();
                    while (eventType != XmlPullParser.END_DOCUMENT) {

                        switch (eventType) {
                            case XmlPullParser.START_DOCUMENT:
                                break;

                            case XmlPullParser.START_TAG:
                                String name = parser.getName();
                                if (name.equals("URL")) {
                                    filename = parser.nextText();
                                    // Only a value longer than ten characters changes the views
                                    // and starts the preview; a shorter one is still kept in
                                    // filename. Each qualifying URL element starts its own
                                    // ImageLoad.
                                    if (filename.length() > 10) {
                                        btnDownload.setVisibility(View.VISIBLE);
                                        lblMessage.setVisibility(View.GONE);

                                        new ImageLoad(Common.DIR_NAME, Common.FileUrl,filename,imgTimeTableView,context).execute("");

                                    }
                                }


                                break;
                            case XmlPullParser.END_TAG:
                                parser.getName();
                                break;
                        }
                        eventType = parser.next();
                    }
                } catch (Exception ex) {
                    Toast.makeText(getApplicationContext(), "Something went wrong!!", Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(getApplicationContext(), "Something went wrong!!", Toast.LENGTH_LONG).show();
            }
            // Dismisses the dialog and drops parser and result after success, a parse error or a
            // failed request alike.
            progressDialog.dismiss();
            parser = null;
            result = null;
            super.onPostExecute(success);
        }
    }
}
