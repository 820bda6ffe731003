package com.seltenia.NVPS;

public class CheckBookAvailability extends Common {
}
