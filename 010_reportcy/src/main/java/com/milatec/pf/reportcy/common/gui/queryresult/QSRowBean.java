/*
 * Renders one row of query-condition items as a single string. Every item except a stretched last
 * one is drawn at the default condition width and followed by spacing. When the row holds no more
 * than eachLineNumber items, the last item instead gets whatever width remains. Items come from
 * the list set through setItemList or filled through getItemList; the width, font and spacing come
 * from the constructor.
 */
package com.milatec.pf.reportcy.common.gui.queryresult;

import com.fr.base.core.GraphHelper;

import java.awt.Font;
import java.util.ArrayList;
import java.util.List;

public class QSRowBean {
    /**
     * Raw list that toString casts to QSItemBean, so any other element type fails there.
     */
    private List itemList = new ArrayList();
    private int intervalColumnNumber = 3;
    private int eachLineNumber = 2;
    private double width;
    private Font font;
    public QSRowBean(int intervalColumnNumber,int eachLineNumber,double width,Font font)
    {
        this.intervalColumnNumber = intervalColumnNumber;
        this.eachLineNumber = eachLineNumber;
        this.width = width;
        this.font = font;

    }
    public String toString()
    {
        int size = itemList.size();
        StringBuffer buf = new StringBuffer();
        for(int i=0;i<size;i++)
        {
            QSItemBean bean = (QSItemBean)itemList.get(i);
            // Only the final item of a row that is not over-full is stretched to the leftover
            // width.
            if(i==size-1&&size<=eachLineNumber)
            {
                // Leftover width is the total minus the earlier (size-1) columns, each counted
                // with its interval gaps, minus one Chinese letter as margin; with 3 items, two
                // columns are subtracted.
                double remainderWidth = width -(size-1)*(QueryConditionResultDisplayOP.conditionDefaultWidth+intervalColumnNumber*QueryConditionResultDisplayOP.intervalWidth)-QueryConditionResultDisplayOP.chineseLetterWidth;
                buf.append(bean.generateDisplayString(remainderWidth));
            }else{
                String itemString = bean.generateDisplayString();
                buf.append(itemString);
                // Measures just this item, not the whole buffer built so far.
                double strWidth = GraphHelper.stringWidth(itemString,font);
                // An item that overran the default width by an English letter or more gets two
                // spaces. Otherwise it gets four if it is more than half an English letter short,
                // and three if not.
                if((strWidth-QueryConditionResultDisplayOP.conditionDefaultWidth)>=QueryConditionResultDisplayOP.englishLetterWidth)
                {
                    buf.append("  ");
                }else{
                    if((QueryConditionResultDisplayOP.conditionDefaultWidth-strWidth)>QueryConditionResultDisplayOP.englishLetterWidth/2)
                        buf.append("    ");
                    else
                        buf.append("   ");
                }
                // Each interval column beyond the first adds three spaces; for example,
                // intervalColumnNumber 3 adds 6.
                for(int j=1;j<intervalColumnNumber;j++)
                    buf.append("   ");
            }
        }
        return buf.toString();
    }

    public int getEachLineNumber() {
        return eachLineNumber;
    }

    public void setEachLineNumber(int eachLineNumber) {
        this.eachLineNumber = eachLineNumber;
    }

    public int getIntervalColumnNumber() {
        return intervalColumnNumber;
    }

    public void setIntervalColumnNumber(int intervalColumnNumber) {
        this.intervalColumnNumber = intervalColumnNumber;
    }

    public double getWidth() {
        return width;
    }

    public void setWidth(double width) {
        this.width = width;
    }

    public List getItemList() {
        return itemList;
    }

    public void setItemList(List itemList) {
        this.itemList = itemList;
    }
}
