/*
 * Holds one answer as plain strings: its key, author name, avatar image, epoch, answer text, and
 * the vote and comment counts. Counts are stored unparsed, so any arithmetic on them needs a parse
 * first. No setters exist, so the values are fixed once built.
 */
package com.rentetix.CustomObjects;

public class AnswersObject {

    private String dpImage,username,epoch,answer,key;
    private String upvotes;
    private String downvotes, commentsSize;

    /**
     * Leaves commentsSize unset, so getCommentsSize returns null for answers built this way;
     * callers must handle that.
     */
    public AnswersObject(String key,String username, String dpImage, String epoch, String answer, String upvotes, String downvotes) {
        this.key=key;
        this.username = username;
        this.dpImage = dpImage;
        this.epoch = epoch;
        this.answer = answer;
        this.upvotes = upvotes;

        this.downvotes = downvotes;
    }

    /**
     * Differs from the seven-argument form only by also storing the comment count.
     */
    public AnswersObject(String key, String username, String dpImage, String epoch, String answer, String upvotes, String downvotes, String commentsSize) {
        this.key=key;
        this.username = username;
        this.dpImage = dpImage;
        this.epoch = epoch;
        this.answer = answer;
        this.upvotes = upvotes;
        this.downvotes = downvotes;
        this.commentsSize = commentsSize;
    }

    public String getAnswer() {
        return answer;
    }

    public String getCommentsSize() {
        return commentsSize;
    }

    public String getDownvotes() {
        return downvotes;
    }

    public String getDpImage() {
        return dpImage;
    }

    public String getEpoch() {
        return epoch;
    }

    public String getKey() {
        return key;
    }

    public String getUpvotes() {
        return upvotes;
    }

    public String getUsername() {
        return username;
    }
}
