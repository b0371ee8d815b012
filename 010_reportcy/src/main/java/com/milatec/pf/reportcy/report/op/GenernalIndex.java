/*
 * Hands out consecutive windows of indexes of a fixed width, each starting right after the
 * previous one. getNumberArray works out end from start and interval, builds the start-to-end
 * array through ArrayUtils and then advances start, so every call changes the instance's state.
 */
package com.milatec.pf.reportcy.report.op;

import com.milatec.pf.reportcy.common.util.ArrayUtils;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.StringEx;

public class GenernalIndex {
    public GenernalIndex(int interval, int start) {
        this.interval = interval;
        this.start = start;
    }

    /**
     * Logs five windows for each setting, and only when debug logging is on; with interval 6 from
     * 15, the windows start at 15, 21, 27, 33 and 39.
     */
    public static void main(String[] args) {
        int interval = 5;
        int start = 0;

        GenernalIndex gi = new GenernalIndex(interval, start);
        for (int i = 0; i < 5; i++) {
            if(Log.isDebugEnabled()){
                StringBuffer txt1 = new StringBuffer();
                txt1.append("").append(StringEx.asList(gi.getNumberArray()));
                Log.logger.debug(txt1.toString());
            }
        }

        interval = 6;
        start = 15;

        gi = new GenernalIndex(interval, start);
        for (int i = 0; i < 5; i++) {
            if(Log.isDebugEnabled()){
                StringBuffer txt1 = new StringBuffer();
                txt1.append("").append(StringEx.asList(gi.getNumberArray()));
                Log.logger.debug(txt1.toString());
            }
        }
    }

    /**
     * Field initializers run before the constructor body, so the constructor's arguments replace 5
     * and 0.
     */
    public int interval = 5;
    public int start = 0;
    public int end = 0;

    /**
     * With interval 5 and start 0, the first call covers 0 to 4 and leaves start at 5, and the
     * second covers 5 to 9.
     */
    public int[] getNumberArray() {
        end = interval + start - 1;
        int[] indexScope = ArrayUtils.getStartToEndArray(new int[]{start, end});
        start = end + 1;
        return indexScope;
    }

    /**
     * Builds the same kind of array for explicit bounds without touching start or end.
     */
    protected int[] getStartToEndArray(int start, int end) {
        return ArrayUtils.getStartToEndArray(new int[]{start, end});
    }

}
