/*
 * Builds a Swing test panel that hosts three assist-input controls (a tree, a table and a
 * budget-item tree), shows one at a time, and lets a user change each control's properties through
 * checkboxes, combo boxes and text fields. The constructor calls init, which lays out stacked
 * section panels and wires each property editor's value-change listener to forward its new value
 * to whichever control currentInput points at. init then calls setPropertyValue and
 * setTreeExcPropertyValue to copy the current control's settings back into the editors, and
 * finally initData to fill the data-source combo from the control dictionary. Switching radio
 * buttons repoints currentInput and re-syncs the editors before changing visibility. The operation
 * area calls the control's setValue, getValue, getSelectedData and getAllSelectedDatas and shows
 * the results, while each control's own value changes are echoed to valueLabel.
 */
package com.milatec.pf.framework.systemmanager.test.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FCheckBox;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FLabel;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.ValueChangeEvent;
import com.milatec.pf.control.ValueChangeListener;
import com.milatec.pf.control.assist.AbstractAssistSourceInput;
import com.milatec.pf.control.assist.AbstractAssistSourceRefModel;
import com.milatec.pf.control.assist.AbstractTreeAssistInput;
import com.milatec.pf.dictionary.control.FTableAssistInput;
import com.milatec.pf.dictionary.control.FTreeAssistInput;
import com.milatec.pf.dictionary.interfaces.IControlDictionary;
import com.milatec.pf.gl.viewer.BisTreeAssistInput;
import com.milatec.pf.util.BeanFactoryUtil;
import com.milatec.pf.util.FPaginationDTO;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.border.Border;

import org.springframework.beans.factory.BeanFactory;

/**
 * Top-level panel with a single-column GridLayout, so the control area and the basic-property,
 * data-source, tree-extension and operation panels stack vertically in the order init adds them.
 */
public class FAssistInputTestPanel extends JPanel {

    private static final long serialVersionUID = 5714569412606221795L;

    /**
     * Instance field initializers run before this body, so init can rely on inputProperties
     * already holding an empty list; the three assist controls and all editor fields stay null
     * until init creates them.
     */
    public FAssistInputTestPanel()
    {
        init();
    }

    /**
     * The three hosted controls: init adds all of them to the control panel, but only one is
     * visible at a time, and the radio listener toggles visibility to match currentInput.
     */
    private FTreeAssistInput treeAssist = null;

    FTableAssistInput tableAssist = null;

    BisTreeAssistInput bisAssist = null;

    /**
     * Target of every property editor listener and operation button. It starts as treeAssist and
     * only the radio listener reassigns it, re-syncing the editors from the new control each time.
     */
    private AbstractAssistSourceInput currentInput = null;

    /**
     * Collects the five basic-property checkboxes as they are created.
     */
    private List inputProperties = new ArrayList();

    //基本属性
    FCheckBox enabled = null;

    FCheckBox editable = null;

    FCheckBox isSetActualValue = null;

    FCheckBox isCodeAsValue = null;

    FCheckBox isCheck = null;

    /**
     * Editable combo whose items are appended by initData; its listener passes the chosen value to
     * currentInput.setSource as a string, or an empty string when the combo is cleared.
     */
    private FComboBox dataSource = null;

    FCheckBox isNeedRight = null;

    FTextField coaId = null;

    FTextField searchCondition = null;

    /**
     * This checkbox and the next four (isCodeShow, getParentByChild, isLeafSetColor,
     * isLoadDataByLevel) only take effect when currentInput is an AbstractTreeAssistInput;
     * otherwise their listeners ignore changes.
     */
    FCheckBox isOnlyLeafCanBeSelected = null;

    FCheckBox isCodeShow = null;

    FCheckBox getParentByChild = null;

    FCheckBox isLeafSetColor = null;

    FCheckBox isLoadDataByLevel = null;

    /**
     * Holds an integer code from its ref model rather than a boolean, and its listener applies it
     * to any control type, not only trees.
     */
    FComboBox isShowLevel = null;

    /**
     * Shared by the AssistValueChangeListener instances of all three controls, so it shows the old
     * and new value of the latest change from whichever control fired it.
     */
    FLabel valueLabel = null;

    /**
     * Builds the UI in order: control area, basic properties, data source, tree extensions,
     * operations. The sync calls near the end must come after every editor exists, because
     * setPropertyValue and setTreeExcPropertyValue write into those fields.
     */
    private void init()
    {
        // Zero rows with one column lets GridLayout add one equal-height row per sub-panel.
        this.setLayout(new GridLayout(0, 1));
        Border panelBorder = BorderFactory.createEmptyBorder(20, 20, 20, 20);
        this.setBorder(panelBorder);

        JPanel controlPanel = new JPanel();
        controlPanel.setBorder(BorderFactory.createTitledBorder("控件显示区"));
        // Two rows of three cells: the radio buttons fill the first row and the three controls
        // fill the second.
        controlPanel.setLayout(new GridLayout(2, 3));
        // The ButtonGroup makes the three radios mutually exclusive; it and the buttons are final
        // so the anonymous listener below can compare event sources against them.
        final ButtonGroup radioGroup = new ButtonGroup();
        final JRadioButton treeAssistRadio = new JRadioButton();
        treeAssistRadio.setText("辅助录入树");
        controlPanel.add(treeAssistRadio);
        radioGroup.add(treeAssistRadio);
        // Pre-selecting the tree radio matches currentInput being set to treeAssist below, so the
        // selected radio and the target control agree at startup.
        treeAssistRadio.setSelected(true);
        final JRadioButton tableAssistRadio = new JRadioButton();
        tableAssistRadio.setText("辅助录入表格");
        controlPanel.add(tableAssistRadio);
        radioGroup.add(tableAssistRadio);
        final JRadioButton bisAssistRadio = new JRadioButton();
        bisAssistRadio.setText("预算项目辅助录入树");
        controlPanel.add(bisAssistRadio);
        radioGroup.add(bisAssistRadio);

        treeAssist = new FTreeAssistInput("辅助录入树");
        treeAssist.setTitleVisible(false);
        // Each control gets its own AssistValueChangeListener instance, but all of them write to
        // the same valueLabel.
        treeAssist.addValueChangeListener(new AssistValueChangeListener());
        controlPanel.add(this.treeAssist);
        // Only the tree control starts visible; the other two are hidden right after creation.
        currentInput = treeAssist;

        this.tableAssist = new FTableAssistInput("辅助录入表格");
        controlPanel.add(this.tableAssist);
        this.tableAssist.setTitleVisible(false);
        this.tableAssist.setVisible(false);
        this.tableAssist.addValueChangeListener(new AssistValueChangeListener());

        // Starts hidden like tableAssist; the radio listener also calls setTreeExcPropertyValue
        // for it, which only acts if it is an AbstractTreeAssistInput.
        this.bisAssist = new BisTreeAssistInput("辅助录入表格");
        this.bisAssist.setTitleVisible(false);
        this.bisAssist.setVisible(false);
        this.bisAssist.addValueChangeListener(new AssistValueChangeListener());
        controlPanel.add(this.bisAssist);
        this.add(controlPanel);

        // One listener serves all three radios and identifies the source by reference. The
        // currentInput guard skips all work when the active radio is clicked again, and
        // currentInput is reassigned before the sync methods run so they read the new control's
        // settings.
        ActionListener radioListener = new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                JRadioButton radio = (JRadioButton) e.getSource();
                if (radio == treeAssistRadio)
                {
                    if (currentInput != treeAssist)
                    {
                        System.out.println("treeAssistRadio selected:"
                                + radio.isSelected());
                        currentInput = treeAssist;
                        setPropertyValue();
                        // Only the tree and budget branches refresh the tree-extension editors;
                        // the table branch leaves them holding the previous control's values.
                        setTreeExcPropertyValue();
                        treeAssist.setVisible(true);
                        tableAssist.setVisible(false);
                        bisAssist.setVisible(false);
                    }
                }
                else if (radio == tableAssistRadio)
                {
                    if (currentInput != tableAssist)
                    {
                        System.out.println(" tableAssistRadio" + "selected:"
                                + radio.isSelected());
                        currentInput = tableAssist;
                        setPropertyValue();
                        treeAssist.setVisible(false);
                        tableAssist.setVisible(true);
                        bisAssist.setVisible(false);
                    }
                }
                else
                {
                    // Any source other than the first two radios reaches this branch; with only
                    // three radios sharing the listener, that is bisAssistRadio.
                    if (currentInput != bisAssist)
                    {
                        currentInput = bisAssist;
                        System.out.println("selected:" + radio.isSelected());
                        setPropertyValue();
                        setTreeExcPropertyValue();
                        treeAssist.setVisible(false);
                        tableAssist.setVisible(false);
                        bisAssist.setVisible(true);
                    }
                }
            }
        };
        // Registering the same listener instance on all three radios is what lets the identity
        // checks above tell them apart.
        treeAssistRadio.addActionListener(radioListener);
        tableAssistRadio.addActionListener(radioListener);
        bisAssistRadio.addActionListener(radioListener);

        JPanel propertyPanel = new JPanel();
        propertyPanel.setBorder(BorderFactory.createTitledBorder("基本属性"));
        // Zero rows with three columns wraps the five checkboxes into rows of three; setColumns(3)
        // repeats what the constructor already set.
        GridLayout propertyLayout = new GridLayout(0, 3);
        propertyLayout.setColumns(3);
        propertyLayout.setHgap(10);
        propertyLayout.setVgap(10);
        propertyPanel.setLayout(propertyLayout);

        // Each checkbox follows the same pattern: id, title and a 0.6 proportion, then a listener
        // that casts the event's new value to Boolean and forwards it to currentInput.
        enabled = new FCheckBox();
        enabled.setId("enabled");
        enabled.setTitle("可用");
        enabled.setProportion(0.6f);
        enabled.addValueChangeListener(new ValueChangeListener()
        {
            public void valueChanged(ValueChangeEvent vce)
            {
                currentInput.setEnabled(((Boolean) vce.getNewValue())
                        .booleanValue());
            }
        });
        propertyPanel.add(enabled);
        inputProperties.add(enabled);

        editable = new FCheckBox();
        editable.setId("editable");
        editable.setTitle("可编辑");
        editable.setProportion(0.6f);
        editable.addValueChangeListener(new ValueChangeListener()
        {
            public void valueChanged(ValueChangeEvent vce)
            {
                currentInput.setEditable(((Boolean) vce.getNewValue())
                        .booleanValue());

            }
        });
        inputProperties.add(editable);
        propertyPanel.add(editable);

        isSetActualValue = new FCheckBox();
        isSetActualValue.setId("isSetActualValue");
        isSetActualValue.setTitle("直接显示实际值");
        isSetActualValue.setProportion(0.6f);
        isSetActualValue.addValueChangeListener(new ValueChangeListener() {
            public void valueChanged(ValueChangeEvent vce)
            {
                currentInput
                        .setIsSetActualValue(((Boolean) vce.getNewValue())
                                .booleanValue());
            }
        });
        propertyPanel.add(isSetActualValue);
        inputProperties.add(isSetActualValue);

        isCodeAsValue = new FCheckBox();
        isCodeAsValue.setId("isCodeAsValue");
        isCodeAsValue.setTitle("CHR_CODE作为操作值");
        isCodeAsValue.setProportion(0.6f);
        isCodeAsValue.addValueChangeListener(new ValueChangeListener()
        {
            public void valueChanged(ValueChangeEvent vce)
            {
                // Written to the control itself, while setPropertyValue reads the same setting
                // back from the control's ref model.
                currentInput.setIsCodeAsValue(((Boolean) vce.getNewValue())
                        .booleanValue());
            }
        });
        propertyPanel.add(isCodeAsValue);
        inputProperties.add(isCodeAsValue);

        isCheck = new FCheckBox();
        isCheck.setId("isCheck");
        isCheck.setTitle("可多选");
        isCheck.setProportion(0.6f);
        isCheck.addValueChangeListener(new ValueChangeListener() {
            public void valueChanged(ValueChangeEvent vce)
            {
                // Turning multi-select on changes what the Get button expects from getValue: it
                // casts the value to Object[] when getIsCheck is true.
                currentInput.setIsCheck(((Boolean) vce.getNewValue())
                        .booleanValue());
            }
        });
        propertyPanel.add(isCheck);
        inputProperties.add(isCheck);
        this.add(propertyPanel);

        //数据源属性
        propertyPanel = new JPanel();
        propertyPanel.setBorder(BorderFactory.createTitledBorder("数据源属性"));
        // Two rows: the first holds data source, rights check and COA id, the second the
        // search-condition field.
        GridLayout layout = new GridLayout(2, 1);
        layout.setVgap(10);
        layout.setHgap(10);
        propertyPanel.setLayout(layout);

        JPanel panel = new JPanel();
        panel.setLayout(new GridLayout(1, 3));

        dataSource = new FComboBox();
        // Editable, so a source code that initData did not load can still be typed in.
        dataSource.setEditable(true);
        dataSource.setId("source");
        dataSource.setTitle("数据源");
        dataSource.setSize(200, 30);
        dataSource.addValueChangeListener(new ValueChangeListener() {
            public void valueChanged(ValueChangeEvent vce)
            {
                // A cleared combo yields a null new value, so an empty string is passed instead of
                // calling toString on null.
                if (vce.getNewValue() == null)
                {
                    currentInput.setSource("");
                }
                else
                {
                    currentInput.setSource(vce.getNewValue().toString());
                }
            }
        });
        panel.add(dataSource);

        isNeedRight = new FCheckBox();
        isNeedRight.setId("isNeedRight");
        isNeedRight.setTitle("权限验证");
        isNeedRight.setProportion(0.6f);
        isNeedRight.addValueChangeListener(new ValueChangeListener() {
            public void valueChanged(ValueChangeEvent vce)
            {
                currentInput.setIsNeedRight(((Boolean) vce.getNewValue())
                        .booleanValue());
            }
        });
        panel.add(isNeedRight);

        coaId = new FTextField();
        coaId.setId("coaId");
        coaId.setTitle("COA值");
        coaId.addValueChangeListener(new ValueChangeListener() {
            public void valueChanged(ValueChangeEvent vce)
            {
                // Same null handling as the data-source combo: a cleared field sends an empty COA
                // id.
                if (vce.getNewValue() == null)
                {
                    currentInput.setCoaId("");
                }
                else
                {
                    currentInput.setCoaId(vce.getNewValue().toString());
                }
            }
        });
        panel.add(coaId);

        // With a fixed row count of one, GridLayout ignores the column hint and makes one column
        // per component, so this label takes a fourth equal-width cell after the three editors.
        JLabel spaceLabel = new JLabel();
        panel.add(spaceLabel);
        propertyPanel.add(panel);

        panel = new JPanel();
        // Null layout: children are placed only by their explicit size and location, so
        // searchCondition sits at x=10 with width 600.
        panel.setLayout(null);

        searchCondition = new FTextField();
        searchCondition.setSize(600, 30);
        searchCondition.setLocation(10, 0);
        searchCondition.setId("searchCondition");
        searchCondition.setTitle("查询条件");
        searchCondition.setProportion(0.2f);
        searchCondition.addValueChangeListener(new ValueChangeListener() {
            public void valueChanged(ValueChangeEvent vce)
            {
                // A cleared field sends an empty search condition rather than null.
                if (vce.getNewValue() == null)
                {
                    currentInput.setSearchCondition("");
                }
                else
                {
                    currentInput.setSearchCondition(vce.getNewValue()
                            .toString());
                }
            }
        });
        panel.add(searchCondition);
        panel.add(new JPanel());
        propertyPanel.add(panel);
        this.add(propertyPanel);

        //树形扩展属性
        propertyPanel = new JPanel();
        propertyPanel.setBorder(BorderFactory.createTitledBorder("树扩展属性"));
        propertyPanel.setLayout(new GridLayout(0, 3));

        isOnlyLeafCanBeSelected = new FCheckBox();
        isOnlyLeafCanBeSelected.setId("isOnlyLeafCanBeSelected");
        isOnlyLeafCanBeSelected.setTitle("只可选叶子节点");
        isOnlyLeafCanBeSelected.setProportion(0.6f);
        isOnlyLeafCanBeSelected.addValueChangeListener(new ValueChangeListener()
        {
            public void valueChanged(ValueChangeEvent vce)
            {
                // The instanceof guard makes this and the other tree-extension listeners do
                // nothing for a control that is not an AbstractTreeAssistInput.
                if (currentInput instanceof AbstractTreeAssistInput)
                {
                    AbstractTreeAssistInput treeInput = (AbstractTreeAssistInput) currentInput;
                    treeInput.setOnlyLeafCanBeSelected(((Boolean) vce
                            .getNewValue()).booleanValue());
                }
            }
        });
        propertyPanel.add(isOnlyLeafCanBeSelected);

        isCodeShow = new FCheckBox();
        isCodeShow.setId("isCodeShow");
        isCodeShow.setTitle("显示编码");
        isCodeShow.setProportion(0.6f);
        isCodeShow.addValueChangeListener(new ValueChangeListener() {
            public void valueChanged(ValueChangeEvent vce)
            {
                if (currentInput instanceof AbstractTreeAssistInput)
                {
                    AbstractTreeAssistInput treeInput = (AbstractTreeAssistInput) currentInput;
                    treeInput.setIsCodeShow(((Boolean) vce.getNewValue())
                            .booleanValue());
                }
            }
        });
        propertyPanel.add(isCodeShow);

        getParentByChild = new FCheckBox();
        getParentByChild.setId("getParentByChild");
        getParentByChild.setTitle("上下级节点级联选择");
        getParentByChild.setProportion(0.6f);
        getParentByChild.addValueChangeListener(new ValueChangeListener()
        {
            public void valueChanged(ValueChangeEvent vce)
            {
                if (currentInput instanceof AbstractTreeAssistInput)
                {
                    AbstractTreeAssistInput treeInput = (AbstractTreeAssistInput) currentInput;
                    treeInput.setGetParentByChild(((Boolean) vce.getNewValue())
                            .booleanValue());
                }
            }
        });
        propertyPanel.add(getParentByChild);

        isLeafSetColor = new FCheckBox();
        isLeafSetColor.setId("isLeafSetColor");
        isLeafSetColor.setTitle("设置可入级次颜色");
        isLeafSetColor.setProportion(0.6f);
        isLeafSetColor.addValueChangeListener(new ValueChangeListener() {
            public void valueChanged(ValueChangeEvent vce)
            {
                if (currentInput instanceof AbstractTreeAssistInput)
                {
                    AbstractTreeAssistInput treeInput = (AbstractTreeAssistInput) currentInput;
                    treeInput.setLeafSetColor(((Boolean) vce.getNewValue())
                            .booleanValue());
                }
            }
        });
        propertyPanel.add(isLeafSetColor);

        isLoadDataByLevel = new FCheckBox();
        isLoadDataByLevel.setId("isLoadDataByLevel");
        isLoadDataByLevel.setTitle("逐级加载");
        isLoadDataByLevel.setProportion(0.6f);
        isLoadDataByLevel.addValueChangeListener(new ValueChangeListener()
        {
            public void valueChanged(ValueChangeEvent vce)
            {
                if (currentInput instanceof AbstractTreeAssistInput)
                {
                    AbstractTreeAssistInput treeInput = (AbstractTreeAssistInput) currentInput;
                    treeInput.setLoadDataByLevel(((Boolean) vce.getNewValue())
                            .booleanValue());
                }
            }
        });
        propertyPanel.add(isLoadDataByLevel);

        isShowLevel = new FComboBox();
        isShowLevel.setTitle("显示层次");
        // The listener below parses the selected value with Integer.parseInt, so the values this
        // ref model yields must be numeric strings; setPropertyValue writes an Integer back in the
        // other direction.
        isShowLevel.setRefModel("0#本级显示+1#首尾显示+2#逐级显示");
        isShowLevel.addValueChangeListener(new ValueChangeListener() {
            public void valueChanged(ValueChangeEvent vce)
            {
                // Unlike the tree-extension checkboxes, this goes through the base-class
                // setShowLevel with no instanceof guard, so it applies to whichever control is
                // active.
                currentInput.setShowLevel(Integer.parseInt(vce.getNewValue()
                        .toString()));
            }
        });
        propertyPanel.add(isShowLevel);
        this.add(propertyPanel);

        JPanel operationPanel = new JPanel();
        operationPanel.setBorder(BorderFactory.createTitledBorder("对外接口操作区"));
        GridLayout layout2 = new GridLayout(0, 1);
        layout2.setVgap(10);
        layout2.setHgap(10);
        operationPanel.setLayout(layout2);
        FPanel panel2 = new FPanel();
        // Null layout again: the value field, the Set and Get buttons and valueLabel sit side by
        // side at x=0, 310, 400 and 500.
        panel2.setLayout(null);

        // Final so both button listeners can use it; it is the input for the Set button and the
        // output for the Get button.
        final FTextField txtSetValue = new FTextField();
        txtSetValue.setSize(300, 30);
        txtSetValue.setTitle("控件值");
        panel2.add(txtSetValue);
        txtSetValue.setProportion(0.3f);

        FButton btnSetValue = new FButton();
        btnSetValue.setSize(80, 30);
        btnSetValue.setLocation(310, 0);
        btnSetValue.setTitle("设置");
        btnSetValue.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                // Passes the field's value straight to the control's setValue.
                currentInput.setValue(txtSetValue.getValue());
            }
        });
        panel2.add(btnSetValue);

        final FButton btnReturnValue = new FButton();
        btnReturnValue.setTitle("取得");
        btnReturnValue.setSize(80, 30);
        btnReturnValue.setLocation(400, 0);
        btnReturnValue.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                // A null value clears the field. In multi-select mode the value is cast to
                // Object[] and each element's toString is concatenated with no separator, so
                // elements "01" and "02" give "0102".
                if (currentInput.getValue() == null)
                {
                    txtSetValue.setValue("");
                }
                else
                {
                    String strValue = "";
                    if (currentInput.getIsCheck())
                    {
                        Object[] objs = (Object[]) currentInput.getValue();
                        for (int i = 0; i < objs.length; i++)
                        {
                            strValue += objs[i].toString();
                        }
                    }
                    else
                    {
                        strValue = currentInput.getValue().toString();
                    }
                    txtSetValue.setValue(strValue);
                }
            }
        });
        panel2.add(btnReturnValue);

        valueLabel = new FLabel();
        valueLabel.setBounds(500, 0, 400, 30);
        panel2.add(valueLabel);

        operationPanel.add(panel2);

        panel2 = new FPanel();
        panel2.setLayout(null);
        final JTextArea selectedData = new JTextArea();
        selectedData.setRows(3);
        selectedData.setColumns(20);
        selectedData.setLineWrap(true);
        selectedData.setAutoscrolls(true);
        selectedData.setBounds(0, 0, 200, 60);
        // Puts the caret after the current text; the new area is still empty, so that is position
        // 0.
        selectedData.setCaretPosition(selectedData.getText().length());
        // The scroll pane, not the text area, is what goes into panel2, so its bounds at x=160,
        // 200 wide and 80 high decide where the text shows.
        JScrollPane scrollPane1 = new JScrollPane(selectedData);
        scrollPane1.setBounds(160, 0, 200, 80);

        // No setLocation is called, so this button stays at the panel origin, left of scrollPane1
        // at x=160.
        FButton btnSelectedData = new FButton();
        btnSelectedData.setSize(150, 30);
        panel2.add(btnSelectedData);
        btnSelectedData.setTitle("取得当前数据（单选）");
        btnSelectedData.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                // getSelectedData returns a single XMLData; a null result clears the area instead
                // of printing "null".
                XMLData xmlData = currentInput.getSelectedData();
                if (xmlData != null)
                {
                    selectedData.setText(xmlData.toString());
                }
                else
                {
                    selectedData.setText("");
                }
            }
        });
        panel2.add(scrollPane1);

        final JTextArea selectedDatas = new JTextArea();
        selectedDatas.setLineWrap(true);
        selectedDatas.setRows(3);
        selectedDatas.setColumns(20);
        selectedDatas.setAutoscrolls(false);
        selectedDatas.setBounds(0, 0, 200, 60);

        JScrollPane scrollPane = new JScrollPane();
        // Adding the area to the viewport does the same as passing it to the scroll pane's
        // constructor as done for scrollPane1.
        scrollPane.getViewport().add(selectedDatas);

        scrollPane.setBounds(530, 0, 200, 80);

        FButton btnSelectedDatas = new FButton();
        btnSelectedDatas.setSize(150, 30);
        btnSelectedDatas.setLocation(370, 0);
        panel2.add(btnSelectedDatas);
        btnSelectedDatas.setTitle("取得当前数据（多选）");
        btnSelectedDatas.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                // Cleared first, so a null or empty list leaves a blank area instead of the
                // previous result.
                selectedDatas.setText("");
                List dataList = currentInput.getAllSelectedDatas();
                if (dataList == null)
                {
                    return;
                }
                Iterator dataIt = dataList.iterator();
                while (dataIt.hasNext())
                {
                    XMLData xmlData = (XMLData) dataIt.next();
                    if (xmlData != null)
                    {
                        // Each record is prefixed with a newline, so the text starts with an empty
                        // line; null entries in the list are skipped.
                        selectedDatas.setText(selectedDatas.getText() + "\n"
                                + xmlData.toString());
                    }
                }
            }
        });
        panel2.add(scrollPane);

        operationPanel.add(panel2);
        this.add(operationPanel);
        // Initial sync from treeAssist; this must run after every editor field has been assigned.
        setPropertyValue();
        setTreeExcPropertyValue();

        // Runs last, once dataSource exists; it only appends items and does not change the combo's
        // current value.
        this.initData();
    }

    /**
     * Gets the control dictionary service from a local Spring bean factory when Global.loginmode
     * is 0, or otherwise through the session's off-server bean lookup. It then loads enabled
     * elements ordered by chr_code and appends each one to the data-source combo. Any exception is
     * printed, and the combo keeps whatever items were added before the failure.
     */
    private void initData()
    {
        try
        {
            IControlDictionary dictionary = null;
            if (Global.loginmode == 0)
            {
                BeanFactory cfactory = BeanFactoryUtil
                        .getBeanFactory("com/milatec/pf/dictionary/interfaces/control_dictionary.xml");
                dictionary = (IControlDictionary) cfactory
                        .getBean("sys.controlDictionaryService");
            }
            else
            {
                dictionary = (IControlDictionary) SessionUtil.getOffServerBean("sys.controlDictionaryService");
            }
            FPaginationDTO page = new FPaginationDTO();
            page.setCurrpage(-1);
            page.setPagecount(10);
            // The last argument is a condition fragment that keeps rows with enabled=1 and orders
            // them by chr_code.
            List eleList = dictionary.findEleValues("EE", page, null,
                    false, "", null, " and enabled=1 order by chr_code");
            Iterator eleIt = eleList.iterator();
            while (eleIt.hasNext())
            {
                XMLData eleData = (XMLData) eleIt.next();
                String eleCode = (String) eleData.get("chr_code");
                String eleName = (String) eleData.get("chr_name");
                // Each item is built from the element code and the combined "code name" text and
                // inserted at index getItemsCount(), which appends it, so the combo keeps the
                // query's order.
                dataSource.insertItemAt(eleCode, eleCode + " " + eleName,
                        dataSource.getItemsCount());
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /** Test
     */
    public static void main(String[] args)
    {
        try
        {
            // A failure here is swallowed, and the frame keeps the default look and feel.
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        }
        catch (Exception e)
        {
        }
        // Constructing the panel calls initData, so the data-source combo only gets items if the
        // dictionary service can be reached; the frame opens either way.
        JFrame frame = new JFrame("应用中间件V6.3.00控件测试桩");
        JPanel testPanel = new FAssistInputTestPanel();
        // "Center" is the BorderLayout constraint string for the content pane.
        frame.getContentPane().add(testPanel, "Center");
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e)
            {
                // Closing the window ends the whole process.
                System.exit(0);
            }
        });

        // pack sizes the frame from the preferred sizes of the stacked grid panels before it is
        // shown.
        frame.pack();
        frame.setVisible(true);
    }

    /**
     * Copies the current control's settings into the basic and data-source editors. Most values
     * come from the control's ref model, cast to AbstractAssistSourceRefModel, so each hosted
     * control's getRefModel must return that type. It is called at startup and whenever the radio
     * listener switches controls.
     */
    private void setPropertyValue()
    {
        enabled.setValue(new Boolean(currentInput.isEnabled()));
        editable.setValue(new Boolean(currentInput.isEditable()));
        isSetActualValue.setValue(new Boolean(currentInput.isSetActualValue()));
        AbstractAssistSourceRefModel refModel = (AbstractAssistSourceRefModel) currentInput
                .getRefModel();
        isCodeAsValue.setValue(new Boolean(refModel.isCodeAsValue()));
        isCheck.setValue(new Boolean(currentInput.getIsCheck()));

        dataSource.setValue(refModel.getDataSource());
        isNeedRight.setValue(new Boolean(refModel.isNeedRight()));
        coaId.setValue(refModel.getCoaId());
        searchCondition.setValue(refModel.getSearchCondition());

        // showLevel is read from the ref model as an int and boxed, to match the numeric values
        // the isShowLevel listener parses.
        isShowLevel.setValue(new Integer(refModel.getShowLevel()));
    }

    /**
     * Copies the five tree-only flags from currentInput into their checkboxes; when currentInput
     * is not an AbstractTreeAssistInput it does nothing, and those checkboxes keep their previous
     * values.
     */
    private void setTreeExcPropertyValue()
    {
        if (currentInput instanceof AbstractTreeAssistInput)
        {
            AbstractTreeAssistInput treeInput = (AbstractTreeAssistInput) currentInput;

            isLoadDataByLevel
                    .setValue(new Boolean(treeInput.isLoadDataByLevel()));
            getParentByChild.setValue(new Boolean(treeInput
                    .isGetParentByChild()));
            isCodeShow.setValue(new Boolean(treeInput.isCodeShow()));
            isLeafSetColor.setValue(new Boolean(treeInput.isLeafSetColor()));
            isOnlyLeafCanBeSelected.setValue(new Boolean(treeInput
                    .isOnlyLeafCanBeSelected()));
        }
    }

    /**
     * Inner, non-static class so that it can reach valueLabel; it formats the event's old and new
     * values into one label line.
     */
    class AssistValueChangeListener implements ValueChangeListener
    {
        public void valueChanged(ValueChangeEvent vce)
        {
            // String concatenation prints a null value as "null", so a control with no old or new
            // value shows that word.
            String str = "旧值：" + vce.getOldValue() + "  新值："
                    + vce.getNewValue();
            valueLabel.setText(str);
        }
    }
}
