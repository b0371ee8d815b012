package com.milatec.pf.reportcy.common.util;

import com.fr.report.AbstractReport;
import com.fr.report.Report;
import com.fr.report.ReportHF;
import com.fr.report.core.headerfooter.NumberOfPageHFElement;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Copies report headers or footers of the five page types 0 to 4 into maps keyed by Integer page
 * type, and writes them back.
 */
public class HeaderFooterEx {

    /**
	 * Puts a clone of the report's header or footer of the given page type into the map.
	 * @param reportHFHash
	 * @param report
	 * @param reportHFType page type, 0-4
	 * @param isHeader
	 */
	public static void cloneReportHFHashtable(Map reportHFHash,Report report,int reportHFType,boolean isHeader){
		if(reportHFHash==null)return;
		if(report==null)return;
		// Only page types 0 to 4 are accepted. The null checks come first, so a null map or report
		// returns quietly even when the type is out of range.
		switch(reportHFType){
		case 0:
		case 1:
		case 2:
		case 3:
		case 4:break;
		default:
			throw new IllegalArgumentException("reportHFType\u7684\u503c="+reportHFType+"\u4e0d\u5bf9,\u5fc5\u987b\u662f0-4\u4e4b\u95f4\u7684\u503c.");
		}
		// A page type with no header or footer gets no map entry.
		if((isHeader ? report.getHeader(reportHFType) : report.getFooter(reportHFType))!=null){
			try{
				if(isHeader) {
					// The clone is stored, not the report's own object.
					reportHFHash.put(new Integer(reportHFType), report.getHeader(reportHFType).clone());
				} else {
					reportHFHash.put(new Integer(reportHFType), report.getFooter(reportHFType).clone());
				}
			}catch(Exception exp){
				// If cloning fails, the error is logged and that page type is left out of the map.
				Log.logger.error("",exp);
			}
		}
	}

	/**
	 * Sets the headers or footers of all page types from the map onto the report.
	 * @param abstractReport
	 * @param isHeader
	 * @param newReportHFHash
	 */
	public static void updateHFToReport(AbstractReport abstractReport, boolean isHeader,Map newReportHFHash) {
		if(abstractReport==null)return;
		// An empty map leaves the report unchanged. A non-empty map sets all five slots, so any
		// page type missing from it is set to null.
		if(newReportHFHash==null||newReportHFHash.isEmpty())return;
		if(isHeader){
			abstractReport.setHeader(0, getHF(newReportHFHash, 0));
			abstractReport.setHeader(1, getHF(newReportHFHash, 1));
			abstractReport.setHeader(2, getHF(newReportHFHash, 2));
			abstractReport.setHeader(3, getHF(newReportHFHash, 3));
			abstractReport.setHeader(4,getHF(newReportHFHash, 4));
		}else{
			abstractReport.setFooter(0, getHF(newReportHFHash, 0));
			abstractReport.setFooter(1, getHF(newReportHFHash, 1));
			abstractReport.setFooter(2, getHF(newReportHFHash, 2));
			abstractReport.setFooter(3, getHF(newReportHFHash, 3));
			abstractReport.setFooter(4,getHF(newReportHFHash, 4));
		}
	}

	private static ReportHF getHF(Map newReportHFHash, int reportPageType){
		if(newReportHFHash==null)return null;
		// Keys must be Integer. A value that is not a ReportHF counts as absent.
		Object object = newReportHFHash.get(new Integer(reportPageType));
		if(object instanceof ReportHF){
			return (ReportHF)object;
		}
		return null;
	}

	/**
	 * Clones the report's headers or footers of all page types into a new map.
	 * @param report
	 * @param isHeader
	 */
	public static Map cloneReportHFHash(Report report,boolean isHeader){
		// Always returns a map, which is empty for a null report.
		Map cloneeportHFHash = new Hashtable();
		if(report==null)return cloneeportHFHash;
		cloneReportHFHashtable(cloneeportHFHash, report, 0,isHeader);
		cloneReportHFHashtable(cloneeportHFHash, report, 1,isHeader);
		cloneReportHFHashtable(cloneeportHFHash, report, 2,isHeader);
		cloneReportHFHashtable(cloneeportHFHash, report, 3,isHeader);
		cloneReportHFHashtable(cloneeportHFHash, report, 4,isHeader);
		return cloneeportHFHash;
	}

    /**
     * These are the page types scanned for a page-count element. They match the range 0 to 4
     * accepted above.
     */
    public final static int[] reportPageType = {
            0,
            1,
            2,
            3,
            4
    };

    /**
     * Whether the header or footer contains a total page number element.
     * @param reportHf header or footer
     * @return true if the center, left or right list contains one
     */
    public static boolean hasTotalPageOfReportHF(ReportHF reportHf) {
        if (reportHf == null) {
            return false;
        }

        if (hasTotalPageOfReportHF(reportHf.getCenterList())) {
            return true;
        }

        if (hasTotalPageOfReportHF(reportHf.getLeftList())) {
            return true;
        }

        if (hasTotalPageOfReportHF(reportHf.getRightList())) {
            return true;
        }

        return false;
    }

    private static boolean hasTotalPageOfReportHF(List list) {
        if (list == null) {
            return false;
        }

        Object element;
        for (Iterator iter = list.iterator(); iter.hasNext(); ) {
            element = iter.next();

            if (isClassOfTatalPage(element)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Whether the object is a NumberOfPageHFElement.
     * @param object Object
     * @return boolean
     */
    private static boolean isClassOfTatalPage(Object object) {
        if (object == null) {
            return false;
        }

        // instanceof already gives false for null, so the check above only returns early.
        if (object instanceof NumberOfPageHFElement) {
            return true;
        }

        return false;
    }

    /**
     * True if the header or footer of any page type holds a NumberOfPageHFElement. The search
     * stops at the first match.
     */
    public static boolean hasTotalPageOfReportHF(Report report) {
        if (report == null) {
            return false;
        }

        boolean hasTotalPage = false;
        ReportHF reportHF;

        for (int i = 0; i < reportPageType.length; i++) {
            reportHF = report.getHeader(reportPageType[i]);

            if (hasTotalPageOfReportHF(reportHF)) {
                return true;
            }

            reportHF = report.getFooter(reportPageType[i]);

            if (hasTotalPageOfReportHF(reportHF)) {
                return true;
            }
        }

        return hasTotalPage;
    }

}
