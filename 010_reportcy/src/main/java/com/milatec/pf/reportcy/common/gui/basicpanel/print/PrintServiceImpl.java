/*
 * Builds a print-settings panel from three sub-panels: printer selection, print range and copy
 * count. initComponents creates the printer and range plugins and places them in the north pane.
 * The copy plugin is created on first use. populate passes the report data to the printer and
 * range plugins. update(PrinterRuntimeBean) reads the chosen printer, page format, range, pages,
 * collation and copies back into the bean. initComponents must run before update, getPageFormat or
 * the refresh methods, because those use the plugin fields without null checks. main is a
 * standalone harness that shows the panel in a centered frame.
 */
package com.milatec.pf.reportcy.common.gui.basicpanel.print;

import com.milatec.pf.reportcy.common.exception.ReportCheckValidException;
import com.milatec.pf.reportcy.common.gui.basicpanel.BasePane;
import com.milatec.pf.reportcy.common.gui.util.BuildPanelTools;
import com.milatec.pf.reportcy.object.PrinterRuntimeBean;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.WindowEvent;
import java.awt.print.PageFormat;
import java.awt.print.PrinterException;

import javax.print.DocFlavor;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class PrintServiceImpl extends BasePane {
	/**
	 * Assigned by getSelectPrinterPanel during initComponents; stays null until then.
	 */
	private SelectPrinterPlugin selectPrinterPlugin;
	private PrintRangePlugin printRangePlugin;
	private PrintCopyPlugin printCopyPlugin;
	
	private static final long serialVersionUID = -7391898094477800499L;
	
	/*CSOFF: MethodLength*/
	
	public static void main(String[] args) throws PrinterException {
        // Passing null as the attribute set means no attributes filter the printers; every service
        // that accepts an autosensed input stream is returned.
        PrintService[] ps = PrintServiceLookup.lookupPrintServices(DocFlavor.INPUT_STREAM.AUTOSENSE,  
                null);  
        for (int i = 0; i < ps.length; i ++) {  
            ps[i].getAttributes();
            ps[i].getSupportedDocFlavors();
            System.out.println();
        } 
		PrintServiceImpl applet = new PrintServiceImpl();
        applet.initComponents();
        
        // processWindowEvent only receives WINDOW_CLOSING once window events are enabled, so the
        // overridden setTitle must be called, as it is just below, for closing the frame to exit
        // the JVM.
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
        frame.getContentPane().setLayout(new BorderLayout());
        frame.getContentPane().add(applet.getPluginComponent(), BorderLayout.NORTH);
        // Height works out to 8 + 424 + 104 + 10 = 546 pixels.
        frame.setSize(500, 8 + 424 + 104 + 10);
        Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
        // Centers the frame: on a 1920x1080 screen a 500x546 frame lands at ((1920-500)/2,
        // (1080-546)/2) = (710, 267).
        frame.setLocation(
            (d.width - frame.getSize().width) / 2,
            (d.height - frame.getSize().height) / 2);
        
        // The plugins receive null as their data.
        applet.populate(null);
        frame.setVisible(true);
    }
	/*CSON: MethodLength*/
	public void initComponents() {
		super.initComponents();
		
        JPanel  northPanel = createNorthPane();
        northPanel.setLayout(new GridBagLayout());
        // Each gbcRowAdded(index ++) call gives its component the next grid row: the printer panel
        // goes in row 0 and the range/copies strip in row 1.
        int index = 0;
        northPanel.add(
        		getSelectPrinterPanel(),
        		BuildPanelTools.gbcRowAdded(index ++));
        JPanel panel = new JPanel();  
        northPanel.add(
        		panel,
        		BuildPanelTools.gbcRowAdded(index ++));
        // X_AXIS box layout puts the range panel and the copies panel side by side, in the order
        // they are added.
        panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
        panel.add(getPrintRangePanel());
        panel.add(getPrintCopyNumberPanel());
    }
	
	private JComponent getSelectPrinterPanel(){
		selectPrinterPlugin = new SelectPrinterPlugin();
		selectPrinterPlugin.initComponents();
		return selectPrinterPlugin.getPluginComponent();
	}
	
	private JComponent getPrintRangePanel(){
		printRangePlugin = new PrintRangePlugin();
		printRangePlugin.initComponents();
		return printRangePlugin.getPluginComponent();
	}
	
	/**
	 * The first call creates the copy plugin through the lazy getter. Wrapping it in a
	 * BorderLayout center lets it fill the space the box layout gives it.
	 */
	private JComponent getPrintCopyNumberPanel(){
		JComponent center = getPrintCopyPlugin().getPluginComponent();
		JPanel pl = new JPanel(new BorderLayout());
		pl.add(center, BorderLayout.CENTER);
		return pl;
	}
	
	public void refreshTitlePrint(boolean titleShowOnce) {
		printRangePlugin.refreshTitlePrint(titleShowOnce);
	}
	
	public void refreshPritArea(boolean previewAllPage) {
		printRangePlugin.refreshPritArea(previewAllPage);
	}
	
	public void populate(Object objectData) {
		super.populate(objectData);
		// The null checks let populate run before initComponents. The copy plugin is never
		// populated here.
		if(selectPrinterPlugin != null) {
			selectPrinterPlugin.populate(objectData);
		}
		if(printRangePlugin != null) {
			printRangePlugin.populate(objectData);
		}
	}
	
	/**
	 * Arguments that are not a PrinterRuntimeBean, including null, are ignored.
	 */
	public void update(Object toUpdate){
		if(toUpdate instanceof PrinterRuntimeBean){
			update((PrinterRuntimeBean)toUpdate);
		}
	}
	
	/**
	 * If the selection is not a PrintService, the bean's service, service name and page format are
	 * left unchanged. The range, start/end page, collation and copy count are still written every
	 * time.
	 */
	public void update(PrinterRuntimeBean printerRuntimeBean){
		if(printerRuntimeBean == null) return;
		Object printer = selectPrinterPlugin.update();
		if(printer instanceof PrintService){
			PrintService printService = (PrintService)printer;
			printerRuntimeBean.setPrintService(printService);
			printerRuntimeBean.setPrinterServiceName(printService.getName());
			printerRuntimeBean.setPageFormat(selectPrinterPlugin.getPageFormat());
		}
		int contentType = getPrintContentType();
		printerRuntimeBean.setContentType(contentType);
		int printRangeType = getPrintRangeType();
		printerRuntimeBean.setPrintRangeType(printRangeType);
		int startPage = getStartValue();
		printerRuntimeBean.setStartPage(startPage);
		int endPage = getEndValue();
		printerRuntimeBean.setEndPage(endPage);
		boolean isIndividuallyPrint = isIndividuallyPrint();
		printerRuntimeBean.setIndividuallyPrint(isIndividuallyPrint);
		int printCount = getNumber();
		printerRuntimeBean.setPrintCount(printCount);
	}
	
	private int getPrintContentType() {
		return printRangePlugin.getPrintContentType();
	}
	
	

	/**
	 * Only the printer selection is returned; the range panel is not read here.
	 */
	public Object update() {
		
		Object selectObj = selectPrinterPlugin.update();
		//TODO  先屏蔽读取打印范围的双向绑定

		return selectObj;
	}

    public void checkValid() throws ReportCheckValidException {
    	super.checkValid();
    }
	
    public int getPrintRangeType(){
    	return printRangePlugin.getPrintRangeType();
    }
	public int getEndValue() {
		
		return printRangePlugin.getEndValue();
	}
	public int getStartValue() {
		
		return printRangePlugin.getStartValue();
	}

	private PrintCopyPlugin getPrintCopyPlugin(){
		if(printCopyPlugin == null){
			printCopyPlugin = new PrintCopyPlugin();
			printCopyPlugin.initComponents();
		}
		return printCopyPlugin;
	}

	/**
	 * Returns 1 copy when the copy plugin has not been created yet.
	 */
	public int getNumber(){
		if(null != printCopyPlugin) return printCopyPlugin.getNumber();
		return 1;
	}

	/**
	 * Returns true when the copy plugin has not been created yet.
	 */
	public boolean isIndividuallyPrint(){
		if(null != printCopyPlugin) return printCopyPlugin.isIndividuallyPrint();
		return true;
	}
	
	public PageFormat getPageFormat(){
		
		return selectPrinterPlugin.getPageFormat();
	}
}
