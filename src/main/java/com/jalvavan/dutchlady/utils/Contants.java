/*
 * Shared string and int constants; the hour suffixes here are appended to hour numbers to build
 * spinner time labels, and the nested Code class groups request and result codes.
 */
package com.jalvavan.dutchlady.utils;

/**
 * Common constants
 */
public class Contants {
    public static final String APP_NAME = "DutchLady/";
    public static final String ID = "id";
    public static final String CODE = "code";
    public static final String INFO = "info";

    /**
     * Appended straight after an hour number, so 9 gives "9:00" with no zero padding.
     */
    public static final String WHOLE_POINT = ":00";
    public static final String HALF_POINT = ":30";
    public static final String ONE_SPACE = " ";

    public static final int TIME = 59;



    /**
     * Request and result codes
     */
    public class Code {
        /**
         * Register request and result code
         */
        public static final int CODE_REQUEST_REGISTER = 100;
        public static final int CODE_RESULT_REGISTER_OK = 101;


    }
}
