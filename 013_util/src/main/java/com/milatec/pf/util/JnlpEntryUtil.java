/*
 * Points Java Web Start's deployment properties at Windows locations as soon as the class loads,
 * then hands out one lazily created cache manager that is refreshed on every request. The Windows
 * directory is found by running the shell's set command and reading the windir entry. On other
 * systems, or on failure, the result is empty and the system-home property is left unset.
 */
package com.milatec.pf.util;

import com.sun.javaws.Resources;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.List;
import java.util.Properties;

/**
 * <p>描述: System configuration object</p>
 */
public class JnlpEntryUtil {
	private static String SYS_HOME_PART = "\\Sun\\Java\\Deployment";
	private static String USER_HOME_PART = "\\Application Data\\Sun\\Java\\Deployment";    
	private static String JAVAWS_HOME_PART = "\\javaws";
	private static MyCacheManager cacheManager=null;
	static {
		Properties properties = System.getProperties();
		String strWinDir = getWinDir();
		String strUserHome = properties.getProperty("user.home");
		if (!strWinDir.equals("")) {
			properties.setProperty("jnlpx.deployment.system.home", strWinDir + SYS_HOME_PART);
		} else {
			System.out.println("系统没有环境变量windir!!!");
		}
		if (!strUserHome.equals("")) {
			properties.setProperty("jnlpx.deployment.user.home", strUserHome + USER_HOME_PART);
		} else {
			System.out.println("系统没有环境变量JAVA_HOME!!!");
		}
		// Set whatever the system is: a java.home of X gives X\javaws.
		properties.setProperty("jnlpx.home", properties.getProperty("java.home") + JAVAWS_HOME_PART);//javaws		
	}
	
	public static MyCacheManager getCacheManager(){
		if (cacheManager == null) {
			cacheManager = new MyCacheManager();
		}
		// refresh runs on every call, including the first.
		cacheManager.refresh();
		return cacheManager;
	}
	
	/**
	 * 获得Windows系统文件夹windir的环境变量字符串
	 */
	public static String getWinDir (){
		String OS = System.getProperty("os.name").toLowerCase();
		Process p = null;
		if (OS.indexOf("windows")>-1){
			try{
				p = Runtime.getRuntime().exec("cmd /c set");
				BufferedReader br = new BufferedReader (new InputStreamReader (p.getInputStream ()));
				String line;
				while ((line = br.readLine ()) != null){
					// A line "windir=C:\Windows" splits at index 6, so the key is "windir" and
					// "C:\Windows" is returned; the key comparison ignores case.
					int i = line.indexOf("=");
					if (i>-1){
						String key = line.substring (0, i);
						if (key.equalsIgnoreCase("windir"))
						{
							return line.substring (i + 1);
						}
					}
				}
			}
			catch (Exception e){e.printStackTrace ();return "";}
			finally {
				// Runs on every exit, including the early return, closing the process streams and
				// killing the shell.
				if (p != null) {
					try {
						p.getInputStream().close();
						p.getOutputStream().close();
						p.getErrorStream().close();
					} catch (Exception e) {}
					p.destroy();
				}
			}
			return "";
		}
		//其他操作系统
		return "";
	}
	public static void main(String[] args)throws Exception {
		List lst = JnlpEntryUtil.getCacheManager().get_entries();
		String str = Resources.getString("player.fileMenu", "");
		byte[] bytes = str.getBytes("gbk");
		str = new String(bytes,"gbk");
		
		System.out.print(lst.size());
	}

}
