/*
 * Carries one analytics action: an action code, a key-value map, a view class and string
 * parameters, set once through the nested Builder and read through getters, with no setters.
 */
package sdk.quavivik.analytics.model;

import java.util.Map;

public class AnalyticsActionModel {
	private Class<?> view = null;
	private int action = -1;
	private Map<String, String> kvs = null;
	private String[] params = null;

	private AnalyticsActionModel(Builder builder) {
		this.action = builder.action;
		this.kvs = builder.kvs;
		this.params = builder.params;
		this.view = builder.view;
	}

	public Class<?> getView() {
		return view;
	}
	
	public int getAction() {
		return action;
	}

	public Map<String, String> getKvs() {
		return kvs;
	}
	
	public String[] getParams() {
		return params;
	}
	
	public static class Builder{
		private int action = -1;
		private Map<String, String> kvs = null;
		private String[] params = null;
		private Class<?> view = null;
		
		/**
		 * Varargs params arrive as an array, which is empty when none are passed; the map and
		 * array references are stored as given.
		 */
		public Builder(int action, Map<String, String> kvs, Class<?> view, String... params){
			this.action = action;
			this.kvs = kvs;
			this.params = params;
			this.view = view;
		}

		public AnalyticsActionModel build(){
			return new AnalyticsActionModel(this);
		}
	}
}
