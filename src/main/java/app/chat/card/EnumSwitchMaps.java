/*
 * Builds two tables once, when the class loads, that turn the ordinal of a Message.Status or
 * Message.Type constant into a small case number a switch can branch on. Each array is sized from
 * its enum's values(). Status constants map to 1 to 4 and type constants to 1 to 5, and every
 * other ordinal stays 0.
 */
package app.chat.card;

import com.zoho.livechat.android.modules.messages.domain.entities.Message;

/** Ordinal lookup tables for switches over {@code Message.Status} and {@code Message.Type}. */
public abstract class EnumSwitchMaps {
	public static final int[] $SwitchMap$com$zoho$livechat$android$modules$messages$domain$entities$Message$Status;
	public static final int[] $SwitchMap$com$zoho$livechat$android$modules$messages$domain$entities$Message$Type;

	static {
		// Catching NoSuchFieldError lets loading finish if a named constant is absent from the
		// enum at run time; that entry is simply left at 0.
		int[] statusMap = new int[Message.Status.values().length];
		try {
			statusMap[Message.Status.Sent.ordinal()] = 1;
		} catch (NoSuchFieldError ignored) {}
		try {
			statusMap[Message.Status.WaitingForWms.ordinal()] = 2;
		} catch (NoSuchFieldError ignored) {}
		try {
			statusMap[Message.Status.Sending.ordinal()] = 3;
		} catch (NoSuchFieldError ignored) {}
		try {
			statusMap[Message.Status.Uploading.ordinal()] = 4;
		} catch (NoSuchFieldError ignored) {}
		$SwitchMap$com$zoho$livechat$android$modules$messages$domain$entities$Message$Status = statusMap;
		int[] typeMap = new int[Message.Type.values().length];
		try {
			typeMap[Message.Type.Image.ordinal()] = 1;
		} catch (NoSuchFieldError ignored) {}
		try {
			typeMap[Message.Type.Video.ordinal()] = 2;
		} catch (NoSuchFieldError ignored) {}
		try {
			typeMap[Message.Type.Audio.ordinal()] = 3;
		} catch (NoSuchFieldError ignored) {}
		try {
			typeMap[Message.Type.File.ordinal()] = 4;
		} catch (NoSuchFieldError ignored) {}
		try {
			typeMap[Message.Type.Article.ordinal()] = 5;
		} catch (NoSuchFieldError ignored) {}
		$SwitchMap$com$zoho$livechat$android$modules$messages$domain$entities$Message$Type = typeMap;
	}
}
