/*
 * Holds app-wide constants as interface fields, which are implicitly public, static and final.
 * They include preference names, request codes, length limits, ad and backend identifiers, and a
 * few resource references.
 */
package com.vellatec.constant;

import com.vellatec.personalitysignin.R;

public interface IConstant {

    String ADD_WORD_TAG = "add_word_tag";

    /**
     * 应用默认的不会超过该数量的句子
     */
    int COLUMNS_SENTENCE_LENGTH = 8;

    /**
     * 图片长款比例
     */
    double IMAGE_RATIO = 1.78;
    /**
     * 设置一页的数据
     */
    int PAGE_SIZE = 40;
    /**
     * 用来最低多少钱发起提现请求
     */
    int PAY_LIMIT_MIN = 10;
	String APPID = "YOUR_APP_ID";

    String VideoPosID = "YOUR_VIDEO_POS_ID";
    String SplashPosID = "YOUR_SPLASH_POS_ID";
    String SpotPosID = "YOUR_SPOT_POS_ID";

    /** 使用手机默认XML存储数据 */
    String DATA_SP_XML_NAME = "data_sp_xml_name";
    String SP_PERSONAL_SIGN_IMAGHE_PATH = "sp_personal_sign_imaghe_path";
    String PAY_RESULT_FLAG = "pay_result_flag";
    String KEY_SIGN_IN_BEAN = "key_sign_in_bean";
    /**
     * Matches any string that contains at least one ASCII letter when used with String.matches,
     * which tests the whole string: "签到a" matches and "签到" does not.
     */
    String REG_IS_ENGLISH = ".*[a-zA-Z]+.*";

    /** 图片选取回调 */
    int REQUEST_IMAGE = 1101;
    /** 裁剪回调 */
    int REQUEST_CROP = 6709;
    int REQUEST_CODE_CHOOSE = 2011;
    String APP_TAG = "Face";

    /** 最大支持30个字 */
    int MAX_SIGIN_LENGTH_VIP = 30;   //会员
    /** 最大支持10个字 */
    int MAX_SIGIN_LENGTH = 10;  //非会员宫格
    /** 最小支持10个字 */
    int NEW_SENTENCE_LENGTH_MIN = 10;

    String SERVICE_OUT_SET = "服务器拥挤,获取数据较慢稍后再试...";

    // 主题颜色
    int MAIN_THEME_COLOR = com.vellatec.platform.R.color.cool_black;

    int EXCHANGE_VIP_LIMIT = 1000;

    int REQUEST_CODE_ADD_IMAGE = 700;
    int REQUEST_CODE_ADD_WORD = 701;
    String SP_BASE_NAME = "sign_data";



    String BMOB_APPLICATION_ID = "YOUR_BMOB_APPLICATION_ID";
    /** 里面保存每个星期符合条件的数据库, SharedPreferences的名字 */
    String LAST_WEEK_HOT_SENTENCE = "last_week_hot_sentence";

    /** 记录ip地址 */
    String LAST_ADDRESS = "last_address";
    /**
     * 默认级别配置
     */
    String[] LEVELS = { "元老", "著名", "职业", "知名", "正式", "见习" };

    int DEFAULT_USER_NUMBER = 41762;

    String NativeExpressPosID = "YOUR_NATIVE_EXPRESS_POS_ID";
    /**
     * Three badge drawables, so only indexes 0 to 2 are valid.
     */
    int[] mTopIconRes = { R.drawable.tag_no_1, R.drawable.tag_no_2, R.drawable.tag_no_3};


}
