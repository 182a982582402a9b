// Stand-in for the J2ME Wireless Messaging API's MessageConnection, which can't be had here.
package javax.wireless.messaging;

/**
 * Only send; WMA's version also extends Connection and has newMessage and receive.
 */
public interface MessageConnection {
	void send(Message m) throws java.io.IOException;
}
