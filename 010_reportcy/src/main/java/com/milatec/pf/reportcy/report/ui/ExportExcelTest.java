/*
 * Builds a sized panel and at once exports two reports into one multi-sheet Excel file through a
 * ReportCore. The LinkedHashMap keeps the reports in insertion order, each with a null parameter
 * map. Errors are shown in a message box on the main frame, and the ReportCore is released in
 * every case.
 */
package com.milatec.pf.reportcy.report.ui;

import com.milatec.pf.control.FPanel;
import com.milatec.pf.reportcy.common.gui.util.MessageBox;
import com.milatec.pf.reportcy.report.op.ReportCore;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * test for exporting several reports into one multi-sheet excel file<br>
 */
public class ExportExcelTest extends FPanel {

    /**
     * export the test reports to excel
     * 
     */
    public void initize() {
        this.setLayout(new BorderLayout());
        this.setPreferredSize(new Dimension(800, 600));

        ReportCore reportCore = null;
        try{
        	Map reportIdParamMap = new LinkedHashMap();
        	reportIdParamMap.put("gdms01",null);
        	reportIdParamMap.put("gdms02",null);
        	
        	String mutiSheetExcelFile = "c:\\test.xls";
        	
        	// The ReportCore is created for the first report id in the map and carries out the
        	// export for both reports.
        	reportCore = new ReportCore("gdms01");
        	
        	reportCore.exportMutiSheetExcel(mutiSheetExcelFile, reportIdParamMap);
            
        }catch(Exception e){
        	MessageBox.showErrorMessge(e, MessageBox.getMainFrame());
        	return;
        } finally {
        	// The null check covers the case where the constructor fails before reportCore is
        	// assigned.
        	if(null != reportCore){
        		reportCore.release();
        	}
        }
    }

   
}
