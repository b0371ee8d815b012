/*
 * Labelled dictionary combo box field that wraps a lazily built JComboBox around an
 * FAssistComboBoxModel. getEditor creates the combo box and wires selection changes to
 * fireValueChange, Enter to focus moves and Down to the popup; the constructors set the title
 * first, build the layout, then attach the model. Values read back are the model's selected real
 * values, which getSelectedCode and getSelectedData match against the chr_id of each loaded
 * record.
 */
package com.milatec.pf.dictionary.control;

import com.milatec.pf.control.AbstractFAssistComboBoxModel;
import com.milatec.pf.control.AbstractRefDataField;
import com.milatec.pf.control.FAssistComboBoxModel;
import com.milatec.pf.control.FComboBoxItem;
import com.milatec.pf.control.FComboBoxModel;
import com.milatec.pf.control.RefModel;
import com.milatec.pf.util.XMLData;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.List;
import java.util.Map;

import javax.swing.JComboBox;
import javax.swing.JComponent;

/**
 * 字典的Combox控件。
 *
 */
public class FAssistComboBox extends AbstractRefDataField{
	// //////////////////////////////////////////////////////////////////////////
	// 常量定义
	public static final long serialVersionUID = -1L;

	// 没有选择到任何项时的下标
	private static final int NONE_SELECTED_INDEX = -1;

	// //////////////////////////////////////////////////////////////////////////
	// 变量定义
	// 组件
	JComboBox comboBox;

	/**
	 * The model shown by comboBox; setRefModel and setSource keep this field and the combo box
	 * pointing at the same model.
	 */
	FAssistComboBoxModel model = null;

	// //////////////////////////////////////////////////////////////////////////
	// 构造函数

	public FAssistComboBox() {
		this.model = new DefaultFAssistComboBoxModel();
		allLayout();
		// The model is attached after allLayout because comboBox is only created in getEditor.
		comboBox.setModel(model);
	}

	public FAssistComboBox(String titleText) {
		// 此处标题必须只能调用这个
		super.setTitle(titleText);
		this.model = new DefaultFAssistComboBoxModel();

		allLayout();

		comboBox.setModel(model);
	}

	public FAssistComboBox(String titleText, String dataSource) {
		super.setTitle(titleText);

		this.model = new DefaultFAssistComboBoxModel();

		allLayout();
		// setSource sets the data source on the model and attaches it, so this constructor needs
		// no separate setModel call.
		setSource(dataSource);
	}

	// ////////////////////////////////////////////////////////////////////////
	// 公共方法
	public RefModel getRefModel() {
		return this.getModel();
	}

	/**
	 * 设置数据源。
	 * 
	 * @param source
	 *            动态数据源
	 */
	public void setSource(String source) {
		this.model.setDataSource(source);
		this.comboBox.setModel(model);
	}

	/**
	 * 设置引用模型
	 * 
	 * @param defModel
	 */
	public void setRefModel(FComboBoxModel defModel) {
		// A null model falls back to a fresh default model; the selection is cleared to index -1
		// so nothing appears chosen after the swap.
		FComboBoxModel comboboxModel = null != defModel ? defModel
				: new DefaultFAssistComboBoxModel();
		this.model = (FAssistComboBoxModel) comboboxModel;
		comboBox.setModel(comboboxModel);
		comboBox.setSelectedIndex(NONE_SELECTED_INDEX);
	}

	/**
	 * coaId goes to the model in the combo box, which must be an AbstractFAssistComboBoxModel for
	 * this cast.
	 */
	public void setCoaId(String coaId) {
		((AbstractFAssistComboBoxModel) getRefModel()).setCoaId(coaId);
	}

	/**
	 * 设置查询条件。
	 * 
	 * @param searchCond
	 *            查询条件
	 */
	public void setSearchCondition(String searchCond) {
		((AbstractFAssistComboBoxModel) this.getRefModel()).setSearchCondition(searchCond);
	}

	/**
	 * 获取编辑器。
	 * 
	 * @return the editor for the combo box (the component displayed and edited
	 *         by the renderer)
	 */
	public JComponent getEditor() {
		// The combo box and its listeners are built once; later calls return the same instance.
		if (comboBox == null) {

			comboBox = new JComboBox();
			comboBox.addItemListener(new ItemListener() {
				// Holds the value of the item last deselected so the following selection can
				// report old and new together.
				Object oldValue;

				public void itemStateChanged(ItemEvent e) {
					if (ItemEvent.SELECTED == e.getStateChange()) {
						Object newValue = ((FComboBoxItem) e.getItem())
								.getValue();
						fireValueChange(oldValue, newValue);
					} else if (ItemEvent.DESELECTED == e.getStateChange()) {
						if (FAssistComboBox.this.comboBox
								.getSelectedIndex() != NONE_SELECTED_INDEX) {
							oldValue = ((FComboBoxItem) e.getItem()).getValue();
						} else {
							oldValue = null;
						}
					}
				}
			});

			comboBox.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						FAssistComboBox.this.comboBox.transferFocus();
					} else if (e.getKeyCode() == KeyEvent.VK_DOWN) {
						FAssistComboBox.this.comboBox.setPopupVisible(true);
					}
				}

			});

			// Enter in the editable text field also moves focus to the next component.
			comboBox.getEditor().getEditorComponent().addKeyListener(
					new KeyAdapter() {
						public void keyPressed(KeyEvent e) {
							if (e.getKeyCode() == KeyEvent.VK_ENTER) {
								FAssistComboBox.this.comboBox.getEditor()
										.getEditorComponent().transferFocus();
							}
						}

					});

		}

		return comboBox;
	}

	public Object getValue() {
		return getModel().getSelectedRealValue();
	}
	
	public String getSelectedCode(){
		// Needs the model to be a DefaultFAssistComboBoxModel whose records are Maps; returns null
		// when nothing is selected or no record's chr_id equals the value.
		DefaultFAssistComboBoxModel defaultModel = (DefaultFAssistComboBoxModel)this.model;
		List data = defaultModel.getData();
		if(getValue() != null && data != null){
			for(int i = 0; i < data.size(); i++){
				Map map = (Map)data.get(i);
				if(getValue().equals(map.get("chr_id"))){
					return (String)map.get("chr_code");
				}
			}
		}
		return null;
	}
	
	public XMLData getSelectedData(){
		// Same chr_id match as getSelectedCode, but returns the whole record, so the records must
		// be XMLData here.
		DefaultFAssistComboBoxModel defaultModel = (DefaultFAssistComboBoxModel)this.model;
		List data = defaultModel.getData();
		if(getValue() != null && data != null){
			for(int i = 0; i < data.size(); i++){
				XMLData xmldata = (XMLData)data.get(i);
				if(getValue().equals(xmldata.get("chr_id"))){
					return xmldata;
				}
			}
		}
		return null;
	}

	private FComboBoxModel getModel() {
		return (FComboBoxModel) this.comboBox.getModel();
	}

	public void setValue(Object value) {
		comboBox.getModel().setSelectedItem(value);
	}

	protected void setFocusNow() {
		comboBox.requestFocus();
	}

	protected void setDataFieldEnabledNow(boolean dataFieldEnabled) {
		comboBox.setEnabled(dataFieldEnabled);
	}

	public boolean isDataFieldEnabled() {
		return comboBox.isEnabled();
	}

	public void setEditable(boolean editable) {
		comboBox.setEditable(editable);
	}

	public boolean isEditable() {
		return comboBox.isEditable();
	}

	public void setEnabled(boolean flag) {
		super.setEnabled(flag);
		comboBox.setEnabled(flag);
	}

}
