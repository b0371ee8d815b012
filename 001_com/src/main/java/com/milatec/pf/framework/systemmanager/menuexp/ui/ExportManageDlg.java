/*
 * Builds a modal Swing dialog that shows the menus, views, functions or buttons of one subsystem
 * as a checkable tree and writes the checked records to a text file as SQL delete-then-insert
 * scripts. initize builds every widget, gets an IExportManager bean from a Spring bean factory and
 * loads the first tree; after that, each change of the type or subsystem combo box reloads the
 * tree through generateAndShowTree. The export button asks for a target file and calls
 * exportToFile, which opens the shared sqlFileWriter field, turns each checked node into
 * statements chosen by its "level" value, and reports success; closeSqlFileWriter then runs in a
 * finally block. findTextQuick searches a preorder list from getAllNodes, then expands, selects
 * and scrolls to the match. The constructor builds nothing, so initize must run before the dialog
 * is shown.
 */
package com.milatec.pf.framework.systemmanager.menuexp.ui;

import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FTree;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.PfTreeNode;
import com.milatec.pf.control.ValueChangeEvent;
import com.milatec.pf.control.ValueChangeListener;
import com.milatec.pf.framework.systemmanager.FModuleDialog;
import com.milatec.pf.framework.systemmanager.menuexp.ibs.IExportManager;
import com.milatec.pf.gl.systemmanager.uiconfigure.ibs.IUIConfigure;
import com.milatec.pf.util.BeanFactoryUtil;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.WindowConstants;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.springframework.beans.factory.BeanFactory;

/**
 * Every widget is placed with absolute bounds on a content pane whose layout is null, so the sizes
 * set in initize and the fixed window size must be changed together.
 */
public class ExportManageDlg extends FModuleDialog {
    /**
     * Serialization id required because the dialog class is Serializable through Swing.
     */
    private static final long serialVersionUID = 4124663159076942727L;
    /**
     *
     * 业务元数据类型
     */
    private FComboBox exportTypeComboBox = new FComboBox();
    /**
     *
     * 子系统
     */
    private FComboBox exportSubSystemComboBox = new FComboBox();
    /**
     *
     * 导出模式
     */
    private JLabel exportLabel = new JLabel("导出格式:");
    /**
     *
     * 二进制模式
     */
    private JRadioButton exportModeButton1 = new JRadioButton("二进制格式");
    /**
     *
     * xml模式
     */
    private JRadioButton exportModeButton2 = new JRadioButton("XML格式");
    /**
     *
     * sql模式
     */
    private JRadioButton exportModeButton3 = new JRadioButton("SQL格式");
    /**
     *
     * 导出按钮
     */
    JButton exportButton = new JButton("导出(E)");

    /**
     * 文件选择器
     */
    private JFileChooser saveFile = new JFileChooser("C:\\");
    /**
     *
     * 滚动条
     */
    private JScrollPane scrollPane;

    JPanel groupButtonPanel = new JPanel();
    /**
     * Set in initize, which gives it a null layout so that every setBounds call there decides the
     * position of a component.
     */
    Container contentPane;
    /**
     *
     * 导出树的结构数据
     */
    List treeList = null;
    /**
     * 子系统信息
     */
    List subSystemInfoList = null;

    private JLabel quicklyFind = new JLabel("快速定位");
    /**
     * Holds the search text; both search buttons trim it before passing it to findTextQuick.
     */
    private JTextField dataField = null;
    /**
     * Runs a search from the top of the tree (findTextQuick type 0).
     */
    JButton affirmButton = new JButton("查找(S)");
    /**
     * Continues the search after the currently selected node (findTextQuick type 2).
     */
    JButton findNextButton = new JButton("下一个(N)");
    /**
     * Created in initize with checkboxes on; exportToFile reads the checked records from it and
     * findTextQuick walks and expands it.
     */
    FTree menuTree = null;

    /**
     * Writer for the current export. exportToFile opens a new one each time and closeSqlFileWriter
     * closes it afterwards; the field is never reset to null.
     */
    BufferedWriter sqlFileWriter = null;

    //业务实现类
    IExportManager manager;
    /**
     * Key of the node-depth value in each tree record; exportToFile parses it to pick the switch
     * case that builds that record's statements.
     */
    private static final String NODEDEPTH = "level";
    /**
     * Ends every generated statement with a semicolon and a CRLF line break, so each statement
     * sits on its own line of the script.
     */
    private static final String SQLTAIL = ";\r\n";

    /**
     * Column list for a menu insert. exportToFile appends the values in exactly this order, so
     * adding or moving a column needs a matching change where the value string is built.
     */
    private static final String INSERTMENUSQL = "insert into sys_menu(menu_id,menu_code,menu_name,icon,enabled,"
            + "level_num,is_leaf,tips,disp_order,sys_id) values(";
    /**
     * Module insert shared by the module cases; the twelve values appended after it must keep this
     * column order.
     */
    private static final String INSERTMODULESQL = "insert into sys_module(module_id,module_code,module_name,sys_id,module_type,"
            + "enabled,default_icon,tips,class_name,func_name,param,bill_type_code) values(";
    /**
     * Module-to-view link insert used by the module-view case, which fills the four columns with a
     * module-id subquery, the ui id, the order and the remark.
     */
    private static final String INSERTMODULEVIEW = "insert into  sys_module_view(MODULE_ID,UI_ID,DISP_ORDER,REMARK) values(";
    /**
     * Button insert used when a button node is exported; its ten values are appended in this
     * order, with the module id resolved by a subquery on module_code.
     */
    private static final String INSERTBUTTONSQL = "insert into sys_button(button_id,action_id,module_id,display_order,display_title,tips,"
            + "group_name,button_icon,group_icon,parent_button_id) values(";
    /**
     * Action insert shared by the button case, the action case and the whole-list button export
     * branch.
     */
    private static final String INSERTSYSACTION = "insert into sys_action(action_id,action_code,action_name,enabled,"
            + "func_name,class_name,param,action_type) values(";
    /**
     * View header insert shared by the view cases; UI_SOURCE is the fifth value and is written
     * either as an empty string or through sqlValue, depending on the case.
     */
    private static final String INSRETVIEW = "insert into sys_uimanager(ui_id,ui_code,ui_name,ui_type,"
            + "UI_SOURCE,remark,columns,id,title) values(";
    /**
     * View detail insert with nineteen columns; exportToFile builds the values across several
     * appends that must stay in this order.
     */
    private static final String INSERTVIEWDETAIL = "insert into sys_uidetail(ui_detail_id,ui_id,field_name,disp_mode,"
            + "is_nessary,is_enabled,set_year,field_index,id,title,cols,visible,editable,value,ref_model,source,width,"
            + "is_must_input,enabled) values(";

    /**
     * Only passes the main frame as owner, an empty title and modal mode; the caller must then
     * call initize to build the widgets and load data.
     */
    public ExportManageDlg() {
        super(Global.mainFrame, "", true);
    }

    /**
     * Reloads the tree for one export type and subsystem. The manager returns the rows, the old
     * tree data is removed and the new rows are loaded; expType must not be null because equals is
     * called on it.
     */
    private void generateAndShowTree(String expType, String sysId) {
        treeList = manager.getAllTreeList(expType, sysId);
        // 删除树上原有数据
        menuTree.removeData();
        // Button data goes through setDataBySpecCode with action_code and action_name as the code
        // and name keys and a fixed root label; every other type is loaded with the generic
        // setData.
        if (expType.equals("btn")) {          
            menuTree.setDataBySpecCode(treeList,"action_code", "action_name", "按钮");
        } else {  		
            menuTree.setData(treeList);
            // Asks the JVM to collect the replaced tree data; this is only a hint and has no
            // effect on the result.
            System.gc();
        }
        
        // 选中菜单树当前行
        if (menuTree != null) {
            // Selects visible row 1, the second row, so that a freshly loaded tree has a selection
            // and the next-match search has a starting node.
            menuTree.addSelectionRow(1);
        }
    }

    /**
     * Builds the dialog in this order: read the current subsystem, get the service, load the first
     * tree, fill both combo boxes, place every widget with absolute bounds, then attach the
     * listeners. The listeners are attached last so that setting the initial combo values above
     * does not reload the tree.
     */
    public void initize() {
        contentPane = getContentPane();
        contentPane.setLayout(null);
        // Current subsystem id from the client session; it picks the first tree's data and the
        // subsystem combo's starting value. If the attribute is missing, toString throws and the
        // dialog is not built.
        String sysId = Global.clientContext.getAttribute("sys_id").toString();

        // The bean definitions come from this classpath XML file; the bean name fetched next must
        // exist in it, or getBean fails.
        BeanFactory beanFactory = BeanFactoryUtil.getSpringBeanFactory(
                "com/milatec/pf/framework/systemmanager/menuexp/conf/menuexpconf.xml");
        manager = (IExportManager) beanFactory.getBean("sys.sysExpandimpService");
        // Each entry is a Map with sys_id and sys_name; these become the value and display lists
        // of the subsystem combo box.
        subSystemInfoList = manager.getSubSystemIdandName();
        // The first load passes an empty type string rather than the "menu" value the type combo
        // shows, so the manager decides what an empty type returns.
        treeList = manager.getAllTreeList("", sysId);
        menuTree = new FTree();
        menuTree.setData(treeList);
        // Turns on checkboxes so that several nodes can be picked; exportToFile reads them back
        // with getAllSelectedDatas.
        menuTree.setIsCheck(true);
        // Type codes, matched by position to the labels in typeArray. getValue returns these
        // codes, and "btn" is the code that generateAndShowTree and exportToFile test for.
        Vector typeVector = new Vector();
        typeVector.add("menu");
        typeVector.add("view");
        typeVector.add("function");
        typeVector.add("btn");
        String[] typeArray = new String[] { "菜单", "视图", "功能", "按钮" };
        exportTypeComboBox.setRefModel(typeVector, typeArray);
        exportTypeComboBox.setValue("menu");
        exportTypeComboBox.setTitle("导出类型:");
        Iterator subSystemIte = subSystemInfoList.iterator();
        Vector idVector = new Vector();
        // The display array is sized from the list and filled with a running index, so position i
        // in dispalayValues names the id at position i in idVector.
        String[] dispalayValues = new String[subSystemInfoList.size()];
        int valueIndex = 0;
        while (subSystemIte.hasNext()) {
            Map subSystemInfo = (Map) subSystemIte.next();
            String sysName = (String) subSystemInfo.get("sys_name");
            String tempId = (String) subSystemInfo.get("sys_id");
            idVector.addElement(tempId);
            dispalayValues[valueIndex++] = sysName;
        }
        exportSubSystemComboBox.setRefModel(idVector, dispalayValues);
        // Preselects the session's subsystem; if that id is not among the loaded ids, the combo's
        // behaviour depends on FComboBox.
        exportSubSystemComboBox.setValue(sysId);
        exportSubSystemComboBox.setTitle("子系统:");
        scrollPane = new JScrollPane();
        scrollPane.setBackground(Color.blue);
        // The tree is the scroll pane's view, so large trees scroll inside the fixed 640 by 400
        // area set below.
        scrollPane.getViewport().add(menuTree, BorderLayout.WEST);
        // Absolute bounds: the two combo boxes, the search label, field and buttons share one row
        // at y = 10, and the tree fills the area below them.
        exportTypeComboBox.setBounds(10, 10, 150, 20);
        exportTypeComboBox.setProportion(0.4f);
        contentPane.add(exportTypeComboBox);

        exportSubSystemComboBox.setBounds(170, 10, 150, 20);
        exportSubSystemComboBox.setProportion(0.32f);
        contentPane.add(exportSubSystemComboBox);

        quicklyFind.setBounds(330, 10, 50, 20);
        contentPane.add(quicklyFind);

        dataField = new JTextField();
        dataField.setBounds(380, 10, 90, 20);
        contentPane.add(dataField);

        affirmButton.setBounds(480, 8, 74, 25);
        affirmButton.setMnemonic(KeyEvent.VK_S);
        contentPane.add(affirmButton);

        findNextButton.setBounds(564, 8, 86, 25);
        findNextButton.setMnemonic(KeyEvent.VK_N);
        contentPane.add(findNextButton);

        scrollPane.setBounds(10, 35, 640, 400);
        contentPane.add(scrollPane);

        exportLabel.setBounds(10, 440, 55, 20);
        contentPane.add(exportLabel);

        // The binary and XML format buttons are shown but disabled; exportToFile does not read any
        // of the three radio buttons and writes SQL.
        exportModeButton1.setEnabled(false);
        exportModeButton1.setBounds(70, 440, 100, 20);
        contentPane.add(exportModeButton1);

        exportModeButton2.setEnabled(false);
        exportModeButton2.setBounds(180, 440, 100, 20);
        contentPane.add(exportModeButton2);

        exportModeButton3.setBounds(290, 440, 100, 20);
        // SQL is the only enabled format and starts selected, matching what the export writes.
        exportModeButton3.setSelected(true);
        contentPane.add(exportModeButton3);

        exportButton.setBounds(566, 439, 80, 25);
        exportButton.setMnemonic(KeyEvent.VK_E);
        contentPane.add(exportButton);

        // 选中菜单树当前行
        if (menuTree != null) {
            // Same initial selection as after a reload, so the search and export start with row 1
            // selected.
            menuTree.addSelectionRow(1);
        }
        // 确认按钮添加动作处理
        affirmButton.addActionListener(new ActionListener() {
            // Type 0 searches the whole tree from the root, with no start node; the search text is
            // trimmed first.
            public void actionPerformed(ActionEvent e) {
                String findValue = dataField.getText().trim();
                findTextQuick(findValue, 0, null, true);
            }
        });
        affirmButton.addMouseListener(new MouseAdapter() {
            public void mouseEntered(MouseEvent e) {
                affirmButton.setCursor(new Cursor(Cursor.HAND_CURSOR));
            }

            public void mouseExited(MouseEvent e) {
                affirmButton.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            }
        });
        // 下一个按钮动作处理
        findNextButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Searching onward needs a current node; with no selection the click does nothing.
                TreePath path = menuTree.getSelectionPath();
                if (path != null) {
                    DefaultMutableTreeNode nodetree = (DefaultMutableTreeNode) path.getLastPathComponent();
                    // Type 2 looks for the next match after the selected node in preorder; a match
                    // turns into the new selection, so repeated clicks step through the matches.
                    findTextQuick(dataField.getText().trim(), 2, nodetree, true);
                }
            }
        });
        findNextButton.addMouseListener(new MouseAdapter() {
            public void mouseEntered(MouseEvent e) {
                findNextButton.setCursor(new Cursor(Cursor.HAND_CURSOR));
            }

            public void mouseExited(MouseEvent e) {
                findNextButton.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            }
        });

        // Either combo change reloads the tree with the current values of both combos, so the tree
        // always reflects the type and subsystem pair, and the checked nodes of the previous tree
        // are dropped.
        exportTypeComboBox.addValueChangeListener(new ValueChangeListener() {
            public void valueChanged(ValueChangeEvent vce) {
                String theExpType = (String) exportTypeComboBox.getValue();
                String theExpSysID = (String) exportSubSystemComboBox.getValue();
                generateAndShowTree(theExpType, theExpSysID);
            }
        });

        exportSubSystemComboBox.addValueChangeListener(new ValueChangeListener() {
            public void valueChanged(ValueChangeEvent vce) {

                String theExpType = (String) exportTypeComboBox.getValue();
                String theExpSysID = (String) exportSubSystemComboBox.getValue();
                generateAndShowTree(theExpType, theExpSysID);
            }
        });

        // Export flow: pick a file, export the checked records of the current type and subsystem,
        // always close the writer, then tell the user the outcome.
        exportButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                File sqlFile = null;
                saveFile.setApproveButtonText("确定");
                saveFile.setDialogTitle("保存文件");
                // Modal save dialog; on cancel or error nothing is written and no message is
                // shown.
                int result = saveFile.showSaveDialog(ExportManageDlg.this);
                if (result == JFileChooser.APPROVE_OPTION) {
                    sqlFile = saveFile.getSelectedFile();
                    String expType = (String) exportTypeComboBox.getValue();
                    String subSysId = (String) exportSubSystemComboBox.getValue();
                    boolean importStatus;
                    // The finally block closes the writer even when exportToFile throws a runtime
                    // exception, for example when a manager query returns no rows; in that case
                    // the exception continues past it and no message is shown.
                    try {
                        importStatus = exportToFile(sqlFile, expType, subSysId);
                    } finally {
                        closeSqlFileWriter();
                    }
                    // true means the file was opened and every write, flush and close succeeded;
                    // it is also true when nothing was checked, after exportToFile has shown its
                    // own notice.
                    if (importStatus == true) {
                        MessageBox.msgBox(this, "文件导出成功！", 2);
                    } else {
                        MessageBox.msgBox(this, "文件导出时出现错误！", 0);
                    }
                }
            }
        });
        exportButton.addMouseListener(new MouseAdapter() {
            public void mouseEntered(MouseEvent e) {
                exportButton.setCursor(new Cursor(Cursor.HAND_CURSOR));
            }

            public void mouseExited(MouseEvent e) {
                exportButton.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            }
        });

        // Closing the window disposes of the dialog; the fixed, non-resizable size matches the
        // absolute bounds used above.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        this.setResizable(false);
        setSize(665, 500);
    }

    /**
     * Writes SQL for every checked record into sqlFile and returns whether all file operations
     * succeeded. Each record adds delete statements for its target rows followed by insert
     * statements, so running the script again replaces the rows rather than duplicating them. An
     * IOException inside one record sets the result to false but the loop carries on, so the file
     * can end up partly written.
     */
    private boolean exportToFile(File sqlFile, String expType, String subSysId) {
        boolean isWriteSuccess = true;
        // The records behind the checked nodes, each one holding the node's level plus the keys
        // that the matching case reads.
        List selectMenuList = menuTree.getAllSelectedDatas();
        // This placeholder is replaced by each record in the loop; it only gives the variable a
        // starting value.
        XMLData selectData = new XMLData();
        try {
            // FileWriter truncates an existing file and uses the platform's default character set.
            // If opening fails, the method returns false at once and nothing else is written.
            sqlFileWriter = new BufferedWriter(new FileWriter(sqlFile));
        } catch (IOException e) {
            isWriteSuccess = false;
            e.printStackTrace();
            return isWriteSuccess;
        }
        // With no checked nodes the user gets a notice and the method returns true; the file has
        // already been created empty, and the caller's closeSqlFileWriter closes it.
        if (selectMenuList.size() != 0) {
            Iterator selectMenuIte = selectMenuList.iterator();
            // Non-button exports dispatch on each record's depth; button exports are handled in
            // the else branch as plain Maps holding action data.
            if (!expType.equals("btn")) {
                while (selectMenuIte.hasNext()) {
                    selectData = (XMLData) selectMenuIte.next();
                    String tempDepth = (String) selectData.get(NODEDEPTH);
                    // 根据不同的结点层次进行处理
                    if (tempDepth == null || (tempDepth.equals(""))) {
                        tempDepth = "0";
                    }
                    int nodeDepth = Integer.valueOf(tempDepth).intValue();
                    // Only the even depths 2 to 24 produce output. For example, a record with
                    // level "8" is exported as an action, a button and its module-status link,
                    // while level "3" produces nothing.
                    switch (nodeDepth) {
                        // 一级结点
                        case 2: {
                            // Menu record: remove the menu's module links, then the menu row, then
                            // insert the menu again with a new sequence id.
                            StringBuffer deleteSqlScript = new StringBuffer();
                            StringBuffer del4 = new StringBuffer();
                            StringBuffer insertSqlScript = new StringBuffer();
                            // Fresh menu data is loaded from the manager by menu_id and subsystem,
                            // and only the first row is used; an empty result makes get(0) throw.
                            List menuList = manager.getSingleQueryMenu((String) selectData.get("menu_id"), subSysId);
                            Map menumap = (Map) menuList.get(0);

                            String menuCode = (String) menumap.get("menu_code");
                            String menuName = (String) menumap.get("menu_name");
                            String icon = (String) menumap.get("icon");
                            String enabled = (String) menumap.get("enabled");
                            String levleNum = (String) menumap.get("level_num");
                            String isLeaf = (String) menumap.get("is_leaf");
                            String tips = (String) menumap.get("tips");
                            String dispOrder = (String) menumap.get("disp_order");
                            String sysId = (String) menumap.get("sys_id");

                            // The link rows are found through a subquery on menu_code rather than
                            // an id, because the target database gives the menu a new id from the
                            // sequence.
                            del4.append("delete from sys_menu_module where menu_id=(select menu_id from sys_menu where menu_code='"
                                    + menuCode + "')" + SQLTAIL);
                            deleteSqlScript.append("delete from sys_menu where menu_code=" + menuCode + SQLTAIL);
                            insertSqlScript.append(INSERTMENUSQL);
                            // The menu id comes from seq_sys_frame_id.nextval, so ids are not
                            // carried over; the other cases refer to menus and modules by code
                            // through subqueries for this reason.
                            insertSqlScript.append("seq_sys_frame_id.nextval,");
                            // Only icon and tips go through sqlValue, which turns null into an
                            // unquoted null and escapes quotes. The other values are written
                            // exactly as the strings returned by the query, and menuName is quoted
                            // without escaping.
                            insertSqlScript.append(menuCode + ",'" + menuName + "'," + sqlValue(icon) + "," + enabled + "," + levleNum
                                    + "," + isLeaf + ",");
                            insertSqlScript.append(sqlValue(tips) + "," + dispOrder + "," + sysId + ")");
                            insertSqlScript.append(SQLTAIL);
                            try {
                                sqlFileWriter.write(del4.toString());
                                sqlFileWriter.write(deleteSqlScript.toString());
                                sqlFileWriter.write(insertSqlScript.toString());
                            } catch (IOException e) {
                                isWriteSuccess = false;
                                e.printStackTrace();
                            }
                            break;
                        }
                        // 模块
                        case 4: {
                            // Module record: clear the module's view links and status links,
                            // delete the module by code, insert it again with a sequence id, and
                            // link it to its menu.
                            StringBuffer del6 = new StringBuffer();
                            StringBuffer del12 = new StringBuffer();
                            StringBuffer deleteModuleSql = new StringBuffer();
                            StringBuffer insertModuleSql = new StringBuffer();
                            StringBuffer insertRelaSql = new StringBuffer();
                            // Loads the module joined with its menu by module_id, menu_id and
                            // subsystem; the first row must also carry menu_code, display_title
                            // and display_order for the link insert.
                            List statusList = manager.getSingleMenuModule((String) selectData.get("module_id"), (String) selectData
                                    .get("menu_id"), subSysId);
                            Map menumap = (Map) statusList.get(0);

                            String menuCode = (String) menumap.get("menu_code");
                            String moduleCode = (String) menumap.get("module_code");
                            String moduleName = (String) menumap.get("module_name");
                            String sysId = (String) menumap.get("sys_id");
                            String moduleType = (String) menumap.get("module_type");
                            String enabled = (String) menumap.get("enabled");
                            String defaultIcon = (String) menumap.get("default_icon");
                            String tips = (String) menumap.get("tips");
                            String className = (String) menumap.get("class_name");
                            String funcName = (String) menumap.get("func_name");
                            String param = (String) menumap.get("param");
                            String billTyepCode = (String) menumap.get("bill_type_code");

                            // Rows that refer to the module are removed through module_code
                            // subqueries before the module row itself is deleted.
                            del12.append("delete from sys_module_view where module_id=(select module_id from sys_module where module_code='"
                                    + moduleCode + "')" + SQLTAIL);
                            del6.append("delete from sys_module_status where module_id=(select module_id from sys_module where module_code='"
                                    + moduleCode + "')" + SQLTAIL);
                            deleteModuleSql.append("delete from sys_module where module_code='" + moduleCode + "'" + SQLTAIL);
                            insertModuleSql.append(INSERTMODULESQL);
                            insertModuleSql.append("seq_sys_frame_id.nextval");
                            // sqlText doubles single quotes but turns null into the text null, so
                            // a null module name is written as 'null' rather than as SQL NULL.
                            insertModuleSql.append("," + moduleCode + ",'" + sqlText(moduleName) + "'" + ",'" + sysId + "'," + moduleType
                                    + "," + enabled + ",'");
                            insertModuleSql.append(defaultIcon + "','" + sqlText(tips) + "','" + className + "','" + funcName + "','"
                                    + param + "','" + billTyepCode + "')");
                            insertModuleSql.append(SQLTAIL);

                            String displayTitle = (String) menumap.get("display_title");
                            String dispalyOrder = (String) menumap.get("display_order");
                            // The menu-module link is rebuilt from codes with two subqueries, so
                            // it points at the new ids that the menu and module inserts create.
                            insertRelaSql.append("insert into sys_menu_module(menu_id,module_id,display_title,display_order) "
                                    + "values(");
                            insertRelaSql.append("(select menu_id from sys_menu where menu_code=" + menuCode + "),");
                            insertRelaSql.append("(select module_id from sys_module where module_code=" + moduleCode);
                            insertRelaSql.append("),'" + sqlText(displayTitle) + "'," + dispalyOrder + ")");
                            insertRelaSql.append(SQLTAIL);
                            try {
                                sqlFileWriter.write(del12.toString());
                                sqlFileWriter.write(del6.toString());
                                sqlFileWriter.write(deleteModuleSql.toString());
                                sqlFileWriter.write(insertModuleSql.toString());
                                sqlFileWriter.write(insertRelaSql.toString());
                            } catch (IOException e) {
                                isWriteSuccess = false;
                                e.printStackTrace();
                            }
                            break;
                        }
                        // 状态结点
                        case 6: {
                            // Module status link. This case writes only an insert; the only
                            // sys_module_status delete in this method is the one that the module
                            // case writes for the whole module.
                            StringBuffer insertStatusSql = new StringBuffer();
                            StringBuffer insertRelaSql = new StringBuffer();
                            // toString is called on module_id and status_id, so a record lacking
                            // either one throws NullPointerException and ends the export.
                            List statusList = manager.getSingleModuleStatus(selectData.get("module_id").toString(), selectData
                                    .get("status_id").toString(), subSysId);
                            Map statusMap = (Map) statusList.get(0);
                            String mduleCode = (String) statusMap.get("module_code");
                            String statusId = (String) statusMap.get("status_id");
                            String displayOrder = (String) statusMap.get("display_order");
                            String displayTitle = (String) statusMap.get("display_title");

                            insertRelaSql.append("insert into sys_module_status(module_id,status_id,display_order,"
                                    + "display_title) values(");
                            insertRelaSql.append("(select module_id from sys_module where module_code=" + mduleCode + ")");
                            insertRelaSql.append("," + "'" + statusId + "'," + displayOrder + ",'" + displayTitle + "')");
                            insertRelaSql.append(SQLTAIL);
                            try {
                                sqlFileWriter.write(insertStatusSql.toString());
                                sqlFileWriter.write(insertRelaSql.toString());
                            } catch (IOException e) {
                                isWriteSuccess = false;
                                e.printStackTrace();
                            }
                            break;
                        }
                        // 获取按钮信息以便导出
                        case 8: {
                            // Button record: delete its module-status-button link, its action and
                            // its button, then insert the action, the button and the link again,
                            // in that order.
                            StringBuffer deleteRelaSql = new StringBuffer();
                            StringBuffer deleteButtonSql = new StringBuffer();
                            StringBuffer deleteSysAction = new StringBuffer();
                            StringBuffer insertButtonSql = new StringBuffer();
                            StringBuffer insertRelaSql = new StringBuffer();
                            StringBuffer insertSysAction = new StringBuffer();
                            // All four keys are read with toString, so each must be present in the
                            // record; the first row of the result is used.
                            List buttonList = manager.getSingleButton(selectData.get("module_id").toString(), selectData.get(
                                    "button_id").toString(), selectData.get("action_id").toString(), subSysId);
                            Map buttonMap = (Map) buttonList.get(0);
                            // 按钮模块关系信息
                            String moduleCode = (String) buttonMap.get("module_code");
                            String statusId = (String) buttonMap.get("status_id");

                            String buttonId = (String) buttonMap.get("button_id");
                            String actionId = (String) buttonMap.get("action_id");

                            // 命令信息
                            String actionCode = (String) buttonMap.get("action_code");
                            String actionName = (String) buttonMap.get("action_name");
                            String enabled = (String) buttonMap.get("enabled");
                            String funcName = (String) buttonMap.get("func_name");

                            String className = (String) buttonMap.get("class_name");
                            String param = (String) buttonMap.get("param");
                            String actionType = (String) buttonMap.get("action_type");

                            // 按钮属性信息
                            String displayOrder = (String) buttonMap.get("display_order");
                            String displayTitle = (String) buttonMap.get("display_title");
                            String tips = (String) buttonMap.get("tips");
                            String groupName = (String) buttonMap.get("group_name");
                            String buttonIcon = (String) buttonMap.get("button_icon");
                            String groupIcon = (String) buttonMap.get("group_icon");
                            String parentButtonId = (String) buttonMap.get("parent_button_id");

                            // 导出命令
                            deleteSysAction.append("delete from sys_action where action_id='" + actionId + "'" + SQLTAIL);
                            insertSysAction.append(INSERTSYSACTION);
                            insertSysAction.append("'" + actionId + "'" + "," + "'" + actionCode + "'" + "," + "'" + actionName
                                    + "'" + "," + enabled + "," + "'" + funcName);
                            insertSysAction.append("'" + "," + "'" + className + "'" + "," + "'" + param + "'" + "," + "'"
                                    + actionType + "'" + ")" + SQLTAIL);
                            // 导出按钮属性信息
                            deleteButtonSql.append("delete from sys_button where button_id='" + buttonId + "'" + SQLTAIL);
                            // The button's module reference is resolved from module_code by a
                            // subquery, as the modules are recreated with new sequence ids.
                            insertButtonSql.append(INSERTBUTTONSQL);
                            insertButtonSql.append("'" + buttonId + "'" + "," + "'" + actionId + "'" + ",");
                            insertButtonSql.append("(select module_id from sys_module where module_code=" + moduleCode + ")");
                            insertButtonSql.append("," + displayOrder + "," + "'" + displayTitle);
                            insertButtonSql.append("'" + "," + "'" + tips + "'" + "," + "'" + groupName + "'," + "'" + buttonIcon + "'"
                                    + "," + "'" + groupIcon + "','" + parentButtonId + "')");
                            insertButtonSql.append(SQLTAIL);

                            // 导出按钮关系信息
                            deleteRelaSql.append("delete from sys_module_status_button where module_id=(select module_id from sys_module where module_code='"
                                    + moduleCode + "')");
                            deleteRelaSql.append(" and status_id='" + statusId + "'");
                            deleteRelaSql.append(" and button_id='" + buttonId + "'");
                            deleteRelaSql.append(SQLTAIL);
                            insertRelaSql
                                    .append("insert into sys_module_status_button(module_id,status_id,button_id) values(");
                            insertRelaSql.append("(select module_id from sys_module where module_code=" + moduleCode + ")" + ",");
                            insertRelaSql.append("'" + statusId + "'" + "," + "'" + buttonId + "'" + ")");
                            insertRelaSql.append(SQLTAIL);
                            try {
                                sqlFileWriter.write(deleteRelaSql.toString());
                                sqlFileWriter.write(deleteSysAction.toString());
                                sqlFileWriter.write(deleteButtonSql.toString());
                                // Writes the action insert before the button insert that names its
                                // action_id, and the link insert last, after both.
                                sqlFileWriter.write(insertSysAction.toString());
                                sqlFileWriter.write(insertButtonSql.toString());
                                sqlFileWriter.write(insertRelaSql.toString());
                            } catch (IOException e) {
                                isWriteSuccess = false;
                                e.printStackTrace();
                            }
                            break;
                        }
                        case 10: {
                            // Action record: built only from the tree record's own data, with no
                            // manager query; its id is kept as a quoted literal.
                            StringBuffer deleteActionSql = new StringBuffer();
                            StringBuffer insertActionSql = new StringBuffer();
                            String actionId = (String) selectData.get("action_id");
                            deleteActionSql.append("delete from sys_action where action_id=");
                            deleteActionSql.append("'" + actionId + "'");
                            deleteActionSql.append(SQLTAIL);
                            String actionCode = (String) selectData.get("action_code");
                            String actionName = (String) selectData.get("action_name");
                            String enabled = (String) selectData.get("enabled");
                            String funcName = (String) selectData.get("func_name");
                            String className = (String) selectData.get("class_name");
                            String param = (String) selectData.get("param");
                            String actionType = (String) selectData.get("action_type");
                            insertActionSql.append(INSERTSYSACTION);
                            insertActionSql.append("'" + actionId + "'" + "," + "'" + actionCode + "'" + "," + "'" + actionName
                                    + "'" + "," + enabled + "," + "'" + funcName);
                            insertActionSql.append("'" + "," + "'" + className + "'" + "," + "'" + param + "'" + "," + "'"
                                    + actionType + "'" + ")" + SQLTAIL);
                            try {
                                sqlFileWriter.write(deleteActionSql.toString());
                                sqlFileWriter.write(insertActionSql.toString());
                            } catch (IOException e) {
                                isWriteSuccess = false;
                                e.printStackTrace();
                            }
                            break;
                        }
                        case 12: {
                            // View linked to a module: every value comes from the tree record
                            // itself. The link and the view header are deleted and then inserted
                            // again.
                            StringBuffer deleteRelaSql = new StringBuffer();
                            StringBuffer deleteViewSql = new StringBuffer();
                            StringBuffer insertViewSql = new StringBuffer();
                            StringBuffer insertRelaSql = new StringBuffer();
                            String uiId = (String) selectData.get("ui_id");
                            String moduleId = (String) selectData.get("module_id");
                            deleteRelaSql.append("delete from sys_module_view where ui_id=");
                            deleteRelaSql.append("'" + uiId + "'");
                            // module_id is used directly here, not resolved through a module_code
                            // subquery as in the module cases.
                            deleteRelaSql.append(" AND module_id=" + moduleId);
                            deleteRelaSql.append(SQLTAIL);
                            deleteViewSql.append("delete from sys_uimanager where ui_id=");
                            deleteViewSql.append("'" + uiId + "'");
                            deleteViewSql.append(SQLTAIL);
                            String uiCode = (String) selectData.get("ui_code");
                            String uiName = (String) selectData.get("ui_name");
                            String uiType = (String) selectData.get("ui_type");
                            String remark = (String) selectData.get("remark");
                            String setYear = (String) selectData.get("set_year");
                            String columns = (String) selectData.get("columns");
                            String theId = (String) selectData.get("id");
                            String title = (String) selectData.get("title");
                            insertViewSql.append(INSRETVIEW);
                            // The fifth value, UI_SOURCE, is written as an empty quoted string in
                            // this case rather than copied from the record.
                            insertViewSql.append("'" + uiId + "'" + "," + "'" + uiCode + "'" + "," + "'" + uiName + "'" + ","
                                    + "'" + uiType + "'" + "," + "'" + "'");
                            insertViewSql.append("," + "'" + remark + "'" + "," + columns + "," + "'" + theId + "'" + ","
                                    + "'" + title + "')");
                            insertViewSql.append(SQLTAIL);
                            String dispOrder = (String) selectData.get("disp_order");
                            insertRelaSql
                                    .append("insert into sys_module_view(module_id,ui_id,disp_order,set_year,remark) values(");
                            insertRelaSql.append(moduleId + "," + "'" + uiId + "'" + "," + dispOrder + ",");
                            insertRelaSql.append(setYear + "," + "'" + remark + "'" + ")");
                            insertRelaSql.append(SQLTAIL);
                            try {
                                sqlFileWriter.write(deleteRelaSql.toString());
                                sqlFileWriter.write(deleteViewSql.toString());
                                sqlFileWriter.write(insertViewSql.toString());
                                sqlFileWriter.write(insertRelaSql.toString());
                            } catch (IOException e) {
                                isWriteSuccess = false;
                                e.printStackTrace();
                            }
                            break;
                        }
                        case 14: {
                            // Standalone view: the header is reloaded from the manager by ui_id,
                            // and ui_source goes through sqlValue, so a null source becomes SQL
                            // NULL.
                            StringBuffer deleteViewSql = new StringBuffer();
                            StringBuffer insertViewSql = new StringBuffer();
                            List viewList = manager.getSingleView((String) selectData.get("ui_id"));
                            Map viewMap = (Map) viewList.get(0);
                            String theViewId = (String) viewMap.get("ui_id");
                            deleteViewSql.append("delete from sys_uimanager where ui_id=");
                            deleteViewSql.append("'" + theViewId + "'");
                            deleteViewSql.append(SQLTAIL);
                            String uiCode = (String) viewMap.get("ui_code");
                            String uiName = (String) viewMap.get("ui_name");
                            String uiType = (String) viewMap.get("ui_type");
                            String remark = (String) viewMap.get("remark");
                            String setYear = (String) viewMap.get("set_year");
                            String columns = (String) viewMap.get("columns");
                            String theId = (String) viewMap.get("id");
                            String title = (String) viewMap.get("title");
                            insertViewSql.append(INSRETVIEW);
                            insertViewSql.append("'" + theViewId + "'" + "," + "'" + uiCode + "'" + "," + "'" + uiName + "'"
                                    + "," + "'" + uiType + "'" + "," + sqlValue((String) viewMap.get("ui_source")) + "," + "'"
                                    + remark + "'" + ",");
                            insertViewSql.append(columns + "," + "'" + theId + "'" + "," + "'" + title + "')");
                            insertViewSql.append(SQLTAIL);
                            try {
                                sqlFileWriter.write(deleteViewSql.toString());
                                sqlFileWriter.write(insertViewSql.toString());
                            } catch (IOException e) {
                                isWriteSuccess = false;
                                e.printStackTrace();
                            }
                            break;
                        }
                        case 16: {
                            // Configuration attribute taken from the record, whose ui_id is used
                            // as the uiconf_id; the delete removes every sys_uiconf_detail row
                            // with that uiconf_id before one field/value pair is inserted.
                            StringBuffer deleteAttributeSql = new StringBuffer();
                            StringBuffer insertAttributeSql = new StringBuffer();
                            String uiconfId = (String) selectData.get("ui_id");
                            deleteAttributeSql.append("delete from " + "sys_uiconf_detail where uiconf_id=" + "'");
                            deleteAttributeSql.append(uiconfId);
                            deleteAttributeSql.append("'");
                            deleteAttributeSql.append(SQLTAIL);
                            String uiconfField = (String) selectData.get("uiconf_field");
                            String uiconfValue = (String) selectData.get("uiconf_value");
                            insertAttributeSql.append("insert into sys_uiconf_detail(uiconf_id,uiconf_field,uiconf_value)"
                                    + " values(" + "'");
                            insertAttributeSql.append(uiconfId);
                            insertAttributeSql.append("'" + "," + "'");
                            insertAttributeSql.append(uiconfField);
                            insertAttributeSql.append("'" + "," + "'");
                            insertAttributeSql.append(uiconfValue);
                            insertAttributeSql.append("'" + ")");
                            insertAttributeSql.append(SQLTAIL);

                            try {
                                sqlFileWriter.write(deleteAttributeSql.toString());
                                sqlFileWriter.write(insertAttributeSql.toString());
                            } catch (IOException e) {
                                isWriteSuccess = false;
                                e.printStackTrace();
                            }
                            break;
                        }
                        case 18: {
                            // View detail: the row is reloaded by ui_detail_id and written as a
                            // delete plus a nineteen-value insert.
                            StringBuffer deleteDetailSql = new StringBuffer();
                            StringBuffer insertDetailSql = new StringBuffer();
                            List viewDetailList = manager.getSingleViewDetail((String) selectData.get("ui_detail_id"));
                            Map viewDetailMap = (Map) viewDetailList.get(0);
                            String detailId = (String) viewDetailMap.get("ui_detail_id");
                            deleteDetailSql.append("DELETE FROM sys_uidetail WHERE ui_detail_id=" + "'" + detailId + "'"
                                    + SQLTAIL);
                            String uiId = (String) viewDetailMap.get("ui_id");
                            String fieldName = (String) viewDetailMap.get("field_name");
                            String dispMode = (String) viewDetailMap.get("disp_mode");
                            String isNessary = (String) viewDetailMap.get("is_nessary");
                            String isEnable = (String) viewDetailMap.get("is_enabled");
                            String setYear = (String) viewDetailMap.get("set_year");
                            String fieldIndex = (String) viewDetailMap.get("field_index");
                            String theId = (String) viewDetailMap.get("id");
                            String title = (String) viewDetailMap.get("title");
                            String cols = (String) viewDetailMap.get("cols");
                            String visible = (String) viewDetailMap.get("visible");
                            String editable = (String) viewDetailMap.get("editable");
                            String value = (String) viewDetailMap.get("value");
                            String refModel = (String) viewDetailMap.get("ref_model");
                            String source = (String) viewDetailMap.get("source");
                            String width = (String) viewDetailMap.get("width");
                            String isMustInput = (String) viewDetailMap.get("is_must_input");
                            String enabled = (String) viewDetailMap.get("enabled");
                            insertDetailSql.append(INSERTVIEWDETAIL);
                            insertDetailSql.append("'" + detailId + "'" + "," + "'" + uiId + "'" + "," + "'" + fieldName + "'"
                                    + "," + "'" + dispMode + "'" + ",");
                            // isNessary, isEnable, setYear, fieldIndex, cols and width are written
                            // unquoted; the remaining text values are wrapped in quotes without
                            // escaping.
                            insertDetailSql.append(isNessary + "," + isEnable + "," + setYear + "," + fieldIndex + "," + "'"
                                    + theId + "'" + "," + "'");
                            insertDetailSql.append(title + "'" + "," + cols + "," + "'" + visible + "'" + "," + "'" + editable
                                    + "'" + "," + "'");
                            insertDetailSql.append(value + "'" + "," + "'" + refModel + "'" + "," + "'" + source + "'" + ","
                                    + width + "," + "'" + isMustInput + "'" + ",");
                            insertDetailSql.append("'" + enabled + "'" + ")");
                            insertDetailSql.append(SQLTAIL);
                            try {
                                sqlFileWriter.write(deleteDetailSql.toString());
                                sqlFileWriter.write(insertDetailSql.toString());
                                //查询多默认值信息
                                if ("MULTI_DEFAULT_VALUE".equalsIgnoreCase(value)) {
                                    // The multi-value lookup uses a second bean factory and
                                    // service, fetched again for each such detail record.
                                    BeanFactory iuiconfigeFactory = BeanFactoryUtil.getBeanFactory(
                                            "com/milatec/pf/gl/systemmanager/uiconfigure/conf/UIConfigureconf.xml");
                                    IUIConfigure iuiconfige = (IUIConfigure) iuiconfigeFactory
                                            .getBean("sys.uiConfigureImplService");
                                    // The existing multi-value rows are deleted and committed
                                    // before the new rows are inserted; if the service returns
                                    // null, only the delete and commit are written.
                                    sqlFileWriter.write("delete from sys_uidetail_multivalue where ui_detail_id='" + detailId
                                            + "'" + SQLTAIL);
                                    sqlFileWriter.write("commit;\r\n");
                                    String valueArr[] = iuiconfige.getMultiValueAsArray(detailId);
                                    if (valueArr != null) {
                                        StringBuffer insertViewMultiValueSql = new StringBuffer();
                                        // All inserts for one detail are collected into one buffer
                                        // and written together, followed by a commit.
                                        for (int k = 0; valueArr != null && k < valueArr.length; k++) {
                                            insertViewMultiValueSql
                                                    .append("insert into sys_uidetail_multivalue(ui_detail_id,value) values(");
                                            insertViewMultiValueSql.append("'" + detailId + "'" + ",'" + valueArr[k] + "'" + ")");
                                            insertViewMultiValueSql.append(SQLTAIL);
                                        }
                                        sqlFileWriter.write(insertViewMultiValueSql.toString());
                                        sqlFileWriter.write("commit;\r\n");
                                    }
                                }
                            } catch (IOException e) {
                                isWriteSuccess = false;
                                e.printStackTrace();
                            }
                            break;
                        }
                        case 20: {
                            // Same shape as the attribute case above, but here uiconf_id is read
                            // from its own key, and the statements use upper-case keywords.
                            StringBuffer deleteDetailAttributeSql = new StringBuffer();
                            StringBuffer insertDetailAttributeSql = new StringBuffer();
                            String uiconfId = (String) selectData.get("uiconf_id");
                            deleteDetailAttributeSql.append("DELETE FROM " + "sys_uiconf_detail WHERE uiconf_id=" + "'");
                            deleteDetailAttributeSql.append(uiconfId);
                            deleteDetailAttributeSql.append("'");
                            deleteDetailAttributeSql.append(SQLTAIL);
                            String uiconfField = (String) selectData.get("uiconf_field");
                            String uiconfValue = (String) selectData.get("uiconf_value");
                            insertDetailAttributeSql
                                    .append("INSERT INTO sys_uiconf_detail(uiconf_id,uiconf_field,uiconf_value) values('");
                            insertDetailAttributeSql.append(uiconfId);
                            insertDetailAttributeSql.append("','");
                            insertDetailAttributeSql.append(uiconfField);
                            insertDetailAttributeSql.append("','");
                            insertDetailAttributeSql.append(uiconfValue);
                            insertDetailAttributeSql.append("')");
                            insertDetailAttributeSql.append(SQLTAIL);

                            try {
                                sqlFileWriter.write(deleteDetailAttributeSql.toString());
                                sqlFileWriter.write(insertDetailAttributeSql.toString());
                            } catch (IOException e) {
                                isWriteSuccess = false;
                                e.printStackTrace();
                            }

                            break;
                        }
                        case 22: {
                            // Module detail: the same module delete and insert as the
                            // module-under-menu case, but without clearing view or status links
                            // and without a menu link.
                            StringBuffer deleteDetailSql = new StringBuffer();
                            StringBuffer insertDetailSql = new StringBuffer();
                            List moduleList = manager.getSingleModuleDetail((String) selectData.get("module_id"));
                            Map moduleDetailMap = (Map) moduleList.get(0);
                            String moduleCode = (String) moduleDetailMap.get("module_code");
                            String moduleName = (String) moduleDetailMap.get("module_name");
                            String sysId = (String) moduleDetailMap.get("sys_id");
                            String moduleType = (String) moduleDetailMap.get("module_type");
                            String enabled = (String) moduleDetailMap.get("enabled");
                            String defaultIcon = (String) moduleDetailMap.get("default_icon");
                            String tips = (String) moduleDetailMap.get("tips");
                            String className = (String) moduleDetailMap.get("class_name");
                            String funcName = (String) moduleDetailMap.get("func_name");
                            String param = (String) moduleDetailMap.get("param");
                            String billTyepCode = (String) moduleDetailMap.get("bill_type_code");
                            deleteDetailSql.append("delete from sys_module where module_code=" + "'" + moduleCode + "'");
                            deleteDetailSql.append(SQLTAIL);
                            insertDetailSql.append(INSERTMODULESQL);
                            insertDetailSql.append("seq_sys_frame_id.nextval");
                            // As in the menu-module case, the name and tips are escaped with
                            // sqlText, so null becomes 'null', and the module id comes from the
                            // sequence.
                            insertDetailSql.append("," + moduleCode + ",'" + sqlText(moduleName) + "'" + ",'" + sysId + "'," + moduleType
                                    + "," + enabled + ",'");
                            insertDetailSql.append(defaultIcon + "','" + sqlText(tips) + "','" + className + "','" + funcName + "','"
                                    + param + "','" + billTyepCode + "')");
                            insertDetailSql.append(SQLTAIL);
                            try {
                                sqlFileWriter.write(deleteDetailSql.toString());
                                sqlFileWriter.write(insertDetailSql.toString());
                            } catch (IOException e) {
                                isWriteSuccess = false;
                                e.printStackTrace();
                            }
                            break;
                        }
                        case 24: {
                            // Module view: rebuilds the module-view link, then the view header.
                            // remark1 becomes the header remark and remark becomes the link
                            // remark.
                            StringBuffer deleteDetailSql = new StringBuffer();
                            StringBuffer insertDetailSql = new StringBuffer();
                            StringBuffer deleteSYSUiManager = new StringBuffer();
                            StringBuffer insertSYSUiManager = new StringBuffer();
                            List moduleList = manager.getSingleModuleView((String) selectData.get("module_id"), (String) selectData
                                    .get("ui_id"), subSysId);
                            Map moduleDetailMap = (Map) moduleList.get(0);
                            String moduleCode = (String) moduleDetailMap.get("module_code");
                            String uiId = (String) moduleDetailMap.get("ui_id");
                            String uiCode = (String) moduleDetailMap.get("ui_code");
                            String uiName = (String) moduleDetailMap.get("ui_name");
                            String uiType = (String) moduleDetailMap.get("ui_type");
                            String uremark = (String) moduleDetailMap.get("remark1");
                            String columns = (String) moduleDetailMap.get("columns");
                            String ID = (String) moduleDetailMap.get("id");
                            String title = (String) moduleDetailMap.get("title");
                            String dispOrder = (String) moduleDetailMap.get("disp_order");
                            String remark = (String) moduleDetailMap.get("remark");
                            // The link is deleted by module code and ui id together, so the
                            // module's other view links stay in place.
                            deleteDetailSql.append("delete from sys_module_view where module_id=(select module_id from sys_module where module_code='"
                                    + moduleCode + "') and ui_id='" + uiId + "'" + SQLTAIL);
                            insertDetailSql.append(INSERTMODULEVIEW);
                            // The link insert resolves the module id from its code, matching the
                            // new ids that exported modules receive.
                            insertDetailSql.append("(select module_id from sys_module where module_code=" + moduleCode + ")," + "'");
                            insertDetailSql.append(uiId + "'" + "," + dispOrder + "," + "'" + remark + "')" + SQLTAIL);
                            deleteSYSUiManager.append("delete from sys_uimanager where ui_id=" + "'" + uiId + "'" + SQLTAIL);
                            insertSYSUiManager.append(INSRETVIEW);
                            insertSYSUiManager.append("'" + uiId + "'" + "," + "'" + uiCode + "'" + "," + "'" + uiName + "'" + ","
                                    + "'" + uiType + "'" + "," + sqlValue((String) moduleDetailMap.get("ui_source")) + "," + "'"
                                    + uremark + "'" + ",");
                            insertSYSUiManager.append(columns + "," + "'" + ID + "'" + "," + "'" + title + "')" + SQLTAIL);

                            try {
                                sqlFileWriter.write(deleteDetailSql.toString());
                                sqlFileWriter.write(insertDetailSql.toString());
                                sqlFileWriter.write(deleteSYSUiManager.toString());
                                sqlFileWriter.write(insertSYSUiManager.toString());
                            } catch (IOException e) {
                                isWriteSuccess = false;
                                e.printStackTrace();
                            }
                            break;
                        }
                        // Any other depth, including the "0" used for a missing level, writes
                        // nothing for that record.
                        default:
                            break;
                    }
                }
            } else {
                // 导出按钮定义
                StringBuffer deleteSysAction = new StringBuffer();
                StringBuffer insertSysAction = new StringBuffer();
                // 用来保存当前对象的Map对象
                Map actionMap = new HashMap();
                while (selectMenuIte.hasNext()) {
                    actionMap = new HashMap();
                    // In button mode each checked item is treated as a Map of action columns; the
                    // HashMap created just before is discarded.
                    actionMap = (Map) selectMenuIte.next();
                    // 命令信息
                    String actionId = (String) actionMap.get("action_id");
                    String actionCode = (String) actionMap.get("action_code");
                    String actionName = (String) actionMap.get("action_name");
                    String enabled = (String) actionMap.get("enabled");
                    String funcName = (String) actionMap.get("func_name");
                    String className = (String) actionMap.get("class_name");
                    String param = (String) actionMap.get("param");
                    String actionType = (String) actionMap.get("action_type");

                    // 导出命令
                    deleteSysAction.append("delete from sys_action where action_id='" + actionId + "'" + SQLTAIL);
                    insertSysAction.append(INSERTSYSACTION);
                    insertSysAction.append("'" + actionId + "'" + "," + "'" + actionCode + "'" + "," + "'" + actionName + "'"
                            + "," + enabled + "," + "'" + funcName);
                    insertSysAction.append("'" + "," + "'" + className + "'" + "," + "'" + param + "'" + "," + "'" + actionType
                            + "'" + ")" + SQLTAIL);
                }
                // One write per buffer after the loop, so a failure here marks the whole button
                // export as failed.
                try {
                    sqlFileWriter.write(deleteSysAction.toString());
                    sqlFileWriter.write(insertSysAction.toString());
                } catch (IOException e) {
                    isWriteSuccess = false;
                    e.printStackTrace();
                }
            }
            try {
                // Flushes and closes on the normal path; the caller's closeSqlFileWriter then
                // closes the writer again, which has no effect on an already closed writer.
                sqlFileWriter.flush();
                sqlFileWriter.close();
            } catch (IOException e) {
                isWriteSuccess = false;
                e.printStackTrace();
            }
        } else {
            MessageBox.msgBox(this, "您还没有选择要导出的内容", 2);
        }
        return isWriteSuccess;
    }

    /**
     * Finds a node whose displayed text contains value and selects it. Type 0 scans the whole
     * preorder list from the root, type 2 scans forward after thisNode and type 1 scans backward
     * before it. Matching uses indexOf, so it is case-sensitive, and an empty value matches the
     * first node examined. With isShowMessageAllowed set, a failed search shows a message or
     * offers to wrap around.
     */
    public void findTextQuick(String value, int type, DefaultMutableTreeNode thisNode, boolean isShowMessageAllowed) {
        boolean isfind = false;
        Vector allNode = getAllNodes();
        DefaultMutableTreeNode node = new DefaultMutableTreeNode();
        DefaultMutableTreeNode nodethis = new DefaultMutableTreeNode();
        // Preorder index of thisNode, -1 until the scan reaches it; a match is accepted only on
        // the far side of this index.
        int n = -1;
        if (type == 1) {
            // The backward scan starts at the end and sets n when it reaches thisNode, so only
            // nodes before it can match. For nodes [root, a, b, c] with thisNode c, n becomes 3
            // and b is the first candidate.
            for (int z = allNode.size() - 1; z >= 0; z--) {
                if (thisNode != null) {
                    node = (DefaultMutableTreeNode) allNode.get(z);
                    if (node.equals(thisNode)) {
                        n = z;
                    }
                    if (((PfTreeNode) node.getUserObject()).getShowContent().indexOf(value) >= 0 && z < n && n > -1) {
                        isfind = true;
                        break;
                    }
                }
            }
        } else {
            // In the forward scan n is set at thisNode's own index, and the test z > n excludes
            // thisNode itself. With thisNode at index 2 and matches at 2 and 5, index 5 is
            // selected.
            for (int z = 0; z < allNode.size(); z++) {
                if (type == 2) {
                    if (thisNode != null) {
                        node = (DefaultMutableTreeNode) allNode.get(z);
                        if (node.equals(thisNode)) {
                            n = z;
                        }
                        if (((PfTreeNode) node.getUserObject()).getShowContent().indexOf(value) >= 0 && z > n && n > -1) {
                            isfind = true;
                            break;
                        }
                    }
                }
                // A plain search checks every node from the root onward and stops at the first
                // match in preorder.
                if (type == 0) {
                    node = (DefaultMutableTreeNode) allNode.get(z);
                    if (((PfTreeNode) node.getUserObject()).getShowContent().indexOf(value) >= 0) {
                        isfind = true;
                        break;
                    }
                }
            }
        }
        // The match is kept in nodethis because node is overwritten while climbing to ancestors
        // below. If nothing matched, node is the last node visited, so the expansion still runs
        // for it but nothing is selected.
        nodethis = node;
        Vector partentNodes = new Vector();
        int rows = menuTree.getRowCount();
        // Climbs from the target to its ancestors until one equals the node shown in the current
        // row, collecting each parent on the way. If the climb runs past the root, node becomes
        // null and later rows do nothing.
        for (int i = 0; i < rows; i++) {
            TreePath path = menuTree.getPathForRow(i);
            DefaultMutableTreeNode nodetree = (DefaultMutableTreeNode) path.getLastPathComponent();
            while (node != null && !(node.equals(nodetree))) {
                DefaultMutableTreeNode nodetrees = (DefaultMutableTreeNode) node.getParent();
                node = nodetrees;
                partentNodes.add(nodetrees);
            }

            if (node != null) {
                menuTree.expandRow(i);
                // Ancestors are expanded from the outermost inward, because a child's row exists
                // only after its parent is expanded; the row count is read again for each one
                // since every expansion adds rows.
                for (int k = partentNodes.size() - 1; k >= 0; k--) {
                    int rowcount = menuTree.getRowCount();
                    for (int j = 0; j < rowcount; j++) {
                        TreePath pathtemp = menuTree.getPathForRow(j);
                        DefaultMutableTreeNode nodetreetemp = (DefaultMutableTreeNode) pathtemp.getLastPathComponent();
                        if (nodetreetemp.equals(partentNodes.get(k))) {
                            menuTree.expandRow(j);
                            menuTree.repaint();
                            break;
                        }
                    }
                }
                break;
            }
        }
        // Row count after the expansions, so the matching node's row can now be found among the
        // visible rows.
        rows = menuTree.getRowCount();
        if (isfind == true) {
            // Selects, expands, focuses and scrolls to the matched node's row; the search stops at
            // the first row showing that node.
            for (int selectRow = 0; selectRow < rows; selectRow++) {
                TreePath path = menuTree.getPathForRow(selectRow);
                node = (DefaultMutableTreeNode) path.getLastPathComponent();
                if (node.equals(nodethis)) {
                    menuTree.setSelectionRow(selectRow);
                    menuTree.expandRow(selectRow);
                    menuTree.requestFocus(true);
                    menuTree.scrollRowToVisible(selectRow);
                    break;
                }
            }
        }

        // With no match, a plain search reports it and resets the selection to row 0. A
        // directional search offers to start again from the root; once thisNode is the root the
        // offer does not recurse again, which ends the wrap-around.
        if (!(isfind) && isShowMessageAllowed) {
            if (type == 0) {
                JOptionPane.showMessageDialog(this, "未找到任何匹配数据!");
                menuTree.clearSelection();
                menuTree.clearAllSelectionMark();
                menuTree.setSelectionRow(0);
            } else {
                int yesno = JOptionPane.showConfirmDialog(this, "查找完毕! 是否返回顶部查找？", "查找下一个",
                        JOptionPane.YES_NO_OPTION);
                if (yesno == JOptionPane.YES_OPTION && thisNode != null && !(thisNode.equals(allNode.get(0)))) {
                    findTextQuick(value, type, (DefaultMutableTreeNode) allNode.get(0), true);
                }
            }
        }
    }

    /**
     * Doubles each single quote for use inside a quoted SQL literal, so O'Neil becomes O''Neil.
     * String.valueOf turns null into the text null.
     */
    private static String sqlText(String text) {
        return String.valueOf(text).replaceAll("'", "''");
    }

    /**
     * Gives a complete SQL literal: null becomes an unquoted null, and any other text is quoted
     * after escaping, so it's becomes 'it''s'.
     */
    private static String sqlValue(String text) {
        return text == null ? "null" : "'" + sqlText(text) + "'";
    }

    /**
     * Closes the writer from the last export if one was opened. Errors are only printed, so they
     * do not change the message the user sees; the field keeps its reference after closing.
     */
    private void closeSqlFileWriter() {
        if (sqlFileWriter != null) {
            try {
                sqlFileWriter.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 按先序返回树中的所有结点，包括根结点
     */
    public Vector getAllNodes() {
        // The root is cast to DefaultMutableTreeNode; findTextQuick depends on this preorder, with
        // the root at index 0, for its forward, backward and wrap-around steps.
        Vector v = new Vector();
        DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) menuTree.getModel().getRoot();
        v.add(rootNode);
        getAllNodes(rootNode, v);
        return v;
    }

    /**
     * 递归地把rootNode下的所有子孙结点按先序加入v
     */
    public void getAllNodes(DefaultMutableTreeNode rootNode, Vector v) {
        // Depth-first recursion: each child is added before its own children, so the recursion is
        // as deep as the tree.
        int i;
        for (i = 0; i < rootNode.getChildCount(); i++) {
            DefaultMutableTreeNode tempNode = (DefaultMutableTreeNode) rootNode.getChildAt(i);
            v.add(tempNode);
            getAllNodes(tempNode, v);
        }
    }
}
