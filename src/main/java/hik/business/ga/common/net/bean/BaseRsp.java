/*
 * Generic response envelope holding a status code, a message and a typed payload.
 */
package hik.business.ga.common.net.bean;

public class BaseRsp <T> {
    /**
     * 响应状态码
     */
    public int code;

    /**
     * 描述信息
     */
    public String msg;
    /**
     * 响应数据
     */
    public T data;
}
