/*
 * An image-path form field: a borderless text field and a small button share one null-layout panel
 * that carries the text field's original border. Pressing the button opens a chooser dialog shared
 * by every instance through a static field. The chosen path is written back into the text field,
 * and the button shows the matching image or falls back to "..." text. Value changes reach
 * fireValueChange both from the button handler and from every edit of the text document. The
 * value, enable and edit methods use the components getEditor creates, so they fail until it has
 * run.
 */
package com.milatec.pf.control;

import com.milatec.pf.util.Resource;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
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
  private static final long serialVersionUID = -1L;
  JTextField imageField;
  JButton btnTree = null;
  /**
   * Shared by all instances: getTree creates it on first use, owned by the caller's window, and
   * later calls only pass it a new history path.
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
    // Calls super.setTitle directly, skipping this class's override, so the button name is not set
    // here.
    super.setTitle(title);
  }

  public JComponent getEditor()
  {
    imageField = new JTextField();
    btnTree = new JButton(DEFAULT_TEXT);
    btnTree.setMargin(new Insets(0, 0, 0, 0));
    Dimension treeSelecte = new Dimension(20, 20);
    btnTree.setPreferredSize(treeSelecte);
    btnTree.setFont(new java.awt.Font("宋体", java.awt.Font.BOLD, 8));
    btnTree.addActionListener(new ActionListener()
    {

      // Overwritten at the start of each click, so the change event carries the value from before
      // the dialog opened.
      private Object oldValue = FImageChooser.this.getValue();

      public void actionPerformed(ActionEvent evt)
      {
        oldValue = FImageChooser.this.getValue();
        if (imageTree != null)
        {
          // Refreshes the look and feel of the reused dialog before it is shown again.
          SwingUtilities.updateComponentTreeUI(imageTree);
        }

        // Whatever path the dialog reports replaces the text; a null result leaves the field
        // empty, which the check below treats as no image.
        imageField.setText(getTree(imageField.getText()));
        if (!imageField.getText().equals(""))
        {
          Icon icon = Resource.getImage(imageField.getText());
          if (icon != null)
          {
            btnTree.setText(null);
            btnTree.setIcon(icon);
          }
          else
          {
            btnTree.setIcon(null);
            btnTree.setText(DEFAULT_TEXT);
          }
        }
        else
        {
          btnTree.setIcon(null);
          btnTree.setText(DEFAULT_TEXT);
        }

        Object newValue = FImageChooser.this.getValue();
        FImageChooser.this.fireValueChange(oldValue, newValue);
      }
    });
    
    btnTree.addMouseListener(new MouseListener()
    {

      public void mouseClicked(MouseEvent e)
      {
      }

      public void mouseEntered(MouseEvent e)
      {
        btnTree.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
        
      }

      public void mouseExited(MouseEvent e)
      {
        btnTree.setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
        
      }

      public void mousePressed(MouseEvent e)
      {
        
      }

      public void mouseReleased(MouseEvent e)
      {
        
      }
    });
    // Every insert or remove fires with a null old value, so a single setText that replaces
    // non-empty text reports two changes.
    imageField.getDocument().addDocumentListener(new DocumentListener()
    {

      public void changedUpdate(DocumentEvent e)
      {
        fireValueChange(null, imageField.getText());
      }

      public void insertUpdate(DocumentEvent e)
      {
        fireValueChange(null, imageField.getText());

      }

      public void removeUpdate(DocumentEvent e)
      {
        fireValueChange(null, imageField.getText());
      }

    });

    // The border moves from the text field to the panel so the button sits inside the field's
    // frame.
    Border border = imageField.getBorder();
    JPanel panelData = new JPanel(null);
    imageField.setBorder(null);
    panelData.add(imageField);
    panelData.add(btnTree);
    panelData.setBorder(border);
    panelData.addComponentListener(new ComponentListener()
    {

      public void componentHidden(ComponentEvent e)
      {

      }

      public void componentMoved(ComponentEvent e)
      {

      }

      // keeps the button at the right edge and lets the text field take the remaining width
      public void componentResized(ComponentEvent e)
      {
        // For a 200x22 panel the button becomes 20x22 at x=180 and the text field 180x22.
        btnTree.setSize(20, e.getComponent().getHeight());
        imageField.setSize(e.getComponent().getWidth() - 20, e.getComponent().getHeight());
        btnTree.setLocation(e.getComponent().getWidth() - 20, btnTree.getLocation().y);
      }

      public void componentShown(ComponentEvent e)
      {

      }

    });
    return panelData;
  }

  public void setValue(Object value)
  {
    // Null and the empty string both clear the field and reset the button without looking up an
    // image.
    if(value == null || "".equals(value)){
      imageField.setText(null);
      btnTree.setIcon(null);
      btnTree.setText(DEFAULT_TEXT);
      return;
    }
    // No explicit event is fired here; the document listener reports the new text.
    imageField.setText(value.toString());
    Icon icon = Resource.getImage(imageField.getText());
    if (icon != null)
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

  public Object getValue()
  {
    return imageField.getText();
  }

 

  public String getTree(String history)
  {
    if (imageTree == null)
    {
      // The owner is taken from the window holding this field, and only on the first call.
      if (SwingUtilities.getWindowAncestor(this) instanceof Frame)
      {
        imageTree = new FImageChooserDialog(
            (Frame) SwingUtilities.getWindowAncestor(this), history);
      }
      else
      {
        imageTree = new FImageChooserDialog(
            (JDialog) SwingUtilities.getWindowAncestor(this), history);
      }
    }
    else
    {
      imageTree.setHistoryPath(history);
    }
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    Dimension frameSize = imageTree.getSize();
    // The clamped size is used only for placement, keeping the centred position non-negative; for
    // example, a 1280x800 screen and a 600x400 dialog give (340, 200).
    if (frameSize.height > screenSize.height)
    {
      frameSize.height = screenSize.height;
    }
    if (frameSize.width > screenSize.width)
    {
      frameSize.width = screenSize.width;
    }
    imageTree.setLocation((screenSize.width - frameSize.width) / 2,
        (screenSize.height - frameSize.height) / 2);
    imageTree.setVisible(true);
    return imageTree.getSelectedImagePath();
  }
  

  /**
   * This field has no reference model.
   */
  public RefModel getRefModel()
  {
    return null;
  }

  public void setFocusNow()
  {
    if (imageField.isEditable())
    {
      imageField.requestFocus();
    }
  }

  /**
   * Identical to setEditable; isEnabled reads the button state, while isEditable reads the text
   * field.
   */
  public void setEnabled(boolean enabled)
  {
    btnTree.setEnabled(enabled);
    imageField.setEditable(enabled);
  }

  public boolean isEnabled()
  {
    return btnTree.isEnabled();
  }

  public JTextField getTextField()
  {
    return imageField;
  }

  public void setEditable(boolean editable)
  {
    imageField.setEditable(editable);
    btnTree.setEnabled(editable);
  }

  public boolean isEditable()
  {
    return imageField.isEditable();
  }

  public void setTitle(String title)
  {
    super.setTitle(title);
    // The button is named after the title as stored by the superclass.
    btnTree.setName(super.getTitle());
  }

  public FImageChooserDialog getImageTree()
  {
    return imageTree;
  }

  public JButton getBtnTree()
  {
    return btnTree;
  }
}
