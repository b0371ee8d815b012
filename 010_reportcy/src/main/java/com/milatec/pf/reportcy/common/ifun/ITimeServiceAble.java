/*
 * Reports the server's current time in milliseconds and as a formatted date-time string.
 */
package com.milatec.pf.reportcy.common.ifun;

public interface ITimeServiceAble {

    public long getServerCurrentTimeMillis();

    public String getServerFullDateTimeStyle();
}
