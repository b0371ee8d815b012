/*
 * Maps a report's type string to the preview panel that displays it. The public entry delegates to
 * a private method that returns null for a null report, an empty type, the types with no preview
 * panel and any unknown type; otherwise it creates the matching panel and binds the report to it
 * through setReportCore.
 */
package com.milatec.pf.reportcy.common.util;

import com.milatec.pf.reportcy.common.gui.preview.FixPrintPreviewPanelImpl;
import com.milatec.pf.reportcy.common.gui.preview.GroupReportPreviewPanelImpl;
import com.milatec.pf.reportcy.common.gui.preview.SimpleDetailPreviewPanelImpl;
import com.milatec.pf.reportcy.common.ifun.operator.IClientReportOperation;
import com.milatec.pf.reportcy.common.ifun.ui.IPreviewDisplay;
import com.milatec.pf.reportcy.summary.ui.core.SummaryReportPreviewPanelImpl;

public class PreviewDisplayTools {

	    public static IPreviewDisplay getPreviewDisplay( IClientReportOperation reportCore ){
	        return getPreviewDisplay1(reportCore);
	    }       
	    private static IPreviewDisplay getPreviewDisplay1( IClientReportOperation reportCore ){
	        if( reportCore == null ){
	            return null;
	        }
	        // The type is passed through StringEx.sNullTrim and then compared to each known name
	        // ignoring case.
	        String typeTmp = StringEx.sNullTrim(reportCore.getReportType());
	        IPreviewDisplay control = null;
	        if( StringEx.isEmpty( typeTmp )){
	            return null;
	        }else if( "FUNC_FILL".equalsIgnoreCase(typeTmp) ){
	            control = new FixPrintPreviewPanelImpl();
	        }else if( "FIX_PRINT".equalsIgnoreCase(typeTmp)){
	            control = new FixPrintPreviewPanelImpl();
	        }else if ( "SIMPLE_DETAIL_QUERY".equalsIgnoreCase(typeTmp)){
	            control = new SimpleDetailPreviewPanelImpl();
	        }else if ("BIG_DATA_DYNAMIC".equalsIgnoreCase(typeTmp)
	                ||"MUILT_SHEET".equalsIgnoreCase(typeTmp)
	                ||"EMPTY_REPORT".equalsIgnoreCase(typeTmp)){
	            // These three types get no preview panel, so the caller receives null.
	            control = null;
	        }else if ("GROUP_REPORT_BOTH".equalsIgnoreCase(typeTmp))
	        {
	        	control = new GroupReportPreviewPanelImpl();
	        } 
	        else if("RSTATIC".equalsIgnoreCase(typeTmp)){
	        	  // 汇总报表预览
	        	  control = new SummaryReportPreviewPanelImpl();
			}else if("RSTATIC".equalsIgnoreCase(typeTmp)){
				control = new SummaryReportPreviewPanelImpl();	
			}
	        // The report is bound only when a panel was created.
	        if (null != control)
	            control.setReportCore(reportCore);
	        return control;
	    }
}
