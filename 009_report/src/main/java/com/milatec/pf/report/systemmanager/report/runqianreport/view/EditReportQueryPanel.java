/*
 * Shows and edits the query parameters stored in a report configuration DTO, as rows of a table
 * next to remove and edit buttons. The constructor builds the layout and then fills the table from
 * the DTO's parameter list or, when that list is null or empty, by parsing the report definition
 * text with the runqian report engine. The DTO list and the table rows are kept in step and
 * matched by PAR_ID: edits made in the modal dialog update both, and removal deletes from both.
 * The DTO is shared with the caller, and saveinput passes it as a whole to a save service looked
 * up through a Spring bean factory.
 */
package com.milatec.pf.report.systemmanager.report.runqianreport.view;

import com.milatec.pf.control.table.FBaseTableColumn;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.report.systemmanager.glquery.util.button.CoolButtonMouseListener;
import com.milatec.pf.report.systemmanager.report.runqianreport.repinterface.Reportsavebointerface;
import com.milatec.pf.report.systemmanager.report.runqianreport.reportdto.Reportquerypardto;
import com.milatec.pf.report.systemmanager.report.runqianreport.reportdto.Reprotconfigdto;
import com.milatec.pf.util.BeanFactoryUtil;
import com.milatec.pf.util.XMLData;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.runqian.base.util.Argument;
import com.runqian.base.util.Arguments;
import com.runqian.report.engine.ExtCellSet;
import com.runqian.report.usermodel.ReportDefine;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.UIManager;

import org.springframework.beans.factory.BeanFactory;

public class EditReportQueryPanel extends javax.swing.JPanel {
	Reprotconfigdto repdto;
	private javax.swing.JButton jButton_add;
	private javax.swing.JButton jButton_edit;
	private javax.swing.JSplitPane jSplitPane_all;
	private javax.swing.JButton jButton1;
	private FTable fTable_partable;
	private javax.swing.JPanel jPanel_partable;
	private javax.swing.JPanel jPanel_opt;
	private javax.swing.JPanel jPanel_content;
	/**
	 * Owner handed to the edit dialog; jButton2ActionPerformed casts it to JFrame, so it must be a
	 * JFrame or null.
	 */
	private Object Jparent;
	public Object getJparent() {
		return Jparent;
	}

	public void setJparent(Object parent) {
		Jparent = parent;
	}

	public Reprotconfigdto getRepdto() {
		return repdto;
	}

	public void setRepdto(Reprotconfigdto repdto) {
		this.repdto = repdto;
	}

	/**
	 * cool and partypearr must be set before initGUI, because initGUI registers cool on the
	 * buttons and the table fill that it triggers calls findastr, which reads partypearr. A
	 * failure to set the look and feel is only printed.
	 */
	public EditReportQueryPanel(Reprotconfigdto dto) {
		try {
			UIManager
					.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
		} catch (Exception e) {
			e.printStackTrace();
		}
		cool = CoolButtonMouseListener.getInstance();
		partypearr = Publicmethod.getPartypearr();
		repdto = dto;
		initGUI();

	}

	private void initGUI() {
		try {
			// Each header is "COLUMN_ID:title"; inittablehead splits on the colon and uses the ID
			// as the column id, which must equal the row map keys used by inserttableobj.
			String[] arrhead = new String[] { "PAR_CODE:条件编码",
					"PAR_TYPE:条件类型", "DISP_NAME:显示名称", "PAR_FIELD:参数英文名",
					"PAR_DEFAULTVALUE:默认值", "PAR_DEFAULTDISPLAYVALUE:默认显示值",
					"SELECT_SOURCE:选择源", "REMARK:备注" };
			Vector vct = new Vector();
			for (int i = 0; i < arrhead.length; i++) {
				vct.add(arrhead[i]);
			}
			BorderLayout thisbl = new BorderLayout();
			this.setLayout(thisbl);
			jSplitPane_all = new JSplitPane();
			this.add(jSplitPane_all, BorderLayout.CENTER);
			// A zero divider location and size, together with the hidden left panel, leave only
			// the right-hand content visible.
			jSplitPane_all.setDividerLocation(0);
			jSplitPane_all.setDividerSize(0);

			jPanel_sysparam = new JPanel();
			jSplitPane_all.add(jPanel_sysparam, "left");
			BorderLayout jPanel_sysparamLayout = new BorderLayout();
			jPanel_sysparam.setLayout(jPanel_sysparamLayout);
			jPanel_sysparam.setVisible(false);

			fTable_param = new FTable();
			jPanel_sysparam.add(fTable_param, BorderLayout.CENTER);

			jPanel_content = new JPanel();
			jSplitPane_all.add(jPanel_content, "right");

			// The table sits in the growing column 3 and the button panel in the 90-pixel column
			// 5, each spanning rows 3 and 4.
			FormLayout thisLayout = new FormLayout("0, 0,100dlu:grow,0,90,5dlu",
					"0, 0, 0, pref:grow");
			CellConstraints cst = new CellConstraints();

			jPanel_content.setLayout(thisLayout);

			jPanel_opt = new JPanel();
			jPanel_content.add(jPanel_opt, cst.xywh(5, 3, 1, 2));
			// With a null layout, the buttons are placed by their setBounds pixel rectangles.
			jPanel_opt.setLayout(null);

			jButton_add = new JButton();
			jPanel_opt.add(jButton_add);
			jButton_add.setText("添加>>");
			jButton_add.setBounds(9, 63, 77, 28);
			// There is no add action; new parameters come from the edit button when no existing
			// row is matched.
			jButton_add.setVisible(false);

			jButton1 = new JButton();
			jPanel_opt.add(jButton1);
			jButton1.setText("移除>>");
			jButton1.setBounds(21, 161, 49, 21);
			jButton1.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
			jButton1.setVisible(true);
			jButton1.addMouseListener(cool);
			jButton1.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent evt) {
					jButton1ActionPerformed(evt);
				}
			});

			jButton_edit = new JButton();
			jPanel_opt.add(jButton_edit);
			jButton_edit.setText("编辑>>");
			jButton_edit.setBounds(21, 112, 49, 21);
			jButton_edit.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
			jButton_edit.addMouseListener(cool);
			jButton_edit.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					jButton2ActionPerformed(evt);
				}
			});

			jPanel_partable = new JPanel();
			jPanel_content.add(jPanel_partable, cst.xywh(3, 3, 1, 2));
			BorderLayout jPanel_partableLayout = new BorderLayout();
			jPanel_partable.setLayout(jPanel_partableLayout);

			fTable_partable = new FTable();
			jPanel_partable.add(fTable_partable, BorderLayout.CENTER);
			fTable_partable.setSize(500, 400);
			this.inittablehead(fTable_partable, vct);
			fTable_partable.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent evt) {
					jPanel_partableMouseClicked(evt);
				}
			});

			this.setPreferredSize(new Dimension(640, 480));
			this.convertdtotoform();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A hidden PAR_ID column is added first so that each row carries the id used to find its DTO.
	 * An entry in titlelst without a colon would throw at strarr[1].
	 */
	public void inittablehead(FTable tab, List titlelst) {
		FBaseTableColumn tc = new FBaseTableColumn();
		tc.setId("PAR_ID");
		tc.setTitle("条件编码");
		tc.setVisible(false);
		tab.addControl(tc);

		for (int i = 0; i < titlelst.size(); i++) {
			String[] strarr = ((String) titlelst.get(i)).split(":");
			tc = new FBaseTableColumn();
			tc.setId(strarr[0]);
			tc.setTitle(strarr[1]);
			tab.addControl(tc);
		}

	}

	private javax.swing.JPanel jPanel_sysparam;
	
	
	private FTable fTable_param;
	private CoolButtonMouseListener cool;
	public String[][] partypearr;

	/**
	 * Looks up the DTO whose PAR_ID equals the current row's PAR_ID. If no row is current or no
	 * DTO matches, a fresh DTO is created and marked new. The modal dialog then edits it, and
	 * setVisible blocks until the dialog closes.
	 */
	private void jButton2ActionPerformed(java.awt.event.ActionEvent evt) {

		XMLData hmp = fTable_partable.getCurrentRow();
		Reportquerypardto dto = null;
		if (hmp != null && hmp.size() > 0) {
			List exitlst = repdto.getRepqueryparlist();

			for (int i = 0; i < exitlst.size(); i++) {
				Reportquerypardto tmpdto = (Reportquerypardto) exitlst.get(i);
				if (tmpdto.getPAR_ID().equals(hmp.get("PAR_ID"))) {
					dto = tmpdto;
					break;
				}
			}
		}
		boolean isnew = false;
		if (dto == null) {
			dto = new Reportquerypardto();
			isnew = true;
		}

		EditReportQueryParDlg dlg = new EditReportQueryParDlg(
				(JFrame) this.getJparent(), true);
		dlg.setModal(true);

		dlg.setDto(dto);
		dlg.setRepdto(repdto);
		dlg.converttoform();

		dlg.setVisible(true);

		// Changes are applied only if the dialog reports acceptance and a PAR_CODE was set. A new
		// DTO is appended to both the list and the table; an existing one has its row rewritten in
		// place.
		if (dlg.isModelresult() && dto.getPAR_CODE() != null) {
			if (isnew) {
				repdto.getRepqueryparlist().add(dto);
				inserttableobj(fTable_partable, dto);
			} else {
				this.updatetableobj(fTable_partable, dto);
			}

		}

	}

	/**
	 * Loads the bean factory from the classpath XML on every call, fetches the save service by
	 * bean name and passes it the whole repdto, including its parameter list.
	 */
	public void saveinput() {
		BeanFactory cfactory = BeanFactoryUtil
				.getBeanFactory("com/milatec/pf/report/interfaces/reportconf.xml");
		Reportsavebointerface ir = (Reportsavebointerface) cfactory
				.getBean("Reportsaveboservice");
		ir.savereportobj(repdto);

	}

	/**
	 * Rewrites only the first row whose PAR_ID matches, with PAR_TYPE turned into its display
	 * name. updateUI repaints because the row map is changed directly rather than through the
	 * table.
	 */
	public void updatetableobj(FTable tab, Reportquerypardto dto) {
		List ls = tab.getData();
		for (int i = 0; i < ls.size(); i++) {
			XMLData hmp = (XMLData) ls.get(i);
			if (hmp.get("PAR_ID").equals(dto.getPAR_ID())) {
				hmp.put("PAR_CODE", dto.getPAR_CODE());
				hmp.put("DISP_NAME", dto.getDISP_NAME());
				hmp.put("PAR_DEFAULTDISPLAYVALUE", dto
						.getPAR_DEFAULTDISPLAYVALUE());
				hmp.put("PAR_DEFAULTVALUE", dto.getPAR_DEFAULTVALUE());
				hmp.put("PAR_FIELD", dto.getPAR_FIELD());
				hmp.put("PAR_TYPE", this.findastr(dto.getPAR_TYPE()));
				hmp.put("SELECT_SOURCE", dto.getSELECT_SOURCE());
				hmp.put("REMARK", dto.getREMARK());
				break;

			}
		}

		tab.updateUI();

	}

	// Maps a parameter type code to its name, or a name back to its code
	private String findastr(String in) {
		// The first pass maps a code in column 0 to its name in column 1, and the second pass maps
		// a name back to its code. A second-pass match overrides the first, and within each pass
		// the last match wins. With a row {"0","X"}, findastr("0") gives "X" and findastr("X")
		// gives "0"; an input with no match gives "".
		String result = "";
		for (int i = 0; i < partypearr.length; i++) {
			if (partypearr[i][0].equals(in)) {
				result = partypearr[i][1];
			}
		}

		for (int i = 0; i < partypearr.length; i++) {
			if (partypearr[i][1].equals(in)) {
				result = partypearr[i][0];
			}
		}
		return result;
	}

	/**
	 * Builds one row keyed by the column ids set in inittablehead, storing PAR_TYPE as the name
	 * found by findastr rather than the raw code.
	 */
	public void inserttableobj(FTable tab, Reportquerypardto dto) {
		HashMap hmp = new XMLData();
		hmp.put("PAR_ID", dto.getPAR_ID());
		hmp.put("PAR_CODE", dto.getPAR_CODE());
		hmp.put("DISP_NAME", dto.getDISP_NAME());
		hmp.put("PAR_DEFAULTDISPLAYVALUE", dto.getPAR_DEFAULTDISPLAYVALUE());
		hmp.put("PAR_DEFAULTVALUE", dto.getPAR_DEFAULTVALUE());
		hmp.put("PAR_FIELD", dto.getPAR_FIELD());
		hmp.put("PAR_TYPE", this.findastr(dto.getPAR_TYPE()));
		hmp.put("SELECT_SOURCE", dto.getSELECT_SOURCE());
		hmp.put("REMARK", dto.getREMARK());
		tab.addRow(hmp);

	}

	/**
	 * Clears the table and adds one row per DTO in list order; the DTO list itself is not changed.
	 */
	public void loadfromdatabase() {
		if (fTable_partable.getRowCount() > 0)
			fTable_partable.deleteAllRows();
		for (Iterator it = repdto.getRepqueryparlist().iterator(); it.hasNext();) {
			Reportquerypardto tmpdto = (Reportquerypardto) it.next();
			this.inserttableobj(fTable_partable, tmpdto);
		}
	}

	/**
	 * Resets the DTO parameter list, creating it if null, and clears the table. Only text
	 * containing "version=" is treated as a report definition: it is written to a file and parsed,
	 * and each argument becomes a new parameter. Exceptions are swallowed, which can leave the
	 * list empty or partly filled.
	 */
	public void loadfromraq() {

		if (repdto.getRepqueryparlist() == null)
			repdto.setRepqueryparlist(new Vector());
		repdto.getRepqueryparlist().clear();
		if (fTable_partable.getRowCount() > 0)
			fTable_partable.deleteAllRows();
		if (repdto.getRepfilestr().indexOf("version=") >= 0) {
			File fl = this.saveraqfile(repdto.getRepfilestr());
			try {
				// The license file name is set before ReportDefine reads the file.
				ExtCellSet.setLicenseFileName("com/milatec/pf/report/systemmanager/report/report.dat");
				ReportDefine rd = new ReportDefine(fl);
				Arguments args = rd.getArguments();
				if (args != null) {
					for (int i = 0; i < args.size(); i++) {
						this.prosessarg(args.get(i));
					}
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * A stored list with at least one entry is shown as it is; otherwise the parameters are
	 * rebuilt from the report definition, which replaces the list held by repdto.
	 */
	public void convertdtotoform() {
		if (repdto.getRepqueryparlist() == null
				|| repdto.getRepqueryparlist().size() == 0) {
			this.loadfromraq();
		} else {
			this.loadfromdatabase();
		}

	}

	/**
	 * Both PAR_ID and PAR_CODE get freshly generated UUIDs, so each load from the definition
	 * produces new ids. The display and field names come from the argument, and the type is code
	 * "0", shown through findastr.
	 */
	public void prosessarg(Argument arg) {
		Reportquerypardto tmpdto = new Reportquerypardto();
		tmpdto.setPAR_ID(Publicmethod.generateUUID());
		tmpdto.setPAR_CODE(Publicmethod.generateUUID());
		tmpdto.setDISP_NAME(arg.chName);
		tmpdto.setPAR_FIELD(arg.enName);
		tmpdto.setPAR_DEFAULTDISPLAYVALUE("");
		tmpdto.setPAR_DEFAULTVALUE("");
		tmpdto.setPAR_TYPE("0");
		tmpdto.setREMARK("");
		this.inserttableobj(fTable_partable, tmpdto);

		repdto.getRepqueryparlist().add(tmpdto);

	}

	/**
	 * Writes to the fixed relative path testfile.raq in the working directory, replacing it on
	 * each call, using the platform default charset. Any exception yields null.
	 */
	public File saveraqfile(String content) {
		try {
			File fl = new File("testfile.raq");
			if (fl.exists()) {
				fl.delete();
			}
			FileOutputStream fout = new FileOutputStream(fl);
			BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(fout));
			try {
				// Closing the BufferedWriter flushes the buffered text before the finally block
				// closes the stream.
				bw.write(content, 0, content.length());
				bw.close();
			} finally {
				fout.close();
			}
			return fl;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * For each selected row, removes every DTO with that row's PAR_ID from the list, scanning
	 * backwards so that removals do not shift unvisited indices. The selected table rows are then
	 * deleted.
	 */
	private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {
		List sellist = fTable_partable.getSelectedData();
		List ls = repdto.getRepqueryparlist();

		for (int i = 0; i < sellist.size(); i++) {
			XMLData hmp = (XMLData) sellist.get(i);
			String par_id = (String) hmp.get("PAR_ID");
			for (int j = ls.size() - 1; j >= 0; j--) {
				Reportquerypardto dto = (Reportquerypardto) ls.get(j);
				if (dto.getPAR_ID().equals(par_id)) {
					ls.remove(dto);
				}
			}
		}

		fTable_partable.deleteSelectedRows();
	}
	
	// A double click on the table opens the edit dialog
	final void jPanel_partableMouseClicked(MouseEvent evt) {
		// Routes a double click through the edit button so that it follows the same path as
		// jButton2ActionPerformed on the current row.
		if(evt.getClickCount()==2){
		this.jButton_edit.doClick();
		System.out.println(evt.getClickCount());
		}
	}

}
