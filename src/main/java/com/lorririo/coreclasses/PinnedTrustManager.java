/*
 * Accepts a server certificate chain only if each of the platform's default trust managers accepts
 * it and at least one certificate in the chain carries the pinned public key. Client chains are
 * not checked. Any failure in the default check is rethrown as a bare CertificateException.
 */
package com.lorririo.coreclasses;

import java.math.BigInteger;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class PinnedTrustManager implements X509TrustManager
{
    @SuppressWarnings("all")
    public void checkClientTrusted(X509Certificate[] chain, String authType) 
    {
        // NOOP
    }
    
    @SuppressWarnings("all")
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException
    {
        if(chain == null)
            throw new CertificateException();
        if(chain.length <= 0)
            throw new CertificateException();
        
        try
        {
            // Initialising with a null KeyStore loads the system's default trusted certificates.
            // Each resulting manager must accept the chain, and anything it throws is replaced by
            // a new CertificateException without a cause.
            TrustManagerFactory tmf = TrustManagerFactory.getInstance("X509");
            tmf.init((KeyStore)null);

            for(TrustManager trustManager : tmf.getTrustManagers())
                ((X509TrustManager)trustManager).checkServerTrusted(chain, authType);
        }
        catch(Exception e)
        {
            throw new CertificateException();
        }

        // The public keys are compared with the pin; one of them must match
        boolean pinned = false;
        for(X509Certificate cert : chain)
        {
            // Signum 1 makes BigInteger read the DER-encoded key as a non-negative number.
            // toString(16) then gives lowercase hex with no leading zeros, which is compared
            // case-insensitively with the pin.
            String encoded = new BigInteger(1 /* positive */, cert.getPublicKey().getEncoded()).toString(16);
            if(encoded.equalsIgnoreCase("30820122300d06092a864886f70d01010105000382010f003082010a0282010100b88e1504d4ddb4ce9df7d92f51a77866ae3253c67d5854b6c73037c6cbfebf6c31a68627c6c9835535c4fc23081a0cc44ab223f1648bdceec4972ac87cb2dc9b2be8e44f544c207140b4fa30c23665d8d3c95bf513e443ee28c3a9f5c348b311b19a531f229fc79b5b2dad0e92b9f44de2810ea4b69c4fb44d38410454f196f0affeffa753895905b20dd28ef5d13b373568e88badf0d6379a318585e31f268b1384835c1f1681289a637c5937c5411407363d2c714f8e8c1d64e68e371108fcf01474c8cc78d245b35b58be34fabebffe6361088424502e06ab00ca8763689f4199223d7e675764c480963a3caf0242812e9a92591bc21edffb3d93b447b7930203010001"))
            {
                pinned = true;
                break;
            }
        }

        if(!pinned)
            throw new CertificateException();
    }

    @SuppressWarnings("all")
    public X509Certificate[] getAcceptedIssuers() 
    {
        return null;
    }

}
