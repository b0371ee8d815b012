/*
 * Builds a font entry for the properties table: a label row with six sub-attributes, each holding
 * its own editor and a listener bound to the properties pane. The constructor fills the choice
 * lists from three sources: the installed font families, a fixed size list, and fixed style and
 * underline choices. populate pushes one FRFont into the summary row and into every sub-editor
 * without firing their listeners, then repaints the table.
 */
package com.milatec.pf.reportcy.common.gui.basicpanel.properties;

import com.milatec.pf.reportcy.common.gui.basicpanel.properties.event.FRFontForegroundPropListener;
import com.milatec.pf.reportcy.common.gui.basicpanel.properties.event.FRFontNamePropListener;
import com.milatec.pf.reportcy.common.gui.basicpanel.properties.event.FRFontSizePropListener;
import com.milatec.pf.reportcy.common.gui.basicpanel.properties.event.FRFontStrikethroughPropListener;
import com.milatec.pf.reportcy.common.gui.basicpanel.properties.event.FRFontStylePropListener;
import com.milatec.pf.reportcy.common.gui.basicpanel.properties.event.FRFontUnderlinePropListener;
import com.fr.base.FRFont;

import java.awt.Font;
import java.awt.GraphicsEnvironment;

import javax.swing.JTable;

/**
 * 属性表中的字体: 一组子属性(字体, 字号, 字形, 颜色, 下划线, 删除线), 各自修改单元格样式的字体.
 */
public class FontTableAttribute extends TableAttribute {

	/**
	 * Point sizes offered in the size choice, each stored as an Integer value with its decimal
	 * text as the label; for example, 12 becomes Tag(12, "12").
	 */
	private static final int[] SIZES = { 6, 8, 9, 10, 11, 12, 14, 16, 18, 20, 22, 24, 26, 28, 36, 48, 72 };

	private final JTable table;

	private final TableAttribute nameAttribute;

	private final TableAttribute sizeAttribute;

	private final TableAttribute styleAttribute;

	private final TableAttribute foregroundAttribute;

	private final TableAttribute underlineAttribute;

	private final TableAttribute strikethroughAttribute;

	public FontTableAttribute(String name, JTable table, PropertiesPane propertiesPane) {
		super(name, LABEL);
		this.table = table;

		nameAttribute = new TableAttribute("字体", COMBOBOX);
		// Families come from the local graphics environment, so the list depends on the fonts
		// installed on the machine running the designer.
		String[] families = GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
		for (int i = 0; i < families.length; i++) {
			nameAttribute.getTagList().add(new Tag(families[i], families[i]));
		}
		nameAttribute.addPropertyChangeListener(new FRFontNamePropListener(propertiesPane));
		addSubTableAttribute(nameAttribute);

		sizeAttribute = new TableAttribute("字号", COMBOBOX_NUMBER);
		for (int i = 0; i < SIZES.length; i++) {
			sizeAttribute.getTagList().add(new Tag(new Integer(SIZES[i]), String.valueOf(SIZES[i])));
		}
		sizeAttribute.addPropertyChangeListener(new FRFontSizePropListener(propertiesPane));
		addSubTableAttribute(sizeAttribute);

		styleAttribute = new TableAttribute("字形", COMBOBOX_NUMBER);
		styleAttribute.getTagList().add(new Tag(new Integer(Font.PLAIN), "常规"));
		styleAttribute.getTagList().add(new Tag(new Integer(Font.BOLD), "粗体"));
		styleAttribute.getTagList().add(new Tag(new Integer(Font.ITALIC), "斜体"));
		// Font.BOLD | Font.ITALIC is 1 | 2 = 3, the value AWT uses for a bold italic style.
		styleAttribute.getTagList().add(new Tag(new Integer(Font.BOLD | Font.ITALIC), "粗斜体"));
		styleAttribute.addPropertyChangeListener(new FRFontStylePropListener(propertiesPane));
		addSubTableAttribute(styleAttribute);

		foregroundAttribute = new TableAttribute("颜色", COLOR);
		foregroundAttribute.addPropertyChangeListener(new FRFontForegroundPropListener(propertiesPane));
		addSubTableAttribute(foregroundAttribute);

		underlineAttribute = new TableAttribute("下划线", COMBOBOX_NUMBER);
		underlineAttribute.getTagList().add(new Tag(new Integer(0), "无"));
		underlineAttribute.getTagList().add(new Tag(new Integer(1), "单下划线"));
		underlineAttribute.addPropertyChangeListener(new FRFontUnderlinePropListener(propertiesPane));
		addSubTableAttribute(underlineAttribute);

		strikethroughAttribute = new TableAttribute("删除线", BOOLEAN);
		strikethroughAttribute.addPropertyChangeListener(new FRFontStrikethroughPropListener(propertiesPane));
		addSubTableAttribute(strikethroughAttribute);
	}

	/**
	 * 显示字体的各项, 不通知监听者.
	 */
	public void populate(FRFont font) {
		if (font == null) {
			return;
		}
		// The parent row shows a name,size summary; a font named Song at size 12 reads "Song,12".
		// The trailing false on each call keeps the property listeners that edit the style from
		// running while a font is only being shown.
		setEditorValue(getEditor(), font.getName() + "," + font.getSize(), false);
		nameAttribute.setEditorValue(nameAttribute.getEditor(), font.getName(), false);
		sizeAttribute.setEditorValue(sizeAttribute.getEditor(), new Integer(font.getSize()), false);
		styleAttribute.setEditorValue(styleAttribute.getEditor(), new Integer(font.getStyle()), false);
		foregroundAttribute.setEditorValue(foregroundAttribute.getEditor(), font.getForeground(), false);
		// Any non-zero underline value maps to 1, the only non-empty choice offered, so every
		// underlined font selects the single-underline entry.
		underlineAttribute.setEditorValue(underlineAttribute.getEditor(), new Integer(font.getUnderline() == 0 ? 0 : 1),
				false);
		strikethroughAttribute.setEditorValue(strikethroughAttribute.getEditor(),
				Boolean.valueOf(font.isStrikethrough()), false);
		// The editor values change without events, so the table is repainted here to draw them.
		table.repaint();
	}
}
