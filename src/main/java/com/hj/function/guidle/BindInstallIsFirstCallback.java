/*
 * Lets the host app decide whether the bundle-install ad load runs.
 */
package com.hj.function.guidle;

/**
 * 绑定捆绑安装接口
 */
public interface BindInstallIsFirstCallback {
	public boolean isFirst();
}
