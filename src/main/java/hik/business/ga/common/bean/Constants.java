/*
 * Shared constants: integer tags passed between components, string keys for intents and Sp table
 * entries, broadcast action names, and numeric status codes from login and network replies. Every
 * field is final except TOUCH_TIME, the only mutable value here.
 */
package hik.business.ga.common.bean;

/**
 * 常量类
 */
public class Constants {
    /*************************** 各个控件之间的通信常量 ***************************/
    // 返回键，
    public static final int BACK_FROM_MANGER_TAG = 998;
    /**
     * Tags 996 to 999 are distinct so a receiver can tell which screen or action a return came
     * from; a new tag must avoid these values.
     */
    public static final int BACK_FROM_MANGER_DETAIL_TAG = 997;
    public static final int GO_TO_CHANG_PASSWORD = 996;
    // 注销
    public static final int LOGOUT_TAG = 999;
    // 是否要打开视频检测插件
    public static final String IS_OPEN_VMD_TAG = "IS_OPEN_VMD_TAG";
    // 是否开启默认插件
    public static final String IS_OPEN_DEFAULT_PLUG_TAG = "IS_OPEN_DEFAULT_PLUG_TAG";
    /**
     * These flag keys use their own name as the value; two constants with the same string would
     * read and write the same entry, so keep values unique.
     */
    public static final String IS_START_MSG_PLUG_TAG = "IS_START_MSG_PLUG_TAG";
    public static final String IS_HAVE_NEW_VERSION = "IS_HAVE_NEW_VERSION";
    public static final String IS_CAN_POP_UPDATE_DIALOG = "IS_CAN_POP_UPDATE_DIALOG";
    public static final String QR_RESULT_STR = "QR_RESULT_STR";
    public static final String CURR_USERNAME = "CURR_USERNAME";
    public static final String CURR_PASSWORD = "CURR_PASSWORD";
    public static final String CURR_PLATFORM = "CURR_PLATFORM";
    public static final String MODIFY_PASSWORD_OLD_PASSWORD = "MODIFY_PASSWORD_OLD_PASSWORD";
    public static final String MODIFY_PASSWORD_ID = "MODIFY_PASSWORD_ID";
    public static final String MODIFY_PASSWORD_USER_NAMKE = "MODIFY_PASSWORD_USER_NAME";
    public static final String IS_FROM_LOGIN = "IS_FROM_LOGIN";
    public static final String PLUG_INFO = "PLUG_INFO";
    public static final String PLUG_INFO_LIST = "PLUG_INFO_LIST";
    /*************** 推送信息服务器ip地址、端口常量 ***************/
    public static final String LIFE_TIME = "LIFE_TIME";
    /**
     * Address and port live under separate keys and must be read together to form one endpoint.
     */
    public static final String PUSH_ADDR = "PUSH_ADDR";
    public static final String PUSH_PORT = "PUSH_PORT";
    /*************** 通知、取流、对讲、HTTP服务器ip地址、端口常量 ***************/

    public static final String MAG_NOTIFY_ADDR = "MAG_NOTIFY_ADDR";
    /**
     * Notify, stream, talk and HTTP each have their own address key and port key, so changing one
     * service's endpoint leaves the others untouched.
     */
    public static final String MAG_NOTIFY_PORT = "MAG_NOTIFY_PORT";

    public static final String MAG_STREAM_ADDR = "MAG_STREAM_ADDR";
    public static final String MAG_STREAM_PORT = "MAG_STREAM_PORT";

    public static final String MAG_TALK_ADDR = "MAG_TALK_ADDR";
    public static final String MAG_TALK_PORT = "MAG_TALK_PORT";

    public static final String MAG_HTTP_ADDR = "MAG_HTTP_ADDR";
    public static final String MAG_HTTP_PORT = "MAG_HTTP_PORT";
    /*************************** 其他 ***************************/
    public static final long WAIT_TIME = 2000L;
    /**
     * Not final and starts at 0; as a static field it is shared by all code that uses this class,
     * so a reader sees the last value written anywhere.
     */
    public static long TOUCH_TIME;
    public static final String IS_NOTIFICATION = "IS_NOTIFICATION";
    public static final String IS_INTERNET = "IS_INTERNET";
    public static final String SP_BR_VERSION = "SP_BR_VERSION";
    /*************************** Sp表中常量定义 ***************************/
    public static final String SP_SESSION_ID = "SP_SESSION_ID";
    public static final String SP_AUTO_SESSIONID = "SP_AUTO_SESSIONID";
    public static final String SP_LOGIN_ADDRESS = "SP_LOGIN_ADDRESS";
    public static final String SP_LOGIN_XML_INFO = "SP_LOGIN_XML_INFO";
    public static final String SP_IS_FIRST_START = "SP_IS_FIRST_START";
    public static final String SP_IS_HTTP_PLATFORM = "SP_IS_HTTP_PLATFORM";
    public static final String SP_IS_MESSAGE_SWITCH_OPEN = "SP_IS_MESSAGE_SWITCH_OPEN";
    public static final String SP_APP_UPDATE_INFO_STRING = "SP_APP_UPDATE_INFO_STRING";
    public static final String SP_APP_DOWNLOAD_STRING = "SP_APP_DOWNLOAD_STRING";
    public static final String SP_APP_NET_ID = "SP_APP_NET_ID";
    public static final String SP_ADDRESS = "SP_ADDRESS";
    public static final String SP_PPSV_PORT = "SP_PPSV_PORT";
    /**
     * PPSV port and IP are another pair kept under separate keys.
     */
    public static final String SP_PPSV_IP = "SP_PPSV_IP";
    /*************************** BR使用到的常量 ***************************/
    public static final String SP_STORE_ADDRESS = "SP_STORE_ADDRESS";
    public static final String SP_DOMAIN_ID = "SP_DOMAIN_ID";
    public static final String SP_USER_NAME = "SP_USER_NAME";
    public static final String SP_IS_NEED_TOKEN = "SP_IS_NEED_TOKEN";
    public static final String SP_TOKEN = "SP_TOKEN";
    public static final String SP_IS_AUTO_LOGIN = "SP_IS_AUTO_LOGIN";
    public static final String SP_USER_AUTHORITY = "SP_USER_AUTHORITY";
    public static final String SP_USER_INFO = "SP_USER_INFO";
    public static final String SP_KMS_USERNAME = "SP_KMS_USERNAME";
    public static final String SP_KMS_PASSWORD = "SP_KMS_PASSWORD";
    public static final String SP_KMS_IP = "SP_KMS_IP";
    public static final String SP_KMS_PORT = "SP_KMS_PORT";
    public static final String SP_KMS_POOLID = "SP_KMS_POOLID";
    /**
     * Sender and receiver must use exactly these action strings for token refresh and token error
     * to be delivered.
     */
    public static final String ACTION_HIK_GA_TOKEN_REFRESH = "hik.business.ga.token.refresh";
    public static final String ACTION_HIK_GA_TOKEN_ERROR = "hik.business.ga.token.error";
    public static final String SP_LOGIN_TOKEN = "SP_LOGIN_TOKEN";
    /**
     * 平台版本号
     */
    public static final String BR_VERSION_6_3_0 = "V6.3.0";
    /**
     * 当前登录成功后返回的登陆地址
     */
    public static final String CURRENT_LOGIN_ADDRESS = "CURRENT_LOGIN_ADDRESS";
    /**
     * Holds the password level of the current login, kept apart from PLATFORM_REQUIRE_LEVEL below,
     * which holds the level the platform requires.
     */
    public static final String CURRENT_LOGIN_PASSWORD_LEVEL = "CURRENT_LOGIN_PASSWORD_LEVEL";
    /**
     * 当前登录的平台要求的密码等级
     */
    public static final String PLATFORM_REQUIRE_LEVEL = "PLATFORM_REQUIRE_LEVEL";
    /**
     * 退出登陆时使用
     */
    public static final String EXT_RELOGIN = "ext_relogin";
    /**
     * These Sp keys follow the same pattern, with each value equal to its field name.
     */
    public static final String SP_QUERY_MENU = "SP_QUERY_MENU";
    public static final String SP_RF = "SP_RF";
    public static final String SP_LOGIN_FUNCTIONAUTHS = "SP_LOGIN_FUNCTIONAUTHS";
    public static final String SP_LOGIN_ROLES = "SP_LOGIN_ROLES";
    public static final String SP_LOGIN_JSON_INFO = "SP_LOGIN_JSON_INFO";


    /*************************** 状态相关的常量定义 ***************************/
    public static final String PARSE_FAIL = "100";
    /**
     * PARSE_FAIL is the String "100" while NET_PARAMS_ERROR_100 below is the int 100, so the two
     * cannot be compared directly even though they look alike.
     */
    public static final String PARSE_FAIL_STR = "解析XML错误";
    /**
     * Status codes in this group are Strings, but the login codes below are ints; compare each
     * against a value of its own type.
     */
    public static final String NET_REQUEST_FAIL = "999";
    /**
     * An int, whereas WAIT_TIME above is a long; this class states no unit for either.
     */
    public static final int TIME_OUT = 5000;
    public static final int NET_PARAMS_ERROR_100 = 100;

    // 成功登录
    public static final int NET_LOGIN_SUCCESS_0 = 0;
    /**
     * Both 0 and 200 mean a successful login, so a success check must accept either value.
     */
    public static final int NET_LOGIN_SUCCESS_200 = 200;

    // 20030 首次登陆默认密码
    public static final int NET_LOGIN_FIRST_LOGIN_20030 = 20030;
    // 20031 密码强度不符合要求
    public static final int NET_LOGIN_PWD_WEAK_20031 = 20031;
    // 20032 当前密码过期
    public static final int NET_LOGIN_PWD_STALE_20032 = 20032;
    // 20043 账号被锁定
    public static final int ACCOUNT_LOCKED_20043 = 20043;
    /**
     * 20042 and 20044 sit in the same 200xx range as the other login-state codes but carry no
     * description here.
     */
    public static final int NET_LOGIN_STATE_20042 = 20042;
    public static final int NET_LOGIN_STATE_20044 = 20044;


    //用户已登录
    public static final int NET_USER_HAS_LOGIN_241 = 241;
    /**
     * Codes 220 to 241 are not 200, so a check for 200 alone never treats them as success.
     */
    public static final int NET_USER_IS_FORSEN_240 = 240;
    //帐号不存在
    public static final int NET_USER_NOT_EXIST_220 = 220;
    //密码错误
    public static final int NET_PWD_ERROR_221 = 221;
    /**
     * No two int constants in this class share a value, so a switch over them has no duplicate
     * cases; keep new codes distinct.
     */
    public static final int NET_LOGIN_EXCEPTION_230 = 230;
    public static final int NET_LOGIN_EXCEPTION_231 = 231;

}
