/*
 * Shows a checkbox for printing the total page count in headers and footers and, while it is
 * ticked, a preview of the report's first header and footer, each with a define button. populate
 * must get a GroupReport, which sets the report that the previews and the header/footer dialog
 * work on. When CellElementTools.hasTotalPageOfReport is true, the checkbox is ticked later on the
 * event queue. Every checkbox change rebuilds the center preview panel through doTotalPageAction.
 * Dialog edits are written into the report and set the flag read by isReportHFEdited.
 */
package com.milatec.pf.reportcy.common.gui.basicpanel.print;

import com.milatec.pf.reportcy.common.gui.basicpanel.BasePane;
import com.milatec.pf.reportcy.common.gui.basicpanel.headerfooter.HFPreviewPane;
import com.milatec.pf.reportcy.common.gui.basicpanel.headerfooter.HFSettingDialog;
import com.milatec.pf.reportcy.common.gui.util.BuildPanelTools;
import com.milatec.pf.reportcy.common.util.CellElementTools;
import com.milatec.pf.reportcy.common.util.HeaderFooterEx;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.object.PrinterRuntimeBean;
import com.fr.report.GroupReport;
import com.fr.report.Report;
import com.fr.report.ReportHF;
import com.fr.report.core.ObjectInteger;
import com.fr.report.core.headerfooter.ReportHFPaintable;

import java.awt.BorderLayout;
import java.awt.Graphics;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.Map;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * 打印控制-总页数设置
 * 
 * 
 */
public class TotalPagePluginPane extends BasePane {
	private static final long serialVersionUID = 4197766325722050127L;
	private JCheckBox checkBoxTotalPage;
	private HFPreviewPane previewPaneHeader;
	private HFPreviewPane previewPaneFotter;
	private JPanel panelPreview;

	public JCheckBox getCheckBoxTotalPage() {
		return checkBoxTotalPage;
	}

	/**
	 * Ticking is posted with invokeLater rather than done at once; a false flag leaves the
	 * checkbox as it is, it is never unticked here.
	 */
	private void startToSelectTotalPage() {
		if (hasTotalPage) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					getCheckBoxTotalPage().setSelected(true);
				}
			});
		}
	}

	/**
	 * Set to true once the user confirms the header/footer dialog; nothing in this class resets
	 * it.
	 */
	private boolean isReportHFEdited = false;
	/**
	 * A ChangeListener runs on any button-model change such as rollover or press, not only on
	 * selection, so the preview is rebuilt on each of them.
	 */
	private ChangeListener changeListener = new ChangeListener() {
		public void stateChanged(ChangeEvent e) {
			doTotalPageAction();
		}
	};
	final ActionListener totalPageAction = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			doTotalPageAction();
		}
	};

	/**
	 * panelRoot is assigned here so getHfWidth and later layout use this BorderLayout panel.
	 */
	public TotalPagePluginPane() {
		panelRoot = new JPanel(new BorderLayout()) {
			private static final long serialVersionUID = -8497526593311920558L;

			public void paint(Graphics g) {
				super.paint(g);
			}
		};

	}

	public void initComponents() {

		super.initComponents();
		panelPreview = createCenterPane();
		panelPreview.setLayout(new BoxLayout(panelPreview, BoxLayout.Y_AXIS));
		checkBoxTotalPage = new JCheckBox(
				"\u5728\u9875\u5934,\u9875\u811a\u4e2d\u6253\u5370\u603b\u9875\u6570");
		checkBoxTotalPage.addChangeListener(changeListener);
		checkBoxTotalPage.setSelected(false);
		JPanel northPanel = super.createNorthPane();
		northPanel.setLayout(new BorderLayout());
		panelRoot.setBorder(BuildPanelTools
				.createTitledBorder("\u603b\u9875\u6570\u8bbe\u7f6e"));
		northPanel.add(checkBoxTotalPage, BorderLayout.WEST);

	}

	/**
	 * Builds a sample footer paint as page 1 of 100, sized by getHfWidth and getHfHeight; a null
	 * footer leaves the preview untouched.
	 */
	public void populateFotter(ReportHF reportHF) {
		if (reportHF == null) {
			return;
		}
		double hfWidth = getHfWidth();
		double hfHeight = getHfHeight();
		int pageIndex = 1;
		ObjectInteger numberOfPage = new ObjectInteger(100);
		ReportHFPaintable paint = new ReportHFPaintable(reportHF, hfWidth, hfHeight, pageIndex,
				numberOfPage);
		getPreviewPaneFotter().setBorderHeight((int) hfHeight);
		getPreviewPaneFotter().populate(paint);
	}

	/**
	 * Same as populateFotter but for the header preview.
	 */
	public void populateHeader(ReportHF reportHF) {
		if (reportHF == null) {
			return;
		}
		double hfWidth = getHfWidth();
		double hfHeight = getHfHeight();
		int pageIndex = 1;
		ObjectInteger numberOfPage = new ObjectInteger(100);
		ReportHFPaintable paint = new ReportHFPaintable(reportHF, hfWidth, hfHeight, pageIndex,
				numberOfPage);
		getPreviewPaneHeader().setBorderHeight((int) hfHeight);
		getPreviewPaneHeader().populate(paint);
	}

	private boolean hasTotalPage = false;
	private Report report;

	/**
	 * Non-GroupReport data only reaches the base class; report stays as it was.
	 */
	public void populate(Object objectData) {
		super.populate(objectData);
		if (objectData instanceof GroupReport) {
			GroupReport groupReport = (GroupReport) objectData;
			report = groupReport;
			hasTotalPage = CellElementTools.hasTotalPageOfReport(groupReport);
			startToSelectTotalPage();
		}
	}

	/**
	 * Returns the first ReportHF value in the map's own iteration order, or null for a null map or
	 * when no value is a ReportHF.
	 */
	private ReportHF getFirstReportHf(Map map) {
		if (map == null) {
			return null;
		}
		for (Iterator it = map.keySet().iterator(); it.hasNext();) {
			Object key = it.next();
			Object value = map.get(key);
			if (value instanceof ReportHF) {
				return (ReportHF) value;
			}
		}
		return null;
	}

	public void update(Object toUpdate) {
		if (toUpdate instanceof PrinterRuntimeBean) {
			update((PrinterRuntimeBean) toUpdate);
		}
	}

	/**
	 * Opens the header or footer dialog for report; the return value is read right after show(),
	 * and only OK writes back, marks the report edited and refreshes that side's preview.
	 */
	private void doHFSetup(boolean isHeader) {
		Window window = BuildPanelTools.getWindowAncestor(panelRoot);
		HFSettingDialog dialog = HFSettingDialog.showWindow(window, isHeader);
		dialog.setTitle(isHeader ? "\u5b9a\u4e49\u9875\u5934"
				: "\u5b9a\u4e49\u9875\u811a");
		dialog.populate(report);
		dialog.show();
		int returnVal = dialog.getReturnValue();
		if (returnVal == JOptionPane.OK_OPTION) {
			dialog.update(report, isHeader);
			setReportHFEdited(true);
			if (isHeader) {
				populateHeader(report);
			} else {
				populateFotter(report);
			}
		}
	}

	protected HFPreviewPane getPreviewPaneFotter() {
		if (previewPaneFotter == null) {
			previewPaneFotter = new HFPreviewPane();
		}
		return previewPaneFotter;
	}

	protected HFPreviewPane getPreviewPaneHeader() {
		if (previewPaneHeader == null) {
			previewPaneHeader = new HFPreviewPane();
		}
		return previewPaneHeader;
	}

	private JPanel panelPreviewFotter;
	private JPanel panelPreviewHeader;

	protected JPanel getPanelPreviewFotter() {
		if (null == panelPreviewFotter) {
			panelPreviewFotter = new JPanel(new BorderLayout());
			panelPreviewFotter.add(getPreviewPaneFotter(), BorderLayout.CENTER);
			panelPreviewFotter.add(new JLabel("\u9875\u811a:"), BorderLayout.WEST);
			JButton button = new JButton("\u5b9a\u4e49");
			panelPreviewFotter.add(button, BorderLayout.EAST);
			button.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					boolean isHeader = false;
					doHFSetup(isHeader);
				}

			});
		}
		return panelPreviewFotter;
	}

	protected JPanel getPanelPreviewHeader() {
		if (null == panelPreviewHeader) {
			panelPreviewHeader = new JPanel(new BorderLayout());
			panelPreviewHeader.add(getPreviewPaneHeader(), BorderLayout.CENTER);
			panelPreviewHeader.add(new JLabel("\u9875\u5934:"), BorderLayout.WEST);
			JButton button = new JButton("\u5b9a\u4e49");
			panelPreviewHeader.add(button, BorderLayout.EAST);
			button.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					boolean isHeader = true;
					doHFSetup(isHeader);
				}

			});
		}
		return panelPreviewHeader;
	}

	/**
	 * Fixed preview height of 13, also used as the preview pane's border height.
	 */
	protected double getHfHeight() {
		return 13;
	}

	protected double getHfWidth() {
		// Width is the root panel's current width less 130, e.g. 530 gives 400; it is read at each
		// refresh, so it follows resizing.
		return panelRoot.getSize().getWidth() - 130;
	}

	/**
	 * Takes the Report overload, so doTotalPageAction and doHFSetup reach this method rather than
	 * the public ReportHF one; it previews the first header of a cloned map.
	 */
	private void populateHeader(Report report) {
		boolean isHeader = true;
		Map map = HeaderFooterEx.cloneReportHFHash(report, isHeader);
		ReportHF hf = getFirstReportHf(map);
		populateHeader(hf);
	}

	private void populateFotter(Report report) {
		boolean isHeader = false;
		Map map = HeaderFooterEx.cloneReportHFHash(report, isHeader);
		ReportHF hf = getFirstReportHf(map);
		populateFotter(hf);
	}

	/**
	 * Hiding the panel while it is emptied and refilled, then showing it again, makes the new
	 * content appear in one step.
	 */
	private void doTotalPageAction() {
		if (checkBoxTotalPage.isSelected()) {
			panelPreview.setVisible(false);
			panelPreview.removeAll();
			panelPreview.add(getPanelPreviewHeader());
			panelPreview.add(getPanelPreviewFotter());
			populateHeader(report);
			populateFotter(report);
			panelPreview.setVisible(true);
			// Setting the same selected state again fires no further change event, so this can't
			// recurse into the listener.
			checkBoxTotalPage.setSelected(true);
		} else {
			panelPreview.setVisible(false);
			panelPreview.removeAll();
			panelPreview.setVisible(true);
			checkBoxTotalPage.setSelected(false);
		}

		if (Log.isDebugEnabled()) {
			StringBuffer txt = new StringBuffer();
			txt.append("panelRoot size=").append(panelRoot.getSize());
			Log.logger.debug(txt.toString());
		}
	}

	public boolean isReportHFEdited() {
		return isReportHFEdited;
	}

	public void setReportHFEdited(boolean isReportHFEdited) {
		this.isReportHFEdited = isReportHFEdited;
	}

	/**
	 * Whether the caller should print the total page count; it reflects the checkbox state.
	 */
	public boolean willTotalPage() {
		return getCheckBoxTotalPage().isSelected();
	}

	/**
	 * Only the checkbox is disabled; the previews and define buttons stay active.
	 */
	public void setEnabled(boolean b) {
		getCheckBoxTotalPage().setEnabled(b);
	}

	public void setVisiable(boolean visible) {
		panelRoot.setVisible(visible);
	}

}
