/*
 * Wraps the app's server endpoints as one method per call. Most methods fill a string map with
 * their fields and pass it through postParams, which puts the shared token and time fields first
 * and then the caller's fields. The result goes to a shared AbHttpUtil POST together with the
 * caller's listener. Every URL is HTTP_SERVER_PREFIX joined with a path, held either in a constant
 * or written inline. Instances come from getInstance or the public constructor. No method returns
 * data: results reach callers only through the AbHttpResponseListener they pass in.
 */
package com.dorvivan.yijianbao.api;

import android.content.Context;

import com.ab.http.AbHttpResponseListener;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.util.AbStrUtil;
import com.dorvivan.yijianbao.utils.LogUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

/**
 * Each instance holds only the context and AbHttpUtil captured in its constructor. Request methods
 * read nothing else except the static URL strings, so a maintainer adding an endpoint needs only a
 * new constant and a method that follows the same map-then-post pattern.
 */
public class HttpApi {
	/**
	 * Every endpoint below, constant or inline, is built from this prefix, so changing it moves
	 * all calls together; each path appended to it ends with a slash.
	 */
	public static final String HTTP_SERVER_PREFIX = "https://app.health-portal.example/";
	/**
	 * Public, unlike the other endpoint constants, and used by new_version; it is the prefix
	 * followed by edition/.
	 */
	public static final String NEW_VERSION = HTTP_SERVER_PREFIX + "edition/";
	/**
	 * Written only by getInstance; the constructor never sets it, so an object created with new is
	 * separate from the cached one.
	 */
	private static HttpApi instance = null;
	/**
	 * Kept from construction and used only to obtain the AbHttpUtil.
	 */
	private Context mContext;
	private AbHttpUtil mAbHttpUtil = null;

	/**
	 * Public, so callers can bypass getInstance. Each construction asks AbHttpUtil for its
	 * instance with this context and sets the timeout to 1000 * 10 = 10000.
	 */
	public HttpApi(Context ctx) {
		mContext = ctx;
		mAbHttpUtil = AbHttpUtil.getInstance(mContext);
		mAbHttpUtil.setTimeout(1000 * 10);
	}

	/*
	 * 单例模式创建API实例
	 */
	public static HttpApi getInstance(Context ctx) {
		// Lazy creation: the context of the first call is the one kept. Later calls return that
		// same object and ignore their ctx argument.
		if (instance == null) {
			instance = new HttpApi(ctx);
		}
		return instance;
	}

	/**
	 * Generic entry for endpoints without a dedicated method. The map goes through postParams, so
	 * the shared fields are added for it. A null map throws NullPointerException there.
	 */
	public void post(String url, Map<String, String> mapParams,
			AbHttpResponseListener responseListener) {
		mAbHttpUtil.post(url, postParams(mapParams), responseListener);
	}

	/**
	 * Builds the body for every POST in this class. Token and time are put first, then each caller
	 * entry. Calling it with a null map throws NullPointerException when entrySet is reached.
	 */
	public AbRequestParams postParams(Map<String, String> mapParams) {
		AbRequestParams params = new AbRequestParams();
		// Both values are fetched from CommonParam on every call rather than cached in this class.
		params.put("token", CommonParam.getToken());
		params.put("time", CommonParam.getTime());
		// HashMap iteration order is unspecified, so caller fields follow token and time in no
		// fixed order.
		for (Map.Entry<String, String> item : mapParams.entrySet()) {
			String key = item.getKey();
			String value = item.getValue();
			params.put(key, value);
		}
		// 只记录参数名, 不记录令牌和密码等参数值
		for (BasicNameValuePair p : params.getParamsList()) {
			LogUtil.d(p.getName());
		}
		return params;
	}

	// API地址.
	private static final String URL_NEWS_TYPE = HTTP_SERVER_PREFIX
			+ "news/typelist/";
	/**
	 * Each path constant is the prefix plus a segment ending in a slash. Three paths, ad/getlist/,
	 * news/getlist/ and news/addlog/, are instead written inline in their methods.
	 */
	private static final String URL_REG = HTTP_SERVER_PREFIX + "user/sendcode/";
	private static final String URL_REG_CHECK = HTTP_SERVER_PREFIX
			+ "user/checksms/";
	private static final String URL_REG_SET_PASSWORD = HTTP_SERVER_PREFIX
			+ "user/set/";
	private static final String URL_REG_SET_NICKNAME = HTTP_SERVER_PREFIX
			+ "user/set_nick/";
	private static final String URL_REG_LOGIN = HTTP_SERVER_PREFIX
			+ "user/login/";
	private static final String URL_REG_RESET = HTTP_SERVER_PREFIX
			+ "user/reset/";
	private static final String URL_REG_FINDPWD = HTTP_SERVER_PREFIX
			+ "user/setpwd/";
	private static final String USER_PAYLIST = HTTP_SERVER_PREFIX
			+ "user/paylist/";
	private static final String DOCTOR_DETAIL = HTTP_SERVER_PREFIX
			+ "doctor/detail/";
	private static final String ARRANGE_TABLE = HTTP_SERVER_PREFIX
			+ "arrange/table/";
	private static final String ARRANGE_ORDER_STATUS = HTTP_SERVER_PREFIX
			+ "arrange/order_status/";
	private static final String ARRANGE_SUBMIT = HTTP_SERVER_PREFIX
			+ "arrange/submit/";
	private static final String COMMENT_TAG = HTTP_SERVER_PREFIX
			+ "comment/get_tag/";
	private static final String COMMENT_SUBMIT = HTTP_SERVER_PREFIX
			+ "comment/submit/";
	private static final String UPLOAD_IMG = HTTP_SERVER_PREFIX
			+ "upload/img/";
	private static final String ASK_VIP = HTTP_SERVER_PREFIX + "ask/vip/";
	// 与医盟通相关的接口
	private static final String URL_REG_HQTJLM = HTTP_SERVER_PREFIX
			+ "union/getlist/";// 获取推荐列
	private static final String URL_REG_HQZXLB = HTTP_SERVER_PREFIX
			+ "union/getnewslist/";
	/**
	 * This is union/addlog/, distinct from the inline news/addlog/ path that AddLLXWJL posts to,
	 * although ZJLLXWJL and AddLLXWJL build the same fields.
	 */
	private static final String URL_ZJLLXWJL = HTTP_SERVER_PREFIX
			+ "union/addlog/";// 增加浏览记
	private static final String URL_HQYMTXQ = HTTP_SERVER_PREFIX
			+ "union/detail/";// 获取联盟详情
	private static final String URL_HQYMTCY = HTTP_SERVER_PREFIX
			+ "union/relation/";// 获取相关政策
	private static final String UNION_ACT_DETAIL = HTTP_SERVER_PREFIX
			+ "union/act_detail/";// 获取医盟通活动详情
	private static final String UNION_SIGN_ACT = HTTP_SERVER_PREFIX
			+ "union/sign_act/";// 报名参加活动

	// 与个人相关的接
	private static final String URL_REG_HQGRZL = HTTP_SERVER_PREFIX
			+ "user/userinfo/";
	private static final String URL_REG_HQGZDYSLB = HTTP_SERVER_PREFIX
			+ "user/attention/";
	private static final String URL_REG_QXYSGZ = HTTP_SERVER_PREFIX
			+ "user/del_att/";
	private static final String USER_COLLECT = HTTP_SERVER_PREFIX
			+ "user/collect/"; // 获取医生收藏列表
	private static final String USER_DEL_COLLECT = HTTP_SERVER_PREFIX
			+ "user/del_collect/";

	private static final String USER_DOCTOR_ORDER = HTTP_SERVER_PREFIX
			+ "user/doctor_order/"; // 获取医生预约的订单
	private static final String URL_HQWDSHDZ = HTTP_SERVER_PREFIX
			+ "user/address/";
	private static final String URL_SCSHDZ = HTTP_SERVER_PREFIX
			+ "user/del_address/";
	private static final String URL_SZMRSHDZ = HTTP_SERVER_PREFIX
			+ "user/index_address/";
	private static final String URL_TJXGSHDZ = HTTP_SERVER_PREFIX
			+ "user/act_address/";
	private static final String URL_YJFK = HTTP_SERVER_PREFIX
			+ "user/feedback/";
	private static final String URL_WDZJ = HTTP_SERVER_PREFIX + "user/log/";
	private static final String URL_WDDD = HTTP_SERVER_PREFIX + "user/order/";
	private static final String URL_SCWDDD = HTTP_SERVER_PREFIX
			+ "user/del_order/";
	private static final String URL_QXWDDD = HTTP_SERVER_PREFIX
			+ "user/cancel_order/";
	private static final String URL_QRWDDD = HTTP_SERVER_PREFIX
			+ "user/confirm_order/";
	private static final String URL_THHCZ = HTTP_SERVER_PREFIX
			+ "user/back_order/";
	private static final String URL_HQGWCLB = HTTP_SERVER_PREFIX
			+ "user/cart/";
	private static final String URL_SCGWC = HTTP_SERVER_PREFIX
			+ "user/del_cart/";
	private static final String URL_SCBL = HTTP_SERVER_PREFIX + "user/upcase/";
	private static final String URL_BLLB = HTTP_SERVER_PREFIX
			+ "user/case_list/";
	private static final String URL_GXGRZL = HTTP_SERVER_PREFIX
			+ "user/update_info/";
	// 找医生相关
	private static final String URL_FIND_DOCTOR_LIST = HTTP_SERVER_PREFIX
			+ "doctor/getlist/";
	private static final String URL_DOCTOR_DEP = HTTP_SERVER_PREFIX
			+ "doctor/dep/";
	private static final String URL_DOCTOR_CITY = HTTP_SERVER_PREFIX
			+ "doctor/getcity/";
	private static final String DOCTOR_COMMENT_LIST = HTTP_SERVER_PREFIX
			+ "doctor/getcomment/";
	private static final String DOCTOR_FLOWER = HTTP_SERVER_PREFIX
			+ "doctor/flower/";
	private static final String DOCTOR_ATTENTION = HTTP_SERVER_PREFIX
			+ "doctor/attention/";

	// 医盟通产品相关.
	private static final String URL_HQCPLB = HTTP_SERVER_PREFIX
			+ "product/goodslist/";
	private static final String URL_ZJCPLLJL = HTTP_SERVER_PREFIX
			+ "product/addlog/";
	private static final String URL_TJCPDD = HTTP_SERVER_PREFIX
			+ "product/order/";
	private static final String URL_JRGWC = HTTP_SERVER_PREFIX
			+ "product/cart/";
	private static final String PRODUCT_GOODSINFO = HTTP_SERVER_PREFIX
			+ "product/goodsinfo/";

	// 聊天消息相关
	private static final String MESSAGE_CHAT = HTTP_SERVER_PREFIX
			+ "message/chat/";
	private static final String MESSAGE_ADD = HTTP_SERVER_PREFIX
			+ "message/add/";
	private static final String URL_MESSAGE_TIPS = HTTP_SERVER_PREFIX
			+ "message/tips/";

	// 医盟通产品相关.
	private static final String URL_HQFJJGLB = HTTP_SERVER_PREFIX
			+ "org/glist/";
	private static final String ORG_MEMBER_LIST = HTTP_SERVER_PREFIX
			+ "org/getnear/";
	private static final String ORG_MEMBER_PRODUCT = HTTP_SERVER_PREFIX
			+ "org/product_list/";

	private static final String USER_DOCNUM = HTTP_SERVER_PREFIX
			+ "user/docnum/";
	private static final String URL_YMTATTENTION = HTTP_SERVER_PREFIX
			+ "union/follow/"; // 关注
	private static final String URL_SUBMIT_ORDER = HTTP_SERVER_PREFIX
			+ "orderpay/";
	/**
	 * Shared by submitPayment and submitRecharge, which differ only in the fields they put.
	 */
	private static final String URL_PAYMENT = HTTP_SERVER_PREFIX + "pay/";

	private static final String USER_IS_DOC_ORDER = HTTP_SERVER_PREFIX
			+ "user/is_doc_order/"; // 判断订单是否是预约

	/*
	 * 用户接口.
	 */
	// 注册登陆获取
	public void userRegister(String phone, int type,
			AbHttpResponseListener responseListener) {
		// type goes out as decimal text, so 2 becomes "2". userCheckCode sends the same phone and
		// type keys plus code.
		Map<String, String> params = new HashMap<String, String>();
		params.put("phone", phone);
		params.put("type", String.valueOf(type));
		mAbHttpUtil.post(URL_REG, postParams(params), responseListener);
	}

	public void userCheckCode(String phone, int type, String code,
			AbHttpResponseListener responseListener) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("phone", phone);
		params.put("type", String.valueOf(type));
		params.put("code", code);
		mAbHttpUtil.post(URL_REG_CHECK, postParams(params), responseListener);
	}

	public void userSetPassword(String phone, String pwd,
			AbHttpResponseListener responseListener) {
		// The password travels under key pwd, the same key userLogining uses. The logging in
		// postParams records only the key name, not this value.
		Map<String, String> params = new HashMap<String, String>();
		params.put("phone", phone);
		params.put("pwd", pwd);
		mAbHttpUtil.post(URL_REG_SET_PASSWORD, postParams(params),
				responseListener);
	}

	public void userSetNickName(String phone, String nick,
			AbHttpResponseListener responseListener) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("phone", phone);
		params.put("nick", nick);
		mAbHttpUtil.post(URL_REG_SET_NICKNAME, postParams(params),
				responseListener);
	}

	public void userLogining(String phone, String password,
			AbHttpResponseListener responseListener) {
		// The argument named password is sent under key pwd, matching userSetPassword.
		Map<String, String> params = new HashMap<String, String>();
		params.put("phone", phone);
		params.put("pwd", password);
		mAbHttpUtil.post(URL_REG_LOGIN, postParams(params), responseListener);
	}

	// 条件更改成功后重新设置密码
	public void userFindPassword(String phone, String verifyCode,
			String newPwd, AbHttpResponseListener responseListener) {
		// Unlike userChangePassword, this method identifies the user by phone and code rather than
		// the old password. Both methods put the new password under new_pwd.
		Map<String, String> params = new HashMap<String, String>();
		params.put("phone", phone);
		params.put("code", verifyCode);
		params.put("new_pwd", newPwd);
		mAbHttpUtil
				.post(URL_REG_FINDPWD, postParams(params), responseListener);
	}

	// 更改新密
	public void userChangePassword(String phone, String oldPassword,
			String newPwd, AbHttpResponseListener responseListener) {
		// The old password reuses key pwd and the new one goes under new_pwd, so both travel in
		// one request to user/reset/.
		Map<String, String> params = new HashMap<String, String>();
		params.put("phone", phone);
		params.put("pwd", oldPassword);
		params.put("new_pwd", newPwd);
		mAbHttpUtil.post(URL_REG_RESET, postParams(params), responseListener);
	}

	/*
	 * 
	 * 医生相关接口
	 */
	public void doctorDetail(String doc_id,
			AbHttpResponseListener responseListener) {
		// String.valueOf on a String variable resolves to valueOf(Object), so a null doc_id is
		// sent as the text "null" instead of being dropped. The same holds wherever a String
		// argument is wrapped this way below.
		Map<String, String> params = new HashMap<String, String>();
		params.put("doc_id", String.valueOf(doc_id));
		mAbHttpUtil.post(DOCTOR_DETAIL, postParams(params), responseListener);
	}

	public void arrangeTable(String doc_id, String year, String month,
			AbHttpResponseListener responseListener) {
		// year and month already arrive as strings, so the valueOf wrapping leaves a non-null
		// value unchanged; for example "7" stays "7".
		Map<String, String> params = new HashMap<String, String>();
		params.put("doc_id", String.valueOf(doc_id));
		params.put("year", String.valueOf(year));
		params.put("month", String.valueOf(month));
		mAbHttpUtil.post(ARRANGE_TABLE, postParams(params), responseListener);
	}

	public void arrangeOrderStatus(String doc_id, String year, String month,
			String day, AbHttpResponseListener responseListener) {
		// Extends arrangeTable's keys with day and posts them to arrange/order_status/ instead.
		Map<String, String> params = new HashMap<String, String>();
		params.put("doc_id", String.valueOf(doc_id));
		params.put("year", String.valueOf(year));
		params.put("month", String.valueOf(month));
		params.put("day", String.valueOf(day));
		mAbHttpUtil.post(ARRANGE_ORDER_STATUS, postParams(params),
				responseListener);
	}

	public void arrangeSubmit(String doc_id, String year, String month,
			String day, String timeid, int num, String total, String uid,
			AbHttpResponseListener responseListener) {
		// num is the only int here and becomes decimal text, so 1 becomes "1". uid is put
		// unwrapped, so a null uid stays null in the map rather than becoming "null" like the
		// wrapped fields.
		Map<String, String> params = new HashMap<String, String>();
		params.put("doc_id", String.valueOf(doc_id));
		params.put("year", String.valueOf(year));
		params.put("month", String.valueOf(month));
		params.put("day", String.valueOf(day));
		params.put("timeid", String.valueOf(timeid));
		params.put("num", String.valueOf(num));
		params.put("total", String.valueOf(total));
		params.put("uid", uid);
		mAbHttpUtil.post(ARRANGE_SUBMIT, postParams(params), responseListener);
	}

	public void commentGetTag(AbHttpResponseListener responseListener) {
		// The map is empty, so the request carries only token and time.
		Map<String, String> params = new HashMap<String, String>();
		mAbHttpUtil.post(COMMENT_TAG, postParams(params), responseListener);
	}

	/*
	 * 首页接口
	 */
	public void viewPagerPicture(String id, int limit,
			AbHttpResponseListener responseListener) {
		// The id argument is sent under key pid, not id.
		Map<String, String> params = new HashMap<String, String>();
		params.put("pid", id);
		// Only exactly 0 is skipped; a negative limit is still sent. For example, limit 5 sends
		// "5".
		if (limit != 0) {
			params.put("limit", String.valueOf(limit)); // 默认当limit为0时所有返回结果.
		}
		// Posts to an inline path instead of a constant, built from the same prefix.
		mAbHttpUtil.post(HttpApi.HTTP_SERVER_PREFIX + "ad/getlist/",
				postParams(params), responseListener);
	}

	public void homePageNews(Boolean isLogin, String type_id, String is_index,
			int page, int limit, String id,
			AbHttpResponseListener responseListener) {
		// isLogin is a Boolean object, so passing null throws NullPointerException when the if
		// below unboxes it.
		Map<String, String> params = new HashMap<String, String>();
		params.put("is_index", is_index);
		params.put("type_id", type_id);
		// One id argument fills either uid or device_id, never both. The caller must pass the id
		// that matches isLogin.
		if (isLogin) // 如果用户已经登录
			params.put("uid", id);
		else
			params.put("device_id", id);
		if (limit != 0) {
			params.put("limit", String.valueOf(limit)); // 默认当limit为0时所有返回结果.
		}
		// A page of 0 is left out, like a limit of 0. NewsList posts to the same path but always
		// puts page and limit as the strings given.
		if (page != 0)
			params.put("page", String.valueOf(page));
		mAbHttpUtil.post(HTTP_SERVER_PREFIX + "news/getlist/",
				postParams(params), responseListener);
	}

	public void YiMengTongInformationList(Boolean isLogin, String id,
			AbHttpResponseListener responseListener) { // 医盟通咨询
		// Uses the same uid/device_id choice as homePageNews. This form sends no union_id; the
		// overload below adds one.
		Map<String, String> params = new HashMap<String, String>();
		if (isLogin) // 如果用户已经登录
			params.put("uid", id);
		else
			params.put("device_id", id);
		mAbHttpUtil.post(URL_REG_HQZXLB, postParams(params), responseListener);
	}

	public void YiMengTongInformationList(Boolean isLogin, String union_id,
			String id, AbHttpResponseListener responseListener) { // 医盟通里面的咨询
		Map<String, String> params = new HashMap<String, String>();
		params.put("union_id", union_id);
		if (isLogin) // 如果用户已经登录
			params.put("uid", id);
		else
			params.put("device_id", id);
		mAbHttpUtil.post(URL_REG_HQZXLB, postParams(params), responseListener);
	}

	public void YiMengTongTJLM(String Is_index, int limit,
			AbHttpResponseListener responseListener) { // 医盟通推荐
		Map<String, String> params = new HashMap<String, String>();
		// The uid comes from LoginState.getUid rather than from an argument. The key Is_index
		// differs in case from is_index in the news calls.
		String id = LoginState.getUid();
		params.put("uid", id);
		params.put("Is_index", Is_index);
		if (limit != 0) {
			params.put("limit", String.valueOf(limit)); // 默认当limit为0时所有返回结果.
		}
		mAbHttpUtil.post(URL_REG_HQTJLM, postParams(params), responseListener);

	}

	public void upLoadImg(File file, String uid, int type,
			AbHttpResponseListener responseListener) {
		// type is sent as decimal text alongside uid.
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("type", String.valueOf(type));
		// The file is put after postParams returns, so it skips the name logging there and is the
		// last entry added.
		AbRequestParams mAbRequestParams = postParams(params);
		mAbRequestParams.put("file", file);

		// Sends the text fields and the File together in one post to upload/img/.
		mAbHttpUtil.post(UPLOAD_IMG, mAbRequestParams, responseListener);

	}

	public void askVip(String uid, String imgstr, String age, int sex,
			String info, AbHttpResponseListener responseListener) {
		// imgstr is left out when AbStrUtil.isEmpty reports it empty, while info is always put.
		// age is already a String, so wrapping it with valueOf only changes a null.
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		if (!AbStrUtil.isEmpty(imgstr)) {
			params.put("imgstr", imgstr);
		}
		params.put("age", String.valueOf(age));
		// sex is an int turned into text, so 1 becomes "1".
		params.put("sex", String.valueOf(sex));
		params.put("info", info);
		mAbHttpUtil.post(ASK_VIP, postParams(params), responseListener);
	}

	public void HQGRZL(String uid, AbHttpResponseListener responseListener) {

		// Sends only uid besides the shared fields.
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		mAbHttpUtil.post(URL_REG_HQGRZL, postParams(params), responseListener);

	}

	public void HQGZDYSLB(String uid, int limit, int page,
			AbHttpResponseListener responseListener) {
		// Unlike userCollect and userDoctorOrder, limit and page are always sent here, so 0 goes
		// out as "0" rather than being omitted.
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("limit", String.valueOf(limit)); // 默认当limit为0时所有返回结果.
		params.put("page", String.valueOf(page)); // 默认从0开始.

		mAbHttpUtil
				.post(URL_REG_HQGZDYSLB, postParams(params), responseListener);

	}

	public void QXYSGZ(String uid, String doc_id,
			AbHttpResponseListener responseListener) {
		// Uses the same uid and doc_id keys as doctorAttention, but posts to user/del_att/.
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("doc_id", doc_id);

		mAbHttpUtil.post(URL_REG_QXYSGZ, postParams(params), responseListener);

	}

	public void userDoctorOrder(String uid, int limit, int page,
			AbHttpResponseListener responseListener) {
		// A limit or page of 0 drops that field. The overload below passes 0 for both, so it sends
		// only uid.
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		if (limit != 0) {
			params.put("limit", String.valueOf(limit)); // 默认当limit为0时所有返回结果.
		}
		if (page != 0) {
			params.put("page", String.valueOf(page)); // 默认从0开始.
		}

		mAbHttpUtil.post(USER_DOCTOR_ORDER, postParams(params),
				responseListener);
	}

	public void userDoctorOrder(String uid,
			AbHttpResponseListener responseListener) {
		// Both zeros mean neither limit nor page reaches the request.
		this.userDoctorOrder(uid, 0, 0, responseListener);
	}

	public void userCollect(String uid, int limit, int page,
			AbHttpResponseListener responseListener) {
		// Drops zero fields the same way as userDoctorOrder, posting to user/collect/.
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		if (limit != 0) {
			params.put("limit", String.valueOf(limit)); // 默认当limit为0时所有返回结果.
		}
		if (page != 0) {
			params.put("page", String.valueOf(page)); // 默认从0开始.
		}
		mAbHttpUtil.post(USER_COLLECT, postParams(params), responseListener);
	}

	public void userCollect(String uid, AbHttpResponseListener responseListener) {
		this.userCollect(uid, 0, 0, responseListener);
	}

	public void userDelCollect(String uid, String id,
			AbHttpResponseListener responseListener) {
		// The id argument is sent under key collect_id.
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("collect_id", id);
		mAbHttpUtil
				.post(USER_DEL_COLLECT, postParams(params), responseListener);
	}

	public void newsType(String limit, AbHttpResponseListener responseListener) {
		// limit arrives as a String and is put without any zero check, unlike the int-based calls.
		Map<String, String> params = new HashMap<String, String>();
		params.put("limit", limit);

		mAbHttpUtil.post(URL_NEWS_TYPE, postParams(params), responseListener);
	}

	public void NewsList(Boolean isLogin, String type_id, String is_index,
			String page, String limit, String uid,
			AbHttpResponseListener responseListener) {
		// Every field is put as given, so a null page or limit still takes its key. Only the id
		// key depends on isLogin.
		Map<String, String> params = new HashMap<String, String>();
		params.put("type_id", type_id);
		params.put("is_index", is_index);
		params.put("page", page);
		params.put("limit", limit);
		if (isLogin) // 如果用户已经登录
			params.put("uid", uid);
		else
			params.put("device_id", uid);
		mAbHttpUtil.post(HTTP_SERVER_PREFIX + "news/getlist/",
				postParams(params), responseListener);
	}

	public void doctorDep(AbHttpResponseListener responseListener) {
		// The map is empty, so only token and time are sent.
		Map<String, String> params = new HashMap<String, String>();
		mAbHttpUtil
				.post(URL_DOCTOR_DEP, postParams(params), responseListener);
	}

	public void findDoctorList(String dep_id, String city_id, String is_near,
			String key, String jd, String wd, String page, String limit,
			AbHttpResponseListener responseListener) {
		// jd and wd arrive as strings. This posts to the same doctor/getlist/ path as
		// doctorGetList, which also adds uid and is_video.
		Map<String, String> params = new HashMap<String, String>();
		params.put("dep_id", dep_id);
		params.put("city_id", city_id);
		params.put("is_near", is_near);
		params.put("key", key);
		params.put("jd", jd);
		params.put("wd", wd);
		params.put("page", page);
		params.put("limit", limit);

		mAbHttpUtil.post(URL_FIND_DOCTOR_LIST, postParams(params),
				responseListener);

	}

	public void AddLLXWJL(Boolean isLogin, String id, String news_id,
			AbHttpResponseListener responseListener) {
		// Posts to the inline news/addlog/ path; ZJLLXWJL below sends identical fields to
		// union/addlog/.
		Map<String, String> params = new HashMap<String, String>();
		if (isLogin)
			params.put("uid", id);
		else
			params.put("device_id", id);
		params.put("news_id", news_id);
		mAbHttpUtil.post(HTTP_SERVER_PREFIX + "news/addlog/",
				postParams(params), responseListener);

	}

	public void ZJLLXWJL(Boolean isLogin, String id, String news_id,
			AbHttpResponseListener responseListener) {
		// A null isLogin fails on unboxing here, the same as in the other uid/device_id methods.
		Map<String, String> params = new HashMap<String, String>();
		if (isLogin)
			params.put("uid", id);
		else
			params.put("device_id", id);
		params.put("news_id", news_id);
		mAbHttpUtil.post(URL_ZJLLXWJL, postParams(params), responseListener);

	}

	public void doctorDetcity(String fid, String level,
			AbHttpResponseListener responseListener) {
		// fid and level are sent as given to doctor/getcity/.
		Map<String, String> params = new HashMap<String, String>();
		params.put("fid", fid);
		params.put("level", level);
		mAbHttpUtil
				.post(URL_DOCTOR_CITY, postParams(params), responseListener);

	}

	public void doctorAttention(String doc_id, String uid,
			AbHttpResponseListener responseListener) {
		// doctorFlower below sends the same two keys, but to doctor/flower/.
		Map<String, String> params = new HashMap<String, String>();
		params.put("doc_id", doc_id);
		params.put("uid", uid);
		mAbHttpUtil.post(DOCTOR_ATTENTION, postParams(params), responseListener);
	}

	public void doctorFlower(String doc_id, String uid,
			AbHttpResponseListener responseListener) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("doc_id", doc_id);
		params.put("uid", uid);
		mAbHttpUtil.post(DOCTOR_FLOWER, postParams(params), responseListener);
	}

	public void doctorGetcomment(String doc_id, int limit, int page,
			AbHttpResponseListener responseListener) {
		// limit and page are always sent, including zeros.
		Map<String, String> params = new HashMap<String, String>();
		params.put("doc_id", doc_id);
		params.put("limit", String.valueOf(limit));
		params.put("page", String.valueOf(page));
		mAbHttpUtil.post(DOCTOR_COMMENT_LIST, postParams(params),
				responseListener);
	}

	public void doctorGetList(String uid, String dep_id, String city_id,
			String is_near, String key, String jd, String wd, String page,
			String limit, String is_video,
			AbHttpResponseListener responseListener) { // 搜索
		// Ten caller fields are sent along with token and time. All parameters are Strings, so
		// swapping two arguments still compiles; keep the signature order intact.
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("dep_id", dep_id);
		params.put("city_id", city_id);
		params.put("is_near", is_near);
		params.put("key", key);
		params.put("jd", jd);
		params.put("wd", wd);
		params.put("page", page);
		params.put("limit", limit);
		params.put("is_video", is_video);

		mAbHttpUtil.post(URL_FIND_DOCTOR_LIST, postParams(params),
				responseListener);

	}

	public void HQYMTXQ(String union_id,
			AbHttpResponseListener responseListener) {
		// HQYMTCY below sends the same union_id key, but to union/relation/.
		Map<String, String> params = new HashMap<String, String>();
		params.put("union_id", union_id);
		mAbHttpUtil.post(URL_HQYMTXQ, postParams(params), responseListener);
	}

	public void HQYMTCY(String union_id,
			AbHttpResponseListener responseListener) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("union_id", union_id);
		mAbHttpUtil.post(URL_HQYMTCY, postParams(params), responseListener);
	}

	public void HQCPLB(int type, int limit, int page,
			AbHttpResponseListener responseListener) {
		// type is always sent, while limit and page are sent only when non-zero.
		Map<String, String> params = new HashMap<String, String>();
		params.put("type", String.valueOf(type));
		if (limit != 0) {
			params.put("limit", String.valueOf(limit)); // 默认当limit为0时所有返回结果.
		}
		if (page != 0) {
			params.put("page", String.valueOf(page));
		}

		mAbHttpUtil.post(URL_HQCPLB, postParams(params), responseListener);
	}

	public void ZJCPLLJL(String uid, String pro_id,
			AbHttpResponseListener responseListener) {
		// Sends uid and pro_id to product/addlog/.
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("pro_id", pro_id);
		mAbHttpUtil.post(URL_ZJCPLLJL, postParams(params), responseListener);
	}

	public void TJCPDD(String uid, String pro_id, String num,
			String address_id, int card_id,
			AbHttpResponseListener responseListener) {
		// A card_id of 0 leaves the field out; any other value goes as text, so 12 becomes "12".
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("pro_id", pro_id);
		params.put("num", num);
		params.put("address_id", address_id);
		if (card_id != 0) {
			params.put("card_id", String.valueOf(card_id));

		}
		mAbHttpUtil.post(URL_TJCPDD, postParams(params), responseListener);
	}

	public void JRGWC(Boolean isLogin, String id, String num, String pro_id,
			AbHttpResponseListener responseListener) {
		// Chooses uid or device_id from isLogin, then adds num and pro_id for product/cart/.
		Map<String, String> params = new HashMap<String, String>();
		if (isLogin)
			params.put("uid", id);
		else
			params.put("device_id", id);
		params.put("num", num);
		params.put("pro_id", pro_id);
		mAbHttpUtil.post(URL_JRGWC, postParams(params), responseListener);
	}

	public void HQFJJGLB(AbHttpResponseListener responseListener) {
		// The map is empty, so only the shared fields are sent.
		Map<String, String> params = new HashMap<String, String>();
		mAbHttpUtil.post(URL_HQFJJGLB, postParams(params), responseListener);
	}

	public void MessageTips(String uid, int page, int limit,
			AbHttpResponseListener responseListener) {

		// page and limit are always sent, unlike messageChat, which drops zeros.
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("page", String.valueOf(page));
		params.put("limit", String.valueOf(limit));
		mAbHttpUtil.post(URL_MESSAGE_TIPS, postParams(params), responseListener);
	}

	public void commentSubmit(int doc_id, int order_id, int att,
			int uid, String tagstr, String comment,
			AbHttpResponseListener responseListener) {

		// Each int id becomes decimal text. tagstr is left out when AbStrUtil.isEmpty says so, and
		// comment is always put.
		Map<String, String> params = new HashMap<String, String>();
		params.put("doc_id", String.valueOf(doc_id));
		params.put("order_id", String.valueOf(order_id));
		params.put("att", String.valueOf(att));
		params.put("uid", String.valueOf(uid));
		if (!AbStrUtil.isEmpty(tagstr)) {
			params.put("tagstr", tagstr);
		}

		params.put("comment", comment);
		mAbHttpUtil.post(COMMENT_SUBMIT, postParams(params), responseListener);
	}

	public void commentSubmit(int doc_id, int order_id, int att,
			int uid, String comment, AbHttpResponseListener responseListener) {
		// Passes null for tagstr, so the isEmpty check in the full overload decides whether tagstr
		// is sent.
		this.commentSubmit(doc_id, order_id, att, uid, null, comment,
				responseListener);
	}

	public void HQWDSHDZ(String uid, AbHttpResponseListener responseListener) {
		// Sends only uid to user/address/.
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		mAbHttpUtil.post(URL_HQWDSHDZ, postParams(params), responseListener);
	}

	public void SCSHDZ(String uid, String address_id,
			AbHttpResponseListener responseListener) {
		// SCSHDZ and SZMRSHDZ build identical uid and address_id fields and differ only in
		// endpoint.
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("address_id", address_id);
		mAbHttpUtil.post(URL_SCSHDZ, postParams(params), responseListener);
	}

	public void SZMRSHDZ(String uid, String address_id,
			AbHttpResponseListener responseListener) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("address_id", address_id);
		mAbHttpUtil.post(URL_SZMRSHDZ, postParams(params), responseListener);
	}

	public void TJXGSHDZ(String uid, String address_id, String pro_id,
			String city_id, String con_id, String name, String phone,
			String code, String address, String is_index,
			AbHttpResponseListener responseListener) {
		// All ten fields are Strings put as given, address_id included, and posted to
		// user/act_address/. Argument order must match the signature, since a swap still compiles.
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("address_id", address_id);
		params.put("pro_id", pro_id);
		params.put("city_id", city_id);
		params.put("con_id", con_id);
		params.put("name", name);
		params.put("phone", phone);
		params.put("code", code);
		params.put("address", address);
		params.put("is_index", is_index);
		mAbHttpUtil.post(URL_TJXGSHDZ, postParams(params), responseListener);
	}

	public void YJFK(String uid, String content,
			AbHttpResponseListener responseListener) {
		// Sends uid and content to user/feedback/.
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("content", content);
		mAbHttpUtil.post(URL_YJFK, postParams(params), responseListener);
	}

	public void WDZJ(String uid, String type,
			AbHttpResponseListener responseListener) {
		// type is a String here and is put unchanged, unlike the int type in upLoadImg.
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("type", type);
		mAbHttpUtil.post(URL_WDZJ, postParams(params), responseListener);
	}

	public void WDDD(String uid, AbHttpResponseListener responseListener) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		mAbHttpUtil.post(URL_WDDD, postParams(params), responseListener);
	}

	public void SCWDDD(String uid, String id,
			AbHttpResponseListener responseListener) {
		// SCWDDD, QXWDDD and QRWDDD all send uid and id and differ only in endpoint.
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("id", id);
		mAbHttpUtil.post(URL_SCWDDD, postParams(params), responseListener);
	}

	public void QXWDDD(String uid, String id,
			AbHttpResponseListener responseListener) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("id", id);
		mAbHttpUtil.post(URL_QXWDDD, postParams(params), responseListener);
	}

	public void QRWDDD(String uid, String id,
			AbHttpResponseListener responseListener) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("id", id);
		mAbHttpUtil.post(URL_QRWDDD, postParams(params), responseListener);
	}

	public void THHCZ(String uid, String id, String type, String info,
			String imgStr, AbHttpResponseListener responseListener) {
		// imgStr is skipped only when it is null; an empty string is still sent, unlike askVip,
		// which checks with isEmpty.
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("id", id);
		params.put("type", type);
		params.put("info", info);
		if (imgStr != null)
			params.put("imgstr", imgStr);
		mAbHttpUtil.post(URL_THHCZ, postParams(params), responseListener);
	}

	public void HQGWCLB(Boolean isLogin, String id,
			AbHttpResponseListener responseListener) {
		// The same uid or device_id choice as JRGWC, posted to user/cart/.
		Map<String, String> params = new HashMap<String, String>();
		if (isLogin)
			params.put("uid", id);
		else
			params.put("device_id", id);
		mAbHttpUtil.post(URL_HQGWCLB, postParams(params), responseListener);
	}

	public void SCGWC(String uid, String id,
			AbHttpResponseListener responseListener) {
		// Sends uid and id to user/del_cart/.
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("id", id);
		mAbHttpUtil.post(URL_SCGWC, postParams(params), responseListener);
	}

	public void SCBL(String uid, String imgStr,
			AbHttpResponseListener responseListener) {
		// imgstr is always put here, even when null.
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("imgstr", imgStr);
		mAbHttpUtil.post(URL_SCBL, postParams(params), responseListener);
	}

	public void BLLB(String uid, AbHttpResponseListener responseListener) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		mAbHttpUtil.post(URL_BLLB, postParams(params), responseListener);
	}

	public void GXGRZL(String uid, String img_id, String nick, String sign,
			AbHttpResponseListener responseListener) {
		// All four fields are put as given and sent to user/update_info/.
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("img_id", img_id);
		params.put("nick", nick);
		params.put("sign", sign);
		mAbHttpUtil.post(URL_GXGRZL, postParams(params), responseListener);
	}

	public void messageChat(int uid, int page, int limit,
			AbHttpResponseListener responseListener) {
		// uid is an int turned into text. page and limit are omitted when 0, and the overload
		// below sends neither.
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", String.valueOf(uid));
		if (page != 0)
			params.put("page", String.valueOf(page));
		if (limit != 0)
			params.put("limit", String.valueOf(limit));
		mAbHttpUtil.post(MESSAGE_CHAT, postParams(params), responseListener);
	}

	public void messageChat(int uid, AbHttpResponseListener responseListener) {
		this.messageChat(uid, 0, 0, responseListener);
	}

	public void orgGetnear(double jd, double wd, String org_id, int page,
			int limit, AbHttpResponseListener responseListener) {
		// jd and wd are doubles turned into text by String.valueOf, so 116.5 becomes "116.5".
		// org_id is wrapped too, so a null becomes "null".
		Map<String, String> params = new HashMap<String, String>();
		params.put("jd", String.valueOf(jd));
		params.put("wd", String.valueOf(wd));
		params.put("org_id", String.valueOf(org_id));
		if (page != 0)
			params.put("page", String.valueOf(page));
		if (limit != 0)
			params.put("limit", String.valueOf(limit));
		mAbHttpUtil.post(ORG_MEMBER_LIST, postParams(params), responseListener);
	}

	public void orgGetnear(double jd, double wd, String org_id,
			AbHttpResponseListener responseListener) {
		this.orgGetnear(jd, wd, org_id, 0, 0, responseListener);
	}

	public void orgProductList(String mem_ID, int page, int limit,
			AbHttpResponseListener responseListener) {
		// The mem_ID argument is sent under the lower-case key mem_id.
		Map<String, String> params = new HashMap<String, String>();
		params.put("mem_id", mem_ID);
		if (page != 0)
			params.put("page", String.valueOf(page));
		if (limit != 0)
			params.put("limit", String.valueOf(limit));
		mAbHttpUtil.post(ORG_MEMBER_PRODUCT, postParams(params),
				responseListener);
	}

	public void orgProductList(String mem_ID,
			AbHttpResponseListener responseListener) {
		this.orgProductList(mem_ID, 0, 0, responseListener);
	}

	public void userDocnum(String uid, AbHttpResponseListener responseListener) {
		// Sends only uid to user/docnum/.
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		mAbHttpUtil.post(USER_DOCNUM, postParams(params), responseListener);

	}

	public void ymtAttention(String uid, String union_id, int type,
			AbHttpResponseListener responseListener) {
		// type is an int sent as text, along with uid and union_id.
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("union_id", union_id);
		params.put("type", String.valueOf(type));
		mAbHttpUtil.post(URL_YMTATTENTION, postParams(params), responseListener);
	}

	public void YiMengTongSearch(String Is_index, int limit, String title,
			AbHttpResponseListener responseListener) { // 医盟通推荐
		// Uses the same endpoint and fields as YiMengTongTJLM, plus title, which is put even when
		// null.
		Map<String, String> params = new HashMap<String, String>();
		String id = LoginState.getUid();
		params.put("uid", id);
		params.put("Is_index", Is_index);
		if (limit != 0) {
			params.put("limit", String.valueOf(limit)); // 默认当limit为0时所有返回结果.
		}
		params.put("title", title);

		mAbHttpUtil.post(URL_REG_HQTJLM, postParams(params), responseListener);

	}

	public void unionActDetail(String act_id,
			AbHttpResponseListener responseListener) {
		Map<String, String> params = new HashMap<String, String>();
		// act_id is sent under key id.
		params.put("id", act_id);
		mAbHttpUtil
				.post(UNION_ACT_DETAIL, postParams(params), responseListener);
	}

	public void unionSignAct(String act_id, String name, String phone,
			AbHttpResponseListener responseListener) {
		Map<String, String> params = new HashMap<String, String>();
		// uid comes from LoginState rather than from an argument.
		params.put("uid", LoginState.getUid());
		params.put("act_id", act_id);
		params.put("name", name);
		params.put("phone", phone);

		mAbHttpUtil.post(UNION_SIGN_ACT, postParams(params), responseListener);

	}

	public void messageAdd(String uid, String doc_id, String content, int type,
			AbHttpResponseListener responseListener) {
		// type is an int turned into text; the other fields are put as given.
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("doc_id", doc_id);
		params.put("type", String.valueOf(type));
		params.put("content", content);
		mAbHttpUtil.post(MESSAGE_ADD, postParams(params), responseListener);
	}

	public void productGoodsinfo(String uid, String pro_id,
			AbHttpResponseListener responseListener) {
		// Sends uid and pro_id to product/goodsinfo/.
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("pro_id", pro_id);
		mAbHttpUtil
				.post(PRODUCT_GOODSINFO, postParams(params), responseListener);
	}

	public void submitOrder(String uid, String goods_id, String num,
			String address_id, AbHttpResponseListener responseListener) {
		// Posts goods_id to orderpay/, whereas TJCPDD posts pro_id and an optional card_id to
		// product/order/.
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("goods_id", goods_id);
		params.put("num", num);
		params.put("address_id", address_id);
		mAbHttpUtil.post(URL_SUBMIT_ORDER, postParams(params), responseListener);

	}

	public void submitPayment(String uid, String tra_type, String type,
			String ord_id, AbHttpResponseListener responseListener) {
		// Sends ord_id and no money field. submitRecharge uses the same endpoint with an empty
		// ord_id and a money value.
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("tra_type", tra_type);
		params.put("type", type);
		params.put("ord_id", ord_id);
		mAbHttpUtil.post(URL_PAYMENT, postParams(params), responseListener);

	}

	public void submitRecharge(String uid, String tra_type, String type,
			String money, AbHttpResponseListener responseListener) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("tra_type", tra_type);
		params.put("type", type);
		// ord_id is still put, as an empty string, so both payment calls share the uid, tra_type,
		// type and ord_id keys, and only this one adds money.
		params.put("ord_id", "");
		params.put("money", money);
		mAbHttpUtil.post(URL_PAYMENT, postParams(params), responseListener);

	}

	public void userPayList(String uid, AbHttpResponseListener responseListener) {
		// Sends only uid to user/paylist/.
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		mAbHttpUtil.post(USER_PAYLIST, postParams(params), responseListener);
	}

	// 判断订单是否是预约确诊
	public void userIsDocOrder(String uid, String orderId,
			AbHttpResponseListener responseListener) {
		// orderId is sent as ord_id, the same key the payment calls use.
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("ord_id", orderId);
		mAbHttpUtil.post(USER_IS_DOC_ORDER, postParams(params),
				responseListener);
	}

	public void new_version(String type, AbHttpResponseListener responseListener) {
		// Posts type to the public NEW_VERSION endpoint.
		Map<String, String> params = new HashMap<String, String>();
		params.put("type", type);
		mAbHttpUtil.post(NEW_VERSION, postParams(params), responseListener);
	}

	public void loadFile(String url, AbHttpResponseListener responseListener) {
		// This is the only GET in the class. The URL is used as given and skips postParams, so no
		// token or time is attached.
		mAbHttpUtil.get(url, responseListener);
	}

}
