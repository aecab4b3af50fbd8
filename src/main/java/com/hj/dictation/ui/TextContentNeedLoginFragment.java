/*
 * Extends the text screen by wiring the empty panel's login button to a LoginClickListener that
 * receives this fragment. On resume it shows the text and hides that panel just as the parent
 * does, but only once both views exist.
 */
package com.hj.dictation.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.hj.dictation.R;

public class TextContentNeedLoginFragment extends TextContentFragment {

    public TextContentNeedLoginFragment() {
    }
    
    public TextContentNeedLoginFragment(String content) {
        super(content);
    }
    
    /**
     * Matches newInstance but returns this subclass, so the login button is wired.
     */
    public static TextContentNeedLoginFragment newLoginInstance(String content,String lang) {
        TextContentNeedLoginFragment fragment = new TextContentNeedLoginFragment(content);
        fragment.lang = lang;
        return fragment;
    }

    @Override
    protected void initView(ViewGroup contentView) {
        // super runs first so the text and view fields are set before the button is looked up in
        // the same layout.
        super.initView(contentView);
        Button btn_contentNeedLogin = (Button) contentView.findViewById(R.id.btn_emptyview_login);
        btn_contentNeedLogin.setOnClickListener(new LoginClickListener(this));
    }

    @Override
    public void updateView() {
        // Like the parent, skip when initView has not run; blank content leaves both fields null.
        if (sv_container == null || rl_needLogin == null) {
            return;
        }
        sv_container.setVisibility(View.VISIBLE);
        rl_needLogin.setVisibility(View.GONE);
    }

}
