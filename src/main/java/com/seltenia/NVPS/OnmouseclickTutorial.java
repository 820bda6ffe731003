package com.seltenia.NVPS;

public class OnmouseclickTutorial extends Common {
}
