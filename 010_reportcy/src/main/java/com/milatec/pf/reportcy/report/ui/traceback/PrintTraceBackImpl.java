/*
 * A settings tab for print trace-back: whether it is on, the print button's display name, and a
 * report chosen through SelectReportPluginPanel, all stored in the report's TraceBackRuntimeBean.
 * populate and update walk the same chain, from ReportPane to Report to ReportParameterBean to
 * TraceBackRuntimeBean, and stop quietly at the first null. populate copies bean values into the
 * controls and update copies them back. initComponents must run before populate, update or
 * checkValid, because it creates the checkbox and text field they read. The OK button validates,
 * writes to the stored ReportPane and marks its data as changed.
 */
package com.milatec.pf.reportcy.report.ui.traceback;

import com.milatec.pf.reportcy.common.exception.ReportCheckValidException;
import com.milatec.pf.reportcy.common.gui.CompTitledPane;
import com.milatec.pf.reportcy.common.gui.util.BuildPanelTools;
import com.milatec.pf.reportcy.common.gui.util.MessageBox;
import com.milatec.pf.reportcy.common.ifun.ICheck;
import com.milatec.pf.reportcy.common.ifun.ui.reportsetting.IReportPaneSettingTab;
import com.milatec.pf.reportcy.common.util.ReportTools;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.design.summary.ui.enumsource.NumberLenghtLimitedDmt;
import com.milatec.pf.reportcy.object.ReportParameterBean;
import com.milatec.pf.reportcy.object.TraceBackRuntimeBean;
import com.milatec.pf.reportcy.report.ui.SelectReportPluginPanel;
import com.fr.cell.ReportPane;
import com.fr.report.Report;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowEvent;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class PrintTraceBackImpl implements IReportPaneSettingTab, ICheck {

	private static final long serialVersionUID = -3545681324970074789L;

	/**
	 * Root container returned by getPluginComponent; initComponents adds the print section to its
	 * north.
	 */
	private JPanel panelRoot;

	/**
	 * Shows the tab in a standalone frame; closing that frame exits the JVM.
	 */
	public static void main(String[] args) {
		PrintTraceBackImpl applet = new PrintTraceBackImpl();

		JFrame frame = new JFrame() {

			private static final long serialVersionUID = -5789803255816054121L;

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
		frame.setTitle("");
		frame.getContentPane().setLayout(new BorderLayout());
		frame.getContentPane().add(applet.getPluginComponent(),
				BorderLayout.NORTH);
		frame.setSize(500, 546);
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		frame.setLocation((d.width - frame.getSize().width) / 2,
				(d.height - frame.getSize().height) / 2);
		frame.setVisible(true);
	}

	/**
	 * Only creates the selection panel and an empty root; the controls are built later by
	 * initComponents.
	 */
	public PrintTraceBackImpl() {
		selectReportPluginPanel = new SelectReportPluginPanel();
		panelRoot = new JPanel(new BorderLayout());
	}

	private JButton buttonOK = null;

	public void initComponents() {

		// The selection panel is initialized before getPrintComponent asks it for its panel.
		selectReportPluginPanel.initComponents();
		int columnb = 0;
		JPanel tmp = new JPanel(new GridBagLayout());

		JComponent print = getPrintComponent();
		tmp.add(print, BuildPanelTools.gbcColumnAdded(columnb++));
		panelRoot.add(tmp, BorderLayout.NORTH);
	}

	/**
	 * A validation failure ends the action without further output here; for an empty name,
	 * checkValid has already shown its own message.
	 */
	public void doOK() {

		try {
			checkValid();
		} catch (Exception ex) {
			return;
		}

		// Writes the controls into the ReportPane set by setReportPane or populate, then reports
		// the change through ReportTools before the confirmation message.
		update(reportPane);

		ReportTools.updateReportDataChange(reportPane, true);

		String message = "设定完成！";
		MessageBox.showMessageDialog(message);
	}

	private JCheckBox print_is_able = null;

	/**
	 * Set by setReportPane or populate(ReportPane), and used by doOK and the no-argument populate.
	 */
	private ReportPane reportPane;

	private JComponent getPrintComponent() {
		JPanel panel = new JPanel(new GridBagLayout());

		int column = 0;
		JPanel panelInner = new JPanel(new BorderLayout());
		int columnb = 0;

		print_txt_button_display = new JTextField();
		print_txt_button_display.setDocument(new NumberLenghtLimitedDmt(40,
				false));

		JPanel panelInnerB = new JPanel(new GridBagLayout());
		panelInner.add(panelInnerB, BorderLayout.NORTH);

		int labelWidth = 120;

		JComponent comp = BuildPanelTools.makeLabelPair("打印按钮的名称:",
				print_txt_button_display, labelWidth);
		// Rows are added in order with indices 0 and 1: the name field first, then the report
		// selection panel.
		panelInnerB.add(comp, BuildPanelTools.gbcRowAdded(columnb++));

		selectReportPluginPanel.setLabelWidth(labelWidth);
		JComponent comp1 = selectReportPluginPanel.getPanel();
		panelInnerB.add(comp1, BuildPanelTools.gbcRowAdded(columnb++));

		buttonOK = new JButton("确定");
		buttonOK.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				doOK();
			}
		});

		JPanel panelButtons = new JPanel(new FlowLayout(FlowLayout.LEFT));
		panelButtons.add(buttonOK);

		panelInner.add(panelButtons, BorderLayout.SOUTH);

		print_is_able = new JCheckBox("打印追溯");

		// Starting selected and switching to false only after the listener is attached makes that
		// switch fire itemStateChanged, so the name field and selection panel begin disabled;
		// setting false before adding the listener would fire nothing and leave them enabled.
		print_is_able.setSelected(true);

		CompTitledPane titlePane = new CompTitledPane(print_is_able);
		print_is_able.addItemListener(new ItemListener() {

			public void itemStateChanged(ItemEvent e) {
				// Keeps the name field and report selection enabled only while the checkbox is
				// ticked; populate's setSelected triggers this too whenever the stored flag
				// differs from the current state.
				boolean isSel = print_is_able.isSelected();

				print_txt_button_display.setEnabled(isSel);
				selectReportPluginPanel.setEnabled(isSel);
			}
		});

		print_is_able.setSelected(false);

		panel.add(titlePane, BuildPanelTools.gbcRowAdded(column++));
		titlePane.setTransmittingAllowed(true);

		titlePane.getContentPane().add(panelInner, BorderLayout.NORTH);

		return panel;
	}

	public JComponent getPluginComponent() {
		return panelRoot;
	}

	/**
	 * Dispatches on the runtime type; any other object, including null, is ignored.
	 */
	public void populate(Object objectData) {
		if (objectData instanceof ReportPane) {
			populate((ReportPane) objectData);
		} else if (objectData instanceof Report) {
			populate((Report) objectData);
		} else if (objectData instanceof ReportParameterBean) {
			populate((ReportParameterBean) objectData);
		} else if (objectData instanceof TraceBackRuntimeBean) {
			populate((TraceBackRuntimeBean) objectData);
		}
	}

	private void populate(ReportPane reportPane) {
		// The pane is stored even when null, which clears the target that doOK writes to.
		this.reportPane = reportPane;
		if (reportPane == null)
			return;

		Report report = reportPane.getReport();
		populate(report);
	}

	private void populate(Report report) {
		if (report == null)
			return;

		ReportParameterBean reportParameterBean = ReportTools
				.getReportParameterBean(report);
		populate(reportParameterBean);
	}

	private void populate(ReportParameterBean reportParameterBean) {
		if (reportParameterBean == null)
			return;
		TraceBackRuntimeBean traceBackRuntimeBean = ReportTools
				.getTraceBackRuntimeBean(reportParameterBean);
		populate(traceBackRuntimeBean);
	}

	private void populate(TraceBackRuntimeBean traceBackRuntimeBean) {
		if (traceBackRuntimeBean == null)
			return;

		// The selection panel is filled first, then the checkbox, whose change event enables or
		// disables the controls, then the name text.
		selectReportPluginPanel.populate(traceBackRuntimeBean);

		print_is_able.setSelected(traceBackRuntimeBean.isPrintTraceBack());
		print_txt_button_display.setText(traceBackRuntimeBean
				.getPrintTraceBack_DisplayTxt());
	}

	/**
	 * Mirrors populate along the same chain but writes the controls into the bean; unlike
	 * populate(ReportPane), it does not store the pane.
	 */
	public void update(Object objectData) {
		if (objectData instanceof ReportPane) {
			update((ReportPane) objectData);
		} else if (objectData instanceof Report) {
			update((Report) objectData);
		} else if (objectData instanceof ReportParameterBean) {
			update((ReportParameterBean) objectData);
		} else if (objectData instanceof TraceBackRuntimeBean) {
			update((TraceBackRuntimeBean) objectData);
		}
	}

	private void update(ReportPane reportPane) {
		if (null == reportPane)
			return;

		Report report = reportPane.getReport();
		update(report);
	}

	private void update(Report report) {
		if (null == report)
			return;

		ReportParameterBean reportParameterBean = ReportTools
				.getReportParameterBean(report);
		update(reportParameterBean);
	}

	private void update(ReportParameterBean reportParameterBean) {
		if (reportParameterBean == null)
			return;
		TraceBackRuntimeBean traceBackRuntimeBean = ReportTools
				.getTraceBackRuntimeBean(reportParameterBean);
		update(traceBackRuntimeBean);
	}

	private void update(TraceBackRuntimeBean traceBackRuntimeBean) {
		if (traceBackRuntimeBean == null)
			return;

		// The name is stored even when the checkbox is clear; checkValid only requires it while
		// the box is ticked.
		traceBackRuntimeBean.setPrintTraceBack(print_is_able.isSelected());
		traceBackRuntimeBean.setPrintTraceBack_DisplayTxt(print_txt_button_display.getText());

		selectReportPluginPanel.update(traceBackRuntimeBean);
	}

	private SelectReportPluginPanel selectReportPluginPanel = null;
	private JTextField print_txt_button_display = null;

	/**
	 * Reloads the controls from the last stored pane and does nothing if none is set.
	 */
	public void populate() {
		populate(reportPane);
	}

	public void setReportPane(ReportPane reportPane) {
		this.reportPane = reportPane;
	}

	/**
	 * Tab metadata: a fixed title, no icon or tooltip, and the tab is always shown.
	 */
	public String getTabTitle() {
		return "打印追溯";
	}

	public Icon getTabIcon() {
		return null;
	}

	public String getTabTip() {
		return null;
	}

	public boolean isDisplay() {
		return true;
	}

	/**
	 * With the checkbox ticked, an empty name moves focus to the field, shows a message and
	 * throws; otherwise the selection panel's own check runs, whether or not the box is ticked.
	 */
	public void checkValid() throws ReportCheckValidException {
		if (print_is_able.isSelected()) {
			String txtButtonDisplay = print_txt_button_display.getText();

			if (StringEx.isEmpty(txtButtonDisplay)) {
				String message = "请输入\"打印按钮的名称\"";
				print_txt_button_display.requestFocus();
				MessageBox.showMessageDialog(message);
				throw new ReportCheckValidException();
			}
		}
		selectReportPluginPanel.checkValid();
	}

}
