package com.milatec.pf.reportcy.common.gui.util;

import com.milatec.pf.reportcy.common.util.DefaultParaseEquals;

import javax.swing.JComboBox;

import junit.framework.TestCase;

/**
 * The report attribute form selects the type of a new report by its key, and reads the key back:
 * a function-fill report stays FUNC_FILL (not the list's first type).
 */
public class BuildPanelToolsReportTypeTest extends TestCase {

	public void testFunctionFillTypeIsSelectedByKey() {
		JComboBox box = new JComboBox();
		FillDataToComponent.fillCombReportType(box);
		DefaultParaseEquals equals = new DefaultParaseEquals();

		BuildPanelTools.setCmbBoxSelectedValueByKey("FUNC_FILL", box, equals);

		assertEquals("FUNC_FILL", BuildPanelTools.getCmbBoxSelectedByEqu(box, equals));
	}
}
