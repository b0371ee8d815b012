/*
 * Builds the layout of a possibly multi-level table header for Excel export and turns row data
 * into string grids in column order. makeHeadFormat first sizes the header with getMaxLevel, then
 * makeHeadFormatList walks the table's top-level columns, calling makeDispCrossInfo recursively
 * for grouped columns and preHandleXML for plain ones. Both append cell XML to headXML and record
 * leaf columns in colFormatList. That XML is parsed back into HeadCellObject entries with a
 * descendant count each, and the getData methods read one value per listed column from XML rows or
 * maps. The fields are only appended to, so a second makeHeadFormat call adds to the first call's
 * results.
 */
package com.milatec.pf.control.excelexport;

import com.milatec.pf.control.AbstractRefDataField;
import com.milatec.pf.control.table.FBaseTableColumn;
import com.milatec.pf.control.table.FTable;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * 表格头部格式处理类
 */

public class TableHeadFormat
{
    /**
     * 存放头部多级信息
     */
    private Vector headObjectV = new Vector();

    /**
     * 存放头部信息水平、垂直方向占用数据
     */
    private ArrayList headFormatList = new ArrayList();

    /**
     * TableColInfo entries for the data leaf columns in left-to-right header order, without the
     * ischeck column; callers can pass it from getColFormatList as the column list of the getData
     * methods.
     */
    private ArrayList colFormatList = new ArrayList();

    /**
     * 最大行数
     */
    private int maxRow = 0;

    /**
     * 隐藏的checkBox列号
     */
    private int isCheckCol = 0;

    /**
     * 表格头部多级信息XML结构
     */
    private StringBuffer headXML = new StringBuffer("<head>");

    public TableHeadFormat()
    {
        super();
    }

    /**
     * Fills headXML and colFormatList, then parses the header XML into HeadCellObject entries in
     * document order, which is parent before its children and left to right; maxRow must be
     * computed first because preHandleXML uses it as the row span of ungrouped columns.
     */
    public void makeHeadFormat(FTable table) throws Exception
    {
        try
        {
            // 表最大行数
            maxRow = getMaxLevel(table.getSubControls());

            makeHeadFormatList(table);

            // headXML holds only the opening tag and the cells, so the closing tag is added here
            // to make a complete document for parsing.
            String headXml = "<?xml version='1.0' encoding='GB2312'?>" + headXML.toString() + "</head>";

            Document headdoc = DocumentHelper.parseText(headXml);
            Element cell = headdoc.getRootElement();
            Iterator it = cell.elementIterator("cell");
            while (it.hasNext())
            {
                Element ele = (Element) it.next();
                HeadCellObject node = new HeadCellObject(0, 0, 0, 0, "", "");

                node.setRownum(Integer.decode(ele.attributeValue("row")).intValue());
                node.setColnum(Integer.decode(ele.attributeValue("col")).intValue());
                node.setRowSpan(Integer.decode(ele.attributeValue("rowspan")).intValue());
                node.setColSpan(Integer.decode(ele.attributeValue("colspan")).intValue());
                node.setDispValue(ele.attributeValue("dispvalue"));
                node.setInValue("");
                headObjectV.add(node);
            }

            // 设置每个单元格的序号
            for (int i = 0; i < headObjectV.size(); i++)
            {
                ((HeadCellObject) headObjectV.get(i)).setIndex(i);
            }

            // 计算每个单元格下属的子单元格数
            for (int i = 0; i < headObjectV.size(); i++)
            {
                // childCount counts every following cell on a deeper row until the first cell on
                // the same or a higher row, so it covers all descendants, not only direct
                // children. Rows 0,1,2,2,0 give the first cell 3 and the second cell 2.
                int currow = ((HeadCellObject) headObjectV.get(i)).getRownum();
                int childCount = 0;
                for (int j = i + 1; j < headObjectV.size(); j++)
                {
                    int nexrow = ((HeadCellObject) headObjectV.get(j)).getRownum();
                    if (currow >= nexrow)
                    {
                        ((HeadCellObject) headObjectV.get(i)).setChildCount(childCount);
                        break;
                    }
                    childCount++;
                }
                // Covers the case where the inner loop runs to the end without a break, when the
                // cell is the last one or every later cell is deeper; a last cell gets 0.
                if (i == headObjectV.size() - 1 || (i < headObjectV.size() - 1) && (((HeadCellObject) headObjectV.get(i)).getRownum() < ((HeadCellObject) headObjectV.get(i + 1)).getRownum()))
                {
                    ((HeadCellObject) headObjectV.get(i)).setChildCount(childCount);
                }
            }

            // headFormatList receives the same HeadCellObject instances as headObjectV, so a
            // change through one list shows in the other.
            for (int i = 0; i < headObjectV.size(); i++)
            {
                HeadCellObject headCell = (HeadCellObject) headObjectV.get(i);
                headFormatList.add(headCell);
            }

        }
        catch (Exception e)
        {
            // The exception is printed and rethrown. Fields keep whatever was built before it was thrown.
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * Reads a document whose root has a data child holding row elements, and takes from each row
     * the attribute named by each column's id; a missing attribute gives null in the grid.
     */
    public String[][] getDataObjectFromXML(List colFormatList, String xml)
    {
        String[][] value;
        Document doc = null;
        if (doc == null)
        {
            try
            {
                // 禁止DOCTYPE，防止外部实体注入
                SAXReader reader = new SAXReader();
                // With this feature on, any input that contains a DOCTYPE fails to parse and
                // reaches the catch as a RuntimeException.
                reader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                // Trimming lets input with leading whitespace parse, since an XML declaration must
                // be the very first text.
                doc = reader.read(new StringReader(xml.trim()));
            }
            catch (Exception e)
            {
                e.printStackTrace();
                throw new RuntimeException(e);
            }
        }
        // If parsing threw, the exception was printed and rethrown above, so doc is set here.
        Element root = doc.getRootElement();
        Element data = root.element("data");
        // One grid row per row element and one column per entry of the given list, in that list's
        // order.
        value = new String[data.elements("row").size()][colFormatList.size()];
        int k = 0;
        for (Iterator i = data.elementIterator("row"); i.hasNext();)
        {
            Element foo = (Element) i.next();

            if (!colFormatList.equals(null))
            {
                for (int j = 0; j < colFormatList.size(); j++)
                {
                    TableColInfo colInfo = new TableColInfo();
                    colInfo = (TableColInfo) colFormatList.get(j);
                    value[k][j] = foo.attributeValue(colInfo.getColId());
                }
            }
            k++;
        }
        return value;
    }

    /**
     * 根据数据列表生成按行组织的数据列表
     */
    public ArrayList getDataListFromXML(List colFormatList, List data)
    {
        // Each map in data is one record keyed by column id. A null or absent value becomes "" and
        // others use toString, so columns a,b and record {a=1} give the row ["1", ""].
        String value[][] = new String[data.size()][colFormatList.size()];
        int k = 0;
        Map foo = null;
        Iterator i = data.iterator();
        while (i.hasNext())
        {
            foo = (Map) i.next();

            if (!colFormatList.equals(null))
            {
                for (int j = 0; j < colFormatList.size(); j++)
                {
                    TableColInfo colInfo = new TableColInfo();
                    colInfo = (TableColInfo) colFormatList.get(j);
                    if (foo.get(colInfo.getColId()) == null)
                    {
                        value[k][j] = "";
                    }
                    else
                    {
                        value[k][j] = foo.get(colInfo.getColId()).toString();
                    }
                }
            }
            k++;
        }

        ArrayList body = new ArrayList();
        for (int rowIndex = 0; rowIndex < value.length; rowIndex++)
        {
            ArrayList row = new ArrayList();
            // value[0] is only read when at least one record exists, because with no data the
            // outer loop does not run.
            for (int j = 0; j < value[0].length; j++)
            {
                row.add(value[rowIndex][j]);
            }
            body.add(row);
        }
        return body;
    }

    /**
     * Same as the two-argument version, except that values of columns edited through an
     * AbstractRefDataField are replaced by their display names.
     */
    public ArrayList getDataListFromXML(List colFormatList, List data, FTable table)
    {
        // Show columns are matched to colFormatList by position, so column[j] must be the show
        // column for entry j.
        FBaseTableColumn[] column = table.getShowColumns();

        String value[][] = new String[data.size()][colFormatList.size()];
        int k = 0;
        Map foo = null;
        Iterator i = data.iterator();
        while (i.hasNext())
        {
            foo = (Map) i.next();

            if (!colFormatList.equals(null))
            {
                for (int j = 0; j < colFormatList.size(); j++)
                {
                    TableColInfo colInfo = new TableColInfo();
                    colInfo = (TableColInfo) colFormatList.get(j);
                    if (foo.get(colInfo.getColId()) == null)
                    {
                        value[k][j] = "";
                    }
                    else
                    {
                        String tempKey = foo.get(colInfo.getColId()).toString();

                        if (column[j].getEditDataField() instanceof AbstractRefDataField)
                        {
                            AbstractRefDataField temp = (AbstractRefDataField) column[j].getEditDataField();
                            // The stored value is looked up in the reference model; if no name is
                            // found, the cell becomes "" rather than keeping the raw value.
                            value[k][j] = temp.getRefModel().getNameByValue(tempKey);
                            if (value[k][j] == null)
                            {
                                value[k][j] = "";
                            }
                        }
                        else
                        {
                            value[k][j] = foo.get(colInfo.getColId()).toString();
                        }
                    }
                }
            }
            k++;
        }

        ArrayList body = new ArrayList();
        for (int rowIndex = 0; rowIndex < value.length; rowIndex++)
        {
            ArrayList row = new ArrayList();
            for (int j = 0; j < value[0].length; j++)
            {
                row.add(value[rowIndex][j]);
            }
            body.add(row);
        }
        return body;
    }

    /**
     * Emits the header cells of each visible top-level column in the order in which the first
     * model column belonging to it appears; rowPos stays 0 because every top-level cell starts on
     * the first header row.
     */
    private void makeHeadFormatList(FTable table) throws Exception
    {
        int rowPos = 0;
        int colPos = 0;
        int n = table.getModel().getColumnCount();

        List tableSubs = table.getSubControls();
        // Works on a copy so that removing handled columns leaves the table's own list untouched.
        Vector tableSubControls = new Vector();
        for (int k = 0; k < tableSubs.size(); k++)
        {
            tableSubControls.addElement(tableSubs.get(k));
        }

        outLoop: for (int i = 0; i < n; i++)
        {

            boolean flag = false;
            for (int j = 0; j < tableSubControls.size(); j++)
            {
                // 转换成FBaseTableColumn类型
                FBaseTableColumn topcolumn = (FBaseTableColumn) tableSubControls.get(j);
                FBaseTableColumn[] subColumns = topcolumn.getAllSubTableColumns();
                for (int k = 0; k < subColumns.length; k++)
                {
                    // 使用子ID比较
                    if (subColumns[k].getId().equals(table.getColumnModel().getColumn(i).getId()))
                    {
                        flag = true;
                        break;
                    }
                }
                // A matched but invisible column yields no cell and no colFormatList entry, yet is
                // still removed below, so later model columns cannot match it.
                if (flag && topcolumn.isVisible())
                {
                    // 如果subTableColumns不为空
                    if (topcolumn.getSubTableColumns() != null)
                    {
                        // 交给makeDispCrossInfo()函数处理
                        ArrayList list = makeDispCrossInfo(topcolumn, rowPos, colPos);
                        // Element 0 is the group's total leaf width and element 1 the XML of all
                        // cells beneath it.
                        Integer intSpan = (Integer) list.get(0);
                        int colSpan = intSpan.intValue();
                        // 处理此列作为父列的格式处理
                        headXML.append(makeCrossXMLCell(rowPos, colPos, 1, colSpan, topcolumn.getTitle(), ""));
                        headXML.append(list.get(1));
                        colPos += colSpan;
                    }
                    else // subTableColumns为空
                    {
                        // An ischeck column is left out of the header and the data columns, and
                        // only its position in the table's sub control list is kept.
                        if (!(topcolumn.getId().equalsIgnoreCase("ischeck")))
                        {
                            // 格式化为父列且没有子列的列，水平方向总占1列
                            colPos = preHandleXML(topcolumn, rowPos, colPos);
                            TableColInfo colInfo = new TableColInfo();
                            colInfo.setColId(topcolumn.getId());
                            colFormatList.add(colInfo);
                        }
                        else
                        {
                            isCheckCol = tableSubs.indexOf(topcolumn);
                        }
                    }
                }
                if (flag)
                {
                    // Removing the consumed top-level column makes each group produce its cells
                    // once even when several model columns belong to it, and continuing the outer
                    // loop at once keeps j from going past the shortened vector.
                    tableSubControls.remove(j);
                    continue outLoop;
                }
            }
        }
    }

    /**
     * Returns [Integer width, XML] for the cells below col, placed one row below parRow from
     * parCol onward; children that are groups recurse, and leaves count width 1 and are added to
     * colFormatList in left-to-right order.
     */
    private ArrayList makeDispCrossInfo(FBaseTableColumn col, int parRow, int parCol) throws Exception
    {
        FBaseTableColumn[] it = col.getAllSubTableColumns();
        int levelColSpan = 0;
        ArrayList listLevel = new ArrayList();
        StringBuffer tmpXML = new StringBuffer();
        // 行向下移一行
        int tmpParRow = parRow + 1;
        int tmpParCol = parCol;
        // 遍历子列列表
        for (int i = 0; i < it.length; i++)
        {
            ArrayList listSubLevel = new ArrayList();
            int nodeColSpan = 0;
            FBaseTableColumn foo = it[i];
            // 如果这个子列仍然是一个父列
            if (foo.getSubTableColumns() != null)
            {
                // 递归
                listSubLevel = makeDispCrossInfo(foo, tmpParRow, tmpParCol);
            }
            else
            {
                // 如果foo节点是叶子节点，宽度为1，并记录为数据列
                listSubLevel.add(new Integer(1));
                // A leaf has no cells beneath it, so its XML part is empty.
                listSubLevel.add("");

                TableColInfo colInfo = new TableColInfo();
                colInfo.setColId(foo.getId());

                colFormatList.add(colInfo);

            }
            // 取此子列所占的列

            nodeColSpan = Integer.parseInt(listSubLevel.get(0).toString());
            // 计算当前row、col的格式化XML
            String strTmp = makeCrossXMLCell(tmpParRow, tmpParCol, 1, nodeColSpan, foo.getTitle(), "");
            // A child's cell is written before its descendants' cells, which keeps parents ahead
            // of children for the child counting in makeHeadFormat.
            tmpXML.append(strTmp);
            tmpXML.append(listSubLevel.get(1));
            // 增加列位置
            tmpParCol += nodeColSpan;
            // 记录子层一共占的列数
            levelColSpan += nodeColSpan;
        }

        // 构造返回值
        listLevel.add(new Integer(levelColSpan));
        listLevel.add(tmpXML);

        return listLevel;
    }

    /**
     * An ungrouped top-level column takes all maxRow header rows and one column; the returned
     * position is the next free column.
     */
    private int preHandleXML(FBaseTableColumn col, int rowPos, int colPos)
    {
        headXML.append(makeCrossXMLCell(rowPos, colPos, maxRow, 1, col.getTitle(), ""));
        return ++colPos;
    }


    /**
     * 获取所有子节点中最大的层数
     */
    public static int getMaxLevel(List subControls)
    {
        // Starting at 1 makes a null or empty list, or one with no FBaseTableColumn, count as one
        // level.
        int max_level = 1;
        // 遍历所有直接子节点，
        for (int i = 0; subControls != null && i < subControls.size(); i++)
        {
            if (subControls.get(i) instanceof FBaseTableColumn)
            {
                // 获取子节点的层数
                int level = countSize((FBaseTableColumn) subControls.get(i));
                // 比较，得到最大的层数
                if (level > max_level)
                    max_level = level;
            }
        }
        return max_level;
    }

    /**
     * 获取指定节点的子层级个数
     *
     * @return int
     */
    public static int countSize(FBaseTableColumn column)
    {
        // Depth is this column plus the deepest of its sub columns, found through getMaxLevel, so
        // a column whose child has children counts 3; a null or empty sub column array counts 1.
        int size = 0;
        // 首先加上自身节点
        if (column != null)
            size = 1;
        FBaseTableColumn[] subColumn = column.getSubTableColumns();
        List subList = new ArrayList();
        if (subColumn != null)
        {
            for (int i = 0; i < subColumn.length; i++)
            {
                subList.add(subColumn[i]);
            }

        }
        if (subList.size() > 0)
        {
            size += getMaxLevel(subList);
        }
        return size;
    }

    /**
     * 生成交叉表单元格的XML配置
     */
    private String makeCrossXMLCell(int row, int col, int rowspan, int colspan, String dispValue, String inValue)
    {
        String strCell = "";
        strCell = "<cell row='" + row + "' col='" + col + "' ";
        strCell = strCell + " rowspan='" + rowspan + "' colspan='" + colspan + "' ";
        // Values sit inside single quotes, so they are escaped; a null title passes through
        // escapeXmlAttr as null and concatenation writes the text null.
        strCell = strCell + "dispvalue='" + escapeXmlAttr(dispValue) + "' invalue='" + escapeXmlAttr(inValue) + "'/>";
        return strCell;
    }

    /**
     * 转义XML属性值中的特殊字符
     */
    private static String escapeXmlAttr(String text)
    {
        // Replaces the five XML special characters by entities so that a title like A&B or one
        // holding a quote does not stop parseText; A&B becomes A&amp;B.
        if (text == null)
        {
            return null;
        }
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < text.length(); i++)
        {
            char c = text.charAt(i);
            switch (c)
            {
                case '&':
                    sb.append("&amp;");
                    break;
                case '<':
                    sb.append("&lt;");
                    break;
                case '>':
                    sb.append("&gt;");
                    break;
                case '\'':
                    sb.append("&apos;");
                    break;
                case '"':
                    sb.append("&quot;");
                    break;
                default:
                    sb.append(c);
            }
        }
        return sb.toString();
    }

    public Vector getHeadObjectV()
    {
        return headObjectV;
    }

    public void setHeadObjectV(Vector headObjectV)
    {
        this.headObjectV = headObjectV;
    }

    public ArrayList getHeadFormatList()
    {
        return headFormatList;
    }

    public void setHeadFormatList(ArrayList headFormatList)
    {
        this.headFormatList = headFormatList;
    }

    public ArrayList getColFormatList()
    {
        return colFormatList;
    }

    public void setColFormatList(ArrayList colFormatList)
    {
        this.colFormatList = colFormatList;
    }

    /**
     * Stays 0 when no ischeck column was found, which cannot be told apart from an ischeck column
     * at index 0.
     */
    public int getIsCheckCol()
    {
        return isCheckCol;
    }

    public void setIsCheckCol(int isCheckCol)
    {
        this.isCheckCol = isCheckCol;
    }

}
