/*
 * Page-setup dialog for reports, built on the library PageSetupDialog. populate stores the report
 * being edited and, for a GroupReport, disables the top-bottom and left-right radio buttons.
 * checkValid and update then apply the dialog's settings back to a report. main opens the dialog
 * on a sample GroupReport.
 */
package com.milatec.pf.reportcy.common.gui.page;

import com.fr.base.core.BaseCoreUtils;
import com.fr.dialog.PageSetupDialog;
import com.fr.report.GroupReport;
import com.fr.report.PaperSize;
import com.fr.report.Report;
import com.fr.report.ReportSettings;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

/**
 * <p>Title: 纸张设置面板类</p>
 */
public class FZPageSetupDialog extends PageSetupDialog {
	/**
	 * Set by populate and read by checkValid, so populate must run before checkValid.
	 */
	Report pageSetReport;
	String exception;
	private static final long serialVersionUID = 4151142754323387883L;

	public FZPageSetupDialog(Frame communssor) {
		super(communssor);
	}

	public FZPageSetupDialog(Dialog communssor) {
		super(communssor);
	}

	/**
	 * Picks the constructor by window type; any Window that is not a Frame is cast to Dialog, so
	 * other window kinds throw ClassCastException.
	 */
	public static FZPageSetupDialog showFZWindow(Window window) {
		if (window instanceof Frame) {
			return new FZPageSetupDialog((Frame) window);
		} else
			return new FZPageSetupDialog((Dialog) window);
	}

	/**
	 * Runs the parent's validation first, then calls super.update directly on the stored report,
	 * which skips the null check in this class's update.
	 */
	public void checkValid() throws Exception {
		super.checkValid();
		super.update(pageSetReport);
		int begin = 0;
		int detail = 0;
		// For a GroupReport the detail rows start after the page-header and report-header rows: 1
		// page-header row plus 2 report-header rows give begin 3, and 4 detail rows sum rows 3 to
		// 6; any other report sums no rows.
		if (pageSetReport instanceof GroupReport) {
			GroupReport gr = (GroupReport) pageSetReport;
			int top = gr.getPageHeaderRowCount();
			int top1 = gr.getReportHeaderRowCount();
			begin = top + top1;
			detail = gr.getDetailRowCount();
		}
		double reportHeight = 0f;
		for (int i = begin; i < begin + detail; i++) {
			reportHeight += pageSetReport.getRowHeight(i);
		}
		double heightInch = BaseCoreUtils
				.convertMillimetersToInches(reportHeight);
		ReportSettings reportSeting = pageSetReport.getReportSettings();
		PaperSize paperSize = reportSeting.getPaperSize();
		double paperHeightInch = paperSize.getHeight();
	}

	public void populate(Report report) {
		super.populate(report);
		pageSetReport = report;
		if (report instanceof GroupReport) {
			this.setTopBottomRadioButtonEnabled(false);
			this.setLeftRightRadioButtonEnabled(false);
		}
	}

	public void update(Report report) {
		if (report == null)
			return;
		super.update(report);
	}

	/**
	 * Demo entry point: opens the dialog over a new JFrame, ends the JVM when the window closes,
	 * and loads an empty GroupReport whose page order is set to 1.
	 */
	public static void main(String args[]) {
		FZPageSetupDialog dialog = FZPageSetupDialog.showFZWindow(new JFrame());
		dialog.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				System.exit(0);
			}
		});
		GroupReport groupReport = new GroupReport();
		ReportSettings reportSettings = groupReport.getReportSettings();
		// Settings are created and attached when missing, so setPageOrder is never called on null.
		if (reportSettings == null) {
			reportSettings = new ReportSettings();
			groupReport.setReportSettings(reportSettings);
		}
		reportSettings.setPageOrder(1);

		dialog.populate(groupReport);
		dialog.show();
	}
}
