/*
 * Describes the built-in heart-rate modes for selection lists, built from parallel arrays in which
 * index i gives one mode's name, short description, icon and mode number. getSportModes turns each
 * index into an object and marks as selected the one whose mode number equals the given default.
 */
package com.smart.newsport;

import com.aimer.sport.R;

import java.util.ArrayList;

public class SportHrMode
{
	// 1:轻松慢跑
	// 2:有氧燃脂
	// 3:耐力锻炼
	// 4:无氧训练
	// 5:极限训练
	private static final String names[] =
	{ "轻松慢跑模式", "有氧燃脂模式", "耐力锻炼模式", "无氧训练模式", "极限训练模式", "无" };

	/**
	 * Paired by index with names; the sixth entry, which goes with mode 0, has an empty
	 * description.
	 */
	private static final String short_decribs[] =
	{ "适合新手", "适合燃脂", "适合耐力训练", "适合提高速度", "适合专业运动员", "" };

	// 心率图标
	public static final int icons[] =
	{ R.drawable.qinxiong_sport_mode_icon, R.drawable.youyang_sport_mode_icon,
			R.drawable.qianglie_sport_mode_icon, R.drawable.wuyang_sport_mode_icon,
			R.drawable.jixian_sport_mode_icon, R.drawable.wu_sport_mode_icon };

	/**
	 * Mode numbers in array order, so index 0 holds mode 1 and the last index holds mode 0.
	 */
	private static final int[] hr_modes =
	{ 0x01, 0x02, 0x03, 0x04, 0x05, 0x00 };

	private int type = 0;

	private String name = null;

	private String shortDescrib = null;

	private int icon = 0;

	private boolean selected = false;

	private int hrMode = 0;

	public static ArrayList<SportHrMode> getSportModes(int defHrMode)
	{
		ArrayList<SportHrMode> list = new ArrayList<SportHrMode>();
		// The loop is bounded by names.length, so the other three arrays must be at least as long.
		for (int i = 0, length = names.length; i < length; i++)
		{
			SportHrMode sportMode = new SportHrMode();
			// type records the array index, which differs from the mode number: index 2 has mode
			// 3.
			sportMode.setType(i);
			sportMode.setName(names[i]);
			sportMode.setShortDescrib(short_decribs[i]);
			sportMode.setIcon(icons[i]);
			sportMode.setHrMode(hr_modes[i]);
			// A defHrMode of 3 selects index 2, and 0 selects the last entry; a value outside 0 to
			// 5 selects none.
			sportMode.setSelected(sportMode.getHrMode() == defHrMode);
			list.add(sportMode);
		}
		return list;
	}

	public int getType()
	{
		return type;
	}

	public void setType(int type)
	{
		this.type = type;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getShortDescrib()
	{
		return shortDescrib;
	}

	public void setShortDescrib(String shortDescrib)
	{
		this.shortDescrib = shortDescrib;
	}

	public int getIcon()
	{
		return icon;
	}

	public void setIcon(int icon)
	{
		this.icon = icon;
	}

	public boolean isSelected()
	{
		return selected;
	}

	public void setSelected(boolean selected)
	{
		this.selected = selected;
	}

	public int getHrMode()
	{
		return hrMode;
	}

	public void setHrMode(int hrMode)
	{
		this.hrMode = hrMode;
	}
}
