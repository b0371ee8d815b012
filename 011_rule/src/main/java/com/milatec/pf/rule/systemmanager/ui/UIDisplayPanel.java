/*
 * Shows a modal dialog that lists a rule's permission entries as indented text above a single
 * close button. Each constructor stores the rule id and any lists it is given, then calls jbinit.
 * jbinit builds the layout and gets its text from layoutRightGroupInfo. That method fills every
 * list still null by querying UISysRightOperation with the rule id, then formats the main, added
 * and excluded entries in that order. The dialog is modal and jbinit ends with setVisible(true),
 * so a constructor does not return until the dialog is closed.
 */
package com.milatec.pf.rule.systemmanager.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.rule.systemmanager.operation.UISysRightOperation;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;

public class UIDisplayPanel extends JDialog
{

    private static final long serialVersionUID = 4644460945250428097L;
    private String ruleid = "";

    FButton jbtnCancel = new FButton();
    
    /**
     * Source of the three lists when a constructor leaves them null; it is used only inside
     * layoutRightGroupInfo.
     */
    private UISysRightOperation smop = new UISysRightOperation();
    
    /**
     * 主体权限信息
     */
    private List mainRightInfo = null;
    /**
     * 扩大权限信息
     */
    private List superAdditionRightInfo = null;
    /**
     * 排除权限信息
     */
    private List minusRightInfo = null;
    
    /**
     * With only a rule id, all three lists are null, so every one of them is fetched from smop
     * when the text is built.
     */
    public UIDisplayPanel(String ruleid)
    {
        super(Global.mainFrame, "权限组信息", true);
        this.ruleid = ruleid;
        jbinit();
    }
    
    /**
     * The supplied main list is shown as given, even when it is empty, because only null triggers
     * a fetch; the added and excluded lists are still fetched by rule id.
     */
    public UIDisplayPanel(String ruleid, List mainRightInfo)
    {
        super(Global.mainFrame, "权限组信息", true);
        this.ruleid = ruleid;
        this.mainRightInfo = mainRightInfo;
        jbinit();
    }
    
    /**
     * Any list passed as null is fetched by rule id later, while non-null lists, empty ones
     * included, are used as they are.
     */
    public UIDisplayPanel(String ruleid, List mainRightInfo, List superAdditionRightInfo, List minusRightInfo)
    {
        super(Global.mainFrame, "权限组信息", true);
        this.ruleid = ruleid;
        this.mainRightInfo = mainRightInfo;
        this.superAdditionRightInfo = superAdditionRightInfo;
        this.minusRightInfo = minusRightInfo;
        jbinit();
    }

    /**
     * Must run after the constructor has set the fields, since layoutRightGroupInfo reads them;
     * the text is built once here and is not refreshed afterwards.
     */
    public void jbinit()
    {
        JSplitPane split = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
        JTextArea textArea = new JTextArea();
        JScrollPane scp = new JScrollPane(textArea);
        textArea.setText(layoutRightGroupInfo(ruleid));
        textArea.setAutoscrolls(true);
        split.add(scp, JSplitPane.TOP);
        // A divider at 330 of the 400-pixel-high, non-resizable dialog leaves the lower strip for
        // the close button row.
        split.setDividerLocation(330);

        JPanel tmpPanel = new JPanel();

        jbtnCancel.setId("btn_cancel");
        jbtnCancel.addMouseListener(new RefMouseAdapter(this));
        jbtnCancel.setTitle("关闭(C)");
        jbtnCancel.setMnemonic('C');
        doEvent();

        tmpPanel.add(jbtnCancel);

        split.add(tmpPanel, JSplitPane.BOTTOM);

        getContentPane().add(split);
        
        this.setLocation(280, 160);
        setSize(420, 400);
        setResizable(false);
        // The dialog is modal, so this call blocks until the close button disposes the dialog or
        // the window is closed.
        setVisible(true);
    }

    public void doEvent()
    {
        jbtnCancel.addActionListener(new ActionListener()
        {

            public void actionPerformed(ActionEvent e)
            {
                UIDisplayPanel.this.dispose();
            }
        });
    }

    /**
     * Fills each list that is still null through smop using the given rule id, then writes the
     * three lists in a fixed order: the main entries with no heading, then the added entries and
     * the excluded entries, each under its own heading.
     */
    public String layoutRightGroupInfo(String ruleid)
    {
        StringBuffer layoutRightGroupInfo = new StringBuffer();
        if(null == this.mainRightInfo)
        {
            //获取主体权限信息
            this.mainRightInfo = smop.getMainRightInfoByRuleId(ruleid);
        }
        if(null == this.superAdditionRightInfo)
        {
            //获取扩大权限信息
            this.superAdditionRightInfo = smop.getSuperAdditionRightInfoByRuleId(ruleid);
        }
        if(null == this.minusRightInfo)
        {
            //获取排除权限信息
            this.minusRightInfo = smop.getMinusRightInfoByRuleId(ruleid);
        }     
        
        //组装主体权限信息
        if(this.mainRightInfo != null && this.mainRightInfo.size() > 0)
        {
            for(int i = 0; i < this.mainRightInfo.size(); i++)
            {
                // Rows that have a codename value print it after a fixed two-space indent; other
                // rows print chr_code and chr_name, indented according to the code's length.
                if(null != ((XMLData) this.mainRightInfo.get(i)).get("codename"))
                {
                    layoutRightGroupInfo.append("  ").append(((XMLData) this.mainRightInfo.get(i))
                            .get("codename")).append(" \n");
                }
                else
                {
                    // The indent is two spaces for each whole three characters of chr_code, using
                    // integer division: a code of length 6 gets 4 spaces, length 5 gets 2, and
                    // length 2 gets none.
                    for(int t = 0; t < ((XMLData) this.mainRightInfo.get(i)).get("chr_code")
                            .toString().length() / 3; t++)
                    {
                        layoutRightGroupInfo.append("  ");
                    }
                    layoutRightGroupInfo.append(((XMLData) this.mainRightInfo.get(i)).get("chr_code"))
                            .append(" ").append(((XMLData) this.mainRightInfo.get(i)).get("chr_name"))
                            .append(" \n");
                }
            }
        }
        else
        {
            layoutRightGroupInfo.append("");
        }

        //组装扩大权限信息
        if(this.superAdditionRightInfo != null && this.superAdditionRightInfo.size() > 0)
        {
            // This heading, and the excluded-range heading below, are written only when their list
            // has rows; the main list never gets a heading.
            layoutRightGroupInfo.append("追加范围：\n");

            for(int i = 0; i < this.superAdditionRightInfo.size(); i++)
            {
                if(null != ((XMLData) this.superAdditionRightInfo.get(i)).get("codename"))
                {
                    layoutRightGroupInfo.append("  ").append(((XMLData) this.superAdditionRightInfo.get(i))
                            .get("codename")).append(" \n");
                }
                else
                {
                    for(int t = 0; t < ((XMLData) this.superAdditionRightInfo.get(i)).get("chr_code")
                            .toString().length() / 3; t++)
                    {
                        layoutRightGroupInfo.append("  ");
                    }
                    layoutRightGroupInfo.append(((XMLData) this.superAdditionRightInfo.get(i))
                            .get("chr_code")).append(" ").append(((XMLData) this.superAdditionRightInfo
                            .get(i)).get("chr_name")).append(" \n");
                }
            }
        }
        else
        {
            layoutRightGroupInfo.append("");
        }

        //组装排除权限信息
        if(this.minusRightInfo != null && this.minusRightInfo.size() > 0)
        {
            layoutRightGroupInfo.append("排除范围：\n");
            for(int i = 0; i < this.minusRightInfo.size(); i++)
            {
                if(null != ((XMLData) this.minusRightInfo.get(i)).get("codename"))
                {
                    layoutRightGroupInfo.append("  ").append(((XMLData) this.minusRightInfo.get(i))
                            .get("codename")).append(" \n");
                }
                else
                {
                    for(int t = 0; t < ((XMLData) this.minusRightInfo.get(i)).get("chr_code")
                            .toString().length() / 3; t++)
                    {
                        layoutRightGroupInfo.append("  ");
                    }
                    layoutRightGroupInfo.append(((XMLData) this.minusRightInfo.get(i)).get("chr_code"))
                            .append(" ").append(((XMLData) this.minusRightInfo.get(i)).get("chr_name"))
                            .append(" \n");
                }
            }
        }
        else
        {
            layoutRightGroupInfo.append("");
        }
        // The result is an empty string when all three lists are null or empty after fetching.
        return layoutRightGroupInfo.toString();
    }

}
