/*
 * Builds a "title:value" label for one query condition and fits it to a pixel width in a given
 * font, either cutting it short with "..." or padding it with spaces. The constructor takes the
 * title and value from the parameter. generateDisplayString joins them and hands the text to
 * getStringByWidth. That method binary-searches a character count, measuring each candidate with
 * GraphHelper.stringWidth. A null parameter leaves the font unset, and the font is what every
 * later measurement uses.
 */
package com.milatec.pf.reportcy.common.gui.queryresult;

import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.report.op.QueryResultsDisplayOP;
import com.milatec.pf.reportcy.summary.iface.paras.IParameter;
import com.fr.base.core.GraphHelper;

import java.awt.Font;

import org.apache.commons.lang.StringUtils;

public class QSItemBean {
    /**
     * 条件值的中文描述
     */
    private String title = "";
    /**
     * 条件值
     */
    private String value = "";
    /**
     * 条件显示在一行
     */
    private boolean displayInOneRow = false;

    private Font font;

    /**
     * Results of "title:value" may be shorter or longer in characters than the input, because the
     * text is truncated or padded to reach the requested pixel width.
     */
    public String generateDisplayString(double width)
    {
       StringBuffer buf = new StringBuffer();
       buf.append(title).append(":").append(value);
       return getStringByWidth(buf.toString(),width);
    }
    public String generateDisplayString()
    {
        return generateDisplayString(QueryConditionResultDisplayOP.conditionDefaultWidth);
    }
    /**
     * 按给定宽度截断字符串（末尾加"..."）或用空格补齐
     */
    private String getStringByWidth(String str,double width)
    {
        // length1 is the most characters that fit if every character had the English width, and
        // length2 the most if every one had the Chinese width; together they bound the searches
        // below.
        double strWidth = GraphHelper.stringWidth(str,font);
        int length1 = new Double(width/QueryConditionResultDisplayOP.englishLetterWidth).intValue();
        int length2 = new Double(width/QueryConditionResultDisplayOP.chineseLetterWidth).intValue();
        String returnStr = str;
        // An exact fit returns the string unchanged.
        if(strWidth == width){
        }else if(strWidth>width)
        {
            // The truncation search runs from length2-2 to length1-3, leaving room for the three
            // dots; for example, bounds 8 and 17 give a first midpoint of 12.
            int length1Tmp = length2 - 2;
            int length2Tmp = length1 - 3;
            int lengthTmp = 0;
            while(length1Tmp<=length2Tmp)
            {
                lengthTmp = (length1Tmp+length2Tmp)/2;
                returnStr = StringUtils.left(str,lengthTmp);
                returnStr += "...";
                double widthTmp = GraphHelper.stringWidth(returnStr,font);
                // A candidate that fits moves the lower bound up; one that does not fit moves the
                // upper bound down.
                if((width-widthTmp)>0)
                    length1Tmp = lengthTmp + 1;
                else
                    length2Tmp = lengthTmp - 1;
                double tmp = width-widthTmp;
                // The search stops early once the leftover gap is positive but narrower than one
                // Chinese letter.
                if(tmp>0&&tmp<QueryConditionResultDisplayOP.chineseLetterWidth)
                {
                    break;
                }
            }
            double widthTmp = GraphHelper.stringWidth(returnStr,font);
            // If at least one English letter width is still free, the last tried length is rebuilt
            // with a trailing space after the dots, so the label fills out to the column.
            if(width-widthTmp>=QueryConditionResultDisplayOP.englishLetterWidth)
            {

                returnStr = StringUtils.left(str,lengthTmp);
                returnStr+= "... ";

            }
        }else{
            int length1Tmp = length2;
            int length2Tmp = length1;
            int lengthTmp = 0;
            int strLength = str.length();
            // Padding never shortens the string, so the lower bound is raised to at least the
            // string's own length.
            length1Tmp = length1Tmp<strLength?strLength:length1Tmp;
            double widthTmp = GraphHelper.stringWidth(returnStr,font);
            // When the gap is already within one Chinese letter, the search is skipped and at most
            // one space is added below.
            if(Math.abs(width-widthTmp)>QueryConditionResultDisplayOP.chineseLetterWidth)
            {
                while(length1Tmp<=length2Tmp)
                {
                    lengthTmp = (length1Tmp+length2Tmp)/2;
                    StringBuffer buf = new StringBuffer();
                    // The count of spaces is the candidate length minus the original length; for
                    // example, a candidate of 12 for an 8-character string adds 4 spaces.
                    for(int i=0,t=lengthTmp-strLength;i<t;i++)
                    {
                        buf.append(" ");
                    }
                    returnStr = str+buf.toString();
                    widthTmp = GraphHelper.stringWidth(returnStr,font);
                    if((width-widthTmp)>0)
                        length1Tmp = lengthTmp + 1;
                    else
                        length2Tmp = lengthTmp - 1;
                    double tmp = width-widthTmp;
                    if(tmp>0&&tmp<QueryConditionResultDisplayOP.chineseLetterWidth)
                    {
                        break;
                    }
                }
            }
            widthTmp = GraphHelper.stringWidth(returnStr,font);
            // One more space is added when the gap still exceeds an English letter width.
            if((width-widthTmp)>QueryConditionResultDisplayOP.englishLetterWidth)
                returnStr+=" ";

        }
        return returnStr;

    }

    public boolean isDisplayInOneRow() {
        return displayInOneRow;
    }

    /**
     * Prints sample widths and a truncation so the measuring behaviour can be checked by hand.
     */
    public static void main(String[] args){
        Font font = new Font("宋体",Font.PLAIN,20);
        System.out.println(GraphHelper.stringWidth(" ",font));
        System.out.println("截取字符串\tadasflajdl");
        System.out.println(GraphHelper.stringWidth("截取字符串\tadasflajdl",font));
        System.out.println(StringUtils.left("截取字符串的方法的测试方法",6)+"...");
    }

    public QSItemBean(IParameter paramBean,Font font) {
        if(paramBean!= null) {
            this.title = QueryResultsDisplayOP.getParamChName(paramBean);
            this.value = StringEx.sNull(paramBean.getDispValue());
            // If the display value is empty, the raw parameter value is used instead.
            if(StringEx.isEmpty(this.value)){
                this.value = StringEx.sNull(paramBean.getValue());
            }
            this.font = font;

        }

    }

    public void setDisplayInOneRow(boolean displayInOneRow) {
        this.displayInOneRow = displayInOneRow;
    }
}
