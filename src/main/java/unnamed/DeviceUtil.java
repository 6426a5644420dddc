/*
 * Static helpers for the app's own version: they read the installed version name and order two
 * dotted version strings numerically.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 应用版本信息：取版本名、比较版本号
 */
public class DeviceUtil {

    /**
     * 当前安装的版本名，取不到时返回空串
     */
    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * 按"."分段逐段比较数字，缺少的段按0算
     *
     * @return version1较新为正数，相同为0，较旧为负数
     */
    public static int compareVersion(String version1, String version2) {
        // A null version splits into no parts, so every part reads as 0 and null compares equal to
        // "0" or "0.0".
        String[] parts1 = version1 == null ? new String[0] : version1.split("\\.");
        String[] parts2 = version2 == null ? new String[0] : version2.split("\\.");
        int length = Math.max(parts1.length, parts2.length);
        // Example: 1.10 against 1.9 gives [1,10] and [1,9]; the first parts tie and 10 > 9 returns
        // 1, where a plain string compare would say the reverse. 1.0 against 1 ties at 0.
        for (int i = 0; i < length; i++) {
            int n1 = i < parts1.length ? toNumber(parts1[i]) : 0;
            int n2 = i < parts2.length ? toNumber(parts2[i]) : 0;
            if (n1 != n2) {
                return n1 > n2 ? 1 : -1;
            }
        }
        return 0;
    }

    // 只取开头的数字，如 "3-beta" 按 3 算
    private static int toNumber(String part) {
        // A part with no leading digits, such as "beta", counts as 0; a digit run too long for an
        // int makes parseInt throw NumberFormatException.
        String digits = part.trim().replaceAll("^(\\d*).*$", "$1");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }
}
