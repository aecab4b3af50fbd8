/*
 * Small string helpers: defaults for null or empty strings, and reading a whole InputStream into a
 * String. readToString fills an in-memory buffer through copyStream and decodes it with the
 * platform default charset.
 */
package com.quavivik.framework.automaticupdate.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StringUtils2
{
    /**
     * Both null and "" become "0"; any other value is returned unchanged.
     */
    public static String zeroIfEmpty(String str)
    {
        return str == null || "".equals(str) ? "0" : str;
    }

    public static String emptyIfNull(String str)
    {
        return str == null ? "" : str;
    }

    /**
     * The input stream is read to its end but not closed here, so closing it stays with the
     * caller.
     */
    public static String readToString(InputStream is)
    {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        copyStream(is, os);
        String result = os.toString();
        try
        {
            os.close();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Copies in 1024-byte chunks until read returns -1. Read or write failures are rethrown
     * unchecked as RuntimeException.
     */
    private static void copyStream(InputStream is, OutputStream os)
    {
        final int buffer_size = 1024;
        try
        {
            byte[] bytes = new byte[buffer_size];
            for (;;)
            {
                int count = is.read(bytes, 0, buffer_size);
                if (count == -1)
                    break;
                os.write(bytes, 0, count);
            }
        }
        catch (Exception ex)
        {
            throw new RuntimeException(ex);
        }
    }
}
