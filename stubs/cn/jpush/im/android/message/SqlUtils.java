// Stand-in for the JMessage IM SDK's SqlUtils: builds "a=? AND b=?" selections and tells empty strings.
package cn.jpush.im.android.message;

public class SqlUtils {
    public static String buildSelection(String[] columns) {
        StringBuilder sb = new StringBuilder();
        for (String column : columns) {
            if (sb.length() > 0) sb.append(" AND ");
            sb.append(column).append("=?");
        }
        return sb.toString();
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
