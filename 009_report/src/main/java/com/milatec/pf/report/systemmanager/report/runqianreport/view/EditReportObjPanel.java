/*
 * Builds a Swing form that creates or edits one report configuration and keeps a shared
 * Reprotconfigdto in step with it. The constructor only records the dto and its id. initGUI must
 * then be called to lay out the controls and fill them, either from a new dto with a fresh UUID or
 * by writing the stored report text back to a file through Publicmethod and loading it again. The
 * ismodel flag chooses which slot, the main report file or the template file, the open and edit
 * actions fill. Each button sets ismodel before delegating. Loaded file text goes into the dto,
 * while the text fields show only a marker.
 */
package com.milatec.pf.report.systemmanager.report.runqianreport.view;

import com.milatec.pf.report.service.report.client.HttpSaveExecutor;
import com.milatec.pf.report.systemmanager.glquery.util.button.CoolButtonMouseListener;
import com.milatec.pf.report.systemmanager.report.runqianreport.repinterface.Editquerygetfiledbointerface;
import com.milatec.pf.report.systemmanager.report.runqianreport.reportdto.Reprotconfigdto;
import com.milatec.pf.util.BeanFactoryUtil;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.runqian.base.module.DataSetConfig;
import com.runqian.base.module.DataSetConfigs;
import com.runqian.report.usermodel.ReportDefine;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.LineBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.springframework.beans.factory.BeanFactory;

public class EditReportObjPanel extends JPanel {

	private JLabel jLabel_repcode;
	private JTextField jTextField_repcode;// 报表编号
	private JPanel jPanel_list;
	private JButton jButton_reportfilemodel;
	private JCheckBox jCheckBox_model;
	private JButton jButton_newmodel;
	private JTextField jTextField_reportstrmodel;
	private JPanel jPanel1;
	private JButton jButton_Cancel;
	private JButton jButton_ok;
	private JPanel jPanel_content;
	private JTextField jTextField_reportstr;
	private JPanel jPanel_Btnpanel;
	private JButton jButton_new;
	private JTextField jTextField_reportname;// 报表名称
	private JButton jButton_reportfile;
	private JLabel jLabel_reportfile;
	private JPanel jPane_parmanager;
	private JTextArea jTextArea_remark;// 报表备注
	private JLabel jLabel_remark;
	private JLabel jLabel_repname;
	/**
	 * False targets the main report slot and true the template slot in dofilestr and actionedit;
	 * callers of those public methods must set it first.
	 */
	public boolean ismodel = false;

	/**
	 * Only stored and returned here; nothing in this class reads it.
	 */
	private Object Jparent;// 对话框父类
	public String queryds = "ds1";

	public Reprotconfigdto repdto = null;// 报表配置dto

	/**
	 * Empty until the constructor copies it from a given dto or initGUI assigns a new UUID; the OK
	 * button writes it back into the dto.
	 */
	public String repid = "";

	public String getRepid() {
		return repid;
	}

	public void setRepid(String repid) {
		this.repid = repid;
	}

	public Reprotconfigdto getRepdto() {
		return repdto;
	}

	public void setRepdto(Reprotconfigdto repdto) {
		this.repdto = repdto;
	}

	public EditReportObjPanel(Reprotconfigdto repdto) {
		super();
		try {
			// UIManager.setLookAndFeel changes the look for the whole application, not just this
			// panel; if the class is unavailable, the exception is printed and the current look
			// stays.
			UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
		} catch (Exception ee) {
			ee.printStackTrace();
		}
		// Assigned before initGUI, because initGUI attaches this listener to the open and edit
		// buttons.
		cool = CoolButtonMouseListener.getInstance();
		this.repdto = repdto;
		if (this.repdto != null) {
			this.repid = repdto.getReportid();
		}

	}

	public void initGUI() {
		try {

			// CellConstraints positions are 1-based, and the first column and row are left empty,
			// so the first label sits at (2,2) and the inputs start in column 4.
			FormLayout thisLayout = new FormLayout("100,p, 5dlu, 60dlu,114, p, 5dlu, 60dlu, 30dlu, 0:grow", "80,p, 5dlu, p, 5dlu, p, 5dlu, p,  5dlu,p, 25dlu,p, 5dlu,p, 5dlu,p, 5dlu, pref:grow");
			CellConstraints cs = new CellConstraints();

			this.setLayout(thisLayout);
			this.setPreferredSize(new Dimension(539, 329));
			{
				jLabel_repcode = new JLabel();
				this.add(jLabel_repcode, cs.xy(2, 2, CellConstraints.RIGHT, CellConstraints.TOP));
				jLabel_repcode.setText("报表编码");
			}
			{
				jTextField_repcode = new JTextField();
				this.add(jTextField_repcode, cs.xywh(4, 2, 2, 1));
				jTextField_repcode.setDisabledTextColor(new java.awt.Color(0, 0, 0));
				// Not editable: the code comes from the dto or from generatenewrepcode through
				// convertdtotoform.
				jTextField_repcode.setEditable(false);
				jTextField_repcode.setBorder(new LineBorder(new java.awt.Color(0, 0, 0), 1, false));
				jTextField_repcode.setText("");
			}
			{
				jLabel_repname = new JLabel();
				this.add(jLabel_repname, cs.xy(2, 4, CellConstraints.RIGHT, CellConstraints.TOP));
				jLabel_repname.setText("报表名称");
			}

			{
				jLabel_remark = new JLabel();
				this.add(jLabel_remark, cs.xy(2, 11, CellConstraints.RIGHT, CellConstraints.TOP));
				jLabel_remark.setText("备注");
			}
			{
				jTextArea_remark = new JTextArea();
				jTextArea_remark.setLineWrap(true);
				this.add(jTextArea_remark, cs.xywh(4, 10, 2, 3));
				jTextArea_remark.setBorder(new LineBorder(new java.awt.Color(0, 0, 0), 1, false));
				jTextArea_remark.setText("");
			}
			{
				jPane_parmanager = new JPanel();
				BorderLayout jPane_parmanagerLayout = new BorderLayout();
				jPane_parmanager.setLayout(jPane_parmanagerLayout);
				this.add(jPane_parmanager, cs.xywh(2, 14, 9, 5));
				{
					jPanel_content = new JPanel();
					BorderLayout jPanel_contentLayout = new BorderLayout();
					jPanel_content.setLayout(jPanel_contentLayout);
					jPane_parmanager.add(jPanel_content, BorderLayout.CENTER);
					jPanel_content.setPreferredSize(new java.awt.Dimension(443, 55));
					{
						jPanel1 = new JPanel();
						jPanel_content.add(jPanel1, BorderLayout.NORTH);
						jPanel1.setPreferredSize(new java.awt.Dimension(531, 22));
					}
					{
						jPanel_list = new JPanel();

						jPanel_content.add(jPanel_list, BorderLayout.CENTER);
					}
				}
				{
					jPanel_Btnpanel = new JPanel();
					jPane_parmanager.add(jPanel_Btnpanel, BorderLayout.SOUTH);
					jPanel_Btnpanel.setPreferredSize(new Dimension(532, 49));
					// With a null layout the OK and Cancel buttons appear only at the positions
					// given by their setBounds calls.
					jPanel_Btnpanel.setLayout(null);
					{
						jButton_ok = new JButton();
						jPanel_Btnpanel.add(jButton_ok);
						jButton_ok.setText("确定");
						jButton_ok.setBounds(63, 20, 64, 25);
						// Copies only code, name, remark and id into the dto. The file texts and
						// the template flag were already written by dofilestr and the checkbox
						// listener. This listener neither calls confirminput nor closes anything.
						jButton_ok.addActionListener(new ActionListener() {
							public void actionPerformed(ActionEvent evt) {
								repdto.setRepcode(jTextField_repcode.getText());
								repdto.setRepname(jTextField_reportname.getText());
								repdto.setRemark(jTextArea_remark.getText());
								repdto.setReportid(repid);
							}
						});
					}
					{
						// No listener is attached here; outside code reaches the button through
						// getJButton_Cancel.
						jButton_Cancel = new JButton();
						jPanel_Btnpanel.add(jButton_Cancel);
						jButton_Cancel.setText("取消");
						jButton_Cancel.setBounds(189, 20, 64, 25);
					}
				}
			}
			{
				jLabel_reportfile = new JLabel();
				this.add(jLabel_reportfile, cs.xy(2, 6, CellConstraints.RIGHT, CellConstraints.TOP));
				jLabel_reportfile.setText("报表模版文件");
			}
			{
				jTextField_reportstr = new JTextField();
				this.add(jTextField_reportstr, cs.xy(4, 6));
				jTextField_reportstr.setText("");
				jTextField_reportstr.setEditable(false);
				jTextField_reportstr.setBorder(new LineBorder(new java.awt.Color(0, 0, 0), 1, false));

			}
			{
				jButton_reportfile = new JButton();
				// The open and edit buttons share cell (5,6); the 58-pixel right inset here and
				// left inset on the edit button push them to opposite sides.
				this.add(jButton_reportfile, new CellConstraints(5, 6, 1, 1, CellConstraints.DEFAULT, CellConstraints.DEFAULT, new Insets(0, 0, 0, 58)));
				jButton_reportfile.setText("打开");
				jButton_reportfile.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
						jButton_reportfileActionPerformed(evt);
					}
				});

				jButton_reportfile.addMouseListener(cool);
				jButton_reportfile.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

			}
			{
				jTextField_reportname = new JTextField();
				this.add(jTextField_reportname, cs.xywh(4, 4, 2, 1));
				jTextField_reportname.setBorder(new LineBorder(new java.awt.Color(0, 0, 0), 1, false));
				jTextField_reportname.setText("");
			}
			{
				jButton_new = new JButton();
				this.add(jButton_new, new CellConstraints(5, 6, 1, 1, CellConstraints.DEFAULT, CellConstraints.DEFAULT, new Insets(0, 58, 0, 0)));
				jButton_new.setText("编辑");
				jButton_new.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
						jButton_newActionPerformed(evt);
					}
				});

				jButton_new.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
				jButton_new.addMouseListener(cool);

			}
			{
				jTextField_reportstrmodel = new JTextField();
				this.add(jTextField_reportstrmodel, cs.xy(4, 8));
				jTextField_reportstrmodel.setText("");
				jTextField_reportstrmodel.setEditable(false);
				jTextField_reportstrmodel.setBorder(new LineBorder(new java.awt.Color(0, 0, 0), 1, false));
				// The template field and both template buttons start disabled; the checkbox
				// listener enables them when the box is ticked.
				jTextField_reportstrmodel.setEnabled(false);
			}
			{
				jButton_newmodel = new JButton();
				this.add(jButton_newmodel, new CellConstraints(5, 8, 1, 1, CellConstraints.DEFAULT, CellConstraints.DEFAULT, new Insets(0, 58, 0, 0)));
				jButton_newmodel.setText("编辑");
				jButton_newmodel.setEnabled(false);
				jButton_newmodel.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
						jButton_newmodelActionPerformed(evt);
					}
				});

				jButton_newmodel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
				jButton_newmodel.addMouseListener(cool);

			}
			{
				jButton_reportfilemodel = new JButton();
				this.add(jButton_reportfilemodel, new CellConstraints(5, 8, 1, 1, CellConstraints.DEFAULT, CellConstraints.DEFAULT, new Insets(0, 0, 0, 58)));
				jButton_reportfilemodel.setText("打开");
				jButton_reportfilemodel.setEnabled(false);
				jButton_reportfilemodel.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
						jButton_reportfilemodelActionPerformed(evt);
					}
				});
				jButton_reportfilemodel.addMouseListener(cool);
				jButton_reportfilemodel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

			}
			{
				jCheckBox_model = new JCheckBox();
				this.add(jCheckBox_model, cs.xy(2, 8));
				jCheckBox_model.setText("套打报表模版");
				// A ChangeListener on a button fires on rollover and press as well as selection,
				// so the handler runs often but only reapplies the current selection.
				jCheckBox_model.addChangeListener(new ChangeListener() {
					public void stateChanged(ChangeEvent evt) {
						jCheckBox_modelStateChanged(evt);
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs even when building the layout threw an exception. A new report gets a fresh dto and
		// id, the shared static HttpSaveExecutor.fl is reset, and convertdtotoform(false)
		// generates a code.
		if (repdto == null) {
			repdto = new Reprotconfigdto();
			repid = Publicmethod.generateUUID();
			repdto.setReportid(repid);
			HttpSaveExecutor.fl = null;
			repdto.setIshavetaoda(false);
			convertdtotoform(false);
		} else {
			// The stored text is written back to a file and re-read by dofilestr, which refills
			// the dto and shows the marker. ismodel is switched before each call so the template
			// text lands in its own slot, and it stays true afterwards when a template exists.
			File fl = Publicmethod.saveraqfile(repdto.getRepfilestr());
			ismodel = false;
			dofilestr(fl);
			if (repdto.isIshavetaoda()) {
				ismodel = true;
				fl = Publicmethod.saveraqfile(repdto.getRepfilestrmodel());
				dofilestr(fl);
			}
			convertdtotoform(true);
		}
	}

	/** 打开报表文件 */
	public void actionopenfile() {

		// If the chooser is cancelled nothing changes; otherwise the chosen file is published in
		// HttpSaveExecutor.fl and loaded into the slot picked by ismodel.
		JFileChooser jfc_repfile = null;// 报表模版文件选择器
		String sqlstr = "";

		jfc_repfile = new JFileChooser();
		Myfilefilter mfi = new Myfilefilter();
		mfi.addExtension("raq");
		mfi.setDescription("报表模版文件");
		jfc_repfile.setFileFilter(mfi);
		int returnVal = jfc_repfile.showOpenDialog(this);

		if (returnVal == JFileChooser.APPROVE_OPTION) {

			// 如果选择的是一个文件
			File fl = jfc_repfile.getSelectedFile();
			HttpSaveExecutor.fl = fl;
			dofilestr(fl);

		}

	}

	private void jButton_reportfileActionPerformed(ActionEvent evt) {
		ismodel = false;
		actionopenfile();
	}

	/** 处理文件，生成str */
	public void dofilestr(File fl) {

		String fileraqstr = "";

		// A null file, for instance from Publicmethod.saveraqfile, leaves both the field and the
		// dto unchanged.
		if (fl == null) {
			return;
		}
		String filestr = fl.getAbsolutePath();

		// When the file fails to parse, the error marker itself replaces the stored report text in
		// the dto, not just the displayed text.
		if (this.paserraqfile(filestr) == 0) { // 解析raq文件失败

			if (ismodel) {
				jTextField_reportstrmodel.setText("[错误对象]");
				repdto.setRepfilestrmodel("[错误对象]");
			} else {
				jTextField_reportstr.setText("[错误对象]");
				repdto.setRepfilestr("[错误对象]");
			}

		} else {

			try {

				FileInputStream fin = new FileInputStream(filestr);
				// Reads the file with a single read call sized to its length, then decodes the
				// bytes with the platform default charset. If reading throws, the exception is
				// printed and the dto keeps its old text.
				int fillen = (int) fl.length();
				byte[] bytearrraq = new byte[fillen];
				fin.read(bytearrraq);
				fin.close();

				fileraqstr = new String(bytearrraq);
				if (ismodel) {
					repdto.setRepfilestrmodel(fileraqstr);
					jTextField_reportstrmodel.setText("[报表对象]");
				} else {
					repdto.setRepfilestr(fileraqstr);
					jTextField_reportstr.setText("[报表对象]");
				}

			} catch (Exception e) {
				System.out.println(e);
			}
		}
	}

	/** 解析raq文件，成功返回1，失败返回0 */
	private int paserraqfile(String filestr) {

		String sqlstr = "";

		try {

			// A result of 1 means only that ReportDefine loaded the file and its data-set configs
			// were walked without an exception; any exception gives 0.
			ReportDefine rd = new ReportDefine(filestr);
			DataSetConfigs dscs = rd.getDataSetConfigs();
			String dsnames[] = dscs.getDataSetNames();
			DataSetConfig dsc = null;
			String tmparr[][] = new String[dsnames.length][];
			for (int i = 0; i < dsnames.length; i++) {
				dsc = dscs.get(dsnames[i]);
				if (dsc != null && dsc.getSQLType() == 1) {
					sqlstr = dsc.getSQL().toUpperCase();

				}
			}

		} catch (Exception e1) {
			System.out.println(e1);
			return 0;
		}
		return 1;
	}

	public String[] pasersqlfield(String sqlstr) {
		// Looks up the Spring bean from this XML config on every call and splits the returned text
		// on commas: "A,B" gives {"A","B"}, and an empty string gives a one-element array holding
		// "".
		BeanFactory cfactory = BeanFactoryUtil.getBeanFactory("com/milatec/pf/report/interfaces/reportconf.xml");

		Editquerygetfiledbointerface ir = (Editquerygetfiledbointerface) cfactory.getBean("Editquerygetfieldboservice");
		String Fieldstr = ir.getSqlfieldsstr(sqlstr);
		return Fieldstr.split(",");
	}

	public String pasertab(String sqlstr) {
		// Keeps at most the first 999 characters: a 1200-character string returns its first 999,
		// and a shorter one comes back whole.
		if (sqlstr.length() >= 999) {
			return sqlstr.substring(0, 999);
		} else {
			return sqlstr.substring(0, sqlstr.length());
		}

	}

	public JPanel getJPanel_Btnpanel() {
		return jPanel_Btnpanel;
	}

	public JButton getJButton_Cancel() {
		return jButton_Cancel;
	}


	public JButton getJButton_new() {
		return jButton_new;
	}


	public JButton getJButton_ok() {
		return jButton_ok;
	}


	public JButton getJButton_reportfile() {
		return jButton_reportfile;
	}

	public Object getJparent() {
		return Jparent;
	}

	public void setJparent(Object jparent) {
		Jparent = jparent;
	}

	/** 验证输入 */
	public int confirminput() {
		// Checks both fields, so both error dialogs can appear in turn. It returns 1 only when
		// neither field is exactly empty; text of spaces passes.
		int result = 1;
		if (jTextField_repcode.getText().equals("")) {
			result = 0;
			JOptionPane.showMessageDialog(null, "报表编码不能空", "错误", JOptionPane.ERROR_MESSAGE);
		}
		if (jTextField_reportname.getText().equals("")) {
			result = 0;
			JOptionPane.showMessageDialog(null, "报表名称不能空", "错误", JOptionPane.ERROR_MESSAGE);
		}
		return result;
	}
	private CoolButtonMouseListener cool;

	public void convertdtotoform(boolean isedit) {
		if (isedit) {// 修改
			jTextArea_remark.setText(repdto.getRemark());
			jTextField_repcode.setText(repdto.getRepcode());
			jTextField_reportname.setText(repdto.getRepname());
			// setSelected fires the checkbox listener, which enables the template controls and
			// writes the same flag back; repdto must already exist, and initGUI ensures that in
			// both branches.
			jCheckBox_model.setSelected(repdto.ishavetaoda);
		} else {
			//新建
			if (jTextField_repcode.getText().indexOf(sysid) < 0) {
				jTextField_repcode.setText(generatenewrepcode(sysid));
			}
		}

	}

	/** 根据传入得模块编码，生成报表编码 */
	private String generatenewrepcode(String asysid) {
		String tmpstr = "";
		tmpstr = Publicmethod.generateUUID();
		// Drops the first character and the last two of the UUID string. With sysid "AB" and a
		// UUID text "0123456789", the code is "AB1234567".
		tmpstr = tmpstr.substring(1, tmpstr.length() - 2);
		return asysid + tmpstr;
	}

	private void jButton_newActionPerformed(ActionEvent evt) {
		ismodel = false;
		actionedit();

	}

	/** 加载设计器 */
	public void actionedit() {

		File fl = null;

		if (ismodel) {
			// The chosen slot's text is written to a file and shared through HttpSaveExecutor.fl.
			// The designer then runs on its own thread, and a second waitedesigner thread gets
			// this panel and that thread, so the button handler returns at once.
			fl = Publicmethod.saveraqfile(repdto.getRepfilestrmodel());
		} else {
			fl = Publicmethod.saveraqfile(repdto.getRepfilestr());
		}
		HttpSaveExecutor.fl = fl;//报表文件用于参照
		designer des = new designer();
		Thread desi = new Thread(des);
		desi.start();

		waitedesigner waitde = new waitedesigner();
		waitde.setCurentobj(this);
		waitde.setDesignerthread(desi);
		Thread waitdes = new Thread(waitde);
		waitdes.start();

	}

	public String getSysid() {
		return sysid;
	}

	public void setSysid(String sysid) {
		this.sysid = sysid;
	}

	/**
	 * Used as the prefix of generated report codes and as the test in convertdtotoform for whether
	 * a code is already present.
	 */
	private String sysid;// 模块编号

	private void jCheckBox_modelStateChanged(ChangeEvent evt) {
		// The template field and both template buttons follow the checkbox, and the dto flag is
		// updated on every change event.
		jTextField_reportstrmodel.setEnabled(jCheckBox_model.isSelected());
		jButton_reportfilemodel.setEnabled(jCheckBox_model.isSelected());
		jButton_newmodel.setEnabled(jCheckBox_model.isSelected());
		repdto.setIshavetaoda(jCheckBox_model.isSelected());

	}

	private void jButton_reportfilemodelActionPerformed(ActionEvent evt) {
		ismodel = true;
		actionopenfile();

	}

	private void jButton_newmodelActionPerformed(ActionEvent evt) {
		ismodel = true;
		actionedit();

	}

	public boolean isIsmodel() {
		return ismodel;
	}

	public void setIsmodel(boolean ismodel) {
		this.ismodel = ismodel;
	}

}
