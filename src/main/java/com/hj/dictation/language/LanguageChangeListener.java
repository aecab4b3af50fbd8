/*
 * Callback that receives a notice to apply a language change.
 */
package com.hj.dictation.language;

public interface LanguageChangeListener {
    void handleChangeLanguage();
}
