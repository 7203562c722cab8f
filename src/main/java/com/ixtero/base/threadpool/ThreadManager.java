/*
 * Wraps one ScheduledThreadPoolExecutor of four core threads, built with the default
 * STThreadFactory, and shares it through getInstance. The private enum holds the sole instance,
 * and the JVM builds it on first use of the enum, so construction runs once without explicit
 * locking. Every public method forwards straight to the executor, so shutDown or shutDownNow stops
 * the pool for all callers and later submissions are rejected.
 */
package com.ixtero.base.threadpool;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * 类描述：线程池 管理类单例
 */
public class ThreadManager {
    /**
     * The only field; created in the constructor and never replaced, so once shut down it stays
     * shut down.
     */
    private ScheduledThreadPoolExecutor scheduleExec;

    private enum ThreadPoolSinleton{
        INSTANCE;
        private ThreadManager threadManager;
        ThreadPoolSinleton(){
            threadManager = new ThreadManager();
        }
        public ThreadManager getSingleton(){
            return threadManager;
        }
    }

    private ThreadManager(){
        // Core size 4 with an unbounded delay queue, so tasks beyond four wait in the queue
        // instead of starting more threads.
        scheduleExec = new ScheduledThreadPoolExecutor(4, new STThreadFactory());
    }


    public static ThreadManager getInstance(){
        return ThreadPoolSinleton.INSTANCE.getSingleton();
    }



    public void execute(Runnable r){
        scheduleExec.execute(r);
    }

    /**
     * Submits each element in list order; the returned Futures are discarded, so results and
     * exceptions of these tasks cannot be read. A null list throws NullPointerException.
     */
    public void execute (List<Runnable> list){
        for (Runnable r: list){
            scheduleExec.submit(r);
        }
    }

    public void shutDown(){
        scheduleExec.shutdown();
    }

    /**
     * Returns the tasks still queued and not started; running tasks are sent an interrupt.
     */
    public List<Runnable> shutDownNow(){
        return scheduleExec.shutdownNow();
    }

    public boolean isShutDown(){
        return scheduleExec.isShutdown();
    }

    public boolean isTerminated(){
        return scheduleExec.isTerminated();
    }

    /**
     * Blocks until all tasks finish after a shutdown, the timeout passes, or the thread is
     * interrupted; returns false on timeout.
     */
    public boolean awaitTermination(long timeout, TimeUnit unit)
            throws InterruptedException{
        return scheduleExec.awaitTermination(timeout, unit);
    }

    public <T> Future<T> submit(Callable<T> task){
        return scheduleExec.submit(task);
    }

    public <T> Future<T> submit(Runnable task, T result){
        return scheduleExec.submit(task, result);
    }

    public Future<?> submit(Runnable task){
        return scheduleExec.submit(task);
    }

    public <T> List<Future<T>> invokeAll(Collection<? extends Callable<T>> tasks)
            throws InterruptedException{
        return scheduleExec.invokeAll(tasks);
    }

    public <T> List<Future<T>> invokeAll(Collection<? extends Callable<T>> tasks, long timeout, TimeUnit unit)
            throws InterruptedException{
        // Tasks still unfinished when the timeout ends are cancelled in the returned list.
        return scheduleExec.invokeAll(tasks, timeout, unit);
    }

    public <T> T invokeAny(Collection<? extends Callable<T>> tasks)
            throws InterruptedException, ExecutionException{
        return scheduleExec.invokeAny(tasks);
    }

    public <T> T invokeAny(Collection<? extends Callable<T>> tasks, long timeout, TimeUnit unit)
            throws InterruptedException, ExecutionException, TimeoutException{
        return scheduleExec.invokeAny(tasks, timeout, unit);
    }

    // 自定义任务添加
    public ScheduledFuture<?> schedule(Runnable command, long delay, TimeUnit unit) {
        return scheduleExec.schedule(command, delay, unit);
    }

    public <V> ScheduledFuture<V> schedule(Callable<V> callable, long delay, TimeUnit unit) {
        return scheduleExec.schedule(callable, delay, unit);
    }

    /**
     * Runs at a fixed period counted from start times; with initialDelay 1 and period 5 seconds,
     * runs start at 1, 6 and 11 seconds. A run that throws stops all later runs.
     */
    public ScheduledFuture<?> scheduleWithFixedRate(Runnable command, long initialDelay,
                                                        long period, TimeUnit unit) {
        return scheduleExec.scheduleAtFixedRate(command, initialDelay, period, unit);
    }

    /**
     * Waits the delay after each run ends; with delay 5 seconds and a run taking 2 seconds, the
     * next run starts 7 seconds after the previous start.
     */
    public ScheduledFuture<?> scheduleWithFixedDelay(Runnable command, long initialDelay,
                                                         long delay, TimeUnit unit) {
        return scheduleExec.scheduleWithFixedDelay(command, initialDelay, delay, unit);
    }

}
