/*
 * Holds one book entry's strings and derives a display date, timeEpoch, from the key at
 * construction, so the key doubles as the entry's time in epoch seconds.
 */
package com.rentetix.CustomObjects;

import java.text.SimpleDateFormat;
import java.util.Date;

public class BooksObject {
    private String  url,author,category,source,image,tittle,keyword,views,key;
    private String timeEpoch;
    /**
     * The sentiment argument is accepted but not stored. key must parse as an int or the
     * constructor throws NumberFormatException, which also limits it to at most 2147483647.
     */
    public BooksObject(String key,String authorx,String categoryx,String imagex,String keywordx,String sourcex,String tittlex,String  urlx,String viewsx,String sentiment) {
        this.url = urlx;
        this.author = authorx;
        this.category = categoryx;
        this.source = sourcex;
        this.image = imagex;
        this.tittle = tittlex;
        this.keyword = keywordx;
        this.views = viewsx;
        this.key=key;
        // Formats in the device's default time zone, so the same key can show a different day on
        // different devices.
        SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy");
        // key holds the epoch in seconds
        timeEpoch = format.format(new Date((Integer.parseInt(key)*1000L)));
    }

    /**
     * Fields have getters only, so every value is fixed once constructed.
     */
    public String getAuthor() {
        return author;
    }

    public String getCategory() {
        return category;
    }

    public String getImage() {
        return image;
    }

    public String getKey() {
        return key;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getSource() {
        return source;
    }

    public String getTimeEpoch() {
        return timeEpoch;
    }

    public String getTittle() {
        return tittle;
    }

    public String getUrl() {
        return url;
    }

    public String getViews() {
        return views;
    }


}
