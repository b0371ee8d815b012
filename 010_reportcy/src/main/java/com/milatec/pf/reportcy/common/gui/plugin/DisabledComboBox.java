/*
 * A combo box in which items implementing ICanEnable can be switched off. The renderer draws such
 * items grayed and never highlighted, and setSelectedItem ignores them, so neither the list nor
 * code can select one. Items that do not implement ICanEnable, null included, count as enabled.
 */
package com.milatec.pf.reportcy.common.gui.plugin;

import com.milatec.pf.reportcy.common.ifun.ICanEnable;

import java.awt.Component;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;

/**
 * 可以有不可用项的下拉框: 不可用的项(ICanEnable.isEnabled() 为假)显示为灰色, 不能被选中.
 */
public class DisabledComboBox extends JComboBox {
	private static final long serialVersionUID = 1L;

	public DisabledComboBox(ComboBoxModel model) {
		super(model);
		setRenderer(new DefaultListCellRenderer() {
			private static final long serialVersionUID = 1L;

			public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
					boolean cellHasFocus) {
				boolean enabled = isItemEnabled(value);
				// Passing false for selection and focus keeps a disabled item from drawing the
				// highlight, even under the mouse.
				super.getListCellRendererComponent(list, value, index, isSelected && enabled, cellHasFocus && enabled);
				setEnabled(enabled && list.isEnabled());
				return this;
			}
		});
	}

	private static boolean isItemEnabled(Object item) {
		return !(item instanceof ICanEnable) || ((ICanEnable) item).isEnabled();
	}

	/**
	 * 不可用的项不被选中, 选中保持不变.
	 */
	public void setSelectedItem(Object item) {
		if (isItemEnabled(item)) {
			super.setSelectedItem(item);
		}
	}
}
