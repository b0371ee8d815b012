/*
 * Turns underline on or off for cell styles and shows the current state in a toolbar toggle
 * button. The constructor sets the label, icon and style cache and asks for toggle mode.
 * executeStyle works out each cell's new style against a reference style, and updateStyle sets the
 * button from a style's font.
 */
package com.milatec.pf.reportcy.design.actions.format.style;

import com.milatec.pf.reportcy.common.ifun.io.IStyleCacheAble;
import com.milatec.pf.reportcy.design.gui2.core.DesignUtils;
import com.fr.base.FRFont;
import com.fr.base.Inter;
import com.fr.base.Style;
import com.fr.base.core.StyleUtils;
import com.fr.cell.ReportPane;

import javax.swing.JToggleButton;

public class ReportFontUnderlineAction extends AbstractStyleAction {
	private static final long serialVersionUID = 590379711853089925L;
	
	public static final String PATH_FORMAT_CELLSTYLE_UNDERLINE = "/images/m_format/cellstyle/underline.png";
	
	public ReportFontUnderlineAction() {
		this(null);
	}

	public ReportFontUnderlineAction(ReportPane reportPane) {
		this(reportPane, null);
	}
	
	public ReportFontUnderlineAction(ReportPane reportPane, IStyleCacheAble styleCatchAble) {
		super();

		setReportPane(reportPane);
		
		this.setName(Inter.getLocText("FRFont-Underline"));
		this.setSmallIcon(DesignUtils.getIcon(PATH_FORMAT_CELLSTYLE_UNDERLINE));
		
		setStyleCatchAble(styleCatchAble);
		setToggleButton(true);
	}
	
	/**
	 * The reference style decides both the target and which cells change. If the reference
	 * underline is 0, a cell whose underline is also 0 becomes underlined and any other cell is
	 * returned unchanged. If the reference is non-zero, only cells with that same value lose their
	 * underline.
	 */
	public Style executeStyle(Style style, Style defStyle) {
		boolean valueUnder = true;
		int valueUnderLine = defStyle.getFRFont().getUnderline();
		
		if (valueUnderLine == 0)
			valueUnder = true;
		else
			valueUnder = false;

		if (style.getFRFont().getUnderline() == valueUnderLine) {
			style = StyleUtils.setReportFontUnderline(style, valueUnder);
		}
		
		return style;
	}

	public void updateStyle(Style style) {
		// A null style or font leaves the button as it is.
		if (null == style) {
			return;
		}
		
		FRFont frFont = style.getFRFont();
		if (null == frFont) {
			return;			
		}

		JToggleButton toggleButton = (JToggleButton)getToolBarComponent();
		// Any non-zero underline value counts as selected.
		toggleButton.setSelected(frFont.getUnderline() != 0);
	}
}
