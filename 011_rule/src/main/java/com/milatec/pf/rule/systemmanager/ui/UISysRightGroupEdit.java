/*
 * Builds and saves one right group of a role in a modal dialog. The constructor stores the
 * caller's data and calls jbInit. jbInit adds the describe radio buttons, one tab per enabled
 * element from getEnabledEle, and the OK and Cancel buttons. In modify mode it first loads the
 * group's describe, types and details, so each tab opens in its saved state. addElementTab fills
 * listParas, vecBtn and vecTree in the same order, so index i in all three refers to the same
 * element. On OK, jbtnOk_actionPerformed walks that shared order to build the rows, adds the
 * role's combined right_type and hands the whole map to saveOrUpdateSysRight.
 */
package com.milatec.pf.rule.systemmanager.ui;

import com.milatec.pf.control.FTree;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.rule.systemmanager.operation.UISysRightOperation;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.UUIDRandom;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

/**
 * 角色权限组的新增(edit_type "new")与修改("modify"): 选权限组类型(001 主体、002 追加、003 差集),
 * 每个可用要素一页, 选"全部权限"或在要素树上勾选"部分权限"。确定时按 UISysRightGroupRelation 的格式
 * (base_info、type_data、detail_data)交给 saveOrUpdateSysRight; tabledata 为该角色的其他权限组,
 * 与本组一起得出角色的权限类型(right_type)。
 */
public class UISysRightGroupEdit extends JDialog {
  private static final long serialVersionUID = 1L;
  /**
   * Every load (group, types, details, enabled elements, element trees) and the final save go
   * through this one operation object.
   */
  private UISysRightOperation smop = new UISysRightOperation();

  /**
   * The role's other groups. The constructor turns null into an empty list, so the OK handler can
   * copy it without a check.
   */
  private List tabledata;
  /**
   * Only "modify" is tested; any other value takes the new-group path, and a fresh id is generated
   * on save.
   */
  private String edit_type;
  private String role_id;
  /**
   * Read only in modify mode, both to load the saved state and as the id written back.
   */
  private String right_group_id;

  JButton jbtnOk = new JButton();
  JButton jbtnCancel = new JButton();
  /**
   * Button i pairs with describeCodes[i]; jbInit and the OK handler both rely on this parallel
   * order.
   */
  JRadioButton[] describeBtns = new JRadioButton[] { new JRadioButton("主体权限"),
      new JRadioButton("追加权限"), new JRadioButton("差集权限") };
  String[] describeCodes = new String[] { "001", "002", "003" };
  JTabbedPane tabPane = new JTabbedPane();

  // 可用要素, 以及与之同序的"全部权限"按钮和要素树
  List listParas = new ArrayList();
  /**
   * vecBtn holds each tab's all-rights button and vecTree holds its tree; addElementTab appends
   * both in listParas order.
   */
  ArrayList vecBtn = new ArrayList();
  ArrayList vecTree = new ArrayList();

  public UISysRightGroupEdit(UISysRoleRightGroupMainPanel owner, List tabledata,
      String edit_type, String role_id, String right_group_id) {
    super(Global.mainFrame, "角色权限组设置", true);
    this.tabledata = tabledata == null ? new ArrayList() : tabledata;
    this.edit_type = edit_type;
    this.role_id = role_id;
    this.right_group_id = right_group_id;
    // Build errors are logged rather than thrown, so the dialog still opens with whatever parts
    // were added before the error.
    try {
      jbInit();
    }
    catch (Exception ex) {
      ex.printStackTrace();
      LogClient.error(ex.getMessage());
    }
    this.setBounds(300, 120, 520, 560);
  }

  private void jbInit() throws Exception {
    getContentPane().setLayout(new BorderLayout());
    JPanel describePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
    ButtonGroup describeGroup = new ButtonGroup();
    for (int i = 0; i < describeBtns.length; i++) {
      describeGroup.add(describeBtns[i]);
      describePanel.add(describeBtns[i]);
    }
    // Code 001 is the default for a new group; modify mode may overwrite it below.
    describeBtns[0].setSelected(true);
    getContentPane().add(describePanel, BorderLayout.NORTH);

    List types = new ArrayList();
    List details = new ArrayList();
    // In modify mode types and details hold the saved rows. For a new group they stay empty, so
    // every tab opens as all rights.
    if ("modify".equals(edit_type)) {
      List groups = smop.getSysRightGroup(right_group_id);
      if (groups != null && groups.size() > 0) {
        Object describe = ((Map) groups.get(0)).get("right_group_describe");
        for (int i = 0; i < describeCodes.length; i++) {
          // Every button is set, not just the match, so a stored describe outside the three codes
          // leaves none selected; the OK handler then falls back to 001.
          describeBtns[i].setSelected(describeCodes[i].equals(String.valueOf(describe)));
        }
      }
      types = smop.getSysRightGroupType(right_group_id);
      details = smop.getSysRightGroupDetail(right_group_id);
    }

    // The enabled elements of the login year decide the tabs; a null list leaves the tab pane
    // empty.
    listParas = smop.getEnabledEle(Global.loginYear);
    for (int i = 0; listParas != null && i < listParas.size(); i++) {
      Map ele = (Map) listParas.get(i);
      // ele_code must be present because toString is called on it, while a null ele_name becomes
      // the text "null" through String.valueOf.
      addElementTab(ele.get("ele_code").toString(), String.valueOf(ele.get("ele_name")), types, details);
    }
    getContentPane().add(tabPane, BorderLayout.CENTER);

    JPanel btnPanel = new JPanel();
    jbtnOk.setText("确定");
    jbtnOk.addActionListener(new RightSetView_jbtnOk_actionAdapter(this));
    jbtnCancel.setText("取消");
    jbtnCancel.addActionListener(new RightSetView_jbtnCancel_actionAdapter(this));
    btnPanel.add(jbtnOk);
    btnPanel.add(jbtnCancel);
    getContentPane().add(btnPanel, BorderLayout.SOUTH);
  }

  // 一个要素的页: "全部权限"/"部分权限", 部分权限时显示勾选了原有要素值的要素树
  private void addElementTab(String ele_code, String ele_name, List types, List details) {
    // Null layout: each child is placed by the absolute bounds set below.
    JPanel pnlTab = new JPanel(null);
    JRadioButton allBtn = new JRadioButton("全部权限");
    JRadioButton partBtn = new JRadioButton("部分权限");
    ButtonGroup group = new ButtonGroup();
    group.add(allBtn);
    group.add(partBtn);
    allBtn.setBounds(new Rectangle(14, 8, 100, 24));
    partBtn.setBounds(new Rectangle(130, 8, 100, 24));
    pnlTab.add(allBtn);
    pnlTab.add(partBtn);

    final FTree tree = new FTree();
    // The tree offers the values of this element, and check boxes let the user tick several of
    // them.
    tree.setData(smop.getEleByRight(ele_code), ele_name);
    tree.setShowsRootHandles(true);
    tree.setGetParentByChild(false);
    tree.setIsCheck(true);
    final JScrollPane jScrollPane = new JScrollPane();
    jScrollPane.setViewportBorder(BorderFactory.createEtchedBorder());
    jScrollPane.setBounds(new Rectangle(0, 40, 490, 390));
    jScrollPane.getViewport().add(tree, 0);
    pnlTab.add(jScrollPane);

    // An element opens as partial only when a saved type row for it has right_type 1. With no
    // saved row (a new group or a newly enabled element) it opens as all rights. Example: types
    // [{ele_code EN, right_type 1}] makes the EN tab partial and every other tab all rights.
    boolean isAll = true;
    for (int i = 0; types != null && i < types.size(); i++) {
      Map type = (Map) types.get(i);
      if (ele_code.equals(type.get("ele_code")) && "1".equals(String.valueOf(type.get("right_type")))) {
        isAll = false;
      }
    }
    // Saved detail values are ticked only on partial tabs, matched to tree nodes by chr_code.
    // Details of all-rights elements are skipped.
    for (int i = 0; !isAll && details != null && i < details.size(); i++) {
      Map detail = (Map) details.get(i);
      if (ele_code.equals(detail.get("ele_code"))) {
        tree.markSelectionBySpecFieldValue("chr_code", detail.get("ele_value").toString());
      }
    }
    allBtn.setSelected(isAll);
    partBtn.setSelected(!isAll);
    // The tree shows only in partial mode. The listeners below toggle its visibility without
    // clearing the ticks, so a hidden selection is still there after switching back.
    jScrollPane.setVisible(!isAll);
    allBtn.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jScrollPane.setVisible(false);
      }
    });
    partBtn.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jScrollPane.setVisible(true);
        // revalidate makes the null-layout panel lay out and repaint the scroll pane when it
        // reappears.
        jScrollPane.revalidate();
      }
    });

    // These are appended in listParas order, and the OK handler reads them by the same index.
    vecBtn.add(allBtn);
    vecTree.add(tree);
    tabPane.add(ele_name, pnlTab);
  }

  // ok按钮行为，组装基本信息、类型和明细数据后保存
  void jbtnOk_actionPerformed(ActionEvent e) {
    XMLData base_info_data = new XMLData();
    ArrayList type_list_data = new ArrayList();
    ArrayList detail_list_data = new ArrayList();
    // A new group gets its id here, so all rows built in this call share one id.
    String groupId = "modify".equals(edit_type) ? right_group_id : UUIDRandom.generate();
    // Falls back to 001 when no describe button is selected.
    String describe = describeCodes[0];
    for (int i = 0; i < describeBtns.length; i++) {
      if (describeBtns[i].isSelected()) {
        describe = describeCodes[i];
      }
    }
    // It becomes 1 as soon as any element is partial.
    String right_type = "0"; // 全部要素为全部权限时为 0

    for (int i = 0; i < listParas.size(); i++) {
      String ele_code = ((Map) listParas.get(i)).get("ele_code").toString();
      XMLData type_row_data = new XMLData();
      type_row_data.put("right_group_id", groupId);
      type_row_data.put("ele_code", ele_code);
      type_row_data.put("set_year", Global.loginYear);
      type_list_data.add(type_row_data);

      List values = new ArrayList();
      // Index i assumes vecBtn, vecTree and listParas were filled together in addElementTab.
      if (((JRadioButton) vecBtn.get(i)).isSelected()) {
        type_row_data.put("right_type", "0");
        values.add("#"); // 全部权限的存放值统一为“#”
      } else {
        type_row_data.put("right_type", "1");
        right_type = "1";
        // Only nodes with a non-empty chr_code count, so ticking only nodes that have no code
        // still counts as an empty selection.
        List selected = ((FTree) vecTree.get(i)).getAllSelectedDatas();
        for (Iterator it = selected == null ? new ArrayList().iterator() : selected.iterator(); it.hasNext();) {
          Object code = ((Map) it.next()).get("chr_code");
          if (code != null && !code.toString().equals("")) {
            values.add(code.toString());
          }
        }
        // An empty partial selection stops the whole save with a message and leaves the dialog
        // open; nothing built so far is sent.
        if (values.size() == 0) {
          new MessageBox("选择部分权限必须勾选数据！", 0, 1).setVisible(true);
          return;
        }
      }
      // Example: EN as all rights and BS as partial with 101 and 102 ticked gives three detail
      // rows (EN/#, BS/101 and BS/102), and the base right_type is 1.
      for (int j = 0; j < values.size(); j++) {
        XMLData detail_row_data = new XMLData();
        detail_row_data.put("right_group_id", groupId);
        detail_row_data.put("ele_code", ele_code);
        detail_row_data.put("ele_value", values.get(j));
        detail_row_data.put("set_year", Global.loginYear);
        detail_list_data.add(detail_row_data);
      }
    }

    base_info_data.put("right_group_id", groupId);
    base_info_data.put("role_id", role_id);
    base_info_data.put("right_group_describe", describe);
    base_info_data.put("right_type", right_type);
    base_info_data.put("enabled", "1");
    base_info_data.put("set_year", Global.loginYear);

    // 角色的权限类型由其全部权限组得出
    List roleGroups = new ArrayList(tabledata);
    HashMap thisGroup = new HashMap();
    thisGroup.put("right_group_describe", describe);
    thisGroup.put("right_type", right_type);
    roleGroups.add(thisGroup);

    XMLData return_data = new XMLData();
    return_data.put("base_info", base_info_data);
    return_data.put("type_data", type_list_data);
    return_data.put("detail_data", detail_list_data);
    return_data.put("right_type", smop.getRightType(roleGroups));
    try {
      String result = smop.saveOrUpdateSysRight(return_data);
      // Only the exact result "OK" closes the dialog. Any other result, or an exception, shows a
      // failure message and keeps the inputs for another try.
      if ("OK".equals(result)) {
        dispose();
      } else {
        new MessageBox("保存失败！", 2, 1).setVisible(true);
      }
    }
    catch (Exception ex) {
      LogClient.error(ex.getMessage());
      new MessageBox("保存失败！", 2, 1).setVisible(true);
    }
  }

  //cancel按钮操作
  void jbtnCancel_actionPerformed(ActionEvent e) {
    dispose();
  }
}
