/*
 * Holds the string keys under which an explain-plan row's values are read, plus the ordered column
 * names and column classes used by the tree table model. ID, PARENT_ID, TEMP_SPACE and the two
 * predicate keys are not in cNames, so they can be read through NodeRow.getTextByKey but are not
 * shown as columns.
 */
package com.milatec.pf.reportcy.common.gui.treetable;

/**
 * Column keys, names and types of the explain-plan tree table.
 */
public class ExplanPlanConstancts {
    public final static String OPERATION = "OPERATION";
    public final static String OPTIONS = "OPTIONS";
    public final static String OBJECT_OWNER = "OBJECT_OWNER";
    public final static String OBJECT_NAME = "OBJECT_NAME";
    public final static String POSITION = "POSITION";
    public final static String OBJECT_INSTANCE = "OBJECT_INSTANCE";
    public final static String OBJECT_TYPE = "OBJECT_TYPE";
    public final static String OPTIMIZER = "OPTIMIZER";
    public final static String SEARCH_COLUMNS = "SEARCH_COLUMNS";
    public final static String ID = "ID";
    public final static String PARENT_ID = "PARENT_ID";
    public final static String IO_COST = "IO_COST";
    public final static String TEMP_SPACE = "TEMP_SPACE";
    public final static String FILTER_PREDICATES = "FILTER_PREDICATES";
    public final static Integer ZERO = new Integer(0);
    public final static String BYTES = "BYTES";
    public final static String COST = "COST";
    public final static String CARDINALITY = "CARDINALITY";
    public final static String ACCESS_PREDICATES = "ACCESS_PREDICATES";
    /**
     * Column order of the table; OPERATION comes first, matching the text NodeRow.toString shows
     * for a node.
     */
    protected static String[] cNames = {
        OPERATION, OPTIONS, OBJECT_OWNER, OBJECT_NAME, POSITION, OBJECT_INSTANCE, OBJECT_TYPE, OPTIMIZER, SEARCH_COLUMNS, BYTES, COST, CARDINALITY, IO_COST
    };

    /**
     * The first entry, TreeTableModel.class, marks the first column as the tree column, and the
     * remaining entries type their columns as String.
     */
    protected static Class[] cTypes = { TreeTableModel.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class
   };
}
