package com.seltenia.NVPS;

public class IssuedBook extends Common {
}
