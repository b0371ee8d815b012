/*
 * Builds one collapsible section of a navigation bar. A clickable header, an ImagePanel holding an
 * FLabel, sits at row 0 of the section's own GridBagLayout. Below it goes either a scrollable menu
 * tree of sub-items or an empty scroll view. The owning IResetNavBar decides which section is
 * open: pressing a collapsed header calls its resetNavBarChange, and it places each section into
 * its grid with shrink, expand or expandBlankView at a row index. Pressing a header or clicking a
 * tree entry opens a module through FFrame.moduleItemActionPerformed with the menu id.
 */
package com.milatec.pf.framework.systemmanager;

import com.milatec.pf.control.FLabel;
import com.milatec.pf.control.FTree;
import com.milatec.pf.control.IResetNavBar;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.Resource;
import com.milatec.pf.util.XMLData;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.border.Border;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreePath;

import mappingfiles.sysdb.SysNavigate;

public class FNavItem extends JPanel {

	public static final long serialVersionUID = -1;

    // Top row menu buttons;
    ImagePanel menuButton = new ImagePanel();

    /**
     * True only after expand; shrink and expandBlankView clear it, and header presses ask the
     * container to switch only while it is false.
     */
    private boolean expand = false;

    /**
     * Receives resetNavBarChange(this) when a collapsed header is pressed.
     */
    private IResetNavBar container = null;

    private FMenuItemPanel menuItemPanel = null;

    static final Color background = SystemColor.menu;

    Border border = null;

    JButton btn = null;

    /**
     * Body shown under the header when expanded; it wraps menuItemPanel.
     */
    JScrollPane menuItemView;

    /**
     * Empty body that expandBlankView shows in place of the menu view.
     */
    JScrollPane blankView = null;

    String strCurrNavBtn = null;

    private FLabel label = new FLabel();

    /**
     * Set by FMenuItemPanel only when the navigation entry has sub-items; otherwise it stays null.
     */
    private FTree menuTree = null;
    
    private int index = 0;

    public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	/**
	 * The header is built from the entry's name and menu id, and building the menu panel fills
	 * menuTree as a side effect. Both bodies are created here, but neither is added to this panel
	 * until expand or expandBlankView runs.
	 */
	public FNavItem(FNavigateBar parentBar, CustomSysNavigate navi, IResetNavBar container, IRefreshPage refreshPageAction) {

        this.container = container;

        // Control menu button location;
        GridBagLayout gridBaglayout = new GridBagLayout();
        this.setLayout(gridBaglayout);

        if (Global.loginmode == 0) {
            constructMenuButton(navi.getSysNavi().getNAVIGATE_NAME(), navi.getSysNavi().getMENU_ID());
        } else {
            constructMenuButton(navi.getSysNavi().getNAVIGATE_NAME(), navi.getSysNavi().getMENU_ID());
        }
        menuItemPanel = new FMenuItemPanel(this, parentBar, navi, refreshPageAction);

        menuItemView = new JScrollPane(menuItemPanel);
        menuItemView.setBorder(null);

        JPanel blankPanel = new JPanel();

        blankView = new JScrollPane(blankPanel);
        blankView.setBorder(null);
    }

    private void constructMenuButton(String name, String code) {

        menuButton.setSkinImage("/images/tree_bar.png");
        // The menu id is stored as the component name so mousePressed can read it back from the
        // event source.
        menuButton.setName(code);
        label.setText(name);
        menuButton.add(label);

        setMenuButtonStyle();

        menuButton.addMouseListener(new MouseAdapter() {
            public void mouseExited(MouseEvent e) {
                menuButton.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            }

            public void mouseEntered(MouseEvent e) {

                menuButton.setCursor(new Cursor(Cursor.HAND_CURSOR));

            }

            public void mouseClicked(MouseEvent e) {

            }

            public void mouseReleased(MouseEvent e) {
            }

            // On press the module for the header's menu id opens first; the section then asks the
            // container to expand it if it is collapsed.
            public void mousePressed(MouseEvent e) {
            	String menu_code = e.getComponent().getName();
				if (null != menu_code) {
					((FFrame) Global.mainFrame).moduleItemActionPerformed(menu_code, "");
				}
                menuButton_actionPerformed(e);
            }
        });

        // The header always occupies row 0 and stretches horizontally; bodies go to row 1.
        GridBagConstraints constraints = new GridBagConstraints();

        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.gridwidth = 1;
        constraints.gridheight = 1;
        constraints.weightx = 100.0;
        constraints.weighty = 0;
        constraints.fill = GridBagConstraints.HORIZONTAL;

        this.add(menuButton, constraints);

    }

    final void menuButton_actionPerformed(MouseEvent e) {
        if (!expand) {
            container.resetNavBarChange(this);
        }
    }

    /**
     * Hides both bodies and adds this section to the given container at row index, with no
     * vertical weight and a 3-pixel top inset. Adding a component that already has that parent
     * removes it first, so a repeat call just replaces its constraints.
     */
    public void shrink(Container container, int index) {
        setExpand(false);

        blankView.setVisible(false);
        menuItemView.setVisible(false);

        GridBagConstraints constraints2 = new GridBagConstraints();

        constraints2.gridx = 0;
        constraints2.gridy = index;
        constraints2.gridwidth = 1;
        constraints2.gridheight = 1;

        constraints2.weightx = 100.0;

        constraints2.fill = GridBagConstraints.HORIZONTAL;
        constraints2.weighty = 0.0;
        constraints2.insets = new Insets(3, 0, 0, 0);

        container.add(this, constraints2);

    }

    /**
     * Puts the menu view at row 1 of this section, then places the section at row index of the
     * container with weight 100 in both directions so it takes the free height. The blank view is
     * hidden so only one body shows.
     */
    public void expand(Container container, int index) {

        setExpand(true);

        blankView.setVisible(false);
        GridBagConstraints constraints = new GridBagConstraints();

        constraints.gridx = 0;
        constraints.gridy = 1;
        constraints.gridwidth = 1;
        constraints.gridheight = 1;

        constraints.weightx = 100.0;

        constraints.fill = GridBagConstraints.BOTH;
        constraints.weighty = 100.0;
        this.add(menuItemView, constraints);
        menuItemView.setVisible(true);

        GridBagConstraints constraints2 = new GridBagConstraints();

        constraints2.gridx = 0;
        constraints2.gridy = index;
        constraints2.gridwidth = 1;
        constraints2.gridheight = 1;

        constraints2.weightx = 100.0;

        constraints2.fill = GridBagConstraints.BOTH;
        constraints2.weighty = 100.0;
        constraints2.insets = new Insets(2, 0, 0, 0);

        container.add(this, constraints2);

    }

    /**
     * Like expand, but shows the empty body and leaves expand false, so a later header press still
     * triggers a container change.
     */
    public void expandBlankView(Container container, int index) {

        setExpand(false);
        menuItemView.setVisible(false);

        GridBagConstraints constraints = new GridBagConstraints();

        constraints.gridx = 0;
        constraints.gridy = 1;
        constraints.gridwidth = 1;
        constraints.gridheight = 1;

        constraints.weightx = 100.0;

        constraints.fill = GridBagConstraints.BOTH;
        constraints.weighty = 100.0;
        this.add(blankView, constraints);
        blankView.setVisible(true);

        GridBagConstraints constraints2 = new GridBagConstraints();

        constraints2.gridx = 0;
        constraints2.gridy = index;
        constraints2.gridwidth = 1;
        constraints2.gridheight = 1;

        constraints2.weightx = 100.0;

        constraints2.fill = GridBagConstraints.BOTH;
        constraints2.weighty = 100.0;
        constraints2.insets = new Insets(2, 0, 0, 0);

        container.add(this, constraints2);

    }

    /**
     * Expanded rows get weighty 100 and fill both ways, collapsed ones weighty 1 and fill
     * horizontally. With one expanded and three collapsed rows, the expanded one receives 100/103
     * of the extra height.
     */
    public static GridBagConstraints createConstraints(int index, boolean expand) {

        GridBagConstraints constraints = new GridBagConstraints();

        constraints.gridx = 0;
        constraints.gridy = index;
        constraints.gridwidth = 1;
        constraints.gridheight = 1;

        constraints.weightx = 100.0;
        if (expand) {
            constraints.fill = GridBagConstraints.BOTH;
            constraints.weighty = 100.0;
        } else {
            constraints.fill = GridBagConstraints.HORIZONTAL;
            constraints.weighty = 1.0;
        }

        return constraints;
    }

    /**
     * Body content for a section: builds an FTree from the entry's sub-items and stores it into
     * the owning FNavItem's menuTree field.
     */
    static class FMenuItemPanel extends JPanel {

        public static final long serialVersionUID = -1;

        private final FNavItem navItem;

        public FMenuItemPanel(FNavItem navItem, FNavigateBar parentBar,  CustomSysNavigate navi, IRefreshPage refreshPageAction) {

            this.navItem = navItem;

            this.setLayout(new GridBagLayout());

            int index = 1;

            // With no sub-items no tree is built: menuTree stays null and this panel has no
            // children, so calculateAdaptingHeight gives the header height plus 30 when expanded.
            if (navi.getSubNaviItems() != null) {

                List treeData = new ArrayList();
                XMLData nodeData = null;
                // Each sub-item becomes a map with chr_id, chr_name and parent_id, and separators
                // are dropped. When Global.loginmode is not 0 the iterator is only advanced, so
                // the tree gets no data.
                for (Iterator it = navi.getSubNaviItems().iterator(); it.hasNext();) {
                    if (Global.loginmode == 0) {
                        SysNavigate menuItem = (SysNavigate) it.next();
                        // skip separators
                        if ("separator".equals(menuItem.getNAVIGATE_NAME()))
                            continue;
                        nodeData = new XMLData();
                        nodeData.put("chr_id", menuItem.getMENU_ID());
                        nodeData.put("chr_name", menuItem.getNAVIGATE_NAME());
                        nodeData.put("parent_id", menuItem.getPARENT_NAVIGATE_ID());
                        treeData.add(nodeData);
                    } else {
                        it.next();
                    }

                }

                navItem.menuTree = new FTree();

                navItem.menuTree.setCellRenderer(new TreeCellRenderer(navItem));
                navItem.menuTree.setRoot(navi.getSysNavi().getNAVIGATE_NAME());
                // The root carries the section name but is hidden, so the sub-items show as
                // top-level rows; the root is expanded at once through expendedNode.
                navItem.menuTree.setRootVisible(false);
                navItem.menuTree.setData(treeData);
                navItem.menuTree.expendedNode(navItem.menuTree.getRoot());
                navItem.menuTree.addMouseListener(new MouseListener() {
					public void mouseClicked(MouseEvent e) {
						FTree menuTree = (FTree)e.getComponent();
						// A single click with selected data opens the module for its chr_id; a
						// click that leaves nothing selected returns early.
						if(e.getClickCount() ==1){
							if(menuTree.getSelectedData()==null){
								return ;
							}
							((FFrame) Global.mainFrame).moduleItemActionPerformed(menuTree.getSelectedData().get("chr_id").toString(), "");
						}
					}

					public void mouseEntered(MouseEvent e) {
					}

					public void mouseExited(MouseEvent e) {
					}

					public void mousePressed(MouseEvent e) {
					}

					public void mouseReleased(MouseEvent e) {
					}
                });
                GridBagConstraints constraints = new GridBagConstraints();

                constraints.gridx = 0;
                constraints.gridy = index;
                constraints.gridwidth = 1;
                constraints.gridheight = 1;

                constraints.weightx = 100.0;
                constraints.fill = GridBagConstraints.BOTH;
                constraints.weighty = 100.0;
                constraints.insets = new Insets(0, 0, 3, 0);

                this.add(navItem.menuTree, constraints);

            }
        }

    }

    /**
     * Sets the node icons before delegating to the default renderer so each returned label uses
     * them. Leaf text is painted blue when the tree's isLeafSetColor is on. The tree passed in
     * must be an FTree or the cast fails.
     */
    static class TreeCellRenderer extends DefaultTreeCellRenderer {

        private static final long serialVersionUID = 1L;

        private final FNavItem navItem;

        public TreeCellRenderer(FNavItem navItem) {
            this.navItem = navItem;
        }

        public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row,
                boolean hasFocus) {
            super.setOpenIcon(Resource.getImage("father-node.gif"));
            super.setClosedIcon(Resource.getImage("father-node1.gif"));
            super.setLeafIcon(Resource.getImage("menu-son-node.png"));

            Component component = super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);

            FTree ftree = (FTree) tree;

            if (leaf && ftree.isLeafSetColor()) {
                component.setForeground(new Color(0, 0, 255));
            }


            return component;
        }
    }

    public ImagePanel getMenuButton() {
        return menuButton;
    }

    public void setMenuButton(ImagePanel menuButton) {
        this.menuButton = menuButton;
    }

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }

    /**
     * Collapsed, the section needs only the header height h. Expanded, it needs h plus the bottom
     * edge of the last tree row plus 40; h 30 with a last row at y 80 and height 20 gives 170.
     * With no tree, or no bounds for the last row, it falls back to h + 30.
     */
    public int calculateAdaptingHeight() {

        int h = (int) menuButton.getPreferredSize().getHeight();
        if (expand) {
            if (menuItemPanel.getComponentCount() == 0) {
                return h + 30;
            }
            // The tree is the menu panel's only child, so component 0 is it.
            JTree tree = (JTree) menuItemPanel.getComponent(0);
            int count = tree.getRowCount();
            TreePath treePath = tree.getPathForRow(count - 1);
            Rectangle rect = tree.getPathBounds(treePath);
            if (rect == null) {
                return h + 30;
            }
            return h + rect.y + rect.height + 40;

        } else {
            return h;
        }
    }

    /**
     * Reads optional look-and-feel keys: the icon is shown unless NavigateBar.showIcon is false,
     * and text defaults to black. NavigateBar.textAligment picks 0 centre, 1 left or 2 right, with
     * 5 and 4 pixel gaps. Any other value leaves the header's layout unchanged.
     */
    public void setMenuButtonStyle() {

        boolean isShow = false;
        Boolean showIcon = (Boolean) javax.swing.UIManager.get("NavigateBar.showIcon");
        int align = 0;
        Integer textAligment = (Integer) javax.swing.UIManager.get("NavigateBar.textAligment");
        Color textColor = (Color) javax.swing.UIManager.get("NavigateBar.textColor");
        if (showIcon == null) {
            isShow = true;
        } else {
            isShow = showIcon.booleanValue();
        }

        if (textAligment == null) {
            align = 0;
        } else {
            align = textAligment.intValue();
        }

        if (textColor == null) {
            textColor = new Color(0, 0, 0);
        }
        if (isShow) {
            label.setIcon(Resource.getImage("images/menu_icon_1.png"));
        }
        label.setForeground(textColor);
        if (align == 0) {

            menuButton.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 4));

        }
        if (align == 1) {

            menuButton.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 4));

        }
        if (align == 2) {

            menuButton.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 4));

        }

    }

	public FTree getMenuTree() {
		return menuTree;
	}

}
