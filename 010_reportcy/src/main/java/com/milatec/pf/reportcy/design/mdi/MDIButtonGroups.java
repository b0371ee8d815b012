/*
 * Manages the minimize, restore and close buttons that appear at the right end of a menu bar while
 * an internal frame is maximized. setMaximizedFrame adds or removes the three buttons, and
 * ajustButtonSize pins them as 16 by 16 squares at the right edge. A resize listener on the menu
 * bar repeats that placement. Neither the listener nor the button actions use this instance
 * directly: they look up the group registered for the menu bar in DesignerContext, and the
 * selected frame of the designer frame's desktop pane.
 */
package com.milatec.pf.reportcy.design.mdi;

import com.milatec.pf.reportcy.design.DesignerFrame;
import com.milatec.pf.reportcy.design.core.DesignerContext;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.io.Serializable;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JMenuBar;
import javax.swing.UIManager;

public class MDIButtonGroups implements Serializable {
    private JMenuBar jMenuBar;
    
    private JButton closeButton = null;
    
    private JButton resizeButton = null;
    
    private JButton iconifyButton = null;
    
    public MDIButtonGroups(JMenuBar jMenuBar) {
    	this.jMenuBar = jMenuBar;
    	
        // Acts only if DesignerContext holds an MDIButtonGroups for the resized menu bar;
        // otherwise resizing leaves the buttons where they were.
        jMenuBar.addComponentListener(new ComponentAdapter() {
        	
            public void componentResized(ComponentEvent evt) {
                Component  component = evt.getComponent();
                
                if (!(component instanceof JMenuBar)) {
                    return;
                }
                
                JMenuBar tmpMenuBar = (JMenuBar) component;
                
                Object value = DesignerContext.getValue(tmpMenuBar);
                
                if (value == null || !(value instanceof MDIButtonGroups)) {
                    return;
                }
                
                MDIButtonGroups mdiButtonGroups = (MDIButtonGroups) value;
                
                //主窗口组件大小变化时，ajust一下按钮的大小
                mdiButtonGroups.ajustButtonSize();
            }
        });
        
        // Each button takes its icon from the current look and feel and drops its border and
        // background, so it looks like a title-bar icon.
        closeButton = new JButton(UIManager.getIcon("InternalFrame.closeIcon"));
        closeButton.setOpaque(false);
        closeButton.setBorder(BorderFactory.createEmptyBorder());
        closeButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
                    
                    if (designerFrame == null) {
                        return;
                    }
                    //关闭当前Frame
                    JDesktopPane jDesktopPane = designerFrame.getDesktopPane();
                    
                    JInternalFrame selectedFrame = jDesktopPane.getSelectedFrame();
                    
                    // Selects the frame before closing it; a veto is only printed and the close
                    // still proceeds.
                    try {
                        if (selectedFrame != null) {
                            selectedFrame.setSelected(true);
                        }
                        
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (selectedFrame != null) {
                        try {
                        	//需要在第一个 Frame 被关闭时先记录下 Frame 的个数，因为一旦关闭了，就会影响getAllFrames(); 这个方法的返回结果的个数。
							int frames = selectedFrame.getDesktopPane().getAllFrames().length;

							selectedFrame.doDefaultCloseAction();
							
                            // The count taken before closing decides. With two frames open,
                            // closing one gives frames = 2, so the buttons stay for the remaining
                            // frame; only closing the last frame removes them. A frame whose close
                            // action leaves it open keeps them too, and any exception here is
                            // dropped.
                            if (selectedFrame.isClosed() && frames <= 1) {
                                removeFrameButtons();
                            }
                        } catch (Exception ex) {

                        }
                    }
                }
            });
        
        // Restore un-maximizes every frame, not just the selected one, then reactivates the
        // selected frame so it stays in front.
        resizeButton = new JButton(UIManager.getIcon("InternalFrame.maximizeIcon"));
        resizeButton.setOpaque(false);
        resizeButton.setBorder(BorderFactory.createEmptyBorder());
        resizeButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
                    
                    if (designerFrame == null) {
                        return;
                    }
                    //将所有Frame还原为非最大化状态
                    JDesktopPane jDesktopPane = designerFrame.getDesktopPane();
                    
                    JInternalFrame selectedFrame = jDesktopPane.getSelectedFrame();
                    
                    if (selectedFrame != null) {
                        JInternalFrame[] allFrames = jDesktopPane.getAllFrames();
                        
                        for (int i = 0; i < allFrames.length; i++) {
                            try {
                                // If the frames carry MDIFramePropertyChangeListener, each change
                                // here also runs its restore branch, which removes these buttons
                                // from the menu bar.
                                allFrames[i].setMaximum(false);
                            } catch (Exception exp) {
                                exp.printStackTrace();
                            }
                        }
                        
                        selectedFrame.getDesktopPane().getDesktopManager().activateFrame(selectedFrame);
                    }
                }
            });
        
        iconifyButton = new JButton(UIManager.getIcon("InternalFrame.iconifyIcon"));
        iconifyButton.setOpaque(false);
        iconifyButton.setBorder(BorderFactory.createEmptyBorder());
        iconifyButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
                    
                    if (designerFrame == null) {
                        return;
                    }
                    //最小化当前Frame
                    JDesktopPane jDesktopPane = designerFrame.getDesktopPane();
                    
                    JInternalFrame selectedFrame = jDesktopPane.getSelectedFrame();
                    
                    if (selectedFrame != null) {
                        try {
                            // Minimizes the selected frame; a veto is silently ignored.
                            selectedFrame.setIcon(true);
                        } catch (Exception ex) {
                        }
                    }
                }
            });
    }
    
    public JMenuBar getJMenuBar() {
        return jMenuBar;
    }
    
    public void setJMenuBar(JMenuBar jMenuBar) {
        this.jMenuBar = jMenuBar;
    }
    
    public JButton getCloseButton() {
        return closeButton;
    }
    
    public void setCloseButton(JButton closeButton) {
        this.closeButton = closeButton;
    }
    
    public JButton getResizeButton() {
        return resizeButton;
    }
    
    public void setResizeButton(JButton resizeButton) {
        this.resizeButton = resizeButton;
    }
    
    public JButton getIconifyButton() {
        return iconifyButton;
    }
    
    public void setIconifyButton(JButton iconifyButton) {
        this.iconifyButton = iconifyButton;
    }
    
    /**
     * Removing a button that is not in the menu bar does nothing, so repeated calls have no
     * further effect; validate and repaint then reflow the menu bar.
     */
    public void removeFrameButtons() {
        jMenuBar.remove(getCloseButton());
        jMenuBar.remove(getResizeButton());
        jMenuBar.remove(getIconifyButton());
        
        jMenuBar.validate();
        jMenuBar.repaint();
    }
    
    /**
     * A null frame removes the buttons. Otherwise they are appended in iconify, restore, close
     * order; AWT moves a component that already has a parent, so repeated calls add no duplicates.
     * The buttons are then placed, and the menu bar is painted at once through its current
     * Graphics.
     */
    public void setMaximizedFrame(JInternalFrame jInternalFrame) {
        if (jInternalFrame == null) {
            removeFrameButtons();
        } else {
            jMenuBar.add(iconifyButton);
            jMenuBar.add(resizeButton);
            jMenuBar.add(closeButton);
            
            ajustButtonSize();
            
            jMenuBar.update(jMenuBar.getGraphics());
        }
    }
    
    /**
     * Places the three 16 by 16 buttons from the right edge of their parent with 2 pixel gaps and
     * centers them vertically in the menu bar. For a parent 800 wide and a menu bar 24 high: close
     * sits at x 782, restore at 764 and minimize at 746, all at y 4. A button with no parent is
     * not yet in the menu bar and is skipped.
     */
    public void ajustButtonSize() {
        JButton closeButton = getCloseButton();
        
        if ((closeButton != null) && (closeButton.getParent() != null)) {
            closeButton.setBounds((closeButton.getParent().getWidth() - 16 -
                2), (jMenuBar.getHeight() - 16) / 2, 16, 16);
        }
        
        JButton resizeButton = getResizeButton();
        
        if ((resizeButton != null) && (resizeButton.getParent() != null)) {
            resizeButton.setBounds((resizeButton.getParent().getWidth() - 32 -
                4), (jMenuBar.getHeight() - 16) / 2, 16, 16);
        }
        
        JButton iconifyButton = getIconifyButton();
        
        if ((iconifyButton != null) && (iconifyButton.getParent() != null)) {
            iconifyButton.setBounds((iconifyButton.getParent().getWidth() - 48 -
                6), (jMenuBar.getHeight() - 16) / 2, 16, 16);
        }
    }
}
