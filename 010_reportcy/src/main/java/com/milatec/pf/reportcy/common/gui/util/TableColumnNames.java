/*
 * Translates table and column names into display names, backed by static caches that fill lazily.
 * Each lookup uppercases the name first and falls back to that uppercased name when no display
 * name is known. Table names come from one bulk query on first use. Column names are fetched on
 * demand through registColumns, which queries only fields not yet cached. A mapping passed by the
 * caller to getColumnChName takes precedence over the shared column cache, and none of these
 * caches is cleared in this class.
 */
package com.milatec.pf.reportcy.common.gui.util;

import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.functionm.op.FunctionOpFactory;
import com.milatec.pf.reportcy.object.ColumnBean;
import com.fr.data.source.sql.SQLTable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 字段中文名
 */
public class TableColumnNames {

    /**
     * Maps uppercased table names to display names; if the bulk query returns null, this stays
     * null and the query is repeated on the next call.
     */
    private static Map tables = null;
    /**
     * Maps column names to display names and is filled step by step by registColumns.
     */
    private static Map column = null;

    public static String getTableChName(String tableName) throws Exception {
        String tmp = StringEx.sNull(tableName).toUpperCase();
        if ("".equalsIgnoreCase(tmp)) {
            return tmp;
        }

        if (tables == null) {
            tables = FunctionOpFactory.getOP().findTablesOrColumnsCHFromOwer(1);
        }
        if (tables != null) {
            // A table with no display name yields its uppercased name, e.g. "emp" returns "EMP".
            String chName = StringEx.sNull(tables.get(tmp));
            if ("".equalsIgnoreCase(chName)) {
                return tmp;
            }
            return chName;
        } else {
            return tmp;
        }
    }


    public static String getColumnChName(String columnName, Map columnNameMapping) throws Exception {
        String tmp = StringEx.sNull(columnName).toUpperCase();
        if ("".equalsIgnoreCase(tmp)) {
            return tmp;
        }

        // The caller's mapping is checked first and needs uppercase keys to match; a miss or an
        // empty entry falls through to the shared column cache.
        if (columnNameMapping == null) {
            return getColumnChName(tmp);
        } else {
            String chName = StringEx.sNull(columnNameMapping.get(tmp));
            if (StringEx.isEmpty(chName)) {
                return getColumnChName(tmp);
            }
            return chName;
        }
    }

    public static String getColumnChName(String columnName) throws Exception {
        String tmp = StringEx.sNull(columnName).toUpperCase();
        if ("".equalsIgnoreCase(tmp)) {
            return tmp;
        }

        if (column == null) {
            column = new HashMap();
        }
        Object objCh = column.get(tmp);
        // Only an unseen name triggers a query; a name the query does not return stays absent, so
        // every later call for it queries again.
        if (objCh == null) {
            registColumns(new String[]{columnName});
        }
        if (column != null) {
            String chName = StringEx.sNull(column.get(tmp));
            if ("".equalsIgnoreCase(chName)) {
                return tmp;
            }
            return chName;
        } else {
            return tmp;
        }
    }

    public static void registColumns(String[] fields) throws Exception {
        if (fields == null) {
            return;
        }
        if (fields.length <= 0) {
            return;
        }
        List list = null;
        // The first registration sends every field to the query; after that, only fields whose
        // uppercased name is not yet a key are sent, and no query runs when all are cached.
        if (column == null) {
            column = new HashMap();
            list = FunctionOpFactory.getOP().findColumnsByFields(fields);
        } else {
            List listNotInLocal = new ArrayList();
            for (int i = 0, length = fields.length; i < length; i++) {
                String tmp = StringEx.sNull(fields[i]).toUpperCase();
                if (!column.containsKey(tmp)) {
                    listNotInLocal.add(tmp);
                }
            }

            int size = listNotInLocal.size();
            if (size > 0) {
                String[] toGetFields = new String[size];
                listNotInLocal.toArray(toGetFields);

                list = FunctionOpFactory.getOP().findColumnsByFields(toGetFields);
            }
        }

        if (list != null) {
            ColumnBean columnBean;
            for (Iterator iter = list.iterator(); iter.hasNext();) {
                columnBean = (ColumnBean) iter.next();
                if (column == null) {
                    column = new HashMap();
                }
                // Results are keyed by the bean's name exactly as returned, so lookups that
                // uppercase their input only match when that name is uppercase too.
                column.put(columnBean.getName(), columnBean.getDisplayName());
            }
        }
    }
    
    private static SQLTable[] allSQLTables = null;

    /**
     * The full table array is fetched once, and every later caller gets that same array.
     */
    public static SQLTable[] findAllSQLTableArray() throws Exception {
        if (allSQLTables == null) {
            allSQLTables = FunctionOpFactory.getOP().findAllSQLTableArray();
        }
        return allSQLTables;
    }
}
