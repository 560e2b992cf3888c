// Stands in for the optional calls module's call-history row (the module is not available here):
// a call id, the chat it belongs to, and the call's details as JSON text.
package entries;

public final class CallEntry {
   public final String callId;
   public final String chatId;
   public final String data;

   public CallEntry(String callId, String chatId, String data) {
      this.callId = callId;
      this.chatId = chatId;
      this.data = data;
   }
}
