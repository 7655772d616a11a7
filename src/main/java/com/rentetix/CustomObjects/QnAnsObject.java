/*
 * Holds one community post. CommunityFragment.fetchData builds it from the post's database key
 * plus the username, question, epoch, dpImage and category under its "questions" child. All values
 * stay raw strings and have getters only.
 */
package com.rentetix.CustomObjects;

public class QnAnsObject {
    private String key,username,question,epoch,dpImage,category;

    public QnAnsObject(String key, String username, String question, String epoch, String dpImage, String category) {
        this.key = key;
        this.username = username;
        this.question = question;
        this.epoch = epoch;
        this.dpImage = dpImage;
        this.category = category;
    }

    public String getCategory() {
        return category;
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

    public String getQuestion() {
        return question;
    }

    public String getUsername() {
        return username;
    }
}
