// Stand-in for the customer-service SDK's core: its session manager. No session with the service is
// ever opened here (the vendor's servers cannot be reached), so no session has a flag (0).
package com.qiyukf.unicorn;

public class UnicornCore {

    private static final SessionManager sessionManager = new SessionManager();

    public static SessionManager getSessionManager() {
        return sessionManager;
    }

    public static class SessionManager {

        public long getSessionFlag(String sessionId) {
            return 0;
        }
    }
}
