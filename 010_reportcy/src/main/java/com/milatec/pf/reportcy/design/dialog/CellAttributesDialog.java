/*
 * Lets a user edit one report cell's attributes in a modal dialog. populate copies a CellElement's
 * name, CellGUIAttr flags, page-break flags and CellGroupAttr merge options into the form
 * controls, and update writes them back. Each constructor calls initComponents after super, so
 * every control exists before populate or update runs. showWindow picks the constructor from the
 * parent window type. The two vertical-merge radio buttons share a ButtonGroup with a hidden third
 * button, and a title checkbox uses that button to clear and disable both choices.
 */
package com.milatec.pf.reportcy.design.dialog;

import com.milatec.pf.reportcy.common.gui.CompTitledPane;
import com.milatec.pf.reportcy.common.gui.util.BuildPanelTools;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.design.locale.DesignInter;
import com.fr.base.GUIUtils;
import com.fr.base.Inter;
import com.fr.base.core.GUICoreUtils;
import com.fr.dialog.BaseDialog;
import com.fr.report.CellElement;
import com.fr.report.cellElement.CellGUIAttr;
import com.fr.report.cellElement.CellGroupAttr;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * <p>
 * Title: 修改CellElement的属性
 * </p>
 */
public class CellAttributesDialog extends BaseDialog {

	/**
	 * Opens the dialog under a new JFrame without calling populate, so every control keeps the
	 * initial state set in initComponents.
	 */
	public static void main(String[] arg) {
		CellAttributesDialog dialog = CellAttributesDialog.showWindow(new JFrame());
		dialog.show();
	}

	private static final long serialVersionUID = 9068572342308491561L; // 序列号
	private JTextField nameTextField; // 单元格名称的文本框
	/**
	 * Holds the Integer items 0, 1 and 2, shown as Default, Yes and No; the selected Integer is
	 * stored as the editable state.
	 */
	private JComboBox editableComboBox; // 单元格可编辑状态的下拉框
	/**
	 * The meaning is inverted: checked means hidden, because populate sets it to !isVisible() and
	 * update writes !isSelected().
	 */
	private JCheckBox visibleCheckBox; // 单元格是否隐藏的复选框
	private JCheckBox printContentCheckBox; // 单元格打印内容的复选框
	private JCheckBox printBackgorundCheckBox; // 单元格打印背景的复选框
	private JCheckBox printZeroValueCheckBox; // 单元格打印0的复选框
	private JCheckBox previewBorderCheckBox; /* 单元格预览边框的复选框 */
	private JCheckBox printBorderCheckBox;// 单元格打印边框的复选框
	private JTextField tooltipTextField;// 单元格提示的文本框
	private JCheckBox hideColCheckBox;// 单元格隐藏列的复选框
	private JCheckBox hideRowCheckBox; // 单元格隐藏行的复选框
	private JCheckBox pageAfterRowCheckBox;// 单元格行后分页的复选框
	private JCheckBox pageAfterColumnCheckBox;// 单元格列后分页的复选框
	private JCheckBox pageBeforeRowCheckBox;// 单元格行前分页的复选框
	private JCheckBox pageBeforeColumnCheckBox; // 单元格列前分页的复选框
	private JCheckBox repageCheckBox; // 单元格强制分页后复位页号的复选框
	private JCheckBox repeatCheckBox; // 单元格分页时重复内容的复选框
	// 合并属性
	private JRadioButton isSupressIfDuplicatedCheckBox; // 取消重复(垂直合并属性)
	private JRadioButton isSupressIfSameValueThenShowFirstCheckBox; // 相同行显示第一行的值(垂直合并属性)
	/**
	 * Never added to a panel, but it is in the same ButtonGroup as the two merge radio buttons, so
	 * selecting it deselects both visible choices.
	 */
	private final JRadioButton checkboxFixIndex = new JRadioButton(
	    "占位,和控制其他两个不选取,不在界面上展示");
	private JCheckBox mergeBlankExtraCellCheckBox;// 合并分组产生的多余空白单元格

	/**
	 * 返回一个对话框
	 * 
	 * @param window
	 * @return
	 */
	public static CellAttributesDialog showWindow(Window window) {
		// Any Window that is not a Frame is cast to Dialog, so another Window subtype causes a
		// ClassCastException.
		if (window instanceof Frame) {
			return new CellAttributesDialog((Frame) window);
		}
		return new CellAttributesDialog((Dialog) window);
	}

	/**
	 * 以Frame为父窗口实例化
	 * 
	 * @param frame
	 */
	protected CellAttributesDialog(Frame frame) {
		super(frame);
		// Field initializers such as checkboxFixIndex run after super returns, so the hidden
		// button exists before initComponents puts it in the ButtonGroup.
		initComponents();
	}

	/**
	 * 以Dialog为父窗口实例化
	 * 
	 * @param dialog
	 */
	protected CellAttributesDialog(Dialog dialog) {
		super(dialog);
		initComponents();
	}

	/**
	 * 对弹出界面进行初始化
	 */
	@Override
	protected void initComponents() {
		// The content pane is cast to JPanel, so the base dialog's content pane must be a JPanel.
		super.initComponents();
		JPanel defaultPane = (JPanel) getContentPane();

		JPanel northPane = new JPanel();
		defaultPane.add(northPane, BorderLayout.NORTH);
		// A vertical BoxLayout stacks the sections top to bottom: common, pagination, hide
		// column/row, content merge, then the merge-blank checkbox.
		northPane.setLayout(new BoxLayout(northPane, BoxLayout.Y_AXIS));

		/** 名字和可编辑属性的设置 **/
		JPanel commonPane = new JPanel();
		northPane.add(commonPane);
		commonPane.setLayout(new BoxLayout(commonPane, BoxLayout.Y_AXIS));
		commonPane.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("Common")));

		JPanel namePane = new JPanel();
		commonPane.add(namePane);
		namePane.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 2));
		namePane.add(new JLabel(Inter.getLocText("Name") + ":"));
		nameTextField = new JTextField(28);
		namePane.add(nameTextField);
		// Disabled so the name can't be typed here; update still writes back whatever populate put
		// in it, and a blank name becomes null.
		nameTextField.setEnabled(false);

		JPanel editablePane = new JPanel();
		commonPane.add(editablePane);
		editablePane.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 2));
		editablePane.add(new JLabel(Inter.getLocText("CellWrite-Editable") + ":"));
		editableComboBox = new JComboBox();
		editablePane.add(editableComboBox);
		// The items are Integers so that populate's new Integer(state) matches them by equals; for
		// a state outside 0 to 2, the non-editable combo keeps its previous selection.
		editableComboBox.addItem(new Integer(0));
		editableComboBox.addItem(new Integer(1));
		editableComboBox.addItem(new Integer(2));

		// 可编辑状态0/1/2分别显示为默认/是/否
		editableComboBox.setRenderer(new DefaultListCellRenderer() {
			private static final long serialVersionUID = 3770533856606398107L;

			public Component getListCellRendererComponent(
					JList list, Object value, int index,
					boolean isSelected, boolean cellHasFocus) {

				// The super call supplies the colours and the default text; only the values 0, 1
				// and 2 then get a localized label, and any other value shows its default text.
				super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

				if (value instanceof Integer) {
					int intValue = ((Integer) value).intValue();
					if (intValue == 0) {
						setText(Inter.getLocText("Default"));
					} else if (intValue == 1) {
						setText(Inter.getLocText("Yes"));
					} else if (intValue == 2) {
						setText(Inter.getLocText("No"));
					}
				}
				// Returns this renderer, a JLabel, after setting its text.
				return this;
			}
		});

		/** 单元格的相关属性设置 ***/
		JPanel checkboxPane = new JPanel();
		commonPane.add(checkboxPane);
		// Three rows of two columns hold exactly the six checkboxes added below, in row-major
		// order.
		checkboxPane.setLayout(new GridLayout(3, 2, 2, 2));

		visibleCheckBox = new JCheckBox(Inter.getLocText("CellWrite-Hide_Cell"));// 隐藏单元格
		visibleCheckBox.setMnemonic('D');
		checkboxPane.add(visibleCheckBox);

		printContentCheckBox = new JCheckBox(Inter.getLocText("CellWrite-Print_Content"));// 打印单元格的内容
		printContentCheckBox.setMnemonic('C');
		checkboxPane.add(printContentCheckBox);

		printBackgorundCheckBox = new JCheckBox(Inter.getLocText("CellWrite-Print_Background"));// 打印单元格背景
		printBackgorundCheckBox.setMnemonic('B');
		checkboxPane.add(printBackgorundCheckBox);

		printZeroValueCheckBox = new JCheckBox(Inter.getLocText("CellWrite-Print_Zero_Value"));// 单元格打印0
		printZeroValueCheckBox.setMnemonic('Z');
		checkboxPane.add(printZeroValueCheckBox);

		previewBorderCheckBox = new JCheckBox(Inter.getLocText("CellWrite-Preview_Border"));// 单元格预览边框
		previewBorderCheckBox.setMnemonic('P');
		checkboxPane.add(previewBorderCheckBox);

		printBorderCheckBox = new JCheckBox(Inter.getLocText("CellWrite-Print_Border"));// 单元格打印边框
		printBorderCheckBox.setMnemonic('O');
		checkboxPane.add(printBorderCheckBox);

		JPanel tooltipPane = new JPanel();
		commonPane.add(tooltipPane);
		tooltipPane.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 2));
		tooltipPane.add(new JLabel(Inter.getLocText("CellWrite-ToolTip") + ":"));
		tooltipTextField = new JTextField(28);
		tooltipPane.add(tooltipTextField);

		/** 单元格分页属性的设置 **/
		JPanel pagePane = new JPanel();
		northPane.add(pagePane);
		pagePane.setLayout(new BoxLayout(pagePane, BoxLayout.Y_AXIS));
		pagePane.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("Pagination")));

		JPanel breakPagePane = new JPanel();
		pagePane.add(breakPagePane);
		// The 2x2 grid places before-row and before-column in the first row, and after-row and
		// after-column in the second.
		breakPagePane.setLayout(new GridLayout(2, 2));

		pageBeforeRowCheckBox = new JCheckBox(Inter.getLocText("CellWrite-Page_Before_Row"));// 行前分页
		breakPagePane.add(GUICoreUtils.createFlowPane(pageBeforeRowCheckBox, FlowLayout.LEFT));
		pageBeforeColumnCheckBox = new JCheckBox(Inter.getLocText("CellWrite-Page_Before_Column"));// 列前分页
		breakPagePane.add(GUICoreUtils.createFlowPane(pageBeforeColumnCheckBox, FlowLayout.LEFT));
		pageAfterRowCheckBox = new JCheckBox(Inter.getLocText("CellWrite-Page_After_Row"));// 行后分页
		breakPagePane.add(GUICoreUtils.createFlowPane(pageAfterRowCheckBox, FlowLayout.LEFT));
		pageAfterColumnCheckBox = new JCheckBox(Inter.getLocText("CellWrite-Page_After_Column"));// 列后分页
		breakPagePane.add(GUICoreUtils.createFlowPane(pageAfterColumnCheckBox, FlowLayout.LEFT));

		repageCheckBox = new JCheckBox(Inter.getLocText("CellWrite-Reset_Page_Number_After_Force_Paging"));// 强制分页后复位页号
		pagePane.add(GUICoreUtils.createBorderPane(repageCheckBox, BorderLayout.NORTH));
		repeatCheckBox = new JCheckBox(Inter.getLocText("CellWrite-Repeat_Content_When_Paging"));// 分页时重复内容
		pagePane.add(GUICoreUtils.createBorderPane(repeatCheckBox, BorderLayout.NORTH));

		/** 隐藏列行的设置 **/
		JPanel hidePanel = new JPanel();
		northPane.add(hidePanel);
		hidePanel.setLayout(new GridLayout(1, 2));
		hidePanel.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("CellWrite-Hide_Column_Row")));
		hideColCheckBox = new JCheckBox(Inter.getLocText("CellWrite-Hide_Column_If_Null"), false);// 若列为空，则隐藏该列
		hidePanel.add(GUICoreUtils.createFlowPane(hideColCheckBox, FlowLayout.LEFT));
		hideRowCheckBox = new JCheckBox(Inter.getLocText("CellWrite-Hide_Row_If_Null"), false);// 若行为空，则隐藏该行
		hidePanel.add(GUICoreUtils.createFlowPane(hideRowCheckBox, FlowLayout.LEFT));

		/*
		 * 内容合并属性的设置
		 */
		northPane.add(getMuiltLineLevelCheckBox());
		// Added outside the titled merge pane, so the title checkbox's listener never disables it
		// and it is saved independently.
		mergeBlankExtraCellCheckBox = new JCheckBox(
		    Inter.getLocText("CellWrite-Merge_Extra_Blank_Cell(Used_in_Group_Report)"));// 合并掉分组时候产生的多余空白单元格
		mergeBlankExtraCellCheckBox.setMnemonic('M');
		northPane.add(GUICoreUtils.createFlowPane(mergeBlankExtraCellCheckBox, FlowLayout.LEFT));

		/** 各种控制选项 **/
		defaultPane.add(createControlButtonPane(), BorderLayout.SOUTH);
		setTitle(Inter.getLocText("Cell-Cell_Attributes"));
		// The dialog has a fixed 450x525 size and is modal, so showing it blocks the caller until
		// it closes; it is then centred on screen.
		setSize(450, 525);
		setModal(true);
		GUIUtils.centerWindow(this);
	}

	/**
	 * Created lazily by getContentAttributesMergerCheckBox during initComponents; populate reads
	 * this field directly, so initComponents must have run first.
	 */
	private JCheckBox contentAttributesMergerCheckBox = null;

	/** 内容合并属性面板 */
	private JComponent getMuiltLineLevelCheckBox() {
		// 以内容合并属性复选框作为边框标题
		CompTitledPane titlePane = new CompTitledPane(getContentAttributesMergerCheckBox());
		// Left-aligned row that holds the two visible radio buttons inside the titled pane.
		JPanel panelOneLine = new JPanel(new FlowLayout(FlowLayout.LEFT));
		// 合并层次
		isSupressIfDuplicatedCheckBox = new JRadioButton(
		    DesignInter.getLocText("CellOther-Suppress_If_Duplicated"));
		isSupressIfDuplicatedCheckBox.setMnemonic('R');// 取消重复行
		panelOneLine.add(isSupressIfDuplicatedCheckBox);
		// 隐藏行
		isSupressIfSameValueThenShowFirstCheckBox = new JRadioButton("相同行,显示第一行的值");
		panelOneLine.add(isSupressIfSameValueThenShowFirstCheckBox);

		// With three members, at most one of merge-duplicates and show-first-value can be
		// selected, and selecting the hidden third clears both.
		ButtonGroup buttonGroup = new ButtonGroup();
		buttonGroup.add(isSupressIfSameValueThenShowFirstCheckBox);
		buttonGroup.add(isSupressIfDuplicatedCheckBox);
		buttonGroup.add(checkboxFixIndex);
		// 加入
		titlePane.getContentPane().add(panelOneLine, BorderLayout.NORTH);
		return titlePane;
	}

	/** 以前的老方法，现在不用 */
	private JPanel getMuiltLineLevelCheckBoxB() {
		JRadioButton checkboxFixIndex = new JRadioButton("占位,和控制其他两个不选取,不在界面上展示");
		int column = 0;
		JPanel panel = new JPanel(new BorderLayout());
		JPanel tmp = new JPanel(new GridBagLayout());
		contentAttributesMergerCheckBox = new JCheckBox("内容合并属性");
		contentAttributesMergerCheckBox.setSelected(true);
		CompTitledPane titlePane = new CompTitledPane(
		    contentAttributesMergerCheckBox);

		contentAttributesMergerCheckBox.addItemListener(new ItemListener() {

			public void itemStateChanged(ItemEvent e) {
				final boolean is = contentAttributesMergerCheckBox.isSelected();
				if (Log.isDebugEnabled()) {
					StringBuffer txt = new StringBuffer();
					txt.append("").append(is);
					Log.logger.debug(txt.toString());
				}
				if (is) {
					isSupressIfDuplicatedCheckBox.setEnabled(true);
					isSupressIfSameValueThenShowFirstCheckBox.setEnabled(true);
				} else {
					checkboxFixIndex.setSelected(true);
					isSupressIfDuplicatedCheckBox.setEnabled(false);
					isSupressIfSameValueThenShowFirstCheckBox.setEnabled(false);
				}
			}
		});
		tmp.add(titlePane, BuildPanelTools.gbcColumnAdded(column++));

		JPanel panelOneLine = new JPanel();
		panelOneLine.setLayout(new BoxLayout(panelOneLine, BoxLayout.X_AXIS));

		isSupressIfDuplicatedCheckBox = new JRadioButton(
		    DesignInter.getLocText("CellOther-Suppress_If_Duplicated"));
		isSupressIfDuplicatedCheckBox.setMnemonic('R');// 取消重复行
		panelOneLine.add(GUICoreUtils.createFlowPane(isSupressIfDuplicatedCheckBox, FlowLayout.LEFT));

		isSupressIfSameValueThenShowFirstCheckBox = new JRadioButton("相同行,显示第一行的值");
		panelOneLine
		    .add(GUICoreUtils.createFlowPane(isSupressIfSameValueThenShowFirstCheckBox, FlowLayout.LEFT));

		ButtonGroup buttonGroup = new ButtonGroup();
		buttonGroup.add(isSupressIfSameValueThenShowFirstCheckBox);
		buttonGroup.add(isSupressIfDuplicatedCheckBox);
		buttonGroup.add(checkboxFixIndex);

		titlePane.getContentPane().add(panelOneLine, BorderLayout.NORTH);
		// 加入
		panel.add(tmp, BorderLayout.NORTH);
		return panel;
	}

	/**
	 * 填入单元格的各个值
	 * 
	 * @param cellElement
	 */
	public void populate(CellElement cellElement) {
		// A null cell is replaced by a blank element at (0,0), so the form shows default values;
		// that element is thrown away afterwards.
		if (cellElement == null) {
			cellElement = new CellElement(0, 0, "");// 以第一行第一列的空字符串
		}
		CellGUIAttr cellGUIAttr = cellElement.getCellGUIAttr();
		if (cellGUIAttr == null) {
			// Falls back to the shared default instance without attaching it to the cell; it is
			// only read here.
			cellGUIAttr = CellGUIAttr.DEFAULT_CELLGUIATTR;
		}

		// 把CellElement相应的属性填入窗体
		nameTextField.setText(cellElement.getName());
		// Boxes the state so that equals matches one of the Integer items added in initComponents.
		editableComboBox.setSelectedItem(new Integer(cellGUIAttr.getEditableState()));

		visibleCheckBox.setSelected(!cellGUIAttr.isVisible());
		printContentCheckBox.setSelected(cellGUIAttr.isPrintContent());
		printBackgorundCheckBox.setSelected(cellGUIAttr.isPrintBackground());
		printZeroValueCheckBox.setSelected(cellGUIAttr.isPrintZeroValue());
		previewBorderCheckBox.setSelected(cellGUIAttr.isPreviewBorder());
		printBorderCheckBox.setSelected(cellGUIAttr.isPrintBorder());
		tooltipTextField.setText(cellGUIAttr.getTooltipText());

		pageBeforeRowCheckBox.setSelected(cellElement.isPageBeforeRow());
		pageBeforeColumnCheckBox.setSelected(cellElement.isPageBeforeColumn());
		pageAfterRowCheckBox.setSelected(cellElement.isPageAfterRow());
		pageAfterColumnCheckBox.setSelected(cellElement.isPageAfterColumn());
		repageCheckBox.setSelected(cellElement.isRepage());
		repeatCheckBox.setSelected(cellElement.isRepeat());

		hideColCheckBox.setSelected(cellGUIAttr.isHideCol());
		hideRowCheckBox.setSelected(cellGUIAttr.isHideRow());

		CellGroupAttr cellGroupAttr = cellElement.getCellGroupAttr();
		if (cellGroupAttr == null) {
			cellGroupAttr = new CellGroupAttr();
			// populate changes the passed element by attaching a new CellGroupAttr when it has
			// none.
			cellElement.setCellGroupAttr(cellGroupAttr);
		}
		isSupressIfDuplicatedCheckBox.setSelected(cellGroupAttr.isMergeSameCellsVertically());
		// If both flags are true, this later call wins, because the ButtonGroup lets only one
		// button stay selected.
		isSupressIfSameValueThenShowFirstCheckBox.setSelected(cellGroupAttr.isHideSameCellVertically());
		// Independent of the radio group; afterwards the title checkbox is checked when either
		// vertical merge flag is set, which fires its listener only if its state changes.
		mergeBlankExtraCellCheckBox.setSelected(cellGroupAttr.isMergeExtraBlankCell());
		// 为有效合并属性赋值
		if (cellGroupAttr.isMergeSameCellsVertically() || cellGroupAttr.isHideSameCellVertically())
			contentAttributesMergerCheckBox.setSelected(true);
		else
			contentAttributesMergerCheckBox.setSelected(false);
	}

	/**
	 * 当改动属性后更新属性,这里是真正把界面属性存入CellElement的地方
	 * 
	 * @param cellElement
	 */
	public void update(CellElement cellElement) {
		// A null cell gets nothing written, unlike populate, which substitutes a blank cell.
		if (cellElement == null) {
			return;
		}

		CellGUIAttr cellGUIAttr = cellElement.getCellGUIAttr();
		if (cellGUIAttr == null) {
			// Unlike populate, a missing CellGUIAttr is created and attached here, so the setters
			// below always have a target.
			cellGUIAttr = new CellGUIAttr();
			cellElement.setCellGUIAttr(cellGUIAttr);
		}

		// The selected item is one of the Integers 0 to 2 added in initComponents.
		cellGUIAttr.setEditableState((Integer) editableComboBox.getSelectedItem());

		// Inverted back: a checked hide-cell box stores visible = false.
		cellGUIAttr.setVisible(!visibleCheckBox.isSelected());
		cellGUIAttr.setPrintContent(printContentCheckBox.isSelected());
		cellGUIAttr.setPrintBackground(printBackgorundCheckBox.isSelected());
		cellGUIAttr.setPrintZeroValue(printZeroValueCheckBox.isSelected());
		cellGUIAttr.setPreviewBorder(previewBorderCheckBox.isSelected());
		cellGUIAttr.setPrintBorder(printBorderCheckBox.isSelected());

		// Whitespace-only text is stored as null; other text is stored untrimmed, so " tip " keeps
		// its spaces.
		if (tooltipTextField.getText() != null && tooltipTextField.getText().trim().length() > 0) {
			cellGUIAttr.setTooltipText(tooltipTextField.getText());
		} else {
			cellGUIAttr.setTooltipText(null);
		}

		// Same rule as the tooltip: a blank name clears the cell's name to null.
		if (nameTextField.getText() != null && nameTextField.getText().trim().length() > 0) {
			cellElement.setName(nameTextField.getText());
		} else {
			cellElement.setName(null);
		}

		cellElement.setPageBeforeRow(pageBeforeRowCheckBox.isSelected());
		cellElement.setPageBeforeColumn(pageBeforeColumnCheckBox.isSelected());
		cellElement.setPageAfterRow(pageAfterRowCheckBox.isSelected());
		cellElement.setPageAfterColumn(pageAfterColumnCheckBox.isSelected());
		cellElement.setRepage(repageCheckBox.isSelected());
		cellElement.setRepeat(repeatCheckBox.isSelected());

		cellGUIAttr.setHideCol(hideColCheckBox.isSelected());
		cellGUIAttr.setHideRow(hideRowCheckBox.isSelected());
		// A new CellGroupAttr replaces the cell's existing one, so any group setting not set below
		// takes the no-arg constructor's default.
		CellGroupAttr cellGroupAttr = new CellGroupAttr();
		cellGroupAttr.setMergeExtraBlankCell(mergeBlankExtraCellCheckBox.isSelected());
		// When the title checkbox is unchecked, the hidden button is selected, so both merge flags
		// are saved as false.
		cellGroupAttr.setMergeSameCellsVertically(isSupressIfDuplicatedCheckBox.isSelected());
		cellGroupAttr.setHideSameCellVertically(isSupressIfSameValueThenShowFirstCheckBox.isSelected());
		cellElement.setCellGroupAttr(cellGroupAttr);
	}

	/**
	 * Creates the title checkbox once; it is first called in getMuiltLineLevelCheckBox, before the
	 * radio buttons exist, which is fine because the listener runs only on later clicks.
	 */
	private JCheckBox getContentAttributesMergerCheckBox() {
		if (contentAttributesMergerCheckBox == null) {
			contentAttributesMergerCheckBox = new JCheckBox("内容合并属性");
			// Selected before the listener is added, so no event fires here and the radio buttons
			// start enabled.
			contentAttributesMergerCheckBox.setSelected(true); // 设置默认选中
			contentAttributesMergerCheckBox.addItemListener(new ItemListener() {
				@Override
				public void itemStateChanged(ItemEvent e) {
					final boolean is = contentAttributesMergerCheckBox.isSelected();
					// When debug logging is on, logs the new checked state as text.
					if (Log.isDebugEnabled()) {
						StringBuffer txt = new StringBuffer();
						txt.append("").append(is);
						Log.logger.debug(txt.toString());
					}
					if (is) {
						isSupressIfDuplicatedCheckBox.setEnabled(true);
						isSupressIfSameValueThenShowFirstCheckBox.setEnabled(true);
					} else {
						// Selects the hidden button before disabling the radio buttons, so neither
						// stays selected and update saves both as false.
						checkboxFixIndex.setSelected(true);
						isSupressIfDuplicatedCheckBox.setEnabled(false);
						isSupressIfSameValueThenShowFirstCheckBox.setEnabled(false);
					}
				}
			});
		}
		return contentAttributesMergerCheckBox;
	}

}
