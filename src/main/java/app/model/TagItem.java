package app.model;

// A template tag of the catalogue.
public class TagItem {

    private final String id, name;

    /**
     * Neither value is checked, so a null id or name is stored as given.
     */
    public TagItem(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
