/*
 * Searches projects by name in the background for SearchProActivity and pages through the results.
 * A non-empty keyword starts a new search and resets lastKeyword and nextPage. An empty or missing
 * keyword asks for the next page of the last search and stops at once when no next page remains. A
 * 200 or 201 JSON reply is parsed into Msg1. On the UI thread the results replace or extend
 * activity.projects, and the load-more footer and loading flag are updated.
 */
package com.elreza.credit.activities;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.elreza.credit.bean.Msg1;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/** @Description 搜索项目AsyncTask */
class SearchProjectTask extends AsyncTask<String, Void, Boolean> {
    /**
     * Kept so that handleSearchResult can tell a new search (non-empty) from a next-page load
     * (empty or null).
     */
    public String keyword;
    /**
     * Set in the background step; handleSearchResult reads it only when the result is true.
     */
    Msg1 msg;
    private final SearchProActivity activity;

    SearchProjectTask(final SearchProActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Boolean doInBackground(String... strings) {
        return searchProjects(strings);
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        handleSearchResult(aBoolean);
    }

    protected Boolean searchProjects(String... strings) {
        boolean result = false;
        String myKeyword;
        // When execute() is called with no arguments, strings[0] throws. The catch turns that into
        // a null keyword, which means a next-page request.
        try {
            myKeyword = strings[0];
        } catch (Exception e) {
            myKeyword = null;
        }
        this.keyword = myKeyword;
        HttpPost post;
        List<NameValuePair> pairs;
        UrlEncodedFormEntity entity;
        HttpParams params;
        HttpClient client;
        HttpResponse response;

        String param;
        try {
            if (TextUtils.isEmpty(this.keyword)) {
                param = activity.lastKeyword;
                if (TextUtils.isEmpty(activity.nextPage)) {
                    return false;
                }
            } else {
                param = (this.keyword);
                activity.lastKeyword = this.keyword;
                // Clearing nextPage makes the first request of a new search leave out the page
                // field.
                activity.nextPage = "";
            }
            post = new HttpPost("http://api.example:3000/v1/project/search_project");
            pairs = new ArrayList<NameValuePair>();
            pairs.add(new BasicNameValuePair("project_name", param));
            pairs.add(new BasicNameValuePair("user_id", activity.userId + ""));
            if (!TextUtils.isEmpty(activity.nextPage)) {
                pairs.add(new BasicNameValuePair("page", activity.nextPage + ""));
            }
            entity = new UrlEncodedFormEntity(pairs, "UTF-8");
            post.setEntity(entity);

            params = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(params, 25000);
            HttpConnectionParams.setSoTimeout(params, 25000);
            client = new DefaultHttpClient(params);
            response = client.execute(post);
            int responseCode = response.getStatusLine().getStatusCode();
            // Only 200 and 201 are read; any other status, or any exception, returns false.
            if (responseCode == 200 || responseCode == 201) {
                StringBuilder sb = new StringBuilder();
                InputStream inputStream = response.getEntity().getContent();
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                while ((param = bufferedReader.readLine()) != null) {
                    sb.append(param);
                }
                param = sb.toString();
                com.google.gson.Gson gson = new com.google.gson.Gson();
                msg = gson.fromJson(param, new SearchResultType(this).getType());
                // Success needs code "0" and a non-empty project list. Only then does nextPage
                // advance to the server's next_page, so an empty reply leaves it as it was.
                if (msg != null && "0".equals(msg.getCode()) && msg.getProjects() != null && !msg.getProjects().isEmpty()) {
                    result = true;
                    activity.nextPage = msg.getNext_page();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    protected void handleSearchResult(Boolean aBoolean) {
        super.onPostExecute(aBoolean);
        if (aBoolean) {
            // A new search clears the list before adding. For example, searching "a" and then "b"
            // shows only the results for "b", while a next-page load appends to what is shown.
            if (!TextUtils.isEmpty(this.keyword)) {
                activity.projects.clear();
            }
            activity.projects.addAll(msg.getProjects());
            activity.adapter.notifyDataSetChanged();
            // The footer is added only on a new search that has a further page and no footer yet,
            // so it is never attached twice.
            if (!TextUtils.isEmpty(this.keyword) && !TextUtils.isEmpty(activity.nextPage) && activity.listView.getFooterViewsCount() < 1) {
                activity.listView.addFooterView(activity.footerView);
            }
        } else {
            // A failed new search empties the list, while a failed next-page load keeps it. In
            // both cases the footer is removed once no next page remains.
            if (!TextUtils.isEmpty(this.keyword)) {
                activity.projects.clear();
                activity.adapter.notifyDataSetChanged();
            }
            if (TextUtils.isEmpty(activity.nextPage) && activity.listView.getFooterViewsCount() > 0) {
                activity.listView.removeFooterView(activity.footerView);
            }
        }
        activity.loading = false;
    }
}
