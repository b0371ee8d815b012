/*
 * Builds a Swing demo window around one FTextField, textField, placed in the top strip of the
 * frame. The middle panel holds radio buttons, buttons and helper fields. Each listener there
 * changes one property of textField and appends matching sample code to textArea in the bottom
 * strip. All listeners share the instance fields textField, textArea, textChange and checkBox, and
 * read them only when a user event fires, after the constructor has assigned every one of them.
 * main sets the look and feel, builds the frame, sizes and centers it, maximizes it and shows it.
 */
package com.milatec.pf.framework.test;

import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.RowPreferedLayout;
import com.milatec.pf.control.TableConstraints;
import com.milatec.pf.control.ValueChangeEvent;
import com.milatec.pf.control.ValueChangeListener;
import com.milatec.pf.util.Tools;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.UIManager;

/**
 * 测试FTextField的功能
 *
 */
public class TestFTextField extends JFrame
{


    private static final long serialVersionUID = 1L;

    //Input
    private FTextField textField;
    /**
     * Source of the new title text that the modify button copies into textField.
     */
    private FTextField textField1;
    /**
     * Source of the value that the set-value button pushes into textField.
     */
    private FTextField textField3;
    /**
     * Read-only display that receives textField's value when the get-value button is clicked.
     */
    private FTextField textField4;

    //Output
    private JTextArea textArea;
    /**
     * Read-only echo of textField's value, updated by the value change listener while checkBox is
     * ticked.
     */
    private JTextField textChange;

    /**
     * Gates the echo into textChange; the listener on textField reads it at event time, so it can
     * be assigned later in the constructor.
     */
    JCheckBox checkBox;

    public TestFTextField()
    {
        // Closing the window ends the whole program, not just this frame.
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        Container mainpanel = getContentPane();
        // The input strip goes to NORTH, the demo controls to CENTER and the sample-code output to
        // SOUTH.
        mainpanel.setLayout(new BorderLayout());

        Font font = new Font("TimesRoman", Font.BOLD, 18);

        //Input Area
        JPanel panel1 = new JPanel();
        panel1.setBorder(BorderFactory.createEtchedBorder());

        RowPreferedLayout layout1 = new RowPreferedLayout(3);
        panel1.setLayout(layout1);
        TableConstraints tcs11 = new TableConstraints(1, 1, false);
        textField = new FTextField("标题");
        // Applies a length limit of 10 through FTextField's own setter, so the demo field starts
        // with that cap.
        textField.setMaxLength(10);
        // On every value change of textField, its value is copied as text into textChange, but
        // only while checkBox is selected.
        textField.addValueChangeListener(new ValueChangeListener() {
            public void valueChanged(ValueChangeEvent vce) {
                if (checkBox.isSelected() == true) {
                    textChange.setText(textField.getValue().toString());
                }
            }
        });
        panel1.add(textField, tcs11);
        mainpanel.add(panel1, BorderLayout.NORTH);


        JPanel panel2 = new JPanel();
        panel2.setBorder(BorderFactory.createEtchedBorder());
        // With a null layout nothing is positioned automatically, so every child added to panel2
        // gets explicit setBounds coordinates; a child without bounds would have zero size and not
        // show.
        panel2.setLayout(null);

        JLabel labelHead = new JLabel("测试区");
        labelHead.setFont(new Font("宋体", Font.BOLD, 18));
        labelHead.setBounds(5, 2, 100, 25);

        textField1 = new FTextField("新标题");
        textField1.setBounds(5, 30, 320, 25);

        JButton btnModTitle = new JButton("修改");
        btnModTitle.setBounds(340, 30, 70, 24);
        // Copies textField1's current value into textField's title and logs the equivalent call.
        btnModTitle.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                textField.setTitle(textField1.getValue().toString());
                // Every action logs a constructor line followed by the call it just made, so each
                // click adds its own self-contained snippet to the text area.
                textArea.append("TextField textField = new TextField(title);\n");
                textArea.append("textField.setTitle(" + textField1.getValue().toString() + ");\n\n");
            }
        });

        panel2.add(labelHead);
        panel2.add(textField1);
        panel2.add(btnModTitle);

        JPanel panel21 = new JPanel();
        panel21.setLayout(new BoxLayout(panel21, BoxLayout.Y_AXIS));
        panel21.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "标题颜色"));
        panel21.setBounds(5, 70, 150, 120);
        // The group makes the three color buttons mutually exclusive. Passing true to rbnBlack's
        // constructor only marks it selected and fires no action. textField therefore keeps
        // FTextField's default title color until one of these buttons is clicked.
        ButtonGroup group1 = new ButtonGroup();
        JRadioButton rbnBlack = new JRadioButton("黑色标题", true);
        JRadioButton rbnRed = new JRadioButton("红色标题", false);
        JRadioButton rbnYellow = new JRadioButton("黄色标题", false);

        rbnBlack.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // setTitleColor takes a string, so the Color is first passed through
                // Tools.colorToString.
                textField.setTitleColor(Tools.colorToString(Color.BLACK));
                textArea.append("TextField textField = new TextField(title);\n");
                textArea.append("textField.setTitleColor(textField.colorToString(Color.BLACK));\n\n");
            }
        });
        rbnRed.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                textField.setTitleColor(Tools.colorToString(Color.RED));
                textArea.append("TextField textField = new TextField(title);\n");
                textArea.append("textField.setTitleColor(textField.colorToString(Color.RED));\n\n");
            }
        });
        rbnYellow.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                textField.setTitleColor(Tools.colorToString(Color.YELLOW));
                textArea.append("TextField textField = new TextField(title);\n");
                textArea.append("textField.setTitleColor(textField.colorToString(Color.YELLOW));\n\n");
            }
        });


        group1.add(rbnBlack);
        group1.add(rbnRed);
        group1.add(rbnYellow);

        panel21.add(rbnBlack);
        panel21.add(rbnRed);
        panel21.add(rbnYellow);

        panel2.add(panel21);

        JPanel panel22 = new JPanel();
        panel22.setLayout(new BoxLayout(panel22, BoxLayout.Y_AXIS));
        panel22.setBounds(185, 70, 250, 120);
        panel22.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "标题字体"));
        ButtonGroup group2 = new ButtonGroup();
        JRadioButton rbnFont1 = new JRadioButton("宋体，正常，14号", true);
        JRadioButton rbnFont2 = new JRadioButton("黑体，倾斜，16号", false);
        JRadioButton rbnFont3 = new JRadioButton("TimesRoman，加粗倾斜，20号", false);

        // Each font button builds a fresh Font and hands it to setTitleFont; as with the color
        // group, the initially selected button applies nothing until clicked.
        rbnFont1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                Font font = new Font("宋体", Font.PLAIN, 14);
                textField.setTitleFont(font);
                textArea.append("TextField textField = new TextField(title);\n");
                textArea.append("Font font = new Font(\"宋体\", Font.PLAIN ,14);\n");
                textArea.append("textField.setTitleFont(font);\n\n");
            }
        });
        rbnFont2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                Font font = new Font("黑体", Font.ITALIC, 16);
                textField.setTitleFont(font);
                textArea.append("TextField textField = new TextField(title);\n");
                textArea.append("Font font = new Font(\"黑体\", 0 ,16);\n");
                textArea.append("textField.setTitleFont(font);\n\n");
            }
        });
        rbnFont3.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Font.BOLD | Font.ITALIC ORs the two style bits (1 | 2 = 3) so the title is both
                // bold and italic.
                Font font = new Font("TimesRoman", Font.BOLD | Font.ITALIC, 18);
                textField.setTitleFont(font);
                textArea.append("TextField textField = new TextField(title);\n");
                textArea.append("Font font = new Font(\"宋体\", Font.BOLD & Font.ITALIC ,18);\n");
                textArea.append("textField.setTitleFont(font);\n\n");
            }
        });

        group2.add(rbnFont1);
        group2.add(rbnFont2);
        group2.add(rbnFont3);

        panel22.add(rbnFont1);
        panel22.add(rbnFont2);
        panel22.add(rbnFont3);
        panel2.add(panel22);

        JPanel panel23 = new JPanel();
        panel23.setLayout(new BoxLayout(panel23, BoxLayout.Y_AXIS));
        panel23.setBounds(465, 70, 150, 120);
        panel23.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "编辑区"));
        ButtonGroup group3 = new ButtonGroup();
        JRadioButton rbnEditable = new JRadioButton("可以编辑", true);
        JRadioButton rbnUneditable = new JRadioButton("不能编辑", false);

        // The two editability buttons call setEditable on textField with true or false; the helper
        // fields are unaffected.
        rbnEditable.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                textField.setEditable(true);
                textArea.append("TextField textField = new TextField(title);\n");
                textArea.append("textField.setEditable(true);\n\n");
            }
        });
        rbnUneditable.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                textField.setEditable(false);
                textArea.append("TextField textField = new TextField(title);\n");
                textArea.append("textField.setEditable(false);\n\n");
            }
        });

        group3.add(rbnEditable);
        group3.add(rbnUneditable);

        panel23.add(rbnEditable);
        panel23.add(rbnUneditable);

        panel2.add(panel23);

        JPanel panel24 = new JPanel();
        panel24.setLayout(new BoxLayout(panel24, BoxLayout.Y_AXIS));
        panel24.setBounds(5, 200, 250, 120);
        panel24.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "标题位置"));
        ButtonGroup group4 = new ButtonGroup();
        JRadioButton rbnLeft = new JRadioButton("标题居编辑部件左侧", true);
        JRadioButton rbnRight = new JRadioButton("标题居编辑部件右侧", false);

        rbnLeft.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                textField.setTitlePosition("LEFT");
                // Moving the title changes the arrangement inside textField, so revalidate marks
                // it invalid and queues a new layout pass; without it the old arrangement could
                // remain until something else triggers layout.
                textField.revalidate();
                textArea.append("TextField textField = new TextField(title);\n");
                textArea.append("textField.setTitlePosition(\"LEFT\");\n\n");
            }
        });
        rbnRight.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                textField.setTitlePosition("RIGHT");
                textField.revalidate();
                textArea.append("TextField textField = new TextField(title);\n");
                textArea.append("textField.setTitlePosition(\"RIGHT\");\n\n");
            }
        });
        group4.add(rbnLeft);
        group4.add(rbnRight);

        panel24.add(rbnLeft);
        panel24.add(rbnRight);

        panel2.add(panel24);

        JPanel panel25 = new JPanel();
        panel25.setLayout(new BoxLayout(panel25, BoxLayout.Y_AXIS));
        panel25.setBounds(300, 200, 280, 120);
        panel25.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "比例"));
        ButtonGroup group5 = new ButtonGroup();
        JRadioButton rbnAdapter1 = new JRadioButton("左侧部分占30%", true);
        JRadioButton rbnAdapter2 = new JRadioButton("左侧部分占60%", false);
        JRadioButton rbnAdapter3 = new JRadioButton("自适应", false);

        // Adapting is switched off before the fixed share is set, and the share 0.3f matches the
        // button label for the left part; revalidate then re-lays the field out.
        rbnAdapter1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                textField.setTitleAdapting(false);
                textField.setProportion(0.3f);
                textField.revalidate();
                textArea.append("TextField textField = new TextField(title);\n");
                textArea.append("textField.setTitleAdapting(false);\n");
                textArea.append("textField.setProportion(0.3f);\n\n");
            }
        });
        rbnAdapter2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                textField.setTitleAdapting(false);
                textField.setProportion(0.6f);
                textField.revalidate();
                textArea.append("TextField textField = new TextField(title);\n");
                textArea.append("textField.setTitleAdapting(false);\n");
                textArea.append("textField.setProportion(0.6f);\n\n");
            }
        });
        rbnAdapter3.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The adaptive option only turns adapting back on; it does not call setProportion,
                // so whatever proportion was last set stays stored in textField.
                textField.setTitleAdapting(true);
                textField.revalidate();
                textArea.append("TextField textField = new TextField(title);\n");
                textArea.append("textField.setTitleAdapting(true);\n");
            }
        });

        group5.add(rbnAdapter1);
        group5.add(rbnAdapter2);
        group5.add(rbnAdapter3);

        panel25.add(rbnAdapter1);
        panel25.add(rbnAdapter2);
        panel25.add(rbnAdapter3);

        panel2.add(panel25);

        textField3 = new FTextField("设置控件的值");
        textField3.setBounds(5, 330, 340, 25);

        JButton btnSetValue = new JButton("执行");
        btnSetValue.setBounds(355, 330, 70, 24);
        btnSetValue.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Passes textField3's value object straight to textField.setValue, so any value
                // change listener on textField also gets a chance to react.
                textField.setValue(textField3.getValue());
                textArea.append("TextField textField = new TextField(title);\n");
                textArea.append("textField.setValue(" + textField3.getValue() + ");\n\n");
            }
        });

        panel2.add(textField3);
        panel2.add(btnSetValue);

        textField4 = new FTextField("得到控件的值");
        // textField4 is made non-editable so it only shows the value copied in by the get-value
        // button.
        textField4.setEditable(false);
        textField4.setBounds(5, 365, 340, 25);
        JButton btnGetValue = new JButton("执行");
        btnGetValue.setBounds(355, 365, 70, 24);

        panel2.add(textField4);
        panel2.add(btnGetValue);
        btnGetValue.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Reads textField's current value and writes it into textField4; the log shows
                // only the getValue call.
                textField4.setValue(textField.getValue());
                textArea.append("TextField textField = new TextField(title);\n");
                textArea.append("textField.getValue();\n\n");
            }
        });
        checkBox = new JCheckBox("触发文本框内容改变事件");
        // Starts selected, so echoing into textChange is active from the first edit.
        checkBox.setSelected(true);
        checkBox.setBounds(5, 400, 170, 25);

        JButton btnShowCode = new JButton("显示代码");
        btnShowCode.setBounds(400, 400, 90, 24);
        // Changes nothing on textField; it only logs a listener skeleton showing how value changes
        // are handled.
        btnShowCode.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                textArea.append("TextField textField = new TextField(title);\n");
                textArea.append("textField.addValueChangeListener(new ValueChangeListener() {\n");
                textArea.append("\tpublic void valueChanged(ValueChangeEvent vce) {\n");
                textArea.append("\t\t/**** 处理代码 ****/\n");
                textArea.append("\t}\n\n");
            }
        });

        // The 10-column hint does not size the field here: under panel2's null layout the
        // setBounds width of 200 decides its size.
        textChange = new JTextField(10);
        textChange.setEditable(false);
        textChange.setBounds(180, 400, 200, 25);


        panel2.add(checkBox);
        panel2.add(textChange);
        panel2.add(btnShowCode);

        ButtonGroup group = new ButtonGroup();

        mainpanel.add(panel2, BorderLayout.CENTER);

        //Output Area
        RowPreferedLayout layout3 = new RowPreferedLayout(3);
        JPanel panel3 = new JPanel();
        panel3.setBorder(BorderFactory.createEtchedBorder());
        panel3.setLayout(layout3);
        JLabel label1 = new JLabel("示例代码");
        label1.setFont(new Font("宋体", Font.BOLD, 18));
        // Sized for 7 rows and 80 columns, wrapping at word boundaries. It sits in a scroll pane
        // whose vertical bar stays visible, so growing logs can be scrolled.
        textArea = new JTextArea(7, 80);
        textArea.setLineWrap(true);
        textArea.setWrapStyleWord(true);
        JScrollPane scrollPane = new JScrollPane(textArea);
        scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        // Row constraints for the output strip: the label gets (1, 3, false) and the scroll pane
        // (8, 3, false) inside the RowPreferedLayout created with 3.
        TableConstraints tcs31 = new TableConstraints(1, 3, false);
        TableConstraints tcs32 = new TableConstraints(8, 3, false);
        panel3.add(label1, tcs31);
        panel3.add(scrollPane, tcs32);
        mainpanel.add(panel3, BorderLayout.SOUTH);

    }

    /**
     * Sets the frame to 900 by 700 and places it centered on the screen. The size used for
     * centering is first clamped to the screen size. For a 1920 by 1080 screen the location is
     * ((1920-900)/2, (1080-700)/2) = (510, 190). On an 800 by 600 screen both values clamp to the
     * screen, giving (0, 0). The clamped values only feed the location math; setSize is not called
     * again with them.
     */
    private static void centerComponent(Component frame)
    {
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        frame.setSize(900, 700);
        Dimension frameSize = frame.getSize();
        if (frameSize.height > screenSize.height)
        {
            frameSize.height = screenSize.height;
        }
        if (frameSize.width > screenSize.width)
        {
            frameSize.width = screenSize.width;
        }
        frame.setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);
    }

    public static void main(String[] args)
    {
        try
        {
            // Installed before any component is created so every component built afterwards uses
            // the cross-platform look; if this throws, startup continues with the current look and
            // feel.
            UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
        }
        catch (Exception ex)
        {
        }

        TestFTextField frame = new TestFTextField();
        frame.setTitle("测试程序");

        //JFrame最大化
        centerComponent(frame);
        // Maximizing happens after centering, so the centered 900 by 700 bounds are what the frame
        // returns to when it is restored from the maximized state.
        frame.setExtendedState(JFrame.MAXIMIZED_BOTH);

        // Shown last so the window first appears with its title, size, location and maximized
        // state already set.
        frame.setVisible(true);
    }
}
