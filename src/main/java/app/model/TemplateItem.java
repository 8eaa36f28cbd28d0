package app.model;

// A template: its id, its dance video and its preview image.
public class TemplateItem {

    private final String id, videoUrl, imageUrl;

    /**
     * Values are stored unchecked, so null or empty URLs pass through to whoever reads them.
     */
    public TemplateItem(String id, String videoUrl, String imageUrl) {
        this.id = id;
        this.videoUrl = videoUrl;
        this.imageUrl = imageUrl;
    }

    public String getId() {
        return id;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
