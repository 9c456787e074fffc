// Stand-in for the 4399 operate SDK (a sign-in and billing service, not rebuilt here): its result listener.
package cn.m4399.operate;

public interface OpeResultListener {
    void onResult(int code, String msg);
}
