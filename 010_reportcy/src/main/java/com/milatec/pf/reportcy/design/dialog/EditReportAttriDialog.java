/*
 * Shows a ReportAttribute editor in a modal dialog with the base dialog's control buttons and
 * forwards population, updates, duplicate-ID checks and attribute reads to that editor. The report
 * type given at construction decides which ReportAttribute variant initComponents builds. doOK
 * closes the dialog with OK_OPTION only after both checkValid and the editor's own check pass.
 */
package com.milatec.pf.reportcy.design.dialog;

import com.milatec.pf.reportcy.common.gui.uibean.ReportAttribute;
import com.milatec.pf.reportcy.common.ifun.IReportBasicAttr;
import com.milatec.pf.reportcy.common.ifun.ui.IDataUpdata;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.object.ReportParameterBean;
import com.fr.base.core.GUICoreUtils;
import com.fr.dialog.BaseDialog;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class EditReportAttriDialog extends BaseDialog implements IDataUpdata {

	/**
	 * Owner window, also used as the parent of the validation error message; when it is null the
	 * message falls back to getParent().
	 */
	private final Window parentDialog;
	
	// 用来标示报表的类型：函数界面和基础数据
	private String reportTyp;
	
	/**
	 * No report type is given, so reportTyp stays null and initComponents builds the default
	 * editor variant.
	 */
	public EditReportAttriDialog(Frame frame) {
		super(frame);
		parentDialog = frame;
		initComponents();
	}
	/**
	 * reportTyp is assigned before initComponents because that call reads it to choose the editor
	 * variant.
	 */
	public EditReportAttriDialog(Frame frame, String reportType) {
		super(frame);
		parentDialog = frame;
		this.reportTyp = reportType;
		initComponents();
	}
	
	/**
	 * Dialog-owned variant; reportTyp stays null, so the default editor is built.
	 */
	public EditReportAttriDialog(Dialog dlg) {
		super(dlg);
		parentDialog = dlg;
		initComponents();
	}

	
	public void doCancel() {
		super.doCancel();
	}

	/**
	 * Delegates the final acceptance check to the editor; doOK relies on the editor to report any
	 * problem, since a false result closes nothing and shows nothing here.
	 */
	boolean check() {
		return newReportAttrDetail.check();
	}

	/**
	 * A checkValid failure shows its message and keeps the dialog open. A false editor check also
	 * keeps it open. Only when both pass are the return value set to OK_OPTION, the dialog hidden
	 * and the dialog disposed.
	 */
	public void doOK() {
		try {
			this.checkValid();
		} catch (Exception exp) {
			JOptionPane
					.showMessageDialog(
							parentDialog == null ? super.getParent()
									: parentDialog, exp.getMessage());
			return;
		}

		if (!check()) {
			return;
		}

		this.setReturnValue(JOptionPane.OK_OPTION);
		this.setVisible(false);
		this.dispose();
	}
	
	private ReportAttribute newReportAttrDetail = null;

	private static final long serialVersionUID = 5690944729300832660L;
	
	/**
	 * 初始化控件
	 */
	protected void initComponents() {
		super.initComponents();
		// 第一步是创建一个新的报表属性界面，根据报表的类型确定是创建基础数据界面还是函数界面
		if (reportTyp != null && (reportTyp.equalsIgnoreCase("RSTATIC") || reportTyp.equalsIgnoreCase("FUNC_FILL"))) {
			// Only the types RSTATIC and FUNC_FILL, compared ignoring case, use the type-aware
			// constructor; a null or any other type uses the one-argument constructor.
			newReportAttrDetail = new ReportAttribute(false, reportTyp);
		}else{
			newReportAttrDetail = new ReportAttribute(false);
		}
		
        JPanel defaultPane=(JPanel)this.getContentPane();

        JPanel centerPane=new JPanel();
        defaultPane.add(centerPane, BorderLayout.CENTER);
        centerPane.setLayout(new BorderLayout(0, 4));

        // The editor's own component fills the centre, and the control buttons go below it.
        centerPane.add(newReportAttrDetail.getPluginComponent(), BorderLayout.CENTER);
        defaultPane.add(this.createControlButtonPane(), BorderLayout.SOUTH);
        this.setModal(true);
		this.setSize(500, 460);
		this.setTitle("报表属性编辑:");
		GUICoreUtils.setWindowCenter(this.getOwner(), this);
	}

	/**
	 * 判断报表合法性
	 */
	public int checkDuplicateIDTypesOfOperations(IReportBasicAttr reportBasicAttr) {
		return this.newReportAttrDetail.checkDuplicateIDTypesOfOperations(reportBasicAttr);
	}

	/**
	 * 判断报表合法性
	 */
	public int checkDuplicateIDTypesOfOperations(String reportID) {
		return this.newReportAttrDetail.checkDuplicateIDTypesOfOperations(reportID);
	}


	public IReportBasicAttr getReportParameterBean(boolean isFillTheReportID) {
		return this.newReportAttrDetail.getReportBasicAttr(isFillTheReportID);
	}

	/**
	 * 填充数据
	 */
	public void populate(ReportParameterBean reportParameterBean) {
		this.newReportAttrDetail.populate(reportParameterBean);
	}

	public void populate(IReportBasicAttr reportBasicAttr) {
		this.newReportAttrDetail.populate(reportBasicAttr);
	}
	public void setEditAttr(boolean isEditAttr) {
		this.newReportAttrDetail.setEditAttr(isEditAttr);
	}
	public boolean isCheckDuplicateID() {
		return this.newReportAttrDetail.isCheckDuplicateID();
	}
	public void setCheckDuplicateID(boolean isCheckDuplicateID) {
		this.newReportAttrDetail.setCheckDuplicateID(isCheckDuplicateID);
	}
	/**
	 * Dispatches by runtime type. ReportParameterBean is tested first, so an object that is both
	 * types goes to that overload. Any other object is logged at debug level with its class name,
	 * or with null when the argument is null, and is otherwise ignored.
	 */
	public void populate(Object object) {
		if (object instanceof ReportParameterBean) {
			this.populate((ReportParameterBean) object);
		} else if (object instanceof IReportBasicAttr) {
			this.populate((IReportBasicAttr) object);
		} else {
			StringBuffer txt1 = new StringBuffer();
			txt1.append("没有对应操作:").append(
					object == null ? null : object.getClass().getName());
			Log.logger.debug(txt1.toString());
		}

	}

	/**
	 * Forwards the update to the editor without checking the argument's type.
	 */
	public void update(Object object) {
		this.newReportAttrDetail.update(object);

	}

}
