package com.seltenia.NVPS;

public class StaffLogin extends Common {
}
