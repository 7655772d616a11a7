/*
 * Carries one news article's fields as strings plus an optional list of CommentsObject, and can
 * pass through a Parcel, for example in an Intent extra. writeToParcel writes eight strings then
 * the list, and the private Parcel constructor reads them back in exactly that order through
 * CREATOR. Apart from the comment list, likes is the one field that can change after construction.
 */
package com.rentetix.CustomObjects;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class NewsObject implements Parcelable{

    private String url,timeEpoch,title,body,source,image,likes,views;
    private List<CommentsObject> commentsObjectList;

    /**
     * Leaves commentsObjectList null; the nine-argument form stores the given list as is.
     */
    public NewsObject(String url, String timeEpoch, String title, String body, String source, String image, String likes, String views) {
        this.url = url;
        this.timeEpoch = timeEpoch;
        this.title = title;
        this.body = body;
        this.source = source;
        this.image = image;
        this.likes = likes;
        this.views = views;
    }

    public NewsObject(String url, String timeEpoch, String title, String body, String source, String image, String likes, String views, List<CommentsObject> commentsObjectList) {
        this.url = url;
        this.timeEpoch = timeEpoch;
        this.title = title;
        this.body = body;
        this.source = source;
        this.image = image;
        this.likes = likes;
        this.views = views;
        this.commentsObjectList = commentsObjectList;
    }



    /**
     * The read order must stay the same as the write order in writeToParcel, or fields land in the
     * wrong slots. The list is always created here, so an unparcelled object never has a null
     * comment list.
     */
    private NewsObject(Parcel in) {
        url = in.readString();
        timeEpoch = in.readString();
        title = in.readString();
        body = in.readString();
        source = in.readString();
        image = in.readString();
        likes = in.readString();
        views = in.readString();
        commentsObjectList=new ArrayList<>();
        // Passing null selects the default class loader when each list element is restored.
        in.readList(commentsObjectList,null);

    }

    /**
     * The framework uses this to rebuild instances read from a Parcel.
     */
    public static final Creator CREATOR = new Creator() {
        @Override
        public Object createFromParcel(Parcel in) {
            return new NewsObject(in);
        }

        @Override
        public Object[] newArray(int size) {
            return new Object[size];
        }
    };

    public String getBody() {
        return body;
    }

    public List<CommentsObject> getCommentsObjectList() {
        return commentsObjectList;
    }

    public String getImage() {
        return image;
    }

    public String getLikes() {
        return likes;
    }

    /**
     * Lets a screen update the like count in place without rebuilding the object.
     */
    public void setLikes(String likes) {
        this.likes = likes;
    }

    public String getSource() {
        return source;
    }

    public String getTimeEpoch() {
        return timeEpoch;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getViews() {
        return views;
    }

    /**
     * Returns 0 because nothing written holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Any field added here must also be read at the same position in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(url);
        dest.writeString(timeEpoch);
        dest.writeString(title);
        dest.writeString(body);
        dest.writeString(source);
        dest.writeString(image);
        dest.writeString(likes);
        dest.writeString(views);
        // Relies on CommentsObject being Serializable for the list elements to be written.
        dest.writeList(commentsObjectList);

    }
}
