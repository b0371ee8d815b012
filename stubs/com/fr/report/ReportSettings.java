// Stand-in for the outside report engine's class com.fr.report.ReportSettings.
package com.fr.report;

import com.fr.base.XMLable;
import com.fr.base.background.Background;
import java.io.PrintWriter;
import org.w3c.dom.Element;

public class ReportSettings implements XMLable {
    private Background background;
    private int firstPageNumber = 1;
    private double footerHeight;
    private double headerHeight;
    private Margin margin = new Margin(0.5, 0.5, 0.5, 0.5);
    private int orientation;
    private PaperSize paperSize = new PaperSize(8.27, 11.69);
    private int resolution = 96;
    private double scale = 100;
    private boolean printBackground = true;
    private boolean shrinkRowHeightToFitContent;

    public Object clone() throws CloneNotSupportedException { return super.clone(); }
    public Background getBackground() { return background; }
    public int getFirstPageNumber() { return firstPageNumber; }
    public double getFooterHeight() { return footerHeight; }
    public double getHeaderHeight() { return headerHeight; }
    public Margin getMargin() { return margin; }
    public int getOrientation() { return orientation; }
    public PaperSize getPaperSize() { return paperSize; }
    public int getResolution() { return resolution; }
    public double getScale() { return scale; }
    public boolean isPrintBackground() { return printBackground; }
    public boolean isShrinkRowHeightToFitContent() { return shrinkRowHeightToFitContent; }
    public void readXML(Element a0) {}
    public void setBackground(Background v) { background = v; }
    public void setFirstPageNumber(int v) { firstPageNumber = v; }
    public void setFooterHeight(double v) { footerHeight = v; }
    public void setHeaderHeight(double v) { headerHeight = v; }
    /**
     * setHorizontalCenterOnPage, setPageOrder and setVerticalCenterOnPage ignore their arguments
     * in this stub, so no getter reflects them, unlike the engine, which keeps these page
     * settings.
     */
    public void setHorizontalCenterOnPage(boolean a0) {}
    public void setMargin(Margin v) { margin = v; }
    public void setOrientation(int v) { orientation = v; }
    public void setPageOrder(int a0) {}
    public void setPaperSize(PaperSize v) { paperSize = v; }
    public void setPrintBackground(boolean v) { printBackground = v; }
    public void setResolution(int v) { resolution = v; }
    public void setScale(double v) { scale = v; }
    public void setShrinkRowHeightToFitContent(boolean v) { shrinkRowHeightToFitContent = v; }
    public void setVerticalCenterOnPage(boolean a0) {}
    public void writeXML(PrintWriter a0) {}
}
