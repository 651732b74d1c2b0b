package com.lorririo.coreclasses;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyStore;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * The HTTPS socket factory of the SOAP and REST clients: TLS 1.2 whose server certificates must pass
 * PinnedTrustManager (the system's trust and the bank's public-key pin).
 */
public class TlsSocketFactory extends SSLSocketFactory {

    private final SSLContext sslContext = SSLContext.getInstance("TLSv1.2");

    public TlsSocketFactory(KeyStore truststore) throws Exception {
        super(truststore);
        sslContext.init(null, new TrustManager[]{new PinnedTrustManager()}, null);
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        return sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
    }

    @Override
    public Socket createSocket() throws IOException {
        return sslContext.getSocketFactory().createSocket();
    }
}
