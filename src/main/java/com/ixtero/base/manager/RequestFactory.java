/*
 * Returns the shared OkHttpRequestManager as the IRequestManager.
 */
package com.ixtero.base.manager;

import com.ixtero.base.api.IRequestManager;

public class RequestFactory {
    public static IRequestManager getRequestManager() {
        return OkHttpRequestManager.getInstance();
    }
}
