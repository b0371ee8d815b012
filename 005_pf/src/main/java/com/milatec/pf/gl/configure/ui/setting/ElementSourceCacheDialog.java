/*
 * Lets the user choose which elements have their base data cached, and hands the choice back as a
 * list of element codes. The constructor stores the incoming code list, then builds a table of
 * every element from the dictionary service, pre-selected from that list, plus a row of buttons.
 * Confirm replaces the list with the codes of the selected rows and closes the dialog; cancel just
 * closes it. Because the dialog is modal, a caller's setVisible(true) returns only once it closes,
 * and getCachedElementList then returns the outcome.
 */
package com.milatec.pf.gl.configure.ui.setting;

import com.milatec.pf.dictionary.client.CDD_Element;
import com.milatec.pf.gl.core.ui.table.GListSelectionModel;
import com.milatec.pf.gl.core.ui.table.GTable;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class ElementSourceCacheDialog extends  JDialog{
  
  private GTable cachePropTable = null;
  private JScrollPane cachePropTableScroll = null;
  private JPanel buttomPanel = null;
  private JButton confirmButton = null;
  private JButton cancelButton = null;
  /**
   * Element codes currently cached. getCachePropTable reads this field, so the constructor assigns
   * it before building the content pane.
   */
  private List cachedElementList = null;
  private CDD_Element elementServiceClinet = new CDD_Element();
  public ElementSourceCacheDialog(List cachedElementList) {
    super(Global.mainFrame, true);
    this.cachedElementList = cachedElementList;
    this.getContentPane().setLayout(new BorderLayout());
    this.getContentPane().add(BorderLayout.CENTER,this.getCachePropTableScroll());
    this.getContentPane().add(BorderLayout.SOUTH,this.getButtomPanel());
    
  }

  public GTable getCachePropTable(){
    if(cachePropTable == null)
    {
      String[][] columnInfo = {
          {"ele_code", "要素简称"},
          {"ele_name", "要素名称"}
        };
        cachePropTable = new GTable(columnInfo);
        List elementSetList = this.elementServiceClinet.getAllElements();
        cachePropTable.setData(elementSetList);
        List cachedList = this.cachedElementList;
        List tableData = this.cachePropTable.getData();
        
        // pre-select the rows of the elements that are already cached
        for(int i = 0;i<cachedList.size();i++){
          String eleCode = (String)cachedList.get(i);
          for(int j = 0;j<tableData.size();j++){
            XMLData elementSet = (XMLData)tableData.get(j);
            // Each cached code selects only the first row whose ele_code matches it, and codes
            // with no matching row are skipped. For rows A, B, C and cached codes C, A, rows 2 and
            // 0 end up selected.
            if(elementSet.get("ele_code").equals(eleCode)){
              cachePropTable.getSelectionModel().addSelectionInterval(j,j);
              break;
            }
          }
        }
        
    }
    return cachePropTable;
  }
  public JScrollPane getCachePropTableScroll(){
    if(cachePropTableScroll == null)
    {
      cachePropTableScroll = new JScrollPane();
      cachePropTableScroll.setViewportView(this.getCachePropTable());
      // Reads the field directly because the getter call on the previous line has just filled it.
      cachePropTable.getSelectionModel().setSelectionMode(GListSelectionModel.MULTIPLE_CTRL_SELECTION);
      
      cachePropTable.  addRowHeaderToScroll(cachePropTableScroll, true, 
        true, 1);
    }
    return cachePropTableScroll;
  }
  public JPanel getButtomPanel(){
    if(buttomPanel == null)
    {
      buttomPanel = new JPanel();
      FlowLayout fl = new FlowLayout();
      fl.setAlignment(FlowLayout.CENTER);
      buttomPanel.setLayout(fl);
      buttomPanel.add(this.getConfirmButton());
      buttomPanel.add(this.getCancelButton());
    }
    return buttomPanel;
  }
  public JButton getConfirmButton(){
    if(confirmButton == null)
    {
      confirmButton = new JButton();
      confirmButton.setText("确定");
      confirmButton.addActionListener(new ActionListener(){
        List eleList = null;
        public void actionPerformed(ActionEvent e) {
          eleList = ElementSourceCacheDialog.this.getCachePropTable().getSelectedData();
          // A null selection leaves the previous list in place. Otherwise a new list is built, so
          // the list object the caller passed in is never modified.
          if(eleList!=null){
            ElementSourceCacheDialog.this.cachedElementList = new ArrayList();
            for(int i = 0;i<eleList.size();i++){
              XMLData element =(XMLData) eleList.get(i);
              ElementSourceCacheDialog.this.cachedElementList.add(element.get("ele_code"));
            }
          }
          ElementSourceCacheDialog.this.dispose();
        }
      });
    }
    return confirmButton;
  }
  public JButton getCancelButton(){
    if(cancelButton == null)
    {
      cancelButton = new JButton();
      cancelButton.setText("取消");
      cancelButton.addActionListener(new ActionListener(){
        public void actionPerformed(ActionEvent e) {
          // Closing without confirming keeps cachedElementList as it was passed to the
          // constructor.
          ElementSourceCacheDialog.this.dispose();
        }
      });
    }
    return cancelButton;
  }
  public List getCachedElementList() {
    return cachedElementList;
  }
}
