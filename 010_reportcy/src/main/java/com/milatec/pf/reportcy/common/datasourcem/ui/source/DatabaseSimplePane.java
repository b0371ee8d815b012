/*
 * Builds a JDBC connection form on top of DatabasePane: an editable driver list, a URL field with
 * a button that fills in a URL for the chosen driver, user name and password fields, and a test
 * button. The parent's initComponents runs first. Its createNorthPane supplies the panel the form
 * is laid into, and its testConnectionActionListener drives the test button. main shows the pane
 * alone in a window that ends the program when closed.
 */
package com.milatec.pf.reportcy.common.datasourcem.ui.source;

import com.milatec.pf.reportcy.design.locale.DesignInter;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

public class DatabaseSimplePane extends DatabasePane {
	public static void main(String args[]) {
		DatabaseSimplePane applet = new DatabaseSimplePane();
		Frame frame = new Frame() {
			private static final long serialVersionUID = -5789803255816054121L;

			protected void processWindowEvent(WindowEvent e) {
				super.processWindowEvent(e);
				if (e.getID() == WindowEvent.WINDOW_CLOSING) {
					System.exit(0);
				}
			}

			// Calling setTitle turns on window events, so processWindowEvent receives
			// WINDOW_CLOSING without any listener; that is why the title is set before the frame
			// is shown.
			public synchronized void setTitle(String title) {
				super.setTitle(title);
				enableEvents(AWTEvent.WINDOW_EVENT_MASK);
			}
		};
		frame.setTitle("");
		frame.add(applet, "Center");
		frame.setSize(500, 546);
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		// Centres the frame: on a 1920x1080 screen the 500x546 frame lands at (710, 267).
		frame.setLocation((d.width - frame.getSize().width) / 2, (d.height - frame.getSize().height) / 2);
		frame.setVisible(true);
	}

	public DatabaseSimplePane() {
		this.initComponents();
	}

	@SuppressWarnings("unchecked")
	protected void initComponents() {
		// The parent's components are set up first; the border and layout set next replace
		// whatever it left on this panel.
		super.initComponents();
		this.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), DesignInter.getLocText("Datasource-Database")));
		this.setLayout(new BorderLayout());

		JPanel northPane = createNorthPane();

		northPane.setLayout(new BorderLayout());
		JPanel defaultPane = new JPanel();
		northPane.add(defaultPane, BorderLayout.WEST);
		defaultPane.setBorder(BorderFactory.createEmptyBorder(4, 4, 0, 0));

		defaultPane.setLayout(new BorderLayout(4, 4));
		JPanel leftLabelPane = new JPanel();
		defaultPane.add(leftLabelPane, BorderLayout.WEST);
		// The three label rows line up with the three rows added to centerComponentPane at the
		// end, in the same order.
		leftLabelPane.setLayout(new GridLayout(3, 1, 2, 4));
		leftLabelPane.add(new JLabel(DesignInter.getLocText("Driver") + ":"));
		leftLabelPane.add(new JLabel(DesignInter.getLocText("URL") + ":"));
		leftLabelPane.add(new JLabel(DesignInter.getLocText("Username") + ":"));

		JPanel centerComponentPane = new JPanel();
		defaultPane.add(centerComponentPane, BorderLayout.CENTER);
		centerComponentPane.setLayout(new BoxLayout(centerComponentPane, BoxLayout.Y_AXIS));
		driverComboBox = new JComboBox();
		// Editable, so a driver that is not in the JdbcDriverUrlName list can be typed in.
		driverComboBox.setEditable(true);

		int size = JdbcDriverUrlName.jdbcDriverUrlNameList.size();
		for (int i = 0; i < size; i++) {
			driverComboBox.addItem(((DriverURLName)JdbcDriverUrlName.jdbcDriverUrlNameList.get(i)).getDriver());
		}

		urlTextField = new JTextField(40);
		JButton wizardButton = new JButton(".");
		wizardButton.setToolTipText(DesignInter.getLocText("Wizard") + "...");
		wizardButton.addActionListener(driverUrlNameActionListener);
		// Width 25 and the URL field's height, so the button lines up with the field beside it.
		wizardButton.setPreferredSize(new Dimension(25, urlTextField.getPreferredSize().height));
		JPanel userpassPane = new JPanel();
		userpassPane.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

		userNameTextField = new JTextField(15);
		userpassPane.add(userNameTextField);
		// A JPasswordField masks the input, and it still fits the JTextField-typed field because
		// it is a subclass.
		passwordTextField = new JPasswordField(15);
		userpassPane.add(Box.createHorizontalStrut(32));
		userpassPane.add(new JLabel(DesignInter.getLocText("Password") + ": "));
		userpassPane.add(passwordTextField);

		JButton testButton = new JButton(DesignInter.getLocText("Datasource-Test..."));
		northPane.add(testButton, BorderLayout.EAST);
		testButton.addActionListener(testConnectionActionListener);
		centerComponentPane.add(createLeftPane(driverComboBox));
		centerComponentPane.add(createLeftPane(urlTextField, wizardButton));
		centerComponentPane.add(createLeftPane(userpassPane));
	}

	ActionListener driverUrlNameActionListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			// Reads the editor's text, so a typed driver counts even before it is committed to the
			// list. Only an exact match fills the URL, with the literal text DatabaseName
			// appended. If several entries share a driver, the last one's URL stays; an empty name
			// or no match leaves the field unchanged.
			String driverName = (String)driverComboBox.getEditor().getItem();
			if (driverName != null && driverName.length() > 0) {
				int size = JdbcDriverUrlName.jdbcDriverUrlNameList.size();
				for (int i = 0; i < size; i++) {
					DriverURLName driverURLName = (DriverURLName)JdbcDriverUrlName.jdbcDriverUrlNameList.get(i);
					if (driverURLName.getDriver().equals(driverName)) {
						urlTextField.setText(driverURLName.getURL() + "DatabaseName");
					}
				}
			}
		}
	};

	private JPanel createLeftPane(JComponent comp) {
		return createLeftPane(comp, null);
	}

	/**
	 * One left-aligned row with 2-pixel gaps; a null second component is left out.
	 */
	private JPanel createLeftPane(JComponent comp, JComponent comp2) {
		JPanel leftPane = new JPanel();
		leftPane.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 2));
		leftPane.add(comp);
		if (comp2 != null) {
			leftPane.add(comp2);
		}
		return leftPane;
	}

	JComboBox driverComboBox;
	JTextField urlTextField;
	JTextField userNameTextField;
	JTextField passwordTextField;
}
