/*
 * Client-side operations for the COA screens. Queries go through a fresh CoaClient or CDD_Element
 * on each call. Saves, updates, deletes and the ccids-table check are forwarded to the ICoa
 * service that getICoa looks up once and keeps in a static field. The static fillTree and markTree
 * helpers load an element's values into an FTree, then mark the nodes that match a COA detail's
 * level setting or its stored codes.
 */
package com.milatec.pf.dictionary.systemmanager.glcoa.operation;

import com.milatec.pf.control.FTree;
import com.milatec.pf.control.PfTreeNode;
import com.milatec.pf.dictionary.client.CDD_Element;
import com.milatec.pf.dictionary.client.CoaClient;
import com.milatec.pf.dictionary.coa.FCoaDTO;
import com.milatec.pf.dictionary.coa.FCoaDetail;
import com.milatec.pf.dictionary.systemmanager.glcoa.ibs.ICoa;
import com.milatec.pf.util.BeanFactoryUtil;
import com.milatec.pf.util.UIOperation;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.springframework.beans.factory.BeanFactory;

public class UICoaOperation extends UIOperation {

    /**
     * Cached ICoa service, set by the first successful getICoa call and shared by every instance.
     */
    private static ICoa ICoaManager = null;

    public UICoaOperation() {
    }

    public XMLData getCoaList() {
        XMLData data = null;

        try {
            CoaClient client = new CoaClient();
            // Lookup failures are logged and turned into an empty XMLData, so this method never
            // returns null; getCoaDetailByID follows the same pattern.
            data = client.getCoalist(null);

        } catch (Exception e) {
            LogClient.error(e.getMessage());
        }

        return data == null ? new XMLData() : data;
    }

    /**
     * Unlike getCoaList, these pass-through methods catch nothing, so anything CoaClient throws
     * reaches the caller.
     */
    public List getAllCoa() {
        CoaClient client = new CoaClient();
        return client.getAllCoa();
    }

    public List getCcidBatch(List BeanList) {
        CoaClient client = new CoaClient();
        return client.getCcidBatch(BeanList);
    }

    public String getCreateUser(String userId) {
        CoaClient client = new CoaClient();
        return client.getCreateUser(userId);
    }

    public void insertNewCcid(String table, List dataList) {
        CoaClient client = new CoaClient();

        client.insertNewCcid(table, dataList);
    }

    public int checkTempTable(String table) {
        CoaClient client = new CoaClient();

        return client.checkTempTable(table);
    }

    public List loadManualCcidInfo(String table) {
        CoaClient client = new CoaClient();

        return client.loadManualCcidInfo(table);
    }

    public List loadCcid(String alias, String conditon) {
        CoaClient client = new CoaClient();

        return client.loadCcid(alias, conditon);
    }

    public List getCOADetailCode(String coa_id, String element) {
        return new CDD_Element().getCOADetailCode(coa_id, element);
    }

    public XMLData getCoaDetailByID(String coa_id) {
        XMLData data = null;

        try {
            CoaClient client = new CoaClient();

            data = client.getCoaDetailbyID(coa_id);
        } catch (Exception e) {
            LogClient.error(e.getMessage());
        }

        return data == null ? new XMLData() : data;
    }

    public XMLData getEle(String element) {
        CDD_Element cDD = new CDD_Element();
        // Columns requested for each element value; markTree later matches nodes on chr_code, and
        // the query orders rows by chr_code.
        String[] displayField = new String[] { "chr_id", "chr_code", "chr_name", "level_num", "is_leaf", "parent_id" };
        XMLData data = cDD.getEle(element, 0, 0, displayField, true, null, null, "order by chr_code");

        return data == null ? new XMLData() : data;
    }

    public List getAllElement() {
        CDD_Element cDD = new CDD_Element();
        // A null result becomes an empty list, so callers can iterate without a null check.
        List data = cDD.getAllElements();

        return data == null ? new ArrayList() : data;
    }

    /**
     * The save, update and delete methods delegate to the shared ICoa service and let its
     * exceptions propagate.
     */
    public XMLData saveCoa(XMLData coaData) throws Exception {
        return getICoa().saveCoa(coaData);
    }

    public FCoaDTO saveCoa(FCoaDTO coaData) throws Exception {
        return getICoa().saveCoaDto(coaData);
    }

    public void updateCoa(XMLData coaData) throws Exception {

        getICoa().updateCoa(coaData);
    }

    public void updateCoa(FCoaDTO coaData) throws Exception {
        getICoa().updateCoaDto(coaData);
    }

    public void deleteCoa(String coa_id) throws Exception {
        getICoa().deleteCoa(coa_id);
    }

    public boolean isExistCcidsTable(String ccids_table) {
        return getICoa().isExistCcidsTable(ccids_table);
    }

    /**
     * Reloads the tree with the values of the detail's element and labels the root with the
     * element name, or with a fixed default when the name is null. It does nothing when the
     * element code is null or empty or the tree is null. It marks nodes by the detail's level only
     * when needMark is true.
     */
    public static void fillTree(FTree tree, FCoaDetail tableData, boolean needMark) {
        String element = tableData.getEleCode();
        String ele_name = tableData.getEleName();

        if (element == null || element.equalsIgnoreCase("") || tree == null)
            return;

        tree.setGetParentByChild(true);
        UICoaOperation operation = new UICoaOperation();
        tree.setData(operation.getEle(element), ele_name == null ? "全部" : ele_name);

        if (needMark)
            markTree(tree, tableData.getLevelNum(), tableData);
    }

    /**
     * Same as the three-argument fillTree with marking turned on.
     */
    public static void fillTree(FTree tree, FCoaDetail tableData) {
        fillTree(tree, tableData, true);
    }

    /**
     * Clears old marks, then chooses by level. A positive level marks nodes by depth, -1 or -2
     * marks every node, and 0 marks the detail's stored codes, or every node when there are none.
     * Any other negative value leaves the tree unmarked.
     */
    public static void markTree(FTree tree, int level, FCoaDetail ele_code) {
        if (tree == null) {
            return;
        }
        tree.clearAllSelectionMark();

        if (level > 0) {
            DefaultMutableTreeNode root = tree.getRoot();
            // The walk covers all nodes depth-first, root included. With level 2, a depth-2 node
            // is marked and so is a childless depth-1 node, while a depth-1 node with children and
            // any depth-3 node are not. The parent path of each marked node is expanded.
            Enumeration en = root.depthFirstEnumeration();
            PfTreeNode pfNode;
            int nodeLevel = 0;
            boolean expanded = false;
            while (en.hasMoreElements()) {
                DefaultMutableTreeNode node = (DefaultMutableTreeNode) en.nextElement();
                pfNode = (PfTreeNode) node.getUserObject();
                nodeLevel = node.getLevel();
                if (nodeLevel == level) {
                    pfNode.setIsSelect(true);
                    expanded = true;
                } else if (nodeLevel < level) {
                    if (node.getChildCount() == 0) {
                        pfNode.setIsSelect(true);
                        expanded = true;
                    } else {
                        expanded = false;
                    }
                } else {
                    expanded = false;
                }
                if (expanded) {
                    // The root has no parent, so a childless root is marked but nothing is
                    // expanded.
                    if (node.getParent() != null) {
                        DefaultMutableTreeNode parent = (DefaultMutableTreeNode) node.getParent();
                        TreePath treePath = new TreePath(parent.getPath());
                        tree.expandPath(treePath);
                    }
                }
            }
        } else if (level == -1 || level == -2) {
            tree.markAll();
        } else if (level == 0) {
            if (ele_code == null) {
                tree.markAll();
            } else {
                List coa_code = ele_code.getCoaDetailCode();
                if (coa_code == null || coa_code.isEmpty()) {
                    tree.markAll();
                } else {
                    for (int i = 0; i < coa_code.size(); i++) {
                        // Entries are the stored rows' level_code, or the codes picked in the tree;
                        // rows without a level_code are skipped.
                        Object code = coa_code.get(i);
                        String level_code = code instanceof XMLData ? (String) ((XMLData) code).get("level_code") : (String) code;
                        if (level_code != null) {
                            // Codes are matched against the chr_code field requested in getEle.
                            tree.markSelectionBySpecFieldValue("chr_code", level_code);
                        }
                    }
                }
            }
        }
    }

    /**
     * Looks up sys.coaManagerService from coa.xml once and caches it. The method is synchronized,
     * so concurrent first calls share one lookup. On failure an IllegalStateException carrying the
     * cause is thrown, and the next call tries again.
     */
    public synchronized static ICoa getICoa() {
        try {
            if (ICoaManager == null) {
                BeanFactory cfactory = BeanFactoryUtil
                        .getBeanFactory("com/milatec/pf/dictionary/systemmanager/glcoa/conf/coa.xml");

                ICoaManager = (ICoa) cfactory.getBean("sys.coaManagerService");
            }
        } catch (Exception e) {
            throw new IllegalStateException("sys.coaManagerService lookup failed", e);
        }
        return ICoaManager;
    }
}
