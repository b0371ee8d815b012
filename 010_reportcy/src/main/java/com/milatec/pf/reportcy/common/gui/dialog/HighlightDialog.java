/*
 * Edits the ordered list of conditional highlights for a cell in a modal dialog. A list on the
 * left holds the highlights and a CellHighlightPane on the right edits the selected one. populate
 * fills the list from a HighlightGroup, and the add, remove and move buttons change the list
 * model. Every selection change refreshes the edit pane and calls checkButtonEnabled to match the
 * buttons to the selection. update builds a new HighlightGroup in list order, so the list order is
 * the order the group receives.
 */
package com.milatec.pf.reportcy.common.gui.dialog;

import com.milatec.pf.reportcy.common.gui.basicpanel.highlight.CellHighlightPane;
import com.milatec.pf.reportcy.common.gui.util.BuildPanelTools;
import com.milatec.pf.reportcy.common.gui.util.MessageBox;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.data.highlight.FZHighlight;
import com.milatec.pf.reportcy.design.gui2.core.DesignUtils;
import com.fr.base.Style;
import com.fr.base.core.GUICoreUtils;
import com.fr.cell.core.LayoutFactory;
import com.fr.dialog.BaseDialog;
import com.fr.report.Report;
import com.fr.report.highlight.Highlight;
import com.fr.report.highlight.HighlightGroup;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * 单元格条件高亮的对话框
 */
public class HighlightDialog extends BaseDialog
{
	private AbstractButton addButton;
	private AbstractButton removeButton;
	private AbstractButton moveUpButton;
	private AbstractButton moveDownButton;
	
	private JList highlightList;
	
	private CellHighlightPane cellHighlightPane;
	
	/**
	 * The report handed to the edit pane with each selected highlight; it stays null until
	 * populate is given a non-empty group.
	 */
	private Report report;
	
    public static void main(String[] arg)
    {
    	// Opens the dialog with a bare Frame as owner and nothing populated, so it shows an empty
    	// list with editing disabled.
    	HighlightDialog dialog=showWindow(new Frame());
    	dialog.show();
    }

	/**
	 * 构造一个HighlightDialog
	 */
	public static HighlightDialog showWindow(Window window)
	{
		// Unlike DisplaySQLDialog.showWindow, the given window is used directly as the owner
		// rather than searched for from a component.
		if (window instanceof Frame)
			return new HighlightDialog((Frame)window);
		else if (window instanceof Dialog)
			return new HighlightDialog((Dialog)window);
		else
			return new HighlightDialog(MessageBox.getMainFrame());
	}
	
	/**
	 * 构造一个HighlightDialog
	 */
	private HighlightDialog(Frame parent)
	{
		super(parent);
		initComponents();
	}

	/**
	 * 构造一个HighlightDialog
	 */
	private HighlightDialog(Dialog parent)
	{
		super(parent);
		initComponents();
	}

	/**
	 * 初始化组件
	 */
	protected void initComponents()
	{
		super.initComponents();
		
		JPanel defaultPane = (JPanel)getContentPane();
		
		JPanel centerPane=new JPanel();
		defaultPane.add(centerPane,BorderLayout.CENTER);
		centerPane.setLayout(new BorderLayout(4,0));
		
		JPanel leftListPane = new JPanel();
	    centerPane.add(leftListPane, BorderLayout.WEST);
	    leftListPane.setLayout(LayoutFactory.createBorderLayout());
	    leftListPane.setBorder(BorderFactory.createTitledBorder("高亮列表:"));
		
	    JPanel leftParameterControlPane = new JPanel();
	    leftListPane.add(leftParameterControlPane, BorderLayout.SOUTH);
	    leftParameterControlPane.setLayout(new FlowLayout(FlowLayout.CENTER,2,1));
	    Dimension preferDimension=new Dimension(24, 24);
	    addButton = new JButton(DesignUtils.getIcon("/images/control/add.png"));
	    addButton.addActionListener(addActionListener);
	    addButton.setToolTipText("增加");
	    addButton.setPreferredSize(preferDimension);
	    removeButton = new JButton(DesignUtils.getIcon("images/control/delete.gif"));
	    removeButton.addActionListener(removeActionListener);
	    removeButton.setToolTipText("删除");
	    removeButton.setPreferredSize(preferDimension);
	    
	    moveUpButton = new JButton(DesignUtils.getIcon("/images/bind/updown/up.png"));
	    moveUpButton.addActionListener(moveUpActionListener);
	    moveUpButton.setToolTipText("上移");
	    moveUpButton.setPreferredSize(preferDimension);
	    moveDownButton = new JButton(DesignUtils.getIcon("/images/bind/updown/down.png"));
	    moveDownButton.addActionListener(moveDownActionListener);
	    moveDownButton.setToolTipText("下移");
	    moveDownButton.setPreferredSize(preferDimension);
	    leftParameterControlPane.add(addButton);
	    leftParameterControlPane.add(removeButton);
	    leftParameterControlPane.add(moveUpButton);
	    leftParameterControlPane.add(moveDownButton);

	    highlightList = new JList(new DefaultListModel());
	    JScrollPane parameterScrollPane = new JScrollPane(highlightList);
	    leftListPane.add(parameterScrollPane, BorderLayout.CENTER);
	    highlightList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	    highlightList.setCellRenderer(highlightCellRenderer);
	    // The list column is sized to the button bar's width plus 24 pixels, so the four 24-pixel
	    // buttons below the list fit inside the column.
	    parameterScrollPane.setPreferredSize(new Dimension(leftParameterControlPane.getPreferredSize().width+24, highlightList.getPreferredSize().height));
		highlightList.addListSelectionListener(this.highlightSelectionListener);
		
		
		cellHighlightPane=new CellHighlightPane();
		cellHighlightPane.setShowRowHeight(false);
		cellHighlightPane.initComponents();
		centerPane.add(cellHighlightPane,BorderLayout.CENTER);
		
		// Nothing is selected yet, so this leaves only the add button enabled and disables the
		// edit pane.
		checkButtonEnabled();
		
		defaultPane.add(createControlButtonPane(),BorderLayout.SOUTH);
		
		setTitle("单元格条件高亮");
		setModal(true);
		
		setSize(730, 650);
		
		if (Log.isDebugEnabled())
			BuildPanelTools.displayComponentSize(this);

		BuildPanelTools.center(this);
	}
	
	public void populate(Report rpt,HighlightGroup highlightGroup)
	{
		// A null or empty group returns early, leaving the current list and report unchanged.
		if(highlightGroup == null)
			return;
		
		int size=highlightGroup.size();
		if(size <= 0)
			return;
		
		// The report is stored before any item is selected because setSelectedIndex below fires
		// the selection listener, which passes report to the edit pane.
		this.report=rpt;
		DefaultListModel listModel = (DefaultListModel)highlightList.getModel();
		listModel.removeAllElements();
		for(int i=0;i<size;i++){
			listModel.addElement(highlightGroup.getHighlight(i));
		}
		if(size >0){
			this.highlightList.setSelectedIndex(0);
		}
		this.checkButtonEnabled();
	}
	public void populatefontStyle(Style style)
	{
		this.cellHighlightPane.populatefontStyle(style);
	}
    
	public HighlightGroup update()
	{
		HighlightGroup highlightGroup=new HighlightGroup();
		
		// Called before the items are collected, in the same order as the selection listener,
		// which also calls it before switching highlights.
		cellHighlightPane.update();
		
		DefaultListModel listModel = (DefaultListModel)highlightList.getModel();
		int size=listModel.size();
		for(int i=0;i<size;i++){
			highlightGroup.addHighlight((Highlight)listModel.get(i));
		}
		return highlightGroup;
	}

	private void checkButtonEnabled()
	{
		// Everything is enabled first and then narrowed by the selection. No selection disables
		// remove, both moves and the edit pane; the first item cannot move up and the last cannot
		// move down. With three items and index 2 selected, move up stays on and move down is off;
		// with a single item selected, both moves are off.
		addButton.setEnabled(true);
		removeButton.setEnabled(true);
        moveUpButton.setEnabled(true);
        moveDownButton.setEnabled(true);
        GUICoreUtils.setEnabled(this.cellHighlightPane, true);
        
        int selectedIndex = highlightList.getSelectedIndex();
        if (selectedIndex == -1) 
        {
            removeButton.setEnabled(false);
            moveUpButton.setEnabled(false);
            moveDownButton.setEnabled(false);
            GUICoreUtils.setEnabled(this.cellHighlightPane, false);
        } 
        else 
        {
            if (selectedIndex == 0) 
                moveUpButton.setEnabled(false);
            if (selectedIndex == highlightList.getModel().getSize()- 1) 
                moveDownButton.setEnabled(false);
        }
	}
	
	ActionListener addActionListener = new ActionListener()
	{ 
		public void actionPerformed(ActionEvent evt)
		{
			DefaultListModel listModel = (DefaultListModel)highlightList.getModel();
			FZHighlight defaultHighlight=new FZHighlight();
			int size=listModel.size();
			// New names come from the current count, so with two items the new one is 高亮3. Removal
			// does not renumber, so a new name can repeat one already in the list.
			defaultHighlight.setHighlightName("高亮"+(size+1));
			listModel.addElement(defaultHighlight);
			
			// size is now the new item's index, so the added highlight becomes the selection and
			// is loaded into the edit pane.
			highlightList.setSelectedIndex(size);
			
			checkButtonEnabled();
		}
	};

	ActionListener removeActionListener = new ActionListener()
	{ 
		public void actionPerformed(ActionEvent evt)
		{
			int selectedIndex = highlightList.getSelectedIndex();
			if (selectedIndex == -1)  
				return;
			
			int returnVal = JOptionPane.showConfirmDialog(HighlightDialog.this, "您确实决定删除选定的项吗?", "删除", JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
			if (returnVal == JOptionPane.OK_OPTION)
			{
				DefaultListModel model = (DefaultListModel)highlightList.getModel();
				model.remove(selectedIndex);
	            // The same index is reselected so the next item takes the removed one's place;
	            // when the last item was removed, the new last item is chosen. With three items,
	            // removing index 2 selects index 1, and removing index 0 selects the item that
	            // moved to index 0.
	            int size = model.getSize();
	            //更新选择项
	            if (size > 0) 
	            { 
	                if (selectedIndex < size) 
	                    highlightList.setSelectedIndex(selectedIndex); 
	                else 
	                    highlightList.setSelectedIndex(size - 1);
	            }				
			    checkButtonEnabled();
			}		
		}
	};

	ActionListener moveUpActionListener = new ActionListener()
	{ 
		public void actionPerformed(ActionEvent evt)
		{
			int selectedIndex = highlightList.getSelectedIndex();	
	        // -1 (no selection) and 0 (already first) both return without change.
	        if(selectedIndex <= 0) 
	            return;
	        
	        DefaultListModel listModel = (DefaultListModel)highlightList.getModel();
	        // Swaps the selected item with the one above and moves the selection with it, so the
	        // same highlight stays selected.
	        Object selecteObj1 = listModel.get(selectedIndex - 1);
	        listModel.set(selectedIndex - 1, listModel.get(selectedIndex));
	        listModel.set(selectedIndex, selecteObj1);
			highlightList.setSelectedIndex(selectedIndex - 1);
	        checkButtonEnabled();		
		}
	};
	
	ActionListener moveDownActionListener = new ActionListener()
	{ 
		public void actionPerformed(ActionEvent evt)
		{
			int selectedIndex = highlightList.getSelectedIndex();
	        if(selectedIndex == -1) 
	            return;
	        // Only an item above the last one can move down; the swap mirrors the move-up case.
	        if (selectedIndex < highlightList.getModel().getSize()- 1) 
	        {
	            DefaultListModel listModel = (DefaultListModel)highlightList.getModel();
		        Object selecteObj1 = listModel.get(selectedIndex + 1);
		        listModel.set(selectedIndex + 1, listModel.get(selectedIndex));
		        listModel.set(selectedIndex, selecteObj1);
				highlightList.setSelectedIndex(selectedIndex + 1);
	            checkButtonEnabled();
	        }		
		}
	};

	ListSelectionListener highlightSelectionListener=new ListSelectionListener()
	{
		public void valueChanged(ListSelectionEvent evt) 
		{
			// The edit pane's update runs before the pane is repopulated, so it acts on the
			// highlight shown until now. The listener also fires while the model is cleared or
			// shrinks; then the selected value can be null and only the buttons are refreshed.
			cellHighlightPane.update();
			
			Object selectValue=highlightList.getSelectedValue();
			if(selectValue != null && selectValue instanceof Highlight){
				cellHighlightPane.populate(report,(Highlight)selectValue);
			}
			checkButtonEnabled(); 
		}
	};

	/**
	 * A single static renderer shared by all dialogs; it shows an FZHighlight's name and the fixed
	 * label 高亮 for any other value.
	 */
	private static ListCellRenderer highlightCellRenderer =new DefaultListCellRenderer()
	{
		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) 
		{
			super.getListCellRendererComponent(list,value,index,isSelected, cellHasFocus);
			
			// 设置文字
			if(value instanceof FZHighlight){
				FZHighlight hightlight=(FZHighlight)value;
				setText(hightlight.getHighlightName());
			}
			else
				setText("高亮");
			
			return this;
		}
	};
}
