package cn.com.iv.model;

/**
 * A home banner; image is relative to the response's lj until CouponListFragment prefixes it.
 */
public class Banner {
    private String image;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
