/*
 * Shows a JTable property sheet for whatever is selected in a ReportPane. populate sorts the
 * selection into one of three kinds: a float element, a cell holding a DSColumn, or any other
 * cell. It rebuilds the rows through PropTableModel only when that kind changes, then copies the
 * cell's Style and expand settings into each TableAttribute editor. Edits flow back through the
 * property-change listeners attached when each row is created. Renderers and editors are picked by
 * column class: JLabel columns open and close groups through closedGroupList, and JComponent
 * columns look up their row's TableAttribute in visibleAttributeMap by row index.
 */
package com.milatec.pf.reportcy.common.gui.basicpanel.properties;

import com.milatec.pf.reportcy.common.gui.basicpanel.properties.event.BackgroundPropListener;
import com.milatec.pf.reportcy.common.gui.basicpanel.properties.event.CellExpandDirectionPropListener;
import com.milatec.pf.reportcy.common.gui.basicpanel.properties.event.CellExpandLeftParentPropListener;
import com.milatec.pf.reportcy.common.gui.basicpanel.properties.event.CellExpandUpParentPropListener;
import com.milatec.pf.reportcy.common.gui.basicpanel.properties.event.FRFontPropListener;
import com.milatec.pf.reportcy.common.gui.basicpanel.properties.event.FormatPropListener;
import com.milatec.pf.reportcy.common.gui.basicpanel.properties.event.LinearDSColumnListener;
import com.milatec.pf.reportcy.common.gui.basicpanel.properties.event.TextStyleListener;
import com.milatec.pf.reportcy.common.util.ReportTools;
import com.fr.base.Style;
import com.fr.base.background.Background;
import com.fr.base.core.StyleUtils;
import com.fr.base.core.util.ListMap;
import com.fr.cell.CellSelection;
import com.fr.cell.ReportPane;
import com.fr.cell.core.LayoutFactory;
import com.fr.dialog.core.BackgroundPreviewLabel;
import com.fr.report.CellElement;
import com.fr.report.FloatElement;
import com.fr.report.Report;
import com.fr.report.WorkBook;
import com.fr.report.WorkSheet;
import com.fr.report.cellElement.CellExpandAttr;
import com.fr.report.painter.core.DSColumn;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.WindowEvent;
import java.text.Format;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public class PropertiesPane extends JPanel {

	/**
	 * Values of elementType. INITIAL means no rows are built, so the next populate rebuilds them
	 * whatever it finds.
	 */
	public static final int DS_CELLELEMENT = 3;
	public static final int NO_DS_CELLELEMNENT = 1;
	public static final int FLOAT_CELLELEMENT = 2;
	public static final int INITIAL = -1;
	// 属性组和树形属性值关系Map——<「类别」属性，类别所有属性>
	protected Map groupAttributeMap = new ListMap();
	// 需要隐藏展开'+'号的组属性集合
	protected List closedGroupList = new ArrayList();
	// 需要显示在表格中的属性集合
	protected List groupTableAttributeList = new ArrayList();
	// 需要显示的属性索引值和TableAttribute映射Map——<index, tableAttribute>
	protected HashMap visibleAttributeMap = new HashMap();
	// 表示展开或折叠状态的图标
	protected static final Icon plus_icon = UIManager.getIcon("Tree.collapsedIcon");
	protected static final Icon minus_icon = UIManager.getIcon("Tree.expandedIcon");
	protected static final Icon treeLineIcon = new TreeLineIcon();
	// TreeTable的JTable
	protected JTable basicTable;
	// 属性表的Model
	protected PropTableModel propTableModel;
	// 属性面板图标的分离条的尺寸
	protected static final Dimension labelSepDimension1 = new Dimension(17, 16);
	/**
	 * 当前的元素类型,运行时动态的决定
	 */
	protected int elementType = INITIAL;
	protected ReportPane reportPane;
	protected Report report;
	protected TableAttribute formatTableAttribute; 
	protected TableAttribute alignmentTableAttribute;// "对齐"属性
	protected TableAttribute textStyleTableAttribute; // 文本控制（自动换行，单行显示，单行显示（调整字体）
	protected TableAttribute fontTableAttribute;
	protected TableAttribute backgroundTableAttribute; // "背景属性"
	protected TableAttribute directionAttr;
	protected TableAttribute leftParentColumnRowAttr;
	protected TableAttribute upParentColumnRowAttr; 
	protected TableAttribute SettingDataAttr;
	/**
	 * Standalone demo: builds the pane, loads a report through ReportTools, populates the pane
	 * from that report's pane and shows it in a centred frame that exits the JVM on close.
	 */
	public static void main(String[] args) throws Exception {
		PropertiesPane applet = new PropertiesPane();

		JFrame frame = new JFrame() {
			private static final long serialVersionUID = -5789803255816054121L;

			protected void processWindowEvent(WindowEvent e) {
				super.processWindowEvent(e);
				if (e.getID() == WindowEvent.WINDOW_CLOSING) {
					System.exit(0);
				}
			}

			// Window events are enabled here, and setTitle runs before the frame is shown, so
			// processWindowEvent receives WINDOW_CLOSING.
			public synchronized void setTitle(String title) {
				super.setTitle(title);
				enableEvents(AWTEvent.WINDOW_EVENT_MASK);
			}
		};
		frame.setTitle("");
		frame.getContentPane().setLayout(new BorderLayout());
		frame.getContentPane().add(applet, BorderLayout.NORTH);
		frame.setSize(500, 546);
		Report report = ReportTools.readReportByID("D76F72");
		ReportPane reportPane = ReportTools.createReprotPane(report).getReportPane();
		applet.populate(reportPane);
		// 把窗体放在屏幕中间.
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		// For example, a 1280x1024 screen and this 500x546 frame give a location of (390, 239).
		frame.setLocation((d.width - frame.getSize().width) / 2, (d.height - frame.getSize().height) / 2);
		frame.setVisible(true);
	}

	public PropertiesPane() {
		super();
		setLayout(LayoutFactory.createBorderLayout());
		// The model receives this pane, and propTableModel is read back from the table so that
		// both refer to the same model instance.
		basicTable = new JTable(new PropTableModel(this));
		propTableModel = (PropTableModel)basicTable.getModel();
		basicTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		basicTable.setRowSelectionAllowed(false);
		JScrollPane basicScrollPane = new JScrollPane(basicTable);
		add(basicScrollPane, BorderLayout.CENTER);

		// JTable picks default renderers and editors by the column class the model reports. JLabel
		// columns get the group-label pair and JComponent columns get the value pair.
		basicTable.setDefaultRenderer(JLabel.class,
				new LabelTableCellRenderer(this));
		basicTable.setDefaultEditor(JLabel.class,
				new LabelTableCellEditor(this));

		basicTable.setDefaultRenderer(JComponent.class,
				new ValueCellRenderer());
		basicTable.setDefaultEditor(JComponent.class,
				new ValueTableCellEditor(this));
		
	}

	public ReportPane getReportPane() {
		return reportPane;
	}

	public void setReportPane(ReportPane reportPane) {
		this.reportPane = reportPane;
	}

	/**
	 * Adds rows in display order: format, alignment, text control, font and background. For
	 * WorkSheet or WorkBook reports it also adds the left and up parent rows, plus direction and
	 * data-setting rows only for DS cells. Each row gets the listener that writes its edits back.
	 */
	protected void intialCellElement(CellElement cellElement) {

		formatTableAttribute = new TableAttribute("格式", 8);
		formatTableAttribute.addPropertyChangeListener(new FormatPropListener(this));
		propTableModel.addSheetProperty(formatTableAttribute);
		// 对齐
		alignmentTableAttribute = new AlignmentTableAttribute("对齐",this);
		propTableModel.addSheetProperty(alignmentTableAttribute);
		// 文本控制（自动换行，单行显示，单行显示（调整字体）
		textStyleTableAttribute = new TableAttribute("文本控制", 5);
		textStyleTableAttribute.addPropertyChangeListener(new TextStyleListener(this));
		propTableModel.addSheetProperty(textStyleTableAttribute);
		// Tag values 0 to 2 match the Integer that populate passes from style.getTextStyle().
		textStyleTableAttribute.getTagList().add(new Tag(new Integer(0), "自动换行"));
		textStyleTableAttribute.getTagList().add(new Tag(new Integer(1), "单行显示"));
		textStyleTableAttribute.getTagList().add(new Tag(new Integer(2), "单行显示(调整字体)"));

		// 字体
		fontTableAttribute = new FontTableAttribute("字体", basicTable, this);
		fontTableAttribute.addPropertyChangeListener(new FRFontPropListener(this));
		propTableModel.addSheetProperty(fontTableAttribute);

		// 背景
		backgroundTableAttribute = new TableAttribute("背景", 10);
		backgroundTableAttribute.addPropertyChangeListener(new BackgroundPropListener(this));
		propTableModel.addSheetProperty(backgroundTableAttribute);

		// 单元格扩展属性
		if (this.report instanceof WorkSheet || this.report instanceof WorkBook) {

			// Outside the DS case directionAttr and SettingDataAttr are not rebuilt, and populate
			// reads them only when elementType is DS_CELLELEMENT.
			if (elementType == DS_CELLELEMENT) {
				directionAttr = new TableAttribute("扩展方向", 5);
				// Tags are listed in the order 2, 0, 1. The Integer each one carries is what
				// matches cellExpandAttr.getDirection(), not its position in the list.
				directionAttr.getTagList().add(new Tag(new Integer(2), "不扩展"));
				directionAttr.getTagList().add(new Tag(new Integer(0), "从上向下"));
				directionAttr.getTagList().add(new Tag(new Integer(1), "从左向右"));
				directionAttr.addPropertyChangeListener(new CellExpandDirectionPropListener(this));
				propTableModel.addSheetProperty(directionAttr);
			}

			leftParentColumnRowAttr = new TableAttribute("左父格", 13);
			leftParentColumnRowAttr.addPropertyChangeListener(new CellExpandLeftParentPropListener(this));
			propTableModel.addSheetProperty(leftParentColumnRowAttr);
			upParentColumnRowAttr = new TableAttribute("上父格", 13);
			upParentColumnRowAttr.addPropertyChangeListener(new CellExpandUpParentPropListener(this));
			propTableModel.addSheetProperty(upParentColumnRowAttr);
			if (elementType == DS_CELLELEMENT) {
				SettingDataAttr = new TableAttribute("设置数据", 15);
				SettingDataAttr.addPropertyChangeListener(new LinearDSColumnListener(this));
				propTableModel.addSheetProperty(SettingDataAttr);

			}
		}

	}

	public void initialFloatElement() {

	}

	/**
	 * Clears every row and resets the type, so the next populate with a non-null pane builds the
	 * rows again.
	 */
	public void backToInitialState() {
		this.elementType = INITIAL;
		this.propTableModel.removeAllSheetPorperty();
	}

	/**
	 * 根据ReportPane重新填充整个表格需要显示的属性,用于在ReportPane状态变化后更新表格。常规流程是当需要改变属性面板的状态时，
	 * 先更新该ReportPane，然后再调用该方法。
	 */
	public void populate(ReportPane curRportPane) {
		this.reportPane = curRportPane;
		// A null pane empties the table and returns before the repaint.
		if (this.reportPane == null) {
			this.backToInitialState();
			return;
		}
		this.report = reportPane.getReport();
		// 根据ReportPane的状态决定属性列表集
		FloatElement selectedFloatElement = this.reportPane.getSelectedFloatElement();
		// A float element only clears the rows when the type changes. initialFloatElement adds
		// none, and the value filling below sits in the cell branch, so float selections show an
		// empty table.
		if (selectedFloatElement != null) {
			if (this.elementType != FLOAT_CELLELEMENT) {
				this.elementType = FLOAT_CELLELEMENT;
				this.propTableModel.removeAllSheetPorperty();
				this.initialFloatElement();
			}
		} else {
			CellSelection cellSelection = this.reportPane.getCellSelection();
			if (cellSelection == null) {
				// With no selection a default CellSelection(0, 0, 1, 1) is used, so the edit
				// column and row can still be read.
				cellSelection = new CellSelection(0, 0, 1, 1);
			}
			CellElement cellElement = this.report.getCellElement(cellSelection.getEditColumn(), cellSelection.getEditRow());
			if (cellElement == null) {
				// An empty cell gets a temporary CellElement with an empty value. It is only read
				// for its style and expand settings here.
				cellElement = new CellElement(cellSelection.getEditColumn(), cellSelection.getEditRow(), "");
			}
			int newCellElmentType = INITIAL;
			// Example: moving from a cell holding a DSColumn to a plain text cell changes the type
			// from 3 to 1. That rebuilds the rows and drops the direction and data-setting rows.
			if (cellElement.getValue()!=null && cellElement.getValue() instanceof DSColumn) {
				newCellElmentType = DS_CELLELEMENT;
			} else {
				newCellElmentType = NO_DS_CELLELEMNENT;
			}
			
			// When the type is unchanged the rows and editors stay, and only their values are
			// refreshed below.
			if (this.elementType != newCellElmentType) {
				this.elementType = newCellElmentType;
				this.propTableModel.removeAllSheetPorperty();
				this.intialCellElement(cellElement);
			}
		//初始化属性表的值
		Style style = cellElement.getStyle();
		formatTableAttribute.setEditorValue(formatTableAttribute.getEditor(),style.getFormat(),false);
		// Sub-attribute 0 of the alignment row holds the horizontal alignment and sub-attribute 1
		// the vertical alignment.
		TableAttribute horAlignment =alignmentTableAttribute.getSubTableAttribute(0); 
		horAlignment.setEditorValue(horAlignment.getEditor(), new Integer(style.getHorizontalAlignment()),false);
		TableAttribute verAlignment =alignmentTableAttribute.getSubTableAttribute(1); 
		verAlignment.setEditorValue(verAlignment.getEditor(), new Integer(style.getVerticalAlignment()),false);
		textStyleTableAttribute.setEditorValue(textStyleTableAttribute.getEditor(), new Integer(style.getTextStyle()),false);
		((FontTableAttribute)fontTableAttribute).populate(style.getFRFont());
		backgroundTableAttribute.setEditorValue(backgroundTableAttribute.getEditor(), style.getBackground(), false);
		
		if (this.report instanceof WorkSheet || this.report instanceof WorkBook) {				
				// A cell without a CellExpandAttr returns here, leaving the parent rows with their
				// earlier values and skipping the repaint.
				if (cellElement == null || cellElement.getCellExpandAttr() == null)
					return;
				CellExpandAttr cellExpandAttr = cellElement.getCellExpandAttr();
				if (elementType == DS_CELLELEMENT) {				
					directionAttr.setEditorValue(directionAttr.getEditor(), new Integer(cellExpandAttr.getDirection()),false);
				}
				// This local shadows the field of the same name. It bundles the default flag and
				// the parent column-row into one value for the editor.
				ParentColumnRowAttr leftParentColumnRowAttr = new ParentColumnRowAttr();
				leftParentColumnRowAttr.setParentDefault(cellExpandAttr.isLeftParentDefault());
				leftParentColumnRowAttr.setParentColumnRow(cellExpandAttr.getLeftParentColumnRow());
				this.leftParentColumnRowAttr.setEditorValue(this.leftParentColumnRowAttr.getEditor(), leftParentColumnRowAttr,false);
				ParentColumnRowAttr upParentColumnRowAttr = new ParentColumnRowAttr();
				upParentColumnRowAttr.setParentDefault(cellExpandAttr.isUpParentDefault());
				upParentColumnRowAttr.setParentColumnRow(cellExpandAttr.getUpParentColumnRow());
				this.upParentColumnRowAttr.setEditorValue(this.upParentColumnRowAttr.getEditor(), upParentColumnRowAttr,false);
				if (elementType == DS_CELLELEMENT) {		
					SettingDataAttr.setEditorValue(SettingDataAttr.getEditor(), cellElement, false);
				}		
		}
		
		}
		// Asks Swing to repaint the table within 10 milliseconds so the refreshed editor values
		// appear.
		basicTable.repaint(10);
	}

	public PropTableModel getPropTableModel() {
		return propTableModel;
	}

	/**
	 * Table的属性的值Editor
	 * 
	 */
	static class ValueTableCellEditor extends AbstractCellEditor implements TableCellEditor {
		private final PropertiesPane propertiesPane;
		TableAttribute tableAttribute;
		JComponent component;

		ValueTableCellEditor(PropertiesPane propertiesPane) {
			this.propertiesPane = propertiesPane;
			component = null;
		}

		/**
		 * Returns the row's own editor component rather than a shared one. The row index must have
		 * an entry in visibleAttributeMap, or tableAttribute is null and the next line throws.
		 */
		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
			tableAttribute = (TableAttribute)propertiesPane.visibleAttributeMap.get(new Integer(row));
			component = tableAttribute.getEditor();

			return component;
		}

		/**
		 * Makes the editor opaque when editing starts and always allows the cell to be selected.
		 */
		public boolean shouldSelectCell(EventObject anEvent) {
			component.setOpaque(true);
			return true;
		}

		public Object getCellEditorValue() {
			// Converts the editor's state through the same TableAttribute, so each row decides
			// what value the table stores.
			return tableAttribute.getEditorDisplayValue(component);
		}

	}

	/**
	 * table中的显示值的Renderer
	 * 
	 */
	class ValueCellRenderer implements TableCellRenderer {

		private JLabel label;
		private JCheckBox checkBox;
		private ColorViewLabel colorViewPane;
		private BackgroundPreviewLabel backgroundPreviewPane;

		/**
		 * Picks a component by the value's type: a background preview, a check box for Boolean, a
		 * colour label for Color, and a text label otherwise. Each component is created on first
		 * use and reused, so every call resets what it shows.
		 */
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

			if (value instanceof Background) {
				if (backgroundPreviewPane == null) {
					backgroundPreviewPane = new BackgroundPreviewLabel();
				}
				backgroundPreviewPane.setBackgroundObject((Background)value);
				return backgroundPreviewPane;

			} else if (value instanceof Boolean) {
				if (checkBox == null) {
					checkBox = new JCheckBox();
					checkBox.setOpaque(false);
					checkBox.setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 0));
				}

				checkBox.setSelected(((Boolean)value).booleanValue());
				return checkBox;

			} else if (value instanceof Color) {
				if (colorViewPane == null) {
					colorViewPane = new ColorViewLabel();
				}
				colorViewPane.updateColor((Color)value);
				return colorViewPane;

			} else {

				if (label == null) {
					label = new JLabel();
					label.setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 0));
				}
				if (value != null) {
					if (value instanceof Format) {

						// A Format is shown as its pattern string, not through toString.
						label.setText(StyleUtils.formatToPattern((Format)value));

					} else {
						label.setText("" + value);
					}
				} else {
					label.setText("");
				}

				return label;
			}
		}
	}

	/**
	 * JLabel的Editor
	 * 
	 */
	static class LabelTableCellEditor extends AbstractCellEditor implements TableCellEditor {
		private final PropertiesPane propertiesPane;
		private JLabel label;

		LabelTableCellEditor(PropertiesPane propertiesPane) {
			this.propertiesPane = propertiesPane;
		}

		public Component getTableCellEditorComponent(JTable table,

		Object value, boolean isSelected, int row, int column) {

			// In label columns the cell value is the JLabel component itself, so the editor
			// returns it unchanged.
			label = (JLabel)value;
			
			return label;
		}

		public boolean shouldSelectCell(EventObject anEvent) {
			// Child 1 of the label carries the group icon. Its name is the key in closedGroupList,
			// and only plus or minus icons make the click a toggle.
			JLabel gLabel = (JLabel)label.getComponent(1);
			if ((gLabel.getIcon() != null) && ((gLabel.getIcon() == minus_icon) || (gLabel.getIcon() == plus_icon))) {
				if (propertiesPane.closedGroupList.contains(gLabel.getName())) {
					// 展开
					gLabel.setIcon(minus_icon);
					propertiesPane.closedGroupList.remove(gLabel.getName());

				} else {
					// 收缩
					gLabel.setIcon(plus_icon);
					propertiesPane.closedGroupList.add(gLabel.getName());
				}
				((AbstractTableModel)propertiesPane.basicTable.getModel()).fireTableDataChanged();
			}
			return true;
		}

		public Object getCellEditorValue() {
			// Label cells hold no editable value, so null is returned.
			return null;
		}
	}

	/**
	 * JLabel的Renderer
	 * 
	 */
	static class LabelTableCellRenderer extends JPanel implements TableCellRenderer {
		private final PropertiesPane propertiesPane;

		LabelTableCellRenderer(PropertiesPane propertiesPane) {
			this.propertiesPane = propertiesPane;
		}


		/**
		 * The value is the row's own component, so the focus border is set directly on it and
		 * cleared again when the cell loses focus.
		 */
		public Component getTableCellRendererComponent(JTable table,
		
		Object value, boolean isSelected, boolean hasFocus, int row,
		
		int column) {

		
		if (hasFocus) {
			((JComponent)value).setBorder(UIManager
			
			.getBorder("Table.focusCellHighlightBorder"));

		
		} else {
			((JComponent)value).setBorder(null);
		}
		
		return (Component)value;
		}
		}
}
