/*
 * Program detail that differs only in sending unsubscribe replies to MyProgramSubscribeHandler
 * instead of ProgramSubscribeHandler.
 */
package com.hj.dictation.ui.phone;

/**
 * 从“我的订阅”打开的节目详情：与 ProgramDetailActivity 相同，登录后取消订阅的回应按含 true 判断
 */
public class MyProgramDetailActivity extends ProgramDetailActivity {

	@Override
	void unSubscribeOnServer() {
		com.hj.dictation.io.provider.SubOrUnsubProgram.unSubProgram(this, item.ID, new MyProgramSubscribeHandler(this));
	}
}
