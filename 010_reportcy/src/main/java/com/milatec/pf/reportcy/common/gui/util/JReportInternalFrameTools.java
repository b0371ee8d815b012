/*
 * Maps a report type string to a design frame class and creates a new frame of that class.
 * getInternalFrameClass turns the type into a class, loading it by name on first use and caching
 * it in a static field. The two createFrameByType methods instantiate it reflectively and wrap any
 * failure in ReportInitializationException, and the two-argument form also hands the report to
 * summary frames. Empty or unmapped types give null rather than an error.
 */
package com.milatec.pf.reportcy.common.gui.util;

import com.milatec.pf.reportcy.common.exception.ReportInitializationException;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.design.JReportInternalFrame;
import com.milatec.pf.reportcy.design.summary.SummaryInternalFrame;
import com.fr.report.Report;

public class JReportInternalFrameTools {
	public JReportInternalFrameTools() {
	}

	private Report report = null;

	private void setReport(Report v) {
		report = v;
	}

	/**
	 * Each class field starts null, is filled on the first lookup of a matching type, and is then
	 * reused for later frames.
	 */
	static Class funcFillFrameClass = null;

	static Class groupReportFrameClass = null;

	static Class summaryFrameClass = null;

	static Class rStaticFrameClass = null;

	/**
	 * Matches reportType ignoring case. FIX_PRINT, SIMPLE_DETAIL_QUERY and GROUP_REPORT_BOTH share
	 * one cached class. Empty types, unmatched types and the three types whose branch is left
	 * empty all yield null.
	 */
	private static Class getInternalFrameClass(String reportType) {
		if (StringEx.isEmpty(reportType))
			return null;
		Class clazz = null;
		if ("FUNC_FILL".equalsIgnoreCase(reportType)) {
			// classForName runs only while the field is still null, so after the first successful
			// load the cached class is returned.
			funcFillFrameClass = funcFillFrameClass == null ? classForName("com.milatec.pf.reportcy.design.JFuncFillInternalFrame")
					: funcFillFrameClass;
			clazz = funcFillFrameClass;
		} else if ("FIX_PRINT".equalsIgnoreCase(reportType)) {
			groupReportFrameClass = groupReportFrameClass == null ? classForName("com.milatec.pf.reportcy.design.JGroupReportInternalFrame")
					: groupReportFrameClass;
			clazz = groupReportFrameClass;
		}else if ("SIMPLE_DETAIL_QUERY".equalsIgnoreCase(reportType)) {
			groupReportFrameClass = groupReportFrameClass == null ? classForName("com.milatec.pf.reportcy.design.JGroupReportInternalFrame")
					: groupReportFrameClass;
			clazz = groupReportFrameClass;
		} else if ("BIG_DATA_DYNAMIC".equalsIgnoreCase(reportType)
				|| "MUILT_SHEET".equalsIgnoreCase(reportType)
				|| "EMPTY_REPORT".equalsIgnoreCase(reportType)) {
			//返回空
		} else if ("GROUP_REPORT_BOTH".equalsIgnoreCase(reportType)) {
			groupReportFrameClass = groupReportFrameClass == null ? classForName("com.milatec.pf.reportcy.design.JGroupReportInternalFrame")
					: groupReportFrameClass;
			clazz = groupReportFrameClass;
		} else if ("RSTATIC".equalsIgnoreCase(reportType)) {
			summaryFrameClass = summaryFrameClass == null ? classForName("com.milatec.pf.reportcy.design.summary.SummaryInternalFrame")
					: summaryFrameClass;
			clazz = summaryFrameClass;
		} else if ("RSTATIC".equals(reportType)) {
			rStaticFrameClass = rStaticFrameClass == null ? classForName("com.milatec.pf.reportcy.design.JReportInternalFrameRStatic")
					: rStaticFrameClass;
			clazz = rStaticFrameClass;
		}
		return clazz;
	}

	/**
	 * Builds a new frame on each call through the no-arg constructor. A NoClassDefFoundError from
	 * classForName comes from outside the try, so it escapes unwrapped.
	 */
	public static JReportInternalFrame createFrameByType(String reportType) throws ReportInitializationException {
		if (StringEx.isEmpty(reportType))
			return null;
		Class clazz =getInternalFrameClass(reportType);
		if (clazz==null) return null;
		JReportInternalFrame frame = null;
		try {
			frame = (JReportInternalFrame) clazz.newInstance();
		} catch (InstantiationException ex) {
			Log.logger.error("", ex);
			throw new ReportInitializationException(ex);
		} catch (IllegalAccessException ex) {
			Log.logger.error("", ex);
			throw new ReportInitializationException(ex);
		} catch (Exception ex) {
			Log.logger.error("", ex);
			throw new ReportInitializationException(ex);
		}
		if (frame == null) {
			return null;
		}
		return frame;
	}

	public static JReportInternalFrame createFrameByType(String reportType, Report report) throws ReportInitializationException {
		if (StringEx.isEmpty(reportType))
			return null;
		Class clazz =getInternalFrameClass(reportType);
		if (clazz==null) return null;
		JReportInternalFrame frame = null;
		try {
			frame = (JReportInternalFrame) clazz.newInstance();
			// Only summary frames receive the report, so for every other frame type this overload
			// behaves like the one-argument form.
			if (frame instanceof SummaryInternalFrame) {
				frame.setReport(report);
			}
		} catch (InstantiationException ex) {
			Log.logger.error("", ex);
			throw new ReportInitializationException(ex);
		} catch (IllegalAccessException ex) {
			Log.logger.error("", ex);
			throw new ReportInitializationException(ex);
		} catch (Exception ex) {
			Log.logger.error("", ex);
			throw new ReportInitializationException(ex);
		}
		if (frame == null) {
			return null;
		}
		return frame;
	}

	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			// Turns the checked exception into an Error, which the Exception handlers in
			// createFrameByType do not catch.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

}
