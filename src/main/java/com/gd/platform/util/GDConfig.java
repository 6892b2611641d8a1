/*
 * Holds the shared constants: design reference sizes, local database file names, integer codes for
 * web pages, payment and login or binding types, HTTP parameter keys, endpoint addresses and field
 * names. Other code reads these fields directly, and the only work done here is building
 * GAME_FILE_PATH when the class is first loaded. The static final primitive and String fields are
 * compile-time constants that the Java compiler copies into the classes that use them, so changing
 * one means recompiling those classes. The non-final fields can be reassigned at runtime, and
 * every later reader sees the new value.
 */
package com.gd.platform.util;

import android.os.Environment;

import java.io.File;

public class GDConfig {
    /**
     * This is the reference screen size in pixels; the 1920 height matches the divisor used to
     * place text in the GDBitmap trial images.
     */
    public static final float designWidth = 1080f;
    public static final float designHeight = 1920f;
    /**
     * The expression evaluates to 1020, which is the design width less 60.
     */
    public static final float designWindowWidth = 1080f - 60f;
    public static final float designWindowHeight = 1020;
    /**
     * 系统设置，true-显示更多登陆方式，false-不显示
     */
    public static final boolean isShowLoginMore = false;

    /**
     * Database names are bare file names with no directory part.
     */
    public static final String GD_DB_LOGIN_BINDING_RECORD = "login_binding_record.db";
    public static final String GD_DB_NAME_LOGIN_RECORD = "login_record.db";
    public static final String GD_DB_SYSTEM_MESSAGE_RECORD = "system_message_record.db";
    public static final String GD_DB_USER_SERVER_RECORD = "user_server_record.db";
    public static final String GD_DB_PHONE_AREA = "phone_area_code.db";
    /**
     * 申诉类型数据库
     */
    public static final String GD_DB_CS_QUESTION_TYPE = "cs_quesiton_type.db";

    /**
     * Integer codes 1 to 5 for the GD_FROM_WEB_* sources; the values are distinct, so a switch can
     * tell them apart.
     */
    public static final int GD_FROM_WEB_PRIVACY = 1;
    public static final int GD_FROM_WEB_SERVICE = 2;
    public static final int GD_FROM_WEB_RULES = 3;
    public static final int GD_FROM_WEB_CLAUSE = 4;
    public static final int GD_FROM_WEB_NOTICE = 5;

    /**
     * Payment type codes start at 0, while the web and login codes start at 1.
     */
    public static final int GD_PAY_GP = 0;
    public static final int GD_PAY_WEB = 1;
    public static final int GD_PAY_MORE = 2;

    /**
     * 游戏文件夹目录
     */
    public static String GAME_FILE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "sdkdata" + File.separator;

    /**
     * This field is non-final, so the file name can be changed at runtime before it is read.
     */
    public static String GD_MACHINE_CODE_FILE = "machine_code.file";

    /**
     * GD_ANDROID is capitalised, while GD_COMEFROM and GD_VALUE_ANDROID are lowercase; an exact
     * string comparison treats them as different values.
     */
    public static final String GD_ANDROID = "Android";

    public static final String GD_ANDROID_GP = "Google";
    public static final String GD_ANDROID_OTHER = "Other";

    /**
     * LOGIN_KEY is non-final and starts with the same text as GD_LOGIN_KEY, so code can replace it
     * at runtime while GD_LOGIN_KEY stays fixed.
     */
    public static String LOGIN_KEY = "YOUR_LOGIN_KEY";
    public static final String GD_LOGIN_KEY = "YOUR_LOGIN_KEY";

    public static final String GD_COMEFROM = "android";

    /**
     * 登陆类型
     */
    // facebook
    public static final int GD_LOGIN_TYPE_FACEBOOK = 1;
    // 游客
    public static final int GD_LOGIN_TYPE_TRIAL = 2;
    // 会员（email/username）
    public static final int GD_LOGIN_TYPE_EMAIL = 3;
    // 会员（Phone）
    public static final int GD_LOGIN_TYPE_PHONE = 4;
    // google plus
    public static final int GD_LOGIN_TYPE_GOOGLE = 5;

    /**
     * 登陆type
     **/
    public static final int GD_LOGIN_BINDING = 1;
    /**
     * Binding codes 3 and 4 share their numbers with GD_LOGIN_TYPE_EMAIL and GD_LOGIN_TYPE_PHONE,
     * so an int alone does not show which set it came from; keep the two sets in separate
     * variables.
     */
    public static final int GD_TRIAL_BINDING = 2;
    public static final int GD_BINDING_TYPE_EMAIL = 3;
    public static final int GD_BINDING_TYPE_PHONE = 4;

    /**
     * Http请求参数KEY
     */
    public static final String GD_PARAMS_USERNAME = "username";
    public static final String GD_PARAMS_PASSWORD = "password";
    public static final String GD_PARAMS_NEWPWD = "newPwd";
    public static final String GD_PARAMS_MACHINEID = "machineid";
    public static final String GD_PARAMS_COMEFROM = "comefrom";

    public static final String GD_PARAMS_THIRDID = "thirdid";
    public static final String GD_PARAMS_SHOWNAME = "showname";
    public static final String GD_PARAMS_SITECODE = "sitecode";
    public static final String GD_PARAMS_QPID = "qpid";
    public static final String GD_PARAMS_TOKEN = "token";
    public static final String GD_PARAMS_CODE = "code";
    public static final String GD_PARAMS_TYPE = "type";
    public static final String GD_PARAMS_RANDPWD = "randPwd";
    public static final String GD_PARAMS_OLDPWD = "oldPwd";
    /**
     * The Java name says phone, but the key sent is mobile.
     */
    public static final String GD_PARAMS_PHONE = "mobile";
    public static final String GD_PARAMS_AREACODE = "areacode";
    public static final String GD_PARAMS_SMSCODE = "smscode";
    public static final String GD_PARAMS_EMAIL = "email";

    public static final String GD_PARAMS_SERVERCODE = "servercode";
    public static final String GD_PARAMS_ROLE_ID = "roleid";
    public static final String GD_PARAMS_STATUS = "status";

    public static final String GD_PARAMS_LANGUAGE = "language";
    public static final String GD_PARAMS_TIMESTAMP = "timestamp";
    public static final String GD_PARAMS_PLATFORM = "platform";
    public static final String GD_PARAMS_SIGNATURE = "signature";
    public static final String GD_PARAMS_SESSIONID = "sessionid";
    public static final String GD_PARAMS_MAIL_CODE = "mailcode";
    /**
     * Keys are case sensitive as written: validCode, pageSize and pageId are camel case, while
     * most others are all lowercase.
     */
    public static final String GD_PARAMS_VALIDCODE = "validCode";
    public static final String GD_PARAMS_SHOWID = "showid";
    /**
     * GD_PARAMS_SERVERCODE and GD_PARAMS_SERVER_CODE hold the same key string, so either one
     * produces the same parameter.
     */
    public static final String GD_PARAMS_SERVER_CODE = "servercode";
    public static final String GD_PARAMS_MARK = "mark";
    public static final String GD_PARAMS_GAMECODE = "gamecode";
    public static final String GD_PARAMS_CONTENT = "content";
    public static final String GD_PARAMS_TITLE = "title";
    public static final String GD_PARAMS_ID = "id";
    public static final String GD_PARAMS_PAGE_SIZE = "pageSize";
    public static final String GD_PARAMS_PAGE_ID = "pageId";

    /**
     * http请求
     */
    // 快速登陆
    public static final String GD_LOGIN_FREE = "https://user.sdkhost.example/user/freeLogin";
    // 游客登陆
    public static final String GD_LOGIN_TRIAL = "https://user.sdkhost.example/user/tourLogin";
    // 第三方登陆
    public static final String GD_LOGIN_THIRD = "https://user.sdkhost.example/user/tpLogin";
    // 会员登陆
    public static final String GD_LOGIN_MEMBER = "https://user.sdkhost.example/user/phEmailLogin";
    // 修改账号密码
    public static final String GD_RESET_PASSWORD = "https://user.sdkhost.example/user/changePwd";
    // 发送邮件找回密码
    public static final String GD_FORGET_SEND_EMAIL = "https://user.sdkhost.example/user/forgetPwdMail";
    // 游客找回密码
    public static final String GD_CHECK_UID = "https://user.sdkhost.example/user/checkTouristPwd";
    // 手机找回密码
    public static final String GD_FORGET_SMS = "https://user.sdkhost.example/user/forgetPwdSMS";
    /**
     * The login, password, recovery and binding endpoints all point at one host; pay, data,
     * activity, customer and log calls each use their own host, so moving one service means
     * editing only its group.
     */
    public static final String GD_FORGET_PASSWORD = "https://user.sdkhost.example/user/forgotPwd";

    // 找回uid界面邮箱绑定
    public static final String GD_FIND_UID_BINDING_EMAIL = "https://user.sdkhost.example/user/forgotNEmailBind";
    // 找回uid界面手机绑定
    public static final String GD_FIND_UID_BINDING_MOBILE = "https://user.sdkhost.example/user/forgotNMobileBind";

    // 游客登陆时绑定界面邮箱绑定
    public static final String GD_LOGIN_BINDING_EMAIL = "https://user.sdkhost.example/user/emailBind";
    // 游客登陆时绑定界面手机绑定
    public static final String GD_LOGIN_BINDING_PHONE = "https://user.sdkhost.example/user/mobileBind";
    // 支付
    public static final String GD_PAY = "https://pay.sdkhost.example/google/pay";
    /**
     * The two payment addresses share one path prefix on the pay host.
     */
    public static final String GD_GET_ORDER = "https://pay.sdkhost.example/google/order";
    // 验证邮件
    public static final String GD_VALID_EMAIL = "https://user.sdkhost.example/user/validmail";
    // 验证手机号码
    public static final String GD_BIND_VALID_SMS = "https://user.sdkhost.example/user/validsms";
    /**
     * 短信验证-----绑定
     */
    public static final String GD_BIND_SMS = "https://user.sdkhost.example/user/userBindSMS";

    /**
     * Lookups for items, pay channels and phone areas go to the data host, as do the message,
     * server and store lists further down.
     */
    public static final String GD_GET_ITEM_LIST = "https://data.sdkhost.example/item/get/itemList";
    public static final String GD_GET_PAY_LIST = "https://data.sdkhost.example/payChannel/getGamePayChannel";
    public static final String GD_GET_PHONE_AREA = "https://data.sdkhost.example/enum/getPhoneArea";

    /**
     * 请求参数
     */
    public static final String GD_VALUE_USERNAME = "username";
    /**
     * These are field names as plain strings; GD_VALUE_CODE equals GD_PARAMS_CODE and
     * GD_VALUE_TYPE equals GD_PARAMS_TYPE, so the same text serves both roles.
     */
    public static final String GD_VALUE_MESSAGE = "message";
    public static final String GD_VALUE_CODE = "code";
    public static final String GD_VALUE_DATA = "data";

    public static final String GD_VALUE_TYPE = "type";

    public static final String GD_PARAMS_VERSION = "version";
    public static final String GD_PARAMS_CHANNEL = "channel";
    public static final String GD_PARAMS_START_TIME = "startTime";
    public static final String GD_PARAMS_END_TIME = "endTime";

    public static final String GD_VALUE_SERVER = "server";
    public static final String GD_VALUE_COUNT = "count";

    public static final String GD_SYSTEM_MESSAGE = "https://data.sdkhost.example/data/getGameMessage";

    public static final String GD_VALUE_USER = "user";

    /**
     * 安卓参数
     */
    public static final String GD_VALUE_ANDROID = "android";

    /**
     * 充值来源
     */
    public static final String GD_VALUE_GOOGLE = "g+";
    /**
     * Source codes are two characters each; the plus sign in GD_VALUE_GOOGLE reads as a space in
     * form-encoded data unless it is percent-encoded.
     */
    public static final String GD_VALUE_FACEBOOK = "fb";
    public static final String GD_VALUE_GAMEDREAMER = "gd";

    public static final String GD_PARAMS_FILE = "file";

    // 客服问题
    public static String GET_QUESTION_TYPE_LIST = "https://data.sdkhost.example/enum/getCustomerType";
    /**
     * The customer-service and server addresses are non-final, so code can reassign them at
     * runtime, and readers see whichever value was set last.
     */
    public static String GET_QUESTION_LIST = "https://customer.sdkhost.example/gameQuestion/question/list.do";
    public static String SEND_QUESTION = "https://customer.sdkhost.example/gameQuestion/question/save.do";
    public static String GET_QA_LIST = "https://customer.sdkhost.example/gameQuestion/answer/list.do";
    public static String CS_SCORE = "https://customer.sdkhost.example/gameQuestion/question/mark.do";
    public static String CS_SAVE = "https://customer.sdkhost.example/gameQuestion/answer/save.do";
    public static String GET_SERVICE_LIST = "https://data.sdkhost.example/server/get/server/list";
    public static String APPOIT_SERVER = "https://data.sdkhost.example/server/get/appoint/server";
    public static String SAVE_SERVER = "https://data.sdkhost.example/server/setNearestServer";
    /**
     * Unlike the fields around them, the two gift endpoints are final constants.
     */
    public static final String GD_GET_GAME_GIFT = "https://activity.sdkhost.example/active/getGamePackageNum";
    public static final String GD_GAME_GIFT_LIST = "https://activity.sdkhost.example/active/getGamePackage";

    public static String GET_STORES = "https://data.sdkhost.example/data/getStoreList";

    public static String GD_CHECK_SERVER = "https://data.sdkhost.example/server/check";

    /**
     * This holds the same address as GD_LOGIN_TRIAL but is non-final, so the two can differ once
     * it is reassigned.
     */
    public static String TEST_TOUR_LOGIN_URL = "https://user.sdkhost.example/user/tourLogin";

    /**
     * Error-log and event-log uploads each have their own non-final address.
     */
    public static String ERR_LOG_URL = "https://errorlog.sdkhost.example/errorlog/sdk";

    public static String EVENT_LOG_URL = "https://log.sdkhost.example/log/db";

}
