/*
 * Upgrades the ledger data and schema in six ordered steps, which doUpdate runs from the inherited
 * currentStep, each in its own new transaction: an empty opening step, balance rekeying,
 * code-combination (ccid) recomputation, journal rebuild, balance trace rebuild and closing DDL.
 * The balance step maps every gl_balance sum_id through sum_id_trans_temp and then rewrites sum_id
 * references in other tables. The ccid step does the same through ccid_trans_temp, after
 * fixConflict makes the new ccid and md5 values unique. The final step adds keys and a unique
 * index that only succeed once the earlier steps have removed duplicates, so the order of the task
 * array matters.
 */
package com.milatec.pf.gl.update.versions;

import com.milatec.pf.dictionary.coa.CcidUtil;
import com.milatec.pf.dictionary.coa.CodeCombination;
import com.milatec.pf.dictionary.coa.FCoaDTO;
import com.milatec.pf.dictionary.coa.FCoaDetail;
import com.milatec.pf.gl.balance.IBalanceDao;
import com.milatec.pf.gl.core.DaoSupport;
import com.milatec.pf.gl.core.util.NumberUtil;
import com.milatec.pf.gl.core.util.StringUtil;
import com.milatec.pf.gl.je.JournalDTO;
import com.milatec.pf.gl.je.JournalService;
import com.milatec.pf.gl.je.JournalUtil;
import com.milatec.pf.gl.update.Version;
import com.milatec.pf.util.DateHandler;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallback;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * 升级到6.2.60.00：更新额度、ccid、日志及额度追溯数据
 */
public class _6_2_60_00 extends AbstractVersion implements Version {
	public static final String id = "6.2.60.00";
	/**
	 * 处理过程总分为6步
	 */
	private int stepSize = 6;

	/**
	 * Indexed by step number: doUpdate runs tasks[currentStep] through tasks[stepSize-1], so the
	 * array length must equal stepSize.
	 */
	private StepTask[] tasks = null;
	
	/**
	 * These services are looked up through SessionUtil when the object is built, while daoSupport
	 * is set from outside (main sets it from the Spring context), so construction needs that
	 * lookup to be available.
	 */
	private JournalService journalService = (JournalService)SessionUtil.getServerBean("sys.gl.journalservice");
	
	private IBalanceDao balanceDao = (IBalanceDao)SessionUtil.getServerBean("sys.gl.balanceDao");
	
	/**
	 * doUpdate sets this template's propagation to REQUIRES_NEW, and the setting stays on the
	 * object afterwards.
	 */
	private TransactionTemplate trxTemplate = (TransactionTemplate)SessionUtil
			.getServerBean("transactionTemplate");
	
	/**
	 * Page size for ccid reads and journal-cache batches; it must be positive, since with 0 the
	 * ccid paging loop keeps fetching empty pages (0 rows equals the page size) and
	 * insertJournalCache's loop never advances.
	 */
	private int pageInteval = 10000;

	/**
	 * The array order fixes the step numbers that currentStep counts: 0 opening DDL, 1 balances, 2
	 * ccids, 3 journals, 4 trace, 5 closing DDL.
	 */
	public _6_2_60_00() {
		tasks = new StepTask[stepSize];
		tasks[0] = new StepTask() {
			public void doTask() {
				executeBeginDDL();
			}
		};
		tasks[1] = new StepTask() {
			public void doTask() {
				updateBalance();
			}
		};
		tasks[2] = new StepTask() {
			public void doTask() {
				updateCCID();
			}
		};
		tasks[3] = new StepTask() {
			public void doTask() {
				updateJournal();
			}
		};
		tasks[4] = new StepTask() {
			public void doTask() {
				updateTrace();
			}
		};
		tasks[5] = new StepTask() {
			public void doTask() {
				executeEndDDL();
			}
		};
	}

	public String getCurrentVersionId() {
		return id;
	}

	public int getPageInteval() {
		return pageInteval;
	}

	public void setPageInteval(int pageInteval) {
		this.pageInteval = pageInteval;
	}

	public int getStepSize() {
		return stepSize;
	}

	/**
	 * 从currentStep开始，每一步在独立的新事务中执行
	 */
	public void doUpdate() {
		// Each step commits or rolls back on its own, so a failure in one step leaves the earlier
		// steps committed.
		trxTemplate.setPropagationBehavior(TransactionTemplate.PROPAGATION_REQUIRES_NEW);
		
		// Steps below currentStep are not run; nextStep is called inside the step's transaction
		// only after doTask returns normally, so a step that throws is not counted as done.
		for (int i = currentStep; i < stepSize; i++) {
			// One-element holder that gives the anonymous callback a final reference to this
			// iteration's index.
			final int[] loopParam = new int[1];
			loopParam[0] = i;
			trxTemplate.execute(new TransactionCallback() {
				public Object doInTransaction(TransactionStatus state) {
					tasks[loopParam[0]].doTask();
					nextStep();
					return null;
				}
			});
			gc();
		}
	}
	
	/**
	 * Stand-alone runner: it loads test-application-context.xml, injects daoSupport from it and
	 * runs doUpdate inside an outer transaction, which is marked rollback-only if doUpdate throws;
	 * the exception is printed, not rethrown.
	 */
	public static void main(String[] args) {
		ClassPathXmlApplicationContext app = new ClassPathXmlApplicationContext("classpath:test-application-context.xml");
		final _6_2_60_00 v = new _6_2_60_00();
		DaoSupport daoSupport = (DaoSupport)app.getBean("sys.gl.daosupport");
		TransactionTemplate template = (TransactionTemplate)app.getBean("transactionTemplate"); 
		v.setDaoSupport(daoSupport);
		template.execute(new TransactionCallback() {
			public Object doInTransaction(TransactionStatus ts) {
				try {
					v.doUpdate();
				} catch (Exception e) {
					e.printStackTrace();
					ts.setRollbackOnly();
				}
				return null;
			}
		});
	}

	/**
	 * Step 0 does nothing, but it still takes a step number and runs in its own transaction.
	 */
	private void executeBeginDDL() {
	}

	/**
	 * 更新ccid<br/>
	 * 1.计算每个ccid的新ccid及md5，放入ccid_trans_temp表中<br/>
	 * 2.修复冲突<br/>
	 * 3.更新gl_ccids及所有含CCID字段的表<br/>
	 */
	private void updateCCID() {
		// Works in three phases: fill ccid_trans_temp with (old ccid, new ccid, md5) rows for each
		// chart of accounts, make the new values unique in fixConflict, then rewrite gl_ccids and
		// every table that has a numeric CCID column.
		log("----------------------升级CCID开始----------------------");
		List coaIds = daoSupport
				.queryForStrings("select distinct coa_id from gl_ccids");
		FCoaDTO coaDTO = null;
		// Cleared first so that mappings from an earlier run of this step are not mixed with the
		// new ones.
		daoSupport.execute("delete from ccid_trans_temp");
		for (int i = 0; i < coaIds.size(); i++) {
			String coaId = (String)coaIds.get(i);

			// set_year comes from the current user's session, so the chart and its details are
			// read for that year only; a coa_id with no gl_coa row for that year leaves coaDTO
			// null.
			String set_year = SessionUtil.getUserInfoContext()
					.getAttribute("set_year").toString();
			coaDTO = (FCoaDTO)daoSupport
					.genericQueryForObject(
							"select a.coa_id coaId,a.coa_code coaCode,a.coa_name coaName,a.set_year setYear,a.coa_desc coaDesc, a.ccids_table ccidsTable from gl_coa a where a.set_year=? and a.coa_id = ?",
							new Object[] { set_year, coaId },
							FCoaDTO.class);
			if (coaDTO != null) {
				coaDTO
						.setCoaDetailList(daoSupport
								.genericQuery(
										"select b.coa_detail_id coaDetailId,b.ele_code eleCode,b.default_value defaultValue,(select ele_name from sys_element where ele_code = upper(b.ele_code) and set_year = b.set_year) as eleName,b.level_num levelNum from gl_coa_detail b where b.set_year=? and b.coa_id = ? order by b.ele_code",
										new Object[] { set_year, coaId },
										FCoaDetail.class));
			}
			// Rows are read in pages numbered (beginIndex, endIndex]: with 25000 rows and a page
			// of 10000 the pages are 0-10000, 10000-20000 and 20000-30000, and the loop stops
			// after the third because it returned 5000 rows, fewer than a full page. With exactly
			// 20000 rows, a third, empty page is fetched before the loop ends.
			int beginIndex = 0;
			int endIndex = beginIndex + getPageInteval();
			List ccidRelationList = null;
			do {
				ccidRelationList = getCcidRelationList(beginIndex, endIndex,
						coaDTO);
				daoSupport
						.batchExcute(
								"insert into ccid_trans_temp(oldccid, newccid, md5) values(#ccid#,#ccid_code#,#md5#)",
								ccidRelationList);
				log("coaId=" + coaId + ".向ccid_trans_temp中插入记录:"
						+ beginIndex + "行-" + endIndex + "行");
				beginIndex = endIndex;
				endIndex = endIndex + getPageInteval();
				gc();
			} while (ccidRelationList.size() == getPageInteval());
		}
		log("插入ccid结束");

		// Must come before the statements below, because they group ccid_trans_temp by md5 and by
		// newccid and need the rewritten values.
		fixConflict();

		// 将冲突ccid中重复的记录中，minccid的记录插入到缓存表中		
		daoSupport
				.executeUpdate("insert into gl_ccids_cache select * from gl_ccids where ccid in (select min(oldccid) from ccid_trans_temp group by md5 having count(0) > 1)");
		log("插入gl_ccids_cache结束");
		// 将冲突ccid都插入到已删除ccid表中		
		daoSupport
				.executeUpdate("insert into deleted_ccids select * from gl_ccids where ccid in (select oldccid from ccid_trans_temp where md5 in (select md5 from ccid_trans_temp group by md5 having count(0) > 1))");
		log("插入deleted_ccids结束");
		// 删除新ccid重复的旧ccid
		daoSupport
				.executeUpdate("delete from gl_ccids where ccid in (select oldccid from ccid_trans_temp where newccid in (select newccid from ccid_trans_temp group by newccid having count(0) > 1))");
		log("删除gl_ccids结束");
		// 将缓存中的数据重新插入到ccid表中
		daoSupport.executeUpdate("insert into gl_ccids select * from gl_ccids_cache");
		log("插入gl_ccids结束");
		
		// 把取得的ccid对应表的update语句用于新的ccid更新
		List updateCcidSqlList = daoSupport
				.queryForStrings("select 'update '||table_name||' a set ccid=(select newccid from ccid_trans_temp where oldccid=a.ccid) where exists(select 1 from ccid_trans_temp where oldccid=a.ccid) ' from user_tab_columns where COLUMN_NAME='CCID' and table_name in (select table_name from user_all_tables) and data_type='NUMBER' ");
		Iterator iter = updateCcidSqlList.iterator();
		while (iter.hasNext()) {
			String sql = (String)iter.next();
			// Table names come back in upper case, so the statement is lower-cased before the
			// match; gl_ccid_conflict keeps the values it recorded.
			if(sql.toLowerCase().indexOf("update gl_ccid_conflict")>-1){
				// 冲突表不更新
				continue;
			}
			int updateNun = daoSupport.executeUpdate(sql);
			log("更新ccid的sql:" + sql + ".更新行数:" + updateNun);
		}

		// 更新gl_ccids 的md5为对应的 配置档的MD5值
		daoSupport
				.executeUpdate("update gl_ccids c set md5=(select distinct md5 from ccid_trans_temp t where c.ccid=t.newccid)");
		
		log("----------------------升级CCID结束----------------------");
	}

	/**
	 * 修复冲突的ccid或md5值，使之仍然保持唯一性<br/>
	 * 已记录在gl_ccid_conflict中的冲突不再处理，修复结果记录到gl_ccid_conflict中
	 */
	protected void fixConflict() {
		// Reads only rows whose new ccid is shared by more than one old ccid, sorted so that equal
		// newccid values are adjacent and, within them, equal md5 values are adjacent; the casts
		// below expect the map keys newccid and md5 with String values.
		List conflictCcid = daoSupport.genericQuery(
				"select newccid, md5 from ccid_trans_temp where newccid in (select newccid from ccid_trans_temp group by newccid having count(0) > 1) order by newccid, md5",
				HashMap.class);
		// Each row is compared with the one before it: the first row of a run is kept unchanged,
		// and a later row that differs in exactly one of the two values is moved.
		String lastMd5 = null;
		long lastCcid = 0;
		if(conflictCcid.size() > 0 ){
			lastMd5 = (String)((Map)conflictCcid.get(0)).get("md5");
			lastCcid = NumberUtil.toLong((String)((Map)conflictCcid.get(0)).get("newccid"));
			for(int i = 1; i < conflictCcid.size(); i++){
				Map conflict = (Map)conflictCcid.get(i);
				String md5 = (String)conflict.get("md5");
				long ccid = NumberUtil.toLong((String)conflict.get("newccid"));
				
				// The same newccid and md5 means these old ccids already agree completely, so
				// nothing is changed.
				if(StringUtil.equals(lastMd5, md5) && lastCcid == ccid){		// 重复
					continue;
				}else if(!StringUtil.equals(lastMd5, md5) && lastCcid != ccid){	// 无冲突
					lastMd5 = md5;
					lastCcid = ccid;
					continue;
				}
				
				// 冲突类型，0 -- md5重复，1 -- ccid重复
				int conflictType = lastCcid == ccid ? 1 : 0;
				// The reference takes the row's own values, not the fixed ones, so the next row in
				// the run is still compared with the shared newccid.
				lastMd5 = md5;
				lastCcid = ccid;

				long currectCcid = ccid;
				String currectMd5 = md5;
				
				// 该冲突尚未记录时才处理
				if(daoSupport.genericQueryForObject("select * from gl_ccid_conflict where ccid=" + ccid + " and md5='" + md5 + "'", 
						HashMap.class) == null){
					// Example: rows (100,a), (100,b), (100,c), with 101 free in ccid_trans_temp.
					// Row (100,b) is type 1 and moves to 101; row (100,c) is type 1 again, finds
					// 101 taken by the row just updated and moves to 102. For type 0 the md5 is
					// hashed again until no row carries it, and the loop changes the value at
					// least once.
					do{
						// 递增ccid或重新计算md5，直到不再冲突
						if(conflictType == 1){	// ccid重复
							currectCcid++;			
						}else{					// md5重复
							currectMd5 = StringUtil.genMD5(currectMd5);
						}
					}while(daoSupport.queryForString("select distinct 1 from ccid_trans_temp where " + 
							( conflictType == 0 ? "md5='" + currectMd5 + "'" : "newccid=" + currectCcid )) != null);
					// 更新ccid_trans_temp
					daoSupport.executeUpdate("update ccid_trans_temp set newccid=" + currectCcid + ", md5='" + currectMd5 + "' where md5='" + conflict.get("md5") + "' and newccid=" + ccid);
					
					// The conflict row stores the original newccid and md5 with the type and the
					// replacement value; because of it, a later run skips the same pair through
					// the lookup above.
					conflict.put("conflict_type", StringUtil.toStr(conflictType));
					conflict.put("fixed_value", conflictType == 1 ? StringUtil.toStr(currectCcid) : currectMd5);
					daoSupport.executeUpdate("insert into gl_ccid_conflict(ccid, md5, conflict_type, fixed_value) values(#newccid#, #md5#, #conflict_type#, #fixed_value#)", conflict);
				}
			}
		}
	}

	/**
	 * 更新余额<br/>
	 * 合并明细，更新sum_id及balance_id，合并累计月，并更新引用sum_id的各表字段
	 */
	private void updateBalance() {
		// Order matters: merge duplicate detail rows, build old-to-new sum_id mappings, set
		// balance_id and sum_id, fold the monthly rows of the period-type-1 account, then rewrite
		// references in other tables through the same mapping table.
		log("----------------------升级额度开始----------------------");

		daoSupport.execute("delete from sum_id_trans_temp");
		
		// Picks the account whose sum_id values are shorter than 38 characters; its rows are keyed
		// by ccid below and all other accounts get sequence values. The result is used as a single
		// value, so the query is expected to yield one account.
		String sumMonthAccountId = daoSupport.queryForString("select distinct account_id from gl_balance where length(sum_id) < 38");
		// 如果存在相同的ccid和set_month的记录，就合并到一条数据中
		mergeBalanceDetail(sumMonthAccountId);
		log("更新sum_id及balance_id");
		// With no column list, the values go in in table column order, which must match
		// (old_sum_id, new_sum_id), the order mergeBalanceDetail names explicitly.
		daoSupport
				.executeUpdate("insert into sum_id_trans_temp (select sum_id,ccid from gl_balance where account_id='" + sumMonthAccountId + "')");
		// The two inequalities together select every account except sumMonthAccountId; rows with a
		// null account_id match neither and get no mapping. balance_id is then set before sum_id
		// because both updates find their mapping by the old sum_id; new_sum_id 500 and set_month
		// 03 give balance_id 50003.
		daoSupport
				.executeUpdate("insert into sum_id_trans_temp (select sum_id,SEQ_CCID_ORDER.NEXTVAL from gl_balance where account_id > '" + sumMonthAccountId + "' or account_id < '" + sumMonthAccountId + "')");

		// 更新balance_id，由新的sum_id加set_month组成
		daoSupport.executeUpdate("update gl_balance g set balance_id=(select d.new_sum_id||g.set_month from sum_id_trans_temp d where g.sum_id=d.old_sum_id)");

		// 更新balance表的sum_id
		daoSupport.executeUpdate("update gl_balance g set sum_id=(select d.new_sum_id from sum_id_trans_temp d where g.sum_id=d.old_sum_id)");

		// 合并累计月
		mergeSumMonthBalance();
		
		// Generates one UPDATE for each user table that has a FROMCTRLID column, replacing an old
		// sum_id with its new one wherever a mapping exists; the loop below does the same for
		// TOCTRLID.
		List fromctrlidList = daoSupport
				.queryForStrings("select 'update '||table_name||' t set fromctrlid=(select distinct new_sum_id from sum_id_trans_temp where old_sum_id=t.fromctrlid) where exists(select 1 from sum_id_trans_temp where old_sum_id=t.fromctrlid)' from user_tab_cols where column_name='FROMCTRLID' and table_name in (select table_name from user_all_tables)");
		for (int i = 0; i < fromctrlidList.size(); i++) {
			int updateNum;
			// 执行计算出对应的执行SQL，以更新数据库中的fromctrlid字段
			updateNum = daoSupport.executeUpdate((String)fromctrlidList.get(i));
			log("更新FromCtrlID的sql:" + (String)fromctrlidList.get(i) + ".更新行数:" + updateNum);
		}
		log("更新FromCtrlID结束");

		List toctrlidList = daoSupport
				.queryForStrings("select 'update '||table_name||' t set toctrlid=(select distinct new_sum_id from sum_id_trans_temp where old_sum_id=t.toctrlid) where exists(select 1 from sum_id_trans_temp where old_sum_id=t.toctrlid)' from user_tab_cols where column_name='TOCTRLID' and table_name in (select table_name from user_all_tables)");
		for (int i = 0; i < toctrlidList.size(); i++) {
			int updateNum;
			// 执行计算出对应的执行SQL，以更新数据库中的toctrlid字段
			updateNum = daoSupport.executeUpdate((String)toctrlidList.get(i));
			log("更新toCtrlID的sql:" + (String)toctrlidList.get(i) + ".更新行数:" + updateNum);
		}
		// The same remapping is applied to the sum_id references plan_id and budget_id in the
		// tables named here.
		daoSupport
				.executeUpdate("update pay_consign_setting t set plan_id=(select distinct new_sum_id from sum_id_trans_temp where old_sum_id=t.plan_id) where exists(select 1 from sum_id_trans_temp where old_sum_id=t.plan_id)");

		daoSupport
				.executeUpdate("update pay_salary_interface t set budget_id=(select distinct new_sum_id from sum_id_trans_temp where old_sum_id=t.budget_id) where exists(select 1 from sum_id_trans_temp where old_sum_id=t.budget_id)");
		
		// An exception from this statement is caught so the step goes on; only rows with no
		// rule_sql are remapped.
		try {
			daoSupport
			.executeUpdate("update sal_salitem_budget t set budget_id=(select distinct new_sum_id from sum_id_trans_temp where old_sum_id=t.budget_id) where exists(select 1 from sum_id_trans_temp where old_sum_id=t.budget_id) and rule_sql is null ");
		} catch (Exception e) {
			// 更新失败时忽略
		}
		log("更新toCtrlID结束");
		log("----------------------升级额度结束----------------------");
	}

	/**
	 * 根据gl_bus_voucher_detail重新生成日志并计算journal_id，之后删除重复日志
	 */
	private void updateJournal() {
		log("----------------------升级日志开始----------------------");
		// vou_money*(2*is_busincrease-1) turns the flag into a sign: with is_busincrease 1 an
		// amount of 100 stays 100, with 0 it becomes -100. The three date columns are fixed text
		// from DateHandler.getDateFromNow(0), and rg_code comes from the App_Curr_Region
		// parameter.
		List journalList = daoSupport
				.genericQuery(
						"select distinct (select chr_value from sys_userpara where chr_code='App_Curr_Region') rg_code, set_year, set_month, vou_type_id, vou_id, vou_money*(2*is_busincrease-1) vou_money, ccid, rcid, is_end, is_valid, (select billtype_code from sys_billtype where billtype_id=d.billtype_id) billtype_code, bal_version, remark, '"
								+ DateHandler.getDateFromNow(0)
								+ "' create_date, '"
								+ DateHandler.getDateFromNow(0)
								+ "' latest_op_date, '"
								+ DateHandler.getDateFromNow(0)
								+ "' last_ver from gl_bus_voucher_detail d where is_valid=1",
						JournalDTO.class);
		log("查询gl_bus_voucher_detail结束");
		Iterator it = journalList.iterator();
		while(it.hasNext()){
			JournalDTO journal = (JournalDTO)it.next();
			// journal_id is computed in Java for each row from the DTO's fields before any row is
			// written.
			journal.setJournal_id(StringUtil.toStr(JournalUtil.generateJournalId(journal)));
		}
		log("计算journal_id结束");
		// Rows reach gl_journal only through the cache table: batched into gl_journal_cache,
		// copied by insertJournalByCache, then the cache is cleared.
		insertJournalCache(journalList, journalService);
		log("插入journalCache结束");
		journalService.insertJournalByCache();
		log("执行journalByCache结束");
		journalService.clearJournalCache();
		log("删除JournalCache结束");
		
		// 对vou_id、vou_type_id、set_year、rg_code重复的日志，只保留其中latest_op_date最晚的一条记录
		for(int i = 0; i < 5; i++){
			// For each (vou_id, vou_type_id, set_year, rg_code), keeps the row with the latest
			// latest_op_date, with ties going to the largest journal_id; this is the key of
			// GL_JOURNAL_PK added in executeEndDDL, so duplicates must be gone first. A row with a
			// null in a compared column never satisfies the comparisons and stays.
			daoSupport.executeUpdate("delete from gl_journal j where exists (select 1 from gl_journal k where k.vou_id=j.vou_id and k.vou_type_id=j.vou_type_id and k.set_year=j.set_year and k.rg_code=j.rg_code and (k.latest_op_date>j.latest_op_date or (k.latest_op_date=j.latest_op_date and k.journal_id>j.journal_id)))");
		}
		log("删除重复日志结束");
		
		log("----------------------升级日志结束----------------------");
	}

	private void updateTrace() {
		log("----------------------升级额度追溯开始----------------------");
		// Each voucher detail becomes one trace row. When the template line's entry side equals
		// the subject's is_debit, the row takes toctrlid, side 0 and is_primary_target; otherwise
		// it takes fromctrlid, side 1 and is_primary_source. With the left joins, a detail that
		// has no matching template line or subject fails the equality and takes the fromctrlid
		// branch.
		daoSupport.execute("insert into gl_balance_trace (vou_id, set_year, rg_code, vou_type_id, ctrlid, ctrl_type, ctrl_side, is_primary, create_date, latest_op_date, last_ver) (select detail.vou_id, detail.set_year, (select chr_value from sys_userpara where chr_code = 'App_Curr_Region'), detail.vou_type_id, (case when acct.entry_side = account.is_debit then toctrlid else fromctrlid end), acct.account_id, (case when acct.entry_side = account.is_debit then 0 else 1 end), (case when acct.entry_side = account.is_debit then is_primary_target else is_primary_source end), detail.create_date, detail.latest_op_date, detail.last_ver from gl_bus_voucher_detail detail left join gl_busvou_acctmdl acct on (acct.acctmdl_id = detail.acctmdl_id) left join ele_accountant_subject account on (account.chr_id = acct.account_id and account.coa_id is not null))");
		log("插入gl_balance_trace结束");
		// Removes the rows whose chosen side had no control id.
		daoSupport.execute("delete from gl_balance_trace where ctrlid is null");
		log("删除gl_balance_trace结束");
		log("----------------------升级额度追溯结束----------------------");
	}

	private void executeEndDDL() {
		// Oracle commits implicitly around each DDL statement, so rolling back this step's
		// transaction does not undo these changes.
		log("----------------------执行DDL开始----------------------");
		
		// GL_BALANCE:建主键
		daoSupport.execute("alter table GL_BALANCE add constraint GL_BALANCE_PK primary key (BALANCE_ID)");
		// The unique index on SUM_ID replaces the old index of the same name, and it can only be
		// created if the earlier merges left one gl_balance row per sum_id.
		daoSupport.execute("drop index IDX_GL_BALANCE_SUM_ID");
		daoSupport.execute("create unique index IDX_GL_BALANCE_SUM_ID on GL_BALANCE (SUM_ID)tablespace MOF pctfree 10 initrans 2 maxtrans 255storage ( initial 64K  minextents 1  maxextents unlimited)");
		// Requires every gl_ccids row to have an md5, which updateCCID sets from ccid_trans_temp.
		daoSupport.execute("alter table GL_CCIDS modify MD5 not null");
		daoSupport.execute("alter table GL_JOURNAL add constraint GL_JOURNAL_PK primary key (SET_YEAR, RG_CODE, VOU_ID, VOU_TYPE_ID)");
		daoSupport.execute("alter table gl_coa_detail_code drop constraint GL_COA_DETAIL_CODE_F_PK");
		
		log("----------------------执行DDL结束----------------------");
	}
	
	/**
	 * 分页取得指定账套的ccid，并计算新的ccid及md5
	 * @param beginIndex
	 * @param endIndex
	 * @param coaDTO
	 * @return
	 */
	private List getCcidRelationList(int beginIndex, int endIndex, FCoaDTO coaDTO) {
		List ccidList = null;
		// rownum is assigned before the outer filter, so the inner query caps the rows at endIndex
		// and the outer query keeps rn above beginIndex; a direct rownum > beginIndex with a
		// positive beginIndex would return nothing.
		String sql = "select * from (select "
				+ CcidUtil.generateCcidSelectFields(coaDTO, "c")
				+ ",rownum rn from gl_ccids c " + "where coa_id='"
				+ coaDTO.getCoaId() + "' and rownum<=" + endIndex
				+ ") where rn>" + beginIndex;
		ccidList = daoSupport.genericQuery(sql,
				HashMap.class);
		
		// Each row map gains ccid_code and md5 from CcidUtil.caculateCcid; the batch insert in
		// updateCCID also reads a ccid key, which must come from the generated select fields.
		for (int j = 0; j < ccidList.size(); j++) {
			Map map = (Map)ccidList.get(j);
			CodeCombination codeCmb = CcidUtil.caculateCcid(coaDTO, map);
			map.put("ccid_code", StringUtil.toStr(codeCmb.getCcid()));
			map.put("md5", codeCmb.getMd5());
		}
		return ccidList;
	}
	
	/**
	 * 分批放入日志缓存表中，每批stepCount条记录
	 * @param journalList
	 * @param journalService
	 */
	private void insertJournalCache(List journalList, JournalService journalService){
		// With 25000 journals and a step of 10000 the batches are [0,10000), [10000,20000) and
		// [20000,25000); the log line for the last batch still prints 20000-30000.
		int stepCount = getPageInteval();

		// The cache is emptied first so that insertJournalByCache copies only this run's journals.
		daoSupport.execute("delete from gl_journal_cache");
			
		for (int i = 0; i < journalList.size(); i += stepCount) {
			// The subList view is copied into a new list before it is passed on.
			List subList = new ArrayList();

			// 子列表截取部分记录插入表中
			if ((i + stepCount) > journalList.size()) {
				subList.addAll(journalList.subList(i, journalList.size()));
			} else {
				subList.addAll(journalList.subList(i, i + stepCount));
			}

			journalService.insertJournalCache(subList);

			log("插入" + i + "-" + (i + stepCount) + "条记录到gl_journal_cache中");
		}
	}
	
	/**
	 * 合并重复的明细数据
	 * @param sumMonthAccountId
	 */
	private void mergeBalanceDetail(String sumMonthAccountId) {
		log("合并额度明细");
		StringBuffer sqlBuffer = new StringBuffer();
		// Maps every row of the account that shares its (ccid, set_month) with another row to that
		// ccid; for example, rows with sum_ids A and B, ccid 500 and month 03 both map to 500.
		sqlBuffer
				.append(
						"insert into sum_id_trans_temp(old_sum_id,new_sum_id)")
				.append(
						" select b.sum_id as old_sum_id,b.ccid as new_sum_id from gl_balance b,(")
				.append(" select ccid,set_month,count(*) from gl_balance").append(" where account_id='")
				.append(sumMonthAccountId).append("'")
				.append("  group by ccid,set_month").append(
						" having count(*)>1) c").append(" where b.account_id='").append(sumMonthAccountId).append("'").append(
				" and b.ccid=c.ccid and b.set_month=c.set_month");
		int updateNum = daoSupport.executeUpdate(sqlBuffer.toString());
		log("共有" + updateNum + "条记录是需要合并的额度明细");

		sqlBuffer = new StringBuffer();
		// Sets the four amounts of each mapped row to the group totals: if A had avi_money 10 and
		// B had 15, both now hold 25 before one of them is deleted.
		sqlBuffer.append("update gl_balance gl").append(
				" set (gl.avi_money,gl.use_money,gl.aving_money,gl.minus_money)=")
				.append(
						" (select avi_money,use_money,aving_money,minus_money from ").append(
						" (select sum(g.avi_money) avi_money,sum(g.use_money) use_money,").append(
						" sum(g.aving_money) aving_money,sum(g.minus_money) minus_money,ccid,set_month from gl_balance g").append(
						" where account_id='").append(sumMonthAccountId).append("'").append(
						" group by ccid,set_month").append(
						" having count(*)>1) v").append(
						" where gl.ccid=v.ccid and gl.set_month=v.set_month)").append(
						" where exists (select 1 from sum_id_trans_temp t where gl.sum_id=t.old_sum_id)");
		daoSupport.execute(sqlBuffer.toString());

		sqlBuffer = new StringBuffer();
		// This keeps the row whose sum_id already equals its ccid, else the smallest sum_id. The old_sum_id mappings of
		// deleted rows stay in sum_id_trans_temp, so the fromctrlid, toctrlid, plan_id and
		// budget_id updates later point them at the kept row.
		sqlBuffer.append("delete from gl_balance gl where exists ").append(
				" (select 1 from sum_id_trans_temp r where gl.sum_id=r.old_sum_id and gl.sum_id!=r.new_sum_id)").append(
				" and exists (select 1 from gl_balance k where k.account_id=gl.account_id and k.ccid=gl.ccid and k.set_month=gl.set_month").append(
				" and k.sum_id!=gl.sum_id and (k.sum_id=k.ccid or k.sum_id<gl.sum_id))");
		daoSupport.execute(sqlBuffer.toString());

		// Mappings of the kept rows are removed here because the insert at the call site adds a (sum_id,
		// ccid) row for every remaining row of this account anyway.
		Map account = new HashMap();
		account.put("account_id", sumMonthAccountId);
		daoSupport.executeUpdate("delete from sum_id_trans_temp t where exists (select 1 from gl_balance g where g.account_id=#account_id# and g.sum_id=t.old_sum_id)", account);
	}
	
	/**
	 * 合并累计月额度(本方法调用后，会根据当前日期重算月份余额)
	 */
	private void mergeSumMonthBalance() {
		log("合并累积月额度");
		
		// 将累计月余额转入gl_balance_month_detail
		StringBuffer sqlBuffer = new StringBuffer();
		// Works on the account whose balance_period_type is 1 in vw_gl_account, and the scalar
		// subquery expects exactly one such account. Its rows are copied to
		// gl_balance_month_detail, deleted from gl_balance and rebuilt as one row per account,
		// ccid, rg_code and set_year.
		sqlBuffer
				.append(
						"insert into gl_balance_month_detail (RG_CODE,BALANCE_ID,ACCOUNT_ID,SUM_ID,CREATE_DATE,")
				.append(
						" CREATE_USER,LATEST_OP_DATE,LATEST_OP_USER,SET_YEAR,SET_MONTH,")
				.append(
						" AVI_MONEY,USE_MONEY,MINUS_MONEY,AVING_MONEY,LAST_VER,FROMCTRLID,REMARK,BAL_VERSION,RCID,CCID) ")
				.append(" select RG_CODE,BALANCE_ID,").append(
						" ACCOUNT_ID,SUM_ID,CREATE_DATE,CREATE_USER,LATEST_OP_DATE,LATEST_OP_USER,SET_YEAR,SET_MONTH,AVI_MONEY,USE_MONEY,MINUS_MONEY,").append(
						" AVING_MONEY,LAST_VER,FROMCTRLID,REMARK,BAL_VERSION,RCID,CCID from gl_balance where account_id=")
				.append("(select account_id from vw_gl_account where balance_period_type=1)");
		 
		int updateNum = daoSupport.executeUpdate(sqlBuffer.toString());
		log("共有" + updateNum + "条记录是累积月额度");

		sqlBuffer = new StringBuffer();
		// 删除累计月余额
		sqlBuffer
				.append("delete from gl_balance where account_id=")
				.append(" (select account_id from vw_gl_account where balance_period_type=1)");
		daoSupport.executeUpdate(sqlBuffer.toString());

		// Only months up to the current one are summed, and the new row gets the current month.
		// For example, detail rows for 01, 02 and 03 with avi_money 10, 20 and 30 give, in month
		// 02, one row with 30 and set_month 02. Ids, dates and users take the minimum and the
		// other columns the maximum.
		sqlBuffer = new StringBuffer();
		// 由明细月数据插入累积月数据
		sqlBuffer
				.append(
						"insert into gl_balance(ACCOUNT_ID,SUM_ID,CREATE_DATE,CREATE_USER,LATEST_OP_DATE,LATEST_OP_USER,")
				.append(
						" SET_YEAR,SET_MONTH,AVI_MONEY,USE_MONEY,MINUS_MONEY,AVING_MONEY,LAST_VER,FROMCTRLID,")
				.append(
						" REMARK,BAL_VERSION,RCID,CCID,RG_CODE,BALANCE_ID) ")
				.append(" select account_id, min(sum_id), min(create_date), min(create_user), min(latest_op_date), ")
				.append(" min(latest_op_user), set_year, (select to_char(sysdate,'mm') from dual), sum(avi_money), ")
				.append(" sum(use_money), sum(minus_money), sum(aving_money), max(last_ver), max(fromctrlid),")
				.append(" max(remark), max(bal_version), max(rcid), ccid, rg_code, min(balance_id) ")
				.append(" from gl_balance_month_detail where set_month <= (select to_char(sysdate,'mm') from dual)")
				.append(" group by account_id,  ccid, rg_code, set_year");
		updateNum = daoSupport.executeUpdate(sqlBuffer.toString());
		log("合并后为" + updateNum + "条累积月额度");
		
		int currentYear = DateHandler.getCurrentYear();
		int currentMonth = DateHandler.getCurrentMonth();
		// saveMonthlyBalanceRecord is called for each month that balanceDao returns for the
		// current year and month.
		List monthList = balanceDao.getNeededMonthsWhenDoMonthlyBalance(currentYear, currentMonth);
		for(int i = 0; i < monthList.size(); i++){
			balanceDao.saveMonthlyBalanceRecord(currentYear, NumberUtil.toInt(monthList.get(i).toString()));
		}
	}
	
	/**
	 * A unit of work held in tasks; each implementation in the constructor calls one step method
	 * of the enclosing instance.
	 */
	interface StepTask{
		void doTask();
	}
}
