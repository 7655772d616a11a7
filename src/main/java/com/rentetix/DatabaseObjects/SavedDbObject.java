/*
 * An ObjectBox entity holding a saved article's title, page text, source and epoch, read back by
 * SavedActivity.
 */
package com.rentetix.DatabaseObjects;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

/**
 * An article saved on this device with the text read from its page.
 */
@Entity
public class SavedDbObject {
    /**
     * ObjectBox gives a new object an id when it is first put; SavedActivity sorts on this id to
     * show the newest first.
     */
    @Id
    long id;
    String title, content, source, epoch;

    public SavedDbObject() {
    }

    /**
     * The id stays 0 here, which tells ObjectBox the object is new.
     */
    public SavedDbObject(String title, String content, String source, String epoch) {
        this.title = title;
        this.content = content;
        this.source = source;
        this.epoch = epoch;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getSource() {
        return source;
    }

    public String getEpoch() {
        return epoch;
    }
}
