/*
 * Applies a colour picked on a toolbar pane as the background of a cell style. getToolBarComponent
 * creates the colour selection pane lazily and stores it in the action's values under the pane's
 * class name. executeStyle reads the colour back from that same key, so it returns styles
 * unchanged until the toolbar component has been requested. The action listens for the pane's
 * colour changes, and stateChanged passes each change to the inherited executeUndoAction.
 */
package com.milatec.pf.gl.systemmanager.uiconfigure.ui.color;

import com.milatec.pf.reportcy.common.ifun.io.IStyleCacheAble;
import com.milatec.pf.reportcy.design.actions.core.ActionUtils;
import com.milatec.pf.reportcy.design.actions.format.style.AbstractStyleAction;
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

/**
 * 背景颜色Action
 */
public class StyleBackgroundAction extends AbstractStyleAction implements
		ChangeListener {

	private static final long serialVersionUID = -7137250574256049343L;

	/**
	 * Delegates with a null report pane, which in turn passes a null style cache.
	 */
	public StyleBackgroundAction() {
		this(null);
	}

	public StyleBackgroundAction(ReportPane reportPane) {
		this(reportPane, null);
	}

	public StyleBackgroundAction(ReportPane reportPane,
			IStyleCacheAble styleCatchAble) {
		super();
		this.setReportPane(reportPane);
		// The display name comes from the design locale lookup for the key Background.
		this.setName(DesignInter.getLocText("Background"));//$NON-NLS-1$
		this.setStyleCatchAble(styleCatchAble);

	}

	public void stateChanged(ChangeEvent evt) {
		executeUndoAction(evt);
	}

	/**
	 * Returns the input style itself when no pane is stored yet, or when the style already has a
	 * ColorBackground of the pane's colour. For example, a yellow background with yellow selected
	 * comes back as the same instance. In any other case it derives a new style with a
	 * ColorBackground of the selected colour.
	 */
	public Style executeStyle(Style style, Style defStyle) {
		Object value = this.getValue(ToolBarColorSelectionPane.class.getName());
		if (value == null || !(value instanceof ToolBarColorSelectionPane)) {
			return style;
		}
		ToolBarColorSelectionPane pane = (ToolBarColorSelectionPane) value;

		Color color = pane.getColor();
		if (style.getBackground() != null
				&& style.getBackground() instanceof ColorBackground
				&& ComparatorUtils.equals(color, ((ColorBackground) style
						.getBackground()).getColor())) {
			return style;
		}
		style = style.deriveBackground(ColorBackground.getInstance(color));
		return style;
	}

	/**
	 * A second call returns the pane cached by the first, so every caller shares one pane and one
	 * listener registration.
	 */
	public JComponent getToolBarComponent() {
		Object value = this.getValue(ToolBarColorSelectionPane.class.getName());
		if (value != null && value instanceof ToolBarColorSelectionPane) {
			return (JComponent) value;
		}

		ToolBarColorSelectionPane tbButton = new ToolBarColorSelectionPane(25,
				24, DesignUtils.getIcon("/images/m_format/background.png"));
		// The pane is stored before it is returned, because executeStyle finds the selected colour
		// only through this key.
		this.putValue(ToolBarColorSelectionPane.class.getName(), tbButton);
		// Copies the action's enabled state as it is at creation; the pane is not updated here if
		// that state changes later.
		tbButton.setEnabled(isEnabled());
		tbButton.setColor(Color.yellow);
		// Registering the action links each colour change on the pane to stateChanged.
		tbButton.addColorChangeListener(this);
		tbButton.setToolTipText(ActionUtils.createButtonToolTipText(this));
		return tbButton;
	}

}
