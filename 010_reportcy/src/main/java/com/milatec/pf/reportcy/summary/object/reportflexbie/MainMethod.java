/*
 * Lays out the cells of an expanding report header and builds its sum formulas. getExpandList
 * reads hierarchical nodes through ISqlExcute and turns them, layer by layer, into RportInfo cells
 * that carry a row and column position and span. It adds a 合计 sum cell wherever a parent has
 * several children. GetFormula, changeformula and GetFinallist then turn each sum cell's
 * "+"-joined chr_code list into "col|row" references to bottom cells and write them into chr_id.
 * getBottomCells and getButtomCellsBychr_code share the bottomList and hasNotBottomCell fields, so
 * one instance must not run them concurrently. The ICellElement helpers test template cells
 * against row and column ranges.
 */
package com.milatec.pf.reportcy.summary.object.reportflexbie;

import com.milatec.pf.reportcy.summary.iface.cell.ICellElement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class MainMethod {
	/**
	 * Every database read in this class goes through this one executor, which is fetched when the
	 * instance is created.
	 */
	ISqlExcute exe=SqlExcuteFactory.getInstance();
	GetAttbu getatt = new GetAttbu();
	ConvertData condata = new ConvertData();
    /**
     * Display name given to every sum cell that getExpandList and getSameLevelList build.
     */
    private  final static String summry = "合计";
    /**
     * Set during each pass of getButtomCellsBychr_code; it is true when some non-bottom node in
     * that pass had children, which triggers the next pass.
     */
    private boolean hasNotBottomCell = false;
    /**
     * Bottom cells gathered by getButtomCellsBychr_code; getBottomCells replaces it with a new
     * list before each descent and then returns it.
     */
    private List bottomList = null;
   
    /**
     * @param sql 不定行扩展单元格的查询字符串
     * @param blevel 扩展起层数
     * @param elevel 扩展止层数
     * @param setyear 帐套年份（如果是一级轴平盘默认即可）
     * @return
     * @throws Exception
     */
    public List getExpandList(int cellLength,int totalLength,String sql,int blevel,
    		int elevel,String setyear,int rowSpan) throws Exception {
        // Any exception is passed on to the caller.
        List celllist = new ArrayList();
        // Placed non-sum cells, keyed by chr_id, so that a node on the next layer can find its
        // parent cell through its parent_id and take the parent's column.
        Map cellMap = new TreeMap();
        int endLevel = elevel;//扩展终止位置
        int level_num = 0;
        List Laylist = new ArrayList();
        List Grouplist = new ArrayList();
        ConvertData countlist = new ConvertData(); 
        try {
        	// A single layer has no parent chain, so getSameLevelList lays it out flat.
        	if(blevel == elevel)//仅展开到一层
        	{
        		celllist = getSameLevelList(elevel,rowSpan,cellLength,totalLength,sql);
        	}
        	else{
                // Holds every node; each group below scans the whole list for the nodes whose
                // parent_id matches.
                Laylist = exe.getNodelist(sql);
                // lay is zero-based, and the cells it builds get level lay+1; for example, blevel
                // 1 and elevel 3 run lay 0, 1 and 2.
                for (int lay = blevel - 1; lay < endLevel; lay++) {
                    // orderData puts the groups of this layer into chr_code order before layout,
                    // so cells appear left to right in that order.
                    Grouplist = orderData(exe.getGrouplist(lay, sql, elevel),sql);
                    // Each layer starts on its own row, one below the previous layer; ColSite
                    // starts at lay and is replaced by a parent's column when that parent was
                    // placed.
                    int RowSite = lay;
                    int ColSite = lay;
                    for (int j = 0; j < Grouplist.size(); j++) {
                        RportInfo rport = (RportInfo) Grouplist.get(j);
                        String parent_id = rport.getParent_id();
                        RportInfo parents = null;
                        if (cellMap.size()>0) {
                            parents = (RportInfo) cellMap.get(parent_id);
                        }
                        if (parents != null) {
                            ColSite = parents.getColSite();
                        }
                        // The child count picks the layout: more than one child gets a sum cell
                        // followed by side-by-side cells, and exactly one child is stacked under
                        // its parent.
                        List childlist = exe.getChildlist(parent_id,sql);
                        if (lay + 1 == blevel) {
                            level_num = elevel;
                        }
                        else{
                        	level_num = lay + 1;
                        }
                        boolean hasSum = false;//判断父节点下是否有合计单元格
                        // The sum cell spans totalLength columns and reaches from this layer down
                        // to the bottom, plus the extra header rows; with endLevel 3, lay 1 and
                        // rowSpan 1 it spans 3-1+1-1 = 2 rows.
                        if (childlist.size() > 1) {// 有子类的合计项
                        	hasSum = true;
                            RportInfo total = new RportInfo();
                            // Only the text after the first character of this string becomes the
                            // sum cell's chr_code.
                            String formula = exe.getLaychildlist(rport,sql);
                            
                            
                            total.setColExp(totalLength);
                            // When celllist holds exactly lay cells, as on the first layer with
                            // lay 0 and an empty list, the sum cell starts at column 0.
                            if(celllist.size() == lay)
                            {
                            	ColSite = 0;
                            }
                            total.setColSite(ColSite);
                            total.setRowExp(endLevel - lay + rowSpan - 1);
                            total.setRowSite(RowSite);
                            // Placeholder chr_id; GetFormula and changeformula later replace it
                            // with col|row references to the bottom cells.
                            total.setChr_id(rport.getChr_code() + "1");
                            total.setChr_code(formula.substring(1));
                            total.setIsSum(1);
                            total.setLevel_num(new Integer(lay + 1));
                            // Sum cells also carry IsButtom 1, so GetButtomlist and GetFormula
                            // leave them out through IsSum.
                            total.setIsButtom(1);//合计项仅存放在表头中此项值为1
                            total.setChr_name(summry);
                            celllist.add(total);
                        }
                        if (childlist.size() == 1) {
                            // nullToStr lets nodes with a null parent_id be compared as strings.
                            for (int i = 0; i < Laylist.size(); i++) {
                                RportInfo rp = (RportInfo) Laylist.get(i);
                                if (parent_id.equals(ConverTools.nullToStr(rp.getParent_id()))) {
                                    ArrayList sublist = new ArrayList();
                                    ArrayList selflist = new ArrayList();
                                    selflist.add(rp);
                                    CountExpsion cexp = new CountExpsion();
                                    // countList returns a list whose first entry is dropped and
                                    // whose last entry is a numeric string; that last value
                                    // becomes lay_b, and the entries left in between feed Colexp.
                                    sublist = countlist.countList(selflist, lay,sql);
                                    sublist.remove(0);
                                    Integer lay_b = new Integer((String) (sublist.get(sublist.size() - 1)));
                                    sublist.remove(sublist.size() - 1);
                                    RportInfo sheet = new RportInfo();
                                    ArrayList plist = new ArrayList();
                                    int Row = cexp.Rowexp(rp, lay, endLevel,sql, rowSpan);
                                    int isbottom = 0;
                                    // Cells on the last layer, or cells spanning more than one
                                    // row, are marked bottom; only these become formula targets in
                                    // GetButtomlist.
                                    if (lay == endLevel - 1 || Row > 1) {
                                        isbottom = 1;
                                    }
                                    int Col = cexp.Colexp(plist, sublist, lay, lay_b.intValue(), cellLength,totalLength);
                                    // With one child, the cell sits directly under its parent, in
                                    // the same column and on the row just below the parent's span;
                                    // a parent at row 0 with span 1 puts it at row 1.
                                    if (parents != null) {
                                        sheet.setColSite(parents.getColSite());
                                        sheet.setRowSite(parents.getRowSite() + parents.getRowExp());
                                    }

                                    sheet.setColExp(Col);
                                    sheet.setRowExp(Row);
                                    sheet.setIsButtom(isbottom);
                                    sheet.setIsSum(0);
                                    sheet.setParent_id(ConverTools.nullToStr(rp.getParent_id()));
                                    sheet.setLevel_num(new Integer(lay + 1));
                                    sheet.setChr_id(rp.getChr_id());
                                    sheet.setChr_code(rp.getChr_code());
                                    sheet.setChr_name(rp.getChr_name());
                                    // Registering the cell here lets the next layer's children
                                    // find it in cellMap.
                                    cellMap.put(sheet.getChr_id(), sheet);
                                    celllist.add(sheet);

                                }
                            }
                        }
                        else {//父节点下子节点数不为一时
                            // With zero or several children, the cells of this group are laid out
                            // side by side along the row.
                            for (int i = 0; i < Laylist.size(); i++) {
                                RportInfo rp = (RportInfo) Laylist.get(i);
                                if (parent_id.equals(ConverTools.nullToStr(rp.getParent_id()))) {
                                    ArrayList sublist = new ArrayList();
                                    ArrayList selflist = new ArrayList();
                                    selflist.add(rp);
                                    CountExpsion cexp = new CountExpsion();
                                    sublist = countlist.countList(selflist, lay,sql);
                                    sublist.remove(0);
                                    Integer lay_b = new Integer((String) (sublist.get(sublist.size() - 1)));
                                    sublist.remove(sublist.size() - 1);
                                    RportInfo sheet = new RportInfo();
                                    ArrayList plist = new ArrayList();
                                    int Row = cexp.Rowexp(rp, lay, endLevel,sql, rowSpan);
                                    int isbottom = 0;
                                    if (lay == endLevel - 1 || Row > 1) {
                                        isbottom = 1;
                                    }
                                    int Col = cexp.Colexp(plist, sublist, lay, lay_b.intValue(), cellLength,totalLength);
                                    // rort is the last cell added, or a blank cell at column 0
                                    // with no span when nothing has been added yet.
                                    RportInfo rort = new RportInfo();
                                    rort.setColExp(0);
                                    rort.setColSite(0);
                                    if (celllist.size() > 0) {
                                    	int size = celllist.size();
                                        rort = (RportInfo) celllist.get(size-1);
                                    }
                                    // If the previous cell is on another layer, this is the first
                                    // cell of the layer: it starts at ColSite, or at lay+1 when a
                                    // sum cell was added for this group. Otherwise it starts right
                                    // after the previous cell; a previous cell at column 2
                                    // spanning 3 puts it at column 5.
                                    if (rort.getLevel_num().intValue() != lay + 1) {//新一层的起点位置
                                        if (!hasSum) {
                                            sheet.setColSite(ColSite);
                                        }
                                        else
                                        	sheet.setColSite(lay + 1);
                                        sheet.setRowSite(RowSite);

                                    }
                                    else {
                                        sheet.setColSite(rort.getColSite() + rort.getColExp());
                                        sheet.setRowSite(RowSite);
                                    }
                                   
                                    sheet.setColExp(Col);
                                    sheet.setRowExp(Row);
                                    sheet.setIsButtom(isbottom);
                                    sheet.setIsSum(0);
                                    sheet.setParent_id(ConverTools.nullToStr(rp.getParent_id()));
                                    sheet.setLevel_num(new Integer(lay + 1));
                                    sheet.setChr_id(rp.getChr_id());
                                    sheet.setChr_code(rp.getChr_code());
                                    sheet.setChr_name(rp.getChr_name());
                                    cellMap.put(sheet.getChr_id(), sheet);
                                    celllist.add(sheet);

                                }
                            }
                        }
                        
                       
                        
                      
                    }
                }
        	}
               
        } catch (Exception e) {
            // The stack trace is printed and the same exception is rethrown, so the caller still
            // sees the failure.
            e.printStackTrace();
            throw e;
        }
        return celllist;
    }
    
    
    /**
     * Reorders the groups by the chr_code of their parent rows. The parent_ids are joined into a
     * quoted IN list such as 'a','b', and the node query is wrapped as subquery h, filtered on
     * those ids and sorted by chr_code. Each returned chr_id is then mapped back to its group. A
     * list of one is returned unchanged, and groups that share a parent_id collapse in the map,
     * with the last one kept.
     */
    private List orderData(List celllist,String sql) throws Exception
    {
    	List cell = new ArrayList();
        int[] chr_codeArry = new int[celllist.size()];
        Map map = new  HashMap();
        String whereCondition = "";
        if(celllist.size()==1)
        	return celllist;
        for (int i = 0; i < celllist.size(); i++) {
            RportInfo info = (RportInfo) celllist.get(i);
            String parent_id = info.getParent_id();
            map.put(parent_id,info);
            whereCondition = whereCondition+"'"+parent_id+"'"+",";
        }
        String condition = "";
        // Strips the trailing comma that the loop leaves.
        if(whereCondition.length()>0){
        	condition = whereCondition.substring(0,whereCondition.length()-1);
        }
        String newSql = "select chr_id from ("+sql
        				+")h where 1>0 and chr_id in("+condition+") order by h.chr_code";
        cell = exe.getorderList(newSql);
        List list =  new ArrayList();
        for(int t=0;t<cell.size();t++)
        {
        	String key =((RportInfo)cell.get(t)).getChr_id();
        	RportInfo info = (RportInfo)map.get(key);
        	list.add(info);
        }
        return list;
    }



   /**
    * Lays out one layer. One node gets a single cell at row 0, column 0, spanning colSpan by
    * rowSpan. Several nodes get a sum cell at column 0 spanning totalLength, whose chr_code is
    * their codes joined by '+', followed by one cell each at totalLength + i*colSpan; with
    * totalLength 2 and colSpan 3, the nodes start at columns 2, 5 and 8. No nodes gives an empty
    * list.
    */
   private List getSameLevelList(int levelnum,int rowSpan,
		   int colSpan,int totalLength,String sql)//处理展开到仅仅一层的情况
   {
	   List expandList = new ArrayList();
	   List layList = new ArrayList();
	   try {
		layList = exe.getNodeByLay(sql,levelnum);
		int length = layList.size();
		if(length ==1)
		{
			RportInfo cell = (RportInfo)layList.get(0);
			RportInfo sheet = new RportInfo();
			sheet.setRowSite(0);
			sheet.setColSite(0);
			sheet.setColExp(colSpan);
			sheet.setRowExp(rowSpan);
			sheet.setIsButtom(1);
			sheet.setIsSum(0);
			sheet.setChr_id(cell.getChr_id());
			sheet.setChr_code(cell.getChr_code());
			sheet.setChr_name(cell.getChr_name());
			sheet.setParent_id(ConverTools.nullToStr(cell.getParent_id()));
			sheet.setLevel_num(new Integer(levelnum));
			expandList.add(sheet);
		}
		else{
			if(length > 1){//构建合计单元格
			    String formula = "";
			    for(int i=0;i<length;i++)
			    {
			    	RportInfo cell = (RportInfo)layList.get(i);
			    	// Each code is prefixed with '+', so codes a and b give '+a+b', and
			    	// substring(1) below leaves 'a+b'.
			    	formula = formula+"+"+cell.getChr_code();
			    }
	            RportInfo total = new RportInfo();
	            total.setColExp(totalLength);
	            total.setColSite(0);
	            total.setRowExp(rowSpan);
	            total.setRowSite(0);
	            total.setChr_code(formula.substring(1));
	            total.setIsSum(1);
	            total.setLevel_num(new Integer(levelnum));
	            total.setIsButtom(1);//合计项仅存放在表头中此项值为1
	            total.setChr_name(summry);
	            expandList.add(total);
			}
			for(int i=0;i<length;i++)
			{
				RportInfo cell = (RportInfo)layList.get(i);
				RportInfo sheet = new RportInfo();
				sheet.setRowSite(0);
				sheet.setColSite(totalLength+i*colSpan);
				sheet.setColExp(colSpan);
				sheet.setRowExp(rowSpan);
				sheet.setIsButtom(1);
				sheet.setIsSum(0);
				sheet.setChr_id(cell.getChr_id());
				sheet.setChr_code(cell.getChr_code());
				sheet.setChr_name(cell.getChr_name());
				sheet.setParent_id(ConverTools.nullToStr(cell.getParent_id()));
				sheet.setLevel_num(new Integer(levelnum));
				expandList.add(sheet);
			}
		}
	}
	   
    catch (Exception e) {
		// Failures are printed and swallowed, and the cells built so far are returned.
		e.printStackTrace();
	}
	  return expandList;   
   }
    
   /**
    * 将节点数据中的公式转换成单元格
    * @param nodelist
    * @return
    * @throws Exception
    */
   public ArrayList GetFormula(ArrayList nodelist) throws Exception
   {
   	ArrayList list = new ArrayList();
   	ArrayList totallist = new ArrayList();
   	ArrayList buttomlist = new ArrayList();
   	ArrayList datalist = new ArrayList();
   	// Splits the nodes into sum cells and bottom cells that are not sums.
   	for(int i=0;i<nodelist.size();i++)
   	{
   		RportInfo port = (RportInfo)nodelist.get(i);
   		if(port.getIsSum()==1){
   			totallist.add(port);
   		}
   		if(port.getIsSum()!=1&&port.getIsButtom()==1){
   			buttomlist.add(port);
   		}
   	}
   	// For each sum cell, every '+'-separated code that matches a bottom cell's chr_code adds
   	// '+col|row'; with bottom A at column 2, row 1 and B at column 5, row 1, formula 'A+B' sets
   	// chr_id to '2|1+5|1'.
   	for(int j=0;j<totallist.size();j++)
   	{
   		RportInfo port1 = (RportInfo)totallist.get(j);
   		String formula = port1.getChr_code();
   		String nformula = "";
   		String[] Name = formula.split("\\+");
   		for(int k=0;k<Name.length;k++)
   		{
   			for(int t=0;t<buttomlist.size();t++)
   			{
   				RportInfo port = (RportInfo)buttomlist.get(t);
   				if(Name[k].equals(port.getChr_code())){
   					nformula = nformula+"+"+port.getColSite()+"|"+port.getRowSite();
   				}
   			}
   			if(nformula.length()>1){
   				port1.setChr_id(nformula.substring(1));
   			}
   		}
   		list.add(port1);
   	}
   	// Nodes whose chr_code equals a sum cell's chr_code take that sum's reference string as their
   	// chr_code. Each pass over the sums adds every node to datalist again, so the result holds the
   	// nodes once per sum cell and is empty when there are no sums.
   	for(int y=0;y<list.size();y++){
   		RportInfo rt = (RportInfo)list.get(y);
   		for(int yy=0;yy<nodelist.size();yy++){
   			RportInfo rt1 = (RportInfo)nodelist.get(yy);
   			if(rt.getChr_code().equals(rt1.getChr_code())){
   				rt1.setChr_code(rt.getChr_id());
   			}
   			datalist.add(rt1);
   		}
   	}
   	return datalist;
   }
   /**
    *将表头公式中的合计项提取出来 
    * @param nodelist
    * @return
    * @throws Exception
    */
   public ArrayList GetTotallist(ArrayList nodelist) throws Exception
   {
   	ArrayList list = new ArrayList();
   	for(int i=0;i<nodelist.size();i++)
   	{
   		RportInfo port = (RportInfo)nodelist.get(i);
   		if(port.getIsSum()==1){
   			list.add(port);
   		}
   	}
   	return list;
   }
   /**
    * 将表头底层项分离出来
    * @param nodelist
    * @return
    * @throws Exception
    */
   public ArrayList GetButtomlist(ArrayList nodelist) throws Exception
   {
   	// Sum cells also carry IsButtom 1, so the IsSum test is what keeps them out of this list.
   	ArrayList list = new ArrayList();
   	for(int i=0;i<nodelist.size();i++)
   	{
   		RportInfo port = (RportInfo)nodelist.get(i);
				
   		if(port.getIsSum()!=1&&port.getIsButtom()==1){
   			list.add(port);
   		}
   	}
   	return list;
   }
   /**
    * 替换公式
    * @param chr_code
    * @param buttomlist
    * @param dataList
    * @return
    * @throws Exception
    */
   
   public String getformula(String chr_code,ArrayList buttomlist,ArrayList dataList) throws Exception
   {
		// Codes are first resolved to their bottom-level descendants, so a code that names a
		// parent contributes all bottom cells beneath it.
		String[] chr_codes = chr_code.split("\\+");
		List list = getBottomCells(chr_codes, dataList);
		String formula = "";
		for(int i=0;i<list.size();i++)
		{
			RportInfo ptinfo = (RportInfo)list.get(i);
			String c_formula = ptinfo.getChr_code();
			// Bottom cells are matched by chr_code ignoring case, first match only, and each match
			// adds '+col|row'.
			for(int j=0;j<buttomlist.size();j++){
				RportInfo pt = (RportInfo)buttomlist.get(j);
					if(pt.getChr_code().equalsIgnoreCase(c_formula)){
						formula = formula+"+"+pt.getColSite()+"|"+pt.getRowSite();
						break;
					}
			}
		}
		// At least one bottom cell must match, since substring(1) on an empty string throws
		// StringIndexOutOfBoundsException.
		return formula.substring(1);
   }
   
  
  /**
   * 根据chr_code获取最底层单元格
   * @param chr_codes
   * @param dataList
   * @return
   * @throws Exception
   */
	public List getBottomCells(String[] chr_codes, List dataList)
			throws Exception {

		List chrs = new ArrayList();
		List subList = new ArrayList();
		// Each code is mapped to its node; a code with no node gives a null entry.
		for (int k = 0; k < chr_codes.length; k++) {
			String chr_code = chr_codes[k];
			RportInfo pt = getRportInfoBychr_code(chr_code, dataList);
			subList.add(pt);
		}
		// bottomList is reset before the descent because the recursive method appends to the
		// field; the returned list is that field, which the next call replaces.
		bottomList = new ArrayList();
		getButtomCellsBychr_code(dataList, subList);
		chrs = bottomList;
		return chrs;
	}
    
  
  /**
  * 递归获取父节点下的最底层数据，结果存入 bottomList
  * @param dataList
  * @param subList
  * @throws Exception
  */
	public void getButtomCellsBychr_code(List dataList, List subList)
			throws Exception {
		List list = new ArrayList();
		// The flag is cleared for each level, and the recursion stops at the first level where no
		// non-bottom node has children.
		hasNotBottomCell = false;
		for (int i = 0; i < subList.size(); i++) {
			RportInfo pt = (RportInfo) subList.get(i);
			// Bottom cells are collected once each, and any other node is replaced by its
			// children, which are deduplicated into the next level. A bottom cell already in
			// bottomList falls to the else branch and is searched for children, and a non-bottom
			// node without children is dropped.
			if (pt.getIsButtom() == 1 && !bottomList.contains(pt))
				bottomList.add(pt);
			else {
				List subListbyChr_code = getSubCellsByChr_id(pt, dataList);
				if (subListbyChr_code.size() > 0)
					hasNotBottomCell = true;
				for (int j = 0; j < subListbyChr_code.size(); j++) {
					RportInfo ptinfo = (RportInfo) subListbyChr_code.get(j);
					if (!list.contains(ptinfo))
						list.add(ptinfo);
				}
			}
		}

		if (hasNotBottomCell) {
			getButtomCellsBychr_code(dataList, list);
		}
	}
    
    
    /**
     * 获取子单元格
     * @param pt
     * @param dataList
     * @return
     * @throws Exception
     */
	public List getSubCellsByChr_id(RportInfo pt, List dataList)
			throws Exception {

		List list = new ArrayList();
		// Children are the rows whose parent_id equals pt's chr_id.
		String chr_code = pt.getChr_id();
		for (int i = 0; i < dataList.size(); i++) {
			RportInfo rport = (RportInfo) dataList.get(i);
			if (rport.getParent_id().equals(chr_code))
				list.add(rport);
		}

		return list;
	}
   /**
    * 根据公式获取单元格
    * @param chr_code
    * @param dataList
    * @return
    * @throws Exception
    */
	public RportInfo getRportInfoBychr_code(String chr_code, List dataList)
			throws Exception {
		RportInfo rep = null;
		// The scan runs without a break, so the last node with an equal chr_code wins; it returns
		// null when none matches.
		for (int i = 0; i < dataList.size(); i++) {
			RportInfo repInfo = (RportInfo) dataList.get(i);
			if (repInfo.getChr_code().equals(chr_code)) {
				rep = repInfo;
			}
		}
		return rep;
	}
   
   /**
    * Replaces each sum cell's chr_id with col|row references to the bottom cells under its codes,
    * and returns only the sum cells. The clones are shallow, so the RportInfo objects are shared
    * and the caller's nodes are changed. The walk runs on a fresh MainMethod, so its bottomList
    * and hasNotBottomCell state is separate from this instance's.
    */
   public ArrayList changeformula(ArrayList nodelist) throws Exception
   {
   	ArrayList finallist = new ArrayList();
   	MainMethod cr = new MainMethod();
   	ArrayList nodelist1 = (ArrayList)nodelist.clone();
   	ArrayList nodelist2 = (ArrayList)nodelist.clone();
   	ArrayList totallist = cr.GetTotallist(nodelist1);
   	ArrayList buttomlist = cr.GetButtomlist(nodelist2);
   	for(int i=0;i<totallist.size();i++){
   		RportInfo rp = (RportInfo)totallist.get(i);
   		String formula = cr.getformula(rp.getChr_code(), buttomlist, nodelist);
   		rp.setChr_id(formula);
   		finallist.add(rp);
   	}
   	return finallist;
   }
   
   
   /**
    * Returns every node in its original order, giving each node whose chr_code matches a sum
    * cell's (ignoring case) that sum cell's reference string as chr_id. Because the clones are
    * shallow, the sum cells in the list already carry it from changeformula.
    */
   public ArrayList GetFinallist(ArrayList nodelist) throws Exception
   {
   	ArrayList list = new ArrayList();
   	ArrayList nodelist1 = (ArrayList)nodelist.clone();
   	ArrayList nodelist2 = (ArrayList)nodelist.clone();
   	MainMethod cr = new MainMethod();
   	ArrayList flist = cr.changeformula(nodelist1);
   	for(int i=0;i<nodelist2.size();i++)
   	{
   		RportInfo pt = (RportInfo)nodelist2.get(i);
   		for(int j=0;j<flist.size();j++)
   		{
   			RportInfo prt = (RportInfo)flist.get(j);
   			String formula = prt.getChr_code();
   			if(formula.equalsIgnoreCase(pt.getChr_code())){
   				pt.setChr_id(prt.getChr_id());
   			}
   		}
   		list.add(pt);
   	}
   return list;
   }
   
    
   
   
    /**
     * Picks the title cells at or below row_top whose columns lie within col_start..col_end. The
     * end column is exclusive, so a cell at column 2 spanning 3 ends at 5 and fits col_end 5.
     */
    public List GetCellElement(ICellElement[] title,int row_top,int col_start,int col_end) throws Exception
    {
    	List list = new ArrayList();
    	for(int i=0;i<title.length;i++)
    	{
    		ICellElement icell = title[i];
    		int row = icell.getRow();
    		int stcol = icell.getColumn();
    		int encol = icell.getColumn()+icell.getColumnSpan();
    		if(row>=row_top&&stcol>=col_start&&encol<=col_end){
    			list.add(icell);
    		}
    	}
    	return list;
    }
    /**
     * Uses the same column test as GetCellElement, but keeps the cells that start above row_top.
     */
    public List getUplist(ICellElement[] title,int row_top,int col_start,int col_end) throws Exception
    {
    	List list =new ArrayList();
    	for(int i=0;i<title.length;i++){
    		ICellElement icell = title[i];
    		int row = icell.getRow();
    		int stcol = icell.getColumn();
    		int encol = icell.getColumn()+icell.getColumnSpan();
    		if(row<row_top&&stcol>=col_start&&encol<=col_end)
    			list.add(icell);
    	}
    	return list;
    }
    
    /**
     * True when the cell starts at or above strow and its exclusive end row, row plus rowSpan, is
     * no later than endrow; a cell at row 1 with span 2 ends at 3, so it joins for strow 2 and
     * endrow 4.
     */
    public boolean isJoin(ICellElement cell,int strow,int endrow) throws Exception{
    	
    	boolean bool = false;
    	int row_st = cell.getRow();
    	int row_end = cell.getRow()+cell.getRowSpan();
    	if(row_st<=strow&&row_end<=endrow)
    		bool = true;
    	return bool;
    	
    }
    
   
    
    
    /**
     * True when the cell's start row or its exclusive end row falls inside the expanding cell's
     * rows [exprow, exprow+span). An expanding cell at row 3 spanning 2 covers rows 3 and 4, so a
     * cell at row 1 spanning 3, which ends at 4, counts as expanded.
     */
    public boolean isExpand(ICellElement cell,ICellElement expcell) throws Exception
    {
    	boolean isexpand = false;
    	boolean st_bool = false;
    	boolean end_bool = false;
    	int exprow = expcell.getRow();
    	int endexp = exprow+expcell.getRowSpan();
    	   
    	int st_rowsite = cell.getRow();
    	int end_rowsite = st_rowsite+cell.getRowSpan();
    	if(exprow<=st_rowsite&&st_rowsite<endexp)
    		st_bool = true;
    	if(exprow<=end_rowsite&&end_rowsite<endexp)
    		end_bool = true;
    	if(st_bool||end_bool)
    		isexpand = true;
    	return isexpand;
    }
    
    
    public static void main(String[] args) throws Exception {

    }

    

}
