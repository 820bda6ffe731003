package com.seltenia.NVPS;

public class FeeHistory extends Common {
}
