/*
 * Mutable description of one menu or action entry: id, icon, message, title, position, tag, flags
 * and visibility. Constructors resolve resource ids through a Context and treat 0 as "not given".
 * The setters return the item cast to a type chosen by the caller, so calls can be chained on
 * subclasses.
 */
package com.quavivik.framework.app;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class ActionItem {
	public static final int TYPE_DEFAULT = 0;
	public static final int TYPE_WARNING = 1;
	public static final int TYPE_SUCCESS = 2;

	private int itemId;
	private Drawable icon;
	private int iconResId;
	private CharSequence title;
	private CharSequence message;
	private int position;
	private Object tag;
	/**
	 * Only the five-argument constructor and setFlags change this from 0.
	 */
	private int flags = 0;
	private boolean visible = true;
	
	public ActionItem(int itemId, Drawable icon, CharSequence message) {
		super();

		this.itemId = itemId;
		this.icon = icon;
		this.message = message;
	}
	
	/**
	 * A zero id skips the lookup. Only this constructor and the five-argument one record
	 * iconResId; the CharSequence constructor and setIcon(Context, int) load the drawable without
	 * recording it, so getIconResId stays 0 for them.
	 */
	public ActionItem(Context context, int itemId, int iconResId, int message) {
		super();
		this.itemId = itemId;
		if (iconResId != 0) {
			this.iconResId = iconResId;
			this.icon = context.getResources().getDrawable(iconResId);
		}
		
		if (message != 0) {
			// getText with a default returns "" when the resource is missing, while the other
			// paths use getText(id), which throws Resources.NotFoundException.
			this.message = context.getResources().getText(message, "");
		}
	}
	
	public ActionItem(Context context, int itemId, int iconResId, int message, int flags) {
		this.itemId = itemId;
		if (message != 0) {
			this.message = context.getResources().getText(message);
		}

		if (iconResId != 0) {
			this.iconResId = iconResId;
			this.icon = context.getResources().getDrawable(iconResId);
		}
		this.flags = flags;
	}

	public ActionItem(Context context, int itemId, int iconResId, CharSequence message) {
		super();

		this.itemId = itemId;
		this.message = message;

		if (iconResId != 0) {
			this.icon = context.getResources().getDrawable(iconResId);
		}
	}

	public ActionItem(Context context, int itemId, Drawable icon, int message) {
		super();

		this.itemId = itemId;
		this.icon = icon;

		if (message != 0) {
			this.message = context.getResources().getText(message);
		}
	}

	public CharSequence getMessage() {
		return message;
	}

	/**
	 * T is inferred at the call site, so assigning the result to the wrong subclass throws
	 * ClassCastException at that assignment.
	 */
	@SuppressWarnings("unchecked")
	public <T extends ActionItem> T setMessage(Context context, int messageId) {
		
		// A zero id leaves the message unchanged, whereas setMessage(CharSequence) with null
		// clears it.
		if (messageId != 0) {
			this.message = context.getResources().getText(messageId);
		}
		
		return (T)this;
	}
	
	@SuppressWarnings("unchecked")
	public <T extends ActionItem> T setMessage(CharSequence message) {
		this.message = message;
		return (T)this;
	}

	public int getItemId() {
		return itemId;
	}

	@SuppressWarnings("unchecked")
	public <T extends ActionItem> T setItemId(int itemId) {
		this.itemId = itemId;
		return (T)this;
	}

	@SuppressWarnings("unchecked")
	public <T extends ActionItem> T setIcon(Context context, int iconResId) {
		
		if (iconResId != 0) {
			this.icon = context.getResources().getDrawable(iconResId);
		}
		
		return (T)this;
	}
	
	@SuppressWarnings("unchecked")
	public <T extends ActionItem> T setIcon(Drawable icon) {
		this.icon = icon;
		
		return (T)this;
	}

	public Drawable getIcon() {
		return icon;
	}

	@SuppressWarnings("unchecked")
	public <T extends ActionItem> T setTitle(Context context, int titleId) {
		
		if (titleId != 0) {
			this.title = context.getResources().getText(titleId);
		}
		
		return (T)this;
	}
	
	@SuppressWarnings("unchecked")
	public <T extends ActionItem> T setTitle(CharSequence title) {
		this.title = title;
		return (T)this;
	}

	public CharSequence getTitle() {
		return title;
	}

	public int getIconResId() {
		return iconResId;
	}

	public int getPosition() {
		return position;
	}

	/**
	 * This is the only setter that returns void, so it cannot be chained.
	 */
	public void setPosition(int position) {
		this.position = position;
	}

	public Object getTag() {
		return tag;
	}

	@SuppressWarnings("unchecked")
	public <T extends ActionItem> T setTag(Object tag) {
		this.tag = tag;
		return (T)this;
	}
	
	@SuppressWarnings("unchecked")
	public <T extends ActionItem> T setFlags(int flags) {
		this.flags = flags;
		return (T)this;
	}
	
	public int getFlags() {
		return flags;
	}
	
	@SuppressWarnings("unchecked")
	public <T extends ActionItem> T setVisible(boolean visible) {
		this.visible = visible;
		return (T)this;
	}
	
	public boolean isVisible() {
		return visible;
	}
	
	/**
	 * The position is supplied by whoever fires the event and is passed separately from the item's
	 * own getPosition.
	 */
	public static interface OnItemClickListener {
		public void onItemClick(ActionItem item, int position);
	}
}
