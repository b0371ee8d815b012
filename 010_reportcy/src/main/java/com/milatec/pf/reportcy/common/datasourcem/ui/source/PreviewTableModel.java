/*
 * Provides a Swing table model that previews a TableData, showing at most maxRowCount rows. For an
 * ITableData, the constructor runs the query at once through FunctionOpFactory.getOP(): type 0
 * runs a plain query, type 1 runs a procedure and writes the result's column beans back into the
 * table data, and any other type gives an empty list. Rows are then read from that list as maps.
 * For any other TableData no query runs, and rows and values come from the TableData itself.
 * Column names and the column count always come from the TableData.
 */
package com.milatec.pf.reportcy.common.datasourcem.ui.source;

import com.milatec.pf.reportcy.common.ifun.ITableData;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.functionm.op.FunctionOpFactory;
import com.milatec.pf.reportcy.object.ColumnBean;
import com.milatec.pf.reportcy.object.QueryResultMetaData;
import com.fr.data.TableData;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.swing.table.AbstractTableModel;

public class PreviewTableModel extends AbstractTableModel {
    
    private static final long serialVersionUID = -689239013997417716L;
    private TableData tableTata;
    /**
     * The default of 20 is always overwritten by the constructor.
     */
    private int maxRowCount = 20;
    /**
     * Null only when the table data is not an ITableData; when it is set, getRowCount and
     * getValueAt read from it instead of the TableData.
     */
    private List resultList = null;
    
    /**
     * 查询类别<br> 0:sql<br> 1:procedure<br>
     */
    private int queryType = 0;

    
    /**
     * 用给定的表数据生成预览表格模型.
     * 
     * @param tableTata
     *            表数据
     * @param maxRowCount
     *            最大行数
     * @exception Exception
     *                查询中可能产生的异常
     */
    public PreviewTableModel(TableData tableTata, int maxRowCount)
            throws Exception {
        this.tableTata = tableTata;
        this.maxRowCount = maxRowCount;
       
        // Any other TableData skips the query, so resultList stays null.
        if (tableTata instanceof ITableData) {
            ITableData td = (ITableData) tableTata;
            // The query is taken from getNewQuery, and it is the text sent to both the plain and
            // the procedure path.
            String sql = td.getNewQuery();
            
            try {
                
                int type = td.getType();
                this.setQueryType(type);
                switch (type) {
                    case 0:
                        //取得每行的记录
                        this.resultList = FunctionOpFactory
                                .getOP()
                                .queryForList(sql, maxRowCount);
                        break;
                        
                    case 1:
                        QueryResultMetaData qrmd = FunctionOpFactory
                                .getOP()
                                .queryForListByProc(sql, maxRowCount);
                        this.resultList = qrmd.getResultList();
                        
                        ColumnBean[] columnBeanOfProc = qrmd.getColumnBean();
                        // Stores the column beans of the procedure result on the table data
                        // itself, so this constructor changes the object it was given.
                        td.setColumnBean(columnBeanOfProc);
                        break;

                    default:
                        this.resultList = Collections.EMPTY_LIST;
                        break;
                }//end of switch

            } catch (Exception ex) {     
                throw ex;
            }
        }
    }

    
    public String getColumnName(int column) {
        return tableTata.getColumnName(column);
    }

    
    /**
     * Takes the smaller of the real row count and maxRowCount, where a negative maximum means no
     * limit. For example, 35 rows with a maximum of 20 gives 20, and 35 rows with -1 gives 35.
     */
    public int getRowCount() {
        int rowCount = -1;
        if (this.resultList != null) {
            rowCount = resultList.size();
        } else {
            rowCount = tableTata.getRowCount();
        }

        int count = -1;
        try {
            count = Math
                    .min(rowCount,
                            maxRowCount < 0 ? Integer.MAX_VALUE : maxRowCount);
        } catch (Exception e) {
            Log.logger.error(e);
        }
        return count;
    }

    public int getColumnCount() {
        return tableTata.getColumnCount();
    }

    /**
     * Each row map is looked up by the column name in upper case, for example column "id" becomes
     * the key "ID"; a map whose key uses different case returns null for that cell.
     */
    public Object getValueAt(int row, int column) {
        if (this.resultList != null) {
            Map rowData = (Map) resultList.get(row);
            return rowData.get(StringEx.sNull(this.getColumnName(column))
                            .toUpperCase());
        } else {
            return tableTata.getValueAt(row, column);
        }
    }

    public int getQueryType() {
        return queryType;
    }

    public void setQueryType(int queryType) {
        this.queryType = queryType;
    }
    /**
     * True only for type 1, the procedure type set by the constructor.
     */
    public boolean isProc(){
        
        return 1==this.queryType; 
    }
}
