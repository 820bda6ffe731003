package com.seltenia.NVPS;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

/**
 * Fetches baseUrl + imageName and shows it in the ImageView. The callers' folder name and context
 * are taken as they pass them; the picture is not kept on disk.
 */
public class ImageLoad extends AsyncTask<String, Void, Bitmap> {
    private final String url;
    private final ImageView imageView;

    public ImageLoad(String dirName, String baseUrl, String imageName, ImageView imageView, Context context) {
        this.url = baseUrl + imageName;
        this.imageView = imageView;
    }

    @Override
    protected Bitmap doInBackground(String... params) {
        try (InputStream in = new URL(url).openStream()) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception ex) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
    }
}
