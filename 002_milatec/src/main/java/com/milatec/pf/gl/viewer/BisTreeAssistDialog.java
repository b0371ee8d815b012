/*
 * Tree assistant dialog for choosing budget items, with an extra 新增(A) button that opens BisInput.
 * Every constructor ends in initData. The button is built in jbInit and shown only when the user
 * parameter bis_add is "1". The dialog also carries a parameter map whose mb_id, en_id and bi_id
 * entries BisInput reads to prefill and scope its form. After inserting, BisInput calls getModel,
 * getRefModel and initData on it.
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
import java.util.HashMap;

import javax.swing.JButton;
import javax.swing.JDialog;

import org.springframework.beans.factory.BeanFactory;

public class BisTreeAssistDialog extends AbstractTreeAssitDialog
{
    /**
     * Starts empty, so BisInput finds no ids unless setParaMap is called before the add button is
     * pressed.
     */
    private HashMap paraMap = new HashMap();
    private static final long serialVersionUID = -1936851232045483443L;

    private JButton btEdit = new JButton();

    public BisTreeAssistDialog()
    {
        initData();
    }

    public BisTreeAssistDialog(Frame frame, String title, boolean isCheck,
            BisTreeAssistRefModel _refModel)
    {
        super(frame, title, true);
        setTitle(title);
        this.isCheck = isCheck;
        refModel = _refModel;
        initData();
    }

    public BisTreeAssistDialog(Frame frame, String title, boolean isCheck)
    {
        super(frame, true);
        setTitle(title);
        this.isCheck = isCheck;
        initData();
    }

    public BisTreeAssistDialog(Frame frame, String title)
    {
        super(frame, title);
        initData();
    }

    public BisTreeAssistDialog(JDialog dialog, String title, boolean isCheck,
            BisTreeAssistRefModel _refModel)
    {
        super(dialog, title);
        this.isCheck = isCheck;
        refModel = _refModel;
        initData();
    }

    public BisTreeAssistDialog(JDialog dialog, String title, boolean isCheck)
    {
        super(dialog, title);
        this.isCheck = isCheck;
        initData();
    }

    public BisTreeAssistDialog(JDialog dialog, String title)
    {
        super(dialog, title);
        initData();
    }

    protected void jbInit() throws Exception
    {
        super.jbInit();

        btEdit = new JButton();
        btEdit.setText("新增(A)");
        btEdit.setMnemonic(KeyEvent.VK_A);
        // Fixed position inside the inherited panel1; adding at index 0 puts it first in the
        // panel's child order.
        btEdit.setBounds(new Rectangle(115, 288, 60, 23));
        btEdit.setMargin(new Insets(0, 0, 0, 0));
        btEdit.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                btEdit_actionPerformed(e);
            }
        });

        btEdit.addMouseListener(new HoverCursorAdapter(this));
        BeanFactory parafactory = null;
        parafactory = BeanFactoryUtil.
                getSpringBeanFactory("com/milatec/pf/util/paramanage/paramanage.xml");
        IParaManage ipara = (IParaManage) parafactory.
                getBean("sys.paraManService");
        String bis_add = ipara.getPara("bis_add", "");
        // Any value other than "1", including the empty default, hides the button.
        if (!bis_add.equalsIgnoreCase("1"))
        {
            btEdit.setVisible(false);
        }

        panel1.add(btEdit, null, 0);
    }

    public BisTreeRefModel getModel()
    {
        // Casts the inherited refModel, so it must hold a BisTreeRefModel at run time or a
        // ClassCastException is thrown.
        return (BisTreeRefModel) refModel;
    }

    void btEdit_actionPerformed(ActionEvent e)
    {
        try
        {
            // BisInput leaves itself hidden after building, so it is shown here; its construction
            // reads getParaMap and getModel from this dialog.
            BisInput bisTreeInput = new BisInput(this);
            bisTreeInput.setVisible(true);
        }
        catch (Exception e1)
        {
            new MessageBox(e1.getMessage(), 2, 1).show();
        }
    }

    public void setParaMap(HashMap paraMap)
    {
        this.paraMap = paraMap;
    }

    public HashMap getParaMap()
    {
        return paraMap;
    }
}
