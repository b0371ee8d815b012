/*
 * Swing panel that turns report templates into runqian Report objects and shows them in the panel
 * one page at a time, with print, 套打, export and page navigation. Constructors set the look and
 * feel, store the template reference and parameter maps, and build the widgets through initGui.
 * caculate, caculatemulti, initize or the query button register the template through the
 * reportconf.xml service beans, parse the returned text with generatereport, and hand the result
 * to generateshow. generateshow either paginates into the panel through generatepage or opens a
 * PrintFrame window. The fields rp, rpmodel, pb, currpage and sp hold the shared state, and the
 * navigation and print handlers read them.
 */
package com.milatec.pf.report.systemmanager.report;

import com.milatec.pf.control.FPanel;
import com.milatec.pf.report.interfaces.IReportService;
import com.milatec.pf.report.systemmanager.glquery.util.button.CoolButtonMouseListener;
import com.milatec.pf.report.systemmanager.report.runqianreport.repinterface.Reportsavebointerface;
import com.milatec.pf.report.systemmanager.report.runqianreport.reportdto.Reprotconfigdto;
import com.milatec.pf.report.systemmanager.report.runqianreport.view.Myfilefilter;
import com.milatec.pf.report.systemmanager.report.runqianreport.view.RunqianReportQueryDialog;
import com.milatec.pf.util.BeanFactoryUtil;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.Resource;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.runqian.report.control.PrintFrame;
import com.runqian.report.engine.ExtCellSet;
import com.runqian.report.pager.PageBuilder;
import com.runqian.report.usermodel.CSReport;
import com.runqian.report.usermodel.Report;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

import org.springframework.beans.factory.BeanFactory;

public class ReportPanel extends FPanel {

	public static final long serialVersionUID = -1;

	/**
	 * Template reference handled by registerReport in one of three forms: a "{...}" id looked up
	 * in the report config table, the path of an existing file, or the template text itself. Empty
	 * means nothing is registered.
	 */
	private String raqName = "";

	/**
	 * Either a "{...}" id or two templates written as main##model. caculatemulti reads it, and it
	 * is also passed to the query dialog.
	 */
	private String multiraqName = "";

		/**
		 * Sent as the parameter map with every registerReport call. The query dialog replaces it
		 * with its returned map.
		 */
		private Map paramMap = null;

		private Map macroMap = null;

		/**
		 * When false, generateshow hides the whole toolbar in panel mode.
		 */
		private boolean ifprintbtn = true;

		/**
		 * Chooses the initize branch: "0", "1" or "2". It must be set through setIsshow before
		 * initize is called, because initize calls equals on it.
		 */
		private String isshow;

			/**
			 * Rebuilt from rp on every generatepage call. The last-page handler reads its page
			 * count.
			 */
			private PageBuilder pb;

			/**
			 * Main report. While it is null, export returns at once and print does nothing.
			 */
			Report rp = null;

				/**
				 * Second report used by the 套打 buttons. A non-null value makes generateshow show
				 * the 套打 controls, and caculate resets it to null.
				 */
				Report rpmodel = null;

					private JMenuItem jMenuItem_taodapage;

					private JMenuItem jMenuItem_printpage;

					private JSeparator jSeparator;

					private JMenuItem jMenuItem_taoda;

					private JMenuItem jMenuItem_print;

					private JPopupMenu jPopupMenu_print;

					private JButton btGoPage;

					private JLabel lblPageName;

					private JTextField pageNum;

					private JLabel lblGo;

					private JPanel toPagePanel;

					private JButton jButton_last;

					private JButton jButton_first;

					private JLabel jLabel_page;

					private JPanel jPanel_pagecontrol;

					private JButton jButton_query;

					private JButton jButton_next;

					private JButton jButton_prv;

					private JButton jButton_printmodel;

					private JButton jbutton_print;

					private JButton jbutton_export;

					private JToolBar toolbar;

					/**
					 * One-based page index. Handlers change it before they call generatepage,
					 * which clamps it to the range 1 through the page count.
					 */
					private int currpage = 1;

					/**
					 * Display pane of the page now shown. generatepage removes it and puts a new
					 * one in its place.
					 */
					JScrollPane sp = null;

					/**
					 * One listener instance, added to every toolbar and navigation button.
					 */
					CoolButtonMouseListener cool = CoolButtonMouseListener.getInstance();

					PrintFrame printFrame = null;

	//报表里面只有一张表(无参数设置的界面)
	public ReportPanel() {

		// A look-and-feel failure is only printed; the panel is still built.
		try {
			UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.initGui();

	}

	//报表里面只有一张表(设置打印显示按钮：前台创建时用)
	public ReportPanel(boolean ifprintbtn) {
		try {
			UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.ifprintbtn = ifprintbtn;
		this.initGui();
	}

	//无参数的报表使用
	public void initize() {
		// Fresh empty maps replace any parameters set earlier, so this path always registers
		// without parameters.
		this.paramMap = new HashMap();
		this.macroMap = new HashMap();

		// "0" shows the report in the panel, and "1" opens it in a PrintFrame window with the
		// toolbar hidden. "2" computes nothing and only reveals the query button, so the report is
		// built later from the dialog. Any other value does nothing.
		if (isshow.equals("0")) {
			this.ifprintbtn = true;
			caculate(false, null);
		} else if (isshow.equals("1")) {
			this.ifprintbtn = false;
			caculate(true, null);
		} else if (isshow.equals("2")) {
			// Fills whichever of the two names is empty from the other one, so the query dialog
			// (given multiraqName) and caculate both have a template. Example: raqName "a.raq" and
			// multiraqName "" both end as "a.raq".
			if (multiraqName == "") {
				multiraqName = raqName;
			} else {
				if (raqName == "") {
					raqName = multiraqName;
				}
			}

			this.ifprintbtn = true;
			jButton_query.setVisible(true);
		}
	}

	//带参数的报表使用,1张
	public ReportPanel(String raq) {
		try {
			UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.raqName = raq;
		this.paramMap = new HashMap(); // 外部参数
		this.macroMap = new HashMap(); // 文本控件
		this.initGui();
	}

	//带参数的报表使用,1张
	public ReportPanel(String raq, boolean ifprintbtn) {
		try {
			UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.raqName = raq;
		this.paramMap = new HashMap(); // 外部参数
		this.macroMap = new HashMap(); // 文本控件
		this.ifprintbtn = ifprintbtn;
		this.initGui();
	}

	//带参数的报表使用,1张(传递参数map)
	public ReportPanel(String raq, Map paramMap, Map macroMap) {
		try {
			UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.raqName = raq;
		this.paramMap = paramMap; // 外部参数
		this.macroMap = macroMap; // 文本控件
		this.initGui();
	}

	private void initGui() {

		// Column 1 grows and pushes the controls to the right. Columns 2, 4, 6, 8, 10 and 12 hold
		// the page label, first, previous, next, last and the go panel, with fixed gaps between
		// them.
		FormLayout jPanel_pagecontrolLayout = new FormLayout("0:grow, pref, 5dlu, pref, 10dlu, pref, 10dlu, pref, 10dlu, pref, 10dlu, pref", "p");

		CellConstraints cellconstrais = new CellConstraints();

		this.setLayout(new BorderLayout());

		this.setPreferredSize(new java.awt.Dimension(657, 272));

		toolbar = new JToolBar();
		this.add(toolbar, BorderLayout.NORTH);
		toolbar.setPreferredSize(new java.awt.Dimension(531, 37));

		jButton_query = new JButton();
		toolbar.add(jButton_query);
		jButton_query.setText("  查询  ");
		jButton_query.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		jButton_query.setIcon(new ImageIcon(getClass().getClassLoader().getResource("images/report/report_query.gif")));
		jButton_query.setVerticalTextPosition(SwingConstants.BOTTOM);
		jButton_query.setHorizontalTextPosition(SwingConstants.CENTER);
		jButton_query.setIconTextGap(1);
		jButton_query.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButton_queryActionPerformed(evt);
			}
		});
		// Stays hidden unless initize runs the "2" branch.
		jButton_query.setVisible(false);
		jButton_query.addMouseListener(cool);

		jbutton_print = new JButton();
		toolbar.add(jbutton_print);
		jbutton_print.setText("  打印  ");
		jbutton_print.setHorizontalTextPosition(SwingConstants.CENTER);
		jbutton_print.setIcon(new ImageIcon(getClass().getClassLoader().getResource("images/report/print.gif")));
		jbutton_print.setIconTextGap(0);
		jbutton_print.setVerticalTextPosition(SwingConstants.BOTTOM);
		jbutton_print.setIgnoreRepaint(true);
		jbutton_print.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		jbutton_print.addMouseListener(cool);
		jbutton_print.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jbutton_printActionPerformed(evt);
			}
		});

		jButton_printmodel = new JButton();
		toolbar.add(jButton_printmodel);
		jButton_printmodel.setText("  套打  ");
		jButton_printmodel.setHorizontalTextPosition(SwingConstants.CENTER);
		jButton_printmodel.setIcon(new ImageIcon(getClass().getClassLoader().getResource("images/report/print.gif")));
		jButton_printmodel.setIconTextGap(0);
		jButton_printmodel.setVerticalTextPosition(SwingConstants.BOTTOM);
		jButton_printmodel.setIgnoreRepaint(true);
		jButton_printmodel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		// Hidden until generateshow finds a model report in rpmodel.
		jButton_printmodel.setVisible(false);
		jButton_printmodel.addMouseListener(cool);
		jButton_printmodel.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButton_printmodelActionPerformed(evt);
			}
		});

		jbutton_export = new JButton();
		toolbar.add(jbutton_export);
		jbutton_export.setText("  导出  ");
		jbutton_export.setHorizontalTextPosition(SwingConstants.CENTER);
		jbutton_export.setIcon(new ImageIcon(getClass().getClassLoader().getResource("images/report/print.gif")));
		jbutton_export.setIconTextGap(0);
		jbutton_export.setVerticalTextPosition(SwingConstants.BOTTOM);
		jbutton_export.setIgnoreRepaint(true);
		jbutton_export.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		jbutton_export.setVisible(true);
		jbutton_export.addMouseListener(cool);
		jbutton_export.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jbutton_exportActionPerformed(evt);
			}
		});

		jPanel_pagecontrol = new JPanel();
		jPanel_pagecontrol.setLayout(jPanel_pagecontrolLayout);
		toolbar.add(jPanel_pagecontrol);

		jButton_prv = new JButton();
		jPanel_pagecontrol.add(jButton_prv, cellconstrais.xy(6, 1));
		jButton_prv.setText("<<前一页");
		jButton_prv.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		jButton_prv.setForeground(java.awt.Color.blue);
		// Every navigation button starts disabled. generatepage enables them by the page count.
		jButton_prv.setEnabled(false);
		jButton_prv.addMouseListener(cool);
		jButton_prv.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButton_prvActionPerformed(evt);
			}
		});

		jButton_next = new JButton();
		jButton_next.setForeground(java.awt.Color.blue);
		jPanel_pagecontrol.add(jButton_next, cellconstrais.xy(8, 1));
		jButton_next.setText("后一页>>");
		jButton_next.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		jButton_next.setEnabled(false);
		jButton_next.addMouseListener(cool);
		jButton_next.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButton_nextActionPerformed(evt);
			}
		});

		jLabel_page = new JLabel();
		jPanel_pagecontrol.add(jLabel_page, cellconstrais.xy(2, 1));
		jLabel_page.setText("第0页/共0页");
		jLabel_page.setForeground(new java.awt.Color(255, 0, 0));

		jButton_first = new JButton();
		jPanel_pagecontrol.add(jButton_first, cellconstrais.xy(4, 1));
		jButton_first.setText("|<首页");
		jButton_first.setForeground(java.awt.Color.blue);
		jButton_first.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		jButton_first.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButton_firstActionPerformed(evt);
			}
		});
		jButton_first.setEnabled(false);
		jButton_first.addMouseListener(cool);

		jButton_last = new JButton();
		jPanel_pagecontrol.add(jButton_last, cellconstrais.xy(10, 1));
		jButton_last.setText("末页>|");
		jButton_last.setForeground(java.awt.Color.blue);
		jButton_last.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		jButton_last.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButton_lastActionPerformed(evt);
			}
		});
		jButton_last.setEnabled(false);
		jButton_last.addMouseListener(cool);

		//前往面板
		toPagePanel = new JPanel();

		jPanel_pagecontrol.add(toPagePanel, cellconstrais.xy(12, 1));

		FlowLayout toPagePanelLayout = new FlowLayout();
		toPagePanel.setLayout(toPagePanelLayout);

		//标签
		lblGo = new JLabel();
		toPagePanel.add(lblGo);
		lblGo.setText("到");

		//输入框
		pageNum = new JTextField();
		toPagePanel.add(pageNum);
		pageNum.setText("0");

		pageNum.setPreferredSize(new Dimension(30, 20));
		pageNum.addKeyListener(new KeyAdapter() {

			public void keyPressed(KeyEvent e) {
				// Enter shows the page whose number is typed in the box.
				if (e.getKeyCode() == KeyEvent.VK_ENTER) {
					// Blank text is ignored. A non-number throws before currpage is assigned, so
					// the current page stays and the error is dropped. A number past the end, such
					// as 99 of 5, is clamped by generatepage to 5.
					if (!pageNum.getText().trim().equals("")) {
						try {
							currpage = Integer.parseInt(pageNum.getText());
							generatepage(currpage);
						} catch (Exception e1) {
						}
					}
				}
			}

		});

		//标签
		lblPageName = new JLabel();
		toPagePanel.add(lblPageName);
		lblPageName.setText("页");

		//按钮
		btGoPage = new JButton();
		toPagePanel.add(btGoPage);
		btGoPage.setIcon(Resource.getImage("go.gif"));
		btGoPage.setForeground(java.awt.Color.red);
		btGoPage.setBorder(new EmptyBorder(2, 2, 2, 2));
		btGoPage.addMouseListener(cool);
		btGoPage.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btGoPageActionPerformed(evt);
			}
		});

		//打印右键
		jPopupMenu_print = new JPopupMenu();
		jMenuItem_print = new JMenuItem();
		jPopupMenu_print.add(jMenuItem_print);
		jMenuItem_print.setText("打印");
		jMenuItem_print.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jbutton_printActionPerformed(e);
			}
		});

		jMenuItem_taoda = new JMenuItem();
		// Shown only by generateshow, when a model report exists.
		jMenuItem_taoda.setVisible(false);
		jPopupMenu_print.add(jMenuItem_taoda);
		jMenuItem_taoda.setText("套打");
		jMenuItem_taoda.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jButton_printmodelActionPerformed(e);
			}
		});

		jSeparator = new JSeparator();
		jPopupMenu_print.add(jSeparator);

		jMenuItem_printpage = new JMenuItem();
		jPopupMenu_print.add(jMenuItem_printpage);
		jMenuItem_printpage.setText("打印当前页");
		jMenuItem_printpage.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jMenuItem_printpageactionPerformed(e);
			}
		});

		jMenuItem_taodapage = new JMenuItem();
		jPopupMenu_print.add(jMenuItem_taodapage);
		jMenuItem_taodapage.setVisible(false);
		jMenuItem_taodapage.setText("套打当前页");
		jMenuItem_taodapage.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jMenuItem_taodapageactionPerformed(e);
			}
		});

	}

	/**
	 * Works like Enter in the page box, but with no blank check. Any parse or paging error is
	 * swallowed, and the shown page stays unchanged.
	 */
	public void btGoPageActionPerformed(java.awt.event.ActionEvent evt) {
		try {
			currpage = Integer.parseInt(pageNum.getText());
			this.generatepage(currpage);
		} catch (Exception ex) {
		}
	}

	/**
	 * Writes the whole main report to a file the user picks. Nothing happens before a report has
	 * been computed.
	 */
	public void jbutton_exportActionPerformed(java.awt.event.ActionEvent evt) {
		if (this.rp == null)
			return;
		JFileChooser jfc = new JFileChooser();
		Myfilefilter mfx = new Myfilefilter();
		mfx.addExtension("xls");
		mfx.setDescription("Excel文件");
		Myfilefilter mfd = new Myfilefilter();
		mfd.addExtension("doc");
		mfd.setDescription("Doc文件");
		Myfilefilter mfp = new Myfilefilter();
		mfp.addExtension("pdf");
		mfp.setDescription("Pdf文件");
		Myfilefilter mfh = new Myfilefilter();
		mfh.addExtension("html");
		mfh.setDescription("Html文件");

		Myfilefilter mft = new Myfilefilter();
		mft.addExtension("txt");
		mft.setDescription("文本文件");

		// The chooser lists only the Excel filter. The exporter is chosen from the picked file's
		// extension through mfx.getExtension.
		jfc.addChoosableFileFilter(mfx);

		jfc.setFileFilter(mfx);
		jfc.setAcceptAllFileFilterUsed(false);
		int returnval = jfc.showSaveDialog(this);
		if (returnval == JFileChooser.APPROVE_OPTION) {
			File fl = jfc.getSelectedFile();
			FileOutputStream outfile = null;
			try {

				outfile = new FileOutputStream(fl);
				// Example: "out.pdf" goes to exportToPDF. The stream is already open at this
				// point, so the named file is created or truncated even when the extension is not
				// supported and only the message is shown.
				String exten = mfx.getExtension(fl);
				if (exten.equals("xls")) {
					this.rp.exportToExcel(outfile, true);
					outfile.close();
				}

				else if (exten.equals("doc")) {
					this.rp.exportToDOC(outfile);
					outfile.close();
				}

				else if (exten.equals("pdf")) {
					this.rp.exportToPDF(outfile);
					outfile.close();
				}

				else if (exten.equals("html")) {
					// For HTML the stream is closed first and the report writes by absolute path.
					// The stream only creates the file here.
					outfile.close();
					this.rp.exportToHTML(fl.getAbsolutePath());

				}

				else if (exten.equals("txt")) {
					this.rp.exportToText(outfile);
					outfile.close();
				}
				else
					JOptionPane.showMessageDialog(this, "不支持的文件格式");

			}

			catch (Exception ex) {
				// Export failures are shown to the user.
				JOptionPane.showMessageDialog(this, "导出失败: " + ex);
				return;
			}
			finally {
				// Runs on every path, including after an earlier close; any error from this second
				// close is ignored.
				if (outfile != null) {
					try {
						outfile.close();
					} catch (Exception e) {
					}
				}
			}
		}
	}

	/**
	 * Prints only the page at currpage from the last PageBuilder. Before any page is shown, pb is
	 * null and the error is swallowed.
	 */
	public void jMenuItem_printpageactionPerformed(ActionEvent e) {
		try {
			Report rpp = new com.runqian.report.usermodel.Report(this.pb.getPage(this.currpage));
			rpp.print(true);
		} catch (Exception ex) {
		}

	}

	/**
	 * Paginates the model report on its own and prints the page with the number currently shown
	 * for the main report.
	 */
	public void jMenuItem_taodapageactionPerformed(ActionEvent e) {
		try {

			PageBuilder pbb = new PageBuilder(this.rpmodel.getCellSet());

			Report rpp = new com.runqian.report.usermodel.Report(pbb.getPage(this.currpage));

			rpp.print(true);
		} catch (Exception ex) {
		}

	}

	public ReportPanel(String raq, Map paramMap, Map macroMap, boolean ifprintbtn) {
		try {
			UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.raqName = raq;
		this.paramMap = paramMap; // 外部参数
		this.macroMap = macroMap; // 文本控件
		this.ifprintbtn = ifprintbtn;
		this.initGui();
	}

	/**
	 * Loads the stored template record by id through the Reportsaveboservice bean and returns null
	 * when no record exists. With ismodel true, both the model and main texts are registered when
	 * present; otherwise only the main text is registered.
	 */
	private returnrigistermulit registerReportwithid(String raqid, Map paramMap, Map macroMap, boolean ismodel) {
		returnrigistermulit result = null;
		//是标识,通过查询表获取模板文件
		BeanFactory cfactory = BeanFactoryUtil.getBeanFactory("com/milatec/pf/report/interfaces/reportconf.xml");
		Reportsavebointerface iar = (Reportsavebointerface) cfactory.getBean("Reportsaveboservice");
		Reprotconfigdto repdto = iar.loadreportobjwithid(raqid);
		if (repdto != null) {
			result = new returnrigistermulit();
			IReportService iir = (IReportService) cfactory.getBean("sys.reportService");
			if (ismodel) {
				if (repdto.repfilestrmodel != null && repdto.repfilestrmodel != "") {
					result.setReqfilestrmodel(iir.registerReport(new String(repdto.repfilestrmodel), paramMap, macroMap));
				}
				if (repdto.repfilestr != null && repdto.repfilestr != "") {
					result.setReqfilestr(iir.registerReport(new String(repdto.repfilestr), paramMap, macroMap));

				}
			}
			else {
				result.setReqfilestr(iir.registerReport(new String(repdto.repfilestr), paramMap, macroMap));
			}
		}
		return result;

	}

	/**
	 * Returns "" for null or empty input. "{R01}" is treated as an id; a path to an existing file
	 * is read and its contents registered; any other string is registered as template text. Any
	 * exception is printed, and the result stays "", which generatereport then turns into null.
	 */
	private String registerReport(String raqName, Map paramMap, Map macroMap) {
		String result = "";
		if (raqName == null || raqName.equals(result)) {
			return result;
		}
		ByteArrayOutputStream out = null;
		try {

			if ((raqName.indexOf("{") == 0 && raqName.indexOf("}") == raqName.length() - 1)) {
				//是标识,通过查询表获取模板文件
				result = this.registerReportwithid(raqName, paramMap, macroMap, false).getReqfilestr();
			}
			else {
				File fl = new File(raqName);
				if (fl.exists()) {
					FileInputStream fin = new FileInputStream(raqName);
					// The buffer is sized from the file length and filled by a single read call.
					int fillen = (int) fl.length(); // 获得文件大小
					byte[] bytearrraq = new byte[fillen]; // 创建合适文件大小的数组
					fin.read(bytearrraq); // 读取文件
					fin.close();
					BeanFactory cfactory = BeanFactoryUtil.getBeanFactory("com/milatec/pf/report/interfaces/reportconf.xml");
					IReportService ir = (IReportService) cfactory.getBean("sys.reportService");
					result = ir.registerReport(new String(bytearrraq), paramMap, macroMap);
				}
				//放字节码
				else {
					BeanFactory cfactory = BeanFactoryUtil.getBeanFactory("com/milatec/pf/report/interfaces/reportconf.xml");
					IReportService iir = (IReportService) cfactory.getBean("sys.reportService");
					result = iir.registerReport(new String(raqName), paramMap, macroMap);

				}
			}

		} catch (Exception e) {
			System.out.print(e);
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Sets the template and parameters but keeps the current macroMap, then runs the normal
	 * calculation.
	 */
	public Report caculate(String raq, Map paramMap, boolean ifshow, JFrame owner) {
		this.raqName = raq;
		this.paramMap = paramMap;
		return caculate(ifshow, owner);
	}

	//返回二个对象(查询带入)
	//raq格式为:正职##副职
	public Returnreportwithmodel caculatemulti(String multiraq) {
		this.multiraqName = multiraq;
		return caculatemulti();
	}

	/**
	 * Returns null when no multi-template is set. Otherwise it registers the main and model
	 * templates, builds both reports, and shows the main one in the panel.
	 */
	public Returnreportwithmodel caculatemulti() {
		Returnreportwithmodel result = new Returnreportwithmodel();
		if (multiraqName == null || multiraqName.equals(""))
			return null;
		returnrigistermulit returnstrstrut;
		String[] raqarr = null;
		if (multiraqName.indexOf("{") == 0 && multiraqName.indexOf("}") == multiraqName.length() - 1) {
			returnstrstrut = registerReportwithid(multiraqName, paramMap, macroMap, true);
		}
		else {
			if (multiraqName.indexOf("##") >= 0) {
				// The limit -1 keeps a trailing empty part, so "a.raq##" gives a model name of "".
				// That registers as "", and rpmodel ends null. Parts after the second "##" are
				// ignored, and a name without "##" gets an empty model.
				raqarr = multiraqName.split("##", -1);
			}
			else {
				raqarr = new String[] { multiraqName, "" };
			}
			returnstrstrut = new returnrigistermulit();
			returnstrstrut.setReqfilestr(registerReport(raqarr[0], paramMap, macroMap));
			returnstrstrut.setReqfilestrmodel(registerReport(raqarr[1], paramMap, macroMap));
		}

		try {

			// If either build or the display step throws, rp and rpmodel are both cleared. The
			// returned object may still hold whatever was set before the failure.
			result.setModelreport(generatereport(returnstrstrut.getReqfilestrmodel()));
			result.setNomoalreport(generatereport(returnstrstrut.getReqfilestr()));
			rp = result.getNomoalreport();
			rpmodel = result.getModelreport();
			// Always panel mode, starting at the current page.
			generateshow(false, null);

		} catch (Exception e) {
			rp = null;
			rpmodel = null;
		}
		return result;
	}
	
	/**
	 * Parses only text that contains "version=". Anything else, including the "" from a failed
	 * registration, yields null. The license file name is set before each parse, and the text is
	 * turned into bytes with the platform default charset.
	 */
	public Report generatereport(String raqfilestr) throws Exception{
		if(raqfilestr!=null && raqfilestr.indexOf("version=")>=0){
			ExtCellSet.setLicenseFileName("com/milatec/pf/report/systemmanager/report/report.dat");
			InputStream in = new ByteArrayInputStream(raqfilestr.getBytes());
			return new Report(in);
		}
		return null;
	}

	/**
	 * Clearing rpmodel hides the 套打 controls for this single-template report. If rp comes back
	 * null, generatepage throws on rp.getCellSet, and this method prints the error and returns
	 * null.
	 */
	public Report caculate(boolean ifshow, JFrame owner) {
		try {
			String result = registerReport(raqName, paramMap, macroMap);
			rpmodel = null;
			rp = generatereport(result);
			generateshow(ifshow, owner);
			return rp;
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

	/**
	 * The page shown comes from currpage; callers set it before the call. Both PageBuilder and the
	 * display pane are rebuilt on each call.
	 */
	public void generatepage(int apage) throws Exception {
		pb = new PageBuilder(rp.getCellSet());
		int allpage = pb.getPageCount();

		jButton_last.setEnabled(true);
		jButton_next.setEnabled(true);
		jButton_first.setEnabled(true);
		jButton_prv.setEnabled(true);

		// Example with 5 pages: currpage 7 becomes 5, and next and last are disabled; currpage 0
		// becomes 1, and first and previous are disabled. With 0 pages both checks run, currpage
		// ends at 1, and every button is disabled.
		if (currpage >= allpage) {
			currpage = allpage;
			jButton_next.setEnabled(false);
			jButton_last.setEnabled(false);
		}
		if (currpage <= 1) {
			currpage = 1;
			jButton_first.setEnabled(false);
			jButton_prv.setEnabled(false);
		}
		jLabel_page.setText("第" + Integer.toString(currpage) + "页/共" + Integer.toString(allpage) + "页");
		this.pageNum.setText(Integer.toString(currpage));

		// The chosen page is wrapped in its own Report so that the display pane holds that page
		// only.
		CSReport cSReportprv = new CSReport(new Report(pb.getPage(currpage)));
		// The old pane is removed first so that CENTER holds one page pane at a time.
		if (sp != null) {
			this.remove(sp);
		}
		sp = cSReportprv.getDisplayPane();

		setComponentPopupMenu(sp, jPopupMenu_print);
		sp.setAutoscrolls(true);
		this.add(sp, BorderLayout.CENTER);
		// Lays out the panel again so that the newly added pane appears.
		this.validate();
	}

	/**
	 * In panel mode the toolbar and the 套打 controls follow ifprintbtn and rpmodel before the page
	 * is drawn. Otherwise the toolbar is hidden and the whole main report opens in a new resizable
	 * PrintFrame, and the panel's center stays unchanged.
	 */
	public void generateshow(boolean ifshow, JFrame owner) throws Exception {
		if (ifshow == false) {
			if (ifprintbtn) {
				toolbar.setVisible(true);
				if (this.rpmodel != null) {
					jButton_printmodel.setVisible(true);
					jMenuItem_taoda.setVisible(true);
					jMenuItem_taodapage.setVisible(true);
				}

				else {
					jButton_printmodel.setVisible(false);
					jMenuItem_taoda.setVisible(false);
					jMenuItem_taodapage.setVisible(false);

				}
			}
			else {
				toolbar.setVisible(false);
			}
			generatepage(currpage);
		}
		else {
			toolbar.setVisible(false);
			PrintFrame pf = new PrintFrame(rp.getCellSet(), false, "", owner);
			pf.setResizable(true);
			pf.setVisible(true);
		}
	}

	public String getRaq() {
		return raqName;
	}

	public void setRaq(String raq) {
		this.raqName = raq;
	}

	public Map getMacroMap() {
		return macroMap;
	}

	public void setMacroMap(Map macroMap) {
		this.macroMap = macroMap;
	}

	public Map getParamMap() {
		return paramMap;
	}

	public void setParamMap(Map paramMap) {
		this.paramMap = paramMap;
	}

	public boolean isIfprintbtn() {
		return ifprintbtn;
	}

	public void setIfprintbtn(boolean ifprintbtn) {
		this.ifprintbtn = ifprintbtn;
	}

	public String getIsshow() {
		return isshow;
	}

	public void setIsshow(String isshow) {
		this.isshow = isshow;
	}

	public String getMultiraq() {
		return multiraqName;
	}

	public void setMultiraq(String multiraq) {
		this.multiraqName = multiraq;
	}

	/**
	 * Prints the whole main report with the print flag set, and only when one exists.
	 */
	private void jbutton_printActionPerformed(java.awt.event.ActionEvent evt) {
		try {
			if (rp != null)
				this.rp.print(true);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Reached only through controls that generateshow shows when rpmodel is set. Any failure is
	 * printed.
	 */
	private void jButton_printmodelActionPerformed(java.awt.event.ActionEvent evt) {
		try {
			this.rpmodel.print(true);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * The increment may overshoot; generatepage clamps it back to the last page.
	 */
	private void jButton_nextActionPerformed(java.awt.event.ActionEvent evt) {
		try {
			currpage++;
			this.generatepage(currpage);

		} catch (Exception ex) {
		}
	}

	private void jButton_prvActionPerformed(java.awt.event.ActionEvent evt) {

		currpage--;
		try {
			this.generatepage(currpage);
		} catch (Exception e) {
		}
	}

	/**
	 * The dialog is modal, so show returns after the user closes it. Its map replaces paramMap
	 * even when nothing is recomputed. A null map becomes an empty map. Only when isReturnmodel is
	 * true does the report rebuild: with caculatemulti if the dialog reports 套打, otherwise with
	 * caculate.
	 */
	private void jButton_queryActionPerformed(java.awt.event.ActionEvent evt) {
		RunqianReportQueryDialog dlg = new RunqianReportQueryDialog(Global.mainFrame, true, multiraqName);
		dlg.setTitle("报表参数条件");
		dlg.show();
		this.paramMap = dlg.getReturnmap();
		if (dlg.isReturnmodel()) {
			if (this.paramMap == null) {
				this.paramMap = new HashMap();
				if (dlg.isHaveTaoDa()) {
					this.caculatemulti();
				}
				else {
					caculate(false, null);
				}
			}
			else {
				if (dlg.isHaveTaoDa()) {
					this.caculatemulti();
				}
				else {
					caculate(false, null);
				}
			}
		}
	}

	/**
	 * Checks both press and release because platforms differ on which mouse event is the popup
	 * trigger. The menu opens 5 pixels below and right of the pointer.
	 */
	private void setComponentPopupMenu(final java.awt.Component parent, final javax.swing.JPopupMenu menu) {
		parent.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				if (e.isPopupTrigger()) {
					menu.show(parent, e.getX() + 5, e.getY() + 5);
				}
			}

			public void mouseReleased(MouseEvent e) {

				if (e.isPopupTrigger()) {
					menu.show(parent, e.getX() + 5, e.getY() + 5);
				}
			}

		});
	}

	/**
	 * Resets to page 1. generatepage then disables first and previous.
	 */
	private void jButton_firstActionPerformed(java.awt.event.ActionEvent evt) {

		currpage = 1;
		try {

			this.generatepage(currpage);
		} catch (Exception e) {
		}
	}

	/**
	 * Reads the page count from pb outside the try. The button is enabled only by generatepage,
	 * which has already set pb.
	 */
	private void jButton_lastActionPerformed(java.awt.event.ActionEvent evt) {

		currpage = pb.getPageCount();
		try {

			this.generatepage(currpage);
		} catch (Exception e) {
		}
	}

}
