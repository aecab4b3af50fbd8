/*
 * Handler that applies a keyword chosen in the programs center. For what equal to 999, it stores
 * the choice under the current page's language in the fragment's two tables and broadcasts the
 * topic IDs found for it. All other messages are ignored.
 */
package com.hj.dictation.ui;

import android.os.Handler;
import android.os.Message;

import com.hj.dictation.R;
import com.hj.dictation.util.CommunicationUtils;

class KeywordHandler extends Handler{

	final ProgramsCenterFragment fragment;

	KeywordHandler(ProgramsCenterFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 999) {
			try {
				// 父级检索项ID
				int parentID;
				// arg1 carries the parent item's ID and arg2 the chosen item's ID. obj is turned
				// into text by string concatenation, so a null obj becomes "null".
				parentID = msg.arg1;
				// 选中的检索项ID
				fragment.keywordID = msg.arg2;
				// 当前检索项名称
				String strKeyword = msg.obj + "";
				// “全部”选项对应空关键词
				if (strKeyword.equals(fragment.getActivity().getResources().getString(R.string.poplist_all))) {
					strKeyword = "";
				}

				// The language code is chosen by the pager's current page, and both tables are
				// keyed by it, so a new pick replaces only the earlier pick for that same
				// language.
				String lang = ProgramsCenterFragment.LANG_EN[fragment.mPager
						.getCurrentItem()];
				ProgramsCenterFragment.KeywordInfo kinfo = fragment.new KeywordInfo();
				kinfo.id = fragment.keywordID;
				kinfo.keyword = strKeyword;
				kinfo.language = lang;
				// 以当前语种为键保存检索项
				fragment.keywordTable.put(lang, kinfo);
				// 以当前语种为键保存父项ID
				fragment.parentKeywordTable.put(lang, parentID);

				String[] topicIDAndParentTopicID = fragment.getTopicIDAndParentTopicID(fragment.keywordID);
				// 广播当前生效的检索项
				CommunicationUtils
						.sendKeywordIDChangeBroadcast(fragment.getActivity(), topicIDAndParentTopicID[0], topicIDAndParentTopicID[1]);

			} catch (Exception e) {
				// Any exception, such as a page index outside LANG_EN, is printed and the message
				// ends without a broadcast.
				e.printStackTrace();
			}
		}
	}
}
