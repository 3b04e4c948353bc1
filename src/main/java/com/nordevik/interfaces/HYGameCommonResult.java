/*
 * Reports an outcome as onSuccess or onFailed, each with an info string.
 */
package com.nordevik.interfaces;

public interface HYGameCommonResult {
    void onSuccess(String info);

    void onFailed(String info);
}
