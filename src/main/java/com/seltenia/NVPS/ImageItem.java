/*
 * A name and a url packed into a Parcel and rebuilt from it.
 */
package com.seltenia.NVPS;

import android.os.Parcel;
import android.os.Parcelable;

/** One gallery picture; Parcelable so the list travels to ViewPhotoDetails in an intent. */
public class ImageItem implements Parcelable {
    public String name;
    public String url;

    public ImageItem() {
    }

    /**
     * The fields must be read in the same order writeToParcel writes them, name then url.
     */
    protected ImageItem(Parcel in) {
        name = in.readString();
        url = in.readString();
    }

    public static final Creator<ImageItem> CREATOR = new Creator<ImageItem>() {
        @Override
        public ImageItem createFromParcel(Parcel in) {
            return new ImageItem(in);
        }

        @Override
        public ImageItem[] newArray(int size) {
            return new ImageItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(url);
    }
}
