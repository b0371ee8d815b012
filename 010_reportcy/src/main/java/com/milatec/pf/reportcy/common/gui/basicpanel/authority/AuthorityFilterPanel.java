/*
 * Lets the user pick how a table's data is filtered by authority, with three radio buttons that
 * stand for types 0, 1 and 2. Each selection swaps a sub-pane into the center of filterPanel and
 * rebuilds the buttons on the right. The sub-panes are created lazily and kept: an empty BasePane,
 * a OneAuthoritySettingPanel for whole SQL and a MutiAuthoritySettingPanel for positions. populate
 * reads the type and authority array from an ITableData, selects the matching radio and fills that
 * sub-pane. update writes the type back, lets the current sub-pane write the array, then check may
 * reset everything to type 0.
 */
package com.milatec.pf.reportcy.common.gui.basicpanel.authority;

import com.milatec.pf.reportcy.common.gui.basicpanel.BasePane;
import com.milatec.pf.reportcy.common.ifun.IAuthorityAble;
import com.milatec.pf.reportcy.common.ifun.IAuthorityByPlatform;
import com.milatec.pf.reportcy.common.ifun.IAuthoritySettingAble;
import com.milatec.pf.reportcy.common.ifun.ITableData;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class AuthorityFilterPanel extends BasePane{

    private static final long serialVersionUID = -1230072726618069114L;
    /**
     * Receives the check and refresh button actions.
     */
    private IAuthoritySettingAble authoritySettingAble = null;

    /**
     * The sub-pane currently shown, and it is kept in step with the selected radio by
     * filterTypeListener.
     */
    private BasePane concreteFilterPanel = null;

    private BasePane noneFilterPane = null;
    private BasePane wholeFilterPane = null;
    private BasePane positionFilterPane = null;

    private JPanel filterPanel;

    public AuthorityFilterPanel( IAuthoritySettingAble authoritySettingAble ) {
        this.authoritySettingAble = authoritySettingAble;

        initComponents();
    }
    
    public void initComponents(){
        panelRoot.setLayout( new BorderLayout() );

        filterPanel = new JPanel( new BorderLayout() );

        // concreteFilterPanel must be set before getNorthPanel runs, because selecting noneRadio
        // there fires filterTypeListener, which removes concreteFilterPanel's component.
        concreteFilterPanel = getNoneFilterPane();
        filterPanel.add( concreteFilterPanel.getPluginComponent(), BorderLayout.CENTER );
        filterPanel.add( getNorthPanel(), BorderLayout.NORTH );

        panelRoot.add( filterPanel, BorderLayout.CENTER );
    }

    /**
     * A field initializer, so it exists before the constructor body calls getNorthPanel and
     * registers it.
     */
    private ItemListener filterTypeListener = new ItemListener(){
        public void itemStateChanged( ItemEvent e ) {
            // Only SELECTED events are handled, so the DESELECTED event that the button group
            // fires on the old radio does not swap the pane a second time.
            if ( e.getStateChange() == ItemEvent.SELECTED ){
                Object source = e.getSource();
                if ( source instanceof JRadioButton ){
                    JRadioButton radio = (JRadioButton)source;
                    // No action command is set, so Swing returns the button text, which is why the
                    // label constants are compared below.
                    String actionStr = radio.getActionCommand();

                    // Buttons are cleared and added again for each mode: position gets refresh and
                    // check, whole gets only check, and none gets none.
                    buttonPanel.removeAll();

                    filterPanel.remove( concreteFilterPanel.getPluginComponent() );

                    if ( POSITION_FILTER_STRING.equals( actionStr ) ){
                        concreteFilterPanel = getPositionFilterPane();
                        
                        buttonPanel.add( getRefrechButton() );
                        buttonPanel.add( getCheckButton() );
                    }else if ( WHOLE_FILTER_STRING.equals( actionStr ) ){
                        concreteFilterPanel = getWholeFilterPane();
                        buttonPanel.add( getCheckButton() );
                    }
                    else {
                        concreteFilterPanel = getNoneFilterPane();
                    }

                    // With no constraint, BorderLayout places the pane in CENTER.
                    filterPanel.add( concreteFilterPanel.getPluginComponent() );
                    filterPanel.revalidate();
                    filterPanel.repaint();
                }
            }
        }
    };

    /**
     * Each constant is both the radio label and, through it, the action command that
     * filterTypeListener compares.
     */
    private static final String NO_FILTER_STRING = "\u4e0d\u8fc7\u6ee4";
    private JRadioButton noneRadio = null;
    
    private static final String WHOLE_FILTER_STRING = "\u6574\u4f53SQL\u8fc7\u6ee4";
    private JRadioButton wholeRadio = null;
    
    private static final String POSITION_FILTER_STRING = "\u6307\u5b9a\u4f4d\u7f6e\u8fc7\u6ee4";
    private JRadioButton positionRadio = null;

    private JPanel buttonPanel = null;
    
    private JPanel getNorthPanel(){
        // buttonPanel must exist before noneRadio is selected below, since the listener clears it.
        buttonPanel = new JPanel();

        JPanel radioPanel = new JPanel( new FlowLayout( FlowLayout.LEFT, 15, 0 ) );
        radioPanel.setBorder( BorderFactory.createEmptyBorder( 5, 5, 5, 5 ) );

        noneRadio = new JRadioButton( NO_FILTER_STRING );
        noneRadio.addItemListener( filterTypeListener );
        wholeRadio = new JRadioButton( WHOLE_FILTER_STRING );
        wholeRadio.addItemListener( filterTypeListener );
        positionRadio = new JRadioButton( POSITION_FILTER_STRING );
        positionRadio.addItemListener( filterTypeListener );

        radioPanel.add( noneRadio );
            radioPanel.add( wholeRadio );
        radioPanel.add( positionRadio );

        ButtonGroup group = new ButtonGroup();
        group.add( noneRadio );
        group.add( wholeRadio );
        group.add( positionRadio );

        noneRadio.setSelected( true );

        JPanel northPanel = new JPanel( new BorderLayout() );
        northPanel.add( radioPanel, BorderLayout.CENTER );
        northPanel.add( buttonPanel, BorderLayout.EAST );

        return northPanel;
    }

    /**
     * Each getter builds its pane once and reuses it, so switching modes keeps what was entered.
     */
    public BasePane getNoneFilterPane(){
        if ( noneFilterPane == null ){
            noneFilterPane = new BasePane();
        }
        return noneFilterPane;
    }

    public BasePane getPositionFilterPane(){
        if ( positionFilterPane == null ){
            // Built with a null list, so it shows nothing until populate supplies the authorities.
            positionFilterPane = new MutiAuthoritySettingPanel( null );
            positionFilterPane.initComponents();
        }
        return positionFilterPane;
    }
    
    public BasePane getWholeFilterPane(){
        if ( wholeFilterPane == null ){
            wholeFilterPane = new OneAuthoritySettingPanel( "", "" );
            wholeFilterPane.initComponents();
        }
        return wholeFilterPane;
    }

    public void populate( Object obj ) {
    	if ( obj == null || !( obj instanceof ITableData ) )
    		return;
    	
    	ITableData dbTableData = (ITableData)obj;

        int type = dbTableData.getAuthorityType();
        IAuthorityAble[] authorityArray = dbTableData.getAuthorityAbleArray();

        // Selecting none first means the later whole or position selection always changes state
        // and fires the listener, so the pane and buttons are rebuilt even when the mode is
        // unchanged.
        noneRadio.setSelected( true );

        // 0: no filter, 1: whole SQL filter, otherwise position filter
        if ( type == 0 ){
            noneRadio.setSelected( true );
        }else if ( type == 1 ){
            wholeRadio.setSelected( true );
            if ( ( authorityArray != null ) && ( authorityArray.length > 0 ) ){
                // Only the last entry is shown, for example index 2 of a three-entry array.
                getWholeFilterPane().populate( authorityArray[authorityArray.length - 1] );
            }
        }else {
            positionRadio.setSelected( true );
            getPositionFilterPane().populate( dbTableData );
        }
    }
    
    /**
     * Expects a non-null table data, and concreteFilterPanel matches the selected radio because
     * the listener swaps it on each selection.
     */
    public void update( ITableData dbTableData ) {
        if ( noneRadio.isSelected() ){
            dbTableData.setAuthorityType( 0 );
            dbTableData.setAuthorityAbleArray( null );
        }else if ( wholeRadio.isSelected() ){
            dbTableData.setAuthorityType( 1 );
            concreteFilterPanel.update( dbTableData );
            check( dbTableData );
        }else{
            dbTableData.setAuthorityType( 2 );
            concreteFilterPanel.update( dbTableData );
            check( dbTableData);
        }   
    }
    
    /**
     * Stops at the first platform authority whose filter type is -1. Selecting noneRadio there
     * also swaps the UI back to the empty pane.
     */
    private void check( ITableData tableData ) {
        if ( tableData == null )
            return;

        IAuthorityAble[] authorityArray = tableData.getAuthorityAbleArray();
        if ( authorityArray != null ){
            IAuthorityAble authorityTemp;
            int length = authorityArray.length;
            for ( int i = 0; i < length; i++ ){
                authorityTemp = authorityArray[i];
                if ( authorityTemp instanceof IAuthorityByPlatform ){
                    IAuthorityByPlatform AuthorityByPlatform=(IAuthorityByPlatform)authorityTemp;
                    // a filter type of -1 means no filter, so reset to the unfiltered state
                    if ( AuthorityByPlatform.getAuthorityFilterType() == -1 ){
                        tableData.setAuthorityType( 0 );
                        tableData.setAuthorityAbleArray( null );

                        noneRadio.setSelected( true );
                        break;
                    }
                }
            }
        }
    }

    private JButton validateButton = null;
    private JButton refreshButton = null;
    /**
     * Created once, so the same button and listener are reused each time the mode adds it again.
     */
    private JButton getCheckButton(){
        if ( validateButton == null ) {
            validateButton = new JButton( "\u9a8c\u8bc1" );
            validateButton.addActionListener( new ActionListener(){
                public void actionPerformed( ActionEvent e ) {
                    authoritySettingAble.doCheckAuthority();
                }
            } );
        }
        return validateButton;
    }
    private JButton getRefrechButton(){
        if ( refreshButton== null ) {
            refreshButton= new JButton( "\u5237\u65b0" );
            refreshButton.addActionListener( new ActionListener(){
                public void actionPerformed( ActionEvent e ) {
                    ITableData dbTableData = authoritySettingAble.doRefreshAuthority();
                    // positionFilterPane is already built here, since this button is only added
                    // after getPositionFilterPane runs.
                    positionFilterPane.populate( dbTableData );

					filterPanel.revalidate();
					filterPanel.repaint();
                }
            } );
        }
        return refreshButton;
    }
}
