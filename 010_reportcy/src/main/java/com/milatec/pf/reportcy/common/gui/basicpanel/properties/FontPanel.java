/*
 * Edits an FRFont. The font starts from the FRContext default, is shown as text from
 * StyleUtils.frFontToString, and can be changed through a FontDialog that is seeded with the
 * current font. Only an OK result replaces the font and fires a property change.
 */
package com.milatec.pf.reportcy.common.gui.basicpanel.properties;

import com.fr.base.DefaultValues;
import com.fr.base.FRContext;
import com.fr.base.FRFont;
import com.fr.base.core.StyleUtils;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * 字体选择面板
 *
 */
public class FontPanel extends AbstractPropSelectPane {

	private FRFont frFont; //字体样式

	/**
	 * 设置默认的FRFont
	 */
	public FontPanel() {
		FRContext frContext = FRContext.getFRContext();
		DefaultValues defaultValues = frContext.getDefaultValues();
		// This assignment runs after the super constructor has already called updateView while
		// frFont was still null.
		frFont = defaultValues.getFRFont();
	}

	/**
	 * 获取当前FRFont
	 * @return FRFont对象
	 */
	public FRFont getFrFont() {
		return frFont;
	}

	/**
	 * 设置当前FRFont
	 * @param frFont FRFont对象
	 */
	public void setFrFont(FRFont frFont) {
		this.frFont = frFont;
		updateView();
	}

	/**
	 * 监听按钮事件 用于弹出字体选择对话框
	 */
	public void actionPerformed(ActionEvent evt) {
		FontDialog fontDialog = FontDialog.showFontDialog(SwingUtilities
				.getWindowAncestor(FontPanel.this));
		// The dialog starts from the current font, so the user edits it rather than a blank one.
		fontDialog.populate(frFont);
		fontDialog.setVisible(true);
		int returnValue = fontDialog.getReturnValue();
		// Only OK replaces the font and fires a change.
		if (returnValue == JOptionPane.OK_OPTION) {
			frFont = fontDialog.update();
			updateView();
			firePropertyChange(frFont);

		}
	}

	/**
	 * 更新视图
	 */
	public void updateView() {
		// A null font leaves the label's previous text in place.
		if (frFont != null) {
			if(getViewLabel()!=null) {
				getViewLabel().setText(StyleUtils.frFontToString(frFont));
			}
		}
	}
}
