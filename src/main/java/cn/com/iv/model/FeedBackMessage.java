package cn.com.iv.model;

/**
 * One customer service chat message. When is_image is 1, content is the picture's address.
 */
public class FeedBackMessage {
    private int is_admin;
    private int is_image;
    private String content;
    private String nickname;
    /**
     * The sender's portrait.
     */
    private String image;
    /**
     * Unix time in seconds.
     */
    private long time;

    public int getIs_admin() {
        return is_admin;
    }

    public int getIs_image() {
        return is_image;
    }

    public String getContent() {
        return content;
    }

    public String getNickname() {
        return nickname;
    }

    public String getImage() {
        return image;
    }

    public long getTime() {
        return time;
    }
}
