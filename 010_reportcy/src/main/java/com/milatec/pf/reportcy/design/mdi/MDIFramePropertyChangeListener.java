/*
 * Keeps all internal frames of a desktop pane maximized or restored together, and shows the
 * menu-bar window buttons while they are maximized. propertyChange dispatches on the frame's
 * maximum and selected properties. onMaximizeMinimize spreads the new state to the other frames,
 * hides or restores the title bar and border, and calls setMaximizedFrame on the MDIButtonGroups
 * registered for the designer frame's menu bar. onSelect re-adds those buttons when a maximized
 * frame's selection changes.
 */
package com.milatec.pf.reportcy.design.mdi;

import com.milatec.pf.reportcy.design.DesignerFrame;
import com.milatec.pf.reportcy.design.core.DesignerContext;

import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.JInternalFrame;
import javax.swing.JMenuBar;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicInternalFrameUI;

public class MDIFramePropertyChangeListener implements PropertyChangeListener {
    public void propertyChange(PropertyChangeEvent evt) {
        formPropertyChange(evt);
    }
    
    private void formPropertyChange(PropertyChangeEvent evt) {
        // The source is cast unchecked, so this listener must only be added to JInternalFrame
        // instances; property names other than maximum and selected are ignored.
        JInternalFrame jInternalFrame = (JInternalFrame) evt.getSource();
        
        if (evt.getPropertyName().equals("maximum")) {
            onMaximizeMinimize(jInternalFrame);
        } else if (evt.getPropertyName().equals("selected")) {
            onSelect(jInternalFrame);
        }
    }
    
    private void onMaximizeMinimize(JInternalFrame jInternalFrame) {
        // On maximize, the frame's border is removed and its title pane is collapsed to a zero
        // preferred size; the cast assumes a BasicInternalFrameUI look and feel.
        if (jInternalFrame.isMaximum()) {
            //当前一个Frame最大化时，所有其它的也都最大化
            JInternalFrame[] jfs = jInternalFrame.getDesktopPane().getAllFrames();
            
            for (int i = 0; i < jfs.length; i++) {
                if (jfs[i] == jInternalFrame) {
                    continue;
                }
                
                try {
                    // Maximizing the other frames fires this listener on them if they carry it;
                    // JInternalFrame fires only when the value changes, so frames already
                    // maximized stop the chain.
                    jfs[i].setMaximum(true);
                } catch (Exception ex) {
                }
            }
            
            //隐藏当前Frame的Border和Title
            jInternalFrame.setBorder(BorderFactory.createEmptyBorder());
            
            ((BasicInternalFrameUI) jInternalFrame.getUI()).getNorthPane()
             .setPreferredSize(new Dimension(0, 0));
            
            DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
            
            if (designerFrame == null) {
                return;
            }
            
            JMenuBar jMenuBar = designerFrame.getJMenuBar();
            
            if (jMenuBar != null) {
                Object value = DesignerContext.getValue(jMenuBar);
                
                if (value instanceof MDIButtonGroups) {
                    ((MDIButtonGroups) value).setMaximizedFrame(jInternalFrame);
                }
            }
        } else {
            //所有其它Frames回到非最大化状态
            JInternalFrame[] jfs = jInternalFrame.getDesktopPane().getAllFrames();
            
            for (int i = 0; i < jfs.length; i++) {
                if (jfs[i] == jInternalFrame) {
                    continue;
                }
                
                try {
                    jfs[i].setMaximum(false);
                } catch (Exception ex) {
                }
            }
            
            //使当前被点击的Frame回到未最大化时的状态,出现Bordr,Title,图标
            ((BasicInternalFrameUI) jInternalFrame.getUI()).getNorthPane()
             .setPreferredSize(new Dimension(jInternalFrame.getWidth(), 23));
            
            // Together with the 23 pixel title height set just above, this brings back the
            // look-and-feel frame decoration.
            jInternalFrame.setBorder(UIManager.getBorder("InternalFrame.border"));
            
            DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
            // Unlike the maximize branch, a missing designer frame doesn't return here, so the
            // final setSelected still runs.
            JMenuBar jMenuBar = (designerFrame == null) ? null : designerFrame.getJMenuBar();
            
            if (jMenuBar != null) {
                Object value = DesignerContext.getValue(jMenuBar);
                
                if (value instanceof MDIButtonGroups) {
                    ((MDIButtonGroups) value).setMaximizedFrame(null);
                }
            }
        }
        
        // Both branches end by reselecting the frame, except when the maximize branch returned
        // early; a veto is ignored.
        try {
            jInternalFrame.setSelected(true);
        } catch (Exception ex) {
        }
    }
    
    private void onSelect(JInternalFrame jInternalFrame) {
        // The selected property fires on both selection and deselection, so this runs for either
        // while the frame is maximized; re-adding the buttons only moves them to the end of the
        // menu bar again.
        if (jInternalFrame.isMaximum()) {
            DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
            
            if (designerFrame == null) {
                return;
            }
            
            JMenuBar jMenuBar = designerFrame.getJMenuBar();
            
            if (jMenuBar != null) {
                Object value = DesignerContext.getValue(jMenuBar);
                
                if (value instanceof MDIButtonGroups) {
                    ((MDIButtonGroups) value).setMaximizedFrame(jInternalFrame);
                }
            }
        }
    }
}
