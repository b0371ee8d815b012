/*
 * A text field with an embedded "..." button that picks a record from a reference model, either
 * from typed code or name text or through a pick-list dialog. getEditor builds the field once. Its
 * key and focus listeners mark the text as changed and, on Enter, Tab, arrows or focus loss, run
 * findMatchedDataByEnter. That method queries the source model for an exact match and falls back
 * to the dialog through getTree. The chosen key is kept in the parent's value and the shown text
 * is resolved from refModel, with fireValueChange reporting each old/new pair. Many methods
 * dereference dataField or btnInput, so getEditor must run before them.
 */
package com.milatec.pf.control.assist;

import com.milatec.pf.control.AbstractRefDataField;
import com.milatec.pf.control.RefModel;
import com.milatec.pf.control.dto.FAssistObjectDTO;
import com.milatec.pf.dictionary.interfaces.IControlDictionary;
import com.milatec.pf.util.BeanFactoryUtil;
import com.milatec.pf.util.FPaginationDTO;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.MapBeanWrapper;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

import org.springframework.beans.factory.BeanFactory;

/** 
 * <p>Title: 普通对照的基类</p> 
 */

public abstract class AbstractAssistInput extends AbstractRefDataField{
    
	//对照窗口
	protected AbstractAssistDialog assistDialog = null;
	//对照模型
	protected AbstractAssistRefModel refModel = null;
	//页面输入框
	protected JTextField dataField;
		
	/**
	 * Must be set before the editor is used: setValue, getTree and the matching code all call
	 * refModel, and several methods cast it to AbstractAssistSourceRefModel.
	 */
	public void setRefModel(AbstractAssistRefModel refModel) {
		this.refModel = refModel;
	}//设置RefModel

	//按钮的默认显示文本
    public static final String BUTTON_DEFAULT_TEXT = "...";
    
    //树状对照窗口按钮
    protected JButton btnInput = null;
    
    //是否显示对照窗口选择
    protected boolean isShowDialogButton = true;
    
    //是否是多选
    protected boolean isCheck = false;
    
    //树形窗口OK按钮是否有扩展用的事件处理
    private List buttonOKListeners = new ArrayList();
    
    //树形窗口Cancel按钮是否有扩展用的事件处理
    private List buttonCancelListeners = new ArrayList();
    
    //是否允许组件输入内容
    protected boolean allowInput = false;

    //输入框内容是否发生变化
    protected boolean isInputValueChanged = false;
   
    /** 创建输入框及对照按钮 **/
    public JComponent getEditor() {
        // Builds the editor only on the first call; later calls return the same field, so its
        // listeners are never attached twice.
        if (dataField == null) {
            btnInput = new JButton(BUTTON_DEFAULT_TEXT);
            btnInput.setFocusable(false);
            btnInput.setMargin(new Insets(0, 0, 0, 0));
            btnInput.setFont(new Font("宋体", Font.BOLD, 8));
            Dimension treeSelecte = new Dimension(20, 20);
            btnInput.setPreferredSize(treeSelecte);
            btnInput.setVisible(isShowDialogButton);
                   
            //根据allowInput设置是否可点击
            btnInput.setEnabled(!allowInput);
            
            //按钮事件
            btnInput.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                	btnInput_Action();
                }
            });        
            
            //按钮鼠标事件侦听器
            btnInput.addMouseListener(new MouseAdapter() {
            	public void mouseEntered(MouseEvent e){
            		btnInput.setCursor(new Cursor(Cursor.HAND_CURSOR));
            	}
            	
            	public void mouseExited(MouseEvent e) {
            		btnInput.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            	}
            });    
            
            //准备输入框内容
            dataField = new JTextField();
            // The button is placed inside the text field itself at BorderLayout.EAST, so field and
            // button act as one component.
            dataField.setLayout(new BorderLayout(0, 0));
            dataField.add(btnInput, BorderLayout.EAST);
            dataField.repaint();
            dataField.revalidate();
           
            /*
             * 输入框输入事件
             */
            dataField.addKeyListener(new KeyListener(){
            	// Holds the text as it was at keyPressed, so keyReleased can tell whether the key
            	// actually edited it.
            	String fieldText = "";
            	public void keyPressed(KeyEvent e) {
            		//记录输入框当前文本
            		fieldText = dataField.getText();
            		//按下F2弹出对照窗口
            		if (e.getKeyCode()==KeyEvent.VK_F2 && dataField.isEnabled()){
            			// F2 opens the pick-list only while the field is enabled.
            			btnInput_Action();
            		}      
                    //按下回车、Tab或方向键
            		if(e.getKeyCode()==KeyEvent.VK_ENTER 
                    || e.getKeyCode()==KeyEvent.VK_DOWN
            		|| e.getKeyCode()==KeyEvent.VK_TAB
            		|| e.getKeyCode()==KeyEvent.VK_UP
            		|| e.getKeyCode()==KeyEvent.VK_LEFT
            		|| e.getKeyCode()==KeyEvent.VK_RIGHT){
            			// A navigation key triggers matching only when the text was edited and
            			// free input is off; otherwise the key just moves focus to the next
            			// component.
            			if (isInputValueChanged && !allowInput){
                			findMatchedDataByEnter();
            		}else{
            			dataField.transferFocus();
            		}
            	}
            }

            	public void keyReleased(KeyEvent e) {
            		String newFieldText = "";
            		//记录输入框新文本
            		newFieldText = dataField.getText();
            		//校验是否存在文本变化（若不存在直接按回车之类的键时会检查输入框内容）
            		if (!fieldText.equals(newFieldText)) {
                		// Navigation keys never set the flag, because Enter can rewrite the text
                		// through matching in keyPressed and that must not count as a new edit.
                		// For example, typing "a" into an empty field sets the flag, while the
                		// following Enter does not set it again.
                		if (e.getKeyCode()!=KeyEvent.VK_ENTER && e.getKeyCode()!=KeyEvent.VK_DOWN && e.getKeyCode()!=KeyEvent.VK_TAB && e.getKeyCode()!=KeyEvent.VK_UP && e.getKeyCode()!=KeyEvent.VK_LEFT && e.getKeyCode()!=KeyEvent.VK_RIGHT){
                			isInputValueChanged = true;
                		}
            		}
            		
            		//防止功能为空的keyReleased调用导致出现全选框内容的bug
            		if(dataField.getDocument().getLength()<2){
            			//将光标置于第一个字符之后防止全选
            			dataField.select(1, 1);
            		}
            	}
            	public void keyTyped(KeyEvent event) {
            	}
             });
            
            //组件显示时自动选择内容
            dataField.addAncestorListener(new AncestorListener(){
            	public void ancestorAdded(AncestorEvent event){
                	//光标在末尾时全选
                    if(dataField.getCaretPosition()==dataField.getDocument().getLength()){
                        // When the field becomes part of a shown hierarchy with the caret at the
                        // end, its text is fully selected and it takes focus, so typing replaces
                        // the old value. An empty field has caret 0 equal to length 0, so it also
                        // takes focus.
                        dataField.selectAll();
                        dataField.requestFocus();
                      }    
                }
                
            	public void ancestorMoved(AncestorEvent event){
                }
                
                public void ancestorRemoved(AncestorEvent event){
                }
            });

            //获得焦点时自动选择内容
            dataField.addFocusListener(new FocusListener(){
            	public void focusGained(FocusEvent e){
            		//光标在末尾时全选
            		if(dataField.getCaretPosition()==dataField.getDocument().getLength()){
        				// Same select-all rule on focus gain, but without requesting focus.
        				dataField.selectAll();
            		} 
            	}

            	public void focusLost(FocusEvent e){    
                    //失去焦点事件发生时，根据isInputValueChanged判断是否对输入框内容进行匹配
            		if (isInputValueChanged && !allowInput){
            			// On focus loss, edited text is matched when free input is off. With free
            			// input, the raw text becomes the value.
            			findMatchedDataByEnter();
            		}else{
            			//若不对输入内容匹配的情况下，将输入框内容转移至value
            			if (isInputValueChanged){
            				setValue(dataField.getText());
            			}else{
                			//若无匹配焦点离开的情况下，手动抛出一个propertychange事件监听器
            				Object oldValue = getValue();
                			// Even with nothing edited, a change event with equal old and new
                			// values is fired so listeners still see the field being left.
                			fireValueChange(oldValue, oldValue);
            			}
            		}
           	}
            });

        }//end if

        return dataField;
    }//end getEditor()

    /**
     * 读取树形结构对照数据
     */    
    protected void btnInput_Action()
    {
    	//组件内容改变事件监听器部分
		Object oldValue = super.getValue();
    	//正常树窗口读取事件
        Vector vNode = getTree("");
        //给组件输入框写入返回内容
        if (vNode != null) {
            // A null result from the dialog leaves the value as it was, while an empty Vector
            // clears field and value through getShowContent.
            getShowContent(vNode);
        }
        //组件内容改变事件监听器部分
		Object newValue = super.getValue();
		// The old value was read before the dialog opened, so listeners get the real before/after
		// pair.
		fireValueChange(oldValue, newValue);
        //重置输入框改变状态
        isInputValueChanged = false;
    }
    
    /**
     * 根据传入的值设置值，如果不能发现则将输入框内容改为空显示，并且将值设置为null
     */
    public void setValue(Object value) {
        // Stores the value in the parent first and then resolves its display name. If no name is
        // found, the stored value is reset to null. For example, value "X" with no name and
        // allowInput false leaves empty text and a null value.
        super.setValue(value);
        if (value != null) {
        	String strValue = refModel.getNameByValue(value);
            //无法根据value查询到name时
        	if (strValue == null || "".equals(strValue)) {
        		//不允许输入时清空输入框
        		if(!allowInput){
            		dataField.setText("");
        		}else{
        		//允许输入时将值赋予组件输入框
        			dataField.setText(value.toString());
        		}
        		// Reset even when allowInput shows the raw value as text; getValue then returns
        		// that text because the stored value is null.
        		super.setValue(null);
            } else {
                dataField.setText(strValue);
            }
        } else
            dataField.setText("");
    }
    
    /*
     * 获取数据模型
     */
    public RefModel getRefModel() {
        return refModel;
    }

    /**
     * Blank text clears the stored value. If no value is stored but text exists, non-free input
     * reruns matching, which can open the dialog and fire a change event, so this getter has side
     * effects. With free input it returns the trimmed text, for example " abc " gives "abc".
     */
    public Object getValue() {
        //若输入框里内容为空时直接设置值
        if ("".equals(dataField.getText().trim()))
            super.setValue(null);
        //获取值
        Object retObj = super.getValue();
        //值不存在并且输入框内有内容
        if (retObj == null && dataField.getText().trim().length() > 0) {
            //若组件不允许输入，重新对输入内容匹配
            if(!allowInput)
            {
            	findMatchedDataByEnter();
            	retObj = super.getValue();
            //若组件允许输入，回值实际值为输入框现有内容
            }else
            {
            	retObj = dataField.getText().trim();
            }
        }
        return retObj;
    }

    /*
     * 使对照按钮得到焦点
     */
    protected void setFocusNow() {
        btnInput.requestFocus();
    }

    public void requestFocus() {
        dataField.requestFocus();
    }

    /*
     * 是否允许多选
     */
    public void setIsCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }

    /*
     * 获取是否允许多选
     */
    public boolean getIsCheck() {
        return isCheck;
    }

    /**
     * 获取树形结构对照所返回的值，并作相关处理
     */
    protected void getShowContent(Vector vNode) {
        //如果有查询到对应的对照内容
        if (vNode != null && vNode.size() > 0) {
            //获取主键值
            String pkFieldValue = null;

            //如果允许多选
            if (isCheck) {
                // Multi-select turns every returned row into its key through getValueFromData and
                // stores the keys as one String[] value. For example, three picked rows give a
                // three-element array.
                String[] pkFieldValues = new String[vNode.size()];
                for (int i = 0; i < vNode.size(); i++) {
                    Object nodeObj = vNode.get(i);
                    pkFieldValue = refModel.getValueFromData(nodeObj);
                    pkFieldValues[i] = pkFieldValue;
                }
                setValue(pkFieldValues);
            } else {//如果不允许多选
                // Single select uses only the first row; a null first element clears the value.
                Object nodeObj = vNode.get(0);
                if (nodeObj == null) {
                    setValue(null);
                } else {
                    pkFieldValue = refModel.getValueFromData(nodeObj);
                    setValue(pkFieldValue);
                }
            }
        } else//如果没有查询到对应的对照内容
        {
            // A null or empty selection clears both the shown text and the value.
            dataField.setText("");
            setValue(null);
        }
    }

    /*
     * 通过回车或焦点离开根据当前输入值选择匹配的内容
     */
    protected void findMatchedDataByEnter(){
    	// Captured before matching so the change event at the end reports the value from before
    	// this attempt.
    	Object oldValue = super.getValue();
        String findValue = dataField.getText().trim();
        try{
        	//若未找到value则根据输入框内容决定并应用
            if ("".equals(findValue))
            {
            	//保证焦点为该组件
                if (getTextField().hasFocus()) {
                    // Blank text opens the dialog with no filter only when this field has focus;
                    // otherwise the value is just cleared.
                    getShowContent(getTree(findValue));
                }else{
    				setValue(null);	
                }
            }
            else{   //先按条件查询，检查是No还是Name
            	// Matching requires the model to be an AbstractAssistSourceRefModel; another model
            	// type fails this cast and lands in the catch below.
            	AbstractAssistSourceRefModel sourceModel=(AbstractAssistSourceRefModel)refModel;
            	String condition=sourceModel.getSearchCondition();
				if(condition==null)
				{
				    // A null condition becomes "" so that neither the appended clause nor the
				    // later restore writes "null".
				    condition="";
				}
				//单引号转义后拼入查询条件
				if(sourceModel.isCodeShow()){
					// isCodeShow picks the first name field, otherwise the second. Single quotes
					// are doubled and the saved condition is appended after the match clause. For
					// example, text O'K gives " and <field> = 'O''K'" followed by the old
					// condition.
					sourceModel.setSearchCondition(" and "+sourceModel.getNameField()[0]+" = '"+findValue.replace("'", "''")+"'"+condition);
				}else{
					sourceModel.setSearchCondition(" and "+sourceModel.getNameField()[1]+" = '"+findValue.replace("'", "''")+"'"+condition);
				}
				//进行查询
				sourceModel.excuteQuery();
				// Key indexes are rebuilt over the rows the exact-match query just loaded, before
				// getValueByName looks the text up.
				sourceModel.createKeyIndexes(refModel.getData(),true);
				//返回查询条件
				sourceModel.setSearchCondition(condition);
				
				// Cleared only for a tree input that allows leaves alone, when the first result
				// row has is_leaf "0". A clear flag blocks the match even if a value is found.
				boolean flag=true;//判断父节点是否被选择
				if(this instanceof com.milatec.pf.dictionary.control.FTreeAssistInput){//如果是树形查询框
					 if(((com.milatec.pf.dictionary.control.FTreeAssistInput)this).isOnlyLeafCanBeSelected()){  //如果只允许最末节点可被选
						   //根据查询结果获得FAssistObjectDTO的is_leaf属性值
						   List data =  refModel.getData();
						  if (data.size()>0){
								 FAssistObjectDTO dataDTO = (FAssistObjectDTO) data.get(0);
								 String is_leaf = dataDTO.getIs_leaf();
								 if("0".equals(is_leaf)){
							   		 //父节点不允许被选择
									  flag =false;
								 }
						  }
					  }
				}       	
                //查询是否匹配出相应的记录
                Object[] showString = null;
                // Only the first matched value is taken when several rows share the text.
                showString=getRefModel().getValueByName(findValue);
                if(flag && showString != null && showString.length >=1){
                	//若成功找到并允许则将value传入value
                   	setValue(showString[0]);
                }else{ 
                   	 //未匹配时，若有焦点则弹出对照窗口，否则置空
                   	if (getTextField().hasFocus()) {
                    	// With no usable match, a focused field opens the dialog; an unfocused one
                    	// clears the value.
                    	getShowContent(getTree(findValue));
                	}else{
                     	setValue(null);
	        		}
                }
               	// Focus moves on after every non-blank attempt, including after the dialog closes.
               	dataField.transferFocus();
           	 }
    	}catch(Exception e){		
    		// Exceptions are printed and swallowed, so the change event and the flag reset below
    		// still run.
    		e.printStackTrace();
    	}
    	Object newValue = super.getValue();
    	fireValueChange(oldValue, newValue);
	    //重置输入框改变状态
    	isInputValueChanged = false;
    }
        
    /*
     * 获取输入框
     */
    public JTextField getTextField() {
        return dataField;
    }

    /**
     * 返回输入框的内容
     */
    public String getText(){
        return dataField.getText().trim();
    }
    
    /**
     * Sets the button's state to the same flag as the field, whatever allowInput is.
     */
    public void setEnabled(boolean enabled) {
        dataField.setEnabled(enabled);
        btnInput.setEnabled(enabled);
        super.setEnabled(enabled);
    }

    public void setEditable(boolean editable) {
        dataField.setEditable(editable);
        super.setEditable(editable);
    }

    public boolean isEditable() {
        return dataField.isEditable();
    }

    /**
     * 弹出对照窗口，返回窗口中选中的数据。<br>
     * 数据存放在Vector里面。
     */
    public Vector getTree(String searchValue) {
        // The returned dialog is not used; the code works through the assistDialog field, so the
        // subclass implementation has to leave that field set.
        getAssistDialog();
        //初始化对照窗口
        this.assistDialog.setRefModel(refModel);
        this.assistDialog.setCheck(isCheck);
        String strTemp = dataField.getText().trim();
        // The current trimmed text serves as the find text only during initData and is cleared
        // before the dialog is shown.
        this.assistDialog.setFindText(strTemp);
        //对话框的缺省大小
        this.assistDialog.setSize(400, 400);
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension frameSize = this.assistDialog.getSize();

        // The 400x400 size is clamped to the screen and then centred. On a 1024x768 screen the
        // dialog goes to (312, 184).
        if (frameSize.height > screenSize.height)
            frameSize.height = screenSize.height;
        if (frameSize.width > screenSize.width)
            frameSize.width = screenSize.width;
        this.assistDialog.setLocation((screenSize.width - frameSize.width) / 2,
                (screenSize.height - frameSize.height) / 2);
        this.assistDialog.setResizable(false);
        this.assistDialog.initData();
        this.assistDialog.setFindText("");
        this.assistDialog.setVisible(true);//显示窗口
        // The selection is read from the dialog's return value right after setVisible returns.
        return this.assistDialog.getReturnValue();
    }


    /**
     * 功能：给输入框加上鼠标事件处理的功能,这里跟TextField不同的是输入框控件加在内部类JTextField
     */
    public synchronized void addMouseListener(java.awt.event.MouseListener l) {
        dataField.addMouseListener(l);
    }

    /** 抽象函数 **/
    protected abstract AbstractAssistDialog getAssistDialog();

    public void setAssistDialog(AbstractAssistDialog _assistDialog) {
        this.assistDialog = _assistDialog;
    }

    public void setData(XMLData xmlData) {
        // A null XMLData is ignored and the model's data is left as it was.
        if (xmlData != null) {
            refModel.setData(xmlData.getRecordList());
        }
    }

    public void setData(List dataList) {
        refModel.setData(dataList);
    }

    /**
     * 获取所选定的数据内容
     */
    public XMLData getSelectedData() {
    	// Goes through getValue, so unmatched text may be matched (or the dialog opened) before
    	// anything is returned.
    	Object value = getValue();
    	if (value == null) {
    		return null;
    	}
    	
    	Object obj = null;   
    	// For a multi-select array, only the first key is used.
    	if(value instanceof Object[])
    	{
			Object[] ls = (Object[])value;
			obj = ls[0];
		} else
			obj = value;
    	
        //获取数据来源
        AbstractAssistSourceRefModel sourceModel = (AbstractAssistSourceRefModel)refModel;
        String dataSource = sourceModel.getDataSource();
        
        //如果是扩展参照调用后台数据  
        if("BAP".equalsIgnoreCase(dataSource) 
                || "BAC".equalsIgnoreCase(dataSource) 
                || "BAI".equalsIgnoreCase(dataSource)
                || "PAYEE_ACCOUNT".equalsIgnoreCase(dataSource)
                ){
        	// For these four data sources the record is fetched from the dictionary service, and
        	// its first row is converted. Any other source is looked up in the local model.
        	List data = getRecordByObj(obj,sourceModel);
        	Object recordObj = null;
        	if(data.size() > 0){
        		// An empty result passes null to changeObj2XMLData.
        		recordObj = (Object)data.get(0);
        	}
           return MapBeanWrapper.changeObj2XMLData(recordObj);
           
        } else{
        	//否则从数据模型中返回
        	return refModel.getDataByValue(obj);
        }        
        
    }
    
    /**
     * 获取所选定的所有数据内容
     */
	public List getAllSelectedDatas() {
		List list = new ArrayList();
		Object value = getValue();
		if (value == null) {
			// A missing value gives null, not an empty list.
			return null;
		}

		Object obj = null;
		XMLData tmpObj; 
        //获取数据来源
        AbstractAssistSourceRefModel sourceModel = (AbstractAssistSourceRefModel)refModel;
        String dataSource = sourceModel.getDataSource();

		if (value instanceof Object[]) 
		{
			Object[] ls = (Object[]) value;
			for (int i = 0; i < ls.length; i++) 
			{
				if ("BAP".equalsIgnoreCase(dataSource)
						|| "BAC".equalsIgnoreCase(dataSource)
						|| "BAI".equalsIgnoreCase(dataSource)
						|| "PAYEE_ACCOUNT".equalsIgnoreCase(dataSource)) {
			    	// Each selected key is looked up on its own; keys with no row are skipped, so
			    	// the list can be shorter than the selection.
			    	List data = getRecordByObj(ls[i],sourceModel);
			    	if(data.size() > 0){
	                   tmpObj = MapBeanWrapper.changeObj2XMLData(data.get(0));
	                   list.add(tmpObj);
			    	}
				} 
				else 
				{
					obj = refModel.getDataByValue(ls[i]);
					if (obj != null)
						list.add(obj);
				}
			}
		}
    	else	//只选中单个
    	{
			if ("BAP".equalsIgnoreCase(dataSource)
					|| "BAC".equalsIgnoreCase(dataSource)
					|| "BAI".equalsIgnoreCase(dataSource)
					|| "PAYEE_ACCOUNT".equalsIgnoreCase(dataSource)) 
			{
		    	List data = getRecordByObj(value,sourceModel);
		    	if(data.size() > 0){
	                list.add(MapBeanWrapper.changeObj2XMLData(data.get(0)));
		    	}
			} 
			else 
			{
				obj = refModel.getDataByValue(value);
				if (obj != null)
					list.add(obj);
			}
		}
		return list;
    }

    /**
     * 根据值（名称、编码或主键）从远程获取参照的数据
     */
    private List getRecordByObj(Object obj, 
    		                    AbstractAssistSourceRefModel sourceModel) 
    {
        IControlDictionary dictionary = null;
        // Login mode 0 loads the dictionary service from a Spring bean factory built from the
        // classpath XML; any other mode gets it through SessionUtil.getOffServerBean.
        if (Global.loginmode == 0) {
            BeanFactory cfactory = BeanFactoryUtil
                    .getBeanFactory("com/milatec/pf/dictionary/interfaces/control_dictionary.xml");
            dictionary = (IControlDictionary) cfactory
                    .getBean("sys.controlDictionaryService");
        } else {
            dictionary = (IControlDictionary) SessionUtil
                    .getOffServerBean("sys.controlDictionaryService");
        }
        FPaginationDTO page = new FPaginationDTO();
        page.setCurrpage(-1);
        page.setPagecount(10);
        String sql = "";
        //若所取内容为名称
        if(refModel.isSetActualValue()){
            // The column follows the value kind: chr_name when actual values are names, chr_code
            // when codes are values, otherwise chr_id. Quotes are doubled, so key A'1 with neither
            // flag gives " and chr_id='A''1'".
            sql = " and chr_name='"
				 + obj.toString().replace("'", "''")
				 + "'";
        }else{
            //若所取内容为编码
        	if(refModel.isCodeAsValue)
        		sql = " and chr_code='"
        						   + obj.toString().replace("'", "''")
					      		   + "'";
        	else
            //默认的所取内容是主键值
        	sql = " and chr_id='"
				  + obj.toString().replace("'", "''")
				  + "'";
        }
        
        // The clause is appended after the source model's current search condition; the null
        // argument and page settings are passed through as given.
        List data = dictionary.findEleValues(sourceModel.getDataSource(), 
				                             page, 
								             null,
								             sourceModel.isNeedRight(),
									         (sourceModel.getCoaId() == null ? "" : 
									         	  sourceModel.getCoaId()),
									         sourceModel.getCtrlElementValues(),
									         (sourceModel.getSearchCondition() + sql));
        return data;
    }

    /**
	 * 功能：给树形窗口的OK按钮添加监听，使之在执行完选择逻辑后接着执行扩展的事件处理
	 */
    public void addMouseListenerToTreeButtonOK(MouseListener l) {
        // Null listeners are ignored; the listeners are only collected in this class.
        if (l != null) {
            buttonOKListeners.add(l);
        }
    }

    /**
	 * 功能：给树形对照窗口的Cancel按钮添加监听，使之在执行完选择逻辑后接着执行扩展的事件处理
	 */
    public void addMouseListenerToTreeButtonCancel(MouseListener l) {
        if (l != null) {
            buttonCancelListeners.add(l);
        }
    }
    
    /**
     * 是否以编码作为值
     */
    public void setIsCodeAsValue(boolean isCodeAsValue){
        refModel.setIsCodeAsValue(isCodeAsValue);
    }

    /**
     * 是否取值为业务名称
     */
    public void setIsSetActualValue(boolean isSetActualValue){
        refModel.setIsSetActualValue(isSetActualValue);
    }

    /**
     * 是否取值为业务名称
     */
    public boolean isSetActualValue(){
        return refModel.isSetActualValue();
    }

    /**
     * 设置显示树形结构层次数
     */
    public void setShowLevel(int _showLevel){
        refModel.setShowLevel(_showLevel);
    }
    
    /**
     * 设置组件是否允许输入并即时生效
     */
    public void setAllowInput(boolean allowInput)
    {
    	// Free input disables the button, and turning it off enables the button again.
    	this.allowInput = allowInput;
    	//同步改变按钮可点击状态
    	btnInput.setEnabled(!allowInput);
    }
    
    public boolean isAllowInput()
    {
    	return allowInput;
    }
    
    /**
     * 设置组件的显示文本
     */
    public void setTitle(String title) {
    	//调用父接口方法
    	super.setTitle(title);
	    // The button's name follows the title as stored by the parent.
	    this.btnInput.setName(super.getTitle());
    }
    
    /**
     * 外部设置组件内容
     */
    public void setText(String text)
    {
    	// Changes only the visible text; the stored value and the edited flag are left untouched.
    	this.dataField.setText(text);
    }
}
