package index;

import java.util.ArrayList;
import java.util.List;

/**
 * Index lists of the alpha index bar: the default A-Z list, its shrunk forms (several letters
 * sharing one entry, separated by spaces) and the forms shown (such an entry becomes a bullet).
 */
public final class ListUtils {
    private static final String ELLIPSIS = "\u2022";
    private static final String SEPARATOR = " ";
    private static final int HALF_COUNT = 18;
    private static final ListUtils INSTANCE = new ListUtils();

    private ListUtils() {
    }

    public static ListUtils getInstance() {
        return INSTANCE;
    }

    public static List<String> getDefaultIndexList() {
        List<String> list = new ArrayList<>();
        for (char c = 'A'; c <= 'Z'; c++) {
            list.add(String.valueOf(c));
        }
        return list;
    }

    public List<String> getFullIndexList() {
        return getDefaultIndexList();
    }

    public List<String> getHalfIndexList() {
        return shrink(HALF_COUNT, getDefaultIndexList());
    }

    /**
     * Shrinks the list to count entries, each standing for an equal run of letters; a run of several
     * letters joins them with spaces.
     */
    public static List<String> shrink(int count, List<String> list) {
        List<String> result = new ArrayList<>();
        int size = list.size();
        if (count <= 0 || size <= count) {
            result.addAll(list);
            return result;
        }
        for (int i = 0; i < count; i++) {
            int start = i * size / count;
            int end = (i + 1) * size / count;
            result.add(String.join(SEPARATOR, list.subList(start, Math.max(end, start + 1))));
        }
        return result;
    }

    /**
     * The list as shown: an entry that stands for several letters becomes one bullet.
     */
    public static List<String> normalize(List<String> list) {
        List<String> result = new ArrayList<>();
        for (String item : list) {
            result.add(item.split(SEPARATOR).length > 1 ? ELLIPSIS : item);
        }
        return result;
    }
}
