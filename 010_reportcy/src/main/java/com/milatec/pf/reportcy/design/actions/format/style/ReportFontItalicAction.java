/*
 * Italic toggle button for the selected cells. executeStyle flips the italic bit relative to the
 * edit cell's style, which is passed as defStyle. updateStyle presses the button when the edit
 * cell is italic. deriveFont keeps the old colour and underline on the rebuilt font.
 */
package com.milatec.pf.reportcy.design.actions.format.style;

import com.milatec.pf.reportcy.common.ifun.io.IStyleCacheAble;
import com.milatec.pf.reportcy.design.gui2.core.DesignUtils;
import com.fr.base.FRFont;
import com.fr.base.Style;
import com.fr.cell.ReportPane;

import java.awt.Font;

import javax.swing.JToggleButton;

/**
 * 字体斜体: 相对 defStyle 切换, 与 ReportFontUnderlineAction 相同.
 */
public class ReportFontItalicAction extends AbstractStyleAction {
	private static final long serialVersionUID = 1L;

	public static final String PATH_FORMAT_CELLSTYLE_ITALIC = "/images/m_format/cellstyle/italic.png";

	public ReportFontItalicAction() {
		this(null);
	}

	public ReportFontItalicAction(ReportPane reportPane) {
		this(reportPane, null);
	}

	public ReportFontItalicAction(ReportPane reportPane, IStyleCacheAble styleCatchAble) {
		super();
		setReportPane(reportPane);
		this.setName("斜体");
		this.setSmallIcon(DesignUtils.getIcon(PATH_FORMAT_CELLSTYLE_ITALIC));
		setStyleCatchAble(styleCatchAble);
		setToggleButton(true);
	}

	/**
	 * defStyle 不是斜体时设为斜体, 否则取消; 只改与 defStyle 斜体状态相同的样式.
	 */
	public Style executeStyle(Style style, Style defStyle) {
		// For example, the edit cell is plain and the selection holds a plain and an italic cell:
		// isDef is false, the plain cell gains italic and the italic one is returned unchanged, so
		// both end up italic.
		boolean isDef = (defStyle.getFRFont().getStyle() & Font.ITALIC) != 0;
		FRFont font = style.getFRFont();
		int fontStyle = font.getStyle();
		if (((fontStyle & Font.ITALIC) != 0) == isDef) {
			// Bit operations keep the other style bits, so PLAIN with italic set gives ITALIC and
			// BOLD|ITALIC cleared gives BOLD.
			style = deriveFont(style, font.getName(), isDef ? fontStyle & ~Font.ITALIC : fontStyle | Font.ITALIC, font.getSize());
		}
		return style;
	}

	public void updateStyle(Style style) {
		if (null == style) {
			return;
		}
		FRFont frFont = style.getFRFont();
		if (null == frFont) {
			return;
		}
		JToggleButton toggleButton = (JToggleButton) getToolBarComponent();
		// The button follows the edit cell only, not the mix of styles in the selection.
		toggleButton.setSelected((frFont.getStyle() & Font.ITALIC) != 0);
	}
}
