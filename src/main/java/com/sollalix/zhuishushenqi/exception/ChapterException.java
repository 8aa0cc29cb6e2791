package com.sollalix.zhuishushenqi.exception;

/** A chapter could not be loaded. */
public class ChapterException extends Exception {
}
