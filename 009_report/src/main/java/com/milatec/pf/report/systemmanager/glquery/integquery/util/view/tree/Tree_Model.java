/*
 * Builds a Swing tree model from rows that DbGetTreeData reads over a given connection, using the
 * SQL and column names held in MyParam. getTreeData creates a root node labelled with the root
 * string and gathers the returned NodeData into a list. dochldnodelst then links each row, depth
 * first, under the node whose tchrid equals the row's pchrid. FindParent and newFindParent find a
 * parent either by code prefix, counted in codeUnit-sized segments, or by level relative to the
 * previously placed node.
 */
package com.milatec.pf.report.systemmanager.glquery.integquery.util.view.tree;

import com.milatec.pf.report.systemmanager.glquery.integquery.util.publicclass.MyParam;
import com.milatec.pf.report.systemmanager.glquery.integquery.util.publicclass.NodeData;
import com.milatec.pf.report.systemmanager.reportengine.model.Model;

import java.io.Serializable;
import java.sql.Connection;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import javax.swing.tree.DefaultTreeModel;

public class Tree_Model extends Model implements Serializable {

    /**
     * Replaced by a new model on each getTreeData call and read back through getTreeModel.
     */
    DefaultTreeModel myModel;
    MyParam param;
    String root;
    /**
     * Characters per hierarchy level in a node code, as FindParent counts them; getTreeData resets
     * it on every call.
     */
    int codeUnit = 3;
    int dataCount = 0;

    public Tree_Model(MyParam myparam, String r) {
        this.param = myparam;
        this.root = r;
    }

    public void setDataCount(int value) {
        this.dataCount = value;
    }

    public int getDataCount() {
        return this.dataCount;
    }

    public void setTreeModel(DefaultTreeModel value) {
        this.myModel = value;
    }

    public DefaultTreeModel getTreeModel() {
        return this.myModel;
    }

    /**
     * The connection goes to DbGetTreeData, which destroy releases in the finally block even when
     * building fails.
     */
    public void getTreeData(Connection connection) throws Exception {

        Connection con = connection;
        DbGetTreeData getTree = new DbGetTreeData(con);
        getTree.setSql(this.param.getSql());
        getTree.setIdField(this.param.getId());
        getTree.setNameField(this.param.getName());
        getTree.setDispCode(this.param.getDispcod());
        getTree.setLevelField(this.param.getLevel());
        getTree.setIsCheck(this.param.getIsCheck());

        NodeData data = new NodeData();
        ThisTreeNode previousTreeNode = new ThisTreeNode();
        data.setNodeId("");
        data.setnodeName(this.root);
        data.setNodeDispcod("");
        data.setNodeLevel(0);

        try {
            // A root equal to this literal uses two-character code segments; any other root uses
            // three.
            if (this.root.equals("区划"))
                this.codeUnit = 2;
            else
                this.codeUnit = 3;
            getTree.open();
            ThisTreeNode rootNode = new ThisTreeNode();
            rootNode.setDataId("");
            rootNode.setDataName(this.root);
            rootNode.setDataDipID("");
            rootNode.setDataLevel(0);
            rootNode.setUserObject(this.root);
            rootNode.setTchrid("");
            rootNode.setPchrid("");
            this.myModel = new DefaultTreeModel(rootNode);
            getTree.first();
            previousTreeNode = rootNode;
            // Rows are gathered first so that the recursive linking can scan the full list for
            // every node.
            Vector datalst = new Vector();
            while (getTree.eof()) {
                data = getTree.getData();
                datalst.add(data);
            }
            this.dochldnodelst(rootNode, datalst, myModel);
        } catch (Exception e) {
            throw new Exception("数据库中记录没有层次关系，不能初始化树！");
        } finally {
            getTree.destroy();
        }

    }

    /**
     * At the root (level 0) this takes rows whose pchrid is null or blank; below the root it takes
     * rows whose pchrid equals curnode's tchrid. Each call rescans the whole list, so n rows cost
     * about n squared comparisons. Rows must form an acyclic chain and carry a nonzero level,
     * because a cycle or a level-0 child would repeat the recursion without end. A row whose
     * pchrid matches no tchrid is never attached.
     */
    private void dochldnodelst(ThisTreeNode curnode, Vector datalst, DefaultTreeModel mod) {
        if (curnode.getDataLevel() == 0) {
            for (int i = 0; i < datalst.size(); i++) {
                NodeData datatmp = (NodeData) datalst.get(i);
                if (datatmp.getPchrid() == null || datatmp.getPchrid().trim().equals("")) {
                    ThisTreeNode anode = new ThisTreeNode();
                    anode.setDataId(datatmp.getNodeId());
                    anode.setDataName(datatmp.getNodeName());
                    anode.setDataDipID(datatmp.getNodeDispcod());
                    anode.setDataLevel(datatmp.getNodeLevel());
                    anode.getIsSelect().setIsSelect((datatmp.getIscheck()));
                    anode.setTchrid(datatmp.getTchrid());
                    anode.setPchrid(datatmp.getPchrid());
                    // The label joins display code and name with no separator, e.g. "001" and
                    // "Office" give "001Office".
                    anode.setUserObject(datatmp.getNodeDispcod() + datatmp.getNodeName());
                    curnode.add(anode);
                    this.dochldnodelst(anode, datalst, mod);
                }
            }
        } else {
            for (int i = 0; i < datalst.size(); i++) {
                NodeData datatmp = (NodeData) datalst.get(i);
                if (datatmp.getPchrid() != null && datatmp.getPchrid().equals(curnode.getTchrid())) {
                    ThisTreeNode anode = new ThisTreeNode();
                    anode.setDataId(datatmp.getNodeId());
                    anode.setDataName(datatmp.getNodeName());
                    anode.setDataDipID(datatmp.getNodeDispcod());
                    anode.setDataLevel(datatmp.getNodeLevel());
                    anode.getIsSelect().setIsSelect((datatmp.getIscheck()));
                    anode.setTchrid(datatmp.getTchrid());
                    anode.setPchrid(datatmp.getPchrid());
                    anode.setUserObject(datatmp.getNodeDispcod() + datatmp.getNodeName());
                    curnode.add(anode);
                    this.dochldnodelst(anode, datalst, mod);
                }
            }
        }
    }

    private ThisTreeNode addNode(DefaultTreeModel model, NodeData data,
                                 ThisTreeNode previousTreeNode) {
        ThisTreeNode parentNode = new ThisTreeNode();
        ThisTreeNode thisNode = new ThisTreeNode();
        String text = data.getNodeDispcod() + " " + data.getNodeName();
        if (previousTreeNode.getDataLevel() == 0)
            parentNode = (ThisTreeNode) model.getRoot();
        else
            parentNode = this.newFindParent(data, previousTreeNode);
        thisNode.setDataId(data.getNodeId());
        thisNode.setDataName(data.getNodeName());
        thisNode.setDataDipID(data.getNodeDispcod());
        thisNode.setDataLevel(data.getNodeLevel());
        thisNode.getIsSelect().setIsSelect(data.getIscheck());

        thisNode.setUserObject(text);
        int j = parentNode.getChildCount();
        model.insertNodeInto(thisNode, parentNode, j);
        this.dataCount++;
        return thisNode;
    }

    /**
     * Walks the tree in preorder from the root, skipping nodes whose id is not a prefix of id. It
     * descends into a prefix match until it reaches a node at the parent level, judged by level,
     * by id segments or by the node's own segment count. Example with codeUnit 3 and id
     * "001002003": the root descends to "001", then "001001" is skipped, and "001002" at level 2
     * is returned. The root comes back for an id shorter than one segment, for a childless match,
     * or when the walk runs off the end.
     */
    public ThisTreeNode FindParent(DefaultTreeModel model, String id, int level) {
        ThisTreeNode node = new ThisTreeNode();
        node = (ThisTreeNode) model.getRoot();
        if ((id.length() / this.codeUnit) <= 0)
            return node;
        while (node != null) {
            if ((node.getDataID().length() / this.codeUnit) > 0
                && id.indexOf(node.getDataID()) != 0) {
                    node = (ThisTreeNode) node.getNextNode();
            } else {
                if (!(node.getDataLevel() == (level - 1) || node.getDataLevel() == (id.length() / this.codeUnit - 1) || (node
                                .getDataID().length() / this.codeUnit) == (id.length() / this.codeUnit - 1))) {
                    int count = node.getChildCount();
                    if (count <= 0) {
                        node = (ThisTreeNode) model.getRoot();
                        return node;
                    }
                    node = (ThisTreeNode) node.getFirstChild();
                } else
                    return node;
            }
            if (node == null) {
                node = (ThisTreeNode) model.getRoot();
                break;
            }
        }
        return node;
    }

    /**
     * A new SimpleDateFormat is made on each call, so callers share no formatter; milliseconds
     * follow the seconds.
     */
    public static String getCurrentDateTime() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS");
        Date currentTime = new Date();
        return formatter.format(currentTime);
    }

    /**
     * Assumes rows arrive in preorder: a row deeper than previousTreeNode goes under it, otherwise
     * the walk climbs interval plus one parents. Example: previous at level 3 and current at level
     * 2 give interval 1, so two steps up reach the level-1 node.
     */
    public ThisTreeNode newFindParent(NodeData data, ThisTreeNode previousTreeNode) {
        ThisTreeNode node = new ThisTreeNode();
        int currentLevel = data.getNodeLevel();
        int previousLevel = previousTreeNode.getDataLevel();
        if (currentLevel <= previousLevel) {
            int interval = previousLevel - currentLevel;
            node = previousTreeNode;
            for (int i = 0; i <= interval; i++) {
                node = (ThisTreeNode) node.getParent();
            }
            return node;
        } else {
            node = previousTreeNode;
            return node;
        }
    }
}
