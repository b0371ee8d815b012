/*
 * Implements a modal dialog that adds one element rule and inserts it into an element rule tree
 * owned by the caller. jbInit builds the controls from an XML layout, fetches the dictionary and
 * bill type services from Spring bean factories, and fills the first element combo; doEvent then
 * wires OK and Cancel. On OK the radio value picks which combo supplies the element code, and the
 * entered code is checked against the tree's rows. The rule is then saved through the service, its
 * id is read back, and nodes are added before refreshEleTree rebuilds the tree from the service
 * and the new rule node is selected. The tree rows pair element header rows keyed "#index" with
 * rule rows whose parent_id points at them.
 */
package com.milatec.pf.gl.systemmanager.sysbilltype.ssui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FRadioGroup;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.FTree;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.PfTreeNode;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.UITools;
import com.milatec.pf.control.ValueChangeEvent;
import com.milatec.pf.control.ValueChangeListener;
import com.milatec.pf.dictionary.interfaces.IDictionary;
import com.milatec.pf.gl.systemmanager.sysbilltype.ibs.ISysBillType;
import com.milatec.pf.util.BeanFactoryUtil;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.Tools;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;
import com.milatec.pf.util.service.Log;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.springframework.beans.factory.BeanFactory;

/**
 * The dialog keeps its controls and two service references as state; the tree it edits belongs to
 * the caller and is changed in place before the dialog disposes itself.
 */
public class UISysBillTypeEleRuleAdd extends JDialog {

    /**
     * Creates a modal dialog over frame and builds it at once; an exception escaping jbInit is
     * only logged, so the constructor returns a dialog even when its controls are incomplete.
     */
    public UISysBillTypeEleRuleAdd(JFrame frame, FTree eleRuleTree) {
        super(frame, "增加", true);
        this.eleRuleTree = eleRuleTree;
        try {
            jbInit();
        } catch (Exception ex) {
            LogClient.error(ex.getMessage());
        }
    }

    /**
     * Must run before the dialog is used, because it assigns every control field that doEvent and
     * the listeners read. Lookups run in order: layout, dictionary bean, service bean, then the
     * panel and its controls by id. A failure is logged and the rest of the try block is skipped,
     * but the size and centering after it still run, so a broken layout still yields a centered
     * 300 by 220 window.
     */
    public void jbInit() throws Exception {
        try {
            UIControlFactory uicontrolfactory = new UIControlFactory("com/milatec/pf/gl/systemmanager/sysbilltype/ssui/UISysBillTypeEleRuleMainAdd.xml", true);
            Object obj = BeanFactoryUtil.getBeanFactory("com/milatec/pf/dictionary/interfaces/dictionary.xml");
            // Both services come from named beans in separate Spring configuration files; the
            // dictionary supplies element lists and names, and the bill type service stores and
            // queries rules.
            dictionary = (IDictionary) ((BeanFactory) (obj)).getBean("sys.dictionaryService");
            obj = BeanFactoryUtil.getBeanFactory("com/milatec/pf/gl/systemmanager/sysbilltype/conf/sysBillTypeconf.xml");
            sysBillTypeService = (ISysBillType) ((BeanFactory) (obj)).getBean("sys.sysBillTypeService");
            panel_sysbilltypeedit = (FPanel) uicontrolfactory.createControlById("panel_main");
            getContentPane().add(panel_sysbilltypeedit);
            // Value "0" makes comboEle the source of the element code and "1" makes comboEle1 the
            // source; every OK path branches on this string.
            radioGroup = (FRadioGroup) panel_sysbilltypeedit.getSubControl("choose");
            radioGroup.setRadioLayout(javax.swing.BoxLayout.Y_AXIS);
            // The default is set before the value change listener is registered, so that listener
            // does not run for it.
            radioGroup.setValue("0");
            comboEle = (FComboBox) panel_sysbilltypeedit.getSubControl("combo_ele");
            comboEle1 = (FComboBox) panel_sysbilltypeedit.getSubControl("combo_ele1");
            txtEleRuleName = (FTextField) panel_sysbilltypeedit.getSubControl("text_elerulename");
            txtEleRuleCode = (FTextField) panel_sysbilltypeedit.getSubControl("text_elerulecode");
            // Only enabled elements are offered in comboEle, using the filter clause passed to the
            // dictionary.
            List enabledEleList = dictionary.getElementSet("and enabled=1");
            String strRefModel = "";
            // Each enabled element appends a segment of the form "+code#name code" to the combo's
            // model string. For elements A named N and B named M the result is "+A#N A+B#M B". A
            // null ele_code or ele_name throws here and skips the rest of jbInit's try block.
            for (int i = 0; i < enabledEleList.size(); i++) {
                strRefModel += "+" + ((Map) enabledEleList.get(i)).get("ele_code").toString() + "#" + ((Map) enabledEleList.get(i)).get("ele_name").toString()
                        + " " + ((Map) enabledEleList.get(i)).get("ele_code").toString();
            }
            comboEle.setRefModel(strRefModel);
            // Keeps one combo enabled at a time: "0" enables comboEle and disables comboEle1, "1"
            // does the reverse, and any other value changes nothing.
            radioGroup.addValueChangeListener(new ValueChangeListener() {
                public void valueChanged(ValueChangeEvent vce) {
                    if (vce.getNewValue().equals("0")) {
                        comboEle1.setEnabled(false);
                        comboEle.setEnabled(true);
                    }
                    if (vce.getNewValue().equals("1")) {
                        comboEle1.setEnabled(true);
                        comboEle.setEnabled(false);
                    }
                }
            });
            btn_ok = (FButton) panel_sysbilltypeedit.getSubControl("btn_ok");
            btn_cancel = (FButton) panel_sysbilltypeedit.getSubControl("btn_cancel");
            // Collects the dialog's button controls so that each one other than OK forwards mouse
            // events to this dialog through RefMouseAdapter.
            List list = UITools.getControlByType(this, "button");
            for (int i = 0; i < list.size(); i++) {
                // OK is handled by its action listener only, so a click saves once.
                if (list.get(i) != btn_ok) {
                    ((FButton) list.get(i)).addMouseListener(new RefMouseAdapter(this));
                }
            }
            // Gives OK and Cancel keyboard mnemonics on O and C.
            btn_ok.setMnemonic(KeyEvent.VK_O);
            btn_cancel.setMnemonic(KeyEvent.VK_C);
            // Listeners are added last, after every field they read has been assigned.
            doEvent();
        } catch (Exception ex) {
            Log.error(ex.getMessage());
            ex.printStackTrace();
        }
        setResizable(false);
        setSize(300, 220);
        Tools.centerWindow(this);
    }

    /**
     * Registers the OK and Cancel action listeners. The OK listener has one branch per radio
     * value, and each branch handles three outcomes: an empty tree, an existing header row for the
     * chosen element, and no such header.
     */
    public void doEvent() {
        btn_ok.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Mode "0" needs code, name and element filled in; the first empty one shows a
                // warning and no save is attempted.
                if (radioGroup.getValue().equals("0")) {
                    if (txtEleRuleCode.getValue().equals("")) {
                        MessageBox.msgBox(Global.mainFrame, "请输入要素规则编码！", 0);
                        return;
                    }
                    if (txtEleRuleName.getValue().equals("")) {
                        MessageBox.msgBox(Global.mainFrame, "请输入要素规则名称！", 0);
                        return;
                    }
                    if (comboEle.getValue() == null || comboEle.getValue().toString().equals("")) {
                        MessageBox.msgBox(Global.mainFrame, "请选择要素！", 0);
                        return;
                    }
                    // Rows the tree currently holds, expected in the shape refreshEleTree passes
                    // to setData: header rows with chr_id "#i" and ele_code, and rule rows with
                    // chr_code and parent_id "#i".
                    List eleRuleList = eleRuleTree.getData();
                    // With no rows there is nothing to check for duplicates, so the rule is saved
                    // directly and a new element node holding a single rule node is built under
                    // the root.
                    if (eleRuleList.size() <= 0) {
                        XMLData value = new XMLData();
                        // An empty ele_rule_id is sent with the new code, name and element code;
                        // the id of the stored rule is learned afterwards by querying.
                        value.put("ele_rule_id", "");
                        value.put("ele_rule_code", txtEleRuleCode.getValue().toString());
                        value.put("ele_rule_name", txtEleRuleName.getValue().toString());
                        value.put("ele_code", comboEle.getValue().toString());
                        try {
                            // A failed save is shown in a message box and ends the add.
                            sysBillTypeService.insertOrUpdateEleRule(value);
                        } catch (Exception exx) {
                            exx.printStackTrace();
                            MessageBox.msgBox(Global.mainFrame, exx.getMessage(), 1);
                            return;
                        }
                        // The element node shows the combo's display name for the selected value,
                        // and the rule node below it shows "code name"; both are added to the root
                        // in one add.
                        DefaultMutableTreeNode rootNode = eleRuleTree.getRoot();
                        PfTreeNode newPfNode = new PfTreeNode();
                        newPfNode.setShowContent(comboEle.getRefModel().getNameByValue(comboEle.getValue()));
                        DefaultMutableTreeNode eleFNode = new DefaultMutableTreeNode(newPfNode);
                        PfTreeNode eleRuleJNode = new PfTreeNode();
                        eleRuleJNode.setShowContent(txtEleRuleCode.getValue().toString() + " " + txtEleRuleName.getValue().toString());
                        // Reads the saved rule back by element code and rule code to get its
                        // ele_rule_id. Quotes are doubled by escapeSql because the values are
                        // spliced into the filter text. The first returned row is used, so an
                        // empty result throws here.
                        List list = sysBillTypeService.getEleRule(" and ele_code='" + escapeSql(comboEle.getValue().toString()) + "' and ele_rule_code='" + escapeSql(txtEleRuleCode.getValue().toString()) + "'");
                        eleRuleJNode.setValue(((Map) list.get(0)).get("ele_rule_id").toString());
                        DefaultMutableTreeNode eleRuleFNode = new DefaultMutableTreeNode(eleRuleJNode);
                        eleFNode.add(eleRuleFNode);
                        rootNode.add(eleFNode);
                        // refreshEleTree replaces the tree's data, so the node to select is looked
                        // up again in the current root by the new rule id; the locally built node
                        // is kept only when that lookup finds nothing.
                        refreshEleTree();
                        eleRuleFNode = findNodeByChrId(eleRuleTree.getRoot(), ((Map) list.get(0)).get("ele_rule_id").toString(), eleRuleFNode);
                        eleRuleTree.getRefModel();
                        // Scrolls to and selects the new rule, repaints, then closes; the return
                        // skips the row scan below.
                        eleRuleTree.scrollPathToVisible(new TreePath(eleRuleFNode.getPath()));
                        eleRuleTree.setSelectionPath(new TreePath(eleRuleFNode.getPath()));
                        eleRuleTree.updateUI();
                        dispose();
                        return;
                    }
                    // Scans the rows for a header whose ele_code equals the chosen element. Once
                    // such a header is found, the inner loop either reports a duplicate or saves,
                    // and in both cases sets i past the end so the scan stops after that header.
                    for (int i = 0; i < eleRuleList.size(); i++) {
                        Map map = (Map) eleRuleList.get(i);
                        // In rows built by refreshEleTree only header rows carry ele_code, so only
                        // a header can match here.
                        if (map.get("ele_code") != null && comboEle.getValue() != null && comboEle.getValue().toString().equals(map.get("ele_code").toString())) {
                            // Looks for a rule row under this header, meaning parent_id equal to
                            // the header's chr_id, whose chr_code equals the entered rule code.
                            // Example: header #0 for element A with a rule row of code 001 and
                            // parent_id #0; entering 001 for A reports the duplicate, while
                            // entering 002 runs to the last row and saves.
                            for (int j = 0; j < eleRuleList.size(); j++) {
                                Map map2 = (Map) eleRuleList.get(j);
                                // Header rows from refreshEleTree always carry chr_id, which this
                                // test reads directly.
                                if (map2.get("parent_id") != null && map.get("chr_id").toString().equals(map2.get("parent_id").toString()) && map2.get("chr_code").toString() != null && txtEleRuleCode.getValue() != null && txtEleRuleCode.getValue().toString().equals(map2.get("chr_code").toString())) {
                                    MessageBox.msgBox(Global.mainFrame, "要素规则已经存在！", 0);
                                    i = eleRuleList.size();
                                    break;
                                }
                                // The save below runs only at the last row, after every row has
                                // been checked without finding a duplicate.
                                if (j != eleRuleList.size() - 1) {
                                    continue;
                                }
                                // A fresh map is built for each save, with ele_rule_id left empty
                                // as in the empty-tree case.
                                Map value = new HashMap<Object, Object>();
                                value.put("ele_rule_id", "");
                                value.put("ele_rule_code", txtEleRuleCode.getValue().toString());
                                value.put("ele_rule_name", txtEleRuleName.getValue().toString());
                                value.put("ele_code", comboEle.getValue().toString());
                                try {
                                    sysBillTypeService.insertOrUpdateEleRule(value);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                    MessageBox.msgBox(Global.mainFrame, ex.getMessage(), 1);
                                    return;
                                }
                                // The new rule node goes under the top-level node whose customer
                                // chr_id equals the header's chr_id; getParentNodeByChildID
                                // returns the root when no top-level node matches.
                                DefaultMutableTreeNode newParentNode = getParentNodeByChildID(eleRuleTree.getRoot(), map.get("chr_id").toString());
                                PfTreeNode newPfNode = new PfTreeNode();
                                newPfNode.setShowContent(txtEleRuleCode.getValue().toString() + " " + txtEleRuleName.getValue().toString());
                                List list = sysBillTypeService.getEleRule(" and ele_code='" + escapeSql(comboEle.getValue().toString()) + "' and ele_rule_code='" + escapeSql(txtEleRuleCode.getValue().toString()) + "'");
                                newPfNode.setValue(((Map) list.get(0)).get("ele_rule_id").toString());
                                DefaultMutableTreeNode newMenuNode = new DefaultMutableTreeNode(newPfNode);
                                newParentNode.add(newMenuNode);
                                refreshEleTree();
                                // Same re-lookup as in the empty-tree case: after the refresh the
                                // node is found again by its new rule id, falling back to
                                // newMenuNode.
                                newMenuNode = findNodeByChrId(eleRuleTree.getRoot(), ((Map) list.get(0)).get("ele_rule_id").toString(), newMenuNode);
                                eleRuleTree.scrollPathToVisible(new TreePath(newMenuNode.getPath()));
                                eleRuleTree.setSelectionPath(new TreePath(newMenuNode.getPath()));
                                eleRuleTree.updateUI();
                                dispose();
                                // Ends the outer scan once this header has been handled.
                                i = eleRuleList.size();
                                break;
                            }

                            // After a matching header the outer loop moves on, which ends it
                            // because i was already set past the end.
                            continue;
                        }
                        // A row that is not a matching header is passed over unless it is the last
                        // row. Reaching the code below therefore means no row had the chosen
                        // ele_code, because an earlier match would already have ended the scan.
                        if (i != eleRuleList.size() - 1) {
                            continue;
                        }
                        Map value = new HashMap<Object, Object>();
                        value.put("ele_rule_id", "");
                        value.put("ele_rule_code", txtEleRuleCode.getValue().toString());
                        value.put("ele_rule_name", txtEleRuleName.getValue().toString());
                        value.put("ele_code", comboEle.getValue().toString());
                        try {
                            sysBillTypeService.insertOrUpdateEleRule(value);
                        } catch (Exception exx) {
                            exx.printStackTrace();
                            MessageBox.msgBox(Global.mainFrame, exx.getMessage(), 1);
                            return;
                        }
                        // No header exists for this element, so a new element node with the rule
                        // as its only child is added directly under the root, as in the empty-tree
                        // case.
                        DefaultMutableTreeNode newParentNode = eleRuleTree.getRoot();
                        PfTreeNode newPfNode = new PfTreeNode();
                        newPfNode.setShowContent(comboEle.getRefModel().getNameByValue(comboEle.getValue()));
                        DefaultMutableTreeNode newMenuNode = new DefaultMutableTreeNode(newPfNode);
                        PfTreeNode newPfNode2 = new PfTreeNode();
                        newPfNode2.setShowContent(txtEleRuleCode.getValue().toString() + " " + txtEleRuleName.getValue().toString());
                        List list = sysBillTypeService.getEleRule(" and ele_code='" + escapeSql(comboEle.getValue().toString()) + "' and ele_rule_code='" + escapeSql(txtEleRuleCode.getValue().toString()) + "'");
                        newPfNode2.setValue(((Map) list.get(0)).get("ele_rule_id").toString());
                        DefaultMutableTreeNode newMenuNode2 = new DefaultMutableTreeNode(newPfNode2);
                        newMenuNode.add(newMenuNode2);
                        newParentNode.add(newMenuNode);
                        refreshEleTree();
                        // Re-finds the rule node by id after the refresh, keeping newMenuNode2 if
                        // the lookup misses.
                        newMenuNode2 = findNodeByChrId(eleRuleTree.getRoot(), ((Map) list.get(0)).get("ele_rule_id").toString(), newMenuNode2);
                        eleRuleTree.scrollPathToVisible(new TreePath(newMenuNode2.getPath()));
                        eleRuleTree.setSelectionPath(new TreePath(newMenuNode2.getPath()));
                        eleRuleTree.updateUI();
                        dispose();
                    }

                }
                // Mode "1" follows the same three outcomes as mode "0" but takes the element code
                // and its display name from comboEle1.
                if (radioGroup.getValue().equals("1")) {
                    if (txtEleRuleCode.getValue().equals("")) {
                        MessageBox.msgBox(Global.mainFrame, "请输入要素规则编码！", 0);
                        return;
                    }
                    if (txtEleRuleName.getValue().equals("")) {
                        MessageBox.msgBox(Global.mainFrame, "请输入要素规则名称！", 0);
                        return;
                    }
                    List eleRuleList = eleRuleTree.getData();
                    if (eleRuleList.size() <= 0) {
                        XMLData value = new XMLData();
                        value.put("ele_rule_id", "");
                        value.put("ele_rule_code", txtEleRuleCode.getValue().toString());
                        value.put("ele_rule_name", txtEleRuleName.getValue().toString());
                        value.put("ele_code", comboEle1.getValue().toString());
                        try {
                            sysBillTypeService.insertOrUpdateEleRule(value);
                        } catch (Exception exx) {
                            exx.printStackTrace();
                            MessageBox.msgBox(Global.mainFrame, exx.getMessage(), 1);
                        }
                        DefaultMutableTreeNode rootNode = eleRuleTree.getRoot();
                        PfTreeNode newPfNode = new PfTreeNode();
                        // The element display name comes from comboEle1's model for its current
                        // value.
                        newPfNode.setShowContent(comboEle1.getRefModel().getNameByValue(comboEle1.getValue()));
                        DefaultMutableTreeNode eleFNode = new DefaultMutableTreeNode(newPfNode);
                        PfTreeNode eleRuleJNode = new PfTreeNode();
                        eleRuleJNode.setShowContent(txtEleRuleCode.getValue().toString() + " " + txtEleRuleName.getValue().toString());
                        List list = sysBillTypeService.getEleRule(" and ele_code='" + escapeSql(comboEle1.getValue().toString()) + "' and ele_rule_code='" + escapeSql(txtEleRuleCode.getValue().toString()) + "'");
                        eleRuleJNode.setValue(((Map) list.get(0)).get("ele_rule_id").toString());
                        DefaultMutableTreeNode eleRuleFNode = new DefaultMutableTreeNode(eleRuleJNode);
                        eleFNode.add(eleRuleFNode);
                        rootNode.add(eleFNode);
                        eleRuleTree.getRefModel();
                        eleRuleTree.scrollPathToVisible(new TreePath(eleRuleFNode.getPath()));
                        eleRuleTree.setSelectionPath(new TreePath(eleRuleFNode.getPath()));
                        eleRuleTree.updateUI();
                        dispose();
                        return;
                    }
                    for (int i = 0; i < eleRuleList.size(); i++) {
                        Map map = (Map) eleRuleList.get(i);
                        // Matches headers against comboEle1's value; the inner loop then checks
                        // for duplicates and saves as in mode "0".
                        if (map.get("ele_code") != null && comboEle1.getValue() != null && comboEle1.getValue().toString().equals(map.get("ele_code").toString())) {
                            for (int j = 0; j < eleRuleList.size(); j++) {
                                Map map2 = (Map) eleRuleList.get(j);
                                if (map2.get("parent_id") != null && map.get("chr_id").toString().equals(map2.get("parent_id").toString()) && map2.get("chr_code").toString() != null && txtEleRuleCode.getValue() != null && txtEleRuleCode.getValue().toString().equals(map2.get("chr_code").toString())) {
                                    MessageBox.msgBox(Global.mainFrame, "要素规则已经存在！", 0);
                                    i = eleRuleList.size();
                                    break;
                                }
                                if (j != eleRuleList.size() - 1) {
                                    continue;
                                }
                                Map value = new HashMap<Object, Object>();
                                value.put("ele_rule_id", "");
                                value.put("ele_rule_code", txtEleRuleCode.getValue().toString());
                                value.put("ele_rule_name", txtEleRuleName.getValue().toString());
                                value.put("ele_code", comboEle1.getValue().toString());
                                try {
                                    sysBillTypeService.insertOrUpdateEleRule(value);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                                DefaultMutableTreeNode newParentNode = getParentNodeByChildID(eleRuleTree.getRoot(), map.get("chr_id").toString());
                                PfTreeNode newPfNode = new PfTreeNode();
                                newPfNode.setShowContent(txtEleRuleCode.getValue().toString() + " " + txtEleRuleName.getValue().toString());
                                List list = sysBillTypeService.getEleRule(" and ele_code='" + escapeSql(comboEle1.getValue().toString()) + "' and ele_rule_code='" + escapeSql(txtEleRuleCode.getValue().toString()) + "'");
                                newPfNode.setValue(((Map) list.get(0)).get("ele_rule_id").toString());
                                DefaultMutableTreeNode newMenuNode = new DefaultMutableTreeNode(newPfNode);
                                newParentNode.add(newMenuNode);
                                refreshEleTree();
                                eleRuleTree.scrollPathToVisible(new TreePath(newMenuNode.getPath()));
                                eleRuleTree.setSelectionPath(new TreePath(newMenuNode.getPath()));
                                eleRuleTree.updateUI();
                                dispose();
                                i = eleRuleList.size();
                                break;
                            }

                            continue;
                        }
                        if (i != eleRuleList.size() - 1) {
                            continue;
                        }
                        Map value = new HashMap<Object, Object>();
                        value.put("ele_rule_id", "");
                        value.put("ele_rule_code", txtEleRuleCode.getValue().toString());
                        value.put("ele_rule_name", txtEleRuleName.getValue().toString());
                        value.put("ele_code", comboEle1.getValue().toString());
                        try {
                            sysBillTypeService.insertOrUpdateEleRule(value);
                        } catch (Exception exx) {
                            exx.printStackTrace();
                            MessageBox.msgBox(Global.mainFrame, exx.getMessage(), 1);
                        }
                        DefaultMutableTreeNode newParentNode = eleRuleTree.getRoot();
                        PfTreeNode newPfNode = new PfTreeNode();
                        newPfNode.setShowContent(comboEle1.getRefModel().getNameByValue(comboEle1.getValue()));
                        DefaultMutableTreeNode newMenuNode = new DefaultMutableTreeNode(newPfNode);
                        PfTreeNode newPfNode2 = new PfTreeNode();
                        newPfNode2.setShowContent(txtEleRuleCode.getValue().toString() + " " + txtEleRuleName.getValue().toString());
                        List list = sysBillTypeService.getEleRule(" and ele_code='" + escapeSql(comboEle1.getValue().toString()) + "' and ele_rule_code='" + escapeSql(txtEleRuleCode.getValue().toString()) + "'");
                        newPfNode2.setValue(((Map) list.get(0)).get("ele_rule_id").toString());
                        DefaultMutableTreeNode newMenuNode2 = new DefaultMutableTreeNode(newPfNode2);
                        newMenuNode.add(newMenuNode2);
                        newParentNode.add(newMenuNode);
                        refreshEleTree();
                        eleRuleTree.scrollPathToVisible(new TreePath(newMenuNode2.getPath()));
                        eleRuleTree.setSelectionPath(new TreePath(newMenuNode2.getPath()));
                        eleRuleTree.updateUI();
                        dispose();
                    }

                }
            }
        });
        // Cancel only disposes the dialog; saves and tree changes happen only on the OK paths, so
        // there is nothing to undo.
        btn_cancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });
    }

    /**
     * Handles mouse clicks forwarded from buttons. The source's id is read by reflection through a
     * public no-argument getId method, so any control exposing one works; if the lookup or call
     * fails, the error is logged and the click is ignored.
     */
    public void mouseClicked(MouseEvent e) {
        String id = "";
        // Only the left button reads an id; other buttons leave id empty, which matches neither
        // branch below, so the click does nothing.
        if (e.getButton() == MouseEvent.BUTTON1) {
            try {
                Method m = e.getSource().getClass().getMethod("getId", null);
                id = (String) m.invoke(e.getSource(), null);
            } catch (Exception ex) {
                LogClient.error(ex.getMessage());
                return;
            }
        }
        // Ids are compared ignoring case: "btn_cancel" closes the dialog, and "btn_ok" runs
        // validate, save and insert steps laid out like those of the OK action listener.
        if (id.equalsIgnoreCase("btn_cancel")) {
            dispose();
        } else if (id.equalsIgnoreCase("btn_ok")) {
            if (radioGroup.getValue().equals("0")) {
                if (txtEleRuleCode.getValue().equals("")) {
                    MessageBox.msgBox(Global.mainFrame, "请输入要素规则编码！", 0);
                    return;
                }
                if (txtEleRuleName.getValue().equals("")) {
                    MessageBox.msgBox(Global.mainFrame, "请输入要素规则名称！", 0);
                    return;
                }
                // The row scan and node placement follow the rules used in doEvent: empty tree,
                // existing header, or a new header created at the last row.
                List eleRuleList = eleRuleTree.getData();
                if (eleRuleList.size() <= 0) {
                    XMLData value = new XMLData();
                    value.put("ele_rule_id", "");
                    value.put("ele_rule_code", txtEleRuleCode.getValue().toString());
                    value.put("ele_rule_name", txtEleRuleName.getValue().toString());
                    value.put("ele_code", comboEle.getValue().toString());
                    try {
                        sysBillTypeService.insertOrUpdateEleRule(value);
                    } catch (Exception exx) {
                        exx.printStackTrace();
                        MessageBox.msgBox(Global.mainFrame, exx.getMessage(), 1);
                    }
                    DefaultMutableTreeNode rootNode = eleRuleTree.getRoot();
                    PfTreeNode newPfNode = new PfTreeNode();
                    newPfNode.setShowContent(comboEle.getRefModel().getNameByValue(comboEle.getValue()));
                    DefaultMutableTreeNode eleFNode = new DefaultMutableTreeNode(newPfNode);
                    PfTreeNode eleRuleJNode = new PfTreeNode();
                    eleRuleJNode.setShowContent(txtEleRuleCode.getValue().toString() + " " + txtEleRuleName.getValue().toString());
                    List list = sysBillTypeService.getEleRule(" and ele_code='" + escapeSql(comboEle.getValue().toString()) + "' and ele_rule_code='" + escapeSql(txtEleRuleCode.getValue().toString()) + "'");
                    eleRuleJNode.setValue(((Map) list.get(0)).get("ele_rule_id").toString());
                    DefaultMutableTreeNode eleRuleFNode = new DefaultMutableTreeNode(eleRuleJNode);
                    eleFNode.add(eleRuleFNode);
                    rootNode.add(eleFNode);
                    eleRuleTree.getRefModel();
                    eleRuleTree.scrollPathToVisible(new TreePath(eleRuleFNode.getPath()));
                    eleRuleTree.setSelectionPath(new TreePath(eleRuleFNode.getPath()));
                    eleRuleTree.updateUI();
                    dispose();
                    return;
                }
                // Header scan as in doEvent, matching rows against comboEle's value.
                for (int i = 0; i < eleRuleList.size(); i++) {
                    Map map = (Map) eleRuleList.get(i);
                    if (map.get("ele_code") != null && comboEle.getValue() != null && comboEle.getValue().toString().equals(map.get("ele_code").toString())) {
                        for (int j = 0; j < eleRuleList.size(); j++) {
                            Map map2 = (Map) eleRuleList.get(j);
                            if (map2.get("parent_id") != null && map.get("chr_id").toString().equals(map2.get("parent_id").toString()) && map2.get("chr_code").toString() != null && txtEleRuleCode.getValue() != null && txtEleRuleCode.getValue().toString().equals(map2.get("chr_code").toString())) {
                                MessageBox.msgBox(Global.mainFrame, "要素规则已经存在！", 0);
                                i = eleRuleList.size();
                                break;
                            }
                            if (j != eleRuleList.size() - 1) {
                                continue;
                            }
                            Map value = new HashMap<Object, Object>();
                            value.put("ele_rule_id", "");
                            value.put("ele_rule_code", txtEleRuleCode.getValue().toString());
                            value.put("ele_rule_name", txtEleRuleName.getValue().toString());
                            value.put("ele_code", comboEle.getValue().toString());
                            try {
                                sysBillTypeService.insertOrUpdateEleRule(value);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            DefaultMutableTreeNode newParentNode = getParentNodeByChildID(eleRuleTree.getRoot(), map.get("chr_id").toString());
                            PfTreeNode newPfNode = new PfTreeNode();
                            newPfNode.setShowContent(txtEleRuleCode.getValue().toString() + " " + txtEleRuleName.getValue().toString());
                            List list = sysBillTypeService.getEleRule(" and ele_code='" + escapeSql(comboEle.getValue().toString()) + "' and ele_rule_code='" + escapeSql(txtEleRuleCode.getValue().toString()) + "'");
                            newPfNode.setValue(((Map) list.get(0)).get("ele_rule_id").toString());
                            DefaultMutableTreeNode newMenuNode = new DefaultMutableTreeNode(newPfNode);
                            newParentNode.add(newMenuNode);
                            refreshEleTree();
                            eleRuleTree.scrollPathToVisible(new TreePath(newMenuNode.getPath()));
                            eleRuleTree.setSelectionPath(new TreePath(newMenuNode.getPath()));
                            eleRuleTree.updateUI();
                            dispose();
                            i = eleRuleList.size();
                            break;
                        }

                        continue;
                    }
                    if (i != eleRuleList.size() - 1) {
                        continue;
                    }
                    Map value = new HashMap<Object, Object>();
                    value.put("ele_rule_id", "");
                    value.put("ele_rule_code", txtEleRuleCode.getValue().toString());
                    value.put("ele_rule_name", txtEleRuleName.getValue().toString());
                    value.put("ele_code", comboEle.getValue().toString());
                    try {
                        sysBillTypeService.insertOrUpdateEleRule(value);
                    } catch (Exception exx) {
                        exx.printStackTrace();
                        MessageBox.msgBox(Global.mainFrame, exx.getMessage(), 1);
                    }
                    DefaultMutableTreeNode newParentNode = eleRuleTree.getRoot();
                    PfTreeNode newPfNode = new PfTreeNode();
                    newPfNode.setShowContent(comboEle.getRefModel().getNameByValue(comboEle.getValue()));
                    DefaultMutableTreeNode newMenuNode = new DefaultMutableTreeNode(newPfNode);
                    PfTreeNode newPfNode2 = new PfTreeNode();
                    newPfNode2.setShowContent(txtEleRuleCode.getValue().toString() + " " + txtEleRuleName.getValue().toString());
                    List list = sysBillTypeService.getEleRule(" and ele_code='" + escapeSql(comboEle.getValue().toString()) + "' and ele_rule_code='" + escapeSql(txtEleRuleCode.getValue().toString()) + "'");
                    newPfNode2.setValue(((Map) list.get(0)).get("ele_rule_id").toString());
                    DefaultMutableTreeNode newMenuNode2 = new DefaultMutableTreeNode(newPfNode2);
                    newMenuNode.add(newMenuNode2);
                    newParentNode.add(newMenuNode);
                    refreshEleTree();
                    eleRuleTree.scrollPathToVisible(new TreePath(newMenuNode2.getPath()));
                    eleRuleTree.setSelectionPath(new TreePath(newMenuNode2.getPath()));
                    eleRuleTree.updateUI();
                    dispose();
                }

            }
            // Mode "1" here uses comboEle1 for the element code and the display name.
            if (radioGroup.getValue().equals("1")) {
                if (txtEleRuleCode.getValue().equals("")) {
                    MessageBox.msgBox(Global.mainFrame, "请输入要素规则编码！", 0);
                    return;
                }
                if (txtEleRuleName.getValue().equals("")) {
                    MessageBox.msgBox(Global.mainFrame, "请输入要素规则名称！", 0);
                    return;
                }
                List eleRuleList = eleRuleTree.getData();
                if (eleRuleList.size() <= 0) {
                    XMLData value = new XMLData();
                    value.put("ele_rule_id", "");
                    value.put("ele_rule_code", txtEleRuleCode.getValue().toString());
                    value.put("ele_rule_name", txtEleRuleName.getValue().toString());
                    value.put("ele_code", comboEle1.getValue().toString());
                    try {
                        sysBillTypeService.insertOrUpdateEleRule(value);
                    } catch (Exception exx) {
                        exx.printStackTrace();
                        MessageBox.msgBox(Global.mainFrame, exx.getMessage(), 1);
                    }
                    DefaultMutableTreeNode rootNode = eleRuleTree.getRoot();
                    PfTreeNode newPfNode = new PfTreeNode();
                    newPfNode.setShowContent(comboEle1.getRefModel().getNameByValue(comboEle1.getValue()));
                    DefaultMutableTreeNode eleFNode = new DefaultMutableTreeNode(newPfNode);
                    PfTreeNode eleRuleJNode = new PfTreeNode();
                    eleRuleJNode.setShowContent(txtEleRuleCode.getValue().toString() + " " + txtEleRuleName.getValue().toString());
                    List list = sysBillTypeService.getEleRule(" and ele_code='" + escapeSql(comboEle1.getValue().toString()) + "' and ele_rule_code='" + escapeSql(txtEleRuleCode.getValue().toString()) + "'");
                    eleRuleJNode.setValue(((Map) list.get(0)).get("ele_rule_id").toString());
                    DefaultMutableTreeNode eleRuleFNode = new DefaultMutableTreeNode(eleRuleJNode);
                    eleFNode.add(eleRuleFNode);
                    rootNode.add(eleFNode);
                    eleRuleTree.getRefModel();
                    eleRuleTree.scrollPathToVisible(new TreePath(eleRuleFNode.getPath()));
                    eleRuleTree.setSelectionPath(new TreePath(eleRuleFNode.getPath()));
                    eleRuleTree.updateUI();
                    dispose();
                    return;
                }
                for (int i = 0; i < eleRuleList.size(); i++) {
                    Map map = (Map) eleRuleList.get(i);
                    if (map.get("ele_code") != null && comboEle1.getValue() != null && comboEle1.getValue().toString().equals(map.get("ele_code").toString())) {
                        for (int j = 0; j < eleRuleList.size(); j++) {
                            Map map2 = (Map) eleRuleList.get(j);
                            if (map2.get("parent_id") != null && map.get("chr_id").toString().equals(map2.get("parent_id").toString()) && map2.get("chr_code").toString() != null && txtEleRuleCode.getValue() != null && txtEleRuleCode.getValue().toString().equals(map2.get("chr_code").toString())) {
                                MessageBox.msgBox(Global.mainFrame, "要素规则已经存在！", 0);
                                i = eleRuleList.size();
                                break;
                            }
                            if (j != eleRuleList.size() - 1) {
                                continue;
                            }
                            Map value = new HashMap<Object, Object>();
                            value.put("ele_rule_id", "");
                            value.put("ele_rule_code", txtEleRuleCode.getValue().toString());
                            value.put("ele_rule_name", txtEleRuleName.getValue().toString());
                            value.put("ele_code", comboEle1.getValue().toString());
                            try {
                                sysBillTypeService.insertOrUpdateEleRule(value);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            DefaultMutableTreeNode newParentNode = getParentNodeByChildID(eleRuleTree.getRoot(), map.get("chr_id").toString());
                            PfTreeNode newPfNode = new PfTreeNode();
                            newPfNode.setShowContent(txtEleRuleCode.getValue().toString() + " " + txtEleRuleName.getValue().toString());
                            List list = sysBillTypeService.getEleRule(" and ele_code='" + escapeSql(comboEle1.getValue().toString()) + "' and ele_rule_code='" + escapeSql(txtEleRuleCode.getValue().toString()) + "'");
                            newPfNode.setValue(((Map) list.get(0)).get("ele_rule_id").toString());
                            DefaultMutableTreeNode newMenuNode = new DefaultMutableTreeNode(newPfNode);
                            newParentNode.add(newMenuNode);
                            refreshEleTree();
                            eleRuleTree.scrollPathToVisible(new TreePath(newMenuNode.getPath()));
                            eleRuleTree.setSelectionPath(new TreePath(newMenuNode.getPath()));
                            eleRuleTree.updateUI();
                            dispose();
                            i = eleRuleList.size();
                            break;
                        }

                        continue;
                    }
                    if (i != eleRuleList.size() - 1) {
                        continue;
                    }
                    Map value = new HashMap<Object, Object>();
                    value.put("ele_rule_id", "");
                    value.put("ele_rule_code", txtEleRuleCode.getValue().toString());
                    value.put("ele_rule_name", txtEleRuleName.getValue().toString());
                    value.put("ele_code", comboEle1.getValue().toString());
                    try {
                        sysBillTypeService.insertOrUpdateEleRule(value);
                    } catch (Exception exx) {
                        exx.printStackTrace();
                        MessageBox.msgBox(Global.mainFrame, exx.getMessage(), 1);
                    }
                    DefaultMutableTreeNode newParentNode = eleRuleTree.getRoot();
                    PfTreeNode newPfNode = new PfTreeNode();
                    newPfNode.setShowContent(comboEle1.getRefModel().getNameByValue(comboEle1.getValue()));
                    DefaultMutableTreeNode newMenuNode = new DefaultMutableTreeNode(newPfNode);
                    PfTreeNode newPfNode2 = new PfTreeNode();
                    newPfNode2.setShowContent(txtEleRuleCode.getValue().toString() + " " + txtEleRuleName.getValue().toString());
                    List list = sysBillTypeService.getEleRule(" and ele_code='" + escapeSql(comboEle1.getValue().toString()) + "' and ele_rule_code='" + escapeSql(txtEleRuleCode.getValue().toString()) + "'");
                    newPfNode2.setValue(((Map) list.get(0)).get("ele_rule_id").toString());
                    DefaultMutableTreeNode newMenuNode2 = new DefaultMutableTreeNode(newPfNode2);
                    newMenuNode.add(newMenuNode2);
                    newParentNode.add(newMenuNode);
                    refreshEleTree();
                    eleRuleTree.scrollPathToVisible(new TreePath(newMenuNode2.getPath()));
                    eleRuleTree.setSelectionPath(new TreePath(newMenuNode2.getPath()));
                    eleRuleTree.updateUI();
                    dispose();
                }

            }
        }
    }

    /**
     * Searches only the root's direct children for a node whose PfTreeNode customer map has chr_id
     * equal to childID, ignoring case, and returns the first match. On a miss it returns rootNode
     * if the root has any children, and null if it has none, because parentNode is set to the root
     * only inside the loop. Example: for children #0 and #1, childID "#1" returns the second child
     * and "#5" returns the root.
     */
    public DefaultMutableTreeNode getParentNodeByChildID(DefaultMutableTreeNode rootNode, String childID) {
        DefaultMutableTreeNode tempParentNode;
        DefaultMutableTreeNode parentNode = null;
        for (int i = 0; i < rootNode.getChildCount(); i++) {
            tempParentNode = (DefaultMutableTreeNode) rootNode.getChildAt(i);
            // Each child is expected to hold a PfTreeNode whose customer object is a Map; any
            // other user object makes these casts throw.
            PfTreeNode pNode = (PfTreeNode) tempParentNode.getUserObject();
            if (((Map) pNode.getCustomerObject()).get("chr_id") != null && ((Map) pNode.getCustomerObject()).get("chr_id").toString().equalsIgnoreCase(childID)) {
                parentNode = tempParentNode;
                break;
            }
            parentNode = rootNode;
        }

        return parentNode;
    }

    /**
     * Rebuilds the whole tree's data from the service. For each distinct element code at index i,
     * a header row gets chr_id "#i", an empty chr_code, the element code and a display name; each
     * stored rule for that code then becomes a row with its own id, code and name and parent_id
     * "#i". Example: codes A and B give headers #0 and #1, and B's rules carry parent_id #1. The
     * "#i" ids follow query order, so only rule ids identify a node across a refresh.
     */
    public void refreshEleTree() {
        List eleList = sysBillTypeService.getEleRuleWithField("distinct(ele_code)", "");
        List eleTreeList = new ArrayList();
        for (int i = 0; i < eleList.size(); i++) {
            String eleCode = ((Map) eleList.get(i)).get("ele_code").toString();
            Map eleTreeMapFirst = new HashMap();
            eleTreeMapFirst.put("chr_id", "#" + String.valueOf(i));
            eleTreeMapFirst.put("chr_code", "");
            eleTreeMapFirst.put("ele_code", eleCode);
            XMLData elementSet = dictionary.getElementSetByCode(eleCode);
            // The header is named from the dictionary's element set when one exists, and otherwise
            // by the bare element code.
            if (null != elementSet) {
                eleTreeMapFirst.put("chr_name", elementSet.get("ele_name").toString());
            } else {
                eleTreeMapFirst.put("chr_name", eleCode);
            }

            eleTreeList.add(eleTreeMapFirst);
            // Rules are queried per element code with its quotes doubled, and each returned row is
            // cast to XMLData.
            List eleRuleList = sysBillTypeService.getEleRule("and ele_code='" + escapeSql(eleCode) + "'");
            for (int j = 0; j < eleRuleList.size(); j++) {
                XMLData eleTreeMapSecond = new XMLData();
                XMLData eleRuleMap = (XMLData) eleRuleList.get(j);
                eleTreeMapSecond.put("chr_id", eleRuleMap.get("ele_rule_id").toString());
                eleTreeMapSecond.put("chr_code", eleRuleMap.get("ele_rule_code").toString());
                eleTreeMapSecond.put("chr_name", eleRuleMap.get("ele_rule_name").toString());
                eleTreeMapSecond.put("parent_id", "#" + String.valueOf(i));
                eleTreeList.add(eleTreeMapSecond);
            }

        }

        // Old data is removed before the new list and root label are set, and then the tree is
        // repainted.
        eleRuleTree.removeData();
        eleRuleTree.setData(eleTreeList, "要素定值规则");
        eleRuleTree.updateUI();
    }

    // doubles single quotes so the value can sit inside a quoted SQL literal
    private static String escapeSql(String value) {
        // Example: a'b becomes a''b, and a value without quotes comes back unchanged.
        return value.replace("'", "''");
    }

    // returns the node under rootNode whose customer object has the given chr_id, or fallback when none does
    private static DefaultMutableTreeNode findNodeByChrId(DefaultMutableTreeNode rootNode, String chrId, DefaultMutableTreeNode fallback) {
        // Breadth-first order checks the root and then each level in turn, so the shallowest
        // matching node wins. The id is compared with String.valueOf of the map's chr_id, so a
        // missing chr_id compares as "null". Nodes whose user object is not a PfTreeNode holding a
        // Map are skipped rather than cast.
        Enumeration e = rootNode.breadthFirstEnumeration();
        while (e.hasMoreElements()) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.nextElement();
            if (node.getUserObject() instanceof PfTreeNode && ((PfTreeNode) node.getUserObject()).getCustomerObject() instanceof Map
                    && chrId.equals(String.valueOf(((Map) ((PfTreeNode) node.getUserObject()).getCustomerObject()).get("chr_id")))) {
                return node;
            }
        }
        return fallback;
    }

    private static final long serialVersionUID = 1174384422346524435L;
    private com.milatec.pf.control.FPanel panel_sysbilltypeedit;
    /**
     * Saves rules and queries them, both to read back a new rule id and to rebuild the tree.
     */
    private ISysBillType sysBillTypeService;
    /**
     * Element source in mode "0"; its model holds the enabled elements loaded in jbInit.
     */
    private FComboBox comboEle;
    /**
     * Tree passed in by the caller; the OK paths read its rows, add nodes to it and replace its
     * data through refreshEleTree.
     */
    private FTree eleRuleTree;
    private FTextField txtEleRuleName;
    private FTextField txtEleRuleCode;
    /**
     * Supplies the enabled element list for comboEle and the element names used as header labels.
     */
    private IDictionary dictionary;
    /**
     * Holds "0" or "1", which chooses between comboEle and comboEle1 and decides which OK branch
     * runs.
     */
    private FRadioGroup radioGroup;
    /**
     * Element source in mode "1"; it is enabled only while the radio value is "1".
     */
    private FComboBox comboEle1;
    private com.milatec.pf.control.FButton btn_ok;
    private com.milatec.pf.control.FButton btn_cancel;
}
