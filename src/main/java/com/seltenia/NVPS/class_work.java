package com.seltenia.NVPS;

public class class_work extends Common {
}
