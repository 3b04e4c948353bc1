/*
 * Declares a one-method callback, complete, taking and returning nothing.
 */
package com.nordevik.interfaces;

public interface HYGameCb {
    void complete();
}
