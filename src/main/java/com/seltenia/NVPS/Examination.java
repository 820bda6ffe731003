/*
 * Lists the school's examination terms and lets the student download a report card for each term.
 * onCreate binds ExaminationAdapter to the empty productList and starts ExaminationHandler. The
 * handler requests the terms, parses one Model per Table element into that same list and calls
 * notifyDataSetChanged. A row's download button builds a report-card path from the stored school,
 * session and user ids plus the row's term id, and hands it to Download.
 */
package com.seltenia.NVPS;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.StringReader;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class Examination extends Common {
	XmlPullParser parser;
	SharedPreferences sh;
	StringBuilder result = new StringBuilder();
	private ProgressDialog progressDialog;
	ExaminationAdapter adapter = null;
	private ArrayList<Model> productList;
	DownloadManager dm = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_examination);
		sh = getSharedPreferences("onmouseclick_UserInfo_app", MODE_PRIVATE);
		productList = new ArrayList<Model>();
		ListView lvExaminationList = findViewById(R.id.lvExaminationList);
		adapter = new ExaminationAdapter(Examination.this, productList);
		lvExaminationList.setAdapter(adapter);
		new ExaminationHandler().execute("");
	}

	private class ExaminationHandler extends AsyncTask<String, Void, Boolean> {
		/**
		 * This dialog shadows the activity's progressDialog field; only this one is shown and
		 * dismissed.
		 */
		private ProgressDialog progressDialog;

		@Override
		protected Boolean doInBackground(String... params) {
			try {
				String param = "getterm~" + "schoolid"+"\u0152"+sh.getString("SchoolID", "")
						+ "~GetType"+"\u0152"+"-10";
				param = "api/app/?Params=" + URLEncoder.encode(param, "utf-8");
				result = new CallAPI().Call(Url + param);
				return true;
			} catch (Exception ex) {
				return false;
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(Examination.this);
			progressDialog.setMessage("Loading, Please wait...");
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		@Override
		protected void onPostExecute(Boolean status) {
			// A failed request skips parsing and shows the toast; the list stays empty, with no
			// placeholder row.
			if (status == true) {
				try {
					XmlPullParserFactory pullParserFactory;
					pullParserFactory = XmlPullParserFactory.newInstance();
					pullParserFactory.setNamespaceAware(true);
					parser = pullParserFactory.newPullParser();
					parser.setInput(new StringReader(
							result.toString().substring(3, result.toString().length() - 3)));

					int eventType = parser.getEventType();
					String TermID= "",TermName = "";
					// Set at the first Table start and never cleared. So TermID is read only once
					// a Table has opened, while TermName is read at any depth.
					Boolean IsTrue = false;
					while (eventType != XmlPullParser.END_DOCUMENT) {
						switch (eventType) {
						case XmlPullParser.START_TAG:
							String tagname = parser.getName();
							if (tagname.equals("Table")) {
								IsTrue = true;
							} else {
								if (tagname.equals("TermID") && IsTrue == true) {
									TermID = parser.nextText();
								} else if (tagname.equals("TermName")) {
									TermName = parser.nextText();
								}
							}
							break;
						case XmlPullParser.END_TAG:
							tagname = parser.getName();
							if (tagname.equals("Table")) {
								// Cell1 holds the term id and cell2 the term name, which getView
								// reads back in that order; the other eight cells are null.
								productList.add(new Model(TermID, TermName, null, null, null, null, null, null, null, null));
								
								TermID = "";
								TermName = "";
							}

							break;
						}
						eventType = parser.next();
					}
					parser = null;
					
					// The placeholder has an empty term id, which makes getView hide its download
					// button.
					if (productList.size() == 0) {
						productList.add(new Model("", "No Records.", null, null, null, null, null, null, null, null));
					}
					
					adapter.notifyDataSetChanged();

				} catch (Exception ex) {
					// The same toast covers parse and network failure; rows read before it still show.
					adapter.notifyDataSetChanged();
					RaiseToast("Enter valid details?");
				}

			} else {
				RaiseToast("Enter valid details?");
			}
			// Releases the response text and the parser once the list has been built.
			clreaAllObjects();
			progressDialog.dismiss();
			super.onPostExecute(status);

		}

	}

	private void RaiseToast(String text) {
		Toast.makeText(getApplicationContext(), text, Toast.LENGTH_LONG).show();
	}

	private void clreaAllObjects() {
		parser = null;
		result = null;
	}

	public class ExaminationAdapter extends BaseAdapter {
		Activity activity;
		public ArrayList<Model> productList;

		public ExaminationAdapter(Activity a, ArrayList<Model> products) {
			activity = a;
			this.productList = products;
		}

		public int getCount() {
			return productList.size();
		}

		public Object getItem(int position) {
			return productList.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Rows are recycled through the ViewHolder tag. The button's visibility is set on both
		 * branches because a recycled row keeps the state of the row it last showed.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			// Declared final so the click listener below can capture this row's term id.
			final String dwnld;
		

			LayoutInflater inflater = activity.getLayoutInflater();
			ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.examination_list, null);

				holder = new ViewHolder();
				holder.mTermName = convertView.findViewById(R.id.tvTermName);
				holder.ibDowanload = convertView.findViewById(R.id.ibDownload);
				convertView.setTag(holder);
				

			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			Model product = productList.get(position);
			holder.mTermName.setText(product.getCell2().toString());
			dwnld=product.getCell1().toString();
			if(dwnld.equals(""))
			{
				holder.ibDowanload.setVisibility(View.GONE);
			}
			else
			{
				holder.ibDowanload.setVisibility(View.VISIBLE);
			 
				holder.ibDowanload.setOnClickListener(new View.OnClickListener() {
				   @Override
				  public void onClick(View v) {
						// Download prefixes this path with Common.FileUrl and enqueues it with the
						// system DownloadManager. The pairs follow the same key, U+0152, value, ~
						// format as the API calls, ending with this row's term id.
						new Download(Examination.this, "reportCard/?Params=reportcard~Schoolid"+"\u0152"+sh.getString("SchoolID", "")
						+"~SessionID"+"\u0152"+sh.getString("SessionID", "")+"~StudentID"+"\u0152"+sh.getString("UserID", "")+"~termid"+"\u0152"+dwnld).execute("");
				  }
				});
			}

			return convertView;
		}

		private class ViewHolder {
			TextView mTermName;
			ImageButton ibDowanload;
		}
	}
}
