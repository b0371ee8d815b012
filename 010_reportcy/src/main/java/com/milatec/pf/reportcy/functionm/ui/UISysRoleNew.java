/*
 * A modal dialog that builds its input form at run time from XML and writes the user's choices
 * back into the parameter objects it was given. showData turns the IParameter entries of a list
 * into a dom4j layout with getXMLb and the static create* helpers, lets UIControlFactory build the
 * panel, and attaches ButtonAction to the OK and Cancel buttons found by id. On OK, ButtonAction
 * copies each tree-assist control's selection into the IParameter of the same name before the
 * dialog closes. A second path, mouseClicked with createSysRole and inputValidated, reads role
 * fields from card_edit, checks them and keeps the result in xmlData. A constructor must run
 * first, because jbInit creates the factory that showData uses.
 */
package com.milatec.pf.reportcy.functionm.ui;

import com.milatec.pf.control.Control;
import com.milatec.pf.control.ControlException;
import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.PfTreeNode;
import com.milatec.pf.control.RefActionListener;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.dictionary.control.FCard;
import com.milatec.pf.dictionary.control.FTreeAssistInput;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.summary.iface.paras.IParameter;
import com.milatec.pf.util.Checker;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.UUIDRandom;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;
import com.fr.base.core.GUICoreUtils;
import com.fr.dialog.BaseDialog;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.KeyStroke;
import javax.swing.tree.DefaultMutableTreeNode;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.XMLWriter;

@SuppressWarnings("unchecked")
public class UISysRoleNew extends BaseDialog {
    /**
     * Self-reference so the inner ButtonAction can dispose this dialog without qualifying this.
     */
    private JDialog dialog=this;

    private static final long serialVersionUID = 8793485132657196864L;

    /**
     * Starts as the empty panel from jbInit and is replaced in showData by the factory-built
     * panel, which is then searched for controls by id.
     */
    private FPanel panel_sysroleedit = null;

    private FCard card_edit = null;

    private FButton btn_cancel;

    private FButton btn_ok;

    /**
     * Filled only when createSysRole passes validation; mouseClicked reads role_code and role_name
     * from it right afterwards.
     */
    private XMLData xmlData = null;

    /**
     * Created in jbInit, so showData works only on a constructed dialog.
     */
    private UIControlFactory factory;

    /**
     * The list given to showData; ButtonAction walks the same list on OK and sets values on its
     * IParameter entries.
     */
    private List parameters;

    /**
     * Called from both constructors: adds an empty placeholder panel, makes the dialog modal and
     * non-resizable at 300x250, and centers it on its owner.
     */
    public void jbInit() {
        panel_sysroleedit = new FPanel();
        factory = new UIControlFactory(null);
        this.getContentPane().add(panel_sysroleedit);
        this.setModal(true);
        this.setTitle("增加角色信息");
        this.setResizable(false);
        this.setSize(300, 250);
        com.fr.base.core.GUICoreUtils.setWindowCenter(this.getOwner(), this);
    }

    /**
     * 参数进行展现
     *
     * @param list parameters集合
     */
    public void showData(List list) {
        // Stored first so the ButtonAction created below reads back into the exact list that the
        // form was built from.
        setParameters(list);
        try {
            // If the factory throws, only the stack trace is printed and the field keeps the panel
            // it held before.
            panel_sysroleedit = (FPanel) factory.createControlByXmlStr(getXMLb(list));
        } catch (ControlException ex) {
            ex.printStackTrace();
        }
        // Clearing the content pane lets showData be called again without panels piling up.
        if (this.getContentPane().getComponentCount() > 0) {
            this.getContentPane().removeAll();
        }
         this.getContentPane().add(this.panel_sysroleedit);
        ButtonAction action = new ButtonAction();
        // The ids btn_ok and btn_cancel have to match the ones create2Buttons writes into the XML,
        // or the lookup finds no button.
        btn_ok = (FButton) panel_sysroleedit.getSubControl("btn_ok");
        btn_ok.addActionListener(action);
        // Enter pressed anywhere in the focused window is routed to a RefActionListener built with
        // this dialog, not to ButtonAction.
        btn_ok.registerKeyboardAction(
                new RefActionListener(this),
                KeyStroke.getKeyStroke(
                        KeyEvent.VK_ENTER,
                        0,
                        false),
                JComponent.WHEN_IN_FOCUSED_WINDOW); //  执行按钮回车事件
        btn_cancel = (FButton) panel_sysroleedit.getSubControl("btn_cancel");
        btn_cancel.addActionListener(action);
    }

    /**
     * 按钮事件处理
     */
    class ButtonAction implements ActionListener {

        /**
         * Only a source equal to btn_cancel counts as Cancel and sets return value 1; any other
         * source is handled as OK with return value 0. On OK, list entries that are not IParameter
         * are skipped, and a parameter whose control is missing or is not an FTreeAssistInput
         * keeps its old value. The dialog is disposed in both cases.
         */
        public void actionPerformed(ActionEvent e) {
            Object obj = e.getSource();
            if(UISysRoleNew.this.btn_cancel == obj){
                UISysRoleNew.this.setReturnValue(1);
            }else{
                UISysRoleNew.this.setReturnValue(0);
                int size = UISysRoleNew.this.parameters.size();
                //构建输入内容
                for(int i=0;i<size;++i){
                    Object objtemp = UISysRoleNew.this.parameters.get(i);
                    if(objtemp instanceof IParameter){
                        IParameter e_bean = (IParameter) objtemp;
                        String input = "";
                        input = "treeassist";
                        String name = e_bean.getName();
                        // The parameter name is the same string getXMLb used as the control id,
                        // which is what ties each control to its parameter.
                        Control control = panel_sysroleedit.getSubControl(name);
                        if(null != control){
                            if(control instanceof FTreeAssistInput){
                                FTreeAssistInput treeassistinput =(FTreeAssistInput) control;
                                e_bean.setValue(treeassistinput.getSelectedData());
                            }
                        }
                    }
                }
            }
            UISysRoleNew.this.dialog.dispose();
        }
    }

    private void getSubControls(FPanel panel) {

    }


    /**
     * Returns a fixed role-editing layout as a string: hidden role_id, code and name text fields,
     * three comboboxes, and the same OK/Cancel ids. The checkbox sits inside an XML comment, so no
     * control is made from it.
     */
    String getXML() {
        StringBuffer str = new StringBuffer();
        str.append("<?xml version=\"1.0\" encoding=\"gbk\"?>");
        str.append(
                "<panel id=\"panel_sysroleedit\" title=\"\" heightReadjustable=\"true\" leftInset='10' rightInset='10' topInset='10'>");
        str
                .append(
                        "<card id=\"card_sysroleedit\" heightReadjustable=\"true\"  columnWidth=\"235\">");
        str.append("<text id=\"role_id\" title=\"角色ID:\" visible='false' widthReadjustable=\"false\"/>");
        str.append(
                "<text id=\"role_code\" title=\"角色编号:\" maxLength='42' widthReadjustable=\"false\"/>");
        str.append(
                "<text id=\"role_name\" title=\"角色名称:\" maxLength='60' widthReadjustable=\"false\"/>");
        str.append(
                "<combobox id=\"org_type\" title=\"机构类型:\"  proportion='0.35' widthReadjustable=\"false\"/>");
        str.append(
                "<combobox id=\"sys_id\" title=\"所属业务子系统:\"  widthReadjustable=\"false\"/>");
        str.append(
                "<combobox id=\"set_year\" title=\"业务年度\" widthReadjustable=\"false\"/>");
        str.append(
                "<!-- checkbox id=\"enabled\" title=\"启用标识:\" value='true' widthReadjustable=\"false\"/-->");
        str.append("</card>");
        str.append("<line/>");
        str.append("<flpanel id='panel_btns' alignment=\"2\" rows=\"2\">");
        str.append("<button id='btn_ok' title='确定' />");
        str.append("<button id='btn_cancel' title='取消' />");
        str.append("</flpanel>");
        str.append("</panel>");
        return str.toString();
    }

    /**
     * 参数进行展现
     *
     * @param list parameters集合
     * @return xml字符串
     */
    public String getXMLb(List list) {

        // With no list, the result is only an XML declaration with no panel element, and nothing
        // is written to a file.
        if (list == null)
            return "<?xml version=\"1.0\" encoding=\"GB2312\"?>";

        Document document = createGBKDocument();

        Element eleRootPanel =
                createRootPanel(document, "rootPanel");

        // Every parameter control goes into this one card. The separator line and the buttons go
        // directly under the root panel.
        Element eleCard = createCard(eleRootPanel, "card", 435);

        int size = list.size();
        //构建输入内容
        for (int i = 0; i < size; ++i) {
            Object objtemp = list.get(i);
            if (objtemp instanceof IParameter) {
                IParameter e_bean = (IParameter) objtemp;
                String input = "";
                input = "treeassist";
                // The element name comes from the parameter's input type; the two earlier
                // assignments are overwritten.
                input = e_bean.getInputType();
                String name = e_bean.getName();
                String show = e_bean.getChName();
                String sql = e_bean.getSource();

                // Each parameter becomes one card child: element name from the input type, id from
                // getName, title from getChName. The source string is used only when the type is
                // treeassist.
                createCompByType(eleCard, input, name, show, sql);

            }
        }

        createLine(eleRootPanel);

        create2Buttons(eleRootPanel);
        try {
            // The document is also written to a file. An IOException is only printed, so the XML
            // string is still returned.
            write(document);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return document.asXML();
    }

    /**
     * Sets the XML declaration to GBK, so asXML output declares that encoding.
     */
    public static Document createGBKDocument() {
        Document document = DocumentHelper.createDocument();
        document.setXMLEncoding("GBK");
        return document;
    }

    /**
     * Returns null for a null document. Otherwise adds the root panel element with the id passed
     * through StringEx.sNullTrim, an empty title, and left and top insets of 10.
     */
    public static Element createRootPanel(Document document,
                                          String id) {
        if (document == null)
            return null;
        Element rootPanel = document.addElement("panel");
        rootPanel.addAttribute("id", StringEx.sNullTrim(id))
                .addAttribute("title", "")
                .addAttribute("heightReadjustable", "true")
                .addAttribute("leftInset", "10")
                .addAttribute("topInset", "10");
        return rootPanel;
    }

    /**
     * Adds a card with the id passed through sNullTrim, columnWidth 435, rows 2 and adjustable
     * height.
     */
    public static Element createCard(Element eleRootPanel,
                                     String id, int width) {
        return eleRootPanel.addElement("card")
                .addAttribute("id", StringEx.sNullTrim(id))
                .addAttribute("columnWidth", "435")
                .addAttribute("heightReadjustable", "true")
                .addAttribute("rows", "2");
    }

    /**
     * The type string, after StringEx.sNullTrim, becomes the element name, and every element gets
     * id and title. The comparisons ignore case, so "TreeAssist" and "treeassist" both get cols 1,
     * the given source and isCodeAsValue false. A radio gets cols 1, a starting value of 1 and a
     * fixed refModel. Any other type gets only id and title.
     */
    public static Element createCompByType(Element parent,
                                           String type,
                                           String id,
                                           String caption,
                                           String sql) {
        Element e = null;
        String subType = StringEx.sNullTrim(type);
        e = parent.addElement(subType)
                .addAttribute("id", id)
                .addAttribute("title", caption);
        if ("treeassist".equalsIgnoreCase(subType)) {
            e.addAttribute("cols", "1")
                    .addAttribute("source", sql)
                    .addAttribute("isCodeAsValue", "false");
        } else if ("radio".equalsIgnoreCase(subType)) {
            e.addAttribute("cols", "1")
                    .addAttribute("value", "1")
                    .addAttribute("refModel", "1#是+0#否");


        } else if ("".equalsIgnoreCase(subType)) {
            e.addAttribute("visible", "true");
        }
        return e;
    }

    /**
     * Adds a flpanel holding two buttons whose ids are the ones showData and ButtonAction depend
     * on.
     */
    public static void create2Buttons(Element eleRootPanel) {
        Element e3 =
                eleRootPanel.addElement("flpanel")
                .addAttribute("id", "panel_btns")
                .addAttribute("alignment", "2").addAttribute("rows", "2");
        e3.addElement("button")
                .addAttribute("id", "btn_ok").addAttribute("title", "确定");
        e3.addElement("button")
                .addAttribute("id", "btn_cancel").addAttribute("title", "取消");
    }

    /**
     * Appends an empty line element to the root panel.
     */
    public static void createLine(Element eleRootPanel) {
        Element e5 = eleRootPanel.addElement("line");
    }


    /**
     * 添加控件
     */
    public String createDocumentPanel() {

        // Builds a fixed layout with text, treeassist and radio controls and returns it as a
        // string; nothing depends on a parameter list here.
        Document document = DocumentHelper.createDocument();
        Element e1 = document.addElement("panel");
        e1.addAttribute("id", "panel_sysroleedit")
                .addAttribute("title", "")
                .addAttribute("heightReadjustable", "true")
                .addAttribute("leftInset", "10")
                .addAttribute("topInset", "10");

        Element e2 = e1.addElement("card")
                .addAttribute("id", "card_sysroleedit")
                .addAttribute("columnWidth", "235")
                .addAttribute("heightReadjustable", "true");
        Element e2_0 = e2.addElement("text")
                .addAttribute("id", "role_id1")
                .addAttribute("title", "角色ID:").addAttribute("visible",
                                                            "false:")
                .addAttribute("proportion", "0.35");

        Element e2_1 = e2.addElement("text")
                .addAttribute("id", "role_id")
                .addAttribute("title", "角色aaaID:").addAttribute("visible",
                                                           "true");
        Element e2_2 = e2.addElement("treeassist")
                .addAttribute("id", "owner_code")
                .addAttribute("title", "账户所属edit:")
                .addAttribute("cols", "1").addAttribute("source", "EN")
                .addAttribute("isCodeAsValue", "false").addAttribute("editable",
                "true");

        Element e2_3 = e2.addElement("treeassist")
                .addAttribute("id", "parent_id")
                .addAttribute("title", "指定父级:")
                .addAttribute("cols", "1").addAttribute("isCheck", "false");
        Element e2_4 = e2.addElement("radio")
                .addAttribute("id", "enabled").addAttribute("title", "是否启用:")
                .addAttribute("cols", "1").addAttribute("value", "1")
                .addAttribute("refModel", "1#是+0#否");
        Element e2_5 = e2.addElement("treeassist")
                .addAttribute("id", "owner_code1")
                .addAttribute("title", "账户所属:")
                .addAttribute("cols", "1").addAttribute("source", "PB")
                .addAttribute("isCodeAsValue", "true").addAttribute("isCheck",
                "false");


        Element e3 = e1.addElement("line");

        Element e4 =
                e1.addElement("flpanel")
                .addAttribute("id", "panel_btns")
                .addAttribute("alignment", "2").addAttribute("rows", "2");
        e4.addElement("button")
                .addAttribute("id", "btn_ok").addAttribute("title", "确定");
        e4.addElement("button")
                .addAttribute("id", "btn_cancel").addAttribute("title", "取消");

        // The encoding is set before asXML, so the returned string declares GBK. The string is
        // taken before write, so a failed file write does not change the result.
        document.setXMLEncoding("GBK");
        String str = document.asXML();
        try {
            write(document);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return str;
    }

    /**
     * 输出至文件
     *
     * @param document
     * @throws java.io.IOException
     */
    public static void write(Document document) throws IOException {
        // The pretty-printed file is written with GB2312 through OutputFormat, while the document
        // itself declares GBK. The millisecond timestamp in the name gives a new file on each call
        // unless two calls fall in the same millisecond.
        OutputFormat format = OutputFormat.createPrettyPrint();
        format.setEncoding("GB2312");
        File file = new File("c:\\fromat." + System.currentTimeMillis() +
                             ".fromat.xml");
        if (!file.exists())
            file.createNewFile();
        // The writer is closed in finally, so the stream is released even when write throws.
        XMLWriter writer = new XMLWriter(new java.io.FileOutputStream(file), format);
        try {
            writer.write(document);
        } finally {
            writer.close();
        }
    }

    private void initData() {
    }

    /**
     * Reacts only to the left button. The source's id is read through reflection, so any source
     * with a public no-argument getId works. If the lookup or call fails, the error is logged and
     * the click is ignored.
     */
    public void mouseClicked(MouseEvent e) {
        String controlID = "";
        if (e.getButton() == MouseEvent.BUTTON1) {
            java.lang.Class clazz = e.getSource().getClass();
            Method m;
            try {
                m = clazz.getMethod("getId", null);
                controlID = (String) m.invoke(e.getSource(), null);
            } catch (Exception e1) {
                LogClient.error(e1.getMessage());
                return;
            }
        } else {
            return;
        }
        //添加
        if (controlID.equalsIgnoreCase("btn_ok")) {
            // If validation fails, the method returns here and the dialog stays open so the user
            // can correct the input.
            if (!createSysRole()) {
                return;
            }
            //组建treeNode节点
            String role_code = (String) xmlData.get("role_code");
            String role_name = (String) xmlData.get("role_name");

            PfTreeNode mutableTreeNode = new PfTreeNode();
            // The node shows code and name joined by a space: role_code "001" and role_name
            // "Sales" display as "001 Sales". The node keeps the code as its value and the full
            // XMLData as its attached object.
            mutableTreeNode.setShowContent(role_code + " " + role_name);
            mutableTreeNode.setValue(role_code);
            mutableTreeNode.setCustomerObject(xmlData);

            DefaultMutableTreeNode treeNode = new DefaultMutableTreeNode(mutableTreeNode);

            dispose();

        } else if (controlID.equalsIgnoreCase("btn_cancel")) {
            dispose();
        }

    }

    /**
     * 描述：用户可以通过页面的控件录入数据，如果录入的数据有错误，弹出提示框
     */

    public boolean createSysRole() {

        // Reads the card's data and validates it. Only after that does it set a newly generated
        // role_id, right_type "2" and the login year as set_year, whatever the user entered for
        // those keys. On failure xmlData keeps its previous value.
        XMLData localData = card_edit.getData();
        if (!inputValidated(localData)) {
            return false;
        }
        localData.remove("role_id");
        localData.put("role_id", UUIDRandom.generate());
        localData.remove("right_type");
        localData.put("right_type", "2");

        localData.remove("set_year");
        localData.put("set_year", Global.loginYear);
        this.xmlData = localData;
        return true;
    }

    /**
     * @param localData 录入的数据
     * @return 校验是否通过
     */
    private boolean inputValidated(XMLData localData) {
        //校验
        String role_code = (String) localData.get("role_code");
        // Checks run in a fixed order and stop at the first failure, which shows a message box and
        // moves focus to the field at fault.
        MessageBox msgBox = null;
        FTextField textField = null;
        if (role_code == null || role_code.equals("")) {
            msgBox = new MessageBox("角色编号不能为空！", 2,
                                    1);
            msgBox.setVisible(true);
            textField = (FTextField) panel_sysroleedit.getSubControl(
                    "role_code");
            textField.setFocus();
            return false;
        } else {
            // The code must first pass Checker.isLogicalBusinessCode before the length rule below
            // is checked.
            if (!Checker.isLogicalBusinessCode(role_code)) {
                msgBox = new MessageBox("角色编号只允许字母、数字、中横杠-以及下横杠_!",
                                        2,
                                        1);
                msgBox.setVisible(true);
                textField = (FTextField) panel_sysroleedit.getSubControl(
                        "role_code");
                textField.setFocus();
                return false;
            }
            // Codes are made of three-character segments, so the length must be a multiple of
            // three: "001002" (6) passes, while "0012" (4) is rejected.
            if (role_code.length() % 3 != 0) {
                msgBox = new MessageBox("角色编号不规范,请按照三位一节输入角色编号!",
                                        2,
                                        1);
                msgBox.setVisible(true);
                textField = (FTextField) panel_sysroleedit.getSubControl(
                        "role_code");
                textField.setFocus();
                return false;
            }
        }
        String role_name = (String) localData.get("role_name");
        // The role name is checked only for null or empty; there is no format or length check.
        if (role_name == null || role_name.equals("")) {
            msgBox = new MessageBox("角色名称不能为空！", 2,
                                    1);
            msgBox.setVisible(true);
            textField = (FTextField) panel_sysroleedit.getSubControl(
                    "role_name");
            textField.setFocus();
            return false;
        }
        return true;
    }

    public List getParameters() {
        return parameters;
    }

    public void setParameters(List parameters) {
        this.parameters = parameters;
    }

    /**
     * Both constructors call jbInit and only log an exception from it, so a dialog is returned
     * even if setup fails.
     */
    public UISysRoleNew(java.awt.Dialog parent) {
        super(parent);
        try {
            jbInit();
        } catch (Exception exception) {
            LogClient.error(exception.getMessage());
        }
    }

    /**
     * Same setup as the Dialog constructor, for a Frame owner.
     */
    public UISysRoleNew(java.awt.Frame parent) {
        super(parent);
        try {
            jbInit();
        } catch (Exception exception) {
            LogClient.error(exception.getMessage());
        }
    }

}
