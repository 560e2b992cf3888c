package app.chat.card;

import com.zoho.livechat.android.modules.messages.domain.entities.Message;

/** Ordinal lookup tables for switches over {@code Message.e_2} and {@code Message.f_2}. */
public abstract class EnumSwitchMaps {
	public static final int[] $SwitchMap$com$zoho$livechat$android$modules$messages$domain$entities$Message$e_2;
	public static final int[] $SwitchMap$com$zoho$livechat$android$modules$messages$domain$entities$Message$f_2;

	static {
		// Each table maps a constant's ordinal to a fixed case number, so switches keep working if
		// the constants are reordered. A constant missing at run time raises NoSuchFieldError and
		// is skipped; its slot stays 0, which matches no case.
		int[] statusMap = new int[Message.e_2.values().length];
		try {
			statusMap[Message.e_2.Sent.ordinal()] = 1;
		} catch (NoSuchFieldError ignored) {}
		try {
			statusMap[Message.e_2.WaitingForWms.ordinal()] = 2;
		} catch (NoSuchFieldError ignored) {}
		try {
			statusMap[Message.e_2.Sending.ordinal()] = 3;
		} catch (NoSuchFieldError ignored) {}
		try {
			statusMap[Message.e_2.Uploading.ordinal()] = 4;
		} catch (NoSuchFieldError ignored) {}
		$SwitchMap$com$zoho$livechat$android$modules$messages$domain$entities$Message$e_2 = statusMap;
		int[] typeMap = new int[Message.f_2.values().length];
		try {
			typeMap[Message.f_2.Image.ordinal()] = 1;
		} catch (NoSuchFieldError ignored) {}
		try {
			typeMap[Message.f_2.Video.ordinal()] = 2;
		} catch (NoSuchFieldError ignored) {}
		try {
			typeMap[Message.f_2.Audio.ordinal()] = 3;
		} catch (NoSuchFieldError ignored) {}
		try {
			typeMap[Message.f_2.File.ordinal()] = 4;
		} catch (NoSuchFieldError ignored) {}
		try {
			typeMap[Message.f_2.Article.ordinal()] = 5;
		} catch (NoSuchFieldError ignored) {}
		$SwitchMap$com$zoho$livechat$android$modules$messages$domain$entities$Message$f_2 = typeMap;
	}
}
