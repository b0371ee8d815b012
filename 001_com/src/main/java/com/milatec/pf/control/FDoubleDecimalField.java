/*
 * Swing control for entering a numeric range in two text fields, start and end, with a label
 * between them. getEditor creates both fields and their panels, so it must run before any method
 * that touches decimalField or secondDecimalField. Each field accepts only an optional minus,
 * digits with commas, and at most two decimals within minValue..maxValue, and reports each edit
 * through fireValueChange as BigDecimal values. setValue writes an FDoubleDecimalDTO into the
 * fields through refModel. getDoubleValue reads the text back, normalizes it and stores both ends
 * in that same DTO, kept in fdd.
 */
package com.milatec.pf.control;

import com.milatec.pf.control.dto.FDoubleDecimalDTO;
import com.milatec.pf.control.text.ReasonableModel;
import com.milatec.pf.control.text.TextFieldChangeEvent;
import com.milatec.pf.control.text.TextFieldChangeListener;
import com.milatec.pf.control.text.ValueChangeProxyTextField;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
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
     * Created in initDecimalField, so it is null until getEditor has run.
     */
    ValueChangeProxyTextField decimalField; // 前数字框
	
	ValueChangeProxyTextField secondDecimalField; // 后数字框
    
    /**
     * The edit filters compare parsed text against these bounds on every keystroke, so setMinValue
     * and setMaxValue take effect on the next edit.
     */
    private long minValue = -10000000000000L;

    private long maxValue = 10000000000000L;
    
    /**
     * Holds the field text that setText restores when it is given invalid input.
     */
    String sOld = "";
    
    boolean isMoney = false;
	
	private JLabel midLabel =  new JLabel();
	
	/**
	 * Shared result object: setValue replaces it, and getDoubleValue fills and returns this same
	 * instance.
	 */
	private FDoubleDecimalDTO fdd = new FDoubleDecimalDTO();
    
	private JPanel outDecimalPanel = new JPanel();
	
	private JPanel inDecimalPanel = new JPanel();

    /**
     * getFormat and setFormat delegate to this model, and the edit filters fall back to its format
     * for text that Double.parseDouble rejects.
     */
    private NumberRefModel refModel = new NumberRefModel(FormatManager.getDecimalNumberFormat());
    
    public static final String LEFT = "left";

    public static final String RIGHT = "right";

    public static final String CENTER = "center";
    
    /**
     * Text of midLabel, placed between the start and end fields.
     */
    private String midText=" 至 ";
    
    /**
     * These two names serve as layout constraints in getEditor and as field selectors in setText,
     * getText and getMoney.
     */
    public static final String FIRST_DECIMAL= "first";

    public static final String SECOND_DECIMAL= "second";

	public FDoubleDecimalField() {
	    allLayout();
	}

	public FDoubleDecimalField(String sTitle) {
	    super.setTitle(sTitle);
	    allLayout();
	}

    public Format getFormat() {
        return refModel.getFormat();
    }

    public void setFormat (Format format) {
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
     * Matching ignores case, so "Right" works too; null or an unknown name leaves both fields
     * unchanged.
     */
    public void setAlignment(String alignment) {
        if (alignment == null) return;
        if (alignment.equalsIgnoreCase(LEFT)) {
        	decimalField.setHorizontalAlignment(SwingConstants.LEFT);
        	secondDecimalField.setHorizontalAlignment(SwingConstants.LEFT);
        } if (alignment.equalsIgnoreCase(RIGHT)) {
        	decimalField.setHorizontalAlignment(SwingConstants.RIGHT);
        	secondDecimalField.setHorizontalAlignment(SwingConstants.RIGHT);
        } if (alignment.equalsIgnoreCase(CENTER)) {
        	decimalField.setHorizontalAlignment(SwingConstants.CENTER);
        	secondDecimalField.setHorizontalAlignment(SwingConstants.CENTER);
        }
    }
    
	/**
	 * Each call builds new text fields and replaces the old ones. The outer panel holds the start
	 * field and an inner panel, and the inner panel holds the label and the end field.
	 */
	public JComponent getEditor(){
		initDecimalField();
		initSecondDecimalField();
		midLabel.setText(midText);
		DataFieldLayout dfLayout = new DataFieldLayout();
		DataFieldLayout dfLayout2 = new DataFieldLayout();
		dfLayout.setDivider(0.45f);
		dfLayout2.setTitleAdapter(true);
		outDecimalPanel.setLayout(dfLayout);
		inDecimalPanel.setLayout(dfLayout2);
		inDecimalPanel.add(this.FIRST_DECIMAL , midLabel);
		inDecimalPanel.add(this.SECOND_DECIMAL , secondDecimalField);
		
		outDecimalPanel.add(this.FIRST_DECIMAL ,decimalField);
		outDecimalPanel.add(this.SECOND_DECIMAL ,inDecimalPanel);
		return outDecimalPanel;
		
	}

   private void initDecimalField() {
        decimalField = new ValueChangeProxyTextField(new ReasonableModel() {

            // A lone "-" is accepted so that a negative number can be typed. Otherwise the text
            // must match the pattern and its value must fall within minValue..maxValue. Example:
            // "1,234" fails Double.parseDouble, is parsed by the format as 1234, and passes. If
            // both parses fail, tempValue stays 0 and is range-checked as 0.
            public boolean isReasonableModelValue(String s) {
                if (s.length() == 1 && s.equals("-")) {
                    return true;
                }
                if (s.matches("[-]?[\\d,]+[.]?[\\d]{0,2}")) {
	                double tempValue = 0;
	                try {
	                	tempValue = Double.parseDouble(s);
	                } catch (NumberFormatException nfe) {
	                    Format format = getFormat();
	                    if( format != null ) {
	                        try {
	                            tempValue = ((Number) format.parseObject(s)).doubleValue();
	                        } catch ( ParseException e ) { }
	                    }
	                }
	                if( tempValue >= minValue && tempValue <= maxValue ) {
	                    return true;
	                }
                }
                return false;
            }
        });
        decimalField.setHorizontalAlignment(SwingConstants.RIGHT);
        decimalField.addTextFieldChangeListener(new TextFieldChangeListener() {

            public void textFieldChanged(TextFieldChangeEvent vce) {
            	// Old and new text go through toValue, so "-" is reported as null, and commas are
            	// removed first.
            	fireValueChange(toValue(vce.getOldValue()), toValue(vce.getNewValue()));
            }
        });
        
        /*
         * “Home”、“Page Up”、“方向键向上”将光标移到最前面
         */
        decimalField.addKeyListener(new KeyListener() {
        	public void keyTyped(KeyEvent e) {
        	}
        	// Home, Page Up and Up each put the caret at the start of the start field and consume
        	// the key, so the default handling does not run.
        	public void keyPressed(KeyEvent e) {
        		if (e.getKeyCode() == KeyEvent.VK_HOME)
        		{
        			decimalField.select(0, 0);
        			e.consume();
        		}
        		if (e.getKeyCode() == KeyEvent.VK_PAGE_UP)
        		{
        			decimalField.select(0, 0);
        			e.consume();
        		}
        		if (e.getKeyCode() == KeyEvent.VK_UP)
				{
					decimalField.select(0, 0);
					e.consume();
				}
        	}
        	public void keyReleased(KeyEvent e) {
        	}
        });
    }
    
    private void initSecondDecimalField() {
    	secondDecimalField = new ValueChangeProxyTextField(new ReasonableModel() {

            // Same acceptance rule as the start field's filter, reading the same bounds and
            // format.
            public boolean isReasonableModelValue(String s) {
                if (s.length() == 1 && s.equals("-")) {
                    return true;
                }
                if (s.matches("[-]?[\\d,]+[.]?[\\d]{0,2}")) {
	                double tempValue = 0;
	                try {
	                	tempValue = Double.parseDouble(s);
	                } catch (NumberFormatException nfe) {
	                    Format format = getFormat();
	                    if( format != null ) {
	                        try {
	                            tempValue = ((Number) format.parseObject(s)).doubleValue();
	                        } catch ( ParseException e ) { }
	                    }
	                }
	                if( tempValue >= minValue && tempValue <= maxValue ) {
	                    return true;
	                }
                }
                return false;
            }
        });
        secondDecimalField.setHorizontalAlignment(SwingConstants.RIGHT);
        secondDecimalField.addTextFieldChangeListener(new TextFieldChangeListener() {

            // Edits in either field fire the same kind of event, and the event does not say which
            // field changed.
            public void textFieldChanged(TextFieldChangeEvent vce) {
            	fireValueChange(toValue(vce.getOldValue()), toValue(vce.getNewValue()));
            }
        });
        
        /*
         * 如果光标在最前面时，“Home”、“Page Down”转移到前数字框去
         */
        secondDecimalField.addKeyListener(new KeyListener() {
        	public void keyTyped(KeyEvent e) {
        	}
        	// When the caret is already at the start of the end field, Home or Page Down moves
        	// focus to the start field with its caret at the end, which makes the two fields act
        	// as one line. At any other caret position the key keeps its normal effect.
        	public void keyPressed(KeyEvent e) {
        		if (e.getKeyCode() == KeyEvent.VK_HOME)
        		{
        			String str = decimalField.getText();
        			if (secondDecimalField.getCaretPosition() == 0)
        			{
        				decimalField.requestFocus();
        				decimalField.select(str.length(), str.length());
        				e.consume();
        			}
        		}
        		if (e.getKeyCode() == KeyEvent.VK_PAGE_DOWN)
        		{
        			String str = decimalField.getText();
        			if (secondDecimalField.getCaretPosition() == 0)
        			{
        				decimalField.requestFocus();
        				decimalField.select(str.length(), str.length());
        				e.consume();
        			}
        		}
        	}
        	public void keyReleased(KeyEvent e) {
        	}
        });
    }

    /**
     * Grouping commas are removed first, so "1,234" gives 1234. Text that BigDecimal rejects,
     * such as "-" or "", gives null.
     */
    protected Object toValue(String s) {
        BigDecimal decimal = null;
        try {
        	decimal = new BigDecimal(s.replaceAll(",", ""));
        } 
        catch (NumberFormatException nfe) { }
        return decimal;
    }
    
    /**
     * Any field name other than FIRST_DECIMAL selects the end field. Commas are stripped before
     * validation. Invalid text leaves the field holding its current text, and "-" is set
     * unchanged. Text without a dot is regrouped, so "1234567" becomes "1,234,567". Text with a
     * dot goes through dotNumberShow so trailing dots and zeros stay while typing. Empty text
     * clears the field.
     */
    public void setText(String text,String field)
    {
    	String sNew =text;
    	DecimalFormat df   = new DecimalFormat("#,##0.##");
    	if(this.FIRST_DECIMAL.equals(field))
    	{
			sNew=sNew.replaceAll(",", "");
			if(isValid(sNew))
			{
				if(sNew.equalsIgnoreCase("-"))
				{
					decimalField.setText(sNew);
					return;
				}
				
				if(!sNew.equalsIgnoreCase(""))
				{
					sNew=sNew.replaceAll(",", "");
					if(sNew.indexOf('.')!=-1)
					{
						sNew=dotNumberShow(sNew);
					}else{
						sNew = df.format(Double.parseDouble(sNew));
					}
					decimalField.setText(sNew);
				}
				decimalField.setText(sNew);
			}else
			{
				sOld = decimalField.getText();
				decimalField.setText(sOld);
			}
    	} else {
    		sNew=sNew.replaceAll(",", "");
			if(isValid(sNew))
			{
				if(sNew.equalsIgnoreCase("-"))
				{
					secondDecimalField.setText(sNew);
					return;
				}
				
				if(!sNew.equalsIgnoreCase(""))
				{
					sNew=sNew.replaceAll(",", "");
					if(sNew.indexOf('.')!=-1)
					{
						sNew=dotNumberShow(sNew);
					}else{
						sNew = df.format(Double.parseDouble(sNew));
					}
					secondDecimalField.setText(sNew);
				}
				secondDecimalField.setText(sNew);
			}else
			{
				sOld = secondDecimalField.getText();
				secondDecimalField.setText(sOld);
			}
    	}
    }
    
    /**
     * Returns the trimmed text with commas removed, without validating it; a name matching neither
     * field gives "".
     */
    public  String getMoney(String num)
    {
    	String sNew = "";
    	if (num.equals(this.FIRST_DECIMAL))
    		sNew = decimalField.getText().trim();
    	else if (num.equals(this.SECOND_DECIMAL))
    		sNew = secondDecimalField.getText().trim();
        sNew = sNew.replaceAll(",", "");
    	return sNew;
    }
    
    /**
     * Gives a comma-free number rounded to at most two decimals by the pattern, for example
     * "1,234.5" gives "1234.5". Empty text, "-", text failing isValid such as "1.234", and an
     * unknown field name all give "0".
     */
    public String getText(String num)
    {
    	DecimalFormat df   = new DecimalFormat("#,##0.##");
    	String sNew = "";
    	if (num.equals(this.FIRST_DECIMAL))
    		sNew = decimalField.getText().trim();
    	else if (num.equals(this.SECOND_DECIMAL))
    		sNew = secondDecimalField.getText().trim();
    	sNew = sNew.replaceAll(",", "");
		if(isValid(sNew))
		{
			if(!sNew.equalsIgnoreCase("-"))
			{
				if(!sNew.equalsIgnoreCase(""))
				{
					sNew = df.format(Double.parseDouble(sNew));
					sNew = sNew.replaceAll(",", "");
				}else
				{
					sNew="0";
				}
			}else
			{
				sNew="0";
			}
		}else {
			sNew="0";
		}
    	return sNew;
    }

    /**
     * Formats typed text that contains a dot while keeping what the user has typed so far. "12."
     * gives "12.", "3.0" gives "3.0", and "1234.5" gives "1,234.5". Two or more decimals are cut
     * to two before formatting: "1.00" gives "1.00", "1.50" gives "1.50", and "1.234" gives
     * "1.23". A single-character string such as "." is returned unchanged.
     */
    protected String dotNumberShow(String number)
    {
		DecimalFormat df   = new DecimalFormat("#,##0.##");
		String sNew=number;
		
		if(sNew.length()==1)
		{
			return sNew;
		}
		if( sNew.charAt(sNew.length()-1)=='.' )
		{
			sNew=df.format(Double.parseDouble(sNew))+".";
		}
		else
		{
			if(sNew.length()-1-sNew.indexOf('.')==1)
			{
				if(sNew.charAt(sNew.length()-1)=='0')
				{
					sNew=df.format(Double.parseDouble(sNew))+".0";
				}
				else
				{
					sNew=df.format(Double.parseDouble(sNew));
				}
			}
			else
			{
				// Cuts the text after two decimals instead of rounding, so "1.239" becomes "1.23".
				sNew=sNew.substring(0,sNew.indexOf('.')+3);
				if( sNew.charAt(sNew.length()-2)=='0' )
				{
					if(sNew.charAt(sNew.length()-1)=='0')
					{
						sNew=df.format(Double.parseDouble(sNew))+".00";
					}
					else
					{
						sNew=df.format(Double.parseDouble(sNew));
					}
				}
				else
				{
					if(sNew.charAt(sNew.length()-1)=='0')
					{
						sNew=df.format(Double.parseDouble(sNew))+"0";
					}
					else
					{
						sNew=df.format(Double.parseDouble(sNew));
					}
				}
			}
		}
		return sNew;		
    }

    /**
     * Same pattern as the edit filters but with no range check. The empty string is also accepted.
     * The pattern requires a digit before any dot, so ".5" fails while "12." passes.
     */
    protected boolean isValid(String strCurrent)
    {
		if(strCurrent.length()==1 && strCurrent.equals("-"))
		{
			return true;
		}
		if(strCurrent.matches("[-]?[\\d,]+[.]?[\\d]{0,2}"))
		{
			return true;
		}
		if(strCurrent.equalsIgnoreCase(""))
		{
			return true;
		}
		return false;
    }

    /**
     * Only stored and returned here; nothing else in this class reads it.
     */
    public void setIsMoney(boolean isMoney)
    {
    	this.isMoney=isMoney;
    }
    
    public boolean isMoney()
    {
    	return this.isMoney;
    }
    
    public void setEditable(boolean editable) {
        decimalField.setEditable(editable);
        secondDecimalField.setEditable(editable);
    }
    
    public boolean isEditable() {
        return decimalField.isEditable();
    }

    public RefModel getRefModel() {
        return refModel;
    }

    /**
     * The model must be a NumberRefModel, or the cast throws ClassCastException.
     */
    public void setRefModel(RefModel model) {
        refModel = (NumberRefModel)model;
    }
    
    /**
     * The value is cast before the null check, so null is allowed and resets fdd to an empty DTO
     * and clears both fields. Each non-null end is turned into a BigDecimal from its toString and
     * shown as the name refModel gives for it.
     */
    public void setValue(Object value){
    	fdd = (FDoubleDecimalDTO)value;
        if( value == null ) {
            fdd = new FDoubleDecimalDTO();
            decimalField.setText(null);
            secondDecimalField.setText(null);
        } else {
            decimalField.setText(fdd.getStartDecimal() == null ? null : refModel.getNameByValue(toValue(fdd.getStartDecimal().toString())));
            secondDecimalField.setText(fdd.getEndDecimal() == null ? null : refModel.getNameByValue(toValue(fdd.getEndDecimal().toString())));
        }
    }
    /**
     *  此方法不适用Double类型,只返回空字符串。取值请用getDoubleValue()
     */
    public Object getValue(){
    	return "";
    }
    
    /**
     * The outer branch runs when the start field's text is non-null and at least one field has
     * text. Each non-empty field is normalized by getText, mapped through refModel, formatted by
     * its format and mapped again, and the result is stored as a Double in fdd. When both fields
     * are empty, both ends are cleared and null is returned.
     */
    public Object getDoubleValue(){
        if(decimalField.getText()!=null && (!decimalField.getText().toString().equalsIgnoreCase("")
        || secondDecimalField.getText()!=null && !secondDecimalField.getText().toString().equalsIgnoreCase("")))
        {
	        Format format = refModel.getFormat();
	        Object[] sValue = new Object[1];
	        if( decimalField.getText()!= null && !decimalField.getText().toString().equalsIgnoreCase("")) {
	        	sValue= refModel.getValueByName(getText(this.FIRST_DECIMAL).trim());
		    	if(null != sValue[0] && "" != sValue[0].toString()) {
		    		sValue= refModel.getValueByName(format.format(new Double(sValue[0].toString())));
		    		fdd.setStartDecimal(new Double(sValue[0].toString()));
		    	}
	        } else {
	        	// An empty field clears its end of the range so that a value from an earlier call
	        	// does not remain.
	        	fdd.setStartDecimal(null);
	        }
	        if( secondDecimalField.getText() != null && !secondDecimalField.getText().toString().equalsIgnoreCase("")) {
		    	sValue= refModel.getValueByName(getText(this.SECOND_DECIMAL).trim());
		    	if(null != sValue[0] && "" != sValue[0].toString()) {
		    		sValue= refModel.getValueByName(format.format(new Double(sValue[0].toString())));
		    		fdd.setEndDecimal(new Double(sValue[0].toString()));
		    	}
	        } else {
	        	fdd.setEndDecimal(null);
	        }
	        return fdd;
        }
        fdd.setStartDecimal(null);
        fdd.setEndDecimal(null);
        return null;
    }
}
