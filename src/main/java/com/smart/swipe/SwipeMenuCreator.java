package com.smart.swipe;

/**
 *  * 侧滑菜单创建者  
 */
public interface SwipeMenuCreator {

	/** * 当创建对应的item时，填充滑动菜单  */
	void create(SwipeMenu menu);
}
