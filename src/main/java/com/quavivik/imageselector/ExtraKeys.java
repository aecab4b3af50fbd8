/*
 * Holds, as public static final constants, the string keys used to put and read Intent and Bundle
 * extras, plus two request codes. A sender and its receiver only meet if both use the same
 * literal, so changing a value silently splits any pair that still agree on the old one. Nothing
 * here runs. Each key is looked up exactly as written, so two constants with equal text address
 * one entry, and a Bundle keeps only the later value put under them.
 */
package com.quavivik.imageselector;

/**
 * 保存了所有Extra的key，防止冲突
 */
public class ExtraKeys {

	/**
	 * 卡片id
	 */
	public final static String cardIdKey = "cardId";

	/**
	 * "关注" or "取消关注"结果
	 */
	public final static String subscribeResultKey = "subscribe_result";

	/**
	 * 分类列表
	 */
	public final static String categoryListKey = "categoryList";

	/**
	 * 圈子tab id
	 */
	public final static String tabKey = "tab";

	/**
	 * 圈子信息
	 */
	public static final String circleInfoKey = "circle_info";

	/**
	 * 从圈子点击进帖子详情
	 */
	public static final String topicFromCircleKey = "topic_from_circle";

	/**
	 * 进帖子详情时的帖子信息
	 */
	public static final String topicInfoKey = "topic_info";

	/**
	 * 从帖子里跳转过去的评论页的标记位
	 */
	public static final String commentFromTopicKey = "comment_from_topic";

	/**
	 * 标签的id
	 */
	public final static String tagIdKey = "tag_id";

	/**
	 * 类型
	 */
	public final static String typeExtra = "type";

	/**
	 * 关键字
	 */
	public final static String keywordKey = "keyword";

	/**
	 * 浏览范围列表
	 */
	public final static String scopeLevelIdsKey = "scope_level_ids";

	/**
	 * 浏览范围列表，不属于badge选中列表的范围id
	 */
	public final static String scopeLevelKey = "scope_level";

	/**
	 * 浏览范围
	 */
	public final static String scopeKey = "scope";

	/**
	 * 3D点评界面是否需要返回保存
	 */
	public final static String appraisalNeedBackKey = "appraisal_need_back";

	/****************************
     * startActivityForResult requestCode*********************
     ***************************/
	public final static  int requestCodePrimary = 21201;
	/**
	 * The two request codes, 21201 and 21202, differ only in their last digit. A caller that
	 * launches two screens for a result can compare requestCode in onActivityResult against each
	 * of them to tell which screen answered. A new code must not reuse either value inside the
	 * same activity or fragment, or the two results become indistinguishable.
	 */
	public final static  int requestCodeSecondary = 21202;

	/****************************
     * 帖子的来源*********************
     ***************************/
	/**
	 * 帖子来自哪里
	 */
	public static final String topicComeFromKey = "intent_topic_come_from";


	/***********************************************
	 * magazine ids*******************************************
	 *********************************************/
	/**
	 * 推荐id
	 */
	public static final String magazineKey = "magazine";


	/*************************************************************
	 * 圈子查询
	 *********************************************************/
	/**
	 * 查询圈子历史记录
	 */
	public static final String searchCircleHistoryKey = "bundle_fragment_search_circle_history";
	/**
	 * searchCircleHistoryKey and searchCircleHistoryExtra hold the identical string, so writing
	 * under one name and reading under the other reaches the same Bundle entry. Changing only one
	 * of them would break any reader and writer that mix the two names.
	 */
	public static final String searchCircleHistoryExtra = "bundle_fragment_search_circle_history";


	/*****************************
     * start   图片选择器
	 *************************/
	/**
	 * 图片库完整名字
	 */
	public static final String imagesFolderNameKey = "bundle_images_folder_name";
	/**
	 * 图片路径集合
	 */
	public static final String photoPickedListKey = "bundle_photo_picked_list";
	/**
	 * 最大选取数目 SelectCameraOrAlbumBlankActivity
	 */
	public static final String selectImageMaxCountKey = "key_select_image_max_count";
	/**
	 * 图片类型，包括圈子或者技能  SelectCameraOrAlbumBlankActivity
	 */
	public static final String selectImageTypeKey = "key_select_image_type";
	/*****************************
			 * end  图片选择器
		 *************************/


	/**
	 * 圈子搜索类型
	 */
	public static final String circleSearchTypeKey = "bundle_circle_search_type";


	/**
	 * new post 所选的topic id
	 */
	public static final String newPostTopicIdKey = "bundle_new_post_topic_id";

	/**
	 * 从店铺页面进入card详情页
	 */
	public static final String cardFromStoreKey = "key_card_from_store";

	/**
	 * 圈子id
	 */
	public static final String circleIdKey = "circleid";

	/**
	 * 技能中心id
	 */
	public static final String magazineIdKey = "magazineid";

	/**
	 * 技能中心阶段
	 */
	public static final String magazineStageKey = "magazinestage";

	/**
	 * 技能中心标题
	 */
	public static final String magazineTitleKey = "magazinetitle";

	/**
	 * 技能中心图片连接
	 */
	public static final String magazineImageUrlKey = "magazineimageurl";

	/**
	 * 课程Id
	 */
	public static final String magazineSubIdKey = "magazinesubid";

	/**
	 * 帖子id
	 */
	public static final String topicIdKey = "topicid";

	/**
	 * 帖子
	 */
	public static final String topicKeyExtra = "topicKey";

	/**
	 * 评论id
	 */
	public static final String commentIdKey = "commentid";

	/**
	 * 被回复的评论
	 */
	public static final String repliedCommentExtra = "repliedCommentKey";

	/**
	 * 评论
	 */
	public static final String commentExtra = "commentKey";

	/**
	 * 评论级别
	 */
	public static final String commentLevelKey = "commentLevel";

	/**
	 * grade list
	 */
	public static final String gradeCommentModifyListKey = "gradeCommentModifyList";

	/**
	 * 稿件id
	 */
	public static final String contentIdKey = "contentId";

	/**
	 * type
	 */
	public static final String typeKey = "typeKey";


	/**
	 * 是否直接展示评论页面
	 */
	public static final String showCommentsDirectlyKey = "show_comments_directly_key";

	/**
	 * 是否直接弹出键盘
	 */
	public static final String showCommentsShowKeyboardKey = "show_comments_show_keyboard";

}
