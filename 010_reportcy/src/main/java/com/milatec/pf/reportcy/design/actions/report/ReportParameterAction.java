/*
 * Declares an empty class with no fields or methods of its own.
 */
package com.milatec.pf.reportcy.design.actions.report;

public class ReportParameterAction {
}
