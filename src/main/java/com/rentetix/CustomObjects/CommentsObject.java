package com.rentetix.CustomObjects;

import java.io.Serializable;

/**
 * Serializable so lists of comments can be written into a Parcel by NewsObject.writeToParcel,
 * which passes them to writeList.
 */
public class CommentsObject implements Serializable {

    private String username,email,comment,dpImage;


    public CommentsObject(String username, String email, String comment, String dpImage) {
        this.username = username;
        this.email = email;
        this.comment = comment;
        this.dpImage = dpImage;
    }

    public String getComment() {
        return comment;
    }

    public String getDpImage() {
        return dpImage;
    }

    public String getEmail() {
        return email;
    }

    public String getUsername() {
        return username;
    }
}
