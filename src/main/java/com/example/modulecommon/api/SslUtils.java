/*
 * Builds TLS objects that keep the platform's default checks: a hostname verifier taken from
 * HttpsURLConnection, and a socket factory whose context trusts exactly what the default trust
 * managers accept.
 */
package com.example.modulecommon.api;

import java.security.KeyStore;
import java.security.SecureRandom;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

public class SslUtils {

  /**
   * 使用系统默认的主机名校验
   */
  public static HostnameVerifier trustAllHostnameVerifier() {
    // Hostnames are checked exactly as HttpsURLConnection's current default verifier checks them.
    return HttpsURLConnection.getDefaultHostnameVerifier();
  }

  /**
   * 使用系统默认的证书校验
   */
  public static SSLSocketFactory createSslSocketFactory() {
    try {
      SSLContext sSLContext = SSLContext.getInstance("SSL");
      // A null key manager array means no client certificate is offered. Any failure here is
      // rethrown unchecked.
      sSLContext.init(null, defaultTrustManagers(), new SecureRandom());
      return sSLContext.getSocketFactory();
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  private static TrustManager[] defaultTrustManagers() throws Exception {
    TrustManagerFactory factory =
        TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
    // The cast picks the KeyStore overload of init. A null store makes the factory load the
    // platform's default trusted certificates.
    factory.init((KeyStore) null);
    return factory.getTrustManagers();
  }
}
