/*
 * Called by splashActionStart with the model once a splash action has run.
 */
package com.hj.function.splash;

public interface BISplashCallback {
	public void onSplashBICallback(SplashModel model);
}
