/*
 * A test panel for feeding a parameter into a ClientReport. initize builds a text field and a
 * query button above an FPanel that holds one ClientReport. Each press of the button puts the text
 * field's value into a new map under the key "report", then gives the ClientReport the fixed
 * report id "999991" and that map and calls its initize again. The remaining fields hold settings
 * for callers and have plain accessors.
 */
package com.milatec.pf.reportcy.report.ui;

import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.reportcy.common.util.Log;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

public class ClientReportTest extends FPanel {
    private static final long serialVersionUID = -3902967151865686473L;

    private String reportId;

    /**
     * Released and set to null by the release listener; it is not assigned anywhere else in this
     * class.
     */
    private ReportDisplayPanel reportDisplay;

    private List pareParameterList;

    private FTextField ftf;

    private JButton jbt;

    private FPanel panelTest;

    /**
     * Created anew by each initize call; each button press re-initialises this same instance
     * rather than creating another.
     */
    private ClientReport clientReport;

    /**
     * constructor
     * 
     * 
     */
    public ClientReportTest() {
        this.addMouseListener(mouseListener);
    }

    // **************** INNER Class listener for releasing resources Begin
    // *****************

    /**
     * Listener for releasing resources
     */
    private AncestorListener releaseListener = new AncestorListener() {
        public void ancestorAdded(AncestorEvent event) {
        }

        public void ancestorMoved(AncestorEvent event) {
        }

        // reportDisplay is set to null even when release fails, so the listener never releases the
        // same display twice.
        public void ancestorRemoved(AncestorEvent event) {
            try {
                if (reportDisplay != null) {
                    reportDisplay.release();
                }
                reportDisplay = null;
            } catch (Exception ex) {
                Log.logger.error("", ex);
            }
        }
    };

    // **************** INNER Class for releasing resources End *****************

    /**
     * report ID
     * 
     * @param report_id
     */
    public void setReportId(String report_id) {
        this.reportId = report_id;
    }

    /**
     * get report Id
     */
    public String getReportId() {
        return reportId;
    }

    /**
     * initialize for showing a report
     * 
     */
    public void initize() {
        // The preferred size is set before the children are added; the text field and button go in
        // the north area, and the report goes in the south area.
        this.setLayout(new BorderLayout());
        this.setPreferredSize(new Dimension(800, 600));

        panelTest = new FPanel();

        clientReport = new ClientReport();

        panelTest.add(clientReport);

        JPanel panel = new JPanel();
        ftf = new FTextField("参数report");
        jbt = new JButton("查询");
        jbt.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Only the "report" parameter changes between queries, while the report id stays
                // fixed.
                String str = ftf.getValue().toString();
                Map map = new HashMap();
                map.put("report", str);
                clientReport.setReportId("999991");
                clientReport.setParamMap(map);
                clientReport.initize();
                // After initize rebuilds the report, the holding panel is repainted and
                // revalidated so that the new content is laid out.
                panelTest.repaint();
                panelTest.revalidate();
            }
        });

        panel.add(ftf);
        panel.add(jbt);

        this.add(panel, BorderLayout.NORTH);
        this.add(panelTest, BorderLayout.SOUTH);

        this.setVisible(true);
    }

    private MouseAdapter mouseListener = new MouseAdapter() {
        // residual double Click element
        public void mouseClicked(MouseEvent e) {
            super.mouseClicked(e);
            if (e.getClickCount() > 1) {
            }
        }
    };

    /**
     * testing
     * 
     */
    public static void main(String[] args) {
        new ClientReport();
    }

    public void populate(Object object) {
    }

    public void setPareParameterList(List pareParameterList) {
        this.pareParameterList = pareParameterList;
    }

    /**
     * 是否第一次装数据
     */
    private boolean isFirstLoadData = false;

    /**
     * @return the isFirstLoadData
     */
    public boolean isFirstLoadData() {
        return isFirstLoadData;
    }

    /**
     * @param isFirstLoadData
     *            the isFirstLoadData to set
     */
    public void setFirstLoadData(boolean isFirstLoadData) {
        this.isFirstLoadData = isFirstLoadData;
    }

    /**
     * 是否加载报表模板中的参数重新设置MAIN的参数值。<br>
     * 默认是false
     */
    private boolean isAutoMatchParametersByHyperling = false;

    /**
     * @param isAutoMatchParametersByHyperling
     *            the isAutoMatchParametersByHyperling to set
     */
    public void setAutoMatchParametersByHyperling(
            boolean isAutoMatchParametersByHyperling) {
        this.isAutoMatchParametersByHyperling = isAutoMatchParametersByHyperling;
    }
}
