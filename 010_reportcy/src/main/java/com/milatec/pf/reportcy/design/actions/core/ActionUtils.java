/*
 * Helpers for designer actions: enabling an action only while it has a report pane, and building
 * tooltip text from the action's name and accelerator key.
 */
package com.milatec.pf.reportcy.design.actions.core;

import com.milatec.pf.reportcy.design.actions.UpdateAction;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.KeyStroke;

/**
 * 设计器动作的工具方法.
 */
public class ActionUtils {

	private ActionUtils() {
	}

	/**
	 * 有报表(取得到 ReportPane)时动作可用, 否则不可用.
	 */
	public static void checkContainReportEnabled(UpdateAction action) {
		action.setEnabled(action.getReportPane() != null);
	}

	/**
	 * 按钮提示: 动作名, 有快捷键时加上 "(Ctrl+S)" 样式的快捷键.
	 */
	public static String createButtonToolTipText(Action action) {
		Object name = action.getValue(Action.NAME);
		StringBuffer text = new StringBuffer(name == null ? "" : name.toString());
		Object accelerator = action.getValue(Action.ACCELERATOR_KEY);
		if (accelerator instanceof KeyStroke) {
			KeyStroke keyStroke = (KeyStroke) accelerator;
			// For a Ctrl+S stroke the modifier text is "Ctrl" and the key text is "S", so "Save"
			// becomes "Save (Ctrl+S)". A stroke with no modifiers adds only the key name.
			String modifiers = InputEvent.getModifiersExText(keyStroke.getModifiers());
			text.append(" (");
			if (modifiers.length() > 0) {
				text.append(modifiers).append('+');
			}
			text.append(KeyEvent.getKeyText(keyStroke.getKeyCode())).append(')');
		}
		return text.toString();
	}
}
