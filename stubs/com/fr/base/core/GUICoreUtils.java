// Stand-in for the outside report engine's class com.fr.base.core.GUICoreUtils.
package com.fr.base.core;

import java.awt.Component;
import java.awt.Window;
import java.util.List;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSpinner;
import javax.swing.tree.TreePath;

public class GUICoreUtils {
    public static JPanel createBorderPane(Object a0, String a1) { return null; }
    public static JComponent createFlowPane(Object a0, int a1) { return null; }
    public static JPanel createFlowPane(Component[] a0, int a1, int a2) { return null; }
    public static JPanel createNamedComponentPane(JSpinner a0, String a1, int a2) { return null; }
    public static TreePath getTreePath(Object a0) { return null; }
    public static String popupInputNewName(Window a0, List a1) { return null; }
    public static String popupRenameName(Window a0, String a1, List a2) { return null; }
    public static void setColumnForSpinner(JSpinner a0, int a1) {}
    public static void setEnabled(Object a0, boolean a1) {}
    public static void setWindowCenter(Window a0, Object a1) {}
    public static void setWindowFullScreen(JFrame a0) {}
    public static void showPopupMenu(JPopupMenu a0, Object a1, int a2, int a3) {}
}
