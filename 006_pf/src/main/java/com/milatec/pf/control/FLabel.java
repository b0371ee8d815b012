package com.milatec.pf.control;

import javax.swing.JLabel;

/**
 * A JLabel that also acts as a Control, holding an id, a parent and a font kept as separate name,
 * style and size.
 */
public class FLabel extends JLabel implements Control{

	private static final long serialVersionUID = 10000L;

	//控件的id
	private String id;

    //控件的父亲对象
    private Control parent;

    //字体样式
    private String fontName = "宋体";
    /**
     * These stored values are not applied to the label until one of the font setters is called.
     */
    private int fontStyle = java.awt.Font.PLAIN;
    private int fontSize = 16;

    /**
     * 设置显示在标签上的标题
     * @param title String
     */
    public void setTitle(String title){
        super.setText(title);
    }

    /**
     * 获得标签上的标题
     * @return String
     */
    public String getTitle(){
        return super.getText();
    }

    /**
     * 设置控件对象的ID
     *
     * @param id 控件对象的ID
     */
    public void setId(String id){
        this.id = id;
    }

    /**
     * 取得控件对象的ID
     *
     * @return 取得控件对象的ID
     */
    public String getId(){
        return id;
    }

    /**
     * 取得控件对象的父亲控件对象
     *
     * @return 返回控件对象的父亲对象空间
     */
    public Control getParentControl(){
        return parent;
    }

    /**
     * 设置控件对象的父亲控件对象
     *
     * @param parent 控件对象的父亲控件对象
     */
    public void setParentControl(Control parent){
        this.parent = parent;
    }

    /**
     * 设置字体名称
     *
     * @param name 字体名称
     */
    public void setFontName(String name) {
        fontName = name;
        // Each setter rebuilds the font from all three stored parts, so changing one part keeps
        // the other two.
        setTitleFont();
    }

    /**
     * 取得字体名称
     *
     * @return 字体名称
     */
    public String getFontName() {
        return fontName;
    }

    /**
     * 设置字体的样式
     *
     * @param style 字体的样式
     */
    public void setFontStyle(int style) {
        fontStyle = style;
        setTitleFont();
    }

    /**
     * 取得字体的样式
     *
     * @return 字体的样式
     */
    public int getFontStyle() {
        return fontStyle;
    }

    /**
     * 设置字体的大小
     *
     * @param size 字体的大小
     */
    public void setFontSize(int size) {
        fontSize = size;
        setTitleFont();
    }

    /**
     * 取得字体的大小
     *
     * @return 字体的大小
     */
    public int getFontSize(){
        return fontSize;
    }

    /**
     * 设置字体对象
     */
    private void setTitleFont(){
        setTitleFont(fontName, fontStyle, fontSize);
    }

    /**
     * 设置字体对象
     * @param fontName 字体名称
     * @param fontStyle 字体的样式
     * @param fontSize 字体的大小
     */
    public void setTitleFont(String fontName, int fontStyle, int fontSize) {
        // This does not update the stored name, style or size. A later setFontName, setFontStyle
        // or setFontSize rebuilds the font from the stored values instead.
        setFont(new java.awt.Font(fontName, fontStyle, fontSize));
    }

    /**
     * 取的当前字体对象
     *
     * @return 字体对象
     */
    public java.awt.Font getTitleFont() {
        return getFont();
    }

    /**
     * 设定字体的颜色
     *
     * @param sColor 表示字体颜色的字符串
     */
    public void setTitleColor(String sColor) {
        // The color string is converted by Tools.stringToColor.
        this.setForeground(com.milatec.pf.util.Tools.stringToColor(sColor));
    }

}
