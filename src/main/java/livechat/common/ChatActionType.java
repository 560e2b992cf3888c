/*
 * Lists chat action kinds as enum constants, with separate end constants for the queued,
 * bot-connected and operator-connected states.
 */
package livechat.common;

public enum ChatActionType {
    operatorImage, rating, feedback, screenshot, prechatForm, visitorName, emailTranscript,
    fileShare, takePhoto, recordVideo, gallery, end, endWhenInQueue, endWhenBotConnected, endWhenOperatorConnected,
    reopen, queuePosition, call, fileSharingWhenBotConnected, voiceNoteWhenBotConnected
}
