// Stand-in for the outside report engine's class com.fr.report.ReportPage.
package com.fr.report;

import com.fr.base.XMLable;
import com.fr.base.background.Background;
import com.fr.report.core.paint.PaintElement;
import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.awt.print.Printable;

public class ReportPage implements Printable, java.io.Serializable {
    private XMLable xmLable;
    private java.util.List paintElements = new java.util.ArrayList();

    public ReportPage() {}
    public ReportPage(java.util.List paintElements) { this.paintElements = paintElements; }

    public Background getBackground() { return null; }
    public double[] getColumnWidthArray() { return null; }
    public int getFooterHeight() { return 0; }
    public int getHeaderHeight() { return 0; }
    public int getHeight() { return 0; }
    public int getMarginBottom() { return 0; }
    public int getMarginLeft() { return 0; }
    public int getMarginRight() { return 0; }
    public int getMarginTop() { return 0; }
    public int getOrientation() { return 0; }
    public PaintElement getPaintElement(int a0) { return (PaintElement) paintElements.get(a0); }
    public int getPaintElementCount() { return paintElements.size(); }
    public double[] getRowHeightArray() { return null; }
    public int getWidth() { return 0; }
    public XMLable getXMLable() { return xmLable; }
    public boolean isHorizontalCenterOnPage() { return false; }
    public boolean isVerticalCenterOnPage() { return false; }
    /**
     * print always answers NO_SUCH_PAGE in this stub, so a print job gets nothing from the page,
     * unlike the engine's page, which paints its elements.
     */
    public int print(Graphics a0, PageFormat a1, int a2) { return NO_SUCH_PAGE; }
    public void setXMLable(XMLable v) { xmLable = v; }
}
