package com.elreza.credit.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elreza.credit.R;
import com.elreza.credit.bean.Events;
import com.elreza.credit.bean.ProInfo;
import com.elreza.credit.bean.Renyuan;
import com.elreza.credit.util.LoginTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class EventListFragment extends Fragment {
	
	private static final int REQUEST_EVALUATION = 1;
	private static final int REQUEST_WORK = 2;

	/*
	 * Project id
	 */
	int projectId;

	/*
	 * User credentials
	 */
	String[] userCredentials;

	/*
	 * Project record
	 */
	ProInfo project;

	/*
	 * User map
	 */
	Map<Integer, Renyuan.UserComplemented> userMap;

	/*
	 * Events
	 */
	List<Events.Event> events = new ArrayList<Events.Event>();

	/*
	 * Views
	 */
	View progressView;
	View listContainer;
	ListView listView;
	View footerView;

	/*
	 * Adapter
	 */
	EventAdapter adapter;

	/*
	 * Event scroll state
	 */
	private int scrollState;

	/*
	 * Next page keyword
	 */
	String nextPage = "";

	/*
	 * Loading more tag
	 */
	boolean loadingMore = false;

	/*
	 * Root view
     */
	private View rootView;

	class EventAdapter extends BaseAdapter {

		/*
		 * Context
		 */
		private Context context;

        private final Bundle args;

        public EventAdapter(Context context, Bundle args) {
			this.context = context;
            this.args = args;
		}

		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return events.size();
		}

		@Override
		public Object getItem(int position) {
			return events.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View view, ViewGroup arg2) {
			EventViewHolder viewHolder;
			if (view == null) {
				view = getLayoutInflater(args).inflate(R.layout.item_notapply, arg2, false);
				viewHolder = new EventViewHolder();
                viewHolder.leftLayout = view.findViewById(R.id.l1);
                viewHolder.rightLayout = view.findViewById(R.id.l2);
                viewHolder.scoreText = (TextView) view.findViewById(R.id.score);
                viewHolder.nameText = (TextView) view.findViewById(R.id.textView3);
                viewHolder.timeText = (TextView) view.findViewById(R.id.textView2);
                viewHolder.workText = (TextView) view.findViewById(R.id.textView);
                viewHolder.publisherText = (TextView) view.findViewById(R.id.textView4);
                viewHolder.publishTimeText = (TextView) view.findViewById(R.id.textView5);
                viewHolder.actionText = (TextView) view.findViewById(R.id.iv1);
				view.setTag(viewHolder);
			} else {
				viewHolder = (EventViewHolder) view.getTag();
			}
			Events.Event event = events.get(position);
			switch (event.getEvent_type()) {
			case 1:
			case 2:
                viewHolder.leftLayout.setVisibility(View.GONE);
                viewHolder.rightLayout.setVisibility(View.VISIBLE);
                viewHolder.workText.setText("               " + event.getWork());
                viewHolder.publisherText.setText(
                                "发布人："
                                        + userMap.get(
                                                event.getPublish_user())
                                                .getName());
                viewHolder.publishTimeText.setText(
                                "发布时间：" + event.getPublish_time());
				if (event.getEvent_type() == 1) {
                    viewHolder.actionText.setText("工作申请");
                    viewHolder.actionText.setBackgroundResource(
                                    R.drawable.button_back_orange);
				} else if (event.getEvent_type() == 2) {
                    viewHolder.actionText.setText("工作安排");
                    viewHolder.actionText.setBackgroundResource(
                                    R.drawable.button_back_green);
				}
				break;
			case 3:
                viewHolder.leftLayout.setVisibility(View.VISIBLE);
                viewHolder.rightLayout.setVisibility(View.GONE);
                viewHolder.scoreText.setText(event.getScore() + "");
                viewHolder.nameText.setText(
                                userMap.get(event.getPublish_user())
                                        .getName());
                viewHolder.timeText.setText(
                                "发布时间：" + event.getPublish_time());
				break;
			default:
				break;
			}

			return view;
		}

		public class EventViewHolder {

            View leftLayout;
            View rightLayout;

            TextView scoreText;
            TextView nameText;
            TextView timeText;

            TextView workText;
            TextView publisherText;
            TextView publishTimeText;

            TextView actionText;
        }
	}

	/*
	 * Scroll load class
	 */
	class ScrollLoadListener implements AbsListView.OnScrollListener {

		/*
		 * Enclosing fragment, used by the load more task
		 */
		final EventListFragment fragment = EventListFragment.this;

		@Override
		public void onScrollStateChanged(AbsListView arg0, int arg1) {
			scrollState = arg1;
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			if (scrollState != SCROLL_STATE_IDLE) {
				if (firstVisibleItem + visibleItemCount >= totalItemCount
						&& !loadingMore) {
					loadingMore = true;
					if (listView.getFooterViewsCount() > 0)
						new LoadMoreEventsTask(this).execute(new Void[0]);
				}
			}
		}
	}

	public static EventListFragment newInstance(int pid) {
		Bundle bundle = new Bundle();
		bundle.putInt("pid", pid);
		EventListFragment fragment = new EventListFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
							 @Nullable ViewGroup container, @Nullable final Bundle bundle) {
		if (rootView == null)
			rootView = inflater.inflate(
					R.layout.activity_base_listview, container, false);
		rootView.findViewById(R.id.toolbar).setVisibility(
				View.GONE);
		progressView = rootView.findViewById(R.id.login_progress);
		listContainer = rootView.findViewById(R.id.list);
		listView = (ListView) listContainer;
		footerView = View.inflate(getActivity(), R.layout.list_news_footer,
				null);

		adapter = new EventAdapter(getActivity(), bundle);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(new ScrollLoadListener());
		listView.setOnItemClickListener(new EventListItemClickListener(this));

		// Load events
		showProgress(true);
		new LoadEventsTask(this).execute(new Void[0]);

		return rootView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set project id
		projectId = getArguments().getInt("pid", -1);
		// Set user credentials
		userCredentials = LoginTask.loadCredentials(getActivity());
	}

	void showProgress(final boolean show) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			int shortAnimTime = getResources().getInteger(
					android.R.integer.config_shortAnimTime);
			listContainer.setVisibility(show ? View.GONE : View.VISIBLE);
            listContainer
                    .animate()
                    .setDuration(shortAnimTime)
                    .alpha(show ? 0 : 1)
                    .setListener(new EventListHideOnEndListener(this, show));
			progressView.setVisibility(show ? View.VISIBLE : View.GONE);
            progressView
                    .animate()
                    .setDuration(shortAnimTime)
                    .alpha(show ? 1 : 0)
                    .setListener(new EventListProgressShowListener(this, show));
		} else {
			progressView.setVisibility(show ? View.VISIBLE : View.GONE);
			listContainer.setVisibility(show ? View.GONE : View.VISIBLE);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if ((requestCode == REQUEST_EVALUATION || requestCode == REQUEST_WORK)
				&& resultCode == Activity.RESULT_OK) {
            showProgress(true);
            events.clear();
			new ReloadEventsTask(this).execute(new Void[0]);
		}
	}
}
