package com.milatec.pf.framework;

import com.l2fprod.gui.plaf.skin.SkinLookAndFeel;

import javax.swing.LookAndFeel;
import javax.swing.UIManager;

import junit.framework.TestCase;

/**
 * -systemview 1: the client loads the theme pack of its default style, and the skin look and feel is the
 * current one.
 */
public class SkinThemeTest extends TestCase {

	public void testDefaultStyleLoadsItsThemePack() throws Exception {
		LookAndFeel before = UIManager.getLookAndFeel();
		try {
			MainApplication.initLookAndFeel("1", "skin_light_blue");
			assertTrue(UIManager.getLookAndFeel() instanceof SkinLookAndFeel);
		} finally {
			UIManager.setLookAndFeel(before);
		}
	}
}
