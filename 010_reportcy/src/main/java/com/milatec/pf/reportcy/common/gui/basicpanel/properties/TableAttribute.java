/*
 * Represents one editable property as a name, a numeric type code, a default value, a list of Tag
 * choices and optional child attributes. getEditor builds one Swing editor chosen by the type
 * code, caches it, and wires its edit events to firePropertyChange under PropChangeName with the
 * current getEditorValue as the new value. setEditorValue loads a value into an editor, optionally
 * detaching this attribute's listeners so the load is not reported as an edit.
 * getEditorDisplayValue reads the same editor in a form suited to showing the value. The tag list
 * and spinner model are read when the editor is first built, so they must be set before the first
 * getEditor call.
 */
package com.milatec.pf.reportcy.common.gui.basicpanel.properties;

import com.milatec.pf.reportcy.common.ifun.ui.IDataUpdata;
import com.fr.base.FRFont;
import com.fr.base.core.ComparatorUtils;
import com.fr.base.core.GUICoreUtils;
import com.fr.base.core.StyleUtils;
import com.fr.cell.core.JNumberField;
import com.fr.dialog.core.LineComboBox;
import com.fr.report.CellElement;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.text.Format;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class TableAttribute implements IDataUpdata {

    /**
     * Property name carried by every event that the editors built in getEditor fire. It is static
     * and not final, so reassigning it changes the name for all instances at once.
     */
    public static String PropChangeName = "TableAttributeChangeName";
    /**
     * Type codes chosen by getEditor, getEditorValue, getEditorDisplayValue and setEditorValue.
     * STRING has no branch of its own and, like any unknown code, gets a plain JTextField.
     */
    public static final int STRING = 0;
    public static final int NUMBER = 1;
    public static final int INTEGER = 6;
    public static final int COMBOBOX = 2;
    public static final int COLOR = 3;
    public static final int BOOLEAN = 4;
    public static final int COMBOBOX_NUMBER = 5;
    public static final int PASSWORD = 7;
    public static final int FORMAT = 8;
    public static final int FRFONT = 9;
    public static final int BACKGROUND = 10;
    public static final int COMBOBOX_LINE = 11;
    public static final int LINEARDSCOLUMN = 12;
    public static final int PARENTCOLUMNROWATTR = 13;
    public static final int SETTINGDATA = 15;
    public static final int LABEL = 14;
    /**
     * Editor built and cached by getEditor; while it is null, getEditorValue returns the default
     * value instead.
     */
    private JComponent component = null;

    private String name = "";

    private String toolTip;

    private int type;

    /**
     * Returned by getEditorValue until the editor exists.
     */
    private Object defaultValue = null;

    /**
     * Tag entries for the combo types. It is copied into the combo box when the editor is built,
     * and setEditorValue reads its size for every type other than NUMBER and INTEGER, so it must
     * not be null then.
     */
    private List tagList = null;

    /**
     * Child attributes; within this class only setEnabled with contains set to true walks them.
     */
    private List subTableAttributeList = new ArrayList();

    /**
     * Dispatches this attribute's events; it is created in the constructor, and the null checks
     * elsewhere recreate it or return early if it is null.
     */
    private PropertyChangeSupport changeSupport;

    /**
     * Model for the INTEGER spinner, created on first use by getSpinnerModel.
     */
    private javax.swing.SpinnerModel spinnerModel;

    /**
     * Opaque object held for callers; this class never reads it.
     */
    private Object assistObject;

    /**
     * Same as the three-argument constructor with a null default value.
     */
    public TableAttribute(String name, int type) {
        this(name, type, null);
    }

    public TableAttribute(String name, int type, Object defaultValue) {
        setName(name);
        setType(type);
        setDefaultValue(defaultValue);

        // Every new attribute starts with an empty, non-null tag list.
        tagList = new ArrayList();

        // changeSupport has no initializer, so it is always null here and always gets created.
        if (changeSupport == null) {
            changeSupport = new PropertyChangeSupport(this);
        }
    }

    public void addSubTableAttribute(TableAttribute tableAttribute) {
        subTableAttributeList.add(tableAttribute);
    }

    /**
     * Throws IndexOutOfBoundsException for i outside 0 to getSubTableAttributeCount() minus one.
     */
    public TableAttribute getSubTableAttribute(int i) {
        return (TableAttribute) subTableAttributeList.get(i);
    }

    public int getSubTableAttributeCount() {
        return subTableAttributeList.size();
    }

    public void removeAllSubTableAttributeList() {
        subTableAttributeList.clear();
    }

    /**
     * Return the Name
     *
     * @return the Name
     */
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Returns the held list itself, so tags added through it are seen by a later getEditor and
     * setEditorValue.
     */
    public List getTagList() {
        return tagList;
    }

    /**
     * Replacing the list after getEditor has run does not change the items of a combo box that
     * already exists.
     */
    public void setTagList(List tagList) {
        this.tagList = tagList;
    }

    /**
     * Returns the cached editor if there is one; otherwise builds it once from the type code,
     * attaches a listener that turns each edit into a PropChangeName event, marks it non-opaque
     * and caches it.
     */
    public JComponent getEditor() {
        if (component != null) {
            return component;
        }
        // Shared by the composite panels, which report changes as property events on themselves.
        PropertyChangeListener commonPropertyChangeListener = new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                String propertyName = evt.getPropertyName();
                // Changes to "enabled" and "border" come from setEnabled and setBorder, not from
                // an edited value, so they are not passed on.
                if (ComparatorUtils.equals(propertyName, "enabled") || ComparatorUtils.equals(propertyName, "border")) {
                    return;
                }
                // The old value is null, so the filter in firePropertyChange never suppresses this
                // event.
                TableAttribute.this.firePropertyChange(PropChangeName, null, getEditorValue());
                return;
            }
        };
        // Each insert, remove or attribute change in the document fires an event, so typing "12"
        // fires twice.
        if (getType() == NUMBER) {
            component = new JNumberField();
            component.setBorder(null);
            ((JNumberField) component).getDocument().addDocumentListener(new DocumentListener() {
                public void insertUpdate(DocumentEvent e) {
                    TableAttribute.this.firePropertyChange(PropChangeName, null, getEditorValue());
                }

                public void removeUpdate(DocumentEvent e) {
                    TableAttribute.this.firePropertyChange(PropChangeName, null, getEditorValue());
                }

                public void changedUpdate(DocumentEvent e) {
                    TableAttribute.this.firePropertyChange(PropChangeName, null, getEditorValue());
                }
            });
        } else if (getType() == INTEGER) {
            // Uses the attribute's spinner model, so setSpinnerModel only takes effect if it is
            // called before this point.
            component = new JSpinner(getSpinnerModel());
            // The cast assumes the spinner keeps its default editor; it shows 4 columns,
            // left-aligned.
            JFormattedTextField textField = ((JSpinner.DefaultEditor) ((JSpinner)
                    component).getEditor()).getTextField();
            textField.setColumns(4);
            textField.setHorizontalAlignment(SwingConstants.LEFT);
            ((JSpinner) component).addChangeListener(new ChangeListener() {
                public void stateChanged(ChangeEvent evt) {
                    JSpinner spinner = (JSpinner) evt.getSource();
                    spinner.getValue();
                }
            });
            component.setBorder(null);
            ((JSpinner) component).addChangeListener(new ChangeListener() {
                public void stateChanged(ChangeEvent e) {
                    TableAttribute.this.firePropertyChange(PropChangeName, null, getEditorValue());
                }
            });
        } else if (getType() == COMBOBOX || getType() == COMBOBOX_NUMBER) {
            // The tags are copied into an array, so the combo keeps the entries present at this
            // moment; this local list is the same object as the field.
            List tagList = getTagList();
            Tag[] tags = new Tag[tagList.size()];
            tagList.toArray(tags);
            component = new JComboBox(tags);
            ((JComboBox) component).addItemListener(new ItemListener() {
                public void itemStateChanged(ItemEvent evt) {
                    TableAttribute.this.firePropertyChange(PropChangeName, null, getEditorValue());
                }
            });
            // Non-opaque and borderless so the combo blends into the surrounding table cell.
            component.setOpaque(false);
            component.setBorder(null);
        } else if (getType() == BOOLEAN) {
            component = new JCheckBox();
            ((JCheckBox) component).addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    TableAttribute.this.firePropertyChange(PropChangeName, null, getEditorValue());
                }
            });
        } else if (getType() == FORMAT) {
            // Format, font, color, parent attribute and background panels all report edits through
            // the shared listener above.
            component = new FormatPanel();
            component.addPropertyChangeListener(commonPropertyChangeListener);
        } else if (getType() == FRFONT) {
            component = new FontPanel();
            component.addPropertyChangeListener(commonPropertyChangeListener);
        } else if (getType() == COLOR) {
            component = new ColorSelectorPanel();
            component.addPropertyChangeListener(commonPropertyChangeListener);
        } else if (type == PARENTCOLUMNROWATTR) {
            component = new ParentColumnRowAttrPropPane();
            component.addPropertyChangeListener(commonPropertyChangeListener);
        } else if (getType() == LINEARDSCOLUMN) {
            // A blank label with no listener, so this type fires no events.
            component = new JLabel("");
        } else if (getType() == LABEL) {
            component = new JLabel("");
            component.setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 0));
        } else if (type == BACKGROUND) {
            component = new BackgroundPanel();
            component.addPropertyChangeListener(commonPropertyChangeListener);
        } else if (getType() == PASSWORD) {
            component = new JPasswordField();
            component.setBorder(null);
            ((JPasswordField) component).getDocument().addDocumentListener(new DocumentListener() {
                public void insertUpdate(DocumentEvent e) {
                    TableAttribute.this.firePropertyChange(PropChangeName, null, getEditorValue());
                }

                public void removeUpdate(DocumentEvent e) {
                    TableAttribute.this.firePropertyChange(PropChangeName, null, getEditorValue());
                }

                public void changedUpdate(DocumentEvent e) {
                    TableAttribute.this.firePropertyChange(PropChangeName, null, getEditorValue());
                }
            });
        } else if (getType() == COMBOBOX_LINE) {
            // Each tag value is turned into a line style through its string form: a value of
            // Integer 2 becomes "2" and then 2. A value that is not an integer string throws
            // NumberFormatException, and the editor stays unbuilt.
            List tagList = getTagList();
            int size = tagList.size();
            int[] lineStyles = new int[size];
            for (int i = 0; i < size; i++) {
                Tag tag = (Tag) tagList.get(i);
                lineStyles[i] = Integer.parseInt("" + tag.getValue());
            }
            component = new LineComboBox(lineStyles);
            ((LineComboBox) component).addItemListener(new ItemListener() {
                public void itemStateChanged(ItemEvent evt) {
                    TableAttribute.this.firePropertyChange(PropChangeName, null, getEditorValue());
                }
            });
            component.setOpaque(false);
            component.setBorder(null);
        } else if (getType() == SETTINGDATA) {
            // The listener does nothing, so edits in this pane fire no PropChangeName events.
            component = new SettingDataPane();
            component.addPropertyChangeListener(new PropertyChangeListener() {

                public void propertyChange(PropertyChangeEvent evt) {
                }
            });
        } else {
            // Fallback for STRING and any code without its own branch.
            component = new JTextField();
            component.setBorder(null);
            ((JTextField) component).getDocument().addDocumentListener(new DocumentListener() {
                public void insertUpdate(DocumentEvent e) {
                    TableAttribute.this.firePropertyChange(PropChangeName, null, getEditorValue());
                }

                public void removeUpdate(DocumentEvent e) {
                    TableAttribute.this.firePropertyChange(PropChangeName, null, getEditorValue());
                }

                public void changedUpdate(DocumentEvent e) {
                    TableAttribute.this.firePropertyChange(PropChangeName, null, getEditorValue());
                }
            });
        }
        // Applied to every editor kind, including those already set non-opaque above.
        component.setOpaque(false);
        return component;
    }

    /**
     * Editor Value
     *
     * @return return the Editor Value
     */
    public Object getEditorValue() {
        // Before getEditor has run, the default value passed to the constructor or setDefaultValue
        // is returned.
        if (component == null) {
            return getDefaultValue();
        }
        if (getType() == NUMBER) {
            // The field's number is boxed as a Double.
            return new Double(((JNumberField) component).getValue());
        } else if (getType() == INTEGER) {
            // The default spinner model holds Integer values; a model set through setSpinnerModel
            // that holds another number type makes this cast throw ClassCastException.
            return (Integer) ((JSpinner) component).getValue();
        } else if (getType() == COMBOBOX) {
            // A Tag yields its value, not its name; an item that is not a Tag, such as text typed
            // into an editable combo, is returned as it is.
            Object o = ((JComboBox) component).getSelectedItem();
            if (o != null) {
                if (o instanceof Tag) {
                    return ((Tag) o).getValue();
                } else {
                    return o;
                }
            } else {
                return null;
            }
        } else if (getType() == COMBOBOX_NUMBER) {
            Object o = ((JComboBox) component).getSelectedItem();
            if (o != null) {
                if (o instanceof Tag) {
                    return ((Tag) o).getValue();
                } else {
                    return o;
                }
            } else {
                return null;
            }
        } else if (getType() == COMBOBOX_LINE) {
            return new Integer(((LineComboBox) component).getSelectedLineStyle());
        } else if (getType() == BOOLEAN) {
            return new Boolean(((JCheckBox) component).isSelected());
        } else if (getType() == PASSWORD) {
            return new String(((JPasswordField) component).getPassword());
        } else if (getType() == FORMAT) {
            return ((FormatPanel) component).getFormat();
        } else if (getType() == FRFONT) {
            return ((FontPanel) component).getFrFont();
        } else if (type == BACKGROUND) {
            return ((BackgroundPanel) component).getFRBackground();
        } else if (type == PARENTCOLUMNROWATTR) {
            return ((ParentColumnRowAttrPropPane) component).getParentColumnRowAttr();
        } else if (getType() == COLOR) {
            return ((ColorSelectorPanel) component).getColor();
        } else if (getType() == LABEL) {
            return ((JLabel) component).getText();
        } else if (getType() == SETTINGDATA) {
            return ((SettingDataPane) component).getValue();
        } else if (component instanceof JTextField) {
            return ((JTextField) component).getText();
        }

        return "";
    }

    /**
     * Value Editor showed.
     *
     * @param component
     * @return the Value showed
     */
    public Object getEditorDisplayValue(JComponent component) {

        // Reads the component passed in rather than the cached one, but still chooses the branch
        // by this attribute's type. Combos yield tag names where getEditorValue yields tag values:
        // for a tag named "Thin" with value 1, this returns "Thin" and getEditorValue returns 1.
        int displayType = getType();

        if (displayType == NUMBER) {
            // Shows the number in Double's string form, so 3 becomes "3.0".
            return new Double(((JNumberField) component).getValue()).toString();
        } else if (displayType == INTEGER) {
            return (Integer) ((JSpinner) component).getValue();
        } else if (displayType == COMBOBOX) {
            Object o = ((JComboBox) component).getSelectedItem();
            if (o != null) {
                if (o instanceof Tag) {
                    return ((Tag) o).getName();
                } else {
                    return o.toString();
                }
            } else {
                return null;
            }
        } else if (displayType == COMBOBOX_NUMBER) {
            Object o = ((JComboBox) component).getSelectedItem();
            if (o != null) {
                if (o instanceof Tag) {
                    return ((Tag) o).getName();
                } else {
                    return o.toString();
                }
            } else {
                return null;
            }
        } else if (displayType == COMBOBOX_LINE) {
            return new Integer(((LineComboBox) component).getSelectedLineStyle());
        } else if (displayType == BOOLEAN) {
            return new Boolean(((JCheckBox) component).isSelected());
        } else if (displayType == PASSWORD) {
            return new String(((JPasswordField) component).getPassword());
        } else if (displayType == FORMAT) {
            return ((FormatPanel) component).getFormat();
        } else if (displayType == FRFONT) {
            // Fonts are turned into text by StyleUtils, while getEditorValue returns the FRFont
            // object.
            return StyleUtils.frFontToString(((FontPanel) component).getFrFont());
        } else if (type == BACKGROUND) {
            return ((BackgroundPanel) component).getFRBackground();
        } else if (type == PARENTCOLUMNROWATTR) {
            return ((ParentColumnRowAttrPropPane) component).getParentColumnRowAttr();
        } else if (displayType == COLOR) {
            return ((ColorSelectorPanel) component).getColor();
        } else if (displayType == LABEL) {
            return ((JLabel) component).getText();
        } else if (displayType == SETTINGDATA) {
            // Returns the pane's toString rather than its value.
            return ((SettingDataPane) component).toString();
        } else if (component instanceof JTextField) {
            return ((JTextField) component).getText();
        }
        return "";
    }

    /**
     * Set Editor Value
     *
     * @param component
     * @param value     the value need set
     */
    public synchronized void setEditorValue(JComponent component, Object value) {
        // Keeps the listeners attached, so editors that fire on change report the loaded value as
        // an edit.
        setEditorValue(component, value, true);
    }

    /**
     * Set Editor Value
     *
     * @param component
     * @param value               the value need set
     * @param keepChangeListener, if is true use current ChangeListener,else remove Listener before set value,then
     *                            reset Listener
     */
    public synchronized void setEditorValue(JComponent component, Object value, boolean keepChangeListener) {
        // With keepChangeListener false, every listener on changeSupport is detached while the
        // value is written, so a programmatic load does not reach them as an edit. The finally
        // block re-adds them even when a cast or parse throws.
        PropertyChangeListener[] propertyChangeListeners = null;
        if (!keepChangeListener) {
            // Snapshot taken before removal, so the loop below does not depend on the live
            // listener set.
            propertyChangeListeners = changeSupport.getPropertyChangeListeners();

            if (propertyChangeListeners != null) {
                int i, len = propertyChangeListeners.length;
                for (i = 0; i < len; i++) {
                    changeSupport.removePropertyChangeListener(propertyChangeListeners[i]);
                }
            }
        }

        try {
            // Clears the gray set by an earlier null load; NUMBER and INTEGER show a null value as
            // 0 in light gray.
            component.setForeground(Color.BLACK);
            if (getType() == NUMBER) {
                // For a non-null value, its string form is parsed: Integer 5 gives "5" and then
                // 5.0, and a non-numeric string throws NumberFormatException.
                if (value == null) {
                    ((JNumberField) component).setValue(0D);
                    component.setForeground(Color.LIGHT_GRAY);
                } else {
                    ((JNumberField) component).setValue(Double.parseDouble("" + value));
                }
            } else if (getType() == INTEGER) {
                // For a non-null value, the string form must be an integer: "7" gives 7, while
                // "7.5" or a Double 7.0 throws NumberFormatException.
                if (value == null) {
                    ((JSpinner) component).setValue(new Integer(0));
                    component.setForeground(Color.LIGHT_GRAY);
                } else {
                    ((JSpinner) component).setValue(new Integer("" + value));
                }
            } else {
                // Read for every remaining type, even those that do not use tags, so the tag list
                // must be non-null.
                int size = getTagList().size();
                if (getType() == COMBOBOX) {
                    if (value == null) {
                        // Null selects the first entry only if that tag's value is null, that is,
                        // a blank choice; otherwise the selection stays as it was.
                        if (size > 0 && ((Tag) getTagList().get(0)).getValue() == null) {
                            ((JComboBox) component).setSelectedIndex(0);
                        }
                        return;
                    }
                    // Matches the value's string form against tag names, the first match winning;
                    // getEditorValue returns tag values instead. With a tag named "A" whose value
                    // is 1, loading "A" selects it and loading 1 does not.
                    boolean finded = false;
                    for (int i = 0; i < size; i++) {
                        Tag tag = (Tag) getTagList().get(i);
                        if (tag.getName() != null && tag.getName().equals("" + value)) {
                            finded = true;
                            ((JComboBox) component).setSelectedIndex(i);
                            break;
                        }
                    }
                    // If nothing matched, an editable combo takes the raw value as its selection;
                    // a non-editable one keeps its selection.
                    if (!finded && ((JComboBox) component).isEditable()) {
                        ((JComboBox) component).setSelectedItem(value);
                    }
                } else if (getType() == COMBOBOX_NUMBER) {
                    // Null selects the first entry whenever the list is non-empty.
                    if (value == null) {
                        if (size > 0) {
                            ((JComboBox) component).setSelectedIndex(0);
                        }
                        return;
                    }
                    // Matches by the string form of tag values: a tag value of Integer 2 matches
                    // both "2" and Integer 2, but not Double 2.0, whose form is "2.0". With no
                    // match, the selection is unchanged.
                    String temp = "";
                    for (int i = 0; i < size; i++) {
                        Tag tag = (Tag) getTagList().get(i);
                        temp = tag.getValue() + "";
                        if (temp.equals("" + value)) {
                            ((JComboBox) component).setSelectedIndex(i);
                            break;
                        }
                    }
                } else if (getType() == COMBOBOX_LINE) {
                    // Only Integer values are applied; null or any other type leaves the current
                    // line style.
                    if (value == null || !(value instanceof Integer)) {
                    } else {
                        ((LineComboBox) component).setSelectedLineStyle(((Integer) value).intValue());
                    }
                } else if (getType() == BOOLEAN) {
                    // Null unchecks the box; a non-null value that is not a Boolean throws
                    // ClassCastException.
                    if (value == null) {
                        ((JCheckBox) component).setSelected(false);
                        return;
                    }
                    ((JCheckBox) component).setSelected(((Boolean) value).booleanValue());
                } else if (getType() == FRFONT) {
                    // Null or a non-FRFont value leaves the panel's current font unchanged.
                    if (value == null || !(value instanceof FRFont)) {
                    } else {
                        ((FontPanel) component).setFrFont((FRFont) value);
                    }
                } else if (getType() == FORMAT) {
                    // Unlike the font branch, anything that is not a Format clears the panel by
                    // passing null.
                    if (value instanceof java.text.Format) {
                        ((FormatPanel) component).setFormat((java.text.Format) value);
                    } else {
                        ((FormatPanel) component).setFormat(null);
                    }
                } else if (getType() == COLOR) {
                    // Anything that is not a Color clears the selector by passing null.
                    if (value instanceof Color) {
                        ((ColorSelectorPanel) component).setColor((Color) value);
                    } else {
                        ((ColorSelectorPanel) component).setColor(null);
                    }
                } else if (getType() == LABEL) {
                    ((JLabel) component).setText("" + value);
                } else if (type == BACKGROUND) {
                    ((BackgroundPanel) component).setBackground(value);
                } else if (type == PARENTCOLUMNROWATTR) {
                    // Null or any other type clears the pane by passing null.
                    if (value == null || !(value instanceof ParentColumnRowAttr)) {
                        ((ParentColumnRowAttrPropPane) component).setParentColumnRowAttr(null);
                    } else {
                        ((ParentColumnRowAttrPropPane) component).setParentColumnRowAttr((ParentColumnRowAttr) value);
                    }
                } else if (getType() == PASSWORD) {
                    // Null clears the field, since string concatenation would otherwise show
                    // "null".
                    if (value == null) {
                        ((JPasswordField) component).setText("");
                        return;
                    }
                    ((JPasswordField) component).setText("" + value);
                } else if (getType() == SETTINGDATA) {
                    // Only a CellElement is loaded; other values leave the pane as it is.
                    if (value instanceof CellElement) {
                        ((SettingDataPane) component)
                                .setValue((CellElement) value);
                    }
                } else if (component instanceof JTextField) {
                    // Null clears the field, since string concatenation would otherwise show
                    // "null".
                    if (value == null) {
                        ((JTextField) component).setText("");
                        return;
                    }
                    ((JTextField) component).setText("" + value);
                }
            }
        } finally {
            // restore the listeners removed above, also on the early returns
            if (!keepChangeListener && propertyChangeListeners != null) {
                // Re-adds the snapshot in its original order.
                int i, len = propertyChangeListeners.length;
                for (i = 0; i < len; i++) {
                    changeSupport.addPropertyChangeListener(propertyChangeListeners[i]);
                }
            }
        }
    }

    /**
     * Return the Default Value
     *
     * @return the Default Value
     */
    public Object getDefaultValue() {
        return defaultValue;
    }

    /**
     * Set the Default Value
     *
     * @param defaultValue , The default value
     */
    public void setDefaultValue(Object defaultValue) {
        this.defaultValue = defaultValue;
    }

    // 设置是否可编辑(只读)
    public void setEnabled(boolean enabled, boolean contains) {
        // Builds the editor if it does not exist yet. When contains is true, each child is handled
        // the same way with contains still true, so the whole subtree is enabled or disabled.
        GUICoreUtils.setEnabled(getEditor(), enabled);
        if (contains) {
            int count = getSubTableAttributeCount();
            for (int i = 0; i < count; i++) {
                getSubTableAttribute(i).setEnabled(enabled, contains);
            }
        }
    }

    /**
     * fire the PropertyChangeListener , when the value changed
     *
     * @param propertyName the name of the propertyChangeListener
     * @param oldValue     the old value
     * @param newValue     the new value ,
     */
    protected void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
        // Fires unless both values are non-null and equal; since the editors always pass a null
        // old value, their events always get through.
        if (changeSupport != null && (oldValue == null || newValue == null || !oldValue.equals(newValue))) {
            changeSupport.firePropertyChange(propertyName, oldValue, newValue);
        }
    }

    /**
     * add the propertyChangeListener
     *
     * @param listener the propertyChangeListener to be added
     */
    public synchronized void addPropertyChangeListener(PropertyChangeListener listener) {
        // Recreates the dispatcher if it is missing.
        if (changeSupport == null) {
            changeSupport = new PropertyChangeSupport(this);
        }
        changeSupport.addPropertyChangeListener(listener);
    }

    /**
     * remove the specified propertyChangeListener
     *
     * @param listener the propertyChangeListener to be removed
     */
    public synchronized void removePropertyChangeListener(PropertyChangeListener listener) {
        if (changeSupport == null) {
            return;
        }
        changeSupport.removePropertyChangeListener(listener);
    }

    /**
     * To list all the propertyChangeListeners this Atrribute has
     *
     * @return the listeners of this atrribute
     */
    public synchronized PropertyChangeListener[] getPropertyChangeListeners() {
        if (changeSupport == null) {
            // An empty array rather than null, so callers can loop without a check.
            return new PropertyChangeListener[0];
        }
        return changeSupport.getPropertyChangeListeners();
    }

    /**
     * Compares names ignoring case, so "Width" and "width" are equal. It does not override
     * Object.equals, so collections still compare by identity, and a null name on this attribute
     * throws NullPointerException.
     */
    public boolean equal(Object object) {
        if (object instanceof TableAttribute) {
            return this.getName().equalsIgnoreCase(((TableAttribute) object).getName());
        }
        return false;
    }

    public SpinnerModel getSpinnerModel() {
        if (spinnerModel == null) {
            // Defaults to start 0, bounds -1000 to 1000 and step 1.
            spinnerModel = new SpinnerNumberModel(0, -1000, 1000, 1);
        }
        return spinnerModel;
    }

    /**
     * Only affects an INTEGER editor built after this call.
     */
    public void setSpinnerModel(javax.swing.SpinnerModel spinnerNumberModel) {
        this.spinnerModel = spinnerNumberModel;
    }

    public Object getAssistObject() {
        return assistObject;
    }

    public void setAssistObject(Object assistObject) {
        this.assistObject = assistObject;
    }

    /**
     * Does nothing for this attribute.
     */
    public void populate(Object dataSource) {
    }

    /**
     * Does nothing for this attribute.
     */
    public void update(Object value) {
    }

    public String getToolTip() {
        return toolTip;
    }

    public void setToolTip(String toolTip) {
        this.toolTip = toolTip;
    }

}
