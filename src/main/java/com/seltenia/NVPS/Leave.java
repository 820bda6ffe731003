package com.seltenia.NVPS;

public class Leave extends Common {
}
