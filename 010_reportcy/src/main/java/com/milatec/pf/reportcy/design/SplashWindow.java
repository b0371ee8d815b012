package com.milatec.pf.reportcy.design;

import com.milatec.pf.reportcy.common.gui.util.BuildPanelTools;
import com.milatec.pf.reportcy.design.core.config.DesignerConfigManager;
import com.milatec.pf.reportcy.design.gui2.core.DesignUtils;
import com.fr.base.FRContext;
import com.fr.base.core.GraphHelper;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Line2D;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JWindow;

public class SplashWindow
        extends JWindow {

    public SplashWindow() {
        // Passes a null parent, so no frame is disabled.
        this( (JFrame) null);
    }



    static class SlashLabel extends JLabel {
        private final SplashWindow splashWindow;

        SlashLabel(SplashWindow splashWindow, Icon icon) {
            super(icon);
            this.splashWindow = splashWindow;
        }

        public void paintComponent(Graphics g) {
            super.paintComponent(g);
            Graphics2D g2d = (Graphics2D) g;
            FRContext frContext = FRContext.getFRContext();
            Locale locale = frContext.getLocale();

             // Text block starts at 135,116; a grey rule 240 pixels wide is drawn one font height
             // below that point.
             int x = 135;
            int y = 116;
            Rectangle rectangle = new Rectangle(240, 240);
            g2d.setPaint(Color.GRAY);
            g2d.setFont(new Font("Dialog", Font.PLAIN, 13));

            FontMetrics fontMetrics;
            // Metrics come from the 13-point font and are kept, so every row below, including
            // those in 12 and 11 point, is spaced by 13-point height, leading and ascent.
            fontMetrics = GraphHelper.getFontMetrics(g2d.getFont());
            int leading = fontMetrics.getLeading();
            int ascent = fontMetrics.getAscent();
            int height = fontMetrics.getHeight();
            //显示表格边条
            g2d.draw(new Line2D.Double(x, y + height, x + rectangle.width,
                                       y + height));
            g2d.setPaint(Color.BLACK);
            g2d.setFont(new Font("Dialog", Font.PLAIN, 12));
            String string1;
            String string2;
            // The licensee line shows the JVM's user.name system property.
            String userName = System.getProperties().getProperty("user.name");
            String userGaideName;
            if (Locale.CHINA.equals(locale)) {
                string1 = "本软件使用权属于";
                userGaideName = "报表设计器 - 包含全部功能,无任何限制.";
                g2d.drawString(string1, x, y + leading + ascent);
            }
            else {
                string1 = "This product is licensed to";
                userGaideName =
                        "Full functionality with three-logon-id only limitation server)";
                g2d.drawString(string1, x, y + leading + ascent);
            }
            // Each row's baseline is y + leading + ascent plus one font height per row, so the
            // licensee, user name and feature line stack three rows deep.
            g2d.drawString(userName, x, y + height + leading + ascent);
            g2d.drawString(userGaideName, x,
                           y + 2 * height + leading + ascent);

            int x1 = 88;
            int y1 = 198;
            if (Locale.CHINA.equals(locale)) {
                string1 = "版权所有 © 2001-2007 FineReport Inc。保留所有权利。";
                string2 = "本软件受中国版权法及国际版权公约保护(详情见\"帮助\")";
                g2d.drawString(string1, x1, y1 + leading + ascent);
                g2d.drawString(string2, x1, y1 + leading + ascent + height);
            }
            else {
                g2d.setFont(new Font("Dialog", Font.PLAIN, 11));
                string1 =
                        "CopyRight © 2001-2007 FineReport Inc.All rights Reserved.";
                string2 =
                        "This program is protected by international copyright laws.";
                g2d.drawString(string1, x1, y1 + leading + ascent);
                g2d.drawString(string2, x1, y1 + leading + ascent + height);
            }
        }

    }

    public SplashWindow(JFrame parentFrame) {
        super(parentFrame);

        // 把父窗体置为无效，可防止用户在此软件时在后台点击父窗体的东西，只有这个登,陆窗体关闭后父窗体才可点
        if (parentFrame != null) {
            // The parent frame is disabled here so it cannot be clicked while the splash is shown.
            parentFrame.setEnabled(false);
        }

        JPanel defaultPane = new JPanel();
        this.setContentPane(defaultPane);
        defaultPane.setLayout(new BorderLayout());
        defaultPane.setBorder(BorderFactory.createLineBorder(Color.black, 2));
        Icon slashIcon;

        DesignerConfigManager designerConfigManager =
                DesignerConfigManager.getDesignerConfigManager();
        // A configured splash image takes precedence and gets no painted text.
        if (designerConfigManager.getSplashImage() != null) {
            slashIcon = new ImageIcon(designerConfigManager.getSplashImage());
            JLabel slashLabel = new JLabel(slashIcon);
            defaultPane.add(slashLabel, BorderLayout.CENTER);
        }
        else {
            if (Locale.getDefault().equals(Locale.TAIWAN)) {
                slashIcon = DesignUtils.getIcon("/images/logo.gif");
            }
            else {
                slashIcon = DesignUtils.getIcon("/images/logo.gif");
            }
            SlashLabel slashLabel = new SlashLabel(this, slashIcon);

            defaultPane.add(slashLabel, BorderLayout.CENTER);
        }

        // Window size equals the icon's pixel size; the window is then centred and shown.
        this.setSize(new Dimension(slashIcon.getIconWidth(),
                                   slashIcon.getIconHeight()));
        BuildPanelTools.setWindowCenter(this);
        this.setVisible(true);
    }

    /**
     * Opens the splash with no parent for a stand-alone view.
     */
    public static void main(String[] args) {
        SplashWindow splashWindow = new SplashWindow();

    }

}
