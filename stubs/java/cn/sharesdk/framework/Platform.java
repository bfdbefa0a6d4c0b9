// Stand-in written for this app: a share platform of the ShareSDK stand-in, with its share
// parameters (only the members the app calls).
package cn.sharesdk.framework;

public abstract class Platform {

    public abstract String getName();

    public static class ShareParams {
        private String mText;

        public String getText() {
            return mText;
        }

        public void setText(String text) {
            mText = text;
        }
    }
}
