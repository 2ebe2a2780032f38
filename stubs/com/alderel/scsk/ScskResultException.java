// Stand-in for the CA / face identity SDK's certificate engine error
// (com.alderel.scsk.ScskResultException).
package com.alderel.scsk;

public class ScskResultException extends Exception {

    private final int errorCode;

    public ScskResultException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
