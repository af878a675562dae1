package com.ixvomex.android.widgets.drawer;

/**
 * One entry of the navigation drawer: its name and the id of its icon.
 * The header and the separators are entries with an empty name and no icon (0).
 */
public class DrawerItem {

    /**
     * Held as given: the constructor neither checks nor copies, so a null name stays null.
     */
    private final String itemName;
    private final int imgResID;

    public DrawerItem(String itemName, int imgResID) {
        this.itemName = itemName;
        this.imgResID = imgResID;
    }

    public String getItemName() {
        return itemName;
    }

    public int getImgResID() {
        return imgResID;
    }
}
