/*
 * Holds a table header as a flat vector of HeadCellObject entries and turns it into a tree of
 * NodeObject labels. The vector is in depth-first order: each cell is followed by all of its
 * descendants, which sit in higher rows, before its next sibling. The tree methods rely on each
 * cell's index matching its vector position and on its child count, and in this class only the
 * no-argument constructor computes these.
 */
package com.milatec.pf.report.systemmanager.glquery.integquery.table;

import java.io.StringReader;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

public class HeadObject
{
  protected String headXML;
  protected Vector headObjectV;
  private int rows;
  private int cols;

  /**
   * Stores the XML text and starts an empty cell vector; the text is not parsed here.
   */
  public HeadObject(String xml)
  {
    headXML = xml;
    headObjectV = new Vector();
  }

  /**
   * Keeps the caller's vector itself, so later changes to it show up here.
   */
  public HeadObject(Vector ObjectV)
  {
    headXML = "";
    headObjectV = ObjectV;
  }

  /**
   * Builds the built-in header, five rows deep and 22 columns wide. Row-0 cells with rowspan 5
   * fill the whole height, and each group cell is listed before its children, left to right.
   */
  public HeadObject()
  {
    headXML = "";
    headObjectV = new Vector();
    HeadCellObject node = new HeadCellObject(0, 0, 5, 1, "款名称", "");
    headObjectV.add(node);

    node = new HeadCellObject(0, 1, 5, 1, "预算单位", "");
    headObjectV.add(node);
    node = new HeadCellObject(0, 2, 5, 1, "已下达指标", "");
    headObjectV.add(node);
    // Colspan 19 covers columns 3 through 21, and every entry after this one is one of its
    // descendants.
    node = new HeadCellObject(0, 3, 1, 19, "集中支付", "");
    headObjectV.add(node);

    node = new HeadCellObject(1, 3, 4, 1, "合计", "");
    headObjectV.add(node);

    node = new HeadCellObject(1, 4, 1, 9, "政府采购", "");
    headObjectV.add(node);

    node = new HeadCellObject(2, 4, 3, 1, "合计", "");
    headObjectV.add(node);
    node = new HeadCellObject(2, 5, 1, 6, "直接支付", "");
    headObjectV.add(node);
    node = new HeadCellObject(3, 5, 2, 1, "合计", "");
    headObjectV.add(node);
    node = new HeadCellObject(3, 6, 1, 3, "工资", "");
    headObjectV.add(node);
    node = new HeadCellObject(4, 6, 1, 1, "合计", "");
    headObjectV.add(node);
    node = new HeadCellObject(4, 7, 1, 1, "预算内gz", "");
    headObjectV.add(node);
    node = new HeadCellObject(4, 8, 1, 1, "预算外gz", "");
    headObjectV.add(node);
    node = new HeadCellObject(3, 9, 1, 2, "采购", "");
    headObjectV.add(node);
    node = new HeadCellObject(4, 9, 1, 1, "预算内cg", "");
    headObjectV.add(node);
    node = new HeadCellObject(4, 10, 1, 1, "预算外cg", "");
    headObjectV.add(node);
    node = new HeadCellObject(2, 11, 1, 2, "授权支付", "");
    headObjectV.add(node);
    node = new HeadCellObject(3, 11, 2, 1, "预算内sq", "");
    headObjectV.add(node);
    node = new HeadCellObject(3, 12, 2, 1, "预算外sq", "");
    headObjectV.add(node);
    node = new HeadCellObject(1, 13, 1, 9, "其他", "");
    headObjectV.add(node);
    node = new HeadCellObject(2, 13, 3, 1, "合计", "");
    headObjectV.add(node);
    node = new HeadCellObject(2, 14, 1, 6, "直接支付", "");
    headObjectV.add(node);
    node = new HeadCellObject(3, 14, 2, 1, "合计", "");
    headObjectV.add(node);
    node = new HeadCellObject(3, 15, 1, 3, "工资", "");
    headObjectV.add(node);
    node = new HeadCellObject(4, 15, 1, 1, "合计", "");
    headObjectV.add(node);
    node = new HeadCellObject(4, 16, 1, 1, "预算内", "");
    headObjectV.add(node);
    node = new HeadCellObject(4, 17, 1, 1, "预算外", "");
    headObjectV.add(node);
    node = new HeadCellObject(3, 18, 1, 2, "采购", "");
    headObjectV.add(node);
    node = new HeadCellObject(4, 18, 1, 1, "预算内", "");
    headObjectV.add(node);
    node = new HeadCellObject(4, 19, 1, 1, "预算外", "");
    headObjectV.add(node);
    node = new HeadCellObject(2, 20, 2, 2, "授权支付", "");
    headObjectV.add(node);
    node = new HeadCellObject(4, 20, 1, 1, "预算内", "");
    headObjectV.add(node);
    node = new HeadCellObject(4, 21, 1, 1, "预算外", "");
    headObjectV.add(node);

    // Each cell's index is set to its position, which ObjectVToTree uses as the start of its
    // descendant range.
    for (int i = 0; i < headObjectV.size(); i++)
    {
      ( (HeadCellObject) headObjectV.get(i)).setIndex(i);
    }

    // Counts each cell's descendants as the run of following entries whose row is greater than its
    // own. For 工资 at index 9, row 3, entries 10 to 12 are in row 4 and entry 13 is back in row 3,
    // so its count is 3.
    for (int i = 0; i < headObjectV.size(); i++)
    {
      int currow = ( (HeadCellObject) headObjectV.get(i)).getRownum();

      int childCount = 0;
      for (int j = i + 1; j < headObjectV.size(); j++)
      {
        int nexrow = ( (HeadCellObject) headObjectV.get(j)).getRownum();

        // The first entry at the same or a shallower row ends the subtree; a row-0 leaf such as
        // index 0 stops at once with a count of 0.
        if (currow >= nexrow)
        {
          ( (HeadCellObject) headObjectV.get(i)).setChildCount(childCount);
          break;

        }
        else
        {
          childCount = childCount + 1;
        }

      }
      // Covers cells whose subtree runs to the end of the vector, where the loop finishes without
      // a break: 集中支付 at index 3 gets 29, for entries 4 to 32, and the last entry gets 0.
      if (i == headObjectV.size() - 1 || i < headObjectV.size() - 1 &&
          ( (HeadCellObject) headObjectV.get(i)).getRownum() <
          ( (HeadCellObject) headObjectV.get(i + 1)).getRownum())
      {

        ( (HeadCellObject) headObjectV.get(i)).setChildCount(childCount);
      }
    }

  }

  /**
   * Replaces headObjectV with one cell per child element of the XML root, read from the row, col,
   * rowspan, colspan, DispValue and InValue attributes. Index and child count stay 0 on parsed
   * cells, so they must be set before ObjectVToTree() can attach children.
   */
  public Vector StringToObjectV(String pamXML)
  {

    try
    {

      headObjectV = new Vector();
      Document doc;
      SAXReader reader = new SAXReader();
      // These two features stop the reader from loading external general and parameter entities
      // named in the XML.
      reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
      reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      doc = reader.read(new StringReader(pamXML.trim()));
      Element root = doc.getRootElement();
      List Condition = root.elements();

      for (Iterator i = Condition.iterator(); i.hasNext(); )
      {
        Element foo = (Element) i.next();
        HeadCellObject node = new HeadCellObject(0, 0, 0, 0, "", "");
        // A missing or non-numeric attribute makes parseInt throw; the catch then prints it and
        // headObjectV keeps only the cells read before that element.
        node.setRownum( (Integer.parseInt(foo.attributeValue("row"))));
        node.setColnum( (Integer.parseInt(foo.attributeValue("col"))));
        node.setRowSpan( (Integer.parseInt(foo.attributeValue("rowspan"))));
        node.setColSpan( (Integer.parseInt(foo.attributeValue("colspan"))));
        node.setDispValue(foo.attributeValue("DispValue"));
        node.setInValue(foo.attributeValue("InValue"));
        headObjectV.add(node);
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }

    // The parsed cells are reachable only through headObjectV, since the return value is always
    // null.
    return null;
  }


  /**
   * Builds the tree from the given vector rather than the field: each row-0 cell becomes a child
   * of the root, and each group cell's subtree is filled in breadth first.
   */
  public SHeaderTree ObjectVToTree(Vector headObjectv)
  {
    SHeaderTree tree = new SHeaderTree("");

    DefaultMutableTreeNode root = tree.getRoot();
    for (int i = 0; i < headObjectv.size(); i++)
    {
      // Only row-0 cells start a subtree; deeper cells are reached through their parent's
      // descendant range.
      if ( ( (HeadCellObject) headObjectv.get(i)).getRownum() == 0)
      {

        DefaultMutableTreeNode TreeNode = new DefaultMutableTreeNode();
        TreeNode.setUserObject(new NodeObject( ( (HeadCellObject)
                                                         headObjectv.get(i)).
                                              getDispValue(),
                                              ( (HeadCellObject)
                                               headObjectv.get(i)).getRowSpan()));
        root.add(TreeNode);

        Vector vNode = new Vector();

        Vector vObject = new Vector();

        // A cell is a leaf when it spans one column and the next entry is not in a deeper row;
        // such cells get no children.
        if ( ( (HeadCellObject) headObjectv.get(i)).getColSpan() == 1 &&
            !(i < headObjectv.size() - 1 && ( (HeadCellObject) headObjectv.get(i)).getRownum() < ( (
            HeadCellObject) headObjectv.get(i + 1)).getRownum()))
        {
        }
        else
        {
          // vNode and vObject are parallel queues. They are always added to and removed from
          // together, so entry 0 of each describes the same cell.
          vNode.add(TreeNode);

          vObject.add(headObjectv.get(i));

          while (vNode.size() > 0)
          {
            DefaultMutableTreeNode n = (DefaultMutableTreeNode) vNode.get(0);

            HeadCellObject cellObject = (HeadCellObject) vObject.get(0);

            int count = cellObject.getChildCount();
            int begin = cellObject.getIndex();
            // The expected child row is rownum + rowSpan, the row just below the cell. For
            // example, 授权支付 at row 2, rowspan 2 takes its children from row 4.
            int rowSpan = cellObject.getRowSpan() - 1;

            vNode.remove(0);
            vObject.remove(0);

            // begin + 1 to begin + count is the cell's descendant range. For 政府采购 at index 5 with
            // count 13, entries 6 to 18 are scanned, and those in row 2, at indexes 6, 7 and 16,
            // become its children.
            for (int j = begin + 1; j <= begin + count; j++)
            {
              // Deeper descendants in the range are skipped here and added later, when their own
              // parent is taken from the queue.
              if ( ( (HeadCellObject) headObjectv.get(j)).getRownum() ==
                  (cellObject.getRownum() + 1 + rowSpan))
              {
                // A one-column child is attached as a leaf and never queued, so no cells below it
                // are placed in the tree.
                if ( ( (HeadCellObject) headObjectv.get(j)).getColSpan() == 1)
                {
                  {

                    DefaultMutableTreeNode TreeNodetem = new
                        DefaultMutableTreeNode();
                    TreeNodetem.setUserObject(new NodeObject( ( (
                        HeadCellObject) headObjectv.get(j)).getDispValue(), ( (
                        HeadCellObject) headObjectv.get(j)).getRowSpan()));
                    n.add(TreeNodetem);

                  }
                }
                else
                {
                  {

                    // Wider children are queued after being attached, so their own children are
                    // looked up in a later pass of the while loop.
                    TreeNode = new DefaultMutableTreeNode();
                    TreeNode.setUserObject(new NodeObject( ( (
                        HeadCellObject) headObjectv.get(j)).getDispValue(), ( (
                        HeadCellObject) headObjectv.get(j)).getRowSpan()));
                    n.add(TreeNode);

                    vNode.add(TreeNode);
                    vObject.add(headObjectv.get(j));
                  }
                }
              }
            }
          }
        }
      }
    }
    return tree;

  }

  public SHeaderTree ObjectVToTree()
  {
    SHeaderTree tree = new SHeaderTree("");

    DefaultMutableTreeNode root = tree.getRoot();
    for (int i = 0; i < headObjectV.size(); i++)
    {
      if ( ( (HeadCellObject) headObjectV.get(i)).getRownum() == 0)
      {

        DefaultMutableTreeNode TreeNode = new DefaultMutableTreeNode();
        TreeNode.setUserObject(new NodeObject( ( (HeadCellObject)
                                                         headObjectV.get(i)).
                                              getDispValue(),
                                              ( (HeadCellObject)
                                               headObjectV.get(i)).getRowSpan()));

        root.add(TreeNode);

        Vector vNode = new Vector();

        Vector vObject = new Vector();

        // Unlike the overload taking a vector, every one-column row-0 cell is a leaf here,
        // whatever entry follows it.
        if ( ( (HeadCellObject) headObjectV.get(i)).getColSpan() == 1)
        {

        }
        else
        {
          vNode.add(TreeNode);

          vObject.add(headObjectV.get(i));

          while (vNode.size() > 0)
          {
            DefaultMutableTreeNode n = (DefaultMutableTreeNode) vNode.get(0);

            HeadCellObject cellObject = (HeadCellObject) vObject.get(0);

            int count = cellObject.getChildCount();
            int begin = cellObject.getIndex();
            int rowSpan = cellObject.getRowSpan() - 1;

            vNode.remove(0);
            vObject.remove(0);

            for (int j = begin + 1; j <= begin + count; j++)
            {
              if ( ( (HeadCellObject) headObjectV.get(j)).getRownum() ==
                  (cellObject.getRownum() + 1 + rowSpan))
              {
                if ( ( (HeadCellObject) headObjectV.get(j)).getColSpan() == 1)
                {
                  {
                    DefaultMutableTreeNode TreeNodetem = new
                        DefaultMutableTreeNode();

                    TreeNodetem.setUserObject(new NodeObject( ( (
                        HeadCellObject) headObjectV.get(j)).getDispValue(), ( (
                        HeadCellObject) headObjectV.get(j)).getRowSpan()));
                    n.add(TreeNodetem);

                  }
                }
                else
                {
                  {
                    TreeNode = new DefaultMutableTreeNode();

                    TreeNode.setUserObject(new NodeObject( ( (
                        HeadCellObject) headObjectV.get(j)).getDispValue(), ( (
                        HeadCellObject) headObjectV.get(j)).getRowSpan()));
                    n.add(TreeNode);

                    vNode.add(TreeNode);
                    vObject.add(headObjectV.get(j));
                  }
                }
              }
            }
          }
        }
      }
    }
    return tree;

  }

}
