package sec.bdc.nlp.util;

import java.util.Collection;
import java.util.List;

/**
 * Null-safe collection helpers.
 */
public class Cols {

	public static boolean isNullOrEmpty(Collection<?> collection) {
		return collection == null || collection.isEmpty();
	}

	/**
	 * The element at index from the start, or null when the list is null or too short.
	 */
	public static <T> T fromFirst(List<T> list, int index) {
		return list == null || index < 0 || index >= list.size() ? null : list.get(index);
	}

	/**
	 * The element at index from the end (0 is the last), or null when the list is null or too short.
	 */
	public static <T> T fromLast(List<T> list, int index) {
		return list == null ? null : fromFirst(list, list.size() - 1 - index);
	}

	public static <T> T first(List<T> list) {
		return fromFirst(list, 0);
	}

	public static <T> T last(List<T> list) {
		return fromLast(list, 0);
	}

}
