/*
 * Builds a small settings panel for the subtotal formula produced when a column is dragged into a
 * group header or footer: a checkbox turns it on, one combo box picks the fill direction and
 * another lists formula prefixes. Any item change on these three widgets calls doOK. doOK writes
 * the checkbox state and chosen direction into the SummayColumnDrogAttributeBean of the runtime
 * bean last passed to populate, then marks the designer frame title. populate sets the widgets
 * before remembering that bean, so filling them does not write back. main shows the panel in its
 * own frame.
 */
package com.milatec.pf.reportcy.common.gui.basicpanel;

import com.milatec.pf.reportcy.common.gui.uibean.IntKeyValuePair;
import com.milatec.pf.reportcy.common.gui.util.BuildPanelTools;
import com.milatec.pf.reportcy.common.gui.util.FillDataToComponent;
import com.milatec.pf.reportcy.common.ifun.IEquals;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.ReportParameterTools;
import com.milatec.pf.reportcy.design.DesignerFrame;
import com.milatec.pf.reportcy.design.core.DesignerContext;
import com.milatec.pf.reportcy.object.Globals;
import com.milatec.pf.reportcy.object.SimpleDetialRuntimeBean;
import com.milatec.pf.reportcy.object.SummayColumnDrogAttributeBean;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowEvent;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * 自定义小计拖拽属性列面板
 */
public class SummayColumnDrogAttributePanel
		extends BasePane
{
	private static final long serialVersionUID = -7315559372680239425L;

	/**
	 * header.
	 */
	private JCheckBox checkHeader;
	private JComboBox comboHeader;
	private JComboBox comboFormulaPrefix;

	private static final String TITLE = "自动生成小计列公式";

	/**
	 * Display order differs from key order: keys 0, 2, 1 mean current cell, upward, downward, and
	 * the key, not the position, is stored as the fill direction.
	 */
	private IntKeyValuePair[] COMBOBOX_VALUE =
			new IntKeyValuePair[] {
					new IntKeyValuePair( 0, "当前格子    填充" ),
					new IntKeyValuePair( 2, "    向上    填充" ),
					new IntKeyValuePair( 1, "    向下    填充" ) };

	/**
	 * Ties the combo's enabled state to the checkbox; the sync at the end disables the combo at
	 * creation, because a new checkbox starts unselected.
	 */
	private JCheckBox creatorJCheckBox( String title, final JComboBox actionComboBox )
	{
		final JCheckBox checkBox = new JCheckBox();

		checkBox.setText( title );
		checkBox.addItemListener( new ItemListener()
		{
			public void itemStateChanged( ItemEvent e )
			{
				if ( actionComboBox != null )
				{
					actionComboBox.setEnabled( checkBox.isSelected() );
				}
			}
		} );

		if ( actionComboBox != null )
			actionComboBox.setEnabled( checkBox.isSelected() );
		return checkBox;
	}

	/**
	 * Shared by all three widgets, so any change saves at once; it leaves the bean alone while
	 * simpleDetialRuntimeBean is null.
	 */
	private ItemListener autoSaveListener = new ItemListener()
	{
		public void itemStateChanged( ItemEvent e )
		{
			SummayColumnDrogAttributePanel.this.doOK();
		}
	};
	private SimpleDetialRuntimeBean simpleDetialRuntimeBean;

	public void initComponents()
	{
		super.initComponents();

		comboHeader = new JComboBox();
		comboFormulaPrefix = new JComboBox();
		FillDataToComponent.fillDataToModel( comboFormulaPrefix, Globals.FUNCTION_STR );
		// The header combo must exist before creatorJCheckBox so the checkbox can control it, and
		// auto-save is attached only after the models are filled, so filling them triggers no
		// saves.
		checkHeader = creatorJCheckBox( TITLE, comboHeader );
		FillDataToComponent.fillDataToModel( comboHeader, COMBOBOX_VALUE );
		// ComboBox的处理.
		comboHeader.addItemListener( autoSaveListener );
		comboFormulaPrefix.addItemListener( autoSaveListener );
		checkHeader.addItemListener( autoSaveListener );

		JPanel fomula = BuildPanelTools.makeLabelPair( "公式", comboFormulaPrefix, 40 );
		fomula.setBorder( BuildPanelTools.createLineBorder( "\t" ) );
		JComponent header = createLine( "拖拽→分组眉,分组脚:", checkHeader, comboHeader );

		JPanel panelT = new JPanel( new BorderLayout() );
		panelT.add( fomula, BorderLayout.NORTH );
		panelT.add( header, BorderLayout.CENTER );
		panelRoot.add( panelT, BorderLayout.NORTH );
	}

	/**
	 * Shows the panel alone in a centered 500 by 546 frame that exits the JVM on close.
	 */
	public static void main( String[] args )
	{
		SummayColumnDrogAttributePanel applet = new SummayColumnDrogAttributePanel();

		applet.initComponents();

		JFrame frame = new JFrame()
		{
			private static final long serialVersionUID = -5789803255816054121L;

			protected void processWindowEvent( WindowEvent e )
			{
				super.processWindowEvent( e );
				if ( e.getID() == WindowEvent.WINDOW_CLOSING )
				{
					System.exit( 0 );
				}
			}

			// Overriding setTitle turns on window events, which processWindowEvent needs to
			// receive WINDOW_CLOSING; the setTitle call below triggers it.
			public synchronized void setTitle( String title )
			{
				super.setTitle( title );
				enableEvents( AWTEvent.WINDOW_EVENT_MASK );
			}
		};
		frame.setTitle( "" );
		frame.getContentPane().setLayout( new BorderLayout() );
		frame.getContentPane().add( applet.getPluginComponent(), BorderLayout.NORTH );

		frame.setSize( 500, 546 );
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		frame.setLocation( ( d.width - frame.getSize().width ) / 2, ( d.height - frame.getSize().height ) / 2 );
		frame.setVisible( true );
	}

	private JPanel createLine( String title, JCheckBox checkBox, JComboBox box )
	{
		// Stacks the checkbox above the combo in a two-row grid under a titled border.
		JPanel panel = new JPanel( new GridLayout( 2, 1 ) );
		panel.setBorder( BuildPanelTools.createLineBorder( title ) );
		panel.add( checkBox );
		panel.add( box );

		JPanel panelTmp = new JPanel( new BorderLayout() );
		panelTmp.add( panel, BorderLayout.NORTH );
		return panel;
	}

	public void populate( Object object )
	{
		// The base class is populated first; only a SimpleDetialRuntimeBean argument also sets
		// this panel's widgets.
		super.populate( object );
		if ( object instanceof SimpleDetialRuntimeBean )
		{
			SimpleDetialRuntimeBean sdrb = ( SimpleDetialRuntimeBean ) object;
			populate( sdrb );
		}
	}

	private void populate( SimpleDetialRuntimeBean simpleDetialRuntimeBean )
	{
		// The bean is stored after the widgets are set. Item events raised while setting them
		// therefore do not write into it through autoSaveListener.
		this.simpleDetialRuntimeBean = null;
		// A null bean leaves the widgets unchanged and also turns auto-save off, because doOK then
		// has no bean.
		if ( simpleDetialRuntimeBean != null )
		{
			populate( simpleDetialRuntimeBean.getSummayColumnDrogAttributeBean() );
		}
		this.simpleDetialRuntimeBean = simpleDetialRuntimeBean;
	}

	private void populate( SummayColumnDrogAttributeBean summayColumnDrogAttributeBean )
	{
		if ( summayColumnDrogAttributeBean == null )
			return;

		if ( checkHeader != null )
			checkHeader.setSelected( summayColumnDrogAttributeBean.isEnable() );

		// The entry is chosen by key: a stored fill direction of 2 selects the second entry,
		// upward fill.
		BuildPanelTools.setCmbBoxSelectedValueByKey(
				new Integer( summayColumnDrogAttributeBean.getFillDirection() ),
				comboHeader,
				equals );
	}

	/**
	 * Maps an IntKeyValuePair entry to its Integer key, so stored directions and combo entries
	 * compare by key; anything else has a null key and never matches.
	 */
	private static final IEquals equals = new IEquals()
	{
		public Object getKey( Object selectObj )
		{
			if ( selectObj instanceof IntKeyValuePair )
			{
				IntKeyValuePair ikv = ( IntKeyValuePair ) selectObj;
				return new Integer( ikv.getKey() );
			}
			return null;
		}
		public boolean isEquals( Object keyOrObj, Object obj )
		{
			if ( keyOrObj == null || obj == null )
				return false;
			return keyOrObj.equals( getKey( obj ) );
		}
	};

	public void update( SummayColumnDrogAttributeBean summayDrogAttributeBean )
	{
		if ( summayDrogAttributeBean == null )
			return;

		summayDrogAttributeBean.setEnable( checkHeader.isSelected() );
		summayDrogAttributeBean.setFillDirection( getSelectDirection( comboHeader ) );
	}

	private int getSelectDirection( JComboBox comboBox )
	{
		// A missing or non-Integer selection falls back to 0, current-cell fill.
		Object select = BuildPanelTools.getCmbBoxSelectedByEqu( comboBox, equals );
		if ( select != null && select instanceof Integer )
		{
			return ( ( Integer ) select ).intValue();
		} else
		{
			return 0;
		}
	}

	/**
	 * Accepts either the runtime bean, whose attribute bean is updated, or an attribute bean
	 * directly; a null attribute bean is ignored.
	 */
	public void update( Object object )
	{
		super.update( object );
		if ( object instanceof SimpleDetialRuntimeBean )
		{
			SimpleDetialRuntimeBean sdrb = ( SimpleDetialRuntimeBean ) object;
			update( sdrb.getSummayColumnDrogAttributeBean() );
		} else if ( object instanceof SummayColumnDrogAttributeBean )
		{
			update( ( SummayColumnDrogAttributeBean ) object );
		}
	}

	protected void doOK()
	{
		super.doOK();
		if ( Log.isDebugEnabled() )
		{
			StringBuffer txt1 = new StringBuffer();
			txt1.append( "自动保存" );
			Log.logger.debug( txt1.toString() );
		}
		if ( simpleDetialRuntimeBean != null )
		{
			// The attribute bean is fetched through ReportParameterTools on each save, and
			// updatTitle(true) is called only when a designer frame exists.
			SummayColumnDrogAttributeBean scab = ReportParameterTools.getSummayColumnDrogAttributeBean( simpleDetialRuntimeBean );
			update( scab );
			DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
			if ( designerFrame != null )
				designerFrame.updatTitle( true );
		}
	}
}
