/*
 * Generic response envelope: a status code, a data payload kept as a raw string, and a
 * description.
 */
package cn.lannenia.rose.bean;

public class BaseNetResult {
    public int status;
    public String data;
    public String desc;
}
