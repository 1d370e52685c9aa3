/*
 * One row of a popup menu: the menu id it reports back, its label, a view visibility for its
 * checkbox, and a checked state, which is the only field that can change after construction.
 */
package com.obroria.playerxtreme.model.bo;

public class PopupMenuItem {
    private final int itemId;
    private final String title;
    private final int checkBoxVisibility;
    private boolean checked;

    public PopupMenuItem(final int itemId, final String title, final int checkBoxVisibility, final boolean checked) {
        this.itemId = itemId;
        this.title = title;
        this.checkBoxVisibility = checkBoxVisibility;
        this.checked = checked;
    }

    public int getItemId() {
        return itemId;
    }

    public String getTitle() {
        return title;
    }

    public int getCheckBoxVisibility() {
        return checkBoxVisibility;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(final boolean checked) {
        this.checked = checked;
    }
}
