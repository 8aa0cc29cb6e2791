/*
 * Holds what a popup shows of one book, from its cover and counts to the editor's text and a
 * nested rating; every field is read-only and comes straight from the reply.
 */
package com.sollalix.zhuishushenqi.model.scene;

/** A book a scene popup recommends. */
public class SceneRecommendBook {
    private String _id;
    private String title;
    private String cover;
    private int latelyFollower;
    private int wordCount;
    private String editorTitle;
    private String editorComment;
    private String editorImger;
    private String minorCate;
    private String shortIntro;
    private Rating rating;

    public String get_id() {
        return _id;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Returns cover exactly as stored; nothing is added to it here, so whatever form the server
     * sends is what the caller gets.
     */
    public String getFullCover() {
        return cover;
    }

    public int getLatelyFollower() {
        return latelyFollower;
    }

    public int getWordCount() {
        return wordCount;
    }

    public String getEditorTitle() {
        return editorTitle;
    }

    public String getEditorComment() {
        return editorComment;
    }

    public String getEditorImger() {
        return editorImger;
    }

    public String getMinorCate() {
        return minorCate;
    }

    public String getShortIntro() {
        return shortIntro;
    }

    /**
     * Null when the reply has no rating, so check it before reading the score.
     */
    public Rating getRating() {
        return rating;
    }

    /** The book's score, 0 to 10. */
    public static class Rating {
        private double score;

        public double getScore() {
            return score;
        }
    }
}
