package com.obbetro.listener.tracker;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MExecutor{
    /** single executor for all m-trackers **/
    public static ExecutorService executor = null;
    /** thread pool size for executor**/
    public static int threadCount = 1;
    /**
     * creates scheduled thread pool executor and returns it.
     */

    public static ExecutorService getExecutor(){
        // Locking on the class creates the pool exactly once under concurrent calls. threadCount
        // is read only on that first call, so later changes have no effect.
        synchronized (MExecutor.class) {
            if(null == executor){
                executor = Executors.newScheduledThreadPool(threadCount);
            }
        }
        return executor;
    }
}
