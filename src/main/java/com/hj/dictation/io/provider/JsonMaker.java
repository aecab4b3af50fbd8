/*
 * Turns JSON text into the app's model objects with Gson, one method per model. The list parsers
 * first read a JSON array and, if that fails, read a single object and wrap it in a one-element
 * list. The single-object parsers return null on bad input. getProgramForSpecial uses org.json to
 * split an array of titled groups and hands each group's content text to getProgramData.
 */
package com.hj.dictation.io.provider;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.hj.dictation.io.model.DictationDetail;
import com.hj.dictation.io.model.History;
import com.hj.dictation.io.model.Program;
import com.hj.dictation.io.model.SpecialProgram;
import com.hj.dictation.util.Logger;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonMaker
{
	/**
	 * 
	 * @Title: getItemData
	 * @Description: 解析练习列表数据
	 */
	public static ArrayList<DictationDetail> getItemData(String json)
	{
		// Stays the empty list when both parses fail, so null input gives null but malformed input
		// gives an empty list.
		ArrayList<DictationDetail> models = new ArrayList<DictationDetail>();
		if (json == null)
		{
			models = null;
		} else
		{

			try
			{
				Type listType = new TypeToken<List<DictationDetail>>()
				{
				}.getType();
				Gson gson = new Gson();
				models = gson.fromJson(json, listType);

			} catch (JsonSyntaxException e1)
			{
				// Fallback for a lone object: text holding one object instead of an array of them
				// still yields a list of one.
				try
				{
					Gson gson = new Gson();
					DictationDetail model = gson.fromJson(json, DictationDetail.class);
					models.add(model);

				} catch (JsonSyntaxException e2)
				{
					// Only the first error is logged; the single-object error is dropped.
					Logger.debug(e1.toString());
				}
			}

		}
		return models;
	}

	/**
	 * 
	 * @Title: getProgramData
	 * @Description: 解析节目推荐信息列表
	 */
	public static ArrayList<Program> getProgramData(String json)
	{
		// Same two-step parse and the same null and empty-list rules as getItemData, for Program.
		ArrayList<Program> models = new ArrayList<Program>();
		if (json == null)
		{
			models = null;
		} else
		{

			try
			{
				Type listType = new TypeToken<List<Program>>()
				{
				}.getType();
				Gson gson = new Gson();
				models = gson.fromJson(json, listType);

			} catch (JsonSyntaxException e1)
			{
				try
				{
					Gson gson = new Gson();
					Program model = gson.fromJson(json, Program.class);
					models.add(model);

				} catch (JsonSyntaxException e2)
				{
					Logger.debug(e1.toString());
				}
			}

		}

		return models;
	}

	/**
	 * 
	 * @Title: getHistData
	 * @Description: 解析历史推荐列表
	 */
	public static ArrayList<History> getHistData(String json)
	{
		ArrayList<History> models = new ArrayList<History>();
		if (json == null)
		{
			models = null;
		} else
		{

			try
			{
				Type listType = new TypeToken<List<History>>()
				{
				}.getType();
				Gson gson = new Gson();
				models = gson.fromJson(json, listType);

			} catch (JsonSyntaxException e1)
			{
				try
				{
					Gson gson = new Gson();
					History model = gson.fromJson(json, History.class);
					models.add(model);

				} catch (JsonSyntaxException e2)
				{
					Logger.debug(e1.toString());
				}
			}

		}
		return models;
	}

	/**
	 * 
	 * @Title: getProgramForSpecial
	 * @Description: 解析专题模式Program数据
	 */
	public static ArrayList<SpecialProgram> getProgramForSpecial(String json)
	{
		ArrayList<SpecialProgram> specialPrograms = new ArrayList<SpecialProgram>();
		try
		{
			// Expects an array of objects, each with a "title" and a "content" whose text is
			// itself a Program array or a single Program.
			JSONArray jsonArray = new JSONArray(json);
			for (int i = 0; i < jsonArray.length(); i++)
			{
				JSONObject special = jsonArray.getJSONObject(i);
				String title = special.getString("title");
				String contentJson = special.getString("content");
				// Content that getProgramData can't read gives an empty program list, and the
				// group is still added with its title.
				ArrayList<Program> programs = JsonMaker.getProgramData(contentJson);
				specialPrograms.add(new SpecialProgram(title, programs));
			}
		} catch (JSONException e)
		{
			// A missing key or malformed array ends the loop, but groups parsed before it are
			// still returned, so the result can be partial.
			Logger.debug(e.toString());
		}
		return specialPrograms;
	}

	/**
	 * 
	 * @Title: getDictationDetail
	 * @Description: 解析练习详情数据
	 */
	public static DictationDetail getDictationDetail(String json)
	{
		// Null input and a parse error both return null, unlike the list parsers.
		DictationDetail detail = new DictationDetail();
		if (json == null)
		{
			detail = null;
		} else
		{
			try
			{
				Type detailType = new TypeToken<DictationDetail>()
				{
				}.getType();
				Gson gson = new Gson();
				detail = gson.fromJson(json, detailType);

			} catch (JsonSyntaxException e)
			{
				Logger.debug(e.toString());
				detail = null;
			}

		}
		return detail;
	}

	/**
	 * 
	 * @Title: getProgram
	 * @Description: 解析节目信息
	 */
	public static Program getProgram(String json)
	{
		// Same rules as getDictationDetail: null input or unreadable JSON gives null.
		Program program = new Program();
		if (json == null)
		{
			program = null;
		} else
		{

			try
			{
				Type programType = new TypeToken<Program>()
				{
				}.getType();
				Gson gson = new Gson();
				program = gson.fromJson(json, programType);

			} catch (JsonSyntaxException e)
			{
				Logger.debug(e.toString());
				program = null;
			}
		}
		return program;
	}
}
