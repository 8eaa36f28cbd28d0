package app.model;

// A language of the picker: its code, its name and its flag drawable.
public class LanguageItem {

    /**
     * These fields are public and non-final, so any holder can change the code, name or flag.
     */
    public String code, name;
    public int flagRes;

    public LanguageItem(String code, String name, int flagRes) {
        this.code = code;
        this.name = name;
        this.flagRes = flagRes;
    }
}
