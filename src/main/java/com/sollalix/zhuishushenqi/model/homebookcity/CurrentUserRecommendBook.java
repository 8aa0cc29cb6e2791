package com.sollalix.zhuishushenqi.model.homebookcity;

/**
 * The server's answer for the ids of the user's favourite books (BookCityApis.getUserFavoritebookIds). No field of it is read yet.
 */
public class CurrentUserRecommendBook {
}
