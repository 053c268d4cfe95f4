/*
 * Collects the server endpoints as string constants that are built once, when the class is
 * initialized. There are three groups: bare paths with no scheme or host, full URLs made by
 * appending a path to the HOSTS entry chosen by DEFAULT_HOST_INDEX, and full URLs made by
 * appending a port number and a path to the PORTED_HOSTS entry chosen by DEFAULT_PORT_INDEX. Every
 * derived constant reads those arrays during static initialization, so the arrays and the indexes
 * must stay declared above them. Several names build identical strings.
 */
package api;

/**
 * Has only static constants and no methods, so callers read the fields directly, for example
 * ApiUrls.REGISTER.
 */
public class ApiUrls {

    //公共查询域名
    public static final String ATTENTION_LIST = "api1/userAttention/attentionList";
    /**
     * Like the entry above, these hold a path that starts with api1/ and has no leading slash, so
     * joining one to a base ending in a slash gives a single separator.
     */
    public static final String ASK_QUICK_DOCTER_LIST = "api1/setAskQuickDocter/getAskQuickDocterList";
    public static final String HOT_WORDS_LIST = "api1/homePage/hotWordsList";
    public static final String ASK_QUICK_DOCTER_DETAILS = "api1/setAskQuickDocter/getAskQuickDocterDetails";
    public static final String HOME_PAGE = "api1/homePage/getHomePage";
    /**
     * Selects the third element of HOSTS, because array indexes start at 0. A value outside 0 to 2
     * would throw an array index error during static initialization, and the class would then fail
     * to load.
     */
    public static final int DEFAULT_HOST_INDEX = 2;
    /**
     * Same path as MY_PET further down, but with no scheme, host or port.
     */
    public static final String MY_PET_RELATIVE = "api1/petMsg/getMyPet";
    public static final String SET_ASK_QUICK_DOCTER_CONTENT = "api1/setAskQuickDocter/setAskQuickDocterContent";
    /**
     * Not the same endpoint as ASK_DOC_HOT_WORDS below: the route group before the method name is
     * setAskQuickDocter here and petQuestion there.
     */
    public static final String ASK_DOC_HOT_WORDS_RELATIVE="api1/setAskQuickDocter/getAskDocHotWords";

    /**
     * Index into PORTED_HOSTS, chosen independently of DEFAULT_HOST_INDEX so the two lookups can
     * differ; both pick the third element.
     */
    public static final int DEFAULT_PORT_INDEX = 2;
    /**
     * Each entry ends with a slash, so paths appended to it start without one. The array elements
     * could be reassigned later, but the URLs below are computed once at initialization and would
     * keep their old value.
     */
    public static final String[] HOSTS = {
            "https://192.168.31.52:8888/",
            "https://203.0.113.10:8848/",
            "https://m.appserver.example/"};
    /**
     * 使用指定端口
     * */
    public static final String[] PORTED_HOSTS = {
            "https://192.168.31.202:",
            "https://203.0.113.10:",
            "https://203.0.113.11:"
    };
    /**
     * Concatenated at class initialization: with the index at 2, this is the third HOSTS entry
     * followed by insure, and the string does not change afterwards.
     */
    public static final String INSURE = HOSTS[DEFAULT_HOST_INDEX] + "insure";
    public static final String INSURE_ORDER = HOSTS[DEFAULT_HOST_INDEX] + "insure/order";
    /**
     * Ends in a slash so that an identifier can be appended as the last path segment; appending 17
     * gives the base followed by product/detail/17.
     */
    public static final String PRODUCT_DETAIL = HOSTS[DEFAULT_HOST_INDEX] + "product/detail/";
    public static final String INSURE_QUICK_LIST = HOSTS[DEFAULT_HOST_INDEX] + "insure/quicklist";
    /**
     * Same trailing-slash form as PRODUCT_DETAIL; an appended id is joined as given, with no
     * encoding in this class.
     */
    public static final String SHOP_DETAIL = HOSTS[DEFAULT_HOST_INDEX] + "shop/detail/";
    /**
     * Ends inside a query string after sid=, so the appended text becomes the sid value: appending
     * 42 gives template/detail?type=PetNews&sid=42 after the host.
     */
    public static final String PET_NEWS_DETAIL = HOSTS[DEFAULT_HOST_INDEX] + "template/detail?type=PetNews&sid=";
    /**
     * Trailing slash again, so the doctor identifier is appended as the final segment.
     */
    public static final String DOCTOR_INFORMATION = HOSTS[DEFAULT_HOST_INDEX] + "interlocution/doctor/information/";
    public static final String PRODUCT_CONSULTATION = HOSTS[DEFAULT_HOST_INDEX] + "product/consultation";
    /**
     * AUTHENTICATION is a prefix of AUTHENTICATION_RESULT, and both end in a slash for an appended
     * segment.
     */
    public static final String AUTHENTICATION = HOSTS[DEFAULT_HOST_INDEX] + "authentication/";
    public static final String AUTHENTICATION_RESULT = HOSTS[DEFAULT_HOST_INDEX] + "authentication/result/";
    /**
     * DOCTOR_CHOOSE extends this path with /choose, and DOCTOR_INFORMATION extends it with
     * /information/.
     */
    public static final String INTERLOCUTION_DOCTOR = HOSTS[DEFAULT_HOST_INDEX] + "interlocution/doctor";
    public static final String DOCTOR_CHOOSE=HOSTS[DEFAULT_HOST_INDEX]+ "interlocution/doctor/choose";
    public static final String DOWNLOAD = HOSTS[DEFAULT_HOST_INDEX] + "download";
    public static final String ACTIVITY_20190625 = HOSTS[DEFAULT_HOST_INDEX] + "20190625/activity";
    public static final String HELP = HOSTS[DEFAULT_HOST_INDEX] + "help";
    public static final String CONTACT = HOSTS[DEFAULT_HOST_INDEX] + "contact";
    public static final String RELATION = HOSTS[DEFAULT_HOST_INDEX] + "relation";
    /**
     * Like TEMPLATE_CLASS below, ends with a slash so that one segment can be appended.
     */
    public static final String TEMPLATE_DYNAMIC = HOSTS[DEFAULT_HOST_INDEX] + "template/dynamic/";
    /**
     * Ends with the question mark itself, so the caller's text forms the whole query, for example
     * type=PetNews&sid=42; text that starts with another question mark would double the separator.
     */
    public static final String TEMPLATE_DETAIL = HOSTS[DEFAULT_HOST_INDEX] + "template/detail?";
    public static final String PRODUCT = HOSTS[DEFAULT_HOST_INDEX] + "product";
    public static final String TEMPLATE_CLASS = HOSTS[DEFAULT_HOST_INDEX] + "template/class/";

    /**
     * port = 8012
     */

    public static final String SIGN_GOODS_LIST = PORTED_HOSTS[DEFAULT_PORT_INDEX] + "8012/api1/signIn/getSignGoodsList";

    /**
     * port = 8013
     */
    //安屏首页
    public static final String HOME_PAGE_BANNER = PORTED_HOSTS[DEFAULT_PORT_INDEX] + "8013/api1/homePage/getHomePageBanner";

    /**
     * PORTED_HOSTS entries end at the colon, so each path here starts with the port digits: this
     * one resolves to the third host, then :8013/api1/homePage/getHomePageInsurance.
     */
    public static final String HOME_PAGE_INSURANCE = PORTED_HOSTS[DEFAULT_PORT_INDEX] + "8013/api1/homePage/getHomePageInsurance";

    /**
     * Uses the same 8013 port as the two homePage constants above.
     */
    public static final String HOME_PAGE_HOSPITAL = PORTED_HOSTS[DEFAULT_PORT_INDEX] + "8013/api1/homePage/getHomePageHospital";

    /**
     * port = 8012
     */
    public static final String ACTIVITY_LIST = PORTED_HOSTS[DEFAULT_PORT_INDEX] + "8012/api1/activity/getActivityList";

    /**
     * The port is written into each literal rather than held in a field, so moving an endpoint to
     * another port means editing its string. The literals use 8011, 8012, 8013 and 8089.
     */
    public static final String SIGN_IN_LIST = PORTED_HOSTS[DEFAULT_PORT_INDEX] + "8012/api1/signIn/getSignInList";

    public static final String INSURANCE_PAGE = PORTED_HOSTS[DEFAULT_PORT_INDEX] + "8012/api1/insurance/getInsurancePage";

    /**
     * The choiceness route shares the 8012 port with the activity, signIn and insurance entries
     * above.
     */
    public static final String CHOICENESS_LIST = PORTED_HOSTS[DEFAULT_PORT_INDEX] + "8012/api1/choiceness/getListChoiceness";

    //寵物資訊 - 讚主 - 寵物星球
    public static final String PET_NEWS_FRONT_PAGE = PORTED_HOSTS[DEFAULT_PORT_INDEX] + "8012/api1/petNews/getFrontPage";

    /**
     * port = 8013
     */
    //宠乎圈顶部三个人像
    public static final String POPULAR_PEOPLE = PORTED_HOSTS[DEFAULT_PORT_INDEX] + "8013/api1/slip/getPopularPeople";
    //compatible
    public static final String PET_CLASS_LIST = PORTED_HOSTS[DEFAULT_PORT_INDEX] + "8012/api1/petClass/getPetClassList";
    public static final String PET_LABEL_LIST = PORTED_HOSTS[DEFAULT_PORT_INDEX] + "8012/api1/petMsg/getPetLableList";
    /**
     * The port comes from this literal itself, here 8011, not from the group heading above; the
     * preceding entry uses 8012.
     */
    public static final String ATTENTION_DYNAMIC = PORTED_HOSTS[DEFAULT_PORT_INDEX] + "8011/api1/userDynamic/showAttentionDynamic";
//    compatible


    /**
     * port = 8013
     */
    //搜索用户
    public static final String SEARCH_PEOPLE = PORTED_HOSTS[DEFAULT_PORT_INDEX] + "8013/api1/slip/searchPeople";

    //    //地图右上角显示的人
    public static final String PEOPLE_POSITION = PORTED_HOSTS[DEFAULT_PORT_INDEX] + "8013/api1/slip/getPeoplePosition";

    //    get user info head
    public static final String USER_INFO = PORTED_HOSTS[DEFAULT_PORT_INDEX] + "8011/api1/myCenter/getUser";
    //个人/其他服务人员分享的状态、动态.猜你喜欢
    public static final String SHOW_DYNAMIC = PORTED_HOSTS[DEFAULT_PORT_INDEX] + "8011/api1/userDynamic/showDynamic";
    //    upload
    public static final String PUBLISH_DYNAMIC = PORTED_HOSTS[DEFAULT_PORT_INDEX] + "8011/api1/userDynamic/publish";


    /**
     * for user dynamic
     */
    public static final String USER_IMG = PORTED_HOSTS[DEFAULT_PORT_INDEX] + "8011/api1/myCenter/getImg";


    /**
     * latest android
     */
    public static final String MY_PET = PORTED_HOSTS[DEFAULT_PORT_INDEX] + "8012/api1/petMsg/getMyPet";

    /**
     * Every endpoint under api1/login in this class uses port 8011, from sending the verify code
     * through to logging out.
     */
    public static final String SEND_VERIFY_CODE = PORTED_HOSTS[DEFAULT_PORT_INDEX] + "8011/api1/login/sendVerifyCode";

    public static final String REGISTER = PORTED_HOSTS[DEFAULT_PORT_INDEX] + "8011/api1/login/register";

    /**
     * Several names resolve to the same URL: USER_INFO and USER_INFO_LEGACY, SHOW_DYNAMIC and
     * SHOW_DYNAMIC_LEGACY, PAY_ATTENTION and PAY_ATTENTION_ALT, USER_IMG and MY_CENTER_IMG.
     * Editing one string leaves its twin unchanged.
     */
    public static final String PASSWORD_LOGIN = PORTED_HOSTS[DEFAULT_PORT_INDEX] + "8011/api1/login/password";

    /**
     * All petQuestion endpoints in this class use port 8012.
     */
    public static final String QUESTION_LIST = PORTED_HOSTS[DEFAULT_PORT_INDEX] + "8012/api1/petQuestion/getQuestionList";

    //是否注册
    public static final String JUDGE_LOGIN = PORTED_HOSTS[DEFAULT_PORT_INDEX] + "8011/api1/login/judge";

    //问题详情
    public static final String QUESTION_DETAIL = PORTED_HOSTS[DEFAULT_PORT_INDEX] + "8012/api1/petQuestion/getQuestionDetail";
    //回答问题评论
    public static final String SET_QUESTION_COMMENT = PORTED_HOSTS[DEFAULT_PORT_INDEX] + "8012/api1/petQuestion/setQuestionComment";
    //拿取头像和名字
    public static final String USER_INFO_LEGACY = PORTED_HOSTS[DEFAULT_PORT_INDEX] + "8011/api1/myCenter/getUser";

    //宠胡提问
    public static final String SET_QUESTION = PORTED_HOSTS[DEFAULT_PORT_INDEX] + "8012/api1/petQuestion/setQuestion";

    //    set configuration of dog cat or other type
    public static final String SAVE_PET_LABEL = PORTED_HOSTS[DEFAULT_PORT_INDEX] + "8012/api1/petMsg/savePetLable";

    //    删除宠物资料
    public static final String DELETE_PET_MSG = PORTED_HOSTS[DEFAULT_PORT_INDEX] + "8012/api1/petMsg/dePetMsg";

    //    我的美毛值，任务列表
    public static final String MY_SIGN = PORTED_HOSTS[DEFAULT_PORT_INDEX] + "8012/api1/signIn/getMySign";

    //    更新用户头像和昵称
    public static final String UPDATE_USER_MESSAGE = PORTED_HOSTS[DEFAULT_PORT_INDEX] + "8011/api1/login/updateUserMessage";

    /**
     * A separate route from UPDATE_USER_MESSAGE, differing only by the New suffix; both resolve on
     * port 8011.
     */
    public static final String UPDATE_USER_MESSAGE_NEW = PORTED_HOSTS[DEFAULT_PORT_INDEX] + "8011/api1/login/updateUserMessageNew";

    //    我的粉丝列表
    public static final String USER_FANS_LIST = PORTED_HOSTS[DEFAULT_PORT_INDEX] + "8011/api1/userAttention/userFansList";

    //    定位用户所在位置
    public static final String SET_PEOPLE_POSITION = PORTED_HOSTS[DEFAULT_PORT_INDEX] + "8013/api1/slip/setPeoplePosition";
    //我的状态，头图
    public static final String MY_CENTER_IMG = PORTED_HOSTS[DEFAULT_PORT_INDEX] + "8011/api1/myCenter/getImg";
    //我的状态列表
    public static final String SHOW_DYNAMIC_LEGACY = PORTED_HOSTS[DEFAULT_PORT_INDEX] + "8011/api1/userDynamic/showDynamic";

    //    点赞列表
    public static final String LIKE_LIST = PORTED_HOSTS[DEFAULT_PORT_INDEX] + "8012/api1/likeList/likeList";

    //    专家达人团
    public static final String PET_EXPERT_LIST = PORTED_HOSTS[DEFAULT_PORT_INDEX] + "8012/api1/expert/getPetExpertList";

    //内容
    public static final String PET_NEWS_SCROLL_PAGE = PORTED_HOSTS[DEFAULT_PORT_INDEX] + "8012/api1/petNews/getScrollPage";

    //    关注
    public static final String PAY_ATTENTION = PORTED_HOSTS[DEFAULT_PORT_INDEX] + "8011/api1/userAttention/payAttention";

    //签到
    public static final String SET_SIGN_IN = PORTED_HOSTS[DEFAULT_PORT_INDEX] + "8012/api1/signIn/setSignIn";
    //关注
    public static final String PAY_ATTENTION_ALT = PORTED_HOSTS[DEFAULT_PORT_INDEX] + "8011/api1/userAttention/payAttention";

    //    新增宠物信息
    public static final String SET_PET_MSG = PORTED_HOSTS[DEFAULT_PORT_INDEX] + "8012/api1/petMsg/setPetMsg";

    //    评论列表(
    public static final String COMMENT_LIST = PORTED_HOSTS[DEFAULT_PORT_INDEX] + "8012/api1/comment/commentList";
    /**
     * The comment routes commentList, saveComment, saveReply, specialistCommentList and
     * deleteDynamicComment all share the 8012 base.
     */
    public static final String SAVE_COMMENT = PORTED_HOSTS[DEFAULT_PORT_INDEX] + "8012/api1/comment/saveComment";
    public static final String SAVE_REPLY = PORTED_HOSTS[DEFAULT_PORT_INDEX] + "8012/api1/comment/saveReply";
    /**
     * Same path as HOT_WORDS_LIST near the top of the class, but built as a full URL on port 8013.
     */
    public static final String HOME_HOT_WORDS_LIST = PORTED_HOSTS[DEFAULT_PORT_INDEX] + "8013/api1/homePage/hotWordsList";
    /**
     * 宠物
     * 医院咨询
     */
    public static final String PET_HOSPITAL_SEARCH = PORTED_HOSTS[DEFAULT_PORT_INDEX] + "8013/api1/petHospitalMsg/search";
    //  宠胡提问热搜
    public static final String ASK_DOC_HOT_WORDS = PORTED_HOSTS[DEFAULT_PORT_INDEX] + "8012/api1/petQuestion/getAskDocHotWords";
    //    评论点赞接口
    public static final String COMMENT_LIKE = PORTED_HOSTS[DEFAULT_PORT_INDEX] + "8012/api1/likeList/commentLike";
    //    点赞
    public static final String DETAIL_LIKE = PORTED_HOSTS[DEFAULT_PORT_INDEX] + "8012/api1/likeList/detailLike";

    //    询问宠物问题
    public static final String QUERY_ASK_QUICK_DOCTER_LIST = PORTED_HOSTS[DEFAULT_PORT_INDEX] + "8012/api1/petQuestion/getQueryAskQuickDocterList";


//   宠胡提问热词
    public static final String SET_ASK_DOC_HOT_WORDS = PORTED_HOSTS[DEFAULT_PORT_INDEX] + "8012/api1/petQuestion/setAskDocHotWords";
    /**
     * The upload route belongs to the userDynamic group on port 8011, like the publish endpoints.
     */
    public static final String FILE_UPLOAD = PORTED_HOSTS[DEFAULT_PORT_INDEX] + "8011/api1/userDynamic/fileUpLoad";

    //  宠物品种属性
    public static final String GET_PET_MSG = PORTED_HOSTS[DEFAULT_PORT_INDEX] + "8012/api1/petMsg/getPetMsg";
    //  宠物品种
    public static final String GET_BREED = PORTED_HOSTS[DEFAULT_PORT_INDEX] + "8012/api1/petMsg/getbreed";

    //    问答中心
    public static final String QUIZ_LIST = PORTED_HOSTS[DEFAULT_PORT_INDEX] + "8012/api1/quizAndComment/getQuizList";
    /**
     * The quizAndComment routes getQuizList, setQuizComment, getQuiz and setQuiz all resolve on
     * port 8012.
     */
    public static final String SET_QUIZ_COMMENT = PORTED_HOSTS[DEFAULT_PORT_INDEX] + "8012/api1/quizAndComment/setQuizComment";
    //    查看问答
    public static final String GET_QUIZ = PORTED_HOSTS[DEFAULT_PORT_INDEX] + "8012/api1/quizAndComment/getQuiz";
    //    提问
    public static final String SET_QUIZ = PORTED_HOSTS[DEFAULT_PORT_INDEX] + "8012/api1/quizAndComment/setQuiz";

    //  code verification
    public static final String CODE_VERIFY = PORTED_HOSTS[DEFAULT_PORT_INDEX] + "8011/api1/login/codeVerify";

    /**
     * The report routes getReportType, saveReport, shielding, shieldingUserList and shieldingUser
     * all use port 8012.
     */
    public static final String REPORT_TYPE = PORTED_HOSTS[DEFAULT_PORT_INDEX] + "8012/api1/report/getReportType";

    public static final String SAVE_REPORT = PORTED_HOSTS[DEFAULT_PORT_INDEX] + "8012/api1/report/saveReport";

    /**
     * Shares the activity route group and port 8012 with ACTIVITY_LIST.
     */
    public static final String JOIN_ACTIVITY = PORTED_HOSTS[DEFAULT_PORT_INDEX] + "8012/api1/activity/joinActivity";
    ;

    //    业务类增加屏蔽功能，包括屏蔽某个用户（除本人外），屏蔽文章等。
//    点击左上角 进入未屏蔽的用户列表，即业务类未设置屏蔽的用户，
    public static final String SHIELDING = PORTED_HOSTS[DEFAULT_PORT_INDEX] + "8012/api1/report/shielding";

    //判断是否已经点赞
    public static final String IS_PRODUCT_MAP = PORTED_HOSTS[DEFAULT_PORT_INDEX] + "8012/api1/likeList/isProductMap";

    //    已经屏蔽的用户列表
    public static final String SHIELDING_USER_LIST = PORTED_HOSTS[DEFAULT_PORT_INDEX] + "8012/api1/report/shieldingUserList";

    //    屏蔽用户列表
    public static final String SHIELDING_USER = PORTED_HOSTS[DEFAULT_PORT_INDEX] + "8012/api1/report/shieldingUser";

    //    用户微信及手机登录
    public static final String THIRD_PART_LOGIN = PORTED_HOSTS[DEFAULT_PORT_INDEX] + "8011/api1/login/thirdPartLogin";
    //根据dynamicId浏览单个状态具体内容
    public static final String DETAIL_MESSAGE = PORTED_HOSTS[DEFAULT_PORT_INDEX] + "8011/api1/userDynamic/showDetailMessage";
    //验证旧密码
    public static final String CHECK_PASSWORD = PORTED_HOSTS[DEFAULT_PORT_INDEX] + "8011/api1/login/checkPassword";
    //    修改密码
    public static final String UPDATE_PASSWORD = PORTED_HOSTS[DEFAULT_PORT_INDEX] + "8011/api1/login/updatePassword";
    //获取全部动态
    public static final String SHOW_DYNAMIC_ALL = PORTED_HOSTS[DEFAULT_PORT_INDEX] + "8011/api1/userDynamic/showDynamicAll";
    //    获取启动画面
    public static final String STARTUP_HOMEPAGE = PORTED_HOSTS[DEFAULT_PORT_INDEX] + "8089/api1/uplus/startupHomepage";
    //    消息汇总
    public static final String INFORMATION_NUM = PORTED_HOSTS[DEFAULT_PORT_INDEX] + "8089/api1/uplus/informationNum";
    //消息--系统消息
    public static final String INFORMATION = PORTED_HOSTS[DEFAULT_PORT_INDEX] + "8089/api1/uplus/information";
    //删除动态
    public static final String DELETE_DYNAMIC = PORTED_HOSTS[DEFAULT_PORT_INDEX] + "8011/api1/userDynamic/deleteDynamic";
    //    登出
    public static final String LOGIN_OUT = PORTED_HOSTS[DEFAULT_PORT_INDEX] + "8011/api1/login/loginOut";
    //    签到状态
    public static final String SIGN_RECORD = PORTED_HOSTS[DEFAULT_PORT_INDEX] + "8012/api1/signIn/signRecord";
    //    升级
    public static final String GET_VERSION = PORTED_HOSTS[DEFAULT_PORT_INDEX] + "8012/api1/version/getVersion";
    //    蜗牛回复问答人数
    public static final String QUESTION_REPLY_NUM = PORTED_HOSTS[DEFAULT_PORT_INDEX] + "8012/api1/petQuestion/getQuestionRepluNum";
    //获取专家认证信息以及标签
    public static final String ATTESTATION_MSG = PORTED_HOSTS[DEFAULT_PORT_INDEX] + "8012/api1/expert/getAttestationMsg";
    //答主已读评论
    public static final String SPECIALIST_COMMENT_LIST = PORTED_HOSTS[DEFAULT_PORT_INDEX] + "8012/api1/comment/specialistCommentList";

    /**
     * HOME_PET_LIST and CHANGE_HOME_PET sit with the other petMsg routes on port 8012.
     */
    public static final String HOME_PET_LIST = PORTED_HOSTS[DEFAULT_PORT_INDEX] + "8012/api1/petMsg/getHomePetList";
    public static final String CHANGE_HOME_PET = PORTED_HOSTS[DEFAULT_PORT_INDEX] + "8012/api1/petMsg/changeHomePet";

    //宠胡删除评论
    public static final String DELETE_DYNAMIC_COMMENT = PORTED_HOSTS[DEFAULT_PORT_INDEX] + "8012/api1/comment/deleteDynamicComment";

    //邀请加入答主或不感兴趣
    public static final String IF_INVITE_OR_REGISTER = PORTED_HOSTS[DEFAULT_PORT_INDEX] + "8012/api1/expert/ifInviteOrRegister";

    //发布状态
    public static final String PUBLISH_DYNAMIC_NEW = PORTED_HOSTS[DEFAULT_PORT_INDEX] + "8011/api1/userDynamic/publishDynamicNew";

    //点赞状态
    public static final String PUT_DYNAMIC_HOT = PORTED_HOSTS[DEFAULT_PORT_INDEX] + "8011/api1/userDynamic/putDynamicHot";

    //根据标签名 ，标签列表动态
    public static final String SHOW_LABEL_LIST_DYNAMIC = PORTED_HOSTS[DEFAULT_PORT_INDEX] + "8011/api1/userDynamic/showLabelListDynamic";

    //获取标签列表
    public static final String SHOW_DYNAMIC_LABEL_LIST = PORTED_HOSTS[DEFAULT_PORT_INDEX] + "8011/api1/userDynamic/showDynamicLabelList";

    //获取一个标签详情
    public static final String SHOW_LABEL_DETAIL = PORTED_HOSTS[DEFAULT_PORT_INDEX] + "8011/api1/userDynamic/showLabelDetail";

    //    意见反馈
    public static final String SET_FEEDBACK = PORTED_HOSTS[DEFAULT_PORT_INDEX] + "8012/api1/feedback/setFeedback";

    //    首页搜索
    public static final String SEARCH_HOME_PAGE = PORTED_HOSTS[DEFAULT_PORT_INDEX] + "8013/api1/homePage/searchHomePage";

    //    pet home page background
    public static final String HOME_BACKGROUND_LIST = PORTED_HOSTS[DEFAULT_PORT_INDEX] + "8012/api1/homeBackground/getHomeBackgroundList";

    //    change background
    public static final String CHANGE_BACKGROUND = PORTED_HOSTS[DEFAULT_PORT_INDEX] + "8012/api1/homeBackground/changeBackground";

    //    get default backhround
    public static final String HOME_BACKGROUND_DEFAULT = PORTED_HOSTS[DEFAULT_PORT_INDEX] + "8012/api1/homeBackground/getHomeBackgroundDefault";

    //  埋点
//    使用时长
    public static final String BURYING_DURATION = PORTED_HOSTS[DEFAULT_PORT_INDEX] + "8089/api1/buryingPoint/duration";
    //    使用频率
    public static final String BURYING_FREQUENCY = PORTED_HOSTS[DEFAULT_PORT_INDEX] + "8089/api1/buryingPoint/frequency";

    //根据uid获取宠物集合
    public static final String PET_CLASS_BY_USER_ID = PORTED_HOSTS[DEFAULT_PORT_INDEX] + "8012/api1/petClass/getPetClassByUserId";

    /**
     * Shares the petClass route group and port 8012 with PET_CLASS_LIST and PET_CLASS_BY_USER_ID.
     */
    public static final String PET_CLASS_DETAIL = PORTED_HOSTS[DEFAULT_PORT_INDEX] + "8012/api1/petClass/getPetClassDetail";

    //获取关注宠胡文章的可用积分
    public static final String GET_INTEGRAL = PORTED_HOSTS[DEFAULT_PORT_INDEX] + "8012/api1/signIn/getIntegral";
    //小胡加积分
    public static final String SET_INTEGRAL = PORTED_HOSTS[DEFAULT_PORT_INDEX] + "8012/api1/signIn/setIntegral";
//    获取积分收支总和,收入和消费


    public static final String INTEGRAL_RECORD = PORTED_HOSTS[DEFAULT_PORT_INDEX] + "8012/api1/signIn/getIntegralRecord";

    /**
     * The signIn routes, from SIGN_GOODS_LIST through to this one and INTEGRAL_RECORD, all use
     * port 8012.
     */
    public static final String INTEGRAL_LIST = PORTED_HOSTS[DEFAULT_PORT_INDEX] + "8012/api1/signIn/getIntegralList";

}
