/*
 * Pairs a text field holding a file path with a "..." button that opens a local file dialog.
 * Clicking the button opens the dialog with the current title and filter, starting at the path in
 * the field when the field is not empty. When the dialog returns OK with a non-null file, the
 * field is set to that path followed by the append suffix, and the optional select listener is
 * notified. The field text is composed of two parts, fileText and appendText, and each of their
 * setters rebuilds the text. setFilePath writes the field directly without touching either part.
 */
package com.milatec.pf.reportcy.design.gui;

import com.milatec.pf.reportcy.common.gui.filetree.LocalFileDialog;
import com.milatec.pf.reportcy.design.locale.DesignInter;
import com.fr.util.AllShowFileFilter;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileFilter;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * 选择文件的面板
 */
public class SelectFilePane extends JPanel {


	/**
	 * Read again each time the dialog opens, so setFileFilter affects the next selection.
	 */
	private FileFilter fileFilter;
	private JTextField fileField = new JTextField();
	private JButton selButton;
	/**
	 * 选择对话框的标题
	 */
	private String selectTitle = DesignInter.getLocText("Select")+"...";

	/**
	 * 文件名称的前缀值
	 */
	private String fileText = "";

	/**
	 * 文件名称的后缀值
	 */
	private String appendText = "";

	private ActionListener selectActionListener;

	/**
	 * 默认的选择文件的面板
	 */
	public SelectFilePane() {
		// With no filter given, AllShowFileFilter is used.
		this(new AllShowFileFilter());
	}

	/**
	 * 可以指定标题的选择文件的面板
	 */
	public SelectFilePane(String selectTitle) {
		// Delegates for the layout and filter, then replaces the default title.
		this(new AllShowFileFilter());
		this.setSelectTitle(selectTitle);
	}

	/**
	 * 构造函数
	 */
	public SelectFilePane(FileFilter filter) {
		this.fileFilter = filter;
		this.setLayout(new BorderLayout(2, 0));
		this.add(this.fileField, BorderLayout.CENTER);
		this.selButton = new JButton("...");
		this.selButton.setFont(new Font("Arial", Font.BOLD, 13));
		// The button is 15 px narrower than its default preferred width and 2 px taller than the
		// field, so it sits flush beside the field.
		this.selButton.setPreferredSize(new Dimension(this.selButton.getPreferredSize().width - 15, this.fileField.getPreferredSize().height + 2));
		this.add(this.selButton, BorderLayout.EAST);

		// selAction is a field initializer. Field initializers run before this constructor body,
		// so the listener is already non-null here.
		this.selButton.addActionListener(selAction);
	}

	public String getSelectTitle() {
		return selectTitle;
	}

	public void setSelectTitle(String selectTitle) {
		this.selectTitle = selectTitle;
	}

	/**
	 * Makes the field read-only and disables the button, without calling super.setEnabled, so the
	 * panel's own enabled flag is left unchanged.
	 */
	public void setEnabled(boolean enabled) {
		this.fileField.setEditable(enabled);
		this.selButton.setEnabled(enabled);
	}

	public void setFieldEditable(boolean enabled) {
		this.fileField.setEditable(enabled);
	}

	private ActionListener selAction = new ActionListener() {

		public void actionPerformed(ActionEvent e) {
			File targetFile = null;
			// An empty field leaves targetFile null, and the dialog then opens with no preselected
			// file.
			String filePath = SelectFilePane.this.getFilePath();
			if (filePath != null && filePath.length() > 0) {
				targetFile = new File(filePath);
			}

			LocalFileDialog localFileDialog = LocalFileDialog.showWindow(SwingUtilities.getWindowAncestor(SelectFilePane.this));
			localFileDialog.setTitle(SelectFilePane.this.selectTitle);
			localFileDialog.populate(SelectFilePane.this.fileFilter, targetFile);
			localFileDialog.setVisible(true);

			int returnValue = localFileDialog.getReturnValue();
			// A null file is ignored and leaves the field
			// unchanged.
			if (returnValue == JOptionPane.OK_OPTION) {
				File file = localFileDialog.update();
				if (file == null) {
					return;
				}
				// Goes through setFileText, so the field shows the path plus appendText. For
				// example, "/data/r.cpt" with the suffix "?x=1" shows "/data/r.cpt?x=1".
				SelectFilePane.this.setFileText(file.getPath());

				ActionListener slectActionListener = SelectFilePane.this.getSelectActionListener();
				if (slectActionListener != null) {
					// The event source is the composed field text, not this pane, with id 100 and
					// command "select". Listeners read the chosen path from getSource().
					ActionEvent selEvt = new ActionEvent(SelectFilePane.this.getFilePath(), 100, "select");
					slectActionListener.actionPerformed(selEvt);
				}
			}
		}
	};

	public FileFilter getFileFilter() {
		return fileFilter;
	}

	public void setFileFilter(FileFilter fileFilter) {
		this.fileFilter = fileFilter;
	}

	public ActionListener getSelectActionListener() {
		return selectActionListener;
	}

	public void setSelectActionListener(ActionListener selectActionListener) {
		this.selectActionListener = selectActionListener;
	}

	/**
	 * 获得所选择的文件名称的字符串形式
	 */
	public String getFilePath() {
		// Returns the field's current text, which includes any suffix and anything the user typed.
		return this.fileField.getText();
	}

	/**
	 * 设置文件的名称
	 */
	public void setFilePath(String filePath) {
		// Bypasses fileText and appendText. A later setAppendText or setFileText rebuilds the text
		// from those parts and discards what was written here.
		this.fileField.setText(filePath);
	}

	/**
	 * 获得文件名称的前缀值
	 */
	public String getFileText() {
		return fileText;
	}

	public void setFileText(String fileText) {
		this.fileText = fileText;
		// Rebuilds the field as prefix plus suffix.
		this.fileField.setText(this.getFileText() + this.getAppendText());
	}



	public String getAppendText() {
		return appendText;
	}

	public void setAppendText(String appendText) {
		this.appendText = appendText;
		// Rebuilds the field with the new suffix after the stored prefix.
		this.fileField.setText(this.getFileText() + this.getAppendText());
	}
}
