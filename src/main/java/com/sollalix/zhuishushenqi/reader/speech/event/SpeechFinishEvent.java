package com.sollalix.zhuishushenqi.reader.speech.event;

/** Posted when the engine has spoken the last line. */
public class SpeechFinishEvent {
}
