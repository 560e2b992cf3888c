package listener

/**
 * The chat screen as the message cards hold it: cards that take input keep it as their listener,
 * and their click handlers hand taps back to it.
 */
interface ChatInputListener
