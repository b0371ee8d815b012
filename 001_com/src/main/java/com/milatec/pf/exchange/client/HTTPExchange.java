/*
 * Implements the client side of a file exchange with a remote exchange service over HTTP POST,
 * using one Commons HttpClient shared by all calls. Each request goes through getPostMethod or
 * getExchangeURL, which read exchangeip, exchangeport and the URL path from the caller's
 * IExchangeConfig; the operation name is written into that same config. The config is then changed
 * step by step (operation, filename, completestate) and reused for the follow-up requests. The
 * file-download methods run find, then download, optionally checkByDataType to learn the
 * compression and encryption codes, then complete; uploads run check, checkByDataType, an optional
 * find for resuming, upload, then complete. In Mode_Finance, transfers are also bracketed by
 * ExchangeBean.sendCache calls on the JDBC connection given to setConnection, so that connection
 * must be set before such transfers. Results come back as ws_OK or ws_Error_ codes, null, or lists
 * of XMLData records parsed from semicolon-separated server replies.
 */
package com.milatec.pf.exchange.client;

import com.milatec.pf.exchange.client.util.AES;
import com.milatec.pf.exchange.client.util.ComAndEnc;
import com.milatec.pf.exchange.client.util.ZipCute;
import com.milatec.pf.util.XMLData;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.commons.httpclient.HostConfiguration;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.MultiThreadedHttpConnectionManager;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.log4j.Logger;

/**
 * Holds the state that every exchange call reuses: one HttpClient, one proxy HostConfiguration,
 * the exchange mode, a default config and the JDBC connection used for cache bookkeeping. No
 * method is synchronized, and hostConfig and cyExchangeConfig are plain shared fields, so
 * concurrent calls on one instance share and overwrite them.
 */
public class HTTPExchange extends AbstractExchange
{
    private static final long serialVersionUID = -5010457721346991159L;
    private Logger log = Logger.getLogger(HTTPExchange.class);
    /**
     * Built over a multi-threaded connection manager; a PostMethod run through it goes back to the
     * manager through releaseConnection, which the methods below call after reading a response.
     */
    private HttpClient httpClient;
    /**
     * Reused for every proxied request: getPostMethod overwrites its host and proxy each time and
     * attaches this same object to the new PostMethod.
     */
    private HostConfiguration hostConfig;
    /**
     * Starts as "Mode_Public"; only an exact "Mode_Finance" match turns on the database steps
     * through cyExchangeBean and con.
     */
    private String cyExchangeMode;
    /**
     * Default config handed out by both getExchangeConfig overloads; the one-argument overload
     * writes setyear into it and, in Mode_Finance, passes it to cyExchangeBean together with con.
     */
    private IExchangeConfig cyExchangeConfig;
    private ExchangeBean cyExchangeBean;
    /**
     * Stays null until setConnection is called, and it is read only by cyExchangeBean calls inside
     * Mode_Finance branches, so public mode works without it.
     */
    private Connection con = null;
    
    /**
     * Sets up the shared client and starts in Mode_Public with a fresh ExchangeConfig and
     * ExchangeBean.
     */
    public HTTPExchange()
    {
        this.httpClient = new HttpClient(new MultiThreadedHttpConnectionManager());
        this.hostConfig = new HostConfiguration();
        this.cyExchangeMode = "Mode_Public";
        this.cyExchangeConfig = new ExchangeConfig();
        this.cyExchangeBean = new ExchangeBean();
        // The 8000 ms value bounds only the setup of a connection, and it is the only timeout set
        // on the shared client.
        this.httpClient.setConnectionTimeout(8000);
    }
    
    /**
     * Records sOperation under "operation" in the caller's config, then builds a POST to the
     * exchange URL with an XML UTF-8 content type. When both proxyip and proxyport are present,
     * the shared hostConfig is pointed at that proxy and attached to the method. Any exception,
     * such as a non-numeric proxyport rejected by Integer.parseInt, is logged and turns the result
     * into null.
     */
    public PostMethod getPostMethod(IExchangeConfig aExchangeConfig, String sOperation)
    {
        PostMethod postMethod = null;
        
        try
        {
            // The operation is stored in the caller's config rather than only on the request, so
            // it stays there for every later request built from the same object until the next
            // call overwrites it.
            aExchangeConfig.put("operation", sOperation);
            
            postMethod = new PostMethod(getExchangeURL(aExchangeConfig));
            postMethod.setRequestHeader("Content-type", "text/xml; charset=UTF-8");
            
            // Proxy use needs both values; if either one is missing, the request is sent directly.
            String sProxyIP = aExchangeConfig.pop("proxyip");
            String sProxyport = aExchangeConfig.pop("proxyport");
            
            if ((sProxyIP != null) && (sProxyport != null))
            {
                // The host comes from the same full exchange URL used for the PostMethod. The port
                // is parsed here, so a value like "80x" throws and lands in the catch below.
                this.hostConfig.setHost(getExchangeURL(aExchangeConfig));
                this.hostConfig.setProxy(sProxyIP, Integer.parseInt(sProxyport));
                postMethod.setHostConfiguration(this.hostConfig);
            }
        }
        catch (Exception ex)
        {
            this.log.error("<Founder-Cy-ExchangeClient2.0>getPostMethod方法设置异常" + ex.getMessage());
            postMethod = null;
        }
        
        return postMethod;
    }
    
    /**
     * Must be called before any Mode_Finance transfer or getExchangeConfig(String), since those
     * hand con to cyExchangeBean.
     */
    public void setConnection(Connection con)
    {
        this.con = con;
    }
    
    /**
     * Only the exact string "Mode_Finance" changes behaviour; any other value, including the
     * default "Mode_Public", skips every database step.
     */
    public void setExchangeMode(String aMode)
    {
        this.cyExchangeMode = aMode;
    }
    
    /**
     * Stores the year under setyear in the shared default config and returns that same object. In
     * Mode_Finance it first has cyExchangeBean run getExchangeInfo through con. A count of zero or
     * less is logged and gives null, so only in that mode can the result be null.
     */
    public IExchangeConfig getExchangeConfig(String aSetYear)
    {
        this.cyExchangeConfig.put("setyear", aSetYear);
        
        // The database lookup receives the config after setyear has been written, so the year is
        // already present when getExchangeInfo sees it.
        if ((this.cyExchangeMode.equals("Mode_Finance"))
            && (this.cyExchangeBean.getExchangeInfo(this.con, this.cyExchangeConfig) <= 0))
        {
            this.log.error("<Founder-Cy-ExchangeClient2.0>数据库异常，查询Exchange_User表赋予路由用户信息错误（getExchangeConfig）");
            return null;
        }
        
        return this.cyExchangeConfig;
    }
    
    /**
     * Returns the shared default config as it stands, without setting a year or touching the
     * database.
     */
    public IExchangeConfig getExchangeConfig()
    {
        return this.cyExchangeConfig;
    }
    
    /**
     * Checks that the exchange can be reached and that the configured user is accepted. A plain
     * HttpURLConnection to the exchange URL is opened first, then a checkuser POST is sent through
     * httpClient, and its RESULT field is returned. A non-200 status gives "ws_Error_901"; an
     * empty RESULT or any exception gives "ws_Error_900".
     */
    public String connect(IExchangeConfig aExchangeConfig)
    {
        // Default kept when an exception skips the rest of the try block.
        String sResult = "ws_Error_900";
        String sExchangeResult = "";
        
        URL url = null;
        HttpURLConnection httpConnection = null;
        
        try
        {
            // connect() only opens the connection and throws when the host cannot be reached,
            // which jumps to the catch and keeps the 900 default; the response of this probe is
            // never read.
            String sUrl = getExchangeURL(aExchangeConfig);
            url = new URL(sUrl);
            httpConnection = (HttpURLConnection)url.openConnection();
            httpConnection.setRequestProperty("USER-AGENT", "NetFox");
            httpConnection.connect(); 
            
            // Sets the operation to checkuser before the URL is built, the same order
            // getPostMethod follows.
            aExchangeConfig.put("operation", "checkuser");
            PostMethod postCheckUser = new PostMethod(getExchangeURL(aExchangeConfig));
            
            // This request goes through httpClient, separately from the probe above, and only a
            // status of exactly 200 continues.
            int iResult = this.httpClient.executeMethod(postCheckUser);
            if (iResult != 200)
            {
                this.log.error("<Founder-Cy-ExchangeClient2.0>交换中心操作异常，交换中心Http返回＝" + iResult);
                
                return "ws_Error_901";
            }
            
            if (sExchangeResult.indexOf("ws_Error_") > 0)
            {
                return sExchangeResult;
            }
            
            // Extracts the RESULT element from the reply; an empty value is mapped to 900 below,
            // so this path never returns an empty string.
            sExchangeResult = ExchangeBean.getExchangeResult(postCheckUser.getResponseBodyAsString(), "RESULT");
            postCheckUser.releaseConnection();
            if (sExchangeResult.equals(""))
            {
                sExchangeResult = "ws_Error_900";
            }
            sResult = sExchangeResult;
        }
        catch (Exception ex)
        {
            // Any exception, including a MalformedURLException from new URL or a refused
            // connection, leaves the 900 result, and the probe connection is still disconnected in
            // the finally block.
            this.log.error("<Founder-Cy-ExchangeClient2.0>与交换中心连接失败（connected）" + ex.getMessage());
        }
        finally
        {
            if (httpConnection != null)
            {
                httpConnection.disconnect();
            }
        }
        
        return sResult;
    }
    
    /**
     * Downloads one file, named by the config's filename, into filepath: first as name.tmp, then
     * renamed to the final name once every step has succeeded. Order: optional Mode_Finance start
     * record, find for the size, download with a RANGE header, checkByDataType plus decoding when
     * isCryped is false, write to disk, complete with state 2, optional Mode_Finance end record.
     * Returns "ws_OK" or a ws_Error_ code; when find reports size 0 or download fails, the server
     * is sent completestate 3.
     */
    public String downloadFile(IExchangeConfig aExchangeConfig, boolean isCryped)
    {
        // Progress is begun here and ended in the finally block, so the finally block ends it on
        // every return path below, early or not.
        IProgress progress = ProgressManager.getInstance().beginProgress();
        String sResult = "ws_Error_0";
        OutputStream output = null;
        InputStream input = null;
        String sExchangeResult = "";
        String fileName = aExchangeConfig.pop("filename");
        File fFile = null;
        
        try
        {
            fileName = aExchangeConfig.pop("filename");
            // Keeps only the part after the last slash: "dir/sub/data.xml" has its last slash at
            // index 7 and becomes "data.xml", while a name without a slash is used as is. The full
            // name stays in the config for the server requests.
            int pos = aExchangeConfig.pop("filename").lastIndexOf("/");
            if(pos != -1)
            {
                fileName = fileName.substring(pos+1, fileName.length());
            }
            
            // Data goes to name.tmp first, so a partial file never sits under the final name; the
            // rename after the finally block moves it into place.
            String tmpFileName = fileName + ".tmp";
            fFile = new File(aExchangeConfig.pop("filepath") + tmpFileName);
            boolean bFileExist = fFile.exists();
            
            // Creates filepath and its parents when the temp file is absent; when a temp file
            // already exists, its length is reported in the RANGE header below.
            if (!bFileExist)
            {
                File fDirs = new File(fFile.getParent());
                fDirs.mkdirs();
            }
            
            // In Mode_Finance a start record (flag 0, operation downFile) is written through
            // sendCache before any network call. A result of zero or less stops the download with
            // "ws_Error_500" before the server is contacted.
            if (HTTPExchange.this.cyExchangeMode.equals("Mode_Finance"))
            {
            	aExchangeConfig.put("operation", "downFile");
                if (HTTPExchange.this.cyExchangeBean.sendCache(HTTPExchange.this.con, 0, aExchangeConfig, "") <= 0)
                {
                    this.log.error("<Founder-Cy-ExchangeClient2.0>数据库异常，Exchange_Cache表接收开始写入配置失败");
                    sResult = "ws_Error_500";
                    
                    return sResult;
                }
            }
            
            // find asks the server for the file's size; a non-200 status releases the connection
            // and returns "ws_Error_901".
            PostMethod postFind = HTTPExchange.this.getPostMethod(aExchangeConfig, "find");
            int iResult = HTTPExchange.this.httpClient.executeMethod(postFind);
            if (iResult != 200)
            {
                postFind.releaseConnection();
                this.log.error("<Founder-Cy-ExchangeClient2.0>交换中心操作异常，交换中心Http返回＝" + iResult);
                sResult = "ws_Error_901";
                return sResult;
            }
            
            if (sExchangeResult.indexOf("ws_Error_") > 0)
            {
                sResult = sExchangeResult;
                return sResult;
            }
            
            // FILESIZE is parsed as a long next, so a non-numeric value throws
            // NumberFormatException. That is not an IOException, so it ends in the generic catch
            // as "ws_Error_901".
            sExchangeResult = ExchangeBean.getExchangeResult(postFind.getResponseBodyAsString(), "FILESIZE");
            progress.setObjectName(aExchangeConfig.pop("filename"));
            long totalsize = Long.parseLong(sExchangeResult);
            // The progress total is kept at least 1, so a reported size of 0 gives a total of 1
            // rather than 0.
            progress.setTotal(totalsize == 0 ? 1 : totalsize);
            progress.setFinished(0);
            progress.setMessage("正在下载文件：");
            // A size of "0" is treated as file not found: the server is sent complete with
            // completestate 3, and the method returns "ws_Error_201" without downloading.
            if (sExchangeResult.equals("0"))
            {
                this.log.error("<Founder-Cy-ExchangeClient2.0>交换中心无法找到下载文件,filename=" + aExchangeConfig.pop("filename"));
                // A semicolon is appended to filename before complete, the same separator the list
                // replies below are split on. This changes the caller's config, so later reads of
                // filename include it.
                aExchangeConfig.put("filename", aExchangeConfig.pop("filename") + ";");
                aExchangeConfig.put("completestate", "3");
                
                PostMethod postComplete = HTTPExchange.this.getPostMethod(aExchangeConfig, "complete");
                HTTPExchange.this.httpClient.executeMethod(postComplete);
                postComplete.releaseConnection();
                
                progress.setMessage("文件下载失败：");
                sResult = "ws_Error_201";
                
                return sResult;
            }
            
            // The download request is built through getPostMethod after find, so it gets the same
            // proxy settings and sets the config's operation to download.
            PostMethod postDownload = HTTPExchange.this.getPostMethod(aExchangeConfig, "download");
            postDownload.setRequestHeader("USER-AGENT", "NetFox");
            if (bFileExist)
            {
                // With a temp file present, the header carries its length and the server size: a
                // 1024-byte temp file and FILESIZE 4096 give "bytes=0-1024/4096". Without one it
                // is "bytes=0-".
                postDownload.setRequestHeader("RANGE", "bytes=0-" + String.valueOf(fFile.length()) + "/" + sExchangeResult);
            }
            else
            {
                postDownload.setRequestHeader("RANGE", "bytes=0-");
            }
            
            iResult = HTTPExchange.this.httpClient.executeMethod(postDownload);
            // From here on, filename carries the trailing semicolon for both complete requests,
            // whether the download succeeded or not.
            aExchangeConfig.put("filename", aExchangeConfig.pop("filename") + ";");
            if (iResult != 200)
            {
                aExchangeConfig.put("completestate", "3");
                
                PostMethod postComplete = HTTPExchange.this.getPostMethod(aExchangeConfig, "complete");
                HTTPExchange.this.httpClient.executeMethod(postComplete);
                postComplete.releaseConnection();
                
                this.log.error("<Founder-Cy-ExchangeClient2.0>从交换中心下载文件异常，交换中心Http返回＝" + iResult);
                
                progress.setMessage("文件下载失败：");
                sResult = "ws_Error_901";
                return sResult;
            }
            
            // The response body stream is read directly, and postDownload is released only after
            // the copy loop has drained it.
            input = postDownload.getResponseBodyAsStream();
            
            // When isCryped is true, the bytes are stored exactly as received, with no call to
            // ComAndEnc.
            if(isCryped)
            {
            	// 如果是已经加了密码或者压缩了的文件，就不再处理
            }
            else
            {
            	progress.setMessage("取得解密和解压缩方式");
            	// checkByDataType returns COMPRESSCODE and ENCRPTCODE for the file's data type; a
            	// non-200 status returns "ws_Error_901" here without sending complete.
            	PostMethod postFindCheck = HTTPExchange.this.getPostMethod(aExchangeConfig, "checkByDataType");
            	int iResultCheck = HTTPExchange.this.httpClient.executeMethod(postFindCheck);
            	if (iResultCheck != 200)
            	{
            		this.log.error("<Founder-Cy-ExchangeClient2.0>检查路由用户操作异常，交换中心Http返回＝" + iResultCheck);
            		sResult = "ws_Error_901";
            		return sResult;
            	}
            	
            	if (sExchangeResult.indexOf("ws_Error_") > 0)
            	{
            		sResult = sExchangeResult;
            		return sResult;
            	}
            	
            	String compresscode = ExchangeBean.getExchangeResult(postFindCheck.getResponseBodyAsString(), "COMPRESSCODE");
            	String encrptcode = ExchangeBean.getExchangeResult(postFindCheck.getResponseBodyAsString(), "ENCRPTCODE");
            	
            	ComAndEnc comAndEnc = new ComAndEnc();
            	// The response stream is replaced by the stream ComAndEnc.notComAndEnc builds from
            	// the two codes, and that stream is what gets written to disk.
            	input = comAndEnc.notComAndEnc(input, compresscode, encrptcode);
            }
            
            
            // Opened only after find, download and checkByDataType have succeeded, so an earlier
            // failure leaves an existing temp file untouched; only the missing-file branch creates
            // it explicitly.
            if (bFileExist)
            {
                output = new FileOutputStream(fFile);
            }
            else
            {
                fFile.createNewFile();
                output = new FileOutputStream(fFile);
            }
            
            // Copies at most 2048 bytes per read and reports the running total after each chunk;
            // with full reads, a 5000-byte stream reports 2048, 4096 and then 5000.
            int nReadCount = -1;
            byte[] byteArray = new byte[2048];
            long nReadTotal = 0;
            while ((nReadCount = input.read(byteArray)) != -1) 
            {  
                output.write(byteArray, 0, nReadCount);
                nReadTotal = nReadTotal + nReadCount;
                
                progress.setFinished(nReadTotal);
            }
            
            progress.setMessage("完成下载文件：");
            
            postDownload.releaseConnection();
            
            // completestate 2 reports the finished download. A non-200 status, or a RESULT other
            // than exactly "ws_OK", returns "ws_Error_901" even though the data is already on disk
            // as the .tmp file.
            aExchangeConfig.put("completestate", "2");
            PostMethod postComplete = HTTPExchange.this.getPostMethod(aExchangeConfig, "complete");
            iResult = HTTPExchange.this.httpClient.executeMethod(postComplete);
            if (iResult != 200)
            {
                this.log.error("<Founder-Cy-ExchangeClient2.0>调用交换中心Complete为2操作异常，交换中心Http返回＝" + iResult);     
                
                sResult = "ws_Error_901";
                return sResult;
            } 
            
            sExchangeResult = ExchangeBean.getExchangeResult(postComplete.getResponseBodyAsString(), "RESULT");
            if (!sExchangeResult.equals("ws_OK"))
            {
                this.log.error("<Founder-Cy-ExchangeClient2.0>调用交换中心Complete为2，交换中操作异常，交换中心返回＝" + sExchangeResult);    
                sResult = "ws_Error_901";
                return sResult;
            }
            
            postComplete.releaseConnection();
            
            // The end record (flag 1) is written only after the server confirmed completion; if it
            // fails, "ws_Error_500" is returned and the data stays in the .tmp file.
            if (HTTPExchange.this.cyExchangeMode.equals("Mode_Finance"))
            {
                aExchangeConfig.put("operation", "downFile");
                if (HTTPExchange.this.cyExchangeBean.sendCache(HTTPExchange.this.con, 1, aExchangeConfig, "") <= 0)
                {
                    this.log.error("<Founder-Cy-ExchangeClient2.0>数据下载成功，但本地数据库异常，Exchange_Cache表接收结束写入配置失败");
                    sResult = "ws_Error_500";
                    return sResult;
                }
            }
            sResult = "ws_OK";
        }
        catch (FileNotFoundException ex1)
        {
            // FileNotFoundException is caught before its superclass IOException, so it maps to
            // "ws_Error_201" rather than "ws_Error_200"; anything else maps to "ws_Error_901".
            this.log.error("<Founder-Cy-ExchangeClient2.0>下载文件不存在异常（downFile）" + ex1.getMessage());
            sResult = "ws_Error_201";
            return sResult;
        }
        catch (IOException ex1)
        {
            this.log.error("<Founder-Cy-ExchangeClient2.0>本地文件IO异常（downFile）" + ex1.getMessage());
            sResult = "ws_Error_200";
            return sResult;
        }
        catch (Exception ex2)
        {
            this.log.error("<Founder-Cy-ExchangeClient2.0>下载文件异常（downFile）" + ex2.getMessage());
            sResult = "ws_Error_901";
            return sResult;
        }
        finally
        {
            // Closes the streams and ends progress on every path. An IOException while closing
            // returns "ws_Error_200" from the finally block, which replaces any result already
            // being returned.
            try
            {
                if (input != null)
                {
                    input.close();
                }
                if (output != null)
                {
                    output.flush();
                    output.close();
                }
                progress.setMessage("");
                progress.setObjectName("");
                ProgressManager.getInstance().endProgress();
            }
            catch (IOException ex3)
            {
                sResult = "ws_Error_200";
                this.log.error("<Founder-Cy-ExchangeClient2.0>本地文件IO释放异常（downFile）" + ex3.getMessage());
                
                return sResult;
            }
        }
        
        // 下载完成后把临时文件改为正式文件名
        if(fFile.exists())
        {
        	// Reached only when the try block finished without returning, that is with sResult
        	// "ws_OK"; the final name is filepath plus the slash-stripped file name.
        	File fTarget = new File(aExchangeConfig.pop("filepath") + fileName);
        	if(fTarget.exists())
        	{
        		// An existing file under the final name is deleted first, because File.renameTo
        		// can fail when its target exists on some platforms.
        		fTarget.delete();
        	}
        	// A failed rename yields "ws_Error_200" and leaves the data in the .tmp file.
        	if(!fFile.renameTo(fTarget))
        	{
        		this.log.error("<Founder-Cy-ExchangeClient2.0>本地文件重命名异常（downFile）");
        		sResult = "ws_Error_200";
        	}
        }
        
        progress.setMessage("");
        progress.setObjectName("");
        ProgressManager.getInstance().endProgress();
        
        return sResult;
    }
    
    /**
     * Follows the same flow as downloadFile, but writes straight to filepath plus the stripped
     * name, with no temp file or rename. It returns the OutputStream it wrote to instead of a
     * status, and every failure returns null. The finally block flushes and closes that stream
     * before it is returned.
     */
    public OutputStream downloadFileReturnStream(IExchangeConfig aExchangeConfig, boolean isCryped)
    {
        IProgress progress = ProgressManager.getInstance().beginProgress();
        OutputStream output = null;
        InputStream input = null;
        String sExchangeResult = "";
        
        try
        {
        	String fileName = aExchangeConfig.pop("filename");
            int pos = aExchangeConfig.pop("filename").lastIndexOf("/");
            if(pos != -1)
            {
                fileName = fileName.substring(pos+1, fileName.length());
            }
            
            // fFile is the final destination here; when it already exists, its length goes into
            // the RANGE header as in downloadFile.
            File fFile = new File(aExchangeConfig.pop("filepath") + fileName);
            boolean bFileExist = fFile.exists();
            
            if (!bFileExist)
            {
                File fDirs = new File(fFile.getParent());
                fDirs.mkdirs();
            }
            
            if (HTTPExchange.this.cyExchangeMode.equals("Mode_Finance"))
            {
            	aExchangeConfig.put("operation", "downFile");
                if (HTTPExchange.this.cyExchangeBean.sendCache(HTTPExchange.this.con, 0, aExchangeConfig, "") <= 0)
                {
                    this.log.error("<Founder-Cy-ExchangeClient2.0>数据库异常，Exchange_Cache表接收开始写入配置失败");
                    return null;
                }
            }
            
            PostMethod postFind = HTTPExchange.this.getPostMethod(aExchangeConfig, "find");
            int iResult = HTTPExchange.this.httpClient.executeMethod(postFind);
            if (iResult != 200)
            {
                this.log.error("<Founder-Cy-ExchangeClient2.0>交换中心操作异常，交换中心Http返回＝" + iResult);
                return null;
            }
            
            if (sExchangeResult.indexOf("ws_Error_") > 0)
            {
                return null;
            }
            
            sExchangeResult = ExchangeBean.getExchangeResult(postFind.getResponseBodyAsString(), "FILESIZE");
            
            progress.setObjectName(aExchangeConfig.pop("filename"));
            
            long totalsize = Long.parseLong(sExchangeResult);
            progress.setTotal(totalsize == 0 ? 1 : totalsize);
            progress.setFinished(0);
            progress.setMessage("正在下载文件：");
            if (sExchangeResult.equals("0"))
            {
                this.log.error("<Founder-Cy-ExchangeClient2.0>交换中心无法找到下载文件,filename=" + aExchangeConfig.pop("filename"));
                aExchangeConfig.put("filename", aExchangeConfig.pop("filename") + ";");
                aExchangeConfig.put("completestate", "3");
                
                PostMethod postComplete = HTTPExchange.this.getPostMethod(aExchangeConfig, "complete");
                HTTPExchange.this.httpClient.executeMethod(postComplete);
                postComplete.releaseConnection();
                
                progress.setMessage("文件下载失败：");
                return null;
            }
            
            PostMethod postDownload = HTTPExchange.this.getPostMethod(aExchangeConfig, "download");
            postDownload.setRequestHeader("USER-AGENT", "NetFox");
            if (bFileExist)
            {
                postDownload.setRequestHeader("RANGE", "bytes=0-" + String.valueOf(fFile.length()) + "/" + sExchangeResult);
            }
            else
            {
                postDownload.setRequestHeader("RANGE", "bytes=0-");
            }
            
            iResult = HTTPExchange.this.httpClient.executeMethod(postDownload);
            aExchangeConfig.put("filename", aExchangeConfig.pop("filename") + ";");
            if (iResult != 200)
            {
                aExchangeConfig.put("completestate", "3");
                
                PostMethod postComplete = HTTPExchange.this.getPostMethod(aExchangeConfig, "complete");
                HTTPExchange.this.httpClient.executeMethod(postComplete);
                postComplete.releaseConnection();
                
                this.log.error("<Founder-Cy-ExchangeClient2.0>从交换中心下载文件异常，交换中心Http返回＝" + iResult);
                
                progress.setMessage("文件下载失败：");
                return null;
            }
            
            // The response stream is taken in both branches; only the non-crypted branch asks
            // checkByDataType for the codes and passes the stream through ComAndEnc.notComAndEnc.
            if(!isCryped)
            {
            	input = postDownload.getResponseBodyAsStream();
            	
            	progress.setMessage("取得解密和解压缩方式");
            	PostMethod postFindCheck = HTTPExchange.this.getPostMethod(aExchangeConfig, "checkByDataType");
            	int iResultCheck = HTTPExchange.this.httpClient.executeMethod(postFindCheck);
            	if (iResultCheck != 200)
            	{
            		this.log.error("<Founder-Cy-ExchangeClient2.0>检查路由用户操作异常，交换中心Http返回＝" + iResultCheck);
            		return null;
            	}
            	
            	if (sExchangeResult.indexOf("ws_Error_") > 0)
            	{
            		return null;
            	}
            	
            	String compresscode = ExchangeBean.getExchangeResult(postFindCheck.getResponseBodyAsString(), "COMPRESSCODE");
            	String encrptcode = ExchangeBean.getExchangeResult(postFindCheck.getResponseBodyAsString(), "ENCRPTCODE");
            	
            	ComAndEnc comAndEnc = new ComAndEnc();
            	input = comAndEnc.notComAndEnc(input, compresscode, encrptcode);
            }
            else
            {
            	input = postDownload.getResponseBodyAsStream();
            }
            
            
            // Opened only after every server check has passed, so a failed request leaves an
            // existing local file untouched.
            output = new FileOutputStream(fFile);
            
            int nReadCount = -1;
            byte[] byteArray = new byte[2048];
            long nReadTotal = 0;
            while ((nReadCount = input.read(byteArray)) != -1) 
            {  
                output.write(byteArray, 0, nReadCount);
                nReadTotal = nReadTotal + nReadCount;
                progress.setFinished(nReadTotal);
            }
            
            progress.setMessage("完成下载文件：");
            
            postDownload.releaseConnection();
            
            aExchangeConfig.put("completestate", "2");
            PostMethod postComplete = HTTPExchange.this.getPostMethod(aExchangeConfig, "complete");
            iResult = HTTPExchange.this.httpClient.executeMethod(postComplete);
            if (iResult != 200)
            {
                this.log.error("<Founder-Cy-ExchangeClient2.0>调用交换中心Complete为2操作异常，交换中心Http返回＝" + iResult);     
                
                return null;
            } 
            
            sExchangeResult = ExchangeBean.getExchangeResult(postComplete.getResponseBodyAsString(), "RESULT");
            if (!sExchangeResult.equals("ws_OK"))
            {
                this.log.error("<Founder-Cy-ExchangeClient2.0>调用交换中心Complete为2，交换中操作异常，交换中心返回＝" + sExchangeResult);    
                
                return null;
            }
            
            postComplete.releaseConnection();
            
            if (HTTPExchange.this.cyExchangeMode.equals("Mode_Finance"))
            {
                aExchangeConfig.put("operation", "downFile");
                if (HTTPExchange.this.cyExchangeBean.sendCache(HTTPExchange.this.con, 1, aExchangeConfig, "") <= 0)
                {
                    this.log.error("<Founder-Cy-ExchangeClient2.0>数据下载成功，但本地数据库异常，Exchange_Cache表接收结束写入配置失败");
                    
                    return null;
                }
            }
        }
        catch (FileNotFoundException ex1)
        {
            this.log.error("<Founder-Cy-ExchangeClient2.0>下载文件不存在异常（downFile）" + ex1.getMessage());
            return null;
        }
        catch (IOException ex1)
        {
            this.log.error("<Founder-Cy-ExchangeClient2.0>本地文件IO异常（downFile）" + ex1.getMessage());
            return null;
        }
        catch (Exception ex2)
        {
            this.log.error("<Founder-Cy-ExchangeClient2.0>下载文件异常（downFile）" + ex2.getMessage());
            return null;
        }
        finally
        {
            try
            {
                if (input != null)
                {
                    input.close();
                }
                if (output != null)
                {
                    output.flush();
                    output.close();
                }
                progress.setMessage("");
                progress.setObjectName("");
                ProgressManager.getInstance().endProgress();
            }
            catch (IOException ex3)
            {
                this.log.error("<Founder-Cy-ExchangeClient2.0>本地文件IO释放异常（downFile）" + ex3.getMessage());
                
                return null;
            }
        }
        
        // Non-null only when every step succeeded, since each failure returns null from inside the
        // try, the catch blocks or the finally block.
        return output;
    }
    
    /**
     * Reverses comAndEnc: decryption runs first and decompression second, so the layer added last
     * is removed first. Code "000" skips a step, encCode "001" selects AES decryption and comCode
     * "002" selects unzipping. comCode "001" and any unknown code leave the stream unchanged. A
     * null code throws NullPointerException from equals.
     */
    public InputStream ncomAndEnc(InputStream fileStream, String comCode, String encCode) throws Exception
    {
    	/* 解密 */
    	if(!encCode.equals("000"))
    	{
    		if(encCode.equals("001"))
    	    {
    	    	// 解密AES
    	    	AES ae = new AES();
    	    	// The decrypting stream replaces fileStream, so the unzip step below reads
    	    	// decrypted data.
    	    	fileStream = ae.AES_DeEncrypt(fileStream, "PLACEHOLDER_KEY_", 4, 4);
    	    }
    	}
    	
    	/* 解压缩 */
    	if(!comCode.equals("000"))
    	{
    	    if (comCode.equals("001"))
    	    {
    	    }
    	    if (comCode.equals("002"))
    	    {
    	    	// 解ZIP
    	    	ZipCute zc = new ZipCute();
    	    	// Unzipping works on whatever stream the decryption step left, so data that is
    	    	// zipped but not encrypted is unzipped directly.
    	    	fileStream = zc.unzip(fileStream);
    	    }
    	}
    	return fileStream;
    }
    
    /**
     * Runs find and download like downloadFile, but writes nothing to disk and sends no RANGE
     * header. It returns the response stream, passed through ComAndEnc.notComAndEnc when isCryped
     * is false. The returned stream reads from the live HTTP response, so the caller must read and
     * close it; null means a logged failure.
     */
    public InputStream downloadFileReturnInputStream(IExchangeConfig aExchangeConfig, boolean isCryped)
    {
        IProgress progress = ProgressManager.getInstance().beginProgress();        
        OutputStream output = null;
        InputStream input = null;
        String sExchangeResult = "";
        try
        {
            String fileName = aExchangeConfig.pop("filename");
            
            int pos = aExchangeConfig.pop("filename").lastIndexOf("/");
            if(pos != -1)
            {
                fileName = fileName.substring(pos+1, fileName.length());
            }
            
            File fFile = new File(aExchangeConfig.pop("filepath") + fileName);
           
            
            if (HTTPExchange.this.cyExchangeMode.equals("Mode_Finance"))
            {
                aExchangeConfig.put("operation", "downFile");
                if (HTTPExchange.this.cyExchangeBean.sendCache(HTTPExchange.this.con, 0, aExchangeConfig, "") <= 0)
                {
                    this.log.error("<Founder-Cy-ExchangeClient2.0>数据库异常，Exchange_Cache表接收开始写入配置失败");
                    
                    return null;
                }
            }
            
            PostMethod postFind = HTTPExchange.this.getPostMethod(aExchangeConfig, "find");
            int iResult = HTTPExchange.this.httpClient.executeMethod(postFind);
            if (iResult != 200)
            {
                this.log.error("<Founder-Cy-ExchangeClient2.0>交换中心操作异常，交换中心Http返回＝" + iResult);
                return null;
            }
            
            if (sExchangeResult.indexOf("ws_Error_") > 0)
            {
                return null;
            }
            
            sExchangeResult = ExchangeBean.getExchangeResult(postFind.getResponseBodyAsString(), "FILESIZE");
            
            progress.setObjectName(aExchangeConfig.pop("filename"));
            
            long totalsize = Long.parseLong(sExchangeResult);
            progress.setTotal(totalsize == 0 ? 1 : totalsize);
            progress.setFinished(0);
            progress.setMessage("正在下载文件：");
            
            if (sExchangeResult.equals("0"))
            {
                this.log.error("<Founder-Cy-ExchangeClient2.0>交换中心无法找到下载文件,filename=" + aExchangeConfig.pop("filename"));
                aExchangeConfig.put("filename", aExchangeConfig.pop("filename") + ";");
                aExchangeConfig.put("completestate", "3");
                
                PostMethod postComplete = HTTPExchange.this.getPostMethod(aExchangeConfig, "complete");
                HTTPExchange.this.httpClient.executeMethod(postComplete);
                postComplete.releaseConnection();
                
                progress.setMessage("文件下载失败：");
                
                return null;
            }
            
            PostMethod postDownload = HTTPExchange.this.getPostMethod(aExchangeConfig, "download");
            postDownload.setRequestHeader("USER-AGENT", "NetFox");
            
            iResult = HTTPExchange.this.httpClient.executeMethod(postDownload);
            aExchangeConfig.put("filename", aExchangeConfig.pop("filename") + ";");
            if (iResult != 200)
            {
                aExchangeConfig.put("completestate", "3");
                
                PostMethod postComplete = HTTPExchange.this.getPostMethod(aExchangeConfig, "complete");
                HTTPExchange.this.httpClient.executeMethod(postComplete);
                postComplete.releaseConnection();
                
                this.log.error("<Founder-Cy-ExchangeClient2.0>从交换中心下载文件异常，交换中心Http返回＝" + iResult);
                
                progress.setMessage("文件下载失败：");

                return null;
            }
            
            // postDownload is not released here, because the stream handed back is its response
            // body.
            input = postDownload.getResponseBodyAsStream();
            
            if(!isCryped)
            {
            	progress.setMessage("取得解密和解压缩方式");
            	PostMethod postFindCheck = HTTPExchange.this.getPostMethod(aExchangeConfig, "checkByDataType");
            	int iResultCheck = HTTPExchange.this.httpClient.executeMethod(postFindCheck);
            	if (iResultCheck != 200)
            	{
            		this.log.error("<Founder-Cy-ExchangeClient2.0>检查路由用户操作异常，交换中心Http返回＝" + iResultCheck);
            		return null;
            	}
            	
            	if (sExchangeResult.indexOf("ws_Error_") > 0)
            	{
            		return null;
            	}
            	
            	String compresscode = ExchangeBean.getExchangeResult(postFindCheck.getResponseBodyAsString(), "COMPRESSCODE");
            	String encrptcode = ExchangeBean.getExchangeResult(postFindCheck.getResponseBodyAsString(), "ENCRPTCODE");
            	
            	ComAndEnc comAndEnc = new ComAndEnc();
            	input = comAndEnc.notComAndEnc(input, compresscode, encrptcode);
            }
            
            return input;
        }
        catch (FileNotFoundException ex1)
        {
            this.log.error("<Founder-Cy-ExchangeClient2.0>下载文件不存在异常（downFile）" + ex1.getMessage());
        }
        catch (IOException ex1)
        {
            this.log.error("<Founder-Cy-ExchangeClient2.0>本地文件IO异常（downFile）" + ex1.getMessage());
        }
        catch (Exception ex2)
        {
            this.log.error("<Founder-Cy-ExchangeClient2.0>下载文件异常（downFile）" + ex2.getMessage());
        }
        
        // Reached only from the catch blocks; all three exception kinds give null, so a caller can
        // tell them apart only through the log.
        return null;
    }
    
    /**
     * This overload returns null without contacting the server; the two-argument overload below
     * does the work.
     */
    public String downloadFiles(IExchangeConfig aExchangeConfig) 
    {
    	return null;
    }
    
    /**
     * Fetches the list of available files, then calls downloadFile for each data_url with the
     * given isCrypted flag. It joins the names that returned "ws_OK", each followed by ";", so if
     * only "a.xml" of two files succeeds the result is "a.xml;". An empty list or no successes
     * give "". Any exception replaces the whole result with "ws_Error_901", dropping names already
     * collected.
     */
    public String downloadFiles(IExchangeConfig aExchangeConfig, boolean isCrypted) 
    {
        String sResult = "";
        
        try
        {
            List fileList = getDownloadFileList(aExchangeConfig);
            for (int i = 0; i < fileList.size(); i++)
            {
            	String fileName = (String)((XMLData)fileList.get(i)).get("data_url");
            	
                fileName = fileName.trim();
                // Every file is downloaded through the same config. downloadFile leaves a trailing
                // ";" on filename, and this line resets it for the next file.
                aExchangeConfig.put("filename", fileName);
                if(downloadFile(aExchangeConfig, isCrypted).equals("ws_OK"))
                {
                	sResult = sResult + fileName + ";";
                }
            }
        }
        catch (Exception ex)
        {
            this.log.error("<Founder-Cy-ExchangeClient2.0>得到交换中心下载文件列表异常" + ex.getMessage());
            this.log.error("<Founder-Cy-ExchangeClient2.0>IExchangeConfig.getUrlPath=" + aExchangeConfig.getUrlPath());
            sResult = "ws_Error_901";
        }
        
        return sResult;
    }
    
    /**
     * Applies compression first and encryption second: comCode "002" zips through ZipCute, encCode
     * "001" encrypts with AES, and "000" skips a step. comCode "001" and unknown codes leave the
     * stream as is; ncomAndEnc undoes the two steps in reverse order.
     */
    public InputStream comAndEnc(InputStream fileStream, String comCode, String encCode) throws Exception
    {
    	/* 压缩 */
    	if(!comCode.equals("000"))
    	{
    	    if (comCode.equals("001"))
    	    {
    	    }
    	    if (comCode.equals("002"))
    	    {
    	    	// ZIP压缩
    	    	ZipCute zc = new ZipCute();
    	    	fileStream = zc.zip(fileStream);
    	    }
    	}
    	
    	/* 加密 */
    	if(!encCode.equals("000"))
    	{
    		if(encCode.equals("001"))
    	    {
    	    	// AES加密
    	    	AES ae = new AES();
    	    	fileStream = ae.AES_Encrypt(fileStream, "PLACEHOLDER_KEY_", 4, 4);
    	    }
    	}
    	return fileStream;
    }
    
    /**
     * Uploads either the stream set on the config or the local file named by filename. Order:
     * check user permission, pick the source, ask checkByDataType for codes and encode the stream,
     * resume through find for plain files, upload, then complete. Returns the server's RESULT on
     * success, the server's reply when permission is refused, a ws_Error_ code on failure, or a
     * fixed message when complete answers "false".
     */
    public String uploadFile(IExchangeConfig aExchangeConfig)
    {
        // This progress is an InputStreamProgress registered with addProgress rather than
        // beginProgress, and it is given the encoded stream further down; endProgress in the
        // finally block closes it.
        InputStreamProgress progress = new InputStreamProgress();
        ProgressManager.getInstance().addProgress(progress);
        progress.setObjectName(aExchangeConfig.pop("filename"));
        String sResult = "ws_Error_0";
        String sExchangeResult = "";
        
        InputStream inputStream = null;
        try
        {
            progress.setMessage("检查用户权限");
            PostMethod postFind = HTTPExchange.this.getPostMethod(aExchangeConfig, "check");
            int iResult = HTTPExchange.this.httpClient.executeMethod(postFind);
            if (iResult != 200)
            {
                this.log.error("<Founder-Cy-ExchangeClient2.0>检查路由用户操作异常，交换中心Http返回＝" + iResult);
                sResult = "ws_Error_901";
                
                return sResult;
            }
            if (sExchangeResult.indexOf("ws_Error_") > 0)
            {
                sResult = sExchangeResult;
                
                return sResult;
            }
            
            sExchangeResult = ExchangeBean.getExchangeResult(postFind.getResponseBodyAsString(), "RESULT");
            postFind.releaseConnection();
            
            // The comparison ignores case, so "WS_OK" also passes; any other RESULT, including an
            // empty one, is returned unchanged.
            if (!sExchangeResult.equalsIgnoreCase("ws_OK"))
            {
                this.log.error("<Founder-Cy-ExchangeClient2.0>路由用户没有发送文件权限，交换中心Http返回＝" + sExchangeResult);
                sResult = sExchangeResult;
                
                return sResult;
            }
            
            File fFile = null;
            boolean isStream = false;
            long lSkipped = 0;
            // A stream supplied on the config wins over filename; only the file case sets fFile,
            // which the resume logic needs for lengths.
            if(aExchangeConfig.getStream() == null)
            {
                fFile = new File(aExchangeConfig.pop("filename"));
                
                inputStream = new FileInputStream(fFile);
                
                isStream = false;
            }
            else
            {
                inputStream = aExchangeConfig.getStream();
                
                isStream = true;
            }
            
            progress.setMessage("取得加密和压缩方式");
            PostMethod postFindCheck = HTTPExchange.this.getPostMethod(aExchangeConfig, "checkByDataType");
            int iResultCheck = HTTPExchange.this.httpClient.executeMethod(postFindCheck);
            if (iResultCheck != 200)
            {
                this.log.error("<Founder-Cy-ExchangeClient2.0>检查路由用户操作异常，交换中心Http返回＝" + iResultCheck);
                sResult = "ws_Error_901";
                
                return sResult;
            }
            
            if (sExchangeResult.indexOf("ws_Error_") > 0)
            {
                sResult = sExchangeResult;
                
                return sResult;
            }
            
            String compresscode = ExchangeBean.getExchangeResult(postFindCheck.getResponseBodyAsString(), "COMPRESSCODE");
            String encrptcode = ExchangeBean.getExchangeResult(postFindCheck.getResponseBodyAsString(), "ENCRPTCODE");
            
            // The source is replaced by the stream from ComAndEnc.comAndEnc, so everything after
            // this point, including skip and the request body, works on that stream.
            inputStream = ComAndEnc.comAndEnc(inputStream, compresscode, encrptcode);
            
            // Resume and an exact content length are used only for an unencoded local file,
            // because only then does fFile.length() equal the number of bytes to send. Any
            // compression or encryption, or a supplied stream, forces stream mode.
            if(compresscode.equals("000") && encrptcode.equals("000"))
            {
                isStream = (fFile == null);
            }
            else
            {
                isStream = true;
            }
            
            postFindCheck.releaseConnection();
            
            progress.setInputStream(inputStream);
            
            ExchangeBean.setFileName(aExchangeConfig);
            
            if(!isStream)
            {
                postFind = HTTPExchange.this.getPostMethod(aExchangeConfig, "find");
                iResult = HTTPExchange.this.httpClient.executeMethod(postFind);
                if (iResult != 200)
                {
                    this.log.error("<Founder-Cy-ExchangeClient2.0>查询文件在交换中心的大小异常，交换中心Http返回＝" + iResult);
                    
                    sResult = "ws_Error_901";
                    
                    return sResult;
                }
                
                // The server's stored size for this file, used to detect an earlier upload that
                // finished or stopped part way.
                sExchangeResult = ExchangeBean.getExchangeResult(postFind.getResponseBodyAsString(), "FILESIZE");
                
                postFind.releaseConnection();
                
                // If the server already holds as many bytes as the non-empty local file, only
                // complete is sent and its RESULT returned: 5000 bytes locally and "5000" on the
                // server means no upload. Integer.parseInt throws for sizes beyond int range,
                // which ends in the generic catch as "ws_Error_901".
                if ((fFile.length() != 0) && (fFile.length() == Integer.parseInt(sExchangeResult)))
                {
                    aExchangeConfig.put("operation", "complete");
                    PostMethod postComplete = new PostMethod(getExchangeURL(aExchangeConfig));
                    iResult = HTTPExchange.this.httpClient.executeMethod(postComplete);
                    if (iResult != 200)
                    {
                        this.log.error("<Founder-Cy-ExchangeClient2.0>交换中心操作异常，交换中心Http返回＝" + iResult);
                        
                        sResult = "ws_Error_901";
                        
                        return sResult;
                    }
                    
                    sExchangeResult = ExchangeBean.getExchangeResult(postComplete.getResponseBodyAsString(), "RESULT");
                    postComplete.releaseConnection();
                    sResult = sExchangeResult;
                    
                    return sResult;
                }
                
                // Skips the bytes the server already has and keeps the count actually skipped,
                // which may be smaller than asked; 5000 bytes locally with "2000" stored skips
                // 2000 and sends the remaining 3000.
                lSkipped = inputStream.skip(Long.parseLong(sExchangeResult));
                
                // The Mode_Finance start record is written only in file mode; stream uploads get
                // no start record, but still write the end record after complete.
                if (HTTPExchange.this.cyExchangeMode.equals("Mode_Finance"))
                {
                    aExchangeConfig.put("operation", "sendFile");
                    if (HTTPExchange.this.cyExchangeBean.sendCache(HTTPExchange.this.con, 0, aExchangeConfig, "") <= 0)
                    {
                        this.log.error("<Founder-Cy-ExchangeClient2.0>数据库异常，Exchange_Cache表发送开始写入配置失败");
                        sResult = "ws_Error_500";
                        
                        return sResult;
                    }
                }
            }
            
            progress.setMessage("开始上传文件");
            PostMethod postUpload = HTTPExchange.this.getPostMethod(aExchangeConfig, "upload");
            
            if(!isStream)
            {
                // The remaining length is set as an int only below 2147483647 bytes; a larger
                // remainder uses -1, which Commons HttpClient treats as chunked transfer. Stream
                // mode sets no length at all.
                if ((fFile.length() - lSkipped) < 2147483647L)
                {
                    postUpload.setRequestContentLength((int)(fFile.length() - lSkipped));
                }
                else
                {
                    postUpload.setRequestContentLength(-1);
                }
            }
            
            // For an unencoded file, the body begins at the resume offset reached by the skip
            // above.
            postUpload.setRequestBody(inputStream);
            
            iResult = HTTPExchange.this.httpClient.executeMethod(postUpload);
            if (iResult != 200)
            {
                postUpload.releaseConnection();
                this.log.error("<Founder-Cy-ExchangeClient2.0>交换中心操作异常，交换中心Http返回＝" + iResult);
                
                sResult = "ws_Error_901";
                
                return sResult;
            }
            
            postUpload.releaseConnection();
            
            progress.setMessage("完成上传文件");
            // complete is built with getExchangeURL directly instead of getPostMethod, so it
            // carries neither the XML content type nor the proxy configuration.
            aExchangeConfig.put("operation", "complete");
            PostMethod postComplete = new PostMethod(getExchangeURL(aExchangeConfig));
            iResult = HTTPExchange.this.httpClient.executeMethod(postComplete);
            if (iResult != 200)
            {
                this.log.error("<Founder-Cy-ExchangeClient2.0>交换中心操作异常，交换中心Http返回＝" + iResult);
                
                sResult = "ws_Error_901";
                
                return sResult;
            }
            
            sExchangeResult = postComplete.getResponseBodyAsString();
            // A plain body of "false" refuses completion: the fixed message is returned instead of
            // a ws_ code, and no end record is written.
            if(sExchangeResult.trim().equals("false"))
            {
                progress.setMessage("文件不能重新上传");
            	
                sResult = "文件不能重新上传";
                
                return sResult;
            }
            
            // RESULT from the complete reply is both the final return value and the value stored
            // with the Mode_Finance end record.
            sExchangeResult = ExchangeBean.getExchangeResult(postComplete.getResponseBodyAsString(), "RESULT");
            postComplete.releaseConnection();
            
            if (HTTPExchange.this.cyExchangeMode.equals("Mode_Finance"))
            {
                aExchangeConfig.put("operation", "sendFile");
                // A failed end record returns "ws_Error_900" here, while the download methods
                // return "ws_Error_500" for the same step.
                if (HTTPExchange.this.cyExchangeBean.sendCache(HTTPExchange.this.con, 1, aExchangeConfig, sExchangeResult) <= 0)
                {
                    this.log.error("<Founder-Cy-ExchangeClient2.0>数据库异常，Exchange_Cache表发送结束写入配置失败");
                    sResult = "ws_Error_900";
                    
                    return sResult;
                }
            }
            progress.setMessage("成功上传文件");
            
            if (inputStream != null)
            {
                inputStream.close();
            }
            
            sResult = sExchangeResult;
        }
        catch (FileNotFoundException ex1)
        {
            // A missing local file maps to "ws_Error_201"; every other exception, IO included,
            // maps to "ws_Error_901".
            this.log.error("<Founder-Cy-ExchangeClient2.0>上传文件不存在异常" + ex1.getMessage());
            sResult = "ws_Error_201";
        }
        catch (Exception ex2)
        {
            this.log.error("<Founder-Cy-ExchangeClient2.0>交换中心异常" + ex2.getMessage());
            sResult = "ws_Error_901";
        }
        finally
        {
            try
            {
                // An IOException while closing returns "ws_Error_200" from the finally block,
                // which replaces any result already set.
                if (inputStream != null)
                {
                    inputStream.close();
                }
                
                progress.setMessage("");
                progress.setObjectName("");
                ProgressManager.getInstance().endProgress();
            }
            catch (IOException ex3)
            {
                sResult = "ws_Error_200";
                this.log.error("<Founder-Cy-ExchangeClient2.0>本地文件IO异常" + ex3.getMessage());
                
                return sResult;
            }
        }
        
        return sResult;
    }
    
    /**
     * Sends a bare complete request, built without getPostMethod and so without content type or
     * proxy, and returns the RESULT element of the reply. A non-200 status gives "ws_Error_901",
     * as does any exception other than FileNotFoundException, which gives "ws_Error_201".
     */
    public String complete(IExchangeConfig aExchangeConfig)
    {
        String sResult = "ws_Error_0";
        String sExchangeResult = "";
        try
        {
            aExchangeConfig.put("operation", "complete");
            PostMethod postComplete = new PostMethod(getExchangeURL(aExchangeConfig));
            int iResult = this.httpClient.executeMethod(postComplete);
            if (iResult != 200)
            {
                this.log.error("<Founder-Cy-ExchangeClient2.0>交换中心操作异常，交换中心Http返回＝" + iResult);
                
                return "ws_Error_901";
            }
            if (sExchangeResult.indexOf("ws_Error_") > 0)
            {
                return sExchangeResult;
            }
            sExchangeResult = ExchangeBean.getExchangeResult(postComplete.getResponseBodyAsString(), "RESULT");
            postComplete.releaseConnection();
            sResult = sExchangeResult;
        }
        catch (FileNotFoundException ex1)
        {
            this.log.error("<Founder-Cy-ExchangeClient2.0>上传文件不存在异常" + ex1.getMessage());
            return "ws_Error_201";
        }
        catch (Exception ex2)
        {
            this.log.error("<Founder-Cy-ExchangeClient2.0>交换中心异常" + ex2.getMessage());
            return "ws_Error_901";
        }
        return sResult;
    }
    
    public String getExchangeURL(IExchangeConfig aExchangeConfig)
    {
        return "Http://" + aExchangeConfig.pop("exchangeip") + ":" + aExchangeConfig.pop("exchangeport") 
                + aExchangeConfig.getUrlPath();
    }
    
    /**
     * Asks the server for the pending file list and parses it into XMLData records. The reply is
     * URL-decoded as UTF-8, its FILELIST element is split on ";", and each record is cut into
     * fields by their labels. A non-200 status, HttpException or IOException gives an empty list,
     * while an error marker in the reply is thrown to the caller.
     */
    public List getDownloadFileList(IExchangeConfig aExchangeConfig) throws Exception
    {
        String sExchangeResult = "";
        StringBuffer sbFileList = new StringBuffer();
        List ret = new ArrayList();
        PostMethod postMethod = getPostMethod(aExchangeConfig, "getfilelist");
        try
        {
            int iResult = this.httpClient.executeMethod(postMethod);
            if (iResult != 200)
            {
                this.log.error("<Founder-Cy-ExchangeClient2.0>交换中心操作异常，Error＝" + iResult);                
                return ret;
            }
            
            // The raw reply is URL-decoded before both the error check and the FILELIST
            // extraction, so field values in the list arrive decoded.
            sExchangeResult = postMethod.getResponseBodyAsString();

            sExchangeResult = URLDecoder.decode(sExchangeResult, "UTF-8");
            // indexOf > 0 looks for ws_Error_ past the first character of the decoded body; a
            // match is raised as an Exception carrying the whole body, which the catches below do
            // not handle.
            if (sExchangeResult.indexOf("ws_Error_") > 0)
            {
                throw new Exception(sExchangeResult);
            }
            
            sExchangeResult = ExchangeBean.getExchangeResult(sExchangeResult, "FILELIST");
            
            sbFileList.append(sExchangeResult);
            
            // StringTokenizer drops empty tokens, so "a;;b;" yields two records, not four.
            StringTokenizer stFileList = new StringTokenizer(sbFileList.toString(), ";");
            while (stFileList.hasMoreElements())
            {
                String fileStr = (String)stFileList.nextElement();
                XMLData ef = new XMLData();
                 
                // Each value is the text between its label and the next one, so fields must appear
                // in the order user_name, data_url, data_type_name, upload_time, file_size,
                // exc_remark, sender_user_code. "user_name=u1 data_url=/in/a.xml data_type_name=T
                // upload_time=t file_size=42 exc_remark=r sender_user_code=s" gives data_url
                // "/in/a.xml" and file_size 42. A missing end label makes endIndex -1, and
                // substring then throws StringIndexOutOfBoundsException to the caller.
                int startIndex = fileStr.indexOf("user_name=") + "user_name=".length();
                int endIndex = fileStr.indexOf("data_url=");
                ef.put("user_name", fileStr.substring(startIndex, endIndex));
                
                startIndex = fileStr.indexOf("data_url=") + "data_url=".length();
                endIndex = fileStr.indexOf("data_type_name=");
                ef.put("data_url", fileStr.substring(startIndex, endIndex).trim());
                
                startIndex = fileStr.indexOf("data_type_name=") + "data_type_name=".length();
                endIndex = fileStr.indexOf("upload_time=");
                ef.put("data_type_name", fileStr.substring(startIndex, endIndex));
                
                startIndex = fileStr.indexOf("upload_time=") + "upload_time=".length();
                endIndex = fileStr.indexOf("file_size=");
                ef.put("upload_time", fileStr.substring(startIndex, endIndex));
                
                startIndex = fileStr.indexOf("file_size=") + "file_size=".length();
                endIndex = fileStr.indexOf("exc_remark=");
                // file_size is trimmed and stored as a Long, so a non-numeric size throws
                // NumberFormatException out of this method.
                ef.put("file_size", new Long(fileStr.substring(startIndex, endIndex).trim()));
                
                startIndex = fileStr.indexOf("exc_remark=") + "exc_remark=".length();
                endIndex = fileStr.indexOf("sender_user_code=");
                ef.put("exc_remark", fileStr.substring(startIndex, endIndex));
                
                startIndex = fileStr.indexOf("sender_user_code=") + "sender_user_code=".length();
                endIndex = fileStr.length();
                // The last field runs to the end of the record, which ended at the ";" separator.
                ef.put("sender_user_code", fileStr.substring(startIndex, endIndex));
                
                ret.add(ef);
            }
        }
        catch (HttpException e)
        {
            this.log.error("<Founder-Cy-ExchangeClient2.0>得到交换中心下载文件列表时,网络访问异常" + e.getMessage());
        }
        catch (IOException e)
        {
            this.log.error("<Founder-Cy-ExchangeClient2.0>得到交换中心下载文件列表时,文件IO异常" + e.getMessage());
        }
        
        return ret;
    }
    
    /**
     * Fetches per-data-type counts with the getDataType operation. Records are split and cut like
     * getDownloadFileList, but with the fields data_type_code, data_type_name and count, in that
     * order; all three are trimmed.
     */
    public List getDownloadTaskCount(IExchangeConfig aExchangeConfig) throws Exception
    {
        String sExchangeResult = "";
        StringBuffer sbFileList = new StringBuffer();
        List ret = new ArrayList();
        PostMethod postMethod = getPostMethod(aExchangeConfig, "getDataType");
        try
        {
            int iResult = this.httpClient.executeMethod(postMethod);
            if (iResult != 200)
            {
                this.log.error("<Founder-Cy-ExchangeClient2.0>交换中心操作异常，Error＝" + iResult);                
                return ret;
            }
            
            sExchangeResult = postMethod.getResponseBodyAsString();

            sExchangeResult = URLDecoder.decode(sExchangeResult, "UTF-8");
            if (sExchangeResult.indexOf("ws_Error_") > 0)
            {
                throw new Exception(sExchangeResult);
            }
            
            sExchangeResult = ExchangeBean.getExchangeResult(sExchangeResult, "FILELIST");
            
            sbFileList.append(sExchangeResult);
            
            StringTokenizer stFileList = new StringTokenizer(sbFileList.toString(), ";");
            while (stFileList.hasMoreElements())
            {
                String fileStr = (String)stFileList.nextElement();
                XMLData ef = new XMLData();
                 
                int startIndex = fileStr.indexOf("data_type_code=") + "data_type_code=".length();
                int endIndex = fileStr.indexOf("data_type_name=");
                ef.put("data_type_code", fileStr.substring(startIndex, endIndex).trim());
                
                startIndex = fileStr.indexOf("data_type_name=") + "data_type_name=".length();
                endIndex = fileStr.indexOf("count=");
                ef.put("data_type_name", fileStr.substring(startIndex, endIndex).trim());
                
                startIndex = fileStr.indexOf("count=") + "count=".length();
                endIndex = fileStr.length();
                // count runs to the end of the record and is kept as trimmed text, not converted
                // to a number.
                ef.put("count", fileStr.substring(startIndex, endIndex).trim());
                
                ret.add(ef);
            }
        }
        catch (HttpException e)
        {
            this.log.error("<Founder-Cy-ExchangeClient2.0>得到交换中心下载文件列表时,网络访问异常" + e.getMessage());
        }
        catch (IOException e)
        {
            this.log.error("<Founder-Cy-ExchangeClient2.0>得到交换中心下载文件列表时,文件IO异常" + e.getMessage());
        }
        
        return ret;
    }
    
    /**
     * Fetches a file for display, like downloadFileReturnInputStream, but with the display
     * operation, no RANGE header and no checkByDataType request. The response stream is passed to
     * ComAndEnc.notComAndEnc with the fixed codes "002" and "002" instead of codes from the
     * server. The resulting stream is returned for the caller to read and close, and failures give
     * null.
     */
    public InputStream getDisplayFileStream(IExchangeConfig aExchangeConfig)
    {
        IProgress progress = ProgressManager.getInstance().beginProgress();
        InputStream input = null;
        String sExchangeResult = "";
        
        try
        {
            String fileName = aExchangeConfig.pop("filename");
            
            int pos = aExchangeConfig.pop("filename").lastIndexOf("/");
            if(pos != -1)
            {
                fileName = fileName.substring(pos+1, fileName.length());
            }
            
            File fFile = new File(aExchangeConfig.pop("filepath") + fileName);
            
            if (HTTPExchange.this.cyExchangeMode.equals("Mode_Finance"))
            {
                aExchangeConfig.put("operation", "downFile");
                if (HTTPExchange.this.cyExchangeBean.sendCache(HTTPExchange.this.con, 0, aExchangeConfig, "") <= 0)
                {
                    this.log.error("<Founder-Cy-ExchangeClient2.0>数据库异常，Exchange_Cache表接收开始写入配置失败");
                    
                    return null;
                }
            }
            
            PostMethod postFind = HTTPExchange.this.getPostMethod(aExchangeConfig, "find");
            int iResult = HTTPExchange.this.httpClient.executeMethod(postFind);
            if (iResult != 200)
            {
                this.log.error("<Founder-Cy-ExchangeClient2.0>交换中心操作异常，交换中心Http返回＝" + iResult);
                return null;
            }
            
            if (sExchangeResult.indexOf("ws_Error_") > 0)
            {
                return null;
            }
            
            sExchangeResult = ExchangeBean.getExchangeResult(postFind.getResponseBodyAsString(), "FILESIZE");
            
            progress.setObjectName(aExchangeConfig.pop("filename"));
            
            long totalsize = Long.parseLong(sExchangeResult);
            progress.setTotal(totalsize == 0 ? 1 : totalsize);
            progress.setFinished(0);
            progress.setMessage("正在下载文件：");
            
            if (sExchangeResult.equals("0"))
            {
                this.log.error("<Founder-Cy-ExchangeClient2.0>交换中心无法找到下载文件,filename=" + aExchangeConfig.pop("filename"));
                aExchangeConfig.put("filename", aExchangeConfig.pop("filename") + ";");
                aExchangeConfig.put("completestate", "3");
                
                PostMethod postComplete = HTTPExchange.this.getPostMethod(aExchangeConfig, "complete");
                HTTPExchange.this.httpClient.executeMethod(postComplete);
                postComplete.releaseConnection();
                
                progress.setMessage("文件下载失败：");
                return null;
            }
            
            PostMethod postDisplay = HTTPExchange.this.getPostMethod(aExchangeConfig, "display");
            postDisplay.setRequestHeader("USER-AGENT", "NetFox");
            
            iResult = HTTPExchange.this.httpClient.executeMethod(postDisplay);
            aExchangeConfig.put("filename", aExchangeConfig.pop("filename") + ";");
            if (iResult != 200)
            {
                aExchangeConfig.put("completestate", "3");
                
                PostMethod postComplete = HTTPExchange.this.getPostMethod(aExchangeConfig, "complete");
                HTTPExchange.this.httpClient.executeMethod(postComplete);
                postComplete.releaseConnection();
                
                this.log.error("<Founder-Cy-ExchangeClient2.0>从交换中心下载文件异常，交换中心Http返回＝" + iResult);
                progress.setMessage("文件下载失败：");

                return null;
            }
            
            input = postDisplay.getResponseBodyAsStream();
            
            ComAndEnc comAndEnc = new ComAndEnc();
            input = comAndEnc.notComAndEnc(input, "002", "002");
            
            return input;
        }
        catch (FileNotFoundException ex1)
        {
            this.log.error("<Founder-Cy-ExchangeClient2.0>显示文件不存在异常（displayFile）" + ex1.getMessage());
        }
        catch (IOException ex1)
        {
            this.log.error("<Founder-Cy-ExchangeClient2.0>本地文件IO异常（displayFile）" + ex1.getMessage());
        }
        catch (Exception ex2)
        {
            this.log.error("<Founder-Cy-ExchangeClient2.0>显示文件异常（displayFile）" + ex2.getMessage());
        }
        
        return null;
    }
    
    /**
     * Posts updatePassword and returns true only for a 200 status with a body of exactly "true";
     * surrounding whitespace or an error marker gives false. Nothing is caught, so network
     * failures reach the caller.
     */
    public boolean updatePassword(IExchangeConfig aExchangeConfig) throws Exception
    {
        String sExchangeResult = "";
        PostMethod postUpdate = getPostMethod(aExchangeConfig, "updatePassword");
        int iResult = this.httpClient.executeMethod(postUpdate);
        
        // The body is read before the status is checked, so it is consumed even when the status is
        // not 200.
        sExchangeResult = postUpdate.getResponseBodyAsString();
        
        if (iResult != 200)
        {
            this.log.error("<Founder-Cy-ExchangeClient2.0>交换中心操作异常，交换中心Http返回＝" + iResult); 
            return false;
        }
           
        if (sExchangeResult.indexOf("ws_Error_") > 0)
        {           
            return false;
        }
        
        if (!sExchangeResult.equals("true"))
        {
            return false;
        }
        
        return true;
    }
    
    /**
     * Posts confirmTransaction. A non-200 status is only logged, and the body is still read and
     * URL-decoded as UTF-8. An error marker in the body is thrown as an Exception that the catches
     * below do not intercept, since they handle only HttpException and IOException; network and IO
     * errors are logged and swallowed.
     */
    public void confirmTransaction(IExchangeConfig aExchangeConfig) throws Exception
    {
        String sExchangeResult = "";
        PostMethod postMethod = getPostMethod(aExchangeConfig, "confirmTransaction");
        try
        {
            int iResult = this.httpClient.executeMethod(postMethod);
            if (iResult != 200)
            {
                this.log.error("<Founder-Cy-ExchangeClient2.0>交换中心操作异常，Error＝" + iResult);                
            }
            
            sExchangeResult = postMethod.getResponseBodyAsString();

            sExchangeResult = URLDecoder.decode(sExchangeResult, "UTF-8");
            if (sExchangeResult.indexOf("ws_Error_") > 0)
            {
                throw new Exception(sExchangeResult);
            }
        }
        catch (HttpException e)
        {
            this.log.error("<Founder-Cy-ExchangeClient2.0>得到交换中心下载文件列表时,网络访问异常" + e.getMessage());
        }
        catch (IOException e)
        {
            this.log.error("<Founder-Cy-ExchangeClient2.0>得到交换中心下载文件列表时,文件IO异常" + e.getMessage());
        }
    }
    
    /**
     * Lists business records after a permission check. A non-200 check returns null, whereas a
     * non-200 main request returns an empty list. The decoded BUSINESS element is split on ";"
     * into records.
     */
    public List findBusinessStatus(IExchangeConfig aExchangeConfig) throws Exception
    {
        String sExchangeResult = "";
        StringBuffer sbFileList = new StringBuffer();
        List ret = new ArrayList();
        // The findbusinessstatus request is built first, but the check request runs before it, and
        // getPostMethod sets the config's operation to "check" in between.
        PostMethod postMethod = getPostMethod(aExchangeConfig, "findbusinessstatus");
        try
        {
            // The check request is released right after its status is read; its body is never
            // examined, so only the HTTP status gates the listing.
            PostMethod postFind = HTTPExchange.this.getPostMethod(aExchangeConfig, "check");
            int iResult = HTTPExchange.this.httpClient.executeMethod(postFind);
            postFind.releaseConnection();
            if (iResult != 200)
            {
                this.log.error("<Founder-Cy-ExchangeClient2.0>检查路由用户操作异常，交换中心Http返回＝" + iResult);
                return null;
            }
            
            iResult = this.httpClient.executeMethod(postMethod);
            if (iResult != 200)
            {
                this.log.error("<Founder-Cy-ExchangeClient2.0>交换中心操作异常，Error＝" + iResult);                
                return ret;
            }
            
            sExchangeResult = postMethod.getResponseBodyAsString();

            sExchangeResult = URLDecoder.decode(sExchangeResult, "UTF-8");
            if (sExchangeResult.indexOf("ws_Error_") > 0)
            {
                throw new Exception(sExchangeResult);
            }
            
            sExchangeResult = ExchangeBean.getExchangeResult(sExchangeResult, "BUSINESS");
            
            sbFileList.append(sExchangeResult);
            
            StringTokenizer stFileList = new StringTokenizer(sbFileList.toString(), ";");
            while (stFileList.hasMoreElements())
            {
                String fileStr = (String)stFileList.nextElement();
                XMLData ef = new XMLData();
                 
                // Fields must appear in the order business_id, data_url, set_year, data_type_code,
                // business_status, business_remark, class_name. Only data_url and business_remark
                // are trimmed, and class_name runs to the end of the record.
                int startIndex = fileStr.indexOf("business_id=") + "business_id=".length();
                int endIndex = fileStr.indexOf("data_url=");
                ef.put("business_id", fileStr.substring(startIndex, endIndex));
                
                startIndex = fileStr.indexOf("data_url=") + "data_url=".length();
                endIndex = fileStr.indexOf("set_year=");
                ef.put("data_url", fileStr.substring(startIndex, endIndex).trim());
                
                startIndex = fileStr.indexOf("set_year=") + "set_year=".length();
                endIndex = fileStr.indexOf("data_type_code=");
                ef.put("set_year", fileStr.substring(startIndex, endIndex));
                
                startIndex = fileStr.indexOf("data_type_code=") + "data_type_code=".length();
                endIndex = fileStr.indexOf("business_status=");
                ef.put("data_type_code", fileStr.substring(startIndex, endIndex));
                
                startIndex = fileStr.indexOf("business_status=") + "business_status=".length();
                endIndex = fileStr.indexOf("business_remark=");
                ef.put("business_status", fileStr.substring(startIndex, endIndex));
                
                startIndex = fileStr.indexOf("business_remark=") + "business_remark=".length();
                endIndex = fileStr.indexOf("class_name=");
                ef.put("business_remark", fileStr.substring(startIndex, endIndex).trim());
                
                startIndex = fileStr.indexOf("class_name=") + "class_name=".length();
                endIndex = fileStr.length();
                ef.put("class_name", fileStr.substring(startIndex, endIndex));
                
                ret.add(ef);
            }
        }
        catch (HttpException e)
        {
            this.log.error("<Founder-Cy-ExchangeClient2.0>得到交换中心下载文件列表时,网络访问异常" + e.getMessage());
        }
        catch (IOException e)
        {
            this.log.error("<Founder-Cy-ExchangeClient2.0>得到交换中心下载文件列表时,文件IO异常" + e.getMessage());
        }
        
        return ret;
    }
    
    /**
     * Works like confirmTransaction, but with the closeTransaction operation: status errors are
     * logged, an error marker in the decoded body is thrown to the caller, and network or IO
     * errors are only logged.
     */
    public void closeTransaction(IExchangeConfig aExchangeConfig) throws Exception
    {
        String sExchangeResult = "";
        PostMethod postMethod = getPostMethod(aExchangeConfig, "closeTransaction");
        try
        {
            int iResult = this.httpClient.executeMethod(postMethod);
            if (iResult != 200)
            {
                this.log.error("<Founder-Cy-ExchangeClient2.0>交换中心操作异常，Error＝" + iResult);                
            }
            
            sExchangeResult = postMethod.getResponseBodyAsString();

            sExchangeResult = URLDecoder.decode(sExchangeResult, "UTF-8");
            if (sExchangeResult.indexOf("ws_Error_") > 0)
            {
                throw new Exception(sExchangeResult);
            }
        }
        catch (HttpException e)
        {
            this.log.error("<Founder-Cy-ExchangeClient2.0>得到交换中心下载文件列表时,网络访问异常" + e.getMessage());
        }
        catch (IOException e)
        {
            this.log.error("<Founder-Cy-ExchangeClient2.0>得到交换中心下载文件列表时,文件IO异常" + e.getMessage());
        }
    }
}
