/*
 * Builds the COA configuration screen: a split pane with a tree of COA entries on the left and a
 * tabbed element table on the right, plus toolbar buttons to add, modify, delete and get help.
 * Each part is created on first use by its getter and then reused. Selecting a non-root node
 * stores its FCoaDTO in selectedOne and loads its coaDetail into the table, while selecting the
 * root clears the table. The add, modify and double-click actions open UICoaUpdatePanel with a
 * TreeObserver, whose methods change the tree's nodes in place without calling getAllCoa again.
 * initize must set showModifyBtn before the buttons are created, because their visibility reads it
 * only once.
 */
package com.milatec.pf.dictionary.systemmanager.glcoa.ui;

import com.milatec.pf.control.DefaultFComboBoxModel;
import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FComboBoxModel;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FSplitPane;
import com.milatec.pf.control.FTabbedPane;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.RowPreferedLayout;
import com.milatec.pf.dictionary.coa.FCoaDTO;
import com.milatec.pf.dictionary.systemmanager.glcoa.operation.CoaObserver;
import com.milatec.pf.dictionary.systemmanager.glcoa.operation.UICoaOperation;
import com.milatec.pf.framework.systemmanager.FModulePanel;
import com.milatec.pf.framework.systemmanager.FToolBarPanel;
import com.milatec.pf.gl.core.ui.table.GTable;
import com.milatec.pf.gl.core.ui.tree.GTree;
import com.milatec.pf.gl.core.util.StringUtil;
import com.milatec.pf.gl.core.util.UiUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.border.EtchedBorder;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * 该类是coa配置管理功能的主面板
 */
public class UICoaPanel extends FModulePanel{
    private FButton           addBtn;						//ToolBar上的增加按钮
    private FButton modifyBtn;                //ToolBar上的修改按钮
    private FButton deleteBtn;                //ToolBar上的删除按钮
    private FButton helpBtn;                  //ToolBar上的帮助按钮
    private FSplitPane splitPane;						//分割栏
    private FPanel coaTreePanel;						//左面板
    private JScrollPane coaTreeScrollPane;    //左面板上的ScrollPane
    private FPanel coaDetailPanel;          //右面板
    private JScrollPane coaDetailScrollPane;	//右面板上的ScrollPane
    private FToolBarPanel toolBar;						//左上角的toolBar	
    /**
     * Assigned by getCoaTree during the first getCoaTreeScrollPane call; the modify and delete
     * buttons, the double-click listener and TreeObserver read it, so they depend on the split
     * pane having been built.
     */
    private GTree coaTree = null; 						//用于显示coa配置信息的树
    private FTabbedPane tabbedPane = null;				//右侧的tabbedPane	
    private GTable eleTable = null;						//存放coa要素的表格
    /**
     * Raw list filled once from getAllCoa; its elements are cast to FCoaDTO, and the first one
     * seeds selectedOne.
     */
    private List		 coaList = null;                  //用于存取所有coa配置
    private JPanel basicPanel = null;	//基本信息panel

    /**
     * Shared helper used to load all COA entries and to resolve the create user for the card; the
     * delete and help handlers make their own instances instead.
     */
    private UICoaOperation coaOperation = new UICoaOperation();     //公共业务处理类
    /**
     * Shared selection state, written by the tree selection listener and by
     * TreeObserver.updateModify, and read by double-click, modify and delete. Selecting the root
     * leaves it unchanged, so it can still hold the last non-root entry.
     */
    private FCoaDTO selectedOne                 = null; //当前选中的coa对象
	/**
	 * Read only when the modify and delete buttons are first created, so changing it afterwards
	 * does not change their visibility.
	 */
	private boolean showModifyBtn               = true; //是否显示修改按钮

	/**
	 * Order matters: the split pane, and with it the tree and table, is built first, then the
	 * toolbar is created, then showModifyBtn is computed before the getters below create the
	 * buttons. A createToolBar failure is shown in a message box and the method still goes on to
	 * fill the toolbar.
	 */
	public void initize(){
        setLayout(new BorderLayout());
        add(getSplitPane(), BorderLayout.CENTER);
        try {
			createToolBar();
		} catch (Exception e) {
			e.printStackTrace();
			UiUtil.showMessageBox(e.getMessage());
		}
		//判断是否显示修改按钮和删除按钮
		String devModeStr = this.getParameter("mode");
		// Only a mode of "1" hides the modify and delete buttons; any other value shows them.
		showModifyBtn = !StringUtil.equals(devModeStr, "1");			
        toolBar = this.getToolbarPanel();
		toolBar.setBorder(new EtchedBorder(EtchedBorder.RAISED));
        toolBar.setPreferredSize(new Dimension(800, 50));
        toolBar.addControl(getAddBtn());
		toolBar.addControl(getModifyBtn());
		toolBar.addControl(getDeleteBtn());
        toolBar.addControl(getHelpBtn());
		// revalidate and updateUI make the toolbar lay out and redraw the buttons just added.
		toolBar.revalidate();
		toolBar.updateUI();
    }    

    private JSplitPane getSplitPane(){
        if(splitPane == null){
            splitPane = new FSplitPane();
            // The divider starts at the width UiUtil derives from the factor 0.2.
            splitPane.setDividerLocation(UiUtil.getScreenDivWidth(0.2));
            splitPane.setLeftComponent(getCoaTreePanel());
            splitPane.setRightComponent(getCoaDetailPanel());
            splitPane.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
        }
        return splitPane;
    }

    private FPanel getCoaTreePanel(){
        if(coaTreePanel == null){
            coaTreePanel = new FPanel();
            coaTreePanel.setLayout(new BorderLayout());
            coaTreePanel.add(getCoaTreeScrollPane());
        }
        return coaTreePanel;
    }

    /**
     * Building this scroll pane is what creates coaTree and loads the COA list, through
     * getCoaTree.
     */
    private JScrollPane getCoaTreeScrollPane(){
        if(coaTreeScrollPane == null){
            coaTree = getCoaTree();
            coaTreeScrollPane = new JScrollPane(coaTree);
            coaTreeScrollPane.getViewport().setBackground(Color.WHITE);
        }
        return coaTreeScrollPane;
    }

    private GTree getCoaTree(){
        // The tree is built and the COA list is loaded only on the first call. The first entry
        // becomes the default selectedOne; with no COA yet there is none.
        if(coaTree == null){	
			//先取出所有的CoaDto
			coaList = coaOperation.getAllCoa();
			//设置默认选中的是第一条Coa
			selectedOne = coaList.isEmpty() ? null : (FCoaDTO)coaList.get(0);
			//构造CoaTreeSeed
			CoaTreeSeed treeSeed = new CoaTreeSeed(coaList);
			//设置RootNode的名称
			treeSeed.setRootObject("全部");
			//使用树SEED来初始化Coa树
            coaTree = new GTree();
			// The root shows the text "全部"; both listeners below cast a non-root node's user
			// object to FCoaDTO, so every non-root node must hold one.
			coaTree.setTreeSeed(treeSeed);
			//为Coa树增加事件监听
            coaTree.addTreeSelectionListener(new TreeSelectionListener() {
                /*
                  * 当选中树中不同的节点时的事件处理
                  */
                public void valueChanged(TreeSelectionEvent e) {
                    //如果没有新的选中路径则直接返回
                    if(e.getNewLeadSelectionPath() == null)
                        return;
                    //取得所选中的Node
                    DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode)e.getNewLeadSelectionPath().getLastPathComponent();
                    //如果所选中的Node不是根节点
                    if(selectedNode != null && !selectedNode.isRoot()){
                        //取得所选中的Node对应的Coa
                        selectedOne = (FCoaDTO)selectedNode.getUserObject();
                        //更新Coa详细数据显示器
                        getEleTable().setData(selectedOne.getCoaDetail());
                    }else{
                        //如果所选中的是Root节点则清掉Coa详细数据显示器
                        getEleTable().setData(Collections.EMPTY_LIST);
                    }
                }    
            });
			//为Coa树增加鼠标事件监听
			coaTree.addMouseListener(new MouseAdapter(){
				/*
				  *	双击Coa树时弹出UpdateCoaPanel
				  */
				public void mouseClicked(MouseEvent e){
                    // A double-click on a selected leaf opens the editor for selectedOne, the DTO
                    // stored by the last non-root selection; nodes with children are ignored.
                    if (e.getClickCount()==2&&coaTree.getLastSelectedPathComponent() != null) {
						if(((DefaultMutableTreeNode)coaTree.getLastSelectedPathComponent()).isLeaf()){
							//构造TreeOberver
							TreeObserver observer = new TreeObserver();
							//构造UICoaUpdatePanel，并将TreeObserver传入
							new UICoaUpdatePanel(observer, selectedOne);
						}
                    }
				}
			});
		}
		return coaTree;
    }
    
    private FPanel getCoaDetailPanel(){
        if(coaDetailPanel == null){
            coaDetailPanel = new FPanel();
            coaDetailPanel.setLayout(new BorderLayout());
            coaDetailPanel.add(getTabbedPane(), BorderLayout.CENTER);
        }
        return coaDetailPanel;
    }

    /**
     * Public and lazy, so callers get the same pane each time; its one tab holds the scrollable
     * element table.
     */
    public JTabbedPane getTabbedPane(){
        if(tabbedPane == null){
            tabbedPane = new FTabbedPane();
            tabbedPane.addTab("要素配置", getScrollTablePane());
        }
        return tabbedPane;
    }    

    private JScrollPane getScrollTablePane(){
        if(coaDetailScrollPane == null){
            coaDetailScrollPane = new JScrollPane(getEleTable());
            coaDetailScrollPane.getViewport().setBackground(Color.WHITE);
        }
        return coaDetailScrollPane;
    }

    /**
     * Built once with three columns, each given as a property key and a header: eleCode, eleName
     * and levelNum. The renderer is registered with 2, the position of levelNum in colmunInfo,
     * before buildTableColumn creates the columns, and editMode has one entry per column in the
     * same order. With auto-resize off, columns keep their own widths and the scroll pane scrolls
     * sideways when they are wider than the view.
     */
    private GTable getEleTable(){
		//如果还没初始化eleTable
        if(eleTable == null){
			//定义colmunInfo，用于创建eleTable
			String[][] colmunInfo = new String[][]{
										{"eleCode","要素"},
										{"eleName","要素名称"},
										{"levelNum","级次"}
									};
			//初始化eleTable
            eleTable = new GTable(colmunInfo);
			//为‘级别’列设置渲染方式
			eleTable.addCellRenderer(new LevelNumRenderer(),-1,2);
			//关闭表格的自动调整尺寸
			eleTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			//构造表格编辑模式
			int[] editMode = new int[]{-1, -1, 2};
			//创建表格列
			eleTable.buildTableColumn(colmunInfo,editMode);			
        }	
        return eleTable;
    }

	/*
	  * 要素级别的渲染类
	  */
	public class LevelNumRenderer extends DefaultTableCellRenderer implements TableCellRenderer {
		private static final long serialVersionUID = 1748837220472535177L;

		/**
		 * Centers the level label in its cell.
		 */
		public LevelNumRenderer(){
				setHorizontalAlignment(CENTER);			
			}

			public Component getTableCellRendererComponent(JTable table, Object value,
														   boolean isSelected,boolean hasFocus,
														   int row, int column) {
				// The cell value must print as an integer: its text is parsed and passed to
				// getContent, so 3 becomes "三级" and -1 becomes "底级"; text that is not a number
				// throws NumberFormatException.
				return super.getTableCellRendererComponent(table, getContent(Integer.parseInt(value.toString())),
														   isSelected, hasFocus, row, column);
			}	
			
			/**
			 * Maps level codes to labels: -2 is any level, -1 the bottom level, 0 a custom level,
			 * and 1 to 6 the first to sixth level.
			 */
			private String getContent(int index){
				switch(index){
					case -2: return "任意级次";
					case -1: return "底级";
					case 0:  return "自定义级次";
					case 1:  return "一级";
					case 2:  return "二级";
					case 3:  return "三级";		
					case 4:  return "四级";
					case 5:  return "五级";
					case 6:  return "六级";
				}
				// Codes outside -2 to 6 give null, which DefaultTableCellRenderer shows as an
				// empty cell.
				return null;
			}
		}

    private FButton getAddBtn(){
        if(addBtn == null){
            addBtn = new FButton();
            addBtn.setText("新增");
            addBtn.setIcon("add.gif");
            // A click opens the editor with a null DTO, for a new entry; the TreeObserver gives
            // the editor a way to change this tree through addNewModify, updateModify and
            // deleteModify.
            addBtn.addMouseListener(new MouseAdapter() {
                public void mouseClicked(MouseEvent e) {
					//构造TreeObserver
					TreeObserver observer = new TreeObserver();
					//构造UICoaUpdatePanel，并将TreeObserver作为参数传入
                    new UICoaUpdatePanel(observer, null);
                }
            });
        }
        return addBtn;
    }


	private FButton getModifyBtn(){
		if(modifyBtn == null){
			modifyBtn = new FButton();
			modifyBtn.setText("修改");
			modifyBtn.setIcon("modify.gif");
			// Visibility is fixed here from showModifyBtn, so initize must set that flag before
			// this getter first runs.
			modifyBtn.setVisible(showModifyBtn);
			// The handler needs a stored DTO and a selected node, then a leaf node; anything else
			// gets a message instead of the editor.
			modifyBtn.addMouseListener(new MouseAdapter(){
				public void mouseClicked(MouseEvent e){
					//先判断是否选中了某条coa配置
					if(selectedOne!=null && coaTree.getLastSelectedPathComponent() != null){
						//再判断选中的coa配置是否为最底层级次
						if(selectedOne!=null && ((DefaultMutableTreeNode)coaTree.getLastSelectedPathComponent()).isLeaf()){
							//构造TreeOberver
							TreeObserver observer = new TreeObserver();
							//构造UICoaUpdatePanel，并将TreeObserver传入
							new UICoaUpdatePanel(observer, selectedOne);										
						}else{//不是最底层级次
							// Selections with children end here, including the root when any COA
							// entry sits under it.
							MessageBox box = new MessageBox("请选择要底级要素级次配置进行修改!",1,1);
							box.setVisible(true);
						}
					}else{//未选中修改项
						MessageBox box = new MessageBox("请选择要修改的要素级次配置!",1,1);
						box.setVisible(true);					
					}
				}
			});			
		}
		return modifyBtn;
	}

	private FButton getDeleteBtn(){            
		if(deleteBtn == null){	
			deleteBtn = new FButton();
			deleteBtn.setText("删除");
			deleteBtn.setIcon("delete.gif");
			// Same one-time visibility rule as the modify button.
			deleteBtn.setVisible(showModifyBtn);
			deleteBtn.addMouseListener(new MouseAdapter(){
				public void mouseClicked(MouseEvent e){
					//先判断是否选中了某条coa配置		
					DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode)coaTree.getLastSelectedPathComponent();
					if(treeNode == null){
						MessageBox box = new MessageBox("请选择要删除的要素级次配置!",1,1);
						box.setVisible(true);					
						return ;
					}
					//若选中项不是最底级次的要素配置，则不可删除
					if(!treeNode.isLeaf()){
						MessageBox box = new MessageBox("请选择要底级要素级次配置进行删除!",1,1);
						box.setVisible(true);
						return ;
					}
					//弹出确认对话框
					MessageBox box = new MessageBox("您确定要删除本条coa配置么?",0,3);
					box.setVisible(true);
					//如果返回结果为NO，则中止删除操作
					if(box.getResult()==2) return;
					// If deleteCoa throws, the exception is printed and the node stays in the
					// tree, because the tree is changed only after the deletion call returns.
					try{
						//删除所选的coa
						UICoaOperation operation = new UICoaOperation();							
						// The id comes from selectedOne, not from the selected node's user object;
						// the two match when the selection listener has stored that node's DTO.
						operation.deleteCoa(selectedOne.getCoaId());
						//并从Coa树中删除该条要素级次配置
						//构造TreeObserver
						TreeObserver observer = new TreeObserver();														
						//调用observer的deleteModify方法，将所选中的树节点删除						
						observer.deleteModify();		
					}catch(Exception ex){
						ex.printStackTrace();
					}
				}			
			});						
		}
		return deleteBtn;
	} 

	/**
	 * Each click builds a new UICoaOperation and hands help the slash-separated path of help.htm.
	 */
	private FButton getHelpBtn(){
		if(helpBtn == null){
			helpBtn = new FButton();
			helpBtn.setText("帮助");
			helpBtn.setIcon("help.gif");
			helpBtn.addMouseListener(new MouseAdapter(){
				public void mouseClicked(MouseEvent e){
					//构造公共业务处理类
					UICoaOperation operation = new UICoaOperation();
					//帮助
					operation.help("com/milatec/pf/dictionary/systemmanager/glcoa/xml/help.htm");
				}
			});			
		}
		return helpBtn;
	}


    /**
     * Read-only card for one COA: every field is created non-editable, disabled or hidden. The
     * constructor calls init, which creates all fields, so setCoaData can use them without null
     * checks.
     */
    class BasicCoaInfPanel extends JPanel{
         private FTextField set_year = null;
         private FTextField coa_id = null;
         private FTextField coa_code = null;
         private FTextField coa_name = null;
         private FTextField coa_desc = null;
         private FTextField ccids_table = null;
         private FTextField create_user = null;
         private FTextField create_date = null;
         private FTextField latest_op_user = null;
         private FTextField latest_op_date = null;
         private FComboBox enabled = null;
      
         BasicCoaInfPanel(){
             init();
         }

         /**
          * Clears every field first and then fills it from coaData; set year and enabled are
          * wrapped as Integer, and the create-user field shows whatever coaOperation.getCreateUser
          * returns for the stored value.
          */
         public void setCoaData(FCoaDTO coaData){
             clearCard();
             set_year.setValue(new Integer(coaData.getSetYear()));
             coa_id.setValue(coaData.getCoaId());
             coa_code.setValue(coaData.getCoaCode());
             coa_name.setValue(coaData.getCoaName());
             coa_desc.setValue(coaData.getCoaDesc());
             ccids_table.setValue(coaData.getCcidsTable());
             create_user.setValue(coaOperation.getCreateUser(coaData.getCreateUser()));
             create_date.setValue(coaData.getCreateDate());
             latest_op_user.setValue(coaData.getLatestOpUser());
             latest_op_date.setValue(coaData.getLatestOpDate());
             enabled.setValue(new Integer(coaData.getEnabled()));
         }

         private void clearCard(){
             set_year.setValue("");
             coa_id.setValue("");
             coa_code.setValue("");
             coa_name.setValue("");
             coa_desc.setValue("");
             ccids_table.setValue("");
             create_user.setValue("");
             create_date.setValue("");
             latest_op_user.setValue("");
             latest_op_date.setValue("");
             enabled.setValue("");
         }

         private FTextField getSetYearText(){
             if(set_year == null){
                 set_year = new FTextField();
                 set_year.setTitle(" 业务年度:");
                 set_year.setMaxLength(60);
                 set_year.setAlignment("left");
                 set_year.setPreferredSize(new Dimension(20, 60));
                 set_year.setEditable(false);
             }
             return set_year;
         }

         private FTextField getCoaCodeText(){
             if(coa_code == null){
                 coa_code = new FTextField();
                 coa_code.setTitle(" coa 编码:");
                 coa_code.setAlignment("left");
                 coa_code.setMaxLength(60);
                 coa_code.setPreferredSize(new Dimension(20, 60));
                 coa_code.setEditable(false);
             }
             return coa_code;
         }

         private FTextField getCoaIdText(){
             if(coa_id == null){
                 coa_id = new FTextField();
                 coa_id.setTitle("主键");
                 coa_id.setVisible(false);
             }
             return coa_id;
         }

         private FTextField getCoaNameText(){
             if(coa_name == null){
                 coa_name = new FTextField();
                 coa_name.setTitle(" coa 名称:");
                 
                 coa_name.setAlignment("left");
                 coa_name.setMaxLength(60);
                 coa_name.setPreferredSize(new Dimension(20, 60));
                 coa_name.setEditable(false);
             }
             return coa_name;
         }

         private FTextField getCoaDescText(){
             if(coa_desc == null){
                 coa_desc = new FTextField();
                 coa_desc.setTitle(" 描述:");
                 coa_desc.setAlignment("left");
                 coa_desc.setMaxLength(60);
                 coa_desc.setPreferredSize(new Dimension(20, 60));
                 coa_desc.setEditable(false);
             }
             return coa_desc;
         }

         private FTextField getCcidsTableText(){
             if(ccids_table == null){
                 ccids_table = new FTextField();
                 ccids_table.setTitle(" CCID表:");
                 ccids_table.setAlignment("left");
                 ccids_table.setMaxLength(40);
                 ccids_table.setPreferredSize(new Dimension(20, 60));
                 ccids_table.setEditable(false);
             }
             return ccids_table;
         }

         /**
          * The combo holds two items, 0 shown as "否" and 1 as "是"; it starts at 1 and is disabled,
          * and setCoaData selects the item matching getEnabled.
          */
         private FComboBox getEnabledText(){
             if(enabled == null){
                 enabled = new FComboBox();
                 FComboBoxModel  model=new DefaultFComboBoxModel();
                 enabled.setRefModel(model);
                 enabled.setTitle(" 是否启用:");
                 enabled.insertItemAt(new Integer(0),"否",0);
                 enabled.insertItemAt(new Integer(1),"是",1);
                 enabled.setValue(new Integer(1));
                 enabled.setEnabled(false);
             }
             return enabled;
         }

         private FTextField getCreateUserText(){
             if(create_user == null){
                 create_user = new FTextField();
                 create_user.setTitle(" 创建用户:");
                 create_user.setAlignment("left");
                 create_user.setMaxLength(60);
                 create_user.setPreferredSize(new Dimension(20, 60));
                 create_user.setEditable(false);
             }
             return create_user;
         }

         private FTextField getCreateDateText(){
             if(create_date == null){
                 create_date = new FTextField();
                 create_date.setTitle(" 创建时间:");
                 create_date.setAlignment("left");
                 create_date.setMaxLength(60);
                 create_date.setPreferredSize(new Dimension(15,60));
                 create_date.setEditable(false);
             }
             return create_date;
         }

         private FTextField getLatestOpUserText(){
             if(latest_op_user == null){
                 latest_op_user = new FTextField();
                 latest_op_user.setTitle(" 最后操作用户:");
                 latest_op_user.setVisible(false);
             }
             return latest_op_user;
         }

         private FTextField getLatestOpDateText(){
             if(latest_op_date == null){
                 latest_op_date = new FTextField();
                 latest_op_date.setTitle(" 最后操作时间:");
                 latest_op_date.setVisible(false);
             }
             return latest_op_date;
         }

         /**
          * Adds the fields in this top-to-bottom order with RowPreferedLayout(60) and the same
          * constraint for each; coa_id, latest_op_user and latest_op_date are added but hidden.
          */
         private void init(){
             setLayout(new RowPreferedLayout(60));
             add(getSetYearText(),UiUtil.constranintFactory(1,60));
             add(getCoaCodeText(),UiUtil.constranintFactory(1,60));
             add(getCoaNameText(),UiUtil.constranintFactory(1,60));
             add(getCoaDescText(),UiUtil.constranintFactory(1,60));
             add(getCcidsTableText(),UiUtil.constranintFactory(1,60));
             add(getEnabledText(),UiUtil.constranintFactory(1,60));
             add(getCreateUserText(),UiUtil.constranintFactory(1,60));
             add(getCreateDateText(),UiUtil.constranintFactory(1,60));
             add(getLatestOpUserText(),UiUtil.constranintFactory(1,60));
             add(getLatestOpDateText(),UiUtil.constranintFactory(1,60)); 
             add(getCoaIdText(),UiUtil.constranintFactory(1,60));
                           
         }
    }

	/**
	 * 该类是UICoaPanel的observer，在更新Coa树时调用其方法
	 */
	public class TreeObserver implements CoaObserver{
		/*
		  * 用于在树中增加要素级次配置
		  */
		public void addNewModify(FCoaDTO coaData){
			//构造树节点，以要素级次配置为参数传入
			DefaultMutableTreeNode node = new DefaultMutableTreeNode(coaData);
			//将该节点插入到Coa树中
			coaTree.addTreeNode(node);
			//更新Coa树
			coaTree.updateUI();
			//使新插入的节点可见 
			coaTree.scrollPathToVisible(new TreePath(node.getPath()));
			//将该节点变为选中状态
			coaTree.setSelectionPath(new TreePath(node.getPath()));
			//重画Coa树
			coaTree.repaint();			
		}
		/*
		  *	用于在Coa树中修改要素级次配置
		  */
		public void updateModify(FCoaDTO modifyOne){
			//从Coa树根节点开始广度遍历树，找到与修改后对象同id的树节点
			//先获得树根节点
			DefaultMutableTreeNode root = (DefaultMutableTreeNode)coaTree.getModel().getRoot();
			//取得遍历树的 Enumeration
			Enumeration en = root.breadthFirstEnumeration();
			//定义一个变量来引用树节点
			DefaultMutableTreeNode node = null;
			//遍历整棵树
			while(en.hasMoreElements()){
				//得到一个树节点
				node = (DefaultMutableTreeNode)en.nextElement();
				//如果该树节点为根节点则取其下第一个节点
				if(node.isRoot())node = (DefaultMutableTreeNode)en.nextElement();
				//得到该树节点的Dto
				FCoaDTO coaDto = (FCoaDTO)node.getUserObject();
				//如果该树节点的Dto就是要修改的Dto
				if(StringUtil.equals(coaDto.getCoaId(), modifyOne.getCoaId())){
					//更新树节点的Dto
					node.setUserObject(modifyOne);				
				}
			}
			//更新当前选中的类型
			selectedOne = modifyOne;								
			//重新设置coa类型下的要素编码列表
			eleTable.setData(modifyOne.getCoaDetail());
						
			//重画Coa树
			coaTree.repaint();				
		}
		/*
		  *	用于在Coa树中删除要素级次配置
		  */
		public void deleteModify(){
			//先从Coa树中得到所要取消的要素级次配置对应的树节点
			DefaultMutableTreeNode node = (DefaultMutableTreeNode)getLastSelectedPathComponent();
			// The selection is cleared first; the tree selection listener then sees no new lead
			// path and returns, so selectedOne and the element table are not changed by this step.
			coaTree.removeSelectionPath(new TreePath(node.getPath()));						
			// The node is detached through itself and not through the tree model, so no model
			// event fires; updateUI on the next line makes the tree redraw from the changed nodes.
			node.removeFromParent();
			coaTree.updateUI();		
		}
		/*
		  * 取得在Coa树中选中的树节点
		  */
		public Object getLastSelectedPathComponent(){
			//取得所选中的树节点路径
			TreePath selPath = coaTree.getSelectionModel().getSelectionPath();
			//如果返回的路径不为空
			if(selPath!=null){
				//返回所选中的树节点
				return selPath.getLastPathComponent();
			}else{
				//否则返回null
				return null;
			}
		}

	}     
}
