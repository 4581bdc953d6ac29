/*
 * Server address settings plus string tags for an OK response and for each kind of request
 * failure.
 */
package hik.business.ga.common.bean;

/**
 * 服务器参数类
 */
public class BaseServer {

    /**
     * Not final, like SERVER_IP, so code can reassign these prefixes at runtime.
     */
    public static String HTTP = "http://";
    public static String HTTPS = "https://";
    /**
     * Already includes scheme, port and trailing slash, so paths are appended without a leading
     * slash.
     */
    public static String SERVER_IP = "http://203.0.113.76:8083/";
    // 服务器接收报文
    public static final String RESULT_OK_0 = "OK";
    public static final String RESULT_ERROR_TIME_OUT = "TimeOut";
    public static final String RESULT_ERROR_UNKNOWN = "Unknown";
    public static final String RESULT_ERROR_PARSE_EXCEPTION = "ParseException";
    public static final String RESULT_ERROR_CONNECT_EXCEPTION = "ConnectException";
    public static final String RESULT_ERROR_HTTP_EXCEPTION = "HttpException";
    public static final String RESULT_ERROR_SSL_EXCEPTION = "SSLException";
}
