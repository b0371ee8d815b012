/*
 * Requests, changes and revokes user certificates through the netcert CertManager client, turning
 * each XMLData request into a Properties map and each reply into a result map keyed by UserCertBO
 * constants. Connection and key settings arrive through setters and are copied into one static
 * SysProperty, which setProperty hands to CertManager. createCA, updateCA and deleteCA each call
 * setProperty first, so the connection setters must run before the first request. The certificate
 * subject is always cn= plus the trimmed user code, followed by a comma and the configured base
 * DN.
 */
package com.milatec.pf.framework.service.sysuserca;

import cn.com.infosec.netcert.rads.CertManager;
import cn.com.infosec.netcert.rads.SysProperty;

import com.milatec.pf.framework.interfaces.IUserCertRequest;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.service.Log;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class InforSecCertRequest implements IUserCertRequest{

    private String serverIp;

    private int serverPort;

    //RA信任证书库名称
    private String raTruststoreName;
    //模式
    //mode 建立RA证书模式：<li>0 软件模式
    //                      <li>1 硬件设备模式
    private int mode;

    //证书链所在路径
    private String certChainFile;

    //注册人证书存储库
    private String raKeystoreName;

    //证书及keystore密码
    private String storePassword;

    //私钥密码
    private String keyPassword;

    //硬件设备调用接口类
    private String hardKeyHandler;

    //硬件授权标示符
    private String hardToken;

    //硬件设备接口密码
    private String hardKeyPassword;

    //硬件设备接口库名称
    private String hardLibrary;

    //设置证书模板
    private String template;

    //设置证书有效月
    private int limitMonth;
    /**
     * Appended after the cn part of every DN; for example user code " 42 " with baseDN
     * "o=Org,c=CN" gives "cn=42,o=Org,c=CN".
     */
    private String baseDN;
    /**
     * Static, so a single configuration is shared by every instance of this class in the JVM.
     */
    private static SysProperty sysProp = null;

    public InforSecCertRequest()
    {

    }

    private void setProperty()
    {

      // Runs only while sysProp is null. The first instance to apply them successfully fixes the
      // settings, and later setter calls on any instance never reach CertManager.
      synchronized (InforSecCertRequest.class) {
      if(sysProp == null)
      {
        sysProp = new SysProperty();
        sysProp.setCAIP(this.serverIp);
        sysProp.setCAPort(this.serverPort);
        // A null or empty truststore name leaves the SysProperty value untouched instead of
        // overwriting it.
        if ((raTruststoreName != null) && (!"".equals(raTruststoreName)))
        	sysProp.setRaTruststoreName(this.raTruststoreName);
        sysProp.setCertChainFile(this.certChainFile);
        sysProp.setMode(this.mode);
        // Mode 0 uses the keystore name and both passwords; any other value uses the four hardware
        // settings instead. In mode 0 keyPassword and storePassword must be non-null, because
        // toCharArray is called on them.
        if(this.mode == 0)
        {
          sysProp.setRaKeystoreName(this.raKeystoreName);
          sysProp.setKeyPassword(this.keyPassword.toCharArray());
          sysProp.setStorePassword(this.storePassword.toCharArray());
        } else
        {
          sysProp.setHardKeyHandler(this.hardKeyHandler);
          sysProp.setHardKeyPassword(this.hardKeyPassword);
          sysProp.setHardLibrary(this.hardLibrary);
          sysProp.setHardToken(this.hardToken);
        }

        sysProp.setLanguage("CN");

        // A failed setAPIProperty is logged and clears sysProp so a later call tries again. The
        // request that follows still goes to CertManager.
        try{
            CertManager.setAPIProperty(sysProp);
        }catch(Exception e){
            Log.error("初始化CA服务器相关属性参数错误!请检查设置参数值!");
            e.printStackTrace();
            sysProp = null;
        }
      }
      }
    }

    public Map createCA(XMLData xml)  {

        String dn = "";
        String sn = "";
        String refNo = "";
        String authCode = "";
        String certDER = "";
        String userCode="";
        String userName="";
        setProperty();

        Map reMap=new HashMap();
        Calendar oDate = Calendar.getInstance();
        try{

            CertManager certManager = CertManager.getInstance();

            Properties reqProp = new Properties();
            reqProp.setProperty("TEMPLATE", template);
            reqProp.setProperty("NOTBEFORE", String.valueOf((new Date()).getTime()));
            // Validity uses 30-day months: limitMonth 12 gives 12*30*24*3600*1000 = 31,104,000,000
            // ms, which is 360 days. Only the final multiplication is long; limitMonth*30*24*3600
            // is int arithmetic and overflows when limitMonth is above 828.
            long endDate = (new Date()).getTime()+this.limitMonth*30*24*3600*1000L;
            reqProp.setProperty("NOTAFTER",String.valueOf(endDate));

            // The user code check comes before any remote call, so a missing code returns
            // RESULT_ERROR and nothing is sent to the server.
            if (xml.get("user_code")==null){
                reMap.put(UserCertBO.RESULT_CODE,UserCertBO.RESULT_ERROR);
                return reMap;
            }
            userCode=(String)xml.get("user_code");
            dn="cn="+userCode.trim()+","+this.baseDN;
            reqProp.setProperty("DN", dn);

            reqProp.put("RETURNSN", "true");
            if (xml.get("user_name")!=null)
                reqProp.setProperty("USERNAME",(String)xml.get("user_name"));
            if (xml.get("email")!=null)
                reqProp.setProperty("USEREMAIL",(String)xml.get("email"));
            if (xml.get("address")!=null)
                reqProp.setProperty("USERADDRESS",(String)xml.get("address"));
            if (xml.get("telephone")!=null)
                reqProp.setProperty("USERTEL",(String)xml.get("telephone"));
            //调用证书申请接口
            Properties resProp =  certManager.requestCert(reqProp);
            // Values are copied as returned; a key absent from the reply becomes a null value in
            // the result map.
            refNo = resProp.getProperty("REFNO");
            authCode =resProp.getProperty("AUTHCODE");
            sn=resProp.getProperty("SN");
            reMap.put(UserCertBO.CERT_REFNO,refNo);
            reMap.put(UserCertBO.CERT_AUTHCODE,authCode);
            reMap.put(UserCertBO.CERT_SN,sn);
            reMap.put(UserCertBO.CERT_DN,dn);
            //证书有效期
            oDate.setTimeInMillis(endDate);
            java.text.SimpleDateFormat oFormatter = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss,SSS");
            reMap.put(UserCertBO.CERT_NOTAFTER, oFormatter.format(oDate.getTime()));

            reMap.put(UserCertBO.RESULT_CODE,UserCertBO.RESULT_OK);
    	}
        catch(Exception e){
            Log.error("申请CA证书失败！错误原因："+e.getMessage());
            reMap.put(UserCertBO.RESULT_CODE,UserCertBO.RESULT_ERROR);
        }
        return reMap;
    }

    /**
     * Builds the same request as createCA but sends it to updateCert and without RETURNSN. The
     * result carries REFNO, AUTHCODE and the computed expiry, but no SN or DN.
     */
    public Map updateCA(XMLData xml) {
        String dn = "";
        String sn = "";
        String refNo = "";
        String authCode = "";
        String certDER = "";
        Calendar oDate = Calendar.getInstance();
        setProperty();

        Map reMap=new HashMap();
        try
        {
            CertManager certManager = CertManager.getInstance();

            Properties reqProp = new Properties();
            reqProp.setProperty("TEMPLATE", template);
            reqProp.setProperty("NOTBEFORE", String.valueOf((new Date()).getTime()));
            long endDate = (new Date()).getTime()+this.limitMonth*30*24*3600*1000L;
            reqProp.setProperty("NOTAFTER",String.valueOf(endDate));
            if (xml.get("user_code")==null){
                reMap.put(UserCertBO.RESULT_CODE,UserCertBO.RESULT_ERROR);
                return reMap;
            }
            String userCode= (String)xml.get("user_code");
            reqProp.setProperty("DN","cn="+userCode.trim()+","+this.baseDN);
            if (xml.get("user_name")!=null)
                reqProp.setProperty("USERNAME",(String)xml.get("user_name"));
            if (xml.get("email")!=null)
                reqProp.setProperty("USEREMAIL",(String)xml.get("email"));
            if (xml.get("address")!=null)
                reqProp.setProperty("USERADDRESS",(String)xml.get("address"));
            if (xml.get("telephone")!=null)
                 reqProp.setProperty("USERTEL",(String)xml.get("telephone"));
            //调用证书变更接口
            Properties resProp =  certManager.updateCert(reqProp);
            refNo = resProp.getProperty("REFNO");
            authCode =resProp.getProperty("AUTHCODE");
            reMap.put(UserCertBO.CERT_REFNO,refNo);
            reMap.put(UserCertBO.CERT_AUTHCODE,authCode);
            //证书有效期
        oDate.setTimeInMillis(endDate);
        java.text.SimpleDateFormat oFormatter = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss,SSS");
        reMap.put(UserCertBO.CERT_NOTAFTER, oFormatter.format(oDate.getTime()));
        reMap.put(UserCertBO.RESULT_CODE,UserCertBO.RESULT_OK);
    	}
        catch(Exception e)
        {
            Log.error("变更CA证书失败！错误原因："+e.getMessage());
            reMap.put(UserCertBO.RESULT_CODE,UserCertBO.RESULT_ERROR);
        }

        return reMap;
    }
    /**
     * Sends only the template, the DN and a fixed revoke reason to revokeCert; no validity dates
     * are set.
     */
    public Map deleteCA(XMLData xml)
    {
        String dn = "";
        setProperty();
        Map reMap=new HashMap();
        try{
            CertManager certManager = CertManager.getInstance();
            Properties reqProp = new Properties();
            reqProp.setProperty("TEMPLATE", template);
            if (xml.get("user_code")==null){
                reMap.put(UserCertBO.RESULT_CODE,UserCertBO.RESULT_ERROR);
                return reMap;
            }
            String userCode=(String)xml.get("user_code");
            reqProp.setProperty("DN","cn="+userCode.trim()+","+this.baseDN);
            reqProp.put("REVOKEREASON", String.valueOf(9));
            //调用作废证书接口
            Properties resProp = certManager.revokeCert(reqProp);
            String signFlg = resProp.getProperty("REVOKESIGN");

          // Success needs REVOKESIGN to equal exactly "1"; any other value, including a missing
          // key, gives RESULT_ERROR even though no exception occurred.
          if("1".equals(signFlg))
            reMap.put(UserCertBO.RESULT_CODE,UserCertBO.RESULT_OK);
            else
              reMap.put(UserCertBO.RESULT_CODE,UserCertBO.RESULT_ERROR);
        }
        catch(Exception e)
        {
            Log.error("作废CA证书失败！错误原因："+e.getMessage());
            reMap.put(UserCertBO.RESULT_CODE,UserCertBO.RESULT_ERROR);
        }

        return reMap;
    }

    /**
     * baseDN, template and limitMonth are read on every request, so changing them affects the next
     * call. The remaining setters feed only setProperty and have no effect once sysProp has been
     * applied.
     */
    public void setBaseDN(String baseDN) {
		this.baseDN = baseDN;
	}
	public void setCertChainFile(String certChainFile) {
		this.certChainFile = certChainFile;
	}
	public void setHardKeyHandler(String hardKeyHandler) {
		this.hardKeyHandler = hardKeyHandler;
	}
	public void setHardKeyPassword(String hardKeyPassword) {
		this.hardKeyPassword = hardKeyPassword;
	}
	public void setHardLibrary(String hardLibrary) {
		this.hardLibrary = hardLibrary;
	}
	public void setHardToken(String hardToken) {
		this.hardToken = hardToken;
	}
	public void setKeyPassword(String keyPassword) {
		this.keyPassword = keyPassword;
	}
	public void setLimitMonth(int limitMonth) {
		this.limitMonth = limitMonth;
	}
	public void setMode(int mode) {
		this.mode = mode;
	}
	public void setRaKeystoreName(String raKeystoreName) {
		this.raKeystoreName = raKeystoreName;
	}
	public void setRaTruststoreName(String raTruststoreName) {
		this.raTruststoreName = raTruststoreName;
	}
	public void setServerIp(String serverIp) {
		this.serverIp = serverIp;
	}
	public void setServerPort(int serverPort) {
		this.serverPort = serverPort;
	}
	public void setStorePassword(String storePassword) {
		this.storePassword = storePassword;
	}
	public void setTemplate(String template) {
		this.template = template;
	}


}
