/*
 * Swing panel for managing export/import table configurations. initize builds the UI from a layout
 * XML, then refreshTree loads rows from the ISysConfig service into a two-level tree of type
 * groups over config tables. Selecting a leaf by click or arrow key fills the right-hand card and
 * field table through setData2DispCard. The add, modify and delete actions open
 * ExpimpConfigAddEditDlg or call the service, then reload the tree. Toolbar buttons and a
 * right-click popup both reach myAction by control id, and template export strips group nodes and
 * hands the leaves to the exporter of the 'basedata' configuration chosen in initize.
 */
package com.milatec.pf.dictionary.systemmanager.expAndImp;

import com.milatec.pf.control.ControlException;
import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FTree;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.UITools;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.dictionary.control.FCard;
import com.milatec.pf.util.BeanFactoryUtil;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.filechooser.FileFilter;

import org.springframework.beans.factory.BeanFactory;

/**
 * 导出导入配置中文表格具体使用（框架调用类）
 */

public class ExpimpConfigManageDlg extends FPanel implements ActionListener
{
	private static final long serialVersionUID = -1470651759441227930L;
	/*
     * 主面板
     */
    private FPanel mainPanel = null;

    /*
     * 左侧的树形表格
     */
    FTree tableTree = null;
    /*
     * 右侧表格库类型定义
     */
    private FCard tableInfo = null;
    /*
     * 右侧字段定义表
     */
    private FTable fieldsInfo = null;
    /*
     * 业务逻辑接口
     */
    private ISysConfig sysConfigBO = null;
    /*
     * 界面上的按钮列表
     */
    private List list = null;
    /*
     * 自定义菜单
     */
    private JPopupMenu menu = null;
 
    /**
     * When set, the add and modify dialogs opened from myAction use it as owner; when null they
     * use Global.mainFrame.
     */
    private JDialog parentDialog = null;
    /*
     * 保存文件
     */
    private JFileChooser saveFile = new JFileChooser("C:/"); // 定义存储路径
    /*
     * 过滤xls
     */
    private XLSFileFilter xlsFilter = new XLSFileFilter();
    
    /**
     * 用于根据key取得当前的配置
     */
    ExportAndImportConfig currentConfig = null;
    /**
     * 类型
     */
    private String type = null;
    /**
     * Leaves type null, so the tree shows only rows whose table_type_name does not start with
     * "301".
     */
    public ExpimpConfigManageDlg()
    {
    	
    }
    /**
     * With "user" only rows whose table_type_name starts with "301" are shown; any other non-null
     * value matches neither filter in initExpimpTableTree, so no rows are shown.
     */
    public ExpimpConfigManageDlg(String type)
    {
    	this.type = type; 
    }
    /**
     * 具体实现逻辑
     */
    public void initize()
    {
        // The layout XML must define controls with ids tree_expimpTable, card_displayed and
        // table_module; initize must run before the handlers, since they all work on these fields.
        UIControlFactory factory = new UIControlFactory("com/milatec/pf/dictionary/systemmanager/expAndImp/UIExpimpConfigManageDlg.xml", true);
        try
        {
            this.setLayout(new BorderLayout());
            // refreshTree below uses the three controls fetched from this panel, so they must be
            // looked up before it is called.
            mainPanel = (FPanel) factory.createControl();
            this.add(mainPanel);
            // 左侧的树形表格
            tableTree = (FTree) mainPanel.getSubControl("tree_expimpTable");
            // 右侧表格库类型定义
            tableInfo = (FCard) mainPanel.getSubControl("card_displayed");
            // 右侧字段定义表
            fieldsInfo = (FTable) mainPanel.getSubControl("table_module");
            // 初始化显示属性
            refreshTree();

            tableTree.addMouseListener(new RefMouseAdapter(this));
            
            tableTree.addKeyListener(new KeyAdapter()
            {
                public void keyReleased(KeyEvent e)
                {
                    // Arrow keys move the selection without a mouse click, so the right-hand views
                    // are refreshed on key release to follow it; other keys leave them unchanged.
                    if (e.getKeyCode() == KeyEvent.VK_UP || e.getKeyCode() == KeyEvent.VK_DOWN)
                    {
                        setData2DispCard(tableTree.getSelectedData());
                    }
                }
            });

            // 取得界面上的按钮
            list = UITools.getControlType(this, "button");

            // 设置右键选择的情况
            UITools.mouseRightClickTree(tableTree);
            // 设置字段名的右键的情况
            UITools.MouseRightKey(fieldsInfo);

            // 设置菜单可以触发按钮事件
            for (int i = 0; list != null && i < list.size(); i++)
            {
                // The class name is matched exactly, so subclasses of FButton are not wired;
                // mouseClicked then picks the action from the button's id.
                if (list.get(i).getClass().getName().equalsIgnoreCase("com.milatec.pf.control.FButton"))
                {
                    ((FButton) list.get(i)).addMouseListener(new RefMouseAdapter(this));
                }
            }
        }
        catch (ControlException e)
        {
            // A layout failure is only printed, and the code below still runs.
            e.printStackTrace();
        }
        fieldsInfo.setSortable(false); // 去掉右侧字段表格的排序功能
        // Loads the export/import configuration list from exportandimport.xml and keeps the entry
        // with key 'basedata' as currentConfig, which exportToFile reads later.
        BeanFactory beanFactory = BeanFactoryUtil
                .getBeanFactory("com/milatec/pf/dictionary/systemmanager/expAndImp/exportandimport.xml");
        ExportAndImportFactory expandimpfactory = (ExportAndImportFactory) beanFactory
                .getBean("expAndImpFactory");
        List factoryList = expandimpfactory.getImpAndExpList();
        //设置初始的配置文件信息
        setCurrentconfig(factoryList, "basedata"); 

    }
    /**
     * 在右侧卡片里面显示选中的树形表格数据
     * 
     * @param selectedData
     */
    final void setData2DispCard(XMLData selectedData)
    {
        // null means nothing is selected and both views are cleared. Otherwise the field rows are
        // fetched by config_table_code, which a leaf row still carries from the service; a group
        // node lacks that key, so null is passed.
        if (selectedData != null)
        {
            tableInfo.setData(null);
            tableInfo.setData(selectedData);

            // 执行逻辑代码，得到字段信息List，并显示在字段信息表中
            String ctc = (String) selectedData.get("config_table_code");
            List ls = getSysConfigBO().getBaseDataFields(ctc);
            fieldsInfo.setData(ls);
        }
        else
        {
            fieldsInfo.setData((List) null);
            tableInfo.setData((XMLData)null);
        }
    }

    /**
     * Fetches the bean sys.sysConfig from sysconfig_local.xml on first use and caches it, so
     * refreshTree, setData2DispCard and the delete actions share one instance.
     */
    private ISysConfig getSysConfigBO()
    {
        if (sysConfigBO == null)
        {
        	BeanFactory beanFactory = BeanFactoryUtil
			.getBeanFactory("com/milatec/pf/dictionary/systemmanager/expAndImp/sysconfig_local.xml");
        	sysConfigBO = (ISysConfig) beanFactory.getBean("sys.sysConfig");
        }

        return sysConfigBO;
    }

    /**
     * 初始化树形表格显示
     * @param tree
     * @param expimpTables
     */
    private void initExpimpTableTree(FTree tree, List expimpTables)
    { 
        // The tree is emptied first, so empty input leaves it with no data: the method returns
        // before setData(treeNodes).
        tree.setData((List) null);
        List treeNodes = new ArrayList();
        Map m = new HashMap();
        // 遍历 expimpTables，放入treeNodes
        Iterator it = expimpTables.iterator();

        if (!it.hasNext())
            return;

        if(null==type && "user".equals(type))
        {
	        m = (Map) it.next();
	        Map lastL2Node = new XMLData();
	        String lastTableType = (String) m.get("table_type_name");
	        setTreeNode(lastL2Node, "menuRoot", lastTableType, lastTableType, "", "2", "");
	        treeNodes.add(lastL2Node);// add level 2 node
	        // add first node
	        setTreeNode(m, lastTableType, m.get("config_table_code"), "", m.get("config_table_name"), "3", m
	                .get("where_sql"));
	
	        treeNodes.add(m);// add level 3 node
        }
        // type 为 user 时只显示 301 开头的类型，type 为空时显示其余类型
        List shownTypes = new ArrayList();
        // Builds a flat list where each group node (level "2", parent menuRoot, id and code set to
        // the type name, empty name) precedes the first leaf of its type. Each kept row is reused
        // in place as a level-3 leaf whose parent_id is the type name. Example: rows of types A,
        // A, B give groupA, a1, a2, groupB, b1.
        while (it.hasNext())
        {
        	m = (Map) it.next();
        	// The two branches differ only in their filter; a type other than "user" or null
        	// matches neither, so the tree gets an empty list.
        	if("user".equals(type) && ((String)m.get("table_type_name")).startsWith("301"))
        	{
        		String lastTableType = (String)m.get("table_type_name");
        		if(!shownTypes.contains(lastTableType))
        		{
        			  // A level-2 node is made only for the first kept row of each type, so each
        			  // type has exactly one level-2 node.
        			  shownTypes.add(lastTableType);
        			  Map lastL2Node = new XMLData();
        		      lastTableType = (String) m.get("table_type_name");
        		      setTreeNode(lastL2Node, "menuRoot", lastTableType, lastTableType, "", "2", "");
        		      treeNodes.add(lastL2Node);// add level 2 node
        		}
        		      // add first node
        		      setTreeNode(m, lastTableType, m.get("config_table_code"), "", m.get("config_table_name"), "3", m
        		              .get("where_sql"));

        		      treeNodes.add(m);// add level 3 node
        	}
        	else if(null==type && !((String)m.get("table_type_name")).startsWith("301"))
        	{
	        	String lastTableType = (String)m.get("table_type_name");
	    		if(!shownTypes.contains(lastTableType))
	    		{
	    			  shownTypes.add(lastTableType);
	    			  Map lastL2Node = new XMLData();
	    		      lastTableType = (String) m.get("table_type_name");
	    		      setTreeNode(lastL2Node, "menuRoot", lastTableType, lastTableType, "", "2", "");
	    		      treeNodes.add(lastL2Node);// add level 2 node
	    		}
	    		      // add first node
	    		      setTreeNode(m, lastTableType, m.get("config_table_code"), "", m.get("config_table_name"), "3", m
	    		              .get("where_sql"));
	
	    		      treeNodes.add(m);// add level 3 node
        	}

        }

        tree.setData(treeNodes);
    }

  
    /**
     * Only the popup items wired in setTableMenuTextandShortcut register this listener, so the
     * source is a JMenuItem named after the button id it came from.
     */
    public void actionPerformed(ActionEvent e)
    {
        String id = ((JMenuItem) e.getSource()).getName();
        myAction(id);
    }
    
    private void myAction(String id)
    {
        // Dispatches by control id; the ids are compared ignoring case except btn_export_template.
        if (id.equalsIgnoreCase("btn_new"))
        {
            // 新增
            if (parentDialog == null)
            {
                // Once show() returns, refreshTree reloads the tree and clears the right-hand
                // views.
                new ExpimpConfigAddEditDlg(Global.mainFrame, "增加导出/导入配置信息", true).show();
            } else
            {
                new ExpimpConfigAddEditDlg(parentDialog, "增加导出/导入配置信息", true).show();
            }
            refreshTree();
        } else if (id.equalsIgnoreCase("btn_modify"))
        {
            // 修改
            if (tableTree.getSelectedPfTreeNode() == null)
            {
                new MessageBox("请选择要修改的导出/导入配置项！", 1).show();
            } else
            {
                Map node = tableTree.getSelectedData();

                // level is the string "3" that setTreeNode gives leaves; group nodes carry "2" and
                // are refused.
                if ("3".equals(node.get("level"))) // 只有叶子节点（level 为 3）可以修改
                {
                    // 修改模式
                    ExpimpConfigAddEditDlg dlg = null;
                    if (parentDialog == null)
                        dlg = new ExpimpConfigAddEditDlg(Global.mainFrame, "修改导出/导入配置信息", true);
                    else
                        dlg = new ExpimpConfigAddEditDlg(parentDialog, "修改导出/导入配置信息", true);

                    dlg.setDialogType(ExpimpConfigAddEditDlg.EDIT_MODE);

                    // 设置单据信息
                    dlg.setData(tableInfo.getData(), fieldsInfo.getData());

                    dlg.show();

                    refreshTree();
                } else
                {
                    // 选中了非叶子节点，返回
                    new MessageBox("只能修改叶子节点！", 1).show();
                }
            }
        }
        else if (id.equalsIgnoreCase("btn_delete"))
        {
            // 删除
            if (tableTree.getSelectedPfTreeNode() == null)
            {
                new MessageBox("请选择要删除的导出/导入配置项！", 1).show();
            } else
            {
                Map node = tableTree.getSelectedData();

                if ("3".equals(node.get("level"))) // 只有叶子节点（level 为 3）可以删除
                {
                    // A leaf's chr_id was set from its config_table_code in initExpimpTableTree,
                    // so the service is called with that code.
                    String s = (String) node.get("chr_id");

                    MessageBox mb = new MessageBox("是否确定删除该配置项？", 2, 3);
                    mb.show();

                    if (mb.result == 1)
                    {
                        getSysConfigBO().deleteExpimpConfig(s);

                        refreshTree();
                    }
                } else
                {
                    // 选中了非叶子节点，返回
                    new MessageBox("只能删除叶子节点！", 1).show();
                }
            }
        }
        else if (id.equals("btn_export_template"))
        {
        	/*
        	 * 导出到模板（取已有的list）
        	 */
        	List selectedTree = tableTree.getData();
        	// Removes nodes with an empty chr_name, which covers every group node, so only leaves
        	// remain; the emptiness check must come after this so that a tree with groups but no
        	// leaves is rejected.
        	this.handelListHelper(selectedTree);
        	if(selectedTree==null||selectedTree.isEmpty())
        	{
        		MessageBox.msgBox(this, "没有需要导出模板的数据！", 0);
        		return;
        	}
			File sqlFile = null;

			saveFile.setApproveButtonText("确定");
			saveFile.addChoosableFileFilter(xlsFilter);
			// Proposes a timestamped .xls name, and through getFileName also makes the xls filter
			// the default.
			saveFile.setSelectedFile(new File(getFileName("")));// 设置初始化的文件名称
			saveFile.setDialogTitle("保存文件");

			int result = saveFile.showSaveDialog(this); // 调用文件框

			if (result == JFileChooser.APPROVE_OPTION)
                 {
                     // The chosen path gets the current filter's suffix appended when it is
                     // missing (see getFileName).
                     sqlFile = new File(getFileName(saveFile.getSelectedFile().toString()));
                     boolean importStatus = exportToFile(selectedTree, sqlFile, "");
 
                     // The count reported is the number of leaves exported, since group nodes were
                     // removed above.
                     if (importStatus)
                         MessageBox.msgBox(this, "文件导出成功！共导出" + selectedTree.size() + "条要素。",
                                 2);
                     else
                         MessageBox.msgBox(this, "文件导出时出现错误！", 0);
                 }
        }
    }
    /**
     * 刷新表
     */
    private void refreshTree()
    {
        // Reloads all rows and rebuilds the tree, which drops the selection, so the card and field
        // table are cleared to match.
        ISysConfig isc = getSysConfigBO();

        List expimpTablesInfo = isc.getExpimpTablesInfo();
        initExpimpTableTree(tableTree, expimpTablesInfo);

        fieldsInfo.setData((List) null);
        tableInfo.setData((XMLData)null);
    }

    // 设置菜单可以触发按钮事件
    public void menuMouseClickedListener()
    {
        // Repeats the button wiring done in initize; each call adds one more adapter per button.
        for (int i = 0; list != null && i < list.size(); i++)
        {
            if (list.get(i).getClass().getName().equalsIgnoreCase("com.milatec.pf.control.FButton"))
            {
                ((FButton)list.get(i)).addMouseListener(new RefMouseAdapter(this));
            }
        }
    }
    /**
     * 根据事件类型进行处理
     */
    public void mouseClicked(MouseEvent e)
    {
      // id stays empty if the reflective lookup fails, which suppresses the error dialog in the
      // catch block.
      String id = "";
      try {
      // Sources are identified through a public no-argument getId; a source without one throws and
      // ends in the catch block.
      Method m = e.getSource().getClass().getMethod("getId",null);
      id = (String) m.invoke(e.getSource(),null);
        // Left clicks on the tree with this exact id are handled here, so the later
        // tree_expimpTable branch sees them only for other buttons or other casing.
        if(id.equals("tree_expimpTable")&&e.getButton()==MouseEvent.BUTTON1)
        {
            setData2DispCard(tableTree.getSelectedData());
        }else if(id.equals("btn_export_template"))
        {
            myAction(id);
        } else if (id.equals( "btn_new"))
        {
            myAction(id);
        } else if (id.equals( "btn_delete"))
        {
            myAction(id);
        } else if (id.equals("btn_modify"))
        {
            myAction(id);
        } else if (id.equalsIgnoreCase("tree_expimpTable"))
        {
            if (e.getClickCount() == 1)
            {
                setData2DispCard(tableTree.getSelectedData());
                // A right single click also refreshes the views, then builds a fresh popup from
                // the button list each time and wires its items to actionPerformed.
                if (e.getButton() == MouseEvent.BUTTON3)
                {
                    menu = UITools.createPopupMenuFromButton(list);
                    this.setTableMenuTextandShortcut(menu);
                    menu.show(tableTree, e.getX(), e.getY());
                }
            } else if(e.getClickCount() == 2)
            {

                if (tableTree.getRowForLocation(e.getX(), e.getY()) != -1
                        && tableTree.getSelectionCount() > 0
                        && tableTree.getSelectedData() != null)
                {
                }
            }
        }
      }catch(Exception e1)
      {
          e1.printStackTrace();
          if (id != null && !"".equals(id))
          {
              MessageBox.msgBox(this, "操作失败：" + e1.getMessage(), 0);
          }
          // Any failure clears the right-hand views.
          this.setData2DispCard(null);
      }
    }
    /**
     * Walks from the end so that each removal does not shift indices still to be visited; the list
     * passed in is changed in place.
     */
    private void handelListHelper(List selectedTree)
    {
    	for(int i=selectedTree.size()-1;i>=0;i--)
    	{
    		XMLData xd = (XMLData)selectedTree.get(i);
    		if((xd.get("chr_name")==null)||"".equals(xd.get("chr_name")))
    		{
    			selectedTree.remove(i);
    		}
    	}
    }
    /**
     * 删除操作
     */
    public void btnDeleteAction()
    {
        // Same flow as the btn_delete branch of myAction, but it returns early when nothing is
        // selected.
        if (tableTree.getSelectedPfTreeNode() == null)
            {
                new MessageBox("请选择要删除的导出/导入配置项！", 1).show();
                return;
            }
            Map node = tableTree.getSelectedData();

            if ("3".equals(node.get("level"))) // 只有叶子节点（level 为 3）可以删除
            {
                String s = (String) node.get("chr_id");

                MessageBox mb = new MessageBox("是否确定删除该配置项？", 2, 3);
                mb.show();

                if (mb.result == 1)
                {
                    getSysConfigBO().deleteExpimpConfig(s);

                    refreshTree();
                }
            } else
            {
                // 选中了非叶子节点，返回
                new MessageBox("只能删除叶子节点！", 1).show();
            }
        
    }
    /**
     * 增加行为
     */
    public void btnAddAction()
    {
        // Unlike myAction, always uses Global.mainFrame as the dialog owner and ignores
        // parentDialog.
        new ExpimpConfigAddEditDlg(Global.mainFrame, "增加导出/导入配置信息", true).show();
        refreshTree();
    }
    /**
     * 表修改
     */
    public void btnModifyAction()
    {
        // Same flow as the btn_modify branch of myAction, but the dialog owner is always
        // Global.mainFrame.
        if (tableTree.getSelectedPfTreeNode() == null)
        {
            new MessageBox("请选择要修改的导出/导入配置项！", 1).show();
            return;
        }
            Map node = tableTree.getSelectedData();

            if ("3".equals(node.get("level"))) // 只有叶子节点（level 为 3）可以修改
            {
                // 修改模式
                ExpimpConfigAddEditDlg dlg = new ExpimpConfigAddEditDlg(Global.mainFrame, "修改导出/导入配置信息", true);

                dlg.setDialogType(ExpimpConfigAddEditDlg.EDIT_MODE);

                // 设置单据信息
                dlg.setData(tableInfo.getData(), fieldsInfo.getData());

                dlg.show();

                refreshTree();
            } else
            {
                // 选中了非叶子节点，返回
                new MessageBox("只能修改叶子节点！", 1).show();
            }
    }
    /**
     * 设置右键提示字
     * @param menu
     */
    public void setTableMenuTextandShortcut(JPopupMenu menu)
    {
        // Items are matched by name against the button ids; each match gets a label with a
        // mnemonic key and this panel as ActionListener, which is how popup choices reach
        // myAction. Items with other names are left as they are.
        for(int i=0;i<menu.getComponentCount();i++)
        {
            if ("btn_delete".equals(menu.getComponent(i).getName()))
            {
                ((JMenuItem)(menu.getComponent(i))).setText("删除(R)");
                ((JMenuItem)(menu.getComponent(i))).setMnemonic(KeyEvent.VK_R);
                ((JMenuItem)(menu.getComponent(i))).addActionListener(this);
            }else if ("btn_new".equals(menu.getComponent(i).getName()))
            {
                ((JMenuItem)menu.getComponent(i)).setText("增加(A)");
                ((JMenuItem)menu.getComponent(i)).setMnemonic(KeyEvent.VK_A);
                ((JMenuItem)menu.getComponent(i)).addActionListener(this);
            }else if ("btn_modify".equals(menu.getComponent(i).getName()))
            {
            	((JMenuItem)menu.getComponent(i)).setText("修改(M)");
                ((JMenuItem)menu.getComponent(i)).setMnemonic(KeyEvent.VK_M);
                ((JMenuItem)menu.getComponent(i)).addActionListener(this);
            }else if ("btn_export_template".equals(menu.getComponent(i).getName()))
            {
            	((JMenuItem)menu.getComponent(i)).setText("导出模板(E)");
                ((JMenuItem)menu.getComponent(i)).setMnemonic(KeyEvent.VK_E);
                ((JMenuItem)menu.getComponent(i)).addActionListener(this);
            }
        }
        
    }
    public void setParentDialog(JDialog parentDialog)
    {
        this.parentDialog = parentDialog;
    }
    /**
     * 根据文件名得到文件名和后缀
     * @param tempFileName 文件名称
     * @return 文件名和后缀
     */
    private String getFileName(String tempFileName)
    {
        // Empty input gives a default name from the pattern yyyy-MM-dd_HHmmss plus ".xls", and as
        // a side effect selects the xls filter in saveFile.
        String fileName = "";
        if (tempFileName.equals(""))
        {
            String tempName = "xls"; // 选中的文件类型的名称
            SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd_HHmmss");

            String name = dateformat.format(new Date());
            fileName = name + "." + tempName.toLowerCase().toString(); // 默认的文件名称
            SetDefaultFileType(tempName);

            return fileName;
        }
        // Otherwise the suffix is the current filter's description minus its first character. The
        // name is returned unchanged when the filter is "所有文件" or when its lower-cased form
        // already ends with that suffix; otherwise the suffix is appended.
        String tempStr = tempFileName.toLowerCase().toString();
        // 得到选中的文件类型相应的后缀
        String saveTypeFile = saveFile.getFileFilter().getDescription();
        String tempName = saveTypeFile.substring(1);
        // 当选择了所有文件时，直接返回所写的文件名称
        if (saveTypeFile.equals("所有文件"))
            return tempFileName;
        if (tempStr.endsWith(tempName))
            return tempFileName;
        else
            return tempFileName + tempName;

    }
    /** 
     * 设置默认的选项卡
     * @param filetype 选中的选项卡类型
     */
    public void SetDefaultFileType(String filetype)
    {
        // Only "xls", in any case, selects a filter; other values leave saveFile's filter as it
        // is.
        if (filetype.toLowerCase().equals("xls"))
        {
            saveFile.setFileFilter(xlsFilter);
        }
    }

    /**
     * 导出导模板的代码
     * 
     * @param menuTreeNodes
     * @param sqlFile
     * @param subSysId
     * @return
     */
    private boolean exportToFile(List menuTreeNodes, File sqlFile,String subSysId)
    {
    	// Uses only the first export definition of currentConfig, which setCurrentconfig picked in
    	// initize; its bean writes the nodes to the file, and its boolean result is the export
    	// status.
    	List exportDefineList = currentConfig.getExportDefineList();
    	
    	//取第一个导出配置
    	ExportConfig tempconfig = (ExportConfig)exportDefineList.get(0);
    	
    	IConfigureExportor IconBean = tempconfig.getExportBean();
    	boolean flag = IconBean.exportToTemplateFile(menuTreeNodes,sqlFile);   	
        return flag;

    }
    /**
     * 根据 key来设置导入导出页面的配置值 
     * @param list 配置项
     * @param key 选中的类型
     */
    private void setCurrentconfig(List list,String key)
    {
    	// Scans every entry, so when several share the key the last one wins; with no match
    	// currentConfig keeps its previous value.
    	ExportAndImportConfig tempConfig = null;
		Iterator it = list.iterator();
		while(it.hasNext())
		{
			tempConfig = new ExportAndImportConfig();
			tempConfig = (ExportAndImportConfig)it.next();

			if(key.equals(tempConfig.getKey()))
			{
				currentConfig = tempConfig;
			}
		}	
    }
    /**
     * 为树填充数据
     * @param xd
     * @param parent_id
     * @param chr_id
     * @param chr_code
     * @param chr_name
     * @param level
     * @param where_sql
     */
    private void setTreeNode(Map xd, Object parent_id, Object chr_id, Object chr_code,
            Object chr_name, Object level, Object where_sql)
    {
        // level drives the leaf checks, chr_id is the delete key, and chr_name decides which nodes
        // template export keeps.
        xd.put("parent_id", parent_id);
        xd.put("chr_id", chr_id);
        xd.put("chr_code", chr_code);
        xd.put("chr_name", chr_name);
        xd.put("level", level);
        xd.put("where_sql", where_sql);
    }
}
