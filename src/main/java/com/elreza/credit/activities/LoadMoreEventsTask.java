package com.elreza.credit.activities;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.elreza.credit.bean.Events;
import com.elreza.credit.util.CommonUtils;

import java.net.URLEncoder;

class LoadMoreEventsTask extends AsyncTask {
    final EventListFragment.ScrollLoadListener owner;
    Events events;
    private String errorMessage;

    LoadMoreEventsTask(EventListFragment.ScrollLoadListener scrollloadlistener)
    {
        super();
        owner = scrollloadlistener;
    }

    protected Boolean loadMoreEvents(Void params[])
    {
        boolean flag = false;
        try
        {
        	//Load events
    	    String logUrl = "http://api.example:3000/v1/event/events"
					+ "?project_id=" + owner.fragment.projectId
					+ "&user_name=" + URLEncoder.encode(owner.fragment.userCredentials[1])
					+ "&passwd=" + URLEncoder.encode(owner.fragment.userCredentials[2])
					+ "&page=" + owner.fragment.nextPage
					+ "&r=" + System.currentTimeMillis();
    		//Fetch response
		    String response = CommonUtils.fetchUrl(logUrl);
		    //Analysis data
			if(!TextUtils.isEmpty(response)){
				events = new com.google.gson.Gson().fromJson(response,
						new LoadMoreEventsTypeToken(this).getType());
				if("0".equals(events.getCode())){
			        //Set next page keyword
                    owner.fragment.nextPage = events.getNext_page();
                    flag = true;
				}else{
					flag = false;
					errorMessage = events.getMsg();
				}
			}else{
				errorMessage = "待办事项获取失败！";
			}
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
            flag = false;
        }
        return Boolean.valueOf(flag);
    }

    protected void showLoadMoreResult(Boolean success)
    {
        if (success.booleanValue()){
       	 //Add events
       	 owner.fragment.events.addAll(events.getEvents());
       	 owner.fragment.adapter.notifyDataSetChanged();
       	 //Add footer view
       	 if(!TextUtils.isEmpty(owner.fragment.nextPage)&&owner.fragment.listView.getFooterViewsCount()<1)
       		 owner.fragment.listView.addFooterView(owner.fragment.footerView);
            //Show form
            owner.fragment.showProgress(false);
        }
        //Remove footer view if is need
       if((TextUtils.isEmpty(owner.fragment.nextPage)||!success.booleanValue())&&owner.fragment.listView.getFooterViewsCount()>0)
  		 owner.fragment.listView.removeFooterView(owner.fragment.footerView);
   	   owner.fragment.loadingMore = false;
    }

    @Override
    protected Object doInBackground(Object params[])
    {
        return loadMoreEvents((Void[])params);
    }

    @Override
    protected void onPostExecute(Object result)
    {
        showLoadMoreResult((Boolean)result);
    }

}
