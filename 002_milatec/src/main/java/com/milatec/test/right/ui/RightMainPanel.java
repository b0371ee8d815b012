/*
 * Swing panel for trying out the role row count. It builds its form from the RightMain.xml control
 * description, reads role code, table name and alias from text fields, and shows the count
 * returned by RightOperation. Buttons are wired to this panel through RefMouseAdapter, which
 * delivers clicks to mouseClicked, where the button's id picks the action.
 */
package com.milatec.test.right.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.UITools;
import com.milatec.pf.util.interfaces.LogClient;

import java.awt.BorderLayout;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.util.List;

import javax.swing.JPanel;

public class RightMainPanel extends JPanel
{

	private static final long serialVersionUID = 10000000000L;

    /**
     * Created with the panel, so the bean factory lookup in RightOperation's constructor runs
     * before jbInit builds the form.
     */
    private RightOperation rop = new RightOperation();

    private FPanel mainPanel = null;
    
    private FTextField roleCodeText = null;
    
    private FTextField tableNameText = null;
    
    private FTextField tablealiasText = null;
    
    private FTextField recordsCountText = null;
    
    public RightMainPanel()
    {
        try
        {
            jbInit();
        }
        catch (Exception e)
        {
            LogClient.error(e.getMessage());
        }
    }
    
    /**
     * The four fields are looked up by the ids given in the XML; if loading throws, the error is
     * logged and the fields stay null.
     */
    public void jbInit() throws Exception
    {
        setLayout(new BorderLayout());
        try
        {
            // 加载FPanel控件
            UIControlFactory factory = new UIControlFactory(
                    "com/milatec/test/right/ui/RightMain.xml", true);
            mainPanel = (FPanel) factory.createControl();
            this.add(mainPanel);
            
            roleCodeText = (FTextField) mainPanel.getSubControl("role_code");
            tableNameText = (FTextField) mainPanel.getSubControl("table_name");
            tablealiasText = (FTextField) mainPanel.getSubControl("table_alias");
            recordsCountText = (FTextField) mainPanel.getSubControl("records_count");
            
            // Each control of type button that getControlByType finds under this panel gets the
            // adapter, so a button added to the XML reaches mouseClicked without further wiring.
            List list = UITools.getControlByType(this, "button");
            for (int i = 0; list != null && i < list.size(); i++)
            {
                ((FButton) list.get(i)).addMouseListener(new RefMouseAdapter(this));
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            LogClient.error(e.getMessage());
        }
    }
    
    /**
     * @param e MouseEvent
     */
    public void mouseClicked(MouseEvent e)
    {
        // Only left clicks resolve an id; other mouse buttons leave id empty, which matches no
        // action. The id is read reflectively through a public getId method on the event source,
        // and a source without one logs the error and is ignored.
        String id = "";
        if (e.getButton() == MouseEvent.BUTTON1)
        {
            try
            {
                Method m;
                m = e.getSource().getClass().getMethod("getId", null);
                id = (String) m.invoke(e.getSource(), null);
            }
            catch (Exception e1)
            {
                LogClient.error(e1.getMessage());
                return;
            }
        }
        // Ids are compared ignoring case, so BTN_SEARCH in the XML would also run the search.
        if (id.equalsIgnoreCase("btn_search"))
        {
            searchExcute();
        }
        else if (id.equalsIgnoreCase("btn_help"))
         {
            
        }
    }

    /**
     * Checks role code, table name and alias in that order; the first null or empty one shows a
     * message, takes the focus and stops the search. Only when all three are filled is the count
     * fetched and written as text into the records_count field.
     */
    private void searchExcute()
    {
        String roleCode = (String) roleCodeText.getValue();
        String tableName = (String) tableNameText.getValue();
        String tableAlias = (String) tablealiasText.getValue();
        if (roleCode == null || roleCode.equals(""))
        {
            MessageBox msg = new MessageBox("请输入角色编码！", 2,
                    1);
            msg.setVisible(true);
            roleCodeText.requestFocus();
            return;
        }
        if (tableName == null || tableName.equals(""))
        {
            MessageBox msg = new MessageBox("请输入表名！", 2,
                    1);
            msg.setVisible(true);
            tableNameText.requestFocus();
            return;
        }
        if (tableAlias == null || tableAlias.equals(""))
        {
            MessageBox msg = new MessageBox("请输入表别名！", 2,
                    1);
            msg.setVisible(true);
            tablealiasText.requestFocus();
            return;
        }
        
        recordsCountText.setValue(String.valueOf(rop.getRightRecordsCount(roleCode,
                tableName, tableAlias)));
        
    }
}
