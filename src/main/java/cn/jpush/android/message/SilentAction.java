/*
 * A PushAction whose execute and handle do nothing; ActionTemplate.copyToBase builds one to carry
 * the copied fields.
 */
package cn.jpush.android.message;

import android.content.Context;

import org.json.JSONObject;

final class SilentAction extends PushAction
{
  @Override
  public void execute(Context c)
  {
  }

  @Override
  protected boolean handle(Context context, JSONObject p)
  {
    return false;
  }
}
