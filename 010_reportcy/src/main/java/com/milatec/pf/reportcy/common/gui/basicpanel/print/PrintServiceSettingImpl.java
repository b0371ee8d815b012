/*
 * Builds a tabbed print-settings dialog panel. The first tab holds printer selection, print range,
 * copies with zoom, total page and user style. The second tab holds the advanced-options plugin.
 * Each sub-panel is created and initialized on first access through a lazy getter, so populate,
 * update and refresh can create whatever is missing. update(PrinterRuntimeBean) writes the printer
 * selection and copies itself. It lets the range pane and the advanced-options plugin write their
 * own fields into the same bean. The refresh methods push dialog flags or cached local settings
 * back into the range, total-page and user-style controls.
 */
package com.milatec.pf.reportcy.common.gui.basicpanel.print;

import com.milatec.pf.reportcy.common.exception.ReportCheckValidException;
import com.milatec.pf.reportcy.common.gui.basicpanel.BasePane;
import com.milatec.pf.reportcy.common.gui.util.BuildPanelTools;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.ReportTools;
import com.milatec.pf.reportcy.object.LocalCatchSettingBean;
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
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class PrintServiceSettingImpl extends BasePane {
	private SelectPrinterPlugin selectPrinterPlugin;
	private PrintRangePluginPane printRangePlugin;
	private PrintCopyPlugin printCopyPlugin;
	private ZoomPluginPane zoomPlugin;
	private TotalPagePluginPane totalPagePlugin;
	private UserStylePluginPane userStylePluginPane;
	private AdvancedOptionsPlugin advancedOptionsPlugin;
	
	private static final long serialVersionUID = -7391898094477800499L;
	
	/*CSOFF: MethodLength*/
	
	public static void main(final String[] args) throws PrinterException {
        PrintService[] ps = PrintServiceLookup.lookupPrintServices(DocFlavor.INPUT_STREAM.AUTOSENSE,  
                null);  
        for (int i = 0; i < ps.length; i ++) {  
            ps[i].getAttributes();
            ps[i].getSupportedDocFlavors();
            System.out.println();
        } 
		PrintServiceSettingImpl applet = new PrintServiceSettingImpl();
        applet.initComponents();
        
        JFrame frame = new JFrame(){
	    	private static final long serialVersionUID = -5789803255816054121L;
	
	    	protected void processWindowEvent(final WindowEvent e) {
	            super.processWindowEvent(e);
	            if (e.getID() == WindowEvent.WINDOW_CLOSING) {
	                System.exit(0);
	            }
	        }
	
	        public synchronized void setTitle(final String title) {
	            super.setTitle(title);
	            enableEvents(AWTEvent.WINDOW_EVENT_MASK);
	        }
	
		};
		frame.setTitle("");
		// The frame is passed to displayComponentSize before its layout and size are set.
		BuildPanelTools.displayComponentSize(frame);
        frame.getContentPane().setLayout(new BorderLayout());
        frame.getContentPane().add(applet.getPluginComponent(), BorderLayout.NORTH);
        // The frame is centered on the screen with the same arithmetic as above; at 680x730 on a
        // 1920x1080 screen it is placed at (620, 175).
        frame.setSize(680, 730);
        Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
        frame.setLocation(
            (d.width - frame.getSize().width) / 2,
            (d.height - frame.getSize().height) / 2);
        
        // Any exception from reading or populating is logged, and the frame is shown anyway.
        try{
	        Report report = ReportTools.readReportByID("001001");
	        report = new GroupReport();
	        applet.populate(report);
        }catch(Exception ex){
        	Log.logger.error("",ex);
        }
        frame.setVisible(true);
    }
	/*CSON: MethodLength*/
	public void initComponents() {
		super.initComponents();
		
        JPanel  northPanel = createNorthPane();
        northPanel.setLayout(new BorderLayout());
        
        // The tab titles are given as Unicode escapes. The first tab holds the panel from
        // createConventionalOptionsPanel and the second holds the advanced-options component.
        JTabbedPane tabbed = new JTabbedPane();  
        northPanel.add(tabbed, BorderLayout.CENTER);
        tabbed.addTab("\u5e38\u89c4", createConventionalOptionsPanel());  
        tabbed.addTab("\u9ad8\u7ea7", createAdvancedOptionsPanel());  
    }
	/**
	 * When not previewing all pages, the current-page radio is forced on and the all-page radio
	 * off. When previewing all pages, the existing range choice is kept. The total-page checkbox
	 * always follows isTotalOnDialog.
	 */
	public void refresh(boolean isPreviewAll, boolean isTotalOnDialog) {
		if (!isPreviewAll){
			getPrintRangePlugin().getRbCurrentPage().setSelected(true);
			getPrintRangePlugin().getRbAllPage().setSelected(false);
		}
		getTotalPagePlugin().getCheckBoxTotalPage().setSelected(isTotalOnDialog);
	}
	
	/**
	 * localCatchSettingBean must not be null. Its range type, total-page flag and user-style flag
	 * are copied onto the matching controls.
	 */
	public void refresh(LocalCatchSettingBean localCatchSettingBean) {
		getPrintRangePlugin().setPrintRangeType(localCatchSettingBean.getPrintRangeType());//打印范围
		getTotalPagePlugin().getCheckBoxTotalPage().setSelected(localCatchSettingBean.getIsTotalOnDialog());//总页
		getUserStylePluginPane().getCheckBoxNeedLoadUserStyle().setSelected(localCatchSettingBean.getIsUserStyle());
	}
	
	/**
	 * Three grid rows are built: the printer selector; then the range pane beside the copies/zoom
	 * stack; then the total-page pane beside the user-style pane. GridLayout(1,2) splits each of
	 * the last two rows into two equal columns.
	 */
	private JComponent createConventionalOptionsPanel(){
		JPanel  northPanel = new JPanel();
        northPanel.setLayout(new GridBagLayout());
        int index = 0;
        northPanel.add(
        		getSelectPrinterPlugin().getPluginComponent(),
        		BuildPanelTools.gbcRowAdded(index ++));
        JPanel panelTmp = new JPanel(new BorderLayout());
        panelTmp.add(getPrintCopyNumberPanel(), BorderLayout.CENTER);
        // Zoom sits under the copy-count panel in the right-hand column of the second row.
        panelTmp.add(getZoomPlugin().getPluginComponent(),BorderLayout.SOUTH);
        JPanel panel = new JPanel();  
        northPanel.add(
        		panel,
        		BuildPanelTools.gbcRowAdded(index ++));
        panel.setLayout(new GridLayout(1,2));
        panel.add(getPrintRangePlugin().getPluginComponent());
        panel.add(panelTmp);
        
        JPanel panel1 = new JPanel();
        northPanel.add(
        		panel1,
        		BuildPanelTools.gbcRowAdded(index ++));
        panel1.setLayout(new GridLayout(1,2));
        panel1.add(getTotalPagePlugin().getPluginComponent());
        panel1.add(getUserStylePluginPane().getPluginComponent());
		
		return northPanel;
	}
	
	private JComponent createAdvancedOptionsPanel(){
		return getAdvancedOptionsPlugin().getPluginComponent();
	}
	
	private JComponent getPrintCopyNumberPanel(){
		JComponent center = getPrintCopyPlugin().getPluginComponent();
		JPanel pl = new JPanel(new BorderLayout());
		pl.add(center, BorderLayout.CENTER);
		return pl;
	}
	
	/**
	 * Every plugin except the user-style pane receives the data. Any plugin not yet created is
	 * built by its getter before being populated.
	 */
	public void populate(Object objectData) {
		super.populate(objectData);
		getSelectPrinterPlugin().populate(objectData);
		getPrintRangePlugin().populate(objectData);
		getPrintCopyPlugin().populate(objectData);
		getTotalPagePlugin().populate(objectData);
		getZoomPlugin().populate(objectData);
		getAdvancedOptionsPlugin().populate(objectData);
	}
	
	public void update(Object toUpdate){
		if(toUpdate instanceof PrinterRuntimeBean){
			update((PrinterRuntimeBean)toUpdate);
		}
	}
	
	public void update(PrinterRuntimeBean printerRuntimeBean){
		if(printerRuntimeBean == null) { return; }
		// The getter creates the selector if needed, so the direct field access to
		// selectPrinterPlugin a few lines below is non-null.
		Object printer = getSelectPrinterPlugin().update();
		if(printer instanceof PrintService){
			PrintService printService = (PrintService)printer;
			printerRuntimeBean.setPrintService(printService);
			printerRuntimeBean.setPrinterServiceName(printService.getName());
			printerRuntimeBean.setPageFormat(selectPrinterPlugin.getPageFormat());
		}
		// The range pane writes its own range-related values into the bean instead of this class
		// copying them one by one.
		this.getPrintRangePlugin().update(printerRuntimeBean);
		boolean isIndividuallyPrint = isIndividuallyPrint();
		printerRuntimeBean.setIndividuallyPrint(isIndividuallyPrint);
		int printCount = getNumber();
		printerRuntimeBean.setPrintCount(printCount);
		// Advanced options are written last, after the printer, range and copy values.
		getAdvancedOptionsPlugin().update(printerRuntimeBean);
	}
	
	/**
	 * Returns the range pane's range type, the same value getPrintRangeType gives.
	 */
	private int getPrintContentType() {
		return getPrintRangePlugin().getPrintRangeType();
	}
	
    /**
     * Base validation runs first. The range pane's ReportCheckValidException propagates to the
     * caller unchanged.
     */
    public void checkValid() throws ReportCheckValidException {
    	super.checkValid();
    	getPrintRangePlugin().checkValid();
    }
	
    public int getPrintRangeType(){
    	return getPrintRangePlugin().getPrintRangeType();
    }

	private PrintCopyPlugin getPrintCopyPlugin() {
		if (printCopyPlugin == null) {
			printCopyPlugin = new PrintCopyPlugin();
			printCopyPlugin.initComponents();
		}
		return printCopyPlugin;
	}

	/**
	 * Returns 1 when the copy plugin has never been created. isIndividuallyPrint, by contrast,
	 * creates it through the getter.
	 */
	public int getNumber(){
		if(null != printCopyPlugin) {
			return getPrintCopyPlugin().getNumber();
		}
		return 1;
	}

	public boolean isIndividuallyPrint(){
		return getPrintCopyPlugin().isIndividuallyPrint();
	}
	
	public boolean isReversePrint(){
		return getPrintRangePlugin().isReversePrint();
	}
	/**
	 * The lazy getters are protected and create each pane at most once. They call initComponents
	 * before handing the pane out.
	 */
	protected TotalPagePluginPane getTotalPagePlugin() {
		if (totalPagePlugin == null) {
			totalPagePlugin = new TotalPagePluginPane();
			totalPagePlugin.initComponents();
		}
		return totalPagePlugin;
	}

	public boolean willTotalPage(){
		return getTotalPagePlugin().willTotalPage();
	}
	
	protected UserStylePluginPane getUserStylePluginPane() {
		if (userStylePluginPane == null) {
			userStylePluginPane = new UserStylePluginPane();
			userStylePluginPane.initComponents();
		}
		return userStylePluginPane;
	}
	public void setUserStylePluginPaneVisiable(boolean visiable) {
		getUserStylePluginPane().setVisiable(visiable);
	}
	
	/**
	 * These three methods read the userStylePluginPane field directly. The pane must already
	 * exist, created by initComponents, refresh or setUserStylePluginPaneVisiable.
	 */
	public boolean isLoadUserStyle(){
		return userStylePluginPane.isLoadUserStyle();
	}
	public void setNeedLoadUserStyleEnable(boolean enabled){
		userStylePluginPane.setNeedLoadUserStyleEnable(enabled);
	}
	public void setNeedLoadUserStyleSelected(boolean selected) {
		userStylePluginPane.setNeedLoadUserStyleSelected(selected);
	}

	/**
	 * Reads the totalPagePlugin field directly, so the total-page pane must already have been
	 * created by initComponents or getTotalPagePlugin.
	 */
	public boolean isReportHFEdited() {
		return totalPagePlugin.isReportHFEdited();
	}
	
	protected ZoomPluginPane getZoomPlugin() {
		if (zoomPlugin == null) {
			zoomPlugin = new ZoomPluginPane();
			zoomPlugin.initComponents();
		}
		return zoomPlugin;
	}
	protected PrintRangePluginPane getPrintRangePlugin(){
		if(printRangePlugin == null){
			printRangePlugin = new PrintRangePluginPane();
			printRangePlugin.initComponents();
		}
		return printRangePlugin;
	}
	protected SelectPrinterPlugin getSelectPrinterPlugin(){
		if(selectPrinterPlugin == null){
			selectPrinterPlugin = new SelectPrinterPlugin();
			selectPrinterPlugin.initComponents();
		}
		return selectPrinterPlugin;
	}
	
	protected AdvancedOptionsPlugin getAdvancedOptionsPlugin(){
		if(advancedOptionsPlugin == null){
			advancedOptionsPlugin = new AdvancedOptionsPlugin();
			advancedOptionsPlugin.initComponents();
		}
		return advancedOptionsPlugin;
	}

	public void setTotalPagePluginEnable(boolean enabled) {
		getTotalPagePlugin().setEnabled(enabled);
	}
	
	/**
	 * Enabling and hiding act only on the current-page radio button of the range pane; other range
	 * choices stay as they are.
	 */
	public void setRbCurrentPageEnable(boolean enabled) {
		getPrintRangePlugin().getRbCurrentPage().setEnabled(enabled);
	}
	
    public void setRbCurrentPageVisiable(boolean visiable) {
		getPrintRangePlugin().getRbCurrentPage().setVisible(visiable);
	}
    
	public void setTotalPagePluginVisiable(boolean visiable) {
		getTotalPagePlugin().setVisiable(visiable);
	}
}
