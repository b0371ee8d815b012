/*
 * Builds a Swing panel for choosing a report function and setting its parameters. A category combo
 * box fills a function table, and the chosen row is cloned, with its parameter values cleared,
 * into userSettingFunctionBean. Text fields show the function's remark, its parameter signature
 * and its formatted call. Parameters are edited in a UISysRoleNew dialog, opened by the settings
 * button or a double click, and the result is written back onto that same bean. An optional
 * FormulaDailogApplyTxtLinstener decides whether the remark area and an OK button appear, and the
 * OK button passes the formatted call text to it. As an IGridMouseAdapter, the panel also
 * refreshes its text fields from a ParameterNote on the selected cell of a report grid.
 */
package com.milatec.pf.reportcy.functionm.ui;

import com.milatec.pf.reportcy.common.gui.ParameterListCellRenderer;
import com.milatec.pf.reportcy.common.gui.model.TableModelM;
import com.milatec.pf.reportcy.common.gui.util.FillDataToComponent;
import com.milatec.pf.reportcy.common.gui.util.MessageBox;
import com.milatec.pf.reportcy.common.ifun.ui.IGridMouseAdapter;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.UtilTools;
import com.milatec.pf.reportcy.design.functionm.note.ParameterNote;
import com.milatec.pf.reportcy.design.gui2.core.DesignUtils;
import com.milatec.pf.reportcy.design.gui2.core.FormulaDailogApplyTxtLinstener;
import com.milatec.pf.reportcy.functionm.exception.FunctionMException;
import com.milatec.pf.reportcy.functionm.op.FunctionOpFactory;
import com.milatec.pf.reportcy.object.FunctionBean;
import com.milatec.pf.reportcy.object.FunctionTempletBean;
import com.milatec.pf.reportcy.summary.iface.paras.IParameter;
import com.fr.cell.CellSelection;
import com.fr.cell.ReportPane;
import com.fr.report.Report;
import com.fr.report.write.Note;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import javax.swing.ComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;

/**
 * 功能：函数编辑界面==公共函数
 */
public class ParameterSettingPanel extends JPanel implements IGridMouseAdapter{
    /**
	 * 在用户选择了录入函数参数的控件数据后触发的接口
	 */
	private FormulaDailogApplyTxtLinstener formulaDailogApplyTxtLinstener;

	private static final long serialVersionUID = -5953068083571445473L;
	 
	private JPanel panelRoot;
    private JPanel panelTmp;
    private JLabel labelFunctionDetail;
    private JTextArea txtAreaFunctionDetail;
    private JScrollPane scpFunctionDetail;
    private JTable tableFunction;
    private JScrollPane scpTableFunction;

    private JLabel labelFunctionsList;

    private JComboBox cmbFunctionTemplet;

    private JLabel labelEmpty;

    private JLabel labelFunctionType;

    /**
     * 当前点击的函数表格所在的面板，左上角显示的那个面板
     */
    private JPanel panelFunctionSelect;

    /**
     * 没有监听器时是否显示函数说明
     */
    private boolean showFunctionDetail = true;


    /**
     * Delegates to the flag constructor with the remark area shown; no listener is set, so the OK
     * button is never added.
     */
    public ParameterSettingPanel(ReportPane targetReport){
        this(true);
    }
    
    public ParameterSettingPanel(FormulaDailogApplyTxtLinstener formulaDailogApplyTxtLinstener){
    	// The listener is stored before jbInit because isShowFunctionDetail and isShowOkButton
    	// read it while the layout is built; setting it afterwards would not change which
    	// components were added.
    	this.formulaDailogApplyTxtLinstener = formulaDailogApplyTxtLinstener;
        jbInit();
        initData();
    }

    /**
     * 是否显示函数说明的字段信息
     * @param isShowFunctionDetail
     */
    public ParameterSettingPanel(boolean isShowFunctionDetail){
        // No listener is set on this path, so the flag decides whether the detail area is shown and
        // the OK button is never added.
        this.showFunctionDetail = isShowFunctionDetail;
        // Layout comes before initData, because initData selects the first category, which fills
        // the table and the text fields that jbInit has placed.
        jbInit();
        initData();
    }

    private  void jbInit(){
        // The selection area goes in CENTER and takes the extra space, while the parameter rows
        // sit in SOUTH at their preferred height.
        this.setLayout(new BorderLayout());
        /**
         * 上面显示函数类别列表、和函数列表面板
         */
        this.add(getPanelFunctionSelect(), BorderLayout.CENTER);

        this.add(getPanelParameterSettingOut(), BorderLayout.SOUTH);



    }
    /**
     * 函数和变量设置的参数面板
     * @return
     */
    protected JPanel getPanelParameterSettingOut() {
        // Created once; the parameter panel goes into NORTH of this wrapper, so its rows are not
        // stretched vertically.
        if(panelTmp == null){
            panelTmp = new JPanel();
            panelTmp.setLayout(new BorderLayout());
            panelTmp.add(getPanelParameterSetting(), BorderLayout.NORTH);
        }
        return panelTmp;
    }

    /**
     * Shared by every GridBagConstraints in this class: 1 pixel above and below, 5 pixels left and
     * right.
     */
    private static final Insets insets = new Insets(1, 5, 1, 5);

    /**
     * 在填充好参数之后产生的FunctionBean
     */
    private FunctionBean userSettingFunctionBean;

    /**
     * 函数列表的表格模型
     */
    private FunctionTableModel functionTableModel;

    /**
     * 函数参数：标题
     */
    private JLabel labelFunctionParameters;

    /**
     * 函数参数：参数值
     */
    private JTextField txtFunctionParameters;

    /**
     * 返回函数标题
     */
    private JLabel labelReturnParameter;

    /**
     * 参数设置按钮
     */
    private JButton btnParameterSetting;

    /**
     * 返回文本，填充给公式编辑器的文本
     */
    private JTextField txtReturnParameter;

    /**
     * 参数设置面板
     */
    private JPanel panelParameterSetting;

    /**
     * 函数选择面板，包括函数列表、函数说明等
     */
    protected JPanel getPanelFunctionSelect() {
        // Grid layout. Row 0 holds the category label, a blank spacer and, optionally, the remark
        // label in columns 0 to 2. Row 1 holds the combo box over columns 0 and 1. Row 2 holds the
        // list label. Row 3 holds the table over columns 0 and 1, which takes the extra height
        // through weighty 1.
        if(panelFunctionSelect == null){
            panelFunctionSelect = new JPanel();
            panelFunctionSelect.setLayout(new GridBagLayout());

            //函数类别列表标题
            GridBagConstraints gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.anchor = GridBagConstraints.WEST;
            gridBagConstraints.weightx = 1;
            gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
            gridBagConstraints.gridy = 0;
            gridBagConstraints.gridx = 0;
            gridBagConstraints.insets = insets;
            panelFunctionSelect.add(getLabelFunctionType(), gridBagConstraints);

            // 函数类别列表标题 、“函数说明”标题之间的空标题
            GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
            gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
            gridBagConstraints2.anchor = GridBagConstraints.EAST;
            gridBagConstraints2.weightx = 1;
            gridBagConstraints2.gridy = 0;
            gridBagConstraints2.gridx = 1;
            gridBagConstraints2.insets = insets;
            panelFunctionSelect.add(getLabelEmpty(), gridBagConstraints2);


            //下拉框函数类别列表 ：公共计算函数、数学函数...
            GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
            gridBagConstraints3.fill = GridBagConstraints.HORIZONTAL;
            gridBagConstraints3.anchor = GridBagConstraints.WEST;
            gridBagConstraints3.weightx = 1;
            gridBagConstraints3.gridwidth = 2;
            gridBagConstraints3.gridy = 1;
            gridBagConstraints3.gridx = 0;
            gridBagConstraints3.insets = insets;


    		// When shown, the remark scroll pane takes column 2 for rows 1 to 3 and fills both
    		// ways; when hidden, columns 0 and 1 make up the whole width. This is decided only
    		// once, when the panel is first built.
    		if(isShowFunctionDetail()){
    			/**
    	         * 函数说明面板
    	         */
    	        GridBagConstraints gridBagConstraints9 = new GridBagConstraints();
    	        gridBagConstraints9.gridheight = 3;
    	        gridBagConstraints9.weighty = 1.0;
    	        gridBagConstraints9.weightx = 1.0D;
    	        gridBagConstraints9.fill = GridBagConstraints.BOTH;
    	        gridBagConstraints9.anchor = GridBagConstraints.EAST;
    	        gridBagConstraints9.gridy = 1;
    	        gridBagConstraints9.gridx = 2;
    	        gridBagConstraints9.insets = insets;
    	        panelFunctionSelect.add(getScpFunctionDetail(), gridBagConstraints9);


    	        // 函数说明标题
    	        GridBagConstraints gridBagConstraints12 = new GridBagConstraints();
    	        gridBagConstraints12.fill = GridBagConstraints.HORIZONTAL;
    	        gridBagConstraints12.anchor = GridBagConstraints.EAST;
    	        gridBagConstraints12.weightx = 1;
    	        gridBagConstraints12.gridy = 0;
    	        gridBagConstraints12.gridx = 2;
    	        gridBagConstraints12.insets = insets;
    	        panelFunctionSelect.add(getLabelFunctionDetail(), gridBagConstraints12);
    		}
            // gridBagConstraints3 was prepared before the optional block. Adding the combo box
            // here still puts it at row 1, columns 0 and 1, because GridBag positions come from
            // the constraints and not from the order in which components are added.
            panelFunctionSelect.add(getCmbFunctionTemplet(), gridBagConstraints3);

            // 函数列表标题
            GridBagConstraints gridBagConstraints10 = new GridBagConstraints();
            gridBagConstraints10.fill = GridBagConstraints.HORIZONTAL;
            gridBagConstraints10.weightx = 1;
            gridBagConstraints10.anchor = GridBagConstraints.WEST;
            gridBagConstraints10.gridy = 2;
            gridBagConstraints10.gridx = 0;
            gridBagConstraints10.insets = insets;
            panelFunctionSelect.add(getLabelFunctionsList(), gridBagConstraints10);

            /**
             * 函数列表表格
             */
            GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
            gridBagConstraints11.weighty = 1.0D;
            gridBagConstraints11.fill = GridBagConstraints.BOTH;
            gridBagConstraints11.weightx = 1.0D;
            gridBagConstraints11.anchor = GridBagConstraints.WEST;
            gridBagConstraints11.gridwidth = 2;
            gridBagConstraints11.gridy = 3;
            gridBagConstraints11.gridx = 0;
            gridBagConstraints11.insets = insets;

            panelFunctionSelect.add(getScpTableFunction(), gridBagConstraints11);
        }
        return panelFunctionSelect;
    }
    
    /**
     * 用于显示在函数选择报表中双击函数后，
     * 是否显示"函数说明"
     * @return
     */
    private boolean isShowFunctionDetail(){
    	// Without a listener the constructor flag decides.
    	if(this.getFormulaDailogApplyTxtLinstener() == null){
    		return showFunctionDetail;
    	}else{
    		// With a listener, its answer alone decides and the constructor flag is ignored.
    		return this.getFormulaDailogApplyTxtLinstener().isShowFunctionDetailTxtArea();
    	}
    	
    	
    }

    /**
     * 函数分类列表标题
     * @return
     */
    protected JLabel getLabelFunctionType() {
        if(labelFunctionType == null){
            labelFunctionType = new JLabel();
            labelFunctionType.setText("函数分类列表");
        }
        return labelFunctionType;
    }

    /**
     * 空标题（填充）
     * @return
     */
    protected JLabel getLabelEmpty() {
        // Has no text; it only fills column 1 of row 0, so the remark label lands in column 2.
        if(labelEmpty == null){
            labelEmpty = new JLabel();

        }
        return labelEmpty;
    }

    /**
     * 函数分类下拉框
     * @return
     */
    protected JComboBox getCmbFunctionTemplet() {

        if(cmbFunctionTemplet == null){
            cmbFunctionTemplet = new JComboBox();
            cmbFunctionTemplet.setRenderer(new ParameterListCellRenderer());
            cmbFunctionTemplet.addItemListener(new ItemListener(){
                /* （非 Javadoc）
                 * @see java.awt.event.ItemListener#itemStateChanged(java.awt.event.ItemEvent)
                 */
                public void itemStateChanged(ItemEvent evt) {
                    Object item = evt.getItem();
                    // Only a SELECTED event carrying a FunctionTempletBean reloads the table;
                    // DESELECTED events and other item types do nothing, so each category switch
                    // reloads once.
                    if (evt.getStateChange() == ItemEvent.SELECTED) {
                        if(item instanceof FunctionTempletBean){
                            FunctionTempletBean temp = (FunctionTempletBean)item;
                            fillFunctions(temp);
                        }
                    }else if(evt.getStateChange() == ItemEvent.DESELECTED){
                    }
                }

            });
        }
        return cmbFunctionTemplet;
    }

    /**
     * 当下拉框选中时，填充对应的表格数据
     * @param templetBean
     */
    private void fillFunctions(FunctionTempletBean templetBean){
        // A null category leaves the table and the text fields as they were.
        if(templetBean == null){

        }else{
            List list = null;
            String templetID = templetBean.getTempletID();
            try {
                // Loads the category's functions through the operation factory and shows them. On
                // a FunctionMException the table is emptied and the error is shown. In both cases
                // the finally block re-selects the first row, so the text fields match the new
                // table contents.
                list = FunctionOpFactory.getOP().findFunctionsByTempletID(templetID);
                this.getFunctionTableModel().showData(list);
            } catch (FunctionMException ex) {
               this.getFunctionTableModel().showData(new LinkedList());
               MessageBox.showErrorMessge(ex, this);
            }finally{
                changeFirstRowIsSelect();
            }
        }
    }

    /**
     * 当表格格式填充之后，默认是第一条选中，并且操作函数参数
     */
    private void changeFirstRowIsSelect(){
        FunctionBean bean = null;
        // With an empty table, bean stays null and the final fillFunctionBean clears all three
        // text fields. With rows, the first row is selected and its clone becomes the user setting
        // bean.
        if(getFunctionTableModel().getRowCount() > 0){
            /*
			 * 当列表改变后，找到第一个函数的选择并显示到界面中
			 */
        	getTableFunction().setRowSelectionInterval(0,0);
            // Only a FunctionBean in row 0 updates the setting bean and the fields; any other
            // object leaves bean null.
            Object obj = getFunctionTableModel().getObjectByRow(0);
            if(obj instanceof FunctionBean){
                bean = (FunctionBean)obj;
                generalSettingBean(bean);
                fillFunctionBean(bean);
            }
        }

        fillFunctionBean(bean);

    }
    /**
     * 函数列表标题
     * @return
     */
    protected JLabel getLabelFunctionsList() {
        if(labelFunctionsList == null){
            labelFunctionsList = new JLabel();
            labelFunctionsList.setText("函数列表");
        }
        return labelFunctionsList;
    }

    /**
     * 滚动容器
     * @return scpTableFunction
     */
    protected JScrollPane getScpTableFunction() {
        if(scpTableFunction == null){
            scpTableFunction = new JScrollPane();
            scpTableFunction.setViewportView(getTableFunction());
        }
        return scpTableFunction;
    }

    /**
     * 函数列表表格
     * @return tableFunction
     */
    protected JTable getTableFunction() {
        if(tableFunction == null){
            tableFunction = new JTable();
            tableFunction.setModel(this.getFunctionTableModel());
            getFunctionTableModel().setTable(tableFunction);

            // Auto-resize off keeps columns at their own widths (700 pixels in total from
            // COLUMN_WIDTH); the table then scrolls horizontally instead of squeezing its columns
            // into the viewport.
            tableFunction.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
            tableFunction.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
            tableFunction.setRowHeight(20);
            tableFunction.setAutoscrolls(true);

            tableFunction.addMouseListener(new MouseListener() {
                /* （非 Javadoc）
                 * @see java.awt.event.MouseListener#mouseClicked(java.awt.event.MouseEvent)
                 */
                public void mouseClicked(MouseEvent e) {
                    JTable tmpTable = (JTable)e.getSource();

                    // Every click, single or double, re-clones the selected row through
                    // generalSettingBean, so parameter values entered earlier for that function
                    // are cleared.
                    int selectRow = tmpTable.getSelectedRow() ;

                    Object obj = getFunctionTableModel().getObjectByRow(selectRow);

                    if(obj instanceof FunctionBean){
                        FunctionBean func = (FunctionBean)obj;
                        generalSettingBean(func);
                        fillFunctionBean(func);
                    }else if(obj instanceof IParameter){
                        IParameter bean3 = (IParameter)obj;

                    }
                    // A double click arrives as two mouseClicked calls, the second with a count of
                    // 2. Only that call opens the parameter dialog, which therefore works on a
                    // freshly cleared copy.
                    if(e.getClickCount() == 2){
                        showParameterDialog();
                    }
                }

               /* （非 Javadoc）
                 * @see java.awt.event.MouseListener#mouseEntered(java.awt.event.MouseEvent)
                 */
                public void mouseEntered(MouseEvent e) {
                }

                /* （非 Javadoc）
                 * @see java.awt.event.MouseListener#mouseExited(java.awt.event.MouseEvent)
                 */
                public void mouseExited(MouseEvent e) {
                }

                /* （非 Javadoc）
                 * @see java.awt.event.MouseListener#mousePressed(java.awt.event.MouseEvent)
                 */
                public void mousePressed(MouseEvent e) {
                }

                /* （非 Javadoc）
                 * @see java.awt.event.MouseListener#mouseReleased(java.awt.event.MouseEvent)
                 */
                public void mouseReleased(MouseEvent e) {
                }

            });

        }
        return tableFunction;
    }

    /**
     * //获取表格行上对应的Bean，并且赋值给另一个bean
     * 当用户在新的函数时，对函数参数进行重新设置，
     * @param bean
     */
    private void generalSettingBean(FunctionBean bean){
        // A null row bean clears the user setting bean, so the dialog and the OK button then work
        // with no function.
        if(bean == null){
            setUserSettingFunctionBean(null);
        }else{
            //如果是选中行是FunctionBean对象，则执行拷贝
            FunctionBean newBean = (FunctionBean)bean.clone();
            List list = bean.getParameters();
                //用于存放变量循环后的信息
                List localTmp = new LinkedList();
                if(list != null){
                     int size = list.size();
                    for(int i=0;i<size;i++){
                        Object obj = list.get(i);
                        if(obj instanceof IParameter){
                            IParameter p = (IParameter)obj;
                            p.setValue(null);//清空用户录入的数据
                            localTmp.add(p);
                        }
                    }
                }
                newBean.setParameters(localTmp);

            setUserSettingFunctionBean(newBean);
        }
    }


    /**
     * 根据给定的FunctionBean, 填充界面
     * @param bean
     */
    public void fillFunctionBean(FunctionBean bean){
        // With null, all three fields are blanked. Otherwise the remark, the signature and the
        // call text are written, all taken from the given bean and not from the user setting bean.
        if(null == bean){
    	    getTxtAreaFunctionDetail().setText("");
            getTxtFunctionParameters().setText("");
            getTxtReturnParameter().setText("");
        }else{
            List settingParams = null;
            boolean isUseSettingParams = false;
        	getTxtAreaFunctionDetail().setText(bean.getFuncRemark());
            isUseSettingParams = false;
            // The signature is built from the bean's parameter names, while the return field below
            // is built from parameter values.
            final String paramNameValue = UtilTools.getMethodNameByParamName(bean);
            getTxtFunctionParameters().setText(paramNameValue);
            fillUserSettingTxt(bean);
        }
    }

    /**
     * 填充用户设置过变量之后，该变量的名字
     *
     * 填充给公式编辑器：用户已经设置好参数的函数
     */
    public void fillUserSettingTxt(FunctionBean bean){
        List settingParams = null;
        boolean isUseSettingParams = true;
        settingParams = this.getUserSettingParameters();
        // The return field is formatted from the bean passed in; after the dialog, that is the
        // user setting bean holding the values just entered.
        final String paramSettingOk = UtilTools.getMethodNameByParamValue(bean);
        getTxtReturnParameter().setText(paramSettingOk);
    }
    /**
     *
     * @return the functionTableModel
     */
    protected FunctionTableModel getFunctionTableModel() {
        // Created on first use with the three COLUMN_NAME headers; the table and the panel share
        // this single instance.
        if(functionTableModel == null){
            functionTableModel = new FunctionTableModel(this,COLUMN_NAME);
        }
        return functionTableModel;
    }

    /**
     * 函数说明的滚动容器
     * @return scpFunctionDetail
     */
    protected JScrollPane getScpFunctionDetail() {
        if(scpFunctionDetail == null){
            scpFunctionDetail = new JScrollPane();
            scpFunctionDetail.setViewportView(getTxtAreaFunctionDetail());
        }
        return scpFunctionDetail;
    }

    /**
     * 函数说明文本框
     * @return txtAreaFunctionDetail
     */
    protected JTextArea getTxtAreaFunctionDetail() {
        // Created even when the remark pane is hidden, because fillFunctionBean always writes to
        // it; line wrapping keeps long remarks within the pane's width.
        if(txtAreaFunctionDetail == null){
        	int rows = 10;
			int columns = 10;
            txtAreaFunctionDetail = new JTextArea();
            txtAreaFunctionDetail.setLineWrap(true);
            
        }
        return txtAreaFunctionDetail;
    }

    /**
     * 函数说明标题
     * @return
     */
    protected JLabel getLabelFunctionDetail() {
        if(labelFunctionDetail == null){
            labelFunctionDetail = new JLabel();
            labelFunctionDetail.setText("函数说明");
        }
        return labelFunctionDetail;
    }

    /**
     * 构造参数设置面板
     * @return
     */
    protected JPanel getPanelParameterSetting() {
        // Four rows: the parameter label (row 0), the signature field (row 1), the return label
        // (row 2), and on row 3 the return field over columns 0 to 6 with the button panel at
        // column 8. The labels span 9 columns, so they stretch across the full width.
        if(panelParameterSetting == null){
            panelParameterSetting = new JPanel();
            panelParameterSetting.setLayout(new GridBagLayout());
            //-----------------------返回参数：参数值
            GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
            gridBagConstraints4.fill = GridBagConstraints.HORIZONTAL;
            gridBagConstraints4.anchor = GridBagConstraints.WEST;
            gridBagConstraints4.weightx = 1;
            gridBagConstraints4.gridwidth = 7;
            gridBagConstraints4.gridy = 3;
            gridBagConstraints4.gridx = 0;
            gridBagConstraints4.insets = insets;
            panelParameterSetting.add(getTxtReturnParameter(), gridBagConstraints4);

          //-----------------------返回参数：标题
            GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
            gridBagConstraints6.fill = GridBagConstraints.HORIZONTAL;
            gridBagConstraints6.weightx = 1;
            gridBagConstraints6.gridwidth = 9;
            gridBagConstraints6.gridx = 0;
            gridBagConstraints6.gridy = 2;
            gridBagConstraints6.insets = insets;
            panelParameterSetting.add(getLabelReturnParameter(), gridBagConstraints6);

            //---------------函数列表参数：参数值
            GridBagConstraints gridBagConstraints0 = new GridBagConstraints();
            gridBagConstraints0.fill = GridBagConstraints.HORIZONTAL;
            gridBagConstraints0.weightx = 1;
            gridBagConstraints0.gridwidth = 7;
            gridBagConstraints0.gridx = 0;
            gridBagConstraints0.gridy = 1;
            gridBagConstraints0.insets = insets;
            panelParameterSetting.add(getTxtFunctionParameters(), gridBagConstraints0);


            //----------------函数列表参数：标题
            GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
            gridBagConstraints5.gridwidth = 9;
            gridBagConstraints5.fill = GridBagConstraints.HORIZONTAL;
            gridBagConstraints5.weightx  = 1;
            gridBagConstraints5.gridx = 0;
            gridBagConstraints5.gridy = 0;
            gridBagConstraints5.insets = insets;
            panelParameterSetting.add(getLabelFunctionParameters(), gridBagConstraints5);

            //参数设置按钮
            GridBagConstraints gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.gridwidth = 2;
            gridBagConstraints.gridy = 3;
            gridBagConstraints.gridx = 8;
            gridBagConstraints.insets = insets;
            panelParameterSetting.add(getPanelBtnParameterSetting(), gridBagConstraints);
        }
        return panelParameterSetting;
    }
    /**
     * 函数变量设置之后的值
     * @return
     */
    protected JTextField getTxtReturnParameter() {
        if(txtReturnParameter == null){
            txtReturnParameter = new JTextField();
        }
        return txtReturnParameter;
    }


    /**
     * Built once; whether the OK button is included depends on the listener at that moment.
     */
    private JPanel panelBtnParameterSetting = null;
    /**
     * 两个按钮，“参数设置”，“添到报表”
     * @return
     */
    public JPanel getPanelBtnParameterSetting() {
        if(null == panelBtnParameterSetting){

            panelBtnParameterSetting = new JPanel();
            // Zero gaps keep the settings button and the OK button directly side by side.
            panelBtnParameterSetting.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
            panelBtnParameterSetting.add(getBtnParameterSetting());
    		if(this.isShowOkButton()){
    			 panelBtnParameterSetting.add(getButtonOK());
    		}
        }
        return panelBtnParameterSetting;
    }
    
    /**
     * 是否显示按钮
     * @return
     */
    private boolean isShowOkButton(){
    	// Without a listener there is nothing to receive the text, so the OK button is left out.
    	if(getFormulaDailogApplyTxtLinstener() == null){
    		return false;
    	}else{
    		return getFormulaDailogApplyTxtLinstener().isShowOkButton();
    	}
    }
    /**
     * 参数设置 按钮
     * @return
     */
    protected JButton getBtnParameterSetting() {
        if(btnParameterSetting == null){
            String txt = ("参数设置");
            btnParameterSetting = new JButton(txt);
            btnParameterSetting.setToolTipText(txt);

            // Fixed at 78 by 25 pixels, so a longer label would not make the button wider.
            Dimension updownDimension = new Dimension(78, 25);
            btnParameterSetting.setPreferredSize(updownDimension);
            btnParameterSetting.setMaximumSize(updownDimension);

            btnParameterSetting.addActionListener(new ActionListener() {
                /* （非 Javadoc）
                 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
                 */
                public void actionPerformed(ActionEvent arg0) {
                    showParameterDialog();
                }
            });

        }
        return btnParameterSetting;
    }



    /**
     * 显示设置对话框
     *
     */
    protected void showParameterDialog(){
        //创建对话框
        // Each opening creates a new, never shown frame as the dialog owner.
        JFrame owner = new JFrame();
        try {
            UISysRoleNew dialog = new UISysRoleNew(owner);

            FunctionBean bean = this.getUserSettingFunctionBean();
            //从函数Bean中获取参数，如果为空，则使用空集合
            List list = bean == null ? (Collections.EMPTY_LIST):bean.getParameters();
            //显示数据
            dialog.showData(list);
            // The return value is read as soon as show returns.
            dialog.show();

            // 返回值为0时表示用户确认了设置
            if(dialog.getReturnValue() == JOptionPane.OK_OPTION){
                // Only on OK: the dialog's parameters replace those on the user setting bean
                // itself, which is the object the OK button later formats, and the return field is
                // then refreshed from it. Cancel leaves everything unchanged.
                if(null != bean)
                bean.setParameters(dialog.getParameters());
                fillUserSettingTxt(bean);
            }
        } catch (Exception e) {
           // Any failure, including while building the dialog, is shown to the user; the finally
           // block then disposes the owner frame either way.
           MessageBox.showErrorMessge(e, this);
        } finally {
            owner.dispose();
        }
    }

    /**
     * 返回函数参数标题
     * @return
     */
    protected JLabel getLabelReturnParameter() {
        if(labelReturnParameter == null){
            labelReturnParameter = new JLabel();
            labelReturnParameter.setText("返回函数");
        }
        return labelReturnParameter;
    }

    /**
     * 函数参数值
     * @return
     */
    protected JTextField getTxtFunctionParameters() {
        if(txtFunctionParameters == null){
            txtFunctionParameters = new JTextField("");
        }
        return txtFunctionParameters;
    }

    /**
     * 函数参数标题
     * @return
     */
    protected JLabel getLabelFunctionParameters() {
        if(labelFunctionParameters == null){
            labelFunctionParameters = new JLabel();
            labelFunctionParameters.setText("函数参数");
        }
        return labelFunctionParameters;
    }

    /**
     * Standalone demo. Its listener returns false for both flags, so the remark area and the OK
     * button are hidden and applyText is never reached.
     */
    public static void main(String[] args) {
    	 FormulaDailogApplyTxtLinstener formulaDailogApplyTxtLinstener = new FormulaDailogApplyTxtLinstener(){
     		//redio 等改变值
            public void applyText(String text){
          	  
            }
            //是否显示函数说明面板
            public boolean isShowFunctionDetailTxtArea(){
          	return false;
            }
            public boolean isShowOkButton() {
    			return false;
    		}
         };
    	 ParameterSettingPanel applet = new ParameterSettingPanel(formulaDailogApplyTxtLinstener);
         Frame frame = new Frame() {

			private static final long serialVersionUID = -5789803255816054121L;

			// Exits the JVM when the window closes. These events arrive only because setTitle
			// enables the window event mask, so the title must be set before the window is used.
			protected void processWindowEvent(WindowEvent e) {
                  super.processWindowEvent(e);
                  if (e.getID() == WindowEvent.WINDOW_CLOSING) {

                      System.exit(0);

                  }

              }

              public synchronized void setTitle(String title) {
                  super.setTitle(title);
                  enableEvents(AWTEvent.WINDOW_EVENT_MASK);

              }

          };

          frame.setTitle("数据库连接配置文件设置");
          frame.add(applet, BorderLayout.CENTER);
          frame.setSize(600, 330);

          // Centers the frame: on a 1920 by 1080 screen, the 600 by 330 frame is placed at (660,
          // 375).
          Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
          frame.setLocation((d.width - frame.getSize().width) / 2,
                 (d.height - frame.getSize().height) / 2);

          frame.setVisible(true);






    }

    private void initData(){

        ComboBoxModel model = null;
        try {
            // Fills the combo box with the categories. On a FunctionMException the error is shown
            // and model stays null, leaving the table empty.
            model = FillDataToComponent.fillCombFunctionTemplet(getCmbFunctionTemplet());
        } catch (FunctionMException ex) {
            MessageBox.showErrorMessge(ex, this);
        }

        // Selects the first category and loads its functions directly, instead of waiting for the
        // item listener. With no categories nothing is selected and the text fields stay empty.
        if(model != null && model.getSize() > 0){
            Object objSel = model.getElementAt(0);
            model.setSelectedItem(objSel);
            if(objSel instanceof FunctionTempletBean){
                FunctionTempletBean bean = (FunctionTempletBean)objSel;
                fillFunctions(bean);
            }
        }
    }


    /**
     * 函数列表: 函数名称
     */
    public static final String[] COLUMN_NAME = new String[] {
            "英文名称", "中文名称", "函数说明" };

    /**
     * 函数列表: 每一列的宽度
     */
    private static final int[] COLUMN_WIDTH = new int[] { 200, 200, 300 };

    /**
     * 函数列表表格模型
     */
    static class FunctionTableModel extends TableModelM {

        private static final long serialVersionUID = 2645977312933985506L;


        /**
         * 字段索引
         */
        public static final int COL_INX_FUNC_0_EN_NAME = 0;
        public static final int COL_INX_FUNC_1_CH_NAME = 1;
        public static final int COL_INX_FUNC_2_REMARK  = 2;
        

        private final ParameterSettingPanel  parentPanel;

        /**
         * Passes the column headers to TableModelM and keeps the owning panel.
         */
        public FunctionTableModel(final ParameterSettingPanel parentPanel,String[] columnName) {
            super(columnName);
            this.parentPanel = parentPanel ;

        }

        /*
         * （非 Javadoc）
         *
         * @see com.milatec.pf.reportcy.common.gui.model.TableModelM#getColumnWidth()
         */
        public int[] getColumnWidth() {
            // Pixel widths for the three columns in COLUMN_NAME order: 200, 200 and 300.
            return COLUMN_WIDTH;
        }



        /**
         * 以字符串的形式返回参数集合
         *
         * @param parameters
         * @return
         */
        public String getParametersTxtShow(List parameters) {
            // A null list gives an empty string; otherwise the Chinese names of the IParameter
            // entries are joined with commas, so entries named A, B and C give "A,B,C".
            if (parameters == null) {
                return "";
            }

            StringBuffer sbf = new StringBuffer();
            int size = parameters.size();
            for (int i = 0; i < size; i++) {
                Object obj = parameters.get(i);
                if (obj instanceof IParameter) {
                    IParameter param = (IParameter) obj;

                    // The comma is keyed on the loop index, so every appended name after index 0
                    // is preceded by one.
                    if (0 == i) {
                        sbf.append(param.getChName());
                    } else {
                        sbf.append(",").append(param.getChName());
                    }
                }
            }

            return sbf.toString();
        }

        /*
         * （非 Javadoc）
         *
         * @see javax.swing.table.TableModel#getValueAt(int, int)
         */
        public Object getValueAt(int row, int column) {
            // A row that does not hold a FunctionBean shows an empty string in every column, as
            // does any column index above 2. The indexes follow COLUMN_NAME: English name, Chinese
            // name, remark.
            Object obj = getObjectByRow(row);
            if (!(obj instanceof FunctionBean)) {
                return "";
            }

            FunctionBean func = (FunctionBean) obj;

            switch (column) {

                case COL_INX_FUNC_0_EN_NAME:
                    return func.getFuncEName();
               case COL_INX_FUNC_1_CH_NAME:
                   return func.getFuncName();
                case COL_INX_FUNC_2_REMARK:
                    return func.getFuncRemark();

            }

            return "";
        }
    }

    public FunctionBean getUserSettingFunctionBean() {
        return userSettingFunctionBean;
    }

    public void setUserSettingFunctionBean(FunctionBean userSettingFunctionBean) {
        this.userSettingFunctionBean = userSettingFunctionBean;
    }

    /**
     * 获取用户设置过的参数值
     * @return
     */
    public List getUserSettingParameters(){
        // Never returns null. With no chosen function, or a null parameter list, it returns the
        // immutable empty list, which callers can iterate but must not add to.
        if(null == this.getUserSettingFunctionBean()){
            return Collections.EMPTY_LIST;
        }else{
            List settingParams = this.getUserSettingFunctionBean().getParameters();
            settingParams = settingParams == null ? (Collections.EMPTY_LIST):settingParams;
            return settingParams;
        }

    }

    /**
     * @param txtAreaFunctionDetail the txtAreaFunctionDetail to set
     */
    public void setTxtAreaFunctionDetail(JTextArea txtAreaFunctionDetail) {
        // Only replaces the field: later fillFunctionBean calls write to the new area, while the
        // remark scroll pane keeps the area it was built with.
        this.txtAreaFunctionDetail = txtAreaFunctionDetail;
    }

    private JButton buttonOK;

    private JButton getButtonOK(){
		 if(null == buttonOK){

			    // Icon-only 25 by 25 button, added only when the listener asks for it.
			    buttonOK = new JButton(DesignUtils.getIcon("/images/bind/updown/up.png"));
			    Dimension updownDimension = new Dimension(25, 25);
			    buttonOK.setPreferredSize(updownDimension);
			    buttonOK.setMaximumSize(updownDimension);
	            buttonOK.addActionListener(new ActionListener(){
	                /* （非 Javadoc）
	                 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	                 */
	                public void actionPerformed(ActionEvent e) {
	                    // Formats the user setting bean with the values from the last dialog, logs
	                    // the result at debug level, and hands it to the listener's applyText.
	                    FunctionBean bean = getUserSettingFunctionBean();
	                    String text = UtilTools.getMethodNameByParamValue(bean);
	                    // The message is only built when debug logging is on, so the string
	                    // concatenation is skipped otherwise.
	                    if(Log.isDebugEnabled()){
                            String message = "buttonOKparamSettingOk==:" + text;
                            Log.logger.debug(message);
	                    }
	                    if (getFormulaDailogApplyTxtLinstener() != null) {
	    		        	getFormulaDailogApplyTxtLinstener().applyText(text);
	    		        }
	                }
	            });
		 }
		 return buttonOK;
	 }

	 public FormulaDailogApplyTxtLinstener getFormulaDailogApplyTxtLinstener() {
			return formulaDailogApplyTxtLinstener;
		}

	 /**
	  * Grid callback: when the selected cell carries a ParameterNote, that function's remark,
	  * signature and call text are shown. The user setting bean and the table selection are left
	  * unchanged, so the OK button still applies the function chosen in the table.
	  */
	 public void mouseReleased(MouseEvent e, Report finalReport,
				ReportPane reportPane) {
		 //如果选中的是函数、变量显示说明、参数
         if(reportPane != null){
        	 CellSelection sele = reportPane.getCellSelection();
        	 if(sele != null){
        		 // finalReport is used without a null check, so callers must pass a report
        		 // whenever reportPane is non-null.
        		 com.fr.report.CellElement cell = finalReport.getCellElement(sele.getColumn(),sele.getRow());
                 if(cell != null){
                    	Note note = cell.getNote();
                        if(note != null){
                        	if(note instanceof ParameterNote){
                        		ParameterNote param = (ParameterNote)note;
                        		FunctionBean functionBean = param.getFunctionBean();
                                fillFunctionBean(functionBean);
                        	}
                        }
                 }
        	 }
         }


	}

	/**
	 * Same lookup as mouseReleased, so leaving the grid also refreshes the fields from the
	 * selected cell's ParameterNote.
	 */
	public void mouseExited(MouseEvent e, Report finalReport,
			ReportPane reportPane) {
	  //如果选中的是函数、变量显示说明、参数
         if(reportPane != null){
        	 CellSelection sele = reportPane.getCellSelection();
        	 if(sele != null){
        		 com.fr.report.CellElement cell = finalReport.getCellElement(sele.getColumn(),sele.getRow());
                 if(cell != null){
                    	Note note = cell.getNote();
                        if(note != null){
                        	if(note instanceof ParameterNote){
                        		ParameterNote param = (ParameterNote)note;
                        		FunctionBean functionBean = param.getFunctionBean();
                                fillFunctionBean(functionBean);
                        	}
                        }
                 }
        	 }
         }

	}

}
