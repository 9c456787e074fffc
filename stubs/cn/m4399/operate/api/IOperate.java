// Stand-in for the 4399 operate SDK (a sign-in and billing service, not rebuilt here): its operate interface's quit listener.
package cn.m4399.operate.api;

public interface IOperate {
    interface OnQuitGameListener {
        void onQuitGame(boolean shouldQuit);
    }
}
