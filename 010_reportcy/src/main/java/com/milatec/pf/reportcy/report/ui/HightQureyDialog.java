/*
 * Builds a modal 600×450 detail advanced-query dialog, centred on its owner, whose content pane
 * holds a single text field in the north. showWindow stores the candidate parameter list in a
 * static field before it constructs the dialog. The constructor's initComponents call then reads
 * that list through initizeItem, so the list must be set first. The panel builders each put a
 * label above one input: a combo box of parameter names and display names, a combo box of
 * comparison operators, or a free text field for the value.
 */
package com.milatec.pf.reportcy.report.ui;

import com.milatec.pf.control.FTextField;
import com.milatec.pf.reportcy.report.utils.FComboBox;
import com.milatec.pf.reportcy.summary.iface.paras.IParameter;
import com.fr.base.core.GUICoreUtils;
import com.fr.dialog.BaseDialog;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * 明细-----高级查询设置面板
 * 
 */
public class HightQureyDialog extends BaseDialog
{

    private static final long serialVersionUID = -8264140397076763074L;
    /**
     * Static so that showWindow can pass the list to the constructor before an instance exists;
     * every instance shares it, and each showWindow call replaces it.
     */
    private static List paramList = new ArrayList();
    private Vector itemVector;
    private String[] itemName;

    /**
     * @param owner
     */
    public HightQureyDialog(Frame owner)
    {
        super(owner);
        initComponents();
    }

    /**
     * @param owner
     */
    public HightQureyDialog(Dialog owner)
    {
        super(owner);
        initComponents();
    }

    /**
     * 显示窗口的静态方法
     * 
     * @param window
     * @param paraList
     *            备选的参数数据,是IParameter的列表对象.
     * @return
     */
    public static HightQureyDialog showWindow(Window window, List paraList)
    {
        paramList = paraList;
        // A Frame owner uses the Frame constructor; any other Window is cast to Dialog.
        if (window instanceof Frame)
        {
            return new HightQureyDialog((Frame) window);
        }
        else
        {
            return new HightQureyDialog((Dialog) window);
        }
    }

    /**
     * 初始化本插件的组件.
     */
    public void initComponents()
    {
        initizeItem();
        this.setTitle("明细高级查询");
        JPanel panel = (JPanel) getContentPane();
        panel.setLayout(new BorderLayout());
        // 高级查询控件占位
        JTextField jtf = new JTextField();
        panel.add(jtf, BorderLayout.NORTH);
        this.setSize(600, 450);
        this.setModal(true);
        GUICoreUtils.setWindowCenter(this.getOwner(), this);
    }

    /**
     * 获得参数项的panel
     * 
     * @return
     */
    public JPanel getItemPanel()
    {
        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());
        JLabel label = new JLabel("查询项目");
        panel.add(label, BorderLayout.NORTH);
        FComboBox fcb = new FComboBox();
        // itemVector holds the parameter names and itemName the matching display names, both
        // filled by initizeItem during construction.
        fcb.setRefModel(itemVector, itemName);
        panel.add(fcb, BorderLayout.CENTER);
        return panel;
    }

    /**
     * 比较符的panel
     */
    public JPanel getComparePanel()
    {
        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());
        JLabel label = new JLabel("比较符");
        panel.add(label, BorderLayout.NORTH);
        FComboBox fcb = new FComboBox();
        // The operators appear in the same order as COMPARE_TYPE.
        fcb.setRefModel(getCompVector());
        panel.add(fcb, BorderLayout.CENTER);
        return panel;
    }

    public JPanel getItemValuePanel()
    {
        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());
        JLabel label = new JLabel("项目值");
        panel.add(label, BorderLayout.NORTH);
        FTextField ftf = new FTextField();
        panel.add(ftf, BorderLayout.CENTER);
        return panel;
    }

    /**
     * 初始化备选参数
     */
    private void initizeItem()
    {
        /* 取参数项的个数 */
        int lenght = paramList.size();
        // itemName is sized to the whole list, so slot i lines up with paramList index i.
        itemName = new String[lenght];
        itemVector = new Vector();
        for (int i = 0; i < lenght; i++)
        {
            Object object = paramList.get(i);
            // Only IParameter entries contribute: getName goes into itemVector and getChName into
            // itemName[i]. Any other entry leaves itemName[i] null and adds nothing to itemVector.
            if (object instanceof IParameter)
            {
                IParameter pb = (IParameter) object;
                String name = pb.getName();
                String displayName = pb.getChName();
                itemVector.add(name);
                itemName[i] = displayName;
            }
        }
    }

    private Vector getCompVector()
    {
        Vector vc = new Vector();
        // Copies the operators one by one into a new Vector, so the combo box model never holds
        // the shared static array.
        for (int i = 0; i < COMPARE_TYPE.length; i++)
        {
            vc.add(COMPARE_TYPE[i]);
        }
        return vc;
    }

    public static final String[] COMPARE_TYPE = { "=", "!=", ">=", "<=", ">", "<", "IN", "LIKE", ">=<=" };
}
