// Stand-in for the MSA OAID SDK (not the real library): InitSdk result codes.
package com.bun.miitmdid.core;

public class ErrorCode {
    public static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;
}
