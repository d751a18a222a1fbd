/*
 * Receives every record that Logger passes on: a numeric level, a tag, a message and a throwable
 * that may be null.
 */
package com.welvatix.smartplus.c;

public interface LogSink {
    void write(int paramInt, String paramString1, String paramString2, Throwable paramThrowable);
}
