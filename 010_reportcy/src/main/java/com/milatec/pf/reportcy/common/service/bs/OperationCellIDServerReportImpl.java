/*
 * Gives each cell of a report its identifier as the cell name and removes notes that hold nothing.
 * The file-array entry point reads each named file under a directory and hands the report to the
 * report-level method. That method walks every cell and passes it to the cell-level method, which
 * sets the name and then calls the note cleanup. Every method returns null, and all changes are
 * made on the report objects in place.
 */
package com.milatec.pf.reportcy.common.service.bs;

import com.milatec.pf.reportcy.common.exception.ReportException;
import com.milatec.pf.reportcy.common.ifun.id.IDGenerator;
import com.milatec.pf.reportcy.common.service.ibs.IOperationServerReport;
import com.milatec.pf.reportcy.common.util.CellElementTools;
import com.milatec.pf.reportcy.common.util.IDTools;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.ReportAreaTools;
import com.milatec.pf.reportcy.common.util.ReportTools;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.data.note.IFZNote;
import com.fr.base.Style;
import com.fr.report.CellElement;
import com.fr.report.Report;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 描述：设置单元格标识并清理空批注
 */
public class OperationCellIDServerReportImpl implements IOperationServerReport{
    public OperationCellIDServerReportImpl() {
    }


	public Object[] operation(String[] fileName, File dir) throws ReportException{
		if((fileName == null || fileName.length == 0) || dir == null){
			return null;
		}
		// A file that fails to read or process is logged and skipped, so the remaining files are
		// still handled.
		for(int m=0; m<fileName.length; m++){
			File path = new File(dir, fileName[m]);
            boolean isVersionConversion = false;
            Report report = null;
            try{
            	report = ReportTools.readReportByPath(path,isVersionConversion);
                 operation(report);
            }
            catch(Exception ex){
           	     Log.logger.error("",ex);
            }
		}

		return null;
	}

    public Object operation(Report report) throws ReportException{
    	if(report == null){
    		return null;
    	}
    	// Styles are gathered only to log the count of distinct ones when debug logging is on;
    	// they never change the cells.
    	List styleList = new ArrayList();
        // One generator is obtained per report and shared by all of its cells.
        IDGenerator idGenerator = IDTools.getIDGenerator(report);
        CellElement cellElement = null;
        Style style = null;
        for (Iterator it = report.cellIterator(); it.hasNext();) {
        	cellElement = (CellElement) it.next();
        	operation(cellElement, idGenerator);
			style = cellElement.getStyle();
			if(!styleList.contains(style)){
				styleList.add(style);
			}

        }
        if(Log.isDebugEnabled()){
        	StringBuffer txt = new StringBuffer();
        	txt.append("style=").append(styleList.size()).append(styleList);
        	Log.logger.debug(txt.toString());
        }
        return null;
    }

	public Object operation(CellElement cellElement, IDGenerator idGenerator) throws ReportException{
    	if(cellElement == null){
    		return null;
    	}

		boolean isAutoGenerate = false;
		String cellID = CellElementTools.getCellElementID(cellElement, isAutoGenerate, idGenerator);
		String cellNoteID = CellElementTools.getCellElementIDFromNote(cellElement, isAutoGenerate);

		// The ID read from the cell wins and the one read from its note is the fallback. A cell
		// with neither gets an empty name rather than null.
		String id=StringEx.isEmpty(cellID)?(StringEx.isEmpty(cellNoteID)?"":cellNoteID):cellID;
		cellElement.setName(id);
		operationNote(cellElement);
		return null;
	}

	public Object operationNote(CellElement cellElement) throws ReportException{
		if(cellElement == null){
			return null;
		}
		IFZNote note = ReportAreaTools.getFzNote(cellElement, false);
		if(note == null){
			return null;
		}
		// Only a note that reports itself empty is removed. A non-empty note, or a cell for which
		// no note is returned, is left as it is.
		if(note.isEmpty()){
			cellElement.setNote(null);
		}

		return null;
	}




}
