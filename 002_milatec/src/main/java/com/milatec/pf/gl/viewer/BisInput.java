/*
 * Dialog for adding one budget item (element "BIS") from inside a BisTreeAssistDialog. init loads
 * the form and removes the mb_id, en_id and bi_id fields whose user parameters are not "1". It
 * prefills the kept fields from the owner's parameter map and builds the filter conditionSql. On
 * OK, click checks the code and name for duplicates through the dictionary service, and validate
 * applies the format and code-rule checks. The record is then inserted, added to the owner's
 * reference model, and the owner's tree is reloaded with conditionSql.
 */
package com.milatec.pf.gl.viewer;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FScrollPane;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.UITools;
import com.milatec.pf.dictionary.control.FTreeAssistInput;
import com.milatec.pf.dictionary.interfaces.IControlDictionary;
import com.milatec.pf.dictionary.systemmanager.element.operation.EleOperation;
import com.milatec.pf.util.BeanFactoryUtil;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.UUIDRandom;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;
import com.milatec.pf.util.paramanage.IParaManage;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import javax.swing.JDialog;

import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.springframework.beans.factory.BeanFactory;

public class BisInput extends JDialog
{
    private static final long serialVersionUID = -2853052423461127741L;
    private BisTreeAssistDialog bisTreeAssistDialog;
    /**
     * Input form built from the layout with id 001004119; init builds it twice, the second time
     * from the filtered XML.
     */
    private FInputPanel card;
    private IControlDictionary iCDictionary = null;
    /**
     * Element helper used both to read the BIS element settings (for the code rule) and to insert
     * the new record.
     */
    private EleOperation op = new EleOperation();
    // 该类中获取出的要素基本信息
    private XMLData eleSet = null;
    /**
     * Filter given to the owner's model after a successful insert. It is built once in init from
     * the owner's parameter map, so it reflects the scope the dialog opened with, not the ids
     * typed into the form.
     */
    private String conditionSql = "";

    /**
     * Non-modal dialog owned by the tree dialog; init leaves it hidden, so the caller must call
     * setVisible(true).
     */
    public BisInput(BisTreeAssistDialog bisTreeAssistDialog)
    {
        super(bisTreeAssistDialog, "新增预算项目", false);
        this.bisTreeAssistDialog = bisTreeAssistDialog;
        init();
    }

    /**
     * Builds the form and all derived state; any exception shows a message box and returns early,
     * before the dialog is sized and positioned.
     */
    private void init()
    {

        this.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        try
        {

            UIControlFactory factory = new UIControlFactory("com/milatec/pf/gl/viewer/BisTreeInput.xml");
            this.getContentPane().add((FPanel) factory.createControlById("panel"));
            BeanFactory controlDictFactory = BeanFactoryUtil.getBeanFactory("com/milatec/pf/dictionary/interfaces/control_dictionary.xml");
            // Kept for the duplicate checks in click and set to null when the dialog is closed
            // through OK or Cancel.
            iCDictionary = (IControlDictionary) controlDictFactory.getBean("sys.controlDictionaryService");
            List list = UITools.getControlByType(this, "button");
            // Every button is routed to click through RefAdapter; only btn_ok and btn_cancel get
            // mnemonics (O and C).
            for (int i = 0; list != null && i < list.size(); i++)
            {
                ((FButton) list.get(i)).addActionListener(new RefAdapter(this));
                if ("btn_ok".equalsIgnoreCase(((FButton) list.get(i)).getId()))
                    ((FButton) list.get(i)).setMnemonic(KeyEvent.VK_O);
                if ("btn_cancel".equalsIgnoreCase(((FButton) list.get(i)).getId()))
                    ((FButton) list.get(i)).setMnemonic(KeyEvent.VK_C);
            }
            // 获取加载页面
            List list_panel = UITools.getControlById(this, "panel_card");
            // The layout must contain a control with id panel_card; get(0) throws if the list is
            // empty.
            FScrollPane panel = (FScrollPane) list_panel.get(0);
            card = new FInputPanel();
            // create must run before getXml below, which returns the layout XML that is then
            // filtered.
            card.create("001004119");
            panel.addControl(card);
            String bis_autoCode = this.getUserPara("bis_autoCode");
            // Each flag starts true and is cleared unless its user parameter is exactly "1",
            // ignoring case.
            boolean biShow = true;
            boolean mbShow = true;
            boolean enShow = true;

            // 处理辅助核算项目 begin
            if (!("1".equalsIgnoreCase(this.getUserPara("bis_mb"))))
            {
                mbShow = false;
            }
            if (!("1".equalsIgnoreCase(this.getUserPara("bis_en"))))
            {
                enShow = false;
            }
            if (!("1".equalsIgnoreCase(this.getUserPara("bis_bi"))))
            {
                biShow = false;
            }

            String uiXML = card.getXml();
            Document doc = DocumentHelper.parseText(uiXML);
            Element root = doc.getRootElement();
            List tmp_list = root.elements();
            // Each child of the layout root describes one field. It is removed when any of its
            // attribute values (values, not names) is mb_id, en_id or bi_id and that field is
            // turned off.
            for (int i = 0; i < tmp_list.size(); i++)
            {
                Element ee = (Element) tmp_list.get(i);
                List atts = ee.attributes();
                for (int j = 0; j < atts.size(); j++)
                {
                    String attName = ((Attribute) atts.get(j)).getValue();
                    if (attName.equalsIgnoreCase("mb_id") && !mbShow)
                    {
                        root.remove(ee);
                        break;
                    }
                    else if (attName.equalsIgnoreCase("en_id") && !enShow)
                    {
                        root.remove(ee);
                        break;
                    }
                    else if (attName.equalsIgnoreCase("bi_id") && !biShow)
                    {
                        root.remove(ee);
                        break;
                    }
                }
            }

            uiXML = doc.asXML();
            // Rebuilds the form from the filtered XML, so later getSubControl calls only see the
            // kept fields; the mb_id, en_id and bi_id lookups below are guarded by the same
            // parameters that kept those fields.
            card.createByXml(uiXML);
            // 处理辅助核算项目 end

            if (bis_autoCode != null && bis_autoCode.equalsIgnoreCase("1"))
            {
                // 项目编码
                FTextField chr_code = (FTextField) this.card.getSubControl("chr_code");
                // With auto coding on, the code is the current time in milliseconds and the field
                // is locked and hidden. validate skips the code-rule length check in this mode, so
                // such a code is not rejected for its length.
                chr_code.setValue(System.currentTimeMillis() + "");
                chr_code.setEditable(false);
                chr_code.setEnabled(false);
                chr_code.setVisible(false);
            }

            // 处理父级项目
            String parentValue = "";
            FTreeAssistInput parent_id = (FTreeAssistInput) this.card.getSubControl("parent_id");
            
            XMLData data = new XMLData();

            // Public items (public_sign=1) are always in scope; private ones are added for each
            // configured id found in the owner's map.
            conditionSql = " and (public_sign=1" ;
            String mbSql = "";
            String enSql = "";
            String biSql = "";
            // Supplies mb_id, en_id and bi_id; with the owner's default empty map nothing is
            // prefilled and conditionSql ends as ' and (public_sign=1)'.
            HashMap paraMap = bisTreeAssistDialog.getParaMap();

            // 处理预算主体辅助核算项目 begin
            if ("1".equalsIgnoreCase(this.getUserPara("bis_mb")))
            {
                String mb_id = (String) paraMap.get("mb_id");
                if (mb_id != null && mb_id != "")
                {
                    FTreeAssistInput mbTree = (FTreeAssistInput) this.card.getSubControl("mb_id");
                    mbTree.setValue(mb_id);
                    // Ids are passed through escapeSql because they are pasted into SQL text.
                    mbSql = " mb_id='" + escapeSql(mb_id) + "'";
                }
            }

            // 处理单位辅助核算项目 begin
            if ("1".equalsIgnoreCase(this.getUserPara("bis_en")))
            {
                String en_id = (String) paraMap.get("en_id");
                if (en_id != null && en_id != "")
                {
                    FTreeAssistInput enTree = (FTreeAssistInput) this.card.getSubControl("en_id");
                    enTree.setValue(en_id);
                    enSql = " en_id='" + escapeSql(en_id) + "'";
                }
            }

            // 处理预算单位辅助核算项目 begin
            if ("1".equalsIgnoreCase(this.getUserPara("bis_bi")))
            {
                String bi_id = (String) paraMap.get("bi_id");
                if (bi_id != null && bi_id != "")
                {
                    FTreeAssistInput biTree = (FTreeAssistInput) this.card.getSubControl("bi_id");
                    biTree.setValue(bi_id);
                    biSql = " bi_id='" + escapeSql(bi_id) + "'";
                }
            }
            // 处理预算单位辅助核算项目 end

            if (!mbSql.equalsIgnoreCase("") || !enSql.equalsIgnoreCase("")
                    || !biSql.equalsIgnoreCase(""))
            {
                conditionSql = conditionSql + " or (public_sign=0 and (";
                if (!mbSql.equalsIgnoreCase(""))
                {
                    conditionSql = conditionSql + mbSql + " or";
                }
                if (!enSql.equalsIgnoreCase(""))
                {
                    conditionSql = conditionSql + enSql + " or";
                }
                if (!biSql.equalsIgnoreCase(""))
                {
                    conditionSql = conditionSql + biSql + " or";
                }
                // Cuts the trailing 'or' and closes the groups. Example with mb_id M1 and bi_id
                // B1: ' and (public_sign=1 or (public_sign=0 and ( mb_id='M1' or bi_id='B1' or'
                // becomes, after the final append below, ' and (public_sign=1 or (public_sign=0
                // and ( mb_id='M1' or bi_id='B1' )))'.
                conditionSql = conditionSql.substring(0,
                        conditionSql.length() - 2)
                        + "))";
            }
            // 处理辅助核算项目 end

            conditionSql = conditionSql + ")";

            // The parent picker offers the rows currently held by the owner's model.
            data.put("row", bisTreeAssistDialog.getModel().getData());
            parent_id.setData(data);

            if (parentValue != null && !"".equalsIgnoreCase(parentValue))
                parent_id.setValue(parentValue);

            // BIS element settings; validate reads code_rule from them and treats a null result as
            // no rule.
            eleSet = op.getEleSet("BIS");

            this.card.setLeftInset(10);
            this.card.setRightInset(10);
            this.card.setTopInset(5);

        }
        catch (Exception e)
        {
            e.printStackTrace();
            new MessageBox(e.getMessage(), 2, 1).show();
            return;
        }
        // Centers a 350x380 window on the screen; on a 1920-pixel-wide screen x is (1920-350)/2 =
        // 785.
        java.awt.Dimension d = new java.awt.Dimension(350, 380);
        this.setSize(d);
        this.setLocation((Toolkit.getDefaultToolkit().getScreenSize().width - d.width) / 2,
                (Toolkit.getDefaultToolkit().getScreenSize().height - d.height) / 2);
        this.setVisible(false);
    }

    /**
     * Handles every button on the form. The pressed control's id is read through a public getId
     * method by reflection; if that lookup fails, the error is logged and the event is ignored.
     * Ids other than btn_ok and btn_cancel do nothing.
     */
    public void click(ActionEvent e) throws Exception
    {
        String id = "";
        try
        {
            Method m = e.getSource().getClass().getMethod("getId", null);
            id = (String) m.invoke(e.getSource(), null);
        }
        catch (Exception e1)
        {
            LogClient.error(e1.getMessage());
            return;
        }
        if (id.equalsIgnoreCase("btn_ok"))
        {
            try
            {
                // The save runs its checks in order: code duplicate, then name duplicate within
                // the scope, then validate. The first failure stops it.
                XMLData bisData = card.getData();
                String chr_name = bisData.get("chr_name").toString();
                if (chr_name == null || chr_name == "")
                {
                    throw new Exception("请输入项目名称！");
                }

                String chr_code = bisData.get("chr_code").toString();
                if (chr_code == null || chr_code == "")
                {
                    throw new Exception("请输入项目编码！");
                }

                // A code may not repeat among non-deleted BIS values, whatever their public_sign
                // or scope.
                List list1 = iCDictionary.findEleValues("BIS", null, null, false,
                        null, null, new StringBuffer().append("and is_deleted=0 and "
                                + "chr_code ='").append(escapeSql(chr_code)).append("'").
                                toString());
                if (list1.size() > 0)
                {
                    throw new Exception("项目编码重复，请重新输入项目编码！");
                }

                String mb = (String) bisData.get("mb_id");
                String en = (String) bisData.get("en_id");
                String bi = (String) bisData.get("bi_id");
                String public_sign = (String) bisData.get("public_sign");
                // Same filter shape as conditionSql in init, but built from the ids chosen on the
                // form and only for enabled dimensions. A name must therefore be unique only among
                // public items and private items sharing one of those ids.
                String Sql = " and (public_sign=1";
                String mbSql = "";
                String enSql = "";
                String biSql = "";
                if ("1".equalsIgnoreCase(this.getUserPara("bis_mb"))
                        && mb != null && !mb.equalsIgnoreCase(""))
                    mbSql = " mb_id='" + escapeSql(mb) + "'";
                if ("1".equalsIgnoreCase(this.getUserPara("bis_en"))
                        && en != null && !en.equalsIgnoreCase(""))
                    enSql = " en_id='" + escapeSql(en) + "'";
                if ("1".equalsIgnoreCase(this.getUserPara("bis_bi"))
                        && bi != null && !bi.equalsIgnoreCase(""))
                    biSql = " bi_id='" + escapeSql(bi) + "'";
                if (!mbSql.equalsIgnoreCase("") || !enSql.equalsIgnoreCase("")
                        || !biSql.equalsIgnoreCase(""))
                {
                    Sql = Sql + " or (public_sign=0 and (";
                    if (!mbSql.equalsIgnoreCase(""))
                    {
                        Sql = Sql + mbSql + " or";
                    }
                    if (!enSql.equalsIgnoreCase(""))
                    {
                        Sql = Sql + enSql + " or";
                    }
                    if (!biSql.equalsIgnoreCase(""))
                    {
                        Sql = Sql + biSql + " or";
                    }
                    Sql = Sql.substring(0,
                            Sql.length() - 2) + "))";
                }

                Sql = Sql + ")";
                List list = iCDictionary.findEleValues("BIS", null, null, false,
                        null, null, new StringBuffer().append(Sql + " and is_deleted=0 and "
                                + "chr_name ='").append(escapeSql(chr_name)).append("'").
                                toString());
                boolean flag = true;
                if (list.size() != 0)
                {
                    throw new Exception("该预算项目已经存在，请重新录入！");
                }
                else
                {
                    XMLData map = new XMLData();
                    map.put("chr_name", chr_name);
                    map.put("chr_code", chr_code);
                    //该条要素记录等级为1
                    map.put("level_num", "1");
                    map.put("is_deleted", "0");
                    //	产生生成新的随机主键
                    String lsId = UUIDRandom.generate();
                    map.put("chr_id", lsId);
                    //获取父级项目
                    map.put("parent_id", (String) bisData.get("parent_id"));
                    map.put("enabled", bisData.get("enabled"));
                    //处理辅助核算项目 begin
                    map.put("mb_id", mb);
                    map.put("en_id", en);
                    map.put("bi_id", bi);
                    // Year and region come from global session state; owner_code is fixed to 0.
                    map.put("set_year", Global.getSetYear());
                    map.put("public_sign", public_sign);
                    map.put("owner_code", "0");
                    map.put("rg_code", Global.getCurrRegion());
                    // 验证
                    flag = validate(map);
                    if (flag)
                    {
                        // After the insert, the owner's model gets the new row and is marked
                        // changed. Its search condition is then replaced by conditionSql, and
                        // initData reloads the tree.
                        op.insertEle("BIS", map);
                        bisTreeAssistDialog.getRefModel().addRecord(map);
                        bisTreeAssistDialog.getRefModel().setDataSourceChanged(true);
                        bisTreeAssistDialog.getModel().setSearchCondition(conditionSql);
                        bisTreeAssistDialog.initData();
                    }
                    if (flag == true)
                    {
                        // The service reference is dropped and the dialog closed only after a
                        // successful save.
                        iCDictionary = null;
                        this.dispose();
                    }
                }
            }
            catch (Exception e1)
            {
                // The message is shown and the exception is rethrown to whoever called click.
                new MessageBox(e1.getMessage(), 2, 1).show();
                throw e1;
            }
        }
        else if (id.equalsIgnoreCase("btn_cancel"))
        {
            iCDictionary = null;
            this.dispose();
        }
    }

    // 将单引号转义后再拼入SQL字符串常量
    private static String escapeSql(String value)
    {
        // Doubles each single quote so the value stays inside a quoted SQL literal, e.g. a'b
        // becomes a''b; value must be non-null.
        return value.replace("'", "''");
    }

    /**
     * Looks up the parameter service on every call and returns the named parameter, with an empty
     * string as the default. init, click and validate call it repeatedly rather than caching the
     * result.
     */
    public static String getUserPara(String paraName)
    {
        BeanFactory parafactory = BeanFactoryUtil.
                getSpringBeanFactory("com/milatec/pf/util/paramanage/paramanage.xml");
        IParaManage ipara = (IParaManage) parafactory.
                getBean("sys.paraManService");
        return ipara.getPara(paraName, "");
    }

    //输入数据验证，验证不通过时跳出MessageBox
    private boolean validate(Map data)
    {
        MessageBox msg = null;
        String chr_code = (String) data.get("chr_code");
        if (chr_code == null || (chr_code != null && chr_code.trim().equalsIgnoreCase("")))
        {
            msg = new MessageBox(this, "显示码不能为空！", 1, 1);
            msg.setVisible(true);
            ((FTextField) UITools.getFirstControlById(this, "chr_code")).setFocus();
            return false;
        }
        //a－z A－Z 数字 中横杠 以及下横杠_
        else if (!chr_code.matches("[\\w-_]+"))
        {
            msg = new MessageBox(this, "要素编码只允许字母、数字、中横杠-以及下横杠_！", 1, 1);
            msg.setVisible(true);
            ((FTextField) UITools.getFirstControlById(this, "chr_code")).setFocus();
            return false;
        }
        //如果编码规则在要素数据表那里设置有，则判断要素编码是否符合规则

        String code_rule = eleSet == null ? "" : (String) eleSet.get(
                "code_rule");

        // No rule configured, or auto coding on, means any code length is accepted.
        if (code_rule != null && !"".equals(code_rule)
                && !"1".equalsIgnoreCase(getUserPara("bis_autoCode")))
        {
            // The rule is a dash-separated list of level widths, and the code length must equal
            // one running total. Example: rule 2-2-3 gives 2, 4 and 7, so a 4-character code
            // passes and a 5-character one fails. A non-numeric part makes parseInt throw, which
            // is reported as a configuration error.
            int totallevel = 0;
            boolean isReach = false;
            try
            {
                StringTokenizer st = new StringTokenizer(code_rule, "-");
                while (st.hasMoreTokens())
                {
                    totallevel += Integer.parseInt(st.nextToken());
                    if (chr_code.length() == totallevel)
                        isReach = true;
                }

            }
            catch (Exception e)
            {
                msg = new MessageBox(this, "要素编码规则设置有误,请检查配置！", 1, 1);
                msg.setVisible(true);
                return false;
            }
            if (!isReach)
            {
                msg = new MessageBox(this, "要素录入不符合编码规则" + code_rule + "！", 1, 1);
                msg.setVisible(true);
                ((FTextField) UITools.getFirstControlById(this, "chr_code")).setFocus();
                return false;
            }
        }
        String chr_name = (String) data.get("chr_name");
        if (chr_name == null || (chr_name != null && chr_name.trim().
                equalsIgnoreCase("")))
        {
            msg = new MessageBox(this, "显示名不能为空！", 1, 1);
            msg.setVisible(true);
            ((FTextField) UITools.getFirstControlById(this, "chr_name")).setFocus();
            return false;
        }
        else if (chr_name.indexOf('\'') >= 0)
        {
            msg = new MessageBox(this, "填写内容中不能包含单引号！", 1, 1);
            msg.setVisible(true);
            ((FTextField) UITools.getFirstControlById(this, "chr_name")).setFocus();
            return false;
        }
        String parent_id = (String) data.get("parent_id");
        // A parent equal to the new chr_id is refused; chr_id here is the key just generated in
        // click.
        if (parent_id != null && !parent_id.
                equalsIgnoreCase("") && parent_id.
                equalsIgnoreCase((String) data.get("chr_id")))
        {
            msg = new MessageBox(this, "不允许将要素的父级指向自身！", 1, 1);
            msg.setVisible(true);
            ((FTreeAssistInput) UITools.getFirstControlById(this, "parent_id")).setFocus();
            return false;
        }

        return true;
    }
}
