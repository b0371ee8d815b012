package com.milatec.pf.gl.update;

import java.io.IOException;

public interface VersionUpdator
{

    /**
     * 升级程序入口
     * 
     * @throws IOException
     * @throws ClassNotFoundException
     * @throws InstantiationException
     * @throws IllegalAccessException
     */
    public void update() throws IOException, ClassNotFoundException,
            InstantiationException, IllegalAccessException;

    /**
     * Status of the version update that is running, or null when none is.
     */
    public ProcessStatus getProcessStauts();

}
