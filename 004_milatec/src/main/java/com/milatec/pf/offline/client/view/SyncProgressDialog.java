/*
 * Shows a warning and two labelled progress bars, one for the current part and one for the whole
 * run. The caller sets the maximums and texts, then feeds part progress through setPartCurrValue,
 * which also moves the overall bar. The close button is ignored, so the caller must hide or
 * dispose the dialog itself.
 */
package com.milatec.pf.offline.client.view;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Toolkit;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

public class SyncProgressDialog extends JDialog {
  private JPanel panel = new JPanel();
  private JLabel allLabel = new JLabel();
  private JLabel partLabel = new JLabel();
  private JLabel warnIcon = new JLabel();
  private JLabel warnText = new JLabel();
  private JProgressBar allProgressBar = new JProgressBar();
  private JProgressBar partProgressBar = new JProgressBar();
  public SyncProgressDialog(Frame frame, String title,boolean modal) {
    super(frame,title,modal);
    jbInit();
  }
  private void jbInit() {
    this.setSize(420, 280);
    // Null layout; components are placed by the absolute bounds below.
    panel.setLayout(null);

    warnIcon.setIcon(new ImageIcon(getClass().getResource("smartup.png")));
    warnIcon.setBounds(new Rectangle(40, 20, 80, 80));
    warnText.setBounds(new Rectangle(120, 20, 260, 80));
    warnText.setFont(new java.awt.Font("Dialog", 1, 14));
    warnText.setText("<html>程序正在进行数据更新，为了保持数据完整，请不要中断运行</html>");

    partLabel.setBounds(new Rectangle(68, 120, 300, 25));
    partLabel.setFont(new java.awt.Font("Dialog", 1, 12));
    partProgressBar.setBounds(new Rectangle(60, 140, 300, 15));
    partProgressBar.setFont(new java.awt.Font("Dialog", 1, 10));
    partProgressBar.setStringPainted(true);
    allLabel.setBounds(new Rectangle(68, 170, 300, 25));
    allLabel.setFont(new java.awt.Font("Dialog", 1, 12));
    allProgressBar.setBounds(new Rectangle(60, 190, 300, 15));
    allProgressBar.setFont(new java.awt.Font("Dialog", 1, 10));
    allProgressBar.setStringPainted(true);

    panel.add(warnIcon);
    panel.add(warnText);
    panel.add(allLabel);
    panel.add(partLabel);
    panel.add(allProgressBar);
    panel.add(partProgressBar);


    getContentPane().add(panel, BorderLayout.CENTER);
    // Called after setSize, so centering uses 420x280; with the same clamping as the server
    // dialog, a 1920x1080 screen places it at (750, 400).
    setCentered();
    this.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
  }

  private void setCentered()
  {
    Dimension paneSize = this.getSize();
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

    if (paneSize.height > screenSize.height)
    {
      paneSize.height = screenSize.height;
    }
    if (paneSize.width > screenSize.width)
    {
      paneSize.width = screenSize.width;
    }
    setLocation((screenSize.width - paneSize.width) / 2,
                (screenSize.height - paneSize.height) / 2);
  }

  public static void main(String[] args)
  {
    JFrame frame = new JFrame();
    frame.setSize(0, 0);
    frame.setVisible(true);
    SyncProgressDialog dialog = new SyncProgressDialog(frame,"",true);
    dialog.setVisible(true);
  }

  public void setAllMaxValue(int allMaxValue) {
    allProgressBar.setMaximum(allMaxValue);
  }

  public void setAllText(String allText) {
	// A null text is shown as an empty suffix after the fixed label.
	allText = allText==null ? "" : allText;
    allLabel.setText("全部进度 :   " + allText);
  }

  public void setPartCurrValue(int partCurrValue) {
    // Clamps the part value to 0..100 whatever maximum setPartMaxValue set.
    partCurrValue = partCurrValue > 100 ? 100 : partCurrValue;
    partCurrValue = partCurrValue < 0 ? 0 : partCurrValue;
    partProgressBar.setValue(partCurrValue);
    // Truncates the overall value to its hundred and adds the part value, so each part spans 100
    // overall units; e.g. overall 250 with part 40 gives 240, and part 100 lifts it to 300, the
    // base for the next part.
    allProgressBar.setValue(allProgressBar.getValue()/100*100 + partCurrValue);
  }

  public void setPartMaxValue(int partMaxValue) {
    partProgressBar.setMaximum(partMaxValue);
  }

  public void setPartText(String partText) {
	partText = partText==null ? "" : partText;
    partLabel.setText("当前进度 :   " + partText);
  }
}
