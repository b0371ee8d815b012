/*
 * Walks a report's result objects one at a time through the Iterator interface, picking page
 * indexes from print settings: every page forward or reversed, optionally stepping through even or
 * odd indexes (range type 0), or the values in a scope array (range type 5). The constructor
 * copies the settings from the runtime bean and sets a starting index. hasNext fetches the object
 * at an index through getResultObj and caches it in result, and next hands that cached object
 * back. In mode 0 next advances the index after hasNext has fetched, while in mode 1 hasNext
 * advances it before fetching, so the two modes start one step apart. The index, the cached result
 * and the shrinking scope array are shared state, so calls must alternate hasNext then next, and
 * each next reports a count and a shown page number to the optional progress listener.
 */
package com.milatec.pf.reportcy.common;

import com.milatec.pf.reportcy.common.exception.ReportException;
import com.milatec.pf.reportcy.common.ifun.operator.IGetObjectAble;
import com.milatec.pf.reportcy.common.ifun.progress.IStepsValueAble;
import com.milatec.pf.reportcy.common.ifun.progress.ProgressStepsValueState;
import com.milatec.pf.reportcy.common.util.ArrayUtils;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.common.util.TypeUtil;
import com.milatec.pf.reportcy.common.util.ValueOfArray;
import com.milatec.pf.reportcy.object.PrinterRuntimeBean;

import java.util.Iterator;

/**
 * Raw Iterator: next returns Object, exactly what getResultObj produced for the index.
 */
public class GenerateRangIterator implements Iterator {

    /**
     * 默认从第一个开始,在调用next方法时才计算下一页的下标.
     */
    public static final int                  GENERATE_INDEX_0_BY_NEXT              = 0;
    /**
     * 默认从第一个开始,要打印的页,必须先提前算出,一旦调用了{@link #hasNext()}方法,
     * 就会直接算出下标信息,而不用等它进行打印,打印结果只不过是存贮在缓存中罢了.
     */
    public static final int                  GENERATE_INDEX_1_BY_HASNEXT           = 1;
    /**
     * 报表结果相关数据,在生成器里生成.
     */
    private IGetObjectAble                   getResultAble;
    /**
     * 下一次调用next方法时,应该获取到的下标计数器.
     */
    private int                              index                                 = 0;
    /**
     * 打印实际进度计数器.
     */
    private int                              progressIndex                         = 0;
    /**
     * Object fetched by the latest hasNext; next returns it unchanged, and it is set to null when
     * the index goes negative or the source has nothing at that index.
     */
    private Object                           result                                = null;
    /**
     * Fixed in the constructor; hasNext and next both switch on it and fall back to mode 0
     * behaviour for other values, though the constructor only accepts 0 or 1.
     */
    private int                              generateType                          = GENERATE_INDEX_0_BY_NEXT;
    /**
     * May be null; both uses go through a null check, so iteration works without a listener.
     */
    private IStepsValueAble                  progress;
    /**
     * For range type 5, the page indexes still to visit; each step takes a value from the front,
     * or the back when reversed, and replaces the array with what ArrayUtils returns, and it
     * becomes null once nothing is left.
     */
    private int[]                            pageScopeIndex                        = null;
    /**
     * -1 means the count has not been asked for yet; it is filled from getTotalResult only where a
     * reversed walk needs a starting point.
     */
    private int                              totalPage                             = -1;
    /**
     * 0 walks all pages and 5 walks the scope array; the constructor throws for every other value.
     */
    private int                              printRangeType                        = 0;
    /**
     * 0 keeps every step; 1 and 2 step through even or odd values, through TypeUtil for range type
     * 0 and through the array filtered by ArrayUtils for range type 5.
     */
    private int                              printRangSubSet                       = 0;
    private boolean                          isReversePrint                        = false;
    
    /**
     * Both the result source and the runtime bean are required, while progress may be null. There
     * is no way to reset the index or restore the scope array, so each pass over the pages needs a
     * new iterator.
     */
    public GenerateRangIterator(int generateIndexType, IGetObjectAble getReportPageAble, PrinterRuntimeBean printerRuntimeBean,
            IStepsValueAble progress){
        super();
        if (null == getReportPageAble) {
            throw new IllegalArgumentException("IGetReportPageAble对象不允许为null.");
        }
        if (printerRuntimeBean == null) {
            throw new IllegalArgumentException("printerRuntimeBean对象不允许为null.");
        }
        this.generateType = generateIndexType;
        switch (generateIndexType) {
            case GENERATE_INDEX_0_BY_NEXT:
            case GENERATE_INDEX_1_BY_HASNEXT: {
                this.getResultAble = getReportPageAble;
                this.progress = progress;
                this.printRangSubSet = printerRuntimeBean.getPrintRangeSubSetType();
                this.isReversePrint = printerRuntimeBean.isReversePrint();
                this.printRangeType = printerRuntimeBean.getPrintRangeType();
                // The array reference is stored here; for range type 5 the field is later replaced
                // by filtered and shortened arrays.
                this.pageScopeIndex = printerRuntimeBean.getPageScopeIndex();
                
                // Only types 0 and 5 leave this switch normally; each other value listed here ends
                // in an IllegalArgumentException.
                switch (this.printRangeType) {
                    case 0: {
                        init_0_allPage(printRangSubSet, generateIndexType, isReversePrint);
                        break;
                    }
                    case 1:
                        throw new IllegalArgumentException("对不起,无法支持吃类型.PRINT_RANGE_TYPE_1_PAGE_TO_PAGE");
                    case 2:
                        throw new IllegalArgumentException("对不起,无法支持吃类型.PRINT_RANGE_TYPE_2_SELECTED_AREA");
                    case 3:
                        throw new IllegalArgumentException("对不起,无法支持吃类型.PRINT_RANGE_TYPE_3_PAGE_OF_ODD_NUMBERS");
                    case 4:
                        throw new IllegalArgumentException("对不起,无法支持吃类型.PRINT_RANGE_TYPE_4_PAGE_OF_EVEN_NUMBERS");
                    case 5: {
                        init_5_scope(printRangSubSet, generateIndexType, isReversePrint);
                        break;
                    }
                    case 6:
                        throw new IllegalArgumentException("对不起,无法支持吃类型.PRINT_RANGE_TYPE_6_REVERSE");
                    case 7:
                        if (Log.isDebugEnabled()) {
                            StringBuffer txt1 = new StringBuffer();
                            txt1.append("").append("这里需要实现");
                            Log.logger.debug(txt1.toString());
                        }
                        this.pageScopeIndex = printerRuntimeBean.getPageScopeIndex();
                        if (ArrayUtils.isEmpty(this.pageScopeIndex)) {
                            throw new IllegalArgumentException(
                                    "对不起,PRINT_RANGE_TYPE_1_PAGE_TO_PAGE类型中,pageScopeIndex对象不允许为空");
                        }
                    default:
                        throw new IllegalArgumentException("PrintRangeType类型" + printRangeType + "不正确.");
                }
                
                // Runs after the start index is set; for the accepted types 0 and 5 it changes
                // nothing.
                initProgress();
                break;
            }
            default:
                throw new IllegalArgumentException("generateIndexType类型不对,只能为0或者1");
        }
    }
    
    /**
     * Checks printRangeType again and throws for every value except 0 and 5, which it leaves as
     * they are.
     */
    protected void initProgress() {
        switch (printRangeType) {
            case 0: {
                break;
            }
            case 1:
                throw new IllegalArgumentException("对不起,无法支持吃类型.PRINT_RANGE_TYPE_1_PAGE_TO_PAGE");
            case 2:
                throw new IllegalArgumentException("对不起,无法支持吃类型.PRINT_RANGE_TYPE_2_SELECTED_AREA");
            case 3:
                throw new IllegalArgumentException("对不起,无法支持吃类型.PRINT_RANGE_TYPE_3_PAGE_OF_ODD_NUMBERS");
            case 4:
                throw new IllegalArgumentException("对不起,无法支持吃类型.PRINT_RANGE_TYPE_4_PAGE_OF_EVEN_NUMBERS");
            case 5: {
                break;
            }
            case 6:
                throw new IllegalArgumentException("对不起,无法支持吃类型.PRINT_RANGE_TYPE_6_REVERSE");
            default:
                throw new IllegalArgumentException("PrintRangeType类型" + printRangeType + "不正确.");
        }
    }
    
    /**
     * Sets the index so the first page visited is the first or last wanted one. Mode 1 starts one
     * step earlier because its hasNext moves before fetching: with 5 pages reversed, mode 0 starts
     * at 4, while mode 1 starts at 5 and its first hasNext steps to 4.
     */
    private boolean init_0_allPage(int printRangSubSet, int generateIndexType, boolean isReversePrint) {
        switch (printRangSubSet) {
            case 0: {
                if (isReversePrint) {
                    // Only a reversed walk needs the page count, to know where the end is.
                    if (totalPage == -1) {
                        totalPage = getTotalPage();
                    }
                    switch (generateIndexType) {
                        case GENERATE_INDEX_0_BY_NEXT:
                            index = totalPage - 1;
                            break;
                        case GENERATE_INDEX_1_BY_HASNEXT:
                            index = totalPage;
                            break;
                    }
                    return true;
                }
                switch (generateIndexType) {
                    case GENERATE_INDEX_0_BY_NEXT:
                        index = 0;
                        break;
                    case GENERATE_INDEX_1_BY_HASNEXT:
                        // -1 so that the first hasNext computes -1 + 1 = 0, the first page.
                        index = -1;
                        break;
                }
                break;
            }
            case 1: {
                if (isReversePrint) {
                    if (totalPage == -1) {
                        totalPage = getTotalPage();
                    }
                    switch (generateIndexType) {
                        case GENERATE_INDEX_0_BY_NEXT:
                            // The start comes from TypeUtil applied to totalPage, the same step
                            // that later calls to computerNextIndex_0_allPage use.
                            index = computerNextIndex_0_allPage(totalPage);
                            break;
                        case GENERATE_INDEX_1_BY_HASNEXT:
                            index = totalPage;
                            break;
                    }
                }
                else {
                    switch (generateIndexType) {
                        case GENERATE_INDEX_0_BY_NEXT:
                            index = 0;
                            break;
                        case GENERATE_INDEX_1_BY_HASNEXT:
                            index = -1;
                            break;
                    }
                }
                // This local shadows the field and asks the source for the count again.
                int totalPage = getTotalPage();
                // This rounds up, so 7 pages give a maximum of 4.
                setProgressMaximum((totalPage / 2) + (totalPage % 2));
                break;
            }
            case 2: {
                if (isReversePrint) {
                    if (totalPage == -1) {
                        totalPage = getTotalPage();
                    }
                    switch (generateIndexType) {
                        case GENERATE_INDEX_0_BY_NEXT:
                            index = computerNextIndex_0_allPage(totalPage);
                            break;
                        case GENERATE_INDEX_1_BY_HASNEXT:
                            index = totalPage;
                            break;
                    }
                }
                else {
                    switch (generateIndexType) {
                        case GENERATE_INDEX_0_BY_NEXT:
                            // Index 1 is the first odd index in 0-based numbering.
                            index = 1;
                            break;
                        case GENERATE_INDEX_1_BY_HASNEXT:
                            index = -1;
                            break;
                    }
                }
                int totalPage = getTotalPage();
                // (totalPage / 2) % 1 is always 0, so the maximum is totalPage / 2 rounded down: 7
                // pages give 3, the count of odd indexes 1, 3 and 5.
                setProgressMaximum((totalPage / 2) + ((totalPage / 2) % 1));
                break;
            }
        }
        return true;
    }
    
    /**
     * Filters the scope array for subsets 1 and 2 and sets the start. In mode 0 the first page is
     * taken out of the array right here; in mode 1 nothing is taken until hasNext, and the -1 or 0
     * set for it is never used as a page because the type 5 step ignores its argument.
     */
    private boolean init_5_scope(int printRangSubSet, int generateIndexType, boolean isReversePrint) {
        // An empty scope makes construction fail before any subset handling.
        if (ArrayUtils.isEmpty(pageScopeIndex)) {
            throw new IllegalArgumentException(
                    "对不起,PRINT_RANGE_TYPE_5_SCOPE类型中,pageScopeIndex对象不允许为空");
        }
        switch (printRangSubSet) {
            case 0: {
                // The length is read before mode 0 takes one value out of the array.
                setProgressMaximum(this.pageScopeIndex.length);
                switch (generateIndexType) {
                    case GENERATE_INDEX_0_BY_NEXT:
                        if (isReversePrint) {
                            index = getLastIndexFromScopeArray();
                            break;
                        }
                        index = getFirstIndexFromScopeArray();
                        break;
                    case GENERATE_INDEX_1_BY_HASNEXT:
                        index = -1;
                        if (isReversePrint) {
                            index = -1;
                            break;
                        }
                        index = -1;
                }
                break;
            }
            case 1: {
                // The result may be null, which the progress maximum below guards against.
                this.pageScopeIndex = ArrayUtils.subarrayOfEvenNumber(this.pageScopeIndex);
                switch (generateIndexType) {
                    case GENERATE_INDEX_0_BY_NEXT:
                        if (isReversePrint) {
                            index = getLastIndexFromScopeArray();
                            break;
                        }
                        index = getFirstIndexFromScopeArray();
                        break;
                    case GENERATE_INDEX_1_BY_HASNEXT:
                        index = -1;
                        if (isReversePrint) {
                            index = 0;
                            break;
                        }
                        index = 0;
                }
                setProgressMaximum(this.pageScopeIndex == null ? 0 : pageScopeIndex.length);
                break;
            }
            case 2: {
                this.pageScopeIndex = ArrayUtils.subarrayOfOddNumber(this.pageScopeIndex);
                switch (generateIndexType) {
                    case GENERATE_INDEX_0_BY_NEXT:
                        if (isReversePrint) {
                            index = getLastIndexFromScopeArray();
                            break;
                        }
                        index = getFirstIndexFromScopeArray();
                        break;
                    case GENERATE_INDEX_1_BY_HASNEXT:
                        index = -1;
                        if (isReversePrint) {
                            index = -1;
                            break;
                        }
                        index = -1;
                }
                setProgressMaximum(this.pageScopeIndex == null ? 0 : pageScopeIndex.length);
                break;
            }
        }
        return false;
    }
    
    private void setProgressMaximum(int value) {
        if (this.progress != null) {
            this.progress.setMaximum(value);
        }
    }
    
    /**
     * Mode 0 only reads the current index, so repeated calls fetch the same page again; mode 1
     * advances on every call, so calling it twice without next skips a page.
     */
    @Override
    public boolean hasNext() {
        switch (generateType) {
            case GENERATE_INDEX_0_BY_NEXT:
                return hasNext_0_notUpdateIndex();
            case GENERATE_INDEX_1_BY_HASNEXT:
                return hasNext_1_UpdateIndex();
            default:
                return hasNext_0_notUpdateIndex();
        }
    }
    
    /**
     * A negative step result means the walk is over: -1 from the type 0 step, or from an emptied
     * scope array.
     */
    private boolean hasNext_1_UpdateIndex() {
        index = computerNextIndex(index);
        if (index < 0) {
            result = null;
            return false;
        }
        // Kept so next can show which page it is returning.
        this.dispProgressIndexByScope = index;
        try {
            return hasReportPage(index);
        }
        catch (ReportException ex) {
            throw new RuntimeException(ex);
        }
    }
    
    /**
     * Fetches at the current index without moving it; next moves it afterwards.
     */
    private boolean hasNext_0_notUpdateIndex() {
        if (getIndex() < 0) {
            result = null;
            return false;
        }
        try {
            this.dispProgressIndexByScope = getIndex();
            return hasReportPage(getIndex());
        }
        catch (ReportException ex) {
            throw new RuntimeException(ex);
        }
    }
    
    /**
     * No upper bound is checked here; a forward walk ends only when getResultObj returns null for
     * an index past the last page. Any negative result is folded to -1, so reversing from index 0
     * gives -1 and hasNext returns false.
     */
    private int computerNextIndex_0_allPage(int index) {
        int returnIndex = index;
        switch (this.printRangSubSet) {
            case 0:
                returnIndex = isReversePrint ? index - 1 : index + 1;
                break;
            case 1:
                returnIndex = TypeUtil.getNextEvenNumber(index, isReversePrint);
                break;
            case 2:
                returnIndex = TypeUtil.getNextOddNumber(index, isReversePrint);
                break;
        }
        if (returnIndex < 0) {
            return -1;
        }
        return returnIndex;
    }
    
    /**
     * The passed index is not used: the next page is the value taken from the front of the scope
     * array, or from the back when reversed, and -1 once the array is used up. All three subsets
     * act the same here because their filtering already happened in init_5_scope.
     */
    private int computerNextIndex_5_scope(int index) {
        int returnIndex = index;
        switch (this.printRangSubSet) {
            case 0:
                returnIndex = isReversePrint ? getLastIndexFromScopeArray() : getFirstIndexFromScopeArray();
                break;
            case 1:
                returnIndex = isReversePrint ? getLastIndexFromScopeArray() : getFirstIndexFromScopeArray();
                break;
            case 2:
                returnIndex = isReversePrint ? getLastIndexFromScopeArray() : getFirstIndexFromScopeArray();
                break;
        }
        // Records the index from before this step, which in mode 0 is the page hasNext just
        // fetched.
        this.dispProgressIndexByScope = getIndex();
        return returnIndex;
    }
    
    /**
     * Index of the page fetched by the latest hasNext; next turns it into the page number shown in
     * progress.
     */
    protected int dispProgressIndexByScope = 0;
    
    /**
     * 根据前一个索引计算后一个索引的结果.
     */
    private int computerNextIndex(int index) {
        // Type 0 computes the step from the given index, while type 5 takes the next scope value
        // instead.
        int printType = printRangeType;
        int returnIndex = index;
        switch (printType) {
            case 0:
                returnIndex = computerNextIndex_0_allPage(index);
                break;
            case 1:
                returnIndex = computerNextIndex_5_scope(index);
                break;
            case 2:
                break;
            case 3:
                returnIndex = TypeUtil.getNextOddNumber(index, isReversePrint);
                break;
            case 4:
                returnIndex = TypeUtil.getNextEvenNumber(index, isReversePrint);
                break;
            case 5:
                returnIndex = computerNextIndex_5_scope(index);
                break;
            case 6: {
                if (totalPage == -1) {
                    totalPage = getTotalPage();
                    returnIndex = totalPage;
                }
                else {
                    returnIndex = index--;
                }
                break;
            }
            case 7: {
                returnIndex = -1;
                break;
            }
        }// switch.
        if (Log.isDebugEnabled()) {
            StringBuffer txt1 = new StringBuffer();
            txt1.append("returnIndex=").append(returnIndex);
            Log.logger.debug(txt1.toString());
        }
        
        return returnIndex;
    }
    
    /**
     * Asks the source on every call; ReportException is rethrown unchecked because none of the
     * callers declare a checked exception.
     */
    private int getTotalPage() {
        int totalPage = 0;
        try {
            totalPage = getResultAble.getTotalResult();
        }
        catch (ReportException ex) {
            throw new RuntimeException(ex);
        }
        if (Log.isDebugEnabled()) {
            StringBuffer txt1 = new StringBuffer();
            txt1.append("总页数是:").append(totalPage);
            Log.logger.debug(txt1.toString());
        }
        return totalPage;
    }
    
    /**
     * Takes the value getFirstValueOfArray reports and keeps the array it returns as the new
     * scope. When it returns null the scope is dropped and -1 is returned, which ends the walk.
     */
    private int getFirstIndexFromScopeArray() {
        int returnIndex = -1;
        boolean isRemoveFirst = true;
        ValueOfArray valueOfArray = ArrayUtils.getFirstValueOfArray(this.pageScopeIndex,
                                                                    isRemoveFirst);
        if (valueOfArray == null) {
            this.pageScopeIndex = null;
            return returnIndex;
        }
        this.pageScopeIndex = valueOfArray.getIndexArray();
        returnIndex = valueOfArray.getFirstValue();
        return returnIndex;
    }
    
    /**
     * Works like getFirstIndexFromScopeArray but calls getLastValueOfArray; the value is still
     * read through getFirstValue of the returned holder.
     */
    private int getLastIndexFromScopeArray() {
        int returnIndex = -1;
        boolean isRemoveFirst = true;
        ValueOfArray valueOfArray = ArrayUtils.getLastValueOfArray(this.pageScopeIndex,
                                                                   isRemoveFirst);
        if (valueOfArray == null) {
            this.pageScopeIndex = null;
            return returnIndex;
        }
        this.pageScopeIndex = valueOfArray.getIndexArray();
        returnIndex = valueOfArray.getFirstValue();
        return returnIndex;
    }
    
    /**
     * Runs at most five rounds over {1, 3, 5, 7, 9}, each taking a value and the new array from
     * getFirstValueOfArray, logging the pair when debug logging is on and stopping as soon as null
     * comes back.
     */
    public static void main(String[] args) {
        int[] indexArray = new int[] {
            1,
            3,
            5,
            7,
            9};
        int length = indexArray.length;
        boolean isRemoveFirst = true;
        for (int i = 0; i < length; i++) {
            ValueOfArray index = ArrayUtils.getFirstValueOfArray(indexArray, isRemoveFirst);
            if (index == null) {
                return;
            }
            else {
                int value = index.getFirstValue();
                indexArray = index.getIndexArray();
                if (Log.isDebugEnabled()) {
                    StringBuffer txt1 = new StringBuffer();
                    txt1.append(value).append("=").append(StringEx.asList(indexArray));
                    Log.logger.debug(txt1.toString());
                }
            }
        }
    }
    
    /**
     * A null from getResultObj is how the source marks an index with no page; the cache is cleared
     * then so a following next returns null.
     */
    private boolean hasReportPage(int index) throws ReportException {
        Object reportPageTmp = this.getResultAble.getResultObj(index);
        if (reportPageTmp == null) {
            result = null;
            return false;
        }
        else {
            result = reportPageTmp;
            return true;
        }
    }
    
    @Override
    public Object next() {
        Object reportPage = null;
        switch (generateType) {
            case GENERATE_INDEX_0_BY_NEXT:
                reportPage = next_0_updateIndex();
                break;
            case GENERATE_INDEX_1_BY_HASNEXT:
                reportPage = next_1_notUpdateIndex();
                break;
            default:
                reportPage = next_0_updateIndex();
        }
        // ======Progress.
        progressIndex++;
        int dispValue = 0;
        switch (generateType) {
            case GENERATE_INDEX_0_BY_NEXT:
                switch (this.printRangeType) {
                    case 0:
                        // This shows the 1-based number of the page just returned, from the index
                        // fetched by hasNext. When page 0 is returned, 1 is shown.
                        dispValue = this.dispProgressIndexByScope + 1;
                        break;
                    case 5:
                        // For type 5 the scope value itself is shown, with no +1.
                        dispValue = this.dispProgressIndexByScope;
                        break;
                }
                updateStepsValues(progressIndex, dispValue);
                break;
            case GENERATE_INDEX_1_BY_HASNEXT:
                switch (this.printRangeType) {
                    case 0:
                        dispValue = dispProgressIndexByScope + 1;
                        break;
                    case 5:
                        dispValue = this.dispProgressIndexByScope;
                        break;
                }
                updateStepsValues(progressIndex, dispValue);
                break;
            default:
                break;
        }// switch.
        return reportPage;
    }
    
    /**
     * Sends the count and shown page number as one state object; nothing happens without a
     * progress listener.
     */
    protected void updateStepsValues(int progressValue, int dispValue) {
        if (this.progress != null) {
            progress.updateStepsValues(new ProgressStepsValueState(progressValue, dispValue));
        }
    }
    
    private Object next_1_notUpdateIndex() {
        return getReportPage();
    }
    
    /**
     * Moves the index only after hasNext has fetched at the old one; for type 5 this takes the
     * next value out of the scope array.
     */
    private Object next_0_updateIndex() {
        index = computerNextIndex(index);
        return getReportPage();
    }
    
    private Object getReportPage() {
        return result;
    }
    
    /**
     * Does nothing; no page is removed from the source or the scope array.
     */
    @Override
    public void remove() {}
    
    /**
     * In mode 0 this is the index the next hasNext will fetch; in mode 1 it is the one the last
     * hasNext fetched.
     */
    public int getIndex() {
        return index;
    }
    
    public int getGenerateType() {
        return generateType;
    }
    
}
