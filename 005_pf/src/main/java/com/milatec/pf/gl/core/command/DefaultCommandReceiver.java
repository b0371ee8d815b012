/*
 * Queues Command objects in insertion order; handleOperation runs each against one shared argument
 * and then empties the queue. makeUpEffectiveCommands builds a separate list while also taking
 * entries out of the queue.
 */
package com.milatec.pf.gl.core.command;

import com.milatec.pf.gl.core.Command;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.lang.ObjectUtils;

public class DefaultCommandReceiver {
    private List commands = new LinkedList();

    public DefaultCommandReceiver() {
    }

    public List getCommands() {
        return commands;
    }

    public void addCommand(Command command) {
        commands.add(command);
    }

    public boolean isCommandEmpty() {
        return commands == null || commands.size() == 0;
    }

    /**
     * Handle the effective command and identifies the operation element.
     */
    public void handleOperation(Object operations) throws Exception {
        if (commands == null) {
            return;
        }

        Iterator it = commands.iterator();
        Command command = null;
        while (it.hasNext()) {
            command = (Command) it.next();
            // If one command throws, the loop stops and the clear is skipped, leaving all commands
            // queued.
            command.operation(operations);
        }

        // reset commands
        commands.clear();
    }

    /**
     * Because of the big overload of iterating over a recored collection, include
     * giving up the mass of related data, it need to remove useless operation
     * to the each persistent object.
     * @return List
     */
    protected List makeUpEffectiveCommands() {
        List effectCommands = new ArrayList();

        // Iterates a copy because the loop removes from commands; the contains check skips entries
        // that an earlier remove already took out.
        Iterator it = new ArrayList(commands).iterator();
        AbstractDefaultCommand tmp = null;
        while (it.hasNext()) {
            AbstractDefaultCommand command = (AbstractDefaultCommand) it.next();
            if (!commands.contains(command)) {
                continue;
            }
            int commandModel = command.getCommandMode();
            if (commandModel == AbstractDefaultCommand.REMOVE_STATUS) {
                boolean onlyUpdate = true;
                for (int i = 0; i < commands.size(); i++) {
                    tmp = (AbstractDefaultCommand) commands.get(i);
                    if (ObjectUtils.equals(tmp.getTransObjIdentifier(),
                        command.getTransObjIdentifier())) {
                        // i-- revisits the slot that the next element slid into; the remove
                        // command matches itself, so it leaves the queue too.
                        commands.remove(i--);
                        if (tmp.getCommandMode()
                            == AbstractDefaultCommand.ADD_STATUS) {
                            onlyUpdate = false;
                        }
                    }
                }
                // The remove is kept only if no matching add was found. Examples: [remove X,
                // update X] gives [remove X]; [remove X, add X] gives []; [update X, remove X]
                // gives both, because update X was collected before the remove ran.
                if (!onlyUpdate) {
                    continue;
                }
            }

            effectCommands.add(command);
        }

        return effectCommands;
    }

    public void clear() {
        if (commands != null && commands.size() > 0) {
            commands.clear();
        }
    }
}
