/*
 * Outcome of a greeting request: a message id, plus flags for a popup, for whether greeting is
 * allowed and for whether a relation was built.
 */
package cn.lannenia.rose.bean;

public class GreetResult {
    public boolean pop;
    public long msg_id;
    public boolean can_greet;
    public boolean build_relation;
}
