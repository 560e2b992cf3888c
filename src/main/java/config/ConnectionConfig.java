package config;

import com.zoho.livechat.android.utils.LiveChatUtil;

/**
 * The live socket's address (subdomain.domain) and its connect state. Built from the socket host
 * setting: the part before the first dot is the subdomain, the rest the domain.
 */
public final class ConnectionConfig {
    private final String subDomain;
    private final String domain;
    private volatile boolean connecting;

    public ConnectionConfig(String host) {
        int dot = host == null ? -1 : host.indexOf('.');
        this.subDomain = dot < 0 ? "" : host.substring(0, dot);
        this.domain = dot < 0 ? "" : host.substring(dot + 1);
    }

    public String getDomain() {
        return domain;
    }

    public String getSubDomain() {
        return subDomain;
    }

    public boolean isConnecting() {
        return connecting;
    }

    public void setConnecting(boolean connecting) {
        this.connecting = connecting;
    }

    public void log(String message) {
        LiveChatUtil.log("PEX | " + subDomain + "." + domain + " | " + message);
    }
}
