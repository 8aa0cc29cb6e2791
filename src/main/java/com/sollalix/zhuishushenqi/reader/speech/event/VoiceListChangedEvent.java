package com.sollalix.zhuishushenqi.reader.speech.event;

/** Posted when a voice was added to the downloaded voices. */
public class VoiceListChangedEvent {
}
