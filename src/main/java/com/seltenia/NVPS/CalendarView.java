package com.seltenia.NVPS;

/**
 * The pupil's attendance for a month, each day marked Present or Absent, in the school
 * calendar's month grid with its previous and next month.
 */
public class CalendarView extends SchoolCalendar_CalView {
    {
        command = "getattendance";
    }
}
