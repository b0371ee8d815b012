/*
 * Modal dialog that edits the navigation entry currently selected in a tree and writes the change
 * through a navigation service bean resolved from a Spring bean factory. The constructor resolves
 * the service first, then jbInit builds the form from an XML layout, loads the selected row into
 * the card, wires the OK and cancel buttons back to this object and shows the dialog. Pressing OK
 * runs validation, the service update and the tree relabel in that order. oldXmlData keeps the row
 * as it was when the dialog opened, so the uniqueness check can skip a code the user left
 * unchanged.
 */
package com.milatec.pf.framework.systemmanager.navimanager.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FImageChooser;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.FTree;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.PfTreeNode;
import com.milatec.pf.control.RefActionListener;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.dictionary.control.FCard;
import com.milatec.pf.framework.systemmanager.navimanager.ibs.INavigate;
import com.milatec.pf.util.BeanFactoryUtil;
import com.milatec.pf.util.Checker;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.KeyStroke;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.springframework.beans.factory.BeanFactory;

public class UINMModify extends JDialog {
    private static final long serialVersionUID = 1L;
    private FPanel naviEditPanel = null;

    private FCard card = null;

    private UINMMainPanel parentPanel = null;

    private FTree naviTree = null;

    private INavigate naviService = null;

    private BeanFactory beanFactory = null;

    /**
     * Row as selected when the dialog opened; inputValidated compares its navigate_code with the
     * edited code.
     */
    private XMLData oldXmlData = null;

    /**
     * Set only after a successful update in modifyNavi; mouseClicked reads the new code and name
     * from it to relabel the tree node.
     */
    private XMLData newXmlData = null;

    /**
     * Chosen by the caller; when true, jbInit hides the icon chooser.
     */
    private boolean isForNaviGroup = false;

    public UINMModify(JFrame frame, UINMMainPanel parentPanel, FTree naviTree, boolean isForNaviGroup) {
        // The true flag makes the dialog modal, so the setVisible(true) call at the end of jbInit
        // blocks until the dialog is disposed.
        super(frame, true);
        this.parentPanel = parentPanel;
        this.naviTree = naviTree;
        this.isForNaviGroup = isForNaviGroup;
        beanFactory = BeanFactoryUtil.getSpringBeanFactory("com/milatec/pf/framework/systemmanager/navimanager/conf/naviconf.xml");
        naviService = (INavigate) beanFactory.getBean("sys.sysNavigateService");
        try {
            // jbInit catches its own control-building errors and still sizes and shows the dialog,
            // so this handler only sees failures outside that inner block.
            jbInit();
        } catch (Exception e) {
            LogClient.error(e.getMessage());
        }
    }

    public void jbInit() {
        try {
            UIControlFactory factory = new UIControlFactory("com/milatec/pf/framework/systemmanager/navimanager/xml/NewModify.xml");
            naviEditPanel = (FPanel) factory.createControl();
            getContentPane().add(naviEditPanel);
            setTitle("修改导航栏信息");
            card = (FCard) naviEditPanel.getSubControl("card_navi");
            //导航栏组不显示图标
            if (isForNaviGroup) {
                FImageChooser icon = (FImageChooser) card.getSubControl("navigate_icon");
                icon.setVisible(false);
            }
            card.setData(naviTree.getSelectedData());
            this.oldXmlData = naviTree.getSelectedData();

            FButton btn_ok = (FButton) naviEditPanel.getSubControl("btn_ok");
            // Enter pressed anywhere in the focused dialog is routed to this object, in addition
            // to mouse clicks on the OK button.
            btn_ok.registerKeyboardAction(new RefActionListener(this), KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, false), JComponent.WHEN_IN_FOCUSED_WINDOW);
            btn_ok.addMouseListener(new RefMouseAdapter(this));
            FButton btn_cancel = (FButton) naviEditPanel.getSubControl("btn_cancel");

            btn_cancel.addMouseListener(new RefMouseAdapter(this));
        } catch (Exception e) {
            LogClient.error(e.getMessage());
        }
        setResizable(false);
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Centres a fixed 450x260 window; on a 1920x1080 screen the origin is (735, 410).
        setBounds((screenSize.width - 450) / 2, (screenSize.height - 260) / 2, 450, 260);
        setVisible(true);

    }

    /**
     * The clicked component's id comes from calling its getId method reflectively. Only a left
     * click fills id, so other mouse buttons leave it empty and nothing happens. If the reflective
     * call fails, the error is logged and the click is ignored.
     */
    public void mouseClicked(MouseEvent e) {
        String id = "";
        if (e.getButton() == MouseEvent.BUTTON1) {
            try {
                Method m = e.getSource().getClass().getMethod("getId", null);
                id = (String) m.invoke(e.getSource(), null);
            } catch (Exception e1) {
                LogClient.error(e1.getMessage());
                return;
            }
        }
        // The dialog stays open when modifyNavi fails, so the user can correct the input and press
        // OK again.
        if (id.equalsIgnoreCase("btn_ok")) {
            if (!modifyNavi()) {
                return;
            }

            String newNaviCode = (String) newXmlData.get("navigate_code");
            String newNaviName = (String) newXmlData.get("navigate_name");
            // The node is relabelled as code, space, name; for example, code 001002 and name
            // Reports give "001002 Reports".
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) naviTree.getLastSelectedPathComponent();
            //将选中节点对象取出，并进行修改
            PfTreeNode newPfNode = (PfTreeNode) node.getUserObject();
            newPfNode.setShowContent(newNaviCode + " " + newNaviName);
            //将修改完成后的节点项选中
            naviTree.scrollPathToVisible(new TreePath(node.getPath()));
            naviTree.setSelectionPath(new TreePath(node.getPath()));
            //更新导航栏树
            naviTree.updateUI();

            this.dispose();
        } else if (id.equalsIgnoreCase("btn_cancel")) {
            this.dispose();
        }
    }

    /**
     * Reads the edited card data, validates it and persists it via naviService.updateData. Only
     * after that succeeds does it push the data into the tree's selected row and record it in
     * newXmlData. It returns false without touching the tree when validation fails or the update
     * throws.
     */
    public boolean modifyNavi() {
        //从card卡片中获取导航栏录入数据
        XMLData newCardData = card.getData();

        //输入验证
        if (!inputValidated(newCardData)) {
            return false;
        }

        try {
            //更新修改后数据到数据库
            naviService.updateData(newCardData);
        } catch (Exception ex) {
            MessageBox msg = new MessageBox("修改导航栏组失败，请检查!", 2, 1);
            msg.setVisible(true);
            return false;
        }
        //更新树图
        naviTree.updateSelectedData(newCardData);
        newXmlData = newCardData;
        return true;
    }

    /**
     * Checks run in a fixed order: code present, code accepted by Checker.isLogicalBusinessCode,
     * code length a multiple of three, code unique unless unchanged, then name present. The first
     * failure shows a message, focuses the field concerned and returns false.
     */
    private boolean inputValidated(XMLData newCardData) {
        //从card对象中取出值
        Object obj = newCardData.get("navigate_code");
        String naviCode = "";
        String naviName = "";
        if (obj != null) {
            naviCode = (String) obj;
        }

        //对导航栏编码是否为空判断
        if (naviCode == null || naviCode.equals("")) {
            MessageBox msg = new MessageBox("导航栏编号不能为空！", 2, 1);
            msg.setVisible(true);
            FTextField textField = (FTextField) naviEditPanel.getSubControl("navigate_code");
            textField.setFocus();
            return false;
        }
        if (!Checker.isLogicalBusinessCode(naviCode)) {
            MessageBox msg = new MessageBox("导航栏编号只允许字母、数字、中横杠-以及下横杠_!", 2, 1);
            msg.setVisible(true);
            FTextField textField = (FTextField) naviEditPanel.getSubControl("navigate_code");
            textField.setFocus();

            return false;
        }

        // Codes are taken in three-character sections. For example, "001002" has length 6 and
        // passes, while "0010" has length 4 and fails because 4 % 3 = 1.
        if (naviCode.length() % 3 != 0) {
            MessageBox msg = new MessageBox("导航栏编号不规范,请按照三位一节输入导航栏编号!", 2, 1);
            msg.setVisible(true);
            FTextField textField = (FTextField) naviEditPanel.getSubControl("navigate_code");
            textField.setFocus();

            return false;
        }
        //判断是否存在相同的编号（现针对系统中导航栏编号的唯一性作了该处判断）
        String oldNaviCode = (String) oldXmlData.get("navigate_code");
        // Uniqueness is checked only for a changed code; otherwise the entry's own code would be
        // reported as a duplicate.
        if (!oldNaviCode.equals(naviCode)) {
            if (parentPanel.isNaviCodeExist(naviCode)) {
                MessageBox msg = new MessageBox("已经存在相同的导航栏编号！", 2, 1);
                msg.setVisible(true);
                FTextField textField = (FTextField) naviEditPanel.getSubControl("navigate_code");
                textField.setFocus();
                return false;
            }
        }
        obj = newCardData.get("navigate_name");
        if (obj != null) {
            naviName = (String) obj;
        }
        if (naviName == null || naviName.equals("")) {
            MessageBox msg = new MessageBox("导航栏名称不能为空！", 2, 1);
            msg.setVisible(true);
            FTextField textField = (FTextField) naviEditPanel.getSubControl("navigate_name");
            textField.setFocus();
            return false;
        }
        return true;
    }

}
