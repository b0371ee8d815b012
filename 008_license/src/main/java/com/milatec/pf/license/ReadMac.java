/*
 * Finds this host's network hardware addresses by running an OS-specific network listing command
 * and scanning its output line by line with a matching regex. The static block sets the OS flags
 * once; getMacCommand and getRegStr pick the command and pattern from them. init must run before
 * the getters, which otherwise return a "not init" marker or zero. Each address found is stored
 * hyphen-separated and appended to a comma-joined list, and a counter goes up with it.
 */
package com.milatec.pf.license;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ReadMac
{
    public ReadMac()
    {
    }

    /**
     * Windows is detected by prefix and the others by exact os.name match, so an unlisted OS
     * leaves every flag false.
     */
    public static final boolean isWindows;
    public static final boolean isLinux;
    public static final boolean isAIX;
    public static final boolean isSolaris;
    public static final boolean isHPUX;
    public static final String WindowsCmd = "cmd.exe /c ipconfig/all";
    public static final String LinuxCmd = "ifconfig -a";//注意内含空格
    public static final String AIXCmd = "netstat -ia";
    public static final String SolarisCmd = "/sbin/ifconfig -a";
    public static final String HPUXCmd = "/usr/sbin/lanscan";
	
    /**
     * A MAC printed on several lines of output is appended and counted once per line.
     */
    private String mPhysicalAddress = "";
    private int mPhysicalMacNumber = 0;
    /**
     * Set even when the command fails, so the getters then report empty results instead of the
     * not-init marker.
     */
    private boolean isInit = false;

    public void init()
    {
		try
		{
		    // For an unrecognised OS the command string is empty, so exec throws and the catch
		    // leaves both results empty.
		    Process p = Runtime.getRuntime().exec(getMacCommand());
		    BufferedReader br = new BufferedReader(new InputStreamReader(p.getInputStream()));
		   
			String actionStr = null;
			String rexp = getRegStr();
			Pattern pattern = Pattern.compile(rexp);
			while ((actionStr=br.readLine()) != null) 
			{
				if ("".equals(actionStr))
					continue;
				else
				{
					Matcher matcher = pattern.matcher(actionStr);
					// Only the first MAC on each line is taken
					boolean b = matcher.find();
					if (b) 
					{
						mPhysicalMacNumber++;
						actionStr = matcher.group(0);
						// Colon-separated forms are turned into the Windows hyphen style so every
						// entry looks alike.
						actionStr = actionStr.replace(':', '-');
						// HP-UX matches are still in the bare 0x hex form and need reformatting.
						if(isHPUX)
								actionStr = dealMac(actionStr);
						if ("".equals(mPhysicalAddress))
							mPhysicalAddress = actionStr;
						else
							mPhysicalAddress = new StringBuffer(mPhysicalAddress).append(",").append(actionStr).toString();
					} 
					
				}
					
			}
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		isInit = true;
    }

	public String getMacCommand() 
	{
		if(isWindows)
			return WindowsCmd;
		else if(isLinux)
			return LinuxCmd;
		else  if (isAIX)
			return AIXCmd;
		else  if (isSolaris)
			return SolarisCmd;
		else  if (isHPUX)
			return HPUXCmd;
		else  
			return "";
	}
	
	/**
	 * 取得正则表达式
	 * @return
	 */
	public String getRegStr() 
	{
		if (isWindows)
		{
			return "([0-9A-Fa-f]{2})(-[0-9A-Fa-f]{2}){5}";
		}
		else  if (isLinux)
			return "([0-9A-Fa-f]{2})(:[0-9A-Fa-f]{2}){5}";
		else  if (isAIX)
			return "([0-9A-Fa-f]{2})(:[0-9A-Fa-f]{2}){5}";
		else  if (isSolaris)
			return "([0-9A-Fa-f]{2})(:[0-9A-Fa-f]{2}){5}";
		else  if (isHPUX)
			return "0x[0-9a-zA-Z]{12}";
		else  
			return "";
	}
	
	/**
	 * 取物理地址
	 * @return
	 */
	public String getPhysicalAddress() 
	{
		if (isInit)
			return mPhysicalAddress;
		else
			return "Mac is not init.";
	}
	
	/**
	 * 取物理地址个数
	 * @return
	 */
	public int getPhysicalMacNumber() 
	{
		if (isInit)
			return mPhysicalMacNumber;
		else{
			System.out.println("Mac is not init.");
			return 0;
		}	
	}
	
	public String dealMac(String mac)
	{
		// The regex guarantees 12 characters after the 0x prefix, so charAt stays in range:
		// "0x00306E4A1B2C" becomes "00-30-6E-4A-1B-2C-".
		mac = mac.substring(2);
		StringBuffer sAdd = new StringBuffer();
		for(int i=0; i<12; i++)
		{
			sAdd.append(mac.charAt(i));
			if(i%2==1)
				sAdd.append("-");
		}	
		// Drops the hyphen added after the last pair.
		return sAdd.substring(0, sAdd.length()-1);
	}
	
	    public static void main(String args[])
    {
		ReadMac mac = new ReadMac();
		mac.init();
		System.out.println((new StringBuilder()).append("MAC ").append(mac.getPhysicalMacNumber()).append(" address :").append(mac.getPhysicalAddress()).toString());
	}
	
	static 
	{
		isWindows = System.getProperty("os.name").startsWith("Win");
        isLinux = System.getProperty("os.name").equals("Linux");
		isAIX = System.getProperty("os.name").equals("AIX");
        isSolaris = System.getProperty("os.name").equals("Solaris") || System.getProperty("os.name").equals("SunOS");
    	isHPUX = System.getProperty("os.name").equals("HP-UX");
	}

}
