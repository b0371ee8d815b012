/*
 * The main panel for managing service interfaces. jbInit loads the service bean, builds the layout
 * from XML, and fills a tree with all service records grouped under application modules. Mouse and
 * arrow-key listeners keep a display card in sync with the tree selection. Buttons and a
 * right-click popup menu built from those same buttons all lead to myAction. myAction opens the
 * add or modify dialog, deletes a childless node through the service and the tree, or opens help.
 * The add dialog calls back into setData4DispCard and isBillNoRuleCodeExist.
 */
package com.milatec.pf.esb.servicemanage.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FTree;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.UITools;
import com.milatec.pf.dictionary.control.FCard;
import com.milatec.pf.esb.servicemanage.ibs.IServiceManage;
import com.milatec.pf.framework.systemmanager.autotask.ui.UISysAutoTaskOperation;
import com.milatec.pf.framework.systemmanager.sysapp.ui.UISysAppOperation;
import com.milatec.pf.util.BeanFactoryUtil;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultMutableTreeNode;

import org.springframework.beans.factory.BeanFactory;

public class UISysServiceManagePanel extends FPanel implements ActionListener{

    private static final long serialVersionUID = 10000000000L;
    private IServiceManage manage = null;
    /**
     * Used only to open the help page.
     */
    private UISysAutoTaskOperation saop = new UISysAutoTaskOperation();
    //系统设置主面板
    private FPanel sysServicePanel = null;
    //系统树
    FTree sysServiceTree = null;
    //接口信息显示卡片
    private FCard sysServiceDispCard = null;
    /**
     * The module combo box on the display card; it starts with no value chosen.
     */
    private FComboBox sysid = null;
    /**
     * The popup menu built from the panel's buttons; it is shown on right-click in the tree.
     */
    private JPopupMenu menu = null;
    private UISysAppOperation uiSysAppOperation = new UISysAppOperation();

    //构造函数
    public UISysServiceManagePanel() {
        try {
            jbInit();
        } catch (Exception e) {
            LogClient.error(e.getMessage());
        }
    }

    /*
     * 1、加载bo
     * 2、加载树
     * 3、加载界面
     * 4、设置监听
     */
    public void jbInit() throws Exception {
        // A failure at any step skips the rest of setup and is only logged, so later steps such as
        // building the menu may not have run.
        try {
            BeanFactory userFactory = BeanFactoryUtil
                    .getBeanFactory("com/milatec/pf/esb/servicemanage/conf/serviceManageConf.xml");
            manage = (IServiceManage) userFactory.getBean("esb.serviceManageService");

            //初始化主界面的panel
            UIControlFactory factory = new UIControlFactory("com/milatec/pf/esb/servicemanage/xml/UISysServiceManagePanel.xml", true);
            // The whole layout is built with createControl; the add dialog instead uses
            // createControlById.
            sysServicePanel = (FPanel) factory.createControl();
            this.setLayout(new BorderLayout());
            this.add(sysServicePanel, BorderLayout.CENTER);

            //获得服务树
            sysServiceTree = (FTree) sysServicePanel.getSubControl("tree_sysservice");
            //获得所有的接口
            List allSysServiceDatas = manage.getAllSysServiceManage();
            //获得所有的应用模块
            List findallsysapp = uiSysAppOperation.findAllSysApp();
            //获得应用模块对象
            sysid = (FComboBox) sysServicePanel.getSubControl("sys_id");
            //组装应用模块下拉列表的值
            Object[] userSyslist = uiSysAppOperation.getAllSysAppforFComboBox();
            if (userSyslist != null) {
                sysid.setRefModel((Vector) userSyslist[0], (String[]) userSyslist[1]);
            }
            // Clears the combo box so that no module is preselected before any record is shown.
            sysid.setValue(null);

            //给树定义默认模式
            sysServiceTree.setDataBySysApp(findallsysapp, allSysServiceDatas, "service_code", "service_name", "接口名称");
            //给树添加监听事件(鼠标)
              sysServiceTree.addMouseListener(new RefMouseAdapter(this) {
                 // Refreshes the card when any mouse button is released over the tree, in addition
                 // to the click handling in mouseClicked.
                 public void mouseReleased(MouseEvent e) {
                     //处理界面数据显示
                     setData4DispCard(sysServiceTree.getSelectedData());
                 }
             });

            //给树添加监听事件(键盘)
          sysServiceTree.addKeyListener(new KeyAdapter() {
                  public void keyReleased(KeyEvent e) {
                      // Only the up and down arrow keys refresh the card; other keys that move the
                      // selection do not.
                      if (e.getKeyCode() == KeyEvent.VK_UP || e.getKeyCode() == KeyEvent.VK_DOWN) {
                          //处理界面数据显示
                          setData4DispCard(sysServiceTree.getSelectedData());
                      }
                  }

			});

            //获得显示数据的卡片对象
            sysServiceDispCard = (FCard) sysServicePanel.getSubControl("card_displayed");

            //给树附加右键菜单
            UITools.mouseRightClickTree(sysServiceTree);


            // The class name is compared exactly, so only plain FButton instances get the
            // listener; subclasses are skipped.
            List list = UITools.getControlType(this, "button");
            for (int i = 0; (list != null) && (i < list.size()); i++) {
                //处理显示数据的卡片的控件的功能键
                if(list.get(i).getClass().getName().equalsIgnoreCase("com.milatec.pf.control.FButton")){
                    ((FButton)list.get(i)).addMouseListener(new RefMouseAdapter(this));
                }
            }
            //生成右键响应菜单
            menu = UITools.createPopupMenuFromButton(list);

            // Menu items built from the new, modify, delete and help buttons get a label, a
            // mnemonic and this panel as listener, so a menu choice reaches myAction through
            // actionPerformed.
            for(int i=0;i<menu.getComponentCount();i++){
                if("btn_new".equals(menu.getComponent(i).getName())){
                    ((JMenuItem)menu.getComponent(i)).setText("新增(A)");
                    ((JMenuItem)menu.getComponent(i)).setMnemonic('A');
                    ((JMenuItem)menu.getComponent(i)).addActionListener(this);
                }else if("btn_modify".equals(menu.getComponent(i).getName())){
                    ((JMenuItem)menu.getComponent(i)).setText("修改(M)");
                    ((JMenuItem)menu.getComponent(i)).setMnemonic('M');
                    ((JMenuItem)menu.getComponent(i)).addActionListener(this);
                }else if("btn_delete".equals(menu.getComponent(i).getName())){
                    ((JMenuItem)menu.getComponent(i)).setText("删除(D)");
                    ((JMenuItem)menu.getComponent(i)).setMnemonic('D');
                    ((JMenuItem)menu.getComponent(i)).addActionListener(this);
                }else if("btn_help".equals(menu.getComponent(i).getName())){
                    ((JMenuItem)menu.getComponent(i)).setText("帮助(H)");
                    ((JMenuItem)menu.getComponent(i)).setMnemonic('H');
                    ((JMenuItem)menu.getComponent(i)).addActionListener(this);
                }
            }

        } catch (Exception e) {
            LogClient.error(e.getMessage());
        }
    }

    /**
     * For left and right clicks, the source's id is read through a public getId method found by
     * reflection; if that fails, the error is logged and the click is ignored. For other mouse
     * buttons the id stays "", so myAction matches nothing.
     */
    public void mouseClicked(MouseEvent e) {
        String id = "";
        //处理左右键点击
        if (e.getButton() == MouseEvent.BUTTON1 || e.getButton() == MouseEvent.BUTTON3) {
            //写入id
            try {
                Method method = e.getSource().getClass().getMethod("getId", null);
                id = (String) method.invoke(e.getSource(), null);
            } catch (Exception e1) {
                LogClient.error(e1.getMessage());
                return;
            }
        }

        if (id.equalsIgnoreCase("tree_sysservice")) {

            //获得当前选中节点
            DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) sysServiceTree.getLastSelectedPathComponent();
            /* 根据点击事件，对接口树进行处理：
             *  1、单击，显示树节点对应信息
             *  2、双击，启动修改接口信息的窗口
             */
            if (e.getClickCount() == 1) {
                // The selection count is tested first, so selectedNode is not used when nothing is
                // selected. Only nodes below level 1 fill the card, while a right-click shows the
                // menu at the click point whatever is selected.
                if (sysServiceTree.getSelectionCount() > 0 && selectedNode.getLevel() > 1) {
                    //根据选择加载右边界面
                    setData4DispCard(sysServiceTree.getSelectedData());
                }
                //如果按的是右键，显示鼠标菜单
                if (e.getButton() == MouseEvent.BUTTON3) {
                    menu.show(sysServiceTree, e.getX(), e.getY());
                }
            } else if (e.getClickCount() == 2) {
                //根据双击事件，启动修改接口信息的窗口
                if (sysServiceTree.getRowForLocation(e.getX(), e.getY()) != -1) {
                    if (sysServiceTree.getSelectionCount() > 0 && sysServiceTree.getSelectedData() != null
                            && selectedNode.getLevel() > 1) {
                        new UISysServiceManageModify(Global.mainFrame, this, sysServiceTree);
                    }
                }
            }
        } else {
            myAction(id);
        }
    }


    /**
     * A null record clears the card, in the same way as the tree's delete path does.
     */
    public void setData4DispCard(XMLData seletedUserData) {
        if (seletedUserData != null) {
            sysServiceDispCard.setData(seletedUserData);
        } else {
            sysServiceDispCard.setData(null);
        }
    }


    //进行数据的处理,验证接口编号是否已经存在
    protected boolean isBillNoRuleCodeExist(String newBillNoRuleCode) {

        // Scans every record loaded in the tree, calling getData again on each pass. Each entry
        // must be a HashMap whose service_code is non-null, because equals is called on it.
        for (int i = 0; i < sysServiceTree.getData().size(); i++) {
            HashMap map = (HashMap) sysServiceTree.getData().get(i);
            String service_code = (String) map.get("service_code");
            if (service_code.equals(newBillNoRuleCode)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Registered only on the popup menu items, whose names match the button ids.
     */
    public void actionPerformed(ActionEvent e) {
        String id = ((JMenuItem) e.getSource()).getName();
        myAction(id);
    }
    /**
     * Ids are compared ignoring case; an unknown id does nothing.
     */
    public void myAction(String id){
        if (id.equalsIgnoreCase("btn_new")) {
            //接口新增
            new UISysServiceManageNew(Global.mainFrame, this, sysServiceTree);
        } else if (id.equalsIgnoreCase("btn_modify")) {
            //编辑节点
            //获得当前选中节点
            DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) sysServiceTree.getLastSelectedPathComponent();
            // Modification is allowed only for a selected node below level 1 that carries data.
            if (sysServiceTree.getSelectionCount() > 0 && selectedNode.getLevel() > 1 && sysServiceTree.getSelectedData() != null) {
                new UISysServiceManageModify(Global.mainFrame, this, sysServiceTree);
            } else {
                MessageBox msg = new MessageBox("此节点不允许修改操作！", 2, 1);
                msg.setVisible(true);
            }
        } else if (id.equalsIgnoreCase("btn_delete")) {
            //删除接口
            //获得当前选中节点
            DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) sysServiceTree.getLastSelectedPathComponent();
            if (sysServiceTree.getSelectionCount() > 0 && selectedNode.getLevel() > 1) {
                try {
                    MessageBox msg = new MessageBox("确定删除此接口？", 2, 3);
                    msg.setVisible(true);
                    // Any result other than 1 abandons the delete.
                    if (msg.result != 1) {
                        return;
                    }
                    //验证是否存在下级节点
                    if (selectedNode.getChildCount() > 0) {
                        //存在
                        MessageBox mg = new MessageBox("存在子节点，请先删除子节点再删除父节点!", 2, 1);
                        mg.setVisible(true);
                    } else {
                        //获得节点信息并删除
                        XMLData seletedData = sysServiceTree.getSelectedData();
                        // The service delete runs before the tree node is removed, so if it
                        // throws, the tree and card stay as they were and the catch block shows an
                        // error.
                        this.manage.deleteSysService(seletedData);
                        //删除树
                        sysServiceTree.deleteSelectedData();

                        sysServiceDispCard.setData(null);
                        sysServiceTree.updateUI();
                        MessageBox.msgBox(Global.mainFrame, "接口信息删除成功！", 2);
                        return;
                    }
                } catch (Exception ex) {
                    MessageBox msg = new MessageBox("删除数据失败，请检查!", 2, 1);
                    msg.setVisible(true);
                }
            } else {
                MessageBox msg = new MessageBox("此节点不允许删除操作！", 2, 1);
                msg.setVisible(true);
            }
        } else if (id.equalsIgnoreCase("btn_help")) {
            //帮助
            saop.help("com/milatec/pf/framework/systemmanager/autotask/ui/help.htm");
        }
    }
}
