/*
 * Runs the modal dialog that creates or edits a user subsystem and the set of application modules
 * assigned to it. init_ui builds the controls from an XML layout. init_data fills a check-box
 * table with every module from UISysAppOperation and pre-ticks rows. savedata validates the form,
 * may ask whether module menus should be merged, saves through UISysUserSysOperation and then
 * updates the owning panel's tree and display card. The isNew flag, fixed at construction, chooses
 * the window title, whether the ID can be edited, and whether savedata takes the add path or the
 * modify path.
 */
package com.milatec.pf.framework.systemmanager.sysusersys.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FCheckBox;
import com.milatec.pf.control.FImageChooser;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.PfTreeNode;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.control.table.FTableModel;
import com.milatec.pf.dictionary.control.FCard;
import com.milatec.pf.framework.systemmanager.sysapp.ui.UISysAppOperation;
import com.milatec.pf.util.CheckNumber;
import com.milatec.pf.util.Tools;
import com.milatec.pf.util.XMLData;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * Modal dialog whose isNew flag chooses between adding and modifying. On a successful save it
 * writes back into mainPanel's tree_sysUserSys, so it depends on that panel's tree holding
 * PfTreeNode user objects.
 */
public class UISysUserSysEditDialog extends JDialog {

    private static final long serialVersionUID = -7084909321567660291L;
    /**
     * Record of the subsystem being edited, or null. When present, its fields fill the card and
     * its sysusersysapp list (XMLData rows carrying sys_id) decides which module rows start
     * ticked.
     */
    private XMLData selectdata = null;
    private FTextField user_sys_id = null;
    private FTextField user_sys_name = null;
    private FImageChooser welcome_img = null;
    private FImageChooser login_img = null;
    private FCheckBox is_desktop_link = null;

    private FButton btn_ok = null;
    private FButton btn_cancel = null;

    /**
     * Check-box table of all modules. Each row is built in init_data with sys_id, sys_idname (id
     * and name joined by a space) and sys_desc.
     */
    private FTable moudle_table = null;

    /**
     * Persists add, modify and delete, and answers whether an ID already exists; savedata is its
     * only user here.
     */
    private UISysUserSysOperation sysUserSysOperation = new UISysUserSysOperation();
    /**
     * Used only in init_data to list every module for the table.
     */
    private UISysAppOperation sysAppOperation = new UISysAppOperation();
    /**
     * Owning panel: after a save its tree, display card and button state are refreshed.
     */
    private UISysUserSysMainPanel mainPanel = null;

    private FPanel panel_sysusersysedit = null;
    /**
     * true = add a new subsystem, false = modify the one described by selectdata and currently
     * selected in the tree.
     */
    private boolean isNew = true;

    /**
     * 数据显示互用的dispCard
     */
    private FCard card_sysusersysedit = null;

    /**
     * The init calls must keep this order. init_action attaches listeners to buttons that init_ui
     * looks up, and init_data fills the table and card that init_ui creates. The super call sets
     * the add title, which init_ui replaces when isNew is false.
     */
    public UISysUserSysEditDialog(JFrame frame, XMLData selectdata,
                                  UISysUserSysMainPanel mainPanel, boolean isNew) {
        super(frame, "新增子系统", true);
        this.selectdata = selectdata;
        this.mainPanel = mainPanel;
        this.isNew = isNew;
        init_ui();
        init_action();
        init_data();
    }

    /**
     * 需要显示的控件都取出来
     */
    private void init_ui() {
        // Any failure while building the controls is caught and shown in a message box instead of
        // being thrown to the caller.
        try {
            this.setModal(true);
            // Controls are looked up by their id in the layout XML, so every id used below must
            // exist there with the type it is cast to.
            UIControlFactory factory = new UIControlFactory(
                    "com/milatec/pf/framework/systemmanager/sysusersys/ui/UISysUserSysEdit.xml",
                    true);

            panel_sysusersysedit = (FPanel) factory
                    .createControlById("panel_sysusersysedit");

            user_sys_id = (FTextField) panel_sysusersysedit
                    .getSubControl("user_sys_id");

            user_sys_name = (FTextField) panel_sysusersysedit
                    .getSubControl("user_sys_name");

            welcome_img = (FImageChooser) panel_sysusersysedit
                    .getSubControl("welcome_img");

            login_img = (FImageChooser) panel_sysusersysedit
                    .getSubControl("login_img");

            is_desktop_link = (FCheckBox) panel_sysusersysedit
                    .getSubControl("is_desktop_link");

            moudle_table = (FTable) panel_sysusersysedit
                    .getSubControl("moudle_table");
            // Enforces the default modules on every click in the table body. If a row with sys_id
            // 001, 007 or 003 is unticked after the click, a message is shown and the row is
            // ticked again, so these rows cannot be cleared with the mouse.
            moudle_table.addTableBodyMouseListener(new MouseListener() {

                public void mouseClicked(MouseEvent e) {

                    FTableModel model = (FTableModel) moudle_table.getModel();
                    XMLData data = moudle_table.getCurrentRow();
                    // The row under the click, read after the table has applied the click, so the
                    // check below sees the new check-box state.
                    String sys_id = data.get("sys_id").toString();

                    int row = moudle_table.getCurrentRowIndex();
                    if (sys_id.equals("001") || sys_id.equals("007") || sys_id.equals("003")) {

                        if (!model.isCheckBoxSelectedAtRow(row)) {
                            MessageBox msg = new MessageBox(
                                    "不能选掉系统默认设置的子系统", 1,
                                    1);
                            msg.setVisible(true);
                            model.setCheckBoxSelectedAtRow(row, true);
                        }
                    }

                }

                // The remaining MouseListener methods exist only to satisfy the interface and do
                // nothing.
                public void mouseEntered(MouseEvent e) {

                }

                public void mouseExited(MouseEvent e) {

                }

                public void mousePressed(MouseEvent e) {

                }

                public void mouseReleased(MouseEvent e) {

                }

            });

            // Alt+O triggers OK and Alt+C triggers cancel.
            btn_ok = (FButton) panel_sysusersysedit.getSubControl("btn_ok");
            btn_ok.setMnemonic(KeyEvent.VK_O);
            btn_cancel = (FButton) panel_sysusersysedit
                    .getSubControl("btn_cancel");
            btn_cancel.setMnemonic(KeyEvent.VK_C);

            card_sysusersysedit = (FCard) panel_sysusersysedit
                    .getSubControl("card_sysusersysedit");
            getContentPane().setLayout(new BorderLayout());
            getContentPane().add(panel_sysusersysedit, BorderLayout.CENTER);
            // When editing, the ID field is locked: savedata uses that ID to load the stored
            // record and to find the tree node, so it must not change.
            if (isNew) {
                this.setTitle("新增子系统");
            } else {
                this.setTitle("修改子系统");
                user_sys_id.setEditable(false);
            }
            this.setResizable(false);
            this.setSize(600, 500);
            Tools.centerWindow(this);

        } catch (Exception e) {
            MessageBox msg = new MessageBox("界面初始化发生错误：" + e.toString(),
                    1, 1);
            msg.setVisible(true);
        }
    }

    /**
     * 初始化 ACTION LISTENER
     */
    private void init_action() {
        // OK runs savedata. The dialog is hidden only on a successful save, because every
        // validation failure returns early and leaves it open.
        btn_ok.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                savedata();

            }
        });

        btn_cancel.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                // Cancel hides the dialog without saving anything, which ends the modal wait of
                // the code that showed it.
                UISysUserSysEditDialog.this.setVisible(false);
            }
        });
    }

    /**
     * Rebuilds every module from findAllSysApp as a fresh XMLData holding only sys_id, sys_idname
     * and sys_desc, so the table rows do not share objects with the lookup result. For example,
     * sys_id "012" with sys_name "Stock" becomes sys_idname "012 Stock". It then ticks rows in one
     * of the ways below.
     */
    private void init_data() {
        List data = new ArrayList();

        List module = sysAppOperation.findAllSysApp();
        for (Iterator itr = module.iterator(); itr.hasNext(); ) {
            XMLData tmp = (XMLData) itr.next();
            String sys_id = (String) tmp.get("sys_id");
            String sys_name = (String) tmp.get("sys_name");
            String sys_desc = (String) tmp.get("sys_desc");

            tmp = new XMLData();
            tmp.put("sys_id", sys_id);
            tmp.put("sys_idname", sys_id + " " + sys_name);
            tmp.put("sys_desc", sys_desc);

            data.add(tmp);

        }
        moudle_table.setData(data);

        // Editing case: the card shows the record and its assigned modules are ticked. The same
        // branch with isNew true skips that ticking and falls into the default-ticking block
        // below.
        if (selectdata != null) {
            card_sysusersysedit.setData(selectdata);
            List sysusersysapp = (List) selectdata.get("sysusersysapp");
            FTableModel model = (FTableModel) moudle_table.getModel();

            // Number of table rows, used as the bound for every scan of the table in this branch.
            int row = moudle_table.getRowCount();
            for (Iterator itr = sysusersysapp.iterator(); itr.hasNext(); ) {
                XMLData tmp_select = (XMLData) itr.next();
                String sys_id_data = (String) tmp_select.get("sys_id");

                // Linear scan for the row with a matching sys_id. It breaks at the first match, so
                // the cost is assigned modules × table rows.
                for (int j = 0; j < row; j++) {
                    XMLData tmp_row = (XMLData) moudle_table.getDataByIndex(j);
                    if (((String) tmp_row.get("sys_id")).equals(sys_id_data)) {

                        if (!isNew) {

                            model.setCheckBoxSelectedAtRow(j, true);
                        }

                        break;
                    }

                }

            }

            if (!isNew) {
                user_sys_id.setEditable(false);
            } else {
                // New IDs must start with 9 (savedata checks this), so the field is pre-filled
                // with that digit.
                user_sys_id.setValue("9");
                boolean sys_id_001 = false;
                boolean sys_id_002 = false;
                boolean sys_id_003 = false;

                // Ticks rows 001, 007 and 003. The flags let the scan stop at the first other row
                // reached once all three are found. The flag named sys_id_002 tracks row 007.
                for (int j = 0; j < row; j++) {
                    XMLData tmp_row = (XMLData) moudle_table.getDataByIndex(j);
                    if (((String) tmp_row.get("sys_id")).equals("001")) {
                        model.setCheckBoxSelectedAtRow(j, true);
                        sys_id_001 = true;
                    } else if (((String) tmp_row.get("sys_id")).equals("007")) {
                        model.setCheckBoxSelectedAtRow(j, true);
                        sys_id_002 = true;
                    } else if (((String) tmp_row.get("sys_id")).equals("003")) {
                        model.setCheckBoxSelectedAtRow(j, true);
                        sys_id_003 = true;
                    } else {
                        if (sys_id_001 && sys_id_002 && sys_id_003) {
                            break;
                        }
                    }
                }
                return;
            }
        } else {
            // No record was passed: same defaults as a new subsystem, with the ID pre-filled with
            // 9 and rows 001, 007 and 003 ticked.
            user_sys_id.setValue("9");
            int row = moudle_table.getRowCount();
            FTableModel model = (FTableModel) moudle_table.getModel();
            boolean sys_id_001 = false;
            boolean sys_id_007 = false;
            boolean sys_id_003 = false;
            for (int j = 0; j < row; j++) {
                XMLData tmp_row = (XMLData) moudle_table.getDataByIndex(j);
                if (((String) tmp_row.get("sys_id")).equals("001")) {
                    model.setCheckBoxSelectedAtRow(j, true);
                    sys_id_001 = true;
                } else if (((String) tmp_row.get("sys_id")).equals("007")) {
                    model.setCheckBoxSelectedAtRow(j, true);
                    sys_id_007 = true;
                } else if (((String) tmp_row.get("sys_id")).equals("003")) {
                    model.setCheckBoxSelectedAtRow(j, true);
                    sys_id_003 = true;
                } else {
                    if (sys_id_001 && sys_id_003 && sys_id_007) {
                        break;
                    }
                }
            }
        }
    }

    /**
     * 保存
     */
    public void savedata() {
        // Validates the input in a fixed order and, at the first failure, shows a message, moves
        // focus to the field and returns. It then adds or modifies the subsystem, updates the tree
        // and finally reports success.
        XMLData data = new XMLData();
        String img = null;
        String loginimg = null;
        String user_sys_id_data = (String) this.user_sys_id.getValue();

        img = (String) this.welcome_img.getValue();
        loginimg = (String) this.login_img.getValue();

        // A null ID stops the save. Non-numeric and over-long IDs are rejected next.
        if (user_sys_id_data == null) {
            new MessageBox("用户子系统id不能为空", 0,
                    1).show();
            this.user_sys_id.setFocus();
            return;
        } else if (!CheckNumber.isNumber(user_sys_id_data)) {
            MessageBox msg = new MessageBox("用户子系统只能为大于0的数字",
                    1, 1);
            msg.setVisible(true);
            this.user_sys_id.setFocus();
            return;
        } else if (user_sys_id_data.length() > 3) {
            MessageBox msg = new MessageBox("用户子系统id长度只能为3",
                    1, 1);
            msg.setVisible(true);
            this.user_sys_id.setFocus();
            return;
        }
        else if (isNew && (user_sys_id_data.length() % 3) != 0)	// 新增
		{
			new MessageBox("用户子系统id默认使用3位一段，请重新填写", 0, 1).show();
			this.user_sys_id.setFocus();
			return;
		}

        // The ticked rows must include sys_id 001 and 003. Row 007 is not checked here; only the
        // mouse listener keeps it ticked.
        List select_moudleTable_tmp = moudle_table.getSelectedDataByCheckBox();

        Iterator itr_tmp = select_moudleTable_tmp.iterator();
        boolean has_platform = false;
        boolean has_report = false;
        while (itr_tmp.hasNext()) {
            XMLData tmp_XMLData = (XMLData) itr_tmp.next();

            String tmp_sysId = (String) tmp_XMLData.get("sys_id");

            if (tmp_sysId.equals("001")) {
                has_platform = true;
            }
            if (tmp_sysId.equals("003")) {
                has_report = true;
            }

        }
        if (!has_platform) {
            new MessageBox("模块中编号为“001”的模块为必选项，请选中", 0,
                    1).show();
            this.user_sys_id.setFocus();
            return;
        }
        if(!has_report){
            new MessageBox("模块中编号为“003”的模块为必选项，请选中", 0,
					1).show();
			this.user_sys_id.setFocus();
			return;
        }

        // Only a new ID must start with 9 and must not be reported as existing by
        // checkSysUserSysBySysId. An edited ID is locked and already stored.
        if (isNew)
		{
			if(!user_sys_id_data.startsWith("9"))
			{
				new MessageBox("此用户子系统ID必须以9开头，请设置", 0, 1).show();
				this.user_sys_id.setFocus();
				return;
			}

			if (sysUserSysOperation.checkSysUserSysBySysId(user_sys_id_data))
			{
				new MessageBox("此用户子系统id已经存在，请重新填写", 0, 1).show();
				this.user_sys_id.setFocus();
				return;
			}
		}

        // data collects the fields passed to the add/modify call. If a later check returns early,
        // it is simply discarded.
        data.put("user_sys_id", user_sys_id_data);
        data.put("welcome_img", img);
        data.put("login_img", loginimg);

        String user_sys_name_data = (String) this.user_sys_name.getValue();

        // A null or empty name stops the save.
        if (user_sys_name_data == null || "".equals(user_sys_name_data)) {
            new MessageBox("用户子系统名不能为空", 0,
                    1).show();
            this.user_sys_name.setFocus();
            return;
        }

        data.put("user_sys_name", user_sys_name_data);

        // 欢迎图片路径
        String welImage = welcome_img.getValue() == null ? "" : welcome_img
                .getValue().toString();
        if (!welImage.equals("")) {
            if (welImage.length() > 150) {
                new MessageBox("欢迎图片路径过长", 0,
                        1).show();

                welcome_img.setFocus();
                return;
            }
        }

        // 登录图片路径
        loginimg = login_img.getValue() == null ? "" : login_img.getValue().toString();
        if (!loginimg.equals("")) {
            if (loginimg.length() > 150) {
                new MessageBox("登录图片路径过长", 0,
                        1).show();
                login_img.setFocus();
                return;
            }
        }

        // Ticked rows again, now used both to save and to build the merge prompt.
        List moudle_table_data = moudle_table.getSelectedDataByCheckBox();

        // message stays null when there is nothing to merge, in which case no prompt is shown.
        // sys_ids_remove is filled only on the modify path.
        StringBuffer message = null;
        List sys_ids_remove = new ArrayList();
        if (isNew) {

            // Add path: every ticked module whose sys_id does not start with "0" is listed by its
            // sys_idname. For example, ticked 001, 003 and 902 list only "902 …".
            List sys_ids = new ArrayList();

            // 合并时会涉及到相关模块菜单的合并，需要给出提示
            if (moudle_table_data != null && moudle_table_data.size() > 0) {

                for (Iterator itr = moudle_table_data.iterator(); itr.hasNext(); ) {
                    XMLData tmp = (XMLData) itr.next();

                    String sys_id = tmp.get("sys_id").toString();
                    String user_sys_name = tmp.get("sys_idname").toString();

                    if (!sys_id.startsWith("0")) {
                        sys_ids.add(user_sys_name);
                    }
                }
                if (sys_ids.size() > 0) {
                    // Each name is wrapped in brackets followed by a comma, then the last comma is
                    // deleted. Names A and B give "您已将【A】,【B】" followed by the question text.
                    message = new StringBuffer("您已将");
                    for (int i = 0; i < sys_ids.size(); i++) {
                        String value = sys_ids.get(i).toString();
                        message.append("【" + value + "】" + ",");
                    }
                    message.deleteCharAt(message.length() - 1);
                    message.append("子系统合并到了此系统下,功能菜单将一起合并,选择“否”只会合并子系统不会合并菜单,是否继续?");
                }

            }

            MessageBox messageBox = null;
            // The question box appears only when there is something to merge. addUserSys gets true
            // as its third argument only when the box returns result 1; otherwise, or with no box
            // at all, it gets false.
            if (message != null) {
                messageBox = new MessageBox(message.toString(), message
                        .toString(), 3,
                        3, true);
                messageBox.setVisible(true);
            }
            if (messageBox != null) {
                if (messageBox.result == 1) {
                    sysUserSysOperation.addUserSys(moudle_table_data, data,
                            true);
                } else {
                    sysUserSysOperation.addUserSys(moudle_table_data, data,
                            false);
                }
            } else {
                sysUserSysOperation.addUserSys(moudle_table_data, data, false);
            }
            // Hidden before the tree is updated, so the main window is visible when the new node
            // is selected.
            setVisible(false);

            // 改变JTree
            DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) mainPanel.tree_sysUserSys
                    .getModel().getRoot();
            PfTreeNode pfNode = new PfTreeNode();
            pfNode.setShowContent(user_sys_id_data + " " + user_sys_name_data);
            pfNode.setValue(user_sys_id_data + " " + user_sys_name_data);
            data.put("sysusersysapp", moudle_table_data);
            pfNode.setCustomerObject(data);
            DefaultMutableTreeNode newMenuNode = new DefaultMutableTreeNode(
                    pfNode);
            String sysId = user_sys_id_data;
            DefaultMutableTreeNode parentNode = null;
            for (int i = 0; i < rootNode.getChildCount(); i++) {
                DefaultMutableTreeNode sysAppNode = (DefaultMutableTreeNode) rootNode
                        .getChildAt(i);
                PfTreeNode appNode = (PfTreeNode) sysAppNode.getUserObject();
                if (appNode.getValue().equalsIgnoreCase(sysId)) {
                    // 寻找父节点
                    parentNode = mainPanel.tree_sysUserSys
                            .getParentNodeByChildCode(sysAppNode,
                                    user_sys_id_data + " " + user_sys_name_data);
                    if (parentNode == null) {
                        parentNode = sysAppNode;
                    }
                    break;
                }
            }
            if (parentNode == null) {
                parentNode = rootNode;
            }
            // After adding, the tree is redrawn and the new node is scrolled to and selected, and
            // the display card is loaded for the new ID.
            parentNode.add(newMenuNode);
            mainPanel.tree_sysUserSys.updateUI();
            mainPanel.tree_sysUserSys.scrollPathToVisible(new TreePath(
                    newMenuNode.getPath()));
            mainPanel.tree_sysUserSys.setSelectionPath(new TreePath(newMenuNode
                    .getPath()));
            mainPanel.setData4DispCard(user_sys_id_data);
        } else {
            // Modify path: element 1 of getSysUserSys, if it is a List, holds the stored module
            // assignments that the ticked rows are compared against.
            if (moudle_table_data != null && moudle_table_data.size() > 0) {
                Iterator itr = moudle_table_data.iterator();

                List sys_ids = new ArrayList();
                String user_sys_id = (String) data.get("user_sys_id");

                List dataList = sysUserSysOperation
                        .getSysUserSys(user_sys_id);
                List sysUserSysApp = null;
                if (dataList != null && dataList.size() > 1) {
                    Object obj = dataList.get(1);
                    if (obj instanceof List) {
                        sysUserSysApp = (List) obj;
                    }
                }

                // Ticked non-"0" modules that are not stored yet are listed by sys_idname for the
                // merge prompt.
                while (itr.hasNext()) {
                    XMLData tmp = (XMLData) itr.next();

                    String sys_id = tmp.get("sys_id").toString();
                    String user_sys_name = tmp.get("sys_idname").toString();
                    if (!sys_id.startsWith("0")) {
                        boolean is_exists = false;
                        for (int i = 0; i < sysUserSysApp.size(); i++) {
                            XMLData sysUserSysAppData = (XMLData) sysUserSysApp
                                    .get(i);
                            String sys_id_temp = (sysUserSysAppData
                                    .get("sys_id") == null ? "" : sysUserSysAppData
                                    .get("sys_id").toString());
                            if (sys_id_temp.equalsIgnoreCase(sys_id)) {
                                is_exists = true;
                                break;
                            }
                        }
                        if (!is_exists) {
                            sys_ids.add(user_sys_name);
                        }
                    }
                }

                // Stored non-"0" modules that are no longer ticked are collected by sys_id into
                // sys_ids_remove. For example, stored 901 and 902 with 902 and 903 ticked give a
                // prompt naming 903 and a removal list of 901.
                for (int i = 0; i < sysUserSysApp.size(); i++) {
                    // A fresh iterator is needed for each stored row, because the inner while loop
                    // consumes it.
                    Iterator itrTemp = moudle_table_data.iterator();
                    boolean is_exists = false;
                    XMLData sysUserSysAppData = (XMLData) sysUserSysApp
                            .get(i);
                    String sys_id_temp = (sysUserSysAppData.get("sys_id") == null ? ""
                            : sysUserSysAppData.get("sys_id").toString());

                    if (!sys_id_temp.startsWith("0")) {
                        while (itrTemp.hasNext()) {
                            XMLData tmp = (XMLData) itrTemp.next();
                            String sys_id = tmp.get("sys_id").toString();
                            if (!sys_id.startsWith("0")) {
                                if (sys_id_temp
                                        .equalsIgnoreCase(sys_id)) {
                                    is_exists = true;
                                    break;
                                }
                            }
                        }

                        if (!is_exists) {
                            sys_ids_remove.add(sys_id_temp);
                        }
                    }
                }
                if (sys_ids.size() > 0) {
                    message = new StringBuffer("您已将");
                    for (int i = 0; i < sys_ids.size(); i++) {
                        String value = sys_ids.get(i).toString();
                        message.append("【" + value + "】" + ",");
                    }
                    message.deleteCharAt(message.length() - 1);
                    message.append("子系统合并到了此系统下,功能菜单将一起合并,选择取消只会合并子系统不会合并菜单,是否继续?");
                }
            }
            MessageBox messageBox = null;
            if (message != null && message.toString() != null) {
                messageBox = new MessageBox(message.toString(), message
                        .toString(), 3, 3, true);
                messageBox.setVisible(true);
            }
            // If the box returns result 1, modUserSys gets true. Any other answer gives false,
            // followed by deleteUsersys for the unticked modules. With no prompt, the flag is true
            // exactly when some stored modules were unticked.
            if (messageBox != null) {
                if (messageBox.result == 1) {
                    sysUserSysOperation.modUserSys(moudle_table_data, data,
                            true);
                } else {
                    sysUserSysOperation.modUserSys(moudle_table_data, data,
                            false);
                    if (sys_ids_remove.size() > 0) {
                        sysUserSysOperation.deleteUsersys(sys_ids_remove, data);
                    }
                }
            } else {
                if (sys_ids_remove.size() > 0) {
                    sysUserSysOperation.modUserSys(moudle_table_data, data,
                            true);
                } else {
                    sysUserSysOperation.modUserSys(moudle_table_data, data,
                            false);
                }
            }

            // Takes the currently selected tree node as the edited one. Its PfTreeNode label and
            // customer object are replaced with the new values.
            setVisible(false);
            // 修改节点展示内容
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) mainPanel.tree_sysUserSys
                    .getLastSelectedPathComponent();
            // Detached first so the node can be re-attached under the parent chosen below, which
            // may differ from its old one.
            node.removeFromParent();

            PfTreeNode newPfNode = (PfTreeNode) node.getUserObject();
            newPfNode.setShowContent(user_sys_id_data + " "
                    + user_sys_name_data);
            newPfNode.setValue(user_sys_id_data + " " + user_sys_name_data);
            data.put("sysusersysapp", moudle_table_data);
            newPfNode.setCustomerObject(data);

            // 改变JTree
            DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) mainPanel.tree_sysUserSys
                    .getModel().getRoot();
            DefaultMutableTreeNode newParentNode = null;
            for (int i = 0; i < rootNode.getChildCount(); i++) {
                DefaultMutableTreeNode sysAppNode = (DefaultMutableTreeNode) rootNode
                        .getChildAt(i);

                PfTreeNode appNode = (PfTreeNode) sysAppNode.getUserObject();

                // Same parent search as the add path, except that getParentNodeByChildCode
                // receives only the ID, not "id name". Without a match the node goes back under
                // the root.
                if (appNode.getValue().equalsIgnoreCase(user_sys_id_data)) {

                    // 寻找父节点
                    newParentNode = mainPanel.tree_sysUserSys
                            .getParentNodeByChildCode(sysAppNode,
                                    user_sys_id_data);
                    if (newParentNode == null) {
                        newParentNode = sysAppNode;
                    }
                    break;
                }
            }
            if (newParentNode == null) {
                newParentNode = rootNode;
            }
            // Re-attached, then scrolled to, selected and the tree redrawn. The display card is
            // then reloaded for the edited ID.
            newParentNode.add(node);
            mainPanel.tree_sysUserSys.scrollPathToVisible(new TreePath(node
                    .getPath()));
            mainPanel.tree_sysUserSys.setSelectionPath(new TreePath(node
                    .getPath()));
            mainPanel.tree_sysUserSys.updateUI();
            mainPanel.setData4DispCard(user_sys_id_data);
            mainPanel.setBtnState();
        }

        // 控制按钮状态
        mainPanel.setBtnState();
        if (isNew)
            new MessageBox("用户子系统添加成功！").show();
        else
            new MessageBox("用户子系统修改成功！").show();
    }
}
