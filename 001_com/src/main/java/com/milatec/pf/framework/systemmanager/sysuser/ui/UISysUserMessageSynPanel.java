/*
 * A panel with a toolbar of two buttons, sync and import, above a table of user fields with nine
 * columns, all built in the constructor through initize and creatTable. The panel registers no
 * listeners of its own, and its actionPerformed has an empty body. Other code reaches the buttons
 * and the table through the getters, to attach handlers and fill rows. The synDatas and impDatas
 * lists are only stored and returned.
 */
package com.milatec.pf.framework.systemmanager.sysuser.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FToolBar;
import com.milatec.pf.control.RowPreferedLayout;
import com.milatec.pf.control.TableConstraints;
import com.milatec.pf.control.table.FBaseTableColumn;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.util.interfaces.LogClient;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.SwingConstants;

public class UISysUserMessageSynPanel extends FPanel implements ActionListener
{
    private static final long serialVersionUID = 1L;

    // 工具条
    private FToolBar toolBar = null;
    // 数据同步按钮
    private FButton dataSyn = null;
    // 数据导入按钮
    private FButton dataImp = null;
    // 数据展现表
    private FTable dataTableView = null;
    // 同步数据
    private List synDatas = null;
    // 导入数据
    private List impDatas = null;

    public UISysUserMessageSynPanel()
    {
	super();
	try
	{
	    initize();
	}
	catch (Exception e)
	{
	    // Only the message is logged; a panel whose build failed partway is still returned.
	    LogClient.error(e.getMessage());
	}
    }

    public void initize()
    {
	// 数据同步按钮
	dataSyn = new FButton();
	dataSyn.setText("数据同步");
	dataSyn.setToolTipText("从LDAP上同步用户信息");
	dataSyn.setIcon("voucher_model.gif");
	dataSyn.setHorizontalTextPosition(SwingConstants.CENTER);
	dataSyn.setVerticalTextPosition(SwingConstants.BOTTOM);
	// Only the sync button gets a 60x60 minimum size.
	dataSyn.setMinimumSize(new Dimension(60, 60));

	// 数据导入按钮
	dataImp = new FButton();
	dataImp.setTitle("数据导入");
	dataImp.setToolTipText("把用户数据导入数据库中");
	dataImp.setIcon("tuihui.gif");
	dataImp.setHorizontalTextPosition(SwingConstants.CENTER);
	dataImp.setVerticalTextPosition(SwingConstants.BOTTOM);

	// 工具条参数设置
	toolBar = new FToolBar();
	toolBar.add(dataSyn);
	toolBar.addSeparator(new Dimension(10, 50));
	toolBar.add(dataImp);
	// The toolbar has not been laid out yet, so getWidth() returns 0 and only the height of 60
	// carries meaning.
	toolBar.setPreferredSize(new Dimension(toolBar.getWidth(), 60));

	// 展现表格
	dataTableView = new FTable();

	// 创建表格
	this.creatTable();

	// 设置界面布局
	this.setLayout(new RowPreferedLayout(4));
	this.add(toolBar, new TableConstraints(3, 4, true));
	this.add(dataTableView, new TableConstraints(25, 4, true));
	this.setVisible(true);
    }

    public void actionPerformed(ActionEvent arg0)
    {

    }

    // 创建表格的列
    public void creatTable()
    {
	// 第一列
	FBaseTableColumn uid = new FBaseTableColumn();
	uid.setId("uid");
	uid.setTitle("用户ID");
	uid.setWidth(100);
	// 第二列
	FBaseTableColumn name = new FBaseTableColumn();
	name.setId("name");
	name.setTitle("用户名称");
	name.setWidth(100);
	// 第五列
	FBaseTableColumn loginName = new FBaseTableColumn();
	loginName.setId("loginName");
	loginName.setTitle("登录名");
	loginName.setWidth(100);
	// 第六列
	FBaseTableColumn position = new FBaseTableColumn();
	position.setId("position");
	position.setTitle("职务");
	position.setWidth(100);
	// 第七列
	FBaseTableColumn mailAddress = new FBaseTableColumn();
	mailAddress.setId("mailAddress");
	mailAddress.setTitle("电子邮箱");
	mailAddress.setWidth(100);
	// 第八列
	FBaseTableColumn phone = new FBaseTableColumn();
	phone.setId("phone");
	phone.setTitle("电话");
	phone.setWidth(100);
	// 第九列
	FBaseTableColumn mobile = new FBaseTableColumn();
	mobile.setId("mobile");
	mobile.setTitle("移动电话");
	mobile.setWidth(100);
	// 第三列
	FBaseTableColumn date = new FBaseTableColumn();
	date.setId("date");
	date.setTitle("更新时间");
	date.setWidth(100);
	// 第四列
	FBaseTableColumn status = new FBaseTableColumn();
	status.setId("status");
	status.setTitle("更新状态");
	status.setWidth(100);

	// 设置表格参数
	dataTableView.setIsCheck(true);
	// Display order follows these addColumn calls, so date and status show third and fourth
	// although they are created after the contact columns.
	dataTableView.addColumn(uid);
	dataTableView.addColumn(name);
	dataTableView.addColumn(date);
	dataTableView.addColumn(status);
	dataTableView.addColumn(loginName);
	dataTableView.addColumn(position);
	dataTableView.addColumn(mailAddress);
	dataTableView.addColumn(phone);
	dataTableView.addColumn(mobile);
    }

    public FButton getDataImp()
    {
	return dataImp;
    }

    /**
     * Replaces only the field; the button already placed in the toolbar stays there, and the same
     * holds for the other setters.
     */
    public void setDataImp(FButton dataImp)
    {
	this.dataImp = dataImp;
    }

    public FButton getDataSyn()
    {
	return dataSyn;
    }

    public void setDataSyn(FButton dataSyn)
    {
	this.dataSyn = dataSyn;
    }

    public FTable getDataTableView()
    {
	return dataTableView;
    }

    public void setDataTableView(FTable dataTableView)
    {
	this.dataTableView = dataTableView;
    }

    public FToolBar getToolBar()
    {
	return toolBar;
    }

    public void setToolBar(FToolBar toolBar)
    {
	this.toolBar = toolBar;
    }

    public List getImpDatas()
    {
	return impDatas;
    }

    /**
     * Stores the list reference as given; the panel never reads it itself.
     */
    public void setImpDatas(List impDatas)
    {
	this.impDatas = impDatas;
    }

    public List getSynDatas()
    {
	return synDatas;
    }

    public void setSynDatas(List synDatas)
    {
	this.synDatas = synDatas;
    }
}
