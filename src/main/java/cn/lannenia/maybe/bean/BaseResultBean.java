package cn.lannenia.maybe.bean;

/** Base of the beans the API answers with. */
public class BaseResultBean {
}
