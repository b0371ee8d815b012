/*
 * Provides an assist input field backed by ModuleTreeAssistRefModel. When getTree runs, it opens a
 * ModuleTreeAssistDialog over the field's window, passing the current value as the initial find
 * text. It then centres the dialog, shows it, and returns whatever the dialog reports as its
 * return value.
 */
package com.milatec.pf.framework.systemmanager.sysmenu.ui;

import com.milatec.pf.control.TreeAssistRefModel;
import com.milatec.pf.dictionary.control.FTreeAssistInput;
import com.milatec.pf.dictionary.control.TreeAssistDialog;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

/**
 * Tree assist input field for modules.
 */
public class ModuleTreeAssistInput  extends FTreeAssistInput {

	private static final long serialVersionUID = 1L;

    public ModuleTreeAssistInput() {
    	super();
        setRefModel(new ModuleTreeAssistRefModel());
    }
    
    public Vector getTree(String value) {
        TreeAssistDialog dialog;
        // The owning window selects the constructor. A Frame owner uses the Frame constructor, and
        // any other window is cast to JDialog.
        Container cs = SwingUtilities.getWindowAncestor(this);
        dialog = getSelectTree();
        if (cs instanceof Frame)
        	dialog = new ModuleTreeAssistDialog(
        			(Frame) SwingUtilities.getWindowAncestor(this),
        			"内容选择", (TreeAssistRefModel)getRefModel(),
        			value, getIsCheck(), false);
        else
        	dialog = new ModuleTreeAssistDialog(
        			(JDialog) SwingUtilities.getWindowAncestor(this),
        			"内容选择", (TreeAssistRefModel)getRefModel(),
        			value, getIsCheck(), false);

        // The dialog is packed first so that getSize below yields its laid-out size for centring.
        dialog.pack();
        dialog.setFindText(value);
 
        // 画面居中显示
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension frameSize = dialog.getSize();
        // The clamping only changes this copy of the size, which is used for positioning. An
        // oversized dialog is placed at the screen edge rather than at a negative offset. For
        // example, a 1200-wide dialog on a 1024-wide screen is clamped to 1024 and placed at x =
        // 0.
        if (frameSize.height > screenSize.height) {
            frameSize.height = screenSize.height;
        }
        if (frameSize.width > screenSize.width) {
            frameSize.width = screenSize.width;
        }
        dialog.setLocation((screenSize.width - frameSize.width) / 2,
                           (screenSize.height - frameSize.height) / 2);

        // The value is read after show returns, so it reflects what the user chose in the dialog.
        dialog.show();
        return dialog.getReturnValue();
    }

}
