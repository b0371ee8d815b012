/*
 * Builds the preview settings pane: a print-range pane in preview mode, a total-page pane and a
 * do-not-show-again check box, stacked one per row. populate passes the data to both sub-panes,
 * update passes a PrinterRuntimeBean only to the range pane, and the query methods read from the
 * sub-panes. The sub-panes are created on first use and kept, so every getter works on the same
 * instances. main opens the print settings pane in a window for trying it out.
 */
package com.milatec.pf.reportcy.common.gui.basicpanel.print;

import com.milatec.pf.reportcy.common.exception.ReportCheckValidException;
import com.milatec.pf.reportcy.common.gui.basicpanel.BasePane;
import com.milatec.pf.reportcy.common.gui.util.BuildPanelTools;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.ReportTools;
import com.milatec.pf.reportcy.object.PrinterRuntimeBean;
import com.fr.report.GroupReport;
import com.fr.report.Report;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.WindowEvent;
import java.awt.print.PrinterException;

import javax.print.DocFlavor;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * 预览设置引擎。
 * 基本的页面参数没有，只有打印范围等参数。
 */
public  class PreviewServiceSettingImpl extends BasePane {
	/**
	 * Standalone launcher that lists print services, builds the print settings pane and shows it
	 * centred in a frame.
	 */
	public static void main(String[] args) throws PrinterException {
		PrintService[] printServices = PrintServiceLookup.lookupPrintServices(DocFlavor.INPUT_STREAM.AUTOSENSE, null);

		for (int i = 0; i < printServices.length; i++) {
			printServices[i].getAttributes();
			printServices[i].getSupportedDocFlavors();
			System.out.println();
		}

		final PrintServiceSettingImpl applet = new PrintServiceSettingImpl();
		applet.initComponents();

		// Closing the window exits the process. setTitle enables window events so that
		// processWindowEvent receives them once frame.setTitle is called below.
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
		BuildPanelTools.displayComponentSize(frame);
		frame.getContentPane().setLayout(new BorderLayout());
		frame.getContentPane().add(applet.getPluginComponent(), BorderLayout.NORTH);
		frame.setSize(680, 730);
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		// Centres the frame; for example, on a 1920 by 1080 screen the 680 by 730 frame is placed
		// at (620, 175).
		frame.setLocation((d.width - frame.getSize().width) / 2, (d.height - frame.getSize().height) / 2);
		try {
			Report report = ReportTools.readReportByID("001001");
			report = new GroupReport();
			applet.populate(report);
		} catch (Exception ex) {
			Log.logger.error("", ex);
		}		
		
		frame.setVisible(true);

	}

	private JCheckBox checkBoxNextNoDisplay = null;

	public void initComponents() {
		super.initComponents();

		JPanel northPanel = createNorthPane();
		northPanel.setLayout(new BorderLayout());

		northPanel.add(createConventionalOptionsPanel());
	}

	private JComponent createConventionalOptionsPanel() {
		JPanel northPanel = new JPanel();
		northPanel.setLayout(new GridBagLayout());
		int index = 0;

		JPanel panel = new JPanel();
		// Each row takes the next index from gbcRowAdded(index++), so the range pane, the
		// total-page pane and the check box stack in that order.
		northPanel.add(panel, BuildPanelTools.gbcRowAdded(index++));
		panel.setLayout(new GridLayout(1, 1));
		panel.add(getPrintRangePlugin().getPluginComponent());
		
		JPanel panel1 = new JPanel();
		northPanel.add(panel1, BuildPanelTools.gbcRowAdded(index++));
		panel1.setLayout(new GridLayout(1, 1));
		panel1.add(getTotalPagePlugin().getPluginComponent());

		JPanel NoDisplayPanel = new JPanel();
		northPanel.add(NoDisplayPanel, BuildPanelTools.gbcRowAdded(index++));
		NoDisplayPanel.setLayout(new GridLayout(1, 1));
		NoDisplayPanel.add(getCheckBoxNextNoDisplay());

		return northPanel;
	}

	protected JCheckBox getCheckBoxNextNoDisplay() {
		if (checkBoxNextNoDisplay == null) {
			checkBoxNextNoDisplay = new JCheckBox("下次不再显示");
		}
		return checkBoxNextNoDisplay;
	}

	public boolean getNextNoDisplay() {
		return getCheckBoxNextNoDisplay().isSelected();
	}

	public void populate(Object objectData) {
		super.populate(objectData);

		getPrintRangePlugin().populate(objectData);
		getTotalPagePlugin().populate(objectData);
	}

	/**
	 * When isPreviewAll is false, the range is forced to the current page; when it is true, the
	 * range buttons are left as they are. The total-page and do-not-show flags are always applied.
	 */
	public void refresh(boolean isPreviewAll, boolean nextIsNotDisplay, boolean isTotalOnDialog) {
		if (!isPreviewAll) {
			getPrintRangePlugin().getRbCurrentPage().setSelected(true);
			getPrintRangePlugin().getRbAllPage().setSelected(false);
		}

		getTotalPagePlugin().getCheckBoxTotalPage().setSelected(isTotalOnDialog);
		getCheckBoxNextNoDisplay().setSelected(nextIsNotDisplay);
	}

	public void update(Object toUpdate) {
		if (toUpdate instanceof PrinterRuntimeBean) {
			update((PrinterRuntimeBean) toUpdate);
		}
	}

	public void update(PrinterRuntimeBean printerRuntimeBean) {
		if (printerRuntimeBean == null) {
			return;
		}

		// Only the range pane writes to the bean; the total-page choice and the check box are read
		// through willTotalPage and getNextNoDisplay.
		getPrintRangePlugin().update(printerRuntimeBean);

	}

	/**
	 * Returns the same value as getPrintRangeType.
	 */
	public int getPrintContentType() {
		return getPrintRangePlugin().getPrintRangeType();
	}

	/* (non-Javadoc)
	 * @see com.milatec.pf.reportcy.common.gui.basicpanel.BasePane#checkValid()
	 */
	public void checkValid() throws ReportCheckValidException {
		// The base check runs first, then the range pane's check; either exception propagates to
		// the caller.
		super.checkValid();
		getPrintRangePlugin().checkValid();
	}
	
	public int getPrintRangeType() {
		return getPrintRangePlugin().getPrintRangeType();
	}

	public boolean isReversePrint() {
		return getPrintRangePlugin().isReversePrint();
	}

	private PrintRangePluginPane printRangePlugin;

	protected PrintRangePluginPane getPrintRangePlugin() {
		if (printRangePlugin == null) {
			printRangePlugin = new PrintRangePluginPane();
			// The preview flag is set before the pane builds its components.
			printRangePlugin.isPreview=true;
			printRangePlugin.initComponents();
		}
		return printRangePlugin;
	}

	private TotalPagePluginPane totalPagePlugin;
	
	protected TotalPagePluginPane getTotalPagePlugin() {
		if (totalPagePlugin == null) {
			totalPagePlugin = new TotalPagePluginPane();
			totalPagePlugin.initComponents();
		}
		return totalPagePlugin;
	}
	
    public void setTotalPagePluginEnable(boolean enabled) {
        getTotalPagePlugin().setEnabled(enabled);
	}
    
    public void setTotalPagePluginVisiable(boolean visiable) {
        getTotalPagePlugin().setVisiable(visiable);
    }
	

	public boolean willTotalPage() {
		return getTotalPagePlugin().willTotalPage();
	}
	
	/**
	 * Reads the field directly, so the total-page pane must already exist, as it does once
	 * initComponents has run.
	 */
	public boolean isReportHFEdited(){
		return totalPagePlugin.isReportHFEdited();
	}

	private static final long serialVersionUID = -7391898094477800499L;

}
