package com.ixtero.iot.android.sdk.ssl;

import com.ixtero.iot.android.sdk.util.GlzUtils;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.Collection;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/**
 * 由PEM文本（CA证书、客户端证书、PKCS#8客户端私钥）创建SSLSocketFactory
 */
public class GlzSSLFellow {

    private static final char[] PASSWORD = new char[0];

    /**
     * @return 没有CA证书时返回null，此时Paho按tcp://使用普通Socket
     */
    public static SSLSocketFactory createSSLSocketFactory(String caCrt, String clientCrt, String clientKey)
            throws Exception {
        if (GlzUtils.isBlank(caCrt)) {
            return null;
        }
        KeyStore trustStore = newKeyStore();
        int i = 0;
        for (Certificate ca : readCertificates(caCrt)) {
            trustStore.setCertificateEntry("ca" + (i++), ca);
        }
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(trustStore);

        KeyManagerFactory kmf = null;
        if (GlzUtils.isNotBlank(clientCrt) && GlzUtils.isNotBlank(clientKey)) {
            KeyStore keyStore = newKeyStore();
            keyStore.setKeyEntry("client", readPrivateKey(clientKey), PASSWORD,
                    readCertificates(clientCrt).toArray(new Certificate[0]));
            kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keyStore, PASSWORD);
        }

        SSLContext context = SSLContext.getInstance("TLSv1.2");
        context.init(kmf == null ? null : kmf.getKeyManagers(), tmf.getTrustManagers(), null);
        return context.getSocketFactory();
    }

    private static KeyStore newKeyStore() throws Exception {
        KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
        keyStore.load(null, null);
        return keyStore;
    }

    private static Collection<? extends Certificate> readCertificates(String pem) throws Exception {
        return CertificateFactory.getInstance("X.509")
                .generateCertificates(new ByteArrayInputStream(pem.getBytes(StandardCharsets.US_ASCII)));
    }

    /**
     * PKCS#8（-----BEGIN PRIVATE KEY-----），RSA或EC
     */
    private static PrivateKey readPrivateKey(String pem) throws Exception {
        String base64 = pem.replaceAll("-----[A-Z ]+-----", "").replaceAll("\\s", "");
        PKCS8EncodedKeySpec spec = new PKCS8EncodedKeySpec(Base64.getDecoder().decode(base64));
        try {
            return KeyFactory.getInstance("RSA").generatePrivate(spec);
        } catch (Exception e) {
            return KeyFactory.getInstance("EC").generatePrivate(spec);
        }
    }
}
