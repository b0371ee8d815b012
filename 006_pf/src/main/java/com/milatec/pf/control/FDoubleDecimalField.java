/*
 * Provides a two-part numeric range input: a start text field and an end text field, placed side
 * by side with a middle label between them. Each field accepts an optional minus sign, then digits
 * and commas, then an optional dot with up to two decimals, and the value must lie within
 * minValue..maxValue. getEditor creates both fields, so setAlignment, setEditable, setValue,
 * setText, setFocusNow and getDoubleValue need it to have run first. Two key adapters regroup the
 * text as it is typed when isMoney is set, and share sOld to undo edits that become invalid.
 * getDoubleValue reads both texts back through refModel into the shared fdd DTO.
 */
package com.milatec.pf.control;

import com.milatec.pf.control.dto.FDoubleDecimalDTO;
import com.milatec.pf.control.text.ReasonableModel;
import com.milatec.pf.control.text.TextFieldChangeEvent;
import com.milatec.pf.control.text.TextFieldChangeListener;
import com.milatec.pf.control.text.ValueChangeProxyTextField;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.Format;
import java.text.ParseException;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class FDoubleDecimalField extends AbstractRefDataField {
	private static final long serialVersionUID = -738383006887808044L;

	/**
	 * The start field, which is null until getEditor runs initDecimalField.
	 */
	ValueChangeProxyTextField decimalField;
	/**
	 * The end field, which is null until getEditor runs initSecondDecimalField.
	 */
	ValueChangeProxyTextField secondDecimalField;
	/**
	 * Both validators compare the parsed double against these long bounds, inclusive at each end.
	 */
	private long minValue = -10000000000000L;
	private long maxValue =  10000000000000L;
	 /**
	  * Holds the last comma-free text that passed isValid, saved by either key adapter on key
	  * press. setText restores it when new text fails validation, and both fields share this one
	  * slot.
	  */
	 String sOld = "";
	 /**
	  * When true, the key adapters reformat the field with thousands separators on every key
	  * release.
	  */
	 boolean isMoney = false;
	 private JLabel midLabel = new JLabel();
	 /**
	  * A reused DTO: setValue replaces it, and getDoubleValue fills it and returns it.
	  */
	 private FDoubleDecimalDTO fdd = new FDoubleDecimalDTO();
	 private JPanel outDecimalPanel = new JPanel();
	 private JPanel inDecimalPanel = new JPanel();
	 /**
	  * Converts between values and display text, and its format is the fallback parser for grouped
	  * text in the validators.
	  */
	 private NumberRefModel refModel = new NumberRefModel(FormatManager
				.getDecimalNumberFormat());
	 /**
	  * Alignment names that setAlignment matches without regard to case.
	  */
	 public static final String LEFT = "left";
		public static final String RIGHT = "right";
		public static final String CENTER = "center";
		private String midText = " 至 ";
	/**
	 * These serve as the DataFieldLayout constraint keys and as the field selectors for setText,
	 * getMoney and getText.
	 */
	public static final String FIRST_DECIMAL = "first";
	public static final String SECOND_DECIMAL = "second";
	
	public FDoubleDecimalField() {
		allLayout();

	}

	public FDoubleDecimalField(String sTitle) // 定义相应的sTitle为其赋值
	{
			super.setTitle(sTitle);
			allLayout();
	}
	public Format getFormat() {
		return refModel.getFormat();
	}
	public void setFormat(Format format) {
		refModel.setFormat(format);
	}
	
	public long getMaxValue() {
		return maxValue;
	}

	public void setMaxValue(long maxValue) {
		this.maxValue = maxValue;
	}

	public long getMinValue() {
		return minValue;
	}

	public void setMinValue(long minValue) {
		this.minValue = minValue;
	}

	protected void setFocusNow() {
		decimalField.requestFocus();
	}
 
	/**
	 * A null or unrecognised name leaves both fields' alignment unchanged.
	 */
	public void setAlignment(String alignment) {
		if (alignment == null){
			return;
		}
		
		if (alignment.equalsIgnoreCase(LEFT)) {
			decimalField.setHorizontalAlignment(SwingConstants.LEFT);
			secondDecimalField.setHorizontalAlignment(SwingConstants.LEFT);
		}
		if (alignment.equalsIgnoreCase(RIGHT)) {
			decimalField.setHorizontalAlignment(SwingConstants.RIGHT);
			secondDecimalField.setHorizontalAlignment(SwingConstants.RIGHT);
		}
		if (alignment.equalsIgnoreCase(CENTER)) {
			decimalField.setHorizontalAlignment(SwingConstants.CENTER);
			secondDecimalField.setHorizontalAlignment(SwingConstants.CENTER);
		}
		
 
	}
	// 初始化各控件的布局
		public JComponent getEditor() {
			// Each call builds new text fields. The outer panel divides at 0.45 between the start
			// field and an inner panel, and the inner panel divides at 0.2 between the label and
			// the end field.
			initDecimalField();
			initSecondDecimalField();
			midLabel.setText(midText);	
			DataFieldLayout dfLayout = new DataFieldLayout();
			DataFieldLayout dfLayout2 = new DataFieldLayout();
			dfLayout.setDivider((float)0.45);
			dfLayout2.setDivider((float)0.2);

			outDecimalPanel.setLayout(dfLayout);
			inDecimalPanel.setLayout(dfLayout2);
			inDecimalPanel.add(FDoubleDecimalField.FIRST_DECIMAL, midLabel);
			inDecimalPanel.add(FDoubleDecimalField.SECOND_DECIMAL, secondDecimalField);

			outDecimalPanel.add(FDoubleDecimalField.FIRST_DECIMAL, decimalField);
			outDecimalPanel.add(FDoubleDecimalField.SECOND_DECIMAL, inDecimalPanel);

			return outDecimalPanel;
		}
	// 初始化第一个组件
		private void initDecimalField() {

			// A lone "-" is accepted so that a negative number can be typed. Otherwise the text
			// must match the pattern and fall in range. For example, "1,234.5" fails
			// Double.parseDouble, so the ref format parses it instead, and "12.345" is rejected
			// for having three decimals. An empty string fails the pattern because it needs at
			// least one digit or comma.
			decimalField = new ValueChangeProxyTextField(new ReasonableModel() {
				public boolean isReasonableModelValue(final String s) {
					if (s.length()==1&&s.equals("-"))
						return true;
					if (s.matches("[-]?[\\d,]+[.]?[\\d]{0,2}")) {
						double tempValue=0;
						try  {
							tempValue = Double.parseDouble(s);
						} catch (NumberFormatException nfe) {
							Format format = getFormat();
							if (format != null)	{
								try {
									tempValue= ((Number)format.parseObject(s)).doubleValue();
									} catch (ParseException ignore) {
									}							
							}
						}
						// If both parses fail, tempValue stays 0, so the text passes only when 0
						// is within the bounds.
						if (tempValue>=minValue&&tempValue<=maxValue)
							return true;
					}
					return false;
				}
			});
			decimalField.setHorizontalAlignment(SwingConstants.RIGHT);
			// Old and new texts go through toValue, so text containing commas or a lone "-" is
			// reported as null.
			decimalField.addTextFieldChangeListener(new TextFieldChangeListener() {
				public void textFieldChanged(TextFieldChangeEvent vce) {
					fireValueChange(FDoubleDecimalField.this.toValue(vce.getOldValue()), FDoubleDecimalField.this
							.toValue(vce.getNewValue()));
				}
			});
			
			decimalField.addKeyListener(new FirstDecimalKeyAdapter(this));

		}
	// 初始化第二个组件	
		private void initSecondDecimalField() {

			// Applies the same acceptance rules as the start field.
			secondDecimalField = new ValueChangeProxyTextField(new ReasonableModel() {
				public boolean isReasonableModelValue(final String s) {
					if (s.length()==1&&s.equals("-"))
						return true;

					if (s.matches("[-]?[\\d,]+[.]?[\\d]{0,2}")) {
						double tempValue=0;
						try {
							tempValue = Double.parseDouble(s);

						} catch (NumberFormatException nfe) {
							Format format = getFormat();
							if (format != null) {
								try {
									tempValue= ((Number) format.parseObject(s)).doubleValue();
								} catch (ParseException ignore) {
								}
							}
						}
						if (tempValue >= minValue && tempValue <= maxValue)
							return true;

					}
					return false;
				}
			});
			secondDecimalField.setHorizontalAlignment(SwingConstants.RIGHT);
			secondDecimalField.addTextFieldChangeListener(new TextFieldChangeListener() {
				public void textFieldChanged(TextFieldChangeEvent vce) {
					fireValueChange(FDoubleDecimalField.this.toValue(vce.getOldValue()), FDoubleDecimalField.this
							.toValue(vce.getNewValue()));
				}
			});
			secondDecimalField.addKeyListener(new SecondDecimalKeyAdapter(this));
			

		}
 	// 将控件获得的文本转换为值
		protected Object toValue(String s) {
			// A BigDecimal cannot parse grouped text such as "1,000" or a lone "-", so those give
			// null.
			BigDecimal i = null;
			try {
				i = new BigDecimal(s);
			} catch (NumberFormatException nfe) {
			}
			return i;
		}
		
		//对两个控件的文本进行处理(即按照千位分隔显示)
		public void setText(String str,String num) {
			// Strips commas, then revalidates and reformats the text for the selected field. For
			// example, "1234567" becomes "1,234,567", and "1234.5" goes to dotNumberShow. A lone
			// "-" or an empty string is set unchanged, and text that fails isValid is replaced by
			// sOld.
			String sNew=str;
			DecimalFormat df = new DecimalFormat("#,##0.##");

			if (FIRST_DECIMAL.equals(num))
			{
				// Commas are removed first so that already grouped text validates and regroups the
				// same way on a second pass.
				sNew = sNew.replaceAll(",", "");
				if(isValid(sNew)){
					if(!sNew.equalsIgnoreCase("-")){
						if(!sNew.equalsIgnoreCase("")){
							sNew = sNew.replaceAll(",", "");
							if (sNew.indexOf('.')!=-1){
								sNew=dotNumberShow(sNew);
							}else{
								sNew = df.format(Double.parseDouble(sNew)); 	
							}
							decimalField.setText(sNew);
						}
						decimalField.setText(sNew);
					}else{
						decimalField.setText(sNew);
					}
				}else{
					decimalField.setText(sOld);
				}

				// Returning here keeps the end-field branch below from also running.
				return;
				}
			sNew=sNew.replaceAll(",", "");
			if(isValid(sNew)){
				if(!sNew.equalsIgnoreCase("-")){
					if(!sNew.equalsIgnoreCase("")){
						sNew=sNew.replaceAll(",", "");
						if (sNew.indexOf('.')!=-1){
							sNew=dotNumberShow(sNew);
						}else{
							sNew = df.format(Double.parseDouble(sNew));   
						}
						secondDecimalField.setText(sNew);
					}
					secondDecimalField.setText(sNew);
				}else{
					secondDecimalField.setText(sNew);	
				}
			}else{
				secondDecimalField.setText(sOld);
			}
		}
		// 得到某个控件中去掉"，"的金额并将其返回
		public String getMoney(final String num ){
			String sNew="";
			if(num.equals(FDoubleDecimalField.FIRST_DECIMAL)){
				sNew=decimalField.getText().trim();
			}
			else if(num.equals(FDoubleDecimalField.SECOND_DECIMAL)){
				sNew=secondDecimalField.getText().trim();			
			}		
			sNew = sNew.replaceAll(",", "");
			return sNew;
		}
		// 得到某个控件中的不带"，"金额并将其返回
		public String getText(final String num ){
			String sNew="";
			DecimalFormat df = new DecimalFormat("#,##0.##");
			if(num.equals(FDoubleDecimalField.FIRST_DECIMAL)){
				sNew=decimalField.getText().trim();
			}
			else if(num.equals(FDoubleDecimalField.SECOND_DECIMAL)){
				sNew=secondDecimalField.getText().trim();			
			}		
			sNew = sNew.replaceAll(",", "");
			
			if (isValid(sNew))
			{
				if(!sNew.equalsIgnoreCase("-") && !sNew.equalsIgnoreCase("")){
					sNew = df.format(Double.parseDouble(sNew)); 
					sNew = sNew.replaceAll(",", "");
				}
				else 
					sNew ="0";
			}
			else 
				sNew = "0";
				return sNew;
		}
		
        /**
         * Groups the integer part while keeping a typed trailing dot or trailing zeros that
         * DecimalFormat would drop, and cuts the decimals to two. For example, "12." gives "12.",
         * "1234.0" gives "1,234.0", "1234.50" gives "1,234.50", "1234.00" gives "1,234.00", and
         * "1234.567" gives "1,234.56". Single-character input is returned as is.
         */
        protected String dotNumberShow(String str)
        { 
        	DecimalFormat df = new DecimalFormat("#,##0.##");

        	String sNew= str;
                if (sNew.length()==1)
                { return sNew;   }     
                if (sNew.charAt(sNew.length()-1)=='.')
                { sNew=""+(df.format(Double.parseDouble(sNew)))+".";   }  
                else if (sNew.length()-1-sNew.indexOf('.')==1)  //只有一位小数
                {if (sNew.charAt(sNew.length()-1)=='0')
                {    sNew=""+(df.format(Double.parseDouble(sNew)))+".0";  }
                else
                { sNew=df.format(Double.parseDouble(sNew));         }  }
                else
                {  
                        // The branches above have handled zero or one decimal, so at least two
                        // digits follow the dot and this cut keeps exactly two.
                        sNew=sNew.substring(0,sNew.indexOf('.')+3);
                        // This character is the first decimal digit, and the last character is the
                        // second.
                        if (sNew.charAt(sNew.length()-2)=='0')
                        {if (sNew.charAt(sNew.length()-1)=='0')
                        {   sNew=""+(df.format(Double.parseDouble(sNew)))+".00";  }
                        else
                        {    sNew=df.format(Double.parseDouble(sNew));      }          }
                        else
                        {  if(sNew.charAt(sNew.length()-1)=='0')
                        {  sNew=""+(df.format(Double.parseDouble(sNew)))+"0";  }
                        else
                        {sNew=df.format(Double.parseDouble(sNew));}   }      }  
                return sNew;
        }
       
		// 判断控件输入文本
		protected boolean isValid(String strCurrent) {
			if(strCurrent.length()==1&&strCurrent.equals("-"))
				return true;
			if (strCurrent.matches("[-]?[\\d,]+[.]?[\\d]{0,2}"))
				return true;
			if (strCurrent.equalsIgnoreCase(""))
				return true;
			return false;
		}
	
		public void setIsMoney(boolean isMoney){
			this.isMoney = isMoney;
		}

		public boolean isMoney(){	
			return isMoney;
		}
		public void setEditable(boolean editable){	
			this.decimalField.setEditable(editable);	
			this.secondDecimalField.setEditable(editable);	
		}
		/**
		 * Reports only the start field, because setEditable always sets both fields together.
		 */
		public boolean isEditable() {
			
			return decimalField.isEditable();
		}
		
		
		public RefModel getRefModel() {
			return this.refModel;
		}
		/**
		 * Any model that is not a NumberRefModel makes this cast throw ClassCastException.
		 */
		public void setRefModel(RefModel model) {
			this.refModel = (NumberRefModel) model;

		}
		/**
		 * The value must be an FDoubleDecimalDTO. Null clears both fields and resets fdd.
		 * Otherwise each non-null bound goes through toString, then BigDecimal, then
		 * refModel.getNameByValue to become display text.
		 */
		public void setValue(Object value) {
			this.fdd = (FDoubleDecimalDTO) value;
			if (value == null) {
				this.fdd = new FDoubleDecimalDTO();
				this.decimalField.setText(null);
				this.secondDecimalField.setText(null);
			} else {
				this.decimalField.setText(this.fdd.getStartDecimal() == null ? null : refModel.getNameByValue(toValue(this.fdd.getStartDecimal().toString())));
				this.secondDecimalField.setText(this.fdd.getEndDecimal() == null ? null : refModel.getNameByValue(toValue(this.fdd.getEndDecimal().toString())));
			}
		}
		/**
		 * Always returns an empty string; the range itself is read through getDoubleValue.
		 */
		public Object getValue() {
			return "";
		}
		
	
		/**
		 * Returns null and clears both bounds when the start text is null, or when both texts are
		 * empty. Otherwise each non-empty field is normalised by getText, looked up by name,
		 * formatted with the ref format, looked up again and stored as a Double. An empty field
		 * sets its bound to null. When the lookup yields null, that bound keeps its previous
		 * value.
		 */
		public Object getDoubleValue() {

			if (decimalField.getText() == null 
			|| (decimalField.getText().toString().equalsIgnoreCase("") 
					&& (secondDecimalField.getText() == null 
					|| secondDecimalField.getText().toString().equalsIgnoreCase(""))
					)
			){
			
				fdd.setStartDecimal(null);
				fdd.setEndDecimal(null);
				return null;
			}

			 Format format = refModel.getFormat();
			Object[] sValue = new Object[1] ;
			if (decimalField.getText() == null 
					|| decimalField.getText().toString().equalsIgnoreCase("")){
				fdd.setStartDecimal(null);
			}else{
				sValue = refModel.getValueByName(getText(FIRST_DECIMAL).trim());
			if (null!=(sValue[0])&&""!=(sValue[0].toString())){
					sValue = refModel.getValueByName(format.format(new Double(sValue[0]
							.toString())));
					fdd.setStartDecimal(new Double(sValue[0].toString()));
				}
			}
			if (secondDecimalField.getText() == null 
					|| secondDecimalField.getText().toString().equalsIgnoreCase("")){
				fdd.setEndDecimal(null);
			}else{
			sValue = refModel.getValueByName(getText(SECOND_DECIMAL).trim());
			if (null!=(sValue[0])&&""!=(sValue[0].toString())){
					sValue = refModel.getValueByName(format.format(new Double(sValue[0]
							.toString())));
					fdd.setEndDecimal(new Double(sValue[0].toString()));
				}
			}
			// Returns the same fdd instance on every call, so callers share it.
			return fdd;
	}
		
}
