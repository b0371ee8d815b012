/*
 * Builds a modal 600×600 dialog for editing SQL, with a DBTableDataPane in the centre and the base
 * dialog's buttons below it. showWindow picks the constructor that matches the nearest window
 * ancestor, and both constructors run initComponents, which creates the pane through its lazy
 * getter. populate and update then pass table data to and from that pane. On OK, checkValid runs
 * the base checks and then the optional ICheckObject against the pane's current update() result,
 * and the dialog closes only if none of them throws.
 */
package com.milatec.pf.reportcy.common.datasourcem.ui.source;

import com.milatec.pf.reportcy.common.gui.util.BuildPanelTools;
import com.milatec.pf.reportcy.common.gui.util.MessageBox;
import com.milatec.pf.reportcy.common.ifun.ICheckObject;
import com.milatec.pf.reportcy.common.ifun.ITableData;
import com.fr.dialog.BaseDialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * 修改SQL对话框
 */
public class EditSQLDialog extends BaseDialog {

	/**
	 * Created on first call to getDbTableDataPane, which initComponents makes during construction,
	 * so update and populate can read the field directly.
	 */
	private DBTableDataPane dbTableDataPane;
	/**
	 * Optional extra validator; when null, checkValid stops after the base checks.
	 */
	private ICheckObject checkImpl;
	private static final long serialVersionUID = -2230164357356132069L;

	public static void main(String[] args) {
		// Stand-alone launch with a throwaway frame as parent; the authority filter is switched
		// off before the modal dialog is shown.
		EditSQLDialog dialog = showWindow(new JFrame());
		dialog.getDbTableDataPane().setShowAuthorityFilter(false);
		dialog.show();
	}

	public static EditSQLDialog showWindow(Component parentComponent) {
		// Any ancestor that is not a Frame goes to the Dialog constructor.
		Window window = BuildPanelTools.getWindowAncestor(parentComponent);
		if (window instanceof Frame) {
			return new EditSQLDialog((Frame) window);
		} else {
			return new EditSQLDialog((Dialog) window);
		}
	}

	private EditSQLDialog(Dialog dialog) {
		super(dialog);
		initComponents();
	}

	private EditSQLDialog(Frame frame) {
		super(frame);
		initComponents();
	}

	/**
	 * 子类调用基类检查时使用
	 * 
	 * @throws Exception
	 */
	public void checkValid() throws Exception {
		super.checkValid();
		ICheckObject check = getCheckImpl();
		if (check == null) {
			return;
		}

		// The checker sees the same object update() returns, built from the pane's current
		// contents.
		Object object = update();
		check.checkValid(object);
	}

	/**
	 * 按下确定时的处理
	 */
	protected void doOK() {
		try {
			// Any exception from the base or custom checks cancels OK: its message is shown and
			// the dialog stays open.
			checkValid();
		} catch (Exception ex) {
			MessageBox.showMessageDialog(ex.getMessage(), this);
			return;
		}
		super.doOK();
	}

	/**
	 * 初始化控件
	 */
	protected void initComponents() {
		super.initComponents();
		// The content pane is cast to JPanel so its layout can be replaced with a BorderLayout.
		JPanel defaultPane = (JPanel) getContentPane();
		defaultPane.setLayout(new BorderLayout());

		defaultPane.add(this.getDbTableDataPane(), BorderLayout.CENTER);
		defaultPane.add(createControlButtonPane(), BorderLayout.SOUTH);

		setTitle("修改SQL");
		setSize(600, 600);
		// Modal, so show() blocks the caller until the dialog is closed.
		setModal(true);
		BuildPanelTools.setWindowCenter(this);
	}

	/**
	 * @return Returns the dbTableDataPane.
	 */
	public DBTableDataPane getDbTableDataPane() {
		if (null == dbTableDataPane) {
			// Built with an empty string argument and an initial 400×600 size.
			dbTableDataPane = new DBTableDataPane("");
			dbTableDataPane.setSize(400, 600);
		}
		return dbTableDataPane;
	}

	/**
	 * @param dbTableDataPane
	 *            The dbTableDataPane to set.
	 */
	public void setDbTableDataPane(DBTableDataPane dbTableDataPane) {
		// Only the field changes; the content pane keeps the pane added during construction.
		this.dbTableDataPane = dbTableDataPane;
	}

	/**
	 * @return Returns the checkImpl.
	 */
	public ICheckObject getCheckImpl() {
		return checkImpl;
	}

	/**
	 * @param checkImpl
	 *            The checkImpl to set.
	 */
	public void setCheckImpl(ICheckObject checkImpl) {
		this.checkImpl = checkImpl;
	}

	/**
	 * 将界面数据保存到表结构中
	 */
	public Object update() {
		return dbTableDataPane.update();
	}

	/**
	 * 将表结构数据填充到界面
	 */
	public void populate(ITableData tableData) {
		dbTableDataPane.populate(tableData);
	}
}
