package com.sollalix.zhuishushenqi.reader.core.event;

/** Posted on the bus when the reader screen comes back to the front. */
public class ReaderResumeEvent {
}
