/*
 * Deprecated XMPP settings: host and domain both come from Constants.IP, the port is 5222, and the
 * static user fields are shared process-wide.
 */
package com.bellalia.im;

import com.bellalia.dgrouppatient.Constants;

@Deprecated
public class XMPPConfig{
    public static String IM_BROADCAST_LOGOUT = "";
    public static final String XMPP_HOST = Constants.IP;
    public static final String XMPP_DOMAIN = Constants.IP;
    public static final int XMPP_PORT = 5222;
    public static String userId;
    public static String password;
    public static String nickName;
}
