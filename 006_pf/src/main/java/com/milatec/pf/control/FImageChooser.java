/*
 * Provides an image-path field: a borderless text field and a small button inside one bordered
 * panel. Pressing the button opens a modal image dialog through getTree, writes the returned path
 * into the field, shows the matching icon on the button, or the default text when none is found,
 * and reports the change. Typing in the field also fires value changes, with a null old value. The
 * dialog is held in a static field and shared by every chooser, so it is built once against the
 * first caller's window; later calls only reset its history path.
 */
package com.milatec.pf.control;

import com.milatec.pf.util.Resource;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class FImageChooser extends AbstractRefDataField
{
	private static final long serialVersionUID = -1;

	JTextField imageField;

	JButton btnTree = null;

	/**
	 * Created on the first getTree call and reused afterwards, so its owner window is whichever
	 * chooser opened it first.
	 */
	public static FImageChooserDialog imageTree = null;
	
	public static final String DEFAULT_TEXT = "...";
	
	public FImageChooser()
	{
		allLayout();
	}
	
	public FImageChooser(String title)
	{
		allLayout();
		super.setTitle(title);
	}

	/**
	 * Assigns imageField and btnTree, which setValue, getValue and the enable methods dereference,
	 * so this must run before them.
	 */
	public JComponent getEditor()
	{
		imageField = new JTextField();
		btnTree = new JButton(DEFAULT_TEXT);
		btnTree.setMargin(new Insets(0, 0, 0, 0));
		Dimension treeSelecte = new Dimension(20, 20);
		btnTree.setPreferredSize(treeSelecte);
		btnTree.setFont(new Font("宋体", Font.BOLD, 8));
		btnTree.addActionListener(new ActionListener()
		{
			// Captured once, when the listener is built, so every later button press reports this
			// initial value as the old value.
			private Object oldValue = getValue();
			public void actionPerformed(ActionEvent evt)
			{
				// getTree blocks until the modal dialog hides; on cancel or window close it
				// returns the path passed in, leaving the text unchanged.
				imageField.setText(getTree(imageField.getText()));
				if(!imageField.getText().equals(""))
				{
					Icon icon = Resource.getImage(imageField.getText());
					if(icon != null)
					{
						btnTree.setText(null);
						btnTree.setIcon(icon);
					}
					else
					{
						btnTree.setIcon(null);
						btnTree.setText("...");
					}
				}
				else
				{
					btnTree.setIcon(null);
					btnTree.setText("...");
				}
				Object newValue = getValue();
				fireValueChange(oldValue, newValue);
			}
		});
		btnTree.addMouseListener(new MouseListener()
		{
			public void mouseClicked(MouseEvent e)
			{

			}

			public void mouseEntered(MouseEvent e)
			{
				btnTree.setCursor(new Cursor(Cursor.HAND_CURSOR));
			}

			public void mouseExited(MouseEvent e)
			{
				btnTree.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			}

			public void mousePressed(MouseEvent e)
			{

			}

			public void mouseReleased(MouseEvent e)
			{

			}
		});
		// Each edit fires a change with a null old value; a setText that replaces text can fire a
		// remove and then an insert.
		imageField.getDocument().addDocumentListener(new DocumentListener(){

			public void changedUpdate(DocumentEvent e) {
				fireValueChange(null,
						imageField
						.getText());
			}

			public void insertUpdate(DocumentEvent e) {
				fireValueChange(null,
						imageField
						.getText());
			}

			public void removeUpdate(DocumentEvent e) {
				fireValueChange(null,
						imageField
						.getText());
			}});
		
		Border border = imageField.getBorder();
		JPanel panelData = new JPanel(null);
		imageField.setBorder(null);
		panelData.add(imageField);
		panelData.add(btnTree);
		panelData.setBorder(border);
		panelData.addComponentListener(new ComponentAdapter()
		{
			// Null layout, so children are placed on each resize: a 200x24 panel gives the field
			// (2, 2, 179, 20) and the button (181, 1, 18, 22).
			public void componentResized(ComponentEvent e)
			{
				int w = e.getComponent().getWidth();
				int h = e.getComponent().getHeight();
				imageField.setBounds(2, 2, w - 21, h - 4);
				btnTree.setBounds(w - 19, 1, 18, h - 2);
			}
		});
		return panelData;
	}

	/**
	 * Null and the empty string both clear the field and reset the button; any other value is
	 * shown via toString and its icon looked up by that text.
	 */
	public void setValue(Object value)
	{
		if(value != null && !"".equals(value))
		{
			imageField.setText(value.toString());
			Icon icon = Resource.getImage(imageField.getText());
			if(icon != null)
			{
				btnTree.setIcon(icon);
				btnTree.setText(null);
			}
			else
			{
				btnTree.setText(DEFAULT_TEXT);
				btnTree.setIcon(null);
			}
		}
		else
		{
			imageField.setText(null);
			btnTree.setIcon(null);
			btnTree.setText(DEFAULT_TEXT);
		}
	}

	public Object getValue()
	{
		return imageField.getText();
	}

	/**
	 * Preselects history, centres the shared dialog and returns its selected path once the modal
	 * dialog closes. A 1920x1080 screen and a 400x400 dialog give location (760, 340); a dialog
	 * larger than the screen is clamped first, giving 0 on that axis. Any ancestor that is not a
	 * Frame is cast to JDialog.
	 */
	public String getTree(String history)
	{
		if(imageTree == null)
		{
			if(SwingUtilities.getWindowAncestor(this) instanceof Frame)
				imageTree = new FImageChooserDialog((Frame) SwingUtilities.getWindowAncestor(this), history);
			else
				imageTree = new FImageChooserDialog((JDialog) SwingUtilities.getWindowAncestor(this), history);
		}
		else
			imageTree.setHistoryPath(history);
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension frameSize = imageTree.getSize();
		if(frameSize.height > screenSize.height)
			frameSize.height = screenSize.height;
		if(frameSize.width > screenSize.width)
			frameSize.width = screenSize.width;
		imageTree.setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);
		imageTree.setVisible(true);
		return imageTree.getSelectedImagePath();
	}

	public RefModel getRefModel()
	{
		return null;
	}

	public void setFocusNow()
	{
		if(this.imageField.isEditable())
			this.imageField.requestFocus();
	}
	
	/**
	 * Sets the button's enabled state and the field's editability together; isEnabled reads only
	 * the button.
	 */
	public void setEnabled(boolean enabled)
	{
		this.btnTree.setEnabled(enabled);
		this.imageField.setEditable(enabled);
	}
	
	public boolean isEnabled() {
		return this.btnTree.isEnabled();
	}

	public JTextField getTextField() {
		return imageField;
	}

	public void setEditable(boolean editable) {
		this.imageField.setEditable(editable);
		this.btnTree.setEnabled(editable);
	}
	
	public boolean isEditable() {
		return this.imageField.isEditable();
	}
	
	public void setTitle(String title){
		super.setTitle(title);
		this.btnTree.setName(super.getTitle());
	}

}
