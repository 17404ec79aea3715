// Stand-in replacing the NetEase IM SDK: local word-filter result (operator 0 = pass, 1 = words replaced).
package com.netease.nimlib.sdk.msg.model;

public class LocalAntiSpamResult {

    private final int operator;
    private final String content;

    public LocalAntiSpamResult(int operator, String content) {
        this.operator = operator;
        this.content = content;
    }

    public int getOperator() {
        return operator;
    }

    public String getContent() {
        return content;
    }
}
