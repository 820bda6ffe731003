/*
 * Lists the pupil's siblings and lets the user switch to a sibling's account. onCreate binds a
 * SiblingsAdapter over productList and starts one SiblingHandler. The handler fetches the sibling
 * list in the background, parses its XML reply into Model rows and notifies the adapter. The
 * activity and the adapter hold the same productList instance, so rows added by the handler appear
 * once notifyDataSetChanged runs. Tapping a row's login link replaces the stored preferences with
 * that sibling's credentials and opens Login.
 */
package com.seltenia.NVPS;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.StringReader;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class Siblings extends Common {
    /**
     * Filled by doInBackground and read by onPostExecute, then set to null by clreaAllObjects.
     */
    StringBuilder result = new StringBuilder();
    SiblingsAdapter adapter = null;
    DownloadManager dm = null;
    XmlPullParser parser;
    SharedPreferences sh;
    private ProgressDialog progressDialog;
    /**
     * Each row holds StudentID, name, roll number, username and password in cells 1 to 5. The
     * adapter shows cells 2 to 5.
     */
    private ArrayList<Model> productList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_siblings);

        // Read when the request is built, and wiped and rewritten by a row's login link.
        sh = getSharedPreferences("onmouseclick_UserInfo_app", Activity.MODE_PRIVATE);
        productList = new ArrayList<Model>();
        ListView lv = findViewById(R.id.tvSiblingList);

        adapter = new SiblingsAdapter(this, productList);
        lv.setAdapter(adapter);

        // The argument is ignored; doInBackground builds the request from the stored preferences.
        new SiblingHandler().execute("");
    }

    private void RaiseToast(String message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }

    private void clreaAllObjects() {
        parser = null;
        result = null;
    }

    public class SiblingsAdapter extends BaseAdapter {
        Activity activity;
        public ArrayList<Model> productList;

        public SiblingsAdapter(Activity activity, ArrayList<Model> productList) {
            this.activity = activity;
            this.productList = productList;
        }

        @Override
        public int getCount() {
            return productList.size();
        }

        @Override
        public Object getItem(int position) {
            return productList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Inflates sibling_list only when no recycled view is given, and caches its five TextViews
         * in a ViewHolder stored as the tag. Text and login visibility are set again on every
         * call, so a recycled view keeps nothing from its previous row.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View vi = convertView;
            LayoutInflater inf = activity.getLayoutInflater();

            ViewHolder viewHolder;
            if (vi == null) {
                vi = inf.inflate(R.layout.sibling_list, null);
                viewHolder = new ViewHolder();
                viewHolder.mStudent = vi.findViewById(R.id.tvStudent);
                viewHolder.mRollNo = vi.findViewById(R.id.tvRollNo);
                viewHolder.mUsername = vi.findViewById(R.id.tvUsername);
                viewHolder.mPassword = vi.findViewById(R.id.tvPassword);
                viewHolder.tvLogin = vi.findViewById(R.id.tvLogin);
                vi.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) vi.getTag();
            }

            Model mm = productList.get(position);

            viewHolder.mStudent.setText(mm.getCell2().toString());
            viewHolder.mRollNo.setText(mm.getCell3().toString());
           
            viewHolder.mUsername.setText(mm.getCell4().toString());
            viewHolder.mPassword.setText(mm.getCell5().toString());
            final String username = mm.getCell4().toString();
            final String password = mm.getCell5().toString();
            // An empty username, as on the No Records placeholder row, hides the login link.
            if (username.equals("")) {
                viewHolder.tvLogin.setVisibility(View.GONE);
            } else {
                viewHolder.tvLogin.setVisibility(View.VISIBLE);

                // switch to the sibling's account and log in again
                viewHolder.tvLogin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // clear() drops every stored key, including SchoolID, SessionID and
                        // UserID, and is applied before the puts. Only Username, pwd and
                        // SchoolName remain, and commit writes them synchronously before Login
                        // starts.
                        SharedPreferences.Editor editor = sh.edit();

                        editor.clear();
                        editor.putString("Username", username);
                        editor.putString("pwd", password);
                        editor.putString("SchoolName", getResources().getString(R.string.app_name));
                        editor.commit();

                        Intent i = new Intent(getApplicationContext(), Login.class);
                        startActivity(i);
                    }
                });

            }
            return vi;
        }

        private class ViewHolder {
            TextView mStudent;
            TextView mRollNo;
            TextView mUsername;
            TextView mPassword;
            TextView tvLogin;

        }
    }

    /**
     * Fetches the sibling list once. A dialog that cannot be cancelled is shown until
     * onPostExecute has parsed the reply or reported the failure.
     */
    private class SiblingHandler extends AsyncTask<String, Void, Boolean> {

        private ProgressDialog progressDialog;

        @Override
        protected Boolean doInBackground(String... params) {
            try {
                // Sends gsibling with SchoolID, SessionID and the stored UserID as StudentID. Each
                // key is followed by the same separator character, and GetType is -10.
                String str = String.format("%s%s%s",
                        Common.Url, "api/app/?Params=", URLEncoder.encode(
                                String.format("gsibling~schoolid%s%s~Sessionid%s%s~StudentID%s%s~GetType%s-10", (char) 338, sh.getString("SchoolID", ""), (char) 338, sh.getString("SessionID", ""), (char) 338, sh.getString("UserID", ""), (char) 338), "utf-8"));

                result = new CallAPI().Call(str);
                return true;
            } catch (Exception ex) {
                return false;
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(Siblings.this);
            progressDialog.setMessage("Loading, Please wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(Boolean success) {

            String SN = "";
            String SD = "";
            String RN = "";
            String UN = "";
            String PWD = "";

            boolean isBlnTrue = false;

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
                                // StudentID is read only after the first Table has started, while
                                // Name, RollNo, UserName and Password are read wherever they
                                // appear. isBlnTrue is never reset.
                                if (name.equals("Table")) {
                                    isBlnTrue = true;
                                } else if ((name.equals("StudentID")) && (isBlnTrue == true)) {
                                    SN = parser.nextText();
                                } else if ((name.equals("Name"))) {
                                    SD = parser.nextText();
                                } else if ((name.equals("RollNo"))) {
                                    RN = parser.nextText();
                                } else if ((name.equals("UserName"))) {
                                    UN = parser.nextText();
                                } else if ((name.equals("Password"))) {
                                    PWD = parser.nextText();
                                }

                                break;
                            case XmlPullParser.END_TAG:
                                String name1 = parser.getName();
                                if (name1.equals("Table")) {
                                    // One row per closing Table, with cells in the order
                                    // StudentID, Name, RollNo, UserName, Password. The fields are
                                    // reset afterwards, so a missing tag gives an empty cell.
                                    productList.add(new Model(SN, SD, RN, UN, PWD, null, null, null, null, null));
                                    SN = "";
                                    SD = "";
                                    RN = "";
                                    UN = "";
                                    PWD = "";
                                }
                                break;
                        }
                        eventType = parser.next();
                    }
                    parser = null;

                    // A reply with no Table rows becomes a single placeholder. Its name cell reads
                    // No Records. and its roll number, username and password are empty.
                    if (productList.size() == 0) {
                        productList.add(new Model("", "No Records.", "", "", "", null, null, null, null, null));

                    }
                    adapter.notifyDataSetChanged();
                } catch (Exception ex) {

                    // Reached on any parse error, including a reply shorter than six characters.
                    // Rows added before the error are still shown.
                    adapter.notifyDataSetChanged();
                    RaiseToast("Enter valid details?");
                }
            } else {

                // Reached when the request itself threw. No rows are added, so the list stays as
                // it was.
                RaiseToast("Enter valid details?");
            }

            // Runs after success, a parse error and a failed request alike, so the dialog is
            // dismissed on each of these paths.
            clreaAllObjects();
            progressDialog.dismiss();
            super.onPostExecute(success);
        }
    }
}
