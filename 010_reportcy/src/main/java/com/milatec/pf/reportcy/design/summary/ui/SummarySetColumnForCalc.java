/*
 * Provides a modal dialog for defining a calculated summary column: the user builds a formula from
 * column/row references and operator buttons, types a display value, and Save writes a
 * SummaryCalculateValue into the target report cell. Use it in this order: construct (setUp clones
 * the query source's managers, then init builds the UI), call populate with the cell, then let the
 * Save or Cancel button close it. SaveActionListener calls save, which sets the cell's value,
 * style and an alternate-row highlight, then adjusts alignment and number format. The nested
 * ColWhereSetPnl edits a list of statistic-caliber conditions through controls it stores in this
 * dialog's fields. check and checkFunction validate formula text, partly by running it as
 * JavaScript through Rhino in evaluate.
 */
package com.milatec.pf.reportcy.design.summary.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FCheckBox;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FComboBoxItem;
import com.milatec.pf.control.FFlowLayoutPanel;
import com.milatec.pf.control.FLabel;
import com.milatec.pf.control.FList;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FRadioGroup;
import com.milatec.pf.control.FScrollPane;
import com.milatec.pf.control.FTextArea;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.RowPreferedLayout;
import com.milatec.pf.control.TableConstraints;
import com.milatec.pf.reportcy.common.util.IDTools;
import com.milatec.pf.reportcy.data.highlight.FZHighlight;
import com.milatec.pf.reportcy.design.summary.bean.MyTree;
import com.milatec.pf.reportcy.design.summary.bean.SummaryCalculateValue;
import com.milatec.pf.reportcy.design.summary.bean.SummaryDefinePub;
import com.milatec.pf.reportcy.summary.iface.IDataSourceManager;
import com.milatec.pf.reportcy.summary.iface.IDictionary;
import com.milatec.pf.reportcy.summary.iface.IReportQuerySource;
import com.milatec.pf.reportcy.summary.iface.ISourceCol;
import com.milatec.pf.reportcy.summary.iface.cell.IFormula;
import com.milatec.pf.reportcy.summary.iface.cell.IMeasureAttr;
import com.milatec.pf.reportcy.summary.iface.cell.IStatisticCaliber;
import com.milatec.pf.reportcy.summary.iface.enumer.IEnumSourceManager;
import com.milatec.pf.reportcy.summary.iface.source.IDataSource;
import com.milatec.pf.reportcy.summary.object.ReportQuerySource;
import com.milatec.pf.reportcy.summary.object.cellvalue.AbstractFormula;
import com.milatec.pf.reportcy.summary.object.cellvalue.SummaryStatisticCaliberImpl;
import com.milatec.pf.reportcy.summary.summaryset.ui.UpdateCalcSetPane;
import com.milatec.pf.util.XMLData;
import com.fr.base.FCloneable;
import com.fr.base.Style;
import com.fr.base.background.Background;
import com.fr.base.background.ColorBackground;
import com.fr.base.core.BaseCoreUtils;
import com.fr.data.condition.FormulaCondition;
import com.fr.dialog.BaseDialog;
import com.fr.report.CellElement;
import com.fr.report.Report;
import com.fr.report.cellElement.Formula;
import com.fr.report.highlight.BackgroundHighlightAction;
import com.fr.report.highlight.HighlightGroup;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.commons.lang.StringUtils;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;

/**
 * 统计列设置对话框
 */
public class SummarySetColumnForCalc extends BaseDialog {
    /**
     * Map key names declared as non-final statics; SelectItemListener and getColsInfo read the
     * same-named keys from SummaryCalcColumnDialog instead.
     */
    public static String sourceID = "SOURCE_ID";
    public static String sourceNAME = "SOURCE_NAME";
    public static String colType = "COL_TYPE";
    /**
     * Function names matched by getMaxMatch; they are lowercase because check lowercases the
     * formula before searching for them.
     */
    public  static final String OPER_SUM="sum";
    public  static final String OPER_AVG="avg";
    public  static final String OPER_COUNT="count";
	/**
	 * Parent used for every MessageBox; it stays null when the dialog is built through the Dialog
	 * constructor.
	 */
	private JFrame frame = null;
	/**
	 * Column-info maps for the data source last picked in the condition panel, refilled on each
	 * selection by SelectItemListener.
	 */
	private List lstdsDictionary = null;
	private MyTree datasChoicTre;
	private FCheckBox fchkIsVisual = null;
	/**
	 * Value being edited; null until populate runs, and while null refreshData and
	 * addStatisticCaliber return without doing anything.
	 */
	private SummaryCalculateValue curCell; //当前选择区域中的单元格
	/**
	 * Replaced in setUp by a clone of the query source's manager, so lookups here work on the
	 * copy.
	 */
	private IDataSourceManager dsDataSource; //数据源信息
	private IEnumSourceManager enuDataSource; //枚举信息
	private FTextArea ftxtaFormula; //公式显示框
	/**
	 * check looks up each lowercased name found between braces here; a null result makes check
	 * fail with a missing-field message.
	 */
	private XMLData xmlDsFieldToName;
	private XMLData xmlDsNameToField;
	/**
	 * Created and filled by ColWhereSetPnl; holds the comparison operator for a condition.
	 */
	FComboBox cbxCompare;
	FComboBox fcbxCol;
	/**
	 * Read-only field holding one row number, which addCol appends after the chosen column letter.
	 */
	FTextField fcbxRow;
	/**
	 * Target cell, set by populate and written by save and SaveActionListener.
	 */
	CellElement cellElement;
	FCheckBox cbxVisible;//是否有消除列
	/**
	 * Calibers whose ID contains "PA_", collected by ColWhereSetPnl.refreshData; they are kept out
	 * of the visible list but getWhere appends them to its result.
	 */
	private List isPriserve = null;
	/**
	 * Holds "and" or "or", the join of a new condition with the one before it; created by
	 * ColWhereSetPnl.
	 */
	private FRadioGroup frdoType = null;//与上一条件关系OR  add
	private ColWhereSetPnl colWhereSetPnl;//字段取数条件
	private JRadioButton sumRadioButton;// 求和
	private JRadioButton countRadioButton;//计数
	private JRadioButton maxRadioButton;//最大值
	private JRadioButton minRadioButton;//最小值
	private JRadioButton averageRadioButton;//平均值
	IReportQuerySource querySource=null;
	public Report report;
    /**
     * Display value; save refuses to store the cell while this is empty or blank.
     */
    public FTextField toString;
    /**
     * Condition list of Caliber entries; its model is the same DefaultListModel that
     * ColWhereSetPnl keeps as listModel.
     */
    FList flstRela;

    /**
     * report must be assigned before setUp, because init reads it through getColRefString and
     * getRowString.
     */
    public SummarySetColumnForCalc(Dialog dialog, IReportQuerySource ids,Report report) {
        super(dialog);
        this.setSize(600, 320);
        this.setTitle("统计列");
        this.setModal(true);
        this.report=report;
        setUp(ids);
    }

	/**
	 * Keeps frame so message boxes have a parent; report is again set before setUp.
	 */
	public SummarySetColumnForCalc(JFrame frame, IReportQuerySource ids,Report report) {
		super(frame);
		this.frame=frame;
		this.report=report;
		this.setSize(600, 320);
		this.setTitle("统计列");
		this.setModal(true);
		setUp(ids);
	}

	/**
	 * Both managers are assigned before the clone attempt, so a CloneNotSupportedException leaves
	 * the original (or, if only the second clone fails, one original) manager in use; init always
	 * runs afterwards.
	 */
	private void setUp(IReportQuerySource ids) {
		querySource=ids;
		this.dsDataSource = ids.getDataSourceManager();
		this.enuDataSource = ids.getEnumSourceManager();

		try {
			this.dsDataSource = (IDataSourceManager) ((FCloneable) this.dsDataSource).clone();
			this.enuDataSource = (IEnumSourceManager) ((FCloneable) this.enuDataSource).clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		this.init();
	}

	/**
	 * Builds three stacked areas: the formula panel, a cell panel with absolute bounds (null
	 * layout), and the Save/Cancel bar.
	 */
	private void init() {
		FPanel fpnlCell = new FPanel();
		fpnlCell.setLayout(null);
		fpnlCell.setTitle("单元格");

		FLabel flblFormual = new FLabel();
		flblFormual.setText("=");

		ftxtaFormula = new FTextArea();
		// The formula text is changed through addCol, BtnClick, backCol and removeCol, each of
		// which rewrites the whole value.
		ftxtaFormula.setEnabled(false);
		ftxtaFormula.setTitleVisible(false);

		FPanel fpnlFormula = new FPanel();
		fpnlFormula.setTitle("请在下面的文本框里面输入公式");
		RowPreferedLayout rLay = new RowPreferedLayout(6);
		rLay.setColumnWidth(10);
		fpnlFormula.setLayout(rLay);
		fpnlFormula.addControl(flblFormual, new TableConstraints(1, 1, true, false));
		fpnlFormula.addControl(ftxtaFormula, new TableConstraints(1, 5, true, true));

		fcbxCol = new FComboBox("列:");
		fcbxCol.setProportion(0.2f);
		// Options come from getColRefString, one letter entry per report column.
		fcbxCol.setRefModel(this.getColRefString());
		fcbxCol.setBounds(10, 26, 118, 20);
		fpnlCell.add(fcbxCol);

		fcbxRow = new FTextField();
		fcbxRow.setTitleVisible(false);
		fcbxRow.setEditable(false);
		// Shows the last row number in one-based form, e.g. a last row index of 9 gives "10".
		fcbxRow.setValue(this.getRowString());
		fcbxRow.setBounds(132, 26, 56, 20);
		fpnlCell.add(fcbxRow);

		// Appends the chosen column and the row number to the formula, e.g. column "C" and row
		// "10" give "C10".
		FButton fbtnCell = new FButton("ddd", "添加");
		fbtnCell.setBounds(204, 26, 80, 20);
		fpnlCell.add(fbtnCell);
		fbtnCell.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				SummarySetColumnForCalc.this.addCol();
			}
		});

		FButton fbtnAdd = new FButton("fbtnAdd", "+");
		fbtnAdd.setBounds(10, 52, 56, 20);
		fpnlCell.add(fbtnAdd);
		// BtnClick appends the button's title, so this adds "+" to the formula.
		fbtnAdd.addActionListener(new BtnClick());

		FButton fbtnDec = new FButton("fbtnDec", "-");
		fbtnDec.setBounds(72, 52, 56, 20);
		fpnlCell.add(fbtnDec);
		fbtnDec.addActionListener(new BtnClick());

		FButton fbtnMul = new FButton("fbtnMul", "*");
		fbtnMul.setBounds(132, 52, 56, 20);
		fpnlCell.add(fbtnMul);
		fbtnMul.addActionListener(new BtnClick());

		FButton fbtnDiv = new FButton("fbtnDiv", "/");
		fbtnDiv.setBounds(10, 78, 56, 20);
		fpnlCell.add(fbtnDiv);
		fbtnDiv.addActionListener(new BtnClick());

		FButton fbtnLeftBrack = new FButton("fbtnLeftBrack", "(");
		fbtnLeftBrack.setBounds(72, 78, 56, 20);
		fpnlCell.add(fbtnLeftBrack);	
		fbtnLeftBrack.addActionListener(new BtnClick());

		// BtnClick reads only the title, so this button appends ")".
		FButton fbtnRightBrack = new FButton("fbtnLeftBrack", ")");
		fbtnRightBrack.setBounds(132, 78, 56, 20);
		fpnlCell.add(fbtnRightBrack);
		fbtnRightBrack.addActionListener(new BtnClick());

        // Removes the last character of the formula through backCol.
        JButton back = new JButton();
        back.setText("退格");
        back.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                backCol();
            }
        });
        back.setBounds(204, 52, 80, 20);
        fpnlCell.add(back);
        
        // Empties the whole formula through removeCol.
        JButton remove = new JButton();
        remove.setText("清除");
        remove.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                removeCol();
            }
        });
        remove.setBounds(204, 78, 80, 20);
        fpnlCell.add(remove);
        FLabel label = new FLabel();
        label.setText("请输入显示值:");
        label.setBounds(320, 26, 108, 18);
        fpnlCell.add(label);
        // Display value field; populate fills it from curCell.toString() and save stores it as the
        // cell's display content.
        toString = new FTextField();
        toString.setProportion(0f);
        toString.setFocusable(true);
        toString.setBounds(320, 52, 265, 45);
        fpnlCell.add(toString);
		

		// Save/Cancel bar; it reaches back into this dialog for the save listener.
		BtnPanel btnPanel = new BtnPanel(this);

		FPanel fpnlMain = new FPanel();
        fpnlMain.setLayout(new RowPreferedLayout(3));
        fpnlMain.addControl(fpnlFormula, new TableConstraints(6, 12, false, true));
        fpnlMain.addControl(fpnlCell, new TableConstraints(5, 3, false, true));
        fpnlMain.addControl(btnPanel, new TableConstraints(2, 3, false, true));
		getContentPane().add(fpnlMain);


	}
	
    /**
     * Right-aligned bar whose Save runs SaveActionListener and whose Cancel disposes the dialog
     * without writing the cell.
     */
    static class BtnPanel extends FFlowLayoutPanel {
        private static final long serialVersionUID = 1L;
        final SummarySetColumnForCalc  owner;

        public BtnPanel(SummarySetColumnForCalc owner) {
            this.owner = owner;

            this.setAlignment(FlowLayout.RIGHT);
            FButton okBtn = new FButton("saveBtn", "保存"); 
            // SaveActionListener is an inner class, so it is created through the owner instance.
            okBtn.addActionListener(owner.new SaveActionListener());
            FButton cancelBtn = new FButton("cancelBtn", "取 消"); 
            cancelBtn.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent arg0) {
                    owner.dispose();
                }
            });
            this.addControl(okBtn);
            this.addControl(cancelBtn);
        }

    }
	

    /**
     * Combo box listing the data sources of a query source as "id#name" pairs joined by "+", with
     * nothing selected at start.
     */
    private static class MyFComboBox extends FComboBox{
        private static final long serialVersionUID = -201923836672114153L;
        private IReportQuerySource querySource =null;
        private final SummarySetColumnForCalc owner;
        public MyFComboBox(SummarySetColumnForCalc owner, ReportQuerySource querySource) {
            super();
            this.owner=owner;
            this.querySource= null;
            this.querySource=querySource;
            init();
        }

        public MyFComboBox(SummarySetColumnForCalc owner, String arg0, IReportQuerySource querySource) {
            super(arg0);
            this.owner=owner;
            this.querySource= null;
            this.querySource=querySource;
            init();
        }
        /**
         * Builds the reference model from SummaryDefinePub.getDataSource; a null list leaves the
         * model empty.
         */
        private void init(){
            SummaryDefinePub definePub = new SummaryDefinePub();
            List lstDataSource = definePub.getDataSource(querySource);
            Map dataSourceMap = null;
            String sDataSourceRef = "";
            if (lstDataSource != null) {
                for ( int i = 0; i < lstDataSource.size(); i++) {
                    dataSourceMap = (Map) lstDataSource.get(i);
                    // The "+" goes only between entries: sources S1 "Sales" and S2 "Stock" give
                    // "S1#Sales+S2#Stock".
                    if (!"".equals(sDataSourceRef)) {
                        sDataSourceRef = sDataSourceRef + "+";
                    }
                    sDataSourceRef = sDataSourceRef + dataSourceMap.get(SummaryDefinePub.SOURCE_ID)
                            + "#" + dataSourceMap.get(SummaryDefinePub.DATASOURCE_NAME);
                }
            }
            this.setRefModel(sDataSourceRef);
            this.setSelectedIndex(-1);
        }
    }
    /**
     * Panel for editing the list of statistic-caliber conditions; its constructor creates and
     * stores cbxCompare, frdoType and flstRela in the owner, so building another instance replaces
     * those owner fields.
     */
    static class ColWhereSetPnl extends FPanel {
        private static final long serialVersionUID = 1L;
        FComboBox dataSourceCbx; 
        FComboBox cbxFieldName;
        FTextField txtWhereValue;
        FTextArea txtSql;
        DefaultListModel listModel;
        FButton upBtn;
        FButton downBtn;
        final SummarySetColumnForCalc owner;

        //获得取数条件
        public IStatisticCaliber[] getWhere() {
            Object[] obj = listModel.toArray();
            if (obj == null || obj.length == 0) {
                return null;
            }
            int iCount = obj.length;
            IStatisticCaliber[] result;
            if (owner.isPriserve != null)
                result = new IStatisticCaliber[iCount + owner.isPriserve.size()];
            else
                result = new IStatisticCaliber[iCount];
            for (int i = 0; i < iCount; i++) {
                result[i] = ((Caliber) obj[i]).aCal;
            }
            if (owner.isPriserve != null) {
                iCount = owner.isPriserve.size();
                for (int i = 0; i < iCount; i++) {
                    // Preserved calibers fill the last slots: result.length - iCount + i runs from
                    // the first slot after the list entries to the end.
                    result[result.length - iCount + i] = (IStatisticCaliber) owner.isPriserve.get(i);
                }
            }
            return result;
        }

        public ColWhereSetPnl(SummarySetColumnForCalc owner) {
            super();
            this.owner=owner;
            dataSourceCbx = null;
            cbxFieldName = null;
            txtWhereValue = null;
            // Choosing a data source here fires SelectItemListener, which reloads the field combo.
            dataSourceCbx = new MyFComboBox(owner,"数据源:", owner.querySource);
            dataSourceCbx.getComboBox().addItemListener(new SelectItemListener());
            dataSourceCbx.setValue(null);

            FLabel fieldNameLbl = new FLabel();
            fieldNameLbl.setTitle("字段名:");

            FLabel operateLbl = new FLabel();
            operateLbl.setText("操作:");

            FLabel whereValueLbl = new FLabel();
            whereValueLbl.setText("值:");

            cbxFieldName = new FComboBox();
            cbxFieldName.setTitleVisible(false);

            owner.cbxCompare = new FComboBox();
            owner.cbxCompare.setTitleVisible(false);
            // Entries are "value#label" pairs joined by "+"; the value part (e.g. ">=") is what
            // becomes a caliber's compare type.
            owner.cbxCompare.setRefModel("=#等于+<>#不于等+>#大于+>=#大于等于+<#小于+<=#小于等于+like#包含+not like#不包含");
            owner.cbxCompare.setSelectedIndex(-1);

            txtWhereValue = new FTextField(false);
            FPanel orderPnl = new FPanel();
            RowPreferedLayout rLay = new RowPreferedLayout(5);
            orderPnl.setLayout(rLay);
            FLabel flblEmpty = new FLabel();
            orderPnl.addControl(dataSourceCbx, new TableConstraints(1, 2, false, true));
            orderPnl.addControl(flblEmpty, new TableConstraints(1, 3, false, true));
            orderPnl.addControl(fieldNameLbl, new TableConstraints(1, 2, false, true));
            orderPnl.addControl(operateLbl, new TableConstraints(1, 1, false, true));
            orderPnl.addControl(whereValueLbl, new TableConstraints(1, 2, false, true));
            orderPnl.addControl(cbxFieldName, new TableConstraints(1, 2, false, true));
            orderPnl.addControl(owner.cbxCompare, new TableConstraints(1, 1, false, true));
            orderPnl.addControl(txtWhereValue, new TableConstraints(1, 2, false, true));

            owner.frdoType = new FRadioGroup("",0);
            owner.frdoType.setRefModel("and#并且(AND)+or#或者(OR)");
            owner.frdoType.setTitleVisible(false);
            // New conditions default to joining with AND.
            owner.frdoType.setValue("and");


            FButton addBtn = new FButton("addBtn","增加");
            addBtn.addActionListener(new ActionListener(){
                public void actionPerformed(ActionEvent e) {
                    addStatisticCaliber();
                }
            });
            FButton modifyBtn = new FButton("addBtn","修改");
            modifyBtn.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    updateStatisticCaliber();
                }
            });

            FFlowLayoutPanel editBtnPnl = new FFlowLayoutPanel();
            editBtnPnl.setAlignment(FlowLayout.RIGHT);
            editBtnPnl.addControl(addBtn, new TableConstraints(1, 1, false, true));
            editBtnPnl.addControl(modifyBtn, new TableConstraints(1, 1, false, true));

            FLabel flbEmpty = new FLabel();

            FPanel fpnlEdit = new FPanel();
            RowPreferedLayout editLayout = new RowPreferedLayout(4);
            fpnlEdit.setLayout(editLayout);
            fpnlEdit.addControl(flbEmpty, new TableConstraints(1, 1, true, true));
            fpnlEdit.addControl(owner.frdoType, new TableConstraints(1, 2, true, true));
            fpnlEdit.addControl(editBtnPnl, new TableConstraints(1, 1, true, true));

            // This model is also flstRela's model, so getWhere and the add/move code read and
            // change the same entries.
            listModel = new DefaultListModel();
            owner.flstRela = new FList(listModel);
            owner.flstRela.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            // Loads the selected caliber back into the editors so that the modify button can
            // change it.
            owner.flstRela.addListSelectionListener(new ListSelectionListener(){
                public void valueChanged(ListSelectionEvent arg0) {
                    Object obj = owner.flstRela.getSelectedValue();
                    if (obj == null || (obj instanceof Caliber) == false)
                        return;
                    Caliber elementObject = (Caliber) obj;
                    Object value = elementObject.getACal();
                    if (value == null || (value instanceof IStatisticCaliber) == false)
                        return;
                    IStatisticCaliber aCal = (IStatisticCaliber) value;
                    String dataSourceID = aCal.getSourceID();
                    dataSourceCbx.setValue(dataSourceID);//数据源值
                    // The field combo is reloaded with the numeric columns of that data source
                    // before its value is set.
                    Map calcColMap = owner.getCalcColMap(dataSourceID);
                    cbxFieldName.setRefModel(owner.getComboBoxRefModel(calcColMap));//字段
                    cbxFieldName.setValue(aCal.getSourceColID());//字段值
                    owner.cbxCompare.setValue(aCal.getCompareType());//条件
                    txtWhereValue.setValue(aCal.getValue());//条件值 
                    owner.frdoType.setValue(aCal.getJoinBefore());//与上一条件的关系 
                }
            });
            JScrollPane fpnltalRela = new JScrollPane(owner.flstRela);

            FButton delBtn = new FButton("delBtn","删除");
            delBtn.addActionListener(new DelActionListener());
            upBtn = new FButton("upBtn","上移");
            upBtn.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    upStatisticCaliber();
                }
            });
            downBtn = new FButton("downBtn","下移");
            downBtn.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    downStatisticCaliber();
                }
            });

            FFlowLayoutPanel btnPnl=new FFlowLayoutPanel();
            btnPnl.addControl(delBtn,new TableConstraints(1,1,true,false));
            btnPnl.addControl(upBtn,new TableConstraints(1,1,true,false));
            btnPnl.addControl(downBtn,new TableConstraints(1,1,true,false));

            JTabbedPane pnlWhere = new JTabbedPane();
            //行prefer列2
            RowPreferedLayout rLay1 = new RowPreferedLayout(2);
            //列条件面板
            FPanel pnlCol = new FPanel();
            pnlCol.setLayout(rLay1);
            rLay1.setColumnWidth(70);
            //两列之间的空隙
            rLay1.setColumnGap(1);
            //主体面板
            pnlCol.addControl(orderPnl,new TableConstraints(3,2,false,true));
            pnlCol.addControl(fpnlEdit,new TableConstraints(2,2,false,true));
            pnlCol.add(fpnltalRela,new TableConstraints(1,1,true,true));
            pnlCol.addControl(btnPnl,new TableConstraints(1,1,true,false));

            txtSql = new FTextArea();
            txtSql.setTitleVisible(false);
            txtSql.setEditable(false);
            FScrollPane spnlSql = new FScrollPane();

            spnlSql.getViewport().add(txtSql);
            spnlSql.add(txtSql);

            // The tab pane holds a single tab with the condition editor.
            pnlWhere.add("列条件信息",pnlCol);

            this.setLayout(new BorderLayout());
            this.add(pnlWhere, BorderLayout.CENTER);



        }
        //增加
        final void addStatisticCaliber() {
            //先检查是否有选择
            if (owner.curCell == null)
                return;
            if (owner.checkControlValue() == false)
                return;
            if (owner.flstRela == null)
                return; // 没有取数条件列表框
            DefaultListModel selectModel = (DefaultListModel) owner.flstRela.getModel();
            int selectIndex = owner.flstRela.getSelectedIndex();
            int size = selectModel.getSize();
            IStatisticCaliber statisticCaliber = new SummaryStatisticCaliberImpl();
            statisticCaliber.setCaliberID(IDTools.getIDGenerator(owner.report).getNextIdTxt() );
            statisticCaliber.setSourceID(dataSourceCbx.getValue().toString());//数据源值
            statisticCaliber.setSourceColID(cbxFieldName.getValue().toString());//字段
            statisticCaliber.setCompareType(owner.cbxCompare.getValue().toString());//条件基本信息
            statisticCaliber.setJoinBefore(owner.frdoType.getValue().toString());//与上一条件的关系
            statisticCaliber.setValue(txtWhereValue.getValue().toString());//条件值 
            //得到toString
            String toString = statisticCaliber.getJoinBefore() + " "
						+ owner.getChNameForDataSource(statisticCaliber.getSourceID()) + "." + owner.getChNameForDataSourceCol(
								statisticCaliber.getSourceID(), statisticCaliber.getSourceColID())
						+ statisticCaliber.getCompareType() + statisticCaliber.getValue();
            // Inserts right after the selected entry, or appends when nothing or the last entry is
            // selected; e.g. with 3 entries and index 0 selected it inserts at 1, with index 2
            // selected it appends at 3.
            if (selectIndex >= 0 && selectIndex != size - 1) {
                selectModel.add(selectIndex + 1, owner.new Caliber(statisticCaliber, toString));
                owner.flstRela.setSelectedIndex(selectIndex + 1);
                owner.flstRela.ensureIndexIsVisible(owner.flstRela.getSelectedIndex());
            } else {
                selectModel.addElement(owner.new Caliber(statisticCaliber, toString));
                owner.flstRela.setSelectedIndex(size);
                owner.flstRela.ensureIndexIsVisible(owner.flstRela.getSelectedIndex());
            }
        }

        //修改
        final void updateStatisticCaliber() {
            Object obj = owner.flstRela.getSelectedValue();
            if (obj != null && obj instanceof Caliber) {
                Caliber elementObject = (Caliber) obj;
                Object value = elementObject.getACal();
                if (value != null && value instanceof IStatisticCaliber && owner.checkControlValue()) {
                    IStatisticCaliber statisticCaliber = (IStatisticCaliber) value;
                    statisticCaliber.setSourceID(dataSourceCbx.getValue().toString());//数据源值
                    statisticCaliber.setSourceColID(cbxFieldName.getValue().toString());//字段
                    statisticCaliber.setCompareType(owner.cbxCompare.getValue().toString());//条件基本信息
                    statisticCaliber.setJoinBefore(owner.frdoType.getValue().toString());//与上一条件的关系 
                    statisticCaliber.setValue(txtWhereValue.getValue().toString());//条件值 
                    //重新设置toString
                    elementObject.setToString(statisticCaliber.getJoinBefore() + " " +owner.getChNameForDataSource(statisticCaliber.getSourceID()) + "." + owner.getChNameForDataSourceCol(
                            statisticCaliber.getSourceID(), statisticCaliber.getSourceColID())
                            + statisticCaliber.getCompareType() + statisticCaliber.getValue());
                }
            }
            // The model is not notified of the label change, so the list is repainted to show the
            // new text.
            owner.flstRela.repaint();
        }

        //上移
        final void upStatisticCaliber() {
            int selectedIndex = owner.flstRela.getSelectedIndex();
            Object newCurrentColValue = null;
            Object newUpColValue = null;
            DefaultListModel listModel=(DefaultListModel)owner.flstRela.getModel();
            Object selectedValue = listModel.get(selectedIndex);
            Object newSelectedValue=listModel.get(selectedIndex-1);
            if (newCurrentColValue != null && newUpColValue != null) {
                listModel.set(selectedIndex, newCurrentColValue);
                listModel.set(selectedIndex - 1, newUpColValue);
            } else {
                listModel.set(selectedIndex, newSelectedValue);
                listModel.set(selectedIndex - 1, selectedValue);
            }
            owner.flstRela.setSelectedIndex(selectedIndex - 1);
            owner.flstRela.ensureIndexIsVisible(owner.flstRela.getSelectedIndex());
        }

        //下移
        final void downStatisticCaliber() {
            int selectedIndex = owner.flstRela.getSelectedIndex();//选中的
            Object newCurrentColValue = null;
            Object newUpColValue = null;
            DefaultListModel listModel=(DefaultListModel)owner.flstRela.getModel();
            Object selectedValue = listModel.get(selectedIndex);
            Object newSelectedValue=listModel.get(selectedIndex+1);
            if (newCurrentColValue != null && newUpColValue != null) {
                listModel.set(selectedIndex, newCurrentColValue);
                listModel.set(selectedIndex + 1, newUpColValue);
            } else {
                listModel.set(selectedIndex, newSelectedValue);
                listModel.set(selectedIndex + 1, selectedValue);
            }
            owner.flstRela.setSelectedIndex(selectedIndex + 1);
            owner.flstRela.ensureIndexIsVisible(owner.flstRela.getSelectedIndex());
        }

        /**
         * 初始化数据
         */
        public void initData(String dataSource,String soureCol,String compare,String value,String joinBefore){
            dataSourceCbx.setValue(dataSource);//数据源值
            Map calcColMap = owner.getCalcColMap(dataSource);
            cbxFieldName.setRefModel(owner.getComboBoxRefModel(calcColMap));//字段
            cbxFieldName.setValue(soureCol);//字段值
            owner.cbxCompare.setValue(compare);//条件
            txtWhereValue.setValue(value);//条件值 
            owner.frdoType.setValue(joinBefore);//与上一条件的关系 
        }
        /**
         * Splits the current cell's calibers: IDs containing "PA_" go to owner.isPriserve with
         * their extra SQL appended to txtSql, and the rest are appended to the list. Both targets
         * are appended to, so a second call adds the calibers again.
         */
        public void refreshData() {
            if(owner.curCell == null){
                return;
            }

            IStatisticCaliber[] stacist = owner.curCell.getStatisticCaliberArray();
            if (stacist != null) {
                for (int i = 0; i < stacist.length; i++) {

                    if (stacist[i].getCaliberID().indexOf("PA_") != -1 ){
                        if (owner.isPriserve == null)
                            owner.isPriserve = new ArrayList();
                        owner.isPriserve.add(stacist[i]);
                        txtSql.setValue(txtSql.getValue() + stacist[i].getAddSQL());
                    }else
                    {
                        String toString = stacist[i].getJoinBefore() + " " +owner.getChNameForDataSource(stacist[i].getSourceID()) + "." + owner.getChNameForDataSourceCol(
                        		stacist[i].getSourceID(),stacist[i].getSourceColID())
                        + stacist[i].getCompareType() + stacist[i].getValue();
                        listModel.addElement(owner.new Caliber(stacist[i], toString));//将模型中的数据显示到列表
                        // Selects the first row only when caliber 0 itself became a list entry.
                        if (i == 0) {
                            owner.flstRela.setSelectedIndex(0);
                        }
                    }

                }
            }
        }


        //数据源改变时改变值列中的条件值
        private class SelectItemListener implements ItemListener {//数据源
            public void itemStateChanged(ItemEvent arg0) {
                String sSourceID = ((FComboBoxItem) arg0.getItem()).getValue().toString();
                owner.lstdsDictionary = owner.getColsInfo(sSourceID);
                Map dsDictionaryMap = null;
                String sDataSourceRef = "";
                if (owner.lstdsDictionary != null) {
                    int iCount = owner.lstdsDictionary.size();

                    for ( int i = 0; i < iCount; i++) {
                        dsDictionaryMap = (Map) owner.lstdsDictionary.get(i);
                        if (!"".equals(sDataSourceRef)) {
                            sDataSourceRef = sDataSourceRef + "+";
                        }
                        sDataSourceRef = sDataSourceRef + dsDictionaryMap.get(SummaryCalcColumnDialog.sourceID)
                        + ":" + dsDictionaryMap.get(SummaryCalcColumnDialog.colType) + "#" + dsDictionaryMap.get(SummaryCalcColumnDialog.sourceNAME);
                    }

                }
                cbxFieldName.setRefModel(sDataSourceRef);
                cbxFieldName.setSelectedIndex( -1);
            }
        }

        //修改
        private class ModifyActionListener implements ActionListener {
            public void actionPerformed(ActionEvent arg0) {
            }

        }

        //删除
        private class DelActionListener implements ActionListener {
            public void actionPerformed(ActionEvent arg0) {
                //条件列表中的数据删除
                int i = owner.flstRela.getSelectedIndex();
                if (i == -1) {
                    new MessageBox(owner.frame,
                            "请选择一个要删除的行!", 2, 1).show();
                    return;
                }
                listModel.remove(i);
            }

        }

        //上移
        private class UpActionListener implements ActionListener {
            /**
             * Moves the selected row up by removing and reinserting it one place earlier; no
             * selection shows a message, and the top row is left in place.
             */
            public void actionPerformed(ActionEvent arg0) {
                int i = owner.flstRela.getSelectedIndex();
                if (i == -1) {
                    new MessageBox(owner.frame,
                            "请选择要操作的行!", 2, 1).show();
                    return;
                }
                //最上一行不需要上移
                if (i == 0) {
                    return;
                }
                Object obj = listModel.getElementAt(i);
                listModel.removeElement(obj);
                listModel.insertElementAt(obj, i - 1);
                owner.flstRela.setSelectedIndex(i - 1);
            }

        }

        //下移
        private class DownActionListener implements ActionListener {
            /**
             * Moves the selected row down by removing and reinserting it one place later; the
             * bottom row is left in place.
             */
            public void actionPerformed(ActionEvent arg0) {
                int i = owner.flstRela.getSelectedIndex();
                if (i == -1) {
                    new MessageBox(owner.frame,
                            "请选择要操作的行!", 2, 1).show();
                    return;
                }
                //最下一行不需要下移
                if (i == listModel.getSize() - 1) {
                    return;
                }
                Object obj = listModel.getElementAt(i);
                listModel.removeElement(obj);
                listModel.insertElementAt(obj, i + 1);
                owner.flstRela.setSelectedIndex(i + 1);
            }

        }

    }

    /**
     * Copies the current cell's text form into the formula box, only when it is non-null and
     * non-empty.
     */
    private void refreshData() {
		if (this.curCell == null) {
			return;
		}
        if(this.curCell.toString()!= null && !curCell.toString().equals("")){
            this.ftxtaFormula.setValue(curCell.toString());
        }

	}

	/**
	 * 得到数据
	 */
	public void populate(CellElement cellElement, Object value) {
		this.cellElement = cellElement;

		if (value != null && value instanceof SummaryCalculateValue) {
			this.curCell = (SummaryCalculateValue) value;
            if(this.curCell.getMeasureArray()!=null&&this.curCell.getMeasureArray().length>0){
                //说明是一个非计算单元格
                this.curCell = new SummaryCalculateValue(null);
                IFormula formula=new AbstractFormula();
                this.curCell.setFormula(formula);
                this.ftxtaFormula.setValue("");
            }else{
                // Calculated values reaching this branch must carry a formula, since getFormula()
                // is dereferenced.
                String content = this.curCell.getFormula().getContent();
                this.ftxtaFormula.setValue(content);
            }


		} else {
			this.curCell = new SummaryCalculateValue(null);
			IFormula formula=new AbstractFormula();
			this.curCell.setFormula(formula);
			this.ftxtaFormula.setValue("");
		}

		// Forces integer-number 2, visible and column type 1 on every call; SaveActionListener
		// treats any integer-number other than 1 as two decimals.
		this.curCell.setIntNumber(2);
		this.curCell.setIsVisual(1);
		this.curCell.setColumnType(1);

		this.toString.setValue(this.curCell.toString());
	}
    /**
     * Joins all data source IDs as quoted, comma-separated text, e.g. S1 and S2 give "'S1','S2'";
     * an empty array gives "" and a missing manager or array gives null.
     */
    public static String getDataSourceIDs(ReportQuerySource querySource) {

        IDataSourceManager dsManager =querySource.getDataSourceManager();
        if(dsManager==null)
            return null;
        IDataSource[] ds = dsManager.getDataSourceArray();
        if(ds == null)
            return null;

        String sSource = "";
        for (int i = 0; i < ds.length; i++) {
            sSource = sSource + "'" + ds[i].getSourceID() + "',";
        }
        if (sSource.length() == 0)
            return sSource;
        return sSource.substring(0, sSource.length() - 1);
    }
	/**
	 * 检查公式
	 */
	public String check() {
        boolean hasField = false;
        String formula = (String) this.ftxtaFormula.getValue();
        if(formula==null)
            return "";
		// Lowercasing lets function names be found as "sum(" etc.; the uppercase FIELD placeholder
		// added later can never clash with the lowercased user text.
		formula=formula.toLowerCase();
        int iLeft = StringUtils.countMatches(formula, "{");
        int iRight = StringUtils.countMatches(formula, "}");
        if(iLeft!=iRight)
            return "大括号数量不匹配";
        iLeft = StringUtils.countMatches(formula, "(");
        iRight = StringUtils.countMatches(formula, ")");
        if(iLeft!=iRight)
            return "小括号数量不匹配";

        //每个字符前后有一个+-/
        int iOper= StringUtils.countMatches(formula,"+")+StringUtils.countMatches(formula,"-")
                +StringUtils.countMatches(formula,"*")+StringUtils.countMatches(formula,"/");
        // Java's split drops trailing empty pieces: "a+b*c" gives 3 pieces for 2 operators and
        // passes, while "a+" gives 1 piece for 1 operator and fails.
        String[] arrEle=formula.split("[\\+\\-\\*/]");
        if( arrEle.length!=(iOper+1))
            return "操作符数量与元素个数不匹配";



        int iBegin = formula.indexOf("{");
        if (iBegin == -1 && (this.colWhereSetPnl.getWhere() != null && this.colWhereSetPnl.getWhere().length > 0))
            return "已设置了条件，但没有添加统计字段!";
		int iEnd =  formula.indexOf("}");
		// Replaces every occurrence of the same {name} at once, e.g. "{a}+{b}" becomes "FIELD+{b}"
		// and then "FIELD+FIELD"; hasField records that at least one field was seen.
		while (iBegin != -1) {
            hasField = true;
			String subFormula = formula.substring(iBegin + 1, iEnd);
			String eName = (String) this.xmlDsNameToField.get(subFormula);
			if (eName == null) {
                return "没有找到字段对应的数据源信息!字段名为："+subFormula;
			}
			formula = StringUtils.replace(formula, "{"
					+ subFormula + "}", "FIELD");
			iBegin = formula.indexOf("{");
			iEnd = formula.indexOf("}");
		}
		return checkFunction(formula, hasField);
	}

    /**
     * 判断subStr是否是有效的公式（非字段类）
     * @param subStr 公式
     * @param isCount 是否是计数操作符
     */
    public static boolean isAvalidate(String subStr,boolean isCount){
        if( subStr==null||subStr.trim().equals(""))
            return false;
        if( !isCount&&subStr.indexOf("FIELD") ==-1)
            return  false;
        subStr=subStr.replaceAll("FIELD","99");
        try {
            evaluate(subStr);
            return  true;
        } catch (Exception e) {
            return false;
        }
    }
    
    /**
     * 检查公式中的操作函数与括号，返回错误信息，正确时返回空串
     */
    private String checkFunction(String formula,boolean hasField) {
        formula=formula.replaceAll(" ","");
        //含有操作函数
        if(this.colWhereSetPnl.getWhere() !=null&& this.colWhereSetPnl.getWhere().length>0
                &&formula.indexOf("sum(")==-1&&formula.indexOf("count(")==-1
                &&formula.indexOf("avg(")==-1)
            return "不含有操作函数";
         //前面必须跟着函数,前置操作符个数最多，避免出现（3+5）*data这种类型，其余的可有可无。
         if(this.checkPreOper(formula)==false)
             return  "字段必须有一个操作函数，且要包含在最靠近的操作函数里";
        int iBegin = formula.indexOf("sum(");
        //检查sum
        while(iBegin!=-1){
            // A function's argument runs from after its name and "(" to the first ")" after it.
            int iEnd=formula.indexOf(")",iBegin);
            String innerPar=formula.substring(iBegin+4,iEnd);
            if(!isAvalidate(innerPar,false))
                return "累加函数中有错误";
            formula=formula.substring(0,iBegin)+"99"+formula.substring(iEnd+1);
            iBegin = formula.indexOf("sum(");
        }
        //检查count
        iBegin = formula.indexOf("count(");
        while(iBegin!=-1){
            int iEnd=formula.indexOf(")",iBegin);
            String innerPar=formula.substring(iBegin+6,iEnd);
            if(!isAvalidate(innerPar,false))
                return "计数函数中有错误";
            // Quoting the call text makes replaceFirst treat characters such as "(" and "*"
            // literally.
            formula=formula.replaceFirst(Pattern.quote(formula.substring(iBegin,iEnd+1)),"99");
            iBegin = formula.indexOf("count(");
        }
        //检查avg
        iBegin = formula.indexOf("avg(");
        while(iBegin!=-1){
            int iEnd=formula.indexOf(")",iBegin);
            String innerPar=formula.substring(iBegin+4,iEnd);
            if(!isAvalidate(innerPar,false))
                return "计数函数中有错误";
            formula=formula.replaceFirst(Pattern.quote(formula.substring(iBegin,iEnd+1)),"99");
            iBegin = formula.indexOf("avg(");
        }
        //从里向外依次判断小括号中的内容是否合法
        iBegin = formula.lastIndexOf("(");
        int iEnd=formula.indexOf(")",iBegin);
        while(iBegin!=-1){
            if(iEnd==-1)
                return "存在小括号不匹配";
            // A "(" at the very start needs no operator before it.
            if(iBegin ==0)//括号不在最前面，括号前需存在操作符
               ;
            else{
                String subOper=formula.substring(iBegin-1,iBegin);
                if(!Pattern.matches("[\\+\\-\\*/\\(]",subOper))
                    return "小括号前没有操作符";
            }
               String subStr = formula.substring(iBegin+1, iEnd);
                if (subStr.length() == 0)
                    return "小括号内存在空的内容";
                formula=formula.substring(0,iBegin)+subStr+formula.substring(iEnd+1);
            iBegin = formula.lastIndexOf("(");
            iEnd=formula.indexOf(")",iBegin);
        }
        // Without fields, operands may carry up to two letters before digits, such as cell
        // references like "c10"; once a field is present only digits and dots pass. A leading "-"
        // yields an empty first operand, which matches neither pattern.
        String[] arrStr=formula.split("[\\+\\-\\*/]");
        Pattern pt;
        if (!hasField){
            pt= Pattern.compile("[A-Za-z]{0,2}[0-9.]{1,9}");
        }else{
            pt= Pattern.compile("[0-9.]{1,9}");
        }
        for(int i=0;i<arrStr.length;i++){
            if( !pt.matcher(arrStr[i]).matches())
                return "公式不正确,可能原因是：存在了字段的公式不再可以有单元格参与计算";
        }
        return "";
    }

    /**
     * 保存数据
     */
    public String save() {
        if (this.toString.getValue() == null || this.toString.getValue().toString().trim().equals("")) {
            return "请填写显示值";
        }
        String formula = (String) this.ftxtaFormula.getValue();
        if (formula == null || formula.equals("")) {
            this.cellElement.setValue(null);
            return "";
        } else {
            this.curCell.getFormula().setContent(formula);

        }
        if (this.toString.getValue() != null)
            this.curCell.setDispContent(this.toString.getValue().toString());
        else
            this.curCell.setDispContent("");
        // On success the cell gets the calculated value and the default summary detail calc style;
        // SaveActionListener then derives alignment and format from this style.
        this.cellElement.setValue(this.curCell);
        this.cellElement.setStyle(Style.DEFAULT_SUMMARY_DETAIL_CALC_STYLE);
        //下面主要用于隔行换色，没有找到可以用的样式
        HighlightGroup highlightGroup = new HighlightGroup();
        FZHighlight fZHighlight = new FZHighlight();
        FormulaCondition formulaCondition = new FormulaCondition();
        Formula formula_hight = new Formula();
        formula_hight.setContent("=MOD($$detail_number,2)==1");
        formulaCondition.setFormula(formula_hight);
        BackgroundHighlightAction backgroundHighlightAction = new BackgroundHighlightAction();
        Background color = ColorBackground.getInstance(new Color(0xffffff99));
        backgroundHighlightAction.setBackground(color);
        fZHighlight.setHighlightName("高亮1");
        fZHighlight.addHighlightAction(backgroundHighlightAction);
        fZHighlight.setCondition(formulaCondition);
        highlightGroup.addHighlight(fZHighlight);
        this.cellElement.setHighlightGroup(highlightGroup);
        return "";
    }

	/**
	 * 判断上一个元素属于哪一个函数
	 * @param strPre 包含操作的字符串
	 * @return 返回最接近元素的操作符（sum,avg,count）
	 */
	private String getForwardFirstMatch(String strPre) {
		//已统一为小写进行的判断
		int iSum = this.getMaxMatch(strPre, OPER_SUM);
		int iCount = this.getMaxMatch(strPre, OPER_COUNT);
		int iAvg = this.getMaxMatch(strPre, OPER_AVG);
		int iMax = Math.max(iSum, Math.max(iCount, iAvg));
		if (iMax == -1)  
			return "";
		if (iSum == iMax) {
			return OPER_SUM;
		}
		if (iCount == iMax)
			return OPER_COUNT;
		return OPER_AVG;

	}

	
	/**
	 * 添加列
	 */
	public void addCol() {
		String sCol = (String) this.fcbxCol.getValue();
		if (sCol == null) {
			new MessageBox(this.frame, "请先选择列信息!", 2, 1).show();
			return;
		}
		String sRow = (String) this.fcbxRow.getValue();
		if (sRow == null) {
			new MessageBox(this.frame, "请先选择行信息!", 2, 1).show();
			return;
		}
		this.ftxtaFormula.setValue(this.ftxtaFormula.getValue() + sCol + sRow);
	}

    /**
     * 退格
     */
    public void backCol(){
        String value = this.ftxtaFormula.getValue() == null ? "" : this.ftxtaFormula.getValue().toString();
        StringBuffer sb = new StringBuffer(value);
        if (sb.length() > 0) {
            this.ftxtaFormula.setValue(sb.deleteCharAt(sb.length() - 1));
        }
        this.ftxtaFormula.repaint();
    }

    /**
     * 清除
     */
    public void removeCol(){
        this.ftxtaFormula.setValue("");
        this.ftxtaFormula.repaint();
    }
	/**
	 * 取得里文本框中最靠近右侧的操作符的位置 
	 * @param strPre
	 * @param oper 操作类型
	 */
	private int getMaxMatch(String strPre, String oper) {
		if (strPre == null) 
			return  -1;
		String pre = strPre.toLowerCase();
		int iMax = -oper.length();
		int iPos;
		do {
			iPos = pre.indexOf(oper, iMax + oper.length());
			iMax = Math.max(iMax, iPos);
		} while (iPos != -1);
		return iMax; 
	}

	/**
	 * 函数列表的对象
	 * 记录英文的函数名和汉字的函数名
	 */
	class FuncListObject {
		private String name;
		private String sCHName;

		public FuncListObject(String name, String sCHName) {
			this.name = name;
			this.sCHName = sCHName;
		}

		public String toString() {
			return this.sCHName;
		}

		public String getName() {
			return this.name;
		}
	}

	/**
	 * Appends the clicked button's title to the formula.
	 */
	class BtnClick implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			SummarySetColumnForCalc.this.ftxtaFormula.setValue((String) SummarySetColumnForCalc.this.ftxtaFormula.getValue()
					+ ((FButton) e.getSource()).getTitle());
		}
	}


	//调用save方法进行保存
	class SaveActionListener implements ActionListener {
		public void actionPerformed(ActionEvent e) 
		{
			String sErr = "";
			if (!sErr.equals("")) 
			{
				new MessageBox(SummarySetColumnForCalc.this.frame, sErr, 2, 1).show();
				return;
			}

			
			sErr = SummarySetColumnForCalc.this.save();
			if (!sErr.equals("")) 
			{
				new MessageBox(SummarySetColumnForCalc.this.frame, sErr, 2, 1).show();
				return;
			}
			//进行对齐方式的调整
			if(SummarySetColumnForCalc.this.cellElement.getValue()!=null){
				SummarySetColumnForCalc.this.cellElement.setStyle(SummarySetColumnForCalc.this.cellElement.getStyle().deriveHorizontalAlignment(SwingConstants.RIGHT));//右对齐
				// Integer-number 1 gives whole numbers ("#"); anything else, including the 2 that
				// populate sets, gives two decimals, e.g. 1234.5 shows as "1,234.50".
				int intNumber = ((SummaryCalculateValue)SummarySetColumnForCalc.this.cellElement.getValue()).getIntNumber();
				if(intNumber ==1){
					//整数时   
					SummarySetColumnForCalc.this.cellElement.setStyle(SummarySetColumnForCalc.this.cellElement.getStyle().deriveFormat(new DecimalFormat("#")));
				}else{
					SummarySetColumnForCalc.this.cellElement.setStyle(SummarySetColumnForCalc.this.cellElement.getStyle().deriveFormat(new DecimalFormat("#,##0.00")));
				}
				
			}
			
			
			SummarySetColumnForCalc.this.dispose();

		}
	}

	/**
	 * True when some function name appears before index iBegin and the first ")" after the nearest
	 * one lies at or past iBegin+3, i.e. inside or after this FIELD. E.g. "sum(FIELD)" with FIELD
	 * at 4: sum at 0, ")" at 9, 9 ≥ 7, true; "sum(2)*FIELD" with FIELD at 7: ")" at 5 < 10, false.
	 */
	private boolean checkAPreOper(String formula,int iBegin){
		//已统一为小写进行的判断
		   String preStr=formula.substring(0, iBegin);
		   
		   int iSum = this.getMaxMatch(preStr, OPER_SUM);
			int iCount = this.getMaxMatch(preStr, OPER_COUNT);
			int iAvg = this.getMaxMatch(preStr, OPER_AVG);
			int iMax = Math.max(iSum, Math.max(iCount, iAvg));
			if (iMax == -1)
				return false;
			if(formula.indexOf(")", iMax)<iBegin+3)
			{
				return false;
			}
			return true;
	}
    /**
     * Checks each FIELD in turn and stops at the first failure; a formula without FIELD passes.
     * Searching again from iBegin+3 skips the current occurrence, since another "FIELD" cannot
     * start inside it.
     */
    private boolean checkPreOper(String formula){
        //已统一为小写进行的判断
        int iBegin = 0;
         iBegin = formula.indexOf("FIELD", iBegin);
        while (iBegin != -1) {
            if(this.checkAPreOper(formula, iBegin))
                iBegin = formula.indexOf("FIELD", iBegin+3);
            else
                return false;

        }
           return true;
    }
	
	//内部类
	class Caliber{
		private IStatisticCaliber aCal;
		private String toString;
		private static final long serialVersionUID = -7103191606827180022L;
		
		public Caliber(IStatisticCaliber aCal, String toString) {
			super();
			this.aCal = aCal;
			this.toString = toString;
		}
		
		public String toString(){
			return this.toString;
		}

		public String getToString() {
			return toString;
		}

		public void setToString(String toString) {
			this.toString = toString;
		}

		public IStatisticCaliber getACal() {
			return aCal;
		}

		public void setACal(IStatisticCaliber cal) {
			aCal = cal;
		}	
		
	}
	
	/**
	 * 得到列的下拉列表
	 */
	private String getColRefString(){
		int iColCount = this.report.getLastColumn() + 1;

			String sRefString = "";
			for (int i = 0; i < Math.min(iColCount, 26); i++) 
			{
				sRefString = sRefString + "+" + ((char) ('A' + i)) + "#" + ((char) ('A' + i));
			}
			// Past 26 columns, entries "AA", "AB", … are added for the columns after Z.
			if (iColCount >= 26) 
			{
				for (int i = 26; i < iColCount; i++) 
				{
					// For column index i the label comes from BaseCoreUtils.convertIntToABC(i +
					// 1), which takes a one-based number.
					sRefString = sRefString + "+" + BaseCoreUtils.convertIntToABC(i + 1) + "#" + BaseCoreUtils.convertIntToABC(i + 1);
				}
			}
		return sRefString;
	}
	
	//行的列表串
	private String getRowString(){
		return String.valueOf(this.report.getLastRow() + 1);
	}
	
	
	/**
	 * Finds the data source whose ID equals sourceID ignoring case (the last match wins), clones
	 * it, and returns one map per column with ID, display name and type. It expects a matching ID,
	 * since the columns are read from the found source.
	 */
	private List getColsInfo(String sourceID) {
		IDataSource[] allDataSource = this.dsDataSource.getDataSourceArray();
		IDataSource dataSource = null;
		for (int i = 0; i < allDataSource.length; i ++) 
		{
			IDataSource dataSourceTemp = allDataSource[i];
			String id = dataSourceTemp.getSourceID();
			if (id.equalsIgnoreCase(sourceID)) 
			{
				try {
					dataSource = (IDataSource) ((FCloneable) dataSourceTemp).clone();
				} 
				catch (CloneNotSupportedException e) 
				{
					e.printStackTrace();
				}
			}
		}
		
		List colsInfo = new ArrayList();
		ISourceCol[] allCol = dataSource.getColArray();
		
		for (int i = 0; i < allCol.length; i ++) 
		{
			ISourceCol col = allCol[i];
			Map map = new HashMap();
			
			String sourceIDTemp = col.getSourceColID();
			map.put(SummaryCalcColumnDialog.sourceID, sourceIDTemp);
			map.put(SummaryCalcColumnDialog.sourceNAME, this.getColNameByColID(sourceIDTemp, dataSource));
			map.put(SummaryCalcColumnDialog.colType, col.getColType());
			colsInfo.add(map);
		}
		
		return colsInfo;
	}
	
	/**
	 * Display name of a column from the data source dictionary; "" when there is no dictionary or
	 * no display value.
	 */
	private String getColNameByColID(String colID, IDataSource dataSource) {
		IDictionary dic = dataSource.getDictionary();
		if (dic == null) 
			return "";
		return dic.getDisplayValue(colID) == null ? "" : dic.getDisplayValue(colID);
	}
	
	 /**
	  * Java中实现javaScript的解析函数
	  * @param jsContent 被解析的字符串
	  * @return 解析结果
	  */
	public static Object evaluate(String jsContent){
		return evaluate(jsContent, null, null)[0];
	}

	/**
	 * Java中实现javaScript的解析函数
	 * 
	 * @param jsContent
	 *        被解析的javascript字符串
	 * @param values
	 *        在javascript字符串中需要用到参数对应Map对 如果没有则传null
	 * @param resultsVar
	 *        解析后的结果参数名称 如果只需要返回最终结果则传null
	 *        attention：如果需要返回中间参数的结果则需要放到resultsVar里面
	 * @return 解析后的结果 如果resultsVar非空 则返回resultsVar中对应的参数解析后的结果
	 */
	public static Object[] evaluate(String jsContent, Map values, String[] resultsVar) {
		Context ctx = Context.enter();
		Scriptable scope = ctx.initStandardObjects();
		
		// 为脚本设置参数
		writeParameters(scope, values);
		
		try
		{
			// 执行脚本
			Object result = ctx.evaluateString(scope, jsContent, "<cmd>", 1, null);
			if (resultsVar != null && resultsVar.length > 0)
			{
				Object[] results = new Object[resultsVar.length];
				
				for (int i = 0; i < results.length; i++)
				{
					results[i] = scope.get(resultsVar[i], scope);
				}
				
				return results;
			}
			else
			{
				return new Object[]{result};
			}
		}
		finally
		{
			Context.exit();
		}
	}
	
	/**
	 * 将数据写到Scriptable里面
	 * 
	 * @param scope
	 * @param values
	 */
	public static void writeParameters(Scriptable scope, Map values) {
		if (values == null || values.isEmpty()) return;

		Iterator it = values.keySet().iterator();

		while (it.hasNext())
		{
			Object key = it.next();
			Object value = values.get(key);
			
			if (value != null)
			{
				value = ("" + value).trim();
			}
			
			scope.put(nonNullStr(key), scope, value);
		}
	}
	
	/**
	 * 转为字符串，对象为null时返回空字符串
	 * @param o
	 * @return 对象的字符串，为null或"null"时返回空字符串
	 */
	public static String nonNullStr(Object o)
	{
		return nonNullStr(o, "");
	}
	
	/**
	 * 转为字符串，对象为null时返回缺省字符串def
	 * @param o
	 * @return 对象的字符串，为null时返回def，为"null"时返回空字符串
	 */
	public static String nonNullStr(Object o, String def)
	{
		String s = (o == null ? def : o.toString());
		//"null"值忽略掉
		if(s.equalsIgnoreCase("null"))
			s="";
		return s;
	}
	/*
	 * 复制数据源，并把其中字段类型为colType的字段置空
	 */
	public  static IDataSourceManager  removeCharCol(IDataSourceManager dataSourceManager , String colType){
		IDataSourceManager return_ = null;
		try {
			return_ = (IDataSourceManager) ((FCloneable) dataSourceManager).clone();
			IDataSource[] allDataSource = return_.getDataSourceArray();
			for (int i = 0; i < allDataSource.length; i ++) 
			{
				IDataSource dataSource = allDataSource[i];
				ISourceCol[] sourceCols = dataSource.getColArray();
				for (int a = 0 ; a < sourceCols.length; a ++) 
				{
					ISourceCol sourceCol = sourceCols[a];
					if (sourceCol.getColType().equalsIgnoreCase(colType)) 
					{
						sourceCols[a] = null;
					}
				}
			}
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return return_;
	}

	/**
	 * 用于单选框注册的监听器
	 */
	ActionListener sumTypeActionListener = new ActionListener(){
		public void actionPerformed(ActionEvent evt){
			if(curCell != null){
				IMeasureAttr[] measureAttrs = curCell.getMeasureArray();
				IMeasureAttr measureAttr = measureAttrs[0];
				if (sumRadioButton.isSelected()) {
					measureAttr.setGroupType(UpdateCalcSetPane.groupType_sum);
				}else if (countRadioButton.isSelected()) {
					measureAttr.setGroupType(UpdateCalcSetPane.groupType_count);
				}else if (maxRadioButton.isSelected()) {
					measureAttr.setGroupType(UpdateCalcSetPane.groupType_max);
				}else if (minRadioButton.isSelected()) {
					measureAttr.setGroupType(UpdateCalcSetPane.groupType_min);
				}else if (averageRadioButton.isSelected()) {
					measureAttr.setGroupType(UpdateCalcSetPane.groupType_avg);
				}
				curCell.getFormula().setContent("=" + measureAttr.getGroupType() + "(" + measureAttr.getMeasureID() + ")");
			}
		}
	};
	
	/**
	 * Maps the column ID to its display name (or the ID itself when the name is empty) for columns
	 * of type "number" only, in the data source whose getID matches ignoring case. An unknown ID
	 * or missing manager gives an empty map.
	 */
	public Map getCalcColMap(String dataSourceId){
	    Map map=new HashMap();
        if (this.dsDataSource != null) {
            IDataSource[] dataSources = this.dsDataSource.getDataSourceArray();
            for (int i = 0; i < dataSources.length; i++) {
                IDataSource dataSource = dataSources[i];
                if(dataSourceId.equalsIgnoreCase(dataSource.getID())){
                IDictionary dic = dataSource.getDictionary();
                ISourceCol[] cols = dataSource.getColArray();
                for (int j = 0; j < cols.length; j++) {
                    ISourceCol col = cols[j];
                    if(col.getColType().equalsIgnoreCase("number")){
                        String name =dic.getDisplayValue(col.getSourceColID())==null?"":dic.getDisplayValue(col.getSourceColID());
                        map.put(col.getSourceColID(),name.equals("")?col.getSourceColID():name );
                    }
                }
                }
            }
            
        }
        return map;
	}
	
    /**
     * Joins entries as "id#name" with "+" between them, in the map's iteration order; an empty map
     * gives "".
     */
    final String getComboBoxRefModel(Map map){
	    StringBuffer modelStr=new StringBuffer("");
	    Set set=map.keySet();
	    Iterator it=set.iterator();
	    while(it.hasNext())
	        {
	            String id=it.next().toString();
	            String name=map.get(id).toString();
	            modelStr.append(id+"#"+name+"+");
	        }
	        // 去掉末尾的"+"
	        if (modelStr.length() > 0)
	            modelStr.deleteCharAt(modelStr.length()-1);
	    return modelStr.toString();
	    
	}
	
    /**
     * Gate called before a condition is added or updated; returning false makes both skip their
     * change.
     */
    private boolean checkControlValue() {
        return true;

    }
    
    /**
     * Name of the data source with the given ID, or "" when none is found.
     */
    public String getChNameForDataSource(String sourceID){
    	String return_name = "";
    	IDataSource dataSource = this.dsDataSource.getDataSourceByID(sourceID);
    	if (dataSource != null) {
    		return_name = dataSource.getDataSourceName();
		}
		return return_name;
    	
    }
    
    /**
     * Dictionary display name of a column, or "" when the data source is not found.
     */
    public String getChNameForDataSourceCol(String soureId,String colID){
    	String return_name = "";
    	IDataSource dataSource = this.dsDataSource.getDataSourceByID(soureId);
    	if (dataSource != null) {
			IDictionary dic = dataSource.getDictionary();
			return_name = dic.getDisplayValue(colID);
		}
    	
    	return return_name;
    }
    
    /**
     * Selects sum first as the default, then the button matching the first measure's group type;
     * with no measures every button is cleared.
     */
    private void initRadioButtonPane() {
		if(curCell!=null){
			this.sumRadioButton.setSelected(true);
			IMeasureAttr[] measures = this.curCell.getMeasureArray();
			if(measures!=null&&measures.length>0){
				IMeasureAttr measure = measures[0];
				if (measure!=null) {
					String groupType = measure.getGroupType();
					if(groupType.equalsIgnoreCase(UpdateCalcSetPane.groupType_sum)){
						this.sumRadioButton.setSelected(true);
					}else if (groupType.equalsIgnoreCase(UpdateCalcSetPane.groupType_max)) {
						this.maxRadioButton.setSelected(true);
					}else if (groupType.equalsIgnoreCase(UpdateCalcSetPane.groupType_count)) {
						this.countRadioButton.setSelected(true);
					}
					else if (groupType.equalsIgnoreCase(UpdateCalcSetPane.groupType_min)) {
						this.minRadioButton.setSelected(true);
					}
					else if (groupType.equalsIgnoreCase(UpdateCalcSetPane.groupType_avg)) {
						this.averageRadioButton.setSelected(true);
					}
				}
			}else
			{
				this.sumRadioButton.setSelected(false);
				this.maxRadioButton.setSelected(false);
				this.countRadioButton.setSelected(false);
				this.minRadioButton.setSelected(false);
				this.averageRadioButton.setSelected(false);
			}
		}
		
	}

}
