package com.elreza.credit.activities;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.elreza.credit.bean.Events;
import com.elreza.credit.util.AAApplication;
import com.elreza.credit.util.CommonUtils;
import com.elreza.credit.util.LoginTask;
import com.elreza.credit.util.ProjectUserLoader;

import java.net.URLEncoder;

class LoadEventsTask extends AsyncTask {
    final EventListFragment owner;
    Events events;
    private String errorMessage;

    
    protected Boolean loadEvents(Void params[])
    {
        boolean flag = false;
        try
        {
        	// Get user id
		    int user_id =LoginTask.getLoggedInUser().getUser_info().getUser_id();
		    // Load project user map
		    flag = ProjectUserLoader.loadProjectUsers(owner.getActivity(), owner.projectId, user_id);
            if (flag)
            {
            	// Set project
    		    owner.project = AAApplication.getProInfo(owner.projectId);
    		    // Set user map
                owner.userMap = owner.project.getRenyuan().getUserMap();
            	//Load events
        	    String eventsUrl = "http://api.example:3000/v1/event/events"
    					+ "?project_id=" + owner.projectId
    					+ "&user_name=" + URLEncoder.encode(owner.userCredentials[1])
    					+ "&passwd=" + URLEncoder.encode(owner.userCredentials[2])
    					+ "&r=" + System.currentTimeMillis();
    		    //Fetch response
    		    String response = CommonUtils.fetchUrl(eventsUrl);
    		    //Analysis data
    			if(!TextUtils.isEmpty(response)){
    				events = new com.google.gson.Gson().fromJson(response, new EventListTypeToken(this).getType());
        		    //Parse result
    				if("0".equals(events.getCode())){
    					//Add events
    			        owner.events.addAll(events.getEvents());
    			        //Set next page keyword
                        owner.nextPage = events.getNext_page();
    				    flag = true;
    				}else{
    		        	errorMessage = events.getMsg();
    		        	flag = false;
    		        }
    			}else{
    				errorMessage = "待办事项获取失败！";
    				flag = false;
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

    protected void showResult(Boolean success)
    {
        if (success.booleanValue()){
        	 //Add footer view
        	 if(!TextUtils.isEmpty(owner.nextPage)&&owner.listView.getFooterViewsCount()<1)
        		 owner.listView.addFooterView(owner.footerView);
             //Notify data set changed
             owner.adapter.notifyDataSetChanged();
             //Show form
             owner.showProgress(false);
        }else{
        	try{
        		owner.getActivity().finish();
        		Toast.makeText(owner.getActivity(), errorMessage, Toast.LENGTH_SHORT).show();
        	}catch(Exception e){
        		e.printStackTrace();
        	}
        }
        //Remove footer view if is need
        if(TextUtils.isEmpty(owner.nextPage)&&owner.listView.getFooterViewsCount()>0)
   		 owner.listView.removeFooterView(owner.footerView);
    }

    @Override
    protected Object doInBackground(Object params[])
    {
        return loadEvents((Void[])params);
    }

    @Override
    protected void onPostExecute(Object result)
    {
        showResult((Boolean)result);
    }

    LoadEventsTask(EventListFragment listfragment)
    {
        super();
        owner = listfragment;
        errorMessage = "人员数据获取失败！";
    }
}
