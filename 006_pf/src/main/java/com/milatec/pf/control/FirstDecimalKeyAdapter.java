/*
 * Handles keys for the start field of FDoubleDecimalField. On key press, Enter moves focus to the
 * next component, and valid comma-free text is saved to the owner's sOld before the key's edit
 * takes effect. On key release, in money mode only, the text is regrouped, or sOld is put back
 * when the edit made it invalid.
 */
package com.milatec.pf.control;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.DecimalFormat;

class FirstDecimalKeyAdapter extends KeyAdapter {
	public void keyPressed(KeyEvent e) {
		if (e.getKeyCode()==KeyEvent.VK_ENTER){
			owner.decimalField.transferFocus();
		} 
		if (owner.isValid(owner.getMoney(FDoubleDecimalField.FIRST_DECIMAL).trim()))
			owner.sOld=owner.getMoney(FDoubleDecimalField.FIRST_DECIMAL).trim();
	}

	public void keyReleased(KeyEvent e) {

		if (owner.isMoney()) {
		String sNew = owner.getMoney(FDoubleDecimalField.FIRST_DECIMAL).trim();
		DecimalFormat df = new DecimalFormat("#,##0.##");
		if(owner.isValid(sNew)){
			if(!sNew.equalsIgnoreCase("-")){
				if(!sNew.equalsIgnoreCase("")){
					sNew=sNew.replaceAll(",", "");
					if (sNew.indexOf('.')!=-1){
						sNew=owner.dotNumberShow(sNew);
					}else{
						sNew = df.format(Double.parseDouble(sNew));   
					}
					// setText strips the commas again before regrouping, so formatting here and
					// then there gives the same text.
					owner.setText(sNew,FDoubleDecimalField.FIRST_DECIMAL);
				}
				owner.setText(sNew,FDoubleDecimalField.FIRST_DECIMAL);
			}else{
				owner.setText(sNew,FDoubleDecimalField.FIRST_DECIMAL);
			}
		}else{
			owner.setText(owner.sOld,FDoubleDecimalField.FIRST_DECIMAL);
		}
		}
	}

	private final FDoubleDecimalField owner;

	FirstDecimalKeyAdapter(FDoubleDecimalField owner) {
		this.owner = owner;
	}
}
