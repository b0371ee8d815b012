/*
 * Builds UI controls from dom4j XML elements. createControl instantiates a control from the
 * element name and applies its attributes. For compound controls it recursively builds each child
 * element, or the template element named by its ref, and adds it with row and column span
 * constraints. Table and list-panel elements are first merged with column state kept in local
 * memory. Afterwards, a table keeps the unmerged XML as its default and has its locked columns
 * applied. The static loadControl path refills an existing control from XML instead of creating a
 * new one.
 */
package com.milatec.pf.control;

import com.milatec.pf.control.table.FBaseTableColumn;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.control.util.LocalMemoUtil;
import com.milatec.pf.util.Global;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class UIControlFactory extends ControlFactory {

    /**
     * Classpath path of the template document that ref attributes on child elements are resolved
     * against.
     */
    private final static String CONTROL_TEMPLATE_FILE = "com/milatec/pf/control/ControlTemplate.xml";

    public UIControlFactory(String xml) {
        super(xml);
    }

    public UIControlFactory(String xml, boolean isPublic) {
        super(xml, isPublic);
    }

    /**
     * Searches the whole configuration document, starting from its root, for the element with the
     * given id.
     */
    public Control createControlById(String id) throws ControlException {
        Document doc = this.getDocument();
        Element root = doc.getRootElement();
        return this.createControlByIdInElement(root, id);
    }

    /**
     * Depth-first search. The element itself is matched exactly after trimming, then its direct
     * children case-insensitively, and only then each child subtree recursively. Any
     * ControlException from a subtree is caught and the next sibling is searched. When nothing
     * matches, it throws an exception naming the configuration file.
     */
    private Control createControlByIdInElement(Element root, String id)
            throws ControlException {
        List children = root.elements();
        Attribute rootAttr = root.attribute(ID_STRING);
        if (rootAttr != null
                && rootAttr.getValue().trim().equals(id.trim())) {
            return createControl(root);
        } else {
            for (int i = 0; children != null && i < children.size(); i++) {
                Element node = (Element) children.get(i);
                Attribute attr = node.attribute(ID_STRING);
                if (attr != null
                        && attr.getValue().trim().equalsIgnoreCase(
                        id.trim())) {
                    return createControl(node);
                } else {
                    continue;
                }
            }
            // Recursion starts only after every direct child was compared, so a match one level
            // down wins over a deeper match inside an earlier sibling.
            for (int i = 0; children != null && i < children.size(); i++) {
                Element node = (Element) children.get(i);
                try {
                    return createControlByIdInElement(node, id);
                } catch (ControlException ce) {
                    continue;
                }
            }
            throw new ControlException("配置文件" + this.getXMLFile() + "中不存在ID为"
                    + id + "的控件.");
        }
    }

    /**
     * Returns null for a null element. The created control comes from the element after the
     * local-memory merge.
     */
    public Control createControl(Element node) throws ControlException {
        if (node == null)
            return null;
        // Captured before convertByLocalMemory may replace node, so it holds the XML as configured
        // rather than as remembered.
        String defaultXML = node.asXML();

        node = convertByLocalMemory(node);

        String name = node.getName();
        // The element name selects the control class, and the element's attributes are then
        // applied through ConfigTools.
        Control created = createControlInstance(name);
        ConfigTools.setAttributes(created, node);
        //设置默认行高和当前行高
        if (created instanceof FTable) {
            // A table without a rowHeight attribute gets 19. A non-numeric value ends this method
            // with a NumberFormatException.
            String rowHieghtAttr = node.attributeValue("rowHeight");
            if (rowHieghtAttr != null) {
                int rowHeight = Integer.parseInt(rowHieghtAttr);
                ((FTable) created).setRowHeight(rowHeight);
            } else {
                ((FTable) created).setRowHeight(19);
            }
        }
        // 如果当前是复合控件，则获得当前列数的设置
        if (created instanceof Compound) {
            String columnsAttr = node.attributeValue("columns");
            // Compound controls default to one column. For an FPanel this count sizes a
            // RowPreferedLayout whose gaps, row height and column width change only when the
            // matching attribute is present.
            int columns = 1;
            if (columnsAttr != null)
                columns = Integer.parseInt(columnsAttr);
            if (created instanceof FPanel) {
                RowPreferedLayout layout = new RowPreferedLayout(columns);
                String columnGapAttr = node.attributeValue("columnGap");
                if (columnGapAttr != null) {
                    int columnGap = Integer.parseInt(columnGapAttr);
                    layout.setColumnGap(columnGap);
                }

                String rowGapAttr = node.attributeValue("rowGap");
                if (rowGapAttr != null) {
                    int rowGap = Integer.parseInt(rowGapAttr);
                    layout.setRowGap(rowGap);
                }
                String rowHieghtAttr = node.attributeValue("rowHeight");
                if (rowHieghtAttr != null) {
                    int rowHeight = Integer.parseInt(rowHieghtAttr);
                    layout.setRowHeight(rowHeight);
                }
                String columnWidthAttr = node.attributeValue("columnWidth");
                if (columnWidthAttr != null) {
                    int columnWidth = Integer.parseInt(columnWidthAttr);
                    layout.setColumnWidth(columnWidth);
                }
                ((FPanel) created).setLayout(layout);
                ((FPanel) created).setTitledBorder();
            }

            // 添加子控件
            String colsAttr = null;
            // These strings are declared outside the loop and reassigned by whichever branch
            // builds a child. They are read only when a child control was actually built.
            String rowsAttr = null;
            String hrableAttr = null;
            String wrableAttr = null;

            // Each child starts with a span of one row and one column, a fixed height and an
            // adjustable width, unless its attributes say otherwise.
            for (Iterator iterator = node.elementIterator(); iterator.hasNext();) {
                Control control = null;
                int cols = 1;
                int rows = 1;
                boolean heightReadjustable = false;
                boolean widthReadjustable = true;

                Element child = (Element) iterator.next();
                // A non-blank ref replaces the child with the template element of the same id,
                // matched trimmed and case-insensitively. The control is built from the template,
                // then the child's own attributes are applied on top. Spans and resize flags are
                // still read from the template.
                String ref = child.attributeValue("ref");
                if (ref != null && !ref.trim().equals("")) { // 如果配置有ref属性
                    Document refDoc = this.getRefDoucument();
                    Element refRoot = refDoc.getRootElement();
                    // Only direct children of the template root are searched. When no id matches,
                    // control stays null and the child is skipped.
                    for (Iterator refIterator = refRoot.elementIterator(); refIterator
                            .hasNext();) {
                        Element refNode = (Element) refIterator.next();
                        String refAttr = refNode.attributeValue(ID_STRING);
                        if (refAttr == null
                                || !refAttr.trim().equalsIgnoreCase(ref.trim())) {
                            continue;
                        } else {
                            control = createControl(refNode);
                            // 需要为创建的控件赋于新的属性
                            ConfigTools.setAttributes(control, child);
                            // colspan takes precedence over cols, and rowspan over rows. For
                            // example, colspan="2" with cols="3" gives a span of 2.
                            colsAttr = refNode.attributeValue("colspan") == null ? refNode
                                    .attributeValue("cols")
                                    : refNode.attributeValue("colspan");
                            rowsAttr = refNode.attributeValue("rowspan") == null ? refNode
                                    .attributeValue("rows")
                                    : refNode.attributeValue("rowspan");
                            hrableAttr = refNode
                                    .attributeValue("heightReadjustable");
                            wrableAttr = refNode
                                    .attributeValue("widthReadjustable");
                            break;
                        }
                    }
                } else { // 没有配置ref属性,正常创建
                    // Without ref the child element is built by a recursive call, so nested
                    // compounds are finished before their parent adds them.
                    control = createControl(child);
                    colsAttr = child.attributeValue("colspan") == null ? child
                            .attributeValue("cols") : child
                            .attributeValue("colspan");
                    rowsAttr = child.attributeValue("rowspan") == null ? child
                            .attributeValue("rows") : child
                            .attributeValue("rowspan");
                    hrableAttr = child.attributeValue("heightReadjustable");
                    wrableAttr = child.attributeValue("widthReadjustable");
                }

                if (control != null) {
                    if (colsAttr != null)
                        cols = Integer.parseInt(colsAttr);
                    if (rowsAttr != null)
                        rows = Integer.parseInt(rowsAttr);
                    // new Boolean(s) is true only for "true" in any letter case. Any other text,
                    // such as "yes", gives false.
                    if (hrableAttr != null)
                        heightReadjustable = new Boolean(hrableAttr)
                                .booleanValue();
                    if (wrableAttr != null)
                        widthReadjustable = new Boolean(wrableAttr)
                                .booleanValue();

                    // FPanel children are placed with TableConstraints built from rows, cols and
                    // the two flags. Other compounds receive the child without constraints.
                    if (created instanceof FPanel) {
                        ((FPanel) created).addControl(control,
                                new TableConstraints(rows, cols,
                                        heightReadjustable, widthReadjustable));
                    } else {
                        ((Compound) created).addControl(control);
                    }
                    // This check sits inside the child loop, so it runs for each added child of an
                    // FBaseTableColumn. The column's visible attribute must be exactly "false".
                    if (created instanceof FBaseTableColumn) {
                        if (node.attributeValue("visible") != null
                                && "false".equals(node.attributeValue("visible"))) {
                            ((FBaseTableColumn) created).setVisible(false);
                        }
                    }
                    // Links the child back to its container once it has been added.
                    control.setParentControl(created);
                }
            }

        }

        // Called for every created control but acts only on FTable, and it receives the pre-merge
        // XML.
        this.handleFTableLocalMemory(created, defaultXML);

        return created;
    }

    /**
     * Only table and listpanel elements are merged. An explicit localmemo="false" opts out, and
     * both other elements and opted-out ones come back unchanged.
     */
    private static Element convertByLocalMemory(Element node) {
        if (!(node.getName().equals("table") || node.getName()
                .equals("listpanel"))) {
            return node;
        } else {
            List attributes = node.attributes();
            for (int i = 0; i < attributes.size(); i++) {
                Attribute att = (Attribute) attributes.get(i);
                if ("localmemo".equals(att.getName())) {
                    if ("false".equals(att.getValue())) {
                        return node;
                    }
                }
            }
        }

        LocalMemoUtil locMemUtil = new LocalMemoUtil();

        // The remembered setting is stored under the FTable category with a key of year, module id
        // and element id joined by underscores. For example, year Y, module M and id t1 give
        // Y_M_t1.
        String id = node.attributeValue("id"); //获得FTable的ID值

        String memoXML = locMemUtil.getSet("FTable", Global.getSetYear() + "_"
                + Global.getModuleId() + "_" + id); //获得表示列状态的XML串
        // An empty remembered string leaves the element as configured.
        if (memoXML.equals("")) {
            return node;
        }
        // 与ftable的xml进行与运算
        String calStr = locMemUtil.calcSet(node.asXML(), memoXML);
        Document calDoc;
        try {
            // The string merged by calcSet is parsed, and its root replaces the element. If it
            // fails to parse, the original element is kept.
            calDoc = DocumentHelper.parseText(calStr);
            return calDoc.getRootElement();
        } catch (Exception e) {
            return node;
        }

    }

    /**
     * Loads the template document through XMLDocumentManager and turns read or parse failures into
     * a ControlException. It is called once for each child that carries a ref.
     */
    private Document getRefDoucument() throws ControlException {
        Document refDoc = null;
        try {
            refDoc = XMLDocumentManager
                    .getDocument(CONTROL_TEMPLATE_FILE);
        } catch (IOException e) {
            e.printStackTrace();
            throw new ControlException("无法读取" + CONTROL_TEMPLATE_FILE
                    + "控件类型映射文件");
        } catch (DocumentException e) {
            e.printStackTrace();
            throw new ControlException("读取" + CONTROL_TEMPLATE_FILE
                    + "控件类型映射文件出错:");
        }
        return refDoc;
    }

    /**
     * Parses a standalone XML string and builds a control from its root. Null input gives null,
     * and malformed XML gives a ControlException.
     */
    public Control createControlByXmlStr(String xmlStr)
            throws ControlException {
        if (xmlStr == null)
            return null;
        Document doc = null;
        try {
            doc = DocumentHelper.parseText(xmlStr);
        } catch (DocumentException dex) {
            dex.printStackTrace();
            throw new ControlException("无法读取XML字符串：" + xmlStr);
        }
        Element root = doc.getRootElement();
        return createControl(root);
    }

    /**
     * Builds from the root of the factory's own document, or returns null when there is none.
     */
    public Control createControl() throws ControlException {
        Document doc = this.getDocument();
        if (doc != null) {
            Element root = doc.getRootElement();
            return createControl(root);
        }
        return null;
    }

    /**
     * Parses the string and refills the given control from its root. Null input returns false
     * without touching the control.
     */
    public static boolean loadControlByXmlStr(Control control, String userID,
                                              String moduleID, String xmlStr) throws ControlException {
        if (xmlStr == null)
            return false;
        Document doc = null;
        try {
            doc = DocumentHelper.parseText(xmlStr);
        } catch (DocumentException dex) {

            dex.printStackTrace();
            throw new ControlException("无法读取XML字符串：" + xmlStr);
        }
        Element root = doc.getRootElement();
        return loadControl(control, root);
    }

    /**
     * Like the string variant but reads the document by path through XMLDocumentManager. A null
     * document returns false.
     */
    public static boolean loadControlByFile(Control control, String userID,
                                            String moduleID, String file) throws ControlException {
        Document doc = null;
        try {
            doc = XMLDocumentManager.getDocument(file);
        } catch (IOException e) {
            e.printStackTrace();
            throw new ControlException("无法读取文件：" + file);
        } catch (DocumentException e) {
            e.printStackTrace();
            throw new ControlException("读取文件：" + file + " 出错。");
        }
        if (doc == null)
            return false;
        Element root = doc.getRootElement();
        return loadControl(control, root);
    }

    /**
     * Refills an existing control in place. An FPanel or FTable is emptied first so that new
     * children do not pile onto old ones. Then attributes, row height, layout and children are
     * applied much as createControl does. Here the FPanel layout takes only the gaps from the
     * element, and span and flag strings are trimmed before parsing. Returns true whenever it
     * completes.
     */
    private static boolean loadControl(Control control, Element node)
            throws ControlException {
        if (node == null)
            return false;
        String defaultXML = node.asXML();
        node = convertByLocalMemory(node);

        // 如果参数control是FPanel或FTable，则首先移掉所有孩子
        if (control instanceof FPanel) {
            ((FPanel) control).removeAllSubControls();
        } else if (control instanceof FTable) {
            ((FTable) control).removeAllSubControls();
        }
        ConfigTools.setAttributes(control, node);

        //设置默认行高和当前行高
        if (control instanceof FTable) {
            String rowHieghtAttr = node.attributeValue("rowHeight");

            if (rowHieghtAttr != null) {
                int rowHeight = Integer.parseInt(rowHieghtAttr);
                ((FTable) control).setRowHeight(rowHeight);
            } else {
                ((FTable) control).setRowHeight(19);
            }
        }
        // columns is read for any control but used only to size an FPanel layout.
        String columnsAttr = node.attributeValue("columns");
        int columns = 1;
        if (columnsAttr != null)
            columns = Integer.parseInt(columnsAttr);
        if (control instanceof FPanel) {
            RowPreferedLayout layout = new RowPreferedLayout(columns);
            String columnGapAttr = node.attributeValue("columnGap");
            if (columnGapAttr != null) {
                int columnGap = Integer.parseInt(columnGapAttr);
                layout.setColumnGap(columnGap);
            }

            String rowGapAttr = node.attributeValue("rowGap");
            if (rowGapAttr != null) {
                int rowGap = Integer.parseInt(rowGapAttr);
                layout.setRowGap(rowGap);
            }
            ((FPanel) control).setLayout(layout);
            ((FPanel) control).setTitledBorder();
        }

        // 添加子控件
        String colsAttr = null;
        String rowsAttr = null;
        String hrableAttr = null;
        String wrableAttr = null;
        // A factory with no XML of its own, used to resolve ref templates and build children from
        // within this static method.
        UIControlFactory fac = new UIControlFactory(null);

        for (Iterator iterator = node.elementIterator(); iterator.hasNext();) {
            Control subCtr = null;
            int cols = 1;
            int rows = 1;
            boolean heightReadjustable = false;
            boolean widthReadjustable = true;

            Element child = (Element) iterator.next();
            String ref = child.attributeValue("ref");
            if (ref != null && !ref.trim().equals("")) { // 如果配置有ref属性
                Document refDoc = fac.getRefDoucument();
                Element refRoot = refDoc.getRootElement();
                for (Iterator refIterator = refRoot.elementIterator(); refIterator
                        .hasNext();) {
                    Element refNode = (Element) refIterator.next();
                    String refAttr = refNode.attributeValue(ID_STRING);
                    if (refAttr == null
                            || !refAttr.trim().equalsIgnoreCase(ref.trim())) {
                        continue;
                    } else {
                        subCtr = fac.createControl(refNode);
                        // 需要为创建的控件赋于新的属性
                        ConfigTools.setAttributes(subCtr, child);
                        colsAttr = refNode.attributeValue("colspan") == null ? refNode
                                .attributeValue("cols")
                                : refNode.attributeValue("colspan");
                        rowsAttr = refNode.attributeValue("rowspan") == null ? refNode
                                .attributeValue("rows")
                                : refNode.attributeValue("rowspan");
                        hrableAttr = refNode
                                .attributeValue("heightReadjustable");
                        wrableAttr = refNode.attributeValue("widthReadjustable");
                        break;
                    }
                }
            } else { // 没有配置ref属性,正常创建
                subCtr = fac.createControl(child);
                colsAttr = child.attributeValue("colspan") == null ? child
                        .attributeValue("cols") : child
                        .attributeValue("colspan");
                rowsAttr = child.attributeValue("rowspan") == null ? child
                        .attributeValue("rows") : child
                        .attributeValue("rowspan");
                hrableAttr = child.attributeValue("heightReadjustable");
                wrableAttr = child.attributeValue("widthReadjustable");
            }

            if (subCtr != null) {
                if (colsAttr != null)
                    cols = Integer.parseInt(colsAttr.trim());
                if (rowsAttr != null)
                    rows = Integer.parseInt(rowsAttr.trim());
                if (hrableAttr != null)
                    heightReadjustable = new Boolean(hrableAttr.trim())
                            .booleanValue();
                if (wrableAttr != null)
                    widthReadjustable = new Boolean(wrableAttr.trim())
                            .booleanValue();

                if (control instanceof FPanel) {
                    ((FPanel) control).addControl(subCtr, new TableConstraints(
                            rows, cols, heightReadjustable, widthReadjustable));
                } else {
                    ((Compound) control).addControl(subCtr);
                }
                // Children are linked to their parent only after being added.
                subCtr.setParentControl(control);
            }
        }
        // Stores the pre-merge XML as the table default and reapplies locked columns now that all
        // children are in place.
        handleFTableLocalMemory(control, defaultXML);

        return true;
    }

    /**
     * For an FTable, stores the configured XML as its default and counts locked columns. Counting
     * starts at index 1 when the table has a check column, and any column whose id is isCheck is
     * also left out. The count is passed to lockColumns. For example, in a check table with
     * columns 0 to 2 locked, i starts at 1 and columns 1 and 2 count, so lockColumns(2) is called.
     */
    private static void handleFTableLocalMemory(Control control,
                                                String defaultXML) {
        if (control instanceof FTable) {
            ((FTable) control).setDefaultXML(defaultXML);
            int count = 0;
            int i = 0;
            if (((FTable) control).getIsCheck()) {
                i = 1;
            }

            // 统计锁定列的数目（勾选列除外）
            for (; ((FTable) control).getAllColumns() != null
                    && i < ((FTable) control).getAllColumns().length; i++) {
                // getAllColumns bounds the loop, while each column is read from the column model
                // at the same index.
                FBaseTableColumn col = ((FTable) control)
                        .getColumnModel().getColumn(i);
                if (col.isLocked()) {
                    if (!"isCheck".equals(col.getId())) {
                        count++;
                    }
                }
            }
            if (count > -1) {
                ((FTable) control).lockColumns(count);
            }

        }
    }

}
