/*
 * Generic holder pairing a message type string with its typed payload.
 */
package cn.lannenia.im.custom;

public class CustomCommand<T> {

    public T msg_data;
    public String msg_type;

    public CustomCommand() {
    }
}
