package com.cyvanix.digital.Bean;

/**
 * Envelope of every answer: code 1 is success, 10 and 403 mean the token has expired, anything else
 * is an error described by message. data is the payload; NetRespCallBack parses it again as the
 * type its subclass names.
 */
public class BaseResponse<T> {
    private int code;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
