/*
 * A Swing panel for editing a single WorkSheet, plus a main method that builds a sample sheet and
 * shows the panel maximized in a frame. The constructor builds the row of buttons (open, Excel
 * export, cpt export, print preview) and two holder panels. initComponents places those holders in
 * the base class's center pane. populate(WorkSheet) then empties both holders and refills them
 * with a new JWorkSheet, its toolbar and the same button row. Every button reads or replaces
 * summaryWorkSheetReportPane, so export and preview act on the sheet populated most recently; main
 * calls initComponents before populate.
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

/**
 * 报表编辑区
 */

public class TestEditWorkSheet extends BasePane {

	private static final long serialVersionUID = 292765436165218395L;

	public static void main(String[] args) throws Exception {
		
		
		// A leading plus sign is removed before parsing, so "+7" becomes "7" and x is 7.
		String val = "+7";
		if (val == null) {
			val = "";
		} else if (val.startsWith("+")) {
			val = val.substring(1);
		}
		final int x = Integer.parseInt(val);
		// The exponent form parses to ten million, so the debug line logs 10000000 from longValue
		// next to x.
		BigDecimal y=new BigDecimal("1.0E7");
		
		if (Log.isDebugEnabled()) {
			StringBuffer buffer = new StringBuffer();
			buffer.append(x).append("").append(y).append("\t").append("")
					.append("\t").append(y.longValue());
			Log.logger.debug(buffer.toString());
		}
		Globals.CONNECTION_TYPE=1;
		Report report=null;
		
		TestEditWorkSheet comp = new TestEditWorkSheet();
		comp.initComponents();
			// Sample sheet: with column-first coordinates, the formula placed in A3 sums A1, A2
			// and C2, giving 100+200+200 = 500; the text cell is in column D, outside that range.
			Report report1 = new WorkSheet();
			report1.setAutoRecalculate(true);
			report1.setNameSpace(new FunctionNameSpaceClient());
			report1.addCellElement(new CellElement(0, 0, new Integer(100)));
			report1.addCellElement(new CellElement(0, 1, new Integer(200)));
			report1.addCellElement(new CellElement(3, 1, "客户端的日志的路径是:C:\\Documents and Settings\\user01\\.FineReport\\log\u00808_07_29_15_19_41.log"));
			report1.addCellElement(new CellElement(2, 1, new Integer(200)));
			report1.setAutoRecalculate(true);
			Formula formula = new Formula();
			formula.setReserveExecute(true);
			formula.setContent("sum(A1:C2)");
			report1.addCellElement(new CellElement(0, 2, formula));
			report=report1;
		comp.populate((WorkSheet)report);

		// 创建jframe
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
		frame.getContentPane().add(comp.getPluginComponent(), BorderLayout.CENTER);
		frame.setSize(500, 546);
		// Centers the frame, so on a 1920x1080 screen it lands at (710, 267) before maximize
		// resizes it.
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		frame
				.setLocation((d.width - frame.getSize().width) / 2,
						(d.height - frame.getSize().height) / 2);
		BuildPanelTools.maximize(frame);
		frame.setVisible(true);
	}


	/**
	 * Kept in a field because populate clears toolBarParent and has to add this same row back.
	 */
	JPanel panelButtons = null;
	//实体编辑画布控件
	protected JWorkSheet summaryWorkSheetReportPane;

	//编辑区面板
	protected JPanel reportPaneParent;
	
	//工具栏面板
	protected JPanel toolBarParent;

	
	public TestEditWorkSheet() {
		
		this.reportPaneParent = new JPanel(new BorderLayout());
		this.toolBarParent = new JPanel(new BorderLayout());
		
		JButton buttonOpen = new JButton("打开");
		buttonOpen.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {

				// 打开/显示文件选择窗口
				// 文件过滤器
				ChooseFileFilter chooseFileFilter = new ChooseFileFilter(
						new String[] { "xml" }, "xml");

				// 保存/打开
				boolean saveOrOpen = false;

				// 显示文件选择对话框
				File file = FileSelectEx.getFilePath("",
						panelRoot, chooseFileFilter, saveOrOpen);

				// The finally block runs even after the catch returns, so the button label is
				// updated whether the read succeeds or fails.
				try {
					Report report = ReportTools.readReportByPath(file);
					populate(report);
				} catch (Exception ex) {
					MessageBox.showErrorMessge(ex, panelRoot);
					return;
				} finally {
					buttonOpen.setText("打开" + file);
				}

			}
		});

		JButton buttonCPT = new JButton("导出cpt");
		buttonCPT.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {

				// 导出xml/显示文件选择窗口
				// 文件过滤器
				ChooseFileFilter chooseFileFilter = new ChooseFileFilter(
						new String[] { "xml" }, "xml");

				// 保存/打开
				boolean saveOrOpen = true;

				// 显示文件选择对话框
				File file = FileSelectEx.getFilePath("",
						panelRoot, chooseFileFilter, saveOrOpen);

				try {
					ReportTools.writeReport(summaryWorkSheetReportPane.getReport(),file,false);
				} catch (Exception ex) {
					MessageBox.showErrorMessge(ex, panelRoot);
					return;
				} finally {
					buttonOpen.setText("打开" + file);
				}

			}
		});
		
		JButton buttonExport = new JButton("导出EXCEL");
		buttonExport.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {

				// 导出excel/显示文件选择窗口
				// 文件过滤器
				ChooseFileFilter chooseFileFilter = new ChooseFileFilter(
						new String[] { "xls" }, "Excel文件");

				// 保存/打开
				boolean saveOrOpen = true;

				// 显示文件选择对话框
				File file = FileSelectEx.getFilePath("",
						panelRoot, chooseFileFilter, saveOrOpen);

				// The inner catch prints the stack trace and rethrows, so the outer catch still
				// shows the error dialog.
				JXLExcelExporter exporter =null;
				try {
				// Exceptions from building or writing the workbook are printed here and passed on
				// to the outer handler, which shows the error box.
				try {
					exporter = new JXLExcelExporter(file);
					exporter.setSigleSheet(true);
					
					// The iterator yields exactly one report, the sheet currently in the pane:
					// hasNext is true only while i is 0, and next increments i.
					exporter.exportReportsToOneExcel(new IReportIterator() {

						int i = 0;

						public boolean hasNext() {
							if (this.i == 0) {
								return true;
							}
							return false;
						}

						public Report next() {
							this.i++;
							return summaryWorkSheetReportPane.getReport();
						}
					});
					
					
					// The workbook reaches the file only here, after exportReportsToOneExcel has
					// run.
					exporter.writeWorkBookToFile();
				
				} catch (Exception ex) {
					ex.printStackTrace();
					throw ex;
				}
				} catch (Exception ex) {
					MessageBox.showErrorMessge(ex, panelRoot);
					return;
				} finally {
					buttonOpen.setText("打开" + file);
				}

			}
		});

		this.panelButtons = new JPanel(new FlowLayout(FlowLayout.LEFT));
		this.panelButtons.add(buttonOpen);
		this.panelButtons.add(buttonExport);
		this.panelButtons.add(buttonCPT);
		JButton buttonPrint = new JButton("打印预览");
		buttonPrint.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				preview();
			}
		});
		this.panelButtons.add(buttonPrint);

		this.toolBarParent.add(panelButtons, BorderLayout.NORTH);
		
	}

	/**
	 * Does nothing until populate has created a sheet pane; the dialog prints the pane's current
	 * report and is then shown.
	 */
	private void preview() {
		if (summaryWorkSheetReportPane != null) {
			Report report = summaryWorkSheetReportPane.getReport();
			PreviewDialog pd = PreviewDialog
					.showWindow(this.getPluginComponent());
			pd.print(report);
			pd.show();
		}
	}

	/**
	 * Toolbar holder goes north and editing holder center, so populate only has to refill the
	 * holders and never rebuilds the layout.
	 */
	public void initComponents() {
		super.initComponents();
		//构建中央区面板
		JPanel panelCenter = super.createCenterPane();

		panelCenter.setLayout(new BorderLayout());
		panelCenter.add(this.toolBarParent, BorderLayout.NORTH);
		panelCenter.add(this.reportPaneParent, BorderLayout.CENTER);
	}

	/**
	 * 创建编辑区工具条面板
	 */
	private JComponent createReportToolBarPanel(ReportPane reportPane) {
		// Returns null for a null pane; the toolbar is built with no style cache.
		if (reportPane == null)
			return null;
		IStyleCacheAble styleCache=null;
		ReportToolBarLineComponentImpl barPanel = new ReportToolBarLineComponentImpl(styleCache);

		return barPanel.getToolsBar(reportPane);
	}


	/**
	 * Report types other than WorkSheet only reach the base class populate and leave the current
	 * sheet in place.
	 */
	public void populate(Object report) {

		super.populate(report);

		if (report instanceof WorkSheet) {
			populate((WorkSheet) report);
		}
	}

	public void populate(WorkSheet report) {

		// A null report is ignored and the previously shown sheet stays.
		if (report == null)
			return;

		//隐藏整个编辑区的面板，防止刷新闪烁
		panelRoot.setVisible(false);
		
		// Both holders are emptied, so panelButtons has to be added back below, alongside the new
		// toolbar.
		toolBarParent.removeAll();
		reportPaneParent.removeAll();

		
		// A new JWorkSheet is built on every call; its right-click menu always comes from
		// createReportPopupMenu, whatever the mouse event.
		this.summaryWorkSheetReportPane = new JWorkSheet(report) {

			public JPopupMenu createPopupMenu(MouseEvent e) {


				return createReportPopupMenu(summaryWorkSheetReportPane);
			}
		};
		
		JComponent toolBar = createReportToolBarPanel(this.summaryWorkSheetReportPane);

		this.toolBarParent.add(toolBar, BorderLayout.CENTER);
		this.toolBarParent.add(panelButtons, BorderLayout.NORTH);
		this.reportPaneParent.add(summaryWorkSheetReportPane, BorderLayout.CENTER);
		
		
		//恢复编辑区面板
		panelRoot.setVisible(true);
		
	}

	
	 /** 创建组件上的快捷右击按钮
	   * @param componentPaneParam
	   * @return javax.swing.JPopupMenu
	   */
	  public JPopupMenu createReportPopupMenu(ReportPane componentPaneParam) {
	    // The freeze and unfreeze actions are bound to the pane passed in, not to the field.
	    JPopupMenu popupmenu = new JPopupMenu();
	    popupmenu.add(new FrozenWindowAction(componentPaneParam));
	    popupmenu.add(new UnFrozenWindowAction(componentPaneParam));
	    return popupmenu;
	  }
}
