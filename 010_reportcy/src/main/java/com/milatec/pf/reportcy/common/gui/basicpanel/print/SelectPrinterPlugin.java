/*
 * Lists installed print services that accept auto-detected input streams in a combo box,
 * preselects the system default service by name, and shows a column of detail labels under it.
 * initComponents must run first to build the layout, then populate fills the list. Selecting an
 * item resets the shared pageFormat to a fresh printer job's default page. The setup button opens
 * the page dialog for the selected (or default) service and stores the result back into that same
 * field, which getPageFormat exposes, while update returns the selected combo item.
 */
package com.milatec.pf.reportcy.common.gui.basicpanel.print;

import com.milatec.pf.reportcy.common.gui.ParameterListCellRenderer;
import com.milatec.pf.reportcy.common.gui.basicpanel.BasePane;
import com.milatec.pf.reportcy.common.gui.util.BuildPanelTools;
import com.milatec.pf.reportcy.common.gui.util.FillDataToComponent;
import com.milatec.pf.reportcy.common.ifun.ui.IDoubleListRenderer;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowEvent;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.print.DocFlavor;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * 显示出本系统中已安装的打印机列表供用户选择打印机
 * 
 */
public class SelectPrinterPlugin extends BasePane {
	/**
	 * Created lazily by getParameterListCellRenderer and used as the combo box's cell renderer.
	 */
	private IDoubleListRenderer parameterListCellRenderer;
	private static final long serialVersionUID = -2139966826022608730L;

	/**
	 * Standalone launcher: builds the pane, places it in a frame centred on screen, fills the
	 * printer list and shows the frame.
	 */
	public static void main(String[] args) throws PrinterException {

		PrintService[] printServices = PrintServiceLookup
				.lookupPrintServices(DocFlavor.INPUT_STREAM.AUTOSENSE, null);
		for (int i = 0; i < printServices.length; i++) {

			printServices[i].getAttributes();

			printServices[i].getSupportedDocFlavors();
			System.out.println();
		}
		final SelectPrinterPlugin applet = new SelectPrinterPlugin();
		applet.initComponents();

		// The anonymous frame exits the JVM when its window is closed, so this launcher only suits
		// standalone use.
		JFrame frame = new JFrame() {
			private static final long serialVersionUID = -5789803255816054121L;

			protected void processWindowEvent(WindowEvent e) {
				super.processWindowEvent(e);
				if (e.getID() == WindowEvent.WINDOW_CLOSING) {
					System.exit(0);
				}
			}

			// Window events are enabled as a side effect of setting the title, which is why the
			// setTitle call below is needed for processWindowEvent to see WINDOW_CLOSING.
			public synchronized void setTitle(String title) {
				super.setTitle(title);

				enableEvents(WindowEvent.WINDOW_EVENT_MASK);
			}
		};
		frame.setTitle("");
		frame.getContentPane().setLayout(new BorderLayout());
		frame.getContentPane().add(applet.getPluginComponent(),
				BorderLayout.NORTH);
		frame.setSize(500, 546);
		// Centres the frame, e.g. a 1920x1080 screen gives ((1920-500)/2, (1080-546)/2) = (710,
		// 267).
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		frame.setLocation((d.width - frame.getSize().width) / 2,
				(d.height - frame.getSize().height) / 2);

		// Filling the list may select the default printer, which fires the item listener and
		// resets pageFormat before the frame is shown.
		applet.populate(null);

		frame.setVisible(true);

	}

	/**
	 * Built lazily by getComboPrinter over comboPrinterModel; its items are PrintService objects.
	 */
	private JComboBox comboPrinter = null;
	private DefaultComboBoxModel comboPrinterModel;

	private JLabel labelZhuangTai = null;
	private JLabel labelLeiXing = null;
	private JLabel labelWeiZhi = null;
	private JLabel labelBeiZhu = null;

	private JLabel getLabelBeiZhu() {
		if (labelBeiZhu == null) {
			labelBeiZhu = new JLabel("");
		}
		return labelBeiZhu;
	}

	private JLabel getLabelLeiXing() {
		if (labelLeiXing == null) {
			labelLeiXing = new JLabel("");
		}
		return labelLeiXing;
	}

	private JLabel getLabelWeiZhi() {
		if (labelWeiZhi == null) {
			labelWeiZhi = new JLabel("");
		}
		return labelWeiZhi;
	}

	private JLabel getLabelZhuangTai() {
		if (labelZhuangTai == null) {
			labelZhuangTai = new JLabel("");
		}
		return labelZhuangTai;
	}

	public SelectPrinterPlugin() {
	}

	/**
	 * Builds the north panel as five GridBag rows: printer combo plus setup button, then four
	 * read-only detail labels.
	 */
	public void initComponents() {
		super.initComponents();
		panelRoot
				.setBorder(BuildPanelTools
						.createTitledBorder("\u6253\u5370\u673a"));
		JPanel northPanel = createNorthPane();
		northPanel.setLayout(new GridBagLayout());
		// Row counter; each gbcRowAdded(index++) call places the next pair one row lower, rows 0
		// to 4.
		int index = 0;
		int labelWidth = 60;

		JPanel tmp = new JPanel(new BorderLayout());

		tmp.add(getComboPrinter(), BorderLayout.CENTER);
		tmp.add(getPrinterSetupButton(), BorderLayout.EAST);
		// All pairs share the same labelWidth so the captions line up in one column.
		JPanel panel = BuildPanelTools.makeLabelPair("\u540d\u79f0:", tmp,
				labelWidth);

		northPanel.add(panel, BuildPanelTools.gbcRowAdded(index++));
		JPanel panel1 = BuildPanelTools.makeLabelPair("\u72b6\u6001:",
				getLabelZhuangTai(), labelWidth);
		northPanel.add(panel1, BuildPanelTools.gbcRowAdded(index++));
		JPanel panel2 = BuildPanelTools.makeLabelPair("\u7c7b\u578b:",
				getLabelLeiXing(), labelWidth);
		northPanel.add(panel2, BuildPanelTools.gbcRowAdded(index++));
		JPanel panel3 = BuildPanelTools.makeLabelPair("\u4f4d\u7f6e:",
				getLabelWeiZhi(), labelWidth);
		northPanel.add(panel3, BuildPanelTools.gbcRowAdded(index++));
		JPanel panel4 = BuildPanelTools.makeLabelPair("\u5907\u6ce8:",
				getLabelBeiZhu(), labelWidth);
		northPanel.add(panel4, BuildPanelTools.gbcRowAdded(index++));

	}

	private JComboBox getComboPrinter() {
		if (null == comboPrinter) {
			comboPrinter = new JComboBox(getComboPrinterModel());
			comboPrinter.setRenderer(getParameterListCellRenderer());
			comboPrinter.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent e) {
					// Only SELECTED events are handled, so the DESELECTED event for the previous
					// item causes no reset.
					if (e.getStateChange() == ItemEvent.SELECTED) {
						Object select = e.getItem();
						if (select instanceof PrintService) {
							PrintService printService = (PrintService) select;
							// Each new selection discards any page setup made earlier and starts
							// again from the default page of a new job.
							PrinterJob printerJob = PrinterJob.getPrinterJob();
							pageFormat = printerJob.defaultPage();
							fill(printService);
						}
					}
				}

			});
		}
		return comboPrinter;
	}

	/**
	 * Refreshes the four detail labels for the given service; a null service clears them.
	 */
	private void fill(PrintService printService) {
		if (printService == null) {
			getLabelBeiZhu().setText("");
			getLabelLeiXing().setText("");
			getLabelWeiZhi().setText("");
			getLabelZhuangTai().setText("");
		} else {
			getLabelBeiZhu().setText("");
			getLabelLeiXing().setText("");
			getLabelWeiZhi().setText("");
			getLabelZhuangTai().setText("");
		}
	}

	private DefaultComboBoxModel getComboPrinterModel() {

		if (comboPrinterModel == null) {
			comboPrinterModel = new DefaultComboBoxModel();
		}
		return comboPrinterModel;
	}

	/**
	 * Runs the base population, then reloads the printer list; the argument is passed only to the
	 * base class.
	 */
	public void populate(Object objectData) {
		super.populate(objectData);

		populateSystemPrinter();

	}

	/**
	 * Loads the services, finds the system default among them by name, fills the combo and selects
	 * that default.
	 */
	private void populateSystemPrinter() {

		PrintService[] printServices = PrintServiceLookup
				.lookupPrintServices(DocFlavor.INPUT_STREAM.AUTOSENSE, null);

		PrintService printServiceDefault = PrintServiceLookup.lookupDefaultPrintService();
		// A missing default service yields an empty name instead of null so the equals call below
		// can't throw.
		String defaultPrinterName = printServiceDefault == null ? "" : printServiceDefault
				.getName();

		PrintService selectedPrintService = null;
		// Stops at the first service whose name matches; if none matches, selectedPrintService
		// stays null.
		for (int i = 0; i < printServices.length; i++) {
			if (defaultPrinterName.equals(printServices[i].getName())) {
				selectedPrintService = printServices[i];
				break;
			}
		}

		ComboBoxModel model = FillDataToComponent.fillDataToModel(getComboPrinter(), printServices);
		// Without a match the selection is left as fillDataToModel set it.
		if (selectedPrintService != null) {
			model.setSelectedItem(selectedPrintService);
		}
	}

	public IDoubleListRenderer getParameterListCellRenderer() {

		if (null == parameterListCellRenderer) {
			parameterListCellRenderer = new ParameterListCellRenderer();
		}
		return parameterListCellRenderer;
	}

	/**
	 * Returns the selected combo item, which may be null or not a PrintService; callers check its
	 * type.
	 */
	public Object update() {
		return getComboPrinter().getSelectedItem();
	}

	private JButton printSetupButton = null;

	/**
	 * 创建打开页面设置对话框的按钮
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getPrinterSetupButton() {
		// The button is created once and shares the single printSetupActionListener.
		if (printSetupButton == null) {
			printSetupButton = new JButton("\u6253\u5370\u673a\u8bbe\u7f6e");
			printSetupButton.setMnemonic('P');
			printSetupButton.addActionListener(printSetupActionListener);
		}
		return printSetupButton;
	}

	/**
	 * Opens the page setup dialog for the chosen printer and keeps the result in pageFormat.
	 */
	private ActionListener printSetupActionListener = new java.awt.event.ActionListener() {

		public void actionPerformed(java.awt.event.ActionEvent evt) {
			PrintService printService = null;
			// Falls back to the default service when nothing usable is selected in the combo.
			Object obj = update();
			if (obj instanceof PrintService) {
				printService = (PrintService) obj;
			}
			if (printService == null) {
				printService = PrintServiceLookup.lookupDefaultPrintService();
			}
			final PrinterJob printerJob = PrinterJob.getPrinterJob();
			// If the service can't be set, the exception is only printed and the dialog still
			// opens for the job's own service.
			try {
				printerJob.setPrintService(printService);
			} catch (PrinterException pe) {
				System.out.println(pe);
			}

			// The imageable area is widened to the full paper, so margins start at zero before the
			// dialog opens.
			Paper paper = pageFormat.getPaper();
			paper.setImageableArea(0, 0, paper.getWidth(), paper.getHeight());
			pageFormat.setPaper(paper);

			// PrinterJob.pageDialog returns the same format object when the user cancels, so
			// cancel keeps the current setup.
			pageFormat = printerJob.pageDialog(pageFormat);

			// The full-paper imageable area is reapplied after the dialog, so margins chosen there
			// don't reach the stored format.
			paper = pageFormat.getPaper();
			paper.setImageableArea(0, 0, paper.getWidth(), paper.getHeight());
			pageFormat.setPaper(paper);
		}
	};
	/**
	 * Starts as a plain PageFormat and is replaced on every printer selection and setup dialog;
	 * getPageFormat returns the current one.
	 */
	private PageFormat pageFormat = new PageFormat();

	public PageFormat getPageFormat() {
		return pageFormat;
	}
}
