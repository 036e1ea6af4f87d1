package cn.com.iv.model;

/**
 * The newest published version (ApiService.getVersion).
 */
public class Version {
    private int version_code;
    private String version_name;
    /**
     * What changed, shown in the update prompt.
     */
    private String content;
    /**
     * Download address of the package.
     */
    private String url;

    public int getVersion_code() {
        return version_code;
    }

    public String getVersion_name() {
        return version_name;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }
}
