/*
 * Shows a modal dialog that edits the node behind the activity shape selected on a Page. The
 * constructor calls jbInit, which copies the shape's node into tmp_node_info, builds the controls
 * from an XML layout, and fills the module, role, business operation and inspect rule tables and
 * the notice card from that copy before showing the dialog. While the dialog is open, button
 * clicks reach actionPerformed. It edits tmp_node_info's lists and refreshes the matching table
 * through the set…Table methods. Only when OK passes btnOkCheck and checkInspectTableDatas is
 * tmp_node_info merged with the edit card's data and set on the matching shape; Cancel just
 * disposes the dialog.
 */
package com.milatec.pf.workflow.systemmanager.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FCheckBox;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FIntegerField;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FTabbedPane;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.UITools;
import com.milatec.pf.control.ValueChangeEvent;
import com.milatec.pf.control.ValueChangeListener;
import com.milatec.pf.control.table.FBaseTableCellRenderer;
import com.milatec.pf.control.table.FBaseTableColumn;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.dictionary.control.FCard;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.UUIDRandom;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;
import com.milatec.pf.workflow.systemmanager.dto.DTOModuleNode;
import com.milatec.pf.workflow.systemmanager.dto.DTORoleNode;
import com.milatec.pf.workflow.systemmanager.dto.DTOWfNode;
import com.milatec.pf.workflow.systemmanager.dto.DTOWfNodeActionInspect;
import com.milatec.pf.workflow.systemmanager.dto.DTOWfNodeTollyActionType;
import com.milatec.pf.workflow.systemmanager.operation.UIWorkFlowDesignOperation;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JFrame;

/**
 * 工作流节点详细信息。
 */
public class UINodeNew
        extends JDialog implements ActionListener {

    private static final long serialVersionUID = -6551830594381013332L;

    /**
     * Backend operation object used to load the table list, to look up module and role details,
     * and to ask whether a module allows automatic handling.
     */
    private UIWorkFlowDesignOperation smop = new UIWorkFlowDesignOperation();

    private FPanel panel_Nodeedit = null;

    private FCard card_edit = null;

    private ActivityShape shape = null;

    /**
     * Placeholder instance. jbInit replaces this field and the three below with the controls of
     * the same id from the XML layout. The two table combo listeners then write the selected
     * table's id column into the matching text field.
     */
    private FTextField id_column_name = new FTextField();

    private FComboBox wf_table_name = new FComboBox();

    private FComboBox outer_table_name = new FComboBox();

    private FTextField outer_column_name = new FTextField();

    /**
     * 用于关联模块。
     */
    private FTable sysModuleTable;

    /**
     * 用于管理权限。
     */
    private FTable sysRoleTable;

    /**
     * 业务控制操作。
     */
    private FTable sysTollyTable;

    /**
     * 资金规则。
     */
    private FTable inspectTable = null;

    /**
     * Page whose selected shape is edited. It also supplies flow_info, which gives the default
     * workflow table and the WF_ID that OK checks and copies.
     */
    private Page page;

    /**
     * Rows from smop.getTables(), each a HashMap read by the keys table_code, table_name and
     * id_column_name. It is filled in jbInit and read by both table combo listeners.
     */
    List wf_table_list = new ArrayList();

    /**
     * Working copy of the node edited by this dialog. It is set on the shape only when OK passes
     * both checks, so Cancel leaves the shape holding its own node object.
     */
    public DTOWfNode tmp_node_info = new DTOWfNode();

    /**
     * 提醒。
     */
    private FCard noticeCard = null;

    /**
     * 是否发送邮件 1,发送 其它。
     */
    private FCheckBox sendMsgCheckBox = null;

    /**
     * 发送邮件时长。
     */
    private FIntegerField sendMsgTimeTxt = null;

    /**
     * 发送邮件时间单位。
     */
    private FComboBox sendMsgTimeUnitCbx = null;

    /**
     * 是否自动处理 1，自动 其它。
     */
    private FCheckBox autoAuditCheckBox = null;

    /**
     * 自动处理时长。
     */
    private FIntegerField autoAuditTimeTxt = null;

    /**
     * 自动处理时间单位。
     */
    private FComboBox autoAuditTimeUnitCbx = null;

    /**
     * Shows the node type from the card data; jbInit disables it so the type cannot be changed
     * here.
     */
    private FComboBox nodeType = null;

    private FButton btn_ok = null;

    private FButton btn_cancel = null;

    private FButton btn_add_module = null;

    private FButton btn_delete_module = null;

    private FButton btn_add_role = null;

    private FButton btn_delete_role = null;

    private FButton btn_add_tolly = null;

    private FButton btn_delete_tolly = null;

    private FButton btn_add_inspect = null;

    private FButton btn_delete_inspect = null;

    /**
     * Takes the shape to edit from page.getSelected(), which must be an ActivityShape, then builds
     * and shows the dialog. The dialog is created modal and jbInit ends with setVisible(true), so
     * the constructor returns only after the dialog is hidden or disposed.
     */
    public UINodeNew(JFrame frame, Page page) {
        super(frame, "定义节点信息", true);

        this.page = page;
        this.shape = ((ActivityShape) page.getSelected());
        try {
            jbInit();
        } catch (Exception e) {
            LogClient.error(e.getMessage());
        }
    }

    /**
     * Builds the dialog in one pass. An exception inside the try skips the rest of the setup
     * steps, but the sizing and display after the catch still run.
     */
    public void jbInit() {
        try {
            // Finds the activity whose shapeID matches the selected shape and copies its node into
            // tmp_node_info field by field and list by list, so edits land on the copy until OK.
            // The inspect list may be null and is guarded; the other lists are read directly. If
            // no activity matches, tmp_node_info stays a fresh DTOWfNode.
            for (int i = 0; i < page.getActivityList().size(); i++) {
                if (shape.shapeID == ((AbstractShape) page.getActivityList()
                        .get(i)).shapeID) {
                    DTOWfNode node_info = new DTOWfNode();
                    node_info = ((ActivityShape) page.getActivityList().get(i))
                            .getNode_info();
                    tmp_node_info.setWF_ID(node_info.getWF_ID());
                    tmp_node_info.setNODE_ID(node_info.getNODE_ID());
                    tmp_node_info.setNODE_CODE(node_info.getNODE_CODE());
                    tmp_node_info.setNODE_NAME(node_info.getNODE_NAME());
                    tmp_node_info.setNODE_TYPE(node_info.getNODE_TYPE());
                    tmp_node_info.setREMARK(node_info.getREMARK());
                    tmp_node_info.setWF_TABLE_NAME(node_info.getWF_TABLE_NAME());
                    tmp_node_info.setID_COLUMN_NAME(node_info.getID_COLUMN_NAME());
                    tmp_node_info.setGATHER_FLAG(node_info.getGATHER_FLAG());
                    tmp_node_info.setNODE_ID(node_info.getNODE_ID());
                    tmp_node_info.setOUTER_TABLE_NAME(node_info
                            .getOUTER_TABLE_NAME());
                    tmp_node_info.setOUTER_COLUMN_NAME(node_info
                            .getOUTER_COLUMN_NAME());
                    tmp_node_info.setRELATION_COLUMN_NAME(node_info.getRELATION_COLUMN_NAME());
                    tmp_node_info.setSEND_MSG_FLAG(node_info.getSEND_MSG_FLAG());
                    tmp_node_info.setSEND_MSG_TIME(node_info.getSEND_MSG_TIME());
                    tmp_node_info.setSEND_MSG_TIME_UNIT(node_info.getSEND_MSG_TIME_UNIT());
                    tmp_node_info.setAUTO_AUDIT_FLAG(node_info.getAUTO_AUDIT_FLAG());
                    tmp_node_info.setAUTO_AUDIT_TIME(node_info.getAUTO_AUDIT_TIME());
                    tmp_node_info.setAUTO_AUDIT_TIME_UNIT(node_info.getAUTO_AUDIT_TIME_UNIT());

                    node_info.getModule_list();

                    for (int j = 0; j < node_info.getModule_list().size(); j++) {
                        tmp_node_info.getModule_list().add((DTOModuleNode) node_info.getModule_list().get(j));
                    }

                    for (int j = 0; j < node_info.getRole_list().size(); j++) {
                        tmp_node_info.getRole_list().add((DTORoleNode) node_info.getRole_list().get(j));
                    }

                    for (int j = 0; j < node_info.getTolly_list().size(); j++) {
                        tmp_node_info.getTolly_list().add(
                                (DTOWfNodeTollyActionType) node_info
                                        .getTolly_list().get(j));
                    }                   

                    for (int j = 0;
                         node_info.getInspect_list() != null && j < node_info.getInspect_list().size();
                         j++) {
                        tmp_node_info.getInspect_list().add(
                                (DTOWfNodeActionInspect) node_info.getInspect_list().get(j));
                    }

                    break;
                }
            }

            // Builds the whole panel from the XML descriptor; every getSubControl id used below
            // must exist in that layout.
            UIControlFactory factory = new UIControlFactory(
                    "com/milatec/pf/workflow/systemmanager/xml/UINodeEdit.xml",
                    true);
            panel_Nodeedit = (FPanel) factory.createControl();
            getContentPane().add(panel_Nodeedit);
            // Removing a tab shifts the later tabs left, so removing index 1 twice drops the
            // second and third tabs. For type 003, three removals drop the second, third and
            // fourth tabs. Index 0 is kept in both cases.
            if (tmp_node_info.getNODE_TYPE().equals("001")) {
            	FTabbedPane moduleTab = (FTabbedPane) panel_Nodeedit
                .getSubControl("tabPane_sysmenuedit");
            	moduleTab.remove(1);
            	moduleTab.remove(1);
            }
            if (tmp_node_info.getNODE_TYPE().equals("003")) {
            	FTabbedPane moduleTab = (FTabbedPane) panel_Nodeedit
                .getSubControl("tabPane_sysmenuedit");
            	moduleTab.remove(1);
            	moduleTab.remove(1);
            	moduleTab.remove(1);
            }

            card_edit = (FCard) panel_Nodeedit.getSubControl("card_Nodeedit");

            wf_table_name = (FComboBox) panel_Nodeedit
                    .getSubControl("WF_TABLE_NAME");

            outer_table_name = (FComboBox) panel_Nodeedit
                    .getSubControl("OUTER_TABLE_NAME");

            id_column_name = (FTextField) panel_Nodeedit
                    .getSubControl("ID_COLUMN_NAME");

            outer_column_name = (FTextField) panel_Nodeedit
                    .getSubControl("OUTER_COLUMN_NAME");

            nodeType = (FComboBox) panel_Nodeedit.getSubControl("NODE_TYPE");

            // Buttons are looked up here only to set mnemonics; their click handling is attached
            // at the end of jbInit.
            btn_ok = (FButton) panel_Nodeedit.getSubControl("btn_ok");
            btn_ok.setMnemonic(KeyEvent.VK_O);

            btn_cancel = (FButton) panel_Nodeedit.getSubControl("btn_cancel");
            btn_cancel.setMnemonic(KeyEvent.VK_C);

            btn_add_module = (FButton) panel_Nodeedit
                    .getSubControl("btn_add_module");
            btn_add_module.setMnemonic(KeyEvent.VK_A);

            btn_delete_module = (FButton) panel_Nodeedit
                    .getSubControl("btn_delete_module");
            btn_delete_module.setMnemonic(KeyEvent.VK_R);

            btn_add_role = (FButton) panel_Nodeedit.getSubControl("btn_add_role");
            btn_add_role.setMnemonic(KeyEvent.VK_A);

            btn_delete_role = (FButton) panel_Nodeedit
                    .getSubControl("btn_delete_role");
            btn_delete_role.setMnemonic(KeyEvent.VK_R);

            btn_add_tolly = (FButton) panel_Nodeedit.getSubControl("btn_add_tolly");
            btn_add_tolly.setMnemonic(KeyEvent.VK_A);

            btn_delete_tolly = (FButton) panel_Nodeedit
                    .getSubControl("btn_delete_tolly");
            btn_delete_tolly.setMnemonic(KeyEvent.VK_R);
            
            btn_add_inspect = (FButton) panel_Nodeedit.getSubControl("btn_add_inspect");
            btn_add_inspect.setMnemonic(KeyEvent.VK_A);

            btn_delete_inspect = (FButton) panel_Nodeedit
                    .getSubControl("btn_delete_inspect");
            btn_delete_inspect.setMnemonic(KeyEvent.VK_R);

            panel_Nodeedit.getSubControl("btn_add_module");

            // Builds one reference model string shared by both table combos. It starts with "#"
            // and adds "+code#code name" for each table. For tables T1 Orders and T2 Items it
            // becomes "#+T1#T1 Orders+T2#T2 Items".
            wf_table_list = smop.getTables();
            String wf_table_model = "#";
            for (int tableIndex = 0; tableIndex < wf_table_list.size(); tableIndex++) {
                wf_table_model +=
                        "+"
                        + ((HashMap) wf_table_list.get(tableIndex))
                        .get("table_code").toString()
                        + "#"
                        + ((HashMap) wf_table_list.get(tableIndex))
                        .get("table_code").toString()
                        + " "
                        + ((HashMap) wf_table_list.get(tableIndex))
                        .get("table_name").toString();
            }

            wf_table_name.setRefModel(wf_table_model);
            wf_table_name.setEditable(true);

            nodeType.setEnabled(false);
            nodeType.setEditable(false);

            // When the inner table changes, the ID column is cleared and then set from the
            // id_column_name of the row whose table_code equals the new value. If no row matches,
            // it stays empty.
            wf_table_name.addValueChangeListener(new ValueChangeListener() {
                public void valueChanged(ValueChangeEvent vce) {
                    id_column_name.setValue(null);

                    for (int i = 0; i < wf_table_list.size(); i++) {
                        if (((HashMap) wf_table_list.get(i)).get("table_code")
                                .equals(wf_table_name.getValue().toString())) {
                            id_column_name
                                    .setValue(((HashMap) wf_table_list.get(i))
                                            .get("id_column_name").toString());
                        }
                    }

                }
            });

            outer_table_name.setRefModel(wf_table_model);
            // Same lookup as the inner table, but it writes the outer table's id column into
            // OUTER_COLUMN_NAME.
            outer_table_name.addValueChangeListener(new ValueChangeListener() {
                public void valueChanged(ValueChangeEvent vce) {
                    outer_column_name.setValue(null);
                    for (int i = 0; i < wf_table_list.size(); i++) {
                        if (((HashMap) wf_table_list.get(i)).get("table_code")
                                .equals(outer_table_name.getValue().toString())) {
                            outer_column_name
                                    .setValue(((HashMap) wf_table_list.get(i))
                                            .get("id_column_name").toString());
                        }
                    }
                }
            });

            // A node without an id gets one from the sequence SEQ_SYS_WF_ID before the card is
            // filled. The card and the inspect rows built on OK then carry that id.
            if (tmp_node_info.getNODE_ID() == null
                    || tmp_node_info.getNODE_ID().toString().equals("")) {
                tmp_node_info
                        .setNODE_ID(UUIDRandom.generateNumberBySeq("SEQ_SYS_WF_ID"));
            }

            // Pushes the copy's fields into the edit card; on OK, card_edit.getData() is copied
            // back into tmp_node_info.
            card_edit.setData(tmp_node_info.toXMLData());

            // If the node has no workflow table but the flow has one, the flow's table and ID
            // column become the defaults. The ID column is set after the table, so the flow's
            // value is the one that remains whatever the table listener wrote.
            if ((tmp_node_info.getWF_TABLE_NAME() == null || tmp_node_info
                    .getWF_TABLE_NAME().toString().equals(""))
                    && (page.flow_info.getWF_TABLE_NAME() != null && !page.flow_info
                            .getWF_TABLE_NAME().toString().equals(""))) {
                wf_table_name.setValue(page.flow_info.getWF_TABLE_NAME()
                        .toString());
                id_column_name.setValue(page.flow_info.getID_COLUMN_NAME()
                        .toString());
            }

            // Each table field is assigned before its set…Table call, because those methods write
            // their rows into the field.
            sysModuleTable = (FTable) panel_Nodeedit
                    .getSubControl("module_table");
            setModuleTable();

            sysRoleTable = (FTable) panel_Nodeedit
                    .getSubControl("role_table");
            setRoleTable();

            sysTollyTable = (FTable) panel_Nodeedit
                    .getSubControl("tolly_table");
            setTollyTable();

            noticeCard = (FCard) panel_Nodeedit.getSubControl("notice_card");
            sendMsgCheckBox = (FCheckBox) panel_Nodeedit.getSubControl("send_msg_flag");
            // Toggling the checkbox enables the message time controls, or disables and clears
            // them. The checkbox value is cast to Boolean.
            sendMsgCheckBox.addValueChangeListener(new ValueChangeListener() {
                public void valueChanged(ValueChangeEvent vce) {
                    setSendMsgTimeCompState((Boolean) sendMsgCheckBox.getValue());
                }
            });
            sendMsgTimeTxt = (FIntegerField) panel_Nodeedit.getSubControl("send_msg_time");
            sendMsgTimeUnitCbx = (FComboBox) panel_Nodeedit.getSubControl("send_msg_time_unit");

            autoAuditCheckBox = (FCheckBox) panel_Nodeedit.getSubControl("auto_audit_flag");
            autoAuditCheckBox.addValueChangeListener(new ValueChangeListener() {
                public void valueChanged(ValueChangeEvent vce) {
                    setAutoAuditCompState((Boolean) autoAuditCheckBox.getValue());
                }
            });
            autoAuditTimeTxt = (FIntegerField) panel_Nodeedit.getSubControl("auto_audit_time");
            autoAuditTimeUnitCbx = (FComboBox) panel_Nodeedit.getSubControl("auto_audit_time_unit");

            // Must run after the four time controls above are looked up, because it sets their
            // state through setSendMsgTimeCompState and setAutoAuditCompState.
            setNoticeCardData();

            inspectTable = (FTable) panel_Nodeedit.getSubControl("inspect_table");

            // The INSPECT_RULE_ID column edits through an InspectTreeAssistInput. Its renderer
            // gets the same reference model, so stored rule ids display through the model the
            // input uses.
            FBaseTableColumn inspectRuleCol = (FBaseTableColumn) panel_Nodeedit.getSubControl("INSPECT_RULE_ID");
            InspectTreeAssistInput inspectTreeAssis = new InspectTreeAssistInput();
            inspectRuleCol.addControl(inspectTreeAssis);
            ((FBaseTableCellRenderer) inspectRuleCol.getCellRenderer()).setRefModel(inspectTreeAssis.getRefModel());

            setInspectTable();

            // Every button found on the dialog reports to actionPerformed, which dispatches on the
            // button id.
            List btn = UITools.getControlByType(this, "button");
            for (int buttonIndex = 0; buttonIndex < btn.size(); buttonIndex++) {
                ((FButton) btn.get(buttonIndex)).addActionListener(this);
            }

        } catch (Exception e) {
            // A failure here is only printed, and the sizing and display below still run, so the
            // dialog can appear partly built.
            e.printStackTrace();
        }

        this.setResizable(false);

        // Centres a fixed 480 by 400 dialog; on a 1920 by 1080 screen it is placed at (720, 340).
        Toolkit kit = Toolkit.getDefaultToolkit(); // 定义工具包
        Dimension screenSize = kit.getScreenSize(); // 获取屏幕的尺寸
        this.setBounds((screenSize.width - 480) / 2,
                (screenSize.height - 400) / 2, 480, 400);
        // Because the dialog is modal, this call blocks until the dialog is disposed.
        this.setVisible(true);

    }

    /**
     * Dispatches on the clicked button's id, compared case-insensitively. Add buttons open a
     * chooser and then rebuild the matching table from tmp_node_info. Delete buttons remove
     * matching entries from tmp_node_info and rebuild the table. The inspect buttons work on the
     * table rows directly.
     */
    public void actionPerformed(ActionEvent e) {
        String id = "";
        id = ((FButton) e.getSource()).getId();

        if (id.equalsIgnoreCase("btn_ok")) {
            // Because of the &&, the inspect rows are validated and written into tmp_node_info
            // only after btnOkCheck passes. Either failure keeps the dialog open.
            if (btnOkCheck() && checkInspectTableDatas()) {
                try {
                    // A failed copy is only printed; the WF_ID assignment and the shape update
                    // below still run.
                    tmp_node_info
                            .copy(card_edit.getData());
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                // The node takes its WF_ID from the page's flow, which btnOkCheck has just
                // required to be non-empty.
                tmp_node_info.setWF_ID(page.getFlow_info().getWF_ID()
                        .toString());

                // Places the copy on the activity with the same shapeID and renames the shape to
                // the card's NODE_NAME.
                for (int i = 0; i < page.getActivityList().size(); i++) {
                    if (shape.shapeID == ((AbstractShape) page
                            .getActivityList().get(i)).shapeID) {

                        ((ActivityShape) page.getActivityList().get(i))
                                .setNode_info(tmp_node_info);

                        ((ActivityShape) page.getActivityList().get(i))
                                .setName(card_edit.getData().get("NODE_NAME")
                                        .toString());
                        break;
                    }
                }
                this.dispose();
            }
        } else if (id.equalsIgnoreCase("btn_cancel")) {
            this.dispose();
        } else if (id.equalsIgnoreCase("btn_add_module")) {
            new UISysModuleTreeDialog(Global.mainFrame, this);
            setModuleTable();
        } else if (id.equalsIgnoreCase("btn_add_role")) {
            new UISysRoleTreeDialog(
                    Global.mainFrame, this);
            setRoleTable();
        } else if (id.equalsIgnoreCase("btn_add_tolly")) {
            new UITollyDialog(Global.mainFrame, this);
            setTollyTable();
        } else if (id.equalsIgnoreCase("btn_delete_module")) {             
            // Only the first selected row is used. List entries whose MODULE_ID string equals that
            // row's MODULE_ID are removed, and the table is then rebuilt.
            if (sysModuleTable.getSelectedData().size() == 0) {
                return;
            }
            for (int j = 0; j < tmp_node_info.getModule_list().size(); j++) {
                if (((XMLData) sysModuleTable.getSelectedData().get(0)).get("MODULE_ID").toString().equals(
                        ((DTOModuleNode) tmp_node_info.getModule_list().get(j)).getMODULE_ID().toString())) {
                    tmp_node_info.getModule_list().remove(j);
                } 
            }

            setModuleTable();
        } else if (id.equalsIgnoreCase("btn_delete_role")) {
            // Same as the module case, matching on ROLE_ID.
            if (sysRoleTable.getSelectedData().size() == 0) {
                return;
            }
            for (int j = 0; j < tmp_node_info.getRole_list().size(); j++) {
                if (((XMLData) sysRoleTable.getSelectedData().get(0)).get("ROLE_ID").toString().equals(
                        ((DTORoleNode) tmp_node_info.getRole_list().get(j))
                            .getROLE_ID().toString())) {
                    tmp_node_info.getRole_list().remove(j);
                }
            }
            setRoleTable();
        } else if (id.equalsIgnoreCase("btn_delete_tolly")) {
            // A business operation entry matches only when both ACTION_TYPE_CODE and TOLLY_FLAG
            // equal the first selected row's values.
            if (sysTollyTable.getSelectedData().size() == 0) {
                return;
            }
            for (int j = 0; j < tmp_node_info.getTolly_list().size(); j++) {
                if (((XMLData) sysTollyTable.getSelectedData().get(0)).get("ACTION_TYPE_CODE").toString().equals(
                        ((DTOWfNodeTollyActionType) tmp_node_info.getTolly_list().get(j))
                            .getACTION_TYPE_CODE().toString())
                            && ((XMLData) sysTollyTable.getSelectedData().get(0)).get("TOLLY_FLAG").toString()
                                    .equals(
                                    ((DTOWfNodeTollyActionType) tmp_node_info.getTolly_list().get(j))
                                    .getTOLLY_FLAG().toString())) {
                    tmp_node_info.getTolly_list().remove(j);
                }
            }
            setTollyTable();
        } else if (id.equalsIgnoreCase("btn_add_inspect")) {
            // The blank row exists only in the table. checkInspectTableDatas turns table rows into
            // DTOs on OK and rejects rows left empty.
            inspectTable.addBlankRow();
        } else if (id.equalsIgnoreCase("btn_delete_inspect")) {
            // Removes the first DTO whose action type and rule id match the current row, then
            // deletes the selected table rows.
            XMLData inspectToBeDel = inspectTable.getCurrentRow();

            for (int j = 0; j < tmp_node_info.getInspect_list().size(); j++) {
                DTOWfNodeActionInspect inspectDto =
                        (DTOWfNodeActionInspect) tmp_node_info.getInspect_list().get(j);

                if (inspectToBeDel.get("ACTION_TYPE_CODE").equals(
                        inspectDto.getACTION_TYPE_CODE())
                        && inspectToBeDel.get("INSPECT_RULE_ID").equals(
                                inspectDto.getINSPECT_RULE_ID())) {
                    tmp_node_info.getInspect_list().remove(j);
                    break;
                }
            }
                // Restores the selection near the deleted position. With three rows, deleting
                // index 1 selects the new index 1, and deleting index 2 leaves two rows and
                // selects index 1. Deleting the only row selects nothing.
                int i = -1;
                i = inspectTable.getSelectedRowModelIndex();

                if (i == -1) {
                    return;
                }

                inspectTable.deleteSelectedRows();

                if (inspectTable.getRowCount() > i) {
                    inspectTable.setRowSelectionInterval(i, i);
                } else if (inspectTable.getRowCount() == i) {
                    if ((i - 1) > -1) {
                        inspectTable.setRowSelectionInterval(i - 1, i - 1);
                    }
                }
        }
    }

    /**
     * Runs three checks in order and, on the first that fails, shows a message and returns false.
     * The outer table must differ from the inner one when both are set. The flow must already have
     * a WF_ID. Automatic handling may be on only when the node has modules and smop.getAutoAudit
     * for the first module's id returns "1".
     */
    public boolean btnOkCheck() {
        if ((wf_table_name.getValue() != null
                && !wf_table_name.getValue().equals("")
                && outer_table_name.getValue() != null 
                && !outer_table_name.getValue().equals(""))
                && outer_table_name.getValue().equals(wf_table_name.getValue())) {
            String infor = "如果使用外部事务提醒，请不要设置跟内部事务提醒相同！";
            MessageBox msg = new MessageBox(infor, 2, 1);
            msg.setVisible(true);
            return false;
        } else if (page.getFlow_info().getWF_ID() == null
                || page.getFlow_info().getWF_ID().equals("")) {
            String infor = "请关闭本窗口，先设置工作流基本属性！";
            MessageBox msg = new MessageBox(infor, 2, 1);
            msg.setVisible(true);
            return false;
        } else {
            if (tmp_node_info.getModule_list().size() > 0) {
                String module_id = ((DTOModuleNode) tmp_node_info.getModule_list().get(0)).getMODULE_ID();

                // The notice card holds the flag as a string, so "1" means on, matching how
                // setNoticeCardData stores it. Only the first module in the list decides.
                if(noticeCard.getData().get("auto_audit_flag").toString().equals("1")
                        && !smop.getAutoAudit(module_id).equals("1")) {
                    String infor = "该节点不支持自动任务，请返回功能管理菜单设置自动任务！";
                    MessageBox msg = new MessageBox(infor, 2, 1);
                    msg.setVisible(true);
                    return false;
                }
            } else {
                if (noticeCard.getData().get("auto_audit_flag").toString().equals("1")) {
                    String infor = "如要设置自动任务，请先进行功能授权！";
                    MessageBox msg = new MessageBox(infor, 2, 1);
                    msg.setVisible(true);
                    return false;
                }
            }
            
            return true;
        }
    }

    /**
     * 验证资金规则列表数据合法性，同时写入内存对象中。
     * 
     * @return 如果合法返回true，否则返回false。
     */
    public boolean checkInspectTableDatas() {
        //停止单元格编辑状态。
        inspectTable.stopEditing();

        // Reading happens after stopEditing, so a value still being typed in a cell is part of the
        // rows checked here.
        List inspects = inspectTable.getData();
        // Each failed check shows a message, selects the offending row and returns false before
        // tmp_node_info is changed. The model index is converted to a view index in case the view
        // order differs.
        for (int i = 0; inspects != null && i < inspects.size(); i++) {
            Object tempActionTypeCode = ((XMLData) inspects.get(i)).get("ACTION_TYPE_CODE");
            if (tempActionTypeCode == null || tempActionTypeCode.equals("")) {
                MessageBox msg = new MessageBox("资金监控规则列表中操作类型不能为空！", 2, 1);
                msg.setVisible(true);
                inspectTable.setRowSelectionInterval(
                        inspectTable.convertModelRowIndexToView(i),
                        inspectTable.convertModelRowIndexToView(i));
                return false;
            }
        }

        for (int i = 0; inspects != null && i < inspects.size(); i++) {
            Object tempInspectRuleId = ((XMLData) inspects.get(i)).get("INSPECT_RULE_ID");
            if (tempInspectRuleId == null || tempInspectRuleId.equals("")) {
                MessageBox msg = new MessageBox("资金监控规则列表中监控规则不能为空！", 2, 1);
                msg.setVisible(true);
                inspectTable.setRowSelectionInterval(
                        inspectTable.convertModelRowIndexToView(i),
                        inspectTable.convertModelRowIndexToView(i));
                return false;
            }
        }

        // Pairwise check for a repeated action type and rule id pair. With rows (A,R1), (B,R1),
        // (A,R1) it stops at i=0, j=2 and selects the third row. The two earlier passes ensure the
        // values compared here are non-null.
        for (int i = 0; inspects != null && i < inspects.size(); i++) {
            Object firstActionTypeCode = ((XMLData) inspects.get(i)).get("ACTION_TYPE_CODE");
            Object firstInspectRuleId = ((XMLData) inspects.get(i)).get("INSPECT_RULE_ID");
            for (int j = i + 1; inspects != null && j < inspects.size(); j++) {
                Object secondActionTypeCode = ((XMLData) inspects.get(j)).get("ACTION_TYPE_CODE");
                Object secondInspectRuleId = ((XMLData) inspects.get(j)).get("INSPECT_RULE_ID");

                if (firstActionTypeCode.equals(secondActionTypeCode)
                        && firstInspectRuleId.equals(secondInspectRuleId)) {
                    MessageBox msg = new MessageBox("资金监控规则不能重复！", 2, 1);
                    msg.setVisible(true);
                    inspectTable.setRowSelectionInterval(inspectTable.convertModelRowIndexToView(j),
                                                         inspectTable.convertModelRowIndexToView(j));
                    return false;
                }
            }
        }

        // The inspect list is replaced wholesale from the table rows, each tagged with the node's
        // id, so at OK the table is the source of the rules.
        tmp_node_info.setInspect_list(new ArrayList());
        for (int i = 0; inspects != null && i < inspects.size(); i++) {
            XMLData insp = (XMLData) inspects.get(i);
            DTOWfNodeActionInspect inspectNode = new DTOWfNodeActionInspect();
            inspectNode.setNODE_ID(tmp_node_info.getNODE_ID());
            inspectNode.setACTION_TYPE_CODE((String) insp.get("ACTION_TYPE_CODE"));
            inspectNode.setINSPECT_RULE_ID((String) insp.get("INSPECT_RULE_ID"));
            tmp_node_info.getInspect_list().add(inspectNode);
        }

        // Flags and units come back as the strings setNoticeCardData stored and are parsed with
        // Integer.parseInt, which throws NumberFormatException on null or non-numeric text. The
        // times are Integers, and an empty time becomes 0.
        XMLData noticeData = noticeCard.getData();
        tmp_node_info.setSEND_MSG_FLAG(Integer.parseInt((String) noticeData.get("send_msg_flag")));
        tmp_node_info.setSEND_MSG_TIME(noticeData.get("send_msg_time") == null ? 0 : (Integer) noticeData.get("send_msg_time"));
        tmp_node_info.setSEND_MSG_TIME_UNIT(Integer.parseInt((String) noticeData.get("send_msg_time_unit")));
        tmp_node_info.setAUTO_AUDIT_FLAG(Integer.parseInt((String) noticeData.get("auto_audit_flag")));
        tmp_node_info.setAUTO_AUDIT_TIME(noticeData.get("auto_audit_time") == null ? 0 : (Integer) noticeData.get("auto_audit_time"));
        tmp_node_info.setAUTO_AUDIT_TIME_UNIT(Integer.parseInt((String) noticeData.get("auto_audit_time_unit")));

        return true;
    }

    /**
     * 设置模块列表。
     */
    public void setModuleTable() {
        // Rows are rebuilt from tmp_node_info. Each module's code and name are refreshed from the
        // backend into its DTO before the DTO's XML row is added.
        List tmp_module_list = new ArrayList();
        for (int j = 0; j < tmp_node_info.getModule_list().size(); j++) {
            try {
                DTOModuleNode rowData =
                        (DTOModuleNode) tmp_node_info.getModule_list().get(j);
                Map module_map = null;

                // Looks the module up by MODULE_ID and, if nothing comes back, by MODULE_CODE. A
                // module found by neither stays in the list but gets no row. A failure for one
                // module is logged, and the remaining modules still load.
                List list = smop.getModuleInfo(rowData.getMODULE_ID());

                if (list.size() <= 0) {
                    list = smop.getModuleInfo(rowData.getMODULE_CODE());
                }

                if (list.size() > 0) {
                    module_map = (Map) list.get(0);
                    rowData.setMODULE_CODE(module_map.get("module_code")
                                           .toString());
                    rowData.setMODULE_NAME(module_map.get("module_name")
                                           .toString());

                    tmp_module_list.add(rowData.toXMLData());
                }

             } catch (Exception e) {
                LogClient.error(e.getMessage());
            }
        }

        sysModuleTable.setData(tmp_module_list);
    }

    /**
     * 设置角色列表。
     */
    public void setRoleTable() {
        List tmp_role_list = new ArrayList();
        for (int j = 0; j < tmp_node_info.getRole_list().size(); j++) {
            try {
                DTORoleNode rowData =
                        (DTORoleNode) tmp_node_info.getRole_list().get(j);                
                // Role details are looked up by id only. A null or empty result leaves the role
                // out of the table, and a failure is printed and skipped.
                List role_list = smop.getRoleInfo(rowData.getROLE_ID());
                Map role_map = null;

                if (role_list != null && role_list.size() > 0) {
                    role_map = (Map) role_list.get(0);
                    rowData.setROLE_CODE(role_map.get("role_code").toString());
                    rowData.setROLE_NAME(role_map.get("role_name").toString());
                    
                    tmp_role_list.add(((DTORoleNode) tmp_node_info.getRole_list().get(j)).toXMLData());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        sysRoleTable.setData(tmp_role_list);
    }

    /**
     * 设置事务业务操作列表。
     */
    public void setTollyTable() {
        // Business operation entries are shown as stored, with no backend lookup; a row that fails
        // to convert is printed and skipped.
        List tmp_tolly_list = new ArrayList();
        for (int j = 0; j < tmp_node_info.getTolly_list().size(); j++) {
            try {
                tmp_tolly_list.add(((DTOWfNodeTollyActionType) tmp_node_info
                        .getTolly_list().get(j)).toXMLData());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        sysTollyTable.setData(tmp_tolly_list);
    }

    /**
     * 设置资金监控规则列表。
     */
    private void setInspectTable() {
        // Called only from jbInit. After that the inspect table is edited directly and read back
        // in checkInspectTableDatas.
        List tmp_inspect_list = new ArrayList();
        for (int j = 0; j < tmp_node_info.getInspect_list().size(); j++) {
            try {
                tmp_inspect_list.add(((DTOWfNodeActionInspect) tmp_node_info
                        .getInspect_list().get(j)).toXMLData());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        inspectTable.setData(tmp_inspect_list);
    }

    /**
     * 设置提醒卡片数据。
     */
    private void setNoticeCardData() {
        // Flags and units are stored as strings and times as Integer objects;
        // checkInspectTableDatas reads them back with these same types.
        XMLData data = new XMLData();

        data.put("send_msg_flag", String.valueOf(tmp_node_info.getSEND_MSG_FLAG()));
        data.put("send_msg_time", new Integer(tmp_node_info.getSEND_MSG_TIME()));
        data.put("auto_audit_flag", String.valueOf(tmp_node_info.getAUTO_AUDIT_FLAG()));
        data.put("auto_audit_time", new Integer(tmp_node_info.getAUTO_AUDIT_TIME()));
        data.put("send_msg_time_unit", String.valueOf(tmp_node_info.getSEND_MSG_TIME_UNIT()));
        data.put("auto_audit_time_unit", String.valueOf(tmp_node_info.getAUTO_AUDIT_TIME_UNIT()));

        noticeCard.setData(data);

        // Enables the time controls only for a stored flag of 1; any other value disables and
        // clears them.
        setSendMsgTimeCompState(tmp_node_info.getSEND_MSG_FLAG() == 1);
        setAutoAuditCompState(tmp_node_info.getAUTO_AUDIT_FLAG() == 1);
    }

    /**
     * 设置发送邮件时长组件状态。
     * @param isSendMsg 是否发送邮件。
     */
    private void setSendMsgTimeCompState(boolean isSendMsg) {
        // Turning the option off clears the time and resets the unit to the first entry, so an
        // unchecked option is saved with time 0.
        if (!isSendMsg) {
            sendMsgTimeTxt.setValue(null);
            sendMsgTimeUnitCbx.setSelectedIndex(0);
        }
        sendMsgTimeTxt.setEditable(isSendMsg);
        sendMsgTimeUnitCbx.setEnabled(isSendMsg);
    }

    /**
     * 设置自动处理时长组件状态。
     * @param isAutoAudit 是否自动处理。
     */
    private void setAutoAuditCompState(boolean isAutoAudit) {
        // Same rule as the message time controls, applied to the automatic handling time and unit.
        if (!isAutoAudit) {
            autoAuditTimeTxt.setValue(null);
            autoAuditTimeUnitCbx.setSelectedIndex(0);
        }

        autoAuditTimeTxt.setEditable(isAutoAudit);
        autoAuditTimeUnitCbx.setEnabled(isAutoAudit);
    }
}
