/*
 * Supplies a reference-input field whose pick list opens as a tree dialog, using a
 * UserTreeAssistRefModel that the constructor installs. getTree builds a UserTreeAssistDialog
 * owned by the Frame or JDialog that contains the field, loads its data and applies the search
 * text. It then sizes, places and shows the dialog and returns the dialog's return value as a
 * Vector.
 */
package com.milatec.pf.framework.systemmanager.autotask.ui;

import com.milatec.pf.control.TreeAssistRefModel;
import com.milatec.pf.dictionary.control.FTreeAssistInput;
import com.milatec.pf.dictionary.control.TreeAssistDialog;
import com.milatec.pf.util.Tools;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

/**
 * @Title:多选及树状结构的参照录入组件(树现方式)
 */
public class UserTreeAssistInput extends FTreeAssistInput {

	private static final long serialVersionUID = 1L;

	public UserTreeAssistInput() {
		super();
		// getTree casts this model to TreeAssistRefModel, so any model set later must be of that
		// type.
		super.setRefModel(new UserTreeAssistRefModel());
	}

	public Vector getTree(String findText) {
		TreeAssistDialog selectTree;

		Container container = SwingUtilities.getWindowAncestor(this);

		selectTree = super.getSelectTree();

		// The type of the owning window decides which dialog constructor runs; any window ancestor
		// that isn't a Frame is cast to JDialog.
		if (container instanceof java.awt.Frame) {
			selectTree = new UserTreeAssistDialog((Frame) SwingUtilities.getWindowAncestor(this),
					"内容选择", (TreeAssistRefModel) super.getRefModel(),
					findText, super.getIsCheck(), false);
		} else {
			selectTree = new UserTreeAssistDialog((JDialog) SwingUtilities.getWindowAncestor(this),
					"内容选择", (TreeAssistRefModel) super.getRefModel(),
					findText, super.getIsCheck(), false);
		}

		selectTree.initData();
		selectTree.pack();
		selectTree.setFindText(findText);
		Dimension screenSize, frameSize;
		screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		frameSize = selectTree.getSize();
		// The packed size is clamped to the screen before the centred location is computed; the
		// dialog is then fixed at 400x400, made non-resizable and passed to Tools.centerWindow
		// before it is shown.
		if (frameSize.height > screenSize.height) {
			frameSize.height = screenSize.height;
		}
		if (frameSize.width > screenSize.width) {
			frameSize.width = screenSize.width;
		}
		selectTree.setLocation((screenSize.width - frameSize.width) / 2,
				(screenSize.height - frameSize.height) / 2);
		selectTree.setSize(400, 400);
		selectTree.setResizable(false);
		Tools.centerWindow(selectTree);
		selectTree.show();
		// This is read after show returns, so it holds whatever the dialog recorded while it was
		// open.
		return selectTree.getReturnValue();
	}
}
