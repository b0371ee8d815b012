/*
 * Clears cached view panels for one key, first on the client through Tools and then on the server
 * through the UI configuration service. The service is resolved on each call: from a local bean
 * factory when Global.loginmode is 0, otherwise as an off-server session bean.
 */
package com.milatec.pf.gl.systemmanager.uiconfigure.ui;

import com.milatec.pf.gl.interfaces.IUIConfigure;
import com.milatec.pf.util.BeanFactoryUtil;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.Tools;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import org.springframework.beans.factory.BeanFactory;

public class ClearViewPanelCache {

    private static IUIConfigure uiCfgService = null;

    public static void clearCache(String operKey) {
        // 先清客户端面板缓存，再清服务端缓存
        Tools.clearViewerPanelCache(operKey);
        getIUIConfigure().clearViewServerCache(operKey);
    }

    /**
     * Synchronized because it writes the shared static field. If the lookup throws, the previously
     * stored service is returned, which is null when no lookup has ever succeeded.
     */
    public static synchronized IUIConfigure getIUIConfigure() {
        try {
            if (Global.loginmode == 0) {
                BeanFactory factory = BeanFactoryUtil.getBeanFactory(
                        "com/milatec/pf/gl/interfaces/UIConfigure.xml");
                uiCfgService = (IUIConfigure) factory.
                        getBean("sys.uiConfigureService");

            } else {
                uiCfgService = (IUIConfigure) SessionUtil.
                        getOffServerBean("sys.uiConfigureService");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return uiCfgService;

    }
}
