// Stand-in for the outside report engine's class com.fr.report.GroupReportAttr.
package com.fr.report;

import com.fr.base.XMLable;
import java.io.PrintWriter;
import org.w3c.dom.Element;

public class GroupReportAttr implements XMLable {
    private int pageBreakAfterDetailRepeatTimes;
    private boolean makeUpBlankDetail;
    private boolean pageFooterAfterReportFooter;
    private boolean pageFooterAtBottom;

    public Object clone() throws CloneNotSupportedException { return super.clone(); }
    public int getPageBreakAfterDetailRepeatTimes() { return pageBreakAfterDetailRepeatTimes; }
    public boolean isMakeUpBlankDetail() { return makeUpBlankDetail; }
    public boolean isPageFooterAfterReportFooter() { return pageFooterAfterReportFooter; }
    public boolean isPageFooterAtBottom() { return pageFooterAtBottom; }
    /**
     * readXML and writeXML do nothing in this stub, so these flags are not loaded or saved as XML,
     * unlike the engine.
     */
    public void readXML(Element element) {}
    /**
     * setHideDetail ignores its argument in this stub, while the engine's attribute keeps the
     * setting.
     */
    public void setHideDetail(boolean a0) {}
    public void setMakeUpBlankDetail(boolean v) { makeUpBlankDetail = v; }
    public void setPageBreakAfterDetailRepeatTimes(int v) { pageBreakAfterDetailRepeatTimes = v; }
    public void setPageFooterAfterReportFooter(boolean v) { pageFooterAfterReportFooter = v; }
    public void setPageFooterAtBottom(boolean v) { pageFooterAtBottom = v; }
    public void writeXML(PrintWriter writer) {}
}
