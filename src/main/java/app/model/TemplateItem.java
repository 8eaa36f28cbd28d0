package app.model;

// A template: its id, its dance video and its preview image.
public class TemplateItem {

    private final String id, videoUrl, thumbnail;

    public TemplateItem(String id, String processedURL, String gifURL) {
        this.id = id;
        this.videoUrl = processedURL;
        this.thumbnail = gifURL;
    }

    public String getId() {
        return id;
    }

    public String getTemplateId() { return getId(); }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getVideoPath() { return getVideoUrl(); }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getImageUrl() { return getThumbnail(); }
}
