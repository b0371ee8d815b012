/*
 * Edit window for one supplementary voucher. It lays out one tree-select input per COA element of
 * the voucher's bill type plus an amount field; on OK it builds a voucher from them and asks the
 * parent panel's service to save or update it. Inputs are linked to voucher properties by name:
 * each input's source code is turned into getter and setter names that are called by reflection. A
 * null voucher means a new entry; otherwise the form is prefilled from that voucher and saving
 * updates it. The constructor builds everything and shows the dialog itself.
 */
package com.milatec.pf.gl.patchvou.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FDecimalField;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.dictionary.control.FTreeAssistInput;
import com.milatec.pf.gl.core.util.UiUtil;
import com.milatec.pf.gl.dto.FBillTypeDTO;
import com.milatec.pf.gl.patchvou.PatchVoucher;
import com.milatec.pf.util.XMLData;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

import org.apache.commons.beanutils.BeanUtils;

public class PatchVoucherDialog extends JDialog {
    private PatchVoucherPanel panel = null;
    private FDecimalField moneyField = null;
    private PatchVoucher voucher = null;
    private FBillTypeDTO billTypeDto = null;
    private FPanel buttonPanel = null;
    private FButton okBtn = null;
    private FButton cancelBtn = null;
    /**
     * Row height and dialog width in pixels size the element grid: each grid row takes rowHeigth +
     * 2.
     */
    private final int rowHeigth = 30;
    private final int dialogWidth = 600;
    private FPanel elementPanel = null;
    private JPanel moneyPanel = null;
    /**
     * Shared by every dialog instance; filled once from the class of the first object passed to
     * getSetMethod and reused for all later lookups.
     */
    private static Method[] methods = null;

    /**
     * 类的构造方法，参数分别为：
     * @param panel PatchVoucherPanel:对话框所属父面板
     * @param voucher PatchVoucher:补录凭证对象，新增凭证时为空
     * @param mainFrame JFrame:对话框所属父窗体
     */
    public PatchVoucherDialog(PatchVoucherPanel panel, PatchVoucher voucher,
            JFrame mainFrame) {
    	super(mainFrame);
        this.panel = panel;
        this.voucher = voucher;

        // initVariable must come first: it creates the buttons and panels that addListener and
        // addComponent use, and builds the element inputs that setData fills.
        initVariable();
        addListener();
        addComponent();

        if (voucher != null) {
            setData(voucher);
        }

        show();
    }
    /**
     * 根据传入的补录凭证对象数据设置相应数据对象组建的值
     * @param voucher PatchVoucher:补录凭证对象
     */
    private void setData(PatchVoucher voucher) {
        FTreeAssistInput assistInput = null;

        try {
            // Each grid cell is a JPanel whose first child is the element input, as built by
            // initELementPanel.
            for (int i = 0; i < elementPanel.getComponentCount(); i++) {
                assistInput = (FTreeAssistInput) ((JPanel) elementPanel.getComponent(
                        i)).getComponent(0);

                String sourceName = assistInput.getSource();
                XMLData data = new XMLData();
                // Getter names keep the source's first character and lower-case the rest, e.g.
                // source EN gives getEn_id, getEn_code and getEn_name.
                data.put("chr_id",
                        invokeGetMethod(voucher,"get" + sourceName.substring(0, 1)
                        + sourceName.substring(1, sourceName.length()).toLowerCase() + "_id"));
                data.put("chr_code",
                        invokeGetMethod(voucher, "get" + sourceName.substring(0, 1)
                        + sourceName.substring(1, sourceName.length()).toLowerCase() + "_code"));
                data.put("chr_name",
                        invokeGetMethod(voucher, "get" + sourceName.substring(0, 1)
                        + sourceName.substring(1, sourceName.length()).toLowerCase() + "_name"));
                // The input shows code and name separated by one space.
                assistInput.setValue(data.get("chr_code") + " "
                        + data.get("chr_name"));
            }
            this.moneyField.setValue(voucher.getVou_money());
        } catch (Exception ex) {
            // Any reflection failure stops the loop and is shown as a message; later inputs and
            // the amount then stay unfilled.
            new MessageBox(ex.getMessage()).show();
        }
    }

    private String invokeGetMethod(Object sourceObj, String methodName)
            throws Exception {
        // A missing getter makes getMethod throw NoSuchMethodException, and a getter returning
        // null makes toString throw; both end in setData's catch.
        Method method = sourceObj.getClass().getMethod(methodName, null);
        String resultStr = "";

        if (method != null) {
            resultStr = method.invoke(sourceObj, null).toString();
        }

        return resultStr;
    }
    /**
     * 初始化对象中的全局变量
     *
     */
    private void initVariable() {
        // A new voucher takes the bill type currently selected in the parent panel; an existing
        // one looks its type up by billtype_id.
        if (this.voucher == null) {
            this.billTypeDto = panel.getSelectBillType();
        } else {
            this.billTypeDto = panel.getBillTypeById(voucher.getBilltype_id());
        }

        XMLData coaMap = billTypeDto.getCoaMap();
        okBtn = new FButton();
        okBtn.setText("确定");
        cancelBtn = new FButton();
        cancelBtn.setText("取消");
        buttonPanel = new FPanel();

        moneyField = new FDecimalField();
        moneyField.setTitle("金额:");
        moneyField.setPreferredSize(new Dimension(250, 25));

        moneyPanel = new JPanel();
        moneyPanel.setPreferredSize(new Dimension(dialogWidth, rowHeigth));

        // The COA map's row entry is a list of element records, each with ele_name and ele_code.
        // E.g. 5 elements give 3 rows of 32 px, so the element panel is 96 high and the dialog 96
        // + 120 = 216.
        initELementPanel((List) coaMap.get("row"));
        //高度为要素面板高度加上金额及按钮区域的高度
        setSize(dialogWidth, new Double(elementPanel.getPreferredSize().getHeight() + 120).
                intValue());
        //居中显示
        setLocation(new Double(
                (UiUtil.getScreenDivWidth(1.0) - this.getSize().getWidth()) /
                2)
                .intValue(), new Double(
                (UiUtil.getScreenDivHeight(1.0) - this.getSize().getHeight()) /
                2).intValue());
        setResizable(false);
        setTitle("凭证编辑窗口");

    }


    private void initELementPanel(List coaDetailList) {
        this.elementPanel = new FPanel();
        elementPanel.setPreferredSize(calculateElementDimension(coaDetailList.size()));

        Iterator iterator = coaDetailList.iterator();

        FTreeAssistInput treeInput = null;
        XMLData data = null;
        JPanel panel = null;
        //计算占用的行数列数,主要是为了确定控件位置
        int row = (coaDetailList.size() % 2) == 0 ? coaDetailList.size() / 2 : (coaDetailList.size() / 2 + 1);

        // Two columns and ceil(n/2) rows: 5 elements give 3 rows, filled left to right.
        elementPanel.setLayout(new GridLayout(row, 2));

        while (iterator.hasNext()) {
           panel = new JPanel();
            treeInput = new FTreeAssistInput();
            data = (XMLData) iterator.next();
            treeInput.setTitle(data.get("ele_name").toString());
            // ele_code becomes the input's source, the name that setData and getData turn into
            // voucher property names.
            treeInput.setSource(data.get("ele_code").toString());
            panel.setPreferredSize(new Dimension(dialogWidth/2,25));
            // The input is 40 px narrower than its half-width cell.
            treeInput.setPreferredSize(new Dimension(dialogWidth/2 - 40,25));
            panel.add(treeInput);
            elementPanel.add(panel);
        }
    }

    private Dimension calculateElementDimension(int coaDetailCount) {
        int rownum = (coaDetailCount % 2) == 0 ? coaDetailCount / 2 : (coaDetailCount / 2 + 1);

        // E.g. 4 elements give 2 rows, so the height is 2 × 32 = 64.
        return new Dimension(dialogWidth, (rownum) * (rowHeigth + 2));
    }

    private void addComponent() {
        this.buttonPanel.add(okBtn);
        this.buttonPanel.add(cancelBtn);

        // The one-row grid puts an empty panel on the left, so the amount field sits in the right
        // half.
        this.moneyPanel.setLayout(new GridLayout());
        this.moneyPanel.add(new JPanel());

        JPanel panel = new JPanel();
        panel.add(moneyField);

        this.moneyPanel.add(panel);

        this.getContentPane().setLayout(new BorderLayout());
        getContentPane().add(elementPanel, BorderLayout.NORTH);
        // Added without a constraint, moneyPanel takes the BorderLayout center, between the
        // elements above and the buttons below.
        getContentPane().add(moneyPanel);
        this.getContentPane().add(buttonPanel, BorderLayout.SOUTH);
    }

    private void addListener() {
        cancelBtn.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent event) {
                    PatchVoucherDialog.this.dispose();
                }
            });

        okBtn.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent event) {
                    //初始提示对象
                    MessageBox box = null;

                    // 如果用户没有选择必要的输入信息，给出提示
                    if (validateData()) {
                        try {
                            PatchVoucher inputVoucher = getData();

                            // The voucher given to the constructor decides the action: null means
                            // the dialog was opened for a new voucher.
                            if (voucher == null) {
                                panel.getPatchVouService().saveVoucher(inputVoucher);
                                box = new MessageBox("保存成功");
                            } else {
                                panel.getPatchVouService().updateVoucher(inputVoucher);
                                box = new MessageBox("更新成功");
                            }

                            // The panel reloads only after a successful save or update; the dialog
                            // stays open either way.
                            panel.refreshData();
                        }  catch (Exception ex) {
                            box = new MessageBox(ex.getMessage());
                        }
                    }

                    if (box != null) {
                        box.show();
                    }
                }
            });
    }

    private PatchVoucher getData() {
        PatchVoucher newVoucher = new PatchVoucher();

        try {
            //复制原补录凭证对象的字段值到新对象中
            if (this.voucher != null) {
                // Starting from a copy of the edited voucher carries fields not on the form, such
                // as vou_id, into the update, where vou_id picks the row.
                BeanUtils.copyProperties(newVoucher, voucher);
            }
        } catch (IllegalAccessException e) {
        } catch (InvocationTargetException e) {
        }

        FTreeAssistInput assistInput = null;
        XMLData selectData = null;

        try {
            for (int i = 0; i < elementPanel.getComponentCount(); i++) {
                assistInput = (FTreeAssistInput) ((JPanel) elementPanel.getComponent(
                        i)).getComponent(0);

                // Only the _id and _name properties are set from the selection; validateData has
                // already required every input to have one.
                selectData = assistInput.getSelectedData();
                // Setter names follow the getter rule in setData, e.g. source EN gives setEn_id
                // and setEn_name.
                String methodName = getSetMethodName(assistInput.getSource());

                invokeSetMethod(newVoucher, methodName + "_id", selectData.get("chr_id"));
                invokeSetMethod(newVoucher, methodName + "_name", selectData.get("chr_name"));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Bill type and coa_id always come from the dialog's bill type, replacing any copied
        // values.
        newVoucher.setVou_money(moneyField.getValue().toString());
        newVoucher.setBilltype_id(this.billTypeDto.getBilltype_id());
        newVoucher.setBilltype_code(this.billTypeDto.getBilltype_code());
        newVoucher.setCoa_id(this.billTypeDto.getCoa_id());

        return newVoucher;
    }

    private String getSetMethodName(String fieldName) {
        return "set" + fieldName.substring(0, 1)
                + fieldName.substring(1, fieldName.length()).toLowerCase();
    }

    private boolean validateData() {
        FTreeAssistInput assistInput = null;
        MessageBox box = null;
        boolean result = true;

        for (int i = 0; i < elementPanel.getComponentCount(); i++) {
            assistInput = (FTreeAssistInput) ((JPanel) elementPanel.getComponent(
                    i)).getComponent(0);

            // Checking stops at the first input with no selection.
            if (assistInput.getSelectedData() == null) {
                box = new MessageBox("请录入" + assistInput.getTitle()
                        + "要素");
                result = false;

                break;
            }
        }

        // The amount check runs even after an element failed; if both fail, the amount prompt
        // replaces the element prompt, so only one message appears.
        if (moneyField.getValue() == null) {
            box = new MessageBox("请录入数据金额");
            result = false;
        }

        if (box != null) {
            box.show();
        }

        return result;
    }

    private Method getSetMethod(Object obj, String setMethodName) {
        //方法列表只在首次调用时获取并缓存
        if (methods == null) {
            methods = obj.getClass().getMethods();
        }

        // Matches by name alone and returns the first method found, or null when there is none.
        for (int i = 0; i < methods.length; i++) {
            if (methods[i].getName().equals(setMethodName)) {
                return methods[i];
            }
        }

        return null;
    }

    private void invokeSetMethod(Object obj, String methodName, Object param)
            throws Exception {
        Method method = this.getSetMethod(obj, methodName);

        // A missing setter is skipped without error; the value is passed as its toString form, so
        // param must be non-null.
        if (method != null) {
                method.invoke(obj, param.toString());
        }
    }
}
