// Stand-in for the Tencent YSDK (a sign-in service, not rebuilt here): its user listener.
package com.tencent.ysdk.module.user;

public interface UserListener {
    void OnLoginNotify(UserLoginRet ret);
}
