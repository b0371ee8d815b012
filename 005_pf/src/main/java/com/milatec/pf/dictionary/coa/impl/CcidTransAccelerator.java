package com.milatec.pf.dictionary.coa.impl;

import com.milatec.pf.dictionary.coa.AbstractCcidAccelerator;
import com.milatec.pf.dictionary.coa.CcidAccelerator;
import com.milatec.pf.dictionary.coa.CodeCombination;
import com.milatec.pf.dictionary.coa.FCoaDTO;
import com.milatec.pf.dictionary.coa.FCoaDetail;
import com.milatec.pf.dictionary.element.ElementInfo;
import com.milatec.pf.dictionary.service.elecache.Cache;
import com.milatec.pf.dictionary.service.elecache.DefaultCacheFactory;
import com.milatec.pf.gl.configure.EngineConfiguration;
import com.milatec.pf.gl.core.util.NumberUtil;
import com.milatec.pf.gl.core.util.PropertiesUtil;
import com.milatec.pf.gl.core.util.StringUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class CcidTransAccelerator extends AbstractCcidAccelerator implements CcidAccelerator {
	private static final Log log = LogFactory.getLog(CcidTransAccelerator.class);
	/**
	 * Static, so every instance shares one cache; its capacity is set once, from the inherited
	 * ccidCacheSize, when the class loads.
	 */
	protected static Cache ccidGenCache = DefaultCacheFactory.getInstance().getCacheInstance();
	static {
		ccidGenCache.setCacheCapability(ccidCacheSize);
	}

	protected Object buildCcidObject(FCoaDTO coa,Object elementsContainer
			,int setYear,boolean misMatch){
	
		Object objectTrans = coaService.doPreCcidTrans(coa, elementsContainer, setYear);
		//自动生成下级情况下,进行模糊匹配
		if(misMatch&&coa.hasAutoLevelElement()&&
				EngineConfiguration.getConfig().isAllowElementFuzzyMatch()){
			// A null result means no candidate matched, so the plain pre-translation object is
			// returned instead.
			Object fuzzyMatchResult = ccidFuzzyMatch(coa, objectTrans);
			if(null!=fuzzyMatchResult)
				return fuzzyMatchResult;
		}
		return objectTrans;
	}
	
	/**
	 * 要素的模糊匹配
	 * @param coa 待自动生成下级的科目
	 * @param objectTrans 待自动生成下级的原始转换对象
	 * @return 模糊匹配上的科目组合对象,若无为null
	 */
	private Object ccidFuzzyMatch(FCoaDTO coa,Object objectTrans){
		// The candidate list starts with the original object. Each auto-level element then
		// replaces every candidate with one clone per non-root ancestor.
		List ccidObjects = new LinkedList();
		ccidObjects.add(objectTrans);
		ElementInfo elementInfo = null;
		for(int i=0;i<coa.size();i++){
			FCoaDetail coaDetail = coa.get(i);
			elementInfo = (ElementInfo)PropertiesUtil.getProperty(objectTrans, coaDetail.getEleCode());
			if(null!=elementInfo){//有上级
				// This element value is copied onto every candidate built so far, so later
				// branching clones carry it.
				addElementInfo(ccidObjects, coaDetail, elementInfo);
			}
			// A level number of -2 marks an auto-generate element. Say the chain is leaf L, parent
			// P and root R: each candidate becomes two clones, one holding L and one holding P.
			// The root stops the walk, and the unbranched candidate is dropped.
			if(null!=elementInfo&&coaDetail.getLevelNum()==-2)//自动生成下级
				ccidObjects = branchCcidTransObjects(ccidObjects, coaDetail, elementInfo);
		}
		// Each candidate gets its computed ccid, md5 and coa_id so the fuzzy query can use them
		// and the match check below can compare them.
		Iterator it = ccidObjects.iterator();
		while(it.hasNext()){
			Object ccidObject = it.next();
			CodeCombination codeCmb = coaService.caculateCcidWithElementInfo(coa, ccidObject);
			PropertiesUtil.setProperty(ccidObject, "ccid",
					new Long(codeCmb.getCcid()));
			PropertiesUtil.setProperty(ccidObject, "md5",
					codeCmb.getMd5());
			PropertiesUtil.setProperty(ccidObject, "coa_id",
					codeCmb.getCoaId());
		}
		List fuzzyQueryResult = coaDao.fuzzyQueryCcid(coa, ccidObjects);
		CodeCombination fuzzyMatchOne = null;
		// Several hits are only logged; the first one is taken regardless.
		if(fuzzyQueryResult.size()>1)
			log.info("要素模糊匹配出多个要素组合(CCID),有可能导致错误数据!");
		if(fuzzyQueryResult.size()>0){
			fuzzyMatchOne = (CodeCombination)fuzzyQueryResult.get(0);
			// Returns the candidate whose ccid and md5 both equal the first hit. If none does,
			// null is returned.
			it = ccidObjects.iterator();//遍历查找是否在刚才生成的目标转换对象(逻辑上的)中
			while(it.hasNext()){
				Object ccidObject = it.next();
				long ccid = ((Long)PropertiesUtil.getProperty(ccidObject, "ccid")).longValue();
				String md5 = (String)PropertiesUtil.getProperty(ccidObject, "md5");
				if(ccid==fuzzyMatchOne.getCcid()&&StringUtil.equals(md5, fuzzyMatchOne.getMd5()))
					return ccidObject;
			}
		}
		return null;
	}
	
	private void addElementInfo(List ccidTransObjects,FCoaDetail coaDetail,
			ElementInfo elementInfo){
		for(int i=0;i<ccidTransObjects.size();i++){
			Object ccidTransObject = ccidTransObjects.get(i);
			PropertiesUtil.setProperty(ccidTransObject, coaDetail.getEleCode(), elementInfo);
		}
	}
	
	private List branchCcidTransObjects(List ccidTransObjects, FCoaDetail coaDetail,
			ElementInfo elementInfo) {
		List result = new LinkedList();
		ElementInfo elementInfoPut = null;
		for(int i=0;i<ccidTransObjects.size();i++){
			elementInfoPut = elementInfo;
			// Candidates must be HashMaps here. The clone is shallow, so element values set
			// earlier are shared between the clones.
			HashMap ccidTransObject = (HashMap)ccidTransObjects.get(i);
			while(null!=elementInfoPut&&!elementInfoPut.isRoot()){
				HashMap newTransObject = (HashMap)ccidTransObject.clone();
				PropertiesUtil.setProperty(newTransObject, coaDetail.getEleCode(), elementInfoPut);
				result.add(newTransObject);
				elementInfoPut = elementInfoPut.getParent();
			}
		}
		return result;
	}

	protected CodeCombination getDbCodeCombination(FCoaDTO targetCoa, CodeCombination sourceCodeCmb) {
		// When both charts are the same, no lookup is needed. Otherwise a quick query result of -1
		// means no stored mapping, and the method returns null.
		if(StringUtil.equals(targetCoa.getCoaId(), sourceCodeCmb.getCoaId()))
			return sourceCodeCmb;
		long quickQueryCcid = coaDao.quickQueryCcid(targetCoa, sourceCodeCmb.getCcid());
		if(quickQueryCcid != -1L)
			return new SimpleCodeCombination(quickQueryCcid, targetCoa.getCoaId(), null);
		return null;
	}

	protected void persistCache() {
		// Each pending key-to-combination pair is added to the shared cache and written as a row
		// holding the target coa_id, the source ccid and the target ccid as a string.
		Map tempMap = (Map) preCcidGenCache.get();
		Iterator it = tempMap.entrySet().iterator();
		List ccidTransCache = new LinkedList();
		while(it.hasNext()){
			Map.Entry entry = (Map.Entry) it.next();
			Map cache = new HashMap();
			CcidCacheKey key = (CcidCacheKey) entry.getKey();
			
			ccidGenCache.addCacheObject(entry.getKey(), entry.getValue());
			cache.put("coa_id", ((CodeCombination)entry.getValue()).getCoaId());
			cache.put("source_ccid", key.getCcid());
			cache.put("target_ccid", StringUtil.toStr(((CodeCombination)entry.getValue()).getCcid()));
			
			ccidTransCache.add(cache);
		}
		coaDao.saveCcidTransCache(ccidTransCache);
	}

	protected CodeCombination getInputCodeCombination(FCoaDTO targetCoa,
			Object elementsContainer) {
		// Any exception while reading or converting these properties makes the method return null
		// instead of propagating.
		try {
			long inputCcid = NumberUtil.toLong(PropertiesUtil.getProperty(elementsContainer,
					"ccid").toString());
			String sourceCoaId = PropertiesUtil.getProperty(elementsContainer, 
					"coa_id").toString();
			String inputMd5 = (String)PropertiesUtil.getProperty(elementsContainer,
					"md5");
			return new SimpleCodeCombination(inputCcid,sourceCoaId,inputMd5);
		} catch (Exception e) {
			return null;
		}
	}

	public Cache getCache() {
		return ccidGenCache;
	}

	protected void checkGenerateResult(CodeCombination inputCodeCmb,CodeCombination newCodeCmb){
		//不检查
	}
	
	/**
	 * Whether the generation cache is used at all follows the engine configuration flag.
	 */
	protected boolean allowCcidGenCache(){
		return EngineConfiguration.getConfig().isEnableCcidTransCache();
	}
}
