/*
 * Table data filter that keeps its selection columns both as an array and as a map keyed by
 * upper-cased column name, with setSelectionColumnArray rebuilding the map whenever the array
 * changes. Columns are created from the class attribute of each SelectionColumn element and then
 * read their own XML. readXML reorders FZSelectionColumn entries by their column index, whereas
 * readXMLB keeps document order. writeXML writes the columns in array order inside a
 * TableDataFilter element, and getSortColumn picks out the FZSelectionColumn entries flagged as
 * sort columns.
 */
package com.milatec.pf.reportcy.data.filter;

import com.milatec.pf.reportcy.common.ifun.column.IFZColumn;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.object.FZSelectionColumn;
import com.fr.base.BaseUtils;
import com.fr.base.core.FRCoreContext;
import com.fr.data.core.define.SelectionColumn;
import com.fr.data.filter.DefaultTableDataFilter;

import java.io.PrintWriter;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * FZTableDataFilter
 */
public class FZTableDataFilter extends DefaultTableDataFilter implements Serializable {

	private static final long serialVersionUID = -7317924876783350280L;
	
	private SelectionColumn[] selectionColumnArray;
	

	/**
	 * 按读取顺序加载选择列.
	 * @param element
	 */
	public void readXMLB(Element element) {
		// Same loading as readXML but without reordering: columns end up in the order their
		// elements appear, and the map is rebuilt by setSelectionColumnArray.
		super.readXML(element);
		NodeList nodeList = element.getChildNodes();
        int length = nodeList.getLength();
        for (int i = 0; i < length; i++) {
            Node node = nodeList.item(i);
            if (node instanceof Element) {
                Element tmpElem = (Element) node;
                String name = tmpElem.getNodeName();
                if (name.equals("SelectionColumnArray")) {
                	List selectionColumnList = new LinkedList();
                	NodeList columnNodeList = tmpElem.getChildNodes();
                	int length2 = columnNodeList.getLength();
                	for( int j = 0; j < length2; j++ )
                	{
                		Node columnNode = columnNodeList.item(j);
                		if (columnNode instanceof Element) {
                            Element tmpColumnElem = (Element) columnNode;
                            String columnName = tmpColumnElem.getNodeName();
                            String tmpVal;
                            if (columnName.equals("SelectionColumn") && (tmpVal = BaseUtils.getAttrValue(tmpColumnElem, "class")) != null) {
                            	try
                                {
                            		// The class must be loadable and have a public no-argument
                            		// constructor; otherwise the exception is logged and this
                            		// column is skipped, as is any class that is not a
                            		// SelectionColumn.
                            		Class columnClass = FRCoreContext.classForName(tmpVal);
                            		Object value = columnClass.newInstance();
                                    if(value instanceof SelectionColumn)
                                    {
                                        SelectionColumn newSelectionColumn = (SelectionColumn)value;
                                        newSelectionColumn.readXML(tmpColumnElem);
                                        selectionColumnList.add(newSelectionColumn);
                                    }
                                }
                                catch(Exception exception)
                                {
                                	Log.logger.error("", exception);
                                }
                            }
                		}
                	}
                	// Columns that failed to load or were skipped leave no gap, so the array
                	// length equals the number of loaded columns.
                	SelectionColumn[] selectionColumnArray = new SelectionColumn[selectionColumnList.size()];
                    selectionColumnList.toArray(selectionColumnArray);
                    setSelectionColumnArray(selectionColumnArray);
                }
            }
        }
	}
	
	/**
	 * 重载Map MAP方式主要用于获取字段。
	 */
	private Map selectionColumnMap = null;
	
	public void writeXML(PrintWriter writer)
    {
        // Only the class name and the selection columns are written here; the superclass writeXML
        // is not called.
        writer.println("<TableDataFilter class=\"" + getClass().getName() + "\"" + ">");
        if(getSelectionColumnArray() != null && getSelectionColumnArray().length > 0)
        {
            writer.println("<SelectionColumnArray>");
            for(int i = 0; i < getSelectionColumnArray().length; i++)
                getSelectionColumnArray()[i].writeXML(writer);
            writer.println("</SelectionColumnArray>");
        }
        writer.println("</TableDataFilter>");
    }

	public FZTableDataFilter() {
		// The map must exist before setSelectionColumnArray or readXML run, since both clear it
		// without a null check.
		selectionColumnMap = new HashMap();
		
	}
	public IFZColumn[] getSortColumn()
	{
		// Stays null when there are no columns; with columns but none flagged, an empty array is
		// returned.
		IFZColumn[] column = null;
		if(getSelectionColumnArray() != null && getSelectionColumnArray().length > 0)
	    {
			/*
			 * 因load到的顺序不一致故获取sortcolmun不按顺序，需要处理
			 */
			List list = new LinkedList();
	        for(int i = 0; i < getSelectionColumnArray().length; i++ )
	        {
	        	SelectionColumn selColumn = getSelectionColumnArray()[i];
	        	if( selColumn instanceof FZSelectionColumn )
	        	{
	        		FZSelectionColumn fzc = (FZSelectionColumn)selColumn;
	        		// Result follows array order, which after readXML is column-index order.
	        		if( fzc.isSortColumn() )
	        			list.add(fzc);
	        	}
	        }
	        column = new IFZColumn[list.size()];
	        list.toArray(column);
	    }
		return column;
	}
	public SelectionColumn[] getSelectionColumnArray() {
		return selectionColumnArray;
	}

	public void setSelectionColumnArray(SelectionColumn[] selectionColumnArray) {
		this.selectionColumnArray = selectionColumnArray;
		// The map is rebuilt from scratch so it never holds columns from an earlier array; a null
		// array leaves it empty.
		selectionColumnMap.clear();
		if( selectionColumnArray == null )
			return;
		
		int length = selectionColumnArray.length;
		for( int i = 0; i < length; i++ )
		{
			regColumnToMap(selectionColumnArray[i]);
		}
	}
	/**
	 * 注意在读取和写入模板时clean selectionColumnMap 因为可能顺序重复等。
	 * @param selectionColumn
	 */
	private void regColumnToMap(SelectionColumn selectionColumn)
	{
		String name2 = StringEx.sNullTrim(selectionColumn.getName()).toUpperCase();
		// Columns whose names match after sNullTrim and upper-casing share one key, and the later
		// column replaces the earlier one.
		selectionColumnMap.put(name2, selectionColumn);
	}
	public void readXML(Element element)
    {
		super.readXML(element);
		NodeList nodeList = element.getChildNodes();
        int length = nodeList.getLength();
        for (int i = 0; i < length; i++) {
            Node node = nodeList.item(i);
            if (node instanceof Element) {
                Element tmpElem = (Element) node;
                String name = tmpElem.getNodeName();
                if (name.equals("SelectionColumnArray")) {
                	List selectionColumnList = new LinkedList();
                	NodeList columnNodeList = tmpElem.getChildNodes();
                	// Cleared before loading because each loaded column is registered right away;
                	// setSelectionColumnArray clears and refills it again at the end.
                	selectionColumnMap.clear();
                	int length2 = columnNodeList.getLength();
                	for( int j = 0; j < length2; j++ )
                	{
                		Node columnNode = columnNodeList.item(j);
                		if (columnNode instanceof Element) {
                            Element tmpColumnElem = (Element) columnNode;
                            String columnName = tmpColumnElem.getNodeName();
                            String tmpVal;
                            if ("SelectionColumn".equals(columnName) && (tmpVal = BaseUtils.getAttrValue(tmpColumnElem, "class")) != null) {
                            	try
                                {
                            		Class columnClass = FRCoreContext.classForName(tmpVal);
                            		Object value = columnClass.newInstance();
                                    if(value instanceof SelectionColumn)
                                    {
                                        SelectionColumn selectionColumn = (SelectionColumn)value;
                                        selectionColumn.readXML(tmpColumnElem);
                                        selectionColumnList.add(selectionColumn);
                                        regColumnToMap(selectionColumn);
                                    }
                                }
                                catch(Exception exception)
                                {
                                	Log.logger.error("", exception);
                                }
                            }
                		}
                	}
                	// Sized to the columns that loaded. Each FZSelectionColumn's column index must
                	// be within 0..size-1. An index outside that range throws
                	// ArrayIndexOutOfBoundsException, which is not caught here. A duplicate index
                	// or a column of another type takes the first free slot instead.
                	SelectionColumn[] selectionColumnArray = new SelectionColumn[selectionColumnList.size()];
                	// Holds columns that could not take their own index, either because the slot
                	// was already taken or because they are not FZSelectionColumn, kept in load
                	// order.
                	List unplacedList = new LinkedList();
                	/*
                	 * 因load到的顺序不一致故重新排序
                	 */
                	for(Iterator iter = selectionColumnList.iterator();iter.hasNext();){
                		Object object = iter.next();
                		if(object instanceof FZSelectionColumn){
                			FZSelectionColumn fz= (FZSelectionColumn)object;
                			int index = fz.getColumnIndex();
                			if(selectionColumnArray[index] == null)
                				selectionColumnArray[index] = fz;
                			else
                				unplacedList.add(fz);
                		}
                		else
                			unplacedList.add(object);
                	}
                	Iterator unplacedIter = unplacedList.iterator();
                	// Every loaded column is either placed or queued, so the queued count equals
                	// the number of empty slots and the array ends with no nulls. Example: loaded
                	// A(index 1), B(0), C(1), D(plain column) gives slots B, A, C, D.
                	for(int k = 0; k < selectionColumnArray.length && unplacedIter.hasNext(); k++){
                		if(selectionColumnArray[k] == null)
                			selectionColumnArray[k] = (SelectionColumn)unplacedIter.next();
                	}
                    setSelectionColumnArray(selectionColumnArray);
                }
            }
        }
    }
	/**
	 * Returns the map itself, not a copy, so changes made through it are not reflected in the
	 * array.
	 */
	public Map getSelectionColumnMap() {
		return selectionColumnMap;
	}

}
