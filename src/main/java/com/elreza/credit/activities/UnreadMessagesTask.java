package com.elreza.credit.activities;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.elreza.credit.bean.Messages;
import com.elreza.credit.bean.Renyuan;
import com.elreza.credit.util.CommonUtils;

class UnreadMessagesTask extends AsyncTask {
    final MessageFragment.UnreadMessageFragment.UnreadScrollListener owner;
    Messages messages;

    /*
	 * User record
	 */
    public Renyuan user;

    UnreadMessagesTask(MessageFragment.UnreadMessageFragment.UnreadScrollListener owner)
    {
        super();
        this.owner = owner;
    }

    @Override
    protected Object doInBackground(Object params[])
    {
        return loadUnreadMessages(new Void[0]);
    }

    @Override
    protected void onPostExecute(Object result)
    {
        showUnreadResult((Boolean) result);
    }

    protected Boolean loadUnreadMessages(Void params[])
    {
        boolean success = false;
        try {
            String json = CommonUtils.fetchUrl((new StringBuilder())
                    .append("http://api.example:3000/v1/message/unread_messages?user_id=")
                    .append(owner.fragment.userId)
                    .append("&page=")
                    .append(owner.fragment.keyword)
                    .append("&r=")
                    .append(System.currentTimeMillis()).toString());
            
            if (!TextUtils.isEmpty(json))
            {
					messages = new com.google.gson.Gson().fromJson(json, new UnreadMessagesTypeToken(this).getType());
               
                if ("0".equals(messages.getCode()))
                {
                    owner.fragment.keyword = messages.getNext_page();
                    success = true;
                }
            }
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
            success = false;
        }
        return success;
    }

    protected void showUnreadResult(Boolean success)
    {
        if (success)
        {
            owner.fragment.messages.addAll(messages.getMessages());
            owner.fragment.messageAdapter.notifyDataSetChanged();
            if (!TextUtils.isEmpty(owner.fragment.keyword) && owner.fragment.listView.getFooterViewsCount() < 1)
                owner.fragment.listView.addFooterView(owner.fragment.footerView);
            owner.fragment.showProgress(false);
        }
        if (TextUtils.isEmpty(owner.fragment.keyword) && owner.fragment.listView.getFooterViewsCount() > 0)
            owner.fragment.listView.removeFooterView(owner.fragment.footerView);
        owner.fragment.loadingMore = false;
    }
}
