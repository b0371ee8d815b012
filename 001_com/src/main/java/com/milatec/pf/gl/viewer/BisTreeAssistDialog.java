/*
 * A tree assist dialog that adds a "新增(A)" button to the inherited panel; the button opens a
 * BisInput window owned by this dialog. The button is shown only when the system parameter bis_add
 * is "1". The dialog also holds a parameter map and a rule value class name, which
 * BisTreeAssistInput.getAssistDialog pushes in each time it hands the dialog out. Every
 * constructor sets isCheck and refModel, where it receives them, before calling initData.
 */
package com.milatec.pf.gl.viewer;

import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.assist.AbstractTreeAssitDialog;
import com.milatec.pf.util.BeanFactoryUtil;
import com.milatec.pf.util.paramanage.IParaManage;

import java.awt.Frame;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashMap;

import javax.swing.JButton;
import javax.swing.JDialog;

import org.springframework.beans.factory.BeanFactory;

public class BisTreeAssistDialog extends AbstractTreeAssitDialog {
    /**
     * Replaced as a whole by setParaMap rather than merged; the input control passes the map built
     * by its latest search-condition step.
     */
    private HashMap paraMap = new HashMap();

    private JButton btEdit = new JButton();
    
    /**
     * Empty by default and only changed through setRuleValueClass.
     */
    private String ruleValueClass = "";

    public BisTreeAssistDialog() {
        initData();
    }

    /**
     * isCheck and refModel are assigned before initData so that initialization already sees the
     * check mode and model.
     */
    public BisTreeAssistDialog(Frame owner, String title, boolean isCheck, BisTreeAssistRefModel _refModel) {
        super(owner, title, true);
        setTitle(title);
        this.isCheck = isCheck;
        this.refModel = _refModel;
        initData();
    }

    public BisTreeAssistDialog(Frame owner, String title, boolean isCheck) {
        super(owner, true);
        setTitle(title);
        this.isCheck = isCheck;
        initData();
    }

    public BisTreeAssistDialog(Frame owner, String title) {
        super(owner, title);
        initData();
    }

    public BisTreeAssistDialog(JDialog parent, String title, boolean chk, BisTreeAssistRefModel _refModel) {
        super(parent, title);
        this.isCheck = chk;
        this.refModel = _refModel;
        initData();
    }

    public BisTreeAssistDialog(JDialog parent, String title, boolean chk) {
        super(parent, title);
        this.isCheck = chk;
        initData();
    }

    public BisTreeAssistDialog(JDialog parent, String title) {
        super(parent, title);
        initData();
    }

    private static final long serialVersionUID = -1936851232045483443L;

    /**
     * 组件初始化(编辑树，点击编辑按钮弹出树编辑界面
     *
     * @throws Exception
     */
    protected void jbInit() throws Exception {
        super.jbInit();
        // A new button is created each time jbInit runs, replacing the instance made at the field
        // declaration.
        btEdit = new JButton();
        btEdit.setText("新增(A)");
        btEdit.setMnemonic(KeyEvent.VK_A);
        // Placed at x 115, y 288 with size 60 by 23 inside panel1, with zero margins so the label
        // fits the narrow width.
        btEdit.setBounds(new Rectangle(115, 288, 60, 23));
        btEdit.setMargin(new Insets(0, 0, 0, 0));
        btEdit.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btEdit_actionPerformed(e);
            }
        });
        btEdit.addMouseListener(new MouseAdapter() {

            @Override
            public void mousePressed(MouseEvent e) {
                if(e.getClickCount()==2){
                    return ;
                }
            super.mousePressed(e);
            }
            
        });
        BeanFactory parafactory = null;
        // The parameter service is fetched from the Spring bean factory for this one lookup.
        parafactory = BeanFactoryUtil
                .getSpringBeanFactory("com/milatec/pf/util/paramanage/paramanage.xml");
        IParaManage ipara = (IParaManage) parafactory
                .getBean("sys.paraManService");

        // A missing parameter yields "", so the button stays hidden unless the value is "1"; for
        // example "0" or an unset parameter both hide it.
        String bis_add = ipara.getPara("bis_add", "");

        if (!bis_add.equalsIgnoreCase("1"))
            btEdit.setVisible(false);
        // Inserted at index 0 of panel1's children.
        panel1.add(btEdit, null, 0);

    }

    public BisTreeRefModel getModel() {
        // Throws ClassCastException if the current refModel is not a BisTreeRefModel.
        return (BisTreeRefModel) this.refModel;
    }

    /**
     * 功能：编辑树的按钮执行动作
     *
     * @see <p>
     *      说明：调用树编辑的窗口
     * @param e
     */
    void btEdit_actionPerformed(ActionEvent e) {
        try {
            // If building or showing the window throws, the exception message is shown in a
            // MessageBox and nothing else happens.
            BisInput bisTreeInput = new BisInput(this);
            bisTreeInput.setVisible(true);
        } catch (Exception er) {
            new MessageBox(er.getMessage(), 2, 1).show();
            return;
        }
    }

    public void setParaMap(HashMap paraMap) {
        this.paraMap = paraMap;
    }

    public HashMap getParaMap() {
        return paraMap;
    }

    public String getRuleValueClass() {
        return ruleValueClass;
    }

    public void setRuleValueClass(String ruleValueClass) {
        this.ruleValueClass = ruleValueClass;
    }

}
