/*
 * Swing panel that asks whether to upgrade the general-ledger engine and, when the upgrade button
 * is clicked, runs an UpdateActivity on its own thread. A Timer polls the updater's ProcessStatus
 * every half second and copies it into a ProgressMonitor. The button listener must create
 * updateActivity and activityThread before it starts updateMonitor, because each timer tick reads
 * both. A tick ends the run with a success box once the last step is reached and the thread has
 * ended. Otherwise it shows a failure box that offers a rerun by clicking the button again.
 */
package com.milatec.pf.gl.update;

import com.milatec.pf.control.MessageBox;
import com.milatec.pf.util.Global;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.ProgressMonitor;
import javax.swing.Timer;

public class GlDataBaseUpdate extends JPanel
{
    /**
     * Replaced on every click, so a retry gets a new UpdateActivity whose updated flag starts
     * false.
     */
    private UpdateActivity updateActivity;

    /**
     * Started by the button listener and stopped only by one of its own ticks, on success or on
     * failure.
     */
    private Timer updateMonitor;

    private JButton updateButton;

    private JButton cancelButton;

    /**
     * Rebuilt on each click; its maximum is reset on every tick because the status may still be
     * null when the dialog is created.
     */
    private ProgressMonitor progressDialog;

    private JLabel label;

    // 执行升级任务的线程

    private Thread activityThread;

    public static final int DEFAULT_WIDTH = 300;

    public static final int DEFAULT_HEIGHT = 150;

    public GlDataBaseUpdate()
    {
        initize();
    }

    public void initize()
    {
        setSize(DEFAULT_WIDTH, DEFAULT_HEIGHT);
        // 创建label点
        label = new JLabel();
        // 创建字体，其名称用作标签文字
        Font f = new Font("确定要升级总账引擎？", Font.BOLD, 20);
        label.setFont(f);
        // 设置标签的初始内容
        label.setText("" + f.getName());
        // 创建一个标签容器
        JPanel labelpanel = new JPanel();
        // 将标签加入容器
        labelpanel.add(label, BorderLayout.CENTER);
        // 按钮容器
        JPanel panel = new JPanel();
        // 创建升级按钮
        updateButton = new JButton("升级");
        // 安装按钮
        panel.add(updateButton);
        // 设置标签容器为当前窗口的中部
        this.add(labelpanel, BorderLayout.CENTER);
        // 设置按钮容器为当前窗口的南方
        this.add(panel, BorderLayout.SOUTH);
        // 显示主窗口
        this.show();
        // 为升级按钮添加事件监听器
        updateButton.addActionListener(new ActionListener()
        {
            // 当点击升级按钮时触发
            public void actionPerformed(ActionEvent event)
            {
                // 得到要执行任务的类
                updateActivity = new UpdateActivity();
                // 创建一个线程
                activityThread = new Thread(updateActivity);
                // 启动它，依次执行run()方法
                activityThread.start();
                // 睡眠1秒，确保线程已经启动
                try
                {
                    // Gives the worker time to begin, so its status is more likely to be set when
                    // the dialog's maximum is read.
                    Thread.sleep(1000);
                }
                catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
                // 创建进度条对象
                ProcessStatus startStatus = updateActivity
                        .getVersionUpdator().getProcessStauts();
                // If no status has been published yet, the maximum starts at 0 and the first timer
                // tick corrects it.
                progressDialog = new ProgressMonitor(Global.mainFrame,
                        "正在升级请耐心等待...", "请等待...", 0,
                        startStatus == null ? 0 : startStatus.getStepSize());
                progressDialog.setMillisToPopup(0);
                updateMonitor.start();
            }
        });
        updateMonitor = new Timer(500, new ActionListener()
        {
            public void actionPerformed(ActionEvent event)
            {
                ProcessStatus ps = updateActivity.getVersionUpdator()
                        .getProcessStauts();
                // Read after ps, so ps can be non-null while the thread has already ended; the
                // value line then takes stepSize from that status.
                boolean alive = activityThread.isAlive();
                // Null while no version is running; while the worker thread is alive this tick
                // does nothing and waits for the next one.
                if (ps == null && alive)
                {
                    return;
                }
                // With no status, stepSize is 0, so a finished successful run gives value 0, which
                // matches and counts as success, while a failed run gives -1.
                int stepSize = ps == null ? 0 : ps.getStepSize();
                // Once the worker has ended its status is cleared, so whether update() returned
                // decides between the last step and failure.
                int value = alive ? ps.getCurrentStep() : (updateActivity.isUpdated() ? stepSize : -1);
                progressDialog.setMaximum(stepSize);
                // 获得当前进度，显示程序
                List list = ps == null ? null : ps.getProcessMessages();
                if (list != null)
                {
                    for (int i = 0; i < list.size(); i++)
                    {
                        // Each message overwrites the note, so only the last one in the list stays
                        // visible.
                        progressDialog.setNote((String) list.get(i));
                    }
                }
                progressDialog.setProgress(value);
                // 判断工作是否完成
                if (value == stepSize)
                {
                    if (!alive)
                    {
                        updateMonitor.stop();
                        progressDialog.close();
                        MessageBox m = new MessageBox("升级成功！");
                        m.show();
                    }
                }
                // 升级未完成而线程已结束或用户取消
                if (value != stepSize
                        && (!alive || progressDialog.isCanceled()))
                {
                    // Covers both a thread that ended before the last step and a user cancel; on
                    // cancel the worker thread is interrupted too.
                    updateMonitor.stop();
                    progressDialog.close();
                    // On a user cancel this signals the still-running worker; after a thread has
                    // ended it has no effect.
                    activityThread.interrupt();
                    MessageBox m = new MessageBox("升级失败，是否重新升级！",
                            2, 3);
                    m.show();
                    int result = m.getResult();
                    // A result of 1 reruns the whole button handler, which builds a new activity,
                    // thread and dialog.
                    if (result == 1)
                    {
                        updateButton.doClick();
                    }

                }
            }

        });
    }
}
