/*
 * Lets a user adjust row heights and column widths on a copy of a report, then push the result
 * back. setReport clones the given report into a ReportPane and keeps the original for cancel.
 * getPluginComponent builds the UI around that pane and loads cached local layout into it. The OK
 * button caches the copy when not inside the designer frame, repaints the designer's report pane,
 * and asks the IFReportDisplay to re-render and show its preview, while cancel re-renders the
 * original. setReport must come before getPluginComponent, because building and cache loading read
 * the pane.
 */
package com.milatec.pf.reportcy.report.ui;

import com.milatec.pf.reportcy.common.gui.util.MessageBox;
import com.milatec.pf.reportcy.common.gui.util.local.ILocalCatchManagerInterface;
import com.milatec.pf.reportcy.common.gui.util.local.LocalCacheUtil;
import com.milatec.pf.reportcy.common.ifun.ui.IFReportDisplay;
import com.milatec.pf.reportcy.common.ifun.ui.IFResizeGrid;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.ReportTools;
import com.milatec.pf.reportcy.design.DesignerFrame;
import com.milatec.pf.reportcy.design.JReportInternalFrame;
import com.milatec.pf.reportcy.design.core.DesignerContext;
import com.milatec.pf.reportcy.design.core.DesignerHelper;
import com.milatec.pf.reportcy.object.IS;
import com.milatec.pf.reportcy.object.ReportParameterBean;
import com.fr.cell.ReportPane;
import com.fr.dialog.core.BasePane;
import com.fr.report.Report;
import com.fr.report.WorkSheet;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

public class ResizeReportGridImpl extends BasePane implements
		IFResizeGrid
{

	// 报表体面板
	private ReportPane reportPane;
	// 报表显示接口
	private IFReportDisplay iFReportDisplay;
	private static final long serialVersionUID = 5110806811491498968L;
	/**
	 * The report exactly as passed to setReport, before cloning; cancel hands this one back to the
	 * display.
	 */
	private Report oldReport;

    /**
     * Created on first use from the id and type of the report current at that moment, and reused
     * afterwards even if setReport swaps the report.
     */
    private ILocalCatchManagerInterface localCatchManager;

	/**
	 * Host window; when it is null, isRunInDesignerFrame falls back to IS.isOnlyRunInPF.
	 */
	protected Window parent;

	/**
	 * Standalone launcher that wraps an empty WorkSheet, shows it in a 500x546 frame centred on
	 * screen and exits the JVM on close. On a 1920x1080 screen the frame lands at (710, 267).
	 */
	public static void main(String[] args)
    {
		ResizeReportGridImpl applet = new ResizeReportGridImpl();
		Report report = new WorkSheet();
		applet.setReport(report);
		JFrame frame = new JFrame()
        {
			private static final long serialVersionUID = -5789803255816054121L;

			protected void processWindowEvent(WindowEvent e)
            {
				super.processWindowEvent(e);
				if (e.getID() == WindowEvent.WINDOW_CLOSING)
                {
					System.exit(0);
				}
			}

			// Window events are enabled whenever a title is set, and main sets one before showing,
			// so the close handler above fires.
			public synchronized void setTitle(String title)
            {
				super.setTitle(title);
				enableEvents(AWTEvent.WINDOW_EVENT_MASK);
			}
		};
		frame.setTitle("");
		frame.getContentPane().setLayout(new BorderLayout());
		frame.getContentPane().add(applet.getPluginComponent(), BorderLayout.CENTER);
		frame.setSize(500, 546);
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		frame.setLocation((d.width - frame.getSize().width) / 2,
				(d.height - frame.getSize().height) / 2);
		frame.setVisible(true);
	}

	public void checkValid() throws Exception
    {
		super.checkValid();
	}

	protected void initComponents()
    {
		super.initComponents();
		JPanel panelCenter = createCenterPane();
		panelCenter.setLayout(new BorderLayout());
		// Without a pane there is nothing to resize, so only a notice is shown and no buttons are
		// created.
		if (reportPane == null)
        {
			panelCenter.add(new JLabel("无法取得 报表对象"), BorderLayout.NORTH);
		}
		else
        {
			JSplitPane split = new JSplitPane();
			split.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
			split.setLeftComponent(new JLabel());
			split.setRightComponent(reportPane);
			// The left side is an empty label 100 pixels wide; the report grid sits on the right.
			split.setDividerLocation(100);
			split.setDividerSize(5);
			panelCenter.add(split, BorderLayout.CENTER);
			// Cell contents cannot be edited here; the row, column and corner headers are coloured
			// red.
			reportPane.getGrid().setEditable(false);
			reportPane.getGridColumn().setBackground(Color.red);
			reportPane.getGridRow().setBackground(Color.red);
			reportPane.getGridCorner().setBackground(Color.red);
			JPanel panelSourth = super.createSouthPane();
			panelSourth.setLayout(new FlowLayout(FlowLayout.RIGHT, 0, 0));
			JButton buttonOK = new JButton("确定更改");
			Dimension updownDimension = new Dimension((int) buttonOK
					.getPreferredSize().getWidth(), 25);
			buttonOK.setPreferredSize(updownDimension);
			buttonOK.setMaximumSize(updownDimension);
			JButton buttonPrev = new JButton("预览设置");
			JButton buttonCancel = new JButton("取消");
			panelSourth.add(buttonOK);
			panelSourth.add(buttonPrev);
			panelSourth.add(buttonCancel);

			buttonOK.addActionListener(new ActionListener()
            {
				public void actionPerformed(ActionEvent e)
                {
					Report report = reportPane.getReport();
					double columnWidth = 0.0;
					// Debug logging walks indices 0 through getColumnCount() inclusive: a count of
					// 3 logs indices 0 to 3, and a count of -1 logs nothing.
					if(Log.isDebugEnabled())
                    {
						int size = report.getColumnCount();
						size = (size == -1?0:size + 1);
						for (int i = 0; i < size; i++)
                        {
							// 取得对应的每列的列宽
							columnWidth = (report.getColumnWidth(i));
                            StringBuffer txt = new StringBuffer();
							txt.append("index=\t")
							.append(i)
							.append("\twidth=")
							.append(columnWidth);
							Log.logger.debug(txt.toString());
						}
					}

                    // Order of steps: the copy is cached, the designer's pane repaints, then the
                    // display re-renders this copy before switching to its preview view.
                    saveToLocalCatch();

					updateDesignReprot();

                    previewReport();
                    IFReportDisplay ird = getIFReportDisplay();
					if (ird != null)
                    {
						ird.displayPreviewView();
					}
				}
			});

			buttonPrev.addActionListener(new ActionListener()
            {
				public void actionPerformed(ActionEvent e)
                {
					previewReport();
				}
			});

			buttonCancel.addActionListener(new ActionListener()
            {
				public void actionPerformed(ActionEvent e)
                {
					// Re-renders the report as originally passed in, leaving the edits held in the
					// copy unused.
					goBackPrevView(oldReport);
				}
			});
		}

	}
	
	/**
	 * Re-renders the edited copy in the attached display. Does nothing without a display, a pane
	 * or a report, and shows any rendering error in a message box.
	 */
	private void previewReport()
    {
		IFReportDisplay ird = getIFReportDisplay();
		if(ird != null && reportPane != null)
        {
			Report report = reportPane.getReport();
			if (report == null)
            {
				return;
			}
			try
            {
				ird.refreshReport(report);
			}
			catch (Exception ex)
            {
				MessageBox.showErrorMessge(ex,this);
			}
		}
	}
	
	/**
	 * Unlike previewReport, this switches to the preview view even when refreshReport throws,
	 * after the error has been shown.
	 */
	private void goBackPrevView(Report reprtToDisplay)
    {
		IFReportDisplay ird = getIFReportDisplay();
		if(ird != null)
        {
			try
            {
				ird.refreshReport(reprtToDisplay);
			}
			catch (Exception ex)
            {
				MessageBox.showErrorMessge(ex,this);
			}
			ird.displayPreviewView();
		}
	}
	
	private void testChangeColumnWidth()
    {
		Report source = reportPane.getReport();
		double rowHeight = 0.0;
		for(int i=0;i<10;i++)
        {
			rowHeight = source.getRowHeight(i);
			source.setRowHeight(i, rowHeight + 100.0);
			reportPane.fireReportDataChanged();
		}
	}
	
	/**
	 * Only fires a data-changed event on the designer's active report pane, if one exists; nothing
	 * is copied from this pane.
	 */
	public void updateDesignReprot()
    {
		DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
		JReportInternalFrame parentInternalFrame = DesignerHelper.getReportFrame(designerFrame);
		if(parentInternalFrame != null)
        {
			Report reportDesign = parentInternalFrame.getReportPane().getReport();
			if(reportDesign != null)
            {
				parentInternalFrame.getReportPane().fireReportDataChanged();
			}
		}
	}
	
	/**
	 * Hands this pane's report and the given designer report to ReportTools for row heights; the
	 * column variant below does the same for widths.
	 */
	public void updateDesignReportRowHeight(Report reportDesign)
    {
		Report report = reportPane.getReport();
		ReportTools.updateReportRowHeight(report, reportDesign);
	}
	
	public void updateDesignReportColumnWidth(Report reportDesign)
    {
		Report report = reportPane.getReport();
		ReportTools.updateReportColumnWidth(report, reportDesign);
	}
	
	/**
	 * Rebuilds the whole pane on each call so repeated calls do not stack duplicate components,
	 * then loads cached sizes into the current copy.
	 */
	public JComponent getPluginComponent()
    {
		if(getComponentCount() > 0)
        {
			removeAll();
		}
		initComponents();
		getLocalCatchManager().load(reportPane.getReport());
		return this;
	}

	/**
	 * Stores the original and shows a clone, so edits land on the copy. A null report is recorded
	 * as the original but leaves the pane as it is. The first call creates the pane; later calls
	 * swap the report in and repaint.
	 */
	public void setReport(Report report)
    {
		this.oldReport = report;
		if (report != null)
        {
			Report cloneReport = null;
			try
            {
				cloneReport = (Report) report.clone();
			}
			catch (Exception e)
            {
				e.printStackTrace();
			}
			if (reportPane == null)
            {
				reportPane = ReportTools.createReprotPane(cloneReport).getReportPane();
			}
			else
            {
				reportPane.setReport(cloneReport);
				reportPane.fireReportDataChanged();
			}
		}
	}

	public IFReportDisplay getIFReportDisplay()
    {
		return iFReportDisplay;
	}

	public void setIFReportDisplay(IFReportDisplay reportDisplay)
    {
		this.iFReportDisplay = reportDisplay;
	}

	public Report getReport()
    {
		if (reportPane == null)
        {
			return null;
		}
		return reportPane.getReport();
	}
	
	/**
	 * Skipped when running inside the designer frame; elsewhere the copy is saved with the true
	 * flag.
	 */
	public void saveToLocalCatch()
    {
		if(!isRunInDesignerFrame())
        {
			getLocalCatchManager().save(reportPane.getReport(), true);
		}
	}
	
	public void loadLocalCatch()
    {
		getLocalCatchManager().load(reportPane.getReport());
	}

    /**
     * Reads the report id and type from the current report through ReportTools, so a report must
     * be set before the first call.
     */
    public ILocalCatchManagerInterface getLocalCatchManager() {
        if(null == localCatchManager){
            ReportParameterBean bean= ReportTools.getReportParameterBean(getReport());
            localCatchManager= LocalCacheUtil.getLocalCatch(bean.getReportID(),bean.getReportType());
        }
        return localCatchManager;
    }

    /**
     * Same as setReport, so the given report also becomes the original that cancel returns to.
     */
    public void refreshReport(Report report) throws Exception
    {
		setReport(report);
	}

	public void setParent(Window parent) {
		this.parent = parent;

	}

	/**
	 * With a parent, only a DesignerFrame counts as the designer; without one, the answer is the
	 * opposite of IS.isOnlyRunInPF.
	 */
	private boolean isRunInDesignerFrame()
    {
		if(parent == null){
			boolean isRunInDesignerFrame = !IS.isOnlyRunInPF();

			return isRunInDesignerFrame;
		}
		if(parent instanceof DesignerFrame){
			return true;
		}
		return false;
	}

}
