/*
 * A modal dialog for picking a local file or directory through an embedded JFileChooser. The
 * chooser's own buttons are hidden in favour of the dialog's control buttons. Callers build it
 * with showWindow, optionally narrow the choices and preselect with populate, and read the choice
 * with update; checkValid refuses to confirm while nothing is selected.
 */
package com.milatec.pf.reportcy.common.gui.filetree;

import com.milatec.pf.reportcy.common.gui.util.BuildPanelTools;
import com.fr.dialog.BaseDialog;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.io.FileFilter;

import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JTextArea;

/**
 * 选择本机文件或目录的对话框. 内容面板依次是: 文件选择器(中), 确定取消按钮(下), 说明文字(上).
 */
public class LocalFileDialog extends BaseDialog {
	private static final long serialVersionUID = 1L;

	private JFileChooser fileChooser;

	/**
	 * 以 window (Frame 或 Dialog) 为所有者的对话框.
	 */
	public static LocalFileDialog showWindow(Window window) {
		// Dialog owners use the Dialog constructor and every other window is cast to Frame; the
		// dialog is only built here, and showing it is left to the caller.
		if (window instanceof Dialog) {
			return new LocalFileDialog((Dialog) window);
		}
		return new LocalFileDialog((Frame) window);
	}

	protected LocalFileDialog(Frame parent) {
		super(parent);
		initComponents();
	}

	protected LocalFileDialog(Dialog parent) {
		super(parent);
		initComponents();
	}

	protected void initComponents() {
		super.initComponents();
		JPanel defaultPane = (JPanel) getContentPane();
		defaultPane.setLayout(new BorderLayout());
		fileChooser = new JFileChooser();
		// Both modes are allowed because the description asks for either a file or a directory.
		fileChooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
		fileChooser.setControlButtonsAreShown(false);
		defaultPane.add(fileChooser, BorderLayout.CENTER);
		defaultPane.add(createControlButtonPane(), BorderLayout.SOUTH);
		JTextArea description = new JTextArea("请选择文件或目录.");
		description.setEditable(false);
		description.setOpaque(false);
		defaultPane.add(description, BorderLayout.NORTH);
		// The size is set before centering because the centering computes the position from the
		// window's current size.
		setSize(560, 420);
		setModal(true);
		BuildPanelTools.setWindowCenter(this);
	}

	/**
	 * 只显示 fileFilter 接受的文件(为 null 时显示全部), 并选中 selectedFile.
	 */
	public void populate(final FileFilter fileFilter, File selectedFile) {
		// Clears any filter left by an earlier populate call on the same dialog.
		fileChooser.resetChoosableFileFilters();
		if (fileFilter != null) {
			fileChooser.setAcceptAllFileFilterUsed(false);
			fileChooser.setFileFilter(new javax.swing.filechooser.FileFilter() {
				public boolean accept(File f) {
					// Directories always pass, so the user can still move into folders whose files
					// the filter accepts.
					return f.isDirectory() || fileFilter.accept(f);
				}

				public String getDescription() {
					return "";
				}
			});
		}
		if (selectedFile != null) {
			fileChooser.setSelectedFile(selectedFile);
		}
	}

	/**
	 * 选中的文件.
	 */
	public File update() {
		return fileChooser.getSelectedFile();
	}

	public void checkValid() throws Exception {
		super.checkValid();
		// Blocks confirming while the chooser has no selection.
		if (fileChooser.getSelectedFile() == null) {
			throw new Exception("请选择文件!");
		}
	}
}
