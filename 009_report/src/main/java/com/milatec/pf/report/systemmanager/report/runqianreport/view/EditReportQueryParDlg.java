/*
 * Swing dialog for editing one report query parameter: its code, display name, select source,
 * default value, default display value, remark and type. The caller sets dto with setDto, may call
 * converttoform to copy it into the fields, shows the dialog, then reads isModelresult and getDto.
 * The OK handler validates the fields and writes them back into dto. Type rows come from the
 * shared array in Publicmethod, and findastr converts in both directions, so the combo box shows
 * display names while dto holds codes.
 */
package com.milatec.pf.report.systemmanager.report.runqianreport.view;

import com.milatec.pf.report.systemmanager.glquery.util.button.CoolButtonMouseListener;
import com.milatec.pf.report.systemmanager.report.runqianreport.reportdto.Reportquerypardto;
import com.milatec.pf.report.systemmanager.report.runqianreport.reportdto.Reprotconfigdto;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GraphicsConfiguration;
import java.awt.HeadlessException;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.PopupMenuEvent;

public class EditReportQueryParDlg extends javax.swing.JDialog {
	private JLabel jLabel_parcode;
	private JTextField jTextField_parcode;
	private JTextField jTextField_selectsource;
	private JLabel jLabel_parname;
	private JTextField jTextField_disvalue;
	private JComboBox jComboBox_partype;
	private JLabel jLabel_partype;
	private JButton jButton1;
	private JButton jButton_ok;
	private JPanel jPanel_btn;
	private JTextArea jTextArea_remark;
	private JLabel jLabel_remark;
	private JLabel jLabel_disvalue;
	private JTextField jTextField_value;
	private JLabel jLabel_defaultvalue;
	private JLabel jLabel_comparetype;
	private JTextField jTextField_parname;
	private CoolButtonMouseListener cool;
    /**
     * The OK handler writes every field into this object, so it must be set before OK is pressed;
     * converttoform reads from it and does nothing when it is null.
     */
    public Reportquerypardto dto;
    public Reprotconfigdto repdto;
    /**
     * False from construction and after Close; set true only after OK passes confirminput.
     */
    public boolean modelresult;
    /**
     * The same array object that Publicmethod.getPartypearr returns; each row is {code, display
     * name}.
     */
    public String[][] partypearr;

	public void setRepdto(Reprotconfigdto repdto) {
		this.repdto = repdto;
	}
	
    public Reportquerypardto getDto() {
        return dto;
    }

    public void setDto(Reportquerypardto dto) {
        this.dto = dto;
    }
	/**
	* Main method to display this JDialog
	*/
	
	public static void main(String[] args) {
		javax.swing.JFrame frame = new javax.swing.JFrame();
		EditReportQueryParDlg inst = new EditReportQueryParDlg(frame);
		inst.setVisible(true);
	}
	
	public EditReportQueryParDlg(javax.swing.JFrame frame) {
		super(frame);
		try {
			// Sets the look and feel for the whole application before initGUI creates components,
			// so they pick it up; if it fails, the trace is printed and the current look stays.
			javax.swing.UIManager
					.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		cool = CoolButtonMouseListener.getInstance();
		this.modelresult = false;
        // Must be assigned before initGUI, which fills the type combo box from it.
        this.partypearr = Publicmethod.getPartypearr();
		initGUI();
	}

	/**
	 * Every constructor below repeats the same three setup steps and differs only in the JDialog
	 * super call.
	 */
	public EditReportQueryParDlg() throws HeadlessException {
		super();
		try {
			javax.swing.UIManager
					.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		cool = CoolButtonMouseListener.getInstance();
		this.modelresult = false;
        this.partypearr = Publicmethod.getPartypearr();
		initGUI();
	}

	public EditReportQueryParDlg(Dialog owner, boolean modal) throws HeadlessException {
		super(owner, modal);
		try {
			javax.swing.UIManager
					.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		cool = CoolButtonMouseListener.getInstance();
		this.modelresult = false;
        this.partypearr = Publicmethod.getPartypearr();
		initGUI();
	}
	
	public EditReportQueryParDlg(Dialog owner, String title, boolean modal, GraphicsConfiguration gc) throws HeadlessException {
		super(owner, title, modal, gc);
		try {
			javax.swing.UIManager
					.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		cool = CoolButtonMouseListener.getInstance();
		this.modelresult = false;
        this.partypearr = Publicmethod.getPartypearr();
		initGUI();
	}

	public EditReportQueryParDlg(Dialog owner, String title, boolean modal) throws HeadlessException {
		super(owner, title, modal);
		try {
			javax.swing.UIManager
					.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		cool = CoolButtonMouseListener.getInstance();
		this.modelresult = false;
        this.partypearr = Publicmethod.getPartypearr();
		initGUI();
	}

	public EditReportQueryParDlg(Dialog owner, String title) throws HeadlessException {
		super(owner, title);
		try {
			javax.swing.UIManager
					.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		cool = CoolButtonMouseListener.getInstance();
		this.modelresult = false;
        this.partypearr = Publicmethod.getPartypearr();
		initGUI();
	}

	public EditReportQueryParDlg(Dialog owner) throws HeadlessException {
		super(owner);
		try {
			javax.swing.UIManager
					.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		cool = CoolButtonMouseListener.getInstance();
		this.modelresult = false;
        this.partypearr = Publicmethod.getPartypearr();
		initGUI();
	}

	public EditReportQueryParDlg(Frame owner, boolean modal) throws HeadlessException {
		super(owner, modal);
		try {
			javax.swing.UIManager
					.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		cool = CoolButtonMouseListener.getInstance();
		this.modelresult = false;
        this.partypearr = Publicmethod.getPartypearr();
		initGUI();
	}

	public EditReportQueryParDlg(Frame owner, String title, boolean modal, GraphicsConfiguration gc) {
		super(owner, title, modal, gc);
		try {
			javax.swing.UIManager
					.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		cool = CoolButtonMouseListener.getInstance();
		this.modelresult = false;
        this.partypearr = Publicmethod.getPartypearr();
		initGUI();
	}

	public EditReportQueryParDlg(Frame owner, String title, boolean modal) throws HeadlessException {
		super(owner, title, modal);
		try {
			javax.swing.UIManager
					.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		cool = CoolButtonMouseListener.getInstance();
		this.modelresult = false;
        this.partypearr = Publicmethod.getPartypearr();
		initGUI();
	}

	public EditReportQueryParDlg(Frame owner, String title) throws HeadlessException {
		super(owner, title);
		try {
			javax.swing.UIManager
					.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		cool = CoolButtonMouseListener.getInstance();
		this.modelresult = false;
        this.partypearr = Publicmethod.getPartypearr();
		initGUI();
	}

	public EditReportQueryParDlg(Frame owner) throws HeadlessException {
		super(owner);
		try {
			javax.swing.UIManager
					.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		cool = CoolButtonMouseListener.getInstance();
		this.modelresult = false;
        this.partypearr = Publicmethod.getPartypearr();
		initGUI();
	}
	
	private void initGUI() {
		try {
			{
				// Columns 1-5 and the last column have zero width; column 7 holds the left labels,
				// 9 the left fields, 11 the right labels and 13 the right fields. Rows 5, 7, 9, 11
				// and 13 are 24-pixel input rows, and row 17 (40 units) holds the button panel.
				FormLayout thisLayout = new FormLayout(
						"0,0,0,0,0,4dlu,50dlu,4dlu,60dlu,4dlu,40dlu,3dlu,60dlu,30dlu,5dlu,0",
						"0,0,0,0,24,4dlu,24,4dlu,24,4dlu,24,4dlu,24,4dlu,0,4dlu,40,4dlu,0");
				getContentPane().setLayout(thisLayout);
				CellConstraints cst = new CellConstraints();
				{
					jLabel_parcode = new JLabel();
					getContentPane().add(jLabel_parcode,cst.xy(7,7,CellConstraints.RIGHT,CellConstraints.DEFAULT));
					jLabel_parcode.setText("条件编码");
				}
				{
					jTextField_parcode = new JTextField();
					getContentPane().add(jTextField_parcode, cst.xy(9,7));
					jTextField_parcode.setText("");
				}
				{
					jLabel_parname = new JLabel();
					getContentPane().add(jLabel_parname,cst.xy(7,9,CellConstraints.RIGHT,CellConstraints.DEFAULT));
					jLabel_parname.setText("显示名称");
				}
				{
					jTextField_parname = new JTextField();
					getContentPane().add(jTextField_parname,cst.xy(9,9));
					jTextField_parname.setText("");
				}
				{
					jLabel_comparetype = new JLabel();
					getContentPane().add(jLabel_comparetype,cst.xy(7,11,CellConstraints.RIGHT,CellConstraints.DEFAULT));
					jLabel_comparetype.setText("选择源");
				}
				{
					jLabel_defaultvalue = new JLabel();
					getContentPane().add(jLabel_defaultvalue,cst.xy(11,7,CellConstraints.RIGHT,CellConstraints.DEFAULT));
					jLabel_defaultvalue.setText("字段默认值");
				}
				{
					jTextField_value = new JTextField();
					getContentPane().add(jTextField_value,cst.xy(13,7));
					jTextField_value.setText("");
				}
				{
					jLabel_disvalue = new JLabel();
					getContentPane().add(jLabel_disvalue,cst.xy(11,9,CellConstraints.RIGHT,CellConstraints.DEFAULT));
					jLabel_disvalue.setText("默认显示值");
				}
				{
					jTextField_disvalue = new JTextField();
					// This string form places the field at column 13, row 9, spanning one cell,
					// the same cell cst.xy(13,9) would give.
					getContentPane().add(jTextField_disvalue,new CellConstraints("13, 9, 1, 1, default, default"));
					jTextField_disvalue.setText("");
				}
				{
					jLabel_remark = new JLabel();
					getContentPane().add(jLabel_remark,cst.xy(11,11,CellConstraints.RIGHT,CellConstraints.DEFAULT));
					jLabel_remark.setText("备注");
				}
				{
					jTextArea_remark = new JTextArea();
					// Spans columns 13-14 and rows 11-13, covering two input rows and the gap
					// between them.
					getContentPane().add(jTextArea_remark,cst.xywh(13,11,2,3));
					jTextArea_remark.setText("");
					jTextArea_remark.setLineWrap(true);
				}
				{
					jPanel_btn = new JPanel();
					// The panel fills columns 7 to 14 of row 17 and has no layout manager, so each
					// button's setBounds gives its pixel position inside the panel.
					getContentPane().add(jPanel_btn,cst.xywh(7,17,8,1,CellConstraints.FILL,CellConstraints.FILL));
					jPanel_btn.setLayout(null);
					{
						jButton_ok = new JButton();
						jPanel_btn.add(jButton_ok);
						jButton_ok.setText("");
						jButton_ok.setBounds(91, 7, 70, 21);
						jButton_ok.setIcon(new ImageIcon(getClass().getClassLoader().getResource(
                                        "images/report/button-sure.gif")));
						jButton_ok.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
						// The shared CoolButtonMouseListener instance is attached to both buttons.
						jButton_ok.addMouseListener(cool);
						jButton_ok.addActionListener(new ActionListener() {
							public void actionPerformed(ActionEvent evt) {
								jButton_okActionPerformed(evt);
							}
						});
					}
					{
						jButton1 = new JButton();
						jPanel_btn.add(jButton1);
						jButton1.setText("");
						jButton1.setBounds(273, 7, 70, 21);
						jButton1.setIcon(new ImageIcon(getClass().getClassLoader().getResource(
                                        "images/report/button-close.gif")));
						jButton1.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
						jButton1.addMouseListener(cool);
						jButton1.addActionListener(new ActionListener() {
							public void actionPerformed(ActionEvent evt) {
								jButton1ActionPerformed(evt);
							}
						});
					}
					
				}
				{
					jLabel_partype = new JLabel();
					getContentPane().add(jLabel_partype,cst.xy(7,13,CellConstraints.RIGHT,CellConstraints.DEFAULT));
					jLabel_partype.setText("条件类型");
				}
				{
					ComboBoxModel jComboBox_partypeModel = new DefaultComboBoxModel(
							new String[] {  });
					jComboBox_partype = new JComboBox();
					getContentPane().add(jComboBox_partype,cst.xy(9,13));
					jComboBox_partype.setModel(jComboBox_partypeModel);
					// The model was just created empty, so every display name is added in array
					// order; combo index i therefore matches partypearr row i.
					if (jComboBox_partype.getItemCount() == 0) {
						for (int i = 0; i < partypearr.length; i++) {
							jComboBox_partype.addItem(partypearr[i][1]);
						}
					}
				}
				{
					jTextField_selectsource = new JTextField();
					getContentPane().add(jTextField_selectsource,cst.xy(9,11));
				}
			}
			{
				// The size must be set here because the centering code below reads getSize.
				this.setSize(500, 241);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The dialog is centered and clamped to the screen. For example, on a 1280x1024 screen a
		// 500x241 dialog is placed at ((1280-500)/2, (1024-241)/2) = (390, 391).
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension frameSize = this.getSize();
		if (frameSize.height > screenSize.height) {
			frameSize.height = screenSize.height;
		}
		if (frameSize.width > screenSize.width) {
			frameSize.width = screenSize.width;
		}
		this.setLocation(
			(screenSize.width - frameSize.width) / 2,
			(screenSize.height - frameSize.height) / 2);	
	}
	/**
	 * Returns 1 when valid and 0 otherwise. Each failing check shows its own error box, so up to
	 * three can appear in one call. Text fields are trimmed before the check, so input of only
	 * spaces counts as empty.
	 */
	public int confirminput() {
		int result = 1;
		if (jTextField_parcode.getText().trim().equals("")) {
			result = 0;
			JOptionPane.showMessageDialog(this, "您必须输入条件编码",
                        "错误", JOptionPane.ERROR_MESSAGE);
		}
       
        if (jTextField_parname.getText().trim().equals("")) {
            result = 0;
            JOptionPane.showMessageDialog(this, "您必须输入显示名称", "错误",
                        JOptionPane.ERROR_MESSAGE);
        }
        // The index is negative only when no item is selected.
        if (jComboBox_partype.getSelectedIndex() < 0) {
            result = 0;
            JOptionPane.showMessageDialog(this, "您必须选择条件类型", "错误",
                        JOptionPane.ERROR_MESSAGE);
        }
		return result;
	}
    private void jButton_okActionPerformed(ActionEvent evt) {
        if (this.confirminput() == 1) {
            // Values are stored untrimmed, exactly as typed.
            this.dto.setPAR_CODE(this.jTextField_parcode.getText());
            this.dto.setDISP_NAME(this.jTextField_parname.getText());
            this.dto.setPAR_DEFAULTVALUE(this.jTextField_value.getText());
            this.dto
                        .setPAR_DEFAULTDISPLAYVALUE(this.jTextField_disvalue
                                    .getText());
            this.dto.setREMARK(this.jTextArea_remark.getText());
            // The combo box holds display names, so findastr turns the selected name back into its
            // type code before it is stored.
            this.dto
                        .setPAR_TYPE(findastr(jComboBox_partype.getSelectedItem()
                                    .toString()));
            // An empty PAR_ID marks a new parameter, which gets a fresh brace-wrapped UUID. An
            // existing id is kept.
            if (this.dto.getPAR_ID() == null || this.dto.getPAR_ID().length() == 0) {
                this.dto.setPAR_ID(Publicmethod.generateUUID());
            }
            this.dto.setSELECT_SOURCE(this.jTextField_selectsource.getText());
            // The flag is set before dispose so the caller sees true once the dialog closes.
            this.modelresult = true;
            this.dispose();
        }
    }
	// Maps a parameter type code to its display name, or a display name back to its code.
	private String findastr(String in) {
		// Returns "" when the input matches no code and no name. Among several matching rows, the
		// last one wins.
		String result = "";
		for (int i = 0; i < this.partypearr.length; i++) {
			// First pass: a code maps to its name, so findastr("12") returns the name in row
			// {"12", ...}.
			if (this.partypearr[i][0].equals(in)) {
				result = this.partypearr[i][1];
			}
		}
		// The second pass runs after the first, so a name-to-code match replaces any code match.
		// For example, the display name in row 4 returns "23".
		for (int i = 0; i < this.partypearr.length; i++) {
			if (this.partypearr[i][1].equals(in)) {
				result = this.partypearr[i][0];
			}
		}
		return result;
    }
    private void jComboBox_partypePopupMenuWillBecomeVisible(PopupMenuEvent evt) {
        // Fills the combo box only while it is empty, the same guard initGUI uses, so rows are
        // never added twice.
        if (jComboBox_partype.getItemCount() == 0) {
            for (int i = 0; i < partypearr.length; i++) {
                jComboBox_partype.addItem(partypearr[i][1]);
            }
        }
    }
    public boolean isModelresult() {
        return modelresult;
    }

    public void setModelresult(boolean modelresult) {
        this.modelresult = modelresult;
    }
    private void jButton1ActionPerformed(ActionEvent evt) {
        // Close leaves dto untouched and reports false.
        this.modelresult = false;
        this.dispose();
    }
    public void converttoform() {
        if (this.dto == null) {
            return;
        }
        this.jTextField_parcode.setText(this.dto.getPAR_CODE());
        this.jTextField_parname.setText(this.dto.getDISP_NAME());
        this.jTextField_value.setText(this.dto.getPAR_DEFAULTVALUE());
        this.jTextField_disvalue.setText(this.dto.getPAR_DEFAULTDISPLAYVALUE());
        this.jTextArea_remark.setText(this.dto.getREMARK());
        // dto stores a code, and findastr turns it into the display name shown in the combo box.
        // If no item matches, the current selection stays.
        String tmp = findastr(this.dto.getPAR_TYPE());
        for (int i = 0; i < jComboBox_partype.getItemCount(); i++) {
            if (this.jComboBox_partype.getItemAt(i).equals(tmp)) {
                this.jComboBox_partype.setSelectedItem(this.jComboBox_partype
                            .getItemAt(i));
                break;
            }
        }
        this.jTextField_selectsource.setText(this.dto.getSELECT_SOURCE());
    }
}
