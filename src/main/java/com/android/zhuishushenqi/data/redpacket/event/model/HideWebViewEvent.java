package com.android.zhuishushenqi.data.redpacket.event.model;

/** The task web page asks to be hidden. */
public class HideWebViewEvent {
}
