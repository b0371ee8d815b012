/*
 * Swing test panel for entering, changing, voiding and querying vouchers, with its layout built
 * from an XML control definition. jbInit creates the controls, fills them with default test values
 * and gives every button a RefMouseAdapter bound to this panel. mouseClicked then dispatches on
 * the clicked button's id and passes the text-area XML or field values to UIGLbusVouTypeOperation.
 * The guids table is kept for the life of the panel, so GUID placeholders resolve to the same
 * generated ids across clicks.
 */
package com.milatec.test.glbusvou.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FRadioGroup;
import com.milatec.pf.control.FTextArea;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.UITools;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.gl.dto.FCtrlRecordDTO;
import com.milatec.pf.rule.FVoucherDTO;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.ParseXML;
import com.milatec.pf.util.UUIDRandom;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.XMLObjectVisitor;
import com.milatec.pf.util.interfaces.LogClient;

import java.awt.BorderLayout;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JPanel;

public class UIGLbusVouMainPanel extends JPanel {

    private static final long serialVersionUID = 10000000000L;
    
    /**
     * The operation object builds its Spring bean factories in its constructor, so creating this
     * panel loads them.
     */
    private UIGLbusVouTypeOperation smop = new UIGLbusVouTypeOperation();

    private FPanel GLbusVouTypePanel = null;

    private FTextArea vouinxmlnew = null;
    
    private FTextArea getctrl = null;
    
    private FTable ctrls = null;
    
    private FTable details = null;
    
    private FTextField billTypeCode = null;
    
    private FTextField sumID = null;
    
    private FTextField set_month = null;
    
    private FRadioGroup radio = null;
    
    /**
     * Maps GUID placeholders to generated ids; the same instance is passed to every preXMLData
     * call, so a placeholder that is saved and later modified resolves to the same id.
     */
    private XMLData guids = new XMLData();

    /**
     * jbInit catches its own exceptions, so a layout or lookup failure leaves a partly built panel
     * instead of failing construction.
     */
    public UIGLbusVouMainPanel() {
        try {
            jbInit();
        } catch (Exception e) {
            LogClient.error(e.getMessage());
        }
    }

    public void jbInit() throws Exception {
        this.setLayout(new BorderLayout());
        try {
            // Every control below is found by id in this layout, so the ids used here must match
            // the XML definition.
            UIControlFactory factory = new UIControlFactory("com/milatec/test/glbusvou/ui/UIGLbusVouTypeMain.xml", true);
            GLbusVouTypePanel = (FPanel) factory.createControl();
            this.add(GLbusVouTypePanel);

            vouinxmlnew = (FTextArea) UITools.getFirstControlById(this, "vouinxmlnew");
            
            // 默认的测试凭证
            StringBuffer buf = new StringBuffer();
            // The default voucher gets a fresh vou_id each time the panel is built and already
            // carries a ccid, so preXMLData skips the element-code lookups for it.
            buf.append("<voucher billtype_code='262'  is_busincrease='1'   bill_date='");
            buf.append("2006-10-24");
            buf.append("' is_end='0' is_valid='1'   set_year='");
            buf.append("2006");
            buf.append("'  vou_id='");
            buf.append(UUIDRandom.generateClient());
            buf.append("' ccid='{7C4F0BD1-C421-4FED-BE64-25AF73A91044}' ");
            buf.append("set_month='10' vou_money='100' summary='test' rcid='{37B3B014-5871-4298-B86E-B90E4D53CF70}'/>");

            vouinxmlnew.setValue(buf.toString());
            
            getctrl= (FTextArea) UITools.getFirstControlById(this, "getctrl");
            // This text is passed unchanged as the sql argument of the control-record query.
            getctrl.setValue(" and avi_money-use_money-minus_money>0");
            billTypeCode = (FTextField) UITools.getFirstControlById(this, "billtype_code");
            billTypeCode.setValue("262");
            ctrls = (FTable) UITools.getFirstControlById(this, "ctrls");
            sumID = (FTextField)UITools.getFirstControlById(this, "sumID");
            sumID.setValue("{FEBC266B-2D91-450C-9D6E-8ACD65BBEDA9}");
            set_month = (FTextField)UITools.getFirstControlById(this, "setMonth");
            set_month.setValue("0");
            radio = (FRadioGroup)UITools.getFirstControlById(this, "sourceorctrl");
            radio.setValue((Object)"1");//1是由额度查凭证 , 0是由凭证查额度
            details = (FTable)UITools.getFirstControlById(this, "details");
            // 获得面板中所有登录配置中注册的按钮
            List list = UITools.getControlByType(this, "button");
            // The null check on list keeps a layout with no buttons from throwing.
            for (int i = 0; list != null && i < list.size(); i++) {
                ((FButton) list.get(i)).addMouseListener(new RefMouseAdapter(this));
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogClient.error(e.getMessage());
        }
    }

    /**
     * Only a left click reads the source's getId; any other button leaves id empty, so no branch
     * below matches and nothing happens.
     */
    public void mouseClicked(MouseEvent e) {
        String id = "";
        XMLData vouinxmlnewobj = new XMLData();
        XMLData vouinxmlnewold = new XMLData();
        XMLData vouinxmlnewret = new XMLData();
        FVoucherDTO dto = new FVoucherDTO();
        FVoucherDTO retdto = new FVoucherDTO();
        List getctrlret = null;
        if (e.getButton() == MouseEvent.BUTTON1) {
            try {
                Method m = e.getSource().getClass().getMethod("getId", null);
                id = (String) m.invoke(e.getSource(), null);
            } catch (Exception e1) {
                LogClient.error(e1.getMessage());
                return;
            }
        }

        if (id.equalsIgnoreCase("btn_new")) {
            MessageBox msg = null;
            try {
                // preXMLData changes vouinxmlnewobj in place and its return value is ignored; the
                // saved voucher is then written back to the text area, so a later delete or modify
                // works on the stored ids.
                vouinxmlnewobj.loadXML((String) vouinxmlnew.getValue());
                smop.preXMLData(vouinxmlnewobj,guids);
                dto.copy(vouinxmlnewobj);
                retdto = smop.add(dto);
                vouinxmlnewret = retdto.toXMLData();

                msg = new MessageBox("入账成功！", 2, 1);
                msg.setVisible(true);
                vouinxmlnew.setValue(vouinxmlnewret.asXML(""));

            } catch (Exception e1) {
                msg = new MessageBox("入账出错：" + e1.getMessage(), 1, 1);
                msg.setVisible(true);
            }

        } else if (id.equalsIgnoreCase("btn_delete")) {
            MessageBox msg = null;
            try {
                // The text area is parsed and sent as it is, without preXMLData, so placeholders
                // and element codes are not resolved on this path.
                vouinxmlnewobj.loadXML((String) vouinxmlnew.getValue());
                smop.delete(vouinxmlnewobj);
                msg = new MessageBox("作废成功！", 2, 1);
                msg.setVisible(true);

            } catch (Exception e1) {
                msg = new MessageBox("作废出错：" + e1.getMessage(), 1, 1);
                msg.setVisible(true);
            }

        } 
	    else if (id.equalsIgnoreCase("btn_modify")) {
	        MessageBox msg = null;
	        try {
	        	vouinxmlnewobj.loadXML((String) vouinxmlnew.getValue());
	        	// The same guids table is used as in btn_new, so a placeholder already saved maps
	        	// back to the id generated then.
	        	smop.preXMLData(vouinxmlnewobj,guids);
	        	smop.preXMLData(vouinxmlnewold,guids);
	            vouinxmlnewret = smop.update(vouinxmlnewobj,vouinxmlnewobj);
	            msg = new MessageBox("修改成功！", 2, 1);
	            msg.setVisible(true);
	            // The text area is replaced with the voucher returned by the update.
	            vouinxmlnew.setValue(vouinxmlnewret.asXML(""));
	        } catch (Exception e1){
	            msg = new MessageBox("修改出错：" + e1.getMessage(), 1, 1);
	            msg.setVisible(true);
	        }
	    }
        else if (id.equalsIgnoreCase("btn_query_ctrl")){
        	MessageBox box = null;
        	try{
        		String billType = (String) billTypeCode.getValue();
        		// An empty or missing bill type code stops the query before any service call.
        		if(billType == null || "".equals(billType)){
        			box = new MessageBox("请输入交易凭证编码!", 1, 1);
        			box.setVisible(true);
        			return;
        		}
        		String sql= (String) getctrl.getValue();
        		getctrlret = smop.getctrlrecords(billType, sql);
        		FCtrlRecordDTO ctrl = new FCtrlRecordDTO();
        		List listdata = new ArrayList();
        		// Each FCtrlRecordDTO becomes one XMLData row, and setData replaces the table's
        		// contents; a null result leaves the table empty.
        		for(int i = 0 ; getctrlret != null && i < getctrlret.size(); i++){
        			ctrl = (FCtrlRecordDTO)getctrlret.get(i);
        			listdata.add(ctrl.toXMLData());
        		}
        		ctrls.setData(listdata);
                
        	}catch(Exception e1){
        		box = new MessageBox(e1.getMessage(), 1, 1);
        		box.setVisible(true);
        	}
        	
        }
        else if (id.equalsIgnoreCase("btn_batch")){
            try{
            	XMLData testdata = null;
            	// A save dialog is used to pick the input file. The whole file is parsed into one
            	// XMLData, copied into a single FVoucherDTO and saved without going through
            	// preXMLData.
            	JFileChooser jFileChooser = new JFileChooser(); 
                int returnVal = jFileChooser.showSaveDialog(Global.mainFrame); 
                if (returnVal == JFileChooser.APPROVE_OPTION) { 
                    String fileName = 
                    jFileChooser.getSelectedFile().getPath(); 
                    XMLObjectVisitor visitor = new XMLObjectVisitor();
                	ParseXML.convertXmlByFile(fileName, visitor);
                	testdata =  visitor.getXmlObj();
                	FVoucherDTO dto1 = new FVoucherDTO();
                	dto1.copy(testdata);
                	smop.add(dto1);
                    MessageBox msg = new MessageBox("批量入账成功！", 2, 1);
                    msg.setVisible(true); 
                } 
            	
            	
            }catch(Exception e1){
            	e1.printStackTrace();
                MessageBox msg = new MessageBox("批量入账出错：" + e1.getMessage(), 1, 1);
                msg.setVisible(true);
            }
        }
        else if(id.equalsIgnoreCase("btn_query_detail")){
        	MessageBox box = null;
        	// Rows from an earlier query are cleared before new ones are added.
        	details.deleteAllRows();
        	java.util.List list ;
        	String sum_id = (String)sumID.getValue();
        	if(sum_id == null || "".equals(sum_id)){
        		box = new MessageBox("请输入额度ID!", 1, 1);
        		box.setVisible(true);
        	}
        	String month = (String)set_month.getValue();
        	// An empty month falls back to "0", which still parses as an integer in getDetails.
        	if(month == null || "".equals(month)){
        		month= "0";
        	}
        	String choice = (String)radio.getValue();// 1 是由额度查凭证 0是由凭证查额度
        	// Radio value "1" asks for vouchers by control record (true); any other value asks the
        	// reverse.
        	boolean sourceOrCtrl = choice.equals("1");
        	list = smop.getDetails(sum_id,month,sourceOrCtrl);
        	for(int i = 0 ; i < list.size(); i ++){
        		details.addRow(((FVoucherDTO)list.get(i)).toXMLData());
        	}
        }
    }
}
