/*
 * Pairs a category label with an image given either as an int or as a URL string. Whichever image
 * form the chosen constructor skips stays 0 or null, so readers must check which is set.
 */
package com.rentetix.CustomObjects;

public class CategoriesListObject {

    private int imageCategories;
    private String textCategories,imgUrl;

    public CategoriesListObject(int imageCategories, String textCategories) {
        this.imageCategories = imageCategories;
        this.textCategories = textCategories;
    }

    public CategoriesListObject(String imgUrl, String textCategories) {
        this.imgUrl = imgUrl;
        this.textCategories = textCategories;
    }

    public int getImageCategories() {
        return imageCategories;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getTextCategories() {
        return textCategories;
    }
}
