/*
 * A modal dialog for editing a calculated-column cell. populate loads the cell's
 * SummaryCalculateValue into the formula area, the display field and the aggregate radio buttons.
 * The user builds the formula from operator buttons and from fields double-clicked in the data
 * source tree. Save runs check and then save, which writes the value back to the cell. The data
 * source and enum managers are cloned when they allow it. A map from display name to field, built
 * by getDataSourceRefString, lets check resolve each {name} reference. The static helpers describe
 * the fields of a query source for other dialogs.
 */
package com.milatec.pf.reportcy.design.summary.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FFlowLayoutPanel;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FScrollPane;
import com.milatec.pf.control.FTextArea;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.RowPreferedLayout;
import com.milatec.pf.control.TableConstraints;
import com.milatec.pf.reportcy.design.summary.bean.MyTree;
import com.milatec.pf.reportcy.design.summary.bean.MyTreeNode;
import com.milatec.pf.reportcy.design.summary.bean.SummaryCalculateValue;
import com.milatec.pf.reportcy.summary.iface.IDataSourceManager;
import com.milatec.pf.reportcy.summary.iface.IDictionary;
import com.milatec.pf.reportcy.summary.iface.IElement;
import com.milatec.pf.reportcy.summary.iface.IReportQuerySource;
import com.milatec.pf.reportcy.summary.iface.ISourceCol;
import com.milatec.pf.reportcy.summary.iface.cell.IFormula;
import com.milatec.pf.reportcy.summary.iface.cell.IMeasureAttr;
import com.milatec.pf.reportcy.summary.iface.enumer.IEnumSource;
import com.milatec.pf.reportcy.summary.iface.enumer.IEnumSourceManager;
import com.milatec.pf.reportcy.summary.iface.source.IDataSource;
import com.milatec.pf.reportcy.summary.object.ReportQuerySource;
import com.milatec.pf.reportcy.summary.object.cellvalue.AbstractFormula;
import com.milatec.pf.reportcy.summary.object.source.RefEnumSource;
import com.milatec.pf.reportcy.summary.summaryset.ui.UpdateCalcSetPane;
import com.milatec.pf.util.XMLData;
import com.fr.base.FCloneable;
import com.fr.dialog.BaseDialog;
import com.fr.report.CellElement;
import com.fr.report.Report;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import javax.swing.ButtonGroup;
import javax.swing.JFrame;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;
import org.apache.commons.lang.StringUtils;

/**
 * Calculated column of a summary report (统计列) for a cell whose value is a
 * {@link SummaryCalculateValue} with measures, or a new one.
 *
 * The formula refers to data source fields as {display name}; double-clicking a numeric field in
 * the data source tree appends it. Fields are wrapped in sum(, count( or avg(. For a value with
 * measures, the aggregate of its first measure is chosen with the radio buttons, which rewrite the
 * formula as "=" + aggregate + "(" + measure ID + ")".
 *
 * The static helpers are shared with the group column dialog and the column select pane.
 */
public class SummaryCalcColumnDialog extends BaseDialog {

	private static final long serialVersionUID = 1L;

	/** Keys of the column-info maps: column ID, display name and column type. */
	public static String sourceID = SummarySetColumnForCalc.sourceID;
	public static String sourceNAME = SummarySetColumnForCalc.sourceNAME;
	public static String colType = SummarySetColumnForCalc.colType;

	/**
	 * Only the JFrame constructor sets this field. With the Dialog constructor it stays null and
	 * is still passed as the owner of the error MessageBox.
	 */
	private JFrame frame;
	private Report report;
	private IDataSourceManager dsDataSource;
	private IEnumSourceManager enuDataSource;
	/** Display name of each field, as written between braces, to "sourceID.colID". */
	private XMLData xmlDsNameToField = new XMLData();

	/**
	 * cellElement and curCell are set only by populate, and save writes through both, so populate
	 * must run before Save is pressed.
	 */
	private CellElement cellElement;
	private SummaryCalculateValue curCell;

	private FTextArea ftxtaFormula;
	/**
	 * The display-value field. Inside this class, this.toString means this field, not the method.
	 */
	private FTextField toString;
	private MyTree datasChoicTre;
	private JRadioButton sumRadioButton;
	private JRadioButton countRadioButton;
	private JRadioButton maxRadioButton;
	private JRadioButton minRadioButton;
	private JRadioButton averageRadioButton;

	public SummaryCalcColumnDialog(JFrame frame, IReportQuerySource querySource, Report report) {
		super(frame);
		this.frame = frame;
		setUp(querySource, report);
	}

	public SummaryCalcColumnDialog(Dialog dialog, IReportQuerySource querySource, Report report) {
		super(dialog);
		setUp(querySource, report);
	}

	/**
	 * Shared by both constructors. init must run last because the tree is built from dsDataSource
	 * and enuDataSource, which may have just been replaced by their clones.
	 */
	private void setUp(IReportQuerySource querySource, Report report) {
		this.report = report;
		setSize(600, 445);
		setTitle("统计列");
		setModal(true);
		if (querySource != null) {
			this.dsDataSource = querySource.getDataSourceManager();
			this.enuDataSource = querySource.getEnumSourceManager();
			// The dialog works on copies, so the query source is not touched while editing.
			try {
				if (this.dsDataSource instanceof FCloneable) {
					this.dsDataSource = (IDataSourceManager) ((FCloneable) this.dsDataSource).clone();
				}
				if (this.enuDataSource instanceof FCloneable) {
					this.enuDataSource = (IEnumSourceManager) ((FCloneable) this.enuDataSource).clone();
				}
			} catch (Exception e) {
				// The originals are kept when a copy cannot be made.
				e.printStackTrace();
			}
			// Only index 1, the name-to-field map, is kept. It is built from querySource itself,
			// not from the clones, so names resolve against the sources as they were when the
			// dialog opened.
			List arrList = getDataSourceRefString(querySource);
			if (arrList != null) {
				// Without a query source the map stays empty, so check rejects any {name} in the
				// formula.
				this.xmlDsNameToField = (XMLData) arrList.get(1);
			}
		}
		init();
	}

	private void init() {
		ftxtaFormula = new FTextArea();
		ftxtaFormula.setTitleVisible(false);
		FPanel fpnlFormula = new FPanel();
		fpnlFormula.setTitle("公式");
		fpnlFormula.setLayout(new RowPreferedLayout(1));
		fpnlFormula.addControl(ftxtaFormula, new TableConstraints(1, 1, true, true));

		// Only numeric fields can be aggregated, so character columns are left out of the tree.
		IDataSourceManager numbersOnly = this.dsDataSource == null ? null
				: removeCharCol(this.dsDataSource, "char");
		datasChoicTre = new MyTree(numbersOnly, this.enuDataSource, true);
		// A single click only selects; a double click appends the selected field's reference to
		// the formula.
		datasChoicTre.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent mc) {
				if (mc.getClickCount() == 2) {
					appendSelectedField();
				}
			}
		});
		FPanel fpnlDataSource = new FPanel();
		fpnlDataSource.setTitle("数据源");
		fpnlDataSource.setLayout(new RowPreferedLayout(1));
		fpnlDataSource.addControl(new FScrollPane(datasChoicTre), new TableConstraints(1, 1, true, true));

		FPanel opPane = new FPanel();
		opPane.setLayout(new GridLayout(0, 3, 2, 2));
		// BtnClick appends each label exactly as written. The three function labels end in "(", so
		// the user must add ")" to close them.
		String[] ops = { "sum(", "count(", "avg(", "+", "-", "*", "/", "(", ")" };
		for (int i = 0; i < ops.length; i++) {
			FButton btn = new FButton("fbtnOp" + i, ops[i]);
			btn.addActionListener(new BtnClick());
			opPane.add(btn);
		}
		FButton back = new FButton("fbtnBack", "退格");
		back.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Removes one character only, so deleting a reference such as "{Amount}" takes one
				// press per character.
				String value = formulaText();
				if (value.length() > 0) {
					ftxtaFormula.setValue(value.substring(0, value.length() - 1));
				}
			}
		});
		opPane.add(back);
		FButton clear = new FButton("fbtnClear", "清除");
		clear.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ftxtaFormula.setValue("");
			}
		});
		opPane.add(clear);

		sumRadioButton = new JRadioButton("求和");
		countRadioButton = new JRadioButton("计数");
		maxRadioButton = new JRadioButton("最大值");
		minRadioButton = new JRadioButton("最小值");
		averageRadioButton = new JRadioButton("平均值");
		ButtonGroup group = new ButtonGroup();
		FPanel typePane = new FPanel();
		typePane.setLayout(new GridLayout(0, 1));
		JRadioButton[] radios = { sumRadioButton, countRadioButton, maxRadioButton, minRadioButton,
				averageRadioButton };
		// All five buttons share one listener and one group. initRadioButtons enables them only
		// when the value has a first measure.
		for (int i = 0; i < radios.length; i++) {
			group.add(radios[i]);
			typePane.add(radios[i]);
			radios[i].addActionListener(sumTypeActionListener);
		}

		FPanel fpnlOpea = new FPanel();
		fpnlOpea.setTitle("操作符");
		fpnlOpea.setLayout(new RowPreferedLayout(1));
		fpnlOpea.addControl(opPane, new TableConstraints(4, 1, false, true));
		fpnlOpea.addControl(typePane, new TableConstraints(5, 1, false, true));

		toString = new FTextField("显示值:");
		toString.setProportion(0.2f);

		FFlowLayoutPanel btnPanel = new FFlowLayoutPanel();
		btnPanel.setAlignment(FlowLayout.RIGHT);
		FButton okBtn = new FButton("saveBtn", "保存");
		okBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// check runs first and save only if check passes. Each returns "" for success; any
				// other text is shown and the dialog stays open.
				String sErr = check();
				if (sErr.equals("")) {
					sErr = save();
				}
				if (!sErr.equals("")) {
					new MessageBox(frame, sErr, 2, 1).show();
					return;
				}
				dispose();
			}
		});
		FButton cancelBtn = new FButton("cancelBtn", "取 消");
		cancelBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		btnPanel.addControl(okBtn);
		btnPanel.addControl(cancelBtn);

		FPanel fpnlMain = new FPanel();
		fpnlMain.setLayout(new RowPreferedLayout(3));
		fpnlMain.addControl(fpnlFormula, new TableConstraints(4, 3, false, true));
		fpnlMain.addControl(fpnlDataSource, new TableConstraints(10, 2, false, true));
		fpnlMain.addControl(fpnlOpea, new TableConstraints(10, 1, false, true));
		fpnlMain.addControl(toString, new TableConstraints(1, 3, false, true));
		fpnlMain.addControl(btnPanel, new TableConstraints(2, 3, false, true));
		getContentPane().add(fpnlMain);
	}

	/** Appends "{display name}" of the field selected in the tree. */
	private void appendSelectedField() {
		// Returns silently unless the selection is a MyTreeNode with a data source whose user
		// object is an IElement, so data source nodes and empty clicks add nothing.
		Object last = datasChoicTre.getLastSelectedPathComponent();
		if (!(last instanceof MyTreeNode)) {
			return;
		}
		MyTreeNode selNode = (MyTreeNode) last;
		IDataSource ds = selNode.getDataSource();
		Object obj = selNode.getUserObject();
		if (ds == null || !(obj instanceof IElement)) {
			return;
		}
		String colID = ((IElement) obj).getID();
		// Uses the same naming as getDataSourceRefString, so the inserted reference is a key that
		// check can find in xmlDsNameToField.
		String name = fieldName(ds, colID);
		ftxtaFormula.setValue(formulaText() + "{" + name + "}");
	}

	private String formulaText() {
		Object value = ftxtaFormula.getValue();
		// A null area value reads as "", so appending never produces the text "null".
		return value == null ? "" : value.toString();
	}

	/**
	 * Fills the dialog from the cell. A value that is not a SummaryCalculateValue gives a new one
	 * with an empty formula.
	 */
	public void populate(CellElement cellElement, Object value) {
		this.cellElement = cellElement;
		// An existing value is edited in place. Radio changes and formula edits therefore reach
		// the cell's own object, which save then sets on the cell again.
		if (value instanceof SummaryCalculateValue) {
			this.curCell = (SummaryCalculateValue) value;
			if (this.curCell.getFormula() == null) {
				this.curCell.setFormula(new AbstractFormula());
			}
		} else {
			// Any other value, including null, is replaced by a fresh value with empty display
			// text and an empty formula.
			this.curCell = new SummaryCalculateValue(null);
			this.curCell.setFormula(new AbstractFormula());
		}
		String content = this.curCell.getFormula().getContent();
		this.ftxtaFormula.setValue(content == null ? "" : content);
		String disp = this.curCell.getDispContent();
		// When there is no display content, the field shows curCell.toString(), which is the
		// CellDispName or, if that is empty, the formula content.
		this.toString.setValue(disp == null ? this.curCell.toString() : disp);
		initRadioButtons();
	}

	private void initRadioButtons() {
		IMeasureAttr[] measures = this.curCell.getMeasureArray();
		// The radio buttons reflect only measures[0]; any later measures are never shown or
		// changed here.
		boolean hasMeasure = measures != null && measures.length > 0 && measures[0] != null;
		JRadioButton[] radios = { sumRadioButton, countRadioButton, maxRadioButton, minRadioButton,
				averageRadioButton };
		for (int i = 0; i < radios.length; i++) {
			radios[i].setEnabled(hasMeasure);
		}
		if (!hasMeasure) {
			return;
		}
		String groupType = measures[0].getGroupType();
		if (UpdateCalcSetPane.groupType_count.equalsIgnoreCase(groupType)) {
			countRadioButton.setSelected(true);
		} else if (UpdateCalcSetPane.groupType_max.equalsIgnoreCase(groupType)) {
			maxRadioButton.setSelected(true);
		} else if (UpdateCalcSetPane.groupType_min.equalsIgnoreCase(groupType)) {
			minRadioButton.setSelected(true);
		} else if (UpdateCalcSetPane.groupType_avg.equalsIgnoreCase(groupType)) {
			averageRadioButton.setSelected(true);
		} else {
			sumRadioButton.setSelected(true);
		}
	}

	/** Sets the aggregate of the first measure and rewrites the formula to use it. */
	private final ActionListener sumTypeActionListener = new ActionListener() {
		public void actionPerformed(ActionEvent evt) {
			// Guards against events that fire before populate has set curCell, and against values
			// without a first measure.
			IMeasureAttr[] measures = curCell == null ? null : curCell.getMeasureArray();
			if (measures == null || measures.length == 0 || measures[0] == null) {
				return;
			}
			IMeasureAttr measureAttr = measures[0];
			if (sumRadioButton.isSelected()) {
				measureAttr.setGroupType(UpdateCalcSetPane.groupType_sum);
			} else if (countRadioButton.isSelected()) {
				measureAttr.setGroupType(UpdateCalcSetPane.groupType_count);
			} else if (maxRadioButton.isSelected()) {
				measureAttr.setGroupType(UpdateCalcSetPane.groupType_max);
			} else if (minRadioButton.isSelected()) {
				measureAttr.setGroupType(UpdateCalcSetPane.groupType_min);
			} else if (averageRadioButton.isSelected()) {
				measureAttr.setGroupType(UpdateCalcSetPane.groupType_avg);
			}
			// Replaces the whole formula, dropping anything typed before. For example, a group
			// type G and measure ID M1 give "=G(M1)".
			ftxtaFormula.setValue("=" + measureAttr.getGroupType() + "(" + measureAttr.getMeasureID() + ")");
		}
	};

	/** Returns an error message, or "" when the formula is acceptable. */
	String check() {
		String formula = formulaText();
		// Compares counts only, not order, so ")(" passes this step and the later per-function
		// search must still catch a missing ")".
		if (StringUtils.countMatches(formula, "{") != StringUtils.countMatches(formula, "}")) {
			return "大括号数量不匹配";
		}
		if (StringUtils.countMatches(formula, "(") != StringUtils.countMatches(formula, ")")) {
			return "小括号数量不匹配";
		}
		int iBegin = formula.indexOf("{");
		while (iBegin != -1) {
			int iEnd = formula.indexOf("}", iBegin);
			if (iEnd == -1) {
				return "大括号数量不匹配";
			}
			String name = formula.substring(iBegin + 1, iEnd);
			// A name is valid only if it is a display name from the query source. A typo in
			// braces, or a reference typed by hand for a field that has no display name, fails
			// here.
			if (this.xmlDsNameToField.get(name) == null) {
				return "没有找到字段对应的数据源信息!字段名为：" + name;
			}
			// Replaces every occurrence of the same reference at once, so the next indexOf finds
			// the next distinct name.
			formula = StringUtils.replace(formula, "{" + name + "}", "FIELD");
			iBegin = formula.indexOf("{");
		}
		String[] funcs = { "sum(", "count(", "avg(" };
		for (int f = 0; f < funcs.length; f++) {
			// Function names are matched case-insensitively, so "SUM(" is checked like "sum(".
			String lower = formula.toLowerCase();
			iBegin = lower.indexOf(funcs[f]);
			while (iBegin != -1) {
				// The closing parenthesis is the first ")" after the function. Nested parentheses
				// end the function early: "sum((FIELD))" passes "(FIELD" as the inner text.
				int iEnd = formula.indexOf(")", iBegin);
				if (iEnd == -1) {
					return "小括号数量不匹配";
				}
				String inner = formula.substring(iBegin + funcs[f].length(), iEnd);
				if (!isAvalidate(inner, "count(".equals(funcs[f]))) {
					return "函数" + funcs[f] + ")中有错误";
				}
				// The checked call becomes the number 99. The remaining text still parses as an
				// expression, and the next search skips calls already checked.
				formula = formula.substring(0, iBegin) + "99" + formula.substring(iEnd + 1);
				lower = formula.toLowerCase();
				iBegin = lower.indexOf(funcs[f]);
			}
		}
		// Any FIELD left stands outside the three functions; for example, "{Qty}+1" fails here.
		if (formula.indexOf("FIELD") != -1) {
			return "字段必须包含在操作函数(sum、count、avg)里";
		}
		return "";
	}

	/** Writes the formula and display value into the cell. */
	String save() {
		// The display value is required even when the formula is empty.
		if (this.toString.getValue() == null || this.toString.getValue().toString().trim().equals("")) {
			return "请填写显示值";
		}
		String formula = formulaText();
		// An empty formula clears the cell's value entirely instead of storing a value without a
		// formula.
		if (formula.equals("")) {
			this.cellElement.setValue(null);
			return "";
		}
		IFormula f = this.curCell.getFormula();
		f.setContent(formula);
		this.curCell.setDispContent(this.toString.getValue().toString());
		this.cellElement.setValue(this.curCell);
		// A cell without a style is left unstyled. Otherwise it is right-aligned and formatted as
		// "#" when getIntNumber() is 1, or as "#,##0.00" for any other value, so 1234.5 shows as
		// 1,234.50.
		if (this.cellElement.getStyle() != null) {
			this.cellElement.setStyle(this.cellElement.getStyle().deriveHorizontalAlignment(SwingConstants.RIGHT)
					.deriveFormat(this.curCell.getIntNumber() == 1 ? new DecimalFormat("#")
							: new DecimalFormat("#,##0.00")));
		}
		return "";
	}

	/**
	 * Appends the clicked button's title, so the labels in the ops array are exactly the text
	 * inserted.
	 */
	class BtnClick implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			ftxtaFormula.setValue(formulaText() + ((FButton) e.getSource()).getTitle());
		}
	}

	/**
	 * Uses the dictionary's display value, falling back to the column ID when there is no
	 * dictionary or the name is null or empty.
	 */
	private static String fieldName(IDataSource ds, String colID) {
		IDictionary dic = ds.getDictionary();
		String name = dic == null ? null : dic.getDisplayValue(colID);
		return name == null || name.equals("") ? colID : name;
	}

	/**
	 * Describes the fields of all data sources of querySource. Index 0 is the reference string
	 * "sourceID.colID#name" of each field, joined by "+"; index 1 is an XMLData from each field's
	 * display name to "sourceID.colID" (the first field wins when names repeat). Null when there is
	 * no data source.
	 */
	public static List getDataSourceRefString(IReportQuerySource querySource) {
		if (querySource == null || querySource.getDataSourceManager() == null) {
			return null;
		}
		IDataSource[] ds = querySource.getDataSourceManager().getDataSourceArray();
		if (ds == null) {
			return null;
		}
		StringBuffer ref = new StringBuffer();
		XMLData nameToField = new XMLData();
		for (int i = 0; i < ds.length; i++) {
			// Null sources, null column arrays and null columns are skipped without adding a
			// separator.
			if (ds[i] == null || ds[i].getColArray() == null) {
				continue;
			}
			ISourceCol[] cols = ds[i].getColArray();
			for (int j = 0; j < cols.length; j++) {
				if (cols[j] == null) {
					continue;
				}
				String colID = cols[j].getSourceColID();
				String field = ds[i].getSourceID() + "." + colID;
				String name = fieldName(ds[i], colID);
				if (ref.length() > 0) {
					ref.append("+");
				}
				ref.append(field).append("#").append(name);
				// When two fields share a display name, the map keeps the first, so a {name} in
				// the formula always resolves to the earliest source and column.
				if (!nameToField.containsKey(name)) {
					nameToField.put(name, field);
				}
			}
		}
		// Callers rely on the index order: setUp reads index 1, and index 0 is the joined string.
		List result = new ArrayList();
		result.add(ref.toString());
		result.add(nameToField);
		return result;
	}

	/**
	 * Name of the enum a column of a data source refers to, or null when the source, the column,
	 * its enum reference or the enum is not found.
	 */
	public static String getEnumNameByEnumId(ReportQuerySource querySource, String sourceID, String colID) {
		if (querySource == null || querySource.getDataSourceManager() == null) {
			return null;
		}
		IDataSource ds = querySource.getDataSourceManager().getDataSourceByID(sourceID);
		if (ds == null || ds.getColArray() == null) {
			return null;
		}
		ISourceCol[] cols = ds.getColArray();
		for (int i = 0; i < cols.length; i++) {
			if (cols[i] == null || !cols[i].getSourceColID().equalsIgnoreCase(colID)) {
				continue;
			}
			RefEnumSource ref = cols[i].getRefEnumSource();
			IEnumSourceManager esm = querySource.getEnumSourceManager();
			if (ref == null || ref.getEnumID() == null || esm == null) {
				return null;
			}
			IEnumSource es = esm.getEnumSourceByID(ref.getEnumID());
			return es == null ? null : es.getEnumName();
		}
		return null;
	}

	/** See {@link SummarySetColumnForCalc#isAvalidate(String, boolean)}. */
	public static boolean isAvalidate(String subStr, boolean isCount) {
		return SummarySetColumnForCalc.isAvalidate(subStr, isCount);
	}

	/** See {@link SummarySetColumnForCalc#removeCharCol(IDataSourceManager, String)}. */
	public static IDataSourceManager removeCharCol(IDataSourceManager dataSourceManager, String colType) {
		return SummarySetColumnForCalc.removeCharCol(dataSourceManager, colType);
	}
}
