/*
 * Bold toggle button for the selected cells. executeStyle flips the bold bit relative to the edit
 * cell's style, which is passed in as defStyle. updateStyle presses the button when the edit cell
 * is bold. Fonts are rebuilt through AbstractStyleAction.deriveFont, so colour and underline
 * survive.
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
 * 字体粗体: 相对 defStyle 切换, 与 ReportFontUnderlineAction 相同.
 */
public class ReportFontBoldAction extends AbstractStyleAction {
	private static final long serialVersionUID = 1L;

	public static final String PATH_FORMAT_CELLSTYLE_BOLD = "/images/m_format/cellstyle/bold.png";

	public ReportFontBoldAction() {
		this(null);
	}

	public ReportFontBoldAction(ReportPane reportPane) {
		this(reportPane, null);
	}

	public ReportFontBoldAction(ReportPane reportPane, IStyleCacheAble styleCatchAble) {
		super();
		setReportPane(reportPane);
		this.setName("粗体");
		this.setSmallIcon(DesignUtils.getIcon(PATH_FORMAT_CELLSTYLE_BOLD));
		setStyleCatchAble(styleCatchAble);
		setToggleButton(true);
	}

	/**
	 * defStyle 不是粗体时设为粗体, 否则取消; 只改与 defStyle 粗体状态相同的样式.
	 */
	public Style executeStyle(Style style, Style defStyle) {
		// For example, the edit cell is bold and the selection holds a bold and a plain cell:
		// isDef is true, the bold cell loses bold and the plain one is returned unchanged, so both
		// end up plain.
		boolean isDef = (defStyle.getFRFont().getStyle() & Font.BOLD) != 0;
		FRFont font = style.getFRFont();
		int fontStyle = font.getStyle();
		if (((fontStyle & Font.BOLD) != 0) == isDef) {
			// Bit operations keep the other style bits, so BOLD|ITALIC with bold cleared leaves
			// ITALIC.
			style = deriveFont(style, font.getName(), isDef ? fontStyle & ~Font.BOLD : fontStyle | Font.BOLD, font.getSize());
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
		toggleButton.setSelected((frFont.getStyle() & Font.BOLD) != 0);
	}
}
