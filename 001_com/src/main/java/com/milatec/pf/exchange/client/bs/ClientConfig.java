/*
 * Holds client settings as mutable public static fields with built-in defaults. They cover the
 * exchange server endpoint and login, automatic upload and download switches with their intervals,
 * and local exchange folders. They also cover the local database connection with pool bounds, and
 * commit, update and call-back timers. Nothing here reads PROPERTY_FILE, so the values stay as
 * initialized until other code assigns them.
 */
package com.milatec.pf.exchange.client.bs;

public class ClientConfig {

    public static final String PROPERTY_FILE = "client.properties";

    public static String ExchangeIP = "192.168.0.241";
    public static int ExchangePort = 7009;
    public static String AppCode="601";
    public static String UserName = "998101";
    public static String UserPassword = "1";
    public static boolean Is_FinancialUser = false;
    public static int SetYear = 2006;
    public static boolean AutoDownloadEnabled = false;
    public static boolean AutoUploadEnabled = false;
    public static boolean isCrypted = false;
    public static boolean isPoint_point = false;
    public static String receiver = "";
    public static String dataType = "000000001001";
    public static int AutoDownloadInteval = 10;
    public static int AutoUploadInteval = 10;
    
    /**
     * Relative folder paths, each ending with a slash so a file name can be appended directly.
     */
    public static String DownloadPath = "exchange/download/";
    public static String UploadingPath = "exchange/upload/";
    public static String UploadSuccPath = "exchange/upload_succ/";
    public static String UploadFailedPath = "exchange/upload_fail/";

    public static String DatabaseIP = "localhost";
    public static int DatabasePort = 1521;
    public static String DatabaseName = "FASPDB";
    public static String DatabaseType = "ORACLE";
    public static String DatabaseUser = "TEST1";
    public static String DatabasePassword = "1";
    public static int DatabaseCon_Max = 2;
    public static int DatabaseCon_Min = 1;

    public static boolean AutoCommitEnabled = false;
    public static boolean AutoUpdateEnabled = false;
    public static boolean AutoCallBackHandleEnabled = false;
    public static int CallBackHandleInteval = 20;
    public static int AutoUpdateInteval = 20;
    public static int AutoCommitInteval = 20;

}
