/*
 * Builds a property pane tied to a fresh report pane and fires a property change straight into the
 * listener. The event is named TableAttribute.PropChangeName and carries SwingConstants.RIGHT. The
 * test then checks the style of the report's cell at 0,0.
 */
package com.milatec.pf.reportcy.common.gui.basicpanel.properties.event;

import java.beans.PropertyChangeEvent;

import javax.swing.SwingConstants;

import com.fr.cell.ReportPane;
import com.milatec.pf.reportcy.common.gui.basicpanel.properties.PropertiesPane;
import com.milatec.pf.reportcy.common.gui.basicpanel.properties.TableAttribute;

import junit.framework.TestCase;

/**
 * A horizontal alignment picked in the property pane is given to the selected cell.
 */
public class AlignmentHorizaltalPropListenerTest extends TestCase {

	public void testPickedAlignmentReachesSelectedCell() {
		PropertiesPane propertiesPane = new PropertiesPane();
		ReportPane reportPane = new ReportPane();
		propertiesPane.setReportPane(reportPane);

		new AlignmentHorizaltalPropListener(propertiesPane).propertyChange(new PropertyChangeEvent(this,
				TableAttribute.PropChangeName, null, new Integer(SwingConstants.RIGHT)));

		// Cell 0,0 is checked as the selected cell of the fresh report pane.
		assertEquals(SwingConstants.RIGHT,
				reportPane.getReport().getCellElement(0, 0).getStyle().getHorizontalAlignment());
	}
}
