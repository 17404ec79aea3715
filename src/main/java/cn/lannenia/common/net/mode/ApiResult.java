package cn.lannenia.common.net.mode;

/**
 * The server's whole answer envelope {"code", "msg", "data"}, as parsed by a result request.
 */
public class ApiResult<T> {
    public int code;
    public String msg;
    public T data;
}
