// Stand-in for the J2ME Wireless Messaging API's Message, which can't be had here.
package javax.wireless.messaging;

/**
 * Empty; WMA's Message declares getAddress, setAddress and getTimestamp.
 */
public interface Message {
}
