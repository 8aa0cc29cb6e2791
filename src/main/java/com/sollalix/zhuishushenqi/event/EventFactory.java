/*
 * create wraps an int in a TypedEvent; subscribers take TypedEvent and branch on its type field,
 * whose constructor is package-private so outside code gets one only through create.
 */
package com.sollalix.zhuishushenqi.event;

/** Events posted on the app's bus, known by their type. */
public class EventFactory {
    public static Object create(int type) {
        return new TypedEvent(type);
    }

    public static class TypedEvent {
        public final int type;

        TypedEvent(int type) {
            this.type = type;
        }
    }
}
