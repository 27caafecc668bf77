/*
 * Lazily creates one shared SDKCenter that owns a login, a share and a pay manager, all built
 * together in the private constructor. The getters return those same objects on every call.
 */
package com.belvanix.sdk;

public  class SDKCenter{
    private static SDKCenter m_instance = null;
    private LoginManager m_loginManager = null;
    private ShareManager m_shareManager = null;
    private PayManager m_payManager = null;
    private SDKCenter() {
        m_loginManager = new LoginManager();
        m_shareManager = new ShareManager();
        m_payManager = new PayManager();
    }
    public static SDKCenter getInstance() {
        // The instance is created on the first getInstance call and reused on every later call.
        if(m_instance == null) {
            m_instance = new SDKCenter();
        }
        return m_instance;
    }
    public LoginManager getLoginManager() {
        return m_loginManager;
    }
    public ShareManager getShareManager() {
        return m_shareManager;
    }
    public PayManager getPayManager() {
        return m_payManager;
    }

    /**
     * Non-static inner class, so each manager is tied to the SDKCenter that built it.
     */
    public class LoginManager {

    }

    public class ShareManager {

    }

    public class PayManager {

    }

}
