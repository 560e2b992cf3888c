/*
 * Wraps one Hashtable, created empty with each instance.
 */
package livechat.common;

import java.util.Hashtable;

public final class SessionTable {
    public final Hashtable table = new Hashtable();

    public SessionTable() {
    }
}
