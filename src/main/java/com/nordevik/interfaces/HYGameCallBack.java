package com.nordevik.interfaces;

/**
 * The game's callback for init, login, logout and pay, called on the main thread.
 */
public interface HYGameCallBack {
    void initSuccess();

    void initFailed(String msg);

    void loginSuccess(String userId, String token);

    void loginFailed(String msg);

    void logoutSuccess();

    void paySuccess(String orderId);

    void payFailed(String orderId, String msg);
}
