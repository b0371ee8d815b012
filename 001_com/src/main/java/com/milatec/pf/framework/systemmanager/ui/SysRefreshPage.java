/*
 * Decides whether the page currently shown in the main frame may be refreshed. The page checked is
 * the selected tab when the frame has a tabbed pane, or the frame's single panel otherwise. If
 * that page is an FModulePanel with unsaved data, the user is asked to confirm. Every path that
 * returns true also marks a module panel as saved, so the next check will not prompt.
 */
package com.milatec.pf.framework.systemmanager.ui;

import com.milatec.pf.framework.systemmanager.FFrameTabbedPane;
import com.milatec.pf.framework.systemmanager.FMainFrame;
import com.milatec.pf.framework.systemmanager.FModulePanel;
import com.milatec.pf.util.Global;

import java.awt.Component;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * 刷新当前页面
 */
public class SysRefreshPage extends JPanel
{

    private static final long serialVersionUID = 1L;

    /**
     * Runs the check when constructed; the boolean result is discarded.
     */
    public SysRefreshPage()
    {
        refreshPage();
    }

    public static boolean refreshPage()
    {
		// Assumes Global.mainFrame is an FMainFrame; any other type makes this cast throw
		// ClassCastException.
		FMainFrame frame = ((FMainFrame) Global.mainFrame);
        FFrameTabbedPane tabPanel = frame.getJTabbedPane();
        JPanel jPanel = frame.getJPane();
        // The tabbed pane takes precedence: the single panel is examined only when getJTabbedPane
        // returns null.
        if (tabPanel != null)
        {
			Component comp = null;
			FModulePanel modulepanel = null;
			comp = tabPanel.getSelectedComponent();
            if (comp instanceof FModulePanel)
            {
				modulepanel = (FModulePanel) comp;
                // 没有保存
                if (!modulepanel.isDataSaved())
                {
                    // Yes marks the data saved and returns true. No, or closing the confirm box
                    // (CLOSED_OPTION), returns false and leaves the unsaved flag as it is.
                    if (JOptionPane.showConfirmDialog(Global.mainFrame,
                            "当前页面数据尚未保存,确认要刷新页面吗?", "确认",
                            JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)
                    {

                        // 保存设置为true
                        modulepanel.setDataSaved(true);
                        return true;

                    }
                    else
                    {
                        return false;
                    }
                }
                
                // Data already saved: the flag is set again and refresh may proceed.
                modulepanel.setDataSaved(true);
                return true;
            }
			else
			{
				// A selected tab that is not an FModulePanel, or no selection at all (null fails
				// instanceof), allows refresh without a prompt.
				return true;
			}
		}
        else
        {
            // Same confirm-and-mark logic as the tab branch, applied to the frame's single panel.
            if (jPanel instanceof FModulePanel)
            {
                FModulePanel modulepanel = (FModulePanel) jPanel;
                // 没有保存
                if (!modulepanel.isDataSaved())
                {
                    if (JOptionPane.showConfirmDialog(Global.mainFrame,
                            "当前页面数据尚未保存,确认要刷新页面吗?", "确认",
                            JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)
                    {

                        // 保存设置为true
                        modulepanel.setDataSaved(true);
                        return true;

                    }
                    else
                    {
                        return false;
                    }
                }
                
                modulepanel.setDataSaved(true);
                return true;
            }
			else
			{
                // A panel that is not a module panel, including null, allows refresh.
                return true;
			}
		}
	}

    public static void main(String[] args)
    {}
}
