/*
 * Static logging front end that turns each call into a numeric level and forwards it, with tag,
 * message and throwable, to one shared LogSink. Verbose uses 2, debug 3, info 4 and error 6, and
 * the overloads without a throwable pass null. When no sink is held, every call returns without
 * output.
 */
package com.welvatix.smartplus.c;

public class Logger {
    /**
     * Shared by all callers; while it is null, log drops each record.
     */
    private static LogSink sink;

    public static void debug(String paramString1, String paramString2) {
        debug(paramString1, paramString2, (Throwable)null);
    }

    public static void debug(String paramString1, String paramString2, Throwable paramThrowable) {
        log(3, paramString1, paramString2, paramThrowable);
    }

    public static void error(String paramString1, String paramString2) {
        error(paramString1, paramString2, (Throwable)null);
    }

    public static void error(String paramString1, String paramString2, Throwable paramThrowable) {
        log(6, paramString1, paramString2, paramThrowable);
    }

    public static void info(String paramString1, String paramString2) {
        info(paramString1, paramString2, (Throwable)null);
    }

    public static void info(String paramString1, String paramString2, Throwable paramThrowable) {
        log(4, paramString1, paramString2, paramThrowable);
    }

    public static void log(int paramInt, String paramString1, String paramString2, Throwable paramThrowable) {
        // Copies the field to a local so the null check and the write use the same sink even if
        // the field changes between them.
        LogSink logSink = sink;
        if (logSink != null)
            logSink.write(paramInt, paramString1, paramString2, paramThrowable);
    }

    public static void verbose(String paramString1, String paramString2, Throwable paramThrowable) {
        log(2, paramString1, paramString2, paramThrowable);
    }
}
