/*
 * Summary of a host: identity, sex, age, province and display texts. It does not extend
 * BasePerson.
 */
package cn.lannenia.rose.bean;

public class HostBean {
    public String avatar = "";
    public String desc = "";
    public int age;
    public String nick_name = "";
    public String province;
    public long uid;
    public int sex;
}
