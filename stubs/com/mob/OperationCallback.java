// Stand-in for MobSDK (com.mob.OperationCallback): the answer to an SDK call.
package com.mob;

public interface OperationCallback<T> {

    void onComplete(T data);
}
