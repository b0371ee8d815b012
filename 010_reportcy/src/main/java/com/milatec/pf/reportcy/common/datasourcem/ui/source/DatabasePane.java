/*
 * Edits a database connection definition of one of two kinds, JDBC or JNDI, inside a Swing panel.
 * The two radio buttons switch a CardLayout between a JDBC definition pane and the nested
 * JNDIDefPane. populate copies an existing Database into those panes and the charset combos.
 * update builds a fresh Database object from the visible kind plus the charset choices, and the
 * test button runs update and then testConnection on the result. JNDIDefPane keeps one
 * ContextTextField per javax.naming.Context attribute: three sit inline, and the other eleven live
 * in a modal dialog that is created once, so their values persist between openings.
 */
package com.milatec.pf.reportcy.common.datasourcem.ui.source;

import com.milatec.pf.reportcy.design.gui.ActionLabel;
import com.milatec.pf.reportcy.design.gui.EtchedTopBorder;
import com.milatec.pf.reportcy.design.gui2.core.DesignUtils;
import com.milatec.pf.reportcy.design.locale.DesignInter;
import com.fr.base.core.GUICoreUtils;
import com.fr.data.impl.Database;
import com.fr.data.impl.JDBCDatabase;
import com.fr.data.impl.JNDIDatabase;
import com.fr.dialog.BaseDialog;
import com.fr.web.core.ServerConstants;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowEvent;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;

import javax.naming.Context;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * 数据库数据连接 Pane , 中心面板
 * 
 */
public class DatabasePane extends UpdatePane {
	/**
	 * 
	 * This welcome interface is used to test this <code>DatabasePane</code> largely.
	 * 
	 * @param args
	 */
	public static void main(String[] args) {
		// Standalone launcher that hosts the pane in a plain AWT Frame, which ends the VM when the
		// window is closed.
		DatabasePane applet = new DatabasePane();
		// The anonymous Frame only receives window events once WINDOW_EVENT_MASK is enabled, and
		// that is done inside its setTitle override.
		Frame frame = new Frame() {
			private static final long serialVersionUID = -5789803255816054121L;

			protected void processWindowEvent(WindowEvent e) {
				super.processWindowEvent(e);
				if (e.getID() == WindowEvent.WINDOW_CLOSING)
					System.exit(0);
			}

			public synchronized void setTitle(String title) {
				super.setTitle(title);
				enableEvents(AWTEvent.WINDOW_EVENT_MASK);
			}
		};
		// This call is required even with an empty title, because the override enables window
		// events; without it the WINDOW_CLOSING check in processWindowEvent would never run.
		frame.setTitle("");
		frame.add(applet, BorderLayout.CENTER);
		frame.setSize(500, 546);
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		// Centers the frame on screen, for example a 1920x1080 screen with the 500x546 frame gives
		// a location of (710, 267).
		frame.setLocation((d.width - frame.getSize().width) / 2, (d.height - frame.getSize().height) / 2);
		frame.setVisible(true);
	}

	private JRadioButton jdbcRadioButton;
	private JRadioButton jndiRadioButton;
	private JPanel cardsPane;
	/**
	 * Card wrappers: each one holds its definition pane at NORTH, so the fields keep their
	 * preferred height instead of stretching to fill the card.
	 */
	private JPanel jdbcPane = new JPanel();
	private JPanel jndiPane = new JPanel();
	private JDBCDefPane jdbcDefPane = new JDBCDefPane();
	/**
	 * Created in a field initializer, which runs before the constructor body calls initComponents,
	 * so both definition panes already exist when they are added to the cards.
	 */
	private JNDIDefPane jndiDefPane = new JNDIDefPane(this);
	/**
	 * Both combos share the same encoding list, and update treats index 0 of either combo as "no
	 * charset" and stores null.
	 */
	private JComboBox originalCharSetComboBox = new JComboBox(ServerConstants.ALL_ENCODING_ARRAY);
	private JComboBox newCharSetComboBox = new JComboBox(ServerConstants.ALL_ENCODING_ARRAY);;
	private JCheckBox tableNameMapCheckBox;
	private JButton tableNameDefinMapButton;
	private JCheckBox columnNameMapCheckBox;
	private JButton columnNameDefinMapButton;

	/**
	 * Construction.
	 */
	public DatabasePane() {
		// All instance field initializers, including radioActionListener and
		// testConnectionActionListener declared further down, have already run here, so
		// initComponents can register them.
		initComponents();
	}

	/**
	 * Create the components.
	 * 
	 * 构造数据库连接面板
	 */
	protected void initComponents() {
		// Panel - DatabasePane
		super.setLayout(new BorderLayout());

		// The north pane's layout is reset to BorderLayout so the type row goes to NORTH and the
		// card stack to CENTER.
		JPanel northPane = createNorthPane(); // 创建北边板面
		northPane.setLayout(new BorderLayout());

		// Panel - test, radio buttons
		JPanel typePane = new JPanel();
		northPane.add(typePane, BorderLayout.NORTH);
		// Three equal cells: the JDBC radio, the JNDI radio and the test-connection cell.
		typePane.setLayout(new GridLayout(1, 3));
		typePane.setBorder(BorderFactory.createTitledBorder(DesignInter
				.getLocText("Datasource-Database_Type")));

		// RadioButton - JDBC
		jdbcRadioButton = new JRadioButton("JDBC", true);
		// RadioButton - JNDI
		jndiRadioButton = new JRadioButton("JNDI");

		typePane.add(createCenterPane(jdbcRadioButton, null));
		typePane.add(createCenterPane(jndiRadioButton, null));

		// The group keeps exactly one type selected, so applyCardsPane only has to test the JNDI
		// button.
		ButtonGroup bg = new ButtonGroup();
		bg.add(jdbcRadioButton);
		bg.add(jndiRadioButton);

		// ActionEvents fire only on user clicks, not on setSelected, which is why populate calls
		// applyCardsPane itself.
		jdbcRadioButton.addActionListener(radioActionListener);
		jndiRadioButton.addActionListener(radioActionListener);

		// 测试连接面板 TestConnectionPane
		JPanel testPane = new JPanel();
		typePane.add(testPane);
		testPane.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));

		// 测试链接按钮 Test Connection Button
		JButton testButton = new JButton(DesignInter.getLocText("Datasource-Test_Connection"));
		testPane.add(testButton);
		testButton.addActionListener(testConnectionActionListener);
		testPane.setBorder(BorderFactory.createEmptyBorder(0, 0, 3, 4));

		// 盛放所有选项卡的面板 CardsPane
		cardsPane = new JPanel();
		northPane.add(cardsPane, BorderLayout.CENTER);
		// The card names "JDBC" and "JNDI" given to add below must match the strings used by
		// applyCardsPane.show.
		cardsPane.setLayout(new CardLayout());

		// JDBC Card Pane
		// JDBC定义面板
		jdbcPane.setLayout(new BorderLayout());
		jdbcPane.add(jdbcDefPane, BorderLayout.NORTH);
		cardsPane.add(jdbcPane, "JDBC");

		// JNDI Card Pane
		// JNDI定义面板
		jndiPane.setLayout(new BorderLayout());
		jndiPane.add(jndiDefPane, BorderLayout.NORTH);
		cardsPane.add(jndiPane, "JNDI");

		// ConvertPane
		JPanel southPane = new JPanel();
		add(southPane, BorderLayout.SOUTH);
		// Stacks the charset-conversion row above the real-name/display-name mapping row.
		southPane.setLayout(new BoxLayout(southPane, BoxLayout.Y_AXIS));

		// 字符转换面板 ConvertCharSetPane
		JPanel chartSetPane = new JPanel();
		southPane.add(chartSetPane);
		chartSetPane.setLayout(new GridLayout(1, 2));
		chartSetPane.setBorder(BorderFactory.createTitledBorder(new EtchedTopBorder(), DesignInter
				.getLocText("Datasource-Convert_CharSet")));

		// 源字符设置面板 OriginalCharSetPane
		chartSetPane.add(createCenterPane(new JLabel(DesignInter.getLocText("Datasource-Original_CharSet") + ":"), originalCharSetComboBox));
		// 新字符设置面板 NewCharSetPane
		chartSetPane.add(createCenterPane(new JLabel(DesignInter.getLocText("Datasource-New_CharSet") + ":"),
				newCharSetComboBox));
		// 表、列名映射定义 JPanel
		JPanel nameLineMapPane = new JPanel();
		southPane.add(nameLineMapPane);
		nameLineMapPane.setLayout(new GridLayout(1, 2));
		nameLineMapPane.setBorder(BorderFactory.createTitledBorder(new EtchedTopBorder(),
				DesignInter.getLocText("DS-Real_Name_<->_Display_Name")));
		// 表名映射面板 TableNameMapPane
		JPanel tableNamePane = new JPanel();
		nameLineMapPane.add(tableNamePane);
		tableNamePane.setLayout(new FlowLayout(FlowLayout.CENTER, 8, 0));

		tableNameMapCheckBox = new JCheckBox(DesignInter.getLocText("DS-Define_Table_Name_Map"));
		tableNamePane.add(tableNameMapCheckBox);
		// Keeps the table-name definition button enabled exactly while its checkbox is selected.
		tableNameMapCheckBox.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent evt) {
				JCheckBox checkBox = (JCheckBox) evt.getSource();
				if (checkBox.isSelected()) {
					tableNameDefinMapButton.setEnabled(true);
				} else {
					tableNameDefinMapButton.setEnabled(false);
				}
			}
		});

		tableNameDefinMapButton = new JButton(DesignInter.getLocText("Definition"));
		tableNamePane.add(tableNameDefinMapButton);
		tableNameDefinMapButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {

			}
		});
		// 列名映射面板 ColumnNameMapPane
		JPanel columnNamePane = new JPanel();
		nameLineMapPane.add(columnNamePane);
		columnNamePane.setLayout(new FlowLayout(FlowLayout.CENTER, 8, 0));
		columnNameMapCheckBox = new JCheckBox(DesignInter.getLocText("DS-Define_Column_Name_Map"));
		columnNamePane.add(columnNameMapCheckBox);
		// Same toggle rule for the column-name definition button.
		columnNameMapCheckBox.addItemListener(new ItemListener() {
			// 状态改变事件
			public void itemStateChanged(ItemEvent evt) {
				JCheckBox checkBox = (JCheckBox) evt.getSource();
				if (checkBox.isSelected()) {
					columnNameDefinMapButton.setEnabled(true);
				} else {
					columnNameDefinMapButton.setEnabled(false);
				}
			}
		});
		// 定义映射按钮
		columnNameDefinMapButton = new JButton(DesignInter.getLocText("Definition"));
		columnNamePane.add(columnNameDefinMapButton);
		columnNameDefinMapButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {

			}
		});
	}

	/**
	 * Shorthand for a single left-aligned component with no companion.
	 */
	private JPanel createLeftPane(JComponent comp) {
		return createLeftPane(comp, null);
	}

	/**
	 * Left-aligned flow with no gaps; the second component is optional. JNDIDefPane uses this to
	 * put the provider URL field next to its wizard button.
	 */
	private JPanel createLeftPane(JComponent comp, JComponent comp2) {
		JPanel leftPane = new JPanel();
		leftPane.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
		leftPane.add(comp);
		if (comp2 != null) {
			leftPane.add(comp2);
		}
		return leftPane;
	}

	/**
	 * Centered flow with 2-pixel gaps that wraps a label or radio button and an optional partner
	 * control.
	 */
	private JPanel createCenterPane(JComponent comp, JComponent comp2) {
		JPanel leftPane = new JPanel();
		leftPane.setLayout(new FlowLayout(FlowLayout.CENTER, 2, 2));
		leftPane.add(comp);
		if (comp2 != null) {
			leftPane.add(comp2);
		}
		return leftPane;
	}

	ActionListener radioActionListener = new ActionListener() {
		public void actionPerformed(ActionEvent evt) {
			applyCardsPane();
		}
	};

	/**
	 * Only the JNDI button is checked, so every other state, including neither button selected,
	 * shows the JDBC card.
	 */
	private void applyCardsPane() {
		CardLayout cl = (CardLayout) cardsPane.getLayout();
		// 选择组件
		if (jndiRadioButton.isSelected()) {
			// 显示"JNDI"Card
			cl.show(cardsPane, "JNDI");
		} else {
			cl.show(cardsPane, "JDBC");
		}
	}

	/**
	 * A null database is ignored and leaves every field as it was. A Database of any other subtype
	 * fills neither definition pane and changes neither radio button, but still sets the charsets
	 * and re-applies the card.
	 */
	public void populate(Database database) {
		if (database == null) {
			return;
		}

		if (database instanceof JDBCDatabase) {
			jdbcDefPane.populate((JDBCDatabase) database);
			jdbcRadioButton.setSelected(true);

		} else if (database instanceof JNDIDatabase) {
			jndiDefPane.populate((JNDIDatabase) database);
			jndiRadioButton.setSelected(true);
		}
		// For these non-editable combos, a charset name that is not in the encoding list leaves
		// the previous selection in place.
		originalCharSetComboBox.setSelectedItem(database.getOriginalCharsetName());
		newCharSetComboBox.setSelectedItem(database.getNewCharsetName());
		// Needed because setSelected above fires no ActionEvent, so radioActionListener would not
		// switch the card.
		applyCardsPane();
	}

	/**
	 * Returns a new object on every call, built only from the selected kind's pane; the other
	 * pane's field values are ignored. The casts below require both definition panes to return
	 * Database subtypes.
	 */
	public Object update() {
		Object o;
		if (jndiRadioButton.isSelected()) {
			o = jndiDefPane.update();
		} else {
			o = jdbcDefPane.update();
		}
		// Index 0 maps to null; any other index stores the selected item's string, for example
		// index 3 stores the fourth entry of the encoding array.
		if (originalCharSetComboBox.getSelectedIndex() == 0) {
			((Database) o).setOriginalCharsetName(null);
		} else {
			((Database) o).setOriginalCharsetName((String) originalCharSetComboBox
					.getSelectedItem());
		}
		if (newCharSetComboBox.getSelectedIndex() == 0) {
			((Database) o).setNewCharsetName(null);
		} else {
			((Database) o).setNewCharsetName((String) newCharSetComboBox.getSelectedItem());
		}
		return o;
	}

	/**
	 * Tests whatever is currently typed, not a saved definition, by running update first. Any
	 * exception, whether from building the object or from testConnection, ends in the failure
	 * dialog plus a printed stack trace.
	 */
	ActionListener testConnectionActionListener = new ActionListener() {
		public void actionPerformed(ActionEvent evt) {
			try {
				Database database = (Database) update();
				database.testConnection();
				// When the pane is not yet inside a window, getWindowAncestor returns null and
				// JOptionPane falls back to its default parent frame.
				JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(DatabasePane.this),
						DesignInter.getLocText("Datasource-Connection_successfully")
								+ "!", DesignInter.getLocText("Successfully"),
						JOptionPane.INFORMATION_MESSAGE);

			} catch (Exception exp) {
				JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(DatabasePane.this),
						DesignInter.getLocText("Datasource-Connection_failed")
								+ "!", DesignInter.getLocText("Failed"),
						JOptionPane.INFORMATION_MESSAGE);
				exp.printStackTrace();
			}
		}
	};

	/**
	 * Shared by every instance: pairs of initial-context-factory class name and sample provider
	 * URL. The list order sets the order of the factory combo, and the wizard matches entries
	 * against it by exact string.
	 */
	static List jndiDriverUrlNameList = new LinkedList();
	static {
		// WebLogic
		jndiDriverUrlNameList.add(new DriverURLName("weblogic.jndi.WLInitialContextFactory",
				"t3://localhost:7001"));
		jndiDriverUrlNameList.add(new DriverURLName(
				"com.ibm.websphere.naming.WsnInitialContextFactory", "iiop://localhost:2809"));
		// jboss
		jndiDriverUrlNameList.add(new DriverURLName("org.jboss.naming.HttpNamingContextFactory",
				"http://jboss_server_address:8080/invoker/JNDIFactory"));
		// jnp
		jndiDriverUrlNameList.add(new DriverURLName("org.jnp.interfaces.NamingContextFactory",
				"localhost:1099"));
		// Burlap
		jndiDriverUrlNameList.add(new DriverURLName("com.caucho.burlap.BurlapContextFactory",
				"http://localhost:8080/hello/burlap"));
	}

	/**
	 * JNDI定义面板定义
	 * 
	 */
	static class JNDIDefPane extends JPanel {
		// JNDI Name
		private JTextField jndiNameTextField;

		// Context Attributes
		// INITIAL_CONTEXT_FACTORY
		JComboBox INITIAL_CONTEXT_FACTORY_ComboBox;
		// PROVIDER_URL
		ContextTextField PROVIDER_URL_TF;
		// SECURITY_PRINCIPAL
		private ContextTextField SECURITY_PRINCIPAL_TF;
		// SECURITY_CREDENTIALS
		private ContextTextField SECURITY_CREDENTIALS_TF;
		// OBJECT_FACTORIES
		private ContextTextField OBJECT_FACTORIES_TF;
		// STATE_FACTORIES
		private ContextTextField STATE_FACTORIES_TF;
		// URL_PKG_PREFIXES
		private ContextTextField URL_PKG_PREFIXES_TF;
		// DNS_URL
		private ContextTextField DNS_URL_TF;
		// AUTHORITATIVE
		private ContextTextField AUTHORITATIVE_TF;
		// BATCHSIZE
		private ContextTextField BATCHSIZE_TF;
		// REFERRAL
		private ContextTextField REFERRAL_TF;
		// SECURITY_PROTOCOL
		private ContextTextField SECURITY_PROTOCOL_TF;
		// SECURITY_AUTHENTICATION
		private ContextTextField SECURITY_AUTHENTICATION_TF;
		// LANGUAGE
		private ContextTextField LANGUAGE_TF;
		// APPLET
		private ContextTextField APPLET_TF;

		/**
		 * Built lazily by createJDialog and then reused, so the eleven extra attribute fields stay
		 * parented to that single dialog.
		 */
		private JDialog otherAttrDialog;

		/**
		 * Kept for building the ContextTextFields and for calling the outer pane's createLeftPane
		 * helper.
		 */
		private final DatabasePane databasePane;

		/**
		 * Construction.
		 */
		public JNDIDefPane(DatabasePane databasePane) {
			// Assigned first because every ContextTextField constructor and the createLeftPane
			// call below read it.
			this.databasePane = databasePane;
			PROVIDER_URL_TF = new ContextTextField(this.databasePane, Context.PROVIDER_URL);
			SECURITY_PRINCIPAL_TF = new ContextTextField(this.databasePane,
					Context.SECURITY_PRINCIPAL);
			SECURITY_CREDENTIALS_TF = new ContextTextField(this.databasePane,
					Context.SECURITY_CREDENTIALS);
			OBJECT_FACTORIES_TF = new ContextTextField(this.databasePane, Context.OBJECT_FACTORIES);
			STATE_FACTORIES_TF = new ContextTextField(this.databasePane, Context.STATE_FACTORIES);
			URL_PKG_PREFIXES_TF = new ContextTextField(this.databasePane, Context.URL_PKG_PREFIXES);
			DNS_URL_TF = new ContextTextField(this.databasePane, Context.DNS_URL);
			AUTHORITATIVE_TF = new ContextTextField(this.databasePane, Context.AUTHORITATIVE);
			BATCHSIZE_TF = new ContextTextField(this.databasePane, Context.BATCHSIZE);
			REFERRAL_TF = new ContextTextField(this.databasePane, Context.REFERRAL);
			SECURITY_PROTOCOL_TF = new ContextTextField(this.databasePane,
					Context.SECURITY_PROTOCOL);
			SECURITY_AUTHENTICATION_TF = new ContextTextField(this.databasePane,
					Context.SECURITY_AUTHENTICATION);
			LANGUAGE_TF = new ContextTextField(this.databasePane, Context.LANGUAGE);
			APPLET_TF = new ContextTextField(this.databasePane, Context.APPLET);

			setLayout(new BorderLayout());
			setBorder(BorderFactory.createTitledBorder(DesignInter.getLocText("JNDI") + ":"));

			JPanel nContentPane = new JPanel();
			add(nContentPane, BorderLayout.NORTH);
			nContentPane.setLayout(new FlowLayout(FlowLayout.LEFT, 4, 4));
			// JNDI Name
			nContentPane.add(new JLabel(DesignInter.getLocText("Datasource-JNDI_Name") + ":"));
			// The JNDI name is a plain JTextField, not a ContextTextField, because it is stored
			// through setJNDIName rather than in the context hashtable.
			jndiNameTextField = new JTextField(24);
			// The panel uses FlowLayout, which ignores the BorderLayout.NORTH constraint, so the
			// field simply follows its label.
			nContentPane.add(jndiNameTextField, BorderLayout.NORTH);

			JPanel centerPane = new JPanel();
			add(centerPane, BorderLayout.CENTER);
			centerPane.setLayout(new BorderLayout());
			centerPane
					.setBorder(BorderFactory.createTitledBorder(DesignInter
							.getLocText("Datasource-Context")));

			JPanel contextPane = new JPanel();
			centerPane.add(contextPane, BorderLayout.WEST);
			// SpringLayout grid that is filled strictly as label/field pairs; the 4 rows and 2
			// columns passed to makeCompactGrid below must match the eight children added here.
			contextPane.setLayout(new SpringLayout());
			// INITIAL_CONTEXT_FACTORY
			contextPane.add(new JLabel("INITIAL_CONTEXT_FACTORY:", SwingConstants.RIGHT));
			INITIAL_CONTEXT_FACTORY_ComboBox = new JComboBox();
			// Editable so that a factory class missing from the list can be typed; the wizard and
			// update therefore read the editor's item rather than the selected item.
			INITIAL_CONTEXT_FACTORY_ComboBox.setEditable(true);
			int size = jndiDriverUrlNameList.size();
			// Seeds the combo with each factory class name from the shared static list, in list
			// order.
			for (int i = 0; i < size; i++) {
				INITIAL_CONTEXT_FACTORY_ComboBox.addItem(((DriverURLName) jndiDriverUrlNameList
						.get(i)).getDriver());
			}
			contextPane.add(INITIAL_CONTEXT_FACTORY_ComboBox);
			INITIAL_CONTEXT_FACTORY_ComboBox
					.setPreferredSize(new Dimension(80, INITIAL_CONTEXT_FACTORY_ComboBox
							.getPreferredSize().height));

			// PROVIDER_URL
			contextPane.add(new JLabel("PROVIDER_URL:", SwingConstants.RIGHT));
			// Wizard button: it fills PROVIDER_URL with the sample URL paired with the factory
			// currently in the combo.
			JButton wizardButton = new JButton(".");
			wizardButton.setToolTipText(DesignInter.getLocText("Wizard") + "...");
			// driverUrlNameActionListener is a field initializer, which has already run when this
			// constructor body executes, so it is not null here.
			wizardButton.addActionListener(driverUrlNameActionListener);
			// Button height is taken from the URL field so the two line up inside the left-aligned
			// row.
			wizardButton.setPreferredSize(new Dimension(25, PROVIDER_URL_TF.getPreferredSize().height));
			contextPane.add(this.databasePane.createLeftPane(PROVIDER_URL_TF, wizardButton));

			// SECURITY_PRINCIPAL
			contextPane.add(new JLabel("SECURITY_PRINCIPAL:", SwingConstants.RIGHT));
			contextPane.add(SECURITY_PRINCIPAL_TF);
			// SECURITY_CREDENTIALS
			contextPane.add(new JLabel("SECURITY_CREDENTIALS:", SwingConstants.RIGHT));
			contextPane.add(SECURITY_CREDENTIALS_TF);
			DesignUtils.makeCompactGrid(contextPane, 4, 2, 6, 6, 2, 2);

			JPanel actionPane = new JPanel();
			centerPane.add(actionPane, BorderLayout.EAST);
			actionPane.setLayout(new BorderLayout());
			actionPane.setBorder(BorderFactory.createEmptyBorder(0, 0, 4, 6));
			ActionLabel actionLabel = new ActionLabel(DesignInter
					.getLocText("Datasource-Other_Attributes"));
			actionPane.add(actionLabel, BorderLayout.SOUTH);
			// Every click goes through createJDialog, so the same dialog and the same field
			// instances come back each time.
			actionLabel.setActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					JDialog wDialog = createJDialog();
					wDialog.setVisible(true);
				}
			});
			add(new JLabel(DesignInter.getLocText("Datasource-JNDI_DES")), BorderLayout.SOUTH);
		}

		/**
		 * Blank factory text does nothing. Otherwise the whole list is scanned for an exact,
		 * case-sensitive match; if the list held duplicates the last match would win, and no match
		 * leaves PROVIDER_URL untouched.
		 */
		ActionListener driverUrlNameActionListener = new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				String driverName = (String) INITIAL_CONTEXT_FACTORY_ComboBox.getEditor().getItem();
				if (driverName != null && driverName.length() > 0) {
					int size = jndiDriverUrlNameList.size();
					for (int i = 0; i < size; i++) {
						DriverURLName driverURLName = (DriverURLName) jndiDriverUrlNameList.get(i);
						if (driverURLName.getDriver().equals(driverName)) {
							PROVIDER_URL_TF.setText(driverURLName.getURL());
						}
					}
				}
			}
		};

		// populate
		public void populate(JNDIDatabase jndiDatabase) {
			// A null argument is replaced by an empty JNDIDatabase so the same copying code runs
			// on a blank object.
			if (jndiDatabase == null) {
				jndiDatabase = new JNDIDatabase();
			}
			jndiNameTextField.setText(jndiDatabase.getJNDIName());
			Hashtable contextHashtable = jndiDatabase.getContextHashtable();
			// INITIAL_CONTEXT_FACTORY
			Object INITIAL_CONTEXT_FACTORY = contextHashtable.get(Context.INITIAL_CONTEXT_FACTORY);
			// Keys absent from the hashtable leave their fields unchanged, so values from an
			// earlier populate remain on screen. The same rule holds in populateContextAttributes.
			if (INITIAL_CONTEXT_FACTORY != null) {
				INITIAL_CONTEXT_FACTORY_ComboBox.getEditor().setItem(INITIAL_CONTEXT_FACTORY);
			}
			// PROVIDER_URL
			populateContextAttributes(contextHashtable, PROVIDER_URL_TF, Context.PROVIDER_URL);
			// SECURITY_PRINCIPAL
			populateContextAttributes(contextHashtable, SECURITY_PRINCIPAL_TF,
					Context.SECURITY_PRINCIPAL);
			// SECURITY_CREDENTIALS
			populateContextAttributes(contextHashtable, SECURITY_CREDENTIALS_TF,
					Context.SECURITY_CREDENTIALS);

			// Attributes for Other
			// OBJECT_FACTORIES
			populateContextAttributes(contextHashtable, OBJECT_FACTORIES_TF,
					Context.OBJECT_FACTORIES);

			// STATE_FACTORIES
			populateContextAttributes(contextHashtable, STATE_FACTORIES_TF,
					Context.STATE_FACTORIES);
			// URL_PKG_PREFIXES
			populateContextAttributes(contextHashtable, URL_PKG_PREFIXES_TF,
					Context.URL_PKG_PREFIXES);
			// DNS_URL
			populateContextAttributes(contextHashtable, DNS_URL_TF, Context.DNS_URL);
			// AUTHORITATIVE
			populateContextAttributes(contextHashtable, AUTHORITATIVE_TF, Context.AUTHORITATIVE);

			// BATCHSIZE
			populateContextAttributes(contextHashtable, BATCHSIZE_TF, Context.BATCHSIZE);

			// REFERRAL
			populateContextAttributes(contextHashtable, REFERRAL_TF, Context.REFERRAL);

			// SECURITY_PROTOCOL
			populateContextAttributes(contextHashtable, SECURITY_PROTOCOL_TF,
					Context.SECURITY_PROTOCOL);

			// SECURITY_AUTHENTICATION
			populateContextAttributes(contextHashtable, SECURITY_AUTHENTICATION_TF,
					Context.SECURITY_AUTHENTICATION);

			// LANGUAGE
			populateContextAttributes(contextHashtable, LANGUAGE_TF, Context.LANGUAGE);

			// APPLET
			populateContextAttributes(contextHashtable, APPLET_TF, Context.APPLET);

		}

		/**
		 * Copies one hashtable entry into one field; a non-String value under that key would fail
		 * the cast.
		 */
		private void populateContextAttributes(Hashtable properties, JTextField textField,
				String contextAttr) {
			Object PROVIDER_URL = properties.get(contextAttr);
			if (PROVIDER_URL != null) {
				textField.setText((String) PROVIDER_URL);
			}
		}

		/**
		 * Builds a new JNDIDatabase each call. The factory and every attribute are put into its
		 * context hashtable only when their text is non-blank after trimming, but the untrimmed
		 * text is what gets stored, so "  x " is saved as "  x ".
		 */
		public JNDIDatabase update() {
			JNDIDatabase jndiDatabase = new JNDIDatabase();
			jndiDatabase.setJNDIName(jndiNameTextField.getText());
			Hashtable contextHashtable = jndiDatabase.getContextHashtable();
			// INITIAL_CONTEXT_FACTORY
			String factoryString = (String) INITIAL_CONTEXT_FACTORY_ComboBox.getEditor().getItem();
			if (factoryString != null && factoryString.trim().length() > 0) {
				contextHashtable.put(Context.INITIAL_CONTEXT_FACTORY, factoryString);
			}

			// PROVIDER_URL
			updateContextAttributes(contextHashtable, PROVIDER_URL_TF, Context.PROVIDER_URL);

			// SECURITY_PRINCIPAL
			updateContextAttributes(contextHashtable, SECURITY_PRINCIPAL_TF,
					Context.SECURITY_PRINCIPAL);

			// SECURITY_CREDENTIALS
			updateContextAttributes(contextHashtable, SECURITY_CREDENTIALS_TF,
					Context.SECURITY_CREDENTIALS);

			// Attributes for Other
			// OBJECT_FACTORIES
			updateContextAttributes(contextHashtable, OBJECT_FACTORIES_TF,
					Context.OBJECT_FACTORIES);

			// STATE_FACTORIES
			updateContextAttributes(contextHashtable, STATE_FACTORIES_TF, Context.STATE_FACTORIES);

			// URL_PKG_PREFIXES
			updateContextAttributes(contextHashtable, URL_PKG_PREFIXES_TF,
					Context.URL_PKG_PREFIXES);

			// DNS_URL
			updateContextAttributes(contextHashtable, DNS_URL_TF, Context.DNS_URL);

			// AUTHORITATIVE
			updateContextAttributes(contextHashtable, AUTHORITATIVE_TF, Context.AUTHORITATIVE);

			// BATCHSIZE
			updateContextAttributes(contextHashtable, BATCHSIZE_TF, Context.BATCHSIZE);

			// REFERRAL
			updateContextAttributes(contextHashtable, REFERRAL_TF, Context.REFERRAL);

			// SECURITY_PROTOCOL
			updateContextAttributes(contextHashtable, SECURITY_PROTOCOL_TF,
					Context.SECURITY_PROTOCOL);

			// SECURITY_AUTHENTICATION
			updateContextAttributes(contextHashtable, SECURITY_AUTHENTICATION_TF,
					Context.SECURITY_AUTHENTICATION);

			// LANGUAGE
			updateContextAttributes(contextHashtable, LANGUAGE_TF, Context.LANGUAGE);

			// APPLET
			updateContextAttributes(contextHashtable, APPLET_TF, Context.APPLET);
			return jndiDatabase;
		}

		/**
		 * Blank or whitespace-only text adds nothing to the table, which leaves that attribute out
		 * of the definition.
		 */
		private void updateContextAttributes(Hashtable contextHashtable, JTextField textField,
				String contextAttr) {
			String tValue = textField.getText();
			if (tValue != null && tValue.trim().length() > 0) {
				contextHashtable.put(contextAttr, tValue);
			}
		}

		/**
		 * The cast requires the pane to sit inside a JDialog; any other window type as ancestor
		 * would throw. The owner is fixed at the first call.
		 */
		final JDialog createJDialog() {
			if (otherAttrDialog == null) {
				otherAttrDialog = new OtherAttrDialog(this, (JDialog) SwingUtilities
						.getWindowAncestor(this));
			}
			return otherAttrDialog;
		}

		/**
		 * Modal editor for the eleven less common context attributes. It shows the JNDIDefPane's
		 * own field objects, so edits land directly where update reads them.
		 */
		static class OtherAttrDialog extends BaseDialog {
			private final JNDIDefPane jndiDefPane;

			/**
			 * The owner is passed to the superclass before initComponents builds the content.
			 */
			public OtherAttrDialog(JNDIDefPane jndiDefPane, Dialog dialog) {
				super(dialog);
				this.jndiDefPane = jndiDefPane;
				initComponents();
			}

			/**
			 * Adding the shared fields reparents them into this dialog; they are added nowhere
			 * else, so they stay here for the pane's lifetime.
			 */
			protected void initComponents() {
				super.initComponents();

				JPanel defaultPane = (JPanel) getContentPane();

				JPanel northFlowPane = new JPanel();
				defaultPane.add(northFlowPane, BorderLayout.NORTH);
				northFlowPane.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));

				// Context Attributes
				JPanel contextPane = new JPanel();
				northFlowPane.add(contextPane);
				contextPane.setLayout(new SpringLayout());

				// OBJECT_FACTORIES
				contextPane.add(new JLabel("OBJECT_FACTORIES:", SwingConstants.RIGHT));
				contextPane.add(jndiDefPane.OBJECT_FACTORIES_TF);

				// STATE_FACTORIES
				contextPane.add(new JLabel("STATE_FACTORIES:", SwingConstants.RIGHT));
				contextPane.add(jndiDefPane.STATE_FACTORIES_TF);

				// URL_PKG_PREFIXES
				contextPane.add(new JLabel("URL_PKG_PREFIXES:", SwingConstants.RIGHT));
				contextPane.add(jndiDefPane.URL_PKG_PREFIXES_TF);

				// DNS_URL
				contextPane.add(new JLabel("DNS_URL:", SwingConstants.RIGHT));
				contextPane.add(jndiDefPane.DNS_URL_TF);

				// AUTHORITATIVE
				contextPane.add(new JLabel("AUTHORITATIVE:", SwingConstants.RIGHT));
				contextPane.add(jndiDefPane.AUTHORITATIVE_TF);

				// BATCHSIZE
				contextPane.add(new JLabel("BATCHSIZE:", SwingConstants.RIGHT));
				contextPane.add(jndiDefPane.BATCHSIZE_TF);

				// REFERRAL
				contextPane.add(new JLabel("REFERRAL:", SwingConstants.RIGHT));
				contextPane.add(jndiDefPane.REFERRAL_TF);

				// SECURITY_PROTOCOL
				contextPane.add(new JLabel("SECURITY_PROTOCOL:", SwingConstants.RIGHT));
				contextPane.add(jndiDefPane.SECURITY_PROTOCOL_TF);

				// SECURITY_AUTHENTICATION
				contextPane.add(new JLabel("SECURITY_AUTHENTICATION:", SwingConstants.RIGHT));
				contextPane.add(jndiDefPane.SECURITY_AUTHENTICATION_TF);

				// LANGUAGE
				contextPane.add(new JLabel("LANGUAGE:", SwingConstants.RIGHT));
				contextPane.add(jndiDefPane.LANGUAGE_TF);

				// APPLET
				contextPane.add(new JLabel("APPLET:", SwingConstants.RIGHT));
				contextPane.add(jndiDefPane.APPLET_TF);
				// The 11 rows and 2 columns match the eleven label/field pairs added above.
				DesignUtils.makeCompactGrid(contextPane, 11, 2, 6, 6, 2, 2);

				// confirm button pane
				defaultPane.add(createControlButtonPane(), BorderLayout.SOUTH);
				setTitle(DesignInter.getLocText("Datasource-Other_Attributes"));
				setSize(450, 320);
				// Modal, so setVisible(true) in the "other attributes" listener blocks until the
				// dialog is closed.
				setModal(true);
				// Centered over the owner window passed in the constructor.
				GUICoreUtils.setWindowCenter(getOwner(), this);
			}

		}
	}

	// Text field bound to one JNDI context attribute name
	static class ContextTextField extends JTextField {
		/**
		 * JNDI Context key whose value this field holds, such as Context.PROVIDER_URL.
		 */
		private String contextName;
		private final DatabasePane databasePane;

		public ContextTextField(DatabasePane databasePane, String contextName) {
			this.databasePane = databasePane;
			setContextName(contextName);
			// 33 columns fixes the preferred width shared by every context field.
			setColumns(33);
		}

		public String getContextName() {
			return contextName;
		}

		public void setContextName(String contextName) {
			this.contextName = contextName;
		}

		/**
		 * Unlike updateContextAttributes, this writes the text even when it is empty.
		 */
		public void applyProperties(Properties properties) {
			properties.put(contextName, getText());
		}
	}
}
