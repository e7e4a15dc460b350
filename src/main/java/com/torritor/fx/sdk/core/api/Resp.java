package com.torritor.fx.sdk.core.api;

/**
 * The publishing API's reply: ret 1 is success, msg tells why otherwise, content is the data.
 */
public class Resp<T> {

    private Integer ret;
    private String msg;
    private T content;

    public Integer getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }

    public T getContent() {
        return content;
    }
}
