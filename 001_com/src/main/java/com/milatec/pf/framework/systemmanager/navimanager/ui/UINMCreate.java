/*
 * A modal dialog that creates a new top-level navigation group. The constructor fetches the
 * INavigate service from a Spring bean factory and calls jbInit. jbInit builds the form from an
 * XML layout, pre-fills it from the tree's selected node and shows the dialog. Because the dialog
 * is modal, setVisible blocks until dispose is called. On the OK button, addNaviData validates the
 * input, completes the record and inserts it through the service; mouseClicked then adds a
 * root-level node for it and selects that node. Cancel simply closes the dialog.
 */
package com.milatec.pf.framework.systemmanager.navimanager.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FImageChooser;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.FTree;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.PfTreeNode;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.UITools;
import com.milatec.pf.dictionary.control.FCard;
import com.milatec.pf.framework.service.navimanager.DataCommandException;
import com.milatec.pf.framework.systemmanager.navimanager.ibs.INavigate;
import com.milatec.pf.util.BeanFactoryUtil;
import com.milatec.pf.util.Checker;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.UUIDRandom;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.springframework.beans.factory.BeanFactory;

/**
 * <p>
 * Title: 新建导航栏组对话框
 * </p>
 * <p>
 * Description: 新建导航栏组，并把它添加到导航树的根节点下。
 * </p>
 */
public class UINMCreate extends JDialog {
    private static final long serialVersionUID = 1L;

    private FPanel naviEditPanel = null;

    private FTree naviTree = null;

    /**
     * Set only after a successful insert in addNaviData. mouseClicked reads it to build the new
     * tree node, so it is null until then.
     */
    private XMLData xmlData = null;

    private FCard naviCard = null;

    /**
     * Used for the duplicate-code check in inputValidated.
     */
    private UINMMainPanel parentPanel = null;

    private INavigate naviService = null;

    private BeanFactory beanFactory = null;

    private static final String SERVICE_DEF_CONF_PATH = "com/milatec/pf/framework/systemmanager/navimanager/conf/naviconf.xml";

    private static final String FILE_NAME_XML_UI_NMCREATE = "com/milatec/pf/framework/systemmanager/navimanager/xml/NewModify.xml";

    /**
     * Control ids defined in the layout XML. The button ids are compared case-insensitively in
     * mouseClicked.
     */
    private static final String CARD_PANEL = "card_navi";

    private static final String ICON_CHOOSER = "navigate_icon";

    private static final String BTN_OK = "btn_ok";

    private static final String BTN_CANCEL = "btn_cancel";

    public UINMCreate(JFrame owner, UINMMainPanel panel, FTree naviTree) {
        super(owner, "\u65b0\u589e\u5bfc\u822a\u680f\u7ec4", true);
        this.naviTree = naviTree;
        this.parentPanel = panel;

        beanFactory = BeanFactoryUtil.getSpringBeanFactory(SERVICE_DEF_CONF_PATH);
        // The navigation service is looked up by bean name from the Spring configuration loaded
        // above.
        naviService = (INavigate) beanFactory.getBean("sys.sysNavigateService");

        // jbInit also shows the modal dialog, so this constructor returns only after the dialog is
        // closed.
        try {
            jbInit();
        } catch (Exception e) {
            LogClient.error(e.getMessage());
        }
    }

    /**
	 * 初始化功能组件.
	 */
    public void jbInit() {
        try {
            UIControlFactory control = new UIControlFactory(FILE_NAME_XML_UI_NMCREATE);
            naviEditPanel = (FPanel) control.createControl();
            getContentPane().add(naviEditPanel);

            naviCard = (FCard) naviEditPanel.getSubControl(CARD_PANEL);
            ((FImageChooser) naviCard.getSubControl(ICON_CHOOSER)).setVisible(false);

            // This local variable shadows the field. The selected node's data only pre-fills the
            // form: menu_id and disp_order are removed, and level_num and is_leaf are forced to
            // "0".
            XMLData xmlData = naviTree.getSelectedData();
            if (xmlData != null) {
                xmlData.remove("menu_id");
                xmlData.remove("disp_order");

                // 设置默认属性
                xmlData.remove("level_num");
                xmlData.put("level_num", "0");
                xmlData.remove("is_leaf");
                xmlData.put("is_leaf", "0");
                naviCard.setData(xmlData);
            }

            // Every button gets a RefMouseAdapter bound to this dialog.
            List listButton = UITools.getControlByType(this, "button");
            for (int i = 0; i < listButton.size(); i++) {
                ((FButton) listButton.get(i)).addMouseListener(new RefMouseAdapter(this));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            LogClient.error(ex.getMessage());
        }

        setResizable(false);
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Position uses 450x260 for centring but the size is 350x170. Example: on a 1920x1080
        // screen the dialog sits at (735, 410).
        setBounds((screenSize.width - 450) / 2, (screenSize.height - 260) / 2, 350, 170);

        // This is the last step because a modal setVisible blocks; everything above must be ready
        // before it.
        setVisible(true);
    }

    /**
	 * 响应鼠标事件.
	 * 
	 * @param event
	 *            java.awt.event.MouseEvent
	 */
    public void mouseClicked(java.awt.event.MouseEvent event) throws DataCommandException, SecurityException,
            NoSuchMethodException, IllegalArgumentException, IllegalAccessException, InvocationTargetException {
        // ctrlName stays empty for any button other than the left one, which then matches neither
        // id, so nothing happens. The control id is read through a reflective getId call; if that
        // fails, the error is logged and the click is ignored.
        String ctrlName = "";
        if (event.getButton() == MouseEvent.BUTTON1) {
            try {
                Method m = event.getSource().getClass().getMethod("getId", null);
                ctrlName = (String) m.invoke(event.getSource(), null);
            } catch (Exception e) {
                LogClient.error(e.getMessage());
                return;
            }
        }

        if (ctrlName.equalsIgnoreCase(BTN_OK)) {
            // A failed validation or insert leaves the dialog open so the user can correct the
            // input.
            if (addNaviData() == false)
                return;
            // The new node always goes directly under the root, using the record that addNaviData
            // stored in the field.
            DefaultMutableTreeNode rootTreeNode = (DefaultMutableTreeNode) naviTree.getModel().getRoot();

            String id = (String) xmlData.get("navigate_id"); 
            String code = (String) xmlData.get("navigate_code"); 
            String name = (String) xmlData.get("navigate_name"); 
            PfTreeNode pfTreeNode = new PfTreeNode();
            pfTreeNode.setShowContent(code + " " + name);
            pfTreeNode.setValue(id);
            pfTreeNode.setCustomerObject(this.xmlData);

            DefaultMutableTreeNode newNaviNode = new DefaultMutableTreeNode(pfTreeNode);
            rootTreeNode.add(newNaviNode);
            naviTree.updateUI();

            // The tree is refreshed first so that the new path can be scrolled to and selected.
            naviTree.scrollPathToVisible(new TreePath(newNaviNode.getPath()));
            naviTree.setSelectionPath(new TreePath(newNaviNode.getPath()));
            dispose();
        } else if (ctrlName.equalsIgnoreCase(BTN_CANCEL)) {
            dispose();
        }
    }

    /**
     * 把新增的数据更新的数据库中.
     * 
     * @return boolean
     * @exception DataCommandException
     */
    public boolean addNaviData() throws DataCommandException {
        // The record is rebuilt from the form at click time, so any pre-filled values the user
        // edited are used.
        XMLData xmlData = naviCard.getData();
        if (inputValidated(xmlData) == false) {
            return false;
        }

        // 自动生成导航栏组合的id
        xmlData.remove("navigate_id");
        // A new UUID always replaces any id that came with the form data.
        String newId = UUIDRandom.generate();
        xmlData.put("navigate_id", newId);

        // 规定它的级别为0
        xmlData.remove("level_num");
        xmlData.put("level_num", "0");

        // 规定它是否是末点为0
        xmlData.remove("is_leaf");
        xmlData.put("is_leaf", "0");

        // 角色id
        xmlData.remove("role_id");
        // Role and year come from the Global session values, so the group belongs to the current
        // role and year.
        xmlData.put("role_id", Global.getRoleId());

        xmlData.remove("set_year");
        xmlData.put("set_year", Global.getSetYear());

        // Removing the parent id marks the record as a root-level group.
        xmlData.remove("parent_navigate_id");
        DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) naviTree.getModel().getRoot();
        int orderNum = rootNode.getChildCount();
        xmlData.remove("disp_order");
        // The display order puts the group after the root's existing children. Example: a root
        // with 4 children gives "5".
        xmlData.put("disp_order", String.valueOf(orderNum + 1));
        
        try {
            naviService.insertData(xmlData);
        } catch (Exception ex) {
            // Any insert failure shows a message and returns false; the field and the tree stay
            // unchanged.
            MessageBox msgBox = new MessageBox("\u5bfc\u822a\u680f\u7ec4\u521b\u5efa\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5!", 2, 1);
            msgBox.setVisible(true);
            return false;
        }

        this.xmlData = xmlData;

        // The record is also handed to the tree through addData before mouseClicked adds the
        // visible node.
        naviTree.addData(xmlData);
        return true;
    }

    /**
     * 检验导航栏的编号和名称的有效性.
     * 
     * @param xmlData
     *            XMLData
     * @return boolean
     */
    private boolean inputValidated(XMLData xmlData) {
        // 检验导航栏编号的合法性
        String navigateCode = (String) xmlData.get("navigate_code");
        // Checks run in order: empty code, allowed characters, length a multiple of three,
        // duplicate code, then empty name. The first failure shows a message, focuses the
        // offending field and returns false.
        if (navigateCode == null || navigateCode.equals("")) {
            MessageBox msgBox = new MessageBox("\u5bfc\u822a\u680f\u7f16\u53f7\u4e0d\u80fd\u4e3a\u7a7a\uff01", 2, 1);
            msgBox.setVisible(true);
            ((FTextField) naviEditPanel.getSubControl("navigate_code")).setFocus();
            return false;
        }

        if (!Checker.isLogicalBusinessCode(navigateCode)) {
            MessageBox msgBox = new MessageBox("\u5bfc\u822a\u680f\u7f16\u53f7\u53ea\u5141\u8bb8\u5b57\u6bcd\u3001\u6570\u5b57\u3001\u4e2d\u6a2a\u6760-\u4ee5\u53ca\u4e0b\u6a2a\u6760_!", 2, 1);
            msgBox.setVisible(true);
            ((FTextField) naviEditPanel.getSubControl("navigate_code")).setFocus();
            return false;
        }

        int nLen = navigateCode.length();
        // Codes are made of three-character levels, matching the tree dialogs' parent rule.
        // Example: "001" or "001002" pass, while "0010" is rejected.
        if (nLen % 3 != 0) {
            MessageBox msgBox = new MessageBox("\u5bfc\u822a\u680f\u7f16\u53f7\u4e0d\u89c4\u8303,\u8bf7\u6309\u7167\u4e09\u4f4d\u4e00\u8282\u8f93\u5165\u5bfc\u822a\u680f\u7f16\u53f7!", 2, 1);
            msgBox.setVisible(true);
            ((FTextField) naviEditPanel.getSubControl("navigate_code")).setFocus();
            return false;
        }

        // 检验是否存在相同的导航栏编号
        if (parentPanel.isNaviCodeExist(navigateCode) == true) {
            MessageBox msgBox = new MessageBox("\u5df2\u7ecf\u5b58\u5728\u76f8\u540c\u7684\u5bfc\u822a\u680f\u7f16\u53f7\uff01", 2, 1);
            msgBox.setVisible(true);
            ((FTextField) naviEditPanel.getSubControl("navigate_code")).setFocus();
            return false;
        }

        // 检验导航栏名称的合法性
        String navigateName = (String) xmlData.get("navigate_name");
        if (navigateName == null || navigateName.equals("")) {
            MessageBox msgBox = new MessageBox("\u5bfc\u822a\u680f\u540d\u79f0\u4e0d\u80fd\u4e3a\u7a7a\uff01", 2, 1);
            msgBox.setVisible(true);
            ((FTextField) naviEditPanel.getSubControl("navigate_name")).setFocus();
            return false;
        }

        return true;
    }

}
