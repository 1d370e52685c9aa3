/*
 * Immutable row of the settings list, pairing an icon resource id with its title.
 */
package com.obroria.playerxtreme.model.bo;

public class SettingsItem {
    private final int iconId;
    private final String title;

    public SettingsItem(final int iconId, final String title) {
        this.iconId = iconId;
        this.title = title;
    }

    public int getIconId() {
        return iconId;
    }

    public String getTitle() {
        return title;
    }
}
