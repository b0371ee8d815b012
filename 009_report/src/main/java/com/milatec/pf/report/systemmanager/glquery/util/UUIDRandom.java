/*
 * Produces time-based UUID strings from the UUIDGenerator singleton. The no-argument form wraps
 * the id in braces, while the one-argument form returns a bare id, so the two outputs differ in
 * length by two.
 */
package com.milatec.pf.report.systemmanager.glquery.util;

import org.doomdark.uuid.UUIDGenerator;

/**
 * 获得唯一UUID号。
 */
public class UUIDRandom
{
    private UUIDRandom()
    {
    }
    public static void main(String args[])
    {
        String uuid = generate();
        System.out.println("num:"+uuid);
        System.out.println("length:"+uuid.length());
    }

    //根据UUID类生成一个基于时间的编号,两端加花括号
    public static String generate()
    {
        String id = UUIDGenerator.getInstance().generateTimeBasedUUID().
                    toString();
        id = '{'+id+'}';
        return id;
    }

    //id为空时根据UUID类生成一个基于时间的编号,否则原样返回id
    public static String generate(String id)
    {
    	// Only null or empty ids are replaced. Any other text, even whitespace, is returned
    	// unchanged.
    	if (id == null || id.equals("")){
    		return UUIDGenerator.getInstance().generateTimeBasedUUID().
                    toString();
    	}
        return id;
    }

}
