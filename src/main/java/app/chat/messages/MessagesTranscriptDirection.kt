package app.chat.messages

/** Which end of the chat's loaded messages a transcript sync extends: Top asks for older ones. */
enum class MessagesTranscriptDirection { Top }
