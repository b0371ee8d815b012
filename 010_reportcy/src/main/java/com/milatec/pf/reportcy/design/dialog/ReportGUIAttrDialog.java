/*
 * Modal dialog for a report's GUI attributes: whether it is editable, whether a sheet recalculates
 * automatically, and the cursor move directions for Tab and Enter. initComponents builds two check
 * boxes and two combo boxes of direction codes, and each combo box gets a renderer that shows a
 * localized word in place of the number. populate copies values from a Report into the controls
 * and update writes them back. Both take the editable flag and the directions from the report
 * passed in, but for a workbook they read or write the auto-recalculate flag on its selected
 * sheet.
 */
package com.milatec.pf.reportcy.design.dialog;

import com.milatec.pf.reportcy.common.gui.util.BuildPanelTools;
import com.milatec.pf.reportcy.design.locale.DesignInter;
import com.fr.dialog.BaseDialog;
import com.fr.report.LinearReport;
import com.fr.report.Report;
import com.fr.report.ReportGUIAttr;
import com.fr.report.WorkBook;
import com.fr.report.WorkSheet;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;

/**
 * 报表的GUIAttribute的对话框
 */
public class ReportGUIAttrDialog extends BaseDialog {

    /**
     * A Window that is not a Frame is cast to Dialog, so any other owner type throws
     * ClassCastException here.
     */
    public static ReportGUIAttrDialog showWindow(Window window) {
        if (window instanceof Frame) {
            return new ReportGUIAttrDialog((Frame) window);
        } else {
            return new ReportGUIAttrDialog((Dialog) window);
        }
    }

	protected ReportGUIAttrDialog(Frame frame) {
		super(frame);
		initComponents();
	}

	protected ReportGUIAttrDialog(Dialog dialog) {
		super(dialog);
		initComponents();
	}

	protected void initComponents() {
		super.initComponents();
		JPanel defaultPane = (JPanel) getContentPane();
		defaultPane.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
		JPanel northPane = new JPanel();
		northPane.setBorder(BorderFactory.createTitledBorder(DesignInter.getLocText("ReportGUI-Report_GUI_Attributes")));
		defaultPane.add(northPane, BorderLayout.NORTH);
		// Zero rows means a single column that grows with each added panel, so the four option
		// rows stack top to bottom.
		northPane.setLayout(new GridLayout(0, 1, 4, 2));

		JPanel editablePane = new JPanel(new FlowLayout(FlowLayout.LEFT));
		northPane.add(editablePane);
		editableCheckBox = new JCheckBox(DesignInter.getLocText("ReportGUI-Is_editable"));
		editablePane.add(editableCheckBox);

        JPanel autoRecalcaculatePane = new JPanel(new FlowLayout(FlowLayout.LEFT));
        northPane.add(autoRecalcaculatePane);
        autoRecalcaculateCheckBox = new JCheckBox(DesignInter.getLocText("ReportGUI-Is_auto_recalculate"));
        autoRecalcaculatePane.add(autoRecalcaculateCheckBox);

		// Move direction codes: 0 default, 1 up, 2 left, 3 down, 4 right
		JPanel tabMoveDirectionPane = new JPanel(new FlowLayout(FlowLayout.LEFT));
		northPane.add(tabMoveDirectionPane);
		tabMoveDirectionComboBox = new JComboBox();
        // Items are Integer codes, not strings. The first one added, 0, becomes the initial
        // selection, and update casts the selected item back to Integer, so only Integer items may
        // go in.
        tabMoveDirectionComboBox.addItem(new Integer(0));
        tabMoveDirectionComboBox.addItem(new Integer(2));
        tabMoveDirectionComboBox.addItem(new Integer(4));
        tabMoveDirectionComboBox.addItem(new Integer(1));
        tabMoveDirectionComboBox.addItem(new Integer(3));
		tabMoveDirectionComboBox.setRenderer(new DefaultListCellRenderer() {
			public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
				// The super call sets colours, border and a text from toString, and the branches
				// below replace only that text. A value outside 0 to 4, or a non-Integer,
				// therefore shows as its plain string.
				super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
				if (value instanceof Integer) {
                    int intValue = ((Integer) value).intValue();
                    if (intValue == 0) {
                        setText(DesignInter.getLocText("Default"));
                    } else if (intValue == 2) {
                        setText(DesignInter.getLocText("Left"));
                    } else if (intValue == 4) {
                        setText(DesignInter.getLocText("Right"));
                    } else if (intValue == 1) {
                        setText(DesignInter.getLocText("Up"));
                    } else if (intValue == 3) {
                        setText(DesignInter.getLocText("Down"));
                    }
				}
				return this;
			}
		});
		tabMoveDirectionPane.add(new JLabel(DesignInter.getLocText("ReprotGUI-Tab_move_direction") + ":"));
		tabMoveDirectionPane.add(tabMoveDirectionComboBox);

		JPanel enterMoveDirectionPane = new JPanel(new FlowLayout(FlowLayout.LEFT));
		northPane.add(enterMoveDirectionPane);
		enterMoveDirectionComboBox = new JComboBox();
        // Same codes as the Tab list but in a different display order: Default, Up, Down, Left,
        // Right.
        enterMoveDirectionComboBox.addItem(new Integer(0));
        enterMoveDirectionComboBox.addItem(new Integer(1));
        enterMoveDirectionComboBox.addItem(new Integer(3));
        enterMoveDirectionComboBox.addItem(new Integer(2));
        enterMoveDirectionComboBox.addItem(new Integer(4));
		enterMoveDirectionComboBox.setRenderer(new DefaultListCellRenderer() {
			public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
				super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
				if (value instanceof Integer) {
                    int intValue = ((Integer) value).intValue();
                    if (intValue == 0) {
                        setText(DesignInter.getLocText("Default"));
                    } else if (intValue == 1) {
                        setText(DesignInter.getLocText("Up"));
                    } else if (intValue == 3) {
                        setText(DesignInter.getLocText("Down"));
                    } else if (intValue == 2) {
                        setText(DesignInter.getLocText("Left"));
                    } else if (intValue == 4) {
                        setText(DesignInter.getLocText("Right"));
                    }
				}
				return this;
			}
		});
		enterMoveDirectionPane.add(new JLabel(DesignInter.getLocText("ReportGUI-Enter_move_direction") + ":"));
		enterMoveDirectionPane.add(enterMoveDirectionComboBox);

		defaultPane.add(createControlButtonPane(), BorderLayout.SOUTH);
		this.setTitle(DesignInter.getLocText("ReportD-Report_GUI_Attributes"));
		this.setSize(480, 320);
		this.setModal(true);
        BuildPanelTools.setWindowCenter(this);
	}

	public void populate(Report report) {
		if (report == null) {
			return;
		}
		ReportGUIAttr reportGUIAttr = report.getReportGUIAttr();
		// The editable flag is taken from the report passed in, before a workbook is swapped for
		// its selected sheet.
		editableCheckBox.setSelected(reportGUIAttr.isEditable());

        if (report instanceof WorkBook) {
            WorkBook workBook = (WorkBook) report;
            // From here on, report means the selected sheet, so the auto-recalculate state shown
            // is that sheet's and not the workbook's.
            report = workBook.getReport(workBook.getSelectedIndex());
        }

        // Only a WorkSheet that is not a LinearReport can have auto-recalculate turned on. Any
        // other report gets a disabled, cleared box.
        if (report instanceof WorkSheet && !(report instanceof LinearReport)) {
         autoRecalcaculateCheckBox.setEnabled(true);
         autoRecalcaculateCheckBox.setSelected(report.isAutoRecalculate());
        } else {
            autoRecalcaculateCheckBox.setEnabled(false);
            autoRecalcaculateCheckBox.setSelected(false);
        }

		// reportGUIAttr was read from the original report, so for a workbook the directions still
		// come from the workbook. A non-editable JComboBox ignores setSelectedItem for an item not
		// in its list, so a code such as 7 keeps the previous selection, which is initially
		// Default.
		tabMoveDirectionComboBox.setSelectedItem(new Integer(reportGUIAttr
				.getTabMoveDirection()));
		enterMoveDirectionComboBox.setSelectedItem(new Integer(reportGUIAttr
				.getEnterMoveDirection()));
	}

	/**
	 * A null report is ignored. All four values are written to the report passed in, except that for
	 * a workbook the auto-recalculate flag is written to the selected sheet.
	 */
	public void update(Report report) {
		if (report == null) {
			return;
		}
		ReportGUIAttr ri = report.getReportGUIAttr();
		ri.setEditable(editableCheckBox.isSelected());
        // A workbook's selected sheet receives the flag; any other report receives it itself.
        Report autoRecalculateReport = report;
        if (report instanceof WorkBook) {
            WorkBook workBook = (WorkBook) report;
            autoRecalculateReport = workBook.getReport(workBook.getSelectedIndex());
        }
        // A box that populate disabled was also cleared, so, for example, a LinearReport sheet is
        // given false here.
        autoRecalculateReport.setAutoRecalculate(autoRecalcaculateCheckBox.isSelected());
		// The cast holds because only Integer items were added, and a combo box with items always
		// has a selection.
		ri.setTabMoveDirection(((Integer) tabMoveDirectionComboBox
				.getSelectedItem()).intValue());
		ri.setEnterMoveDirection(((Integer) enterMoveDirectionComboBox
				.getSelectedItem()).intValue());
	}

	private JCheckBox editableCheckBox;
    private JCheckBox autoRecalcaculateCheckBox;
	private JComboBox tabMoveDirectionComboBox;
	private JComboBox enterMoveDirectionComboBox;
}
