/*
 * Immutable value holding an error code, a payload object and two numeric arguments, int and
 * double; the two-argument constructor sets both arguments to zero.
 */
package cn.com.pelnofen.util;

/**
 * Call the result
 */
public final class Result {
    public final int error;
    public final Object data;
    public final int arg1;
    public final double arg2;

    public Result(int error, int arg1, double arg2, Object data) {
        this.error = error;
        this.data = data;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }

    public Result(int error, Object data) {
        this.error = error;
        this.data = data;
        this.arg1 = 0;
        this.arg2 = 0;
    }
}
