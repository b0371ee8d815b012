/*
 * Modal dialog that asks for a start and end page of a paged result to export to Excel, checking
 * them against the total page count and a cap on exported cells. A caller builds it with the page
 * count and, optionally, rows per page and column count, then shows it. After it closes, the
 * caller reads isOk() and then getFromPageNum() and getEndPageNum(). The OK handler sets isOk and
 * disposes only when every check passes, while Cancel and closing the window leave isOk false. Key
 * listeners on both page fields remove a multi-byte character from the end of the text as it is
 * typed.
 */
package com.milatec.pf.control.excelexport;

import com.milatec.pf.control.FIntegerField;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.util.Global;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ExportExcelDialog extends JDialog {
    public static final long serialVersionUID = -1L;
    JPanel jpanAll = new JPanel();
    JPanel jpanCenter = new JPanel();
    JPanel jpanButton = new JPanel();
    BorderLayout borderLayout1 = new BorderLayout();

    GridBagLayout gridBagLayout1 = new GridBagLayout();
    JLabel lblFromPage = new JLabel();
    JLabel lblEndPage = new JLabel();
    JLabel lblColInfor = new JLabel();
    JCheckBox chkColInfor = new JCheckBox();
    JButton btnCancel = new JButton("取消");
    JButton btnOk = new JButton("确定");
    FIntegerField txtFromPage = new FIntegerField();
    FIntegerField txtEndPage = new FIntegerField();
    /**
     * Rows per page and columns per row. The constructors without these arguments leave both at 0,
     * which makes the size product 0, so the cap check never fires.
     */
    private int pageRow = 0;
    private int pageColNum = 0;
    /**
     * The cap applies to pages × rows × columns, not to rows alone, and it is also the numerator
     * exportCount divides when it builds the message figure.
     */
    private int allRecordCount = 130000;
    int pageCount;
    String strFromPageNum = "";
    String strEndPageNum = "";
    int fromPageNum;
    int endPageNum;

    /**
     * Result flag read by the caller after the modal dialog closes. Only btnOKActionPerformed sets
     * it to true.
     */
    boolean isOk = false;
    boolean isSelectFlag = false;
    boolean typeCheck = true;

    /**
     * Builds a modal dialog owned by Global.mainFrame that runs no jbInit, so no fields or buttons
     * are laid out and pageCount stays 0.
     */
    public ExportExcelDialog(){
        super(Global.mainFrame, "", true);
    }


    /**
     * The range defaults to the whole result, page 1 to PageCount, and jbInit shows it in the two
     * fields. pack runs after jbInit so the dialog sizes to the placed components. Setup
     * exceptions are printed rather than thrown.
     */
    public ExportExcelDialog(JDialog parent, String title, boolean modal,int PageCount,int pageRow,int colNum) throws HeadlessException {
        super(parent, title, modal);
        pageCount = PageCount;
        fromPageNum = 1;
        endPageNum = PageCount;
        strFromPageNum = "1";
        strEndPageNum = String.valueOf(PageCount);
        this.pageRow = pageRow;
        this.pageColNum = colNum;
        this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        try {
            jbInit();
            pack();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * Same as the six-argument JDialog form, but pageRow and pageColNum stay 0, so no cell cap
     * applies.
     */
    public ExportExcelDialog(JDialog parent, String title, boolean modal,int PageCount) throws HeadlessException {
        super(parent, title, modal);
        pageCount = PageCount;
        fromPageNum = 1;
        endPageNum = PageCount;
        strFromPageNum = "1";
        strEndPageNum = String.valueOf(PageCount);
        this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        try {
            jbInit();
            pack();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Frame-owned counterpart of the six-argument JDialog constructor, with identical field setup.
     */
    public ExportExcelDialog(Frame parent, String title, boolean modal,int PageCount,int pageRow,int colNum) throws HeadlessException {
        super(parent, title, modal);
        pageCount = PageCount;
        fromPageNum = 1;
        endPageNum = PageCount;
        strFromPageNum = "1";
        strEndPageNum = String.valueOf(PageCount);
        this.pageRow = pageRow;
        this.pageColNum = colNum;
        this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        try {
            jbInit();
            pack();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * Frame-owned counterpart of the four-argument constructor, so it also has no cell cap.
     */
    public ExportExcelDialog(Frame parent, String title, boolean modal,int PageCount) throws HeadlessException {
        super(parent, title, modal);
        pageCount = PageCount;
        fromPageNum = 1;
        endPageNum = PageCount;
        strFromPageNum = "1";
        strEndPageNum = String.valueOf(PageCount);
        this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        try {
            jbInit();
            pack();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
    	// With a null layout, each component is placed only by the setBounds calls below, in
    	// pixels.
    	getContentPane().setLayout(null);
    	this.setTitle("EXCEL导出条件设置");

        lblFromPage.setText("导出开始页数：");
        lblEndPage.setText("导出结束页数：");
        lblFromPage.setBounds(5, 5, 100, 25);
        txtFromPage.setBounds(160, 5, 60, 20);
        lblEndPage.setBounds(5, 35, 100, 25);
        txtEndPage.setBounds(160, 35, 60, 20);

        btnOk.setBounds(95, 100, 60, 25);
        btnCancel.setBounds(160, 100, 60, 25);

        txtFromPage.setValue(strFromPageNum);
        txtEndPage.setValue(strEndPageNum);

        // drop the last typed character when it is not a single-byte one
        txtFromPage.addKeyListener(new KeyListener(){
            public void keyTyped(KeyEvent e) {
            }

            public void keyPressed(KeyEvent e) {
            }

            public void keyReleased(KeyEvent e) {
                // Character count is compared with byte count in the platform default charset. In
                // a charset where ASCII takes one byte, "12一" is 3 characters but more bytes, so
                // the last character is cut and the field becomes "12". Only one character is
                // removed per key release, and the offending character is assumed to be the last
                // one.
                String fromNum = txtFromPage.getValue().toString();
                String strOldNum = "";
                int num = fromNum.length();
                int byteLength = fromNum.getBytes().length;
                if (byteLength != num){
                    strOldNum = fromNum.substring(0,num-1);
                    txtFromPage.setValue(strOldNum);
                }
                fromNum = txtFromPage.getValue().toString();
                num = fromNum.length();
            }
        });

        txtEndPage.addKeyListener(new KeyListener(){
            public void keyTyped(KeyEvent e) {
            }

            public void keyPressed(KeyEvent e) {
            }

            public void keyReleased(KeyEvent e) {
                // Same trailing multi-byte character removal as the start field.
                String endNum = txtEndPage.getValue().toString();
                String strOldNum = "";
                int num = endNum.length();
                int byteLength = endNum.getBytes().length;
                if (byteLength != num){
                    strOldNum = endNum.substring(0,num-1);
                    txtEndPage.setValue(strOldNum);
                }
                endNum = txtEndPage.getValue().toString();
                num = endNum.length();
            }
        });




        chkColInfor.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                chkActionPerformed(e);
            }
        });
        btnOk.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnOKActionPerformed(e);
            }
        });
        btnCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnCancelActionPerformed(e);
            }
        });
        // Shows a hand cursor while the pointer is over the button and restores the default cursor
        // when it leaves.
        btnOk.addMouseListener(new MouseAdapter(){
            public void mouseEntered(MouseEvent e) {
                btnOk.setCursor(new Cursor(Cursor.HAND_CURSOR));
            }
            public void mouseExited(MouseEvent e){
                btnOk.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            }
        });
        btnCancel.addMouseListener(new MouseAdapter(){
            public void mouseEntered(MouseEvent e) {
                btnCancel.setCursor(new Cursor(Cursor.HAND_CURSOR));
            }
            public void mouseExited(MouseEvent e){
            	btnCancel.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            }
        });




        getContentPane().add(lblFromPage);
        getContentPane().add(txtFromPage);
        getContentPane().add(lblEndPage);
        getContentPane().add(txtEndPage);
        getContentPane().add(btnOk);
        getContentPane().add(btnCancel);
    }

    /**
     * Checks run in this order: start empty, end empty, start below 1, end above pageCount, start
     * after end, then the size cap. The first failure shows a message and leaves the dialog open
     * with isOk false. Integer.parseInt throws NumberFormatException on non-numeric text, and that
     * exception propagates out of this handler.
     */
    protected void btnOKActionPerformed(ActionEvent e){
        String strFromPageNum = "";
        String strPageCount = "";
        String strEndPageNum = "";
        if (null != txtFromPage.getValue()){
            strFromPageNum = txtFromPage.getValue().toString();
        }
        if (null != txtEndPage.getValue()){
            strEndPageNum = txtEndPage.getValue().toString();
        }
        strPageCount = String.valueOf(pageCount);
        if (strFromPageNum == null || "".equals(strFromPageNum)){
            MessageBox.msgBox(this, "开始页数不可以为空！",1);
        }
        else {
            if (strEndPageNum == null || "".equals(strEndPageNum)){
                MessageBox.msgBox(this, "结束页数不可以为空！",1);
            }
            else {
            	if (Integer.parseInt(strFromPageNum) < 1){
                    MessageBox.msgBox(this, "开始页数不可以小于1！",1);
            	}else {
                    if (Integer.parseInt(strEndPageNum) > pageCount){
                        MessageBox.msgBox(this, "结束页数不可以大于总页数" + strPageCount + "页 ！",1);
                    }
                    else {
                        // These fields are written before the start-after-end and size checks, so
                        // a rejected click can leave them holding rejected values. Callers should
                        // therefore read them only when isOk() is true.
                        fromPageNum = Integer.parseInt(strFromPageNum);
                        endPageNum = Integer.parseInt(strEndPageNum);
                        if (strFromPageNum != null && !"".equalsIgnoreCase(strFromPageNum) && strEndPageNum != null && !"".equalsIgnoreCase(strEndPageNum)){
                            if (fromPageNum > endPageNum){
                                MessageBox.msgBox(this, "开始页数不可以大于结束页数！",1);
                                return;
                            }
                        }
                        // Example: pages 1 to 11 with 50 rows and 30 columns give (11 - 1 + 1) × 50 ×
                        // 30 = 16500, under the 130000 limit.
                        if ((endPageNum - fromPageNum + 1)*pageRow*pageColNum > allRecordCount){
                            // pageColNum is nonzero here, because the product just exceeded the
                            // cap, so exportCount cannot divide by zero.
                            int tmpNum = exportCount(pageColNum);
                            MessageBox.msgBox(this,"导出的记录不能超过" + tmpNum + "条！",1);
                        }
                        else {
                            // Disposing ends the modal wait in the caller, which then sees isOk
                            // true.
                            isOk = true;
                            dispose();
                        }
                    }
                }
            }
        }
    }
    /**
     * Cancel leaves fromPageNum and endPageNum untouched, so they keep the defaults or the values
     * from an earlier rejected click.
     */
    protected void btnCancelActionPerformed(ActionEvent e){
        isOk = false;
        dispose();
    }
    protected void chkActionPerformed(ActionEvent e){
        // The flag mirrors the check box state on each toggle and is returned by isSelected().
        if(chkColInfor.isSelected()){
            isSelectFlag = true;
        }
        else {
            isSelectFlag = false;
        }
    }
    public int getFromPageNum(){
        return fromPageNum;
    }
    public int getEndPageNum(){
        return endPageNum;
    }

    public boolean isOk(){
        return isOk;
    }
    public boolean isSelected(){
        return isSelectFlag;
    }

	public int getPageColNum() {
		return pageColNum;
	}

	/**
	 * Changes the column count that later OK clicks use in the cap check and in exportCount.
	 */
	public void setPageColNum(int pageColNum) {
		this.pageColNum = pageColNum;
	}
    // rounds the per-column record limit down to its leading digit
    private int exportCount(int colCount){

        // Example with 30 columns: 130000/30 = 4333, then the loop passes through 433 with
        // multiple 10, 43 with multiple 100 and 4 with multiple 1000, and stops at 4, returning 4
        // × 1000 = 4000.
        int divisor = 10;
        int num = allRecordCount/colCount;
        int tmp = 0;
        int multiple = 1;
        while (num > 10){
            tmp = num/divisor;
            num = tmp;
            multiple = multiple * divisor;
        }
        // If the first quotient is 10 or less, the loop never runs and tmp stays 0, so 0 is
        // returned. With 130000 as the cap, this happens from 13000 columns upward.
        return tmp*multiple;
    }
}
