// Stand-in for the chapter encryption SDK's result (see EncryptSdk): a code and the text.
package com.zhuishu.encrypt.sdk.model;

public class DecryptResult {
    private final int code;
    private final String content;

    public DecryptResult(int code, String content) {
        this.code = code;
        this.content = content;
    }

    public int getCode() {
        return code;
    }

    public String getContent() {
        return content;
    }
}
