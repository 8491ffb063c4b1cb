package com.jalralor.showcase.localplaces;

/**
 * A row of the local places list: a header (type 0) or a place (type 1) with its image URL.
 */
public class LocalPlacesItem {

    private final int placeType;
    private final String placeName;
    private final String placeImage;

    public LocalPlacesItem(int placeType, String placeName, String placeImage) {
        this.placeType = placeType;
        this.placeName = placeName;
        this.placeImage = placeImage;
    }

    public int getPlaceType() {
        return placeType;
    }

    public String getPlaceName() {
        return placeName;
    }

    public String getPlaceImage() {
        return placeImage;
    }
}
