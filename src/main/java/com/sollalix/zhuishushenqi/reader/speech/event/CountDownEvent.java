package com.sollalix.zhuishushenqi.reader.speech.event;

/** Posted when the speaking countdown has run out. */
public class CountDownEvent {
}
