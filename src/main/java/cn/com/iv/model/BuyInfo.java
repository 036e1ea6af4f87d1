package cn.com.iv.model;

/**
 * What a page asks to open through the JS bridge "gotoapp": tburl, in the H5 page when type is 1.
 */
public class BuyInfo {
    private String tburl;
    private int type;

    public String getTburl() {
        return tburl;
    }

    public int getType() {
        return type;
    }
}
