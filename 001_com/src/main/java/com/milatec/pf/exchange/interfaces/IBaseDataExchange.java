package com.milatec.pf.exchange.interfaces;

import com.milatec.pf.exchange.exception.BaseDataExchangeException;

import java.util.List;

/**
 * @description:
 * <p/>
 * 基础数据同步服务接口
 */
public interface IBaseDataExchange
{
  /**
   * 获取系统基本数据的版本
   *
   * @param tableName String:要获取版本的表名
   * @param dateFilter String:过滤条件
   * @return List:
   *          map.put("_FLAG","Y"/"N"); -- Y:至少有一行满足条件、N:不存在版本记录
   *          map.put("_MAXVER","yyyy-MM-dd HH:mm:ss"); -- 获取的满足条件版本记录的最大版本时间戳
   *          map.put("_TABLECNAME","...."); -- 中文表名
   *          map.put("_PKFIELDNAME","...."); -- 主键字段名（用简单字符串连接，：xxx;xxx;xxx）
   *          map.put("_PKFIELDCNAME","...."); -- 主键字段中文名（用简单字符串连接，：xxx;xxx;xxx）
   * @throws BaseDataExchangeException
   */
  List getBaseTableVersion(String tableName, String dateFilter) throws
      BaseDataExchangeException;

  /**
   * 获取替换数据后表基本数据的版本
   *
   * @param tableName String:要获取版本的表名
   * @param dateFilter String:过滤条件
   * @return List:
   *          map.put("_FLAG","Y"/"N"); -- Y:至少有一行满足条件、N:不存在版本记录
   *          map.put("_MAXVER","yyyy-MM-dd HH:mm:ss"); -- 获取基础数据替换完成的数据后的最大版本时间戳
   * @throws BaseDataExchangeException
   */

  List getAppTableVersion(String tableName, String dateFilter) throws
      BaseDataExchangeException;

  /**
   * 获取指定表的表字段描述、字段属性等信息
   *
   * @param tableName String:要获取版本的表名
   * @param dateFilter String:过滤条件
   * @return String:字段信息
   * @throws BaseDataExchangeException
   */
  String getTableFieldsInfo(String tableName, String dateFilter) throws
      BaseDataExchangeException;

  /**
   * 数据的发送方调用这个方法，发送基础数据，最好一次只传递一个表的数据，比如
   * 参数中应该只有一个ELE_TABLE元素
   *
   * @param appCode String
   * @param senderAppCode String
   * @param flag int:取值0,1,2 0--新增 1--修改 2--删除
   * @param compressCode String
   * @param encrptCode String
   * @param baseData byte[]:基础数据
   * @param extParam String
   * @return String:返回代码
   * @throws BaseDataExchangeException
   */
  String sendBaseData(String appCode, String senderAppCode, int flag,
                      String compressCode, String encrptCode, byte[] baseData,
                      String extParam) throws
      BaseDataExchangeException;

  /**
   * 数据的接收方调用这个方法，接收基础数据，最好一次只接收一个代码的所有数据
   *
   * @param receiverAppCode String:接收方代码
   * @param senderAppCode String:发送方代码
   * @param flag int:取值0,1,2 0--新增 1--修改 2--删除
   * @param startTime String:开始时间
   * @param endTime String:结束时间
   * @param filter String:过滤条件
   * @return String:返回代码
   * @throws BaseDataExchangeException
   */
  String receiveBaseData(String receiverAppCode, String senderAppCode, int flag,
                         String startTime, String endTime, String filter) throws
      BaseDataExchangeException;
}
