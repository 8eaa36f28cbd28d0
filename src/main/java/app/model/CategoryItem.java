/*
 * Pairs a row title with its templates; the list is kept and returned as the same object, so
 * changes a caller makes to it show in the row.
 */
package app.model;

import java.util.ArrayList;

// A row of templates under one tag's title.
public class CategoryItem {

    private final String title;
    private final ArrayList<TemplateItem> templates;

    public CategoryItem(String title, ArrayList<TemplateItem> templates) {
        this.title = title;
        this.templates = templates;
    }

    public String getTitle() {
        return title;
    }

    public ArrayList<TemplateItem> getTemplates() {
        return templates;
    }
}
