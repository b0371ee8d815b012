/*
 * Shows an FTreeAssistInput loaded with seven coded rows, with check mode on and one value
 * preselected, plus a button below it. Pressing the button prints the current selection. Before
 * the frame is built, the code prints whether a row is a Map and then casts it to Map.
 */
package com.milatec.pf.control.test;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FTree;
import com.milatec.pf.dictionary.control.FTreeAssistInput;
import com.milatec.pf.util.XMLData;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JFrame;

public class FTreeTest {
  public FTreeTest() {
  }

  public static void main(String[] args) {
    FButton bt = new FButton("btnConfirm", "确定");
    new FTree();
    final FTreeAssistInput input = new FTreeAssistInput();
    // Codes add three digits per level: 001 is the root, 001001 to 001004 are its children, and
    // 001001001 and 001001002 sit under 001001. The chr_id values do not follow code order.
    List projectData = new ArrayList();
    XMLData obj;
    obj = new XMLData();
    obj.put("chr_id", "1");
    obj.put("chr_code", "001");
    obj.put("chr_name", "应用中间件");
    obj.put("field01", "testfield");
    projectData.add(obj);
    obj = new XMLData();
    obj.put("chr_id", "2");
    obj.put("chr_code", "001001");
    obj.put("chr_name", "控件");
    obj.put("field01", "testfield");

    projectData.add(obj);
    obj = new XMLData();
    obj.put("chr_id", "5");
    obj.put("chr_code", "001002");
    obj.put("chr_name", "数据字典");
    obj.put("field01", "testfield");
    projectData.add(obj);
    obj = new XMLData();
    obj.put("chr_id", "4");
    obj.put("chr_code", "001003");
    obj.put("chr_name", "应用框架");
    obj.put("field01", "testfield");
    projectData.add(obj);
    obj = new XMLData();
    obj.put("chr_id", "3");
    obj.put("chr_code", "001004");
    obj.put("chr_name", "权限组件");
    obj.put("field01", "testfield");
    projectData.add(obj);
    obj = new XMLData();
    obj.put("chr_id", "15");
    obj.put("chr_code", "001001001");
    obj.put("chr_name", "辅助录入树");
    obj.put("field01", "testfield");
    projectData.add(obj);
    obj = new XMLData();
    obj.put("chr_id", "21");
    obj.put("chr_code", "001001002");
    obj.put("chr_name", "下拉框");
    obj.put("field01", "testfield");
    projectData.add(obj);

    // The cast on the following lines throws ClassCastException unless XMLData is a Map, so this
    // first print shows whether that holds.
    System.out.println(projectData.get(1) instanceof java.util.Map);
    System.out.println(projectData.get(1));
    Map map = (Map) projectData.get(1);
    System.out.println(map);

    input.setIsCheck(true);
    input.setData(projectData);
    // The value string is a chr_code and a chr_name separated by a space, matching the 001001001
    // row.
    input.setValue("001001001 辅助录入树");
    bt.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent arg0) {
        // Check mode was switched on above, so this prints getAllSelectedDatas unless setIsCheck
        // is called again.
        if (!input.getIsCheck()) {
          System.out.println("当前值：" + input.getSelectedData());
        }
        else {
          System.out.println("当前值：" + input.getAllSelectedDatas());
        }
      }
    });

    JFrame f = new JFrame();
    f.getContentPane().setLayout(new BorderLayout());
    f.getContentPane().add(input, BorderLayout.CENTER);
    f.getContentPane().add(bt, BorderLayout.SOUTH);
    f.setSize(600, 400);
    f.setVisible(true);

  }
}
