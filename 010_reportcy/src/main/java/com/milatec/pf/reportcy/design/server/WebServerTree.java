/*
 * Shows a web application's server directory as a Swing tree whose root holds at most one WEB-INF
 * branch, loading directory contents lazily and opening report files in the designer. setRootFile
 * builds the model; directory nodes start with a placeholder child and are filled by
 * ServerFileNode.expand when the expansion listener fires or when selectFile walks down to a file.
 * Each ServerFileMutableTreeNode keeps an expanded flag, set and cleared by the expansion
 * listener, that refreshNode uses to reopen subtrees after a reload. The cell renderer picks icons
 * by file name and, while painting an expanded directory, schedules refreshNode when its child
 * count differs from the files on disk.
 */
package com.milatec.pf.reportcy.design.server;

import com.milatec.pf.reportcy.common.util.ExpandMutableTreeNode;
import com.milatec.pf.reportcy.design.DesignerFrame;
import com.milatec.pf.reportcy.design.core.DesignerContext;
import com.milatec.pf.reportcy.design.gui2.core.DesignUtils;
import com.fr.base.core.ComparatorUtils;
import com.fr.base.core.GUICoreUtils;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.util.Stack;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

      public class WebServerTree extends JTree {
    /**
     * Directory the model was built from; null until the first non-null setRootFile, and the point
     * where expendCurrentFile stops walking up parent directories.
     */
    private File rootFile = null;

    public WebServerTree(File rootFile) {
      putClientProperty("JTree.lineStyle", "Angled");
      // The renderer and mouse listener are field initializers declared further down, but they run
      // before this constructor body, so both are already set here.
      setCellRenderer(this.webTreeCellRenderer);
      // At most one node can be selected.
      getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
      addTreeExpansionListener(new DirExpansionListener());
      addMouseListener(this.mouseFileTreeListener);
      setRootVisible(true);
      setShowsRootHandles(true);
      setEditable(false);
      setRootFile(rootFile);
    }

    public void setRootFile(File rootFile)
    {
      if (rootFile == null) {
         return;
      }
      // Passing the current root again returns early, so the model is not rebuilt and the user's
      // expansion and selection survive.
      if (ComparatorUtils.equals(this.rootFile, rootFile)) {
        return;
      }
      this.rootFile = rootFile;
      ServerFileMutableTreeNode rootTreeNode = new ServerFileMutableTreeNode(new ServerRootFileNode(this.rootFile));

      File webinfFile = null;
      // A root such as /app/WEB-INF is itself used as the branch, while /app gets the child
      // /app/WEB-INF.
      if (this.rootFile.toString().endsWith("WEB-INF"))
        webinfFile = this.rootFile;
      else {
        webinfFile = new File(this.rootFile, "WEB-INF");
      }
      // Returns null and adds nothing when the WEB-INF directory does not exist, leaving the root
      // with no children.
      ServerFileMutableTreeNode webinfTreeNode = addSubRootFile(rootTreeNode, webinfFile);

      DefaultTreeModel m_model = new DefaultTreeModel(rootTreeNode);
      setModel(m_model);

      // The expansion is queued on the event dispatch thread after the new model is installed;
      // expanding fires DirExpansionListener, which loads the WEB-INF children.
      SwingUtilities.invokeLater(new Runnable()
      {
        public void run() {
          WebServerTree.this.expandPath(GUICoreUtils.getTreePath(webinfTreeNode));
        }
      });
    }

    public void refreshNode(final ServerFileMutableTreeNode parentNode)
    {
      // The renderer calls this while painting, so the model change is deferred until the current
      // paint pass has finished.
      SwingUtilities.invokeLater(new Runnable()
      {
        public void run() {
          // Puts the same Boolean.TRUE marker at the front that addSubRootFile gives a directory
          // before its children are loaded, then lets expand rebuild the children.
          parentNode.insert(new ServerFileMutableTreeNode(Boolean.TRUE), 0);

          Object userObj = parentNode.getUserObject();
          if ((userObj instanceof ServerFileNode)) {
            ((ServerFileNode)userObj).expand(parentNode);
          }
          ((DefaultTreeModel)WebServerTree.this.getModel()).reload(parentNode);

          WebServerTree.this.expandTreeNodeChilds(parentNode);
          WebServerTree.this.revalidate();
        }
      });
    }

    /**
     * Recursively reopens every child whose expanded flag is set, so a reload does not collapse
     * subtrees the user had open; every child must be an ExpandMutableTreeNode or the cast fails.
     */
    private void expandTreeNodeChilds(ExpandMutableTreeNode parentNode)
    {
      int childCount = parentNode.getChildCount();
      for (int i = 0; i < childCount; i++) {
        ExpandMutableTreeNode tempNode = (ExpandMutableTreeNode)parentNode.getChildAt(i);
        if (tempNode.isExpanded()) {
          expandPath(GUICoreUtils.getTreePath(tempNode));

          // Only descends into children that were open, since a collapsed child's own flags are
          // not shown anyway.
          expandTreeNodeChilds(tempNode);
        }
      }
    }

    private ServerFileMutableTreeNode addSubRootFile(ServerFileMutableTreeNode rootTreeNode, File subRootFile) {
      if ((subRootFile == null) || (!subRootFile.exists())) {
        return null;
      }

      ServerFileMutableTreeNode subTreeNode = new ServerFileMutableTreeNode(new ServerFileNode(subRootFile));
      if (subRootFile.isDirectory()) {
        // Marked expanded so expandTreeNodeChilds reopens this branch after any later reload of
        // the root.
        subTreeNode.setExpanded(true);
        // placeholder child so the directory shows an expand handle before it is loaded
        subTreeNode.add(new ServerFileMutableTreeNode(Boolean.TRUE));
      }
      rootTreeNode.add(subTreeNode);
      return subTreeNode;
    }

    public File getSelectedFile()
    {
      // Null when nothing is selected or the selected node does not carry a ServerFileNode.
      ServerFileNode fileNode = getServerFileNode(getTreeNode(getSelectionPath()));
      if (fileNode != null) {
        return fileNode.getFile();
      }
      return null;
    }

    public void selectFile(File selectedFile) {
      if (selectedFile == null) {
        return;
      }

      // Opens and selects the directory that holds the target (or the target itself when it is a
      // directory), leaving that directory as the current selection.
      expendCurrentFile(selectedFile);

      File currentSelectedFile = getSelectedFile();
      // Continues only when the selected directory is the target's parent; for a directory target,
      // or when the walk stopped early, the method ends with whatever expendCurrentFile selected.
      if ((currentSelectedFile == null) || (!currentSelectedFile.equals(selectedFile.getParentFile())))
      {
        return;
      }

      ServerFileMutableTreeNode treeNode = getTreeNode(getSelectionPath());
      int childCount = treeNode.getChildCount();
      // For /x/WEB-INF/reports/a.cpt the selection is now reports, and its loaded children are
      // scanned for a.cpt, which then becomes the selected node.
      for (int i = 0; i < childCount; i++) {
        Object userObject = ((ServerFileMutableTreeNode)treeNode.getChildAt(i)).getUserObject();
        if (!(userObject instanceof ServerFileNode))
          continue;
        if (selectedFile.equals(((ServerFileNode)userObject).getFile())) {
          setSelectionPath(new TreePath(((DefaultTreeModel)getModel()).getPathToRoot(treeNode.getChildAt(i))));

          return;
        }
      }
    }

    private void expendCurrentFile(File currentFile) {
      if (currentFile.isFile()) {
        currentFile = currentFile.getParentFile();
      }
      // Ancestors are pushed from the innermost outwards and popped from the outermost inwards, so
      // the tree is opened top-down.
      Stack fileStack = new Stack();
      fileStack.push(currentFile);

      if (!ComparatorUtils.equals(currentFile, this.rootFile)) {
        // Stops at the tree's root file, which is pushed last, or at the filesystem root when the
        // file lies outside it; for root /x/WEB-INF and /x/WEB-INF/reports/a.cpt the stack becomes
        // reports then WEB-INF.
        while (true) {
          File tempFile = currentFile.getParentFile();
          if (tempFile == null)
          {
            break;
          }
          if (ComparatorUtils.equals(tempFile, this.rootFile)) {
            fileStack.push(tempFile);
            break;
          }
          fileStack.push(tempFile);

          currentFile = tempFile;
        }
      }

      ServerFileMutableTreeNode tempNode = (ServerFileMutableTreeNode)getModel().getRoot();
      while (!fileStack.isEmpty()) {
        // A null node means the previous file had no matching child node, so the rest of the path
        // is abandoned.
        if (tempNode == null)
          break;
        File tempFile = (File)fileStack.pop();
        tempNode = expendFileTreeNodes(tempFile, tempNode);
      }

      TreePath selectedTreePath = getSelectionPath();
      if (selectedTreePath != null)
        scrollPathToVisible(selectedTreePath);
    }

    /**
     * Finds the child of parentNode holding exactly this file, loads its children, reopens and
     * selects it, and returns it as the parent for the next level; returns null when no child
     * matches.
     */
    private ServerFileMutableTreeNode expendFileTreeNodes(File file, ServerFileMutableTreeNode parentNode)
    {
      int num = parentNode.getChildCount();
      for (int i = 0; i < num; i++) {
        ServerFileMutableTreeNode tempMutableTreeNode = (ServerFileMutableTreeNode)parentNode.getChildAt(i);
        Object userObject = tempMutableTreeNode.getUserObject();
        if (!(userObject instanceof ServerFileNode)) {
          continue;
        }
        ServerFileNode serverFileNode = (ServerFileNode)userObject;
        if (serverFileNode.getFile().equals(file)) {
          serverFileNode.expand(tempMutableTreeNode);

          ((DefaultTreeModel)getModel()).reload(tempMutableTreeNode);
          TreeNode[] treeNodes = ((DefaultTreeModel)getModel()).getPathToRoot(tempMutableTreeNode);
          TreePath path = new TreePath(treeNodes);
          expandPath(path);
          setSelectionPath(path);
          return tempMutableTreeNode;
        }
      }
      return null;
    }

    /**
     * Every node in this model is expected to be a ServerFileMutableTreeNode; any other node in
     * the path would fail the cast.
     */
    ServerFileMutableTreeNode getTreeNode(TreePath path)
    {
      if (path == null) {
        return null;
      }
      return (ServerFileMutableTreeNode)path.getLastPathComponent();
    }

    private ServerFileNode getServerFileNode(ServerFileMutableTreeNode node) {
      if (node == null) {
        return null;
      }
      Object userObj = node.getUserObject();

      if ((userObj instanceof ServerFileNode)) {
        return (ServerFileNode)userObj;
      }
      return null;
    }

    private class DirExpansionListener implements TreeExpansionListener
    {
      public void treeExpanded(TreeExpansionEvent event)
      {
        ServerFileMutableTreeNode tmpTreeNode = WebServerTree.this.getTreeNode(event.getPath());
        ServerFileNode fileNode = WebServerTree.this.getServerFileNode(tmpTreeNode);
        // expand is called on every expansion, and the model is reloaded only when it reports
        // true.
        if ((fileNode != null) && 
             (fileNode.expand(tmpTreeNode))) {
          ((DefaultTreeModel)WebServerTree.this.getModel()).reload(tmpTreeNode);
        }

        // Records that the user opened this node so refreshNode can reopen it after a reload.
        tmpTreeNode.setExpanded(true);
      }

      public void treeCollapsed(TreeExpansionEvent event)
      {
        ServerFileMutableTreeNode tmpTreeNode = WebServerTree.this.getTreeNode(event.getPath());
        // Clearing the flag keeps expandTreeNodeChilds from reopening a branch the user closed.
        tmpTreeNode.setExpanded(false);
      }
    }

    private MouseListener mouseFileTreeListener = new MouseAdapter()
    {
      public void mousePressed(MouseEvent evt)
      {
        Object obj = evt.getSource();

        if (!(obj instanceof WebServerTree)) {
          return;
        }
        WebServerTree webServerTree = (WebServerTree)obj;

        // Uses the clicked point rather than the current selection, so a click beside the rows is
        // ignored.
        TreePath selectedPath = WebServerTree.this.getPathForLocation(evt.getX(), evt.getY());
        if (selectedPath == null) {
          return;
        }
        ServerFileMutableTreeNode serverFileTreeNode = (ServerFileMutableTreeNode)selectedPath.getLastPathComponent();

        // Only a double-click with a button other than the right one opens a report.
        if (evt.getButton() != MouseEvent.BUTTON3) {
          if (evt.getClickCount() == 2)
          {
            Object userObj = serverFileTreeNode.getUserObject();

            if ((userObj instanceof ServerFileNode)) {
              ServerFileNode serverFileNode = (ServerFileNode)userObj;
              File file = serverFileNode.getFile();

              // Lower-casing makes the extension test case-insensitive, so Sales.CPT opens as
              // well.
              String fileName = file.getName().toLowerCase();
              if ((fileName.endsWith(".fpt")) || (fileName.endsWith(".cpt")))
              {
                DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
                // No designer frame means there is nowhere to open the report, so the click does
                // nothing.
                if (designerFrame == null) {
                  return;
                }
                designerFrame.openReport(file);
              }
            }
          }
        }
      }
    };

    private DefaultTreeCellRenderer webTreeCellRenderer = new DefaultTreeCellRenderer()
    {
      public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus)
      {
        // The default renderer sets the text and the folder or leaf icon first; the branches below
        // only replace the icon.
        super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);

        DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode)value;

        Object userObj = treeNode.getUserObject();
        if ((userObj instanceof ServerRootFileNode)) {
          setIcon(DesignUtils.getIcon("/images/file/server.png"));
        }
        else if ((userObj instanceof ServerFileNode)) {
          ServerFileNode serverFileNode = (ServerFileNode)userObj;
          File file = serverFileNode.getFile();
          String fileName = file.getName();
          // These two exact names are checked before lower-casing, so Config.xml gets the generic
          // xml icon instead.
          if (fileName.equals("datasource.xml"))
            setIcon(DesignUtils.getIcon("/images/file/datasource.png"));
          else if (fileName.equals("config.xml"))
            setIcon(DesignUtils.getIcon("/images/file/attribute.png"));
          else {
            // Files matching none of the extensions keep the default icon chosen by the
            // superclass.
            fileName = fileName.toLowerCase();
            if ((fileName.endsWith(".jar")) || (fileName.endsWith(".jar")))
              setIcon(DesignUtils.getIcon("/images/file/jar.png"));
            else if ((fileName.endsWith(".fpt")) || (fileName.endsWith(".cpt")))
              setIcon(DesignUtils.getIcon("/images/logo.gif"));
            else if (fileName.endsWith(".java"))
              setIcon(DesignUtils.getIcon("/images/file/java.png"));
            else if (fileName.endsWith(".class"))
              setIcon(DesignUtils.getIcon("/images/file/class.png"));
            else if (fileName.endsWith(".xml")) {
              setIcon(DesignUtils.getIcon("/images/file/xml.png"));
            }
          }
          // Compares an expanded directory's child nodes with its current listing to notice files
          // added or removed on disk.
          if ((file.isDirectory()) && ((treeNode instanceof ServerFileMutableTreeNode))) {
            ServerFileMutableTreeNode serverFileMutableTreeNode = (ServerFileMutableTreeNode)treeNode;
            if (serverFileNode.isExpended()) {
              int nodeNumber = treeNode.getChildCount();
              File[] childFiles = file.listFiles();
              // A null listing is treated as matching, so no refresh is scheduled.
              int fileNumber = childFiles == null ? nodeNumber : childFiles.length;
              // For example a node showing 3 children while the directory lists 4 files gets
              // refreshNode, which rebuilds it on the event thread.
              if (nodeNumber != fileNumber)
                if (nodeNumber == 1) {
                  if ((treeNode.getUserObject() instanceof ServerFileNode))
                    ((WebServerTree)tree).refreshNode(serverFileMutableTreeNode);
                }
                else
                  ((WebServerTree)tree).refreshNode(serverFileMutableTreeNode);
            }
          }
        }
        // DefaultTreeCellRenderer is itself the label that JTree paints for the cell.
        return this;
      }
    };
  }
