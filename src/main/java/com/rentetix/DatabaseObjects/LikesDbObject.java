package com.rentetix.DatabaseObjects;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

/**
 * One article or video liked on this device, by its epoch key.
 */
@Entity
public class LikesDbObject {
    @Id
    long id;
    String likedEpoch;

    /**
     * ObjectBox needs the no-argument constructor to create entities when reading them back.
     */
    public LikesDbObject() {
    }

    public LikesDbObject(String likedEpoch) {
        this.likedEpoch = likedEpoch;
    }
}
