/*
 * Holds two SQL fragments for a relation filter, a from part and a where part, as serializable
 * strings. Both start empty, so an unset fragment adds nothing when it is concatenated.
 */
package com.milatec.pf.dictionary.dto;

import java.io.Serializable;

/**
 * 联动关系的SQL片段：from子句（sys_relations 的别名表）和where子句（以 and 开头）.
 */
public class EleRelationSQLDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String fromSQL = "";

    private String whereSQL = "";

    public String getFromSQL() {
        return fromSQL;
    }

    public void setFromSQL(String fromSQL) {
        this.fromSQL = fromSQL;
    }

    public String getWhereSQL() {
        return whereSQL;
    }

    public void setWhereSQL(String whereSQL) {
        this.whereSQL = whereSQL;
    }
}
