/*
 * Swing panel for choosing a page range to export, using two spinners bounded to 0..4000.
 * initComponents adds a labelled "from page … to page …" row to the root panel inherited from
 * BasePane. getFromToPagePanelHasBorder builds an alternative version inside a titled pane whose
 * checkbox toggles that pane's enabled state. The spinners, their models and the checkbox are
 * created lazily and reused, so every getter returns the same instances. checkValid rejects a
 * start page greater than the end page.
 */
package com.milatec.pf.reportcy.common.gui.basicpanel.export;

import com.milatec.pf.reportcy.common.exception.ReportCheckValidException;
import com.milatec.pf.reportcy.common.gui.CompTitledPane;
import com.milatec.pf.reportcy.common.gui.basicpanel.BasePane;
import com.milatec.pf.reportcy.common.gui.basicpanel.FZJSpinner;
import com.milatec.pf.reportcy.common.gui.util.BuildPanelTools;
import com.milatec.pf.reportcy.common.ifun.ui.IStateTransmitter;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class PageToPagePanel extends BasePane implements IStateTransmitter{
	private static final long serialVersionUID = -8590454049626809441L;
	/**在 父类的这个方法中,会进行 组件的初始化,及界面布局*/
	public void initComponents(){
		int row 		= 0;
		JPanel pane = new JPanel( new GridBagLayout());
		// panelRoot comes from BasePane.
		panelRoot.add( pane, BorderLayout.NORTH);
	 
		JPanel panelByPage 	= BuildPanelTools.makeLabelPair( "按页数导出:", getFromToPagePanel() ); 
		// With row at 0, the range panel occupies the single grid row.
		pane.add( panelByPage, BuildPanelTools.gbcRowAdded( row));
	}
	private JSpinner startSpinner = null;
	private JSpinner endSpinner = null;
	private JCheckBox checkBoxExportByPageAndPage;
	private SpinnerNumberModel 	startSpinnerNumberModel ;
	private SpinnerNumberModel 	endSpinnerNumberModel ;
	/**从第 起始页 到 第结束页 */
	public JPanel getFromToPagePanel(){
		// Both range builders share the same spinner instances, so the panel built last is the one
		// that holds them.
		JPanel panel 	= new JPanel( new FlowLayout( FlowLayout.LEFT,0,0));
		panel.add( new JLabel("从第"));
		panel.add(  getStartSpinner() );
		panel.add( new JLabel("页 到 第"));
		panel.add( getEndSpinner());
		panel.add( new JLabel("页") );
		return panel; 
	}
	
	
	
	public JPanel getFromToPagePanelHasBorder(){
		int column 		= 0;
		JPanel panel 	= new JPanel( new BorderLayout());
		JPanel tmp 		= new JPanel( new GridBagLayout());
		final CompTitledPane titlePane 	= new CompTitledPane( getCheckBoxExportByPageAndPage());
		// Selecting or deselecting the checkbox sets the titled pane's enabled state to match.
		getCheckBoxExportByPageAndPage().addItemListener( new ItemListener(){
			public void itemStateChanged( ItemEvent e){
				titlePane.setEnabled( e.getStateChange() == ItemEvent.SELECTED );
			}
		});
		setChildrenEnabled( false);
		tmp.add( titlePane, BuildPanelTools.gbcColumnAdded(column++));
		
		JComponent panelLevel = getFromToPagePanel();
		// Registers this panel as the titled pane's IStateTransmitter and allows transmission.
		titlePane.setTransmitter( this);
		titlePane.setTransmittingAllowed( true);
		titlePane.getContentPane().add( panelLevel, BorderLayout.NORTH);
		 
		panel.add( tmp, BorderLayout.NORTH);
		return panel; 
	}
	public void setChildrenEnabled( boolean enable){
		getStartSpinner().setEnabled( enable );
		getEndSpinner().setEnabled( enable);
	}
	public void setStartValue( int value){
		getStartSpinner().setValue( new Integer( value));
	}
	public void setEndValue( int value){
		getEndSpinner().setValue( new Integer( value));
	}
	public int getStartValue( ){
		// The cast holds because the models are built from int arguments and therefore hold
		// Integer values; null maps to 0.
		Integer value = (Integer)getStartSpinner().getValue();
		if( value == null) return 0;
		return value;
	}
	public int getEndValue(){
		Integer value = (Integer)(	getEndSpinner().getValue());
		if( value == null) return 0;
		return (int)value;
	}
	/**检查开始页数不大于结束页数*/	
	public void checkValid() throws ReportCheckValidException{
		int start = getStartValue();
		int end = getEndValue();
		// Equal pages pass, for example 3 to 3, while 5 to 3 throws.
		if( start > end) throw new ReportCheckValidException("开始页数不允许大于结束页数.");
	}
	public SpinnerNumberModel getEndSpinnerNumberModel(){
		if( endSpinnerNumberModel == null){
			// Starts at 0 with bounds 0..4000 and step 1; created once and shared with the end
			// spinner.
			endSpinnerNumberModel=
				new SpinnerNumberModel(0,	// initial value
											0,	// min
											4000,	// max
											1);	// step
		}
		return endSpinnerNumberModel;
	}
	public SpinnerNumberModel getStartSpinnerNumberModel(){
		if( startSpinnerNumberModel == null){
			startSpinnerNumberModel =
					new SpinnerNumberModel(0,	// initial value
												0,	// min
												4000,	// max
												1);	// step	
		}
		return startSpinnerNumberModel;
		 
	}
	private JSpinner getEndSpinner() {
		if (endSpinner == null) {
			endSpinner = new FZJSpinner( getEndSpinnerNumberModel() );
			endSpinner.addChangeListener( new ChangeListener() {
				public void stateChanged(ChangeEvent evt) {					
					Object ret = endSpinner.getValue();
				}
			});
			// Assumes the spinner's editor is a JSpinner.DefaultEditor. Four columns fit the
			// largest value, 4000.
			JFormattedTextField endTextField = ((JSpinner.DefaultEditor) endSpinner.getEditor()).getTextField();
			endTextField.setColumns(4);			 
			endTextField.setHorizontalAlignment(JTextField.CENTER);
		}
		return endSpinner;
	}
	private JSpinner getStartSpinner() {
		if (startSpinner == null) {
			startSpinner = new FZJSpinner( getStartSpinnerNumberModel());
			JFormattedTextField startTextField = ((JSpinner.DefaultEditor) startSpinner.getEditor()).getTextField();
			startTextField.setColumns(4);			 
			startTextField.setHorizontalAlignment(JTextField.CENTER);
		}
		return startSpinner;
	}
	private JCheckBox getCheckBoxExportByPageAndPage() {
		if (checkBoxExportByPageAndPage == null) {
			checkBoxExportByPageAndPage = new JCheckBox("按页数导出");
			// The checkbox starts selected.
			checkBoxExportByPageAndPage.setSelected( true);
		}
		return checkBoxExportByPageAndPage;
	}
	 
}
