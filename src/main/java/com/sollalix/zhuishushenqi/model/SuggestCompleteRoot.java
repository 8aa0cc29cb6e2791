package com.sollalix.zhuishushenqi.model;

/**
 * The server's answer for the search suggestions (SearchApis.getSuggestComplete, BookSearchApis.getAutoComplete). No field of it is read yet.
 */
public class SuggestCompleteRoot {
}
