/*
 * Shows two SQL tables in a relation pane so that field-to-field links between two reports can be
 * drawn and seen. Data comes in through populate: a DoubleGroupReportBean is split into its source
 * and target params, each is flagged, and both go in a two-element array to one shared, lazily
 * built SQLTablePane. doOK reads the tables back into a fresh SelectSQL and turns the first two
 * into hyperlink parameter relation maps, which it prints. initComponents must run before
 * getPluginComponent is placed in a window, as main does.
 */
package com.milatec.pf.reportcy.report.ui.traceback;

import com.milatec.pf.reportcy.common.datasourcem.ui.source.sql.SQLTablePane;
import com.milatec.pf.reportcy.common.gui.basicpanel.BasePane;
import com.milatec.pf.reportcy.common.gui.uibean.FZGroupReportDataParams;
import com.milatec.pf.reportcy.common.gui.util.MessageBox;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.ReportTools;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.report.op.DoubleGroupReportBean;
import com.fr.data.source.sql.SQLTable;
import com.fr.data.source.sql.SelectSQL;
import com.fr.report.GroupReport;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.WindowEvent;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.apache.log4j.Logger;

/**
 *
 * 用以表示"传人的"追溯.(用于表示报表之间的字段与字段之间的关系)
 *
 */
public class ColumnToColumnImpl extends BasePane {

	private static final Logger logger = Log.logger;
    private static final long serialVersionUID = -1829847410236895735L;

    /**
     * Built on first use by getSqlTablePane, so initComponents, populate and doOK all work on the
     * same configured pane whichever of them runs first.
     */
    private SQLTablePane sqlTablePane;

    /**
     * Standalone harness: it builds the panel before adding its component, loads two reports by
     * ID, converts them to SQL tables, links them and then shows the frame.
     */
    public static void main(String[] args) throws Exception {
        ColumnToColumnImpl applet = new ColumnToColumnImpl();
        final JFrame frame = new JFrame(){
			private static final long serialVersionUID = -5789803255816054121L;

			protected void processWindowEvent(WindowEvent e) {
                super.processWindowEvent(e);
                if (e.getID() == WindowEvent.WINDOW_CLOSING) {
                    // Ends the whole JVM when the frame is closed, not just the window.
                    System.exit(0);
                }
            }

            /**
             * Set title.
             * @param title the title of the frame
             */
            public synchronized void setTitle(String title) {
                super.setTitle(title);
                // Besides the title, this enables window events, so the setTitle call below makes
                // sure processWindowEvent sees the closing event.
                enableEvents(AWTEvent.WINDOW_EVENT_MASK);
            }
        };
        frame.setTitle("");
        applet.initComponents();

        frame.getContentPane().setLayout(new BorderLayout());
        frame.getContentPane().add(applet.getPluginComponent(), BorderLayout.CENTER);
        frame.setSize(500, 546);
        Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
        // Centers the frame: on a 1920x1080 screen this gives (1920-500)/2 = 710 and (1080-546)/2
        // = 267.
        frame.setLocation((d.width - frame.getSize().width) / 2,
                (d.height - frame.getSize().height) / 2);

        GroupReport report0 = (GroupReport)ReportTools.readReportByID("G00030(1)");
        GroupReport report1 = (GroupReport)ReportTools.readReportByID("CFAF73");
        SQLTable[] table = new SQLTable[2];
        table[0] = ReportTools.converToSQLTable(report0);
        table[1] = ReportTools.converToSQLTable(report1);

        // 生成两张表之间的联系.
        ReportTools.makeSQLTableRelation(table[0],table[1]);
        applet.populate(table);

        frame.setVisible(true);
    }

    @Override
	public void initComponents() {
        super.initComponents();

        JPanel panelCenter = super.createCenterPane();
        panelCenter.setLayout(new BorderLayout());
        // The scroll pane lets the user reach tables placed farther apart than the visible area.
        JScrollPane scp = new JScrollPane(getSqlTablePane());
        panelCenter.add(scp, BorderLayout.CENTER);
    }



    @Override
	public void populate(Object objectData) {
        // Only an SQLTable[] is accepted here; any other object, and null, is ignored without a
        // message.
        if (objectData instanceof SQLTable[]) {
            populate((SQLTable[])objectData);
        }
    }

    public void populate(SQLTable[] sqlTables) {
        getSqlTablePane().setSQLTables(sqlTables);
    }

    /**
     * A null bean returns at once. The source always goes in slot 0 flagged true and the target in
     * slot 1 flagged false. An exception from the source step is not caught and reaches the
     * caller.
     */
    public void populate(DoubleGroupReportBean doubleGroupReportBean) {
    	if (logger.isDebugEnabled()) {
			logger.debug("populate(DoubleGroupReportBean) - start");
		}

        if (doubleGroupReportBean == null){
        	return;
        }
        // 源表与目标表以数组的形式传给SQLTablePane.
        SQLTable[] sqlTables = new SQLTable[2];

        FZGroupReportDataParams source = doubleGroupReportBean.getSourceFZGroupReportDataParams();
        // 标识此表为源表.
        source.setSourceOrTarget(true);
        sqlTables[0] = source;
        try {
            FZGroupReportDataParams target = doubleGroupReportBean.getTargetFZGroupReportDataParams();
            // 标识此表为目标表.
            target.setSourceOrTarget(false);
            sqlTables[1] = target;
        }catch(Exception ex){
            logger.error("populate(DoubleGroupReportBean)", ex);
            MessageBox.showErrorMessge(ex);
            if (logger.isDebugEnabled()) {
				logger.debug("populate(DoubleGroupReportBean) - end");
			}
            return;
        }
        populate(sqlTables);

    	if (logger.isDebugEnabled()) {
			logger.debug("populate(DoubleGroupReportBean) - end");
		}
    }

    @Override
	public void update(Object toUpdate) {
    }


	private SQLTablePane getSqlTablePane() {
        if (sqlTablePane == null){
            sqlTablePane = new SQLTablePane();
            // 支持同名的表建立关系.
            sqlTablePane.setSuppordSameNameTables(true);
            sqlTablePane.XGAP=200;
            // 不提供建立复合关系窗口.
            sqlTablePane.setShowRelationDialog(false);
            // 不支持删除表.
            sqlTablePane.setShowDeleteTableMenu(false);
        }
        return sqlTablePane;
	}

   /**
    * A new SelectSQL is built on every OK, so tables from earlier calls never build up.
    */
   @Override
	protected void doOK() {
       super.doOK();

       SelectSQL selectSQL = new SelectSQL();
       // 清空所有表格
       selectSQL.clearSQLTables();
       SQLTable[] selectedSQLTables = getSqlTablePane().getSQLTables();
       if (selectedSQLTables != null && selectedSQLTables.length > 0){
           for (int i=0; i<selectedSQLTables.length; i++){
               selectSQL.addSQLTable(selectedSQLTables[i]);
           }
       }

       StringEx.printClassValue("selectSQL",selectSQL);
       // With fewer than two tables it stops after printing. Otherwise only indexes 0 and 1 are
       // converted, and any later tables are only added to selectSQL.
       if (selectedSQLTables == null || selectedSQLTables.length < 2){
           return;
       }
       Map map0 = ReportTools.converToHyperlinkParameterRelationMap(selectedSQLTables[0]);
       StringEx.printClassValue("map0",map0);

       Map map1 = ReportTools.converToHyperlinkParameterRelationMap(selectedSQLTables[1]);
       StringEx.printClassValue("map1",map1);
    }

    /**
     * Repaint requests go only to the table pane. This may also create the pane if it does not
     * exist yet.
     */
    public void repaint() {
        getSqlTablePane().repaint();
    }

}
