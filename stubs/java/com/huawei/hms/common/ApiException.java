/*
 * Stand-in for Huawei HMS Common's ApiException (the HMS SDK is not served by the registry): a
 * failed call with its status code.
 */
package com.huawei.hms.common;

public class ApiException extends Exception {

    private final int statusCode;

    public ApiException(int statusCode) {
        super("Status code " + statusCode);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
