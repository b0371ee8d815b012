/*
 * Runs a modal Swing dialog that edits one rule as a set of right groups: one main scope ("001")
 * and at most one added ("002") and one excluded ("003") scope. Each group is a tab that holds one
 * sub tab per element, where the user picks all rights or checks a subset in a tree. The
 * constructors load the RuleDTO through UIRuleOperation, and jbInit then builds one tab per group
 * and shows the dialog, which blocks until it is hidden. UIList mirrors the tabs by parentIndex
 * and subIndex, and the two current indices that the tab listeners keep up to date are looked up
 * against it. OK converts the UI back into returnRuleDto and saves it, after which callers read
 * getRuleId and getReturnRuleDto.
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
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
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

import mappingfiles.sysdb.SysRoleRule;

public class UIRuleEdit extends JDialog
{
	private static final long serialVersionUID = 10000000000l;

	/**
	 * Operations object for every server call the dialog makes: loading rules, element lists and
	 * tree data, the duplicate check and saving.
	 */
	private UIRuleOperation smop = new UIRuleOperation();

	/**
	 * Position of the selected group tab, set by the parentTabPane listener and matched against
	 * each UIParentPanelDTO's parentIndex. It keeps its default 0, the main scope, until the first
	 * tab change.
	 */
	int currentParentIndex;

	/**
	 * Shared by every element tab pane. It holds the selected index of whichever pane last
	 * changed, or of the selected group's pane after a group tab change.
	 */
	int currentSubIndex = 0;

	FTextField remarkField = new FTextField();

	FTextField codeField = new FTextField();

	FTextField nameField = new FTextField();

	/**
	 * Reassigned by every addGroup call, so after building it holds the buttons of the most
	 * recently built group; addEle and delEle enable or disable through this field.
	 */
	FButton jbtnAddEle = null;

	FButton jbtnDelEle = null;

	JTabbedPane parentTabPane = new JTabbedPane();

	/**
	 * One UIParentPanelDTO per group tab, appended in build order; every lookup assumes a DTO's
	 * parentIndex equals its tab's position, which the delete methods keep true by renumbering.
	 */
	List UIList = new ArrayList();

	// 是否是“修改”或“新增”，初始化为空
	private String edit_type = "";

    /**
     * Chooses rule_classify and the element source. For "newrule" it also pre-fills every new
     * group with all listed items, hides the element buttons and saves a role rule on OK.
     */
    private String create_type = "";

	/**
	 * Read right after UIEleSelectPanel returns; an element tab is added only when its ELE_CODE is
	 * non-empty.
	 */
	RightGroupTypeDTO return_ele = new RightGroupTypeDTO();

	/**
	 * Second operations instance, used in the shown code only for the isAdvanced check in the
	 * three-argument constructor.
	 */
	private UIRuleOperation ruop = new UIRuleOperation();

	//要编辑的权限的值对象
	private RuleDTO ruleDto = new RuleDTO();

	//返回的权限的值对象
	private RuleDTO returnRuleDto = new RuleDTO();

	/**
	 * Rows read as XMLData or Map with "ele_code" and "ele_name"; for "newrule" they are enabled
	 * rules, otherwise enabled elements for the login year.
	 */
	private ArrayList listParas;

	//要编辑的权限的编码ID
    private String rule_id = "";

    /**
     * Set from create_type by setRuleClassify; it is stored on the saved rule and, when "006",
     * makes the name mandatory.
     */
    private String rule_classify = "";

	//回传过来的XML数据
	private XMLData xmlData = new XMLData();

	//权限树
	private FTree tree = new FTree();

	//主范围的权限
	private List tempList = null;

	//追加范围的权限
	private List superAdditionRightList = null;

	/**
	 * Checked rows of excluded-scope groups, rebuilt on every preview by changeSelectNode.
	 */
	private List minusRightList = null;

	//增加追加、排除
	private FButton jbtnAddUnionGroup = new FButton();

	private FButton jbtnAddMinusGroup = new FButton();

	//删除 追加、排除
	private FButton jbtnDelGroup = new FButton();

    /**
     * Starts a new rule with create_type left empty, so setRuleClassify yields "999" and elements
     * come from getAllEnabledEle.
     */
    public UIRuleEdit(JFrame frame, FTree tree)
    {
       super(frame, "设定规则", true);
       this.tree = tree;
       this.getContentPane().setLayout(new BorderLayout());
       this.edit_type = "new";
       try
       {
           jbInit();
       }
       catch (Exception e)
       {
           e.printStackTrace();
       }
    }

    /**
	 * 建立编辑界面
	 * @param edit_type 类型
	 * @param xmlData 传入的数据
	 * @param ruleid 权限ID
	 * @param tree 权限树
	 * @param createtype 事务类型
	 */
	public UIRuleEdit(String edit_type, XMLData xmlData, String ruleid, FTree tree,
			String createtype)
	{
		// Modal, so callers resume only after OK or Cancel hides the dialog from inside jbInit.
		super(Global.mainFrame, "设定规则", true);
		this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		//标明是哪种编辑状态
		this.edit_type = edit_type;		
		
		// If loading fails, the message is shown and the dialog is still built from the empty
		// RuleDTO the field started with.
		if (this.edit_type.equals("modify"))
		{
			try
			{
				this.rule_id = ruleid;											
				this.ruleDto = smop.getRuleDto(ruleid);
			}
			catch (Exception e)
			{
				e.printStackTrace();
				MessageBox msg = new MessageBox("加载规则失败！", 0, 1);
				msg.setVisible(true);
			}
		}
		this.create_type = createtype;
		this.xmlData = xmlData;
		this.tree = tree;
		this.getContentPane().setLayout(new BorderLayout());
		try
		{
			jbInit();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}


    /**
     * 判断是否为高级设定，如不是则调用UINewRuleEdit进行处理
     * @param edit_type 类型为新建、修改
     * @param create_type 权限类型
     * @param ruleid 要编辑的权限ID
     */
	public UIRuleEdit(String edit_type, String create_type, String ruleid)
	{
		super(Global.mainFrame, "设定规则", true);
		// A blank or "null" id is turned into "0" so the isAdvanced check gets a value.
		if("".equals(ruleid) || "null".equals(ruleid)){
		    ruleid = "0";
		}
        try{
            // A null id skips the advanced editor and goes to the UINewRuleEdit branch.
            if(ruleid != null && ruop.isAdvanced(ruleid)){
                this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
                //标明是哪种编辑状态
                this.edit_type = edit_type;


                //赋予编辑权限的编码ID
                if (this.edit_type.equals("modify"))
                {
                    this.rule_id = ruleid;
                    //获得权限的值对象
                    this.ruleDto = smop.getRuleDto(ruleid);
                }
                this.create_type = create_type;
                this.getContentPane().setLayout(new BorderLayout());
                try
                {
                    jbInit();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            else{
                // A rule that is not advanced is edited in UINewRuleEdit instead. Its results are
                // copied so callers read them from this object, and this dialog is never shown.
                // Exceptions here are printed and reported in a message box.
                UINewRuleEdit newRuleDto = new UINewRuleEdit(edit_type,create_type, ruleid);
                this.ruleDto = newRuleDto.getReturnRuleDto();
                this.rule_id = newRuleDto.getRuleId();
                this.setVisible(false);
            }
        }
        catch(Exception e){
            e.printStackTrace();
            MessageBox msg = new MessageBox("加载规则失败！", 0, 1);
            msg.setVisible(true);
        }
	}

	/**
	 * Loads the rule whenever rule_id is non-empty, whatever edit_type says, so a "copy" starts
	 * from the stored groups and details.
	 */
	public UIRuleEdit(String edit_type, String create_type, String role_id, String rule_id){
		super(Global.mainFrame, "设定规则", true);
		this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		if(rule_id != null && !rule_id.equals("")){
			try
			{
				ruleDto = smop.getRuleDto(rule_id);
			}
			catch (Exception e)
			{
				e.printStackTrace();
				MessageBox msg = new MessageBox("加载规则失败！", 0, 1);
				msg.setVisible(true);
			}
		}
		//标明是哪种编辑状态
		this.rule_id = rule_id;
		this.edit_type = edit_type;
		this.create_type = create_type;
		this.getContentPane().setLayout(new BorderLayout());
		try
		{
			jbInit();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}


	/**
	 * After a successful OK this is the id of the saved rule; otherwise it is whatever the
	 * constructor stored.
	 */
	public String getRuleId(){
        return rule_id;
    }

	/**
	 * Returns the saved returnRuleDto after OK, null after Cancel unless editing ("modify"), and
	 * otherwise the rule as loaded.
	 */
	public RuleDTO getReturnRuleDto(){
	    return ruleDto;
	}
    /**
     * 根据权限类型设定相关的权限值
     *
     */
    private void setRuleClassify(){
        // Independent case-insensitive checks whose values never overlap, so at most one code is
        // assigned. Example: "Voucher" gives "003", and "" gives "999". A null or unknown
        // create_type leaves rule_classify as "".
        if("role".equalsIgnoreCase(create_type)){
            rule_classify = "001";
        }
        if("workflow".equalsIgnoreCase(create_type)){
            rule_classify = "002";
        }
        if("voucher".equalsIgnoreCase(create_type)){
            rule_classify = "003";
        }
        if("bookset".equalsIgnoreCase(create_type)){
            rule_classify = "004";
        }
        if("valueset".equalsIgnoreCase(create_type)){
            rule_classify = "005";
        }
		if("newrule".equalsIgnoreCase(this.create_type)){
			this.rule_classify = "006";
		}
        if("other".equalsIgnoreCase(create_type) || "".equals(create_type)){
            rule_classify = "999";
        }
    }

    /**
     * Loads the element list, builds the group tabs from ruleDto, then the toolbar and buttons,
     * and finally shows the dialog; the final setVisible call blocks because the dialog is modal.
     */
    private void jbInit() throws Exception
    {
    	setRuleClassify();
		//初始化元素表
		if("newrule".equalsIgnoreCase(this.create_type)){
		    // The cast is needed because getEnableEle clones the list as an ArrayList.
		    this.listParas = (ArrayList) smop.getAllEnabledRule();
		}else{
		    this.listParas = smop.getAllEnabledEle(Global.loginYear);
		}

		// A new rule starts with one main-scope group with a fresh random id. For "newrule" every
		// listed rule becomes a type entry with RIGHT_TYPE 0, meaning all rights.
		if(edit_type.equals("new")){
		    RightGroupDTO groupDto = new RightGroupDTO();
	        groupDto.setRIGHT_GROUP_ID(UUIDRandom.generate());
	        groupDto.setRIGHT_GROUP_DESCRIBE("001");
			if("newrule".equalsIgnoreCase(this.create_type) && this.listParas != null){
				for(int i=0; i<this.listParas.size(); i++){
					RightGroupTypeDTO typeDto = new RightGroupTypeDTO();
					typeDto.setELE_CODE(((XMLData)listParas.get(i)).get("ele_code").toString());
					typeDto.setELE_NAME(((XMLData)listParas.get(i)).get("ele_name").toString());
					typeDto.setRIGHT_TYPE(0);
					groupDto.type_list.add(typeDto);
				}
			}
		    ruleDto.right_group_list.add(groupDto);
		}

	    // The list position j becomes the group's parentIndex, which matches the tab position
	    // because each addGroup appends one tab.
	    for(int j=0; j<ruleDto.right_group_list.size(); j ++){
	        addGroup(j, (RightGroupDTO)ruleDto.right_group_list.get(j));
	    }

		// Registered after the initial tabs are added, so the selection event from adding the
		// first tab is not seen. Switching groups also re-reads that group's selected sub tab,
		// because currentSubIndex is shared by all groups.
		this.parentTabPane.addChangeListener(new ChangeListener()
		{
			public void stateChanged(ChangeEvent changeEvent)
			{
				currentParentIndex = ((JTabbedPane) changeEvent.getSource())
						.getSelectedIndex();
				currentSubIndex = getSubTabPanel(currentParentIndex).getSelectedIndex();
			}
		});

		this.getContentPane().add(parentTabPane);

		// Must run after the groups exist, because it disables the add buttons for scopes already
		// present in UIList.
		createTollBarPanel();

		JPanel tmpPanel = new JPanel();
		JButton jbtnOk = new JButton(); //确定
		JButton jbtnCancel = new JButton(); //取消
		JButton jbtnDisplay = new JButton(); //预览

		jbtnOk.setText("确 定(O)");
		jbtnOk.addActionListener(new jbtnOk_actionAdapter(this));
		jbtnOk.setMnemonic('O');
		jbtnOk.addMouseListener(new java.awt.event.MouseAdapter(){
		        public void mouseEntered(java.awt.event.MouseEvent e){
		                ((JButton) e.getSource()).setCursor(new Cursor(Cursor.HAND_CURSOR));
		        }

		        public void mouseExited(java.awt.event.MouseEvent e){
		                ((JButton) e.getSource()).setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		        }
		});

		jbtnCancel.setText("取 消(C)");
		jbtnCancel.addActionListener(new jbtnCancel_actionAdapter(this));
		jbtnCancel.setMnemonic('C');
		jbtnCancel.addMouseListener(new java.awt.event.MouseAdapter(){
		        public void mouseEntered(java.awt.event.MouseEvent e){
		                ((JButton) e.getSource()).setCursor(new Cursor(Cursor.HAND_CURSOR));
		        }

		        public void mouseExited(java.awt.event.MouseEvent e){
		                ((JButton) e.getSource()).setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		        }
		});

		jbtnDisplay.setText("预 览(V)");
		jbtnDisplay.addActionListener(new jbtnDisplay_actionAdapter(this));
		jbtnDisplay.setMnemonic('V');
		jbtnDisplay.addMouseListener(new java.awt.event.MouseAdapter(){
		        public void mouseEntered(java.awt.event.MouseEvent e){
		                ((JButton) e.getSource()).setCursor(new Cursor(Cursor.HAND_CURSOR));
		        }

		        public void mouseExited(java.awt.event.MouseEvent e){
		                ((JButton) e.getSource()).setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		        }
		});


		FlowLayout tmpFl = new FlowLayout();
		tmpFl.setAlignment(FlowLayout.RIGHT);
		tmpPanel.setLayout(tmpFl);
		tmpPanel.add(jbtnDisplay);
		tmpPanel.add(jbtnOk);
		tmpPanel.add(jbtnCancel);

		this.getContentPane().add(tmpPanel, BorderLayout.SOUTH);

		this.setResizable(false);
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		this.setBounds((screenSize.width - 600) / 2, (screenSize.height - 720) / 2, 600, 680);
		// Blocks here until OK or Cancel hides the dialog, so every constructor returns only after
		// editing ends.
		this.setVisible(true);
    }

    /**
	 *创建工具栏
	 */
	private void createTollBarPanel()
	{
		JPanel tmpJPanel = new JPanel();
		tmpJPanel.setLayout(new BorderLayout());

		//设置增加追加的按钮
		this.jbtnAddUnionGroup.setText("追加(Z)");
		this.jbtnAddUnionGroup.setMnemonic('Z');
		this.jbtnAddUnionGroup.setToolTipText("新增追加范围");

		//设置增加排除的按钮
		this.jbtnAddMinusGroup.setText("排除(P)");
		this.jbtnAddMinusGroup.setMnemonic('P');
		this.jbtnAddMinusGroup.setToolTipText("新增排除范围");

		//设置删除按钮
		this.jbtnDelGroup.setText("删除(R)");
		this.jbtnDelGroup.setMnemonic('R');
		this.jbtnDelGroup.setToolTipText("删 除 范 围");


		codeField.setTitle("  编     码：  ");
		codeField.setPreferredSize(new Dimension(290, 20));
		codeField.setTitleAdapting(true);
		this.codeField.setMaxLength(42);
		//编辑状态时，编码框不用输入了
		if(this.edit_type.equals("modify"))
        {
            // The code field is locked when editing ("modify") and also for a new rule that
            // already carries a code, which the copy case relies on.
            codeField.setEditable(false);
        }
		//复制状态时候，编码也设定成为不可输入
		else if(this.edit_type.equals("new")){
			
            if(ruleDto.getRULE_CODE()!=null&&!"".equals(ruleDto.getRULE_CODE())){
            	codeField.setEditable(false);
            }
        }

		// Shows RULE_ID first; with no xmlData it is replaced by RULE_CODE, and with an xmlData
		// "rule_code" it is replaced and locked. If xmlData is present but has no rule_code, the
		// id stays.
		codeField.setValue(ruleDto.getRULE_ID());
        // Only the five-argument constructor assigns xmlData; the others keep the empty instance
        // the field was created with.
        if((xmlData==null||xmlData.size()==0)){
        	codeField.setValue(ruleDto.getRULE_CODE());
        }
        else{
            if(xmlData.get("rule_code")==null||xmlData.get("rule_code").equals("")){
            }
            else{
                codeField.setValue(xmlData.get("rule_code"));
                codeField.setEditable(false);
            }
        }
		nameField.setTitle("  名     称：  ");
		nameField.setPreferredSize(new Dimension(290, 20));
		nameField.setTitleAdapting(true);
		this.nameField.setMaxLength(60);

		// Name and remark prefer non-empty xmlData values; when xmlData has rows but lacks the
		// key, the field is left as constructed rather than falling back to ruleDto.
		if(!(xmlData==null||xmlData.size()==0)){
            if(xmlData.get("rule_name")==null||xmlData.get("rule_name").equals(""))
                ;
            else
                nameField.setValue(xmlData.get("rule_name"));
        }
        else
            nameField.setValue(ruleDto.getRULE_NAME());
		remarkField.setTitle("  说     明：  ");
		remarkField.setPreferredSize(new Dimension(585, 20));
		remarkField.setTitleAdapting(true);
		this.remarkField.setMaxLength(200);
		if(!(xmlData==null||xmlData.size()==0)){
            if(xmlData.get("remark")==null||xmlData.get("remark").equals(""))
                ;
            else
                remarkField.setValue(xmlData.get("remark"));
        }
        else
            remarkField.setValue(ruleDto.getREMARK());

		// Adds the added scope ("002") only if no group has that code yet, so a rule never holds
		// two.
		this.jbtnAddUnionGroup.addActionListener(new ActionListener()
		{
		    public void actionPerformed(ActionEvent e)
			{
                //判断追加是否存在，如果存在就不新增
				for(int k=0; k<UIList.size(); k ++){
	            	UIParentPanelDTO tmpParent = new UIParentPanelDTO();
	            	tmpParent = (UIParentPanelDTO)UIList.get(k);
	            	if("002".equals(tmpParent.getRightGroupDto().getRIGHT_GROUP_DESCRIBE().toString())){
	            		return;
	            	}
	            }

		        // The tab count is the next free parentIndex because the delete methods keep
		        // UIList indices contiguous. Example: with tabs 0 and 1, the new group gets 2.
		        int tmpParentMaxIndex = parentTabPane.getTabCount();
			    RightGroupDTO groupDto = new RightGroupDTO();
		        groupDto.setRIGHT_GROUP_ID(UUIDRandom.generate());
		        groupDto.setRIGHT_GROUP_DESCRIBE("002");

				if("newrule".equalsIgnoreCase(create_type) && listParas != null){
					for(int i=0; i<listParas.size(); i++){
						RightGroupTypeDTO typeDto = new RightGroupTypeDTO();
						typeDto.setELE_CODE(((XMLData)listParas.get(i)).get("ele_code").toString());
						typeDto.setELE_NAME(((XMLData)listParas.get(i)).get("ele_name").toString());
						typeDto.setRIGHT_TYPE(0);
						groupDto.type_list.add(typeDto);
					}
				}

                addGroup(tmpParentMaxIndex, groupDto);
		        jbtnAddUnionGroup.setEnabled(true);

			}
		});

		// Same as the added-scope button, but for the excluded scope ("003").
		this.jbtnAddMinusGroup.addActionListener(new ActionListener()
		{
		    public void actionPerformed(ActionEvent e)
			{
                //排除是否存在，如果存在就不新增
				for(int k=0; k<UIList.size(); k ++){
	            	UIParentPanelDTO tmpParent = new UIParentPanelDTO();
	            	tmpParent = (UIParentPanelDTO)UIList.get(k);
	            	if("003".equals(tmpParent.getRightGroupDto().getRIGHT_GROUP_DESCRIBE().toString())){
	            		return;
	            	}
	            }

		        int tmpParentMaxIndex = parentTabPane.getTabCount();
			    RightGroupDTO groupDto = new RightGroupDTO();
		        groupDto.setRIGHT_GROUP_ID(UUIDRandom.generate());
		        groupDto.setRIGHT_GROUP_DESCRIBE("003");

				if("newrule".equalsIgnoreCase(create_type) && listParas != null){
					for(int i=0; i<listParas.size(); i++){
						RightGroupTypeDTO typeDto = new RightGroupTypeDTO();
						typeDto.setELE_CODE(((XMLData)listParas.get(i)).get("ele_code").toString());
						typeDto.setELE_NAME(((XMLData)listParas.get(i)).get("ele_name").toString());
						typeDto.setRIGHT_TYPE(0);
						groupDto.type_list.add(typeDto);
					}
				}

                addGroup(tmpParentMaxIndex, groupDto);
		        jbtnAddMinusGroup.setEnabled(true);

			}
		});

		// After removing the selected group, both add buttons are re-enabled and then disabled
		// again for any scope code still present, so each scope can be added at most once.
		this.jbtnDelGroup.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
			    delGroup();
			    jbtnAddUnionGroup.setEnabled(true);
			    jbtnAddMinusGroup.setEnabled(true);
                //判断追加、排除在即时的列表中是否存在，如果存在，就增加的按钮设置为不可用
				for(int k=0; k<UIList.size(); k ++){
	            	UIParentPanelDTO tmpParent = new UIParentPanelDTO();
	            	tmpParent = (UIParentPanelDTO)UIList.get(k);
	            	if("002".equals(tmpParent.getRightGroupDto().getRIGHT_GROUP_DESCRIBE().toString())){
	            		jbtnAddUnionGroup.setEnabled(false);
	            	}
	            	if("003".equals(tmpParent.getRightGroupDto().getRIGHT_GROUP_DESCRIBE().toString())){
	            		jbtnAddMinusGroup.setEnabled(false);
	            	}

	            }
			}
		});


		JPanel tmp_panel1 = new JPanel();
		FlowLayout flowLayout = new FlowLayout();
		flowLayout.setAlignment(FlowLayout.RIGHT);
		tmp_panel1.setLayout(flowLayout);
		tmp_panel1.add(jbtnAddUnionGroup);
		tmp_panel1.add(jbtnAddMinusGroup);
		tmp_panel1.add(jbtnDelGroup);

		JPanel tmp_panel2 = new JPanel();
		FlowLayout flowLayout1 = new FlowLayout();
		flowLayout1.setAlignment(FlowLayout.LEFT);
		tmp_panel2.setLayout(flowLayout1);
		tmp_panel2.setPreferredSize(new Dimension(800, 60));
		tmp_panel2.add(codeField);
		tmp_panel2.add(nameField);
		tmp_panel2.add(remarkField);

		tmpJPanel.add(tmp_panel1, java.awt.BorderLayout.SOUTH);
		tmpJPanel.add(tmp_panel2, java.awt.BorderLayout.NORTH);

		this.getContentPane().add(tmpJPanel, java.awt.BorderLayout.NORTH);

		//判断追加、排除在即时的列表中是否存在，如果存在，就增加的按钮设置为不可用
		for(int k=0; k<UIList.size(); k ++){
        	UIParentPanelDTO tmpParent = new UIParentPanelDTO();
        	tmpParent = (UIParentPanelDTO)UIList.get(k);
        	if("002".equals(tmpParent.getRightGroupDto().getRIGHT_GROUP_DESCRIBE().toString())){
        		jbtnAddUnionGroup.setEnabled(false);
        	}
        	if("003".equals(tmpParent.getRightGroupDto().getRIGHT_GROUP_DESCRIBE().toString())){
        		jbtnAddMinusGroup.setEnabled(false);
        	}

        }

	}

	/**
	 * Builds one group tab: an element button bar, then a sub tab pane with one tab per type
	 * entry, each tab getting only the details with the same ELE_CODE. Example: types [ST, AS] and
	 * details [ST:1, AS:7, ST:2] give the ST tab ST:1 and ST:2, and the AS tab AS:7. The DTO is
	 * appended to UIList last.
	 */
	private void addGroup(int tmpParentMaxIndex, RightGroupDTO rightGroupDto){
	    JPanel tmpParentPanel = new JPanel();
	    tmpParentPanel.setLayout(new BorderLayout());

	    UIParentPanelDTO tmpParentPanelDto = new UIParentPanelDTO();
	    tmpParentPanelDto.setParentIndex(tmpParentMaxIndex);
		//父亲层的容器
		JPanel tmpPanel = new JPanel();
		FlowLayout flowLayout = new FlowLayout();
		flowLayout.setAlignment(FlowLayout.RIGHT);
		tmpPanel.setLayout(flowLayout);

		// New buttons for every group; the fields then point at this group's pair, which addEle
		// and delEle toggle.
		jbtnAddEle = new FButton();
		jbtnDelEle = new FButton();

		jbtnAddEle.setText("增加要素(A)");
		jbtnAddEle.setMnemonic('A');
		jbtnDelEle.setText("减少要素(R)");
		jbtnDelEle.setMnemonic('R');
		// "newrule" groups are pre-filled from the rule list, so adding or removing elements is
		// hidden.
		if("newrule".equalsIgnoreCase(create_type)){
			jbtnAddEle.setVisible(false);
			jbtnDelEle.setVisible(false);
		}

		if (jbtnAddEle.isEnabled())
		{
            jbtnAddEle.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
			        //此变量存放没有在左边tabpane的变量，存放的是来自服务端的数据
			        List eleList = getEnableEle(listParas);

			        new UIEleSelectPanel(Global.mainFrame, eleList, UIRuleEdit.this);
			        // The new element tab goes at the end of the selected group's pane, so its
			        // subIndex is that pane's current tab count.
			        int tmpSubMaxIndex = getSubTabPanel(currentParentIndex).getTabCount();
			        if(return_ele.getELE_CODE() != null && !return_ele.getELE_CODE().equals(""))
			            addEle(return_ele, null, currentParentIndex, tmpSubMaxIndex, getSubTabPanel(currentParentIndex), getParentPanelDto(currentParentIndex));
				}
			});
		}

        if (jbtnDelEle.isEnabled())
		{
            jbtnDelEle.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
						// Removes the selected element tab of the selected group, both located
						// through the shared current indices.
						delEle(currentSubIndex, getSubTabPanel(currentParentIndex));
				}
			});
		}


		// Reads the pane of the currently selected group, not the one being built; when no group
		// matches, getSubTabPanel returns an empty pane, so the count is 0. addEle re-enables the
		// button when it adds a tab.
		if(getSubTabPanel(currentParentIndex).getTabCount() == 0){
		    jbtnDelEle.setEnabled(false);
		}

		tmpPanel.add(jbtnAddEle);
		tmpPanel.add(jbtnDelEle);

        tmpParentPanel.add(tmpPanel, BorderLayout.NORTH);
        tmpParentPanelDto.setAddEleButton(jbtnAddEle);
        tmpParentPanelDto.setDelEleButton(jbtnDelEle);


		JTabbedPane subTabPanel = new JTabbedPane();

        for(int i=0; i < rightGroupDto.type_list.size(); i ++){
            List tmp_detail_list = new ArrayList();
            String type_ele_code = ((RightGroupTypeDTO)rightGroupDto.type_list.get(i)).getELE_CODE().toString();

            for(int j=0; j<rightGroupDto.detail_list.size(); j ++){
                String detail_ele_code = ((RightGroupDetailDTO)rightGroupDto.detail_list.get(j)).getELE_CODE().toString();
                if(detail_ele_code.equals(type_ele_code)){
                    tmp_detail_list.add((RightGroupDetailDTO)rightGroupDto.detail_list.get(j));
                }
            }

            addEle((RightGroupTypeDTO)rightGroupDto.type_list.get(i), tmp_detail_list, tmpParentMaxIndex, i, subTabPanel, tmpParentPanelDto);
        }

		// Attached only after all element tabs are added, so the change listener below does not
		// react to the initial adds.
		tmpParentPanelDto.setSubTabPanel(subTabPanel);

		subTabPanel.addChangeListener(new ChangeListener()
		{
			public void stateChanged(ChangeEvent changeEvent)
			{
				currentSubIndex = ((JTabbedPane) changeEvent.getSource())
						.getSelectedIndex();
			}
		});


		 tmpParentPanel.add(subTabPanel);

		 //做一些数据处理“追加”、“主范围”，“排除”汉字化，
		 String describe_name = "";
		 // Maps the group code to its tab title; any other code gives an empty title.
		 if(rightGroupDto.getRIGHT_GROUP_DESCRIBE().equals("001"))
			 describe_name = "主范围";
		 if(rightGroupDto.getRIGHT_GROUP_DESCRIBE().equals("002"))
			 describe_name = "追加范围";
		 if(rightGroupDto.getRIGHT_GROUP_DESCRIBE().equals("003"))
			 describe_name = "排除范围";
		 // Appended at the end, so the tab position equals tmpParentMaxIndex when callers pass the
		 // tab count, as every shown caller does.
		 this.parentTabPane.add(describe_name, tmpParentPanel);

		 tmpParentPanelDto.setRightGroupDto(rightGroupDto);

		 this.UIList.add(tmpParentPanelDto);
	}


	/**
	 * Tab 0, the main scope, cannot be removed. Otherwise the UIList entry is removed and the
	 * later indices renumbered before the tab goes, so the lookups stay in step when the removal
	 * fires the selection listener.
	 */
	private void delGroup(){

	    if(this.currentParentIndex == 0){
	        MessageBox msg = new MessageBox("主范围不能删除！", 0, 1);
	        msg.setVisible(true);
	    }
	    else{
	        delParentPanelDto(this.currentParentIndex);
	        this.parentTabPane.remove(this.currentParentIndex);
	    }
	}



	/**
	 * Works on a clone and removes each row whose ele_code already has a sub tab in the selected
	 * group. Example: rows [ST, AS, BS] with an ST tab present give [AS, BS].
	 * ArrayList.remove(Object) drops the first equal row.
	 */
	private List getEnableEle(ArrayList allEleList){
	    ArrayList returnAllEleList = new ArrayList();
	    returnAllEleList = (ArrayList)allEleList.clone();
	    for(int i=0; i<allEleList.size(); i ++){
	        UIParentPanelDTO parentPanelDto = getParentPanelDto(this.currentParentIndex);
	        for(int j=0; j<parentPanelDto.sub_panel_list.size(); j ++){
	            UISubPanelDTO tmpPanelDto = (UISubPanelDTO)parentPanelDto.sub_panel_list.get(j);
	            if(tmpPanelDto.getEle_code().toString().equals(((Map)allEleList.get(i)).get("ele_code"))){
	                returnAllEleList.remove(allEleList.get(i));
	            }
	        }
	    }
	    return returnAllEleList;
	}


	/**
	 * Removes the DTO before the tab, then disables the shared delete button once the pane is
	 * empty.
	 */
	private void delEle(int tmpSubIndex, JTabbedPane subTabPanel){
        delSubPanelDto(this.currentParentIndex, tmpSubIndex);
		if(subTabPanel.getTabCount() > 0){
		    subTabPanel.remove(tmpSubIndex);

        	if(subTabPanel.getTabCount() == 0){
        	    jbtnDelEle.setEnabled(false);
        	}
		}
	}


	/**
	 * Builds one element tab with absolute positioning (setLayout(null) replaces the BorderLayout
	 * set above). It defaults to all rights with the tree hidden, records the widgets in a
	 * UISubPanelDTO under the given indices, and appends that DTO to the group.
	 */
	private void addEle(RightGroupTypeDTO typeData, List detail_list, int tempParentIndex, int tmpSubIndex, JTabbedPane subTabPanel, UIParentPanelDTO tmpParentPanelDto){
		JPanel pnlTab =  new JPanel();
		UISubPanelDTO tmpSubPanel = new UISubPanelDTO();

		pnlTab.setBorder(null);
		pnlTab.setBounds(new Rectangle(3, 3, 350, 180));
		pnlTab.setLayout(new BorderLayout());

		//选择全部或部分权限 单选按钮
		JRadioButton jRadioButton1 = new JRadioButton() ; //全部权限
		JRadioButton jRadioButton2 = new JRadioButton() ; //部分权限
		ButtonGroup buttonGroup = new ButtonGroup();

		pnlTab.setLayout(null);

		jRadioButton1.setText("全部权限");
		jRadioButton1.setBounds(new Rectangle(14, 12, 97, 18));
		jRadioButton2.setText("部分权限");
		jRadioButton2.setBounds(new Rectangle(116, 13, 97, 18));

		// Both radio handlers act on the tab found through currentParentIndex and currentSubIndex,
		// not on this tab's own DTO, so they rely on the clicked tab being the selected one.
		jRadioButton1.addMouseListener(new java.awt.event.MouseAdapter(){
		        public void mouseClicked(java.awt.event.MouseEvent e){
		                addClickWithAllButton();
		        }
		});

		jRadioButton2.addMouseListener(new java.awt.event.MouseAdapter(){
		        public void mouseClicked(java.awt.event.MouseEvent e){
		                addCLickWithNotAllButton();
		        }
		});


		buttonGroup.add(jRadioButton1);
		buttonGroup.add(jRadioButton2);
		jRadioButton1.setSelected(true);
		jRadioButton2.setSelected(false);

		pnlTab.add(jRadioButton1, null);
		pnlTab.add(jRadioButton2, null);

		// A local tree, separate from the rule tree field that OK refreshes.
		FTree tree = new FTree();
		tree.getSelectionModel().setSelectionMode(javax.swing.tree.TreeSelectionModel.CONTIGUOUS_TREE_SELECTION);
		tree.setBounds(new Rectangle(14, 40, 480, 350));
		tree.setShowsRootHandles(true);
		tree.setAutoscrolls(true);
		tree.setVisible(true);

		JScrollPane jScrollPane = new JScrollPane();
		jScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		jScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
		jScrollPane.setViewportBorder(BorderFactory.createEtchedBorder());
		jScrollPane.setBounds(new Rectangle(0, 40, 580, 410));
		jScrollPane.setAutoscrolls(true);
		jScrollPane.getViewport().add(tree, 0);
		jScrollPane.setVisible(false);

		tmpSubPanel.setAllRadioButton(jRadioButton1);
		tmpSubPanel.setNotAllRadioButton(jRadioButton2);
		tmpSubPanel.setTmp_tree(tree);
		tmpSubPanel.setJScrollPane(jScrollPane);
		tmpSubPanel.setEle_code(typeData.getELE_CODE().toString());
		tmpSubPanel.setEle_name(typeData.getELE_NAME().toString());
		tmpSubPanel.setParentIndex(tempParentIndex);
		tmpSubPanel.setSubIndex(tmpSubIndex);
		tmpSubPanel.setVisiable(false);

		//判断是否为“修改”或“复制”状态
		if(detail_list != null){
		    if( this.edit_type.equals("modify") || this.edit_type.equals("copy")){

		        // RIGHT_TYPE 0 keeps all rights; any other value switches to partial, loads the
		        // element's rows and checks each node whose "chr_code" equals a stored ELE_VALUE.
		        if(typeData.getRIGHT_TYPE() == 0){
		            jRadioButton1.setSelected(true);
		            jRadioButton2.setSelected(false);
		        }
		        else{
		            jRadioButton1.setSelected(false);
		            jRadioButton2.setSelected(true);

		            //得到树
		            List treeData = new ArrayList();
		            String tmp_st_id = "";
		            if(typeData.getELE_CODE().toString().equals("AS"))
		                jRadioButton1.setEnabled(true);

                        try
                        {
                            // Stored partial rights are loaded with an empty filter, so an AS tab
                            // here is not narrowed by the ST selection as it is on a click.
                            treeData = smop.getEleByRight(typeData.getELE_CODE().toString(), tmp_st_id);
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    tree.setData(treeData, typeData.getELE_NAME().toString());

                    for(int j=0; j<detail_list.size(); j ++){
                        RightGroupDetailDTO navi = (RightGroupDetailDTO)detail_list.get(j);
                        tree.markSelectionBySpecFieldValue("chr_code", navi.getELE_VALUE().toString());
                    }

                    // Marks the tree as loaded so a later click on partial does not reload it and
                    // lose the restored checks.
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
		}

		//加入容器
		tmpParentPanelDto.sub_panel_list.add(tmpSubPanel);

		pnlTab.add(jScrollPane, null);
		//----------------------------------------------------------------------------------
		//	加入tabbedPane
		String tabName = typeData.getELE_NAME().toString();
		subTabPanel.add(tabName, pnlTab);

		// Any added element gives the group at least one tab, so deleting becomes possible again.
		if(!jbtnDelEle.isEnabled())
		    jbtnDelEle.setEnabled(true);
	}


	//单击“全部权限”时候触发的方法
	final void addClickWithAllButton(){
		// Only hides the tree and scroll pane; the loaded data, the checks and the loaded flag
		// stay, so going back to partial shows the same checks.
		UISubPanelDTO tmpSubPanelDto = getSubPanelDto(this.currentParentIndex, this.currentSubIndex);
		FTree tempTree = tmpSubPanelDto.getTmp_tree();
		tempTree.setVisible(false);
		tempTree.revalidate();
		JScrollPane tempScroll = tmpSubPanelDto.getJScrollPane();
		tempScroll.setVisible(false);
		tempScroll.revalidate();
	}


	//单击“部分权限”时候触发的方法
	final void addCLickWithNotAllButton(){
		// Shows the tree for the selected tab. An AS tab reloads on every click, filtered by the
		// single row selected in the same group's ST tab. Other elements load their rows only the
		// first time.
		UISubPanelDTO tmpSubPanelDto = getSubPanelDto(this.currentParentIndex, this.currentSubIndex);
		FTree tempTree = tmpSubPanelDto.getTmp_tree();

		//账套判断
		if(tmpSubPanelDto.getEle_code().toString().equals("AS"))
		{
			String tmp_st_id = "";

			//如果单击的是“账套”，得到前一个树，并判断前一个树化是否已经选择？
			UISubPanelDTO tmpSTDto = getSTDto(this.currentParentIndex);
	        // Requires the group's ST tree to have a value and exactly one selected row.
	        if(tmpSTDto != null && tmpSTDto.getTmp_tree() != null && tmpSTDto.getTmp_tree().getValue() !=null
				&& !tmpSTDto.getTmp_tree().getValue().equals("")
				&& tmpSTDto.getTmp_tree().getAllSelectedDatas().size() <= 1
				&& tmpSTDto.getTmp_tree().getAllSelectedDatas().size() != 0
			)
			{
				///当前树得到前一个树得到的值，也就是选择当前树必须先选择前一个树
				tmp_st_id = " and st_id='" + quoteLiteral((String)((Map)tmpSTDto.getTmp_tree().getAllSelectedDatas().get(0)).get("chr_id")) + "'";
			}
			else{
			    // Without a single ST selection the radio goes back to all rights and a message is
			    // shown; the code below still loads and shows the tree with an empty filter.
			    tmpSubPanelDto.getAllRadioButton().setSelected(true);
			    tmpSubPanelDto.getNotAllRadioButton().setSelected(false);

				MessageBox msg = new MessageBox("请先选择账套，并且只能选择一个账套！", 3, 1);
				msg.setVisible(true);
			}

            List treeData = new ArrayList();
			try
			{
				treeData = smop.getEleByRight(tmpSubPanelDto.getEle_code().toString(), tmp_st_id);
			}
			catch (Exception e)
			{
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

		}
		else
        {

			// Loads and switches on checkboxes only once per tab; the loaded flag is set on the
			// first load here or when stored details are restored.
			if(!tmpSubPanelDto.isVisiable()){
                	List treeData = new ArrayList();
                    try
                    {
                        treeData = smop.getEleByRight(tmpSubPanelDto.getEle_code().toString(), "");
                    }
                    catch (Exception e)
                    {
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
	 * Escapes a value for a single-quoted literal by doubling each quote. Example: a'b becomes
	 * a''b. Null is returned unchanged.
	 */
	private static String quoteLiteral(String value){
	    if(value == null){
	        return null;
	    }
	    return value.replace("'", "''");
	}


	/**
	 * Removes the first element DTO in the group whose sub index matches. The later sub
	 * indices in that group are shifted down by one.
	 */
	private void delSubPanelDto(int parentIndex, int subIndex){
	    // Searches every group, not only the one at parentIndex; the renumbering matches the
	    // parentIndex too, so other groups' tabs keep their indices.
	    for(int i=0; i <UIList.size(); i ++){
		    UIParentPanelDTO tmpParentPanel = (UIParentPanelDTO)UIList.get(i);
		    for(int j=0; j < tmpParentPanel.sub_panel_list.size(); j ++){
		        UISubPanelDTO tmpPanelDto = (UISubPanelDTO)tmpParentPanel.sub_panel_list.get(j);
		        if(tmpPanelDto.getParentIndex() == parentIndex && tmpPanelDto.getSubIndex() == subIndex){
		            tmpParentPanel.sub_panel_list.remove(j);
		            for(int k=0; k < tmpParentPanel.sub_panel_list.size(); k ++){
		                UISubPanelDTO laterDto = (UISubPanelDTO)tmpParentPanel.sub_panel_list.get(k);
		                if(laterDto.getParentIndex() == parentIndex && laterDto.getSubIndex() > subIndex){
		                    laterDto.setSubIndex(laterDto.getSubIndex() - 1);
		                }
		            }
		            break;
		        }
		    }
		}
	}


	/**
	 * Removes the first group with this index, then shifts every later group and all its sub DTOs
	 * down by one. Example: groups 0, 1, 2 with 1 deleted leave 0 and the old 2 renumbered to 1,
	 * matching the tab positions once the tab is removed.
	 */
	private void delParentPanelDto(int parentIndex){
	    boolean breakFlag = false;
	    for(int i=0; i <UIList.size(); i ++){
		    UIParentPanelDTO tmpParentPanel = (UIParentPanelDTO)UIList.get(i);
		    if(tmpParentPanel.getParentIndex() == parentIndex){
		        UIList.remove(i);
		        breakFlag = true;
		    }
		    if(breakFlag){

		        for(int j=0; j < UIList.size(); j ++){
		            UIParentPanelDTO tmpParentPanel2 = (UIParentPanelDTO)UIList.get(j);
		            if(tmpParentPanel2.getParentIndex() > parentIndex){
		                tmpParentPanel2.setParentIndex(tmpParentPanel2.getParentIndex() - 1);
		                for(int k=0; k < tmpParentPanel2.sub_panel_list.size(); k ++){
		                    UISubPanelDTO tmpSubDto = (UISubPanelDTO)tmpParentPanel2.sub_panel_list.get(k);
		                    tmpSubDto.setParentIndex(tmpSubDto.getParentIndex() - 1);
		                }
		            }
		        }

		        break;
		    }
		}
	}


	/**
	 * The break leaves only the inner loop, so a match in a later group replaces an earlier one.
	 * With no match a new empty DTO comes back, so callers never get null.
	 */
	private UISubPanelDTO getSubPanelDto(int parentIndex, int subIndex){
	    UISubPanelDTO returnDto = new UISubPanelDTO();
	    for(int i=0; i <UIList.size(); i ++){
		    UIParentPanelDTO tmpParentPanel = (UIParentPanelDTO)UIList.get(i);
		    for(int j=0; j < tmpParentPanel.sub_panel_list.size(); j ++){
		        UISubPanelDTO tmpPanelDto = (UISubPanelDTO)tmpParentPanel.sub_panel_list.get(j);
		        if(tmpPanelDto.getParentIndex() == parentIndex && tmpPanelDto.getSubIndex() == subIndex){
		            returnDto = tmpPanelDto;
                    break;
		        }
		    }
		}
	    return returnDto;
	}


	//得到当前的账套树
	private UISubPanelDTO getSTDto(int parentIndex){
	    // Returns null when the group has no ST tab, which the AS check treats as no selection.
	    UISubPanelDTO returnDto = null;
	    for(int i=0; i <UIList.size(); i ++){
		    UIParentPanelDTO tmpParentPanel = (UIParentPanelDTO)UIList.get(i);
		    for(int j=0; j < tmpParentPanel.sub_panel_list.size(); j ++){
		        UISubPanelDTO tmpPanelDto = (UISubPanelDTO)tmpParentPanel.sub_panel_list.get(j);
		        if(tmpPanelDto.getParentIndex() == parentIndex && tmpPanelDto.getEle_code().equals("ST")){
		            returnDto = tmpPanelDto;
                    break;
		        }
		    }
		}
	    return returnDto;
	}


	/**
	 * The last group with a matching index wins; with no match a new empty DTO comes back instead
	 * of null.
	 */
	private UIParentPanelDTO getParentPanelDto(int parentIndex){
	    UIParentPanelDTO returnDto = new UIParentPanelDTO();
	    for(int i=0; i <UIList.size(); i ++){
		    UIParentPanelDTO tmpParentPanel = (UIParentPanelDTO)UIList.get(i);
		    if(tmpParentPanel.getParentIndex() == parentIndex){
		        returnDto = tmpParentPanel;
		    }
		}
	    return returnDto;
	}


	/**
	 * With no match this returns a new, unattached, empty pane, so tab counts read 0 and removals
	 * affect nothing on screen.
	 */
	private JTabbedPane getSubTabPanel(int parentIndex){
	    JTabbedPane returnDto = new JTabbedPane();
	    for(int i=0; i <UIList.size(); i ++){
		    UIParentPanelDTO tmpParentPanel = (UIParentPanelDTO)UIList.get(i);
		    if(tmpParentPanel.getParentIndex() == parentIndex){
		        returnDto = tmpParentPanel.getSubTabPanel();
		    }
		}
	    return returnDto;
	}


	/**
	 * Validation and conversion each show their own message and return false, leaving the dialog
	 * open. On success, code and name are copied from the fields, replacing the id-based code
	 * convertToReturnRuleDto set; the rule is saved, the caller's tree updated, and the dialog
	 * hidden.
	 */
	void jbtnOk_actionPerformed(ActionEvent e)
	{
		// 如果保存数据成功，关闭界面
		try{

			if(inputValidated() && convertToReturnRuleDto()){
                try{
                		returnRuleDto.setRULE_CODE(codeField.getValue().toString());
                		returnRuleDto.setRULE_NAME(nameField.getValue().toString());                
                	
                		this.smop.saveOrUpdateRule(returnRuleDto);
                    this.rule_id = returnRuleDto.getRULE_ID().toString();//权限编码返回给主界面

                    if(create_type.equals("newrule")){
                        SysRoleRule roleRule = new SysRoleRule();
                        roleRule.setRULE_ID(returnRuleDto.getRULE_ID());
                        // A "newrule" rule also gets a role-rule row carrying the rule's computed
                        // right type as a string.
                        smop.saveOrUpdateRoleRule(roleRule, String.valueOf(returnRuleDto.getRIGHT_TYPE()));
                    }


                    // Puts the saved rule at the top of the caller's tree, then re-marks the
                    // previously selected rule_code so the selection does not jump to the new
                    // first row; with no selection the new rule is marked.
                    if(this.tree.getData() != null && this.tree.getData().size() > 0){
                        XMLData info = new XMLData();
                        info.put("rule_code", returnRuleDto.getRULE_CODE());
                        info.put("rule_name", returnRuleDto.getRULE_NAME());
                        info.put("rule_id", returnRuleDto.getRULE_ID());
                        List list = this.tree.getData();
                        list.add(0, info);
                        XMLData curData = this.tree.getSelectedData();
                        if(curData != null)
                        {
                            String last_rule_code = (String)curData.get("rule_code");//此时刷新TREE，保持住当前的选择，否则下次刷新时会刷到最前面
                            tree.setData(list);
                            tree.markSelectionBySpecFieldValue("rule_code", last_rule_code);
                        }else{
                            tree.setData(list);
                            tree.markSelectionBySpecFieldValue("rule_code", info.get("rule_code"));
                        }
                    }
                    //权限保存以后需要返回ruleDto
                    ruleDto = returnRuleDto;
                    // Hiding the modal dialog lets the constructor return, after which callers
                    // read the saved rule.
                    this.setVisible(false);
                    MessageBox msg = new MessageBox("保存成功！", 2, 1);
                    msg.setVisible(true);
                }
                catch(Exception e1){
                    MessageBox msg = new MessageBox("保存失败！", 0, 1);
                    msg.setVisible(true);
                    e1.printStackTrace();
                }
            }
		}catch(Exception ex){
			ex.printStackTrace();
			MessageBox msg = new MessageBox("保存失败！", 0, 1);
			msg.setVisible(true);
		}
	}

	/**
	 * Collects the checked rows of every partial-rights tab into one list per scope and opens the
	 * preview. It applies the same checks as saving, but returns silently after the message
	 * without opening the preview.
	 */
	void jbtnDisplay_actionPerformed(ActionEvent e){

	    tempList = new ArrayList();
	    superAdditionRightList = new ArrayList();
	    minusRightList = new ArrayList();
	    List tmpList = new ArrayList();

	    String ele_code = "";

	    for(int k=0; k<UIList.size(); k ++){
            UIParentPanelDTO tmpParent = new UIParentPanelDTO();
            tmpParent = (UIParentPanelDTO) UIList.get(k);

            int right_type = 0;             //默认为全部权限
            if(tmpParent.sub_panel_list == null || tmpParent.sub_panel_list.size() == 0){
                MessageBox msg1 = new MessageBox("范围必须选择至少一个要素！", 0, 1);
                msg1.setVisible(true);
                return;
            }

            for (int l = 0; l < tmpParent.sub_panel_list.size(); l++)
            {
                UISubPanelDTO tmpSubPanel = (UISubPanelDTO) tmpParent.sub_panel_list.get(l);

                //ele_code变量将会持续改变
                ele_code = tmpSubPanel.getEle_code().toString();

                JRadioButton tempBtn = tmpSubPanel.getNotAllRadioButton();
                if(tempBtn.isSelected()){
                    FTree tempTree = tmpSubPanel.getTmp_tree();

                    if(tempTree.getValue() == null || tempTree.getValue().equals("")){
                        MessageBox msg1 = new MessageBox("选择部分权限必须勾选数据！", 3, 1);
                        msg1.setVisible(true);
                        return;
                    }


                    if(tempTree.getAllSelectedDatas() == null || tempTree.getAllSelectedDatas().size() == 0){
                        MessageBox msg1 = new MessageBox("选择部分权限不能选取根结点", 3, 1);
                        msg1.setVisible(true);
                        return;
                    }

                    //根据树的树根，来遍历树，得到树的选择节点
                    convertTree(tempTree, tmpParent.getRightGroupDto().getRIGHT_GROUP_DESCRIBE().toString());
                    right_type = 1;
                }
            }
        }

	    new UIDisplayPanel(this.rule_id, this.tempList, this.superAdditionRightList, this.minusRightList);
	}



	/**
	 * Walks the whole tree from its root, adding each checked row to the list for the group code.
	 */
	private void convertTree(FTree tempTree, String type){
		changeSelectNode(tempTree.getRoot(), tempTree, type);
	}

	/**
	 * Visits nodes depth-first by selecting each node's path and reading the selected node's check
	 * flag and data, so afterwards the tree selection rests on the last node visited. Every branch
	 * returns false, so the walk never stops early.
	 */
	private boolean changeSelectNode(DefaultMutableTreeNode parentNode, FTree tempTree, String type)
	{
	    if (!(parentNode.isLeaf()))
        {
		    tempTree.setSelectionPath(new TreePath(parentNode.getPath()));
		    // Inner nodes count only when they carry data; leaves are added on the check flag
		    // alone.
		    if(tempTree.getSelectedPfTreeNode().getIsSelect() && null != tempTree.getSelectedData()){
		        if(type.equals("001"))
		            tempList.add(tempTree.getSelectedData());
		        if(type.equals("002"))
		            superAdditionRightList.add(tempTree.getSelectedData());
		        if(type.equals("003"))
		            minusRightList.add(tempTree.getSelectedData());
		    }
		    int childCount = parentNode.getChildCount();
		    for (int i=0; i<childCount; i++) {
		        if (changeSelectNode((DefaultMutableTreeNode)parentNode.getChildAt(i), tempTree, type)){
		            return (true);
		        }
		    }
		    return (false);
        }
        else
        {
		    tempTree.setSelectionPath(new TreePath(parentNode.getPath()));
		    if(tempTree.getSelectedPfTreeNode().getIsSelect()){
		        if(type.equals("001"))
		            tempList.add(tempTree.getSelectedData());
		        if(type.equals("002"))
		            superAdditionRightList.add(tempTree.getSelectedData());
		        if(type.equals("003"))
		            minusRightList.add(tempTree.getSelectedData());
		    }
		    return (false);
        }
    }


	//把界面数据转换成要保存的权限值对象
	private boolean convertToReturnRuleDto(){

		// Fills returnRuleDto from the UI. The rule keeps its id when not new and the id is
		// non-empty; otherwise it draws a number from the "SEQ_OTHER_ID" sequence. Each group is
		// rebuilt with a fresh id, an "all" element stores ELE_VALUE "#", and a "partial" element
		// stores one detail per checked row. It returns false after a message on any empty scope
		// or empty selection.
		String ele_code = "";

  		returnRuleDto.setENABLED(1);
  		returnRuleDto.setSET_YEAR(Global.loginYear);
  		returnRuleDto.setREMARK(remarkField.getValue().toString());
  		//修改状态保持原来ruleDto的rule_id
            if(!edit_type.equals("new") && ruleDto.getRULE_ID() != null && !ruleDto.getRULE_ID().toString().equals(""))
                returnRuleDto.setRULE_ID(ruleDto.getRULE_ID().toString());
      		else
                returnRuleDto.setRULE_ID(UUIDRandom.generateNumberBySeq("SEQ_OTHER_ID"));
      	//权限编码赋值于ID，不用名称了
           returnRuleDto.setRULE_CODE(returnRuleDto.getRULE_ID().toString());

      	returnRuleDto.setRULE_CLASSIFY(this.rule_classify);

        // returnRuleDto is reused if OK is pressed again after a failure, so old groups are
        // cleared first.
        returnRuleDto.right_group_list.clear();

        for(int k=0; k<UIList.size(); k ++){
	        UIParentPanelDTO tmpParent = new UIParentPanelDTO();
	        tmpParent = (UIParentPanelDTO) UIList.get(k);

	        RightGroupDTO tmpRightGroupDto = new RightGroupDTO();
	        tmpRightGroupDto.setRIGHT_GROUP_DESCRIBE(tmpParent.getRightGroupDto().getRIGHT_GROUP_DESCRIBE().toString());
	        // Groups get new ids on every save, so stored group ids do not carry over to the saved
	        // rule.
	        tmpRightGroupDto.setRIGHT_GROUP_ID(UUIDRandom.generate());
	        tmpRightGroupDto.setRULE_ID(returnRuleDto.getRULE_ID());

            int right_type = 0;             //默认为全部权限
            if(tmpParent.sub_panel_list == null || tmpParent.sub_panel_list.size() == 0){
                MessageBox msg1 = new MessageBox("范围必须选择至少一个要素！", 0, 1);
                msg1.setVisible(true);
                return false;
            }

            for (int l = 0; l < tmpParent.sub_panel_list.size(); l++)
            {
                UISubPanelDTO tmpSubPanel = (UISubPanelDTO) tmpParent.sub_panel_list.get(l);

                //ele_code变量将会持续改变
                ele_code = tmpSubPanel.getEle_code().toString();

                // Both radio buttons are read; as a ButtonGroup pair, only one of them is
                // selected.
                JRadioButton tempBtn = tmpSubPanel.getAllRadioButton();

                if(tempBtn.isSelected()){
                    //得到主表信息，存放进去
                    RightGroupTypeDTO type_row_data = new RightGroupTypeDTO();
                    type_row_data.setRIGHT_GROUP_ID(tmpRightGroupDto.getRIGHT_GROUP_ID().toString());
                    type_row_data.setELE_CODE(ele_code);
                    type_row_data.setRIGHT_TYPE(0);             //全部权限为0
                    type_row_data.setSET_YEAR(Global.loginYear);
                    tmpRightGroupDto.type_list.add(type_row_data);

                    //得到明细表信息，存放进去
                    RightGroupDetailDTO detail_row_data = new RightGroupDetailDTO();
                    detail_row_data.setRIGHT_GROUP_ID(tmpRightGroupDto.getRIGHT_GROUP_ID().toString());
                    detail_row_data.setELE_CODE(ele_code);
                    detail_row_data.setELE_VALUE("#");          //全部权限的存放值统一为“#”
                    detail_row_data.setSET_YEAR(Global.loginYear);
                    tmpRightGroupDto.detail_list.add(detail_row_data);
                }

                tempBtn = tmpSubPanel.getNotAllRadioButton();
                if(tempBtn.isSelected()){
                    //得到主表信息，存放进去
                    RightGroupTypeDTO type_row_data = new RightGroupTypeDTO();
                    type_row_data.setRIGHT_GROUP_ID(tmpRightGroupDto.getRIGHT_GROUP_ID().toString());
                    type_row_data.setELE_CODE(ele_code);
                    type_row_data.setRIGHT_TYPE(1);             //部分权限为1
                    type_row_data.setSET_YEAR(Global.loginYear);
                    tmpRightGroupDto.type_list.add(type_row_data);

                    FTree tempTree = tmpSubPanel.getTmp_tree();

                    if(tempTree.getValue() == null || tempTree.getValue().equals("")){
                        MessageBox msg1 = new MessageBox("选择部分权限必须勾选数据！", 0, 1);
                        msg1.setVisible(true);
                        return false;
                    }


                    if(tempTree.getAllSelectedDatas() == null || tempTree.getAllSelectedDatas().size() == 0){
                        MessageBox msg1 = new MessageBox("选择部分权限不能选取根结点", 0, 1);
                        msg1.setVisible(true);
                        return false;
                    }

                    for (Iterator it = tempTree.getAllSelectedDatas().iterator(); it.hasNext(); )
                    {
                        Object tmpRowData = it.next();

                        // Rows without a chr_id are skipped, so they produce no detail row.
                        if(MapBeanWrapper.getPropertyValueAsString(tmpRowData, "chr_id") == null ||  MapBeanWrapper.getPropertyValueAsString(tmpRowData, "chr_id").equals(""))
                            continue;

                        //得到明细表信息，存放进去
                        RightGroupDetailDTO detail_row_data = new RightGroupDetailDTO();
                        detail_row_data.setRIGHT_GROUP_ID(tmpRightGroupDto.getRIGHT_GROUP_ID().toString());
                        detail_row_data.setELE_CODE(ele_code);
                        detail_row_data.setELE_NAME(MapBeanWrapper.getPropertyValueAsString(tmpRowData, "chr_name"));
                        detail_row_data.setELE_VALUE(MapBeanWrapper.getPropertyValueAsString(tmpRowData, "chr_code"));
                        detail_row_data.setSET_YEAR(Global.loginYear);
                        tmpRightGroupDto.detail_list.add(detail_row_data);
                    }

                    right_type = 1;
                }
            }

            // A group is 1 if any of its elements is partial, else 0. Example: ST all and AS
            // partial give 1.
            tmpRightGroupDto.setRIGHT_TYPE(right_type);
            returnRuleDto.right_group_list.add(tmpRightGroupDto);
	   }

       //根据RIGHT_GROUP_LIST中各范围的RIGHT_TYPE来判断本规则的权限类型
       returnRuleDto.setRIGHT_TYPE(smop.getRightType(returnRuleDto.right_group_list));
       return true;
	}


	/**
	 * When editing ("modify") the loaded rule is kept for the caller; in every other mode the
	 * result is null, signalling that nothing was saved.
	 */
	void jbtnCancel_actionPerformed(ActionEvent e)
	{
		// 如果不是“修改”，取消返回null
		if (!edit_type.equals("modify"))
		{
			this.ruleDto = null;
		}
		this.setVisible(false);
	}

	/**
	 * 检查界面中必须填写的内容是否已经被输入
	 * @return boolean
	 * @throws Exception 比如数据库的异常
	 */
	private boolean inputValidated() throws Exception
	{
		// The code is always required; the name only for rule classify "006"; the duplicate-code
		// check runs whenever the mode is not "modify", ignoring case. Each failure clears the
		// offending field and returns false.
		if(!(codeField.getValue().toString() != null && !codeField.getValue().toString().equals(""))){
		    MessageBox msg = new MessageBox("权限编码不能为空!", 0, 1);
		    msg.setVisible(true);
		    codeField.setValue(null);
		    return false;
		}
		if("006".equals(this.rule_classify)){
	        if(!(nameField.getValue().toString() != null && !nameField.getValue().toString().equals(""))){
	            MessageBox msg = new MessageBox("权限名称不能为空!", 0, 1);
	            msg.setVisible(true);
	            nameField.setValue(null);
	            return false;
	        }
        }
        if(!edit_type.equalsIgnoreCase("modify")){
    		char[] s = codeField.getValue().toString().toCharArray();

     		if (isExist(codeField.getValue().toString()) ){
     		   MessageBox msg = new MessageBox("权限编码已经存在!", 0, 1);
     		   msg.setVisible(true);
     		   codeField.setValue(null);
     		   return false;
     		}
        }

    	return true;
	}


    /**
     * The existence check is delegated to the server through the operations object.
     */
    private boolean isExist(String ruleCode) throws Exception
    {
		return this.smop.isExist(ruleCode);
    }

}
