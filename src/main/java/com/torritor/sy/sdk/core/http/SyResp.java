package com.torritor.sy.sdk.core.http;

/**
 * The SY servers' reply: ret 1 is success, 4001 a failed signature check.
 */
public class SyResp<T> {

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

    public void setContent(T content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return "SyResp{ret=" + ret + ", msg=" + msg + ", content=" + content + "}";
    }
}
