package com.nordevik.interfaces;

public interface HYGameWebResult {
    // res is the answer's body, or null where the request failed.
    void result(String res);
}
