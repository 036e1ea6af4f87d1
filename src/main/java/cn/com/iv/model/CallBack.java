/*
 * Read-only holder of the withdraw account, nested under an "info" object. It has only getters, so
 * other code can read the account, username and mobile but never change them.
 */
package cn.com.iv.model;

/**
 * The withdraw account saved on the server: {"info":{"account":"","username":"","mobile":""}}.
 */
public class CallBack {
    private Info info;

    public Info getInfo() {
        return info;
    }

    public static class Info {
        private String account;
        private String username;
        private String mobile;

        public String getAccount() {
            return account;
        }

        public String getUsername() {
            return username;
        }

        public String getMobile() {
            return mobile;
        }
    }
}
