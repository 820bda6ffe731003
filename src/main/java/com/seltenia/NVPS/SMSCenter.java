package com.seltenia.NVPS;

public class SMSCenter extends Common {
}
