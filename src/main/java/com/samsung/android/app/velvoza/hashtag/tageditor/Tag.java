package com.samsung.android.app.velvoza.hashtag.tageditor;

/**
 * one tag of the editor: its name, its type (Constants.TagEditorTagType) and whether it is
 * selected; equality stays identity, so lists remove the very object they hold
 */
public class Tag {
    private String name;
    private int type;
    private boolean selected;

    public Tag(String name, int type, boolean selected) {
        this.name = name;
        this.type = type;
        this.selected = selected;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public String toString() {
        return name + " , " + type + " , " + selected;
    }
}
