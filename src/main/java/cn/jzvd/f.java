package cn.jzvd;

import java.util.List;

/**
 * The project's collection helpers.
 */
public class f {
    /** The size of the list, 0 for null. */
    public static int K(List<?> list) {
        return list == null ? 0 : list.size();
    }
}
