/*
 * Shows report configurations in a tree, with the selected report's id, code, name and remark in
 * read-only fields beside it. inittree loads subsystems and reports from a service bean taken from
 * a Spring bean factory. addchildrens puts each report under the subsystem whose id equals the
 * first three characters of its code. The new and edit buttons open an RportWizardFrame that is
 * handed this panel; they record the operation in optflag and the clicked node in selectednode,
 * both readable through getters, and insertnode and changenode update the tree afterwards, while
 * delete removes the report through the service and from the tree directly. The selection listener
 * tls is detached while the model is rebuilt or refreshed, so the detail fields are not updated
 * mid-change.
 */
package com.milatec.pf.report.systemmanager.report.runqianreport.view;

import com.milatec.pf.control.FPanel;
import com.milatec.pf.report.systemmanager.demo.JDialogShowdemo;
import com.milatec.pf.report.systemmanager.glquery.util.button.CoolButtonMouseListener;
import com.milatec.pf.report.systemmanager.report.runqianreport.repinterface.Reportsavebointerface;
import com.milatec.pf.report.systemmanager.report.runqianreport.reportdto.Reprotconfigdto;
import com.milatec.pf.report.systemmanager.report.runqianreport.reportdto.Sysappnode;
import com.milatec.pf.util.BeanFactoryUtil;
import com.milatec.pf.util.Global;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.LineBorder;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import org.springframework.beans.factory.BeanFactory;

public class Runqianreportmanagerpanel extends FPanel {
	private JSplitPane jSplitPane_center;
	private JTree jTree_report;
	private JTextArea jTextPane_remark;
	private JLabel jLabel3;
	private JTextField jLabel_repname;
	private JLabel jLabel2;
	private JButton jButton_test;
	private JTextField jLabel_code;
	private JLabel jLabel1;
	private JTextField jLabel_id;
	private JLabel label_RepCode;
	private JPanel jPanel_report;
	private JButton jButton_delete;
	private JButton jButton_edit;
	private JButton jButton_new;
	private JToolBar jToolBar1;
	/**
	 * Root of the tree; inittree clears and refills it on each call, so it must exist before the
	 * first call from initGUI.
	 */
	private DefaultMutableTreeNode top;
	private TreeSelectionListener tls;
	private CoolButtonMouseListener cool;
	/**
	 * Stays 0 until the first new, edit or delete action in this class.
	 */
	private int optflag; // 1 = new, 2 = edit, 3 = delete
	/**
	 * Node selected when new, edit or delete started; for new it is the clicked node itself, even
	 * when the subsystem id is read from its parent.
	 */
	private DefaultMutableTreeNode selectednode;
	
	public Runqianreportmanagerpanel() {
		super();
		try{
            // If the Windows look and feel cannot be set, for example because its class is not
            // available, the error is only printed and the current look and feel is kept.
            UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
		}catch(Exception e){
			e.printStackTrace();
		}
		cool=CoolButtonMouseListener.getInstance();
		optflag=0;
		selectednode=null;
		initGUI();
	}
	
	private void initGUI() {
		try {
			// Created before the tree so that inittree, called while the tree is built, can detach
			// and reattach it.
			tls= new TreeSelectionListener() {
				public void valueChanged(TreeSelectionEvent evt) {
					jTree_reportValueChanged(evt);
					
				}
			};
			BorderLayout thisLayout = new BorderLayout();
			this.setLayout(thisLayout);
			{
				jSplitPane_center = new JSplitPane();
				jSplitPane_center.setOneTouchExpandable(true);
				this.add(jSplitPane_center, BorderLayout.CENTER);
				jSplitPane_center.setDividerLocation(180);
				{
				    // Must be set before inittree below, which clears its children and wraps it in
				    // a new model.
				    top =new DefaultMutableTreeNode("\u62a5\u8868\u6a21\u7248");
					{
						 jTree_report = new JTree();
						 jTree_report.addTreeSelectionListener(tls);
						 inittree();
					}
					jSplitPane_center.add(jTree_report, JSplitPane.LEFT);
					jTree_report.setPreferredSize(new java.awt.Dimension(67, 339));
					jTree_report.addMouseListener(new MouseAdapter() {
						public void mouseClicked(MouseEvent evt) {
							jTree_reportMouseClicked(evt);
						}
					});
				}
				{
					jPanel_report = new JPanel();
					// The first eight columns and seven rows have zero size, so labels sit in
					// column 9 (80 pixels) and fields in column 11; rows 9, 11, 13 and 15 hold id,
					// code, name and remark, the remark row being 48 pixels high, and the last row
					// and column take any spare space.
					FormLayout jPanel_reportLayout = new FormLayout(
					"0,0,0,0,0,0,0,0,80,5dlu,150dlu,5dlu,0:grow",
					"0,0,0,0,0,0,0,20,24,5dlu,24,5dlu,24,5dlu,48,5dlu,0:grow");
					CellConstraints cst = new CellConstraints();
					jPanel_report.setLayout(jPanel_reportLayout);
					
					jSplitPane_center.add(jPanel_report, JSplitPane.RIGHT);
					jPanel_report.setPreferredSize(new java.awt.Dimension(316, 239));
					{
						label_RepCode = new JLabel();
						jPanel_report.add(label_RepCode, cst.xy(9,9,CellConstraints.RIGHT,CellConstraints.DEFAULT));
						label_RepCode.setText("\u62a5\u8868id");
					}
					{
						jLabel_id = new JTextField();
						jPanel_report.add(jLabel_id, cst.xy(11,9,CellConstraints.FILL,CellConstraints.FILL));
						jLabel_id.setEditable(false);
						jLabel_id.setBorder(new LineBorder(new java.awt.Color(0,0,0), 1, false));
					}
					{
						jLabel1 = new JLabel();
						jPanel_report.add(jLabel1, cst.xy(9,11,CellConstraints.RIGHT,CellConstraints.DEFAULT));
						jLabel1.setText("\u62a5\u8868\u7f16\u7801");
					}
					{
						jLabel_code = new JTextField();
						jPanel_report.add(jLabel_code, cst.xy(11,11));
						jLabel_code.setText("");
						jLabel_code.setDisabledTextColor(new java.awt.Color(0,0,0));
						jLabel_code.setEditable(false);
						jLabel_code.setBorder(new LineBorder(new java.awt.Color(0,0,0), 1, false));
					}
					{
						jLabel2 = new JLabel();
						jPanel_report.add(jLabel2, cst.xy(9,13,CellConstraints.RIGHT,CellConstraints.DEFAULT));
						jLabel2.setText("\u62a5\u8868\u540d\u79f0");
					}
					{
						jLabel_repname = new JTextField();
						jPanel_report.add(jLabel_repname, cst.xy(11,13,CellConstraints.FILL,CellConstraints.FILL));
						jLabel_repname.setDisabledTextColor(new java.awt.Color(0,0,0));
						jLabel_repname.setEditable(false);
						jLabel_repname.setBorder(new LineBorder(new java.awt.Color(0,0,0), 1, false));
					}
					{
						jLabel3 = new JLabel();
						jPanel_report.add(jLabel3, cst.xy(9,15,CellConstraints.RIGHT,CellConstraints.TOP));
						jLabel3.setText("\u5907\u6ce8");
					}
					{
						jTextPane_remark = new JTextArea();
						jTextPane_remark.setLineWrap(true);
						jPanel_report.add(jTextPane_remark, cst.xy(11,15,CellConstraints.FILL,CellConstraints.FILL));
						jTextPane_remark.setDisabledTextColor(new java.awt.Color(0,0,0));
						jTextPane_remark.setEditable(false);
						jTextPane_remark.setBorder(new LineBorder(new java.awt.Color(0,0,0), 1, false));
						jTextPane_remark.setBackground(new java.awt.Color(255,255,255));
					}
				}
			}
			{
				jToolBar1 = new JToolBar();
				this.add(jToolBar1, BorderLayout.NORTH);
				jToolBar1.setPreferredSize(new java.awt.Dimension(455, 57));
				{
					jButton_new = new JButton();
					jToolBar1.add(jButton_new);
					jButton_new.setText("   \u65b0\u589e   ");
					jButton_new.setIcon(new ImageIcon(getClass().getClassLoader().getResource("images/report/file_new.png")));
                    jButton_new.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
					jButton_new.setPreferredSize(new java.awt.Dimension(46, 45));
					jButton_new.setVerticalTextPosition(SwingConstants.BOTTOM);
					jButton_new.setHorizontalTextPosition(SwingConstants.CENTER);
					jButton_new.setFocusTraversalKeysEnabled(false);
					jButton_new.setIconTextGap(0);
					jButton_new.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent evt) {
							jButton_newActionPerformed(evt);
						}
					});
					jButton_new.addMouseListener(cool);
				}
				{
					jButton_edit = new JButton();
					jToolBar1.add(jButton_edit);
					jButton_edit.setText("   \u4fee\u6539   ");
					jButton_edit.setIcon(new ImageIcon(getClass().getClassLoader().getResource("images/report/file_edit.png")));
					jButton_edit.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
					jButton_edit.setHorizontalTextPosition(SwingConstants.CENTER);
					jButton_edit.setVerticalTextPosition(SwingConstants.BOTTOM);
					jButton_edit.setIconTextGap(0);
					jButton_edit.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent evt) {
							jButton_editActionPerformed(evt);
						}
					});
					jButton_edit.addMouseListener(cool);
				}
				{
					jButton_delete = new JButton();
					jToolBar1.add(jButton_delete);
					jButton_delete.setText("   \u5220\u9664   ");
					jButton_delete.setIcon(new ImageIcon(getClass().getClassLoader().getResource("images/report/remove.png")));
					jButton_delete.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
					jButton_delete.setHorizontalTextPosition(SwingConstants.CENTER);
					jButton_delete.setIconTextGap(0);
					jButton_delete.setVerticalTextPosition(SwingConstants.BOTTOM);
					jButton_delete.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent evt) {
							jButton_deleteActionPerformed(evt);
						}
					});
					jButton_delete.addMouseListener(cool);
				}
				{
					 jButton_test = new JButton();
					 jToolBar1.add(jButton_test);
					 jButton_test.setText("\u6d4b\u8bd5");
                     // Hidden, so its action runs only if the button is made visible; it opens a
                     // modal demo dialog with the displayed report id filled in.
                     jButton_test.setVisible(false);
					 jButton_test.addActionListener(new ActionListener() {
						 public void actionPerformed(ActionEvent evt) {
							 JDialogShowdemo de=new JDialogShowdemo(Global.mainFrame);
							 de.setModal(true);
							 de.getJTextField_file().setText(jLabel_id.getText());
							 de.setVisible(true);
							 
						 }
					 });
				}
			}
			this.setPreferredSize(new java.awt.Dimension(455, 336));
		} catch (Exception e) {
			// Any exception while building, including one from the service calls in inittree, is
			// rethrown unchecked, so construction fails instead of leaving a half-built panel.
			throw new RuntimeException(e);
		}
	}
	// New button
	private void jButton_newActionPerformed(ActionEvent evt) {
		// Acts only when a subsystem or report node is selected; with no selection or the root
		// (level 0) selected, nothing happens.
		if(jTree_report.getSelectionPath()!=null &&((DefaultMutableTreeNode)jTree_report.getSelectionPath().getLastPathComponent()).getLevel()>0)
		{
			String sysid="";
			
			DefaultMutableTreeNode selectnode=null;
			selectnode=(DefaultMutableTreeNode)jTree_report.getSelectionPath().getLastPathComponent();
			optflag=1;
			selectednode=selectnode;
			// A report under a subsystem is level 2, so its parent supplies the subsystem id; a
			// report directly under the root is not a Sysappnode and leaves sysid empty.
			if(selectnode.getLevel()==2)
			{
				selectnode=(DefaultMutableTreeNode)selectnode.getParent();
			}
			Object obj=selectnode.getUserObject();
			if(obj instanceof Sysappnode )
			{
				sysid=((Sysappnode)obj).getSysid();
			}
			RportWizardFrame jf=new RportWizardFrame( null);
			
			jf.setSysid(sysid);
			jf.initize();
			jf.setPal(this);
			jf.setVisible(true);
		}
	
	}
	// Delete button
	private void jButton_deleteActionPerformed(ActionEvent evt) {
		if(jTree_report.getSelectionPath()!=null)
		{
			DefaultMutableTreeNode selectnode=null;
			selectnode=(DefaultMutableTreeNode)jTree_report.getSelectionPath().getLastPathComponent();
			Object sel=selectnode.getUserObject();
			// Only report nodes can be deleted; selecting the root or a subsystem shows an error
			// message instead.
			if(sel instanceof Reprotconfigdto)
			{
				Reprotconfigdto seldto=(Reprotconfigdto)sel;
				// Any answer but YES, including closing the dialog (CLOSED_OPTION), aborts the
				// delete.
				if(JOptionPane.showConfirmDialog(this, "\u786e\u5b9a\u8981\u5220\u9664\u6240\u9009\u62e9\u62a5\u8868\u5417?",
		                "\u63d0\u793a", JOptionPane.YES_NO_OPTION,
		                JOptionPane.QUESTION_MESSAGE ) != JOptionPane.YES_OPTION)
				{
					return ;
				}
				// optflag and selectednode are recorded only after the user confirms.
				optflag=3;
				selectednode=selectnode;
				// Each call looks up the bean factory and service again from the same
				// configuration file, as inittree and addchildrens do.
				BeanFactory cfactory =BeanFactoryUtil.getBeanFactory("com/milatec/pf/report/interfaces/reportconf.xml");
				Reportsavebointerface ir=(Reportsavebointerface)cfactory.getBean("Reportsaveboservice");
				// The service delete runs before the node is removed, so if it throws, the tree
				// keeps the node.
				ir.deletereportobj(seldto);
				selectnode.getParent();
				((DefaultMutableTreeNode)selectnode.getParent()).remove(selectnode);
				// The node was removed from its parent directly, which fires no model event, so
				// the tree is redrawn here.
				jTree_report.updateUI();
				dispnode(null);
			}else{
				JOptionPane.showMessageDialog(this,"\u60a8\u6ca1\u6709\u9009\u4e2d\u62a5\u8868\u5bf9\u8c61\u8282\u70b9", "\u63d0\u793a",JOptionPane.ERROR_MESSAGE);
			}
		}
		
	}
	// Edit button
	private void jButton_editActionPerformed(ActionEvent evt) {
		DefaultMutableTreeNode selectnode=null;
		DefaultMutableTreeNode parentnode=null;
		String sysid="";
		if(jTree_report.getSelectionPath()!=null )
		{
			selectnode=(DefaultMutableTreeNode)jTree_report.getSelectionPath().getLastPathComponent();
			Object obj=selectnode.getUserObject();
			// Acts only on report nodes; for the root or a subsystem nothing happens and no
			// message is shown.
			if(obj!=null && obj instanceof Reprotconfigdto)
			{
				optflag=2;
				selectednode=selectnode;
				if(selectnode.getLevel()==2) 
				{
					parentnode=(DefaultMutableTreeNode)selectnode.getParent();
				}else if(selectnode.getLevel()==1)
				{
					// A report placed directly under the root serves as its own parent here; its
					// user object is not a Sysappnode, so the wizard gets an empty sysid.
					parentnode=selectnode;
				}
				if(parentnode.getUserObject() instanceof Sysappnode)
				{
					sysid=((Sysappnode)parentnode.getUserObject()).getSysid();
				}else{
					sysid="";
				}
				RportWizardFrame jf=new RportWizardFrame((Reprotconfigdto)selectnode.getUserObject());
				jf.setSysid(sysid);
				jf.initize();
				jf.setPal(this);
				jf.setVisible(true);
			}
		}
	}
	// Tree selection changed
	private void jTree_reportValueChanged(TreeSelectionEvent evt) {
	// Reads the tree's current selection rather than the event, so a cleared selection (null path)
	// blanks the fields.
	TreePath selpath=jTree_report.getSelectionPath();
	Object anode=selpath==null ? null : selpath.getLastPathComponent();	
	
	if(anode==null ) 
	{
		dispnode(null);
	}else{
		Object data=((DefaultMutableTreeNode)anode).getUserObject();
		if(data instanceof Reprotconfigdto)
		{
			Reprotconfigdto rpd=(Reprotconfigdto)data;
			dispnode(rpd);
		}else{
			dispnode(null);
		}
	 }
	}
	/**
	 * Shows a report's id, code, name and remark, or empties all four fields when given null.
	 */
	public void dispnode(Reprotconfigdto rpd)
	{
		if(rpd!=null){
		jLabel_id.setText(rpd.getReportid());
		jLabel_code.setText(rpd.getRepcode());
		jLabel_repname.setText(rpd.getRepname());
		jTextPane_remark.setText(rpd.getRemark());
		}
		else{
			jLabel_id.setText("");
			jLabel_code.setText("");
			jLabel_repname.setText("");
			jTextPane_remark.setText("");
		}
	}
	public void inittree(){
		// Detached during the rebuild so that replacing the model triggers no detail update; it is
		// reattached at the end.
		jTree_report.removeTreeSelectionListener(tls);
		top.removeAllChildren();
		DefaultTreeModel dm = new DefaultTreeModel(top);
		BeanFactory cfactory =BeanFactoryUtil.getBeanFactory("com/milatec/pf/report/interfaces/reportconf.xml");
		Reportsavebointerface ir=(Reportsavebointerface)cfactory.getBean("Reportsaveboservice");
		Vector nodelst=(Vector)ir.loadAllrepobj();
		// The model created above wraps top, so the children added now appear once the model is
		// set on the tree.
		addchildrens(top,nodelst);
		jTree_report.setModel(dm);
		jTree_report.addTreeSelectionListener(tls);
	}
	/**
	 * Adds the children of curnode from replst, recursing once from the root into each subsystem.
	 * At level 0 it adds one node per Sysappnode from getsysapp, fills each with its reports, then
	 * puts under the root every report whose first three code characters match no subsystem id; at
	 * level 1 it adds the reports whose prefix equals that node's sysid. For example, with
	 * subsystems ABC and XYZ, code ABC001 goes under ABC and QQQ9 under the root. Each report code
	 * needs at least three characters for substring to succeed.
	 */
	public void addchildrens(DefaultMutableTreeNode curnode,final List replst)
	{
		BeanFactory cfactory =BeanFactoryUtil.getBeanFactory("com/milatec/pf/report/interfaces/reportconf.xml");
		Reportsavebointerface ir=(Reportsavebointerface)cfactory.getBean("Reportsaveboservice");
		if(curnode.getLevel()==0)   // root: one child per subsystem
		{
			// Each element of this list is cast to Sysappnode, both here through the recursion and
			// in the match loop below.
			final List nodelst=ir.getsysapp();
			Iterator it=nodelst.iterator();
			
			while(it.hasNext())
			{
				DefaultMutableTreeNode dtmpnode=new  DefaultMutableTreeNode(it.next());
				curnode.add(dtmpnode);
				addchildrens(dtmpnode,replst);
			}
			// reports whose code prefix matches no subsystem go directly under the root
			for(int i=0;i<replst.size();i++)
			{
				Reprotconfigdto dto=(Reprotconfigdto)replst.get(i);
				boolean flag=true;
				// The loop does not stop at the first match; a report that matches any subsystem
				// is kept out of the root.
				for(int j=0;j<nodelst.size();j++)
				{
					String sysid=((Sysappnode)nodelst.get(j)).getSysid();
					if(dto.getRepcode().substring(0, 3).equals(sysid))
					{
						flag=false;
					}
				}
				if(flag)
				{
					curnode.add(new DefaultMutableTreeNode(dto));
				}
			}
		}else if(curnode.getLevel()==1)  // subsystem: reports whose code starts with its id
		{
			// Only subsystem nodes reach this branch, because reports placed at level 1 under the
			// root are added after the recursion and are never passed back in.
			String sysid=((Sysappnode)curnode.getUserObject()).getSysid();
			for(int i=0;i<replst.size();i++)
			{
				Reprotconfigdto dto=(Reprotconfigdto)replst.get(i);
				if(dto.getRepcode().substring(0, 3).equals(sysid))
				{
					curnode.add(new DefaultMutableTreeNode(dto));
				}
			}
		}
	}

	/**
	 * Returns 1, 2 or 3 for the last new, edit or delete started here, 0 before any, or whatever
	 * setOptflag last stored.
	 */
	public int getOptflag() {
		return optflag;
	}

	public void setOptflag(int optflag) {
		this.optflag = optflag;
	}

	public DefaultMutableTreeNode getSelectednode() {
		return selectednode;
	}
	public JTree getJTree_report() {
		return jTree_report;
	}
	/**
	 * Adds chid under parent and selects it; the listener is reattached before the selection, so
	 * selecting the new node fills the detail fields through tls.
	 */
	public void insertnode(DefaultMutableTreeNode parent,DefaultMutableTreeNode chid)
	{
		jTree_report.removeTreeSelectionListener(tls);
		parent.add(chid);
		jTree_report.updateUI();
		jTree_report.addTreeSelectionListener(tls);
		jTree_report.setSelectionPath(new TreePath(chid.getPath()));
	}
	/**
	 * Redraws the tree after curnode's configuration changed in place, and shows its values;
	 * curnode must hold a Reprotconfigdto.
	 */
	public void changenode(DefaultMutableTreeNode curnode)
	{
		jTree_report.removeTreeSelectionListener(tls);
		jTree_report.updateUI();
		jTree_report.addTreeSelectionListener(tls);
		dispnode((Reprotconfigdto)curnode.getUserObject());
	}

	final void jTree_reportMouseClicked(MouseEvent evt) {
		// A double click runs the edit action for the selected node; that handler ignores its
		// event, so null is passed.
		if(evt.getClickCount()==2)
		{
			jButton_editActionPerformed(null);
		}
	}

}
