/*
 * Wraps xUtils HttpUtils so that screens can fire numbered requests and get each result back as an
 * Android Message through one shared HandlerHolder. Each xutilsHttp* method first cancels the
 * request still pending in its own HttpHandler field. It then builds a fresh HttpUtils, usually
 * adds the current user id, app version, key and MD5 sign, and sends. The callback posts a Message
 * whose what is FINALHTTP_TAG_FAILED on failure, or that method's own success code with the
 * response text in obj. Methods differ in HTTP verb, cache expiry, socket timeout and whether
 * signing is applied. httpFinish must be called when the owner goes away: it sets isOnDetory,
 * which blocks all later success posts, and it cancels every stored handler.
 */
package com.pelreren.pelreren.utils;

import android.content.Context;
import android.os.Message;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.pelreren.pelreren.UserData;

/**
 * xutils 请求，utf-8 编码,
 */
public class XutilsHttpUtil {
	public static final int FILTER_MSG = 100;
	/**
	 * 10 * 1000 = 10 000 ms, passed to configSoTimeout by xutilsHttp_12 through _20, _22 and _23
	 * only; every other method keeps the HttpUtils default socket timeout.
	 */
	public static final int POST_TIME_DUOMINUO = 10 * 1000; // xutils 请求超时时间
	/**
	 * 1 * 60 * 1000 = 60 000 ms, used as the cache expiry in place of POST_TIME by xutilsHttp_9,
	 * xutilsHttp_10 and xutilsHttp_30.
	 */
	public static final int POST_TIME_YAN = 1 * 60 * 1000;
	/**
	 * 15 000 ms, the cache expiry for each request method except _9, _10 and _30.
	 */
	public static final int POST_TIME = 15 * 1000; // xutils 缓存过期时间
	/**
	 * Message.what posted by every onFailure callback in this class, whatever exception or status
	 * caused the failure.
	 */
	public static final int FINALHTTP_TAG_FAILED = 404;
	/**
	 * Success code of the unnumbered xutilsHttp. Each numbered method posts its own code instead,
	 * so a single handler can tell the replies apart.
	 */
	public static final int FINALHTTP_RETURN_SUCCESS = 200;
	public static final int POST_SUCCESS_INFO = 301;
	public static final int POST_SUCCESS_REPLY = 300;
	public static final int POST_SUCCESS_HASREAD = 302;

	/**
	 * Base of the second numbering run: POST_SUCCESSn equals 200 + n for n from 10 to 23, e.g.
	 * POST_SUCCESS17 = 210 + 7 = 217. POST_SUCCESS30 = 210 + 20 = 230 breaks the pattern only in
	 * skipping 224–229.
	 */
	public static final int POST_SUCCESS10 = 210;
	public static final int POST_SUCCESS11 = POST_SUCCESS10 + 1;
	public static final int POST_SUCCESS12 = POST_SUCCESS10 + 2;
	public static final int POST_SUCCESS13 = POST_SUCCESS10 + 3;
	public static final int POST_SUCCESS14 = POST_SUCCESS10 + 4;
	public static final int POST_SUCCESS15 = POST_SUCCESS10 + 5;
	public static final int POST_SUCCESS16 = POST_SUCCESS10 + 6;
	public static final int POST_SUCCESS17 = POST_SUCCESS10 + 7;
	public static final int POST_SUCCESS18 = POST_SUCCESS10 + 8;
	public static final int POST_SUCCESS19 = POST_SUCCESS10 + 9;
	public static final int POST_SUCCESS20 = POST_SUCCESS10 + 10;
	public static final int POST_SUCCESS21 = POST_SUCCESS10 + 11;
	public static final int POST_SUCCESS22 = POST_SUCCESS10 + 12;
	public static final int POST_SUCCESS23 = POST_SUCCESS10 + 13;
	public static final int POST_SUCCESS30 = POST_SUCCESS10 + 20;
	/**
	 * This run goes from POST_SUCCESS2 = 202 to POST_SUCCESS9 = 202 + 7 = 209, ending just below
	 * POST_SUCCESS10. All success codes 202–223 and 230 therefore stay distinct from each other,
	 * from FINALHTTP_RETURN_SUCCESS (200) and from FINALHTTP_TAG_FAILED (404).
	 */
	public static final int POST_SUCCESS2 = 202;
	public static final int POST_SUCCESS3 = 203;
	public static final int POST_SUCCESS4 = POST_SUCCESS2 + 2;
	public static final int POST_SUCCESS5 = POST_SUCCESS2 + 3;
	public static final int POST_SUCCESS6 = POST_SUCCESS2 + 4;
	public static final int POST_SUCCESS7 = POST_SUCCESS2 + 5;
	public static final int POST_SUCCESS8 = POST_SUCCESS2 + 6;
	public static final int POST_SUCCESS9 = POST_SUCCESS2 + 7;

	// 签名用的 key
	private static final String SIGN_KEY = "YOUR_SIGN_KEY";

	/**
	 * Read only when a signed request is built, to fetch the user id and version name; it must
	 * still be usable at that moment, not just at construction.
	 */
	private Context context;
	/**
	 * Boxed flag set by httpFinish and never cleared. Once it is true, every success callback
	 * drops its result, including callbacks for requests started after httpFinish.
	 */
	private Boolean isOnDetory = false;

	/**
	 * Shared scratch field overwritten by each signed call and read immediately in the same call;
	 * only the most recent request's value remains.
	 */
	private String md5_url; // 带参数和 key 的网址
	/**
	 * Tail of the URL for the latest request. Signed methods put it after the caller's body
	 * prefix; xutilsHttp_10 stores its fixed address here instead.
	 */
	private String last_url; // 最终网址

	/**
	 * Every callback of every method posts into this one holder, so the receiver must switch on
	 * Message.what to route each result.
	 */
	private HandlerUtils.HandlerHolder handlerHolder;
	/**
	 * One pending-request slot per method. A method cancels and replaces only its own slot, so
	 * different methods can run at the same time, while a repeat call to the same method aborts
	 * its earlier request. Each slot stays null until its method is first called.
	 */
	private HttpHandler<String> httpHandler = null;
	private HttpHandler<String> httpHandler_2 = null;
	private HttpHandler<String> httpHandler_3 = null;
	private HttpHandler<String> httpHandler_4 = null;
	private HttpHandler<String> httpHandler_5 = null;
	private HttpHandler<String> httpHandler_6 = null;
	private HttpHandler<String> httpHandler_7 = null;
	private HttpHandler<String> httpHandler_8 = null;
	private HttpHandler<String> httpHandler_9 = null;
	private HttpHandler<String> httpHandler_10 = null;
	private HttpHandler<String> httpHandler_11 = null;
	private HttpHandler<String> httpHandler_12 = null;
	private HttpHandler<String> httpHandler_13 = null;
	private HttpHandler<String> httpHandler_14 = null;
	private HttpHandler<String> httpHandler_15 = null;
	private HttpHandler<String> httpHandler_16 = null;
	private HttpHandler<String> httpHandler_17 = null;
	private HttpHandler<String> httpHandler_18 = null;
	private HttpHandler<String> httpHandler_19 = null;
	private HttpHandler<String> httpHandler_20 = null;
	private HttpHandler<String> httpHandler_22 = null;
	private HttpHandler<String> httpHandler_23 = null;
	private HttpHandler<String> httpHandler_21 = null;
	private HttpHandler<String> httpHandler_30 = null;

	/**
	 * Stores both references without using them; nothing is sent until a request method is called.
	 */
	public XutilsHttpUtil(Context context, HandlerUtils.HandlerHolder handlerHolder) {
		this.context = context;
		this.handlerHolder = handlerHolder;
	}

	/**
	 * @param url - http 请求路径
	 * @param body - http 请求地址前缀
	 * @param params - http 关联参数
	 */
	public void xutilsHttp(String url, String body, final RequestParams params) {
		// Cancelling first keeps at most one request from this method in flight, so an older reply
		// does not compete with a newer one under the same what code.
		if (httpHandler != null) {
			httpHandler.cancel();
		}
		// A new HttpUtils per call, so the cache expiry and charset set below apply only to this
		// request.
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(POST_TIME);

		http.configResponseTextCharset("utf-8");
		// Both values are added to the caller's RequestParams object itself, so they remain on it
		// after the call, and passing the same object again adds them a second time.
		params.addQueryStringParameter("currentuserid", UserData.UserId(context));
		// The mark value wraps the app's version name, e.g. a version name V gives "android(V)".
		params.addQueryStringParameter("mark", "android(" + Utils.Version_Name(context) + ")");

		// 生成 md5 签名
		md5_url = url + params.toString() + "&key=" + SIGN_KEY;
		// The sign hashes only url plus the key suffix with its '&' removed, not the params. For
		// url "list?id=1" the hashed text is "list?id=1key=" followed by SIGN_KEY. The sent URL is
		// body + url + params text + "&key=" + SIGN_KEY + "&sign=" + that hash.
		last_url = md5_url + "&sign=" + AndroidMd5.Md5(url + ("&key=" + SIGN_KEY).replace("&", ""));

		// One Message per call. The callback that fires sets what, and obj on success, then posts
		// it.
		final Message message = new Message();

		// POST to body + last_url. send returns at once and the work runs asynchronously; the
		// handler is stored so that a later call to this method or httpFinish can cancel it.
		httpHandler = http.send(HttpRequest.HttpMethod.POST, body + last_url, params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
				// Logs the query parameters, now including currentuserid and mark, and then the
				// final request URL with key and sign.
				LogUtils.i(params.getQueryStringParams().toString());
				LogUtils.i(this.getRequestUrl());
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// The failure path leaves obj unset and does not check isOnDetory, so the handler
				// receives only the 404 code.
				message.what = XutilsHttpUtil.FINALHTTP_TAG_FAILED;
				LogUtils.e(msg);
				handlerHolder.sendMessage(message);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// result is logged before the flag check; toString on a null result would throw
				// NullPointerException here.
				LogUtils.e(responseInfo.result.toString());
				// Replies that arrive after httpFinish are dropped here, and the handler gets no
				// message for this request.
				if (!isOnDetory) {
					// 200 marks a reply to xutilsHttp; obj carries the UTF-8 decoded response text
					// for the handler to parse.
					message.what = FINALHTTP_RETURN_SUCCESS;
					message.obj = responseInfo.result;
					handlerHolder.sendMessage(message);
				}
			}
		});

	}

	/**
	 * @param url - http 请求路径
	 * @param body - http 请求地址前缀
	 * @param params - http 关联参数
	 */
	public void xutilsHttp_2(String url, String body, final RequestParams params) {
		// Same flow as xutilsHttp, using slot httpHandler_2 and success code POST_SUCCESS2 (202).
		if (httpHandler_2 != null) {
			httpHandler_2.cancel();
		}
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(POST_TIME);
		http.configResponseTextCharset("utf-8");

		// These added values end up in params.toString() on the next statement only if
		// RequestParams includes query values in its text form; the order keeps that possible.
		params.addQueryStringParameter("currentuserid", UserData.UserId(context));
		params.addQueryStringParameter("mark", "android(" + Utils.Version_Name(context) + ")");

		// 生成 md5 签名
		md5_url = url + params.toString() + "&key=" + SIGN_KEY;
		last_url = md5_url + "&sign=" + AndroidMd5.Md5(url + ("&key=" + SIGN_KEY).replace("&", ""));

		final Message message = new Message();

		// POST with a 15-second cache expiry; the handler is kept in slot httpHandler_2 for
		// cancellation.
		httpHandler_2 = http.send(HttpRequest.HttpMethod.POST, body + last_url, params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
				LogUtils.i(params.getQueryStringParams().toString());
				LogUtils.i(this.getRequestUrl());
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				message.what = XutilsHttpUtil.FINALHTTP_TAG_FAILED;
				LogUtils.e(msg);
				handlerHolder.sendMessage(message);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LogUtils.e(responseInfo.result.toString());
				if (!isOnDetory) {
					// 202 lets the shared handler tell this reply apart from xutilsHttp's 200.
					message.what = POST_SUCCESS2;
					message.obj = responseInfo.result;
					handlerHolder.sendMessage(message);
				}
			}

		});

	}

	/**
	 * Signed POST, identical to xutilsHttp_2 except for its slot httpHandler_3 and success code
	 * POST_SUCCESS3 (203).
	 */
	public void xutilsHttp_3(String url, String body, final RequestParams params) {
		if (httpHandler_3 != null) {
			httpHandler_3.cancel();
		}
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(POST_TIME);
		http.configResponseTextCharset("utf-8");

		params.addQueryStringParameter("currentuserid", UserData.UserId(context));
		params.addQueryStringParameter("mark", "android(" + Utils.Version_Name(context) + ")");

		// 生成 md5 签名
		md5_url = url + params.toString() + "&key=" + SIGN_KEY;
		last_url = md5_url + "&sign=" + AndroidMd5.Md5(url + ("&key=" + SIGN_KEY).replace("&", ""));

		final Message message = new Message();

		// send again uses body + last_url, where last_url was just rebuilt from this call's url
		// and params.
		httpHandler_3 = http.send(HttpRequest.HttpMethod.POST, body + last_url, params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
				LogUtils.i(params.getQueryStringParams().toString());
				LogUtils.i(this.getRequestUrl());
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				message.what = XutilsHttpUtil.FINALHTTP_TAG_FAILED;
				LogUtils.e(msg);
				handlerHolder.sendMessage(message);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LogUtils.e(responseInfo.result.toString());
				if (!isOnDetory) {
					message.what = POST_SUCCESS3;
					message.obj = responseInfo.result;
					handlerHolder.sendMessage(message);
				}
			}

		});

	}

	/**
	 * Signed POST with slot httpHandler_4; a success posts POST_SUCCESS4 = 202 + 2 = 204.
	 */
	public void xutilsHttp_4(String url, String body, final RequestParams params) {
		if (httpHandler_4 != null) {
			httpHandler_4.cancel();
		}
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(POST_TIME);
		http.configResponseTextCharset("utf-8");

		params.addQueryStringParameter("currentuserid", UserData.UserId(context));
		params.addQueryStringParameter("mark", "android(" + Utils.Version_Name(context) + ")");

		// 生成 md5 签名
		md5_url = url + params.toString() + "&key=" + SIGN_KEY;
		last_url = md5_url + "&sign=" + AndroidMd5.Md5(url + ("&key=" + SIGN_KEY).replace("&", ""));

		final Message message = new Message();

		httpHandler_4 = http.send(HttpRequest.HttpMethod.POST, body + last_url, params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
				LogUtils.i(params.getQueryStringParams().toString());
				LogUtils.i(this.getRequestUrl());
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				message.what = XutilsHttpUtil.FINALHTTP_TAG_FAILED;
				LogUtils.e(msg);
				handlerHolder.sendMessage(message);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LogUtils.e(responseInfo.result.toString());
				// As in each method, a late success after httpFinish is discarded instead of
				// posted.
				if (!isOnDetory) {
					message.what = POST_SUCCESS4;
					message.obj = responseInfo.result;
					handlerHolder.sendMessage(message);
				}
			}

		});

	}

	/**
	 * Signed POST with slot httpHandler_5; a success posts 202 + 3 = 205.
	 */
	public void xutilsHttp_5(String url, String body, final RequestParams params) {
		if (httpHandler_5 != null) {
			httpHandler_5.cancel();
		}
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(POST_TIME);
		http.configResponseTextCharset("utf-8");

		params.addQueryStringParameter("currentuserid", UserData.UserId(context));
		params.addQueryStringParameter("mark", "android(" + Utils.Version_Name(context) + ")");

		// 生成 md5 签名
		md5_url = url + params.toString() + "&key=" + SIGN_KEY;
		last_url = md5_url + "&sign=" + AndroidMd5.Md5(url + ("&key=" + SIGN_KEY).replace("&", ""));

		final Message message = new Message();

		httpHandler_5 = http.send(HttpRequest.HttpMethod.POST, body + last_url, params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
				LogUtils.i(params.getQueryStringParams().toString());
				LogUtils.i(this.getRequestUrl());
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				message.what = XutilsHttpUtil.FINALHTTP_TAG_FAILED;
				LogUtils.e(msg);
				handlerHolder.sendMessage(message);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LogUtils.e(responseInfo.result.toString());
				if (!isOnDetory) {
					message.what = POST_SUCCESS5;
					message.obj = responseInfo.result;
					handlerHolder.sendMessage(message);
				}
			}

		});

	}

	/**
	 * Signed POST with slot httpHandler_6; a success posts 202 + 4 = 206.
	 */
	public void xutilsHttp_6(String url, String body, final RequestParams params) {
		if (httpHandler_6 != null) {
			httpHandler_6.cancel();
		}
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(POST_TIME);
		http.configResponseTextCharset("utf-8");

		params.addQueryStringParameter("currentuserid", UserData.UserId(context));
		params.addQueryStringParameter("mark", "android(" + Utils.Version_Name(context) + ")");

		// 生成 md5 签名
		md5_url = url + params.toString() + "&key=" + SIGN_KEY;
		last_url = md5_url + "&sign=" + AndroidMd5.Md5(url + ("&key=" + SIGN_KEY).replace("&", ""));

		final Message message = new Message();

		httpHandler_6 = http.send(HttpRequest.HttpMethod.POST, body + last_url, params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
				LogUtils.i(params.getQueryStringParams().toString());
				LogUtils.i(this.getRequestUrl());
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				message.what = XutilsHttpUtil.FINALHTTP_TAG_FAILED;
				LogUtils.e(msg);
				handlerHolder.sendMessage(message);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LogUtils.e(responseInfo.result.toString());
				if (!isOnDetory) {
					message.what = POST_SUCCESS6;
					message.obj = responseInfo.result;
					handlerHolder.sendMessage(message);
				}
			}

		});

	}

	/**
	 * Signed POST with slot httpHandler_7; a success posts 202 + 5 = 207.
	 */
	public void xutilsHttp_7(String url, String body, final RequestParams params) {
		if (httpHandler_7 != null) {
			httpHandler_7.cancel();
		}
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(POST_TIME);
		http.configResponseTextCharset("utf-8");

		params.addQueryStringParameter("currentuserid", UserData.UserId(context));
		params.addQueryStringParameter("mark", "android(" + Utils.Version_Name(context) + ")");

		// 生成 md5 签名
		md5_url = url + params.toString() + "&key=" + SIGN_KEY;
		last_url = md5_url + "&sign=" + AndroidMd5.Md5(url + ("&key=" + SIGN_KEY).replace("&", ""));

		final Message message = new Message();

		httpHandler_7 = http.send(HttpRequest.HttpMethod.POST, body + last_url, params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
				LogUtils.i(params.getQueryStringParams().toString());
				LogUtils.i(this.getRequestUrl());
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				message.what = XutilsHttpUtil.FINALHTTP_TAG_FAILED;
				LogUtils.e(msg);
				handlerHolder.sendMessage(message);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LogUtils.e(responseInfo.result.toString());
				if (!isOnDetory) {
					message.what = POST_SUCCESS7;
					message.obj = responseInfo.result;
					handlerHolder.sendMessage(message);
				}
			}

		});

	}

	/**
	 * Last signed POST with the 15-second cache expiry; a success posts 202 + 6 = 208.
	 */
	public void xutilsHttp_8(String url, String body, final RequestParams params) {
		if (httpHandler_8 != null) {
			httpHandler_8.cancel();
		}
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(POST_TIME);
		http.configResponseTextCharset("utf-8");

		params.addQueryStringParameter("currentuserid", UserData.UserId(context));
		params.addQueryStringParameter("mark", "android(" + Utils.Version_Name(context) + ")");

		// 生成 md5 签名
		md5_url = url + params.toString() + "&key=" + SIGN_KEY;
		last_url = md5_url + "&sign=" + AndroidMd5.Md5(url + ("&key=" + SIGN_KEY).replace("&", ""));

		final Message message = new Message();

		httpHandler_8 = http.send(HttpRequest.HttpMethod.POST, body + last_url, params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
				LogUtils.i(params.getQueryStringParams().toString());
				LogUtils.i(this.getRequestUrl());
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				message.what = XutilsHttpUtil.FINALHTTP_TAG_FAILED;
				LogUtils.e(msg);
				handlerHolder.sendMessage(message);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LogUtils.e(responseInfo.result.toString());
				if (!isOnDetory) {
					message.what = POST_SUCCESS8;
					message.obj = responseInfo.result;
					handlerHolder.sendMessage(message);
				}
			}

		});

	}

	/**
	 * Signed POST that differs from _2–_8 only in its 60-second cache expiry; a success posts 202
	 * + 7 = 209.
	 */
	public void xutilsHttp_9(String url, String body, final RequestParams params) {
		if (httpHandler_9 != null) {
			httpHandler_9.cancel();
		}
		HttpUtils http = new HttpUtils();
		// POST_TIME_YAN gives 60 000 ms instead of POST_TIME's 15 000 ms.
		http.configCurrentHttpCacheExpiry(POST_TIME_YAN);
		http.configResponseTextCharset("utf-8");

		params.addQueryStringParameter("currentuserid", UserData.UserId(context));
		params.addQueryStringParameter("mark", "android(" + Utils.Version_Name(context) + ")");

		// 生成 md5 签名
		md5_url = url + params.toString() + "&key=" + SIGN_KEY;
		last_url = md5_url + "&sign=" + AndroidMd5.Md5(url + ("&key=" + SIGN_KEY).replace("&", ""));

		final Message message = new Message();

		httpHandler_9 = http.send(HttpRequest.HttpMethod.POST, body + last_url, params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
				LogUtils.i(params.getQueryStringParams().toString());
				LogUtils.i(this.getRequestUrl());
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				message.what = XutilsHttpUtil.FINALHTTP_TAG_FAILED;
				LogUtils.e(msg);
				handlerHolder.sendMessage(message);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LogUtils.e(responseInfo.result.toString());
				if (!isOnDetory) {
					message.what = POST_SUCCESS9;
					message.obj = responseInfo.result;
					handlerHolder.sendMessage(message);
				}
			}

		});

	}

	// 天气查询接口
	public void xutilsHttp_10(final RequestParams params) {
		// Takes only params: no user id, mark, key or sign is added and the address is fixed, so
		// the caller must supply every value the service needs.
		if (httpHandler_10 != null) {
			httpHandler_10.cancel();
		}
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(POST_TIME_YAN);
		http.configResponseTextCharset("utf-8");

		// The fixed address overwrites the shared last_url, and md5_url is left as the previous
		// signed call set it.
		last_url = "http://saweather.market.alicloudapi.com/gps-to-weather?from=5";

		final Message message = new Message();

		// GET with a 60-second cache expiry; a success posts POST_SUCCESS10 (210).
		httpHandler_10 = http.send(HttpRequest.HttpMethod.GET, last_url, params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
				// Only the URL is logged here, unlike the POST methods, which also log the
				// parameter list.
				LogUtils.i(this.getRequestUrl());
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				message.what = XutilsHttpUtil.FINALHTTP_TAG_FAILED;
				LogUtils.e(msg);
				handlerHolder.sendMessage(message);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LogUtils.e(responseInfo.result.toString());
				if (!isOnDetory) {
					message.what = POST_SUCCESS10;
					message.obj = responseInfo.result;
					handlerHolder.sendMessage(message);
				}
			}

		});

	}

	/**
	 * First signed GET: it builds the URL and sign exactly as the POST methods do, sets no socket
	 * timeout, and a success posts 211.
	 */
	public void xutilsHttp_11(String url, String body, final RequestParams params) {
		if (httpHandler_11 != null) {
			httpHandler_11.cancel();
		}
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(POST_TIME);
		http.configResponseTextCharset("utf-8");

		params.addQueryStringParameter("currentuserid", UserData.UserId(context));
		params.addQueryStringParameter("mark", "android(" + Utils.Version_Name(context) + ")");

		// 生成 md5 签名
		md5_url = url + params.toString() + "&key=" + SIGN_KEY;
		last_url = md5_url + "&sign=" + AndroidMd5.Md5(url + ("&key=" + SIGN_KEY).replace("&", ""));

		final Message message = new Message();

		// GET instead of POST, with the same body + last_url address the POST methods would use.
		httpHandler_11 = http.send(HttpRequest.HttpMethod.GET, body + last_url, params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
				LogUtils.i(this.getRequestUrl());
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				message.what = XutilsHttpUtil.FINALHTTP_TAG_FAILED;
				LogUtils.e(msg);
				handlerHolder.sendMessage(message);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LogUtils.e(responseInfo.result.toString());
				if (!isOnDetory) {
					message.what = POST_SUCCESS11;
					message.obj = responseInfo.result;
					handlerHolder.sendMessage(message);
				}
			}

		});

	}

	/**
	 * Signed GET that also sets the 10-second socket timeout; a success posts 212.
	 */
	public void xutilsHttp_12(String url, String body, final RequestParams params) {
		if (httpHandler_12 != null) {
			httpHandler_12.cancel();
		}
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(POST_TIME);
		http.configResponseTextCharset("utf-8");

		params.addQueryStringParameter("currentuserid", UserData.UserId(context));
		params.addQueryStringParameter("mark", "android(" + Utils.Version_Name(context) + ")");

		// Set after the parameters here, but before them in _13 onward; either order works because
		// both only prepare this request before send.
		http.configSoTimeout(POST_TIME_DUOMINUO); // 超时时间
		// 生成 md5 签名
		md5_url = url + params.toString() + "&key=" + SIGN_KEY;
		last_url = md5_url + "&sign=" + AndroidMd5.Md5(url + ("&key=" + SIGN_KEY).replace("&", ""));

		final Message message = new Message();

		httpHandler_12 = http.send(HttpRequest.HttpMethod.GET, body + last_url, params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
				LogUtils.i(this.getRequestUrl());
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				message.what = XutilsHttpUtil.FINALHTTP_TAG_FAILED;
				LogUtils.e(msg);
				handlerHolder.sendMessage(message);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LogUtils.e(responseInfo.result.toString());
				if (!isOnDetory) {
					message.what = POST_SUCCESS12;
					message.obj = responseInfo.result;
					handlerHolder.sendMessage(message);
				}
			}

		});

	}

	/**
	 * Signed GET with the 10-second socket timeout; a success posts 213.
	 */
	public void xutilsHttp_13(String url, String body, final RequestParams params) {
		if (httpHandler_13 != null) {
			httpHandler_13.cancel();
		}
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(POST_TIME);
		http.configResponseTextCharset("utf-8");
		http.configSoTimeout(POST_TIME_DUOMINUO); // 超时时间
		params.addQueryStringParameter("currentuserid", UserData.UserId(context));
		params.addQueryStringParameter("mark", "android(" + Utils.Version_Name(context) + ")");

		// 生成 md5 签名
		md5_url = url + params.toString() + "&key=" + SIGN_KEY;
		last_url = md5_url + "&sign=" + AndroidMd5.Md5(url + ("&key=" + SIGN_KEY).replace("&", ""));

		final Message message = new Message();

		httpHandler_13 = http.send(HttpRequest.HttpMethod.GET, body + last_url, params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
				LogUtils.i(this.getRequestUrl());
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				message.what = XutilsHttpUtil.FINALHTTP_TAG_FAILED;
				LogUtils.e(msg);
				handlerHolder.sendMessage(message);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LogUtils.e(responseInfo.result.toString());
				if (!isOnDetory) {
					message.what = POST_SUCCESS13;
					message.obj = responseInfo.result;
					handlerHolder.sendMessage(message);
				}
			}

		});

	}

	/**
	 * Signed GET with the 10-second socket timeout; a success posts 214.
	 */
	public void xutilsHttp_14(String url, String body, final RequestParams params) {
		if (httpHandler_14 != null) {
			httpHandler_14.cancel();
		}
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(POST_TIME);
		http.configResponseTextCharset("utf-8");
		http.configSoTimeout(POST_TIME_DUOMINUO); // 超时时间
		params.addQueryStringParameter("currentuserid", UserData.UserId(context));
		params.addQueryStringParameter("mark", "android(" + Utils.Version_Name(context) + ")");

		// 生成 md5 签名
		md5_url = url + params.toString() + "&key=" + SIGN_KEY;
		last_url = md5_url + "&sign=" + AndroidMd5.Md5(url + ("&key=" + SIGN_KEY).replace("&", ""));

		final Message message = new Message();

		httpHandler_14 = http.send(HttpRequest.HttpMethod.GET, body + last_url, params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
				LogUtils.i(this.getRequestUrl());
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				message.what = XutilsHttpUtil.FINALHTTP_TAG_FAILED;
				LogUtils.e(msg);
				handlerHolder.sendMessage(message);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LogUtils.e(responseInfo.result.toString());
				if (!isOnDetory) {
					message.what = POST_SUCCESS14;
					message.obj = responseInfo.result;
					handlerHolder.sendMessage(message);
				}
			}

		});

	}

	/**
	 * Signed GET with the 10-second socket timeout; a success posts 215.
	 */
	public void xutilsHttp_15(String url, String body, final RequestParams params) {
		if (httpHandler_15 != null) {
			httpHandler_15.cancel();
		}
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(POST_TIME);
		http.configResponseTextCharset("utf-8");
		http.configSoTimeout(POST_TIME_DUOMINUO); // 超时时间
		params.addQueryStringParameter("currentuserid", UserData.UserId(context));
		params.addQueryStringParameter("mark", "android(" + Utils.Version_Name(context) + ")");

		// 生成 md5 签名
		md5_url = url + params.toString() + "&key=" + SIGN_KEY;
		last_url = md5_url + "&sign=" + AndroidMd5.Md5(url + ("&key=" + SIGN_KEY).replace("&", ""));

		final Message message = new Message();

		httpHandler_15 = http.send(HttpRequest.HttpMethod.GET, body + last_url, params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
				LogUtils.i(this.getRequestUrl());
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				message.what = XutilsHttpUtil.FINALHTTP_TAG_FAILED;
				LogUtils.e(msg);
				handlerHolder.sendMessage(message);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LogUtils.e(responseInfo.result.toString());
				if (!isOnDetory) {
					message.what = POST_SUCCESS15;
					message.obj = responseInfo.result;
					handlerHolder.sendMessage(message);
				}
			}

		});

	}

	/**
	 * Signed GET with the 10-second socket timeout; a success posts 216.
	 */
	public void xutilsHttp_16(String url, String body, final RequestParams params) {
		if (httpHandler_16 != null) {
			httpHandler_16.cancel();
		}
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(POST_TIME);
		http.configResponseTextCharset("utf-8");
		http.configSoTimeout(POST_TIME_DUOMINUO); // 超时时间
		params.addQueryStringParameter("currentuserid", UserData.UserId(context));
		params.addQueryStringParameter("mark", "android(" + Utils.Version_Name(context) + ")");

		// 生成 md5 签名
		md5_url = url + params.toString() + "&key=" + SIGN_KEY;
		last_url = md5_url + "&sign=" + AndroidMd5.Md5(url + ("&key=" + SIGN_KEY).replace("&", ""));

		final Message message = new Message();

		httpHandler_16 = http.send(HttpRequest.HttpMethod.GET, body + last_url, params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
				LogUtils.i(this.getRequestUrl());
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				message.what = XutilsHttpUtil.FINALHTTP_TAG_FAILED;
				LogUtils.e(msg);
				handlerHolder.sendMessage(message);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LogUtils.e(responseInfo.result.toString());
				if (!isOnDetory) {
					message.what = POST_SUCCESS16;
					message.obj = responseInfo.result;
					handlerHolder.sendMessage(message);
				}
			}

		});

	}

	/**
	 * Signed GET with the 10-second socket timeout; a success posts 217.
	 */
	public void xutilsHttp_17(String url, String body, final RequestParams params) {
		if (httpHandler_17 != null) {
			httpHandler_17.cancel();
		}
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(POST_TIME);
		http.configResponseTextCharset("utf-8");
		http.configSoTimeout(POST_TIME_DUOMINUO); // 超时时间
		params.addQueryStringParameter("currentuserid", UserData.UserId(context));
		params.addQueryStringParameter("mark", "android(" + Utils.Version_Name(context) + ")");

		// 生成 md5 签名
		md5_url = url + params.toString() + "&key=" + SIGN_KEY;
		last_url = md5_url + "&sign=" + AndroidMd5.Md5(url + ("&key=" + SIGN_KEY).replace("&", ""));

		final Message message = new Message();

		httpHandler_17 = http.send(HttpRequest.HttpMethod.GET, body + last_url, params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
				LogUtils.i(this.getRequestUrl());
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				message.what = XutilsHttpUtil.FINALHTTP_TAG_FAILED;
				LogUtils.e(msg);
				handlerHolder.sendMessage(message);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LogUtils.e(responseInfo.result.toString());
				if (!isOnDetory) {
					message.what = POST_SUCCESS17;
					message.obj = responseInfo.result;
					handlerHolder.sendMessage(message);
				}
			}

		});

	}

	/**
	 * Signed GET with the 10-second socket timeout; a success posts 218.
	 */
	public void xutilsHttp_18(String url, String body, final RequestParams params) {
		if (httpHandler_18 != null) {
			httpHandler_18.cancel();
		}
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(POST_TIME);
		http.configResponseTextCharset("utf-8");
		http.configSoTimeout(POST_TIME_DUOMINUO); // 超时时间
		params.addQueryStringParameter("currentuserid", UserData.UserId(context));
		params.addQueryStringParameter("mark", "android(" + Utils.Version_Name(context) + ")");

		// 生成 md5 签名
		md5_url = url + params.toString() + "&key=" + SIGN_KEY;
		last_url = md5_url + "&sign=" + AndroidMd5.Md5(url + ("&key=" + SIGN_KEY).replace("&", ""));

		final Message message = new Message();

		httpHandler_18 = http.send(HttpRequest.HttpMethod.GET, body + last_url, params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
				LogUtils.i(this.getRequestUrl());
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				message.what = XutilsHttpUtil.FINALHTTP_TAG_FAILED;
				LogUtils.e(msg);
				handlerHolder.sendMessage(message);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LogUtils.e(responseInfo.result.toString());
				if (!isOnDetory) {
					message.what = POST_SUCCESS18;
					message.obj = responseInfo.result;
					handlerHolder.sendMessage(message);
				}
			}

		});

	}

	/**
	 * Signed GET with the 10-second socket timeout; a success posts 219.
	 */
	public void xutilsHttp_19(String url, String body, final RequestParams params) {
		if (httpHandler_19 != null) {
			httpHandler_19.cancel();
		}
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(POST_TIME);
		http.configResponseTextCharset("utf-8");
		http.configSoTimeout(POST_TIME_DUOMINUO); // 超时时间
		params.addQueryStringParameter("currentuserid", UserData.UserId(context));
		params.addQueryStringParameter("mark", "android(" + Utils.Version_Name(context) + ")");

		// 生成 md5 签名
		md5_url = url + params.toString() + "&key=" + SIGN_KEY;
		last_url = md5_url + "&sign=" + AndroidMd5.Md5(url + ("&key=" + SIGN_KEY).replace("&", ""));

		final Message message = new Message();

		httpHandler_19 = http.send(HttpRequest.HttpMethod.GET, body + last_url, params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
				LogUtils.i(this.getRequestUrl());
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				message.what = XutilsHttpUtil.FINALHTTP_TAG_FAILED;
				LogUtils.e(msg);
				handlerHolder.sendMessage(message);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LogUtils.e(responseInfo.result.toString());
				if (!isOnDetory) {
					message.what = POST_SUCCESS19;
					message.obj = responseInfo.result;
					handlerHolder.sendMessage(message);
				}
			}

		});

	}

	/**
	 * Signed GET with the 10-second socket timeout; a success posts 220.
	 */
	public void xutilsHttp_20(String url, String body, final RequestParams params) {
		if (httpHandler_20 != null) {
			httpHandler_20.cancel();
		}
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(POST_TIME);
		http.configResponseTextCharset("utf-8");
		http.configSoTimeout(POST_TIME_DUOMINUO); // 超时时间
		params.addQueryStringParameter("currentuserid", UserData.UserId(context));
		params.addQueryStringParameter("mark", "android(" + Utils.Version_Name(context) + ")");

		// 生成 md5 签名
		md5_url = url + params.toString() + "&key=" + SIGN_KEY;
		last_url = md5_url + "&sign=" + AndroidMd5.Md5(url + ("&key=" + SIGN_KEY).replace("&", ""));

		final Message message = new Message();

		httpHandler_20 = http.send(HttpRequest.HttpMethod.GET, body + last_url, params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
				LogUtils.i(this.getRequestUrl());
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				message.what = XutilsHttpUtil.FINALHTTP_TAG_FAILED;
				LogUtils.e(msg);
				handlerHolder.sendMessage(message);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LogUtils.e(responseInfo.result.toString());
				if (!isOnDetory) {
					message.what = POST_SUCCESS20;
					message.obj = responseInfo.result;
					handlerHolder.sendMessage(message);
				}
			}

		});

	}

	/**
	 * Signed GET with the 10-second socket timeout; a success posts POST_SUCCESS22 = 210 + 12 =
	 * 222.
	 */
	public void xutilsHttp_22(String url, String body, final RequestParams params) {
		if (httpHandler_22 != null) {
			httpHandler_22.cancel();
		}
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(POST_TIME);
		http.configResponseTextCharset("utf-8");
		http.configSoTimeout(POST_TIME_DUOMINUO); // 超时时间
		params.addQueryStringParameter("currentuserid", UserData.UserId(context));
		params.addQueryStringParameter("mark", "android(" + Utils.Version_Name(context) + ")");

		// 生成 md5 签名
		md5_url = url + params.toString() + "&key=" + SIGN_KEY;
		last_url = md5_url + "&sign=" + AndroidMd5.Md5(url + ("&key=" + SIGN_KEY).replace("&", ""));

		final Message message = new Message();

		httpHandler_22 = http.send(HttpRequest.HttpMethod.GET, body + last_url, params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
				LogUtils.i(this.getRequestUrl());
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				message.what = XutilsHttpUtil.FINALHTTP_TAG_FAILED;
				LogUtils.e(msg);
				handlerHolder.sendMessage(message);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LogUtils.e(responseInfo.result.toString());
				if (!isOnDetory) {
					message.what = POST_SUCCESS22;
					message.obj = responseInfo.result;
					handlerHolder.sendMessage(message);
				}
			}

		});

	}

	/**
	 * Signed GET with the 10-second socket timeout; a success posts 210 + 13 = 223.
	 */
	public void xutilsHttp_23(String url, String body, final RequestParams params) {
		if (httpHandler_23 != null) {
			httpHandler_23.cancel();
		}
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(POST_TIME);
		http.configResponseTextCharset("utf-8");
		http.configSoTimeout(POST_TIME_DUOMINUO); // 超时时间
		params.addQueryStringParameter("currentuserid", UserData.UserId(context));
		params.addQueryStringParameter("mark", "android(" + Utils.Version_Name(context) + ")");

		// 生成 md5 签名
		md5_url = url + params.toString() + "&key=" + SIGN_KEY;
		last_url = md5_url + "&sign=" + AndroidMd5.Md5(url + ("&key=" + SIGN_KEY).replace("&", ""));

		final Message message = new Message();

		httpHandler_23 = http.send(HttpRequest.HttpMethod.GET, body + last_url, params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
				LogUtils.i(this.getRequestUrl());
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				message.what = XutilsHttpUtil.FINALHTTP_TAG_FAILED;
				LogUtils.e(msg);
				handlerHolder.sendMessage(message);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LogUtils.e(responseInfo.result.toString());
				if (!isOnDetory) {
					message.what = POST_SUCCESS23;
					message.obj = responseInfo.result;
					handlerHolder.sendMessage(message);
				}
			}

		});

	}

	/**
	 * Placed after _22 and _23 but coded 221. Unlike them it sets no socket timeout, so the
	 * HttpUtils default applies, as in _11.
	 */
	public void xutilsHttp_21(String url, String body, final RequestParams params) {
		if (httpHandler_21 != null) {
			httpHandler_21.cancel();
		}
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(POST_TIME);
		http.configResponseTextCharset("utf-8");
		params.addQueryStringParameter("currentuserid", UserData.UserId(context));
		params.addQueryStringParameter("mark", "android(" + Utils.Version_Name(context) + ")");

		// 生成 md5 签名
		md5_url = url + params.toString() + "&key=" + SIGN_KEY;
		last_url = md5_url + "&sign=" + AndroidMd5.Md5(url + ("&key=" + SIGN_KEY).replace("&", ""));

		final Message message = new Message();

		httpHandler_21 = http.send(HttpRequest.HttpMethod.GET, body + last_url, params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
				LogUtils.i(this.getRequestUrl());
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				message.what = XutilsHttpUtil.FINALHTTP_TAG_FAILED;
				LogUtils.e(msg);
				handlerHolder.sendMessage(message);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LogUtils.e(responseInfo.result.toString());
				if (!isOnDetory) {
					message.what = POST_SUCCESS21;
					message.obj = responseInfo.result;
					handlerHolder.sendMessage(message);
				}
			}

		});

	}

	/**
	 * Raw POST: url is used as given and params go out unchanged, with no user id, mark, key or
	 * sign. It uses a 60-second cache expiry, and a success posts POST_SUCCESS30 (230).
	 */
	public void xutilsHttp_30(String url, RequestParams params) {
		if (httpHandler_30 != null) {
			httpHandler_30.cancel();
		}
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(POST_TIME_YAN);
		http.configResponseTextCharset("utf-8");
		// params is not declared final because, unlike the other methods, the callback never reads
		// it.
		final Message message = new Message();

		// The address is url alone with no body prefix, so the caller passes the full address.
		httpHandler_30 = http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
				LogUtils.i(this.getRequestUrl());
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				message.what = FINALHTTP_TAG_FAILED;
				LogUtils.e(msg);
				handlerHolder.sendMessage(message);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LogUtils.e(responseInfo.result.toString());
				if (!isOnDetory) {
					message.what = POST_SUCCESS30;
					message.obj = responseInfo.result;
					handlerHolder.sendMessage(message);
				}
			}

		});

	}

	/**
	 * Call when the owner of this object is torn down. Results cannot be received afterwards,
	 * because isOnDetory stays true even for later requests.
	 */
	public void httpFinish() {
		// Set before any cancel, so success callbacks that run from now on drop their results.
		isOnDetory = true;
		// Each of the 24 slots is null-checked because a slot stays null until its method has run
		// once.
		if (httpHandler != null) {
			httpHandler.cancel();
		}
		if (httpHandler_2 != null) {
			httpHandler_2.cancel();
		}
		if (httpHandler_3 != null) {
			httpHandler_3.cancel();
		}
		if (httpHandler_4 != null) {
			httpHandler_4.cancel();
		}
		if (httpHandler_5 != null) {
			httpHandler_5.cancel();
		}
		if (httpHandler_6 != null) {
			httpHandler_6.cancel();
		}
		if (httpHandler_7 != null) {
			httpHandler_7.cancel();
		}
		if (httpHandler_8 != null) {
			httpHandler_8.cancel();
		}
		if (httpHandler_9 != null) {
			httpHandler_9.cancel();
		}
		if (httpHandler_10 != null) {
			httpHandler_10.cancel();
		}
		if (httpHandler_11 != null) {
			httpHandler_11.cancel();
		}
		if (httpHandler_12 != null) {
			httpHandler_12.cancel();
		}
		if (httpHandler_13 != null) {
			httpHandler_13.cancel();
		}
		if (httpHandler_14 != null) {
			httpHandler_14.cancel();
		}
		if (httpHandler_15 != null) {
			httpHandler_15.cancel();
		}
		if (httpHandler_16 != null) {
			httpHandler_16.cancel();
		}
		if (httpHandler_17 != null) {
			httpHandler_17.cancel();
		}
		if (httpHandler_18 != null) {
			httpHandler_18.cancel();
		}
		if (httpHandler_19 != null) {
			httpHandler_19.cancel();
		}
		if (httpHandler_20 != null) {
			httpHandler_20.cancel();
		}
		if (httpHandler_21 != null) {
			httpHandler_21.cancel();
		}
		if (httpHandler_22 != null) {
			httpHandler_22.cancel();
		}
		if (httpHandler_23 != null) {
			httpHandler_23.cancel();
		}
		// The raw POST slot is cancelled like the signed ones, so no request type outlives
		// httpFinish.
		if (httpHandler_30 != null) {
			httpHandler_30.cancel();
		}
	}

}
