/*
 * Asks for a page range and a checkbox choice before an Excel export, checking the range against
 * the page count given to the constructor. The constructor seeds 1..pageCount into both the int
 * fields and the text fields, jbInit builds a three-row grid and wires the listeners, then pack
 * sizes the dialog. Key listeners reset a page field to "1" on bad input while typing.
 * btnOKActionPerformed runs the full range check and only then stores the numbers and sets isOk.
 * The caller shows the dialog, then reads isOk, getFromPageNum, getEndPageNum and isSelected.
 */
package com.milatec.pf.report.systemmanager.glquery.integquery.gui.panel;

import com.milatec.pf.control.MessageBox;
import com.milatec.pf.report.systemmanager.glquery.integquery.gui.model.ReptPamProperty;
import com.milatec.pf.util.Resource;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

public class ExportExcelDialog extends JDialog {

	JPanel jpanAll = new JPanel();

	JPanel jpanCenter = new JPanel();

	JPanel jpanButton = new JPanel();

	BorderLayout borderLayout1 = new BorderLayout();

	GridBagLayout gridBagLayout1 = new GridBagLayout();

	JLabel lblFromPage = new JLabel();

	JLabel lblEndPage = new JLabel();

	JLabel lblColInfor = new JLabel();

	JCheckBox chkColInfor = new JCheckBox();

	JButton btnCancel = new JButton("", Resource.getImage("uncancel.gif"));

	JButton btnOk = new JButton("", Resource.getImage("ok.gif"));

	JTextField txtFromPage = new JTextField();

	JTextField txtEndPage = new JTextField();

	int pageCount;

	String strFromPageNum = "";

	String strEndPageNum = "";

	int fromPageNum; // 开始页数

	int endPageNum; // 与结束页数

	boolean isOk = false;

	boolean isSelectFlag = false;

	boolean typeCheck = true;

	ReptPamProperty fieldProperty;

	public ExportExcelDialog(Frame frame, String title, boolean modal,
			int PageCount) throws HeadlessException {
		super(frame, title, modal);
		this.pageCount = PageCount;
		// These defaults are what the getters return if the dialog is cancelled or closed, since
		// only a valid OK overwrites them.
		this.fromPageNum = 1;
		this.endPageNum = PageCount;
		this.strFromPageNum = "1";
		this.strEndPageNum = String.valueOf(PageCount);
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		try {
			jbInit();
			pack();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void jbInit() throws Exception {
		this.jpanAll.setLayout(borderLayout1);
		this.jpanCenter.setLayout(gridBagLayout1);
		this.lblFromPage.setPreferredSize(new Dimension(140, 20));
		this.lblFromPage.setText("导出开始页数：");
		this.lblFromPage.setHorizontalAlignment(SwingConstants.RIGHT);
		this.lblEndPage.setPreferredSize(new Dimension(140, 20));
		this.lblEndPage.setText("导出结束页数：");
		this.lblEndPage.setHorizontalAlignment(SwingConstants.RIGHT);
		this.lblColInfor.setText("数据重名是否显示：");
		this.lblColInfor.setPreferredSize(new Dimension(140, 20));
		this.lblColInfor.setHorizontalAlignment(SwingConstants.RIGHT);
		this.txtFromPage.setPreferredSize(new Dimension(30, 20));
		this.txtEndPage.setPreferredSize(new Dimension(30, 20));
		this.txtFromPage.setText(this.strFromPageNum);
		this.txtEndPage.setText(this.strEndPageNum);

		this.btnOk.setBorder(null);
		this.btnCancel.setBorder(null);
		// non-numeric input falls back to page 1
		txtFromPage.addKeyListener(new KeyListener() {

			public void keyTyped(KeyEvent e) {
			}

			public void keyPressed(KeyEvent e) {
			}

			// Runs on the current text after each key release; empty text is left alone so the
			// user can clear the field and retype.
			public void keyReleased(KeyEvent e) {
				String strNum = txtFromPage.getText();
				if (strNum != null && !strNum.equals("")) {
					int num = strNum.length();
					int m = strNum.getBytes().length;
					// If the text has more bytes than characters in the platform's default
					// charset, it contains a multi-byte character such as a CJK one, and it is
					// reset to "1" without trying to parse it.
					if (m != num) {
						txtFromPage.setText("1");
					} else {
						strNum = txtFromPage.getText();
						num = strNum.length();
						try {
							// Only checks that the text parses and discards the value, so "0" or
							// "-5" stay in the field until the OK check rejects them; "12a" or a
							// number past int range becomes "1".
							Integer.parseInt(strNum);
						} catch (NumberFormatException en) {
							txtFromPage.setText("1");
						}

					}
				}
			}

		});

		txtEndPage.addKeyListener(new KeyListener() {

			public void keyTyped(KeyEvent e) {
			}

			public void keyPressed(KeyEvent e) {
			}

			// Same reset rules as the start-page field.
			public void keyReleased(KeyEvent e) {
				String strNum = txtEndPage.getText();
				if (strNum != null && !strNum.equals("")) {
					int num = strNum.length();
					int m = strNum.getBytes().length;
					if (m != num) {
						txtEndPage.setText("1");
					} else {
						strNum = txtEndPage.getText();
						num = strNum.length();
						try {
							Integer.parseInt(strNum);
						} catch (NumberFormatException en) {
							txtEndPage.setText("1");
						}

					}
				}

			}

		});
		this.setTitle("EXCEL导出条件设置");
		// pack() runs after jbInit in the constructor, so this 400x200 size is replaced by the
		// layout's preferred size.
		this.setSize(new Dimension(400, 200));

		chkColInfor.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				chkActionPerformed(e);
			}

		});
		btnOk.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				btnOKActionPerformed(e);
			}

		});
		btnCancel.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				btnCancelActionPerformed(e);
			}

		});
		this.chkColInfor.setPreferredSize(new Dimension(30, 20));
		getContentPane().add(jpanAll, BorderLayout.CENTER);
		jpanAll.add(jpanCenter, BorderLayout.CENTER);
		// Column 0 holds the right-aligned labels and column 1 the inputs; row 0 is the start
		// page, row 1 the end page and row 2 the checkbox, placed by gridx/gridy whatever order
		// they are added in.
		jpanCenter.add(lblFromPage, new GridBagConstraints(0, 0, 1, 1, 0.0,
				0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
				new Insets(10, 0, 0, 0), 0, 0));
		jpanCenter.add(lblColInfor, new GridBagConstraints(0, 2, 1, 1, 0.0,
				0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
				new Insets(10, 10, 10, 0), 0, 0));
		jpanCenter.add(chkColInfor, new GridBagConstraints(1, 2, 1, 1, 0.0,
				0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
				new Insets(10, 0, 10, 0), 0, 0));
		jpanCenter.add(txtFromPage, new GridBagConstraints(1, 0, 1, 1, 0.0,
				0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
				new Insets(10, 10, 0, 10), 0, 0));
		jpanCenter.add(txtEndPage, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(
						10, 10, 0, 10), 0, 0));
		jpanCenter.add(lblEndPage, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(
						10, 0, 0, 0), 0, 0));
		jpanAll.add(jpanButton, BorderLayout.SOUTH);
		jpanButton.add(btnOk, null);
		jpanButton.add(btnCancel, null);
	}

	protected void btnOKActionPerformed(ActionEvent e) {
		// These locals hide the fields of the same name, which keep the constructor's text.
		String strFromPageNum = this.txtFromPage.getText();
		String strEndPageNum = this.txtEndPage.getText();
		String strPageCount = String.valueOf(pageCount);
		int beginPage = 0;
		int endPage = 0;
		// Checks run in order: empty fields, non-numeric text, start below 1, end above pageCount,
		// then start after end. The first failure shows a message and keeps the dialog open.
		if (strFromPageNum == null || strFromPageNum.equalsIgnoreCase("")) {
			MessageBox.msgBox(this, "开始页数不可以为空！", 1);
			return;
		} else if (strEndPageNum == null
				|| strEndPageNum.equalsIgnoreCase("")) {
			MessageBox.msgBox(this, "结束页数不可以为空！", 1);
			return;
		}
		try {
			beginPage = Integer.parseInt(strFromPageNum);
			endPage = Integer.parseInt(strEndPageNum);
		} catch (NumberFormatException en) {
			MessageBox.msgBox(this, "页数必须为整数！", 1);
			return;
		}
		// With pageCount 10: start 0 fails here, start 3 with end 12 fails the next check, start 7
		// with end 4 fails the last one, and start 3 with end 10 passes. An end below 1 is caught
		// by the start-after-end check.
		if (beginPage < 1) {
			MessageBox.msgBox(this, "开始页数不可以小于1！", 1);
			return;
		} else if (endPage > this.pageCount) {
			MessageBox.msgBox(this, "结束页数不可以大于总页数" + strPageCount + "页 ！",
					1);
			return;
		} else if (beginPage > endPage) {
			MessageBox.msgBox(this, "开始页数不可以大于结束页数！",
					1);
			return;
		}
		// Stored only after every check passes, so a rejected OK leaves the earlier values in
		// place.
		this.endPageNum = endPage;
		this.fromPageNum = beginPage;
		// The box is read again here, so the flag matches what is ticked when the user confirms.
		if (chkColInfor.isSelected()) {
			this.isSelectFlag = true;
		} else {
			this.isSelectFlag = false;
		}
		// isOk becomes true only on this path, because each failed check returns before it.
		this.isOk = true;
		this.dispose();
	}

	protected void btnCancelActionPerformed(ActionEvent e) {
		isOk = false;
		this.dispose();
	}

	protected void chkActionPerformed(ActionEvent e) {
		// Updated on every click, so isSelected follows the box even after Cancel; read it only
		// when isOk is true.
		if (this.chkColInfor.isSelected()) {
			this.isSelectFlag = true;
		} else {
			isSelectFlag = false;
		}
	}

	private boolean compare(int first, int second) {
		return false;
	}

	public int getFromPageNum() {
		return fromPageNum;
	}

	public int getEndPageNum() {
		return endPageNum;
	}

	public boolean isOk() {
		return isOk;
	}

	public boolean isSelected() {
		return this.isSelectFlag;
	}

}
