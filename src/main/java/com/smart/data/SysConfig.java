package com.smart.data;

import android.text.TextUtils;

/**
 * Holds the server-sent app settings: flags are ints and the rest are strings. The static helpers
 * pass it through SysConfigDbHelper.
 */
public class SysConfig {
	private String denyAppVersion = null;
	private String appleStoreReviewVersion = null;
	private int isShowShop = 0;
	private String recommendBuyUrl = null;
	private int isShowIntegral = 0;
	public SysConfig(){}
	public SysConfig(String denyAppVersion, String appleStoreReviewVersion,
			int isShowShop, String recommendBuyUrl, int isShowIntegral) {
		super();
		this.denyAppVersion = denyAppVersion;
		this.appleStoreReviewVersion = appleStoreReviewVersion;
		this.isShowShop = isShowShop;
		this.recommendBuyUrl = recommendBuyUrl;
		this.isShowIntegral = isShowIntegral;
	}
	
	public static void save(SysConfig sysConfig){
		SysConfigDbHelper.save(sysConfig);
	}
	/**
	 * Never returns null. If nothing is stored, it returns a default object with null strings and
	 * zero flags.
	 */
	public static SysConfig getSysConfig(){
		SysConfig sysConfig = SysConfigDbHelper.getSysConfig();
		if(sysConfig == null){
			sysConfig = new SysConfig();
		}
		return sysConfig;
	}
	public String getDenyAppVersion() {
		return denyAppVersion;
	}
	public void setDenyAppVersion(String denyAppVersion) {
		this.denyAppVersion = denyAppVersion;
	}
	public String getAppleStoreReviewVersion() {
		return appleStoreReviewVersion;
	}
	public void setAppleStoreReviewVersion(String appleStoreReviewVersion) {
		this.appleStoreReviewVersion = appleStoreReviewVersion;
	}
	public int getIsShowShop() {
		return isShowShop;
	}
	public void setIsShowShop(int isShowShop) {
		this.isShowShop = isShowShop;
	}
	/**
	 * An empty or null value falls back to a fixed product page, so callers always get a URL.
	 */
	public String getRecommendBuyUrl() {
		if(TextUtils.isEmpty(recommendBuyUrl)){
			return "http://www.vendor.example/product.html";
		}
		return recommendBuyUrl;
	}
	public void setRecommendBuyUrl(String recommendBuyUrl) {
		this.recommendBuyUrl = recommendBuyUrl;
	}
	public int getIsShowIntegral() {
		return isShowIntegral;
	}
	public void setIsShowIntegral(int isShowIntegral) {
		this.isShowIntegral = isShowIntegral;
	}
}
