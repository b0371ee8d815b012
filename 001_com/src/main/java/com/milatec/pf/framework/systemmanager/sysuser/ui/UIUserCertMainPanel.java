/*
 * Builds its content from the UIUserCertMain.xml UI config and puts the created panel in the
 * center of a border layout, so it fills this panel.
 */
package com.milatec.pf.framework.systemmanager.sysuser.ui;

import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.util.interfaces.LogClient;

import java.awt.BorderLayout;

public class UIUserCertMainPanel extends FPanel {

    private static final long serialVersionUID = -3774806698997275984L;

    // 配置工厂创建的主面板
    private FPanel userCertPanel = null;

    /**
     * 构造函数，添加异常处理
     */
    public UIUserCertMainPanel() {
        try {
            jbInit();
        } catch (Exception e) {
            LogClient.error(e.getMessage());
        }
    }

    /**
     * 初始化组件
     *
     * @throws Exception
     */
    public void jbInit() throws Exception {
        // Errors are printed and logged here and not rethrown, so construction completes even if
        // the panel is left empty.
        try {
            // 利用 UIControlFactory类将用户界面配置文件 转化为 界面
            UIControlFactory factory = new UIControlFactory(
                    "com/milatec/pf/framework/systemmanager/sysuser/ui/UIUserCertMain.xml",
                    true);
            userCertPanel = (FPanel) factory.createControl();

            // The layout is set before the add so that the CENTER constraint is applied by the
            // BorderLayout.
            this.setLayout(new BorderLayout());

            // 将界面添加到UI中
            this.add(userCertPanel, java.awt.BorderLayout.CENTER);
        } catch (Exception e) {
            e.printStackTrace();
            LogClient.error(e.getMessage());
        }
    }

}
