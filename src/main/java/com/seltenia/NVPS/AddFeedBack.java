package com.seltenia.NVPS;

public class AddFeedBack extends Common {
}
