/*
 * Skeleton of a batch ccid generator. generate walks a BatchCodeCombinationProcesser item by item.
 * An item with an input combination is looked up in the per-thread batch map, then the shared
 * cache (when the subclass allows caching), then the database. An item still without a result gets
 * element info built, a combination computed by CoaService, and that combination found or inserted
 * through CoaDao. Each result goes back to the processer; new mappings collected in the batch map
 * go to persistCache. Subclasses supply the lookups, the cache and the result check.
 */
package com.milatec.pf.dictionary.coa;

import com.milatec.pf.dictionary.coa.impl.CcidCacheKey;
import com.milatec.pf.dictionary.coa.impl.CoaDao;
import com.milatec.pf.dictionary.service.elecache.Cache;

import java.util.HashMap;
import java.util.Map;

/**
 * ccid 生成加速器的骨架：对批量中的每一项依次取缓存、取库中已有的对应关系，
 * 都没有时按要素生成(找到或插入 gl_ccids 行)，本批新得到的对应关系最后统一持久化。
 */
public abstract class AbstractCcidAccelerator {

    // 全局 ccid 缓存的容量
    protected static int ccidCacheSize = 10000;

    /**
     * Must be set before generate, which calls caculateCcidWithElementInfo on it.
     */
    protected CoaService coaService = null;

    protected CoaDao coaDao = null;

    // 本批(当前线程)新得到的对应关系: CcidCacheKey -> CodeCombination
    protected ThreadLocal preCcidGenCache = new ThreadLocal() {
        protected Object initialValue() {
            return new HashMap();
        }
    };

    public AbstractCcidAccelerator() {
        super();
    }

    public void setCoaService(CoaService coaService) {
        this.coaService = coaService;
    }

    public void setCoaDao(CoaDao coaDao) {
        this.coaDao = coaDao;
    }

    /**
     * 为批量中的每一项取得(或生成)目标科目编码方案下的科目编码组合，并交回处理者
     */
    public void generate(BatchCodeCombinationProcesser processer, int setYear) {
        Map pending = (Map) preCcidGenCache.get();
        // Cleared on entry so that each batch starts empty.
        pending.clear();
        try {
            for (int i = 0; i < processer.size(); i++) {
                FCoaDTO coa = processer.getCoa(i);
                Object container = processer.getElementContainer(i);
                CodeCombination input = getInputCodeCombination(coa, container);
                // An item without an input combination has no key, so it skips both cache lookups
                // and its result is not added to the batch map.
                CcidCacheKey key = input == null ? null
                        : new CcidCacheKey(String.valueOf(input.getCcid()), coa.getCoaId());
                CodeCombination code = null;
                if (key != null && allowCcidGenCache()) {
                    // The batch map is checked before the shared cache, so a mapping made earlier
                    // in this batch but not yet persisted is reused.
                    code = (CodeCombination) pending.get(key);
                    if (code == null)
                        code = (CodeCombination) getCache().getCacheObject(key);
                }
                // The database lookup needs the input combination, so it is skipped when there is
                // none.
                if (code == null && input != null)
                    code = getDbCodeCombination(coa, input);
                if (code == null) {
                    Object ccidObject = buildCcidObject(coa, container, setYear, processer.needFuzzyMatch(i));
                    CodeCombination generated = coaService.caculateCcidWithElementInfo(coa, ccidObject);
                    // The computed result is checked against the input before anything is saved.
                    checkGenerateResult(input, generated);
                    code = saveCodeCombination(coa, ccidObject, generated);
                    // The saved ccid can differ from the computed one when the md5 already exists
                    // or the ccid was taken. The processer then replaces the computed id with the
                    // saved one.
                    if (code.getCcid() != generated.getCcid())
                        processer.updateCodeCombinationId(generated, code);
                    if (key != null && allowCcidGenCache())
                        pending.put(key, code);
                }
                processer.setCodeCombination(i, code);
            }
            // persistCache reads preCcidGenCache, so it has to run here, before the finally block
            // clears the map.
            if (!pending.isEmpty())
                persistCache();
        } finally {
            // The map is cleared even when an exception is thrown, so a failed batch's mappings
            // are not persisted by a later call on the same thread.
            pending.clear();
        }
    }

    /**
     * 找到或插入生成的要素组合，返回库中的组合
     */
    protected CodeCombination saveCodeCombination(FCoaDTO coa, Object ccidObject, CodeCombination generated) {
        // CoaDao returns the row already stored under the same md5, or inserts one at a free ccid.
        return coaDao.saveCodeCombination(coa, generated, ccidObject);
    }

    /**
     * 按要素值构造含各要素信息(要素编码 -> ElementInfo)的对象
     */
    protected abstract Object buildCcidObject(FCoaDTO coa, Object elementsContainer, int setYear,
            boolean misMatch);

    /**
     * 库中已有的对应关系，没有时为 null
     */
    protected abstract CodeCombination getDbCodeCombination(FCoaDTO targetCoa, CodeCombination sourceCodeCmb);

    /**
     * 持久化本批新得到的对应关系(preCcidGenCache)
     */
    protected abstract void persistCache();

    /**
     * 输入中已有的科目编码组合，没有时为 null
     */
    protected abstract CodeCombination getInputCodeCombination(FCoaDTO targetCoa, Object elementsContainer);

    public abstract Cache getCache();

    protected abstract void checkGenerateResult(CodeCombination inputCodeCmb, CodeCombination newCodeCmb);

    protected abstract boolean allowCcidGenCache();
}
