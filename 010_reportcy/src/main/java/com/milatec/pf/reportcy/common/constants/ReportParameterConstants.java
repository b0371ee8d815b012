/*
 * Query mode codes numbered 0 to 3 for the init, standard, debug and RENTRO modes.
 */
package com.milatec.pf.reportcy.common.constants;

public class ReportParameterConstants {
    public final static int QUERYMODE_0_INIT = 0;
    public final static int QUERYMODE_1_STANDARD = 1;
    public final static int QUERYMODE_2_DEBUG = 2;
    public final static int QUERYMODE_3_RENTRO = 3;
}
