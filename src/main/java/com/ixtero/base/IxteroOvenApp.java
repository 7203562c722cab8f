/*
 * Application subclass that sets up process-wide services. Logging is configured in a static
 * initializer when the class loads, before any instance exists. onCreate then sets a StrictMode VM
 * policy, context helpers, activity tracking, the image loader and the push service. The static
 * context field and ActivityManager are shared state for the rest of the app: lifecycle callbacks
 * add each activity to ActivityManager on creation and remove it on destruction.
 */
package com.ixtero.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;

import cn.jpush.android.api.JPushInterface;

import com.ixtero.base.manager.ActivityManager;
import com.ixtero.base.utils.ContextUtils;
import com.ixtero.glidewrapper.impl.ImageLoaderProxy;
import com.ixtero.objectboxwrapper.IxteroApplication;
import com.ixtero.xlog.LogConfiguration;
import com.ixtero.xlog.XLog;
import com.ixtero.xlog.flattener.ClassicFlattener;
import com.ixtero.xlog.interceptor.BlacklistTagsFilterInterceptor;
import com.ixtero.xlog.printer.AndroidPrinter;
import com.ixtero.xlog.printer.Printer;
import com.ixtero.xlog.printer.file.FilePrinter;
import com.ixtero.xlog.printer.file.clean.FileLastModifiedCleanStrategy;
import com.ixtero.xlog.printer.file.naming.DateFileNameGenerator;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

/**
 * <p>Title: IxteroOvenApp<p>
 * <p>Description: 项目的application<p>
 *
 */
public class IxteroOvenApp extends IxteroApplication {

    /**
     * Holds the application instance, assigned in onCreate after super.onCreate returns; it is
     * null before that, including while the static initializer runs.
     */
    public static IxteroOvenApp context;
    /**
     * Log默认tag
     */
    private static final String TAG = "IxteroOvenApp";

    private boolean start;
    /**
     * 打印到文件中的控制器
     */
    private static Printer globalFilePrinter;

    /**---------------------文件缓存------------------------------*/
    private static final long MAX_TIME = 1000 * 60 * 60 * 48;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        initCamera();
        ContextUtils.init(this);
        // Registered in onCreate so that every activity created afterwards passes through the
        // tracking callbacks below.
        initActivityLifecycleCallbacks();
        ImageLoaderProxy.getInstance().init(this);
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
    }

    private void initActivityLifecycleCallbacks() {
        // Only creation and destruction are acted on, so ActivityManager holds each activity from
        // onActivityCreated until onActivityDestroyed.
        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                ActivityManager.addActivity(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                ActivityManager.removeActivity(activity);
            }
        });
    }

    static{
        /**-----------------初始化-------------------------*/
        initXlog();
        System.out.println("init xlog execute");
        /**-----------------初始化-------------------------*/

    }

    /**--------------------一些初始化方法---------------------------*/

    /**
     * 加载Log
     */
    private static void initXlog() {
        // Called from the static initializer, so XLog is ready before onCreate or any activity
        // logs. A log level of Integer.MIN_VALUE lets every level through, and messages carrying
        // the listed tags are filtered out by the interceptor.
        LogConfiguration logConfig = new LogConfiguration.Builder()
                .logLevel(Integer.MIN_VALUE)
                .tag("IxteroXLog")
                .addInterceptor(new BlacklistTagsFilterInterceptor("blacklist1", "blacklist2", "blacklist3"))
                .build();
        Printer androidPrinter = new AndroidPrinter();

        // Log files go into an ixteroLog folder on external storage, named by date. Files last
        // modified more than MAX_TIME ago are cleaned; 1000*60*60*48 = 172,800,000 ms, or 48
        // hours, which still fits in an int.
        Printer filePrinter = new FilePrinter.Builder(new File(Environment.getExternalStorageDirectory(), "ixteroLog").getPath())
                .fileNameGenerator(new DateFileNameGenerator())
                .cleanStrategy(new FileLastModifiedCleanStrategy(MAX_TIME))
                .flattener(new ClassicFlattener())
                .build();
        // Each log call goes to both printers, logcat and the file.
        XLog.init(logConfig, new Printer[] {androidPrinter, filePrinter});
        globalFilePrinter = filePrinter;
    }


    /**
     * 初始化观察者模式
     */
    private void initObserve() {
        EventBus.getDefault().register(this);
    }


    private void initCamera() {
        // The VM policy applies to the whole process, so it is set once at application start.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
    }


    @Override
    public void onTerminate() {
        super.onTerminate();
    }

}
