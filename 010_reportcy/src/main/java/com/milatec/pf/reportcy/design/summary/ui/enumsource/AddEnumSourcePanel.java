/*
 * Builds a Swing form for creating or editing an enumeration source, with fields for a display
 * name, an alias, optional level display names and a SQL query, plus a hidden element-enumeration
 * combo. populate copies an IEnumSource into the fields. check validates the form, including a
 * duplicate-alias lookup in the server's enumeration-source file, and updateDataToBean writes the
 * fields back with fixed type, source-type and key values. The SQL is edited only through
 * EditSQLDialog, which is opened from the read-only SQL area or the define button; the inner
 * CheckAuthorityFilterChild requires the query to return every column in colnums. initComponents
 * must run first, because it creates the form and the qxImpl that defineSql uses.
 */
package com.milatec.pf.reportcy.design.summary.ui.enumsource;

import com.milatec.pf.dictionary.control.FTreeAssistInput;
import com.milatec.pf.reportcy.common.datasourcem.ui.source.EditSQLDialog;
import com.milatec.pf.reportcy.common.exception.ReportCheckValidException;
import com.milatec.pf.reportcy.common.gui.basicpanel.BasePane;
import com.milatec.pf.reportcy.common.gui.basicpanel.HighlightTextPane;
import com.milatec.pf.reportcy.common.gui.basicpanel.QxImpl;
import com.milatec.pf.reportcy.common.gui.util.BuildPanelTools;
import com.milatec.pf.reportcy.common.gui.util.FillDataToComponent;
import com.milatec.pf.reportcy.common.gui.util.MessageBox;
import com.milatec.pf.reportcy.common.ifun.IAuthorityAble;
import com.milatec.pf.reportcy.common.ifun.IAuthorityByPlatform;
import com.milatec.pf.reportcy.common.ifun.ICheckObject;
import com.milatec.pf.reportcy.common.ifun.ITableData;
import com.milatec.pf.reportcy.common.ifun.io.IXMLAble;
import com.milatec.pf.reportcy.common.op.CommonOpFactory;
import com.milatec.pf.reportcy.common.util.CheckAuthorityFilter;
import com.milatec.pf.reportcy.common.util.KeyValueBean;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.ReportTools;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.data.AuthoritySqlBean;
import com.milatec.pf.reportcy.data.FZClientTableData;
import com.milatec.pf.reportcy.data.control.ReportTreeAssistRefModel;
import com.milatec.pf.reportcy.design.summary.bean.DefaultEnumSourceManagerImpl;
import com.milatec.pf.reportcy.functionm.op.FunctionOpFactory;
import com.milatec.pf.reportcy.object.AssistExtendBean;
import com.milatec.pf.reportcy.object.ColumnBean;
import com.milatec.pf.reportcy.report.op.ParameterDisplayOP;
import com.milatec.pf.reportcy.report.ui.enumerate.CheckReferenceParameter;
import com.milatec.pf.reportcy.summary.iface.enumer.IEnumSource;
import com.fr.base.core.NameDisplayName;
import com.fr.report.GroupReport;
import com.fr.report.Report;
import com.fr.report.parameter.Parameter;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * initComponents places the form into the pane returned by createNorthPane. getPluginComponent
 * serves as the SQL dialog's parent and as the target of the wait cursor.
 */
public class AddEnumSourcePanel extends BasePane {

	/**
	 * 添加枚举值或自定义
	 */
	private static final long serialVersionUID = 4814302866648451088L;

	/**
	 * Label texts for the form rows, passed to the label-pair builders.
	 */
	private static final String ENUMANME = "枚举源名称";
	private static final String ENUMRENAME = "枚举源别名";
	private static final String LEVEL_NAME = "级次显示名";
	private static final String ENUM_SQL = "枚举源sql";

	/**
	 * The alias also becomes part of the enumeration ID in updateDataToBean, so changing it
	 * changes the ID.
	 */
	private JTextField jt_Enumname = new JTextField();
	private JTextField jt_EnumSourceAlais = new JTextField();
	private JTextField jt_LevelName = new JTextField();

	/**
	 * Not editable by the user; its text changes only in populate or after the SQL dialog returns
	 * OK in defineSql.
	 */
	private HighlightTextPane areaSourceSql = new HighlightTextPane();
	/**
	 * Created lazily by getDefineButton, so makeLableButtonPair always receives the same button.
	 */
	private JButton defineButton;

	private JPanel jp;
	/**
	 * The SQL row, kept in a field so setEnumChange can show or hide it opposite changepanel.
	 */
	private JPanel exchangepanel;
	private ButtonGroup group = new ButtonGroup();
	/**
	 * Created with layout type 6 in getDefineSqlArea; defineSql pushes editTableData into it, and
	 * populateQxState reconfigures it.
	 */
	private QxImpl qxImpl;
	/**
	 * Starts null, becomes an FZClientTableData on the first defineSql call, and is replaced by
	 * the dialog result whenever that result is non-null.
	 */
	protected ITableData editTableData;

	/**
	 * 行
	 */
	private int row = 0;
	/**
	 * Element-enumeration row holding cmbSourceType, hidden until setEnumChange(2).
	 */
	private JPanel changepanel = new JPanel(new BorderLayout());
	/**
	 * populate selects the stored key in this combo, and populateByTableData rebuilds its items
	 * from query columns.
	 */
	private JComboBox cmbSourceType = new JComboBox();
	private ComboBoxModel cmbModelSource;
	final static private String label = "DefaultEnumSourceImpl";
	/**
	 * 在制定Excel单元报表的计算公式时, 填入的参数集合 所有报表参数
	 */
	private List reportParameterList;

	/**
	 * populateQxState clears this panel and refills it with qxImpl's component.
	 */
	private JPanel parentQxPanel;
	/**
	 * Placed first in the rebuilt combo model so that no column is preselected.
	 */
	static private final NameDisplayName EMPTY = new NameDisplayName();

	/**
	 * Built lazily by getAssistTree; populateByTableData replaces its reference model.
	 */
	private FTreeAssistInput assistDisplayColumnName = null;

	// 说明信息
	private final static String explain = "填写说明：";
	/**
	 * Help lines shown under the form, describing the alias, level-name and SQL-column rules that
	 * check and CheckAuthorityFilterChild enforce.
	 */
	private final static JLabel explain1 = new JLabel("1.枚举源别名只能是数字,英文和''_''的组合。");
	private final static JLabel explain2 = new JLabel("2.级次显示名以''/''分开,例如省/市/县。");
	private final static JLabel explain3 = new JLabel(
			"3.枚举源SQL必须具有以下字段：as chr_id,level_num,  chr_code ,chr_name,");
	private final static JLabel explain4 = new JLabel(
			"parent_id ,set_year,rg_code。在确定的时候必须校验。");

	/**
	 * 枚举源SQL必须包含的字段
	 */
	private final static String colnums[] = { "CHR_ID", "LEVEL_NUM",
			"CHR_CODE", "CHR_NAME", "PARENT_ID", "SET_YEAR", "RG_CODE" };

	/**
	 * 枚举源编辑面板
	 * 
	 * @return JPanel
	 */
	private JPanel getAddEnum() {
		// Rows are added top to bottom, and each gbcRowAdded(row++) takes the next grid index from
		// the row field, so the order of the adds is the visual order.
		jp = new JPanel();
		jp.setLayout(new GridBagLayout());
		jp.setBorder(BorderFactory.createTitledBorder(""));

		// 枚举源名称
		jt_Enumname.setDocument(new NumberLenghtLimitedDmt(40, false));
		jp.add(BuildPanelTools.makeLabelPair(ENUMANME, jt_Enumname),
				BuildPanelTools.gbcRowAdded(row++));

		// 枚举源别名
		jt_EnumSourceAlais.setDocument(new NumberLenghtLimitedDmt(60, false));
		jp.add(BuildPanelTools.makeLabelPair(ENUMRENAME, jt_EnumSourceAlais),
				BuildPanelTools.gbcRowAdded(row++));

		// 级次显示名
		new JPanel(new FlowLayout(FlowLayout.LEFT));
		
		jp.add(BuildPanelTools.makeLabelPair(LEVEL_NAME, jt_LevelName),
				BuildPanelTools.gbcRowAdded(row++));
		

		// 外部sql
		exchangepanel = getDefineSqlArea();
		// Stored in exchangepanel so that setEnumChange can toggle its visibility later.
		jp.add(exchangepanel, BuildPanelTools.gbcRowAdded(row++));

		cmbSourceType.setEditable(true);
		cmbModelSource = FillDataToComponent.fillCombSourceType(cmbSourceType);

		JLabel jl = new JLabel("要素枚举 ");
		changepanel.add(jl, BorderLayout.WEST);
		changepanel.add(cmbSourceType, BorderLayout.CENTER);
		// Hidden at start, so the SQL row is the only visible source input until setEnumChange(2)
		// is called.
		changepanel.setVisible(false);
		jp.add(changepanel, BuildPanelTools.gbcRowAdded(row++));

		
		jp.add(BuildPanelTools.makeLabelPair(explain, null),
				BuildPanelTools.gbcRowAdded(row++));
		jp.add(explain1, BuildPanelTools.gbcRowAdded(row++));
		jp.add(explain2, BuildPanelTools.gbcRowAdded(row++));
		jp.add(explain3, BuildPanelTools.gbcRowAdded(row++));
		jp.add(explain4, BuildPanelTools.gbcRowAdded(row++));

		return jp;
	}

	/**
	 * 将Bean里的属性赋给界面
	 * 
	 * @param object
	 */
	public void populate(Object object) {

		// Objects that are not an IEnumSource are ignored, and the fields keep their current
		// values.
		if (object instanceof IEnumSource) {
			IEnumSource enumSource = (IEnumSource) object;
			jt_Enumname.setText(enumSource.getEnumName());
			jt_EnumSourceAlais.setText(StringEx
					.sNull(enumSource.getEnumSourceAlais()));
			// 常量类型
			enumSource.getEnumType();
			// 级次显示名
			jt_LevelName.setText(StringEx.sNull(enumSource.getLevelName()));
			areaSourceSql.setText(enumSource.getSource());
			// The combo is editable, so a key that is not in its item list is still shown as the
			// selected text.
			cmbSourceType.setSelectedItem(enumSource.getPk());

		}

	}

	/**
	 * 切换SQL面板与要素枚举面板的显示
	 * 
	 * @param Selected
	 */
	private void setEnumChange(int Selected) {

		// A value of 1 shows the SQL row and 2 shows the combo row; any other value leaves both
		// rows as they are.
		if (Selected == 1) {
			changepanel.setVisible(false);
			exchangepanel.setVisible(true);
		}
		if (Selected == 2) {
			changepanel.setVisible(true);
			exchangepanel.setVisible(false);
		}

	}

	/**
	 * 得到外部sql的Panel
	 * 
	 * @return
	 */
	private JPanel getDefineSqlArea() {
		JPanel definesql = new JPanel();
		int width = 80;
		// The area is read-only, so a double-click on it is one of the two ways to open the SQL
		// dialog.
		areaSourceSql.addMouseListener(sourceSqlMouseListener);
		areaSourceSql.setEditable(false);
		JScrollPane scp = new JScrollPane(areaSourceSql);
		scp.setPreferredSize(new Dimension(300, 120));
		// qxImpl is created and initialized here, before any defineSql call uses it, but its
		// component is not added to this panel.
		qxImpl = new QxImpl();
		qxImpl.setLayoutType(6);
		qxImpl.initComponents();
		JPanel tmpTableData = new JPanel(new BorderLayout());
		tmpTableData.add(scp, BorderLayout.CENTER);
		// Replaces the empty panel created above with the label, define-button and scrolled SQL
		// layout, using an 80-pixel label width.
		definesql = makeLableButtonPair(ENUM_SQL, tmpTableData, width);
		return definesql;
	}

	/**
	 * 将界面的属性赋给Bean
	 * 
	 * @param ienumsource
	 */
	public void updateDataToBean(IEnumSource ienumsource) {

		// A null bean is ignored and nothing is written.
		if (ienumsource == null)
			return;
		// Builds the ID by prefixing "enum_" to the alias; for example, alias region_tree gives
		// enum_region_tree.
		ienumsource.setEnumID("enum_" + jt_EnumSourceAlais.getText());
		String enumerateName = jt_Enumname.getText();
		ienumsource.setEnumName(enumerateName);

		String enumerateReName = jt_EnumSourceAlais.getText();
		ienumsource.setEnumSourceAlais(enumerateReName);
		// 模式1
		ienumsource.setEnumType("1");
		String levelName = jt_LevelName.getText();
		ienumsource.setLevelName(levelName);
		
		String areaSql = areaSourceSql.getText();
		ienumsource.setSource(areaSql);
		// Source type "2" and key "chr_code" are always written, so a selection in cmbSourceType
		// is not stored in the bean.
		ienumsource.setSourceType("2");
		ienumsource.setPk("chr_code");

	}

	/**
	 * Reacts only to clicks with a count of two or more; the other mouse events do nothing.
	 */
	private MouseListener sourceSqlMouseListener = new MouseListener() {

		public void mouseClicked(MouseEvent e) {
			if (e.getClickCount() >= 2) {
				defineSql();
			}
		}

		public void mouseEntered(MouseEvent e) {

		}

		public void mouseExited(MouseEvent e) {

		}

		public void mousePressed(MouseEvent e) {

		}

		public void mouseReleased(MouseEvent e) {

		}

	};

	/** 已经定义的枚举源 */
	private String[] existEnumerNames;

	private JButton getDefineButton() {
		if (defineButton == null) {
			defineButton = new JButton("定义");
			defineButton.setPreferredSize(new Dimension(8, 25));
			defineButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					defineSql();
				}
			});
		}
		return defineButton;

	}

	/**
	 * 将Label与值组合起来
	 * 
	 * @param lableTxt
	 * @param component
	 * @return
	 */
	private JPanel makeLableButtonPair(String lableTxt, JComponent component,
			int labelWidth) {
		// The label sits at the bottom of a left column with the define button above it, and the
		// component takes the center. When the component is null, that left column is never added,
		// and the method returns an empty panel.
		JPanel panel = new JPanel(new BorderLayout());
		String txt = StringEx.sNull(lableTxt);
		JLabel label = new JLabel(txt + "");

		label.setToolTipText(txt);
		label.setPreferredSize(new Dimension(labelWidth, label
				.getPreferredSize().height));

		JPanel panelLeft = new JPanel(new BorderLayout());

		panelLeft.add(label, BorderLayout.SOUTH);

		JPanel panelbt = new JPanel(new BorderLayout());
		panelbt.add(getDefineButton(), BorderLayout.SOUTH);

		JPanel panelcomp = new JPanel(new BorderLayout());
		panelLeft.add(panelbt, BorderLayout.CENTER);

		if (component != null) {
			panelcomp.add(component, BorderLayout.CENTER);
			panelcomp.add(panelLeft, BorderLayout.WEST);
		}

		panel.add(panelcomp, BorderLayout.CENTER);

		return panel;
	}

	protected void defineSql() {
		// Sets the wait cursor here; the finally block restores the default cursor even when the
		// dialog throws.
		getPluginComponent().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		EditSQLDialog dialog;
		try {
			dialog = EditSQLDialog.showWindow(getPluginComponent());
			dialog.setSize(800, 700);
			// Shows the authority-filter options and installs the inner checker, which requires
			// the seven colnums columns in the chosen query.
			dialog.getDbTableDataPane().setShowAuthorityFilter(true);
			ICheckObject check = new CheckAuthorityFilterChild();
			dialog.setCheckImpl(check);
			String oldSql = areaSourceSql.getText();
			// Ensures a data source exists, then loads the area's current text into it so that the
			// dialog opens on the SQL that is displayed.
			if (editTableData == null) {
				editTableData = new FZClientTableData();
			}
			editTableData.setQuery(oldSql);
			// qxImpl is updated from the same data source that is passed to the dialog.
			qxImpl.update(this.editTableData);
			dialog.populate(this.editTableData);
			dialog.show();
			// Any return value other than OK leaves the SQL text and editTableData unchanged.
			if (dialog.getReturnValue() != JOptionPane.OK_OPTION)
				return;
			// A null result keeps the previous data source and SQL text.
			ITableData tableData = (ITableData) dialog.update();
			if (tableData != null) {
				editTableData = tableData;
				String sql = tableData.getQuery();
				areaSourceSql.setText(sql);
			}
		} catch (Exception ex) {
			// Exceptions are only logged. The area keeps its old text unless the failure happens
			// after setText.
			Log.logger.error("", ex);
		} finally {
			getPluginComponent().repaint();
			getPluginComponent().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}

	/**
	 * 初始化放置信息
	 * 
	 */
	public void initComponents() {

		// Builds the whole form into the north pane; the form's row indices come from the row
		// field that getAddEnum advances.
		JPanel northPanel = this.createNorthPane();
		northPanel.setLayout(new BorderLayout());

		northPanel.setSize(350, 400);

		// 添加单元到主panel
		northPanel.add(getAddEnum());
	}

	/**
	 * Runs the checks in a fixed order: name, alias, alias format, level name, SQL, then duplicate
	 * alias. The first failure focuses its field where one is given, shows a message and returns
	 * false. A duplicate alias still passes if the user confirms overwriting.
	 */
	public boolean check() {
		String message = "";
		String name = StringEx.sNullTrim(jt_Enumname.getText());
		if ("".equalsIgnoreCase(name)) {
			jt_Enumname.requestFocus();
			message = "请输入枚举源名称!";
			MessageBox.showMessageDialog(message);
			return false;
		}

		String rename = StringEx.sNull(jt_EnumSourceAlais.getText());
		String sqlcontent = StringEx.sNull(areaSourceSql.getText());
		// 校验别名
		if ("".equalsIgnoreCase(rename)) {
			message = "请输入枚举源别名。";
			MessageBox.showMessageDialog(message);
			jt_EnumSourceAlais.requestFocus();
			return false;
		}

		// Requires one or more ASCII letters, digits or underscores; for example, "area_01" passes
		// and "area-01" fails.
		if (!StringEx.sNull(rename).matches("^[A-Za-z0-9_]+$")) {
			message = "枚举源别名只能是英文字母和数字!";
			MessageBox.showMessageDialog(message);
			jt_EnumSourceAlais.requestFocus();
			return false;
		}

		// 级次显示名
		String levelName = StringEx.sNull(jt_LevelName.getText());
		if (!"".equals(levelName)) {
			// Needs at least two parts separated by '/'. "省/市/县" gives 3 and passes. "省" gives 1
			// and fails, and so does "省/", because String.split drops trailing empty strings.
			String  levelnames[] = levelName.split("\\/");
			if (levelnames.length <= 1) {
				jt_LevelName.requestFocus();
				message = "级次显示名以''/''隔开。";
				MessageBox.showMessageDialog(message);
				return false;
			}
		}

		if ("".equalsIgnoreCase(sqlcontent)) {
			areaSourceSql.requestFocus();
			message = "请输入sql。";
			MessageBox.showMessageDialog(message);
			return false;
		}

		String enumAlaisflag = "";
		DefaultEnumSourceManagerImpl defaultenum = initData();
		// 读取服务器枚举源文件失败时不做重名校验
		if (defaultenum != null) {
			IEnumSource[] enumsource = defaultenum.getEnumSourceArray();
			for (int i = 0; i < enumsource.length; i++) {
				String enumAlais = enumsource[i].getEnumSourceAlais();
				// The comparison ignores case, so "Region" matches an existing "region". Entries
				// with a null alias never match.
				if (rename.equalsIgnoreCase(enumAlais)) {
					enumAlaisflag = "1";
					break;
				}
			}
		}
		if ("1".equals(enumAlaisflag)) {
			jt_EnumSourceAlais.requestFocus();

			message = "枚举源别名已经存在是否覆盖?";
			// Yes accepts overwriting; any other result, including closing the dialog, cancels.
			int i = MessageBox.showConfirmDialogYES_NO_OPTION(message);
			if (i == JOptionPane.YES_OPTION) {
				return true;
			} else {
				return false;
			}

		}

		return true;
	}

	/**
	 * Reads "emusource.xml" through FunctionOpFactory and casts it. Any exception, including a
	 * failed cast, is printed, and null is returned.
	 */
	private DefaultEnumSourceManagerImpl initData() {
		// 查看枚举源是否已经存在
		DefaultEnumSourceManagerImpl defaultenum = null;
		IXMLAble xmlAble;
		try {
			xmlAble = FunctionOpFactory.getOP().getServerFile("emusource.xml");
			defaultenum = (DefaultEnumSourceManagerImpl) xmlAble;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return defaultenum;
	}

	/**
	 * 主函数, 测试用
	 * 
	 * @param agr
	 */
	public static void main(String[] agr) {
		// Stand-alone test harness that shows the panel in a frame which exits the program when
		// closed.
		final AddEnumSourcePanel applet = new AddEnumSourcePanel();
		applet.initComponents();

		JFrame frame = new JFrame() {
			private static final long serialVersionUID = -5789803255816054121L;

			protected void processWindowEvent(WindowEvent e) {
				super.processWindowEvent(e);
				if (e.getID() == WindowEvent.WINDOW_CLOSING)
					System.exit(0);
			}

			public synchronized void setTitle(String title) {
				super.setTitle(title);
				// This lets processWindowEvent receive the closing event that ends the test
				// program.
				enableEvents(AWTEvent.WINDOW_EVENT_MASK);
			}

		};
		frame.setTitle("");
		frame.pack();
		BuildPanelTools.displayComponentSize(frame);
		frame.getContentPane().setLayout(new BorderLayout());
		frame.getContentPane().add(applet.getPluginComponent(),
				BorderLayout.NORTH);
		frame.setSize(600, 330);
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		// Centers the frame; for example, a 1920x1080 screen and a 600x330 frame give the location
		// (660, 375).
		frame.setLocation((d.width - frame.getSize().width) / 2,
				(d.height - frame.getSize().height) / 2);
		try {
			Report report = ReportTools.readReportByID("001001");
			report = new GroupReport();
			applet.populate(report);
		} catch (Exception ex) {
			Log.logger.error("", ex);
		}
		frame.setVisible(true);
	}

	/**
	 * Validates the data source returned by the SQL dialog. It rejects null and non-ITableData
	 * values, requires every colnums column, and then runs the parent filter's checks.
	 */
	class CheckAuthorityFilterChild extends CheckAuthorityFilter {
		public void checkValid(Object source) throws ReportCheckValidException {
			if (source == null) {
				throw new ReportCheckValidException("对象不允许为空.");
			}
			if (source instanceof ITableData) {
				ITableData tableData = (ITableData) source;
				this.checkValid(tableData);
			} else {
				throw new ReportCheckValidException("对象的类型错误,应该是数据源类型.");
			}
		}

		// 校验返回的必备字段的信息.
		public void checkValid(ITableData fZTableData)
				throws ReportCheckValidException {
			if (fZTableData == null)
				throw new ReportCheckValidException("数据源对象不允许为null.");
			String query = "";
			// Authority type 2 wraps the query with the data-authority SQL for the current user
			// and role. Any other type uses the data source's own query.
			switch (fZTableData.getAuthorityType()) {
			case 2:
				String userId = ReportTools.getUserID();
				String roleId = ReportTools.getRoleID();
				ReportTools.getClientUserName();
				ReportTools.getClientRoleName();
				AuthoritySqlBean sqlBean = new AuthoritySqlBean(fZTableData);
				KeyValueBean keyValueBean = CommonOpFactory.getOP()
						.getDataAuthoritySQL(userId, roleId, fZTableData);
				sqlBean.setAuthorityInfoBean(keyValueBean);
				/** 获取权限SQL */
				query = sqlBean.getNewQuery();
				break;
			default:
				query = fZTableData.getNewQuery();
				break;
			}
			ColumnBean[] columnBean = checkValidSqlAndGetColumn(query);

			StringBuffer sb = new StringBuffer(100);
			sb.append("sql缺少字段：");
			int initLength = sb.length();
			// For each required column, scans the returned columns and compares names without
			// case, so chr_id matches CHR_ID; names that are not found are appended with a
			// trailing comma.
			for (int i = 0; i < colnums.length; i++) {
				String col = colnums[i];
				boolean flag = true;
				for (int j = 0; j < columnBean.length; j++) {
					ColumnBean column = columnBean[j];
					String table_column = column.getName();
					if (table_column.equalsIgnoreCase(col)) {
						flag = false;
						break;
					}
				}
				if (flag) {
					sb.append(col + ",");
				}
			}

			// Drops the last character. For example, if LEVEL_NUM and RG_CODE are missing, the
			// message is "sql缺少字段：LEVEL_NUM,RG_CODE"; the message is used only when something was
			// appended.
			String sqlMessage = sb.substring(0, sb.length() - 1).toString();

			if (sb.length() > initLength)
				throw new ReportCheckValidException(sqlMessage);

			// Reached only when every required column is present.
			super.checkValid(fZTableData, columnBean);

		}

		/**
		 * Rejects empty SQL and checks the SQL's parameters against reportParameterList. It then
		 * resolves the columns on the server; a lookup failure becomes a ReportCheckValidException
		 * carrying the original message, and a null result raises a RuntimeException.
		 */
		protected ColumnBean[] checkValidSqlAndGetColumn(String sql)
				throws ReportCheckValidException {
			if (StringEx.isEmpty(sql))
				throw new ReportCheckValidException("请填写数据源SQL.");
			AssistExtendBean assist = new AssistExtendBean();
			assist.setSql(sql);
			Parameter[] enumerateParameterArray = assist.getParameterBeans();
			// 判断这些参数是否报表参数集合的一部分
			CheckReferenceParameter.checkParameterIsInReportParameters(
					reportParameterList, enumerateParameterArray, "");
			ColumnBean[] columnBeans = null;
			try {
				columnBeans = FunctionOpFactory.getOP().findSQLColumnBySQL(
						assist.getNewQuery());
			} catch (Exception ex) {
				throw new ReportCheckValidException(ex.getMessage());
			}
			if (columnBeans == null) {
				throw new RuntimeException("对不起,数据源中无法解析列信息.请重新定义");
			}
			return columnBeans;
		}

	}

	/**
	 * Built once with a null input source, an empty default value, no title and checking enabled,
	 * and made non-editable.
	 */
	private FTreeAssistInput getAssistTree() {
		if (assistDisplayColumnName == null) {
			ReportTreeAssistRefModel model = ParameterDisplayOP
					.getRefModelByInputSource(null);
			String defaultValue = "";
			String title = null;
			boolean isCheck = true;
			assistDisplayColumnName = ParameterDisplayOP
					.getEnumerateFTreeAssistInputB(model, defaultValue, title,
							isCheck);
			assistDisplayColumnName.setEditable(false);

		}
		return assistDisplayColumnName;
	}

	public String[] getExistEnumerNames() {
		return existEnumerNames;
	}

	public void setExistEnumerNames(String[] existEnumerNames) {
		this.existEnumerNames = existEnumerNames;
	}

	/**
	 * Resolves the query the same way the checker does, including the authority wrapping for type
	 * 2. Errors are logged and shown, and the combo is left untouched.
	 */
	protected void populateByTableData(ITableData tableData) {
		if (tableData == null) {
			return;
		}
		ColumnBean[] columnBeans = null;
		try {
			String query = "";
			switch (tableData.getAuthorityType()) {
			case 2:
				String userId = ReportTools.getUserID();
				String roleId = ReportTools.getRoleID();
				AuthoritySqlBean sqlBean = new AuthoritySqlBean(tableData);
				KeyValueBean keyValueBean = CommonOpFactory.getOP()
						.getDataAuthoritySQL(userId, roleId, tableData);
				sqlBean.setAuthorityInfoBean(keyValueBean);
				/** 获取权限SQL */
				query = sqlBean.getNewQuery();
				break;
			default:
				query = tableData.getNewQuery();
				break;
			}
			columnBeans = FunctionOpFactory.getOP().findSQLColumnBySQL(
					query);
		} catch (Exception ex) {
			Log.logger.error("", ex);
			MessageBox.showMessageDialog(StringEx.sNull(ex.getMessage()));
		}

		if (columnBeans != null) {
			StringBuffer sbf = new StringBuffer();
			// The cast requires the combo's model to be a DefaultComboBoxModel; it sits outside
			// the try, so any other model type throws to the caller.
			DefaultComboBoxModel model = ((DefaultComboBoxModel) cmbSourceType
					.getModel());
			model.removeAllElements();
			model.addElement(EMPTY);
			for (int i = 0; i < columnBeans.length; i++) {
				String name2 = columnBeans[i].getName();
				// Builds "name#display" pairs joined by '+'; for example, columns CHR_CODE/编码 and
				// CHR_NAME/名称 give "CHR_CODE#编码+CHR_NAME#名称" once the trailing '+' is removed.
				sbf.append(name2).append("#");
				String displayName = columnBeans[i].getDisplayName();
				sbf.append(displayName).append("+");
				NameDisplayName name = new NameDisplayName(name2, displayName);
				model.addElement(name);
			}
			if (sbf.toString().endsWith("+")) {
				sbf.deleteCharAt(sbf.length() - 1);
			}
			ReportTreeAssistRefModel model1 = ParameterDisplayOP
					.getRefModelByInputSource(sbf.toString());
			this.getAssistTree().setRefModel(model1);
		}
	}

	/**
	 * Hides and clears parentQxPanel, then chooses qxImpl's layout from the authority type: 0
	 * gives 4, 2 gives 5, and 1 depends on the platform filter type. Other types keep the current
	 * layout without reinitializing. The finally block always disables qxImpl and shows it again,
	 * even on early return or error.
	 */
	protected void populateQxState(ITableData tableData) {// 权限控制填充
		parentQxPanel.setVisible(false);
		parentQxPanel.removeAll();
		try {
			// A null data source sets layout 4 without calling initComponents; the finally block
			// still re-adds the component.
			if (tableData == null) {
				qxImpl.setLayoutType(4);
				return;
			}
			int type = tableData.getAuthorityType();
			switch (type) {
			case 0:
				qxImpl.setLayoutType(4);
				qxImpl.initComponents();
				break;
			case 1:
				IAuthorityByPlatform au = null;
				int filterType = 0;

				IAuthorityAble[] auth = tableData.getAuthorityAbleArray();
				if (auth != null) {
					// Only the first authority entry is read, and only when it is an
					// IAuthorityByPlatform; otherwise au stays null and the filter type stays 0.
					if (auth.length > 0 && auth[0] instanceof IAuthorityByPlatform) {
						au = (IAuthorityByPlatform) auth[0];
						filterType = au.getAuthorityFilterType();
					}
				}
				// Filter type 1 maps to layout 2 and 2 maps to layout 3; -1 and any other value
				// map to 4.
				switch (filterType) {
				case -1:
					qxImpl.setLayoutType(4);
					break;
				case 1:
					qxImpl.setLayoutType(2);
					break;
				case 2:
					qxImpl.setLayoutType(3);
					break;
				default:
					qxImpl.setLayoutType(4);
					break;
				}
				qxImpl.initComponents();
				qxImpl.populate(au);
				break;
			case 2:
				qxImpl.setLayoutType(5);
				qxImpl.initComponents();
				break;
			default:
				break;
			}

		} catch (Exception e) {
			Log.logger.error("", e);
		} finally {
			qxImpl.setEnable(false);
			parentQxPanel.add(qxImpl.getPluginComponent(), BorderLayout.CENTER);
			parentQxPanel.setVisible(true);
		}
	}

	public List getReportParameterList() {
		return reportParameterList;
	}

	/**
	 * checkValidSqlAndGetColumn reads this list, so it should be set before the SQL dialog
	 * validates a query.
	 */
	public void setReportParameterList(List reportParameterList) {
		this.reportParameterList = reportParameterList;
	}

}
