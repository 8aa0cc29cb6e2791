// Stand-in for the chapter encryption SDK, which no registry serves: the third-party token it
// gives is a random one made once per run, and it decodes nothing: decrypt hands back the text it
// is given with the success code.
package com.zhuishu.encrypt.sdk;

import com.zhuishu.encrypt.sdk.model.DecryptResult;

import java.util.UUID;

public class EncryptSdk {
    private static final String THIRD_TOKEN = UUID.randomUUID().toString();
    public static final int CODE_SUCCESS = 10002;

    public static String getThirdToken() {
        return THIRD_TOKEN;
    }

    public static DecryptResult decrypt(int order, String content, String bookId) {
        return new DecryptResult(CODE_SUCCESS, content);
    }
}
