/*
 * A table cell editor panel that MyTableModel creates and JSelectTable installs on its JTable. It
 * keeps its own list of CellEditorListener objects and tells them when editing stops or is
 * cancelled, through a shared ChangeEvent. The panel takes the table-header colors and font and
 * holds a single label. The model's check-box mode is read once at construction and decides
 * whether a cell should be selected.
 */
package com.milatec.pf.report.systemmanager.glquery.integquery.util.view.table;

import com.borland.jbcl.layout.BoxLayout2;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.LookAndFeel;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.EventListenerList;
import javax.swing.table.TableCellEditor;

//内容列表的编辑器
class CellEditorer extends JPanel implements TableCellEditor {
	/**
	 * Holds the value that getCellEditorValue reports. Only setCellEditorValue writes it;
	 * getTableCellEditorComponent does not.
	 */
	protected Object value;
	protected EventListenerList listenerList = new EventListenerList();
	/**
	 * Created on the first notification and then reused for every later one. Its source is this
	 * editor.
	 */
	protected ChangeEvent changeEvent = null;
	protected int clickCountStart = 1;
	private JLabel label = new JLabel();
	/**
	 * Copied once from the model in the constructor. Only shouldSelectCell uses it.
	 */
	private boolean isCheckBox = true;

	public CellEditorer(MyTableModel tableModel) {
		setLayout(new BoxLayout2(this, BoxLayout2.X_AXIS));
		LookAndFeel.installColorsAndFont(this, "TableHeader.background",
				"TableHeader.foreground", "TableHeader.font");
		add(label);
		isCheckBox = tableModel.firstIsCheckBox();
	}

	public void addCellEditorListener(
			javax.swing.event.CellEditorListener CellEditorListener) {
		listenerList.add(CellEditorListener.class, CellEditorListener);
	}

	public void removeCellEditorListener(
			javax.swing.event.CellEditorListener CellEditorListener) {
		listenerList.remove(CellEditorListener.class, CellEditorListener);
	}
	/**
	 * EventListenerList stores pairs of listener class and listener, so the loop steps back by two
	 * from the end and the listener sits at i+1.
	 */
	protected void fireEditingStopped() {
		// Guaranteed to return a non-null array
		Object[] listens = listenerList.getListenerList();
		// Process the listeners last to first, notifying
		// those that are interested in this event
		for (int i = listens.length-2; i>=0; i-=2) {
			if (listens[i]==CellEditorListener.class) {
				if (changeEvent == null) {
					changeEvent = new ChangeEvent(this);
				}
				((CellEditorListener)listens[i+1]).editingStopped(changeEvent);
			}
		}
	}
	/**
	 * Uses the same backward pair walk as fireEditingStopped but calls editingCanceled. Both
	 * methods share the one cached ChangeEvent.
	 */
	protected void fireEditingCanceled() {
		// Guaranteed to return a non-null array
		Object[] listens = listenerList.getListenerList();
		// Process the listeners last to first, notifying
		// those that are interested in this event
		for (int i = listens.length-2; i >= 0; i-=2) {
			if (listens[i]==CellEditorListener.class) {
				if (changeEvent == null) {
					changeEvent = new ChangeEvent(this);
				}
				((CellEditorListener)listens[i+1]).editingCanceled(changeEvent);
			}
		}
	}

	public Object getCellEditorValue() { return value; }

	public void setCellEditorValue(Object Value) { value = Value; }

	public boolean isCellEditable(EventObject anEvent) {

		if ((anEvent instanceof MouseEvent) &&
				(((MouseEvent)anEvent).getClickCount() < 1)) {
			return false;
		}
		return false;
	}

	/**
	 * Returns the opposite of isCheckBox: in check-box mode the event does not change the row
	 * selection, and otherwise it does.
	 */
	public boolean shouldSelectCell(EventObject anEvent) { 
		if(isCheckBox)
			return false;
		else
			return true; 
	}

	/**
	 * Notifies listeners and then always reports that the stop succeeded.
	 */
	public boolean stopCellEditing() {
		fireEditingStopped(); 
		return true;
	}

	public void cancelCellEditing() { fireEditingCanceled(); }

	/**
	 * Returns the label itself rather than this panel. The value must be non-null, because
	 * toString is called on it.
	 */
	public java.awt.Component getTableCellEditorComponent(
			JTable table, Object value,
			boolean isSelected, int row, int col) {
		   label.setText(value.toString()+"QQ");
		   label.setBackground(new Color(184,190,255)); //输出选择中的行的文字颜色
		   label.setForeground(new Color(184,190,255));
		return label;
	}
}
