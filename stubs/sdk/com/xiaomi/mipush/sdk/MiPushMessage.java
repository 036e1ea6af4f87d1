// Stand-in for the Xiaomi push SDK's message: c() message id, d() alias, e() user account, f() topic,
// n() extras.
package com.xiaomi.mipush.sdk;

import java.util.Map;

public class MiPushMessage {
    private final String messageId;
    private final String alias;
    private final String userAccount;
    private final String topic;
    private final Map<String, String> extra;

    public MiPushMessage(String messageId, String alias, String userAccount, String topic,
                         Map<String, String> extra) {
        this.messageId = messageId;
        this.alias = alias;
        this.userAccount = userAccount;
        this.topic = topic;
        this.extra = extra;
    }

    public String c() {
        return messageId;
    }

    public String d() {
        return alias;
    }

    public String e() {
        return userAccount;
    }

    public String f() {
        return topic;
    }

    public Map<String, String> n() {
        return extra;
    }
}
