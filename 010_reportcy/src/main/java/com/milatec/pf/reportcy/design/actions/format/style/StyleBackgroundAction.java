/*
 * Sets a solid colour background on cell styles from a colour picker on the toolbar. The picker is
 * created lazily and stored in the action's value map under its class name, so executeStyle finds
 * the same instance later. Picking a colour calls stateChanged, which runs the undoable style
 * change through executeUndoAction.
 */
package com.milatec.pf.reportcy.design.actions.format.style;

import com.milatec.pf.reportcy.common.ifun.io.IStyleCacheAble;
import com.milatec.pf.reportcy.design.actions.core.ActionUtils;
import com.milatec.pf.reportcy.design.gui.ToolBarColorSelectionPane;
import com.milatec.pf.reportcy.design.gui2.core.DesignUtils;
import com.milatec.pf.reportcy.design.locale.DesignInter;
import com.fr.base.Style;
import com.fr.base.background.ColorBackground;
import com.fr.base.core.ComparatorUtils;
import com.fr.cell.ReportPane;

import java.awt.Color;

import javax.swing.JComponent;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class StyleBackgroundAction extends AbstractStyleAction implements ChangeListener {
	private static final long serialVersionUID = -7137250574256049343L;

	public StyleBackgroundAction() {
		this(null);
	}

	public StyleBackgroundAction(ReportPane reportPane) {
		this(reportPane, null);
	}
	
	public StyleBackgroundAction(ReportPane reportPane, IStyleCacheAble styleCatchAble) {
		super();

		setReportPane(reportPane);
		
		this.setName(DesignInter.getLocText("Background"));
		
		setStyleCatchAble(styleCatchAble);
	}

	/**
	 * Fired by the picker's colour change listener, so each new colour selection becomes one
	 * undoable edit.
	 */
	public void stateChanged(ChangeEvent evt) {
		executeUndoAction(evt);
	}

	/**
	 * Until getToolBarComponent has created the picker, no pane is stored and the style comes back
	 * unchanged.
	 */
	public Style executeStyle(Style style, Style defStyle) {
		Object obj = getValue(ToolBarColorSelectionPane.class.getName());
		
		if (obj != null && obj instanceof ToolBarColorSelectionPane) {
			Color selectedColor = ((ToolBarColorSelectionPane)obj).getColor();
			// If the cell already has a ColorBackground of the selected colour, the same style
			// object is returned and no new style is derived.
			if (style.getBackground() != null &&
				style.getBackground() instanceof ColorBackground &&
				ComparatorUtils.equals(selectedColor, ((ColorBackground)style.getBackground()).getColor())) {
				return style;
			}
			
			style = style.deriveBackground(ColorBackground.getInstance(selectedColor));
		}
		
		return style;
	}

	public JComponent getToolBarComponent() {
		// The picker is built only on the first call. Later calls return the stored instance,
		// which keeps the listener registered once.
		Object obj = getValue(ToolBarColorSelectionPane.class.getName());
		
		if (obj == null || !(obj instanceof ToolBarColorSelectionPane)) {
			obj = new ToolBarColorSelectionPane(25, 24, DesignUtils.getIcon("/images/m_format/background.png"));
			
			// The picker is stored before being configured so that executeStyle can read its
			// colour. It starts as yellow, and its enabled state copies the action's.
			putValue(ToolBarColorSelectionPane.class.getName(), obj);
			((ToolBarColorSelectionPane)obj).setEnabled(isEnabled());
			((ToolBarColorSelectionPane)obj).setColor(Color.yellow);

			((ToolBarColorSelectionPane)obj).addColorChangeListener(this);
			((ToolBarColorSelectionPane)obj).setToolTipText(ActionUtils.createButtonToolTipText(this));
		}
		
		return (JComponent)obj;
	}
}
