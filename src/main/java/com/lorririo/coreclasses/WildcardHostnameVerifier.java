/*
 * Wraps another Apache hostname verifier and acts only when that verifier rejects the host. It
 * then retries with each common name that starts with "*." stripped to its bare domain, and
 * accepts if any retry passes. For example, host example.com rejected against cn *.example.com is
 * retried with example.com.
 */
package com.lorririo.coreclasses;

import javax.net.ssl.SSLException;

import org.apache.http.conn.ssl.AbstractVerifier;
import org.apache.http.conn.ssl.X509HostnameVerifier;

public final class WildcardHostnameVerifier extends AbstractVerifier
{
    private final X509HostnameVerifier delegate;
    
    public WildcardHostnameVerifier(X509HostnameVerifier delegate) 
    {
        this.delegate = delegate;
    }
    
    @Override
    public void verify(final String host, final String[] cns, final String[] subjectAlts) throws SSLException 
    { 
        boolean verChecked = false;
        try
        {
            this.delegate.verify(host, cns, subjectAlts);
        }
        catch(SSLException se)
        {
            // Retry each wildcard common name without its "*." prefix
            for(final String cn : cns)
            {
                if(cn.startsWith("*."))
                {
                    try
                    {
                        this.delegate.verify(host, new String[]{cn.substring(2)}, subjectAlts);
                        verChecked = true;
                    }
                    catch(Exception x)
                    {
                    }
                }
            }

            // When no stripped name passed, the delegate's original exception is rethrown.
            if(!verChecked)
                throw se;
        }
    }
}
