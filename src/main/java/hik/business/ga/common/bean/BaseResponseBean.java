/*
 * Public fields hold a string result code, a message and a payload of type T.
 */
package hik.business.ga.common.bean;

/**
 * 服务器响应公共数据类
 *
 * @param <T>
 */
public class BaseResponseBean<T> {


    public String ResultCode;
    public String ResultMsg;
    public T ResultData;
}
