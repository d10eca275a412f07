package com.smart.thirdinfo;

/**
 * 第三方登录（QQ、微信、新浪）拿到的昵称和头像，登录后保存，补充资料页用它预填。
 */
public class ThirdInfo {
	private String nickName;
	private String image;

	public ThirdInfo(String nickName, String image) {
		this.nickName = nickName;
		this.image = image;
	}

	/**
	 * @return 当前用户没有第三方信息时为 null
	 */
	public static ThirdInfo getThirdInfo() {
		return ThirdInfoDbHelper.getThirdInfo();
	}

	public String getNickName() {
		return nickName;
	}

	public String getImage() {
		return image;
	}
}
