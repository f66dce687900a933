/*
 * Shared string constants for the network layer: base hosts, request parameter keys, cache keys,
 * and relative endpoint paths for the server's REST API. Paths come in two styles, plain
 * V2/Name/rest segments and index.php query strings naming the V2 controller, and several
 * constants share the same path. Only DID is computed at run time; every other field is a
 * compile-time constant.
 */
package appliaction.yll.com.myapplication.utils;

import appliaction.yll.com.myapplication.global.MyApplicaton;

public interface Constans {

    /**
     * Base host for API calls; it ends in a slash, so relative paths without a leading one append
     * directly.
     */
    String ARGUMENT = "https://api.shopapp.example/";
    /**
     * Scheme only, with no slashes after the colon.
     */
    String HTTPS = "https:";

    /**
     * Separate host for image files.
     */
    String IMAGE = "https://img.shopapp.example/";

    /**
     * Parameter names and fixed parameter values sent with requests follow, mixed with a few cache
     * and file names.
     */
    String APPID = "1";
    String CARID = "id";
    String VERSIONID = "1";
    String TOKEN = "token";

    /**
     * Not a compile-time constant, so reading DID initialises the interface and calls
     * PhoneInfo.getDeviceId with MyApplicaton.context as it is at that moment; reading the literal
     * fields does not trigger this.
     */
    String DID = PhoneInfo.getDeviceId(MyApplicaton.context);
    String NAME = "name";
    String PAGE = "page";
    String PASS = "pass";
    String MEMBERID = "member_id";
    String GOODID = "goods_id";
    String SEARCH = "search";
    String SHOP_ID = "shop_id";
    String SELECTEDID = "class_id";
    String SELECTED_GOOD = "select_id";
    String APK_FILE_PATH = "shopapp";
    /**
     * Both JPUSH and JPUSH_MESSAGE keep a trailing space inside the string, which becomes part of
     * any key built from them.
     */
    String JPUSH = "RegistrationID ";
    String CHANNEL_ID = "channel_id";
    String JPUSH_MESSAGE = "jpush_message ";
    String VERSIONMINI = "20160501";
    String GOODID_VALUE = "1";

    /**
     * Relative endpoint paths start here; most have no leading slash.
     */
    String VERSION = "V2/InitVersion/rest";//初始化版本
    /**
     * Unlike most paths this one begins with a slash, as do LEFT_CATEGORY and RIGHT_CATEGORY.
     */
    String REGISTER = "/V2/Register/rest";//注册
    String LOGIN = "V2/Login/rest";//登录
    String YAN_Z = "V2/RegisterVerify/rest";//验证账号
    String EMAIL = "V2/FindPasswordEmail/rest";//通过邮箱找回密码(重置密码)
    String RETURN = "V2/Password/rest";//返回新密码
    /**
     * Cache keys rather than endpoints, placed among the paths.
     */
    String MINE_CACHE = "mine_cache";
    String HEAD_CACHE = "head_cache";
    String INITIALIZE = "V2/InitKey/rest";//初始化地址
    String WIFI = "V2/InitWaiFai/rest";//提交wifi
    String PERSONAL = "V2/Single/rest";//我的

    String SONG = "V2/Countryside/rest";//乡村送达
    String LIKE = "V2/GuessLike/rest";//猜你喜欢
    String LAO_CHEAP = "V2/LaoCheap/rest";//购物清单
    String LAO_STORY = "V2/LaoStory/rest";//购物故事
    String TE_QUAN = "V2/Franchise/rest";//加盟认证
    String ACCOUNT = "V2/UserInfo/rest";//设置
    String PAY_PASS = "V2/SetBalancePwd/rest";//设置支付密码
    String F_PAY_PASS = "V2/CheckBalancePwd/rest";//忘记支付密码
    String X_PAY_PASS = "V2/ModifyBalancePwd/rest";//修改支付密码
    String C_PAY_PASS = "V2/CheckBalancePwd/rest";//验证支付密码
    String OLD_PASS = "V2/CheckOldPwd/rest";//验证旧密码
    String REVISE_PASS = "V2/ModifyLoginPwd/rest";//修改密码
    String SELF = "V2/SafeAccount/rest";//账户安全
    String BABY = "V2/Baby/rest";

    String HEAD = "V2/IndexPage/rest";//首页

    String HEAD_TOP = "V2/HeadImg/rest";//首页
    String NEW_HEAD = "V2/NewIndex/rest";   //新首页接口

    String SUPER = "V2/SupMarketClassfy/rest";//超市分类
    String SUPER_CHILD = "V2/SupMarketSubClassfy/rest";//超市分类——子类

    String SHOPPING = "V2/GoodsList/rest";

    String SUPERMARKET = "V2/superMarket/rest";//超市首页
    String YH_TICKET = "V2/Coupons/rest";//优惠券首页
    String LQTICKET = "V2/CouponsTake/rest";//领取优惠券
    String ELE = "V2/EA/rest";//电子凭证
    /**
     * Query-string form: the controller goes in the c parameter and the action in a, instead of a
     * path segment.
     */
    String LB = "index.php?m=Api&c=V2/OrderLCoins&a=rest";//劳币
    String ALI = "V2/Rsa/rest";//ali sign
    String GUESS_LIKE = "index.php?m=Api&c=V2/GuessLike&a=rest";//猜你喜欢
    /**
     * SHOPPING_CAR, SHOPPING_ADD and GOOD_AANDD all hold the same path, so which action a request
     * performs cannot be told from the constant alone.
     */
    String SHOPPING_CAR = "V2/ShopCart/rest";//购物车列表
    String SHOPPING_ADD = "V2/ShopCart/rest";//购物车添加
    String FACTORY = "V2/DirectDeail/rest";//工厂直送查询
    String TICKET = "V2/CouponsDetail/rest";//格式化供应商券
    String HOT_SEARCH = "V2/SearchPage/rest";//热门搜索

    String YU_MONEY = "V2/Balance/rest";//余额账户

    String SHOP_SEARCH = "V2/SearchShop/rest";//商家搜索

    String SHOP_CATE = "V2/ShopClassify2Goods/rest";//店内二级以下分类带首页

    String SEARCH_D = "V2/SearchSite/rest";//供应商搜索

    String MYBALANCE = "V2/MyBalance/rest";//供应商余额可交易优惠券等

    String Coupons = "V2/Coupons/rest";//免费领取

    String WECHAT = "V2/WXunifiedorder/rest";

    String  ORDER_DD= "V2/Order/rest";
    String DELIVERY_ADDRESS = "V2/GetAddressList/rest";//地址
    /**
     * NEW_ADDRESS and DELEATE_ADDRES share this path too, as do COLLECTION and CANCEL_GOOD,
     * F_PAY_PASS and C_PAY_PASS, and ORDER_DD and PLACE_ORDER.
     */
    String NEW_ADDRESS = "V2/Address/rest";//新增修改地址
    String DELEATE_ADDRES = "V2/Address/rest";//删除地址
    String DEFULT_ADDRES = "V2/DefaultAddress/rest";//设置默认地址
    String LEFT_CATEGORY = "/index.php?m=Api&c=V2/GoodsClassfy&a=rest";//分类
    String RIGHT_CATEGORY = "/index.php?m=Api&c=V2/GoodsSubClass&a=rest";//分类二级详情
    String DETAIL_SPEC = "V2/SelectSpec/rest";//规格选择：商品规格选择
    String GOOD_SPEC = "V2/SelectSpec/rest";//商品规格选择
    String DETAIL_GOOD = "index.php?m=Api&c=V2/GoodsItem&a=rest";//商品详情
    String DETAIL_DETAIL = "index.php?m=Api&c=V2/GoodsDetail&a=rest";//商品图文详情
    String DETAIL_LOOKAGAIN = "index.php?m=Api&c=V2/LookAgain&a=rest";//看了又看
    String CONFIRM_GOODLIST = "index.php?m=Api&c=V2/ConfirmGoodsList&a=rest";//确认订单商品列表
    String DETAIL_COMMENT = "V2/GoodsComment/rest";//商品评论
    String GOOD_AANDD = "V2/ShopCart/rest";
    String COLLECTION = "V2/GoodsCollect/rest";//收藏商品
    String CANCEL_GOOD = "V2/GoodsCollect/rest";//取消收藏商品
    String IS_COLLECTION = "V2/IsGoodsCollect/rest";//是否收藏此商品
    String COUPON_CONFIRM = "index.php?m=Api&c=V2/OrderCoupons&a=rest";//确认订单优惠券
    String PLACE_ORDER = "V2/Order/rest";//提交订单
    String CONFIRM = "V2/ConfirmOrder/rest";//签收
    String CANCLE_ORDER = "V2/DeleteOrder/rest";//删除订单
    String ALLSTORY = "V2/shopStory/rest";//获取乐商故事

    String SHOP_FY= "V2/ShopClassify/rest";    //店铺分类 一级分类
    String SHOP = "V2/myShop/rest";
    String SHOP_JS = "V2/MyShopInfo/rest";//乐商简介
    String SHOP_RY = "V2/MyQuali/rest";
    String SHOP_COLLECT = "V2/ShopCollect/rest";//收藏店铺
    String SHOP_ISCOLLECT = "V2/IsShopCollect/rest";//是否收藏了店铺
    String ACCOUNT_MESSAGE = "V2/UserInfo/rest";

    String BOUNDMOBILE = "V2/ModifyBoundMobile/rest";//更换绑定手机号码

    String ALLSHOP ="V2/MyAllGoods/rest";//我的商品

    /*
     * 定位相关
     */

    String COUNTRY = "V2/Country/rest";//获取省市数据
    String COUNTRYNUMBER = "V2/CountryNumber/rest";//省市数据个数与版本 
    String PHONE_MEASSAGE = "V2/ShortMessage/rest";//验证码
}
