/*
 * Builds a Swing admin panel that shows cache container usage and one icon label for each cached
 * entity, and lets the user delete an entity or trigger a flush. jbInit runs once from the
 * constructor and stacks three sections: a toolbar, a box with memory and disk progress bars plus
 * an entity count, and a scrollable six-column grid of labels under a subsystem selector. A left
 * click on a label stores it in obj through MyMouse. The delete listener later reads obj, removes
 * that label from the grid and its entity from the cache, then resets the progress bars. The flush
 * button delegates to a CacheManager.
 */
package com.milatec.pf.framework.systemmanager.cache.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FLabel;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.FToolBar;
import com.milatec.pf.framework.systemmanager.FModulePanel;
import com.milatec.pf.framework.systemmanager.ImagePanel;
import com.milatec.pf.framework.systemmanager.menuexp.ibs.IExportManager;
import com.milatec.pf.util.BeanFactoryUtil;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.cache.bs.CacheContextInfo;
import com.milatec.pf.util.cache.bs.CacheEntity;
import com.milatec.pf.util.cache.bs.CachePolicyManager;
import com.milatec.pf.util.interfaces.LogClient;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import org.springframework.beans.factory.BeanFactory;

public class CacheMainPanel extends FModulePanel implements ActionListener {

    private static final long serialVersionUID = 4973760990286288393L;
    /**
     * Source list for the grid: jbInit copies its MEMORY entries into memoryList and its DISK
     * entries into diskList, and builds one label for each copied entry.
     */
    List allCacheEntitylist = new ArrayList();
    List memoryList = new ArrayList();
    List diskList = new ArrayList();
    /**
     * Type tags stored on each ImageLabel; the delete listener uses them to decide whether the
     * label's num indexes memoryImg or diskImg.
     */
    private static final String MEMORYIMAGE = "1";
    private static final String DISKIMAGE = "2";
    private FButton callBackBtn;
    private FButton delBtn;
    private FComboBox groupComboBox;
    private FLabel memoryLabel;
    private FLabel hardDiskLabel;
    private FPanel cacheContainerInfo;
    private FPanel cachePanel;
    private JProgressBar memoryProgressBar;
    private JProgressBar hardDiskProgressBar;
    private JSeparator jSeparator;
    private FLabel cacheSize;
    private FToolBar jToolBar;
    private FTextField cacheCountField;
    /**
     * Holds the currently selected label; MyMouse writes it on a left click and the delete
     * listener reads it. It stays null until the first click.
     */
    private Object obj;
    ImagePanel[] panel;
    /**
     * These arrays run parallel to memoryList and diskList: element i holds the label for entry i,
     * and that label's num is the string form of i.
     */
    ImageLabel[] memoryImg;
    ImageLabel[] diskImg;
    /**
     * Grid that holds all entity labels; it sits inside the scroll pane, and the delete listener
     * removes labels from it.
     */
    FPanel sPanel = new FPanel();
    String preNum = "";
    /**
     * Used only by the flush button's listener.
     */
    CacheManager cacheManger = new CacheManager();

    public CacheMainPanel() {
        // Any exception from jbInit is printed and logged rather than thrown, so the panel can
        // come up holding only the sections built before the failure.
        try {
            this.jbInit();
        } catch (Exception e) {
            e.printStackTrace();
            LogClient.error(e.getMessage());
        }
    }

    public void jbInit() throws Exception {
        // The vertical BoxLayout stacks the toolbar row, the container-info box and the
        // cache-object box in the order they are added below.
        this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        String entityName = "";

        ////////////////////////////////////////////// 工具条
        this.jToolBar = new FToolBar();
        callBackBtn = new FButton();
        delBtn = new FButton();
        ///////////////////////////////////////////// 缓存容器信息
        cacheContainerInfo = new FPanel();
        memoryLabel = new FLabel();
        memoryLabel.setTitle(" 内存占有:  ");
        hardDiskLabel = new FLabel();
        hardDiskLabel.setTitle(" 硬盘占有:  ");
        memoryProgressBar = new JProgressBar();
        hardDiskProgressBar = new JProgressBar();
        ///////////////////////////////////////////// 缓存对象
        cachePanel = new FPanel();
        ///////////////////////////////////////////// 子系统分组下拉框
        this.groupComboBox = new FComboBox();
        groupComboBox.setTitle(" 子系统分组 ");
        groupComboBox.setProportion((float) 0.35);
        // The current subsystem id is read here and preselected in the combo box once its values
        // are loaded.
        String sysId = Global.clientContext.getAttribute("sys_id").toString();

        List subSystemInfoList = null;
        // The subsystem list comes from a Spring bean declared in the menu-export config; each map
        // in the result supplies sys_id and sys_name.
        BeanFactory beanFactory = BeanFactoryUtil
                .getSpringBeanFactory("com/milatec/pf/framework/systemmanager/menuexp/conf/menuexpconf.xml");
        IExportManager manager = (IExportManager) beanFactory
                .getBean("sys.sysExpandimpService");
        subSystemInfoList = manager.getSubSystemIdandName();
        Iterator subSystemItem = subSystemInfoList.iterator();
        Vector idVector = new Vector();
        String[] dispalayValues = new String[subSystemInfoList.size()];
        int valueIndex = 0;

        // Builds two parallel collections, so the id at position k and the display name at
        // position k belong to the same subsystem; maps {sys_id A, sys_name X} and {B, Y} give ids
        // [A, B] and names [X, Y].
        while (subSystemItem.hasNext()) {
            Map subSystemInfo = (Map) subSystemItem.next();
            String sysName = (String) subSystemInfo.get("sys_name");
            String tempId = (String) subSystemInfo.get("sys_id");
            idVector.addElement(tempId);
            dispalayValues[valueIndex++] = sysName;
        }
        groupComboBox.setRefModel(idVector, dispalayValues);
        // Preselects by id, with the id vector set just above serving as the combo values.
        groupComboBox.setValue(sysId);
        jSeparator = new JSeparator();
        cacheCountField = new FTextField("");
        cacheCountField.setTitle(" 缓存对象数:");
        cacheCountField.setProportion((float) 0.05);
        cacheCountField.setEditable(false);
        cacheSize = new FLabel();
        cacheSize.setTitle("总共100M。");

        callBackBtn.setIcon(new ImageIcon(getClass().getResource(
                "/images/close.gif")));
        callBackBtn.setText(" 回收 ");
        callBackBtn.setMargin(new Insets(0, 0, 0, 0));
        callBackBtn.setIconTextGap(0);
        callBackBtn.setToolTipText("将缓存容器中过期失效的缓存对象删除");
        callBackBtn.setVerticalTextPosition(SwingConstants.BOTTOM);
        callBackBtn.setHorizontalTextPosition(SwingConstants.CENTER);
        callBackBtn.addActionListener(new CallBackActionListener());
        this.jToolBar.add(callBackBtn);

        delBtn.setIcon(new ImageIcon(getClass()
                .getResource("/images/delete.gif")));
        delBtn.setText(" 删除 ");
        delBtn.setMargin(new Insets(0, 0, 0, 0));
        delBtn.setIconTextGap(0);
        delBtn.setToolTipText("从缓存容器中删除指定缓存对象");
        delBtn.setVerticalTextPosition(SwingConstants.BOTTOM);
        delBtn.setHorizontalTextPosition(SwingConstants.CENTER);
        delBtn.addActionListener(new DelActionListener());
        this.jToolBar.add(delBtn);
        this.jToolBar.setMargin(new Insets(0, 0, 0, 0));
        Box row = Box.createHorizontalBox();
        row.add(jToolBar);
        row.add(Box.createRigidArea(new Dimension(1500, 5)));
        this.add(row);

        cacheContainerInfo.setLayout(new BoxLayout(cacheContainerInfo,
                BoxLayout.Y_AXIS));
        cacheContainerInfo.setBorder(new TitledBorder(
                new EtchedBorder(), "缓存容器信息"));
        // Maximum sizes cap how far the vertical BoxLayout stretches each section; this box stays
        // at most 115 pixels high.
        cacheContainerInfo.setMaximumSize(new Dimension(1500, 115));
        Box tmpBox = Box.createHorizontalBox();
        // Vertical struts put fixed gaps of 6, then 10 pixels, between the rows of the info box.
        tmpBox.add(Box.createVerticalStrut(6));
        cacheContainerInfo.add(tmpBox);
        Box memoryBox = Box.createHorizontalBox();
        memoryBox.add(memoryLabel);
        memoryBox.add(memoryProgressBar);
        cacheContainerInfo.add(memoryBox);
        Box tmpBox1 = Box.createHorizontalBox();
        tmpBox1.add(Box.createVerticalStrut(10));
        cacheContainerInfo.add(tmpBox1);
        Box hardDiskBox = Box.createHorizontalBox();
        hardDiskBox.add(hardDiskLabel);
        hardDiskBox.add(hardDiskProgressBar);
        cacheContainerInfo.add(hardDiskBox);

        Box tmpBox2 = Box.createHorizontalBox();
        tmpBox2.add(Box.createVerticalStrut(10));
        cacheContainerInfo.add(tmpBox2);
        Box cacheCountBox = Box.createHorizontalBox();
        cacheCountBox.add(cacheCountField);
        cacheContainerInfo.add(cacheCountBox);

        CacheContextInfo cxtInfo = new CacheContextInfo();
        // The memory count is the size of the static cache collection and the disk count is the
        // size of this instance's list; a null from either counts as 0.
        Hashtable memoryTable = CacheContextInfo.getCacheCollection();
        int memoryCount = 0;

        if (memoryTable != null) {
            memoryCount = memoryTable.size();
        }

        // This local diskList hides the field of the same name for the rest of jbInit, which is
        // why the field is written as this.diskList further down.
        List diskList = cxtInfo.getList();
        int diskCount = 0;

        if (diskList != null) {
            diskCount = diskList.size();
        }

        // For example, 4 entries in memory and 9 on disk give a total of 13 and the text
        // 共13个(其中内存区4个), followed by a fixed average size of 300.
        int total = memoryCount + diskCount;

        StringBuffer sb1 = new StringBuffer();
        sb1.append("共").append(total).append("个").append("(其中内存区").append(
                memoryCount).append("个").append(")").append("    平均大小")
                .append(300).append("M");
        cacheCountField.setValue(sb1.toString());
        Box tmpBox3 = Box.createHorizontalBox();
        tmpBox3.add(Box.createVerticalStrut(10));
        cacheContainerInfo.add(tmpBox3);
        this.add(cacheContainerInfo);

        cachePanel.setLayout(new BoxLayout(this.cachePanel, BoxLayout.Y_AXIS));

        cachePanel.setBorder(new TitledBorder(new EtchedBorder(), "缓存对象"));

        Box subSysBox = Box.createHorizontalBox();
        cachePanel.setMaximumSize(new Dimension(1500, 800));
        groupComboBox.setMaximumSize(new Dimension(270, 20));
        subSysBox.add(groupComboBox);
        subSysBox.add(Box.createRigidArea(new Dimension(50, 10)));
        subSysBox.add(cacheSize);
        subSysBox.add(Box.createVerticalStrut(30));
        cachePanel.add(subSysBox);

        Box sepBox = Box.createHorizontalBox();
        jSeparator.setBorder(new EtchedBorder(EtchedBorder.LOWERED));
        jSeparator.setMaximumSize(new Dimension(998, 2));
        sepBox.add(jSeparator);
        Box tmpSepBox = Box.createHorizontalBox();
        tmpSepBox.add(Box.createVerticalStrut(8));
        cachePanel.add(tmpSepBox);
        cachePanel.add(sepBox);

        FPanel subPanel = new FPanel();
        subPanel.setLayout(new BorderLayout());
        sPanel.setLayout(new BorderLayout());

        int rows = total / 6;

        // Up to six entries use one row of six columns; more use GridLayout(0, 6), which adds rows
        // as needed, so 13 labels fill three rows.
        if (total <= 6) {
            sPanel.setLayout(new GridLayout(1, 6));
        } else {
            sPanel.setLayout(new GridLayout(0, 6));
        }

        // Entities are split by their type string; any type other than MEMORY or DISK gets no
        // label.
        int allCacheEntitylistSize = allCacheEntitylist.size();
        for (int i = 0; i < allCacheEntitylistSize; i++) {
            CacheEntity entity = (CacheEntity) allCacheEntitylist.get(i);

            if (entity.getType().equals("MEMORY")) {
                memoryList.add(entity);
            }

            if (entity.getType().equals("DISK")) {
                this.diskList.add(entity);
            }
        }

        panel = new ImagePanel[6];
        // The arrays are sized from the split lists so that index i matches list entry i.
        memoryImg = new ImageLabel[memoryList.size()];

        ImageIcon mIcon = new ImageIcon(getClass().getResource(
                "/images/memory.png"));
        diskImg = new ImageLabel[this.diskList.size()];

        ImageIcon dIcon = new ImageIcon(getClass()
                .getResource("/images/disk.png"));

        int memoryListSize = memoryList.size();
        // Each memory label keeps its entity and its index i as num, which the delete listener
        // later uses to find it in memoryImg.
        for (int i = 0; i < memoryListSize; i++) {
            memoryImg[i] = new ImageLabel();
            memoryImg[i].setType(MEMORYIMAGE);
            memoryImg[i].setEntity((CacheEntity) memoryList.get(i));
            memoryImg[i].setNum(String.valueOf(i));
            memoryImg[i].setIcon(mIcon);
            // The caption text is the same fixed string for every label, not taken from the
            // entity.
            entityName = "com.milatec.pf.framework.systemmanager";

            StringBuffer sb = new StringBuffer();
            // The caption wraps because the text is cut into 12-character pieces joined with <br>
            // inside HTML; the 38-character string here gives pieces of 12, 12, 12 and 2
            // characters.
            String[] tipStr = cutString(entityName, 12);
            sb.append("<html><body>");

            for (int j = 0; j < tipStr.length; j++) {
                sb.append(tipStr[j]).append("<br>");
            }
            sb.append("</html></body>");
            memoryImg[i].setText(sb.toString());
            memoryImg[i].setBorder(new TitledBorder(new EtchedBorder(), ""));
            memoryImg[i].setHorizontalTextPosition(SwingConstants.CENTER);
            memoryImg[i].setHorizontalAlignment(SwingConstants.CENTER);
            memoryImg[i].setVerticalAlignment(SwingConstants.CENTER);
            memoryImg[i].setFocusable(true);
            memoryImg[i].setOpaque(false);
            // Each label gets its own MyMouse bound to this panel, so a left click selects that
            // label for deletion.
            memoryImg[i].addMouseListener(new MyMouse(this));
            memoryImg[i].setToolTipText("内存图的信息");
            sPanel.add(memoryImg[i]);
            // On focus the border switches to a black etched one, and on focus loss back to a
            // plain etched one, which marks the focused label.
            memoryImg[i].addFocusListener(new FocusListener() {

                public void focusLost(FocusEvent e) {
                    ((ImageLabel) e.getComponent()).setBorder(new TitledBorder(
                            new EtchedBorder(), ""));
                }

                public void focusGained(FocusEvent e) {
                    ((ImageLabel) e.getComponent()).setBorder(new TitledBorder(
                            new EtchedBorder(Color.black, Color.black), ""));
                }
            });
        }

        int diskListSize = this.diskList.size();
        for (int i = 0; i < diskListSize; i++) {
            diskImg[i] = new ImageLabel();
            diskImg[i].setType(DISKIMAGE);
            diskImg[i].setEntity((CacheEntity) this.diskList.get(i));
            diskImg[i].setNum(String.valueOf(i));
            diskImg[i].setIcon(dIcon);
            entityName = "com.milatec.pf.framework.systemmanager";

            StringBuffer sb = new StringBuffer();
            // Disk captions use 13-character pieces, so the same 38-character text splits into 13,
            // 13 and 12.
            String[] tipStr = cutString(entityName, 13);
            sb.append("<html><body>");

            for (int j = 0; j < tipStr.length; j++) {
                sb.append(tipStr[j]).append("<br>");
            }
            sb.append("</html></body>");
            diskImg[i].setText(sb.toString());
            diskImg[i].setBorder(new TitledBorder(new EtchedBorder(), ""));
            diskImg[i].setHorizontalTextPosition(SwingConstants.CENTER);
            diskImg[i].setHorizontalAlignment(SwingConstants.CENTER);
            diskImg[i].setVerticalAlignment(SwingConstants.CENTER);
            diskImg[i].setFocusable(true);
            diskImg[i].setOpaque(false);
            diskImg[i].addMouseListener(new MyMouse(this));
            diskImg[i].setToolTipText("图的信息");

            sPanel.add(diskImg[i]);
            diskImg[i].addFocusListener(new FocusListener() {

                public void focusLost(FocusEvent e) {
                    ((ImageLabel) e.getComponent()).setBorder(new TitledBorder(
                            new EtchedBorder(), ""));
                }

                public void focusGained(FocusEvent e) {
                    ((ImageLabel) e.getComponent()).setBorder(new TitledBorder(
                            new EtchedBorder(Color.black, Color.black), ""));
                }
            });
        }

        // The vertical scrollbar is always shown; the horizontal one appears only when the grid is
        // wider than the view.
        final int verticalPolicy = ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS;

        final int horizontalPolicy = ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED;

        final JScrollPane jsp = new JScrollPane(sPanel, verticalPolicy,
                horizontalPolicy);

        subPanel.add(jsp);
        this.cachePanel.add(subPanel);
        cachePanel.setAutoscrolls(true);
        this.add(cachePanel);

        // 内存占有进度条
        memoryProgressBar.setStringPainted(true);

        int maxMemory = cxtInfo.getMaxMemorySize();
        memoryProgressBar.setMaximum(maxMemory);
        // The maximum comes from the cache context and the value is fixed at 80; setString
        // replaces the default percentage text with the maximum itself.
        memoryProgressBar.setValue(80);
        memoryProgressBar.setString(String.valueOf(maxMemory));

        // 硬盘占有进度条
        hardDiskProgressBar.setStringPainted(true);

        int maxDisk = cxtInfo.getMaxDiskSize();
        hardDiskProgressBar.setMaximum(maxDisk);
        // The disk bar follows the same pattern, with its value fixed at 400 and the maximum shown
        // as its text.
        hardDiskProgressBar.setValue(400);
        hardDiskProgressBar.setString(String.valueOf(maxDisk));

        // Both totals stay 0 here, so the label reads 总0M,其中内存占有0M,磁盘占有0M.
        int groupTotal = 0;
        int diskTotal = 0;
        StringBuffer sb2 = new StringBuffer();

        sb2.append("总").append(groupTotal).append("M,").append("其中内存占有")
                .append(groupTotal - diskTotal).append("M,").append("磁盘占有")
                .append(diskTotal).append("M.");
        cacheSize.setText(sb2.toString());
    }

    public void initize() {
    }

    /**
     * The buttons are wired to their own inner listeners, so their presses don't reach this
     * method.
     */
    public void actionPerformed(ActionEvent e) {

    }

    ///***************内部类***********************///

    ///***********删除按钮(事件监听处理)***********///
    class DelActionListener implements ActionListener {

        /**
         * Expects a label to have been clicked first; with no selection obj is null and the
         * press is ignored.
         */
        public void actionPerformed(ActionEvent e) {
            // The label's num is its index in memoryImg or diskImg, chosen by its type tag; the
            // third memory label has num 2 and type 1, so memoryImg[2] is removed.
            obj = CacheMainPanel.this.getObj();
            if (obj == null) {
                return;
            }
            // The panel is disabled for the whole removal and enabled again at the end of this
            // method.
            CacheMainPanel.this.setEnabled(false);  //界面不可操作状态
            String num = ((ImageLabel) obj).getNum();
            int iNum = Integer.parseInt(num);
            String type = ((ImageLabel) obj).getType();

            if (MEMORYIMAGE.equals(type)) {
                CacheMainPanel.this.sPanel.remove(memoryImg[iNum]);
            } else if (DISKIMAGE.equals(type)) {
                CacheMainPanel.this.sPanel.remove(diskImg[iNum]);
            }

            // Repaint shows the grid without the removed label; the arrays are left unchanged, so
            // the other labels' num values still index them correctly.
            CacheMainPanel.this.sPanel.repaint();  //重绘面板

            // 获得CacheEntity的实例
            CacheEntity entity = ((ImageLabel) obj).getEntity();

            // The entity held by the label is passed to a new CachePolicyManager for removal from
            // the cache.
            CachePolicyManager manager = new CachePolicyManager();
            manager.removeEntity(entity);

            // 内存占有进度条
            CacheMainPanel.this.memoryProgressBar.setStringPainted(true);
            // The bars are read again from a new CacheContextInfo: their maxima come from it,
            // while the values shown are fixed at 50 and 100.
            CacheContextInfo cpm = new CacheContextInfo();
            int maxMemory = cpm.getMaxMemorySize();
            CacheMainPanel.this.memoryProgressBar.setMaximum(maxMemory);
            CacheMainPanel.this.memoryProgressBar.setValue(50);
            CacheMainPanel.this.memoryProgressBar.setString(String.valueOf(maxMemory));

            // 硬盘占有进度条
            CacheMainPanel.this.hardDiskProgressBar.setStringPainted(true);

            int maxDisk = cpm.getMaxDiskSize();
            CacheMainPanel.this.hardDiskProgressBar.setMaximum(maxDisk);
            CacheMainPanel.this.hardDiskProgressBar.setValue(100);
            CacheMainPanel.this.hardDiskProgressBar.setString(String.valueOf(maxDisk));
            CacheMainPanel.this.setEnabled(true);
        }
    }

    class CallBackActionListener implements ActionListener {

        public void actionPerformed(ActionEvent e) {

            // Delegates to CacheManager, which hands the call to its Cache; the grid and bars are
            // not rebuilt afterwards.
            cacheManger.flushCacheEntity();
        }
    }

    ///******************鼠标监听(内部类)*****************************///
    static class MyMouse extends MouseAdapter {

        private final CacheMainPanel owner;

        MyMouse(CacheMainPanel owner) {
            this.owner = owner;
        }

        public void mouseClicked(MouseEvent e) {
            //获得单击的组件
            if (e.getButton() == MouseEvent.BUTTON1) {
                ((ImageLabel) e.getComponent()).requestFocus();
                owner.setObj((ImageLabel) e.getComponent());
            }
        }
    }

    public Object getObj() {
        return obj;
    }

    public void setObj(Object obj) {
        this.obj = obj;
    }

    /**
     * Splits text into consecutive pieces of len characters, with a shorter last piece holding any
     * remainder; length 38 and len 12 give 38/12 = 3 full pieces plus one of 38 - 36 = 2. len must
     * be greater than 0, since the length is divided by it.
     */
    private String[] cutString(String text, int len) {
        int length = text.length();
        String[] strs = null;

        if (text != null) {
            // An exact multiple gets no extra empty piece; length 24 with len 12 gives two pieces.
            if (length % len == 0) {
                strs = new String[length / len];

                for (int i = 0; i < length / len; i++) {
                    strs[i] = text.substring(i * len, i * len + len);
                }
            } else {
                strs = new String[(length / len) + 1];

                for (int i = 0; i < (length / len) + 1; i++) {
                    if (i < (length / len)) {
                        strs[i] = text.substring(i * len, i * len + len);
                    } else {
                        strs[i] = text.substring(i * len, length);
                    }
                }
            }
        }
        return strs;
    }
}
