package com.seltenia.NVPS;

public class CalendarView extends Common {
}
