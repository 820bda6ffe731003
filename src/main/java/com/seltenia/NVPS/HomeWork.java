package com.seltenia.NVPS;

public class HomeWork extends Common {
}
