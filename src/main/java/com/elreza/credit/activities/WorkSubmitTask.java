/*
 * Posts a work entry to the project server in the background and reports the outcome on the UI
 * thread. sendWork builds a form-encoded POST from the fragment's credentials, project id,
 * content, related users and auditor. It reads the body only on a 200 or 201 status and parses it
 * into Msg through Gson. resultMessage links the two phases: sendWork overwrites the default
 * success text on any failure, and showResult toasts whatever it holds.
 */
package com.elreza.credit.activities;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.Toast;

import com.elreza.credit.bean.Msg;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;

/**
 * 工作发送任务
 */
class WorkSubmitTask extends AsyncTask<String, Void, Boolean> {
	final WorkSubmitClickListener parent;
	final String workContent;

	/**
	 * The default text survives only when sending succeeds; every failure path assigns its own
	 * message.
	 */
	String resultMessage = "发送成功！";

	WorkSubmitTask(WorkSubmitClickListener parent, String workContent) {
		this.parent = parent;
		this.workContent = workContent;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		return sendWork(params);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		showResult(result);
	}

	protected Boolean sendWork(String... params) {
		boolean sent = false;
		try {
			HttpPost httpPost = new HttpPost("http://api.example:3000/v1/project/apply_work");

			// 添加post参数
			List<NameValuePair> parameters = new ArrayList<NameValuePair>();
			// Credentials at indexes 1 and 2 are sent as user name and password; the "" + form
			// turns a null entry into the text null.
			parameters.add(new BasicNameValuePair("user_name", ""
					+ parent.owner.credentials[1]));
			parameters.add(new BasicNameValuePair("passwd", ""
					+ parent.owner.credentials[2]));
			parameters.add(new BasicNameValuePair("project_id", ""
					+ parent.owner.projectId));
			parameters.add(new BasicNameValuePair("work", ""
					+ workContent));
			// Builds a bracketed id list from the relatedUsers keys in key-set order, with a comma
			// after each id: keys 3 and 8 give "[3,8,]", and a null map sends "[]".
			if (parent.owner.relatedUsers != null) {
				String userList = "[";
				for (int u : parent.owner.relatedUsers.keySet()) {
					userList += u + ",";
				}
				userList += "]";
				parameters.add(new BasicNameValuePair("user_list",
						userList));
			} else {
				parameters.add(new BasicNameValuePair("user_list",
						"[]"));
			}
			// With no auditor the field is sent empty, though the click listener already stops
			// that case before the task runs.
			if (parent.owner.auditor != null)
				parameters.add(new BasicNameValuePair(
						"verified_user", ""
								+ parent.owner.auditor.getUser_id()));
			else
				parameters.add(new BasicNameValuePair(
						"verified_user", ""));

			UrlEncodedFormEntity parameterEntity = new UrlEncodedFormEntity(
					parameters, HTTP.UTF_8);
			httpPost.setEntity(parameterEntity);

			// 创建请求并响应
			HttpParams httpParams = new BasicHttpParams();
			// 设置超时时间
			HttpConnectionParams.setConnectionTimeout(httpParams, 25000);
			// Connection and read timeouts are both 25 seconds; a timeout throws and ends in the
			// catch below.
			HttpConnectionParams.setSoTimeout(httpParams, 25000);
			DefaultHttpClient httpClient = new DefaultHttpClient(httpParams);
			HttpResponse response = httpClient.execute(httpPost);

			// 检查响应状态码
			int statusCode = response.getStatusLine().getStatusCode();
			// Only 200 and 201 count as delivered; any other status skips parsing and reports
			// failure.
			if (statusCode == HttpStatus.SC_OK
					|| statusCode == HttpStatus.SC_CREATED) {
				// 获得响应内容
				StringBuilder builder = new StringBuilder();
				InputStreamReader inputStreamReader = new InputStreamReader(
						response.getEntity().getContent());
				BufferedReader bufferReader = new BufferedReader(
						inputStreamReader);
				String line = null;
				// Lines are joined without separators, which does not change how JSON is parsed.
				while ((line = bufferReader.readLine()) != null) {
					builder.append(line);
				}
				String result = builder.toString();

				com.google.gson.Gson gson = new com.google.gson.Gson();
				Type type = new WorkSubmitMsgTypeToken(this).getType();
				Msg msg = gson.fromJson(result, type);

				if (msg != null) {
					// A server code of "0" means success; any other code shows the server's msg
					// text as the error.
					if ("0".equals(msg.getCode()))
						sent = true;
					else {
						sent = false;
						resultMessage = msg.getMsg(); // 错误信息
					}
				} else {
					sent = false;
					resultMessage = "发送失败！";
				}

			} else {
				sent = false;
				resultMessage = "发送失败！";
			}

		} catch (Exception e) {
			// Any exception, whether from the network or from JSON parsing, leaves sent false.
			e.printStackTrace();
			resultMessage = "发送失败！";
		}
		return sent;
	}

	protected void showResult(Boolean result) {
		super.onPostExecute(result);

		// 发送成功
		if (result) {
			// On success the caller receives RESULT_OK and the activity finishes; the toast below
			// is still shown with that activity as context.
			parent.owner.getActivity().setResult(Activity.RESULT_OK);
			parent.owner.getActivity().finish();
		} else { // 发送失败
			// On failure only the dialog is dismissed, and the form stays open with its content.
			parent.owner.progressDialog.dismiss();
		}

		Toast.makeText(parent.owner.getActivity(), resultMessage,
				Toast.LENGTH_SHORT).show();
	}
}
