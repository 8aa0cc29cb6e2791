package com.android.zhuishushenqi.data.redpacket.event.model;

/** The reader's red-packet corner has a new state to show. */
public class ReaderCornerStateEvent {
}
