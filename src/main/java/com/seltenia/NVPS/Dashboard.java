/*
 * Home screen activity. It fills a slide pager from the semicolon-separated SlideImages preference
 * and advances the pager every four seconds. It also shows the stored school text, and puts the
 * student's class, roll number, name and picture in the navigation drawer header. onCreate sets
 * the adapter before setUiPageViewController so there is one dot per page, and onPageSelected
 * keeps the dots and the shared currentPage counter in step after both swipes and timer moves.
 * Drawer clicks open the matching screen, and onDestroy stops the timer that onCreate started.
 */
package com.seltenia.NVPS;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

public class Dashboard extends Common
		implements NavigationView.OnNavigationItemSelectedListener, ViewPager.OnPageChangeListener {
	ImageAdapter mCustomPagerAdapter;
	ViewPager mViewPager;
	String[] mResource;
	TextView tvAboutSchool;
	private int dotsCount;
	private ImageView[] dots;
	/**
	 * Static, so the value is shared across Dashboard instances. It is the index the timer shows
	 * next, and both the timer runnable and onPageSelected write it.
	 */
	private static int currentPage;
	private LinearLayout pager_indicator;
	Activity currentThis;
	public TextView ClassName;
	public TextView StudentName;
	public ImageView img;
	public String ImageName="";
	private Timer swipeTimer;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dashboard);
		sh = getSharedPreferences("onmouseclick_UserInfo_app", MODE_PRIVATE);
		context = this;
		// split drops trailing empty pieces, so "a.jpg;b.jpg;" gives two pages; an empty
		// preference gives one page whose image name is empty.
		mResource = sh.getString("SlideImages", "").toString().split(";");
		TextView tv = findViewById(R.id.tvMessage);
		tv.setText(Html.fromHtml("<u><b>Message</b></u>"));
		mCustomPagerAdapter = new ImageAdapter(this);
		mViewPager = findViewById(R.id.pager);
		mViewPager.setAdapter(mCustomPagerAdapter);
		pager_indicator = findViewById(R.id.viewPagerCountDots);
		mViewPager.setCurrentItem(0);
		mViewPager.setOnPageChangeListener(this);
		// Must run after setAdapter, because the dot count comes from the adapter's getCount.
		setUiPageViewController();
		// The Handler is bound to the main thread's looper here, so Update runs on the UI thread
		// even though the TimerTask fires on the Timer's own thread.
		final Handler handler = new Handler();
		final Runnable Update = new Runnable() {
			public void run() {
				// With 3 slides and page 2 on screen, currentPage is 3, so the next tick wraps to
				// 0 before showing it.
				if (currentPage == mResource.length) {
					currentPage = 0;
				}
				// Shows currentPage and then advances it; the smooth scroll also triggers
				// onPageSelected, which sets the same next value again.
				mViewPager.setCurrentItem(currentPage++, true);
			}
		};
		swipeTimer = new Timer();
		// The first tick comes after 4000 ms and then every 4000 ms, until onDestroy cancels the
		// timer.
		swipeTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				handler.post(Update);
			}
		}, 4000, 4000);

		tvAboutSchool = findViewById(R.id.tvAboutSchool);
		// Each pattern matches a literal backslash followed by r or n, so two-character escape
		// text such as \r is removed first, then any backslash left over.
		tvAboutSchool.setText(
				sh.getString("AboutSchool", "").replaceAll("\\\\r", "").replaceAll("\\\\n", "").replaceAll("\\\\", ""));

		currentThis = this;
		IsConnected();

		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		DrawerLayout drawer = findViewById(R.id.drawer_layout);
		ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open,
				R.string.navigation_drawer_close);
		drawer.setDrawerListener(toggle);
		toggle.syncState();

		NavigationView navigationView = findViewById(R.id.nav_view);
		navigationView.setNavigationItemSelectedListener(this);
		View hView = navigationView.getHeaderView(0);
		ClassName = hView.findViewById(R.id.txtClassName);
		StudentName = hView.findViewById(R.id.txtStudent);
		ClassName.setText("Class : " + sh.getString("ClassName", "") + ",  Roll No.: " + sh.getString("RollNo", ""));
		StudentName.setText(sh.getString("StudentName", ""));
		img = hView.findViewById(R.id.imgProfilePic);
		ImageName = sh.getString("ImageURL", "");
		// Passes the stored ImageURL value, with DIR_NAME and Common.ImgUrl, to ImageLoad to fill
		// the header picture.
		new ImageLoad(DIR_NAME, Common.ImgUrl, ImageName, img,context).execute("");
	}

	/**
	 * Each known menu id starts one activity, and any other id starts nothing. In every case the
	 * drawer is closed and true is returned to mark the item as handled.
	 */
	@Override
	public boolean onNavigationItemSelected(MenuItem item) {
		// Handle navigation view item clicks here.
		int id = item.getItemId();
		if (id == R.id.nav_SchoolCalendar) {
			startActivity(new Intent(this, SchoolCalendar_CalView.class));
		} else if (id == R.id.nav_NoticeBoard) {
			startActivity(new Intent(this, NoticeBoard.class));

		} else if (id == R.id.nav_Attendance) {
			startActivity(new Intent(this, CalendarView.class));

		} else if (id == R.id.nav_Homework) {
			startActivity(new Intent(this, HomeWork.class));
		} else if (id == R.id.nav_Examination) {
			startActivity(new Intent(this, Examination.class));
		} else if (id == R.id.nav_FeeHistory) {
			startActivity(new Intent(this, FeeHistory.class));
		} else if (id == R.id.nav_IssuedBook) {
			startActivity(new Intent(this, IssuedBook.class));
		} else if (id == R.id.nav_CheckBookAvailability) {
			startActivity(new Intent(this, CheckBookAvailability.class));
		} else if (id == R.id.nav_OnmouseclickTutorial) {
			startActivity(new Intent(this, OnmouseclickTutorial.class));
		}else if (id == R.id.nav_SchoolTutorial) {
			startActivity(new Intent(this, TutorialBySchool.class));
		} else if (id == R.id.nav_Leave) {
			startActivity(new Intent(this, Leave.class));
		} else if (id == R.id.nav_Classwork) {
			startActivity(new Intent(this, class_work.class));
		} else if (id == R.id.nav_Sms) {
			startActivity(new Intent(this, SMSCenter.class));
		} else if (id == R.id.nav_AddFeedback) {
			startActivity(new Intent(this, AddFeedBack.class));
		} else if (id == R.id.nav_PhotoGallery) {
			startActivity(new Intent(this, PhotoGallery.class));
		} else if (id == R.id.nav_TimeTableDownload) {
			startActivity(new Intent(this, TimeTable_Download.class));
		} else if (id == R.id.nav_Siblings) {
			startActivity(new Intent(this, Siblings.class));


		}

		DrawerLayout drawer = findViewById(R.id.drawer_layout);
		drawer.closeDrawer(GravityCompat.START);
		return true;
	}

	@Override
	protected void onDestroy() {
		// Cancels the timer so it schedules no further Update posts once the activity is
		// destroyed.
		swipeTimer.cancel();
		super.onDestroy();
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int position) {

		// Every dot is reset first so only the selected one stays highlighted. position stays
		// below dotsCount because both come from the same adapter count.
		for (int i = 0; i < dotsCount; i++) {
			dots[i].setImageDrawable(getResources().getDrawable(R.drawable.nonselecteditem_dot));
		}

		dots[position].setImageDrawable(getResources().getDrawable(R.drawable.selecteditem_dot));
		// The auto-advance continues with the page after the one shown, also after a swipe.
		currentPage = position + 1;
	}

	private void setUiPageViewController() {

		// One dot per page; dots[0] starts highlighted to match setCurrentItem(0) in onCreate.
		dotsCount = mCustomPagerAdapter.getCount();

		dots = new ImageView[dotsCount];
		for (int i = 0; i < dotsCount; i++) {
			dots[i] = new ImageView(this);
			dots[i].setImageDrawable(getResources().getDrawable(R.drawable.nonselecteditem_dot));
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// Margins are in pixels, leaving 8 pixels between neighbouring dots.
			params.setMargins(4, 0, 4, 0);
			pager_indicator.addView(dots[i], params);
		}
		dots[0].setImageDrawable(getResources().getDrawable(R.drawable.selecteditem_dot));

	}

	/**
	 * Pager adapter over mResource. Each page inflates pager_item and hands its image name to
	 * ImageLoad, and the page view itself is the key object. isViewFromObject and destroyItem cast
	 * that key to LinearLayout, so the root of pager_item must be one.
	 */
	class ImageAdapter extends PagerAdapter {
		Context mContext;
		LayoutInflater mLayoutInflater;

		public ImageAdapter(Context context) {
			mContext = context;
		}

		@Override
		public int getCount() {
			return mResource.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == ((LinearLayout) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {

			// attachToRoot is false because the explicit addView below attaches the page, as the
			// PagerAdapter contract expects.
			View itemView = LayoutInflater.from(mContext).inflate(R.layout.pager_item, container, false);
			ImageView imageView = itemView.findViewById(R.id.imageView);
			new ImageLoad(Common.DIR_NAME, Common.ImgUrl, mResource[position], imageView,mContext).execute("");
			container.addView(itemView);
			return itemView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {

			container.removeView((LinearLayout) object);
		}
	}

	@Override
	public void onBackPressed() {
		DrawerLayout drawer = findViewById(R.id.drawer_layout);
		if (drawer.isDrawerOpen(GravityCompat.START)) {
			drawer.closeDrawer(GravityCompat.START);
		}
	}

}
