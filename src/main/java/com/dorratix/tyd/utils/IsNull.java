/*
 * One check used before reading parsed replies. null, "" and an empty list count as absent, while
 * any other object, even the number 0, counts as present.
 */
package com.dorratix.tyd.utils;

import java.util.Collection;

public class IsNull {
    /**
     * False for null, an empty text or an empty collection, else true.
     */
    public static boolean getUnNullBody(Object body) {
        if (body == null) {
            return false;
        }
        if (body instanceof CharSequence) {
            return ((CharSequence) body).length() > 0;
        }
        if (body instanceof Collection) {
            return !((Collection<?>) body).isEmpty();
        }
        return true;
    }
}
