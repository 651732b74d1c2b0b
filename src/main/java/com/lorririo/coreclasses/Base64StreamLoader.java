package com.lorririo.coreclasses;

import android.content.Context;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

public class Base64StreamLoader extends com.nostra13.universalimageloader.core.download.BaseImageDownloader 
{
    public static final String ENCODING_NAME = "base64";
    public static final String SCHEME_PREFIX = ENCODING_NAME + "://";
    public static final String DATA_PREFIX   = ENCODING_NAME + ",";
    
    public Base64StreamLoader(Context ctx)
    {
        super(ctx);
    }

    public Base64StreamLoader(Context ctx, int w, int h)
    {
        super(ctx, w, h);        
    }
    
    @Override
    public InputStream getStreamFromOtherSource(String url, Object extra) throws IOException
    {
        if(url.startsWith(SCHEME_PREFIX))
            return decodeBase64Url(url, extra);

        return super.getStreamFromOtherSource(url, extra);
    }

    /**
     * Everything after the first "base64," in the URL is treated as the payload. It is decoded
     * with Android's Base64 in DEFAULT mode, so the scheme prefix and any text before the comma
     * are dropped.
     */
    protected InputStream decodeBase64Url(String url, Object extra)
    {
        int b64Idx = url.indexOf(DATA_PREFIX);
        url = url.substring(b64Idx + DATA_PREFIX.length());

        byte[] b64Buffer = android.util.Base64.decode(url, android.util.Base64.DEFAULT);                
        return new ByteArrayInputStream(b64Buffer);
    }
}
