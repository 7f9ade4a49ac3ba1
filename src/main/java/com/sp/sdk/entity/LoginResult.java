/*
 * Gson fills these fields by their names, so each field name must match a JSON key exactly, as
 * session_id does. Only status, msg and resultStr have setters; the other fields are set only by
 * parsing, and an absent key leaves 0 or null.
 */
package com.sp.sdk.entity;

/**
 * The platform's answer to a login; Gson fills it from the response body.
 */
public class LoginResult {
    private int status;
    private String msg;
    private String username;
    private String token;
    /**
     * A long that stays 0 when the answer omits it.
     */
    private long timestamp;
    private String session_id;
    private String resultStr;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getUsername() {
        return username;
    }

    public String getToken() {
        return token;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getSession_id() {
        return session_id;
    }

    public String getResultStr() {
        return resultStr;
    }

    public void setResultStr(String resultStr) {
        this.resultStr = resultStr;
    }
}
