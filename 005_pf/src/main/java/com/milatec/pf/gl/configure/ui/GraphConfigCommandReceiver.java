/*
 * Queues commands on business voucher types and accounts, and defines the concrete commands that
 * run them against a service. When commands are added through addBvTypeCommand or
 * addAccountCommand, a command is skipped if one for the same voucher type id or account id is
 * already queued. Each nested command reads its BusVouType or BusVouAccount from getTransObj and
 * receives the service as the operation argument. The voucher type commands return that service,
 * while the account commands return null.
 */
package com.milatec.pf.gl.configure.ui;

import com.milatec.pf.gl.configure.AccountService;
import com.milatec.pf.gl.configure.BusVouAccount;
import com.milatec.pf.gl.configure.BusVouType;
import com.milatec.pf.gl.configure.IBusVouTypeService;
import com.milatec.pf.gl.core.Command;
import com.milatec.pf.gl.core.command.AbstractDefaultCommand;
import com.milatec.pf.gl.core.command.DefaultCommandReceiver;

import java.util.Iterator;
import java.util.List;

import org.apache.commons.beanutils.BeanUtils;

public class GraphConfigCommandReceiver extends DefaultCommandReceiver{
    public void addBvTypeCommand(Command command){
        // The lookup matches any queued command whose object is a BusVouType with the same id,
        // whatever its kind. For example, a delete command for type 7 is dropped when a save
        // command for type 7 is already queued.
        if(getBvTypeCommand((BusVouType)command.getTransObj()) == null) //新增
            addCommand(command);
    }
    
    public void addAccountCommand(Command command){
        if(getAccountCommand((BusVouAccount)command.getTransObj()) == null) //新增
            addCommand(command);
    }
    
    /**
     * Compares by identity (==), not equals, and returns the first queued command holding exactly
     * that object, or null.
     */
    public Object isCommandExists(Object bvTypeCell){
        Iterator iterator = getCommands().iterator();
        while(iterator.hasNext()){
            AbstractDefaultCommand command = (AbstractDefaultCommand)iterator.next();
            if(command.getTransObj() == bvTypeCell)
                return command;
        }
        
        return null;
    }
    
    public Command getBvTypeCommand(BusVouType bvType){
        Iterator iterator = getCommands().iterator();
        while(iterator.hasNext()){
            Command command = (AbstractDefaultCommand)iterator.next();
            // The instanceof check skips account commands, so a type and an account never match
            // each other.
            if(command.getTransObj() instanceof BusVouType && ((BusVouType)command.getTransObj()).getVou_type_id() == bvType.getVou_type_id()){
                return command;
            }
        }
        
        return null;
    }
    
    /**
     * Accounts are matched by accountId using equals, taking the id from each queued command's
     * object.
     */
    public Command getAccountCommand(BusVouAccount account){
        Iterator iterator = getCommands().iterator();
        while(iterator.hasNext()){
            Command command = (AbstractDefaultCommand)iterator.next();
            if(command.getTransObj() instanceof BusVouAccount && ((BusVouAccount)command.getTransObj()).getAccountId().equals(account.getAccountId())){
                return command;
            }
        }
        
        return null;
    }
    
    public void removeCommand(Command command){
        getCommands().remove(command);
    }
    
    /**
     * removeAll drops every queued command equal to any element of the list.
     */
    public void removeCommands(List commandList){
        getCommands().removeAll(commandList);
    }

    
    public static class SaveBvTypeCommand extends AbstractDefaultCommand{
        public SaveBvTypeCommand(Object obj) {
            super(obj);
        }
        
        public Object operation(Object obj) throws Exception{
            BusVouType bvType = (BusVouType)getTransObj();
            // The caller must pass an IBusVouTypeService as the operation argument, or the cast
            // fails.
            IBusVouTypeService bvTypeService = (IBusVouTypeService) obj;
            bvTypeService.saveSetBusVouType(bvType);
            return obj;
        }
        
    }

    public static class UpdateBvTypeCommand extends AbstractDefaultCommand{
        public UpdateBvTypeCommand(Object obj) {
            super(obj);
        }
        
        public Object operation(Object obj) throws Exception{
            IBusVouTypeService bvTypeService = (IBusVouTypeService) obj;
            BusVouType bvType = (BusVouType)getTransObj();
            // Reads the isForceSave property of the service object as a string through BeanUtils.
            // Only the exact text "true" selects the quiet update, and any other value uses the
            // normal update.
            String operateLevel = BeanUtils.getProperty(obj,"isForceSave");
            if(operateLevel.equals("true")){
            	bvTypeService.updateSetBusVouTypeQuiet(bvType);
            }else {
                bvTypeService.updateSetBusVouType(bvType);
            }
            
            return obj;
        }
        
    }
    
    
    public static class DeleteBvTypeCommand extends AbstractDefaultCommand{
        public DeleteBvTypeCommand(Object obj) {
            super(obj);
        }
        
        public Object operation(Object obj) throws Exception{
            try{
                IBusVouTypeService bvTypeService = (IBusVouTypeService) obj;
                bvTypeService.deleteVouType((BusVouType)getTransObj());
            }catch(Exception e){
                // Only an exception whose message is exactly "参数中缺少id" is swallowed. Any other
                // exception is printed and rethrown to the caller.
                if(!e.getMessage().equals("参数中缺少id")){//参数中缺少id的异常忽略，其余异常抛出
                    e.printStackTrace();
                    throw e;
                }
            }
            return obj;
        }
        
    }
    
    
    public static class UpdateAccountCommand extends AbstractDefaultCommand{
        public UpdateAccountCommand(Object obj) {
            super(obj);
        }
        
        public Object operation(Object obj) throws Exception{
            AccountService accountService = (AccountService)obj;
            // The same account object is passed as both arguments.
            accountService.updateBusVouAccount((BusVouAccount)getTransObj(),(BusVouAccount)getTransObj());
            
            return null;
        }
        
    }
    
    
    public static class DeleteAccountCommand extends AbstractDefaultCommand{
        public DeleteAccountCommand(Object obj) {
            super(obj);
        }
        
        public Object operation(Object obj) throws Exception{
            AccountService accountService = (AccountService)obj;
            accountService.deleteBusVouAccount((BusVouAccount)getTransObj());
            return null;
        }
        
    }
    
}
