/*
 * A Swing panel that shows a WorkSheet in an editable grid with a report toolbar and buttons to
 * open an xml report, export it to Excel or xml, and preview it for printing. The constructor
 * builds the buttons. initComponents places the toolbar area and the grid area in the BasePane
 * centre, and populate replaces the grid and toolbar each time a sheet arrives. The export and
 * preview handlers read summaryWorkSheetReportPane, so they act on whatever sheet was last
 * populated. main builds a small sample sheet with a sum formula and shows the panel in a frame
 * that ends the program on close.
 */
package com.milatec.pf.reportcy.summary.ui.client;

import com.milatec.pf.reportcy.common.gui.basicpanel.BasePane;
import com.milatec.pf.reportcy.common.gui.util.BuildPanelTools;
import com.milatec.pf.reportcy.common.gui.util.FileSelectEx;
import com.milatec.pf.reportcy.common.gui.util.MessageBox;
import com.milatec.pf.reportcy.common.ifun.io.IReportIterator;
import com.milatec.pf.reportcy.common.ifun.io.IStyleCacheAble;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.ReportTools;
import com.milatec.pf.reportcy.design.actions.window.FrozenWindowAction;
import com.milatec.pf.reportcy.design.actions.window.UnFrozenWindowAction;
import com.milatec.pf.reportcy.design.gui.ChooseFileFilter;
import com.milatec.pf.reportcy.functionm.op.FunctionNameSpaceClient;
import com.milatec.pf.reportcy.object.Globals;
import com.milatec.pf.reportcy.report.ui.ReportToolBarLineComponentImpl;
import com.milatec.pf.reportcy.report.utils.io.JXLExcelExporter;
import com.fr.cell.JWorkSheet;
import com.fr.cell.ReportPane;
import com.fr.report.CellElement;
import com.fr.report.Report;
import com.fr.report.WorkSheet;
import com.fr.report.cellElement.Formula;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.math.BigDecimal;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

public class SummaryClientComponentImpl extends BasePane {

	private static final long serialVersionUID = 292765436165218395L;
	protected JPanel reportPaneParent;
	protected JPanel toolBarParent;

	public static void main(String[] args) throws Exception {
		String str = "+7";
		// Drops a leading "+" before parsing, so "+7" becomes "7" and parses to 7.
		str = str == null ? "" : str.startsWith("+") ? str.substring(1) : str;
		int i = Integer.parseInt(str);
		
		// The scientific-notation string gives a BigDecimal whose longValue is 10000000.
		BigDecimal v1 = new BigDecimal("1.0E7");
		
		
			// The sample values are only logged when debug logging is on.
			if (Log.isDebugEnabled())
			{
				StringBuffer sb= new StringBuffer();
				sb.append(i).append("").append(v1).append("\t").append("").append("\t").append(v1.longValue());
				Log.logger.debug(sb.toString());
			}
			//	测试用
			Globals.CONNECTION_TYPE = 1;
		Report rpt = null;
		SummaryClientComponentImpl comp = new SummaryClientComponentImpl();
		comp.initComponents();

			WorkSheet report2 = new WorkSheet();
			report2.setAutoRecalculate(true);
			
			report2.setNameSpace(new FunctionNameSpaceClient());

			report2.addCellElement(new CellElement(0, 0, new Integer(100)));
			report2.addCellElement(new CellElement(0, 1, new Integer(200)));
			report2.addCellElement(new CellElement(3, 1, "客户端的日志的路径是:C:\\Documents and Settings\\user01\\.FineReport\\log\u00808_07_29_15_19_41.log"));
			report2.addCellElement(new CellElement(2, 1, new Integer(200)));
			
			report2.setAutoRecalculate(true);
			// The sheet has auto recalculation on and the formula is marked for execution before
			// its cell is added.
			Formula f = new Formula();
			f.setReserveExecute(true);
			f.setContent("sum(A1:C2)");
			report2.addCellElement(new CellElement(0, 2, f));
			rpt = report2;

		comp.populate((WorkSheet)rpt);
		// Closing this frame exits the JVM.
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
				// Window events are delivered to processWindowEvent only once enabled, so the exit
				// on close works only after setTitle has run.
				enableEvents(AWTEvent.WINDOW_EVENT_MASK);
			}

		};
		// This call is what turns on window event delivery through the overridden setTitle.
		frame.setTitle("");

		frame.getContentPane().setLayout(new BorderLayout());

		frame.getContentPane().add(comp.getPluginComponent(), BorderLayout.CENTER);
		frame.setSize(500, 546);
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		// Centres the frame, e.g. a 1280 by 1024 screen gives (390, 239), before maximize is
		// applied.
		frame.setLocation((d.width - frame.getSize().width) / 2,
				(d.height - frame.getSize().height) / 2);
		BuildPanelTools.maximize(frame);
		frame.setVisible(true);
	}

	/**
	 * Created in the constructor and re-added on every populate, because populate clears
	 * toolBarParent.
	 */
	JPanel panelButtons = null;
	protected JWorkSheet summaryWorkSheetReportPane;

	public SummaryClientComponentImpl() {
		reportPaneParent = new JPanel(new BorderLayout());
		toolBarParent = new JPanel(new BorderLayout());

		// Lets the user pick an xml file, reads it as a report and populates it; read errors go to
		// a message box, and the label shows the chosen file in every case.
		final JButton buttonOpen = new JButton("打开");
		buttonOpen.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				ChooseFileFilter chooseFileFilter = new com.milatec.pf.reportcy.design.gui.ChooseFileFilter(
						new String[] { "xml" }, "xml");
				boolean saveOrOpen = false;
				File file = FileSelectEx.getFilePath("", panelRoot,
						chooseFileFilter, saveOrOpen);
				try {
					Report report = ReportTools.readReportByPath(file);
					populate(report);
				} catch (Exception ex) {
					MessageBox.showErrorMessge(ex, panelRoot);
				}finally{
					buttonOpen.setText("打开" + file);
				}
			}
		});

		// Writes the current grid's report to the chosen xml file.
		final JButton buttonCPT = new JButton("导出cpt");
		buttonCPT.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				ChooseFileFilter chooseFileFilter = new com.milatec.pf.reportcy.design.gui.ChooseFileFilter(
						new String[] { "xml" }, "xml");
				boolean saveOrOpen = true;
				File file = FileSelectEx.getFilePath("", panelRoot,
						chooseFileFilter, saveOrOpen);
				try {
					ReportTools.writeReport(summaryWorkSheetReportPane.getReport(),file,false);
				} catch (Exception ex) {
					MessageBox.showErrorMessge(ex, panelRoot);
				}finally{
					buttonOpen.setText("打开" + file);
				}
			}
		});
		
		
		
		
		final JButton buttonExport = new JButton("导出EXCEL");
		buttonExport.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				ChooseFileFilter chooseFileFilter = new com.milatec.pf.reportcy.design.gui.ChooseFileFilter(
						new String[] { "xls" }, "Excel文件");
				boolean saveOrOpen = true;
				File file = FileSelectEx.getFilePath("", panelRoot,
						chooseFileFilter, saveOrOpen);
				JXLExcelExporter excExporter = null;
				try {
					// The inner catch shows export errors in a message box.
					try {
						excExporter = new JXLExcelExporter(file);
						excExporter.setSigleSheet(true);
						// The iterator yields the current grid's report exactly once: hasNext is
						// true only while i is 0, and next raises i.
						excExporter.exportReportsToOneExcel(new IReportIterator() {
							int i=0;
							public boolean hasNext() {
								if (i==0)
									return true;
								else
									return false;
							}

							public Report next() {
								i++;
								return summaryWorkSheetReportPane.getReport();
							}});
						excExporter.writeWorkBookToFile();
					} catch (Exception ex) {
						MessageBox.showErrorMessge(ex, panelRoot);
					}
				} catch (Exception ex) {
					MessageBox.showErrorMessge(ex, panelRoot);
				}finally{
					buttonOpen.setText("打开" + file);
				}
			}

		});
		panelButtons = new JPanel(new FlowLayout(FlowLayout.LEFT));
		panelButtons.add(buttonOpen);
		panelButtons.add(buttonExport);
		panelButtons.add(buttonCPT);

		JButton buttonPrint = new JButton("打印预览");
		buttonPrint.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				preview();
			}
		});
		panelButtons.add(buttonPrint);

		toolBarParent.add(panelButtons, BorderLayout.NORTH);
	}

	/**
	 * Does nothing until a sheet has been populated; otherwise it fills a dialog owned by this
	 * panel's window and then shows it.
	 */
	private void preview() {
		if (summaryWorkSheetReportPane != null) {
		Report report = summaryWorkSheetReportPane.getReport();

		// 预览报表

		PreviewDialog dialog=PreviewDialog.showWindow(getPluginComponent());
		dialog.print(report);
		dialog.show();
		}
	}

	/**
	 * Must run before populate, since it places the two parent panels that populate fills; main
	 * calls it right after construction.
	 */
	@Override
	public void initComponents() {
		super.initComponents();
		final JPanel panelCenter = super.createCenterPane();
		panelCenter.setLayout(new BorderLayout());
		panelCenter.add(toolBarParent, BorderLayout.NORTH);
		panelCenter.add(reportPaneParent, BorderLayout.CENTER);
	}

	/**
	 * Returns null for a null pane; the toolbar is built without a style cache.
	 */
	private JComponent createReportToolBarPanel(ReportPane reportPane) {
		if (reportPane == null)
			return null;
		IStyleCacheAble styleCache = null;
		ReportToolBarLineComponentImpl barPanel = new ReportToolBarLineComponentImpl(
				styleCache);
		return barPanel.getToolsBar(reportPane);
	}

	/**
	 * The base class handles every object first; only a WorkSheet goes on to rebuild the grid.
	 */
	@Override

	public void populate(Object object) {
		super.populate(object);
		if (object instanceof WorkSheet) {
			populate((WorkSheet) object);
		}
	}

	/**
	 * A null sheet leaves the current view untouched. The root is hidden while its children are
	 * swapped and shown again at the end.
	 */
	public void populate( WorkSheet workSheet) {
		if (workSheet == null) {
			return;
		}
		panelRoot.setVisible(false);
		toolBarParent.removeAll();
		reportPaneParent.removeAll();
		// The grid's context menu is replaced with the freeze and unfreeze menu from cr.
		summaryWorkSheetReportPane = new JWorkSheet(workSheet) {
			public JPopupMenu createPopupMenu(MouseEvent e)
			{
				return cr(summaryWorkSheetReportPane);
			}
		};
		JComponent toolBar;
		toolBar = createReportToolBarPanel(summaryWorkSheetReportPane);
		toolBarParent.add(toolBar, BorderLayout.CENTER);
		// removeAll also took the buttons out, so they go back in the NORTH slot above the
		// toolbar.
		toolBarParent.add(panelButtons, BorderLayout.NORTH);
		reportPaneParent.add(summaryWorkSheetReportPane, BorderLayout.CENTER);
		panelRoot.setVisible(true);
	}


	/**
	 * Builds a new menu on each call, with both actions bound to the given pane.
	 */
	public JPopupMenu cr(ReportPane reportPane) {
		JPopupMenu popupMenu = new JPopupMenu();
		popupMenu.add(new FrozenWindowAction(reportPane));
		popupMenu.add(new UnFrozenWindowAction(reportPane));
		return popupMenu;
	}
}
