/*
 * Swing panel holding two lists of SelectionColumnSort wrappers: `list` is the left side (per
 * setLeftResource and setLeftListCellRenderer) and holds candidates, and `selectedList` is the
 * right side and holds chosen items. The resource setters wrap incoming objects, and the getters
 * unwrap them again. The add and remove methods move wrappers between the two DefaultListModels,
 * skipping items the target already holds. Equality goes through defaultListRender.isEquals, so
 * that one field is both the default cell renderer and the duplicate test. Moves and reloads end
 * with checkInnerButtonEnabled, so button state follows the list contents.
 */
package com.milatec.pf.reportcy.functionm.ui;

import com.milatec.pf.reportcy.common.gui.basicpanel.AdjustOrderPanel;
import com.milatec.pf.reportcy.common.gui.basicpanel.SelectionColumnSort;
import com.milatec.pf.reportcy.common.ifun.column.IFZColumn;
import com.milatec.pf.reportcy.common.ifun.ui.IDoubleList;
import com.milatec.pf.reportcy.common.ifun.ui.IDoubleListRenderer;
import com.milatec.pf.reportcy.common.util.FZColumnArray;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.design.gui2.core.DesignUtils;
import com.milatec.pf.reportcy.object.ReportParameterBean;
import com.fr.base.core.ComparatorUtils;
import com.fr.cell.ReportPane;
import com.fr.data.core.define.SelectionColumn;
import com.fr.report.Report;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.util.LinkedList;
import java.util.List;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.border.Border;

public class DoubleList_new extends AdjustOrderPanel implements IDoubleList {

	private static final long serialVersionUID = -8602493388754761778L;

	/**
	 * Walks the right model from its last index down, so each addValueB, which inserts at index 0,
	 * rebuilds the original order at the head of the left list. Items the left list already holds
	 * stay on the right. Afterwards the last left item is selected and scrolled into view.
	 */
	protected void removeAllItems() {
		DefaultListModel selectedTableListModel = (DefaultListModel) selectedList.getModel();
		DefaultListModel tableListModel = (DefaultListModel) list.getModel();
		int size = selectedTableListModel.size();
		for (int i = size - 1; i >= 0; i--) {
			Object obj = selectedTableListModel.get(i);
			addValueB(obj, selectedTableListModel, tableListModel);
		}
		list.setSelectedIndex(tableListModel.size() - 1);
		list.ensureIndexIsVisible(list.getSelectedIndex());
		checkInnerButtonEnabled();
	}
	
	/**
	 * @return Returns the defaultListRender.
	 */
	public DefaultListCellRenderer getSelectedListCellRenderer() {
		// Creates the default renderer lazily if the field is still null; the cast holds because
		// the shown code only ever assigns a ParameterListCellRendererName to this field.
		if(defaultListRender == null) {
			defaultListRender = new ParameterListCellRendererName();
		}
		return (ParameterListCellRendererName) defaultListRender;
	}

	/**
	 * Same backward walk in the other direction: with left [A,B,C], C is inserted at 0, then B,
	 * then A, giving [A,B,C] ahead of whatever the right list already held.
	 */
	protected void addAllItems() {
		
		DefaultListModel selectedTableListModel = (DefaultListModel) selectedList.getModel();
		DefaultListModel tableListModel = (DefaultListModel) list.getModel();
		int size = tableListModel.size();
		for (int i = size - 1; i >= 0; i--) {
			Object obj = tableListModel.get(i);
			addValueB(obj, tableListModel, selectedTableListModel);
		}
		selectedList.setSelectedIndex(selectedTableListModel.size() - 1);
		selectedList.ensureIndexIsVisible(selectedList.getSelectedIndex());
		checkInnerButtonEnabled();
	}

	/**
	 * Moves object from sourceModel to the front of targetModel unless objIsEquals finds an equal
	 * entry there, in which case neither model changes. Both models must hold SelectionColumnSort
	 * values, because objIsEquals casts them. removeElement drops the first source element equal
	 * by equals, not by objIsEquals.
	 */
	protected void addValueB(Object object, DefaultListModel sourceModel, DefaultListModel targetModel) {
		boolean isExsited = false;//目标列表中是否存在待添加的项
		int size = targetModel.size();
		for (int j = 0; j < size; j++) {
			if(objIsEquals(object,targetModel.get(j))) {
				isExsited = true;
				break;
			}
		}
		if(!isExsited) {
			targetModel.add(0,object);//将选定项添加到目标列表中
			sourceModel.removeElement(object);//从原始列表中删除该项
		}
	}
	
	/**
	 * Same as addValueB except that the moved item is appended to the end of targetModel.
	 */
	protected void addValue(Object object, DefaultListModel sourceModel, DefaultListModel targetModel) {
		boolean isExsited = false;//目标列表中是否存在待添加的项
		int size = targetModel.size();
		for (int j = 0; j < size; j++) {
			if(objIsEquals(object,targetModel.get(j))) {
				isExsited = true;
				break;
			}
		}
		if(!isExsited) {
			targetModel.addElement(object);//将选定项添加到目标列表中
			sourceModel.removeElement(object);//从原始列表中删除该项
		}
	}
	
    /**
     * Moves every selected right-list item back to the left list, and does nothing when no right
     * item is selected. Walking the selection backwards while addValue appends reverses the order:
     * selected [X,Y] arrive on the left as Y, then X.
     */
    protected void removeItems() {
		
    	int sItemSelectedIndex = selectedList.getSelectedIndex();//删除前选择的项
		if(-1 == sItemSelectedIndex) {
			return;
		}
		Object[] sItemSelectedValues = selectedList.getSelectedValues();
		DefaultListModel tableListModel = (DefaultListModel) list.getModel();
		DefaultListModel selectedTableListModel = (DefaultListModel) selectedList.getModel();
		
		if(selectedTableListModel.size() > 0) {
			for (int i = sItemSelectedValues.length - 1; i >= 0; i--) {
				addValue(sItemSelectedValues[i],selectedTableListModel,tableListModel);
			}
		}
		list.setSelectedIndex(tableListModel.size() - 1);
		list.ensureIndexIsVisible(list.getSelectedIndex());
		// Keeps the right-side selection near where it was. With index 3 selected and 2 of 5 items
		// removed, index 3 is not below size 3, so index 2, the last item, is selected. An emptied
		// list gets no selection.
		int size = selectedTableListModel.size();
		if(size >0) {
			if(sItemSelectedIndex < size) {
				selectedList.setSelectedIndex(sItemSelectedIndex);
			}else {
				selectedList.setSelectedIndex(size-1);
			}
		}
		
		checkInnerButtonEnabled();
	}
    
    /**
     * Moves the left selection to the right in its original order, appending each item; entries
     * already present on the right stay on the left. The left selection then returns to the old
     * index, or to the last item if the list got shorter.
     */
    protected void addItems() {
		
		DefaultListModel selectedTableListModel = (DefaultListModel) selectedList.getModel();
		int sItemSelectedIndex = list.getSelectedIndex();
		if(-1 == sItemSelectedIndex) {
			return;
		}
		DefaultListModel tableListModel = (DefaultListModel) list.getModel();
		Object[] sTableSelectedValues = list.getSelectedValues();
		if(sTableSelectedValues != null && sTableSelectedValues.length > 0) {
			for (int i = 0; i < sTableSelectedValues.length; i++) {
				Object sTableSelectedValue = sTableSelectedValues[i];
				addValue(sTableSelectedValue,tableListModel,selectedTableListModel);
			}
		}
		selectedList.setSelectedIndex(selectedTableListModel.size() - 1);
		selectedList.ensureIndexIsVisible(selectedList.getSelectedIndex());
		int size = tableListModel.size();
		if(size >0) {
			if(sItemSelectedIndex < size) {
				list.setSelectedIndex(sItemSelectedIndex);
			}else {
				list.setSelectedIndex(size-1);
			}
		}
		checkInnerButtonEnabled();
		
	}
    /**
     * Dispatches on runtime type to the ReportPane or Report overload. An Object[] must carry a
     * ReportPane at index 0 and a Report at index 1, or a cast throws ClassCastException; a
     * shorter array throws ArrayIndexOutOfBoundsException. Only the Report is passed on, and any
     * other type, including null, does nothing.
     */
    public void populate(Object objectData) {
    	if(objectData instanceof ReportPane) {
    		populate((ReportPane) objectData);
    	}else if(objectData instanceof Report) {
    		populate((Report) objectData);
    	}else if(objectData instanceof Object[]){
    		ReportPane reportPane = null;
    		Report report = null;
    		Object[] array  = (Object[]) objectData;
    		reportPane = (ReportPane) array[0];
    		report = (Report) array[1];
    		populate(report);
    	}
    }
    /**
     * Same dispatch as populate, forwarding to the update overloads, with the same Object[] layout
     * rules.
     */
    public void update(Object toUpdate) {
    	if(toUpdate instanceof ReportPane) {
    		update((ReportPane) toUpdate);
    	}else if(toUpdate instanceof Report) {
    		update((Report) toUpdate);
    	}else if(toUpdate instanceof Object[]){
    		ReportPane reportPane = null;
    		Report report = null;
    		Object[] array  = (Object[]) toUpdate;
    		reportPane = (ReportPane) array[0];
    		report = (Report) array[1];
    		update(report);
    	}
    }
    
    
    /**
     * Finds the first IFZColumn in filterColumnArray whose name equals the name of scs's fz
     * column, or of its selection column when that is an IFZColumn. It marks that column as a sort
     * column with scs's order and does the same for the first same-named column in fzColumnArray.
     * It then records the index in listSortIndex and stops, so at most one index is added.
     */
    private void updateFilterColumnArray(SelectionColumn[] filterColumnArray, FZColumnArray fzColumnArray,
    		SelectionColumnSort scs,ReportParameterBean reportParameterBean,List listSortIndex) {
    	
    	for (int k = 0; k < filterColumnArray.length; k++) {
    		String filterColumnName = filterColumnArray[k].getName();
    		boolean isSet = false;//是否处理过
    		//过滤排序列
    		if(filterColumnArray[k] instanceof IFZColumn) {
    			IFZColumn filterColumn = (IFZColumn) filterColumnArray[k];
    			//1.排序字段
    			IFZColumn fzColumn = scs.getFzColumn();
    			if(fzColumn != null && ComparatorUtils.equals(fzColumn.getName(), filterColumnName)) {
    				//若过滤排序列是排序字段，则过滤排序列是排序列
    				filterColumn.setOrder(scs.getSort());
    				filterColumn.setSortColumn(true);
    				isSet = true;
    			}
    			//2.普通字段
    			SelectionColumn selectionColumn = scs.getSelectionColumn();
    			if(selectionColumn != null && (selectionColumn instanceof IFZColumn)) {
    				IFZColumn fzColumn1 = (IFZColumn) selectionColumn;
    				if(ComparatorUtils.equals(fzColumn1.getName(), filterColumnName)) {
    					//若过滤排序列是普通字段，则过滤排序列是排序列
    					filterColumn.setOrder(scs.getSort());
        				filterColumn.setSortColumn(true);
						isSet = true;
    				}
    			}
    		}
    		if(!isSet) {
    			continue;
    		}
    		//作为排序列，需要在单元格属性中调整其顺序
    		IFZColumn[] fzColumnsInCell = fzColumnArray.getFzColumnArray();
    		if(fzColumnsInCell != null) {
    			for (int j = 0; j < fzColumnsInCell.length; j++) {
    				if(ComparatorUtils.equals(fzColumnsInCell[j].getName(), filterColumnName)) {
    					fzColumnsInCell[j].setOrder(scs.getSort());
    					fzColumnsInCell[j].setSortColumn(true);
    					break;
    				}
    			}
    		}
    		listSortIndex.add(new Integer(k));
    		break;
		}
		
	}
	
	/**
	 * The constructor assigns this before initComponents runs, so setListCellRenderer and the
	 * equality helpers find it non-null afterwards.
	 */
	private IDoubleListRenderer defaultListRender = null;
	
	/**
	 * 构造器
	 *
	 */
	public DoubleList_new() {
		super();
		defaultListRender = new ParameterListCellRendererName();
		initComponents();
	}
	
	/**
	 * The pairing is crossed: this returns the right title, while getSelectedListTitle returns the
	 * left one.
	 */
	public String getListTitle() {
		return this.getRightListTitle();
	}

    public String getSelectedListTitle() {
    	return this.getLeftListTitle();
    }
	
	public String getTabTitle() {
		return "设置排序列";
	}

	public Icon getTabIcon() {
		return DesignUtils.getIcon("/images/report/down.png");
	}

	public String getTabTip() {
		return null;
	}
	
	public boolean isDisplay() {
		return true;
	}

	/**
	 * Demo that loads fifteen generated SelectionColumn beans into the left list, hides the
	 * sort-order combo box and shows the panel in a frame. The frame's Get button logs
	 * getRightListArrays at debug level.
	 */
	public static void main(String[] args) {
		List list = new LinkedList();
		SelectionColumn bean = null;
		for (int i = 0; i < 15; i++) {
			bean = new SelectionColumn();
			bean.setName("列" + i);
			bean.setDisplayName(bean.getName());
			list.add(bean);
		}
		SelectionColumn[] columns = new SelectionColumn[list.size()];
		list.toArray(columns);

		final DoubleList_new applet = new DoubleList_new();
		applet.setLeftResource(list);
		applet.setSortOrderComboBoxVisable(false);
		applet.setSetButtonEnabledFalse(false);
		applet.setLeftListTitle("表中关联的列字段");
		applet.setRightListTitle("进行排序的字段");
		
		JFrame frame = new JFrame() {
			private static final long serialVersionUID = -5789803255816054121L;

			protected void processWindowEvent(WindowEvent e) {
				super.processWindowEvent(e);
				if (e.getID() == WindowEvent.WINDOW_CLOSING) {
					System.exit(0);
				}
			}

			// Enables window events whenever the title is set, and frame.setTitle is called right
			// after construction, so processWindowEvent sees WINDOW_CLOSING and exits the JVM.
			public synchronized void setTitle(String title) {
				super.setTitle(title);
				enableEvents(AWTEvent.WINDOW_EVENT_MASK);
			}
		};
		frame.setTitle("");
		frame.getContentPane().setLayout(new BorderLayout());

		frame.getContentPane().add(applet,"North");

		JPanel panelBut = new JPanel(new FlowLayout(FlowLayout.RIGHT,2,0));
		frame.getContentPane().add(panelBut,"South");
		
		JButton butGet = new JButton("Get");
		butGet.addActionListener(new ActionListener() {
			
			public void actionPerformed(ActionEvent e) {
				if (Log.isDebugEnabled()) {
					StringBuffer txt = new StringBuffer();
					txt.append("").append(applet.getRightListArrays());
					Log.logger.debug(txt.toString());
				}
			}
		});
		panelBut.add(butGet);
		
		JButton butSet = new JButton("Set");
		butSet.addActionListener(new ActionListener() {
			
			public void actionPerformed(ActionEvent e) {
			}
		});
		panelBut.add(butSet);
		
		
		frame.setSize(500, 546);
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		// Centers the frame: on a 1920x1080 screen the 500x546 frame lands at (710, 267).
		frame.setLocation((d.width - frame.getSize().width) / 2,
				(d.height - frame.getSize().height) / 2);

		frame.setVisible(true);

	}
    
    public void setLeftListCellRenderer(IDoubleListRenderer renderer) {
		boolean isLeft = true;
		setListCellRenderer(renderer, isLeft);

	}
    
    public void setRightListCellRenderer(IDoubleListRenderer renderer) {
		boolean isLeft = false;
		setListCellRenderer(renderer, isLeft);

	}

	private void setListCellRenderer(IDoubleListRenderer renderer,boolean isLeft) {
		// A null renderer falls back to defaultListRender. Only the list's renderer changes, not
		// the field, so equality checks keep using defaultListRender.
		ListCellRenderer ren = renderer == null? defaultListRender : renderer;
		
		if(isLeft) {
			list.setCellRenderer(ren);
		}else {
			selectedList.setCellRenderer(ren);
		}
		
	}
    
    public void setLeftResource(Object[] leftObjectResouse) {
    	setResource(leftObjectResouse,list);
	}
    
    public void clearRightResource() {
    	// Empties the right model. Any exception from clear is ignored, and unlike setResource,
    	// button state is not rechecked.
    	DefaultListModel tableSelectedListModel = (DefaultListModel) selectedList.getModel();
    	try{
			tableSelectedListModel.clear();
    	}catch(Exception e){
    	}
    }
	
	public void clearLeftResource(){
    	DefaultListModel tableListModel = (DefaultListModel) list.getModel();
    	try{
	    	tableListModel.clear();
    	}catch(Exception e){
    	}
    }
	
    public void setRightResource(Object[] rightObjectResouse) {
    	setResource(rightObjectResouse,selectedList);
    }

	private void setResource(Object[] resource, JList list) {
		// Replaces the model contents with one SelectionColumnSort wrapper per element, in array
		// order, and selects the first row if there is one. A null array leaves the list empty.
		// Exceptions are printed and swallowed, and the finally block runs checkInnerButtonEnabled
		// on every path, including the early return.
		DefaultListModel tableSelectedListModel = (DefaultListModel) list.getModel();
		try{
			tableSelectedListModel.clear();
			if(null == resource) {
				return;
			}
			for (int i = 0; i < resource.length; i++) {
				tableSelectedListModel.addElement(new SelectionColumnSort(resource[i]));
			}
			if(tableSelectedListModel.getSize() >0) {
				list.setSelectedIndex(0);
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			checkInnerButtonEnabled();
		}
	}
	
	public void setLeftResource(List data) {
		// A null list clears the left side; otherwise its elements are loaded in order through
		// setLeftResource(Object[]).
		if(null == data) {
			clearLeftResource();
		}else {
			setLeftResource(data.toArray());
		}
		
	}
	
	public void setRightResource(List data) {
		if(null == data) {
			clearRightResource();
		}else {
			setRightResource(data.toArray());
		}
	}

	public List getLeftResource() {
		return getResource(list);
	}
	
	public List getRightResource() {
		return getResource(selectedList);
	}

	/**
	 * Unwraps each SelectionColumnSort back to its selected object, in model order, into a new
	 * LinkedList. An empty model gives an empty list, and an element that is not a
	 * SelectionColumnSort throws ClassCastException.
	 */
	private List getResource(JList list) {
		DefaultListModel tableListModel = (DefaultListModel) list.getModel();
		List lista = new LinkedList();
		Object obj = null;
		int size = tableListModel.getSize();
		for (int i = 0; i < size; i++) {
			obj = tableListModel.getElementAt(i);
			SelectionColumnSort select = (SelectionColumnSort) obj;
			lista.add(select.getSelectObject());
		}
		return lista;
	}

    public void setBorderLeft(Border borderLeft) {
    }

	public void setBorderRight(Border borderRight) {
	}
    
    /**
     * Removes from the left list every element that isHasEquals finds in the right list, then
     * reloads the left side, which rewraps the remaining items and selects the first. Example:
     * left [A,B,C] with right [B] leaves left [A,C]. If either side is empty, nothing changes.
     */
    public void bijiao() {
    	List left = getLeftResource();
		List right = getRightResource();
		int size = left.size();
		if(size >0 && right.size() >0) {
			List listNew = new LinkedList();
			for (int index = 0; index < size; index++) {
				Object objL = left.get(index);
				if(!isHasEquals(objL,right)) {
					listNew.add(objL);
				}
			}
			setLeftResource(listNew);
		}
    }

	/**比较对象是否相等
	 * @param object1
	 * @param object2
	 * @return
	 */
	private boolean objIsEquals(Object object1,Object object2) {
		// Both arguments must be SelectionColumnSort or the casts throw; the wrapped objects are
		// compared by defaultListRender.isEquals, not by equals.
		SelectionColumnSort selLeft = (SelectionColumnSort)object1;
		SelectionColumnSort selRight = (SelectionColumnSort)object2;
		
		if(defaultListRender.isEquals(selLeft.getSelectObject(), selRight.getSelectObject())) {
			return true;
		}
		return false;
	}

	/**判断对象是否存在于集合中，存在返回true*/
	private boolean isHasEquals(Object leftObj,List rightList) {
		// A null list counts as not found. Wrapped left objects go through objIsEquals, which
		// requires every right element to be wrapped too. Anything else is compared raw with
		// defaultListRender.isEquals, which is the case bijiao hits, because getResource returns
		// unwrapped objects.
		if(rightList == null) {
			return false;
		}
		int size = rightList.size();
		Object objR = null;
		
		for (int j = 0; j < size; j++) {
			objR = rightList.get(j);
			if(leftObj instanceof SelectionColumnSort) {
				boolean is = objIsEquals(leftObj,objR);
				if(is) {
					return true;
				}
			}else {
				if(defaultListRender.isEquals(leftObj, objR)) {
					return true;
				}
			}
			
		}
		return false;
	}
	
	public JComponent getPluginComponent() {
		return this;
	}
	
}
