/*
 * Shows a modal dialog holding an FCard built from TestFTable2AddCard.xml. When the card's btn_ok
 * control is left-clicked, or Enter is pressed, the card's data is added as a new row to the
 * FTable passed in and the dialog disposes itself. The constructor runs jbInit, which also makes
 * the dialog visible, so construction returns only once the dialog has closed. actionPerformed and
 * mouseClicked perform the same add-and-dispose step. The button is wired to them through
 * RefMouseAdapter and RefActionListener, each given this dialog.
 */
package com.milatec.pf.framework.test;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.RefActionListener;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.dictionary.control.FCard;
import com.milatec.pf.util.interfaces.LogClient;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.KeyStroke;

public class TestFTable2AddDialog extends JDialog
{
	private static final long serialVersionUID = 1L;

	private FCard card_edit = null;

	private FTable parentTable = null;

    public TestFTable2AddDialog(JFrame frame, FTable parentTable)
    {
        super(frame, "增加", true);
        this.parentTable = parentTable;

        try
        {
            jbInit();
        }
        catch(Exception exception)
        {
        	LogClient.error(exception.getMessage());
        }
    }

    public void jbInit()
    {
        try
        {
            UIControlFactory factory = new UIControlFactory("com/milatec/pf/framework/test/TestFTable2AddCard.xml", true);
            card_edit = (FCard)factory.createControl();

            FButton btn_ok = (FButton)card_edit.getSubControl("btn_ok");
            btn_ok.addMouseListener(new RefMouseAdapter(this));
            // WHEN_IN_FOCUSED_WINDOW makes Enter fire the action anywhere in the dialog's window,
            // not only while the button has focus.
            btn_ok.registerKeyboardAction(new RefActionListener(this),
                                          KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0,
                                                                 false),
                                          JComponent.WHEN_IN_FOCUSED_WINDOW);
        }
        catch(Exception exception)
        {
        	LogClient.error(exception.getMessage());
        }

        getContentPane().add(card_edit);

        setResizable(false);
        // Centres the fixed 400 by 150 dialog: on a 1920 by 1080 screen x is (1920-400)/2 = 760
        // and y is (1080-150)/2 = 465.
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        setBounds((screenSize.width - 400) / 2, (screenSize.height - 150) / 2,
                  400, 150);
        setVisible(true);

    }

    public void actionPerformed(ActionEvent e)
    {
        parentTable.addRow(card_edit.getData());
        dispose();
    }

    public void mouseClicked(MouseEvent e)
    {
        String id = "";
        if (e.getButton() == MouseEvent.BUTTON1)
        {
            try
            {
                // getId is looked up by reflection, so any source type with a public no-argument
                // getId works. If the lookup or call fails, the error is logged and the click is
                // ignored.
                Method m = e.getSource().getClass().getMethod("getId", null);
                id = (String)m.invoke(e.getSource(), null);
            }
            catch (Exception e1)
            {
            	LogClient.error(e1.getMessage());
                return;
            }
        }
        else
        {
            return;
        }

        // The comparison ignores case, and a click from a source with any other id does nothing.
        if (id.equalsIgnoreCase("btn_ok"))
        {
            parentTable.addRow(card_edit.getData());
            dispose();
        }
    }
}
