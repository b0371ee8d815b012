/*
 * Menu action whose entry is a check box: subclasses supply the checked state through isSelected,
 * and the item is built once from the action's stored name, icon, keys and tooltip, then cached in
 * its property map.
 */
package com.milatec.pf.reportcy.design.actions;

import javax.swing.Icon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

public abstract class CheckBoxAction extends UpdateAction {

    public JMenuItem getMenuItem() {
        Object obj  = getValue(JCheckBoxMenuItem.class.getName());
        // Later calls return the cached item, so isSelected is read only at creation and this
        // method never refreshes the check mark.
        if (obj == null || !(obj instanceof JCheckBoxMenuItem)) {
            obj = new JCheckBoxMenuItem(getName());
            Integer keyCode = (Integer) getValue(UpdateAction.MNEMONIC_KEY);
            if (keyCode != null) {
                ((JCheckBoxMenuItem) obj).setMnemonic((char) keyCode.intValue());
            }
            ((JCheckBoxMenuItem) obj).setIcon((Icon) getValue(UpdateAction.SMALL_ICON));
            ((JCheckBoxMenuItem) obj).addActionListener(this);
            ((JCheckBoxMenuItem) obj).setToolTipText((String) getValue(UpdateAction.LONG_DESCRIPTION));
            ((JCheckBoxMenuItem) obj).setAccelerator((KeyStroke) getValue(UpdateAction.ACCELERATOR_KEY));
        	((JCheckBoxMenuItem)obj).setSelected(isSelected());
            // Keeping the item in the property map lets the inherited setEnabled reach it, because
            // that method enables every JComponent value in the map.
            putValue(JCheckBoxMenuItem.class.getName(), (JCheckBoxMenuItem) obj);
        }
        return (JCheckBoxMenuItem) obj;
    }

    public abstract boolean isSelected();

    public boolean isRadioSelect()
    {
        return false;
    }
}
