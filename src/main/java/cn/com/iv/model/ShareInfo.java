package cn.com.iv.model;

import java.util.List;

/**
 * What a page asks to share through the JS bridge. type "1" web page, "2" image, "3" text.
 */
public class ShareInfo {
    private String type;
    private String title;
    private String description;
    private String url;
    private String thumb;
    private List<String> thumbs;
    private String share_img;
    private String share_content;

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * The same text as getDescription, so the title fallback set by the callers reaches share().
     */
    public String getDesc() {
        return description;
    }

    public String getUrl() {
        return url;
    }

    public String getThumb() {
        return thumb;
    }

    public List<String> getThumbs() {
        return thumbs;
    }

    public String getShare_img() {
        return share_img;
    }

    public String getShare_content() {
        return share_content;
    }
}
