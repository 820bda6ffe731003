package com.seltenia.NVPS;

public class PhotoGallery extends Common {
}
