/*
 * Modal dialog that edits the service selected in a tree. The constructor keeps the tree and the
 * parent panel, then calls jbInit. jbInit gets IServiceManage from a Spring config, builds the
 * controls from an XML layout, fills the system combo and copies the selected node's data into the
 * card. Pressing OK validates the input and saves it through UpdateSysService. It then rewrites
 * the tree node's label, data and value, moves the node when sys_id changed, and shows the result
 * in the parent panel. Because the dialog is modal and shows itself, the constructor returns only
 * after it closes.
 */
package com.milatec.pf.esb.servicemanage.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.FTree;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.PfTreeNode;
import com.milatec.pf.control.RefActionListener;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.UITools;
import com.milatec.pf.dictionary.control.FCard;
import com.milatec.pf.esb.servicemanage.ibs.IServiceManage;
import com.milatec.pf.framework.systemmanager.sysapp.ui.UISysAppOperation;
import com.milatec.pf.util.BeanFactoryUtil;
import com.milatec.pf.util.Tools;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.List;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.KeyStroke;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.springframework.beans.factory.BeanFactory;

/**
 * 
 * @description 修改接口画面
 */
public class UISysServiceManageModify extends JDialog {

	private static final long serialVersionUID = 1L;

	/**
	 * Set in jbInit from the Spring bean esb.serviceManageService; the OK handler uses it to save
	 * changes.
	 */
	private IServiceManage manage = null;

	// 修改面板
	private FPanel panel_sysservicemanage = null;

	// 卡片類型的切換控件
	private FCard card_modifyservice = null;

	// 系统的树控件
	private FTree service_tree = null;

	// 按钮
	private FButton btn_ok = null;

	private FButton btn_cancel = null;

	// 主面板
	private UISysServiceManagePanel parentPanel = null;
	
	//下拉列表
	private FComboBox sysid=null;
	/**
	 * Used only to fetch the system list for the sys_id combo.
	 */
	private UISysAppOperation uiSysAppOperation=new UISysAppOperation();

	/**
	 * 构造函数，用来显示接口的属性和控件信息
	 * 
	 * @param frame
	 * @param parentPanel
	 * @param service_tree
	 */
	public UISysServiceManageModify(JFrame frame,
			UISysServiceManagePanel parentPanel, FTree service_tree) {
		// The modal flag makes setVisible(true) at the end of jbInit block until dispose is
		// called.
		super(frame, "修改接口", true);
		this.service_tree = service_tree;
		this.parentPanel = parentPanel;
		try {
			// jbInit catches its own exceptions, so this catch handles only what escapes it.
			jbInit();
		} catch (Exception e) {
			LogClient.error(e.getMessage());
		}
	}

	/**
	 * 初始化窗口
	 */
	public void jbInit() {
		try {
			BeanFactory userFactory = BeanFactoryUtil.getBeanFactory("com/milatec/pf/esb/servicemanage/conf/serviceManageConf.xml");
			manage = (IServiceManage) userFactory.getBean("esb.serviceManageService");
			UIControlFactory factory = new UIControlFactory(
					"com/milatec/pf/esb/servicemanage/xml/UISysServiceManageModify.xml", true);
			panel_sysservicemanage = (FPanel) factory
					.createControlById("panel_sysservicemanage");
			this.getContentPane().setLayout(new BorderLayout());
			this.getContentPane().add(panel_sysservicemanage,
					BorderLayout.CENTER);
			// service_code is read-only because UpdateSysService finds the row by that code.
			card_modifyservice = (FCard) panel_sysservicemanage
					.getSubControl("card_modifyservice");
			 ((FTextField) card_modifyservice
			 .getSubControl("service_code")).setEditable(false);
			// Element 0 is the combo's Vector model and element 1 its String array. When the
			// result is null, the combo is left unfilled.
			Object[] userSyslist=uiSysAppOperation.getAllSysAppforFComboBox();
			 sysid=(FComboBox) panel_sysservicemanage
						.getSubControl("sys_id");
			 if(userSyslist!=null)
				 sysid.setRefModel((Vector) userSyslist[0], (String[]) userSyslist[1]);

			// 给画面赋初始值
			card_modifyservice.setData(service_tree.getSelectedData());

			// Every button control in the dialog gets a RefMouseAdapter bound to this dialog.
			List btn = UITools.getControlByType(this, "button");
			int btnsize = btn.size();
			for (int i = 0; i < btnsize; i++) {
				((FButton) btn.get(i))
						.addMouseListener(new RefMouseAdapter(this));
			}
			btn_ok = (FButton) panel_sysservicemanage.getSubControl("btn_ok");
			btn_cancel = (FButton) panel_sysservicemanage
					.getSubControl("btn_cancel");
			btn_ok.setMnemonic(KeyEvent.VK_O);
			btn_cancel.setMnemonic(KeyEvent.VK_C);
			// Must run after btn_ok and btn_cancel are fetched, because it adds their listeners.
			doEvent();
			// Binds Enter, while the window has focus, to a RefActionListener registered on
			// btn_ok.
			btn_ok.registerKeyboardAction(new RefActionListener(this), KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, false), JComponent.WHEN_IN_FOCUSED_WINDOW);
		} catch (Exception e) {
			// Any failure above is only logged; the dialog is still sized and shown below, with
			// whatever controls were built.
			LogClient.error(e.getMessage());
		}

		this.setResizable(false);
		this.setSize(400, 300);
		Tools.centerWindow(this);
		// Blocks here until the dialog is disposed.
		this.setVisible(true);
	}

	/**
	 * 确定和取消按钮的点击处理函数
	 */
	public void doEvent() {
		btn_ok.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				XMLData serviceInfoArr;
				try {
					// 获得输入的数据
					serviceInfoArr = card_modifyservice.getData();
					// 检验输入的数据
					if(!checkValue(serviceInfoArr))
						return;
					// The old sys_id is read from the tree selection before the update, so a move
					// to another system can be detected.
					String oldsysid=(String)service_tree.getSelectedData().get("sys_id");
					// 更新数据
					manage.UpdateSysService(serviceInfoArr);
					String newsysid=serviceInfoArr.get("sys_id").toString();
					String newServiceCode=serviceInfoArr.get("service_code").toString();
					String newServiceName=serviceInfoArr.get("service_name").toString();

					// 更新节点显示和关联的数据
					DefaultMutableTreeNode node = (DefaultMutableTreeNode) service_tree.getLastSelectedPathComponent();
					// The node's PfTreeNode carries an XMLData object. Merging the new values into
					// it means a later selection of this node shows the edited data.
					PfTreeNode newPfNode = (PfTreeNode) node.getUserObject();
					
					newPfNode.setShowContent(newServiceCode+" "+newServiceName);// 修改接口的编码和接口名称
					((XMLData)newPfNode.getCustomerObject()).putAll(serviceInfoArr);
					newPfNode.setValue(newServiceCode);
					//如果修改接口的系统id后，要将接口节点添加到对应系统的下面
					if(!newsysid.equals(oldsysid))
					{
						// The node is moved under the node whose code is the new sys_id followed
						// by 000. For example, sys_id 12 looks up node code 12000. If no such node
						// exists, it goes under the root.
						node.removeFromParent();
						DefaultMutableTreeNode newParentNode=service_tree.getParentNodeByChildCode(newsysid+"000");
						if(newParentNode==null)
						{
							newParentNode=(DefaultMutableTreeNode)service_tree.getModel().getRoot();
						}
						newParentNode.add(node);
					}
					
					//让jtree去刷重选中接口节点
					service_tree.scrollPathToVisible(new TreePath(node.getPath()));
					// Scrolls to, selects and repaints the node so the tree shows its new label
					// and position.
					service_tree.setSelectionPath(new TreePath(node.getPath()));
					service_tree.updateUI();

					//在右侧面板中展示新修改的接口信息
					parentPanel.setData4DispCard(serviceInfoArr);
					
					// 关闭修改窗口
					dispose();
				} catch (Exception ex) {
					// Any failure, whether in the update or in the tree changes, shows an error
					// box and leaves the dialog open.
					ex.printStackTrace();
					MessageBox msg = new MessageBox("修改数据失败，请检查!",
							2, 1);
					msg.setVisible(true);
				}
			}

		});

		// Closes without saving or touching the tree.
		btn_cancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// 关闭窗口
				dispose();
			}

		});
	}

	/**
	 * 检查输入的数据
	 */
	private boolean checkValue(XMLData inputData) {
		// Checks jndiname, name, interface class, url and type, in that order. The first empty
		// field shows a message, gets focus and makes the method return false. service_code and
		// sys_id are not checked.
		String jndiname = inputData.get("service_jndiname").toString();
		if (jndiname == null || jndiname.equals("")) {
			MessageBox msg = new MessageBox("JNDI不能为空！",
					2, 1);
			msg.setVisible(true);
			((FTextField) this.card_modifyservice.getSubControl("service_jndiname")).setFocus();
			return false;
		}
		String interfacename = inputData.get("service_name").toString();
		if (interfacename == null
				|| interfacename.equals("")) {
			MessageBox msg = new MessageBox("接口名称不能为空！",
					2, 1);
			msg.setVisible(true);
			((FTextField) this.card_modifyservice.getSubControl("service_name")).setFocus();
			return false;
		}
		String interfacec = inputData.get("service_interfaceclass").toString();
		if (interfacec == null
				|| interfacec.equals("")) {
			MessageBox msg = new MessageBox("接口类不能为空！",
					2, 1);
			msg.setVisible(true);
			((FTextField) this.card_modifyservice.getSubControl("service_interfaceclass")).setFocus();
			return false;
		}
		String url = (String) inputData.get("service_url");
		if (url == null || url.equals("")) {
			MessageBox msg = new MessageBox("接口地址不能为空！",
					2, 1);
			msg.setVisible(true);
			((FTextField) this.card_modifyservice.getSubControl("service_url")).setFocus();
			return false;
		}
		String type = inputData.get("service_type").toString();
		if (type == null || type.equals("")) {
			MessageBox msg = new MessageBox("接口类型不能为空！",
					2, 1);
			msg.setVisible(true);
			((FTextField) this.card_modifyservice.getSubControl("service_type")).setFocus();
			return false;
		}
		return true;
	}

}
