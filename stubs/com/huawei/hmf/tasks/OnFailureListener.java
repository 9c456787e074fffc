// Stand-in for Huawei Account Kit (a sign-in service, not rebuilt here): a task's failure listener.
package com.huawei.hmf.tasks;

public interface OnFailureListener {
    void onFailure(Exception error);
}
