/*
 * Serializable data record for a tree node: id, name, display code, level, a check flag, and two
 * further ids, pchrid and tchrid. Strings start as null, the level as 0 and the check flag as
 * false.
 */
package com.milatec.pf.report.systemmanager.glquery.integquery.util.publicclass;

import java.io.Serializable;

public class NodeData implements Serializable {
    private String nodeId;

    private String nodeName;

    private String nodeDispcod;

    private int nodeLevel;

    /**
     * The flag is read by both isCheck and getIscheck and written by both setCheck and setIschek,
     * so each pair sees the other's changes.
     */
    private boolean isCheck = false;

    public NodeData() {
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }

    private String pchrid;

    public String getPchrid() {
        return pchrid;
    }

    public void setPchrid(String pchrid) {
        this.pchrid = pchrid;
    }

    private String tchrid;

    public String getTchrid() {
        return tchrid;
    }

    public void setTchrid(String tchrid) {
        this.tchrid = tchrid;
    }

    /**
     * setNodeName and setnodeName both write the same nodeName field.
     */
    public void setNodeName(String nodeName) {
        this.nodeName = nodeName;
    }

    public String getNodeId() {
        return this.nodeId;
    }

    public void setNodeId(String id) {
        this.nodeId = id;
    }

    public String getNodeName() {
        return this.nodeName;
    }

    public void setnodeName(String name) {
        this.nodeName = name;
    }

    public String getNodeDispcod() {
        return nodeDispcod;
    }

    public void setNodeDispcod(String dispcod) {
        this.nodeDispcod = dispcod;
    }

    public int getNodeLevel() {
        return this.nodeLevel;
    }

    public void setNodeLevel(int level) {
        this.nodeLevel = level;
    }

    public void setIschek(boolean value) {
        this.isCheck = value;
    }

    public boolean getIscheck() {
        return this.isCheck;
    }
}
