/*
 * Configures a tree model for BIS records that queries afresh for each condition and hides codes
 * by default. Rows are keyed by chr_id, display chr_code and chr_name, and link through parent_id
 * and is_leaf.
 */
package com.milatec.pf.gl.viewer;

public class BisTreeAssistRefModel extends BisTreeRefModel {
	
    public BisTreeAssistRefModel() {
        super();
        initial();

    }

    /**
     *
     * @param _dataSource
     */
    public BisTreeAssistRefModel(String _dataSource) {
        super();

        // The data source is set before initial so it is in place before the fields are
        // configured.
        this.dataSource = _dataSource;

        initial();

    }

    protected void initial() {
    	//每次按条件单独查询
        this.setResourceLoadOnce(false);
        this.setIsCodeShow(false);
        this.pkField = "chr_id";
        this.nameField = new String[2];
        this.nameField[0] = "chr_code";
        this.nameField[1] = "chr_name";
        this.parentLevelField = "parent_id";
        this.isLeafField = "is_leaf";
    }
 
}
