package com.smart.application;

import android.app.Application;

import com.smart.exception.AppException;
import com.smart.third.UniversalImageLoadTool;

/**
 * 应用的 Application：保存实例供全局当 Context 用，安装崩溃日志处理器，初始化图片加载。
 */
public class IApplication extends Application {

	private static IApplication instance = null;

	public static IApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		Thread.setDefaultUncaughtExceptionHandler(AppException.getAppExceptionHandler());
		UniversalImageLoadTool.init(this);
	}
}
