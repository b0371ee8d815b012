/*
 * Modal dialog that edits the version record selected in the tree, using a form built from an XML
 * layout and filled from the tree's current selection. Mouse listeners are attached to every
 * button, and mouseClicked dispatches on the clicked control's id. On OK it reads the file named
 * in the version_url field through FieldUpload and passes the result to tableSet.downloadField. It
 * then validates the form, saves it, and refreshes the selected tree node and the parent panel's
 * display card. The constructor does all setup and ends by showing the modal dialog, so it returns
 * only after the dialog closes.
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

public class OffLineVersionModify extends JDialog {

  private static final long serialVersionUID = 1L;

  private FTree tree = null;

  private OffLineVersionManagerPanel parentPanel = null;

  private FPanel panel_version = null;

  private FCard card_version = null;

  /**
   * Selection as it was when the dialog opened; its version_id is carried into the save, and its
   * last_ver_num tells whether the number was changed.
   */
  private XMLData oldXmlData = null;
  
  private XMLData newXmlData = null;
  
  private FTextField version_url = null;
  
  private TableSetOperation tableSet = new TableSetOperation();
  
  String fileName = "";
  
  /**
   * Result of downloadField, written into version_url just before saving.
   */
  String scriptName = "";
  
  AddVersionn ios = new AddVersionn();
  
  public OffLineVersionModify(JFrame f,
			OffLineVersionManagerPanel parentPanel, FTree tree) {
		super(f, "修改版本信息", true);
		this.tree = tree;
		this.parentPanel = parentPanel;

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

			oldXmlData = tree.getSelectedData();
			card_version = (FCard) panel_version.getSubControl("card_version");

			// Fetched a second time so the card is filled while oldXmlData is kept as the
			// baseline; an empty selection leaves the form blank.
			XMLData copyData = tree.getSelectedData();
			if (copyData != null) {
				card_version.setData(copyData);
			}
			
			version_url = (FTextField)card_version.getSubControl("version_url");
			
			List btn = UITools.getControlByType(this, "button");

			for (int i = 0; i < btn.size(); i++) {
				((FButton) btn.get(i)).addMouseListener(new RefMouseAdapter(
						this));
			}

			FButton btn_ok = (FButton) panel_version.getSubControl("btn_ok");
			// Enter pressed anywhere in the focused dialog fires btn_ok, not just when the button
			// has focus.
			btn_ok.registerKeyboardAction(new RefActionListener(this),
					KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, false),
					JComponent.WHEN_IN_FOCUSED_WINDOW);

		} catch (Exception e) {
			LogClient.error(e.getMessage());
		}

		this.setResizable(false);
		this.setSize(300, 250);
		Tools.centerWindow(this);
		// Must stay last: a modal dialog blocks here until it is disposed, so setup placed after
		// this would run too late.
		this.setVisible(true);
	}

  public void mouseClicked(MouseEvent e) {
		String id = "";
		// Only left clicks resolve an id; any other button leaves id empty, so no branch below
		// matches.
		if (e.getButton() == MouseEvent.BUTTON1) {
			// the clicked control is identified by its getId() value
			try {
				// getId is looked up reflectively so any control type that has it works; if it is
				// missing, the click is logged and ignored.
				Method m = e.getSource().getClass().getMethod("getId", null);
				id = (String) m.invoke(e.getSource(), null);
			} catch (Exception e1) {
				LogClient.error(e1.getMessage());
				return;
			}
		}
		if (id.equalsIgnoreCase("btn_ok")) {
			try {
				String upFiled ="";
				// Reads the field rather than fileName, so a path already present in the loaded
				// data is used even if no new file was picked; an empty field gives "".
				if(version_url.getValue() != null && !version_url.getValue().equals("")){
					upFiled = version_url.getValue().toString();
				}
				
				FieldUpload fieldUpload = new FieldUpload(upFiled);
				scriptName = tableSet.downloadField(fieldUpload.read());
				
				// downloadField has already run at this point; if validation fails, the dialog
				// stays open for correction.
				if (!modifySysAction())
					return;

				String code = (String) newXmlData.get("sys_id");
				String name  = (String) newXmlData.get("version_name");

				DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree
						.getLastSelectedPathComponent();
				PfTreeNode newPfNode = (PfTreeNode) node.getUserObject();

				// Label is sys_id and version_name joined by a space, e.g. "S01" and "v2" show as
				// "S01 v2".
				newPfNode.setShowContent(code + " "
						+ name);
				newPfNode.setValue(code);
				tree.scrollPathToVisible(new TreePath(node.getPath()));
				tree.setSelectionPath(new TreePath(node.getPath()));
				tree.updateUI();
				parentPanel.setData4DispCard(newXmlData);
				this.dispose();
			} catch (Exception ex) {
				MessageBox msg = new MessageBox("修改数据失败，请检查!", 2,
						1);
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

  public boolean modifySysAction() throws Exception {
		XMLData newCardData = card_version.getData();
		// Keeps the selected record's id, so the saved data refers to the record that was opened.
		newCardData.put("version_id", oldXmlData.get("version_id"));
		if (!inputValidated(newCardData))
			return false ;

		// Set only after validation passes, replacing the path shown in the form with the
		// downloadField result.
		newCardData.put("version_url",scriptName);
		tableSet.saveorUpdateVersion(newCardData);
		tree.updateSelectedData(newCardData);
		newXmlData = newCardData;
		return true;
	}

  private boolean inputValidated(XMLData newCardData) {
	  
	  String actionCode = (String) newCardData.get("last_ver_num");
	  if (actionCode == null || actionCode.equals("")) {
		  MessageBox msg = new MessageBox("执行顺序号不能为空！",
				  2, 1);
		  msg.setVisible(true);
		  ((FTextField) panel_version.getSubControl("last_ver_num"))
		  .setFocus();
		  return false;
	  }
	  // Uniqueness is checked only when the number changed, so keeping "3" as "3" skips the
	  // lookup, while changing it to "4" asks parentPanel whether 4 is taken.
	  if (!actionCode.equals(oldXmlData.get("last_ver_num"))) {
		  boolean exist = parentPanel.isActionCodeExist(actionCode);
		  if (exist) {
			  MessageBox msg = new MessageBox("已存在相同执行顺序号！",
					  2, 1);
			  msg.setVisible(true);
			  ((FTextField) panel_version.getSubControl("last_ver_num"))
			  .setFocus();
			  return false;
		  }
	  }
	  String sysName = (String) newCardData.get("sys_id");
	  if (sysName == null || "".equals(sysName)) {
		  MessageBox msg = new MessageBox("子系统编号不能为空！",
				  2, 1);
		  msg.setVisible(true);
		  ((FTextField) panel_version.getSubControl("sys_id"))
		  .setFocus();
		  return false;
	  }
	  
	return true;
}

}
