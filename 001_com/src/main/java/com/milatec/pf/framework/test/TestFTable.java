/*
 * Builds a demo Swing window around an FTable. Five columns are defined and registered, the header
 * is rebuilt from them, rows are loaded from DataSource, and a row of buttons drives the table's
 * row operations or prints its contents to standard output. The constructor does all the work
 * through jinit, and main only creates an instance. Order inside jinit matters: columns are added
 * before resetHeader reads them back, and data is loaded before row 0 of the inner table from
 * getRightActiveTable is selected.
 */
package com.milatec.pf.framework.test;

import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FDecimalField;
import com.milatec.pf.control.table.FBaseTableColumn;
import com.milatec.pf.control.table.FExpandTable;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.util.XMLData;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class TestFTable
{
    private FTable table = new FTable();
    private FExpandTable activeTable;

    public TestFTable()
    {
        jinit();
    }

    private void jinit()
    {

        // isCheck is used twice: it goes to setIsCheck, and further down the copy-paste button is
        // put on the panel only when it is false, so both uses follow the same flag.
        boolean isCheck=false;
        FBaseTableColumn[] cols=new FBaseTableColumn[5];

        table.setIsCheck(isCheck);

        //第一列单位列
        FBaseTableColumn column1 = new FBaseTableColumn();
        column1.setId("chr_id");
        column1.setTitle("内码");
        column1.setEditable(false);

        FBaseTableColumn column2 = new FBaseTableColumn();
        column2.setId("chr_code");
        column2.setTitle("外码");
        column2.setEditable(false);

        // column01 is the only column given sub-controls: column1 and column2 are attached to it
        // rather than to the table, and only column01 itself is added to the table.
        FBaseTableColumn column01 = new FBaseTableColumn();
        column01.setId("chr_name");
        column01.setTitle("单位");
        column01.addControl(column1);
        column01.addControl(column2);

        table.addControl(column01);

        cols[0]=column01;

        //第2列级次码
        FBaseTableColumn column02 = new FBaseTableColumn();
        column02.setId("this_level");
        column02.setTitle("级次码");
        column02.setEditable(false);

        table.addControl(column02);
        cols[1]=column02;

        //第3列
        FBaseTableColumn column03 = new FBaseTableColumn();
        column03.setId("other");
        column03.setTitle("其它信息");
        column03.setEditable(true);

        table.addControl(column03);
        cols[2]=column03;

        //第4列 右对齐
        FBaseTableColumn column04 = new FBaseTableColumn();
        column04.setAlignment("right");
        column04.setId("money");
        column04.setTitle("金额");
        column04.setEditable(true);
        column04.setEditDataField(new FDecimalField());
        table.addControl(column04);
        cols[3]=column04;

        //第5列
        FBaseTableColumn column05 = new FBaseTableColumn();
        column05.setId("com1");
        column05.setTitle("test");
        column05.setEditable(true);
        // The combo box is attached to column05 as a sub-control, the same way column1 and column2
        // are attached to column01.
        FComboBox com1 = new FComboBox();
        com1.setRefModel("0#aaa+1#bbb");
        column05.addControl(com1);
        table.addControl(column05);
        cols[4]=column05;

        // getSubControls is read only after all five addControl calls, so the list handed to
        // resetHeader holds the columns added above.
        List columns=table.getSubControls();
        table.resetHeader(columns);

        DataSource source = new DataSource();
        XMLData data = source.getTableData();
        table.setData(data);

        table.setSortable(true);
        table.setShowSumRow(true);

        // The cast assumes getRightActiveTable returns an FExpandTable and throws
        // ClassCastException otherwise. The listener and selection calls below act on this inner
        // table, not on the FTable container.
        activeTable = (FExpandTable)table.getRightActiveTable();

        //设置事件
        activeTable.addMouseListener(new MouseListener(){
            public void mouseClicked(MouseEvent e)
            {
                System.out.println("Clicked");
            }

            public void mousePressed(MouseEvent e)
            {
            }

            public void mouseReleased(MouseEvent e)
            {
            }

            public void mouseEntered(MouseEvent e)
            {
            }

            public void mouseExited(MouseEvent e)
            {
            }
        });

        activeTable.setSurrendersFocusOnKeystroke(true);
        activeTable.setCellSelectionEnabled(true);
        // Intervals of (0,0) select the top-left cell. JTable rejects a row index outside its row
        // count with IllegalArgumentException, so this relies on setData above having loaded at
        // least one row.
        activeTable.setColumnSelectionInterval(0,0);
        activeTable.setRowSelectionInterval(0,0);



        JFrame frame = new JFrame();
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

        frame.getContentPane().setLayout(new BorderLayout());

        JButton btnAddBlank=new JButton("增加空行");
        JButton btnAdd = new JButton("复制粘贴");
        JButton btnDelete=new JButton("删除");
        JButton btnDelAll=new JButton("删除所有行");
        JButton btnLock=new JButton("锁定");
        JButton btnGetData=new JButton("得到所有数据");
        JButton btnSelectData=new JButton("得到选择数据");
        JButton btnMoveUp=new JButton("上移");
        JButton btnMoveDown=new JButton("下移");

        JPanel panel = new JPanel();
        panel.add(btnAddBlank);
        // Only the panel placement depends on isCheck; the listener for btnAdd is registered below
        // either way.
        if (!isCheck)
        {
            panel.add(btnAdd);
        }
        panel.add(btnDelete);
        panel.add(btnDelAll);
        panel.add(btnLock);
        panel.add(btnGetData);
        panel.add(btnSelectData);
        panel.add(btnMoveUp);
        panel.add(btnMoveDown);

        btnAddBlank.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e)
            {
                table.addBlankRow();
            }
        });

        btnAdd.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e)
            {
                // The keys are the same strings as the column ids set in jinit, and money is given
                // as the string "3.5", not as a number.
                Map map=new HashMap();

                map.put("other","other6");
                map.put("chr_code","t003002");
                map.put("chr_name","单位21");
                map.put("money","3.5");
                map.put("this_level","003002");
                map.put("chr_id","003002");

                table.addRow(map);
                System.out.println("table.getRowCount() = "
                                   + table.getRowCount());
            }
        });
        btnDelete.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e)
            {
                // Synthesizes one left-button click at point (100,100) in activeTable's
                // coordinates, with click count 1 and no popup trigger. dispatchEvent delivers it
                // at once on the calling thread, so activeTable's mouse listeners, including the
                // one above that prints Clicked, run as for a real click.
                MouseEvent ev=new MouseEvent(activeTable,MouseEvent.MOUSE_CLICKED,
                                             System.currentTimeMillis(),InputEvent.BUTTON1_DOWN_MASK,
                                             100,100,1,false,MouseEvent.BUTTON1);
                activeTable.dispatchEvent(ev);
            }
        });

        btnDelAll.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e)
            {
                table.deleteAllRows();
            }
        });

        btnLock.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e)
            {
                table.lockColumns(2);
            }
        });

        btnGetData.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e)
            {
                // Each row is cast to Map and its values are printed two spaces apart, one line
                // per row, in the key set's iteration order, which nothing here fixes. An empty
                // table prints only the size 0.
                List list = table.getData();
                System.out.println("list.size() = "+list.size());

                for (int i=0;i<list.size();i++)
                {
                    Map row =(Map) list.get(i);
                    Set set=row.keySet();
                    Iterator it=set.iterator();
                    while (it.hasNext())
                    {
                        String key=it.next().toString();
                        System.out.print(row.get(key)+"  ");
                    }
                    System.out.println("");
                }
            }
        });

        btnSelectData.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e)
            {
                // With no current row the handler returns before the checked rows are printed, so
                // getSelectedData is reported only while some row is highlighted.
                XMLData row = table.getCurrentRow();
                if (row==null)
                {
                    return;
                }
                System.out.println("高亮选中的数据：");
                Set set=row.keySet();
                Iterator it=set.iterator();
                while (it.hasNext())
                {
                    String key=it.next().toString();
                    System.out.print(row.get(key)+"  ");
                }
                System.out.println("");


                System.out.println("勾选中的数据：");
                List list = table.getSelectedData();
                for (int i=0;i<list.size();i++)
                {
                    Map row2 =(Map) list.get(i);
                    Set set2=row2.keySet();
                    Iterator it2=set2.iterator();
                    while (it2.hasNext())
                    {
                        String key=it2.next().toString();
                        System.out.print(row2.get(key)+"  ");
                    }
                    System.out.println("");
                }
            }
        });


        btnMoveUp.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e)
            {
                table.moveUpCurrentRow();
            }
        });

        btnMoveDown.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e)
            {
                table.moveDownCurrentRow();
            }
        });

        table.addMouseListener(new MouseListener(){
            public void mouseClicked(MouseEvent e)
            {
                // Only a click count of exactly 2 opens the message; single clicks and counts of 3
                // or more do nothing. This listener is on the FTable itself, separate from the one
                // on activeTable.
                if (e.getClickCount()==2)
                {
                    JOptionPane.showMessageDialog(null,"哈哈哈哈");
                }
            }

            public void mousePressed(MouseEvent e)
            {
            }

            public void mouseReleased(MouseEvent e)
            {
            }

            public void mouseEntered(MouseEvent e)
            {
            }

            public void mouseExited(MouseEvent e)
            {
            }
        });

        // In BorderLayout the buttons take the NORTH height and the table fills CENTER, so
        // resizing the 800 by 600 frame gives the extra space to the table.
        frame.getContentPane().add(panel, BorderLayout.NORTH);
        frame.getContentPane().add(table, BorderLayout.CENTER);

        frame.setSize(800, 600);
        frame.setVisible(true);
    }

    public static void main(String[] args)
    {
        new TestFTable();
    }
}
