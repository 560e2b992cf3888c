/*
 * Enum of three outcomes: rating completed, feedback completed, or both.
 */
package livechat.common;

public enum CompletionStatus {
        RATING_COMPLETED,
        FEEDBACK_COMPLETED,
        RATING_AND_FEEDBACK_COMPLETED
    }
