/*
 * Handles keys for the end field of FDoubleDecimalField, mirroring the start-field adapter. Key
 * press moves focus on Enter and saves valid comma-free text to sOld, the slot the start field
 * also uses. Key release in money mode regroups the text or restores sOld.
 */
package com.milatec.pf.control;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.DecimalFormat;

class SecondDecimalKeyAdapter extends KeyAdapter {
	public void keyPressed(KeyEvent e) {
		if (e.getKeyCode()==KeyEvent.VK_ENTER){
			owner.secondDecimalField.transferFocus();
		} 
		if (owner.isValid(owner.getMoney(FDoubleDecimalField.SECOND_DECIMAL).trim()))
			owner.sOld   =   owner.getMoney(FDoubleDecimalField.SECOND_DECIMAL).trim();
	}

		public void keyReleased(KeyEvent e) {

			if (owner.isMoney()) {
				String sNew = owner.getMoney(FDoubleDecimalField.SECOND_DECIMAL).trim();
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
							// The text has already been grouped here, and setText removes the
							// commas and regroups it, so the result stays the same.
							owner.setText(sNew,FDoubleDecimalField.SECOND_DECIMAL);
						}
						owner.setText(sNew,FDoubleDecimalField.SECOND_DECIMAL);
					}else{
						owner.setText(sNew,FDoubleDecimalField.SECOND_DECIMAL);
					}
				}else{
					owner.setText(owner.sOld,FDoubleDecimalField.SECOND_DECIMAL);
				}
				}
		}

		private final FDoubleDecimalField owner;

		SecondDecimalKeyAdapter(FDoubleDecimalField owner) {
			this.owner = owner;
		}
	}
