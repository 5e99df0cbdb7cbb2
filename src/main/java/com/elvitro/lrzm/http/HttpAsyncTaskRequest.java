package com.elvitro.lrzm.http;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.lzy.okgo.callback.StringCallback;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;

import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import java.util.HashMap;
import java.util.Map;

public class HttpAsyncTaskRequest
{

	private static HttpParams getHttpParams(Context mContext,
									 HttpConfig httpConfig)
	{
		return ApiRequestFactory.getRequestMapParams(httpConfig);
	}

	private static boolean isWifiProxy(Context context)
	{
			 // 是否使用代理
		String proxyAddress;int proxyPort;
		proxyAddress =System.getProperty("http.proxyHost");
		String portStr =System.getProperty("http.proxyPort");
		// A missing proxyPort becomes -1, which means no proxy; a port that is not a number throws
		// NumberFormatException.
		proxyPort =Integer.parseInt((portStr !=null?portStr: "-1"));
		// A proxy counts only when both a non-empty host and a port are set as system properties.
		return (!TextUtils.isEmpty(proxyAddress)) &&(proxyPort !=-1);
	}

	/**
	 * 应用网络请求
	 */
	public static void onGet(final Context context,
							 final HttpConfig httpConfig,
							 final HttpRequestListener httpRequestListener)
	{
			// While a proxy is configured the request is never sent and the listener gets no
			// callback at all.
			if (isWifiProxy(context)){
				return;
			}
			// Defaults are built only when no map is set; a map from the Builder is used as is,
			// and location and district are not merged into it.
			if (httpConfig.getMapParameter() ==null){
				Map<String, Object> mapParameter =new HashMap<>();
				if (!TextUtils.isEmpty(httpConfig.getLocation())){
					mapParameter.put("location", httpConfig.getLocation());
				}
				if (!TextUtils.isEmpty(httpConfig.getDistrict())){
					mapParameter.put("district", httpConfig.getDistrict());
				}
				httpConfig.setMapParameter(mapParameter);
			}
		// Cache mode REQUEST_FAILED_READ_CACHE is set after the params, as the last step of the
		// chain.
		GetRequest getRequest =OkGo.get(httpConfig.getUrl())
				.tag(context)
				.params(getHttpParams(context,httpConfig))
				.cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE);
			getRequest.execute(new StringCallback()
				{

					@Override
					public void onFinish()
					{
						super.onFinish();
						// 网络请求完成

					}

					@Override
					public void onSuccess(Response<String> response)
					{
						// 请求成功
						requestGetSuccess(context,response.body(), httpConfig.getaClass(), httpRequestListener);

					}

					@Override
					public void onError(Response<String> response)
					{
						super.onError(response);
						// 请求失败
						if (httpRequestListener !=null){
							httpRequestListener.onError("网络异常，请检查网络设置");
						}
					}
				});
	}

	/**
	 * 应用网络请求
	 */
	public static void onPost(final Context context,
							  final HttpConfig httpConfig,
							  final HttpCallListener httpRequestListener)
	{
		// Same defaults as onGet, except district is always put, even when null or empty.
		if (httpConfig.getMapParameter() ==null){
			Map<String, Object> mapParameter =new HashMap<>();
			if (!TextUtils.isEmpty(httpConfig.getLocation())){
				mapParameter.put("location", httpConfig.getLocation());
			}
			mapParameter.put("district", httpConfig.getDistrict());
			httpConfig.setMapParameter(mapParameter);
		}
		PostRequest postRequest =OkGo.post(httpConfig.getUrl())
				.tag(context)
				.params(getHttpParams(context,httpConfig))
				.cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE);
		postRequest.execute(new StringCallback()
		{

			@Override
			public void onFinish()
			{
				super.onFinish();
				// 网络请求完成

			}

			@Override
			public void onSuccess(Response<String> response)
			{
				// 请求成功
				requestPostSuccess(context,response.body(), httpConfig.getaClass(), httpRequestListener);

			}

			@Override
			public void onError(Response<String> response)
			{
				super.onError(response);
				// 请求失败
				if (httpRequestListener !=null){
					httpRequestListener.onError("网络异常，请检查网络设置");
				}
			}
		});
	}

	public static void onWechatGet(final Context context,
								   final HttpConfig httpConfig,
								   final HttpRequestListener httpRequestListener)
	{
		// No proxy check and no default location or district here, and the raw response object
		// goes to the listener without parsing.
		GetRequest getRequest =OkGo.get(httpConfig.getUrl())
				.tag(context)
				.cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE)
				.params(getHttpParams(context,httpConfig));
		getRequest.execute(new StringCallback()
		{

			@Override
			public void onFinish()
			{
				super.onFinish();
				// 网络请求完成

			}

			@Override
			public void onSuccess(Response<String> response)
			{
				// 请求成功
				if (httpRequestListener !=null &&response !=null){
					httpRequestListener.onSuccess(response.body());
				}

			}

			@Override
			public void onError(Response<String> response)
			{
				// 请求失败
				if (httpRequestListener !=null){
					httpRequestListener.onError("网络异常，请检查网络设置");
				}
			}
		});
	}

	/**
	 * The raw-body GET of onWechatGet, used for the weather API.
	 */
	public static void onWeatherGet(final Context context,
									final HttpConfig httpConfig,
									final HttpRequestListener httpRequestListener)
	{
		onWechatGet(context, httpConfig, httpRequestListener);
	}

	public static void onWechatPlayPost(final Context context,
								   final HttpConfig httpConfig,
								   final HttpRequestListener httpRequestListener)
	{
		// The body is the JSON string from getJson and Authorization carries getSing; map
		// parameters are not sent.
		PostRequest postRequest =OkGo.post(httpConfig.getUrl())
				.tag(context)
				.cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE)
				.headers("Accept", "application/json")
				.headers("Authorization", httpConfig.getSing())
				.upJson(httpConfig.getJson());
		postRequest.execute(new StringCallback()
		{

			@Override
			public void onFinish()
			{
				super.onFinish();
				// 网络请求完成

			}

			@Override
			public void onSuccess(Response<String> response)
			{
				// 请求成功
				if (httpRequestListener !=null &&response !=null){
					httpRequestListener.onSuccess(response.body());
				}

			}

			@Override
			public void onError(Response<String> response)
			{
				// 请求失败
				if (httpRequestListener !=null){
					httpRequestListener.onError("网络异常，请检查网络设置");
				}
			}
		});
	}

	/**
	 *
	 * 处理成功后的请求结果
	 */
	private static void requestGetSuccess(Context context,String response,
										  Class<?> dataClass,
										  HttpRequestListener httpRequestListener)
	{
		Log.e("json" ,""+ response);
		if (httpRequestListener ==null){
			return;
		}
		// A result that arrives after the Activity started finishing is dropped, so no listener
		// method runs.
		if (context instanceof Activity && ((Activity)context).isFinishing()){
			return;
		}
		if (response ==null){
			httpRequestListener.onError("获取数据失败");
		}  else {
			try
			{
				// Gson returns null for an empty body, which ends in onError rather than
				// onSuccess.
				Object dataBean =new Gson().fromJson(response, dataClass);
				if (dataBean !=null){
					httpRequestListener.onSuccess(dataBean);
				}  else {
					httpRequestListener.onError("获取数据失败");
				}
			}catch (Exception e){
				e.printStackTrace();
				try
				{
					BaseBean baseBean =new Gson().fromJson(response, BaseBean.class);
					if (baseBean ==null)
					{
						// An empty body here is a failure too.
						httpRequestListener.onError("获取数据失败");
						return;
					}
					if (HttpApiManager.isRequestSuccess(baseBean.getError())){
						httpRequestListener.onSuccess(baseBean);
					}  else  if (HttpApiManager.isNoLogin(baseBean.getError())){
						httpRequestListener.onError(baseBean.getMessage());
					}  else {
						httpRequestListener.onError(baseBean.getMessage());
					}
				}  catch (Exception e1)
				{
					httpRequestListener.onError("获取数据失败");
				}
			}
		}
	}

	/**
	 *
	 * 处理成功后的请求结果
	 */
	private static void requestPostSuccess(Context context,String response,
										   Class<?> dataClass,
										   HttpCallListener httpRequestListener)
	{
		if (httpRequestListener ==null){
			return;
		}
		if (context instanceof Activity && ((Activity)context).isFinishing()){
			return;
		}
		if (response ==null){
			httpRequestListener.onError("获取数据失败");
		}  else {
			try
			{
				BaseBean baseBean =new Gson().fromJson(response, BaseBean.class);
				// onCallBack runs before the dataClass parse, so one response can trigger both
				// onCallBack and onSuccess.
				if (HttpApiManager.isCallBack(baseBean.getError())) {
					httpRequestListener.onCallBack(baseBean.getMessage());
				}
				// Parsed again from the same string; dataClass is not derived from the BaseBean
				// above.
				Object dataBean =new Gson().fromJson(response, dataClass);
				if (dataBean !=null){
					httpRequestListener.onSuccess(dataBean);
				}  else {
					httpRequestListener.onError("获取数据失败");
				}
			}catch (Exception e){
				e.printStackTrace();
				try
				{
					BaseBean baseBean =new Gson().fromJson(response, BaseBean.class);
					if (baseBean ==null)
					{
						httpRequestListener.onError("获取数据失败");
						return;
					}
					if (HttpApiManager.isRequestSuccess(baseBean.getError()))
					{
						httpRequestListener.onSuccess(baseBean);
					}  else if (HttpApiManager.isNoLogin(baseBean.getError()))
					{
						httpRequestListener.onError(baseBean.getMessage());
					}  else
					{
						httpRequestListener.onError(baseBean.getMessage());
					}
				}  catch (Exception e1)
				{
					httpRequestListener.onError("获取数据失败");
				}
			}
		}
	}

}
