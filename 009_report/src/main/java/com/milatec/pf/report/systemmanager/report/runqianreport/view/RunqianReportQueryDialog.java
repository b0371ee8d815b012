/*
 * Loads a stored report configuration by id through the Spring-configured save service and shows
 * its query parameters in a scrollable Runqianreportquerypanel. OK maps each parameter's PAR_FIELD
 * to its PAR_DEFAULTVALUE, stores the map in returnmap, sets returnmodel to true and hides the
 * dialog. Cancel clears the map, sets the flag to false and hides it. The caller reads
 * isReturnmodel and getReturnmap once the dialog is hidden; a modal setVisible(true) returns at
 * that point. Every constructor sets the Windows look and feel, the button listener and, where
 * given, reportid before initGUI, because initGUI performs the load.
 */
package com.milatec.pf.report.systemmanager.report.runqianreport.view;

import com.milatec.pf.report.systemmanager.glquery.util.button.CoolButtonMouseListener;
import com.milatec.pf.report.systemmanager.report.runqianreport.repinterface.Reportsavebointerface;
import com.milatec.pf.report.systemmanager.report.runqianreport.reportdto.Reportquerypardto;
import com.milatec.pf.report.systemmanager.report.runqianreport.reportdto.Reprotconfigdto;
import com.milatec.pf.util.BeanFactoryUtil;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GraphicsConfiguration;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.UIManager;

import org.springframework.beans.factory.BeanFactory;

public class RunqianReportQueryDialog extends javax.swing.JDialog {
	/**
	 * setLookAndFeel changes the look and feel for the whole application, not only this dialog;
	 * any failure is printed and ignored.
	 */
	public RunqianReportQueryDialog(String reportid)
			throws java.awt.HeadlessException {
		 try {
				UIManager
						.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
			
			} catch (Exception e) {
				e.printStackTrace();
			}
			cool = CoolButtonMouseListener.getInstance();
         this.reportid=reportid;
		initGUI();
	}

	/**
	 * Read by initGUI during construction, so it must be set before initGUI runs.
	 */
	public String reportid;

	private CoolButtonMouseListener cool;
	private javax.swing.JScrollPane jScrollPane_content;
	private JButton jButton_cancel;
	private JButton jButton_ok;
	private JPanel jPanel_btn;
	private Runqianreportquerypanel querypal;
	/**
	 * Loaded once in initGUI; OK reads the parameter values back from this object's list.
	 */
	private Reprotconfigdto adto;
 
	public RunqianReportQueryDialog(Dialog owner, boolean modal,String reportid)
			throws java.awt.HeadlessException {
		super(owner, modal);
		try {
			UIManager
					.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
		
		} catch (Exception e) {
			e.printStackTrace();
		}
		cool = CoolButtonMouseListener.getInstance();
        this.reportid=reportid;
		initGUI();
	}

	public RunqianReportQueryDialog(Dialog owner, String title, boolean modal,
			GraphicsConfiguration gc,String reportid)
			throws java.awt.HeadlessException {
		super(owner, title, modal, gc);
		try {
			UIManager
					.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
		
		} catch (Exception e) {
			e.printStackTrace();
		}
		cool = CoolButtonMouseListener.getInstance();
        this.reportid=reportid;
		initGUI();

	}

	 
	public RunqianReportQueryDialog(Dialog owner, String title, boolean modal,String reportid)
			throws java.awt.HeadlessException {
		super(owner, title, modal);
		try {
			UIManager
					.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
		
		} catch (Exception e) {
			e.printStackTrace();
		}
		cool = CoolButtonMouseListener.getInstance();
        this.reportid=reportid;
		initGUI();
	}

	public RunqianReportQueryDialog(Dialog owner, String title,String reportid)
			throws java.awt.HeadlessException {
		super(owner, title);
		try {
			UIManager
					.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
		
		} catch (Exception e) {
			e.printStackTrace();
		}
	    cool = CoolButtonMouseListener.getInstance();
        this.reportid=reportid;
		initGUI();
	}
	

	/**
	 * No reportid parameter, so initGUI runs with the field unset.
	 */
	public RunqianReportQueryDialog(Dialog owner)
			throws java.awt.HeadlessException {
		super(owner); 
		try {
			UIManager
					.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
		
		} catch (Exception e) {
			e.printStackTrace();
		}
		cool = CoolButtonMouseListener.getInstance();
         
		initGUI();
	}

	public RunqianReportQueryDialog(Frame owner, boolean modal,String reportid)
			throws java.awt.HeadlessException { 
		super(owner, modal);
		try {
			UIManager
					.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
		
		} catch (Exception e) {
			e.printStackTrace();
		}
		cool = CoolButtonMouseListener.getInstance();
         this.reportid=reportid;
		initGUI();
	}

	public RunqianReportQueryDialog(Frame owner, String title, boolean modal,
			GraphicsConfiguration gc,String reportid) {
		super(owner, title, modal, gc);
		try {
			UIManager
					.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
		
		} catch (Exception e) {
			e.printStackTrace();
		}
		cool = CoolButtonMouseListener.getInstance();
        this.reportid=reportid;
		initGUI();
	}

	 
	public RunqianReportQueryDialog(Frame owner, String title, boolean modal,String reportid)
			throws java.awt.HeadlessException {
		super(owner, title, modal);
		try {
			UIManager
					.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
		
		} catch (Exception e) {
			e.printStackTrace();
		}
		cool = CoolButtonMouseListener.getInstance();
        this.reportid=reportid;
		initGUI();
	}

	public RunqianReportQueryDialog(Frame owner, String title,String reportid)
			throws java.awt.HeadlessException {
		super(owner, title); 
		try {
			UIManager
					.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
		
		} catch (Exception e) {
			e.printStackTrace();
		}
		cool = CoolButtonMouseListener.getInstance();
         this.reportid=reportid;
		initGUI();
	}
	

	public RunqianReportQueryDialog(Frame owner)
			throws java.awt.HeadlessException { 
		super(owner); 
		try {
			UIManager
					.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
		
		} catch (Exception e) {
			e.printStackTrace();
		}
		cool = CoolButtonMouseListener.getInstance();
         
		initGUI();
	}

	/**
	 * The button panel has no layout manager, so positions are fixed: OK at x 126 and cancel at x
	 * 273, each 70x24.
	 */
	private void initGUI() {
		jPanel_btn = new JPanel();
		getContentPane().add(jPanel_btn, BorderLayout.SOUTH);
		jPanel_btn.setLayout(null);
		jPanel_btn.setPreferredSize(new java.awt.Dimension(476, 42));
		jPanel_btn.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		{
			jButton_ok = new JButton();
			jPanel_btn.add(jButton_ok);
			jButton_ok.setText("");
			// Icons are resolved as class-path resources through the class loader.
			jButton_ok.setIcon(new ImageIcon(getClass().getClassLoader()
					.getResource("images/report/button-sure.gif")));
			jButton_ok.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
			jButton_ok.setBounds(126, 6, 70, 24);
			jButton_ok.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent evt) {
					jButton_okActionPerformed(evt);
				}
			});
			jButton_ok.addMouseListener(cool);

		}
		{
			jButton_cancel = new JButton();
			jPanel_btn.add(jButton_cancel);
			jButton_cancel.setText("");
			jButton_cancel.setIcon(new ImageIcon(getClass().getClassLoader()
					.getResource("images/report/button-close.gif")));
			jButton_cancel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0,
					0));
			jButton_cancel.setBounds(273, 6, 70, 24);
			jButton_cancel.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent evt) {
					jButton1ActionPerformed(evt);
				}
			});
			jButton_cancel.addMouseListener(cool);
		}
		{
			jScrollPane_content = new javax.swing.JScrollPane();
			getContentPane().add(jScrollPane_content, BorderLayout.CENTER);
			
		}

		// The service is looked up from the bean factory each time a dialog is built.
		BeanFactory bfactory = BeanFactoryUtil.getBeanFactory("com/milatec/pf/report/interfaces/reportconf.xml");
		Reportsavebointerface ir = (Reportsavebointerface) bfactory.getBean("Reportsaveboservice");
		
		adto=ir.loadreportobjwithid(reportid);		
	 
		querypal= new Runqianreportquerypanel(adto.getRepqueryparlist(),1);
		querypal.doinit();
		// setViewportView is what makes the panel the scrolled view.
		jScrollPane_content.add(querypal);
		jScrollPane_content.setViewportView(querypal);
		// 640x480 is larger than the 484x365 dialog, so the scroll pane shows scrollbars, which
		// appear only as needed by default.
		querypal.setPreferredSize(new Dimension(640,480));
		
		this.validate() ;
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// Sets a fixed size, then clamps it to the screen and centres it, e.g. a 1920x1080 screen
		// gives location (718, 357).
		this.setSize(484, 365);
		Dimension frameSize = this.getSize();
        if (frameSize.height > screenSize.height) {
            frameSize.height = screenSize.height;
        }
        if (frameSize.width > screenSize.width) {
            frameSize.width = screenSize.width;
        }
        this.setLocation((screenSize.width - frameSize.width) / 2,
        (screenSize.height - frameSize.height) / 2);

	}

	public String getReportid() {
		return reportid;
	}

	/**
	 * Changes only the field; the loaded parameters and the panel are not reloaded.
	 */
	public void setReportid(String reportid) {
		this.reportid = reportid;
	}

	/**
	 * Builds a new map on each click; an empty parameter list yields an empty map, not null, and
	 * duplicate PAR_FIELD keys keep the last value.
	 */
	private void jButton_okActionPerformed(ActionEvent evt) {
		List v = adto.getRepqueryparlist();
		Map parammap = new HashMap() ;

	     for (int i = 0; i < v.size(); i++) {
	    	 Reportquerypardto bdto =(Reportquerypardto)  v.get(i);
	    	 parammap.put(bdto.getPAR_FIELD(), bdto.getPAR_DEFAULTVALUE()) ;
	     }

	     returnmap= parammap;
	     setReturnmodel(true);
	
         // Hiding rather than disposing keeps returnmap and returnmodel readable by the caller.
         this.setVisible(false);
    }
	private Map returnmap;
	
	public Map getReturnmap() {
		return returnmap;
	}

	public boolean isHaveTaoDa(){
		return adto.isIshavetaoda();
	}
	
	/**
	 * Clears the map and the flag so the caller can tell a cancel from a confirmed query.
	 */
	private void jButton1ActionPerformed(ActionEvent evt) {
		returnmap = null;
		setReturnmodel(false);
		setVisible(false);
	}

	/**
	 * Defaults to false, so closing the dialog through its window frame reads as not confirmed.
	 */
	private boolean returnmodel ;

	public boolean isReturnmodel() {
		return returnmodel;
	}

	public void setReturnmodel(boolean returnmodel) {
		this.returnmodel = returnmodel;
	}


}
