// Stand-in for the outside report engine's class com.fr.report.core.headerfooter.ReportHFPaintable.
package com.fr.report.core.headerfooter;

import com.fr.report.ReportHF;
import com.fr.report.core.ObjectInteger;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

public class ReportHFPaintable {
    public ReportHFPaintable() {}
    public ReportHFPaintable(ReportHF a0, double a1, double a2, int a3, ObjectInteger a4) {}
    public double getHFHeight() { return 0; }
    public double getHFWidth() { return 0; }
    public void paint(Graphics2D a0, Rectangle2D.Double a1) {}
}
