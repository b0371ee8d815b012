package com.milatec.pf.reportcy.design.actions.report;

/**
 * Empty class; it has no members, state or behaviour.
 */
public class ReportColumnsAction {
}
