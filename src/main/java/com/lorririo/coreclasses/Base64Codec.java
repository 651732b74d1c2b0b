package com.lorririo.coreclasses;

public final class Base64Codec
{
    private static final char[] ALPHABET    = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/"          .toCharArray();
    private static final int[]  DECODE_TABLE = new int[256];

    static
    {
        for(int i = 0; i < DECODE_TABLE.length; ++i)
            DECODE_TABLE[i] = -1;
        int len = ALPHABET.length;
        for(int i = 0; i < len; ++i)
            DECODE_TABLE[ALPHABET[i]] = i;
        DECODE_TABLE['='] = 0;
    }

    public static final byte[] decode(String s)
    {
        byte[] data;
        int len = s == null ? 0 : s.length();
        if(len == 0)
            data = new byte[0];
        else
        {
            int i;
            int pad = 0;

            for(i = 0; i < len; ++i)
            {
                if(s.charAt(i) >= DECODE_TABLE.length)
                    return null;
                pad += DECODE_TABLE[s.charAt(i)] >= 0 ? 0 : 1;
            }

            //If there is a remainder then there is a problem
            int validLen = len - pad;
            if(validLen % 4 != 0)
                return null;

            //Determine how many padding chars are intended
            i = len;
            pad = 0;
            while(i > 1 && DECODE_TABLE[s.charAt(--i)] <= 0)
                if(s.charAt(i) == '=')
                    ++pad;

            int size = validLen * 6 >> 3;
            data = new byte[size - pad];

            i = 0;
            for(int j = 0; j < data.length; )
            {
                int chunk = 0;
                for(int k = 0; k < 4; ++k)
                {
                    int c = DECODE_TABLE[s.charAt(i++)];
                    if(c >= 0)
                        chunk |= c << 18 - k * 6;
                    else
                        --k;
                }
                data[j++] = (byte) (chunk >> 16);
                if(j < data.length)
                {
                    data[j++] = (byte) (chunk >> 8);
                    if(j < data.length)
                        data[j++] = (byte) chunk;
                }
            }
        }

        return data;
    }

    public static final byte[] decode(byte a[])
    {
        byte[] data;
        int len = a.length;
        if(len == 0)
            data = new byte[0];
        else
        {
            int i;
            int pad = 0;

            for(i = 0; i < len; ++i)
                pad += DECODE_TABLE[a[i] & 0xFF] >= 0 ? 0 : 1;

            //If there is a remainder then there is a problem
            int validLen = len - pad;
            if(validLen % 4 != 0)
                return null;

            //Determine how many padding chars are intended
            i = len;
            pad = 0;
            while(i > 1 && DECODE_TABLE[a[--i] & 0xFF] <= 0)
                if(a[i] == '=')
                    ++pad;

            int size = validLen * 6 >> 3;
            data = new byte[size - pad];

            i = 0;
            for(int j = 0; j < data.length; )
            {
                int chunk = 0;
                for(int k = 0; k < 4; ++k)
                {
                    int c = DECODE_TABLE[a[i++] & 0xFF];
                    if(c >= 0)
                        chunk |= c << 18 - k * 6;
                    else
                        --k;
                }
                data[j++] = (byte) (chunk >> 16);
                if(j < data.length)
                {
                    data[j++] = (byte) (chunk >> 8);
                    if(j < data.length)
                        data[j++] = (byte) chunk;
                }
            }
        }

        return data;
    }

    public static final byte[] decode(char a[])
    {
        byte[] data;
        int len = a == null ? 0 : a.length;
        if(len == 0)
            data = new byte[0];
        else
        {
            int i;
            int pad = 0;

            for(i = 0; i < len; ++i)
                pad += DECODE_TABLE[a[i]] >= 0 ? 0 : 1;

            //If there is a remainder then there is a problem
            int validLen = len - pad;
            if(validLen % 4 != 0)
                return null;

            //Determine how many padding chars are intended
            i = len;
            pad = 0;
            while(i > 1 && DECODE_TABLE[a[--i]] <= 0)
                if(a[i] == '=')
                    ++pad;

            int size = validLen * 6 >> 3;
            data = new byte[size - pad];

            i = 0;
            for(int j = 0; j < data.length; )
            {
                int chunk = 0;
                for(int k = 0; k < 4; ++k)
                {
                    int c = DECODE_TABLE[a[i++]];
                    if(c >= 0)
                        chunk |= c << 18 - k * 6;
                    else
                        --k;
                }
                data[j++] = (byte) (chunk >> 16);
                if(j < data.length)
                {
                    data[j++] = (byte) (chunk >> 8);
                    if(j < data.length)
                        data[j++] = (byte) chunk;
                }
            }
        }

        return data;
    }

    public static final byte[] decodeLenient(String s)
    {
        int ls = s.length();

        if (0 == ls)
            return new byte[0];

        //    Scan to the left and right until we hit a char of the alphabet.
        int l = 0, r = ls - 1;

        while (l < r && (DECODE_TABLE[s.charAt(l) & 0xFF] < 0))
            l++;
        while (r > 0 && (DECODE_TABLE[s.charAt(r) & 0xFF] < 0))
            r--;

        // Figure out how much padding there is.
        int pad = 0;
        if (s.charAt(r) == '=')
            pad = s.charAt(r-1) == '=' ? 2 : 1;

        //    How much actual data.
        int realLen = r - l + 1;

        //    If string length is > 76 characters, assume it contains a CRLF
        //    line break every 78 characters.
        int mule = 0;
        if( ls > 76 )
            mule = s.charAt(76) == '\r' ? ((realLen / 78)) << 1 : 0;

        //    Calculate number of chars without the line breaks.
        int n = realLen - mule;

        //    Determine how many bytes we expect as a result.
        int d = n * 6;
        int o = (d >> 3) - pad;

        byte[] bytes = new byte[o];

        int x = l;          //  Index into string.
        int br = 0;         //  Number of bytes extracted so far.
        int ei1, ei2, ei3, ei4;

        //  We work with blocks of 3.
        int maxbr;
        int decoded;

        //    This is the main extraction loop. We're left with any partial
        //    bits which we need to shift around.
        maxbr = o / 3 * 3;
        int row = 0;

        while (br < maxbr)
        {
            // Get 4 chars.
            ei1 = DECODE_TABLE[s.charAt(x++)];

            ei2 = DECODE_TABLE[s.charAt(x++)];

            ei3 = DECODE_TABLE[s.charAt(x++)];

            ei4 = DECODE_TABLE[s.charAt(x++)];

            // Construct the 24 bit integer.
            decoded = (ei1 << 18) | (ei2 << 12) | (ei3 << 6) | ei4;

            // Store the respective number of bytes.
            bytes[br++] = (byte) (decoded >> 16);
            bytes[br++] = (byte) (decoded >> 8);
            bytes[br++] = (byte) (decoded);

            if( mule > 0 && ++row == 19 )
            {
                // Step over the line break
                x += 2;
                row = 0;
            }
        }

        if (br < o)
        {
            ei1 = 0;

            //    Collect the remaining chars up to the padding.
            for( int j = 0; x <= r - pad; ++j, ++x )
                ei1 |= (DECODE_TABLE[s.charAt(x)] << (18 - j * 6));

            //    Start decoding and storing.
            int pos = 16;
            while (br < o)
            {
                bytes[br++] = (byte) (ei1 >> pos);
                pos -= 8;
            }
        }

        return bytes;
    }

    public static final byte[] decodeLenient(byte[] s)
    {
        int ls = s.length;

        if (0 == ls)
            return new byte[0];

        //    Scan to the left and right until we hit a char of the alphabet.
        int l = 0, r = ls - 1;

        while (l < r && (DECODE_TABLE[s[l] & 0xFF] < 0))
            l++;
        while (r > 0 && (DECODE_TABLE[s[r] & 0xFF] < 0))
            r--;

        // Figure out how much padding there is.
        int pad = 0;
        if (s[r] == '=')
            pad = s[r-1] == '=' ? 2 : 1;

        //    How much actual data.
        int realLen = r - l + 1;

        //    If string length is > 76 characters, assume it contains a CRLF
        //    line break every 78 characters.
        int mule = 0;
        if( ls > 76 )
            mule = s[76] == '\r' ? ((realLen / 78)) << 1 : 0;

        //    Calculate number of chars without the line breaks.
        int n = realLen - mule;

        //    Determine how many bytes we expect as a result.
        int d = n * 6;
        int o = (d >> 3) - pad;

        byte[] bytes = new byte[o];

        int x = l;          //  Index into string.
        int br = 0;         //  Number of bytes extracted so far.
        int ei1, ei2, ei3, ei4;

        //  We work with blocks of 3.
        int maxbr;
        int decoded;

        //    This is the main extraction loop. We're left with any partial
        //    bits which we need to shift around.
        maxbr = o / 3 * 3;
        int row = 0;

        while (br < maxbr)
        {
            // Get 4 chars.
            ei1 = DECODE_TABLE[s[x++]];

            ei2 = DECODE_TABLE[s[x++]];

            ei3 = DECODE_TABLE[s[x++]];

            ei4 = DECODE_TABLE[s[x++]];

            // Construct the 24 bit integer.
            decoded = (ei1 << 18) | (ei2 << 12) | (ei3 << 6) | ei4;

            // Store the respective number of bytes.
            bytes[br++] = (byte) (decoded >> 16);
            bytes[br++] = (byte) (decoded >> 8);
            bytes[br++] = (byte) (decoded);

            if( mule > 0 && ++row == 19 )
            {
                // Step over the line break
                x += 2;
                row = 0;
            }
        }

        if (br < o)
        {
            ei1 = 0;

            //    Collect the remaining chars up to the padding.
            for( int j = 0; x <= r - pad; ++j, ++x )
                ei1 |= (DECODE_TABLE[s[x]] << (18 - j * 6));

            //    Start decoding and storing.
            int pos = 16;
            while (br < o)
            {
                bytes[br++] = (byte) (ei1 >> pos);
                pos -= 8;
            }
        }

        return bytes;
    }

    public static final byte[] decodeLenient(char[] s)
    {
        int ls = s.length;

        if (0 == ls)
            return new byte[0];

        //    Scan to the left and right until we hit a char of the alphabet.
        int l = 0, r = ls - 1;

        while (l < r && (DECODE_TABLE[s[l]] < 0))
            l++;
        while (r > 0 && (DECODE_TABLE[s[r]] < 0))
            r--;

        // Figure out how much padding there is.
        int pad = 0;
        if (s[r] == '=')
            pad = s[r-1] == '=' ? 2 : 1;

        //    How much actual data.
        int realLen = r - l + 1;

        //    If string length is > 76 characters, assume it contains a CRLF
        //    line break every 78 characters.
        int mule = 0;
        if( ls > 76 )
            mule = s[76] == '\r' ? ((realLen / 78)) << 1 : 0;

        //    Calculate number of chars without the line breaks.
        int n = realLen - mule;

        //    Determine how many bytes we expect as a result.
        int d = n * 6;
        int o = (d >> 3) - pad;

        byte[] bytes = new byte[o];

        int x = l;          //  Index into string.
        int br = 0;         //  Number of bytes extracted so far.
        int ei1, ei2, ei3, ei4;

        //  We work with blocks of 3.
        int maxbr;
        int decoded;

        //    This is the main extraction loop. We're left with any partial
        //    bits which we need to shift around.
        maxbr = o / 3 * 3;
        int row = 0;

        while (br < maxbr)
        {
            // Get 4 chars.
            ei1 = DECODE_TABLE[s[x++]];

            ei2 = DECODE_TABLE[s[x++]];

            ei3 = DECODE_TABLE[s[x++]];

            ei4 = DECODE_TABLE[s[x++]];

            // Construct the 24 bit integer.
            decoded = (ei1 << 18) | (ei2 << 12) | (ei3 << 6) | ei4;

            // Store the respective number of bytes.
            bytes[br++] = (byte) (decoded >> 16);
            bytes[br++] = (byte) (decoded >> 8);
            bytes[br++] = (byte) (decoded);

            if( mule > 0 && ++row == 19 )
            {
                // Step over the line break
                x += 2;
                row = 0;
            }
        }

        if (br < o)
        {
            ei1 = 0;

            //    Collect the remaining chars up to the padding.
            for( int j = 0; x <= r - pad; ++j, ++x )
                ei1 |= (DECODE_TABLE[s[x]] << (18 - j * 6));

            //    Start decoding and storing.
            int pos = 16;
            while (br < o)
            {
                bytes[br++] = (byte) (ei1 >> pos);
                pos -= 8;
            }
        }

        return bytes;
    }

    /**
     * @param b  binary data to encode as Base64
     * @param lb if true, a CRLF line break is inserted after every 76 chars
     * @return Base64 representation of the data
     */
    public static final byte[] encodeBytes(byte[] b, boolean lb)
    {
        final int blen = b == null ? 0 : b.length;
        if(blen == 0)
            return new byte[0];

        final int size = (blen / 3) * 3;
        final int len  = (((blen - 1) / 3) + 1) << 2;          //offset for padding chars
        final int lines = lb ? ((len - 1) / 76) << 1 : 0;      //adding line breaks
        final byte[] s = new byte[len + lines];

        for(int i = 0, x = 0, w = 0; i < size; )
        {
            int chunk = (b[i++] & 0xFF)       << 16 |
                        (b[i++] & 0xFF)       << 8  |
                        (b[i++] & 0xFF);
            s[x++] = (byte) ALPHABET[chunk >>> 18 & 0x3F];
            s[x++] = (byte) ALPHABET[chunk >>> 12 & 0x3F];
            s[x++] = (byte) ALPHABET[chunk >>> 6  & 0x3F];
            s[x++] = (byte) ALPHABET[chunk        & 0x3F];

            if(lb && ++w == 19 && x < len + lines - 2)
            {
                s[x++] = '\r';
                s[x++] = '\n';
                w = 0;
            }
        }

        int pad = blen - size;
        if(pad > 0)
        {
            final int chunk = (b[size] & 0xFF) << 10 |
                    (pad == 2 ? (b[blen - 1] & 0xFF) << 2 : 0);
            s[len + lines - 4] = (byte) ALPHABET[chunk >> 12];
            s[len + lines - 3] = (byte) ALPHABET[chunk >>> 6 & 0x3F];
            s[len + lines - 2] = pad == 2 ? (byte) ALPHABET[chunk & 0x3F] : (byte) '=';
            s[len + lines - 1] = '=';
        }
        return s;
    }

    /**
     * @param b  binary data to encode as Base64
     * @param lb if true, a CRLF line break is inserted after every 76 chars
     * @return Base64 representation of the data
     */
    public static final char[] encodeChars(byte[] b, boolean lb)
    {
        final int blen = b == null ? 0 : b.length;
        if(blen == 0)
            return new char[0];

        final int size = (blen / 3) * 3;
        final int len  = (((blen - 1) / 3) + 1) << 2;          //offset for padding chars
        final int lines = lb ? ((len - 1) / 76) << 1 : 0;      //adding line breaks
        final char[] s = new char[len + lines];

        for(int i = 0, j = 0, w = 0; i < size; )
        {
            final int chunk = (b[i++] & 0xFF) << 16 |
                              (b[i++] & 0xFF) << 8  |
                              (b[i++] & 0xFF);
            s[j++] = ALPHABET[chunk >>> 18 & 0x3F];
            s[j++] = ALPHABET[chunk >>> 12 & 0x3F];
            s[j++] = ALPHABET[chunk >>> 6 & 0x3F];
            s[j++] = ALPHABET[chunk        & 0x3F];

            if(lb && ++w == 19 && j < len + lines - 2)
            {
                s[j++] = '\r';
                s[j++] = '\n';
                w = 0;
            }
        }

        int pad = blen - size;
        if(pad > 0)
        {
            final int chunk = (b[size] & 0xFF) << 10 |
                                      (pad == 2 ? (b[blen - 1] & 0xFF) << 2 : 0);
            s[len + lines - 4] = ALPHABET[chunk >> 12];
            s[len + lines - 3] = ALPHABET[chunk >>> 6 & 0x3F];
            s[len + lines - 2] = pad == 2 ? ALPHABET[chunk & 0x3F] : '=';
            s[len + lines - 1] = '=';
        }

        return s;
    }

    public static final String encodeToString(byte[] b, boolean withWrap)
    {
        return new String(encodeChars(b, withWrap));
    }
}
