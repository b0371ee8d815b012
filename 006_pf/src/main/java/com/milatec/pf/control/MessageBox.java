/*
 * A modal message dialog. The private constructor builds everything: a label with the message and
 * icon, a row of buttons, and an optional scrollable detail area that is hidden until expanded.
 * Each button stores its code in result and disposes the dialog, while closing the window stores
 * 2. Because the dialog is application-modal, setVisible(true) returns only after it closes, and
 * then result holds the choice. msgBox wraps construction and showing in one call.
 */
package com.milatec.pf.control;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * 模态消息框。
 * type 是图标类型（与 JOptionPane 的消息类型相同：0 错误，1 信息，2 警告，3 询问）；
 * buttons 是按钮组合：1 确定，2 确定+取消，3 是+否。
 * 关闭后 result 为所按按钮：1 确定/是，2 取消/否（直接关闭窗口也是 2）。
 * detail 不为空时可以点“详细信息”展开。
 */
public class MessageBox extends JDialog {
    private static final long serialVersionUID = 1L;

    /**
     * Icon type codes that iconOf reads. Any other value gets the information icon.
     */
    private static final int ERROR = 0;
    private static final int INFORMATION = 1;
    private static final int WARNING = 2;
    private static final int QUESTION = 3;

    /** 用户的选择：1 确定/是，2 取消/否，0 还未关闭 */
    public int result = 0;

    /**
     * Stays null when no detail text is given; expand checks for this, and collapse is reached
     * only through the detail button.
     */
    private JScrollPane detailPane;

    public MessageBox(String message) {
        this(null, message, null, INFORMATION, 1, false);
    }

    public MessageBox(String message, int type) {
        this(null, message, null, type, 1, false);
    }

    public MessageBox(String message, int type, int buttons) {
        this(null, message, null, type, buttons, false);
    }

    public MessageBox(String message, int type, String detail) {
        this(null, message, detail, type, 1, false);
    }

    public MessageBox(String message, String detail, int type, int buttons) {
        this(null, message, detail, type, buttons, false);
    }

    public MessageBox(String message, String detail, int type, int buttons, boolean expanded) {
        this(null, message, detail, type, buttons, expanded);
    }

    public MessageBox(Component parent, String message, int type) {
        this(parent, message, null, type, 1, false);
    }

    public MessageBox(Component parent, String message, int type, int buttons) {
        this(parent, message, null, type, buttons, false);
    }

    public MessageBox(Component parent, String message, String detail, int type, int buttons) {
        this(parent, message, detail, type, buttons, false);
    }

    private MessageBox(Component parent, String message, String detail, int type, int buttons,
            boolean expanded) {
        // windowOf means a component parent makes the dialog belong to that component's window.
        super(windowOf(parent), "提示", ModalityType.APPLICATION_MODAL);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        // Only closing the window from its frame sets 2. Button clicks set their own code before
        // dispose, and dispose does not trigger this handler.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                result = 2;
            }
        });

        JLabel text = new JLabel(toHtml(message));
        text.setIcon(iconOf(type));
        text.setIconTextGap(12);
        text.setBorder(BorderFactory.createEmptyBorder(12, 12, 8, 12));

        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        // 3 gives Yes/No. Every other value gives OK, with Cancel added only when the value is 2.
        if (buttons == 3) {
            buttonPanel.add(button("是", 1));
            buttonPanel.add(button("否", 2));
        } else {
            buttonPanel.add(button("确定", 1));
            if (buttons == 2)
                buttonPanel.add(button("取消", 2));
        }
        // Both null and an empty string mean there are no details and no details button.
        if (detail != null && detail.length() > 0) {
            JTextArea area = new JTextArea(detail, 6, 30);
            area.setEditable(false);
            area.setLineWrap(true);
            detailPane = new JScrollPane(area);
            detailPane.setVisible(false);
            JButton more = new JButton("详细信息");
            more.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    if (detailPane.isVisible())
                        collapse();
                    else
                        expand();
                }
            });
            buttonPanel.add(more);
        }

        JPanel south = new JPanel(new BorderLayout());
        south.add(buttonPanel, BorderLayout.NORTH);
        if (detailPane != null)
            south.add(detailPane, BorderLayout.CENTER);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(text, BorderLayout.CENTER);
        getContentPane().add(south, BorderLayout.SOUTH);
        setResizable(false);
        // The dialog is packed in its collapsed size first. If expanded is set, expand then shows
        // the details and packs again, and only after that is the dialog centred, so the centring
        // uses the final size.
        pack();
        if (expanded)
            expand();
        setLocationRelativeTo(getOwner());
    }

    /**
     * 显示一个只有“确定”按钮的消息框，关闭后返回。parent 是界面组件时消息框属于其窗口，
     * 否则（如监听器、线程）不属于任何窗口。
     */
    public static void msgBox(Object parent, String message, int type) {
        // Any parent that is not a Component, such as a listener or thread object, is passed as
        // null, so the dialog has no owner window.
        new MessageBox(parent instanceof Component ? (Component) parent : null, message, type, 1)
                .setVisible(true);
    }

    /**
     * 展开详细信息
     */
    public void expand() {
        // The visibility test makes a repeated call do nothing.
        if (detailPane != null && !detailPane.isVisible()) {
            detailPane.setVisible(true);
            pack();
        }
    }

    private void collapse() {
        detailPane.setVisible(false);
        pack();
    }

    public int getResult() {
        return result;
    }

    private JButton button(String title, final int value) {
        JButton button = new JButton(title);
        button.setPreferredSize(new Dimension(75, 24));
        button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                result = value;
                dispose();
            }
        });
        // The button with code 1 (OK or Yes) becomes the root pane default, so pressing Enter
        // chooses it.
        if (value == 1)
            getRootPane().setDefaultButton(button);
        return button;
    }

    private static Window windowOf(Component parent) {
        // A null parent is returned as null, giving an ownerless dialog.
        if (parent == null || parent instanceof Window)
            return (Window) parent;
        return SwingUtilities.getWindowAncestor(parent);
    }

    private static Icon iconOf(int type) {
        switch (type) {
        case ERROR:
            return UIManager.getIcon("OptionPane.errorIcon");
        case WARNING:
            return UIManager.getIcon("OptionPane.warningIcon");
        case QUESTION:
            return UIManager.getIcon("OptionPane.questionIcon");
        default:
            return UIManager.getIcon("OptionPane.informationIcon");
        }
    }

    /** 多行或较长的消息用 HTML 显示，按宽度折行 */
    private static String toHtml(String message) {
        if (message == null)
            return "";
        // A single line of at most 40 characters is shown as plain text; anything longer, or
        // anything with a line break, goes into width-limited HTML.
        if (message.indexOf('\n') < 0 && message.length() <= 40)
            return message;
        // & is escaped before <, because the other order would turn the "&lt;" just produced into
        // "&amp;lt;". For example "a\nx<y" becomes "<html><div
        // style='width:320px'>a<br>x&lt;y</div></html>".
        return "<html><div style='width:320px'>" + message.replace("&", "&amp;").replace("<", "&lt;")
                .replace("\n", "<br>") + "</div></html>";
    }
}
