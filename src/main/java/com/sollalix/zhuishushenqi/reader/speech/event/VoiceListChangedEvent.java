package com.sollalix.zhuishushenqi.reader.speech.event;

/** Posted when a voice was added to the downloaded voices: a RefreshSpeechEvent for the speaking panel. */
public class VoiceListChangedEvent extends RefreshSpeechEvent {
}
