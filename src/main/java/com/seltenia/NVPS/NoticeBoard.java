/*
 * Loads the notice board for the signed-in user and shows each notice as a list row with board
 * name, subject, collapsible text and an optional download link. onCreate binds NoticeAdapter to
 * productList, which the adapter holds by reference, then starts NoticeBoardHandler. The handler
 * sends SchoolID, SessionID and UserID from the preferences written by Login, parses the XML reply
 * into one Model per Table element and calls notifyDataSetChanged so the list redraws. A reply
 * with no Table rows shows a single "No Records." row.
 */
package com.seltenia.NVPS;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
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

public class NoticeBoard extends Common {
    StringBuilder result=new StringBuilder();
    XmlPullParser parser;
    /**
     * Same list object the adapter holds, so clearing and adding here changes what the list shows
     * once notifyDataSetChanged is called.
     */
    private ArrayList<Model> productList;
    SharedPreferences sh;
    NoticeAdapter adapter = null;
    DownloadManager dm =null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_board);
        sh = getSharedPreferences("onmouseclick_UserInfo_app", Context.MODE_PRIVATE);
        productList = new ArrayList<Model>();
        ListView list = findViewById(R.id.lvNoticeList);
        adapter = new NoticeAdapter(this, productList);
        list.setAdapter(adapter);
        new NoticeBoardHandler().execute("");
    }
   private void RaiseToast(String strMsg){
        CharSequence text = strMsg;
        int duration = Toast.LENGTH_LONG;
        Toast toast = Toast.makeText(getApplicationContext(), text, duration);
        toast.show();
    }
    /**
     * Drops the parser and reply after each load; a new load assigns result again in
     * doInBackground.
     */
    private void clreaAllObjects() {
        parser = null;
        result = null;
    }
    /**
     * Renders each Model as a row: cell 1 board name, cell 2 subject, cell 3 message, cell 5
     * attachment URL.
     */
    public class NoticeAdapter extends BaseAdapter {

        Activity activity;
        public ArrayList<Model> productList;
        public NoticeAdapter(Activity activity, ArrayList<Model> productList) {
            super();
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
        public long getItemId(int i) {
            // The position doubles as the item id.
            return i;
        }
         @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
             final ViewHolder holder;
            LayoutInflater inflater = activity.getLayoutInflater();

            // Inflates list_row only when no recycled view is offered and caches its TextViews in
            // a ViewHolder stored as the view's tag; a recycled view reuses that holder.
            if (view == null) {
                view = inflater.inflate(R.layout.list_row, null);
                holder = new ViewHolder();
                holder.mNoticeBoradeName = view.findViewById(R.id.tvNoticeBoradeName);
                holder.mSubject = view.findViewById(R.id.tvSubject);
                holder.mMessage = view.findViewById(R.id.tvMessage);
                holder.tvDownload = view.findViewById(R.id.tvDownload);
                view.setTag(holder);
            } else {
                holder = (NoticeAdapter.ViewHolder) view.getTag();
            }
            Model product = productList.get(i);
            // toString throws on a null cell; rows built by the handler always pass strings for
            // cells 1, 2, 3 and 5.
            holder.mNoticeBoradeName.setText(product.getCell1().toString());
            holder.mSubject.setText(product.getCell2().toString());
            holder.mMessage.setText(product.getCell3().toString());
             // Tapping the message toggles between expanded and collapsed
             holder.mMessage.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View view) {
                    // isCheck starts false, so the first tap collapses the message to 2 lines and
                    // the next expands it to 20; the flag is kept in the holder and travels with a
                    // recycled view.
                    if(holder.isCheck){
                        holder.mMessage.setMaxLines(20);
                        holder.isCheck=false;
                    }
                     else {
                        holder.mMessage.setMaxLines(2);
                        holder.isCheck=true;
                    }
                 }
             });
            // The download link shows only when the attachment URL is longer than 10 characters,
            // so an empty Attahment, as in the "No Records." row, hides it.
            if(product.getCell5().toString().length()>10){
               final String dwnld = product.getCell5().toString();
                holder.tvDownload.setVisibility(View.VISIBLE);
                holder.tvDownload.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Each row's listener captures its own URL in dwnld and hands it to
                        // Download.
                        new Download(NoticeBoard.this,dwnld).execute("");
                    }
                });
           } else {
                // Hidden explicitly because a recycled view may have been made visible for an
                // earlier row.
                holder.tvDownload.setVisibility(View.GONE);
           }
            return view;
        }
        private class ViewHolder {
            TextView mNoticeBoradeName;
            TextView mSubject;
            TextView mMessage;
            TextView tvDownload;
            boolean isCheck;
        }
    }
    /**
     * Fetches and parses the notices; field values are gathered across start tags and become one
     * Model each time a Table element closes.
     */
    private class NoticeBoardHandler extends AsyncTask<String, Void, Boolean> {
        /**
         * Held per task, so each load creates and dismisses its own dialog.
         */
        private ProgressDialog progressDialog;
         @Override
        protected Boolean doInBackground(String... params) {
            try {
                String Con1 = Url + "api/app/?Params=";
                String Param_ = "getnoticeboard~schoolid" + "\u0152" + sh.getString("SchoolID", "");
                Param_ = Param_ + "~GetType" + "\u0152-10";
                Param_ = Param_ + "~SessionID" + "\u0152" + sh.getString("SessionID", "");
                Param_ = Param_ + "~UserID" + "\u0152" + sh.getString("UserID", "");
                Param_ = Param_ + "~UserTypeid" + "\u01523";
                Param_ = Param_ + "~NoticeBoardNameID" + "\u01520";

                String encoded_param = URLEncoder.encode(Param_.toString(), "utf-8");
                encoded_param = Con1 + encoded_param;
                CallAPI objCallAPI = new CallAPI();
                result = objCallAPI.Call(encoded_param);
                return true;
            }
            catch (Exception ee) {
            }
            return false;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(NoticeBoard.this);
            progressDialog.setMessage("Loading, Please wait..."); // Setting Message
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
        @Override
        protected void onPostExecute(final Boolean success) {
            // Cleared first, so each load replaces the previous rows instead of appending to them.
            productList.clear();
            if (success) {
                try {
                    XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                    factory.setNamespaceAware(true);
                    parser = factory.newPullParser();
                    // The response is wrapped in three characters on each side
                    String stringmain = result.toString().substring(3, result.toString().length() - 3);
                    // Trimmed by three characters on each side as in Login; a reply under 6
                    // characters throws and reaches the catch.
                    parser.setInput(new StringReader(stringmain));
                    int eventType = parser.getEventType();
                    // 1 inside Table, 2 inside Table1, 3 inside Table2; it changes only on start
                    // tags.
                    int iTable = 0;
                     // Fields of the current notice, reset to "" after each Table closes so an
                     // element missing from the next notice yields an empty string rather than the
                     // previous value.
                     String  NoticeBoradNameType        ="";
                    String  NoticeBoardSubject        ="";
                    String  Detials         ="";
                    String  Attahment       ="";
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
                                }
                                else if (tag.equals("NoticeBoardName")&&iTable==1) {
                                    NoticeBoradNameType = parser.nextText();
                                }
                                else if (tag.equals("SubjectTitle")&&iTable==1) {
                                    NoticeBoardSubject=parser.nextText();
                                }
                                else if (tag.equals("ContentText")&&iTable==1) {
                                    Detials=parser.nextText();
                                }
                                else if (tag.equals("AttachmentURL")) {
                                    Attahment =parser.nextText();
                                }
                                break;

                            case XmlPullParser.END_TAG:
                                String name = parser.getName();
                                // Each closing Table adds one Model; a Table with none of the four
                                // elements still adds a row of empty strings.
                                if (name.equals("Table")) {
                                    productList.add(new Model(NoticeBoradNameType,NoticeBoardSubject, Detials, "", Attahment,null, null, null, null, null));
                                    NoticeBoradNameType        ="";
                                    NoticeBoardSubject        ="";
                                    Detials         ="";
                                    Attahment       ="";
                                }
                                break;
                        }
                        eventType = parser.next();
                    }
                    parser=null;
                        // Placeholder row so the list is not blank; its empty cell 5 keeps the
                        // download link hidden.
                        if( productList.size()==0){
                        productList.add(new Model("","No Records.","", "", "", null, null, null, null, null));
                        }
                      adapter.notifyDataSetChanged();
                } catch (Exception ee) {
                    // Rows added before the exception are still in productList, so notifying shows
                    // them alongside the error toast.
                    adapter.notifyDataSetChanged();
                    RaiseToast("Enter valid details?");
               }
            }
            else {
                RaiseToast("Enter valid details?");
            }
            // Reached on every path, so the dialog is always dismissed and the reply dropped,
            // after any toast.
            clreaAllObjects();
            progressDialog.dismiss();
            super.onPostExecute(success);
        }
    }



}
