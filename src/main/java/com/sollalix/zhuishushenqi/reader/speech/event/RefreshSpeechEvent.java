package com.sollalix.zhuishushenqi.reader.speech.event;

/** Asks the speaking panel to show the voice list again. */
public class RefreshSpeechEvent {
}
