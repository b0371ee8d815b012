/*
 * A JTree of CheckNode items whose check state toggles on a mouse click, with breadth-first
 * collectors of the checked nodes or their user objects. The CheckNode constructor installs
 * CheckRenderer and a NodeSelectionListener. The boolean constructor installs neither and starts
 * with no model. main shows a small demo tree in a frame with a button that prints the selected
 * nodes.
 */
package com.milatec.pf.report.systemmanager.glquery.integquery.util.view.tree;

import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.plaf.FontUIResource;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class JCheckTree extends JTree {

  private boolean     enableCheck;
  static class NodeSelectionListener extends MouseAdapter {
    JCheckTree tree;

    /**
     * Only the second argument is kept; the first is ignored.
     */
    NodeSelectionListener(JCheckTree tree, JCheckTree tree1) {
      this.tree=tree1;
    }

    public void mouseClicked(MouseEvent e) {
      int x = e.getX();
      int y = e.getY();
      // A click outside any row gives row -1, for which getPathForRow returns null, so the event
      // is ignored.
      int row = tree.getRowForLocation(x, y);
      TreePath path = tree.getPathForRow(row);
      if (path != null) 
      {
        CheckNode node = (CheckNode) path.getLastPathComponent();
        boolean isSelected = ! (node.isSelected());
        node.setSelected(isSelected);
        if (isSelected) 
        {
          // Walks every node on the path from the root to the clicked node. Each node in
          // DIG_IN_SELECTION mode is switched to SINGLE_SELECTION, set selected, then switched
          // back, so the selection is applied under single mode.
          for (int i=0;i<path.getPath().length;i++)
          {
          if (((CheckNode)path.getPath()[i]).getSelectionMode() == CheckNode.DIG_IN_SELECTION ) 
          {
            ( (CheckNode) path.getPath()[i]).setSelectionMode(CheckNode.SINGLE_SELECTION);
            ( (CheckNode) path.getPath()[i]).setSelected(isSelected);
            ( (CheckNode) path.getPath()[i]).setSelectionMode( CheckNode.DIG_IN_SELECTION );
          }
          }
        }
        // Dig-in nodes expand when checked and collapse when unchecked.
        if (node.getSelectionMode() == CheckNode.DIG_IN_SELECTION) 
        {
          if (isSelected)
            tree.expandPath(path);
          else
            tree.collapsePath(path);
        }
          ( (DefaultTreeModel) tree.getModel()).nodeChanged(node);
          // Row 0 is the root; clicking it also revalidates and repaints the whole tree.
          if (row == 0) 
          {
            tree.revalidate();
            tree.repaint();
          }
      }
    }
  }
  public JCheckTree(boolean enableCheck)
  {
      super();
      setModel(null);
      this.enableCheck=enableCheck;
  }
  public JCheckTree(CheckNode root) 
  {
    super(root);
    setCellRenderer(new CheckRenderer());
    this.addMouseListener(new NodeSelectionListener(this,this));
  }
  /**
   * Breadth-first order puts the root first, then each level left to right. The model root must be
   * a CheckNode, and the array is empty when nothing is checked.
   */
  public CheckNode[] getSelectedNodes() {
    Enumeration enumeration = ( (CheckNode) getModel().getRoot()).
        breadthFirstEnumeration();
    Vector nodes = new Vector();
    while (enumeration.hasMoreElements()) 
    {
      CheckNode node = (CheckNode) enumeration.nextElement();
      if (node.isSelected())
      {
        nodes.add(node);
      }
    }
    CheckNode[] checkNodes =new CheckNode[nodes.size()];
    for (int i=0;i<nodes.size();i++)
    {
      checkNodes[i]= (CheckNode)nodes.get(i);
    }
    return checkNodes;
  }
  
  /**
   * Same walk as getSelectedNodes, but it collects each checked node's user object, so in the demo
   * the result holds Integer values.
   */
  public Object[] getSelectedObjects() {
    Enumeration enumeration = ( (CheckNode) getModel().getRoot()).
        breadthFirstEnumeration();
    Vector nodes = new Vector();
    while (enumeration.hasMoreElements()) {
      CheckNode node = (CheckNode) enumeration.nextElement();
      if (node.isSelected())
        nodes.add(node.getUserObject());
    }
    Object[] objects =new Object[nodes.size()];
    for (int i=0;i<nodes.size();i++)
    {
      objects[i]= nodes.get(i);
    }
    return objects;
  }
  public static void main(String[] arg) {
	try { UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName() );
	} catch (java.lang.ClassNotFoundException e) { e.printStackTrace();
	} catch (java.lang.InstantiationException e) { e.printStackTrace();
	} catch (java.lang.IllegalAccessException e) { e.printStackTrace();
	} catch (javax.swing.UnsupportedLookAndFeelException e) { e.printStackTrace();
	} catch (Exception e) { e.printStackTrace();
	}
	int outSize = 12; int interSize = 12;
	FontUIResource fnormal = new FontUIResource("Dialog", Font.PLAIN, outSize);
	FontUIResource fmenu = new FontUIResource("Dialog", Font.BOLD, outSize);
	FontUIResource fMin = new FontUIResource("Dialog", Font.PLAIN, interSize);
	FontUIResource fsmall = new FontUIResource("Dialog", Font.PLAIN, interSize);
	FontUIResource fdefault = new FontUIResource("Dialog", Font.PLAIN, interSize);

	final CheckNode root = new CheckNode(new Integer(99));
	final CheckNode P1 = new CheckNode(new Integer(1));
    final CheckNode P2 = new CheckNode(new Integer(2));
    final CheckNode P3 = new CheckNode(new Integer(3));
    final CheckNode P11 = new CheckNode(new Integer(11));
    final CheckNode P12 = new CheckNode(new Integer(12));
    final CheckNode P13 = new CheckNode(new Integer(13));
    P1.add(P11);
    P1.add(P12);
    P1.add(P13);
    root.add(P1);
    root.add(P2);
    root.add(P3);
    // DefaultMutableTreeNode.add removes a child from its old parent first, so P11 moves from P1
    // to P2 and P1 keeps only P12 and P13.
    P2.add(P11);
	JFrame f = new JFrame();
	f.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
	f.setSize(300, 200);
	final JCheckTree myTree= new JCheckTree(root);
	JButton p=new JButton("get selected");
	p.addActionListener(new ActionListener()
	{
        public void actionPerformed(ActionEvent e) {
            btnClick(e);
        }
        private void btnClick(ActionEvent e) {
            CheckNode[] n=myTree.getSelectedNodes();
            for(int i=0;i<n.length;i++)
            {
              System.out.println(n[i]);
            }
        }
	});
	// A default GridLayout puts the tree and the button side by side in one row.
	f.getContentPane().setLayout(new GridLayout());
	f.getContentPane().add(myTree);
	f.getContentPane().add(p);
	f.show();
}
}
