// Stand-in for the chapter encryption SDK, which no registry serves: the third-party token it
// gives is a random one made once per run.
package com.zhuishu.encrypt.sdk;

import java.util.UUID;

public class EncryptSdk {
    private static final String THIRD_TOKEN = UUID.randomUUID().toString();

    public static String getThirdToken() {
        return THIRD_TOKEN;
    }
}
