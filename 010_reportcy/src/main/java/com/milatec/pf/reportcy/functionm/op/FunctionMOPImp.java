/*
 * Client-side entry point for function, function-type, template, table and report operations: most
 * public methods look up a service object, pass their arguments to it and return its answer or a
 * default. The service object comes from a bean factory built from an XML resource when the
 * application is neither in local debug nor offline; otherwise a logic class is loaded and
 * instantiated in-process. Many methods catch and print exceptions and then return false, null or
 * a list passed through UtilTools.checkList, so a failure can look like an empty result to the
 * caller. Reports cross the boundary as byte arrays produced by IoUtil, either as serialized Java
 * objects or in the report's XML byte form. No instance state is kept, so calls need no particular
 * order.
 */
package com.milatec.pf.reportcy.functionm.op;

import com.milatec.pf.reportcy.common.exception.ReportException;
import com.milatec.pf.reportcy.common.gui.util.TableColumnNames;
import com.milatec.pf.reportcy.common.ifun.IReportBasicAttr;
import com.milatec.pf.reportcy.common.ifun.io.IXMLAble;
import com.milatec.pf.reportcy.common.util.IoUtil;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.MapList;
import com.milatec.pf.reportcy.common.util.ReportBeanFactoryUtil;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.common.util.UtilTools;
import com.milatec.pf.reportcy.functionm.exception.FunctionMException;
import com.milatec.pf.reportcy.functionm.ibs.IFunction;
import com.milatec.pf.reportcy.functionm.ibs.IFunctionM;
import com.milatec.pf.reportcy.functionm.ibs.IFunctionTempletM;
import com.milatec.pf.reportcy.functionm.ibs.IFunctionTypeM;
import com.milatec.pf.reportcy.functionm.ibs.IReadServerProptertyFile;
import com.milatec.pf.reportcy.functionm.ibs.IReloadReportCptFiles;
import com.milatec.pf.reportcy.functionm.ibs.IReportManager;
import com.milatec.pf.reportcy.object.ColumnBean;
import com.milatec.pf.reportcy.object.DBReportDetails;
import com.milatec.pf.reportcy.object.DbProp;
import com.milatec.pf.reportcy.object.FunctionBean;
import com.milatec.pf.reportcy.object.FunctionTempletBean;
import com.milatec.pf.reportcy.object.FunctionTypeBean;
import com.milatec.pf.reportcy.object.IS;
import com.milatec.pf.reportcy.object.ParameterBean;
import com.milatec.pf.reportcy.object.QueryResultMetaData;
import com.milatec.pf.reportcy.object.ReportParameterBean;
import com.milatec.pf.reportcy.object.TableBean;
import com.milatec.pf.reportcy.summary.exception.SummaryException;
import com.milatec.pf.reportcy.summary.iface.paras.IParameter;
import com.fr.base.KeyValuePair;
import com.fr.base.core.FRCoreContext;
import com.fr.data.source.sql.SQLColumn;
import com.fr.data.source.sql.SQLTable;
import com.fr.report.Report;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Holds only constants. Every service getter re-checks the IS flags and looks up or creates its
 * object on each call, so a flag change applies from the next call on.
 */
public class FunctionMOPImp implements IFunctionMOP
{
    /**
     * Classpath location of the bean-definition XML that getBean hands to ReportBeanFactoryUtil;
     * the four bean names below are looked up in it only in the remote (non-debug, non-offline)
     * mode.
     */
    private final static String PROP_PATH = "com/milatec/pf/reportcy/functionm/op/function_client.xml";
    private final static String BEAN_READ_SERVER_PROP_NAME="clientReadServerPropM";
    /**
     * One bean name shared by getIFunctionTempletM, getIFunctionM and getIFunctionTypeM, which
     * cast the same lookup result to three different interfaces.
     */
    private final static String BEAN_FUNCTION_MANAGER_NAME = "clientFunctionManager";
    private final static String BEAN_EXECUTE_FUNCTION_NAME = "clientIReportService";
    private final static String BEAN_RELOAD_CPT_FILES_NAME = "clientIReloadReportCptFilesService";

        public FunctionMOPImp()
        {
	}
	/**
	 * Loads the class through FRCoreContext.classForName and calls its no-arg constructor. A
	 * missing class, an abstract class or an inaccessible constructor only prints the stack trace
	 * and yields null, which every caller in this class treats as "no service available".
	 */
	private Object getInstanceoByClassForName(String className)
	{
		Object bean = null;
		try
		{
			Class<?> loadedClass = FRCoreContext.classForName(className);
			bean = loadedClass.newInstance();
		}
		catch(ClassNotFoundException e)
		{
			e.printStackTrace();
		}
		catch(InstantiationException e)
		{
			e.printStackTrace();
		}
		catch(IllegalAccessException e)
		{
			e.printStackTrace();
		}
		return bean;
	}

        private IFunctionTempletM getIFunctionTempletM()
        {
            IFunctionTempletM templetManager = null;
            Object bean = null;
            // The remote bean is used only when both flags are false; if either local debug or
            // offline mode is on, the logic class is created directly in this JVM.
            if ((IS.isLocalDebug() == false) && (IS.isOfflineApplication() == false))
            {
                 bean=this.getBean(this.BEAN_FUNCTION_MANAGER_NAME);
            }
            else
            {
                String clazz = "com.milatec.pf.reportcy.functionm.bs.FunctionManagerLogic";
                bean = getInstanceoByClassForName(clazz);
            }
            // A null bean casts to null without error; a non-null bean that does not implement the
            // interface throws ClassCastException here, not at the later call.
            templetManager = (IFunctionTempletM)bean;
            return templetManager;
        }

	/**
	 * Resolves the same bean name and the same FunctionManagerLogic class as the template and type
	 * getters, so whatever object is configured there has to implement all three manager
	 * interfaces.
	 */
	private IFunctionM getIFunctionM()
	{
		IFunctionM manager = null;
		Object bean = null;
		if ((IS.isLocalDebug() == false) && (IS.isOfflineApplication() == false))
		{
			bean = this.getBean(this.BEAN_FUNCTION_MANAGER_NAME);
		}
		else
		{
			String clazz = "com.milatec.pf.reportcy.functionm.bs.FunctionManagerLogic";
			bean = getInstanceoByClassForName(clazz);
		}
		manager = (IFunctionM) bean;
		return manager;
	}
	private IFunctionTypeM getIFunctionTypeM()
	{
		IFunctionTypeM typeManager = null;
		Object bean = null;
		if ((IS.isLocalDebug() == false) && (IS.isOfflineApplication() == false))
		{
			bean = this.getBean(this.BEAN_FUNCTION_MANAGER_NAME);
		}
		else
		{
			String clazz = "com.milatec.pf.reportcy.functionm.bs.FunctionManagerLogic";
			bean = getInstanceoByClassForName(clazz);
		}
		typeManager = (IFunctionTypeM) bean;
		return typeManager;
	}
	/**
	 * Report operations go through their own bean name and ReportManagerLogic, separate from the
	 * function managers.
	 */
	private IReportManager getIReportService()
	{
		IReportManager manager = null;
		Object bean = null;
		if ((IS.isLocalDebug() == false) && (IS.isOfflineApplication() == false))
		{
			bean = this.getBean(this.BEAN_EXECUTE_FUNCTION_NAME);
		}
		else
		{
			String clazz = "com.milatec.pf.reportcy.functionm.bs.ReportManagerLogic";
			bean = getInstanceoByClassForName(clazz);
		}
		manager = (IReportManager) bean;
		return manager;
	}
	/**
	 * Used only by reloadCptFile.
	 */
	private IReloadReportCptFiles getReloadReportCptFiles()
	{
		IReloadReportCptFiles reloader = null;
		Object bean = null;
		if ((IS.isLocalDebug() == false) && (IS.isOfflineApplication() == false))
		{
			bean = this.getBean(this.BEAN_RELOAD_CPT_FILES_NAME);
		}
		else
		{
			String clazz = "com.milatec.pf.reportcy.functionm.bs.ReloadReportCptFilesLogic";
			bean = getInstanceoByClassForName(clazz);
		}
		reloader = (IReloadReportCptFiles) bean;
		return reloader;
	}
	/**
	 * In local mode a new ReadServerProptertyLogic is created on every call, so a value stored
	 * through a setter is seen by a later getter only if that class keeps it somewhere beyond the
	 * instance.
	 */
	private IReadServerProptertyFile getIReadServerProptertyFile()
	{
		IReadServerProptertyFile reader = null;
		Object bean = null;
		if ((IS.isLocalDebug() == false) && (IS.isOfflineApplication() == false))
		{
			bean = this.getBean(this.BEAN_READ_SERVER_PROP_NAME);
		}
		else
		{
			String clazz = "com.milatec.pf.reportcy.functionm.bs.ReadServerProptertyLogic";
			bean = getInstanceoByClassForName(clazz);
		}
		reader = (IReadServerProptertyFile) bean;
		return reader;
	}
	/**
	 * Returns null when no reader could be obtained; exceptions from the reader reach the caller.
	 */
	public  DbProp getDbPropAtServer()
	   throws Exception
	{
		DbProp prop = null;
		IReadServerProptertyFile reader = this.getIReadServerProptertyFile();
		if (reader != null)
		{
			prop = reader.getDbPropAtServer();
		}

		return prop;
	}
	public  String getUserNameAtServerDbConnection() throws Exception
	{
		// Defaults to the empty string, not null, when no reader is available.
		String name = "";
		IReadServerProptertyFile reader = this.getIReadServerProptertyFile();
		if (reader != null)
		{
			name = reader.getUserNameAtServerDbConnection();
		}
		return name;
	}
	
	/**
	 * Does nothing when no reader is available; the caller gets no signal that the value was not
	 * stored.
	 */
	public void setDbPropAtServer(DbProp dbProp)
	{
		IReadServerProptertyFile reader = this.getIReadServerProptertyFile();
		if (reader != null)
		{
			reader.setDbPropAtServer(dbProp);
		}
	}
	public void setUserNameAtServerDbConnection(String userName)
	{
		IReadServerProptertyFile reader = this.getIReadServerProptertyFile();
		if (reader != null)
		{
			reader.setUserNameAtServerDbConnection(userName);
		}
	}
	/**
	 * Each call asks ReportBeanFactoryUtil for the named bean from PROP_PATH; whether that
	 * instance is shared or fresh is up to the factory.
	 */
	private Object getBean(String beanName)
	{
		return ReportBeanFactoryUtil.getBeanByXmlPath(PROP_PATH,
				beanName);
	}
        /**
         * A FunctionMException from the manager is printed and swallowed, so the declared throws
         * clause is not reached from this path; a missing manager and a failed call both leave
         * list null before UtilTools.checkList.
         */
        public List findAllFunctionList()
                throws FunctionMException
        {
            List list = null;
            try
            {
                IFunctionM manager = this.getIFunctionM();
                if (manager != null)
                {
                    list = manager.findAllFunctionList();
                }
            }
            catch (FunctionMException e)
            {
                e.printStackTrace();
            }
            return UtilTools.checkList(list);
        }

        /**
         * Same delegation and error handling as findAllFunctionList, calling the manager's
         * native-function query.
         */
        public List findAllNativeFunctionList() throws FunctionMException
        {
            List list = null;
            try
            {
                IFunctionM manager = this.getIFunctionM();
                if (manager != null)
                {
                    list = manager.findAllNativeFunctionList();
                }
            }
            catch (FunctionMException e)
            {
                e.printStackTrace();
            }
            return UtilTools.checkList(list);
		}

        /**
         * Same pattern as findAllFunctionList, forwarding to the manager's system-application
         * query.
         */
        public List findAllSysAppList() throws FunctionMException
        {
            List list = null;
            try
            {
                IFunctionM manager = this.getIFunctionM();
                if (manager != null)
                {
                    list = manager.findAllSysAppList();
                }
            }
            catch (FunctionMException e)
            {
                e.printStackTrace();
            }
            return UtilTools.checkList(list);
		}
		/**
		 * funcKind is forwarded unchanged to findFunctionListByKind; no null or empty check is
		 * done here.
		 */
		public List findFunctionList(String funcKind)
		   throws FunctionMException
		{
			List list = null;
			try
			{
				IFunctionM manager = this.getIFunctionM();
				if (manager != null)
				{
					list = manager.findFunctionListByKind(funcKind);
				}
			}
			catch (FunctionMException e)
			{
				e.printStackTrace();
			}
			return UtilTools.checkList(list);
		}
		/**
		 * Unlike the function-list methods, any Exception is caught here too, so runtime failures
		 * in the type manager also end as a printed trace and a checkList result.
		 */
		public List getAllFunctionTypes()
				throws FunctionMException
		{
			List list = null;
			try
			{
				IFunctionTypeM typeManager = this.getIFunctionTypeM();
				if (typeManager != null)
				{
					list = typeManager.getAllFunctionTypes();
				}
			}
			catch (FunctionMException e)
			{
				e.printStackTrace();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			return UtilTools.checkList(list);
		}
		/**
		 * Returns false both when the manager reports failure and when no manager exists or it
		 * throws; callers cannot tell these apart.
		 */
		public boolean insertFunctionType(FunctionTypeBean functionType)
				throws FunctionMException
		{
			boolean rs = false;
			try
			{
				IFunctionTypeM typeManager = this.getIFunctionTypeM();
				if (typeManager != null)
				{
					rs = typeManager.insertFunctionType(functionType);
				}
			}
			catch (FunctionMException e)
			{
				e.printStackTrace();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			return rs;
		}
		public boolean editFunctionType(FunctionTypeBean functionType)
				throws FunctionMException
		{
			boolean rs = false;
			try
			{
				IFunctionTypeM typeManager = this.getIFunctionTypeM();
				if (typeManager != null)
				{
					rs = typeManager.editFunctionType(functionType);
				}
			}
			catch (FunctionMException e)
			{
				e.printStackTrace();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			return rs;
		}
		/**
		 * Same false-on-any-failure contract as insertFunctionType and editFunctionType.
		 */
		public boolean deleteFunctionType(FunctionTypeBean functionType)
				throws FunctionMException
		{
			boolean rs = false;
			try
			{
				IFunctionTypeM typeManager = this.getIFunctionTypeM();
				if (typeManager != null)
				{
					rs = typeManager.deleteFunctionType(functionType);
				}
			}
			catch (FunctionMException e)
			{
				e.printStackTrace();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			return rs;
		}
                /**
                 * Has no try block, so a FunctionMException from the template manager propagates
                 * to the caller, unlike the neighbouring methods.
                 */
                public boolean findFunctionbyEnName(String funcEnName)
                        throws FunctionMException
                {
                    boolean rs=false;
                    IFunctionTempletM templetManager = this.getIFunctionTempletM();
                    if(templetManager!=null)            
                    {
                        rs=templetManager.findFunctionbyEnName(funcEnName);
                    }
                    return rs;
                }
                /**
                 * Also propagates exceptions, and returns null rather than an empty array when no
                 * template manager is available.
                 */
                public FunctionBean[] getAllFunctionTemplets()
                        throws FunctionMException
                {
                    FunctionBean[] rs=null;
                    IFunctionTempletM templetManager = this.getIFunctionTempletM();
                    if(templetManager!=null)
                    {
                        rs=templetManager.getAllFunctionTemplets();
                    }
                    return rs;
                }
        /**
         * Any exception from the import is printed and turned into false.
         */
        public boolean impFunctionTemplets(IFunction iFunction)
            throws FunctionMException
        {
             boolean rs=false;
             try
             {
                IFunctionTempletM templetManager = this.getIFunctionTempletM();
                if(templetManager!=null)
                {
                    rs=templetManager.impFunctionTemplets(iFunction);
                }
             }
            catch(FunctionMException e)
            {
                e.printStackTrace();
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
		return rs;

        }
        public List getFunctionTempletsByName(String templetName)
            throws FunctionMException
        {
            List rs = null;
            try
            {
                IFunctionTempletM templetManager = this.getIFunctionTempletM();
                if (templetManager != null)
                {
                    rs = templetManager.getFunctionTempletsByName(templetName);
                }
            }
            catch (FunctionMException e)
            {
                    e.printStackTrace();
            }
            catch (Exception e)
            {
                    e.printStackTrace();
            }
            return UtilTools.checkList(rs);
        }
        /**
         * The SQL text goes to the template manager as given; this class neither checks nor alters
         * it.
         */
        public List getFunctionTempletsBySql(String sql)
            throws FunctionMException
        {
            List rs = null;
            try
            {
                IFunctionTempletM templetManager = this.getIFunctionTempletM();
                if (templetManager != null)
                {
                    rs = templetManager.getFunctionTempletsBySql(sql);
                }
            }
            catch (FunctionMException e)
            {
                e.printStackTrace();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            return UtilTools.checkList(rs); 
        }
        public boolean deleteFunctionTemplet(FunctionTempletBean functionTempletBean)
            throws FunctionMException
        {
            boolean rs = false;
            try
            {
                IFunctionTempletM templetManager = this.getIFunctionTempletM();
                if (templetManager != null)
                {
                    rs = templetManager.deleteFunctionTemplet(functionTempletBean);
                }
            }
            catch (FunctionMException e)
            {
                e.printStackTrace();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            return rs;
        }
        public boolean insertFunctionTemplet(FunctionTempletBean functionTempletBean)
            throws FunctionMException
        {
            boolean rs = false;
            try
            {
                IFunctionTempletM templetManager = this.getIFunctionTempletM();
                if (templetManager != null)
                {
                    rs = templetManager.insertFunctionTemplet(functionTempletBean);
                }
            }
            catch (FunctionMException e)
            {
                e.printStackTrace();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            return rs;
        }
        /**
         * Does not consult templetID or any service: it builds five ParameterBean entries named
         * "0" to "4", each with the fixed label prefix followed by the same index.
         */
        public List queryParametersByTempletID(String templetID)
            throws FunctionMException
        {
            List list = new LinkedList();
            for (int i = 0; i < 5; i++)
            {
                IParameter param = new ParameterBean();
                param.setChName("\u53c2\u6570\u540d\u79f0" + i);
                param.setName("" + i);
                list.add(param);
            }
            return UtilTools.checkList(list);
        }
        /**
         * Builds the same five entries as queryParametersByTempletID but returns the list
         * directly, without UtilTools.checkList.
         */
        public List queryParametersByFunctionID(String functionID,String templetID)
                throws FunctionMException
        {
            List list = new LinkedList();
            for (int i = 0; i < 5; i++)
            {
                IParameter param = new ParameterBean();
                param.setChName("\u53c2\u6570\u540d\u79f0" + i);
                param.setName("" + i);
                list.add(param);
            }
            return list;
    }

        /**
         * Returns the bean produced by the manager, or null if no manager exists or the insert
         * throws.
         */
        public FunctionBean insertFunction(FunctionBean reportFunc)
                 throws FunctionMException
        {
            FunctionBean rs = null;
            try
            {
                IFunctionM manager = this.getIFunctionM();
                if (manager != null)
                {
                   rs= manager.insertFunction(reportFunc);
                }
            }
            catch (FunctionMException e)
            {
                e.printStackTrace();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            return rs;
        }
      
        public boolean editFunction(FunctionBean func)
            throws FunctionMException
        {
            boolean rs = false;
            try
            {
                IFunctionM manager = this.getIFunctionM();
                if (manager != null)
                {
                   rs = manager.editFunction(func);
                }
            }
            catch (FunctionMException e)
            {
                e.printStackTrace();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            return rs;
        }
        public boolean deleteFunction(String functionID)
            throws FunctionMException
        {
            boolean rs = false;
            try
            {
                IFunctionM manager = this.getIFunctionM();
                if (manager != null)
                {
                   rs = manager.deleteFunction(functionID);
                }
            }
            catch (FunctionMException e)
            {
                e.printStackTrace();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            return rs;
        }
        /**
         * A null array returns false before any service lookup is done.
         */
        public boolean deleteFunctions(FunctionBean[] functionBean)
            throws FunctionMException
        {
            boolean rs = false;
            if(functionBean==null)
            {
                return rs;
            }
            try
            {
                IFunctionM manager = this.getIFunctionM();
                if (manager != null)
                {
                   rs = manager.deleteFunctions(functionBean);
                }
            }
            catch (FunctionMException e)
            {
                e.printStackTrace();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            return rs;
       }
        /**
         * A null templetID returns Collections.EMPTY_LIST, which is immutable, so callers must not
         * add to the result.
         */
        public List findFunctionsByTempletID(String templetID)
            throws FunctionMException
        {
                if(templetID==null)
                {
                    return Collections.EMPTY_LIST;
                }
                List rs = null;
                try
                {
                    IFunctionM manager = this.getIFunctionM();
                    if (manager != null)
                    {
                        rs = manager.findFunctionsByTempletID(templetID);
                    }
                }
                catch (FunctionMException e)
                {
                    e.printStackTrace();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                return UtilTools.checkList(rs);
        }
        /**
         * Round trip by Java serialization: the report is turned into bytes, executed by the
         * report service, and the returned bytes are read back as an object.
         */
        public Report executeReportByReportObj(Report reportSource)
                throws IOException, ClassNotFoundException
        {
            byte[] result = null;
            byte[] sourceArray = IoUtil.writeObjectToByteArray(reportSource);
            IReportManager service = this.getIReportService();
            if (service != null)
            {
               result = service.executeReportByReportObj(sourceArray);
            }
            // If the deserialized object is not a Report (including a null read), the method
            // returns null instead of throwing.
            Object readObj = IoUtil.readObjectFromByteArray(result);
            if(readObj instanceof Report)
            {
                return (Report) readObj;
            }
            else
            {
                return null;
            }
        }

        /**
         * Same round trip as executeReportByReportObj, but using IoUtil's report byte form in both
         * directions instead of plain object serialization.
         */
        public Report executeReportByXMLStream(Report reportSource)
                throws Exception
        {
            byte[] sourceArray = IoUtil.writeReportToByteArray(reportSource);
            byte[] result = null;
            IReportManager service = this.getIReportService();
            if (service != null)
            {
                result = service.executeReportByXMLStream(sourceArray);
            }
            return IoUtil.readReportFromByteArray(result);
        }
        
        public List findAllFunctionNames()
                throws FunctionMException
        {
            List rs = null;
            try
            {
                IFunctionM manager = this.getIFunctionM();
                if (manager != null)
                {
                    rs = manager.findAllFunctionNames();
                }
            }
            catch (FunctionMException e)
            {
                e.printStackTrace();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            return UtilTools.checkList(rs);
        }
        /**
         * Catches every exception and prints it, so a failed table query looks to the caller like
         * an empty or checkList-normalised result.
         */
        public List findAllTables(String dbUser)
	        throws Exception
	    {
                List rs = null;
                try
                {
                    IReportManager service = this.getIReportService();
                    if (service != null)
                    {
                       rs = service.findAllTables(dbUser);
                    }
                }
                catch (FunctionMException e)
                {
                    e.printStackTrace();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                return UtilTools.checkList(rs);
	     }
             public List findColumnsByTableName(String tableName)
                     throws Exception
             {
                 List rs = null;
                 // The table lookup is always done with an empty database user, whatever the
                 // caller's context; exceptions propagate.
                 String dbUser="";
                 IReportManager service = this.getIReportService();
                 if (service != null)
                 {
                    rs = service.findColumnsByTableName(dbUser,tableName);
                 }
                 return UtilTools.checkList(rs);
             }
    
        /**
         * Saves report attributes and, optionally, content. A null reportSource leaves byteArray
         * null, so the service receives attributes without content.
         */
        public IReportBasicAttr saveReportFile(IReportBasicAttr reportBasicAttr,boolean isUpdate,Report reportSource)
                throws Exception
        {
            byte[] byteArray = null;
            if (reportSource != null) {
                byteArray = IoUtil.writeReportToByteArray(reportSource);
            }
            IReportBasicAttr rs = null;
            // The caller's attributes are copied into a fresh ReportParameterBean through
            // updateDbDataFromBean, so the service receives that concrete type whatever
            // implementation was passed in.
            IReportBasicAttr newBean = new ReportParameterBean();
            newBean.updateDbDataFromBean(reportBasicAttr);
            IReportManager service = this.getIReportService();
            if(service!=null)
            {
                rs=service.saveReportFile(newBean,isUpdate,byteArray);
            }
            return rs;
        }
        /**
         * Returns the raw stored report bytes, or null if there is no service or the lookup
         * throws; getReportsByAttrs relies on that null to skip a report.
         */
        public byte[] getReportDataByCptFile(String reportID)
                throws Exception
        {
            byte[] rs=null;
            try
            {
                IReportManager service = this.getIReportService();
                if(service!=null)
                {
                   rs=service.getReportDataByCptFile(reportID);
                }
            }
            catch(FunctionMException e)
            {
                e.printStackTrace();
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
		return rs;
        }
        /**
         * Works purely on the given details object and calls no service.
         */
        public Report openReport(DBReportDetails details)
			throws Exception
	{
		// 如果传递进来的报表详细信息对象还没有VO封装，出错。
		if (details == null)
		{
			throw new Exception("无法得到报表对象的数据对象封装。");
		}
		// The byte array must be in the form IoUtil.readReportFromByteArray expects, the same form
		// writeReportToByteArray produces in saveReportFile.
		byte[] byteArray = details.getReportByteArrays();
		if (byteArray == null)
		{
			throw new Exception("无法得到报表对象的数据流，操作中止。");
		}
		return IoUtil.readReportFromByteArray(byteArray);
	}
        public IReportBasicAttr getReportBaseAttr(String reportID)
                throws Exception
        {
            IReportBasicAttr rs=null;
            try
            {
                IReportManager service = this.getIReportService();
                if(service!=null)
                {
                    rs=service.getReportBaseAttr(reportID);
                }
            }
            catch(FunctionMException e)
            {
                 e.printStackTrace();
            }
            catch(Exception e)
            {
                 e.printStackTrace();
            }
            return rs;

        }
        public List findAllReportBeans()
                throws Exception
        {
            List rs=null;
            try
            {
               IReportManager service = this.getIReportService();
               if(service!=null)
               {
                  rs=service.findAllReportBeans();
               }
            }
            catch(FunctionMException e)
            {
                e.printStackTrace();
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
            return UtilTools.checkList(rs);
        }


        /**
         * String arrays are returned as-is, so callers get null, not an empty array, when no
         * service exists or the query fails.
         */
        public String[] findAllReportTypes()
                throws Exception
        {
            String[] rs=null;
            try
            {
                IReportManager service = this.getIReportService();
                if(service!=null)
                {
                    rs=service.findAllReportTypes();
                }
            }
            catch(FunctionMException e)
			{
				e.printStackTrace();
			}
            catch(Exception e)
            {
                e.printStackTrace();
            }
            return rs;
        }
        public String[] findAllReportSorts()
                throws Exception
        {
            String[] rs=null;
            try
            {
                 IReportManager service = this.getIReportService();
                if(service!=null)
                {
                    rs=service.findAllReportSorts();
                }
            }
            catch(FunctionMException e)
            {
                   e.printStackTrace();
            }
            catch(Exception e)
            {
                 e.printStackTrace();
            }
            return rs;
        }
        /**
         * type is an Integer and may be null; it is forwarded without a check.
         */
        public List findTablesByTableType(String dbUser, Integer type)
                throws FunctionMException
        {
            List list = null;
            try
            {
                IReportManager service = this.getIReportService();
                if (service != null)
                {
                    list = service.findTablesByTableType(dbUser,type);
                }
            }
            catch (FunctionMException e)
            {
                e.printStackTrace();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            return UtilTools.checkList(list);
        }
        public List findReportBeansByTypeSort(String sort, String type)
                throws Exception
        {
		List list = null;
		try
		{
			IReportManager service = this.getIReportService();
			if (service != null)
			{
				list = service.findReportBeansByTypeSort(sort,type);
			}
		}
		catch (FunctionMException e)
		{
			e.printStackTrace();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return UtilTools.checkList(list);
        }
    public boolean deleteReportByReportID(String reportID)
            throws FunctionMException
    {
        boolean rs=false;
        try
        {
             IReportManager service = this.getIReportService();
             if(service!=null)
             {
                 rs=service.deleteReportByReportID(reportID);
             }
        }
        catch(FunctionMException e)
        {
             e.printStackTrace();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return rs;
    }
    /**
     * No catch block: service exceptions reach the caller, and null is returned only when no
     * service is available.
     */
    public DBReportDetails getReportData(String reportID)
            throws Exception
    {
        DBReportDetails rs=null;
        IReportManager service = this.getIReportService();
        if(service!=null)
        {
           rs=service.getReportData(reportID);
        }
        return rs;
    }
    public MapList findReportTree()
            throws Exception
	{
            MapList rs=null;
            IReportManager service = this.getIReportService();
            if(service!=null)
            {
               rs=service.findReportTree();
            }
            return rs;
	}
        public Map findReportTrees()
            throws Exception
	{
            Map rs=null;
            IReportManager service = this.getIReportService();
            if(service!=null)
            {
               rs=service.findReportTrees();
            }
            return rs;
	}
        /**
         * findType is passed through unchanged; what each integer selects is decided by the report
         * service.
         */
        public Map findTablesOrColumnsCHFromOwer(int findType)
            throws Exception
	{
            Map rs=null;
            IReportManager service = this.getIReportService();
            if(service!=null)
            {
               rs=service.findTablesOrColumnsCHFromOwer(findType);
            }
            return rs;
	}
        public SQLColumn[] findSQLColumnByTableName(String tableName)
            throws Exception
        {
            SQLColumn[] rs=null;
            IReportManager service = this.getIReportService();
            if(service!=null)
            {
                rs=service.findSQLColumnByTableName(tableName);
            }
            return rs;
        }
        /**
         * Never returns null: if there is no service or it returns null, a locally generated hex
         * string from StringEx is used.
         */
        public String generalReportID()
        {
            String rs=null;
            IReportManager service = this.getIReportService();
            if(service!=null)
            {
                rs=service.generalReportID();
            }
            if(rs==null)
            {
                rs=StringEx.generalHexString();
            }
            // The debug message is built only when debug logging is enabled, so the concatenation
            // costs nothing otherwise.
            if(Log.isDebugEnabled())
            {
                StringBuffer txt1=new StringBuffer();
                txt1.append("获取了一个新的reportID:").append(rs);
                Log.logger.debug(txt1.toString());
            }
            return rs;
        }

    public KeyValuePair[] findSysAppArray()
            throws Exception
    {
        KeyValuePair[] rs=null;
        IReportManager service = this.getIReportService();
        if(service!=null)
        {
            rs=service.findSysAppArray();
        }
        return rs;
    }
    public KeyValuePair[] findSysYear()
            throws Exception
    {
        KeyValuePair[] rs=null;
        IReportManager service = this.getIReportService();
        if(service!=null)
        {
            rs=service.findSysYear();
        }
        return rs;
    }
        public ColumnBean[] findSQLColumnBySQL(String sql)
                throws Exception
        {
            ColumnBean[] rs=null;
            IReportManager service = this.getIReportService();
            if(service!=null)
            {
               rs=service.findSQLColumnBySQL(sql);
            }
            return rs;

        }
        public SQLTable[] findAllSQLTableArray()
                throws Exception
        {
            SQLTable[] rs=null;
            IReportManager service = this.getIReportService();
            if(service!=null)
            {
               rs=service.findAllSQLTableArray();
            }
            return rs;
        }

    /**
     * Declares SQLException; anything thrown by the service reaches the caller, and a missing
     * service gives a checkList result.
     */
    public List getDbProcedureList(String user)
            throws SQLException
    {
        List rs=null;
        IReportManager service = this.getIReportService();
        if(service!=null)
        {
           rs=service.getDbProcedureList(user);
        }
        return UtilTools.checkList(rs);
    }

    /**
     * maxRowNum is forwarded unchanged; any row limit is applied by the service.
     */
    public List queryForList(String sql,int maxRowNum)
            throws Exception
    {
        List rs=null;
        IReportManager service = this.getIReportService();
        if(service!=null)
        {
           rs=service.queryForList(sql,maxRowNum);
        }
        return UtilTools.checkList(rs);
    }

    /**
     * A silent no-op when no report service is available.
     */
    public void bakAndRenameCptFile(ReportParameterBean reportParameterBean)
            throws Exception
    {
        IReportManager service = this.getIReportService();
        if(service!=null)
        {
            service.bakAndRenameCptFile(reportParameterBean);
        }
    }

    /**
     * Returns null when no service is available.
     */
    public Map findAllSysElement()
            throws Exception
    {
        Map rs=null;
        IReportManager service = this.getIReportService();
        if(service!=null)
        {
             rs=service.findAllSysElement();
        }
        return rs;
    }
    public List findColumnsByFields(String[] fields)
            throws Exception
    {
        List rs=null;
        IReportManager service = this.getIReportService();
        if(service!=null)
        {
            rs=service.findColumnsByFields(fields);
        }
        return rs;
    }

    /**
     * Defaults to the empty string when no service is available; otherwise whatever the service
     * builds from sql, code and name.
     */
    public String getParamEnumerate( String sql,String code,String name)
            throws SQLException, Exception
    {
        String enumerateValue = "";
        IReportManager service = this.getIReportService();
        if (service != null)
        {
            enumerateValue=service.getParamEnumerate(sql,code,name);
        }
        return enumerateValue;
    }

    /**
     * Fetches table descriptions and fills in display names in place on the returned beans. If
     * there is no service or the result is not a List, an empty ArrayList is returned.
     */
    public List getHightQueryTableValue(List inputList)
            throws Exception
    {
        List tableList = new ArrayList();
        IReportManager service = this.getIReportService();
        if (service != null)
        {
            Object returnObject = service.getHightQueryTableValue(inputList);
            if (returnObject instanceof List)
            {
                tableList = (List) returnObject;
                Iterator it = tableList.iterator();
                while (it.hasNext())
                {
                    // Each element is cast to TableBean without a check, so any other element type
                    // throws ClassCastException out of this method.
                    TableBean tableBean = (TableBean) it.next();
                    //表
                    String tableDisplayName = TableColumnNames.getTableChName(tableBean.
                            getName());
                    //字段
                    List fieldList = tableBean.getFieldList();
                    int size = fieldList.size();
                    String[] colArray = new String[size];
                    for (int i = 0; i < size; i++)
                    {
                        // This first pass casts every field to IParameter without a check, while
                        // the second pass below tests instanceof before setting the name.
                        colArray[i] = ( (IParameter) fieldList.get(i)).getName();
                    }
                    //查询所有columns的中文名称
                    TableColumnNames.registColumns(colArray);
                    // Runs after registColumns has been given the whole batch of column names;
                    // each name is then looked up one by one and written back to the field at the
                    // same index.
                    String colDisplayName = "";
                    for (int i = 0; i < size; i++)
                    {
                        colDisplayName = TableColumnNames.getColumnChName(colArray[
                                i]);
                        //设置中文
                        Object obj = fieldList.get(i);
                        if (obj instanceof IParameter)
                        {
                            IParameter bean = (IParameter) obj;
                            bean.setChName(colDisplayName);
                        }
                    }
                    // The table's display name is set after its fields, from the name looked up
                    // before the field loops.
                    tableBean.setDisplayName(tableDisplayName);
                }
            }
        }
        return tableList;
    }

    /**
     * Returns false when no reload service is available; exceptions from the reload reach the
     * caller.
     */
    public boolean reloadCptFile()
            throws Exception
    {
        boolean rs=false;
        IReloadReportCptFiles service = this.getReloadReportCptFiles();
        if(service!=null)
        {
            rs=service.reloadCptFile();
        }
        return rs;
    }

    /**
     * Returns null rather than an empty list when no service is available, since the result is not
     * passed through UtilTools.checkList.
     */
    public List findXMLDataListBySql(String sql, String[] args)
            throws Exception
    {
         IReportManager service = this.getIReportService();
         List list =null;
         if(service!=null)
         {
            list= service.findXMLDataListBySql(sql,args);
         }
         return list;

    }
    /**
     * -1 marks that no report service was available; any other value comes from the service.
     */
    public long getServerCurrentTimeMillis()
    {
        IReportManager service = this.getIReportService();
        long time=-1;
        if(service!=null)
        {
            time=service.getServerCurrentTimeMillis();
        }
        return time;
         

    }

    public Map findReportTreesByType(String[] reportTypes)
            throws Exception
    {
            Map rs=null;
            IReportManager service = this.getIReportService();
            if(service!=null)
            {
               rs=service.findReportTreesByType(reportTypes);
            }
            return rs;

    }

    /**
     * All four filters are forwarded unchanged; how null or empty arrays are treated is up to the
     * service.
     */
    public Map findReportTreesBySearchCriteria(String[] reportTypes,String[] reportSorts,String[] reportIds,String sysId)
            throws Exception
    {
            Map rs=null;
            IReportManager service = this.getIReportService();
            if(service!=null)
            {
               rs=service.findReportTreesBySearchCriteria(reportTypes,reportSorts,reportIds,sysId);
            }
            return rs;
    }

    /**
     * Returns null when no service is available; a ReportException from the service propagates.
     */
    public String generalCallProcSQL(String procName)
            throws ReportException
    {
        String rs=null;
        IReportManager service = this.getIReportService();
        if(service!=null)
        {
            rs=service.generalCallProcSQL(procName);
        }
        return rs;
    }

    public QueryResultMetaData queryForListByProc(String callProcSQL, int maxRowNum)
            throws ReportException
    {
        QueryResultMetaData rs=null;
        IReportManager service = this.getIReportService();
        if(service!=null)
        {
            rs=service.queryForListByProc(callProcSQL,maxRowNum);
        }
        return rs;

    }
    /**
     * 获取权限SQL语句<BR>
     *
     * @param userid
     *            String
     * @param roleid
     *            String
     * @param defineSql
     *            String
     * @param fillParameSql
     *            String
     * @param authorityFilterType
     *            int
     * @param isAuthByHasCcid
     *            boolean
     * @return String
     */
    public String getAuthoritySQL(String userid, String roleid, String defineSql, String fillParameSql,
                                     int authorityFilterType, boolean isAuthByHasCcid)
        throws Exception
    {
        String rs = null;
        IReportManager service = this.getIReportService();
        // Returns null when no report service is available; otherwise the service's SQL string is
        // returned unchanged.
        if (service != null)
        {
            rs = service.getAuthoritySQL(userid, roleid, defineSql, fillParameSql, authorityFilterType, isAuthByHasCcid);
        }
        return rs;
    }
    public Map getTableColMap(String sql)
           throws SummaryException
    {
            // Starts as an empty, insertion-ordered map, returned as-is when no service is
            // available; otherwise replaced whole by the service's map.
            Map colNameMap = new LinkedHashMap();
            IReportManager service =  this.getIReportService();
            if(service!=null)
            {
               colNameMap = service.getTableColMap(sql);
            }
            return colNameMap;
    }

    public IXMLAble getServerFile(String fileName)
            throws Exception
    {
        IXMLAble xmlable = null;
        IReportManager service = this.getIReportService();
        if(service!=null)
        {
             xmlable = service.getServerFile(fileName);
        }
        return xmlable;    
    }

    /**
     * Forwards to the service method spelled saveSeverFile; nothing happens when no service is
     * available.
     */
    public void saveServerFile(String fileName ,IXMLAble xmlAble)
            throws Exception
    {
        IReportManager service = this.getIReportService();
        if(service!=null)
        {
            service.saveSeverFile(fileName, xmlAble);
        }
    }

    /**
     * Loads every report whose attribute attrName has one of attrValues. Example: IDs ["A", "",
     * "B"] fetch A and B and skip the empty one; a report whose bytes are null or unreadable is
     * left out.
     */
    public List getReportsByAttrs(String attrName, String[] attrValues)
        throws Exception
    {
        List reports = new ArrayList();
        List reportIds = null;
        Report report = null;
        String reportId = null;
        byte[] byteArray = null;
         try
        {
            IReportManager service = this.getIReportService();
            if(service!=null)
                reportIds = service.findAllReportIDsForAttrs(attrName,attrValues);
            if(reportIds != null)
            {
                for(int i = 0; i < reportIds.size();i++)
                {
                    // toString() is called on each ID, so a null list element throws, ends the
                    // loop through the catch below, and returns the reports collected so far.
                    reportId = reportIds.get(i).toString();
                    if(reportId != null && (!reportId.equals("")))
                    {
                        // Uses this class's own getReportDataByCptFile, which swallows service
                        // errors and returns null, so one failing report is skipped instead of
                        // aborting the loop.
                        byteArray = getReportDataByCptFile(reportId);
                        if(byteArray != null)
                        {
                            report = IoUtil.readReportFromByteArray(byteArray);
                            if(report != null)
                                reports.add(report);
                         }
                    }
                }
           }
       }
       catch (Exception e)
       {
           e.printStackTrace();
       }

        return reports;
    }

    /**
     * True only when reportParameterBean is a ReportParameterBean whose extended-attribute list
     * has a first entry named attrName and that entry's value equals one of attrValues. Any
     * exception, such as a null value, a null attrValues or a non-ParameterBean element, is
     * printed and yields false.
     */
    public boolean isExtendReportAttr(IReportBasicAttr reportParameterBean,String attrName,String[] attrValues)
        throws Exception
    {
        try
        {
            if(reportParameterBean instanceof  ReportParameterBean)
            {
                List parameterBeans = ((ReportParameterBean)reportParameterBean).getExtendReportAttrsList();
                if(parameterBeans != null)
                {
                    for(int j=0; j < parameterBeans.size(); j++)
                    {
                       Object obj = parameterBeans.get(j);
                       if(obj !=null)
                       {
                           ParameterBean parameterBean = (ParameterBean)obj;
                           String name = parameterBean.getName();
                           // toString() is called before the name check, so a null value on any
                           // entry met before the match ends the method with false through the
                           // catch.
                           String value = parameterBean.getValue().toString();
                           if(name.equals(attrName))
                           {
                               // Example: the entry named "type" has value "B" and attrValues is
                               // {"A", "B"}: index 1 matches and true is returned; with {"A",
                               // null} the null is skipped and the method returns false.
                               for(int c=0; c<attrValues.length; c++)
                               {
                                   String argValue = attrValues[c];
                                   if(argValue != null && value !=null && argValue.equals(value))
                                       return true;
                               }
                               // Only the first entry whose name equals attrName decides the
                               // result; later entries with the same name are never examined.
                               return false;

                           }
                       }
                    }
                    return false;
                }
                return false;

            }else
            return false;
        }
        catch (Exception e) 
        {
             e.printStackTrace();
             return false;
        }

       
    }

    /**
     * Unlike most list methods, the result is not passed through UtilTools.checkList, so null is
     * returned when no service exists or the call throws.
     */
    public List findAllReportIDs()
            throws Exception
    {
        List rs = null;
        try
        {
            IReportManager service = this.getIReportService();
            if (service != null)
            {
                rs = service.findAllReportIDs();
            }
        }
        catch (FunctionMException e)
        {
            e.printStackTrace();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return rs;
    }
    
}
