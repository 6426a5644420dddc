/*
 * Returns one package name held in a constant, the same string on every call whatever activity is
 * passed.
 */
package unnamed;

import android.app.Activity;

/**
 * Names the package of the HePay (和包) wallet app, whose entry screen
 * com.cmcc.wallet.LoadingActivity the home grid opens to pay party dues.
 */
public class PackageHelper {

    private static final String WALLET_PACKAGE = "com.cmcc.wallet";

    public static String getWalletPackage(Activity activity) {
        return WALLET_PACKAGE;
    }
}
