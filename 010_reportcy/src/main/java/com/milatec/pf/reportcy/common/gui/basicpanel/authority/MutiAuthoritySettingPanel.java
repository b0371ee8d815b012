package com.milatec.pf.reportcy.common.gui.basicpanel.authority;

import com.milatec.pf.reportcy.common.gui.basicpanel.BasePane;
import com.milatec.pf.reportcy.common.ifun.IAuthorityAble;
import com.milatec.pf.reportcy.common.ifun.IAuthorityByPlatform;
import com.milatec.pf.reportcy.common.ifun.ITableData;
import com.milatec.pf.reportcy.object.AuthorityByPlatformBean;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Shows one OneAuthoritySettingPanel per IAuthorityByPlatform in its list, stacked top-aligned in
 * a scroll pane. When there is more than one entry, a checkbox lets the first panel drive the
 * rest. That first panel is built with this object as its listener, and authorityChanged copies
 * its setting into the others and disables them. populate rebuilds the panels from a table's
 * authority array and fills them in order. update gathers one new AuthorityByPlatformBean from
 * each panel into a fresh array on the table data.
 */
public class MutiAuthoritySettingPanel extends BasePane implements AuthorityChangedListener{

    private static final long serialVersionUID = -5137076404304034195L;
    /**
     * Elements are cast to IAuthorityByPlatform in initComponents.
     */
    private List list = null;

    public MutiAuthoritySettingPanel( List list ) {
        this.list = list;
    }

    /**
     * Holds the panels in the same order as list, which populate and update depend on.
     */
    private List componentList = new ArrayList();
    private JCheckBox checkBox = null;
    public void initComponents(){
    	// Reset on each build so that panels from an earlier build do not pile up, and an empty or
    	// null list leaves it empty.
    	componentList=new ArrayList();
        if ( list == null || list.size() < 1 )
            return;

        int size = list.size();

        if ( size > 1 ){
            checkBox = new JCheckBox( "\u5404\u6807\u8bc6\u91c7\u7528\u76f8\u540c\u8bbe\u7f6e" );
            checkBox.addItemListener( new ItemListener(){
                public void itemStateChanged( ItemEvent e ) {
                    Iterator iterator = null;
                    OneAuthoritySettingPanel OneAuthoritySettingPanel;
                    // When checked, the first panel writes its current setting into a fresh bean
                    // and the others are disabled, then authorityChanged copies that bean into
                    // them. When unchecked, all panels are enabled again and keep the copied
                    // values.
                    if ( e.getStateChange() == ItemEvent.SELECTED ){
                        iterator = componentList.iterator();

                        // the first panel drives the settings of all the others
                        IAuthorityByPlatform tableData = new AuthorityByPlatformBean();
                        boolean first = true;
                        while( iterator.hasNext() ){
                            OneAuthoritySettingPanel = (OneAuthoritySettingPanel)iterator.next();
                            if ( first ){
                                first = false;
                                OneAuthoritySettingPanel.update( tableData );
                            }else
                            	OneAuthoritySettingPanel.setEnable( false );
                        }
                        authorityChanged( tableData );
                    }else{
                        iterator = componentList.iterator();
                        while( iterator.hasNext() ){
                            OneAuthoritySettingPanel = (OneAuthoritySettingPanel)iterator.next();
                            OneAuthoritySettingPanel.setEnable( true );
                        }
                    }
                    panelRoot.repaint();
                }
            } );

            JPanel panelTemp = new JPanel( new FlowLayout( FlowLayout.LEFT ) );
            panelTemp.add( checkBox );

            panelRoot.add( panelTemp, BorderLayout.NORTH );
        }

        Box contentPanel = Box.createVerticalBox();

        JPanel panel = new JPanel( new BorderLayout() );
        // Putting the box at NORTH keeps the panels at the top of the scroll pane instead of
        // stretching them.
        panel.add( contentPanel, BorderLayout.NORTH );

        OneAuthoritySettingPanel oneAuthoritySettingPanel;
        
        boolean first = true;
        Iterator iterator = list.iterator();
        Object obj = null;
        while( iterator.hasNext() ){
            obj = iterator.next();
            IAuthorityByPlatform authority = (IAuthorityByPlatform) obj;
            String authorityName = authority.getName();
            String tableAlias = authority.getTableAlias();
            // Only the first panel gets the listener, and only when there is more than one entry,
            // the same case in which the checkbox exists.
            if ( first && size>1) {
                oneAuthoritySettingPanel = new OneAuthoritySettingPanel( authorityName, tableAlias, this );
                first = false;
            }
            else
                oneAuthoritySettingPanel = new OneAuthoritySettingPanel( authorityName, tableAlias );

            contentPanel.add( oneAuthoritySettingPanel.getPluginComponent() );
            contentPanel.add( Box.createVerticalStrut( 5 ) );

            componentList.add( oneAuthoritySettingPanel );
        }
        contentPanel.add( Box.createVerticalGlue() );

        JScrollPane scrollPane = new JScrollPane( panel );
        panelRoot.add( scrollPane, BorderLayout.CENTER );       
    }
    
    /**
     * Does nothing unless the checkbox exists and is checked, so a single-entry list never copies
     * settings.
     */
    public void authorityChanged( IAuthorityByPlatform tableData ) {
        if ( checkBox != null && checkBox.isSelected() ){
            Iterator iterator = componentList.iterator();

            OneAuthoritySettingPanel oneAuthoritySettingPanel;
            // skip the first panel, which is the source of the change
            if ( iterator.hasNext() )
            	oneAuthoritySettingPanel = (OneAuthoritySettingPanel)iterator.next();
            while( iterator.hasNext() ){
            	oneAuthoritySettingPanel = (OneAuthoritySettingPanel)iterator.next();
            	oneAuthoritySettingPanel.populate( tableData );
            	oneAuthoritySettingPanel.setEnable( false );
            }
            
            panelRoot.repaint();
        }
    }
    
    
    public void populate( Object obj ) {
    	if ( obj == null || !( obj instanceof ITableData ) )
    		return;

        ITableData dbTableData = (ITableData)obj;

    	IAuthorityAble[] authList = dbTableData.getAuthorityAbleArray();
    	// A null or empty array becomes an empty list, and initComponents then returns early and
    	// leaves the panel empty.
    	List list = new ArrayList();
    	if ( authList != null && authList.length > 0 )
    		list = Arrays.asList( authList );

    	populate( list );
    }
    
    private void populate( List list ) {
    	// initComponents adds to panelRoot without clearing it, so old content is removed here
    	// first, and the rebuilt checkbox starts unchecked.
    	panelRoot.removeAll();

    	this.list = list;
        initComponents();

    	Iterator iterator = list.iterator();
    	Iterator iterator2 = componentList.iterator();
    	Object obj = null;
    	OneAuthoritySettingPanel oneAuthoritySettingPanel;
    	// Pairs each authority with its panel in order, and both sequences have the same length
    	// because the panels were just built from this list.
    	while( iterator.hasNext() && iterator2.hasNext() ){
    		obj = iterator.next();

    		oneAuthoritySettingPanel = (OneAuthoritySettingPanel)iterator2.next();
    		oneAuthoritySettingPanel.populate( obj );
    	}
	}

    public void update( Object obj ) {
    	if ( obj == null || !( obj instanceof ITableData ) )
    		return;

        ITableData dbTableData = (ITableData)obj;
        
    	// With no panels, the table's authority array is set to null.
    	int size = componentList.size();
    	if ( size < 1 ){
    		dbTableData.setAuthorityAbleArray( null );
    		return;
    	}
    	
    	
    	// One bean per panel in panel order, so three panels give beans at indexes 0, 1 and 2.
    	AuthorityByPlatformBean[] authList = new AuthorityByPlatformBean[size];
    	int i = 0;

    	Iterator iterator2 = componentList.iterator();
    	OneAuthoritySettingPanel oneAuthoritySettingPanel;
    	while( iterator2.hasNext() ){
    		authList[i] = new AuthorityByPlatformBean();

    		oneAuthoritySettingPanel = (OneAuthoritySettingPanel)iterator2.next();
    		oneAuthoritySettingPanel.update( authList[i] );
    		
    		i++;
    	}

    	dbTableData.setAuthorityAbleArray( authList );
    }
}
