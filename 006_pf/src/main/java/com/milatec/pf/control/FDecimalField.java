/*
 * A Swing decimal-number input whose editor accepts only an optional minus sign, digits and
 * commas, and at most two fraction digits, within the min/max bounds. On each key release the text
 * is reformatted with thousands separators, and the caret keeps its distance from the end. Each
 * text change fires old and new BigDecimal values through fireValueChange and stores the text as a
 * Double in the NumberRefModel. getEditor creates the text field lazily, so it must run before
 * setText, getMoney, setValue, setEditable and the other members that use decimalField.
 */
package com.milatec.pf.control;

import com.milatec.pf.control.table.FBaseTableColumn;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.control.text.ReasonableModel;
import com.milatec.pf.control.text.TextFieldChangeEvent;
import com.milatec.pf.control.text.TextFieldChangeListener;
import com.milatec.pf.control.text.ValueChangeProxyTextField;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.Format;
import java.text.ParseException;

import javax.swing.JComponent;
import javax.swing.SwingConstants;

public class FDecimalField extends AbstractRefDataField
{
	/**
	 * serialVersionUID of this class.
	 */
	private static final long serialVersionUID = -738383006887808044L;
	ValueChangeProxyTextField decimalField;
	/**
	 * Bounds in whole units (plus or minus 10^13), compared as doubles by the editor's check. A
	 * lone "-" is accepted only while minValue is below zero.
	 */
	private long minValue = -10000000000000L;
	private long maxValue = 10000000000000L;
	/**
	 * The last valid text, captured on each key press, which setText restores when it is given
	 * invalid input.
	 */
	String sOld = "";
	private boolean isMoney = false;
	private NumberRefModel refModel = new NumberRefModel(FormatManager.getDecimalNumberFormat());
	
	/**
	 * These match the strings setAlignment accepts, in any letter case.
	 */
	public static final String LEFT = "left";
	public static final String RIGHT = "right";
	public static final String CENTER = "center";
	
	public FDecimalField()
	{
	    allLayout();
	}
	
	public FDecimalField(String sTitle)
	{
	    super.setTitle(sTitle);
	    allLayout();
	}

	public Format getFormat()
	{
		return refModel.getFormat();
	}

	public void setFormat(Format format)
	{
	    refModel.setFormat(format);
	}

	public long getMaxValue()
	{
		return maxValue;
	}

	public void setMaxValue(long maxValue)
	{
		this.maxValue = maxValue;
	}

	public long getMinValue()
	{
		return minValue;
	}

	public void setMinValue(long minValue)
	{
		this.minValue = minValue;
	}

    protected void setFocusNow()
    {
        decimalField.requestFocus();
    }

	public void setAlignment(String alignment)
	{
		// An unknown value leaves the current alignment unchanged.
		if (alignment == null)
			return;
		if (alignment.equalsIgnoreCase("left"))
			decimalField.setHorizontalAlignment(SwingConstants.LEFT);
		if (alignment.equalsIgnoreCase("right"))
			decimalField.setHorizontalAlignment(SwingConstants.RIGHT);
		if (alignment.equalsIgnoreCase("center"))
			decimalField.setHorizontalAlignment(SwingConstants.CENTER);
	}

    public JComponent getEditor()
    {
 		if (decimalField == null)
		{
			decimalField = new ValueChangeProxyTextField(
                new ReasonableModel()
                {
                    // Double.parseDouble rejects grouped text such as "1,234", so that case falls
                    // back to the format's parser before the bounds check.
                    public boolean isReasonableModelValue(String s)
                    {
                        if (s.length() == 1 && s.equals("-") && minValue < 0)
                            return true;
                        if (s.matches("[-]?[\\d,]+[.]?[\\d]{0,2}"))
                        {
                            double tempValue = 0;
                            try
                            {
                                tempValue = Double.parseDouble(s);
                            }
                            catch (java.lang.NumberFormatException nfe)
                            {
                                Format format = getFormat();
                                if (format != null)
                                {
                                    try
                                    {
                                        tempValue = ((Number)format.parseObject(s)).doubleValue();
                                    }
                                    catch (ParseException fe)
                                    {
                                    }
                                }
                            }                                
                                
                            if (tempValue >= minValue && tempValue <= maxValue)
                                return true;
                        }
    
                        return false;
                    }
                });
		    // Numbers are right-aligned by default.
		    decimalField.setHorizontalAlignment(SwingConstants.RIGHT);
		    decimalField.addTextFieldChangeListener(new TextFieldChangeListener() {
				public void textFieldChanged(TextFieldChangeEvent vce) {
                    // Listeners receive BigDecimal values parsed from the old and new text. The
                    // ref model then gets a Double, or null when the text is empty or just "-".
                    fireValueChange(toValue(vce.getOldValue()), toValue(vce.getNewValue()));
                    if (null != getMoney() && !"".equals(getMoney()))
                    {
                    	if("-".equals(getMoney()))
                    		refModel.setValue(null);
                    	else
                    	refModel.setValue(new Double(getMoney()));
                    }
                    else
                    {
                    	refModel.setValue(null);                    	
                    }
				} 				 
		    });
		decimalField.addKeyListener(new KeyAdapter() {               			
			public void keyPressed(KeyEvent e)
			{
				if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                    // Inside a table column, Enter ends cell editing on the grandparent FTable
                    // instead of moving focus.
                    if (!(getParentControl() instanceof FBaseTableColumn)) {
                        decimalField.transferFocus();
                    } else {
                        ((FTable)getParentControl().getParentControl()).stopEditing();
                    }
                }
				if(isValid(getMoney().trim()))
					sOld = getMoney().trim();							
	        }
			
		    public void keyReleased(KeyEvent e)
		    {
		        if (e.getKeyCode() != KeyEvent.VK_ENTER &&
		            e.getKeyCode() != KeyEvent.VK_TAB)
		        {
		            // The caret is kept as a distance from the end, because reformatting adds or
		            // removes commas before it. Example: for "1234|", pos is 0, setText gives
		            // "1,234", and the caret returns to 5.
		            int pos = decimalField.getDocument().getLength () - decimalField.getCaretPosition();
		                setText(getMoney());
		            if (decimalField.getDocument().getLength () < pos)
		                pos = decimalField.getDocument().getLength ();
		            decimalField.setCaretPosition(decimalField.getDocument().getLength () - pos);
		        }
		    }
		});
		}
        return decimalField;
    }
    
    /**
     * Strips commas and parses, so "1,234.5" becomes BigDecimal 1234.5. Empty text, "-" or
     * unparseable text gives null, and the last case also prints a stack trace.
     */
    protected Object toValue(String s)
    {
           BigDecimal i = null;
           try
           {
		       if(!s.equalsIgnoreCase("") && !s.equalsIgnoreCase("-"))
		       {
	                s = s.replaceAll(",","");
	                  i = new BigDecimal(s);	
		       }
           }
           catch(NumberFormatException nfe)
           {
        	   nfe.printStackTrace();        
           }
           return i;
    }
    
	/**
	 * Valid text is shown regrouped, for example "1234567" as "1,234,567". Text containing a dot
	 * goes through dotNumberShow, empty text and "-" are shown as they are, and invalid text
	 * brings back sOld.
	 */
	public void setText(String str)
	{
		String sNew = str;
		DecimalFormat df = new DecimalFormat("#,##0.##");
		sNew = sNew.replaceAll(",","");
		if(isValid(sNew))
		{
			if(!sNew.equalsIgnoreCase("-"))
			{
				if(!sNew.equalsIgnoreCase(""))
				{
					sNew = sNew.replaceAll(",","");				
					if(sNew.indexOf('.')!=-1)
					{
						sNew = dotNumberShow(sNew);
					}
					else
					{
						sNew = df.format(Double.parseDouble(sNew));
					}
					decimalField.setText(sNew);
				}
				decimalField.setText(sNew);
			}
			else
			{
				decimalField.setText(sNew);
			}
		}
		else
		{
			decimalField.setText(sOld);
		}
	}
	
    
	/**
	 * The raw field text, trimmed and without commas, which is what validation and the ref model
	 * work on.
	 */
	public String getMoney()
	{
		String sNew = decimalField.getText().trim();
		sNew = sNew.replaceAll(",","");
		return sNew;
	}
     
    /**
     * Returns the number without grouping and with at most two decimals, for example "1,234.50"
     * gives "1234.5". Empty text, "-" or invalid text gives "0".
     */
    public String getText()
    {
    	DecimalFormat df = new DecimalFormat("#,##0.##");    	
      	String sNew = decimalField.getText().trim();
		sNew = sNew.replaceAll(",","");
		if(isValid(sNew))
		{
			if(!sNew.equalsIgnoreCase("-"))
			{
				if(!sNew.equalsIgnoreCase(""))
		    	{
		    		 sNew = df.format(Double.parseDouble(sNew));
		    		 sNew = sNew.replaceAll(",","");
		    	}
		    	else
		    	{
		    		sNew = "0";
		    	}
			}
			else
			{
				sNew = "0";
			}	
		}
		else
		{
			sNew = "0";
		}
		return sNew;
    }
    
    /**
     * Formats a number with a dot while keeping the trailing dot or zeros the user typed, which
     * "#,##0.##" would drop. A single character such as "." is returned unchanged.
     */
    protected String dotNumberShow(String str)
    {
		DecimalFormat df = new DecimalFormat("#,##0.##");
	    String sNew = str;
	    if(sNew.length()==1)
	    	return sNew;
	    // Example: "1234." becomes "1,234.".
	    if(sNew.charAt(sNew.length()-1)=='.')
	    {
	        sNew = df.format(Double.parseDouble(sNew));
	        sNew = sNew + '.';
	    }
	    else
	    {
	    	// With one fraction digit, "12.0" keeps its ".0", while "12.5" stays "12.5".
	    	if(sNew.length()-1-sNew.indexOf('.')==1)
	    	{
	    		if(sNew.charAt(sNew.length()-1)=='0')
	    		{
	    			 sNew = df.format(Double.parseDouble(sNew));
	    			 sNew = sNew + ".0";
	    		}
	    		else
	    		{
	    			sNew = df.format(Double.parseDouble(sNew));
	    		}
	    	}
	    	else
	    	{
	    		// Cuts to two fraction digits, then restores any zeros lost in formatting: "12.00"
	    		// stays "12.00", "12.50" becomes "12.5" plus "0", and "12.05" formats directly.
	    		sNew = sNew.substring(0,sNew.indexOf('.')+3);
	    		if(sNew.charAt(sNew.length()-2)=='0')
	    		{
	    			if(sNew.charAt(sNew.length()-1)=='0')
	    			{
	    				sNew = df.format(Double.parseDouble(sNew));
	    				sNew =sNew + ".00";
     				}
	    			else
	    			{
	    				sNew = df.format(Double.parseDouble(sNew));
	    			}
	    		}
	    		else
	    		{
	    			if(sNew.charAt(sNew.length()-1)=='0')
	    			{
	    				sNew = df.format(Double.parseDouble(sNew));
	    				sNew = sNew + "0";
	    			}
	    			else
	    			{
	    				sNew = df.format(Double.parseDouble(sNew));
	    			}
	    		}
	    	}
	    }
    	return sNew;
    }
	
	/**
	 * Accepts a lone "-", empty text, or an optional minus followed by digits and commas with at
	 * most two digits after a dot. Bounds are not checked here.
	 */
	protected boolean isValid(String strCurrent)
	{
    	if (strCurrent.length() == 1 && strCurrent.equals("-"))
            return true;
        if (strCurrent.matches("[-]?[\\d,]+[.]?[\\d]{0,2}"))
        {
            return true;
        }
        else if(strCurrent.equalsIgnoreCase(""))
        {
            return true;
        }
        else
        {
            return false;
        }			
	}

	public void setIsMoney(boolean isMoney)
	{
		this.isMoney = isMoney;
	}

    public boolean isMoney()
	{
		return isMoney;
	}

    public void setEditable(boolean editable)
    {
        decimalField.setEditable(editable);
    }


    public boolean isEditable()
    {
        return decimalField.isEditable();
    }

    public RefModel getRefModel()
    {
        return refModel;
    }

    /**
     * A model that is not a NumberRefModel causes a ClassCastException.
     */
    public void setRefModel(RefModel refModel)
    {
        this.refModel = (NumberRefModel)refModel;
    }
    
    /**
     * Null or empty input clears both the text and the model. Otherwise the text comes from the
     * model's getNameByValue lookup of the parsed BigDecimal, and the model stores a Double, which
     * is null if the value is not numeric.
     */
    public void setValue(Object value)
    {
        if (null == value || "".equals(value))
        {
            decimalField.setText(null);
            refModel.setValue(null);
        }
        else
        {
            decimalField.setText(refModel.getNameByValue(toValue(value.toString())));
            refModel.setValue(toDouble(value));
        }
	}

	private Double toDouble(Object object)
	{
		Double dou = null;
		try
		{
			dou = new Double(String.valueOf(object));
		}
		catch (NumberFormatException e)
		{
			// not a number: result stays null
		}
		return dou;
	}

	/**
	 * Returns the Double last stored in the ref model, or null.
	 */
	public Object getValue()
    {
        if (null == refModel.getValue())
            return refModel.getValue();
        
		return refModel.getValue();
	}

    public void requestFocus() {
        decimalField.requestFocus();
    }
}
