/*
 * Two chat kinds, WMS and SIQ, with ordinals 0 and 1.
 */
package chat.provider;

public enum ChatType {
   WMS,
   SIQ
}
