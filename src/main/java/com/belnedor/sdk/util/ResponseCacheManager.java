package com.belnedor.sdk.util;

import android.text.TextUtils;

import java.lang.ref.SoftReference;
import java.util.HashMap;

/**
 * 将Response以Map的形式进行缓存管理，使用单例模式，全局只有一个对象在管理。<br>
 */

public class ResponseCacheManager {

	private static ResponseCacheManager mInstance;

	// 锁
	private static Object mLock = new Object();

	// 回调缓存池
	private HashMap<String, Object> mResponsePool;

	// 回调的软引用处理
	private SoftReference<HashMap<String, Object>> mResponseCache;

	/**
	 * The soft reference wraps the same map that mResponsePool holds strongly, so the cache is
	 * kept while this instance holds the pool.
	 */
	private ResponseCacheManager() {
		mResponsePool = new HashMap<String, Object>();
		mResponseCache = new SoftReference<HashMap<String, Object>>(mResponsePool);
	}

	public static ResponseCacheManager getInstance() {
		// Creation and the read that returns the instance are locked, as clear() is.
		synchronized (mLock) {
			if (mInstance == null) {
				mInstance = new ResponseCacheManager();
			}
			return mInstance;
		}
	}

	/**
	 * 取得response
	 * 
	 * @param key
	 * @return 存在key赋值返回reponse，不存在赋值返回null
	 */
	public Object getResponse(String key) {
		if (TextUtils.isEmpty(key)) {
			return null;
		}

		// After clear() the cache reference is null, so every access on that old instance returns
		// early.
		if (mResponseCache == null) {
			return null;
		}

		HashMap<String, Object> responsePool = mResponseCache.get();

		return responsePool.get(key);
	}

	/**
	 * Unlike the other methods, this one does not reject an empty key or a null value.
	 */
	public void putResponse(String key, Object response) {

		if (mResponseCache == null) {
			return;
		}
		HashMap<String, Object> responsePool = mResponseCache.get();

		responsePool.put(key, response);
	}

	public void changeResponse(String key, Object response) {

		if (TextUtils.isEmpty(key)) {
			return;
		}

		if (response == null) {
			return;
		}

		if (mResponseCache == null) {
			return;
		}
		HashMap<String, Object> responsePool = mResponseCache.get();

		// 如果已经存在了，则移除上次的数据
		if (responsePool.containsKey(key)) {
			responsePool.remove(key);
		}
		responsePool.put(key, response);

	}

	public void removeResponse(String key) {

		if (TextUtils.isEmpty(key)) {
			return;
		}

		if (mResponseCache == null) {
			return;
		}
		HashMap<String, Object> responsePool = mResponseCache.get();

		// 如果已经存在了，则移除上次的数据
		if (responsePool.containsKey(key)) {
			responsePool.remove(key);
		}
	}

	/** 清除Response缓存 */
	public void clear() {

		// After this runs, the next getInstance() builds a fresh, empty manager.
		if (mResponseCache != null) {
			mResponseCache.clear();
			mResponseCache = null;
		}
		if (mResponsePool != null) {
			mResponsePool.clear();
			mResponsePool = null;
		}

		synchronized (mLock) {
			mInstance = null;
		}
	}

}
