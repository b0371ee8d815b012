/*
 * Modal wizard for creating a report. A list of report types sits on the left, a card panel of
 * that type's steps in the centre, and a card panel of that step's buttons below. Each list entry
 * is a ReportTypeExpert. On its first selection, createStep builds the step, the step is stored on
 * the expert, and its component and buttons are added as cards named by the type string; later
 * selections only switch both card panels to that name. The dialog hands itself to the steps, and
 * doOK forwards to the current one.
 */
package com.milatec.pf.reportcy.design.dialog;

import com.milatec.pf.reportcy.common.constants.ReportTypeConstants;
import com.milatec.pf.reportcy.common.ifun.ui.IDialogButtons;
import com.milatec.pf.reportcy.common.ifun.ui.StepOneByOne;
import com.milatec.pf.reportcy.design.dialog.groupwizard.FixOverlapPrintStepGroupImpl;
import com.milatec.pf.reportcy.design.dialog.wizard.FunctionFillStepImpl;
import com.milatec.pf.reportcy.design.dialog.wizard.GroupReportBothStepImpl;
import com.milatec.pf.reportcy.design.dialog.wizard.LinearReportStepImpl;
import com.milatec.pf.reportcy.design.dialog.wizard.SimpleDetailStepImpl;
import com.milatec.pf.reportcy.design.gui2.core.DesignUtils;
import com.milatec.pf.reportcy.object.Globals;
import com.milatec.pf.reportcy.summary.rstatic.ui.design.wizard.ReportStepImpl;
import com.fr.base.core.GUICoreUtils;
import com.fr.dialog.BaseDialog;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * 新建报表向导: 左边选择报表类型, 右边是该类型的分步面板, 下面是该步骤自己的按钮.
 * 每种类型的步骤在第一次选中时才创建; 步骤在完成时自己关闭本对话框 (返回值 0), 取消时返回 1.
 */
public class NewReportDialog extends BaseDialog implements IDialogButtons {
	private static final long serialVersionUID = 1L;

	private JList typeList;
	private JPanel stepPane;
	private JPanel buttonPane;
	/**
	 * The type last shown, which doOK uses to find the step to finish; it is null only before the
	 * first selection.
	 */
	private ReportTypeExpert currentExpert;

	public static NewReportDialog showWindow(JFrame frame) {
		return new NewReportDialog(frame);
	}

	public NewReportDialog(Frame owner) {
		super(owner);
		initComponents();
	}

	protected void initComponents() {
		super.initComponents();
		setTitle("新建报表");
		setModal(true);

		// Six report types in display order. Only the first is built with true as its last
		// argument, and that first entry is selected at the end of setup.
		ReportTypeExpert[] experts = new ReportTypeExpert[] {
				new ReportTypeExpert(ReportTypeConstants.REPORT_TYPE_0_FUNC_FILL, ReportTypeConstants.REPORT_TYPE_TXT_0,
						Globals.REPORT_TYPE_TXT_0_DETAIL, DesignUtils.getIcon("/images/funfillreport.png"), true),
				new ReportTypeExpert(ReportTypeConstants.REPORT_TYPE_1_FIX_PRINT, ReportTypeConstants.REPORT_TYPE_TXT_1,
						Globals.REPORT_TYPE_TXT_1_DETAIL, DesignUtils.getIcon("/images/fixprintreport.png"), false),
				new ReportTypeExpert(ReportTypeConstants.REPORT_TYPE_2_SIMPLE_DETAIL_QUERY, ReportTypeConstants.REPORT_TYPE_TXT_2,
						Globals.REPORT_TYPE_TXT_2_DETAIL, DesignUtils.getIcon("/images/fixprintreport.png"), false),
				new ReportTypeExpert(ReportTypeConstants.REPORT_TYPE_6_GROUP_REPORT, ReportTypeConstants.REPORT_TYPE_TXT_6,
						Globals.REPORT_TYPE_TXT_6_DETAIL, DesignUtils.getIcon("/images/fixprintreport.png"), false),
				new ReportTypeExpert(ReportTypeConstants.REPORT_TYPE_5_EMPTY_REPORT, ReportTypeConstants.REPORT_TYPE_TXT_5,
						Globals.REPORT_TYPE_TXT_5_DETAIL, DesignUtils.getIcon("/images/fixprintreport.png"), false),
				new ReportTypeExpert(ReportTypeConstants.REPORT_TYPE_7_DYNAMIC_REPORT, ReportTypeConstants.REPORT_TYPE_TXT_7,
						ReportTypeConstants.REPORT_TYPE_TXT_7_DETAIL, DesignUtils.getIcon("/images/summary_rstatic.png"), false) };

		typeList = new JList(experts);
		typeList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		typeList.setCellRenderer(new DefaultListCellRenderer() {
			private static final long serialVersionUID = 1L;

			public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
					boolean cellHasFocus) {
				// The base renderer sets the text from the expert's toString and applies the
				// selection colours; the icon and tooltip are then taken from the expert.
				super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
				ReportTypeExpert expert = (ReportTypeExpert) value;
				setIcon(expert.getIcon());
				setToolTipText(expert.getDescription());
				return this;
			}
		});
		typeList.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				// Only the final event of a selection change is handled, so intermediate events do
				// not switch cards.
				if (!e.getValueIsAdjusting()) {
					showExpert((ReportTypeExpert) typeList.getSelectedValue());
				}
			}
		});
		JScrollPane listScroll = new JScrollPane(typeList);
		// The width is fixed at 160, and a height of 0 lets the border layout stretch the list to
		// full height.
		listScroll.setPreferredSize(new Dimension(160, 0));

		stepPane = new JPanel(new CardLayout());
		buttonPane = new JPanel(new CardLayout());

		JPanel contentPane = (JPanel) getContentPane();
		contentPane.setLayout(new BorderLayout(4, 4));
		contentPane.add(listScroll, BorderLayout.WEST);
		contentPane.add(stepPane, BorderLayout.CENTER);
		contentPane.add(buttonPane, BorderLayout.SOUTH);

		setSize(760, 520);
		// Selecting index 0 fires the listener, so the first type's step is built and shown before
		// the dialog appears; this needs the card panels above to exist already.
		typeList.setSelectedIndex(0);
		// Centred on the owner after the size is set.
		GUICoreUtils.setWindowCenter(getOwner(), this);
	}

	private void showExpert(ReportTypeExpert expert) {
		// A cleared selection arrives as null and leaves the current cards shown.
		if (expert == null) {
			return;
		}
		currentExpert = expert;
		String type = expert.getReportType();
		// The stored step doubles as the marker that this type's cards were added, so each type's
		// cards are added once.
		if (expert.getStepOneByOne() == null) {
			StepOneByOne step = createStep(type);
			expert.setStepOneByOne(step);
			// The type string is the card name in both panels, so showing one name switches the
			// step and its buttons together.
			buttonPane.add(step.getButtons(), type);
			stepPane.add(step.getPluginComponent(), type);
		}
		((CardLayout) stepPane.getLayout()).show(stepPane, type);
		((CardLayout) buttonPane.getLayout()).show(buttonPane, type);
	}

	/**
	 * Maps each type constant to its step class. Function fill gets only the dialog, while the
	 * others get the dialog twice plus the type. Any unmatched type, here the dynamic report,
	 * falls through to ReportStepImpl.
	 */
	private StepOneByOne createStep(String type) {
		if (ReportTypeConstants.REPORT_TYPE_0_FUNC_FILL.equals(type)) {
			return new FunctionFillStepImpl(this);
		} else if (ReportTypeConstants.REPORT_TYPE_1_FIX_PRINT.equals(type)) {
			return new FixOverlapPrintStepGroupImpl(this, this, type);
		} else if (ReportTypeConstants.REPORT_TYPE_2_SIMPLE_DETAIL_QUERY.equals(type)) {
			return new SimpleDetailStepImpl(this, this, type);
		} else if (ReportTypeConstants.REPORT_TYPE_6_GROUP_REPORT.equals(type)) {
			return new GroupReportBothStepImpl(this, this, type);
		} else if (ReportTypeConstants.REPORT_TYPE_5_EMPTY_REPORT.equals(type)) {
			return new LinearReportStepImpl(this, this, type);
		}
		return new ReportStepImpl(this, this, type);
	}

	/** OK from a step's data source wizard finishes the step that is shown. */
	public void doOK() {
		// With no step yet, nothing happens; a step of none of the tested classes is also ignored.
		// The first matching test wins, so the order matters if one of these classes extends
		// another.
		StepOneByOne step = currentExpert == null ? null : currentExpert.getStepOneByOne();
		if (step instanceof FixOverlapPrintStepGroupImpl) {
			((FixOverlapPrintStepGroupImpl) step).doOK();
		} else if (step instanceof SimpleDetailStepImpl) {
			((SimpleDetailStepImpl) step).doOK();
		} else if (step instanceof GroupReportBothStepImpl) {
			((GroupReportBothStepImpl) step).doOK();
		} else if (step instanceof LinearReportStepImpl) {
			((LinearReportStepImpl) step).doOK();
		} else if (step instanceof ReportStepImpl) {
			((ReportStepImpl) step).doOK();
		}
	}

	public void doCancel() {
		super.doCancel();
	}
}
