/*
 * Shows a block of text in a scroll view, using a font from assets and a word-search language, and
 * hides the empty or login panel on each resume. The text comes from the constructor or
 * updateContent, and the language from newInstance. Blank text yields no view at all, which leaves
 * every view field null.
 */
package com.hj.dictation.ui;

import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.hj.dictation.R;
import com.hj.dictation.util.StringAndDateUtils;
import com.hj.library.wordsearcher.WordSearchTextView;

public class TextContentFragment extends BaseFragment {

    public final static String TAG = TextContentFragment.class.getSimpleName();

    protected RelativeLayout rl_needLogin;
    protected ScrollView sv_container;
    private ViewGroup rootView = null;
    /**
     * Stays "en" unless newInstance or a subclass factory sets another language.
     */
    public String lang = "en";

    protected String content;

    public TextContentFragment() {
    }

    public TextContentFragment(String content) {
        this.content = content;
        // Retaining the instance keeps this object, and its content, across activity re-creation.
        // The no-argument constructor leaves content null, so a fragment made with it shows
        // nothing.
        setRetainInstance(true);
    }

    public static TextContentFragment newInstance(String content,String lang) {
        TextContentFragment fragment = new TextContentFragment(content);
        fragment.lang = lang;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // A null return gives the fragment no view, so initView never runs and the view fields
        // stay null; updateView's null checks depend on this.
        if (StringAndDateUtils.isBlank(content)) {
            return null;
        } else {
            rootView = (ViewGroup) inflater.inflate(R.layout.fragment_text_content, null);
            initView(rootView);
            return rootView;
        }
    }
    
    @Override
    public void onResume() {
        super.onResume();
        updateView();
    }

    protected void initView(ViewGroup contentView) {
        rl_needLogin = (RelativeLayout) contentView.findViewById(R.id.rl_textcontent_emptyview);
        sv_container = (ScrollView) contentView.findViewById(R.id.sv_textcontent_container);
        TextView tv = (TextView) contentView.findViewById(R.id.tv_text_content);
        final AssetManager am = getActivity().getApplicationContext().getAssets();
        // The font is loaded from the app's assets each time initView runs.
        Typeface typeFace = Typeface.createFromAsset(am,"font/micross.ttf");
        tv.setTypeface(typeFace);
        tv.setText(getTextContent());

        // This is the same view as tv; the cast requires tv_text_content in the layout to be a
        // WordSearchTextView.
        WordSearchTextView et = (WordSearchTextView)contentView.findViewById(R.id.tv_text_content);
        if(et != null){
            et.setLanguage(lang);
        }
    }

    protected String getTextContent() {
        return content;
    }

    /**
     * Both checks test rl_needLogin, which initView looks up together with sv_container.
     */
    public void updateView() {
        if (rl_needLogin != null) {
            sv_container.setVisibility(View.VISIBLE);
        }

        if (rl_needLogin != null) {
            rl_needLogin.setVisibility(View.GONE);
        }

    }

    /**
     * Only stores the new text; the TextView shows it only when initView runs again on a newly
     * created view.
     */
    public void updateContent(String content){
        this.content = content;
    }
}
