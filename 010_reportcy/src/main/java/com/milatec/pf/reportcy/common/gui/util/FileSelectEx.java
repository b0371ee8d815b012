/*
 * Shows a save or open file chooser preset to a default file name and normalises the chosen file's
 * extension. For saves it either confirms overwriting an existing file or creates the empty file
 * and its folders. The chosen folder is written to the designer environment and persisted, and
 * historyFileDirectory reads it back from there.
 */
package com.milatec.pf.reportcy.common.gui.util;

import com.milatec.pf.reportcy.common.gui.env.DesignerEnvManager;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.design.core.DesignerContext;
import com.milatec.pf.reportcy.design.core.config.DesignerConfigManager;
import com.milatec.pf.reportcy.design.gui.ChooseFileFilter;
import com.milatec.pf.reportcy.design.locale.DesignInter;
import com.fr.util.Utils;

import java.awt.Component;
import java.io.File;
import java.io.IOException;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

/**
 * 封装获取文件的方法
 * <pre>
 * 封装获取文件的方法：getFilePath
 * </pre>
 * 
 */
public class FileSelectEx {

	/**
	 * [Explain]:  获取文件位置
	 * @param          fileName 文件名
	 *                 parent     父元件
	 *                 chooseFileFilter 文件过滤器
	 *                 saveOrOpen     保存或者打开true保存
	 * @return  <br><b>File</b> 文件
	 */
	public static File getFilePath(String fileName, Component parent,
			ChooseFileFilter chooseFileFilter, boolean saveOrOpen) {

		// When no filter is given, the chooser falls back to an xls filter, and that filter's
		// extension string is also the one appended to names below.
		if (chooseFileFilter == null) {
			chooseFileFilter = new ChooseFileFilter(new String[] { "xls" },
					"Excel文件");
		}

		JFileChooser chooser = null;

		if (saveOrOpen) {
			chooser = DesignerContext.getSaveFileChooser(chooseFileFilter);
		} else {
			chooser = DesignerContext.getOpenFileChooser(chooseFileFilter);
		}

		String suffer = chooseFileFilter.getExtensionString();
		String defaultName = fileName;
		File defaultFile = new File(defaultName
				+ suffer);
		chooser.setSelectedFile(defaultFile);

		if (parent == null) {
			parent = MessageBox.getMainFrame();
		}

		int result = -1;

		if (saveOrOpen) {
			result = chooser.showSaveDialog(parent);
		} else {
			result = chooser.showOpenDialog(parent);
		}

		File f = null;
		if (result == JFileChooser.APPROVE_OPTION) {
			f = chooser.getSelectedFile();

			// The extension is added when the name has no dot or only a leading one, so "budget"
			// and ".budget" both get the suffix while "budget.xls" keeps its name.
			if (f.getName().indexOf(".") <= 0) {
				f = new File(f.getAbsolutePath()
						+ suffer);
			}

			if (saveOrOpen) {
				// 如果存在对应的模版,提示是否需要覆盖
				if (f.exists()) {
					DesignerConfigManager designerConfigManager = DesignerConfigManager
							.getDesignerConfigManager();
					int selVal = JOptionPane
							.showConfirmDialog(
									parent,
									DesignInter
															.getLocText("Other-Do_you_want_to_overide_the_current_file")
											+ " ?",
									designerConfigManager.getProductName(),
									JOptionPane.YES_NO_OPTION,
									JOptionPane.INFORMATION_MESSAGE);
					// Any answer other than yes, including closing the dialog, cancels the save
					// and returns null.
					if (selVal != JOptionPane.OK_OPTION) {
						return null;
					}
				} else {
					Utils.mkdirs(f.getParentFile());
					try {
						// A failed creation is only logged, and the file is still returned.
						f.createNewFile();
					} catch (IOException e) {
						Log.logger.error("",e);
					}
				}
			}

			// 设置目录
			DesignerEnvManager designerEnvManager = DesignerEnvManager
					.getEnvManager();
			// Runs for both saves and opens, and saveXMLFile writes the environment at once, so
			// every successful pick persists its folder.
			designerEnvManager.setOpenDialogCurrentDirectory(f.getParent());
			designerEnvManager.saveXMLFile();

			return f;
		}

		// Reached when the dialog is cancelled, closed or ends in an error.
		return null;
	}
	
	/**
	 * 取得历史目录地址.
	 * @return 返回历史目录地址
	 */
	public static String historyFileDirectory(){
		DesignerEnvManager designerEnvManager = DesignerEnvManager
		.getEnvManager();
		String path = designerEnvManager.getOpenDialogCurrentDirectory();
		
		return path;
	}
}
