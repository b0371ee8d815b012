/*
 * Modal dialog for creating or editing one enumeration source, wrapping an addEnumMainPanel above
 * the base dialog's control buttons. Data moves between an IEnumSource and the panel through
 * populate and updateDataToBean. OK is accepted only after the panel's check passes. The dialog
 * also carries the tree, the manager and the add/modify flag that its caller sets.
 */
package com.milatec.pf.reportcy.design.summary.ui.enumsource;

import com.milatec.pf.reportcy.common.gui.util.BuildPanelTools;
import com.milatec.pf.reportcy.common.gui.util.MessageBox;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.design.summary.bean.DefaultEnumSourceManagerImpl;
import com.milatec.pf.reportcy.design.summary.bean.MyTree;
import com.milatec.pf.reportcy.object.EnumerateTypeBean;
import com.milatec.pf.reportcy.summary.iface.enumer.IEnumSource;
import com.fr.dialog.BaseDialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JPanel;

/**
 * 
 * 描述:新建枚举源的按钮时显示界面
 * 
 */

public class EnumerateDialog extends BaseDialog {

	private static final long serialVersionUID = 6670213024352065736L;

	private addEnumMainPanel addenymsource = null;//管理新建枚举源的类

	/**
	 * getEnumNames reads each element of this model as an EnumerateTypeBean.
	 */
	private DefaultListModel modelListEnumerate = new DefaultListModel();

	private IEnumSource ienumsource;
	
	private DefaultEnumSourceManagerImpl defaultenum;

	private MyTree tree;

	private String modify_flag = "0";// 0:新增加 1:修改

	/**
	 * @param modify_flag
	 */
	public void setModify_flag(String modify_flag) {
		this.modify_flag = modify_flag;
	}

	/**
	 * @param ienumsource The ienumsource to set.
	 */
	public void setIenumsource(IEnumSource ienumsource) {
		this.ienumsource = ienumsource;
	}

	public EnumerateDialog(Dialog parent) {
		super(parent);
		this.initComponents();
	}

	public EnumerateDialog(Frame parent) {
		super(parent);
		this.initComponents();
	}

	public EnumerateDialog showDialog(Component comp, String title) {
		// Creates a separate dialog owned by the main frame and fills it from this instance's
		// ienumsource, so setIenumsource must be called on this instance first. The new dialog is
		// returned unshown.
		EnumerateDialog dialog = new EnumerateDialog(MessageBox
				.getMainFrame());
		dialog.populate(ienumsource);
		dialog.setTitle(title);
		return dialog;
	}

	protected void initComponents() {
		addenymsource = new addEnumMainPanel();
		JPanel mainPanel = (JPanel) this.getContentPane();
		mainPanel.setLayout(new BorderLayout());

		// The panel's initComponents must run before getPluginComponent, so that the component
		// exists when it is added.
		addenymsource.initComponents(); // 完成与事件无关的初始化动作

		mainPanel.add(super.createControlButtonPane(), BorderLayout.SOUTH); // 添加取消与设置按钮的显示
		mainPanel.add(addenymsource.getPluginComponent(), BorderLayout.NORTH); // 添加新建枚举源面板
		super.setModal(true);
		this.setSize(650, 570);
		this.setResizable(false);

		BuildPanelTools.center(this); // 界面居中显示
	}

	protected void doCancel() {
		super.doCancel();
	}
	
	/**
	 * @param ienumsource
	 */
	public void updateDataToBean(IEnumSource ienumsource) {
		// Writes the panel's values into the given source, the reverse direction of populate.
		addenymsource.update(ienumsource);
	}

	/**
	 * @param ienumsource
	 */
	public void populate(IEnumSource ienumsource) {
		addenymsource.populate(ienumsource);
	}

	/**
	 * @param existEnumerNames
	 */
	public void setExistEnumerNames(String[] existEnumerNames) {

	}

	/**
	 * 
	 * 获取除filterName对应的枚举类型外的所有枚举类型名称
	 * 
	 * @param filterName
	 * @return
	 */
	public String[] getEnumNames(String filterName) {
		// Returns the names in model order and skips every entry equal to the filter after
		// StringEx.sNull is applied to it. For entries A, B, C and filter "B", the result is {A,
		// C}.
		String tmpFilterName = StringEx.sNull(filterName);
		Enumeration enu = modelListEnumerate.elements();
		List list = new ArrayList();
		while (enu.hasMoreElements()) {
			EnumerateTypeBean element = (EnumerateTypeBean) enu.nextElement();
			String columnName = element.getName();
			if (tmpFilterName.equals(columnName))
				continue;
			list.add(columnName);
		}
		// Sizing the array to the list lets toArray fill it in place rather than allocate another.
		String[] names = new String[list.size()];
		list.toArray(names);
		return names;
	}

	public static void main(String[] args) {

	}

	public void checkValid() throws Exception {
		super.checkValid();
	}

	/**
	 * 
	 * 描述：判断输入是否合理
	 */
	protected void doOK() {
		// When the panel rejects the input, the method returns before the base OK handling is
		// reached.
		if (!addenymsource.check())
			return;
		super.doOK();
	}

	public void setTree(MyTree tree) {
		this.tree = tree;
	}

	/**
	 * @return
	 */
	public MyTree getTree() {
		return tree;
	}

	/**
	 * @return Returns the ienumsource.
	 */
	public IEnumSource getIenumsource() {
		return ienumsource;
	}

	/**
	 * @return Returns the defaultenum.
	 */
	public DefaultEnumSourceManagerImpl getDefaultenum() {
		return defaultenum;
	}

	/**
	 * @param defaultenum The defaultenum to set.
	 */
	public void setDefaultenum(DefaultEnumSourceManagerImpl defaultenum) {
		this.defaultenum = defaultenum;
	}
}
