/*
 * Supplies report toolbar actions with a JButton that is built on first request and then cached in
 * the action's own value map under the JButton class name. Repeated toolbar requests therefore
 * reuse one button, and subclasses give the click behaviour by overriding actionPerformed.
 */
package com.milatec.pf.reportcy.report.ui.action;

import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.design.actions.core.ActionUtils;

import java.awt.event.ActionEvent;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;

public abstract class ButtonAction extends ReportAction {
	
	/**
	 * Any missing or non-JButton value under the key leads to a new button, with this action
	 * registered as its listener.
	 */
	public JComponent getToolBarComponent() {
		Object object = this.getValue(JButton.class.getName());

		if (object == null || !(object instanceof JButton)) {
			JButton button = new JButton();
			Icon icon = this.getSmallIcon();

			if (icon != null) {
				button.setIcon(icon);
			}

			button.addActionListener(this);
			this.putValue(JButton.class.getName(),
					  button);
			button.setText(StringEx.sNull(this.getName()));
			button.setToolTipText(ActionUtils.createButtonToolTipText(this));
			object = button;
		}

		return (JComponent) object;
	}

	public void actionPerformed(ActionEvent evt) {
		
	}
}
