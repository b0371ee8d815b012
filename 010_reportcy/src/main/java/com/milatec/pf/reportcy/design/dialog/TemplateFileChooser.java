/*
 * Single-selection file chooser for report templates that adds a cpt or cylocal filter based on
 * the given prefix and opens in the designer's remembered open-dialog directory when one is
 * stored.
 */
package com.milatec.pf.reportcy.design.dialog;

import com.milatec.pf.reportcy.common.gui.env.DesignerEnvManager;
import com.milatec.pf.reportcy.design.core.EnhancedFileChooser;
import com.milatec.pf.reportcy.design.gui.ChooseFileFilter;
import com.milatec.pf.reportcy.design.locale.DesignInter;

import java.io.File;

public class TemplateFileChooser extends EnhancedFileChooser {

    private static final long serialVersionUID = 5005967186402539229L;

    /**
     * cpt过滤器
     */
    private static ChooseFileFilter cptChooseFileFilter = new ChooseFileFilter(new String[] {"cpt"}, DesignInter
            .getLocText("FineReport_Template_File"));
    /**
     * cylocal过滤器
     */
    private static ChooseFileFilter cyLocalChooseFileFilter = new ChooseFileFilter(new String[] {"cylocal"}, "本地报表配置文件");

    /**
     * 构建模板文件选择器
     * 
     * @param prefix 模板的前缀名称
     */
    public TemplateFileChooser(String prefix) {
        setMultiSelectionEnabled(false);
        setAcceptAllFileFilterUsed(true);

        // The prefix test ignores case, so "CPT" also picks the cpt filter; any other prefix adds
        // no filter and leaves only the all-files filter enabled above.
        if ("cpt".equalsIgnoreCase(prefix)) {
            addChoosableFileFilter(cptChooseFileFilter);
        } else if ("cylocal".equalsIgnoreCase(prefix)) {
            addChoosableFileFilter(cyLocalChooseFileFilter);
        }

        DesignerEnvManager designerEnvManager = DesignerEnvManager.getEnvManager();
        // With no stored directory the chooser keeps its default starting directory.
        if (designerEnvManager.getOpenDialogCurrentDirectory() != null) {
            this.setCurrentDirectory(new File(designerEnvManager.getOpenDialogCurrentDirectory()));
        }
    }

}
