/*
 * Base of the list and form screens. setList sets the layout, loads the profile into sh and binds
 * ListAdapter. request() builds the command string from that profile, so setList must run first.
 * ListHandler sends it in the background and parses the XML reply, where each Table element
 * becomes one Model whose cells hold the elements named in columns, by position. It then calls
 * showRows, which subclasses override to use the reply differently. productList is shared by the
 * parser, showRows and ListAdapter.
 */
package com.seltenia.NVPS;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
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

/**
 * A screen listing the rows that one request to the school server answers, in list_row: the
 * first three columns as heading, subject and message; a fourth, an attachment, gets a Download.
 */
public class ListScreen extends Common {
    /**
     * Written by the background call and read in onPostExecute, then nulled; the next
     * doInBackground assigns it again.
     */
    StringBuilder result = new StringBuilder();
    XmlPullParser parser;
    /**
     * Cleared at the start of each onPostExecute, so it holds only the latest reply's rows.
     */
    ArrayList<Model> productList = new ArrayList<Model>();
    ListAdapter adapter;
    ListView list;
    /** The element read into each cell of a row's Model, in order; null where none is. */
    String[] columns;

    /** Sets the list up and asks for command's rows for the signed-in pupil. */
    void showList(String command, String... columns) {
        setList(R.layout.activity_notice_board, columns);
        // request reads sh, which setList has just loaded; reversing these calls would fail.
        new ListHandler().execute(request(command));
    }

    /** Sets the layout; its lvNoticeList, where it has one, shows the rows. */
    void setList(int layout, String... columns) {
        setContentView(layout);
        sh = getSharedPreferences("onmouseclick_UserInfo_app", MODE_PRIVATE);
        this.columns = columns;
        adapter = new ListAdapter(this);
        // Null when the layout has no lvNoticeList. The adapter is still created, so
        // notifyDataSetChanged calls stay valid.
        list = findViewById(R.id.lvNoticeList);
        if (list != null) {
            list.setAdapter(adapter);
        }
    }

    /** Shows the rows of an answer; a form screen shows its answer its own way. */
    void showRows() {
        if (productList.size() == 0) {
            // A placeholder row with its message in the subject cell and an empty fourth cell, so
            // it shows no Download.
            productList.add(new Model("", "No Records.", "", "", "", "", "", "", "", ""));
        }
        adapter.notifyDataSetChanged();
    }

    /** command with the stored profile's school, session, pupil and class, in the protocol's form. */
    String request(String command) {
        // Missing profile entries are sent as empty values, not left out.
        return command + "~schoolid\u0152" + sh.getString("SchoolID", "") + "~SessionID\u0152" + sh.getString("SessionID", "")
                + "~StudentID\u0152" + sh.getString("UserID", "") + "~ClassID\u0152" + sh.getString("ClassID", "")
                + "~GetType\u0152-10";
    }

    void RaiseToast(String strMsg) {
        Toast.makeText(getApplicationContext(), strMsg, Toast.LENGTH_LONG).show();
    }

    private void clreaAllObjects() {
        parser = null;
        result = null;
    }

    class ListHandler extends AsyncTask<String, Void, Boolean> {
        private ProgressDialog progressDialog;

        @Override
        protected Boolean doInBackground(String... params) {
            try {
                // The whole command string is URL-encoded as the single Params value. Any failure,
                // including a timeout or an HTTP error, returns false.
                result = new CallAPI().Call(Url + "api/app/?Params=" + URLEncoder.encode(params[0], "utf-8"));
                return true;
            } catch (Exception ex) {
                return false;
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(ListScreen.this);
            progressDialog.setMessage("Loading, Please wait...");
            // Not cancellable; it is dismissed at the end of onPostExecute on each path.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(Boolean success) {
            productList.clear();
            if (success) {
                try {
                    XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                    factory.setNamespaceAware(true);
                    parser = factory.newPullParser();
                    // The response is wrapped in three characters on each side
                    parser.setInput(new StringReader(result.toString().substring(3, result.toString().length() - 3)));
                    // Used only until the first Table opens; a column element before any Table
                    // writes into this array.
                    String[] cells = new String[10];
                    int eventType = parser.getEventType();
                    while (eventType != XmlPullParser.END_DOCUMENT) {
                        if (eventType == XmlPullParser.START_TAG) {
                            String tag = parser.getName();
                            if (tag.equals("Table")) {
                                // Each Table starts with all ten cells empty, so a column missing
                                // from a row shows as "", not null.
                                cells = new String[]{"", "", "", "", "", "", "", "", "", ""};
                            }
                            // A null column never equals a tag, so that cell stays empty. A match
                            // at index ten or more would overflow cells, which the catch below
                            // catches.
                            for (int i = 0; i < columns.length; i++) {
                                if (tag.equals(columns[i])) {
                                    // nextText moves the parser to the element's end tag. With
                                    // columns ("FolderName", null, null, null, "FolderID"),
                                    // <FolderID>7</FolderID> sets cells[4], read back as getCell5.
                                    cells[i] = parser.nextText();
                                }
                            }
                        } else if (eventType == XmlPullParser.END_TAG && parser.getName().equals("Table")) {
                            // A row is added only when its Table closes.
                            productList.add(new Model(cells[0], cells[1], cells[2], cells[3], cells[4], cells[5],
                                    cells[6], cells[7], cells[8], cells[9]));
                        }
                        eventType = parser.next();
                    }
                    // Inside the try, so an exception thrown by an override of showRows also leads
                    // to the catch.
                    showRows();
                } catch (Exception ex) {
                    // Rows parsed before the failure stay in productList and are shown.
                    adapter.notifyDataSetChanged();
                    RaiseToast("Enter valid details?");
                }
            } else {
                RaiseToast("Enter valid details?");
            }
            clreaAllObjects();
            progressDialog.dismiss();
            super.onPostExecute(success);
        }
    }

    class ListAdapter extends BaseAdapter {
        Activity activity;

        ListAdapter(Activity activity) {
            this.activity = activity;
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

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            ViewHolder holder;
            if (view == null) {
                view = LayoutInflater.from(activity).inflate(R.layout.list_row, parent, false);
                holder = new ViewHolder();
                holder.mHeading = view.findViewById(R.id.tvNoticeBoradeName);
                holder.mSubject = view.findViewById(R.id.tvSubject);
                holder.mMessage = view.findViewById(R.id.tvMessage);
                holder.tvDownload = view.findViewById(R.id.tvDownload);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // Final so the click listener below keeps the row it was bound with, even after the
            // view is recycled.
            final Model product = productList.get(position);
            holder.mHeading.setText(product.getCell1());
            holder.mSubject.setText(product.getCell2());
            holder.mMessage.setText(product.getCell3());
            // An empty fourth cell hides Download; otherwise a tap starts a Download of that
            // cell's value.
            holder.tvDownload.setVisibility(product.getCell4().isEmpty() ? View.GONE : View.VISIBLE);
            holder.tvDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new Download(activity, product.getCell4()).execute("");
                }
            });
            return view;
        }

        private class ViewHolder {
            TextView mHeading, mSubject, mMessage, tvDownload;
        }
    }
}
