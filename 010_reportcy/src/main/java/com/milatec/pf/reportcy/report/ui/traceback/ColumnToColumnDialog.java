/*
 * Modal dialog that hosts a ColumnToColumnImpl editor for the column relations between the source
 * and target group reports held in a DoubleGroupReportBean. showWindow picks an owner,
 * initComponents lays out the editor and buttons, and populate hands the bean to the editor. A
 * checkbox builds or removes the automatic same-source relations on the bean and repaints the
 * editor, while cancelling clears the bean's target data params. The checkbox is hidden when no
 * bean is set at the time initComponents runs, so populate or setDoubleGroupReportBean must come
 * first for it to appear.
 */
package com.milatec.pf.reportcy.report.ui.traceback;

import com.milatec.pf.reportcy.common.gui.util.BuildPanelTools;
import com.milatec.pf.reportcy.common.gui.util.MessageBox;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.ReportTools;
import com.milatec.pf.reportcy.report.op.DoubleGroupReportBean;
import com.fr.base.core.GUICoreUtils;
import com.fr.dialog.BaseDialog;
import com.fr.report.GroupReport;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class ColumnToColumnDialog extends BaseDialog {

 	private static final long serialVersionUID = -4563436369488917622L;

	private ColumnToColumnImpl columnToColumnImpl;

	private static final String TXT_TITLE = "数据源 对应关系";
	private DoubleGroupReportBean doubleGroupReportBean;
	
	/**
	 * Uses a Frame or Dialog owner directly; any other window, or null, falls back to the main
	 * frame. The caller still has to call initComponents.
	 */
	public static ColumnToColumnDialog showWindow( final Window parent ){
		if( parent instanceof Frame ) 
			return new ColumnToColumnDialog( (Frame)parent );
		else if( parent instanceof Dialog )
			return new ColumnToColumnDialog( (Dialog)parent );
            return new ColumnToColumnDialog( MessageBox.getMainFrame() );
	}

	private ColumnToColumnDialog( Frame frame ){
		super(frame);
	}
	
	private ColumnToColumnDialog( Dialog owner ){
		super(owner);
	}
	
	/**
	 * Loads two reports and builds their relations automatically before showing them; because
	 * initComponents runs before populate here, the checkbox stays hidden.
	 */
	public static void main(String[] args )throws Exception{
		final ColumnToColumnDialog dialog = ColumnToColumnDialog.showWindow(new JFrame());
		dialog.initComponents();
		final GroupReport sourceReport = (GroupReport) ReportTools.readReportByID( "B00015");
		final GroupReport targetReport = (GroupReport) ReportTools.readReportByID( "复件 B00015");
		final DoubleGroupReportBean doubleBean = new DoubleGroupReportBean();
		doubleBean.setSourceGroupReport( sourceReport );
		doubleBean.setTargetGroupReport( targetReport );
		doubleBean.autoBuildSQLTableRelation();
		dialog.populate( doubleBean );
		BuildPanelTools.center( dialog );
		dialog.show();
	}

	public void checkValid() throws Exception {
		super.checkValid();
	}
	protected void doOK() {
		super.doOK();
	}
	public void initComponents() {
		super.initComponents();
		final JPanel defaultPane = (JPanel)getContentPane();
		defaultPane.add( this.getColumnToColumnImpl().getPluginComponent(),BorderLayout.CENTER );
		defaultPane.add( getControlButtons(),BorderLayout.SOUTH );
		this.setTitle( ColumnToColumnDialog.TXT_TITLE );
		
		this.setModal( true );
		this.setSize(520, 550);
		// Centres over the owner when there is one, otherwise on the screen.
		final Window owner = this.getOwner();
        if( owner !=null ){
        	GUICoreUtils.setWindowCenter( owner, this);
        }else{
        	BuildPanelTools.center(this);
        }
	}
	
	private JPanel getControlButtons() {
		final JPanel panel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		
		final JCheckBox box = new JCheckBox("建立相同数据源对应关系.");
		box.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				// Clicks do nothing without a bean; checking the box builds the relations,
				// unchecking removes them, and any exception is shown in an error dialog.
				if( ColumnToColumnDialog.this.doubleGroupReportBean !=null ){
					try{
						if( box.isSelected()){
							if( Log.isDebugEnabled()){
								StringBuffer txt = new StringBuffer();
								txt.append("is selected to auto build ");
								Log.logger.debug(txt.toString() );
							}
							ColumnToColumnDialog.this.doubleGroupReportBean.autoBuildSQLTableRelation();
						}else{
							if( Log.isDebugEnabled()){
								StringBuffer txt = new StringBuffer();
								txt.append("else  to remove  build ");
								Log.logger.debug(txt.toString() );
							}
							ColumnToColumnDialog.this.doubleGroupReportBean.removeAutoBuildSQLTableRelation();
						}
						ColumnToColumnDialog.this.getColumnToColumnImpl().repaint();
					}catch( final Exception ex ){
						MessageBox.showErrorMessge( ex );
					}
					}
			}}
			);
		if( this.doubleGroupReportBean ==null ){
			box.setVisible( false );
		}
		panel.add( box );
		panel.add( this.createControlButtonPane() );
		return panel;
	}

	/**
	 * Created once on first use, so the layout, update and populate all share the same editor.
	 */
	private ColumnToColumnImpl getColumnToColumnImpl(){
		if( this.columnToColumnImpl==null ){
			this.columnToColumnImpl = new ColumnToColumnImpl();
			this.columnToColumnImpl.initComponents();
		}
		return this.columnToColumnImpl;
	}

	public void update(final Object toUpdate) {
		this.getColumnToColumnImpl().update(toUpdate );
	}

 	public void populate(final DoubleGroupReportBean doubleGroupReportBean) {
		this.doubleGroupReportBean = doubleGroupReportBean;
		this.getColumnToColumnImpl().populate(doubleGroupReportBean);
	}
	
	protected void doCancel() {
		super.doCancel();
		// Cancelling drops the target data params set on the bean, so they are not kept after the
		// dialog closes.
		if(this.doubleGroupReportBean !=null  ){
			this.doubleGroupReportBean.setTargetFZGroupReportDataParams( null );
		}
	}
	
	public void setDoubleGroupReportBean(DoubleGroupReportBean doubleGroupReportBean) {
		this.doubleGroupReportBean = doubleGroupReportBean;
	}

}
