// Stand-in for the 4399 operate SDK (a sign-in and billing service, not rebuilt here): its config, built by its Builder.
package cn.m4399.operate;

import android.content.Context;

public final class OperateConfig {
    public enum PopLogoStyle { POPLOGOSTYLE_ONE, POPLOGOSTYLE_TWO }

    public enum PopWinPosition { POS_LEFT, POS_RIGHT }

    public final String gameKey;
    public final int orientation;

    private OperateConfig(Builder builder) {
        gameKey = builder.gameKey;
        orientation = builder.orientation;
    }

    public static final class Builder {
        private String gameKey;
        private int orientation;

        public Builder(Context context) {
        }

        /**
         * This stub's builder ignores the debug, logo style, window position, excess and notch
         * values, unlike the real builder, which carries them into the config.
         */
        public Builder setDebugEnabled(boolean value) { return this; }
        public Builder setGameKey(String value) { gameKey = value; return this; }
        public Builder setOrientation(int value) { orientation = value; return this; }
        public Builder setPopLogoStyle(PopLogoStyle value) { return this; }
        public Builder setPopWinPosition(PopWinPosition value) { return this; }
        public Builder setSupportExcess(boolean value) { return this; }
        public Builder compatNotch(boolean value) { return this; }
        public OperateConfig build() { return new OperateConfig(this); }
    }
}
