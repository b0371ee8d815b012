/*
 * Holds the string IDs of the three wizard cards; each ID is equal to the name of its own
 * constant.
 */
package com.milatec.pf.reportcy.common.gui.uibean;

/**
 * <p>Title: </p>
 * <p>Description: 向导中各card的ID</p>
 */
public class WizardStep {
	/**
	 * 参与向导构造的card的ID
	 */
	public final static String CARD_LAYER_1_IMAGE = "CARD_LAYER_1_IMAGE";
	public final static String CARD_LAYER_2_DETAIL = "CARD_LAYER_2_DETAIL";
	public final static String CARD_LAYER_3_TEST = "CARD_LAYER_3_TEST";

	public WizardStep(){
		
	}
}
