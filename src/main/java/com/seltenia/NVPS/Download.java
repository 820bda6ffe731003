package com.seltenia.NVPS;

import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;

/**
 * Hands one file to the system DownloadManager; completion is not tracked here, the system
 * notification shows progress.
 */
public class Download extends AsyncTask<String, Void, Boolean> {
	private ProgressDialog progressDialog;
	private String sURL = "";
	private Context cContext;
	private DownloadManager dm;

	public Download(Context context, String sUrl) {
		cContext = context;
		sURL = sUrl;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		try {
			
			//Create Dir
			File myDirectory = new File(Environment
					.getExternalStorageDirectory() + "/" + Common.DIR_NAME);
			if (!myDirectory.exists()) {
				myDirectory.mkdirs();
			}
			
			//Download file
			DownloadManager dManager = (DownloadManager) cContext.getSystemService(Context.DOWNLOAD_SERVICE);
			
			// sURL is appended to Common.FileUrl as the source; its last path segment is the file
			// name under DIR_NAME.
			Uri Download_Uri = Uri.parse(Common.FileUrl+sURL);
			DownloadManager.Request request = new DownloadManager.Request(Download_Uri);

			//Restrict the types of networks over which this download may proceed.
			request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
			//Set whether this download may proceed over a roaming connection.
			request.setAllowedOverRoaming(false);
			request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
			//Set the local destination for the downloaded file to a path within the public Downloads directory
			//(since Android 10 only the standard public directories are accepted)
			request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, Common.DIR_NAME + "/" + Download_Uri.getLastPathSegment());
			
			dManager.enqueue(request);
			return true;
		} catch (Exception ex) {
		}
		return false;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		progressDialog = new ProgressDialog(cContext);
		progressDialog.setMessage("Loading, Please wait...");
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	@Override
	protected void onPostExecute(Boolean status) {
		super.onPostExecute(status);
		progressDialog.dismiss();
		Toast.makeText(cContext, status ? "Downloading Started, Please wait..." : "Something went wrong!!",
				Toast.LENGTH_LONG).show();
	}
}
