/*
 * Keeps designer-wide static state: a lazily created instance, a shared key/value map, the
 * designer frame and two reusable file choosers. The frame is stored both in a static field and in
 * the map under "DesignerFrame". getDesignerFrame falls back to the map when the field is null and
 * caches what it finds. getFrame gives dialogs a parent even before a frame is registered. Each
 * chooser is built once on first request, and every later call swaps in the caller's filter, so
 * the directory and settings chosen at creation persist.
 */
package com.milatec.pf.reportcy.design.core;

import com.milatec.pf.reportcy.common.gui.env.DesignerEnvManager;
import com.milatec.pf.reportcy.design.DesignConstants;
import com.milatec.pf.reportcy.design.DesignerFrame;
import com.milatec.pf.reportcy.design.actions.ToolbarActionManager;
import com.milatec.pf.reportcy.design.gui.ChooseFileFilter;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.filechooser.FileFilter;

public class DesignerContext {
    /**
     * Created by the first getDesignerContext call; it is the only owner of the toolbar manager.
     */
    private static DesignerContext designerContext ;
    /**
     * Backing store for getValue, putValue and the frame entry; every write passes through
     * setProperty.
     */
    private static Map prop = new HashMap();

    /**
     * Both choosers are built lazily and then reused, so a directory the user navigated to stays
     * current for the next dialog of the same kind.
     */
    private static JFileChooser saveFileChooser;  //保存使用的文件选择器
    private static JFileChooser openFileChooser;  //打开使用的文件选择器
    /**
     * Public and writable directly; setDesignerFrame updates both this field and the map entry so
     * that either lookup path returns the same frame.
     */
    public static DesignerFrame designerFrame;
    
    private ToolbarActionManager toolbarActionManager;
    /**
     * Lazy creation: the first call builds the instance and later calls return that same one.
     */
    public static DesignerContext getDesignerContext(){
    	if(designerContext == null){
    		designerContext = new DesignerContext();
    	}
    	return designerContext;
    }
    
    public static DesignerFrame getDesignerFrame(){
    	// The map is read only while the field is null, and the result is cached in the field, so
    	// a later map change under "DesignerFrame" is ignored once the field is set.
    	designerFrame = (designerFrame == null? (DesignerFrame)getProperty("DesignerFrame"): designerFrame);
    	return designerFrame;
    }
    
    /**
     * Returns the parent component.
     */
    public static JFrame getFrame() {
        // DesignerFrame is assignable to JFrame, so the registered frame is returned as is; a
        // placeholder is built only when none is registered.
        JFrame frame = getDesignerFrame();
        if (frame == null) {
            frame = new JFrame();
            frame.setSize(500, 546);
            Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
            // The placeholder is centered but not shown, and a new one is built on every call
            // until a frame is registered. Example on a 1920x1080 screen: x = (1920 - 500) / 2 =
            // 710 and y = (1080 - 546) / 2 = 267.
            frame.setLocation((d.width - frame.getSize().width) / 2, (d.height - frame.getSize().height) / 2);
        }
        return frame;
    }
    
    /**
     * Writes the map entry first and then the field.
     */
    public static void setDesignerFrame(DesignerFrame designerFrame){
    	setProperty("DesignerFrame", designerFrame);
    	DesignerContext.designerFrame = designerFrame;
    }
    /**
     * 获取属性
     * 
     * @param key
     *            名称
     * @return 属性对象
     */
    private static Object getProperty(Object key) {
        return prop.get(key);
    }
    
    /**
     * 设置属性
     * 
     * @param key
     *            名称
     * @param value
     *            属性对象
     */
    private static synchronized void setProperty(Object key, Object value) {
        prop.put(key, value);
    }
    
    /**
     * Returns a JFileChooser for save.
     */
    public static JFileChooser getSaveFileChooser(ChooseFileFilter chooseFileFilter) {
        if (saveFileChooser == null) {
           // Starts at user.dir, but the current directory is replaced just below.
           saveFileChooser = new EnhancedFileChooser(System.getProperty("user.dir"));
            saveFileChooser.setMultiSelectionEnabled(false);
            saveFileChooser.setAcceptAllFileFilterUsed(true);
            saveFileChooser.setDialogType(JFileChooser.SAVE_DIALOG);

            DesignerEnvManager designerEnvManager = DesignerEnvManager.getEnvManager();
            // The directory comes from the environment manager's open-dialog setting, and the save
            // chooser reads it too. It is applied only at creation, so later changes to the
            // setting do not reach an existing chooser.
            if (designerEnvManager.getOpenDialogCurrentDirectory() == null) {
                saveFileChooser.setCurrentDirectory(new File(DesignConstants.HOME + File.separator + "tomcat\\webapps\\WebReport\\Reportlets\\com\\fr\\demo"));
            } else {
                saveFileChooser.setCurrentDirectory(new File(designerEnvManager.getOpenDialogCurrentDirectory()));
            }
        }
        // Filter swap: with no filters the given one is added; if the only filter equals the
        // requested one nothing changes; otherwise every entry is removed, including the
        // accept-all filter, and the given one is added. Example: first call with filter f gives
        // [accept-all] → [f], a repeat with f keeps [f], and a call with g gives [g].
        FileFilter[] oldFileFilters = saveFileChooser.getChoosableFileFilters();
        if (oldFileFilters == null || oldFileFilters.length <= 0) {
            saveFileChooser.addChoosableFileFilter(chooseFileFilter);
        } else {
            if (!(oldFileFilters.length == 1 && oldFileFilters[0].equals(chooseFileFilter))) {
                // Iterates over the array fetched before removal, so removing entries does not
                // shift the indices being visited.
                for (int i = oldFileFilters.length - 1; i >= 0; i--) {
                    saveFileChooser.removeChoosableFileFilter(oldFileFilters[i]);
                }
                saveFileChooser.addChoosableFileFilter(chooseFileFilter);
            }
        }
        return saveFileChooser;
    }

    /**
     * Returns a JFileChooser for open.
     */
    public static JFileChooser getOpenFileChooser(ChooseFileFilter chooseFileFilter) {
        if (openFileChooser == null) {
           openFileChooser = new EnhancedFileChooser(System.getProperty("user.dir"));
            openFileChooser.setMultiSelectionEnabled(false);
            openFileChooser.setAcceptAllFileFilterUsed(true);
            openFileChooser.setDialogType(JFileChooser.OPEN_DIALOG);

            DesignerEnvManager designerEnvManager = DesignerEnvManager.getEnvManager();
            if (designerEnvManager.getOpenDialogCurrentDirectory() == null) {
                openFileChooser.setCurrentDirectory(new File(DesignConstants.HOME + File.separator + "tomcat\\webapps\\WebReport\\Reportlets\\com\\fr\\demo"));
            } else {
                openFileChooser.setCurrentDirectory(new File(designerEnvManager.getOpenDialogCurrentDirectory()));
            }
        }
        // Same filter swap as the save chooser, applied to the open chooser's own list.
        FileFilter[] oldFileFilters = openFileChooser.getChoosableFileFilters();
        if (oldFileFilters == null || oldFileFilters.length <= 0) {
            openFileChooser.addChoosableFileFilter(chooseFileFilter);
        } else {
            if (!(oldFileFilters.length == 1 && oldFileFilters[0].equals(chooseFileFilter))) {
                for (int i = oldFileFilters.length - 1; i >= 0; i--) {
                    openFileChooser.removeChoosableFileFilter(oldFileFilters[i]);
                }
                openFileChooser.addChoosableFileFilter(chooseFileFilter);
            }
        }
        return openFileChooser;
    }
    
    /**
     * Public access to the shared map; any key is allowed, including "DesignerFrame".
     */
    public static Object getValue(Object key) {
        return prop.get(key);
    }
    public static void putValue(Object key, Object value) {
        setProperty(key, value);
    }

    /**
     * Created lazily per instance, so callers share one manager only by going through
     * getDesignerContext.
     */
    public ToolbarActionManager getToolbarActionManager() {
        if (toolbarActionManager == null) {
            toolbarActionManager = new ToolbarActionManager();
        }
        return toolbarActionManager;
    }

}
