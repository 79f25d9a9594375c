// Stand-in for Play services ApiException (not the real library).
package com.google.android.gms.common.api;

public class ApiException extends Exception {
    final int code;
    public ApiException(int statusCode) { super("status " + statusCode); code = statusCode; }
    public int getStatusCode() { return code; }
}
