package share;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * What is shared: the link with its title, description, slogan and image, and for a video its
 * source; plus the platform once one is chosen.
 */
public class ShareInfo {

    private String title;
    private String description;
    private String slogan;
    private String url;
    private String thumb;
    private int logo;
    private String type;
    private String videoSrc;
    private SHARE_MEDIA platform;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSlogan() {
        return slogan;
    }

    public void setSlogan(String slogan) {
        this.slogan = slogan;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /** Address of the thumbnail image; may be empty when {@link #getLogo()} is set. */
    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    /** Drawable id of the thumbnail, 0 when none. */
    public int getLogo() {
        return logo;
    }

    public void setLogo(int logo) {
        this.logo = logo;
    }

    /** "video" for a video share; anything else shares a web page. */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getVideoSrc() {
        return videoSrc;
    }

    public void setVideoSrc(String videoSrc) {
        this.videoSrc = videoSrc;
    }

    public SHARE_MEDIA getPlatform() {
        return platform;
    }

    public void setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
    }
}
