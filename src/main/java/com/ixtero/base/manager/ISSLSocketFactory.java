/*
 * Produces an SSLSocketFactory for HTTPS connections through one method.
 */
package com.ixtero.base.manager;

import javax.net.ssl.SSLSocketFactory;

public interface ISSLSocketFactory {

    /**
     * 生成安全套字节工厂，用于https请求的证书校验
     */
    SSLSocketFactory createSSLSocketFacory();
}
