package com.milatec.pf.reportcy.common.ifun.ui;

import com.milatec.pf.reportcy.common.gui.docking.impl.FRDockingViewWindowManager;
import com.milatec.pf.reportcy.common.gui.listener.SizeListener;

import javax.swing.JDesktopPane;

/**
 * 主操作界面接口
 * 
 *
 */
public interface IMainDesignerFrame {

	/**
	 * 增加表计改变的事件监听 如果需要变化表格宽度 使用 desktopPane.getSize() 根据事件CY_EXTEND_WIDTH 自 已计算 如果不关心不用
	 * 
	 * @param listener
	 */
	public void registSizeListener(SizeListener listener);

	/**
	 * Counterpart to registSizeListener. Implementers must keep the name remoceSizeListener as it
	 * is.
	 */
	public void remoceSizeListener(SizeListener listener);

	/**
	 * 内存清理接口 . <li>
	 * del:InternalFrame Listener regist <li>
	 * buff:清理加速缓存<li>
	 * reportDesigner current cell remove !!
	 */
	public void clearMemory();

	/**
	 * updatTitle takes a changed flag, while updateTitle below replaces the title text itself.
	 */
	public void updatTitle(boolean changed);

	//修改主框架title 内容
	public void updateTitle(String title);
	
	public void refreshExternalPanel(IReportInternalFrame reportInternalFrame);

	/**
	 * Checks whether the active internal frame has changed.
	 */
	public void checkInternalFrameChanged();

	public IFReportManager getReportManager();

	/**
	 * 检查所有需要对当前 reportDisplay 或原有 enable 进行重新设置的 Action 的 enable . <p>
	 * 此方法主要用来进行客户端 enable 的信息检查
	 */
	public void checkActionEnabled();

 
  FRDockingViewWindowManager getViewWindowManager();
  JDesktopPane getDesktopPane();
}
