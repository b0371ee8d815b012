/*
 * Builds tab pages by reflection from page models and reports tab switches to the owning frame.
 * addPage loads the named class and creates it through its no-argument constructor. It passes the
 * model's parameter to a public setParam method, then calls initize, and adds the result as a tab
 * titled with the page name. hasPage becomes true once a tab has been added.
 */
package com.milatec.pf.framework.systemmanager;

import java.awt.Component;
import java.lang.reflect.Method;

import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class FFTabbedPane extends JTabbedPane {
	private static final long serialVersionUID = 1L;
	FInternalFramePane parentFrame;
	
	private boolean hasPage=false;

	public FFTabbedPane(FInternalFramePane frm) {
		this.parentFrame = frm;
		this.addChangeListener(new tabChangeAdapter(parentFrame));
	}
	
	public void setHasPage(boolean val){
		hasPage=val;
	}
	
	public boolean getHasPage(){
		return hasPage;
	}

	public void addPage(FPageModel page) {
		try {
			if (page.getPageClassName() != null) {
				Class actionClass = Class.forName(page.getPageClassName());
				Method methods[] = actionClass.getMethods();
				Method setParam=null,initize=null;
				// If several public methods share a name, the last one found is kept. initize is
				// called only when setParam exists.
				for (int i = 0; i < methods.length; i++) {
					if (methods[i].getName().equals("setParam"))
						setParam=methods[i];
					if (methods[i].getName().equals("initize"))
						initize=methods[i];
				}
				Object pageInstance = Class.forName(page.getPageClassName())
				.newInstance();
				if(setParam!=null)
				{
					Object[] newparam = new Object[1];
					newparam[0]=page.getPageParm();
					setParam.invoke(pageInstance,newparam);
					if(initize!=null)
						initize.invoke(pageInstance,null);
				}	
	    // A class name that has Cell after its first character is created and initialised but
	    // never added as a tab. A name that starts with Cell is still added.
	    if(page.getPageClassName().indexOf("Cell")>0)
	    {
	    	// Cell 页面不加入标签页
	    }
	    else
	    {
	    	this.add((Component)pageInstance, page.getPageName());
	    	if(!hasPage)
				hasPage=true;
	    }
			}
		} catch (ClassNotFoundException fe) {
			System.out.println(fe.getMessage());
		} catch (InstantiationException ie) {
			System.out.println(ie.getMessage());
		} catch (IllegalAccessException ae) {
			System.out.println(ae.getMessage());
		} catch (Exception ae) {
			System.out.println(ae.getMessage());
		}
	}

	class tabChangeAdapter implements ChangeListener {
		FInternalFramePane plFrameRight = null;

		tabChangeAdapter(FInternalFramePane plFrameRight) {
			this.plFrameRight = plFrameRight;
		}

		public void stateChanged(ChangeEvent e) {
			this.plFrameRight.tabbedPanePropertyChange(e);
		}
	}
}
