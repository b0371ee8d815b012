/*
 * Builds a fixed-layout Swing dialog that lists the ref model's rows in an FTable, lets the user
 * jump to a row by typing text, and hands back the chosen rows through the inherited returnValue.
 * The ref model must be set before initData runs, since initData loads both columns and rows from
 * it. OK stores the selection and hides the dialog, Cancel stores an empty Vector and disposes it,
 * and closing the window stores null. Pressing Enter in the table and double-clicking in
 * single-select mode both go through the OK button, so every way of confirming takes the same
 * path.
 */
package com.milatec.pf.control.assist;

import com.milatec.pf.control.TableAssistRefModel;
import com.milatec.pf.control.table.FBaseTableColumn;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.util.MapBeanWrapper;

import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public abstract class AbstractTableAssistDialog extends AbstractAssistDialog {


	private static final long serialVersionUID = 1400217735254678354L;
	private JPanel panel1 = new JPanel();
    private JButton findButton=new JButton("查找(F)");   
    private JButton btCancel = new JButton();    
    /**
     * Package-visible so code in this package can reach the table; it stays null until jbInit
     * creates it during construction.
     */
    FTable selectTable = null;
    /**
     * Package-visible because the keyboard and double-click handlers trigger it with doClick, and
     * callers attach extra mouse listeners to it.
     */
    JButton btOK = new JButton();
    private JPanel jPanel1 = new JPanel();
    private JLabel jLabel1 = new JLabel();
    private JLabel jLabel2 = new JLabel();
    private JTextField findText = new JTextField();


    /**
     * Every constructor passes its arguments to the superclass and then builds the components; a
     * failure while building is only printed, so the dialog can come back partly built.
     */
    public AbstractTableAssistDialog() {
        try {
            jbInit();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    public AbstractTableAssistDialog(Dialog owner, boolean modal) {
        super(owner, modal);
        try {
            jbInit();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    public AbstractTableAssistDialog(Dialog owner, String title, boolean modal) {
        super(owner, title, modal);
        try {
            jbInit();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public AbstractTableAssistDialog(Dialog owner, String title) {
        super(owner, title);
        try {
            jbInit();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    public AbstractTableAssistDialog(Dialog owner) {
        super(owner);
        try {
            jbInit();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    public AbstractTableAssistDialog(Frame owner, boolean modal) {
        super(owner, modal);
        try {
            jbInit();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    public AbstractTableAssistDialog(Frame owner, String title, boolean modal) {
        super(owner, title, modal);
        try {
            jbInit();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    public AbstractTableAssistDialog(Frame owner, String title) {
        super(owner, title);
        try {
            jbInit();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    public AbstractTableAssistDialog(Frame owner) {
        super(owner);
        try {
            jbInit();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * All panels use a null layout, so each component sits exactly at the bounds set here; moving
     * or resizing one means editing its Rectangle.
     */
    private void jbInit() throws Exception {
        panel1.setLayout(null);
        btCancel.addActionListener(new selectTableFrm_btCancel_actionAdapter(this));
        panel1.setBounds(new Rectangle(13, 35, 805, 340));
        this.getContentPane().setLayout(null);
        btOK.addActionListener(new selectTableFrm_btOK_actionAdapter(this));
        btOK.setText("确定(O)");
        btOK.setBounds(new Rectangle(220, 298, 60, 25));
        btOK.setMnemonic(KeyEvent.VK_O);
        btOK.setMargin(new Insets(0, 0, 0, 0));
        changeBtnShaps(btOK);
        btCancel.setText("取消(C)");     
        btCancel.setMnemonic(KeyEvent.VK_C);
        btCancel.setBounds(new Rectangle(300, 298, 60, 25));
        btCancel.setMargin(new Insets(0, 0, 0, 0));
        changeBtnShaps(btCancel);
        
        jPanel1.setBounds(new Rectangle(10, 5, 368, 25));
        jPanel1.setLayout(null);
        jLabel1.setText("搜索范围:");
        jLabel1.setBounds(new Rectangle(1, 7, 70, 16));
        jLabel2.setBounds(new Rectangle(1, 2, 72, 21));
        jLabel2.setText("快速定位:");
        findText.setToolTipText("按F3定位下一条");
        findText.setBounds(new Rectangle(63, 2, 165, 20));
        findButton.setBounds(240, 0, 60, 23);
        findButton.setMargin(new Insets(0, 0, 0, 0));
        findButton.setMnemonic(KeyEvent.VK_F);
        changeBtnShaps(findButton);
        getContentPane().add(panel1, null);
        selectTable = new FTable();
        selectTable.setSize( 365,290);
        panel1.add(selectTable, null);

        panel1.add(btOK, null);
        panel1.add(btCancel, null);

		jPanel1.add(findText, null);
		jPanel1.add(jLabel2, null);
		jPanel1.add(findButton, null);
		getContentPane().add(jPanel1, null);
        // The find button, Enter and F3 in the text field all run the same search with the trimmed
        // text, starting from the top of the data.
        findButton.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {
                String findValue = findText.getText().trim();
                findTextQuick(findValue,true);
            }});
        findText.addKeyListener(new KeyListener(){
            public void keyTyped(KeyEvent e) {}
            public void keyReleased(KeyEvent e) {}
            public void keyPressed(KeyEvent e) {
                if(e.getKeyCode()==KeyEvent.VK_ENTER){
                    String findValue = findText.getText().trim();
                    findTextQuick(findValue,true);
                }
                if(e.getKeyCode()==KeyEvent.VK_F3){
                    String findValue = findText.getText().trim();
                    findTextQuick(findValue,true);
                }
            }
            } );
        selectTable.addKeyListener(new KeyListener(){
            public void keyTyped(KeyEvent e) {}
            public void keyReleased(KeyEvent e) {}
            public void keyPressed(KeyEvent e) {
                if(e.getKeyCode()==KeyEvent.VK_F3){
                }
                // Enter confirms twice over: doClick runs the action listeners, and each mouse
                // listener on the button, including those added through addOkButtonMouseListener,
                // gets a synthetic left click so mouse-based OK handlers also run when no mouse
                // was used.
                if(e.getKeyCode()==KeyEvent.VK_ENTER){
                    btOK.doClick();
                    for(int i=0;i<btOK.getMouseListeners().length;i++)
                    {
                        btOK.getMouseListeners()[i].mouseClicked(
                              new MouseEvent(btOK,
                                    MouseEvent.MOUSE_CLICKED,
                                    System.currentTimeMillis(),
                                    InputEvent.BUTTON1_DOWN_MASK,
                                    0,0,1,false,MouseEvent.BUTTON1));
                    }

                }
                if(e.getKeyCode()==KeyEvent.VK_SPACE){
                }

            }
            } );
    	// Closing by the window frame sets returnValue to null, unlike Cancel's empty Vector, so a
    	// caller can tell the two apart.
    	this.addWindowListener(new WindowAdapter() {
          public void windowClosing(WindowEvent e) {
            returnValue = null;
            AbstractTableAssistDialog.this.dispose();
          }
        });
        this.setResizable(false);
    }


    void btCancel_actionPerformed(ActionEvent e) {
    	// An empty Vector, not null, marks a cancel; OK with no row selected also yields an empty
    	// Vector.
    	returnValue = new Vector();
        dispose();
    }

    void btOK_actionPerformed(ActionEvent e) {
        // The old Vector is emptied in place before being replaced, so any caller still holding
        // the previous result sees it cleared.
        if (returnValue != null) {
            returnValue.removeAllElements();
        }
        returnValue = getSelectValue();
        // The dialog is only hidden, not disposed, so it can be shown again with its table and
        // data intact.
        this.setVisible(false);
    }

    /**
     * Never returns null. In check mode every selected row is copied; otherwise only the first
     * entry of the selected list is kept, so a selection of two rows yields just the first.
     */
    public Vector getSelectValue(){
        Vector selectV = new Vector();
        List selectDatas = selectTable.getSelectedData(); 
        if(selectDatas==null)
        {
        	return selectV;
        }
        if(isCheck)
        {
            for(int i=0;i<selectDatas.size();i++)
            {
            	selectV.add(selectDatas.get(i));
            }
        }
        else
        {
        	if(selectDatas.size()>=1)
        	{
        		selectV.add(selectDatas.get(0));
        	}
        }
    	return selectV;
    }
    /**
     * Builds one search string per record by joining the value of each name field with a trailing
     * space, so fields code and name with values 01 and Cash give "01 Cash ", and selects the
     * first row whose string contains value. The row index is the position in the ref model's data
     * list, which lines up with the table because initData gives the table that same list. An
     * empty value matches the first row.
     */
    public void findTextQuick(String value,boolean isShowMessageAllowed){
        List dataList = getRefModel().getData();
        String strName="";
        String[] nameField = getRefModel().getNameField();
        Object recordObj = null;
        for(int i=0;i<dataList.size();i++){
            recordObj = dataList.get(i);
            strName="";
            for(int j=0;j<nameField.length;j++){
                strName += MapBeanWrapper.getPropertyValueAsString(recordObj,nameField[j])+" ";
                
            }
            
            // A plain case-sensitive substring test, so text spanning two fields, such as "01 Ca",
            // also matches.
            if(strName.indexOf(value)>-1){
            	selectTable.setRowSelectionInterval(i,i);
                break;
            }
        }
    }
    public void initData(){

        // The query runs again only when the source model reports a changed data source, and the
        // key indexes are rebuilt from the fresh data before the flag is cleared, so later calls
        // without a change reuse the loaded rows.
        if(refModel != null)
        {
        	AbstractAssistSourceRefModel sourceModel=(AbstractAssistSourceRefModel)refModel;
        	if(sourceModel.isDataSourceChanged())
        	{
        		sourceModel.excuteQuery();
        		refModel.createKeyIndexes(refModel.getData(), false);
        		sourceModel.setDataSourceChanged(false);
        	}
        }

        selectTable.setIsCheck(isCheck);
        
        
        //加入列
        String[] columnTitle=getTableRefModel().getColumnTitle();
        String[] columnId=getTableRefModel().getColumnId();
        // Column ids and titles are parallel arrays; the loop starts at index 1, so the first id
        // never gets a column.
        for(int i=1;i<columnId.length;i++)
        {
        	FBaseTableColumn column = new FBaseTableColumn();
          //模板反射属性名
        	column.setId(columnId[i]);
          //页面显示的标题名
        	column.setTitle(columnTitle[i]);
          // Only the chr_name column gets a fixed width of 170; the others keep the
          // FBaseTableColumn default.
          if("chr_name".equals(columnId[i]))
            column.setWidth(170);
        	selectTable.addControl(column);
        }
        // A double-click confirms only in single-select mode and only when a row is current; it
        // goes through btOK so the normal OK path runs.
        selectTable.addMouseListener(new MouseAdapter(){

            public void mousePressed(MouseEvent e) {
                if(e.getClickCount()==2 && !isCheck)
                {
                	if(selectTable.getCurrentRowIndex()>=0)
                	{
                		btOK.doClick();
                	}
                }
            }

        });
        //设置数据列表
        
        selectTable.setData(refModel.getData());
        
    }
    
    /**
     * Casts the inherited ref model, so initData needs a model that is both a TableAssistRefModel
     * and an AbstractAssistSourceRefModel.
     */
    private TableAssistRefModel getTableRefModel()
    {
         return (TableAssistRefModel)refModel;
    }



    /**
     * Only fills the search box; the search itself does not run until find, Enter or F3 is used.
     */
    public void setFindText(String strSearchValue) {
        findText.setText(strSearchValue);
    }
    /**
     * Each element of v must be a MouseListener or the cast throws; a null v is ignored.
     */
    public void addCancelButtonMouseListener(Vector v){
        if(v!=null)
        {
            Iterator itListener=v.iterator();
            MouseListener l=null;
            while(itListener.hasNext())
            {
                l=(MouseListener)itListener.next();
                btCancel.addMouseListener(l);
            }
        }
    }

    /**
     * Listeners added here also receive the synthetic click sent when Enter is pressed in the
     * table.
     */
    public void addOkButtonMouseListener(Vector v){
        if(v!=null)
        {
        	Iterator itListener=v.iterator();
        	MouseListener l=null;
        	while(itListener.hasNext())
            {
                l=(MouseListener)itListener.next();
                btOK.addMouseListener(l);
            }
        }
    }
    



    /**
     * 鼠标移入按钮时显示手形光标，移出时恢复默认光标
     */
    private void changeBtnShaps(JButton button){

      // The event source is cast to JButton, so this listener must only be attached to buttons.
      button.addMouseListener(new MouseAdapter(){
        public void mouseEntered(MouseEvent e) {
          JButton b = (JButton)e.getSource();
          b.setCursor(new Cursor(Cursor.HAND_CURSOR));
        }
        public void mouseExited(MouseEvent e) {
          JButton b = (JButton)e.getSource();
          b.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        }
      });
    }


}
