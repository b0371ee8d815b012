/*
 * Shows a modal dialog with a progress bar while an IAction runs on a background thread, then
 * disposes the dialog when that thread ends. showWindow builds the instance, and start() queues
 * startThread on the Swing event thread. From there three helper threads are launched: ShowDialog
 * opens the dialog, ActionThread runs the action, and CloseDialog waits for the action, stops any
 * timer and disposes the dialog. Actions that do not report their own steps get simulated
 * progress, driven by a timer or by random increments. Cancel and complete callbacks on Progress
 * can also dispose the dialog early.
 */
package com.milatec.pf.reportcy.common.gui.util;

import com.milatec.pf.reportcy.common.gui.basicpanel.progress.Progress;
import com.milatec.pf.reportcy.common.ifun.event.IAction;
import com.milatec.pf.reportcy.common.ifun.event.ICancelAble;
import com.milatec.pf.reportcy.common.ifun.event.ICancelAbleAction;
import com.milatec.pf.reportcy.common.ifun.event.ICompleteAction;
import com.milatec.pf.reportcy.common.ifun.event.IStepsValueAction;
import com.milatec.pf.reportcy.common.ifun.event.IStepsValueCancelAbleAction;
import com.milatec.pf.reportcy.common.ifun.progress.IStepsValueAble;
import com.milatec.pf.reportcy.common.ifun.progress.ProgressCancelAction;
import com.milatec.pf.reportcy.common.ifun.progress.ProgressStepsValueState;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.ReportTools;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * 用进度条显示操作进度的等待对话框,也可只显示一个固定的文本
 */
public class WaitThread {
	
	/**文本方式对话框的标题*/
	private static final String TITLE="请稍等。。。";
	
	/**窗口标题*/
	public static final String TITLE_WAIT="正在执行，请稍等。。。";
	
	/**最大值*/
	public static final int MAXIMUM_1000 = 1000;
	public static final int MAXIMUM_100 = 1000;
	
	/**
	 * Built by initGUIByText or initGUIByProgress in the constructor; later read by the helper
	 * threads, the timer task and the cancel/complete actions.
	 */
	protected JDialog dialog ;
	
	/**任务*/
	private IAction action;
	
	/**
	 * @return <code>WaitThread</code>
	 */
	public static WaitThread showWindow(Component parent,String title,IAction action   ){
		Window window = BuildPanelTools.getWindowAncestor(parent);
		return new WaitThread(window,title, action);
	}
	
	/**
	 * setMaximum runs after the constructor, so it replaces the default MAXIMUM_1000 that
	 * initGUIByProgress put on the bar; for example, main passes 100.
	 */
	public static WaitThread showWindow(Component parent,String title,int maximum ,int type,IAction action){
		Window window = BuildPanelTools.getWindowAncestor(parent);
		WaitThread th = new WaitThread(window,title, action);
		th.setUpdateProgressValueType(type);
		th.setMaximum(maximum); 
		return th;
	}
	/**
	 * @return <code>WaitThread</code>
	 */
	public static WaitThread showWindow(Component parent,IAction action){		
		Window window = BuildPanelTools.getWindowAncestor(parent);
		return new WaitThread(window,TITLE_WAIT, action);
	}
 

	private static final Dimension dimensions = Toolkit.getDefaultToolkit()
			.getScreenSize();

	/**
	 * The dialog is 3/10 of the screen width and 75 px high. On a 1920 px screen that is 576 px
	 * wide, placed at x = (1920 - 576) / 2 = 672.
	 */
	private static final int width = dimensions.width * 3 / 10;

	private static final int height = 75;
	
	private ActionThread actionThread;
					
	/**
	 * Field initializers run before the constructor body, so this is true when the constructor
	 * chooses a layout. Calling setShowProgress afterwards does not rebuild the dialog; it only
	 * affects updateProgressValueByTimer.
	 */
	private boolean showProgress = true;
	
	Progress progress;
	
	/**进度条值的更新方式*/
	private int updateProgressValueType = UPDATE_PV_TYPE_BY_TIMER;
	/**按计时器更新进度值*/
	public final static int UPDATE_PV_TYPE_BY_TIMER = 0;
	/**不知道当前进度值(进度百分比),随机更新进度值*/
	public final static int UPDATE_PV_TYPE_BY_RANDOWM = 1;
	
	 /**
	  * Non-null only after updateProgressValueByTimer has run; stopTimer checks for null before
	  * cancelling.
	  */
	 java.util.Timer timer;
	 
    /**
     * The Progress callbacks are wired before the GUI is built, because initGUIByProgress adds the
     * window-closing listener only when a cancel action is already set.
     */
    private WaitThread(Component parent, String title, IAction action){   	  
    	this.action = action;  
    	//为Progress 设置响应处理
    	progress = new Progress("", 0, "   ");
    	// A cancelable action gets a DialogCancelAction, which forwards the cancel and then
    	// disposes the dialog.
    	if(action instanceof ICancelAbleAction){
    		ProgressCancelAction cancelAction = new DialogCancelAction((ICancelAbleAction)action);
    		progress.setProgressCancelAction(cancelAction);
    	}
    	// Step-reporting actions drive the bar themselves; completion disposes the dialog through
    	// DialogCompletedAction.
    	if(action instanceof IStepsValueAction){
    		ICompleteAction completdAction = new DialogCompletedAction();
    		progress.setProgressCompleteAction(completdAction);
    	}

        if(this.showProgress){
        	initGUIByProgress(parent,title);
        }else{
        	initGUIByText(parent,title);
        }
    }
    
    /**
     * Shows the fixed TITLE in the title bar and the caller's text as a centred label; the dialog
     * is modal to the owner window when there is one.
     */
    protected void initGUIByText(Component parent,String title){
    	if(parent  instanceof java.awt.Frame){
    		dialog = new JDialog((java.awt.Frame) parent,TITLE, true);
    	}else if(parent instanceof Dialog){
    		dialog = new JDialog((Dialog)parent, TITLE, true);
    	} else {
            dialog = new JDialog();
			dialog.setTitle(TITLE);
			dialog.setModal(true);
        }
    	dialog.setCursor(new Cursor(Cursor.WAIT_CURSOR));
    	// The close button does nothing here, so the dialog goes away only through dispose from
    	// CloseDialog or the Progress callbacks.
    	dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        JLabel l = new JLabel(title, SwingConstants.CENTER);
        JPanel p = new JPanel(new BorderLayout());
        p.add(l, BorderLayout.CENTER);
        dialog.getContentPane().add(p);
        final int x = (dimensions.width - width) / 2;
        final int y = (dimensions.height - height) / 2;
        dialog.setSize(new Dimension(width, height));
        dialog.setLocation(x, y);
    }
 
    /**
     * @param parent
     * @param title
     */
    protected void initGUIByProgress(Component parent, String title) {
    	
    	if(parent  instanceof java.awt.Frame){    		
    		dialog = new JDialog((java.awt.Frame)parent, title, true);
    	}else if(parent instanceof Dialog){
    		dialog = new JDialog((Dialog)parent, title, true);
    	} else {
            dialog = new JDialog();
			dialog.setTitle(title);
			dialog.setModal(true);
        }
    	
    	dialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    	dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
    	
    	//关闭窗口时取消任务
		if (progress.getProgressCancelAction() != null) {
			// Without a cancel action, no listener is added, and DO_NOTHING_ON_CLOSE keeps the
			// dialog open until the action finishes.
			dialog.addWindowListener(new WindowAdapter() {
				public void windowClosing(WindowEvent e) {
					progress.cancel();
				}
			});
		}
        
		// Maximum and minimum are set before initComponents so the bar is created with that range.
		progress.setMaximum(MAXIMUM_1000);
		/*
		 * 设定进度条的最小值
		 */
		progress.setMinimum(0);
		
		progress.initComponents();
		
        JPanel p = new JPanel(new BorderLayout());
        p.add(progress.getPluginComponent(), BorderLayout.CENTER);
        dialog.getContentPane().add(p);
        final int x = (dimensions.width - width) / 2;
        final int y = (dimensions.height - height) / 2;
        dialog.setSize(new Dimension(width, height));
        dialog.setLocation(x, y);
	}
    
    
    /**
     * 设置进度条的进度值
     */
    protected void updateProgressValue(){
    	// The values 0 and 1 match UPDATE_PV_TYPE_BY_TIMER and UPDATE_PV_TYPE_BY_RANDOWM;
    	// setUpdateProgressValueType stores only these two values.
    	switch(updateProgressValueType){
    		case 0:
    			updateProgressValueByTimer();
    			break;
    		case 1:
    			updateProgressValueByRandom();
    			break;
    		default:
    			//do nothing
    	}
    }
    
    /**
     * 随机增长进度条的值,到达最大值后显示提示信息
     */
    private void updateProgressValueByRandom(){
	    // Every 2000–2199 ms, adds 0–19 to the current value. For example, 50 + 12 gives 62, and
	    // the result is clamped to progress.MAX_VALUE.
	    final Random random = new Random();
		Thread thread = new Thread(){
			public void run(){
				int t;//初始值，在MIN_VALUE和MAX_VALUE之间
				while(true){
					try {
						// An interrupt only shortens this pause; the loop then carries on.
						sleep(2000 + random.nextInt(200));
					} catch (InterruptedException e) {						
					}
					
					t = progress.getProgress();
					// The loop stops once the bar is at MAX_VALUE. That also happens when
					// stopTimer sets MAX_VALUE in random mode, so this thread ends after the
					// action does.
					if(t >= progress.MAX_VALUE){
						break;
					}
					
					t += random.nextInt(20);
					t = Math.min(t, progress.MAX_VALUE);
		    		
					setProgress(t);
				}
				// Reached only after the bar is full, telling the user the work is still running.
				progress.setProcessInfo("由于数据量大,运算比较耗时,请稍候.");
			}
		};		
		thread.start();
    }
    
    public static void main_test_timer(String [] aa){
    	IAction a = null;
    	WaitThread th = showWindow(new JFrame(), "message", a);
    	th.updateProgressValueByTimer();

    }
 
    public static void main1(String [] args){	
    	JComponent designDesignTabbedPane = null;

    	// Demo of a cancelable action: actionPerformed only starts another thread and returns at
    	// once, so the dialog closes right away.
    	WaitThread thread = showWindow(BuildPanelTools.getWindowAncestor(designDesignTabbedPane),"正在执行，请等待......",new ICancelAbleAction(){

    		public void actionPerformed(IStepsValueAble progress){    			
    			new Thread(){
    				public void run(){

    					int i = 0;
    					while(true){
    						try {
    							Thread.sleep(2000);
    							i++;
    							if(i >100){
    								break;
    							}
    							System.out.println("wati..."+i);
    						} catch (InterruptedException ex) {
    							Log.logger.error("", ex);
    						}
    						
    					}
    				}
    			}.start();
    			
    			
    		}

			public void cancel(final Object event) {
			}});
		thread.setShowProgress(true);
		if(thread.isShowProgress()){
			thread.setUpdateProgressValueType(WaitThread.UPDATE_PV_TYPE_BY_RANDOWM);
		}
		thread.start(); 	
    }
    
    /**本身无进度条的使用*/
    public static void mainB(String [] args){	
    	JComponent designDesignTabbedPane = null;

    	WaitThread thread = showWindow(BuildPanelTools.getWindowAncestor(designDesignTabbedPane),"正在执行，请等待......",new IAction(){

    		public void actionPerformed(IStepsValueAble progress){    			
    			
    		}

			
    	});
		thread.setShowProgress(true);
		if(thread.isShowProgress()){
			thread.setUpdateProgressValueType(WaitThread.UPDATE_PV_TYPE_BY_RANDOWM);
		}
		thread.start(); 	
    }
    
    /**
     * Demo: the action sleeps 100 × 100 ms (about 10 s) on the action thread while the random mode
     * fills a bar with a maximum of 100.
     */
    public static void main(String [] a){
    	showWindow(BuildPanelTools.getWindowAncestor(null),"正在打开...",100,UPDATE_PV_TYPE_BY_RANDOWM,
    			new IAction(){

					public void actionPerformed(IStepsValueAble progress) {
						//模拟渐渐打开																				
						for(int i=0; i<100; i++){
							try {
								Thread.sleep(100);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}							
						}	
						if (Log.isDebugEnabled()) {
							StringBuffer txt1 = new StringBuffer();
							txt1.append("")
									.append("done");
							Log.logger.debug(txt1.toString());
						}
					}    		
    	}).start(); 
    }
 

    public static void maina(String[] args) {
	JFrame frame = new JFrame();
	frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
	JButton button = new JButton("启动进度条");
	frame.getContentPane().add(button);
	button.addActionListener(new ActionListener() {

	    public void actionPerformed(ActionEvent e) {
	    	// Demo of a step-reporting action: it sets its own maximum, reports each step and
	    	// calls completed(), which disposes the dialog through DialogCompletedAction.
	    	WaitThread thread = showWindow(BuildPanelTools.getWindowAncestor(button),"正在执行，请等待......",new IStepsValueCancelAbleAction(){

	    		public void actionPerformed(IStepsValueAble progress) {	    			
	    			int maximum = 110;
	    			progress.setMaximum(maximum);
	    			for(int i=0; i<maximum; i++){
						try {
							Thread.sleep(100);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						ProgressStepsValueState state = new ProgressStepsValueState();
						state.setStepsValue(i);
						progress.updateStepsValues(state);
					}						
	    			progress.completed();
	    		}	

				public void cancel(Object event) {}	
	    	});

			thread.setShowProgress(true);
			thread.start();
	    }
	});
	frame.setSize(500, 400);
	frame.setLocation(300, 200);
	frame.show();
    }
 
	/**
	 * 自实现百分数
	 */
	private static final DecimalFormat formatter = new DecimalFormat("0.0");
	//MessageFormat的格式化输出
	private static final MessageFormat messageFormat = new MessageFormat("Progress   {0}%   complete. ");
	
    /**
     * Negative values are ignored, leaving the bar unchanged.
     */
    protected void setProgress(int p){
    	if(p < 0) {
    		return;
    	}
		//更新进度条
    	progress.setProgress(p);
    }
	
	/**
	 * 此方法仍用计时器实现,即循环完毕不一定代表动作完毕.
	 * 
	 */
	private void updateProgressValueByTimer(){
		// In text mode there is no bar to advance, so no timer is created.
		if(!this.showProgress){
    		return;
    	}
		// The timer is created here, before the action thread starts, so stopTimer always finds it
		// in this field and cancels it; the helper thread schedules it.
		timer = new java.util.Timer();   
		// Creating the timer first and scheduling it on this helper thread means that stopTimer
		// can always find it in the field.
		Thread thread = new Thread(){
			public void run(){
				int delay = 1;
				int period = 1000;  // repeat every sec.   
				
				// The first tick comes after 1 ms, then one step per second.
			     timer.scheduleAtFixedRate(new TimerTask() {   
				         public void run() {		    		     
				     		// Adds 1 per second. When the value reaches MAX_VALUE, the bar wraps
				     		// back to 10 and the title gets another suffix, so a long action shows
				     		// repeated cycles.
				     		int value = progress.getProgress();
				    		value++;
				    		if(value >=progress.MAX_VALUE){
				    			value = 10;
				    			dialog.setTitle(dialog.getTitle()+",请稍候，正在执行。。。。。。");
				    		}
				    		setProgress(value);
				          }   
				     }, delay, period);   
			}
		};
		thread.start();
    }


    /**
     * Starts the thread.
     */
    public void start() {
    	// startThread is passed as a Runnable, so its run executes on the Swing event thread, not
    	// as a separate thread.
    	SwingUtilities.invokeLater(new startThread(this));
    }

    /**
     * The action receives the Progress, so step-reporting actions can call setMaximum,
     * updateStepsValues and completed on it.
     */
    protected void actionPerformed(){
    	if(action != null ){
    		action.actionPerformed(this.progress);
    	}
    }
   
    static class startThread extends Thread{
    	private final WaitThread waitThread;
    	
    	startThread(WaitThread waitThread){
    		this.waitThread = waitThread;
    	}

		public void run() {
			// A modal show() blocks its caller until dispose, so the dialog is opened on its own
			// thread and this run can go on to start the action.
			new ShowDialog(waitThread).start();
			
			//动作线程，必须新开一个线程，否则会将dialog显示阻塞
			
			if (!(waitThread.action instanceof IStepsValueAction)) {
				// Simulated progress starts at 3 so the bar shows some movement before the first
				// timer or random step.
				waitThread.setProgress(3);
				waitThread.updateProgressValue(); 
			}
			
			
			// The action thread is stored before CloseDialog starts, so CloseDialog can join it.
			waitThread.actionThread = new ActionThread(waitThread);
			waitThread.actionThread.start();
			
			// Started last; it waits for the action and then tears everything down.
			new CloseDialog(waitThread).start();
		}
    	
    }
  
    
    /**
     * 异步执行ACTION
     */
    static class ActionThread extends Thread{
    	private final WaitThread waitThread;
    	
    	ActionThread(WaitThread waitThread){
    		this.waitThread = waitThread;
    	}

		public void run() {
			waitThread.actionPerformed();
		}
    	
    }
    
    
    static class ShowDialog extends Thread{
    	private final WaitThread waitThread;
    	
    	ShowDialog(WaitThread waitThread){
    		this.waitThread = waitThread;
    	}

		public void run() {
			// Blocks this thread until the dialog is disposed.
			waitThread.dialog.show();
		}
    	
    }  
    
    
    
    static class CloseDialog extends Thread{
    	private final WaitThread waitThread;
    	
    	CloseDialog(WaitThread waitThread){
    		this.waitThread = waitThread;
    	}

		public void run() {
			// join makes the dialog stay until actionPerformed returns. If the action starts its
			// own thread and returns, as in main1, the dialog closes at once.
			if(waitThread.actionThread != null){
				try {
					waitThread.actionThread.join();
				} catch (InterruptedException e) {
					Log.logger.error("",e);
				}
			}
			
			// Order matters: the timer is stopped before the dialog is disposed, so no timer task
			// runs on a disposed dialog.
			waitThread.stopTimer();
			ReportTools.GC();
			waitThread.dialog.dispose();
			
		}
    	
    }  

    /**
     * 关闭窗口时停止计时
     *
     */
    protected void stopTimer(){
    	// Cancelling ends the repeating timer task; without it the timer would keep advancing the
    	// bar after the action is done.
    	if(timer != null ){
    		timer.cancel();
    	}
    	switch(updateProgressValueType){
			case 1:
				// In random mode, filling the bar to MAX_VALUE shows completion and ends the
				// random thread's loop.
				setProgress(progress.MAX_VALUE);				
				break;
			case 0:
			default:
	    	//do nothing!!!
    	}
    }
	/**
	 * @return Returns the showProgress.
	 */
	public boolean isShowProgress() {
		return showProgress;
	}
	/**
	 * @param showProgress The showProgress to set.
	 */
	public void setShowProgress(boolean showProgress) {
		this.showProgress = showProgress;
	}
	/**
	 * @return Returns the updateProgressValueType.
	 */
	public int getUpdateProgressValueType() {
		return updateProgressValueType;
	}
	/**
	 * @param updateProgressValueType The updateProgressValueType to set.
	 */
	public void setUpdateProgressValueType(int updateProgressValueType) {
		// Any value other than 1, including negative numbers, falls back to timer mode.
		int pvtype = 0;
		switch(updateProgressValueType){
			case 0:
				pvtype = WaitThread.UPDATE_PV_TYPE_BY_TIMER;
				break;
			case 1:
				pvtype = WaitThread.UPDATE_PV_TYPE_BY_RANDOWM;
				break;
			default:
				pvtype = WaitThread.UPDATE_PV_TYPE_BY_TIMER;
		}
		this.updateProgressValueType = pvtype;
	}
	
	/**
	 * Overrides the MAXIMUM_1000 set during construction; call it before start() so the range is
	 * in place when updates begin.
	 */
	public void setMaximum(int n) {
		if (Log.isDebugEnabled()) {
			StringBuffer txt1 = new StringBuffer();
			txt1.append("----------------总数:maximum=").append(n);
			Log.logger.debug(txt1.toString());
		}
		progress.setMaximum(n);
	}

	public void setMinimum(int n) {
		progress.setMinimum(n);
	}
  

	/**
	 * Called through Progress when a step-reporting action calls completed(). This disposes the
	 * dialog before CloseDialog does.
	 */
	private class DialogCompletedAction implements ICompleteAction{
		public void completed() {			
			dialog.dispose();
		}	
	}
	
	private class DialogCancelAction implements ProgressCancelAction{
		protected ICancelAble cancelAble;
		
		public DialogCancelAction(ICancelAble cancelAble){
			this.cancelAble = cancelAble;
		}
		
		/**
		 * Any exception from the action's cancel is shown in an error box owned by the dialog; the
		 * finally block disposes the dialog whether or not the cancel succeeded.
		 */
		public void cancel(Object event) {
			try {
				if (this.cancelAble != null){
					this.cancelAble.cancel(event);
				}
			} catch (Exception ex) {
				MessageBox.showErrorMessge(ex,dialog);
			} finally {				
				dialog.dispose();
			}
		}
		
	}
}
