/*
 * Result holding a single rose count.
 */
package cn.lannenia.rose.bean;

public class PostGiftResult {
    public int rose; // 玫瑰花数量
}
