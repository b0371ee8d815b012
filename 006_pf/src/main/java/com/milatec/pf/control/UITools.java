/*
 * Static helpers for Swing screens built from this package's controls. Three recursive searches
 * walk a component tree, going down Swing containers by getComponent and Compound controls by
 * getSubControls, and collect or return controls matched by class name or by a getId read through
 * reflection. The class searches turn a control-type alias into a class name through a map parsed
 * once from an XML resource and held in the shared static field map. Other helpers build a popup
 * menu from a button list, make right clicks select a table row or tree node, and bind a button's
 * action to a hotkey parsed from its tooltip.
 */
package com.milatec.pf.control;

import com.milatec.pf.control.table.FExpandTable;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.util.ParseXML;
import com.milatec.pf.util.XMLObjectVisitor;

import java.awt.Container;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

/**
 * 按照class或者id查找窗口中的控件
 * 统一更改button的触发键
 */
public class UITools {
    /**
     * Classpath-relative resource that ParseXML reads the first time a type search runs.
     */
    public static String xmlPath = "com/milatec/pf/control/controltype.xml";
    /**
     * Alias table parsed from that XML and shared by both type searches. It stays null until a
     * load succeeds, so a failed load is tried again on the next call. A value may be a nested Map
     * holding a "class" entry or a plain class-name String.
     */
    public static Map map = null;
    /**
     * 按照class查找窗口中的控件
     */
    public static List getControlByType(Object o, String controlType) {
        List controlList = new ArrayList();
        if (null == o) return controlList;
        String class_name = "";
        try {
            // Loaded lazily. If parsing throws, the catch below leaves map unset and the search
            // compares against controlType itself.
            if (map == null) {
                XMLObjectVisitor visitor = new XMLObjectVisitor();
                ParseXML.convertXmlByFile(xmlPath, visitor);
                map = visitor.getXmlObj();
            }
            // Example: if the XML maps "button" to a Map whose "class" is
            // "com.milatec.pf.control.FButton", a search for "button" matches FButton instances. A
            // type missing from the map is used directly as a class name.
            if (map != null && map.containsKey(controlType)) {
                if (map.get(controlType) instanceof Map)
                    class_name = (String) ((Map) map.get(controlType)).get("class");
                else if (map.get(controlType) instanceof String)
                    class_name = (String) map.get(controlType);
                else
                    class_name = controlType;
            } else {
                class_name = controlType;
            }
        } catch (Exception e) {
            class_name = controlType;
        }

        int count = 0;
        // Compares the fully qualified runtime class name, ignoring case, so subclasses of the
        // wanted class do not match.
        if (o.getClass().getName().equalsIgnoreCase(class_name))
            controlList.add(o);

        // A Compound is searched only through its sub controls, never through its Swing children.
        // Results list each node before its descendants.
        if (o instanceof Container && !(o instanceof Compound)) {
            count = ((Container) o).getComponentCount();
            for (int i = 0; i < count; i++) {
                Object obj = ((Container) o).getComponent(i);
                controlList.addAll(UITools.getControlByType(obj, controlType));
            }
        } else if (o instanceof Compound && ((Compound) o).getSubControls() != null) {
            count = ((Compound) o).getSubControls().size();
            for (int i = 0; i < count; i++) {
                Object obj = ((Compound) o).getSubControls().get(i);
                controlList.addAll(UITools.getControlByType(obj, controlType));
            }
        }
        return controlList;
    }

    /**
     * 按照class查找窗口中的控件，并包含分隔符FToolBarSeparator
     */
    public static List getControlType(Object o, String controlType) {
        List controlList = new ArrayList();
        if (null == o) return controlList;
        String class_name = "";
        try {
            if (map == null) {
                XMLObjectVisitor visitor = new XMLObjectVisitor();
                ParseXML.convertXmlByFile(xmlPath, visitor);
                map = visitor.getXmlObj();
            }
            // Unlike getControlByType, a key whose value is neither a Map nor a String leaves
            // class_name empty instead of falling back to controlType.
            if (map != null && map.containsKey(controlType)) {
                if (map.get(controlType) instanceof Map) {
                    class_name = (String) ((Map) map.get(controlType)).get("class");
                } else if (map.get(controlType) instanceof String) {
                    class_name = (String) map.get(controlType);
                }
            } else {
                class_name = controlType;
            }

        } catch (Exception e) {
            class_name = controlType;
        }

        int count = 0;
        // Toolbar separators are collected whatever type is asked for, so the result keeps their
        // positions among the matched controls.
        if (o.getClass().getName().equalsIgnoreCase(class_name)
                || o.getClass().getName().equalsIgnoreCase("com.milatec.pf.control.FToolBar$FToolBarSeparator"))
            controlList.add(o);

        // A compound with no sub controls of its own (a screen that extends FPanel and adds its
        // built panel as a plain child) is walked by its Swing children.
        if (o instanceof Container && !(o instanceof Compound && (((Compound) o).getSubControls() != null
                && ((Compound) o).getSubControls().size() > 0))) {
            count = ((Container) o).getComponentCount();
            for (int i = 0; i < count; i++) {
                Object obj = ((Container) o).getComponent(i);
                controlList.addAll(UITools.getControlType(obj, controlType));
            }
        } else if (o instanceof Compound && ((Compound) o).getSubControls() != null) {
            count = ((Compound) o).getSubControls().size();
            for (int i = 0; i < count; i++) {
                Object obj = ((Compound) o).getSubControls().get(i);
                controlList.addAll(UITools.getControlType(obj, controlType));
            }
        }
        return controlList;
    }

    /**
     * 按照ID查找窗口中的控件
     */
    public static List getControlById(Object o, String id) {
        List controlList = new ArrayList();
        if (null == o) return controlList;
        int count = 0;
        // A plain container's children are searched first, so matches inside a container come
        // before the container itself.
        if (o instanceof Container && !(o instanceof Compound)) {
            count = ((Container) o).getComponentCount();
            for (int i = 0; i < count; i++) {
                Object obj = ((Container) o).getComponent(i);
                controlList.addAll(UITools.getControlById(obj, id));
            }

        }
        if (o instanceof Compound) {
            try {
                // getId is looked up through reflection. A control without it, a non-String result
                // or a null id throws into the empty catch and simply counts as no match.
                Method m = o.getClass().getMethod("getId", null);
                if (id.equalsIgnoreCase((String) m.invoke(o, null)))
                    controlList.add(o);
            } catch (Exception e) {
            }
            //-查找subControls属性
            if (((Compound) o).getSubControls() != null) {
                count = ((Compound) o).getSubControls().size();
                for (int i = 0; i < count; i++) {
                    Object obj = ((Compound) o).getSubControls().get(i);
                    controlList.addAll(UITools.getControlById(obj, id));
                }
            }
        } else {
            try {
                Method m = o.getClass().getMethod("getId", null);
                if (id.equalsIgnoreCase((String) m.invoke(o, null)))
                    controlList.add(o);
            } catch (Exception e) {
            }
        }
        return controlList;
    }

    /**
     * 按照ID查找第一个找到的控件
     */
    public static Object getFirstControlById(Object o, String id) {
        // Same traversal as getControlById, but it stops at the first hit. For a null o the
        // getClass call fails inside the try and null is returned.
        int count = 0;
        if (o instanceof Container && !(o instanceof Compound)) {
            count = ((Container) o).getComponentCount();
            for (int i = 0; i < count; i++) {
                Object obj = ((Container) o).getComponent(i);
                Object result = UITools.getFirstControlById(obj, id);
                if (result != null) return result;
            }
        }
        if (o instanceof Compound) {
            try {
                Method m = o.getClass().getMethod("getId", null);
                if (id.equalsIgnoreCase((String) m.invoke(o, null)))
                    return o;
            } catch (Exception e) {
            }
            //-查找subControls属性
            if (((Compound) o).getSubControls() != null) {
                count = ((Compound) o).getSubControls().size();
                for (int i = 0; i < count; i++) {
                    Object obj = ((Compound) o).getSubControls().get(i);
                    Object result = UITools.getFirstControlById(obj, id);
                    if (result != null) return result;
                }
            }
        } else {
            try {
                Method m = o.getClass().getMethod("getId", null);
                if (id.equalsIgnoreCase((String) m.invoke(o, null)))
                    return o;
            } catch (Exception e) {
            }
        }
        return null;
    }

    /**
     * 根据按钮的title、id生成相应的右键菜单项
     */
    public static JPopupMenu createPopupMenuFromButton(List ButtonList) {
        JPopupMenu rightmenu = new JPopupMenu();
        // An empty list yields null, not an empty menu.
        if (ButtonList.size() <= 0) return null;
        for (int i = 0; i < ButtonList.size(); i++) {
            // Only exact FButton instances become items, named by id and labelled by title. Every
            // other entry becomes a separator.
            if (ButtonList.get(i).getClass().getName().equalsIgnoreCase("com.milatec.pf.control.FButton")) {
                String text = ((FButton) ButtonList.get(i)).getTitle();
                String name = ((FButton) ButtonList.get(i)).getId();
                JMenuItem item = new JMenuItem();
                item.setHorizontalTextPosition(JMenuItem.RIGHT);
                item.setName(name);
                item.setText(text);
                // Each entry adds exactly one component, so index i equals the current item count
                // and the insert acts as an append.
                rightmenu.add(item, i);
            } else
                rightmenu.addSeparator();
        }
        return rightmenu;
    }

    /**
     * 实现了FTable的右键选中行
     */
    public static void MouseRightKey(FTable table) {
        // The listener goes on the table returned by getRightActiveTable, which must be an
        // FExpandTable or the cast fails.
        final FExpandTable activeTable = (FExpandTable) table.getRightActiveTable();
        activeTable.addMouseListener(new MouseAdapter() {
            public void mouseReleased(MouseEvent e) {
                if (e.getClickCount() != 1) return;
                if (SwingUtilities.isRightMouseButton(e)) {
                    // rowAtPoint gives -1 below the last row. The selection then stays as it was,
                    // while row selection mode is still forced.
                    int row = activeTable.rowAtPoint(e.getPoint());
                    if (row >= 0) activeTable.setRowSelectionInterval(row, row);
                    activeTable.setColumnSelectionAllowed(false);
                    activeTable.setRowSelectionAllowed(true);
                }
            }
        });
    }
    /**
     * 实现了Ftree的右键选中
     */
    public static void mouseRightClickTree(final FTree tree) {
        tree.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                // Reacts to a press of any mouse button. A press away from every node gives a null
                // path, which clears the selection.
                TreePath path = tree.getPathForLocation(e.getX(), e.getY());
                tree.setSelectionPath(path);
            }
        });
    }

    public static void addButtonAction(FButton button, Action action) {
        Icon buttonIcon = null;
        String buttonText = null;
        String buttonTipText = null;
        String hotKey = null;

        buttonIcon = button.getIcon();
        buttonText = button.getText();
        buttonTipText = button.getToolTipText();

        // setAction copies the action's own text, icon and tooltip onto the button, so the values
        // saved above are written back right after it.
        button.setAction(action);

        button.setText(buttonText);
        button.setIcon(buttonIcon);
        button.setToolTipText(buttonTipText);

        String actionName = null;
        actionName = action.getClass().getName();
        //提示文字中没有括号括起的快捷键时不注册热键
        if (buttonTipText == null || buttonTipText.indexOf("(") == -1)
            return;
        // Example: the tooltip "Save (Ctrl+S)" gives hotKey "Ctrl+S".
        hotKey = buttonTipText.substring(buttonTipText.indexOf("(") + 1, buttonTipText.indexOf(")"));

        // "Ctrl+S" splits into "Ctrl" and "S": modifiers becomes CTRL_MASK and hotKey becomes "S".
        // Modifier names match ignoring case, and the last token that is not a modifier wins.
        String[] key = hotKey.split("\\+");
        if (key.length > 1) {
            int modifiers = 0;

            for (int i = 0; i < key.length; i++) {
                if ("SHIFT".equalsIgnoreCase(key[i].trim()))
                    modifiers += java.awt.event.InputEvent.SHIFT_MASK;
                else if ("CTRL".equalsIgnoreCase(key[i].trim()))
                    modifiers += java.awt.event.InputEvent.CTRL_MASK;
                else if ("ALT".equalsIgnoreCase(key[i].trim()))
                    modifiers += java.awt.event.InputEvent.ALT_MASK;
                else
                    hotKey = key[i].trim();
            }

            // The key name is parsed like a single token, e.g. "S" gives KeyEvent.VK_S and "F5"
            // gives KeyEvent.VK_F5; otherwise the upper-cased first character is the key code.
            KeyStroke parsed = KeyStroke.getKeyStroke(hotKey.toUpperCase());
            int code = parsed != null ? parsed.getKeyCode() : Character.toUpperCase(hotKey.charAt(0));
            // Bound with WHEN_IN_FOCUSED_WINDOW, so the key fires while any component of the
            // button's window has focus. The action class name links the InputMap entry to the
            // ActionMap entry.
            button.getInputMap(javax.swing.JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(code, modifiers), actionName);
            button.getActionMap().put(actionName, action);
        } else {
            // A single token such as "F5" goes straight to KeyStroke.getKeyStroke(String), which
            // gives a stroke with no modifiers.
            button.getInputMap(javax.swing.JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(hotKey), actionName);
            button.getActionMap().put(actionName, action);
        }
    }
}
