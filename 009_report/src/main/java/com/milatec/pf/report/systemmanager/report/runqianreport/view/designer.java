/*
 * Opens the report designer frame on the file in HttpSaveExecutor.fl, or on no file when that is
 * null, and stores the frame in HttpSaveExecutor.Rfgloble. It then blocks its thread until saveed
 * is set or the frame is hidden.
 */
package com.milatec.pf.report.systemmanager.report.runqianreport.view;

import com.milatec.pf.report.service.report.client.HttpSaveExecutor;
import com.runqian.report.ide.ReportFrame;

/**
 *   Opens the report designer window.
 */
class designer implements Runnable {
	
	ReportFrame rf;

	public void run() {
		try {
			if (HttpSaveExecutor.fl == null) {
		         rf = new ReportFrame("", false, "com/milatec/pf/report/systemmanager/report/designer.dat");
			} else {
				rf = new ReportFrame(HttpSaveExecutor.fl.getAbsolutePath(), false, "com/milatec/pf/report/systemmanager/report/designer.dat");
			}
		
			HttpSaveExecutor.Rfgloble=rf;
			rf.setTitle("\u7efc\u5408\u4e1a\u52a1\u7cfb\u7edf\u62a5\u8868\u8bbe\u8ba1\u5668");
			rf.setSize(800, 600);
			rf.setLocation(200, 100);
			rf.setVisible(true);			
			// wait until the report is saved or the designer is closed
			do {
				if (HttpSaveExecutor.saveed) {
					return;
				}
				// Polls every half second; any error, including an interruption, is only printed.
				Thread.sleep(500);
			} while (rf != null && rf.isVisible());
			
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}
	
}
