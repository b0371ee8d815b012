/*
 * Provides the settings tab where the user chooses the columns a report is sorted by, and writes
 * that choice back to the report's filter columns and parameter bean. Candidate values move into
 * the selected list as SelectionColumnSort wrappers, either one at a time with duplicate checks or
 * all at once. On update, the report is resolved to its table data filter, parameter bean and cell
 * columns. All sort flags are cleared first; then each selected wrapper, in list order, is matched
 * by name to a filter column, which is marked as sorted along with its same-named cell column. The
 * matched filter indexes and columns are then stored as arrays on the parameter bean and its
 * SimpleDetialRuntimeBean.
 */
package com.milatec.pf.reportcy.common.gui.basicpanel;

import com.milatec.pf.reportcy.common.gui.util.MessageBox;
import com.milatec.pf.reportcy.common.ifun.column.IFZColumn;
import com.milatec.pf.reportcy.common.ifun.ui.reportsetting.IReportSettingTab;
import com.milatec.pf.reportcy.common.util.FZColumnArray;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.ReportTools;
import com.milatec.pf.reportcy.design.gui2.core.DesignUtils;
import com.milatec.pf.reportcy.object.ReportParameterBean;
import com.milatec.pf.reportcy.object.SimpleDetialRuntimeBean;
import com.fr.base.core.ComparatorUtils;
import com.fr.cell.ReportPane;
import com.fr.data.core.define.SelectionColumn;
import com.fr.data.filter.DefaultTableDataFilter;
import com.fr.data.filter.TableDataFilter;
import com.fr.report.GroupReport;
import com.fr.report.Report;

import java.util.Enumeration;
import java.util.LinkedList;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.Icon;

/**
 * 说明：设置报表排序对象。
 */
public class SettingSortColumnImpl
		extends AdjustOrderPanel
		implements IReportSettingTab
{
	private static final long serialVersionUID = 1859715647967901829L;

	/**
	 * 说明：初始化报表展示数据。
	 */
	public void populate( Object objectData )
	{
		// Dispatches by argument type; any other type, including null, is ignored.
		if ( objectData instanceof ReportPane )
		{
			populate( ( ReportPane ) objectData );
		} else if ( objectData instanceof Report )
		{
			populate( ( Report ) objectData );
		} else if ( objectData instanceof Object[] )
		{
			ReportPane reportPane = null;
			Report report = null;

			// In an array, element 0 must be a ReportPane or null for its cast to succeed, but
			// only the Report in element 1 is populated.
			Object[] array = ( Object[] ) objectData;
			//解析
			reportPane = ( ReportPane ) array[ 0 ];
			report = ( Report ) array[ 1 ];

			populate( report );
		}
	}

	/**
	 * 说明：初始化报表展示数据。
	 */
	public void populate( ReportPane reportPane )
	{
		Report report = reportPane.getReport();
		populate( report );
	}

	/**
	 * 说明：初始化报表展示数据。
	 */
	public void populate( Report report )
	{
		// After the base class populates from the report, the selected list is emptied, so earlier
		// sort choices appear only if populateSelectedByLocalMemery is called afterwards.
		super.populate( report );

		// 报表选中数据列表
		DefaultListModel selectedTableListModel = ( DefaultListModel ) selectedList.getModel();
		selectedTableListModel.removeAllElements();
	}

	/**
	 * 说明：初始化报表展示数据
	 */
	public void populateSelectedByLocalMemery( IFZColumn[] sortColumnBeans )
	{
		// 报表选中数据列表
		DefaultListModel selectedTableListModel = ( DefaultListModel ) selectedList.getModel();
		// Replaces the whole selected list, keeping array order; a null array leaves the list
		// empty.
		selectedTableListModel.removeAllElements();

		if ( sortColumnBeans != null )
		{
			for ( int i = 0; i < sortColumnBeans.length; i++ )
			{
				selectedTableListModel.addElement( new SelectionColumnSort( sortColumnBeans[ i ] ) );
			}
		}

	}

	/**
	 * 说明：初始化报表展示数据。
	 */
	public void populate( GroupReport groupReport )
	{

	}

	/**
	 * 说明：更新报表数据。
	 * @param toUpdate  Object 待更新的格式对象
	 */
	public void update( Object toUpdate )
	{
		// Same dispatch as populate: an array must hold a ReportPane or null at index 0 and the
		// Report at index 1, and only the Report is used.
		if ( toUpdate instanceof ReportPane )
		{
			update( ( ReportPane ) toUpdate );
		} else if ( toUpdate instanceof Report )
		{
			update( ( Report ) toUpdate );
		} else if ( toUpdate instanceof Object[] )
		{
			ReportPane reportPane = null;
			Report report = null;

			Object[] array = ( Object[] ) toUpdate;
			//解析
			reportPane = ( ReportPane ) array[ 0 ];
			report = ( Report ) array[ 1 ];

			update( report );
		}

	}

	/**
	 * 说明：更新报表数据。
	 * @param reportPane  ReportPane 待更新的格式对象
	 */
	public void update( ReportPane reportPane )
	{
		if ( reportPane == null )
			throw new IllegalArgumentException( "参数不允许为null." );

		Report report = reportPane.getReport();
		update( report );
	}

	/**
	 * 说明：将界面数据更新到参数对象中。
	 */
	public void update( TableDataFilter tableDataFilter, ReportParameterBean reportParameterBean,
			FZColumnArray fzColumnArray )
	{
		if ( tableDataFilter == null )
			throw new IllegalArgumentException( "参数tableDataFilter不允许为null." );

		// 报表选中数据列表
		DefaultListModel selectedTableListModel = ( DefaultListModel ) selectedList.getModel();

		// Both results stay null unless the whole pass succeeds, and the finally block writes them
		// out anyway, so an early return for a non-default filter or a filter with no selection
		// columns clears the stored sort settings.
		int[] sortColumnIndexArrays = null;
		IFZColumn[] sortColumnBeans = null;
		try
		{
			if ( !( tableDataFilter instanceof DefaultTableDataFilter ) )
				return;

			DefaultTableDataFilter dtdf = ( DefaultTableDataFilter ) tableDataFilter;

			SelectionColumn[] filterColumnArray = dtdf.getSelectionColumnArray();
			if ( filterColumnArray == null )
				return;

			//将原来的排序列都置为无序，只保存界面上的内容
			for ( int k = 0; k < filterColumnArray.length; k++ )
			{
				// Only IFZColumn filter entries carry sort state; other SelectionColumn entries
				// are left alone here and are never matched later.
				if ( filterColumnArray[ k ] instanceof IFZColumn )
				{
					IFZColumn filterColumn = ( IFZColumn ) filterColumnArray[ k ];
					filterColumn.setOrder( 0 );
					filterColumn.setSortColumn( false );
				}
			}

			//清除单元格中所有列的排序状态
			IFZColumn[] fzColumnsInCell = fzColumnArray.getFzColumnArray();
			// Cell columns are reset as well, because updateFilterColumnArray marks only those
			// whose names match a selected filter column.
			if ( fzColumnsInCell != null )
			{
				for ( int j = 0; j < fzColumnsInCell.length; j++ )
				{
					IFZColumn sysColumn = ( fzColumnsInCell[ j ] );
					sysColumn.setOrder( 0 );
					sysColumn.setSortColumn( false );
				}
			}

			java.util.List listSortColumn = new LinkedList();
			java.util.List listSortIndex = new LinkedList();

			// Selected-list order becomes sort priority: with filter columns A, B, C and a
			// selected list of B then A, listSortIndex ends as 1, 0. Entries that are not
			// SelectionColumnSort are skipped.
			int size = selectedTableListModel.size();
			for ( int i = 0; i < size; i++ )
			{
				Object obj = selectedTableListModel.get( i );
				if ( obj instanceof SelectionColumnSort )
				{
					SelectionColumnSort scs = ( SelectionColumnSort ) obj;
					updateFilterColumnArray( filterColumnArray, fzColumnArray, scs, reportParameterBean, listSortIndex,
							listSortColumn );
				}
			}

			// A selected wrapper with no matching filter column adds nothing, so these arrays can
			// be shorter than the selected list.
			sortColumnIndexArrays = new int[ listSortIndex.size() ];
			for ( int i = 0; i < sortColumnIndexArrays.length; i++ )
			{
				Integer intVal = ( Integer ) listSortIndex.get( i );
				sortColumnIndexArrays[ i ] = intVal.intValue();
			}

			sortColumnBeans = new IFZColumn[ listSortColumn.size() ];
			for ( int i = 0; i < sortColumnBeans.length; i++ )
			{
				sortColumnBeans[ i ] = ( IFZColumn ) listSortColumn.get( i );
			}

		} catch ( Exception ex )
		{
			// Failures are shown to the user and logged instead of propagated; the finally block
			// still stores whatever arrays were built before the failure, or null.
			MessageBox.showErrorMessge( ex );
			Log.logger.error( "", ex );
		} finally
		{
			//无论是否出错，都将排序设置写回参数对象
			if ( reportParameterBean != null )
			{
				reportParameterBean.setSortColumnIndexArrays( sortColumnIndexArrays );
				// The indexes go on the parameter bean itself, while the column list goes on the
				// runtime bean obtained from it.
				SimpleDetialRuntimeBean sdb = ReportTools.getSimpleDetialRuntimeBean( reportParameterBean );
				sdb.setSortColumnBeans( sortColumnBeans );
			}
		}
	}

	/**
	 * 说明：将界面数据更新到参数对象中。
	 * @param report GroupReport 待更新的格式对象
	 */
	public void update( GroupReport report )
	{
	}

	/**
	 * 说明：将界面数据更新到参数对象中。
	 * @param report Report 待更新的格式对象
	 */
	public void update( Report report )
	{
		if ( report == null )
			throw new IllegalArgumentException( "参数不允许为null." );

		ReportParameterBean reportParameterBean = null;
		reportParameterBean = ReportTools.getReportParameterBean( report );

		// All three inputs come from the report, and a new FZColumnArray is built from it on every
		// call.
		TableDataFilter tableDataFilter = ReportTools.getTableDateFilter( report );
		FZColumnArray fzColumnArray = new FZColumnArray( report );
		update( tableDataFilter, reportParameterBean, fzColumnArray );

	}

	/**
	 * Finds the first IFZColumn filter entry whose name equals the name of the wrapper's IFZColumn
	 * or SelectionColumn, sets its order to the wrapper's sort and flags it as sorted. A name
	 * match on the IFZColumn adds that IFZColumn to listSortColumn; a match on the SelectionColumn
	 * adds the filter entry. For a match, index k is recorded and the same order is copied to the
	 * first cell column of that name; with no match nothing is added.
	 */
	private void updateFilterColumnArray( SelectionColumn[] filterColumnArray, FZColumnArray fzColumnArray,
			SelectionColumnSort scs, ReportParameterBean reportParameterBean,
			java.util.List listSortIndex, java.util.List listSortColumn )
	{
		for ( int k = 0; k < filterColumnArray.length; k++ )
		{
			String filterColumnName = filterColumnArray[ k ].getName();
			boolean isSet = false;
			if ( filterColumnArray[ k ] instanceof IFZColumn )
			{
				IFZColumn filterColumn = ( IFZColumn ) filterColumnArray[ k ];
				IFZColumn fzColumn = scs.getFzColumn();
				if ( fzColumn != null && ComparatorUtils.equals( fzColumn.getName(), filterColumnName ) )
				{
					filterColumn.setOrder( scs.getSort() );
					filterColumn.setSortColumn( true );
					isSet = true;
					listSortColumn.add( fzColumn );
				}

				SelectionColumn selectionColumn = scs.getSelectionColumn();
				if ( selectionColumn != null && ComparatorUtils.equals( selectionColumn.getName(), filterColumnName ) )
				{
					filterColumn.setOrder( scs.getSort() );
					filterColumn.setSortColumn( true );
					isSet = true;
					listSortColumn.add( filterColumn );
				}
			}
			if ( isSet )
			{
				IFZColumn[] fzColumnsInCell = fzColumnArray.getFzColumnArray();
				if ( fzColumnsInCell != null )
				{
					for ( int j = 0; j < fzColumnsInCell.length; j++ )
					{
						if ( ComparatorUtils.equals( fzColumnsInCell[ j ].getName(), filterColumnName ) )
						{
							fzColumnsInCell[ j ].setOrder( scs.getSort() );
							fzColumnsInCell[ j ].setSortColumn( true );
							break;
						}
					}
				}
				listSortIndex.add( new Integer( k ) );
				// Stopping here marks only the first filter column with this name, even if later
				// entries share it.
				break;
			}
		}
	}

	/**
	 * 说明:获取待选字段列表标题
	 */
	public String getListTitle()
	{
		return "数据源中定义的列和用到的要素字段";
	}

	/**
	 * 说明:获取已选字段列表标题
	 */
	public String getSelectedListTitle()
	{
		return "进行排序的字段";
	}

	/**
	 * 说明：获取Tab显示内容。
	 */
	public String getTabTitle()
	{
		return "设置排序列";
	}

	/**
	 * 说明：获取Tab对应的图片名称。
	 */
	public Icon getTabIcon()
	{
		return DesignUtils.getIcon( "/images/report/down.png" );
	}

	/**
	 * 说明：获取Tab展示提示语。
	 */
	public String getTabTip()
	{
		return null;
	}

	public boolean isDisplay()
	{
		return true;
	}

	/**
	 * 说明 : 添加项处理。
	 */
	protected void addItems()
	{
		// When isSetButtonEnabledFalse is set, nothing is added and no selection changes.
		if ( isSetButtonEnabledFalse )
		{
			return;
		}

		// 报表选中数据列表
		DefaultListModel selectedTableListModel = ( DefaultListModel ) selectedList.getModel();

		// Read before adding, so the candidate selection can be advanced afterwards.
		int sItemSelectedIndex = list.getSelectedIndex();

		// 待选数据列表选中项
		Object[] sTableSelectedValues = list.getSelectedValues();
		if ( sTableSelectedValues != null && sTableSelectedValues.length > 0 )
		{
			for ( int i = 0; i < sTableSelectedValues.length; i++ )
			{
				boolean isExisted = false;
				SelectionColumnSort newSelectionColumnSort = null;

				//首先检查重复
				if ( sTableSelectedValues[ i ] instanceof SelectionColumn )
				{
					// SelectionColumn values start with sort 1. An IFZColumn value is checked for
					// duplicates below and replaces that wrapper.
					SelectionColumn toAddselectionColumn = ( SelectionColumn ) sTableSelectedValues[ i ];
					newSelectionColumnSort = new SelectionColumnSort( toAddselectionColumn, 1 );
					Enumeration enumeration = selectedTableListModel.elements();
					while ( enumeration.hasMoreElements() )
					{
						Object obj = enumeration.nextElement();
						// A plain SelectionColumn is checked against each existing entry with the
						// inherited isEquals.
						isExisted = isEquals( toAddselectionColumn, obj );
						if ( isExisted )
							break;
					}
				}
				// An IFZColumn is a duplicate when an existing wrapper holds an IFZColumn of the
				// same name; a value of both types is checked both ways.
				if ( !isExisted && sTableSelectedValues[ i ] instanceof IFZColumn )
				{
					IFZColumn toAddFzColumn = ( IFZColumn ) sTableSelectedValues[ i ];
					Enumeration enumeration = selectedTableListModel.elements();
					while ( enumeration.hasMoreElements() )
					{
						Object obj = enumeration.nextElement();
						if ( obj instanceof SelectionColumnSort )
						{
							IFZColumn existedFzColumn = ( ( SelectionColumnSort ) obj ).getFzColumn();
							isExisted = existedFzColumn != null
									&& ComparatorUtils.equals( existedFzColumn.getName(), toAddFzColumn.getName() );
							if ( isExisted )
								break;
						}
					}
				}

				if ( !isExisted )
				{
					if ( sTableSelectedValues[ i ] instanceof IFZColumn )
					{
						newSelectionColumnSort = new SelectionColumnSort( ( IFZColumn ) sTableSelectedValues[ i ] );
					}
					// The value stays in the candidate list, so choosing it again is blocked only
					// by the duplicate checks above.
					selectedTableListModel.addElement( newSelectionColumnSort );
				}
			}
		}

		// 设置报表选中数据列表
		selectedList.setSelectedIndex( selectedTableListModel.size() - 1 );
		// The last entry is selected and scrolled into view, whether or not anything was added.
		selectedList.ensureIndexIsVisible( selectedList.getSelectedIndex() );

		DefaultListModel tableListModel = ( DefaultListModel ) list.getModel();
		// The candidate selection moves forward one step and wraps: with 5 candidates, index 2
		// moves to 3 and index 4 moves to 0; an index at or past the size goes to the last item,
		// and -1 leaves nothing selected.
		if ( sItemSelectedIndex >= 0 )
		{
			if ( sItemSelectedIndex >= tableListModel.size() )
				list.setSelectedIndex( tableListModel.size() - 1 );
			else
			if ( sItemSelectedIndex == ( tableListModel.size() - 1 ) )
				list.setSelectedIndex( 0 );
			else
				list.setSelectedIndex( sItemSelectedIndex + 1 );
		}
		// Called last, so button states reflect the new list contents.
		checkInnerButtonEnabled();
	}

	/**
	 * 说明 : 添加全部项处理。
	 */
	protected void addAllItems()
	{
		// 报表选中数据列表
		DefaultListModel selectedTableListModel = ( DefaultListModel ) selectedList.getModel();
		// Unlike addItems, this ignores isSetButtonEnabledFalse and rebuilds the selected list
		// from every candidate in source order, with no duplicate check.
		selectedTableListModel.removeAllElements();

		// 待选数据列表
		DefaultListModel tableListModel = ( DefaultListModel ) list.getModel();
		int size = tableListModel.size();
		for ( int i = 0; i < size; i++ )
		{
			Object obj = tableListModel.get( i );
			SelectionColumnSort newSelectionColumnSort = null;
			// SelectionColumn candidates get sort 1; IFZColumn candidates use the wrapper's
			// single-argument constructor.
			if ( obj instanceof SelectionColumn )
			{
				SelectionColumn newSelectColumn = ( SelectionColumn ) obj;
				newSelectionColumnSort = new SelectionColumnSort( newSelectColumn, 1 );
			} else if ( obj instanceof IFZColumn )
			{
				IFZColumn column = ( IFZColumn ) obj;
				newSelectionColumnSort = new SelectionColumnSort( column );
			}

			selectedTableListModel.addElement( newSelectionColumnSort );
		}

		// 设置报表选中数据列表
		selectedList.setSelectedIndex( selectedTableListModel.size() - 1 );
		selectedList.ensureIndexIsVisible( selectedList.getSelectedIndex() );
		checkInnerButtonEnabled();
	}
}
