/*
 * Opens report trace-back (联查) dialogs for retro events and caps how many are open at once.
 * retroPerformed rejects a null event, and it rejects a request when the counter has reached the
 * configured limit. showHyperlinkDialog then builds a ReportDialog and registers a window
 * listener. That listener raises a shared static counter when the dialog opens and lowers it once
 * when the dialog closes. It then queues the query and visibility work on the Swing event thread
 * before calling show().
 */
package com.milatec.pf.reportcy.report.ui.traceback;

import com.milatec.pf.reportcy.common.gui.util.MessageBox;
import com.milatec.pf.reportcy.common.util.PropertiesManager;
import com.milatec.pf.reportcy.report.op.RetroEvent;
import com.milatec.pf.reportcy.report.ui.dialog.ReportDialog;

import java.awt.Cursor;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;

import javax.swing.SwingUtilities;

/**
 * 可以控制联查对话框数目
 */
public class RetroNumDefaultRetroListenerImpl extends DefaultRetroListenerImpl{

	/**
	 * Static, so the count is shared by every instance. windowOpened raises it and windowClosing
	 * lowers it for each dialog opened here, and retroPerformed compares it with MAX_RETRO_NUM.
	 */
	public static int retroNum = 0; //已打开的联查对话框数目. 

	/**
	 * @param open :当打开联查对话框的时候:true; 当对话框关闭的时候:false;
	 *        
	 */
	public void modifyRetroNum(boolean open) {
		if (open)
			retroNum++;
		else
			retroNum--;
	}

	public void retroPerformed(RetroEvent event) {

		if (event == null) {
			MessageBox.showMessageDialog("对不起,传人的追溯封装对象retroEvent为null.追溯动作中止.");
			return;
		}

		// The limit comes from the MAX_RETRO_NUM property, or 5 when the property is unset. With a
		// limit of 5 and five dialogs open, retroNum is 5 and the sixth request is refused.
		if (retroNum >= PropertiesManager.getInt("MAX_RETRO_NUM", 5)) {
			MessageBox.showMessageDialog("打开的追溯超过5个，请先关闭已打开的追溯.");
			return;
		}

		showHyperlinkDialog(event.getParameterList(), event.getTargetReportID(), event.getDialogTitle(), event.getParent());

	}
	
    /**
     * 联查报表
     * 
     * @param toQueryList 联查参数信息
     * @param reportID
     * @param dialogTitle
     * @param parent
     */
    public void showHyperlinkDialog(final List toQueryList, String reportID, String dialogTitle,
             Window parent)
    {
        // A null parent falls back to the application's main frame as the dialog owner.
        Window dialogParent = parent == null ? MessageBox.getMainFrame() : parent;
        // 创建查询参考父窗口.
        final ReportDialog reportDialog = ReportDialog.showWindow(dialogParent, toQueryList, reportID);
        
        // 增加标记,用于控制是否重复调用windowCLosingCode.
        reportDialog.isClose = false;
        //设置标题
        reportDialog.setTitle(dialogTitle);
        
        //设置查询模式为多联查
        reportDialog.setQueryMode(3);
        
        // ---- 联查参数匹配方式
        reportDialog.setAutoMatchParametersByHyperling(true);
        
        // Sets the cursor for this window to ，这里是 WAIT_CURSOR .
        reportDialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        
        //适用于联查对话框计数
        reportDialog.addWindowListener(new WindowAdapter(){

        	public void windowOpened(WindowEvent e){
        		
        		//当对话框打开时,计数增加1.
        		modifyRetroNum(true);
        	}

        	public void windowClosing(WindowEvent e) {
        		
        		// windowClosing can fire more than once for the same dialog. The isClose flag,
        		// reset to false above, lets only the first call decrement the counter.
        		if (!reportDialog.isClose) {
        			
        			modifyRetroNum(false);
        			reportDialog.isClose = true;
				}
        	}
        });

        // Queued on the event thread instead of run inline, so doQuery, making the dialog visible
        // and restoring the default cursor come after show() below is reached. The wait cursor
        // stays up while the query runs.
        SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				
				//只有等待对话框打开成功后再执行查询操作.
				reportDialog.doQuery();
			     // 明确显示窗口
			    reportDialog.setVisible(true);
			    // 还原光标
			    reportDialog.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			}
        });

        reportDialog.show();
    }

}
