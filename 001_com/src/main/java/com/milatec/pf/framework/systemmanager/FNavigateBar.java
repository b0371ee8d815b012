/*
 * Builds a vertical accordion of navigation groups from flat menu rows and keeps at most one group
 * open. constructNavigate turns the rows into FNavItem entries numbered from 1, then opens the
 * first entry through resetNavBar. resetNavBar rebuilds the whole panel, while resetNavBarChange
 * swaps only the old and new selection. Both record the selection in oldNav and call
 * adaptingHeight, which sizes the bar from the item count and the open item's height.
 */
package com.milatec.pf.framework.systemmanager;

import com.milatec.pf.control.IResetNavBar;
import com.milatec.pf.framework.systemmanager.sysmenu.ui.UISysMenuOperation;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JPanel;

import mappingfiles.sysdb.SysNavigate;

public class FNavigateBar extends JPanel implements IResetNavBar {

    private static final long serialVersionUID = 1L;

    /**
     * Items in display order; the position here matches the 1-based index each item was given.
     */
    Vector itemList = new Vector();

    FNavItem oldNav = null;
    
    int index = 0;
    
    /**
     * 构造函数
     * @param navigateList List
     * @param refreshPageAction IRefreshPage
     */
    public FNavigateBar(List navigateList, IRefreshPage refreshPageAction) {
           
        setLayout(new GridBagLayout());
        constructNavigate(navigateList, refreshPageAction); 
        this.setBackground(new Color(0xca, 0xe0, 0xf8));
        // Overrides the size that resetNavBar just set; the height stays at the current height
        // until adaptingHeight runs again, for example when the container resizes.
        this.setPreferredSize(new Dimension(22, this.getHeight()));
  
    }
    
    UISysMenuOperation smop = new UISysMenuOperation();

    private void constructNavigate(List navigateList, IRefreshPage refreshPageAction) {
        // 首先清空组件
        clearItemList();
        if (navigateList == null || navigateList.size() <= 0)
            return;
        SysNavigate navi = null;
        SysNavigate navi2 = null;
        CustomSysNavigate csNavi = new CustomSysNavigate();
        Iterator iter = navigateList.iterator();
        while (iter.hasNext()) {
            Map element = (Map) iter.next();
            // level_num must parse as an integer, or NumberFormatException stops the build; rows
            // without menu_code are skipped.
            if (Integer.parseInt((String)element.get("level_num")) == 1 && element.get("menu_code") != null) {
                // A new header closes the previous group, which becomes an item only if it has a
                // header and at least one child.
                if (csNavi.getSubNaviItems() != null && csNavi.getSubNaviItems().size() != 0
                        && null != csNavi.getSysNavi()) {
                    FNavItem item = new FNavItem(this, csNavi, this, refreshPageAction);
                    itemList.add(item);
                    index++;
                    item.setIndex(index);
                }
                // The first header reuses the initial holder, so child rows seen before any header
                // join the first group.
                if (null != csNavi.getSysNavi()) {
                    csNavi = new CustomSysNavigate();
                }
                navi = new SysNavigate();
                navi.setMENU_ID((String)element.get("menu_id"));
                navi.setNAVIGATE_NAME((String)element.get("menu_name"));
                csNavi.setSysNavi(navi);
            }
            if (Integer.parseInt((String)element.get("level_num")) != 1 && element.get("menu_code") != null) {
                navi2 = new SysNavigate();
                navi2.setMENU_ID((String)element.get("menu_id"));
                navi2.setNAVIGATE_NAME((String)element.get("menu_name"));
                navi2.setPARENT_NAVIGATE_ID((String)element.get("parent_id"));              
                csNavi.getSubNaviItems().add(navi2);
            }
        }
        // Closes the last group; this check looks only at children.
        if (csNavi.getSubNaviItems() != null && csNavi.getSubNaviItems().size() != 0) {
            FNavItem item = new FNavItem(this, csNavi, this, refreshPageAction);
            itemList.add(item);
            index++;
            item.setIndex(index);
        }
        if (itemList.size() > 0) {
            resetNavBar((FNavItem) itemList.toArray()[0]);
        }
    }

    private void clearItemList() {
        itemList.clear();
        this.removeAll();
    }

    /**
     * Swaps the selection without a rebuild: the old item gets the normal skin and collapses at
     * its index, and the new one gets the highlighted skin and expands.
     */
    public void resetNavBarChange(Object item) {
        if (null != oldNav) {
           oldNav.getMenuButton().setSkinImage("/images/tree_bar.png");
           remove(oldNav);
           oldNav.shrink(this, oldNav.getIndex());
        }

        if (null != item) {
           oldNav = (FNavItem) item;
           oldNav.getMenuButton().setSkinImage("/images/tree_bar2.png");
           remove( (FNavItem) item);
           oldNav.expand(this, oldNav.getIndex());
           
        }
        adaptingHeight();
        revalidate();    
    }

    /**
     * 重置导航条
     * @param item FNavItem
     */
    public void resetNavBar(Object item) {
        this.removeAll();
        if (null != oldNav)
            oldNav.getMenuButton().setSkinImage("/images/tree_bar.png");
        if (null != item) {
            oldNav = (FNavItem) item;
            oldNav.getMenuButton().setSkinImage("/images/tree_bar2.png");
            
        }
        boolean nullisexpanded = false;
        Iterator it = itemList.iterator();
        int index = 0;
        while (it.hasNext()) {
            index++;
            Object itemList1=  it.next();
            // With three items, resetting to closed item 2 shrinks items 1 and 3 and expands item
            // 2. Resetting to item 2 while it reports isExpand() shrinks items 1 and 2 and gives
            // item 3 the blank view, so a filler takes the space.
            if ((itemList1 == item) && !oldNav.isExpand()) {
                ((FNavItem) itemList1).expand(this, index);
                nullisexpanded = true;
            }else {
                if(itemList.size() == index  && (item == null || (itemList1 != item && !nullisexpanded) || (itemList1 == item && oldNav.isExpand())) ) {
                ((FNavItem) itemList1).expandBlankView(this, index);
                }else {
                    ((FNavItem) itemList1).shrink(this, index);
                }
            }
        }
        adaptingHeight();
        revalidate();
        repaint();
    }

    public void resetItemColor() {
        revalidate();
    }

    /**
     * 动态获取导航组件高度
     */
    public void adaptingHeight(){
        int height = 0;
        if(index != 0){
            //注：此处的26是大button的高度
            height = ((index-1)*26 )+oldNav.calculateAdaptingHeight();
        }
        
        if(this.getParent() != null){
            int ph = this.getParent().getHeight();
            height = ph > height ? height : ph;
        }
        this.setPreferredSize(new Dimension(40, height));
    }

    public Vector getItemlist() {
        return itemList;
    }
}
