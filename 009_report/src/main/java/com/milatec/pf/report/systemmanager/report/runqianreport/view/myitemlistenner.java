package com.milatec.pf.report.systemmanager.report.runqianreport.view;

import com.milatec.pf.report.systemmanager.report.runqianreport.reportdto.Reportquerypardto;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;
import javax.swing.JPanel;

/**
 *   Item listener for report parameter combo boxes.
 */
class myitemlistenner implements ItemListener {
	  /**
	   * May contain the marker "*#*##" followed by "parid,field". For example,
	   * "...*#*##P02,DEPT_ID" means dependent parameter P02, filtered on DEPT_ID.
	   */
	  public String selectsource=null;
	  public Reportquerypardto stringListPam=null;
	  public JPanel pal;
	 
	  public myitemlistenner (){
		 
		  
	  }
	  
	  public myitemlistenner (String selectsource,Reportquerypardto stringListPam,JPanel pal)
	  {
		  this.selectsource=selectsource;
		  this.stringListPam=stringListPam;
		  this.pal=pal;
	  }
	
	
	  /**
	   * Only SELECTED events act, so the deselect event of the previous item is ignored. Items
	   * must be nodeitem instances, or the casts throw ClassCastException.
	   */
	  public void itemStateChanged(ItemEvent e) {
	  		Component thisComponent = (Component)e.getSource();
	  		thisComponent.getName();
	  		((JComboBox)thisComponent).getSelectedItem().toString();
	  		if(e.getStateChange()==ItemEvent.SELECTED){
	  		
	  			// The chosen key and display name become the parameter's default.
	  			stringListPam.setPAR_DEFAULTVALUE(((nodeitem)e.getItem()).getKeyvalue());
	  			stringListPam.setPAR_DEFAULTDISPLAYVALUE(((nodeitem)e.getItem()).getNamevalue());
	  			// refresh the dependent combo box
	  			if(selectsource.indexOf("*#*##")>=0)
	  			{
	  				dosubcombox(((nodeitem)e.getItem()).getKeyvalue());
	  			}
	  			 
	  		}
	  		
	  	}  	
	  
	  	
	  	
	  	public void dosubcombox(String keyvalue)
	  	{
	  		
	  		// The 5 skips the five-character marker.
	  		int subbeginindex=selectsource.indexOf("*#*##") + 5;
	  		String subcontrolstr=selectsource.substring(subbeginindex);
	  		// There must be at least two comma-separated parts after the marker, or
	  		// ArrayIndexOutOfBoundsException is thrown.
	  		String [] subarr=subcontrolstr.split(",");
	  		String subpar_id=subarr[0];// report parameter id of the dependent control
	  		String wherefield=subarr[1];// field the dependent control is filtered on
	  		Runqianreportquerypanel qpal=(Runqianreportquerypanel)pal;
	  		for(int i=0;i<pal.getComponentCount();i++)
	  		{
	  			Component tmpcom=pal.getComponent(i);
	  			String name=tmpcom.getName();
	  			// A control's name is the index of its parameter in the panel's list; the combo box
	  			// of parameter subpar_id is refilled from its own source. The filter is built
	  			// as, for example, keyvalue O'Brien on field NAME giving " NAME='O''Brien'".
	  			if(name!=null && tmpcom instanceof JComboBox && ((Reportquerypardto)qpal.getReportparlist().get(Integer.parseInt(name))).getPAR_ID().equals(subpar_id))
	  			{
	  				qpal.doCombboxItem((JComboBox)tmpcom,
	  						((Reportquerypardto)qpal.getReportparlist().get(Integer.parseInt(name))).getSELECT_SOURCE(), 
	  						new StringBuffer(" "  )
	  									.append(wherefield)
	  									.append("='")
	  									.append(quoteLiteral(keyvalue)).
	  									append("'").
	  									toString());
	  				
	  			}
	  		}
	  	}

		/**
		 * Doubles single quotes so the value stays one SQL string literal. null gives null, which
		 * StringBuffer appends as the text "null".
		 */
		private static String quoteLiteral(String value) {
			return value == null ? null : value.replaceAll("'", "''");
		}

		public JPanel getPal() {
			return pal;
		}

		public void setPal(JPanel pal) {
			this.pal = pal;
		}

		public String getSelectsource() {
			return selectsource;
		}

		public void setSelectsource(String selectsource) {
			this.selectsource = selectsource;
		}

		public Reportquerypardto getStringListPam() {
			return stringListPam;
		}

		public void setStringListPam(Reportquerypardto stringListPam) {
			this.stringListPam = stringListPam;
		}

}
