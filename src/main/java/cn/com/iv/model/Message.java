package cn.com.iv.model;

/**
 * A message-centre entry; goods is set for goods messages and absent for notices.
 */
public class Message {
    private String title;
    private Product goods;
    /**
     * Unix time in seconds.
     */
    private long time;
    private String avatar;

    public String getTitle() {
        return title;
    }

    public Product getGoods() {
        return goods;
    }

    public long getTime() {
        return time;
    }

    public String getAvatar() {
        return avatar;
    }
}
