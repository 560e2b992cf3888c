/*
 * Two modes of conversation: a text chat or a call.
 */
package livechat.widgets;

public enum ChatMode {
    Chat,
    Call
}
