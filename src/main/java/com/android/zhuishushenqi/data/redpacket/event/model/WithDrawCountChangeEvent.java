package com.android.zhuishushenqi.data.redpacket.event.model;

/** The cash that can be withdrawn has changed. */
public class WithDrawCountChangeEvent {
}
