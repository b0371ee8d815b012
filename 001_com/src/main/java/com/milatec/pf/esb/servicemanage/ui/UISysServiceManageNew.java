/*
 * A modal dialog for adding a service interface record. Construction loads the service bean,
 * builds the form from an XML layout, fills the application-module combo box, copies the tree's
 * current selection into the form, wires the buttons and then shows itself. When OK is pressed,
 * the form data goes through checkValue, is saved through manage, and is then inserted as a new
 * node into the tree passed in. That new record is also pushed to the parent panel's display card
 * before the dialog closes. The dialog changes both the shared tree and the parent panel it was
 * given.
 */
package com.milatec.pf.esb.servicemanage.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.FTree;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.PfTreeNode;
import com.milatec.pf.control.RefActionListener;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.UITools;
import com.milatec.pf.dictionary.control.FCard;
import com.milatec.pf.esb.servicemanage.ibs.IServiceManage;
import com.milatec.pf.framework.systemmanager.sysapp.ui.UISysAppOperation;
import com.milatec.pf.util.BeanFactoryUtil;
import com.milatec.pf.util.Tools;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.List;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.KeyStroke;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.springframework.beans.factory.BeanFactory;

public class UISysServiceManageNew extends JDialog {

    private static final long serialVersionUID = 1L;
    /**
     * Looked up from the Spring bean factory in jbInit; only the OK handler uses it, to save the
     * record.
     */
    private IServiceManage manage = null;
    private FPanel panel_sysservicemanage = null;
    private FCard card_addservice = null;
    private FTree service_tree = null;
    private FButton btn_ok = null;
    private FButton btn_cancel = null;

    /**
     * checkValue reads the application module from this combo box, not from the card's data.
     */
    private FComboBox sysid = null;

    /**
     * Used for the duplicate-code check and to refresh the display card after a save.
     */
    private UISysServiceManagePanel parentPanel = null;

    private UISysAppOperation uiSysAppOperation = new UISysAppOperation();


    /**
     * Because jbInit ends with setVisible(true) on a modal dialog, this constructor blocks until
     * the dialog is disposed.
     */
    public UISysServiceManageNew(JFrame frame, UISysServiceManagePanel parentPanel, FTree tree) {
        super(frame, "新增接口", true);

        this.service_tree = tree;
        this.parentPanel = parentPanel;

        try {
            //初始化
            jbInit();

        } catch (Exception e) {
            LogClient.error(e.getMessage());
        }
    }

    /**
     * The order of steps matters: doEvent needs btn_ok and btn_cancel already looked up, or
     * addActionListener is called on null. Any exception inside the try is only logged, and the
     * window is still sized and shown.
     */
    public void jbInit() {
        try {
            //初始化服务
            BeanFactory userFactory = BeanFactoryUtil
                    .getBeanFactory("com/milatec/pf/esb/servicemanage/conf/serviceManageConf.xml");
            manage = (IServiceManage) userFactory.getBean("esb.serviceManageService");

            //初始化窗口
            UIControlFactory factory = new UIControlFactory("com/milatec/pf/esb/servicemanage/xml/UISysServiceManageNew.xml", true);
            panel_sysservicemanage = (FPanel) factory.createControlById("panel_sysservicemanage");
            //加载进窗口中
            this.getContentPane().setLayout(new java.awt.BorderLayout());
            this.getContentPane().add(panel_sysservicemanage, BorderLayout.CENTER);
            //获得卡片以便于赋值
            card_addservice = (FCard) panel_sysservicemanage.getSubControl("card_addservice");

            //组装应用模块下拉列表的值
            sysid = (FComboBox) panel_sysservicemanage.getSubControl("sys_id");
            // Element 0 is cast to a Vector and element 1 to a String[] for setRefModel; when the
            // result is null, the combo box gets no model.
            Object[] userSyslist = uiSysAppOperation.getAllSysAppforFComboBox();
            if (userSyslist != null) {
                sysid.setRefModel((Vector) userSyslist[0], (String[]) userSyslist[1]);
            }
            // The form starts with the values of the record selected in the tree.
            card_addservice.setData(service_tree.getSelectedData());

            //获得所有按钮
            List btn = UITools.getControlByType(this, "button");
            // Each button's mouse events go to a RefMouseAdapter bound to this dialog.
            int btnsize = btn.size();
            //为所有按钮添加鼠标监听
            for (int i = 0; i < btnsize; i++) {
                ((FButton) btn.get(i)).addMouseListener(new RefMouseAdapter(this));
            }
            //获得按钮并定义快捷方式
            btn_ok = (FButton) panel_sysservicemanage.getSubControl("btn_ok");
            btn_cancel = (FButton) panel_sysservicemanage.getSubControl("btn_cancel");
            btn_ok.setMnemonic('O');
            btn_cancel.setMnemonic('C');

            // Called only after the button lookups. The Enter key registered next fires btn_ok's
            // RefActionListener anywhere in the focused window.
            doEvent();
            //增加回车事件
            btn_ok.registerKeyboardAction(new RefActionListener(this),
                    KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, false),
                    JComponent.WHEN_IN_FOCUSED_WINDOW);


        } catch (Exception e) {
            LogClient.error(e.getMessage());
        }
        // These steps run even when setup failed, so a partly built dialog can still appear.
        this.setResizable(false);
        this.setSize(400, 300);
        Tools.centerWindow(this);
        this.setVisible(true);
    }

    /**
     * Each call adds another listener to each button, so it must run only once.
     */
    public void doEvent() {
        //保存接口信息
        btn_ok.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                try {
                    //获得数据并进行判断
                    XMLData serviceInfoArr = card_addservice.getData();
                    // checkValue has already shown a message and focused the bad field; returning
                    // keeps the dialog open for correction.
                    if (!checkValue(serviceInfoArr)) {
                        return;
                    }

                    // Saving comes before the tree update, so a failed save goes to the catch
                    // block, leaves the tree unchanged and keeps the dialog open.
                    manage.saveorUpdateSysService(serviceInfoArr);
                    updateUserTree(serviceInfoArr);

                    // The dialog closes only after both the save and the tree update succeed.
                    dispose();

                } catch (Exception ex) {
                    ex.printStackTrace();
                    MessageBox msg = new MessageBox("创建数据失败，请检查!", 2, 1);
                    msg.setVisible(true);
                }
            }
        });
        //取消按钮
        btn_cancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });
    }


    //添加子节点
    private void updateUserTree(XMLData serviceInfoArr) {
        //获得根节点
        DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) service_tree.getModel().getRoot();

        // Builds a tree node for the saved record and attaches it under its module's node. It then
        // selects and scrolls to the node and refreshes the parent panel's display card.
        PfTreeNode pfNode = new PfTreeNode();
        // Calling toString requires each of these keys to be present. service_url is cast instead,
        // so it may be null.
        String code = serviceInfoArr.get("service_code").toString();
        String jndiname = serviceInfoArr.get("service_jndiname").toString();
        String name = serviceInfoArr.get("service_name").toString();
        String interfacec = serviceInfoArr.get("service_interfaceclass").toString();
        String url = (String) serviceInfoArr.get("service_url");
        String type = serviceInfoArr.get("service_type").toString();
        String wedl = serviceInfoArr.get("service_wedl").toString();
        String sys_id = serviceInfoArr.get("sys_id").toString();

        //添加树节点
        pfNode.setShowContent(code + " " + name);
        // The node shows code and name; for example, code 001002 and name Foo are displayed as
        // "001002 Foo". The full record is kept as the customer object.
        pfNode.setValue(code + " " + jndiname + " " + name + " " + interfacec + " " + url + " " + type + " " + wedl + "" + sys_id);

        pfNode.setCustomerObject(serviceInfoArr);
        //创建新建的树节点
        DefaultMutableTreeNode newUserNode = new DefaultMutableTreeNode(pfNode);
        // The module node is found by the code sys_id + "000"; for example, sys_id "12" looks up
        // "12000". If no such node exists, the new node goes under the root.
        DefaultMutableTreeNode parentNode = service_tree.getParentNodeByChildCode(sys_id + "000");
        if (parentNode == null) {
            parentNode = rootNode;
        }

        //加入子节点
        parentNode.add(newUserNode);

        // DefaultMutableTreeNode.add does not notify the tree model, so updateUI is what makes the
        // new node appear.
        service_tree.updateUI();
        service_tree.scrollPathToVisible(new TreePath(newUserNode.getPath()));
        //设置新选中的节点
        service_tree.setSelectionPath(new TreePath(newUserNode.getPath()));
        //刷新右边事件的卡片
        parentPanel.setData4DispCard(serviceInfoArr);
        // Repaints the parent panel after its display card is refreshed.
        parentPanel.updateUI();

    }

    //进行数据的处理
    private boolean checkValue(XMLData inputData) {
        //判断接口编号的合法性
        String code = inputData.get("service_code").toString();
        // A blank code is rejected. The length must then be a multiple of three: "001002" (6)
        // passes, and "0012" (4) is rejected.
        if (code == null || code.equals("")) {
            MessageBox msg = new MessageBox("接口编号不能为空！", 2, 1);
            msg.setVisible(true);
            ((FTextField) card_addservice.getSubControl("service_code")).setFocus();
            return false;
            //验证只能读取3的倍数的节点
        } else if (code.length() % 3 != 0) {
            MessageBox msg = new MessageBox("接口编号不规范,请按照三位一节输入接口编号!", 2, 1);
            msg.setVisible(true);
            ((FTextField) card_addservice.getSubControl("service_code")).setFocus();
            return false;
        }
        //判断节点是否已经存在
        else if (parentPanel.isBillNoRuleCodeExist(code)) {
            //当前路径下已经存在
            MessageBox msg = new MessageBox("已经存在相同的接口编号！", 1, 1);
            // The duplicate check runs against every record loaded in the panel's tree, not only
            // the target module's branch.
            msg.setVisible(true);
            ((FTextField) card_addservice.getSubControl("service_code")).setFocus();
            return false;
        }
        //接口名称
        String interfacename = inputData.get("service_name").toString();
        if (interfacename == null || interfacename.equals("")) {
            MessageBox msg = new MessageBox("接口名称不能为空！", 2, 1);
            msg.setVisible(true);
            ((FTextField) card_addservice.getSubControl("service_name")).setFocus();
            return false;
        }

        String jndiname = inputData.get("service_jndiname").toString();
        if (jndiname == null || jndiname.equals("")) {
            MessageBox msg = new MessageBox("JNDI不能为空！", 2, 1);
            msg.setVisible(true);
            ((FTextField) card_addservice.getSubControl("service_jndiname")).setFocus();
            return false;
        }

        String interfacec = inputData.get("service_interfaceclass").toString();
        if (interfacec == null || interfacec.equals("")) {
            MessageBox msg = new MessageBox("接口类不能为空！", 2, 1);
            msg.setVisible(true);
            ((FTextField) card_addservice.getSubControl("service_interfaceclass")).setFocus();
            return false;
        }
        // The URL is cast rather than converted with toString, matching how updateUserTree reads
        // it.
        String url = (String) inputData.get("service_url");
        if (url == null || url.equals("")) {
            MessageBox msg = new MessageBox("接口地址不能为空！", 2, 1);
            msg.setVisible(true);
            ((FTextField) card_addservice.getSubControl("service_url")).setFocus();
            return false;
        }

        String type = inputData.get("service_type").toString();
        if (type == null || type.equals("")) {
            MessageBox msg = new MessageBox("接口类型不能为空！", 2, 1);
            msg.setVisible(true);
            ((FTextField) card_addservice.getSubControl("service_type")).setFocus();
            return false;
        }


        // Unlike the earlier checks, this failure sets focus on no field, since the value comes
        // from the combo box.
        String sysidvalue = (String) sysid.getValue();
        if (sysidvalue == null || sysidvalue.equals("")) {
            MessageBox msg = new MessageBox("应用模块不能为空！", 2, 1);
            msg.setVisible(true);
            return false;
        }
        // Every required field is filled in, and the code passed the length and uniqueness rules.
        return true;
    }
}
