package com.hj.utils;

import java.io.File;

//凡事经常用 但是稍微改动的 都将常量定义再此处
public class Constants {

	// ==============文件夹路径等定义=======================
	public final static String SPLASH_SDCARD_PATH = File.separator + "HJApp"
			+ File.separator + "spread" + File.separator;
}
