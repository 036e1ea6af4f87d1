// Stand-in for the Xiaomi push SDK's message: getMessageId(), getAlias(), getUserAccount(),
// getTopic(), getExtra().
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

    public String getMessageId() {
        return messageId;
    }

    public String getAlias() {
        return alias;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public String getTopic() {
        return topic;
    }

    public Map<String, String> getExtra() {
        return extra;
    }
}
