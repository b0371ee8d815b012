/*
 * Builds the management screen for configured UI views: a tree of views grouped by system
 * application, a detail card for the selected view, and a live preview area. Construction runs
 * jbInit, which loads the layout from XML and fills the cached system-app list and view list
 * through UIConfigureOperation. Tree clicks, arrow keys, buttons and popup-menu items all route
 * through string control ids. mouseClicked and myAction share the same new/copy, modify, delete
 * and refresh logic. Each view record in uiManagersList is matched to the tree selection by
 * comparing its ui_code with the tree's current value, ignoring case.
 */
package com.milatec.pf.gl.systemmanager.uiconfigure.ui;

import com.milatec.pf.control.ControlException;
import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FSplitPane;
import com.milatec.pf.control.FTree;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.UITools;
import com.milatec.pf.dictionary.client.CDD_MetaData;
import com.milatec.pf.dictionary.control.DefaultTreeAssistRefModel;
import com.milatec.pf.dictionary.control.FCard;
import com.milatec.pf.dictionary.interfaces.IDictionary;
import com.milatec.pf.gl.systemmanager.uiconfigure.operation.UIConfigureOperation;
import com.milatec.pf.gl.viewer.FDetailPanel;
import com.milatec.pf.gl.viewer.FInputPanel;
import com.milatec.pf.gl.viewer.FListPanel;
import com.milatec.pf.gl.viewer.FQueryPanel;
import com.milatec.pf.util.BeanFactoryUtil;
import com.milatec.pf.util.MapBeanWrapper;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultMutableTreeNode;

import org.springframework.beans.factory.BeanFactory;

/**
 * Panel that hosts the view tree, the view card and the preview area; it is also the
 * ActionListener for the popup menu items it builds.
 */
public class UIConfigureMainPanel
        extends FPanel
        implements ActionListener {
    private static final long serialVersionUID = 10000000000L;
    /**
     * Data-access object used for every load, query and delete of system apps and UI view records.
     */
    private UIConfigureOperation smop = new UIConfigureOperation();
    private FPanel uiConfigurePanel = null;
    private FComboBox ui_type = new FComboBox();
    /**
     * Tree whose nodes are system apps with their views as leaves; its getValue() is the ui_code
     * used to find the matching record.
     */
    public FTree uiManagersTree = null;
    FButton new_button = null;
    FButton del_button = null;
    /**
     * Cached list of view records as HashMaps keyed by column name (ui_id, ui_code, ui_type and
     * the rest), reloaded with an empty filter after new, modify and refresh.
     */
    public List uiManagersList = new ArrayList();
    /**
     * System application rows; their sys_id values tell checkSelectedNode which leaves are system
     * nodes rather than views.
     */
    private List sysAppList = null;
    /**
     * Detail rows copied in by setData4DetailTableReturnByEdit and walked by setUiDetailTable.
     */
    private List uiDetailList = new ArrayList();
    private FCard uiManagerCard = null;
    /**
     * Kept as the strings "true" or "false". When it is "true", only existing views can be
     * changed; new and delete are hidden in setIs_user_edit and in the popup menu.
     */
    private String is_user_edit = "false";
    /**
     * Holds one id/code/name row per detail default value. setUiDetailTable appends to its data
     * and only creates the list when it is null, so rows build up over repeated calls.
     */
    private DefaultTreeAssistRefModel valueColModel =
            new DefaultTreeAssistRefModel();
    private IDictionary dictionary = null;
    /**
     * Popup menu rebuilt on each tree click; it stays null until the tree has been clicked once.
     */
    private JPopupMenu menu = null;
    /**
     * Every "button" control found under this panel. Used to attach mouse listeners and as the
     * template for the popup menu items.
     */
    private List btnlist = null;
    private FComboBox sys_id = null;
    private FPanel panel_display = null;

    /**
     * Errors thrown while building are only logged, so a caller may get a panel that was only
     * partly built.
     */
    public UIConfigureMainPanel()
    {
        try
        {
            jbInit();
        }
        catch(Exception e)
        {
            LogClient.error(e.getMessage());
        }
    }

    public String getIs_user_edit()
    {
        return this.is_user_edit;
    }

    public void initize()
    {

    }

    /**
     * The buttons must already be assigned by jbInit, because this dereferences new_button and
     * del_button when the value is "true". Passing anything other than "true" stores the value but
     * leaves the buttons as they are.
     */
    public void setIs_user_edit(String is_user_edit)
    {
        this.is_user_edit = is_user_edit;
        //此节点是用户与系统管理员共有的！区分程序可管理，用户只能够修改，不能增加和删除！
        if (this.is_user_edit.equals("true"))
        {
            new_button.setVisible(false);
            del_button.setVisible(false);
        }
    }

    /**
     * Builds the whole screen. It loads the layout from XML, resolves the dictionary bean from a
     * Spring bean factory, fills the tree and combos from the database, and wires the listeners.
     * The two buttons are looked up last, so setIs_user_edit only works after this finishes. Any
     * exception is printed and logged, not rethrown.
     */
    public void jbInit()
            throws Exception {
        this.setLayout(new BorderLayout());
        UIControlFactory factory = null;
        try {
            factory = new UIControlFactory(
                    "com/milatec/pf/gl/systemmanager/uiconfigure/xml/UIConfigureMain.xml",
                    true);

            String dicPath = "com/milatec/pf/dictionary/interfaces/dictionary.xml";
            BeanFactory beanFactory = BeanFactoryUtil.getBeanFactory(dicPath);
            dictionary = (IDictionary) beanFactory.getBean("sys.dictionaryService");

            uiConfigurePanel = (FPanel) factory.createControl();
            this.add(uiConfigurePanel);

            FSplitPane panel_bottom = (FSplitPane) uiConfigurePanel.
                                      getSubControl("panel_bottom");
            Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

            // Gives the tree side a quarter of the screen width; on a 1920-pixel-wide screen the
            // divider goes to (int)(1920 * 0.25) = 480.
            panel_bottom.setDividerLocation((int) (screenSize.width * 0.25));

            uiManagersTree = (FTree) uiConfigurePanel.
                             getSubControl("tree_ui_manager");

            sysAppList = new ArrayList();
            // The ArrayList made just before is replaced by the list this call returns.
            sysAppList = smop.findAllSysApps();
            // An empty condition string loads every view record.
            uiManagersList = smop.getUIManagersBySql("");
            ui_type = (FComboBox) uiConfigurePanel.getSubControl("ui_type");
            CDD_MetaData metaData = new CDD_MetaData();
            // The reference model string is "#+" followed by the enumerated values of the
            // VIEW_TYPE field taken from the metadata.
            ui_type.setRefModel("#+" +
                                metaData.getFieldEnumValueString("VIEW_TYPE").
                                toString());
            // Groups the view records under their system apps, showing ui_name and keyed by
            // ui_code, under a root labelled with the Chinese title.
            uiManagersTree.setDataBySysApp(sysAppList, uiManagersList, "ui_code",
                                           "ui_name", "界面配置视图");

            uiManagerCard = (FCard) uiConfigurePanel.getSubControl("ui_manager");
            panel_display = (FPanel) uiConfigurePanel.getSubControl(
                    "panel_display");
            panel_display.setLayout(new BorderLayout());
            sys_id = (FComboBox) uiManagerCard.getSubControl("sys_id");
            // The result is read as a pair: element 0 is a Vector of values and element 1 is a
            // String[] of labels. If the result is null, the combo keeps its default model.
            Object[] userSyslist = smop.getAllSysAppforFComboBox();
            if (userSyslist != null) {
                sys_id.setRefModel((Vector) userSyslist[0],
                                   (String[]) userSyslist[1]);
            }
            // Fills the card with whatever the tree has selected right after loading.
            uiManagerCard.setData(uiManagersTree.getSelectedData());

            uiManagersTree.addMouseListener(new RefMouseAdapter(this));

            // Arrow-key navigation changes the selection without a mouse click, so the card and
            // preview are refreshed on key release for up and down.
            uiManagersTree.addKeyListener(new KeyAdapter() {
                         public void keyReleased(KeyEvent e) {
                             if (e.getKeyCode() == KeyEvent.VK_UP ||
                                 e.getKeyCode() == KeyEvent.VK_DOWN) {
                                 setData4DetailTable();
                             }
                         }
                     });


            UITools.mouseRightClickTree(uiManagersTree);
            btnlist = UITools.getControlType(this, "button");

            // Compares the exact class name, so only plain FButton instances get the mouse
            // listener; subclasses of FButton are skipped.
            for (int i = 0; btnlist != null && i < btnlist.size(); i++)
            {
                if (btnlist.get(i).getClass().getName().equalsIgnoreCase(
                        "com.milatec.pf.control.FButton"))
                {
                    ((FButton) btnlist.get(i)).addMouseListener(new
                            RefMouseAdapter(this));
                }
            }

            new_button = (FButton) uiConfigurePanel.getSubControl("btn_new");
            del_button = (FButton) uiConfigurePanel.getSubControl("btn_delete");
        }
        catch (Exception e)
        {
            e.printStackTrace();
            LogClient.error(e.getMessage());
        }
    }

    /**
     * Handles mouse clicks. The control id is read by reflection through the source's getId
     * method, and the branch is chosen by that id. For left and right clicks, a source without
     * getId logs the error and stops. Other buttons keep id as "", so no branch runs, but a single
     * click still refreshes the card. After the branch, a single right click shows the popup menu,
     * and any single click reloads the card and preview.
     */
    @SuppressWarnings("unchecked")
	public void mouseClicked(MouseEvent e)
    {
        Method m;
        String id = "";
        if (e.getButton() == MouseEvent.BUTTON1 ||
            e.getButton() == MouseEvent.BUTTON3) {
            try {
                m = e.getSource().getClass().getMethod("getId", null);
                id = (String) m.invoke(e.getSource(), null);
            }
            catch (Exception e1) {
                LogClient.error(e1.getMessage());
                return;
            }
        }

        if (e.getButton() == MouseEvent.BUTTON1) {

            try {
                m = e.getSource().getClass().getMethod("getId", null);
                id = (String) m.invoke(e.getSource(), null);
            }
            catch (Exception e1) {
                LogClient.error(e1.getMessage());
                return;
            }
        }

        // With a tree selection, the edit dialog opens in "copy" mode, pre-filled from the current
        // card. With no selection it opens empty in "new" mode. The list is reloaded afterwards
        // either way.
        if (id.equalsIgnoreCase("btn_new"))
        {
            if (new_button.isEnabled())
            {
                if (uiManagersTree.getSelectionCount() > 0) {
                    new UIConfigureEdit(this.is_user_edit, this, "copy",
                                        this.uiManagerCard.getData(),
                                        com.milatec.pf.util.Global.mainFrame);
                } else {
                    new UIConfigureEdit(this.is_user_edit, this, "new", null,
                                        com.milatec.pf.util.Global.mainFrame);
                }

            }
            uiManagersList = smop.getUIManagersBySql("");
        } else if (del_button.isEnabled() && id.equalsIgnoreCase("btn_delete")) {
            MessageBox msg;
            MessageBox msg1;
            MessageBox msg2;
            if (uiManagersTree.getSelectionCount() > 0) {
                // Only view leaves may be deleted; system-app nodes and inner nodes are rejected
                // with a message.
                if (checkSelectedNode() == false) {
                    msg = new MessageBox("您选择的不是视图，不能删除!", 2, 1);
                    msg.setVisible(true);
                    return;
                } else {
                    msg = new MessageBox("确定删除此视图？", 3, 3);
                    msg.setVisible(true);
                    DefaultMutableTreeNode selectedNode = (
                            DefaultMutableTreeNode) uiManagersTree.
                            getLastSelectedPathComponent();
                    // Chooses the row to select after the node is removed. If the next sibling has
                    // children, or there is no next sibling, the row above is chosen (row - 1). If
                    // the next sibling is a leaf, the same row is kept, because that sibling moves
                    // up into it. Example: deleting the last leaf at row 5 selects row 4.
                    int x = 0;
                    if (selectedNode.getNextSibling() != null) {
                        if (selectedNode.getNextSibling().getChildCount() > 0) {
                            x = uiManagersTree.getRowForPath(
                                    uiManagersTree.getLeadSelectionPath()) - 1;
                        } else {
                            x = uiManagersTree.getRowForPath(
                                    uiManagersTree.getLeadSelectionPath());
                        }
                    }
                    else {
                        x = uiManagersTree.getRowForPath(uiManagersTree.
                                getLeadSelectionPath()) - 1;
                    }

                    // The delete only goes ahead when the confirm dialog's result is 1.
                    if (msg.result == 1) {
                        String parent = uiManagersTree.getValue().toString();
                        if (parent == null || parent.equalsIgnoreCase("")) {
                            msg1 = new MessageBox("该视图不能被删除!", 2, 1);
                            msg1.setVisible(true);
                        } else {
                            // Finds the record whose ui_code matches the selected value and
                            // deletes it by ui_id. It then drops it from the cache and the tree,
                            // clears the card and reselects row x. If deleting throws, the loop
                            // goes on to the following records.
                            for (int i = 0; i < uiManagersList.size(); i++) {
                                HashMap m1 = (HashMap) uiManagersList.get(i);
                                String ui_id = (String) m1.get("ui_id");
                                String ui_code = (String) m1.get("ui_code");
                                if (ui_code.equalsIgnoreCase(parent)) {
                                    try {
                                        smop.deleteUIConfigure(ui_id);
                                        uiManagersList.remove(i);
                                        uiManagersTree.deleteSelectedData();
                                        uiManagerCard.setData(null);
                                        uiManagersTree.addSelectionRow(x);
                                        uiManagersTree.updateUI();
                                        msg1 =
                                                new MessageBox("删除成功!", 2, 1);
                                        msg1.setVisible(true);
                                        break;
                                    } catch (Exception e2) {
                                        e2.printStackTrace();
                                        msg2 = new MessageBox("删除失败!", 1, 1);
                                        msg2.setVisible(true);
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                msg = new MessageBox("请选择要删除的视图!", 2, 1);
                msg.setVisible(true);
            }
        } else if (id.equalsIgnoreCase("btn_modify"))
        {
            MessageBox msg, msg2;
            if (uiManagersTree.getSelectionCount() > 0) {
                String parent = uiManagersTree.getValue().toString();
                if (parent != null && !parent.equalsIgnoreCase("")
                    ) {
                    if (checkSelectedNode() == true) {
                        for (int i = 0; i < uiManagersList.size(); i++) {
                            HashMap m1 = (HashMap) uiManagersList.get(i);
                            String ui_code = (String) m1.get("ui_code");
                            if (ui_code.equalsIgnoreCase(parent)) {
                                new UIConfigureEdit(this.is_user_edit, this,
                                                    "modify",
                                                    this.uiManagerCard.getData(),
                                                    com.milatec.pf.util.Global.
                                                    mainFrame);
                                break;
                            }
                        }
                    } else {
                        msg2 = new MessageBox("您选择的不是视图，请选择要修改的视图!",
                                              2, 1);
                        msg2.setVisible(true);
                        return;
                    }

                } else {
                    msg = new MessageBox("您选择的不是视图，请选择要修改的视图!",
                                         2, 1);
                    msg.setVisible(true);
                }

            } else {
                msg2 = new MessageBox("请选择要修改的视图!", 2, 1);
                msg2.setVisible(true);
            }
            uiManagersList = smop.getUIManagersBySql("");

        } else if (id.equalsIgnoreCase("btn_refresh")) {
            sysAppList = new ArrayList();
            sysAppList = smop.findAllSysApps();
            uiManagersList = smop.getUIManagersBySql("");
            uiManagersTree.setDataBySysApp(sysAppList, uiManagersList, "ui_code",
                                           "ui_name", "界面配置视图");
        } else if (id.equalsIgnoreCase("tree_ui_manager")) {
            this.addPopupMenu();
        }

        if (menu != null && e.getClickCount() == 1 && e.getButton() == MouseEvent.BUTTON3) {
            menu.show(uiManagersTree, e.getX(), e.getY());
        }

        if (e.getClickCount() == 1) {
            setData4DetailTable();
        }

    }

    /**
     * Returns the card's current data, which is the view record last loaded into it.
     */
    public XMLData getDetailViewData() {
        return uiManagerCard.getData();
    }

    /**
     * Builds menu items from the buttons, gives each known id a Chinese label and a mnemonic key,
     * and listens to them through actionPerformed. In user-edit mode the add and delete items are
     * hidden instead of wired. Items with other ids are copied over but get no listener here.
     */
    private void addPopupMenu() {
        menu = UITools.createPopupMenuFromButton(btnlist);
        for (int i = 0; i < menu.getComponentCount(); i++) {
            if ("btn_new".equals(menu.getComponent(i).getName())) {
                ( (JMenuItem) menu.getComponent(i)).setText("增加 (A)");
                ( (JMenuItem) menu.getComponent(i)).setMnemonic('A');
                if (!is_user_edit.equals("true")) {
                    ( (JMenuItem) menu.getComponent(i)).addActionListener(this);
                } else {
                    ( (JMenuItem) menu.getComponent(i)).setVisible(false);
                }
            } else if ("btn_delete".equals(menu.getComponent(i).getName())) {
                ( (JMenuItem) menu.getComponent(i)).setText("删除 (R)");
                ( (JMenuItem) menu.getComponent(i)).setMnemonic('R');
                if (!is_user_edit.equals("true")) {
                    ( (JMenuItem) menu.getComponent(i)).addActionListener(this);
                } else {
                    ( (JMenuItem) menu.getComponent(i)).setVisible(false);
                }
            } else if ("btn_modify".equals(menu.getComponent(i).getName())) {
                ( (JMenuItem) menu.getComponent(i)).setText("修改 (M)");
                ( (JMenuItem) menu.getComponent(i)).setMnemonic('M');
                ( (JMenuItem) menu.getComponent(i)).addActionListener(this);
            } else if ("btn_refresh".equals(menu.getComponent(i).getName()))
            {
                ( (JMenuItem) menu.getComponent(i)).setText("刷新 (F)");
                ( (JMenuItem) menu.getComponent(i)).setMnemonic('F');

                ( (JMenuItem) menu.getComponent(i)).addActionListener(this);
            }
        }

    }

    /**
     * Refreshes the card and preview for the tree's selected value. The first record whose ui_code
     * matches is copied into an XMLData and shown on the card. For a real view, the record is
     * fetched again by ui_id and a preview is built according to its ui_type. Non-matching records
     * clear the card as the loop passes them, so when nothing matches the card ends empty. Focus
     * goes back to the tree afterwards so arrow keys keep working.
     */
    public void setData4DetailTable() {
        panel_display.removeAllSubControls();
        // Setting the layout to null before a new BorderLayout replaces the previous layout object
        // instead of reusing it.
        panel_display.setLayout(null);
        panel_display.setLayout(new BorderLayout());
        String parent = uiManagersTree.getValue().toString();
        if (parent != null && !parent.equalsIgnoreCase("")) {
            for (int i = 0; i < uiManagersList.size(); i++) {
                HashMap m1 = (HashMap) uiManagersList.get(i);
                String ui_code = (String) m1.get("ui_code");
                if (ui_code.equalsIgnoreCase(parent)) {
                    XMLData xmlData = new XMLData();
                    // Copies every column of the cached map into the XMLData the card expects.
                    Object[] objs = m1.keySet().toArray();
                    for (int j = 0; j < objs.length; j++) {
                        xmlData.put(objs[j], m1.get(objs[j]));
                    }
                    // Clearing the card before setting the new data makes it drop the fields of
                    // the previous record.
                    uiManagerCard.setData(null);
                    uiManagerCard.setData(xmlData); // 有效视图更新界面数据

                    // 刷新Panel表现
                    if (checkSelectedNode() != true) {
                        break; // 非视图，无Panel表现
                    }

                    String ui_id = m1.get("ui_id").toString();
                    // This local list hides the field of the same name, so the cached list is left
                    // as it is. The ui_id goes through quoteLiteral before being put inside the
                    // quoted condition.
                    List uiManagersList = smop.getUIManagersBySql(
                            " and ui_id='" +
                            quoteLiteral(ui_id) + "'");
                    if (uiManagersList.size() > 0) {
                        Map uiManagerMap = (Map) uiManagersList.get(0);
                        String ui_type = (String) uiManagerMap.get("ui_type");
                        try {
                            // 根据视图类型展现表现层
                            if ("001".equals(ui_type)) {
                                FInputPanel input = new FInputPanel();
                                input.create(ui_id);
                                panel_display.add(input, java.awt.BorderLayout.CENTER);
                            }
                            if ("002".equals(ui_type)) {
                                FListPanel input = new FListPanel();
                                input.create(ui_id);
                                panel_display.add(input, java.awt.BorderLayout.CENTER);
                            }
                            if ("003".equals(ui_type)) {
                                FQueryPanel input = new FQueryPanel();
                                input.create(ui_id);
                                panel_display.add(input, java.awt.BorderLayout.CENTER);
                            } if ("004".equals(ui_type)) {
                                FDetailPanel input = new FDetailPanel();
                                input.create(ui_id);
                                panel_display.add(input, java.awt.BorderLayout.CENTER);
                            }
                        } catch (ControlException e1) {
                            e1.printStackTrace();
                        }
                    }
                    break;
                }
                uiManagerCard.setData(null);//无效视图清空界面所有数据
            }
        } else {
            uiManagerCard.setData(null); //无视图选中时清空界面数据
        }
        panel_display.updateUI();
        uiManagersTree.requestFocus();
    }

    /**
     * Called with data coming back from the edit dialog. It copies uiDetailConf into uiDetailList,
     * shows the record from viewDataList whose ui_code matches the given tree's value, and then
     * resolves the detail default values. The ui_id argument is not read. With an empty selection
     * it returns after the copy, and the card is left as it was.
     */
    @SuppressWarnings("unchecked")
	public void setData4DetailTableReturnByEdit(String ui_id, FTree treeView,
                                       List viewDataList, List uiDetailConf) {
        String parent = treeView.getValue().toString();
        uiDetailList.clear();

        for (int k = 0; k < uiDetailConf.size(); k++) {
            uiDetailList.add(uiDetailConf.get(k));
        }
        if (parent != null && !parent.equalsIgnoreCase("")) {
            for (int i = 0; i < viewDataList.size(); i++) {
                HashMap m1 = (HashMap) viewDataList.get(i);
                String ui_code = (String) m1.get("ui_code");
                if (ui_code.equalsIgnoreCase(parent)) {
                    XMLData xmlData = new XMLData();
                    Object[] objs = m1.keySet().toArray();
                    for (int j = 0; j < objs.length; j++) {
                        xmlData.put(objs[j], m1.get(objs[j]));
                    }
                    uiManagerCard.setData(null);
                    uiManagerCard.setData(xmlData);
                    if (uiDetailList == null) {
                        return;
                    }
                    setUiDetailTable(uiDetailConf);
                    break;
                }
                uiManagerCard.setData(null);
            }
        } else {
            return;
        }

    }
    @SuppressWarnings("unchecked")
	public void setUiDetailTable(List uiDetailConf) {
        List list = new ArrayList();
        DefaultTreeAssistRefModel model = new DefaultTreeAssistRefModel();
        // 判断辅助输入控件列值为ID还是编码显示
        if (valueColModel.data == null) {
            valueColModel.data = new ArrayList();
        }
        for (int i = 0; (uiDetailList != null) && (i < uiDetailList.size()); i++) {
            try {
                XMLData temp = (XMLData) uiDetailList.get(i);
                String dispMode = (String) temp.get("disp_mode");
                String source = (String) temp.get("source");
                String defValue = (String) (temp.get("value"));
                XMLData temData = new XMLData();
                if(isAssitantInputControl(dispMode) && (source != null) &&
                   !(source.trim().equals("")) && (defValue != null) &&
                   !(defValue.trim().equals(""))  && (dictionary.getElementSetByCode(source) != null) &&
                    (!checkIsCodeAsValue(temp, uiDetailConf)))
                  {
                    //根据ID查询辅助输入值的编码和名称
                    model.setDataSource(source);
                    // Matches on chr_id because the stored default value is an id here; when
                    // isCodeAsValue is set the value is a code, which is why that case skips the
                    // lookup.
                    model.setSearchCondition(" and chr_id = '" + quoteLiteral(defValue) + "' ");
                    model.excuteQuery();
                    //查询结果可能为空，所以要判断一下
                    if((model.data != null) && (model.data.size() > 0))
                    {
                       // Only the first returned row is used.
                       temData = MapBeanWrapper.changeObj2XMLData(model.data.get(0));
                    }
                    else
                    {
                        //如果结果为空，将ID值和编码放入
                        temData.put("chr_id",defValue);
                        temData.put("chr_code",defValue);
                        temData.put("chr_name","");
                    }
                } else {
                    temData.put("chr_id", defValue);
                    temData.put("chr_code", defValue);
                    temData.put("chr_name", "");
                }
                valueColModel.data.add(temData);
                list.add(temp);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

    }

 /**
  * Returns true only when the detail row uses an assistant-input mode with a non-blank source, and
  * some config entry meets three conditions. Its uiconf_id must equal the row's ui_detail_id, its
  * uiconf_field must be exactly "isCodeAsValue", and its uiconf_value must be "true" in any case.
  * Config entries without an id are skipped. A null row or a null config list gives false.
  */
 private boolean checkIsCodeAsValue(XMLData uiDetailData, List uiDetailConfList)
    {
        if(null == uiDetailData)
        {
            return false;
        }
        boolean isCodeAsValue = false;
        String dispMode = (String) (uiDetailData.get("disp_mode"));
        String source = (String) (uiDetailData.get("source"));
        String uiDetailId = (String) (uiDetailData.get("ui_detail_id"));
        if(!isAssitantInputControl(dispMode) || (source == null) ||
                source.trim().equals(""))
        {
            return isCodeAsValue;
        }
        else
        {
            for(int i = 0;((uiDetailConfList != null) &&
                                                          (i < uiDetailConfList.size())); i ++)
                    {
                        XMLData tempConf = (XMLData)uiDetailConfList.get(i);
                        String tempId = (String)tempConf.get("uiconf_id");
                        String tempUiconfField = (String)tempConf.get("uiconf_field");
                        String tempUiconfValue = (String)tempConf.get("uiconf_value");
                        if(tempId == null)
                        {
                            continue;
                        }
                        if((tempId.equals(uiDetailId)) && (tempUiconfField != null)
                            && (tempUiconfField.equals("isCodeAsValue")) &&
                            (tempUiconfValue != null) &&
                            (tempUiconfValue.equalsIgnoreCase("true")))
                        {
                            isCodeAsValue = true;
                            break;
                        }
                    }
        }
        return isCodeAsValue;
    }

  /**
   * Doubles every single quote so the value can sit inside a SQL string literal; for example a'b
   * becomes a''b. A null value gives null.
   */
  private static String quoteLiteral(String value)
  {
      return (value == null) ? null : value.replace("'", "''");
  }

  /**
   * After trimming, the mode must exactly match, with case, one of four names: treeassist,
   * assistcombobox, tableassist or bistreeassist. A null mode gives false.
   */
  private boolean isAssitantInputControl(String dispMode)
  {
      //辅助输入控件：树、下拉、列表及双树辅助输入模式
      if((dispMode == null) || ((!dispMode.trim().equals("treeassist")) &&
                                (!dispMode.trim().equals("assistcombobox"))&&
                                (!dispMode.trim().equals("tableassist"))&&
                                (!dispMode.trim().equals("bistreeassist"))))
      {
          return false;
      }
      return true;
  }

  /**
   * Runs the same actions as mouseClicked, but by control id, for the popup menu. It adds
   * btn_display, which opens a preview window for the matching view's ui_id. Here refresh also
   * clears the card and the preview area. Unlike mouseClicked, it does not refresh the card after
   * the action.
   */
  public void myAction(String id)
    {
        MessageBox msg;
        MessageBox msg1;
        MessageBox msg2;
        if (id.equalsIgnoreCase("btn_new")) {
            if (new_button.isEnabled()) {
                if (uiManagersTree.getSelectionCount() > 0) {
                    new UIConfigureEdit(this.is_user_edit, this, "copy",
                                        this.uiManagerCard.getData(),
                                        com.milatec.pf.util.Global.mainFrame);
                } else {
                    new UIConfigureEdit(this.is_user_edit, this, "new", null,
                                        com.milatec.pf.util.Global.mainFrame);
                }

            }
            uiManagersList = smop.getUIManagersBySql("");
        } else if (del_button.isEnabled() && id.equalsIgnoreCase("btn_delete")) {
            if (uiManagersTree.getSelectionCount() > 0) {
                if (checkSelectedNode() == true) {
                    msg = new MessageBox("确定删除此视图？", 3, 3);
                    msg.setVisible(true);
                    DefaultMutableTreeNode selectedNode = (
                            DefaultMutableTreeNode) uiManagersTree.
                            getLastSelectedPathComponent();
                    int x = 0;
                    if (selectedNode.getNextSibling() != null) {
                        if (selectedNode.getNextSibling().getChildCount() > 0) {
                            x = uiManagersTree.getRowForPath(uiManagersTree.
                                    getLeadSelectionPath()) - 1;
                        } else {
                            x = uiManagersTree.getRowForPath(uiManagersTree.
                                    getLeadSelectionPath());
                        }

                    } else {
                        x = uiManagersTree.getRowForPath(uiManagersTree.
                                getLeadSelectionPath()) - 1;
                    }

                    // Same confirm, row choice and delete loop as in mouseClicked, but the message
                    // boxes here use different second arguments.
                    if (msg.result == 1) {
                        String parent = uiManagersTree.getValue().toString();
                        if (parent == null || parent.equalsIgnoreCase("")) {
                            msg1 = new MessageBox("该视图不能被删除!", 0, 1);
                            msg1.setVisible(true);
                        } else {
                            for (int i = 0; i < uiManagersList.size(); i++) {
                                HashMap m1 = (HashMap) uiManagersList.get(i);
                                String ui_id = (String) m1.get("ui_id");
                                String ui_code = (String) m1.get("ui_code");
                                if (ui_code.equalsIgnoreCase(parent)) {
                                    try {
                                        smop.deleteUIConfigure(ui_id);
                                        uiManagersList.remove(i);
                                        uiManagersTree.deleteSelectedData();
                                        uiManagerCard.setData(null);
                                        uiManagersTree.addSelectionRow(x);
                                        uiManagersTree.updateUI();
                                        msg1 =
                                                new MessageBox("删除成功!", 3, 1);
                                        msg1.setVisible(true);
                                        break;
                                    } catch (Exception e2) {
                                        e2.printStackTrace();
                                        msg2 = new MessageBox("删除失败!", 0, 1);
                                        msg2.setVisible(true);
                                    }
                                }
                            }
                        }

                    }
                } else {
                    msg = new MessageBox("您选择的不是视图，不能删除!", 2, 1);
                    msg.setVisible(true);
                }
            } else {
                msg = new MessageBox("请选择要删除的视图!", 2, 1);
                msg.setVisible(true);
            }
        } else if (id.equalsIgnoreCase("btn_modify")) {
            if (uiManagersTree.getSelectionCount() > 0) {
                String parent = uiManagersTree.getValue().toString();
                if (parent == null || parent.equalsIgnoreCase("")
                    ) {
                    msg = new MessageBox("您选择的不是视图，请选择要修改的视图!",
                                         2, 1);
                    msg.setVisible(true);
                } else {
                    if (checkSelectedNode() == true) {
                        for (int i = 0; i < uiManagersList.size(); i++) {
                            HashMap m1 = (HashMap) uiManagersList.get(i);
                            String ui_code = (String) m1.get("ui_code");
                            if (ui_code.equalsIgnoreCase(parent)) {
                                new UIConfigureEdit(this.is_user_edit, this,
                                                    "modify",
                                                    this.uiManagerCard.getData(),
                                                    com.milatec.pf.util.Global.
                                                    mainFrame);
                                break;
                            }
                        }
                    } else {
                        msg = new MessageBox("您选择的不是视图，请选择要修改的视图!",
                                             2, 1);
                        msg.setVisible(true);
                    }
                }

            } else {
                msg = new MessageBox("请选择要修改的视图!", 2, 1);
                msg.setVisible(true);
            }
            // Reloads the cached list after the modify dialog so the edits appear in later
            // lookups.
            uiManagersList = smop.getUIManagersBySql("");
        } else if (id.equalsIgnoreCase("btn_display")) {
            if (uiManagersTree.getSelectionCount() > 0) {
                String parent = uiManagersTree.getValue().toString();
                if ( parent == null || parent.equalsIgnoreCase("")
                    ) {
                    msg = new MessageBox("您选择的不是视图，请选择要预览的视图！",
                                         2, 1);
                    msg.setVisible(true);
                } else {
                    if (checkSelectedNode() == true) {
                        for (int i = 0; i < uiManagersList.size(); i++) {
                            HashMap m1 = (HashMap) uiManagersList.get(i);
                            String ui_code = (String) m1.get("ui_code");
                            if (ui_code.equalsIgnoreCase(parent)) {
                                new UIConfigureDisplay( (String) m1.get("ui_id"),
                                        com.milatec.pf.util.Global.mainFrame);
                                break;
                            }
                        }
                    } else {
                        msg = new MessageBox("您选择的不是视图，请选择要预览的视图！",
                                             2, 1);
                        msg.setVisible(true);
                    }
                }

            } else {
                msg = new MessageBox("请选择要预览的视图！", 2, 1);
                msg.setVisible(true);
            }
        } else if (id.equalsIgnoreCase("btn_refresh")) {
            sysAppList = new ArrayList();
            sysAppList = smop.findAllSysApps();
            uiManagersList = smop.getUIManagersBySql("");
            uiManagersTree.setDataBySysApp(sysAppList, uiManagersList, "ui_code",
                                           "ui_name", "界面配置视图");
            uiManagerCard.setData(null);
            panel_display.removeAllSubControls();
        }
    }

    /**
     * Menu items are named after their buttons in addPopupMenu, so the item's name is used as the
     * action id.
     */
    public void actionPerformed(ActionEvent e) {
        String id = ( (JMenuItem) e.getSource()).getName();
        myAction(id);
    }

    /**
     * Returns true only for a selected leaf whose value is non-empty and matches no system app's
     * sys_id. This separates view leaves from system-app nodes that have no views under them. An
     * empty value or a node with children gives false right away.
     */
    @SuppressWarnings("unchecked")
	private boolean checkSelectedNode() {
        boolean flag = true;
        String chrCode = uiManagersTree.getValue().toString();
        DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode)
                                              uiManagersTree.
                                              getLastSelectedPathComponent();
        if("".equalsIgnoreCase(chrCode) || !selectedNode.isLeaf())
        {
            return false;
        }
        if (null != chrCode && !"".equalsIgnoreCase(chrCode) &&
            selectedNode.isLeaf()) {
            int appSize = sysAppList.size();
            for (int i = 0; i < appSize; i++) {
                Map map = (Map) sysAppList.get(i);
                // Once a match is found the result is false, and the remaining apps cannot change
                // it.
                if (chrCode.equalsIgnoreCase( (map.get("sys_id").
                                               toString()))) {
                                    flag = false;
                    continue;
                }
            }
        }
        return flag;
    }

}
