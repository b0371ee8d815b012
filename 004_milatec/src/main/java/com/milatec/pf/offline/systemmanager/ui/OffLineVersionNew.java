/*
 * Modal dialog that creates a new version record, using the same XML form as editing and
 * prefilling it from the tree's selection when there is one. mouseClicked dispatches button clicks
 * by control id; the pathUrl button stores the chosen file in fileName. On OK that file is read
 * through FieldUpload and passed to downloadField. The form is then validated, given a fresh
 * version_id and saved. A new node labelled "sys_id version_name" is added to the tree under the
 * node found for its sys_id, or under the root. The constructor shows the dialog and returns only
 * after it closes.
 */
package com.milatec.pf.offline.systemmanager.ui;

import com.milatec.pf.control.FButton;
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
import com.milatec.pf.offline.systemmanager.operation.TableSetOperation;
import com.milatec.pf.util.Tools;
import com.milatec.pf.util.UUIDRandom;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.KeyStroke;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class OffLineVersionNew extends JDialog {

	private static final long serialVersionUID = 1L;

	private FTree tree = null;

	private OffLineVersionManagerPanel parentPanel = null;

	private FPanel panel_version = null;

	private FCard card_version = null;
	
	private TableSetOperation tableSet = new TableSetOperation();
	/**
	 * Set by createSysAction after a successful save; mouseClicked then reads it to build the tree
	 * node and refresh the display card.
	 */
	private XMLData xmlData = null;
	private FTextField version_url = null;
	/**
	 * Changed only by the pathUrl button, and this is what OK reads; a path typed into version_url
	 * is not used here.
	 */
	String fileName = "";
	String scriptName = "";
	AddVersionn ios = new AddVersionn();

	public OffLineVersionNew(JFrame f,
			OffLineVersionManagerPanel parentPanel, FTree tree) {
		super(f, "增加版本信息", true);
		this.parentPanel = parentPanel;
		this.tree = tree;

		try {
			jbInit();
		} catch (Exception x) {
			LogClient.error(x.getMessage());
		}
	}

	public void jbInit() {
		try {
			UIControlFactory factory = new UIControlFactory(
					"com/milatec/pf/offline/systemmanager/xml/OffLineVersionEdit.xml", true);
			panel_version = (FPanel) factory.createControlById("panel_version");
			getContentPane().add(panel_version);

			card_version = (FCard) panel_version.getSubControl("card_version");
			// The selected record serves only as a starting point; validation later gives the new
			// record its own version_id.
			XMLData copyData = tree.getSelectedData();
			if (copyData != null) {
				card_version.setData(copyData);
			}
			// Holds the chosen path for display; saving replaces the value with scriptName.
			version_url = (FTextField)card_version.getSubControl("version_url");
			
			List btn = UITools.getControlByType(this, "button");

			for (int i = 0; i < btn.size(); i++) {
				((FButton) btn.get(i)).addMouseListener(new RefMouseAdapter(
						this));
			}

			FButton btn_ok = (FButton) panel_version.getSubControl("btn_ok");
			btn_ok.registerKeyboardAction(new RefActionListener(this),
					KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, false),
					JComponent.WHEN_IN_FOCUSED_WINDOW);

		} catch (Exception e) {
			LogClient.error(e.getMessage());
		}

		this.setResizable(false);
		this.setSize(300, 250);
		Tools.centerWindow(this);
		this.setVisible(true);
	}

	public void mouseClicked(MouseEvent e) {
		String id = "";
		// Non-left clicks leave id empty and fall through every branch.
		if (e.getButton() == MouseEvent.BUTTON1) {
			// the clicked control is identified by its getId() value
			try {
				Method m = e.getSource().getClass().getMethod("getId", null);
				id = (String) m.invoke(e.getSource(), null);
			} catch (Exception e1) {
				LogClient.error(e1.getMessage());
				return;
			}
		}
		if (id.equalsIgnoreCase("btn_ok")) {
			try {
				// With no file chosen, fileName is still "" and is passed as it is.
				FieldUpload fieldUpload = new FieldUpload(fileName);
				scriptName =tableSet.downloadField(fieldUpload.read());
				if (!createSysAction())
					return;

				DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) tree
						.getModel().getRoot();

				String sys_id = (String) xmlData.get("sys_id");
				String version_name = (String)xmlData.get("version_name");
				PfTreeNode pfNode = new PfTreeNode();
				pfNode.setShowContent(sys_id + " " + version_name);
				pfNode.setValue(sys_id);
				pfNode.setCustomerObject(xmlData);

				DefaultMutableTreeNode newActionNode = new DefaultMutableTreeNode(
						pfNode);

				DefaultMutableTreeNode parentNode = tree
						.getParentNodeByChildCode(sys_id);

				// When no existing node matches this sys_id, the version is placed directly under
				// the root.
				if (parentNode == null) {
					parentNode = rootNode;
				}
				parentNode.add(newActionNode);
				// Redraws the tree so the added child appears before it is scrolled to and
				// selected.
				tree.updateUI();
				tree.scrollPathToVisible(new TreePath(newActionNode.getPath()));
				tree.setSelectionPath(new TreePath(newActionNode.getPath()));
				parentPanel.setData4DispCard(xmlData);
				MessageBox msg = new MessageBox("数据创建成功", 2,
						1);
				msg.setVisible(true);
				this.dispose();
			} catch (Exception ex) {
				ex.printStackTrace();
				// Shows the wrapped cause's message when there is one, as the outer exception's
				// message may carry less detail.
				String detail = ex.getCause() != null ? ex.getCause().getMessage() : ex.getMessage();
				MessageBox msg = new MessageBox("创建数据失败，请检查!", detail, 2, 1);
				msg.setVisible(true);
			}
		} else if (id.equalsIgnoreCase("btn_cancel")) {
			this.dispose();
		}else if (id.equalsIgnoreCase("pathUrl")) {
			try {
				fileName = ios.addOB(this);
				version_url.setValue(fileName);

			} catch (Exception ex) {
				LogClient.error(ex.getMessage());
				MessageBox msg = new MessageBox("选择文件失败，请重新选择!", 2,
						1);
				msg.setVisible(true);
			}
		}
	}

	public boolean createSysAction() throws Exception {
		XMLData newCardData = card_version.getData();
		if (!inputValidated(newCardData))
			return false;
		
			// Replaces the picked path with the downloadField result before saving.
			newCardData.put("version_url",scriptName);
			tableSet.saveorUpdateVersion(newCardData);
			xmlData = newCardData;
			// Adds the data to the tree only; the visible node is built separately in
			// mouseClicked.
			tree.addData(newCardData);
		
			return true;
	}

	private boolean inputValidated(XMLData newCardData) {
		String sysid = (String) newCardData.get("last_ver_num");

		if (sysid == null || sysid.equals("")) {
			MessageBox msg = new MessageBox("执行顺序号不能为空！", 2,
					1);
			msg.setVisible(true);
			((FTextField) panel_version.getSubControl("last_ver_num"))
					.setFocus();
			return false;
		}
		// Always checked here, as a new record has no previous number that could match itself.
		boolean exist = parentPanel.isActionCodeExist(sysid);
		if (exist) {
			MessageBox msg = new MessageBox("已存在相同执行顺序号！", 2,
					1);
			msg.setVisible(true);
			((FTextField) panel_version.getSubControl("last_ver_num"))
					.setFocus();
			return false;
		}
		String sysName = (String) newCardData.get("sys_id");
		if (sysName == null || "".equals(sysName)) {
			MessageBox msg = new MessageBox("子系统编号不能为空！", 2,
					1);
			msg.setVisible(true);
			((FTextField) panel_version.getSubControl("sys_id")).setFocus();
			return false;
		}
		// Generated only after every check passes, so each OK attempt that passes validation gets
		// a fresh id.
		newCardData.put("version_id",UUIDRandom.generate());
		return true;
	}

	
}
