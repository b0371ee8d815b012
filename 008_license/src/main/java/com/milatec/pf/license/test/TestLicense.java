/*
 * Demonstrates a License check against a key file and a license text. Only when check returns
 * "yes" does it print the license's general fields, each subsystem's fields, and this host's OS,
 * MAC and whether that MAC matches the licensed one.
 */
package com.milatec.pf.license.test;

import com.milatec.pf.license.License;

import java.util.StringTokenizer;

public class TestLicense 
{
	public TestLicense()
	{
	}
	public static void main(String[] args)
	{
		try
		{
			License l = new License("License.key", "License.txt");
			String auth = l.check();//根据License.key检查签名
			System.out.println("许可证是否为示例软件公司授权：" + auth);
			
			/**
			 * 在检测通过的情况下，读取许可证信息。
			 */
			if(auth.equals("yes"))
			{
				System.out.println("许可证信息：");
				String subSystemList = l.read("子系统编码列表");
				System.out.println("\t子系统编码列表：" + subSystemList);
				System.out.println("\t申请类型:" + l.read("申请类型"));
				System.out.println("\t申请日期:" + l.read("申请日期"));
				System.out.println("\t申请人:" + l.read("申请人"));
				System.out.println("\t区划码：" + l.read("区化码"));
				System.out.println("\t客户名称：" + l.read("单位名称"));
				System.out.println("\t客户地址：" + l.read("客户地址"));
				System.out.println("\tMAC地址:" + l.read("MAC号"));
				System.out.println("\t单位编码:" + l.read("单位编码"));
				// Without a subsystem list it returns early, so the host information at the end is
				// never printed.
				if(subSystemList == null || subSystemList.trim().equals(""))
				{
					System.out.println("许可证中不包括子系统列表，因此不输出子系统信息。");
					return;
				}
				// Subsystem codes are separated by "/"; each code is used as the section key for
				// the per-subsystem reads.
				StringTokenizer token = new StringTokenizer(subSystemList, "/");
				while(token.hasMoreElements())
				{
					String subSystemCode = token.nextToken(); 
					// StringTokenizer never yields empty tokens, so this only skips codes made of
					// whitespace.
					if(subSystemCode == null || subSystemCode.trim().equals(""))
						continue;
					System.out.println("\t[" + subSystemCode + "]系统信息：");
					System.out.println("\t\t注册用户数:" + l.read(subSystemCode, "注册用户数"));
					System.out.println("\t\t开始时间:" + l.read(subSystemCode, "开始时间"));
					System.out.println("\t\t结束时间:" + l.read(subSystemCode, "结束时间"));
				}			
				System.out.println("本服务器系统信息：");
				System.out.println("\t操作系统名称:" + System.getProperty("os.name"));
				System.out.println("\tMAC地址:" + License.getmac());
				System.out.println("\tMAC地址是否匹配:" + l.check("MAC号", ""));
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
}
