/*
 * Shows one gallery folder as a three-column image grid. onCreate reads the folderid extra and
 * starts FolderListHandler, which fetches the folder's images in the background and parses the
 * reply on the UI thread. Each Table element becomes an ImageItem in data, and that list backs
 * both the grid adapter and the list sent to ViewPhotoDetails on a tap.
 */
package com.seltenia.NVPS;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import java.io.StringReader;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class DetailsGallery extends Common {
	StringBuilder result = new StringBuilder();
	ArrayList<ImageItem> data = new ArrayList<>();
	XmlPullParser parser;
	private ProgressDialog progressDialog;
	private Activity currentActivity;
	RecyclerView mRecyclerView;
	GridViewAdapter mAdapter;
	SharedPreferences shared;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_details_gallery);
		currentActivity = this;
		String FolderID = getIntent().getStringExtra("folderid");
		shared = getSharedPreferences("onmouseclick_UserInfo_app", MODE_PRIVATE);
		mRecyclerView = findViewById(R.id.list);
		new FolderListHandler().execute(FolderID);
	}

	private class FolderListHandler extends AsyncTask<String, Void, Boolean> {
		@Override
		protected Boolean doInBackground(String... params) {
			try {
				// Each key is joined to its value by the U+0152 character and the pairs by ~, then
				// the whole string is URL-encoded into the Params query.
				String param = "galerilst~"+"FolderID"+"\u0152"+params[0]+"~"
						+ "schoolid"+"\u0152"+shared.getString("SchoolID", "") + "~GetType"+"\u0152"+"-10";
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
			progressDialog = new ProgressDialog(DetailsGallery.this);
			progressDialog.setMessage("Loading, Please wait...");
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		/**
		 * Parsing runs whatever status is; a failed call leaves result as the field's initial
		 * empty builder.
		 */
		@Override
		protected void onPostExecute(Boolean status) {
			try {
				XmlPullParserFactory pullParserFactory;
				pullParserFactory = XmlPullParserFactory.newInstance();
				pullParserFactory.setNamespaceAware(true);
				parser = pullParserFactory.newPullParser();
				// Three characters are cut from each end before parsing; a result shorter than six
				// characters throws into the catch, which says so, and leaves the grid unset.
				parser.setInput(new StringReader(
						result.toString().substring(3, result.toString().length() - 3)));

				int eventType = parser.getEventType();
				String ImgName = "", ImgURL = "";
				while (eventType != XmlPullParser.END_DOCUMENT) {
					switch (eventType) {
					case XmlPullParser.START_TAG:
						String tagname = parser.getName();
						if (tagname.equals("Table")) {
						} else {
							if (tagname.equals("ImgName")) {
								ImgName = parser.nextText();
							} else if (tagname.equals("imgDesc")) {
								// nextText is called only to step past the description; its value
								// is not kept.
								parser.nextText();
							} else if (tagname.equals("ImgURL")) {
								ImgURL = parser.nextText();
							}
						}
						break;
					case XmlPullParser.END_TAG:
						tagname = parser.getName();
						// A closing Table emits one item and clears both fields, so a row missing
						// ImgName or ImgURL gets an empty value instead of the previous row's.
						if (tagname.equals("Table")) {
							ImageItem item=new ImageItem();
							item.name=ImgName;
							// Substitutes ImgURL for each occurrence of the text imageurl in the
							// ImageCenter template.
							item.url=ImageCenter.replace("imageurl", ImgURL);
							data.add(item);
							ImgName = "";
							ImgURL = "";
						}

						break;
					}
					eventType = parser.next();
				}
				parser = null;

				mRecyclerView.setLayoutManager(new GridLayoutManager(currentActivity, 3));
				mRecyclerView.setHasFixedSize(true);
				mAdapter = new GridViewAdapter(DetailsGallery.this, data);
				mRecyclerView.setAdapter(mAdapter);
				
				// A tap sends the whole list and the tapped index, so ViewPhotoDetails can page
				// through every image. putParcelableArrayListExtra requires ImageItem to be
				// Parcelable.
				mRecyclerView.addOnItemTouchListener(
				        new RecyclerItemClickListener(currentActivity, new RecyclerItemClickListener.OnItemClickListener() {
				            @Override public void onItemClick(View view, int position) {
				            	Intent intent=new Intent(DetailsGallery.this,ViewPhotoDetails.class);
				            	intent.putParcelableArrayListExtra("data", data);
				            	intent.putExtra("pos", position);
				            	startActivity(intent);
				            }
				        })
				);
				
				
				
			} catch (Exception ex) {
				Toast.makeText(getApplicationContext(), "Something went wrong!!", Toast.LENGTH_LONG).show();
			}
			// Runs after both the success path and the catch, so the dialog closes either way.
			progressDialog.dismiss();
			super.onPostExecute(status);

		}

	}
}
