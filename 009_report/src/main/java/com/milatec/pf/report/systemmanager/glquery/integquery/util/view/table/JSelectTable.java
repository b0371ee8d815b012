/*
 * A ready-made panel that wraps a JTable in a scroll pane, with two optional leading columns: a
 * row number and a check box for picking rows. Data lives in MyTableModel, which is wrapped by
 * TableSorter, and the JTable shows the sorter. Callers give column names to a constructor, fill
 * the table with setRows, then read the picked rows with getSelectedRows. That method uses the
 * check flags in check-box mode and the JTable's own selection otherwise.
 */
package com.milatec.pf.report.systemmanager.glquery.integquery.util.view.table;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.SystemColor;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;

public class JSelectTable extends JPanel {
	private boolean firstIsCheckBox = true;
    private JTable table=null;
	private MyTableModel   tableModel=null;
	private TableSorter sorter=null;
	private Font defaultFont = new Font("Dialog", Font.PLAIN, 12);

    /**
     * Constructor of JSelectTable
     * @param firstIsCheckBox such as true
     * @param columnNames such as Vector ["Name", "Code"]
     */
    public JSelectTable(boolean firstIsCheckBox, Vector columnNames)
	{
		super(new GridLayout(1, 0));
		this.firstIsCheckBox = firstIsCheckBox;
		init(firstIsCheckBox, columnNames);
    }

	/**
	 * Constructor of JSelectTable
	 * @param firstIsCheckBox such as true
	 * @param columnNames such as String[] {"Name", "Code"}
	 */
	public JSelectTable(boolean firstIsCheckBox, String[] columnNames){
		super(new GridLayout(1, 0));
		this.firstIsCheckBox = firstIsCheckBox;
		// The array is copied into a Vector so that both constructors share init.
		Vector v = new Vector();
		for(int i=0;i<columnNames.length;i++){
			v.add(columnNames[i]);
		}
		init(firstIsCheckBox, v);
	}

	/**
	 * get TableModel of the table
	 * @return MyTableModel
	 */
	public MyTableModel getModel() {
		return tableModel;
	}

	 /**
	  * get JTable
	  * @return JTable
	  */
	public JTable getTable() {
		return table;
	}

	/**
	 * refresh the JTable
	 */
	public void refreshTable() {
		// updateUI reinstalls the look-and-feel delegates for the table and its header. In
		// check-box mode every check flag and the header box are then cleared.
		table.updateUI();
		table.getTableHeader().updateUI();
		tableModel.setAllSelected(false);
	}

	/**
	 * set the checkBox of header selected.
	 * @param selected
	 */
	public void setSelectAll(boolean selected) {
		tableModel.setAllSelected(selected);
		table.invalidate();
	}

	/**
	 * set column Font
	 * @param font such as Dialog, 1, 12
	 */
	public void setColumnFont(Font font){
		// The font argument goes only to the JTableHeader. The selection column's check box always
		// gets defaultFont.
		JTableHeader header = table.getTableHeader();
		header.setFont(font);
		header.setBorder(BorderFactory.createEmptyBorder(2,2,2,2));
	 // Only check-box mode has a FirstHeaderRenderer; in the other mode the model's getter returns
	 // null.
	 if(tableModel.firstIsCheckBox()){
		   FirstHeaderRenderer firstHeaderRenderer = tableModel.getFirstHeaderRenderer();
		firstHeaderRenderer.setHeaderFont(defaultFont);
		firstHeaderRenderer.setPreferredSize(new Dimension(70,20));
				firstHeaderRenderer.setBackground(new Color(184,190,255));
		firstHeaderRenderer.setBorder(BorderFactory.createMatteBorder(0,1,1,1,SystemColor.controlText));
   	  }

    // One HeaderRenderer is shared by every ordinary column, so this background and border apply
    // to all of them at once.
    HeaderRenderer headerRenderer = tableModel.getHeaderRenderer();
   	  headerRenderer.setBackground(new Color(184,190,255));
	  headerRenderer.setBorder(BorderFactory.createMatteBorder(0,1,1,1,SystemColor.controlText));
	}

	/**
	 * set table font
	 * @param font such as Dialog, 1, 12 
	 */
	public void setTableFont(Font font){
			table.setFont(font);
	}

	/**
	 * set table`s Rows
	 * @param rows
	 */
	public void setRows(Vector rows) {
		// Old rows and their flags are dropped first, so passing null simply empties the table.
		tableModel.clearRows();
	    if (rows != null) {
			Iterator it = rows.iterator();
			while( it.hasNext()) {
				Object o = it.next();
				// Each element goes to the private addOneRow overload that matches its runtime
				// type. A String[] is turned into a Vector; any other object is stored as it is.
				if(o instanceof Vector) {
					Vector row = (Vector)o;
					addOneRow(row);
				}else if(o instanceof String[]){
					String[] row = (String[])o ;
					addOneRow(row);
				}else {
					addOneRow(o);
				}
			}
		}
		// Runs once, after every row has been added, rather than once per row.
		sorter.reallocateIndexes();
	}

	 private void addOneRow(Object o) {
			tableModel.addOneRow(o);
	 }

	/**
	 * get Vector rows of the JTable
	 * @return Vector
	 */
	public Vector getRows() {
	return tableModel.getRows();
	}

	/**
	 * get Selected Row
	 * @return Vector a Row
	 */
	public Vector getSelectedRow()
	{
		// Takes the first entry of getSelectedRows. That is the first checked row in model order
		// in check-box mode, or else the first selected view row. An empty Vector comes back when
		// nothing is picked.
		Vector rows = getSelectedRows();
		if (!rows.isEmpty())
			return(Vector)rows.get(0);
		else
			return new Vector();
	}

	/**
	 * get SelectedRows
	 * @return Vector
	 */
	public Vector getSelectedRows()
	{
		Vector rows = new Vector();
		if (table != null) {
			// Without check boxes the JTable's own selection is used. Its indexes are view rows,
			// so values are read through the sorter and come out in sorted order.
			if (!tableModel.firstIsCheckBox())	{
				int index[] = table.getSelectedRows();
				int columnCount = sorter.getColumnCount();
				for (int i=0;i<index.length;i++)
				{
					Vector row = new Vector();
					for (int j = 0; j < columnCount; j++){
						row.add(sorter.getValueAt(index[i], j));
					}
					rows.add(row);
				}
				return rows;
			}
			// In check-box mode the model returns its stored row objects for the checked rows, in
			// model order.
			rows = tableModel.getSelectedRows();
		}
		return rows;
	}


	/**
	 * An exception from jInit is printed and not rethrown, so construction still completes.
	 */
	private void init(boolean firstIsCheckBox, Vector columnNames) {

		tableModel = new MyTableModel(firstIsCheckBox);
		tableModel.setColumnNames(columnNames);

		try	{
			jInit();
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}

	 //Component initialization
	 private void jInit() throws Exception {
		 // Replaces the GridLayout passed to super, so the scroll pane can fill CENTER.
		 setLayout(new BorderLayout());
		 // The JTable is built on the sorter rather than on the model, so its row indexes are
		 // sorter rows.
		 sorter = new TableSorter(tableModel);
		 table = new JTable(sorter);
		 CellEditorer cellEditorer = tableModel.getCellEditorer();
         table.setCellEditor(cellEditorer);
		 table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		 // Every column first gets the shared HeaderRenderer. In check-box mode, column 1 is then
		 // switched to the check-box header, so this order must stay.
		 for(int i=0;i<table.getColumnModel().getColumnCount();i++){
			 TableColumn firstCol = table.getColumnModel().getColumn(i);
			 HeaderRenderer headerRenderer = tableModel.getHeaderRenderer();
			 firstCol.setHeaderRenderer(headerRenderer);
		 }
	   if(tableModel.firstIsCheckBox()){
		   FirstHeaderRenderer firstHeaderRenderer = tableModel.getFirstHeaderRenderer();
		   // Model column 1 is the selection column; column 0 holds the row numbers.
		   TableColumn firstCol = table.getColumnModel().getColumn(1);
		   firstCol.setHeaderRenderer(firstHeaderRenderer);
		   table.getTableHeader().addMouseListener(new CheckboxMouseListerner(tableModel,table));
	   }
 		table.setCellEditor(cellEditorer);

		// This call must come after the JTable exists, because setColumnFont works on the table's
		// header.
		setColumnFont(defaultFont);
		setTableFont(defaultFont);
		sorter.addMouseListenerToHeaderInTable(table);
		JScrollPane scrollPane = new JScrollPane(table);
		add(scrollPane,BorderLayout.CENTER);
	 }

	 private void addOneRow(Vector row) {
			tableModel.addOneRow(row);
	 }

	 private void addOneRow(String[] row) {
	   Vector v = new Vector();
		for (int i = 0; i < row.length; i++) {
			v.add(row[i]);
		}
		tableModel.addOneRow(v);

	 }

	 public void setRows(List list, Class objectType) {
		 // list is copied into a Vector. objectType is needed for plain-object rows, which
		 // are read through reflection.
		 setRows(list == null ? null : new Vector(list));
		 // The type is stored after the rows, so it is in place only once setRows returns.
		 // Plain-object cells must not be read before then.
		 tableModel.setObjectType(objectType);
	 }
}
