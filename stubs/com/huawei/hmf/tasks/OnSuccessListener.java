// Stand-in for Huawei Account Kit (a sign-in service, not rebuilt here): a task's success listener.
package com.huawei.hmf.tasks;

public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
