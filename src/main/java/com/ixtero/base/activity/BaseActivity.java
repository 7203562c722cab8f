/*
 * Base for screens. onCreate calls super first, then sets the subclass's layout, then runs
 * initData and then observerClick, so both hooks can find views of that layout. The goToActivity
 * overloads and the two helpers each build an explicit Intent to the target class and start it.
 * Depending on the overload, they add extras, a request code or task flags, or finish the caller.
 */
package com.ixtero.base.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Activity 基类：onCreate 中依次 setContentView(getLayoutId())、initData()、observerClick()，并提供跳转方法
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before initData and observerClick, so both can look up views of
        // getLayoutId()'s layout.
        setContentView(getLayoutId());
        initData();
        observerClick();
    }

    /** 布局 id */
    protected abstract int getLayoutId();

    /** 初始化控件和数据 */
    protected abstract void initData();

    /** 设置点击事件 */
    protected abstract void observerClick();

    /** 跳转，extras 可为 null */
    public void goToActivity(Context context, Class<?> cls, Bundle extras) {
        Intent intent = new Intent(context, cls);
        // A null extras skips putExtras, so the target gets an Intent with no extras.
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.startActivity(intent);
    }

    /** 带请求码跳转（startActivityForResult） */
    public void goToActivity(Activity activity, Class<?> cls, int requestCode) {
        // The result comes back to onActivityResult of the given activity with this requestCode.
        activity.startActivityForResult(new Intent(activity, cls), requestCode);
    }

    /** 跳转，isFinish 为 true 时关闭 context 所在的 Activity */
    public void goToActivity(Context context, Class<?> cls, boolean isFinish) {
        context.startActivity(new Intent(context, cls));
        // Only an Activity can be finished, so for any other context, such as an application
        // context, isFinish has no effect.
        if (isFinish && context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    /**
     * Works like the request-code overload, but can also carry extras; a null extras adds none.
     */
    public void goToStartActivityForResult(Activity activity, Class<?> cls, int requestCode, Bundle extras) {
        Intent intent = new Intent(activity, cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    /** 以 CLEAR_TOP + NEW_TASK 方式跳转（清掉目标之上的页面），isFinish 为 true 时关闭当前页 */
    public void goToActivityByClearTopTash(Activity activity, Class<?> cls, boolean isFinish) {
        Intent intent = new Intent(activity, cls);
        // With CLEAR_TOP, if cls already runs in the task, the activities above it are finished
        // and that instance is brought to the front instead of a new copy being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        // The caller is finished only after startActivity, so the new screen has already been
        // requested when this one closes.
        if (isFinish) {
            activity.finish();
        }
    }
}
