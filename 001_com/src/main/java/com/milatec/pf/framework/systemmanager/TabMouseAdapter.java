/*
 * Handles mouse clicks on a tabbed pane of internal frames. A double-click on a tab closes the
 * current page. A right-click opens a popup that closes the current page, the other pages or all
 * pages. Any other click records the selected page's module id, and closes that page when the
 * click lands in the icon area just right of the title text.
 */
package com.milatec.pf.framework.systemmanager;

import com.milatec.pf.util.Global;
import com.milatec.pf.util.Resource;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

	 class TabMouseAdapter extends MouseAdapter {
		/**
		 * Every action goes through this pane. Its selection decides which page the close calls
		 * act on.
		 */
		final FFrameTabbedPane tabbedPane;

		TabMouseAdapter(FFrameTabbedPane tabbedPane) {
			this.tabbedPane = tabbedPane;
		}
		public void mouseClicked(final MouseEvent e) {
             if(e.getClickCount()==2){
                 // tabForCoordinate gives -1 when the point is not over a tab, so a double-click
                 // on empty strip space does nothing.
                 int i = tabbedPane.getUI().tabForCoordinate(tabbedPane, e.getX(), e.getY());
                 if (i!=-1) {
                     tabbedPane.throwFPanelClose();
                     tabbedPane.closeFMenu();
                 }
             }else if(e.getModifiers() == MouseEvent.BUTTON3_MASK){
            
                 JPopupMenu pop = new JPopupMenu ();
                 JMenuItem closeCur = new JMenuItem ("关闭当前页");
                 JMenuItem closeOther = new JMenuItem ("关闭其他页");
                 JMenuItem closeAll = new JMenuItem ("关闭所有页");
                 // Three items of 23 pixels each, so the popup is shown 69 pixels above the click
                 // point and opens upward.
                 int MenuItemHeight = 23;
                 // The index and count are captured when the menu opens; closeOther keeps the tab
                 // selected at that moment.
                 final int index = tabbedPane.getSelectedIndex();
                 final int tabcount = tabbedPane.getTabCount();
                 
                 pop.add(closeCur);
                 pop.add(closeOther);
                 pop.add(closeAll);
                 //页签少于两个时，关闭其它页与关闭所有页无效
                 if(tabcount == 1)
                 {
	              	closeOther.setEnabled(false);
	              	closeAll.setEnabled(false);
                 }
                 else{
                	closeOther.setEnabled(true);
                	closeAll.setEnabled(true);
                 }

                 
                 pop.show(e.getComponent(), e.getX(), e.getY()-(MenuItemHeight*3));
                 
                 closeCur.addActionListener(new ActionListener(){
         			public void actionPerformed(ActionEvent e) {
         				// Each close action runs only if isExitPage returns true, and does nothing
         				// otherwise.
         				if(tabbedPane.isExitPage()){
         					tabbedPane.doExit();
         					tabbedPane.throwFPanelClose();
         					
         					tabbedPane.closeFMenu();
         				}	
         			}
         	    });
                 
                 closeAll.addActionListener(new ActionListener(){
         			public void actionPerformed(ActionEvent e) {
         				if(tabbedPane.isExitPage()){
         					tabbedPane.doExit();
         					tabbedPane.throwFPanelCloseforCloseAll();
         					
         					tabbedPane.removeAll();
         					
         					// With no tabs left, the parent frame's content is replaced by the
         					// main frame's background label and repainted.
         					tabbedPane.parentFrame.removeAll();
         					tabbedPane.parentFrame.add(((FMainFrame)(Global.mainFrame)).getLblBG());
         					tabbedPane.parentFrame.setOpaque(true);
         					tabbedPane.parentFrame.repaint();
         				}
         			}
         	     });	
                 
                 closeOther.addActionListener(new ActionListener(){
          			public void actionPerformed(ActionEvent e) {
          				if(tabcount>1){
          					// Title and component are read before removeAll so the kept page can
          					// be re-added with the close icon and tooltip.
          					String title = tabbedPane.getTitleAt(index);
          					Component comp = tabbedPane.getComponentAt(index);
          					if(tabbedPane.isExitPage())
          					{
          						tabbedPane.doExit(); 
          						tabbedPane.throwFPanelCloseforCloseOther();
          						
          						tabbedPane.removeAll();
          						tabbedPane.addTab(title,Resource.getImage("close.gif"), comp,"双击关闭页面");
          					}
          				}
          			}
          	 });
                
                }else{
					int index = tabbedPane.getSelectedIndex();
					FInternalFramePane selected = (FInternalFramePane)tabbedPane.getSelectedComponent();
					Global.clientContext.setAttribute("module_id", selected.getModule_id()) ;
					int IconWidth = 24;
					Rectangle tabRect = tabbedPane.getBoundsAt(index);
							
				    double startX = tabRect.getX();
					
					double width = tabRect.getWidth();
							
					int len = tabbedPane.computeStrLen(tabbedPane.getTitleAt(index));
							   	 
					// The title and 24-pixel icon are centred in the tab, and the icon follows the
					// text: startX 100, width 120, len 60 gives startX1 = 100 + 18 + 60 = 178 and
					// startX2 = 202.
					double startX1 =startX + (width - len - 24)/2 + len ;
					double startX2 = startX1 + IconWidth;
					//点击在关闭图标区域内时关闭当前页
					if(e.getPoint().getX() > startX1 && e.getPoint().getX() < startX2)
					{
						tabbedPane.throwFPanelClose();
						tabbedPane.closeFMenu();
					}
			    }    
		}
	}
