/*
 * Builds, once per process, a shared Apache DefaultHttpClient for HTTP on port 80 and HTTPS on
 * port 443. getHttpClient sets HTTP/1.1, UTF-8, Expect-Continue, a user agent and timeouts, and
 * registers the SSL socket factory from createSslSocketFactory. That factory makes its sockets
 * from an SSLContext initialised with the platform default key and trust managers and checks each
 * host name strictly. The client is static and built under the class lock, so every instance of
 * this class shares it.
 */
package com.my089.newnet.netutil;

import android.content.Context;

import com.my089.app.crash.CrashExceptionHelper;
import com.my089.utils.Functions;
import com.my089.utils.Logger;
import com.my089.utils.Setting;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import org.apache.http.HttpVersion;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

/*
 * 创建 SSLSocketFactory
 * 此类用于生成SSL验证
 * */
public class SocketFactoryUtils {
    private static SocketFactoryUtils instance;
    /**
     * Creates the instance on the first call and returns that same one afterwards.
     */
    public static SocketFactoryUtils getInstance() {
        if (instance == null)
            instance = new SocketFactoryUtils();
        return instance;
    }
    private final String className = SocketFactoryUtils.class.getSimpleName();
    private Logger logger = Logger.getInstance();

    /**
     * 生产SSL
     * @param context
     * @return
     */
    public SSLSocketFactory createSslSocketFactory(Context context) {
        try {
            // load(null, null) makes an empty key store, and an error there is ignored. The store
            // goes to the parent constructor, but the socket methods below draw on their own
            // SSLContext. Any other failure is reported and gives null.
            KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
            try {
                trustStore.load(null, null);
            } catch (Exception e) {
            }
            SSLSocketFactory sf = new MySocketFactory(trustStore);
            // createSocket(socket, host, port, autoClose) runs this verifier on each new TLS
            // socket.
            sf.setHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
            return sf;
        } catch (Exception ex) {
            CrashExceptionHelper.getInstance().reportCrashException(ex);
            return null;
        }
    }

    private class MySocketFactory extends SSLSocketFactory {
        /**
         * Field initialisers run after super(truststore) and before the constructor body, so
         * sslContext exists when init is called.
         */
        SSLContext sslContext = SSLContext.getInstance("SSL");

        public MySocketFactory(KeyStore truststore)
                throws NoSuchAlgorithmException, KeyManagementException,
                KeyStoreException, UnrecoverableKeyException {
            super(truststore);
            // 使用系统默认的证书校验
            sslContext.init(null, null, null);
        }

        @Override
        public Socket createSocket() throws IOException {
            // Returns an unconnected socket from this class's context, not from the parent's trust
            // store.
            return sslContext.getSocketFactory().createSocket();
        }
        @Override
        public Socket createSocket(Socket socket, String host, int port,
                                   boolean autoClose) throws IOException {
            // Layers TLS over an already open socket. The verifier throws on a host-name mismatch,
            // so the socket is never returned in that case.
            SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket(socket, host,
                    port, autoClose);
            getHostnameVerifier().verify(host, sslSocket);
            return sslSocket;
        }
    }

    /**
     * Static, so every call and instance shares one client, and only the first call's context sets
     * the user agent.
     */
    private static DefaultHttpClient httpClient;

    public DefaultHttpClient getHttpClient(Context context) {
        // The class lock makes the null check and the build one step, so two threads can't build
        // two clients.
        synchronized (SocketFactoryUtils.class) {
        if (httpClient == null) {
            String sdkversion = Functions.getUserAgent(context);
            // 创建 HttpParams 以用来设置 HTTP 参数（这一部分不是必需）
            HttpParams params = new BasicHttpParams();
            // 设置所有 HTTP 参数
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);
            HttpProtocolParams.setHttpElementCharset(params, HTTP.UTF_8);
            // Expect: 100-continue makes the client wait for the server's go-ahead before sending
            // a body.
            HttpProtocolParams.setUseExpectContinue(params, true);
            HttpProtocolParams.setUserAgent(params, sdkversion);

            // Setting.timeout serves as both the connect and the read timeout, in the milliseconds
            // HttpConnectionParams takes.
            HttpConnectionParams.setConnectionTimeout(params, Setting.timeout);
            HttpConnectionParams.setSoTimeout(params, Setting.timeout);

            SchemeRegistry schemeRegistry = new SchemeRegistry();
            schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            schemeRegistry.register(new Scheme("https", createSslSocketFactory(context), 443));

            // 使用 HttpParams 和 刚刚创建的 registry 来创建一个 ClientConnectionManager
            ClientConnectionManager manager = new ThreadSafeClientConnManager(params, schemeRegistry);
            // The thread-safe connection manager lets the one shared client serve requests from
            // several threads at once.
            httpClient = new DefaultHttpClient(manager, params);
        }
        return httpClient;
        }
    }
}
