/*
 * Builds the attribute editor for one function parameter: a ParameterBasicAttributePanel on top,
 * then check boxes for character processing, required input, showing in the panel, showing in the
 * query result area and single-row display. Data comes in through populate, which fills the basic
 * panel and the boxes from an IParameter, and goes back out through updateDataToBean. Two
 * listeners tie the boxes together: the query-result box gates the single-row box, and the
 * required-input box forces and locks the show-in-panel box. When the designer frame's design type
 * equals "1" and the panel is for system default report parameters, several boxes stay disabled.
 */
package com.milatec.pf.reportcy.functionm.ui;

import com.milatec.pf.reportcy.common.gui.util.BuildPanelTools;
import com.milatec.pf.reportcy.design.core.DesignerContext;
import com.milatec.pf.reportcy.object.EnumerateTypeRuntimeBean;
import com.milatec.pf.reportcy.summary.iface.paras.IParameter;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowEvent;
import java.util.LinkedList;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.text.JTextComponent;

public class FunctionParameterAttributePanel
    extends JPanel

{
    private static final String TXT_SHOW_AT_QUERY_RESULT = "查询结果区中显示";
    private static final String TXT_IS_SHOW_AT_PANEL = "在界面中显示";
    public static final String TXT_EDIT_STR = "参数值是否需要进行字符处理";
    private static final long serialVersionUID = 5296588252149914181L;
    /**
     * 参数某一类型的所有的枚举值，如果参数类型为枚举则不为null
     */
    private EnumerateTypeRuntimeBean enumerateTypeRuntimeBean;
    /**
     * 该代表一个参数
     */
    private IParameter paramBean;

    ParameterBasicAttributePanel basicPanel;
    /**
     * 参数值是否需要进行进行字符操作
     */
    private JCheckBox characterCheckBox;
    private JCheckBox whetherShowInAdvancedCheckBox;
    /**
     * 是否允许客户端在查询结果区中显示
     */
    private JCheckBox displayParamToQueryResultAreaOfClientCheckBox;
    /**
     * 在查询结果中是否单行显示
     */
    private JCheckBox displayInOneRow;

    /**
     * This constructor and the (sql, parameterBean) one leave isForSystemDefaultReportParas false,
     * so the design-type lock in jbInit never applies to them.
     */
    public FunctionParameterAttributePanel(){  	
    	basicPanel = new ParameterBasicAttributePanel();
        jbInit();

    }

    public ParameterBasicAttributePanel getBasicPanel(){
        return this.basicPanel;
    }

    /**
     * Only reassigns the field: jbInit already added the instance present at construction to the
     * layout, so a replacement is used by populate, check and updateDataToBean but is not the one
     * on screen.
     */
    public void setBasicPanel(ParameterBasicAttributePanel basicPanel){
        this.basicPanel = basicPanel;
    }

    /**
     * Only the basic panel receives the SQL text and parameter here; the check boxes are not
     * filled from parameterBean until populate is called.
     */
    public FunctionParameterAttributePanel(String sql, IParameter parameterBean){
        basicPanel = new ParameterBasicAttributePanel(sql, parameterBean);
        jbInit();
    }

    /**
     *
     * @param isForSystemDefaultReportParas boolean
     */
    public FunctionParameterAttributePanel(boolean isForSystemDefaultReportParas) {
        // Assigned before jbInit runs so that its design-type check sees the value; field
        // initializers run before this body, so the false initializer does not undo it.
        this.isForSystemDefaultReportParas = isForSystemDefaultReportParas;
        if (this.isForSystemDefaultReportParas == true)
            basicPanel = new ParameterBasicAttributePanel(true);
        else
            basicPanel = new ParameterBasicAttributePanel();
        // In this mode the basic panel is locked through setEditable(false), while jbInit disables
        // this panel's own boxes.
        if (DesignerContext.getDesignerFrame().getDesignType().equals("1") &&
            this.isForSystemDefaultReportParas) {
            basicPanel.setEditable(false);
        }
        jbInit();
    }

    /**
     * Shows a ParameterAttributePanel in a bare AWT frame for manual viewing; closing the window
     * exits the JVM.
     */
    public static void main(String[] args){
        ParameterAttributePanel applet = new ParameterAttributePanel();

        Frame frame = new Frame() {
            private static final long serialVersionUID = -5789803255816054121L;

            protected void processWindowEvent(WindowEvent e) {
                super.processWindowEvent(e);
                if (e.getID() == WindowEvent.WINDOW_CLOSING) {
                    System.exit(0);
                }
            }

            // Window events are enabled only once the title is set, and main calls setTitle right
            // after creating the frame, which is what lets processWindowEvent receive
            // WINDOW_CLOSING.
            public synchronized void setTitle(String title) {
                super.setTitle(title);
                enableEvents(AWTEvent.WINDOW_EVENT_MASK);
            }
        };
        frame.setTitle("");
        frame.add(applet, BorderLayout.CENTER);
        frame.setSize(500, 546);
        Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
        // Centers the frame: on a 1920 by 1080 screen the origin is (1920 - 500) / 2 = 710 and
        // (1080 - 546) / 2 = 267.
        frame.setLocation( (d.width - frame.getSize().width) / 2,
                          (d.height - frame.getSize().height) / 2);
        frame.setVisible(true);

    }

    /**
     * Holds the five check boxes that setEditable toggles; jbInit fills it in a fixed order.
     */
    private List listComponetns = null;
    private JCheckBox checkBoxMustInput = null;
    /**
     * 描述参数是否是系统级别的参数
     */
    boolean isForSystemDefaultReportParas = false;

    /**
     * 属性面板初始化
     */
    private void jbInit() {
        this.characterCheckBox = new JCheckBox(TXT_EDIT_STR);
        this.whetherShowInAdvancedCheckBox = new JCheckBox(TXT_IS_SHOW_AT_PANEL);
        this.whetherShowInAdvancedCheckBox.setSelected(true);
        this.checkBoxMustInput = new JCheckBox("必须输入值");
        this.displayParamToQueryResultAreaOfClientCheckBox = new JCheckBox(TXT_SHOW_AT_QUERY_RESULT);
        // The listener reads displayInOneRow only when an item event arrives, and that field is
        // assigned a few statements later, before any state change can happen. It also fires on
        // programmatic setSelected calls in populate and clear, and unchecking clears the
        // single-row box before disabling it.
        this.displayParamToQueryResultAreaOfClientCheckBox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                JCheckBox checkBox = (JCheckBox) e.getSource();
                if (checkBox.isSelected())
                    displayInOneRow.setEnabled(true);
                else{
                    displayInOneRow.setSelected(false);
                    displayInOneRow.setEnabled(false);
                }
            }
        });
        this.displayInOneRow = new JCheckBox("查询结果区中单行显示");
        // Starts disabled because the query-result box starts unchecked.
        this.displayInOneRow.setEnabled(false);

        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        panel.add(this.basicPanel);

        JPanel panelPV = new JPanel(new GridLayout(1, 2));
        panelPV.add(this.characterCheckBox);
        panelPV.add(this.checkBoxMustInput);
        panel.add(BuildPanelTools.makeLabelPair(" " + "参数值处理:", panelPV));
        // An ActionListener fires on user clicks but not on setSelected, so populate and clear
        // changing this box do not lock or unlock the show-in-panel box.
        this.checkBoxMustInput.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (checkBoxMustInput.isSelected()) {
					 whetherShowInAdvancedCheckBox.setSelected(true);
					 whetherShowInAdvancedCheckBox.setEnabled(false);
				} else  whetherShowInAdvancedCheckBox.setEnabled(true);
			}});
        JPanel panelTmp = new JPanel(new FlowLayout(FlowLayout.LEFT, 0 , 0));
        panelTmp.add(this.whetherShowInAdvancedCheckBox);
        panelTmp.add(this.displayParamToQueryResultAreaOfClientCheckBox);
        panelTmp.add(this.displayInOneRow);

            panel.add(BuildPanelTools.makeLabelPair(" " + "参数显示:", panelTmp));
        this.setLayout(new BorderLayout());
        this.add(panel, BorderLayout.NORTH);
        this.listComponetns = new LinkedList();
        this.listComponetns.add(this.characterCheckBox);
        this.listComponetns.add(this.whetherShowInAdvancedCheckBox);
        this.listComponetns.add(this.displayParamToQueryResultAreaOfClientCheckBox);
        this.listComponetns.add(this.checkBoxMustInput);
        this.listComponetns.add(this.displayInOneRow);

       // The show-in-panel box is left out of this lock and stays enabled; a later setEditable
       // call can still change all five boxes.
       if (DesignerContext.getDesignerFrame().getDesignType().equals("1") && this.isForSystemDefaultReportParas) {
            //系统默认参数在此设计类型下不可操作的控件
            this.characterCheckBox.setEnabled(false);
            this.displayParamToQueryResultAreaOfClientCheckBox.setEnabled(false);
            this.checkBoxMustInput.setEnabled(false);
            this.displayInOneRow.setEnabled(false);
        }
    }

    public void populate(IParameter parameterBean){
        this.paramBean = parameterBean;
        this.basicPanel.populate(parameterBean);
        // A null parameter has already been passed to the basic panel, so only the boxes are reset
        // here.
        if (parameterBean == null) {
            this.clear();
        } else {
            this.characterCheckBox.setSelected(parameterBean.isNeedCharacterOperator());
            this.whetherShowInAdvancedCheckBox.setSelected(true);
            //固定为在界面中显示
            this.whetherShowInAdvancedCheckBox.setEnabled(false);
            // When the value changes, this setSelected fires the item listener, which enables
            // displayInOneRow on true or clears and disables it on false, before the following
            // lines run.
            this.displayParamToQueryResultAreaOfClientCheckBox.setSelected(parameterBean.isDisplayParamToQueryResultAreaOfClient());
            this.displayParamToQueryResultAreaOfClientCheckBox.setEnabled(false);
            // When true, the stored single-row value is shown but locked.
            if (parameterBean.isDisplayParamToQueryResultAreaOfClient()){
                this.displayInOneRow.setSelected(parameterBean.isDisplayInOneRow());
                this.displayInOneRow.setEnabled(false);
            }
            this.checkBoxMustInput.setSelected(parameterBean.isMustInput());
        }

       // Needed because the item listener may have just enabled displayInOneRow during populate.
       if (DesignerContext.getDesignerFrame().getDesignType().equals("1") && this.isForSystemDefaultReportParas) {
           this.displayInOneRow.setEnabled(false);
        }
    }

    public void populate(EnumerateTypeRuntimeBean enumerateTypeRuntimeBean){
        this.enumerateTypeRuntimeBean = enumerateTypeRuntimeBean;
        this.basicPanel.populate(enumerateTypeRuntimeBean);
    }

    public void updateEnNameEnable(boolean enable){
        this.basicPanel.updateEnNameEnable(enable);
    }

    /**
     * 将面板中的内容写入参数对象
     * @param parameterBean IParameter
     */
    public void updateDataToBean(IParameter parameterBean){
        // A null bean is ignored, so the basic panel is not written either.
        if (parameterBean == null)
            return;
        this.basicPanel.updateDataToBean(parameterBean);
        parameterBean.setNeedCharacterOperator(this.characterCheckBox.
                                               isSelected());
        parameterBean.setShowInAdvanced(this.whetherShowInAdvancedCheckBox.
                                               isSelected());
        parameterBean.setDisplayParamToQueryResultAreaOfClient(this.displayParamToQueryResultAreaOfClientCheckBox.isSelected());
        // Example: after populate with a parameter shown in the query result area, this box is
        // disabled, so setDisplayInOneRow is skipped and the bean keeps its existing value.
        if (this.displayInOneRow.isEnabled())
            parameterBean.setDisplayInOneRow(this.displayInOneRow.isSelected());
        parameterBean.setMustInput(this.checkBoxMustInput.isSelected());
    }

    public void clear(){
        this.characterCheckBox.setSelected(false);
        // Unlike the jbInit default of checked, the show-in-panel box ends up unchecked; if the
        // query-result box was checked, unchecking it fires the item listener, which also disables
        // the single-row box.
        this.whetherShowInAdvancedCheckBox.setSelected(false);
        this.displayParamToQueryResultAreaOfClientCheckBox.setSelected(false);
        this.displayInOneRow.setSelected(false);
        this.checkBoxMustInput.setSelected(false);
    }

    public boolean check(){
        return this.basicPanel.check();
    }

    public void setEditable(boolean editable){
        this.basicPanel.setEditable(editable);
        // Every entry listed by jbInit is a JCheckBox, so the text and combo branches do not apply
        // to them and only setEnabled takes effect. setEnabled(true) re-enables all five,
        // including the single-row and show-in-panel boxes, whatever the states of the boxes that
        // normally gate them.
        int size = listComponetns == null ? 0 : listComponetns.size();
        JComboBox combo;
        JTextComponent text;
        JComponent comp;
        for (int i = 0; i < size; i++) {
            comp = (JComponent) listComponetns.get(i);
            if (comp == null) {
                continue;
            }
            if (comp instanceof JTextComponent) {
                text = (JTextComponent) comp;
                text.setEditable(editable);
            }
            if (comp instanceof JComboBox) {
                combo = (JComboBox) comp;
                combo.setEditable(editable);
            }
            comp.setEnabled(editable);

        }
    }

    public void setExistParameterNames(String[] existParameterNames){
        this.basicPanel.setExistParameterNames(existParameterNames);
    }

}
