/*
 * Component name plus a menu code and menu name pair for each mobile feature. Every field is
 * public static but not final, so any code can overwrite a value at runtime and all readers see
 * the change.
 */
package hik.business.ga.common.bean;

/**
 * 菜单常量
 */
public class MenuTempConstants {

    /**
     * Every menu code starts with this value and an underscore, but as literal text rather than
     * built from this field, so reassigning it does not change the codes.
     */
    public static String COMPONENT_NAME = "bmobile";//构件名称

    /**
     * Each feature has a code and a name; codes end in a two-digit number, from 01 to 11 and then
     * 14.
     */
    public static String MENU_PLAYBACK_CODE = "bmobile_bmobile03";//视频回放构件菜单代码
    public static String MENU_PLAYBACK_NAME = "b-video-playback";//视频回放构件菜单名称

    public static String MENU_REALPLAY_CODE = "bmobile_bmobile02";//实时预览构件菜单代码
    public static String MENU_REALPLAY_NAME = "b-video-preview";//实时预览构件菜单名称

    public static String MENU_VIDEOBACK_CODE = "bmobile_bmobile08";//后台录像构件菜单代码
    public static String MENU_VIDEOBACK_NAME = "b-videoback";//后台录像构件菜单名称

    public static String MENU_MSG_CODE = "bmobile_bmobile01";//消息构件菜单代码
    public static String MENU_MSG_NAME = "b-message";//消息构件菜单名称

    public static String MENU_FACECOM_CODE = "bmobile_bmobile05";//人脸对比构件菜单代码
    public static String MENU_FACECOM_NAME = "b-face-compare";//人脸对比构件菜单名称

    public static String MENU_FACEDET_CODE = "bmobile_bmobile04";//人脸监测构件菜单代码
    public static String MENU_FACEDET_NAME = "b-face-detect";//人脸监测构件菜单名称

    public static String MENU_FACESEA_CODE = "bmobile_bmobile06";//人脸抓拍检索构件菜单代码
    public static String MENU_FACESEA_NAME = "b-face-search";//人脸抓拍检索构件菜单名称

    public static String MENU_FILE_CODE = "bmobile_bmobile07";//文件构件菜单代码
    public static String MENU_FILE_NAME = "b-video-file";//文件构件菜单名称

    public static String MENU_MAP_CODE = "bmobile_bmobile09";//地图构件菜单代码
    /**
     * The map, OMOA and vehicle names use a webapp_ prefix, while the others start with b-.
     */
    public static String MENU_MAP_NAME = "webapp_gis";//地图构件菜单名称

    public static String MENU_OMOA_CODE = "bmobile_bmobile10";//OMOA构件菜单代码
    public static String MENU_OMOA_NAME = "webapp_omoa";//OMOA构件菜单名称

    public static String MENU_VEHICLE_CODE = "bmobile_bmobile11";//车辆构件菜单代码
    public static String MENU_VEHICLE_NAME = "webapp_bms";//车辆构件菜单名称

    /**
     * The only pair with no trailing description.
     */
    public static String MENU_TELESEME_CODE = "bmobile_bmobile14";
    public static String MENU_TELESEME_NAME = "b-jt-teleseme";
}
