/*
 * Edits one area of a header or footer with a toolbar of insert buttons, a background button, a
 * single FZHFContainer of element components, three radio buttons and a preview. The three radio
 * buttons choose whether those elements form the left, center or right area. populate picks the
 * area from the given ReportHF and loads that area's list into the container. update builds a new
 * ReportHF that holds the container's list only in the selected area, plus the background. Element
 * inserts, container changes, radio button changes and background changes each call
 * refreshPreivewPane, which rebuilds the ReportHF through update and hands it to the preview.
 * hfWidth and hfHeight stay 0 until populate sets them.
 */
package com.milatec.pf.reportcy.common.gui.basicpanel.headerfooter;

import com.milatec.pf.reportcy.common.util.StringEx;
import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.base.background.Background;
import com.fr.cell.core.GUIConstants;
import com.fr.cell.core.LayoutFactory;
import com.fr.dialog.core.BackgroundDialog;
import com.fr.dialog.core.headerfooter.HFAttributesEditDialog;
import com.fr.dialog.core.headerfooter.HFComponent;
import com.fr.report.ReportHF;
import com.fr.report.core.ObjectInteger;
import com.fr.report.core.headerfooter.DateHFElement;
import com.fr.report.core.headerfooter.HFElement;
import com.fr.report.core.headerfooter.ImageHFElement;
import com.fr.report.core.headerfooter.NewLineHFElement;
import com.fr.report.core.headerfooter.NumberOfPageHFElement;
import com.fr.report.core.headerfooter.PageNumberHFElement;
import com.fr.report.core.headerfooter.ParameterHFElement;
import com.fr.report.core.headerfooter.ReportHFPaintable;
import com.fr.report.core.headerfooter.TextHFElement;
import com.fr.report.core.headerfooter.TimeHFElement;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class HFEditPane extends javax.swing.JPanel {

    private static final long serialVersionUID = -3055359223113532153L;
    private HFPreviewPane hfPreviewPane;
    /**
     * There is only one container, so switching the area button moves the same elements to another
     * area rather than showing that area's own list.
     */
    private FZHFContainer currentHFContainer;
    private JRadioButton leftAreaButton;
    private JRadioButton centerAreaButton;
    private JRadioButton rightAreaButton;
    /**
     * Set by populate and by the background dialog, and written into every ReportHF that update
     * returns.
     */
    private Background background;
    /**
     * 页眉页脚宽度
     */
    private double hfWidth;
    /**
     * 页眉页脚高度
     */
    private double hfHeight;
    /**
     * hfElement 插入按钮监听器
     */
    private ActionListener insertActionListener = new ActionListener() {
        // Every insert button shares this listener; the button's prototype element is cloned so
        // each insert gets its own instance and the prototype is left for later clicks.
        public void actionPerformed(ActionEvent evt) {
            HFInsertButton btn = (HFInsertButton) evt.getSource();
            HFElement elementClone; //克隆
            try {
                elementClone = (HFElement) btn.getHfElement().clone();

            } catch (CloneNotSupportedException ex) {
                // When cloning is not supported, the prototype itself is inserted and stays shared
                // with the button.
                elementClone = btn.getHfElement();
            }


            // The classes must match exactly, so a subclass also gets the dialog.
            if (elementClone.getClass().equals(//不支持修改换行
                    NewLineHFElement.class
            )) {
                //nothing to do
            } else {
                // Every element except a plain new line is first edited in the attributes dialog;
                // a return value of 1 abandons the insert, so nothing is added and the preview is
                // not refreshed.
                HFAttributesEditDialog dialog = HFAttributesEditDialog.showWindow(SwingUtilities.getWindowAncestor(HFEditPane.this));
                dialog.populate(elementClone, true);
                dialog.setVisible(true);
                //取消
                if (dialog.getReturnValue() == 1) {
                    return;
                }
            }
            // Wrapping the element in FZHFComponent gives it the tooltip with its own text.
            HFComponent comp = new FZHFComponent(elementClone);
            HFEditPane.this.currentHFContainer.addHFComponent(comp);
            HFEditPane.this.refreshPreivewPane();
        }
    };


    /**
     * 编辑Pane 按钮控件
     *
     */
    static class HFInsertButton extends JButton {

        private static final long serialVersionUID = 4794187169512276172L;
        /**
         * Prototype element that gives the button its icon and tooltip.
         */
        private HFElement hfElement;
        /**
         * 当前Pane
         */
        private final HFEditPane editPane;

        /**
         * Icon and tooltip depend on the element's type, so setHfElement calls this each time the
         * element is replaced.
         */
        private void initAttributes() {
            this.setIcon(GUIConstants.getHFElementIcon(hfElement));
            this.setToolTipText(GUIConstants.getHFELementInsertToolTip(hfElement));
        }

        public HFInsertButton(HFEditPane editPane, HFElement hfElement) {
            super();
            this.editPane = editPane;
            this.setHfElement(hfElement);
        }

        public HFElement getHfElement() {
            return hfElement;
        }

        public void setHfElement(HFElement hfElement) {
            this.hfElement = hfElement;
            this.initAttributes();
        }
    }

    public HFEditPane() {
        this.initComponents();
    }

    /**
     * The preview panel sits in the center and the toolbar with the area panel sits to the north,
     * so any extra height goes to the preview.
     */
    protected void initComponents() {
        this.setLayout(LayoutFactory.createBorderLayout());

        JPanel northContainerPane = new JPanel();
        this.add(northContainerPane, BorderLayout.CENTER);
        northContainerPane.setLayout(new BorderLayout(0, 4));

        JPanel previewPane = new JPanel();
        northContainerPane.add(previewPane, BorderLayout.CENTER);
        previewPane.setLayout(LayoutFactory.createBorderLayout());
        previewPane.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("Preview")));
        hfPreviewPane = new HFPreviewPane();
        previewPane.add(new JScrollPane(hfPreviewPane), BorderLayout.CENTER);

        JPanel toolPanel = new JPanel();
        northContainerPane.add(toolPanel, BorderLayout.NORTH);
        toolPanel.setLayout(new BorderLayout(0, 2));

        JToolBar toolBar = this.getToolBar();
        toolPanel.add(toolBar, BorderLayout.NORTH);

        JPanel hfAreaPanel = this.getAreaPanel();
        toolPanel.add(hfAreaPanel, BorderLayout.CENTER);
    }

    /**
     * Each insert button holds a fresh prototype of one element type, and the separators split
     * them into pairs: text and parameter, page number and page count, date and time, image and
     * new line.
     */
    public JToolBar getToolBar() {
        JToolBar toolBar = new JToolBar();
        toolBar.setFloatable(false);
        Dimension separatorSize = new Dimension(6, 22);
        toolBar.add(this.createHFInsertButton(new TextHFElement()));
        toolBar.add(this.createHFInsertButton(new ParameterHFElement()));

        toolBar.addSeparator(separatorSize);

        toolBar.add(this.createHFInsertButton(new PageNumberHFElement()));
        toolBar.add(this.createHFInsertButton(new NumberOfPageHFElement()));

        toolBar.addSeparator(separatorSize);

        toolBar.add(this.createHFInsertButton(new DateHFElement()));
        toolBar.add(this.createHFInsertButton(new TimeHFElement()));

        toolBar.addSeparator(separatorSize);

        toolBar.add(this.createHFInsertButton(new ImageHFElement()));
        toolBar.add(this.createHFInsertButton(new NewLineHFElement()));

        toolBar.addSeparator(separatorSize);

        JButton backgroundButton = new JButton(Inter.getLocText("Background"));
        backgroundButton.setIcon(BaseUtils.readIcon("/com/fr/dialog/images/headerfooter/background.png"));
        toolBar.add(backgroundButton);

        // The background is replaced only when the dialog returns OK_OPTION; any other result
        // keeps the current one and skips the refresh.
        backgroundButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                BackgroundDialog dlg = BackgroundDialog.showWindow(SwingUtilities.getWindowAncestor(HFEditPane.this));
                dlg.populate(HFEditPane.this.background);
                dlg.setVisible(true);
                int returnVal = dlg.getReturnValue();
                //确定
                if (returnVal == JOptionPane.OK_OPTION) {
                    HFEditPane.this.background = dlg.update();
                    HFEditPane.this.refreshPreivewPane();
                }
            }
        });

        return toolBar;
    }

    /**
     * A change in either the container or the area buttons triggers a preview refresh.
     */
    public JPanel getAreaPanel() {
        JPanel jPanel1 = new JPanel(new BorderLayout());
        // Only the height is fixed, at 120; the width keeps the panel's current preferred width.
        jPanel1.setPreferredSize(new Dimension(jPanel1.getPreferredSize().width, 120));
        ChangeListener containerChangeListener = new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                HFEditPane.this.refreshPreivewPane();
            }
        };
        // The container is created here, so populate and update work only after getAreaPanel has
        // run, which initComponents ensures.
        currentHFContainer = new FZHFContainer();
        currentHFContainer.setContentChangeListener(containerChangeListener);
        jPanel1.add(this.createContainerSection("", currentHFContainer), BorderLayout.CENTER);

        JPanel jPanel2 = new JPanel();
        jPanel2.setLayout(new GridLayout(1, 3));
        ButtonGroup areaSelectButtonGroup = new ButtonGroup();
        // A button's ChangeListener fires on every model change, such as rollover, press and arm,
        // not only on selection, so the preview is rebuilt on each of these.
        ChangeListener areaSelectChangeListener = new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                HFEditPane.this.refreshPreivewPane();
            }
        };

        leftAreaButton = new JRadioButton("左区域");
        leftAreaButton.addChangeListener(areaSelectChangeListener);
        centerAreaButton = new JRadioButton("中间区域");
        centerAreaButton.addChangeListener(areaSelectChangeListener);
        rightAreaButton = new JRadioButton("右区域");
        rightAreaButton.addChangeListener(areaSelectChangeListener);

        areaSelectButtonGroup.add(leftAreaButton);
        areaSelectButtonGroup.add(centerAreaButton);
        areaSelectButtonGroup.add(rightAreaButton);

        jPanel2.add(leftAreaButton);
        jPanel2.add(centerAreaButton);
        jPanel2.add(rightAreaButton);

        JPanel hfAreaPanel = new JPanel(new BorderLayout());
        hfAreaPanel.add(jPanel1, BorderLayout.CENTER);
        hfAreaPanel.add(jPanel2, BorderLayout.SOUTH);
        return hfAreaPanel;
    }

    /**
     * All buttons made here share insertActionListener.
     */
    public HFInsertButton createHFInsertButton(HFElement hfElement) {
        HFInsertButton btn = new HFInsertButton(this, hfElement);
        btn.addActionListener(insertActionListener);
        return btn;
    }

    /**
     * name appears in a left-aligned label above the scrolled component; getAreaPanel passes an
     * empty string.
     */
    public JPanel createContainerSection(String name, JComponent originalContainer) {
        JPanel returnPane = new JPanel();
        returnPane.setLayout(LayoutFactory.createBorderLayout());
        JLabel nameLabel = new JLabel(name);
        returnPane.add(nameLabel, BorderLayout.NORTH);
        nameLabel.setHorizontalAlignment(SwingConstants.LEFT);
        returnPane.add(new JScrollPane(originalContainer), BorderLayout.CENTER);
        return returnPane;
    }

    /**
     * The first non-empty list in the order right, center, left decides the area. For example, a
     * ReportHF with elements in center and left selects center and loads only the center list. A
     * later update then returns only that center list.
     */
    public void populate(ReportHF reporthf, double hfWidth, double hfHeight) {
        if (reporthf == null) {
            // A null ReportHF is handled as an empty one, which ends up selecting the left area.
            reporthf = new ReportHF();
        }
        this.hfWidth = hfWidth;
        this.hfHeight = hfHeight;

        List tmpHFlist = reporthf.getRightList();
        if (tmpHFlist != null && tmpHFlist.size() > 0) {
            rightAreaButton.setSelected(true);
        } else if ((tmpHFlist = reporthf.getCenterList()) != null && tmpHFlist.size() > 0) {
            centerAreaButton.setSelected(true);
        } else {
            tmpHFlist = reporthf.getLeftList();
            leftAreaButton.setSelected(true);
        }
        currentHFContainer.populate(tmpHFlist);
        background = reporthf.getBackground();
        this.refreshPreivewPane();
    }

    /**
     * Builds a fresh ReportHF on each call; only the selected area receives the container's list,
     * and when no button is selected no list is set at all.
     */
    public ReportHF update() {
        ReportHF returnHF = new ReportHF();

        if (this.leftAreaButton.isSelected()) {
            returnHF.setLeftList(this.currentHFContainer.update());
        } else if (this.centerAreaButton.isSelected()) {
            returnHF.setCenterList(this.currentHFContainer.update());
        } else if (this.rightAreaButton.isSelected()) {
            returnHF.setRightList(this.currentHFContainer.update());
        }
        returnHF.setBackground(this.background);
        return returnHF;
    }

    /**
     * Uses the width and height stored by populate, so the preview is sized by the last populate
     * call.
     */
    private void refreshPreivewPane() {
        ReportHF reporthf = this.update();
        hfPreviewPane.refreshReportHFPaintable(
                new ReportHFPaintable(reporthf, hfWidth, hfHeight, 1, new ObjectInteger(100))
        );
    }

    /**
     * Returns null for an empty name, or after printing the stack trace when the class cannot be
     * found, so callers must check for null.
     */
    public static Class getClassByName(String name) {
        if (StringEx.isEmpty(name)) {
            return null;
        }
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException ex) {
            ex.printStackTrace();
            return null;
        }
    }
}
