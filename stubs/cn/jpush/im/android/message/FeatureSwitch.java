// Stand-in for the JMessage IM SDK's FeatureSwitch: every feature of the local IM replacement is on.
package cn.jpush.im.android.message;

public class FeatureSwitch {
    public static boolean isEnabled(String feature) {
        return true;
    }
}
