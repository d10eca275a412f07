/*
 * Builds the fixed list of menu entries from four parallel static arrays, one MenuInfo per index,
 * and marks which one is selected. Each getMenus call returns a fresh list, so callers can change
 * entries through the setters without touching the arrays.
 */
package com.smart.menu;

import com.aimer.sport.R;

import java.util.ArrayList;

public class MenuInfo
{
    public static class MenuId
    {
        public static final int MASSAGE = 0x01;

        public static final int PLAN = 0x02;

        public static final int COSMETOLOGE = 0x03;

        public static final int INFO = 0x04;// 我

        public static final int SPORT = 0x05;// 运动
    }

    private static final String[] ITEM_TEXTS = { "我", "运动", "运动资讯" };

    /**
     * This array sets the entry order and the values compared against selectedId. Index i of every
     * other array must describe the same entry, so all four arrays need equal length or getMenus
     * throws ArrayIndexOutOfBoundsException.
     */
    private static final int[] ITEM_IDS = { MenuId.INFO, MenuId.SPORT, MenuId.COSMETOLOGE };

    private static final int[] ITEM_SELECTED_IMAGES = { R.drawable.mine_p, R.drawable.duan_lian_p, R.drawable.cosmetologe_p };

    private static final int[] ITEM_NORMAL_IMAGES = { R.drawable.mine_selector, R.drawable.duan_lian_selector, R.drawable.cosmetologe_selector };
    /**
     * id
     */
    private int id = 0x00;

    /**
     * 显示的文字
     */
    private String text = null;

    /**
     * 选中状态
     */
    private boolean selected = false;

    /**
     * 选中的背景
     */
    private int selectedImg = 0x00;

    /**
     * 常规背景
     */
    private int normalImg = 0x00;

    /**
     * 获取菜单
     * 
     * @param selectedId
     * @return
     */
    public static ArrayList<MenuInfo> getMenus(int selectedId)
    {
        ArrayList<MenuInfo> mList = new ArrayList<MenuInfo>();
        // The count comes from ITEM_IDS alone, so this array decides how many entries are built.
        int count = ITEM_IDS.length;
        for (int i = 0; i < count; i++)
        {
            MenuInfo minfo = new MenuInfo();
            minfo.id = ITEM_IDS[i];
            minfo.text = ITEM_TEXTS[i];
            minfo.selectedImg = ITEM_SELECTED_IMAGES[i];
            minfo.normalImg = ITEM_NORMAL_IMAGES[i];
            // Only entries whose id equals selectedId are selected. For example,
            // getMenus(MenuId.SPORT) selects only the second entry, and an id not in ITEM_IDS
            // leaves all three unselected.
            minfo.selected = (ITEM_IDS[i] == selectedId);
            mList.add(minfo);
        }
        return mList;
    }

    public int getId()
    {
        return id;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public String getText()
    {
        return text;
    }

    public void setText(String text)
    {
        this.text = text;
    }

    public boolean isSelected()
    {
        return selected;
    }

    public void setSelected(boolean selected)
    {
        this.selected = selected;
    }

    public int getSelectedImg()
    {
        return selectedImg;
    }

    public void setSelectedImg(int selectedImg)
    {
        this.selectedImg = selectedImg;
    }

    public int getNormalImg()
    {
        return normalImg;
    }

    public void setNormalImg(int normalImg)
    {
        this.normalImg = normalImg;
    }

}
