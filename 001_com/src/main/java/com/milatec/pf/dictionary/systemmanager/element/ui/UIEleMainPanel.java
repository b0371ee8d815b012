/*
 * Adds nothing to UICommonPanel beyond a serialization version.
 */
package com.milatec.pf.dictionary.systemmanager.element.ui;

public class UIEleMainPanel extends UICommonPanel {

	private static final long serialVersionUID = 1L;

}
