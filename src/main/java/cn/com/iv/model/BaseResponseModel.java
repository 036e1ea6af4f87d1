package cn.com.iv.model;

/**
 * The envelope of the app's own endpoints: {"error":0,"msg":"","items":...,"lj":"...","uid":"..."}.
 * error and msg are read by ApiErrorConverterFactory before this is built.
 */
public class BaseResponseModel<T> {
    private T items;
    /**
     * Prefix for the relative image paths in items.
     */
    private String lj;
    private String uid;
    private String zfbuid;

    public T getItems() {
        return items;
    }

    public String getLj() {
        return lj;
    }

    public String getUid() {
        return uid;
    }

    public String getZfbuid() {
        return zfbuid;
    }
}
