/*
 * Runs a modal Swing dialog for creating, copying or modifying a rule. It has code, name and
 * remark fields on top, one tab per element of each rights group, and a per-element choice between
 * all rights and a checked subset picked in a tree. The constructors store the mode strings,
 * optionally load an existing RuleDTO through smop, and then call jbInit, which builds the groups,
 * tabs and buttons and finally shows the dialog. UIList holds one UIParentPanelDTO per group,
 * whose sub_panel_list is kept in the same order as the element tabs; the radio, delete and OK
 * handlers all find widgets through that alignment. On OK the widget state is validated, turned
 * into returnRuleDto and saved, and callers read the result back through getRuleId and
 * getReturnRuleDto.
 */
package com.milatec.pf.rule.systemmanager.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.FTree;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.rule.dto.RightGroupDTO;
import com.milatec.pf.rule.dto.RightGroupDetailDTO;
import com.milatec.pf.rule.dto.RightGroupTypeDTO;
import com.milatec.pf.rule.dto.RuleDTO;
import com.milatec.pf.rule.systemmanager.operation.UIRuleOperation;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.MapBeanWrapper;
import com.milatec.pf.util.UUIDRandom;
import com.milatec.pf.util.XMLData;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import mappingfiles.sysdb.SysRoleRule;

/**
 * Because jbInit ends with setVisible(true) on a modal dialog, each constructor returns only after
 * the dialog is hidden, so getRuleId and getReturnRuleDto are meant to be read right after
 * construction.
 */
public class UINewRuleEdit extends JDialog {
  private static final long serialVersionUID = -4213063874043021420L;
  /**
   * smop is the single service object used here for every load, lookup and save.
   */
  private UIRuleOperation smop = new UIRuleOperation();
  /**
   * Group index passed to the lookup helpers; the handlers set it to 0 before use, so in practice
   * they work on the first group.
   */
  int currentParentIndex;
  /**
   * Index of the selected element tab, kept current by the listener added in addGroup; delEle and
   * both radio handlers use it to find the matching UISubPanelDTO by position.
   */
  int currentSubIndex;
  FTextField remarkField = new FTextField();//规则备注
  FTextField codeField = new FTextField();//规则编码
  FTextField nameField = new FTextField();//规则名称
  FButton jbtnAddEle = null;//新增要素
  FButton jbtnDelEle = null;//减少要素
  JTabbedPane parentTabPane = new JTabbedPane();
  /**
   * One UIParentPanelDTO per rights group, in the order addGroup runs; each holds a sub_panel_list
   * whose positions match the element tabs.
   */
  List UIList = new ArrayList();// add panels into list
  private String edit_type = "";//new-新建权限组；copy-拷贝权限组;modify-修改权限组
  private String create_type = ""; // role-用户权限组;workflow-工作流权限组;voucher-凭证权限组
  /**
   * Read by the add-element handler after UIEleSelectPanel is constructed; a non-empty ELE_CODE
   * here is taken as a chosen element.
   */
  RightGroupTypeDTO return_ele = new RightGroupTypeDTO();//记录选择的权限要素
  private RuleDTO ruleDto = new RuleDTO();//记录修改权限录、创建权限组Dto
  /**
   * Built by convertToReturnRuleDto and saved on OK, after which ruleDto is pointed at it.
   */
  private RuleDTO returnRuleDto = new RuleDTO();
  /**
   * Elements available to the dialog, loaded in jbInit; rows are read as XMLData or Map with
   * ele_code and ele_name keys.
   */
  private ArrayList listParas;//记录可用权限要素
  private String rule_id = "";
  private String rule_classify = "";//记录权限类型
  /**
   * Tree of the calling screen; the OK handler prepends the saved rule to its data. Only the first
   * constructor replaces this empty FTree.
   */
  private FTree tree = new FTree();
  /**
   * Accumulator for convertTree; it is reset on each call and filled by changeSelectNode.
   */
  private List tempList = null;

  /**
   * Shortcut for a new-style rule: edit_type "new" and create_type "newrule", so jbInit seeds one
   * group with every enabled element preset to all rights. The passed tree receives the saved rule
   * on OK.
   */
  public UINewRuleEdit(JFrame jf, FTree tree) {
    super(jf, "设定规则", true);
    this.tree = tree;
    this.getContentPane().setLayout(new BorderLayout());
    this.edit_type = "new";
    this.create_type = "newrule";
    try {
      jbInit();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Loads the existing rule only when edit_type is "modify"; in other modes ruleDto stays a fresh
   * empty RuleDTO. A failed load is reported in a message box, and the dialog still opens with
   * whatever ruleDto holds.
   */
  public UINewRuleEdit(String edit_type, String create_type, String ruleid) {
    super(Global.mainFrame, "设定规则", true);
    this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    this.edit_type = edit_type;//创建权限,copy权限,修改权限,修改权限组
    if (this.edit_type.equals("modify")) {
      try {
        this.rule_id = ruleid;
        ruleDto = smop.getRuleDto(ruleid);
      } catch (Exception e) {
        e.printStackTrace();
        MessageBox msg = new MessageBox("读取规则失败！" + e.getMessage(), 1, 1);
        msg.setVisible(true);
      }
    }
    this.create_type = create_type;
    this.getContentPane().setLayout(new BorderLayout());
    try {
      jbInit();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Unlike the second constructor, this one loads the rule whenever rule_id is non-empty, whatever
   * edit_type is, so "copy" can start from an existing rule. role_id is not read here.
   */
  public UINewRuleEdit(String edit_type, String create_type, String role_id, String rule_id) {
    super(Global.mainFrame, "设定规则", true);
    this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    if (rule_id != null && !rule_id.equals("")) {
      try {
        ruleDto = smop.getRuleDto(rule_id);
      } catch (Exception e) {
        e.printStackTrace();
        MessageBox msg = new MessageBox("读取规则失败！" + e.getMessage(), 1, 1);
        msg.setVisible(true);
      }
    }
    this.rule_id = rule_id;
    this.edit_type = edit_type;
    this.create_type = create_type;
    this.getContentPane().setLayout(new BorderLayout());
    try {
      jbInit();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Holds the loaded id, or the id of the saved rule after a successful OK.
   */
  public String getRuleId() {
    return rule_id;
  }

  /**
   * Returns ruleDto, not returnRuleDto. After OK it is the saved DTO, after a cancel outside
   * "modify" it is null, and otherwise it is the loaded or seeded DTO.
   */
  public RuleDTO getReturnRuleDto() {
    return ruleDto;
  }

  /**
   * Maps create_type to a classify code, ignoring case: for example "Workflow" gives "002" and ""
   * gives "999". A value that matches none of the checks leaves rule_classify at its initial "".
   * inputValidated keys its name check on "006".
   */
  private void setRuleClassify() {
    if ("role".equalsIgnoreCase(create_type)) {
      this.rule_classify = "001";
    }
    if ("workflow".equalsIgnoreCase(create_type)) {
      this.rule_classify = "002";
    }
    if ("voucher".equalsIgnoreCase(create_type)) {
      this.rule_classify = "003";
    }
    if ("bookset".equalsIgnoreCase(create_type)) {
      this.rule_classify = "004";
    }
    if ("valueset".equalsIgnoreCase(create_type)) {
      this.rule_classify = "005";
    }
    if ("newrule".equalsIgnoreCase(create_type)) {
      this.rule_classify = "006";
    }
    if ("other".equalsIgnoreCase(create_type)||"".equals(create_type)) {
      this.rule_classify = "999";
    }
  }

  private void jbInit() throws Exception {
    //设置权限类型
    setRuleClassify();
    // New-style rules list enabled rules; other types list enabled elements for the login year.
    // Both are held as ArrayList because getEnableEle clones the list.
    if ("newrule".equalsIgnoreCase(create_type)) {
      listParas = (ArrayList) smop.getAllEnabledRule();//代表是新版本规则
    } else {
      listParas = smop.getAllEnabledEle(Global.loginYear);//老的权限接口
    }
    //新建时生成权限组
    if (edit_type.equals("new")) {
      // For "new", a single group is created with a sequence-based RULE_ID and describe "001". For
      // "newrule", its type_list gets one RIGHT_TYPE 0 entry per listed element, so each element
      // appears as a tab set to all rights; other types start with no tabs until the user adds
      // elements.
      RightGroupDTO groupDto = new RightGroupDTO();
      groupDto.setRULE_ID(UUIDRandom.generateNumberBySeq("SEQ_OTHER_ID"));
      groupDto.setRIGHT_GROUP_DESCRIBE("001");
      //记录权限要素
      if ("newrule".equalsIgnoreCase(create_type)) {
        if (listParas != null) {
          for (int i = 0; i < listParas.size(); i++) {
            RightGroupTypeDTO typeDto = new RightGroupTypeDTO();
            typeDto.setELE_CODE(((XMLData) listParas.get(i)).get("ele_code").toString());
            typeDto.setELE_NAME(((XMLData) listParas.get(i)).get("ele_name").toString());
            typeDto.setRIGHT_TYPE(0);
            groupDto.type_list.add(typeDto);
          }
        }
      }
      ruleDto.right_group_list.add(groupDto);
    }
    // Runs before any group is added, so its delete-button check sees no tabs yet.
    createTollBarPanel();
    // One addGroup call per group in ruleDto; the index passed is the group's list position, which
    // the lookups later match against parentIndex.
    for (int j = 0; j < ruleDto.right_group_list.size(); j++) {
      //增加权限组
      addGroup(j, (RightGroupDTO) ruleDto.right_group_list.get(j));
    }
    //增加权限组变动的监听事件
    parentTabPane.addChangeListener(new ChangeListener() {
      public void stateChanged(ChangeEvent changeEvent) {
        currentParentIndex = ((JTabbedPane) changeEvent.getSource()).getSelectedIndex();
        currentParentIndex = 0;
      }
    });

    this.getContentPane().add(parentTabPane);
    JPanel tmpPanel = new JPanel();
    //四个button
    JButton jbtnOk = new JButton();
    JButton jbtnCancel = new JButton();
    JButton jbtnDisplay = new JButton();
    JButton jbtnHighSet = new JButton();

    jbtnOk.setText("确 定(O)");
    jbtnOk.addActionListener(new jbtnOk1_actionAdapter(this));
    jbtnOk.addMouseListener(new MouseAdapter() {
    });
    jbtnCancel.setText("取 消(C)");
    jbtnCancel.addActionListener(new jbtnCancel1_actionAdapter(this));
    jbtnCancel.addMouseListener(new MouseAdapter() {
    });
    jbtnDisplay.setText("预 览(V)");
    jbtnDisplay.addActionListener(new jbtnDisplay1_actionAdapter(this));
    jbtnDisplay.addMouseListener(new MouseAdapter() {
    });

    jbtnHighSet.setText("高级设置(H)");
    jbtnHighSet.addActionListener(new jbtnHighSet_actionAdapter(this));
    jbtnHighSet.addMouseListener(new MouseAdapter() {
    });

    FlowLayout tmpFl = new FlowLayout();
    tmpFl.setAlignment(FlowLayout.RIGHT);
    tmpPanel.setLayout(tmpFl);
    tmpPanel.add(jbtnDisplay);
    tmpPanel.add(jbtnHighSet);
    tmpPanel.add(jbtnOk);
    tmpPanel.add(jbtnCancel);
    this.getContentPane().add(tmpPanel, BorderLayout.SOUTH);

    this.setResizable(false);
    //Accelerator
    jbtnOk.setMnemonic(java.awt.event.KeyEvent.VK_O);
    jbtnCancel.setMnemonic(java.awt.event.KeyEvent.VK_C);
    jbtnDisplay.setMnemonic(java.awt.event.KeyEvent.VK_V);
    jbtnHighSet.setMnemonic(java.awt.event.KeyEvent.VK_H);

        //Determine the size of window
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Sets a fixed 600 by 680 size near the screen centre; since the dialog is modal,
        // setVisible(true) below blocks until OK, cancel or dispose hides it.
        this.setBounds((screenSize.width - 600) / 2 , (screenSize.height - 720) / 2, 600, 680);
        this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        this.setVisible(true);
  }

  //创建规则编辑部分
  private void createTollBarPanel() {
    // Builds the top area: code, name and remark fields limited to 42, 60 and 200 characters and
    // filled from ruleDto, plus the add and remove element buttons.
    JPanel tmpJPanel = new JPanel();
    tmpJPanel.setLayout(new BorderLayout());
    codeField.setTitle("  编     码：  ");
    codeField.setPreferredSize(new Dimension(290, 20));
    codeField.setTitleAdapting(true);
    // The code is locked only when modifying; inputValidated also skips the uniqueness check in
    // that mode.
    if (this.edit_type.equals("modify")) {
      codeField.setEditable(false);
    } else if (this.edit_type.equals("new") && ruleDto.getRULE_CODE() != null && !"".equals(ruleDto.getRULE_CODE())) {
      codeField.setEditable(true);
    }
    codeField.setValue(ruleDto.getRULE_CODE());
    codeField.setMaxLength(42);
    nameField.setTitle("  名     称：  ");
    nameField.setPreferredSize(new Dimension(290, 20));
    nameField.setTitleAdapting(true);
    nameField.setValue(ruleDto.getRULE_NAME());
    nameField.setMaxLength(60);
    remarkField.setTitle("  说     明：  ");
    remarkField.setPreferredSize(new Dimension(585, 20));
    remarkField.setTitleAdapting(true);
    remarkField.setValue(ruleDto.getREMARK());
    remarkField.setMaxLength(200);
    jbtnAddEle = new FButton();
    jbtnDelEle = new FButton();
    jbtnAddEle.setText("增加要素(A)");
    jbtnDelEle.setText("减少要素(R)");
    jbtnAddEle.setMnemonic(java.awt.event.KeyEvent.VK_A);
    jbtnDelEle.setMnemonic(java.awt.event.KeyEvent.VK_R);

    // New-style rules take their element set from jbInit, so both buttons are hidden for them.
    if ("newrule".equalsIgnoreCase(create_type)) {
      jbtnAddEle.setVisible(false);
      jbtnDelEle.setVisible(false);
    }
    if (jbtnAddEle.isEnabled()) {
      jbtnAddEle.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(ActionEvent e) {
          // Offers only elements not already tabbed in group 0 and present in both cross-join
          // tables; getEnableEle returns null if the column lookup throws.
          List eleList = getEnableEle(listParas);
          new UIEleSelectPanel(Global.mainFrame, eleList, UINewRuleEdit.this);
          currentParentIndex = 0;
          // The tab count before adding becomes the new tab's sub index; for example, with two
          // tabs present the new one gets index 2.
          int tmpSubMaxIndex = getSubTabPanel(currentParentIndex).getTabCount();//记录每一个权限组下权限要素的个数
          // Only an element with a non-empty code is added, and it gets a null detail list, so the
          // new tab starts on all rights.
          if (return_ele.getELE_CODE() != null && !return_ele.getELE_CODE().equals("")) {
            addEle(return_ele, null, currentParentIndex, tmpSubMaxIndex, getSubTabPanel(currentParentIndex), getParentPanelDto(currentParentIndex));
          }
        }
      });
    }
    if (jbtnDelEle.isEnabled()) {
      jbtnDelEle.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(ActionEvent e) {
          currentParentIndex = 0;
          delEle(currentSubIndex, getSubTabPanel(currentParentIndex));
        }
      });
    }
    // UIList is still empty here, so getSubTabPanel returns a new empty pane and the button starts
    // disabled; addEle enables it as tabs are added.
    if (getSubTabPanel(currentParentIndex).getTabCount() == 0) {
      jbtnDelEle.setEnabled(false);
    }
    JPanel tmp_panel1 = new JPanel();
    FlowLayout flowLayout = new FlowLayout();
    flowLayout.setAlignment(FlowLayout.RIGHT);
    tmp_panel1.setLayout(flowLayout);
    tmp_panel1.add(jbtnAddEle);
    tmp_panel1.add(jbtnDelEle);

    JPanel tmp_panel2 = new JPanel();
    FlowLayout flowLayout1 = new FlowLayout();
    flowLayout1.setAlignment(FlowLayout.LEFT);
    tmp_panel2.setPreferredSize(new Dimension(800, 60));
    tmp_panel2.setLayout(flowLayout1);
    tmp_panel2.add(codeField);
    tmp_panel2.add(nameField);
    tmp_panel2.add(remarkField);

    tmpJPanel.add(tmp_panel1, "South");
    tmpJPanel.add(tmp_panel2, "North");
    this.getContentPane().add(tmpJPanel, "North");
  }

  //增加权限组，当列表上记录数目大于0时，才会执行此语句
  private void addGroup(int tmpParentMaxIndex, RightGroupDTO rightGroupDto) {
    // Builds the bookkeeping DTO for one group. Element tabs are added straight onto
    // parentTabPane, and that pane is also stored as the group's sub tab pane.
    UIParentPanelDTO tmpParentPanelDto = new UIParentPanelDTO();
    tmpParentPanelDto.setParentIndex(tmpParentMaxIndex);
    for (int i = 0; i < rightGroupDto.type_list.size(); i++) {
      List tmp_detail_list = new ArrayList();
      String type_ele_code = ((RightGroupTypeDTO) rightGroupDto.type_list.get(i)).getELE_CODE().toString();
      // Splits the group's details by element code. For example, types [ST, AS] with details
      // ST:01, AS:1001 and AS:1002 give ST one detail and AS two; a detail whose code matches no
      // type is dropped.
      for (int j = 0; j < rightGroupDto.detail_list.size(); j++) {
        String detail_ele_code = ((RightGroupDetailDTO) rightGroupDto.detail_list.get(j)).getELE_CODE().toString();
        if (detail_ele_code.equals(type_ele_code)) {
          tmp_detail_list.add((RightGroupDetailDTO) rightGroupDto.detail_list.get(j));
        }
      }
      //增加权限要素
      addEle( (RightGroupTypeDTO) rightGroupDto.type_list.get(i), tmp_detail_list,tmpParentMaxIndex, i, parentTabPane,tmpParentPanelDto
      );
    }
    tmpParentPanelDto.setSubTabPanel(parentTabPane);
    // Tracks the selected tab as currentSubIndex; one such listener is added per group, all on the
    // same pane.
    parentTabPane.addChangeListener(new ChangeListener() {
      public void stateChanged(ChangeEvent changeEvent) {
        currentSubIndex = ((JTabbedPane) changeEvent.getSource()).getSelectedIndex();
      }
    });
    // The group goes into UIList last, after all its tabs exist, so lookups made during the addEle
    // calls above do not see it.
    tmpParentPanelDto.setRightGroupDto(rightGroupDto);
    this.UIList.add(tmpParentPanelDto);
  }

  //当增加新的权限组的时候,删除list不需要的权限要素
  private List getEnableEle(ArrayList allEleList) {
    // Shallow clone: removals below change only this list, not the rows it shares with listParas.
    ArrayList tempList = new ArrayList();
    tempList = (ArrayList)allEleList.clone();
    // Drops every element that already has a sub panel in group 0, comparing the panel's ele code
    // with the row's ele_code.
    for (int i = 0; i < allEleList.size(); i++) {
      currentParentIndex = 0;
      UIParentPanelDTO parentPanelDto = getParentPanelDto(currentParentIndex);
      for (int j = 0; j < parentPanelDto.sub_panel_list.size(); j++) {
        UISubPanelDTO tmpPanelDto = (UISubPanelDTO) parentPanelDto.sub_panel_list.get(j);
        if (tmpPanelDto.getEle_code().toString().equals( ( (Map) allEleList.get(i)).get("ele_code"))) {
          tempList.remove(allEleList.get(i));
        }
      }
    }
    //只保留在SYS_RULE_CROSS_JOIN_ADD和SYS_RULE_CROSS_JOIN_CACHE两表中都有"要素编码_id"字段的要素
    try{
        List addFieldList = smop.getAllFieldByTableName("SYS_RULE_CROSS_JOIN_ADD");
        List cacheFieldList = smop.getAllFieldByTableName("SYS_RULE_CROSS_JOIN_CACHE");
        ArrayList returnAllEleList = new ArrayList();
        returnAllEleList = (ArrayList)tempList.clone();
        for(int i=0,size = tempList.size();i<size;i++){
            boolean flag = false;
            Map map = (Map)tempList.get(i);
            // For example, code AS is kept only if both column lists contain AS_id in any letter
            // case; once flag is set it stays true, and the break stops scanning the cache list at
            // the first match.
            String eleCode = map.get("ele_code")+"_id";
            for(int j=0;j<addFieldList.size();j++){
                if(((Map)addFieldList.get(j)).get("column_name").toString().equalsIgnoreCase(eleCode)){
                    for(int k=0;k<cacheFieldList.size();k++){
                        if(((Map)cacheFieldList.get(k)).get("column_name").toString().equalsIgnoreCase(eleCode)){
                            flag = true;
                            break;
                        }
                    }
                }
            }
            if(!flag){
                returnAllEleList.remove(map);
            }
        }
        return returnAllEleList;
    }catch(Exception e){
        // Any failure in the column lookups yields null rather than a partial list.
        return null;
    }
  }

  /**
   * Removes the DTO first and then the tab at the same index, so positions in sub_panel_list stay
   * aligned with the tabs; the button is disabled once no tab is left.
   */
  private void delEle(int tmpSubIndex, JTabbedPane subTabPanel) {
    currentParentIndex = 0;
    //删除此时的DTO记录
    delSubPanelDto(currentParentIndex, tmpSubIndex);
    if (subTabPanel.getTabCount() > 0) {
      subTabPanel.remove(tmpSubIndex);
      if (subTabPanel.getTabCount() == 0) {
        jbtnDelEle.setEnabled(false);
      }
    }
  }

  private void addEle(RightGroupTypeDTO typeData, List detail_list, int tempParentIndex,
                      int tmpSubIndex, JTabbedPane subTabPanel, UIParentPanelDTO tmpParentPanelDto) {
    //每次增加权限要素的时候
    JPanel pnlTab = new JPanel();
    // Each element tab gets its own pair of radio buttons, a checkable tree and a scroll pane, all
    // recorded in one UISubPanelDTO so handlers can reach them by position.
    UISubPanelDTO tmpSubPanel = new UISubPanelDTO();
    pnlTab.setBorder(null);
    pnlTab.setBounds(new Rectangle(3, 3, 350, 180));
    pnlTab.setLayout(new BorderLayout());
    JRadioButton jRadioButton1 = new JRadioButton();
    JRadioButton jRadioButton2 = new JRadioButton();
    ButtonGroup buttonGroup = new ButtonGroup();
    // The null layout replaces the BorderLayout set above, so children are placed by their
    // setBounds rectangles.
    pnlTab.setLayout(null);

    jRadioButton1.setText("全部权限");
    jRadioButton1.setBounds(new Rectangle(14, 12, 97, 18));
    jRadioButton2.setText("部分权限");
    jRadioButton2.setBounds(new Rectangle(116, 13, 97, 18));

    jRadioButton1.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        addClickWithAllButton();
      }
    });
    jRadioButton2.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        addCLickWithNotAllButton();
      }
    });

    buttonGroup.add(jRadioButton1);
    buttonGroup.add(jRadioButton2);
    // New tabs default to all rights with the tree hidden. The visiable flag starts false, so the
    // first switch to partial rights loads the tree.
    jRadioButton1.setSelected(true);
    jRadioButton2.setSelected(false);
    pnlTab.add(jRadioButton1, null);
    pnlTab.add(jRadioButton2, null);

    FTree tree = new FTree();
    tree.getSelectionModel().setSelectionMode(
        TreeSelectionModel.CONTIGUOUS_TREE_SELECTION);
    tree.setBounds(new Rectangle(14, 40, 480, 350));
    tree.setShowsRootHandles(true);
    tree.setAutoscrolls(true);
    tree.setVisible(true);

    JScrollPane jScrollPane = new JScrollPane();
    jScrollPane.setVerticalScrollBarPolicy(JScrollPane.
                                           VERTICAL_SCROLLBAR_ALWAYS);
    jScrollPane.setHorizontalScrollBarPolicy(JScrollPane.
                                             HORIZONTAL_SCROLLBAR_ALWAYS);
    jScrollPane.setViewportBorder(BorderFactory.createEtchedBorder());
    jScrollPane.setBounds(new Rectangle(0, 40, 580, 410));
    jScrollPane.setAutoscrolls(true);

    jScrollPane.getViewport().add(tree, 0);
    jScrollPane.setVisible(false);
    //赋值
    tmpSubPanel.setAllRadioButton(jRadioButton1);
    tmpSubPanel.setNotAllRadioButton(jRadioButton2);
    tmpSubPanel.setTmp_tree(tree);
    tmpSubPanel.setJScrollPane(jScrollPane);
    tmpSubPanel.setEle_code(typeData.getELE_CODE().toString());
    tmpSubPanel.setEle_name(typeData.getELE_NAME().toString());
    tmpSubPanel.setParentIndex(tempParentIndex);
    tmpSubPanel.setSubIndex(tmpSubIndex);
    tmpSubPanel.setVisiable(false);
    //modify权限继承，分全部权限和部分权限
    if ( (detail_list != null && (edit_type.equals("modify") || edit_type.equals("copy")))) {
      if (typeData.getRIGHT_TYPE() == 0) {
        jRadioButton1.setSelected(true);
        jRadioButton2.setSelected(false);
      } else {
        jRadioButton1.setSelected(false);
        jRadioButton2.setSelected(true);
        // For partial rights, the tree is loaded with an empty filter and each stored detail's
        // ELE_VALUE is checked by matching chr_code. visiable is set, so for elements other than
        // AS the radio handler does not reload the tree and lose these checks.
        List treeData = new ArrayList();
        String tmp_st_id = "";
        if (typeData.getELE_CODE().toString().equals("AS")) {
          jRadioButton1.setEnabled(true);
        }
        try {
          treeData = smop.getEleByRight(typeData.getELE_CODE().toString(), tmp_st_id);
        } catch (Exception e) {
          e.printStackTrace();
        }
        tree.setData(treeData, typeData.getELE_NAME().toString());
        for (int j2 = 0; j2 < detail_list.size(); j2++) {
          RightGroupDetailDTO navi = (RightGroupDetailDTO) detail_list.get(j2);
          tree.markSelectionBySpecFieldValue("chr_code", navi.getELE_VALUE().toString());
        }
        tmpSubPanel.setVisiable(true);
        tree.setShowsRootHandles(true);
        tree.setAutoscrolls(true);
        tree.setGetParentByChild(false);
        tree.setIsCheck(true);
        tree.setVisible(true);
        tree.revalidate();
        jScrollPane.setVisible(true);
        jScrollPane.revalidate();
      }
    }

    // The DTO is appended in the same order as the tab, which keeps position lookups valid.
    tmpParentPanelDto.sub_panel_list.add(tmpSubPanel);
    pnlTab.add(jScrollPane, null);
    String tabName = typeData.getELE_NAME().toString();
    subTabPanel.add(tabName, pnlTab);
    // For newrule the delete button stays disabled, since those rules keep the element set from
    // jbInit.
    if (!this.jbtnDelEle.isEnabled() && !"newrule".equalsIgnoreCase(create_type)) {
      jbtnDelEle.setEnabled(true);
    }
  }

  /**
   * Switching to all rights only hides the tree and scroll pane. The loaded data and checks
   * remain, and convertToReturnRuleDto ignores them because it reads the radio state.
   */
  final void addClickWithAllButton() {
    currentParentIndex = 0;
    UISubPanelDTO tmpSubPanelDto = getSubPanelDto(currentParentIndex, currentSubIndex);
    FTree tempTree = tmpSubPanelDto.getTmp_tree();
    tempTree.setVisible(false);
    tempTree.revalidate();
    JScrollPane tempScroll = tmpSubPanelDto.getJScrollPane();
    tempScroll.setVisible(false);
    tempScroll.revalidate();
  }

  /**
   * Switching to partial rights shows the tree of the selected tab. Elements other than AS load
   * their data once, tracked by visiable; AS reloads every time because its query is filtered by
   * the row checked in the ST tab.
   */
  final void addCLickWithNotAllButton() {
    currentParentIndex = 0;
    UISubPanelDTO tmpSubPanelDto = getSubPanelDto(currentParentIndex, currentSubIndex);
    FTree tempTree = tmpSubPanelDto.getTmp_tree();
    if (tmpSubPanelDto.getEle_code().toString().equals("AS")) {
      String tmp_st_id = "";
      UISubPanelDTO tmpSTDto = getSTDto(currentParentIndex);
      //账套必须且只能选择一个
      if (tmpSTDto != null && tmpSTDto.getTmp_tree() != null
          && tmpSTDto.getTmp_tree().getValue() != null && !tmpSTDto.getTmp_tree().getValue().equals("")
          && tmpSTDto.getTmp_tree().getAllSelectedDatas().size() <= 1
          && tmpSTDto.getTmp_tree().getAllSelectedDatas().size() != 0) {
        // With exactly one ST row checked, the filter becomes an st_id condition on that row's
        // chr_id.
        tmp_st_id = " and st_id='" + (String) ((Map) tmpSTDto.getTmp_tree().getAllSelectedDatas().get(0)).get("chr_id") + "'";
      } else {
        // Otherwise the radios switch back to all rights and a warning is shown; the load below
        // then runs with an empty filter.
        tmpSubPanelDto.getAllRadioButton().setSelected(true);
        tmpSubPanelDto.getNotAllRadioButton().setSelected(false);
        MessageBox msg = new MessageBox("请先选择账套，并且只能选择一个账套！", 3, 1);
        msg.setVisible(true);
      }
      List treeData = new ArrayList();
      try {
        treeData = smop.getEleByRight(tmpSubPanelDto.getEle_code().toString(), tmp_st_id);
      } catch (Exception e) {
        e.printStackTrace();
      }
      tempTree.setData(treeData, tmpSubPanelDto.getEle_name().toString());
      tmpSubPanelDto.setVisiable(true);
      tempTree.setShowsRootHandles(true);
      tempTree.setAutoscrolls(true);
      tempTree.setGetParentByChild(false);
      tempTree.setIsCheck(true);
      tempTree.setVisible(true);
      tempTree.revalidate();
      JScrollPane tempScroll = tmpSubPanelDto.getJScrollPane();
      tempScroll.setVisible(true);
      tempScroll.revalidate();
    } else {
      // visiable false means this tab's tree has not yet been loaded, either here or in addEle.
      if (!tmpSubPanelDto.isVisiable()) {
        List treeData = new ArrayList();
        try {
          treeData = smop.getEleByRight(tmpSubPanelDto.getEle_code().toString(), "");
        } catch (Exception e) {
          e.printStackTrace();
        }
        tempTree.setData(treeData, tmpSubPanelDto.getEle_name().toString());
        tmpSubPanelDto.setVisiable(true);
        tempTree.setIsCheck(true);
        tempTree.setShowsRootHandles(true);
        tempTree.setAutoscrolls(true);
      }
      tempTree.setGetParentByChild(false);
      tempTree.setVisible(true);
      tempTree.revalidate();
      JScrollPane tempScroll = tmpSubPanelDto.getJScrollPane();
      tempScroll.setVisible(true);
      tempScroll.revalidate();
    }
  }

  /**
   * Matches by position j within sub_panel_list, not by the stored subIndex, which is never
   * renumbered; after a removal, later entries shift down just as the tabs do. The break leaves
   * only the inner loop.
   */
  private void delSubPanelDto(int parentIndex, int subIndex) {
    for (int i = 0; i < this.UIList.size(); i++) {
      UIParentPanelDTO tmpParentPanel = (UIParentPanelDTO) UIList.get(i);
      for (int j = 0; j < tmpParentPanel.sub_panel_list.size(); j++) {
        UISubPanelDTO tmpPanelDto = (UISubPanelDTO) tmpParentPanel.sub_panel_list.get(j);
        if (tmpPanelDto.getParentIndex() == parentIndex && j == subIndex) {
          tmpParentPanel.sub_panel_list.remove(j);
          break;
        }
      }
    }
  }

  private UISubPanelDTO getSubPanelDto(int parentIndex, int subIndex) {
    // Returns a new empty DTO instead of null when nothing matches, for example when
    // currentSubIndex is -1 because no tab is selected.
    UISubPanelDTO returnDto = new UISubPanelDTO();
    for (int i = 0; i < this.UIList.size(); i++) {
      UIParentPanelDTO tmpParentPanel = (UIParentPanelDTO) UIList.get(i);
      for (int j = 0; j < tmpParentPanel.sub_panel_list.size(); j++) {
        UISubPanelDTO tmpPanelDto = (UISubPanelDTO) tmpParentPanel.sub_panel_list.get(j);
        if (tmpPanelDto.getParentIndex() == parentIndex && j == subIndex) {
          returnDto = tmpPanelDto;
          break;
        }
      }
    }
    return returnDto;
  }

  /**
   * Finds the tab whose element code is "ST", or returns null when there is none;
   * addCLickWithNotAllButton checks for that null.
   */
  private UISubPanelDTO getSTDto(int parentIndex) {
    UISubPanelDTO returnDto = null;
    for (int i = 0; i < this.UIList.size(); i++) {
      UIParentPanelDTO tmpParentPanel = (UIParentPanelDTO) UIList.get(i);
      for (int j = 0; j < tmpParentPanel.sub_panel_list.size(); j++) {
        UISubPanelDTO tmpPanelDto = (UISubPanelDTO) tmpParentPanel.sub_panel_list.get(j);
        if (tmpPanelDto.getParentIndex() == parentIndex && tmpPanelDto.getEle_code().equals("ST")) {
          returnDto = tmpPanelDto;
          break;
        }
      }
    }
    return returnDto;
  }

  /**
   * Returns the last group with the given index, or a new empty DTO if there is none.
   * getSubTabPanel likewise returns a new empty pane, which is what createTollBarPanel sees before
   * any group exists.
   */
  private UIParentPanelDTO getParentPanelDto(int parentIndex) {
    UIParentPanelDTO returnDto = new UIParentPanelDTO();
    for (int i = 0; i < this.UIList.size(); i++) {
      UIParentPanelDTO tmpParentPanel = (UIParentPanelDTO) UIList.get(i);
      if (tmpParentPanel.getParentIndex() == parentIndex) {
        returnDto = tmpParentPanel;
      }
    }
    return returnDto;
  }

  private JTabbedPane getSubTabPanel(int parentIndex) {
    JTabbedPane returnDto = new JTabbedPane();
    for (int i = 0; i < this.UIList.size(); i++) {
      UIParentPanelDTO tmpParentPanel = (UIParentPanelDTO) UIList.get(i);
      if (tmpParentPanel.getParentIndex() == parentIndex) {
        returnDto = tmpParentPanel.getSubTabPanel();
      }
    }
    return returnDto;
  }

  //确定按钮事件处理
  void jbtnOk_actionPerformed(ActionEvent e) {
    try {
      // The && order runs convertToReturnRuleDto only after inputValidated passes; each shows its
      // own message and returns false on bad input. Exceptions thrown by either, such as from the
      // code-existence lookup, reach the outer catch.
      if (inputValidated() && convertToReturnRuleDto()) { //输入有效，生成返回DTO
        try {
          // Code and name are set here, after convertToReturnRuleDto, which fills remark and the
          // remaining fields.
          returnRuleDto.setRULE_CODE(codeField.getValue().toString());
          returnRuleDto.setRULE_NAME(nameField.getValue().toString());
          smop.saveOrUpdateRule(returnRuleDto);
          // rule_id is updated right after the save, so getRuleId reports the saved id even if a
          // later step fails.
          this.rule_id = returnRuleDto.getRULE_ID().toString();
          // New-style rules also get a SysRoleRule record carrying the rule id, with the computed
          // right type passed as a string.
          if (create_type.equals("newrule")) {
            SysRoleRule roleRule = new SysRoleRule();
            roleRule.setRULE_ID(returnRuleDto.getRULE_ID());
            smop.saveOrUpdateRoleRule(roleRule, String.valueOf(returnRuleDto.getRIGHT_TYPE()));
          }
          //在左侧树形控件插入新的和更新最新的
          if (tree.getData() != null && tree.getData().size() > 0) {
            // The saved rule is prepended to the caller's tree data only when that tree already
            // has rows. The previous selection is restored by rule_code, or the new rule is
            // selected if nothing was selected.
            XMLData info = new XMLData();
            info.put("rule_code", returnRuleDto.getRULE_CODE());
            info.put("rule_name", returnRuleDto.getRULE_NAME());
            info.put("rule_id", returnRuleDto.getRULE_ID());
            List list = tree.getData();
            list.add(0, info);
            XMLData curData = tree.getSelectedData();
            if (curData != null) {
              String last_rule_code = (String) curData.get("rule_code");
              tree.setData(list);
              tree.markSelectionBySpecFieldValue("rule_code", last_rule_code);
            } else {
              tree.setData(list);
              tree.markSelectionBySpecFieldValue("rule_code", info.get("rule_code"));
            }
          }
          // From here getReturnRuleDto returns the saved DTO; hiding the dialog ends the modal
          // setVisible call in the constructor.
          ruleDto = this.returnRuleDto;
          setVisible(false);
          MessageBox msg = new MessageBox("保存成功!", 2, 1);
          msg.setVisible(true);
        } catch (Exception e1) {
          MessageBox msg = new MessageBox("保存失败！" + e1.getMessage(), 1, 1);
          msg.setVisible(true);
        }
      }
    } catch (Exception ex) {
      MessageBox msg = new MessageBox("保存失败！" + ex.getMessage(), 1, 1);
      msg.setVisible(true);
    }
  }

  /**
   * Runs the same checks as convertToReturnRuleDto without saving, collects the checked rows of
   * every partial-rights tree and opens UIDisplayPanel with them and the current rule_id. Elements
   * set to all rights add nothing to the list.
   */
  void jbtnDisplay_actionPerformed(ActionEvent e) {
    List rightList = new ArrayList();
    String ele_code = "";
    for (int k = 0; k < this.UIList.size(); k++) {
      UIParentPanelDTO tmpParent = new UIParentPanelDTO();
      tmpParent = (UIParentPanelDTO) UIList.get(k);
      int right_type = 0;
      if ( (tmpParent.sub_panel_list == null) || (tmpParent.sub_panel_list.size() == 0)) {
        MessageBox msg1 = new MessageBox("范围必须选择至少一个要素！", 0, 1);
        msg1.setVisible(true);
        return;
      }
      for (int l = 0; l < tmpParent.sub_panel_list.size(); l++) {
        UISubPanelDTO tmpSubPanel = (UISubPanelDTO) tmpParent.sub_panel_list.get(l);
        ele_code = tmpSubPanel.getEle_code().toString();
        JRadioButton tempBtn = tmpSubPanel.getNotAllRadioButton();
        if (tempBtn.isSelected()) {
          FTree tempTree = tmpSubPanel.getTmp_tree();
          if ( (tempTree.getValue() == null) || (tempTree.getValue().equals(""))) {
            MessageBox msg1 = new MessageBox("选择部分权限必须勾选数据！", 3, 1);
            msg1.setVisible(true);
            return;
          }
          if ( (tempTree.getAllSelectedDatas() == null) || (tempTree.getAllSelectedDatas().size() == 0)) {
            MessageBox msg2 = new MessageBox("选择部分权限不能选取根结点", 3, 1);
            msg2.setVisible(true);
            return;
          }
          // Only trees that pass both checks contribute; a failing tab stops the preview with a
          // message.
          rightList.addAll(this.convertTree(tempTree));
          right_type = 1;
        }
      }
    }
    new UIDisplayPanel(rule_id, rightList);
  }

  private List convertTree(FTree tempTree) {
    tempList = new ArrayList();
    // Returns tempList as filled by the walk, whatever the walk itself returns.
    if (!changeSelectNode(tempTree.getRoot(), tempTree)) {
      return tempList;
    } else {
      return tempList;
    }
  }

  /**
   * Walks the tree depth-first, selecting each node in turn so that getSelectedPfTreeNode and
   * getSelectedData refer to it, and adds the data of checked nodes. Every base case returns
   * false, so the loop visits all children and the whole tree is walked, leaving the selection on
   * the last node visited. Example: a root with leaves A and B where only B is checked gives a
   * list holding B's data, plus the root's data if the root is checked too.
   */
  private boolean changeSelectNode(DefaultMutableTreeNode parentNode, FTree tempTree) {
    if (!parentNode.isLeaf()) { //如果不是叶子结点
      tempTree.setSelectionPath(new TreePath(parentNode.getPath()));
      // Inner nodes also need non-null data to be added; leaves are added on the check flag alone.
      if (tempTree.getSelectedPfTreeNode().getIsSelect() && null != tempTree.getSelectedData()) {
        tempList.add(tempTree.getSelectedData());
      }
      int childCount = parentNode.getChildCount();
      for (int i = 0; i < childCount; i++) {
        if (changeSelectNode( (DefaultMutableTreeNode) parentNode.getChildAt(i), tempTree)) {
          return true;
        }
      }
      return false;
    }
    else { //如果是叶子结点
      tempTree.setSelectionPath(new TreePath(parentNode.getPath()));
      if (tempTree.getSelectedPfTreeNode().getIsSelect()) {
        tempList.add(tempTree.getSelectedData());
      }
      return false;
    }
  }

  /**
   * Closes this dialog first, then opens UIRuleEdit with the current code, name and remark and the
   * same mode, rule id, tree and create type. The DTO and rule id read after the UIRuleEdit
   * constructor returns replace this dialog's values.
   */
  void jbtnHighSet_actionPerformed(ActionEvent e) {
    this.dispose();//弹出新窗口时先关闭现在窗口
    XMLData xmlData = new XMLData();
    xmlData.put("rule_code",this.codeField.getValue());
    xmlData.put("rule_name",this.nameField.getValue());
    xmlData.put("remark",this.remarkField.getValue());
    UIRuleEdit ruleEdit = new UIRuleEdit(edit_type,xmlData,rule_id,this.tree,create_type);
    this.ruleDto = ruleEdit.getReturnRuleDto();
    this.rule_id = ruleEdit.getRuleId();
  }

  //具体实现，回传给returnRuleDto
  private boolean convertToReturnRuleDto() {//输入有效处理
    // Builds returnRuleDto from widget state: enabled flag, login year, remark and classify code,
    // then one fresh RightGroupDTO per UIList entry.
    String ele_code = "";
    returnRuleDto.setENABLED(1);
    returnRuleDto.setSET_YEAR(Global.loginYear);
    returnRuleDto.setREMARK(remarkField.getValue().toString());
    // A new sequence id is drawn for "new" and "copy", or when no existing id was loaded. Otherwise
    // the loaded rule keeps its id.
    if (edit_type.equals("new") || edit_type.equals("copy") || ruleDto.getRULE_ID() == null || ruleDto.getRULE_ID().toString().equals("")) {
      returnRuleDto.setRULE_ID(UUIDRandom.generateNumberBySeq("SEQ_OTHER_ID"));
    } else {
      returnRuleDto.setRULE_ID(ruleDto.getRULE_ID().toString());
    }
    returnRuleDto.setRULE_CLASSIFY(rule_classify);//记录权限类型
    // Clearing first means a second OK after a failed attempt rebuilds the groups instead of
    // appending duplicates.
    returnRuleDto.right_group_list.clear();
    for (int k = 0; k < this.UIList.size(); k++) {
      UIParentPanelDTO tmpParent = new UIParentPanelDTO();
      tmpParent = (UIParentPanelDTO) UIList.get(k);
      RightGroupDTO tmpRightGroupDto = new RightGroupDTO();
      tmpRightGroupDto.setRIGHT_GROUP_DESCRIBE(tmpParent.getRightGroupDto().getRIGHT_GROUP_DESCRIBE().toString());
      // Every build gives each group a new random id, so group ids are not carried over from a
      // loaded rule.
      tmpRightGroupDto.setRIGHT_GROUP_ID(UUIDRandom.generate());
      tmpRightGroupDto.setRULE_ID(returnRuleDto.getRULE_ID());
      int right_type = 0;
      if ( (tmpParent.sub_panel_list == null) || (tmpParent.sub_panel_list.size() == 0)) {
        MessageBox msg1 = new MessageBox("范围必须选择至少一个要素！", 0, 1);
        msg1.setVisible(true);
        return false;
      }
      for (int l = 0; l < tmpParent.sub_panel_list.size(); l++) {
        UISubPanelDTO tmpSubPanel = (UISubPanelDTO) tmpParent.sub_panel_list.get(l);
        ele_code = tmpSubPanel.getEle_code().toString();
        // All rights produce one type row with RIGHT_TYPE 0 and one detail row whose ELE_VALUE is
        // "#".
        JRadioButton tempBtn = tmpSubPanel.getAllRadioButton();
        if (tempBtn.isSelected()) {
          RightGroupTypeDTO type_row_data = new RightGroupTypeDTO();
          type_row_data.setRIGHT_GROUP_ID(tmpRightGroupDto.getRIGHT_GROUP_ID().toString());
          type_row_data.setELE_CODE(ele_code);
          type_row_data.setRIGHT_TYPE(0);
          type_row_data.setSET_YEAR(Global.loginYear);
          tmpRightGroupDto.type_list.add(type_row_data);
          RightGroupDetailDTO detail_row_data = new RightGroupDetailDTO();
          detail_row_data.setRIGHT_GROUP_ID(tmpRightGroupDto.getRIGHT_GROUP_ID().toString());
          detail_row_data.setELE_CODE(ele_code);
          detail_row_data.setELE_VALUE("#");
          detail_row_data.setSET_YEAR(Global.loginYear);
          tmpRightGroupDto.detail_list.add(detail_row_data);
        }
        // Partial rights produce a RIGHT_TYPE 1 type row and one detail row per checked tree row
        // with a non-empty chr_id, taking its value from chr_code and its name from chr_name.
        // Example: ST on all rights and AS on partial rights with two checked rows give two type
        // rows, three detail rows and group RIGHT_TYPE 1.
        tempBtn = tmpSubPanel.getNotAllRadioButton();
        if (tempBtn.isSelected()) {
          RightGroupTypeDTO type_row_data = new RightGroupTypeDTO();
          type_row_data.setRIGHT_GROUP_ID(tmpRightGroupDto.getRIGHT_GROUP_ID().toString());
          type_row_data.setELE_CODE(ele_code);
          type_row_data.setRIGHT_TYPE(1);
          type_row_data.setSET_YEAR(Global.loginYear);
          tmpRightGroupDto.type_list.add(type_row_data);
          FTree tempTree = tmpSubPanel.getTmp_tree();
          // Either failed check stops the whole build with false; returnRuleDto is left partly
          // filled and is rebuilt on the next OK.
          if ( (tempTree.getValue() == null) || (tempTree.getValue().equals(""))) {
            MessageBox msg1 = new MessageBox("选择部分权限必须勾选数据！", 3, 1);
            msg1.setVisible(true);
            return false;
          }
          if ( (tempTree.getAllSelectedDatas() == null) || (tempTree.getAllSelectedDatas().size() == 0)) {
            MessageBox msg2 = new MessageBox("选择部分权限不能选取根结点", 3, 1);
            msg2.setVisible(true);
            return false;
          }
          Iterator it = tempTree.getAllSelectedDatas().iterator();
          while (it.hasNext()) {
            Object tmpRowData = it.next();
            if ( (MapBeanWrapper.getPropertyValueAsString(tmpRowData, "chr_id") != null)
                && (!MapBeanWrapper.getPropertyValueAsString(tmpRowData, "chr_id").equals(""))) {
              RightGroupDetailDTO detail_row_data = new RightGroupDetailDTO();
              detail_row_data.setRIGHT_GROUP_ID(tmpRightGroupDto.getRIGHT_GROUP_ID().toString());
              detail_row_data.setELE_CODE(ele_code);
              detail_row_data.setELE_NAME(MapBeanWrapper.getPropertyValueAsString(tmpRowData, "chr_name"));
              detail_row_data.setELE_VALUE(MapBeanWrapper.getPropertyValueAsString(tmpRowData, "chr_code"));
              detail_row_data.setSET_YEAR(Global.loginYear);
              tmpRightGroupDto.detail_list.add(detail_row_data);
            }
          }
          // A group's right type is 1 if any of its tabs uses partial rights, otherwise 0.
          right_type = 1;
        }
      }
      tmpRightGroupDto.setRIGHT_TYPE(right_type);
      returnRuleDto.right_group_list.add(tmpRightGroupDto);
    }
    // The rule's overall right type is derived by smop from all the groups.
    returnRuleDto.setRIGHT_TYPE(this.smop.getRightType(returnRuleDto.right_group_list));
    return true;
  }

  void jbtnCancel_actionPerformed(ActionEvent e) {
    // Outside "modify", cancel nulls ruleDto, so getReturnRuleDto reports that nothing was
    // created; a modified rule keeps its loaded DTO.
    if (!edit_type.equals("modify")) {
      ruleDto = null;
    }
    setVisible(false);
  }

  //对界面上的输入验证，不能为空
  private boolean inputValidated() throws Exception {
    // The code must be non-empty, and the name is required only for classify "006", which comes
    // from create_type newrule. Each failure shows a message, clears the offending field and
    // returns false.
    if ( (codeField.getValue().toString() == null) || (codeField.getValue().toString().equals(""))) {
      MessageBox msg = new MessageBox("权限编码不能为空!", 0, 1);
      msg.setVisible(true);
      codeField.setValue(null);
      return false;
    } else {
      if ("006".equals(rule_classify) && (nameField.getValue().toString() == null || nameField.getValue().toString().equals(""))) {
        MessageBox msg = new MessageBox("权限名称不能为空!", 0, 1);
        msg.setVisible(true);
        nameField.setValue(null);
        return false;
      }
      // Code uniqueness is checked through smop.isExist in every mode except "modify", where the
      // code field is locked.
      if (!edit_type.equalsIgnoreCase("modify") && isExist(codeField.getValue().toString())){
          MessageBox msg = new MessageBox("权限编码已经存在!", 0, 1);
          msg.setVisible(true);
          codeField.setValue(null);
          return false;
      }
      return true;
    }
  }

  private boolean isExist(String ruleCode) throws Exception {
    return smop.isExist(ruleCode);
  }
}
