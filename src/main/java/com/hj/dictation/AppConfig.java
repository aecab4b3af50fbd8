/*
 * Constants for the dictation app: endpoint URLs, storage directories under external storage,
 * request codes, filter and flag keys, and a few mutable global switches. Most API URLs are made
 * at class load by appending an op query and VERSION_QUERY to API_BASE_URL. Changing either part
 * therefore changes every endpoint built from it.
 */
package com.hj.dictation;

import android.os.Environment;

import java.io.File;

public class AppConfig {

    /**
     * 核心接口
     */
    private static final String API_BASE_URL = "http://listen.example/api/Mobile.ashx/";
    /**
     * Starts with & because each op part already opens the query with ?. For example, URL_TOPICS
     * ends in ?op=GetTopics&version=3.
     */
    private static final String VERSION_QUERY = "&version=3";
    /**
     * 测试用url 配置
     */
    private static final boolean DEBUG_MODE = false;
    /**
     * 顶部music
     */
    public static final String URL_TOPICS = API_BASE_URL + "?op=GetTopics" + VERSION_QUERY;
    /**
     * 搜索听写
     */
    public static final String URL_SEARCH_TOPIC = API_BASE_URL + "?op=SearchTopic" + VERSION_QUERY;
    /**
     * 获取顶部新闻列表
     */
    public static final String URL_TOPIC_CATES_LIST = API_BASE_URL + "?op=GetTopicsCateList" + VERSION_QUERY;
    /**
     * 取消订阅专辑
     */
    public static final String URL_DIS_SUB_TOPIC = API_BASE_URL + "?op=DisSubTopic" + VERSION_QUERY;
    /**
     * 添加订阅（听写/专辑）
     */
    public static final String URL_SUB_TOPIC = API_BASE_URL + "?op=SubTopicNew" + VERSION_QUERY;
    /**
     * 收藏
     */
    public static final String URL_MENU_IS_SUB = API_BASE_URL + "?op=MenuIsSub" + VERSION_QUERY;
    /**
     * 获取专辑列表（顶部新闻list）
     */
    public static final String URL_TOPIC_CATES = API_BASE_URL + "?op=TopicCates" + VERSION_QUERY;

    /**
     * 版本升级
     */
    public static final String URL_UPDATE = "http://update.example/app/api/mobile_Update.ashx?action=update&appname=a_txk";
    public static final String URL_CLIENT_UTILITY = "http://update.example/app/api/client_Utility.ashx";

    public static final String FILTER_ALL = "all";
    public static final String FILTER_ITEM_LIST = "item_list";
    public static final String FILTER_ITEM_DETAIL = "item_detail";
    public static final String FILTER_ITEM_POSITION = "item_position";
    public static final String FLAG_DISABLED = "disabled";
    public static final String FLAG_ONLY_A = "only_flag_a";
    public static final String FLAG_TWO = "two_flag";
    public static final String FLAG_NONE = "no_flag";

    public static final String BLANK_J = "";
    public static final String BLANK_K = "";
    public static final String BLANK_L = "";
    public static final String BLANK_M = "";
    public static final String BLANK_N = "";
    public static final String BLANK_O = "";

    public static final String URL_OUTAPP_HANDLE = "http://app.example/outapp/handle/mobile.ashx";

    /**
     * Custom intent action string; senders and receivers must use this exact text.
     */
    public static final String ACTION_LANGUAGE_SETTING = "android.intent.action.hjdictation.language.setting";

    /**
     * These codes are strings, so they compare with equals against string values, not as ints.
     */
    public static final String CODE_416 = "416";
    public static final String CODE_427 = "427";
    public static final String CODE_415 = "415";

    public static final String BLANK_AE = "";
    public static final String BLANK_AF = "";
    public static final String BLANK_AG = "";
    public static final String BLANK_AH = "";
    public static final String BLANK_AI = "";
    public static final String BLANK_AJ = "";

    /**
     * Keeping the two request codes distinct lets a result handler tell them apart.
     */
    public static final int REQUEST_CODE = 1989;

    public static final int REQUEST_CODE_ALT = 1987;

    public static final String EMPTY_A = "";
    public static final String EMPTY_B = "";
    public static final String APP_ID = "57";

    /**
     * 根路径
     */
    public static final String ROOT_DIR = Environment
            .getExternalStorageDirectory() + File.separator;
    /**
     * 工作目录
     */
    public static final String APP_DIR = ROOT_DIR + "HJApp" + File.separator + "dictation" + File.separator;

    // 媒体资源子目录名：MEDIA_RES_DIR = APP_DIR + MEDIA_RES_NAME
    public static final String MEDIA_RES_NAME = "mediaRes";
    // 图片子目录名：IMAGES_DIR = APP_DIR + IMAGES_NAME
    public static final String IMAGES_NAME = "images";
    public static final String EMPTY_C = "";
    public static final String EMPTY_D = "";
    public static final int PAGE_SIZE = 10;
    /**
     * 主页听写列表
     */
    public static final String URL_LISTEN_LIST = API_BASE_URL + "?op=GetListenList3" + VERSION_QUERY;
    /**
     * 获取专辑课程列表
     */
    public static final String URL_LISTEN_ARTICLE_LIST = API_BASE_URL + "?op=GetListenArticleList" + VERSION_QUERY;
    /**
     * 首页听写列表
     */
    public static final String URL_LISTEN = API_BASE_URL + "?op=GetListen3" + VERSION_QUERY;
    /**
     * These two carry no version suffix. URL_LISTEN_PREFIX is URL_LISTEN without the trailing 3
     * and without &version=3.
     */
    public static final String URL_LISTEN_PREFIX = API_BASE_URL + "?op=GetListen";
    public static final String URL_LISTEN_INFO = API_BASE_URL + "?op=GetListenInfo";
    /**
     * 获取专辑详情
     */
    public static final String URL_TOPIC_DETAIL = API_BASE_URL + "?op=GetTopicDetailByProgramId" + VERSION_QUERY;
    public static final String URL_USER_LISTEN_LIST = API_BASE_URL + "?op=GetUserListenList3" + VERSION_QUERY;
    public static final String URL_MY_MENU_LIST = API_BASE_URL + "?op=GetMyMenuList" + VERSION_QUERY;

    public static final long MIN_ZERO = 0;
    public static final long DELAY_MS = 500;

    public static final boolean ENABLED = true;

    /**
     * Unlike ROOT_DIR and APP_DIR, these derived directories have no trailing separator. All of
     * them are fixed when the class loads, from the external storage path at that moment.
     */
    public static final String MEDIA_RES_DIR = APP_DIR + MEDIA_RES_NAME;

    public static final String IMAGES_DIR = APP_DIR + IMAGES_NAME;

    /**
     * 数据目录
     */
    public static final String DATA_DIR = APP_DIR + "data";

    /**
     * 绑定的地址
     */
    public static String BIND_URL = "http://app.example/outapp/binds/bind/mobile.aspx";

    /**
     * 自动播放
     */
    public static boolean sAutoPlay = true;

    /**
     * 广告来源：false 用自家的 DSP 广告，true 用广点通（GDT）广告
     */
    public static boolean ad = false;

}
