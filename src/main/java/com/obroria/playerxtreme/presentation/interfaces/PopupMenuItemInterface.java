/*
 * Reports a view mode pick from a popup menu, or a change to the sort options.
 */
package com.obroria.playerxtreme.presentation.interfaces;

public interface PopupMenuItemInterface {
    void onViewSelected();

    void onSortOptionsChanged();
}
