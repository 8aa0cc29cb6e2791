/*
 * Empty event classes for the special-area scene, plus a decoder that turns its Base64 book list
 * into JSON text.
 */
package com.android.zhuishushenqi.module.scenepopup.scene.specialarea;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/** The special-area scene's bus events, and the form its book list comes in. */
public class SpecialAreaEvents {
    /** Posted once the user's city is known. */
    public static class CityInfoEvent {
    }

    /** Posted once the user's gender is known. */
    public static class UserGenderEvent {
    }

    /** The server sends the book list as Base64 of its JSON. */
    public static class BookDataDecoder {
        public static String decode(String data) {
            // The decoded bytes are read as UTF-8. Input that is not valid Base64 makes
            // Base64.decode throw IllegalArgumentException.
            return new String(Base64.decode(data, Base64.DEFAULT), StandardCharsets.UTF_8);
        }
    }
}
