package com.syranix.igobely.util;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each request builds its own client. A non-200 status gives null; a transport error becomes
 * AppError.
 */
public class HttpUtil {

	private static String LOG_TAG = "HttpUtil";

	// 默认连接超时
	private static int timeoutConnection = 20000;
	// 默认响应超时
	private static int timeoutSocket = 25000;
	

	// 请求缓存
	private static RequestCache requestCache = null;

	/**
	 * The string is parsed as given, with no escaping. A malformed url is logged and becomes an
	 * AppError.
	 */
	private static URI encodeUri(String url) throws AppError {
		URI uri = null;
		try {
			uri = new URI(url);
		} catch (URISyntaxException e) {
			Log.e(LOG_TAG, e.getMessage());
			throw new AppError(e.getLocalizedMessage());
		}

		return uri;
	}

	private static HttpGet getHttpGet(String url) throws AppError {

		return new HttpGet(encodeUri(url));
	}

	private static HttpPost getHttpPost(String url) throws AppError {
		return new HttpPost(encodeUri(url));
	}

	/**
	 * A new client is built per call. The connect timeout is 20000 ms and the read timeout 25000
	 * ms.
	 */
	public static HttpClient getHttpClient() {
		// 设置通用的request参数
		HttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams
				.setConnectionTimeout(httpParameters, timeoutConnection);
		HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
		return new DefaultHttpClient(httpParameters);
	}

	private static HttpResponse getHttpResponse(HttpGet httpget)
			throws ClientProtocolException, IOException {
		return getHttpClient().execute(httpget);
	}

	private static HttpResponse getHttpResponse(HttpPost httppost)
			throws ClientProtocolException, IOException {
		return getHttpClient().execute(httppost);
	}

	/**
	 * Make an HTTP POST request to a given URL.
	 * 
	 * @param url
	 *            Where to send to post request
	 * @return the result of the post as a JSON string
	 * @throws AppError 
	 */
	public static String doPost(String url) throws AppError {
		// Sends no body. Returns null when the status is not 200 or the response has no entity.
		HttpPost httppost = getHttpPost(url);

		String result = null;
		try {
			HttpResponse response = getHttpResponse(httppost);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {

				// /如果成功，就生成结果字串，using the entities 的 get-Methods 获得结果数据字串buf
				HttpEntity entity = response.getEntity();	
				if (entity != null) {
					result = convertStreamToString(entity.getContent());
				}
			}
		} catch (ClientProtocolException e) {
			throw new AppError(e.getLocalizedMessage());
		} catch (IOException e) {
			throw new AppError(e.getLocalizedMessage());
		}

		return result;
	}

	/**
	 * Make an HTTP POST request to a given URL.
	 * 
	 * @param url
	 *            Where to send to post request
	 * @param pairList
	 *            the key and value pairs of the post
	 * @return the result of the post as a JSON string
	 * @throws AppError 
	 */
	public static String doPost(String url, List<NameValuePair> pairList) throws AppError {
		HttpPost httppost = getHttpPost(url);

		String result = null;
		try {
			// When pairList is null the post goes out with no body. Otherwise the form fields are
			// encoded as UTF-8.
			if (pairList != null) {
				UrlEncodedFormEntity entity = new UrlEncodedFormEntity(pairList,
						HTTP.UTF_8);
				httppost.setEntity(entity);
			}
			
			// 执行动作，返回结果
			HttpResponse response = getHttpResponse(httppost);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {

				// /如果成功，就生成结果字串，using the entities 的 get-Methods 获得结果数据字串buf
				HttpEntity entity = response.getEntity();	
				if (entity != null) {
					result = convertStreamToString(entity.getContent());
					
					System.out.println("dopost---result = " + result);
				}
			}
		} catch (ClientProtocolException e) {
			throw new AppError(e.getLocalizedMessage());
		} catch (IOException e) {
			throw new AppError(e.getLocalizedMessage());
		}

		return result;
	}
	
	/**
	 * Any parse or request error is printed and swallowed, so callers get null.
	 */
	public static JSONObject doGetJson(String url) {
		JSONObject json = null;
		try {
			// 获得JSON对象
			String rs = doGet(url);
			if (rs == null)
				return null;
			json = new JSONObject(rs);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (AppError e) {
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * Returns null when the request fails, when the status is not 200, or when the text cannot be
	 * parsed.
	 */
	public static JSONObject doPostJson(String url, List<NameValuePair> pairList) {
		JSONObject json = null;
		try {
			// 获得JSON对象
			String jsonStr = doPost(url, pairList);
			if (jsonStr == null)
				return null;
			System.out.println("返回的res"+jsonStr);
			//此處jsonStr可能出現有一些原因 使原先返回的json字符串的前段出現亂碼或一些資訊  所以要做以下判斷
			if(!jsonStr.contains("{"))
			{
				return null;
			}else
			{
				jsonStr=jsonStr.substring(jsonStr.indexOf("{"));
				Log.i("數據", "************"+jsonStr);
			}
			json = new JSONObject(jsonStr);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (AppError e) {
			e.printStackTrace();
		}

		return json;
	}

	/**
	 * Executes an HTTP Get request for the given url.
	 * 
	 * @param url
	 *            The exact url to request including paramaters
	 * @return the result of the get request
	 * @throws AppError
	 */
	public static String doGet(String url) throws AppError {
		// The cache is keyed by the exact url string. A hit skips the network completely.
		if (requestCache != null) {
			String resData = requestCache.get(url);
			if (resData != null) {
				Log.d(LOG_TAG, "doGet [cached] " + url);
				return resData;
			}
		}

		HttpGet httpget = getHttpGet(url);

		String rs = null;

		try {			
			HttpResponse response = getHttpResponse(httpget);
			// 检查返回的状态
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {

				HttpEntity entity = response.getEntity();
				if (entity != null) {
					rs = convertStreamToString(entity.getContent());
					System.out.println("doget res = "+rs);
					
					// Only 200 responses that have an entity are stored, so failures are always
					// retried.
					if (requestCache != null) {
						requestCache.put(url, rs);
					}
				}

			} else {
				Log.e(LOG_TAG, response.getStatusLine().getReasonPhrase());
			}
		} catch (ClientProtocolException e) {
			Log.e(LOG_TAG, e.getMessage());
			throw new AppError(e.getLocalizedMessage());
		} catch (IOException e) {
			Log.e(LOG_TAG, e.getMessage());
			throw new AppError(e.getLocalizedMessage());
		}

		return rs;
	}

	/**
	 * 请求缓存，设置url缓存
	 * 
	 * @param req
	 */
	public static void setRequestCache(RequestCache req) {
		// Passing null turns caching off for later doGet calls.
		requestCache = req;
	}

	/**
	 * Uses the platform default charset and adds "\n" after every line, so non-empty text ends
	 * with a newline. On a read error the text read so far is returned. The stream is always
	 * closed.
	 */
	private static String convertStreamToString(InputStream is) {

		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();

		String line = null;
		try {
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
		} catch (IOException e) {
			Log.e(LOG_TAG, e.getMessage());
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return sb.toString();
	}

}
