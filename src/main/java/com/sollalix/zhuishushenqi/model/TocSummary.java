package com.sollalix.zhuishushenqi.model;

/**
 * One source of a book's table of contents in the summary view (BookApi.loadTocSummary). No field
 * of it is read yet.
 */
public class TocSummary {
}
