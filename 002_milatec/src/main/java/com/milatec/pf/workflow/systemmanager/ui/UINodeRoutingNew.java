/*
 * Edits the routing data of one connector line on a workflow design page in a modal dialog.
 * Construction finds the line in the page's line list by shapeID and clones its DTOWfNodeCondition
 * into tmp_line_info. It then fills a form built from UINodeRoutingEdit.xml and shows the dialog,
 * so the constructor returns only after the dialog closes. The add-condition button opens
 * UIRegulationSetNew, passing this dialog and the current rule, and a rule read back from it
 * replaces the condition held in tmp_line_info. OK writes tmp_line_info back to the matched line,
 * while Cancel disposes without reassigning the line's line_info.
 */
package com.milatec.pf.workflow.systemmanager.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FTextArea;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.RefActionListener;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;
import com.milatec.pf.workflow.sysregulation.ui.UIRegulationSetNew;
import com.milatec.pf.workflow.systemmanager.dto.DTOWfCondition;
import com.milatec.pf.workflow.systemmanager.dto.DTOWfNodeCondition;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.lang.reflect.InvocationTargetException;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.KeyStroke;

import mappingfiles.sysdb.SysWfCondition;

import org.apache.commons.beanutils.BeanUtils;

/**
 * 节点流转信息编辑对话框
 */

public class UINodeRoutingNew extends JDialog implements ActionListener {

    private static final long serialVersionUID = 4473202530523847881L;

    private FPanel panel_routing_edit = null;    //界面

    private FButton btn_ok = null;               //确定按钮

    private FButton btn_cancel = null;          //取消按钮

    private FButton btn_add_routing_condition = null; //添加流转条件按钮

    private FTextField text_condition_id;          //流转条件编号

    private FTextField test_node_id;               //节点名称

    private FTextField text_next_node_id;          //后续节点名称

    private FTextField text_routing_type = null; //流转类型

    private FTextArea text_condition_remark = null; //流转条件描述

    /**
     * Working copy of the edited line's routing data; jbInit replaces this default with a clone of
     * the matched line's data, and it stays the default object when no line's shapeID matches or
     * type is neither line kind.
     */
    public DTOWfNodeCondition tmp_line_info = new DTOWfNodeCondition();   //流转条件

    private Page page;   //当前页面

    /**
     * Line being edited; its shapeID is the key used both to load and to write back the routing
     * data in the page's line list.
     */
    AbstractShape shape = null;   //当前Shape

    /**
     * "LINE_SHAPE" or "RETURNLINE_SHAPE" decides which line class the matched list entry is cast
     * to; any other value skips loading the data and skips the line_info assignment on OK.
     */
    private String type = "";

    /**
     * Rule picked in UIRegulationSetNew; it is also passed into that dialog as the current rule
     * and is returned by getCurrentRule.
     */
    public SysWfCondition sysWfCondition = null;   //回写在流转条件设置界面选择的组表达式

    //带参数的构造函数，参数 父窗体    所在Page    Shape类型
    public UINodeRoutingNew(JFrame frame, Page page, String type) {
        // Passing true makes the dialog modal, so the setVisible(true) at the end of jbInit blocks
        // this constructor until dispose is called.
        super(frame, "定义节点流转信息", true);
        this.type = type;
        this.page = page;
        this.shape = page.getSelected();

        //调用初始化界面的方法
        try {
            // Any failure while building the form is printed, logged and swallowed, so the
            // constructor still returns a dialog object, possibly only partly built.
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
            LogClient.error(e.getMessage());
        }
    }

    //带参数的构造函数，参数 父窗体    所在Page    Shape类型    当前Shape
    public UINodeRoutingNew(JFrame frame, Page page, String type, AbstractShape shape) {
        super(frame, "定义节点流转信息", true);
        this.type = type;
        this.page = page;
        // Unlike the other constructor, the shape to edit comes from the caller instead of the
        // page's current selection.
        this.shape = shape;

        //调用初始化界面的方法
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
            LogClient.error(e.getMessage());
        }
    }

    public void jbInit() throws Exception {
        //判断Shap类型
        if (type.equals("LINE_SHAPE")) {
            //循环连线list
            for (int i = 0; i < page.getLineList().size(); i++) {
                //判断是否和当前连线ID一致
                if (shape.shapeID == ((AbstractShape) page.getLineList().get(i)).shapeID) {

                    //条件流转对象
                    DTOWfNodeCondition line_info = new DTOWfNodeCondition();

                    //获取连线对象中的流转信息
                    line_info = ((LineShape) page.getLineList().get(i)).getLine_info();

                    // The editor works on a clone, so the line's own line_info field is reassigned
                    // only when OK is pressed; break stops at the first line with this shapeID.
                    tmp_line_info = (DTOWfNodeCondition) line_info.clone();
                    break;
                }
            }
        }
        //反向连线
        if (type.equals("RETURNLINE_SHAPE")) {
            // Same lookup as for LINE_SHAPE, but the matching entry is cast to ReturnLineShape.
            for (int i = 0; i < page.getLineList().size(); i++) {
                if (shape.shapeID == ((AbstractShape) page.getLineList().get(i)).shapeID) {
                    DTOWfNodeCondition line_info = new DTOWfNodeCondition();
                    line_info = ((ReturnLineShape) page.getLineList().get(i)).getLine_info();
                    tmp_line_info = (DTOWfNodeCondition) line_info.clone();
                    break;
                }
            }
        }
        //取得工厂类的实例
        UIControlFactory factory = new UIControlFactory("com/milatec/pf/workflow/systemmanager/xml/UINodeRoutingEdit.xml", true);
        //调用createControl方法创建弹出窗体界面
        panel_routing_edit = (FPanel) factory.createControl();
        getContentPane().add(panel_routing_edit);

        //流转条件编号
        text_condition_id = (FTextField) panel_routing_edit.getSubControl("CONDITION_ID");

        //描述
        text_condition_remark = (FTextArea) panel_routing_edit.getSubControl("CONDITION_REMARK");

        //节点名称
        test_node_id = (FTextField) panel_routing_edit.getSubControl("NODE_NAME");

        //下条节点名称
        text_next_node_id = (FTextField) panel_routing_edit.getSubControl("NEXT_NODE_NAME");

        //流转类型
        text_routing_type = (FTextField) panel_routing_edit.getSubControl("ROUTING_TYPE");

        //是否有条件流程

        if (tmp_line_info.getCONDITION_ID().equals("#")) {
            // "#" in CONDITION_ID marks an unconditional route; getCONDITION_ID() is dereferenced
            // directly, so it must be non-null here.
            text_condition_remark.setValue("无条件流转");

            text_condition_id.setValue("#");
        } else {
            //取得组表达式描述
            text_condition_remark.setValue(tmp_line_info.getCondition().getSysWfCondition().getEXPRESSION());

            // For a conditional route both displayed values come from the attached SysWfCondition,
            // so getCondition() and its getSysWfCondition() must be non-null.
            text_condition_id.setValue(tmp_line_info.getCondition().getSysWfCondition().getCONDITION_ID());

        }
        //如果当前流转类型是，正向流程
        if (tmp_line_info.getROUTING_TYPE().equals("001")) {
            // ROUTING_TYPE "001" is shown as a forward route and "002" as a reverse one; any other
            // code leaves the field blank, and a null code throws.
            text_routing_type.setValue("正向流转");

        }
        //如果当前流转类型是，反向流程
        if (tmp_line_info.getROUTING_TYPE().equals("002")) {
            text_routing_type.setValue("反向流转");
        }

        //流转前节点名称
        String node_name = "";
        //流转后节点名称
        String current_node_name = "";

        // Resolves both node IDs to names by scanning every activity; a later activity with the
        // same ID overwrites an earlier match, and an ID with no match leaves the empty string. A
        // null NODE_ID is skipped, but NEXT_NODE_ID is dereferenced without a check.
        for (int i = 0; i < page.getActivityList().size(); i++) {
            String tmp_node_id = ((ActivityShape) page.getActivityList().get(i)).getNode_info().getNODE_ID().toString();
            if (null != tmp_line_info.getNODE_ID()) {
                if (tmp_line_info.getNODE_ID().toString().equals(tmp_node_id)) {
                    node_name = ((ActivityShape) page.getActivityList().get(i)).getNode_info().getNODE_NAME().toString();
                }
            }
            if (tmp_line_info.getNEXT_NODE_ID().toString().equals(tmp_node_id)) {
                current_node_name = ((ActivityShape) page.getActivityList().get(i)).getNode_info().getNODE_NAME().toString();
            }
        }
        test_node_id.setValue(node_name);
        text_next_node_id.setValue(current_node_name);

        btn_ok = (FButton) panel_routing_edit.getSubControl("btn_ok");
        // Enter pressed anywhere in the focused dialog goes through a RefActionListener built on
        // this dialog, in addition to the ordinary click listener added below.
        btn_ok.registerKeyboardAction(new RefActionListener(this), // 在新增对话框按回车键事件
                              KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, false),
                        JComponent.WHEN_IN_FOCUSED_WINDOW);
        btn_ok.setMnemonic('O');
        btn_ok.addActionListener(this);

        btn_cancel = (FButton) panel_routing_edit.getSubControl("btn_cancel");
        btn_cancel.setMnemonic('C');
        btn_cancel.addActionListener(this);

        btn_add_routing_condition = (FButton) panel_routing_edit.getSubControl("btn_add_routing_condition");
        btn_add_routing_condition.registerKeyboardAction(new RefActionListener(this), // 在新增对话框按回车键事件
                              KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, false),
                              JComponent.WHEN_IN_FOCUSED_WINDOW);
        btn_add_routing_condition.addActionListener(this);
        btn_add_routing_condition.setMnemonic('S');

        setResizable(false); // 不准修改对话框尺寸
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Centres a fixed 400 by 300 window: on a 1920 by 1080 screen the origin is ((1920-400)/2,
        // (1080-300)/2) = (760, 390).
        setBounds((screenSize.width - 400) / 2, (screenSize.height - 300) / 2, 400, 300);

        // Blocks here because the dialog is modal; everything after construction happens through
        // actionPerformed while this call waits.
        setVisible(true);
    }

    /**
     * Shows a rule's ID and expression from an XMLData with keys condition_id and expression;
     * nothing changes if condition is null or condition_line is empty, and condition_line itself
     * must not be null. Only the form fields change, and tmp_line_info picks the ID up from the
     * field when OK is pressed.
     */
    public void setRoutingCondition(XMLData condition, List condition_line) {
        if ((null != condition) && (condition_line.size() > 0)) {
            //流转条件编号
            text_condition_id.setValue(condition.get("condition_id"));
            //描述
            text_condition_remark.setValue(condition.get("expression"));
        }
    }

    /**
     * Dispatches on the FButton ID, compared case-insensitively, so every registered event source
     * must be an FButton.
     */
    public void actionPerformed(ActionEvent e) {
        String id = "";
        id = ((FButton) e.getSource()).getId();
        if (id.equalsIgnoreCase("btn_ok")) {

            // Copies the form back into tmp_line_info: the flow's WF_ID, the displayed condition
            // ID and, for a conditional route, the displayed text as the condition's expression.
            tmp_line_info.setWF_ID(page.getFlow_info().getWF_ID().toString());
            tmp_line_info.setCONDITION_ID(text_condition_id.getValue().toString());

            //有条件流转时回写表达式
            if (!text_condition_id.getValue().toString().equals("#")) {
                tmp_line_info.getCondition().setEXPRESSION(text_condition_remark.getValue().toString());
            }
            //循环page的line_list,给当前连线对象赋值
            for (int i = 0; i < page.getLineList().size(); i++) {
                //判断是否当前连线
                if (shape.shapeID == ((AbstractShape) page.getLineList().get(i)).shapeID) {
                    // The type chooses the cast, and the working copy becomes the matched line's
                    // line_info.
                    if (type.equals("LINE_SHAPE")) {
                        LineShape abs = (LineShape) page.getLineList().get(i);
                        //给当前连线对象赋值
                        abs.line_info = tmp_line_info;
                    }
                    if (type.equals("RETURNLINE_SHAPE")) {
                        ReturnLineShape abs = (ReturnLineShape) page.getLineList().get(i);
                        //给当前连线对象赋值
                        abs.line_info = tmp_line_info;
                    }
                    //移除当前连线对象
                    page.getLineList().remove(i);

                    //添加新连线对象
                    page.getLineList().add(tmp_line_info);
                    break;
                }
            }

            //关闭当前窗口
            dispose();

        } else if (id.equalsIgnoreCase("btn_cancel")) {    //点击取消按钮，触发事件
            // Cancel discards the working copy; the line's line_info field is not reassigned.
            dispose();

        } else if (id.equalsIgnoreCase("btn_add_routing_condition")) {
            // A BSH_EXPRESSION of "#" gets a fresh empty SysWfCondition. A non-empty CONDITION_ID
            // opens the rule dialog with the DTO's data and its current rule; otherwise the rule
            // dialog opens with whatever sysWfCondition this dialog last held.
            DTOWfCondition dto = tmp_line_info.getCondition();
            if ("#".equals(dto.getBSH_EXPRESSION())) {
                dto.setSysWfCondition(new SysWfCondition());
            }
            //流转条件设置界面对象
            UIRegulationSetNew uIRegulationSetNew = null;

            if ((null != dto.getCONDITION_ID()) && (!"".equals(dto.getCONDITION_ID()))) {
                sysWfCondition = dto.getSysWfCondition();
                try {
                    uIRegulationSetNew = new UIRegulationSetNew(Global.mainFrame, this, dto.toXMLData(), "UINodeRoutingNew", sysWfCondition);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                uIRegulationSetNew.setTable_name_text(page.flow_info.getWF_TABLE_NAME());
                uIRegulationSetNew.setCurrentRule(sysWfCondition);
                uIRegulationSetNew.setVisible(true);
            } else {
                uIRegulationSetNew = new UIRegulationSetNew(Global.mainFrame, this, "UINodeRoutingNew", sysWfCondition);
                uIRegulationSetNew.setTable_name_text(page.flow_info.getWF_TABLE_NAME());
                uIRegulationSetNew.setVisible(true);
                sysWfCondition = uIRegulationSetNew.getCurrentRule();
            }
            // The rule is read back after the rule dialog's setVisible(true) returns; a null
            // result leaves tmp_line_info and the form unchanged.
            sysWfCondition = uIRegulationSetNew.getCurrentRule();
            if (sysWfCondition != null) {
                DTOWfCondition dtoc = new DTOWfCondition();

                try {
                    // BeanUtils copies the rule's matching properties into a new DTOWfCondition; a
                    // failed copy is only printed, and the DTO is still attached with whatever was
                    // copied.
                    BeanUtils.copyProperties(dtoc, sysWfCondition);
                } catch (IllegalAccessException e1) {
                    e1.printStackTrace();
                } catch (InvocationTargetException e1) {
                    e1.printStackTrace();
                }
                dtoc.setSysWfCondition(sysWfCondition);
                // The new DTO replaces tmp_line_info's condition and its ID and expression are
                // shown, so a later OK writes this rule's ID back to the line.
                tmp_line_info.setCondition(dtoc);
                text_condition_id.setValue(sysWfCondition.getCONDITION_ID());
                tmp_line_info.setCONDITION_ID(text_condition_id.getValue().toString());
                this.getText_condition_id().setValue(text_condition_id.getValue().toString());
                this.getText_condition_remark().setValue(sysWfCondition.getEXPRESSION().toString());
            }
        }
    }

    public FTextField getText_condition_id() {
        return text_condition_id;
    }

    public void setText_condition_id(FTextField text_condition_id) {
        this.text_condition_id = text_condition_id;
    }

    public FTextArea getText_condition_remark() {
        return text_condition_remark;
    }

    public void setText_condition_remark(FTextArea text_condition_remark) {
        this.text_condition_remark = text_condition_remark;
    }

    public Page getPage() {
        return page;
    }

    public void setPage(Page page) {
        this.page = page;
    }

    /**
     * Returns the rule last loaded for or read from the rule dialog; it is null until the
     * add-condition button has been used.
     */
    public SysWfCondition getCurrentRule() {
        return sysWfCondition;
    }
}
