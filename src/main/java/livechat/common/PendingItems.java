/*
 * Holds a single static list that every user of this class shares.
 */
package livechat.common;

import java.util.ArrayList;

public abstract class PendingItems {
    public static ArrayList items = new ArrayList<>();
}
