/*
 * Shows a modal list of retro choices and returns the one the user picks. The constructor builds
 * the widgets and then fills the list from the values of the given map. `login` opens the dialog
 * and blocks until OK, Cancel or the window's close box disposes it. The `retros` field doubles as
 * the result flag: Cancel and closing set it to null, so `login` returns null, while OK leaves it
 * set, so `login` returns the selected list entry.
 */
package com.milatec.pf.report.systemmanager.glquery.integquery.gui.panel;

import com.milatec.pf.control.FCoolButtonMouseListener;
import com.milatec.pf.control.FNextFocusManager;
import com.milatec.pf.report.systemmanager.glquery.integquery.gui.model.RetroProperty;
import com.milatec.pf.util.Resource;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * 追溯选择对话框
 */
public class REtroSelectFrm extends JDialog {
    /**
     * Retro choices keyed by String, with `RetroProperty` values. Cancel and window closing set it
     * to null, and `login` reads that as "no choice".
     */
    Map retros;

    JButton btnOK;

    JButton btnCancel;

    JPanel btnPanel;

    JPanel mainPanel;

    JList lstRole;

    JScrollPane rolePane;

    /**
     * Builds the GUI at once, and `postInitGUI` reads `retros` here, so the map must not be null.
     * Any exception during building is printed and swallowed, which leaves a partly built dialog.
     */
    public REtroSelectFrm(Map retros) {
        this.retros = retros;
        try {
            initGUI();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * Builds no components and leaves `retros` null, so `login` on such an instance shows an empty
     * dialog and returns null.
     */
    public REtroSelectFrm() {
    	
    }
    
    private void initGUI() {
        lstRole = new JList();

        btnOK = new JButton("", Resource.getImage("sure.gif"));
        btnOK.addMouseListener(FCoolButtonMouseListener.getInstance());
        btnOK.setBorder(null);
        btnCancel = new JButton("", Resource.getImage("shut.gif"));
        btnCancel.addMouseListener(FCoolButtonMouseListener.getInstance());
        btnCancel.setBorder(null);

        rolePane = new JScrollPane(lstRole);

        Dimension d = new Dimension(400, 180);
        rolePane.setPreferredSize(d);
        // A left-button double-click on a row triggers OK, which closes the dialog with that row
        // as the result.
        lstRole.addMouseListener(new MouseListener() {
            public void mouseClicked(MouseEvent e) {
                if (e.getButton() == MouseEvent.BUTTON1) {
                    if (e.getClickCount() == 2)
                        btnOK.doClick();
                }
            }

            public void mousePressed(MouseEvent mouseEvent) {
            }

            public void mouseReleased(MouseEvent mouseEvent) {
            }

            public void mouseEntered(MouseEvent mouseEvent) {
            }

            public void mouseExited(MouseEvent mouseEvent) {
            }
        });
        btnOK.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnOKActionPerformed(e);
            }
        });
        btnCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnCancelActionPerformed(e);
            }
        });

        // 按钮面板
        FormLayout buttonLayout = new FormLayout("0:grow, pref, 30dlu, " +
                "pref, 0:grow", "p");
        // Columns 1 and 5 grow equally, which centres the two buttons in columns 2 and 4 with a
        // 30dlu gap between them.
        PanelBuilder builder = new PanelBuilder(buttonLayout);
        CellConstraints cc = new CellConstraints();
        builder.setDefaultDialogBorder();
        builder.add(btnOK, cc.xy(2, 1));
        builder.add(btnCancel, cc.xy(4, 1));
        btnPanel = builder.getPanel();

        // One preferred-width column holds the list pane in row 1, a 3dlu gap, and the button
        // panel in row 3.
        FormLayout mainLayout = new FormLayout("pref", "p, 3dlu, p");
        builder = new PanelBuilder(mainLayout);
        cc = new CellConstraints();
        builder.setDefaultDialogBorder();
        builder.add(rolePane, cc.xy(1, 1));
        builder.add(btnPanel, cc.xy(1, 3));
        mainPanel = builder.getPanel();

        getContentPane().add(mainPanel);

        setTitle("追溯选择");
        setSize(430, 280);
        // `setCentered` reads the current size, so it has to come after `setSize`.
        setCentered();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        addWindowListener(new WindowListener() {
            public void windowActivated(WindowEvent e) {
            }

            public void windowClosed(WindowEvent e) {
            }

            // Closing from the title bar clears `retros` the same way Cancel does, so `login`
            // returns null.
            public void windowClosing(WindowEvent e) {
                retros = null;
            }

            public void windowDeactivated(WindowEvent e) {
            }

            public void windowDeiconified(WindowEvent e) {
            }

            public void windowIconified(WindowEvent e) {
            }

            public void windowOpened(WindowEvent e) {
            }
        });
        this.setResizable(false);
        // Being modal makes `show()` in `login` block until the dialog is disposed.
        this.setModal(true);
        FNextFocusManager nextFocusMan = new FNextFocusManager();
        nextFocusMan.add(lstRole);
        nextFocusMan.add(btnOK);
        // Runs last because it fills the model of the `lstRole` list created above.
        postInitGUI();
    }

    /**
     * 界面初始化完成的处理
     */
    private void postInitGUI() {
        DefaultListModel model = new DefaultListModel();

        // Entries appear in the map's key-set iteration order; a key that is not a String or a
        // value that is not a `RetroProperty` throws ClassCastException.
        Set retrokeys = retros.keySet();
        Iterator i = retrokeys.iterator();
        while (i.hasNext()) {
            String retrokey = (String) i.next();
            RetroProperty retroProperty = (RetroProperty) retros.get(retrokey);
            model.addElement(retroProperty);
        }
        lstRole.setModel(model);
        // Preselects the first entry, so pressing OK without clicking a row still returns a value.
        if (lstRole.getVisibleRowCount() > 0) {
            lstRole.setSelectedIndex(0);
        }
    }

    protected void btnOKActionPerformed(ActionEvent e) {
        // Leaves `retros` set, which is how `login` tells OK apart from Cancel.
        dispose();
    }

    void btnCancelActionPerformed(ActionEvent e) {
        retros = null;
        dispose();
    }

    /**
     * Blocks in `show()` until the modal dialog is disposed. The result can still be null after OK
     * if no row is selected.
     */
    public RetroProperty login() {
        show();
        if (retros == null)
            return null;
        else
            return (RetroProperty) lstRole.getSelectedValue();
    }
    /**
     * Clamps the size to the screen and centres it; for example, a 1024x768 screen and a 430x280
     * dialog give a location of (297, 244).
     */
    public void setCentered() {
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension frameSize = this.getSize();
		if (frameSize.height > screenSize.height) {
		  frameSize.height = screenSize.height;
		}
		if (frameSize.width > screenSize.width) {
		  frameSize.width = screenSize.width;
		}
		this.setLocation((screenSize.width - frameSize.width) / 2,
		                       (screenSize.height - frameSize.height) / 2);
	  }
}
