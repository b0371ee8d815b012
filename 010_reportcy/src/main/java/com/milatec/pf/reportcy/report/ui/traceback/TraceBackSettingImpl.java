/*
 * Settings panel that stacks trace-back setting tabs in a left-placed JTabbedPane and forwards
 * each call to every tab in array order. The constructors fix the tab set: print and cell tabs by
 * default, or only the print tab when onlyPrintTrace is true. initComponents must run first: it
 * builds the root panel, initialises each tab and then adds a page for each tab that supplies a
 * component. setReportPane, populate and update then pass the same argument to each tab.
 */
package com.milatec.pf.reportcy.report.ui.traceback;

import com.milatec.pf.reportcy.common.ifun.ui.IPluginPanel;
import com.milatec.pf.reportcy.common.ifun.ui.reportsetting.IReportPaneSettingTab;
import com.fr.cell.ReportPane;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * <strong>Title : </strong>追溯总界面<br>
 */
public class TraceBackSettingImpl implements IPluginPanel
{
	private static final long serialVersionUID = -79764607894939620L;
	/** 根面板 . */
    private JPanel panelRoot = null;
    
    /** Report Tab Setting. */
    protected IReportPaneSettingTab[] reportSettingTab = null;
    
    /** 选项切换面板 */
    private JTabbedPane tabbedPane = null;
    
    public TraceBackSettingImpl(){
    	
    	// Array order is the display order in the tab pane: print first, then cell.
    	reportSettingTab = new IReportPaneSettingTab[2];
    	reportSettingTab[0] = new PrintTraceBackImpl();
    	reportSettingTab[1] = new CellTraceBackImpl();
    }
    
    /**
     * 功能 : 构造函数.<br>
     * @param onlyPrintTrace 为 true表示仅有打印追溯界面.
     */
    public TraceBackSettingImpl(final boolean onlyPrintTrace){
    	
    	if (onlyPrintTrace) {
    		
        	reportSettingTab = new IReportPaneSettingTab[1];
        	reportSettingTab[0] = new PrintTraceBackImpl();
		} else {
			
	    	reportSettingTab = new IReportPaneSettingTab[2];
	    	reportSettingTab[0] = new PrintTraceBackImpl();
	    	reportSettingTab[1] = new CellTraceBackImpl();
		}
    }
    
    public void setReportPane(ReportPane reportPane)
    {
        if(reportSettingTab == null)
        {
            return;
        }

        for(int i = 0; i < reportSettingTab.length; i++)
        {
            // Every tab receives the same pane, in array order.
            reportSettingTab[i].setReportPane(reportPane);
        }

    }

    /**
     * 示例入口函数.
     * @param args
     */
    public static void main(String[] args)
    {
    	System.out.println("选择打印机");
        TraceBackSettingImpl applet = new TraceBackSettingImpl();
        applet.initComponents();

        JFrame frame = new JFrame() {
			private static final long serialVersionUID = -5789803255816054121L;

			// Ends the JVM when the demo window is closed.
			protected void processWindowEvent(WindowEvent e)
            {
                super.processWindowEvent(e);
                if(e.getID() == WindowEvent.WINDOW_CLOSING)
                {
                    System.exit(0);
                }
            }
            public synchronized void setTitle(String title)
            {
                // enableEvents makes window events reach processWindowEvent above. It takes effect
                // when setTitle is called below, before the frame is shown.
                super.setTitle(title);
                enableEvents(AWTEvent.WINDOW_EVENT_MASK);
            }
        };
        frame.setTitle("");
        frame.getContentPane().setLayout(new BorderLayout());
        frame.getContentPane().add(applet.getPluginComponent(), BorderLayout.CENTER);
        frame.setSize(500, 546);

        Dimension d = Toolkit.getDefaultToolkit().getScreenSize();

        // Determine the new location of the window
        int w = frame.getSize().width;
        int h = frame.getSize().height;
        int x = (d.width - w) / 2;
        int y = (d.height - h) / 2;

        // Move the window
        frame.setLocation(x, y);

        frame.setVisible(true);
    }

    /**
     * 初始化上界面组件.
     * 要在下一个方法populate前执行.
     */
    public void initComponents()
    {
        // The panel and tab pane are created before the null check, so getPluginComponent returns
        // a panel even with no tabs. Before this method runs, it returns null.
        tabbedPane = new JTabbedPane();
        panelRoot = new JPanel(new BorderLayout());
        panelRoot.add(tabbedPane, BorderLayout.CENTER);
        tabbedPane.setTabPlacement(JTabbedPane.LEFT);
        
        if(reportSettingTab == null)
            return;
        
        for (int i = 0; i < reportSettingTab.length; i++) {
        	
        	reportSettingTab[i].initComponents();
		}
        
        // Pages are added only after every tab is initialised, so each tab's component is read
        // after that tab's initComponents has run.
        addTabbedPaneTabs();
    }

    public JComponent getPluginComponent()
    {
        return panelRoot;
    }

    private JButton buttonOK = null;

    private void addTabbedPaneTabs()
    {
        if(reportSettingTab == null)
        {
            return;
        }

        for(int i = 0; i < reportSettingTab.length; i++)
        {
            JComponent component = reportSettingTab[i].getPluginComponent();
            // A tab whose component is null gets no page, but it still receives setReportPane,
            // populate and update.
            if(component != null)
            {
                tabbedPane.addTab(reportSettingTab[i].getTabTitle(), reportSettingTab[i].getTabIcon(), component,
                        reportSettingTab[i].getTabTip());
            }
        }
    }

    private Object object;

    public void populate(Object objectData)
    {
        // Kept on the panel, and each tab is then filled from this same object.
        this.object = objectData;

        if(reportSettingTab == null)
        {
            return;
        }
        
        for(int i = 0; i < reportSettingTab.length; i++)
        {
            reportSettingTab[i].populate(objectData);
        }
    }

    public void update(Object toUpdate)
    {
        if(reportSettingTab == null)
        {
            return;
        }
        
        for(int i = 0; i < reportSettingTab.length; i++)
        {
            // Each tab writes its settings into the same target object, in array order, print tab
            // first.
            reportSettingTab[i].update(toUpdate);
        }
    }
}
