/*
 * A person with an extra status code, a host flag and a note that defaults to empty.
 */
package cn.lannenia.rose.bean;

public class GuestBean extends BasePerson {

    public int status;
    public boolean host;
    public String note = "";
}
