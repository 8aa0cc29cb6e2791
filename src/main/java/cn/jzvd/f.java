package cn.jzvd;

import java.util.Collection;
import java.util.List;

/**
 * The project's collection helpers.
 */
public class f {
    /** The size of the list, 0 for null. */
    public static int K(List<?> list) {
        return list == null ? 0 : list.size();
    }

    /** True for a null or empty collection. */
    public static boolean P(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
