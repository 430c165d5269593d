/*
 * Posts the work item with the stored user name and password, the work id and recipients chosen by
 * the activity's status, then parses the JSON reply as Msg. doInBackground only sets result and
 * message. onPostExecute then finishes the activity with RESULT_OK or dismisses the dialog, and
 * toasts message in both cases.
 */
package com.elreza.credit.activities;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.Toast;

import com.elreza.credit.bean.Aplist;
import com.elreza.credit.bean.Msg;

import java.io.BufferedReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;

class ArapplyZhuanSubmitTask extends AsyncTask<String, Void, Boolean> {
	final ArapplyZhuanSubmitClickListener parent;
    /**
     * Starts as the success text and is overwritten on every failure path, including by the
     * server's own msg.
     */
    String message = "发送成功！";
	
	ArapplyZhuanSubmitTask(final ArapplyZhuanSubmitClickListener parent) {
		this.parent = parent;
	}
	
	@Override
	protected Boolean doInBackground(String... params) {
        boolean result = false;
        try {
        	String[] user = com.elreza.credit.util.LoginTask.loadCredentials(parent.activity);
        	Aplist.Work work = (Aplist.Work) parent.activity.getIntent().getSerializableExtra("dd1");
        	List<NameValuePair> data = new ArrayList<NameValuePair>();
    		// Credential entries 1 and 2 are sent as user name and password.
    		data.add(new BasicNameValuePair("user_name", user[1] + ""));
    		data.add(new BasicNameValuePair("passwd", user[2] + ""));
    		data.add(new BasicNameValuePair("work_id", work.getId() + ""));
        	String url = "http://www.app-server.example:3000/v1/project/work_send";
        	
    		// Status 1 sends user_list built from userMap's keys, or "[]" when nothing was picked.
    		// Status 2 switches to the second endpoint and sends one verified_user. Any other
    		// status posts only the base fields to the first endpoint.
    		switch(parent.activity.status){
    	        case 1:
    	        	if(parent.activity.userMap == null){
    	        		data.add(new BasicNameValuePair("user_list", "[]"));
    	        	}else{
    	        		String dd = "[";
    		        	for(Integer i : parent.activity.userMap.keySet()){
    		        		dd += i + ",";
    		        	}
    		        	dd += "]";
    		        	data.add(new BasicNameValuePair("user_list", dd));
    	        	}
    	        	break;
    	        case 2:
    	        	url = "http://www.app-server.example:3000/v1/project/workverified_send";
    	        	String n = "";
    	        	// The loop breaks after the first key, so only one user is sent; an empty map
    	        	// leaves n empty.
    	        	for(Integer k : parent.activity.userMap.keySet()){
    	        		n += k;
    	        		break;
    	        	}
    	        	data.add(new BasicNameValuePair("verified_user", n));
    	        	break;
    		}
        	
    		HttpPost httpPost = new HttpPost(url);
    		httpPost.setEntity(new UrlEncodedFormEntity(data, HTTP.UTF_8));
    		HttpParams httpParameters = new BasicHttpParams();
    		// Both connecting and reading time out after 25 seconds.
    		HttpConnectionParams.setConnectionTimeout(httpParameters, 25000);
    		HttpConnectionParams.setSoTimeout(httpParameters, 25000);
    		HttpClient httpClient = new DefaultHttpClient(httpParameters);
    		
    		HttpResponse httpResponse = httpClient.execute(httpPost);
    		int statusCode = httpResponse.getStatusLine().getStatusCode();
    		// Only 200 and 201 are read; every other status counts as a failure.
    		if (statusCode == HttpStatus.SC_OK || statusCode == HttpStatus.SC_CREATED) {
    			StringBuilder sb = new StringBuilder();
    			java.io.InputStreamReader dataReader = new java.io.InputStreamReader(httpResponse.getEntity().getContent());
    			BufferedReader bufferedReader = new BufferedReader(dataReader);
    			String line = null;
    			while ((line = bufferedReader.readLine()) != null) {
    				sb.append(line);
    			}
    			String s = sb.toString();
    			com.google.gson.Gson gson = new com.google.gson.Gson();
    			Type ty = new ArapplyZhuanMsgTypeToken(this).getType();
    			Msg msg = gson.fromJson(s, ty);
    			if(msg == null){
    				message = "发送失败！";
    			}else{
    				// "0" is the success code; comparing from the literal also copes with a null
    				// code. Any other code shows the server's msg.
    				if("0".equals(msg.getCode())){
    					result = true;
    				}else{
    					message = msg.getMsg();
    				}
    			}
    		}else{
    			message = "发送失败！";
    		}
        } catch (Exception e) {
            e.printStackTrace();
            message = "发送失败！";
        }
		return result;
	}
	
	@Override
	protected void onPostExecute(Boolean result){
		super.onPostExecute(result);
		// On success the activity finishes with RESULT_OK; on failure only the dialog is
		// dismissed, leaving the screen open for another attempt.
		if(result){
			parent.activity.setResult(Activity.RESULT_OK);
	        parent.activity.finish();
		}else{
			parent.activity.progressDialog.dismiss();
		}
		Toast.makeText(parent.activity, message, Toast.LENGTH_SHORT).show();
	}
	
}
