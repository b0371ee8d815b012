/*
 * Draws a ReportHFPaintable in a scrollable panel, inside a black frame on a white background. The
 * frame is centered horizontally and sits borderHeight pixels below the top. When the panel is
 * disabled only the system control color is filled. The preferred size is the paintable's width
 * and height plus twice the border margins. The panel stretches to fill its viewport whenever the
 * viewport is larger than that size.
 */
package com.milatec.pf.reportcy.common.gui.basicpanel.headerfooter;

import com.fr.base.core.GraphHelper;
import com.fr.report.PaperSize;
import com.fr.report.ReportHF;
import com.fr.report.core.ObjectInteger;
import com.fr.report.core.headerfooter.ReportHFPaintable;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.geom.Rectangle2D;

import javax.swing.JPanel;
import javax.swing.JViewport;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;

public class HFPreviewPane extends JPanel implements Scrollable {
    /**
     * 边界
     */
    private int borderWidth;
    private int borderHeight;
    private ReportHFPaintable reportHFPaintable;

    /**
     * revalidate is needed because the preferred size depends on the paintable, and repaint
     * redraws the new content.
     */
    public void refreshReportHFPaintable(ReportHFPaintable reportHFPaintable) {
        this.reportHFPaintable = reportHFPaintable;
        this.doLayout();
        this.revalidate();
        this.repaint();
    }

    public void populate(ReportHFPaintable reportHFPaintable) {
        this.refreshReportHFPaintable(reportHFPaintable);
    }

    @Override
    public void paintComponent(Graphics g) {
        super.paintComponent(g);
        // With no paintable only the superclass painting is done.
        if (reportHFPaintable == null) {
            return;
        }
        Graphics2D g2d = (Graphics2D) g;
        Dimension size = this.getSize();

        if (!this.isEnabled()) {
            g2d.setPaint(SystemColor.control);
        } else {
            g2d.setPaint(Color.WHITE);
        }
        g2d.fill(new Rectangle2D.Double(0, 0, size.getWidth(), size.getHeight()));
        //not enabled do nothing
        if (!this.isEnabled()) {
            return;
        }
        // Centers the frame when the panel is wider than the header, e.g. a width of 600 with HF
        // width 487.44 gives x = 56.28; a narrower panel clamps x at 0 so drawing starts at the
        // left edge.
        double x = Math.max(0, (size.getWidth() - reportHFPaintable.getHFWidth()) / 2);
        Rectangle2D.Double hfBounds = new Rectangle2D.Double(x, (double) this.borderHeight, reportHFPaintable.getHFWidth(), reportHFPaintable.getHFHeight());
        //draw border
        g2d.setPaint(Color.BLACK);
        //draw border
        GraphHelper.draw(
                g2d,
                new Rectangle2D.Double(
                        hfBounds.x - 1, hfBounds.y - 1, hfBounds.width + 1, hfBounds.height + 1),
                3
        );
        //paint
        this.reportHFPaintable.paint(g2d, hfBounds);
    }

    public Dimension getPreferredSize() {
        if (this.reportHFPaintable == null) {
            return super.getPreferredSize();
        } else {
            // For example, margins of 8 and 20 with a 487.44 by 38.16 header give (int) 503.44 by
            // (int) 78.16, which is 503 by 78.
            return new Dimension((int) (borderWidth * 2 + this.reportHFPaintable.getHFWidth()), (int) (borderHeight * 2 + this.reportHFPaintable.getHFHeight()));
        }
    }

    public Dimension getPreferredScrollableViewportSize() {
        return this.getPreferredSize();
    }

    /**
     * One unit scrolls a tenth of the visible extent, for example 40 pixels of a 400-pixel view;
     * an unknown orientation throws IllegalArgumentException.
     */
    public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {
        switch (orientation) {
            case SwingConstants.HORIZONTAL:
                return visibleRect.width / 10;
            case SwingConstants.VERTICAL:
                return visibleRect.height / 10;
            default:
                throw new IllegalArgumentException("Invalid orientation: " + orientation);
        }
    }

    /**
     * One block scrolls the whole visible extent.
     */
    public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction) {
        switch (orientation) {
            case SwingConstants.HORIZONTAL:
                return visibleRect.width;
            case SwingConstants.VERTICAL:
                return visibleRect.height;
            default:
                throw new IllegalArgumentException("Invalid orientation: " + orientation);
        }
    }

    /**
     * The panel follows the viewport width only while the viewport is wider than the preferred
     * width, so it fills extra space but scrolls when the viewport is narrower.
     */
    public boolean getScrollableTracksViewportWidth() {
        if (this.getParent() instanceof JViewport) {
            return (((JViewport) this.getParent()).getWidth() > this.getPreferredSize().width);
        } else {
            return false;
        }
    }


    /**
     * Follows the viewport height on the same rule as the width.
     */
    public boolean getScrollableTracksViewportHeight() {
        if (this.getParent() instanceof JViewport) {
            return (((JViewport) this.getParent()).getHeight() > this.getPreferredSize().height);
        } else {
            return false;
        }
    }

    /**
     * Uses an 8-pixel side margin, a 20-pixel top margin and an empty ReportHF at the same width
     * and height as ConcreteEditDialog.populate.
     */
    public HFPreviewPane() {
        this(
                8, 20,
                new ReportHFPaintable(new ReportHF(), (PaperSize.PAPERSIZE_A4.getWidth() - 0.75 - 0.75) * 72, 38.160000000000004, 1, new ObjectInteger(100))
        );
    }

    public HFPreviewPane(int borderWidth, int borderHeight, ReportHFPaintable reportHFPaintable) {
        this.borderWidth = borderWidth;
        this.borderHeight = borderHeight;
        this.refreshReportHFPaintable(reportHFPaintable);
    }

    public int getBorderHeight() {
        return borderHeight;
    }

    /**
     * The setters do not revalidate or repaint, so a new margin shows only at the next layout or
     * paint.
     */
    public void setBorderHeight(int borderHeight) {
        this.borderHeight = borderHeight;
    }

    public int getBorderWidth() {
        return borderWidth;
    }

    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
    }
}
