/*
 * Repoints a configurable column in a named stream table, and the ccid in gl_journal, through
 * batched parameterized updates run by DaoSupport. The table name and column name must be set
 * before any update, because both are spliced straight into the SQL text. Each list element
 * supplies the #...# placeholders for one row of the batch. Two update methods first probe the
 * table with checkTable and may skip the update when the probe fails.
 */
package com.milatec.pf.gl.balance;

import com.milatec.pf.gl.core.DaoSupport;

import java.util.HashMap;
import java.util.List;

public class StreamAssociate {

	private String streamTableName;
	private String fieldName;
	private DaoSupport daoSupport;

	public void setDaoSupport(DaoSupport daoSupport) {
		this.daoSupport = daoSupport;
	}

	public String getFieldName() {
		return fieldName;
	}

	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

	public String getStreamTableName() {
		return streamTableName;
	}

	public void setStreamTableName(String streamTableName) {
		this.streamTableName = streamTableName;
	}

	/**
	 * 检查流水表是否可访问，不存在时抛出异常
	 */
	public void checkTable() throws Exception {
		StringBuffer sql = new StringBuffer();
		// The "1<>1" filter matches no rows, so the query only checks that the table can be read.
		sql.append("select 1 from ").append(this.getStreamTableName()).append(
				" where 1<>1");
		this.daoSupport.genericQuery(sql.toString(), HashMap.class);
	}

	public void updateSurfaceData(List transRecordList) {
		// Returns early only when the cause's message starts with Oracle's ORA-00942 code. Any
		// other probe failure falls through to the update.
		try {
			this.checkTable();
		} catch (Exception e) {
			// 表不存在时不做更新
			if (e.getCause() != null && e.getCause().getMessage() != null
					&& e.getCause().getMessage().startsWith("ORA-00942")) {
				return;
			}
		}

		StringBuffer sql = new StringBuffer();
		sql.append("update ");
		sql.append(this.getStreamTableName()).append(" voucher set ");
		// Each element supplies positiveBalance.sum_id and negativeBalance.sum_id. For example,
		// rows whose column holds the negative balance's sum_id N get the positive sum_id P.
		sql.append(this.getFieldName()).append("=").append(
				"#positiveBalance.sum_id#");
		sql.append(" where voucher.").append(this.getFieldName()).append("=")
				.append("#negativeBalance.sum_id#");
		this.daoSupport.batchExcute(sql.toString(), transRecordList);
	}

	/**
	 * 跟随调整ccid而且所持的数据就是线上的！
	 * 
	 * @param ccidGenList
	 */
	public void updateTraceSurfaceCcid(List ccidGenList) {
		// Here any probe failure skips the update.
		try {
			this.checkTable();
		} catch (Exception e) {
			return;
		}

		StringBuffer sql = new StringBuffer();
		sql.append("update ").append(this.getStreamTableName()).append(
				" voucher set ");
		// remark carries the old ccid, so only rows of that voucher still holding the old value
		// are changed.
		sql.append(this.getFieldName()).append("=").append("#ccid#");
		sql.append(" where voucher.id=").append("#vou_id#");
		sql.append(" and ccid=").append("#remark#");

		this.daoSupport.batchExcute(sql.toString(), ccidGenList);
	}

	public void updateTraceBalanceCcid(List ccidGenList) {
		// Unlike the other two stream-table updates, no checkTable probe runs first.
		StringBuffer sql = new StringBuffer();
		sql.append("update ").append(this.getStreamTableName()).append(
				" voucher set ");
		sql.append(this.getFieldName()).append("=").append("#ccid#");
		sql.append(" where voucher.sum_id=").append("#sum_id#");
		this.daoSupport.batchExcute(sql.toString(), ccidGenList);
	}

	/**
	 * 跟随调整ccid而且所持的数据就是线上的！
	 * 
	 * @param ccidGenList
	 */
	public void updateJournalCcid(List ccidGenList) {
		StringBuffer sql = new StringBuffer();
		// Always targets gl_journal's ccid column, whatever table and field are set.
		sql.append("update gl_journal jou").append(" set ").append("ccid")
				.append("=").append("#ccid#")
				.append(" where jou.vou_id=").append("#vou_id#")
				.append(" and ccid=").append("#remark#");
		this.daoSupport.batchExcute(sql.toString(), ccidGenList);

	}

}
