/*
 * Callback for code that must react when the language changes.
 */
package com.hj.dictation.interfaces;

public interface SelectLanguagerListener {
	public void handleChangeLanguage();
}
