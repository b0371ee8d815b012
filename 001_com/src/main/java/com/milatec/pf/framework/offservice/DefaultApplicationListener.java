/*
 * Reacts to application events of type 0 by resetting the shared SynchronizerManager: it clears
 * registered synchronizers, registers a new base-data and system-data synchronizer in that order,
 * and copies the event's dialog, application code and synchronizer class onto it; other event
 * types are ignored.
 */
package com.milatec.pf.framework.offservice;

import com.milatec.pf.framework.interfaces.ApplicationEvent;
import com.milatec.pf.framework.interfaces.IApplicationListener;
import com.milatec.pf.framework.interfaces.ISynchronizerManager;

public class DefaultApplicationListener implements IApplicationListener {

    public void handle(ApplicationEvent event) {
        
        if (event.getType() == 0){
            ISynchronizerManager synMgr = SynchronizerManager.getInstance();
            synMgr.setParent(event.getDlg());
            // Clearing first keeps repeated events from registering duplicate synchronizers.
            synMgr.removeAllSynchronizer();
            synMgr.addSynchronizer(new BaseDataSynchronizer());
            synMgr.addSynchronizer(new SystemDataSynchronizer());
            synMgr.setApplicationCode(event.getApplicationCode());
            synMgr.setApplicationSynClass(event.getApplicationSynClass());
            
        }
    }
    public static void main(String[] args) {
        
    }
}
