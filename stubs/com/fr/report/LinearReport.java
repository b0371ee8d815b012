// Stand-in for the outside report engine's class com.fr.report.LinearReport.
package com.fr.report;

public class LinearReport extends WorkSheet {

}
