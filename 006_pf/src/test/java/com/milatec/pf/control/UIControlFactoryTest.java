/*
 * Builds control trees through UIControlFactory from temporary GBK layout files and checks what
 * comes out. It covers lookup of sub-controls by bare id, by an id in other case, and by dotted
 * path, and the empty root of a tree control. It also checks the pixel bounds RowPreferedLayout
 * gives controls from columns, spans, widths and gaps. Every panel is created through build, so
 * each layout goes through file reading and GBK decoding just as the screens' files do.
 */
package com.milatec.pf.control;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.io.File;
import java.nio.file.Files;

import junit.framework.TestCase;

/**
 * Panels built from layout XML files as the screens build them, and how RowPreferedLayout places
 * the controls by their spans.
 */
public class UIControlFactoryTest extends TestCase {

	/** Writes a layout file as the screens' files are written (GBK) and builds its root */
	static Control build(String xml) throws Exception {
		// deleteOnExit removes the file only when the JVM ends, so each call leaves one file on
		// disk until then.
		File file = File.createTempFile("layout", ".xml");
		file.deleteOnExit();
		Files.write(file.toPath(), ("<?xml version=\"1.0\" encoding=\"GBK\"?>\n" + xml).getBytes("GBK"));
		return new UIControlFactory(file.getPath()).createControl();
	}

	public void testPanelWithTemplateRefFindsSubControlsByIdAndPath() throws Exception {
		FPanel main = (FPanel) build("<panel id=\"main\" columns=\"2\" title=\"凭证\">"
				+ "<text id=\"code\" title=\"编码\"/>"
				+ "<panel id=\"sub\" columns=\"1\" colspan=\"2\"><decimal id=\"amount\" ref=\"decimal_temp\"/></panel>"
				+ "<textarea id=\"memo\" ref=\"fta_temp\"/>"
				+ "</panel>");
		// The panel has three direct children (code, sub, memo); amount sits inside sub yet is
		// still found by its bare id.
		assertEquals(3, main.getSubControls().size());
		assertEquals("编码", ((FTextField) main.getSubControl("code")).getTitle());
		assertTrue(main.getSubControl("MEMO") instanceof FTextArea);
		Control amount = main.getSubControl("amount");
		assertTrue(amount instanceof FDecimalField);
		assertSame(amount, main.getSubControl("sub.amount"));
		assertSame(main.getSubControl("sub"), amount.getParentControl());
		// A path through a control that has no such child, or an id that is not there, gives null
		// rather than an exception.
		assertNull(main.getSubControl("code.amount"));
		assertNull(main.getSubControl("nosuch"));
	}

	public void testALayoutsTreeStartsEmptyUnderAReadableRoot() throws Exception {
		FPanel main = (FPanel) build("<panel id=\"main\" columns=\"1\"><tree id=\"t\"/></panel>");
		javax.swing.JTree tree = (javax.swing.JTree) main.getSubControl("t");
		javax.swing.tree.DefaultMutableTreeNode root = (javax.swing.tree.DefaultMutableTreeNode) tree.getModel().getRoot();
		assertEquals(0, root.getChildCount());
		assertTrue(root.getUserObject() instanceof PfTreeNode);
	}

	public void testSpansPlaceControlsInRowsAndColumns() throws Exception {
		FPanel p = (FPanel) build("<panel id=\"p\" columns=\"3\" columnWidth=\"100\" columnGap=\"10\" rowHeight=\"20\" rowGap=\"5\">"
				+ "<label id=\"a\" rowspan=\"2\"/><label id=\"b\" colspan=\"2\"/><label id=\"c\"/><label id=\"d\"/>"
				+ "<label id=\"hidden\" colspan=\"3\" visible=\"false\"/><label id=\"e\" cols=\"3\"/></panel>");
		// Width is 3*100 + 2*10 = 320. Row 0 holds a (spanning rows 0-1) and b; c and d fill row
		// 1; the hidden label takes no cell; e takes row 2. Height is 3*20 + 2*5 = 70.
		assertEquals(new Dimension(320, 70), p.getPreferredSize());
		p.setSize(p.getPreferredSize());
		p.doLayout();
		// a covers two rows and one gap, 20 + 5 + 20 = 45 high; b starts after a's column and a
		// gap, at 110, and spans 100 + 10 + 100 = 210.
		assertEquals(new Rectangle(0, 0, 100, 45), bounds(p, "a"));
		assertEquals(new Rectangle(110, 0, 210, 20), bounds(p, "b"));
		assertEquals(new Rectangle(110, 25, 100, 20), bounds(p, "c"));
		assertEquals(new Rectangle(220, 25, 100, 20), bounds(p, "d"));
		assertEquals(new Rectangle(0, 50, 320, 20), bounds(p, "e"));
	}

	public void testNestedCardGetsAllItsRowsAndManyColumnsKeepWidth() throws Exception {
		FPanel p = (FPanel) build("<panel id=\"p\" columns=\"1\"><card id=\"c\" columns=\"1\">"
				+ "<text id=\"a\"/><text id=\"b\"/><text id=\"x\"/></card><text id=\"d\"/></panel>");
		p.setSize(300, p.getPreferredSize().height);
		p.doLayout();
		// The card gets the height of all three of its rows, and d is placed below its 74 pixels,
		// starting at 78.
		assertEquals(new Rectangle(0, 0, 300, 74), bounds(p, "c"));
		assertEquals(new Rectangle(0, 78, 300, 22), bounds(p, "d"));
		FPanel w = (FPanel) build("<panel id=\"w\" columns=\"800\"><text id=\"e\" cols=\"350\"/><text id=\"f\" cols=\"350\"/></panel>");
		w.setSize(808, 22);
		w.doLayout();
		// Two spans of 350 out of 800 columns in 808 pixels: f starts at 357 and is 349 wide, so
		// wide spans keep their share of the width.
		assertEquals(new Rectangle(357, 0, 349, 22), bounds(w, "f"));
	}

	private static Rectangle bounds(FPanel p, String id) {
		return ((Component) p.getSubControl(id)).getBounds();
	}
}
