/*
 * A class with no members and a private constructor, so it is never instantiated from outside
 * itself.
 */
package common.base.appinfo;

/** The monitor that package manager lookups are serialized on. */
public final class PackageLock {
    private PackageLock() {
    }
}
