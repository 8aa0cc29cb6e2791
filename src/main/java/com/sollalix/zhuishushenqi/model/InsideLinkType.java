/*
 * getName returns the constant's own name, so CHARGE gives "CHARGE", the same as name().
 */
package com.sollalix.zhuishushenqi.model;

/** The page a push link asks for after a login (extra push_source_type). */
public enum InsideLinkType {
    WELFARE, CHARGE, MINE;

    public String getName() {
        return name();
    }
}
