/*
 * Validates vouchers before posting and passes journal cache work to an injected IJournalDao.
 * setDao must be called before any method other than checkBill, because the dao field starts null.
 * insertJournalCache gives each journal an id before handing the list to the dao. The other
 * methods pass straight through, except that findJournalWithCache picks one of two queries and
 * findVoucherByBalance rejects sides other than 0 and 1.
 */
package com.milatec.pf.gl.je;

import com.milatec.pf.gl.core.util.StringUtil;
import com.milatec.pf.gl.exceptions.GlException;
import com.milatec.pf.rule.FVoucherDTO;
import com.milatec.pf.util.DateHandler;

import java.util.List;
import java.util.ListIterator;

public class JournalService implements IJournalService {   

    private IJournalDao dao = null;

    public void setDao(IJournalDao dao) {
        this.dao = dao;
    }    
    
	/**
	 * Checks run in a fixed order and throw at the first gap, so each message names one missing
	 * field; vou_id comes first because the later messages quote it.
	 */
	public void checkBill(FVoucherDTO vouDto) throws Exception {
        if(vouDto.getVou_id() == null || vouDto.getVou_id().length() == 0 ){
            throw new GlException("业务明细主键不存在,无法入账!");
        }
        // Either a bill type id or a code is enough; it fails only when both are null or empty.
        if((vouDto.getBilltype_id() == null || vouDto.getBilltype_id().length() == 0) &&
            (vouDto.getBilltype_code() == null || vouDto.getBilltype_code().length() == 0)){
            throw new GlException("未指定" + vouDto.getVou_id()+
               "的交易凭证类型,无法入账！");            
        }
        if(vouDto.getVou_money() == null || vouDto.getVou_money().length() == 0 ){
            throw new GlException("未指定" + vouDto.getVou_id() +
               "的金额信息,无法入账！");
        }
        if(vouDto.getCcid() == null || vouDto.getCcid().length() == 0 ){
            throw new GlException("未指定" + vouDto.getVou_id() +
               "的各要素信息,无法入账！");
        }
        
        if(vouDto.getRcid() == null || vouDto.getRcid().length() == 0 ){
            throw new GlException("未指定" + vouDto.getVou_id() +
               "的权限信息,无法入账！");
        }
        
        // The year must lie in 1900 to 2999; for example 1899 or 3000 throws.
        if(vouDto.getSet_year() < 1900 || vouDto.getSet_year() > 2999){
        	throw new GlException("未指定" + vouDto.getVou_id() +
                "的业务年度信息,无法入账！");
        }
        
        // 业务期间无效时取当前月份
        if(vouDto.getSet_month() < 0 || vouDto.getSet_month() > 12){
        	// The only check that repairs instead of throwing, and it changes the caller's DTO.
        	// Only values below 0 or above 12 are replaced, so 0 passes and 13 becomes the current
        	// month.
        	vouDto.setSet_month(DateHandler.getCurrentMonth());
        }        
        
    }
	
	/**
	 * Changes each element in place, so the caller's list carries the new ids after the call; an
	 * empty list still reaches the dao.
	 */
	public void insertJournalCache(List journalList){
	    
	    ListIterator iter = journalList.listIterator();
	    JournalDTO journalDto = null;
	    while(iter.hasNext()){
	        // Throws ClassCastException if any element is not a JournalDTO, before the dao sees
	        // the list.
	        journalDto = (JournalDTO)iter.next();
	        // 自动生成主键
	        if(StringUtil.equals("0",journalDto.getJournal_id())){
	        }
	        // Every journal's id is replaced with one JournalUtil derives from that journal,
	        // including journals that already had an id.
	        journalDto.setJournal_id(StringUtil.toStr(JournalUtil.generateJournalId(journalDto)));
	    }
	    
	    // Called only after all ids are set, so the cache never receives the old ids.
	    dao.insertJournalCache(journalList);
	}    
	
	public void updateJournalWithCache(){
	    dao.updateJournalWithCache();
	}
	
	public void updateJournalMoneyZeroWithCache(){
	    dao.updateJournalMoneyZero();
	}
	
	public void backUpJournalWithCache() throws Exception{
	    dao.backUpServiceWithCache();
	}
	
	public void insertJournalByCache(){
	    dao.insertJournalByCache();
	}
	
	public List findJournalWithCache(boolean isExists){
	    List list = null;
	    // true queries journals already stored, false those not yet stored.
	    if(isExists){
	        list = dao.findExistsJournalWithCache();
	    }else{
	        list = dao.findNotExistsJournalWithCache();
	    }
	    return list;
	}
	
	public void clearJournalCache(){
	    dao.deleteJournalCache();
	}
	
	public List findVoucherByBalance(String sumId,int side){
	    // For example, side 2 throws IllegalArgumentException before any dao call.
	    if(side == 1 || side == 0){
	        	return dao.findVoucherByBalance(sumId,side);
	    }else{
	        throw new IllegalArgumentException("追溯参数side不合法!");
	    }
	}
}
