/*
 * Rewrites SQL with #name# placeholders into JDBC form: each #...# pair becomes "?", and the text
 * between its marks is recorded, in order, as a property name. Parsing happens once in the
 * constructor, and an unmatched "#" makes it throw.
 */
package com.milatec.pf.gl.core.daosupport;

import java.util.ArrayList;
import java.util.List;

/**
 * Desc: 修改原始sql中为匹配JavaBean而设置"#propertyName#"为"?"号，这里处理的规则是：<p>
 * 1、属性变量#propertyName#需被"#"分隔包围，而#"、"#"之间的部分则为属性名<p>
 * 2、"#"之间必须包含合法的属性名，或者一对"#"表示的空属性是允许的，但是不要用一对""#"来包围我们的属性<p>
 * 3、在任意一对"#"之间匹配的属性字符串均被记录在数组 propertyNames中，包括空属性<p>
 * 4、失败：parseSql()中，若"#"之类的匹配异常，则将抛出一个异常<p>
 */
public class PreparedForBeanSql {

    /**
     * 与"?"相匹配的属性名。
     */
    String[] propertyNames = null;

    /**
     * Holds the rewritten SQL; any "?" marks already in the input are not counted among
     * propertyNames.
     */
    String preparedSql = null;

    /**
     * 构造函数：生成修改后的伪sql语句
     * @param specifiedSql String
     */
    public PreparedForBeanSql(String specifiedSql) {
        parseSql(specifiedSql);
    }

    private void parseSql( String sql ) {
        List propertyList = new ArrayList(); // 用作记录"#"之间的属性参数。
        StringBuffer sb = new StringBuffer( sql );
        int index = -1;
        int nextIndex = 0;
        boolean propertyEnd = true; // 标识 sql 对应的 properties 是否完参匹配(看是否有与前一个"#"对应的下一个"#")。
        // Example "a=#p1# and b=#p2#": the first '#' (position 2) is stored in index and the next
        // (5) closes the pair. "p1" is recorded, and positions 2 to 5 become "?", giving "a=? and
        // b=#p2#"; p2 is then handled the same way.
        while (index < sb.length()) {
            // nextIndex:从index位置开始，"#"第一个出现的位置值。
            nextIndex = sb.indexOf( "#" , index + 1 );
            if ( nextIndex <= -1 )
                break; // 已没有下一个"#"。
            // propertyEnd flips on every '#', so odd marks open a pair and even marks close it;
            // pairing goes purely by position.
            propertyEnd = !propertyEnd;
            if (propertyEnd) { // 此时 index 为前一个"#"，nextIndex 为与之配对的"#"。
                // 由于起始索引值进行了"+1"，所以，propertyName均不含"#"，与#对完全匹配时，该值为""。
                propertyList.add( sb.substring( index + 1 , nextIndex ) );
                // 将整个 #property# 替换为"?"，index 此时指向该"?"。
                sb.replace( index , nextIndex + 1 , "?" );
                // index still points at the new "?", so the next search starts just after it.
                continue;
            }
            index = nextIndex; // 记录起始的"#"。
        } // end ——While Statement Scope
        if ( !propertyEnd ) // 最后一个#没有找到与之在sql相匹配的下一个#。
            throw new RuntimeException( "\"#\" illegal!in sql :" + sql );

        this.preparedSql = sb.toString();
        this.propertyNames = (String[]) propertyList.toArray(new String[propertyList.size()]);

    }

    public String getPreparedSql() {
        return preparedSql;
    }

    public String[] getPropertyNames() {
        return propertyNames;
    }

    public int propertyCount() {
        return propertyNames.length;
    }

    /**
     * Demo: the third statement shows positional pairing, where the text between the first and
     * second '#' becomes one property name.
     */
    public static void main( String[] args ) {

        /**
         * 测试性：在sql中每一对#必须成对出现在匹配字段
         * 正常情况下，PreparedSql/callString 将属性替换为"?"后，
         * 其对应的属性名为：matchedProperty。
         */
        PreparedForBeanSql sql = new PreparedForBeanSql(
                "select * from gl_bus_voucher_detail where vou_id=#property1# and ds_id=#property2#" );

        try {
            sql = new PreparedForBeanSql(
                    "select * from gl_bus_voucher_detail where vou_id=#property1# and ds_id=#" );
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }

        // 这种方式不应该被推荐。
        sql = new PreparedForBeanSql(
                "#select * from gl_bus_voucher_detail where vou_id=#property1# and ds_id=#fdsalkfasdf ##" );

    }

}
