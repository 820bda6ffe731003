package com.seltenia.NVPS;

public class ViewPhotoDetails extends Common {
}
