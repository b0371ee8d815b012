/*
 * Lays out a list of RportInfo entries as cells of one sheet in a new Excel workbook, written with
 * JExcelAPI at the path given to the constructor. Each entry becomes a centred label at its column
 * and row. The label is merged across its width and either its own height or, for summary entries,
 * down to a shared bottom row.
 */
package com.milatec.pf.reportcy.summary.object.reportflexbie;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

import jxl.Workbook;
import jxl.WorkbookSettings;
import jxl.format.Alignment;
import jxl.format.VerticalAlignment;
import jxl.write.Label;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;

public class WriteReport {
	String filename;
	private WritableWorkbook workbook;

	public WriteReport(String n) {
		this.filename = n;
	}

	/**
	 * n fixes the bottom row for summary cells at 2 * n - 1, so n = 3 stretches them to row 5. A
	 * workbook is created at the path on each call.
	 */
	public void Write(ArrayList list, int n) throws IOException, WriteException {
		WorkbookSettings ws = new WorkbookSettings();

		ws.setLocale(new Locale("zh", "ZH"));
		File fj = new File(this.filename);
		this.workbook = Workbook.createWorkbook(fj, ws);
		boolean done = false;
		try {
		WritableSheet sheet = this.workbook.createSheet("title", 0);
		// last row index reached by summary cells
		int length = 2 * n - 1;
		for (int i = 0; i < list.size(); i++) {
			RportInfo rp = (RportInfo) list.get(i);

			WritableFont wf = new WritableFont(WritableFont.COURIER, 12, WritableFont.NO_BOLD, true);
			WritableCellFormat wcfF = new WritableCellFormat(wf);
			wcfF.setAlignment(Alignment.CENTRE);
			wcfF.setVerticalAlignment(VerticalAlignment.CENTRE);
			Label labelCF = new Label(rp.getColSite(), rp.getRowSite(), rp.getChr_name(), wcfF);
			sheet.addCell(labelCF);

			if (rp.getIsSum() == 1)
				sheet.mergeCells(rp.getColSite(), rp.getRowSite(), rp.getColSite() + rp.getColExp() - 1, length);
			else
				sheet.mergeCells(rp.getColSite(), rp.getRowSite(), rp.getColSite() + rp.getColExp() - 1,
						rp.getRowSite() + rp.getRowExp() - 1);
		}
		this.workbook.write();
		this.workbook.close(); 
		// done stays false if any step above throws, so the finally block closes the workbook only
		// on the failure path; on success it was already written and closed.
		done = true;
		} finally {
			if (!done) {
				try {
					this.workbook.close();
				} catch (Exception e) {
				}
			}
		}
	}
	public static void main(String[] args) throws Exception {
	}
}
