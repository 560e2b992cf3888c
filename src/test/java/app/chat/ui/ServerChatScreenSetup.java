package app.chat.ui;

import org.junit.After;
import org.junit.Before;

import chatserver.ChatServer;

/** A chat-screen test whose chats live on the stand-in chat server, started before each test and stopped after it. */
public abstract class ServerChatScreenSetup extends ChatScreenSetup {
    protected ChatServer server;

    @Before
    public void startServer() throws Exception {
        server = new ChatServer().start().pointSdkHere();
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
    }
}
