package com.milatec.pf.reportcy.design.actions;

import com.milatec.pf.reportcy.design.DesignerFrame;
import com.milatec.pf.reportcy.design.JReportInternalFrame;
import com.milatec.pf.reportcy.design.actions.core.ActionUtils;
import com.milatec.pf.reportcy.design.core.DesignerContext;
import com.milatec.pf.reportcy.design.core.DesignerHelper;
import com.milatec.pf.reportcy.object.IS;
import com.fr.cell.ReportPane;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JToggleButton;
import javax.swing.KeyStroke;

public abstract class UpdateAction implements Action, Cloneable, Serializable
{

    private boolean enabled = true;

    private boolean isToggleButton = false;

    private transient Map componentMap;
    private PropertyChangeSupport changeSupport;

    protected ReportPane reportPane;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean newValue) {
        boolean oldValue = enabled;
        if(oldValue != newValue) {
            enabled = newValue;
            if(componentMap == null) {
                return;
            }
            Iterator keySetIterator = componentMap.keySet().iterator();
            while(keySetIterator.hasNext()) {
                Object keyObject = keySetIterator.next();
                Object valueObject = componentMap.get(keyObject);
                if(valueObject instanceof JComponent) {
                    ((JComponent)valueObject).setEnabled(enabled);
                }
            }
        }
    }

    /**
     * 是否按钮是上下按钮
     * @return boolean
     */
    public boolean isToggleButton() {
        return isToggleButton;
    }

    public void setToggleButton(boolean toggleButton) {
        isToggleButton = toggleButton;
    }

    public String getName() {
        return (String) getValue(NAME);
    }

    public void setName(String name) {
        putValue(NAME, name);
    }

    public Icon getSmallIcon() {
        return (Icon) getValue(SMALL_ICON);
    }

    public void setSmallIcon(Icon smallIcon) {
        putValue(SMALL_ICON, smallIcon);
    }

    public char getMnemonic() {
        Integer keyCode = (Integer) getValue(MNEMONIC_KEY);

        return keyCode == null ? '\u0000' : (char) keyCode.intValue();
    }

    public void setMnemonic(char mnemonic) {
        putValue(MNEMONIC_KEY, new Integer(mnemonic));
    }

    public KeyStroke getAccelerator() {
        return (KeyStroke) getValue(ACCELERATOR_KEY);
    }

    public void setAccelerator(KeyStroke accelerator) {
        putValue(ACCELERATOR_KEY, accelerator);
    }


    public void update() {
        setEnabled(isEnabled());
    }

    public Object getValue(String key) {
        if (componentMap == null)
            return null;
        return componentMap.get(key);
    }

    public void putValue(String key, Object newValue) {
        Object oldValue = null;

        if(componentMap == null) {
            componentMap = new HashMap();
        }
        if(componentMap.containsKey(key))
            oldValue = componentMap.get(key);
        if(newValue == null)
            componentMap.remove(key);
        else
            componentMap.put(key, newValue);
        firePropertyChange(key, oldValue, newValue);

    }

    protected void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
        if(changeSupport == null ||
           (oldValue != null && newValue != null && oldValue.equals(newValue))) {
            return;
        }
        changeSupport.firePropertyChange(propertyName, oldValue, newValue);
    }

    public synchronized void addPropertyChangeListener(PropertyChangeListener listener) {
        if(changeSupport == null) {
            changeSupport = new PropertyChangeSupport(this);
        }
        changeSupport.addPropertyChangeListener(listener);
    }

    public synchronized void removePropertyChangeListener(PropertyChangeListener listener) {
        if(changeSupport == null) {
            return;
        }
        changeSupport.removePropertyChangeListener(listener);
    }

    public synchronized PropertyChangeListener[] getPropertyChangeListeners() {
        if(changeSupport == null) {
            return new PropertyChangeListener[0];
        }
        return changeSupport.getPropertyChangeListeners();
    }


    // 创建的组件按其类名缓存在属性表中
    public JMenuItem getMenuItem()
    {
        Object obj  = getValue(JMenuItem.class.getName());
        if (obj == null || !(obj instanceof JMenuItem)){
            obj = new JMenuItem(this);
            putValue(JMenuItem.class.getName(), (JMenuItem)obj);
        }
        return (JMenuItem) obj;
    }

    public JComponent getToolBarComponent() {
        Object obj  = getValue(JButton.class.getName());
        if (obj == null || !(obj instanceof AbstractButton)) {
            AbstractButton itemButton = null;
            if (this.isToggleButton()) {
                itemButton = new JToggleButton();
            }
            else {
                itemButton = new JButton();
            }
            Integer keyCode = (Integer) getValue(MNEMONIC_KEY);

            if(keyCode != null) {
                itemButton.setMnemonic((char) keyCode.intValue());
            }
            itemButton.setIcon((Icon) getValue(SMALL_ICON));
            itemButton.addActionListener(this);
            putValue(JButton.class.getName(), itemButton);
            itemButton.setText("");
            itemButton.setToolTipText(ActionUtils.createButtonToolTipText(this));
            obj = itemButton;
        }
        return (JComponent) obj;
    }

    public boolean equals(Object action)
    {
	    if(action==null) return false;
	    if(!(action instanceof UpdateAction)) return false;
	    return ((UpdateAction)action).getName().equals(getName());
    }

    public ReportPane getReportPane()
    {
        if (reportPane != null) return reportPane;
        if(IS.isOnlyRunInPF()) {
            return reportPane;
        }
        DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
        if (designerFrame == null) {
            return reportPane;
        }
        JReportInternalFrame frame = DesignerHelper.getReportFrame(designerFrame);
        if(frame == null) {
            return null;
        }

        ReportPane pane = null;

        if (frame.isPreview()) {
            pane = frame.getPreviewReportPane();
        }
        else {
            pane = frame.getReportPane();
        }

        return pane;
    }

    public void setReportPane(ReportPane reportPane)
    {
        this.reportPane = reportPane;
    }
}
