/*
 * Creates named threads at a set priority for a thread pool.
 */
package com.ixtero.base.threadpool;

import java.util.concurrent.ThreadFactory;

/**
 * 类描述：线程工厂，给线程池创建所需数量的线程对象
 */
public class STThreadFactory implements ThreadFactory {
 
    /**
     * Defaults kept by the no-argument constructor: normal priority and prefix ST_.
     */
    private int mPriority = Thread.NORM_PRIORITY;
    private String mName = "ST_";
 
    public STThreadFactory(int priority, String name)
    {
        mPriority = priority;
        mName = name;
    }
 
    public STThreadFactory()
    {
 
    }
 
    @Override
    public Thread newThread(Runnable r) {
        // The name joins the prefix and the current millisecond time, so threads made in the same
        // millisecond share a name.
        String name = mName + System.currentTimeMillis();
        Thread t = new Thread(r, name);
        t.setPriority(mPriority);
        return t;
    }
}
