/*
 * Makes grouping fields that share an enumeration source agree on level, total flag and max flag.
 * modify buckets the groups by enum id, and modifyList then picks one value per setting for each
 * bucket. It tries three sources in turn: groups that share a runtime column with another group in
 * the bucket, then groups whose enum reference type is 0, then any group. The values found are
 * written onto every group in the bucket. Nothing happens when groups, enum sources or data
 * sources are null or empty.
 */
package com.milatec.pf.reportcy.summary.service.reportbusiness;

import com.milatec.pf.reportcy.common.util.MapList;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.summary.exception.SummaryException;
import com.milatec.pf.reportcy.summary.iface.cell.IGroupAble;
import com.milatec.pf.reportcy.summary.iface.enumer.IEnumSource;
import com.milatec.pf.reportcy.summary.iface.source.IDataSource;
import com.milatec.pf.reportcy.summary.object.source.RefEnumSource;

import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

/**
 * 分组字段的自动级联：
 * 按枚举源将分组归类，同一枚举源下的分组统一其分组级别、是否合计和是否取最大的设置。
 */
public class ModifyGroupAble {
	private Vector groups = null;
	private IEnumSource[] iEnumSources = null;
	private IDataSource[] iDataSources = null;

	public ModifyGroupAble(Vector _groups, IEnumSource[] _iEnumSources,
			IDataSource[] _iDataSources) {
		this.groups = _groups;
		this.iEnumSources = _iEnumSources;
		this.iDataSources = _iDataSources;
	}
	
	/**
	 * 进行修改
	 */
	public void modify() throws SummaryException {
		try {
			if (this.groups == null || this.groups.size() < 1)
				return;
			if(isEmpty(this.iEnumSources)) {
				return;
			}
			if(isEmpty(this.iDataSources)) {
				return;
			}
			int size = this.groups.size();
			MapList mapList = new MapList();
			//按枚举源进行分组
			for(int i = 0; i < size; i++) {
				IGroupAble able = (IGroupAble)this.groups.get(i);
				// Groups that are not enum columns get a null id from getEnumId and are still
				// added under that key.
				mapList.add(this.getEnumId(able), able);
			}
			Set keySet = mapList.keySet();
			Iterator iterator = keySet.iterator();
			while(iterator.hasNext()) {
				Object obj = iterator.next();
				List list = mapList.getList(obj);
				if(list == null || list.size() < 1)
					continue;
				this.modifyList(list);
			}
		} catch(SummaryException sqle) {
			throw sqle;
		}
		
	}
	
	/**
	 * 得到IGroupAble的枚举源的id
	 * @param able
	 * @return 枚举源id，不是枚举列时返回null
	 */
	private String getEnumId(IGroupAble able) throws SummaryException {
		String sourceId = able.getSourceID();
		try {
			// A group whose source is itself an enum source uses that id. Otherwise, a data-source
			// column that references an enum yields the referenced enum's id.
			if(EnginePublicFunctions.isEnumSource(sourceId, this.iEnumSources))
				return sourceId;
			String sourceColId = able.getSourceColID();
			if(!EnginePublicFunctions.isEnumCol(sourceColId, sourceId, this.iDataSources))
				return null;
			RefEnumSource enumSource = EnginePublicFunctions.getRefEnumSourceObj(sourceId, 
					sourceColId, this.iDataSources);
			return enumSource.getEnumID();
		} catch(SummaryException sqle) {
			throw sqle;
		}
	}
	
	private void modifyList(List list) throws SummaryException {
		int size = list.size();
		String level = null;
		String isTotal = null;
		int isMax = 0;
		boolean isAllSingle = true;
		try {
		
		//首先找到有两个对应指标的分组
		for(int i = 0; i < size; i++) {
			IGroupAble able = (IGroupAble)list.get(i);
			// Pass one: only groups whose runtime column is shared with another group in the
			// bucket contribute. Level takes the first non-empty value, isTotal only takes "1",
			// and isMax becomes 1 if any contributor has 1.
			if(this.isMultiGroup(list, able)) {
				isAllSingle = false;
				String levelTemp = able.getLevel();
				String isTotalTemp = able.getIsTotal();
				int isMaxTemp = able.getIsMax();
			
				if(StringEx.isEmpty(level)) {
					level = levelTemp;
				}
				if((StringEx.isEmpty(isTotal)) && ("1".equals(isTotalTemp))) {
					isTotal = isTotalTemp;
				}
				if(isMaxTemp == 1) {
					isMax = 1;
				}
			} //end if
			// The scan stops early once all three settings are filled.
			if((!StringEx.isEmpty(level)) && (!StringEx.isEmpty(isTotal))
					&& (isMax == 1)) {
				break;
			}
		} //end for
		// Pass two runs if no group shared a column or if any setting is still missing. It draws
		// only from groups with reference type 0, so groups with type 1, or with -1 when no enum
		// source is found, are skipped.
		if(isAllSingle || StringEx.isEmpty(level) || 
				StringEx.isEmpty(isTotal) || isMax == 0) {
			//找到与指标直接连接的维度
			for(int i = 0;i < size ; i++) {
				IGroupAble able = (IGroupAble)list.get(i);
				int referType = this.getReferType(able);
				if(referType == 0) {
					String levelTemp = able.getLevel();
					String isTotalTemp = able.getIsTotal();
					int isMaxTemp = able.getIsMax();
				
					if(StringEx.isEmpty(level)) {
						level = levelTemp;
					}
					if((StringEx.isEmpty(isTotal)) && ("1".equals(isTotalTemp))) {
						isTotal = isTotalTemp;
					}
					if(isMaxTemp == 1) {
						isMax = 1;
					}
				}//end if
				if((!StringEx.isEmpty(level)) && (!StringEx.isEmpty(isTotal))
						&& (isMax == 1)) {
					break;
				}
			}//end for
		} //end if
		if(StringEx.isEmpty(level) || 
				StringEx.isEmpty(isTotal) || isMax == 0) {
			for(int i = 0; i < size; i++) {
				IGroupAble able = (IGroupAble)list.get(i);
				String levelTemp = able.getLevel();
				String isTotalTemp = able.getIsTotal();
				int isMaxTemp = able.getIsMax();
			
				if(StringEx.isEmpty(level)) {
					level = levelTemp;
				}
				if((StringEx.isEmpty(isTotal)) && ("1".equals(isTotalTemp))) {
					isTotal = isTotalTemp;
				}
				// Here isMax takes the first non-zero value seen, but the write-back below only
				// applies a value of 1.
				if(isMax == 0) {
					isMax = isMaxTemp;
				}
			}
		}
		// Returning here leaves every group untouched when all three settings remain unset.
		if(StringEx.isEmpty(level) && StringEx.isEmpty(isTotal) && isMax == 0)
			return;
		
		// Each setting is written only if it was found. For example, in a bucket with level "2"
		// and no isTotal of "1", every group gets level "2" while keeping its own isTotal.
		for(int i = 0;i < size; i++) {
			IGroupAble able = (IGroupAble)list.get(i);
			if(!StringEx.isEmpty(isTotal)) {
				able.setIsTotal(isTotal);
			}
			if(!StringEx.isEmpty(level)) {
				able.setLevel(level);
			}
			if(isMax == 1) {
				able.setIsMax(isMax);
			}
		}
		} catch(SummaryException sqle) {
			throw sqle;
		}
		
	}
	
	/**
	 * 返回Group的关联类型。
	 * @param able
	 * @return 0表示直接关联，1表示非直接关联，找不到关联的枚举源时返回-1
	 */
	private int getReferType(IGroupAble able) throws SummaryException {
		String sourceId = able.getSourceID();
		String sourceColId = able.getSourceColID();
		try {
			RefEnumSource enumSource = EnginePublicFunctions.getRefEnumSourceObj(sourceId, sourceColId,
					this.iDataSources);
			if(enumSource == null)
				return -1;
			return enumSource.getRefType();
		} catch(SummaryException sqle) {
			throw sqle;
		}
	}
	
	private boolean isMultiGroup(List list, IGroupAble able) {
		int size = list.size();
		// Two groups count as multi when they sit on the same runtime column. The identity check
		// skips the group itself.
		int column = able.getRuntimeColumn();
		for(int i = 0; i < size; i++) {
			IGroupAble temp = (IGroupAble)list.get(i);
			if(temp == able)
				continue;
			int columnTemp = temp.getRuntimeColumn();
			if(column == columnTemp)
				return true;
			
		}
		return false;
	}
	
	private boolean isEmpty(Object[] object) {
		if(object == null || object.length < 1)
			return true;
		return false;
	}
}
