/*
 * Holds one video entry: its id, name, like count, source and epoch as strings, plus an optional
 * comment list. The five-argument constructor leaves the list null, so getCommentsObjectList can
 * return null. Likes is the one field with a setter, so a like count can change in place.
 */
package com.rentetix.CustomObjects;

import java.util.List;

public class VideosObject {

    private String videoId,videoName,likes,source,timeEpoch;
    private List<CommentsObject> commentsObjectList;

    public VideosObject(String videoId, String videoName, String likes, String source, String timeEpoch) {
        this.videoId = videoId;
        this.videoName = videoName;
        this.likes = likes;
        this.source = source;
        this.timeEpoch = timeEpoch;
    }

    /**
     * Stores the given list reference itself, so later changes to that list show through this
     * object.
     */
    public VideosObject(String videoId, String videoName, String likes, String source, String timeEpoch, List<CommentsObject> commentsObjectList) {
        this.videoId = videoId;
        this.videoName = videoName;
        this.likes = likes;
        this.source = source;
        this.timeEpoch = timeEpoch;
        this.commentsObjectList = commentsObjectList;
    }

    public List<CommentsObject> getCommentsObjectList() {
        return commentsObjectList;
    }

    public String getLikes() {
        return likes;
    }

    public void setLikes(String likes) {
        this.likes = likes;
    }

    public String getSource() {
        return source;
    }

    public String getTimeEpoch() {
        return timeEpoch;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getVideoName() {
        return videoName;
    }
}
