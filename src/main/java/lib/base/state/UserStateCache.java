/*
 * clear() returns at once and changes no state.
 */
package lib.base.state;

/**
 * Per-user state kept in memory, cleared when the user changes. Nothing but UserSession keeps such
 * state in this build, and a login replaces that, so there is nothing else to clear.
 */
public class UserStateCache {
    public static void clear() {
    }
}
