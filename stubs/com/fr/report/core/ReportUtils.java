// Stand-in for the outside report engine's class com.fr.report.core.ReportUtils.
package com.fr.report.core;

public class ReportUtils {

}
