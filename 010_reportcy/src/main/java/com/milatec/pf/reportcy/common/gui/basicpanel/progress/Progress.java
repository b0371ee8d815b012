/*
 * Shows one task as a row: an icon, a bold title, a progress bar, an info line and a cancel
 * button. The constructor only creates the components and fills in their values. initComponents
 * lays them out and reads the cancel action and the two label flags, so those must be set before
 * it runs. setProgress and setProcessInfo can be called from any thread; off the event thread they
 * queue their work with invokeLater. Reaching MAX_VALUE runs the complete action, the cancel
 * button runs the cancel action, and a mouse press toggles the selection colours.
 */
package com.milatec.pf.reportcy.common.gui.basicpanel.progress;

import com.milatec.pf.reportcy.common.gui.basicpanel.BasePane;
import com.milatec.pf.reportcy.common.ifun.event.ICompleteAction;
import com.milatec.pf.reportcy.common.ifun.progress.IStepsValueAble;
import com.milatec.pf.reportcy.common.ifun.progress.ProgressCancelAction;
import com.milatec.pf.reportcy.common.ifun.progress.ProgressStepsValueState;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.design.gui2.core.DesignUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * 进度条类
 */
public class Progress extends BasePane implements IStepsValueAble {

	private static final long serialVersionUID = -2563420314810942139L;

	/** 最大的进度值 */
	public int MAX_VALUE = 100;

	/** 当前选中状态的背景色 */
	private static final Color SELECTION_BG = UIManager.getColor("List.selectionBackground");

	/** 当前选中状态的前景色 */
	private static final Color SELECTION_FG = UIManager.getColor("List.selectionForeground");

	/** 当前进度在未选中时的背景色 */
	private static final Color UNSELECTION_BG = new Color(245, 245, 245);

	/** 当前进度在未选中时的前景色 */
	private static final Color UNSELECTION_FG = UIManager.getColor("List.foreground");

	/** 任务的图标标签 */
	private JLabel titleIconLabel;

	/** 任务的标题标签 */
	private JLabel titleLabel;

	/** 任务的说明标签 */
	private JLabel progressInfoLabel;

	/** 用于取消该进度条任务的取消按钮 */
	private JButton cancelBtn;

	/** 用于显示进度的进度条 */
	private JProgressBar progressBar;

	/** 选中标志 */
	private boolean selected = false;

	/** 取消标志 */
	private boolean isCanceled = false;

	/** 进度条取消的动作 */
	protected ProgressCancelAction progressCancelAction;

	/** 进度条完成的动作 */
	protected ICompleteAction progressCompleteAction;

	/**
	 * 构造方法
	 * 
	 * @param title
	 *            任务标题
	 * @param progress
	 *            当前进度
	 * @param processInfo
	 *            任务说明
	 */
	public Progress(String title, int progress, String processInfo) {
		this.titleIconLabel = new JLabel();
		this.titleLabel = new JLabel();
		this.progressInfoLabel = new JLabel();
		this.cancelBtn = new JButton();
		this.progressBar = null;
		this.progressBar = new JProgressBar();
		// titleLabel must already exist here, which is why setTitle comes after the labels are
		// created.
		setTitle(title);

		progressInfoLabel.setText(processInfo);
		// The bar's maximum is not set until initComponents, so at this point the bar uses
		// JProgressBar's default 0..100 range. For example, a starting progress of 150 is clamped
		// to 100.
		progressBar.setValue(progress);
		// The bar paints its percentage text until updateStepsValues supplies its own string.
		progressBar.setStringPainted(true);
	}

	/**
	 * 设置进度条的标题
	 * 
	 * @param title
	 *            标题
	 */
	public void setTitle(String title) {
		titleLabel.setText(title);
	}

	/**
	 * 获取当前进度条的标题
	 * 
	 * @return 当前进度条的标题
	 */
	public String getTitle() {
		return titleLabel.getText();
	}

	/**
	 * 设置该进度条是否处于选中状态，并根据状态来设置面板和标签的颜色
	 * 
	 * @param selectedValue
	 *            选中标志
	 */
	public void setSelected(boolean selectedValue) {
		selected = selectedValue;
		// Only the root panel's background and the two labels' text colours change; the bar and
		// the icon keep their colours.
		if (selectedValue) {
			panelRoot.setBackground(Progress.SELECTION_BG);
			titleLabel.setForeground(Progress.SELECTION_FG);
			progressInfoLabel.setForeground(Progress.SELECTION_FG);
		} else {
			panelRoot.setBackground(Progress.UNSELECTION_BG);
			titleLabel.setForeground(Progress.UNSELECTION_FG);
			progressInfoLabel.setForeground(Progress.UNSELECTION_FG);
		}
	}

	/**
	 * 获取当前进度条的状态
	 * 
	 * @return 当前进度条的状态
	 */
	public boolean isSelected() {
		return selected;
	}

	/**
	 * 从进度条的面板中移除当前进度条所在的面板
	 */
	private void removeFromProgressList() {
		if (Log.isDebugEnabled()) {
			StringBuffer txt1 = new StringBuffer();
			txt1.append("removeFromProgressList");
			Log.logger.debug(txt1.toString());
		}

		Container parent = panelRoot.getParent();
		if (parent != null) {
			parent.remove(panelRoot);
			parent.validate();
			parent.repaint();
		}
	}

	/**
	 * 获取当前进度条的进度值
	 * 
	 * @return 当前进度条的进度值
	 */
	public int getProgress() {
		return progressBar.getValue();
	}

	/**
	 * 当前进度条的进度值
	 * 
	 * @param progress
	 *            进度条的值
	 */
	public void setProgress(int progress) {
		// The caller's thread decides the path. On the event thread the value is applied at once;
		// otherwise the update is queued.
		if (SwingUtilities.isEventDispatchThread()) {
			progressBar.setValue(progress);
			// Every call at or above the maximum runs completed() again. With MAX_VALUE 100, both
			// setProgress(100) and a later setProgress(120) each fire it.
			if (progress >= this.MAX_VALUE) {
				completed();
			}
		} else {
			// Copied into a final local so the anonymous Runnable can capture it.
			final int queuedProgress = progress;
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					progressBar.setValue(queuedProgress);
					// MAX_VALUE is read when the queued task runs, not when it was queued, so a
					// setMaximum in between changes the outcome.
					if (queuedProgress >= Progress.this.MAX_VALUE) {
						completed();
					}
				}
			});
		}

	}

	/**
	 * 获取该进度条的说明信息
	 * 
	 * @return 该进度条的说明信息
	 */
	public String getProgressInfo() {
		return progressInfoLabel.getText();
	}

	/**
	 * 设置进度条说明信息
	 * 
	 * @param progressInfo
	 *            进度条说明信息
	 */
	public void setProcessInfo(final String progressInfo) {
		if (SwingUtilities.isEventDispatchThread()) {
			progressInfoLabel.setText(progressInfo);
		} else {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					progressInfoLabel.setText(progressInfo);
				}
			});
		}
	}

	protected boolean isCancelable() {
		// True exactly when a cancel action is set. initComponents reads this only once, so an
		// action set afterwards never enables the button.
		ProgressCancelAction cancelAction = getProgressCancelAction();
		if (cancelAction == null) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 取消当前进度条的进度
	 */
	public void cancel() {
		// The flag is set before the action runs, so the action already sees isCanceled() as true.
		// The flag is set even when no action exists.
		isCanceled = true;
		ProgressCancelAction cancelAction = getProgressCancelAction();
		if (cancelAction != null) {
			cancelAction.cancel(this);
		}
	}

	/**
	 * 设置该进度条的进度最大值
	 * 
	 * @param maximum
	 *            进度条的进度最大值
	 */
	public void setMaximum(int maximum) {
		this.MAX_VALUE = maximum;
		progressBar.setMaximum(maximum);
	}

	/**
	 * 设置进度条的最小值
	 * 
	 * @param minimum
	 *            进度条的最小值
	 */
	public void setMinimum(int minimum) {
		progressBar.setMinimum(minimum);
	}

	/**
	 * 获取当前进度条中进度条进度值的最大值
	 * 
	 * @return 当前进度条中进度条进度值的最大值
	 */
	public int getMaximum() {
		return progressBar.getMaximum();
	}

	/**
	 * 获取当前进度条的进度条中进度的最小值
	 * 
	 * @return 当前进度条的进度条中进度的最小值
	 */
	public int getMinimum() {
		return progressBar.getMinimum();
	}

	/**
	 * 获取进度条
	 * 
	 * @return 进度条
	 */
	public JProgressBar getProgressBar() {
		return progressBar;
	}

	/**
	 * 初始化图标、标签、取消按钮和进度条等
	 */
	@Override
	public void initComponents() {
		super.initComponents();

		panelRoot.setLayout(new BorderLayout(5, 0));

		// Applies whatever MAX_VALUE holds at layout time, so a maximum set earlier takes effect
		// here.
		progressBar.setMaximum(this.MAX_VALUE);

		// 取消按钮所在的面板
		JToolBar cancelBtnPane = new JToolBar();
		cancelBtnPane.setOpaque(false);
		cancelBtnPane.setFloatable(false);
		cancelBtnPane.setRollover(true);
		cancelBtnPane.setLayout(new BoxLayout(cancelBtnPane, BoxLayout.X_AXIS));
		cancelBtnPane.setBorder(null);

		cancelBtnPane.add(cancelBtn);
		// Without a cancel action the button is disabled and has no icon, so it shows only as an
		// empty slot.
		boolean enable = isCancelable();
		cancelBtn.setContentAreaFilled(false);
		cancelBtn.setEnabled(enable);
		if (enable) {
			cancelBtn.setIcon(DesignUtils.getIcon("/images/file/close2.gif"));
		}
		cancelBtn.setMargin(new Insets(0, 0, 0, 0));
		cancelBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				cancel();
			}
		});

		JPanel centerPane = new JPanel(new BorderLayout(0, 2));
		centerPane.setOpaque(false);
		// Both label flags are read here only once, so changing them after layout does not add or
		// remove the labels.
		if (isShowTitleLable()) {
			centerPane.add(titleLabel, BorderLayout.NORTH);
		}
		centerPane.add(progressBar, BorderLayout.CENTER);
		if (isShowInfoLabel()) {
			centerPane.add(progressInfoLabel, BorderLayout.SOUTH);
		}
		panelRoot.add(titleIconLabel, BorderLayout.WEST);
		panelRoot.add(centerPane, BorderLayout.CENTER);
		panelRoot.add(cancelBtnPane, BorderLayout.EAST);

		titleLabel.setFont(titleLabel.getFont().deriveFont(Font.BOLD));

		titleIconLabel.setVerticalAlignment(JLabel.TOP);
		panelRoot.setOpaque(true);
		panelRoot.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 5));
		// Each press on the root panel flips the selection, and setSelected recolours the row.
		panelRoot.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				setSelected(!isSelected());
			}
		});
		// The unselected colours are otherwise never applied, so this sets the starting look.
		setSelected(false);
	}

	public ProgressCancelAction getProgressCancelAction() {
		return progressCancelAction;
	}

	public void setProgressCancelAction(ProgressCancelAction progressCancelAction) {
		this.progressCancelAction = progressCancelAction;
	}

	/**
	 * 获取当前进度条的步长值
	 * 
	 * @return 当前进度条的步长值
	 */
	public int getStepsValue() {
		// Returns the bar's current value, the same as getProgress().
		return progressBar.getValue();
	}

	/**
	 * 更新步长显示信息
	 * 
	 * @param state
	 *            状态
	 */
	public void updateStepsValues(ProgressStepsValueState state) {
		// A null state changes nothing.
		if (state == null) {
			return;
		}
		String progressInfo = state.getMessage();
		setProcessInfo(progressInfo);
		int stateVal = state.getStepsValue();
		// This can run completed() when the state's value reaches MAX_VALUE.
		setProgress(stateVal);
		// Replaces the bar's percentage text; a null string brings the percentage back.
		getProgressBar().setString(state.getProgressString());
	}

	/**
	 * 结束当前进度条显示的任务
	 */
	public void completed() {
		// With no complete action set, completion does nothing.
		ICompleteAction action = getProgressCompleteAction();
		if (action != null) {
			action.completed();
		}
	}

	public ICompleteAction getProgressCompleteAction() {
		return progressCompleteAction;
	}

	public void setProgressCompleteAction(ICompleteAction progressCompleteAction) {
		this.progressCompleteAction = progressCompleteAction;
	}

	public boolean isCanceled() {
		return isCanceled;
	}

	public boolean isShowTitleLable() {
		return showTitleLabel;
	}

	public void setShowTitleLabel(boolean showTitleLabel) {
		this.showTitleLabel = showTitleLabel;
	}

	/**
	 * Both default to true, so the title and info labels appear unless they are switched off
	 * before initComponents.
	 */
	protected boolean showTitleLabel = true;
	protected boolean ShowInfoLabel = true;

	private boolean isShowInfoLabel() {
		return ShowInfoLabel;
	}

	public void setShowInfoLabel(boolean showInfoLabel) {
		ShowInfoLabel = showInfoLabel;
	}

}
