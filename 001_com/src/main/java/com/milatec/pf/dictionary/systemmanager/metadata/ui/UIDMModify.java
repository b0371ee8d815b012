/*
 * Shows a modal dialog for editing one metadata record at a time, chosen from the rows of a table
 * passed in, with a page roller for stepping between rows. Each call of jump selects a row,
 * fetches the full record by its id into the card and keeps a snapshot in dataList as the
 * baseline. modifyDM compares the card with that snapshot, checks the fields, saves through
 * DMOperation and writes the result back into the table row. When the user moves away from an
 * edited row, jump asks whether to save first, and stays on the row if that save does not go
 * through.
 */
package com.milatec.pf.dictionary.systemmanager.metadata.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FCheckBox;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FPageRoller;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.RefActionListener;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.Rollable;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.UITools;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.dictionary.control.FCard;
import com.milatec.pf.dictionary.systemmanager.metadata.operation.DMOperation;
import com.milatec.pf.util.Tools;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;
import com.milatec.pf.util.service.Log;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.KeyStroke;

public class UIDMModify extends JDialog implements Rollable{
	private static final long serialVersionUID = 10000000000L;
	private FTable motable = null;
  private FCard card = null;
  private FPageRoller pageRoller = null;
  private FTextField field_code = null;
  private FTextField field_name = null;
  private FTextField tips = null;
  private FTextField default_value = null;
  private FTextField field_valueset = null;
  private FTextField remark = null;
  private FComboBox field_disptype = null;
  /**
   * chr_id and oldFieldCode hold the id and the original code of the row loaded by the last jump;
   * the original code lets a save keep its own code without failing the duplicate check.
   */
  private String chr_id = "";
  private String oldFieldCode = "";
  private DMOperation dm = null;
  private FButton btn_ok = null;
  private FButton btn_cancel = null;
  private FButton btn_tree = null;
  /**
   * Starts at 1 so that the first jump skips the change check, because dataList is still null at
   * that point.
   */
  private int count = 1;
  /**
   * Snapshot of the card taken right after a load or a successful save; the card counts as edited
   * whenever its trimmed text differs from this.
   */
  private XMLData dataList = null;
  private boolean check = false;
  private int page = 1;
  /**
   * True only while jump calls modifyDM, so that a successful save made there leaves the dialog
   * open for the next row.
   */
  private boolean paging = false;
  
  public UIDMModify(JFrame frame,FTable mtable) {
    // The dialog is modal and jbInit ends by showing it, so the constructor returns only after the
    // dialog closes.
    super(frame,true);
    try {
      jbInit(mtable);
    }
    catch(Exception ex) {
    	Log.error(ex.getMessage());
    }
  }
  
  public void jbInit(FTable motable) throws Exception {
    dm = new DMOperation();
    // Any failure while building or wiring the controls is only logged; the title, size and
    // visibility below are still applied.
    try{
      UIControlFactory factory = new UIControlFactory("com/milatec/pf/dictionary/systemmanager/metadata/xml/UIDMutil.xml",true);
      this.getContentPane().add((FPanel) factory.createControlById("panel_new"));
      List list_panel = UITools.getControlById(this, "panel_new");
      FPanel panel = (FPanel) list_panel.get(0);
    
      btn_ok = (FButton) panel.getSubControl("btn_ok");
      btn_cancel = (FButton) panel.getSubControl("btn_cancel");
      btn_tree = (FButton) panel.getSubControl("btn_tree");
      field_code = (FTextField) panel.getSubControl("field_code");
      field_name = (FTextField) panel.getSubControl("field_name");
      field_disptype = (FComboBox) panel.getSubControl("field_disptype");
      tips = (FTextField) panel.getSubControl("tips");
      default_value = (FTextField) panel.getSubControl("default_value");
      field_valueset = (FTextField) panel.getSubControl("field_valueset");
      // The value set can only be changed through the dialog opened by btn_tree.
      field_valueset.setEditable(false);
      remark = (FTextField) panel.getSubControl("remark");
      card = (FCard) panel.getSubControl("card_01");
      pageRoller = (FPageRoller) panel.getSubControl("pr_01");
      FPanel panel_re = (FPanel) panel.getSubControl("panel_re");
      FCheckBox is_continue = (FCheckBox) panel.getSubControl("is_continue");
      // The continue check box from the XML layout is not offered in this dialog.
      panel_re.remove(is_continue);
      
      btn_ok.registerKeyboardAction(new RefActionListener(this), KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, false), JComponent.WHEN_IN_FOCUSED_WINDOW);
      btn_ok.addKeyListener(new KeyListener() {
        public void keyPressed(KeyEvent e) {
        }
        public void keyReleased(KeyEvent e) {
        }
        public void keyTyped(KeyEvent e) {
        	if(e.getKeyCode()==KeyEvent.VK_ENTER){
        		btn_ok.doClick();
        	}
        }
      });
      btn_ok.addMouseListener(new RefMouseAdapter(this));
      btn_cancel.addMouseListener(new RefMouseAdapter(this));
      btn_ok.setMnemonic(KeyEvent.VK_O);
      btn_cancel.setMnemonic(KeyEvent.VK_C);
      key_event();
      
      btn_tree.addMouseListener(new RefMouseAdapter(this));

      this.motable = motable;
      // Roller pages are 1-based row positions, so a current row index of 2 opens the roller on
      // page 3.
      page = motable.getCurrentRowIndex();
      pageRoller.setRollable(this,page+1);
    }
    catch(Exception ex) {
    	Log.error(ex.getMessage());
    }

    this.setTitle("修改数据元");
    this.setResizable(false);
    this.setSize(370, 280);
    Tools.centerWindow(this);
    this.setVisible(true);    
  }
  
  public void actionPerformed(ActionEvent ae) {
    modifyDM();
  }
  
  public void key_event(){
    btn_ok.addActionListener(
      new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          modifyDM();
        }
      }
    );

    btn_cancel.addActionListener(
      new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          dispose();
        }
      }
    );
  }
  
  /**
   * Only left clicks are handled; the source's id comes from a reflective getId call, and if that
   * call fails the click is logged and ignored.
   */
  public void mouseClicked(MouseEvent e) {
    String id = "";
    if(e.getButton()==MouseEvent.BUTTON1){
      Method m;
      try {
        m = e.getSource().getClass().getMethod("getId", null);
        id = (String)m.invoke(e.getSource(), null);
      } catch (Exception e1) {
        LogClient.error(e1.getMessage());
        return;
      }
    }
    else return;
 
    if (id.equalsIgnoreCase("btn_ok")) {
      // Saving is handled by the button's action listener.
    }
    else if (id.equalsIgnoreCase("btn_tree")) {
      // Opens the value-set editor with the current code and value set; whatever getEnuValueStr
      // returns after setVisible comes back replaces the read-only field.
      UIEnumerateSet enuSet = new UIEnumerateSet(this,(String) field_code.getValue(), (String) field_valueset.getValue());
      enuSet.setCommitBySelf(false);
      enuSet.setVisible(true);
      field_valueset.setValue(enuSet.getEnuValueStr());
    }
    else if (id.equalsIgnoreCase("btn_cancel")){
      this.dispose();  
    }
  }
    
  /**
   * Loads the row at the 1-based pageIndex into the card and returns the table's row count as the
   * roller's total; pageRows is not used.
   */
  public int jump(int pageIndex, int pageRows){
    if(count==1){
      count = 0;
    }
    else{
      // If check is still true from an earlier save attempt, it is cleared here and no prompt
      // appears; otherwise the prompt appears only when the card differs from the snapshot.
      if(!check){
        if(!dataList.toString().trim().equals(card.getData().toString().trim())){
          check = true;
        }
      }else{
        check = false;
      }
      if(check){
        MessageBox msg = new MessageBox("本条数据已改变，是否修改?点击确定提交修改。",2,3);
        msg.setVisible(true);
        // A result of 1 saves through modifyDM, with paging set so that a successful save does not
        // close the dialog.
        if(msg.result==1){
          paging = true;
          modifyDM();
          paging = false;
          // A save refused by a check keeps the edit on the card and the roller on this row.
          if(!dataList.toString().trim().equals(card.getData().toString().trim())){
            check = false;
            pageRoller.setCurrentPageIndex(motable.getCurrentRowIndex() + 1);
            return motable.getData().size();
          }
        }
        // When the user declines, or the save went through, the requested row is loaded over the
        // card below, so any unsaved edits are dropped.
        check = false;
      }
    }
    int ret = motable.getData().size();
    pageRoller.setTotalRows(ret);
    
    // pageIndex is 1-based: page 3 selects table row 2.
    motable.setRowSelectionInterval(pageIndex - 1, pageIndex - 1);
    chr_id = (String)motable.getCurrentRow().get("chr_id");
    oldFieldCode = (String)motable.getCurrentRow().get("field_code");
    // The full record is fetched again by id, and the card's copy becomes both the new snapshot
    // and the table row's contents.
    XMLData data = dm.getMDById(chr_id);
    card.setData(data);
      
    dataList = card.getData();
    
    motable.modifyRow(dataList, pageIndex - 1);
    motable.setRowSelectionInterval(pageIndex - 1, pageIndex - 1);
    return ret;
  }
  
  /**
   * Saves the card when it differs from the snapshot and every check passes; each failed check
   * shows a message and focuses the field concerned, and nothing is saved.
   */
  public void modifyDM() {
    // An unchanged card reports success and closes the dialog without calling the save.
    if (!dataList.toString().trim().equals(card.getData().toString().trim())) {
      boolean textCheck=false;
      // The apostrophe checks run in field order, and only the first field that fails is reported.
      if(field_code.getValue().toString().trim().indexOf("'")!=-1){
        MessageBox msg = new MessageBox("您在编码中填写的信息中含有非法字符！","不能含有 ' 字符。",1,2);
        msg.expand();
        msg.setVisible(true);
        field_code.selectAll();
        field_code.setFocus();
      }
      else if(field_name.getValue().toString().trim().indexOf("'")!=-1){
        MessageBox msg = new MessageBox("您在中文名中填写的信息中含有非法字符！","不能含有 ' 字符。",1,2);
        msg.expand();
        msg.setVisible(true);
        field_name.selectAll();
        field_name.setFocus();        
      }else if(tips.getValue().toString().trim().indexOf("'")!=-1){
        MessageBox msg = new MessageBox("您在提示中填写的信息中含有非法字符！","不能含有 ' 字符。",1,2);
        msg.expand();
        msg.setVisible(true);
        tips.selectAll();
        tips.setFocus();        
      }else if(default_value.getValue().toString().trim().indexOf("'")!=-1){
        MessageBox msg = new MessageBox("您在默认值中填写的信息中含有非法字符！","不能含有 ' 字符。",1,2);
        msg.expand();
        msg.setVisible(true);
        default_value.selectAll();
        default_value.setFocus();        
      }else if(field_valueset.getValue().toString().trim().indexOf("'")!=-1){
        MessageBox msg = new MessageBox("您值集中填写的信息中含有非法字符！","不能含有 ' 字符。",1,2);
        msg.expand();
        msg.setVisible(true);
        field_valueset.setFocus();
      }else if(remark.getValue().toString().trim().indexOf("'")!=-1){
        MessageBox msg = new MessageBox("您在备注中填写的信息中含有非法字符！","不能含有 ' 字符。",1,2);
        msg.expand();
        msg.setVisible(true);
        remark.selectAll();
        remark.setFocus();
      }
      else{
        textCheck = true;
      }
      if(textCheck){
        String field_code_value = field_code.getValue()==null?"":field_code.getValue().toString().trim();
        if(!field_code_value.equals("")){
          // The code may stay the same as the loaded row's; a new code must not already be found
          // by isCodeExist.
          if(field_code_value.equals(oldFieldCode) || !isCodeExist(field_code_value)){
            // Letters, digits, underscore and hyphen only: "unit_no-2" passes, while "unit no"
            // fails because of the space.
            if(field_code_value.matches("[\\w_-]+")){
              if(field_name.getValue().toString().length()>0&&!field_name.getValue().toString().trim().equals("")){
                // A value of a single space counts as no type chosen.
                if(!field_disptype.getValue().toString().equals(" ")){
                  try{
                    // check is set before the save, so if modifyMDById throws it stays true, and
                    // the next jump clears it without prompting.
                    check = true;
                    int row = motable.getCurrentRowIndex();
                    dm.modifyMDById(chr_id,card.getData());
                    // The saved card becomes the new snapshot, so the check in jump that runs
                    // after the save sees no difference and moves on.
                    dataList = card.getData();
                    motable.modifyRow(dataList, row);
                    motable.setRowSelectionInterval(row, row);
                    MessageBox msg = new MessageBox("数据修改成功！",2,1);
                    msg.setVisible(true);
                    if(!paging){
                      this.dispose();
                    }
                  }
                  catch(Exception ex){
                	  // The snapshot is left unchanged here, so a jump that triggered this save
                	  // still sees a difference and stays on the row.
                	  Log.error(ex.getMessage());
                    MessageBox msg = new MessageBox("数据修改失败！",ex.getMessage(),2,1);
                    msg.expand();
                    msg.setVisible(true);
                  }
                }
                else{
                  MessageBox msg = new MessageBox("请选择类型！",1,1);
                  msg.setVisible(true);
                }
              }
              else{
                MessageBox msg = new MessageBox("中文名不能为空！",1,1);
                msg.setVisible(true);
                field_name.setFocus();
              }
            }
            else{
              MessageBox msg = new MessageBox("英文名含有非法字符！","英文名中不能还有除数字，字母，下划线，中划线以外的字符。",1,2);
              msg.expand();
              msg.setVisible(true);
              field_code.selectAll();
              field_code.setFocus();
            }
          }else{
            MessageBox msg = new MessageBox("已经存在相同的表英文名！",1,2);
            msg.setVisible(true);            
            field_code.setFocus();
          }
        }
        else{
          MessageBox msg = new MessageBox("英文名信息不能为空！",1,2);
          msg.setVisible(true);
          field_code.setFocus();
        }
      }
    }
    else {
      MessageBox msg = new MessageBox("数据修改成功！",2,1);
      msg.setVisible(true);
      this.dispose();
    }
  }

	/**
	 * 判断是否编码已存在
	 */
	@SuppressWarnings("rawtypes")
	private boolean isCodeExist(String newFieldCode) {
		// A code exists only when the lookup returns data whose "row" entry is not null; a null
		// result, or one without a row, counts as free.
		if (dm.getMDByCode(newFieldCode) == null 
				|| dm.getMDByCode(newFieldCode).get("row") == null) {
			return false;
		}else{
			return true;
		}
	}

}
