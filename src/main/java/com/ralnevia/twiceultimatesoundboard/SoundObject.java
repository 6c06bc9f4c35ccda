package com.ralnevia.twiceultimatesoundboard;

/**
 * One sound of the grid: the name its button shows and its raw resource id.
 */
public class SoundObject {

    private String itemName;
    private Integer itemID;

    public SoundObject(String itemName, Integer itemID) {
        this.itemName = itemName;
        this.itemID = itemID;
    }

    public String getItemName() {
        return itemName;
    }

    public Integer getItemID() {
        return itemID;
    }
}
