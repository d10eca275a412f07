/*
 * Describes one share target in a menu: its id, icon, label, selected-state image and a selected
 * flag. getShareMenus builds the full list from four parallel arrays read at the same index, so an
 * item's id, icons and label all come from matching positions.
 */
package com.smart.share;

import com.aimer.sport.R;

import java.util.ArrayList;

public class ShareMenu {
	
	/**
	 * Ids 1 to 4 give each share target a stable number that does not depend on its position in
	 * the list.
	 */
	public class MenuId{
		public static final int SINNA = 1;//-------------新浪
		public static final int QQ_ZONE = 2;//----------qq空间
		public static final int WEIXIN = 3;//----------------微信
		public static final int WEIXIN_FRIEND = 4;//----------微信朋友圈
	}
	
	/**
	 * The loop in getShareMenus runs over this array's length and reads the other three arrays at
	 * the same index. To add a target, add an entry at the same position in all four arrays; a
	 * shorter array throws ArrayIndexOutOfBoundsException.
	 */
	private static final int[] menuIds = new int[]{
		MenuId.SINNA,
		MenuId.QQ_ZONE,
		MenuId.WEIXIN,
		MenuId.WEIXIN_FRIEND
	};
	
	private static final int[] drawablIds = new int[]{
		R.drawable.share_sina_selector,
		R.drawable.share_qq_selector,
		R.drawable.share_weixin_selector,
		R.drawable.share_friend_selector	
	};
	
	private static final int[] selectedImageIds = new int[]{
		R.drawable.share_sina_n,
		R.drawable.share_qq_n,
		R.drawable.share_weixin_p,
		R.drawable.share_friend_p
	};
	 
	private static final String[] arrDes = new String[]{
		"新浪微博","QQ","微信","朋友圈"
	};
	
	private int id = 0;
	private int drawableId = 0;
	private String des = null;
	private int selectedImageId = 0;
	private boolean selected = false;
	
	/**
	 * Each call returns a new list of new items, all unselected, so changing selection on one list
	 * does not affect another.
	 */
	public static ArrayList<ShareMenu> getShareMenus(){
		ArrayList<ShareMenu> menuList = new ArrayList<ShareMenu>();
		for(int i=0;i<menuIds.length;i++){
			ShareMenu shareMenu = new ShareMenu();
			shareMenu.id = menuIds[i];
			shareMenu.drawableId = drawablIds[i];
			shareMenu.des = arrDes[i];
			shareMenu.selectedImageId = selectedImageIds[i];
			shareMenu.selected = false;
			menuList.add(shareMenu);
		}
		return menuList;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getDrawableId() {
		return drawableId;
	}

	public void setDrawableId(int drawableId) {
		this.drawableId = drawableId;
	}

	public String getDes() {
		return des;
	}

	public void setDes(String des) {
		this.des = des;
	}

	public int getSelectedImageId() {
		return selectedImageId;
	}

	public void setSelectedImageId(int selectedImageId) {
		this.selectedImageId = selectedImageId;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	
	
}
