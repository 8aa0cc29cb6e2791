/*
 * Static helpers that assemble request URLs from a host and a path, build String-to-String
 * parameter maps from alternating keys and values, and start HttpRequestBody request builders.
 * Several helpers also hand on to AppUtils for the user id, token, track source and analytics
 * events, or touch views and the log. The helpers that take a StringBuilder append to the builder
 * they are given and return its whole text. A builder reused across calls therefore keeps what
 * earlier calls appended. No state is held here.
 */
package common.base.net.http;

import android.widget.EditText;
import android.widget.TextView;

import com.android.zhuishushenqi.net.ApiHosts;
import com.sollalix.zhuishushenqi.httputils.HttpRequestBody;
import com.sollalix.zhuishushenqi.util.AppUtils;
import com.sollalix.zhuishushenqi.util.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Small builders of request URLs, parameter maps and HttpClient requests. */
public class HttpRequestFactory {
    /**
     * Appends host then path to sb, so any text already in sb stays in front of the result.
     */
    public static String joinUrl(StringBuilder sb, String host, String path) {
        return sb.append(host).append(path).toString();
    }

    public static String joinUrl(String host, String path) {
        return host + path;
    }

    /**
     * Appends url, key and value with nothing between them; any '?', '&' or '=' must already be
     * part of key.
     */
    public static String joinUrlWithParam(StringBuilder sb, String url, String key, String value) {
        return sb.append(url).append(key).append(value).toString();
    }

    /** The API host followed by path. */
    public static String buildUrl(StringBuilder sb, String path) {
        return sb.append(ApiHosts.getHost()).append(path).toString();
    }

    /** prefix followed by String.format(format, args). */
    public static String formatUrl(String format, Object[] args, StringBuilder prefix) {
        return prefix.append(String.format(format, args)).toString();
    }

    public static StringBuilder startBuilder(String start) {
        return new StringBuilder(start);
    }

    public static StringBuilder concatBuilder(String first, String second) {
        return new StringBuilder(first).append(second);
    }

    /** A map of the given keys and values: key1, value1, key2, value2 ... */
    public static HashMap<String, String> mapOf(String... keysAndValues) {
        // The capacity is the number of pairs: six strings give a map sized for three entries.
        return mapOf(keysAndValues.length / 2, keysAndValues);
    }

    public static HashMap<String, String> mapOf(int capacity, String... keysAndValues) {
        HashMap<String, String> map = new HashMap<>(capacity);
        // Stops while a key still has a value after it, so an odd trailing key is dropped:
        // ("a","1","b") gives {a=1}. A repeated key keeps its last value.
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            map.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    public static HttpRequestBody.RequestBuilder newRequest(String url) {
        return new HttpRequestBody.RequestBuilder().setUrl(url);
    }

    public static HttpRequestBody.RequestBuilder newRequest(String url, Class<?> responseClass) {
        return newRequest(url).setResponseClass(responseClass);
    }

    public static String currentUserId() {
        return AppUtils.getUserId();
    }

    /** How far now lies past time, in the given unit: now / unit - time (negative: not reached yet). */
    public static long timeDiff(long unit, long time) {
        // Integer division truncates, and time must be in the same unit: with 10,500 ms and unit
        // 1000, now counts as 10, so time 7 gives 3.
        return System.currentTimeMillis() / unit - time;
    }

    /** Puts the parameter and gives the source of an analytics event (AppUtils.getTrackSource). */
    public static String putParam(HashMap<String, String> params, String key, String value) {
        params.put(key, value);
        // The returned source does not depend on key or value; the map is changed in place.
        return AppUtils.getTrackSource();
    }

    /** The text from start to its length plus endOffset: cutEnd(s, -1, 0) drops the last character. */
    public static String cutEnd(String text, int endOffset, int start) {
        // Throws StringIndexOutOfBoundsException when the end falls below start or past the
        // length: "abcd" with -2 and 1 gives "b".
        return text.substring(start, text.length() + endOffset);
    }

    /** sb followed by the code of the entry at index (index + base) and suffix. */
    public static String appendIndex(int index, int base, StringBuilder sb, String suffix) {
        return sb.append(index + base).append(suffix).toString();
    }

    /** The signed-in user's token, or null. */
    public static String getToken() {
        return AppUtils.getToken();
    }

    /** The trimmed text of a field. */
    public static String getText(EditText editText) {
        return editText.getText().toString().trim();
    }

    /** Shows value followed by suffix (e.g. 42 and "%" give "42%"). */
    public static void setPercentText(int value, String suffix, TextView view) {
        view.setText(value + suffix);
    }

    /** Records an analytics event: hands on to AppUtils.trackEvent. */
    public static void trackEvent(String eventId, Object extra, Map<String, String> params) {
        // The second argument to AppUtils.trackEvent is always null here.
        AppUtils.trackEvent(eventId, null, extra, params);
    }

    /** Logs the builder's text followed by the value. */
    public static void appendAndLog(StringBuilder sb, int value, String tag) {
        Logger.debug(tag, sb.append(value).toString());
    }

    /** The list's element at index; a negative index counts from the end (-1: the last). */
    public static Object elementAt(List<?> list, int index) {
        // With size 3, index -1 reads element 2; an index below -size stays negative and list.get
        // throws.
        return list.get(index < 0 ? list.size() + index : index);
    }
}
