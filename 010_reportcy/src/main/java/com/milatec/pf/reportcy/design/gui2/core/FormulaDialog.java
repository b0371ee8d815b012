/*
 * A modal Swing dialog for editing a report cell formula. A text area holds the formula body
 * without its leading "=". An embedded FormulaDefinePane2 offers function categories, function
 * names, a variables tree, a cell picker and operator buttons, and each of them inserts text at
 * the caret through applyText. Callers create the dialog with showWindow, call a populate overload
 * to load the report, the field lists, the formula and optionally the selected cell, show it, and
 * then call update to get a Formula back with "=" restored. populate also loads the pane's
 * Calculator with placeholder values so the Check Valid button can evaluate the text. Custom
 * functions come from a function service, and their parameters are edited in generated input
 * controls whose values can be inserted as a quoted argument list.
 */
package com.milatec.pf.reportcy.design.gui2.core;

import com.milatec.pf.control.AbstractDataField;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.RowPreferedLayout;
import com.milatec.pf.control.TableConstraints;
import com.milatec.pf.control.ValueChangeEvent;
import com.milatec.pf.control.ValueChangeListener;
import com.milatec.pf.dictionary.control.FTreeAssistInput;
import com.milatec.pf.reportcy.common.constants.InputTypeConstants;
import com.milatec.pf.reportcy.common.gui.uibean.FZColumnNameClass;
import com.milatec.pf.reportcy.common.gui.util.BuildPanelTools;
import com.milatec.pf.reportcy.common.gui.util.MessageBox;
import com.milatec.pf.reportcy.common.ifun.ITimeServiceAble;
import com.milatec.pf.reportcy.common.ifun.operator.IGetValueAble;
import com.milatec.pf.reportcy.common.op.CommonOpFactory;
import com.milatec.pf.reportcy.common.util.GetParameterValueImpl;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.MapList;
import com.milatec.pf.reportcy.common.util.ReportTools;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.data.control.ReportTreeAssistRefModel;
import com.milatec.pf.reportcy.design.core.DesignerContext;
import com.milatec.pf.reportcy.design.core.config.DesignerConfigManager;
import com.milatec.pf.reportcy.design.drag.FormulaM;
import com.milatec.pf.reportcy.design.functionm.note.ParameterNote;
import com.milatec.pf.reportcy.design.gui.AlignmentPane;
import com.milatec.pf.reportcy.design.locale.DesignInter;
import com.milatec.pf.reportcy.functionm.exception.FunctionMException;
import com.milatec.pf.reportcy.functionm.op.FunctionAllFactory;
import com.milatec.pf.reportcy.functionm.ui.FunctionModelManagerDialog;
import com.milatec.pf.reportcy.functionm.ui.FunctionNativeEditDialog;
import com.milatec.pf.reportcy.functionm.ui.ParameterSettingPanel;
import com.milatec.pf.reportcy.object.FunctionBean;
import com.milatec.pf.reportcy.object.FunctionTypeBean;
import com.milatec.pf.reportcy.object.Globals;
import com.milatec.pf.reportcy.object.ParameterBean;
import com.milatec.pf.reportcy.object.ReportParameterBean;
import com.milatec.pf.reportcy.report.op.ParameterDisplayOP;
import com.milatec.pf.reportcy.report.utils.FComboBox;
import com.milatec.pf.reportcy.report.utils.SystemParameterOp;
import com.milatec.pf.reportcy.summary.iface.paras.IParameter;
import com.milatec.pf.util.Global;
import com.fr.base.FRContext;
import com.fr.base.core.BaseCoreUtils;
import com.fr.base.core.GUICoreUtils;
import com.fr.base.core.GraphHelper;
import com.fr.dialog.BaseDialog;
import com.fr.dialog.core.BasePane;
import com.fr.report.CellElement;
import com.fr.report.GroupReport;
import com.fr.report.Report;
import com.fr.report.cellElement.Formula;
import com.fr.report.core.ColumnNameClass;
import com.fr.report.parameter.Parameter;
import com.fr.report.script.Calculator;
import com.fr.report.script.FunctionDef;
import com.fr.report.script.FunctionManager;
import com.fr.report.write.Note;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;

/**
 * The bottom button pane comes from the inherited createControlButtonPane. The edited formula is
 * read back only through update(), which also changes the note of the cell passed to populate.
 */
public class FormulaDialog extends BaseDialog {

	private static final long serialVersionUID = -407916621196405061L;

	private Note settingFormulaNote;

	/**
	 * 当前编辑在报表模版中选中的格子
	 */
	private CellElement currentSelectedCellElement;

	/**
	 * Assigned by FormulaDefinePane2.initComponentsMine to the grid of operator buttons, so it
	 * stays null until that pane is built inside initComponents.
	 */
	private JPanel operationsPane;

	/**
	 * Starts selected. A populate call with a non-null formula copies that formula's
	 * reserve-execute flag into it, and update() copies the box state back onto the new Formula.
	 */
	private JCheckBox reserveCheckBox;

	private FormulaDefinePane2 formulaDefinePane2;

	/**
	 * Holds only the formula body. populate strips one leading "=" and update() adds it back, so
	 * the "=" label to its left stands in for that character on screen.
	 */
	private JTextArea formulaTextArea;

	/**
	 * 常用函数列表
	 */
	public static String[] CommonFunctionArray = { "SUM", "COUNT", "AVERAGE",
			"CHAR", "MAX", "MIN", "DATE", "TIME" };

	// 数学与三角函数
	public static String[] MathFunctionArray = { "ABS", "ACOS", "ACOSH",
			"ASIN", "ASINH", "ATAN", "ATAN2", "CEILING", "COMBIN", "COS",
			"COSH", "COUNT", "DEGREES", "EXP", "EVEN", "FACT", "FLOOR",
			"LESS", "LOG", "LN", "LOG10", "INT", "MOD", "MORE", "ODD", "PI",
			"POWER", "PRODUCT", "RADIANS", "RAND", "RANK", "ROUND",
			"ROUNDDOWN", "ROUNDUP", "SIGN", "SIN", "SINH", "SQRT", "SUM",
			"SUMSQ", "TAN", "TANH", "TRUNC" };

	// 文本函数
	public static String[] TextFunctionArray = { "TOSTRING", "CHAR", "CHARAT",
			"CODE", "CONCATENATE", "EXACT", "FIND", "LEFT", "LEN", "LOWER",
			"MID", "PROPER", "REPLACE", "REPT", "RIGHT", "SUBSTITUTE", "TRIM",
			"UPPER", };

	// 日期时间函数
	public static String[] DateTimeFunctionArray = { "DATE", "DATEDIF", "DAY",
			"DAYS360", "DATEVALUE", "HOUR", "MINUTE", "MONTH", "NOW", "SECOND",
			"TIME", "TODAY", "WEEKDAY", "WEEKNUM", "YEAR" };

	// 逻辑函数
	public static String[] logicalFunctionArray = { "AND", "IF" };

	// 报表函数
	public static String[] ReportFunctionArray = { "MAP", "FORMAT", };

	// 财务函数
	public static String[] financialFunctionArray = { "CnMoney", "UNIT",
			"CnDate", "CnYear", "CnMonth", "CnDay", "CnDateII", "CnYearII",
			"CnMonthII", "CnDayII" };

	/**
	 * 实例化方法
	 */
	public static FormulaDialog showWindow(Window window) {
		// Any window that is not a Frame is cast to Dialog, so callers must pass a Frame or a
		// Dialog. Both constructors then build the full component tree before returning.
		if (window instanceof Frame) {
			return new FormulaDialog((Frame) window);
		} else {
			return new FormulaDialog((Dialog) window);
		}
	}

	/**
	 * Main method for test
	 * 
	 * @param args
	 *            the command line arguments
	 */
	public static void main(String[] args) {
		// Test entry point. A failure to load the named look and feel is swallowed, so the dialog
		// still opens with the current one.
		try {
			UIManager
					.setLookAndFeel("de.muntjak.tinylookandfeel.TinyLookAndFeel");
		} catch (Exception evt) {
		} finally {
			// Runs in finally, so every UIManager key ending in ".font" gets the 12-point plain
			// font whether or not the look and feel loaded.
			Enumeration keys = UIManager.getDefaults().keys();
			while (keys.hasMoreElements()) {
				String key = keys.nextElement().toString();
				if (key.endsWith(".font")) {
					UIManager.put(key, new Font("宋体", Font.PLAIN, 12));
				}
			}
		}

		// Create the Frame
		Frame frame = new Frame() {

			private static final long serialVersionUID = -5789803255816054121L;

			// Closing the test frame ends the JVM. This needs window events to be enabled, which
			// the setTitle override below does.
			protected void processWindowEvent(WindowEvent e) {
				super.processWindowEvent(e);
				if (e.getID() == WindowEvent.WINDOW_CLOSING) {
					System.exit(0);
				}
			}

			// Window events are enabled only once setTitle is called on this frame. Until then
			// processWindowEvent does not see the closing event.
			public synchronized void setTitle(String title) {
				super.setTitle(title);
				enableEvents(AWTEvent.WINDOW_EVENT_MASK);
			}
		};
		// Create the dialog
		FormulaDialog formulaDialog = showWindow(frame);
		// mock
		Report report = new GroupReport();
		// Mock data: a parameter bean with two group column names is attached to a fresh
		// GroupReport, which is enough for the pane's populate to build its tree.
		ReportParameterBean xmlable = new ReportParameterBean();

		String[] column = new String[] { "column1", "column2" };
		xmlable.setGroupColumnName(column);
		report.setXMLable(xmlable);
		// An empty formula and a null cell. update() then skips all note handling, because it only
		// touches a cell when populate was given one.
		Formula formula = new FormulaM("");
		boolean isBindCell = true;
		CellElement cellElement = null;
		// The empty list selects the List overload, so the variables tree gets no data-field
		// folder, only the variables and formula-parameter nodes.
		formulaDialog.populate(report, Collections.EMPTY_LIST, formula,
				isBindCell, cellElement);
		formulaDialog.setVisible(true);
		if (formulaDialog.getReturnValue() == JOptionPane.OK_OPTION) {
		}
	}

	/**
	 * Constructor
	 */
	protected FormulaDialog(Frame parent) {
		// initComponents is overridden here and chains to BaseDialog's version first, so all of
		// this class's panes are built as soon as the parent window is set.
		super(parent);
		initComponents();
	}

	/**
	 * Constructor
	 */
	protected FormulaDialog(Dialog parent) {
		// Same construction path as the Frame constructor. The only difference is the owner type
		// handed to BaseDialog.
		super(parent);
		initComponents();
	}

	public FPanel getSouthPane() {
		return southPane;
	}

	public void setSouthPane(FPanel southPane) {
		this.southPane = southPane;
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	protected void initComponents() {
		// The base dialog setup must run before anything is added. The cast below expects the
		// content pane to be a JPanel laid out with BorderLayout, since CENTER and SOUTH are used.
		super.initComponents();
		// Create the pane
		JPanel defaultPane = (JPanel) getContentPane();
		// Layout: centerPane holds the text pane in its center (prompt label north, "=" label
		// west, text area center, south controls) and the function/variable pane to its south. The
		// dialog buttons go below everything.
		JPanel centerPane = new JPanel();
		defaultPane.add(centerPane, BorderLayout.CENTER);
		centerPane.setLayout(new BorderLayout(0, 2));
		JPanel textPane = new JPanel();
		centerPane.add(textPane, BorderLayout.CENTER);
		textPane.setLayout(new BorderLayout(0, 0));
		textPane.setBorder(BorderFactory.createEtchedBorder());
		JLabel formulaLabel = new JLabel(DesignInter
				.getLocText("FormulaD-Input_formula_in_the_text_area_below")
				+ ":");
		textPane.add(formulaLabel, BorderLayout.NORTH);
		formulaLabel.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 0));
		// Vertical spacing between formulaLabel and formulaTextArea
		textPane.add(Box.createVerticalStrut(2), BorderLayout.SOUTH);
		JPanel leftTextPane = new JPanel();
		textPane.add(leftTextPane, BorderLayout.WEST);
		leftTextPane.setLayout(new BorderLayout());
		// A fixed bold "=" sits left of the text area because the text itself never holds the
		// leading "=".
		JLabel label = new JLabel(" = ");
		label.setFont(new Font("Dialog", Font.BOLD, 12));
		leftTextPane.add(label, BorderLayout.NORTH);
		formulaTextArea = new JTextArea();
		textPane.add(new JScrollPane(formulaTextArea), BorderLayout.CENTER);
		JButton checkValidButton = new JButton(DesignInter
				.getLocText("FormulaD-Check_Valid"));
		// The listener evaluates the trimmed text against the pane's calculator. The calculator is
		// filled by populate, so checking before populate runs sees no fields or parameters.
		checkValidButton.addActionListener(checkValidActionListener);
		reserveCheckBox = new JCheckBox(DesignInter
				.getLocText("FormulaD-Reserve_when_export_to_excel"));
		// The default is on. It is overwritten only when populate gets a non-null formula.
		reserveCheckBox.setSelected(true);

		// southPane is a one-column row layout. The check button and reserve box form its first
		// row, and addToString appends a further row for a display-value field.
		southPane = new FPanel();
		southPane.setLayout(new RowPreferedLayout(1));
		FPanel oldPane = new FPanel();
		oldPane.setLayout(new FlowLayout(FlowLayout.LEFT, 4, 3));
		oldPane.add(new JLabel("  "));
		oldPane.add(checkValidButton);

		oldPane.add(reserveCheckBox);
		southPane.addControl(oldPane, new TableConstraints(2, 1, false, true));
		textPane.add(southPane, BorderLayout.SOUTH);
		// Must come after formulaTextArea and southPane exist. The pane's constructor writes this
		// dialog's operationsPane and wires buttons that call applyText. It also reads the
		// designer frame's design type to pick the initial category.
		formulaDefinePane2 = new FormulaDefinePane2(this);
		centerPane.add(formulaDefinePane2, BorderLayout.SOUTH);
		// Create the control button pane
		defaultPane.add(createControlButtonPane(), BorderLayout.SOUTH);
		setTitle(DesignInter.getLocText("FormulaD-Formula_Definition"));
		// Fixed 750 by 560 size. It is modal, so setVisible(true) blocks the caller until the
		// dialog closes, and then update() can be called.
		setSize(750, 560);
		setModal(true);
		BuildPanelTools.setWindowCenter(this);

	}

	public FormulaDefinePane2 getFormulaDefinePane2() {
		return formulaDefinePane2;
	}

	public void setFormulaDefinePane2(FormulaDefinePane2 formulaDefinePane2) {
		this.formulaDefinePane2 = formulaDefinePane2;
	}

	/**
	 * 将给定文本加入到TextArea的光标处
	 */
	public void applyText(String text) {
		// Null or empty text is ignored. Otherwise the text goes in at the caret, which then sits
		// after the inserted text. If the text contains "()", the caret steps back one place so it
		// lands before the closing parenthesis. Example: caret 0 in an empty area and text "SUM()"
		// put the caret at 5, then 4, between the brackets.
		if (text != null && text.length() > 0) {
			formulaTextArea.insert(text, formulaTextArea.getCaretPosition());
			if (text.indexOf("()") != -1) {
				formulaTextArea.setCaretPosition(formulaTextArea
						.getCaretPosition() - 1);
			}
			// Focus goes back to the text area, so after a button or list double-click the user
			// can keep typing where the text was inserted.
			formulaTextArea.requestFocus();
		}
	}

	/**
	 * Populate the dialog.
	 * 
	 * @param report
	 *            the report
	 * @param formula
	 *            a formula
	 */
	public void populate(Report report, Formula formula) {
		// Delegates with a null field list, a non-bound cell and no cell element. The tree then
		// gets no data-field node and update() leaves every note alone.
		populate(report, null, formula);
	}

	/**
	 * Populate the dialog.
	 * 
	 * @param report
	 *            the report
	 * @param columnNameClassList
	 *            the columnNameClass list
	 * @param f
	 *            a formula
	 */
	public void populate(Report report, List columnNameClassList, Formula f) {
		// Delegates with isBindCell false, so the "$$$" bound-cell variable is not offered.
		populate(report, columnNameClassList, f, false);
	}

	public void populate(Report report, List columnNameClassList, Formula f,
			boolean isBindCell) {
		CellElement cellElement = null;
		// The typed null local keeps the call on the five-argument List overload. A null cell
		// means update() will not create or change any note.
		populate(report, columnNameClassList, f, isBindCell, cellElement);
	}

	/**
	 * 
	 * @param report
	 * @param columnNameClassList
	 * @param f
	 * @param isBindCell
	 * @param cellElement
	 *            需设置函数时，选中的CellElement
	 */
	public void populate(Report report, List columnNameClassList, Formula f,
			boolean isBindCell, CellElement cellElement) {
		// Order: the reserve flag, then the pane rebuilds the variables tree and calculator, then
		// the cell is remembered for update(), then the text is set. When f is non-null its
		// content must be non-null, because trim() is called on it.
		if (f != null) {
			reserveCheckBox.setSelected(f.isReserveExecute());
		}
		// For the List variant, the pane returns early when report is null and leaves the previous
		// tree and calculator values in place.
		formulaDefinePane2.populate(report, columnNameClassList, isBindCell,
				cellElement);
		this.setCurrentSelectedCellElement(cellElement);
		if (f != null) {
			String content = f.getContent();
			// Trimmed content with a leading "=" loses both the whitespace and the "=": " =SUM(A1)
			// " becomes "SUM(A1)". Content without "=" is shown untrimmed, exactly as stored.
			if (content.trim().startsWith("=")) {
				formulaTextArea.setText(content.trim().substring(1));
			} else {
				formulaTextArea.setText(content);
			}
		}
	}

	/**
	 * Same steps as the List variant. In addition, it tries to select the formula's leading
	 * function in the category and function lists so its description and parameters are shown.
	 */
	public void populate(Report report, MapList columnNameClassList, Formula f,
			boolean isBindCell, CellElement cellElement) {
		if (f != null) {
			reserveCheckBox.setSelected(f.isReserveExecute());
		}
		formulaDefinePane2.populate(report, columnNameClassList, isBindCell,
				cellElement);
		this.setCurrentSelectedCellElement(cellElement);
		if (f != null) {
			String content = f.getContent();
			if (content.trim().startsWith("=")) {
				// Example "=SUM(A1)": the trimmed length is 8 and "(" is at index 4, so funcName =
				// substring(1, 4) = "SUM". "=(A1)" has "(" at index 1 and is skipped, as is a
				// formula with no "(" at all.
				formulaTextArea.setText(content.trim().substring(1));
				// 设置所选函数到函数列表中
				if (content.trim().length() > 1
						&& content.trim().indexOf("(") > 1) {
					String funcName = content.trim().substring(1,
							content.trim().indexOf("("));

					// Categories are scanned in model order and the first one containing the name
					// wins. Because the most-recently-used category comes first, "SUM" selects
					// that category, not Math. The category is selected before the name because
					// selecting a category replaces the name list's model.
					DefaultListModel ftlm = (DefaultListModel) formulaDefinePane2.functionTypeList
							.getModel();
					for (int i = 0; (ftlm != null && i < ftlm.size()); i++) {
						Object funcType = ftlm.get(i);
						if (funcType != null) {
							boolean isFind = false;
							if (funcType instanceof FunctionNameArrayType) {
								FunctionNameArrayType ft = (FunctionNameArrayType) funcType;
								String[] funcArr = ft.getFunctionNameArray();
								for (int j = 0; (funcArr != null && j < funcArr.length); j++) {
									// Built-in names match case-sensitively, so "=sum(A1)" selects
									// nothing here. Custom functions below compare their English
									// name ignoring case.
									if (funcName.equals(funcArr[j])) {
										formulaDefinePane2.functionTypeList
												.setSelectedValue(funcType,
														true);
										formulaDefinePane2.functionNameList
												.setSelectedValue(funcArr[j],
														true);
										isFind = true;
									}
								}
								// The break only leaves the category loop after a whole category
								// has been scanned, so a later duplicate inside the same array can
								// still move the name selection.
								if (isFind) {
									break;
								}
							} else if (funcType instanceof String
									&& funcType
											.equals(DesignInter
													.getLocText("FormulaD-Custom_Function"))) {
								// The custom category entry is a plain localized string. Only the
								// functions currently in the custom list are searched, which is
								// the kind chosen in the kind combo box, not every custom
								// function.
								DefaultListModel cflm = (DefaultListModel) formulaDefinePane2.customFuncsList
										.getModel();
								for (int k = 0; (cflm != null && k < cflm
										.size()); k++) {
									// Selecting the custom category switches the card to the
									// custom panel. Selecting the matching entry fires the list
									// listener that rebuilds the parameter controls for that
									// function.
									CustomFuncObject cfo = (CustomFuncObject) cflm
											.get(k);
									if (cfo != null) {
										FunctionBean fb = cfo.getFuncBean();
										if (fb != null
												&& funcName
														.equalsIgnoreCase(fb
																.getFuncEName())) {
											formulaDefinePane2.functionTypeList
													.setSelectedValue(funcType,
															true);

											formulaDefinePane2.customFuncsList
													.setSelectedValue(cfo, true);
											isFind = true;
										}
									}
								}
								if (isFind) {
									break;
								}
							}
						}
					}
				}

			} else {
				formulaTextArea.setText(content);
			}
		}
		if ("RSTATIC".equalsIgnoreCase(ReportTools.getReportType(report))) {
		}
	}

	/**
	 * Update the formula.
	 * 
	 * @return a formula
	 */
	public Formula update() {
		// No trimming is applied to the stored content. "SUM(A1)" becomes "=SUM(A1)", " =X" is
		// kept as " =X", and empty text gives "=".
		String content = formulaTextArea.getText();
		Formula f;
		if (content.trim().startsWith("=")) {
			f = new Formula(content);
		} else {
			f = new Formula("=" + content);
		}
		// 处理RESERVED
		f.setReserveExecute(reserveCheckBox.isSelected());
		// The cell is the one last passed to populate. Any note change below is made on that live
		// cell element as soon as update() runs, even if the caller then discards the returned
		// Formula.
		CellElement curEle = getCurrentSelectedCellElement();
		if (Log.isDebugEnabled()) {
			String message = "FormulaDialog.中cellElement=" + curEle;
			Log.logger.debug(message);
		}
		// Runs only when populate was given a cell. An existing ParameterNote gets its function
		// bean replaced only by a non-null bean. Any other note, or no note, is replaced by a new
		// ParameterNote. For a new note the bean may be null, and then null is stored.
		if (curEle != null) {
			// 将自定义函数用户设置的补充Note设置到相应的curEle元素中
			FunctionBean fb = formulaDefinePane2.getUserSettingFunctionBean();
			Note note = curEle.getNote();
			if (note != null && (note instanceof ParameterNote)) {
				ParameterNote n = (ParameterNote) note;
				if (fb != null) {
					n.setFunctionBean(fb);
				}
			} else {
				ParameterNote note1 = new ParameterNote();
				note1.setFunctionBean(fb);
				curEle.setNote(note1);
			}
		}
		return f;
	}

	/**
	 * 添加显示值输入框
	 */
	public void addToString() {
		// Each call creates a new field, adds it as another row of southPane and replaces the
		// field reference. Calling it twice leaves two fields on screen but only the last one
		// referenced.
		toString = new FTextField();
		toString.setTitle("请输入显示值:");
		toString.setProportion(0.12f);

		southPane.addControl(toString, new TableConstraints(1, 1, false, true));
	}

	public JPanel getOperationsPane() {
		return operationsPane;
	}

	public void setOperationsPane(JPanel operationsPane) {
		this.operationsPane = operationsPane;
	}

	/**
	 * 返回所有的函数
	 */
	public static String[] getAllFunctionArray() {

		// Five static arrays are concatenated in a fixed order. The financial array and the common
		// array are not included. Duplicates are kept, so a name in two arrays, such as COUNT in
		// Math and Common, or one also registered with the function manager, appears more than
		// once.
		List list = new LinkedList();

		addArrayToList(list, ReportFunctionArray);
		addArrayToList(list, MathFunctionArray);
		addArrayToList(list, TextFunctionArray);
		addArrayToList(list, DateTimeFunctionArray);
		addArrayToList(list, logicalFunctionArray);

		// 通过FunctionManager获得所有已注册的函数
		FunctionManager functionManager = FRContext.getFRContext()
				.getFunctionManager();
		// Without a function manager, only the static names are returned. Otherwise every
		// registered function definition's name is appended.
		if (functionManager != null) {
			int functionDefCount = functionManager.getFunctionDefCount();
			for (int i = 0; i < functionDefCount; i++) {
				FunctionDef functionDef = functionManager.getFunctionDef(i);
				list.add(functionDef.getName());
			}
		}

		String[] allFunctionArray = new String[list.size()];
		list.toArray(allFunctionArray);
		// Natural String order is case-sensitive, so all upper-case names sort before names that
		// start with a lower-case letter.
		Arrays.sort(allFunctionArray);
		return allFunctionArray;
	}

	/**
	 * 将数组加入到LIST中
	 * 
	 * @param list
	 * @param FunctionArray
	 */
	private static void addArrayToList(List list, String[] FunctionArray) {
		// A null array is skipped rather than failing, so a missing category simply contributes
		// nothing.
		if (FunctionArray != null) {
			for (int i = 0; i < FunctionArray.length; i++) {
				list.add(FunctionArray[i]);
			}
		}
	}

	/**
	 * 自定义函数列表对象
	 */
	class CustomFuncObject {
		/**
		 * The bean shown by one entry of the custom function list. populate and update() read it
		 * back from the selected entry.
		 */
		private FunctionBean funcBean;

		public CustomFuncObject(FunctionBean funcBean) {
			this.funcBean = funcBean;
		}

		/**
		 * The list label is the Chinese name, a space, then the English name, each through
		 * StringEx.sNull. populate's lookup still matches on the bean's English name, not on this
		 * label.
		 */
		public String toString() {
			return StringEx.sNull(funcBean.getFuncName()) + " "
					+ StringEx.sNull(funcBean.getFuncEName());
		}

		public FunctionBean getFuncBean() {
			return funcBean;
		}

		public void setFuncBean(FunctionBean funcBean) {
			this.funcBean = funcBean;
		}
	}

	/**
	 * A category entry in the function type list. It does not override equals, so setSelectedValue
	 * in populate finds it only because the same instances stay in the model.
	 */
	class FunctionNameArrayType {
		private String name;
		private String[] functionNameArray;

		public FunctionNameArrayType(String name, String[] functionNameArray) {
			setName(name);
			setFunctionNameArray(functionNameArray);
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String[] getFunctionNameArray() {
			return functionNameArray;
		}

		public void setFunctionNameArray(String[] functionNameArray) {
			this.functionNameArray = functionNameArray;
		}

		/**
		 * JList renders entries with toString, so the localized category name is what the user
		 * sees.
		 */
		public String toString() {
			return this.name;
		}

	}

	/**
	 * 添加系统变量树形节点
	 */
	private DefaultMutableTreeNode getSystem_plat_VariableNode(
			Calculator calculator, Calendar calendar) {
		// Adds a leaf "$$" + name for each platform system parameter. It also stores that
		// parameter's value for the given calendar in the calculator, so formulas using these
		// names pass the validity check.
		DefaultMutableTreeNode variableTreeNode = new DefaultMutableTreeNode(
				new TextFolderUserObject("系统变量", DesignUtils
						.getIcon("/images/file/server.png")));
		String[] array = SystemParameterOp.SYSTEM_PARAM_PLAT_NAMES;
		for (int i = 0; i < array.length; i++) {
			// Example: a parameter name N produces the insertable text "$$N". The same string is
			// the calculator key, so the inserted text and the evaluated variable always agree.
			String content = "$$" + array[i];
			variableTreeNode.add(new DefaultMutableTreeNode(new TextUserObject(
					content, SystemParameterOp.getInnerParamDisplayName(array[i]))));
			Object value = SystemParameterOp.getSystemParamValue(content,
					calendar);
			calculator.set(content, value);
		}
		return variableTreeNode;
	}
	/**
	 * 添加时间变量树形节点
	 */
	private DefaultMutableTreeNode getSystem_inner_data_VariableNode(
			Calculator calculator, Calendar calendar) {
		// Same as the platform variant, but for the inner date/time parameters under a date-icon
		// folder. Their values come from the same calendar, which populate sets to server time
		// when it can.
		DefaultMutableTreeNode variableTreeNode = new DefaultMutableTreeNode(
				new TextFolderUserObject("时间变量", DesignUtils
						.getIcon("/images/report/date.png")));
		String[] array = SystemParameterOp.SYSTEM_PARAM_INNER_NAMES;
		for (int i = 0; i < array.length; i++) {
			String content = "$$" + array[i];
			variableTreeNode.add(new DefaultMutableTreeNode(new TextUserObject(
					content, SystemParameterOp.getInnerParamDisplayName(array[i]))));
			Object value = SystemParameterOp.getSystemParamValue(content,
					calendar);
			calculator.set(content, value);
		}
		return variableTreeNode;
	}

	/**
	 * The user object of an insertable leaf. text is what a double-click inserts and displayText
	 * is the label. The renderer shows "displayText:text", so a one-argument instance like
	 * "$$page_number" renders as "$$page_number:$$page_number".
	 */
	class TextUserObject {
		private String text;

		private String displayText;

		public TextUserObject(String text) {
			this(text, text);
		}

		public TextUserObject(String text, String displayText) {
			this.text = text;
			this.displayText = displayText;
		}

		public String getText() {
			return text;
		}

		public String getDisplayText() {
			return displayText;
		}
	}

	/**
	 * The user object of a folder node. The renderer shows its icon and label, and a double-click
	 * inserts nothing because the listener only handles TextUserObject leaves, even for an empty
	 * folder.
	 */
	class TextFolderUserObject {
		private String text;
		private Icon icon;

		public TextFolderUserObject(String text, Icon icon) {
			this.text = text;
			this.icon = icon;
		}

		public String getText() {
			return text;
		}

		public Icon getIcon() {
			return icon;
		}
	}

	/**
	 * 
	 * 所有的操作符号按钮，文本内容比较少，仅显示text，如有需要自己封装文本style
	 */
	static class OperateButton extends JButton implements ActionListener {
		/**
		 * The operator text that is painted and inserted. The button itself has no label, so this
		 * field is the only source of both.
		 */
		private String text;

		private final FormulaDialog formulaDialog;

		public OperateButton(FormulaDialog formulaDialog, String text) {
			this.formulaDialog = formulaDialog;
			this.text = "";
			this.text = text;
			addActionListener(this);
		}

		/**
		 * Fixed 25 by 25 preferred size, so every operator occupies the same cell size in the
		 * six-column grid.
		 */
		public Dimension getPreferredSize() {
			return new Dimension(25, 25);
		}

		/**
		 * The text is painted centered by hand: x = (width - textWidth) / 2 and baseline y =
		 * (height - fontHeight) / 2 + ascent. Example: a 25-pixel button, a 7-pixel-wide glyph,
		 * font height 15 and ascent 12 give x = 9 and y = 5 + 12 = 17.
		 */
		public void paintComponent(Graphics g) {
			super.paintComponent(g);
			Dimension size = getSize();
			FontMetrics fm = GraphHelper.getFontMetrics(g.getFont());
			GraphHelper.drawString(g, text, (size.getWidth() - fm
					.stringWidth(text)) / 2, ((size.height - fm.getHeight()) / 2)
					+ fm.getAscent());
		}

		/**
		 * Inserts the operator at the caret. No operator here contains "()", so the caret is left
		 * after the inserted text.
		 */
		public void actionPerformed(ActionEvent evt) {
			formulaDialog.applyText(text);
		}
	}

	/**
	 * 自定义函数生成路径选择器
	 */
	static class SelectCustomFuncCreateTypeDialog extends BaseDialog {

		private static final long serialVersionUID = 1L;
		/**
		 * The two creation paths returned by getCreatType. customFuncBtn_actionPerformed switches
		 * on these values.
		 */
		public final static int FROM_TEMPLET = 0;
		public final static int CUSTOM_SQL = 1;

		/**
		 * Starts as FROM_TEMPLET and changes only when checkValid runs. A caller reading it
		 * without checkValid having run sees the template path.
		 */
		private int creatType;

		private JRadioButton tempBtn;

		private JRadioButton sqlBtn;
		private final FormulaDialog formulaDialog;

		public SelectCustomFuncCreateTypeDialog(FormulaDialog formulaDialog, Frame parent) {
			super(parent);
			this.formulaDialog = formulaDialog;
			creatType = FROM_TEMPLET;
			tempBtn = null;
			sqlBtn = null;
			initComponents();
		}

		public SelectCustomFuncCreateTypeDialog(FormulaDialog formulaDialog, Dialog parent) {
			super(parent);
			this.formulaDialog = formulaDialog;
			creatType = FROM_TEMPLET;
			tempBtn = null;
			sqlBtn = null;
			initComponents();
		}

		/**
		 * 初始化界面
		 */
		protected void initComponents() {
			// Two radio buttons in one group, with the template option preselected, so exactly one
			// is selected at any time. The dialog is modal, 180 by 130, and centered on its owner.
			super.initComponents();
			setTitle("自定义函数生成类型");
			JPanel defaultPane = (JPanel) getContentPane();
			tempBtn = new JRadioButton("根据模板派生");
			tempBtn.setSelected(true);
			sqlBtn = new JRadioButton("自定义取数SQL");
			ButtonGroup radioBtnGrp = new ButtonGroup();
			radioBtnGrp.add(tempBtn);
			radioBtnGrp.add(sqlBtn);
			Box radiosBox = Box.createVerticalBox();
			radiosBox.add(tempBtn);
			radiosBox.add(sqlBtn);
			JPanel radioBtnPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
			radioBtnPanel.add(radiosBox);
			defaultPane.add(radioBtnPanel, BorderLayout.CENTER);
			defaultPane.add(createControlButtonPane(), BorderLayout.SOUTH);
			setModal(true);
			setSize(180, 130);
			GUICoreUtils.setWindowCenter(getOwner(), this);
		}

		/**
		 * 根据所选按钮记录生成类型
		 */
		public void checkValid() throws Exception {
			// Copies the radio selection into creatType. Any state other than the template button
			// selected counts as CUSTOM_SQL.
			if (tempBtn.isSelected()) {
				creatType = FROM_TEMPLET;
			} else {
				creatType = CUSTOM_SQL;
			}
		}

		public int getCreatType() {
			return creatType;
		}

		public void setCreatType(int creatType) {
			this.creatType = creatType;
		}
	}

	/**
	 * 用于构建一个简单的定义函数对话面板
	 */
	public static class FormulaDefinePane2 extends BasePane {

		/**
		 * Package-visible so the dialog's populate can select a function name directly. The
		 * category listener replaces its model on every category change.
		 */
		JList functionNameList;

		/**
		 * Entries are FunctionNameArrayType categories followed by one localized string for custom
		 * functions. Listeners tell the two apart with instanceof.
		 */
		private JList functionTypeList;

		/**
		 * Never assigned a panel in this class. When it is non-null, it takes the custom card,
		 * receives the cell note's function bean in populate, and supplies the bean update()
		 * stores.
		 */
		private ParameterSettingPanel paramSettingPanel;

		private FComboBox customFuncKindComboBox;

		/**
		 * The kind names for the combo box, with the all-kinds entry first. It is null when the
		 * service failed, and customFuncBtn_actionPerformed then builds it anew.
		 */
		private Vector cfkRefModel;

		/**
		 * 全部分类簇
		 */
		public static final String ALL_CLASSFATIFY = "全部";

		/**
		 * Holds CustomFuncObject entries for the chosen kind. Its model is replaced on each kind
		 * change or function creation.
		 */
		JList customFuncsList;

		/**
		 * GridBag panel of generated parameter controls, one labelled row per parameter marked for
		 * the advanced view, plus a trailing filler row.
		 */
		private JPanel customFuncParasControlsPanel;

		private ParameterDisplayOP parameterDisplayOP;

		/**
		 * The parameter controls in parameter order, including ones not laid out.
		 * getCustomFuncParasStr reads them to build the argument string.
		 */
		private List customFuncParaControls;

		private JTree variablesTree;

		/**
		 * Shared by the function name list and the custom function list. Each writes its
		 * description here and scrolls it back to the top.
		 */
		JTextArea descriptionTextArea;

		JComboBox columnComboBox;

		JComboBox rowComboBox;

		private JButton upButton;

		private MouseListener applyTextMouseListener;

		private DefaultTreeCellRenderer applyTreeCellRenderer;

		/**
		 * The owning dialog. It receives inserted text through applyText, and this pane creates
		 * the dialog's inner-class objects through formulaDialog.new.
		 */
		final FormulaDialog formulaDialog;

		public JList getFunctionTypeList() {
			return functionTypeList;
		}

		public void setFunctionTypeList(JList functionTypeList) {
			this.functionTypeList = functionTypeList;
		}

		/**
		 * Forty operator strings. The grid uses 40 / 6 + 1 = 7 rows of 6 columns, so the last row
		 * holds four buttons and two empty cells.
		 */
		String[] operateTextArray = new String[] { "7", "8", "9", "+", "&&",
				"<", "4", "5", "6", "-", "||", "<=", "1", "2", "3", "*", "==",
				">", "0", ".", ",", "/", "!=", ">=", "%", "!", "^", "&", "*",
				"<>", "(", ")", "[", "]",
				"'", "\"", "{", "}", "?", ":" };

		/**
		 * Filled by populate with placeholder field values, parameters and system variables, and
		 * evaluated by Check Valid. populate only sets names, so names set by an earlier populate
		 * call stay set.
		 */
		private Calculator calculator = new Calculator();

		/**
		 * 构造方法
		 */
		public FormulaDefinePane2(FormulaDialog formulaDialog) {

			// The listener, the renderer and parameterDisplayOP are created before
			// initComponentsMine, because it attaches the first two to the tree and builds
			// parameter controls that use the third.
			this.formulaDialog = formulaDialog;
			paramSettingPanel = null;
			customFuncKindComboBox = null;
			cfkRefModel = null;
			customFuncsList = null;
			customFuncParasControlsPanel = null;
			parameterDisplayOP = null;
			// 双击变量树叶子节点时将变量插入公式
			applyTextMouseListener = new MouseAdapter() {
				// Only a double-click on a leaf whose user object is a TextUserObject inserts
				// text. Folders and the bound-cell check pass through otherwise unchanged.
				public void mouseClicked(MouseEvent e) {
					if (e.getClickCount() == 2) {
						JTree tree = (JTree) e.getSource();
						DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree
								.getLastSelectedPathComponent();
						if (node != null && node.isLeaf()) {
							Object uo = node.getUserObject();
							if (uo instanceof TextUserObject) {
								TextUserObject tuo = (TextUserObject) uo;
								FormulaDefinePane2.this.formulaDialog.applyText(tuo.getText());
							}
						}
					}
				}
			};
			applyTreeCellRenderer = new DefaultTreeCellRenderer() {
				public Component getTreeCellRendererComponent(JTree tree, Object value,
						boolean selected, boolean expanded, boolean leaf, int row,
						boolean hasFocus) {
					// The super call supplies selection colors and the default icons. The text is
					// then replaced, and for folders the icon is replaced with the folder's own
					// icon.
					Component ret = super.getTreeCellRendererComponent(tree, value, selected,
							expanded, leaf, row, hasFocus);
					DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
					String displayText = "";
					if (node != null) {
						Object uo = node.getUserObject();
						if (uo instanceof TextUserObject) {
							TextUserObject tuo = (TextUserObject) uo;
							displayText = tuo.getDisplayText() + ":" + tuo.getText();
						} else if (uo instanceof TextFolderUserObject) {
							// 显示目录图标
							TextFolderUserObject trm = (TextFolderUserObject) uo;
							setIcon(trm.getIcon());
							displayText = trm.getText();
						} else {
							// Any other user object, including a null root object, falls back to
							// toString or an empty label.
							displayText = uo == null ? "" : uo.toString();
						}
					}
					setText(displayText);
					return ret;
				}
			};
			// Must exist before initComponentsMine, since its initial custom-list fill builds
			// parameter controls through this object.
			parameterDisplayOP = createParameterDisplayOP();
			initComponentsMine();
		}

		/**
		 * Eight categories in fixed order, then the custom-function string last at index 8. Index
		 * 0, the most-recently-used list, is the default selection, and the last index is chosen
		 * for design type "1".
		 */
		private DefaultListModel initFunctionTypeListModel() {
			DefaultListModel functionTypeListModel = new DefaultListModel();
			functionTypeListModel
					.addElement(formulaDialog.new FunctionNameArrayType(
							DesignInter.getLocText("FormulaD-Most_Recently_Used"),
							CommonFunctionArray));
			functionTypeListModel.addElement(formulaDialog.new FunctionNameArrayType(
					DesignInter.getLocText("FormulaD-Report"), ReportFunctionArray));
			functionTypeListModel.addElement(formulaDialog.new FunctionNameArrayType(
					DesignInter.getLocText("FormulaD-Math_&_Trig"), MathFunctionArray));
			functionTypeListModel.addElement(formulaDialog.new FunctionNameArrayType(
					DesignInter.getLocText("FormulaD-Test"), TextFunctionArray));
			functionTypeListModel.addElement(formulaDialog.new FunctionNameArrayType(
					DesignInter.getLocText("FormulaD-Date_&_Time"),
					DateTimeFunctionArray));
			functionTypeListModel.addElement(formulaDialog.new FunctionNameArrayType(
					DesignInter.getLocText("FormulaD-Logical"), logicalFunctionArray));
			// The full function list is computed once here, when the model is built. Functions
			// registered with the manager later do not appear in this category.
			functionTypeListModel.addElement(formulaDialog.new FunctionNameArrayType(
					DesignInter.getLocText("FormulaD-All"), getAllFunctionArray()));
			functionTypeListModel.addElement(formulaDialog.new FunctionNameArrayType("财政函数", financialFunctionArray));

			// A plain localized string marks the custom category. Listeners and the dialog's
			// populate compare against the same localized text.
			functionTypeListModel.addElement(DesignInter
					.getLocText("FormulaD-Custom_Function"));
			return functionTypeListModel;
		}

		public void initComponentsMine() {
			// Category list on the west, a two-card panel (built-in functions with variables, or
			// custom functions) in the center, the description area south, and the cell picker
			// with operator buttons east.
			setLayout(new BorderLayout(2, 1));
			final CardLayout cardLayout = new CardLayout();
			JPanel centerPane = new JPanel();
			add(centerPane, BorderLayout.CENTER);
			centerPane.setLayout(new BorderLayout(0, 2));
			JPanel allControlPane = new JPanel();
			centerPane.add(allControlPane, BorderLayout.CENTER);
			allControlPane.setLayout(new BorderLayout(2, 0));
			allControlPane.setPreferredSize(new Dimension(240, 260));
			final JPanel cardLayoutPane = new JPanel();
			JPanel customFuncsAndParasPanel = null;
			JPanel funNameAndVariablesPanel = null;
			JScrollPane functionTypeScrollPane = null;
			DefaultListModel functionTypeListModel = null;
			functionTypeList = null;
			functionTypeListModel = this.initFunctionTypeListModel();
			functionTypeList = new JList(functionTypeListModel);
			functionTypeScrollPane = new JScrollPane(functionTypeList);
			functionTypeScrollPane.setPreferredSize(new Dimension(120, 200));

			// Choosing the custom string shows the custom card. Any other choice shows the
			// built-in card, refills the name list from the category array and selects its first
			// name. A cleared selection (null) shows the built-in card and changes nothing else.
			functionTypeList.addListSelectionListener(new ListSelectionListener() {
				public void valueChanged(ListSelectionEvent e) {
					// 选择自定义函数
					if (functionTypeList.getSelectedValue() instanceof String
							&& DesignInter.getLocText("FormulaD-Custom_Function")
									.equals(functionTypeList.getSelectedValue())) {
						cardLayout.show(cardLayoutPane,
								FormulaDefinePane2.CARD_LEAYER_OWEN_PARAM_SETTING);
					} else {
						cardLayout.show(cardLayoutPane,
								FormulaDefinePane2.CARD_LEAYER_REPORT_FUN_AND_VARS);
						// The cast assumes every non-custom entry is a FunctionNameArrayType,
						// which holds for the model built by initFunctionTypeListModel.
						FormulaDialog.FunctionNameArrayType ft = (FormulaDialog.FunctionNameArrayType) functionTypeList
								.getSelectedValue();
						if (ft == null) {
							return;
						}
						DefaultListModel listModel = new DefaultListModel();
						String[] array = ft.getFunctionNameArray();
						for (int i = 0; (array != null && i < array.length); i++) {
							listModel.addElement(array[i]);
						}
						// A fresh model each time. Selecting index 0 fires the name listener, so
						// the description follows the first function. For an empty array that
						// selection has no effect.
						functionNameList.setModel(listModel);
						functionNameList.setSelectedIndex(0);
					}

				}
			});

			funNameAndVariablesPanel = new JPanel();
			funNameAndVariablesPanel.setLayout(new BorderLayout(2, 0));
			functionNameList = new JList(new DefaultListModel());
			JScrollPane functionNameScrollPane = new JScrollPane(functionNameList);
			functionNameScrollPane.setPreferredSize(new Dimension(140, 200));
			funNameAndVariablesPanel.add(createNamePane(DesignInter
					.getLocText("FormulaD-Function_name")
					+ ":", functionNameScrollPane), BorderLayout.WEST);

			// Looks the name up by exact, case-sensitive match in the function manager, scanning
			// linearly. An unknown name, such as a financial one with no registered definition,
			// clears the description.
			functionNameList.addListSelectionListener(new ListSelectionListener() {
				public void valueChanged(ListSelectionEvent e) {
					String str = (String) functionNameList.getSelectedValue();
					if (str == null) {
						return;
					}
					FunctionDef fd = null;
					FunctionManager functionManager = FRContext.getFRContext()
							.getFunctionManager();
					if (functionManager != null) {
						for (int i = 0; i < functionManager.getFunctionDefCount(); i++) {
							FunctionDef functionDef = functionManager.getFunctionDef(i);
							if (str.equals(functionDef.getName())) {
								fd = functionDef;
								break;
							}
						}
					}
					descriptionTextArea.setText(fd != null ? fd.getDescription() : null);
					// 滚动条位于顶部
					descriptionTextArea.moveCaretPosition(0);
				}
			});
			// A double-click inserts the name plus "()", and applyText then puts the caret between
			// the brackets, for example "MAX(|)".
			functionNameList.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					if (e.getClickCount() == 2) {
						Object obj = functionNameList.getSelectedValue();
						if (obj == null) {
							return;
						}
						String text = obj.toString();
						formulaDialog.applyText(text + "()");
					}
				}
			});

			// Starts with the default JTree model. populate replaces the children of that model's
			// root, and the root itself is hidden.
			variablesTree = new JTree();
			funNameAndVariablesPanel.add(createNamePane(DesignInter
					.getLocText("Variables")
					+ ":", new JScrollPane(variablesTree)), BorderLayout.CENTER);
			variablesTree.setRootVisible(false);
			variablesTree.setShowsRootHandles(true);
			variablesTree.addMouseListener(applyTextMouseListener);
			variablesTree.setCellRenderer(applyTreeCellRenderer);
			customFuncsAndParasPanel = new JPanel();
			customFuncsAndParasPanel.setLayout(new BorderLayout(2, 0));

			JButton customFuncBtn = new JButton(DesignInter
					.getLocText("FormulaD-Custom_Function"));
			customFuncBtn.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					customFuncBtn_actionPerformed(e);
				}
			});
			JPanel customFuncBtnPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
			customFuncBtnPanel.setBorder(BorderFactory.createEtchedBorder());
			customFuncBtnPanel.add(customFuncBtn);

			// The label takes 40 percent of the width. The model is set only for a non-empty kind
			// list, so after a service failure the combo box has no entries and getValue() may be
			// null.
			customFuncKindComboBox = new FComboBox(DesignInter
					.getLocText("FormulaD-Custom_Function_Kind"));
			customFuncKindComboBox.setProportion(0.40f);
			cfkRefModel = this.getCfkRefModel();
			if (cfkRefModel != null && cfkRefModel.size() > 0) {
				customFuncKindComboBox.setRefModel(cfkRefModel);
				customFuncKindComboBox.setSelectedIndex(0);
			}
			// Every kind change reloads the custom function list for the new kind.
			customFuncKindComboBox.addValueChangeListener(new ValueChangeListener() {
				public void valueChanged(ValueChangeEvent event) {
					customFuncKindComboBox_valueChanged(event);
				}
			});

			JPanel customFuncKindPanel = new JPanel();
			customFuncKindPanel.setLayout(new BorderLayout(0, 2));
			customFuncKindPanel.add(customFuncKindComboBox, BorderLayout.CENTER);

			customFuncsList = new JList(new DefaultListModel());
			// Runs before the list's selection listener is added and before the parameter panel
			// and description area exist. Its first selection therefore builds nothing, which is
			// why that method checks those two for null.
			customFuncKindComboBox_valueChanged(null);
			// 自定义函数列表的选择事件
			customFuncsList.addListSelectionListener(new ListSelectionListener() {
				public void valueChanged(ListSelectionEvent e) {
					customFuncsList_valueChanged(e);
				}
			});
			customFuncsList.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					if (e.getClickCount() == 2) {
						customFuncsList_doubleClick();
					}
				}
			});
			JScrollPane customFuncsScrollPane = new JScrollPane(customFuncsList);
			customFuncsScrollPane.setPreferredSize(new Dimension(140, 178));
			JPanel customFuncsPanel = new JPanel();
			customFuncsPanel.setLayout(new BorderLayout(0, 2));
			customFuncsPanel.setPreferredSize(new Dimension(140, 200));
			customFuncsPanel.add(customFuncBtnPanel, BorderLayout.NORTH);
			customFuncsPanel.add(customFuncKindPanel, BorderLayout.CENTER);
			customFuncsPanel.add(customFuncsScrollPane, BorderLayout.SOUTH);
			customFuncsAndParasPanel.add(createNamePane(DesignInter
					.getLocText("FormulaD-Function_name")
					+ ":", customFuncsPanel), BorderLayout.WEST);

			JPanel customFuncParasPanel = new JPanel();
			customFuncParasPanel.setLayout(new BorderLayout());
			customFuncsAndParasPanel
					.add(
							createNamePane(
									DesignInter
											.getLocText("FormulaD-Custom_Function_Parameters_Control_Panel")
											+ ":", customFuncParasPanel),
							BorderLayout.CENTER);
			// Created only after the initial list fill. The explicit customFuncsList_valueChanged
			// call that follows then builds the controls for the first selected custom function.
			this.customFuncParasControlsPanel = new JPanel();

			customFuncParasControlsPanel.setLayout(new GridBagLayout());
			JScrollPane parasScrollPane = new JScrollPane(customFuncParasControlsPanel);
			customFuncParasPanel.add(parasScrollPane, BorderLayout.CENTER);
			// 更新自定义函数参数面板
			customFuncsList_valueChanged(null);
			// Inserts the values from the parameter controls as a quoted, comma-separated argument
			// list at the caret.
			JButton upBtn = new JButton(DesignUtils
					.getIcon("/images/bind/updown/up.png"));
			upBtn.setPreferredSize(new Dimension(25, 25));
			upBtn.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					upBtn_actionPerformed(evt);
				}
			});
			JPanel upBtnPanel = new JPanel();
			upBtnPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
			upBtnPanel.add(upBtn);

			customFuncParasPanel.add(upBtnPanel, BorderLayout.SOUTH);

			// Created after both lists are wired. Their listeners only touch it on later
			// selections, and the custom-list code checks it for null for the earlier calls.
			descriptionTextArea = new JTextArea(4, 20);
			centerPane.add(new JScrollPane(descriptionTextArea), BorderLayout.SOUTH);
			descriptionTextArea.setBackground(new Color(255, 255, 225));
			descriptionTextArea.setLineWrap(true);
			descriptionTextArea.setWrapStyleWord(true);
			// 不允许直接在此面板输入数据
			descriptionTextArea.setEditable(false);
			JPanel rightPane = new JPanel();
			rightPane.setLayout(new BorderLayout());
			add(
					createNamePane(DesignInter.getLocText("FormulaD-Cells") + ":",
							rightPane), BorderLayout.EAST);
			JPanel rightCellPane = new JPanel();
			rightPane.add(rightCellPane, BorderLayout.NORTH);
			rightCellPane.setLayout(new BorderLayout(1, 0));
			JPanel rightColumnRowCellPane = new JPanel();
			rightCellPane.add(rightColumnRowCellPane, BorderLayout.CENTER);
			rightColumnRowCellPane.setLayout(new GridLayout(1, 2));
			rightColumnRowCellPane.setBorder(BorderFactory.createEtchedBorder());
			DefaultComboBoxModel columnComboBoxModel = new DefaultComboBoxModel();

			DefaultComboBoxModel rowComboBoxModel = new DefaultComboBoxModel();

			// The column box gets convertIntToABC(i) and the row box gets "i", for i from 1 to 99,
			// so only the first 99 columns and rows can be picked.
			for (int i = 1; i < 100; i++) {
				columnComboBoxModel.addElement(BaseCoreUtils.convertIntToABC(i));
				rowComboBoxModel.addElement("" + i);
			}

			JPanel rightColumnCellPane = new JPanel();
			rightColumnRowCellPane.add(rightColumnCellPane);
			rightColumnCellPane.setLayout(new FlowLayout(FlowLayout.CENTER, 1, 2));
			rightColumnCellPane
					.add(new JLabel(DesignInter.getLocText("Col") + ":"));
			columnComboBox = new JComboBox(columnComboBoxModel);
			rightColumnCellPane.add(columnComboBox);
			JPanel rightRowCellPane = new JPanel();
			rightColumnRowCellPane.add(rightRowCellPane);
			rightRowCellPane.setLayout(new FlowLayout(FlowLayout.CENTER, 2, 2));
			rightRowCellPane.add(new JLabel(DesignInter.getLocText("Row") + ":"));
			rowComboBox = new JComboBox(rowComboBoxModel);
			rightRowCellPane.add(rowComboBox);
			Dimension updownDimension = new Dimension(25, 25);
			upButton = new JButton(DesignUtils
					.getIcon("/images/bind/updown/up.png"));
			upButton.setPreferredSize(updownDimension);
			upButton.setMaximumSize(updownDimension);
			// 将所选单元格插入公式
			upButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					formulaDialog.applyText(String.valueOf(columnComboBox.getSelectedItem()) +
							rowComboBox.getSelectedItem());
				}
			});
			JPanel rightUpCellPane = new JPanel();
			rightUpCellPane.setLayout(new FlowLayout(FlowLayout.CENTER, 2, 2));
			rightCellPane.add(rightUpCellPane, BorderLayout.EAST);
			rightUpCellPane.setBorder(BorderFactory.createEtchedBorder());
			rightUpCellPane.add(upButton);
			JPanel rightOPPane = new JPanel();
			rightPane.add(rightOPPane, BorderLayout.CENTER);
			rightOPPane.setLayout(new BorderLayout(0, 2));
			rightOPPane.add(new AlignmentPane(DesignInter
					.getLocText("FormulaD-Operations")
					+ ":"), BorderLayout.NORTH);
			JPanel rightOPCenterPane = new JPanel();
			rightOPPane.add(rightOPCenterPane, BorderLayout.CENTER);
			rightOPCenterPane.setLayout(new BorderLayout(0, 2));
			rightOPCenterPane.setBorder(BorderFactory.createEtchedBorder());
			// Writes into the dialog's field rather than a local, so the dialog's
			// getOperationsPane returns this grid.
			formulaDialog.operationsPane = new JPanel();
			rightOPCenterPane.add(formulaDialog.operationsPane, BorderLayout.NORTH);
			formulaDialog.operationsPane.setLayout(new GridLayout((operateTextArray.length / 6)
					+ 1, 6, 4, 4));
			formulaDialog.operationsPane.setBorder(BorderFactory.createEmptyBorder(
					3, 4, 0, 4));
			// 初始化运算符按钮
			for (int i = 0; i < operateTextArray.length; i++) {
				formulaDialog.operationsPane.add(new OperateButton(formulaDialog,
						operateTextArray[i]));
			}
			allControlPane.add(createNamePane(DesignInter
					.getLocText("FormulaD-Function_category")
					+ ":", functionTypeScrollPane), BorderLayout.WEST);
			allControlPane.add(cardLayoutPane, BorderLayout.CENTER);
			cardLayoutPane.setLayout(cardLayout);

			cardLayoutPane.add(funNameAndVariablesPanel,
					FormulaDefinePane2.CARD_LEAYER_REPORT_FUN_AND_VARS);
			// 添加自定义控制面板,只有自定义函数有相关
			cardLayoutPane.add(customFuncsAndParasPanel,
					FormulaDefinePane2.CARD_LEAYER_OWEN_PARAM_SETTING);
			// CardLayout keeps one component per name and maps a repeated name to the later
			// component, so a present settings panel would be shown instead of the custom panel.
			if (this.paramSettingPanel != null) {
				cardLayoutPane.add(paramSettingPanel,
						FormulaDefinePane2.CARD_LEAYER_OWEN_PARAM_SETTING);
				paramSettingPanel.setTxtAreaFunctionDetail(descriptionTextArea);
			}
			cardLayout.show(cardLayoutPane,
					FormulaDefinePane2.CARD_LEAYER_REPORT_FUN_AND_VARS);
			// 设计类型为"1"时默认选中最后一个分类（自定义函数）

			if (DesignerContext.getDesignerFrame().getDesignType().
					equals("1")) {
				functionTypeList.setSelectedIndex(functionTypeListModel.size() - 1);
			} else {
				functionTypeList.setSelectedIndex(0);
			}

		}

		/**
		 * The display helper needs a time service for its date controls. It takes the one from
		 * CommonOpFactory.getOP().
		 */
		private ParameterDisplayOP createParameterDisplayOP() {
			ParameterDisplayOP op = new ParameterDisplayOP();
			ITimeServiceAble timeServiceAble = CommonOpFactory.getOP();
			op.setTimeServiceAble(timeServiceAble);
			return op;
		}

		// 添加自定义函数
		final void customFuncBtn_actionPerformed(ActionEvent e) {
			// 弹出自定义函数的生成路径选择框(根据模板派生，自定义取数SQL)
			SelectCustomFuncCreateTypeDialog cfctDialog = new SelectCustomFuncCreateTypeDialog(
					formulaDialog, formulaDialog);
			// The dialog is modal, so this blocks until the user closes it. A return value of 1
			// ends the method without creating anything.
			cfctDialog.setVisible(true);
			if (cfctDialog.getReturnValue() == 1) {
				return;
			}
			FunctionBean funcBean = null;
			// getCreatType reflects the radio choice only when checkValid has run, otherwise it
			// stays FROM_TEMPLET.
			int createType = cfctDialog.getCreatType();
			// 分情况创建函数bean,若成功，则根据情况更新分类列表，并选中刚才添加的分类
			switch (createType) {
			case SelectCustomFuncCreateTypeDialog.FROM_TEMPLET:
				FunctionNativeEditDialog tempDialog = new FunctionNativeEditDialog(
						formulaDialog);
				// The bean is read straight after the editor is constructed. A null bean, meaning
				// nothing was created, stops the method below.
				funcBean = tempDialog.getFunctionBean();
				break;
			case SelectCustomFuncCreateTypeDialog.CUSTOM_SQL:
				// The SQL path receives the currently chosen kind as a string. The cast expects
				// the combo box value to be a String or null.
				FunctionModelManagerDialog sqlDialog = new FunctionModelManagerDialog(
						formulaDialog, (String) customFuncKindComboBox.getValue());
				funcBean = sqlDialog.getFunctionBean();
				break;
			default:
				break;
			}
			// Nothing was created, so the kind combo box and the list stay as they were.
			if (funcBean == null) {
				return;
			}
			String funcClassify = funcBean.getFuncClassify();
			// A null kind model, left by a failed service call, is rebuilt with the all-kinds
			// entry first, so the new kind becomes entry 1.
			if (cfkRefModel == null) {
				cfkRefModel = new Vector();
				cfkRefModel.add(ALL_CLASSFATIFY);
			}
			// A kind not yet listed is appended and the model is set again, so the combo box can
			// select it below.
			if (!cfkRefModel.contains(funcClassify)) {
				cfkRefModel.addElement(funcClassify);
				customFuncKindComboBox.setRefModel(cfkRefModel);
			}
			// Setting the value may already reload the list through the value listener. The
			// explicit reload below then shows the new function's kind and selects its first
			// entry.
			customFuncKindComboBox.setValue(funcClassify);
			List list = getCustomFuncBeansByKind(funcClassify);
			// If the service returns nothing for this kind, the list keeps whatever it showed
			// before.
			if (list != null && list.size() > 0) {
				DefaultListModel listModel = getCustomFuncListModel(list);
				customFuncsList.setModel(listModel);
				customFuncsList.setSelectedIndex(0);
			}
		}

		/**
		 * 获取所有分类簇参照模型
		 */
		public Vector getCfkRefModel() {
			// The kinds are queried for the designer frame's system id. The all-kinds entry is
			// always first, and a FunctionMException is printed and turns into null.
			try {
				List list = FunctionAllFactory.getFunc()
						.findAllFunctionClassFatifyBySysId(
								DesignerContext.getDesignerFrame().getSysId());
				Vector v = new Vector(list.size());
				v.add(ALL_CLASSFATIFY);
				for (int i = 0; i < list.size(); i++) {
					v.add(((FunctionTypeBean) list.get(i)).getClassFatify());
				}
				return v;
			} catch (FunctionMException e) {
				e.printStackTrace();
				return null;
			}
		}

		final void customFuncKindComboBox_valueChanged(ValueChangeEvent e) {
			// The all-kinds entry is sent to the service as an empty kind string. A null value,
			// such as from an empty combo box, is passed on as null.
			String selKind = (String) customFuncKindComboBox.getValue();
			if (ALL_CLASSFATIFY.equals(selKind)) {
				selKind = "";
			}
			// A null result from a failed query gives an empty model, which leads to the clearing
			// branch below.
			List list = getCustomFuncBeansByKind(selKind);
			DefaultListModel listModel = getCustomFuncListModel(list);
			customFuncsList.setModel(listModel);
			if (list != null && list.size() > 0) {
				customFuncsList.setSelectedIndex(0);
			} else {// 当列表中无函数时，此时清空面板
				// Both components may still be null during construction, so each is checked before
				// use.
				if (customFuncParasControlsPanel != null) {
					customFuncParasControlsPanel.removeAll();
					customFuncParasControlsPanel.repaint();
					customFuncParasControlsPanel.revalidate();
				}
				if (descriptionTextArea != null) {
					descriptionTextArea.setText(null);
				}
			}

		}

		/**
		 * 查询出属于某个分类簇的所有函数domain
		 */
		private List getCustomFuncBeansByKind(String funcKind) {
			// Returns the beans of one kind for the current system id. Service errors are printed
			// and give null, which callers treat like an empty list.
			List ret = null;
			try {
				ret = FunctionAllFactory.getFunc().getFunctionBeanListByClassFatify(
						funcKind, DesignerContext.getDesignerFrame().getSysId());
				return ret;
			} catch (FunctionMException e1) {
				e1.printStackTrace();
				return null;
			}
		}

		/**
		 * Each bean is wrapped in a CustomFuncObject so the list shows both names. A null list
		 * yields an empty model.
		 */
		private DefaultListModel getCustomFuncListModel(List customFuncBeans) {
			DefaultListModel customFuncListModel = new DefaultListModel();
			for (int i = 0; (customFuncBeans != null && i < customFuncBeans
					.size()); i++) {
				FunctionBean funcBean = (FunctionBean) customFuncBeans.get(i);
				customFuncListModel.addElement(formulaDialog.new CustomFuncObject(funcBean));
			}
			return customFuncListModel;
		}

		/**
		 * Runs on each selection change. A cleared selection leaves the description and the
		 * parameter controls untouched.
		 */
		final void customFuncsList_valueChanged(ListSelectionEvent e) {
			CustomFuncObject funcObj = (CustomFuncObject) customFuncsList
					.getSelectedValue();
			if (funcObj == null) {
				return;
			}
			FunctionBean funcBean = funcObj.getFuncBean();
			if (descriptionTextArea != null) {
				// The bean's remark replaces any built-in function description, and the caret move
				// scrolls the area back to the top.
				descriptionTextArea.setText(funcBean.getFuncRemark());
				descriptionTextArea.moveCaretPosition(0);
			}

			List paras = funcBean.getParameters();
			setCustomFuncParaControlsPanel(paras);
		}

		/**
		 * Inserts the English name plus "()", so applyText puts the caret between the brackets, as
		 * it does for built-in functions.
		 */
		final void customFuncsList_doubleClick() {
			CustomFuncObject funcObj = (CustomFuncObject) customFuncsList
					.getSelectedValue();
			if (funcObj == null) {
				return;
			}
			FunctionBean funcBean = funcObj.getFuncBean();
			formulaDialog.applyText(funcBean.getFuncEName() + "()");
		}

		/**
		 * 根据自定义函数的参数构建参数控件面板
		 */
		private void setCustomFuncParaControlsPanel(List customFuncParameters) {
			// May be called before construction has created the panel, so it is created on demand
			// with the same GridBag layout.
			if (customFuncParasControlsPanel == null) {
				customFuncParasControlsPanel = new JPanel();
				customFuncParasControlsPanel.setLayout(new GridBagLayout());
			}
			customFuncParasControlsPanel.removeAll();
			// With no parameters, the panel is emptied and redrawn but customFuncParaControls is
			// not reassigned here.
			if (customFuncParameters == null || customFuncParameters.size() == 0) {
				customFuncParasControlsPanel.repaint();
				customFuncParasControlsPanel.revalidate();
				return;
			}
			// 构造控件
			customFuncParaControls = new ArrayList();
			Iterator it;
			Component fTextField;
			int y = 0;
			// 获取控件中需要使用的数据的获取操作类
			IGetValueAble getValueAble;
			try {
				for (it = customFuncParameters.iterator(), getValueAble = new GetParameterValueImpl(
						customFuncParameters); it.hasNext();) {
					IParameter paramBean = (IParameter) it.next();
					if (paramBean == null) {
						continue;
					}
					String inputType = paramBean.getInputType();
					boolean showInAdvice = paramBean.isShowInAdvanced();
					// A text field is the default. Single-select and multi-select input types
					// replace it with a tree-assist input, the enumerate type with a combo box,
					// and the time type with a time chooser.
					fTextField = this.parameterDisplayOP.getFTextField(paramBean,
							false);
					if (InputTypeConstants.INPUT_TYPE_0_SINGON_SEL_S
							.equals(inputType)) {
						fTextField = this.parameterDisplayOP.getFTreeAssistInput(
								paramBean, false,false, getValueAble);
					} else if (InputTypeConstants.INPUT_TYPE_1_MUILT_SEL_S
							.equals(inputType)) {
						fTextField = this.parameterDisplayOP.getFTreeAssistInput(
								paramBean, true,false, getValueAble);
					} else if (InputTypeConstants.INPUT_TYPE_2_ENUMERATE_S
							.equals(inputType)) {
						fTextField = this.parameterDisplayOP.getFComboBox(
								paramBean, false, getValueAble);
					}
					// 处理日期控件
					else if (InputTypeConstants.INPUT_TYPE_11_TIME_S
							.equals(inputType)) {
						fTextField = this.parameterDisplayOP.getFTimeChooser(
								paramBean, false);
					}
					// Each control is cast to AbstractDataField. checkValidDefaultValue loads its
					// data if it is a tree input and then applies the parameter's default value.
					checkValidDefaultValue((AbstractDataField) fTextField, paramBean
							.getValue());
					// Only parameters flagged for the advanced view get a labelled 80 by 23 row,
					// with y counting rows. Every control still goes into customFuncParaControls,
					// so hidden ones still supply argument values.
					if (showInAdvice) {
						((AbstractDataField) fTextField).setPreferredSize(new Dimension(
								80, 23));
						customFuncParasControlsPanel.add(BuildPanelTools
								.makeLabelPair(paramBean.getChName(),
										(JComponent) fTextField),
								BuildPanelTools.gbcRowAdded(y++));
					}
					(((AbstractDataField) fTextField)).repaint();
					(((AbstractDataField) fTextField)).revalidate();
					customFuncParaControls.add(fTextField);
				}
				// 初始化数据
				filterAccountSubjectDatasByBookSetValueChanged(customFuncParaControls);

				// A filler panel in the next grid row takes all spare space (both weights 1.0,
				// fill BOTH). This keeps the parameter rows packed at the top.
				customFuncParasControlsPanel.add(new JPanel(),
						new GridBagConstraints(0, y++, 1, 1, 1.0D, 1.0D, GridBagConstraints.WEST, GridBagConstraints.BOTH,
								new Insets(0, 0, 0, 0), 0, 0));
				customFuncParasControlsPanel.repaint();
				customFuncParasControlsPanel.revalidate();
			} catch (Exception e) {
				// Any failure is logged and shown in an error box. The panel keeps the rows added
				// before the failure.
				Log.logger.error("", e);
				MessageBox.showErrorMessge(e, MessageBox.getMainFrame());
			}
			return;
		}

		/**
		 * 有些控件会加载所有AS的值，所以需要清空，同时还需要设置searchCondition
		 * 
		 * @param control
		 */
		private void checkValidDefaultValue(AbstractDataField control,
				Object paramBeanDefautlValue) {
			// Tree-assist inputs store codes as values, filter out deleted rows, and run their
			// query right away instead of lazily, so the default value set below can be matched.
			if (control instanceof FTreeAssistInput) {
				// 添加删除判断
				((FTreeAssistInput) control).setIsCodeAsValue(true);
				((FTreeAssistInput) control)
						.setSearchCondition(" and is_deleted = 0");
				((ReportTreeAssistRefModel) ((FTreeAssistInput) control)
						.getRefModel()).setExcuteQuery(false);
				((ReportTreeAssistRefModel) ((FTreeAssistInput) control)
						.getRefModel()).excuteQuery();
			}
			// A null, "", "''" or all-kinds default clears the control. A checkable tree input
			// gets the comma-separated default split into an array, and every other control gets
			// the value unchanged.
			if (paramBeanDefautlValue == null || "".equals(paramBeanDefautlValue)
					|| "''".equals(paramBeanDefautlValue)
					|| ALL_CLASSFATIFY.equals(paramBeanDefautlValue)) {
				control.setValue(null);
			} else if (control instanceof FTreeAssistInput
					&& ((FTreeAssistInput) control).getIsCheck()) {
				((FTreeAssistInput) control).setValue(StringEx.splitString(
						paramBeanDefautlValue.toString(), ","));
			} else {
				control.setValue(paramBeanDefautlValue);
			}

		}

		/**
		 * 过滤会计科目类型
		 * 
		 * @param cfpCtrls
		 */
		private void filterAccountSubjectDatasByBookSetValueChanged(List cfpCtrls) {
			// 控制控件
			FTreeAssistInput stTreeAssistInput = null;
			// Controls are matched by id "st" or "as", ignoring case, and only when they are
			// tree-assist inputs. If an id appears twice, the later control wins.
			FTreeAssistInput asTreeAssistInput = null;

			for (int i = 0; (cfpCtrls != null && i < cfpCtrls.size()); i++) {
				AbstractDataField ctrl = (AbstractDataField) cfpCtrls.get(i);
				if ("st".equalsIgnoreCase(ctrl.getId()) && ctrl instanceof FTreeAssistInput) {
					stTreeAssistInput = (FTreeAssistInput) ctrl;
				}
				if ("as".equalsIgnoreCase(ctrl.getId()) && ctrl instanceof FTreeAssistInput) {
					asTreeAssistInput = (FTreeAssistInput) ctrl;
				}
			}
			// With both controls present, the "as" data is filtered by the current "st" value and
			// re-filtered on each change. Without "st", the global set code is used once. Without
			// "as", nothing happens.
			if (asTreeAssistInput != null) {
				if (stTreeAssistInput != null) {
					// 初始化数据
					setAsTreeAssistInputDatasByStCode(asTreeAssistInput,
							(String) stTreeAssistInput.getValue());
					// 添加级联数据过滤操作
					stTreeAssistInput
							.addValueChangeListener(new StTreeAssistInputValueChangeListener(
									stTreeAssistInput, asTreeAssistInput));
				} else {
					// 按当前帐套初始化数据
					setAsTreeAssistInputDatasByStCode(asTreeAssistInput, Global
							.getSetCode());

				}
			}
		}

		/**
		 * 
		 * 当帐套选择改变的时候，科目的值也需要改变
		 * 
		 */
		private class StTreeAssistInputValueChangeListener implements
				ValueChangeListener {

			/**
			 * The book-set control whose value drives the filter.
			 */
			private FTreeAssistInput stTreeAssistInput = null;

			private FTreeAssistInput asTreeAssistInput = null;

			public StTreeAssistInputValueChangeListener(
					FTreeAssistInput stTreeAssistInput,
					FTreeAssistInput asTreeAssistInput) {
				this.stTreeAssistInput = stTreeAssistInput;
				this.asTreeAssistInput = asTreeAssistInput;
			}

			/**
			 * ValueChanged
			 * 
			 * @param event
			 *            ValueChangeEvent
			 */
			public void valueChanged(ValueChangeEvent event) {

				// The old "as" value is cleared first, since it may not exist under the new book
				// set, and then its data is reloaded for the new code.
				asTreeAssistInput.setValue(null);
				setAsTreeAssistInputDatasByStCode(asTreeAssistInput,
						(String) stTreeAssistInput.getValue());
			}

		}

		/**
		 * 设置帐套数据
		 * 
		 * @param asTreeAssistInput
		 * @param stCode
		 */
		private void setAsTreeAssistInputDatasByStCode(
				FTreeAssistInput asTreeAssistInput, String stCode) {
			// A null or empty code leaves the control's previous condition and data unchanged.
			// Otherwise the condition matches st_id to the chr_id of the non-deleted ele_book_set
			// row with that code, and each single quote in the code is doubled, so O'1 becomes
			// 'O''1'.
			if (stCode != null && !"".equals(stCode)) {
				asTreeAssistInput.setSearchCondition(" and st_id = (select chr_id from ele_book_set where chr_code = '"
						+ stCode.replace("'", "''") + "' and is_deleted = 0)" +
								" and is_deleted = 0");
				((ReportTreeAssistRefModel) asTreeAssistInput.getRefModel())
						.setExcuteQuery(false);
				((ReportTreeAssistRefModel) asTreeAssistInput.getRefModel())
						.excuteQuery();
			}
		}

		final void upBtn_actionPerformed(ActionEvent evt) {
			// Inserts the argument string at the caret. It contains no "()", so the caret ends up
			// after it.
			formulaDialog.applyText(getCustomFuncParasStr());
		}

		/**
		 * Reuses one ParameterBean for all controls. Each non-empty value is wrapped in double
		 * quotes, and a comma follows every control except the last, even an empty one. Three
		 * controls giving 2020, no value and A produce "2020",,"A".
		 */
		private String getCustomFuncParasStr() {
			StringBuffer sb = new StringBuffer();
			// 设置变量
			ParameterBean pb = new ParameterBean();
			for (int i = 0; (customFuncParaControls != null && i < customFuncParaControls
					.size()); i++) {
				AbstractDataField ctrl = (AbstractDataField) customFuncParaControls
						.get(i);
				parameterDisplayOP.updateValueFromControl(ctrl, pb, false);
				if (pb.getValue() != null && !"".equals(pb.getValue().toString())) {
					sb.append("\"").append(pb.getValue()).append("\"");
				}
				if (i < (customFuncParaControls.size() - 1)) {// 控件之间添加分隔符
					sb.append(",");

				}
			}
			return sb.toString();
		}

		/**
		 * This method is called from within the constructor to initialize the form.
		 */
		public void initComponents() {
			setLayout(new BorderLayout(2, 1));
			JPanel centerPane = new JPanel();
			add(centerPane, BorderLayout.CENTER);
			centerPane.setLayout(new BorderLayout(0, 2));
			JPanel allControlPane = new JPanel();
			centerPane.add(allControlPane, BorderLayout.CENTER);
			allControlPane.setLayout(new BorderLayout(2, 0));
			allControlPane.setPreferredSize(new Dimension(240, 200));
			JPanel functionPane = new JPanel();
			allControlPane.add(functionPane, BorderLayout.WEST);
			functionPane.setLayout(new BorderLayout(2, 0));
			DefaultListModel functionTypeListModel = this.initFunctionTypeListModel();
			JList functionTypeList = new JList(functionTypeListModel);
			JScrollPane functionTypeScrollPane = new JScrollPane(functionTypeList);
			functionTypeScrollPane.setPreferredSize(new Dimension(120, 200));
			functionPane
					.add(
							createNamePane(DesignInter
									.getLocText("FormulaD-Function_category")
									+ ":", functionTypeScrollPane), BorderLayout.WEST);
			functionTypeList.addListSelectionListener(new ListSelectionListener() {
				public void valueChanged(ListSelectionEvent e) {
					// Non-category entries such as the custom string are ignored here, since this
					// layout has no custom card.
					if (!(functionTypeList.getSelectedValue() instanceof FormulaDialog.FunctionNameArrayType)) {
						return;
					}
					FormulaDialog.FunctionNameArrayType ft = (FormulaDialog.FunctionNameArrayType) functionTypeList
							.getSelectedValue();
					DefaultListModel listModel = new DefaultListModel();
					String[] array = ft.getFunctionNameArray();
					for (int i = 0; (array != null && i < array.length); i++) {
						listModel.addElement(array[i]);
					}
					functionNameList.setModel(listModel);
					functionNameList.setSelectedIndex(0);
				}
			});

			functionNameList = new JList(new DefaultListModel());
			JScrollPane functionNameScrollPane = new JScrollPane(functionNameList);
			functionNameScrollPane.setPreferredSize(new Dimension(140, 200));
			functionPane.add(createNamePane(DesignInter
					.getLocText("FormulaD-Function_name")
					+ ":", functionNameScrollPane), BorderLayout.CENTER);
			functionNameList.addListSelectionListener(new ListSelectionListener() {
				public void valueChanged(ListSelectionEvent e) {
					String str = (String) functionNameList.getSelectedValue();
					if (str == null) {
						return;
					}
					FunctionDef fd = null;
					FunctionManager functionManager = FRContext.getFRContext()
							.getFunctionManager();
					if (functionManager != null) {
						for (int i = 0; i < functionManager.getFunctionDefCount(); i++) {
							FunctionDef functionDef = functionManager.getFunctionDef(i);
							if (str.equals(functionDef.getName())) {
								fd = functionDef;
								break;
							}
						}
					}
					descriptionTextArea.setText(fd != null ? fd.getDescription() : null);
					descriptionTextArea.moveCaretPosition(0);
				}
			});
			functionNameList.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					if (e.getClickCount() == 2) {
						Object obj = functionNameList.getSelectedValue();
						if (obj == null) {
							return;
						}
						String text = obj.toString();
						formulaDialog.applyText(text + "()");
					}
				}
			});

			variablesTree = new JTree();
			allControlPane.add(createNamePane(DesignInter.getLocText("Variables")
					+ ":", new JScrollPane(variablesTree)), BorderLayout.CENTER);
			variablesTree.setRootVisible(false);
			variablesTree.setShowsRootHandles(true);
			variablesTree.addMouseListener(applyTextMouseListener);
			variablesTree.setCellRenderer(applyTreeCellRenderer);
			descriptionTextArea = new JTextArea(4, 20);
			centerPane.add(new JScrollPane(descriptionTextArea), BorderLayout.SOUTH);
			descriptionTextArea.setBackground(new Color(255, 255, 225));
			descriptionTextArea.setLineWrap(true);
			descriptionTextArea.setWrapStyleWord(true);
			// 不允许直接在此面板输入数据
			descriptionTextArea.setEditable(false);
			JPanel rightPane = new JPanel();
			rightPane.setLayout(new BorderLayout());
			add(
					createNamePane(DesignInter.getLocText("FormulaD-Cells") + ":",
							rightPane), BorderLayout.EAST);
			JPanel rightCellPane = new JPanel();
			rightPane.add(rightCellPane, BorderLayout.NORTH);
			rightCellPane.setLayout(new BorderLayout(1, 0));
			JPanel rightColumnRowCellPane = new JPanel();
			rightCellPane.add(rightColumnRowCellPane, BorderLayout.CENTER);
			rightColumnRowCellPane.setLayout(new GridLayout(1, 2));
			rightColumnRowCellPane.setBorder(BorderFactory.createEtchedBorder());
			DefaultComboBoxModel columnComboBoxModel = new DefaultComboBoxModel();
			DefaultComboBoxModel rowComboBoxModel = new DefaultComboBoxModel();
			for (int i = 1; i < 100; i++) {
				columnComboBoxModel.addElement(BaseCoreUtils.convertIntToABC(i));
				rowComboBoxModel.addElement("" + i);
			}
			JPanel rightColumnCellPane = new JPanel();
			rightColumnRowCellPane.add(rightColumnCellPane);
			rightColumnCellPane.setLayout(new FlowLayout(FlowLayout.CENTER, 1, 2));
			rightColumnCellPane
					.add(new JLabel(DesignInter.getLocText("Col") + ":"));
			columnComboBox = new JComboBox(columnComboBoxModel);
			rightColumnCellPane.add(columnComboBox);
			JPanel rightRowCellPane = new JPanel();
			rightColumnRowCellPane.add(rightRowCellPane);
			rightRowCellPane.setLayout(new FlowLayout(FlowLayout.CENTER, 2, 2));
			rightRowCellPane.add(new JLabel(DesignInter.getLocText("Row") + ":"));
			rowComboBox = new JComboBox(rowComboBoxModel);
			rightRowCellPane.add(rowComboBox);
			Dimension updownDimension = new Dimension(25, 25);
			JButton upButton = new JButton(DesignUtils
					.getIcon("/images/bind/updown/up.png"));
			upButton.setPreferredSize(updownDimension);
			upButton.setMaximumSize(updownDimension);
			// 将所选单元格插入公式
			upButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					formulaDialog.applyText(String.valueOf(columnComboBox.getSelectedItem()) +
							rowComboBox.getSelectedItem());
				}
			});
			JPanel rightUpCellPane = new JPanel();
			rightUpCellPane.setLayout(new FlowLayout(FlowLayout.CENTER, 2, 2));
			rightCellPane.add(rightUpCellPane, BorderLayout.EAST);
			rightUpCellPane.setBorder(BorderFactory.createEtchedBorder());
			rightUpCellPane.add(upButton);
			JPanel rightOPPane = new JPanel();
			rightPane.add(rightOPPane, BorderLayout.CENTER);
			rightOPPane.setLayout(new BorderLayout(0, 2));
			rightOPPane.add(new AlignmentPane(DesignInter
					.getLocText("FormulaD-Operations")
					+ ":"), BorderLayout.NORTH);
			JPanel rightOPCenterPane = new JPanel();
			rightOPPane.add(rightOPCenterPane, BorderLayout.CENTER);
			rightOPCenterPane.setLayout(new BorderLayout(0, 2));
			rightOPCenterPane.setBorder(BorderFactory.createEtchedBorder());
			JPanel operationsPane = new JPanel();
			rightOPCenterPane.add(operationsPane, BorderLayout.NORTH);
			operationsPane.setLayout(new GridLayout((operateTextArray.length / 6)
					+ 1, 6, 4, 4));
			operationsPane.setBorder(BorderFactory.createEmptyBorder(3, 4, 0, 4));
			// 初始化运算符按钮
			for (int i = 0; i < operateTextArray.length; i++) {
				operationsPane.add(new OperateButton(formulaDialog,
						operateTextArray[i]));
			}
			// Selects the most-recently-used category, which fills the name list and the
			// description for its first function.
			functionTypeList.setSelectedIndex(0);
		}

		/**
		 * Puts a label above the component, which fills the rest of the space. Every section
		 * heading in this pane uses it.
		 */
		private JPanel createNamePane(String name,
				javax.swing.JComponent comp) {
			JPanel namePane = new JPanel();
			namePane.setLayout(new BorderLayout(0, 2));
			namePane.add(new JLabel(name), BorderLayout.NORTH);
			namePane.add(comp, BorderLayout.CENTER);
			return namePane;
		}

		/**
		 * Returns the calculator for check formula.
		 * 
		 * @return a calculator
		 */
		public Calculator getCalculator() {
			return calculator;
		}

		/**
		 * Populate the dialog.
		 * 
		 * @param report
		 *            the report
		 */
		public void populate(Report report, List columnNameClassList) {
			// Delegates with isBindCell false, so there is no "$$$" leaf. This is the List
			// variant, which does nothing for a null report.
			populate(report, columnNameClassList, false);
		}

		/**
		 * After the tree is rebuilt, a ParameterNote on the cell is cloned. Its function bean goes
		 * to the settings panel when one exists, so edits in the panel do not touch the cell's
		 * note until update() stores a bean.
		 */
		public void populate(Report report, List columnNameClassList,
				boolean isBindCell, CellElement cellElement) {
			populate(report, columnNameClassList, isBindCell);
			if (cellElement != null) {
				Note note = cellElement.getNote();
				if (note instanceof ParameterNote) {
					ParameterNote pn = (ParameterNote) note;
					// 使用克隆的Note
					ParameterNote paramNote = (ParameterNote) pn.clone();
					FunctionBean fb = paramNote.getFunctionBean();
					// 针对处理自定义函数部分的
					if (this.paramSettingPanel != null) {
						paramSettingPanel.setUserSettingFunctionBean(fb);
					}
				}
			}
		}

		/**
		 * MapList counterpart of the List overload above, with the same handling of the cell's
		 * ParameterNote clone.
		 */
		public void populate(Report report, MapList columnNameClassList,
				boolean isBindCell, CellElement cellElement) {
			populate(report, columnNameClassList, isBindCell);
			if (cellElement != null) {
				Note note = cellElement.getNote();
				if (note instanceof ParameterNote) {
					ParameterNote pn = (ParameterNote) note;
					// 使用克隆的Note
					ParameterNote paramNote = (ParameterNote) pn.clone();
					FunctionBean fb = paramNote.getFunctionBean();
					// 针对处理自定义函数部分的
					if (this.paramSettingPanel != null) {
						paramSettingPanel.setUserSettingFunctionBean(fb);
					}
				}
			}
		}

		/**
		 * Populate the dialog.
		 * 
		 * @param report
		 *            the report
		 */
		public void populate(Report report, MapList columnNameClassList,
				boolean isBindCell) {
			// Unlike the List variant, there is no null check for report, so report must be
			// non-null. Clearing the root's children first means each call rebuilds the tree from
			// scratch.
			DefaultTreeModel variableModel = (DefaultTreeModel) variablesTree
					.getModel();
			DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) variableModel
					.getRoot();
			rootNode.removeAllChildren();
			if (isBindCell) {
				DefaultMutableTreeNode bindCellNode = new DefaultMutableTreeNode(
						formulaDialog.new TextUserObject("$$$"));// 绑定单元格
				// $$$
				rootNode.add(bindCellNode);
			}
			// 加载字段
			if (columnNameClassList != null
					&& columnNameClassList.size() > 0) {
				DefaultMutableTreeNode tableTreeNode = new DefaultMutableTreeNode(
						formulaDialog.new TextFolderUserObject(DesignInter
								.getLocText("FormulaD-Data_Fields"), DesignUtils
								.getIcon("/images/bind/selectColumn.png")));
				rootNode.add(tableTreeNode);
				List listField = columnNameClassList.getList("FIELDS");
				DefaultMutableTreeNode keyNode = null;
				int size = listField.size();
				for (int i = 0; i < size; i++) {
					Object obj = listField.get(i);
					if (obj instanceof FZColumnNameClass) {
						// 有中文名称的列
						FZColumnNameClass columnNameClass = (FZColumnNameClass) obj;
						tableTreeNode
								.add(new DefaultMutableTreeNode(formulaDialog.new TextUserObject(
										columnNameClass.getColumnName(),
										columnNameClass.getDisplayName())));
					} else if (obj instanceof ColumnNameClass) {
						ColumnNameClass columnNameClass = (ColumnNameClass) obj;
						tableTreeNode
								.add(new DefaultMutableTreeNode(formulaDialog.new TextUserObject(
										columnNameClass.getColumnName())));
					}
				}
				// 加载汇总项
				DefaultMutableTreeNode groupTreeNode = new DefaultMutableTreeNode(
						formulaDialog.new TextFolderUserObject("汇总项",
								DesignUtils.getIcon("/images/bind/table.png")));
				rootNode.add(groupTreeNode);
				// One folder per key in Globals.FUNCTION_STR, and the MapList must hold a non-null
				// list for every key, since size() is called on it. Entries that are not
				// FZColumnNameClass are cast to ColumnNameClass.
				for (int j = 0; j < Globals.FUNCTION_STR.length; j++) {
					String key = Globals.FUNCTION_STR[j];
					keyNode = null;
					List list = columnNameClassList.getList(key);
					// 添加到树中
					keyNode = new DefaultMutableTreeNode(
							formulaDialog.new TextFolderUserObject(StringEx.sNull(key),
									DesignUtils.getIcon("/images/bind/table.png")));
					groupTreeNode.add(keyNode);
					// add onto keyNode
					int size2 = list.size();
					for (int i = 0; i < size2; i++) {
						Object obj = list.get(i);
						ColumnNameClass columnNameClass = null;
						if (obj instanceof FZColumnNameClass) {
							// 有中文名称的列
							FZColumnNameClass fzColumnNameClass = (FZColumnNameClass) obj;
							keyNode
									.add(new DefaultMutableTreeNode(formulaDialog.new TextUserObject(
											fzColumnNameClass.getColumnName(),
											fzColumnNameClass.getDisplayName())));
							columnNameClass = fzColumnNameClass;
						} else {
							columnNameClass = (ColumnNameClass) obj;
							keyNode
									.add(new DefaultMutableTreeNode(formulaDialog.new TextUserObject(
											columnNameClass.getColumnName())));
						}

						// Each summary column gets a placeholder in the calculator: zero of its
						// numeric wrapper type, 100 for BigInteger, or a no-argument instance of
						// any other class. A class that cannot be instantiated is logged and gets
						// no value.
						try {
							if (columnNameClass
									.getColumnClass()
									.equals(
											Byte.class)) {
								calculator.set(columnNameClass.getColumnName(),
										new Byte((byte) 0));
							} else if (columnNameClass
									.getColumnClass()
									.equals(
											Double.class)) {
								calculator.set(columnNameClass.getColumnName(),
										new Double(0));
							} else if (columnNameClass
									.getColumnClass()
									.equals(
											Float.class)) {
								calculator.set(columnNameClass.getColumnName(),
										new Float(0));
							} else if (columnNameClass
									.getColumnClass()
									.equals(
											Integer.class)) {
								calculator.set(columnNameClass.getColumnName(),
										new Integer(0));
							} else if (columnNameClass
									.getColumnClass()
									.equals(
											Long.class)) {
								calculator.set(columnNameClass.getColumnName(),
										new Long(0));
							} else if (columnNameClass
									.getColumnClass()
									.equals(
											Short.class)) {
								calculator.set(columnNameClass.getColumnName(),
										new Short((short) 0));
							} else if (columnNameClass
									.getColumnClass()
									.equals(
											BigDecimal.class)) {
								calculator
										.set(columnNameClass.getColumnName(),
												new BigDecimal(0.0));
							} else if (columnNameClass
									.getColumnClass()
									.equals(
											BigInteger.class)) {
								calculator.set(columnNameClass.getColumnName(),
										new BigInteger("100"));
							} else {
								calculator.set(columnNameClass.getColumnName(),
										columnNameClass.getColumnClass()
												.newInstance());
							}
						} catch (Exception exp) {
							Log.logger.error("", exp);
						}

					}

				}
			}

			// 报表参数
			DefaultMutableTreeNode parameterTreeNode = new DefaultMutableTreeNode(
					formulaDialog.new TextFolderUserObject("报表参数", DesignUtils
							.getIcon("/images/condition/parameter.gif")));
			rootNode.add(parameterTreeNode);
			// Each report parameter becomes a "$name" leaf, labelled with its Chinese name, or
			// with its name when that is empty. These parameters get no calculator value here.
			IParameter[] parameters = ReportTools.getParameterArray(report);
			if (parameters != null) {
				for (int i = 0; i < parameters.length; i++) {
					String disp = StringEx.sNull(parameters[i].getChName());
					String nameParam = parameters[i].getName();
					parameterTreeNode.add(new DefaultMutableTreeNode(formulaDialog.new TextUserObject(
							"$" + nameParam, StringEx.isEmpty(disp) ? nameParam : disp)));
				}
			}
			DefaultMutableTreeNode variableTreeNode = new DefaultMutableTreeNode(
					formulaDialog.new TextFolderUserObject("报表内部" + DesignInter.getLocText("Variables"),
							DesignUtils.getIcon("/images/condition/variable.png")));
			// 报表变量
			rootNode.add(variableTreeNode);
			// Five fixed report-internal variables are offered for insertion only. The calculator
			// gets no value for them here.
			variableTreeNode.add(new DefaultMutableTreeNode(formulaDialog.new TextUserObject(
					"$$page_number")));
			variableTreeNode.add(new DefaultMutableTreeNode(formulaDialog.new TextUserObject(
					"$$totalPage_number")));
			variableTreeNode.add(new DefaultMutableTreeNode(formulaDialog.new TextUserObject(
					"$$detail_number")));
			variableTreeNode.add(new DefaultMutableTreeNode(formulaDialog.new TextUserObject(
					"$$pageDetail_number")));
			variableTreeNode.add(new DefaultMutableTreeNode(formulaDialog.new TextUserObject(
					"$$groupDetail_number")));
			// 将克隆的当前报表设置给计算器
			try {
				// The calculator gets a clone of the report, so evaluating in Check Valid works on
				// a copy and not on the report being designed. A failed clone is only logged.
				Report clonedReport = (Report) report.clone();
				calculator.setCurrentReport(clonedReport);
			} catch (Exception e) {
				Log.logger.error("", e);
			}

			// Starts from local time and switches to the server's current time when the call
			// succeeds, so the date variables match server time.
			Calendar calendar = Calendar.getInstance();
			try {
				long serverTime = CommonOpFactory.getOP()
						.getServerCurrentTimeMillis();
				calendar.setTimeInMillis(serverTime);
			} catch (Exception ex) {
				Log.logger.error("", ex);
			}
			// 加入系统变量和时间变量
			rootNode.add(formulaDialog.getSystem_plat_VariableNode(calculator,
					calendar));
			rootNode.add(formulaDialog.getSystem_inner_data_VariableNode(calculator,
					calendar));
			// 将克隆的当前报表设置给计算器
			try {
				// The calculator again gets a fresh clone of the report after the system variables
				// are set.
				Report clonedReport = (Report) report.clone();
				calculator.setCurrentReport(clonedReport);
			} catch (Exception e) {
				Log.logger.error("", e);
			}

			// The parameter folder appears only when the report has formula parameters. Each one
			// becomes a "$name" leaf and a calculator entry holding the parameter's current value.
			Parameter[] formulaParameters = report.getFormulaParameters();
			if (formulaParameters != null && formulaParameters.length > 0) {
				DefaultMutableTreeNode formulaParameteTreeNode = new DefaultMutableTreeNode(
						formulaDialog.new TextFolderUserObject(DesignInter.getLocText("Parameter"),
								DesignUtils.getIcon("/images/condition/parameter.gif")));
				// 参数
				rootNode.add(formulaParameteTreeNode);
				for (int i = 0; i < formulaParameters.length; i++) {
					String paramTag = "$" + formulaParameters[i].getName();
					formulaParameteTreeNode.add(new DefaultMutableTreeNode(formulaDialog.new TextUserObject(
							paramTag)));
					try {
						calculator.set(paramTag, formulaParameters[i].getValue());
					} catch (Exception e) {
						Log.logger.error("", e);
					}
				}
			}
			// reload() makes the tree show the rebuilt children. With the root hidden,
			// expandRow(0) expands the first visible top-level node.
			variableModel.reload();
			variablesTree.expandRow(0);
		}

		public void populate(Report report, List columnNameClassList,
				boolean isBindCell) {
			// A null report leaves the previous tree and calculator contents in place.
			if (report == null) {
				return;
			}
			DefaultTreeModel variableModel = (DefaultTreeModel) variablesTree
					.getModel();
			DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) variableModel
					.getRoot();
			rootNode.removeAllChildren();
			if (isBindCell) {
				DefaultMutableTreeNode bindCellNode = new DefaultMutableTreeNode(
						formulaDialog.new TextUserObject("$$$"));// 绑定单元格
				// $$$
				rootNode.add(bindCellNode);
			}
			// 加载字段
			if (columnNameClassList != null) {
				// Every entry must be a ColumnNameClass, since each is cast directly. Each column
				// becomes a leaf and gets the same typed placeholder in the calculator as in the
				// MapList variant.
				int size = columnNameClassList.size();
				if (size > 0) {
					DefaultMutableTreeNode tableTreeNode = new DefaultMutableTreeNode(
							formulaDialog.new TextFolderUserObject(DesignInter
									.getLocText("FormulaD-Data_Fields"), DesignUtils
									.getIcon("/images/bind/table.png")));
					// 字段
					rootNode.add(tableTreeNode);
					for (int i = 0; i < size; i++) {
						ColumnNameClass columnNameClass = (ColumnNameClass) columnNameClassList
								.get(i);
						tableTreeNode
								.add(new DefaultMutableTreeNode(formulaDialog.new TextUserObject(
										columnNameClass.getColumnName())));

						try {
							if (columnNameClass
									.getColumnClass()
									.equals(
											Byte.class)) {
								calculator.set(columnNameClass.getColumnName(),
										new Byte((byte) 0));
							} else if (columnNameClass
									.getColumnClass()
									.equals(
											Double.class)) {
								calculator.set(columnNameClass.getColumnName(),
										new Double(0));
							} else if (columnNameClass
									.getColumnClass()
									.equals(
											Float.class)) {
								calculator.set(columnNameClass.getColumnName(),
										new Float(0));
							} else if (columnNameClass
									.getColumnClass()
									.equals(
											Integer.class)) {
								calculator.set(columnNameClass.getColumnName(),
										new Integer(0));
							} else if (columnNameClass
									.getColumnClass()
									.equals(
											Long.class)) {
								calculator.set(columnNameClass.getColumnName(),
										new Long(0));
							} else if (columnNameClass
									.getColumnClass()
									.equals(
											Short.class)) {
								calculator.set(columnNameClass.getColumnName(),
										new Short((short) 0));
							} else if (columnNameClass
									.getColumnClass()
									.equals(
											BigDecimal.class)) {
								calculator
										.set(columnNameClass.getColumnName(),
												new BigDecimal(0.0));
							} else if (columnNameClass
									.getColumnClass()
									.equals(
											BigInteger.class)) {
								calculator.set(columnNameClass.getColumnName(),
										new BigInteger("100"));
							} else {
								calculator.set(columnNameClass.getColumnName(),
										columnNameClass.getColumnClass()
												.newInstance());
							}
						} catch (Exception e) {
							Log.logger.error("", e);
						}

					}
				}
			}
			// This variant has no report-parameter folder and no system or time variables. It
			// offers the five internal variables under a plain "Variables" folder.
			DefaultMutableTreeNode variableTreeNode = new DefaultMutableTreeNode(
					formulaDialog.new TextFolderUserObject(DesignInter.getLocText("Variables"),
							DesignUtils.getIcon("/images/condition/variable.png")));
			// 报表变量
			rootNode.add(variableTreeNode);
			variableTreeNode.add(new DefaultMutableTreeNode(formulaDialog.new TextUserObject(
					"$$page_number")));
			variableTreeNode.add(new DefaultMutableTreeNode(formulaDialog.new TextUserObject(
					"$$totalPage_number")));
			variableTreeNode.add(new DefaultMutableTreeNode(formulaDialog.new TextUserObject(
					"$$detail_number")));
			variableTreeNode.add(new DefaultMutableTreeNode(formulaDialog.new TextUserObject(
					"$$pageDetail_number")));
			variableTreeNode.add(new DefaultMutableTreeNode(formulaDialog.new TextUserObject(
					"$$groupDetail_number")));
			// 将克隆的当前报表设置给计算器
			try {
				Report clonedReport = (Report) report.clone();
				calculator.setCurrentReport(clonedReport);
			} catch (Exception e) {
				Log.logger.error("", e);
			}

			Parameter[] formulaParameters = report.getFormulaParameters();
			if (formulaParameters != null && formulaParameters.length > 0) {

				DefaultMutableTreeNode formulaParameteTreeNode = new DefaultMutableTreeNode(
						formulaDialog.new TextFolderUserObject(DesignInter.getLocText("Parameter"),
								DesignUtils.getIcon("/images/condition/parameter.gif")));
				// 参数
				rootNode.add(formulaParameteTreeNode);
				for (int i = 0; i < formulaParameters.length; i++) {
					String paramTag = "$" + formulaParameters[i].getName();
					formulaParameteTreeNode.add(new DefaultMutableTreeNode(formulaDialog.new TextUserObject(
							paramTag)));
					try {
						calculator.set(paramTag, formulaParameters[i].getValue());
					} catch (Exception e) {
						Log.logger.error("", e);
					}
				}

			}
			variableModel.reload();
			variablesTree.expandRow(0);
		}

		/**
		 * Returns the bean from the settings panel when one exists, otherwise null. update() uses
		 * it for the cell's ParameterNote.
		 */
		public FunctionBean getUserSettingFunctionBean() {
			if (this.paramSettingPanel != null) {
				return paramSettingPanel.getUserSettingFunctionBean();
			} else {
				return null;
			}
		}

		/**
		 * Card names shared by the CardLayout and the category listener. The custom card and the
		 * optional settings panel both use the first name.
		 */
		private static final String CARD_LEAYER_OWEN_PARAM_SETTING = "CARD_LEAYER_OWEN_PARAM_SETTING";

		private static final String CARD_LEAYER_REPORT_FUN_AND_VARS = "CARD_LEAYER_REPORT_FUN_AND_VARS";

		public JComboBox getColumnComboBox() {
			return columnComboBox;
		}

		public void setColumnComboBox(JComboBox columnComboBox) {
			this.columnComboBox = columnComboBox;
		}

		public JComboBox getRowComboBox() {
			return rowComboBox;
		}

		public void setRowComboBox(JComboBox rowComboBox) {
			this.rowComboBox = rowComboBox;
		}

		public JButton getUpButton() {
			return upButton;
		}

		public void setUpButton(JButton upButton) {
			this.upButton = upButton;
		}

		public JList getFunctionNameList() {
			return functionNameList;
		}

		public void setFunctionNameList(JList functionNameList) {
			this.functionNameList = functionNameList;
		}
	}

	/**
	 * 检查公式是否合法
	 */
	ActionListener checkValidActionListener = new ActionListener() {

		// The text is trimmed and whitespace-only input does nothing. Evaluation runs on the body
		// without "=", against the calculator filled by populate, and the result is not used:
		// valid only means that no Throwable was raised.
		public void actionPerformed(ActionEvent evt) {
			String formulaText = formulaTextArea.getText().trim();

			if (formulaText != null && formulaText.length() > 0) {
				try {
					formulaDefinePane2.getCalculator().eval(formulaText);
					DesignerConfigManager designerConfigManager = DesignerConfigManager
							.getDesignerConfigManager();
					JOptionPane.showMessageDialog(FormulaDialog.this, DesignInter
							.getLocText("FormulaD-Valid_Formula")
							+ ".", designerConfigManager.getProductName(),
							JOptionPane.INFORMATION_MESSAGE);
				} catch (Throwable ex) {
					DesignerConfigManager designerConfigManager = DesignerConfigManager
							.getDesignerConfigManager();
					JOptionPane.showMessageDialog(FormulaDialog.this, DesignInter
							.getLocText("FormulaD-Invalid_Formula")
							+ ".", designerConfigManager.getProductName(),
							JOptionPane.INFORMATION_MESSAGE);
					Log.logger.error("", ex);
				}
			}
		}
	};

	public Note getSettingFormulaNote() {
		return settingFormulaNote;
	}

	public void setSettingFormulaNote(Note settingFormulaNote) {
		this.settingFormulaNote = settingFormulaNote;
	}

	/**
	 * Set by every five-argument populate call, including with null. update() reads it to decide
	 * whether to write a ParameterNote.
	 */
	public CellElement getCurrentSelectedCellElement() {
		return currentSelectedCellElement;
	}

	public void setCurrentSelectedCellElement(
			CellElement currentSelectedCellElement) {
		this.currentSelectedCellElement = currentSelectedCellElement;
	}

	/**
	 * Null until addToString creates the display-value field.
	 */
	private FTextField toString;


	/**
	 * Created in initComponents. Its first row holds the check button and reserve box, and
	 * addToString adds rows below it.
	 */
	public FPanel southPane;

}
