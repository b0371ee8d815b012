/*
 * Sends menu maintenance requests to the server and reads back the results. Each method puts its
 * input into one shared CoreModel and passes it to ClientBase.call with an action class and method
 * name. A String reply is treated as the error text, and any other reply counts as success.
 * Successful queries replace the shared model with the returned CoreModel, so later calls send
 * that returned object along with whatever ids and item it holds.
 */
package com.milatec.pf.report.systemmanager.glquery.core.handle;

import com.milatec.pf.control.MessageBox;
import com.milatec.pf.report.systemmanager.glquery.core.clientserver.ClientBase;
import com.milatec.pf.report.systemmanager.glquery.core.model.CoreModel;
import com.milatec.pf.report.systemmanager.glquery.core.model.MenuItem;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class MenuHandle
{
    /**
     * This request object is shared by every method, and each successful query replaces it with
     * the server's reply.
     */
    CoreModel model = new CoreModel();

    // 删除
    public void doDelete(Vector ids)
    {
        // The list is cleared first so that ids left by an earlier delete, or carried in by a
        // query reply, are not sent again.
        model.ids.clear();

        MenuItem element;
        // The update clause runs after the body, so each element cast in the body is added exactly
        // once. An empty vector sends an empty id list, and any element that is not a MenuItem
        // throws ClassCastException.
        for (Iterator iter = ids.iterator(); iter.hasNext(); model.ids.add(element))
        {
            element = (MenuItem) iter.next();
        }

        Object result = ClientBase.call(model,
                "com.milatec.core.action.MenuAction", "delete");
        // A message box is shown whether the delete fails or succeeds, and nothing is returned to
        // the caller.
        if (result instanceof String)
        {
            MessageBox.msgBox(this, "删除数据没有成功，错误信息为：" + result,
                    0);
        } else
        {
            MessageBox.msgBox(this, "已经成功删除数据",
                    0);
        }
    }

    // 添加
    public boolean doInsert(MenuItem record)
    {
        model.item = record;
        Object result = ClientBase.call(model,
                "com.milatec.core.action.MenuAction", "insert");
        if (result instanceof String)
        {
            // Only the failure case shows a message here; on success the caller gets true and
            // nothing is displayed.
            MessageBox.msgBox(this, "添加数据没有成功，错误信息为：" + result,
                    0);
            return false;
        }
        return true;
    }

    // 更新
    public boolean doUpdate(MenuItem record)
    {
        model.item = record;

        Object result = ClientBase.call(model,
                "com.milatec.core.action.MenuAction", "update");
        if (result instanceof String)
        {
            // Unlike doInsert, a failed update shows no message, so the caller must check the
            // false return.
            return false;
        }
        return true;
    }

    // 得到所有的二级菜单
    public List queryAllOfLevel2()
    {
        Object result = ClientBase.call(model,
                "com.milatec.core.action.MenuAction", "queryAllOfLevel2");
        if (result instanceof String)
        {
            return null;
        } else
        {
            model = (CoreModel) result;
            // The cast requires the reply's lists to be a Vector; any other List type throws
            // ClassCastException.
            return (Vector) model.lists;
        }
    }

    // 得到所有菜单项
    public List queryAll()
    {
        Object result = ClientBase.call(model,
                "com.milatec.core.action.MenuAction", "queryAll");

        if (result instanceof String)
        {
            MessageBox.msgBox(this, "查询数据出错，错误信息为：" + result,
                    0);
            return null;
        } else
        {
            model = (CoreModel) result;
            return (Vector) model.lists;
        }
    }

    // 按参数查询菜单项
    public List queryByParam(String link_id)
    {
        // This overwrites item, so a MenuItem left there by doInsert or doUpdate is replaced by
        // this String.
        model.item = link_id;
        Object result = ClientBase.call(model,
                "com.milatec.core.action.MenuAction", "queryByParam");
        if (result instanceof String)
        {
            return null;
        } else
        {
            model = (CoreModel) result;
            return (Vector) model.lists;
        }
    }

    // 得到所有的业务系统
    public List GetSystemNames()
    {
        Object result = ClientBase.call(model,
                "com.milatec.core.action.BusinessSystemAction", "queryAll");
        if (result instanceof String)
        {
            return null;
        } else
        {
            model = (CoreModel) result;
            // This call goes to BusinessSystemAction rather than MenuAction, and lists is returned
            // without the Vector cast.
            return model.lists;
        }
    }
}
