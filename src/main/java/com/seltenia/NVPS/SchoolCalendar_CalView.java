/*
 * Shows a month grid of school events and lets the user step back and forward one month at a time.
 * onCreate sets month to today, binds a CalendarAdapter to the grid and starts a
 * SchoolCalendarHandler for the current month. The previous and next buttons move month and call
 * refreshCalendar, which starts another handler. Each handler fetches the reply on a background
 * thread into the shared result field, then on the UI thread parses the XML into items, passes
 * them to the adapter and drops parser and result. The page number sent is the 1-based month, so
 * January is page 1 and December page 12.
 */
package com.seltenia.NVPS;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.StringReader;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class SchoolCalendar_CalView extends Common {
	 public Calendar month;
	    public CalendarAdapter adapter;
	    public Handler handler;
	    /**
	     * Rebuilt on every reply: it is cleared in onPostExecute, then filled with one Model per
	     * Table element.
	     */
	    public ArrayList<Model> items;
	    private Context context = this;
	    /**
	     * Written by doInBackground and read by the same task's onPostExecute, then set to null.
	     * Each later task relies on its own doInBackground assigning it again.
	     */
	    StringBuilder result = new StringBuilder();
	    XmlPullParser parser;
	    SharedPreferences sh;
	    /** What the month's items are; CalendarView asks for the pupil's attendance instead. */
	    String command = "eventgetlist";

	    @Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.activity_school_calendar__cal_view);
	        month = Calendar.getInstance();
	        // Called directly so that month holds today's date before the adapter and the first
	        // request use it.
	        onNewIntent(getIntent());
	        // Must be read before the first request below, which takes SchoolID, LoginID and
	        // SessionID from it; a missing key is sent as an empty value.
	        sh = getSharedPreferences("onmouseclick_UserInfo_app", Context.MODE_PRIVATE);

	        items = new ArrayList<Model>();
	        adapter = new CalendarAdapter(this, month);

	        GridView gridview = findViewById(R.id.gridview);
	        gridview.setAdapter(adapter);
	        
	        // page number is the 1-based month
	        Integer crrpage = month.get(Calendar.MONTH) + 1;
	         
	        // The params string is the command followed by key/value pairs joined with '~'. Each
	        // key is followed by the same separator character and then its value, and GetType is
	        // always -10.
	        new SchoolCalendarHandler().execute(String.format("%s~schoolid%s%s~GetType%s-10~PageNo%s%s~LoginID%s%s~SessionID%s%s",command,(char)338,sh.getString("SchoolID" ,""),(char)338,(char)338,crrpage,(char)338,sh.getString("LoginID",""),(char)338,sh.getString("SessionID","")));
	        
	        
	        TextView title = findViewById(R.id.title);
	        title.setText(DateFormat.format("MMMM yyyy", month));

	        TextView previous = findViewById(R.id.previous);
	        previous.setOnClickListener(new View.OnClickListener() {

	        @Override
	        public void onClick(View v) {
	                    // Example: in March, MONTH is 2, so month moves to February and page 2 is
	                    // requested, because crrMnt already equals the new month's 1-based number.
	                    Integer crrMnt=month.get(Calendar.MONTH);
	                    int minl=month.getActualMinimum(Calendar.MONTH);
	                    if(crrMnt == minl)
	                    {
	                    	// January wraps to the last month of the previous year, and the
	                    	// requested page becomes 12.
	                    	month.set((month.get(Calendar.YEAR) - 1), month.getActualMaximum(Calendar.MONTH),1);
	                    	crrMnt=12;
	                    }
	                    else
	                    {
	                    	// The day is set to 1 so that moving from a 31st cannot roll over into
	                    	// the month after the target.
	                    	month.set(month.get(Calendar.YEAR), crrMnt-1, 1);
	                    }
	                    refreshCalendar(crrMnt);
	                }
	        });

	        TextView next = findViewById(R.id.next);
	        next.setOnClickListener(new View.OnClickListener() {
	                @Override
	                public void onClick(View v) {
	                    
	                       // Example: in March (MONTH 2), month moves to April and the page is 2 +
	                       // 2 = 4. From December it wraps to January of the next year and page 1.
	                       Integer crrMnt=month.get(Calendar.MONTH);
	                       Integer crrpage=0;
	                       int maxl=month.getActualMaximum(Calendar.MONTH);
	                       if(crrMnt == maxl)
	                        {
	                           month.set((month.get(Calendar.YEAR) + 1), month.getActualMinimum(Calendar.MONTH),1);
	                           crrpage=1;
	                        }
	                       else
	                       {
	                        month.set(month.get(Calendar.YEAR), crrMnt+1, 1);
	                        crrpage= crrMnt + 2;
	                       }
	                       refreshCalendar(crrpage);
	                }
	        });
	    }

	   

		/**
		 * Expects month to have been moved already; strpage is the 1-based month to request. It
		 * redraws the grid and title right away, and the new month's events replace items only
		 * when the reply arrives.
		 */
		public void refreshCalendar(Integer strpage) {
	        adapter.refreshDays();
	        adapter.notifyDataSetChanged();
	         new SchoolCalendarHandler().execute(String.format("%s~schoolid%s%s~LoginID%s%s~GetType%s-10~PageNo%s%s~SessionID%s%s",command,(char)338,sh.getString("SchoolID",""),(char)338,sh.getString("LoginID",""),(char)338,(char)338,strpage.toString(),(char)338,sh.getString("SessionID","")));
	        TextView title = findViewById(R.id.title);
	        title.setText(DateFormat.format("MMMM yyyy", month));
	    }

	    @Override
	    public void onNewIntent(Intent intent) {
	        // Ignores the intent and always resets month to the current year, month and day,
	        // leaving its time fields unchanged.
	        Calendar dt = Calendar.getInstance();
	        Date d=new Date();
	        dt.setTime(d);
	        month.set(dt.get(Calendar.YEAR), dt.get(Calendar.MONTH),
	                dt.get(Calendar.DAY_OF_MONTH));
	    }

	    /**
	     * Runs one request. onPreExecute shows a dialog that cannot be cancelled, doInBackground
	     * fetches the reply, and onPostExecute parses it and dismisses the dialog.
	     */
	    private class SchoolCalendarHandler extends AsyncTask<String, Void, Boolean> {

	        private ProgressDialog progressDialog;

	        @Override
	        protected Boolean doInBackground(String... params) {
	            try {
	                // URL-encodes the whole params string as UTF-8 and appends it to Common.Url.
	                // Any exception, from encoding or from the call, makes the task report false.
	                String str = String.format("%s%s%s",
	                        Common.Url, "api/app/?Params=",URLEncoder.encode(params[0].toString(), "utf-8"));
	                
	              result = new CallAPI().Call(str);  
	              return true;
	            } catch (Exception ex) {
	                return false;
	            }
	        }

	        @Override
	        protected void onPreExecute() {
	            super.onPreExecute();
	            progressDialog = new ProgressDialog(SchoolCalendar_CalView.this);
	            progressDialog.setCancelable(false);
	            progressDialog.setMessage("Loading, Please wait...");
	            progressDialog.show();
	        }

	        @Override
	        protected void onPostExecute(Boolean success) {

	            // Cleared before success is checked, so a failed request leaves the grid with no
	            // events.
	            items.clear();
	            
	            String SN="";
	            String dt="";
	            String Details="";

	            boolean isBlnTrue = false;

	            if (success == true) {
	                try {
	                    XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
	                    factory.setNamespaceAware(true);
	                    // A reply shorter than six characters makes the substring below throw,
	                    // which lands in the catch and shows the error toast.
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
	                                // isBlnTrue is set at the first Table and never reset. From
	                                // then on, Date_, Type_ and Details are taken wherever they
	                                // appear.
	                                if (name.equals("Table")) {
	                                    isBlnTrue = true;
	                                }
	                                else if((name.equals("Date_")) && (isBlnTrue == true)){
	                                    dt = parser.nextText();
	                                }
	                                else if((name.equals("Type_")) && (isBlnTrue == true)){
	                                    SN = parser.nextText();
	                                }
	                                else if((name.equals("Details")) && (isBlnTrue == true)){
	                                    Details = parser.nextText();
	                                }
	                                
	                                break;
	                            case XmlPullParser.END_TAG:
	                                String name1 = parser.getName();
	                                if (name1.equals("Table")) {
	                                	// Each closing Table adds one Model with date, type and
	                                	// details in that order. The fields are then reset, so a
	                                	// row missing a tag gets an empty string rather than the
	                                	// previous row's value.
	                                	items.add(new Model(dt, SN,Details,null, null,null,null,null,null,null));
	                                    dt = "";
	                                    SN = "";
	                                    Details="";
	                                }
	                                break;
	                        }
	                        eventType = parser.next();
	                    }
	                    parser = null;
	                } catch (Exception ex) {
	                    Toast.makeText(getApplicationContext(), "Something went wrong!!", Toast.LENGTH_LONG).show();
	                }
	            }
	            // After a parse error any rows added before the error are still shown.
	            adapter.setItems(items);
	            adapter.notifyDataSetChanged();
	            // Drops parser and result after every reply, whether it succeeded or failed; the
	            // next task assigns result anew.
	            clreaAllObjects();
	            progressDialog.dismiss();
	            super.onPostExecute(success);
	        }
	    }

	    private void clreaAllObjects() {
	        parser = null;
	        result = null;
	    }
	}
