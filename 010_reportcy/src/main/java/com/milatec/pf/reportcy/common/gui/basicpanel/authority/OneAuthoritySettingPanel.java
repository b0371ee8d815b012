package com.milatec.pf.reportcy.common.gui.basicpanel.authority;

import com.milatec.pf.reportcy.common.gui.basicpanel.BasePane;
import com.milatec.pf.reportcy.common.gui.basicpanel.QxImpl;
import com.milatec.pf.reportcy.common.ifun.IAuthorityAble;
import com.milatec.pf.reportcy.common.ifun.IAuthorityByPlatform;
import com.milatec.pf.reportcy.common.ifun.ITableData;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.object.AuthorityByPlatformBean;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

/**
 * Edits one authority entry by wrapping a QxImpl editor in a titled border that shows the
 * authority name. When the table alias is not empty, a label panel on the left also shows the
 * alias. The two-argument constructor uses a plain QxImpl, and the three-argument one uses a
 * QXNewImpl given a change listener. populate and update accept either an ITableData, which uses a
 * one-element authority array, or an IAuthorityByPlatform, which carries its own name and alias.
 */
public class OneAuthoritySettingPanel extends BasePane{

    private static final long serialVersionUID = -1265959871065226992L;

    private QxImpl qxImpl = null;
    private String tableName = null;
    private String authorityName = null;
    public OneAuthoritySettingPanel( String authorityName, String tableName ) {
        this.tableName = tableName;
        this.authorityName = authorityName;
        qxImpl = new QxImpl();
        qxImpl.initComponents();

        initComponents();
    }
    public OneAuthoritySettingPanel( String authorityName, String tableName, AuthorityChangedListener listener ) {
        this.tableName = tableName;
        this.authorityName = authorityName;
        // The listener is handed to QXNewImpl.
        qxImpl = new QXNewImpl(listener);
        qxImpl.initComponents();

        initComponents();
    }

    
	public void initComponents(){
        // Cleared first so that calling this again does not stack components.
        panelRoot.removeAll();
        
        if ( !StringEx.isEmpty( tableName ) )
            panelRoot.add( getLabelPanel(), BorderLayout.WEST );
        
        panelRoot.add( qxImpl.getPluginComponent(), BorderLayout.CENTER );
        
        panelRoot.setBorder( new TitledBorder( authorityName ) );
    }
    
    /**
     * Both stay null when no label panel was built, which is why setEnable checks them.
     */
    private JLabel label1 = null;
    private JLabel label2 = null;
    private JPanel getLabelPanel(){
        JPanel panel = new JPanel( new BorderLayout() );
        JPanel temp = new JPanel();
        label1 = new JLabel( "\u8868\u522b\u540d:" );
        label2 = new JLabel( tableName );

        temp.add( label1 );
        temp.add( label2 );

        // Pads the labels with an empty border of 5, 20, 5 and 30 pixels around an etched line.
        temp.setBorder( BorderFactory.createCompoundBorder( BorderFactory
            .createEmptyBorder( 5, 20, 5, 30 ), BorderFactory.createEtchedBorder() ) );

        panel.add( temp, BorderLayout.NORTH );
        
        return panel;
    }
    
    public void setEnable( boolean enable ) {
		qxImpl.setEnable( enable );
		
		if ( label1 != null )
			label1.setEnabled( enable );
		if ( label2 != null )
			label2.setEnabled( enable );
	}

    public void populate( Object object ) {
        if ( object == null )
            return;

        if ( object instanceof ITableData ){
            ITableData tableData = (ITableData)object;
            // Only the first authority in the array is loaded, while AuthorityFilterPanel passes
            // the last one when it calls with a single authority.
            IAuthorityAble[] authorityArray = tableData.getAuthorityAbleArray();
            
            if ( authorityArray != null && authorityArray.length > 0 )
                qxImpl.populate( authorityArray[0] );
        }else if ( object instanceof IAuthorityByPlatform ){
            IAuthorityByPlatform temp = (IAuthorityByPlatform) object;
            // Stores the alias and name so that the next update writes them back, but the border
            // and labels are built only in initComponents.
            tableName = temp.getTableAlias();
            authorityName = temp.getName();
            qxImpl.populate( object );
        }
    }

    public void update( Object object ) {
        if ( object == null )
            return;
        
        if ( object != null && object instanceof ITableData ){
            ITableData tableData = (ITableData)object;
            // A new one-element array replaces whatever array the table held before.
            IAuthorityAble[] authorityArray = new AuthorityByPlatformBean[1];
            authorityArray[0] = new AuthorityByPlatformBean();

            qxImpl.update( authorityArray[0] );
            tableData.setAuthorityAbleArray( authorityArray );
        }else if ( object instanceof IAuthorityByPlatform ){
            IAuthorityByPlatform temp = (IAuthorityByPlatform) object;
            // Name and alias are written before the editor fills the rest of the bean.
            temp.setName( authorityName );
            temp.setTableAlias( tableName );
            qxImpl.update( object );
        }
    }
}
