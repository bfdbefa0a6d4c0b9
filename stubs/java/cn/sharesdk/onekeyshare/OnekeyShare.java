// Stand-in written for this app: the one-click share of the ShareSDK stand-in. Nothing is sent
// anywhere: show() lets the customize callback adjust the text for the only platform here
// (Sina Weibo) and shows a Toast saying the content was shared.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.sina.weibo.SinaWeibo;

public class OnekeyShare {

    private String mTitle;
    private String mText;
    private ShareContentCustomizeCallback mCallback;

    public void setTitle(String title) {
        mTitle = title;
    }

    /**
     * setTitleUrl, setUrl and setImageUrl ignore their argument here, while the real OnekeyShare
     * stores each in the shared content.
     */
    public void setTitleUrl(String titleUrl) {
    }

    public void setText(String text) {
        mText = text;
    }

    public void setUrl(String url) {
    }

    public void setImageUrl(String imageUrl) {
    }

    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
        mCallback = callback;
    }

    public void show(Context context) {
        Platform.ShareParams params = new Platform.ShareParams();
        params.setText(mText);
        if (mCallback != null) {
            mCallback.onShare(new SinaWeibo(), params);
        }
        Toast.makeText(context, "已分享: " + mTitle, Toast.LENGTH_SHORT).show();
    }
}
