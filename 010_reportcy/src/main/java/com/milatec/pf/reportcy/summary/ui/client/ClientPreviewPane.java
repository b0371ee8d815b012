/*
 * Prints a report through the inherited PreviewPane. print sets the report as both the backup and
 * the current report and asks for values when the report declares parameters. It then clears
 * earlier formula results and passes the report's page iterator to the inherited print. Any
 * exception is logged at SEVERE and rethrown as a RuntimeException.
 */
package com.milatec.pf.reportcy.summary.ui.client;

import com.fr.base.FRContext;
import com.fr.dialog.core.ParameterInputDialog;
import com.fr.report.Report;
import com.fr.report.core.ReportHelper;
import com.fr.report.parameter.Parameter;
import com.fr.view.PreviewPane;

import java.util.logging.Level;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class ClientPreviewPane extends PreviewPane {

	private static final long serialVersionUID = -8478021262819017789L;

	public void print(Report report) {
		backupReport = report;

		try {
			currentReport = report;

			Parameter[] paras = currentReport.getParameters();

			if (paras != null && paras.length > 0) {
				ParameterInputDialog showWindow = ParameterInputDialog.showWindow(
				        SwingUtilities.getWindowAncestor(this), paras);

				// Entered values are applied only when the dialog returns OK; otherwise printing
				// goes on without applying them.
				if (showWindow.getReturnValue() == JOptionPane.OK_OPTION) {
					showWindow.update();
				}
			}

			// 先清除单元格中的计算结果
			ReportHelper.clearFormulaResult(currentReport);

			this.print(currentReport.generateReportPageIterator());
		} catch (Exception exp) {
			FRContext frContext = FRContext.getFRContext();
			frContext.getLogger().log(Level.SEVERE, exp.getMessage(), exp);
			// Callers such as PreviewDialog.print get the failure as an unchecked exception with
			// the original as its cause.
			throw new RuntimeException(exp.getMessage(), exp);
		}
	}
}
