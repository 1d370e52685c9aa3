package com.obroria.playerxtreme;

import com.obroria.playerxtreme.model.bo.Item;

import java.util.ArrayList;

/**
 * Static fields that live as long as the process and are shared by every screen.
 */
public class Constants {
    /**
     * The device's external storage root, set when the application starts.
     */
    public static String EXTERNAL_PUBLIC_DIRECTORY = null;
    /**
     * The playlist that the player reads its entries from.
     */
    public static ArrayList<Item> selectedPlayList = new ArrayList<>();
}
