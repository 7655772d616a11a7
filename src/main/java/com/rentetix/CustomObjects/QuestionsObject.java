/*
 * Holds the same question fields as QnAnsObject (author, text, epoch, avatar and category) but
 * without a post key. Values are fixed once constructed.
 */
package com.rentetix.CustomObjects;

public class QuestionsObject {

    private String  username,question,epoch,dpImage,category;

    public QuestionsObject( String username, String question, String epoch, String dpImage, String category) {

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



    public String getQuestion() {
        return question;
    }

    public String getUsername() {
        return username;
    }
}
