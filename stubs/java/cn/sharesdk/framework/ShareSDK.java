// Stand-in written for this app: the ShareSDK entry point; nothing to set up here.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

    /**
     * Does nothing here, while the real ShareSDK.initSDK sets up the SDK.
     */
    public static void initSDK(Context context) {
    }
}
