/*
 * Provides a Swing panel that edits one conditional highlight of a report cell. Each effect
 * (foreground colour, background, new value, row height, column width, paging, cell editability,
 * font) is a checkbox paired with an editor. populate resets every control and then loads the
 * actions of a DefaultHighlight into them. update clears that same DefaultHighlight and writes
 * back one action for each checked effect, plus the condition from a LiteConditionPane.
 * applyEnabled keeps each editor enabled only while its checkbox is ticked. One of the two init
 * methods must run before populate or update, and the show flags must be set before that init
 * because they decide which rows are laid out.
 */
package com.milatec.pf.reportcy.common.gui.basicpanel.highlight;

import com.milatec.pf.reportcy.common.gui.basicpanel.PairComponent;
import com.milatec.pf.reportcy.common.gui.util.BuildPanelTools;
import com.milatec.pf.reportcy.common.ifun.ui.IReportComponentUi;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.ReportTools;
import com.milatec.pf.reportcy.data.highlight.FZFontHighlightAction;
import com.milatec.pf.reportcy.design.DesignerFrame;
import com.milatec.pf.reportcy.design.JReportInternalFrame;
import com.milatec.pf.reportcy.design.core.DesignerContext;
import com.milatec.pf.reportcy.design.core.DesignerHelper;
import com.milatec.pf.reportcy.design.core.LiteConditionPane;
import com.milatec.pf.reportcy.design.drag.FormulaM;
import com.milatec.pf.reportcy.design.gui2.core.FormulaDialog;
import com.fr.base.FRFont;
import com.fr.base.Inter;
import com.fr.base.Style;
import com.fr.base.background.ColorBackground;
import com.fr.base.core.GUICoreUtils;
import com.fr.cell.ReportPane;
import com.fr.cell.core.LayoutFactory;
import com.fr.data.condition.ListCondition;
import com.fr.dialog.core.BackgroundDialog;
import com.fr.dialog.core.BackgroundPreviewLabel;
import com.fr.dialog.core.ColorSelectionPane;
import com.fr.report.Report;
import com.fr.report.WorkBook;
import com.fr.report.cellElement.Formula;
import com.fr.report.highlight.BackgroundHighlightAction;
import com.fr.report.highlight.CellEditableHighlightAction;
import com.fr.report.highlight.ColWidthHighlightAction;
import com.fr.report.highlight.DefaultHighlight;
import com.fr.report.highlight.FRFontHighlightAction;
import com.fr.report.highlight.ForegroundHighlightAction;
import com.fr.report.highlight.Highlight;
import com.fr.report.highlight.HighlightAction;
import com.fr.report.highlight.PageHighlightAction;
import com.fr.report.highlight.RowHeightHighlightAction;
import com.fr.report.highlight.ValueHighlightAction;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;

/**
 * Holds two alternative builders, initComponents and initComponents1, that create the same fields
 * in different layouts, so populate, update and applyEnabled work with either one.
 */
public class CellHighlightPane extends JPanel {

	/**
	 * These flags are read only while an init method builds the layout, so changing them
	 * afterwards adds or removes no rows.
	 */
	private boolean isShowRowHeight = true;
	private boolean isShowPagePane = false;
	protected boolean isShowEditPane = false;
	/**
	 * Warning shown beside the column-width spinner: column widths remembered locally by the
	 * client are loaded over the width set here, so the setting may not take effect.
	 */
	private static final String TXT_WIDTH_MESS = "注意：本功能和客户端的本地记忆有冲突，系统会加载客户端本地记忆中的列宽，造成当前设置的列宽失效。请谨慎设置。";
	private JPanel pagePane;
	private JComboBox pageComboBox;
	private JCheckBox fontChangeCheckBox;
	private FontStylesPluginPanel fontStylesPluginPanel;
	/**
	 * The highlight being edited; populate sets it and update mutates it in place, so callers see
	 * the changes through their own reference.
	 */
	private DefaultHighlight defaultHighlight;
	private JCheckBox foregroundChangeCheckBox;
	private JPanel foregroundPane;
	private ColorSelectionPane foregroundColorPane;
	private JCheckBox backgroundChangeCheckBox;
	private JPanel backgroundPane;
	private BackgroundPreviewLabel backgroundPreviewPane;
	private JCheckBox valueChangeCheckBox;
	private JCheckBox pageChangeCheckBox;
	private JPanel valuePane;
	private JTextField valueTextField;
	private JCheckBox rowHeightChangeCheckBox;
	private JPanel rowHeightPane;
	private JSpinner rowHeightSpinner;
	private JCheckBox columnWidthChangeCheckBox;
	private JPanel editPane;
	private JComboBox editComboBox;
	private JCheckBox editChangeCheckBox;
	/**
	 * Holds the scope of the foreground action as an index: 0 current cell, 1 current row, 2
	 * current column, in the order of the labels; populate sets it from getScope and update writes
	 * the selected index back.
	 */
	private JComboBox foreScopeComboBox = new JComboBox(new String[] {
			Inter.getLocText("Utils-Current_Cell"),
			Inter.getLocText("Utils-Current_Row"),
			Inter.getLocText("Utils-Current_Column")
	});
	/**
	 * Same index scheme as the foreground scope, used for the background action.
	 */
	private JComboBox backScopeComboBox = new JComboBox(new String[] {
			Inter.getLocText("Utils-Current_Cell"),
			Inter.getLocText("Utils-Current_Row"),
			Inter.getLocText("Utils-Current_Column")
	});
	private JPanel columnWidthPane;
	private JSpinner columnWidthSpinner;
	private LiteConditionPane liteConditionPane;
	
	/**
	 * Report handed to the formula dialog and to the condition pane; set by initComponents from
	 * the designer, and replaced by populate when a highlight is given.
	 */
	private Report report;
	
	private static final long serialVersionUID = 8550594376575961540L;
	

	/**
	 * Stand-alone harness that shows the pane in a centred frame over a freshly created worksheet;
	 * populate is given a null highlight, so it returns at once and the controls keep their
	 * initial state.
	 */
	public static void main(String[] args) {
		CellHighlightPane applet = new CellHighlightPane();
		applet.initComponents();
		JFrame frame = new JFrame() {
			private static final long serialVersionUID = -5789803255816054121L;

			protected void processWindowEvent(WindowEvent e) {
				super.processWindowEvent(e);
				if (e.getID() == WindowEvent.WINDOW_CLOSING) {
					System.exit(0);
				}
			}

			// enableEvents here makes the frame receive window events, so the closing override
			// above can exit the process; it takes effect through the setTitle call below.
			public synchronized void setTitle(String title) {
				super.setTitle(title);
				enableEvents(AWTEvent.WINDOW_EVENT_MASK);
			}
		};
		frame.setTitle("");
		frame.getContentPane().setLayout(new BorderLayout());
		frame.getContentPane().add(applet, BorderLayout.NORTH);
		frame.setSize(628, 618);
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		// Centres the frame; for example a 1920x1080 screen gives ((1920-628)/2, (1080-618)/2) =
		// (646, 231).
		frame.setLocation((d.width - frame.getSize().width) / 2,
				(d.height - frame.getSize().height) / 2);

		IReportComponentUi reportComponentUi = ReportTools
				.createReprotPane(ReportTools.createWorkSheet());
		Highlight highlight = null;
		applet.populate(reportComponentUi.getReportPane().getReport(),
				highlight);
		BuildPanelTools.displayComponentSize(frame);
		frame.setVisible(true);
	}

	/**
	 * Builds the layout with one GridBag row per shown effect, each row being a checkbox and its
	 * editor joined by a PairComponent, then looks up the designer's report and places the
	 * condition pane below.
	 */
	public void initComponents() {
		// Running row index handed to gbcRowAdded; it advances only when a row is actually added,
		// so hidden effects leave no gap, e.g. with the default flags the rows are 0 to 5.
		int row = 0;
		setLayout(LayoutFactory.createBorderLayout());

		JPanel northPane = new JPanel();
		add(northPane, BorderLayout.NORTH);
		northPane.setLayout(LayoutFactory.createBorderLayout());
		northPane.setBorder(BorderFactory.createTitledBorder("属性"));

		JPanel northLeftPane = new JPanel();
		northLeftPane.setLayout(new GridBagLayout());
		northPane.add(northLeftPane, BorderLayout.NORTH);
		northLeftPane.setBorder(BorderFactory.createEmptyBorder(0, 4, 0, 8));

		foregroundChangeCheckBox = new JCheckBox("前景", false);
		foregroundPane = new JPanel();
		foregroundPane.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 1));
		foregroundColorPane = new ColorSelectionPane(80, 20, 16);
		foregroundPane.add(foregroundColorPane);
		// The pair's plugin component is what goes into the grid; the checkbox and the editor
		// panel stay reachable through the fields for applyEnabled.
		PairComponent foregroundPair = new PairComponent(
				foregroundChangeCheckBox, foregroundPane);
		northLeftPane.add(foregroundPair.getPluginComponent(), BuildPanelTools
				.gbcRowAdded(row++));

		backgroundChangeCheckBox = new JCheckBox("背景", false);
		backgroundPane = new JPanel();
		backgroundPane.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 1));
		backgroundPreviewPane = new BackgroundPreviewLabel();
		backgroundPreviewPane.setPreferredSize(new Dimension(180, 20));
		backgroundPane.add(backgroundPreviewPane);
		JButton editBackgroundButton = new JButton("编辑");
		backgroundPane.add(editBackgroundButton);
		// editBackgroundListener is an instance field initialiser, so it is already set when this
		// method runs after construction.
		editBackgroundButton.addActionListener(editBackgroundListener);
		PairComponent backgroundPair = new PairComponent(
				backgroundChangeCheckBox, backgroundPane);
		northLeftPane.add(backgroundPair.getPluginComponent(), BuildPanelTools
				.gbcRowAdded(row++));

		valueChangeCheckBox = new JCheckBox("新值", false);
		valuePane = new JPanel();
		valuePane.setLayout(new BorderLayout(2, 1));
		valueTextField = new JTextField(25);
		valuePane.add(valueTextField, BorderLayout.CENTER);
		JButton formulaButton = new JButton("公式");
		valuePane.add(formulaButton, BorderLayout.EAST);
		formulaButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				FormulaDialog formulaDialog = FormulaDialog
						.showWindow(SwingUtilities
								.getWindowAncestor(CellHighlightPane.this));
				// The dialog is seeded with the report stored in this pane and the current text of
				// the value field.
				formulaDialog.populate(report, null, new FormulaM(valueTextField
								.getText()), true);
				formulaDialog.setVisible(true);
				// OK means the dialog was confirmed. Any other value leaves the
				// text field unchanged.
				if (formulaDialog.getReturnValue() == JOptionPane.OK_OPTION) {
					valueTextField
							.setText(formulaDialog.update()
									.getContent());
				}
			}
		});
		PairComponent valuePair = new PairComponent(valueChangeCheckBox,
				valuePane);
		northLeftPane.add(valuePair.getPluginComponent(), BuildPanelTools
				.gbcRowAdded(row++));

		rowHeightChangeCheckBox = new JCheckBox("行高", false);
		// Model starts at 0 with a floor of 0 and step 1, so the value is always a non-negative
		// Integer, which update relies on when it casts.
		rowHeightSpinner = new JSpinner(new SpinnerNumberModel(0, 0,
				Integer.MAX_VALUE, 1));
		GUICoreUtils.setColumnForSpinner(rowHeightSpinner, 5);
		rowHeightPane = new JPanel();
		rowHeightPane.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 1));
		rowHeightPane.add(rowHeightSpinner);
		// The checkbox and editor are created even when the row is hidden, so applyEnabled,
		// reinitComponents, populate and update can use them without null checks.
		if (isShowRowHeight) {
			PairComponent rowHeightPair = new PairComponent(
					rowHeightChangeCheckBox, rowHeightPane);
			northLeftPane.add(rowHeightPair.getPluginComponent(),
					BuildPanelTools.gbcRowAdded(row++));
		}

		columnWidthChangeCheckBox = new JCheckBox("列宽", false);
		columnWidthPane = new JPanel();
		columnWidthPane.setLayout(new BorderLayout(2, 1));
		columnWidthSpinner = new JSpinner(new SpinnerNumberModel(0, 0,
				Integer.MAX_VALUE, 1));
		columnWidthPane.add(columnWidthSpinner, BorderLayout.WEST);
		
        // Read-only wrapping text area that shows the column-width warning next to the spinner.
        JTextArea txt = new JTextArea();
        txt.setLineWrap(true);
        txt.setEditable(false);
        txt.setText(TXT_WIDTH_MESS);
		columnWidthPane.add(txt, BorderLayout.CENTER);
		GUICoreUtils.setColumnForSpinner(columnWidthSpinner, 5);
		PairComponent columnWidthPair = new PairComponent(
				columnWidthChangeCheckBox, columnWidthPane);
		northLeftPane.add(columnWidthPair.getPluginComponent(), BuildPanelTools
				.gbcRowAdded(row++));

		
		pageChangeCheckBox = new JCheckBox("分页", false);
		pagePane = new JPanel();
		pagePane.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 1));
		// Item order is tied to the stored page value: update saves the selected index and
		// populate feeds getPage() straight back in as the index, with index 0 meaning no
		// pagination.
		pageComboBox = new JComboBox(
				new String[] { Inter.getLocText("Utils-No_Pagination"),
						Inter.getLocText("CellWrite-Page_After_Row"),
						Inter.getLocText("CellWrite-Page_Before_Row"),
						Inter.getLocText("CellWrite-Page_After_Column"),
						Inter.getLocText("CellWrite-Page_Before_Column")

				});
		pagePane.add(pageComboBox);
		if (isShowPagePane) {
			PairComponent pagePair = new PairComponent(pageChangeCheckBox,
					pagePane);
			northLeftPane.add(pagePair.getPluginComponent(), BuildPanelTools
					.gbcRowAdded(row++));
		}

		editChangeCheckBox = new JCheckBox("可以编辑单元格内容", false);
		editPane = new JPanel();
		editPane.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 1));
		// Index 0 is default, 1 yes, 2 no; update stores the index as the editable state and
		// populate selects it back from getEditableState.
		editComboBox = new JComboBox(new String[] {
				Inter.getLocText("Default"), Inter.getLocText("Yes"),
				Inter.getLocText("No") });
		editPane.add(editComboBox);
		if (isShowEditPane) {
			PairComponent editPair = new PairComponent(editChangeCheckBox,
					editPane);
			northLeftPane.add(editPair.getPluginComponent(), BuildPanelTools
					.gbcRowAdded(row++));

		}

		fontChangeCheckBox = new JCheckBox("字体", false);
		fontStylesPluginPanel = new FontStylesPluginPanel();
		fontStylesPluginPanel.initComponents();
		PairComponent fontPair = new PairComponent(fontChangeCheckBox,
				fontStylesPluginPanel.getPluginComponent());
		northLeftPane.add(fontPair.getPluginComponent(), BuildPanelTools
				.gbcRowAdded(row++));

		// One shared listener for all eight checkboxes: any toggle recomputes the enabled state of
		// every editor.
		ActionListener enableActionListener = new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				applyEnabled();
			}
		};
		foregroundChangeCheckBox.addActionListener(enableActionListener);
		backgroundChangeCheckBox.addActionListener(enableActionListener);
		valueChangeCheckBox.addActionListener(enableActionListener);
		rowHeightChangeCheckBox.addActionListener(enableActionListener);
		columnWidthChangeCheckBox.addActionListener(enableActionListener);
		pageChangeCheckBox.addActionListener(enableActionListener);
		editChangeCheckBox.addActionListener(enableActionListener);
		fontChangeCheckBox.addActionListener(enableActionListener);

		JPanel northRightPane = new JPanel();
		northRightPane.setLayout(new GridLayout(row, 1));

		JPanel centerPane = new JPanel();
		add(centerPane, BorderLayout.CENTER);
		centerPane.setLayout(LayoutFactory.createBorderLayout());

		// Uses the active report frame of the designer when there is one; for a WorkBook the
		// selected sheet is used, so conditions refer to the sheet being designed.
		DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
		if (designerFrame != null) {
			JReportInternalFrame reportFrame = DesignerHelper
					.getReportFrame(designerFrame);
			if (reportFrame != null) {
				ReportPane reportPane = reportFrame.getReportPane();
				// This local shadows the field inside the block; once the block ends, report
				// refers to the field again, which stays at its previous value when no designer
				// frame or report frame exists.
				Report report = reportPane.getReport();
				if (report instanceof WorkBook) {
					report = ((WorkBook) report).getSelectedReport();
				}
				this.report = report;
			}
		}
		// The condition pane is created with whatever report the field holds at this point,
		// possibly null when no designer is open.
		liteConditionPane = new LiteConditionPane(report, false);
		centerPane.add(liteConditionPane, BorderLayout.CENTER);
	}

	/**
	 * Alternative layout with all checkboxes in a left column and all editors in a right column;
	 * the two columns line up because both use GridLayout with the same row count and add the
	 * optional rows under the same flags in the same order.
	 */
	public void initComponents1() {
		// Five rows are always shown (foreground, background, value, column width, font), plus one
		// for each shown optional row; with the defaults this gives 6.
		int row = 5;
		if (isShowRowHeight) {
			row++;
		}
		if (isShowPagePane) {
			row++;
		}
		if (isShowEditPane) {
			row++;
		}
		setLayout(LayoutFactory.createBorderLayout());

		JPanel northPane = new JPanel();
		add(northPane, BorderLayout.NORTH);
		northPane.setLayout(LayoutFactory.createBorderLayout());
		northPane.setBorder(BorderFactory.createTitledBorder("属性"));

		JPanel northLeftPane = new JPanel();
		// Checkboxes are added in the same sequence as the editors in the right column; a change
		// to one sequence must be mirrored in the other or labels and editors will be misaligned.
		northLeftPane.setLayout(new GridLayout(row, 1));
		northPane.add(northLeftPane, BorderLayout.WEST);
		northLeftPane.setBorder(BorderFactory.createEmptyBorder(0, 4, 0, 8));
		foregroundChangeCheckBox = new JCheckBox("前景", false);
		northLeftPane.add(foregroundChangeCheckBox);
		backgroundChangeCheckBox = new JCheckBox("背景", false);
		northLeftPane.add(backgroundChangeCheckBox);
		valueChangeCheckBox = new JCheckBox("新值", false);
		northLeftPane.add(valueChangeCheckBox);
		rowHeightChangeCheckBox = new JCheckBox("行高", false);
		if (isShowRowHeight) {
			northLeftPane.add(rowHeightChangeCheckBox);
		}
		columnWidthChangeCheckBox = new JCheckBox("列宽", false);
		northLeftPane.add(columnWidthChangeCheckBox);
		pageChangeCheckBox = new JCheckBox("分页", false);
		if (isShowPagePane) {
			northLeftPane.add(pageChangeCheckBox);
		}
		editChangeCheckBox = new JCheckBox("可以编辑单元格内容", false);
		if (isShowEditPane) {
			northLeftPane.add(editChangeCheckBox);
		}
		fontChangeCheckBox = new JCheckBox("字体", false);
		northLeftPane.add(fontChangeCheckBox);

		ActionListener enableActionListener = new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				applyEnabled();
			}
		};
		foregroundChangeCheckBox.addActionListener(enableActionListener);
		backgroundChangeCheckBox.addActionListener(enableActionListener);
		valueChangeCheckBox.addActionListener(enableActionListener);
		rowHeightChangeCheckBox.addActionListener(enableActionListener);
		columnWidthChangeCheckBox.addActionListener(enableActionListener);
		pageChangeCheckBox.addActionListener(enableActionListener);
		editChangeCheckBox.addActionListener(enableActionListener);
		fontChangeCheckBox.addActionListener(enableActionListener);

		JPanel northRightPane = new JPanel();
		northRightPane.setLayout(new GridLayout(row, 1));
		northPane.add(northRightPane, BorderLayout.CENTER);

		foregroundPane = new JPanel();
		northRightPane.add(foregroundPane);
		foregroundPane.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 1));
		foregroundColorPane = new ColorSelectionPane(80, 20, 16);
		foregroundPane.add(foregroundColorPane);

		backgroundPane = new JPanel();
		northRightPane.add(backgroundPane);
		backgroundPane.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 1));
		backgroundPreviewPane = new BackgroundPreviewLabel();
		backgroundPreviewPane.setPreferredSize(new Dimension(180, 20));
		backgroundPane.add(backgroundPreviewPane);
		JButton editBackgroundButton = new JButton("编辑");
		backgroundPane.add(editBackgroundButton);
		editBackgroundButton.addActionListener(editBackgroundListener);

		valuePane = new JPanel();
		northRightPane.add(valuePane);
		valuePane.setLayout(new BorderLayout(2, 1));
		valueTextField = new JTextField(25);
		valuePane.add(valueTextField, BorderLayout.CENTER);
		JButton formulaButton = new JButton("公式");
		valuePane.add(formulaButton, BorderLayout.EAST);
		formulaButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				FormulaDialog formulaDialog = FormulaDialog
						.showWindow(SwingUtilities
								.getWindowAncestor(CellHighlightPane.this));
				formulaDialog.populate(report, null, new FormulaM(valueTextField
								.getText()), true);
				formulaDialog.setVisible(true);
				if (formulaDialog.getReturnValue() == JOptionPane.OK_OPTION) {
					valueTextField
							.setText(formulaDialog.update()
									.getContent());
				}
			}
		});

		// Built and filled even when not added, for the same reason as in initComponents: the
		// later methods use these fields unconditionally.
		rowHeightPane = new JPanel();
		if (isShowRowHeight) {
			northRightPane.add(rowHeightPane);
		}
		rowHeightPane.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 1));
		rowHeightSpinner = new JSpinner(new SpinnerNumberModel(0, 0,
				Integer.MAX_VALUE, 1));
		rowHeightPane.add(rowHeightSpinner);
		GUICoreUtils.setColumnForSpinner(rowHeightSpinner, 5);

		columnWidthPane = new JPanel();
		northRightPane.add(columnWidthPane);
		columnWidthPane.setLayout(new BorderLayout(2, 1));
		columnWidthSpinner = new JSpinner(new SpinnerNumberModel(0, 0,
				Integer.MAX_VALUE, 1));
		columnWidthPane.add(columnWidthSpinner, BorderLayout.WEST);
        JTextArea txt = new JTextArea();
        txt.setLineWrap(true);
        txt.setEditable(false);
        txt.setText(TXT_WIDTH_MESS);
        
		columnWidthPane.add(txt, BorderLayout.CENTER);
		GUICoreUtils.setColumnForSpinner(columnWidthSpinner, 5);

		pagePane = new JPanel();
		if (isShowPagePane) {
			northRightPane.add(pagePane);
		}
		pagePane.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 1));
		pageComboBox = new JComboBox(
				new String[] { Inter.getLocText("Utils-No_Pagination"),
						Inter.getLocText("CellWrite-Page_After_Row"),
						Inter.getLocText("CellWrite-Page_Before_Row"),
						Inter.getLocText("CellWrite-Page_After_Column"),
						Inter.getLocText("CellWrite-Page_Before_Column")

				});
		pagePane.add(pageComboBox);

		editPane = new JPanel();
		if (isShowEditPane) {
			northRightPane.add(editPane);
		}
		editPane.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 1));
		editComboBox = new JComboBox(new String[] {
				Inter.getLocText("Default"), Inter.getLocText("Yes"),
				Inter.getLocText("No") });
		editPane.add(editComboBox);

		fontStylesPluginPanel = new FontStylesPluginPanel();
		fontStylesPluginPanel.initComponents();
		northRightPane.add(fontStylesPluginPanel.getPluginComponent());

		JPanel centerPane = new JPanel();
		add(centerPane, BorderLayout.CENTER);
		centerPane.setLayout(LayoutFactory.createBorderLayout());

		DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
		if (designerFrame != null) {
			JReportInternalFrame reportFrame = DesignerHelper
					.getReportFrame(designerFrame);
			if (reportFrame != null) {
				ReportPane reportPane = reportFrame.getReportPane();
				Report report = reportPane.getReport();
				if (report instanceof WorkBook) {
					report = ((WorkBook) report).getSelectedReport();
				}
				this.report = report;
			}
		}
		liteConditionPane = new LiteConditionPane(report, false);
		centerPane.add(liteConditionPane, BorderLayout.CENTER);
	}

	/**
	 * Re-runs applyEnabled so that enabling the whole panel restores each editor to the state of
	 * its checkbox.
	 */
	public void setEnabled(boolean b) {
		super.setEnabled(b);
		applyEnabled();
	}

	/**
	 * Enables each editor panel, including all of its children through GUICoreUtils, exactly when
	 * its checkbox is ticked; when the panel itself is disabled this returns at once and leaves
	 * every editor's enabled state as it is.
	 */
	public void applyEnabled() {
		if (!isEnabled()) {
			return;
		}
		GUICoreUtils.setEnabled(foregroundPane, foregroundChangeCheckBox
				.isSelected());
		GUICoreUtils.setEnabled(backgroundPane, backgroundChangeCheckBox
				.isSelected());
		GUICoreUtils.setEnabled(valuePane, valueChangeCheckBox.isSelected());
		GUICoreUtils.setEnabled(rowHeightPane, rowHeightChangeCheckBox
				.isSelected());
		GUICoreUtils.setEnabled(columnWidthPane, columnWidthChangeCheckBox
				.isSelected());
		GUICoreUtils.setEnabled(pagePane, pageChangeCheckBox.isSelected());
		GUICoreUtils.setEnabled(editPane, editChangeCheckBox.isSelected());
		GUICoreUtils.setEnabled(fontStylesPluginPanel.getPluginComponent(),
				fontChangeCheckBox.isSelected());
	}

	/**
	 * Resets every control to an empty highlight: all checkboxes off, black foreground, white
	 * background, empty value, zero spinners, an empty ListCondition and the first entry of each
	 * combo box.
	 */
	public void reinitComponents() {
		foregroundChangeCheckBox.setSelected(false);
		backgroundChangeCheckBox.setSelected(false);
		valueChangeCheckBox.setSelected(false);
		rowHeightChangeCheckBox.setSelected(false);
		columnWidthChangeCheckBox.setSelected(false);
		foregroundColorPane.setColor(Color.black);
		fontChangeCheckBox.setSelected(false);
		backgroundPreviewPane.setBackgroundObject(ColorBackground
				.getInstance(Color.white));
		valueTextField.setText("");
		rowHeightSpinner.setValue(new Integer(0));
		columnWidthSpinner.setValue(new Integer(0));
		liteConditionPane.populate(new ListCondition());

		pageChangeCheckBox.setSelected(false);
		editChangeCheckBox.setSelected(false);
		rowHeightSpinner.setValue(new Integer(0));
		pageComboBox.setSelectedIndex(0);
		editComboBox.setSelectedIndex(0);
		foreScopeComboBox.setSelectedIndex(0);
		backScopeComboBox.setSelectedIndex(0);
	}

	/**
	 * Opens the background dialog on the preview's current background; the dialog's update result
	 * becomes the new preview and is what update later stores in the background action.
	 */
	ActionListener editBackgroundListener = new ActionListener() {
		public void actionPerformed(ActionEvent evt) {
			BackgroundDialog styleDialog = BackgroundDialog
					.showWindow(SwingUtilities
							.getWindowAncestor(CellHighlightPane.this));
			styleDialog
					.populate(backgroundPreviewPane.getBackgroundObject());
			styleDialog.setVisible(true);
			int returnValue = styleDialog.getReturnValue();
			// Same confirm convention as the formula dialog: only OK replaces the preview's
			// background.
			if (returnValue == JOptionPane.OK_OPTION) {
				backgroundPreviewPane.setBackgroundObject(styleDialog.update());
				backgroundPreviewPane.repaint();
			}
		}
	};

	/**
	 * Loads a style straight into the font editor without touching the font checkbox or any other
	 * control.
	 */
	public void populatefontStyle(Style style) {
		fontStylesPluginPanel.populate(style);
	}

	/**
	 * Loads a highlight into the controls. Only a DefaultHighlight is read; any other non-null
	 * highlight leaves the controls at their reset defaults, and defaultHighlight is not replaced.
	 */
	public void populate(Report rpt, Highlight highlight) {
		// A null highlight returns before anything changes, including the stored report.
		if (highlight == null) {
			return;
		}
		this.report = rpt;

		// Resetting first ensures that effects missing from the highlight end up unchecked instead
		// of keeping values from an earlier highlight.
		reinitComponents();
		if (highlight instanceof DefaultHighlight) {
			defaultHighlight = (DefaultHighlight) highlight;
			int size = defaultHighlight.actionCount();
			// Each action ticks its checkbox and loads its values; if two actions of the same kind
			// are present, the later one overwrites the earlier in the controls.
			for (int i = 0; i < size; i++) {
				HighlightAction action = defaultHighlight.getHighlightAction(i);
				if (action instanceof ForegroundHighlightAction) {
					foregroundChangeCheckBox.setSelected(true);
					foregroundColorPane
							.setColor(((ForegroundHighlightAction) action)
									.getForegroundColor());
					foreScopeComboBox
							.setSelectedIndex(((ForegroundHighlightAction) action)
									.getScope());
				} else if (action instanceof BackgroundHighlightAction) {
					backgroundChangeCheckBox.setSelected(true);
					backgroundPreviewPane
							.setBackgroundObject(((BackgroundHighlightAction) action)
									.getBackground());
					backScopeComboBox
							.setSelectedIndex(((BackgroundHighlightAction) action)
									.getScope());
				} else if (action instanceof ValueHighlightAction) {
					valueChangeCheckBox.setSelected(true);
					Object value = ((ValueHighlightAction) action).getValue();
					// Formula values show their content text, and other values show their toString
					// form.
					if (value instanceof Formula) {
						valueTextField.setText(((Formula) value).getContent());
					} else {
						valueTextField.setText(value.toString());
					}
				} else if (action instanceof RowHeightHighlightAction) {
					rowHeightChangeCheckBox.setSelected(true);
					rowHeightSpinner
							.setValue(new Integer(
									((RowHeightHighlightAction) action)
											.getRowHeight()));
				} else if (action instanceof ColWidthHighlightAction) {
					columnWidthChangeCheckBox.setSelected(true);
					columnWidthSpinner
							.setValue(new Integer(
									((ColWidthHighlightAction) action)
											.getColumnWidth()));
				} else if (action instanceof PageHighlightAction) {
					pageChangeCheckBox.setSelected(true);
					// Uses the stored page number directly as the list index, matching the item
					// order set up in the init method.
					pageComboBox
							.setSelectedIndex(((PageHighlightAction) action)
									.getPage());
				} else if (action instanceof CellEditableHighlightAction) {
					editChangeCheckBox.setSelected(true);
					editComboBox
							.setSelectedIndex(((CellEditableHighlightAction) action)
									.getEditableState());
				} else if (action instanceof FZFontHighlightAction) {
					fontChangeCheckBox.setSelected(true);
					FZFontHighlightAction act = (FZFontHighlightAction) action;
					FRFont font = act.getFRFont();
					if (Log.isDebugEnabled()) {
						StringBuffer txt = new StringBuffer();
						txt
								.append("")
								.append(font)
								.append("\tHorizontalAlignment=")
								.append(act.getAlignment());
						Log.logger.debug(txt.toString());
					}
					// Starts from the default style, applies the font only when one is set and
					// always applies the action's alignment; a null font therefore gives the
					// default font with the stored alignment.
					Style style = Style.getInstance();
					if (font != null) {
						style = style.deriveFRFont(font);
					}
					style = style.deriveHorizontalAlignment(act.getAlignment());
					fontStylesPluginPanel.populate(style);
				} else if (action instanceof FRFontHighlightAction) {
					fontChangeCheckBox.setSelected(true);
					FRFontHighlightAction act = (FRFontHighlightAction) action;
					FRFont font = act.getFRFont();
					if (Log.isDebugEnabled()) {
						StringBuffer txt = new StringBuffer();
						txt.append("").append(font);
						Log.logger.debug(txt.toString());
					}
					Style style = Style.getInstance();
					if (font != null) {
						style = style.deriveFRFont(font);
					}
					fontStylesPluginPanel.populate(style);
				}
			}
			// The condition is loaded after the actions, replacing the empty condition set by
			// reinitComponents.
			liteConditionPane.populate(defaultHighlight.getCondition());
		}
		// Brings the editors' enabled state in line with the checkboxes just set, since
		// setSelected does not fire the action listeners.
		applyEnabled();
	}

	/**
	 * Writes the controls back into the highlight given to the last populate; it does nothing
	 * until populate has received a DefaultHighlight.
	 */
	public void update() {
		if (defaultHighlight == null) {
			return;
		}
		// All existing actions are removed first, so an unticked effect is dropped from the
		// highlight; actions are then added in a fixed order: foreground, background, value, row
		// height, column width, page, editable, font.
		defaultHighlight.removeActions();
		if (foregroundChangeCheckBox.isSelected()) {
			defaultHighlight
					.addHighlightAction(new ForegroundHighlightAction(
							foregroundColorPane.getColor(), foreScopeComboBox
									.getSelectedIndex()));
		}
		if (backgroundChangeCheckBox.isSelected()) {
			defaultHighlight
					.addHighlightAction(new BackgroundHighlightAction(
							backgroundPreviewPane.getBackgroundObject(),
							backScopeComboBox.getSelectedIndex()));
		}
		if (valueChangeCheckBox.isSelected()) {
			String text = valueTextField.getText();
			// A leading "=" marks a formula and is stripped, e.g. "=SUM(A1)" is stored as
			// Formula("SUM(A1)"); any other text, including empty text, is stored as a plain
			// string value.
			if (text.startsWith("=")) {
				defaultHighlight.addHighlightAction(new ValueHighlightAction(
						new Formula(text.substring(1))));
			} else {
				defaultHighlight.addHighlightAction(new ValueHighlightAction(
						text));
			}
		}
		if (rowHeightChangeCheckBox.isSelected()) {
			// The cast holds because both spinner models were created with int values, so they
			// always hold Integer.
			defaultHighlight
					.addHighlightAction(new RowHeightHighlightAction(
							((Integer) rowHeightSpinner.getValue()).intValue()));
		}
		if (columnWidthChangeCheckBox.isSelected()) {
			defaultHighlight
					.addHighlightAction(new ColWidthHighlightAction(
							((Integer) columnWidthSpinner.getValue())
									.intValue()));
		}
		if (pageChangeCheckBox.isSelected()) {
			// Stores the selected list index as the page value, which populate reads back as an
			// index.
			defaultHighlight.addHighlightAction(new PageHighlightAction(
					pageComboBox.getSelectedIndex()));
		}
		if (editChangeCheckBox.isSelected()) {
			defaultHighlight
					.addHighlightAction(new CellEditableHighlightAction(
							editComboBox.getSelectedIndex()));
		}
		if (fontChangeCheckBox.isSelected()) {
			Style style = fontStylesPluginPanel.getStyle();
			FRFont font = null;
			if (style != null) {
				font = style.getFRFont();
			}
			if (Log.isDebugEnabled()) {
				StringBuffer txt = new StringBuffer();
				txt
						.append("")
						.append(font)
						.append("\tHorizontalAlignment=")
						.append(style.getHorizontalAlignment());
				Log.logger.debug(txt.toString());
			}
			// Font changes are always saved as an FZFontHighlightAction built with the editor's
			// font and 0, with its horizontal alignment copied from the editor's style.
			FZFontHighlightAction action = new FZFontHighlightAction(font, 0);
			action.setAlignment(style.getHorizontalAlignment());
			defaultHighlight.addHighlightAction(action);
		}

		// The condition is replaced on every update, whether or not any effect is ticked.
		defaultHighlight.setCondition(liteConditionPane.update());
	}

	public boolean isShowRowHeight() {
		return isShowRowHeight;
	}

	/**
	 * Takes effect only for an init method called after it; an already built layout is not
	 * changed.
	 */
	public void setShowRowHeight(boolean isShowRowHeight) {
		this.isShowRowHeight = isShowRowHeight;
	}

	public boolean isShowPagePane() {
		return isShowPagePane;
	}

	/**
	 * Same as the row-height flag: only the next init method call reads it.
	 */
	public void setShowPagePane(boolean isShowPagePane) {
		this.isShowPagePane = isShowPagePane;
	}

}
