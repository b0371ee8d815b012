/*
 * Runs a two-page wizard window for editing one report configuration held in repdto. Page 1 shows
 * an EditReportObjPanel and page 2 an EditReportQueryPanel, built from the DTO the first panel
 * edits. curpage tracks the page: next and previous change it, and dopage swaps the visible panel,
 * the title and which buttons are enabled. Finish validates the query parameters, saves through
 * the query panel, hides the frame and updates the tree in pal according to its optflag. Closing
 * the window reloads the stored report by id into repdto. setSysid and setPal must be called
 * before initize, because building page 1 reads sysid and finish reads pal.
 */
package com.milatec.pf.report.systemmanager.report.runqianreport.view;

import com.milatec.pf.report.systemmanager.glquery.util.button.CoolButtonMouseListener;
import com.milatec.pf.report.systemmanager.report.runqianreport.repinterface.Reportsavebointerface;
import com.milatec.pf.report.systemmanager.report.runqianreport.reportdto.Reportquerypardto;
import com.milatec.pf.report.systemmanager.report.runqianreport.reportdto.Reprotconfigdto;
import com.milatec.pf.util.BeanFactoryUtil;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.tree.DefaultMutableTreeNode;

import org.springframework.beans.factory.BeanFactory;

public class RportWizardFrame extends JFrame {
    private JPanel jPanel_curent;
    private JPanel jPanel_content;
    private JPanel jPanel_button;
    private JButton jButton_finish;
    private JButton jButton_prv;
    private JButton jButton_next;
    /**
     * Only 1 and 2 are reached, because previous is disabled on page 1 and next on page 2; dopage
     * treats any value other than 1 as page two.
     */
    private int curpage = 1;
    private JButton jButton_cancel;
    /**
     * Both page panels are created once, on first display, and afterwards only hidden or shown, so
     * their edits survive moving back and forth.
     */
    private EditReportObjPanel objpanel = null;
    private EditReportQueryPanel querypanel = null;
    /**
     * May be null; checkinput and the finish handler then take the DTO from the query panel
     * instead.
     */
    private Reprotconfigdto repdto;
     
    private Runqianreportmanagerpanel pal;
	
	private CoolButtonMouseListener cool = CoolButtonMouseListener.getInstance() ;

	/**
	 * Handed to the object panel when page 1 is first built, so it has no effect if set after
	 * initize.
	 */
	private String sysid;   

	public Runqianreportmanagerpanel getPal() {
		return pal;
	}
	public void setPal(Runqianreportmanagerpanel pal) {
		this.pal = pal;
	}
	public RportWizardFrame(Reprotconfigdto repdto) {
		this.repdto=repdto;
	}
	/**
	 * Builds the whole window and shows page 1; call it once, after the constructor and the
	 * setters.
	 */
	public void initize() {
		initGUI();
	}
	private void initGUI() {
		try {
			// Disposing on close is what fires windowClosed and with it the reload in
			// frameWindowClosed.
			setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
			{
				jPanel_curent = new JPanel();
				getContentPane().add(jPanel_curent, BorderLayout.WEST);
				jPanel_curent.setPreferredSize(new java.awt.Dimension(12, 245));
			}
			{
				jPanel_content = new JPanel();
				BorderLayout jPanel_contentLayout = new BorderLayout();
				jPanel_content.setLayout(jPanel_contentLayout);
				getContentPane().add(jPanel_content, BorderLayout.CENTER);
			}
			{
				jPanel_button = new JPanel();
				// One growing column, one row: all four buttons share cell (1,1), right-aligned,
				// and only their right insets space them apart.
				FormLayout jPanel_buttonLayout = new FormLayout(
					"pref:grow",
					"pref");
				jPanel_button.setLayout(jPanel_buttonLayout);
				getContentPane().add(jPanel_button, BorderLayout.SOUTH);
				jPanel_button.setPreferredSize(new java.awt.Dimension(392, 40));
				{
					jButton_finish = new JButton();
					// Right insets of 20, 85, 155 and 235 place the buttons from left to right as
					// previous, next, finish, cancel.
					jPanel_button.add(jButton_finish, new CellConstraints(1, 1, 1, 1, CellConstraints.RIGHT, CellConstraints.DEFAULT, new Insets(0, 0, 0, 85)));
					jButton_finish.setText(" 完成 ");
					jButton_finish.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
					jButton_finish.addMouseListener(cool) ;
					jButton_finish.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent evt) {
							jButton_finishActionPerformed(evt);
						}
					});
				}
				{
					jButton_next = new JButton();
					jPanel_button.add(jButton_next, new CellConstraints(1, 1, 1, 1, CellConstraints.RIGHT, CellConstraints.DEFAULT, new Insets(0, 0, 0, 155)));
					jButton_next.setText("下一步>");
					jButton_next.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
					jButton_next.addMouseListener(cool) ;
					jButton_next.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent evt) {
							jButton_nextActionPerformed(evt);
						}
					});
				}
				{
					jButton_prv = new JButton();
					jPanel_button.add(jButton_prv, new CellConstraints(1, 1, 1, 1, CellConstraints.RIGHT, CellConstraints.DEFAULT, new Insets(0, 0, 0, 235)));
					jButton_prv.setText("<上一步");
					jButton_prv.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
					jButton_prv.addMouseListener(cool) ;
					jButton_prv.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent evt) {
							jButton_prvActionPerformed(evt);
						}
					});
				}
				{
					jButton_cancel = new JButton();
					jPanel_button.add(jButton_cancel, new CellConstraints(1, 1, 1, 1, CellConstraints.RIGHT, CellConstraints.DEFAULT, new Insets(0, 0, 0, 20)));
					jButton_cancel.setText("取消");
					jButton_cancel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
					jButton_cancel.addMouseListener(cool) ;
					jButton_cancel.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent evt) {
							jButton_CancelPerformed(evt);
						}
					});
				}
			}
			// Only windowClosed does anything; it fires on dispose, not when the frame is merely
			// hidden.
			addWindowListener(new WindowListener() {
				public void windowOpened(WindowEvent e) {
				}
				public void windowIconified(WindowEvent e) {
				}
				public void windowDeiconified(WindowEvent e) {
				}
				public void windowDeactivated(WindowEvent e) {
				}
				public void windowClosing(WindowEvent e) {
				}
				public void windowClosed(WindowEvent e) {
					frameWindowClosed(e);
				}
				public void windowActivated(WindowEvent e) {
				}
			});
			// Page 1 is built before pack; the fixed 521x376 size set next then overrides the
			// packed size.
			dopage(curpage);
			pack();
			this.setSize(521, 376);
		} catch (Exception e) {
		    e.printStackTrace();
		}		
		 // Clamps the size to the screen and centres it, e.g. a 1280x800 screen and a 521x376
		 // frame give location (379, 212).
		 Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
	      Dimension frameSize = this.getSize();
	      if (frameSize.height > screenSize.height) {
	        frameSize.height = screenSize.height;
	      }
	      if (frameSize.width > screenSize.width) {
	        frameSize.width = screenSize.width;
	      }
	      this.setLocation( (screenSize.width - frameSize.width) / 2,
	                      (screenSize.height - frameSize.height) / 2);
	    }
    
    /**
     * Clicks the object panel's hidden OK button so its handler runs first, then advances only
     * when confirminput returns 1.
     */
    private void jButton_nextActionPerformed(ActionEvent evt) {
    	objpanel.getJButton_ok().doClick();
        if(objpanel.confirminput()==1){
	        curpage++;
	        dopage(curpage);
        }
    }
    /**
     * Copies the fields into the existing target object instead of replacing it, so every holder
     * of that reference sees the reloaded values; the parameter list is shared by reference, not
     * copied.
     */
    private void clonevalues(Reprotconfigdto srcdto,Reprotconfigdto tardto){
        tardto.remark =srcdto. remark;
        tardto.repcode =srcdto. repcode;
        tardto.repfilestr =srcdto. repfilestr;
        tardto.repfilestrmodel =srcdto. repfilestrmodel;
        tardto.repname =srcdto. repname;
        tardto.reportid =srcdto. reportid;
        tardto.repqueryparlist =srcdto. repqueryparlist;
    }
   
   
    private void jButton_CancelPerformed(ActionEvent evt) {
         this.dispose();
    }
    
    /**
     * Has no lower bound check of its own; the previous button is disabled on page 1.
     */
    private void jButton_prvActionPerformed(ActionEvent evt) {
		   curpage--;
        dopage(curpage);
    }
    private void dopage(int page ){
        if(page==1){
            setTitle("编辑报表--定义报表对象");
            jButton_finish.setEnabled(false);
            jButton_prv.setEnabled(false);
            jButton_next.setEnabled(true);
            if(objpanel==null){
                objpanel = new EditReportObjPanel(repdto);
                objpanel.setSysid(sysid) ;
                objpanel.initGUI();
                objpanel.setJparent(this);
                objpanel.getJPanel_Btnpanel().setVisible(false);
                jPanel_content.add(objpanel,BorderLayout.CENTER);
            }
            if(querypanel!=null) querypanel.setVisible(false);
            objpanel.setVisible(true);
            
        } else   {
            setTitle("编辑报表--构造参数条件");
            jButton_finish.setEnabled(true);
            jButton_prv.setEnabled(true);
            jButton_next.setEnabled(false);
            objpanel.setVisible(false);
            if(this.querypanel==null)
            {
	            // The query panel is built from objpanel.repdto, and on later visits
	            // convertdtotoform refreshes it from that DTO so changes made on page 1 show up.
	            querypanel =new EditReportQueryPanel(objpanel.repdto);
	            querypanel.setJparent(this) ;
	            jPanel_content.add(querypanel,BorderLayout.CENTER);

            }else {
            	querypanel.convertdtotoform() ;
            }
            querypanel.setVisible(true);
        }
    }
    
    
     /**
      * Returns 1 when every parameter has a non-empty type, default display value, default value
      * and select source, or when the user agrees to save anyway; returns 0 otherwise. An empty
      * list returns 1 without a dialog.
      */
     public int checkinput() {
		if (repdto==null)
			repdto=querypanel.getRepdto();
		List qrylst = repdto.getRepqueryparlist();
		boolean editok = true;
		String notestr = "";
		for (int i = 0; i < qrylst.size(); i++) {
			Reportquerypardto tmpdto = (Reportquerypardto) qrylst.get(i);
			
			// Each parameter adds a line, so complete ones also appear in the message with nothing
			// after the colon.
			notestr = notestr + "\r\n" + tmpdto.getDISP_NAME() + ":";
			
			if (tmpdto.getPAR_TYPE() == null
					|| tmpdto.getPAR_TYPE().equals("")) {
				editok = false;
				notestr = notestr + "条件类型没有定义；";
			}
			if (tmpdto.getPAR_DEFAULTDISPLAYVALUE() == null
					|| tmpdto.getPAR_DEFAULTDISPLAYVALUE().equals("")) {
				editok = false;
				notestr = notestr + "默认显示值没有定义；";
			}
			if (tmpdto.getPAR_DEFAULTVALUE() == null
					|| tmpdto.getPAR_DEFAULTVALUE().equals("")) {
				editok = false;
				notestr = notestr + "默认值没有定义；";
			}
			if (tmpdto.getSELECT_SOURCE() == null
					|| tmpdto.getSELECT_SOURCE().equals("")) {
				editok = false;
				notestr = notestr + "选择源没有定义；";
			}
		}
		if (editok)
			return 1;
		else {
			// Any answer other than YES, including closing the dialog, gives 0.
			if (JOptionPane.showConfirmDialog(this, notestr + "\r\n确定要保存吗?",
					"提示", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) != JOptionPane.YES_OPTION)
				return 0;
			else
				return 1;

		}
    }
	
    private void jButton_finishActionPerformed(ActionEvent evt) {
        // Stops here if checkinput returns 0, leaving the wizard open on page 2.
        if(checkinput()==0) return;
    	querypanel.saveinput();
        // Hides rather than disposes, so windowClosed and its reload do not run after a save.
        this.setVisible(false);
         
        // optflag 1 inserts a new node wrapping repdto, and optflag 2 refreshes the selected node;
        // any other value changes nothing in the tree.
        if (pal.getOptflag()==1){
            DefaultMutableTreeNode tmpnode=  pal.getSelectednode() ;
            if(tmpnode.getLevel()==2)
            	tmpnode=(DefaultMutableTreeNode)tmpnode.getParent();
	            if (repdto == null )
	            	repdto = querypanel.getRepdto();
	
	           pal.insertnode(tmpnode, new DefaultMutableTreeNode(repdto));
            
        }else if(pal.getOptflag()==2){
            	pal.changenode(pal.getSelectednode());
        }
    }
	public Reprotconfigdto getRepdto() {
		return repdto;
	}
	public void setRepdto(Reprotconfigdto repdto) {
		this.repdto = repdto;
	}
	
	
	  /**
	   * Looks up the save service from the Spring bean factory on each close; skipped when repdto
	   * or its reportid is null.
	   */
	  public void frameWindowClosed(WindowEvent e) {
	    	BeanFactory cfactory = BeanFactoryUtil
			.getBeanFactory("com/milatec/pf/report/interfaces/reportconf.xml");
			Reportsavebointerface ir = (Reportsavebointerface) cfactory.getBean("Reportsaveboservice");

	        // reload the saved report so unsaved edits are discarded
	        if(this.repdto!=null&&repdto.reportid!=null)
				clonevalues(ir.loadreportobjwithid(repdto.reportid),repdto);
	    }
	  public String getSysid() {
			return sysid;
		}
		public void setSysid(String sysid) {
			this.sysid = sysid;
		}
	
}
