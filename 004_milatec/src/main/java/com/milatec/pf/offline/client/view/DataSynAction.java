/*
 * Runs offline-client data synchronization from a menu action. actionPerformed refuses to run
 * unless the login mode is 1. doPerformed probes the remote base service, and if the probe fails
 * it loops through a server configuration dialog until the probe succeeds or the user does not
 * save. It then fetches the synchronizer manager and starts SynchronizeThread, which runs each
 * synchronizer in list order, reports progress into the shared dialog and disposes the dialog when
 * it finishes.
 */
package com.milatec.pf.offline.client.view;

import com.milatec.pf.control.MessageBox;
import com.milatec.pf.framework.systemmanager.CommonAction;
import com.milatec.pf.offline.client.sync.ProgressObservable;
import com.milatec.pf.offline.client.sync.Synchronizer;
import com.milatec.pf.offline.client.sync.SynchronizerManager;
import com.milatec.pf.offline.server.service.IBaseService;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.awt.event.ActionEvent;
import java.util.List;

public class DataSynAction extends CommonAction {

	private static final long serialVersionUID = 1L;

	public DataSynAction() {
	}

	public void actionPerformed(ActionEvent e) {
		// 检查是否为离线客户端
		if (Global.loginmode != 1) {
			MessageBox
					.msgBox(this, "菜单配置出错，此功能只限于离线客户端使用", 1);
			return;
		}
		doPerformed();
	}

	public void doPerformed() {
		boolean isNetOk = false;

		// 先检测是否能连上远程服务器
		try {
			IBaseService baseService = (IBaseService) SessionUtil
					.getServerBean("offline.baseService");
			isNetOk = baseService.isServiceLaunched();
		}
		catch (Exception e) {

		}

		// 如果连不上远程服务器则重新设定服务器
		if (!isNetOk) {
			MessageBox.msgBox(this, "网络连接不通，请重新设定服务器信息",
					1);
			ServerConfigDialog serverConfigDialog = new ServerConfigDialog();
			serverConfigDialog.setVisible(true);
			if (!serverConfigDialog.isSaved()) {
				return;
			}
			// Retries by recursion: each saved configuration nests another probe, and the first
			// unsaved dialog ends the whole chain.
			this.doPerformed();
			return;
		}

		// 取得同步管理器，获取同步列表
		final SyncProgressDialog dialog = new SyncProgressDialog(
				Global.mainFrame, "数据同步", true);
		final SynchronizerManager syncManager = (SynchronizerManager) SessionUtil
				.getServerBean("offline.SyncManager");

		// 同步线程
		new SynchronizeThread(this, syncManager, dialog).start();

		dialog.setVisible(true);

	}

	static class SynchronizeThread extends Thread {

		SynchronizerManager syncManager;
		SyncProgressDialog dialog;
		final DataSynAction this$0;

		SynchronizeThread(DataSynAction dataSynAction,
				SynchronizerManager syncManager, SyncProgressDialog dialog) {
			this$0 = dataSynAction;
			this.syncManager = syncManager;
			this.dialog = dialog;
		}

		public void run() {
			// 同步数据
			List synchronizers = syncManager.getSynchronizers();
			// The overall bar gets 100 units per synchronizer, so 4 synchronizers give a maximum
			// of 400; per-step percentages go to the separate part bar through the observer below.
			dialog.setAllMaxValue(synchronizers.size() * 100);
			for (int i = 0; i < synchronizers.size(); i++) {
				Synchronizer sync = (Synchronizer) synchronizers.get(i);
				dialog.setAllText(sync.viewName());

				// 加入进度回调
				sync.addObservable(new ProgressObservable() {

					public void notifyDoneDescChanged(String description) {
						SynchronizeThread.this.notifyDoneDescChanged1(description);
					}

					public void notifyDonePercentChanged(int percent) {
						SynchronizeThread.this.notifyDonePercentChanged1(percent);
					}
				});
				try {
					sync.doSynchronize();
				}
				catch (Exception exception) {
					exception.printStackTrace();
					// 同步失败询问操作员是否继续同步
					MessageBox msgBox = new MessageBox(
							dialog,
							sync.viewName()
									+ "运行时出错！是否继续同步?",
							1, 3);
					msgBox.setVisible(true);
					if (msgBox.result == 2) {
						break;
					}
				}
			}

			// Reached both after a full run and after a break, so the completion message is shown
			// even when synchronization stopped early.
			MessageBox.msgBox(dialog, "更新完成,请重新登录系统", 2);
			// 销毁进度框
			dialog.dispose();
		}

		final void notifyDoneDescChanged1(String description) {
			this.dialog.setPartText(description);
		}

		final void notifyDonePercentChanged1(int percent) {
			this.dialog.setPartCurrValue(percent);
		}
	}

}
