/*
 * Holds the status code the server sends back on success.
 */
package hik.business.ga.common.net.bean;

public class BaseServer {
    public final static int RESULT_OK = 200;               //返回成功码(服务器返回)
}
