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

    UnreadMessagesTask(MessageFragment.UnreadMessageFragment.UnreadScrollListener unreadscrolllistener)
    {
        super();
        owner = unreadscrolllistener;
    }

    @Override
    protected Object doInBackground(Object aobj[])
    {
        return loadUnreadMessages(new Void[0]);
    }

    @Override
    protected void onPostExecute(Object obj)
    {
        showUnreadResult((Boolean) obj);
    }

    protected Boolean loadUnreadMessages(Void avoid[])
    {
        boolean flag = false;
        try {
            String s = CommonUtils.fetchUrl((new StringBuilder())
                    .append("http://api.example:3000/v1/message/unread_messages?user_id=")
                    .append(owner.fragment.userId)
                    .append("&page=")
                    .append(owner.fragment.keyword)
                    .append("&r=")
                    .append(System.currentTimeMillis()).toString());
            
            if (!TextUtils.isEmpty(s))
            {
					messages = new com.google.gson.Gson().fromJson(s, new UnreadMessagesTypeToken(this).getType());
               
                if ("0".equals(messages.getCode()))
                {
                    owner.fragment.keyword = messages.getNext_page();
                    flag = true;
                }
            }
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
            flag = false;
        }
        return Boolean.valueOf(flag);
    }

    protected void showUnreadResult(Boolean boolean1)
    {
        if (boolean1.booleanValue())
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
