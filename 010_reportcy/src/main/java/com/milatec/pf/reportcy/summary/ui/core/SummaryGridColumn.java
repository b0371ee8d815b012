/*
 * Paints and sizes the column header strip of a summary report grid, and draws slanted label tips.
 * paintComponent reads the report's column-width list, the pane's scale, its scroll position and
 * its frozen columns. It paints the frozen columns first and then the scrolled-in ones, keeping a
 * running left edge as it goes. For each column it draws the selection fill, separators, the
 * frozen line, the centered header text or image, and a marker where a printed page boundary
 * falls. Header text can take its color from an IGetColumnTypeAble set through setColumnTypeAble.
 * A report pane must be set before painting or sizing, as main does with setReportPane.
 */
package com.milatec.pf.reportcy.summary.ui.core;

import com.milatec.pf.reportcy.common.gui.util.CreateGroupReport;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.ReportTools;
import com.milatec.pf.reportcy.object.Globals;
import com.milatec.pf.reportcy.object.ReportParameterBean;
import com.milatec.pf.reportcy.summary.iface.ui.IGetColumnTypeAble;
import com.fr.base.core.GraphHelper;
import com.fr.cell.CellSelection;
import com.fr.cell.GridColumn;
import com.fr.cell.ReportPane;
import com.fr.report.GroupReport;
import com.fr.report.Margin;
import com.fr.report.PaperSize;
import com.fr.report.Report;
import com.fr.report.ReportSettings;
import com.fr.report.core.DynamicValueList;
import com.fr.report.core.ReportHelper;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowEvent;
import java.awt.font.FontRenderContext;
import java.awt.font.LineMetrics;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.UIManager;

/**
 * 用来显示汇总报表列头及计算列的tips
 */
public class SummaryGridColumn extends GridColumn{

    private static final long serialVersionUID = -7536640293495058998L;
    /**
     * 用来处理列图层的操作显示
     */
    protected IGetColumnTypeAble columnTypeAble;


    /**
     * 提示框的偏移距离
     */
    private static final int ToolTipLeftDistance = 120;
    /**
     * Pixels added to the font height in getPreferredSize, so the header row is a little taller
     * than one line of text.
     */
    private static final int ColumnHeightAjust = 4;

    /**
     * @param args
     */
    public static void main(String[] args) {
        // Sets a global before the demo report is built.
        Globals.CONNECTION_TYPE = 1;
        // The demo label paints one sample tip through the static helper with a 261-pixel width,
        // so the window shows the tip shape and not the column header.
        JLabel label = new JLabel("dddd"){
            public void paintComponent(Graphics g) {
                Graphics2D graphics2d = (Graphics2D) g;
                FontRenderContext fontrendercontext = graphics2d.
                        getFontRenderContext();
                getFont().getLineMetrics("", fontrendercontext);
                double width=261;
                paintTableCellElementTip(graphics2d, width,"斤斤计较", getFont());
            }
        };
        JFrame frame = new JFrame() {
            private static final long serialVersionUID = -5789803255816054121L;

            protected void processWindowEvent(WindowEvent windowevent) {
                super.processWindowEvent(windowevent);
                // Closing the demo window exits the JVM.
                if (windowevent.getID() == WindowEvent.WINDOW_CLOSING) {
                    System.exit(0);
                }
            }

            public synchronized void setTitle(String title) {
                super.setTitle(title);
                // processWindowEvent receives window events once a title is set.
                enableEvents(AWTEvent.WINDOW_EVENT_MASK);
            }
        };
        GroupReport report = new GroupReport();
        SummaryReportPane pane = new SummaryReportPane();
        // The parameter bean is obtained from the report itself, so setting the ID and type here
        // configures that report before makeReportNoGroupColumn builds it.
        ReportParameterBean bean=ReportTools.getReportParameterBean(report);
        bean.setReportID("d");
        bean.setReportType("GROUP_REPORT_BOTH");
        CreateGroupReport createReport=new CreateGroupReport();
        try {
            // If building the report fails, the exception is only logged and the demo goes on with
            // whatever the report holds.
            createReport.makeReportNoGroupColumn(report);
        }
        catch (Exception ex) {
            Log.logger.error("",ex);
        }
        pane.fireReportDataChanged();
        // The column gets the pane so it could paint against that report, but the frame shows only
        // the label.
        SummaryGridColumn column = new SummaryGridColumn();
        column.setReportPane(pane);
        frame.setTitle("");
        frame.getContentPane().setLayout(new BorderLayout());
        frame.getContentPane().add(label, "Center");
        frame.setSize(500, 546);
        // Centers the 500x546 window on screen, e.g. a 1920x1080 screen gives the location (710,
        // 267).
        Dimension dimension = Toolkit.getDefaultToolkit().getScreenSize();
        frame.setLocation( (dimension.width - frame.getSize().width) / 2,
                      (dimension.height - frame.getSize().height) / 2);
        frame.setVisible(true);
    }


    /**
     *绘制表单列提示信息
     * @param graphics2d Graphics2D
     * @param width double
     * @param text String
     * @param font Font
     */
    static void paintTableCellElementTip(Graphics2D graphics2d, double width,  String text,
                                         Font font) {
        // Nothing is drawn without a graphics context or a font; the method returns silently.
        if (graphics2d == null) {
            return;
        }
        if (font == null) {
            return;
        }
        FontRenderContext fontrendercontext = graphics2d.getFontRenderContext();
        LineMetrics linemetrics = font.getLineMetrics("", fontrendercontext);
        // The tip is a parallelogram 120 high. Its top edge runs from x = 120 to x = width and its
        // bottom edge from 0 to width + 120, so ToolTipLeftDistance is both the slant and the
        // height.
        GeneralPath generalpath = new GeneralPath(GeneralPath.WIND_NON_ZERO);
        generalpath.moveTo(ToolTipLeftDistance, 0.0F);
        double halfWidth = width / 2.0;
        generalpath.lineTo(0.0F, ToolTipLeftDistance);
        generalpath.lineTo((float) width + ToolTipLeftDistance,
                           ToolTipLeftDistance);
        generalpath.lineTo((float) width, 0.0F);
        generalpath.lineTo(ToolTipLeftDistance, 0.0F);
        graphics2d.setPaint(new Color(212, 208, 200));
        GraphHelper.fill(graphics2d, generalpath);
        graphics2d.setPaint(Color.gray);
        GraphHelper.draw(graphics2d, generalpath);
        graphics2d.setPaint(Color.black);
        // Here this centered baseline is only logged; the text below uses a fixed baseline
        // instead.
        double fontHeight=(ToolTipLeftDistance - linemetrics.getHeight()) / 2.
                           + linemetrics.getAscent();
        double strWidth=GraphHelper.stringWidth(text, font, fontrendercontext);
        // Text at least as wide as the tip starts at x = 120, the left end of the slanted top
        // edge; narrower text is centered over width.
        double strLeftBlank=ToolTipLeftDistance;
        if(strWidth<width){
            //如果字符串的宽度小于实际宽度。就把起始位置改成居中
            strLeftBlank=(width - strWidth) / 2.;
        }
        if (Log.isDebugEnabled()) {
            StringBuffer txt1 = new StringBuffer();
            txt1.append("fontWidth=").append(fontHeight).append("\tstrWidth=").append(strWidth);
            Log.logger.debug(txt1.toString());
        }

        if (Log.isDebugEnabled()) {
            StringBuffer txt1 = new StringBuffer();
            txt1.append(" (double) linemetrics.getHeight()").append((double) linemetrics.getHeight())
                            .append("\t linemetrics.getAscent()=").append(linemetrics.getAscent());
            Log.logger.debug(txt1.toString());
        }
        // Fixed baseline at y = 115, five pixels above the tip's bottom edge at 120, whatever the
        // font size.
        double hei=ToolTipLeftDistance-5;
        graphics2d.drawString(text, (int)strLeftBlank, (int)hei);
    }


    /**
     *绘制表单列提示信息
     * @param graphics2d Graphics2D
     * @param width double
     * @param text String
     * @param font Font
     */
    protected void paintTableColumnTip(Graphics2D graphics2d, double width,
            String text, Font font) {
        if (graphics2d == null) {
            return;
        }
        if (font == null) {
            return;
        }
        FontRenderContext fontrendercontext = graphics2d.getFontRenderContext();
        LineMetrics linemetrics = font.getLineMetrics("", fontrendercontext);
        GeneralPath generalpath = new GeneralPath(GeneralPath.WIND_NON_ZERO);
        generalpath.moveTo(ToolTipLeftDistance, 0.0F);
        double halfWidth = width / 2.0;
        generalpath.lineTo(0.0F, ToolTipLeftDistance);
        generalpath.lineTo((float) width + ToolTipLeftDistance,
                           ToolTipLeftDistance);
        generalpath.lineTo((float) width, 0.0F);
        generalpath.lineTo(ToolTipLeftDistance, 0.0F);
        graphics2d.setPaint(new Color(212, 208, 200));
        GraphHelper.fill(graphics2d, generalpath);
        graphics2d.setPaint(Color.gray);
        GraphHelper.draw(graphics2d, generalpath);
        graphics2d.setPaint(Color.black);
        double fontHeight=(ToolTipLeftDistance - linemetrics.getHeight()) / 2.
                           + linemetrics.getAscent();
        double strWidth=GraphHelper.stringWidth(text, font, fontrendercontext);
        double strLeftBlank=ToolTipLeftDistance;
        if(strWidth<width){
            //如果字符串的宽度小于实际宽度。就把起始位置改成居中
            strLeftBlank=(width - strWidth) / 2.;
        }
        if (Log.isDebugEnabled()) {
            StringBuffer txt1 = new StringBuffer();
            txt1.append("fontWidth=").append(fontHeight).append("\tstrWidth=").append(strWidth);
            Log.logger.debug(txt1.toString());
        }
        GraphHelper.drawString(graphics2d, text, strLeftBlank, fontHeight);
    }

    /**
     * Draws a filled, unoutlined tab whose left edge is notched inward, with the text at x = 122
     * and vertically centered; width is widened by 120 first. With height 100, halfHeight is 50,
     * which is at most 120, so the left edge dips to the point (50, 50). With height 300 the notch
     * is flat: it goes in to x = 120 from y = 120 down to y = 180.
     */
    static void paintTableCellElementTipBak(Graphics2D graphics2d, double width,
                                            double height, String text,
                                            LineMetrics linemetrics) {
        GeneralPath generalpath = new GeneralPath(GeneralPath.WIND_NON_ZERO);
        generalpath.moveTo(0.0F, 0.0F);
        width += ToolTipLeftDistance;
        double halfHeight = height / 2.0D;
        if (Log.isDebugEnabled()) {
            StringBuffer txt1 = new StringBuffer();
            txt1.append("d2=").append(halfHeight);
            Log.logger.debug(txt1.toString());
        }
        if (halfHeight <= ToolTipLeftDistance) {
            generalpath.lineTo((float) halfHeight, (float) halfHeight);
        }
        else {
            generalpath.lineTo(ToolTipLeftDistance, ToolTipLeftDistance);
            generalpath.lineTo(ToolTipLeftDistance,
                               (float) height - ToolTipLeftDistance);
        }
        generalpath.lineTo(0.0F, (float) height);
        generalpath.lineTo((float) width, (float) height);
        generalpath.lineTo((float) width, 0.0F);
        generalpath.lineTo(0.0F, 0.0F);
        graphics2d.setPaint(new Color(212, 208, 200));
        GraphHelper.fill(graphics2d, generalpath);
        GraphHelper.drawString(graphics2d, text, 2 + ToolTipLeftDistance,
                               (height - linemetrics.getHeight()) / 2. +
                               linemetrics.getAscent());

    }

    /**
     * Paints the header row over the visible columns. Every x position is the scaled sum of the
     * widths of the columns painted before it, so columns must be visited left to right, frozen
     * ones first.
     */
    public void paintComponent(Graphics g) {
        Graphics2D graphics2d = (Graphics2D) g;
        ReportPane reportpane = getReportPane();
        Dimension dimension = getSize();
        Rectangle2D.Double bounds = new Rectangle2D.Double(0.0D, 0.0D, dimension.getWidth(), dimension.getHeight());
        graphics2d.setPaint(getBackground());
        GraphHelper.fill(graphics2d, bounds);
        FontRenderContext fontrendercontext = graphics2d.getFontRenderContext();
        LineMetrics linemetrics = getFont().getLineMetrics("",fontrendercontext);
        float ascent = linemetrics.getAscent();
        Report report = reportpane.getReport();
        DynamicValueList dynamicvaluelist = ReportHelper.getColumnWidthList(report);
        // horizontalValue is the first scrolled column, counted after the frozen ones. The range
        // runs one column past horizontalValue + horizontalExtent.
        int horizontalValue = reportpane.getGrid().getHorizontalValue();
        int horizontalExtent = reportpane.getGrid().getHorizontalExtent();
        int reportLastColumn = report.getLastColumn();
        int horizontalEndValue = horizontalValue + horizontalExtent + 1;
        double verticalLineWidth = dimension.getWidth();
        // For a finite report the range stops at the last column, with frozen columns subtracted
        // because they are added back below. The background width then covers only real columns:
        // the frozen widths plus the widths from the first scrolled column through the last
        // column, both scaled.
        if (!reportpane.isColumnEndless()) {
            horizontalEndValue = Math.min(horizontalEndValue, reportLastColumn - reportpane.getFrozenColumn());
            verticalLineWidth = dynamicvaluelist.getRangeValue(0, reportpane.getFrozenColumn()) * reportpane.getScale() + dynamicvaluelist.getRangeValue(reportpane.getFrozenColumn() + horizontalValue, Math.max(0, reportLastColumn + 1)) * reportpane.getScale();
        }
        if (getBackground() != null) {
            graphics2d.setPaint(getBackground());
            GraphHelper.fill(graphics2d, new Rectangle2D.Double(0.0D, 0.0D, verticalLineWidth, dimension.getHeight()));
        }
        graphics2d.setPaint(getSeparatorLineColor());
        GraphHelper.drawLine(graphics2d, 0.0D, 0.0D, 0.0D, dimension.getHeight());
        double tmpWidth1 = 0.0D;
        double tmpWidth2 = 0.0D;
        double tmpIncreaseWidth = 0.0D;
        // Shifts both bounds to absolute column indexes, so i below is a report column number.
        horizontalValue += reportpane.getFrozenColumn();
        horizontalEndValue += reportpane.getFrozenColumn();
        for (int i = 0; i <= horizontalEndValue; i++) {
            // After the frozen columns the loop jumps to the first scrolled column. With 2 frozen
            // columns and a scroll value of 5, it paints 0 and 1 and then continues from 7. With
            // no frozen columns the jump happens at i = 0.
            if (i == reportpane.getFrozenColumn()) {
                i = horizontalValue;
            }
            // tmpWidth1 becomes this column's left edge by adding the previous column's width;
            // tmpIncreaseWidth then holds this column's own scaled width.
            tmpWidth1 += tmpIncreaseWidth;
            tmpIncreaseWidth = dynamicvaluelist.get(i) * reportpane.getScale();
            // A zero-width column puts its separator one pixel right of its left edge, so it does
            // not fall on the previous separator.
            if (tmpIncreaseWidth <= 0.0D) {
                tmpWidth2 = tmpWidth1 + 1.0D;
            }
            else {
                tmpWidth2 = tmpWidth1 + tmpIncreaseWidth;
            }
            CellSelection cellselection = reportpane.getCellSelection();
            boolean isSelectedBounds;
            // The column is highlighted when it lies in [column, column + columnSpan) of the
            // pane's current selection. The fill starts one pixel in so the left separator stays
            // visible.
            if (cellselection != null && i >= cellselection.getColumn() && i < cellselection.getColumn() + cellselection.getColumnSpan()) {
                graphics2d.setColor(getSelectedBackground());
                GraphHelper.fill(graphics2d, new Rectangle2D.Double(tmpWidth1 + 1.0D, 0.0D, tmpIncreaseWidth - 1.0D, dimension.height));
                isSelectedBounds = true;
            } else {
                isSelectedBounds = false;
            }
            graphics2d.setColor(getSeparatorLineColor());
            GraphHelper.drawLine(graphics2d, tmpWidth2, 0.0D, tmpWidth2, dimension.height);
            // The frozen line goes on the left edge of the first scrolled column, only when frozen
            // columns exist and the grid is set to show it.
            if (i == horizontalValue && reportpane.getFrozenColumn() > 0 && reportpane.getGrid().isShowHorizontalFrozenLine()) {
                graphics2d.setColor(reportpane.getGrid().getHorizontalFrozenLineColor());
                GraphHelper.drawLine(graphics2d, tmpWidth1, 0.0D, tmpWidth1, dimension.height);
            }
            Object display = getGridCRRender().getDisplay(i);
            // A null display value ends the whole paint here, so later columns, the group tip and
            // the top border line are not drawn.
            if (display == null) {
                return;
            }
            if ((display instanceof String) || (display instanceof Number)) {
                String text = display.toString();
                double stringWidth = getFont().getStringBounds(text,fontrendercontext).getWidth();
                // Centers the text in the column; when the text is wider than the column the
                // offset is negative, so it overflows equally on both sides.
                double txtWidth = tmpWidth1 + (tmpIncreaseWidth - stringWidth) / 2D;
                IGetColumnTypeAble columnType = getColumnTypeAble();
                //按列类型取前景色，没有时使用默认颜色
                Color color = null;
                if (columnType != null) {
                    // A color from the column type provider overrides every state color, including
                    // the selected and disabled ones.
                    color = columnType.getForeground(columnType.getColumnType(i));
                }
                if (stringWidth > tmpIncreaseWidth) {
                    // Overflowing text is drawn on a copy of the graphics clipped to this column,
                    // so the clip does not affect later columns; the copy is disposed right after.
                    Graphics2D tmpTextG2d = (Graphics2D) graphics2d.create();
                    tmpTextG2d.setClip(new Rectangle2D.Double(tmpWidth1, 0.0D, tmpIncreaseWidth, dimension.height));
                    if (isSelectedBounds) {
                        tmpTextG2d.setPaint(color == null ? getSelectedForeground() : color);
                    }
                    else if (isEnabled()) {
                        tmpTextG2d.setPaint(color == null ? getForeground() : color);
                    } else {
                        tmpTextG2d.setPaint(color == null ? UIManager.getColor("controlShadow") : color);
                    }
                    // The baseline sits five pixels above the bottom of the header.
                    double txtHeight = dimension.getHeight() - 5.0D;
                    tmpTextG2d.drawString(text, (int) txtWidth, (int) txtHeight);
                    tmpTextG2d.dispose();
                }
                else {
                    if (isSelectedBounds) {
                        graphics2d.setPaint(color == null ? getSelectedForeground() : color);
                    }
                    else if (isEnabled()) {
                        graphics2d.setPaint(color == null ? getForeground() : color);
                    } else {
                        graphics2d.setPaint(color == null ? UIManager.getColor("controlShadow") : color);
                    }
                    double txtHeight = dimension.getHeight() - 5.0D;
                    graphics2d.drawString(text, (int) txtWidth, (int) txtHeight);
                }
            }
            else if (display instanceof Image) {
                GraphHelper.paintImage(graphics2d, (int) tmpIncreaseWidth, dimension.height, (Image) display, null, 3, -1, -1);
            }
            // Page-break marker: these are the unscaled width sums up to column i and up to i + 1.
            // The usable page width is the paper width less the left and right margins, times the
            // report resolution, with A4 used when no paper size is set.
            double totalWidth1 = dynamicvaluelist.getRangeValue(0, i);
            double totalWidth2 = dynamicvaluelist.getRangeValue(0, i + 1);
            ReportSettings reportsettings = report.getReportSettings();
            PaperSize papersize = reportsettings.getPaperSize();
            if (papersize == null) {
                papersize = PaperSize.PAPERSIZE_A4;
            }
            Margin margin = reportsettings.getMargin();
            double paperSepWith = (papersize.getWidth() - margin.getLeft() - margin.getRight()) * reportsettings.getResolution();
            // m and n are the page numbers of the column's left and right edges. A marker is drawn
            // only when the right edge crosses exactly one page boundary. For example, with a page
            // width of 700 and sums of 650 and 750, m = 0 and n = 1, so diff = 50. An
            // 8-pixel-wide, 5-pixel-tall triangle then points down 50 pixels into the column.
            int m = (int) (totalWidth1 / paperSepWith);
            int n = (int) (totalWidth2 / paperSepWith);
            if (n - m == 1 && n != 0) {
                graphics2d.setPaint(getSeparatorLineColor());
                double diff = (double) n * paperSepWith - totalWidth1;
                GeneralPath generalpath = new GeneralPath(GeneralPath.WIND_EVEN_ODD, 4);
                generalpath.moveTo((float) (diff + tmpWidth1 - 4D), 0.0F);
                generalpath.lineTo((float) (diff + tmpWidth1 + 4D), 0.0F);
                generalpath.lineTo((float) (diff + tmpWidth1), 5.0F);
                generalpath.closePath();
                graphics2d.fill(generalpath);
            }
        }
        // When enabled, type-group tips are drawn over the columns after all header cells are
        // painted.
        if(isPaintColumnGroupTip()){
            paintTableColumnTip(graphics2d,reportLastColumn, dynamicvaluelist,getColumnTypeAble());
        }
        graphics2d.setColor(getSeparatorLineColor());
        // The top border runs from 0 to the right edge of the last column painted.
        GraphHelper.drawLine(graphics2d, 0.0D, 0.0D, tmpWidth2, 0.0D);
    }

    /**
     * 列头的另一种绘制方式：不使用列类型的前景色，文字按字体上沿定位
     *
     * @param g Graphics
     */
    public void paintComponent1(Graphics g) {
        // Logs the preferred size, which also reads the report pane, before painting.
        Dimension gridRowPreferredSize = getPreferredSize();
        if (Log.isDebugEnabled()) {
            StringBuffer txt1 = new StringBuffer();
            txt1.append("gridRowPreferredSize=").append(gridRowPreferredSize);
            Log.logger.debug(txt1.toString());
        }
        Graphics2D graphics2d = (Graphics2D) g;
        ReportPane reportpane = getReportPane();
        Dimension dimension = getSize();
        Rectangle2D.Double bounds = new Rectangle2D.Double(0.0D, 0.0D, dimension.getWidth(), dimension.getHeight());
        graphics2d.setPaint(getBackground());
        GraphHelper.fill(graphics2d, bounds);
        FontRenderContext fontrendercontext = graphics2d.getFontRenderContext();
        LineMetrics linemetrics = getFont().getLineMetrics("",fontrendercontext);
        float ascent = linemetrics.getAscent();
        Report report = reportpane.getReport();
        DynamicValueList dynamicvaluelist = ReportHelper.getColumnWidthList(report);
        int horizontalValue = reportpane.getGrid().getHorizontalValue();
        int horizontalExtent = reportpane.getGrid().getHorizontalExtent();
        int reportLastColumn = report.getLastColumn();
        int horizontalEndValue = horizontalValue + horizontalExtent + 1;
        double verticalLineWidth = dimension.getWidth();
        if (!reportpane.isColumnEndless()) {
            horizontalEndValue = Math.min(horizontalEndValue, reportLastColumn - reportpane.getFrozenColumn());
            verticalLineWidth = dynamicvaluelist.getRangeValue(0, reportpane.getFrozenColumn()) * reportpane.getScale() + dynamicvaluelist.getRangeValue(reportpane.getFrozenColumn() + horizontalValue, Math.max(0, reportLastColumn + 1)) * reportpane.getScale();
        }
        if (getBackground() != null) {
            graphics2d.setPaint(getBackground());
            GraphHelper.fill(graphics2d, new Rectangle2D.Double(0.0D, 0.0D, verticalLineWidth, dimension.getHeight()));
        }
        graphics2d.setPaint(getSeparatorLineColor());
        GraphHelper.drawLine(graphics2d, 0.0D, 0.0D, 0.0D, dimension.getHeight());
        double tmpWidth1 = 0.0D;
        double tmpWidth2 = 0.0D;
        double tmpIncreaseWidth = 0.0D;
        horizontalValue += reportpane.getFrozenColumn();
        horizontalEndValue += reportpane.getFrozenColumn();
        for (int i = 0; i <= horizontalEndValue; i++) {
            if (i == reportpane.getFrozenColumn()) {
                i = horizontalValue;
            }
            tmpWidth1 += tmpIncreaseWidth;
            tmpIncreaseWidth = dynamicvaluelist.get(i) * reportpane.getScale();
            if (tmpIncreaseWidth <= 0.0D) {
                tmpWidth2 = tmpWidth1 + 1.0D;
            }
            else {
                tmpWidth2 = tmpWidth1 + tmpIncreaseWidth;
            }
            CellSelection cellselection = reportpane.getCellSelection();
            boolean isSelectedBounds;
            if (cellselection != null && i >= cellselection.getColumn() && i < cellselection.getColumn() + cellselection.getColumnSpan()) {
                graphics2d.setColor(getSelectedBackground());
                GraphHelper.fill(graphics2d, new Rectangle2D.Double(tmpWidth1 + 1.0D, 0.0D, tmpIncreaseWidth - 1.0D, dimension.height));
                isSelectedBounds = true;
            } else {
                isSelectedBounds = false;
            }
            graphics2d.setColor(getSeparatorLineColor());
            GraphHelper.drawLine(graphics2d, tmpWidth2, 0.0D, tmpWidth2, dimension.height);
            if (i == horizontalValue && reportpane.getFrozenColumn() > 0 && reportpane.getGrid().isShowHorizontalFrozenLine()) {
                graphics2d.setColor(reportpane.getGrid().getHorizontalFrozenLineColor());
                GraphHelper.drawLine(graphics2d, tmpWidth1, 0.0D, tmpWidth1, dimension.height);
            }
            Object display = getGridCRRender().getDisplay(i);
            if (display == null) {
                return;
            }
            if ((display instanceof String) || (display instanceof Number)) {
                String text = display.toString();
                double stringWidth = getFont().getStringBounds(text,fontrendercontext).getWidth();
                if (stringWidth > tmpIncreaseWidth) {
                    Graphics2D tmpTextG2d = (Graphics2D) graphics2d.create();
                    tmpTextG2d.setClip(new Rectangle2D.Double(tmpWidth1, 0.0D, tmpIncreaseWidth, dimension.height));
                    if (isSelectedBounds) {
                        tmpTextG2d.setPaint(getSelectedForeground());
                    }
                    else if (isEnabled()) {
                        tmpTextG2d.setPaint(getForeground());
                    } else {
                        tmpTextG2d.setPaint(UIManager.getColor("controlShadow"));
                    }
                    // The baseline is placed three pixels below the font ascent from the top edge,
                    // not from the bottom as in paintComponent.
                    GraphHelper.drawString(tmpTextG2d, text, tmpWidth1 + (tmpIncreaseWidth - stringWidth) / 2D, ascent + 2.0F + 1.0F);
                    tmpTextG2d.dispose();
                }
                else {
                    if (isSelectedBounds) {
                        graphics2d.setPaint(getSelectedForeground());
                    }
                    else if (isEnabled()) {
                        graphics2d.setPaint(getForeground());
                    } else {
                        graphics2d.setPaint(UIManager.getColor("controlShadow"));
                    }
                    GraphHelper.drawString(graphics2d, text, tmpWidth1 + (tmpIncreaseWidth - stringWidth) / 2D, ascent + 2.0F + 1.0F);
                }
            }
            else if (display instanceof Image) {
                GraphHelper.paintImage(graphics2d, (int) tmpIncreaseWidth, dimension.height, (Image) display, null, 3, -1, -1);
            }
            double totalWidth1 = dynamicvaluelist.getRangeValue(0, i);
            double totalWidth2 = dynamicvaluelist.getRangeValue(0, i + 1);
            ReportSettings reportsettings = report.getReportSettings();
            PaperSize papersize = reportsettings.getPaperSize();
            if (papersize == null) {
                papersize = PaperSize.PAPERSIZE_A4;
            }
            Margin margin = reportsettings.getMargin();
            double paperSepWith = (papersize.getWidth() - margin.getLeft() - margin.getRight()) * reportsettings.getResolution();
            int m = (int) (totalWidth1 / paperSepWith);
            int n = (int) (totalWidth2 / paperSepWith);
            if (n - m == 1 && n != 0) {
                graphics2d.setPaint(getSeparatorLineColor());
                double diff = (double) n * paperSepWith - totalWidth1;
                GeneralPath generalpath = new GeneralPath(GeneralPath.WIND_EVEN_ODD, 4);
                generalpath.moveTo((float) (diff + tmpWidth1 - 4D), 0.0F);
                generalpath.lineTo((float) (diff + tmpWidth1 + 4D), 0.0F);
                generalpath.lineTo((float) (diff + tmpWidth1), 5.0F);
                generalpath.closePath();
                graphics2d.fill(generalpath);
            }
        }
        graphics2d.setColor(getSeparatorLineColor());
        GraphHelper.drawLine(graphics2d, 0.0D, 0.0D, tmpWidth2, 0.0D);
    }

    /**
     * 拼接和绘制图层树形标题
     * @param graphics2d Graphics2D
     * @param reportLastColumn int
     * @param dynamicvaluelist DynamicValueList
     * @param getTypeAble IGetColumnTypeAble
     */
    protected void paintTableColumnTip(Graphics2D graphics2d, int reportLastColumn,  DynamicValueList dynamicvaluelist,
                                       IGetColumnTypeAble getTypeAble
) {
        // Walks the columns from 0 to reportLastColumn - 1 and merges runs of one column type,
        // summing their unscaled widths. A run's label, the type name from getTypeAble, is drawn
        // when a column of a different type follows it. getTypeAble must not be null when there is
        // at least one column.
        double start_position = 0.0D;
        double paintWidthCount= 0.0D;
        int lastType=-1;
        for(int index=0;index<reportLastColumn;index++){
            int type = getTypeAble.getColumnType(index);
            if(index==0){
                lastType=type;
                paintWidthCount+=dynamicvaluelist.get(index);
                continue;
            }
            //类型不相等。就直接读出来，然后改型
            if((type!=lastType) ){
                String disText=getTypeAble.getColumnTypeName(lastType);
                paintTableCellElementTipNow(graphics2d,paintWidthCount,disText,getFont(),start_position);
                start_position=paintWidthCount;
                //同时改型
                lastType=type;
                paintWidthCount=dynamicvaluelist.get(index);
            }else{
                //同批次
                paintWidthCount += dynamicvaluelist.get(index);//sum width.
            }
        }
        if (Log.isDebugEnabled()) {
            StringBuffer txt1 = new StringBuffer();
            txt1.append("").append("进行paintTip的操作了");
            Log.logger.debug(txt1.toString());
        }
    }

    /**
     *绘制表单列提示信息
     * @param graphics2d Graphics2D
     * @param width double
     * @param tipText String
     * @param font Font
     * @param start_position double
     */
 void paintTableCellElementTipNow(Graphics2D graphics2d, double width,  String tipText,
                                   Font font,double start_position) {
        if (graphics2d == null) {
            return;
        }
        if (font == null) {
            return;
        }
        FontRenderContext fontrendercontext = graphics2d.getFontRenderContext();
        LineMetrics linemetrics = font.getLineMetrics("", fontrendercontext);
        GeneralPath generalpath = new GeneralPath(GeneralPath.WIND_NON_ZERO);
        generalpath.moveTo(ToolTipLeftDistance, 0.0F);
        double halfWidth = width / 2.0;
        generalpath.lineTo(0.0F, ToolTipLeftDistance);
        generalpath.lineTo((float) width + ToolTipLeftDistance,
                           ToolTipLeftDistance);
        generalpath.lineTo((float) width, 0.0F);
        generalpath.lineTo(ToolTipLeftDistance, 0.0F);
        graphics2d.setPaint(new Color(212, 208, 200));
        GraphHelper.fill(graphics2d, generalpath);
        graphics2d.setPaint(Color.gray);
        GraphHelper.draw(graphics2d, generalpath);
        graphics2d.setPaint(Color.black);
        // Computed only for the debug log; the text baseline below is fixed.
        double fontHeight=(ToolTipLeftDistance - linemetrics.getHeight()) / 2.
                           + linemetrics.getAscent();
        double strWidth=GraphHelper.stringWidth(tipText, font, fontrendercontext);
        double strLeftBlank=ToolTipLeftDistance;
        if(strWidth<width){
            //如果字符串的宽度小于实际宽度。就把起始位置改成居中
            strLeftBlank=(width - strWidth) / 2.;
        }
        if (Log.isDebugEnabled()) {
            StringBuffer txt1 = new StringBuffer();
            txt1.append("fontWidth=").append(fontHeight).append("\tstrWidth=").append(strWidth);
            Log.logger.debug(txt1.toString());
        }

        if (Log.isDebugEnabled()) {
            StringBuffer txt1 = new StringBuffer();
            txt1.append(" (double) linemetrics.getHeight()").append((double) linemetrics.getHeight())
                            .append("\t linemetrics.getAscent()=").append(linemetrics.getAscent());
            Log.logger.debug(txt1.toString());
        }
        double hei=ToolTipLeftDistance-5;
        graphics2d.drawString(tipText, (int)strLeftBlank, (int)hei);
    }

    /**
     * 推算内容区的实际高度
     *
     * @return Dimension
     */
    public Dimension getPreferredSize() {
        // Returns a zero size when the pane hides column headers, so the strip takes no space.
        // Otherwise the width comes from the superclass and the height is the font line height
        // plus 4, plus the tip height when group tips are enabled. A 15-pixel font gives 19.
        ReportPane reportpane = getReportPane();
        if (!reportpane.isColumnHeaderVisible()) {
            return new Dimension(0, 0);
        }
        else {
            int tipHeight=isPaintColumnGroupTip()?getTipHeight():0;
            return new Dimension(super.getPreferredSize().width, GraphHelper.getFontMetrics(getFont()).getHeight() + ColumnHeightAjust+tipHeight);
        }
    }

    /**
     * Extra height in pixels that getPreferredSize reserves for the group tip row when group tips
     * are enabled.
     */
    private int getTipHeight() {
        return 14;
    }

    private boolean isPaintColumnGroupTip = false;

    /**
     * 是否绘制列分组提示，目前总是返回false
     *
     * @return boolean
     */
    public boolean isPaintColumnGroupTip() {
        return false;
    }

    /**
     * 设置是否绘制列分组提示
     *
     * @param isPaintColumnGroupTip boolean
     */
    public void setPaintColumnGroupTip(boolean isPaintColumnGroupTip) {
        this.isPaintColumnGroupTip = isPaintColumnGroupTip;
    }

    /**
     * paintComponent reads each column's type and foreground from this provider. When it is null,
     * the default state colors are used.
     */
    public IGetColumnTypeAble getColumnTypeAble() {
        return columnTypeAble;
    }

    /**
     * The type-group tip painter uses this provider without a null check, so it must be set before
     * group tips are enabled.
     */
    public void setColumnTypeAble(IGetColumnTypeAble columnTypeAble) {
        this.columnTypeAble = columnTypeAble;
    }

}
