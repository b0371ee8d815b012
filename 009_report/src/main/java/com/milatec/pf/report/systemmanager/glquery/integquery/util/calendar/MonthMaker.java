/*
 * Lays out one month as a 6-by-7 grid of day-number strings. Rows are weeks and columns run Sunday
 * to Saturday, taken as DAY_OF_WEEK minus one, and unused cells hold "". The caller's Calendar is
 * kept in a static field and its day-of-month is changed as days are placed.
 */
package com.milatec.pf.report.systemmanager.glquery.integquery.util.calendar;

import java.util.Arrays;
import java.util.Calendar;

class MonthMaker {
    private static Calendar maker = null;

    private MonthMaker() {
    }

    public static String[][] makeMonth(Calendar showMonth) {
        maker = showMonth;

        String[][] date = new String[6][7];

        // 创建空格
        for (int f = 0; f < 6; f++) {
            Arrays.fill(date[f], "");
        }

        // 首行各个日期。
        int dayCount = 1;
        maker.set(Calendar.DAY_OF_MONTH, dayCount);
        // Row 0 starts at the weekday of the 1st; a 1st on Wednesday (DAY_OF_WEEK 4) fills columns
        // 3 to 6 with 1 to 4, leaving dayCount at 5.
        for (int i = maker.get(Calendar.DAY_OF_WEEK) - 1; i < 7; i++) {
            date[0][i] = "" + dayCount;
            dayCount++;
        }
        // 中间各个完整行的日期。
        for (int i = 1; i < 4; i++) {
            for (int j = 0; j < 7; j++) {
                date[i][j] = "" + dayCount;
                dayCount++;
            }
        }
        // 中间各个非完整行的日期。
        int j = 0;
        // Row 4 takes at most seven of the remaining days, each placed by its own weekday; in the
        // Wednesday case of a 31-day month, 26 to 31 land in columns 0 to 5.
        for (int i = dayCount; i <= maker.getActualMaximum(Calendar.DAY_OF_MONTH); i++, j++) {
            if (j < 7) {
                maker.set(Calendar.DAY_OF_MONTH, i);
                date[4][maker.get(Calendar.DAY_OF_WEEK) - 1] = "" + dayCount;
                dayCount++;
            }
        }

        // Days left after row 4 fills go to row 5; when none remain, this loop and row 5 stay
        // empty.
        for (int i = dayCount; i <= maker.getActualMaximum(Calendar.DAY_OF_MONTH); i++) {
            maker.set(Calendar.DAY_OF_MONTH, i);
            date[5][maker.get(Calendar.DAY_OF_WEEK) - 1] = "" + dayCount;
            dayCount++;
        }

        return date;
    }

}
