/*
 * Holds a clip's file path and display name, both fixed when built and read through getters.
 */
package app.model;

// A face-animator clip and its name.
public class VideoItem {

    private final String videoPath, name;

    public VideoItem(String videoPath, String name) {
        this.videoPath = videoPath;
        this.name = name;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public String getName() {
        return name;
    }
}
