/*
 * Paints a horizontal ruler strip with tick marks and persists its X offset. The strip is a yellow
 * band starting at x=10. Short ticks fill the lower half of the ruler width at every STEP.
 * Full-height ticks fall on every fifth STEP, both starting from the second step.
 */
package com.milatec.pf.workflow.systemmanager.ui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;

public class HRuler extends Ruler {
	private static final long serialVersionUID = -3167682998076599105L;

	public double nOffsetX = 0;

    public double getOffsetX() {
        return nOffsetX;
    }

    /**
     * Paints nothing. The strip needs the panel width from the two-argument overload.
     */
    public void draw(Graphics2D g) {
    }

    public void draw(Graphics2D g, int PanelWidth) {
        Color oldColor = g.getColor();
        Rectangle rect = new Rectangle(10, 0, PanelWidth,
                                       10);
        g.setColor(Color.BLACK);
        g.drawRect(rect.x, rect.y, rect.width, rect.height);
        g.setColor(Color.yellow);
        g.fillRect(rect.x, rect.y, rect.width, rect.height);
        g.setColor(Color.BLACK);
		// n is the number of whole steps across the panel. For example, if STEP were 10 and the
		// width 400, n=40: short ticks at x=20 through 390, and long ticks at 20, 70, … 370.
		int n = PanelWidth / STEP;
        for (int i = 2; i < n ; i ++) {
            g.drawLine(i * STEP, Ruler.WIDTH / 2, i * STEP, Ruler.WIDTH);
        }

        for (int i = 2; i < n;
             i += 5) {
            g.drawLine(i * STEP, 0, i * STEP, Ruler.WIDTH);
        }
        g.setColor(oldColor);

    }

    public HRuler() {
    }

    /**
     * The offset is the only value stored, and it is written and read at the same position in the
     * archive.
     */
    public void Serialize(Archive ar) {
        if (ar.isStoring) {
            ar.write(nOffsetX);
        }
        else {
            nOffsetX = ar.readDouble();
        }
    }
}
